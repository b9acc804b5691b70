/*
 * Shows a paged list of server status rows for the currently selected park and lets the user copy
 * each row's public or private IP. Pages are fetched through OkGoHelper and come back in the three
 * callbacks. The shared isRefresh flag decides whether a response replaces the list
 * (pull-to-refresh, first load, park switch) or appends to it (pull-to-load). initView must run
 * first: it registers for RxBus events and binds the adapter over mList. A park-switch event
 * clears the list and loads page 1 again. An expired login opens a dialog that sends the user back
 * to the login screen.
 */
package com.oblafen.Parking.newui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.oblafen.Parking.net.reqMessage.GetParkingServerReq;
import com.oblafen.Parking.net.responseMessage.GetParkingServerResp;
import com.oblafen.Parking.net.websocket.rxBean.RxSwitchPark;
import com.oblafen.Parking.newui.activity.MonitorServiceActivity;
import com.oblafen.Parking.newui.base.BaseFragment;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.ArrayList;
import java.util.List;

public class ParkMonitorFragment extends BaseFragment implements OkGoHelper.OnRequestListener {

    @BindView(R.id.recyclerView)
    PullToLoadRecyclerView mRecyclerView;

    /**
     * Sent as a string in each request, together with the page number.
     */
    private static final int PAGE_SIZE = 20; // 每页的数据数
    /**
     * One-based. It is reset to 1 for every first-page load and moved up or down by the load-more
     * path.
     */
    private int mCurrentPage; //当前页号
    /**
     * Overwritten by every successful response. It starts at 0, so a load-more pull before any
     * response stops at the guard, because 1 >= 0.
     */
    private int totalPageIndex; //总页数
    /**
     * The adapter is given this same list object at setup. Afterwards it is only cleared and added
     * to, never reassigned.
     */
    private ArrayList<GetParkingServerResp.ParkslistBean.ResultListBean> mList = new ArrayList<>();
    /**
     * True for page-1 loads and false for next-page loads. Both callbacks read it to choose
     * between completeRefresh and completeLoad, and on failure to decide whether the page number
     * is rolled back.
     */
    private boolean isRefresh;
    /**
     * Created the first time a re-login is needed and reused after that.
     */
    private WarnDialog mReLoginDialog;

    public ParkMonitorFragment() {
    }

    public static ParkMonitorFragment newInstance() {
        return new ParkMonitorFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_park_monitor;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy.
        RxBus.get().register(this);
        initRecyclerView(mRecyclerView, mList);
    }

    @Override
    public void initData() {
        firstLoadData();
    }

    /**
     * Reached from initData, from the refresh listener and, through initData, from switchPark.
     */
    private void firstLoadData() {
        mCurrentPage = 1;
        isRefresh = true;
        startLoadRecord(mCurrentPage);
    }

