/*
 * Plays live video and audio from a remote capture account through the multi-render library, in a
 * container that can switch between portrait and full-screen landscape. startActivity packs the
 * stream address, account, password and lane number into extras. onCreate binds the views and
 * initData reads the extras back, then initializes, attaches a surface, connects, starts video and
 * audio, and registers the event callback last. onDestroy posts a close-video request and, when
 * mLive exists, unregisters the callback, stops video, disconnects, releases the surface and
 * cleans up.
 */
package com.oblafen.Parking.activity.pgliverender;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peergine.android.livemulti.pgLibLiveMultiRender;
import com.peergine.android.livemulti.pgLibLiveMultiView;
import com.peergine.plugin.lib.pgLibJNINode;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.CloseLaneVideoReq;
import com.oblafen.Parking.net.reqMessage.GetCameraCoilReq;
import com.oblafen.Parking.net.responseMessage.CommonResp;
import com.oblafen.Parking.utils.StateBarUtil;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.peergine.EventWrapper;
import com.oblafen.peergine.IMessageCallback;
import com.oblafen.wificamera.http.NetCacheConfig;

public class PgLivePlayerActivity extends BaseActivity {
    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private static final String TAG = "parking";
    private pgLibLiveMultiRender mLive;          // 多实例对象
    private EventWrapper mEvent;                   // 事件对象
    private SurfaceView mSurfaceView;
    /**
     * mCapId is both the id passed to Initialize and the peer passed to Connect, and callbacks
     * compare their sCapID against it; mVlno travels only in server requests.
     */
    private String mCapId,mVlno;                       // 采集端账号Id

