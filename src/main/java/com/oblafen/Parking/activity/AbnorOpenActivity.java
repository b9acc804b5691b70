/*
 * Screen for releasing a vehicle as an exception. It takes the plate, order, amounts and an image
 * file name from the launching intent, shows the plate and the amount due, and lets the operator
 * edit the amount paid and enter a reason. Confirming posts an abnormal-order request through
 * OkGoHelper with this activity as listener, so results return through onSuccessResponse or
 * onFailedResponse, which close the progress dialog shown before each post. A failed gate-open
 * request raises a retry dialog that reposts the gate command for the same exit-control number. An
 * expired login, or a bus event about another device's login, leads back to LoginActivity.
 */
package com.oblafen.Parking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.litesuits.common.assist.Toastor;
import com.oblafen.Parking.OnMultiClickListener;
import com.oblafen.Parking.R;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.AbnorOrderReq;
import com.oblafen.Parking.net.responseMessage.AbnorOrderResp;
import com.oblafen.Parking.net.responseMessage.OpenGateResp;
import com.oblafen.Parking.net.responseMessage.UploadFileResp;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.net.websocket.rxBean.RxCloseWebsocket;
import com.oblafen.Parking.newui.activity.HomeActivity;
import com.oblafen.Parking.utils.AppOperation;
import com.oblafen.Parking.utils.L;
import com.oblafen.Parking.utils.OssManager;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.utils.ViewUtil;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.io.File;
import java.util.UUID;

/*
  异常审核放行界面
 */

