/*
 * Shows alarm records for one parking lot as a paged list that the user can pull to refresh and
 * scroll to extend. The lot spinner is filled from NetCacheConfig.mParkBeans and starts on the
 * last-used lot. Picking a lot or refreshing goes back to page 1, and loading more asks for the
 * next page of 20. Each request posts a PoliceRecordListReq, and the answer comes back through the
 * OnRequestListener callbacks, where isRefresh decides whether the page replaces or extends mList.
 * Tapping a row opens AlarmDetailActivity, and an expired login shows a dialog that leads back to
 * LoginActivity.
 */
package com.oblafen.Parking.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jimi_wu.ptlrecyclerview.Divider.BaseItemDecoration;
import com.jimi_wu.ptlrecyclerview.HeaderAndFooter.OnItemClickListener;
import com.jimi_wu.ptlrecyclerview.PullToLoad.OnLoadListener;
import com.jimi_wu.ptlrecyclerview.PullToLoad.PullToLoadRecyclerView;
import com.jimi_wu.ptlrecyclerview.PullToRefresh.OnRefreshListener;
import com.jimi_wu.ptlrecyclerview.SimpleAdapter.SimpleAdapter;
import com.jimi_wu.ptlrecyclerview.SimpleAdapter.ViewHolder;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.PoliceRecordListReq;
import com.oblafen.Parking.net.responseMessage.PoliceRecordListResp;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.Parking.view.spinner.NiceSpinner;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.http.resp.ParkBean;

import java.util.ArrayList;
import java.util.List;

