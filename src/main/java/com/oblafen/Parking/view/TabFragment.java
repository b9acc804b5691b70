/*
 * Shows one category of paid order records as a paged list that can be searched by plate number.
 * The plate is typed into an InputView through a popup plate keyboard. The search button,
 * pull-to-refresh and startRefresh each reset to page 1, while pulling up requests the next page
 * until the server's total page count is reached. Each request is built from the typed plate, the
 * page number and an order type number derived from currType, and is posted through OkGoHelper
 * with this fragment as listener. The shared isRefresh flag tells the response handlers whether to
 * replace the list or append to it, and a progress dialog covers each request.
 */
package com.oblafen.Parking.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jimi_wu.ptlrecyclerview.Divider.BaseItemDecoration;
import com.jimi_wu.ptlrecyclerview.PullToLoad.OnLoadListener;
import com.jimi_wu.ptlrecyclerview.PullToLoad.PullToLoadRecyclerView;
import com.jimi_wu.ptlrecyclerview.PullToRefresh.OnRefreshListener;
import com.jimi_wu.ptlrecyclerview.SimpleAdapter.SimpleAdapter;
import com.jimi_wu.ptlrecyclerview.SimpleAdapter.ViewHolder;
import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.GetAllPayOrderListReq;
import com.oblafen.Parking.net.responseMessage.GetAllPayOrderListResp;
import com.oblafen.Parking.newui.activity.MthChargeDetailActivity;
import com.oblafen.Parking.newui.activity.TempChargeDetailActivity;
import com.oblafen.Parking.utils.PayTypeUtil;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the non-default constructor. currType and the title are kept only in
 * fields, not in an arguments Bundle, so they are set only when the fragment is built through
 * newInstance or the two-argument constructor.
 */
@SuppressLint("ValidFragment")
public class TabFragment extends Fragment implements OkGoHelper.OnRequestListener {

    private PullToLoadRecyclerView recyclerView;
    private InputView mInputView;

    private PopupKeyboard mPopupKeyboard;

    private Button mBtnSearch;

    private FragmentActivity mActivity;

    // 存放数据
    private ArrayList<GetAllPayOrderListResp.ParkOrderListBean.ResultListBean> mChargeBeanList;

    private TextView mTvSwitchCPH;

    /**
     * Total page count from the last successful response. It stays 0 until then, so a pull-up
     * before any data has loaded is treated as already being at the last page (1 >= 0).
     */
    private int totalPageIndex;
    /**
     * Page number sent to the server, counted from 1. Every refresh path resets it to 1, and
     * load-more advances it.
     */
    private int mCurrentPage = 1;
    private TextView mTvTotalNum;

    /**
     * Selects the order type number through getOrderNo: values 0 to 3 map to 5901 to 5904, and any
     * other value falls back to 5901.
     */
    private int currType = 0;
    private String mTilteName;
    private boolean isCreateView = false;

    public TabFragment() {
        super();
    }

    public TabFragment(int currType, String titleName) {
        super();
        this.currType = currType;
        mTilteName = titleName;
    }

    public static TabFragment newInstance(int currType, String titleName) {
        return new TabFragment(currType, titleName);
    }

    /**
     * Restarts the list from page 1 with the plate currently in the input view. It reads
     * mInputView, so it may only be called after onCreateView has run.
     */
    public void startRefresh() {
        Log.i("parking", "startRefresh: " + isCreateView + "------" + currType);
        mCurrentPage = 1;
        isRefresh = true;
        startLoadRecord(mInputView.getNumber(), mCurrentPage);
    }

