package com.oblafen.Parking.newui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblafen.IntentParam;
import com.oblafen.Parking.JobSteps;
import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.pgliverender.CallOutgoingActivity;
import com.oblafen.Parking.activity.pgliverender.NewCallingActivity;
import com.oblafen.Parking.newui.CloudManageJobsTest;
import com.oblafen.peergine.LiveManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Jobs: the operator calls a lane from the cloud tab — from call management (AnswerGetLane, AnswerTalking with no
 * event) and from an event of event management (AnswerTalking on the event, then the automatic remark
 * AnswerEventHandle) — through CallOutgoingActivity to the call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLaneJobTest {
    private LoggedInApp app;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = LoggedInApp.logIn();
        app.home.findViewById(R.id.rbtnChart).performClick();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : screens) c.pause().stop().destroy();  // as the system ends them
        LiveManager.getIntance().stopLive();
        app.stop();
    }

    /** Taps the cloud tab's tile with this title and opens the screen it starts. */
    private <A extends Activity> A tile(int title, Class<A> cls) throws Exception {
        LoggedInApp.quiet(10000);
        CloudManageJobsTest.openTile(app.home, title);
        return open(app.home, cls);
    }

    /** Waits until {@code from} starts {@code cls}, and sets it up. */
    private <A extends Activity> A open(Activity from, Class<A> cls) throws Exception {
        ActivityController<A> c = Robolectric.buildActivity(cls, LoggedInApp.started(from, cls, 10000)).setup();
        screens.add(0, c);
        return c.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Confirms "确定要呼叫该设备吗？" and waits for the outgoing-call screen. */
    private CallOutgoingActivity confirmCall(Activity from) throws Exception {
        assertEquals("确定要呼叫该设备吗？", ((TextView) LoggedInApp.shownDialog().findViewById(R.id.message)).getText().toString());
        LoggedInApp.shownDialog().findViewById(R.id.btnOk).performClick();
        return open(from, CallOutgoingActivity.class);
    }

    /** The engine logs in and the call screen follows, showing the car waiting at the exit lane. */
    private NewCallingActivity connected(CallOutgoingActivity outgoing) throws Exception {
        NewCallingActivity calling = open(outgoing, NewCallingActivity.class);
        LoggedInApp.idleUntil(() -> "粤A12345".equals(text(calling, R.id.tvCarNo)), 10000);
        return calling;
    }

    @Test
    public void callManageCallsTheLaneHelperOfALane() throws Exception {
        CallManageActivity lanes = tile(R.string.str_call_manage, CallManageActivity.class);
        // the first park's lanes: only the exit lane has a lane helper
        View call = JobSteps.row(lanes, R.id.rvAll, 0, R.id.tvCall);
        assertEquals(1, ((RecyclerView) lanes.findViewById(R.id.rvAll)).getAdapter().getItemCount());
        View row = JobSteps.row(lanes, R.id.rvAll, 0, 0);
        assertEquals("设备编号   LH001", ((TextView) row.findViewById(R.id.tvCtrlNo)).getText().toString());
        assertEquals("车道名称   东门出口", ((TextView) row.findViewById(R.id.tvLaneName)).getText().toString());

        call.performClick();
        CallOutgoingActivity outgoing = confirmCall(lanes);
        assertEquals(1, app.count("AnswerTalking"));
        assertEquals("东门出口对讲", text(outgoing, R.id.tvName));
        assertEquals("东城示范停车场", text(outgoing, R.id.tvOutGoingCommunityName));
        // the server opened a new event for the call
        IntentParam p = outgoing.getIntent().getParcelableExtra("key.KEY_INTENT_PARAM");
        assertTrue(p.getEventno(), p.getEventno().startsWith("EV"));
        assertNotEquals("EV0001", p.getEventno());

        NewCallingActivity calling = connected(outgoing);
        assertEquals("东门出口对讲-东门出口", text(calling, R.id.headerView));
    }

    @Test
    public void callManageKeepsTwoParksOfOneNameApart() throws Exception {
        // the second park gets the first one's name; the app's automatic log-in on a restart fetches the park list
        Map<String, JsonObject> parks = ReflectionHelpers.getField(app.server.store(), "parks");
        parks.get("PK002").addProperty("parkName", "东城示范停车场");
        LoggedInApp.started(LoggedInApp.openLogin(null), HomeActivity.class, 10000);

        CallManageActivity lanes = tile(R.string.str_call_manage, CallManageActivity.class);
        assertEquals("车道名称   东门出口", ((TextView) JobSteps.row(lanes, R.id.rvAll, 0, R.id.tvLaneName)).getText().toString());
        LoggedInApp.quiet(10000);
        JobSteps.pick(lanes, R.id.nsPark, 1);
        LoggedInApp.idleUntil(() -> "车道名称   北门入口".equals(
                ((TextView) JobSteps.row(lanes, R.id.rvAll, 0, R.id.tvLaneName)).getText().toString()), 10000);
    }

    @Test
    public void eventManageCallsTheEventsDeviceAndNotesTheCall() throws Exception {
        EventManageActivity events = tile(R.string.str_event_manage, EventManageActivity.class);
        // newest first: EV0001, device LH001 at the exit lane, still to handle
        assertEquals("待处理", ((TextView) JobSteps.row(events, R.id.rvAll, 0, R.id.tvStatus)).getText().toString());

        JobSteps.row(events, R.id.rvAll, 0, R.id.tvCall).performClick();
        CallOutgoingActivity outgoing = confirmCall(events);
        assertEquals(1, app.count("AnswerTalking"));
        assertEquals("东城示范停车场", text(outgoing, R.id.tvOutGoingCommunityName));
        // right after the call screen starts, the list screen notes the call on the event
        LoggedInApp.idleUntil(() -> app.count("AnswerEventHandle") == 1, 10000);
        LoggedInApp.quiet(10000);
        LoggedInApp.click(events.findViewById(R.id.btnSearch));
        LoggedInApp.idleUntil(() -> ((TextView) JobSteps.row(events, R.id.rvAll, 0, R.id.tvRemark)).getText().toString()
                .matches("事件备注：已于\\(\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\)呼叫设备一次"), 10000);

        connected(outgoing);
    }
}
