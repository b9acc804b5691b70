/*
 * Login screen that fills in saved credentials, starts a location lookup and an update check, and
 * logs in automatically once the update check is passed or fails. When the device is on the
 * wall-mounted Wi-Fi, login uses cached user data and skips the network. Otherwise a GET request
 * with phone, password and location runs on a pool thread, stores the returned data in
 * App.accountData and preferences, and then nextPage opens WifiConnActivity. A separate button
 * requests the monthly-car whitelist, downloads the file, and records a numeric state in App.
 */
package com.oblafen.wificamera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.oblafen.wificamera.base.App;
import com.oblafen.wificamera.base.BaseActivity;
import com.oblafen.wificamera.base.Constant;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.OnRequestListener;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.http.RequestManager;
import com.oblafen.wificamera.http.req.GetMthCarReq;
import com.oblafen.wificamera.http.resp.BaseResponse;
import com.oblafen.wificamera.http.resp.GetMthCarExcelResp;
import com.oblafen.wificamera.util.LocationUtil;
import com.oblafen.wificamera.util.PreferencesUtil;
import com.oblafen.wificamera.util.TimeConvertUtils;
import com.oblafen.wificamera.util.UpdateUtil;
import com.oblafen.wificamera.util.UrlUtil;
import com.oblafen.wificamera.wifi.WifiAdmin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LocationUtil.LocationCallBack, UpdateUtil.UpdateBack {

    private View btnPassLogin;
    private EditText etAccount;
    private EditText etPassword;
    private View btnLogin;
    private String textPass;
    private String textAccount;
    private UpdateUtil updateUtil;
    /**
     * Stays null until the location callback arrives, and is stored already URL-encoded. The login
     * runnable waits once for it if it is still empty.
     */
    private String location = null;
    /**
     * Cleared while PassWordActivity is open, so a login that finishes in the background cannot
     * navigate away. onActivityResult sets it back for request code 100, whatever the result code
     * is.
     */
    private boolean enableLogin = true;
    private final int PASSWORD_MODIFY_CODE = 100;
    private View btnDownloadWhite;
    private View btnPasswordModify;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        setView();
        setAccount();
        // Location is requested before the update check, so it has time to arrive before autoLogin
        // builds the login URL.
        getLocation();
        checkUpdate();
    }

    private void setView() {
        etAccount = (EditText) findViewById(R.id.etAccount);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
        btnPassLogin = findViewById(R.id.btnPassLogin);
        btnPassLogin.setOnClickListener(this);
        btnDownloadWhite = findViewById(R.id.btnDownloadWhite);
        btnDownloadWhite.setOnClickListener(this);
        btnPasswordModify = findViewById(R.id.btnPasswordModify);
        btnPasswordModify.setOnClickListener(this);
    }

    /**
     * Returns true only when both the saved account and the saved password are non-empty.
     * Otherwise the fields are left untouched. autoLogin uses this result to decide whether to log
     * in.
     */
    private boolean setAccount() {
        String account = PreferencesUtil.getAccount();
        String password = PreferencesUtil.getPassword();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            etAccount.setText(account);
            etPassword.setText(password);
            return true;
        }
        return false;
    }

    private void getLocation() {
        LocationUtil locationUtil = new LocationUtil();
        locationUtil.getLocation(this, this);
    }

    private void checkUpdate() {
        updateUtil = new UpdateUtil(this, this);
        // On the AP, passUpdate runs at once, which dismisses dialogs and goes straight to
        // autoLogin.
        if (WifiAdmin.getInstance().isConnectBySSID(Constant.wifiAP)) {
            // 登录壁挂WiFi不用检查升级
            passUpdate();
        } else {
            updateUtil.checkVersion();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                login();
                break;
            case R.id.btnPassLogin:
                startActivity(new Intent(this, WifiConnActivity.class));
                break;
            case R.id.btnPasswordModify:
                enableLogin = false;
                startActivityForResult(new Intent(this, PassWordActivity.class), PASSWORD_MODIFY_CODE);
                break;
            case R.id.btnDownloadWhite:
                // 从平台下载月租车白名单
                showProgress("", "正在从平台下载月租车白名单...");
                getMthCarExcel();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PASSWORD_MODIFY_CODE) {
            enableLogin = true;
        }
    }

    private void login() {
        // The AP path skips checkEdit and only checks cached user data. nextPage also requires
        // App.accountData to be non-empty before it moves on.
        if (WifiAdmin.getInstance().isConnectBySSID(Constant.wifiAP)) {
            // 登录壁挂WiFi
            if (TextUtils.isEmpty(PreferencesUtil.getUserData())) {
                toast("当前WIFI没有网络，请确认后重试");
            } else {
                nextPage();
            }
        } else {
            if (checkEdit()) {
                showProgress("登录", "登录中...");
                // Asks for the location again if none has arrived yet. The runnable then waits one
                // second before building the URL.
                if (TextUtils.isEmpty(location))
                    getLocation();

                // The request runs off the UI thread. checkEdit has just filled textAccount and
                // textPass, which the runnable reads.
                App.getPool().execute(runnableLogin);
            }
        }
    }

    private void autoLogin() {
        boolean result = setAccount();
        if (result)
            login();
    }

    private void nextPage() {
        // Both conditions must hold. If login failed or the password screen is open, the activity
        // stays where it is.
        if (!TextUtils.isEmpty(App.accountData) && enableLogin) {
            startActivity(new Intent(this, WifiConnActivity.class));
            finish();
        }
    }

    private boolean checkEdit() {
        textAccount = etAccount.getText().toString().trim();
        textPass = etPassword.getText().toString().trim();

        if (TextUtils.isEmpty(textAccount)) {
            toast("请输入手机号");
            return false;
        } else if (textAccount.length() != 11 || !textAccount.substring(0, 1).equals("1")) {
            toast("请输入正确的手机号");
            return false;
        } else if (TextUtils.isEmpty(textPass)) {
            toast("请输入密码");
            return false;
        } else {
            return true;
        }
    }


    private Runnable runnableLogin = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                // There is a single fixed wait of 1000 ms. The URL is then built with whatever
                // location holds at that moment.
                if (TextUtils.isEmpty(location))
                    Thread.sleep(1000);
                // Phone and password are encoded here. Location is inserted as is because
                // location() has already encoded it.
                String strLogin = String.format("http://platform.login-host.example/CustomerUser/_Login?CustomerUser_Phone=%s&CustomerUser_Password=%s&Remark=%s",
                        URLEncoder.encode(textAccount, "UTF-8"), URLEncoder.encode(textPass, "UTF-8"), location);
                URL url = new URL(strLogin);
                conn = (HttpURLConnection) url.openConnection();
                // Connect and read each time out after 2000 ms. A timeout lands in the catch block
                // below.
                conn.setConnectTimeout(2000);
                conn.setReadTimeout(2000);
                conn.setRequestMethod("GET");
                if (conn.getResponseCode() == 200) {
                    // getResult returns null for an empty body. The getBoolean call then throws,
                    // and that is handled by the generic catch.
                    JSONObject jsonResult = getResult(conn);
                    if (jsonResult.getBoolean("Success")) {
                        PreferencesUtil.setAccount(textAccount);
                        PreferencesUtil.setPassword(textPass);
                        // The Data string is kept both in memory and in preferences. The
                        // wall-Wi-Fi login path checks the preferences copy.
                        App.accountData = jsonResult.getString("Data");
                        PreferencesUtil.setUserData(App.accountData);
                    } else {
                        // A rejected login clears both copies, so nextPage will not proceed.
                        App.accountData = "";
                        PreferencesUtil.setUserData("");
                        asyncToast(jsonResult.getString("Message"));
                    }
                } else {
                    asyncToast(conn.getResponseMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The toast appears only when no account data exists. If a previous login left
                // App.accountData set, nextPage below still navigates with it.
                if (TextUtils.isEmpty(App.accountData)) {
                    asyncToast("网络异常");
                }
            } finally {
                if (conn != null)
                    conn.disconnect();
            }

            // Runs after every outcome, including exceptions, so the progress dialog is always
            // dismissed.
            dismissAll();
            nextPage();
        }
    };

    /**
     * Reads the whole body in 1024-byte chunks, closes the input stream in finally, and decodes it
     * as UTF-8. It returns null when the trimmed text is empty.
     */
    private JSONObject getResult(HttpURLConnection conn) throws IOException, JSONException {
        JSONObject jsonObject = null;
        InputStream is = conn.getInputStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int len;
        byte buffer[] = new byte[1024];
        try {
            while (-1 != (len = is.read(buffer))) {
                baos.write(buffer, 0, len);
                baos.flush();
            }
        } finally {
            is.close();
        }
        String result = baos.toString("UTF-8").trim();
        if (!TextUtils.isEmpty(result))
            jsonObject = new JSONObject(result);
        return jsonObject;
    }

    @Override
    public void location(String location) {
        // The value is encoded before it is stored so the login URL can insert it directly. The
        // log prints the raw value.
        this.location = UrlUtil.getURLEncoderString(location);
        Log.i("login", location);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before super.onBackPressed so the caller receives it.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override
    public void notifyUpdate(String apkName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the downloaded APK from Constant.APK_dir with the package-archive MIME type.
        // finish and System.exit then end the process so the installer can replace the app.
        intent.setDataAndType(Uri.fromFile(new File(Constant.APK_dir, apkName)), "application/vnd.android.package-archive");
        startActivity(intent);
        finish();
        System.exit(0);
    }

    @Override
    public void notifyDownload() {
        // Confirm starts the APK download. Cancel treats the update as skipped and continues to
        // autoLogin. Touching outside the dialog does not dismiss it.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateUtil.downloadAPK();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        passUpdate();
                    }
                }).create();
        alertDialog.setTitle("更新");
        alertDialog.setMessage("检测到新的版本，是否立即下载安装？");
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public void notifyDownloadProgress(int value) {
        // Called for each progress value. For example, 42 shows "当前进度：42%" in the progress dialog.
        showProgress("更新下载中...", "当前进度：" + value + "%");
    }

    @Override
    public void passUpdate() {
        // Skipping the update and every update error both end in autoLogin, so startup always
        // reaches the login attempt.
        dismissAll();
        autoLogin();
    }

    @Override
    public void error(CharSequence text) {
        // The error text is shown first, then startup continues exactly as if the update had been
        // skipped.
        toast(text);
        dismissAll();
        autoLogin();
    }

    private void getMthCarExcel() {
        RequestManager.getInstance().postRequest(NetCacheConfig.GetMthCarInfo, getMthCarReq(), GetMthCarExcelResp.class, new OnRequestListener<GetMthCarExcelResp>() {
            @Override
            public void onSuccess(BaseResponse response, GetMthCarExcelResp getMthCarExcelResp) {
                // The state passed to App is 0 when the download succeeds, 1 when no car info is
                // returned, and 2 when the download or the request fails.
                dismissAll();
                if (getMthCarExcelResp != null) {
                    String downloadurl = getMthCarExcelResp.getDownloadurl();
                    Log.i("parking", "onSuccess: " + downloadurl);
                    // 下载月租车白名单
                    String error = RequestManager.getInstance().downloadFile(downloadurl, new File(Constant.MthCarWhiteList_dir));
                    if (TextUtils.isEmpty(error)) {
                        asyncToast("下载完成");
                        App.getInstance().updateMthCarExcelState(0);
                    } else {
                        asyncToast(error);
                        App.getInstance().updateMthCarExcelState(2);
                    }
                } else {
                    asyncToast("月租车信息不存在！");
                    App.getInstance().updateMthCarExcelState(1);
                }
            }

            @Override
            public void onFail(String message) {
                dismissAll();
                App.getInstance().updateMthCarExcelState(2);
                asyncToast(message);
                Log.e("parking", "onFail: " + message);
            }
        });
    }

    private GetMthCarReq getMthCarReq() {
        GetMthCarReq getMthCarReq = new GetMthCarReq();
        // These credentials come from PreferencesConfig, not from the login preferences. stime is
        // the current date formatted as yyyy-MM-dd.
        getMthCarReq.setAccount(PreferencesConfig.getLocalUserName());
        getMthCarReq.setPassword(PreferencesConfig.getLocalUserPwd());
        getMthCarReq.setParkkey(NetCacheConfig.parkingKey);
        getMthCarReq.setRequesttype("1");
        getMthCarReq.setStime(TimeConvertUtils.longToString("yyyy-MM-dd", System.currentTimeMillis()));
        return getMthCarReq;
    }
}
