/*
 * Registers a monthly or free vehicle. The plate is typed on a popup plate keyboard, and the other
 * fields are contact, phone, car type, validity dates, space count and amounts. initView presets
 * the dates to today and today plus 30 days, fills the car type spinner and keeps mCarTypeNo in
 * step with its selection. The register button runs checkInput, which stops at the first bad field
 * with a toast. Otherwise a progress dialog is shown and one AddMthCar request is posted through
 * OkGoHelper, whose success, failure and re-login callbacks each dismiss the dialog. The plate
 * type flag, which the keyboard's lock-type proxy sets, decides which plate length checkInput
 * requires.
 */
package com.oblafen.Parking.newui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.ParkConfigModel;
import com.oblafen.Parking.net.reqMessage.AddMthCarReq;
import com.oblafen.Parking.net.responseMessage.CommonResp;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.ItemEditView;
import com.oblafen.Parking.view.ItemSettingView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.Parking.view.spinner.NiceSpinner;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.util.RegexUtil;
import com.oblafen.wificamera.util.TimeConvertUtils;

import java.util.Calendar;
import java.util.List;

public class CarRegisterActivity extends BaseActivity implements OkGoHelper.OnRequestListener {
    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.input_view)
    InputView mInputView;
    @BindView(R.id.tvSwitchCPH)
    TextView mTvSwitchCPH;
    @BindView(R.id.btnSearch)
    Button mBtnSearch;
    @BindView(R.id.ievContact)
    ItemEditView mIevContact;
    @BindView(R.id.ievPhone)
    ItemEditView mIevPhone;
    @BindView(R.id.nsCarType)
    NiceSpinner mNsCarType;
    @BindView(R.id.isvCarType)
    ItemSettingView mIsvCarType;
    @BindView(R.id.isvValidTimeStart)
    ItemSettingView mIsvValidTimeStart;
    @BindView(R.id.isvValidTimeEnd)
    ItemSettingView mIsvValidTimeEnd;
    @BindView(R.id.ievCarSpaceNum)
    ItemEditView mIevCarSpaceNum;
    @BindView(R.id.ievYsJe)
    ItemEditView mIevYsJe;
    @BindView(R.id.ievSsJe)
    ItemEditView mIevSsJe;
    @BindView(R.id.btnRegister)
    Button mBtnRegister;

    /**
     * Type code sent as carType; stays null when the type list is null or empty, and checkInput
     * then refuses to submit.
     */
    private String mCarTypeNo;

    /**
     * Only the keyboard's lock-type proxy changes this; checkInput requires 8 plate characters
     * when it is true and 7 when it is false.
     */
    private boolean newEnergyType = false;// true:新能源，false:普通车辆
    private PopupKeyboard mPopupKeyboard;
    /**
     * Built on the first re-login event and reused on later ones.
     */
    private WarnDialog mReLoginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_register);
        ButterKnife.bind(this);
        initView();
    }

    protected void initView() {
        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
        String validTimeStart = TimeConvertUtils.longToString("yyyy-MM-dd", System.currentTimeMillis());
        // The L suffix keeps the sum in long arithmetic: 30*24*60*60*1000 = 2,592,000,000, which
        // is above the int maximum of 2,147,483,647 and would wrap negative as an int.
        String validTimeEnd = TimeConvertUtils.longToString("yyyy-MM-dd", System.currentTimeMillis() + (30L * 24 * 60 * 60 * 1000));
        mIsvValidTimeStart.setContent(validTimeStart);
        mIsvValidTimeEnd.setContent(validTimeEnd);

        final List<String> mthAndFreeCarTypeNameList = ParkConfigModel.getMthAndFreeCarTypeNameList();
        if (mthAndFreeCarTypeNameList != null && !mthAndFreeCarTypeNameList.isEmpty()) {
            mNsCarType.attachDataSource(mthAndFreeCarTypeNameList);
            mNsCarType.addOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String carTypeName = mthAndFreeCarTypeNameList.get(position);
                    // The spinner shows type names, so the picked name is mapped back to the code
                    // the request needs.
                    mCarTypeNo = ParkConfigModel.getCarTypeNo(carTypeName);
                }
            });
            // Sets a type code for the initial selection too, since the item click listener only
            // fires on a change; the list is known to be non-empty here.
            String carTypeName = mthAndFreeCarTypeNameList.get(mNsCarType.getSelectedIndex());
            mCarTypeNo = ParkConfigModel.getCarTypeNo(carTypeName);
        }

        // 隐藏查询按钮
        mBtnSearch.setVisibility(View.GONE);
        // 自动输入车牌号
        mInputView.updateNumber(NetCacheConfig.cityShortName);
        initCPHInputView();
    }

    @OnClick({R.id.isvValidTimeStart, R.id.isvValidTimeEnd, R.id.btnRegister})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.isvValidTimeStart:
                showDatePicker(mIsvValidTimeStart);
                break;
            case R.id.isvValidTimeEnd:
                showDatePicker(mIsvValidTimeEnd);
                break;
            case R.id.btnRegister:
                toRegisterCar();
                break;
        }
    }

    /**
     * 初始化车牌号键盘
     */
    private void initCPHInputView() {
        mPopupKeyboard = new PopupKeyboard(this);
        // Attaching ties the keyboard to mInputView, so typing on it fills the plate fields.
        mPopupKeyboard.attach(mInputView, this);

        final boolean mHideOKKey = false; // 是否隐藏确定键
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(mHideOKKey);

        // 车牌输入完成后的回调
        mPopupKeyboard.getController().addOnInputChangedListener(new OnInputChangedListener() {
            @Override
            public void onChanged(String number, boolean isCompleted) {

            }

            @Override
            public void onCompleted(String number, boolean isAutoCompleted) {
                // An auto-completed plate toggles the keyboard only while the last field is
                // selected. A completion the user confirms toggles it every time.
                if (isAutoCompleted) {
                    if (mInputView.isLastFieldViewSelected()) {
                        if (mPopupKeyboard.isShown()) {
                            mPopupKeyboard.dismiss(CarRegisterActivity.this);
                        } else {
                            mPopupKeyboard.show(CarRegisterActivity.this);
                        }
                    }
                } else {
                    if (mPopupKeyboard.isShown()) {
                        mPopupKeyboard.dismiss(CarRegisterActivity.this);
                    } else {
                        mPopupKeyboard.show(CarRegisterActivity.this);
                    }
                }
            }
        }).setDebugEnabled(false)
                .bindLockTypeProxy(new KeyboardInputController.TextViewProxyImpl(mTvSwitchCPH) {
                    @Override
                    public void onNumberTypeChanged(boolean isNewEnergyType) {
                        super.onNumberTypeChanged(isNewEnergyType);
                        if (isNewEnergyType) {
                            mTvSwitchCPH.setText("+\n新能源");
                        } else {
                            mTvSwitchCPH.setText("+\n普通");
                        }
                        newEnergyType = isNewEnergyType;
                    }
                });
    }

    /**
     * 车辆登记
     */
    private void toRegisterCar() {
        // checkInput returns true when the input is invalid, so a true result stops registration
        // before anything is sent.
        if (checkInput()) {
            return;
        }
        // The dialog opened here is closed in onSuccessResponse, onFailedResponse or
        // onNeedReLogin.
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.AddMthCar, getAddMthCarReq(), CommonResp.class, this);
    }

    /**
     * 检查输入
     */
    private boolean checkInput() {
        final String number = mInputView.getNumber();

        // One toast covers an empty plate and a wrong length; for example, a 7-character plate
        // with newEnergyType true fails, because 8 is required.
        if (TextUtils.isEmpty(number) || (newEnergyType && number.length() != 8) || (!newEnergyType && number.length() != 7)) {
            String info = "请输入完整车牌";
            ToastorUtils.getInstance().showSingletonToast(info);
            return true;
        }

        // The format check runs only after the length matches the chosen plate type.
        if (!RegexUtil.CheckUpCPH(number, false)) {
            String info = "车牌号码不符合规范";
            ToastorUtils.getInstance().showSingleLongToast(info);
            return true;
        }

        // The remaining checks test only for empty text; the contents go into the request as the
        // strings entered.
        if (TextUtils.isEmpty(mIevContact.getContent())) {
            String info = "联系人不能为空";
            ToastorUtils.getInstance().showSingletonToast(info);
            return true;
        }

        if (TextUtils.isEmpty(mIevPhone.getContent())) {
            String info = "手机号码不能为空";
            ToastorUtils.getInstance().showSingletonToast(info);
            return true;
        }

        if (TextUtils.isEmpty(mCarTypeNo)) {
            String info = "车辆类型不能为空";
            ToastorUtils.getInstance().showSingletonToast(info);
            return true;
        }

        if (TextUtils.isEmpty(mIevCarSpaceNum.getContent())) {
            String info = "车位数量不能为空";
            ToastorUtils.getInstance().showSingletonToast(info);
            return true;
        }

        if (TextUtils.isEmpty(mIevYsJe.getContent())) {
            String info = "应收金额不能为空";
            ToastorUtils.getInstance().showSingletonToast(info);
            return true;
        }

        if (TextUtils.isEmpty(mIevSsJe.getContent())) {
            String info = "实收金额不能为空";
            ToastorUtils.getInstance().showSingletonToast(info);
            return true;
        }

        return false;
    }

    /**
     * Reads the current field contents at call time; key and token come from the shared
     * NetCacheConfig session values.
     */
    private AddMthCarReq getAddMthCarReq() {
        AddMthCarReq addMthCarReq = new AddMthCarReq();
        addMthCarReq.setKey(NetCacheConfig.parkingKey);
        addMthCarReq.setToken(NetCacheConfig.token);
        addMthCarReq.setCarNo(mInputView.getNumber());
        addMthCarReq.setUserName(mIevContact.getContent());
        addMthCarReq.setPhone(mIevPhone.getContent());
        addMthCarReq.setCarSpaceNum(mIevCarSpaceNum.getContent());
        addMthCarReq.setPayOrderMoney(mIevYsJe.getContent());
        addMthCarReq.setPayedMoney(mIevSsJe.getContent());
        // The dates are sent as the strings shown in the two views, which hold the same yyyy-MM-dd
        // text that the date checks parse.
        addMthCarReq.setBeginTime(mIsvValidTimeStart.getContent());
        addMthCarReq.setEndTime(mIsvValidTimeEnd.getContent());
        addMthCarReq.setCarType(mCarTypeNo);

        return addMthCarReq;
    }

    @SuppressLint("DefaultLocale")
    private void showDatePicker(final ItemSettingView itemSettingView) {
        // The picker always opens on today's date, not on the date the item currently shows.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(CarRegisterActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                // DatePicker months are zero-based, so March arrives as 2 and is written as 3. The
                // checks below parse the result as yyyy-MM-dd.
                String monthStr = String.format(getString(R.string.str_date_format), year, month + 1, day);

                if (itemSettingView != null) {
                    if (itemSettingView == mIsvValidTimeEnd) {
                        // An end before the start is refused and the old value kept.
                        long pickedEnd = TimeConvertUtils.stringToLong("yyyy-MM-dd", monthStr);
                        long currentStart = TimeConvertUtils.stringToLong("yyyy-MM-dd", mIsvValidTimeStart.getContent());

                        // Only a strictly earlier end is refused, so an end on the start date is
                        // accepted.
                        if (pickedEnd < currentStart) {
                            showToast("结束时间不能小于开始时间");
                            return;
                        }

                    } else if (itemSettingView == mIsvValidTimeStart) {
                        long timeStart = TimeConvertUtils.stringToLong("yyyy-MM-dd", monthStr);
                        long timeEnd = TimeConvertUtils.stringToLong("yyyy-MM-dd", mIsvValidTimeEnd.getContent());
                        // A start after the current end is refused; with the preset dates, a start
                        // up to 30 days from today is accepted.
                        if (timeStart > timeEnd) {
                            showToast("开始时间不能大于结束时间");
                            return;
                        }
                    }

                    itemSettingView.setContent(monthStr);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onSuccessResponse(String httpUrlId, Object respMessage, Object requestModel) {
        // The finished request is cancelled by its id before the response is handled.
        OkGoHelper.cancelPost(httpUrlId);
        dismissCircleDialog();
        if (respMessage instanceof CommonResp) {
            CommonResp resp = (CommonResp) respMessage;
            if (httpUrlId.contains(NetCacheConfig.AddMthCar)) {
                // The server's message is shown for any CommonResp on this URL; the form is
                // neither cleared nor closed afterwards.
                ToastorUtils.getInstance().showSingletonToast(resp.getMsg());
            }
        }

    }

    @Override
    public void onFailedResponse(String httpUrlId, String failedMsg, Object requestModel) {
        // The failure is logged with its URL id before the same message is shown to the user.
        LogThread.getInstance().write("onFailedResponse:", httpUrlId + ", " + failedMsg);
        OkGoHelper.cancelPost(httpUrlId);
        dismissCircleDialog();
        ToastorUtils.getInstance().showSingletonToast(failedMsg);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            // The left button ends the session: it clears the login flag, opens LoginActivity with
            // intentType "logout" and finishes this screen. The right button has no action.
            mReLoginDialog = new WarnDialog(CarRegisterActivity.this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String info) {
                    PreferencesConfig.setLoginStatus(false);
                    mReLoginDialog.cancel();
                    Intent intent = new Intent(CarRegisterActivity.this, LoginActivity.class);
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
     * 收起键盘
     */
    public void dismissKeyViewWhenBack() {
        // Safe to call whether or not the keyboard was ever created or shown.
        if (mPopupKeyboard != null && mPopupKeyboard.isShown()) mPopupKeyboard.dismiss(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When no view consumes a touch, such as a tap on empty space, the plate keyboard is
        // closed; the event result is still passed on unchanged.
        boolean result = super.dispatchTouchEvent(ev);
        if (!result) {
            dismissKeyViewWhenBack();
        }
        return result;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard and progress dialog are closed so neither stays open for a destroyed
        // activity.
        dismissKeyViewWhenBack();
        dismissCircleDialog();
    }
}
