/*
 * Binds each HomeBean to a row's title text and an icon loaded through ImageLoader from the bean's
 * icon resource id. This adapter sets no enabled state and no child click listeners.
 */
package com.oblafen.Parking.newui.adapter;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblafen.Parking.R;
import com.oblafen.Parking.bean.HomeBean;
import com.oblafen.Parking.utils.ImageLoader;

public class HomeRvAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {

    public HomeRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean bean) {
        helper.setText(R.id.textView, bean.getTitle());
        ImageView icon = (ImageView) helper.itemView.findViewById(R.id.icon);
        ImageLoader.loadImage(bean.getIconResId(), icon);
    }
}
