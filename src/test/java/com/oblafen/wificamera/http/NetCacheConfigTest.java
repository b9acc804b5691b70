/*
 * Checks NetCacheConfig's static state with App as the application. initUrl builds every endpoint
 * from the base URL saved through PreferencesConfig, and initAnswerAddress moves only the talking
 * addresses. initNetConfigNew parses the park-list JSON of the login reply and selects the park
 * whose key matches the last saved one. It copies that park's name, city prefix and timeout into
 * the statics.
 */
package com.oblafen.wificamera.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblafen.wificamera.base.App;
import com.oblafen.wificamera.http.resp.LoginRespNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Addresses come from the server-address setting; log-in picks the park used last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NetCacheConfigTest {

    @Test
    public void urlsFollowTheServerAddressSetting() {
        PreferencesConfig.setBaseURL("http://127.0.0.1:8080/");
        NetCacheConfig.initUrl();
        assertEquals("http://127.0.0.1:8080/OpenGate", NetCacheConfig.OpenGate);
        assertTrue(NetCacheConfig.AnswerTalking.startsWith("http://127.0.0.1:8080/"));
        // replies are told apart with url.contains(...)
        assertFalse(NetCacheConfig.AnswerOpenGate.contains(NetCacheConfig.OpenGate));
        // Neither address in each pair may contain the other, or a reply for one would be taken
        // for the other.
        assertFalse(NetCacheConfig.OutCarNoCorrect.contains(NetCacheConfig.CarNoCorrect));
        assertFalse(NetCacheConfig.T30AnswerTalking.contains(NetCacheConfig.AnswerTalking));

        // Only the answer address moves; OpenGate keeps the base URL set above.
        NetCacheConfig.initAnswerAddress("http://127.0.0.2:9090");
        assertEquals("http://127.0.0.2:9090/AnswerTalking", NetCacheConfig.AnswerTalking);
        assertEquals("http://127.0.0.1:8080/OpenGate", NetCacheConfig.OpenGate);
    }

    @Test
    public void loginSelectsTheLastUsedPark() {
        PreferencesConfig.setLastParkKey("K2");
        LoginRespNew resp = new LoginRespNew();
        resp.setParklist("[{\"parkName\":\"一号\",\"parkKey\":\"K1\",\"cityShortName\":\"粤B\"},"
                + "{\"parkName\":\"二号\",\"parkKey\":\"K2\",\"cityShortName\":\"京A\",\"freeTimeout\":15}]");
        // The second park matches the saved key K2, so it is chosen although it is listed second,
        // and its freeTimeout of 15 becomes centerTimeOut.
        NetCacheConfig.initNetConfigNew(resp, "admin", "tok");
        assertEquals("tok", NetCacheConfig.token);
        assertEquals(2, NetCacheConfig.mParkBeans.length);
        assertEquals("K2", NetCacheConfig.parkingKey);
        assertEquals("二号", NetCacheConfig.parkingName);
        assertEquals("京A", NetCacheConfig.cityShortName);
        assertEquals(15, NetCacheConfig.centerTimeOut);
        assertTrue(NetCacheConfig.mParkBeans[1].isSelect());
        assertFalse(NetCacheConfig.mParkBeans[0].isSelect());
    }
}
