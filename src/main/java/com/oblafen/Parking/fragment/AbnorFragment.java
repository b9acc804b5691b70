/*
 * Shows a paged, two-column list of abnormal exit records, filtered by a car number typed on a
 * popup plate keyboard, with each record's exit picture, time and car number. Every load goes
 * through startLoadAbnorRecord, which builds a request for the current page and sends it with this
 * fragment as the listener. The first display, the search button and pull-to-refresh ask for page
 * 1, and pulling up asks for the next page. The isRefresh flag is set before each request and
 * tells the request builder and every response callback whether to replace or extend the list.
 * Tapping a record opens a detail screen with its fields.
 */
package com.oblafen.Parking.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.jimi_wu.ptlrecyclerview.Divider.BaseItemDecoration;
import com.jimi_wu.ptlrecyclerview.HeaderAndFooter.OnItemClickListener;
import com.jimi_wu.ptlrecyclerview.LayoutManager.PTLGridLayoutManager;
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
import com.oblafen.Parking.activity.AbnorOpenDetailActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.ParkConfigModel;
import com.oblafen.Parking.net.reqMessage.GetAbnorOrderReq;
import com.oblafen.Parking.net.responseMessage.GetAbnorOrderResp;
import com.oblafen.Parking.net.websocket.rxBean.RxSwitchCarRecordTab;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常记录
 */
public class AbnorFragment extends BaseFragment implements OkGoHelper.OnRequestListener {

    /**
     * Created on the first expired-login callback and reused by later ones.
     */
    private WarnDialog mReLoginDialog = null;

    private InputView mInputView;
    private PopupKeyboard mPopupKeyboard;
    private TextView mTvSwitchCPH,mTvTotalNum;
    private Button mBtnSearch;
    private PullToLoadRecyclerView recyclerView;
    /**
     * Backing list of the adapter built in initRecyclerView; it is cleared and appended in place,
     * so the adapter keeps working on this same list object.
     */
    private ArrayList<GetAbnorOrderResp.AbnorOrderListBean.ResultListBean> mAbnorRecordList;
    private Activity mActivity;
    /**
     * True for a first-page request and false for a next-page one; it must be set before
     * startLoadAbnorRecord because getAbnorOrderReq and all three response callbacks read it.
     */
    private boolean isRefresh;
    /**
     * Page last requested, starting at 1.
     */
    private int mCurrentPage;
    /**
     * Car number filter of the latest first-page request, reused for every later page.
     */
    private String mSearchCPH = "";
    /**
     * Taken from each successful response that carries a list; it stays 0 until then, so pulling
     * up before any data arrives stops at the end-of-data check.
     */
    private int totalPageIndex;//总共多少页数据

    public static AbnorFragment newInstance() {
        return new AbnorFragment();
    }

    @Override
    protected int getLayoutResouceId() {
        return R.layout.abnor_record_activity;
    }

