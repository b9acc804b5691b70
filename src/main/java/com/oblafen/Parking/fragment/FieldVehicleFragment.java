/*
 * Shows the vehicles now inside the car park as a pull-to-refresh, pull-to-load list and lets the
 * user delete or edit each entry. Every list fetch is a signed, paged request whose answer comes
 * back to onSuccessResponse or onFailedResponse. Those methods turn the result rows into
 * FieldVehicleBean objects and pass them to setRefreash, which either replaces or extends the
 * fieldVehicleBeans list behind the adapter. The isRefresh flag decides which of the two happens:
 * firstLoadData sets it and a pull-up load clears it. mCurrentPage and mTotalPage decide whether
 * another page may be requested.
 */
package com.oblafen.Parking.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jimi_wu.ptlrecyclerview.Divider.BaseItemDecoration;
import com.jimi_wu.ptlrecyclerview.LayoutManager.PTLGridLayoutManager;
import com.jimi_wu.ptlrecyclerview.PullToLoad.OnLoadListener;
import com.jimi_wu.ptlrecyclerview.PullToLoad.PullToLoadRecyclerView;
import com.jimi_wu.ptlrecyclerview.PullToRefresh.OnRefreshListener;
import com.jimi_wu.ptlrecyclerview.SimpleAdapter.SimpleAdapter;
import com.jimi_wu.ptlrecyclerview.SimpleAdapter.ViewHolder;
import com.oblafen.Parking.OnMultiClickListener;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.activity.MainActivity;
import com.oblafen.Parking.activity.ModifyCPHActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.GetInParkListReq;
import com.oblafen.Parking.net.reqMessage.InParkOrderDeleteReq;
import com.oblafen.Parking.net.responseMessage.GetInParkListResp;
import com.oblafen.Parking.net.responseMessage.InParkOrderDeleteResp;
import com.oblafen.Parking.utils.MapUtils;
import com.oblafen.Parking.utils.SignUtil;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.ShowImageDialog;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fragment is itself the callback for every request it posts. On success the response object's
 * type tells list and delete answers apart; on failure the tag does.
 */
public class FieldVehicleFragment extends BaseFragment implements OkGoHelper.OnRequestListener {
    private MainActivity mActivity;
    private PullToLoadRecyclerView recyclerView;
    private TextView tvVehicleNum;
    /**
     * Page of the latest list request, counted from 1. firstLoadData sets it to 1 and each pull-up
     * load adds one.
     */
    private int mCurrentPage = 0; //当前页码
    /**
     * Taken from the last successful list response. It stays 0 until then, so a pull-up before any
     * answer reports the end of the data.
     */
    private int mTotalPage = 0; //一共总页数
    /**
     * The same list instance backs the adapter, so it is only cleared or appended to and never
     * replaced while the view exists.
     */
    private ArrayList<FieldVehicleBean> fieldVehicleBeans;
    /**
     * True while the pending list request is a page-one reload, false for a pull-up load.
     */
    private boolean isRefresh = false;
    /**
     * Running row counter since the last reload, carried across pages and stored in each bean's
     * showPageIndex.
     */
    private int selectIndex = 0;
    private WarnDialog deleteDialog;
    /**
     * Number of confirm taps needed before a delete request is sent.
     */
    private int deleteCount = 3;
    /**
     * Confirm taps counted so far for the open delete dialog.
     */
    private int currCount = 0;
    private WarnDialog mReLoginDialog = null;

    @Override
    protected int getLayoutResouceId() {
        return R.layout.fieldvehicle_fragment;
    }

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

