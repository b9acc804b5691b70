/*
 * Lists parking orders fetched page by page from the order-list endpoint, optionally filtered by a
 * plate number typed on a popup plate keyboard, and shows each order's plate, exit gate, operator,
 * car type, times and exit picture. Every load goes through startLoadRecord, which posts a request
 * with this fragment as listener; the answer comes back in onSuccessResponse, onFailedResponse or
 * onNeedReLogin. isRefresh decides whether a result replaces the list or is appended to it, while
 * mCurrentPage and totalPageIndex drive paging. The shared index counter numbers each converted
 * row so the adapter can auto-load pictures only for rows near the top. A one-second timer starts
 * the first unfiltered load, and onDestroyView undoes the timer, the RxBus registration and the
 * dialogs.
 */
package com.oblafen.Parking.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.jimi_wu.ptlrecyclerview.Divider.BaseItemDecoration;
import com.jimi_wu.ptlrecyclerview.PullToLoad.OnLoadListener;
import com.jimi_wu.ptlrecyclerview.PullToLoad.PullToLoadRecyclerView;
import com.jimi_wu.ptlrecyclerview.PullToRefresh.OnRefreshListener;
import com.jimi_wu.ptlrecyclerview.SimpleAdapter.SimpleAdapter;
import com.jimi_wu.ptlrecyclerview.SimpleAdapter.ViewHolder;
import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;
import com.oblafen.Parking.OnMultiClickListener;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.GetAllParkOrderListReq;
import com.oblafen.Parking.net.responseMessage.GetAllParkOrderListResp;
import com.oblafen.Parking.net.websocket.rxBean.RxSwitchCarRecordTab;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.ShowImageDialog;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CarOutFragment extends BaseFragment implements OkGoHelper.OnRequestListener {
    private Activity mActivity;

    private TextView mTvSwitchCPH;
    private Button mBtnSearch;
    private TextView mTvTotalNum;

    private PopupKeyboard mPopupKeyboard;
    private InputView mInputView;
    private PullToLoadRecyclerView recyclerView;
    private ArrayList<MyCarOutBean> mCarOutBeanList;
    
    /**
     * True for a page-1 load that replaces the list and false for a load-more that appends. It is
     * set before each request and read again when that request's response or failure arrives, so
     * each request is paired with the most recent setting.
     */
    private boolean isRefresh=false;
    
    /**
     * One-based page number. It is raised before a load-more request and lowered again by
     * finishPendingLoad if that request fails.
     */
    private int mCurrentPage=1;//当前请求第几页
    /**
     * Stays 0 until the first response arrives, so a pull-to-load before then meets the end check
     * (1 >= 0) and requests nothing.
     */
    private int totalPageIndex; //一共多少页

    /**
     * Set only by the search button and never reset in this class, so after the first search every
     * refresh and load-more uses the plate filter.
     */
    private boolean isClickSearch=false;
    /**
     * Plate captured by firstLoadData. Load-more sends this value rather than the current input,
     * so editing the plate without searching does not change the pages that follow.
     */
    private String mSearchCPH="";

    /**
     * Read and advanced by each MyCarOutBean constructor and reset to 0 before every page-1 load,
     * so it counts the rows created since the last refresh.
     */
    private int index=0;//记录加载项目
    private Disposable mTimer;


    /**
     * Created on the first re-login prompt and reused for later ones.
     */
    private WarnDialog mReLoginDialog=null;

    public static CarOutFragment newInstance() {
        return new CarOutFragment();
    }

    @Override
    protected int getLayoutResouceId() {
        return R.layout.carout_record_fragment;
    }

    @Override
    protected void initView(View rootView) {
        mActivity=getActivity();
        mInputView = rootView.findViewById(R.id.input_view);

        mTvSwitchCPH = rootView.findViewById(R.id.tvSwitchCPH);
        mBtnSearch = rootView.findViewById(R.id.btnSearch);
        mTvTotalNum=rootView.findViewById(R.id.tvTotalNum);

        // The keyboard must exist before any load, because startLoadRecord and onSuccessResponse
        // both call mPopupKeyboard.
        initCPHInputView();
        initRecyclerView(rootView);

        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the load so that later pull-to-refresh and load-more calls stay in
                // search mode.
                isClickSearch=true;
                firstLoadData();
            }
        });

        // After one second, on the main thread, this resets paging the way a refresh does and
        // loads page 1 with no plate filter.
        mTimer = Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                mCurrentPage=1;
                isRefresh=true;
                index=0;
                startLoadRecord("",mCurrentPage);
            }
        });

        // Registration lets switchTab receive tab-switch events; onDestroyView unregisters it.
        RxBus.get().register(this);
    }

    /**
     * On a tab-switch event, hides the plate keyboard so it does not stay open over the other tab.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void switchTab(RxSwitchCarRecordTab rx){
        dismissKeyViewWhenBack();
    }

    private String getCPH(){
        return mInputView.getNumber();
    }

    /**
     * Starts a new search: page 1, replace mode, row numbering restarted from 0, and the plate
     * currently entered saved into mSearchCPH for later load-more calls.
     */
    private void firstLoadData() {
        mCurrentPage=1;
        isRefresh=true;
        index=0;
        mSearchCPH=getCPH();
        startLoadRecord(mSearchCPH,mCurrentPage);
    }

    private void initCPHInputView() {
        mPopupKeyboard = new PopupKeyboard(mActivity);
        // 绑定输入框
        mPopupKeyboard.attach(mInputView,mActivity);
        // 不隐藏确定按钮
        boolean mHideOKKey =false;
        // Keeping the OK key visible gives the user a manual way to reach onCompleted.
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(mHideOKKey);
        // 绑定确定按钮响应后的逻辑
        mPopupKeyboard.getController()
                .addOnInputChangedListener(new OnInputChangedListener() {
                    @Override
                    public void onChanged(String number, boolean isCompleted) {

                    }

                    @Override
                    public void onCompleted(final String number, boolean isAutoCompleted) {
                        if(isAutoCompleted){
                            if(mInputView.isLastFieldViewSelected()){
                                if(mPopupKeyboard.isShown()){
                                    mPopupKeyboard.dismiss(mActivity);
                                }else{
                                    mPopupKeyboard.show(mActivity);
                                }
                            }
                        }else {
                            if(mPopupKeyboard.isShown()){
                                mPopupKeyboard.dismiss(mActivity);
                            }else{
                                mPopupKeyboard.show(mActivity);
                            }
                        }
                    }
                })
                .setDebugEnabled(false)
                .bindLockTypeProxy(new KeyboardInputController.TextViewProxyImpl(mTvSwitchCPH){
                    @Override
                    public void onNumberTypeChanged(boolean isNewEnergyType) {
                        super.onNumberTypeChanged(isNewEnergyType);
                        if(isNewEnergyType){
                            mTvSwitchCPH.setText("+\n新能源");
                        }else{
                            mTvSwitchCPH.setText("+\n普通");
                        }
                    }
                });
    }

    private void initRecyclerView(View rootView) {

        recyclerView = rootView.findViewById(R.id.rvAll);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mCarOutBeanList=new ArrayList<>();
        // The adapter holds mCarOutBeanList itself, so setRefreash's in-place clear and addAll are
        // what the list displays.
        SimpleAdapter carOutAdapter=new SimpleAdapter<MyCarOutBean>(mActivity,
                mCarOutBeanList, R.layout.item_car_out_record) {
            @Override
            protected void onBindViewHolder(final ViewHolder holder, final MyCarOutBean data) {

                final TextView tvLoadOutPicture=(TextView) holder.getView(R.id.tvLoadOutPicture);
                final ImageView carOutPic=(ImageView) holder.getView(R.id.carOutPic);
                final String outImgPath=data.resultListBean.getParkOrder_OutImgPath();

                LogThread.getInstance().write("onMultiClick",data.toString());
                // Rows numbered below the page size load their picture at once. For example, after
                // a refresh the first page's rows get 0 up to size-1, while the first row of page
                // two gets showPageIndex equal to the page size and waits for a tap.
                if (data.showPageIndex<NetCacheConfig.RECORD_EACHPAGE_SIZE){
                    data.isShowPicture=true;
                    tvLoadOutPicture.setVisibility(View.GONE);
                    carOutPic.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(outImgPath)
                            .apply(RequestOptions.centerInsideTransform().override(400,200)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .error(R.drawable.no_picture_icon).skipMemoryCache(true)).into(carOutPic);
                }else {
                    // Later rows show the picture only if it was already revealed by a tap;
                    // otherwise they show the load-picture text. This keeps recycled views
                    // consistent on rebind.
                    if (data.isShowPicture){
                        tvLoadOutPicture.setVisibility(View.GONE);
                        carOutPic.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(outImgPath)
                                .apply(RequestOptions.centerInsideTransform().override(400,200)
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true)).into(carOutPic);
                    }else {
                        tvLoadOutPicture.setVisibility(View.VISIBLE);
                        carOutPic.setVisibility(View.GONE);
                    }

                    tvLoadOutPicture.setOnClickListener(new OnMultiClickListener(new OnMultiClickListener.MultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // An empty path shows the no-picture icon without setting
                            // isShowPicture. A real path sets the flag so later rebinds keep
                            // showing the image.
                            if (TextUtils.isEmpty(outImgPath)){
                                tvLoadOutPicture.setVisibility(View.GONE);
                                carOutPic.setVisibility(View.VISIBLE);
                                carOutPic.setImageResource(R.drawable.no_picture_icon);
                            }else {
                                data.isShowPicture=true;
                                tvLoadOutPicture.setVisibility(View.GONE);
                                carOutPic.setVisibility(View.VISIBLE);
                                Glide.with(mContext).load(outImgPath)
                                        .apply(RequestOptions.centerInsideTransform().override(400,200)
                                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true)).into(carOutPic);
                            }
                        }
                    }));
                }

                carOutPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens an enlarged dialog with the bitmap currently shown. It does
                        // nothing while the view has no drawable yet.
                        BitmapDrawable bitmapDrawable =(BitmapDrawable)carOutPic.getDrawable();
                        if (bitmapDrawable==null)return;
                        Bitmap bm = bitmapDrawable.getBitmap();
                        ShowImageDialog showImageDialog=new ShowImageDialog(mActivity,bm);
                        showImageDialog.show();
                    }
                });
                ((TextView)holder.getView(R.id.carOutCPH)).setText(data.resultListBean.getParkOrder_CarNo());
                ((TextView)holder.getView(R.id.carOutGateName)).setText(data.resultListBean.getParkOrder_OutGateName());
                ((TextView)holder.getView(R.id.carOutOperatorName)).setText(data.resultListBean.getParkOrder_OutOperatorName());
                ((TextView)holder.getView(R.id.carOutCarType)).setText(data.resultListBean.getCarType_Name());
                ((TextView)holder.getView(R.id.tvCarOutEnterTimes)).setText(data.resultListBean.getParkOrder_EnterTime());
                ((TextView)holder.getView(R.id.tvCarOutLeaveTime)).setText(data.resultListBean.getParkOrder_OutTime());
            }
        };
        recyclerView.setAdapter(carOutAdapter);


        /**
         * 刷新
         */
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                // In search mode the refresh goes through firstLoadData, which re-reads the plate
                // from the input. Otherwise it reloads page 1 unfiltered.
                if (isClickSearch){
                    firstLoadData();
                }else {
                    mCurrentPage=1;
                    isRefresh=true;
                    index=0;
                    startLoadRecord("",mCurrentPage);
                }
            }
        });

        /**
         * 加载更多
         */
        recyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int limit) {
                // End-of-data check: with totalPageIndex 3 and mCurrentPage 3, this shows the "all
                // data loaded" toast and closes the load with 0 new rows.
                if(mCurrentPage>=totalPageIndex){
                    ToastorUtils.getInstance().showSingletonToast("数据已经加载到底了");
                    recyclerView.completeLoad(0);
                    return;
                }
                getCPH();
                isRefresh=false;
                if (isClickSearch){
                    // The page number is raised before the request. finishPendingLoad lowers it
                    // again if the request fails.
                    mCurrentPage+=1;
                    startLoadRecord(mSearchCPH,mCurrentPage);
                }else {
                    mCurrentPage+=1;
                    startLoadRecord("",mCurrentPage);
                }

            }
        });

        recyclerView.addItemDecoration(new BaseItemDecoration(mActivity,R.color.color_f2));
    }

    /**
     * Page index and page size are sent as strings. Token and key come from NetCacheConfig, and
     * type 2 and status "201" are fixed for every request. The request is logged before it is
     * returned.
     */
    public GetAllParkOrderListReq getAllParkOrderListReq(String carNo,int pageIndex) {
        GetAllParkOrderListReq req = new GetAllParkOrderListReq();
        req.setCarNo(carNo);
        req.setPageIndex(String.valueOf(pageIndex));
        req.setPageSize(String.valueOf(NetCacheConfig.RECORD_EACHPAGE_SIZE));
        req.setToken(NetCacheConfig.token);
        req.setKey(NetCacheConfig.parkingKey);
        req.setType(2);
        req.setParkOrderStatus("201");
        LogThread.getInstance().write("",req.toString());
        return req;
    }


    private void startLoadRecord(String carNo,int pageIndex) {
        // The progress dialog is closed by whichever response callback arrives.
        showCircleDialog();
        if (mPopupKeyboard.isShown()){
            mPopupKeyboard.dismiss(mActivity);
        }
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetAllParkOrderList,
                getAllParkOrderListReq(carNo,pageIndex),GetAllParkOrderListResp.class, this);
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // Cancels the post for this URL and closes the dialog and keyboard before the result is
        // handled.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        mPopupKeyboard.dismiss(mActivity);
        if (respMessage instanceof GetAllParkOrderListResp) {
            List<MyCarOutBean> carOutList=new ArrayList<>();
            GetAllParkOrderListResp getAllParkOrderList = (GetAllParkOrderListResp) respMessage;
            GetAllParkOrderListResp.ParkOrderListBean parkOrderListBean = getAllParkOrderList.getParkOrderList();
            // When parkOrderList is null, carOutList stays empty but setRefreash still runs, so a
            // refresh clears the shown list.
            if (parkOrderListBean!=null){
                mTvTotalNum.setText(String.format("数量：%d",parkOrderListBean.getTotalRecord()));
                // Refreshed from every response, so the end check in onStartLoading follows the
                // server's latest page count.
                totalPageIndex=parkOrderListBean.getTotalPage();
                List<GetAllParkOrderListResp.ParkOrderListBean.ResultListBean> resultListBeanList=parkOrderListBean.getResultList();
                // The empty-result toast is shown when a first page comes back empty; an empty
                // later page stays quiet.
                if ((resultListBeanList!=null && resultListBeanList.size()!=0) || (!isRefresh && mCarOutBeanList.size()!=0)){
                    if (resultListBeanList!=null){
                        LogThread.getInstance().write("resultList size:",
                                String.format("size:%d",resultListBeanList.size()));
                        GetAllParkOrderListResp.ParkOrderListBean.ResultListBean bean=null;
                        for (int i=0;i<resultListBeanList.size();i++){
                            bean=resultListBeanList.get(i);
                            // Each new row takes the next index, so rows are numbered continuously
                            // across pages until the next refresh.
                            carOutList.add(new MyCarOutBean(bean));
                        }
                    }
                }else {
                    ToastorUtils.getInstance().showSingletonToast("没有查询到记录");
                }
            }
            setRefreash(carOutList);
        }
    }

    /**
     * In refresh mode the list contents are replaced and the refresh is closed. In load-more mode
     * the rows are appended and completeLoad receives the number of new rows. Its only caller
     * passes a non-null list.
     */
    private void setRefreash(List<MyCarOutBean> mVehicleList) {
        if (isRefresh){
            mCarOutBeanList.clear();
            if (mVehicleList!=null && mVehicleList.size()!=0){
                mCarOutBeanList.addAll(mVehicleList);
            }
            recyclerView.completeRefresh();
        }else {
            if (mVehicleList!=null && mVehicleList.size()!=0){
                mCarOutBeanList.addAll(mVehicleList);
            }
            recyclerView.completeLoad(mVehicleList.size());
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        LogThread.getInstance().write("onFailedResponse:",
                String.format("%s, %s", url , failedMessage));
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
        finishPendingLoad();
    }

    /**
     * Closes the pending refresh or load without changing the list. For example, if loading page 2
     * fails, mCurrentPage goes back to 1 and the next pull asks for page 2 again.
     */
    private void finishPendingLoad() {
        if (isRefresh){
            recyclerView.completeRefresh();
        }else {
            mCurrentPage-=1;
            recyclerView.completeLoad(0);
        }
    }

    // 处理返回键
    public void dismissKeyViewWhenBack() {
        // The null check covers calls made before initView has created the keyboard.
        if (null != mPopupKeyboard){
            if (mPopupKeyboard.isShown()){
                mPopupKeyboard.dismiss(mActivity);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissKeyViewWhenBack();
        dismissCircleDialog();
        RxBus.get().unregister(this);
        // Disposing the timer stops the delayed first load from firing against a destroyed view.
        if (null!=mTimer && !mTimer.isDisposed()){
            mTimer.dispose();
        }
        if (null !=mReLoginDialog){
            mReLoginDialog.cancel();
        }
        if (null !=mCarOutBeanList){
            mCarOutBeanList.clear();
        }
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        finishPendingLoad();
        if (mReLoginDialog ==null){
            mReLoginDialog = new WarnDialog(mActivity, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String str) {
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent1 = new Intent(mActivity, LoginActivity.class);
                    intent1.putExtra("intentType","logout");
                    startActivity(intent1);
                    mActivity.finish();
                }
                @Override
                public void onClickRightBtn() {
                }
            });
        }
        mReLoginDialog.show("登录已经过期，请重新登录！","确 定","");
    }

    /**
     * An inner, non-static class, so its constructor can read and advance the fragment's index.
     * Row numbering therefore depends on the order in which onSuccessResponse creates the beans.
     */
    public class MyCarOutBean{
        public GetAllParkOrderListResp.ParkOrderListBean.ResultListBean resultListBean;
        /**
         * Remembers that the picture was revealed, so rebinding a recycled view keeps showing it.
         */
        public boolean isShowPicture;

        private int showPageIndex;

        public MyCarOutBean(GetAllParkOrderListResp.ParkOrderListBean.ResultListBean inListBean){
            resultListBean=inListBean;
            isShowPicture=false;
            showPageIndex=index;
            index++;
        }

        @Override
        public String toString() {
            return "MyListViewBean{"+
                    " showPageIndex=" + showPageIndex +
                    " cph=" + resultListBean.getParkOrder_CarNo() +
                    " isShowPicture=" + isShowPicture +
                    "}";
        }
    }
}
