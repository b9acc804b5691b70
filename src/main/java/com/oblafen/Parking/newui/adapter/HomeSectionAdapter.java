/*
 * Binds a sectioned list of HomeSection items. Header entries get their header text in the
 * section-head layout, and content entries get their string t in the item layout.
 */
package com.oblafen.Parking.newui.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblafen.Parking.R;
import com.oblafen.Parking.bean.HomeSection;

import java.util.List;

public class HomeSectionAdapter extends BaseSectionQuickAdapter<HomeSection, BaseViewHolder> {

    private final static String TAG = "AddDeivceSectionAdapter";
    /**
     * BaseSectionQuickAdapter picks convertHead or convert for each entry from that entry's header
     * flag.
     */
    public HomeSectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeSection item) {
        String bean = item.t;
        helper.setText(R.id.textView, bean);
        helper.itemView.findViewById(R.id.icon);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HomeSection item) {
        helper.setText(R.id.tv_list_title, item.header);
    }

}
