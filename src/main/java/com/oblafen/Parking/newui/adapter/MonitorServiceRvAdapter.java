/*
 * Adapts a list of strings to the given layout, but convert binds nothing, so every row shows the
 * layout as inflated whatever its string holds.
 */
package com.oblafen.Parking.newui.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MonitorServiceRvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MonitorServiceRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String bean) {
    }
}
