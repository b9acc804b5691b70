/*
 * Shows a paged, pull-to-refresh list of devices for the park selected in MonitorServiceActivity,
 * fetched 20 rows per page. The first load and each refresh reset to page 1 with isRefresh true,
 * while pull-to-load moves mCurrentPage forward with isRefresh false. The response callbacks use
 * that flag to either replace or append rows in mList, which the adapter reads directly. A
 * park-switch bus event clears the rows and restarts from page 1, and an expired session shows a
 * dialog that leads to the login screen. The fragment is registered on RxBus in initView and
 * unregistered in onDestroy.
 */
package com.oblafen.Parking.newui.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.jimi_wu.ptlrecyclerview.PullToLoad.OnLoadListener;
import com.jimi_wu.ptlrecyclerview.PullToLoad.PullToLoadRecyclerView;
import com.jimi_wu.ptlrecyclerview.PullToRefresh.OnRefreshListener;
import com.jimi_wu.ptlrecyclerview.SimpleAdapter.SimpleAdapter;
import com.jimi_wu.ptlrecyclerview.SimpleAdapter.ViewHolder;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.GetDeviceServerReq;
import com.oblafen.Parking.net.responseMessage.GetDeviceServerResp;
import com.oblafen.Parking.net.websocket.rxBean.RxSwitchPark;
import com.oblafen.Parking.newui.activity.MonitorServiceActivity;
import com.oblafen.Parking.newui.base.BaseFragment;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.ArrayList;
import java.util.List;

public class DeviceMonitorFragment extends BaseFragment implements OkGoHelper.OnRequestListener {