public class AlarmMsgActivity extends BaseActivity implements OkGoHelper.OnRequestListener {

    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.nsPark)
    NiceSpinner mNsPark;
    @BindView(R.id.rvAll)
    PullToLoadRecyclerView mRvAll;
    /**
     * Rows shown by the list; the adapter is built over this same object, and the activity only
     * clears it and adds to it, never reassigns it.
     */
    private ArrayList<PoliceRecordListResp.PrlistBean.ResultListBean> mList = new ArrayList<>();

    /**
     * One-based number of the last page asked for; firstLoadData sets it to 1 and the load
     * listener moves it.
     */
    private int mCurrentPage;
    /**
     * Total page count from the latest successful reply; it stays 0 until the first reply, so a
     * load gesture before then is treated as the end of data.
     */
    private int totalPageIndex;
    private static final int PAGE_SIZE = 20;
    /**
     * Set before each request; onSuccessResponse and onFailedResponse read it to choose the
     * refresh path or the load-more path.
     */
    private boolean isRefresh;
    private WarnDialog mReLoginDialog;
    /**
     * Park key sent with every request; it is set from preferences on start and from the spinner
     * on each pick.
     */
    private String mSelectedParkKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_msg);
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

        initRecyclerView(mRvAll, mList);
    }

    private void initData() {
        List<String> parkNames = new ArrayList<>();
        List<String> parkKeys = new ArrayList<>();
        // Park keys are kept by spinner position, so two parks with the same name keep their own
        // keys.
        for (ParkBean bean : NetCacheConfig.mParkBeans) {
            parkNames.add(bean.getParkName());
            parkKeys.add(bean.getParkKey());
        }

        mNsPark.attachDataSource(parkNames);
        mNsPark.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Picking a lot drops the old rows at once and starts again from page 1 with the
                // new key.
                mSelectedParkKey = parkKeys.get(position);
                mList.clear();
                firstLoadData();
            }
        });

        // The spinner shows the last-used park when it is in the list.
        mSelectedParkKey = PreferencesConfig.getLastParkKey();
        mNsPark.setSelectedIndex(parkKeys.indexOf(mSelectedParkKey));
        firstLoadData();
    }

    /**
     * Sets up the empty view, the row layout, the divider and the click, refresh and load-more
     * listeners, all of which work on mList and the paging fields.
     */
    private void initRecyclerView(PullToLoadRecyclerView recyclerView, final ArrayList<PoliceRecordListResp.PrlistBean.ResultListBean> list) {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SimpleAdapter<PoliceRecordListResp.PrlistBean.ResultListBean>(this, list, R.layout.item_alarm_msg) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, PoliceRecordListResp.PrlistBean.ResultListBean data) {
                LogThread.getInstance().write("onMultiClick", data.toString());
                ((TextView) holder.getView(R.id.tvTitle)).setText(String.format("车场名称：%s", data.getParkName()));
                ((TextView) holder.getView(R.id.tvContent)).setText(data.getText());
                ((TextView) holder.getView(R.id.tvTime)).setText(data.getAddTime());
            }
        });

        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The position indexes mList, so the detail screen gets that record's number and
                // park key.
                AlarmDetailActivity.startActivity(AlarmMsgActivity.this, mList.get(position).getPolicerecordNo(), mList.get(position).getParkKey());
            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                firstLoadData();
            }
        });

        recyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                // Example: with totalPageIndex 3 and mCurrentPage 3, the end toast is shown and
                // the loader closes with 0 new items; with mCurrentPage 2, page 3 is asked for.
                if (mCurrentPage >= totalPageIndex) {
                    ToastorUtils.getInstance().showSingletonToast("数据已经加载到底了");
                    recyclerView.completeLoad(0);
                } else {
                    isRefresh = false;
                    // The page number is raised before the request and lowered again on failure,
                    // so a failed page is requested again on the next load.
                    mCurrentPage++;
                    startLoadRecord(mCurrentPage);
                }
            }
        });
        recyclerView.addItemDecoration(new BaseItemDecoration(this, R.color.color_f2));
    }

    /**
     * Starts over at page 1; because isRefresh is set, the reply replaces mList instead of being
     * appended to it.
     */
    private void firstLoadData() {
        mCurrentPage = 1;
        isRefresh = true;
        startLoadRecord(mCurrentPage);
    }

    /**
     * Shows the progress dialog and posts the request with this activity as listener; whichever of
     * the three callbacks answers dismisses the dialog.
     */
    private void startLoadRecord(int startIndex) {
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.PoliceRecordList, getPoliceRecordList(startIndex), PoliceRecordListResp.class, this);
    }

    private PoliceRecordListReq getPoliceRecordList(int startIndex) {
        PoliceRecordListReq req = new PoliceRecordListReq();
        req.setKey(mSelectedParkKey);
        req.setToken(NetCacheConfig.token);
        req.setPageIndex(String.valueOf(startIndex));
        req.setPageSize(String.valueOf(PAGE_SIZE));
        return req;
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (respMessage instanceof PoliceRecordListResp) {
            PoliceRecordListResp resp = (PoliceRecordListResp) respMessage;
            // The total is taken from every reply, so the end check in the load listener uses the
            // latest count.
            totalPageIndex = resp.getPrlist().getTotalPage();
            List<PoliceRecordListResp.PrlistBean.ResultListBean> resultList = resp.getPrlist().getResultList();

            if (isRefresh) {
                // An empty first page clears the old rows so the empty view is shown.
                mList.clear();
                if (!resultList.isEmpty()) {
                    mList.addAll(resultList);
                }
                mRvAll.completeRefresh();
            } else {
                if (!resultList.isEmpty()) {
                    mList.addAll(resultList);
                }
                // The count of new rows is passed to the loader, and it is 0 for an empty page.
                mRvAll.completeLoad(resultList.size());
            }
        }
    }

    /**
     * A failed refresh only closes the refresh indicator and keeps the old rows, while a failed
     * load-more closes the loader with 0 rows and steps the page back; the failure message is
     * shown as a toast in both cases.
     */
    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        dismissCircleDialog();
        OkGoHelper.cancelPost(url);
        if (isRefresh) {
            mRvAll.completeRefresh();
        } else {
            mCurrentPage--;
            mRvAll.completeLoad(0);
        }
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            // The dialog is built once and reused, so a repeated expiry shows the same dialog
            // again.
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    // The left button marks the user as logged out, opens LoginActivity with
                    // intentType "logout" and closes this screen.
                    mReLoginDialog.cancel();
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(AlarmMsgActivity.this, LoginActivity.class);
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
        // The dialog is cancelled here so it is not left open after the activity is destroyed.
        if (mReLoginDialog != null) {
            mReLoginDialog.cancel();
        }
        super.onDestroy();
    }
}
