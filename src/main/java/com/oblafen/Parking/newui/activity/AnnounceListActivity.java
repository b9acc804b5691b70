/*
 * Lists announcements in pages of 20 with pull-to-refresh and load-more, and opens
 * AnnounceDetailActivity for a tapped row. A refresh goes back to page 1 and its reply replaces
 * mList, while a load-more asks for the next page and its reply is appended. The isRefresh flag,
 * set before each request, tells the reply callbacks which case they are handling. Requests carry
 * only the token and the paging values, and failures and login expiry are handled as in
 * AlarmMsgActivity.
 */
package com.oblafen.Parking.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.oblafen.Parking.net.reqMessage.GetNoticeListReq;
import com.oblafen.Parking.net.responseMessage.GetNoticeListResp;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.ArrayList;
import java.util.List;

public class AnnounceListActivity extends BaseActivity implements OkGoHelper.OnRequestListener {

    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.rvAll)
    PullToLoadRecyclerView mRvAll;
    /**
     * Rows shown by the list; the adapter is built over this same object, and the activity only
     * clears it and adds to it, never reassigns it.
     */
    private ArrayList<GetNoticeListResp.NoticeListBean.ResultListBean> mList = new ArrayList<>();

    /**
     * One-based number of the last page asked for; firstLoadData sets it to 1 and the load
     * listener moves it.
     */
    private int mCurrentPage;
    /**
     * Total page count from the latest successful reply; it stays 0 until the first reply arrives.
     */
    private int totalPageIndex;
    private static final int PAGE_SIZE = 20;
    /**
     * Set before each request so the reply callbacks can tell a refresh from a load-more.
     */
    private boolean isRefresh;
    private WarnDialog mReLoginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce_list);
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
        firstLoadData();
    }

    private void firstLoadData() {
        mCurrentPage = 1;
        isRefresh = true;
        startLoadRecord(mCurrentPage);
    }

    /**
     * Shows the progress dialog and posts the request with this activity as listener; each of the
     * three callbacks dismisses the dialog.
     */
    private void startLoadRecord(int startIndex) {
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetNoticeList, getNoticeListReq(startIndex), GetNoticeListResp.class, this);
    }

    private GetNoticeListReq getNoticeListReq(int startIndex) {
        GetNoticeListReq req = new GetNoticeListReq();
        req.setToken(NetCacheConfig.token);
        req.setPageIndex(String.valueOf(startIndex));
        req.setPageSize(String.valueOf(PAGE_SIZE));
        return req;
    }

    private void initRecyclerView(PullToLoadRecyclerView recyclerView, final ArrayList<GetNoticeListResp.NoticeListBean.ResultListBean> list) {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SimpleAdapter<GetNoticeListResp.NoticeListBean.ResultListBean>(this, list, R.layout.item_announce) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, GetNoticeListResp.NoticeListBean.ResultListBean data) {
                LogThread.getInstance().write("onMultiClick", data.toString());
                ((TextView) holder.getView(R.id.tvTitle)).setText(data.getTitle());
                ((TextView) holder.getView(R.id.tvContent)).setText(data.getDetail());
                ((TextView) holder.getView(R.id.tvTime)).setText(data.getBeginTime());
            }
        });

        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The tapped bean itself is handed to the detail screen, which only reads it and
                // makes no request of its own.
                AnnounceDetailActivity.startActivity(AnnounceListActivity.this, mList.get(position));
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
                // Example: with totalPageIndex 2 and page 2 already shown, the end toast appears
                // and the loader closes with 0 rows; before the first reply totalPageIndex is 0,
                // so this branch is taken as well.
                if (mCurrentPage >= totalPageIndex) {
                    ToastorUtils.getInstance().showSingletonToast("数据已经加载到底了");
                    recyclerView.completeLoad(0);
                } else {
                    isRefresh = false;
                    // The page number is raised before the reply and is rolled back if the
                    // request fails.
                    mCurrentPage++;
                    startLoadRecord(mCurrentPage);
                }
            }
        });
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (respMessage instanceof GetNoticeListResp) {
            GetNoticeListResp resp = (GetNoticeListResp) respMessage;
            // The total is taken from every reply, so the end check in the load listener uses the
            // latest count.
            totalPageIndex = resp.getNoticeList().getTotalPage();
            List<GetNoticeListResp.NoticeListBean.ResultListBean> resultList = resp.getNoticeList().getResultList();

            if (isRefresh) {
                // An empty refresh result clears the old rows so the empty view is shown.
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
     * load-more closes the loader with 0 rows and steps the page back; the message is shown as a
     * toast in both cases.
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
            // The dialog is built once and reused on later expiries.
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    mReLoginDialog.cancel();
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(AnnounceListActivity.this, LoginActivity.class);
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
