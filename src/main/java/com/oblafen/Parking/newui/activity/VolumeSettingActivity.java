/*
 * Lets the user read and change the voice volume settings of one lane's camera in a chosen park.
 * Choosing a park loads that park's lanes. The first lane, or a lane the user picks, triggers a
 * fetch of its current camera parameters, which fill two seek bars and a start and end hour.
 * Saving sends those parameters back, built on the last fetched response. All requests report to
 * this activity as a single listener, and onSuccessResponse tells them apart by the type of the
 * response object. A progress dialog is shown for each request and dismissed on any result.
 */
package com.oblafen.Parking.newui.activity;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.CamParamSettingReq;
import com.oblafen.Parking.net.reqMessage.GetVehicleInfoReq;
import com.oblafen.Parking.net.responseMessage.CamParamSettingResp;
import com.oblafen.Parking.net.responseMessage.GetVehicleInfoResp;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.Parking.view.spinner.NiceSpinner;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.http.resp.ParkBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * @Description 音量设置
 */

public class VolumeSettingActivity extends BaseActivity implements OkGoHelper.OnRequestListener {

    private static final String TAG = "VolumeSettingActivity";
    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.nsLane)
    NiceSpinner mNsLane;
    @BindView(R.id.seekVoice)
    SeekBar mSeekVoice;
    @BindView(R.id.seekOtherTimeVoice)
    SeekBar mSeekOtherTimeVoice;
    @BindView(R.id.tvCustomTime)
    TextView mTvCustomTime;
    @BindView(R.id.tvStartTime)
    TextView mTvStartTime;
    @BindView(R.id.tvMiddle)
    TextView mTvMiddle;
    @BindView(R.id.tvEndTime)
    TextView mTvEndTime;
    @BindView(R.id.btnSave)
    Button mBtnSave;
    @BindView(R.id.nsPark)
    NiceSpinner mNsPark;

    /**
     * These fields are static, so the selected park outlives this screen and can be read by other
     * classes. The key is what every request below sends.
     */
    public static String mSelectedParkName;
    public static String mSelectedParkKey;
    private WarnDialog mReLoginDialog;

    /**
     * Lanes of the current park, in the same order as the names shown in mNsLane, so a spinner
     * position indexes into this list.
     */
    private List<GetVehicleInfoResp.DataBean> mLaneList = new ArrayList<>();
    /**
     * The lane whose camera is read or written. It is null after a park with no lanes is loaded.
     */
    private String mSelectedVehCtrlNo;

    /**
     * The last camera parameters fetched for the selected lane. It is cleared whenever a new park
     * or lane is loaded, so a save cannot be built from another lane's values.
     */
    private CamParamSettingResp mCamParamSettingResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume_setting);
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
    }

    private void initData() {
        final List<String> parkNames = new ArrayList<>();
        final List<String> parkKeys = new ArrayList<>();
        // Iterates the park list cached in NetCacheConfig: the spinner shows names, while requests
        // use keys.
        for (ParkBean bean : NetCacheConfig.mParkBeans) {
            parkNames.add(bean.getParkName());
            // Keys are kept by position, so parks with the same name keep their own keys.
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
        // Nothing is loaded when NetCacheConfig.mParkBeans is empty. mSelectedParkName is not set
        // here, only in the click listener.
        if (!parkKeys.isEmpty()) {
            // The first park is loaded without a click, so its lanes appear as soon as the screen
            // opens.
            mSelectedParkKey = parkKeys.get(0);
            loadLanes();
        }

        mNsLane.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner can still show entries from a previous park when mLaneList is
                // shorter, so positions out of range are ignored.
                if (i >= mLaneList.size()) {
                    return;
                }
                GetVehicleInfoResp.DataBean dataBean = mLaneList.get(i);
                mSelectedVehCtrlNo = dataBean.getVehCtrlNo();
                getCamParams();
            }
        });
    }

    /**
     * One handler serves three views: each time field opens an hour picker that writes back to it,
     * and the button starts a save.
     */
    @OnClick({R.id.btnSave, R.id.tvEndTime, R.id.tvStartTime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                toSaveParams();
                break;
            case R.id.tvEndTime:
                showTimePickerDialog(mTvEndTime);
                break;
            case R.id.tvStartTime:
                showTimePickerDialog(mTvStartTime);
                break;
        }
    }

    private void showTimePickerDialog(final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the current time in 24-hour mode. For example, picking 7:45 writes
        // "07:00".
        TimePickerDialog pickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            @SuppressLint("DefaultLocale")
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                // Only whole hours are used; minutes are ignored
                String time = String.format("%02d:00", hourOfDay);
                if (textView != null) {
                    textView.setText(time);
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        pickerDialog.show();
    }

    /**
     * Set when a save starts and cleared when a request fails. While set, a CamParamSettingResp is
     * treated as a save result and closes the screen.
     */
    private boolean mClickSave = false;

    /**
     * A save needs fetched parameters, because the request takes every other camera setting from
     * mCamParamSettingResp.
     */
    private void toSaveParams() {
        if (mCamParamSettingResp == null) {
            showToast("参数未获取，无法保存");
            return;
        }
        mClickSave = true;
        showCircleDialog();
        // The reply is handled in onSuccessResponse by the same CamParamSettingResp branch that
        // handles a fetch.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.CommonData, getSaveCamParamSettingReq(), CamParamSettingResp.class, this);
    }

    private void getCamParams() {
        // The controls are zeroed first so the old lane's values are not shown while the new
        // parameters load. This also leaves the time fields in the "HH:00" form that a save
        // parses.
        setDefaultValue();
        mCamParamSettingResp = null;
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.CommonData, getCamParamSettingReq(), CamParamSettingResp.class, this);
    }

    private void loadLanes() {
        // Any stored parameters belong to the old park, so saving is blocked until the new park's
        // lanes and parameters arrive.
        mCamParamSettingResp = null;
        showCircleDialog();
        // The response is expected as an array of lane records.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetVehicleInfo, getVehicleInfo(), GetVehicleInfoResp.DataBean[].class, this);
    }

    /**
     * Builds the lane query for the selected park key and writes it to the log before it is sent.
     */
    public GetVehicleInfoReq getVehicleInfo() {
        GetVehicleInfoReq getVehicleInfoReq = new GetVehicleInfoReq();
        getVehicleInfoReq.setKey(mSelectedParkKey);
        getVehicleInfoReq.setToken(NetCacheConfig.token);
        LogThread.getInstance().write("", getVehicleInfoReq.toString());
        return getVehicleInfoReq;
    }

    /**
     * Read request: only key, token and lane are filled, with the action GetBasicParams.
     */
    private CamParamSettingReq getCamParamSettingReq() {
        CamParamSettingReq camParamSettingReq = new CamParamSettingReq();
        camParamSettingReq.setKey(mSelectedParkKey);
        camParamSettingReq.setToken(NetCacheConfig.token);
        camParamSettingReq.setVlCtrNo(mSelectedVehCtrlNo);

        CamParamSettingReq.DataJsonBean dataJsonBean = new CamParamSettingReq.DataJsonBean();
        dataJsonBean.setKey(mSelectedParkKey);
        dataJsonBean.setVlCtrNo(mSelectedVehCtrlNo);
        dataJsonBean.setVersion("v1.7");
        dataJsonBean.setActionName("GetBasicParams");
        camParamSettingReq.setDataJson(dataJsonBean);
        return camParamSettingReq;
    }

    /**
     * Write request: it starts from the fetched parameters and overrides the key, the lane, the
     * action SetBasicParams and the four volume values taken from the screen.
     */
    private CamParamSettingReq getSaveCamParamSettingReq() {
        CamParamSettingReq camParamSettingReq = new CamParamSettingReq();
        camParamSettingReq.setKey(mSelectedParkKey);
        camParamSettingReq.setToken(NetCacheConfig.token);
        camParamSettingReq.setVlCtrNo(mSelectedVehCtrlNo);

        CamParamSettingReq.DataJsonBean dataJsonBean = new CamParamSettingReq.DataJsonBean(mCamParamSettingResp);
        dataJsonBean.setKey(mSelectedParkKey);
        dataJsonBean.setVlCtrNo(mSelectedVehCtrlNo);
        dataJsonBean.setVersion("v1.7");
        dataJsonBean.setActionName("SetBasicParams");
        // Hours are read back from the "HH:00" text. For example, "07:00" splits to "07", which
        // parses to 7.
        dataJsonBean.setStartTimeVolume(Integer.parseInt(mTvStartTime.getText().toString().trim().split(":")[0]));
        dataJsonBean.setEndTimeVolume(Integer.parseInt(mTvEndTime.getText().toString().trim().split(":")[0]));
        // Volumes are sent as the raw seek bar progress values.
        dataJsonBean.setVolume(mSeekVoice.getProgress());
        dataJsonBean.setOtherVolume(mSeekOtherTimeVoice.getProgress());
        camParamSettingReq.setDataJson(dataJsonBean);

        return camParamSettingReq;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onSuccessResponse(String url, Object respMessage, Object param) {

        // The request for this url is cancelled before handling, and the progress dialog is closed
        // on every success.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (respMessage instanceof GetVehicleInfoResp.DataBean[]) {
            GetVehicleInfoResp.DataBean[] datas = (GetVehicleInfoResp.DataBean[]) respMessage;
            // Arrays.asList gives a fixed-size list backed by the response array, so mLaneList
            // must not be added to or removed from.
            mLaneList = Arrays.asList(datas);
            List<String> list = new ArrayList<>();
            for (GetVehicleInfoResp.DataBean data : datas) {
                list.add(data.getVehName());
            }
            // With an empty lane list, the spinner keeps its old entries, so the lane selection is
            // cleared instead.
            if (!list.isEmpty()) {
                mNsLane.attachDataSource(list);
                // The first lane is selected automatically and its parameters are fetched,
                // chaining a second request after the lane list.
                mSelectedVehCtrlNo = mLaneList.get(0).getVehCtrlNo();
                getCamParams();
            } else {
                mSelectedVehCtrlNo = null;
            }
        } else if (respMessage instanceof CamParamSettingResp) {
            // The response is stored even when getData() is null, which still allows a save; in
            // that case the controls are left as they are.
            mCamParamSettingResp = (CamParamSettingResp) respMessage;
            if (mCamParamSettingResp.getData() != null) {
                mSeekVoice.setProgress(mCamParamSettingResp.getData().getVolume());
                mSeekOtherTimeVoice.setProgress(mCamParamSettingResp.getData().getOtherVolume());
                // Hours come back as integers and are shown in the same "HH:00" form the picker
                // writes. For example, 22 becomes "22:00".
                mTvStartTime.setText(String.format("%02d:00", mCamParamSettingResp.getData().getStartTimeVolume()));
                mTvEndTime.setText(String.format("%02d:00", mCamParamSettingResp.getData().getEndTimeVolume()));
            }
            // A save's reply is also a CamParamSettingResp, so only this flag separates it from a
            // plain fetch.
            if (mClickSave) {
                showToast("设置成功");
                finish();
            }
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        // Every failed request, whether fetch or save, ends here. Clearing mClickSave means a
        // failed save leaves the screen open, and the next successful fetch is not taken for a
        // save result.
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        dismissCircleDialog();
        mClickSave = false;
        OkGoHelper.cancelPost(url);
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        // The dialog is created once and reused if the session expires again.
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String strParkOrderNo) {
                    mReLoginDialog.cancel();
                    // Login status is cleared before LoginActivity opens with intentType "logout",
                    // and then this screen is finished.
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(VolumeSettingActivity.this, LoginActivity.class);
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
     * Zero volume and hour 0 are shown until a fetched response overwrites them.
     */
    private void setDefaultValue() {
        mSeekVoice.setProgress(0);
        mSeekOtherTimeVoice.setProgress(0);
        mTvStartTime.setText("00:00");
        mTvEndTime.setText("00:00");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are closed so neither stays open over an activity that has been destroyed.
        dismissCircleDialog();
        if (mReLoginDialog != null) {
            mReLoginDialog.cancel();
        }
    }
}
