/*
 * Shows a leaving vehicle's plate, type, entry time, stay length and fee breakdown, and drives its
 * exit. onCreate must run initIntent, then initView, then prepareLoadCarDetail, because the views
 * read the intent fields and the loader writes into the views. Free vehicles are filled in locally
 * with zero amounts. Other vehicles trigger a fee query, and its reply is cached in
 * ParkConfigModel for the button handlers to read back. Every network reply comes through
 * onSuccessResponse or onFailedResponse, sorted by response type or URL, and a finished exit
 * closes this screen along with two earlier ones.
 */
package com.oblafen.Parking.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.oblafen.Parking.R;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.ParkConfigModel;
import com.oblafen.Parking.net.reqMessage.CratePayOrderReq;
import com.oblafen.Parking.net.reqMessage.GetOutCarChargesReq;
import com.oblafen.Parking.net.reqMessage.OutCarReq;
import com.oblafen.Parking.net.reqMessage.PayCarChargesSuccessReq;
import com.oblafen.Parking.net.responseMessage.CratePayOrderResp;
import com.oblafen.Parking.net.responseMessage.GetOutCarChargesResp;
import com.oblafen.Parking.net.responseMessage.OpenGateResp;
import com.oblafen.Parking.net.responseMessage.OutCarResp;
import com.oblafen.Parking.net.responseMessage.PayCarChargesSuccessResp;
import com.oblafen.Parking.net.responseMessage.UploadFileResp;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.net.websocket.rxBean.RxCloseWebsocket;
import com.oblafen.Parking.utils.AppOperation;
import com.oblafen.Parking.utils.L;
import com.oblafen.Parking.utils.OssManager;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.ShowImageDialog;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.Parking.view.spinner.NiceSpinner;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.util.TimeConvertUtils;

import java.io.File;
import java.util.UUID;

/**
 * Serves as the click listener for its three buttons and as the OkGoHelper listener for every
 * request it sends, so all replies reach the same pair of callbacks.
 */
public class CarDetailInfoActivity extends BaseActivity implements View.OnClickListener, OkGoHelper.OnRequestListener {
    private HeaderView centerHeadView;
    private TextView tvCarOutCph;
    private TextView tvCarOutType;
    private TextView tvCarOutInTime;
    private TextView tvTotalStopTime;
    private TextView tvYSJE;
    private TextView tvDiscount;
    private TextView tvSSJE;
    private NiceSpinner nsOutChannel;
    private Button btnSelectPay;
    private Button btnAbnor;
    private Button btnCancelOut;
    private ImageView ivOutPic;//车辆信息图片
    private LinearLayout llOutLane;//出口车道选择

