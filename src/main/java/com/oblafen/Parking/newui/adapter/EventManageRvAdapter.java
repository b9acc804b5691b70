/*
 * Renders event records as labelled creation time, duty room, type, park, staff and remark, plus a
 * status word and color derived from the numeric destate. getStatus and getStatusColor use the
 * same cases 0 to 3, and any other state falls back to an unknown label shown in red. Modify, call
 * and detail taps go to the caller's child-click listener.
 */
package com.oblafen.Parking.newui.adapter;

import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblafen.Parking.R;
import com.oblafen.Parking.net.responseMessage.AnswerGetEventResp;

public class EventManageRvAdapter extends BaseQuickAdapter<AnswerGetEventResp.DisdataBean, BaseViewHolder> {

    public EventManageRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswerGetEventResp.DisdataBean bean) {
        // The unread marker shows only for destate 0 with a null or empty remark, since
        // TextUtils.isEmpty accepts both; tvDetail shows only for destate 2.
        helper.setText(R.id.tvCreateTime, "创建时间：" + bean.getDecreatetime())
                .setText(R.id.tvStatus, getStatus(bean.getDestate()))
                .setText(R.id.tvDutyRoomName, "值班室名称：" + bean.getDeroomname())
                .setText(R.id.tvEventType, "事件类型：" + bean.getDetype())
                .setText(R.id.tvParkName, "车场名称：" + bean.getDeparkname())
                .setText(R.id.tvAdminName, "运维人员名称：" + bean.getDeadminsname())
                .setText(R.id.tvRemark, "事件备注：" + bean.getRemark())
                .setTextColor(R.id.tvStatus, getStatusColor(bean.getDestate()))
                .setGone(R.id.ivUnread, bean.getDestate() == 0 && TextUtils.isEmpty(bean.getRemark()))
                .setGone(R.id.tvDetail, bean.getDestate() == 2);
        helper.addOnClickListener(R.id.tvModify, R.id.tvCall, R.id.tvDetail);
    }

    /**
     * Maps 0 to pending, 1 to in progress, 2 to completed and 3 to cancelled; for example, state 5
     * yields the unknown-status text.
     */
    private String getStatus(int index) {
        if (index == 0) {
            return "待处理";
        } else if (index == 1) {
            return "处理中";
        } else if (index == 2) {
            return "处理完成";
        } else if (index == 3) {
            return "取消处理";
        }
        return "未知状态";
    }

    /**
     * Must stay aligned with getStatus; for example, state 5 gets R.color.red.
     */
    private int getStatusColor(int index) {
        if (index == 0) {
            return ContextCompat.getColor(mContext, R.color.color_fa0);
        } else if (index == 1) {
            return ContextCompat.getColor(mContext, R.color.color_in_progress);
        } else if (index == 2) {
            return ContextCompat.getColor(mContext, R.color.color_completed);
        } else if (index == 3) {
            return ContextCompat.getColor(mContext, R.color.gray);
        }
        return ContextCompat.getColor(mContext, R.color.red);
    }

}
