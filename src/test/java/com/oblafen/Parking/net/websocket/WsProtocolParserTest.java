/*
 * Connects WebSocketManager to a ParkingServer under the id DEVICE and registers this test on
 * RxBus, so each frame the server pushes that WsProtocolParser turns into an event lands in events
 * through the on methods. push sends a frame, waits for a new event and for the last frame the
 * server received to mention the action, and returns the event at the index it noted before
 * pushing. assertReplied then checks that this reply is a pullData frame with errcode 1 for the
 * action. needAnswerTalk is set true in setUp; one test sets it false.
 */
package com.oblafen.Parking.net.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.oblafen.Parking.net.websocket.rxBean.RxCloseWebsocket;
import com.oblafen.Parking.net.websocket.rxBean.RxDispatch;
import com.oblafen.Parking.net.websocket.rxBean.RxPoliceRecord;
import com.oblafen.Parking.net.websocket.rxBean.RxStartIntercom;
import com.oblafen.Parking.net.websocket.rxBean.RxStopIntercom;
import com.oblafen.wificamera.http.NetCacheConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.parking.ParkingServer;

/**
 * Frames the platform pushes over the WebSocket (stand-in server) become RxBus events through
 * WebSocketManager and WsProtocolParser, and each is answered with errcode 1 and its action.
 */
@RunWith(RobolectricTestRunner.class)
public class WsProtocolParserTest {
    private static final String DEVICE = "DEV-WS-1";
    private ParkingServer server;
    /**
     * Written by whichever thread delivers the events and read by the test thread, so every access
     * synchronizes on the list.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * TRAMPOLINE delivers on the thread that posts the event, so events arrive without the main
     * looper being idled.
     */
    @Subscribe(thread = EventThread.TRAMPOLINE)
    public void on(RxStartIntercom e) {
        add(e);
    }

    @Subscribe(thread = EventThread.TRAMPOLINE)
    public void on(RxStopIntercom e) {
        add(e);
    }

    @Subscribe(thread = EventThread.TRAMPOLINE)
    public void on(RxDispatch e) {
        add(e);
    }

    @Subscribe(thread = EventThread.TRAMPOLINE)
    public void on(RxPoliceRecord e) {
        add(e);
    }

    @Subscribe(thread = EventThread.TRAMPOLINE)
    public void on(RxCloseWebsocket e) {
        add(e);
    }

    private void add(Object e) {
        synchronized (events) {
            events.add(e);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = ParkingServer.start();
        // Registered before connecting, so no event raised by the connection is missed.
        RxBus.get().register(this);
        NetCacheConfig.needAnswerTalk = true;
        WebSocketManager.getInstance().connect(server.wsUrl(), DEVICE);
        // Waits until the server lists the device as connected, so the first push has somewhere to
        // go.
        waitFor(() -> server.terminals().contains(DEVICE));
    }

    @After
    public void tearDown() {
        RxBus.get().unregister(this);
        WebSocketManager.getInstance().close();
        server.stop();
    }

    @Test
    public void startAndStopIntercom() throws Exception {
        Map<String, String> f = fields("terminalNo", "T01", "terminalName", "东门", "parkingName", "一号",
                "parkingKey", "PK001", "eventNo", "E9", "type", "1", "talkType", "2", "vlno", "L1");
        RxStartIntercom start = push("startIntercom", f, RxStartIntercom.class);
        assertEquals("T01", start.getTerminalNo());
        assertEquals("E9", start.getEventNo());
        assertEquals("2", start.getTalkType());
        assertEquals("L1", start.getVlno());
        assertReplied("startIntercom");

        RxStopIntercom stop = push("stopIntercom", fields("terminalNo", "T01", "parkingKey", "PK001",
                "roomNo", "R5", "talkType", "1"), RxStopIntercom.class);
        assertEquals("R5", stop.getRoomNo());
        assertEquals("1", stop.getTalkType());
        assertReplied("stopIntercom");
    }

    @Test
    public void dispatchPoliceRecordAndClose() throws Exception {
        assertEquals("D7", push("dispatch", fields("dispno", "D7"), RxDispatch.class).getDispatchNo());
        assertReplied("dispatch");
        RxPoliceRecord p = push("policeRecord", fields("parkingKey", "PK001", "policerecordNo", "P3"), RxPoliceRecord.class);
        assertEquals("PK001", p.getKey());
        assertEquals("P3", p.getPoliceRecordNo());
        assertReplied("policeRecord");
        push("closewebsocket", fields(), RxCloseWebsocket.class);
        assertReplied("closewebsocket");
    }

    @Test
    public void notAnsweringTalkAcknowledgesButDoesNotRing() throws Exception {
        // With answering off, a startIntercom frame is still acknowledged but posts no event.
        NetCacheConfig.needAnswerTalk = false;
        server.push(DEVICE, "startIntercom", fields("terminalNo", "T01", "eventNo", "E1"));
        // The reply is awaited first, so the empty check below runs only after the frame was
        // handled.
        waitFor(() -> lastReply().contains("startIntercom"));
        assertReplied("startIntercom");
        synchronized (events) {
            assertTrue(events.isEmpty());
        }
    }

    private <T> T push(String action, Map<String, String> f, Class<T> type) throws Exception {
        int before;
        synchronized (events) {
            before = events.size();
        }
        // Exactly one delivery is expected, to DEVICE's connection.
        assertEquals(1, server.push(DEVICE, action, f));
        // An effectively final copy of the count so the lambda can use it.
        final int n = before;
        waitFor(() -> {
            synchronized (events) {
                return events.size() > n;
            }
        });
        // Also waits for the reply, so the caller's assertReplied reads this action's reply and
        // not the one before.
        waitFor(() -> lastReply().contains(action));
        synchronized (events) {
            return type.cast(events.get(n));
        }
    }

    private String lastReply() {
        List<String> got = server.wsReceived();
        // An empty string when nothing has been received yet, so contains checks fail and waitFor
        // keeps polling.
        return got.isEmpty() ? "" : got.get(got.size() - 1);
    }

    /** The reply is a pullData frame whose sessionMsg says errcode 1 for this action. */
    private void assertReplied(String action) {
        String reply = lastReply();
        assertTrue(reply, reply.contains("\"actionType\":\"pullData\""));
        // sessionMsg is JSON embedded as a string value, so its quotes appear in the frame escaped
        // with backslashes.
        assertTrue(reply, reply.contains("\\\"errcode\\\":\\\"1\\\"") && reply.contains("\\\"action\\\":\\\"" + action + "\\\""));
    }

    private static Map<String, String> fields(String... kv) {
        Map<String, String> m = new HashMap<>();
        // Arguments come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private interface Cond {
        boolean ok();
    }

    private static void waitFor(Cond c) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!c.ok() && System.currentTimeMillis() < end) Thread.sleep(10);
        assertTrue("timed out", c.ok());
    }
}
