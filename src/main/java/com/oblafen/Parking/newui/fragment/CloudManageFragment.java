/*
 * Shows the cloud management home screen: a four-column grid of menu tiles chosen from the cached
 * app permissions, plus three counters for the unread total, incomplete dispatches and car
 * correction records. Each onResume sends three POST requests through OkGoHelper with this
 * fragment as the listener. onSuccessResponse tells the replies apart by response class and writes
 * each count into its text view on the UI thread. An RxBus dispatch event refetches only the
 * dispatch count, and an expired login shows a dialog that leads back to the login screen. Tile
 * clicks and counter clicks open the matching activities.
 */
package com.oblafen.Parking.newui.fragment;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.DispatchManageActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.bean.HomeBean;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.GetCarCorrectionListReq;
import com.oblafen.Parking.net.reqMessage.GetDispatchListReq;
import com.oblafen.Parking.net.responseMessage.AnswerUnreadResp;
import com.oblafen.Parking.net.responseMessage.GetCarCorrectListResp;
import com.oblafen.Parking.net.responseMessage.GetDispatchListResp;
import com.oblafen.Parking.net.websocket.rxBean.RxDispatch;
import com.oblafen.Parking.net.websocket.rxBean.RxIntercomComplete;
import com.oblafen.Parking.newui.activity.AlarmMsgActivity;
import com.oblafen.Parking.newui.activity.CallManageActivity;
import com.oblafen.Parking.newui.activity.CpCorrectionActivity;
import com.oblafen.Parking.newui.activity.EventManageActivity;
import com.oblafen.Parking.newui.activity.MonitorCenterActivity;
import com.oblafen.Parking.newui.activity.MonitorServiceActivity;
import com.oblafen.Parking.newui.activity.RemoteAssistActivity;
import com.oblafen.Parking.newui.adapter.HomeRvAdapter;
import com.oblafen.Parking.newui.base.BaseFragment;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * All three loads share this one OnRequestListener, so every callback has to branch on the
 * response type or URL.
 */
