/*
 * Builds the account page: it fills in the user name, role, avatar, version text, work status and
 * talking mode, then hides the call-related entries when NetCacheConfig.needAnswerTalk is false.
 * initView also sends a signed app-version request, and the stored reply drives both the
 * new-version marker and the later update button. Work-status changes toggle push registration and
 * are saved only when the push call succeeds. Logout posts a request; its success response deletes
 * the push token, clears the login flag, closes the web socket and opens LoginActivity. An expired
 * session instead routes through onNeedReLogin.
 */
package com.oblafen.Parking.newui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.CallCenterActivity;
import com.oblafen.Parking.activity.CallSettingActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.activity.SuggestionActivity;
import com.oblafen.Parking.activity.WebActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.GetAppVervionReq;
import com.oblafen.Parking.net.reqMessage.LogoutReq;
import com.oblafen.Parking.net.responseMessage.GetAppVervionResp;
import com.oblafen.Parking.net.responseMessage.LogoutResp;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.newui.base.BaseFragment;
import com.oblafen.Parking.push.xg.TPush;
import com.oblafen.Parking.utils.Constants;
import com.oblafen.Parking.utils.ImageLoader;
import com.oblafen.Parking.utils.MapUtils;
import com.oblafen.Parking.utils.SignUtil;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.utils.UpgradeManager;
import com.oblafen.Parking.view.SettingItemView;
import com.oblafen.Parking.view.UpgradeAppView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.printbill.SettingActivity;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PlatformManager;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.Map;

/**
 * The fragment is the OkGoHelper listener for its own version and logout requests, so
 * onSuccessResponse tells the two apart by the type of the response object.
 */
public class MyFragment extends BaseFragment implements OkGoHelper.OnRequestListener {
    @BindView(R.id.tvPermission)
    TextView mTvPermission;
    @BindView(R.id.tvUserName)
    TextView mTvUserName;
    @BindView(R.id.tvVersion)
    TextView mTvVersion;
    @BindView(R.id.ivAvatar)
    ImageView mIvAvatar;
    @BindView(R.id.ivSetStatus)
    ImageView mIvSetStatus;
    @BindView(R.id.tvStatus)
    TextView mTvStatus;
    @BindView(R.id.sivPermissionSetting)
    SettingItemView mSivPermissionSetting;
    @BindView(R.id.sivCallSetting)
    SettingItemView mSivCallSetting;
    @BindView(R.id.sivPrinterSetting)
    SettingItemView mSivPrinterSetting;
    @BindView(R.id.llWorkStatus)
    LinearLayout mLlWorkStatus;
    @BindView(R.id.ivNewVersionWarn)
    ImageView mIvNewVersionWarn;
    @BindView(R.id.rlVersionUpdate)
    RelativeLayout mRlVersionUpdate;
    @BindView(R.id.tvTalkingMode)
    TextView mTvTalkingMode;
    @BindView(R.id.rlTalkingMode)
    RelativeLayout mRlTalkingMode;
    @BindView(R.id.dividerPermissionSetting)
    ImageView mDividerPermissionSetting;
    @BindView(R.id.dividerCallSetting)
    ImageView mDividerCallSetting;
    @BindView(R.id.dividerPrinterSetting)
    ImageView mDividerPrinterSetting;
    /**
     * Created on the first upgrade popup and reused by every later one.
     */
    private UpgradeAppView upgradeAppView;
    private String mUpgradeUrl;
    private String mUpgradeVersionInfo;
    private WarnDialog warnDialog;
    /**
     * Stays null until a version response arrives, and checkVersion does nothing while it is null.
     */
    private GetAppVervionResp.AppBean mVersionBean;
    /**
     * Built on the first re-login prompt and reused after that, so its listener stays the same.
     */
    private WarnDialog mReLoginDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView() {
        // This text is fixed here, while checkVersion and onSuccessResponse compare against their
        // own literal 174, so the shown text and the compared code are kept in step by hand.
        mTvVersion.setText("V2.0.20220430.174_1_64S");
        mTvUserName.setText(String.format("账号：%s", NetCacheConfig.UserName));
        mTvPermission.setText(NetCacheConfig.appPowerName);
        // A stored status of 0 means working, and any other value is shown as off duty.
        int workStatus = PreferencesConfig.getWorkStatus();
        updateWorkState(workStatus);

        mTvTalkingMode.setText(PlatformManager.isT30Mode() ? mActivity.getString(R.string.str_t30_mode) : mActivity.getString(R.string.str_cloud_manage_mode));

        // Sent on every initView, this request shows the progress circle, which stays up until
        // onSuccessResponse or onFailedResponse dismisses it.
        getAppVersionInfo();
        ImageLoader.loadRadiusImage(NetCacheConfig.userHead, mIvAvatar, 10, R.drawable.ic_default_avatar);

        // Without the answer-talk flag, the work status, talking mode, permission and call
        // settings are hidden, along with all three dividers.
        if (!NetCacheConfig.needAnswerTalk) {
            mLlWorkStatus.setVisibility(View.GONE);
            mRlTalkingMode.setVisibility(View.GONE);
            mSivPermissionSetting.setVisibility(View.GONE);
            mSivCallSetting.setVisibility(View.GONE);
            mDividerPermissionSetting.setVisibility(View.GONE);
            mDividerCallSetting.setVisibility(View.GONE);
            mDividerPrinterSetting.setVisibility(View.GONE);
        }

        // The printer entry is hidden whether or not the flag is set, while its divider is hidden
        // only inside the branch above.
        mSivPrinterSetting.setVisibility(View.GONE);
    }

