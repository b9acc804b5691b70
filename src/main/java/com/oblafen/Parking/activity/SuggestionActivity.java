/*
 * Collects a phone number and feedback text, checks both, and posts them to the feedback endpoint
 * through OkGoHelper with this activity as the listener. The post also carries the cached token,
 * parking key and parking name. A successful reply shows the server's message and closes the
 * screen. A failure shows the failure text and leaves the form open. The expired-session callback
 * and the RxCloseWebsocket bus event both end in the same reused warning dialog. Its confirm
 * button clears the login flag and opens LoginActivity in logout mode.
 */
package com.oblafen.Parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.litesuits.common.assist.Toastor;
import com.oblafen.Parking.R;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.FeedbackReq;
import com.oblafen.Parking.net.responseMessage.FeedbackResp;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.net.websocket.rxBean.RxCloseWebsocket;
import com.oblafen.Parking.utils.AppOperation;
import com.oblafen.Parking.utils.ViewUtil;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.util.RegexUtil;

/**
 * 反馈意见
 */
public class SuggestionActivity extends BaseActivity implements View.OnClickListener,OkGoHelper.OnRequestListener {

    private HeaderView          headerView;
    private EditText            etPhoneNum,etSuggestion;
    private Button              btnCommit;//提交按钮

    /**
     * Built lazily by whichever of onNeedReLogin or startIntercom runs first, then reused. Both
     * build the same confirm action, so only the message text passed to show differs between the
     * two paths.
     */
    private WarnDialog mReLoginDialog=null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion_activity);
        initView();
    }

    private void initView() {
        headerView = (HeaderView) findViewById(R.id.headerView);
        etSuggestion = (EditText) findViewById(R.id.etSuggestion);
        btnCommit = (Button) findViewById(R.id.btnCommit);
        btnCommit.setOnClickListener(this);
        headerView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });

        etPhoneNum=(EditText) findViewById(R.id.etPhoneNum);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.btnCommit){
            String phoneNum= ViewUtil.getEditText(etPhoneNum);
            // The phone number is checked before the feedback text. With both fields invalid, only
            // the phone toast appears and nothing is sent.
            if(!RegexUtil.isPhone(phoneNum)){
                new Toastor(this).showSingletonToast("请输入正确的手机号");
                return;
            }

            String suggestion= ViewUtil.getEditText(etSuggestion);
            if(TextUtils.isEmpty(suggestion)){
                new Toastor(this).showSingletonToast("请输入反馈意见");
                return;
            }

            FeedbackReq feedbackRe=new FeedbackReq();
            feedbackRe.setContact(phoneNum);
            feedbackRe.setContent(suggestion);
            feedbackRe.setToken(NetCacheConfig.token);
            feedbackRe.setKey(NetCacheConfig.parkingKey);
            feedbackRe.setParkName(NetCacheConfig.parkingName);
            // Logs the request's string form before posting. The reply arrives later through the
            // three OnRequestListener callbacks below, not as a return value.
            LogThread.getInstance().write("",feedbackRe.toString());
            OkGoHelper.postRequestObjectNew(NetCacheConfig.Feedback, feedbackRe, FeedbackResp.class, this);
        }
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // Each callback cancels the post by its url before touching the UI, and both the success
        // and failure paths call dismissCircleDialog.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        // Only a FeedbackResp closes the screen. Any other response object is ignored and the form
        // stays open.
        if (respMessage instanceof FeedbackResp) {
            FeedbackResp feedbackResp = (FeedbackResp) respMessage;
            new Toastor(this).showSingletonToast(feedbackResp.getMsg());
            finish();
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        LogThread.getInstance().write("onFailedResponse:",url+", "+failedMessage);
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        // The activity stays open on failure, so the typed phone number and feedback remain for
        // another submit.
        new Toastor(this).showSingletonToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    mReLoginDialog.cancel();
                    // The login flag is cleared before LoginActivity is started with intentType
                    // logout. Finishing afterwards keeps this screen from remaining behind the
                    // login screen.
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(SuggestionActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onClickRightBtn() {

                }
            });
        }
        // show is called on every expiry, even when the dialog already exists from an earlier
        // event.
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }

    /**
     * 如果有相同账号登录到不同的手机，关闭Websoket
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void startIntercom(RxCloseWebsocket startIntercom) {
        // The socket is closed first, even while the screen is in the background. The dialog is
        // only offered when this activity is in the foreground.
        WebSocketManager.getInstance().close();
        if (!AppOperation.isForeground(SuggestionActivity.this, SuggestionActivity.class.getName())) {
            return;
        }

        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(SuggestionActivity.this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    mReLoginDialog.cancel();
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(SuggestionActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onClickRightBtn() {

                }
            });
        }
        mReLoginDialog.show("已经有相同的账户登录到不同的手机，是否手动重新登录！", "确 定", "");
    }
}
