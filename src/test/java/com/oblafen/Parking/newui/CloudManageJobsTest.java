/*
 * Tests the cloud-management tab's counters, plate corrections, unanswered-call events, the
 * dispatch push and an expired log-in. It also supplies the static helpers that the other cloud
 * test classes import. Those helpers make a small driver: next turns a started intent into a live
 * activity, rows lays the window out at a fixed size and gathers visible views by id, texts reads
 * them, and openTile and pick tap grid tiles and spinner entries as a person would. setUp gives
 * each test a fresh ParkingServer and a logged-in HomeActivity on the cloud tab, and keeps the
 * controller so a test can pause and resume it.
 */
package com.oblafen.Parking.newui;

import static com.oblafen.Parking.newui.CloudLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.DispatchDetailActivity;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.newui.activity.CpCorrectionActivity;
import com.oblafen.Parking.newui.activity.EventDetailActivity;
import com.oblafen.Parking.newui.activity.EventManageActivity;
import com.oblafen.Parking.newui.activity.EventRemarkSettingActivity;
import com.oblafen.Parking.newui.activity.CpCorrectionDetailActivity;
import com.oblafen.Parking.newui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.parkingwang.keyboard.view.InputView;

import com.oblafen.Parking.view.spinner.NiceSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.parking.ParkingServer;

