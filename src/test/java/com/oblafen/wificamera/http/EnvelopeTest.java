/*
 * Starts a loopback HttpServer on a free port that checks the envelope. It URL-decodes and
 * AES-decrypts the data field, recomputes the MD5 sign and answers with resultcode 1 and encrypted
 * data, or 0 and a message. The MD5 sign covers data, deviceno, timestamp and the device number as
 * key. post sends a GetMthCarReq through RequestManager, waits on a latch for whichever callback
 * fires, and returns an "ok:" or "fail:" string. The server is stopped after each test.
 */
package com.oblafen.wificamera.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblafen.wificamera.http.req.GetMthCarReq;
import com.oblafen.wificamera.http.resp.BaseResponse;
import com.oblafen.wificamera.http.resp.GetMthCarExcelResp;
import com.oblafen.wificamera.util.HttpAesUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request envelope ParamHelper builds (deviceno, timestamp, AES data, MD5 sign over the plain
 * data) and RequestManager's reading of the reply (resultcode, msg, AES data), against a loopback
 * server that checks the envelope the way the platform does.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {

    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        // The device number is both the envelope's deviceno and the key the server appends to the
        // sign string, so it must equal DEV001 for the sign check to pass.
        NetCacheConfig.deviceNo = "DEV001";
        // Port 0 lets the system pick a free port; url is built from the bound port once the
        // server starts.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String reply;
            try {
                JsonObject env = new JsonParser().parse(
                        new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
                String plain = HttpAesUtil.decrypt(URLDecoder.decode(env.get("data").getAsString(), "UTF-8"));
                // The sign string joins plain data, deviceno, timestamp and key with & in this
                // order; any other order gives a different MD5.
                String signed = "data=" + plain + "&deviceno=" + env.get("deviceno").getAsString()
                        + "&timestamp=" + env.get("timestamp").getAsString() + "&key=DEV001";
                JsonObject req = new JsonParser().parse(plain).getAsJsonObject();
                if (!md5(signed).equals(env.get("sign").getAsString())
                        || !env.get("timestamp").getAsString().matches("\\d{17}")) {
                    reply = "{\"resultcode\":\"0\",\"msg\":\"签名错误\"}";
                } else if (req.get("parkkey").getAsString().isEmpty()) {
                    reply = "{\"resultcode\":\"0\",\"msg\":\"车场不存在\"}";
                } else {
                    String data = HttpAesUtil.encrypt("{\"downloadurl\":\"http://127.0.0.1/" + req.get("parkkey").getAsString() + ".xls\"}");
                    reply = "{\"resultcode\":\"1\",\"msg\":\"ok\",\"data\":\"" + URLEncoder.encode(data, "UTF-8") + "\"}";
                }
            } catch (Exception e) {
                // Any parse or decrypt error becomes resultcode 0 carrying the exception text, so
                // a broken envelope shows up as a fail message.
                reply = "{\"resultcode\":\"0\",\"msg\":\"" + e + "\"}";
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, not the character count, since the messages
            // hold non-ASCII characters.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/GetMthCarInfo";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void signedEncryptedRequestGetsDecryptedData() throws Exception {
        assertEquals("ok:http://127.0.0.1/P1.xls", post("P1"));
    }

    @Test
    public void failedResultCodeGivesItsMessage() throws Exception {
        assertEquals("fail:车场不存在", post(""));
    }

    private String post(String parkKey) throws Exception {
        GetMthCarReq req = new GetMthCarReq();
        req.setAccount("admin");
        req.setParkkey(parkKey);
        req.setRequesttype("1");
        // The callbacks may run off the test thread, so the result passes through a one-slot
        // array; the latch waits up to 10 s, and a timeout fails the assertion before the result
        // is read.
        final String[] result = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        RequestManager.getInstance().postRequest(url, req, GetMthCarExcelResp.class, new OnRequestListener<GetMthCarExcelResp>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, GetMthCarExcelResp resp) {
                result[0] = "ok:" + resp.getDownloadurl();
                latch.countDown();
            }

            @Override
            public void onFail(String error) {
                result[0] = "fail:" + error;
                latch.countDown();
            }
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as unsigned, and %032x pads with zeros to 32
        // lowercase hex digits.
        return String.format("%032x", new BigInteger(1, d));
    }
}
