/*
 * Shows one dispatch task looked up by its number, lets the user attach up to two photos and a
 * remark, and submits the task as completed. initData reads the "dispNo" extra and calls loadData,
 * which posts a one-record list query; onSuccessResponse sends that GetDispatchListResp to
 * updateUI, which fills the views and replaces mPhotoList with the stored image links. The
 * complete button runs handleDispatch, which builds the answer request on a pool thread, uploading
 * local photos synchronously, and then posts it from the UI thread. Any response that is not the
 * list type is treated as the answer succeeding. mPhotoList is shared by the adapter, the picker
 * result, the delete handler and the request builder.
 */
package com.oblafen.Parking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.oblafen.Parking.R;
import com.oblafen.Parking.adapter.AddPhotoRvAdapter;
import com.oblafen.Parking.bean.AddPhotoBean;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.AnswerDispatchReq;
import com.oblafen.Parking.net.reqMessage.GetDispatchListReq;
import com.oblafen.Parking.net.responseMessage.CommonResp;
import com.oblafen.Parking.net.responseMessage.GetDispatchListResp;
import com.oblafen.Parking.net.websocket.rxBean.RxUpdateDispatchList;
import com.oblafen.Parking.utils.OssManager;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.DispatchProgressView;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.ShowImageDialog;
import com.oblafen.Parking.view.WarnDialog;
import com.oblafen.wificamera.http.GsonHelper;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Both requests report to the same OkGoHelper callbacks. onSuccessResponse tells them apart only
 * by the runtime type of the response object.
 */
public class DispatchDetailActivity extends BaseActivity implements OkGoHelper.OnRequestListener, View.OnClickListener {

