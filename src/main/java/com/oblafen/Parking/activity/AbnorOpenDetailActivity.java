/*
 * Read-only detail screen for one exception release. It copies the plate, car type, exit image
 * path and time, operator, reason, total amount and exit gate name from the intent and displays
 * them. The exit image loads through Glide, and tapping it opens a ShowImageDialog with the same
 * path. The OkGoHelper listener callbacks only cancel by URL, dismiss progress and report
 * failures. An expired login, or another device's login, leads to LoginActivity through a shared
 * warning dialog.
 */
package com.oblafen.Parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.oblafen.Parking.R;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.net.websocket.rxBean.RxCloseWebsocket;
import com.oblafen.Parking.utils.AppOperation;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.ShowImageDialog;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.PreferencesConfig;

/*
    异常放行详细界面
 */
public class AbnorOpenDetailActivity extends BaseActivity implements OkGoHelper.OnRequestListener {

    private HeaderView headerView;
    private ImageView ivAbnorInPic, ivAbnorOutPic;
    private TextView tvAbnorCPH, tvAbnorCarType, tvAbnorInTime, tvAbnorOutTime, tvAbnorGateName,
            tvAbnorOperatorName, tvAbnorYSJE, tvAbnorSYJE, tvAbnorReason;
    /**
     * Extras copied in initIntent. A missing extra leaves the field null, and TextView shows null
     * as empty text.
     */
    private String cph, carType, outTime, abnorReason, operatorName, outGateName, outImagePath;
    /**
     * Defaults to 0 when the totalAmount extra is absent, so the amount then reads 0.00元.
     */
    private double totalAmount;
    private WarnDialog mReLoginDialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abnordetail_activity);

        // initIntent runs first here because initView both looks up the views and fills them from
        // the fields that initIntent sets.
        initIntent();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        try {
            cph = intent.getStringExtra("cph");
            carType = intent.getStringExtra("carType");
            outImagePath = intent.getStringExtra("outImagePath");
            outTime = intent.getStringExtra("outTime");
            operatorName = intent.getStringExtra("operatorName");
            abnorReason = intent.getStringExtra("reason");
            totalAmount = intent.getDoubleExtra("totalAmount", 0);
            outGateName = intent.getStringExtra("outGateName");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initView() {
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
        ivAbnorInPic = (ImageView) findViewById(R.id.ivAbnorInPic);
        ivAbnorOutPic = (ImageView) findViewById(R.id.ivAbnorOutPic);
        tvAbnorCPH = (TextView) findViewById(R.id.tvAbnorCPH);
        tvAbnorCarType = (TextView) findViewById(R.id.tvAbnorCarType);
        tvAbnorOutTime = (TextView) findViewById(R.id.tvAbnorOutTime);
        tvAbnorOperatorName = (TextView) findViewById(R.id.tvAbnorOperatorName);
        tvAbnorYSJE = (TextView) findViewById(R.id.tvAbnorYSJE);
        tvAbnorSYJE = (TextView) findViewById(R.id.tvAbnorSYJE);
        tvAbnorReason = (TextView) findViewById(R.id.tvAbnorReason);
        tvAbnorGateName = (TextView) findViewById(R.id.tvAbnorGateName);

        //大图
        Glide.with(this).load(outImagePath).apply(RequestOptions.centerInsideTransform()
                .override(400, 200)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)
        ).into(ivAbnorOutPic);

        // The Glide request above scales the exit image to fit within 400 by 200 with
        // centerInside. It caches on disk using Glide's automatic strategy and skips the memory
        // cache.
        tvAbnorCarType.setText(carType);
        tvAbnorCPH.setText(cph);
        tvAbnorOutTime.setText(outTime);
        tvAbnorOperatorName.setText(operatorName);
        tvAbnorGateName.setText(outGateName);
        tvAbnorReason.setText(abnorReason);
        // Formats with two decimals, so a totalAmount of 12.5 shows as 12.50元. String.format uses
        // the default locale, which can change the decimal mark.
        tvAbnorSYJE.setText(String.format("%.2f元", totalAmount));

        ivAbnorOutPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets the original path, not the downsized 400 by 200 load used for
                // the thumbnail.
                new ShowImageDialog(AbnorOpenDetailActivity.this, outImagePath).show();
            }
        });
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // Cancels the request by URL and hides the progress dialog. No response content is used.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
    }
    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    PreferencesConfig.setLoginStatus(false);
                    // This left-button handler cancels the dialog before opening LoginActivity,
                    // and the one built in startIntercom does not. Whichever path creates
                    // mReLoginDialog first decides which handler both paths use.
                    mReLoginDialog.cancel();
                    Intent intent = new Intent(AbnorOpenDetailActivity.this, LoginActivity.class);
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
    // 被另一设备登录后退出
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void startIntercom(RxCloseWebsocket startIntercom) {
        // Closing happens before the foreground check, so the websocket closes even when this
        // screen is hidden, and only then is the dialog skipped.
        WebSocketManager.getInstance().close();
        if (!AppOperation.isForeground(this, AbnorOpenDetailActivity.class.getName())) {
            return;
        }
        dismissCircleDialog();
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(AbnorOpenDetailActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onClickRightBtn() {

                }
            });
        }
        mReLoginDialog.show("已经有相同的账户登录到不同的手机，请重新登录！", "确 定", "");
    }
}
