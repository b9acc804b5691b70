/*
 * Shows the vehicles currently in the car park for a chosen date range and optional plate number.
 * It fetches them page by page from the server into a RecyclerView, and lets the user delete one
 * row after repeated confirmation, delete a multi-selected set in one request, edit a plate on
 * another screen, or view the entry picture. firstLoadData resets paging and startLoadRecord posts
 * the list request. onSuccessResponse turns the rows into FieldVehicleBean items, replaces or
 * appends the adapter data, and advances mCurrentPage; onLoadMoreRequested keeps requesting pages
 * until mCurrentPage passes mTotalPage. Delete requests post through OkGoHelper with this activity
 * as listener, and a successful delete reloads from page 1. The isChecked flags stored on the
 * adapter's items drive the bottom delete bar, its counter label and the batch request.
 */
package com.oblafen.Parking.newui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jimi_wu.ptlrecyclerview.Divider.BaseItemDecoration;
import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.activity.ModifyCPHActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.GetInParkListReq;
import com.oblafen.Parking.net.reqMessage.InParkOrderBthDeleteReq;
import com.oblafen.Parking.net.reqMessage.InParkOrderDeleteReq;
import com.oblafen.Parking.net.responseMessage.GetInParkListResp;
import com.oblafen.Parking.net.responseMessage.InParkOrderDeleteResp;
import com.oblafen.Parking.newui.adapter.FieldVehicleRvAdapter;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.ShowImageDialog;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.util.TimeConvertUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 场内车辆页面
 */