    /**
     * Posts the update to the UI thread, so both initView and the push-registration callbacks can
     * call it; 0 gives the green working style and any other value the gray off-duty style.
     */
    private void updateWorkState(int workStatus) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvStatus.setText(workStatus == 0 ? getString(R.string.str_is_working) : getString(R.string.str_off_duty));
                mTvStatus.setTextColor(ContextCompat.getColor(mActivity, workStatus == 0 ? R.color.colorGreen : R.color.gray));
                mTvStatus.setBackgroundResource(workStatus == 0 ? R.drawable.shape_bg_status_green : R.drawable.shape_bg_status);
            }
        });
    }

    /**
     * One handler serves every clickable row, and the switch on the view id picks the action.
     */
    @OnClick({R.id.sivPrivatePolicy, R.id.sivFeedback, R.id.btn_logout, R.id.sivCallSetting, R.id.sivPermissionSetting, R.id.rlVersionUpdate, R.id.llWorkStatus, R.id.sivPrinterSetting, R.id.rlTalkingMode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_logout:
                logout();
                break;
            case R.id.llWorkStatus:
                showSetStatusDialog();
                break;
            case R.id.rlTalkingMode:
                showTalkingModeDialog();
                break;
            case R.id.sivPermissionSetting:
                // The permission screen is started for a result with request code 136.
                Intent intent = new Intent(mActivity, CallCenterActivity.class);
                startActivityForResult(intent, 136);
                break;
            case R.id.sivFeedback:
                startActivity(new Intent(mActivity, SuggestionActivity.class));
                break;
            case R.id.sivCallSetting:
                startActivity(new Intent(mActivity, CallSettingActivity.class));
                break;
            case R.id.sivPrivatePolicy:
                WebActivity.startActivity(mActivity, "隐私政策", Constants.URL_USER_PRIVACY_POLICY);
                break;
            case R.id.rlVersionUpdate:
                checkVersion();
                break;
            case R.id.sivPrinterSetting:
                Intent printerSettingIntent = new Intent(mActivity, SettingActivity.class);
                startActivity(printerSettingIntent);
                break;
        }
    }

    /**
     * The chosen status is saved and shown only after the push call succeeds, so on failure both
     * the preference and the label keep the old value.
     */
    private void showSetStatusDialog() {
        final Dialog dialog = new Dialog(mActivity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_set_status);
        RadioGroup rgStatus = dialog.findViewById(R.id.rgStatus);
        RadioButton rbtnWorking = dialog.findViewById(R.id.rbtnWorking);
        RadioButton rbtnOffDuty = dialog.findViewById(R.id.rbtnOffDuty);
        int workStatus = PreferencesConfig.getWorkStatus();
        rgStatus.check(workStatus == 0 ? R.id.rbtnWorking : R.id.rbtnOffDuty);

        Button btnSet = dialog.findViewById(R.id.btnSet);
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showCircleDialog();
                // Working maps to 0 and off duty to 1. Off duty unregisters push so no messages
                // arrive, and working registers again.
                int status = rbtnWorking.isChecked() ? 0 : 1;
                if (status == 1) {
                    int finalStatus = status;
                    XGPushManager.unregisterPush(mActivity, new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object o, int i) {
                            // Only the success path saves the new status and redraws the label;
                            // both paths close the progress circle.
                            showToast("状态变更成功，已为您关闭推送消息接收");
                            dismissCircleDialog();
                            PreferencesConfig.setWorkStatus(finalStatus);
                            updateWorkState(finalStatus);
                        }

                        @Override
                        public void onFail(Object o, int i, String s) {
                            showToast("关闭推送消息接收失败，请检查网络");
                            dismissCircleDialog();
                        }
                    });
                } else {
                    int finalStatus = status;
                    XGPushManager.registerPush(mActivity, new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object o, int i) {
                            showToast("状态变更成功，已为您恢复推送消息接收");
                            dismissCircleDialog();
                            PreferencesConfig.setWorkStatus(finalStatus);
                            updateWorkState(finalStatus);
                        }

                        @Override
                        public void onFail(Object o, int i, String s) {
                            showToast("恢复推送消息接收失败，请检查网络");
                            dismissCircleDialog();
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Unlike work status, the talking mode makes no network call, so the label and the preference
     * change as soon as Set is pressed.
     */
    private void showTalkingModeDialog() {
        final Dialog dialog = new Dialog(mActivity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_set_talking_mode);
        RadioGroup rgTalkingMode = dialog.findViewById(R.id.rgTalkingMode);
        RadioButton rbtnCloudManage = dialog.findViewById(R.id.rbtnCloudManage);
        int talkingMode = PreferencesConfig.getTalkingMode();
        // The stored mode 0 preselects cloud management, and any other value preselects T30.
        rgTalkingMode.check(talkingMode == 0 ? R.id.rbtnCloudManage : R.id.rbtnT30);

        Button btnSet = dialog.findViewById(R.id.btnSet);
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showToast("设置成功");
                mTvTalkingMode.setText(rbtnCloudManage.isChecked() ? mActivity.getString(R.string.str_cloud_manage_mode) : mActivity.getString(R.string.str_t30_mode));
                // The saved value is 0 for cloud management and 1 for T30, matching how the dialog
                // preselects above.
                PreferencesConfig.setTalkingMode(rbtnCloudManage.isChecked() ? 0 : 1);
            }
        });
        dialog.show();
    }

    /**
     * Compares the server's version code with the fixed local code; for example, a server code
     * "175" parses to 175, which is greater than 174, so the upgrade view opens, while "174" shows
     * the already-latest toast.
     */
    private void checkVersion() {
        if (mVersionBean != null) {
            int serverCode = Integer.parseInt(mVersionBean.getVersionCode());
            int localCode = 174;
            if (serverCode > localCode) {
                //显示更新
                String versionInfo = mVersionBean.getVersion();
                String upgradeUrl = mVersionBean.getDownLoadUrl();
                popuUpgradeView(versionInfo, upgradeUrl);
            } else {
                ToastorUtils.getInstance().showSingletonToast("当前版本已经是最新版本");
            }
        }
    }

    /**
     * A new confirm dialog is built unless the current one is still showing. Pressing the left
     * button, labelled confirm, closes it and posts the logout request, and the right button has
     * no action of its own.
     */
    private void logout() {
        if (warnDialog == null || !warnDialog.isShow()) {
            warnDialog = new WarnDialog(mActivity, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String orderNo) {
                    warnDialog.cancel();
                    showCircleDialog();
                    // The progress circle shown just before this post is dismissed in the logout
                    // callbacks or in onFailedResponse.
                    OkGoHelper.postRequestObjectNew(NetCacheConfig.LogoutUrl, getLogoutReq(), LogoutResp.class, MyFragment.this);
                }

                @Override
                public void onClickRightBtn() {
                }
            });
        }
        warnDialog.show("是否退出当前账号？", "确 定", "取 消");
    }

    /**
     * Wraps the current session token in a logout request and logs the request before returning
     * it.
     */
    public LogoutReq getLogoutReq() {
        LogoutReq logoutReq = new LogoutReq();
        logoutReq.setToken(NetCacheConfig.token);
        LogThread.getInstance().write("", logoutReq.toString());
        return logoutReq;
    }

    /**
     * The parameter map is taken after the random number is set and before setSign, so the
     * signature is computed over the request without its own sign field, using the default app
     * secret.
     */
    private void getAppVersionInfo() {
        GetAppVervionReq getAppVervionReq = new GetAppVervionReq();
        getAppVervionReq.setRand(NetCacheConfig.getRandomNum());
        Map<String, Object> stringObjectMap = MapUtils.getValue(getAppVervionReq);
        String sign = SignUtil.getSign(stringObjectMap, NetCacheConfig.DefaultTAppSecret);
        getAppVervionReq.setSign(sign);
        showCircleDialog();
        LogThread.getInstance().write("", getAppVervionReq.toString());
        OkGoHelper.postGetAppVersion(NetCacheConfig.GetAppVervion, getAppVervionReq, GetAppVervionResp.class, this);
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // The pending post for this URL is cancelled first, for both response types.
        OkGoHelper.cancelPost(url);
        if (respMessage instanceof GetAppVervionResp) {
            dismissCircleDialog();
            GetAppVervionResp vervionResp = (GetAppVervionResp) respMessage;
            LogThread.getInstance().write("onSuccessResponse:", vervionResp.toString());
            // The same comparison as checkVersion sets the red marker: server code 180 shows it,
            // while 174 or lower hides it.
            mVersionBean = vervionResp.getApp();
            int serverCode = Integer.parseInt(mVersionBean.getVersionCode());
            int localCode = 174;
            if (serverCode > localCode) {
                mIvNewVersionWarn.setVisibility(View.VISIBLE);
            } else {
                mIvNewVersionWarn.setVisibility(View.GONE);
            }
        } else if (respMessage instanceof LogoutResp) {
            // The local logout steps run only after the push token is deleted. If that fails, the
            // server has already accepted the logout, but the app stays on this page and shows a
            // failure toast.
            TPush.deleteToken(mActivity, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object o, int i) {
                    // Both push callbacks switch to the UI thread before touching dialogs or
                    // starting activities.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissCircleDialog();
                            LogThread.getInstance().write("TPUSH", "注销成功");
                            // The login flag is cleared and the web socket closed before
                            // LoginActivity opens with intentType "logout", and then the hosting
                            // activity is finished.
                            PreferencesConfig.setLoginStatus(false);
                            WebSocketManager.getInstance().close();
                            LogoutResp logoutResp = (LogoutResp) respMessage;
                            LogThread.getInstance().write("logoutResp:", logoutResp.toString());
                            Intent intent = new Intent(mActivity, LoginActivity.class);
                            intent.putExtra("intentType", "logout");
                            MyFragment.this.startActivity(intent);
                            mActivity.finish();
                        }
                    });
                }

                @Override
                public void onFail(Object o, int i, String s) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissCircleDialog();
                            showToast("退出登录失败");
                        }
                    });
                }
            });
        }
    }

    public void popuUpgradeView(String versionInfo, String upgradeUrl) {
        // The view is created once, and the overridden startUpgrade reads the URL and version
        // stored by the latest call.
        mUpgradeUrl = upgradeUrl;
        mUpgradeVersionInfo = versionInfo;
        if (upgradeAppView == null) {
            upgradeAppView = new UpgradeAppView(mActivity) {
                @Override
                protected void startUpgrade() {
                    super.startUpgrade();
                    upgradeDownloadFile(mUpgradeUrl, mUpgradeVersionInfo);
                }
            };
        }
        // The view is shown on every call, even when it already exists, and it carries this call's
        // version text.
        upgradeAppView.show(versionInfo);
    }

    /**
     * Each download gets a new UpgradeManager, and the file name is the prefix plus the version
     * text, so "2.1" gives "zstcparking_2.1".
     */
    private void upgradeDownloadFile(String upgradeUrl, String versionInfo) {
        UpgradeManager upgradeManager = new UpgradeManager(mActivity);
        upgradeManager.startUpdate(upgradeUrl, "zstcparking_" + versionInfo);
    }

    /**
     * Failures from both requests end here: the URL and message are logged, the progress circle is
     * closed and the post is cancelled. Nothing is retried, and for logout the user stays signed
     * in.
     */
    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        dismissCircleDialog();
        OkGoHelper.cancelPost(url);
    }

    /**
     * Shows a prompt whose confirm button clears the login flag and returns to LoginActivity the
     * same way a normal logout does.
     */
    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(mActivity, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String orderNo) {
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(MyFragment.this.mActivity, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    MyFragment.this.startActivity(intent);
                    mActivity.finish();
                }

                @Override
                public void onClickRightBtn() {
                }
            });
        }
        // The right button label is passed as an empty string, and only the left button carries an
        // action.
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }
}
