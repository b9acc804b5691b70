/*
 * Runs the checkout screen for a vehicle leaving the car park. It reads the plate, amounts and
 * order numbers from the launching Intent and asks the server to create a pay order. It then lets
 * the operator choose cash or a QR-code payment before confirming. The stored CratePayOrderResp
 * gates both payment buttons and supplies the pay order number sent on confirmation. Every network
 * reply comes back through onSuccessResponse or onFailedResponse, which dispatch on the response
 * class or the request URL; a successful PayCarChargesSuccess reply ends in a success dialog or an
 * optional receipt print, and returnMainActivity closes this screen and the related exit screens.
 */
package com.oblafen.Parking.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.printer.sdk.PrinterInstance;
import com.sunmi.trans.SunmiPrintUtil;
import com.oblafen.Parking.R;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.CratePayOrderReq;
import com.oblafen.Parking.net.reqMessage.PayCarChargesSuccessReq;
import com.oblafen.Parking.net.responseMessage.CratePayOrderResp;
import com.oblafen.Parking.net.responseMessage.OpenGateResp;
import com.oblafen.Parking.net.responseMessage.PayCarChargesSuccessResp;
import com.oblafen.Parking.net.responseMessage.UploadFileResp;
import com.oblafen.Parking.utils.L;
import com.oblafen.Parking.utils.OssManager;
import com.oblafen.Parking.utils.QRCodeHelper;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.ChargeSuccessDialog;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.QrcodeDialog;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.printbill.SettingActivity;
import com.oblafen.printbill.beans.ParkingBillInfo;
import com.oblafen.printbill.utils.PrefUtils;
import com.oblafen.printbill.utils.XTUtils;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.util.TimeConvertUtils;

import java.io.File;
import java.util.UUID;

/**
 * Acts as its own click listener for every button and icon and as the OkGoHelper callback for
 * every request it sends, so state changed by clicks is read later by the async callbacks on the
 * same instance.
 */
public class PaymentDetailActivity extends BaseActivity implements View.OnClickListener,OkGoHelper.OnRequestListener {
    private HeaderView centerHeadView;
    /**
     * String extras copied in initIntent; any extra missing from the Intent stays null. SSJEMoney
     * is the amount shown for cash, sent as payMoney and as the order's payed money, and parsed as
     * a double when printing.
     */
    private String CPH, inTime, orderNo, outCtlNo, payOrderMoney, paidMoney, couponRecordID,carType,
            SSJEMoney, fileName;
    private Intent intent;
    private WarnDialog warnDialog;
    private Button btnCashCharge, btnScannerCharge, btnConfirmCharge;
    private Button btnCancelCharge;
    /**
     * Set from the centerCharge extra; it picks payScene 1 instead of 2 in getChargeWay and, after
     * a successful charge, the success dialog instead of the print prompt.
     */
    private boolean bCenterCharge = false;
    /**
     * Cash and QR selections are kept mutually exclusive by selectCashCharge and
     * selectQrcodeCharge, which always clear the other flag; the confirm button reads them to
     * choose the request to send.
     */
    private boolean isClickCashCharge = false;
    private boolean isClickQrcodeCharge = false;

    private QrcodeDialog qrcodeDialog;
    /**
     * Built lazily on the first centre-charge success and reused for later ones.
     */
    private ChargeSuccessDialog successDialog;
    private ChargeSuccessDialog chargeSuccessDialog;
    private LinearLayout llQrcode;
    private ImageView ivQrcode;
    private ImageView ivWechatPayIcon, ivAlipayPayIcon,ivCCBPayIcon, ivLeposIcon;

    //各支付方式的请求状态，请求失败时置为-1
    private int startWechatCharge = 0;//微信
    /**
     * Each flag is reset to 0 by startScannerQrcode for the type being sent and set to -1 by
     * onFailedResponse when the request tagged with that type fails; the all-failed toast needs
     * all four at -1.
     */
    private int startApliayCharge = 0;//支付宝
    private int startCcbCharge = 0;//建行
    private int startLeposCharge = 0;//乐聚合支付

    /**
     * Null until the CratePayOrder request succeeds; the cash and QR buttons refuse to proceed
     * while it is null, and getPayCarChargesSuccessReq reads its pay order number.
     */
    private CratePayOrderResp cratePayOrderResp;
    private RelativeLayout rlChargeInfo;

    private Space space,space1,space2;
    private TextView tvQrcodeInfo, tvCashInfo;