public class CloudManageFragment extends BaseFragment implements OkGoHelper.OnRequestListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvUnanswerCallNum)
    TextView mTvUnanswerCallNum;
    @BindView(R.id.tvDispatchNum)
    TextView mTvDispatchNum;
    @BindView(R.id.tvCpCorrectNum)
    TextView mTvCpCorrectNum;
    private HomeRvAdapter mRvAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloud_manage;
    }

    @Override
    protected void initView() {
        // Pairs with unregister in onDestroy; while registered, the @Subscribe methods receive
        // RxBus events on the main thread.
        RxBus.get().register(this);
        setUnanswerCallCount(null);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRvAdapter = new HomeRvAdapter(R.layout.item_cloud_manage_menu);
        mRecyclerView.setAdapter(mRvAdapter);

        // The tapped tile is matched by its title against the same localized strings initData used
        // to build the tiles, so a title and its target activity must stay in step. An empty or
        // unmatched title does nothing.
        mRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String menuName = mRvAdapter.getData().get(position).getTitle();
                if (!TextUtils.isEmpty(menuName)) {
                    if (TextUtils.equals(menuName, mActivity.getString(R.string.str_cph_correction))) {
                        startActivity(new Intent(mActivity, CpCorrectionActivity.class));
                    } else if (TextUtils.equals(menuName, mActivity.getString(R.string.str_dispatch_manage))) {
                        startActivity(new Intent(mActivity,DispatchManageActivity.class));
                    } else if (TextUtils.equals(menuName, mActivity.getString(R.string.str_video_monitor))) {
                        startActivity(new Intent(mActivity, MonitorCenterActivity.class));
                    } else if (TextUtils.equals(menuName, mActivity.getString(R.string.str_hardware_state))) {
                        startActivity(new Intent(mActivity, MonitorServiceActivity.class));
                    } else if (TextUtils.equals(menuName, mActivity.getString(R.string.str_remote_assit))) {
                        startActivity(new Intent(mActivity, RemoteAssistActivity.class));
                    } else if (TextUtils.equals(menuName, mActivity.getString(R.string.str_alarm_msg))) {
                        startActivity(new Intent(mActivity, AlarmMsgActivity.class));
                    } else if (TextUtils.equals(menuName, mActivity.getString(R.string.str_call_manage))) {
                        startActivity(new Intent(mActivity,CallManageActivity.class));
                    } else if (TextUtils.equals(menuName, mActivity.getString(R.string.str_event_manage))) {
                        startActivity(new Intent(mActivity, EventManageActivity.class));
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // Each tile appears when its permission entry in NetCacheConfig.appPower is null, or when
        // that entry's isShow returns true. For example, a non-null dispatch entry whose isShow is
        // false drops the dispatch tile and leaves seven tiles in this fixed order.
        List<HomeBean> list = new ArrayList<>();
        if (NetCacheConfig.appPower.getCarCorrect() == null) {
            list.add(new HomeBean(mActivity.getString(R.string.str_cph_correction), R.drawable.ic_cp_correct_new));
        } else {
            if (NetCacheConfig.appPower.getCarCorrect().isShow()) {
                list.add(new HomeBean(mActivity.getString(R.string.str_cph_correction), R.drawable.ic_cp_correct_new));
            }
        }
        if (NetCacheConfig.appPower.getDispatch() == null) {
            list.add(new HomeBean(mActivity.getString(R.string.str_dispatch_manage), R.drawable.ic_dispatch_manage_new));
        } else {
            if (NetCacheConfig.appPower.getDispatch().isShow())
                list.add(new HomeBean(mActivity.getString(R.string.str_dispatch_manage), R.drawable.ic_dispatch_manage_new));
        }
        if (NetCacheConfig.appPower.getMonitor() == null) {
            list.add(new HomeBean(mActivity.getString(R.string.str_video_monitor), R.drawable.ic_monitor_center_new));
        } else {
            if (NetCacheConfig.appPower.getMonitor().isShow())
                list.add(new HomeBean(mActivity.getString(R.string.str_video_monitor), R.drawable.ic_monitor_center_new));
        }
        if (NetCacheConfig.appPower.getMonitorService() == null) {
            list.add(new HomeBean(mActivity.getString(R.string.str_hardware_state), R.drawable.ic_monitor_service_new));
        } else {
            if (NetCacheConfig.appPower.getMonitorService().isShow())
                list.add(new HomeBean(mActivity.getString(R.string.str_hardware_state), R.drawable.ic_monitor_service_new));
        }
        if (NetCacheConfig.appPower.getLongRange() == null) {
            list.add(new HomeBean(mActivity.getString(R.string.str_remote_assit), R.drawable.ic_remote_assist_new));
        } else {
            if (NetCacheConfig.appPower.getLongRange().isShow())
                list.add(new HomeBean(mActivity.getString(R.string.str_remote_assit), R.drawable.ic_remote_assist_new));
        }
        if (NetCacheConfig.appPower.getEarly() == null) {
            list.add(new HomeBean(mActivity.getString(R.string.str_alarm_msg), R.drawable.ic_alarm_info));
        } else {
            if (NetCacheConfig.appPower.getEarly().isShow())
                list.add(new HomeBean(mActivity.getString(R.string.str_alarm_msg), R.drawable.ic_alarm_info));
        }
        if (NetCacheConfig.appPower.getCall() == null) {
            list.add(new HomeBean(mActivity.getString(R.string.str_call_manage), R.drawable.ic_call_manage));
        } else {
            if (NetCacheConfig.appPower.getCall().isShow())
                list.add(new HomeBean(mActivity.getString(R.string.str_call_manage), R.drawable.ic_call_manage));
        }
        if (NetCacheConfig.appPower.getEvent() == null) {
            list.add(new HomeBean(mActivity.getString(R.string.str_event_manage), R.drawable.ic_event_manage));
        } else {
            if (NetCacheConfig.appPower.getEvent().isShow())
                list.add(new HomeBean(mActivity.getString(R.string.str_event_manage), R.drawable.ic_event_manage));
        }
        // setNewData replaces the adapter's whole list, so running initData again does not
        // duplicate tiles.
        mRvAdapter.setNewData(list);
    }

    /**
     * The three requests go out together, and each reply updates only its own counter, so the
     * order of the replies does not matter.
     */
    private void loadParam() {
        loadCpCorrectList();
        loadDispatchList();
        loadUnreadList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the counters when the user comes back from the
        // screens this fragment opens.
        loadParam();
    }

    private void loadCpCorrectList() {
        OkGoHelper.postRequestObjectNew(
                NetCacheConfig.GetCarCorrectionList, getCarCorrectionListReq(),
                GetCarCorrectListResp.class, this);
    }

    private void loadDispatchList() {
        OkGoHelper.postRequestObjectNew(
                NetCacheConfig.AnswerDispatchList, getDispatchListReq(),
                GetDispatchListResp.class, this);
    }

    private void loadUnreadList() {
        // The unread total reuses the dispatch request body: the stored account and password, page
        // 1 and size 10.
        OkGoHelper.postRequestObjectNew(
                NetCacheConfig.AnswerGetUnreadTotal, getDispatchListReq(),
                AnswerUnreadResp.class, this);
    }

    /**
     * The counter areas open the same screens as their tiles. The unanswered-call area opens
     * EventManageActivity with the showUnreadPage extra set to true.
     */
    @OnClick({R.id.clUnanswerCall, R.id.clDispatch, R.id.clCpCorrect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clCpCorrect:
                startActivity(new Intent(mActivity, CpCorrectionActivity.class));
                break;
            case R.id.clDispatch:
                startActivity(new Intent(mActivity, DispatchManageActivity.class));
                break;
            case R.id.clUnanswerCall:
                Intent intent = new Intent(mActivity, EventManageActivity.class);
                intent.putExtra("showUnreadPage", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Built fresh for each call from the locally stored user name and password, asking for page 1
     * with 10 rows.
     */
    private GetDispatchListReq getDispatchListReq() {
        GetDispatchListReq req = new GetDispatchListReq();
        req.setAccount(PreferencesConfig.getLocalUserName());
        req.setPassword(PreferencesConfig.getLocalUserPwd());
        req.setPageindex(1);
        req.setPagesize(10);
        return req;
    }

    /**
     * Asks for status "0", page 1, size 20. The counter then reads totalRecord from the reply
     * rather than counting the rows on this page.
     */
    private GetCarCorrectionListReq getCarCorrectionListReq() {
        GetCarCorrectionListReq getCarCorrectionListReq = new GetCarCorrectionListReq();
        getCarCorrectionListReq.setKey(NetCacheConfig.parkingKey);
        getCarCorrectionListReq.setToken(NetCacheConfig.token);
        getCarCorrectionListReq.setStatus("0");
        getCarCorrectionListReq.setPageIndex(1);
        getCarCorrectionListReq.setPageSize(20);
        return getCarCorrectionListReq;
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // Each reply cancels the pending post for its URL and hides the circular dialog.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        // Replies are matched by class because the three requests share this listener; any other
        // response type is ignored.
        if (respMessage instanceof GetCarCorrectListResp) {
            GetCarCorrectListResp resp = (GetCarCorrectListResp) respMessage;
            setCpCorrectNum(resp.getCarCorrectionList().getTotalRecord());
        } else if (respMessage instanceof GetDispatchListResp) {
            GetDispatchListResp resp = (GetDispatchListResp) respMessage;
            setDispatchNum(resp.getIncomplete());
        } else if (respMessage instanceof AnswerUnreadResp) {
            AnswerUnreadResp resp = (AnswerUnreadResp) respMessage;
            setUnanswerCallNum(resp.getTotal());
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        // Failures are only logged and the post cancelled, so the counters keep the values they
        // last showed.
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        OkGoHelper.cancelPost(url);
    }

    /**
     * Created on the first expired-login callback and reused afterwards.
     */
    private WarnDialog mReLoginDialog;

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(mActivity, new WarnDialog.ClickBtnListener() {
                // The left button logs out: it clears the stored login flag, opens LoginActivity
                // with intentType "logout" and finishes the host activity.
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    mReLoginDialog.cancel();
                    PreferencesConfig.setLoginStatus(false);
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
        // The right button label is empty, and its handler does nothing.
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }


    /**
     * 未读电话数
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void setUnanswerCallCount(RxIntercomComplete rxIntercomComplete) {
    }

    /**
     * A dispatch event from RxBus refetches only the dispatch count, not the other two counters.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void recvDisPatch(RxDispatch rxDispatch) {
        loadDispatchList();
    }

    /**
     * runOnUiThread keeps the view update on the main thread whichever thread delivers the
     * response; the other two setters work the same way.
     */
    private void setUnanswerCallNum(final int count) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvUnanswerCallNum.setText(String.valueOf(count));
            }
        });
    }

    private void setDispatchNum(final int count) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvDispatchNum.setText(String.valueOf(count));
            }
        });
    }

    private void setCpCorrectNum(final int totalRecord) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvCpCorrectNum.setText(String.valueOf(totalRecord));
            }
        });
    }

    /**
     * Unregisters from RxBus and cancels the relogin dialog before super.onDestroy, which clears
     * the disposables, cancels the spinner and nulls mActivity.
     */
    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        if (mReLoginDialog != null) {
            mReLoginDialog.cancel();
        }
        super.onDestroy();
    }
}
