/*
 * Lets the user pick a lane and send an open-gate or close-gate command for it. initView fills the
 * spinner with entry channel names followed by exit channel names and selects the saved entry
 * channel. A button tap maps the shown name to a channel number through ParkConfigModel and posts
 * the request with this fragment as the callback. Replies show the server message, failures show
 * the error text, and an expired login opens a dialog that logs out to the login screen.
 */
package com.oblafen.Parking.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.activity.MainActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.ParkConfigModel;
import com.oblafen.Parking.net.responseMessage.OpenGateResp;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.Parking.view.spinner.NiceSpinner;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.ArrayList;
import java.util.List;

public class LaneManagementFragment extends BaseFragment implements View.OnClickListener, OkGoHelper.OnRequestListener {
    private MainActivity mActivity;
    private NiceSpinner nsLaneManagement;
    private Button btnLaneManagementOpen;
    private Button btnLaneManagementClose;
    private WarnDialog mReLoginDialog;

    @Override
    protected void initView(View inflate) {
        mActivity = (MainActivity) getActivity();

        HeaderView headerView = inflate.findViewById(R.id.headerView);
        headerView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                mActivity.openDrawer();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
        nsLaneManagement = (NiceSpinner) inflate.findViewById(R.id.nsLaneManagement);
        btnLaneManagementOpen = (Button) inflate.findViewById(R.id.btnLaneManagementOpen);
        btnLaneManagementClose = (Button) inflate.findViewById(R.id.btnLaneManagementClose);
        btnLaneManagementOpen.setOnClickListener(this);
        btnLaneManagementClose.setOnClickListener(this);


        // Entry names come first, then exit names; a null or empty source list is skipped.
        List<String> channelNameList = new ArrayList<>();

        if (ParkConfigModel.getChannelNameListIn() != null && ParkConfigModel.getChannelNameListIn().size() != 0) {
            channelNameList.addAll(ParkConfigModel.getChannelNameListIn());
        }

        if (ParkConfigModel.getChannelNameListOut() != null && ParkConfigModel.getChannelNameListOut().size() != 0) {
            channelNameList.addAll(ParkConfigModel.getChannelNameListOut());
        }

        setCarChannel(nsLaneManagement, channelNameList);
    }

    @Override
    protected int getLayoutResouceId() {
        return R.layout.lane_manage_fragment;
    }

    public void dismissKeyViewWhenBack() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLaneManagementClose:
                startLaneManageClose();
                break;
            case R.id.btnLaneManagementOpen:
                startLaneManageOpen();
                break;
            default:
                break;
        }
    }

    private void startLaneManageOpen() {
        showCircleDialog();
        // The trimmed spinner text is looked up as a channel name to get the number sent to the
        // server.
        String channelNo = ParkConfigModel.getChannelNo(nsLaneManagement.getText().toString().trim());
        OkGoHelper.postOpenGate(NetCacheConfig.OpenGate, channelNo, "", OpenGateResp.class, this);
    }

    private void startLaneManageClose() {
        showCircleDialog();
        String channelNo = ParkConfigModel.getChannelNo(nsLaneManagement.getText().toString().trim());
        // Closing uses the same call and response type as opening; only the endpoint differs.
        OkGoHelper.postOpenGate(NetCacheConfig.CloseGate, channelNo, "", OpenGateResp.class, this);
    }

    //设置通道列表并选中已保存的入口通道
    public void setCarChannel(NiceSpinner niceSpinner, List<String> channelInNameList) {
        LogThread.getInstance().write("setCarChannel", "start");
        niceSpinner.attachDataSource(channelInNameList);
        String inChannelName = PreferencesConfig.getInChannelName().trim();
        LogThread.getInstance().write("setCarChannel", "inChannelName:" + inChannelName);
        if (TextUtils.isEmpty(inChannelName)) {
            return;
        }

        for (int i = 0; channelInNameList != null && i < channelInNameList.size(); i++) {
            if (channelInNameList.get(i).equals(inChannelName)) {
                niceSpinner.setSelectedIndex(i);
                return;
            }
        }
    }

    @Override
    public void onSuccessResponse(String tag, Object resObj, Object reqObj) {
        OkGoHelper.cancelPost(tag);
        dismissCircleDialog();
        // The endpoint is told from the tag; both branches only show the message from the
        // response.
        if (tag.contains(NetCacheConfig.OpenGate)) {
            if (resObj instanceof OpenGateResp) {
                OpenGateResp gateResp = (OpenGateResp) resObj;
                ToastorUtils.getInstance().showSingletonToast(gateResp.getMsg());
            }
        } else if (tag.contains(NetCacheConfig.CloseGate)) {
            if (resObj instanceof OpenGateResp) {
                OpenGateResp gateResp = (OpenGateResp) resObj;
                ToastorUtils.getInstance().showSingletonToast(gateResp.getMsg());
            }
        }
    }

    @Override
    public void onFailedResponse(String tag, String errorMsg, Object reqObj) {
        LogThread.getInstance().write("onFailedResponse:", tag + ", " + errorMsg);
        OkGoHelper.cancelPost(tag);
        dismissCircleDialog();
        // A failure only ends the progress dialog and shows the error, since there is no list to
        // restore.
        ToastorUtils.getInstance().showSingletonToast(errorMsg);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        // Built once and reused. Confirming clears the login status, opens LoginActivity as a
        // logout and finishes the main activity.
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(mActivity, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String orderNo) {
                    PreferencesConfig.setLoginStatus(false);
                    mReLoginDialog.cancel();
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
}