    private void startLoadRecord(int currentPage) {
        // Every request shows the progress dialog. Each of the three callbacks dismisses it.
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetParkingServer, getParkingServerReq(currentPage), GetParkingServerResp.class, this);
    }

    private GetParkingServerReq getParkingServerReq(int currentPage) {
        GetParkingServerReq getParkingServerReq = new GetParkingServerReq();
        // The park key is read from a static field at the moment the request is built, so a
        // request made after a park switch carries the newly selected key.
        getParkingServerReq.setKey(MonitorServiceActivity.mSelectedParkKey);
        getParkingServerReq.setToken(NetCacheConfig.token);
        getParkingServerReq.setPageIndex(String.valueOf(currentPage));
        getParkingServerReq.setPageSize(String.valueOf(PAGE_SIZE));
        return getParkingServerReq;
    }

    private void initRecyclerView(PullToLoadRecyclerView recyclerView, ArrayList<GetParkingServerResp.ParkslistBean.ResultListBean> mList) {
        View empty_view = LayoutInflater.from(mActivity).inflate(R.layout.view_empty, null);
        recyclerView.setEmptyView(empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(new SimpleAdapter<GetParkingServerResp.ParkslistBean.ResultListBean>(mActivity, mList, R.layout.item_hardware_state) {
            @Override
            protected void onBindViewHolder(final ViewHolder holder, GetParkingServerResp.ParkslistBean.ResultListBean item) {
                // Each bound row is written to the log.
                LogThread.getInstance().write("onMultiClick", item.toString());
                ((TextView) holder.getView(R.id.tvComputerName)).setText(item.getParkName());
                ((TextView) holder.getView(R.id.tvPublicIp)).setText(item.getIpPublic());
                ((TextView) holder.getView(R.id.tvPrivateIp)).setText(item.getIpIntranet());
                ((TextView) holder.getView(R.id.tvCpu)).setText(item.getCpu());
                ((TextView) holder.getView(R.id.tvMem)).setText(item.getMemory());
                ((TextView) holder.getView(R.id.tvDisk)).setText(item.getDisk());

                // split("%")[0] is never null, so the check only guards getCpu(). "85.5%" gives
                // 85.5, which is above 80 and gets the warning colour. A value that is not a
                // number after the percent sign is removed is treated as 0.
                if (item.getCpu() != null && item.getCpu().split("%")[0] != null) {
                    double cpu = parsePercent(item.getCpu());
                    if (cpu > 80) {
                        ((TextView) holder.getView(R.id.tvCpu)).setTextColor(ContextCompat.getColor(mActivity, R.color.color_mth_charge_money));
                    } else {
                        ((TextView) holder.getView(R.id.tvCpu)).setTextColor(ContextCompat.getColor(mActivity, R.color.color_completed));
                    }
                }

                // Same rule as CPU. "80%" gives 80, which is not above 80, so it keeps the normal
                // colour.
                if (item.getMemory() != null && item.getMemory().split("%")[0] != null) {
                    double mem = parsePercent(item.getMemory());
                    if (mem > 80) {
                        ((TextView) holder.getView(R.id.tvMem)).setTextColor(ContextCompat.getColor(mActivity, R.color.color_mth_charge_money));
                    } else {
                        ((TextView) holder.getView(R.id.tvMem)).setTextColor(ContextCompat.getColor(mActivity, R.color.color_completed));
                    }
                }

                // Same rule again. "abc%" cannot be parsed, falls back to 0 and gets the normal
                // colour.
                if (item.getDisk() != null && item.getDisk().split("%")[0] != null) {
                    double disk = parsePercent(item.getDisk());
                    if (disk > 80) {
                        ((TextView) holder.getView(R.id.tvDisk)).setTextColor(ContextCompat.getColor(mActivity, R.color.color_mth_charge_money));
                    } else {
                        ((TextView) holder.getView(R.id.tvDisk)).setTextColor(ContextCompat.getColor(mActivity, R.color.color_completed));
                    }
                }

                ((TextView)holder.getView(R.id.tvCopyPublicIp)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies whatever text the row currently shows, which is the value set
                        // from getIpPublic in this binding.
                        copyTextToClipBoard(((TextView) holder.getView(R.id.tvPublicIp)).getText().toString());
                    }
                });

                ((TextView)holder.getView(R.id.tvCopyPrivateIp)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyTextToClipBoard(((TextView) holder.getView(R.id.tvPrivateIp)).getText().toString());
                    }
                });
            }
        });
        // A pull-down always restarts from page 1 and replaces the rows.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                firstLoadData();
            }
        });
        recyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int nextPage) {
                // Example: with totalPageIndex 3 and mCurrentPage 3, no request is made, a toast
                // says the end is reached, and the pull is closed with zero new rows.
                if (mCurrentPage >= totalPageIndex) {
                    ToastorUtils.getInstance().showSingletonToast("数据已经加载到底了");
                    recyclerView.completeLoad(0);
                    return;
                }
                isRefresh = false;
                // The page number is raised before the request and lowered again on failure, so
                // after a failed load the next pull asks for the same page again.
                mCurrentPage++;
                startLoadRecord(mCurrentPage);
            }
        });
    }

    /**
     * Parses the text before the first percent sign: "45.2%" gives 45.2 and "45" gives 45.0. Only
     * NumberFormatException is caught and turned into 0.
     */
    private static double parsePercent(String value) {
        try {
            return Double.parseDouble(value.split("%")[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Null or empty text skips the clipboard and shows a different toast. The success toast is
     * shown even when no clipboard service was returned.
     */
    private void copyTextToClipBoard(String content) {
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", content);
            if (cm != null) {
                cm.setPrimaryClip(clipData);
            }
            ToastorUtils.getInstance().showSingletonToast("复制成功");
        } else {
            ToastorUtils.getInstance().showSingletonToast("数据为空");
        }
    }

    /**
     * RxBus订阅事件
     *
     * @param rxCloseAc
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void switchPark(RxSwitchPark rxCloseAc) {
        // The old park's rows are cleared before the reload, so they are gone even if the new
        // request fails.
        mList.clear();
        initData();
    }


    /** 网络请求相关回调 */

    @Override
    public void onSuccessResponse(String url, Object obj, Object reqObj) {
        // The pending request for this URL is cancelled once its answer has arrived.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (obj instanceof GetParkingServerResp) {
            GetParkingServerResp getParkingServerResp = (GetParkingServerResp) obj;
            // The total comes from the latest response, so it follows the server if the page count
            // changes between loads.
            totalPageIndex = getParkingServerResp.getParkslist().getTotalPage();
            List<GetParkingServerResp.ParkslistBean.ResultListBean> parkingServerList = getParkingServerResp.getParkslist().getResultList();
            if (isRefresh) {
                // The old rows are always cleared; an empty first page leaves the list empty.
                mList.clear();
                if (!parkingServerList.isEmpty()) {
                    mList.addAll(parkingServerList);
                }
                // Ends the pull-down indicator whether or not rows came back.
                mRecyclerView.completeRefresh();
            } else {
                if (!parkingServerList.isEmpty()) {
                    mList.addAll(parkingServerList);
                }
                // The number of new rows goes to the view. An empty page reports 0.
                mRecyclerView.completeLoad(parkingServerList.size());
            }
        }
    }

    @Override
    public void onFailedResponse(String url, String errorMsg, Object reqObj) {
        LogThread.getInstance().write("onFailedResponse:", url + ", " + errorMsg);
        dismissCircleDialog();
        OkGoHelper.cancelPost(url);
        if (isRefresh) {
            mRecyclerView.completeRefresh();
        } else {
            // Undoes the increment made before the request, as explained in the load listener.
            mCurrentPage--;
            mRecyclerView.completeLoad(0);
        }
        // The server or network error text is shown to the user as it arrives.
        ToastorUtils.getInstance().showSingletonToast(errorMsg);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        // Built once, so repeated expiry callbacks reuse one dialog rather than stacking new ones.
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(mActivity, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String chargingId) {
                    mReLoginDialog.cancel();
                    // The left button logs out: it clears the stored login state, opens
                    // LoginActivity with the "logout" marker and finishes the hosting activity.
                    // The right button does nothing.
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
        // The same message and button text are shown on every call.
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }


    @Override
    public void onDestroy() {
        // Removes the RxBus subscription added in initView, so park-switch events stop reaching
        // this fragment after it is destroyed.
        RxBus.get().unregister(this);
        if (mReLoginDialog != null) {
            // A dialog still open at destruction is cancelled.
            mReLoginDialog.cancel();
        }
        super.onDestroy();
    }
}
