package com.oblafen.Parking.newui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblafen.Parking.activity.MyApp;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.AnswerConfigReq;
import com.oblafen.Parking.net.reqMessage.AppPowerReq;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.newui.activity.HomeActivity;
import com.oblafen.Parking.utils.DeviceUtil;
import com.oblafen.Parking.utils.OssManager;
import com.oblafen.wificamera.http.GsonHelper;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.http.resp.AppPowerResp;
import com.oblafen.wificamera.http.resp.LoginRespNew;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.parking.ParkingServer;

/**
 * Logs the seeded operator in as LoginActivity does after its signature check (AnswerConfig, AppPower, then
 * toHomeActivity's settings and websocket) and opens HomeActivity. The signature check itself stays in force.
 */
final class CloudLogin {
    private CloudLogin() {
    }

    static ActivityController<HomeActivity> login(ParkingServer server) {
        // a new process: no screens of earlier tests on the event bus (their replies would cancel this test's requests)
        org.robolectric.util.ReflectionHelpers.setStaticField(com.hwangjr.rxbus.RxBus.class, "sBus", null);
        PreferencesConfig.setBaseURL(server.baseUrl() + "/");
        NetCacheConfig.initUrl();
        PreferencesConfig.setLocalUserName("op01");
        PreferencesConfig.setLocalUserPwd("op01pass");
        NetCacheConfig.deviceNo = DeviceUtil.getDeviceNo(MyApp.getInstance());
        AnswerConfigReq req = new AnswerConfigReq();
        req.setPhonebrand("robolectric");
        req.setToken("tpns-token");
        req.setAccount("op01");
        req.setPassword("op01pass");
        LoginRespNew login = (LoginRespNew) ask(NetCacheConfig.AnswerConfig, req, LoginRespNew.class);
        AppPowerReq powerReq = new AppPowerReq();
        powerReq.setToken("tpns-token");
        AppPowerResp power = (AppPowerResp) ask(NetCacheConfig.AppPower, powerReq, AppPowerResp.class);
        NetCacheConfig.appPower = GsonHelper.getInstance().fromJson(power.getPowerValue(), AppPowerResp.AppPowerDetailBean.class);
        NetCacheConfig.appPowerName = power.getPowerName();
        PreferencesConfig.setLoginStatus(true);
        NetCacheConfig.userHead = login.getStaffphoto();
        NetCacheConfig.needAnswerTalk = login.getIsanswertalk() == 1;
        NetCacheConfig.initNetConfigNew(login, PreferencesConfig.getLocalUserName(), "tpns-token");
        WebSocketManager.getInstance().connect(login.getWebsocketurl(), NetCacheConfig.deviceNo);
        PreferencesConfig.setWorkStatus(0);
        initOss(login);
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** OssManager.initOSS as after log-in; a new app process starts uninitialised, so each test's server gets its own client. */
    private static void initOss(LoginRespNew login) {
        try {
            Field init = OssManager.class.getDeclaredField("mIsInit");
            init.setAccessible(true);
            init.setBoolean(OssManager.getInstance(), false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        OssManager.getInstance().mOss = null;
        OssManager.getInstance().initOSS(MyApp.getInstance().getApplicationContext(), login.getOssuutnetendpoint(),
                login.getOssfilesbucket(), login.getOssaccesskeyid(), login.getOssaccesskeysecret());
        waitFor(() -> OssManager.getInstance().mOss != null);
    }

    /** One request through the app's OkGoHelper; the answer, once it is back on the main looper. */
    static Object ask(String url, Object req, Class<?> resp) {
        final Object[] got = new Object[1];
        OkGoHelper.postRequestObjectNew(url, req, resp, new OkGoHelper.OnRequestListener() {
            @Override
            public void onSuccessResponse(String u, Object r, Object p) {
                got[0] = r;
            }

            @Override
            public void onFailedResponse(String u, String msg, Object p) {
                got[0] = msg;
            }

            @Override
            public void onNeedReLogin() {
                got[0] = "relogin";
            }
        });
        waitFor(() -> got[0] != null);
        assertTrue(String.valueOf(got[0]), resp.isInstance(got[0]));
        return got[0];
    }

    /** {@link com.oblafen.Parking.LoggedInApp#quiet}: before a screen opens, the requests out are answered. */
    static void quiet() {
        try {
            com.oblafen.Parking.LoggedInApp.quiet(10000);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void waitFor(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!cond.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
