/*
 * Handles sign-in. Startup runs a signature check and a privacy-policy consent gate, then either
 * logs in automatically with stored credentials or shows the login form. A login first registers
 * for push through TPush and then posts the account and push token to the AnswerConfig endpoint. A
 * response with parks triggers a second AppPower request, and a parsed power detail leads to
 * toHomeActivity, with a timed policy confirmation first for manual logins. Both requests report
 * back to this activity's listener methods, which share mLoginResp and mToken between steps, while
 * failed attempts are counted per user name in an in-memory map.
 */
package com.oblafen.Parking.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hwangjr.rxbus.RxBus;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.oblafen.Parking.OnMultiClickListener;
import com.oblafen.Parking.R;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.CallCenterHelper;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.AnswerConfigReq;
import com.oblafen.Parking.net.reqMessage.AppPowerReq;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.net.websocket.rxBean.RxOfflineIntercom;
import com.oblafen.Parking.newui.activity.HomeActivity;
import com.oblafen.Parking.phone.TRTPManager;
import com.oblafen.Parking.push.xg.TPush;
import com.oblafen.Parking.utils.Constants;
import com.oblafen.Parking.utils.DeviceUtil;
import com.oblafen.Parking.utils.L;
import com.oblafen.Parking.utils.MultiClickListener;
import com.oblafen.Parking.utils.OssManager;
import com.oblafen.Parking.utils.RestartUtils;
import com.oblafen.Parking.utils.RomUtil;
import com.oblafen.Parking.utils.SignCheck;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.utils.ViewUtil;
import com.oblafen.Parking.view.ActionSheetDialog;
import com.oblafen.wificamera.base.Constant;
import com.oblafen.wificamera.http.GsonHelper;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PlatformBean;
import com.oblafen.wificamera.http.PlatformManager;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.http.resp.AppPowerResp;
import com.oblafen.wificamera.http.resp.LoginRespNew;
import com.oblafen.wificamera.http.resp.ParkBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements the request listener so both HTTP calls route their results into this activity, and
 * the multi-click listener so views wrapped in OnMultiClickListener dispatch into onMultiClick.
 */
public class LoginActivity extends BaseActivity implements OkGoHelper.OnRequestListener, OnMultiClickListener.MultiClickListener {

    /**
     * Guards setLayout so the content view and listeners are created at most once, although
     * several failure paths call it; setPrefs also reads it to know whether the edit fields exist.
     */
    private boolean isSetContentLayout = false;
    private EditText et_username, et_password;
    private LoginRespNew mLoginResp;
    private ImageView iv_usernameclear, iv_passwordclear;
    private Button btn_login;
    private Button btnScanner, btnPlatformPlaceholder;
    private TextView tvVersionId;
    /**
     * Request code for the QR scanner, matched in onActivityResult; request code 1 is handled
     * separately there by rerunning initCreate.
     */
    private int REQUEST_CODE = 128;
    private TextView tvPlatform;
    /**
     * Platform picked in the action sheet; it is written to preferences only once a login response
     * arrives, so a failed login does not persist a new platform choice.
     */
    private int mSelectedPlatformIndex;
    private PlatformBean mSelectedPlatformBean;
    /**
     * Push token from a successful TPush registration, reused for the AppPower request and passed
     * to initNetConfigNew after login.
     */
    private String mToken;

    /**
     * Countdown subscription for the post-login policy confirmation; it is disposed when the user
     * declines that dialog.
     */
    private Disposable mCountDown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the signature check fails, startup stops here and only SignCheck's error tip is
        // shown, with no layout and no login.
        if (!singCheck())
            return;
        RestartUtils.getInstance().setAppStatus(2);
        NetCacheConfig.initUrl();
        // Without stored consent only the policy dialog is shown; initCreate runs later from its
        // agree button instead of here.
        if (!PreferencesConfig.isPrivatePolicyAgreed()) {
            showPrivatePolicyDialog(false);
            return;
        }
        initCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Compares the app's signing certificate SHA1 with the expected fingerprint through SignCheck,
     * and returns false after SignCheck shows its error tip when they differ.
     */
    private boolean singCheck() {
        //正式的sha1
        String realCerSHA1 = "0E:41:9A:15:32:39:07:35:DC:8F:63:29:ED:1A:64:E8:54:CB:B4:5D";
        SignCheck signCheck = new SignCheck(this, realCerSHA1);
        if (signCheck.check()) {
            //sha1验证通过
            return true;
        } else {
            //sha1未通过，告知用户是否退出
            signCheck.showCheckErrorTips();
            return false;
        }
    }

