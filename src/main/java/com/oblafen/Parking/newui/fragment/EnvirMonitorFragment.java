/*
 * Shows the selected park's lanes in a two-column grid, copied from
 * MonitorCenterActivity.mLaneList at setup and on each lane-update bus event. Tapping a row's play
 * icon stores that lane in mDataBean and posts an open-lane-video request. On success, video type
 * "0" takes the EZOpenSDK path: SDK setup, an optional storage-permission screen on Android M and
 * later, then PlayerActivity. Any other type opens LaneMonitorActivity with connection details in
 * a Bundle. The permission result returns as an RxActivityResult bus event, which starts the
 * player using the response kept in mResp.
 */
package com.oblafen.Parking.newui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.videogo.openapi.EZOpenSDK;
import com.oblafen.IntentParam;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.activity.MyApp;
import com.oblafen.Parking.activity.pgliverender.LaneMonitorActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.OpenLaneVideoReq;
import com.oblafen.Parking.net.responseMessage.GetVehicleInfoResp;
import com.oblafen.Parking.net.responseMessage.OpenLaneVideoResp;
import com.oblafen.Parking.net.websocket.rxBean.RxActivityResult;
import com.oblafen.Parking.net.websocket.rxBean.RxMonitorLaneUpdate;
import com.oblafen.Parking.newui.activity.MonitorCenterActivity;
import com.oblafen.Parking.newui.adapter.EnvirMonitorRvAdapter;
import com.oblafen.Parking.newui.base.BaseFragment;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.ezvizlib.PlayerActivity;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.ArrayList;
import java.util.List;

import utills.CheckPermission;
import utills.PermissionActivity;

