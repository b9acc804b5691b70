/*
 * Lets the user top up a monthly parking plan: enter a plate, pick a charge rule, confirm, and
 * send a signed charge request. On setup the fragment requests the car-type charge rules, then
 * fills the rule spinner and money field from the reply. The confirm button checks the plate and
 * shows a confirmation dialog, and that dialog's confirm button posts the charge request. Both
 * replies come back through the same success callback, told apart by response type. The rule list,
 * the chosen index, the captured plate and the new-energy flag are fields shared by these steps.
 */
package com.oblafen.Parking.fragment;

import android.content.Intent;
import android.text.TextUtils;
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
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.activity.MainActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.ParkConfigModel;
import com.oblafen.Parking.net.reqMessage.ChargeMonthCarReq;
import com.oblafen.Parking.net.reqMessage.GetCarTypeChargrulesReq;
import com.oblafen.Parking.net.responseMessage.ChargeMonthCarResp;
import com.oblafen.Parking.net.responseMessage.GetCarTypeChargrulesResp;
import com.oblafen.Parking.utils.MapUtils;
import com.oblafen.Parking.utils.SignUtil;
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
import java.util.Map;

public class RechargeFragment extends BaseFragment implements OkGoHelper.OnRequestListener, OnMultiClickListener.MultiClickListener {

    /**
     * Host activity, cast from getActivity() in initView, so the fragment assumes it is hosted by
     * MainActivity.
     */
    private MainActivity mActivity;

    private InputView mInputView;
    private PopupKeyboard mPopupKeyboard;
    /**
     * -1 means the navigation bar height has not yet been measured by the first global layout
     * pass.
     */
    private int mNavigationBarHeight = -1;               // 导航栏高度
    private TextView tvSwitchCPH, tvChargePark;
    /**
     * Updated by the lock-type proxy on tvSwitchCPH; decides whether a complete plate is 8
     * characters (true) or 7 (false).
     */
    private boolean newEnergyType = false;               /*新能源车牌*/

    private Button btnTop, btnBottom;
    private NiceSpinner nsMthRules;
    private TextView etMoney;
    private WarnDialog warnDialog;
    /**
     * Plate captured when the confirm button is pressed and read later by the dialog callback when
     * the charge request is built.
     */
    private String number;
    // 当前确认充值所选规则的下标
    private int selectedIndex;

    /**
     * Rules from the last successful rules reply, in the same order as mMthRules and the spinner
     * positions; null until a reply arrives.
     */
    private List<GetCarTypeChargrulesResp.ListBean> carTypeChargrulesRespList;
    /**
     * Display strings for the spinner, rebuilt from the rule list on each rules reply.
     */
    private ArrayList mMthRules;
    /**
     * Created on the first re-login prompt and reused afterwards.
     */
    private WarnDialog mReLoginDialog = null;

    @Override
    protected int getLayoutResouceId() {
        // 设置布局文件
        return R.layout.mthrecharge_activity;
    }

    @Override
    protected void initView(View rootView) {
        mActivity = (MainActivity) this.getActivity();
        // 设置headerView
        HeaderView headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                // mPopupKeyboard is only assigned later, in initCPHInputView, so this relies on
                // the header return action firing after initView has finished.
                mPopupKeyboard.dismiss(mActivity);
                mActivity.openDrawer();
            }

