/*
 * Lists plate strings that are filtered out, each shown after a label, and forwards taps on each
 * row's edit and delete icons to the caller's child-click listener.
 */
package com.oblafen.Parking.newui.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblafen.Parking.R;

public class CpFilterRvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CpFilterRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String bean) {
        helper.setText(R.id.tvFilterCp, "过滤车牌：" + bean);
        helper.addOnClickListener(R.id.ivEdit, R.id.ivDelete);
    }
}
