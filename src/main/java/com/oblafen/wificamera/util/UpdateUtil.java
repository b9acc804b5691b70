/*
 * Runs the update flow on App's thread pool and reports each outcome through UpdateBack on the UI
 * thread. checkVersion fetches the version JSON, saves apkName in a field and compares versionCode
 * with this build's. downloadAPK then uses that saved apkName for both the download address and
 * the local file name, so it relies on a finished checkVersion. Both requests go through open,
 * which rejects any status other than 200. An exception in either task ends in one error callback.
 */
package com.oblafen.wificamera.util;

import android.app.Activity;

import com.oblafen.wificamera.BuildConfig;
import com.oblafen.wificamera.base.App;
import com.oblafen.wificamera.base.Constant;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用升级：读取 {@link Constant#URL_UPDATE}（JSON：versionCode、apkName），
 * 有新版本时下载 apk 到 {@link Constant#APK_dir}。回调都在界面线程。
 */
public class UpdateUtil {

    public interface UpdateBack {
        /**
         * 下载完成，可以安装
         */
        void notifyUpdate(String apkName);

        /**
         * 有新版本，询问是否下载
         */
        void notifyDownload();

        void notifyDownloadProgress(int value);

        /**
         * 没有新版本
         */
        void passUpdate();

        void error(CharSequence text);
    }

    /**
     * Used for both the connect and read timeouts, in milliseconds.
     */
    private static final int TIMEOUT = 5000;

    private final Activity activity;
    private final UpdateBack updateBack;
    /**
     * Set by checkVersion on a pool thread and read by downloadAPK. It stays null until a version
     * JSON has been parsed.
     */
    private String apkName;

    public UpdateUtil(Activity activity, UpdateBack updateBack) {
        this.activity = activity;
        this.updateBack = updateBack;
    }

    public void checkVersion() {
        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(Constant.URL_UPDATE);
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    is.close();
                    conn.disconnect();
                    JSONObject json = new JSONObject(baos.toString("UTF-8").trim());
                    int versionCode = json.getInt("versionCode");
                    apkName = json.getString("apkName");
                    // Only a strictly higher versionCode offers a download. An equal or lower one
                    // reports no update.
                    if (versionCode > BuildConfig.VERSION_CODE) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                updateBack.notifyDownload();
                            }
                        });
                    } else {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                updateBack.passUpdate();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    postError("检查更新失败");
                }
            }
        });
    }

    public void downloadAPK() {
        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The address is SERVER_IP followed directly by apkName. The same name names
                    // the file in APK_dir, which is overwritten if present.
                    HttpURLConnection conn = open(Constant.SERVER_IP + apkName);
                    // getContentLength returns -1 when the server sends no length, and the total >
                    // 0 check then skips every progress callback.
                    int total = conn.getContentLength();
                    File file = new File(Constant.APK_dir, apkName);
                    InputStream is = conn.getInputStream();
                    OutputStream os = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    long done = 0;
                    int lastPercent = -1;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            // done is a long, so done * 100 stays exact. At 15,000,000 of
                            // 30,000,000 bytes the product exceeds int range, yet this gives 50.
                            final int percent = (int) (done * 100 / total);
                            // Only a change in the whole percentage is posted, so at most 101
                            // progress callbacks reach the UI thread.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateBack.notifyDownloadProgress(percent);
                                    }
                                });
                            }
                        }
                    }
                    os.close();
                    is.close();
                    conn.disconnect();
                    // Posted after the output stream is closed, so the file is complete when
                    // notifyUpdate runs.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            updateBack.notifyUpdate(apkName);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    postError("下载失败");
                }
            }
        });
    }

    /**
     * getResponseCode sends the request and waits for the status. Any non-200 status throws, and
     * the caller's catch reports it.
     */
    private HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + conn.getResponseCode());
        }
        return conn;
    }

    private void postError(final CharSequence text) {
        post(new Runnable() {
            @Override
            public void run() {
                updateBack.error(text);
            }
        });
    }

    /**
     * runOnUiThread runs the task at once when already on the UI thread and queues it otherwise.
     */
    private void post(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }
}
