/*
 * Screen for adding or editing one blacklisted car plate. It collects the plate through a popup
 * plate keyboard, plus contact, phone, remark and a validity window, then checks the input, posts
 * it to the AddBlackList endpoint and hands the saved entry back to the caller. onCreate binds
 * views, then initView sets default dates, the city prefix and the keyboard, and then initData
 * overwrites those defaults from an optional "BlackBean" extra. The save click runs checkInput and
 * then the request; OkGoHelper reports back through onSuccessResponse, onFailedResponse or
 * onNeedReLogin, and each of these closes the progress dialog. newEnergyType, set by the plate
 * type toggle, decides which plate length checkInput expects.
 */
package com.oblafen.Parking.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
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
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.AddBlackListReq;
import com.oblafen.Parking.net.responseMessage.CommonResp;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.ItemEditView;
import com.oblafen.Parking.view.ItemSettingView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.util.RegexUtil;
import com.oblafen.wificamera.util.TimeConvertUtils;

import java.util.Calendar;

public class AddBlackCarActivity extends BaseActivity implements OkGoHelper.OnRequestListener {
    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.input_view)
    InputView mInputView;
    @BindView(R.id.tvSwitchCPH)
    TextView mTvSwitchCPH;
    @BindView(R.id.tvTopCarNo)
    TextView mTvTopCarNo;
    @BindView(R.id.layoutSearchCarNo)
    ConstraintLayout mLayoutSearchCarNo;
    @BindView(R.id.ievContact)
    ItemEditView mIevContact;
    @BindView(R.id.ievPhone)
    ItemEditView mIevPhone;
    @BindView(R.id.isvValidTimeStart)
    ItemSettingView mIsvValidTimeStart;
    @BindView(R.id.isvValidTimeEnd)
    ItemSettingView mIsvValidTimeEnd;
    @BindView(R.id.ievRemark)
    ItemEditView mIevRemark;
    @BindView(R.id.btnSearch)
    Button mBtnSearch;
    @BindView(R.id.viewCarNoMask)
    View mViewCarNoMask;

    private PopupKeyboard mPopupKeyboard;
    /**
     * Set by the plate type switch: true requires an 8-character plate, false a 7-character one.
     */
    private boolean newEnergyType = false;
    private WarnDialog mReLoginDialog;
    /**
     * Entry being edited, or null when adding; when it is present the title changes and the plate
     * mask is shown.
     */
    private BlackManageActivity.BlackBean mBlackBean;
    /**
     * Returned unchanged in the result so the caller can find the row it passed in; it is 0 when
     * the extra is absent.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_black_car);
        // Binding must come before initView, which dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
        // Runs after initView so an edited entry's values replace the default dates and the city
        // prefix.
        initData();
    }

    /**
     * Reads the optional entry from the launching intent and, if one is present, fills every form
     * field from it and switches the screen to edit mode.
     */
    private void initData() {
        mBlackBean = getIntent().getParcelableExtra("BlackBean");
        mPosition = getIntent().getIntExtra("position", 0);
        if (mBlackBean != null) {
            mIsvValidTimeStart.setContent(mBlackBean.startTime);
            mIsvValidTimeEnd.setContent(mBlackBean.endTime);
            mInputView.updateNumber(mBlackBean.cph);
            mIevRemark.setContent(mBlackBean.remark);
            mIevContact.setContent(mBlackBean.userName);
            mIevPhone.setContent(mBlackBean.phone);

            mHeaderView.setTvTitle("黑名单编辑");
            // This is the only place the plate-area mask is made visible, so it appears only in
            // edit mode.
            mViewCarNoMask.setVisibility(View.VISIBLE);
        }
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

        // The search button in this layout is hidden and not used on this screen.
        mBtnSearch.setVisibility(View.GONE);

        String now = TimeConvertUtils.longToString("yyyy-MM-dd", System.currentTimeMillis());
        // The default window runs from today to 30 days later. The L makes the product long,
        // because 30*24*3600*1000 = 2,592,000,000 is larger than the int maximum of 2,147,483,647.
        String endTime = TimeConvertUtils.longToString("yyyy-MM-dd", System.currentTimeMillis() + 30 * 24 * 3600 * 1000L);
        // The start is pinned to the first second of its day and the end to the last second;
        // showDatePicker keeps the same convention.
        mIsvValidTimeStart.setContent(now + " 00:00:00");
        mIsvValidTimeEnd.setContent(endTime + " 23:59:59");

        // Pre-fills the plate with the cached city abbreviation as its prefix.
        mInputView.updateNumber(NetCacheConfig.cityShortName);
        initCPHInputView();
    }

    @OnClick({R.id.isvValidTimeStart, R.id.isvValidTimeEnd, R.id.btnSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.isvValidTimeStart:
                showDatePicker(mIsvValidTimeStart);
                break;
            case R.id.isvValidTimeEnd:
                showDatePicker(mIsvValidTimeEnd);
                break;
            case R.id.btnSave:
                toAddBlackCar();
                break;
        }
    }

    /**
     * checkInput returns true when a check has failed and has already shown a toast, so the save
     * stops without sending a request.
     */
    private void toAddBlackCar() {
        if (checkInput())
            return;

        showCircleDialog();
        // The progress dialog opened here is closed in each of the three request callbacks.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.AddBlackList, getAddBlackListReq(), CommonResp.class, this);
    }

    /**
     * Builds the request from the cached parking key and token plus the current field values; the
     * times are sent as the full strings shown in the fields, including the time of day.
     */
    private AddBlackListReq getAddBlackListReq() {
        AddBlackListReq reqBean = new AddBlackListReq();
        reqBean.setKey(NetCacheConfig.parkingKey);
        reqBean.setToken(NetCacheConfig.token);
        reqBean.setCarNo(mInputView.getNumber());
        reqBean.setUserName(mIevContact.getContent());
        reqBean.setPhone(mIevPhone.getContent());
        reqBean.setRemark(mIevRemark.getContent());
        reqBean.setBeginTime(mIsvValidTimeStart.getContent());
        reqBean.setEndTime(mIsvValidTimeEnd.getContent());
        return reqBean;
    }

    /**
     * Attaches the plate keyboard to the input view and wires up its completion and plate-type
     * events.
     */
    private void initCPHInputView() {
        mPopupKeyboard = new PopupKeyboard(this);
        // 将弹出键盘绑定到车牌输入框
        mPopupKeyboard.attach(mInputView, this);

        // 不隐藏确定键
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(false);

        // 监听车牌输入变化与完成事件
        mPopupKeyboard.getController()
                .addOnInputChangedListener(new OnInputChangedListener() {
                    @Override
                    public void onChanged(String number, boolean isCompleted) {

                    }

                    @Override
                    public void onCompleted(String number, boolean isAutoCompleted) {
                        // 自动完成时，仅在选中最后一位时切换键盘显示状态
                        if (isAutoCompleted) {
                            if (mInputView.isLastFieldViewSelected()) {
                                if (mPopupKeyboard.isShown())
                                    mPopupKeyboard.dismiss(AddBlackCarActivity.this);
                                else
                                    mPopupKeyboard.show(AddBlackCarActivity.this);
                            }
                        } else {
                            // A manual completion always toggles the keyboard, whichever cell is
                            // selected.
                            if (mPopupKeyboard.isShown())
                                mPopupKeyboard.dismiss(AddBlackCarActivity.this);
                            else
                                mPopupKeyboard.show(AddBlackCarActivity.this);
                        }
                    }
                })
                // 关闭调试日志
                .setDebugEnabled(false)
                // 绑定车牌类型切换按钮，记录是否为新能源车牌
                .bindLockTypeProxy(new KeyboardInputController.TextViewProxyImpl(mTvSwitchCPH) {
                    // Keeps the button label and newEnergyType in step with the keyboard's current
                    // plate type.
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
     * Checks the rules in this order: plate length, plate pattern, remark, start time, end time.
     * It shows a toast and returns true at the first rule that fails, and returns false when all
     * pass. For example, a 7-character plate passes the length check only while newEnergyType is
     * false. Contact and phone are not checked.
     */
    private boolean checkInput() {
        String carPlate = mInputView.getNumber();
        if (TextUtils.isEmpty(carPlate) || (newEnergyType && carPlate.length() != 8) || (!newEnergyType && carPlate.length() != 7)) {
            ToastorUtils.getInstance().showSingletonToast("请输入完整车牌");
            return true;
        }

        // A plate of the right length must also pass RegexUtil.CheckUpCPH.
        if (!RegexUtil.CheckUpCPH(carPlate, false)) {
            ToastorUtils.getInstance().showSingleLongToast("车牌号码不符合规范");
            return true;
        }

        if (TextUtils.isEmpty(mIevRemark.getContent())) {
            ToastorUtils.getInstance().showSingletonToast("备注不能为空");
            return true;
        }

        if (TextUtils.isEmpty(mIsvValidTimeStart.getContent())) {
            ToastorUtils.getInstance().showSingletonToast("开始时间不能为空");
            return true;
        }

        if (TextUtils.isEmpty(mIsvValidTimeEnd.getContent())) {
            ToastorUtils.getInstance().showSingletonToast("结束时间不能为空");
            return true;
        }
        return false;
    }

    @SuppressLint("DefaultLocale")
    private void showDatePicker(final ItemSettingView itemSettingView) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are 0-based, hence month + 1; for example, March arrives as 2
                // and is formatted as 3.
                String date = String.format(getString(R.string.str_date_format), year, month + 1, day);
                if (itemSettingView != null) {
                    if (itemSettingView == mIsvValidTimeEnd) {
                        // Both sides are parsed with the day-only pattern, so an end on the same
                        // day as the start is accepted; only a strictly earlier day is rejected.
                        if (TimeConvertUtils.stringToLong("yyyy-MM-dd", date)
                                < TimeConvertUtils.stringToLong("yyyy-MM-dd", mIsvValidTimeStart.getContent())) {
                            showToast("结束时间不能小于开始时间");
                            return;
                        }
                        // A rejected choice returns before this line, so the field keeps its old
                        // value.
                        itemSettingView.setContent(date + " 23:59:59");
                    } else if (itemSettingView == mIsvValidTimeStart) {
                        if (TimeConvertUtils.stringToLong("yyyy-MM-dd", date)
                                > TimeConvertUtils.stringToLong("yyyy-MM-dd", mIsvValidTimeEnd.getContent())) {
                            showToast("开始时间不能大于结束时间");
                            return;
                        }
                        itemSettingView.setContent(date + " 00:00:00");
                    }
                }
            }
        };
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, listener, year, monthOfYear, dayOfMonth).show();
    }

    /**
     * The null check covers calls made before initCPHInputView has created the keyboard.
     */
    public void dismissKeyViewWhenBack() {
        if (mPopupKeyboard != null && mPopupKeyboard.isShown()) {
            mPopupKeyboard.dismiss(AddBlackCarActivity.this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When no view consumed the touch, for example a tap on empty space, the plate keyboard is
        // closed.
        boolean ret = super.dispatchTouchEvent(ev);
        if (!ret)
            dismissKeyViewWhenBack();
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the keyboard and the progress dialog when the activity is torn down.
        dismissKeyViewWhenBack();
        dismissCircleDialog();
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();

        // Only a CommonResp for the AddBlackList url finishes the screen; any other success only
        // closes the dialog.
        if (respMessage instanceof CommonResp) {
            CommonResp commonResp = (CommonResp) respMessage;
            if (url.contains(NetCacheConfig.AddBlackList)) {
                showToast(commonResp.getMsg());
                // The result entry is rebuilt from the form fields rather than from the server
                // response, and it is returned with the original position as RESULT_OK.
                BlackManageActivity.BlackBean blackBean = new BlackManageActivity.BlackBean();
                blackBean.cph = mInputView.getNumber();
                blackBean.userName = mIevContact.getContent();
                blackBean.phone = mIevPhone.getContent();
                blackBean.remark = mIevRemark.getContent();
                blackBean.startTime = mIsvValidTimeStart.getContent();
                blackBean.endTime = mIsvValidTimeEnd.getContent();
                Intent intent = new Intent();
                intent.putExtra("BlackBean", blackBean);
                intent.putExtra("position", mPosition);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        // On failure the url and message are logged and the message is shown; the form stays
        // filled so the user can retry.
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        showToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        // The dialog is created once and reused if the login expires again.
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    // Confirming clears the stored login flag, opens the login screen with
                    // intentType "logout" and closes this screen.
                    PreferencesConfig.setLoginStatus(false);
                    mReLoginDialog.cancel();

                    Intent intent = new Intent(AddBlackCarActivity.this, LoginActivity.class);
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
}
