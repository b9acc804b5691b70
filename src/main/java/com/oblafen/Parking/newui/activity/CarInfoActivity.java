/*
 * Lets the user enter a plate number on a popup plate keyboard, asks the server for that car, and
 * shows its details. From there the user can cancel a monthly car or open recharge for it. Both
 * server calls go through OkGoHelper with this activity as listener, and onSuccessResponse
 * branches on the response type. The fields mQueryedCar, mQueryedCarNo and mQueryedCarTypeNo are
 * filled from query responses, and the cancel and delay buttons check them before acting. An
 * expired login opens a dialog that sends the user back to LoginActivity.
 */
package com.oblafen.Parking.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.oblafen.Parking.activity.RechargeActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.FailMonthCarReq;
import com.oblafen.Parking.net.reqMessage.GetCarInfoReq;
import com.oblafen.Parking.net.responseMessage.FailMthCarResp;
import com.oblafen.Parking.net.responseMessage.GetCarInfoResp;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.util.RegexUtil;

public class CarInfoActivity extends BaseActivity implements OkGoHelper.OnRequestListener {
    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.input_view)
    InputView mInputView;
    @BindView(R.id.flSearch)
    RelativeLayout mFlSearch;
    @BindView(R.id.btnSearch)
    Button mBtnSearch;
    @BindView(R.id.svDetail)
    ScrollView mSvDetail;

    private PopupKeyboard mPopupKeyboard;
    @BindView(R.id.tvSwitchCPH)
    TextView mTvSwitchCPH;
    /**
     * Set by the plate-type proxy and read by toQueryCarNo to pick the required plate length: 8
     * for new-energy, 7 otherwise.
     */
    private boolean newEnergyType = false;
    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.tvCarNo)
    TextView mTvCarNo;
    @BindView(R.id.tvCarSpaceNo)
    TextView mTvCarSpaceNo;
    @BindView(R.id.tvCarType)
    TextView mTvCarType;
    @BindView(R.id.tvValidStart)
    TextView mTvValidStart;
    @BindView(R.id.tvValidEnd)
    TextView mTvValidEnd;
    @BindView(R.id.tvContact)
    TextView mTvContact;
    @BindView(R.id.tvAddress)
    TextView mTvAddress;
    @BindView(R.id.btnDelay)
    Button mBtnDelay;
    /**
     * Created on the first onNeedReLogin and reused afterwards.
     */
    private WarnDialog mReLoginDialog;      // 重新登录框

    /**
     * Replaced on every car-info response, even by a null car. The two strings below change only
     * when the returned car has a non-empty type name.
     */
    private GetCarInfoResp.CarBean mQueryedCar;
    private String mQueryedCarNo;
    private String mQueryedCarTypeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info);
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

        // Seeds the plate input with the city short name before the keyboard is attached.
        mInputView.updateNumber(NetCacheConfig.cityShortName);
        initCPHInputView();
    }

    private void initCPHInputView() {
        // Binds the keyboard to the input view. Keeping the OK key visible lets the user finish
        // input by hand, which reaches onCompleted with isAutoCompleted false.
        mPopupKeyboard = new PopupKeyboard(this);
        mPopupKeyboard.attach(mInputView, this);
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(false);
        mPopupKeyboard.getController()
                .addOnInputChangedListener(new OnInputChangedListener() {
                    @Override
                    public void onChanged(String number, boolean isCompleted) {
                    }

                    @Override
                    public void onCompleted(String number, boolean isAutoCompleted) {
                        // An automatic completion toggles the keyboard only when the last plate
                        // field is selected; a manual completion always toggles it.
                        if (isAutoCompleted) {
                            if (mInputView.isLastFieldViewSelected()) {
                                if (mPopupKeyboard.isShown()) {
                                    mPopupKeyboard.dismiss(CarInfoActivity.this);
                                } else {
                                    mPopupKeyboard.show(CarInfoActivity.this);
                                }
                            }
                        } else {
                            if (mPopupKeyboard.isShown()) {
                                mPopupKeyboard.dismiss(CarInfoActivity.this);
                            } else {
                                mPopupKeyboard.show(CarInfoActivity.this);
                            }
                        }
                    }
                })
                .setDebugEnabled(false)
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

    @OnClick({R.id.btnCancel, R.id.btnSearch, R.id.btnDelay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                toLogoutCarNo();
                break;
            case R.id.btnSearch:
                /*查询车牌号*/
                resetView();
                toQueryCarNo();
                break;
            case R.id.btnDelay:
                toRechargeDelayActivity();
                break;
        }
    }

    /***
     * 跳转至延期充值
     */
    private void toRechargeDelayActivity() {
        // Both guards here and in toLogoutCarNo rely on state from an earlier query, so the delay
        // and cancel actions need a search first.
        if (TextUtils.isEmpty(mQueryedCarNo)) {
            ToastorUtils.getInstance().showSingletonToast("请先查询车牌");
            return;
        }

        // Only type names starting with the monthly prefix pass; a null car or null name is
        // rejected.
        if (mQueryedCar == null || mQueryedCar.getCarTypeName() == null || !mQueryedCar.getCarTypeName().startsWith("月租")) {
            ToastorUtils.getInstance().showSingletonToast("当前车辆不是月租车类型");
            return;
        }

        // RechargeActivity receives the queried plate and type number under the keys "CarNo" and
        // "CarTypeNo".
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("CarNo", mQueryedCarNo);
        intent.putExtra("CarTypeNo", mQueryedCarTypeNo);
        startActivity(intent);
    }

    /***
     * 注销月租车
     */
    private void toLogoutCarNo() {
        if (TextUtils.isEmpty(mQueryedCarNo)) {
            ToastorUtils.getInstance().showSingletonToast("请先查询车牌");
            return;
        }

        if (mQueryedCar == null || mQueryedCar.getCarTypeName() == null || !mQueryedCar.getCarTypeName().startsWith("月租")) {
            ToastorUtils.getInstance().showSingletonToast("当前车辆不是月租车类型");
            return;
        }

        showCircleDialog();
        // The reply arrives in onSuccessResponse as a FailMthCarResp, or in onFailedResponse /
        // onNeedReLogin.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.FailMonthCar, getFailMonthCarReq(), FailMthCarResp.class, this);
    }

    /***
     * 查询车牌
     */
    private void toQueryCarNo() {
        String number = mInputView.getNumber();

        // Passes only for a non-empty number of length 8 when new-energy is selected, or length 7
        // when it is not. Example: a 7-character number with newEnergyType false makes the second
        // clause false, so the whole test is false and the check passes. An 8-character number
        // with the same flag makes both clauses true and is rejected.
        if ((TextUtils.isEmpty(number) || !newEnergyType || number.length() != 8) &&
                (TextUtils.isEmpty(number) || newEnergyType || number.length() != 7)) {
            ToastorUtils.getInstance().showSingletonToast("请输入完整车牌");
            return;
        }

        // The length is checked first, then the format; each failure shows its own toast and sends
        // no request.
        if (!RegexUtil.CheckUpCPH(number, false)) {
            ToastorUtils.getInstance().showSingleLongToast("车牌号码不符合规范");
            return;
        }

        showCircleDialog();
        // The request rebuilds its plate from the input view rather than using the previously
        // stored number.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetCarInfo, getGetCarInfoReq(), GetCarInfoResp.class, this);
    }

    /***
     * 生成查询车辆信息报文
     */
    private GetCarInfoReq getGetCarInfoReq() {
        GetCarInfoReq getCarInfoReq = new GetCarInfoReq();
        getCarInfoReq.setKey(NetCacheConfig.parkingKey);
        getCarInfoReq.setToken(NetCacheConfig.token);
        getCarInfoReq.setCarNo(mInputView.getNumber());
        return getCarInfoReq;
    }

    /***
     * 月租车注销
     */
    private FailMonthCarReq getFailMonthCarReq() {
        FailMonthCarReq failMonthCarReq = new FailMonthCarReq();
        failMonthCarReq.setKey(NetCacheConfig.parkingKey);
        failMonthCarReq.setToken(NetCacheConfig.token);
        // Uses the plate stored from the last displayed query, not whatever is now typed in the
        // input.
        failMonthCarReq.setCarNo(mQueryedCarNo);
        return failMonthCarReq;
    }

    @Override
    public void onSuccessResponse(String path, Object resp, Object tag) {
        // Any pending post on this path is cancelled and the progress dialog closed before the
        // response is handled.
        OkGoHelper.cancelPost(path);
        dismissCircleDialog();

        if (resp instanceof GetCarInfoResp) {
            GetCarInfoResp getCarInfoResp = (GetCarInfoResp) resp;
            mQueryedCar = getCarInfoResp.getCar();
            // No car found: nothing is shown and no message appears. Because mQueryedCar is now
            // null, cancel and delay are refused until a car is found.
            if (mQueryedCar == null) {
                return;
            }

            // An empty type name keeps the details hidden and leaves the stored plate and type
            // numbers from any earlier query unchanged.
            if (TextUtils.isEmpty(mQueryedCar.getCarTypeName())) {
                ToastorUtils.getInstance().showSingletonToast("车辆类型为空");
                return;
            }

            mSvDetail.setVisibility(View.VISIBLE);

            // Stored here so that later cancel and delay actions target exactly the car displayed.
            mQueryedCarNo = mQueryedCar.getCarNo();
            mQueryedCarTypeNo = mQueryedCar.getCarTypeNo();
            mTvCarNo.setText(String.format("车牌号码：%s", mQueryedCarNo));
            mTvCarSpaceNo.setText(String.format("系统车位号：%s", mQueryedCar.getCarspaceNo()));
            mTvCarType.setText(String.format("车辆类型：%s", mQueryedCar.getCarTypeName()));
            mTvValidStart.setText(String.format("有效期开始时间：%s", mQueryedCar.getBeginTime()));
            mTvValidEnd.setText(String.format("有效期结束时间：%s", mQueryedCar.getEndTime()));
            mTvContact.setText(String.format("车位联系人：%s", mQueryedCar.getUserName()));
            mTvAddress.setText(String.format("车位地址：%s", mQueryedCar.getHomeAddress()));
        } else if (resp instanceof FailMthCarResp) {
            ToastorUtils.getInstance().showSingletonToast("月租车注销成功");
        }
    }

    @Override
    public void onFailedResponse(String path, String errorMsg, Object tag) {
        // The failure is logged, then the server's message is shown to the user as a toast.
        LogThread.getInstance().write("onFailedResponse:", path + ", " + errorMsg);

        OkGoHelper.cancelPost(path);
        dismissCircleDialog();
        ToastorUtils.getInstance().showSingletonToast(errorMsg);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();

        // The listener closes over mReLoginDialog, which is assigned before any click can reach
        // it.
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String orderNumber) {
                    // Confirming clears the saved login status, opens LoginActivity marked as a
                    // logout, and closes this screen.
                    PreferencesConfig.setLoginStatus(false);
                    mReLoginDialog.cancel();
                    Intent intent = new Intent(CarInfoActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);

                    finish();
                }

                @Override
                public void onClickRightBtn() {

                }
            });
        }

        // The right button gets an empty label; its handler does nothing.
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }

    private void resetView() {
        mSvDetail.setVisibility(View.GONE);

        // Each label keeps its prefix with an empty value, so the layout keeps its text structure
        // between queries.
        mTvCarNo.setText(String.format("车牌号码：%s", ""));
        mTvCarSpaceNo.setText(String.format("系统车位号：%s", ""));
        mTvCarType.setText(String.format("车辆类型：%s", ""));
        mTvValidStart.setText(String.format("有效期开始时间：%s", ""));
        mTvValidEnd.setText(String.format("有效期结束时间：%s", ""));
        mTvContact.setText(String.format("车位联系人：%s", ""));
        mTvAddress.setText(String.format("车位地址：%s", ""));
    }

    /***
     * 返回时，是否处理键盘
     */
    public void dismissKeyViewWhenBack() {
        // The null check covers calls that come before initCPHInputView has created the keyboard.
        if (mPopupKeyboard != null && mPopupKeyboard.isShown()) {
            mPopupKeyboard.dismiss(CarInfoActivity.this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch is dispatched first. Only when no view consumed it, such as a tap on empty
        // space, is the keyboard dismissed.
        boolean result = super.dispatchTouchEvent(ev);

        if (!result) {
            dismissKeyViewWhenBack();
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        // The keyboard and progress dialog are dismissed so neither stays up once the activity is
        // destroyed.
        super.onDestroy();
        dismissKeyViewWhenBack();
        dismissCircleDialog();
    }
}
