/*
 * Lists the lanes of a chosen park that have a lane helper, and calls one after the user confirms.
 * initData fills the park spinner from the cached parks and loads the first park's lanes. The
 * reply is filtered into the list. A confirmed tap posts a talk request and remembers the lane.
 * The talk reply is then merged with the selected park and the remembered lane to open the
 * outgoing call screen. Both replies, failures and expired logins come back through this
 * activity's OkGoHelper listener methods.
 */
package com.oblafen.Parking.newui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblafen.IntentParam;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.activity.pgliverender.CallOutgoingActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.AnswerGetLaneReq;
import com.oblafen.Parking.net.reqMessage.AnswerTalkingReq;
import com.oblafen.Parking.net.responseMessage.AnswerGetLaneResp;
import com.oblafen.Parking.net.responseMessage.AnswerTalkingResp;
import com.oblafen.Parking.newui.adapter.CallManageRvAdapter;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.Parking.view.spinner.NiceSpinner;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PlatformManager;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.http.resp.ParkBean;

import java.util.ArrayList;
import java.util.List;

import view.SelectorDialog;

public class CallManageActivity extends BaseActivity implements OkGoHelper.OnRequestListener {

    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.nsPark)
    NiceSpinner mNsPark;
    @BindView(R.id.rvAll)
    RecyclerView mRvAll;

    /**
     * Key and name of the park picked in the spinner. They stay null until a park is picked. Both
     * go into the lane request, the talk request and the call screen's parameters, so they must
     * describe the park whose lanes are shown.
     */
    private String mSelectedParkKey;
    private String mSelectedParkName;
    /**
     * Built on the first expired-login callback and reused on later ones, so repeated callbacks
     * show the same dialog instead of stacking new ones.
     */
    private WarnDialog mReLoginDialog;

    private CallManageRvAdapter mRvAdapter;
    /**
     * Lane whose call was last confirmed. It starts as an empty bean and is replaced in callRobot
     * before the talk request is posted. onSuccessResponse reads its lane helper key and name when
     * the talk reply arrives.
     */
    private AnswerGetLaneResp.LanelistBean mSelectLaneBean = new AnswerGetLaneResp.LanelistBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_manage);
        // Views are bound after setContentView so they exist. initView runs before initData
        // because initData may start a load whose reply writes into the adapter that initRv
        // creates.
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

    private void initRv() {
        mRvAll.setLayoutManager(new LinearLayoutManager(this));
        mRvAll.setItemAnimator(new DefaultItemAnimator());
        mRvAdapter = new CallManageRvAdapter(R.layout.item_call_manage);
        mRvAll.setAdapter(mRvAdapter);
        // Only the tvCall child reacts, and only through a confirmation dialog. A null item ends
        // the handler without calling anything.
        mRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AnswerGetLaneResp.LanelistBean bean = mRvAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.tvCall:
                        showConfirmDialog(bean);
                        break;
                }
            }
        });

        // The adapter shows this view whenever the list set in onSuccessResponse is empty, for
        // example when no lane of the park has a lane helper.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        TextView tvMsg = emptyView.findViewById(R.id.tvMsg);
        tvMsg.setText("无可呼叫设备");
        mRvAdapter.setEmptyView(emptyView);
    }

    /**
     * Park keys are kept by spinner position, so two parks with the same name still resolve to
     * their own keys. An empty park cache leaves no park selected and nothing loaded.
     */
    private void initData() {
        final List<String> parkNames = new ArrayList<>();
        final List<String> parkKeys = new ArrayList<>();
        for (ParkBean bean : NetCacheConfig.mParkBeans) {
            parkNames.add(bean.getParkName());
            parkKeys.add(bean.getParkKey());
        }
        mNsPark.attachDataSource(parkNames);
        mNsPark.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mSelectedParkName = parkNames.get(position);
                mSelectedParkKey = parkKeys.get(position);
                loadLanes();
            }
        });
        if (parkNames.isEmpty()) {
            return;
        }
        mSelectedParkName = parkNames.get(0);
        mSelectedParkKey = parkKeys.get(0);
        loadLanes();
    }

    /**
     * Runs once for the first park and again for each spinner pick. The progress dialog opened
     * here is closed by whichever listener callback answers the request.
     */
    private void loadLanes() {
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.AnswerGetLane, getLaneReq(), AnswerGetLaneResp.class, this);
    }

    private void callRobot(AnswerGetLaneResp.LanelistBean bean) {
        showCircleDialog();
        mSelectLaneBean = bean;
        String url;
        // Platform mode only chooses the endpoint. The request body and the expected reply class
        // are the same for both.
        if (PlatformManager.isT30Mode()) {
            url = NetCacheConfig.T30AnswerTalking;
        } else {
            url = NetCacheConfig.AnswerTalking;
        }
        OkGoHelper.postRequestObjectNew(url, getAnswerAndRejectCallReq(bean), AnswerTalkingResp.Bean.class, this);
    }

    /**
     * callRobot runs only from the positive button. The negative button has no listener, so it
     * never posts a request.
     */
    private void showConfirmDialog(final AnswerGetLaneResp.LanelistBean data) {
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

    /**
     * Needs data's lane helper to be non-null. The lanes shown always have one because
     * onSuccessResponse drops the others. The event number is sent empty, and the park fields come
     * from the current spinner selection.
     */
    public AnswerTalkingReq getAnswerAndRejectCallReq(AnswerGetLaneResp.LanelistBean data) {
        AnswerTalkingReq answerTalkingReq = new AnswerTalkingReq();
        answerTalkingReq.setEventno("");
        answerTalkingReq.setTerminalno(data.getLanehelper().getLanehelperkey());
        // The call screen's parameters get the same type value, "1", in onSuccessResponse.
        answerTalkingReq.setType("1");
        answerTalkingReq.setVlno(data.getCtrlNo());
        answerTalkingReq.setParkingkey(mSelectedParkKey);
        answerTalkingReq.setParkingname(mSelectedParkName);
        return answerTalkingReq;
    }

    /**
     * Serves both requests. It cancels the finished post for this url and closes the progress
     * dialog, then tells the replies apart by the class each request asked for: the lane reply or
     * the talk bean.
     */
    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (respMessage instanceof AnswerGetLaneResp) {
            AnswerGetLaneResp datas = (AnswerGetLaneResp) respMessage;
            // Only lanes with a lane helper are kept, since the talk request and the call screen
            // both read its key. For example, a reply of three lanes with one null helper gives
            // two rows. A null lane list gives an empty list, which shows the empty view.
            List<AnswerGetLaneResp.LanelistBean> laneList = new ArrayList<>();
            if (datas.getLanelist() != null) {
                for (AnswerGetLaneResp.LanelistBean lanelistBean : datas.getLanelist()) {
                    if (lanelistBean.getLanehelper() != null) {
                        laneList.add(lanelistBean);
                    }
                }
            }
            mRvAdapter.setNewData(laneList);
        } else if (respMessage instanceof AnswerTalkingResp.Bean) {
            // Account, server address, password and event number come from the reply. The park
            // comes from the current selection, and the terminal key and device name from
            // mSelectLaneBean.
            AnswerTalkingResp.Bean resp = (AnswerTalkingResp.Bean) respMessage;
            IntentParam intentParam = new IntentParam();
            intentParam.setAccount(resp.getAccount());
            intentParam.setUrl(resp.getPpsvraddr());
            intentParam.setPwd(resp.getPwd());
            intentParam.setEventno(resp.getEventNo());
            intentParam.setType("1");
            intentParam.setParkingkey(mSelectedParkKey);
            intentParam.setParkingname(mSelectedParkName);
            intentParam.setTerminalNo(mSelectLaneBean.getLanehelper().getLanehelperkey());
            intentParam.setDevicename(mSelectLaneBean.getLanehelper().getLanehelpername());
            // The reply's vlno goes in only when it is non-empty. Otherwise the parameter's vlno
            // is left as the IntentParam default.
            if (!TextUtils.isEmpty(resp.getVlno())) {
                intentParam.setVlno(resp.getVlno());
            }

            // The parameters travel as a parcelable under the key "key.KEY_INTENT_PARAM", with the
            // video flag set to true.
            Bundle intentBundle = new Bundle();
            intentBundle.putParcelable("key.KEY_INTENT_PARAM", intentParam);
            intentBundle.putBoolean("key.CALL_VIDEO_ENABLED", true);
            Intent intent = new Intent(CallManageActivity.this, CallOutgoingActivity.class);
            intent.putExtras(intentBundle);
            startActivity(intent);
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        // The url and message are logged first, then the dialog is closed, the post cancelled and
        // the server's message shown as a single toast.
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        dismissCircleDialog();
        OkGoHelper.cancelPost(url);
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        // The progress dialog is closed first so it does not sit over the re-login dialog.
        dismissCircleDialog();
        if (null == mReLoginDialog) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {

                @Override
                public void onClickRightBtn() {
                }

                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    mReLoginDialog.cancel();
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(CallManageActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    finish();
                }
            });
        }
        // Shows the expiry message with one button label and an empty label for the other button.
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }

    /**
     * The lane request carries only the selected park key and the global token. It is written to
     * the log before it is returned.
     */
    public AnswerGetLaneReq getLaneReq() {
        AnswerGetLaneReq laneReq = new AnswerGetLaneReq();
        laneReq.setParkingkey(mSelectedParkKey);
        laneReq.setToken(NetCacheConfig.token);
        LogThread.getInstance().write("", laneReq.toString());
        return laneReq;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are closed here so neither stays attached to a destroyed activity.
        dismissCircleDialog();
        if (mReLoginDialog != null) {
            mReLoginDialog.cancel();
        }
    }
}
