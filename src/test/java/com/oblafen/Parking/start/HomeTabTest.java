/*
 * Checks the home screen after a fresh log-in in each test. It covers the park name, free spaces,
 * notice text, permission tiles, both banner images decoded from the server, switching park
 * through the popup, the QR dialog, and opening a notice from the list. @Before logs in and @After
 * stops the app, so every test starts with a fresh session. NATIVE graphics mode makes the decoded
 * bitmaps hold real pixels, which the colour check needs.
 */
package com.oblafen.Parking.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.newui.activity.AnnounceDetailActivity;
import com.oblafen.Parking.newui.activity.AnnounceListActivity;
import com.oblafen.wificamera.http.NetCacheConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

/** The Home tab after log-in: park name, free spaces, banner images from the server, latest notice, tiles by permission, and from there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabTest {
    /**
     * Set by logIn before each test and stopped in stop afterwards.
     */
    private LoggedInApp app;

    @Before
    public void logIn() throws Exception {
        app = LoggedInApp.logIn();
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Looks up a view on the home activity by id and returns it as a TextView.
     */
    private TextView text(int id) {
        return app.home.findViewById(id);
    }

    @Test
    public void homeShowsTheParkAndSwitchesIt() throws Exception {
        // Waits until both the free-space count and a notice have appeared before the header is
        // checked.
        LoggedInApp.idleUntil(() -> text(R.id.tvLeftCarPosition).getText().toString().equals("117")
                && text(R.id.tvAnnounce).getText().length() > 0, 10000);
        assertEquals("东城示范停车场", text(R.id.tvParkName).getText().toString());
        assertEquals("系统维护通知 今晚23:00至24:00平台维护，请提前处理在场车辆。", text(R.id.tvAnnounce).getText().toString());
        // The tile list is laid out before its texts are read, so its rows are bound.
        List<String> tiles = LoggedInApp.texts(LoggedInApp.layOut(app.home.findViewById(R.id.rvMain)));
        assertTrue(tiles.toString(), tiles.contains(app.home.getString(R.string.str_car_in)));
        assertFalse(tiles.contains(app.home.getString(R.string.str_camera_manage)));   // seed: Camera View false
        // each banner page shows its advert's image from the server (stubs/standin/parking/banner1.png, banner2.png)
        ViewPager pages = app.home.findViewById(R.id.banner).findViewById(R.id.bannerViewPager);
        // Waits until there are two pages and each holds a BitmapDrawable, because the images load
        // after the pages exist.
        LoggedInApp.idleUntil(() -> pages.getChildCount() == 2
                && ((ImageView) pages.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) pages.getChildAt(1)).getDrawable() instanceof BitmapDrawable, 10000);
        // Expected centre colours of the two banner images, in page order; the middle pixel is
        // sampled.
        int[] colours = {0xFF1E88E5, 0xFFFB8C00};
        for (int i = 0; i < 2; i++) {
            Bitmap b = ((BitmapDrawable) ((ImageView) pages.getChildAt(i)).getDrawable()).getBitmap();
            assertEquals(colours[i], b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
        }

        // Tapping the park name opens a popup that lists the operator's parks.
        LoggedInApp.click(text(R.id.tvParkName));
        PopupWindow pop = shadowOf(app.home.getApplication()).getLatestPopupWindow();
        ((View) LoggedInApp.withText(LoggedInApp.layOut(pop.getContentView()), "西城广场停车场").getParent()).performClick();
        // The count changes to the second park's 59 once the switch has been loaded.
        LoggedInApp.idleUntil(() -> text(R.id.tvLeftCarPosition).getText().toString().equals("59"), 10000);
        assertEquals("西城广场停车场", text(R.id.tvParkName).getText().toString());
        // The switch also changes the park key kept in NetCacheConfig.
        assertEquals("PK002", NetCacheConfig.parkingKey);
    }

    @Test
    public void parkQrCodeAndNotices() throws Exception {
        LoggedInApp.click(app.home.findViewById(R.id.ivQrCode));
        // Any shown dialog counts; only its presence is checked.
        Dialog qr = LoggedInApp.idleUntil(LoggedInApp::shownDialog, 5000);
        assertNotNull(qr);
        qr.dismiss();

        LoggedInApp.idleUntil(() -> text(R.id.tvAnnounce).getText().length() > 0, 10000);
        LoggedInApp.click(text(R.id.tvAnnounce));
        AnnounceListActivity list = LoggedInApp.next(app.home, AnnounceListActivity.class);
        // The notice list loads after the screen opens, so the row with that title is polled for.
        View row = LoggedInApp.idleUntil(() -> LoggedInApp.withText(LoggedInApp.layOut(list.getWindow().getDecorView()), "收费标准调整"), 10000);
        ((View) row.getParent()).performClick();
        AnnounceDetailActivity detail = LoggedInApp.next(list, AnnounceDetailActivity.class);
        List<String> shown = LoggedInApp.texts(detail.getWindow().getDecorView());
        // The detail's body text must appear among all the texts on the screen.
        assertTrue(shown.toString(), shown.contains("自下月起临时车首小时5元，之后每小时2元。"));
    }
}
