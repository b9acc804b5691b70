/*
 * Lets the user pick a park and open a remote desktop session for it. initData fills the park
 * spinner from the cached park list and tracks the chosen park's key, and the button handler
 * checks that key before posting a StartDesktop request that carries it and the session token. The
 * network helper then calls back one of onSuccessResponse, onFailedResponse or onNeedReLogin. On
 * success the returned address and session ID go to the RemoteControlManager singleton, whose
 * status updates are shown in mTvState; on failure the message is shown; an expired login offers a
 * return to the login screen. A progress dialog covers the request and is dismissed in each
 * callback and in onDestroy.
 */
package com.oblafen.Parking.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.remotecontrollib.RemoteControlManager;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.StartDesktopReq;
import com.oblafen.Parking.net.responseMessage.StartDesktopResp;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.Parking.view.spinner.NiceSpinner;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.http.resp.ParkBean;

import java.util.ArrayList;
import java.util.List;

public class RemoteAssistActivity extends BaseActivity implements OkGoHelper.OnRequestListener {

    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.nsPark)
    NiceSpinner mNsPark;
    @BindView(R.id.tvState)
    TextView mTvState;

    /**
     * Created on the first expired-login callback and reused after that, so repeated callbacks
     * show the same dialog instead of stacking new ones.
     */
    private WarnDialog mReLoginDialog;


    /**
     * Key sent with the StartDesktop request. It starts as the last-used key and is replaced on
     * each spinner pick. It may be null or empty, and the button handler rejects that case.
     */
    private String mSelectedParkKey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_assist);

        ButterKnife.bind(this);

        initView();
        initData();

        // The remote-control singleton is initialised here, before any request can succeed, since
        // the button handler is the only path to connectionRemoteDesktop.
        RemoteControlManager.getInstance().init(this);

    }

    private void initView(){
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


    private void initData(){

        // Names and keys are built in the same loop, so the spinner position maps to the park name
        // and to its key.
        final List<String> parkNames = new ArrayList<>();

        final List<String> parkKeys = new ArrayList<>();

        // An empty cached list leaves both lists empty, so the spinner has no items and only the
        // saved key can reach the button handler.
        for(ParkBean parkBean : NetCacheConfig.mParkBeans){
            parkNames.add(parkBean.getParkName());
            parkKeys.add(parkBean.getParkKey());
        }

        mNsPark.attachDataSource(parkNames);
        mNsPark.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String parkName = parkNames.get(position);

                mSelectedParkKey = parkKeys.get(position);

            }
        });

        // Set after the listener is attached; the spinner shows the last-used park when it is in
        // the list, and a park is only re-read from the spinner once the user picks one.
        mSelectedParkKey = PreferencesConfig.getLastParkKey();
        // indexOf gives -1 when the saved key is not among the cached parks. mSelectedParkKey
        // still holds that saved key, so a tap on the button sends it unchanged.
        mNsPark.setSelectedIndex(parkKeys.indexOf(mSelectedParkKey));

    }

    private void loadData(String key){
        StartDesktopReq reqMessage = new StartDesktopReq();
        reqMessage.setKey(key);
        reqMessage.setToken(NetCacheConfig.token);
        showCircleDialog();
        // The same URL constant serves as the key for cancelPost in the callbacks and in
        // onDestroy.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.StartDesktop,reqMessage,StartDesktopResp.class,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissCircleDialog();
        // Cancels a StartDesktop request that is still in flight when the screen closes, using the
        // same URL key as loadData.
        OkGoHelper.cancelPost(NetCacheConfig.StartDesktop);
        if(mReLoginDialog != null){
            mReLoginDialog.cancel();
        }
    }

    @OnClick(R.id.btnRemoteDesktop)
    public void onViewClicked() {

        // Covers both a null and an empty key, for example no saved park and no pick yet. The
        // toast is shown and no request or dialog is started.
        if(TextUtils.isEmpty(mSelectedParkKey)){
            Toast.makeText(RemoteAssistActivity.this,"车场key为空",Toast.LENGTH_SHORT).show();
            return;
        }
        loadData(mSelectedParkKey);
    }

    @Override
    public void onSuccessResponse(String completeUrl, Object resObj, Object reqObj) {
        OkGoHelper.cancelPost(completeUrl);
        dismissCircleDialog();
        if(resObj instanceof StartDesktopResp){
            StartDesktopResp respMessage = (StartDesktopResp)resObj;
            // Only a StartDesktopResp starts a connection; any other response object just closes
            // the dialog. Connect, disconnect and error events are received but not acted on, so
            // only status text reaches the screen.
            RemoteControlManager.getInstance().connectionRemoteDesktop(respMessage.getAddress(), respMessage.getSessionID(), new RemoteControlManager.OnConnectListener() {
                @Override
                public void onConnected() {

                }

                @Override
                public void onDisconnected() {

                }

                @Override
                public void onConnectError(String s) {

                }

                @Override
                public void onStatusChange(final String s) {
                    // The status text is applied through runOnUiThread so the TextView is updated
                    // on the main thread, whatever thread the listener is called on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvState.setText(String.format("状态：%s", s));
                        }
                    });
                }
            });
        }
    }


    @Override
    public void onFailedResponse(String completeUrl, String message, Object reqObj) {
        LogThread.getInstance().write("onFailedResponse:",completeUrl +", "+message);
        dismissCircleDialog();
        OkGoHelper.cancelPost(completeUrl);
        ToastorUtils.getInstance().showSingletonToast(message);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if(mReLoginDialog == null){
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String str) {
                    mReLoginDialog.cancel();
                    // Clears the stored login flag before opening the login screen with intentType
                    // "logout". It then finishes this activity so back does not return to it.
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(RemoteAssistActivity.this,LoginActivity.class);
                    intent.putExtra("intentType","logout");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onClickRightBtn() {

                }
            });
        }
        mReLoginDialog.show("登录已经过期，请重新登录！","确 定","");
    }
}
