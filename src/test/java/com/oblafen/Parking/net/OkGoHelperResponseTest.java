/*
 * Runs OkGoHelper.postRequestObjectNew against a local JDK HttpServer that answers every path with
 * the body held in reply, and notes which listener callback fired. post blocks for up to ten
 * seconds, idling the main looper, until a callback has set the outcome. result[0] names the
 * callback and result[1] holds the parsed object or the error message. Each test sets reply before
 * posting.
 */
package com.oblafen.Parking.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblafen.Parking.net.responseMessage.OpenGateResp;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.oblafen.wificamera.util.HttpAesUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** How OkGoHelper reads a reply: success on resultcode 1, relogin on -1, the msg otherwise, a body it cannot read. */
@RunWith(RobolectricTestRunner.class)
public class OkGoHelperResponseTest {
    private HttpServer server;
    private String url;
    /**
     * volatile because the server's handler thread reads it while the test thread writes it.
     */
    private volatile String reply;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/OpenGate";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void resultCodeOneHandsOnTheDecryptedData() throws Exception {
        // The data field holds encrypted JSON, URL-encoded; on resultcode "1" the listener gets it
        // decrypted and parsed into an OpenGateResp.
        String data = URLEncoder.encode(HttpAesUtil.encrypt("{\"msg\":\"开闸成功\"}"), "UTF-8");
        reply = "{\"resultcode\":\"1\",\"msg\":\"ok\",\"data\":\"" + data + "\"}";
        Object[] r = post();
        assertEquals("success", r[0]);
        assertEquals("开闸成功", ((OpenGateResp) r[1]).getMsg());
    }

    @Test
    public void resultCodeMinusOneAsksToLogInAgain() throws Exception {
        // Set to logged in first, so the test shows that the relogin path clears the status.
        PreferencesConfig.setLoginStatus(true);
        reply = "{\"resultcode\":\"-1\",\"msg\":\"token失效\"}";
        assertEquals("relogin", post()[0]);
        assertFalse(PreferencesConfig.getLoginStatus());
    }

    @Test
    public void otherResultCodeGivesTheServerMessage() throws Exception {
        reply = "{\"resultcode\":\"0\",\"msg\":\"车道不存在\"}";
        Object[] r = post();
        assertEquals("failed", r[0]);
        assertEquals("车道不存在", r[1]);
    }

    @Test
    public void unreadableBodyFails() throws Exception {
        reply = "<html>502 Bad Gateway</html>";
        Object[] r = post();
        assertEquals("failed", r[0]);
        // Only a non-empty message is required; its wording is not fixed.
        assertTrue(String.valueOf(r[1]).length() > 0);
    }

    private Object[] post() throws Exception {
        // An array so the anonymous listener can write into it; both failure and success set
        // result[0] after result[1], so the wait loop stops only once the value is in place.
        final Object[] result = new Object[2];
        HashMap<String, String> req = new HashMap<>();
        req.put("vlno", "L1");
        OkGoHelper.postRequestObjectNew(url, req, OpenGateResp.class, new OkGoHelper.OnRequestListener() {
            @Override
            public void onFailedResponse(String completeUrl, String errorMsg, Object reqObj) {
                result[1] = errorMsg;
                result[0] = "failed";
            }

            @Override
            public void onSuccessResponse(String completeUrl, Object resObj, Object reqObj) {
                result[1] = resObj;
                result[0] = "success";
            }

            @Override
            public void onNeedReLogin() {
                result[0] = "relogin";
            }
        });
        // Idling the main looper lets callbacks delivered there run; after ten seconds the loop
        // gives up and result[0] stays null.
        long end = System.currentTimeMillis() + 10_000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }
}
