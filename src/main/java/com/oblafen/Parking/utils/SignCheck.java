package com.oblafen.Parking.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Checks that the app is signed with the maker's certificate: the SHA1 of the signing
 * certificate, written as upper-case hex bytes joined by ':', must equal the one given.
 */
public class SignCheck {
    private final Context context;
    private final String realCer;

    public SignCheck(Context context, String realCer) {
        this.context = context;
        this.realCer = realCer;
    }

    /**
     * @return true only when a certificate is found and its SHA1 equals the given one
     */
    public boolean check() {
        String cer = getCertificateSHA1Fingerprint();
        return cer != null && realCer != null && cer.equalsIgnoreCase(realCer.trim());
    }

    /**
     * SHA1 of the first signing certificate of this app, as "0E:41:...", or null when it cannot
     * be read.
     */
    public String getCertificateSHA1Fingerprint() {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Tells the user the app is not the maker's and closes it.
     */
    public void showCheckErrorTips() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("警告")
                .setMessage("应用签名校验失败，请从正规渠道下载安装本应用！")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .create();
        dialog.show();
    }
}
