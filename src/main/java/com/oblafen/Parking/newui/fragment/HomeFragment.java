/*
 * Builds the parking home screen: a grid of feature menus filtered by permissions, an advert
 * banner, a scrolling notice, the current park name and the remaining-space count. initData fills
 * the menu and then fires five independent POSTs through OkGoHelper, each with this fragment as
 * listener. onSuccessResponse picks a branch by the runtime type of the parsed reply, caches
 * config results in ParkConfigModel and updates the views. Shared state lives in NetCacheConfig's
 * static fields (token, park key, park array), so switching park rewrites that state and reruns
 * the same requests. Pull-to-refresh repeats those requests, and an RxBus event redraws the
 * remaining-space count.
 */
package com.oblafen.Parking.newui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.android.tpush.XGIOperateCallback;
import com.youth.banner.Banner;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BlackManageActivity;
import com.oblafen.Parking.activity.CarInActivity;
import com.oblafen.Parking.activity.CarOutActivity;
import com.oblafen.Parking.activity.CenterChargeActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.activity.MyApp;
import com.oblafen.Parking.activity.WebActivity;
import com.oblafen.Parking.bean.HomeBean;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.ParkConfigModel;
import com.oblafen.Parking.net.reqMessage.GetAdvertListReq;
import com.oblafen.Parking.net.reqMessage.GetAppVervionReq;
import com.oblafen.Parking.net.reqMessage.GetCarTypeReq;
import com.oblafen.Parking.net.reqMessage.GetNoticeListReq;
import com.oblafen.Parking.net.reqMessage.GetPayOrderMoneySumReq;
import com.oblafen.Parking.net.reqMessage.GetRemainingSpaceReq;
import com.oblafen.Parking.net.reqMessage.GetVehicleInfoReq;
import com.oblafen.Parking.net.responseMessage.GetAdvertListResp;
import com.oblafen.Parking.net.responseMessage.GetAppVervionResp;
import com.oblafen.Parking.net.responseMessage.GetCarTypeResp;
import com.oblafen.Parking.net.responseMessage.GetNoticeListResp;
import com.oblafen.Parking.net.responseMessage.GetParkInfoResp;
import com.oblafen.Parking.net.responseMessage.GetPayOrderMoneySumResp;
import com.oblafen.Parking.net.responseMessage.GetRemainingSpaceResp;
import com.oblafen.Parking.net.responseMessage.GetVehicleInfoResp;
import com.oblafen.Parking.net.responseMessage.LogoutResp;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.net.websocket.rxBean.RxUpdateRemainInfo;
import com.oblafen.Parking.newui.activity.AnnounceListActivity;
import com.oblafen.Parking.newui.activity.CameraManageActivity;
import com.oblafen.Parking.newui.activity.CarManageActivity;
import com.oblafen.Parking.newui.activity.CarRecordActivity;
import com.oblafen.Parking.newui.activity.FieldVehicleActivity;
import com.oblafen.Parking.newui.activity.LaneManageActivity;
import com.oblafen.Parking.newui.activity.ReportManageActivity;
import com.oblafen.Parking.newui.adapter.HomeRvAdapter;
import com.oblafen.Parking.newui.base.BaseFragment;
import com.oblafen.Parking.push.xg.TPush;
import com.oblafen.Parking.utils.BannerManager;
import com.oblafen.Parking.utils.MapUtils;
import com.oblafen.Parking.utils.QRCodeHelper;
import com.oblafen.Parking.utils.SignUtil;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.utils.UpgradeManager;
import com.oblafen.Parking.view.FixeQrcodeDialog;
import com.oblafen.Parking.view.ListPopupWindow.ParkListPop;
import com.oblafen.Parking.view.UpgradeAppView;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Acts as the OkGoHelper listener for every request it starts, so all replies and failures arrive
 * in the three callbacks at the end, whichever request produced them.
 */
public class HomeFragment extends BaseFragment implements OkGoHelper.OnRequestListener{

