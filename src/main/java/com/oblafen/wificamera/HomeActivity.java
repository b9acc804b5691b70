/*
 * The camera's home screen: it sends zoom, focus, LED, fan, snapshot and trigger-region commands
 * to the camera through the inherited helper, and shows the plate results that come back. Every
 * command path first checks that the phone is on the camera's Wi-Fi and, when the device is
 * active, that its ID matches. Network calls run on App's pool or in AsyncTasks, and their results
 * are handed back to the UI thread. Plate results arrive in onDataReceive, are shown and saved to
 * a file, and that file's path lets a tap on ivPlate open PhotoActivity. The shared field param
 * holds trigger-loop values read in setBoxView or recoverLoopParam, and saveLoopParam needs them
 * to be loaded first.
 */
package com.oblafen.wificamera;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.NetLprcTriggerPara;
import com.sz.PlateResult;
import com.sz.tcpsdk;
import com.oblafen.wificamera.base.App;
import com.oblafen.wificamera.base.BasePreviewActivity;
import com.oblafen.wificamera.util.FileUtil;
import com.oblafen.wificamera.util.MediaUtil;
import com.oblafen.wificamera.view.BoxView;
import com.oblafen.wificamera.view.HeaderView;
import com.oblafen.wificamera.wifi.WifiAdmin;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * The activity itself is the click listener, the touch listener and the tcpsdk receiver, so one
 * instance handles all controls and results; helper, boxView, tvStatu, isLand, tvResetCircle and
 * tvSaveCircle come from the base class.
 */
public class HomeActivity extends BasePreviewActivity implements View.OnClickListener,View.OnTouchListener,tcpsdk.OnDataReceiver{

    private View btnSetting;
    private ImageView ivPlate,ivFocusUp,ivFocusDown,ivZoomUp,ivZoomDown,ivSave,ivLED,ivFansan,ivSnapShot;
    private Button btnFocusUp,btnFocusDown,btnZoomUp,btnZoomDown;
    /**
     * Last trigger-loop parameters read from the device; they are assigned on background threads,
     * and saveLoopParam refuses to save while this is null.
     */
    private NetLprcTriggerPara param;
    private TextView tvTime,tvPlate,tvColor,tvSize,tvType,tvManualRecog,tvManualSnapshot;

    /**
     * One dialog is reused for both the LED and fan popups; each popup swaps in its own content
     * view through the dialog window.
     */
    private AlertDialog popDialog;

