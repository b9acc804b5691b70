/*
 * Shows the parking orders from ParkConfigModel.getCarOutParkOrderList() as a single-choice list,
 * for a plate the title reports as not in the car park, and opens CarDetailInfoActivity for the
 * chosen order. initListView copies each order into a SameRecordBean in the same order, so a row
 * index also indexes the order list. A row tap calls resetOtherSelected, which updates the
 * selection flags and redraws the list. The confirm button reads the selection through
 * getSelectIndex and forwards that order's fields together with the incoming charge flag and image
 * path.
 */
package com.oblafen.Parking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.litesuits.common.assist.Toastor;
import com.oblafen.Parking.R;
import com.oblafen.Parking.net.ParkConfigModel;
import com.oblafen.Parking.net.responseMessage.GetParkOrderListResp;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.net.websocket.rxBean.RxCloseWebsocket;
import com.oblafen.Parking.utils.AppOperation;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.ShowImageDialog;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.Parking.view.adapter.CommonAdapter;
import com.oblafen.Parking.view.adapter.ViewHolder;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.util.ArrayList;
import java.util.List;

public class FindSameActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView centerHeadView;
    private ListView lvRecord;
    private SameRecordAdapter sameRecordAdapter;
    /**
     * Row models for the ListView, one per order and in the same order. They hold the selection
     * state read by getSelectIndex. The list is empty rather than null once initListView has run.
     */
    private List<SameRecordBean> mCarList;
    private Button btnConfirm;
    private String carCPH;
    /**
     * Image path from the incoming intent, passed on to the detail screen only when it is
     * non-empty.
     */
    private String fileName;
    private TextView tVtitleHint;
    /**
     * Stays false when the intent has no "centerCharge" extra, and is forwarded unchanged to
     * CarDetailInfoActivity.
     */
    private boolean bCenterCharge = false;
    /**
     * Created on the first websocket-close event and reused on later ones, so only one dialog
     * instance exists.
     */
    private WarnDialog mReLoginDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findsame_activity);

        // initView must run first, because initIntent writes into tVtitleHint and initListView
        // uses lvRecord, and both are looked up there.
        initView();
        initIntent();
        initListView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        try {
            carCPH = intent.getStringExtra("carCPH");
            fileName = intent.getStringExtra("imageFile");
            // If the "carCPH" extra is missing, String.format puts the text "null" into the hint.
            tVtitleHint.setText(String.format("%s不在场内，您可能想找", carCPH));

            bCenterCharge = intent.getBooleanExtra("centerCharge", false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initView() {
        centerHeadView = (HeaderView) findViewById(R.id.headerView);
        centerHeadView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                FindSameActivity.this.finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });

        tVtitleHint = (TextView) findViewById(R.id.tVtitleHint);
        lvRecord = (ListView) findViewById(R.id.lvRecord);
        btnConfirm = (Button) findViewById(R.id.btnAgree);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAgree :
                onClickEnterCharge();
                break;
        }
    }


    /**
     * Returns the first selected row, or -1 when nothing is selected or mCarList is null.
     * resetOtherSelected keeps at most one row selected, so the first match is the only one.
     */
    private int getSelectIndex() {
        int iResult = -1;
        for (int i = 0; (mCarList != null) && i < mCarList.size(); i++) {
            if (mCarList.get(i).isSelected) {
                iResult = i;
                break;
            }
        }

        return iResult;
    }

    private void onClickEnterCharge() {
        int index = getSelectIndex();
        // With no row selected, a toast asks the user to pick a vehicle and nothing is opened.
        if (index == -1) {
            new Toastor(this).showSingletonToast("请选择列表中某个车辆");
            return;
        }

        // The order list is fetched again here. The selected index maps onto it because
        // initListView built mCarList from this list in the same order.
        List<GetParkOrderListResp.ParkOrderListBean> mList = ParkConfigModel.getCarOutParkOrderList();
        if (mList == null || mList.size() == 0) {
            new Toastor(this).showSingletonToast("列表中的车辆为空");
            return;
        }

        // Drops the click without a message when the index falls outside the list fetched now.
        if (index < 0 || index >= mList.size()) {
            return;
        }

        Intent intent = new Intent(this, CarDetailInfoActivity.class);
        intent.putExtra("carCPH", mList.get(index).ParkOrder_CarNo);
        // Passes the readable type name from getCarTypeName, not the raw ParkOrder_CarType value.
        intent.putExtra("carType", ParkConfigModel.getCarTypeName(mList.get(index).ParkOrder_CarType));
        intent.putExtra("orderNo", mList.get(index).ParkOrder_OrderNo);
        intent.putExtra("enterTime", mList.get(index).ParkOrder_EnterTime);
        intent.putExtra("centerCharge", bCenterCharge);

        if (!TextUtils.isEmpty(fileName)) {
            intent.putExtra("imageFile", fileName);
        }

        startActivity(intent);
    }

    /**
     * Builds the rows from the current order list. When that list is null or empty, no adapter is
     * set, so the ListView stays blank and row taps cannot reach resetOtherSelected.
     */
    private void initListView() {
        mCarList = new ArrayList<>();

        List<GetParkOrderListResp.ParkOrderListBean> mList = ParkConfigModel.getCarOutParkOrderList();
        if (mList == null || mList.size() == 0) {
            return;
        }

        for (int i = 0; i < mList.size(); i++) {
            mCarList.add(new SameRecordBean(mList.get(i).ParkOrder_EnterTime,
                    mList.get(i).ParkOrder_CarType,
                    mList.get(i).ParkOrder_CarNo,
                    mList.get(i).ParkOrder_EnterImgPath));
        }

        sameRecordAdapter = new SameRecordAdapter(this, mCarList, R.layout.centerrecord_item);
        lvRecord.setAdapter(sameRecordAdapter);
    }

    // 切换选中卡片索引
    private void resetOtherSelected(int index) {
        // Toggles the tapped row and clears every other row. Example with rows 0 to 2 and row 1
        // selected: tapping 1 leaves nothing selected, and tapping 2 leaves only row 2 selected.
        for (int i = 0; (mCarList != null) && i < mCarList.size(); i++) {
            if (i == index) {
                mCarList.get(i).isSelected = !mCarList.get(i).isSelected;
            } else {
                mCarList.get(i).isSelected = false;
            }

            // Only rows on screen are marked, so the next convert call for each of them redraws
            // only the check icon and skips rebinding text, image and listeners.
            if (i >= lvRecord.getFirstVisiblePosition() && i <= lvRecord.getLastVisiblePosition()) {
                mCarList.get(i).isNotifySelectBtn = true;
            }
        }

        // 通知更新UI
        sameRecordAdapter.notifyDataSetChanged();
    }


    /**
     * Binds a SameRecordBean to a row of the centerrecord_item layout. convert draws the row on
     * its first bind and only updates the icon after a selection change.
     */
    public class SameRecordAdapter extends CommonAdapter<SameRecordBean> {
        public SameRecordAdapter(Context context, List<SameRecordBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, SameRecordBean sameRecordBean, int position) {
            final ImageView imageView = viewHolder.getView(R.id.tvSelectIcon);

            // The check icon is always redrawn from isSelected, whichever branch follows.
            if (sameRecordBean.isSelected) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.select_item));
            } else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.select_no));
            }

            // 如果是通知UI界面更新选中
            if (sameRecordBean.isNotifySelectBtn) {
                // Consumes the one-shot flag set by resetOtherSelected, so a later bind of this
                // row draws the full content again.
                sameRecordBean.isNotifySelectBtn = false;
            } else {
                TextView textView = viewHolder.getView(R.id.tvCPH);
                textView.setText(sameRecordBean.CPH);
                String carType = ParkConfigModel.getCarTypeName(sameRecordBean.carType);
                viewHolder.<TextView>getView(R.id.tvCarType).setText(carType);
                viewHolder.<TextView>getView(R.id.tvCarInTime).setText(sameRecordBean.time);

                final ImageView fileImageView = viewHolder.getView(R.id.ivPic);
                // Loads the entry image scaled into a 400 by 200 target with centerInside. The
                // memory cache is skipped while the disk cache strategy is left automatic.
                Glide.with(FindSameActivity.this)
                        .load(sameRecordBean.fileName)
                        .apply(RequestOptions.centerInsideTransform().
                                override(400, 200)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .skipMemoryCache(true)).into(fileImageView);

                fileImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the thumbnail opens a dialog with the full image for this row's
                        // path, separately from the row tap that changes the selection.
                        ShowImageDialog showImageDialog = new ShowImageDialog(FindSameActivity.this, sameRecordBean.fileName);
                        showImageDialog.show();
                    }
                });

                LinearLayout llItem = viewHolder.getView(R.id.llItem);
                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes this row's adapter position, which matches its index in mCarList.
                        resetOtherSelected(position);
                    }
                });
            }
        }
    }

    /**
     * Row state: display fields copied from an order plus two UI flags. Both flags start false, so
     * a new row shows as unselected and its first bind draws the full content.
     */
    public class SameRecordBean {
        public SameRecordBean(String time, String carType, String CPH, String fileName) {
            this.time = time;
            this.carType = carType;
            this.CPH = CPH;
            this.fileName = fileName;

            this.isSelected = false;
            this.isNotifySelectBtn = false;
        }

        public String time;
        public String carType;
        public String CPH;
        public String fileName;
        public boolean isSelected;
        public boolean isNotifySelectBtn;
    }

    /**
     * Runs on the main thread when an RxCloseWebsocket event is posted on the bus.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void startIntercom(RxCloseWebsocket event) {
        // The socket is closed even when this screen is not in front. Only the dialog below
        // depends on being in the foreground.
        WebSocketManager.getInstance().close();

        // Leaves the relogin prompt to whichever screen is in the foreground.
        if (!AppOperation.isForeground(this, FindSameActivity.class.getName())) {
            return;
        }

        dismissCircleDialog();
        if (null == mReLoginDialog) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String orderNo) {
                    // Confirming clears the stored login status and opens LoginActivity with
                    // intentType "logout", then closes this screen.
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(FindSameActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onClickRightBtn() {
                }
            });
        }

        // Shows the message with only a left button label, and the right button listener does
        // nothing.
        mReLoginDialog.show("已经有相同的账户登录到不同的手机，请重新登录！", "确 定", "");
    }
}
