/*
 * Robolectric tests of the remote desktop screen that compare what its controls send against the
 * exact native command log. setUp connects DesktopPluginManager with an address and session,
 * pauses frame callbacks, builds the activity with empty sound extras, lets it settle and empties
 * the log. Each test then taps or touches views through helpers that idle the main looper after
 * every action, so all commands have been sent before PluginCalls.take() is read. tearDown
 * detaches the activity as a listener, destroys it, cancels the plug-in and empties the log, since
 * the manager and the log outlive a test.
 */
package com.example.remotecontrollib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.manager.DesktopPluginManager;
import com.brivatia.sunlogin.plugin.PluginCalls;
import com.example.remotecontrollib.View.Mouse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The remote desktop screen: what the user does on its keyboards, menu and virtual mouse reaches
 * the plug-in's native calls with the values given; leaving disconnects the plug-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDesktopActivityTest {

    /**
     * Kept so tearDown can walk the activity through pause, stop and destroy.
     */
    private ActivityController<RemoteDesktopActivity> controller;
    private RemoteDesktopActivity activity;

    @Before
    public void setUp() {
        DesktopPluginManager manager = DesktopPluginManager.getInstance();
        manager.initialize(Robolectric.setupActivity(android.app.Activity.class));
        PluginParam param = new PluginParam();
        param.setAddress("127.0.0.1:4118");
        param.setSession("desk-session-7");
        // The plug-in is connected before the screen opens, so the activity starts against an
        // already requested session.
        manager.connectPlugin(param);
        idle();
        Intent intent = new Intent().putExtra(RemoteDesktopActivity.SOUND_ADDRESS, "")
                .putExtra(RemoteDesktopActivity.SOUND_SESSION, "");
        // the screen sets full screen again on every layout, which asks for the next frame: frames are
        // stepped by hand so that idling ends
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(RemoteDesktopActivity.class, intent).setup();
        activity = controller.get();
        // Running 50 ms of the looper clock lets delayed start-up work finish while frames stay
        // paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Discards start-up commands so each test compares only what it caused.
        PluginCalls.take();
    }

    @After
    public void tearDown() {
        // Removed before destroying so that callbacks from cancelPlugin below do not reach a
        // destroyed activity.
        DesktopPluginManager.getInstance().removeConnectorListener(activity);
        controller.pause().stop().destroy();
        DesktopPluginManager.getInstance().cancelPlugin();
        idle();
        PluginCalls.take();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are in the view's own space because the event goes straight to that view;
        // recycle returns it to the pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    @Test
    public void keyboardWinDAndFunctionKey() {
        click(R.id.remote_desktop_toolbar_keyboard);
        // a tap: the toggle's click runs while the button is still pressed
        View win = activity.findViewById(R.id.btn_id_win);
        win.setPressed(true);
        win.performClick();
        win.setPressed(false);
        // With Win held, D is wrapped by it: LWIN down, d down, d up, then LWIN up, as the
        // expected log shows.
        click(R.id.desktop_keyboard_d);
        click(R.id.btn_id_more_one);
        View f5 = activity.findViewById(R.id.btn_id_f5);
        // F5 reacts to raw touches rather than clicks: down sends SendKeyDown and up sends
        // SendKeyUp.
        touch(f5, MotionEvent.ACTION_DOWN, 1, 1);
        touch(f5, MotionEvent.ACTION_UP, 1, 1);

        assertEquals("SendKeyDown(LWIN,0)\nSendKeyDown(d,0)\nSendKeyUp(d,0)\nSendKeyUp(LWIN,0)\n"
                + "SendKeyDown(F5,0)\nSendKeyUp(F5,0)\n", PluginCalls.take());
    }

    @Test
    public void moreMenuShowDesktopRestartShutdown() {
        click(R.id.remote_desktop_toolbar_header);
        int[] options = {R.id.show_remote_desktop, R.id.restart_remote_host, R.id.close_remote_host};
        // The popup closes after a choice, so the more entry is tapped again for each option and
        // must be showing each time.
        for (int option : options) {
            click(R.id.desktop_menu_more_viewgroup);
            PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(option).performClick();
            idle();
        }

        // Showing the desktop is sent as the D plus LWIN hot key; restart and shutdown have their
        // own calls.
        assertEquals("SendHotKeyMessage(D,LWIN)\nRestartRemote()\nShutdownRemote()\n", PluginCalls.take());
    }

    @Test
    public void virtualMouseMoveClickScroll() {
        Mouse mouse = (Mouse) activity.findViewById(R.id.remote_desktop_mouse);
        // Truncated to int, as the expected coordinates are cast the same way.
        int x = (int) mouse.getTranslationX();
        int y = (int) mouse.getTranslationY();
        // c serves as the centre on both axes, so the mouse view is taken as square; with a width
        // of 156, c is 78 and step is 39.
        float c = mouse.getWidth() / 2f;
        float step = c / 2;
        // drag by the centre: the pointer (the mouse's top-left corner) moves by the drag
        touch(mouse, MotionEvent.ACTION_DOWN, c, c);
        touch(mouse, MotionEvent.ACTION_MOVE, c + step, c + step);
        touch(mouse, MotionEvent.ACTION_MOVE, c + 2 * step, c + step);
        touch(mouse, MotionEvent.ACTION_UP, c + 2 * step, c + step);
        String moved = PluginCalls.take();
        // Three moves give only two commands: the first at the start (x, y), the second after the
        // first move of (step, step), e.g. (x+39, y+39); the position after the last move is not
        // in the log.
        assertEquals("SendMouseMove(LBUTTON," + x + "," + y + ",1)\n"
                + "SendMouseMove(LBUTTON," + (int) (x + step) + "," + (int) (y + step) + ",1)\n", moved);
        // back to where it was
        mouse.setTranslationX(x);
        mouse.setTranslationY(y);

        // left button, right button
        touch(mouse, MotionEvent.ACTION_DOWN, c - step, c - step);
        touch(mouse, MotionEvent.ACTION_UP, c - step, c - step);
        touch(mouse, MotionEvent.ACTION_DOWN, c + step, c - step);
        touch(mouse, MotionEvent.ACTION_UP, c + step, c - step);
        // wheel (above the centre): a drag down of more than 30 px is one step of 100
        float wheelY = c - mouse.getWidth() * 38f / 156;
        touch(mouse, MotionEvent.ACTION_DOWN, c, wheelY);
        // 31 px is just past the 30 px needed for one step.
        touch(mouse, MotionEvent.ACTION_MOVE, c, wheelY + 31);
        touch(mouse, MotionEvent.ACTION_UP, c, wheelY + 31);

        String at = x + "," + y;
        // Every click and wheel command carries the unchanged pointer position; the wheel drag
        // logs two hovers before one wheel step of 100.
        assertEquals("SendMouseLBDown(," + at + ",1)\nSendMouseLBUp(," + at + ",1)\n"
                + "SendMouseRBDown(," + at + ",1)\nSendMouseRBUp(," + at + ",1)\n"
                + "SendMouseHover(," + at + ",1)\n"
                + "SendMouseHover(," + at + ",1)\nSendMouseWheel(," + at + ",100,1)\n", PluginCalls.take());
    }

    @Test
    public void exitDisconnectsAndCloses() throws InterruptedException {
        click(R.id.remote_desktop_toolbar_header);
        // Exit is reached through the toolbar header's menu like the other options.
        click(R.id.desktop_menu_exit_viewgroup);
        // the task disconnects off the main thread; its result waits behind the next frame
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {  // up to ~5 s under a loaded full run
            // The real sleep gives the background disconnect time to finish, and advancing the
            // looper by 20 ms lets its posted result run.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        // Leaving sends exactly one DisconnectPlugin and nothing else.
        assertEquals("DisconnectPlugin()\n", PluginCalls.take());
        assertTrue(activity.isFinishing());
    }
}