    /**
     * 1-based number of the page last requested. A failed load-more steps it back by one, so the
     * next pull asks for the same page again.
     */
    private int mCurrentPage;
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.recyclerView)
    PullToLoadRecyclerView mRecyclerView;

    /**
     * Set before each request and read by both response callbacks, so it describes whichever
     * request answers next.
     */
    private boolean isRefresh;
    /**
     * Page count from the most recent successful response. It starts at 0, so a load-more pull
     * before any response reports the end of data.
     */
    private int totalPageIndex;

    /**
     * The same instance is handed to SimpleAdapter, so adding or clearing here changes what the
     * list shows.
     */
    private ArrayList<GetDeviceServerResp.PdlistBean.ResultListBean> mList = new ArrayList<>();
    private WarnDialog mReLoginDialog;

    public static DeviceMonitorFragment newInstance(){
        return new DeviceMonitorFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_monitor;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; switchPark events arrive only between the
        // two.
        RxBus.get().register(this);
        initRecyclerView(mRecyclerView,mList);
    }

    @Override
    public void initData() {
        firstLoadData();
    }

    /**
     * Resets paging so that the response to this request replaces the list instead of appending to
     * it.
     */
    private void firstLoadData() {
        mCurrentPage = 1;
        isRefresh = true;
        startLoadRecord(mCurrentPage);
    }

    private void startLoadRecord(int currentPage) {
        // The progress dialog shown here is dismissed in every callback, whether success, failure
        // or re-login.
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetDeviceServer, getDeviceServerReq(currentPage), GetDeviceServerResp.class, this);
    }

    /**
     * The park key is read from the static field on each call, so the next request follows a park
     * change.
     */
    private GetDeviceServerReq getDeviceServerReq(int currentPage){
        GetDeviceServerReq getDeviceServerReq = new GetDeviceServerReq();
        getDeviceServerReq.setKey(MonitorServiceActivity.mSelectedParkKey);
        getDeviceServerReq.setToken(NetCacheConfig.token);
        getDeviceServerReq.setPageIndex(String.valueOf(currentPage));
        getDeviceServerReq.setPageSize(String.valueOf(PAGE_SIZE));

        return getDeviceServerReq;
    }

    private void initRecyclerView(PullToLoadRecyclerView recyclerView,ArrayList<GetDeviceServerResp.PdlistBean.ResultListBean> simpleDataList) {

        // The adapter shows this view whenever mList has no rows.
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.view_empty,null);
        recyclerView.setEmptyView(emptyView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(new SimpleAdapter<GetDeviceServerResp.PdlistBean.ResultListBean>(
                mActivity, simpleDataList, R.layout.item_device_monitor) {
            @Override
            protected void onBindViewHolder(ViewHolder viewHolder, GetDeviceServerResp.PdlistBean.ResultListBean dataBean) {
                LogThread.getInstance().write("onMultiClick", dataBean.toString());
                viewHolder.<TextView>getView(R.id.tvComputerName).setText(dataBean.getDeviceName());

                // A comma-separated version is split into one line per part, and the trailing
                // newline is cut off. For example, "a,b" builds "a\nb\n", which becomes "a\nb". A
                // null version or one without commas is set unchanged.
                String version = dataBean.getVersion();
                StringBuilder builder = new StringBuilder();
                if(version != null && version.contains(",")){

                    for (String s : version.split(",")) {

                        builder.append(s).append("\n");
                    }
                    version = builder.toString().substring(0,builder.toString().length()-1);
                }
                viewHolder.<TextView>getView(R.id.tvDeviceType).setText(version);
                viewHolder.<TextView>getView(R.id.tvPublicIp).setText(dataBean.getDeviceNo());

                // Each of the four known type codes maps to a fixed label, and any other code gets
                // the fallback label.
                if(TextUtils.equals(dataBean.getDeviceType(),"3000")){
                    viewHolder.<TextView>getView(R.id.tvPrivateIp).setText("相机");
                }else if(TextUtils.equals(dataBean.getDeviceType(),"3001")){
                    viewHolder.<TextView>getView(R.id.tvPrivateIp).setText("显示屏");
                }else if(TextUtils.equals(dataBean.getDeviceType(),"3002")){
                    viewHolder.<TextView>getView(R.id.tvPrivateIp).setText("道闸");
                }else if(TextUtils.equals(dataBean.getDeviceType(),"3003")){
                    viewHolder.<TextView>getView(R.id.tvPrivateIp).setText("通道机");
                }else{
                    viewHolder.<TextView>getView(R.id.tvPrivateIp).setText("未知类型");
                }

                // State "1" and state "0" each get their own label and color. Any other value,
                // including null, gets a third label and color.
                if(TextUtils.equals(dataBean.getState(),"1")){
                    viewHolder.<TextView>getView(R.id.tvDeviceState).setText("在线");
                    viewHolder.<TextView>getView(R.id.tvDeviceState).setTextColor(ContextCompat.getColor(mActivity,R.color.color_completed));
                }else if(TextUtils.equals(dataBean.getState(),"0")){
                    viewHolder.<TextView>getView(R.id.tvDeviceState).setText("离线");
                    viewHolder.<TextView>getView(R.id.tvDeviceState).setTextColor(ContextCompat.getColor(mActivity,R.color.color_mth_charge_money));
                }else{
                    viewHolder.<TextView>getView(R.id.tvDeviceState).setText("未知");
                    viewHolder.<TextView>getView(R.id.tvDeviceState).setTextColor(ContextCompat.getColor(mActivity,R.color.color_fa0));
                }
            }
        });

        // Pull-to-refresh goes through the same reset path as the first load.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                firstLoadData();
            }
        });
        recyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int count) {
                // For example, with totalPageIndex 3, pages 1 to 3 load. A pull at page 3 shows an
                // end-of-data toast, and completeLoad(0) ends the loading state with no new rows.
                if(mCurrentPage >= totalPageIndex){
                    ToastorUtils.getInstance().showSingletonToast("数据已经加载到底了");
                    recyclerView.completeLoad(0);
                }else{
                    isRefresh = false;
                    // The page is advanced before the request is sent. onFailedResponse undoes
                    // this step if the request fails.
                    mCurrentPage = mCurrentPage + 1;
                    startLoadRecord(mCurrentPage);
                }
            }
        });
    }

    /**
     * Clears the rows at once so the previous park's devices are not shown while page 1 for the
     * new park loads.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void switchPark(RxSwitchPark event) {
        mList.clear();
        initData();
    }

    @Override
    public void onSuccessResponse(String address, Object object, Object httpTagExtra) {
        OkGoHelper.cancelPost(address);
        dismissCircleDialog();

        if(object instanceof GetDeviceServerResp){
            GetDeviceServerResp getDeviceServerResp= (GetDeviceServerResp) object;
            // Updated from every response, so later pages can change the limit used by the
            // load-more check.
            totalPageIndex = getDeviceServerResp.getPdlist().getTotalPage();
            List<GetDeviceServerResp.PdlistBean.ResultListBean> resultListBeans = getDeviceServerResp.getPdlist().getResultList();

            // An empty first page clears the previous rows, so the empty view is shown.
            if(isRefresh){
                mList.clear();
                if(!resultListBeans.isEmpty()) {
                    mList.addAll(resultListBeans);
                }
                mRecyclerView.completeRefresh();
            }else{
                if(!resultListBeans.isEmpty()) mList.addAll(resultListBeans);
                // completeLoad receives the number of rows just appended, which is 0 for an empty
                // page.
                mRecyclerView.completeLoad(resultListBeans.size());
            }
        }
    }

    @Override
    public void onFailedResponse(String address, String failedMessage, Object httpTagExtra) {
        LogThread.getInstance().write("onFailedResponse:", address + ", " + failedMessage);
        dismissCircleDialog();
        OkGoHelper.cancelPost(address);
        // A failed refresh keeps the rows already shown and only ends the refresh indicator.
        if(isRefresh){
            mRecyclerView.completeRefresh();
        }else{
            // Rolls back the increment made before the request, so the next pull retries the same
            // page.
            mCurrentPage = mCurrentPage - 1;
            mRecyclerView.completeLoad(0);
        }
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(mActivity, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String inputContent) {
                    mReLoginDialog.cancel();
                    PreferencesConfig.setLoginStatus(false);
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

    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        if (mReLoginDialog != null) {
            mReLoginDialog.cancel();
        }

        super.onDestroy();
    }
}
