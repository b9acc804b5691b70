/*
 * Shows a paged list of entry records from the GetAllParkOrderList endpoint, optionally filtered
 * by a plate typed on a popup plate keyboard. The initial load, a search, a pull-to-refresh and a
 * load-more all go through startLoadRecord, which posts a request with this fragment as the
 * listener. onSuccessResponse wraps the results in MyListViewBean, and setRefreash either replaces
 * or appends them. isRefresh, mCurrentPage and index must be set before each request, because the
 * callbacks read them to choose between replace and append, to roll back a failed page and to
 * number items.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 入场记录
 */

public class CarInFragment extends BaseFragment implements OkGoHelper.OnRequestListener {

    private PullToLoadRecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; setRefreash changes it in place, so the adapter keeps
     * seeing the same instance.
     */
    private ArrayList<MyListViewBean> mCarInBeanList;
    /**
     * Total page count from the latest response that carried order data; load-more stops once
     * mCurrentPage reaches it. It starts at 0, so until such a response arrives every load-more
     * attempt is refused.
     */
    private int totalPageIndex;
    /**
     * Page of the last request, counted from 1; reset to 1 for each first-page load, raised for
     * load-more and lowered again when that load fails.
     */
    private int mCurrentPage;

    private Activity mActivity;

    private InputView mInputView;
    private PopupKeyboard mPopupKeyboard;
    private TextView mTvSwitchCPH;
    private Button mBtnSearch;
    private TextView mTvTotalNum;

    /**
     * Once true, pull-to-refresh filters by the current plate and load-more by the plate of that
     * first page; nothing in this class sets it back to false.
     */
    private boolean isClickSearch = false;//判断是否点击查询按钮，点击就是按车牌查询，否按空列表查询
    /**
     * Empty until the first search; only firstLoadData assigns it.
     */
    private String mSearchCPH = "";

    public static CarInFragment newInstance() {
        return new CarInFragment();
    }

    @Override
    protected int getLayoutResouceId() {
        return R.layout.carin_record_fragment;
    }

    /**
     * True when the pending request is for page 1 and its result replaces the list; false for
     * load-more, whose result is appended and whose failure rolls mCurrentPage back.
     */
    private boolean isRefresh;

