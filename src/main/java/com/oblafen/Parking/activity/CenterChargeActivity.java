/*
 * Runs the central charge screen, with SelectActivity calling these overrides for showing the
 * view, snapping a plate, searching and cancelling. The search button checks that a plate picture
 * exists and that RegexUtil accepts the plate. It then posts GetParkOrderList with the plate,
 * token and parking key, and the reply comes back to this listener. An exact match stores the
 * order in ParkConfigModel and opens CarDetailInfoActivity. A miss stores similar orders and opens
 * FindSameActivity. Both routes pass centerCharge true and close this activity. Login expiry and
 * the websocket-close event share one logout dialog.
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
import com.oblafen.Parking.net.reqMessage.GetParkOrderListReq;
import com.oblafen.Parking.net.responseMessage.GetParkOrderListResp;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.net.websocket.rxBean.RxCloseWebsocket;
import com.oblafen.Parking.utils.AppOperation;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.util.RegexUtil;

import java.util.List;

/**
 * 中心收费
 */
public class CenterChargeActivity extends SelectActivity implements OkGoHelper.OnRequestListener {

    /**
     * Created lazily by onNeedReLogin or startIntercom and reused afterwards; both listeners
     * perform the same logout.
     */
    private WarnDialog mReLoginDialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentResource() {
        setContentView(R.layout.center_activity);
    }

    @Override
    protected void onConditionShow() {
        super.onConditionShow();
        // Center-specific views are set up before initAction and before the city prefix is placed
        // in the plate field.
        setCenterView();
        initAction();
        prepareLoadView();
    }

    private void prepareLoadView() {
        // Prefills the plate input with NetCacheConfig.cityShortName each time the condition view
        // appears.
        updateCPH(NetCacheConfig.cityShortName);
    }

    @Override
    protected void onClickSearchCar() {
        super.onClickSearchCar();
        // Opens FindSameActivity with no extras, unlike the search reply path that sends plate,
        // centerCharge and image.
        startActivity(new Intent(CenterChargeActivity.this, FindSameActivity.class));
    }

    @Override
    protected void onClickSnapPic(String carNumber, String path) {
        super.onClickSnapPic(carNumber, path);
        // Stores the recognised plate and picture path in the base class for the checks in
        // onClickCenterSearch.
        setInputCPH(carNumber, path);
    }

    @Override
    protected void onClickCenterSearch() {
        super.onClickCenterSearch();

        //check
        if (isEmptyCPHPicture()) {
            new Toastor(this).showLongToast("请先点击扫描车牌后中央收费");
            return;
        }

        // The plate must pass RegexUtil.CheckUpCPH with false as its second argument. An empty
        // plate is left to this check to reject.
        if (!RegexUtil.CheckUpCPH(getCPH(), false)) {
            ToastorUtils.getInstance().showSingletonToast("车牌号码输入有误，请重新输入");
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

        LogThread.getInstance().write("", getParkOrderListReq.toString());

        // Each listener callback calls dismissCircleDialog, closing this dialog on success,
        // failure or relogin.
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetParkOrderList, getParkOrderListReq,
                GetParkOrderListResp.class, this);
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // Cancels the post tracked under this url before acting on the reply.
        OkGoHelper.cancelPost(url);

        dismissCircleDialog();

        // Replies of other types only clear the loading dialog.
        if (respMessage instanceof GetParkOrderListResp) {
            GetParkOrderListResp getParkOrderListResp = (GetParkOrderListResp) respMessage;
            if (getParkOrderListResp.isIsExit()) {
                //车辆存在
                GetParkOrderListResp.ParkOrderBean parkOrderBean = getParkOrderListResp.getParkOrder();
                // A true exist flag with no order body still shows the not-found toast.
                if (parkOrderBean == null) {
                    new Toastor(CenterChargeActivity.this).showSingletonToast("查询不到车牌");
                    return;
                }

                // The order travels through ParkConfigModel, and the intent carries plate, type
                // name and order number but no entry time.
                ParkConfigModel.setCarOutParkOrder(parkOrderBean);
                Intent intent = new Intent(CenterChargeActivity.this, CarDetailInfoActivity.class);
                intent.putExtra("carCPH", getCPH());
                intent.putExtra("carType", ParkConfigModel.getCarTypeName(parkOrderBean.getParkOrder_CarType()));
                intent.putExtra("orderNo", parkOrderBean.getParkOrder_OrderNo());
                // True tells the next screen this came from central charging.
                intent.putExtra("centerCharge", true);

                String imagePath = getImagePath();
                if (!TextUtils.isEmpty(imagePath)) {
                    intent.putExtra("imageFile", imagePath);
                }
                startActivity(intent);

                // Closing here means that going back from the detail screen skips this search
                // form.
                finish();

            } else {//相似车辆
                List<GetParkOrderListResp.ParkOrderListBean> parkOrderListBeans = getParkOrderListResp.getParkOrderList();
                // A null list and an empty list both end with the no-similar-plate toast, and this
                // screen stays open.
                if (parkOrderListBeans == null || parkOrderListBeans.size() == 0) {
                    new Toastor(CenterChargeActivity.this).showSingletonToast("查询不到相似车牌");
                    return;
                }

                // The list is shared through ParkConfigModel; the intent holds only plate, flag
                // and optional image path.
                ParkConfigModel.setCarOutParkOrderList(parkOrderListBeans);
                Intent intent = new Intent(CenterChargeActivity.this, FindSameActivity.class);
                intent.putExtra("carCPH", getCPH());
                intent.putExtra("centerCharge", true);
                String imagePath = getImagePath();
                if (!TextUtils.isEmpty(imagePath)) {
                    intent.putExtra("imageFile", imagePath);
                }
                startActivity(intent);

                // Closing here as well keeps both result paths from leaving this form on the back
                // stack.
                finish();
            }
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        // Logs and cancels first, then shows the server's failure text in a Toastor toast.
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();

        new Toastor(CenterChargeActivity.this).showSingletonToast(failedMessage);
    }

    @Override
    protected void onClickCenterChargeCancel() {
        super.onClickCenterChargeCancel();

        // Clears the form after the base class handles the cancel click.
        resetView();
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        // Built only once, so repeated relogin signals reuse one dialog.
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(CenterChargeActivity.this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String key) {
                    //账号登录过期
                    PreferencesConfig.setLoginStatus(false);
                    // After the login flag is cleared, LoginActivity opens with intentType logout
                    // and this screen finishes.
                    Intent intent = new Intent(CenterChargeActivity.this, LoginActivity.class);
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
        // The socket is always closed, but the prompt appears only while this activity is in the
        // foreground.
        if (!AppOperation.isForeground(this, CenterChargeActivity.class.getName())) {
            return;
        }

        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(CenterChargeActivity.this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String key) {
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(CenterChargeActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onClickRightBtn() {

                }
            });
        }
        // Shares the dialog with onNeedReLogin and replaces its message with the duplicate-login
        // notice.
        mReLoginDialog.show("已经有相同的账户登录到不同的手机，请重新登录！", "确 定", "");
    }
}
