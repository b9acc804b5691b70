/*
 * Binds each MthCarBean to one row of the layout passed to the constructor, filling the plate
 * number plus labelled start and expiry times, so that layout must contain tvCarNo, tvStartTime,
 * tvEndTime and ivDelete.
 */
package com.oblafen.wificamera.adapter;

import android.support.annotation.LayoutRes;

import com.bean.MthCarBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblafen.wificamera.R;

/**
 * 月租车白名单适配器
 */
public class WhiteListRvAdapter extends BaseQuickAdapter<MthCarBean, BaseViewHolder> {

    public WhiteListRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MthCarBean item) {
        helper.setText(R.id.tvCarNo, item.getCarNo())
                .setText(R.id.tvStartTime, "生效时间：" + item.getStartTime())
                .setText(R.id.tvEndTime, "过期时间：" + item.getEndTime());
        // Registering the delete icon as a child click routes taps on it to the adapter's
        // item-child-click listener together with the row position, rather than to the row's own
        // click.
        helper.addOnClickListener(R.id.ivDelete);
    }
}