    //各支付方式的二维码地址，默认先显示微信二维码
    private String mWeChat;
    /**
     * Filled by setNeedBitmap with the URLs that passed the checks in onClick; an empty one makes
     * its icon click show a not-supported toast instead of a QR code.
     */
    private String mApliay;
    private String mLeposUrl;
    private String mCcbUrl;
    /**
     * Payment type code of the QR code on screen: "1" to "4" map to the wechat, apliay, ccbpay and
     * ledpos tags in startScannerQrcode. It stays null until a QR code has been set up, and
     * confirmation passes it straight to startScannerQrcode.
     */
    private String currentType;

    /**
     * The red span in the hint starts at prefixTxt.length(), which is 8 characters, so the method
     * name inserted by %s in showInfo is coloured; for the two-character name the span covers
     * offsets 8 to 10.
     */
    private final String prefixTxt = "注意:当前显示为";
    private final String showInfo = prefixTxt + "%s，点击图标即可切换";

    private WarnDialog openGateWarnDialog;

    /**
     * initIntent must run before initData because getPayOrderReq reads orderNo, paidMoney,
     * payOrderMoney, SSJEMoney and couponRecordID; initView comes first so every view field is set
     * before any reply arrives.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_activity);
        initView();
        initIntent();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the QR dialog if one exists, so it is not left showing over a finished activity.
        dismissQrcodeDialog();
    }

    private void initData() {
        // The progress dialog opened here is closed by either callback; on success the reply is
        // stored in cratePayOrderResp, on failure the cancel, cash and confirm buttons are
        // disabled.
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.CratePayOrder,
                getPayOrderReq(), CratePayOrderResp.class, this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key. If another exception is thrown, the
        // fields after the failing line keep their previous values.
        try {
            CPH = intent.getStringExtra("CPH");
            inTime = intent.getStringExtra("inTime");
            carType = intent.getStringExtra("carType");
            orderNo = intent.getStringExtra("orderNo");
            outCtlNo = intent.getStringExtra("outCtlNo");
            payOrderMoney = intent.getStringExtra("payOrderMoney");
            paidMoney = intent.getStringExtra("paidMoney");
            SSJEMoney = intent.getStringExtra("SSJEMoney");
            couponRecordID = intent.getStringExtra("couponRecordID");

            // Path of the exit image; getPayCarChargesSuccessReq wraps it in a File for upload, so
            // it must be present before any charge is confirmed.
            fileName = intent.getStringExtra("imageFile");
            bCenterCharge = intent.getBooleanExtra("centerCharge", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        centerHeadView = (HeaderView) findViewById(R.id.headerView);
        // The back arrow only finishes this screen, unlike the cancel button, which also removes
        // the related exit screens.
        centerHeadView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
        btnCashCharge = (Button) findViewById(R.id.btnCashCharge);
        btnCashCharge.setOnClickListener(this);


        btnScannerCharge = (Button) findViewById(R.id.btnScannerCharge);
        btnScannerCharge.setOnClickListener(this);

        btnConfirmCharge = (Button) findViewById(R.id.btnConfirmCharge);
        btnConfirmCharge.setOnClickListener(this);

        btnCancelCharge = (Button) findViewById(R.id.btnCancelCharge);
        btnCancelCharge.setOnClickListener(this);

        llQrcode = (LinearLayout) findViewById(R.id.llQrcode);
        ivQrcode = (ImageView) findViewById(R.id.ivQrcode);
        ivWechatPayIcon = (ImageView) findViewById(R.id.ivWechatPayIcon);
        ivAlipayPayIcon = (ImageView) findViewById(R.id.ivAlipayPayIcon);

        ivCCBPayIcon = (ImageView) findViewById(R.id.ivCCBPayIcon);
        ivLeposIcon = (ImageView) findViewById(R.id.ivLeposIcon);
        tvQrcodeInfo = (TextView) findViewById(R.id.tvQrcodeInfo);

        ivWechatPayIcon.setOnClickListener(this);
        ivAlipayPayIcon.setOnClickListener(this);

        ivCCBPayIcon.setOnClickListener(this);
        ivLeposIcon.setOnClickListener(this);

        tvCashInfo = (TextView) findViewById(R.id.tvCashInfo);

        rlChargeInfo = (RelativeLayout) findViewById(R.id.rlChargeInfo);
        // Stays hidden until a cash or QR selection calls showChargeInfo.
        rlChargeInfo.setVisibility(View.GONE);//初始需要隐藏


        space = (Space) findViewById(R.id.space);
        space1 = (Space) findViewById(R.id.space1);
        space2 = (Space) findViewById(R.id.space2);
    }


    /**
     * 显示缴费信息
     *
     * @param cashMoney 现金金额
     * @param visiable  现金信息的可见性，二维码区域取相反状态
     */
    private void showChargeInfo(String cashMoney, int visiable) {
        // Example: cashMoney "12.5" gives "请现金缴费12.5元"; indexOf finds the amount at offset 5, so
        // offsets 5 to 9 turn red. An empty cashMoney skips the text update and keeps the previous
        // text.
        rlChargeInfo.setVisibility(View.VISIBLE);//显示大的布局
        if (!TextUtils.isEmpty(cashMoney)) {
            cashMoney = TextUtils.isEmpty(cashMoney) ? "0.0" : cashMoney;
            String txtcash = "请现金缴费" + cashMoney + "元";

            int index = txtcash.indexOf(cashMoney);
            SpannableString spannableString = new SpannableString(txtcash);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), index, index + cashMoney.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCashInfo.setText(spannableString);
        }

