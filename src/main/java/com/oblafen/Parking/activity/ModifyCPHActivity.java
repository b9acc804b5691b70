/*
 * Edits the plate number of a parking order that is in the car park. The screen is opened with the
 * current plate, car type and order number, and prefills a popup plate keyboard. On confirm, the
 * entered plate must have the length its mode requires, differ from the old plate and pass
 * RegexUtil.CheckUpCPH. After a confirmation dialog, the plate is looked up with GetCarInfo. Its
 * response in onSuccessResponse triggers modifyFieldVehicle, which sends InParkOrderSave with the
 * returned car type (or the original one). The activity then shows the server message and
 * finishes. Both network calls report back through the OnRequestListener methods, which branch on
 * the response class.
 */
package com.oblafen.Parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.litesuits.common.assist.Toastor;
import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;
import com.oblafen.Parking.R;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.GetCarInfoReq;
import com.oblafen.Parking.net.reqMessage.InParkOrderSaveReq;
import com.oblafen.Parking.net.responseMessage.GetCarInfoResp;
import com.oblafen.Parking.net.responseMessage.InParkOrderSaveResp;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.net.websocket.rxBean.RxCloseWebsocket;
import com.oblafen.Parking.utils.AppOperation;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.utils.ViewUtil;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.util.RegexUtil;

public class ModifyCPHActivity extends BaseActivity implements View.OnClickListener, OkGoHelper.OnRequestListener {

