/*
 * Drives the vehicle-entry screen on top of SelectActivity. The user snaps or types a plate, picks
 * a car type and an entry lane, and confirms. Confirm runs local checks and then posts EnterCar.
 * All replies come back through onSuccessResponse or onFailedResponse, which dispatch on the
 * response type or the URL. A successful entry with an image path triggers a park-order lookup,
 * and that reply resets the view and finishes. A typed plate triggers a car-info lookup that
 * adjusts the car-type choices. A failed open-gate request raises a retry dialog. Token expiry or
 * an RxCloseWebsocket event raises a re-login dialog.
 */
package com.oblafen.Parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.litesuits.common.assist.Toastor;
import com.oblafen.Parking.R;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.ParkConfigModel;
import com.oblafen.Parking.net.reqMessage.EnterCarReq;
import com.oblafen.Parking.net.reqMessage.GetCarInfoReq;
import com.oblafen.Parking.net.reqMessage.GetParkOrderListReq;
import com.oblafen.Parking.net.responseMessage.EnterCarResp;
import com.oblafen.Parking.net.responseMessage.GetCarInfoResp;
import com.oblafen.Parking.net.responseMessage.GetParkOrderListResp;
import com.oblafen.Parking.net.responseMessage.OpenGateResp;
import com.oblafen.Parking.net.responseMessage.UploadFileResp;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.net.websocket.rxBean.RxCloseWebsocket;
import com.oblafen.Parking.utils.AppOperation;
import com.oblafen.Parking.utils.OssManager;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.util.RegexUtil;

import java.io.File;
import java.util.UUID;

/**
 * 车辆入场
 */
public class CarInActivity extends SelectActivity implements OkGoHelper.OnRequestListener {

