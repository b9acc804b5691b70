/*
 * startUpdate shows the progress dialog on the calling thread. A new thread then streams the file
 * with OkHttp into the app's external files directory and posts progress to the dialog through
 * runOnUiThread. On success the UI thread closes the dialog and starts the installer intent. On
 * any exception the partly written file is deleted, the dialog is closed and a toast shows the
 * error message.
 */
package com.oblafen.Parking.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a new version of the app with a progress dialog, then hands the APK to the system
 * installer (through the app's FileProvider, authority "<package>.fileprovider").
 */
public class UpgradeManager {
    private final Activity mActivity;
    private final ProgressDialog mProgressDialog;

    public UpgradeManager(Activity activity) {
        mActivity = activity;
        // Max 100 lets setProgress take a percentage. The dialog is not cancellable, so the user
        // cannot close it while the worker thread is still writing.
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setTitle("正在下载新版本");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    public void startUpdate(final String url, final String apkName) {
        mProgressDialog.setProgress(0);
        mProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = new File(mActivity.getExternalFilesDir(null), apkName);
                try {
                    download(url, apk);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            install(apk);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    apk.delete();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            ToastorUtils.getInstance().showSingletonToast("下载失败：" + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private void download(String url, File target) throws Exception {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        ResponseBody body = response.body();
        // A non-2xx code or a missing body becomes an exception such as "HTTP 404", which
        // startUpdate reports in its toast.
        if (!response.isSuccessful() || body == null) {
            response.close();
            throw new Exception("HTTP " + response.code());
        }
        // contentLength is -1 when the server sends no length; progress is then never posted and
        // the bar stays at 0 until the end.
        long total = body.contentLength();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            long done = 0;
            int lastProgress = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    // 3 MB done of 12 MB gives 25. The product done * 100 is a long, so large
                    // files do not overflow.
                    final int progress = (int) (done * 100 / total);
                    // Only whole-percent changes are posted: a 12 MB file read in 8 KB chunks
                    // sends at most about 100 UI updates instead of about 1500.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.setProgress(progress);
                            }
                        });
                    }
                }
            }
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }
}