    @BindView(R.id.rvMain)
    RecyclerView mRvMain;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.tvAnnounce)
    TextView mTvAnnounce;
    /**
     * Shows the current park name and is also the trigger and anchor for the park picker; its
     * right drawable flips between up and down arrows while the picker is open.
     */
    @BindView(R.id.tvParkName)
    TextView mTvParkName;
    /**
     * Holds the remaining-space count; it keeps its previous text when no remaining-space data is
     * cached.
     */
    @BindView(R.id.tvLeftCarPosition)
    TextView mTvLeftCarPosition;
    /**
     * Only pull-down refresh is used; load-more is switched off in initView.
     */
    @BindView(R.id.smartRefreshLayout)
    RefreshLayout refreshLayout;

    private HomeRvAdapter mRvAdapter;
    /**
     * Created on the first QR request, reused afterwards and dismissed in onDestroy.
     */
    private FixeQrcodeDialog mQrcodeDialog;
    private UpgradeAppView upgradeAppView;
    /**
     * Latest download URL and version passed to popuUpgradeView; the reused upgrade view reads
     * these when tapped, so a newer call replaces what it downloads.
     */
    private String mUpgradeUrl, mUpgradeVersion;
    private WarnDialog mWarnDialog;
    /**
     * Re-login prompt, built on the first onNeedReLogin and shown again on later calls rather than
     * creating new dialogs.
     */
    private WarnDialog mReLoginDialog = null;
    /** RxBus 2.0 has no hasRegistered(Object): whether this instance is registered. */
    private boolean rxRegistered;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        // The flag keeps a second initView on the same instance from registering twice; onDestroy
        // clears it after unregistering.
        if (!rxRegistered) {
            RxBus.get().register(this);
            rxRegistered = true;
        }

        mTvParkName.setText(NetCacheConfig.parkingName);
        // Selected state lets a marquee-ellipsized TextView scroll without holding focus.
        mTvAnnounce.setSelected(true);
        initRv();
        // BannerManager is a singleton, so it is pointed at this fragment's banner before init;
        // onDestroy detaches it again.
        BannerManager.getInstance().setBanner(mBanner);
        BannerManager.getInstance().initBanner();
        BannerManager.getInstance().setOnBannerClickListener(new BannerManager.OnBannerClickListener() {
            @Override
            public void onClick(int pos, String url) {
                WebActivity.startActivity(mActivity,"详情",url);
            }
        });

        ClassicsHeader classicsHeader = new ClassicsHeader(mActivity);
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down reruns the same five requests as first load; the header closes when
                // the remaining-space reply or failure arrives, not when every request has
                // finished.
                refreshPageParam();
            }
        });
        refreshLayout.setEnableLoadMore(false);
    }

    private void initRv() {
        // Four columns, so the one to ten tiles from initData wrap into rows of four.
        mRvMain.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mRvMain.setItemAnimator(new DefaultItemAnimator());
        mRvAdapter = new HomeRvAdapter(R.layout.item_home_menu);
        mRvMain.setAdapter(mRvAdapter);
        mRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatch is by displayed title, compared with the same string resources initData
                // uses; a title matching none of the branches does nothing.
                String menuName = mRvAdapter.getData().get(position).getTitle();
                if (!TextUtils.isEmpty(menuName)) {
                    if (TextUtils.equals(menuName, mActivity.getString(R.string.str_car_in))) {
                        startActivity(new Intent(mActivity, CarInActivity.class));

                    } else if (TextUtils.equals(menuName, mActivity.getString(R.string.str_car_out))) {
                        startActivity(new Intent(mActivity, CarOutActivity.class));

                    } else if (TextUtils.equals(menuName, mActivity.getString(R.string.str_field_vehicle))) {
                        startActivity(new Intent(mActivity, FieldVehicleActivity.class));

                    } else if (TextUtils.equals(menuName, mActivity.getString(R.string.str_car_record))) {
                        startActivity(new Intent(mActivity, CarRecordActivity.class));

                    } else if (TextUtils.equals(menuName, mActivity.getString(R.string.str_lane_manage))) {
                        startActivity(new Intent(mActivity, LaneManageActivity.class));

                    } else if (TextUtils.equals(menuName, mActivity.getString(R.string.str_report_manage))) {
                        startActivity(new Intent(mActivity, ReportManageActivity.class));

                    } else if (TextUtils.equals(menuName, mActivity.getString(R.string.str_car_manage))) {
                        startActivity(new Intent(mActivity, CarManageActivity.class));

                    } else if (TextUtils.equals(menuName, mActivity.getString(R.string.str_camera_manage))) {
                        startActivity(new Intent(mActivity, CameraManageActivity.class));

                    } else if (TextUtils.equals(menuName, mActivity.getString(R.string.str_center_charge))) {
                        startActivity(new Intent(mActivity, CenterChargeActivity.class));

                    }else if (TextUtils.equals(menuName, mActivity.getString(R.string.str_black_list_manage))) {
                        startActivity(new Intent(mActivity, BlackManageActivity.class));

                    }
                }
            }
        });
    }


    @Override
    public void initData() {
        // Each permission entry adds its tile when the entry is null or its isShow() is true, and
        // skips it only when present with isShow() false; the order of the adds is the grid order.
        List<HomeBean> mMenuList = new ArrayList();
        if (NetCacheConfig.appPower.getEnterSite() == null)
            mMenuList.add(new HomeBean(mActivity.getString(R.string.str_car_in), R.drawable.ic_car_in));
        else if (NetCacheConfig.appPower.getEnterSite().isShow())
            mMenuList.add(new HomeBean(mActivity.getString(R.string.str_car_in), R.drawable.ic_car_in));


        if (NetCacheConfig.appPower.getOutSite() == null)
            mMenuList.add(new HomeBean(mActivity.getString(R.string.str_car_out), R.drawable.ic_car_out_normal));
        else if (NetCacheConfig.appPower.getOutSite().isShow())
            mMenuList.add(new HomeBean(mActivity.getString(R.string.str_car_out), R.drawable.ic_car_out_normal));


        if (NetCacheConfig.appPower.getOnSiteRecord() == null)
            mMenuList.add(new HomeBean(mActivity.getString(R.string.str_field_vehicle), R.drawable.ic_field_vehicle_normal));
        else if (NetCacheConfig.appPower.getOnSiteRecord().isShow())
            mMenuList.add(new HomeBean(mActivity.getString(R.string.str_field_vehicle), R.drawable.ic_field_vehicle_normal));

        if (NetCacheConfig.appPower.getCentralPay() == null)
            mMenuList.add(new HomeBean(mActivity.getString(R.string.str_center_charge), R.drawable.ic_center_charge));
        else if (NetCacheConfig.appPower.getCentralPay().isShow())
            mMenuList.add(new HomeBean(mActivity.getString(R.string.str_center_charge), R.drawable.ic_center_charge));

        if (NetCacheConfig.appPower.getLane() == null)
            mMenuList.add(new HomeBean(mActivity.getString(R.string.str_lane_manage), R.drawable.ic_lane_manage_normal));
        else if (NetCacheConfig.appPower.getLane().isShow())
            mMenuList.add(new HomeBean(mActivity.getString(R.string.str_lane_manage), R.drawable.ic_lane_manage_normal));

        if (NetCacheConfig.appPower.getVehicle() == null)
            mMenuList.add(new HomeBean(mActivity.getString(R.string.str_car_manage), R.drawable.ic_car_manage_normal));
        else if (NetCacheConfig.appPower.getVehicle().isShow())
            mMenuList.add(new HomeBean(mActivity.getString(R.string.str_car_manage), R.drawable.ic_car_manage_normal));

        if (NetCacheConfig.appPower.getCamera() == null)
            mMenuList.add(new HomeBean(mActivity.getString(R.string.str_camera_manage), R.drawable.ic_camera_manage));
        else if (NetCacheConfig.appPower.getCamera().isShow())
            mMenuList.add(new HomeBean(mActivity.getString(R.string.str_camera_manage), R.drawable.ic_camera_manage));

        // Report management is added without any permission check, so the grid always has at least
        // this tile.
        mMenuList.add(new HomeBean(mActivity.getString(R.string.str_report_manage), R.drawable.ic_report_manage_normal));

        if (NetCacheConfig.appPower.getCarRecord() == null)
            mMenuList.add(new HomeBean(mActivity.getString(R.string.str_car_record), R.drawable.ic_car_record_normal));
        else if (NetCacheConfig.appPower.getCarRecord().isShow())
            mMenuList.add(new HomeBean(mActivity.getString(R.string.str_car_record), R.drawable.ic_car_record_normal));

        if (NetCacheConfig.appPower.getBlacklist() == null)
            mMenuList.add(new HomeBean(mActivity.getString(R.string.str_black_list_manage), R.drawable.ic_black_manage));
        else if (NetCacheConfig.appPower.getBlacklist().isShow())
            mMenuList.add(new HomeBean(mActivity.getString(R.string.str_black_list_manage), R.drawable.ic_black_manage));


        // The menu is set before loadParam, so the grid appears even if every request fails.
        mRvAdapter.setNewData(mMenuList);

        loadParam();
    }

    private void loadParam() {
        // First load and park switching both come here, reaching the same requests as
        // pull-to-refresh.
        refreshPageParam();
    }

    private void refreshPageParam() {
        // Five independent requests with no order between their replies; each names the class its
        // reply is parsed into, and onSuccessResponse branches on that class, not on the URL.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetAdvertList, getAdvertListReq(), GetAdvertListResp.class,this);
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetNoticeList, getNoticeListReq(), GetNoticeListResp.class,this);
        // Vehicle info is parsed as a bare DataBean array, which onSuccessResponse wraps in a
        // GetVehicleInfoResp before caching.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetVehicleInfo, getVehicleInfo(), GetVehicleInfoResp.DataBean[].class,this);
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetCarType, getCarType(), GetCarTypeResp.class,this);
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetRemainingSpace, getRemainingSpaceReq(), GetRemainingSpaceResp.class,this);
    }

    @OnClick({R.id.ivQrCode, R.id.tvAnnounce, R.id.tvParkName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivQrCode:
                showQrCode();
                break;
            case R.id.tvAnnounce:
                toAnnounceListActivity();
                break;
            case R.id.tvParkName:
                showParkListDialog();
                break;
        }
    }

    private void toAnnounceListActivity() {
        startActivity(new Intent(mActivity, AnnounceListActivity.class));
    }

    /**
     * Delivered on the main thread because it writes views; it ignores the event's contents and
     * redraws from the cached remaining-space bean and NetCacheConfig.parkingName.
     */
    @Subscribe(
            thread = EventThread.MAIN_THREAD
    )
    public void updateRemainInfo(RxUpdateRemainInfo info) {
        setRemainSpace();
        mTvParkName.setText(NetCacheConfig.parkingName);
    }


    private void setRemainSpace() {
        mTvParkName.setText(NetCacheConfig.parkingName);
        // Reads the bean cached by onSuccessResponse; when it is null the previous count stays on
        // screen.
        GetRemainingSpaceResp.DataBean remainSpaceBean = ParkConfigModel.getRemainSpaceBean();
        if (remainSpaceBean != null) {
            mTvLeftCarPosition.setText(String.valueOf(remainSpaceBean.getRemaiSpaces()));
        }
    }


    private void showQrCode() {
        // A null URL shows a toast and stops before any logging or encoding.
        if (NetCacheConfig.mParkQrCodeUrl == null) {
            ToastorUtils.getInstance().showToast("二维码数据为空");
            return;
        }

        LogThread.getInstance().write("QrCode", "mParkQrCodeUrl:" + NetCacheConfig.mParkQrCodeUrl);
        // QR encoding runs on the app thread pool, and the 300x300 bitmap is passed back through
        // runOnUiThread because the dialog must be shown on the UI thread.
        MyApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap qrCode = QRCodeHelper.generateBitmap(NetCacheConfig.mParkQrCodeUrl, 300, 300);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Built lazily once and reused for later QR requests.
                        if (mQrcodeDialog == null)
                            mQrcodeDialog = new FixeQrcodeDialog(mActivity);
                        mQrcodeDialog.showOnlyQrcode(qrCode);
                    }
                });
            }
        });
    }

    private void showParkListDialog() {
        // Shows the up arrow while the picker is open; the dismiss listener below restores the
        // down arrow.
        arrowChange(false);
        ParkListPop mPgListPop = new ParkListPop.Builder(mActivity)
                .setWidth(getResources().getDimensionPixelSize(R.dimen.parklist_pop_width)) //设定宽度
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)               //设定高度
                .setData(Arrays.asList(NetCacheConfig.mParkBeans))//设定数据
                .setOnKeyClickListener(new ParkListPop.OnKeyClickListener() {
                    @Override
                    public void onItemCLick(int pos) {
                        switchPark(pos);
                    }
                })
                .showStart(mTvParkName);
        mPgListPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowChange(true);
            }
        });
    }

    private void switchPark(int pos) {
        // Walks every park so exactly one ends selected: for pos 2 of 4 parks, index 2 is stored
        // as the last park key, marked selected and made current, while 0, 1 and 3 are cleared. A
        // pos outside the array clears every entry and reloads nothing.
        for (int i = 0; i < NetCacheConfig.mParkBeans.length; i++) {
            if (i == pos) {
                PreferencesConfig.setLastParkKey(NetCacheConfig.mParkBeans[i].getParkKey());
                NetCacheConfig.mParkBeans[i].setSelect(true);
                NetCacheConfig.updateParkInfo(NetCacheConfig.mParkBeans[i]);
                mTvParkName.setText(NetCacheConfig.mParkBeans[i].getParkName());
                // loadParam runs after updateParkInfo, so the new requests are built from the park
                // state it installs.
                loadParam();
            } else {
                NetCacheConfig.mParkBeans[i].setSelect(false);
            }
        }
    }

    private void arrowChange(boolean isDownArrow) {
        Drawable rightDrawable = ContextCompat.getDrawable(mActivity, isDownArrow ? R.drawable.ic_down_arrow : R.drawable.ic_up_arrow);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the arrow would have zero size.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        mTvParkName.setCompoundDrawables(null, null, rightDrawable, null);
    }

    /**
     * Like the vehicle-info and car-type builders, it reads token and parkingKey from
     * NetCacheConfig at build time, so each refresh uses the park current at that moment.
     */
    private GetRemainingSpaceReq getRemainingSpaceReq() {
        GetRemainingSpaceReq getRemainingSpaceReq = new GetRemainingSpaceReq();
        getRemainingSpaceReq.setKey(NetCacheConfig.parkingKey);
        getRemainingSpaceReq.setToken(NetCacheConfig.token);

        LogThread.getInstance().write("", getRemainingSpaceReq.toString());
        return getRemainingSpaceReq;
    }

    /**
     * The sign is computed over a map of the request's fields after rand and token are set, then
     * stored last, so the signature covers the other values; the key is NetCacheConfig.appSecret.
     */
    private GetPayOrderMoneySumReq getPayOrderMoneySumReq() {
        GetPayOrderMoneySumReq payOrderMoneySumReq = new GetPayOrderMoneySumReq();
        payOrderMoneySumReq.setRand(NetCacheConfig.getRandomNum());
        payOrderMoneySumReq.setToken(NetCacheConfig.token);
        Map value = MapUtils.getValue(payOrderMoneySumReq);
        payOrderMoneySumReq.setSign(SignUtil.getSign(value, NetCacheConfig.appSecret));

        LogThread.getInstance().write("", payOrderMoneySumReq.toString());
        return payOrderMoneySumReq;
    }

    //获取车辆信息
    public GetVehicleInfoReq getVehicleInfo() {
        GetVehicleInfoReq getVehicleInfoReq = new GetVehicleInfoReq();
        getVehicleInfoReq.setKey(NetCacheConfig.parkingKey);
        getVehicleInfoReq.setToken(NetCacheConfig.token);

        LogThread.getInstance().write("", getVehicleInfoReq.toString());
        return getVehicleInfoReq;
    }

    public GetCarTypeReq getCarType() {
        GetCarTypeReq getCarTypeReq = new GetCarTypeReq();
        getCarTypeReq.setToken(NetCacheConfig.token);
        getCarTypeReq.setKey(NetCacheConfig.parkingKey);

        LogThread.getInstance().write("", getCarTypeReq.toString());
        return getCarTypeReq;
    }

    private GetAdvertListReq getAdvertListReq() {
        GetAdvertListReq getAdvertListReq = new GetAdvertListReq();
        getAdvertListReq.setToken(NetCacheConfig.token);
        return getAdvertListReq;
    }

    private GetNoticeListReq getNoticeListReq() {
        GetNoticeListReq getNoticeListReq = new GetNoticeListReq();
        getNoticeListReq.setToken(NetCacheConfig.token);
        // Asks for the first page of ten notices; only the first result is displayed.
        getNoticeListReq.setPageIndex("1");
        getNoticeListReq.setPageSize("10");
        return getNoticeListReq;
    }

    /**
     * Signed like the order-sum request but with DefaultTAppSecret and no token, and it opens the
     * progress dialog, which the success or failure callback dismisses.
     */
    private GetAppVervionReq getAppVersionInfo() {
        GetAppVervionReq request = new GetAppVervionReq();
        request.setRand(NetCacheConfig.getRandomNum());
        Map value = MapUtils.getValue(request);
        request.setSign(SignUtil.getSign(value, NetCacheConfig.DefaultTAppSecret));

        showCircleDialog();
        LogThread.getInstance().write("", request.toString());
        return request;
    }

    @Override
    public void onDestroy() {
        // Unregisters so RxBus stops delivering events to a destroyed fragment, and clears the
        // flag so a later initView can register again.
        if (rxRegistered) {
            RxBus.get().unregister(this);
            rxRegistered = false;
        }

        // Otherwise the singleton BannerManager would keep this fragment's banner view and click
        // listener after destruction.
        BannerManager.getInstance().setBanner(null);
        BannerManager.getInstance().setOnBannerClickListener(null);

        if (mQrcodeDialog != null)
            mQrcodeDialog.dimiss();

        if (mWarnDialog != null)
            mWarnDialog.cancel();
        if (mReLoginDialog != null)
            mReLoginDialog.cancel();

        if (upgradeAppView != null)
            upgradeAppView.cancel();

        // super.onDestroy runs last, after every dialog opened on this fragment's activity has
        // been closed.
        super.onDestroy();
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // Each reply cancels further posts for its URL first; a logout reply keeps the progress
        // dialog open until push-token deletion below reports back.
        OkGoHelper.cancelPost(url);
        if(!url.contains(NetCacheConfig.LogoutUrl))
            dismissCircleDialog();

        // Branches are chosen by the runtime class of the parsed reply, set by the class passed
        // with each request; a reply matching no branch is ignored.
        if (respMessage instanceof GetRemainingSpaceResp) {
            // The remaining-space reply is what ends the pull-to-refresh header started by
            // refreshPageParam.
            finishRefresh();
            GetRemainingSpaceResp remainingSpaceResp = (GetRemainingSpaceResp) respMessage;
            GetRemainingSpaceResp.DataBean mRemainSpace = remainingSpaceResp.getData();
            ParkConfigModel.setRemainSpaceBean(mRemainSpace);
            setRemainSpace();
        } else if (respMessage instanceof GetPayOrderMoneySumResp) {
            GetPayOrderMoneySumResp payOrderMoneySumResp = (GetPayOrderMoneySumResp) respMessage;
            ParkConfigModel.setRemainMoneyBean(payOrderMoneySumResp);

        } else if (respMessage instanceof GetParkInfoResp) {
            GetParkInfoResp getParkInfoResp = (GetParkInfoResp) respMessage;
            // A park-info reply without data leaves the cached park info and city short name
            // unchanged.
            if (getParkInfoResp.getData() == null)
                return;

            GetParkInfoResp.DataBean getParkInfoRespData = getParkInfoResp.getData();
            ParkConfigModel.setParkInfo(getParkInfoRespData);
            NetCacheConfig.cityShortName = getParkInfoRespData.getCityShortName();
        } else if (respMessage instanceof GetVehicleInfoResp.DataBean[]) {
            GetVehicleInfoResp.DataBean[] datas = (GetVehicleInfoResp.DataBean[]) respMessage;
            GetVehicleInfoResp getVehicleInfoResp = new GetVehicleInfoResp();
            // The array is wrapped in a GetVehicleInfoResp, the type ParkConfigModel stores.
            getVehicleInfoResp.setData(Arrays.asList(datas));
            ParkConfigModel.setVehicleInfoBean(getVehicleInfoResp);

        }else if (respMessage instanceof GetCarTypeResp) {
            GetCarTypeResp mCarTypeResp = (GetCarTypeResp) respMessage;
            ParkConfigModel.setCarType(mCarTypeResp);

        } else if (respMessage instanceof LogoutResp) {
            // Login status is cleared before token deletion, so it stays cleared even when
            // deletion fails and the user stays on this screen.
            PreferencesConfig.setLoginStatus(false);
            // Both outcomes post to the UI thread before touching dialogs, toasts or the activity.
            TPush.deleteToken(mActivity, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object o, int i) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissCircleDialog();
                            LogThread.getInstance().write("TPUSH", "注销成功");
                            //关闭WebSocket连接
                            WebSocketManager.getInstance().close();
                            LogoutResp logoutResp = (LogoutResp)respMessage;
                            LogThread.getInstance().write("logoutResp:", logoutResp.toString());

                            Intent intent = new Intent(mActivity, LoginActivity.class);
                            // onNeedReLogin sends the same "logout" extra, so both exits reach
                            // LoginActivity in the same way.
                            intent.putExtra("intentType", "logout");
                            startActivity(intent);

                            mActivity.finish();
                        }
                    });
                }

                @Override
                public void onFail(Object o, int i, String s) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissCircleDialog();
                            showToast("退出登录失败");
                        }
                    });
                }
            });
        } else if (respMessage instanceof GetAppVervionResp) {  //APP版本检测
            finishRefresh();
            GetAppVervionResp vervionResp = (GetAppVervionResp) respMessage;
            LogThread.getInstance().write("onSuccessResponse:", vervionResp.toString());
            GetAppVervionResp.AppBean vervionRespApp = vervionResp.getApp();

            // The versionCode string is parsed and compared with the fixed value 174; only a
            // larger code opens the upgrade prompt, so "175" prompts and "174" does not. A
            // non-numeric code throws NumberFormatException.
            if (Integer.parseInt(vervionRespApp.getVersionCode()) > 174) {
                popuUpgradeView(vervionRespApp.getVersion(), vervionRespApp.getDownLoadUrl());
            }
        }else if(respMessage instanceof GetNoticeListResp){
            try {
                GetNoticeListResp resp = (GetNoticeListResp)respMessage;

                // Only the first notice is used; an empty or null list throws inside the try, and
                // the notice text stays as it was.
                GetNoticeListResp.NoticeListBean.ResultListBean notice =
                        resp.getNoticeList().getResultList().get(0);
                String title = notice.getTitle();
                String brief = notice.getBrief();
                String detail = notice.getDetail();

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Title and detail are joined by one space, so title "Notice" and detail
                        // "Gate closed" give "Notice Gate closed".
                        mTvAnnounce.setText(String.format("%s %s",title,detail));

                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(respMessage instanceof GetAdvertListResp){
            GetAdvertListResp resp = (GetAdvertListResp)respMessage;
            List<GetAdvertListResp.AdvertListBean> advertList = resp.getAdvertList();
            // The advert list goes straight to BannerManager, which feeds the banner attached in
            // initView.
            BannerManager.getInstance().setData(advertList);
        }
    }

    private void finishRefresh() {
        if(refreshLayout != null){
            refreshLayout.finishRefresh();
        }
    }

    public void popuUpgradeView(final String versionInfo, final String upgradeUrl) {
        mUpgradeUrl = upgradeUrl;
        mUpgradeVersion = versionInfo;
        // Created once; its startUpgrade override reads mUpgradeUrl and mUpgradeVersion when
        // tapped, not the arguments of the first call.
        if (upgradeAppView == null) {
            upgradeAppView = new UpgradeAppView(mActivity) {
                @Override
                protected void startUpgrade() {
                    super.startUpgrade();
                    //开始下载
                    upgradeDownloadFile(mUpgradeUrl, mUpgradeVersion);
                }
            };
        }

        upgradeAppView.show(versionInfo);
    }

    //开始下载
    private void upgradeDownloadFile(String downLoadUrl, String downloadVersion) {
        UpgradeManager upgradeManager = new UpgradeManager(mActivity);
        // The APK file name embeds the version, so version "2.3" gives "zstcparking_2.3.apk".
        upgradeManager.startUpdate(downLoadUrl, "zstcparking_" + downloadVersion + ".apk");
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        LogThread.getInstance().write("onFailedResponse:", url+", "+failedMessage);

        // Failures also cancel the URL and close the progress dialog before any branch.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        // Logout failures are matched by substring, the URLs below by exact equality.
        if (url.contains(NetCacheConfig.LogoutUrl)) {
            ToastorUtils.getInstance().showSingletonToast(failedMessage);

            // A new dialog is built for each logout failure and kept in mWarnDialog so onDestroy
            // can cancel the latest; its left button finishes the activity and its right button
            // does nothing.
            mWarnDialog = new WarnDialog(mActivity, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkNo) {
                    mActivity.finish();
                }

                @Override
                public void onClickRightBtn() {

                }


            });
            mWarnDialog.show("换班登录服务器失败，点击确定按钮则退出当前程序.", "确 定", "取 消");
            return;
        }

        //GetVehicleInfo -- 获取车辆信息
        //GetCarType -- 获取车辆类型列表
        //GetRemainingSpace -- 获取剩余车位信息
        //GetPayOrderMoneySum -- 获取订单总额和数量
        if(url.equals(NetCacheConfig.GetVehicleInfo) ||
                url.equals(NetCacheConfig.GetCarType) ||
                url.equals(NetCacheConfig.GetRemainingSpace) ||
                url.equals(NetCacheConfig.GetPayOrderMoneySum) ||
                url.equals(NetCacheConfig.GetAppVervion)){
            if(url.equals(NetCacheConfig.GetAppVervion) || url.equals(NetCacheConfig.GetRemainingSpace)){
                finishRefresh();
            }

            return;
        }

    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        // Built once and reused; its left button clears login status, opens LoginActivity with the
        // logout extra and finishes this activity, while the right button does nothing.
        if(mReLoginDialog == null){
            mReLoginDialog = new WarnDialog(mActivity, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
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
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");

    }

}
