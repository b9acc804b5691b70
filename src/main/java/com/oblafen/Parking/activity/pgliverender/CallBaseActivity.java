/*
 * Base for the call screens. It keeps the window on and shown over the lock screen, swallows the
 * back key, and offers helpers that subclasses call from network and timer callbacks. The progress
 * and re-login dialogs are created lazily and reused. The progress helpers post to the UI thread,
 * so they can be called from any thread. encryptParam builds the request body the call endpoints
 * post: device number, timestamp and data are signed, then data is swapped for its encrypted,
 * URL-encoded form.
 */
package com.oblafen.Parking.activity.pgliverender;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.utils.SignUtil;
import com.oblafen.Parking.view.ProgressCircleDialog;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.exception.HttpEncryptException;
import com.oblafen.util.HttpAesUtils;
import com.oblafen.wificamera.http.GsonHelper;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CallBaseActivity extends FragmentActivity {
    private ProgressCircleDialog progressCircleDialog;
    private ProgressDialog       progressDialog;
    private WarnDialog mReLoginDialog=null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds window flags so the call screen shows over the lock screen and the display stays on
        // while it is open.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * @param on 打开免提 || 关闭免提
     */
    protected void setSpeaker(boolean on) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (null == audioManager) return;
        // The speaker is changed only when its current state differs from the request, so repeat
        // calls with the same value do nothing.
        if (on && !audioManager.isSpeakerphoneOn()) {// 打开免提
            audioManager.setSpeakerphoneOn(true);
        } else if (!on && audioManager.isSpeakerphoneOn()) {// 关闭免提
            audioManager.setSpeakerphoneOn(false);
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        } else {
            NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
            // A missing active network, or one that is not connected, counts as offline.
            return activeNetInfo != null && activeNetInfo.isConnected();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelProgressDialog();
        if (progressCircleDialog != null) {
            progressCircleDialog.dimiss();
        }
    }

    public void showProgressDialog() {
        // Skipped once the activity is finishing, so no dialog is shown on a closing window.
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One dialog instance per activity, created on first show and reused afterwards.
                if (progressCircleDialog == null) {
                    progressCircleDialog = new ProgressCircleDialog(CallBaseActivity.this);
                }
                progressCircleDialog.show();
            }
        });
    }

    public void cancelProgressDialog() {
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressCircleDialog != null) {
                    progressCircleDialog.dimiss();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the call screens can only be left through
            // their own buttons or finish calls.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void reLogin() {
        // Created once. The confirm button clears the login flag, opens LoginActivity in logout
        // mode and finishes this screen.
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(CallBaseActivity.this, LoginActivity.class);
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

    /**
     * @param object 网络请求的数据实体 => Data
     * @return 请求时的数据加密 + 设备号 + 时间戳 = RequestData
     */
    public Object encryptParam(Object object) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceno", getDeviceNo());
        map.put("timestamp", getTimeStamp());
        map.put("data", GsonHelper.getInstance().toJsonStr(object));
        // The sign is computed while data still holds the plain JSON, with the device number as
        // the second argument. data is replaced afterwards, so the signature covers the
        // unencrypted payload.
        String sign = SignUtil.getSignParam(map, getDeviceNo());
        map.put("sign", sign);

        // If encryption or URL encoding throws, the stack trace is printed and the map is returned
        // with the plain JSON still under data.
        try {
            String strEncrypt = HttpAesUtils.encrypt(GsonHelper.getInstance().toJsonStr(object));
            String strEncode = URLEncoder.encode(strEncrypt, "UTF-8");
            map.put("data", strEncode);
        } catch (HttpEncryptException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * @return 时间戳
     */
    @SuppressLint("SimpleDateFormat")
    public String getTimeStamp() {
        // A new formatter on each call avoids shared SimpleDateFormat state. The pattern yields a
        // 17-digit string, from four-digit year down to three-digit milliseconds, in the default
        // time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * @return 设备号
     */
    public String getDeviceNo() {
        // Read from the static NetCacheConfig field on each call, so deviceno and the value passed
        // to getSignParam both follow its current content.
        return NetCacheConfig.deviceNo;
    }
}