public class FieldVehicleActivity extends BaseActivity implements OkGoHelper.OnRequestListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.input_view)
    InputView mInputView;
    @BindView(R.id.layoutSearchCarNo)
    ConstraintLayout mLayoutSearchCarNo;
    @BindView(R.id.tvStartState)
    TextView mTvStartState;
    @BindView(R.id.tvEndState)
    TextView mTvEndState;
    private PopupKeyboard mPopupKeyboard;

    @BindView(R.id.rvAll)
    RecyclerView mRvAll;
    @BindView(R.id.tvTotalNum)
    TextView mTvTotalNum;
    private FieldVehicleRvAdapter mFieldVehicleRvAdapter;
    /**
     * Next page to request, 1-based; onSuccessResponse increments it after every list response, so
     * once page 1 has loaded it holds 2. mTotalPage is taken from the latest list response and
     * compared against it in onLoadMoreRequested.
     */
    private int mCurrentPage = 0;
    private int mTotalPage = 0;
    private boolean isRefresh = false;

    @BindView(R.id.tvCancelDelete)
    TextView mTvCancelDelete;
    @BindView(R.id.tvSelectAll)
    TextView mTvSelectAll;
    @BindView(R.id.tvConfirmDelete)
    TextView mTvConfirmDelete;
    @BindView(R.id.clBottom)
    ConstraintLayout mClBottom;
    @BindView(R.id.tvSwitchCPH)
    TextView mTvSwitchCPH;

    /**
     * Running row counter across appended pages, copied into each bean's showPageIndex;
     * firstLoadData sets it back to 0 so numbering restarts on a refresh.
     */
    private int selectIndex = 0; //页内索引
    /**
     * Written from the keyboard's number-type callback in initCPHInputView.
     */
    private boolean newEnergyType = false; //车牌类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife must bind before initView, which uses the bound views. firstLoadData must
        // come after initView, because the request reads the date texts and plate input and the
        // response fills the adapter created in initRv.
        setContentView(R.layout.fieldvehicle_fragment);
        ButterKnife.bind(this);
        initView();
        firstLoadData();
    }

    protected void initView() {
        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                FieldVehicleActivity.this.finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
        // The default range runs from seven days back to today. These texts are later parsed with
        // "yyyy-MM-dd" in showDatePicker and given time suffixes in getInParkListReq, so they must
        // stay in that date form.
        mTvStartState.setText(TimeConvertUtils.getPrev7DaysDate());
        mTvEndState.setText(TimeConvertUtils.getCurrentDate());

        initRv();
        initCPHInputView();
    }

    private void initCPHInputView() {
        // After this line mPopupKeyboard is non-null, but dismissKeyViewWhenBack still checks for
        // null because it is public and may run from touch dispatch.
        mPopupKeyboard = new PopupKeyboard(this);
        // 弹出键盘内部包含一个KeyboardView，在onCreate中直接attach即可
        mPopupKeyboard.attach(mInputView, this);

        boolean mHideOKKey = false;

        // 设置键盘输入变更监听
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(mHideOKKey);
        mPopupKeyboard.getController().addOnInputChangedListener(new OnInputChangedListener() {
            @Override
            public void onChanged(final String number, final boolean isCompleted) {
            }

            @Override
            public void onCompleted(final String number, boolean isAutoCompleted) {
                // An auto-completed plate toggles the keyboard only when the last field is
                // selected, while a completion the user finished always toggles it. Toggling
                // dismisses a shown keyboard and shows a hidden one.
                if (isAutoCompleted) {
                    // 最后一位输入完成时，或修改车辆的时候
                    if (mInputView.isLastFieldViewSelected()) {
                        if (mPopupKeyboard.isShown()) {
                            mPopupKeyboard.dismiss(FieldVehicleActivity.this);
                        } else {
                            mPopupKeyboard.show(FieldVehicleActivity.this);
                        }
                    }
                } else {
                    if (mPopupKeyboard.isShown()) {
                        mPopupKeyboard.dismiss(FieldVehicleActivity.this);
                    } else {
                        mPopupKeyboard.show(FieldVehicleActivity.this);
                    }
                }
            }
        })
                .setDebugEnabled(false)
                .bindLockTypeProxy(new KeyboardInputController.TextViewProxyImpl(mTvSwitchCPH) {
                    @Override
                    public void onNumberTypeChanged(final boolean newEnergyType) {
                        super.onNumberTypeChanged(newEnergyType);
                        if (newEnergyType) {
                            mTvSwitchCPH.setText("+\n新能源");
                        } else {
                            mTvSwitchCPH.setText("+\n普通");
                        }
                        FieldVehicleActivity.this.newEnergyType = newEnergyType;
                    }
                });
    }

    public void initRv() {

        mRvAll.setLayoutManager(new LinearLayoutManager(this));
        mRvAll.setHasFixedSize(true);
        mRvAll.addItemDecoration(new BaseItemDecoration(this, R.color.color_f2));
        mFieldVehicleRvAdapter = new FieldVehicleRvAdapter(R.layout.item_fieldvehicle);
        mRvAll.setAdapter(mFieldVehicleRvAdapter);
        // The view is inflated with no parent, and the adapter shows it in place of the rows while
        // its data list is empty.
        View emptyView = LayoutInflater.from(this)
                .inflate(R.layout.view_empty, null);
        mFieldVehicleRvAdapter.setEmptyView(emptyView);
        mFieldVehicleRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null for a position outside the data, so clicks on such
                // positions do nothing.
                FieldVehicleBean data = mFieldVehicleRvAdapter.getItem(position);
                if (data != null) {
                    if (view.getId() == R.id.filedVehicleDelete) {
                        deleteFiledVehicle(data);
                    } else if (view.getId() == R.id.filedVehicleEdit) {
                        modifyFiledVehicle(data);
                    } else if (view.getId() == R.id.carInPic) {
                        ShowImageDialog showImageDialog = new ShowImageDialog(FieldVehicleActivity.this, data.fileName);
                        showImageDialog.show();
                    }
                }
            }
        });
        mFieldVehicleRvAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press on any row enters multi-select mode and shows the bottom bar;
                // exitDeleteMode undoes both.
                mFieldVehicleRvAdapter.switchDeleteMode(true);
                mClBottom.setVisibility(View.VISIBLE);
                return false;
            }
        });
        mFieldVehicleRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FieldVehicleBean item = mFieldVehicleRvAdapter.getItem(position);
                if (item != null) {
                    if (mFieldVehicleRvAdapter.isInDeleteMode()) {
                        // A tap flips the row's check mark only in delete mode. The label below is
                        // rewritten on every tap, even outside delete mode, with the count
                        // unchanged.
                        item.isChecked = !item.isChecked;
                        mFieldVehicleRvAdapter.notifyItemChanged(position);
                    }
                }
                mTvConfirmDelete.setText(String.format("删除(%d)", getCheckedCount()));
            }
        });
        // Registers this activity as the load-more listener, so onLoadMoreRequested runs when the
        // list reaches its end.
        mFieldVehicleRvAdapter.setOnLoadMoreListener(this, mRvAll);
    }

    @OnClick({R.id.tvSelectAll, R.id.btnSearch, R.id.tvCancelDelete, R.id.tvStartState, R.id.tvEndState, R.id.tvConfirmDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSearch:
                // Search reloads page 1 with the current plate and dates. exitDeleteMode runs
                // right away on the rows already loaded, because the reload finishes later in
                // onSuccessResponse.
                firstLoadData();
                exitDeleteMode();
                break;
            case R.id.tvCancelDelete:
                exitDeleteMode();
                break;
            case R.id.tvStartState:
                showDatePicker(mTvStartState);
                break;
            case R.id.tvEndState:
                showDatePicker(mTvEndState);
                break;
            case R.id.tvSelectAll:
                switchSelectAll();
                break;
            case R.id.tvConfirmDelete:
                confirmDelete();
                break;
        }
    }

    @SuppressLint("DefaultLocale")
    private void switchSelectAll() {
        List<FieldVehicleBean> data = mFieldVehicleRvAdapter.getData();
        // The button's own text holds the state: "全选" means the next tap checks every loaded row,
        // any other text means it unchecks them. exitDeleteMode puts it back to "全选".
        if (mTvSelectAll.getText().toString().equals("全选")) {
            for (FieldVehicleBean datum : data) {
                datum.isChecked = true;
            }
            mTvSelectAll.setText("反选");
        } else {
            for (FieldVehicleBean datum : data) {
                datum.isChecked = false;
            }
            mTvSelectAll.setText("全选");
        }
        mFieldVehicleRvAdapter.notifyDataSetChanged();
        // The counter covers every loaded row, so with 12 rows loaded select-all shows "删除(12)"
        // and the reverse shows "删除(0)".
        mTvConfirmDelete.setText(String.format("删除(%d)", getCheckedCount()));
    }

    private void confirmDelete() {
        int checkedCount = getCheckedCount();
        // With nothing checked, a toast is shown and no dialog or request follows.
        if (checkedCount == 0) {
            showToast("请选择要删除的数据");
        } else {
            deleteFiledVehicleList(getCheckedList());
        }
    }

    /**
     * Clears the check flags of every loaded row, not only the visible ones, so the next long
     * press starts with an empty selection.
     */
    private void exitDeleteMode() {
        for (FieldVehicleBean datum : mFieldVehicleRvAdapter.getData()) {
            datum.isChecked = false;
        }
        mFieldVehicleRvAdapter.switchDeleteMode(false);
        mTvSelectAll.setText("全选");
        mTvConfirmDelete.setText("删除");
        mClBottom.setVisibility(View.GONE);
    }

    /**
     * Counts over all rows loaded so far across pages, not just the rows on screen.
     */
    private int getCheckedCount() {
        int count = 0;
        List<FieldVehicleBean> data = mFieldVehicleRvAdapter.getData();
        for (FieldVehicleBean datum : data) {
            if (datum.isChecked) {
                count++;
            }
        }
        return count;

    }

    private List<FieldVehicleBean> getCheckedList() {
        List<FieldVehicleBean> checkedList = new ArrayList<>();
        for (FieldVehicleBean datum : mFieldVehicleRvAdapter.getData()) {
            if (datum.isChecked) {
                checkedList.add(datum);
            }
        }
        return checkedList;
    }

    @SuppressLint("DefaultLocale")
    private void showDatePicker(TextView textView) {
        // The picker always opens at today's date, whatever date the text view currently shows.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are 0-based, so one is added before formatting.
                String date = String.format(getString(R.string.str_date_format), year, month + 1, day);
                if (textView != null) {
                    if (textView == mTvEndState) {
                        // The comparisons are strict, so an end date equal to the start is
                        // accepted. An end date one day before the start is rejected with a toast
                        // and the text view keeps its old value; the start-date branch mirrors
                        // this.
                        if (TimeConvertUtils.stringToLong("yyyy-MM-dd", date) <
                                TimeConvertUtils.stringToLong("yyyy-MM-dd", mTvStartState.getText().toString())) {
                            showToast("截止日期不能小于起始日期");
                            return;
                        }
                    } else if (textView == mTvStartState) {
                        if (TimeConvertUtils.stringToLong("yyyy-MM-dd", date) >
                                TimeConvertUtils.stringToLong("yyyy-MM-dd", mTvEndState.getText().toString())) {
                            showToast("起始日期不能大于截止日期");
                            return;
                        }
                    }
                    textView.setText(date);
                }

            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void modifyFiledVehicle(FieldVehicleBean data) {
        // The plate, car type and order number go to ModifyCPHActivity as extras under these keys;
        // the edit itself happens there.
        Intent intent = new Intent(this, ModifyCPHActivity.class);
        intent.putExtra("carCPH", data.cph);
        intent.putExtra("carType", data.carTypeNo);
        intent.putExtra("orderNo", data.parkOrderNo);
        startActivity(intent);
    }

    private WarnDialog deleteDialog;

    private WarnDialog mDeleteListDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard and progress dialog, and cancels any of the three warning dialogs
        // still showing; each dialog field is cleared only if that dialog was showing.
        dismissKeyViewWhenBack();
        dismissCircleDialog();
        if (mDeleteListDialog != null && mDeleteListDialog.isShow()) {
            mDeleteListDialog.cancel();
            mDeleteListDialog = null;
        }
        if (deleteDialog != null && deleteDialog.isShow()) {
            deleteDialog.cancel();
            deleteDialog = null;
        }
        if (mReLoginDialog != null && mReLoginDialog.isShow()) {
            mReLoginDialog.cancel();
            mReLoginDialog = null;
        }
    }

    /**
     * One list row. cph, time, fileName, parkOrderNo and carTypeNo are filled from a server order.
     * isChecked is kept on the model rather than the item view, so the selection survives view
     * recycling and is what getCheckedCount and getCheckedList read.
     */
    public static class FieldVehicleBean {
        public String cph;
        public String time;
        public String fileName;
        public String parkOrderNo;
        public String carTypeNo;
        public boolean isShowPicture; //是否显示图片
        public boolean isChecked; //是否多选框选中
        public int showPageIndex; //页内索引


        @Override
        public String toString() {
            return "FieldVehicleBean{" +
                    "cph='" + cph + '\'' +
                    ", time='" + time + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", parkOrderNo='" + parkOrderNo + '\'' +
                    ", carTypeNo='" + carTypeNo + '\'' +
                    ", isShowPicture=" + isShowPicture +
                    ", isChecked=" + isChecked +
                    ", showPageIndex=" + showPageIndex +
                    '}';
        }
    }

    private void deleteFiledVehicle(FieldVehicleBean data) {
        // The dialog and its listener are created once and reused. The order number to delete is
        // passed in through setParkOrderNo on every show, so the listener always acts on the latest
        // row.
        if (deleteDialog == null) {
            deleteDialog = new WarnDialog(FieldVehicleActivity.this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    LogThread.getInstance().write("onClickLeftBtn", parkOrderNo);
                    // Deleting one vehicle needs deleteCount confirmations. With deleteCount 3,
                    // the dialog is reshown twice and the request is sent on the third "确 定". The
                    // counter is reset after the request is sent and whenever a new delete starts.
                    currCount++;
                    if (currCount >= deleteCount) {
                        deleteDialog.cancel();
                        deleteFieldVehicle(parkOrderNo);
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

        deleteDialog.setParkOrderNo(data.parkOrderNo);
        currCount = 0;
        // The plate is shown in the prompt, and "确 定" is the left button that runs the
        // repeated-confirmation logic above.
        deleteDialog.show(String.format("是否确定删除场内车辆为【%s】的车牌？", data.cph), "确 定", "取 消");

    }


    @SuppressLint("DefaultLocale")
    private void deleteFiledVehicleList(List<FieldVehicleBean> data) {
        // Created once and reused. setInnerList is called on every show, so the dialog carries the
        // current selection rather than the one from its first use.
        if (mDeleteListDialog == null) {
            mDeleteListDialog = new WarnDialog(FieldVehicleActivity.this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                }

                @Override
                public void onClickLeftBtn(String parkOrderNo, List<FieldVehicleBean> beans) {
                    mDeleteListDialog.cancel();
                    deleteFieldVehicleList(beans);
                }

                @Override
                public void onClickRightBtn() {

                }
            });

        }

        mDeleteListDialog.setInnerList(data);
        // The count comes from getCheckedCount, which at this moment equals the size of the list
        // getCheckedList just built.
        mDeleteListDialog.show(String.format("是否确定删除选中的%d个车牌？", getCheckedCount()), "确 定", "取 消");

    }

    private int deleteCount = 3;
    private int currCount = 0;

    private void deleteFieldVehicleList(List<FieldVehicleBean> data) {
        InParkOrderBthDeleteReq deleteReq = new InParkOrderBthDeleteReq();
        deleteReq.setToken(NetCacheConfig.token);
        deleteReq.setKey(NetCacheConfig.parkingKey);
        // Joins order numbers with commas and no trailing comma, so three rows A, B, C give
        // "A,B,C". A null or empty list sends an empty string.
        StringBuilder parkOrderNos = new StringBuilder();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (i == data.size() - 1) {
                    parkOrderNos.append(data.get(i).parkOrderNo);
                } else {
                    parkOrderNos.append(data.get(i).parkOrderNo);
                    parkOrderNos.append(",");
                }

            }
        }
        deleteReq.setParkOrderNos(parkOrderNos.toString());

        showCircleDialog();
        // The response type is Object, so onSuccessResponse recognizes this reply by its URL
        // rather than by instanceof.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.InParkOrderBthDelete, deleteReq, Object.class, this);
    }

    private void deleteFieldVehicle(String data) {
        InParkOrderDeleteReq inParkOrderDeleteReq = new InParkOrderDeleteReq();
        inParkOrderDeleteReq.setToken(NetCacheConfig.token);
        inParkOrderDeleteReq.setKey(NetCacheConfig.parkingKey);
        inParkOrderDeleteReq.setParkOrderNo(data);

        LogThread.getInstance().write("", inParkOrderDeleteReq.toString());
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.InParkOrderDelete, inParkOrderDeleteReq, InParkOrderDeleteResp.class, this);

    }

    private void firstLoadData() {
        // Page 1 makes onSuccessResponse replace the adapter data instead of appending to it, and
        // resetting selectIndex restarts row numbering.
        mCurrentPage = 1;
        isRefresh = true;
        selectIndex = 0;
        startLoadRecord(mCurrentPage);
    }

    private GetInParkListReq getInParkListReq(int startIndex) {
        GetInParkListReq getInParkListReq = new GetInParkListReq();
        getInParkListReq.setToken(NetCacheConfig.token);
        getInParkListReq.setKey(NetCacheConfig.parkingKey);
        getInParkListReq.setCarNo(mInputView.getNumber());
        // Widens the chosen days to whole-day bounds: midnight at the start of the start day to
        // the last second of the end day.
        getInParkListReq.setStartDate(mTvStartState.getText().toString() + " 00:00:00");
        getInParkListReq.setEndDate(mTvEndState.getText().toString() + " 23:59:59");
        getInParkListReq.setPageIndex(startIndex);
        // Each page asks for twice RECORD_EACHPAGE_SIZE rows.
        getInParkListReq.setPageSize(NetCacheConfig.RECORD_EACHPAGE_SIZE * 2);
        LogThread.getInstance().write("", getInParkListReq.toString());
        return getInParkListReq;
    }

    private void startLoadRecord(int startIndex) {
        showCircleDialog();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.GetInParkList, getInParkListReq(startIndex), GetInParkListResp.class, this);
    }


    @SuppressLint("DefaultLocale")
    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // Every success path cancels the finished request and dismisses the progress dialog before
        // handling the payload.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (respMessage instanceof GetInParkListResp) {
            List<FieldVehicleBean> vehicleList = new ArrayList<>();
            GetInParkListResp getInParkListResp = (GetInParkListResp) respMessage;
            if (getInParkListResp.getParkOrderList() != null) {
                // mTotalPage is updated only when parkOrderList is present; otherwise it keeps its
                // old value and an empty list is still applied below.
                mTotalPage = getInParkListResp.getParkOrderList().getTotalPage();
                mTvTotalNum.setText(String.format("数量：%d", getInParkListResp.getParkOrderList().getTotalRecord()));
                List<GetInParkListResp.ParkOrderListBean.ResultListBean> resultList = getInParkListResp.getParkOrderList().getResultList();
                if (resultList != null && resultList.size() != 0) {
                    for (int i = 0; i < resultList.size(); i++) {
                        FieldVehicleBean fieldVehicleBean = new FieldVehicleBean();
                        fieldVehicleBean.fileName = resultList.get(i).getParkOrder_EnterImgPath();
                        fieldVehicleBean.carTypeNo = resultList.get(i).getParkOrder_CarType();
                        fieldVehicleBean.time = resultList.get(i).getParkOrder_EnterTime();
                        fieldVehicleBean.cph = resultList.get(i).getParkOrder_CarNo();
                        fieldVehicleBean.parkOrderNo = resultList.get(i).getParkOrder_OrderNo();
                        fieldVehicleBean.isShowPicture = false;
                        // Post-increment gives the first row 0, and with 20 rows per page the
                        // first row of page 2 gets 20, because selectIndex is not reset between
                        // pages.
                        fieldVehicleBean.showPageIndex = selectIndex++;
                        vehicleList.add(fieldVehicleBean);
                    }
                }
            }
            // Page 1 clears and replaces the data, and later pages append. mCurrentPage then
            // advances, even when the page came back with no rows.
            if (mCurrentPage == 1) {
                mFieldVehicleRvAdapter.getData().clear();
                mFieldVehicleRvAdapter.setNewData(vehicleList);
            } else {
                mFieldVehicleRvAdapter.addData(vehicleList);
            }
            mFieldVehicleRvAdapter.loadMoreComplete();
            mCurrentPage++;
        } else if (respMessage instanceof InParkOrderDeleteResp) {
            InParkOrderDeleteResp inParkOrderDeleteResp = (InParkOrderDeleteResp) respMessage;
            ToastorUtils.getInstance().showSingletonToast(inParkOrderDeleteResp.getMsg());
            // A single delete shows the server's message and then reloads from page 1, so the
            // removed row disappears.
            firstLoadData();
        }
        // The batch-delete reply is checked by URL, separately from the instanceof chain above,
        // because it is parsed as a plain Object.
        if (url.contains(NetCacheConfig.InParkOrderBthDelete)) {
            showToast("删除成功");
            firstLoadData();
        }

    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        // Paging counters stay as they were, and a failed list load is reported to the adapter, so
        // the same page can be requested again.
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        // Only list requests report a failure to the adapter; delete failures just show the
        // message as a toast.
        if (url.contains(NetCacheConfig.GetInParkList)) {
            mFieldVehicleRvAdapter.loadMoreFail();
        }
        showToast(failedMessage);
    }

    private WarnDialog mReLoginDialog = null;

    @Override
    public void onNeedReLogin() {
        // The dialog is created once. Confirming clears the saved login status, opens
        // LoginActivity with intentType "logout" and closes this screen; the right button gets
        // empty text.
        dismissCircleDialog();
        // 弹出对话框告知用户重新登录
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {

                @Override
                public void onClickLeftBtn(String innerData) {
                    PreferencesConfig.setLoginStatus(false);

                    mReLoginDialog.cancel();

                    Intent intent = new Intent(FieldVehicleActivity.this, LoginActivity.class);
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

    public void dismissKeyViewWhenBack() {
        if (mPopupKeyboard != null && mPopupKeyboard.isShown()) {
            mPopupKeyboard.dismiss(FieldVehicleActivity.this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When no view handles a touch, such as a tap on blank space, the plate keyboard is
        // dismissed; the original handled result is still returned.
        boolean handle = super.dispatchTouchEvent(ev);
        if (!handle) {
            dismissKeyViewWhenBack();
        }
        return handle;

    }

    @Override
    public void onLoadMoreRequested() {
        // Stops once every page has loaded: with 3 total pages, mCurrentPage reaches 4 after page
        // 3 and load-more is switched off. If the last reply reported 0 pages, the first load-more
        // request stops at once.
        if (mCurrentPage > mTotalPage) {
            showToast("数据已经加载到底了");
            mFieldVehicleRvAdapter.setEnableLoadMore(false);
            mFieldVehicleRvAdapter.loadMoreComplete();
        } else {
            startLoadRecord(mCurrentPage);
        }
    }

}
