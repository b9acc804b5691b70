/*
 * Shows one announcement's title, start time and text, taken from the Parcelable "detail" extra
 * that startActivity puts into the Intent.
 */
package com.oblafen.Parking.newui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.net.responseMessage.GetNoticeListResp;
import com.oblafen.Parking.view.HeaderView;

public class AnnounceDetailActivity extends BaseActivity {

    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.tvAnnounceTitle)
    TextView mTvAnnounceTitle;
    @BindView(R.id.tvTime)
    TextView mTvTime;
    @BindView(R.id.tvTaskContent)
    TextView mTvTaskContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce_detail);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        // The header's back action only closes the screen, and its second callback does nothing.
        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
    }

    private void initData() {
        // The key "detail" must match the one used in startActivity; if the extra is missing, the
        // three text views keep whatever the layout gives them.
        GetNoticeListResp.NoticeListBean.ResultListBean detailBean = getIntent().getParcelableExtra("detail");
        if (detailBean != null) {
            mTvAnnounceTitle.setText(detailBean.getTitle());
            mTvTime.setText(detailBean.getBeginTime());
            mTvTaskContent.setText(detailBean.getDetail());
        }
    }

    /**
     * Entry point for other screens; AnnounceListActivity passes the tapped row here, and the bean
     * travels as a Parcelable extra.
     */
    public static void startActivity(Context context, GetNoticeListResp.NoticeListBean.ResultListBean detailBean) {
        Intent intent = new Intent(context, AnnounceDetailActivity.class);
        intent.putExtra("detail", detailBean);
        context.startActivity(intent);
    }

}