    /**
     * Absolute path of the last saved full image; it is reset at the start of each result, so a
     * failed save leaves it null and a tap on ivPlate then does nothing.
     */
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home2);
        // Must follow setContentView because it looks up views; it also wires listeners, builds
        // the dialog and applies the orientation layout.
        setView();
        // On API 23 and above, asks for storage write permission, which FileUtil.savePhoto needs
        // when results arrive.
        getPermisson();

        //初始化语音
        MediaUtil.getInstance();

        //后台读取设备信息和设备ID
        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // Both queries go over the network, so they run on the pool rather than the main
                // thread; the results are only stored in static App fields.
                App.deviceInfo = helper.getDeviceInfo();
                App.deviceId = helper.GetUserID();
            }
        });
    }

    private void setView() {
        btnSetting = findViewById(R.id.btnSetting);
        btnFocusUp = (Button) findViewById(R.id.btnFocusUp);
        btnFocusDown = (Button) findViewById(R.id.btnFocusDown);
        btnZoomUp = (Button) findViewById(R.id.btnZoomUp);
        btnZoomDown = (Button) findViewById(R.id.btnZoomDown);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvPlate = (TextView) findViewById(R.id.tvPlate);
        tvColor = (TextView) findViewById(R.id.tvColor);
        tvSize = (TextView) findViewById(R.id.tvSize);
        tvType = (TextView) findViewById(R.id.tvType);
        ivPlate = (ImageView) findViewById(R.id.ivPlate);
        ivZoomUp = (ImageView) findViewById(R.id.ivZoomUp);
        ivZoomDown = (ImageView) findViewById(R.id.ivZoomDown);
        ivFocusUp = (ImageView) findViewById(R.id.ivFocusUp);
        ivFocusDown = (ImageView) findViewById(R.id.ivFocusDown);

        ivSave = (ImageView) findViewById(R.id.ivSave);
        ivLED = (ImageView) findViewById(R.id.ivLED);
        ivFansan = (ImageView) findViewById(R.id.ivFansan);
        ivSnapShot = (ImageView) findViewById(R.id.ivSnapShot);

        tvManualRecog = (TextView) findViewById(R.id.tvManualRecog);
        tvManualSnapshot = (TextView) findViewById(R.id.tvManualSnapshot);

        // Listeners are attached only after every view above has been found, since setOnListener
        // dereferences each of them.
        setOnListener();
        setPopDialog();
        setLayoutMore();

        HeaderView header = (HeaderView) findViewById(R.id.headerView);
        header.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {
                // The header's more-info button opens the same settings screen as btnSetting, but
                // it skips the connection check that onClick applies.
                startActivity(new Intent(HomeActivity.this, ParamSettingActivity.class));
            }
        });

    }

    /**
     * Taps go to onClick, while focus and zoom controls go to onTouch so that holding them repeats
     * the command.
     */
    private void setOnListener(){
        btnSetting.setOnClickListener(this);
        ivPlate.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        tvResetCircle.setOnClickListener(this);
        tvSaveCircle.setOnClickListener(this);

        btnFocusUp.setOnTouchListener(this);
        btnFocusDown.setOnTouchListener(this);
        btnZoomUp.setOnTouchListener(this);
        btnZoomDown.setOnTouchListener(this);

        ivFocusUp.setOnTouchListener(this);
        ivFocusDown.setOnTouchListener(this);
        ivZoomUp.setOnTouchListener(this);
        ivZoomDown.setOnTouchListener(this);

        ivLED.setOnClickListener(this);
        ivFansan.setOnClickListener(this);
        ivSnapShot.setOnClickListener(this);
        tvManualRecog.setOnClickListener(this);
        tvManualSnapshot.setOnClickListener(this);

        boxView.setStatuCall(new BoxView.StatusChangeCallBack() {
            @Override
            public void onRecMoved(boolean nothing) {
            }
        });
    }

    private void setPopDialog(){
        popDialog=new AlertDialog.Builder(this).create();
        popDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Landscape shows the image-based focus, zoom and save controls and hides the snapshot icon;
     * portrait does the reverse, and the Button versions are left as laid out.
     */
    private void setLayoutMore(){
        if (isLand){
            ivFocusUp.setVisibility(View.VISIBLE);
            ivFocusDown.setVisibility(View.VISIBLE);
            ivZoomUp.setVisibility(View.VISIBLE);
            ivZoomDown.setVisibility(View.VISIBLE);
            ivSave.setVisibility(View.VISIBLE);
            ivSnapShot.setVisibility(View.GONE);
        }else{
            ivFocusUp.setVisibility(View.GONE);
            ivFocusDown.setVisibility(View.GONE);
            ivZoomUp.setVisibility(View.GONE);
            ivZoomDown.setVisibility(View.GONE);
            ivSave.setVisibility(View.GONE);
            ivSnapShot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers this activity as the pick receiver so that results reach onDataReceive, then reads
     * the trigger loop off the main thread and draws its region in boxView on the UI thread; a
     * null result or null vertices leave the box unchanged.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    protected void setBoxView() {

        helper.setPickReceiver(this);
        new AsyncTask<Void, Void, NetLprcTriggerPara>() {
            @Override
            protected NetLprcTriggerPara doInBackground(Void... voids) {
                param = helper.getTriggerLoop();
                return param;
            }

            @Override
            protected void onPostExecute(NetLprcTriggerPara loopParam) {
                super.onPostExecute(loopParam);
                if (loopParam == null){ return; }
                if (loopParam.struRoiVertex != null){
                    boxView.setParam(loopParam.struRoiVertex,0);
                }
            }
        }.execute();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayoutMore();
    }

    @Override
    public void onClick(View view) {

        // Every click is ignored, with a toast, unless the phone is on the camera's SSID, and an
        // active device must also report the same ID; onTouch and both popup listeners repeat this
        // same gate.
        if (!WifiAdmin.getInstance().isConnectBySSID(WifiConnActivity.connectSSID)){
            toast("当前没有连接到相机，请连接相机");
            return;
        }
        if (App.isDeviceActive()){
            if (!App.isSameId()){
                toast(R.string.tcp_error_1);
                return;
            }
        }
        int id = view.getId();
        if (id == R.id.btnSetting){
            startActivity(new Intent(this, ParamSettingActivity.class));
        }else if (id == R.id.tvSaveCircle || id == R.id.ivSave){
            saveLoopParam();
        }else if (id == R.id.tvResetCircle){
            recoverLoopParam();
        }else if (id == R.id.ivPlate){
            goPhotoActivity();
        }else if (id == R.id.ivLED){
            popLed();
        }else if (id == R.id.ivFansan){
            popFan();
        }else if (id == R.id.ivSnapShot || id == R.id.tvManualRecog || id == R.id.tvManualSnapshot){
            setStatus("抓拍中...");
            App.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    // pick runs on the pool thread and returns no result here, because the plate
                    // data arrives later through onDataReceive.
                    helper.pick();
                }
            });
        }
    }

    private void setStatus(CharSequence status){
        tvStatu.setText(status);
    }

    /**
     * Returning true on ACTION_DOWN is what makes the view receive the later UP or CANCEL events;
     * returning false at the gate means the rest of the gesture is not delivered.
     */
    @Override
    public boolean onTouch(final View view, MotionEvent motionEvent) {

        if (!WifiAdmin.getInstance().isConnectBySSID(WifiConnActivity.connectSSID)){
            toast("当前没有连接到相机，请连接相机");
            return false;
        }
        if (App.isDeviceActive()){
            if (!App.isSameId()){
                // The toast fires only on ACTION_DOWN, so one gesture shows it once.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    toast(R.string.tcp_error_1);
                }
                return false;
            }
        }

        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:

                // The pressed flag has to be set before the thread starts, or its first isPressed
                // check would see false and exit at once.
                view.setPressed(true);
                //两个缩放和两个焦距都处理
                new LoopThread(view) {
                }.start();
                int id=view.getId();
                if (id == R.id.btnZoomUp ||id == R.id.btnZoomDown ||id == R.id.ivZoomUp ||id == R.id.ivZoomDown){
                    setStatus("变倍中...");
                }else if (id == R.id.btnFocusUp ||id == R.id.btnFocusDown ||id == R.id.ivFocusUp ||id == R.id.ivFocusDown){
                    setStatus("变焦中...");
                }
                return true;
            // UP and CANCEL both release the view. Any other action falls through to return
            // false.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                setStatus("");
                return true;
        }

        return false;
    }

    /**
     * Each press starts a new thread that reads the pressed flag written on the UI thread and
     * keeps calling the matching zoom or focus command.
     */
    class LoopThread extends Thread {
        private View view;
        public LoopThread(View view) {
            this.view = view;
        }
        @Override
        public void run() {
            super.run();
            // Runs until the view stops being pressed: onTouch clears the pressed state on
            // ACTION_UP or ACTION_CANCEL, so the pressed flag is the only stop signal. If neither
            // arrives, the loop keeps sending commands.
            while (true) {
                // With the 20 ms sleep, holding zoom-up for one second sends at most about 50
                // setZoom(true) calls, fewer if each helper call takes time.
                if (!view.isPressed()) break;
                int id=view.getId();
                if (id == R.id.btnZoomUp ||id == R.id.ivZoomUp){
                    helper.setZoom(true);
                }else if (id == R.id.btnZoomDown ||id == R.id.ivZoomDown){
                    helper.setZoom(false);
                }else if (id == R.id.btnFocusUp ||id == R.id.ivFocusUp){
                    helper.setFocus(true);
                }else if (id == R.id.btnFocusDown ||id == R.id.ivFocusDown){
                    helper.setFocus(false);
                }
                try {
                    // An interrupt is only printed; the loop then continues until the view is
                    // released.
                    sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs only when param has been loaded and the box has vertices; setInital runs on the UI
     * thread, then a pool task copies the box vertices into param and sends it, with no result
     * reported.
     */
    private void saveLoopParam(){
        try {
            if (param != null &&boxView.getParam() != null){
                boxView.setInital();
                App.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        param.struRoiVertex = boxView.getParam();
                        helper.setTriggerLoop(param);
                    }
                });
            }else{
                // Shown when no trigger-loop parameters have been read yet or the box has nothing
                // to send.
                toast("设置失败，没有数据");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void recoverLoopParam() {
        new AsyncTask<Void, Void, NetLprcTriggerPara>() {
            @Override
            protected NetLprcTriggerPara doInBackground(Void... voids) {
                helper.setDefaultTriggerLoop();
                param = helper.getTriggerLoop();
                return param;
            }

            @Override
            protected void onPostExecute(NetLprcTriggerPara loopParam) {
                super.onPostExecute(loopParam);
                if (param == null){ return; }
                boxView.setParam(param.struRoiVertex,0);
            }
        }.execute();

    }

    /**
     * Does nothing until a result image has been saved successfully.
     */
    private void goPhotoActivity(){
        if (filePath == null){
            return;
        }
        Intent intent=new Intent(this, PhotoActivity.class);
        intent.putExtra("photoPath",filePath);
        startActivity(intent);
    }

    @SuppressLint("StaticFieldLeak")
    private void popLed(){
    View.OnClickListener LEDClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The gate is checked again because the connection can drop while the dialog is open.
            if (!WifiAdmin.getInstance().isConnectBySSID(WifiConnActivity.connectSSID)){
                toast("当前没有连接到相机，请连接相机");
                return;
            }
            if (App.isDeviceActive()){
                if (!App.isSameId()){
                    toast(R.string.tcp_error_1);
                    return;
                }
            }
            App.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    int res=0;
                    int id=view.getId();
                    if(id==R.id.ivOpen){
                        // The codes match the highlight switch below: 1 is open, 2 is close and 0
                        // is auto; any return value other than 1 counts as failure.
                        res=helper.setLEDMode(1);
                    }else if (id==R.id.ivClose){
                        res=helper.setLEDMode(2);
                    }else if (id==R.id.ivAuto){
                        res=helper.setLEDMode(0);
                    }
                    if (res!=1){
                        // asyncToast is used because this runs on a pool thread, not the UI
                        // thread.
                        asyncToast("设置灯光失败");
                    }
                }
            });
            // The dialog closes right away without waiting for the command result, so a failure
            // only shows as a later toast.
            popDialog.dismiss();
        }
    };

    new AsyncTask<Void,Void,Integer>(){

        @Override
        protected Integer doInBackground(Void... voids) {
            return helper.getLEDMode().mode;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            View view= LayoutInflater.from(HomeActivity.this).inflate(R.layout.layout_led,null);
            // The Integer is unboxed here; a mode outside 0 to 2 highlights nothing, but all three
            // choices still get listeners.
            switch (integer){
                case 0://Auto
                    view.findViewById(R.id.ivAuto).setBackgroundResource(R.color.colorPressed);
                    break;
                case 1://Open
                    view.findViewById(R.id.ivOpen).setBackgroundResource(R.color.colorPressed);
                    break;
                case 2://Close
                    view.findViewById(R.id.ivClose).setBackgroundResource(R.color.colorPressed);
                    break;
            }
            view.findViewById(R.id.ivOpen).setOnClickListener(LEDClickListener);
            view.findViewById(R.id.ivClose).setOnClickListener(LEDClickListener);
            view.findViewById(R.id.ivAuto).setOnClickListener(LEDClickListener);
            // The content view is set only after show(), so the inflated layout replaces the
            // dialog's own layout, which is installed when it is first shown.
            popDialog.show();
            popDialog.getWindow().setContentView(view);
        }
    }.execute();
}

    @SuppressLint("StaticFieldLeak")
    private void popFan(){
        View.OnClickListener FanClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (!WifiAdmin.getInstance().isConnectBySSID(WifiConnActivity.connectSSID)){
                    toast("当前没有连接到相机，请连接相机");
                    return;
                }
                if (App.isDeviceActive()){
                    if (!App.isSameId()){
                        toast(R.string.tcp_error_1);
                        return;
                    }
                }
                int id=view.getId();
                if (id==R.id.ivOpen){
                    App.getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            int res= helper.setFansan(true);
                            if (res!=1){
                                asyncToast("开启风扇失败");
                            }
                        }
                    });
                }else if (id==R.id.ivClose){
                    App.getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            int res=helper.setFansan(false);
                            if (res!=1){
                                asyncToast("关闭风扇失败");
                            }
                        }
                    });
                }
                // Dismisses even when the tapped view is neither option, and does not wait for the
                // pool task.
                popDialog.dismiss();
            }
        };

        new AsyncTask<Void,Void,Integer>(){

            @Override
            protected Integer doInBackground(Void... voids) {
                return helper.getFansan();
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);

                View view= LayoutInflater.from(HomeActivity.this).inflate(R.layout.layout_fan,null);
                switch (integer){
                    case 1://Open
                        view.findViewById(R.id.ivOpen).setBackgroundResource(R.color.colorPressed);
                        break;
                    case 2://Close
                        view.findViewById(R.id.ivClose).setBackgroundResource(R.color.colorPressed);
                        break;
                }
                view.findViewById(R.id.ivOpen).setOnClickListener(FanClickListener);
                view.findViewById(R.id.ivClose).setOnClickListener(FanClickListener);
                popDialog.show();
                popDialog.getWindow().setContentView(view);
            }
        }.execute();

    }

    /**
     * Called before each new result is shown, so filePath never points to the previous vehicle's
     * image.
     */
    private void clearPlate(){
        filePath = null;
    }

    //这个回调是在线程里面。。。
    @Override
    public void onDataReceive(int dataHandle, PlateResult pl, int uNumPlates, int eResultType, byte[] pImgFull, int nFullSize, byte[] pImgPlateClip, int nClipSize) {
        // The callback comes from a non-UI thread, so all work, including decoding and saving the
        // file, is posted to the UI thread because it updates views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clears the status text that onClick or onTouch set.
                    setStatus("");

                    //播放语音
                    MediaUtil.getInstance().playBeep();

                    //清除上一张车辆图片FilePath
                    clearPlate();

                    //识别数据处理
                    Bitmap bmFullPlate = BitmapFactory.decodeByteArray(pImgFull, 0, nFullSize);
                    // The full image is decoded from the first nFullSize bytes of pImgFull.
                    ivPlate.setImageBitmap(bmFullPlate);
                    // Each field is zero-padded by pt, so month 3, day 7, 9:05:00 becomes "03-07
                    // 09:05:00"; the year is added only to the name passed to savePhoto.
                    String time = pt(pl.struBDTime.bdt_mon) + "-" + pt(pl.struBDTime.bdt_mday) + " " + pt(pl.struBDTime.bdt_hour) + ":" + pt(pl.struBDTime.bdt_min) + ":" + pt(pl.struBDTime.bdt_sec);
                    tvTime.setText(time);
                    // The license bytes are decoded as GBK; an UnsupportedEncodingException here
                    // skips the remaining fields and the photo save.
                    String plate = new String(pl.license, "GBK");
                    tvPlate.setText(plate);
                    tvColor.setText(PlateResult.parseColor(pl.nColor));
                    // The size shown is the width of the plate rectangle, so left 300 and right
                    // 420 gives "120".
                    tvSize.setText((pl.rcLocation.right - pl.rcLocation.left) + "");
                    tvType.setText(PlateResult.parseType(pl.uBitsTrigType));

                    //保存照片
                    savePhoto(bmFullPlate, plate, (pl.struBDTime.bdt_year + "-" + time));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pads values below 10 with a leading zero, so 7 becomes "07" and 12 stays "12".
     */
    private String pt(byte b) {
        if (b < 10) {
            return "0" + b;
        } else {
            return b + "";
        }
    }

    /**
     * filePath changes only when FileUtil returns a file, so after a failed save it stays null
     * from clearPlate.
     */
    private void savePhoto(Bitmap bitmap, String plateString, String time) {
        File file = FileUtil.savePhoto(this, bitmap, plateString, time);
        if (file != null) {
            this.filePath = file.getAbsolutePath();
        }
    }

    private void getPermisson() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checked only on API 23 and above, because earlier versions grant this permission at
            // install time.
            int permission = ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                //没有权限,申请权限
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
            }
        }

    }
}