/** Cloud-management tab: its counters, plate corrections, the dispatch push. */
@RunWith(RobolectricTestRunner.class)
public class CloudManageJobsTest {
    /**
     * A new server for each test; its store() is used to seed records, expire sessions and check
     * results.
     */
    private ParkingServer server;
    /**
     * The controller is kept so expiredLogInOnResumeLeadsBackToLogIn can drive pause and resume on
     * the same HomeActivity.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = ParkingServer.start();
        controller = CloudLogin.login(server);
        home = controller.get();
        // rbtnChart opens the tab that holds the counters and tiles these tests use.
        home.findViewById(R.id.rbtnChart).performClick();
    }

    @After
    public void tearDown() {
        // The shared websocket singleton is closed before the server stops, so its connection does
        // not outlive this test's server.
        WebSocketManager.getInstance().close();
        server.stop();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void countersReloadOnDispatchPush() {
        // The three counters start from the server's seeded data; the wait covers all three, so
        // the test begins after the tab's first load.
        waitFor(() -> "3".equals(text(home, R.id.tvCpCorrectNum)) && "1".equals(text(home, R.id.tvDispatchNum))
                && "1".equals(text(home, R.id.tvUnanswerCallNum)));
        String no = server.store().addDispatch("南门道闸不落杆", "请检查地感", "PK001");
        // The push is retried until pushToAccount reports a delivery count above zero, since the
        // app's socket may not be registered for op01 yet.
        waitFor(() -> server.pushToAccount("op01", "dispatch", Collections.singletonMap("dispno", no)) > 0);
        waitFor(() -> "2".equals(text(home, R.id.tvDispatchNum)));
        // the push also rings and offers the dispatch
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("派单提醒", ((TextView) d.findViewById(R.id.title)).getText().toString());
        d.findViewById(R.id.btnOk).performClick();
        // The dialog's OK starts DispatchDetailActivity from home, and the pushed number must
        // arrive as its dispNo extra.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DispatchDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(no, next.getStringExtra("dispNo"));
    }

    /** Starts the activity the given one asked for, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // quiet runs first so requests the previous screen already sent are answered before the
        // new screen opens.
        CloudLogin.quiet();
        Intent i = shadowOf(from).getNextStartedActivity();
        while (i != null && !cls.getName().equals(i.getComponent().getClassName()))  // passes over permission screens
            i = shadowOf(from).getNextStartedActivity();
        // If no intent for cls was started, i is null and this assert fails with a message naming
        // the expected class, instead of a NullPointerException.
        assertEquals(cls.getName(), i == null ? null : i.getComponent().getClassName());
        // The intent is replayed through buildActivity(...).setup(), which runs create, start and
        // resume, so the extras the app set reach the new screen.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Lays out the screen and collects the shown views with this id (list rows). */
    static List<View> rows(Activity a, int id) {
        // Measuring and laying out the decor view at 1080 by 4000 makes RecyclerViews bind the
        // rows that fit in that space, so those rows exist as child views when they are collected.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    /**
     * Depth-first in child order, so in a vertical list the results follow screen order. Only a
     * view's own visibility is checked, so VISIBLE children of a hidden parent are still
     * collected.
     */
    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** Taps a tile of the tab's grid (scrolled to its end first, so each tile is laid out). */
    public static void openTile(Activity home, int titleRes) {
        // The first pass scrolls every grid that holds a tile text to its last item, so tiles
        // further down get bound before the search.
        for (View t : rows(home, R.id.textView)) {
            View v = t;
            while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            RecyclerView grid = (RecyclerView) v.getParent();
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        }
        // Views are collected again because scrolling changes which tile views exist.
        for (View t : rows(home, R.id.textView))
            if (home.getString(titleRes).equals(((TextView) t).getText().toString())) {
                View v = t;
                while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
                // The click goes to the grid item root, found the same way as in tapRow.
                v.performClick();
                return;
            }
        // The error names the title, so a tile that is absent or renamed shows up plainly.
        throw new AssertionError("no tile " + home.getString(titleRes));
    }

    /** Picks an entry of a park or state spinner as a person does: open it, tap the entry. */
    static void pick(View spinner, int index) {
        // The spinner's dropdown is taken to be the latest PopupWindow. The click goes to the
        // first ListView found in it, with index as both position and id and a null view.
        spinner.performClick();
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<View> lists = new ArrayList<>();
        collectType(w.getContentView(), ListView.class, lists);
        // get(0) throws if the popup holds no ListView.
        ListView lv = (ListView) lists.get(0);
        lv.performItemClick(null, index, index);
    }

    /**
     * The same depth-first walk as collect, but it matches by type and applies no visibility
     * filter.
     */
    private static void collectType(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectType(((ViewGroup) v).getChildAt(i), type, out);
    }

    /**
     * Returns the text of each visible view with this id, in screen order; a match that is not a
     * TextView throws ClassCastException.
     */
    static List<String> texts(Activity a, int id) {
        List<String> out = new ArrayList<>();
        for (View v : rows(a, id)) out.add(((TextView) v).getText().toString());
        return out;
    }

    /**
     * Taps OK on the latest dialog, as the confirm and delete actions ask.
     */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
    }