    private static final String TAG = "DispatchDetailActivity";
    private DispatchProgressView mProgressView;
    private TextView mTvParkingName;
    private TextView mTvTaskTime;
    private TextView mTvDispatchPeople;
    private TextView mTvTaskContent;
    private TextView mTvTaskTitle;
    private RecyclerView mRvPicList;
    private EditText mEtRemark;
    private Button mBtnComplete;
    private Button mBtnCancel;
    /**
     * Task number taken from the launching intent in initData; both the list query and the answer
     * request send it as dispno.
     */
    private String mDispNo;
    /**
     * Holds local picks (photoPath set, url null) and server images (url set, photoPath null). The
     * adapter is given this same list, so every change here needs a notifyDataSetChanged.
     */
    private List<AddPhotoBean> mPhotoList = new ArrayList<>();
    private AddPhotoRvAdapter mAddPhotoRvAdapter;
    /**
     * Built lazily on the first re-login prompt and reused on later prompts.
     */
    private WarnDialog mReLoginDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_detail);
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that initData reads the new dispNo, not the one from the
        // first launch, when this instance is reused.
        setIntent(intent);
        initData();
    }

    private void initView() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headerView);
        mProgressView = (DispatchProgressView) findViewById(R.id.progressView);
        mTvParkingName = (TextView) findViewById(R.id.tvParkingName);
        mTvTaskTime = (TextView) findViewById(R.id.tvTaskTime);
        mTvDispatchPeople = (TextView) findViewById(R.id.tvDispatchPeople);
        mTvTaskContent = (TextView) findViewById(R.id.tvTaskContent);
        mTvTaskTitle = (TextView) findViewById(R.id.tvTaskTitle);
        mRvPicList = (RecyclerView) findViewById(R.id.rvPicList);
        mEtRemark = (EditText) findViewById(R.id.etRemark);
        mBtnComplete = (Button) findViewById(R.id.btnComplete);
        mBtnCancel = (Button) findViewById(R.id.btnCancel);

        headerView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                backToDispatchManageActivity();
            }

            @Override
            public void onMoreInfoListener() {
            }
        });

        mBtnComplete.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        // Must run after mRvPicList is assigned above, since initRv configures it.
        initRv();
    }

    /**
     * Every exit (header return, cancel button, back key) closes this screen and opens
     * DispatchManageActivity again rather than simply popping back.
     */
    private void backToDispatchManageActivity() {
        finish();
        startActivity(new Intent(DispatchDetailActivity.this, DispatchManageActivity.class));
    }

    private void initRv() {
        mRvPicList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvPicList.setItemAnimator(new DefaultItemAnimator());
        mAddPhotoRvAdapter = new AddPhotoRvAdapter(this, mPhotoList);
        mRvPicList.setAdapter(mAddPhotoRvAdapter);
        mAddPhotoRvAdapter.setOnItemClickListener(new AddPhotoRvAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // A position equal to the list size is treated as the slot after the last photo
                // and opens the picker. For example, with one photo, position 1 picks and position
                // 0 previews.
                if (postion == mPhotoList.size()) {
                    selectPhoto();
                } else {
                    String photoLocalPath = mPhotoList.get(postion).getPhotoPath();
                    String photoUrl = mPhotoList.get(postion).getUrl();
                    // Prefers the local file for fresh picks and falls back to the server link for
                    // images loaded by updateUI.
                    new ShowImageDialog(DispatchDetailActivity.this, TextUtils.isEmpty(photoLocalPath) ? photoUrl : photoLocalPath).show();
                }
            }
        });
        mAddPhotoRvAdapter.setOnItemDeleteClickListener(new AddPhotoRvAdapter.MyItemDeleteClickListener() {
            @Override
            public void onItemDeleteClick(View view, int postion) {
                // Removes by adapter position, then redraws the whole list so later items shift
                // into place.
                mPhotoList.remove(postion);
                mAddPhotoRvAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        mDispNo = getIntent().getStringExtra("dispNo");
        // A missing or empty extra closes the screen without sending any request.
        if (TextUtils.isEmpty(mDispNo)) {
            ToastorUtils.getInstance().showToast("单号为空");
            finish();
            return;
        }
        loadData();
    }

    private void loadData() {
        showCircleDialog();
        // The reply arrives in onSuccessResponse as a GetDispatchListResp and is shown through
        // updateUI.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.AnswerDispatchList, getDispatchListReq(), GetDispatchListResp.class, this);
    }

    private void handleDispatch() {
        showCircleDialog();
        // getAnswerDispatchReq uploads photos synchronously, so it runs off the main thread; the
        // finished request is then posted from the UI thread.
        MyApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final AnswerDispatchReq req = getAnswerDispatchReq();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OkGoHelper.postRequestObjectNew(NetCacheConfig.AnswerDispatch, req, CommonResp.class, DispatchDetailActivity.this);
                    }
                });
            }
        });
    }

    /**
     * 选择照片
     */
    private void selectPhoto() {
        // Allows up to two images per pick. Request code 188 must match the check in
        // onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(2)
                .compress(true)
                .enableCrop(true)
                .cropCompressQuality(60)  //压缩质量
                .minimumCompressSize(80)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                    String picPath = media.getPath();
                    // The cropped path replaces the original. The compressed path, checked next,
                    // replaces both, so an item that was cropped and then compressed uses its
                    // compress path.
                    if (media.isCut()) {
                        picPath = media.getCutPath();
                    }
                    if (media.isCompressed()) {
                        picPath = media.getCompressPath();
                    }
                    Log.i(TAG, "照片：" + selectList.size() + "--path: " + picPath);
                    // Keeps the total at two. With one photo already held, picking two adds only
                    // the first and drops the second.
                    if (mPhotoList.size() < 2) {
                        mPhotoList.add(new AddPhotoBean(picPath, null, true));
                    }
                }
                mAddPhotoRvAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs on a pool thread from handleDispatch, because each OSS upload below blocks until it
     * finishes.
     */
    private AnswerDispatchReq getAnswerDispatchReq() {
        AnswerDispatchReq answerDispatchReq = new AnswerDispatchReq();
        answerDispatchReq.setAccount(PreferencesConfig.getLocalUserName());
        answerDispatchReq.setPassword(PreferencesConfig.getLocalUserPwd());
        answerDispatchReq.setDispno(mDispNo);
        answerDispatchReq.setFeedback(mEtRemark.getText().toString().trim());

        ArrayList<String> img = new ArrayList<>();
        for (AddPhotoBean addPhotoBean : mPhotoList) {
            // An entry with no local path is an already uploaded link, so it is reused without
            // another upload.
            if (TextUtils.isEmpty(addPhotoBean.getPhotoPath())) {
                img.add(addPhotoBean.getUrl());
                continue;
            }
            // 同步上传图片并获取链接
            String imgUrl = OssManager.getInstance().putImageBackSync(UUID.randomUUID().toString(), new File(addPhotoBean.getPhotoPath()));
            img.add(imgUrl);
        }
        // The links are sent as one JSON array string, the same form updateUI parses back from
        // disimg.
        answerDispatchReq.setImg(GsonHelper.getInstance().toJsonStr(img));
        answerDispatchReq.setStatus(2); // 已完成
        return answerDispatchReq;
    }

    private GetDispatchListReq getDispatchListReq() {
        GetDispatchListReq req = new GetDispatchListReq();
        req.setAccount(PreferencesConfig.getLocalUserName());
        req.setPassword(PreferencesConfig.getLocalUserPwd());
        // Page 1 with page size 1, filtered by dispno, asks for the single matching record;
        // onSuccessResponse reads only the first element.
        req.setPageindex(1);
        req.setPagesize(1);
        req.setDistitle("");
        req.setDispno(mDispNo);
        return req;
    }

    /**
     * Launches the screen with the "dispNo" extra that initData requires.
     */
    public static void startActivity(Context context, String dispNo) {
        Intent intent = new Intent(context, DispatchDetailActivity.class);
        intent.putExtra("dispNo", dispNo);
        context.startActivity(intent);
    }

    private void updateUI(final GetDispatchListResp.DataBean dataBean) {
        // Switches to the UI thread because the views and adapter below must be touched there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dataBean.isCompleted()) {
                    mProgressView.setCompleted(DispatchDetailActivity.this);
                    mBtnComplete.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    mEtRemark.setEnabled(false);
                    // Clears the hint once editing is locked, so no prompt shows on a completed
                    // task.
                    mEtRemark.setHint("");
                    mAddPhotoRvAdapter.setAddPhotoEnable(false);
                } else {
                    mProgressView.setInProgress(DispatchDetailActivity.this);
                    mBtnComplete.setVisibility(View.VISIBLE);
                    mBtnCancel.setVisibility(View.VISIBLE);
                    mEtRemark.setEnabled(true);
                    mAddPhotoRvAdapter.setAddPhotoEnable(true);
                }
                mTvParkingName.setText(dataBean.getDisparkname());
                mTvDispatchPeople.setText(dataBean.getDisaddname());
                mTvTaskTime.setText(dataBean.getDisaddtime());
                mTvTaskContent.setText(dataBean.getDisremark());
                mTvTaskTitle.setText(dataBean.getDistitle());
                mEtRemark.setText(dataBean.getDisfeedback());

                // disimg 为图片链接的 JSON 数组
                mPhotoList.clear();
                String[] imgs = GsonHelper.getInstance().fromJson(dataBean.getDisimg(), String[].class);
                // A null or empty parse result leaves the list empty, so only the add slot
                // remains.
                if (imgs != null && imgs.length > 0) {
                    for (String img : imgs) {
                        mPhotoList.add(new AddPhotoBean(null, img, false));
                    }
                }
                mAddPhotoRvAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onSuccessResponse(String url, Object respMessage, Object param) {
        // Cancels the post keyed by this url after each success.
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        if (respMessage instanceof GetDispatchListResp) {
            GetDispatchListResp getDispatchListResp = (GetDispatchListResp) respMessage;
            // An empty or null disdata leaves the screen unchanged apart from dismissing the
            // progress dialog.
            if (getDispatchListResp.getDisdata() != null && !getDispatchListResp.getDisdata().isEmpty()) {
                final GetDispatchListResp.DataBean dataBean = getDispatchListResp.getDisdata().get(0);
                updateUI(dataBean);
            }
        } else {
            // Any response other than the list query is taken as the answer request succeeding.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastorUtils.getInstance().showToast("处理成功");
                    // Posts RxUpdateDispatchList over RxBus so subscribers can refresh the list.
                    // It then only finishes, without reopening the manage screen as the back paths
                    // do.
                    RxBus.get().post(new RxUpdateDispatchList());
                    finish();
                }
            });
        }
    }

    @Override
    public void onFailedResponse(String url, String failedMessage, Object param) {
        // Logs the url and message before cancelling, so the failure is recorded even if the toast
        // is missed.
        LogThread.getInstance().write("onFailedResponse:", url + ", " + failedMessage);
        OkGoHelper.cancelPost(url);
        dismissCircleDialog();
        ToastorUtils.getInstance().showSingletonToast(failedMessage);
    }

    @Override
    public void onNeedReLogin() {
        dismissCircleDialog();
        // Reuses one dialog instance, so repeated expiry callbacks show the same dialog.
        if (mReLoginDialog == null) {
            mReLoginDialog = new WarnDialog(this, new WarnDialog.ClickBtnListener() {
                @Override
                public void onClickLeftBtn(String parkOrderNo) {
                    // Marks the user logged out and opens LoginActivity with intentType "logout"
                    // before closing this screen.
                    PreferencesConfig.setLoginStatus(false);
                    Intent intent = new Intent(DispatchDetailActivity.this, LoginActivity.class);
                    intent.putExtra("intentType", "logout");
                    startActivity(intent);
                    DispatchDetailActivity.this.finish();
                }

                @Override
                public void onClickRightBtn() {

                }
            });
        }
        // The right button gets an empty label, and its handler above does nothing.
        mReLoginDialog.show("登录已经过期，请重新登录！", "确 定", "");
    }

    @Override
    public void onClick(View v) {
        // Only the two bottom buttons are registered with this listener in initView.
        switch (v.getId()) {
            case R.id.btnComplete:
                handleDispatch();
                break;
            case R.id.btnCancel:
                backToDispatchManageActivity();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key finishes the activity and starts the manage screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToDispatchManageActivity();
            // Returning false without calling super means the default back handling does not run
            // here. backToDispatchManageActivity has already finished the screen and opened the
            // manage screen.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
