/*
 * Runs one intercom call screen for a parking lane. It reads the call parameters from the
 * launching Intent and connects the live audio/video stream through LiveManager. It then loads the
 * lane's order, lane and parking data, and offers operator actions such as gate control, price
 * change, plate correction and recording. Every HTTP request passes this activity as its
 * OkGoHelper listener, so onSuccessResponse and onFailedResponse dispatch on the URL or the
 * response type. They fill shared fields (mGetPayInfoResp, mGetParkingInfoResp, mVehicleInfo) that
 * later menu actions read. A one-second RxJava timer shows the call time and ends the call on
 * timeout, and MyCallingCallback ends it on remote signals. finishProcessing reports the event,
 * manualFinish closes the screen, and mCallReleased stops onDestroy from reporting twice.
 */
package com.oblafen.Parking.activity.pgliverender;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.remotecontrollib.RemoteControlManager;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.videogo.openapi.EZOpenSDK;
import com.oblafen.IntentParam;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.activity.MyApp;
import com.oblafen.Parking.bean.EventTypeBean;
import com.oblafen.Parking.bean.HomeBean;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.ParkConfigModel;
import com.oblafen.Parking.net.reqMessage.AnswerStopReq;
import com.oblafen.Parking.net.reqMessage.CloseTalkingReq;
import com.oblafen.Parking.net.reqMessage.DisplayVehicleLaneQrcodeReq;
import com.oblafen.Parking.net.reqMessage.FinishProcessingReq;
import com.oblafen.Parking.net.reqMessage.GetCarInfoReq;
import com.oblafen.Parking.net.reqMessage.GetParkingInfoReq;
import com.oblafen.Parking.net.reqMessage.GetPayInfoReq;
import com.oblafen.Parking.net.reqMessage.GetVehicleLaneVideoImgReq;
import com.oblafen.Parking.net.reqMessage.OpenLaneVideoReq;
import com.oblafen.Parking.net.reqMessage.OutCarNoCorrectReq;
import com.oblafen.Parking.net.reqMessage.PullManualEnterCarReq;
import com.oblafen.Parking.net.reqMessage.StartDesktopReq;
import com.oblafen.Parking.net.reqMessage.TakeCameraPhotoReq;
import com.oblafen.Parking.net.reqMessage.UpdateParkOrderMoneyReq;
import com.oblafen.Parking.net.reqMessage.VoicePlaybackReq;
import com.oblafen.Parking.net.responseMessage.AnswerObjectResp;
import com.oblafen.Parking.net.responseMessage.GetCarInfoResp;
import com.oblafen.Parking.net.responseMessage.GetParkingInfoResp;
import com.oblafen.Parking.net.responseMessage.GetPayInfoResp;
import com.oblafen.Parking.net.responseMessage.GetVehicleInfoResp;
import com.oblafen.Parking.net.responseMessage.OpenGateResp;
import com.oblafen.Parking.net.responseMessage.OpenLaneVideoResp;
import com.oblafen.Parking.net.responseMessage.StartDesktopResp;
import com.oblafen.Parking.net.responseMessage.TakeCameraPhotoResp;
import com.oblafen.Parking.net.websocket.rxBean.RxStopIntercom;
import com.oblafen.Parking.newui.activity.MonitorCenterActivity;
import com.oblafen.Parking.newui.adapter.CallMenuRvAdapter;
import com.oblafen.Parking.newui.adapter.EventTypeRvAdapter;
import com.oblafen.Parking.pglive.PgLiveManager;
import com.oblafen.Parking.utils.Constants;
import com.oblafen.Parking.utils.ImageLoader;
import com.oblafen.Parking.utils.L;
import com.oblafen.Parking.utils.ScreenUtil;
import com.oblafen.Parking.utils.StateBarUtil;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.BottomPop;
import com.oblafen.Parking.view.CarInDialog;
import com.oblafen.Parking.view.FloatVideoWindowService;
import com.oblafen.Parking.view.ModifyPriceDialog;
import com.oblafen.Parking.view.OutCarCorrectDialog;
import com.oblafen.Parking.view.RecordPop;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.PhoneLogger;
import com.oblafen.constant.GlobalState;
import com.oblafen.ezvizlib.PlayerActivity;
import com.oblafen.peergine.IMessageCallback;
import com.oblafen.peergine.LiveManager;
import com.oblafen.wificamera.util.TimeConvertUtils;
import com.oblafen.util.SpeakerUtils;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PlatformManager;
import com.oblafen.wificamera.http.PreferencesConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import utills.CheckPermission;
import utills.PermissionActivity;

import view.SelectorDialog;

/**
 * Implementing OnRequestListener lets every request built here call back into onSuccessResponse,
 * onFailedResponse or onNeedReLogin on this same instance.
 */
