/*
 * Shows one alarm record, identified by a record number and a park key from the launching Intent.
 * initData checks both values, and loadData posts a record-list query filtered by that number. The
 * first result's park name, time and text then fill the three text views. The activity receives
 * the network callbacks itself. Both the header return action and the back key close it and open
 * the alarm message list. A new Intent reaches onNewIntent, which re-reads the extras and reloads.
 */
package com.oblafen.Parking.newui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.List;

public class AlarmDetailActivity extends BaseActivity implements OkGoHelper.OnRequestListener {

    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.tvParkName)
    TextView mTvParkName;
    @BindView(R.id.tvTime)
    TextView mTvTime;
    @BindView(R.id.tvTaskContent)
    TextView mTvTaskContent;
    /**
     * Both values are read from the current Intent on each call to initData, so they always
     * reflect the latest Intent delivered.
     */
    private String mPoliceRecordNo;
    private String mParkKey;
    /**
     * Created on the first re-login callback and reused after that.
     */
    private WarnDialog mReLoginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_detail);
        ButterKnife.bind(this);
        initView();
        initData();
    }


    private void initView() {
        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                //直接跳转到报警信息界面
                backToAlarmMsgActivity();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initData reads getIntent(); without setIntent here, a reload would use the old record
        // number and key.
        setIntent(intent);
        initData();
    }

    private void initData() {
        mPoliceRecordNo = getIntent().getStringExtra("PoliceRecordNo");
        mParkKey = getIntent().getStringExtra("parkKey");
        // If either value is missing, the screen shows a toast and closes without sending a
        // request.
        if(TextUtils.isEmpty(mPoliceRecordNo)){
            ToastorUtils.getInstance().showToast("单号为空");
            finish();
            return;
        }
        if(TextUtils.isEmpty(mParkKey)){
            ToastorUtils.getInstance().showToast("车场key为空");
            finish();
            return;
        }
        loadData();
    }

    private void loadData() {
        // The progress dialog opened here is dismissed by each of the three callbacks.
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.PoliceRecordList,
                getPoliceRecordList(), PoliceRecordListResp.class, this);
    }

    private PoliceRecordListReq getPoliceRecordList() {
        PoliceRecordListReq policeRecordListReq = new PoliceRecordListReq();
        policeRecordListReq.setKey(mParkKey);
        policeRecordListReq.setPolicerecordNo(mPoliceRecordNo);
        policeRecordListReq.setToken(NetCacheConfig.token);
        // The query asks for page 1 with 20 rows, but onSuccessResponse only ever uses the first
        // row.
        policeRecordListReq.setPageIndex(String.valueOf(1));
        policeRecordListReq.setPageSize(String.valueOf(20));
        return policeRecordListReq;
    }

    public static void startActivity(Context context,String PoliceRecordNo,String parkKey) {
        Intent intent = new Intent(context, AlarmDetailActivity.class);
        intent.putExtra("PoliceRecordNo",PoliceRecordNo);
        intent.putExtra("parkKey",parkKey);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key ends this screen and opens the alarm list; other keys keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToAlarmMsgActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 直接跳转到报警信息界面
     */
    private void backToAlarmMsgActivity() {
        // The current screen is finished first, then the alarm message list is started from it.
        finish();
        startActivity(new Intent(this,AlarmMsgActivity.class));
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // A response of another type, or an empty result list, still closes the progress dialog
        // but leaves the text views as they were.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (respMessage instanceof PoliceRecordListResp) {
            PoliceRecordListResp resp = (PoliceRecordListResp) respMessage;
            List<PoliceRecordListResp.PrlistBean.ResultListBean> resultListBeans = resp.getPrlist().getResultList();
            if(!resultListBeans.isEmpty()){
                PoliceRecordListResp.PrlistBean.ResultListBean resultListBean = resultListBeans.get(0);
                setUI(resultListBean);
            }
        }
    }

    private void setUI(final PoliceRecordListResp.PrlistBean.ResultListBean bean) {
        if (bean == null) {
            return;
        }
        // Posting to the UI thread makes the text updates valid whichever thread delivers the
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvParkName.setText(bean.getParkName());
                mTvTime.setText(bean.getAddTime());
                mTvTaskContent.setText(bean.getText());
            }
        });
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        // The failure is logged with its URL and then shown as a toast; the screen stays open.
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        dismissCircleDialog();
        OkGoHelper.cancelPost(url);
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    // Confirming marks the user as logged out, opens the login screen with
                    // intentType "logout" and closes this screen.
                    mReLoginDialog.cancel();
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(AlarmDetailActivity.this, LoginActivity.class);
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
        // Any dialog still attached is closed before the activity is torn down.
        if (mReLoginDialog != null) {
            mReLoginDialog.cancel();
        }
        super.onDestroy();
    }
}