    //============================
    private String inCPH;//进出的车牌号码
    private String carType;//车辆类型
    private String orderNo;//订单号
    /**
     * Used as the Glide source, as the source for the full-size image dialog and the exit image
     * upload, and forwarded to the next screen only when it is non-empty.
     */
    private String fileName = null;//图片文件路径
    /**
     * When true, the exception button and the lane row are hidden, the cancel text changes, and
     * getChargeWay reports scene 1 instead of 2.
     */
    private boolean bCenterCharge = false;//是否是中央收费，true表示中央收费
    /**
     * When empty, both display paths fall back to the entry time of ParkConfigModel's cached park
     * order.
     */
    private String mEnterTime = null;//车辆入场时间

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_detail_activity);
        // A missing extra comes back as null, or as false for centerCharge.
        initIntent();
        initView();
        prepareLoadCarDetail();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // If any read throws, the exception is swallowed and the fields that were not yet read
        // keep their defaults.
        try {
            inCPH = intent.getStringExtra("carCPH");
            carType = intent.getStringExtra("carType");
            orderNo = intent.getStringExtra("orderNo");
            fileName = intent.getStringExtra("imageFile");
            bCenterCharge = intent.getBooleanExtra("centerCharge", false);
            mEnterTime = intent.getStringExtra("enterTime");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set only by prepareLoadCarDetail. It sends onClick down the direct-exit path without reading
     * the cached charges.
     */
    private boolean isFreeCar = false;

    private void prepareLoadCarDetail() {
        // A free vehicle is recognised by a substring match on the type text, and no fee query is
        // sent for it.
        if (carType.contains("免费车")) {//免费车直接显示收费情况
            isFreeCar = true;
            setOutChannelName();
            tvCarOutCph.setText(inCPH);
            tvCarOutType.setText(carType);
            if (!TextUtils.isEmpty(mEnterTime)) {
                tvCarOutInTime.setText(mEnterTime);
            } else {
                tvCarOutInTime.setText(ParkConfigModel.getCarOutParkOrder().getParkOrder_EnterTime());
            }
            // Only indexes 0, 1 and 2 are read, as days, hours and minutes. For example, {1, 3,
            // 25} becomes "1天3小时25分钟". A null array leaves the stay text empty, and any element
            // past index 2 is ignored.
            int[] ints = TimeConvertUtils.processTwo(tvCarOutInTime.getText().toString(), TimeConvertUtils.getCurrentDateAndTime());
            String appendStr = new String();
            for (int i = 0; ints != null && i < ints.length; i++) {
                if (i == 0) {
                    appendStr += ints[i] + "天";
                } else if (i == 1) {
                    appendStr += ints[i] + "小时";
                } else if (i == 2) {
                    appendStr += ints[i] + "分钟";
                }
            }
            tvTotalStopTime.setText(appendStr);
            // A free vehicle shows 0.00元 for the due, actual and discount amounts alike.
            tvYSJE.setText(String.format("%.2f元", 0.0f));
            tvSSJE.setText(String.format("%.2f元", 0.0f));
            tvDiscount.setText(String.format("%.2f元", 0.0f));

            btnSelectPay.setVisibility(View.VISIBLE);
            // onClick checks isFreeCar before it compares this label, so a free vehicle never
            // reaches the payZeroType logic.
            btnSelectPay.setText("确认出场");
            btnAbnor.setVisibility(View.GONE);
        } else {
            // The reply is handled in onSuccessResponse, which caches it and calls initViewField.
            // The loading dialog stays up until one of the two callbacks dismisses it.
            GetOutCarChargesReq outCarChargesReq = new GetOutCarChargesReq();
            outCarChargesReq.setToken(NetCacheConfig.token);
            outCarChargesReq.setKey(NetCacheConfig.parkingKey);
            outCarChargesReq.setOrderNo(orderNo);
            showCircleDialog();
            OkGoHelper.postRequestObjectNew(NetCacheConfig.GetOutCarCharges, outCarChargesReq, GetOutCarChargesResp.class, this);
            // The lane list is filled while the fee query is still in flight, so the spinner is
            // ready before any button can use its text.
            setOutChannelName();
        }
    }

    /**
     * Fills the exit-lane spinner and preselects the lane that onClick last saved to preferences.
     * If the lane list is null or empty, the spinner is left untouched.
     */
    private void setOutChannelName() {
        if (ParkConfigModel.getChannelNameListOut() != null && ParkConfigModel.getChannelNameListOut().size() != 0) {
            nsOutChannel.attachDataSource(ParkConfigModel.getChannelNameListOut());
            String outChannel = PreferencesConfig.getOutChannelName();
            // The saved name was trimmed when it was stored, so trimming here keeps the
            // exact-match comparison below consistent.
            outChannel = outChannel.trim();
            LogThread.getInstance().write("setOutChannelName", "OutChannelName:" + outChannel);
            if (!TextUtils.isEmpty(outChannel)) {
                // The first exact match wins. If nothing matches, the spinner keeps its default
                // selection.
                for (int i = 0; i < ParkConfigModel.getChannelNameListOut().size(); i++) {
                    String channelName = ParkConfigModel.getChannelNameListOut().get(i);
                    if (channelName.equals(outChannel)) {
                        nsOutChannel.setSelectedIndex(i);
                        break;
                    }
                }
            }
        }
    }

    private void initView() {
        centerHeadView = findViewById(R.id.headerView);
        nsOutChannel = findViewById(R.id.nsOutChannel);
        tvCarOutCph = findViewById(R.id.tvCarOutCph);
        tvCarOutType = findViewById(R.id.tvCarOutType);
        tvCarOutInTime = findViewById(R.id.tvCarOutInTime);
        tvTotalStopTime = findViewById(R.id.tvTotalStopTime);
        tvYSJE = findViewById(R.id.tvYSJE);
        tvDiscount = findViewById(R.id.tvDiscount);
        tvSSJE = findViewById(R.id.tvSSJE);
        btnSelectPay = findViewById(R.id.btnSelectPay);
        btnAbnor = findViewById(R.id.btnAbnor);
        btnCancelOut = findViewById(R.id.btnCancelOut);
        ivOutPic = findViewById(R.id.ivOutPic);
        llOutLane = findViewById(R.id.llOutLane);

        btnSelectPay.setOnClickListener(this);
        btnAbnor.setOnClickListener(this);
        btnCancelOut.setOnClickListener(this);
        // In central charging the exception path and lane choice are unavailable, so the cancel
        // button becomes the way to back out of paying.
        if (bCenterCharge) {//如果是中央收费，不显示异常处理和出口车道
            btnAbnor.setVisibility(View.GONE);
            llOutLane.setVisibility(View.GONE);
            btnCancelOut.setText("取消缴费");
        }
        //返回首页的监听
        centerHeadView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
        //加载车辆的图片信息
        RequestOptions optionsCar = RequestOptions.centerInsideTransform().override(400, 200)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        Glide.with(this)
                .load(fileName)
                .apply(optionsCar)
                .into(ivOutPic);

        // A tap shows the same file in a larger dialog.
        ivOutPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowImageDialog showImageDialog = new ShowImageDialog(CarDetailInfoActivity.this, fileName);
                showImageDialog.show();
            }
        });

    }


    /**
     * Renders the fee reply. The remainder v is the due amount minus the paid amount. For example,
     * 10.00 due and 4.00 paid shows 10.00元 due, 4.00元 in the discount field (which holds the paid
     * amount) and 6.00元 actual.
     */
    private void initViewField(GetOutCarChargesResp resp) {
        tvCarOutCph.setText(inCPH);
        tvCarOutType.setText(carType);
        if (!TextUtils.isEmpty(mEnterTime)) {
            tvCarOutInTime.setText(mEnterTime);
        } else {
            tvCarOutInTime.setText(ParkConfigModel.getCarOutParkOrder().getParkOrder_EnterTime());
        }

        double payOrderMoney = resp.getPayOrderMoney();
        double paidMoney = resp.getPaidMoney();
        double v = payOrderMoney - paidMoney;
        tvYSJE.setText(String.format("%.2f元", resp.getPayOrderMoney()));
        tvSSJE.setText(String.format("%.2f元", v));
        tvDiscount.setText(String.format("%.2f元", resp.getPaidMoney()));
        tvTotalStopTime.setText(resp.getTimeCountDesc());
        // This is an exact comparison, so the branch runs only when the remainder is exactly zero.
        // Otherwise the button keeps its layout text, and onClick sends the user on to
        // PaymentDetailActivity.
        if (Double.compare(v, 0.0) == 0 || Double.compare(v, 0.0) == 0 || Double.compare(v, 0.0) == 0) {//0元
            // payZeroType 0 means nothing was charged at all. payZeroType 1 means a prepaid amount
            // covers the whole fee: for example, 5.00 due and 5.00 paid gives v = 0 with
            // payZeroType 1.
            if (Double.compare(resp.getPaidMoney(), 0.0) == 0 || Double.compare(resp.getPaidMoney(), 0.0) == 0 || Double.compare(resp.getPaidMoney(), 0.0) == 0) {//0元;
                payZeroType = 0;
            } else {
                payZeroType = 1;
            }
            // With nothing left to pay under central charging, only the cancel button remains
            // visible.
            if (bCenterCharge) {//中央收费且收费为0元时无需缴费
                btnSelectPay.setVisibility(View.GONE);//收费0元的时候，隐藏掉支付
                btnAbnor.setVisibility(View.GONE);//收费0元的时候，隐藏掉异常
                ToastorUtils.getInstance().showSingletonToast("中央收费为0元，不用缴费");
            } else {
                btnSelectPay.setVisibility(View.VISIBLE);//收费0元的时候，显示支付
                btnSelectPay.setText("确认出场");
                btnAbnor.setVisibility(View.GONE);//收费0元的时候，隐藏掉异常
            }

        }

    }

    /**
     * Read only when the button reads "确认出场". A value of 0 sends a plain exit request, and 1
     * creates a pay order and then reports success. The value is assigned only when the remainder
     * is zero.
     */
    private int payZeroType = 0;

    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancelOut://取消
                returnMainActivity();
                break;
            case R.id.btnAbnor://处理异常
                // The exception path needs the cached charges. Without them, both action buttons
                // are disabled and only cancel stays usable.
                if (ParkConfigModel.getCarOutCharges() == null) {
                    ToastorUtils.getInstance().showSingletonToast("获取车辆收费金额失败");
                    btnSelectPay.setEnabled(false);
                    btnAbnor.setEnabled(false);

                } else {
                    GetOutCarChargesResp resp = ParkConfigModel.getCarOutCharges();
                    double paidMoney = resp.getPaidMoney();
                    double payOrderMoney = resp.getPayOrderMoney();
                    Intent intentAbnormal = new Intent(this, AbnorOpenActivity.class);
                    intentAbnormal.putExtra("orderNo", orderNo);
                    // The lane number is looked up from the name the spinner currently shows.
                    intentAbnormal.putExtra("outCtlNo", ParkConfigModel.getChannelNo(nsOutChannel.getText().toString().trim()));
                    intentAbnormal.putExtra("payOrderMoney", String.valueOf(payOrderMoney));//应缴金额
                    intentAbnormal.putExtra("CPH", inCPH);
                    intentAbnormal.putExtra("carType", carType);//车类型
                    intentAbnormal.putExtra("paidMoney", String.valueOf(ParkConfigModel.getCarOutCharges().getPaidMoney()));//已缴金额
                    // The remainder is formatted to two decimals, while the other two amounts use
                    // String.valueOf. For example, 10.0 due and 4.0 paid send "10.0", "4.0" and
                    // "6.00".
                    intentAbnormal.putExtra("SSJEMoney", String.valueOf(String.format("%.2f", payOrderMoney - paidMoney)));//实缴金额
                    intentAbnormal.putExtra("couponRecordID", ParkConfigModel.getCarOutCharges().getCouponRecordID());
                    intentAbnormal.putExtra("inTime", mEnterTime);
                    // Saving the lane lets setOutChannelName preselect it the next time this
                    // screen opens.
                    PreferencesConfig.setOutChannelName(nsOutChannel.getText().toString().trim());
                    if (!TextUtils.isEmpty(fileName)) {
                        intentAbnormal.putExtra("imageFile", fileName);
                    }
                    startActivity(intentAbnormal);
                }
                break;
            case R.id.btnSelectPay://自助收费
                // A free vehicle exits straight away, so the cached charges are not required here.
                if (isFreeCar) {//是免费车的时候直接 出场
                    OutCarReq outCarReq = new OutCarReq();
                    outCarReq.setOutCtlNo(ParkConfigModel.getChannelNo(nsOutChannel.getText().toString().trim()));
                    outCarReq.setParkOrderNo(orderNo);
                    // A fresh UUID serves as the upload key for the exit image, and the returned
                    // path is sent as the exit image path.
                    String imageUrlKey = UUID.randomUUID().toString();
                    String path1 = TextUtils.isEmpty(fileName) ? null : OssManager.getInstance().putImageBackAsync(imageUrlKey, new File(fileName));
                    outCarReq.setOutImgPath(path1);
                    outCarReq.setToken(NetCacheConfig.token);
                    outCarReq.setKey(NetCacheConfig.parkingKey);
                    LogThread.getInstance().write("", outCarReq.toString());
                    showCircleDialog();
                    OkGoHelper.postRequestObjectNew(NetCacheConfig.OutCar, outCarReq, OutCarResp.class, this);
                    PreferencesConfig.setOutChannelName(nsOutChannel.getText().toString().trim());
                } else {
                    if (ParkConfigModel.getCarOutCharges() == null) {
                        ToastorUtils.getInstance().showSingletonToast("获取车辆收费金额失败");
                        btnSelectPay.setEnabled(false);
                        btnAbnor.setEnabled(false);
                        return;
                    }
                    // The label decides the route. Only the free-vehicle setup or initViewField
                    // with a zero remainder sets "确认出场".
                    if (btnSelectPay.getText().equals("确认出场")) {
                        // Nothing is owed and nothing was prepaid, so the exit is requested
                        // directly, the same way as for a free vehicle.
                        if (payZeroType == 0) {
                            OutCarReq outCarReq = new OutCarReq();
                            outCarReq.setOutCtlNo(ParkConfigModel.getChannelNo(nsOutChannel.getText().toString().trim()));
                            outCarReq.setParkOrderNo(orderNo);
                            String imageUrlKey = UUID.randomUUID().toString();
                            String path1 = TextUtils.isEmpty(fileName) ? null : OssManager.getInstance().putImageBackAsync(imageUrlKey, new File(fileName));
                            outCarReq.setOutImgPath(path1);
                            outCarReq.setToken(NetCacheConfig.token);
                            outCarReq.setKey(NetCacheConfig.parkingKey);
                            LogThread.getInstance().write("", outCarReq.toString());
                            showCircleDialog();
                            PreferencesConfig.setOutChannelName(nsOutChannel.getText().toString().trim());
                            OkGoHelper.postRequestObjectNew(NetCacheConfig.OutCar, outCarReq, OutCarResp.class, this);
                        } else {
                            // A prepaid amount covers the fee, so a pay order is created first;
                            // its reply leads on to startCashCarOut.
                            showCircleDialog();
                            GetOutCarChargesResp resp = ParkConfigModel.getCarOutCharges();
                            double paidMoney = resp.getPaidMoney();
                            double payOrderMoney = resp.getPayOrderMoney();
                            PreferencesConfig.setOutChannelName(nsOutChannel.getText().toString().trim());
                            // Here the remainder argument is "0.00", because this branch is
                            // reached only when the remainder is zero.
                            OkGoHelper.postRequestObjectNew(NetCacheConfig.CratePayOrder, getPayOrderReq(ParkConfigModel.getCarOutCharges().getCouponRecordID(), String.valueOf(ParkConfigModel.getCarOutCharges().getPaidMoney()), String.format("%.2f", payOrderMoney - paidMoney), String.valueOf(resp.getPayOrderMoney())), CratePayOrderResp.class, this);

                        }
                    } else {
                        // A non-zero remainder hands the amounts, the selected lane and the
                        // charging mode to PaymentDetailActivity, which handles the rest of the
                        // payment.
                        GetOutCarChargesResp resp = ParkConfigModel.getCarOutCharges();
                        double paidMoney = resp.getPaidMoney();
                        double payOrderMoney = resp.getPayOrderMoney();
                        Intent intentAbnormal = new Intent(this, PaymentDetailActivity.class);
                        intentAbnormal.putExtra("orderNo", orderNo);
                        intentAbnormal.putExtra("outCtlNo", ParkConfigModel.getChannelNo(nsOutChannel.getText().toString().trim()));
                        intentAbnormal.putExtra("SSJEMoney", String.valueOf(String.format("%.2f", payOrderMoney - paidMoney)));
                        intentAbnormal.putExtra("CPH", inCPH);
                        intentAbnormal.putExtra("paidMoney", String.valueOf(ParkConfigModel.getCarOutCharges().getPaidMoney()));
                        intentAbnormal.putExtra("couponRecordID", ParkConfigModel.getCarOutCharges().getCouponRecordID());
                        intentAbnormal.putExtra("payOrderMoney", String.valueOf(ParkConfigModel.getCarOutCharges().getPayOrderMoney()));
                        intentAbnormal.putExtra("carType", carType);
                        intentAbnormal.putExtra("centerCharge", bCenterCharge);
                        intentAbnormal.putExtra("inTime", mEnterTime);
                        if (!TextUtils.isEmpty(fileName)) {
                            intentAbnormal.putExtra("imageFile", fileName);
                        }
                        PreferencesConfig.setOutChannelName(nsOutChannel.getText().toString().trim());
                        startActivity(intentAbnormal);
                    }
                }
                break;
        }
    }

    /**
     * Besides finishing this screen, it removes the two named screens from ActivityTaskManager, so
     * the user returns past them.
     */
    private void returnMainActivity() {
        finish();
        ActivityTaskManager.getInstance().removeActivity("CarOutActivity");
        ActivityTaskManager.getInstance().removeActivity("FindSameActivity");
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // Each reply cancels its own request by URL and clears the loading dialog before it is
        // dispatched by type.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (respMessage instanceof GetOutCarChargesResp) {
            GetOutCarChargesResp outCarChargesResp = (GetOutCarChargesResp) respMessage;
            // The reply is stored in ParkConfigModel, and onClick reads the charges from there
            // rather than from a local field.
            ParkConfigModel.setCarOutCharges(outCarChargesResp);
            initViewField(outCarChargesResp);//初始化收费相关的信息
        } else if (respMessage instanceof OutCarResp) {
            OutCarResp outCarResp = (OutCarResp) respMessage;
            ToastorUtils.getInstance().showSingletonToast(outCarResp.getMsg());
            if (bCenterCharge) {

                returnMainActivity();
            } else {
                returnMainActivity();
            }
        } else if (respMessage instanceof UploadFileResp) {
            UploadFileResp uploadFileResp = (UploadFileResp) respMessage;
        } else if (respMessage instanceof CratePayOrderResp) {
            // The pay order must be stored before startCashCarOut, because
            // getPayCarChargesSuccessReq reads the pay order number from this field.
            cratePayOrderResp = (CratePayOrderResp) respMessage;
            if (cratePayOrderResp == null)
                return;
            startCashCarOut();//通知后台，成功
        } else if (respMessage instanceof PayCarChargesSuccessResp) {
            // A successful payment report ends the exit in either charging mode.
            if (bCenterCharge) {
                returnMainActivity();
            } else {
                returnMainActivity();
            }

        } else if (respMessage instanceof OpenGateResp) {
            // The gate reply is logged and its message shown before the screen closes.
            OpenGateResp gateResp = (OpenGateResp) respMessage;
            LogThread.getInstance().write("respMessage instanceof OpenGateResp", gateResp.toString());
            ToastorUtils.getInstance().showSingletonToast(gateResp.getMsg());
            returnMainActivity();
        }
    }

    @NonNull
    private PayCarChargesSuccessReq getPayCarChargesSuccessReq(String payType, int payScene) {
        PayCarChargesSuccessReq carChargesSuccessReq = new PayCarChargesSuccessReq();
        carChargesSuccessReq.setOutCtlNo(ParkConfigModel.getChannelNo(nsOutChannel.getText().toString().trim()));
        carChargesSuccessReq.setPayMoney("0.0");
        carChargesSuccessReq.setToken(NetCacheConfig.token);
        carChargesSuccessReq.setKey(NetCacheConfig.parkingKey);
        carChargesSuccessReq.setPayOrderNo(cratePayOrderResp.getPayOrderNo());
        carChargesSuccessReq.setType(payType);
        carChargesSuccessReq.setPayScene(payScene);
        String imageUrlKey = UUID.randomUUID().toString();
        String path = TextUtils.isEmpty(fileName) ? null : OssManager.getInstance().putImageBackAsync(imageUrlKey, new File(fileName));
        carChargesSuccessReq.setOutImgPath(path);
        L.i(carChargesSuccessReq.toString());
        return carChargesSuccessReq;
    }

    /**
     * Written only by the CratePayOrder reply and read when the success report is built.
     */
    private CratePayOrderResp cratePayOrderResp;

    /**
     * Called only after pay order creation succeeds. It sends type "0" with the scene from
     * getChargeWay.
     */
    private void startCashCarOut() {//通知后台支付完成
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.PayCarChargesSuccess, getPayCarChargesSuccessReq("0", getChargeWay()), PayCarChargesSuccessResp.class, this);
    }

    private int getChargeWay() {
        // For example, central charging sends scene 1 and self-service charging sends scene 2.
        return bCenterCharge ? 1 : 2;//中央收费为1 自助收费为2
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
        if (url.contains(NetCacheConfig.GetOutCarCharges)) {//获取车牌的收费信息失败了，那么禁用支付和异常按钮
            btnSelectPay.setEnabled(false);
            btnAbnor.setEnabled(false);
        } else if (url.contains(NetCacheConfig.OpenGate)) {
            createGateFailedDialog();
        }
    }

    private WarnDialog openGateWarnDialog;

    /**
     * The dialog is built once and reused on later failures. The left button retries the gate and
     * closes the dialog, and the right button leaves the screen.
     */
    private void createGateFailedDialog() {
        if (openGateWarnDialog == null)
            openGateWarnDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    startOpenGate();//重新开闸
                    openGateWarnDialog.cancel();
                }

                @Override
                public void onClickRightBtn() {
                    returnMainActivity();
                }
            });
        openGateWarnDialog.show("远程开闸失败，请点击确定按钮重试！", "确定", "取消");
    }

    /**
     * Opens the gate of the lane shown in the spinner, with a fixed reason text. The only caller
     * is the retry dialog.
     */
    private void startOpenGate() {
        showCircleDialog();
        OkGoHelper.postOpenGate(NetCacheConfig.OpenGate, ParkConfigModel.getChannelNo(nsOutChannel.getText().toString().trim()), "异常开闸放行", OpenGateResp.class, this);
    }

    private WarnDialog mReLoginDialog = null;

    /**
     * Shares mReLoginDialog with startIntercom, and whichever method runs first creates it. Both
     * build identical listeners, so only the message text differs.
     */
    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    // Clears the stored login flag before opening the login screen in logout mode,
                    // then finishes this screen. The right button has an empty label and does
                    // nothing.
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(CarDetailInfoActivity.this, LoginActivity.class);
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
     * Runs on the main thread through RxBus. The websocket is closed whether or not this screen is
     * visible, but the re-login dialog appears only while this activity is in the foreground.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void startIntercom(RxCloseWebsocket bean) {
        WebSocketManager.getInstance().close();
        if (!AppOperation.isForeground(this, CarDetailInfoActivity.class.getName())) {
            return;
        }
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(CarDetailInfoActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onClickRightBtn() {

                }
            });
        }
        mReLoginDialog.show("已经有相同的账户登录到不同的手机，请重新登录！", "确 定", "");
    }

    /**
     * Fills a pay order request from the arguments and the intent's order number. The remainder
     * goes to setPayOrderPayedMoney and the full due amount to setPayOrderMoney, so the argument
     * order matters at the call site.
     */
    private CratePayOrderReq getPayOrderReq(String couponRecordID, String paidMoney, String SSJEMoney, String payOrderPayedMoney) {
        CratePayOrderReq req = new CratePayOrderReq();
        req.setCouponRecordID(couponRecordID);
        req.setOrderNo(orderNo);
        req.setPaidMoney(paidMoney);
        req.setPayOrderMoney(payOrderPayedMoney);
        req.setToken(NetCacheConfig.token);
        req.setKey(NetCacheConfig.parkingKey);
        req.setPayOrderPayedMoney(SSJEMoney);
        L.i(req.toString());
        return req;
    }
}
