/*
 * Drives the vehicle exit screen, with SelectActivity calling these overrides when the screen is
 * shown, when a plate is snapped, and when confirm or cancel is pressed. Confirm checks that a
 * plate number and a plate picture exist. It then posts a GetParkOrderList request built from the
 * plate, the cached token and the parking key, with this activity as the response listener. An
 * exact match stores the order in ParkConfigModel and opens CarDetailInfoActivity. Otherwise the
 * list of similar orders is stored and FindSameActivity opens. An expired login and a
 * websocket-close event share one dialog that logs out to LoginActivity.
 */
package com.oblafen.Parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.oblafen.Parking.R;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.ParkConfigModel;
import com.oblafen.Parking.net.reqMessage.GetParkOrderListReq;
import com.oblafen.Parking.net.responseMessage.GetParkOrderListResp;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.net.websocket.rxBean.RxCloseWebsocket;
import com.oblafen.Parking.utils.AppOperation;
import com.oblafen.Parking.utils.L;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.List;

/**
 * 车辆出场界面
 */
public class CarOutActivity extends SelectActivity implements OkGoHelper.OnRequestListener {

    private WarnDialog retryGetPicture;
    /**
     * Built on first need by onNeedReLogin or startIntercom and then reused by both, so only the
     * message text changes between shows. Both listeners log out the same way.
     */
    private WarnDialog mReLoginDialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jumpMemoryCameraActivity();
    }

    @Override
    protected void setContentResource() {
        setContentView(R.layout.carout_activity);
    }

    @Override
    protected void onConditionShow() {
        super.onConditionShow();
        // Exit-specific view setup runs before initAction and before the plate field is prefilled.
        setCarOutView();
        initAction();
        prepareLoadView();
    }

    private void prepareLoadView() {
        // Seeds the plate input with NetCacheConfig.cityShortName every time the condition view is
        // shown.
        updateCPH(NetCacheConfig.cityShortName);
    }

    @Override
    protected void onClickSnapPic(String carNumber, String path) {
        super.onClickSnapPic(carNumber, path);
        // Passes the recognised plate and its picture path to the base class. Confirm refuses to
        // proceed while isEmptyCPHPicture reports no picture.
        setInputCPH(carNumber, path);
    }

    @Override
    protected void onClickCarOutConfirm() {
        super.onClickCarOutConfirm();

        //check
        if (TextUtils.isEmpty(getCPH())) {
            ToastorUtils.getInstance().showSingletonToast("请输入完整车牌");
            return;
        }
        // The plate text is checked first, so with neither plate nor picture only the
        // plate-missing toast appears.
        if (isEmptyCPHPicture()) {
            LogThread.getInstance().write("onClickCarOutConfirm", "车牌图片为空");
            ToastorUtils.getInstance().showLongToast("请先点击扫描车牌后出场");
            return;
        }

        //access
        getParkOrderList();

    }

    private void getParkOrderList() {
        GetParkOrderListReq getParkOrderListReq = new GetParkOrderListReq();
        getParkOrderListReq.setCarNo(getCPH());
        getParkOrderListReq.setToken(NetCacheConfig.token);
        getParkOrderListReq.setKey(NetCacheConfig.parkingKey);

        L.i(getParkOrderListReq.toString());

        // Every listener callback below calls dismissCircleDialog, so this loading dialog closes
        // whichever way the request ends.
        showCircleDialog();
        // Passing this routes the reply to onSuccessResponse, onFailedResponse or onNeedReLogin
        // below.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetParkOrderList, getParkOrderListReq,
                GetParkOrderListResp.class, this);
    }

    @Override
    protected void onClickCarOutCancel() {
        super.onClickCarOutCancel();
        // resetView returns the form to its empty state so a new plate can be entered.
        resetView();
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // Cancels the post registered under this url before the reply is handled.
        OkGoHelper.cancelPost(url);

        dismissCircleDialog();

        // A reply of any other type only dismisses the dialog.
        if (respMessage instanceof GetParkOrderListResp) {
            GetParkOrderListResp getParkOrderListResp = (GetParkOrderListResp) respMessage;
            // A true flag with a null order still ends in the not-found toast and no navigation.
            if (getParkOrderListResp.isIsExit()) {
                //车辆存在
                GetParkOrderListResp.ParkOrderBean parkOrderBean = getParkOrderListResp.getParkOrder();
                if (parkOrderBean == null) {
                    ToastorUtils.getInstance().showSingletonToast("查询不到车牌");
                    return;
                }

                // The full order goes into ParkConfigModel, while the intent carries only plate,
                // car type name, order number and entry time.
                ParkConfigModel.setCarOutParkOrder(parkOrderBean);
                Intent intent = new Intent(CarOutActivity.this, CarDetailInfoActivity.class);
                intent.putExtra("carCPH", getCPH());
                intent.putExtra("carType", ParkConfigModel.getCarTypeName(parkOrderBean.getParkOrder_CarType()));
                intent.putExtra("orderNo", parkOrderBean.getParkOrder_OrderNo());
                intent.putExtra("enterTime", parkOrderBean.getParkOrder_EnterTime());
                // Marks this as the plain exit flow; CenterChargeActivity sends true here.
                intent.putExtra("centerCharge", false);
                String imagePath = getImagePath();
                // The imageFile extra is left out entirely when there is no picture path.
                if (!TextUtils.isEmpty(imagePath)) {
                    intent.putExtra("imageFile", imagePath);
                }
                // This activity stays on the back stack, so returning from the detail screen comes
                // back here.
                startActivity(intent);

            } else {//相似车辆
                List<GetParkOrderListResp.ParkOrderListBean> parkOrderListBeans = getParkOrderListResp.getParkOrderList();
                // A null list and an empty list are treated the same way.
                if (parkOrderListBeans == null || parkOrderListBeans.size() == 0) {
                    ToastorUtils.getInstance().showSingletonToast("查询不到相似车牌");
                    return;
                }

                // The similar-order list is shared through ParkConfigModel rather than the intent.
                ParkConfigModel.setCarOutParkOrderList(parkOrderListBeans);
                Intent intent = new Intent(CarOutActivity.this, FindSameActivity.class);
                intent.putExtra("carCPH", getCPH());
                intent.putExtra("centerCharge", false);
                String imagePath = getImagePath();
                if (!TextUtils.isEmpty(imagePath)) {
                    intent.putExtra("imageFile", imagePath);
                }
                startActivity(intent);
            }
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        // Logs the url and message, then cancels and dismisses, and shows the server's failure
        // text as is.
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        // The dialog is created once; later calls show the same instance again.
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(CarOutActivity.this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String key) {
                    //账号登录过期
                    PreferencesConfig.setLoginStatus(false);
                    // Clears the stored login status, then opens LoginActivity with intentType
                    // logout and closes this screen.
                    Intent intent = new Intent(CarOutActivity.this, LoginActivity.class);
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
        // The websocket is closed even when another screen is in front; only the dialog depends on
        // this activity being in the foreground.
        if (!AppOperation.isForeground(this, CarOutActivity.class.getName())) {
            return;
        }

        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(CarOutActivity.this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String key) {
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(CarOutActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onClickRightBtn() {

                }
            });
        }
        // Reuses the same dialog, so a logout prompt already built by onNeedReLogin is shown with
        // this message instead.
        mReLoginDialog.show("已经有相同的账户登录到不同的手机，请重新登录！", "确 定", "");
    }
}