public class EnvirMonitorFragment extends BaseFragment implements OkGoHelper.OnRequestListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private EnvirMonitorRvAdapter mRvAdapter;
    /**
     * The lane whose play icon was tapped last. It is read only when the response arrives, so a
     * second tap before then changes whose name and number are passed on.
     */
    private GetVehicleInfoResp.DataBean mDataBean;

    // 创建一个以所有需要申请的权限为元素的数组
    public static final int STORAGE_PERMISSION_REQUEST_CODE = 0x36;
    /**
     * Both storage permissions are checked and requested together.
     */
    String[] PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private List<GetVehicleInfoResp.DataBean> mList = new ArrayList<>();
    /**
     * Holds the response across the permission round trip. It is set only on the Android M and
     * later path.
     */
    private OpenLaneVideoResp mResp;
    private WarnDialog mReLoginDialog;

    public static EnvirMonitorFragment newInstance(){
        return new EnvirMonitorFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_envir_monitor;
    }

    @Override
    protected void initView() {
        RxBus.get().register(this);
        initRv();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void lanesUpdate(RxMonitorLaneUpdate event) {
        mList.clear();
        mList.addAll(MonitorCenterActivity.mLaneList);
        mRvAdapter.notifyDataSetChanged();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void activityResult(RxActivityResult event) {
        int requestCode = event.getRequestCode();
        int resultCode = event.getResultCode();
        boolean flag = resultCode == 0;
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE){
            ToastorUtils.getInstance().showToast(flag? "存储权限申请成功":"存储权限已拒绝");
            toPlayerActivity(mResp);
        }
    }

    private void initRv() {
        // Initial contents come from the activity's static lane list at the time the view is set
        // up.
        mList.clear();
        mList.addAll(MonitorCenterActivity.mLaneList);

        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRvAdapter = new EnvirMonitorRvAdapter(R.layout.item_video_monitor);
        mRecyclerView.setAdapter(mRvAdapter);

        // Passing mList itself lets later in-place changes show after a notify call.
        mRvAdapter.setNewData(mList);
        mRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Only taps on the play icon send a request; other child views of the row are
                // ignored.
                if (view.getId() == R.id.ivPlay) {
                    mDataBean = mList.get(position);
                    showCircleDialog();
                    OkGoHelper.postRequestObjectNew(NetCacheConfig.OpenLaneVideo, getOpenLaneVideoReq(mList.get(position)), OpenLaneVideoResp.class, EnvirMonitorFragment.this);
                }
            }
        });
    }

    /**
     * Requests type "1" video for the given lane's controller number under the selected park key.
     */
    private OpenLaneVideoReq getOpenLaneVideoReq(GetVehicleInfoResp.DataBean dataBean){
        OpenLaneVideoReq openLaneVideoReq = new OpenLaneVideoReq();
        openLaneVideoReq.setKey(MonitorCenterActivity.mSelectedParkKey);
        openLaneVideoReq.setToken(NetCacheConfig.token);
        openLaneVideoReq.setType("1");
        openLaneVideoReq.setVlCtrNo(dataBean.getVehCtrlNo());

        return openLaneVideoReq;
    }

    /**
     * 设置萤石云的的账户
     * @param accessToken
     */
    public void login(String appKey,String accessToken){
        // Runs on every EZ playback. It turns SDK logging off, enables P2P, initializes with the
        // app key from the response, then sets its access token.
        EZOpenSDK.showSDKLog(false);
        EZOpenSDK.enableP2P(true);
        EZOpenSDK.initLib(MyApp.getInstance(),appKey);
        EZOpenSDK.getInstance().setAccessToken(accessToken);
    }

    private void toPlayerActivity(OpenLaneVideoResp resp) {
        Intent intent = new Intent(mActivity, PlayerActivity.class);
        intent.putExtra("deviceSerial", resp.getDeviceSerial());
        intent.putExtra("cameraNo", resp.getCameraNo());
        intent.putExtra("parkingKey", MonitorCenterActivity.mSelectedParkKey);
        intent.putExtra("vehNumber", mDataBean.getVehNumber());

        startActivity(intent);
    }

    @Override
    public void onSuccessResponse(String address, Object object, Object httpTagExtra) {
        OkGoHelper.cancelPost(address);
        dismissCircleDialog();

        if(object instanceof OpenLaneVideoResp){
            OpenLaneVideoResp resp = (OpenLaneVideoResp) object;
            // Only the exact string "0" selects the EZ path. Any other value, including null,
            // opens the lane monitor.
            if(TextUtils.equals(resp.getVideoType(),"0")){
                openEzDevice(resp);
            }else{
                openPgLiveDevice(resp);
            }
        }
    }

    /**
     * 跳转到车道监控页面
     * @param resp
     */
    private void openPgLiveDevice(OpenLaneVideoResp resp){
        try {

            // Server user, password and address from the response become the account, password and
            // URL of the IntentParam.
            String ivUriUser = resp.getsUser();
            String ivUriPwd = resp.getsPass();
            String ivUriReal = resp.getsSvrAddr();

            IntentParam intentParam = new IntentParam();
            intentParam.setAccount(ivUriUser);
            intentParam.setUrl(ivUriReal);
            intentParam.setPwd(ivUriPwd);

            intentParam.setParkingname(MonitorCenterActivity.mSelectedParkName);
            intentParam.setParkingkey(MonitorCenterActivity.mSelectedParkKey);
            intentParam.setDevicename(mDataBean!=null? mDataBean.getVehName():"");
            // When no lane is stored, the event number falls back to "defVehNum". When the stored
            // lane has an empty vehicle number, it falls back to "aaaa".
            intentParam.setEventno(mDataBean==null? "defVehNum": TextUtils.isEmpty(mDataBean.getVehNumber()) ? "aaaa" : mDataBean.getVehNumber());

            Bundle bundle = new Bundle();
            bundle.putParcelable("key.KEY_INTENT_PARAM", intentParam);
            bundle.putBoolean("key.CALL_VIDEO_ENABLED", true);
            bundle.putString("key.LANE_CTRL_NO",mDataBean!=null? mDataBean.getVehCtrlNo():"");

            // parseInt throws on a null or non-numeric monitor type. The catch below then shows
            // the message and no activity is started.
            bundle.putInt("key.MONITOR_TYPE",Integer.parseInt(resp.getMonitorType()));

            bundle.putInt("key.LANE_CTRL_VIDEO_FROM",0);
            bundle.putString("key.CLOSE_TAG","1"); //关闭按钮
            Intent intent = new Intent(mActivity, LaneMonitorActivity.class);
            intent.putExtras(bundle);

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    /**
     * 打开萤石云设备
     * @param resp
     */
    private void openEzDevice(OpenLaneVideoResp resp) {
        try {
            login(resp.getAppKey(),resp.getAccessToken());

            // Runtime permissions apply only from Android M on; older versions open the player
            // directly.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                mResp = resp;
                CheckPermission checkPermission = new CheckPermission(mActivity);
                // When permissionSet returns true, PermissionActivity is started for a result with
                // STORAGE_PERMISSION_REQUEST_CODE. The player then opens later from activityResult
                // instead of here.
                if (checkPermission.permissionSet(PERMISSION)) {
                    PermissionActivity.startActivityForResult(mActivity, STORAGE_PERMISSION_REQUEST_CODE, "storage", "保存视频封面、截屏、录屏功能需要用到存储权限，请点击开启。", "去开启", "暂不开启", PERMISSION);
                } else {//有权限
                    toPlayerActivity(resp);
                }
            }else {
                toPlayerActivity(resp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    @Override
    public void onFailedResponse(String address, String failedMessage, Object httpTagExtra) {
        LogThread.getInstance().write("onFailedResponse:", address + ", " + failedMessage);
        dismissCircleDialog();
        OkGoHelper.cancelPost(address);

        ToastorUtils.getInstance().showSingletonToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(mActivity, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String inputContent) {
                    mReLoginDialog.cancel();
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    mActivity.finish();
                }

                @Override
                public void onClickRightBtn() {
                }
            });
        }
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }

    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        if (mReLoginDialog != null) {
            mReLoginDialog.cancel();
        }

        super.onDestroy();
    }
}
