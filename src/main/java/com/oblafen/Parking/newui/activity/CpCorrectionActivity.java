/*
 * Shows a paged list of plate-correction records for one park and status filter, and lets the user
 * confirm, correct or close each record through server requests. The park spinner, the status
 * spinner, the search button and pull-to-refresh all go through firstLoadData, which clears the
 * list and requests page 1. Pull-to-load asks for the next page until mCurrentPage reaches the
 * page count from the last reply. Every reply comes back to this activity's
 * OkGoHelper.OnRequestListener callbacks. List replies are matched by response type and either
 * replace or append rows, as chosen by the shared isRefresh flag. Each action reply reloads page
 * 1, and a plate correction goes through a separate detail activity, with the record held in
 * mCpCorrectData until its result arrives.
 */
package com.oblafen.Parking.newui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jimi_wu.ptlrecyclerview.Divider.BaseItemDecoration;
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
import com.oblafen.Parking.net.reqMessage.CarNoConfirmReq;
import com.oblafen.Parking.net.reqMessage.CarNoCorrectReq;
import com.oblafen.Parking.net.reqMessage.CarNoDeleteReq;
import com.oblafen.Parking.net.reqMessage.GetCarCorrectionListReq;
import com.oblafen.Parking.net.responseMessage.ConfirmCpResp;
import com.oblafen.Parking.net.responseMessage.GetCarCorrectListResp;
import com.oblafen.Parking.utils.ImageLoader;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.ShowImageDialog;
import com.oblafen.Parking.view.VehicleKeyboardPop;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.Parking.view.spinner.NiceSpinner;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.http.resp.ParkBean;

import java.util.ArrayList;
import java.util.List;

import view.SelectorDialog;

