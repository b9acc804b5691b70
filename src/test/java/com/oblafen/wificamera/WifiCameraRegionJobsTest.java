/*
 * Checks that the recognition box on HomeActivity's BoxView is loaded from the camera, moved by a
 * touch drag, saved back, and reset to the SDK's default loop. The camera is opened once to get a
 * handle and seed its region, then opened again so the new preview reads that region. Touch events
 * are built with MotionEvent.obtain and dispatched straight to the view.
 */
package com.oblafen.wificamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.oblafen.Parking.LoggedInApp;
import com.oblafen.wificamera.view.BoxView;
import com.sz.NetLprcTriggerPara;
import com.sz.Net_LPRC_VERTEX;
import com.sz.tcpsdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The recognition region on the preview (HomeActivity's BoxView): loaded from the camera, dragged, saved, reset. */
@RunWith(RobolectricTestRunner.class)
public class WifiCameraRegionJobsTest {

    @Before
    public void setUp() {
        CameraSteps.newCamera();
    }

    @org.junit.After
    public void tearDown() {
        CameraSteps.forgetCamera();
    }

    /**
     * Sends one touch event at view coordinates, then recycles it because obtain takes events from
     * a shared pool.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static NetLprcTriggerPara cameraLoop() {
        return tcpsdk.getInstance().GetTriggerLoopEx(PreviewHelper.getInstance().getTcpHangle());
    }

    @Test
    public void theRegionDraggedOnThePreviewIsSavedThenReset() throws Exception {
        // the camera's region as set on it before (1000x1000 grid): a box at 100..600 x 100..400 of its 720x480 picture
        NetLprcTriggerPara set = new NetLprcTriggerPara();
        int[][] box = {{100, 100}, {600, 100}, {600, 400}, {100, 400}};
        // Picture pixels are scaled to the 1000 grid with integer division. For x, 100 gives
        // 100*1000/720 = 138 and 600 gives 833. For y, 100 gives 208 and 400 gives 833.
        for (int i = 0; i < 4; i++) set.struRoiVertex[i] = new Net_LPRC_VERTEX(box[i][0] * 1000 / 720, box[i][1] * 1000 / 480);
        // The first open only provides the TCP handle the region is written through. That screen
        // is finished before the second open reads the region.
        CameraSteps.openCamera().finish();
        tcpsdk.getInstance().SetTriggerLoopEx(PreviewHelper.getInstance().getTcpHangle(), set);

        HomeActivity home = CameraSteps.openCamera();
        BoxView boxView = home.findViewById(R.id.boxView);
        // The view's param field stays null until the region has been read from the camera.
        LoggedInApp.idleUntil(() -> ReflectionHelpers.getField(boxView, "param") != null, CameraSteps.WAIT);
        // The press lands at the box's centre, 350 x 250 of the 720x480 picture scaled to the
        // view. It then moves a tenth of the view's width, which is 72 picture pixels.
        float cx = 350f * boxView.getWidth() / 720, cy = 250f * boxView.getHeight() / 480, dx = boxView.getWidth() / 10f;
        touch(boxView, MotionEvent.ACTION_DOWN, cx, cy);
        touch(boxView, MotionEvent.ACTION_MOVE, cx + dx, cy);
        touch(boxView, MotionEvent.ACTION_UP, cx + dx, cy);
        home.findViewById(R.id.tvSaveCircle).performClick();
        // the camera answers it on its picture: moved right by a tenth (72), the height kept
        LoggedInApp.idleUntil(() -> cameraLoop().struRoiVertex[0].x_1000 > 100 + 65, CameraSteps.WAIT);
        Net_LPRC_VERTEX first = cameraLoop().struRoiVertex[0], third = cameraLoop().struRoiVertex[2];
        // Each vertex may be off by 6 for rounding between view and picture. The wait's threshold
        // of 165 sits above the seeded 138, so it only passes once the moved box has been saved.
        assertEquals(172, first.x_1000, 6);
        assertEquals(100, first.y_1000, 6);
        assertEquals(672, third.x_1000, 6);
        assertEquals(400, third.y_1000, 6);

        home.findViewById(R.id.tvResetCircle).performClick();
        // A fresh NetLprcTriggerPara supplies the default third vertex that the reset must
        // restore.
        NetLprcTriggerPara factory = new NetLprcTriggerPara();
        LoggedInApp.idleUntil(() -> cameraLoop().struRoiVertex[2].x_1000 == factory.struRoiVertex[2].x_1000
                && cameraLoop().struRoiVertex[2].y_1000 == factory.struRoiVertex[2].y_1000, CameraSteps.WAIT);
    }
}