    /**
     * The three seeded corrections go to 2, then 1, then 0 through edit, confirm and delete, and
     * each step waits for the count text.
     */
    @Test
    public void plateCorrectionsEditConfirmClose() {
        home.findViewById(R.id.clCpCorrect).performClick();
        CpCorrectionActivity cp = next(home, CpCorrectionActivity.class);
        waitFor(() -> "数量：3".equals(text(cp, R.id.tvTotalNum)));
        rows(cp, R.id.ivEdit).get(0).performClick();
        Intent ask = shadowOf(cp).getNextStartedActivityForResult().intent;
        CpCorrectionDetailActivity edit = Robolectric.buildActivity(CpCorrectionDetailActivity.class, ask).setup().get();
        InputView plate = edit.findViewById(R.id.input_view);
        plate.updateNumber("粤A12");  // too short: refused on the spot
        edit.findViewById(R.id.btn_ok).performClick();
        assertEquals("您输入的车牌号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        plate.updateNumber("粤A12347");
        shadowOf(Looper.getMainLooper()).idle();  // lets the button take a click again
        edit.findViewById(R.id.btn_ok).performClick();
        assertTrue(edit.isFinishing());
        // The edit screen's result intent is handed to the list with the original request intent,
        // as the system would do after the edit screen finishes.
        shadowOf(cp).receiveResult(ask, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor(() -> "数量：2".equals(text(cp, R.id.tvTotalNum)));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        rows(cp, R.id.ivOk).get(0).performClick();
        confirmDialog();
        waitFor(() -> "数量：1".equals(text(cp, R.id.tvTotalNum)));
        assertEquals("车牌已确认", ShadowToast.getTextOfLatestToast());
        // The plate is read before the delete, because the row disappears afterwards.
        String misread = ((TextView) rows(cp, R.id.carInCPH).get(0)).getText().toString();
        server.store().enter("PK001", misread, "3651", "PK001-IN1", 40);  // the misread car's record in the park
        rows(cp, R.id.ivDelete).get(0).performClick();
        confirmDialog();
        waitFor(() -> "数量：0".equals(text(cp, R.id.tvTotalNum)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().inParkOrder("PK001", misread));  // closed, as the dialog said
    }

    @Test
    public void unansweredCallsOpenEventsRemarkAndDetail() {
        waitFor(() -> "1".equals(text(home, R.id.tvUnanswerCallNum)));
        home.findViewById(R.id.clUnanswerCall).performClick();
        EventManageActivity events = next(home, EventManageActivity.class);
        // Both the count and the row's modify button are awaited before the first row is tapped.
        waitFor(() -> "数量：1".equals(text(events, R.id.tvTotalNum)) && !rows(events, R.id.tvModify).isEmpty());

        rows(events, R.id.tvModify).get(0).performClick();
        Intent ask = shadowOf(events).getNextStartedActivityForResult().intent;
        EventRemarkSettingActivity remark = Robolectric.buildActivity(EventRemarkSettingActivity.class, ask).setup().get();
        ((EditText) remark.findViewById(R.id.etRemark)).setText("  已联系车主  ");
        remark.findViewById(R.id.btnConfirm).performClick();
        waitFor(remark::isFinishing);
        assertEquals("备注修改成功", ShadowToast.getTextOfLatestToast());
        // The remark screen's result goes back to the event list with the request intent it was
        // started by.
        shadowOf(events).receiveResult(ask, Activity.RESULT_OK, shadowOf(remark).getResultIntent());

        // details are offered for finished events
        ((NiceSpinner) events.findViewById(R.id.nsProcessState)).setSelectedIndex(3);
        events.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> !rows(events, R.id.tvDetail).isEmpty());
        rows(events, R.id.tvDetail).get(0).performClick();
        EventDetailActivity detail = next(events, EventDetailActivity.class);
        // The test waits until the total-money line is filled before reading the other detail
        // fields.
        waitFor(() -> text(detail, R.id.tvTotalOrderMoney).startsWith("合计订单金额"));
        assertEquals("车牌号码：粤A12346", text(detail, R.id.tvCarNo));
        assertEquals("车道名称：东门入口", text(detail, R.id.tvLaneName));
        assertTrue(text(detail, R.id.tvOperation), text(detail, R.id.tvOperation).contains("远程开闸放行"));
    }

    @Test
    public void expiredLogInOnResumeLeadsBackToLogIn() {
        waitFor(() -> "3".equals(text(home, R.id.tvCpCorrectNum)));
        // expire ends op01's session on the server, so the next request the app makes is answered
        // as expired.
        server.store().expire("op01");
        controller.pause().resume();  // the counters reload on resume, now answered resultcode -1
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvHintInfo) != null
                && "登录已经过期，请重新登录！".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvHintInfo)).getText().toString()));
        // OK on the expiry dialog must send the app back to LoginActivity and close home.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        while (!login.getComponent().getClassName().endsWith(".LoginActivity")) login = shadowOf(home).getNextStartedActivity();
        // LoginActivity is started with intentType set to logout.
        assertEquals("logout", login.getStringExtra("intentType"));
        assertTrue(home.isFinishing());
    }
}
