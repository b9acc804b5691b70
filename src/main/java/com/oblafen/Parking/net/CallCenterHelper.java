/*
 * Fetches this device's platform configuration on a background thread and applies it. A config
 * thread registers for push, posts the brand, token and stored credentials to the server up to
 * five times, and on success stores the ISP number and talk switch, initialises OSS, connects the
 * websocket and posts any pending offline intercom on RxBus. mConfigThread, guarded by the
 * instance lock, lets only one thread run at a time.
 */
package com.oblafen.Parking.net;

import android.os.SystemClock;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.oblafen.Parking.activity.MyApp;
import com.oblafen.Parking.net.reqMessage.AnswerConfigReq;
import com.oblafen.Parking.net.responseMessage.AnswerConfigResp;
import com.oblafen.Parking.net.responseMessage.CommonResp;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.net.websocket.rxBean.RxOfflineIntercom;
import com.oblafen.Parking.phone.TRTPManager;
import com.oblafen.Parking.push.xg.TPush;
import com.oblafen.Parking.utils.L;
import com.oblafen.Parking.utils.OssManager;
import com.oblafen.Parking.utils.RomUtil;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

//接听中心助手  对接服务器交换数据
public class CallCenterHelper {

    /**
     * Posted by startCallPhone after a successful login; the listener variant of startServerConfig
     * clears it, the silent variant keeps it.
     */
    private RxOfflineIntercom mOfflineIntercom;//离线留影对讲

    /**
     * Non-null while a config thread runs; read and set under the instance lock so two starts
     * cannot both launch one.
     */
    private AnswerConfigThread mConfigThread;

    private static class SingletonInstance {
        /**
         * Holder class: the instance, and with it startCallServices, is created on the first
         * getInstance call, with class loading making this thread-safe.
         */
        private static final CallCenterHelper INSTANCE = new CallCenterHelper();
    }

    private CallCenterHelper() {//防止手动new
        TRTPManager.getInstance().startCallServices();
    }

    public static CallCenterHelper getInstance() {
        return CallCenterHelper.SingletonInstance.INSTANCE;
    }


    /**
     * Set through setDeviceNo; the config thread passes NetCacheConfig.deviceNo to
     * loginRobotSuccess instead.
     */
    private String deviceNo;

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setOfflineIntercom(RxOfflineIntercom offlineIntercom) {
        mOfflineIntercom = offlineIntercom;
    }

    //普通设置
    public synchronized void startServerConfig(final OnEndListener callBack) {
        // When busy, the callback is answered at once on the caller's thread instead of starting a
        // second request.
        if (mConfigThread == null) {
            // Dropping any pending intercom means a successful login from this call posts nothing
            // to RxBus.
            mOfflineIntercom = null;
            mConfigThread = new AnswerConfigThread(callBack);
            mConfigThread.start();
        } else {
            callBack.onThreadEnd("请求设备参数任务正在执行");
        }
    }

    public synchronized void startServerConfig() {//静默设置
        if (mConfigThread == null) {
            mConfigThread = new AnswerConfigThread(new OnEndListener() {
                @Override
                public void onThreadEnd(String s) {
                    L.i("请求设备参数结束");
                }
            });
            mConfigThread.start();
        } else L.i("请求设备参数任务正在执行...");
    }


    private synchronized void loginRobotSuccess(String responseText, String deviceNo) {
        if (TextUtils.isEmpty(responseText)) {
            L.i("登录服务器，消息体为空");
            return;
        }

        AnswerConfigResp.Bean dataBean = OkGoHelper.formJson(responseText, AnswerConfigResp.Bean.class);
        L.i("loginRobotSuccess:" + dataBean.toString());

        PreferencesConfig.setIspNo(dataBean.getIspno());
        NetCacheConfig.talkingenable = dataBean.getTalkingenable();//对讲服务开关
        //初始化 oss管理器
        OssManager.getInstance().initOSS(MyApp.getInstance().getApplicationContext(),
                dataBean.getOssuutnetendpoint(),
                dataBean.getOssfilesbucket(),
                dataBean.getOssaccesskeyid(),
                dataBean.getOssaccesskeysecret());

        // Posting the intercom after the websocket connect call means the event goes out once the
        // connection has been started.
        WebSocketManager.getInstance().connect(dataBean.getWebsocketurl(), deviceNo);
        startCallPhone();
    }


    private void startCallPhone() {
        if (mOfflineIntercom != null)
            RxBus.get().post(mOfflineIntercom);
    }


    public class AnswerConfigThread extends Thread {
        private int postRobotCount = 0;
        private long times = -1;
        private OnEndListener mListener;

        public AnswerConfigThread(OnEndListener listener) {
            mListener = listener;
            times = SystemClock.elapsedRealtime();
        }

        @Override
        public void run() {
            super.run();
            postRobotCount = 0;
            // At most five attempts with a three-second sleep after each, so about 15 seconds
            // before giving up.
            while (postRobotCount < 5) {
                // interrupted() clears the flag; an interrupt during sleep throws instead and the
                // catch ends the loop.
                if (interrupted()) break;
                final AnswerConfigReq answerConfigReq = new AnswerConfigReq();
                try {
                    TPush.initializate("tpns初始化", MyApp.getInstance().getApplicationContext(), new TPush.OnRegistPushCallback() {
                        @Override
                        public void onRegistPushSuccess(RomUtil.Param param) {
                            answerConfigReq.setPhonebrand(param.brand);
                            answerConfigReq.setToken(param.token);
                            answerConfigReq.setAccount(PreferencesConfig.getLocalUserName());
                            answerConfigReq.setPassword(PreferencesConfig.getLocalUserPwd());
                            L.i(postRobotCount + " 发送数据：" + answerConfigReq.toString());
                            CommonResp commonResp = OkGoHelper.asyncPostRequest(NetCacheConfig.AnswerConfig, answerConfigReq);
                            L.i(commonResp.toString());
                            if (commonResp.isSuccess()) {
                                L.i(postRobotCount + " 接受数据：" + commonResp.getMsg());
                                loginRobotSuccess(commonResp.getData(), NetCacheConfig.deviceNo);
                                // Setting the count to 5 ends the loop at its next check, since
                                // the increment below only raises it.
                                postRobotCount = 5;
                            } else {
                                // A rejected request closes the websocket and the loop retries
                                // while attempts remain.
                                WebSocketManager.getInstance().close();
                                L.i(postRobotCount + "获取配置失败 接受数据：" + commonResp.getMsg());
                            }
                        }

                        @Override
                        public void onRegistPushFail(String failMsg) {
                            WebSocketManager.getInstance().close();
                            L.i("推送注册失败，停止请求平台参数：" + failMsg);
                        }
                    });

                    postRobotCount++;//限制请求次数
                    Thread.sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            // Cleared under the same lock the start methods hold, so a start racing with this exit
            // sees a consistent value.
            synchronized (CallCenterHelper.this) {
                mConfigThread = null;
            }

            // Called after the field is cleared, so a listener may start a new request.
            mListener.onThreadEnd("请求平台结束");
        }
    }

    public interface OnEndListener {
        void onThreadEnd(String msg);
    }

}
