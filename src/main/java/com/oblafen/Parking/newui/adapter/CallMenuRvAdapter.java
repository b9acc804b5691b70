/*
 * Draws a menu entry from a HomeBean as a title and an icon, graying both and making the row
 * non-clickable when the entry is disabled.
 */
package com.oblafen.Parking.newui.adapter;

import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblafen.Parking.R;
import com.oblafen.Parking.bean.HomeBean;
import com.oblafen.Parking.utils.ImageLoader;

public class CallMenuRvAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {

    public CallMenuRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean bean) {
        helper.setText(R.id.textView, bean.getTitle())
            .setTextColor(R.id.textView, bean.isEnable() ?
                ContextCompat.getColor(mContext, R.color.colorText333)
                : ContextCompat.getColor(mContext, R.color.gray1));
        // ImageLoader receives the bean's icon resource id for this ImageView.
        ImageView icon = (ImageView) helper.itemView.findViewById(R.id.icon);
        ImageLoader.loadImage(bean.getIconResId(), icon);
        // Enabled rows clear the tint explicitly, because a recycled row may still carry the gray
        // tint from a disabled entry.
        if (bean.isEnable()) {
            icon.setImageTintList(null);
        } else {
            icon.setImageTintList(mContext.getResources().getColorStateList(R.color.gray1));
        }
        // Set on every bind so that a recycled row never keeps the previous entry's clickability.
        helper.itemView.setClickable(bean.isEnable());
    }
}