    /**
     * Receives session events from mEvent once initData registers it; most handlers only log, and
     * only the disconnect and connect handlers act, and then only for the account equal to mCapId.
     */
    IMessageCallback callback = new IMessageCallback() {
        @Override
        public void onLogOut() {
            super.onLogOut();
            Log.e(TAG, "onLogOut: ");
        }

        @Override
        public void onLoginSucess() {
            super.onLoginSucess();
            Log.e(TAG, "onLoginSucess: ");
        }

        @Override
        public void onLoginFail(String sData) {
            super.onLoginFail(sData);
            Log.e(TAG, "onLoginFail: ");

        }

        @Override
        public void onMessage(String sData, String sCapID) {
            super.onMessage(sData, sCapID);
            Log.e(TAG, "onMessage: ");
        }

        @Override
        public void onNofity(String sData) {
            super.onNofity(sData);
            Log.e(TAG, "onNofity: " + sData);

        }

        @Override
        public void onDisconnect(String sCapID) {
            super.onDisconnect(sCapID);
            Log.e(TAG, "onDisconnect: " + sCapID);
            // Events for other accounts are ignored; TextUtils.equals also counts two nulls as
            // equal.
            if (TextUtils.equals(sCapID, mCapId)) {
                showToast("相机已离线");
            }
        }

        @Override
        public void onTerminal() {
            super.onTerminal();
            Log.e(TAG, "onTerminal: ");

        }

        @Override
        public void onCaptureOffline(String account) {
            super.onCaptureOffline(account);
            Log.e(TAG, "onCaptureOffline: " + account);
        }

        /**
         * @param sCapID 用户的账号
         */
        @Override
        public void onConnect(final String sCapID) {
            super.onConnect(sCapID);
            Log.e(TAG, "onConnect: " + sCapID + "---" + Thread.currentThread().getName());

            // The progress bar is a view, so hiding it is posted to the UI thread; the thread name
            // logged above shows which thread delivers this event.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.equals(sCapID ,mCapId)) {
                        mProgressBar.setVisibility(View.GONE);
                    }

                }
            });
        }



    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pg_live_player);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        // Keys must match those written by startActivity; a missing extra comes back null.
        String talkUrl = getIntent().getStringExtra("talkUrl");
        mCapId = getIntent().getStringExtra("capID");
        String pwd = getIntent().getStringExtra("pwd");
        mVlno = getIntent().getStringExtra("vlno");
        LogThread.getInstance().write("monitor","全景相机 | talkUrl: "+talkUrl+",capID:"+mCapId+",vlno:"+mVlno);
        // Both the account and the stream address are required; if either is null or empty the
        // activity shows an error toast and finishes without creating mLive, which onDestroy
        // checks for.
        if (!TextUtils.isEmpty(mCapId) && !TextUtils.isEmpty(talkUrl)) {
            mLive = new pgLibLiveMultiRender();
            mEvent = new EventWrapper(this);
            // The listener is attached before Initialize, so events from initialization onward go
            // through mEvent.
            mLive.SetEventListener(mEvent);

            // 初始化平台会话
            // 参数：本地id（创建对象使用的Id）, 本地密码, 中继服务器地址, ICE服务器地址, 临时Id申请模式
            String sInitParam = "(Debug){1}(VideoSoftDecode){1}(SingleMode){1}";
            int iErr;

            // On failure this returns with mLive already created, so onDestroy still stops,
            // disconnects and cleans it; mSurfaceView is still null, so its release is skipped
            // there.
            iErr = mLive.Initialize(mCapId, pwd, talkUrl, "", 1, sInitParam, this);
            if (iErr != 0) {
                Log.i(TAG, "LiveStart: Live.Initialize failed! iErr=" + iErr);
                return;
            }

            // 设置视频模式和尺寸
            int iMode, iWidth, iHeight;
            iMode = 12;
            iWidth = 360;
            iHeight = 640;
            mLive.VideoModeSize(iMode, iWidth, iHeight);
            // 获取画图对象（参数：界面上视频名称）
            mSurfaceView = pgLibLiveMultiView.Get("view1");
            mContainer.addView(mSurfaceView);
            // 显示画面
            mSurfaceView.setVisibility(View.VISIBLE);

            // 连接采集端（对端账号）
            int connect = mLive.Connect(mCapId);
            // On this early return the surface is already in the container but video, audio and
            // the callback are never started or added.
            if (connect != 0) {
                Log.e(TAG, "initData: 连接失败");
                return;
            }


            // 启动采集端的视频
            // 参数：采集端账号， 码流编号，码流格式信息，画图对象
            mLive.VideoStart(mCapId, 0, "", mSurfaceView);

            // 启动关联采集端的音频
            // 参数：采集端账号， 码流编号，码流格式信息
            mLive.AudioStart(mCapId, 0, "");

            // 延迟调整
            // 参数：采集端账号，码流编号，音频延迟时间
            mLive.AudioSyncDelay(mCapId, 0, 0);
            //添加回调
            mEvent.addMessageCallback(callback);

        } else {
            showToast("视频参数错误");
            finish();
        }
    }

    /**
     * 检查是否插件是否集成到工程中
     *
     * @return
     */
    private boolean checkPlugin() {
        // Initializes the native node only as a probe and cleans it up at once; true means that
        // Initialize succeeded.
        if (pgLibJNINode.Initialize(this)) {
            pgLibJNINode.Clean();
            return true;
        }
        Log.i(TAG, "Please import 'pgPluginLib' peergine middle ware!");
        return false;
    }

    private void initView() {
        // Return finishes the activity, which leads to the teardown in onDestroy; the more-info
        // action does nothing.
        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });


    }

    @OnClick({R.id.ivFullScreen})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ivFullScreen) {
            switchFullScreen();
        }
    }


    /**
     * Builds the intent that initData reads; url and capID must both be non-empty or the player
     * closes at once.
     */
    public static void startActivity(Context context, String url, String capID, String pwd, String vlno) {
        Intent intent = new Intent(context, PgLivePlayerActivity.class);
        intent.putExtra("talkUrl", url);
        intent.putExtra("capID", capID);
        intent.putExtra("pwd", pwd);
        intent.putExtra("vlno", vlno);
        context.startActivity(intent);
    }

    /***
     * 关闭通道视频
     */
    private void closeLaneVideo(){
        // All three result callbacks are empty, so success, failure and a re-login request are all
        // ignored here.
        OkGoHelper.postRequestObjectNew(NetCacheConfig.CloseLaneVideo, getCloseLaneVideoReq(), CommonResp.class, new OkGoHelper.OnRequestListener(){
            @Override
            public void onSuccessResponse(String completeUrl, Object responseBody, Object reqObj) {
            }

            @Override
            public void onFailedResponse(String completeUrl, String failedMsg, Object reqObj) {

            }

            @Override
            public void onNeedReLogin() {

            }
        });
    }

    /**
     * Builds a request with the same key, token and lane number as the close request, without type
     * or user fields.
     */
    private GetCameraCoilReq getCameraCoilReq() {
        GetCameraCoilReq getCameraCoilReq = new GetCameraCoilReq();
        getCameraCoilReq.setKey(NetCacheConfig.parkingKey);
        getCameraCoilReq.setToken(NetCacheConfig.token);
        getCameraCoilReq.setVlCtrNo(mVlno);
        return getCameraCoilReq;
    }

    private CloseLaneVideoReq getCloseLaneVideoReq() {
        CloseLaneVideoReq closeLaneVideoReq=new CloseLaneVideoReq();
        closeLaneVideoReq.setKey(NetCacheConfig.parkingKey);
        closeLaneVideoReq.setToken(NetCacheConfig.token);
        closeLaneVideoReq.setVlCtrNo(mVlno);
        // Type is fixed to "1" and sUser carries the capture account.
        closeLaneVideoReq.setType("1");
        closeLaneVideoReq.setsUser(mCapId);
        return closeLaneVideoReq;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called before the null check, so the close request is sent even when initData never
        // created the player.
        closeLaneVideo();
        // 参数无效时未创建播放对象
        if (mLive == null) {
            return;
        }
        mEvent.removeMessageCallback(callback);
        // 停止视频
        // 参数：采集端账号， 码流编号
        mLive.VideoStop(mCapId, 0);
        // 断开采集端连接
        mLive.Disconnect(mCapId);
        if (mSurfaceView != null) {
            mContainer.removeView(mSurfaceView);
            // The surface is removed from the container before the library releases it.
            pgLibLiveMultiView.Release(mSurfaceView);
            mContainer = null;
            mSurfaceView = null;
        }

        // 销毁对象
        mLive.Clean();
    }

    /**
     * 更改全屏
     */
    private void switchFullScreen() {
        // Reads the current orientation and requests the other one, for example landscape when the
        // screen is in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //如果当前是横屏，则变成竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 横竖屏切换的时候回调
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            // Landscape: header hidden, status bar made transparent, container stretched to fill
            // the screen, and the status and navigation bars hidden by the UI flags.
            mHeaderView.setVisibility(View.GONE);
            StateBarUtil.transparencyBar(this);
            ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mContainer.setLayoutParams(layoutParams);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            // Portrait restores the header, the normal status bar and visible system UI, and sets
            // the container back to full width with height 0.
            mHeaderView.setVisibility(View.VISIBLE);
            StateBarUtil.notTransparencyBar(this);
            ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = 0;
            mContainer.setLayoutParams(layoutParams);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // The base class is called after the layout changes have been applied.
        super.onConfigurationChanged(newConfig);

    }
}
