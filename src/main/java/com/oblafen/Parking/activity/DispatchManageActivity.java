/*
 * Shows a paged list of dispatch tasks that can be filtered by status tab and by a search keyword,
 * and opens a task's detail page when a row is tapped. Every reload path (search button, tab
 * change, pull-to-refresh, bus event) goes through firstLoadData, and pull-up goes straight to
 * startLoadRecord. Each request comes back to this activity as the OkGoHelper listener.
 * mCurrentPage, isRefresh and totalPageIndex are shared between the request side and the
 * callbacks, and they decide whether a response replaces or extends mAllList. The adapter draws
 * its rows from mAllList.
 */
package com.oblafen.Parking.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.jimi_wu.ptlrecyclerview.Divider.BaseItemDecoration;
import com.jimi_wu.ptlrecyclerview.HeaderAndFooter.OnItemClickListener;
import com.jimi_wu.ptlrecyclerview.PullToLoad.OnLoadListener;
import com.jimi_wu.ptlrecyclerview.PullToLoad.PullToLoadRecyclerView;
import com.jimi_wu.ptlrecyclerview.PullToRefresh.OnRefreshListener;
import com.jimi_wu.ptlrecyclerview.SimpleAdapter.SimpleAdapter;
import com.jimi_wu.ptlrecyclerview.SimpleAdapter.ViewHolder;
import com.oblafen.Parking.R;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.GetDispatchListReq;
import com.oblafen.Parking.net.responseMessage.GetDispatchListResp;
import com.oblafen.Parking.net.websocket.rxBean.RxUpdateDispatchList;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the request listener so it can pass itself to OkGoHelper and receive the success,
 * failure and re-login callbacks for its own requests.
 */
public class DispatchManageActivity extends BaseActivity implements OkGoHelper.OnRequestListener {
    private static final String TAG = "DispatchManageActivity";
    //  分页查询 每页条数限制
    private static final int PAGE_SIZE = 20;
    // 当前页码
    private int mCurrentPage;
    // 是否为刷新 区分 刷新与上拉加载
    private boolean isRefresh;
    // 最大页码
    private int totalPageIndex;
    // 全部任务列表数据
    private ArrayList<GetDispatchListResp.DataBean> mAllList = new ArrayList<>();

    private EditText mEtSearch;
    private PullToLoadRecyclerView mRvAll;
    private TabLayout mTabLayout;
    private TextView mTvInProgressNum;
    private TextView mTvTotalNum;

