/*
 * Drives the app's dispatch and cloud-alarm screens under Robolectric against a ParkingServer
 * started fresh for each test and logged in through CloudLogin. Each test moves through screens as
 * a user would. A tap records an intent, next or Robolectric.buildActivity turns that intent into
 * a live activity, and waitFor pumps the main looper until the server's answers show in the views.
 * Assertions check both what the screens show and what the server's store holds afterwards, so
 * each test covers what the app sent as well as what it displayed.
 */
package com.oblafen.Parking.newui;

import static com.oblafen.Parking.newui.CloudLogin.waitFor;
import static com.oblafen.Parking.newui.CloudManageJobsTest.next;
import static com.oblafen.Parking.newui.CloudManageJobsTest.rows;
import static com.oblafen.Parking.newui.CloudManageJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.DispatchDetailActivity;
import com.oblafen.Parking.activity.DispatchManageActivity;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.newui.activity.AlarmDetailActivity;
import com.oblafen.Parking.newui.activity.AlarmMsgActivity;
import com.oblafen.Parking.newui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.parking.ParkingServer;

/** Cloud-management tab: dispatches (list, detail, complete with a photo) and cloud alarms (list, detail, push). */
@RunWith(RobolectricTestRunner.class)
public class CloudDispatchAlarmJobsTest {
    /**
     * A new server for each test, started in setUp; its store() is read and altered directly to
     * seed records and to check what the app wrote.
     */
    private ParkingServer server;
    private HomeActivity home;

    /**
     * The server must be running before login, because login makes the app's own log-in requests
     * to it; the rbtnChart click then moves HomeActivity to the tab whose tiles the tests start
     * from.
     */
    @Before
    public void setUp() throws Exception {
        server = ParkingServer.start();
        home = CloudLogin.login(server).get();
        home.findViewById(R.id.rbtnChart).performClick();
    }