        recyclerView = inflate.findViewById(R.id.rvAll);
        //布局管理器
        recyclerView.setLayoutManager(new PTLGridLayoutManager(2, 1));
        fieldVehicleBeans = new ArrayList<>();
        //设置数据适配器
        recyclerView.setAdapter(new SimpleAdapter<FieldVehicleBean>(mActivity, fieldVehicleBeans, R.layout.fieldvehicle_item) {

            @Override
            protected void onBindViewHolder(ViewHolder holder, FieldVehicleBean data) {
                final TextView tvLoadVehiclePicture = (TextView) holder.getView(R.id.tvLoadVehiclePicture);
                final ImageView iv = (ImageView) holder.getView(R.id.iv);
                final String imagePath = data.fileName;
                // showPageIndex counts from 0 across pages, and the request page size is the same
                // RECORD_EACHPAGE_SIZE * 2. So exactly the rows of page one load their picture at
                // once. For example, the first row of page two has an index equal to the page
                // size, fails this test and shows the tap-to-load label instead.
                if (data.showPageIndex < NetCacheConfig.RECORD_EACHPAGE_SIZE * 2) {
                    data.isShowPicture = true;
                    tvLoadVehiclePicture.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                    // The image is fitted inside 400x200 and not kept in memory cache, though the
                    // disk cache still applies.
                    Glide.with(mContext)
                            .load(imagePath)
                            .apply(RequestOptions.centerInsideTransform()
                                    .override(400, 200)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .skipMemoryCache(true))
                            .into(iv);
                } else {
                    // A row whose picture was loaded by an earlier tap keeps isShowPicture true,
                    // so a recycled holder shows the image again instead of falling back to the
                    // label.
                    if (data.isShowPicture) {
                        tvLoadVehiclePicture.setVisibility(View.GONE);
                        iv.setVisibility(View.VISIBLE);
                        Glide.with(mContext)
                                .load(imagePath)
                                .apply(RequestOptions.centerInsideTransform()
                                        .override(400, 200)
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .skipMemoryCache(true))
                                .into(iv);
                    } else {
                        tvLoadVehiclePicture.setVisibility(View.VISIBLE);
                        iv.setVisibility(View.GONE);
                    }
                    // The label's tap handler is attached only in this branch; page-one rows keep
                    // the label hidden.
                    tvLoadVehiclePicture.setOnClickListener(new OnMultiClickListener(new OnMultiClickListener.MultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // An empty path shows the no-picture drawable but leaves isShowPicture
                            // false, so the label comes back when the row is bound again.
                            if (TextUtils.isEmpty(imagePath)) {
                                tvLoadVehiclePicture.setVisibility(View.GONE);
                                iv.setVisibility(View.VISIBLE);
                                iv.setImageResource(R.drawable.no_picture_icon);
                            } else {
                                // The flag is set before loading so that later rebinds of this row
                                // take the image branch.
                                data.isShowPicture = true;
                                tvLoadVehiclePicture.setVisibility(View.GONE);
                                iv.setVisibility(View.VISIBLE);
                                Glide.with((Context) mContext)
                                        .load(imagePath)
                                        .apply(RequestOptions.centerInsideTransform()
                                                .override(400, 200)
                                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                .skipMemoryCache(true))
                                        .into(iv);
                            }
                        }
                    }));
                }

                // Tapping the image opens it full size from the bitmap currently shown; with no
                // drawable yet, nothing happens.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogThread.getInstance().write("onClick", "carInPic");
                        BitmapDrawable bb = (BitmapDrawable) iv.getDrawable();
                        if (bb == null) {
                            return;
                        }
                        Bitmap bm = bb.getBitmap();
                        new ShowImageDialog(mActivity, bm).show();
                    }
                });

                ((TextView) holder.getView(R.id.tvEndTime)).setText(data.time);
                ((TextView) holder.getView(R.id.carInCPH)).setText(data.cph);
                //删除车辆信息
                ImageView filedVehicleDelete = (ImageView) holder.getView(R.id.filedVehicleDelete);
                filedVehicleDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogThread.getInstance().write("filedVehicleDelete:", data.toString());
                        deleteFiledVehicle(data);
                    }
                });

                //编辑车辆信息
                ImageView filedVehicleEdit = (ImageView) holder.getView(R.id.filedVehicleEdit);
                // Editing opens ModifyCPHActivity; when the user comes back, onResume reloads page
                // one, so the list shows the change.
                filedVehicleEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyFiledVehicle(data);
                        LogThread.getInstance().write("filedVehicleEdit:", data.toString());
                    }
                });

            }
        });

        //刷新设置监听
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                LogThread.getInstance().write("setOnRefreshListener:", "onStartRefreshing");
                // Pull-down always restarts from page one through firstLoadData.
                firstLoadData();
            }
        });
        //上拉加载设置监听
        recyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int nextPageNumber) {
                // Marks this as a load-more so setRefreash appends instead of replacing.
                isRefresh = false;
                LogThread.getInstance().write("setOnLoadListener:", "onStartLoading");
                // For example, after page 3 of 3 mCurrentPage equals mTotalPage, so no request is
                // made and completeLoad(0) just stops the loading indicator.
                if (mCurrentPage >= mTotalPage) {
                    ToastorUtils.getInstance().showSingletonToast("数据已经加载到底了");
                    recyclerView.completeLoad(0);
                    return;
                }

                // The page is counted up before the request. If the request fails, the number is
                // set back in onFailedResponse, so that page is tried again on the next pull.
                mCurrentPage++;

                startLoadRecord(mCurrentPage);
            }

        });

        recyclerView.addItemDecoration(new BaseItemDecoration(mActivity, R.color.color_f2));
    }

    @Override
    public void onResume() {
        // Runs each time the fragment returns to the front, including after ModifyCPHActivity, and
        // always reloads page one.
        super.onResume();
        LogThread.getInstance().write("onResume", "firstLoadData");
        firstLoadData();
    }

    private void modifyFiledVehicle(FieldVehicleBean data) {
        // Passes plate, car type and order number under the keys "carCPH", "carType" and
        // "orderNo".
        Intent intent = new Intent(mActivity, ModifyCPHActivity.class);
        intent.putExtra("carCPH", data.cph);
        intent.putExtra("carType", data.carTypeNo);
        intent.putExtra("orderNo", data.parkOrderNo);
        startActivity(intent);
    }

    /**
     * One vehicle row built from a list response; showPageIndex is its position since the last
     * reload.
     */
    public static class FieldVehicleBean {
        public String cph;
        public String time;
        public String fileName;
        public String parkOrderNo;//订单号
        public String carTypeNo;
        /**
         * True once the entry picture has been loaded for this row, either automatically or by
         * tapping the label.
         */
        public boolean isShowPicture;
        private int showPageIndex;

        @Override
        public String toString() {
            return "FieldVehicleBean{" +
                    "cph='" + cph + '\'' +
                    ", time='" + time + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", parkOrderNo='" + parkOrderNo + '\'' +
                    ", carTypeNo='" + carTypeNo + '\'' +
                    ", isShowPicture=" + isShowPicture +
                    ", showPageIndex=" + showPageIndex +
                    '}';
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is emptied when the view goes away; initView creates a new list for the next
        // view.
        if (fieldVehicleBeans != null) {
            fieldVehicleBeans.clear();
        }
    }

    //删除场内车辆
    private void deleteFiledVehicle(FieldVehicleBean data) {
        // The dialog is built once and reused. The order number goes through setParkOrderNo before
        // each show, so the callback always acts on the row that was tapped last.
        if (deleteDialog == null) {
            deleteDialog = new WarnDialog(mActivity, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String orderNo) {
                    LogThread.getInstance().write("onClickLeftBtn", orderNo);
                    // currCount goes back to 0 each time the dialog is opened for a row, and
                    // after a delete is sent.
                    currCount++;

                    // With deleteCount at 3, the first two confirm taps close and reopen the
                    // dialog and the third sends the delete.
                    if (currCount >= deleteCount) {
                        deleteDialog.cancel();
                        deleteFieldVehicle(orderNo);
                        currCount = 0;
                    } else {
                        deleteDialog.cancel();
                        deleteDialog.show();
                    }
                }

                @Override
                public void onClickRightBtn() {
                }
            });
        }

        currCount = 0;
        deleteDialog.setParkOrderNo(data.parkOrderNo);
        deleteDialog.show(String.format("是否确定删除场内车辆为【%s】的车牌？", data.cph), "确 定", "取 消");
    }

    //删除车辆信息
    private void deleteFieldVehicle(String orderNo) {
        // The delete request carries only the token and the order number, with no random value or
        // signature, unlike the list request.
        InParkOrderDeleteReq inParkOrderDeleteReq = new InParkOrderDeleteReq();
        inParkOrderDeleteReq.setToken(NetCacheConfig.token);
        inParkOrderDeleteReq.setParkOrderNo(orderNo);
        LogThread.getInstance().write("", inParkOrderDeleteReq.toString());
        // The progress dialog is dismissed in whichever response callback arrives.
        showCircleDialog();
        OkGoHelper.postRequestObject(NetCacheConfig.InParkOrderDelete, inParkOrderDeleteReq, InParkOrderDeleteResp.class, this);
    }

    /**
     * Resets the page, the mode and the row counter together, so showPageIndex restarts at 0 and
     * page one again loads pictures automatically.
     */
    private void firstLoadData() {
        mCurrentPage = 1;
        isRefresh = true;
        selectIndex = 0;
        startLoadRecord(mCurrentPage);
    }

    /**
     * Builds the list request and signs it. The signature is computed from the map of fields set
     * so far, so any field that has to be signed must be set before setSign.
     */
    private GetInParkListReq getInParkListReq(int pageIndex) {
        GetInParkListReq getInParkListReq = new GetInParkListReq();
        getInParkListReq.setToken(NetCacheConfig.token);
        getInParkListReq.setRand(NetCacheConfig.getRandomNum());
        getInParkListReq.setPageIndex(pageIndex);
        // Twice the configured record size; the binding code uses the same value to decide which
        // rows load pictures at once.
        getInParkListReq.setPageSize(NetCacheConfig.RECORD_EACHPAGE_SIZE * 2);
        Map map = MapUtils.getValue(getInParkListReq);
        String sign = SignUtil.getSign(map, NetCacheConfig.appSecret);
        getInParkListReq.setSign(sign);
        LogThread.getInstance().write("", getInParkListReq.toString());
        return getInParkListReq;
    }

    //加载指定页的记录
    private void startLoadRecord(int pageIndex) {
        showCircleDialog();
        OkGoHelper.postRequestObject(NetCacheConfig.GetInParkList, getInParkListReq(pageIndex), GetInParkListResp.class, this);
    }

    //设置数据显示
    private void setRefreash(List<FieldVehicleFragment.FieldVehicleBean> fieldVehicleBeanList) {
        // A reload clears the list first even when no rows came back, so a failed or empty reload
        // leaves the list empty.
        if (isRefresh) {
            fieldVehicleBeans.clear();
            if (fieldVehicleBeanList != null && fieldVehicleBeanList.size() != 0) {
                fieldVehicleBeans.addAll(fieldVehicleBeanList);
            }
            recyclerView.completeRefresh();
        } else { // 加载更多
            if (fieldVehicleBeanList != null && fieldVehicleBeanList.size() != 0) {
                fieldVehicleBeans.addAll(fieldVehicleBeanList);
            }
            // Passes the number of rows added; a null list from a failure counts as 0.
            recyclerView.completeLoad(fieldVehicleBeanList == null ? 0 : fieldVehicleBeanList.size());
        }
    }

    @Override
    public void onSuccessResponse(String tag, Object resObj, Object reqObj) {
        OkGoHelper.cancelPost(tag);
        dismissCircleDialog();
        if (resObj instanceof GetInParkListResp) {
            List<FieldVehicleFragment.FieldVehicleBean> vehicleList = new ArrayList<>();
            GetInParkListResp resp = (GetInParkListResp) resObj;
            if (resp.getParkOrderList() != null) {
                // mTotalPage only changes when the response has an order list, otherwise the
                // previous value remains.
                mTotalPage = resp.getParkOrderList().getTotalPage();
                List<GetInParkListResp.ParkOrderListBean.ResultListBean> resultListBeans = resp.getParkOrderList().getResultList();
                if (resultListBeans != null && resultListBeans.size() != 0) {
                    for (int i = 0; i < resultListBeans.size(); i++) {
                        FieldVehicleFragment.FieldVehicleBean fieldVehicleBean = new FieldVehicleFragment.FieldVehicleBean();

                        fieldVehicleBean.fileName = resultListBeans.get(i).getParkOrder_EnterImgPath();
                        fieldVehicleBean.carTypeNo = resultListBeans.get(i).getParkOrder_CarType();
                        fieldVehicleBean.time = resultListBeans.get(i).getParkOrder_EnterTime();
                        fieldVehicleBean.cph = resultListBeans.get(i).getParkOrder_CarNo();
                        fieldVehicleBean.parkOrderNo = resultListBeans.get(i).getParkOrder_OrderNo();
                        fieldVehicleBean.isShowPicture = false;
                        // The counter continues across pages. For example, after a 20-row first
                        // page, the first row of page two gets index 20.
                        fieldVehicleBean.showPageIndex = selectIndex;
                        selectIndex++;
                        vehicleList.add(fieldVehicleBean);
                    }
                }
            }
            // An empty list is still passed on so that the refresh or load indicator finishes.
            setRefreash(vehicleList);
        } else if (resObj instanceof InParkOrderDeleteResp) {
            InParkOrderDeleteResp deleteResp = (InParkOrderDeleteResp) resObj;
            ToastorUtils.getInstance().showSingletonToast(deleteResp.getMsg());
            // After any successful delete response, the list reloads from page one and shows the
            // server message.
            firstLoadData();
        }
    }

    @Override
    public void onFailedResponse(String tag, String errorMsg, Object reqObj) {
        LogThread.getInstance().write("onFailedResponse:", tag + ", " + errorMsg);
        OkGoHelper.cancelPost(tag);
        dismissCircleDialog();
        // Only list failures end the refresh or load animation. A failed delete only shows the
        // error message.
        if (tag.contains(NetCacheConfig.GetInParkList)) {
            // Only a failed pull-up load takes the page number back; a failed reload stays on page
            // 1.
            if (!isRefresh) {
                mCurrentPage--;
            }
            // Passing null empties the list on a reload, or ends the load with 0 new rows.
            setRefreash(null);
        }
        ToastorUtils.getInstance().showSingletonToast(errorMsg);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        // The dialog is built once and reused for later expiries.
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(mActivity, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String orderNo) {
                    // Clears the saved login status, opens LoginActivity marked as a logout and
                    // finishes the main activity.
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

        // The right button gets empty text, leaving confirm as the only choice shown.
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }
}
