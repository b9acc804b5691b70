/*
 * Opened by an offline push. It reads the call parameters either from the launching URI's query
 * string or from intent extras, and rejects calls of type 1 to 3 whose push time is a minute or
 * more away from now. It then hands the parameters to the app's launch activity as an IntentParam
 * under key.KEY_INTENT_PARAM, together with offlinePush set to true. When other activities already
 * sit below this one, it also posts an RxStartIntercom event so a running screen can pick up the
 * call. The activity always finishes itself, and removes its task only when it is the task root.
 */
package com.oblafen.Parking.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.hwangjr.rxbus.RxBus;
import com.oblafen.IntentParam;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.websocket.rxBean.RxStartIntercom;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.wificamera.http.NetCacheConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CallPushActivity extends AppCompatActivity {

    private static final String TAG = CallPushActivity.class.getSimpleName();

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        LogThread.getInstance().write("Push", "收到离线推送，打开CallPushActivity");
        String terminalNo = null;
        String parkingName = null;
        String terminalName = null;
        String parkingkey = null;
        String eventno = null;
        String usersno = null;
        String type = null;
        String time = null;
        String talktype = null;
        String dispno = null;
        String vlno = null;
        Intent intent = getIntent();
        // Without an intent there is nothing to forward, so the screen shows a toast and closes.
        if (intent == null) {
            ToastorUtils.getInstance().showToast("呼叫参数为空");
            finishAndRemoveTask();
            return;
        }
        Uri data = intent.getData();
        // A data URI takes precedence: when it is present, its query parameters are the only
        // source and the extras are ignored. The same eleven keys are read either way, and any
        // missing key stays null.
        if (data != null) {
            terminalName = data.getQueryParameter("devicename");
            terminalNo = data.getQueryParameter("deviceno");
            usersno = data.getQueryParameter("usersno");
            parkingName = data.getQueryParameter("parkingname");
            parkingkey = data.getQueryParameter("parkingkey");
            eventno = data.getQueryParameter("eventno");
            type = data.getQueryParameter("type");
            time = data.getQueryParameter("time");
            talktype = data.getQueryParameter("talktype");
            dispno = data.getQueryParameter("dispno");
            vlno = data.getQueryParameter("vlno");
        } else {
            terminalName = intent.getStringExtra("devicename");
            terminalNo = intent.getStringExtra("deviceno");
            usersno = intent.getStringExtra("usersno");
            parkingName = intent.getStringExtra("parkingname");
            parkingkey = intent.getStringExtra("parkingkey");
            eventno = intent.getStringExtra("eventno");
            type = intent.getStringExtra("type");
            time = intent.getStringExtra("time");
            talktype = intent.getStringExtra("talktype");
            dispno = intent.getStringExtra("dispno");
            vlno = intent.getStringExtra("vlno");
        }
        LogThread.getInstance().write("Push", "devicename," + terminalName + ",deviceno：" + terminalNo
                + ",usersno:" + usersno + ",parkingname:" + parkingName + ",parkingkey:"
                + parkingkey + ",eventno:" + eventno + ",type:" + type + ",talktype :" + talktype + ",dispno :" + dispno + ",vlno :" + vlno + ",time:" + time);
        try {
            // Only types "1", "2" and "3" with a non-empty time are checked for staleness. Other
            // types, and pushes without a time, skip the check.
            if (!TextUtils.isEmpty(time) && (TextUtils.equals(type, "1") || TextUtils.equals(type, "2") || TextUtils.equals(type, "3"))) {
                // 推送时间与当前时间相差超过1分钟视为超时
                SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                Date date = sd.parse(time);
                // Because of abs, a push time a minute or more in the future is rejected just like
                // one in the past. A difference of 59999 ms passes, while 60000 ms is rejected.
                if (Math.abs(date.getTime() - System.currentTimeMillis()) >= 60000) {
                    ToastorUtils.getInstance().showToast("接听电话超时");
                    LogThread.getInstance().write("Push", "接听电话超时，推送消息下发时间与当前时间相差已超过1分钟");
                    finishAndRemoveTask();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        IntentParam intentParam = new IntentParam();
        intentParam.setDevicename(terminalName);
        intentParam.setDeviceno(terminalNo);
        // terminalNo fills both the deviceno and terminalNo fields, and talktype goes into
        // talkingenable. usersno is logged but not forwarded.
        intentParam.setTerminalNo(terminalNo);
        intentParam.setParkingname(parkingName);
        intentParam.setParkingkey(parkingkey);
        intentParam.setEventno(eventno);
        intentParam.setType(type);
        intentParam.setDispno(dispno);
        intentParam.setTime(time);
        intentParam.setVlno(vlno);
        intentParam.setTalkingenable(talktype);
        bundle.putParcelable("key.KEY_INTENT_PARAM", intentParam);
        // When this activity is not the task root, the app already has activities below it, so the
        // event lets a live subscriber pick up the terminal. CallCenterActivity is one such
        // subscriber, adding the number to its list. The event carries NetCacheConfig.deviceNo
        // rather than usersno.
        if (!isTaskRoot()) {
            RxBus.get().post(new RxStartIntercom(terminalNo, terminalName, parkingName, parkingkey, eventno, NetCacheConfig.deviceNo, type, talktype, vlno));
        }
        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();
        // getLaunchIntentForPackage returns null when the package has no launcher activity. The
        // push then cannot be forwarded, so the task is closed.
        Intent resultIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (resultIntent == null) {
            finishAndRemoveTask();
            return;
        } else {
            LogThread.getInstance().write("Push", "启动APP");
            bundle.putBoolean("offlinePush", true);
            resultIntent.putExtras(bundle);
            startActivity(resultIntent);
        }
        // Reached only after the launch intent has been started. A plain finish leaves the task in
        // place for the launched activity.
        finish();
    }

    @Override
    public final void finishAndRemoveTask() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isTaskRoot()) {
            super.finishAndRemoveTask();
        } else {
            super.finish();
        }
    }
}