    /**
     * Created lazily on the first gate failure and reused for later failures.
     */
    private WarnDialog openGateWarnDialog;//打开远程开闸提示框
    /**
     * Shared by both re-login paths. Whichever path creates it first keeps its own left-button
     * listener for every later show.
     */
    private WarnDialog mReLoginDialog = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jumpMemoryCameraActivity();
    }

    @Override
    protected void setContentResource() {
        // Supplies the layout to the base class's content setup.
        setContentView(R.layout.carin_activity);
    }

    /**
     * 赋料并且初始化状态
     */
    @Override
    protected void onConditionShow() {
        // The lane list is filled last, after setCarInView and initAction have prepared the views.
        super.onConditionShow();
        setCarInView();
        initAction();
        prepareLoadParam();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onClickSearchCar() {
        super.onClickSearchCar();
    }

    @Override
    protected void onClickSnapPic(String cph, String imagePath) {
        super.onClickSnapPic(cph, imagePath);
        // The snapped plate and its image path become the current input that confirm later checks
        // and sends.
        setInputCPH(cph, imagePath);
    }

    private void prepareLoadParam() {
        //        初始化车牌简称
        updateCPH(NetCacheConfig.cityShortName);

        // 初始化入场车道名称
        if (ParkConfigModel.getChannelNameListIn() != null && ParkConfigModel.getChannelNameListIn().size() != 0) {
            setCarInChannel(ParkConfigModel.getChannelNameListIn());
        }
    }

    /**
     * Built from the current view state at confirm time. The lane and type names are mapped to
     * numbers through ParkConfigModel, and the image is handed to OssManager under a random UUID
     * name. OssManager's return value becomes the entry image path.
     */
    public EnterCarReq getEnterCarReq() {
        EnterCarReq enterCarReq = new EnterCarReq();
        enterCarReq.setCarNo(getCPH());
        enterCarReq.setKey(NetCacheConfig.parkingKey);
        enterCarReq.setCarType(ParkConfigModel.getCarTypeNo(getCarInCarTypeName()));
        enterCarReq.setToken(NetCacheConfig.token);
        enterCarReq.setEnterImgPath(OssManager.getInstance().putImageBackAsync(UUID.randomUUID().toString(), new File(getImagePath())));
        enterCarReq.setCtrlNo(ParkConfigModel.getChannelNo(getCarInChannelName()));
        LogThread.getInstance().write("", enterCarReq.toString());
        return enterCarReq;
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // Every reply cancels the post for its URL and dismisses the progress dialog before the
        // type-specific handling runs.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();

        if (respMessage instanceof EnterCarResp) {
            EnterCarResp enterCarResp = (EnterCarResp) respMessage;
            LogThread.getInstance().write("respMessage instanceof EnterCarResp", enterCarResp.toString());
            (new Toastor(this)).showSingletonToast("车辆入场成功");


            String path = getImagePath();
            // The order lookup runs only when an image path exists. Without one, the screen stays
            // open after the success toast.
            if (!TextUtils.isEmpty(path)) {
                getParkOrderId();
            }
        } else if (respMessage instanceof OpenGateResp) {
            // A gate-open success also clears any retry dialog that is still showing, then resets
            // and leaves the screen.
            dismissFailedDialog();
            // 开门回应
            OpenGateResp openGateResp = (OpenGateResp) respMessage;
            LogThread.getInstance().write("respMessage instanceof OpenGateResp", openGateResp.toString());
            (new Toastor(this)).showSingletonToast(openGateResp.getMsg());
            resetView();
            finish();
        } else if (respMessage instanceof GetParkOrderListResp) {
            GetParkOrderListResp parkOrderListResp = (GetParkOrderListResp) respMessage;
            parkOrderListResp.getParkOrder().getParkOrder_OrderNo();
            resetView();
            finish();
        } else if (respMessage instanceof UploadFileResp) {
            UploadFileResp resp = (UploadFileResp) respMessage;//上传图片回应
        } else if (respMessage instanceof GetCarInfoResp) {
            GetCarInfoResp carInfoResp = (GetCarInfoResp) respMessage;
            GetCarInfoResp.CarBean carBean = carInfoResp.getCar();
            // A reply without a car leaves the current type selection unchanged.
            if (carBean == null) {
                return;
            }

            String carTypeName = carBean.getCarTypeName();
            // Substring tests run in order, so a name containing the monthly marker wins over the
            // temporary marker. The temporary case replaces the selectable list with temp-only
            // types, and any other name is selected directly.
            if (carTypeName.contains("月租车")) {
                setSelectCarTypeNoSelect(carTypeName);
            } else if (carTypeName.contains("临时车")) {
                if (ParkConfigModel.getCarTypeNameListOnlyTemp() != null && ParkConfigModel.getCarTypeNameListOnlyTemp().size() != 0) {
                    setCarInType(ParkConfigModel.getCarTypeNameListOnlyTemp());
                }
            } else {
                setSelectCarType(carBean.getCarTypeName());
            }
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        // Every failure is logged and toasted. Only URLs containing OpenGate also open the retry
        // dialog.
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);

        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        ToastorUtils.getInstance().showSingletonToast(failedMessage);

        if (url.contains(NetCacheConfig.OpenGate)) {
            // 开闸失败
            createGateFailedDialog();
        }
    }


    /**
     * 获取停车订单
     */
    private void getParkOrderId() {
        // Keyed by the plate currently shown, so this plate must not change between the entry
        // request and its reply.
        GetParkOrderListReq getParkOrderListReq = new GetParkOrderListReq();
        getParkOrderListReq.setCarNo(getCPH());
        getParkOrderListReq.setToken(NetCacheConfig.token);
        getParkOrderListReq.setKey(NetCacheConfig.parkingKey);
        LogThread.getInstance().write("", getParkOrderListReq.toString());
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetParkOrderList, getParkOrderListReq, GetParkOrderListResp.class, this);
    }

    /**
     * 输入车牌后根据车牌获取车载信息 查询车辆类型
     *
     * @param cph
     */
    private void getCarInfoByCPH(String cph) {
        GetCarInfoReq getCarInfoReq = new GetCarInfoReq();
        getCarInfoReq.setCarNo(cph);
        getCarInfoReq.setToken(NetCacheConfig.token);
        getCarInfoReq.setKey(NetCacheConfig.parkingKey);

        LogThread.getInstance().write("", getCarInfoReq.toString());

        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetCarInfo, getCarInfoReq, GetCarInfoResp.class, this);
    }

    /**
     * 上传入场图片
     *
     * @param parkOrderNo 停车订单编号
     * @param imagePath   图片路径
     * @param responseClass 相应成功的类对象
     * @param listener    回调监听
     */
    private void uploadCarInPicture(String parkOrderNo, String imagePath, Class responseClass, OkGoHelper.OnRequestListener listener) {
        // An empty path skips the upload entirely, and no callback fires.
        if (!TextUtils.isEmpty(imagePath)) {
            OkGoHelper.postUploadPicture("200", parkOrderNo, imagePath, responseClass, listener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded inside, since the retry dialog may never have been created.
        dismissFailedDialog();
    }

    @Override
    protected void onClickCarInConfirm() {
        super.onClickCarInConfirm();
        // 判断车牌是否拍摄
        if (isEmptyCPHPicture()) {
            LogThread.getInstance().write("onClickCarInConfirm", "车牌图片为空");
            ToastorUtils.getInstance().showSingletonToast("请先点击扫描车牌后入场");
            return;
        }
        // 判断车辆类型不为空
        if (TextUtils.isEmpty(getCarInCarTypeName())) {
            ToastorUtils.getInstance().showSingletonToast("请选择车辆类型");
            // An empty type also pops up the full type list, but only when the cached list is
            // non-empty.
            if (ParkConfigModel.getCarTypeNameList() != null && ParkConfigModel.getCarTypeNameList().size() != 0) {
                setCarInType(ParkConfigModel.getCarTypeNameList());
            }
            return;
        }
        if (TextUtils.isEmpty(getCarInChannelName())) {
            ToastorUtils.getInstance().showSingletonToast("请选择入口车道");
            return;
        }

//        禁止入场打开状态
        if (PreferencesConfig.getProhibitAdmissionEnable()) {
            if (ParkConfigModel.getRemainSpaceBean() != null) {
                int remaiSpaces = ParkConfigModel.getRemainSpaceBean().getRemaiSpaces();
                if (remaiSpaces <= 0) {
                    ToastorUtils.getInstance().showSingletonToast("车位已满，禁止通行");
                    return;
                }
            }
        }

        // 判断车牌号码是否输入有误
        if (!RegexUtil.CheckUpCPH(getCPH(), false)) {
            ToastorUtils.getInstance().showSingletonToast("车牌号码输入有误，请重新输入");
            return;
        }

        // The progress dialog shown here is dismissed in either callback. The lane name is saved
        // before the request, whatever its outcome.
        showCircleDialog();
        PreferencesConfig.setInChannelName(getCarInChannelName());
        OkGoHelper.postRequestObjectNew(NetCacheConfig.EnterCar, getEnterCarReq(), EnterCarResp.class, this);
    }

    @Override
    protected void onClickCarInCancel() {
        super.onClickCarInCancel();
        resetView();
    }

    /**
     * 开闸失败弹出确定框
     */

    private void createGateFailedDialog() {
        if (openGateWarnDialog == null) {
            openGateWarnDialog = new WarnDialog(CarInActivity.this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String orderId) {
                    // The retry uses the lane selected when the button is pressed. Its reply
                    // returns through the same callbacks, so another failure shows this dialog
                    // again.
                    openGateWarnDialog.cancel();
                    showCircleDialog();
                    OkGoHelper.postOpenGate(NetCacheConfig.OpenGate, ParkConfigModel.getChannelNo(getCarInChannelName()), "车辆入场", OpenGateResp.class, CarInActivity.this);
                }

                @Override
                public void onClickRightBtn() {
                    // Declining only resets the input fields.
                    resetView();
                }
            });
        }

        openGateWarnDialog.show("远程开闸失败，请点击确定按钮重试！", "确定", "取消");
    }

    /**
     * 销毁失败弹出框
     */
    private void dismissFailedDialog() {
        if (openGateWarnDialog != null) {
            openGateWarnDialog.cancel();
        }
    }

    /**
     * 输入完车牌
     *
     * @param cph
     */
    @Override
    protected void inputCompleteCPH(String cph) {
        super.inputCompleteCPH(cph);
        // The lookup's reply is handled in the GetCarInfoResp branch of onSuccessResponse.
        getCarInfoByCPH(cph);
    }

    @Override
    public void onNeedReLogin() {
        // The left button clears the login status, opens LoginActivity with intentType set to
        // logout, and finishes this screen.
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String orderId) {
                    mReLoginDialog.cancel();
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(CarInActivity.this, LoginActivity.class);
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
    public void startIntercom(RxCloseWebsocket startIntercom) {
        // The socket is closed for every event, even when this screen is in the background. The
        // dialog is shown only when this activity is in the foreground.
        WebSocketManager.getInstance().close();

        boolean isForeground = AppOperation.isForeground(this, CarInActivity.class.getName());
        if (!isForeground) {
            return;
        }

        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String orderId) {
                    // This listener, unlike the expiry one, does not cancel the dialog before
                    // leaving, and it is used only if this path creates the shared dialog first.
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(CarInActivity.this, LoginActivity.class);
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
}