    /**
     * Restores the saved platform index and deletes the old whitelist file. If the saved login
     * status is true, it logs in with the stored credentials without inflating the form; otherwise
     * it shows the form. It then handles the launching intent. Because the auto-login path has no
     * form, later callbacks read the user name from preferences while the status is true.
     */
    private void initCreate() {
        mSelectedPlatformIndex = PreferencesConfig.getPlatformIndex();
        removeMthCarExcelFile();
        if (PreferencesConfig.getLoginStatus()) {
            //唤起后自动登录
            startRequestLogin(PreferencesConfig.getLocalUserName(), PreferencesConfig.getLocalUserPwd());
        } else {
            setLayout();
        }
        onIntent();
    }

    /**
     * 显示隐私协议弹窗
     * isCountDown为true时是登录成功后的确认，倒计时结束后才能同意
     */
    private void showPrivatePolicyDialog(boolean isCountDown) {
        // Works in two modes. At first launch (isCountDown false), agreeing saves consent and
        // continues with initCreate, while declining ends the process. After a manual login
        // (isCountDown true), agreeing goes to toHomeActivity, and declining only stops the
        // countdown, leaving the user on the login screen.
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_private_policy);
        WebView webView = dialog.findViewById(R.id.webView);
        initWebView(webView);
        Button btnAgree = dialog.findViewById(R.id.btnAgree);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (isCountDown) {
                    toHomeActivity();
                } else {
                    PreferencesConfig.setPrivatePolicyAgreed(true);
                    initCreate();
                }
            }
        });
        Button btnNotAgree = dialog.findViewById(R.id.btnNotAgree);
        btnNotAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (isCountDown) {
                    if (mCountDown != null && !mCountDown.isDisposed()) {
                        mCountDown.dispose();
                    }
                } else {
                    System.exit(0);
                }
            }
        });
        // In confirmation mode the agree button starts disabled, and the countdown re-enables it
        // once it reaches zero.
        if (isCountDown) {
            btnAgree.setEnabled(false);
            startCountDownTimer(btnAgree);
            btnNotAgree.setText("不同意");
        }
        // Neither back nor an outside touch closes the dialog, so one of the two buttons must be
        // chosen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则WebView必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        //不支持缩放
        settings.setSupportZoom(false);
        //设置WebView是否使用其内置的缩放机制
        settings.setBuiltInZoomControls(false);
        //设置在进行放大或缩小的时候，是否显示出缩放控件
        settings.setDisplayZoomControls(false);
        //设置WebView是否按照宽度适配
        settings.setUseWideViewPort(false);
        //设置WebView是否概览加载
        settings.setLoadWithOverviewMode(true);
        //设置WebView是否保存密码
        settings.setSavePassword(false);
        webView.loadUrl(Constants.URL_USER_PRIVACY_POLICY);
        // Keeps navigation inside the dialog: each requested URL is reloaded in the same WebView,
        // and returning true marks the click as handled here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return true;
            }
        });
    }

    /**
     * Emits 1 to 10 once per second with no initial delay, maps each tick to the seconds left, and
     * sets the button label on the main thread. For example, tick 3 gives leftTime 7 and the label
     * 同意（7）. Tick 10 gives 0, which switches the label to plain 同意 and enables the button.
     */
    public void startCountDownTimer(Button btnAgree) {
        int second = 10;
        mCountDown = Observable.intervalRange(1, second, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        long leftTime = (second - aLong);
                        String timeStr;
                        if (leftTime == 0) {
                            timeStr = "同意";
                            // The map step does not run on the main thread, so enabling the button
                            // is posted to the UI thread apart from the label update.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btnAgree.setEnabled(true);
                                }
                            });
                        } else {
                            timeStr = "同意（" + (leftTime) + "）";
                        }
                        return timeStr;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        btnAgree.setText(s);
                    }
                });
    }

    /**
     * Removes the file at Constant.MthCarWhiteList_dir if it exists, so each start of this screen
     * begins without a leftover copy.
     */
    private void removeMthCarExcelFile() {
        File xlsFile = new File(Constant.MthCarWhiteList_dir);
        if (xlsFile.exists()) {
            xlsFile.delete();
        }
    }

    private void onIntent() {
        Intent intent = getIntent();
        if (intent == null)
            return;
        String intentType = intent.getStringExtra("intentType");
        // The isEmpty check comes first, so a missing extra never reaches equals. Only the value
        // logout closes the websocket before deep-link data is processed.
        if (!TextUtils.isEmpty(intentType) && intentType.equals("logout")) {
            L.e("intentType.equals:" + intentType);
            WebSocketManager.getInstance().close();
        }
        getIntentData(intent);
    }

    /**
     * Inflates the form and binds its views only on the first call; later calls from failure paths
     * just leave the existing form in place.
     */
    private void setLayout() {
        if (!isSetContentLayout) {
            setContentView(R.layout.login_activity);
            initView();
            isSetContentLayout = true;
        }
    }

    /**
     * Binds the form and pre-fills it with the stored credentials. It also wires two hidden
     * gestures through MultiClickListener with count 5: btnScanner opens the QR scanner that sets
     * the server URL, and the placeholder button reveals the platform selector showing the current
     * platform.
     */
    private void initView() {
        et_username = findViewById(R.id.et_username);
        iv_usernameclear = findViewById(R.id.iv_usernameclear);
        et_password = findViewById(R.id.et_password);
        iv_passwordclear = findViewById(R.id.iv_passwordclear);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new OnMultiClickListener(this));
        iv_usernameclear.setOnClickListener(new OnMultiClickListener(this));
        iv_passwordclear.setOnClickListener(new OnMultiClickListener(this));
        // Each watcher shows its clear icon only while the matching field holds text.
        et_username.addTextChangedListener(new EditViewWatcher(iv_usernameclear));
        et_password.addTextChangedListener(new EditViewWatcher(iv_passwordclear));
        ViewUtil.setEditText(et_username, PreferencesConfig.getLocalUserName());
        ViewUtil.setEditText(et_password, PreferencesConfig.getLocalUserPwd());
        tvVersionId = findViewById(R.id.tvVersionId);
        tvVersionId.setText(String.format("%s", "V2.0.20220430.174_1_64S"));
        btnScanner = findViewById(R.id.btnScanner);
        btnPlatformPlaceholder = findViewById(R.id.btnPlatformPlaceholder);
        tvPlatform = findViewById(R.id.tvPlatform);
        btnScanner.setOnClickListener(new MultiClickListener(5) {
            @Override
            protected void clickOverMaxCount() {
                Intent intent = new Intent(LoginActivity.this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        tvPlatform.setOnClickListener(new OnMultiClickListener(this));
        btnPlatformPlaceholder.setOnClickListener(new MultiClickListener(5) {
            @Override
            protected void clickOverMaxCount() {
                btnPlatformPlaceholder.setVisibility(View.GONE);
                tvPlatform.setVisibility(View.VISIBLE);
                tvPlatform.setText(PlatformManager.getCurrentPlatform().getPlatformName());
            }
        });
    }

    /**
     * A user name is locked once it has five failures counted from its first failure, inside a
     * window of 5 * 60 * 1000 = 300000 ms.
     */
    private final static int TOTAL_ERR_TIME_AVAILABLE = 5;
    private final static long ERR_TIME_LIMIT = 5 * 60 * 1000;

    /**
     * 记录密码错误信息的类
     */
    public static class PassErrBean {
        public String userName; // 用户名
        public int errTimes; // 已错误次数
        public long firstErrTime; // 首次登录出错时的时间
    }

    /**
     * key是输入的用户名，value是该用户名的登录错误信息
     */
    private Map<String, PassErrBean> mPwdErrorMap = new HashMap<>();

    /**
     * 开始登录
     */
    private void startRequestLogin(final String userName, final String userPwd) {

        // Refuses to start when the name has no attempts left, and shows the form so the user can
        // wait or enter another name.
        if (getLeftErrTimes(userName) <= 0) {
            showToast("登录失败次数过多，请休息5分钟后再试！");
            setLayout();
        } else {
            // Push registration comes first because its token and phone brand go into the
            // AnswerConfig request. The login POST is sent only from the success callback, with
            // this activity as listener.
            showNotCancelableCircleDialog("正在注册推送...");
            try {
                NetCacheConfig.deviceNo = DeviceUtil.getDeviceNo(this);
                TPush.initializate("tpns初始化", MyApp.getInstance().getApplicationContext(), new TPush.OnRegistPushCallback() {
                    @Override
                    public void onRegistPushSuccess(RomUtil.Param param) {
                        // The token is kept for the later AppPower request and for the network
                        // configuration in toHomeActivity.
                        mToken = param.token;
                        showNotCancelableCircleDialog("正在登录...");
                        OkGoHelper.postRequestObjectNew(NetCacheConfig.AnswerConfig, getAnswerConfigReq(param, userName, userPwd), LoginRespNew.class, LoginActivity.this);
                    }

                    @Override
                    public void onRegistPushFail(String errMsg) {
                        WebSocketManager.getInstance().close();//推送注册失败则断开连接
                        dismissCircleDialog();
                        L.i("推送注册失败，停止请求平台参数：" + errMsg);
                        LogThread.getInstance().write("TPush", "推送注册失败，停止请求平台参数：" + errMsg);
                        runOnUiThread(new Runnable() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public void run() {
                                // A failed push registration counts as a failed attempt for this
                                // user name, the same as a rejected login.
                                int leftErrTimes = calculateLeftErrTimes(userName);
                                showToast(String.format("推送注册失败，请检查网络！连续失败5次账号将被锁定5分钟，剩余%d次机会", leftErrTimes));
                                ToastorUtils.getInstance().showSingletonToast("推送注册失败，请检查网络！");
                                // Cancels any pending AnswerConfig post and clears the saved login
                                // status, so the next start shows the form instead of logging in
                                // automatically.
                                OkGoHelper.cancelPost(NetCacheConfig.AnswerConfig);
                                setPrefs(false);
                                setLayout();
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the login body from the push registration result (brand and token) and the
     * credentials given to startRequestLogin.
     */
    private AnswerConfigReq getAnswerConfigReq(RomUtil.Param param, String userName, String userPwd) {
        AnswerConfigReq req = new AnswerConfigReq();
        req.setPhonebrand(param.brand);
        req.setToken(param.token);
        req.setAccount(userName);
        req.setPassword(userPwd);
        return req;
    }

    private AppPowerReq getAppPowerReq() {
        AppPowerReq req = new AppPowerReq();
        req.setToken(mToken);
        return req;
    }

    /**
     * Sets the text and moves the cursor to its end. It needs initView to have run, since
     * et_username is bound there; setPassword below follows the same rule for et_password.
     */
    public void setUserName(String str) {
        et_username.setText(str);
        et_username.setSelection(str.length());
    }

    public void setPassword(String str) {
        et_password.setText(str);
        et_password.setSelection(str.length());
    }

    /**
     * Handles both steps of the login chain, choosing by response type. A LoginRespNew whose park
     * list parses to at least one ParkBean leads to the AppPower request, while an empty or
     * unparseable list counts as a failed attempt. An AppPowerResp with a parsed power value ends
     * the chain: auto-login goes straight home, and a manual login first shows the timed
     * confirmation.
     */
    @Override
    public void onSuccessResponse(String url, Object respMessage, Object object) {
        dismissCircleDialog();
        OkGoHelper.cancelPost(url);
        if (respMessage instanceof LoginRespNew) {
            //推送注册及登录成功，存入对应下标，保证切换平台一定能正确
            PreferencesConfig.setPlatformIndex(mSelectedPlatformIndex);
            //初始化请求地址
            NetCacheConfig.initUrl();
            mLoginResp = (LoginRespNew) respMessage;
            String userName;
            // During auto-login the form may never have been inflated, so the name for the failure
            // counter comes from preferences.
            if (PreferencesConfig.getLoginStatus()) {
                userName = PreferencesConfig.getLocalUserName();
            } else {
                userName = ViewUtil.getEditText(et_username);
            }
            if (TextUtils.isEmpty(mLoginResp.getParklist())) {
                int leftErrTimes = calculateLeftErrTimes(userName);//剩余机会次数
                showToast(String.format("%s，连续失败5次账号将被锁定5分钟，剩余%d次机会", "车场数据为空", leftErrTimes));
                setPrefs(false);
                setLayout();
            } else {
                ParkBean[] parkBeans = GsonHelper.getInstance().fromJson(mLoginResp.getParklist(), ParkBean[].class);
                if (parkBeans == null || parkBeans.length <= 0) {
                    int leftErrTimes = calculateLeftErrTimes(userName);//剩余机会次数
                    showToast(String.format("%s，连续失败5次账号将被锁定5分钟，剩余%d次机会", "未绑定车场", leftErrTimes));
                    setPrefs(false);
                    setLayout();
                } else {
                    showNotCancelableCircleDialog("正在获取移动岗权限...");
                    OkGoHelper.postRequestObjectNew(NetCacheConfig.AppPower, getAppPowerReq(), AppPowerResp.class, this);
                }
            }
        } else if (respMessage instanceof AppPowerResp) {
            AppPowerResp resp = (AppPowerResp) respMessage;
            // The power value is a JSON string parsed into a detail bean. A null result is treated
            // as no permission and returns to the form without counting a failure.
            AppPowerResp.AppPowerDetailBean detailBean = GsonHelper.getInstance().fromJson(resp.getPowerValue(), AppPowerResp.AppPowerDetailBean.class);
            if (detailBean != null) {
                NetCacheConfig.appPower = detailBean;
                NetCacheConfig.appPowerName = resp.getPowerName();
                if (PreferencesConfig.getLoginStatus()) {
                    toHomeActivity();
                } else {
                    showPrivatePolicyDialog(true);
                }
            } else {
                ToastorUtils.getInstance().showSingletonToast("无权限");
                setLayout();
            }
        }
    }

    /**
     * Completes the login. It needs mLoginResp set by onSuccessResponse. It saves the status (and
     * the credentials, if the form exists) and clears the user's failure record. It then loads the
     * response into NetCacheConfig, connects the websocket, starts call services and OSS, opens
     * HomeActivity, and finishes this screen.
     */
    private void toHomeActivity() {
        // Runs first because initNetConfigNew below reads the user name from preferences, which
        // this call refreshes from the form after a manual login.
        setPrefs(true);
        String userName;
        if (PreferencesConfig.getLoginStatus()) {
            userName = PreferencesConfig.getLocalUserName();
        } else {
            userName = ViewUtil.getEditText(et_username);
        }
        clearPassErrInfo(userName);
        NetCacheConfig.userHead = mLoginResp.getStaffphoto();
        NetCacheConfig.needAnswerTalk = mLoginResp.getIsanswertalk() == 1;
        NetCacheConfig.initNetConfigNew(mLoginResp, PreferencesConfig.getLocalUserName(), mToken);//登录成功后的配置信息
        //连接websocket
        WebSocketManager.getInstance().connect(mLoginResp.getWebsocketurl(), NetCacheConfig.deviceNo);
        PreferencesConfig.setIspNo(mLoginResp.getIspno());
        PreferencesConfig.setWorkStatus(0);
        //启动通话服务
        TRTPManager.getInstance().startCallServices();
        //初始化oss
        OssManager.getInstance().initOSS(MyApp.getInstance().getApplicationContext()
                , mLoginResp.getOssuutnetendpoint(), mLoginResp.getOssfilesbucket()
                , mLoginResp.getOssaccesskeyid(), mLoginResp.getOssaccesskeysecret());
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        // An offlinePush extra on the launching intent is forwarded with all extras, so
        // HomeActivity receives the same data.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("offlinePush")) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Credentials are written only on success and only when the form exists. On failure just the
     * status flips to false, which turns off auto-login on the next start.
     */
    private void setPrefs(boolean loginStatus) {
        if (loginStatus && isSetContentLayout) {
            PreferencesConfig.setLocalUserName(ViewUtil.getEditText(et_username));
            PreferencesConfig.setLocalUserPwd(ViewUtil.getEditText(et_password));
        }
        PreferencesConfig.setLoginStatus(loginStatus);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        ToastorUtils.getInstance().showSingletonToast("登录已经过期，请重新登录！");
    }

    /**
     * Failures on either login endpoint count against the user name and drop back to the form;
     * failures on any other URL only show the message.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onFailedResponse(String url, String failedMessage, Object object) {
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        dismissCircleDialog();
        OkGoHelper.cancelPost(url);
        // Matched with contains, so any URL that includes either endpoint path is treated as part
        // of the login chain.
        if (url.contains(NetCacheConfig.AnswerConfig) || url.contains(NetCacheConfig.AppPower)) {
            String userName;
            if (PreferencesConfig.getLoginStatus()) {
                userName = PreferencesConfig.getLocalUserName();
            } else {
                userName = ViewUtil.getEditText(et_username);
            }
            int leftErrTimes = calculateLeftErrTimes(userName);//剩余机会次数
            showToast(String.format("%s，连续失败5次账号将被锁定5分钟，剩余%d次机会", failedMessage, leftErrTimes));
            setPrefs(false);
            setLayout();
        } else {
            showToast(failedMessage);
        }
    }

    /**
     * Routes clicks from the views wrapped in OnMultiClickListener. The user-name clear icon
     * empties both fields, while the password clear icon empties only the password.
     */
    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.tvPlatform:
                showPlatformActionSheet();
                break;
            case R.id.btn_login:
                String userName = ViewUtil.getEditText(et_username);
                // An empty user name blocks the login, but an empty password is still sent as is.
                if (TextUtils.isEmpty(userName)) {
                    ToastorUtils.getInstance().showSingletonToast("请输入用户名");
                    return;
                }
                startRequestLogin(userName, ViewUtil.getEditText(et_password));
                break;
            case R.id.iv_passwordclear:
                setPassword("");
                break;
            case R.id.iv_usernameclear:
                setUserName("");
                setPassword("");
                break;
        }
    }

    /**
     * Choosing a platform updates the server and answer addresses in NetCacheConfig at once. The
     * chosen index is saved only after a successful login, in onSuccessResponse.
     */
    private void showPlatformActionSheet() {
        new ActionSheetDialog(this)
                .builder()
                .setTitle("请选择连接平台")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setSheetItemList(PlatformManager.getPlatformList(), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mSelectedPlatformIndex = which;
                        mSelectedPlatformBean = PlatformManager.getPlatformList().get(which);
                        tvPlatform.setText(mSelectedPlatformBean.getPlatformName());
                        NetCacheConfig.initServerURL(mSelectedPlatformBean.getPlatformUrl());
                        NetCacheConfig.initAnswerAddress(mSelectedPlatformBean.getPlatformUrl());
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanner results with result_type 1 replace the server URL with the scanned text and show
        // it in a toast; request code 1 reruns initCreate instead.
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果（在界面上显示）
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    Toast.makeText(this, "解析结果:" + result, Toast.LENGTH_LONG).show();
                    NetCacheConfig.initServerURL(result);
                } else {
                    bundle.getInt("result_type");
                }
            }
        } else if (requestCode == 1) {
            initCreate();
        }
    }

    /**
     * Toggles one clear icon by the field's length on every text change.
     */
    public class EditViewWatcher implements TextWatcher {
        private View clearView;

        public EditViewWatcher(View v) {
            this.clearView = v;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                clearView.setVisibility(View.VISIBLE);
            } else {
                clearView.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 清除密码重试数据
     *
     * @param uid
     */
    private void clearPassErrInfo(String uid) {
        // Called after a successful login, so the user's next failure starts a fresh window and
        // count.
        mPwdErrorMap.remove(uid);
    }

    /**
     * 获取剩余机会
     *
     * @param uid
     * @return 剩余重试次数
     */
    private int getLeftErrTimes(String uid) {
        // Reads the attempts left without changing the record. Example: with 3 failures and the
        // first at t0, a check at t0 + 2 min returns 5 - 3 = 2. Past t0 + 5 min it returns 5, even
        // though the old record stays until the next failure replaces it.
        PassErrBean errT = mPwdErrorMap.get(uid);

        if (errT != null) {
            // 首次错误已超过5min，锁定解除
            if (System.currentTimeMillis() - errT.firstErrTime > ERR_TIME_LIMIT) {
                return TOTAL_ERR_TIME_AVAILABLE;
            }
            return TOTAL_ERR_TIME_AVAILABLE - errT.errTimes;
        } else {
            return TOTAL_ERR_TIME_AVAILABLE;
        }
    }

    /**
     * 统计处理错误次数
     *
     * @param uid
     * @return 剩余重试次数
     */
    private int calculateLeftErrTimes(String uid) {
        // Records one more failure and returns the attempts left. Example: the first failure
        // creates errTimes 1 and returns 4. Four more within five minutes reach errTimes 5 and
        // return 0, after which getLeftErrTimes blocks logins. A failure after the window restarts
        // the count at 1 with a new first time.
        PassErrBean errT = null;
        if (mPwdErrorMap.containsKey(uid)) {
            // 当账号是相同账号时进行判定
            errT = mPwdErrorMap.get(uid);
            if (System.currentTimeMillis() - errT.firstErrTime > ERR_TIME_LIMIT) {
                // 当账号和首次错误时间超过5min时，算作首次错误
                errT = new PassErrBean();
                errT.firstErrTime = System.currentTimeMillis();
                errT.errTimes = 1;
                errT.userName = uid;
            } else {
                errT.errTimes++;
            }
        } else {
            errT = new PassErrBean();
            errT.firstErrTime = System.currentTimeMillis();
            errT.errTimes = 1;
            errT.userName = uid;
        }
        //错误的时候根据uid保存错误的bean
        mPwdErrorMap.put(uid, errT);
        return TOTAL_ERR_TIME_AVAILABLE - errT.errTimes;
    }

    /**
     * Starts the login screen as the root of a new task, clearing the caller's task stack so back
     * cannot return to earlier screens.
     */
    public static void startClearLastTask(Activity restoreActivity) {
        Intent intent = new Intent(restoreActivity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        restoreActivity.startActivity(intent);
    }

    /**
     * Reads query parameters from the intent's data URI. Only when both terminalNo and eventNo are
     * present does it build an RxOfflineIntercom, store it in CallCenterHelper and post it on
     * RxBus. A missing type shows as empty text in the toast.
     */
    private void getIntentData(Intent data) {
        try {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                L.i("getData null");
                return;
            }
            String terminalNo = uri.getQueryParameter("terminalNo");
            String eventNo = uri.getQueryParameter("eventNo");
            String type = uri.getQueryParameter("type");
            String terminalName = uri.getQueryParameter("terminalName");
            if (TextUtils.isEmpty(terminalNo) || TextUtils.isEmpty(eventNo)) {
                return;
            }
            Toast.makeText(this, String.format("呼叫设备:[%s]\n事件编号:[%s] %s", terminalNo, eventNo, type == null ? "" : type), Toast.LENGTH_SHORT).show();
            RxOfflineIntercom rxOfflineIntercom = new RxOfflineIntercom(eventNo, terminalNo, type, terminalName);
            CallCenterHelper.getInstance().setOfflineIntercom(rxOfflineIntercom);
            RxBus.get().post(rxOfflineIntercom);
        } catch (NullPointerException e) {
            L.i("NullPointer," + e);
        } catch (NumberFormatException e) {
            L.i("NumberFormatException," + e);
        } catch (UnsupportedOperationException e) {
            L.i("UnsupportedOperationException," + e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles deep links that arrive while this activity already exists; unlike onIntent, no
        // logout check is done here.
        getIntentData(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
