/*
 * Posts envelopes built by ParamHelper.encryptParam to a local parking server with OkHttp and
 * reads each answer as a JsonObject. data requires resultcode "1", then URL-decodes and decrypts
 * the data field and maps it with Gson to the wanted class. Each test starts its own server and
 * stops it afterwards.
 */
package com.oblafen.wificamera.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.oblafen.wificamera.http.resp.AppPowerResp;
import com.oblafen.wificamera.http.resp.LoginRespNew;
import com.oblafen.wificamera.http.resp.ParkBean;
import com.oblafen.wificamera.util.HttpAesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.parking.ParkingServer;

/**
 * The app's request envelope (as ParamHelper builds it: deviceno, timestamp, AES data, sign) and its
 * reading of the answer (URL-decode, HttpAesUtil.decrypt, Gson to the *Resp class) against the stand-in
 * parking server; the envelope is the one ParamHelper.encryptParam builds.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerEnvelopeTest {
    private static final String DEVICE = "DEV-TEST-1";
    private ParkingServer server;
    private final OkHttpClient client = new OkHttpClient();

    @Before
    public void setUp() throws Exception {
        server = ParkingServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> envelope(Object req) {
        // deviceNo is a static that encryptParam reads, so it is set on every call rather than
        // once.
        NetCacheConfig.deviceNo = DEVICE;
        return (Map<String, Object>) ParamHelper.encryptParam(req);
    }

    private JsonObject post(String name, Map<String, Object> params) throws Exception {
        Request request = new Request.Builder().url(server.url(name))
                .post(RequestBody.create(MediaType.parse("application/json"), GsonHelper.getInstance().toJsonStr(params)))
                .build();
        // execute() blocks on the test thread, and body().string() reads the whole answer before
        // it is parsed.
        String body = client.newCall(request).execute().body().string();
        return GsonHelper.getInstance().fromJson(body, JsonObject.class);
    }

    private static <T> T data(JsonObject answer, Class<T> type) throws Exception {
        // The answer's JSON is the failure message, so a refused request shows its msg.
        assertEquals(answer.toString(), "1", answer.get("resultcode").getAsString());
        String plain = HttpAesUtil.decrypt(URLDecoder.decode(answer.get("data").getAsString(), "UTF-8"));
        return GsonHelper.getInstance().fromJson(plain, type);
    }

    private static Map<String, String> login(String password) {
        Map<String, String> req = new HashMap<>();
        req.put("phonebrand", "robolectric");
        req.put("token", "push-token-1");
        req.put("account", "op01");
        req.put("password", password);
        return req;
    }

    @Test
    public void logInAndPermissionsRoundTrip() throws Exception {
        LoginRespNew login = data(post("AnswerConfig", envelope(login("op01pass"))), LoginRespNew.class);
        // The park list arrives as a JSON string inside the login data and needs its own parse;
        // the power value below works the same way.
        ParkBean[] parks = GsonHelper.getInstance().fromJson(login.getParklist(), ParkBean[].class);
        assertEquals(2, parks.length);
        assertEquals("PK001", parks[0].getParkKey());
        // The login answer has to carry this server's websocket URL.
        assertEquals(server.wsUrl(), login.getWebsocketurl());

        Map<String, String> powerReq = new HashMap<>();
        powerReq.put("token", "push-token-1");
        AppPowerResp power = data(post("AppPower", envelope(powerReq)), AppPowerResp.class);
        AppPowerResp.AppPowerDetailBean detail =
                GsonHelper.getInstance().fromJson(power.getPowerValue(), AppPowerResp.AppPowerDetailBean.class);
        assertTrue(detail.getVehicle().isRegister());
    }

    @Test
    public void badSignIsRefused() throws Exception {
        // data changed after signing: the sign no longer matches it
        Map<String, Object> params = envelope(login("op01pass"));
        // Only the data field is swapped, for one encrypted from another password; sign, deviceno
        // and timestamp stay from the first envelope, so the server's recomputed sign no longer
        // matches.
        params.put(HttpConstant.KEY_DATA, envelope(login("other")).get(HttpConstant.KEY_DATA));
        JsonObject answer = post("AnswerConfig", params);
        assertEquals("0", answer.get("resultcode").getAsString());
        assertEquals("签名错误", answer.get("msg").getAsString());
    }
}