public class CpCorrectionActivity
        extends BaseActivity
        implements OkGoHelper.OnRequestListener {
    /**
     * One-based number of the page last requested. Load-more raises it before sending, and a
     * failed load-more lowers it again.
     */
    private int mCurrentPage;
    /**
     * True while the pending list request is a page-1 reload and false for load-more. The
     * callbacks read it to choose between replacing and appending rows, and between ending the
     * refresh indicator and ending the load indicator.
     */
    private boolean isRefresh;
    /**
     * Backing list handed to the adapter in initRecyclerView. firstLoadData clears it and list
     * replies fill it, so every change shows up in the rows.
     */
    private ArrayList<GetCarCorrectListResp.CarCorrectionListBean.ResultListBean> mList = new ArrayList<>();
    private static final int PAGE_SIZE = 20;


    /**
     * Page count from the last list reply. It stays 0 until a reply arrives, so a pull-to-load
     * before that stops at the end check.
     */
    private int totalPageIndex;

    /**
     * Park key sent with every request. It stays null when the park cache is empty.
     */
    private String mSelectedParkKey;
    private WarnDialog mReLoginDialog;
    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.nsPark)
    NiceSpinner mNsPark;
    @BindView(R.id.nsState)
    NiceSpinner mNsState;
    @BindView(R.id.etCarNo)
    EditText mEtCarNo;
    @BindView(R.id.btnSearch)
    Button mBtnSearch;
    @BindView(R.id.recyclerView)
    PullToLoadRecyclerView mRecyclerView;
    @BindView(R.id.tvTotalNum)
    TextView mTvTotalNum;
    /**
     * Position selected in the status spinner. It is sent as the status filter and also decides
     * whether rows show action buttons.
     */
    private int mStatusIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_correction);
        // Binding must happen before initView and initData, since both use the bound views right
        // away.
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
        initRecyclerView(mRecyclerView, mList);
        // The system keyboard is kept off this field so that only the plate keyboard popup below
        // edits it.
        mEtCarNo.setShowSoftInputOnFocus(false);
        mEtCarNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    disableShowSoftInput(mEtCarNo);
                    // Each time the field gains focus, a new plate keyboard popup is built, bound
                    // to mEtCarNo and shown under it.
                    VehicleKeyboardPop keyboardPop = new VehicleKeyboardPop.Builder(CpCorrectionActivity.this)
                            .bindEditText(mEtCarNo)
                            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .show(mEtCarNo);

                    keyboardPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // pop消失时必须要更改掉edittext的焦点
                            mEtCarNo.setFocusable(false);
                            mEtCarNo.setFocusableInTouchMode(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks the input method to show the keyboard for et and then at once hides any keyboard
     * attached to et's window, so none stays visible when the popup opens.
     */
    public void disableShowSoftInput(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    private void initData() {
        final List<String> parkNames = new ArrayList<>();
        // Park keys are kept by spinner position, so two parks with the same name keep their own
        // keys.
        final List<String> parkKeys = new ArrayList<>();
        // Names and keys are filled from the same cached list in the same order, so a spinner
        // position indexes both lists.
        for (ParkBean bean : NetCacheConfig.mParkBeans) {
            parkNames.add(bean.getParkName());
            parkKeys.add(bean.getParkKey());
        }
        mNsPark.attachDataSource(parkNames);
        mNsPark.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mSelectedParkKey = parkKeys.get(position);
                // Picking a park reloads from page 1, with the current plate text and status
                // filter.
                firstLoadData();
            }
        });
        // The order here matters, because the selected position becomes the status value sent to
        // the server ("0" to "4") and is checked in onBindViewHolder.
        List<String> stateList = new ArrayList<>();
        stateList.add("未处理");
        stateList.add("已处理");
        stateList.add("已作废");
        stateList.add("AI转人工");
        stateList.add("误识别");
        mNsState.attachDataSource(stateList);
        mNsState.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Changing the state records the index and reloads the list from page 1 with the
                // new filter.
                mStatusIndex = position;
                firstLoadData();
            }
        });

        // With an empty NetCacheConfig.mParkBeans no park is selected and nothing is loaded.
        if (!parkKeys.isEmpty()) {
            // The first park is preselected and loaded at once, so the screen opens with data
            // without a spinner tap.
            mSelectedParkKey = parkKeys.get(0);
            firstLoadData();
        }
    }

    private void initRecyclerView(PullToLoadRecyclerView recyclerView,
            final ArrayList<GetCarCorrectListResp.CarCorrectionListBean.ResultListBean> list) {

        // Shown by the list whenever it has no rows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SimpleAdapter<GetCarCorrectListResp.CarCorrectionListBean.ResultListBean>(this, list,
                R.layout.item_cp_correction) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final GetCarCorrectListResp.CarCorrectionListBean.ResultListBean data) {
                // Each bound record is written to the log thread.
                LogThread.getInstance().write("onMultiClick", data.toString());
                ((TextView) holder.getView(R.id.carInCPH)).setText(data.getCC_CarNo());
                ((TextView) holder.getView(R.id.tvParkingName)).setText(data.getCC_ParkName());
                ((TextView) holder.getView(R.id.tvInOrder)).setText(data.getCC_OrderNo());
                ((TextView) holder.getView(R.id.tvRemark)).setText(data.getCC_Remark());
                // The branch follows the current filter, not a field of the row. For positions 0
                // and 3 ("未处理", "AI转人工") rows show the confirm, edit and delete icons and the
                // waiting time. For 1, 2 and 4 the icons are hidden and the remark is shown under
                // the "处理结果" label.
                if (mStatusIndex != 0 && mStatusIndex != 3) {
                    ((ImageView) holder.getView(R.id.ivOk)).setVisibility(View.GONE);
                    ((ImageView) holder.getView(R.id.ivEdit)).setVisibility(View.GONE);
                    ((ImageView) holder.getView(R.id.ivDelete)).setVisibility(View.GONE);
                    ((TextView) holder.getView(R.id.tvWaitingTime)).setText(data.getCC_Remark());
                    ((TextView) holder.getView(R.id.tvWaitingTimeStart)).setText("处理结果");
                } else {
                    ((ImageView) holder.getView(R.id.ivOk)).setVisibility(View.VISIBLE);
                    ((ImageView) holder.getView(R.id.ivEdit)).setVisibility(View.VISIBLE);
                    ((ImageView) holder.getView(R.id.ivDelete)).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.tvWaitingTime)).setText(data.getWaitTime());
                    ((TextView) holder.getView(R.id.tvWaitingTimeStart)).setText("等待时长");
                }
                // The entry photo URL is loaded into the thumbnail, with no_picture_icon passed as
                // the default drawable.
                ImageLoader.loadImage(data.getCC_EnterIMG(), (ImageView) holder.getView(R.id.carInPic), R.drawable.no_picture_icon);
                ((ImageView) holder.getView(R.id.carInPic)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the thumbnail opens the same entry image in a larger dialog.
                        new ShowImageDialog(CpCorrectionActivity.this, data.getCC_EnterIMG()).show();
                    }
                });

                ((ImageView) holder.getView(R.id.ivOk)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showConfirmDialog(data);
                    }
                });

                ((ImageView) holder.getView(R.id.ivEdit)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCpCorrectDialog(data);
                    }
                });

                ((ImageView) holder.getView(R.id.ivDelete)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteDialog(data);
                    }
                });
            }
        });

        // Pull-to-refresh drops the loaded pages and starts again from page 1.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                firstLoadData();
            }
        });

        recyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {

                // Example: with totalPageIndex 3, the pulls request pages 2 and 3. The next pull
                // finds 3 >= 3 and only shows the end toast.
                if (mCurrentPage >= totalPageIndex) {
                    ToastorUtils.getInstance().showSingletonToast("数据已经加载到底了");
                    // Passing 0 ends the loading indicator without adding rows.
                    recyclerView.completeLoad(0);
                } else {
                    // isRefresh is cleared before the request goes out so that the reply appends
                    // rather than replaces.
                    isRefresh = false;
                    mCurrentPage++;
                    startLoadRecord(mCurrentPage);
                }

            }
        });

        recyclerView.addItemDecoration(new BaseItemDecoration(this, R.color.color_f2));
    }

    /**
     * Asks the user to confirm closing the record, showing its plate and entry order number. Only
     * the positive button sends the delete request.
     */
    private void showDeleteDialog(GetCarCorrectListResp.CarCorrectionListBean.ResultListBean data) {
        SelectorDialog mSelectorDialog = new SelectorDialog.Builder(this)
                .setTitle("车辆误识别即将进行关闭场内记录处理,请确认订单信息")
                .setMessage("车牌号：" + data.getCC_CarNo() + "\n入场订单：" + data.getCC_OrderNo())
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toDeleteCp(data);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        mSelectorDialog.show();
    }

    /**
     * Asks the user to confirm the record's plate and entry order. Only the positive button sends
     * the confirm request.
     */
    private void showConfirmDialog(GetCarCorrectListResp.CarCorrectionListBean.ResultListBean data) {
        SelectorDialog mSelectorDialog = new SelectorDialog.Builder(this)
                .setTitle("确认订单信息")
                .setMessage("车牌号：" + data.getCC_CarNo() + "\n入场订单：" + data.getCC_OrderNo())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toConfirmCp(data);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        mSelectorDialog.show();
    }

    /**
     * Record whose correction is pending in the detail screen. onActivityResult reads it and
     * clears it after sending the correction.
     */
    private GetCarCorrectListResp.CarCorrectionListBean.ResultListBean mCpCorrectData;

    public void showCpCorrectDialog(GetCarCorrectListResp.CarCorrectionListBean.ResultListBean data) {
        mCpCorrectData = data;
        // The detail screen starts with the current plate and returns the new one under the
        // "newCph" extra.
        CpCorrectionDetailActivity.startActivityForResult(this, data.getCC_CarNo(), REQUEST_CODE_CP_CORRECT);
    }

    private static final int REQUEST_CODE_CP_CORRECT = 111;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data sends nothing, and mCpCorrectData is kept until
        // the next edit tap overwrites it.
        if (requestCode == REQUEST_CODE_CP_CORRECT && resultCode == RESULT_OK && data != null) {
            String newCph = data.getStringExtra("newCph");
            if (mCpCorrectData != null) {
                // The new plate is sent even if the "newCph" extra is missing, in which case it is
                // null.
                toCorrectCph(mCpCorrectData, newCph);
                mCpCorrectData = null;
            }
        }
    }

    /**
     * Builds a confirm request from the park key, session token, plate and correction number. The
     * reply reaches onSuccessResponse as a ConfirmCpResp, and the URL tells it apart from the
     * other actions.
     */
    private void toConfirmCp(GetCarCorrectListResp.CarCorrectionListBean.ResultListBean bean) {
        // 请求数据
        CarNoConfirmReq req = new CarNoConfirmReq();
        req.setKey(mSelectedParkKey);
        req.setToken(NetCacheConfig.token);
        req.setCarNo(bean.getCC_CarNo());
        req.setCarCorrectionNo(bean.getCarCorrection_No());

        OkGoHelper.postRequestObjectNew(NetCacheConfig.CarNoConfirm, req, ConfirmCpResp.class, this);
    }

    /**
     * Same request fields as confirm, posted to the delete endpoint, with the reply parsed as
     * ConfirmCpResp as well.
     */
    private void toDeleteCp(GetCarCorrectListResp.CarCorrectionListBean.ResultListBean bean) {
        CarNoDeleteReq req = new CarNoDeleteReq();
        req.setKey(mSelectedParkKey);
        req.setToken(NetCacheConfig.token);
        req.setCarNo(bean.getCC_CarNo());
        req.setCarCorrectionNo(bean.getCarCorrection_No());

        OkGoHelper.postRequestObjectNew(NetCacheConfig.CarNoDelete, req, ConfirmCpResp.class,
                this);
    }

    /**
     * Sends only the new plate with the correction number, not the old plate. The reply is parsed
     * as ConfirmCpResp and matched by URL.
     */
    private void toCorrectCph(GetCarCorrectListResp.CarCorrectionListBean.ResultListBean bean, String newCarNo) {
        CarNoCorrectReq carNoCorrectReq = new CarNoCorrectReq();
        carNoCorrectReq.setKey(mSelectedParkKey);
        carNoCorrectReq.setToken(NetCacheConfig.token);
        carNoCorrectReq.setNewCarNo(newCarNo);
        carNoCorrectReq.setCarCorrectionNo(bean.getCarCorrection_No());

        OkGoHelper.postRequestObjectNew(NetCacheConfig.CarNoCorrect, carNoCorrectReq,
                ConfirmCpResp.class, this);
    }

    /**
     * 第一次加载页面
     */
    private void firstLoadData() {
        // Rows are cleared before the request goes out, so the list stays empty if page 1 fails or
        // comes back empty.
        mList.clear();
        mCurrentPage = 1;
        isRefresh = true;
        startLoadRecord(mCurrentPage);
    }

    /**
     * 开始加载页面
     */
    private void startLoadRecord(int startIndex) {
        // The progress dialog is shown only for list requests. Both the success and the failure
        // callback dismiss it.
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetCarCorrectionList,
                getCarCorrectionListReq(startIndex), GetCarCorrectListResp.class, this);
    }

    private GetCarCorrectionListReq getCarCorrectionListReq(int startIndex) {
        GetCarCorrectionListReq getCarCorrectionListReq = new GetCarCorrectionListReq();
        getCarCorrectionListReq.setKey(mSelectedParkKey);
        getCarCorrectionListReq.setToken(NetCacheConfig.token);
        // The plate filter is trimmed and upper-cased, so " ab123 " is sent as "AB123". An empty
        // field sends an empty string.
        getCarCorrectionListReq.setCarNo(mEtCarNo.getText().toString().trim().toUpperCase());
        getCarCorrectionListReq.setPageIndex(startIndex);
        getCarCorrectionListReq.setPageSize(PAGE_SIZE);
        // The spinner position is sent as a decimal string; for example "AI转人工" at position 3 is
        // sent as "3".
        getCarCorrectionListReq.setStatus(mStatusIndex + "");

        return getCarCorrectionListReq;
    }

    @OnClick(R.id.btnSearch)
    public void onViewClicked() {
        firstLoadData();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // The finished request is cancelled by URL before the reply is handled.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (respMessage instanceof GetCarCorrectListResp) {
            GetCarCorrectListResp resp = (GetCarCorrectListResp) respMessage;
            // The label shows the server's total record count, not the number of rows loaded.
            mTvTotalNum.setText(String.format("数量：%d", resp.getCarCorrectionList().getTotalRecord()));
            totalPageIndex = resp.getCarCorrectionList().getTotalPage();
            List<GetCarCorrectListResp.CarCorrectionListBean.ResultListBean> resultList = resp.getCarCorrectionList().getResultList();
            // A refresh with an empty page leaves mList as firstLoadData left it, which is empty.
            if (isRefresh) {
                if (!resultList.isEmpty()) {
                    mList.clear();
                    mList.addAll(resultList);
                }
                mRecyclerView.completeRefresh();
            } else {
                if (!resultList.isEmpty()) {
                    mList.addAll(resultList);
                }
                // The number of new rows is passed to completeLoad, which is 0 when the page came
                // back empty.
                mRecyclerView.completeLoad(resultList.size());
            }
        } else if (respMessage instanceof ConfirmCpResp) {
            ConfirmCpResp resp = (ConfirmCpResp) respMessage;
            // All three actions reply with ConfirmCpResp, so the request URL is the only way to
            // tell which action finished.
            if (url.contains(NetCacheConfig.CarNoConfirm)) {
                if (resp.isSucceed()) {
                    ToastorUtils.getInstance().showSingletonToast("车牌已确认");
                } else {
                    ToastorUtils.getInstance().showSingletonToast(resp.getMsg());
                }
            } else if (url.contains(NetCacheConfig.CarNoDelete)) {
                if (resp.isSucceed()) {
                    ToastorUtils.getInstance().showSingletonToast("删除成功");
                } else {
                    ToastorUtils.getInstance().showSingletonToast(resp.getMsg());
                }
            } else if (url.contains(NetCacheConfig.CarNoCorrect)) {
                if (resp.isSucceed()) {
                    // A correction shows the server's own message whether it succeeded or not.
                    ToastorUtils.getInstance().showSingletonToast(resp.getMsg());
                } else {
                    ToastorUtils.getInstance().showSingletonToast(resp.getMsg());
                }
            }

            // Any action reply reloads page 1, whether the action succeeded or failed, so the list
            // reflects the server's state.
            firstLoadData();
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        // Failures are logged and shown as a toast. A failed list request ends the refresh or
        // load indicator, and a failed load-more steps the page counter back.
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        dismissCircleDialog();
        OkGoHelper.cancelPost(url);
        // Failed action requests fall through to the toast only, and they do not reload the list.
        if (url.contains(NetCacheConfig.GetCarCorrectionList)) {
            if (isRefresh) {
                mRecyclerView.completeRefresh();
            } else {
                // Example: if loading page 3 fails, the counter goes back to 2, so the next pull
                // asks for page 3 again.
                mCurrentPage--;
                mRecyclerView.completeLoad(0);
            }
        }
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        // The dialog is built once and reused for later expirations, so repeated expirations do
        // not create new dialogs.
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    mReLoginDialog.cancel();
                    // The login flag is cleared before the login screen opens, and the "logout"
                    // intent type is sent with it.
                    PreferencesConfig.setLoginStatus(false); // 设置为未登录
                    // 跳转至登录界面
                    Intent intent = new Intent(CpCorrectionActivity.this, LoginActivity.class);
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
        // Cancels the re-login dialog if one was ever created, before the activity is destroyed.
        if (mReLoginDialog != null) {
            mReLoginDialog.cancel();
        }
        super.onDestroy();
    }
}
