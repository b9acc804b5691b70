/*
 * Runs the monthly recharge for a plate number. The plate is typed on a popup plate keyboard, and
 * the charge rules come from the server and are shown in a spinner. onCreate wires the views,
 * attaches the keyboard and requests the rules. onSuccessResponse fills the spinner and filters
 * carTypeChargrulesRespList so that it stays index-aligned with the spinner entries; the spinner's
 * selected index then picks the months and money that are sent. btnTop checks the plate and the
 * rules, then shows a confirm dialog whose left button posts ChargeMonthCarReq. Both requests
 * report back to this activity's OkGoHelper callbacks, which tell them apart by response type and
 * url.
 */
package com.oblafen.Parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;
import com.oblafen.Parking.OnMultiClickListener;
import com.oblafen.Parking.R;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.ParkConfigModel;
import com.oblafen.Parking.net.reqMessage.ChargeMonthCarReq;
import com.oblafen.Parking.net.reqMessage.GetCarTypeChargrulesReq;
import com.oblafen.Parking.net.responseMessage.CommonResp;
import com.oblafen.Parking.net.responseMessage.GetCarTypeChargrulesResp;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.utils.ViewUtil;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.Parking.view.spinner.NiceSpinner;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.util.RegexUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseActivity implements OkGoHelper.OnRequestListener, OnMultiClickListener.MultiClickListener {

    private InputView mInputView;
    private TextView tvSwitchCPH;
    private TextView tvChargePark;
    private TextView etMoney;
    private Button btnTop;
    private Button btnBottom;
    private WarnDialog warnDialog;
    /**
     * Holds the plate captured when validation passed; the confirm dialog's callback reads it
     * later, so it sends the plate that was checked.
     */
    private String number;
    /**
     * Stays null until the rules load; after a success it is filtered in place, so item i matches
     * spinner entry i.
     */
    private List<GetCarTypeChargrulesResp.ListBean> carTypeChargrulesRespList;
    /**
     * The value -1 means the navigation bar height has not been measured yet; the first layout
     * pass only records it.
     */
    private int mNavigationBarHeight = -1;
    private NiceSpinner nsMthRules;
    /**
     * Holds the spinner's display strings, rebuilt from scratch on each rules response.
     */
    private ArrayList mMthRules;
    private PopupKeyboard mPopupKeyboard;
    /**
     * Comes from the launching intent; when it is empty every rule is listed, otherwise only rules
     * with this car type are listed.
     */
    private String mCarTypeNo;
    /**
     * Chooses the plate length startyChargeMth expects: 8 characters when true, 7 when false.
     */
    private boolean newEnergyType = false;
    private WarnDialog mReLoginDialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mthrecharge_activity);
        initView();
        initData();
    }

    /**
     * Runs after initView because it writes into mInputView and tvSwitchCPH. A passed CarNo
     * replaces the city prefix that initView put in the input.
     */
    private void initData() {
        String carNo = getIntent().getStringExtra("CarNo");
        mCarTypeNo = getIntent().getStringExtra("CarTypeNo");
        if (!TextUtils.isEmpty(carNo)){
            mInputView.updateNumber(carNo);
            //判断是新能源还是普通车牌
            if (carNo.length() == 8) {
                newEnergyType = true;
                tvSwitchCPH.setText("+\n新能源");
            } else {
                newEnergyType = false;
                tvSwitchCPH.setText("+\n普通");
            }
        }
        prepareLoadMthRule();
    }

    protected void initView() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                // The popup keyboard is dismissed before finishing so it does not outlive the
                // screen.
                mPopupKeyboard.dismiss(RechargeActivity.this);
                finish();
            }

            @Override
            public void onMoreInfoListener() {
                LogThread.getInstance().write("initView:","onMoreInfoListener");
            }
        });

        mInputView = findViewById(R.id.input_view);
        tvSwitchCPH = findViewById(R.id.tvSwitchCPH);
        tvChargePark = findViewById(R.id.tvChargePark);
        etMoney = findViewById(R.id.etMoney);
        btnTop = findViewById(R.id.btnTop);
        btnBottom = findViewById(R.id.btnBottom);
        nsMthRules = (NiceSpinner) findViewById(R.id.nsMthRules);
        mMthRules = new ArrayList<>();
        // Opening the spinner hides the plate keyboard so the dropdown is not covered.
        nsMthRules.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mPopupKeyboard.isShown()){
                    mPopupKeyboard.dismiss(RechargeActivity.this);
                }
            }
        });



        // Both buttons go through the same onMultiClick, which tells them apart by view id.
        btnTop.setOnClickListener(new OnMultiClickListener(this));
        btnBottom.setOnClickListener(new OnMultiClickListener(this));

        // Prefills the input with the cached city short name as the start of the plate.
        mInputView.updateNumber(NetCacheConfig.cityShortName);
        String parkName = NetCacheConfig.parkingName;
        // When the park name is empty, the label keeps only its fixed suffix text.
        tvChargePark.setText(String.format("%s停车场充值延期规则：", TextUtils.isEmpty(parkName) ? "":parkName));
        initCPHInputView();

        LinearLayout llMthRecharge = findViewById(R.id.llMthRecharge);
        // Watches layout changes for a change in navigation bar height, for example when the bar
        // is shown or hidden. A visible keyboard is then dismissed and shown again.
        llMthRecharge.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取底部虚拟按键的高度
                if (mNavigationBarHeight == -1){
                    mNavigationBarHeight = ViewUtil.getNavigationBarHeight(RechargeActivity.this);
                    return;
                }
                int currBarHeight = ViewUtil.getNavigationBarHeight(RechargeActivity.this);
                if (mNavigationBarHeight != currBarHeight){
                    if (mPopupKeyboard != null && mPopupKeyboard.isShown()){
                        mPopupKeyboard.dismiss(RechargeActivity.this);
                        mPopupKeyboard.show(RechargeActivity.this);
                    }
                    // Stores the new height, so that only a later, different height triggers a
                    // re-show.
                    mNavigationBarHeight = currBarHeight;
                }
            }
        });

        //点击金额框时隐藏车牌键盘
        etMoney.setOnClickListener(new OnMultiClickListener(new OnMultiClickListener.MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mPopupKeyboard.isShown()){
                    mPopupKeyboard.dismiss(RechargeActivity.this);
                }
            }
        }));
    }


    /**
     * Does nothing before the rules have loaded. Otherwise it restores the city prefix, selects
     * the first rule and shows its money, so the form matches index 0 again.
     */
    private void resetView(){
        if (carTypeChargrulesRespList == null){
            return;
        }
        mInputView.updateNumber(NetCacheConfig.cityShortName);
        nsMthRules.setSelectedIndex(0);
        etMoney.setText(carTypeChargrulesRespList.get(0).getMoney());
        dismissKeyViewWhenBack();
    }


    /**
     * The progress dialog shown here is closed by either onSuccessResponse or onFailedResponse.
     */
    private void prepareLoadMthRule() {
        GetCarTypeChargrulesReq getCarTypeChargrulesReq = new GetCarTypeChargrulesReq();
        getCarTypeChargrulesReq.setToken(NetCacheConfig.token);
        getCarTypeChargrulesReq.setKey(NetCacheConfig.parkingKey);
        LogThread.getInstance().write("",getCarTypeChargrulesReq.toString());
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetCarTypeChargrules,getCarTypeChargrulesReq,GetCarTypeChargrulesResp.class,this);
    }

    private void initCPHInputView() {
        mPopupKeyboard = new PopupKeyboard(this);
        // 绑定车牌输入框与弹出键盘
        mPopupKeyboard.attach(mInputView, this);
        // The value false keeps the keyboard's OK key visible, which lets the user finish input by
        // hand.
        boolean mHideOKKey = false;
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(mHideOKKey);
        mPopupKeyboard.getController()
                .addOnInputChangedListener(new OnInputChangedListener() {

                    @Override
                    public void onChanged(String number, boolean isCompleted) {

                    }


                    // An auto-completed plate toggles the keyboard only while the last field is
                    // selected. A manual completion always toggles it: hidden if it is shown,
                    // shown if it is hidden.
                    @Override
                    public void onCompleted(String number, boolean isAutoCompleted) {
                        if (isAutoCompleted) {
                            if (mInputView.isLastFieldViewSelected()) {
                                if (mPopupKeyboard.isShown()) {
                                    mPopupKeyboard.dismiss(RechargeActivity.this);
                                } else {
                                    mPopupKeyboard.show(RechargeActivity.this);
                                }
                            }
                        } else {
                            if (mPopupKeyboard.isShown()) {
                                mPopupKeyboard.dismiss(RechargeActivity.this);
                            } else {
                                mPopupKeyboard.show(RechargeActivity.this);
                            }
                        }
                    }
                })
                .setDebugEnabled(false)
                // 绑定车牌类型切换按钮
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




    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // The same cancel-then-dismiss step runs for every response before it is handled.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (respMessage instanceof GetCarTypeChargrulesResp){
            GetCarTypeChargrulesResp carTypeChargrulesResp = (GetCarTypeChargrulesResp) respMessage;
            carTypeChargrulesRespList = carTypeChargrulesResp.getList();
            // A null or empty list returns early, leaving the spinner and money as they were;
            // startyChargeMth then rejects the charge.
            if (carTypeChargrulesRespList == null || carTypeChargrulesRespList.size() == 0){
                return;
            }
            mMthRules.clear();
            GetCarTypeChargrulesResp.ListBean listBean;
            List<GetCarTypeChargrulesResp.ListBean> newList = new ArrayList<>();
            for (int i = 0; i < carTypeChargrulesRespList.size(); i++) {
                listBean = carTypeChargrulesRespList.get(i);
                // The filter builds the labels and the kept rules together, so both lists grow in
                // step. Example: rules of types A, B, A with mCarTypeNo A keep rules 0 and 2, and
                // spinner index 1 maps to rule 2.
                if (TextUtils.isEmpty(mCarTypeNo)){
                    //月租车充值下拉框时间
                    String carTypeName = ParkConfigModel.getCarTypeName(listBean.getCarTypeNo());
                    // A label reads as the car type name, the month count and the money, for
                    // example a name followed by "3月 300元".
                    String tempFiles = String.format("%s %s月 %s元",carTypeName,listBean.getMthNum(),listBean.getMoney());
                    mMthRules.add(tempFiles);
                    newList.add(listBean);
                }else {
                    if (TextUtils.equals(listBean.getCarTypeNo(),mCarTypeNo)){
                        //月租车充值下拉框时间
                        String carTypeName = ParkConfigModel.getCarTypeName(listBean.getCarTypeNo());
                        String tempFiles = String.format("%s %s月 %s元",carTypeName,listBean.getMthNum(),listBean.getMoney());
                        mMthRules.add(tempFiles);
                        newList.add(listBean);
                    }
                }
            }
            // The same list object is refilled in place, so every later reader sees only the
            // filtered rules.
            carTypeChargrulesRespList.clear();
            carTypeChargrulesRespList.addAll(newList);

            if (mMthRules != null && mMthRules.size() != 0) {
                nsMthRules.attachDataSource(mMthRules);
            }
            // The listener maps the selected position straight into the filtered list to show that
            // rule's money.
            nsMthRules.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (carTypeChargrulesRespList == null){
                        return;
                    }
                    etMoney.setText(carTypeChargrulesRespList.get(position).getMoney());
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) { }
            });
            // This sets the initial money to the first rule, matching the spinner's default
            // selection.
            if (carTypeChargrulesRespList.size() > 0){
                etMoney.setText(carTypeChargrulesRespList.get(0).getMoney());
            }
        }else if (respMessage instanceof CommonResp){
            CommonResp resp = (CommonResp) respMessage;
            // A CommonResp is acted on only when it answers ChargeMonthCar. It shows the server
            // message and clears the form for the next plate.
            if (url.contains(NetCacheConfig.ChargeMonthCar)){
                ToastorUtils.getInstance().showSingletonToast(resp.getMsg());
                resetView();
            }
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        LogThread.getInstance().write("onFailedResponse:",url + ", " +failedMessage);
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
        // If the rules fail to load, btnTop is disabled and nothing in this screen enables it
        // again.
        if (url.contains(NetCacheConfig.GetCarTypeChargrules)){
            btnTop.setEnabled(false);
        }
    }


    /**
     * Both buttons use the wrapped click listener; btnBottom only hides the keyboard.
     */
    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.btnTop:
                startyChargeMth();
                break;
            case R.id.btnBottom:
                mPopupKeyboard.dismiss(RechargeActivity.this);
                break;
        }
    }

    private void startyChargeMth() {
        number = mInputView.getNumber();
        // The request is rejected when the plate is empty or its length does not fit the chosen
        // type. Example: a normal-type plate of 8 characters fails, because the normal type needs
        // 7.
        if (TextUtils.isEmpty(number) || (!newEnergyType || number.length() != 8) && (newEnergyType || number.length() != 7)) {
            ToastorUtils.getInstance().showSingletonToast("请输入完整车牌");
            return;
        }
        if (carTypeChargrulesRespList == null){
            ToastorUtils.getInstance().showSingletonToast("没有收费规则");
            return;
        }
        // The RegexUtil check runs only after the length check has passed.
        if (!RegexUtil.CheckUpCPH(number,false)){
            ToastorUtils.getInstance().showSingleLongToast("车牌号码不符合规范");
            return;
        }

        if (carTypeChargrulesRespList == null || carTypeChargrulesRespList.isEmpty()) {
            ToastorUtils.getInstance().showSingleLongToast("充值规则为空");
            return;
        }

        // The dialog is built once and reused. Its callback reads number and the spinner index
        // when it is clicked, so each confirmation uses the current values.
        if (warnDialog == null){
            warnDialog = new WarnDialog(RechargeActivity.this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String data) {
                    warnDialog.cancel();
                    ChargeMonthCarReq chargeMonthCarReq = new ChargeMonthCarReq();
                    chargeMonthCarReq.setCarNo(number);
                    // The months and the money both come from the rule at the spinner's current
                    // index, so they always belong to the same rule.
                    chargeMonthCarReq.setMonths(carTypeChargrulesRespList.get(nsMthRules.getSelectedIndex()).getMthNum());
                    chargeMonthCarReq.setMthChargeMoney(carTypeChargrulesRespList.get(nsMthRules.getSelectedIndex()).getMoney());
                    chargeMonthCarReq.setKey(NetCacheConfig.parkingKey);
                    chargeMonthCarReq.setToken(NetCacheConfig.token);
                    LogThread.getInstance().write("startyChargeMth", chargeMonthCarReq.toString());
                    showCircleDialog();
                    OkGoHelper.postRequestObjectNew(NetCacheConfig.ChargeMonthCar,chargeMonthCarReq,CommonResp.class, RechargeActivity.this);
                }

                @Override
                public void onClickRightBtn() {
                }
            });
        }
        // The message shows the plate, the months and the money; the left button confirms and the
        // right button only closes.
        warnDialog.show(String.format("正在为月租车充值\n 充值车牌：%s\n 充值时间：%s个月\n 充值金额：%s元",number,carTypeChargrulesRespList.get(nsMthRules.getSelectedIndex()).getMthNum(),carTypeChargrulesRespList.get(nsMthRules.getSelectedIndex()).getMoney()),"确 定","取 消");
    }


    /**
     * Closes the progress dialog and asks the user to log in again. Confirming clears the login
     * status, opens LoginActivity with intentType "logout" and finishes this screen.
     */
    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String data) {
                    PreferencesConfig.setLoginStatus(false);
                    mReLoginDialog.cancel();
                    Intent intent = new Intent(RechargeActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onClickRightBtn() {

                }
            });
        }
        // The right button label is empty, so only the confirm action is offered.
        mReLoginDialog.show("登录已经过期，请重新登录！","确 定","");
    }








    /**
     * Checks for null because it can run from onDestroy or a touch before initCPHInputView has
     * created the keyboard.
     */
    public void dismissKeyViewWhenBack(){
        if (mPopupKeyboard != null && mPopupKeyboard.isShown()){
            mPopupKeyboard.dismiss(RechargeActivity.this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch that no view consumed, such as a tap on empty space, hides the plate keyboard.
        boolean result = super.dispatchTouchEvent(ev);
        if (!result) {
            dismissKeyViewWhenBack();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard and progress dialog are closed on destroy so neither stays attached to the
        // finished activity.
        dismissKeyViewWhenBack();
        dismissCircleDialog();
    }
}
