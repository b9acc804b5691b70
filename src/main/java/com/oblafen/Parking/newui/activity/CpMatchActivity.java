/*
 * Lets the user pick a park and one of its lanes, fetch that lane's camera plate-recognition
 * parameters, edit them and send them back. The park spinner is filled from
 * NetCacheConfig.mParkBeans, and the first park's lanes load at once. The lane reply selects the
 * first lane and fetches its parameters, whose reply fills the switches, radio buttons and the
 * mapping and filter lists. Every network reply arrives in onSuccessResponse or onFailedResponse,
 * told apart by the type of the response object. Mapping and filter rows are added or edited in
 * AddCpMappingActivity and come back through onActivityResult; saving builds on the last fetched
 * response, and a successful save closes the screen.
 */
package com.oblafen.Parking.newui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.bean.CarNoMappingBean;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.CamRecogParamReq;
import com.oblafen.Parking.net.reqMessage.GetVehicleInfoReq;
import com.oblafen.Parking.net.responseMessage.CamRecogParamResp;
import com.oblafen.Parking.net.responseMessage.GetVehicleInfoResp;
import com.oblafen.Parking.newui.adapter.CpFilterRvAdapter;
import com.oblafen.Parking.newui.adapter.CpMappingRvAdapter;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.Parking.view.spinner.NiceSpinner;
import com.oblafen.wificamera.http.GsonHelper;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.http.resp.ParkBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CpMatchActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, OkGoHelper.OnRequestListener {

    private static final String TAG = "CpMatchActivity";
    /**
     * Static, so the key outlives this activity and is shared by every instance of it. It is set
     * from the clicked park position or, at start, from the first park, and is sent in every
     * request this class builds.
     */
    public static String mSelectedParkKey;
    /**
     * Static like the key, but only a park click sets it.
     */
    public static String mSelectedParkName;
    /**
     * Control number of the selected lane, sent with both the parameter fetch and the save. It is
     * null after a park with no lanes is loaded.
     */
    private String mSelectedVehCtrlNo;
    private WarnDialog mReLoginDialog;
    /**
     * Last fetched parameter set. It is null while a lane or parameter load is pending or after
     * one fails, and toSaveParams refuses to save while it is null.
     */
    private CamRecogParamResp mCamRecogParamResp;
    /**
     * Replaced on each lane reply by a fixed-size list view over the returned array.
     */
    private List<GetVehicleInfoResp.DataBean> mLaneList = new ArrayList<>();
    private CpMappingRvAdapter mCpMappingRvAdapter;
    private CpFilterRvAdapter mCpFilterRvAdapter;
    public static final int REQUEST_CODE_ADD_CP_MAPPING = 777;
    public static final int REQUEST_CODE_ADD_CP_FILTER = 888;
    /**
     * Passed to and read back from AddCpMappingActivity to mean "append a new row". Any other
     * value is the adapter position of the row being edited. Being negative, it cannot clash with
     * a real position.
     */
    public static final int NORMAL_ADD_POSITION = -100;
    /**
     * Set when a save is sent, so the next parameter reply closes the screen; cleared again when a
     * request fails.
     */
    private boolean mClickSave = false;

    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.nsPark)
    NiceSpinner mNsPark;
    @BindView(R.id.nsLane)
    NiceSpinner mNsLane;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.btnSave)
    Button mBtnSave;
    @BindView(R.id.rvCpMapping)
    RecyclerView mRvCpMapping;
    @BindView(R.id.rvCpFilter)
    RecyclerView mRvCpFilter;
    @BindView(R.id.swCpMapping)
    SwitchCompat mSwCpMapping;
    @BindView(R.id.swCpFilter)
    SwitchCompat mSwCpFilter;
    @BindView(R.id.swExactMatch)
    SwitchCompat mSwExactMatch;
    @BindView(R.id.swBlurMatch)
    SwitchCompat mSwBlurMatch;
    @BindView(R.id.swIgnoreChineseCharacter)
    SwitchCompat mSwIgnoreChineseCharacter;
    @BindView(R.id.swCharBlurMatch)
    SwitchCompat mSwCharBlurMatch;
    @BindView(R.id.rgAllowErrorLength)
    RadioGroup mRgAllowErrorLength;
    @BindView(R.id.rbtnAllowErrorLength1)
    RadioButton mRbtnAllowErrorLength1;
    @BindView(R.id.rbtnAllowErrorLength2)
    RadioButton mRbtnAllowErrorLength2;
    @BindView(R.id.rbtnAllowErrorLength3)
    RadioButton mRbtnAllowErrorLength3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_match);
        // Binding must come before initView and initData, because both use the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * The header's back action closes the screen. This activity listens to all six switches, and
     * both lists are built here before any data can arrive.
     */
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
        mScrollView.setNestedScrollingEnabled(false);
        mSwCpMapping.setOnCheckedChangeListener(this);
        mSwCpFilter.setOnCheckedChangeListener(this);
        mSwExactMatch.setOnCheckedChangeListener(this);
        mSwBlurMatch.setOnCheckedChangeListener(this);
        mSwIgnoreChineseCharacter.setOnCheckedChangeListener(this);
        mSwCharBlurMatch.setOnCheckedChangeListener(this);
        initCpMappingRv();
        initCpFilterRv();
    }

    /**
     * Park keys are kept by spinner position, so two parks with the same name keep their own keys.
     * With no cached park nothing is loaded. The first park is loaded without setting
     * mSelectedParkName.
     */
    private void initData() {
        List<String> parkNames = new ArrayList<>();
        final List<String> parkKeys = new ArrayList<>();
        for (ParkBean bean : NetCacheConfig.mParkBeans) {
            parkNames.add(bean.getParkName());
            parkKeys.add(bean.getParkKey());
        }
        mNsPark.attachDataSource(parkNames);
        mNsPark.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mSelectedParkName = parkNames.get(position);
                mSelectedParkKey = parkKeys.get(position);
                // Each park pick starts a new lane fetch, and loadLanes clears the held
                // parameters, so saving is blocked until the new lane's parameters arrive.
                loadLanes();
            }
        });
        if (!parkKeys.isEmpty()) {
            mSelectedParkKey = parkKeys.get(0);
            loadLanes();
        }
        mNsLane.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // After an empty lane reply the spinner still shows the previous park's lane
                // names, so a click there can point past mLaneList and is ignored.
                if (position >= mLaneList.size()) {
                    return;
                }
                GetVehicleInfoResp.DataBean dataBean = mLaneList.get(position);
                mSelectedVehCtrlNo = dataBean.getVehCtrlNo();
                getCamParams();
            }
        });
    }

    /**
     * The footer's add button opens the editor with empty plates and NORMAL_ADD_POSITION. A row's
     * edit icon passes that row's position instead, so the result replaces the row. Delete only
     * changes the local list; nothing reaches the server until Save.
     */
    private void initCpMappingRv() {
        mRvCpMapping.setLayoutManager(new LinearLayoutManager(this));
        mRvCpMapping.setItemAnimator(new DefaultItemAnimator());
        mCpMappingRvAdapter = new CpMappingRvAdapter(R.layout.item_cp_mapping);
        mRvCpMapping.setAdapter(mCpMappingRvAdapter);
        View footer = LayoutInflater.from(this).inflate(R.layout.view_add_cp_mapping, null, false);
        mCpMappingRvAdapter.addFooterView(footer);
        footer.findViewById(R.id.ibtnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCpMappingActivity.startActivityForResult(CpMatchActivity.this, "", "", "车牌映射", REQUEST_CODE_ADD_CP_MAPPING, NORMAL_ADD_POSITION);
            }
        });
        mCpMappingRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CarNoMappingBean carNoMappingBean = mCpMappingRvAdapter.getData().get(position);
                if (view.getId() == R.id.ivEdit) {
                    if (carNoMappingBean != null) {
                        AddCpMappingActivity.startActivityForResult(CpMatchActivity.this, carNoMappingBean.getRecogCarNo(), carNoMappingBean.getOutputCarNo(), "车牌映射", REQUEST_CODE_ADD_CP_MAPPING, position);
                    }
                } else if (view.getId() == R.id.ivDelete) {
                    mCpMappingRvAdapter.remove(position);
                }
            }
        });
    }

    /**
     * Same add, edit and delete pattern as the mapping list, but each row is a single plate
     * string, so editing passes an empty second value.
     */
    private void initCpFilterRv() {
        mRvCpFilter.setLayoutManager(new LinearLayoutManager(this));
        mRvCpFilter.setItemAnimator(new DefaultItemAnimator());
        mCpFilterRvAdapter = new CpFilterRvAdapter(R.layout.item_cp_filter);
        mRvCpFilter.setAdapter(mCpFilterRvAdapter);
        View footer = LayoutInflater.from(this).inflate(R.layout.view_add_cp_mapping, null, false);
        mCpFilterRvAdapter.addFooterView(footer);
        footer.findViewById(R.id.ibtnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCpMappingActivity.startActivityForResult(CpMatchActivity.this, "", "", "车牌过滤", REQUEST_CODE_ADD_CP_FILTER, NORMAL_ADD_POSITION);
            }
        });
        mCpFilterRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String filterCp = mCpFilterRvAdapter.getData().get(position);
                if (view.getId() == R.id.ivEdit) {
                    AddCpMappingActivity.startActivityForResult(CpMatchActivity.this, filterCp, "", "车牌过滤", REQUEST_CODE_ADD_CP_FILTER, position);
                } else if (view.getId() == R.id.ivDelete) {
                    mCpFilterRvAdapter.remove(position);
                }
            }
        });
    }

    @OnClick(R.id.btnSave)
    public void onViewClicked() {
        toSaveParams();
    }

    /**
     * The mapping and filter switches only show or hide their lists. The three match switches
     * cascade only when the user presses one; setChecked calls made from code see isPressed false
     * and do not cascade again. After any tap exactly one of the three is on: turning exact on
     * clears the other two, turning exact off turns blur on, turning blur off turns exact on, and
     * turning character-blur off also turns exact on.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.swCpMapping) {
            mRvCpMapping.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        } else if (buttonView.getId() == R.id.swCpFilter) {
            mRvCpFilter.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        } else if (buttonView.getId() == R.id.swExactMatch) {
            if (buttonView.isPressed()) {
                if (isChecked) {
                    mSwBlurMatch.setChecked(false);
                    mSwCharBlurMatch.setChecked(false);
                } else {
                    mSwBlurMatch.setChecked(true);
                    mSwCharBlurMatch.setChecked(false);
                }
            }
        } else if (buttonView.getId() == R.id.swBlurMatch) {
            if (buttonView.isPressed()) {
                if (isChecked) {
                    mSwExactMatch.setChecked(false);
                    mSwCharBlurMatch.setChecked(false);
                } else {
                    mSwExactMatch.setChecked(true);
                    mSwCharBlurMatch.setChecked(false);
                }
            }
        } else if (buttonView.getId() == R.id.swCharBlurMatch) {
            if (buttonView.isPressed()) {
                if (isChecked) {
                    mSwExactMatch.setChecked(false);
                    mSwBlurMatch.setChecked(false);
                } else {
                    mSwExactMatch.setChecked(true);
                    mSwBlurMatch.setChecked(false);
                }
            }
            // Runs whether the change came from a tap or from code, so the error-length group
            // follows the character-blur switch even when a reply or another switch changes it.
            mRgAllowErrorLength.setVisibility(isChecked?View.VISIBLE:View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent is ignored, whatever the request code.
        if (data == null) {
            return;
        }
        String recogResult = data.getStringExtra("RecogResult");
        String outputResult = data.getStringExtra("OutputResult");
        String filterCp = data.getStringExtra("FilterCp");
        // A missing position extra counts as an append.
        int position = data.getIntExtra("position", NORMAL_ADD_POSITION);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_CP_MAPPING) {
                CarNoMappingBean carNoMappingBean = new CarNoMappingBean(recogResult, outputResult);
                if (position == NORMAL_ADD_POSITION) {
                    mCpMappingRvAdapter.addData(carNoMappingBean);
                } else {
                    // An edit is done as remove then insert at the same index. For example,
                    // editing position 2 of five rows removes row 2 and inserts the new pair at 2,
                    // so the other four keep their order.
                    mCpMappingRvAdapter.remove(position);
                    mCpMappingRvAdapter.addData(position, carNoMappingBean);
                }
            } else if (requestCode == REQUEST_CODE_ADD_CP_FILTER) {
                if (position == NORMAL_ADD_POSITION) {
                    // An empty filter plate is dropped. When editing, this leaves the old row
                    // unchanged.
                    if (!TextUtils.isEmpty(filterCp)) {
                        mCpFilterRvAdapter.addData(filterCp);
                    }
                } else {
                    if (!TextUtils.isEmpty(filterCp)) {
                        mCpFilterRvAdapter.remove(position);
                        mCpFilterRvAdapter.addData(position, filterCp);
                    }
                }
            }
        }
    }

    /**
     * Clears the held parameters first, so Save stays refused until the new lane's parameters
     * arrive. The reply comes back to onSuccessResponse as a DataBean array.
     */
    private void loadLanes() {
        mCamRecogParamResp = null;
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetVehicleInfo, getVehicleInfo(), GetVehicleInfoResp.DataBean[].class, CpMatchActivity.this);
    }

    /**
     * The flag must be set before the request goes out, because only the reply handler reads it to
     * decide whether to close the screen.
     */
    private void toSaveParams() {
        if (mCamRecogParamResp == null) {
            showToast("参数未获取，无法保存");
            return;
        }
        mClickSave = true;
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.CommonData, getSaveCamRecogParamReq(), CamRecogParamResp.class, CpMatchActivity.this);
    }

    /**
     * The lists and the held response are cleared before the request is sent. Otherwise entries
     * from the previous lane would stay on screen and could be saved to the new lane if this fetch
     * failed.
     */
    private void getCamParams() {
        showCircleDialog();
        resetData();
        mCamRecogParamResp = null;
        OkGoHelper.postRequestObjectNew(NetCacheConfig.CommonData, getCamRecogParamReq(), CamRecogParamResp.class, CpMatchActivity.this);
    }

    private void resetData() {
        // The adapters' own backing lists are cleared in place, then each adapter is told to
        // redraw.
        mCpMappingRvAdapter.getData().clear();
        mCpFilterRvAdapter.getData().clear();
        mCpMappingRvAdapter.notifyDataSetChanged();
        mCpFilterRvAdapter.notifyDataSetChanged();
    }

    public GetVehicleInfoReq getVehicleInfo() {
        GetVehicleInfoReq getVehicleInfoReq = new GetVehicleInfoReq();
        getVehicleInfoReq.setKey(mSelectedParkKey);
        getVehicleInfoReq.setToken(NetCacheConfig.token);
        // Each lane request is written to the log thread before it is returned.
        LogThread.getInstance().write("", getVehicleInfoReq.toString());
        return getVehicleInfoReq;
    }

    /**
     * The fetch and the save post to the same CommonData endpoint and expect the same response
     * class. Only the action name in the data part tells them apart; GetLPRParams is used here.
     * The park key and control number are set on both the outer request and its data part.
     */
    private CamRecogParamReq getCamRecogParamReq() {
        CamRecogParamReq req = new CamRecogParamReq();
        req.setKey(mSelectedParkKey);
        req.setToken(NetCacheConfig.token);
        req.setVlCtrNo(mSelectedVehCtrlNo);
        CamRecogParamReq.DataJsonBean dataJsonBean = new CamRecogParamReq.DataJsonBean();
        dataJsonBean.setKey(mSelectedParkKey);
        dataJsonBean.setCtrlNo(mSelectedVehCtrlNo);
        dataJsonBean.setVersion("v1.7");
        dataJsonBean.setActionName("GetLPRParams");
        req.setDataJson(dataJsonBean);
        return req;
    }

    /**
     * Builds the save request on top of the last fetched response; toSaveParams waits for that
     * fetch to have completed. Each switch is sent as 1 or 0.
     */
    private CamRecogParamReq getSaveCamRecogParamReq() {
        CamRecogParamReq req = new CamRecogParamReq();
        req.setKey(mSelectedParkKey);
        req.setToken(NetCacheConfig.token);
        req.setVlCtrNo(mSelectedVehCtrlNo);
        CamRecogParamReq.DataJsonBean dataJsonBean = new CamRecogParamReq.DataJsonBean(mCamRecogParamResp);
        dataJsonBean.setKey(mSelectedParkKey);
        dataJsonBean.setCtrlNo(mSelectedVehCtrlNo);
        dataJsonBean.setVersion("v1.7");
        dataJsonBean.setActionName("SetLPRParams");
        dataJsonBean.setExactMatching(mSwExactMatch.isChecked() ? 1 : 0);
        dataJsonBean.setAlikeMatching(mSwBlurMatch.isChecked() ? 1 : 0);
        dataJsonBean.setFuzzyMatching(mSwCharBlurMatch.isChecked() ? 1 : 0);
        dataJsonBean.setIgnoreWrittenWords(mSwIgnoreChineseCharacter.isChecked() ? 1 : 0);
        dataJsonBean.setCarNoMapping(mSwCpMapping.isChecked() ? 1 : 0);
        dataJsonBean.setCarNoFilter(mSwCpFilter.isChecked() ? 1 : 0);
        // Defaults to 1 when no radio button is checked, for example while the error-length group
        // has never been set by a reply.
        int matchingLength = 1;
        if (mRbtnAllowErrorLength1.isChecked()) {
            matchingLength = 1;
        } else if (mRbtnAllowErrorLength2.isChecked()) {
            matchingLength = 2;
        } else if (mRbtnAllowErrorLength3.isChecked()) {
            matchingLength = 3;
        }
        dataJsonBean.setMatchingLength(matchingLength);
        // Each mapping becomes its own one-entry map inside a list. Two rows with the same
        // recognized plate therefore stay separate, rather than one overwriting the other as they
        // would in a single map. The list is then turned into a JSON string by GsonHelper.
        List<CarNoMappingBean> mappingBeans = mCpMappingRvAdapter.getData();
        List<Map<String, String>> list = new ArrayList<>();
        for (CarNoMappingBean mappingBean : mappingBeans) {
            Map<String, String> map = new HashMap<>();
            map.put(mappingBean.getRecogCarNo(), mappingBean.getOutputCarNo());
            list.add(map);
        }
        dataJsonBean.setCarNoMappingJson(GsonHelper.getInstance().toJsonStr(list));
        List<String> filterCps = mCpFilterRvAdapter.getData();
        dataJsonBean.setCarNoFilterJson(filterCps);
        req.setDataJson(dataJsonBean);
        return req;
    }

    /**
     * Both the parameter fetch and the save reply as CamRecogParamResp. A save reply therefore
     * repopulates the screen just like a fetch before the save flag is checked.
     */
    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (respMessage instanceof GetVehicleInfoResp.DataBean[]) {
            GetVehicleInfoResp.DataBean[] datas = (GetVehicleInfoResp.DataBean[]) respMessage;
            // The lane names below are built in the same order as this list, so a spinner position
            // is also an index into mLaneList while the list is not empty.
            mLaneList = Arrays.asList(datas);
            List<String> list = new ArrayList<>();
            for (GetVehicleInfoResp.DataBean data : datas) {
                list.add(data.getVehName());
            }
            if (!list.isEmpty()) {
                mNsLane.attachDataSource(list);
            }
            // Loading lanes selects the first one and fetches its parameters straight away. A park
            // with no lanes keeps the previous lane spinner items and clears mSelectedVehCtrlNo.
            if (!mLaneList.isEmpty()) {
                mSelectedVehCtrlNo = mLaneList.get(0).getVehCtrlNo();
                // This fetch clears both lists before it posts, so rows from the previous lane
                // disappear as soon as the new lane is chosen.
                getCamParams();
            } else {
                mSelectedVehCtrlNo = null;
            }
        } else if (respMessage instanceof CamRecogParamResp) {
            // Stored even when its data part is null. In that case Save is allowed and sends
            // whatever the controls currently show.
            mCamRecogParamResp = (CamRecogParamResp) respMessage;
            if (mCamRecogParamResp.getData() != null) {
                // Any value other than 1 reads as off. Because these calls come from code, the
                // match switches do not cascade, so a reply may leave more than one of them on.
                mSwExactMatch.setChecked(mCamRecogParamResp.getData().getExactMatching() == 1);
                mSwBlurMatch.setChecked(mCamRecogParamResp.getData().getAlikeMatching() == 1);
                mSwIgnoreChineseCharacter.setChecked(mCamRecogParamResp.getData().getIgnoreWrittenWords() == 1);
                mSwCharBlurMatch.setChecked(mCamRecogParamResp.getData().getFuzzyMatching() == 1);
                mRgAllowErrorLength.setVisibility(mCamRecogParamResp.getData().getFuzzyMatching() == 1 ? View.VISIBLE : View.GONE);
                // A matching length outside 1 to 3 leaves the radio group as it was.
                if (mCamRecogParamResp.getData().getMatchingLength() == 1) {
                    mRbtnAllowErrorLength1.setChecked(true);
                } else if (mCamRecogParamResp.getData().getMatchingLength() == 2) {
                    mRbtnAllowErrorLength2.setChecked(true);
                } else if (mCamRecogParamResp.getData().getMatchingLength() == 3) {
                    mRbtnAllowErrorLength3.setChecked(true);
                }
                mSwCpMapping.setChecked(mCamRecogParamResp.getData().getCarNoMapping() == 1);
                mSwCpFilter.setChecked(mCamRecogParamResp.getData().getCarNoFilter() == 1);
                mCpFilterRvAdapter.setNewData(mCamRecogParamResp.getData().getCarNoFilterJson());
                List<CarNoMappingBean> carNoMappingMap = mCamRecogParamResp.getData().getCarNoMappingList();
                // A null mapping list leaves the current rows in place. After getCamParams those
                // rows were already cleared by resetData.
                if (carNoMappingMap != null) {
                    mCpMappingRvAdapter.setNewData(carNoMappingMap);
                }
            }
            // After a save the returned parameters are applied first, then the screen closes. A
            // failed request clears mClickSave, so a later parameter response does not close it.
            if (mClickSave) {
                showToast("设置成功");
                finish();
            }
        }
    }

    /**
     * Leaves mCamRecogParamResp as it is, so after a failed fetch Save stays refused until a later
     * fetch succeeds. The server's failure message is shown as a toast.
     */
    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        mClickSave = false;
        dismissCircleDialog();
        OkGoHelper.cancelPost(url);
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
    }

    /**
     * The dialog is built once and reused on later calls. Only its left button acts: it clears the
     * stored login status, opens LoginActivity with intentType "logout" and closes this screen.
     */
    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();

        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(CpMatchActivity.this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    mReLoginDialog.cancel();
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(CpMatchActivity.this, LoginActivity.class);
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
        // The progress dialog and the re-login dialog are closed so that neither stays attached to
        // the finished activity.
        dismissCircleDialog();

        if (mReLoginDialog != null) {
            mReLoginDialog.cancel();
        }
    }
}