    @Override
    protected void initView(View view) {
        mActivity = getActivity();
        mInputView = (InputView) view.findViewById(R.id.input_view);
        mTvSwitchCPH = (TextView) view.findViewById(R.id.tvSwitchCPH);
        mBtnSearch = (Button) view.findViewById(R.id.btnSearch);
        mTvTotalNum = (TextView) view.findViewById(R.id.tvTotalNum);
        initCPHInputView();
        initRecyclerView(view);
        isRefresh = true;
        mCurrentPage = 1;
        // The first page is requested as soon as the view is built.
        startLoadAbnorRecord(mCurrentPage);
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefresh = true;
                mCurrentPage = 1;
                startLoadAbnorRecord(mCurrentPage);
            }
        });
        // Registered here and unregistered in onDestroyView, so switchTab only receives events
        // while the view exists.
        RxBus.get().register(this);
    }

    /**
     * Hides the plate keyboard when a tab-switch event arrives.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD) //在主线程中运行
    public void switchTab(RxSwitchCarRecordTab test) {
        dismissKeyViewWhenBack();
    }

    /**
     * Builds one page request with a fixed page size of 20; the car number filter is read from the
     * input view for a first page and kept for the pages that follow it.
     */
    public GetAbnorOrderReq getAbnorOrderReq(int pageIndex){
        GetAbnorOrderReq getAbnorOrderReq = new GetAbnorOrderReq();
        getAbnorOrderReq.setKey(NetCacheConfig.parkingKey);
        getAbnorOrderReq.setPageIndex(pageIndex);
        getAbnorOrderReq.setPageSize(20);
        getAbnorOrderReq.setToken(NetCacheConfig.token);
        // Editing the input alone does not change the filter of later pages; only a new first-page
        // load reads it again.
        if (isRefresh) mSearchCPH = mInputView.getNumber();
        getAbnorOrderReq.setCarNo(mSearchCPH);
        LogThread.getInstance().write("", getAbnorOrderReq.toString());
        return getAbnorOrderReq;
    }

    private void initRecyclerView(View rootView) {
        recyclerView = (PullToLoadRecyclerView) rootView.findViewById(R.id.rvAll);
        // 两列，纵向
        recyclerView.setLayoutManager(new PTLGridLayoutManager(2, 1));
        mAbnorRecordList = new ArrayList<>();
        recyclerView.setAdapter(new SimpleAdapter<GetAbnorOrderResp.AbnorOrderListBean.ResultListBean>(mActivity, mAbnorRecordList, R.layout.abnor_item) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, GetAbnorOrderResp.AbnorOrderListBean.ResultListBean data) {
                // The exit picture is scaled to fit 400 by 200 and cached on disk but not in
                // memory.
                Glide.with(mContext).load(data.getAbnorOrder_OutImgPath())
                        .apply(RequestOptions.centerInsideTransform().override(400, 200).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .skipMemoryCache(true)).into((ImageView) holder.getView(R.id.ivAbnorPic));
                ((TextView) holder.getView(R.id.carOutTime)).setText(data.getAbnorOrder_OutTime());
                ((TextView) holder.getView(R.id.carAbnorCPH)).setText(data.getAbnorOrder_CarNo());

            }
        });
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                LogThread.getInstance().write("OnItemClick:", "position:" + position);
                // Positions outside the record list are ignored, so the get below cannot go out of
                // range.
                if (position < 0 || position >= mAbnorRecordList.size()) {
                    return;
                }
                startAbnroDetialPage(mAbnorRecordList.get(position));
            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                LogThread.getInstance().write("setOnRefreshListener:", "onStartRefreshing");
                isRefresh = true;
                mCurrentPage = 1;
                startLoadAbnorRecord(mCurrentPage);
            }
        });

        recyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int size) {
                LogThread.getInstance().write("setOnLoadListener:", "onStartLoading");
                // With totalPageIndex 3 and pages 1 to 3 already loaded, mCurrentPage is 3, so no
                // request is sent and completeLoad(0) ends the load indicator with nothing added.
                if (mCurrentPage >= totalPageIndex) {
                    ToastorUtils.getInstance().showSingletonToast("数据已经加载到底了");
                    recyclerView.completeLoad(0);
                    return;
                }
                // The page counter advances before the request is sent and is rolled back if
                // the request fails.
                isRefresh = false;
                mCurrentPage++;
                startLoadAbnorRecord(mCurrentPage);
            }
        });

        recyclerView.addItemDecoration(new BaseItemDecoration(mActivity, R.color.color_ccc));
    }

    private void initCPHInputView() {
        // Attaches a popup plate keyboard to the input view, with the OK key kept visible.
        mPopupKeyboard = new PopupKeyboard(mActivity);
        mPopupKeyboard.attach(mInputView, mActivity);
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(false);
        mPopupKeyboard.getController().addOnInputChangedListener(new OnInputChangedListener() {
            @Override
            public void onChanged(String number, boolean isCompleted) {
            }

            @Override
            public void onCompleted(String number, boolean isAutoCompleted) {
                // An automatic completion toggles the keyboard only when the last plate field is
                // selected; a completion the user makes toggles it every time.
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
        }).setDebugEnabled(false).bindLockTypeProxy(new KeyboardInputController.TextViewProxyImpl(mTvSwitchCPH) {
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

    private void startLoadAbnorRecord(int setIndex) {
        // The progress dialog shown here is dismissed by whichever response callback runs.
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetAbnorOrderList, getAbnorOrderReq(setIndex), GetAbnorOrderResp.class, this);
    }

    /**
     * Passes the record's fields to the detail screen as string-keyed extras, turning the car type
     * code into its name first.
     */
    private void startAbnroDetialPage(GetAbnorOrderResp.AbnorOrderListBean.ResultListBean parkBean) {
        Intent intent = new Intent(mActivity, AbnorOpenDetailActivity.class);
        intent.putExtra("cph", parkBean.getAbnorOrder_CarNo());
        intent.putExtra("carType", ParkConfigModel.getCarTypeName(parkBean.getAbnorOrder_CarType()));
        intent.putExtra("outImagePath", parkBean.getAbnorOrder_OutImgPath());
        intent.putExtra("outTime", parkBean.getAbnorOrder_OutTime());
        intent.putExtra("totalAmount", parkBean.getAbnorOrder_TotalAmount());
        intent.putExtra("outGateName", parkBean.getAbnorOrder_OutGateName());
        intent.putExtra("operatorName", parkBean.getAbnorOrder_OutOperatorName());
        intent.putExtra("reason", parkBean.getAbnorOrder_Remark());
        startActivity(intent);
    }


    private void setRefreash(List<GetAbnorOrderResp.AbnorOrderListBean.ResultListBean> vehicleList) {
        // A first-page result replaces the whole list even when it is empty, while a next-page
        // result is appended and completeLoad gets the number of new rows.
        if (isRefresh) {
            mAbnorRecordList.clear();
            if (vehicleList != null && vehicleList.size() != 0) {
                mAbnorRecordList.addAll(vehicleList);
            }

            recyclerView.completeRefresh();
        } else {
            if (vehicleList != null && vehicleList.size() != 0) {
                mAbnorRecordList.addAll(vehicleList);
            }
            recyclerView.completeLoad(vehicleList.size());
        }
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // The finished request for this url is cancelled before the result is handled.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();

        if (respMessage instanceof GetAbnorOrderResp) {
            List<GetAbnorOrderResp.AbnorOrderListBean.ResultListBean> vehicleBeanList = new ArrayList<>();
            GetAbnorOrderResp abnorOrderResp = (GetAbnorOrderResp) respMessage;
            GetAbnorOrderResp.AbnorOrderListBean abnorOrderListBean = abnorOrderResp.getAbnorOrderList();
            if (abnorOrderListBean != null) {
                // The total count and page count come from the list bean, so a response without
                // one leaves both at their old values.
                mTvTotalNum.setText(String.format("数量：%d", abnorOrderListBean.getTotalRecord()));
                totalPageIndex = abnorOrderListBean.getTotalPage();
                List<GetAbnorOrderResp.AbnorOrderListBean.ResultListBean> resultListBeans = abnorOrderListBean.getResultList();
                // The empty-result toast appears when a first page comes back empty, so an empty
                // extra page gives no toast.
                if ((resultListBeans != null && resultListBeans.size() != 0) || (!isRefresh && mAbnorRecordList.size() != 0)) {
                    if (resultListBeans != null) {
                        LogThread.getInstance().write("resultList size:", "size:" + resultListBeans.size());
                        for (int index = 0; index < resultListBeans.size(); index++) {
                            GetAbnorOrderResp.AbnorOrderListBean.ResultListBean resultListBean = resultListBeans.get(index);
                            vehicleBeanList.add(resultListBean);
                        }
                    }
                } else {
                    ToastorUtils.getInstance().showSingletonToast("没有查询到记录");
                }
            }
            // With no list bean or no rows, an empty list is passed, so a first-page load clears
            // the shown records and a next-page load adds none.
            setRefreash(vehicleBeanList);
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        // The dialog is dismissed, the message toasted, and a failed load page is rolled back.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
        if (isRefresh) {
            recyclerView.completeRefresh();
        } else {
            mCurrentPage--;
            recyclerView.completeLoad(0);
        }
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        // The pending load ends the same way as in onFailedResponse, and a next-page counter is
        // rolled back.
        if (isRefresh) {
            recyclerView.completeRefresh();
        } else {
            mCurrentPage--;
            recyclerView.completeLoad(0);
        }
        if (mReLoginDialog == null) {
            // Only the left button acts: it clears the saved login, opens the login screen marked
            // as a logout, and finishes the host activity.
            mReLoginDialog = new WarnDialog(mActivity, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    PreferencesConfig.setLoginStatus(false);
                    mReLoginDialog.cancel();
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    mActivity.finish();
                }

                @Override
                public void onClickRightBtn() {
                }
            });
        }
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }


    /**
     * Called on a tab-switch event and from onDestroyView; it does nothing before the keyboard
     * exists or while the keyboard is hidden.
     */
    public void dismissKeyViewWhenBack() {
        if (mPopupKeyboard != null && mPopupKeyboard.isShown()) {
            mPopupKeyboard.dismiss(mActivity);
        }
    }

    @Override
    public void onDestroyView() {
        // On top of the base cleanup, the keyboard is hidden and the bus registration made in
        // initView is removed.
        super.onDestroyView();
        dismissKeyViewWhenBack();
        dismissCircleDialog();
        RxBus.get().unregister(this);
    }

}
