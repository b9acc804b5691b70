/*
 * Edits the remark of one event and reports the saved text back to the screen that opened it.
 * initData reads the event number, current remark and list position from the launching intent and
 * fills the text box, and confirm posts the trimmed text to the event-handle endpoint with this
 * activity as listener. A successful reply returns the same trimmed text and the unchanged
 * position with RESULT_OK and closes the screen, while a failure shows the message and keeps the
 * screen open for another try. Cancel closes without setting a result.
 */
package com.oblafen.Parking.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.AnswerEventHandleReq;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

public class EventRemarkSettingActivity extends BaseActivity implements OkGoHelper.OnRequestListener {
    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.etRemark)
    EditText mEtRemark;

    /**
     * List row index of the event in the caller, echoed back unchanged; -1 when the intent carries
     * none.
     */
    private int mPosition;
    private String mEventNo = "";
    private String mRemark = "";
    private WarnDialog mReLoginDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_remark_setting);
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
    }

    private void initData() {
        mEventNo = getIntent().getStringExtra("eventNo");
        mRemark = getIntent().getStringExtra("remark");
        mPosition = getIntent().getIntExtra("position", -1);
        mEtRemark.setText(mRemark);
    }

    private void addRemark() {
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.AnswerEventHandle, getAnswerEventHandleReq(mEventNo), Object.class, this);
    }

    private AnswerEventHandleReq getAnswerEventHandleReq(String eventNo) {
        AnswerEventHandleReq mAnswerEventReq = new AnswerEventHandleReq();
        mAnswerEventReq.setEventno(eventNo);
        // Trimmed the same way as the text returned in onSuccessResponse, so the caller shows what
        // was sent.
        mAnswerEventReq.setRemark(mEtRemark.getText().toString().trim());
        return mAnswerEventReq;
    }

    @OnClick({R.id.btnCancel, R.id.btnConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnConfirm:
                addRemark();
                break;
        }
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        // Matched by substring, so a reply URL that contains the endpoint still counts.
        if (url.contains(NetCacheConfig.AnswerEventHandle)) {
            showToast("备注修改成功");
            Intent intent = new Intent();
            // Reads the text box again at reply time rather than keeping the text that was sent.
            intent.putExtra("remark", mEtRemark.getText().toString().trim());
            intent.putExtra("position", mPosition);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        showToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        // The dialog is built once and reused if the session expires again.
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String str) {
                    // Confirming clears the stored login flag and opens the login screen with
                    // "logout", closing this one without returning a result.
                    PreferencesConfig.setLoginStatus(false);
                    mReLoginDialog.cancel();
                    Intent intent = new Intent(EventRemarkSettingActivity.this, LoginActivity.class);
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
        super.onDestroy();
        dismissCircleDialog();
    }
}
