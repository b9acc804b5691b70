/*
 * Lets the user join a camera's Wi-Fi by SSID and password through the bound WifiConnectService,
 * then starts the camera preview and opens HomeActivity if it succeeds. The service is bound in
 * onCreate; until onServiceConnected stores its binder, connect taps only show a message. The same
 * screen downloads the monthly-car whitelist spreadsheet from the platform to
 * Constant.MthCarWhiteList_dir and records the outcome in App as state 0, 1 or 2, which
 * WhiteListActivity checks before a batch import. The device location is requested at start and
 * kept URL-encoded.
 */
package com.oblafen.wificamera;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.oblafen.wificamera.util.TimeConvertUtils;
import com.oblafen.wificamera.util.UrlUtil;
import com.oblafen.wificamera.view.HeaderView;
import com.oblafen.wificamera.wifi.IControlWifi;
import com.oblafen.wificamera.wifi.WifiAdmin;
import com.oblafen.wificamera.wifi.WifiConnectService;

import java.io.File;

public class WifiConnActivity extends BaseActivity implements View.OnClickListener ,LocationUtil.LocationCallBack{

    private EditText etSSID;
    private TextView tvVersion;
    private EditText etPassword;
    private HeaderView headerView;
    private ImageView btnConnect, btnClose,btnDownloadWhite;
    /**
     * Public and static, so the last SSID that passed validation can be read from outside this
     * activity; it is reassigned on every connect tap.
     */
    public static String connectSSID = "";

