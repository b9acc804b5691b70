/*
 * Monitor screen with a park spinner and a single-tab ViewPager. Choosing a park, or the automatic
 * choice of the first park on start, stores the park key in a static field. It then requests that
 * park's lanes through OkGoHelper, with this activity as the listener. A successful reply replaces
 * the static lane list and posts an RxMonitorLaneUpdate on RxBus carrying the selected tab index,
 * so subscribers can reread the list. Activity results are also forwarded over RxBus. Because the
 * selection and the lane list are static, they outlive this activity instance and can be read from
 * other classes.
 */
package com.oblafen.Parking.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.RxBus;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.GetVehicleInfoReq;
import com.oblafen.Parking.net.responseMessage.GetVehicleInfoResp;
import com.oblafen.Parking.net.websocket.rxBean.RxActivityResult;
import com.oblafen.Parking.net.websocket.rxBean.RxMonitorLaneUpdate;
import com.oblafen.Parking.newui.adapter.VideoMonitorVpAdapter;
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

public class MonitorCenterActivity extends BaseActivity implements OkGoHelper.OnRequestListener {


    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.nsPark)
    NiceSpinner mNsPark;
    /**
     * Static, so these values persist across instances of this activity. They are set by the
     * spinner listener, and for the key also by initData.
     */
    public static String mSelectedParkKey;
    public static String mSelectedParkName;
    private WarnDialog mReLoginDialog;
    /**
     * Starts as an empty ArrayList. Each successful reply replaces it with a fixed-size
     * Arrays.asList view, so adding or removing items after that throws
     * UnsupportedOperationException.
     */
    public static List<GetVehicleInfoResp.DataBean> mLaneList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_center);
        ButterKnife.bind(this);
        // initView sets up the tab layout before initData starts the first lane request, which
        // later reads the selected tab position.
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
        initTabLayout();
    }

    private void initData() {
        final List<String> parkNames = new ArrayList<>();
        final List<String> parkKeys = new ArrayList<>();
        // Park keys are kept by spinner position, so two parks with the same name keep their own
        // keys.
        for (ParkBean bean : NetCacheConfig.mParkBeans) {
            parkNames.add(bean.getParkName());
            parkKeys.add(bean.getParkKey());
        }
        mNsPark.attachDataSource(parkNames);
        mNsPark.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Both lists were filled in the same loop, so index i gives the matching name and
                // key.
                mSelectedParkName = parkNames.get(i);
                mSelectedParkKey = parkKeys.get(i);
                loadLanes();
            }
        });
        // The first park is preselected. If mParkBeans is empty, nothing is loaded.
        // mSelectedParkName is not set on this path.
        if (!parkKeys.isEmpty()) {
            mSelectedParkKey = parkKeys.get(0);
            loadLanes();
        }
    }

    private void loadLanes() {
        showCircleDialog();
        // The request uses whatever mSelectedParkKey holds at this moment, and the reply is
        // decoded as an array of lanes.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetVehicleInfo, getVehicleInfo(), GetVehicleInfoResp.DataBean[].class, this);
    }

    private void initTabLayout() {
        List<String> titles = new ArrayList<>();
        // Only one title is added, so the pager shows a single tab.
        titles.add(getString(R.string.str_envir_monitor));
        VideoMonitorVpAdapter adapter = new VideoMonitorVpAdapter(getSupportFragmentManager(), titles);
        mViewPager.setAdapter(adapter);
        mTablayout.setupWithViewPager(mViewPager);
    }

    /**
     * Builds the lane request from the static park key and the cached token. The key is still null
     * if no park has been selected yet.
     */
    public GetVehicleInfoReq getVehicleInfo() {
        GetVehicleInfoReq getVehicleInfoReq = new GetVehicleInfoReq();
        getVehicleInfoReq.setKey(mSelectedParkKey);
        getVehicleInfoReq.setToken(NetCacheConfig.token);
        LogThread.getInstance().write("", getVehicleInfoReq.toString());
        return getVehicleInfoReq;
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (respMessage instanceof GetVehicleInfoResp.DataBean[]) {
            GetVehicleInfoResp.DataBean[] datas = (GetVehicleInfoResp.DataBean[]) respMessage;
            // For example, a reply with 3 lanes gives a 3-element list backed by that array.
            mLaneList = Arrays.asList(datas);
            // With the single tab, the posted position is 0 once the tab is selected.
            RxBus.get().post(new RxMonitorLaneUpdate(mTablayout.getSelectedTabPosition()));
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        dismissCircleDialog();
        OkGoHelper.cancelPost(url);
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(MonitorCenterActivity.this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    // Cancels the dialog, clears the stored login flag, then opens LoginActivity
                    // with intentType "logout" and finishes this screen.
                    mReLoginDialog.cancel();
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(MonitorCenterActivity.this, LoginActivity.class);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the request and result codes are broadcast; the returned Intent data is not passed
        // on.
        RxBus.get().post(new RxActivityResult(requestCode, resultCode));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog and the re-login dialog so neither outlives the activity's
        // window.
        dismissCircleDialog();
        if (mReLoginDialog != null) {
            mReLoginDialog.cancel();
        }
    }
}