    /**
     * Does nothing when the keyboard has not been created yet or is already hidden.
     */
    public void hideKeyBoard() {
        if (mPopupKeyboard != null && mPopupKeyboard.isShown())
            mPopupKeyboard.dismiss(mActivity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isCreateView = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LogThread.getInstance().write("onCreateView:", "currType->" + currType);
        // mActivity is cached here and used by the keyboard, the dialogs, the adapter's colours
        // and the detail screens, so everything below must run after it is set.
        mActivity = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_tab, container, false);
        recyclerView = rootView.findViewById(R.id.recycler);
        mInputView = rootView.findViewById(R.id.input_view);
        mTvSwitchCPH = rootView.findViewById(R.id.tvSwitchCPH);
        mBtnSearch = rootView.findViewById(R.id.btnSearch);
        mTvTotalNum = rootView.findViewById(R.id.tvTotalNum);
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });

        // The keyboard is attached first and the recycler second. initRecycleView also installs
        // the refresh and load listeners, which read mInputView when they fire.
        initCPHInputView();
        initRecycleView();
        isCreateView = true;
        return rootView;
    }

    private void initRecycleView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // This list object is the one handed to the adapter. setRefreash and onDestroyView change
        // its contents in place and never assign a new list, and the next onCreateView builds a
        // fresh one.
        mChargeBeanList = new ArrayList<>();

        recyclerView.setAdapter(new SimpleAdapter<GetAllPayOrderListResp.ParkOrderListBean.ResultListBean>(getActivity(),
                mChargeBeanList,
                R.layout.item_charge_record) {
            @SuppressLint("DefaultLocale")
            @Override
            protected void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final GetAllPayOrderListResp.ParkOrderListBean.ResultListBean data) {
                ((TextView) holder.getView(R.id.tvMoney)).setText(String.format("￥%.2f", data.getPayOrder_PayedMoney()));
                ((TextView) holder.getView(R.id.tvCphStart)).setText(String.format("%s", data.getParkOrder_CarNo()));
                // Order type 5902 rows show a recharge time, the payment method named from the pay
                // type code and the monthly-charge money colour. Every other type shows the
                // parking duration, the parking name from NetCacheConfig and the temporary-stop
                // money colour. Both branches set all four label fields and the colour because
                // recycled rows keep the values of the record they last showed.
                if (data.getOrderType_No().equals("5902")) {
                    ((TextView) holder.getView(R.id.tvParkTimeOrChargeTimeStart)).setText("充值时间");
                    ((TextView) holder.getView(R.id.tvParkNameOrPayWayStart)).setText("支付方式");
                    ((TextView) holder.getView(R.id.tvParkTimeOrChargeTime)).setText(data.getPayOrder_PayedTime());
                    ((TextView) holder.getView(R.id.tvParkNameOrPayWay)).setText(PayTypeUtil.getPayTypeByCode(data.getPayType_Code()));
                    ((TextView) holder.getView(R.id.tvMoney)).setTextColor(ContextCompat.getColor(mActivity, R.color.color_mth_charge_money));
                } else {
                    ((TextView) holder.getView(R.id.tvParkTimeOrChargeTimeStart)).setText("停车时长");
                    ((TextView) holder.getView(R.id.tvParkNameOrPayWayStart)).setText("车场名称");
                    ((TextView) holder.getView(R.id.tvParkTimeOrChargeTime)).setText(data.getPayOrder_TimeCountDesc());
                    ((TextView) holder.getView(R.id.tvParkNameOrPayWay)).setText(NetCacheConfig.parkingName);
                    ((TextView) holder.getView(R.id.tvMoney)).setTextColor(ContextCompat.getColor(mActivity, R.color.color_temp_stop_charge_money));
                }
                ((TextView) holder.getView(R.id.tvDetail)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen is chosen by the same 5902 test that picks the row
                        // layout.
                        if (data.getOrderType_No().equals("5902")) {
                            MthChargeDetailActivity.startActivity(mActivity, data);
                        } else {
                            TempChargeDetailActivity.startActivity(mActivity, data);
                        }
                    }
                });
            }
        });

        recyclerView.addItemDecoration(new BaseItemDecoration(getActivity(), R.color.color_f2));

        setRecylerListener();
    }

    private void initCPHInputView() {
        // The keyboard pops up from the bottom of the activity and writes into mInputView, and the
        // OK key is kept visible.
        mPopupKeyboard = new PopupKeyboard(mActivity);
        // 附加到 Activity 中，底部弹出模式
        mPopupKeyboard.attach(mInputView, mActivity);
        // 设置输入回调
        boolean mHideOKKey = false;
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(mHideOKKey);
        mPopupKeyboard.getController().addOnInputChangedListener(new OnInputChangedListener() {
            @Override
            public void onChanged(String number, boolean isCompleted) {
            }

            @Override
            public void onCompleted(String number, boolean isAutoCompleted) {
                // When the plate completes automatically, the keyboard toggles only if the last
                // field is the selected one. A completion the user confirms always toggles it,
                // hiding a shown keyboard or showing a hidden one.
                if (isAutoCompleted) {
                    if (mInputView.isLastFieldViewSelected()) {
                        if (mPopupKeyboard.isShown()) {
                            mPopupKeyboard.dismiss(mActivity);
                        } else {
                            mPopupKeyboard.show(mActivity);
                        }
                    }
                } else {
                    if (mPopupKeyboard.isShown()) {
                        mPopupKeyboard.dismiss(mActivity);
                    } else {
                        mPopupKeyboard.show(mActivity);
                    }
                }
            }
        }).setDebugEnabled(false)
                .bindLockTypeProxy(new KeyboardInputController.TextViewProxyImpl(mTvSwitchCPH) {
                    @Override
                    public void onNumberTypeChanged(boolean isNewEnergyType) {
                        super.onNumberTypeChanged(isNewEnergyType);
                        if (isNewEnergyType) {
                            mTvSwitchCPH.setText("+\n新能源");
                        } else {

                            mTvSwitchCPH.setText("+\n普通");
                        }
                    }
                });
    }

    /**
     * Both listeners read the plate from mInputView at the moment they fire. A plate edited since
     * the last search is therefore also used when the next page is requested.
     */
    public void setRecylerListener() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                mCurrentPage = 1;
                isRefresh = true;
                startLoadRecord(mInputView.getNumber(), mCurrentPage);
            }
        });

        recyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                // Example: with totalPageIndex 3, pulls from page 1 request pages 2 and then 3. A
                // pull at page 3 only shows the end toast and completes the load with 0 items.
                if (mCurrentPage >= totalPageIndex) {
                    ToastorUtils.getInstance().showSingletonToast("数据已经加载到底了");
                    recyclerView.completeLoad(0);
                } else {
                    // The page is advanced before the request is sent. A failed request steps it
                    // back.
                    mCurrentPage++;
                    isRefresh = false;
                    startLoadRecord(mInputView.getNumber(), mCurrentPage);
                }
            }
        });
    }

    /**
     * A refresh replaces the list contents and ends the refresh animation, so an empty result
     * clears the rows that were shown. Load-more appends and reports the number of new items to
     * completeLoad.
     */
    public void setRefreash(List<GetAllPayOrderListResp.ParkOrderListBean.ResultListBean> vehicleList, boolean isRefresh) {
        if (isRefresh) {
            mChargeBeanList.clear();
            if (vehicleList != null && vehicleList.size() != 0) {
                mChargeBeanList.addAll(vehicleList);
            }
            recyclerView.completeRefresh();
        } else {
            if (vehicleList != null && vehicleList.size() != 0) {
                mChargeBeanList.addAll(vehicleList);
            }
            recyclerView.completeLoad(vehicleList.size());

        }
    }

    //是否是刷新
    private boolean isRefresh;

    /**
     * 获取订单类别
     */
    public String getOrderNo() {
        // 5901 is both the starting value and the result for any currType outside 0 to 3.
        String orderNo = "5901";
        switch (currType) {
            case 0:
                orderNo = "5901";
                break;
            case 1:
                orderNo = "5902";
                break;
            case 2:
                orderNo = "5903";
                break;
            case 3:
                orderNo = "5904";
                break;
            default:
                break;
        }
        return orderNo;
    }

    /**
     * 查询车辆充值信息
     */
    public GetAllPayOrderListReq getAllPayOrderListReq(String carNo, int startIndex) {
        // Page index and page size are sent as strings, the token and key come from
        // NetCacheConfig, and the payment status is fixed at 1. The complete request is written to
        // the log.
        GetAllPayOrderListReq allPayOrderListReq = new GetAllPayOrderListReq();
        allPayOrderListReq.setCarNo(carNo);
        allPayOrderListReq.setPageIndex(String.valueOf(startIndex));
        allPayOrderListReq.setPageSize(String.valueOf(NetCacheConfig.RECORD_EACHPAGE_SIZE));
        allPayOrderListReq.setToken(NetCacheConfig.token);
        allPayOrderListReq.setKey(NetCacheConfig.parkingKey);
        allPayOrderListReq.setPayOrderStatus("1");
        allPayOrderListReq.setOrderTypeNo(getOrderNo());
        LogThread.getInstance().write("", allPayOrderListReq.toString());

        return allPayOrderListReq;

    }

    private void startLoadRecord(String carNo, int startIndex) {
        // The progress dialog is shown before posting and dismissed by whichever response callback
        // fires. currType is passed along as the request's extra param.
        showCircleDialog();
        OkGoHelper.postRequestObjectParamNew(NetCacheConfig.GetAllPayOrderList, getAllPayOrderListReq(carNo, startIndex), currType, GetAllPayOrderListResp.class,
                this);
    }

    /**
     * 成功返回数据
     *
     * @param url
     * @param respMessage
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        // Inside this branch, carChargeList is always handed to setRefreash, even when the server
        // sent no order list or no rows. On a refresh that empties the list; on load-more it
        // appends nothing and completes the load with 0.
        if (respMessage instanceof GetAllPayOrderListResp) {
            List<GetAllPayOrderListResp.ParkOrderListBean.ResultListBean> carChargeList = new ArrayList<>();
            GetAllPayOrderListResp allPayOrderListResp = (GetAllPayOrderListResp) respMessage;
            GetAllPayOrderListResp.ParkOrderListBean allPayOrderListRespParkOrderList = allPayOrderListResp.getParkOrderList();
            if (allPayOrderListRespParkOrderList != null) {
                mTvTotalNum.setText(String.format("数量：%d", allPayOrderListRespParkOrderList.getTotalRecord()));
                // The load-more limit is updated from every successful response, so it follows the
                // server's latest page count.
                totalPageIndex = allPayOrderListRespParkOrderList.getTotalPage();
                List<GetAllPayOrderListResp.ParkOrderListBean.ResultListBean> resultList = allPayOrderListRespParkOrderList.getResultList();
                if (resultList != null && resultList.size() != 0) {
                    LogThread.getInstance().write("resultList size:", "size:" + resultList.size());

                    for (int i = 0; i < resultList.size(); i++) {
                        GetAllPayOrderListResp.ParkOrderListBean.ResultListBean resultListBean = resultList.get(i);
                        carChargeList.add(resultListBean);
                    }
                } else {
                    ToastorUtils.getInstance().showSingletonToast("没有查询到记录");
                }

            }
            // isRefresh still holds the value set when this request was sent, and it decides
            // between replacing and appending.
            setRefreash(carChargeList, isRefresh);
        }
    }

    private ProgressCircleDialog progressCircleDialog;

    public void showCircleDialog() {
        // The progress dialog is created on first use and reused for every later request.
        if (progressCircleDialog == null) {
            progressCircleDialog = new ProgressCircleDialog(mActivity);
        }
        progressCircleDialog.show();
    }

    public void dismissCircleDialog() {
        if (progressCircleDialog != null) {
            progressCircleDialog.dimiss();
        }
    }

    /**
     * 请求失败的提示
     *
     * @param url
     * @param failedMessage
     * @param param
     */
    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        dismissCircleDialog();
        // A failed request ends the recycler's loading state, and a failed load more steps the
        // page back so the same page is requested again.
        if (isRefresh) {
            recyclerView.completeRefresh();
        } else {
            mCurrentPage--;
            recyclerView.completeLoad(0);
        }
        OkGoHelper.cancelPost(url);
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
    }

    /**
     * Created on the first expired-token callback and reused for any later ones.
     */
    private WarnDialog mReLoginDialog = null;

    //token过期，
    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();

        //token过期，
        if (mReLoginDialog == null) {
            // Only the left button acts. It closes the dialog, clears the saved login status,
            // opens LoginActivity with intentType set to logout, and then finishes the host
            // activity.
            mReLoginDialog = new WarnDialog(mActivity, new WarnDialog.ClickBtnListener() {

                @Override
                public void onClickRightBtn() {
                }

                @Override
                public void onClickLeftBtn(String data) {
                    mReLoginDialog.cancel();
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    mActivity.finish();
                }
            });
        }
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Tearing down the view closes both dialogs and empties the record list.
        dismissCircleDialog();

        if (mReLoginDialog != null) {
            mReLoginDialog.cancel();
        }

        if (mChargeBeanList != null) {
            mChargeBeanList.clear();
        }
    }
}
