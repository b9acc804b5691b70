/*
 * Lists parking events page by page with filters for park, event type and process state, and lets
 * the user edit an event's remark or call its device. Every list load goes through
 * startLoadRecord, which builds the request from the three spinners and posts it with this
 * activity as listener. onSuccessResponse then replaces the list for page 1 or appends later
 * pages, and mCurrentPage is advanced after each successful list reply. A call stores the event in
 * mSelectEventBean first; the talking reply reads it to open the call screen and then posts an
 * automatic handling remark. Remark edits go to EventRemarkSettingActivity and come back through
 * onActivityResult to update one row in place.
 */
package com.oblafen.Parking.newui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jimi_wu.ptlrecyclerview.Divider.BaseItemDecoration;
import com.oblafen.IntentParam;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.activity.pgliverender.CallOutgoingActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.AnswerEventHandleReq;
import com.oblafen.Parking.net.reqMessage.AnswerGetEventReq;
import com.oblafen.Parking.net.reqMessage.AnswerTalkingReq;
import com.oblafen.Parking.net.responseMessage.AnswerGetEventResp;
import com.oblafen.Parking.net.responseMessage.AnswerTalkingResp;
import com.oblafen.Parking.newui.adapter.EventManageRvAdapter;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.Parking.view.spinner.NiceSpinner;
import com.oblafen.wificamera.util.TimeConvertUtils;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PlatformManager;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.http.resp.ParkBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import view.SelectorDialog;

/**
 * 事件管理
 */
