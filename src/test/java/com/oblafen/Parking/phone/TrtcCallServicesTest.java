package com.oblafen.Parking.phone;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import com.oblafen.Parking.LoggedInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The TRTC calls (incoming in the overlay, and the call-centre screen's test call) run in TRTPLiveServices and its
 * overlay FloatingService. TRTC is the real SDK, whose native library does not load on the JVM: the overlay's layout
 * holds the SDK's TXCloudVideoView, which writes to the SDK's native log when it is attached, so the run stops when
 * FloatingService's window is first laid out, before any call can show or reach TRTCImpl.enterRoom.
 */
@RunWith(RobolectricTestRunner.class)
public class TrtcCallServicesTest {
    private LoggedInApp app;
    private ServiceController<TRTPLiveServices> callService;

    @Before
    public void setUp() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);  // the user let the app draw over other apps
        app = LoggedInApp.logIn();
    }

    @After
    public void tearDown() {
        if (callService != null) callService.destroy();
        ReflectionHelpers.setStaticField(FloatingService.class, "sInstance", null);
        ShadowSettings.setCanDrawOverlays(false);
        app.stop();
    }

    /** The next start of the service {@code cls} the app asked for. */
    private static Intent startOf(Class<? extends Service> cls) throws Exception {
        return LoggedInApp.idleUntil(() -> {
            for (Intent n; (n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
                if (cls.getName().equals(n.getComponent().getClassName())) return n;
            return null;
        }, 10000);
    }

    @Test
    public void logInStartsTheCallServiceWhoseOverlayStopsAtTrtcsVideoView() throws Exception {
        callService = Robolectric.buildService(TRTPLiveServices.class, startOf(TRTPLiveServices.class)).create();
        assertNotNull(TRTPLiveServices.getInstance());  // what CallCenterActivity's test call asks for first

        ServiceController<FloatingService> overlay = Robolectric.buildService(FloatingService.class, startOf(FloatingService.class));
        UnsatisfiedLinkError stop = assertThrows(UnsatisfiedLinkError.class, overlay::create);
        String trace = Arrays.toString(stop.getStackTrace());
        assertTrue(trace, trace.contains("com.tencent.rtmp.ui.TXCloudVideoView.onAttachedToWindow"));
    }
}
