/*
 * Lets the user read and change a lane camera's basic settings: brightness, LED on and off hours,
 * recognition distance, fan, light mode and advert text. Park names come from the cached
 * NetCacheConfig.mParkBeans. Picking a park (the first one at start) requests its lanes, the first
 * lane returned is selected automatically, and each lane choice fetches that lane's parameters
 * with the GetBasicParams action and fills the controls. Save sends a SetBasicParams request
 * seeded from the last fetched reply plus the current control values. All three requests report to
 * this activity through one listener, which tells them apart by response type and by the
 * mClickSave flag.
 */
package com.oblafen.Parking.newui.activity;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class CameraParamActivity extends BaseActivity implements
        OkGoHelper.OnRequestListener {

    /**
     * These are static, so the chosen park outlives this instance. At start only the key is set;
     * the name is filled in on the first spinner pick.
     */
    public static String mSelectedParkName;
    public static String mSelectedParkKey;
    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.nsPark)
    NiceSpinner mNsPark;
    @BindView(R.id.nsLane)
    NiceSpinner mNsLane;
    @BindView(R.id.seekLightness)
    SeekBar mSeekLightness;
    @BindView(R.id.seekMachineLightness)
    SeekBar mSeekMachineLightness;
    @BindView(R.id.tvStartTime)
    TextView mTvStartTime;
    @BindView(R.id.tvMiddle)
    TextView mTvMiddle;
    @BindView(R.id.tvEndTime)
    TextView mTvEndTime;
    @BindView(R.id.rbtnDistance1)
    RadioButton mRbtnDistance1;
    @BindView(R.id.rbtnDistance2)
    RadioButton mRbtnDistance2;
    @BindView(R.id.rgTriggerType)
    RadioGroup mRgTriggerType;
    @BindView(R.id.swCameraFanControl)
    SwitchCompat mSwCameraFanControl;
    @BindView(R.id.rbtnLightControl1)
    RadioButton mRbtnLightControl1;
    @BindView(R.id.rbtnLightControl2)
    RadioButton mRbtnLightControl2;
    @BindView(R.id.rgLightControl)
    RadioGroup mRgLightControl;
    @BindView(R.id.tvCustomTime)
    TextView mTvCustomTime;
    @BindView(R.id.rbtnLightControl3)
    RadioButton mRbtnLightControl3;
    @BindView(R.id.etAdContent)
    EditText mEtAdContent;
    @BindView(R.id.btnSave)
    Button mBtnSave;
    /**
     * Controller number of the lane whose parameters are shown. It is sent in both the read
     * request and the save request.
     */
    private String mSelectedVehCtrlNo;
    /**
     * Holds the last parameter reply, so the save request can be built on top of it. It is
     * cleared when another park or lane is read, and a save waits for it.
     */
    private CamParamSettingResp mCamParamSettingResp;
    /**
     * Lanes are kept in the same order as the lane spinner entries, so a spinner position indexes
     * straight into this list.
     */
    private List<GetVehicleInfoResp.DataBean> mLaneList = new ArrayList<>();
    private WarnDialog mReLoginDialog;
    /**
     * Set on Save, cleared when a request fails or a lane read starts. A parameter reply that
     * arrives while it is true is treated as the save result, which shows a success toast and
     * closes the screen.
     */
    private boolean mClickSave = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_camera_param);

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

        // Park keys are kept by spinner position, so two parks with the same name keep their own
        // keys.
        List<String> parkNames = new ArrayList<>();
        List<String> parkKeys = new ArrayList<>();
        for (ParkBean bean : NetCacheConfig.mParkBeans) {
            parkNames.add(bean.getParkName());
            parkKeys.add(bean.getParkKey());
        }

        mNsPark.attachDataSource(parkNames);

        mNsPark.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectedParkName = parkNames.get(position);
                mSelectedParkKey = parkKeys.get(position);
                loadLanes();
            }
        });

        // Lanes for the first park load right away, without waiting for a pick. With no cached
        // park nothing is loaded.
        if (!parkKeys.isEmpty()) {
            mSelectedParkKey = parkKeys.get(0);
            loadLanes();
        }

        mNsLane.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position maps directly into mLaneList because the spinner was filled from
                // the same array in the same order.
                if (position >= mLaneList.size()) {
                    return;
                }
                GetVehicleInfoResp.DataBean dataBean = mLaneList.get(position);
                mSelectedVehCtrlNo = dataBean.getVehCtrlNo();
                getCamParams();
            }
        });
    }

    @OnClick({R.id.tvStartTime, R.id.tvEndTime, R.id.btnSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvStartTime:
                showTimePickerDialog(mTvStartTime);
                break;
            case R.id.tvEndTime:
                showTimePickerDialog(mTvEndTime);
                break;
            case R.id.btnSave:
                // The advert text is optional: a field that is empty after trimming skips the
                // length rule entirely.
                if (!TextUtils.isEmpty(mEtAdContent.getText().toString().trim())) {
                    // The trimmed length must be 8, 16, 24 or 32. For example, 10 characters gives
                    // 10 % 8 = 2, and 40 characters exceeds 32, so both cases stop here with a
                    // toast and nothing is sent.
                    if (mEtAdContent.getText().toString().trim().length() % 8 != 0 ||
                            mEtAdContent.getText().toString().trim().length() > 32) {
                        showToast("广告长度必须为8的倍数，并且不大于32个字符");
                        return;
                    }
                }
                toSaveParams();
                break;
        }
    }

    private void showTimePickerDialog(final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the current hour and minute in 24-hour mode, not at the value
        // already shown in the text view.
        final TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Only the hour is kept and the minutes are forced to 00, so picking 07:45
                        // shows 07:00. The save step later parses just the part before the colon.
                        String time = String.format("%02d:00", hourOfDay);

                        if (textView != null) {
                            textView.setText(time);
                        }
                    }
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    //    车道信息请求
    private void loadLanes() {
        mCamParamSettingResp = null;
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetVehicleInfo, getVehicleInfo(), GetVehicleInfoResp.DataBean[].class, this);
    }

    //    车道信息请求封装
    public GetVehicleInfoReq getVehicleInfo() {

        GetVehicleInfoReq getVehicleInfoReq = new GetVehicleInfoReq();
        // This uses whatever park key is current, so mSelectedParkKey must be set before loadLanes
        // is called.
        getVehicleInfoReq.setKey(mSelectedParkKey);
        getVehicleInfoReq.setToken(NetCacheConfig.token);

        LogThread.getInstance().write("", getVehicleInfoReq.toString());

        return getVehicleInfoReq;
    }

    private void toSaveParams() {
        if (mCamParamSettingResp == null) {
            showToast("参数未获取，无法保存");
            return;
        }
        // Marks the next parameter reply as the save result. Both the read and the save go to
        // CommonData and return CamParamSettingResp, so the type alone cannot tell them apart.
        mClickSave = true;
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.CommonData, getSaveCamParamSettingReq(), CamParamSettingResp.class, this);
    }

    private void getCamParams() {
        // Controls are reset first, so values from the previously shown lane don't linger if the
        // reply has no data or carries an unknown mode value.
        mClickSave = false;
        setDefaultValue();
        mCamParamSettingResp = null;
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.CommonData, getCamParamSettingReq(), CamParamSettingResp.class, this);
    }

    private void setDefaultValue() {
        mSeekLightness.setProgress(0);
        mSeekMachineLightness.setProgress(0);
        mTvStartTime.setText("00:00");
        mTvEndTime.setText("00:00");
        mRgTriggerType.check(R.id.rbtnDistance1);
        mSwCameraFanControl.setChecked(false);
        mRgLightControl.check(R.id.rbtnLightControl1);
        mEtAdContent.setText("");
    }

    private CamParamSettingReq getCamParamSettingReq() {

        CamParamSettingReq paramSettingReq = new CamParamSettingReq();

        paramSettingReq.setKey(mSelectedParkKey);
        paramSettingReq.setToken(NetCacheConfig.token);
        paramSettingReq.setVlCtrNo(mSelectedVehCtrlNo);
        CamParamSettingReq.DataJsonBean dataJsonBean = new CamParamSettingReq.DataJsonBean();
        dataJsonBean.setKey(mSelectedParkKey);
        dataJsonBean.setVlCtrNo(mSelectedVehCtrlNo);
        dataJsonBean.setVersion("v1.7");
        dataJsonBean.setActionName("GetBasicParams");
        paramSettingReq.setDataJson(dataJsonBean);

        return paramSettingReq;
    }

    private CamParamSettingReq getSaveCamParamSettingReq() {
        CamParamSettingReq paramSettingReq = new CamParamSettingReq();

        paramSettingReq.setKey(mSelectedParkKey);
        paramSettingReq.setToken(NetCacheConfig.token);
        paramSettingReq.setVlCtrNo(mSelectedVehCtrlNo);
        // Starts from the last fetched reply through DataJsonBean's constructor, then overwrites
        // every field this screen edits.
        CamParamSettingReq.DataJsonBean dataJsonBean = new CamParamSettingReq.DataJsonBean(mCamParamSettingResp);
        dataJsonBean.setKey(mSelectedParkKey);
        dataJsonBean.setVlCtrNo(mSelectedVehCtrlNo);
        dataJsonBean.setVersion("v1.7");
        dataJsonBean.setActionName("SetBasicParams");
        // Hours are read back from the HH:00 text: 07:00 splits to 07, which parses to 7.
        dataJsonBean.setLPRLEDOpenTime(Integer.parseInt(mTvStartTime.getText().toString().trim().split(":")[0]));
        dataJsonBean.setLPRLEDCloseTime(Integer.parseInt(mTvEndTime.getText().toString().trim().split(":")[0]));
        dataJsonBean.setLightBright(mSeekLightness.getProgress());
        dataJsonBean.setLPRLEDLightBright(mSeekMachineLightness.getProgress());
        // Distance is sent as 0 for the first button and 1 otherwise, matching how RecogSpace is
        // shown when a reply arrives.
        dataJsonBean.setRecogSpace(mRbtnDistance1.isChecked() ? 0 : 1);
        // Light modes 0, 1 and 2 follow the three radio buttons in order. With none checked the
        // value stays 0.
        int lightMode = 0;
        if (mRbtnLightControl1.isChecked()) {
            lightMode = 0;
        } else if (mRbtnLightControl2.isChecked()) {
            lightMode = 1;
        } else if (mRbtnLightControl3.isChecked()) {
            lightMode = 2;
        }
        dataJsonBean.setLightMode(lightMode);
        dataJsonBean.setOpenFan(mSwCameraFanControl.isChecked() ? 1 : 0);
        dataJsonBean.setAdvertContent(mEtAdContent.getText().toString().trim());
        paramSettingReq.setDataJson(dataJsonBean);

        return paramSettingReq;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();

        if (respMessage instanceof GetVehicleInfoResp.DataBean[]) {
            GetVehicleInfoResp.DataBean[] datas = (GetVehicleInfoResp.DataBean[]) respMessage;
            mLaneList = Arrays.asList(datas);
            List<String> list = new ArrayList<>();
            for (GetVehicleInfoResp.DataBean data : datas) {
                list.add(data.getVehName());
            }
            // When no lanes are returned, the lane spinner and the shown parameters are left
            // untouched and nothing more is requested; lane clicks then check the position.
            if (!list.isEmpty()) {
                mNsLane.attachDataSource(list);
                // Auto-selecting the first lane and fetching its settings chains the park choice
                // straight through to the parameter display.
                mSelectedVehCtrlNo = mLaneList.get(0).getVehCtrlNo();
                getCamParams();
            } else {
                mSelectedVehCtrlNo = null;
            }
        } else if (respMessage instanceof CamParamSettingResp) {
            mCamParamSettingResp = (CamParamSettingResp) respMessage;
            // A reply without data leaves the defaults from setDefaultValue in place, but it is
            // still kept for building the save request.
            if (mCamParamSettingResp.getData() != null) {
                mSeekLightness.setProgress(mCamParamSettingResp.getData().getLightBright());
                mSeekMachineLightness.setProgress(mCamParamSettingResp.getData().getLPRLEDLightBright());
                mTvStartTime.setText(String.format("%02d:00", mCamParamSettingResp.getData().getLPRLEDOpenTime()));
                mTvEndTime.setText(String.format("%02d:00", mCamParamSettingResp.getData().getLPRLEDCloseTime()));
                // RecogSpace and LightMode values outside the known ones leave the default radio
                // choices from setDefaultValue.
                if (mCamParamSettingResp.getData().getRecogSpace() == 0) {
                    mRgTriggerType.check(R.id.rbtnDistance1);
                } else if (mCamParamSettingResp.getData().getRecogSpace() == 1) {
                    mRgTriggerType.check(R.id.rbtnDistance2);
                }
                mSwCameraFanControl.setChecked(mCamParamSettingResp.getData().getOpenFan() == 1);

                if (mCamParamSettingResp.getData().getLightMode() == 0) {
                    mRgLightControl.check(R.id.rbtnLightControl1);
                } else if (mCamParamSettingResp.getData().getLightMode() == 1) {
                    mRgLightControl.check(R.id.rbtnLightControl2);
                } else if (mCamParamSettingResp.getData().getLightMode() == 2) {
                    mRgLightControl.check(R.id.rbtnLightControl3);
                }

                mEtAdContent.setText(mCamParamSettingResp.getData().getAdvertContent());
            }
            // After a save, the returned values are applied to the controls, then a success toast
            // appears and the screen closes.
            if (mClickSave) {
                showToast("设置成功");
                finish();
            }
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        // Failures are logged, the progress dialog and the request are cleared, and the failure
        // message is shown as a toast. No retry is made.
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        mClickSave = false;
        dismissCircleDialog();
        OkGoHelper.cancelPost(url);
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        // The dialog is built once and reused, so repeated expiry callbacks show the same dialog
        // instead of stacking new ones.
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {

                @Override
                public void onClickRightBtn() {

                }

                @Override
                public void onClickLeftBtn(String orderNo) {
                    // The left button is the only working action. It marks the user as logged out,
                    // opens the login screen with intentType set to logout, and then closes this
                    // screen.
                    mReLoginDialog.cancel();
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(CameraParamActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    finish();
                }
            });
        }
        // The message says the login has expired and asks the user to log in again.
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog and the re-login dialog, so neither outlives the activity's
        // window.
        dismissCircleDialog();
        if (mReLoginDialog != null) {
            mReLoginDialog.cancel();
        }
    }
}
