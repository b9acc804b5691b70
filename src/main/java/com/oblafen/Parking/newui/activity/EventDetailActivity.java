/*
 * Shows one event's handling history and, if the event is linked to a parking order, that order's
 * fees. The static launcher passes an event number and parking key as extras. onCreate binds the
 * views, sets up the fee list and posts the event request. Its array response is merged into the
 * header fields and turned into an operation log, then a second request for the order is sent when
 * an order number is present. Both requests report to this activity, which tells their replies
 * apart by type, and a loading dialog is shown before each request and dismissed in every
 * callback.
 */
package com.oblafen.Parking.newui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.ParkConfigModel;
import com.oblafen.Parking.net.reqMessage.AnswerGetEventHandingListReq;
import com.oblafen.Parking.net.reqMessage.GetParkOrderByNoReq;
import com.oblafen.Parking.net.responseMessage.EventDetailBean;
import com.oblafen.Parking.net.responseMessage.GetParkOrderByNoResp;
import com.oblafen.Parking.newui.adapter.PayOrderRvAdapter;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

public class EventDetailActivity extends BaseActivity implements OkGoHelper.OnRequestListener {
    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.tvLaneName)
    TextView mTvLaneName;
    @BindView(R.id.tvCarNo)
    TextView mTvCarNo;
    @BindView(R.id.tvCarType)
    TextView mTvCarType;
    @BindView(R.id.tvOrderNo)
    TextView mTvOrderNo;
    @BindView(R.id.tvParkTime)
    TextView mTvParkTime;
    @BindView(R.id.tvOperation)
    TextView mTvOperation;
    @BindView(R.id.tvTotalOrderMoney)
    TextView mTvTotalOrderMoney;
    @BindView(R.id.tvTotalPayedMoney)
    TextView mTvTotalPayedMoney;
    @BindView(R.id.llOrderInfo)
    LinearLayout mLlOrderInfo;
    @BindView(R.id.rvOrders)
    RecyclerView mRvOrders;

    private PayOrderRvAdapter mRvAdapter;
    /**
     * Replaced in initData by the launch extra, which is null if the extra is absent. It is read
     * when building the order request, so initData must run before loadOrderInfo.
     */
    private String mParkingKey = "";

    /**
     * Created lazily on the first re-login prompt and reused for any later ones.
     */
    private WarnDialog mReLoginDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        // Must follow setContentView, since the bound views come from that layout. initView and
        // initData must come after it because they use the bound fields.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {
        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });

        initRv();
    }

    private void initRv() {
        mRvOrders.setLayoutManager(new LinearLayoutManager(this));
        mRvOrders.setHasFixedSize(true);
        mRvOrders.setNestedScrollingEnabled(false);
        mRvAdapter = new PayOrderRvAdapter(R.layout.item_pay_order);
        mRvOrders.setAdapter(mRvAdapter);
        // The empty view is given to the adapter before any data arrives, so it is in place from
        // the start.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_pay_order_empty, null);
        mRvAdapter.setEmptyView(emptyView);
    }


    private void initData() {
        String eventNo = getIntent().getStringExtra("eventNo");
        mParkingKey = getIntent().getStringExtra("parkingKey");

        showCircleDialog();
        //1.请求工单详情
        OkGoHelper.postRequestObjectNew(NetCacheConfig.AnswerGetEventHandingList, getAnswerGetEventHandingListReq(eventNo), EventDetailBean[].class, this);
    }

    /**
     * Carries only the event number. Unlike the order request, it sets no parking key or token
     * here.
     */
    private AnswerGetEventHandingListReq getAnswerGetEventHandingListReq(String eventNo) {
        AnswerGetEventHandingListReq req = new AnswerGetEventHandingListReq();
        req.setEventno(eventNo);
        return req;
    }

    /**
     * Combines the parking key from the launch extras, the shared token held in NetCacheConfig and
     * the given order number.
     */
    private GetParkOrderByNoReq getGetParkOrderByNoReq(String orderNo) {
        GetParkOrderByNoReq req = new GetParkOrderByNoReq();
        req.setKey(mParkingKey);
        req.setToken(NetCacheConfig.token);
        req.setOrderNo(orderNo);
        return req;
    }

    /**
     * The extra keys written here must match those read in initData, or the screen gets null
     * values.
     */
    public static void startActivity(Context context, String eventNo, String parkingKey) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra("eventNo", eventNo);
        intent.putExtra("parkingKey", parkingKey);
        context.startActivity(intent);
    }

    /**
     * 加载费用列表
     */
    public void loadOrderInfo(String orderNo) {
        // Shows the dialog again because the success callback for the event request has already
        // dismissed it.
        showCircleDialog();

        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetParkOrderByNo, getGetParkOrderByNoReq(orderNo), GetParkOrderByNoResp.class,this);
    }

    /**
     * 合并事件
     */
    private EventDetailBean getCombineBean(EventDetailBean[] beans) {
        EventDetailBean newBean = new EventDetailBean();
        newBean.setEventHanding_OrderNo("");
        newBean.setEventHanding_CarNo("");
        newBean.setEventHanding_CarType("");
        newBean.setEventHanding_VLName("");
        for (EventDetailBean bean : beans) {
            if (!TextUtils.isEmpty(bean.getEventHanding_OrderNo())) {
                newBean.setEventHanding_OrderNo(bean.getEventHanding_OrderNo());
            }
            if (!TextUtils.isEmpty(bean.getEventHanding_CarNo())) {
                newBean.setEventHanding_CarNo(bean.getEventHanding_CarNo());
            }
            if (!TextUtils.isEmpty(bean.getEventHanding_CarType())) {
                newBean.setEventHanding_CarType(bean.getEventHanding_CarType());
            }
            if (!TextUtils.isEmpty(bean.getEventHanding_VLName())) {
                newBean.setEventHanding_VLName(bean.getEventHanding_VLName());
            }
            if (!TextUtils.isEmpty(bean.getEventHanding_Remark())) {
                newBean.setEventHanding_Remark(bean.getEventHanding_Remark());
            }
            if (!TextUtils.isEmpty(bean.getEventHanding_ParkKey())) {
                newBean.setEventHanding_ParkKey(bean.getEventHanding_ParkKey());
            }
        }

        return newBean;
    }

    //请求回调处理==================================================================================
    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        // An event reply arrives as an array. The else branch below handles the order reply, which
        // arrives as a single response object.
        if (respMessage instanceof EventDetailBean[]) {
            EventDetailBean[] beans = (EventDetailBean[]) respMessage;

            // Each call rebuilds the merged bean from the same array, so all four header fields
            // reflect the same merge.
            mTvOrderNo.setText(String.format("停车订单：%s", getCombineBean(beans).getEventHanding_OrderNo()));
            mTvLaneName.setText(String.format("车道名称：%s", getCombineBean(beans).getEventHanding_VLName()));
            mTvCarType.setText(String.format("车辆类型：%s", getCombineBean(beans).getEventHanding_CarType()));
            mTvCarNo.setText(String.format("车牌号码：%s", getCombineBean(beans).getEventHanding_CarNo()));

            StringBuilder stringBuilder = new StringBuilder();
            // Each record becomes "operation：createTime", with "（备注：remark）" added when the remark
            // is non-empty. Records are separated by a blank line, and the last one gets no
            // trailing break. For two records, the second with a remark, the text is
            // "op1：t1\n\nop2：t2（备注：r2）".
            for (int i = 0; i < beans.length; i++) {
                if (i == beans.length - 1) {
                    if (TextUtils.isEmpty(beans[i].getEventHanding_Remark())) {
                        stringBuilder.append(beans[i].getEventHanding_Operating()).append("：").append(beans[i].getEventHanding_CreateTime());
                    } else {
                        stringBuilder.append(beans[i].getEventHanding_Operating()).append("：").append(beans[i].getEventHanding_CreateTime()).append("（备注：").append(beans[i].getEventHanding_Remark()).append("）");
                    }
                } else {
                    if (TextUtils.isEmpty(beans[i].getEventHanding_Remark())) {
                        stringBuilder.append(beans[i].getEventHanding_Operating()).append("：").append(beans[i].getEventHanding_CreateTime()).append("\n\n");
                    } else {
                        stringBuilder.append(beans[i].getEventHanding_Operating()).append("：").append(beans[i].getEventHanding_CreateTime()).append("（备注：").append(beans[i].getEventHanding_Remark()).append("）").append("\n\n");
                    }
                }
            }
            mTvOperation.setText(stringBuilder.toString());
            // The order request is sent only when the merged order number is non-empty. Otherwise
            // the fee list stays empty and the totals keep their layout visibility.
            if (!TextUtils.isEmpty(getCombineBean(beans).getEventHanding_OrderNo())) {
                loadOrderInfo(getCombineBean(beans).getEventHanding_OrderNo());
            }
        }else if (respMessage instanceof GetParkOrderByNoResp){
            GetParkOrderByNoResp resp= (GetParkOrderByNoResp) respMessage;

            // The fee list is handed to the adapter as is, before the null check below.
            mRvAdapter.setNewData(resp.getPayOrderList());

            // Replaces the car type shown from the event with the name that ParkConfigModel maps
            // from the order's car type code. Park time and order number are likewise taken from
            // the order.
            mTvCarType.setText(String.format("车辆类型：%s", ParkConfigModel.getCarTypeName(resp.getParkOrder().getParkOrder_CarType())));
            mTvParkTime.setText(String.format("停车时长：%s", resp.getParkOrder().getParkTime()));
            mTvOrderNo.setText(String.format("停车订单：%s", resp.getParkOrder().getParkOrder_OrderNo()));
            // The car number is replaced only when the order has a non-empty one, so the event's
            // plate stays visible otherwise.
            if (!TextUtils.isEmpty(resp.getParkOrder().getParkOrder_CarNo())){
                mTvCarNo.setText(String.format("车牌号码：%s", resp.getParkOrder().getParkOrder_CarNo()));
            }

            if(resp.getPayOrderList()!=null){
                // Amounts are summed as doubles and printed with two decimals.
                double totalOrderMoney=0;
                double totalPayedMoney=0;
                // Example: entries with money 10.5 and 3.25 and paid amounts 10.5 and 0 give
                // "13.75" and "10.50".
                for (GetParkOrderByNoResp.PayOrderListBean payOrderListBean : resp.getPayOrderList()) {
                    double orderMoney=payOrderListBean.getPayOrder_Money();
                    double payedMoney=payOrderListBean.getPayOrder_PayedMoney();

                    totalOrderMoney=totalOrderMoney+orderMoney;
                    totalPayedMoney=totalPayedMoney+payedMoney;
                }

                mTvTotalOrderMoney.setText(String.format("合计订单金额：%.2f", totalOrderMoney));
                mTvTotalPayedMoney.setText(String.format("合计支付金额：%.2f", totalPayedMoney));
                // With an empty list the totals would both read 0.00, so they are hidden instead.
                mTvTotalOrderMoney.setVisibility(resp.getPayOrderList().isEmpty()?View.GONE:View.VISIBLE);
                mTvTotalPayedMoney.setVisibility(resp.getPayOrderList().isEmpty()?View.GONE:View.VISIBLE);
            }else{
                // A null list hides both totals, as an empty list does above.
                mTvTotalOrderMoney.setVisibility(View.GONE);
                mTvTotalPayedMoney.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        // Failures are logged and shown as a toast. The screen is not retried or closed, so the
        // fields keep whatever the earlier reply filled in.
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        showToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    PreferencesConfig.setLoginStatus(false);
                    mReLoginDialog.cancel();
                    Intent intent = new Intent(EventDetailActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onClickRightBtn() {

                }
            });
        }
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog that may still be showing if the screen closes while a
        // request is pending.
        dismissCircleDialog();
    }
}
