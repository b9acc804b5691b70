package com.oblafen.Parking.activity.pgliverender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.wificamera.http.PreferencesConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Job: a lane helper rings (startIntercom over the websocket); the operator answers, handles the lane, finishes. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    private LoggedInApp app;

    @Before
    public void setUp() throws Exception {
        app = LoggedInApp.logIn();
        LoggedInApp.idleUntil(() -> !app.server.terminals().isEmpty(), 10000);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The seed's open event EV0001: lane helper LH001 at exit lane PK001-OUT1. */
    private Map<String, String> call(String action) {
        Map<String, String> f = new HashMap<>();
        f.put("terminalNo", "LH001");
        f.put("terminalName", "东门出口对讲");
        f.put("parkingName", "东城示范停车场");
        f.put("parkingKey", "PK001");
        f.put("eventNo", "EV0001");
        f.put("roomNo", "EV0001");
        f.put("type", "1");
        f.put("talkType", "2");
        f.put("vlno", "PK001-OUT1");
        app.server.pushToAccount(LoggedInApp.ACCOUNT, action, f);
        return f;
    }

    /** Waits until {@code from} starts an activity of class {@code cls}, and sets it up. */
    private <A extends Activity> A started(Activity from, Class<A> cls) throws Exception {
        Intent i = LoggedInApp.idleUntil(() -> {
            Intent n = shadowOf(from).getNextStartedActivity();
            while (n != null && !cls.getName().equals(n.getComponent().getClassName())) n = shadowOf(from).getNextStartedActivity();
            return n;
        }, 10000);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private int count(String endpoint) {
        int n = 0;
        for (String c : app.server.calls()) if (c.equals(endpoint)) n++;
        return n;
    }

    @Test
    public void answerHandleTheLaneAndFinish() throws Exception {
        call("startIntercom");
        CallPushAcceptActivity ring = started(app.home, CallPushAcceptActivity.class);
        assertEquals("东门出口对讲", ((TextView) ring.findViewById(R.id.tvName)).getText().toString());

        ring.findViewById(R.id.btnAccept).performClick();
        CallOutgoingActivity outgoing = started(ring, CallOutgoingActivity.class);
        assertEquals(1, count("AnswerTalking"));
        // the PgLive engine logs in, and the call screen follows
        NewCallingActivity calling = started(outgoing, NewCallingActivity.class);
        TextView carNo = calling.findViewById(R.id.tvCarNo);
        LoggedInApp.idleUntil(() -> "粤A12345".equals(carNo.getText().toString()), 10000);

        calling.findViewById(R.id.btnOpenGate).performClick();
        LoggedInApp.idleUntil(() -> "开闸成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        calling.findViewById(R.id.btnCloseGate).performClick();
        LoggedInApp.idleUntil(() -> "关闸成功".equals(ShadowToast.getTextOfLatestToast()), 10000);

        ((TextView) calling.findViewById(R.id.etRemark)).setText("已开闸放行");
        calling.findViewById(R.id.btnProcessComplete).performClick();
        LoggedInApp.idleUntil(calling::isFinishing, 10000);
        LoggedInApp.idleUntil(() -> count("FinishProcessing") == 1 && count("AnswerStop") == 1, 10000);
    }

    @Test
    public void declineSendsAnswerStopAndStopIntercomClosesTheRing() throws Exception {
        call("startIntercom");
        CallPushAcceptActivity ring = started(app.home, CallPushAcceptActivity.class);
        ring.findViewById(R.id.btnDecline).performClick();
        LoggedInApp.idleUntil(ring::isFinishing, 10000);
        assertEquals(1, count("AnswerStop"));
        assertEquals(0, count("AnswerTalking"));

        call("startIntercom");
        CallPushAcceptActivity again = started(app.home, CallPushAcceptActivity.class);
        call("stopIntercom");
        LoggedInApp.idleUntil(again::isFinishing, 10000);

        // off duty: the push is acknowledged, nothing rings
        PreferencesConfig.setWorkStatus(1);
        int replies = app.server.wsReceived().size();
        call("startIntercom");
        LoggedInApp.idleUntil(() -> app.server.wsReceived().size() > replies, 10000);
        for (Intent i; (i = shadowOf(app.home).getNextStartedActivity()) != null; )
            assertNotEquals(CallPushAcceptActivity.class.getName(), i.getComponent().getClassName());
    }

    @Test
    public void inT30ModeTheAnswerGoesToT30AnswerTalking() throws Exception {
        PreferencesConfig.setTalkingMode(1);
        call("startIntercom");
        CallPushAcceptActivity ring = started(app.home, CallPushAcceptActivity.class);
        ring.findViewById(R.id.btnSwitchAudio).performClick();
        Intent next = started(ring, CallOutgoingActivity.class).getIntent();
        assertEquals(false, next.getBooleanExtra("key.CALL_VIDEO_ENABLED", true));
        assertEquals(1, count("T30AnswerTalking"));
        assertEquals(0, count("AnswerTalking"));
    }
}