public class EventManageActivity extends BaseActivity implements OkGoHelper.OnRequestListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Request code for EventRemarkSettingActivity; onActivityResult only reacts to results
     * carrying it together with RESULT_OK.
     */
    private static final int REQUEST_CODE_MODIFY_REMARK = 100;
    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.nsPark)
    NiceSpinner mNsPark;
    @BindView(R.id.nsEventType)
    NiceSpinner mNsEventType;
    @BindView(R.id.nsProcessState)
    NiceSpinner mNsProcessState;
    @BindView(R.id.btnSearch)
    Button mBtnSearch;
    @BindView(R.id.tvTotalNum)
    TextView mTvTotalNum;
    @BindView(R.id.rvAll)
    RecyclerView mRvAll;

    /**
     * The label at each index is sent as the event type filter for that index; index 0 is the
     * placeholder header, for which getSelectEventType sends an empty string instead of the label.
     */
    private String[] mEventTypeArray = new String[]{"事件类型", "未有入场", "车牌纠正", "车牌匹配", "未能识别", "支付超时", "未能开闸", "呼叫对讲", "扫码对讲", "其他故障"};

    /**
     * Spinner index minus one is sent as the status code, so the order of these labels fixes the
     * codes: the header gives -1, "待处理" 0, "处理中" 1, "处理完成" 2 and "取消处理" 3.
     */
    private String[] mProcessStateArray = new String[]{"处理状态", "待处理", "处理中", "处理完成", "取消处理"};

    /**
     * Page number to request next; reset to 1 by firstLoadData and incremented after each
     * successful list reply.
     */
    private int mCurrentPage = 0;
    /**
     * Page count from the last list reply, compared with mCurrentPage in onLoadMoreRequested.
     */
    private int mTotalPage = 0;
    private String mSelectedParkKey;// 当前选择的停车场
    private EventManageRvAdapter mRvAdapter;
    /**
     * Event chosen for the last call; the talking reply and addRemark read it, so it must be set
     * before the talking request is sent, as callRobot does.
     */
    private AnswerGetEventResp.DisdataBean mSelectEventBean = new AnswerGetEventResp.DisdataBean();

    /**
     * Created on first need and reused for later re-login prompts.
     */
    private WarnDialog mReLoginDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_manage);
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

    private void initData() {
        List<String> parkNames = new ArrayList<>();
        List<String> parkKeys = new ArrayList<>();
        // Position 0 is the header entry, with a matching key entry so both lists stay aligned by
        // spinner position.
        parkNames.add("全部");
        parkKeys.add("");
        for (ParkBean parkBean : NetCacheConfig.mParkBeans) {
            parkNames.add(parkBean.getParkName());
            // Keys are kept by spinner position, so two parks with the same name keep their own
            // keys.
            parkKeys.add(parkBean.getParkKey());
        }
        mNsPark.attachDataSource(parkNames);

        mNsPark.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Choosing a park reloads from page 1 at once, while event type and state changes
                // only take effect when the search button is pressed.
                mSelectedParkKey = parkKeys.get(position);
                firstLoadData();
            }
        });

        List<String> eventTypeList = new ArrayList<>(Arrays.asList(mEventTypeArray));
        List<String> processStateList = new ArrayList<>(Arrays.asList(mProcessStateArray));
        mNsProcessState.attachDataSource(processStateList);
        mNsEventType.attachDataSource(eventTypeList);

        // The first load, before any park is picked, uses the key stored for the position-0 header
        // entry.
        mSelectedParkKey = parkKeys.get(0);

        // 在Bundle中接收到的属性
        boolean showUnreadPage = getIntent().getBooleanExtra("showUnreadPage", false);
        if (showUnreadPage) {
            // 跳转到未读信息页面时，点选择框自动定位到"待处理"
            mNsProcessState.setSelectedIndex(1);
        }

        // 无论是否传递是否显示未读信息，都要刷新一遍页面
        firstLoadData();
    }

    /**
     * Example: selecting "处理完成" at index 3 sends status 2; the header at index 0 sends -1.
     */
    private int getSelectProcessState() {
        return mNsProcessState.getSelectedIndex() - 1;
    }

    /**
     * Any other index sends the label text itself, e.g. index 2 sends "车牌纠正".
     */
    private String getSelectEventType() {
        if (mNsEventType.getSelectedIndex() == 0) {
            return "";
        } else {
            return mEventTypeArray[mNsEventType.getSelectedIndex()];
        }
    }

    public void initRv() {
        mRvAll.setLayoutManager(new LinearLayoutManager(this));
        mRvAll.addItemDecoration(new BaseItemDecoration(this, R.color.color_f2));
        mRvAdapter = new EventManageRvAdapter(R.layout.item_event);
        mRvAll.setAdapter(mRvAdapter);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        mRvAdapter.setEmptyView(emptyView);

        // Only clicks on the modify, call and detail child views are handled, and only when the
        // adapter has an item at that position.
        mRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AnswerGetEventResp.DisdataBean data = mRvAdapter.getItem(position);
                if (data != null) {
                    if (view.getId() == R.id.tvModify) {
                        modifyEventRemark(position, data);
                    } else if (view.getId() == R.id.tvCall) {
                        showCallDialog(data);
                    } else if (view.getId() == R.id.tvDetail) {
                        EventDetailActivity.startActivity(EventManageActivity.this, data.getDeeventno(), data.getDeparkkey());
                    }
                }
            }

            // The position travels to the remark screen and back unchanged so onActivityResult can
            // update this row without reloading the list.
            private void modifyEventRemark(int position, AnswerGetEventResp.DisdataBean data) {
                Intent intent = new Intent(EventManageActivity.this, EventRemarkSettingActivity.class);
                intent.putExtra("eventNo", data.getDeeventno());
                intent.putExtra("remark", data.getRemark());
                intent.putExtra("position", position);
                startActivityForResult(intent, REQUEST_CODE_MODIFY_REMARK);
            }
        });

        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        mRvAdapter.setOnLoadMoreListener(this, mRvAll);
    }

    @OnClick({R.id.btnSearch})
    public void onViewClicked() {
        firstLoadData();
    }

    private void firstLoadData() {
        mCurrentPage = 1;
        // 开始请求第1页数据
        startLoadRecord(mCurrentPage);
    }

    // 开始运行获取记录的请求
    private void startLoadRecord(int startIndex) {
        // The progress dialog is closed again in onSuccessResponse, onFailedResponse or
        // onNeedReLogin.
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.AnswerGetEvent, getAnswerGetEventReq(startIndex), AnswerGetEventResp.class, this);
    }

    private void showCallDialog(AnswerGetEventResp.DisdataBean data) {
        // Nothing is sent until the user confirms; the negative button just closes the dialog.
        SelectorDialog mSelectorDialog = new SelectorDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要呼叫该设备吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callRobot(data);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        mSelectorDialog.show();
    }

    private void callRobot(AnswerGetEventResp.DisdataBean data) {
        showCircleDialog();
        mSelectEventBean = data;
        String url;
        // Both endpoints are parsed into the same reply type, so onSuccessResponse handles them
        // alike.
        if (PlatformManager.isT30Mode()) {
            url = NetCacheConfig.T30AnswerTalking;
        } else {
            url = NetCacheConfig.AnswerTalking;
        }
        OkGoHelper.postRequestObjectNew(url, getAnswerAndRejectCallReq(data), AnswerTalkingResp.Bean.class, this);

    }

    // 接听请求参数
    public AnswerTalkingReq getAnswerAndRejectCallReq(AnswerGetEventResp.DisdataBean data) {
        AnswerTalkingReq answerTalkingReq = new AnswerTalkingReq();
        answerTalkingReq.setEventno(data.getDeeventno());
        answerTalkingReq.setTerminalno(data.getDedeviceno());
        // Type "1" matches the type set on IntentParam when the call screen is opened.
        answerTalkingReq.setType("1");
        answerTalkingReq.setVlno("");
        answerTalkingReq.setParkingkey(data.getDeparkkey());
        answerTalkingReq.setParkingname(data.getDeparkname());
        return answerTalkingReq;
    }

    private AnswerGetEventReq getAnswerGetEventReq(int startIndex) {
        AnswerGetEventReq getEventReq = new AnswerGetEventReq();
        getEventReq.setParkingkey(mSelectedParkKey);
        getEventReq.setStatus(getSelectProcessState());
        getEventReq.setType(getSelectEventType());
        getEventReq.setPageIndex(startIndex);
        // Each page holds twice the shared record page size.
        getEventReq.setPageSize(NetCacheConfig.RECORD_EACHPAGE_SIZE * 2);
        return getEventReq;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MODIFY_REMARK && resultCode == RESULT_OK) {
            // A result without an intent only shows a toast and leaves the list unchanged.
            if (data == null) {
                showToast("返回数据为空");
            } else {
                String remark = data.getStringExtra("remark");
                int position = data.getIntExtra("position", -1);
                // The null check skips the remark update when the adapter has no item at the
                // returned position.
                if (mRvAdapter.getItem(position) != null) {
                    mRvAdapter.getItem(position).setRemark(remark);
                }
                mRvAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (respMessage instanceof AnswerGetEventResp) {
            AnswerGetEventResp mRecordListResp = (AnswerGetEventResp) respMessage;
            // The count shown is the total from the reply, not the number of rows loaded so far.
            mTvTotalNum.setText(String.format("数量：%d", mRecordListResp.getCount()));
            mTotalPage = mRecordListResp.getPagecount();
            // mCurrentPage still holds the page just requested here, so page 1 means a fresh
            // search whose rows replace the whole list.
            if (mCurrentPage == 1) {
                mRvAdapter.getData().clear();
                mRvAdapter.setNewData(mRecordListResp.getDisdata());
            } else {
                mRvAdapter.addData(mRecordListResp.getDisdata());
            }
            // Ends the footer's loading state so the next scroll to the end can request again.
            mRvAdapter.loadMoreComplete();
            // Example: with pagecount 3, successes for pages 1, 2 and 3 leave mCurrentPage at 4,
            // which onLoadMoreRequested treats as past the end.
            mCurrentPage++;
        } else if (respMessage instanceof AnswerTalkingResp.Bean) {
            // 呼叫设备成功
            AnswerTalkingResp.Bean resp = (AnswerTalkingResp.Bean) respMessage;
            IntentParam mIntentParam = new IntentParam();
            mIntentParam.setAccount(resp.getAccount());
            mIntentParam.setUrl(resp.getPpsvraddr());
            mIntentParam.setPwd(resp.getPwd());
            mIntentParam.setEventno(resp.getEventNo());
            mIntentParam.setType("1");
            // Park and terminal come from the event saved in callRobot, not from the reply.
            mIntentParam.setParkingkey(mSelectEventBean.getDeparkkey());
            mIntentParam.setParkingname(mSelectEventBean.getDeparkname());
            mIntentParam.setTerminalNo(mSelectEventBean.getDedeviceno());
            // The reply's plate number is set on IntentParam only when it is non-empty.
            if (!TextUtils.isEmpty(resp.getVlno())) {
                mIntentParam.setVlno(resp.getVlno());
            }
            Bundle intentBundle = new Bundle();
            intentBundle.putParcelable("key.KEY_INTENT_PARAM", mIntentParam);
            intentBundle.putBoolean("key.CALL_VIDEO_ENABLED", true);
            Intent intent = new Intent(this, CallOutgoingActivity.class);
            intent.putExtras(intentBundle);
            startActivity(intent); // 发起对讲
            // Posted right after the call screen is opened; this request is parsed as
            // Object.class, so its reply falls under neither branch above and only closes the
            // progress dialog.
            addRemark();
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        // Only a failed list load marks the load-more footer as failed so that page can be
        // retried; a failed call or remark request only shows the message.
        if (NetCacheConfig.AnswerGetEvent.equals(url)) {
            mRvAdapter.loadMoreFail();
        }
        showToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String str) {
                    // Confirming clears the stored login flag and replaces this screen with the
                    // login screen, passing "logout" as the intent type.
                    PreferencesConfig.setLoginStatus(false);
                    mReLoginDialog.cancel();
                    Intent intent = new Intent(EventManageActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onClickRightBtn() {

                }
            });
        }
        // The right button gets an empty label and its handler does nothing.
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }

    // 增加处理通话事件处理记录
    private void addRemark() {
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.AnswerEventHandle, getAnswerEventHandleReq(mSelectEventBean.getDeeventno()), Object.class, this);
    }

    private AnswerEventHandleReq getAnswerEventHandleReq(String eventNo) {
        AnswerEventHandleReq mAnswerEventReq = new AnswerEventHandleReq();
        mAnswerEventReq.setEventno(eventNo);
        // The remark records the current time as formatted by TimeConvertUtils, one entry per
        // successful call request.
        mAnswerEventReq.setRemark("已于(" + TimeConvertUtils.longToString(System.currentTimeMillis()) + ")呼叫设备一次");
        return mAnswerEventReq;
    }

    @Override
    public void onLoadMoreRequested() {
        // Once past the last page, load-more is switched off and the footer's loading state is
        // ended.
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
        super.onDestroy();
        // Closes a progress dialog left open by a request that has not yet answered.
        dismissCircleDialog();
    }
}
