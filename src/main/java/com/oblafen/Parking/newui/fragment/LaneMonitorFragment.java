/*
 * Shows the parking lanes as a two-column grid and opens a live video screen for the lane the user
 * picks. Whenever an RxMonitorLaneUpdate event arrives on the main thread, the grid is refilled
 * from MonitorCenterActivity.mLaneList. Tapping a lane's play button remembers that lane in
 * mDataBean, shows a progress dialog and posts an OpenLaneVideo request with this fragment as the
 * listener. A successful OpenLaneVideoResp is turned into an IntentParam plus bundle extras for
 * LaneMonitorActivity. A failure shows a toast, and an expired session prompts a dialog that
 * clears the login flag and returns to LoginActivity. RxBus registration happens in initView and
 * is undone in onDestroy.
 */
package com.oblafen.Parking.newui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.oblafen.IntentParam;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.activity.pgliverender.LaneMonitorActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.OpenLaneVideoReq;
import com.oblafen.Parking.net.responseMessage.GetVehicleInfoResp;
import com.oblafen.Parking.net.responseMessage.OpenLaneVideoResp;
import com.oblafen.Parking.net.websocket.rxBean.RxMonitorLaneUpdate;
import com.oblafen.Parking.newui.activity.MonitorCenterActivity;
import com.oblafen.Parking.newui.adapter.LaneMonitorRvAdapter;
import com.oblafen.Parking.newui.base.BaseFragment;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.ArrayList;
import java.util.List;

public class LaneMonitorFragment extends BaseFragment implements OkGoHelper.OnRequestListener {

    private static final String TAG = "LaneMonitorFragment";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private LaneMonitorRvAdapter mRvAdapter;
    /**
     * The adapter receives this same list instance through setNewData, so the grid follows
     * in-place changes to it once notifyDataSetChanged is called.
     */
    private List<GetVehicleInfoResp.DataBean> mList = new ArrayList<>();
    private WarnDialog mReLoginDialog;
    /**
     * Holds the lane whose play button was tapped last; onSuccessResponse reads it later to fill
     * in the lane's name, number and controller number.
     */
    private GetVehicleInfoResp.DataBean mDataBean;

    public static LaneMonitorFragment newInstance() {
        return new LaneMonitorFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lane_monitor;
    }

    @Override
    protected void initView() {
        // The fragment must be registered before lanesUpdate can receive events, and the matching
        // unregister is in onDestroy.
        RxBus.get().register(this);
        initRv();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void lanesUpdate(RxMonitorLaneUpdate rxMonitorLaneUpdate) {
        // Clearing and refilling the list, rather than replacing it, keeps the instance the
        // adapter already holds, so no new setNewData call is needed.
        mList.clear();
        mList.addAll(MonitorCenterActivity.mLaneList);
        mRvAdapter.notifyDataSetChanged();
    }

    private void initRv() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRvAdapter = new LaneMonitorRvAdapter(R.layout.item_video_monitor);
        mRecyclerView.setAdapter(mRvAdapter);
        mRvAdapter.setNewData(mList);
        mRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on the play icon start a request; clicks on other child views in the
                // item are ignored.
                if (view.getId() == R.id.ivPlay) {
                    // The adapter's position is used directly as an index into mList, which is
                    // also the adapter's data list.
                    mDataBean = mList.get(position);
                    showCircleDialog();
                    OkGoHelper.postRequestObjectNew(NetCacheConfig.OpenLaneVideo,
                            getOpenLaneVideoReq(mDataBean), OpenLaneVideoResp.class, LaneMonitorFragment.this);
                }
            }
        });
    }

    private OpenLaneVideoReq getOpenLaneVideoReq(GetVehicleInfoResp.DataBean dataBean) {
        OpenLaneVideoReq openLaneVideoReq = new OpenLaneVideoReq();
        // The park key comes from the activity's shared static selection, and the token comes from
        // NetCacheConfig.
        openLaneVideoReq.setKey(MonitorCenterActivity.mSelectedParkKey);
        openLaneVideoReq.setToken(NetCacheConfig.token);
        openLaneVideoReq.setType("2");
        openLaneVideoReq.setVlCtrNo(dataBean.getVehCtrlNo());
        return openLaneVideoReq;
    }

    @Override
    public void onSuccessResponse(String requestTag, Object respmessage, Object reqObj) {
        // The request tag is cancelled on both success and failure, so each tap leaves no pending
        // post behind.
        OkGoHelper.cancelPost(requestTag);
        dismissCircleDialog();
        // Any other response type only dismisses the progress dialog and does not open the video
        // screen.
        if (respmessage instanceof OpenLaneVideoResp) {
            OpenLaneVideoResp resp = (OpenLaneVideoResp) respmessage;
            String user, pass, addr;
            user = resp.getsUser();
            pass = resp.getsPass();
            addr = resp.getsSvrAddr();
            Log.e(TAG, "onSuccessResponse: " + resp.toString());

            IntentParam param = new IntentParam();
            param.setAccount(user);
            param.setUrl(addr);
            param.setPwd(pass);
            param.setParkingname(MonitorCenterActivity.mSelectedParkName);
            param.setParkingkey(MonitorCenterActivity.mSelectedParkKey);
            param.setDevicename(mDataBean != null ? mDataBean.getVehName() : "");
            // Fallback chain for the event number: if mDataBean is null, it stays "defVehNum"; if
            // getVehNumber returns null or an empty string, TextUtils.isEmpty sends "aaaa"
            // instead.
            String mData = "defVehNum";
            if (mDataBean != null) {
                mData = mDataBean.getVehNumber();
            }
            param.setEventno(TextUtils.isEmpty(mData) ? "aaaa" : mData);
            //如果为null ，则提供默认车牌号码

            Bundle bundle = new Bundle();
            bundle.putParcelable("key.KEY_INTENT_PARAM", param);
            bundle.putBoolean("key.CALL_VIDEO_ENABLED", true);
            bundle.putString("key.LANE_CTRL_NO", mDataBean != null ? mDataBean.getVehCtrlNo() : "");
            // parseInt throws NumberFormatException if the response's monitor type is null or not
            // numeric, and in that case the activity is not started.
            bundle.putInt("key.MONITOR_TYPE", Integer.parseInt(resp.getMonitorType()));
            bundle.putInt("key.LANE_CTRL_VIDEO_FROM", 0);
            bundle.putString("key.CLOSE_TAG", "2");

            Intent intent = new Intent(mActivity, LaneMonitorActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onFailedResponse(String requestTag, String failedMessage, Object reqObj) {
        // The failure is written through LogThread before the toast, so it is recorded even though
        // the user only sees the message text.
        LogThread.getInstance().write("onFailedResponse:", requestTag + ", " + failedMessage);
        dismissCircleDialog();
        OkGoHelper.cancelPost(requestTag);
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        // The dialog is built once on the first expired session and then reused by later calls,
        // which only call show again.
        if (null == mReLoginDialog) {
            mReLoginDialog = new WarnDialog(mActivity, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String data) {
                    mReLoginDialog.cancel();
                    // The login flag is cleared before LoginActivity opens, and the hosting
                    // activity is then finished so going back does not return to the monitor
                    // screen.
                    PreferencesConfig.setLoginStatus(false);//设置标志位，表示未登录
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
        // Unregistering stops the bus from delivering lane updates to this destroyed fragment and
        // its adapter; the dialog is cancelled so that its window does not outlive the fragment.
        RxBus.get().unregister(this);
        if (mReLoginDialog != null) {
            mReLoginDialog.cancel();
        }
        super.onDestroy();
    }
}
