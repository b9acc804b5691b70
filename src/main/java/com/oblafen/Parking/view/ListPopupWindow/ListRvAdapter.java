/*
 * Binds each park entry to one row of the park list popup. The row shows the park name, and the
 * entry's selected flag sets both the check icon and the name colour, so one flag drives two
 * visual states.
 */
package com.oblafen.Parking.view.ListPopupWindow;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblafen.Parking.R;
import com.oblafen.wificamera.http.resp.ParkBean;

public class ListRvAdapter extends BaseQuickAdapter<ParkBean, BaseViewHolder> {
    /**
     * The layout resource passed in is inflated for every row; ParkListPop passes item_pop_pg.
     */
    public ListRvAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParkBean item) {
        helper.setText(R.id.tvName, item.getParkName())
                .setImageResource(R.id.ivSelect,item.isSelect() ?R.drawable.icon_select:R.drawable.icon_normal)
                .setTextColor(R.id.tvName,item.isSelect() ?
                        ContextCompat.getColor(mContext,R.color.childtitle_color):
                        ContextCompat.getColor(mContext,R.color.color_333));

    }
}
