/*
 * Shows and edits the plate-recognition settings of the camera on one lane of one park, then
 * writes them back. Parks come from cached data. Picking a park loads its lanes, the first lane's
 * camera parameters are fetched at once, and picking a lane fetches that lane's parameters. All
 * three requests report to this activity, and onSuccessResponse tells them apart by the runtime
 * type of the response. The park key, the lane control number and the last camera response form a
 * chain: each request reads the values before it, and a save needs all of them.
 */
package com.oblafen.Parking.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.CamRecogParamReq;
import com.oblafen.Parking.net.reqMessage.GetVehicleInfoReq;
import com.oblafen.Parking.net.responseMessage.CamRecogParamResp;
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
import java.util.List;

/**
 * @describe: 车场车道摄像机识别参数
 */
public class RecogParamActivity extends BaseActivity implements OkGoHelper.OnRequestListener {
    private static final String TAG = "RecogParamActivity";

    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.cbxBlue)
    CheckBox mCbxBlue;
    @BindView(R.id.cbxYellow)
    CheckBox mCbxYellow;
    @BindView(R.id.cbxBlack)
    CheckBox mCbxBlack;
    @BindView(R.id.cbxCoach)
    CheckBox mCbxCoach;
    @BindView(R.id.cbxPolice)
    CheckBox mCbxPolice;
    @BindView(R.id.cbxArmed)
    CheckBox mCbxArmed;
    @BindView(R.id.cbxHongKong)
    CheckBox mCbxHongKong;
    @BindView(R.id.cbxEmbassies)
    CheckBox mCbxEmbassies;
    @BindView(R.id.cbxCivil)
    CheckBox mCbxCivil;
    @BindView(R.id.cbxNewEnergy)
    CheckBox mCbxNewEnergy;
    @BindView(R.id.cbxArmy)
    CheckBox mCbxArmy;
    @BindView(R.id.cbxNoCar)
    CheckBox mCbxNoCar;
    @BindView(R.id.cbxUrgent)
    CheckBox mCbxUrgent;
    @BindView(R.id.rbtnTriggerType1)
    RadioButton mRbtnTriggerType1;
    @BindView(R.id.rbtnTriggerType2)
    RadioButton mRbtnTriggerType2;
    @BindView(R.id.rbtnTriggerType3)
    RadioButton mRbtnTriggerType3;
    @BindView(R.id.rbtnCarPassDirection1)
    RadioButton mRbtnCarPassDirection1;
    @BindView(R.id.rbtnCarPassDirection2)
    RadioButton mRbtnCarPassDirection2;
    @BindView(R.id.nsPresetProvince1)
    NiceSpinner mNsPresetProvince1;

    /**
     * Province short names from resources, in the same order as both province spinners, so a
     * spinner index maps straight back to the string that is sent.
     */
    private String[] mProvinceShortName;
    @BindView(R.id.nsPresetProvince2)
    NiceSpinner mNsPresetProvince2;
    @BindView(R.id.nsPresetCity)
    NiceSpinner mNsPresetCity;
    /**
     * City short names, in the same order as the city spinner entries, and used the same way as
     * the province array.
     */
    private String[] mCityShortName;
    @BindView(R.id.etSameCpRecogSpace)
    EditText mEtSameCpRecogSpace;
    @BindView(R.id.btnSave)
    Button mBtnSave;
    @BindView(R.id.nsPark)
    NiceSpinner mNsPark;
    @BindView(R.id.nsLane)
    NiceSpinner mNsLane;
    @BindView(R.id.swCpAntiFake)
    SwitchCompat mSwCpAntiFake;
    @BindView(R.id.rgCpAntiFake)
    RadioGroup mRgCpAntiFake;
    @BindView(R.id.rbtnCpAntiFake1)
    RadioButton mRbtnCpAntiFake1;
    @BindView(R.id.rbtnCpAntiFake2)
    RadioButton mRbtnCpAntiFake2;
    @BindView(R.id.rgTriggerType)
    RadioGroup mRgTriggerType;
    @BindView(R.id.rgCarPassDirection)
    RadioGroup mRgCarPassDirection;

    /**
     * Replaced by a fixed-size list backed by the latest lane response array, so when that
     * response is non-empty its positions match the lane spinner entries.
     */
    private List<GetVehicleInfoResp.DataBean> mLaneList = new ArrayList<>();
    /**
     * Lane control number sent in both the fetch and save requests; null after a park reports no
     * lanes.
     */
    private String mSelectedVehCtrlNo;
    /**
     * Static, so the key is shared by every instance of this screen and kept after it finishes; it
     * is the key sent in every request here.
     */
    public static String mSelectedParkKey;
    public static String mSelectedParkName;
    /**
     * Null from the start of a lane or camera fetch until a camera response arrives; toSaveParams
     * refuses to save while it is null.
     */
    private CamRecogParamResp mCamRecogParamResp;
    private WarnDialog mReLoginDialog;
    /**
     * True from a save tap until a request fails; while true, the next camera response ends the
     * screen.
     */
    private boolean mClickSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recog_param);
        // Binding must come before initView and initData, because both use the bound views at
        // once.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        // The header's return action simply closes the screen, and its "more" action is left
        // empty.
        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
        mSwCpAntiFake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // only react to user toggles, not to values loaded from the camera
                if (buttonView.isPressed()) {
                    mRgCpAntiFake.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void initData() {
        final List<String> parkNames = new ArrayList<>();
        final List<String> parkKeys = new ArrayList<>();
        for (ParkBean bean : NetCacheConfig.mParkBeans) {
            parkNames.add(bean.getParkName());
            // Keys are looked up by position, so two parks with the same name keep their own keys.
            parkKeys.add(bean.getParkKey());
        }
        // The park spinner shows names, while parkKeys at the same positions supplies the key each
        // request sends.
        mNsPark.attachDataSource(parkNames);
        mNsPark.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectedParkName = parkNames.get(position);
                mSelectedParkKey = parkKeys.get(position);
                loadLanes();
            }
        });
        // Nothing is loaded if NetCacheConfig.mParkBeans is empty. mSelectedParkName is not
        // set on this path, so it keeps whatever value the static field held before.
        if (!parkKeys.isEmpty()) {
            mSelectedParkKey = parkKeys.get(0);
            loadLanes();
        }
        mNsLane.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= mLaneList.size()) {
                    return;
                }
                GetVehicleInfoResp.DataBean dataBean = mLaneList.get(position);
                mSelectedVehCtrlNo = dataBean.getVehCtrlNo();
                getCamParams();
            }
        });
        // Both province spinners share one name array, so the same index gives the same province
        // string in either spinner.
        mProvinceShortName = getResources().getStringArray(R.array.province_short_name);
        mCityShortName = getResources().getStringArray(R.array.city_short_name);
        mNsPresetProvince1.attachDataSource(Arrays.asList(mProvinceShortName));
        mNsPresetProvince2.attachDataSource(Arrays.asList(mProvinceShortName));
        mNsPresetCity.attachDataSource(Arrays.asList(mCityShortName));
    }


    /**
     * Bound to the save button by ButterKnife, so it needs no listener setup in initView.
     */
    @OnClick(R.id.btnSave)
    public void onViewClicked() {
        toSaveParams();
    }

    /**
     * 车道请求
     */
    private void loadLanes() {
        // Clearing the kept response blocks saving until the camera parameters for the new park's
        // lane have arrived.
        mCamRecogParamResp = null;
        // The progress dialog is closed in onSuccessResponse, onFailedResponse or onNeedReLogin,
        // whichever callback runs.
        showCircleDialog();
        // The lane response is decoded as a DataBean array, and that array type is how
        // onSuccessResponse recognises it.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetVehicleInfo, getVehicleInfo(), GetVehicleInfoResp.DataBean[].class, this);
    }

    private void toSaveParams() {
        // There are two guards before saving: camera parameters must be loaded, and the interval
        // field must parse as an int. For example, "", "1.5" or "2147483648" throw
        // NumberFormatException and only show a toast.
        if (mCamRecogParamResp == null) {
            showToast("参数未获取，无法保存");
            return;
        }
        try {
            Integer.parseInt(mEtSameCpRecogSpace.getText().toString().trim());
        } catch (NumberFormatException e) {
            showToast("请输入正确的识别间隔");
            return;
        }
        // Set before the request goes out, so the camera-type reply to this save triggers the
        // success toast and finish.
        mClickSave = true;
        showCircleDialog();
        // The save uses the same endpoint and response class as the fetch; only the action name
        // inside DataJsonBean differs.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.CommonData, getSaveCamRecogParamReq(), CamRecogParamResp.class, this);
    }

    private void getCamParams() {
        // Clearing the kept response here also blocks saving while the new lane's parameters are
        // loading.
        mCamRecogParamResp = null;
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.CommonData, getCamRecogParamReq(), CamRecogParamResp.class, this);
    }

    /**
     * 获取车道信息请求参数
     *
     * @return reqMessage
     */
    public GetVehicleInfoReq getVehicleInfo() {
        // Builds the lane request from the selected park key and the cached token, and writes its
        // text to the log thread.
        GetVehicleInfoReq getVehicleInfoReq = new GetVehicleInfoReq();
        getVehicleInfoReq.setKey(mSelectedParkKey);
        getVehicleInfoReq.setToken(NetCacheConfig.token);
        LogThread.getInstance().write("", getVehicleInfoReq.toString());
        return getVehicleInfoReq;
    }

    /**
     * 获取摄像机识别参数请求参数
     */
    private CamRecogParamReq getCamRecogParamReq() {
        // The park key and lane control number go on both the outer request and the inner
        // DataJsonBean, with action GetLPRParams.
        CamRecogParamReq camRecogParamReq = new CamRecogParamReq();
        camRecogParamReq.setKey(mSelectedParkKey);
        camRecogParamReq.setToken(NetCacheConfig.token);
        camRecogParamReq.setVlCtrNo(mSelectedVehCtrlNo);
        CamRecogParamReq.DataJsonBean dataJsonBean = new CamRecogParamReq.DataJsonBean();
        dataJsonBean.setKey(mSelectedParkKey);
        dataJsonBean.setCtrlNo(mSelectedVehCtrlNo);
        dataJsonBean.setVersion("v1.7");
        dataJsonBean.setActionName("GetLPRParams");
        camRecogParamReq.setDataJson(dataJsonBean);
        return camRecogParamReq;
    }

    private CamRecogParamReq getSaveCamRecogParamReq() {
        CamRecogParamReq camRecogParamReq = new CamRecogParamReq();
        camRecogParamReq.setKey(mSelectedParkKey);
        camRecogParamReq.setToken(NetCacheConfig.token);
        camRecogParamReq.setVlCtrNo(mSelectedVehCtrlNo);
        // Overrides only the key, control number, version, action and the fields this screen
        // edits, on top of the values built from the kept response.
        CamRecogParamReq.DataJsonBean dataJsonBean = new CamRecogParamReq.DataJsonBean(mCamRecogParamResp);
        dataJsonBean.setKey(mSelectedParkKey);
        dataJsonBean.setCtrlNo(mSelectedVehCtrlNo);
        dataJsonBean.setVersion("v1.7");
        dataJsonBean.setActionName("SetLPRParams");
        // Each spinner was filled from the same array, so getSelectedIndex indexes the array
        // directly.
        dataJsonBean.setProvinceShortName(mProvinceShortName[mNsPresetProvince1.getSelectedIndex()]);
        dataJsonBean.setHBProvinceShortName(mProvinceShortName[mNsPresetProvince2.getSelectedIndex()]);
        dataJsonBean.setCityShortName(mCityShortName[mNsPresetCity.getSelectedIndex()]);

        // Radio buttons 1, 2 and 3 map to modes 0, 1 and 2. If none is checked, the default 0 is
        // sent.
        int triggerType = 0;
        if (mRbtnTriggerType1.isChecked()) {
            triggerType = 0;
        } else if (mRbtnTriggerType2.isChecked()) {
            triggerType = 1;
        } else if (mRbtnTriggerType3.isChecked()) {
            triggerType = 2;
        }
        dataJsonBean.setTriggerMode(triggerType);
        // Direction 0 is sent only when the first button is checked; otherwise 1 is sent,
        // including when neither button is checked.
        dataJsonBean.setPassDirection(mRbtnCarPassDirection1.isChecked() ? 0 : 1);
        // parseInt throws NumberFormatException if the field is empty or not a whole number, so
        // toSaveParams checks it first. The field holds the same-plate recognition interval as the
        // camera reported it.
        dataJsonBean.setRecogInterval(Integer.parseInt(mEtSameCpRecogSpace.getText().toString().trim()));

        // A fresh type bean is built from the checkboxes, so every plate-type flag sent comes from
        // the screen and none comes from the kept response.
        CamRecogParamResp.DataBean.RecogTypeBean recogTypeBean = new CamRecogParamResp.DataBean.RecogTypeBean();
        recogTypeBean.setBlue(mCbxBlue.isChecked());
        recogTypeBean.setYellow(mCbxYellow.isChecked());
        recogTypeBean.setBlack(mCbxBlack.isChecked());
        recogTypeBean.setCoach(mCbxCoach.isChecked());
        recogTypeBean.setPolice(mCbxPolice.isChecked());
        recogTypeBean.setArmed(mCbxArmed.isChecked());
        recogTypeBean.setHongKong(mCbxHongKong.isChecked());
        recogTypeBean.setEmbassies(mCbxEmbassies.isChecked());
        recogTypeBean.setCivil(mCbxCivil.isChecked());
        recogTypeBean.setEnergy(mCbxNewEnergy.isChecked());
        recogTypeBean.setArmy(mCbxArmy.isChecked());
        recogTypeBean.setNoCar(mCbxNoCar.isChecked());
        recogTypeBean.setUrgentCar(mCbxUrgent.isChecked());

        dataJsonBean.setRecogType(recogTypeBean);
        // The switch state is sent as 1 or 0.
        dataJsonBean.setCarNoAntiFake(mSwCpAntiFake.isChecked() ? 1 : 0);
        // The fictitious type is 1 when the first radio button is checked and 2 otherwise, and it
        // is sent even when the switch is off.
        dataJsonBean.setFictitiousType(mRbtnCpAntiFake1.isChecked() ? 1 : 2);

        camRecogParamReq.setDataJson(dataJsonBean);
        return camRecogParamReq;
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // The request for this URL is cancelled and the progress dialog closed before the response
        // is handled, whatever its type.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (respMessage instanceof GetVehicleInfoResp.DataBean[]) {
            GetVehicleInfoResp.DataBean[] vehicleInfoRespDatas = (GetVehicleInfoResp.DataBean[]) respMessage;
            // The array is wrapped, not copied, and the list cannot grow, which is fine because
            // mLaneList is only read by position.
            mLaneList = Arrays.asList(vehicleInfoRespDatas);
            List<String> strings = new ArrayList<String>();
            for (GetVehicleInfoResp.DataBean data : vehicleInfoRespDatas) {
                strings.add(data.getVehName());
            }
            // An empty lane list attaches nothing and clears mSelectedVehCtrlNo. It also keeps
            // the lane spinner's old entries while mLaneList is already empty, so lane clicks
            // check the position.
            if (!strings.isEmpty()) {
                mNsLane.attachDataSource(strings);
                mSelectedVehCtrlNo = mLaneList.get(0).getVehCtrlNo();
                getCamParams();
            } else {
                mSelectedVehCtrlNo = null;
            }
        } else if (respMessage instanceof CamRecogParamResp) {
            // This response is kept because the save request builds its DataJsonBean from it, so
            // fields this screen does not show go back to the camera as they were read. It is
            // cleared when another park or lane is read, and a save waits for it.
            mCamRecogParamResp = (CamRecogParamResp) respMessage;
            if (mCamRecogParamResp.getData() != null) {
                // The loops do not break, so if a name appears twice the last match is selected.
                // If nothing matches, the spinner keeps its current selection.
                for (int i = 0; i < mProvinceShortName.length; i++) {
                    if (TextUtils.equals(mProvinceShortName[i],
                            mCamRecogParamResp.getData().getProvinceShortName())) {
                        mNsPresetProvince1.setSelectedIndex(i);
                    }
                    if (TextUtils.equals(mProvinceShortName[i],
                            mCamRecogParamResp.getData().getHBProvinceShortName())) {
                        mNsPresetProvince2.setSelectedIndex(i);
                    }
                }
                for (int i = 0; i < mCityShortName.length; i++) {
                    if (TextUtils.equals(mCityShortName[i],
                            mCamRecogParamResp.getData().getCityShortName())) {
                        mNsPresetCity.setSelectedIndex(i);
                    }
                }
                // Modes outside 0 to 2 leave all three buttons unchecked. For example, mode 3
                // unchecks every button, and a later save then sends 0.
                mRbtnTriggerType1.setChecked(mCamRecogParamResp.getData().getTriggerMode() == 0);
                mRbtnTriggerType2.setChecked(mCamRecogParamResp.getData().getTriggerMode() == 1);
                mRbtnTriggerType3.setChecked(mCamRecogParamResp.getData().getTriggerMode() == 2);
                // The same holds for direction: a value of 2 unchecks both buttons, and a later
                // save sends 1.
                mRbtnCarPassDirection1.setChecked(mCamRecogParamResp.getData().getPassDirection() == 0);
                mRbtnCarPassDirection2.setChecked(mCamRecogParamResp.getData().getPassDirection() == 1);
                // The interval is shown as decimal text, which toSaveParams and the save builder
                // parse back with parseInt.
                mEtSameCpRecogSpace.setText(String.valueOf(mCamRecogParamResp.getData().getRecogInterval()));
                CamRecogParamResp.DataBean.RecogTypeBean recogTypeBean = mCamRecogParamResp.getData().getRecogType();
                // A null type bean leaves the checkboxes as the previous lane or park left them.
                if (recogTypeBean != null) {
                    mCbxBlue.setChecked(recogTypeBean.isBlue());
                    mCbxYellow.setChecked(recogTypeBean.isYellow());
                    mCbxBlack.setChecked(recogTypeBean.isBlack());
                    mCbxCoach.setChecked(recogTypeBean.isCoach());
                    mCbxPolice.setChecked(recogTypeBean.isPolice());
                    mCbxArmed.setChecked(recogTypeBean.isArmed());
                    mCbxHongKong.setChecked(recogTypeBean.isHongKong());
                    mCbxEmbassies.setChecked(recogTypeBean.isEmbassies());
                    mCbxCivil.setChecked(recogTypeBean.isCivil());
                    mCbxNewEnergy.setChecked(recogTypeBean.isEnergy());
                    mCbxArmy.setChecked(recogTypeBean.isArmy());
                    mCbxNoCar.setChecked(recogTypeBean.isNoCar());
                    mCbxUrgent.setChecked(recogTypeBean.isUrgentCar());
                }
                // setChecked here is not a press, so the switch listener skips it and the next
                // line sets the group's visibility directly.
                mSwCpAntiFake.setChecked(mCamRecogParamResp.getData().getCarNoAntiFake() == 1);
                mRgCpAntiFake.setVisibility(mCamRecogParamResp.getData().getCarNoAntiFake() == 1 ? View.VISIBLE : View.GONE);
                // Types other than 1 or 2 uncheck both anti-fake buttons, and a later save then
                // sends 2.
                mRbtnCpAntiFake1.setChecked(mCamRecogParamResp.getData().getFictitiousType() == 1);
                mRbtnCpAntiFake2.setChecked(mCamRecogParamResp.getData().getFictitiousType() == 2);
            }
            // mClickSave is set in toSaveParams and cleared when a request fails, so while a save
            // is pending, the next CamRecogParamResp closes the screen even if it answers a fetch.
            // A lane change made before the save reply arrives is such a case.
            if (mClickSave) {
                showToast("设置成功");
                finish();
            }
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        // Any failure clears the save flag, so a later fetch reply does not close the screen, and
        // the failure text is shown in a single toast.
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        mClickSave = false;
        dismissCircleDialog();
        OkGoHelper.cancelPost(url);
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        // The warning dialog is created once and reused for later expiries. Only its left button
        // acts: it clears the stored login status, opens LoginActivity with intentType "logout",
        // and closes this screen.
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(RecogParamActivity.this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String enParm) {
                    mReLoginDialog.cancel();
                    //直接跳转去登录
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(RecogParamActivity.this, LoginActivity.class);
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
    protected void onDestroy() {
        super.onDestroy();
        // The progress and warning dialogs are closed here because they belong to this activity's
        // window, which is going away.
        dismissCircleDialog();
        if (mReLoginDialog != null) {
            mReLoginDialog.cancel();
        }
    }
}