    /**
     * Null until the service binds. A connect or close tap before onServiceConnected is not
     * passed to the service.
     */
    private IControlWifi iControlWifi;
    private Myconn conn;
    private String location=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_conn);
        initView();
        conn = new Myconn();
        Intent intent = new Intent(this, WifiConnectService.class);
        bindService(intent, conn, BIND_AUTO_CREATE);
        getLocation();
    }




    // ui控件初始化
    private void initView() {
        etSSID = (EditText) findViewById(R.id.etSSID);
        etPassword = (EditText) findViewById(R.id.etPassword);
        headerView = findViewById(R.id.headerView);
        btnConnect = (ImageView) findViewById(R.id.btnConnect);
        btnConnect.setOnClickListener(this);
        btnClose = (ImageView) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        btnDownloadWhite = findViewById(R.id.btnDownloadWhite);
        btnDownloadWhite.setOnClickListener(this);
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
    // 获取位置信息
    private void getLocation(){
        LocationUtil locationUtil = new LocationUtil();
        locationUtil.getLocation(this,this);
    }

    // 判断SSID是否为空
    private boolean submit() {
        // validate
        connectSSID=getSSID();
        if (TextUtils.isEmpty(connectSSID)) {
            Toast.makeText(this, "SSID不能为空,请重新输入", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // 获取输入的SSID
    public String getSSID() {
        return etSSID.getText().toString().trim();
    }
    // 获取输入的密码
    public String getPassword() {
        return etPassword.getText().toString().trim();
    }
    // 按钮的监听事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConnect:
                if (!submit()) {
                    return;
                }
                if (iControlWifi == null) {
                    toast("服务未就绪，请稍后再试");
                    return;
                }
                // The system Wi-Fi radio must be switched on first; only then does the service try
                // to join, using the trimmed field values and 20 * 1000 as its third argument.
                if (WifiAdmin.getInstance().openWifi()) { // 打开WIFI
                    showProgress("连接 WIFI 中...", "");
                    iControlWifi.openWifi(getSSID(), getPassword(), 20 * 1000);
                } else {
                    toast("请 设置WIFI权限 或 手动打开WIFI");
                }
                break;
            case R.id.btnClose:
                if (iControlWifi != null) {
                    iControlWifi.closeWifi();
                }
                break;
            case R.id.btnDownloadWhite:
                showProgress("", "正在从平台下载月租车白名单...");
                getMthCarExcel();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The reboot extra defaults to false, so this dialog appears only when an intent
        // explicitly sets it.
        boolean reboot = intent.getBooleanExtra("reboot", false);
        if (reboot) {
            AlertDialog tipDialog = new AlertDialog.Builder(this).create();
            tipDialog.setTitle("操作成功");
            tipDialog.setMessage("摄像头正在重启中\n请等待摄像头重启成功后再连接");
            tipDialog.show();
        }
    }

    @Override
    public void location(String location) {
        // Stores the URL-encoded form of the location, while the log line prints the raw value.
        this.location= UrlUtil.getURLEncoderString(location);
        Log.i("login",location);
    }

    class Myconn implements  ServiceConnection {
        // 与服务开启连接 完成后的回调
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The same binder is cast both to IControlWifi and to ConnectBinder, so the service's
            // binder must implement both types or these casts throw.
            iControlWifi = (IControlWifi) service;
            WifiConnectService.ConnectBinder connectBinder = (WifiConnectService.ConnectBinder) service;
            WifiConnectService wifiConnectService = connectBinder.getService();
            wifiConnectService.setWifiCallBack(new WifiConnectService.WifiCallBack() {
                @Override
                public void onConnectWifi(String status, boolean result) {
                    if (result) {
                        showProgress("WIFI 连接成功", "打开相机中");
                        Log.i("debug", "onConnectWifi:" + result);
                        // startPlay runs in the callback's own thread, and only the result is
                        // handed to the UI thread; HomeActivity opens only when it returns true,
                        // but the progress dialog is dismissed in both cases.
                        final boolean result1 = PreviewHelper.getInstance().startPlay(WifiConnActivity.this);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result1) {
                                    startActivity(new Intent(WifiConnActivity.this, HomeActivity.class));
                                }
                                dismissAll();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast("WIFI 连接失败");
                                dismissAll();
                            }
                        });
                    }
                }
            });
        }
        // 与服务关闭连接 完成后的回调
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Losing the service connection closes the screen, since connect and close cannot work
            // without the binder.
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        // Unbinds before the superclass teardown so that the connection created in onCreate is
        // released while the activity is still valid.
        unbindService(conn);
        super.onDestroy();
    }



    private void getMthCarExcel() {
        // Posts the request built by getMthCarReq and handles the platform's reply in one of two
        // paths, success or failure, each of which dismisses the progress dialog opened by the
        // button handler.
        RequestManager.getInstance().postRequest(NetCacheConfig.GetMthCarInfo, getMthCarReq(), GetMthCarExcelResp.class, new OnRequestListener<GetMthCarExcelResp>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, GetMthCarExcelResp getMthCarExcelResp) {
                dismissAll();
                if (getMthCarExcelResp != null) {
                    String downloadurl = getMthCarExcelResp.getDownloadurl();
                    Log.i("parking", "onSuccess: " + downloadurl);
                    // downloadFile returns an error message, and an empty result means the file
                    // was written; that is the only case that sets state 0.
                    String error = RequestManager.getInstance().downloadFile(downloadurl, new File(Constant.MthCarWhiteList_dir));
                    if(TextUtils.isEmpty(error)){
                        asyncToast("下载完成");
                        App.getInstance().updateMthCarExcelState(0);
                    }else {
                        asyncToast(error);
                        App.getInstance().updateMthCarExcelState(2);
                    }
                } else {
                    // A reply that parses to null is treated as "no monthly-car data" and sets
                    // state 1, which blocks a batch import with its own message.
                    asyncToast("月租车信息不存在！");
                    App.getInstance().updateMthCarExcelState(1);
                }
            }

            @Override
            public void onFail(String msg) {
                dismissAll();
                // A failed request sets state 2, the same state as a failed download.
                App.getInstance().updateMthCarExcelState(2);
                asyncToast(msg);
                Log.e("parking", "onFail: " + msg);
            }
        });
    }

    /**
     * Builds the request from the locally saved account and password, the cached parking key,
     * request type "1" and today's date formatted as yyyy-MM-dd.
     */
    private GetMthCarReq getMthCarReq() {
        GetMthCarReq getMthCarReq = new GetMthCarReq();
        getMthCarReq.setAccount(PreferencesConfig.getLocalUserName());
        getMthCarReq.setPassword(PreferencesConfig.getLocalUserPwd());
        getMthCarReq.setParkkey(NetCacheConfig.parkingKey);
        getMthCarReq.setRequesttype("1");
        getMthCarReq.setStime(TimeConvertUtils.longToString("yyyy-MM-dd", System.currentTimeMillis()));
        return getMthCarReq;
    }
}
