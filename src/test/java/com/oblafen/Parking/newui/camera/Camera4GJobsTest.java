/*
 * Drives the camera-manage screen's 4G jobs end to end in Robolectric. The save tests follow one
 * pattern: they open a tile's screen through tile(), change values, save, then open the same tile
 * again and check that the loaded values match what was saved. logIn starts a ParkingServer before
 * every test, points the app's base URL at it and posts the log-in answer, so the screens'
 * requests go to that server; stop shuts it down afterwards. idleUntil, layOut, find, textIn and
 * open are the shared helpers. They run the main looper, give views a fixed size so RecyclerView
 * binds its rows, and turn a started intent into a running activity.
 */
package com.oblafen.Parking.newui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblafen.Parking.R;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.net.reqMessage.AnswerConfigReq;
import com.oblafen.Parking.newui.activity.Camera4GModeActivity;
import com.oblafen.Parking.newui.activity.CameraManageActivity;
import com.oblafen.Parking.newui.activity.AddCpMappingActivity;
import com.oblafen.Parking.newui.activity.CameraParamActivity;
import com.oblafen.Parking.newui.activity.CpMatchActivity;
import com.oblafen.Parking.newui.activity.HardwareUpgradeActivity;
import com.oblafen.Parking.newui.activity.RecogParamActivity;
import com.oblafen.Parking.newui.activity.VolumeSettingActivity;
import com.oblafen.Parking.utils.DeviceUtil;
import com.oblafen.wificamera.http.resp.LoginRespNew;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.parkingwang.keyboard.view.InputView;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import standin.parking.ParkingServer;

/** 4G camera jobs from the camera-manage screen, against the stand-in parking server's lane cameras. */
@RunWith(RobolectricTestRunner.class)
public class Camera4GJobsTest {
    /**
     * Started anew in logIn for each test and stopped in stop, so no saved values carry over from
     * one test to the next.
     */
    private ParkingServer server;

