/*
 * Shows one event type per row and marks its text view selected from the bean's flag, so that the
 * layout's selected styling shows the choice.
 */
package com.oblafen.Parking.newui.adapter;

import android.support.annotation.LayoutRes;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblafen.Parking.R;
import com.oblafen.Parking.bean.EventTypeBean;

public class EventTypeRvAdapter extends BaseQuickAdapter<EventTypeBean, BaseViewHolder> {

    public EventTypeRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, EventTypeBean bean) {
        helper.setText(R.id.tvType, bean.getType());
        TextView tvType = (TextView) helper.itemView.findViewById(R.id.tvType);
        // Set on every bind so that a recycled row drops the selection of the entry it showed
        // before.
        tvType.setSelected(bean.isSelected());
    }
}