        // One flag drives both areas: VISIBLE shows the cash text and hides the QR area, and any
        // other value does the reverse.
        tvCashInfo.setVisibility(visiable);
        llQrcode.setVisibility(visiable == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * 隐藏rlChargeInfo
     */
    private void hidenChargeInfo() {
        // INVISIBLE keeps the area's layout space, unlike the GONE set in initView.
        rlChargeInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * 选择现金缴费后，修改选中标志，修改背景颜色，现金与二维码是互斥的关系
     */
    private void selectCashCharge() {
        // Toggle: from unselected it highlights cash, shows the cash text with SSJEMoney and
        // un-highlights the QR button if that was selected; from selected it hides the info area
        // and resets both buttons. Example: cash=false, qr=true becomes cash=true, qr=false;
        // pressing again gives both false.
        if (!isClickCashCharge) {
            btnCashCharge.setBackgroundResource(R.drawable.cashcharge_select);

            showChargeInfo(SSJEMoney, View.VISIBLE);
            if (isClickQrcodeCharge) {
                btnScannerCharge.setBackgroundResource(R.drawable.cashcharge_normal);
            }

        } else {
            hidenChargeInfo();

            btnCashCharge.setBackgroundResource(R.drawable.cashcharge_normal);
            btnScannerCharge.setBackgroundResource(R.drawable.cashcharge_normal);
        }
        isClickCashCharge = !isClickCashCharge;
        isClickQrcodeCharge = false;
    }

    /**
     * 选择二维码缴费后，修改选中标志，修改背景颜色，现金与二维码是互斥的关系
     */
    private void selectQrcodeCharge() {
        // Same toggle for QR: the empty amount leaves the cash text untouched and GONE shows the
        // QR area; unselecting only resets the QR button.
        if (!isClickQrcodeCharge) {
            showChargeInfo("", View.GONE);

            btnScannerCharge.setBackgroundResource(R.drawable.cashcharge_select);
            if (isClickCashCharge) {
                btnCashCharge.setBackgroundResource(R.drawable.cashcharge_normal);
            }
        } else {
            hidenChargeInfo();
            btnScannerCharge.setBackgroundResource(R.drawable.cashcharge_normal);
        }
        isClickQrcodeCharge = !isClickQrcodeCharge;
        isClickCashCharge = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // selectCashCharge runs before the order check, so the highlight toggles even without
            // an order; the confirm button is enabled only when an order exists.
            case R.id.btnCashCharge://现金缴费
                selectCashCharge();
                if (cratePayOrderResp == null) {
                    ToastorUtils.getInstance().showSingletonToast("没有创建支付订单");
                    return;
                }
                btnConfirmCharge.setEnabled(true);
                break;
            case R.id.btnScannerCharge://二维码缴费
                // Here the order check comes first, so the selection does not change until an
                // order exists.
                if (cratePayOrderResp == null) {
                    ToastorUtils.getInstance().showSingletonToast("没有创建支付订单");
                    return;
                }

                selectQrcodeCharge();
                // A second press unselects QR payment, so nothing more is set up.
                if (!isClickQrcodeCharge) {
                    return;
                }

                boolean isHasValidQrcode = false;

                //微信，支付宝，建行，乐聚合支付，有任意一种二维码即可
                String wxUrl = cratePayOrderResp.getWXUrl();
                // The weixin and alipay URLs must contain those substrings to count; failing ones
                // are set to null so setNeedBitmap treats them as absent. The other two only need
                // to be non-empty.
                if (!TextUtils.isEmpty(wxUrl) && wxUrl.contains("weixin")) {
                    isHasValidQrcode = true;
                } else {
                    wxUrl = null;
                }

                String apaliay = cratePayOrderResp.getAlipayUrl();
                if (!TextUtils.isEmpty(apaliay) && apaliay.contains("alipay")) {
                    isHasValidQrcode = true;
                } else {
                    apaliay = null;
                }

                String ccbUrl = cratePayOrderResp.getCCBUrl();
                if (!TextUtils.isEmpty(ccbUrl)) {
                    isHasValidQrcode = true;
                }

                String ledUrl = cratePayOrderResp.getLeposUrl();
                if (!TextUtils.isEmpty(ledUrl)) {
                    isHasValidQrcode = true;
                }


                // With no usable URL the confirm button is disabled while the QR selection stays
                // on, so the operator must pick cash or press QR again.
                if (!isHasValidQrcode) {
                    //没有任何可用的支付二维码
                    ToastorUtils.getInstance().showSingletonToast("支付二维码无效");
                    btnConfirmCharge.setEnabled(false);

                    ivAlipayPayIcon.setVisibility(View.GONE);
                    ivWechatPayIcon.setVisibility(View.GONE);
                    ivCCBPayIcon.setVisibility(View.GONE);
                    return;
                }

                startQrcodePay(wxUrl, apaliay, ccbUrl, ledUrl);

                break;
            case R.id.btnConfirmCharge://确定缴费
                // Because the select methods clear each other's flag, at most one of the two
                // branches below runs.
                if (!isClickCashCharge && !isClickQrcodeCharge)
                {
                    ToastorUtils.getInstance().showSingletonToast("请选择屏幕上缴费方式");
                    return;
                }

                if (isClickCashCharge) {
                    startCashCarOut();
                }
                if (isClickQrcodeCharge) {
                    // currentType picks which of the four requests is sent; it is set by
                    // setNeedBitmap or by the icon clicks below.
                    startScannerQrcode(currentType);

                }
                break;
            case R.id.btnCancelCharge://取消缴费
                returnMainActivity();
                break;
            case R.id.ivWechatPayIcon://微信

                if (TextUtils.isEmpty(mWeChat)) {
                    ToastorUtils.getInstance().showSingletonToast("暂时不支持微信");
                    return;
                }

                // Switching icons only redraws the QR code and hint and records the type; nothing
                // is sent until confirm.
                String info = String.format(showInfo, "微信");
                setTextColor(info, prefixTxt.length() , "微信", tvQrcodeInfo);
                setBitmap(mWeChat);
                currentType = "1";
                break;
            case R.id.ivAlipayPayIcon://支付宝
                if (TextUtils.isEmpty(mApliay)) {
                    ToastorUtils.getInstance().showSingletonToast("暂时不支持支付宝");
                    return;
                }

                String infoalipay = String.format(showInfo, "支付宝");
                setTextColor(infoalipay, prefixTxt.length() , "支付宝", tvQrcodeInfo);

                setBitmap(mApliay);
                currentType = "2";
                break;
            case R.id.ivCCBPayIcon://建行支付
                if (TextUtils.isEmpty(mCcbUrl)) {
                    ToastorUtils.getInstance().showSingletonToast("暂时不支持建设银行");
                    return;
                }
                String infoccb = String.format(showInfo, "建设银行");
                setTextColor(infoccb, prefixTxt.length() , "建设银行", tvQrcodeInfo);

                setBitmap(mCcbUrl);
                currentType = "3";
                break;

            case R.id.ivLeposIcon://乐聚合支付
                if (TextUtils.isEmpty(mLeposUrl)) {
                    ToastorUtils.getInstance().showSingletonToast("暂时不支持乐聚合支付");
                    return;
                }
                String infoledpos = String.format(showInfo, "乐聚合支付");
                setTextColor(infoledpos, prefixTxt.length() , "乐聚合支付", tvQrcodeInfo);

                setBitmap(mLeposUrl);
                currentType = "4";
                break;
            default:
                break;
        }
    }

    /**
     * Maps bCenterCharge to payScene: true gives 1, false gives 2.
     */
    private int getChargeWay() {
        return bCenterCharge ? 1 : 2;
    }

    /**
     * 确认缴费，现金出场
     */
    private void startCashCarOut() {
        // Type "0" marks cash. Confirm stays disabled while the request is in flight and is
        // re-enabled only by a PayCarChargesSuccess failure, so one press sends one request.
        showCircleDialog();
        btnConfirmCharge.setEnabled(false);
        OkGoHelper.postRequestObjectNew(NetCacheConfig.PayCarChargesSuccess,
                getPayCarChargesSuccessReq("0", getChargeWay()), PayCarChargesSuccessResp.class, this);
    }

    private CratePayOrderReq getPayOrderReq() {
        // Built from the Intent extras plus the session token and parking key held in
        // NetCacheConfig; SSJEMoney goes in as the payed money.
        CratePayOrderReq cratePayOrderReq = new CratePayOrderReq();
        cratePayOrderReq.setCouponRecordID(couponRecordID);
        cratePayOrderReq.setOrderNo(orderNo);
        cratePayOrderReq.setPaidMoney(paidMoney);
        cratePayOrderReq.setPayOrderMoney(payOrderMoney);
        cratePayOrderReq.setToken(NetCacheConfig.token);
        cratePayOrderReq.setKey(NetCacheConfig.parkingKey);
        cratePayOrderReq.setPayOrderPayedMoney(SSJEMoney);
        L.e(cratePayOrderReq.toString());
        return cratePayOrderReq;
    }

    /**
     * Shared by cash (type "0") and QR (types "1" to "4") confirmation. It needs cratePayOrderResp
     * and fileName to be non-null, since new File with a null path throws NullPointerException.
     */
    @NonNull
    private PayCarChargesSuccessReq getPayCarChargesSuccessReq(String type, int payScene) {
        PayCarChargesSuccessReq payCarChargesSuccessReq = new PayCarChargesSuccessReq();
        payCarChargesSuccessReq.setOutCtlNo(outCtlNo);
        payCarChargesSuccessReq.setPayMoney(SSJEMoney);
        payCarChargesSuccessReq.setToken(NetCacheConfig.token);
        payCarChargesSuccessReq.setKey(NetCacheConfig.parkingKey);
        payCarChargesSuccessReq.setPayOrderNo(cratePayOrderResp.getPayOrderNo());

        payCarChargesSuccessReq.setType(type);
        payCarChargesSuccessReq.setPayScene(payScene);
        // The exit image is handed to OssManager under a random UUID key, and the path it returns
        // is sent as outImgPath (null when no image was passed in).
        String imagePath = TextUtils.isEmpty(fileName) ? null : OssManager.getInstance().putImageBackAsync((UUID.randomUUID().toString()), new File(fileName));
        payCarChargesSuccessReq.setOutImgPath(imagePath);
        L.e(payCarChargesSuccessReq.toString());
        return payCarChargesSuccessReq;
    }

    @Override
    public void onSuccessResponse(String requestUrl, Object successObject, Object param) {
        // Each reply first cancels its own URL and closes the progress dialog, then is dispatched
        // by its response class.
        OkGoHelper.cancelPost(requestUrl);
        dismissCircleDialog();

        if (successObject instanceof PayCarChargesSuccessResp) {
            PayCarChargesSuccessResp payCarChargesSuccessResp = (PayCarChargesSuccessResp) successObject;

            dismissQrcodeDialog();//关闭扫码界面
            //出场成功，然后判断是中心缴费还是临时缴费
            ToastorUtils.getInstance().showSingletonToast(payCarChargesSuccessResp.getMsg());

            // Centre charging shows the success dialog, whose confirm closes the exit screens;
            // other charging offers a receipt print when the printer preference is on, or returns
            // straight away.
            if (bCenterCharge) {

                if (successDialog == null) {
                    // Created once and reused for later successes; show gets the plate and
                    // NetCacheConfig.centerTimeOut.
                    successDialog = new ChargeSuccessDialog(this) {
                        @Override
                        protected void onConfirmChargeSuccess() {
                            super.onConfirmChargeSuccess();
                            returnMainActivity();
                        }
                    };
                }

                successDialog.show(CPH, NetCacheConfig.centerTimeOut);
            } else {

                if (PreferencesConfig.getPrinterEnable(MyApp.getInstance())) {//先弹出是否打印对话框
                    popuPrintDialog();
                } else {
                    returnMainActivity();
                }
                // Runs after either branch above, so it is called even when returnMainActivity has
                // already finished this activity.
                startOpenGate();
            }
        } else if (successObject instanceof OpenGateResp) {
            OpenGateResp openGateResp = (OpenGateResp) successObject;
            ToastorUtils.getInstance().showSingletonToast(openGateResp.getMsg());
        } else if (successObject instanceof CratePayOrderResp) {
            // Stored for the payment buttons; no view changes here, and the buttons only check it
            // when pressed.
            cratePayOrderResp = (CratePayOrderResp) successObject;
        } else if (successObject instanceof UploadFileResp) {

            UploadFileResp resp = (UploadFileResp) successObject;
        }
    }

    /**
     * 关闭当前界面及相关的出场界面
     */
    private void returnMainActivity() {
        // finish plus removeActivity by name closes this screen and the three exit screens that
        // led here.
        finish();
        ActivityTaskManager.getInstance().removeActivity("CarDetailInfoActivity");
        ActivityTaskManager.getInstance().removeActivity("CarOutActivity");
        ActivityTaskManager.getInstance().removeActivity("FindSameActivity");
    }

    /**
     * 弹出打印小票的对话框
     */
    private void popuPrintDialog() {
        // A new WarnDialog is built on every call. The left button prints: it prefers
        // SunmiPrintUtil when enabled; otherwise it needs PrinterInstance.mPrinter and
        // SettingActivity.isConnected, and without them it shows a toast and keeps the dialog open
        // so the operator can retry or cancel.
        warnDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
            @Override
            public void onClickLeftBtn(String msg) {

                ParkingBillInfo billInfo = new ParkingBillInfo();
                billInfo.setParkingName(NetCacheConfig.parkingName);//停车场名字
                billInfo.setCarNo(CPH);//车牌号码
                billInfo.setCarType(carType);//车辆类型
                billInfo.setInTime(inTime);//入场时间
                // Read at print time, after the successful charge; since cash and QR selection are
                // exclusive, it reflects the method that was confirmed.
                billInfo.setPaymentWay(isClickCashCharge ? "现金支付" : "手机支付");//支付方式

                billInfo.setOutTime(TimeConvertUtils.getCurrentDateAndTime());//出场时间
                // Double.parseDouble throws on a null or non-numeric SSJEMoney, so that extra must
                // hold a plain number.
                billInfo.setMoney(Double.parseDouble(SSJEMoney));//收费金额


                if (SunmiPrintUtil.isEnable()) {

                    SunmiPrintUtil.sunmiPrinter(billInfo);

                    warnDialog.cancel();
                    returnMainActivity();
                    return;
                }

                PrinterInstance mPrinter = PrinterInstance.mPrinter;
                if (mPrinter == null || !SettingActivity.isConnected) {
                    ToastorUtils.getInstance().showSingletonToast("打印机未连接，请确保设置打印机");
                    return;
                }
                // Value stored under the key "wifiname", defaulting to 80, and passed as the size
                // argument to XTUtils.printParkingBill.
                int plixelsize = PrefUtils.getInt(PaymentDetailActivity.this, "wifiname", 80);
                LogThread logThread = LogThread.getInstance();
                // The bill is written to the log before printing.
                logThread.write("", billInfo.toString());
                XTUtils.printParkingBill(mPrinter, plixelsize, billInfo);

                warnDialog.cancel();
                returnMainActivity();
            }

            @Override
            public void onClickRightBtn() {
                returnMainActivity();
            }
        });
        warnDialog.show("缴费完成，是否进行打印机打印凭条?", "确定", "取消");
    }

    private void startOpenGate() {
    }


    @Override
    public void onFailedResponse(String requestUrl, String failedMessage, Object param) {

        // Every failure is logged first. Replies for PayResult are handled per payment tag; all
        // others close the progress dialog, show the message, then react by URL.
        LogThread.getInstance().write("onFailedResponse:", requestUrl + ", " + failedMessage);
        if (requestUrl.contains(NetCacheConfig.PayResult)) {
            // A PayResult failure without one of the four tags is reported at once.
            if (param == null || (!param.equals("wechat") && !param.equals("apliay")
                    && !param.equals("ccbpay") && !param.equals("ledpos"))) {
                dismissCircleDialog();
                OkGoHelper.cancelPost(requestUrl);
                ToastorUtils.getInstance().showSingletonToast(failedMessage);
                return;
            }


            // Marks the tagged method as failed. Example: after "wechat" fails the flags are
            // (-1,0,0,0) and no toast appears; only when all four are -1 is the message shown and
            // the request cancelled.
            if (param.equals("wechat")) {
                startWechatCharge = -1;
            } else if (param.equals("apliay")) {
                startApliayCharge = -1;
            } else if (param.equals("ledpos")) {
                startLeposCharge = -1;
            } else if (param.equals("ccbpay")) {
                startCcbCharge = -1;
            }

            //所有支付方式都失败后才提示
            if (startWechatCharge == -1 && startApliayCharge == -1 && startCcbCharge == -1 && startLeposCharge == -1) {
                dismissCircleDialog();

                OkGoHelper.cancelPost(requestUrl);
                ToastorUtils.getInstance().showSingletonToast(failedMessage);
            }
        } else {
            dismissCircleDialog();//关闭圆圈

            ToastorUtils.getInstance().showSingletonToast(failedMessage);

            if (requestUrl.contains(NetCacheConfig.OpenGate)) {//开闸失败
                createGateFailedDialog();
            } else if (requestUrl.contains(NetCacheConfig.CratePayOrder)) {//获取订单失败
                // Without an order neither payment can proceed, so cash and confirm are
                // disabled while cancel stays usable; the back arrow in the header still finishes the activity.
                btnCancelCharge.setEnabled(true);
                btnCashCharge.setEnabled(false);
                btnConfirmCharge.setEnabled(false);
            } else if (requestUrl.contains(NetCacheConfig.PayCarChargesSuccess)) {//出场失败，允许重新确认出场
                // Re-enables the confirm button that startCashCarOut and startScannerQrcode
                // disabled, so the same choice can be sent again.
                btnConfirmCharge.setEnabled(true);
            }

        }
    }

    /**
     * 远程开闸失败
     */
    private void createGateFailedDialog() {
        // Built once and reused; the left button calls startOpenGate and closes the dialog, and
        // the right one leaves through returnMainActivity.
        if (openGateWarnDialog == null) {
            openGateWarnDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String msg) {
                    startOpenGate();
                    openGateWarnDialog.cancel();
                }

                @Override
                public void onClickRightBtn() {
                    returnMainActivity();
                }
            });
        }
        openGateWarnDialog.show("远程开闸失败，请点击确定按钮重试！", "确定", "取 消");
    }


    /**
     * 显示二维码支付区域
     */
    public void startQrcodePay(String wetchatUrl, String apliayUrl, String ccbpayUrl, String leposUrl) {

        // Shows the QR area and hands the checked URLs to setNeedBitmap, which picks the icons and
        // the default code.
        llQrcode.setVisibility(View.VISIBLE);
        setNeedBitmap(wetchatUrl, apliayUrl, ccbpayUrl,leposUrl);
    }


    /**
     * 进行扫码支付，发起网络请求
     */
    private void startScannerQrcode(String type) {

        //type为支付方式（1微信，2支付宝，3建行，4乐聚合支付）
        if (type.equals("1")) {
            // Resets only the chosen type's failure flag; the other types keep theirs. The
            // progress dialog is opened here only for type "4".
            startWechatCharge = 0;
        } else if (type.equals("2")) {
            startApliayCharge = 0;
        } else if (type.equals("3")) {
            startCcbCharge = 0;
        } else if (type.equals("4")) {
            startLeposCharge = 0;
            showCircleDialog();
        }
        // The type is also mapped to the param tag that onFailedResponse checks: "1" wechat, "2"
        // apliay, "3" ccbpay, anything else ledpos. Example: type "3" sends the request with param
        // "ccbpay".
        btnConfirmCharge.setEnabled(false);

        OkGoHelper.postRequestObjectParamNew(NetCacheConfig.PayCarChargesSuccess,
                getPayCarChargesSuccessReq(type, getChargeWay()), type.equals("1") ?
                        "wechat" : type.equals("2") ?
                        "apliay" : type.equals("3") ? "ccbpay" : "ledpos", PayCarChargesSuccessResp.class, this);
    }


    /**
     * 设置字段着色
     */
    private void setTextColor(String txt, final int start, String styledTxt, TextView styledTv) {
        // Colours styledTxt.length() characters starting at start, so the caller must pass the
        // offset where styledTxt begins, as the hint does with prefixTxt.length().
        SpannableString spannableString = new SpannableString(txt);
        int index = start;
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), index, index + styledTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledTv.setText(spannableString);
    }

    /**
     * 设置二维码：微信，支付宝，建行，乐聚合支付
     */
    private void setNeedBitmap(String wchatBitmapUrl, String apliayBitmapUrl, String ccbBitmapUrl, String leposBitmapUrl) {
        // The four URLs are stored first so that later icon clicks can switch between them.
        mWeChat = wchatBitmapUrl;
        mApliay = apliayBitmapUrl;
        mCcbUrl = ccbBitmapUrl;
        mLeposUrl = leposBitmapUrl;
        // Exactly one non-empty URL: only its icon and code are shown and the spacers are hidden.
        // These four branches leave tvQrcodeInfo unchanged.
        if (!TextUtils.isEmpty(mWeChat) && TextUtils.isEmpty(mApliay) && TextUtils.isEmpty(ccbBitmapUrl) && TextUtils.isEmpty(leposBitmapUrl)) {
            //只显示微信二维码
            setBitmap(mWeChat);
            currentType = "1";

            ivWechatPayIcon.setVisibility(View.VISIBLE);
            ivAlipayPayIcon.setVisibility(View.GONE);
            ivCCBPayIcon.setVisibility(View.GONE);
            ivLeposIcon.setVisibility(View.GONE);


            space.setVisibility(View.GONE);
            space1.setVisibility(View.GONE);
            space2.setVisibility(View.GONE);
            return;
        } else if (TextUtils.isEmpty(mWeChat) && !TextUtils.isEmpty(mApliay) && TextUtils.isEmpty(ccbBitmapUrl) && TextUtils.isEmpty(leposBitmapUrl)) {
            //只显示支付宝二维码
            setBitmap(mApliay);
            currentType = "2";

            ivWechatPayIcon.setVisibility(View.GONE);
            ivAlipayPayIcon.setVisibility(View.VISIBLE);
            ivCCBPayIcon.setVisibility(View.GONE);
            ivLeposIcon.setVisibility(View.GONE);

            space.setVisibility(View.GONE);
            space1.setVisibility(View.GONE);
            space2.setVisibility(View.GONE);
            return;
        } else if (TextUtils.isEmpty(mWeChat) && TextUtils.isEmpty(mApliay) && !TextUtils.isEmpty(ccbBitmapUrl) && TextUtils.isEmpty(leposBitmapUrl)) {
            //只显示建行二维码
            setBitmap(mCcbUrl);
            currentType = "3";

            ivWechatPayIcon.setVisibility(View.GONE);
            ivAlipayPayIcon.setVisibility(View.GONE);
            ivCCBPayIcon.setVisibility(View.VISIBLE);
            ivLeposIcon.setVisibility(View.GONE);

            space.setVisibility(View.GONE);
            space1.setVisibility(View.GONE);
            space2.setVisibility(View.GONE);
            return;
        } else if (TextUtils.isEmpty(mWeChat) && TextUtils.isEmpty(mApliay) && TextUtils.isEmpty(ccbBitmapUrl) && !TextUtils.isEmpty(leposBitmapUrl)) {
            //只显示乐聚合支付二维码
            setBitmap(mLeposUrl);
            currentType = "4";

            ivWechatPayIcon.setVisibility(View.GONE);
            ivAlipayPayIcon.setVisibility(View.GONE);
            ivCCBPayIcon.setVisibility(View.GONE);
            ivLeposIcon.setVisibility(View.VISIBLE);

            space.setVisibility(View.GONE);
            space1.setVisibility(View.GONE);
            space2.setVisibility(View.GONE);
            return;
        }

        //多种支付方式时显示全部图标，默认显示第一个可用的方式（优先微信）
        space.setVisibility(View.VISIBLE);
        space1.setVisibility(View.VISIBLE);
        space2.setVisibility(View.VISIBLE);

        ivCCBPayIcon.setVisibility(View.VISIBLE);
        ivWechatPayIcon.setVisibility(View.VISIBLE);
        ivAlipayPayIcon.setVisibility(View.VISIBLE);
        ivLeposIcon.setVisibility(View.VISIBLE);

        String[] urls = {mWeChat, mApliay, mCcbUrl, mLeposUrl};
        String[] names = {"微信", "支付宝", "建设银行", "乐聚合支付"};
        int idx = 0;
        while (TextUtils.isEmpty(urls[idx])) {
            idx++;
        }
        String defaultPayName = names[idx];
        String info = String.format(showInfo, defaultPayName);
        setTextColor(info, prefixTxt.length() , defaultPayName, tvQrcodeInfo);

        setBitmap(urls[idx]);
        currentType = String.valueOf(idx + 1);
    }

    /**
     * 通过线程池生成二维码bitmap并显示
     *
     * @param strUrl 二维码内容
     */
    private void setBitmap(final String strUrl) {
        // An empty URL clears the image at once. Otherwise the 300 by 300 code is generated on
        // MyApp's thread pool, off the UI thread, and set on the ImageView through runOnUiThread,
        // because views may only be touched on the UI thread.
        if (TextUtils.isEmpty(strUrl)) {
            ivQrcode.setImageBitmap(null);
            return;
        }
        MyApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = QRCodeHelper.generateBitmap(strUrl, 300, 300);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivQrcode.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }


    /**
     * 隐藏二维码界面
     */
    public void dismissQrcodeDialog() {
        // Does nothing when no QR dialog has been created.
        if (qrcodeDialog != null) {
            qrcodeDialog.dimiss();
        }
    }

    private WarnDialog mReLoginDialog = null;

    /**
     * Called when the session has expired. The progress dialog is closed and a single reused
     * dialog offers to log out: its confirm clears the login flag, opens LoginActivity with
     * intentType "logout" and finishes this screen, and its right button has no action.
     */
    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {

            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String msg) {
                    PreferencesConfig.setLoginStatus(false);
                    mReLoginDialog.cancel();
                    Intent intent = new Intent(PaymentDetailActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    PaymentDetailActivity.this.finish();
                }

                @Override
                public void onClickRightBtn() {


                }
            });
        }
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }
}
