/*
 * Plays the platform's side of an operator call: a server push of startIntercom with type "3"
 * rings the phone, and accepting it opens CallingActivity. A second render engine held in platform
 * then joins the phone's capture using the URL and account carried by the calling screen's
 * IntentParam. The test checks the answer and stop requests counted by app, the lane's talk stop
 * command and the terminate notify the platform hears. tearDown ends screens newest first, cleans
 * the platform engine and stops any PgLive session still open.
 */
package com.oblafen.Parking.activity.pgliverender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblafen.IntentParam;
import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.pglive.PgLiveManager;
import com.peergine.android.livemulti.pgLibLiveMultiRender;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job: the platform rings the operator (type "3"); the phone answers as the capture side, talks, hangs up. */
@RunWith(RobolectricTestRunner.class)
public class PlatformCallTest {
    private LoggedInApp app;
    /**
     * Newest first, so tearDown ends screens in reverse order of creation.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** The platform's viewer: its peer name is the event number, the call id the phone admits. */
    private final pgLibLiveMultiRender platform = new pgLibLiveMultiRender();
    /**
     * Each event the platform engine reports, kept as its action and data joined by one space.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = LoggedInApp.logIn();
        // Waits for a connected terminal before the test pushes the call.
        LoggedInApp.idleUntil(() -> !app.server.terminals().isEmpty(), 10000);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        platform.Clean();
        PgLiveManager.getInstance().stopPglive();  // the engine of a call left open; the process would end it
        app.stop();
    }

    private <A extends Activity> A started(Activity from, Class<A> cls) throws Exception {
        Intent i = LoggedInApp.started(from, cls, 10000);
        ActivityController<A> c = Robolectric.buildActivity(cls, i).setup();
        screens.add(0, c);
        return c.get();
    }

    @Test
    public void platformCallIsAnsweredTalkedAndHungUp() throws Exception {
        Map<String, String> f = new HashMap<>();
        f.put("terminalNo", "LH001");
        f.put("terminalName", "东门出口对讲");
        f.put("parkingName", "东城示范停车场");
        f.put("parkingKey", "PK001");
        f.put("eventNo", "EV0001");
        f.put("type", "3");
        f.put("talkType", "2");
        f.put("vlno", "PK001-OUT1");
        app.server.pushToAccount(LoggedInApp.ACCOUNT, "startIntercom", f);
        CallPushAcceptActivity ring = started(app.home, CallPushAcceptActivity.class);
        ring.findViewById(R.id.btnAccept).performClick();

        CallingActivity calling = started(ring, CallingActivity.class);
        // Accepting sends exactly one AnswerTalking request by the time the call screen is built.
        assertEquals(1, app.count("AnswerTalking"));
        assertEquals("东门出口对讲", ((TextView) calling.findViewById(R.id.tvName)).getText().toString());
        assertEquals("东城示范停车场", ((TextView) calling.findViewById(R.id.tvCommunityNameValue)).getText().toString());
        assertEquals(View.GONE, calling.findViewById(R.id.layoutOpenDoor).getVisibility());
        TextView time = calling.findViewById(R.id.tvCallTime);
        View speaker = calling.findViewById(R.id.btnSpeaker);
        // Until the platform joins, the timer shows a waiting text and the speaker cannot be
        // clicked.
        assertTrue(time.getText().toString().startsWith("等待通话中"));
        assertFalse(speaker.isClickable());

        // the platform's viewer joins the phone's capture under the account the answer gave it
        IntentParam p = calling.getIntent().getParcelableExtra("key.KEY_INTENT_PARAM");
        platform.SetEventListener((act, data, capId) -> heard.add(act + " " + data));
        // Both Initialize and Connect must return 0; the peer name is the event number and the
        // server URL and account come from the answer.
        assertEquals(0, platform.Initialize("EV0001", "", p.getUrl(), "", 3, "", app.home));
        assertEquals(0, platform.Connect(p.getAccount()));
        // The speaker becoming clickable marks the talk as started; the timer then matches 00:0
        // plus one digit, that is, under ten seconds in.
        LoggedInApp.idleUntil(speaker::isClickable, 10000);
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:0\\d"));

        // Hanging up finishes the screen, sends one AnswerStop, records "talk stop LH001" on the
        // server and makes the platform hear a terminate notify.
        calling.findViewById(R.id.btnHangup).performClick();
        LoggedInApp.idleUntil(calling::isFinishing, 10000);
        assertEquals(1, app.count("AnswerStop"));
        assertTrue(app.server.store().laneCommands().contains("talk stop LH001"));
        LoggedInApp.idleUntil(() -> heard.contains("Notify {\"callevent\":\"terminate\"}"), 10000);
    }
}
