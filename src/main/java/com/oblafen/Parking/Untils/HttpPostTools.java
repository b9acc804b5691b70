package com.oblafen.Parking.Untils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Form posts to the site server of the older entry/exit screens (paths like "Home/GateInSet"),
 * plus the values those screens share: the picture handed to picshowactivity, this phone's id
 * and the lane and card-type names offered in their pickers.
 */
public class HttpPostTools {

    /** Root of the site server, e.g. "http://127.0.0.1:8080/"; no request is sent while empty. */
    public static String ServerUrl = "";
    /** Picture shown by picshowactivity. */
    public static Bitmap mBitmap;
    /** This phone's id, sent with every gate command. */
    public static String PhoneEVICE_ID = "";
    public static List<String> InNameArray;
    public static List<String> OutNameArray;
    public static List<String> CardTypeArray;

    private static final int TIMEOUT_MS = 10000;

    /**
     * Posts the url-encoded form body to ServerUrl + path and returns the reply text, or "" when
     * no server is set, the server does not answer 200 or the request fails.
     */
    public static String getPostReslut(String path, String body) {
        if (ServerUrl == null || ServerUrl.length() == 0) {
            return "";
        }
        HttpURLConnection conn = null;
        try {
            String root = ServerUrl.endsWith("/") ? ServerUrl : ServerUrl + "/";
            conn = (HttpURLConnection) new URL(root + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("utf-8"));
            out.flush();
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
