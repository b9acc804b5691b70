/*
 * Shows a two-column grid of the vehicle entries of a chosen park and opens live video for one of
 * them. initData fills the park spinner from the cached parks and loads the first park's entries.
 * A play tap remembers the entry and posts a video request. The video reply, with that entry and
 * the selected park, builds the parameters for the lane monitor screen. Both replies, failures and
 * expired logins arrive through this activity's OkGoHelper listener methods.
 */
package com.oblafen.Parking.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblafen.IntentParam;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.activity.pgliverender.LaneMonitorActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.GetVehicleInfoReq;
import com.oblafen.Parking.net.reqMessage.OpenLaneVideoReq;
import com.oblafen.Parking.net.responseMessage.GetVehicleInfoResp;
import com.oblafen.Parking.net.responseMessage.OpenLaneVideoResp;
import com.oblafen.Parking.newui.adapter.LaneMonitorRvAdapter;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.Parking.view.spinner.NiceSpinner;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.http.resp.ParkBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Camera4GListActivity extends BaseActivity implements OkGoHelper.OnRequestListener {
    private static final String TAG = "Camera4GListActivity";
    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.nsPark)
    NiceSpinner mNsPark;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * These are static, so every instance of this activity shares the current park, and the values
     * remain after the activity finishes. They are set by initData and by each spinner pick.
     */
    public static String mSelectedParkKey;
    public static String mSelectedParkName;
    /**
     * Each grid reply replaces this list, and the same list is handed to the adapter. That is why
     * a click position indexes straight into it.
     */
    public List<GetVehicleInfoResp.DataBean> mLaneList = new ArrayList<>();
    private LaneMonitorRvAdapter mRvAdapter;

    private WarnDialog mReLoginDialog;
    /**
     * Entry whose play button was tapped last. The video reply handler reads its name, vehicle
     * number and control number.
     */
    private GetVehicleInfoResp.DataBean mDataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera4g_list);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
        initRv();
    }

    private void initRv() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRvAdapter = new LaneMonitorRvAdapter(R.layout.item_video_monitor);
        mRecyclerView.setAdapter(mRvAdapter);
        mRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ivPlay:
                        // The tapped entry is stored before posting, because the video reply
                        // handler needs it to fill the device and lane fields.
                        mDataBean = mLaneList.get(position);
                        showCircleDialog();
                        // Asking for OpenLaneVideoResp selects the video branch in
                        // onSuccessResponse.
                        OkGoHelper.postRequestObjectNew(NetCacheConfig.OpenLaneVideo, getOpenLaneVideoReq(mDataBean), OpenLaneVideoResp.class, Camera4GListActivity.this);
                        break;
                }
            }
        });
    }

    /**
     * Park keys are kept by spinner position, so parks with the same name keep their own keys; an
     * empty park cache loads nothing. The first park loads at once.
     */
    private void initData() {
        final List<String> parkNames = new ArrayList<>();
        final List<String> parkKeys = new ArrayList<>();
        for (ParkBean bean : NetCacheConfig.mParkBeans) {
            parkNames.add(bean.getParkName());
            parkKeys.add(bean.getParkKey());
        }
        mNsPark.attachDataSource(parkNames);
        mNsPark.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mSelectedParkName = parkNames.get(position);
                mSelectedParkKey = parkKeys.get(position);
                loadLanes();
            }
        });
        if (parkNames.isEmpty()) {
            return;
        }
        mSelectedParkName = parkNames.get(0);
        mSelectedParkKey = parkKeys.get(0);
        loadLanes();
    }

    private void loadLanes() {
        showCircleDialog();
        // The vehicle entries are expected as a JSON array. The array class selects the list
        // branch in onSuccessResponse.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetVehicleInfo, getVehicleInfo(), GetVehicleInfoResp.DataBean[].class, this);
    }

    /**
     * Builds a type "2" request from the selected park key, the global token and the tapped
     * entry's control number.
     */
    private OpenLaneVideoReq getOpenLaneVideoReq(GetVehicleInfoResp.DataBean dataBean) {
        OpenLaneVideoReq openLaneVideoReq = new OpenLaneVideoReq();
        openLaneVideoReq.setKey(mSelectedParkKey);
        openLaneVideoReq.setToken(NetCacheConfig.token);
        openLaneVideoReq.setType("2");
        openLaneVideoReq.setVlCtrNo(dataBean.getVehCtrlNo());
        return openLaneVideoReq;
    }

    public GetVehicleInfoReq getVehicleInfo() {
        GetVehicleInfoReq getVehicleInfoReq = new GetVehicleInfoReq();
        getVehicleInfoReq.setKey(mSelectedParkKey);
        getVehicleInfoReq.setToken(NetCacheConfig.token);
        // The request text is logged before it is posted.
        LogThread.getInstance().write("", getVehicleInfoReq.toString());
        return getVehicleInfoReq;
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (respMessage instanceof GetVehicleInfoResp.DataBean[]) {
            GetVehicleInfoResp.DataBean[] datas = (GetVehicleInfoResp.DataBean[]) respMessage;
            // The reply array is wrapped, not copied, and shared with the adapter. The item drawn
            // at position p is therefore the one a click at p reads.
            mLaneList = Arrays.asList(datas);
            mRvAdapter.setNewData(mLaneList);
        } else if (respMessage instanceof OpenLaneVideoResp) {
            OpenLaneVideoResp resp = (OpenLaneVideoResp) respMessage;
            // The reply's user, password and server address become the account, password and url
            // of the monitor screen's parameters.
            String user = resp.getsUser();
            String pass = resp.getsPass();
            String addr = resp.getsSvrAddr();
            Log.e(TAG, "onSuccessResponse: " + resp.toString());
            IntentParam intentParam = new IntentParam();
            intentParam.setAccount(user);
            intentParam.setUrl(addr);
            intentParam.setPwd(pass);
            intentParam.setParkingname(mSelectedParkName);
            intentParam.setParkingkey(mSelectedParkKey);
            // The device name falls back to an empty string when no entry has been tapped.
            intentParam.setDevicename(mDataBean != null ? mDataBean.getVehName() : "");
            // The event number is the tapped entry's vehicle number. With no entry it is the
            // literal "defVehNum". An empty vehicle number becomes the literal "aaaa".
            String vehNum = mDataBean != null ? mDataBean.getVehNumber() : "defVehNum";
            intentParam.setEventno(TextUtils.isEmpty(vehNum) ? "aaaa" : vehNum);

            Bundle intentBundle = new Bundle();
            intentBundle.putParcelable("key.KEY_INTENT_PARAM", intentParam);
            intentBundle.putBoolean("key.CALL_VIDEO_ENABLED", true);
            // The control number is sent separately so the monitor screen gets the lane without
            // unpacking the parameters. It is empty when no entry was tapped.
            intentBundle.putString("key.LANE_CTRL_NO", mDataBean != null ? mDataBean.getVehCtrlNo() : "");
            // The reply's monitor type must be a decimal integer string, because Integer.parseInt
            // throws NumberFormatException otherwise. The video source is always given as 1.
            intentBundle.putInt("key.MONITOR_TYPE", Integer.parseInt(resp.getMonitorType()));
            intentBundle.putInt("key.LANE_CTRL_VIDEO_FROM", 1);
            Intent intent = new Intent(Camera4GListActivity.this, LaneMonitorActivity.class);
            intent.putExtras(intentBundle);
            startActivity(intent);
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        // The url and message are logged, the dialog closed and the post cancelled, then the
        // server's message is shown as a single toast.
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        dismissCircleDialog();
        OkGoHelper.cancelPost(url);
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        // The progress dialog is closed first so it does not sit over the re-login dialog.
        dismissCircleDialog();
        if (null == mReLoginDialog) {
            // The dialog is created once and reused. Its left button clears the login status,
            // opens the login screen with intentType "logout" and finishes this activity.
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {

                @Override
                public void onClickRightBtn() {
                }

                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    mReLoginDialog.cancel();
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(Camera4GListActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    finish();
                }
            });
        }
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are closed here so neither stays attached to a destroyed activity.
        dismissCircleDialog();
        if (mReLoginDialog != null) {
            mReLoginDialog.cancel();
        }
    }
}
