/*
 * Compound settings row that inflates a layout holding an icon and a text label into itself. It
 * fills both from XML attributes at construction, and callers can replace either afterwards
 * through setContent and setIcon.
 */
package com.oblafen.Parking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblafen.Parking.R;

public class SettingItemView extends RelativeLayout {
    private ImageView mImageView;
    private TextView mTvContent;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.view_setting_item, this);
        mImageView = view.findViewById(R.id.imageView);
        mTvContent = view.findViewById(R.id.tvContent);

        // Styleable index 1 supplies the label text and index 0 the icon. A missing icon falls
        // back to R.drawable.def, and a missing label gives null text. The TypedArray is recycled
        // once both values have been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        String content = ta.getString(1);
        int resId = ta.getResourceId(0, R.drawable.def);

        mTvContent.setText(content);
        mImageView.setImageResource(resId);
        ta.recycle();
    }

    public void setContent(String content){
        mTvContent.setText(content);
    }

    /**
     * 设置图标
     *@param resId 图片资源id
     */
    public void setIcon(int resId){
        mImageView.setImageResource(resId);
    }
}
