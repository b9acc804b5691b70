/*
 * Base screen for entering a licence plate number and running one of three page flows: centre
 * charge, car in, or car out. onCreate runs the hooks setContentResource, initView and
 * onConditionShow in that order, so a subclass must set its layout in setContentResource before
 * initView looks up the views. A subclass then picks a flow with setCenterView, setCarInView or
 * setCarOutView, which sets activityType; onMultiClick reads activityType to send the two buttons
 * to the matching overridable handler. A plate comes from the popup keyboard or from the camera
 * screen through onActivityResult, and mImagePath and isHasCPHPic track the captured picture.
 */
package com.oblafen.Parking.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.kernal.plateid.MemoryCameraActivity;
import com.kernal.plateid.RecogService;
import com.litesuits.common.assist.Toastor;
import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;
import com.oblafen.Parking.OnMultiClickListener;
import com.oblafen.Parking.R;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.utils.FileUtil;
import com.oblafen.Parking.utils.L;
import com.oblafen.Parking.utils.ViewUtil;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.spinner.NiceSpinner;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.util.RegexUtil;

import java.io.File;
import java.util.List;

import utills.CheckPermission;
import utills.PermissionActivity;

import view.SelectorDialog;

public class SelectActivity extends BaseActivity implements OnMultiClickListener.MultiClickListener {
    /**
     * Permissions checked by CheckPermission before the camera screen opens, and passed to
     * PermissionActivity when the user agrees to grant them.
     */
    static final String[] PERMISSION = new String[]
            {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.VIBRATE,
                    Manifest.permission.INTERNET};
    /**
     * The page flow chosen by the set*View methods; onMultiClick uses it to pick which confirm or
     * cancel hook runs.
     */
    public enum PAGE_TYPE {CENTERCHARGE_PAGE, CARIN_PAGE, CAROUT_PAGE}

    /**
     * Stays null until a set*View method runs, so debug and the button dispatch expect one of
     * those methods to have been called first.
     */
    private PAGE_TYPE activityType;

    private NiceSpinner nsCarType;
    private NiceSpinner nsChannel;

    private InputView mInputView;
    private PopupKeyboard mPopupKeyboard;
    /**
     * Mirrors the keyboard's plate type and decides the required length in checkCompleteCPH: 8
     * characters when true, 7 when false.
     */
    private boolean newEnergyType = false;
    private boolean mHideOKKey = false;
    private TextView tvSwitchCPH;
    private HeaderView centerHeadView;
    private Button btnTop;
    private Button btnBottom;

