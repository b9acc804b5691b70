/*
 * Shows a paged list of blacklisted plate numbers from the server, filtered by a plate typed on a
 * popup plate keyboard, and lets the user delete entries or push them offline, one row at a time
 * or through a multi-select mode. Every request goes through OkGoHelper with this activity as the
 * listener, so list pages, deletes, pushes, failures and expired logins all come back to
 * onSuccessResponse, onFailedResponse or onNeedReLogin, which close the progress dialog.
 * mCurrentPage and mTotalPage are shared by the loader, the success handler and the load-more
 * callback. Delete and push each pass through a reused confirmation WarnDialog before the
 * comma-joined plates are posted, and a successful delete or push reloads from page one.
 */
package com.oblafen.Parking.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jimi_wu.ptlrecyclerview.Divider.BaseItemDecoration;
import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;
import com.oblafen.Parking.R;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.DelOrPushBlackListReq;
import com.oblafen.Parking.net.reqMessage.GetBlackListReq;
import com.oblafen.Parking.net.responseMessage.GetBlackListResp;
import com.oblafen.Parking.newui.adapter.BlackManageRvAdapter;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.util.TimeConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class BlackManageActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, OkGoHelper.OnRequestListener {

    /**
     * Request codes for startActivityForResult, so onActivityResult can tell which returning
     * screen produced a result.
     */
    private static final int REQUEST_CODE_ADD_BLACK = 100;
    private static final int REQUEST_CODE_EDIT_BLACK = 101;

    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.tvStartState)
    TextView mTvStartState;
    @BindView(R.id.tvStartDateLeft)
    TextView mTvStartDateLeft;
    @BindView(R.id.tvEndState)
    TextView mTvEndState;
    @BindView(R.id.tvEndDateLeft)
    TextView mTvEndDateLeft;
    @BindView(R.id.btnSearch)
    Button mBtnSearch;
    @BindView(R.id.tvTotalNum)
    TextView mTvTotalNum;
    @BindView(R.id.rvAll)
    RecyclerView mRvAll;
    @BindView(R.id.layoutSearchCarNo)
    ConstraintLayout mLayoutSearchCarNo;
    @BindView(R.id.tvSelectAll)
    TextView mTvSelectAll;
    @BindView(R.id.tvCancelDelete)
    TextView mTvCancelDelete;
    @BindView(R.id.tvConfirmDelete)
    TextView mTvConfirmDelete;
    @BindView(R.id.tvPushToLocal)
    TextView mTvPushToLocal;
    @BindView(R.id.clBottom)
    ConstraintLayout mClBottom;
    @BindView(R.id.input_view)
    InputView mInputView;
    @BindView(R.id.tvSwitchCPH)
    TextView mTvSwitchCPH;
    @BindView(R.id.clTop)
    ConstraintLayout mClTop;
    private PopupKeyboard mPopupKeyboard;

    private BlackManageRvAdapter mRvAdapter;

    /**
     * Next page to request, counting from 1. firstLoadData resets it to 1 and each successful list
     * response adds one, so after page N loads it holds N + 1.
     */
    private int mCurrentPage = 0;
    /**
     * Total page count from the latest list response, compared against mCurrentPage in
     * onLoadMoreRequested.
     */
    private int mTotalPage = 0;
    /**
     * Records whether the plate keyboard is in new-energy mode; this class only writes it, in the
     * lock-type proxy.
     */
    private boolean newEnergyType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_manage);
        ButterKnife.bind(this);
        initView();
        // initView must run first, because the request reads mInputView's number and the response
        // fills mRvAdapter, and both are set up there.
        firstLoadData();
    }

    protected void initView() {
        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {
                Intent secondIntent = new Intent(BlackManageActivity.this, AddBlackCarActivity.class);
                startActivityForResult(secondIntent, REQUEST_CODE_ADD_BLACK);
            }
        });
        // The date labels default to the previous seven days through today; getBlackListReq sends
        // only token, key, plate and paging, so these dates do not filter the query.
        mTvStartState.setText(TimeConvertUtils.getPrev7DaysDate());
        mTvEndState.setText(TimeConvertUtils.getCurrentDate());
        initRv();
        initCPHInputView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an add returns OK, the list reloads from page one and delete mode is left, so no
        // stale checks survive the reload.
        if (requestCode == REQUEST_CODE_ADD_BLACK && resultCode == Activity.RESULT_OK) {
            firstLoadData();
            exitDeleteMode();
        } else if (requestCode == REQUEST_CODE_EDIT_BLACK && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                BlackBean blackBean = data.getParcelableExtra("BlackBean");
                int position = data.getIntExtra("position", 0);
                if (blackBean != null) {
                    mRvAdapter.setData(position, blackBean);
                    mRvAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Attaches the popup plate keyboard to mInputView and binds mTvSwitchCPH as the toggle between
     * normal and new-energy plates.
     */
    private void initCPHInputView() {
        mPopupKeyboard = new PopupKeyboard(this);
        mPopupKeyboard.attach(mInputView, this);
        boolean mHideOKKey = false;
        // Passing false keeps the keyboard's OK key visible.
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(mHideOKKey);
        mPopupKeyboard.getController()
                .addOnInputChangedListener(new OnInputChangedListener() {
                    @Override
                    public void onChanged(String number, boolean isCompleted) {
                    }

                    @Override
                    public void onCompleted(String number, boolean isAutoCompleted) {
                        // An auto-completed plate toggles the keyboard only when the last field is
                        // selected. A manual completion toggles it whatever field is selected.
                        if (isAutoCompleted) {
                            if (mInputView.isLastFieldViewSelected()) {
                                if (mPopupKeyboard.isShown()) {
                                    mPopupKeyboard.dismiss(BlackManageActivity.this);
                                } else {
                                    mPopupKeyboard.show(BlackManageActivity.this);
                                }
                            }
                        } else {
                            if (mPopupKeyboard.isShown()) {
                                mPopupKeyboard.dismiss(BlackManageActivity.this);
                            } else {
                                mPopupKeyboard.show(BlackManageActivity.this);
                            }
                        }
                    }
                })
                .setDebugEnabled(false)
                .bindLockTypeProxy(new KeyboardInputController.TextViewProxyImpl(mTvSwitchCPH) {
                    @Override
                    public void onNumberTypeChanged(boolean isNewEnergyType) {
                        super.onNumberTypeChanged(isNewEnergyType);
                        if (isNewEnergyType) {
                            mTvSwitchCPH.setText("+\n新能源");
                        } else {
                            mTvSwitchCPH.setText("+\n普通");
                        }
                        newEnergyType = isNewEnergyType;
                    }
                });
    }

    /**
     * Every fresh query starts at page one, and the success handler relies on page 1 to replace
     * rather than append.
     */
    private void firstLoadData() {
        mCurrentPage = 1;
        startLoadRecord(mCurrentPage);
    }

    public void initRv() {
        // Sets up the list, its empty view and the three row listeners, and registers this
        // activity for load-more paging.
        mRvAll.setLayoutManager(new LinearLayoutManager(this));
        mRvAll.addItemDecoration(new BaseItemDecoration(this, R.color.color_f2));
        mRvAll.setHasFixedSize(true);
        mRvAdapter = new BlackManageRvAdapter(R.layout.item_black_card);
        mRvAll.setAdapter(mRvAdapter);
        // The inflated empty view is shown by the adapter whenever it holds no rows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        mRvAdapter.setEmptyView(emptyView);
        mRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BlackBean data = mRvAdapter.getItem(position);
                // getItem can return null for a position outside the data, so the click is ignored
                // in that case.
                if (data == null) {
                    return;
                }

                // Single-row delete and push wrap the row in a one-element list, so they go
                // through the same confirmation path as a batch.
                if (view.getId() == R.id.filedVehicleDelete) {
                    List<BlackBean> list = new ArrayList<>();
                    list.add(data);
                    deleteBlackList(list);
                } else if (view.getId() == R.id.filedVehicleEdit) {
                    Intent intent = new Intent(BlackManageActivity.this, AddBlackCarActivity.class);
                    // The bean and its adapter position go to the add/edit screen; they match the
                    // extras that onActivityResult reads back.
                    intent.putExtra("BlackBean", data);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, REQUEST_CODE_ADD_BLACK);
                } else if (view.getId() == R.id.ivPushLocal) {
                    List<BlackBean> list = new ArrayList<>();
                    list.add(data);
                    pushBlackList(list);
                }
            }
        });
        mRvAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press enters multi-select and shows the bottom action bar. Returning
                // false does not mark the long press as consumed.
                mRvAdapter.switchDeleteMode(true);
                mClBottom.setVisibility(View.VISIBLE);
                return false;
            }
        });
        mRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BlackBean item = mRvAdapter.getItem(position);
                // Taps toggle a row's check only in delete mode. The counters refresh on every tap
                // anyway; with three rows checked, the labels read 删除(3) and 推送到线下(3).
                if (item != null && mRvAdapter.isInDeleteMode()) {
                    item.isChecked = !item.isChecked;
                    mRvAdapter.notifyItemChanged(position);
                }
                mTvConfirmDelete.setText(String.format("删除(%d)", getCheckedCount()));
                mTvPushToLocal.setText(String.format("推送到线下(%d)", getCheckedCount()));
            }
        });
        // Scrolling to the end calls onLoadMoreRequested on this activity.
        mRvAdapter.setOnLoadMoreListener(this, mRvAll);
    }

    @OnClick({R.id.btnSearch, R.id.tvCancelDelete, R.id.tvConfirmDelete, R.id.tvPushToLocal, R.id.tvSelectAll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSearch:
                // Search re-queries from page one with the currently typed plate and drops any
                // selection.
                firstLoadData();
                exitDeleteMode();
                break;
            case R.id.tvCancelDelete:
                exitDeleteMode();
                break;
            case R.id.tvConfirmDelete:
                confirmDelete();
                break;
            case R.id.tvPushToLocal:
                confirmPush();
                break;
            case R.id.tvSelectAll:
                switchSelectAll();
                break;
        }
    }

    private void startLoadRecord(int startIndex) {
        // The progress dialog opened here is closed in whichever response callback runs.
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetBlackList, getBlackListReq(startIndex), GetBlackListResp.class, this);
    }

    private GetBlackListReq getBlackListReq(int startIndex) {
        GetBlackListReq req = new GetBlackListReq();
        req.setToken(NetCacheConfig.token);
        req.setKey(NetCacheConfig.parkingKey);
        req.setCarNo(mInputView.getNumber());
        req.setPageIndex(startIndex);
        // A page holds twice the shared per-page record size.
        req.setPageSize(NetCacheConfig.RECORD_EACHPAGE_SIZE * 2);
        return req;
    }

    @SuppressLint("DefaultLocale")
    private void switchSelectAll() {
        List<BlackBean> data = mRvAdapter.getData();
        if (mTvSelectAll.getText().toString().equals("全选")) {
            for (BlackBean datum : data) {
                datum.isChecked = true;
            }
            mTvSelectAll.setText("反选");
        } else {
            for (BlackBean datum : data) {
                datum.isChecked = false;
            }
            mTvSelectAll.setText("全选");
        }
        mRvAdapter.notifyDataSetChanged();
        mTvConfirmDelete.setText(String.format("删除(%d)", getCheckedCount()));
        mTvPushToLocal.setText(String.format("推送到线下(%d)", getCheckedCount()));
    }

    private void confirmDelete() {
        // An empty selection only shows a toast, so the confirmation dialog never opens with a
        // count of 0.
        if (getCheckedCount() == 0) {
            showToast("请选择要删除的数据");
            return;
        }
        deleteBlackList(getCheckedList());
    }

    private void confirmPush() {
        if (getCheckedCount() == 0) {
            showToast("请选择要推送的数据");
            return;
        }

        pushBlackList(getCheckedList());
    }

    /**
     * Clears every check so getCheckedCount returns 0 afterwards. It resets the labels to their
     * count-free text and hides the bottom bar.
     */
    private void exitDeleteMode() {
        for (BlackBean bean : mRvAdapter.getData()) {
            bean.isChecked = false;
        }
        mRvAdapter.switchDeleteMode(false);
        mTvSelectAll.setText("全选");
        mTvConfirmDelete.setText("删除");
        mTvPushToLocal.setText("推送到线下");
        mClBottom.setVisibility(View.GONE);
    }

    /**
     * Counts checked rows across all rows loaded so far, not just the visible ones.
     */
    private int getCheckedCount() {
        int count = 0;
        for (BlackBean bean : mRvAdapter.getData()) {
            if (bean.isChecked) {
                count++;
            }
        }
        return count;
    }

    /**
     * Collects the checked rows in adapter order. This same list is what the delete and push
     * dialogs receive.
     */
    private List<BlackBean> getCheckedList() {
        List<BlackBean> checkedList = new ArrayList<>();
        for (BlackBean bean : mRvAdapter.getData()) {
            if (bean.isChecked) {
                checkedList.add(bean);
            }
        }
        return checkedList;
    }

    @SuppressLint("DefaultLocale")
    private void deleteBlackList(List<BlackBean> data) {

        if (mDeleteListDialog == null) {
            mDeleteListDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {

                }

                @Override
                public void onClickLeftBtn(List<BlackBean> beans) {
                    // The dialog closes before the request starts, so a second tap cannot resend
                    // the same list.
                    mDeleteListDialog.cancel();
                    deleteFieldVehicleList(beans);
                }

                @Override
                public void onClickRightBtn() {

                }
            });
        }

        mDeleteListDialog.setInnerBlackList(data);
        mDeleteListDialog.show(String.format("是否确定删除选中的%d个车牌？", data.size()), "确 定", "取 消");

    }

    /**
     * Joins the plates with commas and no trailing comma, so plates A, B and C become "A,B,C". A
     * null or empty list sends an empty string.
     */
    private void deleteFieldVehicleList(List<BlackBean> data) {
        DelOrPushBlackListReq req = new DelOrPushBlackListReq();
        req.setToken(NetCacheConfig.token);
        req.setKey(NetCacheConfig.parkingKey);

        StringBuilder builder = new StringBuilder();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (i == data.size() - 1) {
                    builder.append(data.get(i).cph);
                } else {
                    builder.append(data.get(i).cph);
                    builder.append(",");
                }
            }
        }

        req.setCarNos(builder.toString());

        showCircleDialog();
        // The reply is parsed only as Object, so onSuccessResponse recognises a delete by its URL
        // and not by its type.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.DelBlackList, req, Object.class, this);
    }

    private WarnDialog mDeleteListDialog;
    private WarnDialog mPushListDialog;

    @SuppressLint("DefaultLocale")
    private void pushBlackList(List<BlackBean> data) {

        if (mPushListDialog == null) {
            mPushListDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                }

                @Override
                public void onClickLeftBtn(List<BlackBean> beans) {
                    mPushListDialog.cancel();
                    pushList(beans);
                }

                @Override
                public void onClickRightBtn() {

                }
            });
        }

        mPushListDialog.setInnerBlackList(data);
        mPushListDialog.show(String.format("是否确定推送选中的%d个黑名单车牌到线下？", data.size()), "确 定", "取 消");

    }

    /**
     * Builds the same comma-joined plate string as deleteFieldVehicleList and posts it to the push
     * endpoint.
     */
    private void pushList(List<BlackBean> data) {
        DelOrPushBlackListReq req = new DelOrPushBlackListReq();
        req.setToken(NetCacheConfig.token);
        req.setKey(NetCacheConfig.parkingKey);

        StringBuilder builder = new StringBuilder();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (i == data.size() - 1) {
                    builder.append(data.get(i).cph);
                } else {
                    builder.append(data.get(i).cph);
                    builder.append(",");
                }
            }
        }
        req.setCarNos(builder.toString());

        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.PushBlackList, req, Object.class, this);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // The post for this URL is cancelled and the progress dialog closed before any branch
        // runs, so both happen for list, delete and push replies alike.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (respMessage instanceof GetBlackListResp) {
            List<BlackBean> blackList = new ArrayList<>();
            GetBlackListResp resp = (GetBlackListResp) respMessage;
            if (resp.getCarBlackList() != null) {
                // The count label shows the server's total record count, not the number of rows
                // loaded.
                mTvTotalNum.setText(String.format("数量：%d", resp.getCarBlackList().getTotalRecord()));
                mTotalPage = resp.getCarBlackList().getTotalPage();
                List<GetBlackListResp.CarBlackListBean.ResultListBean> resultList = resp.getCarBlackList().getResultList();
                // Each server row maps to a new BlackBean whose isChecked defaults to false. A
                // null or empty result list gives an empty page.
                if (resultList != null && resultList.size() != 0) {
                    for (int i = 0; i < resultList.size(); i++) {
                        BlackBean blackBean = new BlackBean();
                        blackBean.startTime = resultList.get(i).getBlackList_BeginTime();
                        blackBean.endTime = resultList.get(i).getBlackList_EndTime();
                        blackBean.cph = resultList.get(i).getCarNo();
                        blackBean.remark = resultList.get(i).getBlackList_Remark();
                        blackBean.userName = resultList.get(i).getBlackList_UserName();
                        blackBean.phone = resultList.get(i).getBlackList_Phone();
                        blackList.add(blackBean);
                    }
                }
            }
            // Page 1 replaces the adapter data and later pages append to it. With a total of 3
            // pages, loading pages 1, 2 and 3 leaves mCurrentPage at 4.
            if (mCurrentPage == 1) {
                mRvAdapter.getData().clear();
                mRvAdapter.setNewData(blackList);
            } else {
                mRvAdapter.addData(blackList);
            }
            // loadMoreComplete runs even for page 1, so the adapter's load-more footer returns to
            // idle after a fresh query as well.
            mRvAdapter.loadMoreComplete();
            mCurrentPage++;
        }

        // Delete and push successes are recognised by URL, shown as a toast, and followed by a
        // reload from page one so removed plates disappear.
        if (url.contains(NetCacheConfig.DelBlackList)) {
            showToast("删除成功");
            firstLoadData();
        }

        if (url.contains(NetCacheConfig.PushBlackList)) {
            showToast("推送成功");
            firstLoadData();
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (url.contains(NetCacheConfig.GetBlackList)) {
            mRvAdapter.loadMoreFail();
        }
        showToast(failedMessage);
    }

    private WarnDialog mReLoginDialog = null;

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    PreferencesConfig.setLoginStatus(false);
                    mReLoginDialog.cancel();
                    Intent intent = new Intent(BlackManageActivity.this, LoginActivity.class);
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

    /**
     * Row model for the list. It is Parcelable so a row can travel to the add/edit screen and back
     * through Intent extras.
     */
    public static class BlackBean implements Parcelable {
        public String cph; // 车牌
        public String startTime; // 开始时间
        public String endTime; // 结束时间
        public String remark; // 备注
        public String userName; // 用户名
        public String phone; // 电话

        @Override
        public String toString() {
            return "BlackBean{" +
                    "cph='" + cph + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", remark='" + remark + '\'' +
                    ", userName='" + userName + '\'' +
                    ", phone='" + phone + '\'' +
                    ", isChecked=" + isChecked +
                    '}';
        }

        /**
         * Selection flag for multi-select mode. It is also written to the parcel, so a bean that
         * comes back from editing keeps its checked state.
         */
        public boolean isChecked; // 是否在选择删除模式被选中

        public BlackBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, with the boolean stored as
         * one byte. Reordering or adding a field requires the same change in both places.
         */
        protected BlackBean(Parcel in) {
            cph = in.readString();
            startTime = in.readString();
            endTime = in.readString();
            remark = in.readString();
            userName = in.readString();
            phone = in.readString();
            isChecked = in.readByte() != 0;
        }

        public static final Creator<BlackBean> CREATOR = new Creator<BlackBean>() {
            @Override
            public BlackBean createFromParcel(Parcel in) {
                return new BlackBean(in);
            }

            @Override
            public BlackBean[] newArray(int size) {
                return new BlackBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(cph);
            parcel.writeString(startTime);
            parcel.writeString(endTime);
            parcel.writeString(remark);
            parcel.writeString(userName);
            parcel.writeString(phone);
            parcel.writeByte((byte) (isChecked ? 1 : 0));
        }
    }

    /**
     * Closes the popup keyboard only when it exists and is showing, so it is harmless to call
     * before initCPHInputView or after the keyboard is hidden.
     */
    public void dismissKeyViewWhenBack() {
        if (mPopupKeyboard != null && mPopupKeyboard.isShown()) {
            mPopupKeyboard.dismiss(this);
        }
    }

    /**
     * 点击键盘外部收起键盘
     *
     * @param ev ev
     * @return dispatchTouchEvent
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard is dismissed only when no view consumed the touch, which means a tap on
        // empty space outside the input.
        boolean result = super.dispatchTouchEvent(ev);
        if (!result) {
            dismissKeyViewWhenBack();
        }
        return result;
    }

    @Override
    public void onLoadMoreRequested() {
        // Stops paging once the next page exceeds the total: with mTotalPage 3 and mCurrentPage 4,
        // load-more is disabled and a toast says the end is reached. Otherwise the next page is
        // requested.
        if (mCurrentPage > mTotalPage) {
            showToast("数据已经加载到底了");
            mRvAdapter.setEnableLoadMore(false);
            mRvAdapter.loadMoreComplete();
        } else {
            startLoadRecord(mCurrentPage);
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard and progress dialog are closed on destroy so neither outlives the activity
        // window.
        super.onDestroy();
        dismissKeyViewWhenBack();
        dismissCircleDialog();
    }
}