    @After
    public void tearDown() {
        // WebSocketManager is a process-wide singleton, so it is closed before the server stops;
        // otherwise its connection would outlive this test's server.
        WebSocketManager.getInstance().close();
        server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the list row that holds this view. */
    private static void tapRow(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // The loop climbs to the item root, the direct child of the RecyclerView, so a click
        // handler set on the row rather than on its inner text gets the click. A view with no
        // RecyclerView above it ends at a parent that is not a View, and the cast throws.
        v.performClick();
    }

    @Test
    public void dispatchCompletedWithFeedbackAndPhoto() throws Exception {
        home.findViewById(R.id.clDispatch).performClick();
        DispatchManageActivity list = next(home, DispatchManageActivity.class);
        // next returns once the screen is set up, but the list fills from the server later, so the
        // test waits for a known title before touching the tabs.
        waitFor(() -> texts(list, R.id.tvTaskTitle).contains("东门道闸抬杆异常"));
        TabLayout tabs = list.findViewById(R.id.tablayout);
        tabs.getTabAt(2).select();  // 已完成
        // Comparing with a one-element list proves the tab holds exactly this dispatch and nothing
        // else.
        waitFor(() -> texts(list, R.id.tvTaskTitle).equals(Collections.singletonList("西城出口显示屏黑屏")));
        tabs.getTabAt(1).select();  // 进行中, searched by title or content: 现场 is in its content
        ((EditText) list.findViewById(R.id.etSearch)).setText("现场");
        list.findViewById(R.id.ivSearch).performClick();
        waitFor(() -> texts(list, R.id.tvTaskTitle).equals(Collections.singletonList("东门道闸抬杆异常")));
        // After the search, row 0 is the only row, so this opens the searched dispatch.
        tapRow(rows(list, R.id.tvTaskTitle).get(0));
        DispatchDetailActivity detail = next(list, DispatchDetailActivity.class);
        waitFor(() -> "东门道闸抬杆异常".equals(text(detail, R.id.tvTaskTitle)));

        // The add-photo tile sits inside a RecyclerView too, so it is tapped through tapRow like a
        // list row.
        tapRow(rows(detail, R.id.layoutAddPhoto).get(0));
        // getNextStartedActivityForResult hands out started intents in order and removes each one
        // it returns. The loop discards intents until it reaches the content picker, and it fails
        // with a NullPointerException if the intents run out first.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        while (!Intent.ACTION_GET_CONTENT.equals(pick.getAction()))  // skips the screens opened before it
            pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        // A real 8x8 JPEG in the activity's cache directory gives the app a readable file URI, as
        // a gallery pick would.
        File photo = new File(detail.getCacheDir(), "gate.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The picker's answer goes back with the same request intent the screen started, so the
        // screen's result handling receives it.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) detail.findViewById(R.id.etRemark)).setText("已复位道闸");
        // The count is taken just before completing, so the later check can require exactly one
        // more file: the uploaded photo.
        int files = server.store().files.size();  // the adverts' images and pages
        detail.findViewById(R.id.btnComplete).performClick();
        // The screen finishing marks the end of the completion round trip.
        waitFor(detail::isFinishing);
        assertEquals(files + 1, server.store().files.size());

        // opened again, the dispatch is done, with its feedback and the stored photo
        CloudLogin.quiet();
        // A detail screen built directly for DP0001 must read the saved state back from the
        // server, not from the screen used above.
        DispatchDetailActivity done = Robolectric.buildActivity(DispatchDetailActivity.class,
                new Intent().putExtra("dispNo", "DP0001")).setup().get();
        waitFor(() -> "已复位道闸".equals(text(done, R.id.etRemark)));
        // A finished dispatch no longer offers the complete button.
        assertEquals(View.GONE, done.findViewById(R.id.btnComplete).getVisibility());
        // The photo's URL is not shown as text, so mPhotoList is read by reflection; its first
        // entry must be the uploaded photo.
        java.util.List<com.oblafen.Parking.bean.AddPhotoBean> shown = org.robolectric.util.ReflectionHelpers.getField(done, "mPhotoList");
        java.net.URL stored = new java.net.URL(shown.get(0).getUrl());
        try (java.io.InputStream in = stored.openStream()) {  // the photo loads back
            // The bytes fetched from the URL must equal what the store holds under that URL's
            // path, which proves the URL names the upload and that the server serves it.
            assertTrue(java.util.Arrays.equals(server.store().files.get(stored.getPath()), okio.Okio.buffer(okio.Okio.source(in)).readByteArray()));
        }

        // no number: the screen says so and closes
        DispatchDetailActivity none = Robolectric.buildActivity(DispatchDetailActivity.class, new Intent()).setup().get();
        // Without a dispNo extra, the screen shows this toast and finishes during setup.
        assertEquals("单号为空", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    /**
     * Completing without picking a new photo must set disstatus to 2 and leave the photo already
     * stored on the server unchanged in disimg.
     */
    @Test
    public void dispatchCompletedWithItsServerPhoto() {
        // the open dispatch already holds a photo on the server: it shows as a URL, with no local file
        String shot = server.baseUrl() + "/parking-files/gate-before.jpg";
        // dispatches is the store's private list of JSON records; the test treats entry 0 as
        // DP0001, the dispatch the detail screen opens below.
        java.util.List<com.google.gson.JsonObject> dispatches = org.robolectric.util.ReflectionHelpers.getField(server.store(), "dispatches");
        // disimg holds a JSON array of URLs written as a string, here with one entry.
        dispatches.get(0).addProperty("disimg", "[\"" + shot + "\"]");
        CloudLogin.quiet();
        DispatchDetailActivity detail = Robolectric.buildActivity(DispatchDetailActivity.class,
                new Intent().putExtra("dispNo", "DP0001")).setup().get();
        waitFor(() -> "东门道闸抬杆异常".equals(text(detail, R.id.tvTaskTitle)));
        ((EditText) detail.findViewById(R.id.etRemark)).setText("已复位道闸");
        detail.findViewById(R.id.btnComplete).performClick();
        waitFor(detail::isFinishing);
        assertEquals("2", dispatches.get(0).get("disstatus").getAsString());
        assertEquals("[\"" + shot + "\"]", dispatches.get(0).get("disimg").getAsString());
    }

    @Test
    public void alarmsListDetailAndPush() {
        openAlarmTile();
        AlarmMsgActivity list = next(home, AlarmMsgActivity.class);
        // The test waits for at least one row, since get(0) on an empty list would throw.
        waitFor(() -> !rows(list, R.id.tvContent).isEmpty());
        assertEquals("东门出口长时间抬杆", ((TextView) rows(list, R.id.tvContent).get(0)).getText().toString());
        tapRow(rows(list, R.id.tvContent).get(0));
        AlarmDetailActivity detail = next(list, AlarmDetailActivity.class);
        waitFor(() -> "东门出口长时间抬杆".equals(text(detail, R.id.tvTaskContent)));
        assertEquals("东城示范停车场", text(detail, R.id.tvParkName));

        // a new alarm pushed over the websocket rings and offers its detail
        String no = server.store().addAlarm("PK002", "北门入口道闸被撞");
        // The push carries the park key and the alarm number returned by addAlarm.
        Map<String, String> f = new HashMap<>();
        f.put("parkingKey", "PK002");
        f.put("policerecordNo", no);
        // The push is retried until pushToAccount reports a count above zero, because the app's
        // websocket may not be connected yet.
        waitFor(() -> server.pushToAccount("op01", "policeRecord", f) > 0);
        // The title is matched so that some other dialog showing last does not satisfy the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "云报警".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // The dialog belongs to home, so the detail intent is taken from home, not from the alarm
        // list.
        AlarmDetailActivity pushed = next(home, AlarmDetailActivity.class);
        waitFor(() -> "北门入口道闸被撞".equals(text(pushed, R.id.tvTaskContent)));

        // a push without its park key is dropped: no second dialog
        Dialog before = ShadowDialog.getLatestDialog();
        // The number of websocket messages the server has received is taken before the second
        // push, so the wait below can tell when the app has answered this push.
        int replies = server.wsReceived().size();
        f.remove("parkingKey");
        server.pushToAccount("op01", "policeRecord", f);
        waitFor(() -> server.wsReceived().size() > replies);
        // Idling after the reply runs any UI work the push queued before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(before.isShowing());
    }

    /** Without a pick, the alarm list's spinner shows the park it lists: the last one chosen on the home tab. */
    @Test
    public void alarmsSpinnerShowsTheLastUsedPark() {
        // The park is chosen on the home tab through its popup, and the tab is switched back
        // before the tile opens.
        home.findViewById(R.id.rbtnHome).performClick();
        LoggedInApp.click(home.findViewById(R.id.tvParkName));
        PopupWindow pop = shadowOf(home.getApplication()).getLatestPopupWindow();
        ((View) LoggedInApp.withText(LoggedInApp.layOut(pop.getContentView()), "西城广场停车场").getParent()).performClick();
        home.findViewById(R.id.rbtnChart).performClick();
        openAlarmTile();
        AlarmMsgActivity list = next(home, AlarmMsgActivity.class);
        // The test makes no pick on nsPark, so the name shown can only come from the choice made
        // on the home tab.
        assertEquals("西城广场停车场", text(list, R.id.nsPark));
    }

    /**
     * This uses CloudManageJobsTest.openTile, which finds the tile by its title string.
     */
    private void openAlarmTile() {
        CloudManageJobsTest.openTile(home, R.string.str_alarm_msg);
    }
}
