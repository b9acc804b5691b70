/*
 * Drives LoginActivity through three ways in besides typing a password: a stored log-in, the
 * hidden platform picker and a scanned QR code. Before each test a fresh ParkingServer is started
 * and the privacy policy is marked as agreed; after each test the server is stopped. The
 * assertions read static state in PreferencesConfig and NetCacheConfig that the log-in screen
 * writes. The QR test draws a real QR image with ZXing and passes its file path to
 * CaptureActivity. It then hands that activity's result back to the log-in screen as the answer to
 * the scan request.
 */
package com.oblafen.Parking.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.newui.activity.HomeActivity;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import standin.parking.ParkingServer;

/** The other ways into the app: a stored log-in, the platform picker and the QR code that sets the server address. */
@RunWith(RobolectricTestRunner.class)
public class LogInPathsTest {
    /**
     * Started anew for each test; the QR test encodes its baseUrl as the address to scan.
     */
    private ParkingServer server;

    @Before
    public void serverUp() throws Exception {
        server = LoggedInApp.startServer();
        // Set before any LoginActivity opens, because each test opens the screen only after this
        // runs.
        PreferencesConfig.setPrivatePolicyAgreed(true);
    }

    @After
    public void stop() {
        // JUnit runs this even when a test fails, so no server is left running into the next test.
        server.stop();
    }

    @Test
    public void storedLogInGoesStraightHome() throws Exception {
        // Name, password and log-in status are written together before the screen opens, making
        // the stored log-in this test expects to be used on start.
        PreferencesConfig.setLocalUserName(LoggedInApp.ACCOUNT);
        PreferencesConfig.setLocalUserPwd(LoggedInApp.PASSWORD);
        PreferencesConfig.setLoginStatus(true);
        LoginActivity login = LoggedInApp.openLogin(null);
        // findViewById gives null when the button is not in the current layout, so the log-in form
        // is not shown.
        assertNull(login.findViewById(R.id.btn_login));
        // The stored log-in finishes asynchronously; this waits up to 10000 ms for the screen to
        // start its next activity.
        LoggedInApp.idleUntil(() -> shadowOf(login).peekNextStartedActivity(), 10000);
        HomeActivity home = LoggedInApp.next(login, HomeActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(LoggedInApp.ACCOUNT, PreferencesConfig.getLocalUserName());
        home.finish();
    }

    @Test
    public void platformPickerSetsTheAddresses() throws Exception {
        LoginActivity login = LoggedInApp.openLogin(null);
        View hidden = login.findViewById(R.id.btnPlatformPlaceholder);
        // Five taps on the hidden placeholder are what make the platform label visible.
        for (int i = 0; i < 5; i++) hidden.performClick();
        TextView platform = login.findViewById(R.id.tvPlatform);
        assertEquals(View.VISIBLE, platform.getVisibility());
        platform.performClick();
        // The platform is chosen by its visible text inside the picker dialog's decor view.
        LoggedInApp.withText(LoggedInApp.shownDialog().getWindow().getDecorView(), "智慧停车-测试平台").performClick();
        assertEquals("智慧停车-测试平台", platform.getText().toString());
        // Choosing a platform rewrites every endpoint address, each built as a base address
        // followed by the method name.
        assertEquals("http://api.test.example/AnswerConfig", NetCacheConfig.AnswerConfig);
        assertEquals("http://api.test.example/GetRemainingSpace", NetCacheConfig.GetRemainingSpace);
    }

    @Test
    public void scannedQrCodeSetsTheServerAddress() throws Exception {
        PreferencesConfig.setBaseURL("http://127.0.0.1:1");  // an address stored before: the scan replaces it
        LoginActivity login = LoggedInApp.openLogin(null);
        View scanner = login.findViewById(R.id.btnScanner);
        // The same five-tap pattern on the scanner button starts CaptureActivity for a result.
        for (int i = 0; i < 5; i++) scanner.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        String address = server.baseUrl();
        // A copy of the request intent with EXTRA_IMAGE_PATH added, so the capture screen reads
        // the code from the PNG instead of a camera.
        Intent sees = new Intent(scan.intent).putExtra(CaptureActivity.EXTRA_IMAGE_PATH, qrPicture(address));
        Activity scanner2 = Robolectric.buildActivity(CaptureActivity.class, sees).setup().get();
        // The result is delivered with the original request intent so that it matches the pending
        // request.
        shadowOf(login).receiveResult(scan.intent, shadowOf(scanner2).getResultCode(), shadowOf(scanner2).getResultIntent());
        assertEquals(address + "/GetRemainingSpace", NetCacheConfig.GetRemainingSpace);
        // the log-in goes to the scanned server, and the next start keeps it
        LoggedInApp.typeAndLogIn(login, LoggedInApp.ACCOUNT, LoggedInApp.PASSWORD, () -> {
            // Done once a dialog holding btnAgree is showing.
            android.app.Dialog d = LoggedInApp.shownDialog();  // the prompt after a log-in the server answered
            return d != null && d.findViewById(R.id.btnAgree) != null;
        });
        // The scanned address is now the stored base URL, which a later start reads back.
        assertEquals(address, PreferencesConfig.getBaseURL());
        assertEquals(address + "/AnswerConfig", NetCacheConfig.AnswerConfig);
    }

    private static String qrPicture(String text) throws Exception {
        // A 200 by 200 module matrix, one module for each pixel of the bitmap below.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 200; y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        File f = File.createTempFile("scan", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is what CaptureActivity receives through EXTRA_IMAGE_PATH.
        return f.getPath();
    }
}