    @Override
    protected void initView(View inflate) {

        mActivity = getActivity();
        mInputView = inflate.findViewById(R.id.input_view);
        mTvSwitchCPH = inflate.findViewById(R.id.tvSwitchCPH);
        mBtnSearch = inflate.findViewById(R.id.btnSearch);
        mTvTotalNum = inflate.findViewById(R.id.tvTotalNum);

        initCPHInputView();
        initRecyclerView(inflate);

        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickSearch = true;
                firstLoadData();
            }
        });

        // Initial unfiltered load: the same three fields as in firstLoadData are reset, but with
        // an empty plate and without touching mSearchCPH.
        mCurrentPage = 1;
        isRefresh = true;
        index = 0;
        startLoadRecord("", mCurrentPage);

        // Paired with the unregister call in onDestroyView.
        RxBus.get().register(this);//注册事件
    }

    /**
     * 接收事件
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void switchTab(RxSwitchCarRecordTab mEvent) {
        // Any tab-switch event closes the plate keyboard; the event's contents are not read.
        dismissKeyViewWhenBack();
    }

    /**
     * Attaches the popup plate keyboard to the input view, enables its OK key, and ties the
     * plate-type switch label to the keyboard's lock type.
     */
    private void initCPHInputView() {
        mPopupKeyboard = new PopupKeyboard(mActivity);
        // 附着到输入框
        mPopupKeyboard.attach(mInputView, mActivity);
        // 显示确定键
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(false);

        // 监听车牌号码输入完成事件
        mPopupKeyboard.getController().addOnInputChangedListener(new OnInputChangedListener() {
            @Override
            public void onChanged(String number, boolean isCompleted) {
            }

            @Override
            public void onCompleted(String s, final boolean isAutoCompleted) {
                // Automatic completion toggles the keyboard only while the last plate field is
                // selected; any other completion toggles it every time, hiding it if shown and
                // showing it if hidden.
                if (isAutoCompleted) {
                    if (mInputView.isLastFieldViewSelected()) {
                        if (mPopupKeyboard.isShown()) {
                            mPopupKeyboard.dismiss(mActivity);
                        } else {
                            mPopupKeyboard.show(mActivity);
                        }
                    }
                } else {
                    if (mPopupKeyboard.isShown()) {
                        mPopupKeyboard.dismiss(mActivity);
                    } else {
                        mPopupKeyboard.show(mActivity);
                    }
                }
            }
        }).setDebugEnabled(false).bindLockTypeProxy(new KeyboardInputController.TextViewProxyImpl(mTvSwitchCPH) {
            @Override
            public void onNumberTypeChanged(boolean isNewEnergyType) {
                super.onNumberTypeChanged(isNewEnergyType);
                // Runs after the proxy's own handling, so the label ends up naming the current
                // plate type.
                if (isNewEnergyType) {
                    mTvSwitchCPH.setText("+\n新能源");
                } else {
                    mTvSwitchCPH.setText("+\n普通");
                }
            }
        });
    }

    private void initRecyclerView(View inflate) {
        //获取控件
        recyclerView = (PullToLoadRecyclerView) inflate.findViewById(R.id.rvAll);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        //生成数据
        mCarInBeanList = new ArrayList<>();

        // Views are recycled, so each branch below sets the visibility of both the load-picture
        // text and the image.
        SimpleAdapter<MyListViewBean> adapter = new SimpleAdapter<MyListViewBean>(mActivity, mCarInBeanList, R.layout.item_car_in_record) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, final MyListViewBean data) {
                final TextView tvLoadPicture = (TextView) holder.getView(R.id.tvLoadPicture);
                final ImageView carInPic = (ImageView) holder.getView(R.id.carInPic);

                final String parkOrder_enterImgPath = data.resultListBean.getParkOrder_EnterImgPath();

                // Logs every bind, including rebinds while scrolling.
                LogThread.getInstance().write("onMultiClick", data.toString());

                // Items whose sequence number is below the page size (the first page since the
                // last refresh) always load their image. With a page size of 10, items 0 to 9 load
                // at once and item 10 onward shows the load-picture text.
                if (data.showPageIndex < NetCacheConfig.RECORD_EACHPAGE_SIZE) {
                    data.isShowPicture = true;
                    tvLoadPicture.setVisibility(View.GONE);
                    carInPic.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .load(parkOrder_enterImgPath)
                            .apply(RequestOptions.centerInsideTransform()
                                    .override(400, 200)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .error(R.drawable.no_picture_icon)
                                    .skipMemoryCache(true))
                            .into(carInPic);
                } else {

                    // A later-page item already revealed by a tap reloads its image on rebind,
                    // here without the 400x200 override or the error drawable.
                    if (data.isShowPicture) {
                        tvLoadPicture.setVisibility(View.GONE);
                        carInPic.setVisibility(View.VISIBLE);
                        Glide.with(mContext)
                                .load(parkOrder_enterImgPath)
                                .apply(RequestOptions.centerInsideTransform()
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .skipMemoryCache(true))
                                .into(carInPic);
                    } else {
                        tvLoadPicture.setVisibility(View.VISIBLE);
                        carInPic.setVisibility(View.GONE);
                    }

                    // Only later-page items get this tap handler; first-page items hide the text.
                    tvLoadPicture.setOnClickListener(new OnMultiClickListener(new OnMultiClickListener.MultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // An empty path shows the placeholder but leaves isShowPicture false,
                            // so when the row is rebound the load-picture text appears again.
                            if (TextUtils.isEmpty(parkOrder_enterImgPath)) {
                                tvLoadPicture.setVisibility(View.GONE);
                                carInPic.setVisibility(View.VISIBLE);
                                carInPic.setImageResource(R.drawable.no_picture_icon);
                            } else {
                                data.isShowPicture = true;
                                tvLoadPicture.setVisibility(View.GONE);
                                carInPic.setVisibility(View.VISIBLE);
                                Glide.with(mContext)
                                        .load(parkOrder_enterImgPath)
                                        .apply(RequestOptions.centerInsideTransform()
                                                .override(400, 200)
                                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                .skipMemoryCache(true)
                                        )
                                        .into(carInPic);
                            }
                        }
                    }));
                }

                // Opens the shown image in a dialog; the drawable is cast to BitmapDrawable, and a
                // tap on a row with no drawable yet does nothing.
                carInPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogThread.getInstance().write("onClick", "carInPic");
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) carInPic.getDrawable();
                        if (bitmapDrawable == null) {
                            return;
                        }

                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        new ShowImageDialog(mActivity, bitmap).show();
                    }
                });

                // Text fields come straight from the response bean with no formatting.
                TextView carInTime = (TextView) holder.getView(R.id.carInTime);
                carInTime.setText(data.resultListBean.getParkOrder_EnterTime());

                TextView carInCPH = (TextView) holder.getView(R.id.carInCPH);
                carInCPH.setText(data.resultListBean.getParkOrder_CarNo());

                TextView carInEnterGateName = (TextView) holder.getView(R.id.carInEnterGateName);
                carInEnterGateName.setText(data.resultListBean.getParkOrder_EnterGateName());

                TextView carInOperatorName = (TextView) holder.getView(R.id.carInOperatorName);
                carInOperatorName.setText(data.resultListBean.getParkOrder_EnterOperatorName());

                TextView carInCarType = (TextView) holder.getView(R.id.carInCarType);
                carInCarType.setText(data.resultListBean.getCarType_Name());
            }
        };
        recyclerView.setAdapter(adapter);
        // Without a prior search, a refresh reloads page 1 unfiltered, with the same resets as the
        // initial load.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                //开始刷新
                if (isClickSearch) {
                    firstLoadData();
                } else {
                    mCurrentPage = 1;
                    isRefresh = true;
                    index = 0;
                    startLoadRecord("", mCurrentPage);
                }
            }
        });
        recyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int i) {
                //开始加载下一页
                if (mCurrentPage >= totalPageIndex) {
                    ToastorUtils.getInstance().showSingletonToast("数据已经加载到底了");
                    recyclerView.completeLoad(0);
                    return;
                }

                // Set before the request so the response callbacks append rather than replace.
                isRefresh = false;

                if (isClickSearch) {
                    // The page number advances before the request. A failed load rolls it back,
                    // so that page is requested again on the next attempt.
                    mCurrentPage++;
                    startLoadRecord(mSearchCPH, mCurrentPage);
                } else {
                    // Unfiltered load-more, with the same rollback on failure.
                    mCurrentPage++;
                    startLoadRecord("", mCurrentPage);
                }
            }
        });
        recyclerView.addItemDecoration(new BaseItemDecoration(mActivity, R.color.color_f2));//（可选）添加divider
    }

    /**
     * Resets paging and the item counter, copies the plate from the input into mSearchCPH and
     * requests page 1 filtered by it.
     */
    private void firstLoadData() {
        mCurrentPage = 1;
        isRefresh = true;
        index = 0;
        mSearchCPH = getCPH();
        startLoadRecord(mSearchCPH, mCurrentPage);
    }

    private String getCPH() {
        return mInputView.getNumber();
    }

    /**
     * Page index and size are sent as strings, the token and key come from NetCacheConfig, and the
     * type and order-status values are fixed; the request is logged before it is returned.
     */
    public GetAllParkOrderListReq getAllParkOrderListReq(String cph, int currentPage) {
        GetAllParkOrderListReq getParkOrderListReq = new GetAllParkOrderListReq();
        getParkOrderListReq.setCarNo(cph);
        getParkOrderListReq.setPageIndex(String.valueOf(currentPage));
        getParkOrderListReq.setPageSize(String.valueOf(NetCacheConfig.RECORD_EACHPAGE_SIZE));
        getParkOrderListReq.setToken(NetCacheConfig.token);
        getParkOrderListReq.setKey(NetCacheConfig.parkingKey);
        getParkOrderListReq.setType(1);
        getParkOrderListReq.setParkOrderStatus("200");
        LogThread.getInstance().write("", getParkOrderListReq.toString());
        return getParkOrderListReq;
    }

    private void startLoadRecord(String cph, int currentPage) {
        // Shows the progress dialog, which each response callback dismisses, and hides the
        // keyboard before posting.
        showCircleDialog();
        if (mPopupKeyboard.isShown()) {
            mPopupKeyboard.dismiss(mActivity);
        }
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetAllParkOrderList, getAllParkOrderListReq(cph, currentPage), GetAllParkOrderListResp.class, this);
    }

    /**
     * Sequence number handed to each new MyListViewBean; reset to 0 before every page-1 load but
     * not for load-more, so it counts items since the last refresh.
     */
    private int index = 0;

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // Cancels the post for this URL and dismisses both the progress dialog and the keyboard
        // before reading the body.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        mPopupKeyboard.dismiss(mActivity);

        if (respMessage instanceof GetAllParkOrderListResp) {

            List<MyListViewBean> list = new ArrayList<>();

            GetAllParkOrderListResp getAllParkOrderListResp = (GetAllParkOrderListResp) respMessage;
            GetAllParkOrderListResp.ParkOrderListBean data = getAllParkOrderListResp.getParkOrderList();
            // Without order data the count label and page total keep their old values, and an
            // empty list goes to setRefreash, which for a page-1 load empties the list.
            if (data != null) {
                int totalRecord = data.getTotalRecord();
                mTvTotalNum.setText(String.format("数量：%d", totalRecord));

                totalPageIndex = data.getTotalPage();

                List<GetAllParkOrderListResp.ParkOrderListBean.ResultListBean> resultList = data.getResultList();
                // The "no records" toast shows when a first page comes back empty. An empty later
                // page appends nothing and shows no toast.
                if (resultList != null && resultList.size() != 0 || !isRefresh && mCarInBeanList.size() != 0) {
                    if (resultList != null) {
                        LogThread.getInstance().write("resultList size:", "size:" + resultList.size());

                        // Each bean takes the next index value as it is built, so this loop order
                        // fixes the numbering.
                        for (int i = 0; i < resultList.size(); i++) {
                            MyListViewBean bean = new MyListViewBean(resultList.get(i));
                            list.add(bean);
                        }
                    }
                } else {
                    ToastorUtils.getInstance().showSingletonToast("没有查询到记录");
                }

            }

            setRefreash(list);
        }

    }

    /**
     * For a page-1 load the list is cleared even when the new page is empty; for load-more the
     * rows are appended and their count tells the view how many arrived.
     */
    private void setRefreash(List<MyListViewBean> vehicleList) {
        if (isRefresh) {
            mCarInBeanList.clear();
            if (vehicleList != null && vehicleList.size() != 0) {
                mCarInBeanList.addAll(vehicleList);
            }
            recyclerView.completeRefresh();
        } else {
            if (vehicleList != null && vehicleList.size() != 0) {
                mCarInBeanList.addAll(vehicleList);
            }
            recyclerView.completeLoad(vehicleList.size());
        }
    }

    @Override
    public void onFailedResponse(String url, String message, Object param) {
        // Shows the returned message, ends the active indicator, and for load-more steps
        // mCurrentPage back to the last page that loaded.
        LogThread.getInstance().write("onFailedResponse:", url + ", " + message);
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        ToastorUtils.getInstance().showSingletonToast(message);
        if (isRefresh) {
            recyclerView.completeRefresh();
        } else {
            mCurrentPage--;
            recyclerView.completeLoad(0);
        }
    }

    /**
     * Inner non-static class, so its constructor reads and advances the fragment's index field;
     * isShowPicture records a revealed image so a recycled row keeps showing it.
     */
    public class MyListViewBean {
        public GetAllParkOrderListResp.ParkOrderListBean.ResultListBean resultListBean;
        public boolean isShowPicture;
        private int showPageIndex;

        public MyListViewBean(GetAllParkOrderListResp.ParkOrderListBean.ResultListBean bean) {
            resultListBean = bean;
            isShowPicture = false;
            showPageIndex = index;
            index++;
        }

        @Override
        public String toString() {
            return "MyListViewBean{" +
                    " showPageIndex=" + showPageIndex +
                    " cph=" + resultListBean.getParkOrder_CarNo() +
                    " isShowPicture=" + isShowPicture +
                    '}';
        }
    }

    /**
     * 返回时收起键盘
     */
    public void dismissKeyViewWhenBack() {
        // The null check covers calls made before initView has created the keyboard.
        if (mPopupKeyboard != null && mPopupKeyboard.isShown()) {
            mPopupKeyboard.dismiss(mActivity);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases what initView set up: dialogs, the keyboard, the event bus registration and the
        // adapter's rows.
        super.onDestroyView();
        dismissCircleDialog();
        dismissKeyViewWhenBack();

        RxBus.get().unregister(this);//反注册事件

        if (mCarInBeanList != null) {
            mCarInBeanList.clear();
        }

        if (mReLoginDialog != null) {
            mReLoginDialog.cancel();
        }
    }

    private WarnDialog mReLoginDialog = null;

    @Override
    public void onNeedReLogin() {
        // Ends loading the same way as a failure, then shows one re-login dialog that is built on
        // first use and reused afterwards.
        dismissCircleDialog();
        if (isRefresh) {
            recyclerView.completeRefresh();
        } else {
            mCurrentPage--;
            recyclerView.completeLoad(0);
        }
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(mActivity, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    // Confirming clears the stored login flag, opens the login screen with an
                    // intentType extra of logout and finishes the host activity.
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