    /**
     * Path of the last captured plate picture, set in onActivityResult and cleared in
     * deleteSnapPicture; getImagePath still checks that the file exists before returning it.
     */
    protected String mImagePath;
    private ImageView ivCPH;
    /**
     * When true, tapping llGetPic opens the stored picture instead of the camera; setInputCPH sets
     * it and resetView clears it.
     */
    private boolean isHasCPHPic=false;
    private LinearLayout llParent;
    /**
     * -1 means the navigation bar height has not been measured yet; the first global layout pass
     * records it.
     */
    private int mNavigationBarHeight=-1;
    private LinearLayout llGetPic;
    private LinearLayout llSelectCondition;
    private SelectorDialog mPermissionDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentResource();
        initView();
        onConditionShow();

    }

    protected void setContentResource() {

    }

    protected void onConditionShow() {

    }

    protected void setCenterView() {
        activityType = PAGE_TYPE.CENTERCHARGE_PAGE;
        llSelectCondition.setVisibility(View.INVISIBLE);
        btnTop.setText("查询车牌");
        btnBottom.setText("清空车牌");
    }

    protected void setCarInView() {
        activityType = PAGE_TYPE.CARIN_PAGE;
        btnBottom.setText("清空车牌");
    }


    protected void setCarOutView() {
        activityType = PAGE_TYPE.CAROUT_PAGE;
        llSelectCondition.setVisibility(View.INVISIBLE);
        btnTop.setText("查询车牌");
        btnBottom.setText("清空车牌");
    }

    /**
     * Logs the function name with the current page type appended; switching on a null activityType
     * throws NullPointerException, so a set*View method must run first.
     */
    public void debug(String function) {
        switch (activityType) {
            case CENTERCHARGE_PAGE:
                L.i(function + "CENTERCHARGE_PAGE");
                break;
            case CARIN_PAGE:
                L.i(function + "CARIN_PAGE");
                break;
            case CAROUT_PAGE:
                L.i(function + "CAROUT_PAGE");
                break;
            default:
                break;
        }
    }

    /**
     * Views are looked up here, before onConditionShow, so the set*View methods that subclasses
     * call from that hook can use llSelectCondition and the buttons.
     */
    private void initView() {
        centerHeadView = (HeaderView) findViewById(R.id.headerView);
        nsChannel = findViewById(R.id.nsChannel);//智能车道
        llSelectCondition = findViewById(R.id.llSelectCondition);
        btnTop = findViewById(R.id.btnTop);
        btnBottom = findViewById(R.id.btnBottom);
        llGetPic=findViewById(R.id.llGetPic);
        tvSwitchCPH = findViewById(R.id.tvSwitchCPH);
        ivCPH = findViewById(R.id.ivCPH);
        initCPHInputView();
        llParent=findViewById(R.id.llParent);
        llParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first layout pass only records the height. Later passes compare: if the bar
                // goes from 0 to 48 px while the keyboard is open, the keyboard is dismissed and
                // shown again so it is laid out against the new bottom edge, and 48 becomes the
                // new baseline.
                if (mNavigationBarHeight==-1){
                    mNavigationBarHeight= ViewUtil.getNavigationBarHeight(SelectActivity.this);
                }else{
                    int currBarHeight=ViewUtil.getNavigationBarHeight(SelectActivity.this);
                    LogThread.getInstance().write("addOnGlobalLayoutListener", "currBarHeight:"+currBarHeight+",mNavigationBarHeight:"+mNavigationBarHeight);
                    if (mNavigationBarHeight!=currBarHeight){
                        if (mPopupKeyboard!=null&&mPopupKeyboard.isShown()){
                            mPopupKeyboard.dismiss(SelectActivity.this);
                            mPopupKeyboard.show(SelectActivity.this);
                        }
                        mNavigationBarHeight=currBarHeight;
                    }
                }
            }
        });
    }

    /**
     * Attaches the popup keyboard to the input view and registers callbacks that react when a
     * plate is completed and when the plate type changes.
     */
    private void initCPHInputView() {
        mInputView = (InputView) findViewById(R.id.input_view);
        // 键盘
        mPopupKeyboard = new PopupKeyboard(this);
        //绑定输入控制
        mPopupKeyboard.attach(mInputView, this);
        //是否隐藏确定键
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(mHideOKKey);
        //输入内容观察者
        mPopupKeyboard
                .getController()
                .addOnInputChangedListener(new OnInputChangedListener() {

                    @Override
                    public void onChanged(String number, boolean isCompleted) {

                    }

                    //车牌输入完成监听
                    @Override
                    public void onCompleted(String number, boolean isAutoCompleted) {
                        // The number goes to the subclass hook first, before the keyboard is
                        // toggled.
                        inputCompleteCPH(number);
                        // An auto-completed plate toggles the keyboard only when the last
                        // character field is selected. A manually completed plate always toggles
                        // it.
                        if (isAutoCompleted) {
                            if (mInputView.isLastFieldViewSelected()) {
                                if (mPopupKeyboard.isShown()) {
                                    mPopupKeyboard.dismiss(SelectActivity.this);
                                } else {
                                    mPopupKeyboard.show(SelectActivity.this);
                                }
                            }
                        } else {
                            if (mPopupKeyboard.isShown()) {
                                mPopupKeyboard.dismiss(SelectActivity.this);
                            } else {
                                mPopupKeyboard.show(SelectActivity.this);
                            }
                        }
                    }
                })
                .setDebugEnabled(true)
                .bindLockTypeProxy(new KeyboardInputController.TextViewProxyImpl(
                        tvSwitchCPH) {
                    // The keyboard reports plate type changes here; the label and newEnergyType
                    // are updated together so checkCompleteCPH uses the same length rule the
                    // keyboard shows.
                    @Override
                    public void onNumberTypeChanged(boolean isNewEnergyType) {
                        super.onNumberTypeChanged(isNewEnergyType);
                        if (isNewEnergyType) {
                            tvSwitchCPH.setText("+\n新能源");
                        } else {
                            tvSwitchCPH.setText("+\n普通");
                        }
                        newEnergyType = isNewEnergyType;
                    }

                });
    }

    protected void inputCompleteCPH(String number) {

    }

    /**
     * Fills the plate field from a recognised number and shows its picture, but only when path
     * names an existing regular file; otherwise it returns without changing anything. A null path
     * or cph throws, and the catch swallows it.
     */
    public void setInputCPH(String cph,String path) {
        try {
            File cphPic = new File(path);
            if (!cphPic.exists() || !cphPic.isFile()) {
                return;
            }
            if (!TextUtils.isEmpty(path)){
                mInputView.updateNumber(cph);
            }

            // A 7- or 8-character number counts as complete: the keyboard closes and
            // inputCompleteCPH is called, just as a keyboard completion would do.
            if (cph.length() == 7 || cph.length() == 8) {
                mPopupKeyboard.dismiss(this);
                inputCompleteCPH(cph);
            }
            // Switches the label and plate type to new-energy when the check passes, and to
            // ordinary otherwise.
            if (RegexUtil.isCheckNewEnergy(cph)) {
                tvSwitchCPH.setText("+\n新能源");
                newEnergyType = true;
            } else {
                tvSwitchCPH.setText("+\n普通");
                newEnergyType = false;
            }

            isHasCPHPic=true;
            // Memory and disk caches are skipped so a new picture saved at the same path is not
            // shown from a stale cached copy.
            Glide.with(this)
                    .load(path)
                    .apply(RequestOptions
                            .centerInsideTransform()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true))
                    .into(ivCPH);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public String getCPH() {
        return mInputView.getNumber();
    }
    /**
     * Replaces the shown number without calling inputCompleteCPH, and closes the keyboard if one
     * exists.
     */
    public void updateCPH(String showCPH){
        mInputView.updateNumber(showCPH);
        if (mPopupKeyboard!=null){
            mPopupKeyboard.dismiss(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Not called from onCreate, so a subclass must call it after its views exist. nsCarType is
     * assigned only here, so setCarInType, setSelectCarType and resetView expect this method to
     * have run.
     */
    protected void initAction() {
        btnTop.setOnClickListener(new OnMultiClickListener(this));
        btnBottom.setOnClickListener(new OnMultiClickListener(this));
        llGetPic.setOnClickListener(new OnMultiClickListener(this));

        centerHeadView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }

        });
        nsCarType = findViewById(R.id.nsCarType);
        nsChannel = findViewById(R.id.nsChannel);
    }

    /**
     * Handles the clicks from the OnMultiClickListener wrappers registered in initAction.
     */
    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.btnTop:
                // Every flow requires a complete plate before its confirm or search hook runs; the
                // cancel button has no such check.
                String number = mInputView.getNumber();
                if (!checkCompleteCPH(number)) {
                    new Toastor(this).showSingletonToast("请输入完整车牌");
                    return;
                }
                if (activityType == PAGE_TYPE.CARIN_PAGE) {
                    onClickCarInConfirm();
                } else if (activityType == PAGE_TYPE.CAROUT_PAGE) {
                    onClickCarOutConfirm();
                } else if (activityType == PAGE_TYPE.CENTERCHARGE_PAGE) {
                    onClickCenterSearch();
                }
                break;
            case R.id.btnBottom:
                if (activityType == PAGE_TYPE.CARIN_PAGE) {
                    onClickCarInCancel();
                } else if (activityType == PAGE_TYPE.CAROUT_PAGE) {
                    onClickCarOutCancel();
                } else if (activityType == PAGE_TYPE.CENTERCHARGE_PAGE) {
                    onClickCenterChargeCancel();
                }
                break;
            case R.id.llGetPic:
                if (mPopupKeyboard!=null){
                    mPopupKeyboard.dismiss(this);
                }
                // Opens the picture viewer only if getImagePath still finds the file on disk; if
                // the file is gone, nothing happens and the camera is not opened.
                if (isHasCPHPic) {
                    Intent intent = new Intent(SelectActivity.this, PicCompleteactivity.class);
                    String imagePath = getImagePath();
                    if (imagePath != null) {
                        intent.putExtra("fileName", imagePath);
                        startActivity(intent);
                    }
                } else {
                    jumpMemoryCameraActivity();
                }
                break;
        }
    }

    /**
     * For example, a 7-character number passes when newEnergyType is false and fails when it is
     * true, because the new-energy type needs exactly 8. An empty or null number always fails.
     */
    private boolean checkCompleteCPH(String number) {
        return (!TextUtils.isEmpty(number) && (newEnergyType && number.length() == 8))
                || (!TextUtils.isEmpty(number) && !newEnergyType && number.length() == 7);
    }

    protected void onClickCenterChargeCancel() {
        deleteSnapPicture();
    }

    protected void onClickCarOutCancel() {
        deleteSnapPicture();
    }

    /**
     * Deletes the captured picture and forgets its path. When getImagePath returns null, building
     * the File throws and the catch swallows it, so nothing is deleted and mImagePath is kept.
     */
    protected void deleteSnapPicture(){
        try {
            File cphPic = new File(getImagePath());
            if (!cphPic.exists() || !cphPic.isFile()) {
                return;
            }
            FileUtil.deleteDirWithFile(new File(getImagePath()));
            mImagePath=null;
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    protected void onClickCarOutConfirm() {

    }

    protected void onClickCenterSearch() {

    }

    protected void onClickCarInCancel() {
        deleteSnapPicture();
    }

    protected void onClickCarInConfirm() {

    }

    protected void onClickSnapPic(String cph,String imagePath) {

    }
    protected void onClickSearchCar(){

    }




    /**
     * index is fixed at 1, so RecogService.recogModel is always set to true before the camera
     * screen is started.
     */
    public void jumpMemoryCameraActivity() {
        int index = 1;
        if (index == 0) {
            RecogService.recogModel = false;
        } else {
            RecogService.recogModel = true;
        }
        Intent video_intent = new Intent(this, MemoryCameraActivity.class);
        // From API 23 on, the camera starts directly when permissionSet returns false. Otherwise a
        // dialog that cannot be dismissed offers PermissionActivity, and declining it finishes
        // this activity. Below API 23 the camera starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CheckPermission checkPermission = new CheckPermission(this);
            if (!checkPermission.permissionSet(PERMISSION)) {
                video_intent.setClass(getApplicationContext(),
                        MemoryCameraActivity.class);
                video_intent.putExtra("camera", true);
                startActivityForResult(video_intent, 1);
            } else {
                mPermissionDialog= new SelectorDialog.Builder(this)
                        .setTitle("权限申请")
                        .setMessage("请开启相机、存储、电话权限，方便您使用车牌识别功能。")
                        .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses request code 1, the same code as the camera screen, so its
                                // result also reaches the requestCode == 1 branch of
                                // onActivityResult.
                                PermissionActivity.startActivityForResult(SelectActivity.this,
                                        1, "true", PERMISSION);
                            }
                        }).setNegativeButton("暂不开启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create();
                mPermissionDialog.setCancelable(false);
                mPermissionDialog.setCanceledOnTouchOutside(false);
                mPermissionDialog.show();
            }
        } else {
            video_intent.setClass(getApplicationContext(), MemoryCameraActivity.class);
            video_intent.putExtra("camera", true);
            startActivityForResult(video_intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects the camera result extras "number" and "path". A missing intent or extras bundle
        // is ignored and leaves mImagePath unchanged; otherwise both values are handed to
        // onClickSnapPic.
        if (requestCode == 1) {
            if (data==null){
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            String resultCPH = (String) bundle.getCharSequence("number");
            mImagePath = (String) bundle.getCharSequence("path");
            onClickSnapPic(resultCPH,mImagePath);
            LogThread.getInstance().write("SelectActivity onActivityResult", mImagePath+",resultCPH:"+resultCPH);
        }
    }

    /**
     * Returns mImagePath only while it is non-empty and names an existing regular file, else null,
     * so callers never get a path to a deleted picture.
     */
    protected String getImagePath() {
        if (TextUtils.isEmpty(mImagePath)) {
            return null;
        }
        File file = new File(mImagePath);
        if (file.exists() && file.isFile()) {
            return mImagePath;
        }
        return null;
    }

    /**
     * Only fills the channel spinner when it is visible. The saved in-channel name is trimmed and
     * matched exactly against the list; the first equal entry is selected, and with no match the
     * spinner keeps whatever selection attachDataSource gives it.
     */
    public void setCarInChannel(List<String> channelList){
        LogThread.getInstance().write("setCarInChannel", "start");
        if (nsChannel.getVisibility()==View.VISIBLE){
            nsChannel.attachDataSource(channelList);
            String inChannelName= PreferencesConfig.getInChannelName();
            inChannelName=inChannelName.trim();
            LogThread.getInstance().write("setCarInChannel", "inChannelName:"+inChannelName);
            if (!TextUtils.isEmpty(inChannelName)){
                for (int i=0;channelList!=null&&i<channelList.size();i++){
                    if (channelList.get(i).equals(inChannelName)){
                        nsChannel.setSelectedIndex(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns null when the channel spinner is hidden, which lets callers tell a hidden selector
     * apart from an empty choice.
     */
    public String getCarInChannelName(){
        if (nsChannel.getVisibility()==View.VISIBLE){
            String trim = nsChannel.getText().toString().trim();
            LogThread.getInstance().write("getCarInChannelName", "trim:"+trim);
            return trim;
        }else{
            return null;
        }
    }

    public void setCarInType(List<String> typeList){
        nsCarType.attachDataSource(typeList);
    }

    /**
     * Same rule as the channel getter: null when the car type spinner is hidden.
     */
    public String getCarInCarTypeName(){
        if (nsCarType.getVisibility()==View.VISIBLE){
            return nsCarType.getText().toString().trim();
        }else{
            return null;
        }
    }

    /**
     * Shows the given type name and leaves the spinner enabled; setSelectCarTypeNoSelect shows a
     * name but disables the spinner so it cannot be changed.
     */
    public void setSelectCarType(String carName) {
        nsCarType.setText(carName);
        nsCarType.setEnabled(true);
    }

    public void setSelectCarTypeNoSelect(String carName){
        nsCarType.setEnabled(false);
        nsCarType.setText(carName);
    }

    /**
     * Prepares for the next vehicle. The plate field is refilled with
     * NetCacheConfig.cityShortName, the picture is cleared, and isHasCPHPic is reset so the next
     * llGetPic tap opens the camera. The car type goes back to index 0 when visible, and any error
     * doing so is logged instead of thrown.
     */
    public void resetView(){
        mInputView.updateNumber(NetCacheConfig.cityShortName);
        ivCPH.setImageBitmap(null);
        isHasCPHPic=false;
        try{
            if (nsCarType.getVisibility()==View.VISIBLE){
                nsCarType.setSelectedIndex(0);
            }
        }catch (Exception ex){
            LogThread.getInstance().write("resetView", ex.getLocalizedMessage());
        }
    }

    public boolean isEmptyCPHPicture(){
        return !isHasCPHPic;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // The back key is always consumed: it closes the keyboard when it is open but never
            // finishes the activity, so the header's return listener is the only way out through
            // finish.
            case KeyEvent.KEYCODE_BACK:
                if (mPopupKeyboard.isShown()){
                    mPopupKeyboard.dismiss(this);
                }
                return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
