/*
 * Lists plate-mapping pairs, each row showing the recognized plate and the plate output in its
 * place as labelled text.
 */
package com.oblafen.Parking.newui.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblafen.Parking.R;
import com.oblafen.Parking.bean.CarNoMappingBean;

public class CpMappingRvAdapter extends BaseQuickAdapter<CarNoMappingBean, BaseViewHolder> {

    public CpMappingRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarNoMappingBean bean) {
        helper.setText(R.id.tvRecogResult, "识别结果：" + bean.getRecogCarNo())
                .setText(R.id.tvOutputResult, "输出结果：" + bean.getOutputCarNo());
        // Edit and delete taps go to the child-click listener, which gets the row position for
        // finding the CarNoMappingBean.
        helper.addOnClickListener(R.id.ivEdit, R.id.ivDelete);
    }
}