    /**
     * The index of each title is the tab position, and startLoadRecord sends that position as the
     * status filter: 0 for all, 1 for in progress and 2 for completed.
     */
    String[] titles = {"全部","进行中","已完成"};
    /**
     * Created on the first re-login prompt and reused after that, and cancelled in onDestroy if it
     * exists.
     */
    private WarnDialog mReLoginDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_manage);
        initView();
    }

    private void initView() {
        mEtSearch = findViewById(R.id.etSearch);
        mRvAll = findViewById(R.id.rvAll);
        mTabLayout = findViewById(R.id.tablayout);
        mTvInProgressNum = findViewById(R.id.tvInProgressNum);
        mTvTotalNum = findViewById(R.id.tvTotalNum);
        TextView btnSearch = findViewById(R.id.ivSearch);
        HeaderView headerView = findViewById(R.id.headerView);
        mEtSearch.setHint("请输入标题或内容关键字");
        headerView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                // The header's return button behaves like the back key in onKeyDown: it reports
                // RESULT_OK and then closes the page.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onMoreInfoListener() {
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search starts again from page 1. The keyword is read from mEtSearch when the
                // request body is built, so typing alone sends nothing.
                firstLoadData();
            }
        });
        // The adapter gets mAllList itself, and setRefreash changes that same list in place before
        // it tells the view to finish.
        initRecyclerView(mRvAll,mAllList);
        // This first request runs before any tab exists, so the selected position is still -1.
        // startLoadRecord turns that into status 0.
        firstLoadData();

        // The tab listener is attached only after these tabs are added, so building the tabs does
        // not fire loadDataByState.
        for (int i = 0; i < titles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab());
            mTabLayout.getTabAt(i).setText(titles[i]);
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Any change of tab drops the current pages and reloads page 1 for the new status.
                loadDataByState(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The position argument is not read here. startLoadRecord reads the selected tab again when it
     * builds the request.
     */
    private void loadDataByState(int position) {
        firstLoadData();
    }

    /**
     * 列表加载的recycleView
     */
    private void initRecyclerView(PullToLoadRecyclerView recyclerView, ArrayList<GetDispatchListResp.DataBean> list) {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SimpleAdapter<GetDispatchListResp.DataBean>(this, list, R.layout.item_dispatch) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, GetDispatchListResp.DataBean data) {
                // Writes each bound row to the log thread, including rows that are rebound while
                // scrolling.
                LogThread.getInstance().write("onMultiClick", data.toString());
                ((TextView) holder.getView(R.id.tvParkingName)).setText(String.format("车场名称  %s", data.getDisparkname()));
                ((TextView) holder.getView(R.id.tvTaskTime)).setText(String.format("任务时间  %s", data.getDisaddtime()));
                ((TextView) holder.getView(R.id.tvTaskTitle)).setText(data.getDistitle());
                ((TextView) holder.getView(R.id.tvTaskContent)).setText(String.format("任务内容  %s", data.getDisremark()));
                // Waiting-confirm is tested before completed, so a row that reports both shows as
                // in progress. The fallback branch sets the text to unknown and removes the icon,
                // because a reused holder may still carry the icon from an earlier row.
                if (data.isWaitingConfirm()) {

                    ((TextView) holder.getView(R.id.tvStatus)).setText("进行中");
                    ((TextView) holder.getView(R.id.tvStatus)).setTextColor(ContextCompat.getColor(DispatchManageActivity.this, R.color.color_in_progress));
                    Drawable drawable = ContextCompat.getDrawable(DispatchManageActivity.this, R.drawable.ic_in_progress);
                    if (drawable != null) {
                        // setCompoundDrawables draws the drawable with the bounds it already has,
                        // so the bounds must be set first or the icon takes no space.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) holder.getView(R.id.tvStatus)).setCompoundDrawables(drawable, null, null, null);
                    }
                } else if (data.isCompleted()) {
                    ((TextView) holder.getView(R.id.tvStatus)).setText("已完成");
                    ((TextView) holder.getView(R.id.tvStatus)).setTextColor(ContextCompat.getColor(DispatchManageActivity.this, R.color.color_completed));
                    Drawable drawable = ContextCompat.getDrawable(DispatchManageActivity.this, R.drawable.ic_completed);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) holder.getView(R.id.tvStatus)).setCompoundDrawables(drawable, null, null, null);

                    }
                }else{
                    ((TextView) holder.getView(R.id.tvStatus)).setText("未知");
                    ((TextView) holder.getView(R.id.tvStatus)).setTextColor(ContextCompat.getColor(DispatchManageActivity.this, R.color.color_abnor_nopress));
                    ((TextView) holder.getView(R.id.tvStatus)).setCompoundDrawables(null, null, null, null);
                }
            }
        });
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The clicked position indexes mAllList, and only that row's dispatch number is
                // passed to the detail page.
                DispatchDetailActivity.startActivity(DispatchManageActivity.this, list.get(position).getDisno());
            }
        });
        // 设置下拉刷新的接口监听
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                firstLoadData();
            }
        });
        //设置 上拉加载的监听
        recyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int currentPageSize) {

                // 已到最大页码，不再加载
                if (mCurrentPage >= totalPageIndex) {
                    // No request is made here, and completeLoad(0) only stops the load indicator.
                    // With a count of 45, totalPageIndex is 3, so a pull after page 3 stops here.
                    // With a count of 0, totalPageIndex is 0 and page 1 already meets it.
                    ToastorUtils.getInstance().showSingletonToast("数据已经加载到底了");
                    recyclerView.completeLoad(0);
                } else {
                    // 上拉加载 当前页码+1
                    isRefresh = false;
                    // The page number advances before the request is sent and is rolled back
                    // if that request fails.
                    mCurrentPage = mCurrentPage + 1;
                    // isRefresh was set to false above, so setRefreash will append this page
                    // rather than replace the list.
                    startLoadRecord(mCurrentPage);
                }
            }
        });
        recyclerView.addItemDecoration(new BaseItemDecoration(this, R.color.color_f2));
    }

    /**
     * 首次加载数据
     */
    private void firstLoadData() {
        // Resetting to page 1 with isRefresh true makes the response replace the whole list.
        mCurrentPage = 1;
        isRefresh = true;

        startLoadRecord(mCurrentPage);
    }


    /**
     * 获取调度任务列表
     */
    private void startLoadRecord(int currentPage) {
        // The progress dialog is dismissed in onSuccessResponse, onFailedResponse or
        // onNeedReLogin.
        showCircleDialog();
        int mDispatchType = 0;
        // getSelectedTabPosition returns -1 while no tab is selected, and that case asks for
        // status 0, the same as the first tab.
        if (mTabLayout.getSelectedTabPosition() ==-1) {
            mDispatchType = 0;
        } else {
            mDispatchType = mTabLayout.getSelectedTabPosition();
        }
        // The result arrives in onSuccessResponse or onFailedResponse, with api set to this
        // endpoint.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.AnswerDispatchList, getDispatchListReq(mDispatchType, currentPage), GetDispatchListResp.class, this);
    }




    /**
     * 获取查询调度信息请求体
     */
    private GetDispatchListReq getDispatchListReq(int dispatchType, int mPageIndex) {
        // The trimmed keyword goes in as the title filter. A blank box sends an empty string, and
        // the dispatch number filter is always sent empty.
        String searchContent = mEtSearch.getText().toString().trim();
        GetDispatchListReq getDispatchListReq = new GetDispatchListReq();
        // The stored account and password are sent in the body of every list request.
        getDispatchListReq.setAccount(PreferencesConfig.getLocalUserName());
        getDispatchListReq.setPassword(PreferencesConfig.getLocalUserPwd());
        // Page numbers start at 1, matching firstLoadData.
        getDispatchListReq.setPageindex(mPageIndex);
        getDispatchListReq.setStatus(dispatchType);
        getDispatchListReq.setPagesize(PAGE_SIZE);
        getDispatchListReq.setDistitle(searchContent);
        getDispatchListReq.setDispno("");
        return getDispatchListReq;
    }






    @Override
    @SuppressLint("DefaultLocale")
    public void onSuccessResponse(String api, Object respMessage, Object param) {
        // The finished request is cancelled by its api key before the response is used.
        OkGoHelper.cancelPost(api);
        dismissCircleDialog();

        if (respMessage instanceof GetDispatchListResp) {
            List<GetDispatchListResp.DataBean> dispatchList = new ArrayList<>();
            GetDispatchListResp getDispatchListResp = (GetDispatchListResp) respMessage;
            // This rounds the page count up. With 45 records, 45/20 = 2 with remainder 5, so there
            // are 3 pages. With 40 records there are exactly 2.
            totalPageIndex = getDispatchListResp.getCount() / PAGE_SIZE;
            totalPageIndex = (getDispatchListResp.getCount() % PAGE_SIZE == 0) ? totalPageIndex : (totalPageIndex + 1);
            // The unfinished count is capped at the text "99+". The conditional yields an Integer
            // or a String, so String.valueOf formats either one.
            mTvInProgressNum.setText(String.valueOf(getDispatchListResp.getIncomplete() > 99 ? "99+" : getDispatchListResp.getIncomplete()));
            mTvTotalNum.setText(String.format("数量：%d", getDispatchListResp.getCount()));
            List<GetDispatchListResp.DataBean> disList = getDispatchListResp.getDisdata();
            // mAllList has not been cleared yet at this point. The toast therefore shows only when
            // the returned page is empty and no rows were already listed.
            if ((disList == null || disList.isEmpty()) && mAllList.size() == 0) {
                ToastorUtils.getInstance().showSingletonToast("没有查询到记录");
            } else {
                LogThread.getInstance().write("disList size:", "size:" + totalPageIndex);
                if (disList != null) {
                    dispatchList.addAll(disList);
                }
            }
            // dispatchList is never null. An empty page still clears mAllList on refresh, and on
            // a load it reports 0 new items.
            setRefreash(dispatchList);

        }
    }


    /**
     * 根据响应返回的结果设置刷新和加载的过程情况
     */
    private void setRefreash(List<GetDispatchListResp.DataBean> vehicleList) {
        // isRefresh still holds the value set when the request was started, by firstLoadData or by
        // the pull-up listener.
        if (isRefresh) {
            // 刷新的时候，清空原有的数据列表，再添加新的数据
            mAllList.clear();
            if (vehicleList != null && vehicleList.size() != 0) {
                mAllList.addAll(vehicleList);
            }
            // Ends the pull-down indicator after the list has been replaced.
            mRvAll.completeRefresh();
        } else {
            // 加载数据的时候，继续添加数据
            if (vehicleList != null && vehicleList.size() != 0) {
                mAllList.addAll(vehicleList);
            }
            // Passes the number of rows this page added so the view can finish the pull-up. An
            // empty page reports 0.
            mRvAll.completeLoad(vehicleList.size());
        }
    }

    @Override
    public void onFailedResponse(String api, String failedMsg, Object param) {
        LogThread.getInstance().write("onFailedResponse:", api + ", " + failedMsg);
        OkGoHelper.cancelPost(api);
        dismissCircleDialog();
        // A failed refresh leaves the old rows in place. A failed load undoes the page increment
        // from the pull-up listener, so the next pull asks for the same page again.
        if (isRefresh) {
            mRvAll.completeRefresh();
        } else {
            mCurrentPage = mCurrentPage - 1;
            mRvAll.completeLoad(0);
        }
        ToastorUtils.getInstance().showSingletonToast(failedMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog in case a request is still pending when the activity goes
        // away.
        dismissCircleDialog();
        if (mAllList != null) {
            mAllList.clear();
        }
        if (mReLoginDialog != null) {
            mReLoginDialog.cancel();
        }

    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        // The dialog and its listener are built once. Later expiries only show it again.
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this,
                    new WarnDialog.ClickBtnListener() {
                        @Override
                        public void onClickRightBtn() {
                        }

                        @Override
                        public void onClickLeftBtn(String code) {
                            // Confirming marks the user as logged out, opens the login page with
                            // the logout intent type, and closes this list. The right button does
                            // nothing.
                            PreferencesConfig.setLoginStatus(false);
                            Intent intent = new Intent(DispatchManageActivity.this,
                                    LoginActivity.class);
                            intent.putExtra("intentType", "logout");
                            startActivity(intent);
                            finish();
                        }
                    });
        }
        // The third argument is an empty string for the right button's text.
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }


    /**
     * 刷新调度任务列表事件
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void updateDispatchList(RxUpdateDispatchList updateDispatchList) {
        // A bus event delivered on the main thread reloads page 1 using the tab and keyword that
        // are currently set.
        firstLoadData();

    }


    /**
     * 按返回键时返回结果并关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets RESULT_OK and finishes the activity; other keys go to the default handling.
        // Returning false leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