public class AbnorOpenActivity extends BaseActivity
        implements OkGoHelper.OnRequestListener,
        OnMultiClickListener.MultiClickListener {

    private HeaderView headerView;
    private TextView tvAbnorOpenCPH, tvAbnorYSJE;
    private EditText etAbnorSSJE, etAbnorReason;
    private Button btnAnorOpenOk, btnAnorOpenCancel;
    /**
     * Filled once from intent extras in initIntent, and any missing extra stays null. Only CPH,
     * SSJEMoney, orderNo, outCtlNo, payOrderMoney and fileName are read later in this class.
     */
    private String CPH, SSJEMoney, orderNo, outCtlNo, paidMoney, couponRecordID, fileName, payOrderMoney, outTime, inTime;
    /**
     * Created on first need and then reused by both the expired-login path and the other-device
     * path, so whichever path builds it first fixes its button handlers.
     */
    private WarnDialog mReLoginDialog = null;
    private WarnDialog openGateWarnDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abnoropen_activity);

        // initView must run before initIntent, because initIntent writes into the text views and
        // the edit field that initView looks up.
        initView();
        initIntent();
    }

    private void initView() {
        headerView = (HeaderView) findViewById(R.id.headerView);
        tvAbnorOpenCPH = (TextView) findViewById(R.id.tvAbnorOpenCPH);
        tvAbnorYSJE = (TextView) findViewById(R.id.tvAbnorYSJE);
        etAbnorSSJE = (EditText) findViewById(R.id.etAbnorSSJE);
        etAbnorReason = (EditText) findViewById(R.id.etAbnorReason);
        btnAnorOpenOk = (Button) findViewById(R.id.btnAnorOpenOk);
        btnAnorOpenCancel = (Button) findViewById(R.id.btnAnorOpenCancel);
        btnAnorOpenOk.setOnClickListener(new OnMultiClickListener(this));
        btnAnorOpenCancel.setOnClickListener(new OnMultiClickListener(this));
        headerView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Every step sits in one try block, so an exception from any step, including a view
        // update, skips the steps after it and is only printed.
        try {
            CPH = intent.getStringExtra("CPH");
            orderNo = intent.getStringExtra("orderNo");
            outCtlNo = intent.getStringExtra("outCtlNo");
            SSJEMoney = intent.getStringExtra("SSJEMoney");
            paidMoney = intent.getStringExtra("paidMoney");
            payOrderMoney = intent.getStringExtra("payOrderMoney");
            couponRecordID = intent.getStringExtra("couponRecordID");
            fileName = intent.getStringExtra("imageFile");
            inTime = intent.getStringExtra("inTime");
            outTime = intent.getStringExtra("outTime");
            tvAbnorYSJE.setText(payOrderMoney);
            ViewUtil.setEditText(etAbnorSSJE, SSJEMoney);
            tvAbnorOpenCPH.setText(CPH);

            // Focuses the paid-amount field and asks for the keyboard, so the operator can adjust
            // the amount right away.
            showSoftInputFromWindow(this, etAbnorSSJE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the system to show the keyboard when this window
        // receives input focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // The finished request is cancelled by its URL and the progress dialog is closed before
        // the code branches on the response type.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        // A saved abnormal order returns to HomeActivity. A successful gate-open retry, which here
        // is reached only from the retry dialog, returns to MainActivity. Both paths finish this
        // screen.
        if (respMessage instanceof AbnorOrderResp) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else if (respMessage instanceof UploadFileResp) {
            UploadFileResp resp = (UploadFileResp) respMessage;
        } else if (respMessage instanceof OpenGateResp) {
            // Closes a retry dialog that may still be open before leaving the screen.
            dismissFailedDialog();
            OpenGateResp openGateResp = (OpenGateResp) respMessage;
            LogThread.getInstance().write("respMessage instanceof OpenGateResp", openGateResp.toString());
            ToastorUtils.getInstance().showSingletonToast(openGateResp.getMsg());
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
        // Only failed gate-open requests offer a retry. Other failures, such as the abnormal-order
        // post, only show the toast and leave the form as it was for another attempt.
        if (url.contains(NetCacheConfig.OpenGate)) {
            createGateFailedDialog();
        }
    }
    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(AbnorOpenActivity.this, LoginActivity.class);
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
    // 被另一设备登录后退出
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void startIntercom(RxCloseWebsocket startIntercom) {
        // The websocket is closed before the foreground check, so it closes even when this screen
        // is in the background. Only a screen in the foreground then goes on to show the dialog.
        WebSocketManager.getInstance().close();
        if (!AppOperation.isForeground(this, AbnorOpenActivity.class.getName())) {
            return;
        }
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(AbnorOpenActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onClickRightBtn() {

                }
            });
        }
        mReLoginDialog.show("已经有相同的账户登录到不同的手机，请重新登录！", "确 定", "");
    }

    private void createGateFailedDialog() {
        // Built once and reused, so repeated gate failures show the same dialog again.
        if (openGateWarnDialog == null) {
            openGateWarnDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkNo) {
                    // Retry hides the dialog, shows progress and reposts the gate command for
                    // outCtlNo. The result comes back to onSuccessResponse or onFailedResponse, so
                    // another failure brings this dialog up again.
                    openGateWarnDialog.cancel();
                    showCircleDialog();
                    OkGoHelper.postOpenGate(NetCacheConfig.OpenGate, outCtlNo, "异常开闸放行", OpenGateResp.class, AbnorOpenActivity.this);
                }

                @Override
                public void onClickRightBtn() {
                    // Cancelling gives up and closes the screen without a further gate request.
                    finish();
                }
            });
        }
        openGateWarnDialog.show("远程开闸失败，请点击确定按钮重试！", "确定", "取消");
    }

    private void dismissFailedDialog() {
        if (openGateWarnDialog != null) {
            openGateWarnDialog.cancel();
        }
    }
    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.btnAnorOpenCancel:
                finish();
                break;
            case R.id.btnAnorOpenOk:
                String reason = ViewUtil.getEditText(etAbnorReason);
                // An empty reason stops the submit with a toast. TextUtils.isEmpty treats null and
                // an empty string the same way.
                if (TextUtils.isEmpty(reason)) {
                    new Toastor(this).showSingletonToast("请输入异常放行原因");
                    return;
                }
                AbnorOrderReq abnorOrderReq = new AbnorOrderReq();
                abnorOrderReq.setOutCtlNo(outCtlNo);
                abnorOrderReq.setParkOrderNo(orderNo);
                abnorOrderReq.setToken(NetCacheConfig.token);
                abnorOrderReq.setKey(NetCacheConfig.parkingKey);
                abnorOrderReq.setPayMoney(ViewUtil.getEditText(etAbnorSSJE));
                abnorOrderReq.setFreeReason(reason);
                // The value returned by putImageBackAsync, given a random UUID key and the file
                // named by the imageFile extra, is sent as the exit image path (null without
                // that extra).
                abnorOrderReq.setOutImgPath(TextUtils.isEmpty(fileName) ? null : OssManager.getInstance().putImageBackAsync(UUID.randomUUID().toString(), new File(fileName)));
                L.i(abnorOrderReq.toString());
                // The progress dialog stays up until one of the response callbacks dismisses it.
                showCircleDialog();
                OkGoHelper.postRequestObjectNew(NetCacheConfig.AbnorOrder, abnorOrderReq, AbnorOrderResp.class, this);
                break;
        }

    }

}