            @Override
            public void onMoreInfoListener() {
                LogThread.getInstance().write("initView:", "onMoreInfoListener");
            }
        });

        mInputView = (InputView) rootView.findViewById(R.id.input_view);
        tvSwitchCPH = (TextView) rootView.findViewById(R.id.tvSwitchCPH);
        tvChargePark = (TextView) rootView.findViewById(R.id.tvChargePark);
        etMoney = (TextView) rootView.findViewById(R.id.etMoney);
        btnTop = (Button) rootView.findViewById(R.id.btnTop);
        btnBottom = (Button) rootView.findViewById(R.id.btnBottom);

        nsMthRules = (NiceSpinner) rootView.findViewById(R.id.nsMthRules);
        mMthRules = new ArrayList();
        // Picking a rule closes the plate keyboard so it does not cover the spinner.
        nsMthRules.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPopupKeyboard.isShown()) {
                    mPopupKeyboard.dismiss(mActivity);
                }
            }
        });

        // Both buttons share this fragment as their MultiClickListener; onMultiClick dispatches on
        // the view id.
        btnTop.setOnClickListener(new OnMultiClickListener(this));
        btnBottom.setOnClickListener(new OnMultiClickListener(this));

        // Shows the progress dialog and sends the rules request; the reply is handled in
        // onSuccessResponse or onFailedResponse.
        prepareLoadMthRule();


        // Pre-fills the plate input with the cached city short name.
        mInputView.updateNumber(NetCacheConfig.cityShortName);
        String parkName = NetCacheConfig.parkingName;
        // With no cached park name, only the fixed suffix text is shown.
        tvChargePark.setText(String.format("%s停车场充值延期规则：", TextUtils.isEmpty(parkName) ? "" : parkName));

        initCPHInputView(rootView);

        LinearLayout llMthRecharge = (LinearLayout) rootView.findViewById(R.id.llMthRecharge);
        // The first layout pass records the navigation bar height. On later passes a changed
        // height means the bar was shown or hidden, so an open keyboard is closed and reopened to
        // sit above it.
        llMthRecharge.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mNavigationBarHeight == -1) {
                    mNavigationBarHeight = ViewUtil.getNavigationBarHeight(mActivity);
                } else {
                    int curBarHeight = ViewUtil.getNavigationBarHeight(mActivity);
                    if (mNavigationBarHeight != curBarHeight) {
                        // the navigation bar shown status is switched.
                        if (mPopupKeyboard != null && mPopupKeyboard.isShown()) {
                            // Keyboard is shown now. Reopen it, to cover up the new NavigationBar..
                            mPopupKeyboard.dismiss(mActivity);
                            mPopupKeyboard.show(mActivity);
                        }
                        mNavigationBarHeight = curBarHeight;
                    }
                }
            }
        });
        // Tapping the money field only closes the plate keyboard; the field is filled from the
        // selected rule.
        etMoney.setOnClickListener(new OnMultiClickListener(new OnMultiClickListener.MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mPopupKeyboard.isShown()) {
                    mPopupKeyboard.dismiss(mActivity);
                }
            }
        }));


    }

    /**
     * Runs after a successful charge: restores the plate prefix, selects the first rule and shows
     * its money. It does nothing if no rules reply has set the list.
     */
    private void resetView() {
        if (carTypeChargrulesRespList == null) {
            return;
        }

        mInputView.updateNumber(NetCacheConfig.cityShortName);
        nsMthRules.setSelectedIndex(0);
        etMoney.setText(carTypeChargrulesRespList.get(0).getMoney());
    }

    /**
     * The request carries the cached token and parking key; the progress dialog shown here is
     * dismissed in whichever callback answers.
     */
    private void prepareLoadMthRule() {
        GetCarTypeChargrulesReq getCarTypeChargrulesReq = new GetCarTypeChargrulesReq();
        getCarTypeChargrulesReq.setToken(NetCacheConfig.token);
        getCarTypeChargrulesReq.setKey(NetCacheConfig.parkingKey);
        LogThread.getInstance().write("", getCarTypeChargrulesReq.toString());


        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetCarTypeChargrules, getCarTypeChargrulesReq, GetCarTypeChargrulesResp.class, this);
    }

    /**
     * 初始化车牌输入框
     * @param rootView
     */
    private void initCPHInputView(View rootView) {
        // The keyboard is created here, after the click listeners that use it were registered in
        // initView.
        mPopupKeyboard = new PopupKeyboard(mActivity);

        // 将弹出键盘绑定到车牌输入框
        mPopupKeyboard.attach(mInputView, mActivity);

        // 显示“确认”按键
        boolean mHideOKKey = false;
        // false keeps the OK key on the keyboard, and pressing it reaches onCompleted below.
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(mHideOKKey);

        // 输入完成时切换键盘的显示状态，并同步车牌类型切换按钮
        KeyboardInputController controller = mPopupKeyboard.getController();
        controller.addOnInputChangedListener(new OnInputChangedListener() {
            @Override
            public void onChanged(String number, boolean isCompleted) {

            }
            @Override
            public void onCompleted(String number, boolean isAutoCompleted) {
                // On auto-completion the keyboard toggles only when the last plate field is
                // selected. A manual completion always toggles it.
                if (isAutoCompleted) {
                    // 自动完成时，仅在最后一位被选中时切换键盘
                    if (mInputView.isLastFieldViewSelected()) {
                        if(mPopupKeyboard.isShown()) {
                            mPopupKeyboard.dismiss(mActivity);
                        }else{
                            mPopupKeyboard.show(mActivity);
                        }
                    }
                } else if (mPopupKeyboard.isShown()) {
                    mPopupKeyboard.dismiss(mActivity);
                } else {
                    mPopupKeyboard.show(mActivity);
                }
            }
        })
                .setDebugEnabled(false)
        .bindLockTypeProxy(new KeyboardInputController.TextViewProxyImpl(tvSwitchCPH) {
            @Override
            public void onNumberTypeChanged(boolean isExtendType) {
                super.onNumberTypeChanged(isExtendType);
                if(isExtendType){
                    tvSwitchCPH.setText("+\n新能源");
                }else{
                    tvSwitchCPH.setText("+\n普通");
                }
                newEnergyType = isExtendType;
            }
        });

    }

    @Override
    public void onSuccessResponse(String httpurl, Object respMessage, Object reqTag) {
        // Cancels the finished request for this url before handling the reply.
        OkGoHelper.cancelPost(httpurl);
        dismissCircleDialog();


        if (respMessage instanceof GetCarTypeChargrulesResp) {
            GetCarTypeChargrulesResp getCarTypeChargrulesResp = (GetCarTypeChargrulesResp) respMessage;
            carTypeChargrulesRespList = getCarTypeChargrulesResp.getList();
            // An empty or missing rule list leaves the spinner and money field as they were.
            if (carTypeChargrulesRespList == null || carTypeChargrulesRespList.size() == 0) {
                return;
            }

            mMthRules.clear();
            for (int i = 0; i < carTypeChargrulesRespList.size(); i++) {
                GetCarTypeChargrulesResp.ListBean listBean = carTypeChargrulesRespList.get(i);
                String carTypeName = ParkConfigModel.getCarTypeName(listBean.getCarTypeNo());
                // Each entry reads car type name, months, then money; for example a rule with
                // mthNum 3 and money 300 gives "<name> 3月 300元".
                String tempFiles = String.format("%s %s月 %s元", carTypeName, listBean.getMthNum(), listBean.getMoney());
                mMthRules.add(tempFiles);
            }

            if (mMthRules != null && mMthRules.size() != 0) {
                nsMthRules.attachDataSource(mMthRules);
            }

            // The listener reads position straight into the rule list, which holds because the
            // spinner data was built from that list in the same order.
            nsMthRules.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (carTypeChargrulesRespList == null) {
                        return;
                    }
                    etMoney.setText(carTypeChargrulesRespList.get(position).getMoney());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Shows the first rule's money before the user makes any selection.
            etMoney.setText(carTypeChargrulesRespList.get(0).getMoney());

        } else if (respMessage instanceof ChargeMonthCarResp) {
            ChargeMonthCarResp chargeMonthCarResp = (ChargeMonthCarResp) respMessage;
            // Shows the server's message for the charge reply, then resets the form for the next
            // plate.
            ToastorUtils.getInstance().showSingletonToast(chargeMonthCarResp.getMsg());

            resetView();
        }

    }

    @Override
    public void onFailedResponse(String httpurl, String message, Object reqTag) {

        LogThread.getInstance().write("onFailedResponse:", httpurl + ", " + message);
        OkGoHelper.cancelPost(httpurl);
        dismissCircleDialog();

        ToastorUtils.getInstance().showSingletonToast(message);
        // Only a failed rules request disables the confirm button; a failed charge request leaves
        // it usable.
        if (httpurl.contains(NetCacheConfig.GetCarTypeChargrules)) {
            btnTop.setEnabled(false);
        }

    }


    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.btnTop: {
                startyChargeMth();
            }
            break;
            case R.id.btnBottom: {
                mPopupKeyboard.dismiss(mActivity);
                mActivity.openDrawer();
            }
            break;
        }
    }


    /**
     * 开始充值月保
     */
    private void startyChargeMth() {
        // A plate passes only when it is non-empty and has length 8 for new-energy or 7 otherwise;
        // for example a 7-character plate with newEnergyType true is rejected.
        number = mInputView.getNumber();
        if (!(!TextUtils.isEmpty(number) && newEnergyType && number.length() == 8 || !TextUtils.isEmpty(number) && !newEnergyType && number.length() == 7)) {
            ToastorUtils.getInstance().showSingletonToast("请输入完整车牌");
            return;
        }

        // Stored in a field because the dialog callback reads it when confirm is pressed.
        selectedIndex = nsMthRules.getSelectedIndex();
        if (carTypeChargrulesRespList == null) {
            ToastorUtils.getInstance().showSingletonToast("没有收费规则");
            return;
        }

        if (!RegexUtil.CheckUpCPH(number, false)) {
            ToastorUtils.getInstance().showSingleLongToast("车牌号码不符合规范");
            return;

        }
        if (carTypeChargrulesRespList == null || carTypeChargrulesRespList.isEmpty()) {
            ToastorUtils.getInstance().showSingleLongToast("充值规则为空");
            return;
        }

        // The dialog and its callback are created once. Because the callback reads the number and
        // selectedIndex fields at click time, later presses still charge the latest plate and
        // rule.
        if (warnDialog == null) {
            warnDialog = new WarnDialog(getActivity(), new WarnDialog.ClickBtnListener() {
                public void onClickLeftBtn(String parkOrderNo) {
                    warnDialog.cancel();

                    ChargeMonthCarReq chargeMonthCarReq = new ChargeMonthCarReq();
                    chargeMonthCarReq.setAppid(NetCacheConfig.appId);
                    chargeMonthCarReq.setCarNo(number);
                    // Months and money come from the rule at selectedIndex, matching what the
                    // dialog showed.
                    chargeMonthCarReq.setMonths(carTypeChargrulesRespList.get(selectedIndex).getMthNum());
                    chargeMonthCarReq.setMthChargeMoney(carTypeChargrulesRespList.get(selectedIndex).getMoney());
                    chargeMonthCarReq.setKey(NetCacheConfig.parkingKey);
                    chargeMonthCarReq.setRand(NetCacheConfig.getRandomNum());
                    chargeMonthCarReq.setVersion(NetCacheConfig.version);
                    // Every other field is set before the request is turned into a map and signed
                    // with the app secret, and the sign is attached last.
                    Map value = MapUtils.getValue(chargeMonthCarReq);
                    chargeMonthCarReq.setSign(SignUtil.getSign(value, NetCacheConfig.appSecret));

                    LogThread.getInstance().write("startyChargeMth", chargeMonthCarReq.toString());

                    showCircleDialog();
                    // The reply arrives in onSuccessResponse as a ChargeMonthCarResp or in
                    // onFailedResponse.
                    OkGoHelper.postRequestObject(NetCacheConfig.ChargeMonthCar, chargeMonthCarReq, ChargeMonthCarResp.class, RechargeFragment.this);

                }

                public void onClickRightBtn() {

                }
            });

        }

        // The left button ("确 定") sends the charge. The right button ("取 消") has an empty handler,
        // so it only closes the dialog if WarnDialog does that itself.
        warnDialog.show(
                String.format("正在为月租车充值\n 充值车牌：%s\n 充值时间：%s个月\n 充值金额：%s元", number,carTypeChargrulesRespList.get(selectedIndex).getMthNum(), carTypeChargrulesRespList.get(selectedIndex).getMoney()),
                "确 定",
                "取 消");
    }



    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();

        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(mActivity, new WarnDialog.ClickBtnListener() {

                @Override
                public void onClickRightBtn() {

                }

                @Override
                public void onClickLeftBtn(String tag) {
                    PreferencesConfig.setLoginStatus(false);
                    mReLoginDialog.cancel();
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    mActivity.finish();
                }
            });
        }
        String warnMessage = "登录已经过期，请重新登录！";
        mReLoginDialog.show(warnMessage, "确 定", "");
    }

    /**
     * Checks for null because it can be called before initCPHInputView has created the keyboard.
     */
    public void dismissKeyViewWhenBack() {
        if (mPopupKeyboard != null && mPopupKeyboard.isShown()) {
            mPopupKeyboard.dismiss(mActivity);
        }
    }

}