public class NewCallingActivity extends BaseActivity implements OkGoHelper.OnRequestListener {
    /**
     * Request code for the PermissionActivity screen. Both openEzDevice and checkStoragePermission
     * start that screen with this code, so both return to onActivityResult with the same value.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 0X79;
    private static final String TAG = "NewCallingActivity";

    /**
     * ButterKnife.bind in onCreate fills every BindView field, so these views are null until that
     * call and nothing may touch them earlier.
     */
    @BindView(R.id.clTop)
    ConstraintLayout mClTop;
    @BindView(R.id.headerView)
    TextView mHeaderView;
    @BindView(R.id.tvCallTime)
    TextView mTvCallTime;
    @BindView(R.id.viewDivider)
    View mViewDivider;
    /**
     * Portrait host for the live video view. That single child view moves to mRemoteVideoViewFull
     * in landscape and to Constants.REMOTE_VIDEO_VIEW when the window is minimised.
     */
    @BindView(R.id.remoteVideoView)
    FrameLayout mRemoteVideoView;
    @BindView(R.id.ivCarLogo)
    ImageView mIvCarLogo;
    @BindView(R.id.tvCarNo)
    TextView mTvCarNo;
    @BindView(R.id.tvCarType)
    TextView mTvCarType;
    @BindView(R.id.tvPrice)
    TextView mTvPrice;
    @BindView(R.id.rvOpMenu)
    RecyclerView mRvOpMenu;
    @BindView(R.id.ivRight)
    ImageView mIvRight;
    @BindView(R.id.tvOrderInfo)
    TextView mTvOrderInfo;
    @BindView(R.id.tvOrderNo)
    TextView mTvOrderNo;
    @BindView(R.id.tvCarNoDetail)
    TextView mTvCarNoDetail;
    @BindView(R.id.tvCarTypeDetail)
    TextView mTvCarTypeDetail;
    @BindView(R.id.tvPayedMoney)
    TextView mTvPayedMoney;
    @BindView(R.id.tvPayedTime)
    TextView mTvPayedTime;
    @BindView(R.id.tvOrderStatusName)
    TextView mTvOrderStatusName;
    @BindView(R.id.tvEnterTime)
    TextView mTvEnterTime;
    @BindView(R.id.tvChargeMoney)
    TextView mTvChargeMoney;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.btnProcessComplete)
    Button mBtnProcessComplete;
    @BindView(R.id.tvRemark)
    TextView mTvRemark;
    @BindView(R.id.etRemark)
    EditText mEtRemark;
    @BindView(R.id.clCarInfo)
    ConstraintLayout mClCarInfo;
    @BindView(R.id.llOrderDetail)
    LinearLayout mLlOrderDetail;
    @BindView(R.id.parent)
    ConstraintLayout mParent;
    /**
     * Whether this container is VISIBLE is how recoverVideo and miniWindow tell which container
     * currently holds the video view.
     */
    @BindView(R.id.rlFullScreen)
    RelativeLayout mRlFullScreen;
    @BindView(R.id.remoteVideoViewFull)
    FrameLayout mRemoteVideoViewFull;
    @BindView(R.id.cardView)
    CardView mCardView;
    @BindView(R.id.tvSumMoney)
    TextView mTvSumMoney;
    @BindView(R.id.tvCouponMoney)
    TextView mTvCouponMoney;
    @BindView(R.id.ivInOutImg)
    ImageView mIvInOutImg;
    @BindView(R.id.flMenu)
    FrameLayout mFlMenu;
    @BindView(R.id.rvEventType)
    RecyclerView mRvEventType;
    @BindView(R.id.ivFullScreen)
    ImageView mIvFullScreen;
    @BindView(R.id.icUnFullScreen)
    ImageView mIcUnFullScreen;
    @BindView(R.id.btnInImg)
    Button mBtnInImg;
    @BindView(R.id.btnOutImg)
    Button mBtnOutImg;
    @BindView(R.id.btnOpenGate)
    Button mBtnOpenGate;
    @BindView(R.id.btnCloseGate)
    Button mBtnCloseGate;
    @BindView(R.id.ivMinimal)
    ImageView mIvMinimal;

    /**
     * Read from the key.KEY_INTENT_PARAM extra in resetCallDataByIntent. It supplies the parking
     * key, lane number (vlno), event number, terminal number and account used by almost every
     * request builder below, and it stays null when the Intent had no extras.
     */
    private IntentParam intentParam;
    /**
     * Read from key.CALL_VIDEO_ENABLED and passed to liveConnect in initData.
     */
    private boolean enableVieo;
    private WarnDialog mReLoginDialog = null;
    /**
     * Both limits are compared against the timer's tick value. intervalRange emits 1, 2, … once
     * per second, so tick 300 arrives about 300 seconds after startTimerUpdateCallTime.
     */
    private final int CONVERSATION_TIME_OUT = 300;  //通话最长时间300秒
    /**
     * Applies only while the call-time label still contains 等待通话中; onConnect replaces the label,
     * so after a connection this limit no longer fires.
     */
    private final int WAIT_CONVERSATION_TIME_OUT = 30;//等待接听时间30秒
    /**
     * Holds the result of bindService in miniWindow, so unbindService is only called for a
     * connection that was actually bound.
     */
    private boolean mServiceBound;

    /**
     * Non-null from the start, so menu actions can read it before the GetPayInfo reply replaces it
     * in onSuccessResponse. checkNullOrderInfo treats its empty car number as "no order yet".
     */
    private GetPayInfoResp mGetPayInfoResp = new GetPayInfoResp();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before resetCallDataByIntent because initData, reached from it, writes
        // to mHeaderView, mClCarInfo and mRemoteVideoView.
        setContentView(R.layout.activity_new_calling);
        ButterKnife.bind(this);
        resetCallDataByIntent();
        // initRv runs after the synchronous lane lookup in initData, so setRvData builds the menu
        // for the lane already found.
        initRv();
        // The timer starts here even before a connection, which is what lets the 30-second wait
        // timeout close an unanswered call.
        startTimerUpdateCallTime();
    }

    private CallMenuRvAdapter mRvAdapter;
    private EventTypeRvAdapter mEventTypeRvAdapter;
    /**
     * Lane record whose vehCtrlNo equals intentParam's vlno. It is a blank instance until
     * toGetCurrentVehicleInfo finds a match. Its isOutVehicle flag picks the menu layout and the
     * visible camera buttons, and its name and video IP go into most requests.
     */
    private GetVehicleInfoResp.DataBean mVehicleInfo = new GetVehicleInfoResp.DataBean();

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Registered with LiveManager in initData and again in MyEventCallback.onLoginSucess. Its
     * callbacks close the screen when the remote side ends the call.
     */
    private MyCallingCallback mPlayCallback = new MyCallingCallback();
    /**
     * Placeholder until the GetParkingInfo reply arrives. Until then, StartDesktop and
     * OpenLaneVideo requests carry its parking key and the park-info popup shows its fields.
     */
    private GetParkingInfoResp mGetParkingInfoResp = new GetParkingInfoResp();

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Set to true when the lane video is handed to a separate player activity.
     */
    private boolean mPlayStopped = false;
    /**
     * Lane video reply waiting for the storage permission screen to return before its player opens.
     */
    private OpenLaneVideoResp mPendingLaneVideoResp;
    /**
     * Set at the end of finishProcessing. This keeps onDestroy from sending the closing requests
     * again after the operator already completed the call.
     */
    private boolean mCallReleased = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the screen closes without finishProcessing having run (remote hang-up, re-login),
        // the event is still reported here if call parameters were read. It uses whatever remark
        // and event type are selected at that moment.
        if (!mCallReleased && intentParam != null) {
            finishProcessing();
        }
        // Disposing the timer stops further ticks, which could otherwise call finishProcessing and
        // manualFinish after the activity is gone.
        if (mTimer != null && !mTimer.isDisposed()) {
            mTimer.dispose();
            mTimer = null;
        }
        unbindFloatService();
        dismissCircleDialog();
        if (mReLoginDialog != null) {
            mReLoginDialog.cancel();
        }
        // stopLive runs on the app thread pool so the main thread is not held up during teardown.
        MyApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LiveManager.getIntance().stopLive();
            }
        });
        // Clears the shared call state in GlobalState after this call's resources have been
        // released.
        GlobalState.cleanPhoneStatus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reusing the existing instance does not run resetCallDataByIntent again. It only takes
        // the video view back from the floating window.
        recoverVideo();
    }

    private void recoverVideo() {
        // The floating service is unbound first, then the view it was showing is moved back.
        unbindFloatService();
        View videoView = Constants.REMOTE_VIDEO_VIEW.getChildAt(0);
        // A view can have only one parent, so it is detached from the floating container before
        // addView. Otherwise addView would throw IllegalStateException.
        Constants.REMOTE_VIDEO_VIEW.removeAllViews();
        if (videoView != null) {
            // The view goes back into the full-screen or the portrait container, matching what
            // miniWindow stored.
            if (mRlFullScreen.getVisibility() == View.VISIBLE) {
                mRemoteVideoViewFull.addView(videoView);
            } else {
                mRemoteVideoView.addView(videoView);
            }
        }
    }

    private void unbindFloatService() {
        if (mServiceBound) {
            unbindService(mVideoCallServiceConnection);
            mServiceBound = false;
        }
    }

    private void initRv() {
        // Five-column grid of operation buttons; its contents come from setRvData.
        mRvOpMenu.setLayoutManager(new GridLayoutManager(this, 5));
        mRvOpMenu.setItemAnimator(new DefaultItemAnimator());
        mRvOpMenu.setHasFixedSize(true);
        mRvOpMenu.setNestedScrollingEnabled(true);

        mRvAdapter = new CallMenuRvAdapter(R.layout.item_call_menu);
        mRvOpMenu.setAdapter(mRvAdapter);
        mRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes the adapter's current list directly. The action is
                // then chosen by comparing the title with string resources.
                HomeBean homeBean = mRvAdapter.getData().get(position);
                String menuName = homeBean.getTitle();
                int menuIcon = homeBean.getIconResId();
                // Items with an empty title do nothing.
                if (!TextUtils.isEmpty(menuName)) {
                    if (TextUtils.equals(menuName, getString(R.string.str_car_in))) {
                        showCarInDialog();
                    } else if (TextUtils.equals(menuName, getString(R.string.str_out_correction))) {
                        showCorrectOutCarNoDialog();
                    } else if (TextUtils.equals(menuName, getString(R.string.str_modify_price))) {
                        showModifyPriceDialog();
                    } else if (TextUtils.equals(menuName, getString(R.string.str_voice_speak))) {
                        toSpeakVoice();
                    } else if (TextUtils.equals(menuName, getString(R.string.str_send_qrcode))) {
                        toSendQrCode();
                    } else if (TextUtils.equals(menuName, getString(R.string.str_car_detail))) {
                        toQueryCarNo();
                    } else if (TextUtils.equals(menuName, getString(R.string.str_park_info))) {
                        showParkInfoDialog(mGetParkingInfoResp);
                    } else if(menuIcon == R.drawable.ic_recording) {
                        startRecord(homeBean);
                    } else if(TextUtils.equals(menuName,getString(R.string.str_remote_assit))) {
                        showRemoteAssistDialog();
                    }
                }
            }
        });

        setRvData();

        //事件类型
        mRvEventType.setLayoutManager(new GridLayoutManager(this, 4));
        // Four-column grid of event types. The selected type is sent in the FinishProcessing
        // request.
        mRvEventType.setItemAnimator(new DefaultItemAnimator());
        mRvEventType.setHasFixedSize(true);
        mRvEventType.setNestedScrollingEnabled(true);

        mEventTypeRvAdapter = new EventTypeRvAdapter(R.layout.item_event_type);
        mRvEventType.setAdapter(mEventTypeRvAdapter);
        mEventTypeRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks only the tapped position as selected and clears all others, so exactly one
                // item stays selected. getSelectedEventType returns the first selected item.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    EventTypeBean eventTypeBean = (EventTypeBean) adapter.getItem(i);
                    if (eventTypeBean != null) {
                        eventTypeBean.setSelected(i == position);
                    }
                    mEventTypeRvAdapter.notifyDataSetChanged();
                }
                view.setSelected(true);
            }
        });
        List<EventTypeBean> types = new ArrayList<>();
        // The first type starts selected, so getSelectedEventType has a value even if the operator
        // never taps a type before completing.
        types.add(new EventTypeBean("其他故障", true));
        types.add(new EventTypeBean("支付超时", false));
        types.add(new EventTypeBean("未能开闸", false));
        types.add(new EventTypeBean("未有入场", false));
        types.add(new EventTypeBean("车牌纠正", false));
        types.add(new EventTypeBean("车牌匹配", false));
        types.add(new EventTypeBean("未能识别", false));
        mEventTypeRvAdapter.setNewData(types);
    }

    public void setRvData() {
        // Always nine items in a fixed order. Only the boolean passed to each HomeBean changes
        // with the lane direction.
        List<HomeBean> list = new ArrayList<>();
        if(mVehicleInfo != null) {
            // For an exit lane, every item gets true except manual entry.
            if(mVehicleInfo.isOutVehicle()) {
                list.add(new HomeBean(getString(R.string.str_car_in),
                        R.drawable.ic_car_in2, false));
                list.add(new HomeBean(getString(R.string.str_out_correction),
                        R.drawable.ic_out_correction, true));
                list.add(new HomeBean(getString(R.string.str_modify_price),
                        R.drawable.ic_charge_modify_price, true));
                list.add(new HomeBean(getString(R.string.str_voice_speak),
                        R.drawable.ic_voice_speak, true));
                list.add(new HomeBean(getString(R.string.str_send_qrcode),
                        R.drawable.ic_send_qrcode, true));
                list.add(new HomeBean(getString(R.string.str_remote_assit),
                        R.drawable.ic_remote_assist_new, true));
                list.add(new HomeBean(getString(R.string.str_car_detail),
                        R.drawable.ic_car_detail, true));
                list.add(new HomeBean(getString(R.string.str_park_info),
                        R.drawable.ic_park_info, true));
                list.add(new HomeBean(getString(R.string.str_recording),
                        R.drawable.ic_recording, true));
            } else {
                // For a non-exit lane only manual entry, remote assist, park info and recording
                // get true; the order-related actions get false.
                list.add(new HomeBean(getString(R.string.str_car_in),
                        R.drawable.ic_car_in2, true));
                list.add(new HomeBean(getString(R.string.str_out_correction),
                        R.drawable.ic_out_correction, false));
                list.add(new HomeBean(getString(R.string.str_modify_price),
                        R.drawable.ic_charge_modify_price, false));
                list.add(new HomeBean(getString(R.string.str_voice_speak),
                        R.drawable.ic_voice_speak, false));
                list.add(new HomeBean(getString(R.string.str_send_qrcode),
                        R.drawable.ic_send_qrcode, false));
                list.add(new HomeBean(getString(R.string.str_remote_assit),
                        R.drawable.ic_remote_assist_new, true));
                list.add(new HomeBean(getString(R.string.str_car_detail),
                        R.drawable.ic_car_detail, false));
                list.add(new HomeBean(getString(R.string.str_park_info),
                        R.drawable.ic_park_info, true));
                list.add(new HomeBean(getString(R.string.str_recording),
                        R.drawable.ic_recording, true));
            }
        } else {
            // With no lane record, only remote assist, park info and recording get true.
            list.add(new HomeBean(getString(R.string.str_car_in),
                    R.drawable. ic_car_in2, false));
            list.add(new HomeBean(getString(R.string.str_out_correction),
                    R.drawable.ic_out_correction, false));
            list.add(new HomeBean(getString(R.string.str_modify_price),
                    R.drawable.ic_charge_modify_price, false));
            list.add(new HomeBean(getString(R.string.str_voice_speak),
                    R.drawable.ic_voice_speak, false));
            list.add(new HomeBean(getString(R.string.str_send_qrcode),
                    R.drawable.ic_send_qrcode, false));
            list.add(new HomeBean(getString(R.string.str_remote_assit),
                    R.drawable.ic_remote_assist_new, true));
            list.add(new HomeBean(getString(R.string.str_car_detail),
                    R.drawable.ic_car_detail, false));
            list.add(new HomeBean(getString(R.string.str_park_info),
                    R.drawable.ic_park_info, true));
            list.add(new HomeBean(getString(R.string.str_recording),
                    R.drawable.ic_recording, true));
        }
        mRvAdapter.setNewData(list);
    }


    public void initData() {
        // The speaker is switched on before connecting so call audio plays loudly from the start.
        SpeakerUtils.openSpeaker();
        // The listener is added before liveConnect so events raised by the connection reach
        // mPlayCallback.
        LiveManager.getIntance().addEventListen(mPlayCallback);
        LiveManager.getIntance().liveConnect(mRemoteVideoView, enableVieo);
        // The pay info and parking info requests are asynchronous and answered in
        // onSuccessResponse. The lane lookup between them reads the local cache synchronously.
        toGetParkOrderInfo();
        toGetCurrentVehicleInfo();
        toGetParkingInfo();
    }


    private void toGetCurrentVehicleInfo() {
        // Scans the cached lane list for the entry whose vehCtrlNo equals the call's vlno. The
        // loop does not stop at the first match, so with duplicates the last matching entry wins.
        try {
            GetVehicleInfoResp vehicleInfoResp = ParkConfigModel.getVehicleInfoBean();
            List<GetVehicleInfoResp.DataBean> vehicleList = vehicleInfoResp.getData();
            for (GetVehicleInfoResp.DataBean dataBean : vehicleList) {
                if (TextUtils.equals(dataBean.getVehCtrlNo(), intentParam.getVlno())) {
                    mVehicleInfo = dataBean;
                    Log.i(TAG, "当前车道信息: " + dataBean.toString());
                    mHeaderView.setText(String.format("%s-%s",intentParam.getDevicename(),dataBean.getVehName()));
                    // The car summary card and the exit-photo button are shown only for an exit
                    // lane.
                    mClCarInfo.setVisibility(mVehicleInfo.isOutVehicle() ? View.VISIBLE : View.GONE);
                    mBtnOutImg.setVisibility(mVehicleInfo.isOutVehicle() ? View.VISIBLE : View.GONE);
                }
            }
        } catch (Exception e) {
            LogThread.getInstance().write("", "获取当前车道信息失败：" + e.getMessage());
        }
    }

    /**
     * 远程协助
     */
    private void showRemoteAssistDialog() {
        // Remote desktop control needs an explicit confirmation; only the positive button calls
        // toRemoteAssist.
        SelectorDialog dialog = new SelectorDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否要远程操控车场电脑？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toRemoteAssist();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();

    }

    private void toRemoteAssist() {
        // RemoteControlManager is initialised before the request, so it is ready when the
        // StartDesktop branch in onSuccessResponse calls connectionRemoteDesktop.
        RemoteControlManager.getInstance().init(this);
        StartDesktopReq req = new StartDesktopReq();
        // Uses the parking key from the latest GetParkingInfo reply, or the placeholder's key if
        // that reply has not arrived yet.
        req.setKey(mGetParkingInfoResp.getParking_Key());
        req.setToken(NetCacheConfig.token);
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.StartDesktop, req, StartDesktopResp.class, this);
    }

    /**
     * 手动进场
     */
    private void showCarInDialog() {
        // The dialog only collects the plate and remark; manualCarIn checks for an empty plate and
        // sends the request.
        new CarInDialog.Builder(this).setPositiveButton(getString(R.string.btn_ok),
                new CarInDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String carNo, String remark) {
                        manualCarIn(carNo, remark);
                    }
                }).setNegativeButton(getString(R.string.btn_cancel), null).show();
    }

    /**
     * 车辆纠正
     */
    private void showCorrectOutCarNoDialog() {
        // The dialog is pre-filled with the plate of the current order. Only the new plate is
        // sent, and the remark typed in the dialog is dropped.
        new OutCarCorrectDialog.Builder(this).setCarNo(mGetPayInfoResp.getParkOrder_CarNo())
                .setPositiveButton(getString(R.string.btn_ok), new OutCarCorrectDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String carNo, String remark) {
                        outCarNoCorrect(carNo);
                    }
                }).setNegativeButton(getString(R.string.btn_cancel), null).show();
    }

    private boolean checkNullOrderInfo() {
        // An empty plate means no GetPayInfo reply with an order has arrived. Callers return
        // immediately when this is true, and the toast tells the operator why.
        boolean nullOrderInfo = TextUtils.isEmpty(mGetPayInfoResp.getParkOrder_CarNo());
        if (nullOrderInfo) {
            showToast("未检测到车辆信息");
        }
        return nullOrderInfo;
    }

    /**
     * 修改价格
     */
    private void showModifyPriceDialog() {
        // A price change needs the order's plate and current charge, so it is blocked until order
        // data exists.
        if(checkNullOrderInfo()) return;

        new ModifyPriceDialog.Builder(this)
                .setCarNo(mGetPayInfoResp.getParkOrder_CarNo())
                .setOriginPrice(mGetPayInfoResp.getChargeMoney())
                .setPositiveButton(getString(R.string.btn_ok), new ModifyPriceDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String priceNew, String remark) {
                        modifyPrice(priceNew, remark);
                    }
                }).setNegativeButton(getString(R.string.btn_cancel), null).show();
    }

    /**
     * 显示车辆信息
     *
     * @param getCarInfoResp
     */
    private void showCarInfoDialog(GetCarInfoResp getCarInfoResp) {
        // One text row per vehicle field. getCar() is read for each row, so the reply must contain
        // a car record.
        List<View> list = new ArrayList<>();
        list.add(genTextViewItem(String.format("车牌号码：%s",getCarInfoResp.getCar().getCarNo())));
        list.add(genTextViewItem(String.format("系统车位号：%s",getCarInfoResp.getCar().getCarspaceNo())));
        list.add(genTextViewItem(String.format("车辆类型：%s",getCarInfoResp.getCar().getCarTypeName())));
        list.add(genTextViewItem(String.format("有效期开始时间：%s",getCarInfoResp.getCar().getBeginTime())));
        list.add(genTextViewItem(String.format("有效期结束时间：%s",getCarInfoResp.getCar().getEndTime())));
        list.add(genTextViewItem(String.format("车位联系人：%s",getCarInfoResp.getCar().getUserName())));
        list.add(genTextViewItem(String.format("车位地址：%s",getCarInfoResp.getCar().getHomeAddress())));
        // The popup is as wide as the screen and 3/5 of its height. For example, a 1920-pixel-high
        // screen gives 1920 * 3 / 5 = 1152 pixels.
        BottomPop bottomPop = new BottomPop.Builder(this).setContent(list)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ScreenUtil.getScreenHeight(this) * 3 / 5)
                .show(mParent);
        // The window is dimmed while the popup shows; the dismiss listener sets the alpha back to
        // 1.
        backgroundAlpha(0.5f);
        bottomPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    private View genTextViewItem(String msg) {
        TextView tv = new TextView(this);
        tv.setText(msg);
        tv.setTextColor(ContextCompat.getColor(this,R.color.black));
        // setPadding takes pixels, so rows are separated by 8 pixels, not 8 dp.
        tv.setPadding(0,0,0,8);
        return tv;
    }

    /**
     * 显示停车场信息
     *
     * @param infoResp
     */
    private void showParkInfoDialog(GetParkingInfoResp infoResp) {
        // The popup shows whatever mGetParkingInfoResp holds. Opened before the GetParkingInfo
        // reply, it shows the placeholder's values.
        List<View> list = new ArrayList<>();
        list.add(genTextViewItem(String.format("剩余车位：%s",infoResp.getParkSpace_Idle())));
        list.add(genTextViewItem(String.format("总车位：%s",infoResp.getParkSpace_Total())));
        list.add(genTextViewItem(String.format("车场地址：%s",infoResp.getParking_Add())));
        list.add(genTextViewItem(String.format("联系人：%s",infoResp.getParking_Linkman())));
        list.add(genTextViewItem(String.format("联系电话：%s",infoResp.getParking_Tel())));
        list.add(genTextViewItem(String.format("免费时间(分钟)：%s",infoResp.getParking_FreeTime())));
        list.add(genTextViewItem(String.format("免费超时时间(分钟)：%s",infoResp.getParking_FreeTimeout())));
        // Each switch prints 已启用 only when the field equals 1; every other value, including 0,
        // prints 未启用.
        list.add(genTextViewItem(String.format("车位预定：%s",(infoResp.getParking_ReserveStatus() == 1) ? "已启用" : "未启用")));
        list.add(genTextViewItem(String.format("上传图片：%s",(infoResp.getParking_PicUpload() == 1) ? "已启用" : "未启用")));
        list.add(genTextViewItem(String.format("自助锁车：%s",(infoResp.getParking_AntoLock() == 1) ? "已启用" : "未启用")));
        list.add(genTextViewItem(String.format("无牌车一进一出：%s",(infoResp.getParking_OnceEntry() == 1) ? "单次" : "可多次入场")));
        list.add(genTextViewItem(String.format("手动输车牌无人值守：%s",(infoResp.getParking_CarNoUnattend() == 1) ? "已启用" : "未启用")));
        BottomPop bottomPop = new BottomPop.Builder(this).setContent(list)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ScreenUtil.getScreenHeight(this) * 3 / 5)
                .show(mParent);
        backgroundAlpha(0.5f);
        bottomPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    };

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, from 0.0 to 1.0. The popups use 0.5 to
        // dim the screen behind them.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void toQueryCarNo() {
        // The query is keyed by NetCacheConfig.parkingKey and the order's plate, not by the call's
        // parking key.
        if(checkNullOrderInfo()) return;
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetCarInfo, getGetCarInfoReq(),
                GetCarInfoResp.class, this);
    }

    /**
     * flSwitchVideo has no bound field, but clicks on it still arrive here through the OnClick
     * annotation.
     */
    @OnClick({R.id.btnProcessComplete, R.id.clCarInfo,
            R.id.ivInOutImg, R.id.btnInImg, R.id.btnOutImg, R.id.btnOpenGate, R.id.btnCloseGate,
            R.id.ivFullScreen,R.id.icUnFullScreen, R.id.flSwitchVideo, R.id.ivMinimal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnProcessComplete:
                finishProcessing();
                break;
            case R.id.clCarInfo:
                showOrderDetail();
                break;
            case R.id.ivInOutImg:
                mIvInOutImg.setVisibility(View.GONE);
                break;
            case R.id.btnInImg:
                showEnterImg();
                break;
            case R.id.btnOutImg:
                takeCameraPhoto();
                break;
            case R.id.btnOpenGate:
                openGate();
                break;
            case R.id.btnCloseGate:
                closeGate();
                break;
            // Both the enter and the exit icon go to the same toggle; the current orientation
            // decides the direction.
            case R.id.ivFullScreen:
            case R.id.icUnFullScreen:
                switchFullScreen();
                break;
            case R.id.flSwitchVideo:
                openEnvirVideo();
                break;
            case R.id.ivMinimal:
                miniWindow();
                break;
        }
    }

    private void switchFullScreen() {
        // Only the requested orientation is changed here. The layout swap is done in
        // onConfigurationChanged when the system reports the new orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //设置竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            //设置横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides the header, the details and the complete button, and moves the single
        // video view into the full-screen container.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mHeaderView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
            mBtnProcessComplete.setVisibility(View.GONE);
            mRlFullScreen.setVisibility(View.VISIBLE);
            View videoView = mRemoteVideoView.getChildAt(0);
            // The video view is detached before it is re-added to the other container, because a
            // view can have only one parent.
            mRemoteVideoView.removeAllViews();
            if (videoView != null) {
                mRemoteVideoViewFull.addView(videoView);
            }
            StateBarUtil.transparencyBar(this);
            ViewGroup.LayoutParams params = mRemoteVideoViewFull.getLayoutParams();
            int screenHeight = ScreenUtil.getScreenHeight(this);
            int screenWidth = ScreenUtil.getScreenWidth(this);
            // The branch compares the screen's aspect ratio with 16:9. For example, 2340 by 1080
            // is wider, so the height fills the screen and the width becomes 1080 * 16 / 9 = 1920.
            if (screenWidth * 9 > screenHeight * 16) {
                Log.e(TAG, "onConfigurationChanged: 屏幕宽高比大于16:9");
                params.width = screenHeight * 16 / 9;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (screenWidth * 9 < screenHeight * 16) {
                Log.e(TAG, "onConfigurationChanged: 屏幕宽高比小于16:9");
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = screenWidth * 9 / 16;
            } else {
                Log.e(TAG, "onConfigurationChanged: 屏幕宽高比等于16:9");
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mRemoteVideoViewFull.setLayoutParams(params);
            // Hides the status bar and navigation bar and lets the layout extend under them, so
            // the video uses the whole screen.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN //隐藏状态栏
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);//隐藏导航栏
            mRlFullScreen.requestLayout();
        } else {
            // Portrait restores the normal UI, moves the video view back into mRemoteVideoView and
            // collapses the full-screen container to zero height.
            mHeaderView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.VISIBLE);
            mBtnProcessComplete.setVisibility(View.VISIBLE);
            mRlFullScreen.setVisibility(View.GONE);
            View videoView = mRemoteVideoViewFull.getChildAt(0);
            mRemoteVideoViewFull.removeAllViews();
            if (videoView != null) {
                mRemoteVideoView.addView(videoView);
            }
            StateBarUtil.notTransparencyBar(this);
            ViewGroup.LayoutParams params = mRemoteVideoViewFull.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = 0;
            mRemoteVideoViewFull.setLayoutParams(params);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // The superclass is called after the views have been rearranged.
        super.onConfigurationChanged(newConfig);
    }

    private void showEnterImg() {
        // With no entry image URL, a non-exit lane asks its camera for a snapshot instead. The
        // picture then arrives through the TakeCameraPhoto and GetVehicleLaneVideoImg replies. On
        // an exit lane only a failure toast is shown.
        if (TextUtils.isEmpty(mGetPayInfoResp.getEnterImg())) {
            if(mVehicleInfo != null && !mVehicleInfo.isOutVehicle()) {
                takeCameraPhoto();
            } else {
                showToast("图片获取失败");
            }
            return;
        }
        mIvInOutImg.setVisibility(View.VISIBLE);
        ImageLoader.loadImageNoCache(mGetPayInfoResp.getEnterImg(), mIvInOutImg);
    }

    private void showOrderDetail() {
        // Opens or closes the order detail. The arrow turns 0 to 90 degrees when opening and back
        // when closing.
        if (mLlOrderDetail.getVisibility() == View.GONE) {
            mLlOrderDetail.setVisibility(View.VISIBLE);
            startArrowAnim(0, 90);
        } else if (mLlOrderDetail.getVisibility() == View.VISIBLE) {
            mLlOrderDetail.setVisibility(View.GONE);
            startArrowAnim(90, 0);
        }
    }

    private void startArrowAnim(int from, int to) {
        // Rotates around the centre of the arrow. setFillAfter keeps the final angle once the 300
        // ms animation ends.
        RotateAnimation rotateAnimation =
                new RotateAnimation(from, to,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(300);
        mIvRight.startAnimation(rotateAnimation);
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object respParams) {
        // Every reply first dismisses the progress dialog and cancels the post for its URL,
        // whatever branch follows.
        dismissCircleDialog();
        OkGoHelper.cancelPost(url);
        // URL checks come before type checks, because several endpoints share AnswerObjectResp and
        // can only be told apart by URL. A successful FinishProcessing closes the screen and stops
        // PgLive.
        if (url.contains(NetCacheConfig.FinishProcessing)) {
            manualFinish();
            PgLiveManager.getInstance().stopPglive();
        } else if (url.contains(NetCacheConfig.DisplayVehicleLaneQrcode) ||
                url.contains(NetCacheConfig.VoicePlayback) ||
                url.contains(NetCacheConfig.OutCarNoCorrect) ||
                url.contains(NetCacheConfig.UpdateParkOrderMoney) ||
                url.contains(NetCacheConfig.PullManualEnterCar)) {
            if(respMessage instanceof AnswerObjectResp) {
                AnswerObjectResp resp = (AnswerObjectResp) respMessage;
                showToast(resp.getMsg());
            }
            // Plate correction and price change alter the order, so pay info is fetched again to
            // refresh the amounts shown.
            if (url.contains(NetCacheConfig.OutCarNoCorrect) || url.contains(NetCacheConfig.UpdateParkOrderMoney)) {
                toGetParkOrderInfo();
            }
        } else if (url.contains(NetCacheConfig.GetVehicleLaneVideoImg)) {
            try {
                String imageUrl = (String) respMessage;
                if(TextUtils.isEmpty(imageUrl)) {
                    showToast("图片获取失败");
                    return ;
                }
                mIvInOutImg.setVisibility(View.VISIBLE);
                ImageLoader.loadImageNoCache(imageUrl, mIvInOutImg);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("图片获取失败，" + e.getMessage());
            }
        } else if (respMessage instanceof GetPayInfoResp) {
            mGetPayInfoResp = (GetPayInfoResp) respMessage;
            setOrderInfo();
        } else if (respMessage instanceof GetCarInfoResp) {
            showCarInfoDialog((GetCarInfoResp) respMessage);
        } else if (respMessage instanceof GetParkingInfoResp) {
            GetParkingInfoResp infoResp = (GetParkingInfoResp) respMessage;
            mGetParkingInfoResp = infoResp;
        } else if (respMessage instanceof OpenGateResp.DataBean) {
            if (url.contains(NetCacheConfig.OpenGate)) {
                showToast("开闸成功");
            } else {
                showToast("关闸成功");
            }
        } else if (respMessage instanceof TakeCameraPhotoResp) {
            // The camera needs time to save the snapshot. The progress dialog is shown again, and
            // a pool thread waits 3000 ms before asking for the image URL; the dialog is dismissed
            // when that reply arrives.
            showCircleDialog();
            MyApp.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(3000);
                    getVehicleLaneVideoImg();
                }
            });
        } else if (respMessage instanceof OpenLaneVideoResp) {
            OpenLaneVideoResp openLaneVideoResp = (OpenLaneVideoResp) respMessage;
            // A video type of "0" goes to the EZOpenSDK player; any other value goes to
            // PgLivePlayerActivity.
            if(TextUtils.equals(openLaneVideoResp.getVideoType(),"0")) {
                openEzDevice(openLaneVideoResp);
            } else {
                openPgLiveDevice(openLaneVideoResp);
            }
        }
        else if (respMessage instanceof StartDesktopResp) {
            StartDesktopResp res = (StartDesktopResp) respMessage;
            // Connects using the address and session ID from the StartDesktop reply. Connection
            // events are only logged, and status changes are also shown as toasts.
            RemoteControlManager.getInstance().connectionRemoteDesktop(res.getAddress(), res.getSessionID(), new RemoteControlManager.OnConnectListener() {
                @Override
                public void onConnected() {
                    LogThread.getInstance().write("RemoteAssist", "远程协助连接成功");
                }

                @Override
                public void onDisconnected() {
                    LogThread.getInstance().write("RemoteAssist", "远程协助断开连接");
                }

                @Override
                public void onConnectError(String errMsg) {
                    LogThread.getInstance().write("RemoteAssist", "远程协助连接错误：" + errMsg);
                }

                @Override
                public void onStatusChange(String status) {
                    showToast(String.format("状态：%s", status));
                    LogThread.getInstance().write("RemoteAssist", "远程协助状态：" + status);
                }
            });
        }
    }

    @Override
    public void onFailedResponse(String url, String errorMessage, Object params) {
        // Failures are reported as a toast. A failed FinishProcessing still closes the screen, so
        // the operator is never left on a call that can no longer be completed.
        dismissCircleDialog();
        OkGoHelper.cancelPost(url);
        ToastorUtils.getInstance().showToast(errorMessage);
        if (url.contains(NetCacheConfig.FinishProcessing)) {
            manualFinish();
        }
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        // After the progress dialog closes, the expired-login dialog offers a route back to the
        // login screen.
        showReLoginDialog();
    }

    private void openPgLiveDevice(OpenLaneVideoResp openLaneVideoResp) {
        // The reply's user, password and server fields are passed on as the channel name, key and
        // server address, together with the lane number.
        String channelname = openLaneVideoResp.getsUser();
        String key = openLaneVideoResp.getsPass();
        String metaddr = openLaneVideoResp.getsSvrAddr();

        PgLivePlayerActivity.startActivity(this,metaddr,channelname,key,intentParam.getVlno());
        mPlayStopped = true;
    }

    private void openEzDevice(OpenLaneVideoResp openLaneVideoResp) {
        try {
            // The SDK is logged in before the permission check, so the player can open right away
            // if permissions are already in place.
            login(openLaneVideoResp.getAppKey(), openLaneVideoResp.getAccessToken());
            //开始播放
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CheckPermission checkPermission = new CheckPermission(this);
                // When CheckPermission.permissionSet returns true, the storage permission screen
                // is started and the player is not opened from this call. Otherwise the player
                // opens at once.
                if (checkPermission.permissionSet(PERMISSION)) {
                    mPendingLaneVideoResp = openLaneVideoResp;
                    PermissionActivity.startActivityForResult(this, STORAGE_PERMISSION_REQUEST_CODE,
                            "storage", "保存视频封面、截屏、录屏功能需要用到存储权限，请点击开启。",
                            "去开启", "暂不开启", PERMISSION);
                } else {
                    toPlayerActivity(openLaneVideoResp);
                }
            } else {
                toPlayerActivity(openLaneVideoResp);
            }
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }

    public void login(String appKey, String accessToken) {
        // initLib runs on every lane-video open with the app context and the reply's app key, and
        // then the access token is set on the SDK instance.
        EZOpenSDK.showSDKLog(false);
        EZOpenSDK.enableP2P(true);
        EZOpenSDK.initLib(MyApp.getInstance(), appKey);
        EZOpenSDK.getInstance().setAccessToken(accessToken);
    }

    private void toPlayerActivity(OpenLaneVideoResp openLaneVideoResp) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("deviceSerial", openLaneVideoResp.getDeviceSerial());
        intent.putExtra("cameraNo", openLaneVideoResp.getCameraNo());
        // The parking key comes from MonitorCenterActivity's static selection, not from
        // intentParam.
        intent.putExtra("parkingKey", MonitorCenterActivity.mSelectedParkKey);
        intent.putExtra("vehNumber", "BBB");
        startActivity(intent);
        mPlayStopped = true;
    }

    private void setOrderInfo() {
        mTvCarNo.setText(mGetPayInfoResp.getParkOrder_CarNo());
        mTvPrice.setText(String.format("¥ %s", mGetPayInfoResp.getChargeMoney()));
        mTvCarType.setText(mGetPayInfoResp.getCarType_Name());
        mTvOrderNo.setText(String.format("订单编号：%s", mGetPayInfoResp.getParkOrder_OrderNo()));
        mTvCarNoDetail.setText(String.format("车牌号码：%s", mGetPayInfoResp.getParkOrder_CarNo()));
        mTvCarTypeDetail.setText(String.format("车辆类型：%s", mGetPayInfoResp.getCarType_Name()));
        mTvPayedMoney.setText(String.format("已支付（元）：%s", mGetPayInfoResp.getPayOrder_PayedMoney()));
        mTvPayedTime.setText(String.format("支付时间：%s", mGetPayInfoResp.getPayOrder_PayedTime()));
        mTvOrderStatusName.setText(String.format("订单状态：%s", mGetPayInfoResp.getParkOrderStatus_Name()));
        try {
            String enterTime = mGetPayInfoResp.getParkOrder_EnterTime();
            // Parking duration is now minus the parsed entry time, split into days, hours and
            // minutes. For example, 90,061,000 ms gives 1 day, 1 hour and 1 minute; leftover
            // seconds are dropped.
            long enterTimeMills = TimeConvertUtils.stringToLong(enterTime);
            long currentTimeMills = System.currentTimeMillis();
            long inTime = currentTimeMills - enterTimeMills;
            int days = (int) (inTime / (1000 * 60 * 60 * 24));
            int hours = (int) ((inTime % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
            int minutes = (int) ((inTime % (1000 * 60 * 60)) / (1000 * 60));
            mTvEnterTime.setText(String.format("停车时长：%s天%s小时%s分钟", days, hours, minutes));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mTvSumMoney.setText(String.format("应收（元）：%s", mGetPayInfoResp.getSumMoney()));
        mTvCouponMoney.setText(String.format("优惠（元）：%s", mGetPayInfoResp.getCouponMoney()));
        mTvChargeMoney.setText(String.format("实收（元）：%s", mGetPayInfoResp.getChargeMoney()));
    }

    private void manualFinish() {
        // Only calls that came from the platform also stop PgLive here. intentParam is
        // null-checked because resetCallDataByIntent calls this before it is set.
        if(intentParam != null && intentParam.isCallFromPlatform()) {
            PgLiveManager.getInstance().stopPglive();
        }
        // Several callbacks can fire for one hang-up, so finish is skipped once the activity is
        // already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Receives LiveManager events for this call. Remote endings go through manualFinish only, so
     * onDestroy sends the closing requests because mCallReleased is still false.
     */
    public class MyCallingCallback extends IMessageCallback {
        @Override
        public void onMessage(String sData, String sCapID) {
            try {
                // Only an openDoorResult event carrying a succeed field is read. Parse errors are
                // printed, and the raw message is always logged.
                JSONObject jObj = new JSONObject(sData);
                if (jObj.has("callevent") && jObj.has("succeed") &&
                        jObj.getString("callevent").equalsIgnoreCase("openDoorResult")) {
                    jObj.getBoolean("succeed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PhoneLogger.i("onMessage: sData:" + sData + ",sCapID:" + sCapID);
        }

        @Override
        public void onNofity(String sData) {
            try {
                // The data is parsed before any check, so text that is not valid JSON throws and
                // neither the terminate check nor the callevent check runs.
                JSONObject jObj = new JSONObject(sData);
                // A plain substring test: any valid JSON message whose text contains terminate
                // closes the screen.
                if (sData.contains("terminate")) {//终端断开信号
                    manualFinish();
                } else if (jObj.has("callevent")) {
                    // A closeTalk event sent by the device ends the call from the device side.
                    if (jObj.getString("callevent").equalsIgnoreCase("closeTalk")) {//设备发起的关闭对讲信号
                        LogThread.getInstance().write("CALL", "收到设备发的关闭对讲事件");
                        manualFinish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PhoneLogger.i("onNofity: sData:" + sData);
        }

        @Override
        public void onLogOut() {
            ToastorUtils.getInstance().showToast("退出");
            manualFinish();
        }

        @Override
        public void onDisconnect(String sCapID) {
            LogThread.getInstance().write("CALL", "收到设备发的关闭对讲事件" +
                    "  onDisconnect,sCapID=" + sCapID);
            // Only the capture id that matches this call's account closes the screen; disconnects
            // of other ids are only logged.
            if (TextUtils.equals(sCapID, intentParam.getAccount())) {
                LogThread.getInstance().write("CALL", "sCapID一致，关闭对讲界面");
                manualFinish();
            }
        }

        @Override
        public void onTerminal() {
            manualFinish();
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onCaptureOffline(String account) {
            NewCallingActivity.this.showToast(String.format("拨号[%s]账户离线", account));
            manualFinish();
        }

        @Override
        public void onConnect(String sCapID) {
            // Resetting the label removes the 等待通话中 prefix, which turns off the wait timeout.
            // Restarting the timer makes the duration count from the moment of connection.
            mTvCallTime.setText("00:00");
            startTimerUpdateCallTime();
        }

        @Override
        public void onRecordStopAudio(String audioPath) {
            super.onRecordStopAudio(audioPath);
            // The recorded file's path is shown in a long toast after the superclass handler runs.
            ToastorUtils.getInstance().showSingleLongToast("录制成功，文件保存路径："+audioPath);
        }

        @Override
        public void onRecordStopVideo(String videoPath) {
            super.onRecordStopVideo(videoPath);
            ToastorUtils.getInstance().showSingleLongToast("录制成功，文件保存路径："+videoPath);
        }
    }

    private void finishProcessing() {
        showCircleDialog();
        // The device is told to close the talk over the live channel before the server requests go
        // out.
        LiveManager.getIntance().sendMsg("{\"callevent\":\"closeTalk\"}");

        String remark = mEtRemark.getText().toString();
        // The FinishProcessing reply, success or failure, leads to manualFinish, which closes the
        // screen. The close-call request below is sent at the same time.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.FinishProcessing,
                getFinishProcessingReq(remark),
                AnswerObjectResp.class, this);
        // Closes the call on the server in one of two ways: through T30CloseTalking in T30 mode,
        // otherwise through AnswerStop.
        if (PlatformManager.isT30Mode()) {
            OkGoHelper.postRequestObjectNew(NetCacheConfig.T30CloseTalking,
                    getCloseTalkingReq(), AnswerObjectResp.class,
                    this);
        } else {
            OkGoHelper.postRequestObjectNew(NetCacheConfig.AnswerStop, getCloseCallReq(),
                    AnswerObjectResp.class, this);
        }
        // Set right after the requests are sent, not on their reply, so a following onDestroy
        // never repeats them.
        mCallReleased = true;
    }


    private void outCarNoCorrect(String carNo) {
        // An empty plate is rejected before any request is made or progress dialog appears.
        if(TextUtils.isEmpty(carNo)) {
            showToast("车牌号码不能为空");
            return ;
        }
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.OutCarNoCorrect,
                getOutCarNoCorrectReq(carNo), AnswerObjectResp.class, this);
    }

    private void modifyPrice(String priceNew, String remark) {
        // Only emptiness is checked; the amount text is sent to the server unchanged.
        if(TextUtils.isEmpty(priceNew)) {
            showToast("金额不能为空");
            return ;
        }
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.UpdateParkOrderMoney,
                getUpdateParkOrderMoneyReq(priceNew,remark), AnswerObjectResp.class, this);
    }

    private void manualCarIn(String carNo, String remark) {
        // Same empty-plate guard as the exit correction. The remark is passed on as the event
        // remark.
        if(TextUtils.isEmpty(carNo)) {
            showToast("车牌号码不能为空");
            return ;
        }
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.PullManualEnterCar,
                getPullManualEnterCarReq(carNo, remark), AnswerObjectResp.class, this);
    }

    private void toSpeakVoice() {
        // Voice playback and the QR code display both need a current order and are skipped until
        // one exists.
        if(checkNullOrderInfo()) return;
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.VoicePlayback,
                getVoicePlaybackReq(), AnswerObjectResp.class, this);
    }

    private void toSendQrCode() {
        if(checkNullOrderInfo()) return;
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.DisplayVehicleLaneQrcode,
                getDisplayVehicleLaneQrcodeReq(), AnswerObjectResp.class, this);
    }

    private void getVehicleLaneVideoImg() {
        // Requested with String as the response class, so onSuccessResponse receives the image URL
        // as a plain string.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetVehicleLaneVideoImg,
                getGetVehicleLaneVideoImgReq(), String.class, this);
    }

    private void takeCameraPhoto() {
        // The reply to this request schedules the delayed image fetch in onSuccessResponse.
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.TakeCameraPhoto,
                getTakeCameraPhotoReq(), TakeCameraPhotoResp.class, this);
    }

    private void toGetParkingInfo() {
        // Shows the progress dialog. The reply only updates mGetParkingInfoResp, and the popup is
        // opened separately from the menu.
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetParkingInfo, getGetParkingInfoReq(), GetParkingInfoResp.class, this);
    }

    private void toGetParkOrderInfo() {
        // Runs without a progress dialog, both at start-up and after a correction or price change.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetPayInfo, getGetPayInfoReq(), GetPayInfoResp.class, this);
    }

    private GetPayInfoReq getGetPayInfoReq() {
        GetPayInfoReq req = new GetPayInfoReq();
        req.setParkkey(intentParam.getParkingkey());
        req.setVlno(intentParam.getVlno());
        return req;
    }

    private GetVehicleLaneVideoImgReq getGetVehicleLaneVideoImgReq() {
        GetVehicleLaneVideoImgReq req = new GetVehicleLaneVideoImgReq();
        req.setParkkey(intentParam.getParkingkey());
        req.setVlno(intentParam.getVlno());
        return req;
    }

    private VoicePlaybackReq getVoicePlaybackReq() {
        VoicePlaybackReq req = new VoicePlaybackReq();
        req.setEventno(intentParam.getEventno());
        req.setParkkey(intentParam.getParkingkey());
        req.setVlno(intentParam.getVlno());
        // The lane name comes from mVehicleInfo, so it is the blank instance's value if the lane
        // lookup found no match.
        req.setVlname(mVehicleInfo.getVehName());
        return req;
    }

    private TakeCameraPhotoReq getTakeCameraPhotoReq() {
        TakeCameraPhotoReq req = new TakeCameraPhotoReq();
        req.setEventno(intentParam.getEventno());
        req.setParkkey(intentParam.getParkingkey());
        req.setVlno(intentParam.getVlno());
        req.setVlname(mVehicleInfo.getVehName());
        // The lane's video IP tells the server which camera should take the snapshot.
        req.setVlvideoip(mVehicleInfo.getVehVideoIp());
        return req;
    }

    private DisplayVehicleLaneQrcodeReq getDisplayVehicleLaneQrcodeReq() {
        DisplayVehicleLaneQrcodeReq req = new DisplayVehicleLaneQrcodeReq();
        req.setEventno(intentParam.getEventno());
        req.setParkkey(intentParam.getParkingkey());
        req.setVlno(intentParam.getVlno());
        req.setVlname(mVehicleInfo.getVehName());
        return req;
    }

    private GetParkingInfoReq getGetParkingInfoReq() {
        GetParkingInfoReq req = new GetParkingInfoReq();
        req.setParkkey(intentParam.getParkingkey());
        return req;
    }

    private PullManualEnterCarReq getPullManualEnterCarReq(String carNo, String remark) {
        PullManualEnterCarReq req = new PullManualEnterCarReq();
        req.setEventno(intentParam.getEventno());
        req.setParkkey(intentParam.getParkingkey());
        req.setVlno(intentParam.getVlno());
        req.setVlname(mVehicleInfo.getVehName());
        req.setCarno(carNo);
        req.setVlvideoip(mVehicleInfo.getVehVideoIp());
        req.setEventremark(remark);
        return req;
    }

    private OutCarNoCorrectReq getOutCarNoCorrectReq(String carNo) {
        OutCarNoCorrectReq req = new OutCarNoCorrectReq();
        req.setEventno(intentParam.getEventno());
        req.setParkkey(intentParam.getParkingkey());
        req.setParkorderno("");
        req.setVlno(intentParam.getVlno());
        req.setVlname(mVehicleInfo.getVehName());
        req.setNewcarno(carNo);
        return req;
    }

    private UpdateParkOrderMoneyReq getUpdateParkOrderMoneyReq(String chargeMoney,String remark) {
        UpdateParkOrderMoneyReq req = new UpdateParkOrderMoneyReq();
        req.setEventno(intentParam.getEventno());
        req.setParkkey(intentParam.getParkingkey());
        // Uses the order number from the latest GetPayInfo reply, which names the order whose
        // amount is changed.
        req.setParkorderno(mGetPayInfoResp.getParkOrder_OrderNo());
        req.setVlno(intentParam.getVlno());
        req.setVlname(mVehicleInfo.getVehName());
        req.setMoney(chargeMoney);
        req.setEventremark(remark);
        return req;
    }

    private FinishProcessingReq getFinishProcessingReq(String remark) {
        FinishProcessingReq req = new FinishProcessingReq();
        req.setEventno(intentParam.getEventno());
        req.setParkkey(intentParam.getParkingkey());
        req.setParkorderno(mGetPayInfoResp.getParkOrder_OrderNo());
        req.setVlno(intentParam.getVlno());
        // Sends the event type currently selected in the event grid, together with the remark from
        // the text box.
        req.setEventtype(getSelectedEventType());
        req.setEventremark(remark);
        return req;
    }

    /**
     * Returned as Object because it is only passed on to the generic post method.
     */
    private Object getCloseCallReq() {
        AnswerStopReq req = new AnswerStopReq();
        req.setEventno(intentParam.getEventno());
        req.setTerminalno(intentParam.getTerminalNo());
        req.setType(intentParam.getType());
        return req;
    }

    private Object getCloseTalkingReq() {
        CloseTalkingReq req = new CloseTalkingReq();
        req.setEventno(intentParam.getEventno());
        req.setParkingkey(intentParam.getParkingkey());
        req.setAccount(intentParam.getAccount());
        req.setCtrlno(intentParam.getVlno());
        req.setType("3");
        req.setTerminalno(intentParam.getTerminalNo());
        return req;
    }

    private String getSelectedEventType() {
        // Returns the first selected item's type. If nothing were selected, it returns an empty
        // string.
        List<EventTypeBean> eventTypeBeans = mEventTypeRvAdapter.getData();
        for (EventTypeBean eventType : eventTypeBeans) {
            if (eventType.isSelected()) {
                return eventType.getType();
            }
        }
        return "";
    }

    private GetCarInfoReq getGetCarInfoReq() {
        GetCarInfoReq req = new GetCarInfoReq();
        // Uses NetCacheConfig.parkingKey and token, the same source as toQueryCarNo, rather than
        // intentParam.
        req.setKey(NetCacheConfig.parkingKey);
        req.setToken(NetCacheConfig.token);
        req.setCarNo(mGetPayInfoResp.getParkOrder_CarNo());
        return req;
    }

    /**
     * 通话计时
     */
    private int mCallDuration;
    /**
     * mTimer is the running tick subscription. The mCallDuration field above it holds the elapsed
     * seconds written on each tick and passed to the floating window by miniWindow.
     */
    private Disposable mTimer;
    /**
     * A baseline from elapsedRealtime, which keeps counting in deep sleep and does not change when
     * the wall clock is set.
     */
    private long recordTime = 0;

    public void startTimerUpdateCallTime() {
        // Any earlier timer is disposed first, so restarting from onConnect never leaves two
        // timers updating the label.
        if (mTimer != null && !mTimer.isDisposed()) {
            mTimer.dispose();
            mTimer = null;
        }

        recordTime = SystemClock.elapsedRealtime();
        // intervalRange(1, 300, 1, 1, SECONDS) emits 1 through 300, starting after one second, and
        // then completes. The label therefore stops updating after the last tick.
        mTimer = Observable.intervalRange(1, CONVERSATION_TIME_OUT, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<Long, String>() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public String apply(Long aLong) throws Exception {
                        String callTime;
                        // The duration is measured from recordTime rather than by counting ticks,
                        // so delayed ticks still show true elapsed time. For example, 75 seconds
                        // gives min 1, second 15, printed as "01:15".
                        mCallDuration = (int) Math.abs(recordTime - SystemClock.elapsedRealtime()) / 1000;
                        if (mCallDuration < 60) {
                            callTime = String.format("00:%02d", mCallDuration);
                        } else if (mCallDuration < 60 * 60) {
                            int min = mCallDuration / 60;
                            long second = mCallDuration % 60;
                            callTime = String.format("%02d:%02d", min, second);
                        } else {
                            int hour = mCallDuration / 3600;
                            int min = (mCallDuration % 3600) / 60;
                            long second = mCallDuration % 60;
                            callTime = String.format("%d:%02d:%02d", hour, min, second);
                        }

                        // On the last tick the call is reported and the screen closed, even if the
                        // operator is still talking.
                        if(aLong >= CONVERSATION_TIME_OUT) {
                            LogThread.getInstance().write("CALL","通话超时关闭");
                            finishProcessing();
                            manualFinish();
                        }

                        // If 30 ticks have passed and the label still shows the waiting prefix,
                        // the call was never connected and is ended the same way.
                        if(aLong >= WAIT_CONVERSATION_TIME_OUT && mTvCallTime.getText().toString().contains("等待通话中")) {
                            LogThread.getInstance().write("CALL","等待通话超时关闭");
                            finishProcessing();
                            manualFinish();
                        }
                        return callTime;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The label is updated on the main thread. It keeps the waiting prefix as
                        // long as it contains it, and after onConnect only the time is shown.
                        if (mTvCallTime.getText().toString().contains("等待通话中")) {
                            mTvCallTime.setText(String.format("等待通话中%s", s));
                        } else {
                            mTvCallTime.setText(s);
                        }
                    }
                });
    }

    private OpenLaneVideoReq getOpenLaneVideoReq() {
        OpenLaneVideoReq req = new OpenLaneVideoReq();
        // Uses the parking key from the latest parking info reply and the call's lane number.
        req.setKey(mGetParkingInfoResp.getParking_Key());
        req.setToken(NetCacheConfig.token);
        req.setType("1");
        req.setVlCtrNo(intentParam.getVlno());
        return req;
    }

    public void openEnvirVideo() {
        // The reply arrives as OpenLaneVideoResp and onSuccessResponse chooses the player from its
        // video type.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.OpenLaneVideo,
                getOpenLaneVideoReq(), OpenLaneVideoResp.class, this);
    }

    /**
     * Listens for the intercom login result. On success it removes itself from LiveManager,
     * registers mPlayCallback and connects with video forced on.
     */
    public class MyEventCallback extends IMessageCallback {

        @Override
        public void onLoginFail(String errorInfo) {
            ToastorUtils.getInstance().showToast("登录服务器失败：" + errorInfo);
        }

        /**
         * Success swaps listeners before connecting, so call events go to mPlayCallback and not to
         * the login listener.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onLoginSucess() {
            ToastorUtils.getInstance().showToast("对讲登录成功");
            LiveManager.getIntance().removeEventListen(mTalkLoginCallback);
            LiveManager.getIntance().addEventListen(mPlayCallback);
            LiveManager.getIntance().liveConnect(mRemoteVideoView, true);
        }
    }

    private void miniWindow() {
        // The task goes to the background first. The current video container is then published in
        // Constants.REMOTE_VIDEO_VIEW for the floating window service to take the view from.
        moveTaskToBack(true);
        if(mRlFullScreen.getVisibility() == View.VISIBLE) {
            Constants.REMOTE_VIDEO_VIEW = mRemoteVideoViewFull;
        } else {
            Constants.REMOTE_VIDEO_VIEW = mRemoteVideoView;
        }
        Intent service = new Intent(getApplicationContext(), FloatVideoWindowService.class);
        // The elapsed seconds and call type are passed so the floating window can show them. The
        // bind result is stored for unbindFloatService.
        service.putExtra("time", mCallDuration);
        service.putExtra("type",intentParam.getType());
        mServiceBound = bindService(service, mVideoCallServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Empty on purpose: the back key does nothing, so the call can only be left by completing it,
     * minimising it or a remote ending.
     */
    @Override
    public void onBackPressed() {
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys change the speaker volume through SpeakerUtils and are consumed; all other
        // keys get the default handling.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                SpeakerUtils.raiseVolume();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                SpeakerUtils.lowerVolume();
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * The connection only fetches the service from its binder. A disconnect needs no cleanup here
     * because mServiceBound is cleared in unbindFloatService.
     */
    ServiceConnection mVideoCallServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FloatVideoWindowService.MyBinder binder = (FloatVideoWindowService.MyBinder) service;
            binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    private void startRecord(HomeBean homeBean) {
        if(homeBean == null) return;
        // If the item's title shows that audio or video recording is running, the tap stops
        // recording and resets the title. Otherwise storage permission is checked before the
        // record choice appears.
        if(TextUtils.equals(homeBean.getTitle(),getString(R.string.str_audio_recording))
            || TextUtils.equals(homeBean.getTitle(),getString(R.string.str_video_recording))) {
            LiveManager.getIntance().stopRecord();
            homeBean.setTitle(getString(R.string.str_audio_record));
            mRvAdapter.notifyDataSetChanged();
        } else {
            checkStoragePermission();
        }
    }

    private void showRecordPop() {
        // The popup is 80 dp wide and anchored to the operation menu. Each choice starts its
        // recording and changes the menu title, so the next tap stops it.
        new RecordPop.Builder(this)
                .setWidth(getResources().getDimensionPixelSize(R.dimen.margin80dp))
                .setOnClildClickListener(new RecordPop.OnClildClickListener() {
                    @Override
                    public void onClickAudioRecord() {
                        LiveManager.getIntance().startRecordAudio();
                        setRecordMenuTitle(getString(R.string.str_audio_recording));
                    }

                    @Override
                    public void onClickVideoRecord() {
                        LiveManager.getIntance().startRecord();
                        setRecordMenuTitle(getString(R.string.str_video_recording));
                    }
                })
                .show(mRvOpMenu);
    }

    private void setRecordMenuTitle(String title) {
        HomeBean homeBean = mRvAdapter.getItem(8);
        if(homeBean != null) {
            homeBean.setTitle(title);
            mRvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Storage read and write permissions, used by both the lane-video and the recording permission
     * checks.
     */
    String[] PERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public void checkStoragePermission() {
        // Below API 23 permissions are granted at install time, so the popup opens without a
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CheckPermission checkPermission = new CheckPermission(this);
            // When permissionSet returns true, the operator is sent to PermissionActivity and the
            // popup waits for onActivityResult. Otherwise it opens at once.
            if (checkPermission.permissionSet(PERMISSION)) {
                PermissionActivity.startActivityForResult(this, STORAGE_PERMISSION_REQUEST_CODE,
                        "storage", "保存录制文件需要用到存储权限，请点击开启。", "去开启", "暂不开启", PERMISSION);
            } else {
                showRecordPop();
            }
        } else {
            showRecordPop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a return with the storage request code and result code 0 opens the waiting lane
        // video player, or otherwise the record popup; other results are ignored.
        boolean processResult = resultCode == 0;
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            OpenLaneVideoResp pendingLaneVideo = mPendingLaneVideoResp;
            mPendingLaneVideoResp = null;
            if (processResult) {
                if (pendingLaneVideo != null) {
                    toPlayerActivity(pendingLaneVideo);
                } else {
                    showRecordPop();
                }
            }
        }
    }

    private void openGate() {
        showCircleDialog();
        // The gate is addressed by the call's lane number, with a fixed text describing the
        // action. The reply type is shared with closeGate.
        OkGoHelper.postOpenGate(NetCacheConfig.OpenGate, intentParam.getVlno(), "对讲开闸",
                OpenGateResp.DataBean.class, this);
    }

    private void closeGate() {
        showCircleDialog();
        // Same request as openGate, sent to the CloseGate URL. onSuccessResponse picks the toast
        // from that URL.
        OkGoHelper.postOpenGate(NetCacheConfig.CloseGate, intentParam.getVlno(), "对讲关闸",
                OpenGateResp.DataBean.class, this);
    }

    private void showReLoginDialog() {
        // The dialog is created once and reused, so repeated re-login prompts do not stack
        // dialogs.
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    // The left button clears the stored login status, opens LoginActivity with
                    // intentType set to logout and finishes this screen. onDestroy then reports
                    // the call because mCallReleased is still false.
                    PreferencesConfig.setLoginStatus(false);
                    mReLoginDialog.cancel();
                    Intent mIntent = new Intent(NewCallingActivity.this, LoginActivity.class);
                    mIntent.putExtra("intentType", "logout");
                    startActivity(mIntent);
                    finish();
                }

                @Override
                public void onClickRightBtn() {
                }
            }
            );
        }
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }

    /**
     * 通过Intent传递的参数设置页面数据
     */
    private void resetCallDataByIntent() {
        // The CLOSE_CALL extra closes the screen at once, and RESUME_CALL returns without reading
        // parameters or connecting. Only a normal launch reads intentParam and runs initData.
        Bundle nfintentbundle = getIntent() == null ? null : getIntent().getExtras();
        if (nfintentbundle != null && nfintentbundle.containsKey("key.CLOSE_CALL")) {
            manualFinish();
            return;
        }
        if (nfintentbundle != null && nfintentbundle.containsKey("key.RESUME_CALL")) {
            return;
        }

        if (nfintentbundle != null) {
            intentParam = nfintentbundle.getParcelable("key.KEY_INTENT_PARAM");
            enableVieo = nfintentbundle.getBoolean("key.CALL_VIDEO_ENABLED");
            PhoneLogger.i("calling==> intentParam," + (intentParam == null ? "null" : intentParam.toString()));
        } else {
            ToastorUtils.getInstance().showToast("获取通话信息失败");
            manualFinish();
            return;
        }
        initData();

    }

    /**
     * Login listener that removes itself from LiveManager in onLoginSucess.
     */
    public MyEventCallback mTalkLoginCallback = new MyEventCallback();

    /**
     * Handles the RxBus stop-intercom event on the main thread. The room number "00_00" is
     * ignored, and otherwise only an event for this call's terminal number closes the screen.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void stopIntercom(RxStopIntercom stopIntercom) {
        L.i("关闭电话:" + stopIntercom.toString());
        if (stopIntercom.getRoomNo().equals("00_00")) {
            return;
        }
        if (TextUtils.equals(stopIntercom.getTerminalNo(),intentParam.getTerminalNo()))
            manualFinish();
    }

}
