/*
 * Lane management screen. It lists every lane of the current park, taken from ParkConfigModel,
 * with entry lanes placed before exit lanes, and shows the same names in a spinner. Tapping a
 * row's open or close button asks for a remark. Confirming the remark shows a progress dialog and
 * posts a gate command through OkGoHelper, with this activity as the listener. The success,
 * failure and re-login callbacks each dismiss that progress dialog and report the outcome with a
 * toast or dialog. Picking a lane in the spinner narrows the list to that single lane.
 */
package com.oblafen.Parking.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.ParkConfigModel;
import com.oblafen.Parking.net.responseMessage.GetVehicleInfoResp;
import com.oblafen.Parking.net.responseMessage.OpenGateResp;
import com.oblafen.Parking.newui.adapter.LaneManageRvAdapter;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.OpenGateRemarkDialog;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.Parking.view.spinner.NiceSpinner;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.ArrayList;
import java.util.List;

public class LaneManageActivity extends BaseActivity implements OkGoHelper.OnRequestListener, AdapterView.OnItemClickListener {


    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvParkName)
    TextView mTvParkName;
    @BindView(R.id.nsLane)
    NiceSpinner mNsLane;
    /**
     * Entry lanes come first, then exit lanes. The spinner names are built in the same order, so a
     * spinner position is also an index into this list.
     */
    List<GetVehicleInfoResp.DataBean> mChannelList = new ArrayList<>();
    private LaneManageRvAdapter mRvAdapter;
    /**
     * Created on the first expired-login callback and then reused for later ones.
     */
    private WarnDialog mReLoginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lane_manage);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTvParkName.setText(NetCacheConfig.parkingName);
        // This activity's own onItemClick receives the spinner selections.
        mNsLane.addOnItemClickListener(this);
        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
        // initRv must run before initData, because initData calls setNewData on mRvAdapter, which
        // initRv creates.
        initRv();
        initData();
    }

    private void initRv() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRvAdapter = new LaneManageRvAdapter(R.layout.item_lane_manage);
        mRecyclerView.setAdapter(mRvAdapter);
        mRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null for a position outside the adapter's data, so the null
                // check guards against that. Child views other than tvOpen and tvClose are
                // ignored.
                final GetVehicleInfoResp.DataBean bean = (GetVehicleInfoResp.DataBean) mRvAdapter.getItem(position);
                if (bean != null) {
                    if (view.getId() == R.id.tvOpen) {
                        showOpenRemarkDialog(bean);
                    } else if (view.getId() == R.id.tvClose) {
                        showCloseRemarkDialog(bean);
                    }
                }
            }
        });
    }


    private void initData() {
        // A null or empty list is skipped. For example, 2 entry lanes and 3 exit lanes give 5
        // rows: indices 0 and 1 are entry lanes, and indices 2 to 4 are exit lanes.
        if (ParkConfigModel.getChannelBeanIn() != null && ParkConfigModel.getChannelBeanIn().size() != 0) {
            mChannelList.addAll(ParkConfigModel.getChannelBeanIn());
        }
        if (ParkConfigModel.getChannelBeanOut() != null && ParkConfigModel.getChannelBeanOut().size() != 0) {
            mChannelList.addAll(ParkConfigModel.getChannelBeanOut());
        }
        mRvAdapter.setNewData(mChannelList);
        List<String> laneNames = new ArrayList<>();
        for (GetVehicleInfoResp.DataBean dataBean : mChannelList) {
            laneNames.add(dataBean.getVehName());
        }
        // When there are no lanes, the spinner gets no data source at all.
        if (laneNames.size() > 0){
            mNsLane.attachDataSource(laneNames);
        }
    }

    /**
     * The bean is captured as final so the confirm callback can read its control number. That
     * number is sent together with the remark the user typed.
     */
    private void showOpenRemarkDialog(final GetVehicleInfoResp.DataBean bean) {
        new OpenGateRemarkDialog.Builder(LaneManageActivity.this)
                .setTitle("开闸备注")
                .setPositiveButton(getString(R.string.btn_ok), new OpenGateRemarkDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String msg) {
                        startLaneManageOpen(bean.getVehCtrlNo(), msg);
                    }
                })
                .show();
    }

    /**
     * Same as the open dialog, except that confirming sends a close command.
     */
    private void showCloseRemarkDialog(final GetVehicleInfoResp.DataBean bean) {
        new OpenGateRemarkDialog.Builder(LaneManageActivity.this)
                .setTitle("关闸备注")
                .setPositiveButton(getString(R.string.btn_ok), new OpenGateRemarkDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String msg) {
                        startLaneManageClose(bean.getVehCtrlNo(), msg);
                    }
                })
                .show();
    }

    /**
     * Open and close both go through postOpenGate and differ only in the endpoint. Both decode the
     * reply as OpenGateResp.DataBean, and whichever callback arrives dismisses the progress dialog
     * shown here.
     */
    private void startLaneManageOpen(String ctrlNo, String remark) {
        showCircleDialog();
        OkGoHelper.postOpenGate(NetCacheConfig.OpenGate, ctrlNo, remark, OpenGateResp.DataBean.class, this);
    }

    private void startLaneManageClose(String ctrlNo, String remark) {
        showCircleDialog();
        OkGoHelper.postOpenGate(NetCacheConfig.CloseGate, ctrlNo, remark, OpenGateResp.DataBean.class, this);
    }


    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // The request for this url is cancelled and the progress dialog closed before the reply is
        // examined. The endpoint is matched by substring, and the OpenGate check runs first.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (url.contains(NetCacheConfig.OpenGate)) {
            // A success toast appears only when the reply has the expected type. Otherwise the
            // dialog simply closes without a message.
            if (respMessage instanceof OpenGateResp.DataBean) {
                ToastorUtils.getInstance().showSingletonToast("开闸成功");
            }
        } else if (url.contains(NetCacheConfig.CloseGate)) {
            if (respMessage instanceof OpenGateResp.DataBean) {
                ToastorUtils.getInstance().showSingletonToast("关闸成功");
            }
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        // The failure is logged with its url, the request cancelled, and the server's message
        // shown as a toast.
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    // Clears the stored login flag, then opens LoginActivity with intentType
                    // "logout" and finishes this screen.
                    PreferencesConfig.setLoginStatus(false);
                    mReLoginDialog.cancel();
                    Intent intent = new Intent(LaneManageActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onClickRightBtn() {

                }
            });
        }
        // Only one button label is given, and the handler for the other button does nothing.
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i from the spinner indexes mChannelList directly. With 2 entry and 3 exit
        // lanes, choosing i = 3 shows only the second exit lane. The full list is replaced by this
        // one-item list.
        List<GetVehicleInfoResp.DataBean> newList = new ArrayList<>();
        newList.add(mChannelList.get(i));
        mRvAdapter.setNewData(newList);
    }
}
