/*
 * Shows a RecyclerView of photos followed by one trailing add slot, loading each photo from a
 * local path or else a URL. getItemCount reserves the extra slot and onBindViewHolder decides per
 * position whether to draw a photo or the add icon. Two listener interfaces report row clicks and
 * delete clicks back by position. The add slot is hidden once the list holds MAX_ITEM_NUM photos
 * or adding is disabled.
 */
package com.oblafen.Parking.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.oblafen.Parking.R;
import com.oblafen.Parking.bean.AddPhotoBean;

import java.util.List;

/**
 * 照片适配器
 */

public class AddPhotoRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AddPhotoRvAdapter";
    private Context mContext;
    private List<AddPhotoBean> mList;
    private MyItemClickListener mItemClickListener;
    private MyItemDeleteClickListener mItemDeleteClickListener;

    /**
     * Photo limit: once mList holds this many, the trailing add slot is hidden.
     */
    public static final int MAX_ITEM_NUM = 2;
    /**
     * Read only while binding, so a change through setAddPhotoEnable shows after the next rebind.
     */
    private boolean mAddPhotoEnable = true;   //可否添加照片

    public AddPhotoRvAdapter(Context context, List<AddPhotoBean> data) {
        mContext = context;
        mList = data;
    }

    @Override
    public int getItemCount() {
        // One more than the list, the extra position being the add slot; with 1 photo there are 2
        // items and position 1 shows the add icon, with 2 photos there are 3 and position 2 is
        // bound but hidden.
        return mList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_add_photo, parent, false);
        return new MyHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            Log.i(TAG, "postion：" + position + "----------mList.size()：" + mList.size());
            // A position equal to the list size is the add slot, and its delete icon is hidden.
            if (position == mList.size()) {  //最后一个，显示添加图标
                if (mList.size() >= MAX_ITEM_NUM) {  //达到设定照片张数
                    ((MyHolder) holder).llPhoto.setVisibility(View.GONE);
                } else {
                    ((MyHolder) holder).llPhoto.setVisibility(mAddPhotoEnable ? View.VISIBLE : View.GONE);
                    ((MyHolder) holder).ivPhoto.setImageResource(R.mipmap.ic_add_photo);
                }
                ((MyHolder) holder).ivCancel.setVisibility(View.GONE);
            } else {
                AddPhotoBean bean = mList.get(position);
                ((MyHolder) holder).llPhoto.setVisibility(View.VISIBLE);
                // A local path takes precedence over a URL; decodeFile returns null when the file
                // cannot be decoded, which shows the failure icon, and when both are empty the
                // image view is not updated.
                if (!TextUtils.isEmpty(bean.getPhotoPath())) {
                    Bitmap bitmap = BitmapFactory.decodeFile(bean.getPhotoPath());
                    if (bitmap != null) {
                        ((MyHolder) holder).ivPhoto.setImageBitmap(bitmap);
                    } else {
                        ((MyHolder) holder).ivPhoto.setImageResource(R.mipmap.ic_img_fail);
                    }
                } else if (!TextUtils.isEmpty(bean.getUrl())) {
                    // Remote images are disk-cached but skip the memory cache, and the failure
                    // icon shows both while loading and on error.
                    Glide.with(mContext)
                            .load(bean.getUrl())
                            .apply(RequestOptions.centerInsideTransform()
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .placeholder(R.mipmap.ic_img_fail)
                                    .error(R.mipmap.ic_img_fail)
                                    .skipMemoryCache(true))
                            .into(((MyHolder) holder).ivPhoto);
                }

                ((MyHolder) holder).ivCancel.setVisibility(bean.isInDeleteMode() ? View.VISIBLE : View.GONE);
            }

            ((MyHolder) holder).ivCancel.setOnClickListener(new View.OnClickListener() {
                // Reports the position captured when this row was bound, not the holder's current
                // position.
                @Override
                public void onClick(View v) {
                    if (mItemDeleteClickListener != null) {
                        mItemDeleteClickListener.onItemDeleteClick(v, position);
                    }
                }
            });
        }
    }

    public void setAddPhotoEnable(boolean enable) {
        mAddPhotoEnable = enable;
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivPhoto, ivCancel;
        FrameLayout llPhoto;

        public MyHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.ivPhoto);
            ivCancel = itemView.findViewById(R.id.ivCancel);
            llPhoto = itemView.findViewById(R.id.layoutAddPhoto);
            // The whole row is clickable, including the add slot, which reports a position equal
            // to the list size so the caller can tell an add click from a photo click.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, this.getPosition());
            }
        }
    }

    // 定义接口
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface MyItemDeleteClickListener {
        void onItemDeleteClick(View view, int position);
    }

    // 提供set方法
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnItemDeleteClickListener(MyItemDeleteClickListener listener) {
        this.mItemDeleteClickListener = listener;
    }
}