    @Before
    public void logIn() throws Exception {
        // The server's base URL is stored before NetCacheConfig.initUrl runs and before any
        // request is posted.
        server = ParkingServer.start();
        PreferencesConfig.setBaseURL(server.baseUrl());
        NetCacheConfig.initUrl();
        NetCacheConfig.deviceNo = DeviceUtil.getDeviceNo(RuntimeEnvironment.getApplication());
        // the log-in answer, handled as LoginActivity.toHomeActivity does after its signature check
        AnswerConfigReq req = new AnswerConfigReq();
        req.setAccount("op01");
        req.setPassword("op01pass");
        req.setToken("push-token-4g");
        // Stays null until the listener stores an outcome: the response object on success, the
        // message on failure, or the string "relogin" on a re-login request.
        AtomicReference<Object> answer = new AtomicReference<>();
        OkGoHelper.postRequestObjectNew(NetCacheConfig.AnswerConfig, req, LoginRespNew.class, new OkGoHelper.OnRequestListener() {
            public void onFailedResponse(String url, String msg, Object o) {
                answer.set(msg);
            }

            public void onSuccessResponse(String url, Object resp, Object o) {
                answer.set(resp);
            }

            public void onNeedReLogin() {
                answer.set("relogin");
            }
        });
        // Waits until the listener has stored something; if the call failed, the stored String
        // makes this cast throw ClassCastException instead of timing out.
        LoginRespNew resp = (LoginRespNew) idleUntil(answer::get);
        // Passes the same account and push token that went out in the request.
        NetCacheConfig.initNetConfigNew(resp, "op01", "push-token-4g");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls until the callable returns a value that is neither null nor Boolean.FALSE, running the
     * main looper before each check so posted callbacks arrive. It sleeps 20 ms between tries and
     * fails after about 8 s, showing the latest toast. Example: () -> voice.getProgress() == 5
     * returns FALSE until the bar reads 5, then TRUE, which is returned.
     */
    static <T> T idleUntil(Callable<T> until) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = until.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
            Thread.sleep(20);
        }
    }

    /** CameraManageActivity → 4G mode → the tile titled {@code title}, opened as the tile starts it. */
    @SuppressWarnings("unchecked")
    private static <A extends Activity> A tile(int title) {
        // A fresh CameraManageActivity is built on every call, so calling twice with the same
        // title opens a new screen that loads its values again.
        CameraManageActivity manage = Robolectric.buildActivity(CameraManageActivity.class).setup().get();
        manage.findViewById(R.id.btn4GMode).performClick();
        Camera4GModeActivity mode = (Camera4GModeActivity) open(shadowOf(manage).getNextStartedActivity());
        // The first RecyclerView found in view order holds the tiles; it must be laid out before
        // any holder can be looked up.
        RecyclerView rv = find(mode.getWindow().getDecorView(), RecyclerView.class);
        layOut(rv);
        String want = mode.getString(title);
        // Rows are bound only inside the laid-out area, so each position is scrolled to and laid
        // out before its holder is read; a null holder is skipped. A row matches on its first
        // TextView's text.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            layOut(rv);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && want.equals(textIn(h.itemView))) {
                h.itemView.performClick();
                // The unchecked cast trusts the caller to name the activity class the tile starts;
                // a wrong type fails with ClassCastException at the caller's assignment.
                return (A) open(shadowOf(mode).getNextStartedActivity());
            }
        }
        throw new AssertionError("no tile " + want);
    }

    /**
     * Measures and lays out the view at exactly 1080×4000 pixels so it has a definite size and
     * RecyclerView can bind rows; the tall height lets many rows fit.
     */
    static void layOut(android.view.View v) {
        int exactly = android.view.View.MeasureSpec.EXACTLY;
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, exactly), android.view.View.MeasureSpec.makeMeasureSpec(4000, exactly));
        v.layout(0, 0, 1080, 4000);
    }

    /**
     * Builds the activity the intent names, passing the intent so its extras reach the new screen,
     * and runs it through setup. Fails the test when no activity was started or the class cannot
     * be loaded.
     */
    static Activity open(Intent intent) {
        assertNotNull(intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search that returns the first view, v itself included, that is an instance of
     * cls, visiting children in index order; null when none matches.
     */
    static <V> V find(android.view.View v, Class<V> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                V f = find(g.getChildAt(i), cls);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Returns the first TextView's text under v, or null when there is none, so a tile's title
     * must be its first TextView.
     */
    static String textIn(android.view.View v) {
        TextView t = find(v, TextView.class);
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void volumeSetIsReadBack() throws Exception {
        // The voice level 5 loaded from the server is awaited before it is changed, so the new
        // value is not overwritten by the first read.
        VolumeSettingActivity volume = tile(R.string.str_menu_volume_setting);
        SeekBar voice = volume.findViewById(R.id.seekVoice);
        idleUntil(() -> voice.getProgress() == 5);
        voice.setProgress(8);
        volume.findViewById(R.id.btnSave).performClick();
        // Reopening only after the screen has finished keeps the second read behind the save.
        idleUntil(volume::isFinishing);
        VolumeSettingActivity again = tile(R.string.str_menu_volume_setting);
        idleUntil(() -> ((SeekBar) again.findViewById(R.id.seekVoice)).getProgress() == 8);
        // The start time is left alone here, so this checks the value loaded from the server.
        assertEquals("07:00", ((TextView) again.findViewById(R.id.tvStartTime)).getText().toString());
    }

    @Test
    public void cameraParamsSetAreReadBackAndABadAdvertIsRefused() throws Exception {
        CameraParamActivity param = tile(R.string.str_menu_light_setting);
        EditText advert = param.findViewById(R.id.etAdContent);
        // The advert loaded from the server must be shown before it is edited.
        idleUntil(() -> advert.getText().toString().equals("欢迎光临一路平安"));
        // an advert whose length is not a multiple of 8 is refused on the screen, nothing is sent
        advert.setText("停车场");
        param.findViewById(R.id.btnSave).performClick();
        // The toast states the rule: a multiple of 8 and no more than 32 characters. The
        // 3-character text breaks it, and the screen stays open.
        assertEquals("广告长度必须为8的倍数，并且不大于32个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(param.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();  // ButterKnife takes the next click once the looper has run
        // Eight characters pass the rule, so this save goes through.
        advert.setText("减速慢行注意安全");
        // The fan switch, the third light option and a lightness of 70 give three more values to
        // check after reopening.
        param.findViewById(R.id.swCameraFanControl).performClick();
        param.findViewById(R.id.rbtnLightControl3).performClick();
        ((SeekBar) param.findViewById(R.id.seekLightness)).setProgress(70);
        param.findViewById(R.id.btnSave).performClick();
        idleUntil(param::isFinishing);
        CameraParamActivity again = tile(R.string.str_menu_light_setting);
        idleUntil(() -> ((EditText) again.findViewById(R.id.etAdContent)).getText().toString().equals("减速慢行注意安全"));
        assertTrue(((android.widget.CompoundButton) again.findViewById(R.id.swCameraFanControl)).isChecked());
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rbtnLightControl3)).isChecked());
        assertEquals(70, ((SeekBar) again.findViewById(R.id.seekLightness)).getProgress());
    }

    @Test
    public void recognitionParamsSetAreReadBack() throws Exception {
        RecogParamActivity recog = tile(R.string.str_menu_recog_param);
        EditText interval = recog.findViewById(R.id.etSameCpRecogSpace);
        // "3" is the interval the server sends before any change.
        idleUntil(() -> interval.getText().toString().equals("3"));
        interval.setText("9");
        ((CheckBox) recog.findViewById(R.id.cbxBlack)).setChecked(true);
        recog.findViewById(R.id.btnSave).performClick();
        idleUntil(recog::isFinishing);
        RecogParamActivity again = tile(R.string.str_menu_recog_param);
        idleUntil(() -> ((EditText) again.findViewById(R.id.etSameCpRecogSpace)).getText().toString().equals("9"));
        assertTrue(((CheckBox) again.findViewById(R.id.cbxBlack)).isChecked());
        // cbxBlue is never touched, so this checks the value as loaded.
        assertTrue(((CheckBox) again.findViewById(R.id.cbxBlue)).isChecked());
    }

    /** Adds one mapping or filter row through AddCpMappingActivity, as CpMatchActivity starts it. */
    private static void addRow(CpMatchActivity match, int rv, String recog, String output) {
        // Laid out first so that the list's last child, the row holding the add button, exists.
        RecyclerView list = match.findViewById(rv);
        layOut(list);
        // The add button is the first ImageButton inside the list's last child.
        find(list.getChildAt(list.getChildCount() - 1), android.widget.ImageButton.class).performClick();
        // Holds the intent and request code of the add screen; the intent is reused so
        // AddCpMappingActivity gets the same extras CpMatchActivity sent.
        ShadowActivity.IntentForResult started = shadowOf(match).getNextStartedActivityForResult();
        AddCpMappingActivity add = Robolectric.buildActivity(AddCpMappingActivity.class, started.intent).setup().get();
        ((InputView) add.findViewById(R.id.input_view_recog)).updateNumber(recog);
        // Filter rows carry only a recognised plate, so a null output leaves the output field
        // untouched.
        if (output != null) ((InputView) add.findViewById(R.id.input_view_output)).updateNumber(output);
        add.findViewById(R.id.ivCharge).performClick();
        assertTrue(add.isFinishing());
        // Hands the add screen's result code and data to CpMatchActivity's onActivityResult,
        // matched to the request by the started intent.
        shadowOf(match).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    @Test
    public void plateMappingAndFilterSetAreReadBackAndAnEmptyFilterIsDropped() throws Exception {
        CpMatchActivity match = tile(R.string.str_menu_cp_match);
        // Waiting for the exact-match switch to read checked shows that the settings have loaded
        // before rows are added.
        idleUntil(() -> ((android.widget.CompoundButton) match.findViewById(R.id.swExactMatch)).isChecked());
        addRow(match, R.id.rvCpMapping, "粤B12345", "粤B12346");
        addRow(match, R.id.rvCpFilter, "粤B99999", null);
        // A filter row with an empty plate is added on purpose; the read-back must not contain it.
        addRow(match, R.id.rvCpFilter, "", null);
        match.findViewById(R.id.swCpMapping).performClick();
        match.findViewById(R.id.btnSave).performClick();
        idleUntil(match::isFinishing);
        CpMatchActivity again = tile(R.string.str_menu_cp_match);
        // Waits on the mapping switch that was turned on before saving, which shows the saved
        // settings have loaded.
        idleUntil(() -> ((android.widget.CompoundButton) again.findViewById(R.id.swCpMapping)).isChecked());
        RecyclerView mapping = again.findViewById(R.id.rvCpMapping), filter = again.findViewById(R.id.rvCpFilter);
        assertEquals("粤B12346", ((com.oblafen.Parking.bean.CarNoMappingBean)
                ((com.chad.library.adapter.base.BaseQuickAdapter) mapping.getAdapter()).getData().get(0)).getOutputCarNo());
        // The filter adapter holds plain plate strings, and only the non-empty one is expected
        // back.
        assertEquals(java.util.Collections.singletonList("粤B99999"),
                ((com.chad.library.adapter.base.BaseQuickAdapter) filter.getAdapter()).getData());
    }

    @Test
    public void hardwareUpgradeScreensOpen() {
        // These checks only confirm that each entry starts its screen and that the screen builds.
        HardwareUpgradeActivity upgrade = tile(R.string.str_menu_hardware_upgrade);
        upgrade.findViewById(R.id.llBoardUpgrade).performClick();
        assertEquals("BoardUpgradeActivity", open(shadowOf(upgrade).getNextStartedActivity()).getClass().getSimpleName());
        upgrade.findViewById(R.id.llCameraUpgrade).performClick();
        assertEquals("CameraUpgradeActivity", open(shadowOf(upgrade).getNextStartedActivity()).getClass().getSimpleName());
    }

    @Test
    public void laneVideoOpensOnTheChosenLane() throws Exception {
        Activity list = tile(R.string.str_menu_video_loop);
        RecyclerView lanes = find(list.getWindow().getDecorView(), RecyclerView.class);
        // Both lanes must have loaded before the second one can be scrolled to.
        idleUntil(() -> lanes.getAdapter().getItemCount() == 2);
        lanes.scrollToPosition(1);
        layOut(lanes);
        // The second lane is used rather than the first, so the extras are shown to follow the
        // chosen row.
        lanes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivPlay).performClick();
        // The started intent is polled with idleUntil rather than read once, in case the start
        // comes from a later callback.
        Intent video = idleUntil(() -> shadowOf(list).getNextStartedActivity());
        // The lane number, monitor type 2 and camera account CAM002 are all expected to come from
        // the chosen lane's data.
        assertEquals("PK001-OUT1", video.getStringExtra("key.LANE_CTRL_NO"));
        assertEquals(2, video.getIntExtra("key.MONITOR_TYPE", 0));
        com.oblafen.IntentParam param = video.getParcelableExtra("key.KEY_INTENT_PARAM");
        assertEquals("CAM002", param.getAccount());
        org.robolectric.android.controller.ActivityController<com.oblafen.Parking.activity.pgliverender.LaneMonitorActivity> monitor =
                Robolectric.buildActivity(com.oblafen.Parking.activity.pgliverender.LaneMonitorActivity.class, video).setup();
        assertFalse(monitor.get().isFinishing());
        // The monitor screen is taken through pause, stop and destroy so its teardown code also
        // runs.
        monitor.pause().stop().destroy();
    }
}