    private HeaderView headView;
    private InputView input_view;
    private PopupKeyboard mPopupKeyboard;
    /**
     * -1 marks that no layout pass has run yet. The first onGlobalLayout records the navigation
     * bar height, and later passes compare against it.
     */
    private int mNavigationBarHeight = -1;
    /**
     * Handed to the keyboard engine in initCPHInputView. While false, the keyboard shows its OK
     * key.
     */
    private boolean mHideOKKey = false;
    private TextView tvSwitchCPH;
    private Button btnModifyCPHOK, btnModifyCPHCancel;
    private String carCPH, typeNo, orderNo;
    /**
     * Selects the plate length accepted on confirm: 8 characters when true, 7 when false. It is
     * set from the initial plate and updated by the mode switch button.
     */
    private boolean newEnergyType = false;
    /**
     * Created once on the first valid confirm and reused afterwards.
     */
    private WarnDialog warnDialog;
    /**
     * The plate shown in the confirmation dialog and the plate sent to the last lookup.
     */
    private String confirmCPH, lookupCPH;
    /**
     * Shared by onNeedReLogin and startIntercom, so whichever runs first creates the dialog both
     * of them show.
     */
    private WarnDialog mReLoginDialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifycph_activity);
        // initView must run before initIntent, because initIntent writes the title, the input view
        // and the switch label that initView looks up.
        initView();
        initIntent();
        LinearLayout llModifyCPH = (LinearLayout) findViewById(R.id.llModifyCPH);
        // Runs on every layout pass of the root layout. When the navigation bar height changes
        // while the keyboard is shown, the keyboard is dismissed and shown again, and the new
        // height becomes the stored value.
        llModifyCPH.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mNavigationBarHeight == -1) {
                    mNavigationBarHeight = ViewUtil.getNavigationBarHeight(ModifyCPHActivity.this);
                } else {
                    int currBarHeight = ViewUtil.getNavigationBarHeight(ModifyCPHActivity.this);
                    if (mNavigationBarHeight != currBarHeight) {
                        if (mPopupKeyboard != null && mPopupKeyboard.isShown()) {
                            mPopupKeyboard.dismiss(ModifyCPHActivity.this);
                            mPopupKeyboard.show(ModifyCPHActivity.this);
                        }
                        mNavigationBarHeight = currBarHeight;
                    }
                }
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        try {
            carCPH = intent.getStringExtra("carCPH");
            typeNo = intent.getStringExtra("carType");
            orderNo = intent.getStringExtra("orderNo");
            // A missing "carCPH" extra gives the text "null" in the title and a null plate for the
            // keyboard.
            headView.setTvTitle(String.format("修改车牌-%s", carCPH));

            //设置车牌号给键盘输入
            input_view.updateNumber(carCPH);
            // Starts the screen in new energy mode when the incoming plate matches
            // RegexUtil.isCheckNewEnergy. Otherwise newEnergyType keeps its false default.
            if (RegexUtil.isCheckNewEnergy(carCPH)) {
                tvSwitchCPH.setText("+\n新能源");
                newEnergyType = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initView() {
        headView = (HeaderView) findViewById(R.id.headView);
        input_view = findViewById(R.id.input_view);
        tvSwitchCPH = findViewById(R.id.tvSwitchCPH);
        btnModifyCPHOK = findViewById(R.id.btnModifyCPHOK);
        btnModifyCPHCancel = findViewById(R.id.btnModifyCPHCancel);

        btnModifyCPHOK.setOnClickListener(this);
        btnModifyCPHCancel.setOnClickListener(this);
        headView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                ModifyCPHActivity.this.finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
        initCPHInputView();
    }

    private void initCPHInputView() {
        // Looks up the same view as initView, so input_view refers to the same InputView either
        // way.
        input_view = findViewById(R.id.input_view);
        mPopupKeyboard = new PopupKeyboard(this);
        // 附加选择器到输入框
        mPopupKeyboard.attach(input_view, this);
        // 设置是否隐藏确定按钮
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(mHideOKKey);
        // 监听车牌号码输入
        mPopupKeyboard.getController()
                .addOnInputChangedListener(new OnInputChangedListener() {
                    @Override
                    public void onChanged(String number, boolean isCompleted) {

                    }

                    @Override
                    public void onCompleted(String number, boolean isAutoCompleted) {
                        // For auto-completion, the keyboard is toggled only when the last plate
                        // field is selected. A manual completion always toggles it.
                        if (isAutoCompleted) {
                            if (input_view.isLastFieldViewSelected()) {
                                if (mPopupKeyboard.isShown()) {
                                    mPopupKeyboard.dismiss(ModifyCPHActivity.this);
                                } else {
                                    mPopupKeyboard.show(ModifyCPHActivity.this);
                                }
                            }
                        } else {
                            // 键盘显示时让其消失，否则显示键盘
                            if (mPopupKeyboard.isShown()) {
                                mPopupKeyboard.dismiss(ModifyCPHActivity.this);
                            } else {
                                mPopupKeyboard.show(ModifyCPHActivity.this);
                            }
                        }
                    }
                })
                // 打开调试模式
                .setDebugEnabled(true)
                // 绑定输入模式切换按钮
                .bindLockTypeProxy(new KeyboardInputController.TextViewProxyImpl(tvSwitchCPH) {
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

    // 通过车牌号获取场内车辆信息
    private void getCarInfoByCPH(final String number) {
        lookupCPH = number;
        GetCarInfoReq getCarInfoReq = new GetCarInfoReq();
        getCarInfoReq.setCarNo(number);
        getCarInfoReq.setToken(NetCacheConfig.token);
        getCarInfoReq.setKey(NetCacheConfig.parkingKey);

        LogThread.getInstance().write("", getCarInfoReq.toString());
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetCarInfo, getCarInfoReq, GetCarInfoResp.class, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnModifyCPHOK :
                //修改车牌
                final String number = input_view.getNumber();
                // Requires a non-empty plate whose length fits the current mode. Example: in
                // ordinary mode 7 characters pass and 8 fall to the incomplete-plate toast, and in
                // new energy mode only 8 pass.
                if ((!TextUtils.isEmpty(number) && (newEnergyType) && number.length() == 8)
                        || (!TextUtils.isEmpty(number) && !(newEnergyType) && number.length() == 7)) {
                    if (number.equals(carCPH)) {
                        ToastorUtils.getInstance().showSingleLongToast("车牌号码没有发生修改");
                        return;
                    }

                    // The format check runs only after the unchanged-plate check, so an unchanged
                    // plate gets the "not modified" toast even if its format is invalid.
                    if (!RegexUtil.CheckUpCPH(number, false)) {
                        ToastorUtils.getInstance().showSingleLongToast("车牌号码不符合规范");
                        return;
                    }

                    if (null == warnDialog) {
                        warnDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                            @Override
                            public void onClickLeftBtn(String orderNo) {
                                // Confirming closes the dialog and starts the lookup. The save
                                // request is sent only after the lookup answers.
                                warnDialog.cancel();
                                //根据车牌号查询场内车辆信息
                                getCarInfoByCPH(confirmCPH);
                            }

                            @Override
                            public void onClickRightBtn() {

                            }
                        });
                    }
                    // The dialog lists the old plate and the new plate, with a right button that
                    // does nothing.
                    confirmCPH = number;
                    warnDialog.show(String.format("正在修改场内车牌\n" +
                            " 修改前车牌：%s\n 修改后车牌：%s", carCPH, number), "确 定", "取 消");
                } else {
                    ToastorUtils.getInstance().showSingleLongToast("请输入完整车牌");
                    return;
                }
                break;
            case R.id.btnModifyCPHCancel :
                ModifyCPHActivity.this.finish();
                break;
        }
    }

    /**
     * Sends the save for this screen's order number. An empty carTypeNo from the lookup falls back
     * to the type passed in by the intent. Example: a lookup type of "" gives typeNo, and a type
     * of "5" is sent as "5".
     */
    private void modifyFieldVehicle(String cph, String carTypeNo) {
        InParkOrderSaveReq inParkOrderSaveReq = new InParkOrderSaveReq();
        inParkOrderSaveReq.setToken(NetCacheConfig.token);
        inParkOrderSaveReq.setKey(NetCacheConfig.parkingKey);
        inParkOrderSaveReq.setParkOrderNo(orderNo);
        if (TextUtils.isEmpty(carTypeNo)) {
            inParkOrderSaveReq.setCarType(typeNo);
        } else {
            inParkOrderSaveReq.setCarType(carTypeNo);
        }
        inParkOrderSaveReq.setCarNo(cph);

        LogThread.getInstance().write("", inParkOrderSaveReq.toString());
        // The progress dialog is shown before the request and dismissed in either response
        // callback.
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.InParkOrderSave, inParkOrderSaveReq, InParkOrderSaveResp.class, this);
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // OkGoHelper.cancelPost is called with the response url before the response is handled, in
        // both the success and failure callbacks.
        OkGoHelper.cancelPost(url);

        dismissCircleDialog();

        if (respMessage instanceof InParkOrderSaveResp) {
            InParkOrderSaveResp inParkOrderSaveResp = (InParkOrderSaveResp) respMessage;
            // A successful save shows the server message and closes the screen.
            new Toastor(this).showSingletonToast(inParkOrderSaveResp.getMsg());
            finish();
        } else if (respMessage instanceof GetCarInfoResp) {
            GetCarInfoResp carInfoResp = (GetCarInfoResp) respMessage;
            GetCarInfoResp.CarBean carBean = carInfoResp.getCar();
            // Without a car in the lookup response, the flow stops silently and no save is sent.
            if (carBean == null) {
                return;
            }

            final String carTypeNo = carBean.getCarTypeNo();
            // The plate is the one sent to the lookup, not read from the input view when the
            // response arrives.
            modifyFieldVehicle(lookupCPH, carTypeNo);
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        // Any failure shows the failure text as a toast. The screen stays open, so the user can
        // confirm again.
        new Toastor(this).showSingletonToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (null == mReLoginDialog) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String orderNo) {
                    // Clears the stored login status before opening LoginActivity with intentType
                    // "logout", then finishes this screen.
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(ModifyCPHActivity.this, LoginActivity.class);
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

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void startIntercom(RxCloseWebsocket event) {
        WebSocketManager.getInstance().close();

        if (!AppOperation.isForeground(this, ModifyCPHActivity.class.getName())) {
            return;
        }

        // Dismisses any progress dialog left open by a pending request, so it does not stay under
        // the prompt.
        dismissCircleDialog();
        if (null == mReLoginDialog) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String orderNo) {
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(ModifyCPHActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onClickRightBtn() {
                }
            });
        }

        // Reuses the dialog created here or by onNeedReLogin, replacing its text with the
        // other-device login message.
        mReLoginDialog.show("已经有相同的账户登录到不同的手机，请重新登录！", "确 定", "");
    }
}
