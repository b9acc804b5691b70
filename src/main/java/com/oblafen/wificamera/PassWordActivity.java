/*
 * Lets a signed-in user change their account password. The screen refuses to send while the phone
 * is on the camera access point, validates the four fields locally, then sends account, old and
 * new password as a URL-encoded GET on an AsyncTask. The JSON reply's Success flag decides the
 * result; messages are toasted through publishProgress, and on success the stored account data is
 * cleared and the screen closes.
 */
package com.oblafen.wificamera;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblafen.wificamera.base.App;
import com.oblafen.wificamera.base.BaseActivity;
import com.oblafen.wificamera.base.Constant;
import com.oblafen.wificamera.util.PreferencesUtil;
import com.oblafen.wificamera.wifi.WifiAdmin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PassWordActivity extends BaseActivity {

    private EditText etAccount,etOldPassword, etNewPassword, etNewPasswordAgain;
    private Button btnOk;

    /**
     * Trimmed snapshots of the inputs, taken on each tap before validation; sendNet reads them
     * from its background thread.
     */
    private String account,oldPwd, newPwd, newPwd_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_word);

        setView();

    }

    private void setView() {
        etAccount = (EditText) findViewById(R.id.etAccount);
        etOldPassword = (EditText) findViewById(R.id.etOldPassword);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        etNewPasswordAgain = (EditText) findViewById(R.id.etNewPasswordAgain);

        btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the phone is joined to the camera SSID from Constant.wifiAP there is no
                // internet route, so the request is not attempted.
                if (WifiAdmin.getInstance().isConnectBySSID(Constant.wifiAP)) {
                    toast("当前WIFI没有网络，请确认后重试");
                    return;
                }

                account = etAccount.getText().toString().trim();
                oldPwd = etOldPassword.getText().toString().trim();
                newPwd = etNewPassword.getText().toString().trim();
                newPwd_2 = etNewPasswordAgain.getText().toString().trim();

                //检测输入
                boolean checkResult = checkEdit();
                if(checkResult){
                    sendNet();
                }
            }
        });
    }

    /**
     * Rules are checked in order and the first failure toasts and returns false. The phone must be
     * 11 characters beginning with "1", so "13800000000" passes and "23800000000" fails. The new
     * password must be at least 6 characters, differ from the old one and match the confirmation.
     */
    private boolean checkEdit() {
        if (TextUtils.isEmpty(account)) {
            toast("请输入手机号");
            return false;
        }
        if (account.length() != 11 || !account.substring(0, 1).equals("1")) {
            toast("请输入正确的手机号");
            return false;
        }
        if (TextUtils.isEmpty(oldPwd)){
            toast("请输入原密码");
            return false;
        }
        if (TextUtils.isEmpty(newPwd)) {
            toast("请输入新密码");
            return false;
        }
        if (newPwd.length() < 6) {
            toast("请输入6~10位新密码");
            return false;
        }
        if (newPwd.equals(oldPwd)){
            toast("新密码不能与原密码相同");
            return false;
        }
        if (!newPwd.equals(newPwd_2)) {
            toast("两次输入的新密码不一致");
            return false;
        }
        return true;
    }

    @SuppressLint("StaticFieldLeak")
    private void sendNet() {
        // Params are unused, progress values are messages to toast on the UI thread, and the
        // Boolean result tells onPostExecute whether the change succeeded.
        AsyncTask<Void, String, Boolean> asyncT = new AsyncTask<Void, String, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress("请稍候", "");
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                HttpURLConnection conn = null;
                try {
                    // Each value is URL-encoded so characters such as & or spaces in a password
                    // cannot break the query string.
                    String strLogin = String.format("http://service.example/CustomerUser/_UpdatePassword?CustomerUser_Phone=%s&CustomerUser_Password=%s&New_CustomerUser_Password=%s",
                            URLEncoder.encode(account, "UTF-8"), URLEncoder.encode(oldPwd, "UTF-8"), URLEncoder.encode(newPwd, "UTF-8"));
                    URL url = new URL(strLogin);
                    conn = (HttpURLConnection) url.openConnection();
                    // Connect and read are each capped at 2 seconds; a timeout throws and is
                    // reported as a network error.
                    conn.setConnectTimeout(2000);
                    conn.setReadTimeout(2000);
                    conn.setRequestMethod("GET");

                    if (conn.getResponseCode() == 200) {
                        JSONObject jsonResult = getResult(conn);
                        if (jsonResult.getBoolean("Success")){
                            publishProgress("修改密码成功");
                            return true;
                        }else {
                            publishProgress(jsonResult.getString("Message"));
                        }
                    } else {
                        // A non-200 status toasts the server's HTTP reason phrase and returns
                        // false.
                        publishProgress(conn.getResponseMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    publishProgress("网络异常");
                } finally {
                    // The connection is released on every path, whether the request succeeded,
                    // failed or threw.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return false;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                toast(values[0]);
            }

            @Override
            protected void onPostExecute(Boolean s) {
                super.onPostExecute(s);
                dismissAll();

                // On success the cached account data in memory and in preferences is cleared
                // before closing, so the old credentials are not reused.
                if(s){
                    App.accountData = "";
                    PreferencesUtil.setUserData("");

                    finish();
                }
            }
        };
        asyncT.execute();
    }

    /**
     * Reads the body in 1024-byte chunks until read returns -1, closes the stream even if reading
     * fails, then decodes it as UTF-8 and trims it; an empty body returns null instead of a
     * JSONObject.
     */
    private JSONObject getResult(HttpURLConnection conn) throws IOException, JSONException {
        JSONObject jsonObject = null;
        InputStream is = conn.getInputStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while (-1 != (len = is.read(buffer))) {
                baos.write(buffer, 0, len);
                baos.flush();
            }
        } finally {
            is.close();
        }
        String result = baos.toString("UTF-8").trim();

        if(!TextUtils.isEmpty(result)){
            jsonObject = new JSONObject(result);
        }
        return jsonObject;
    }
}
