package com.oblafen.Parking.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;

/**
 * The signature check stays in force: a build not signed with the maker's certificate fails it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignCheckTest {

    @Test
    public void buildNotSignedByTheMakerFailsTheCheck() {
        SignCheck check = new SignCheck(RuntimeEnvironment.getApplication(),
                "0E:41:9A:15:32:39:07:35:DC:8F:63:29:ED:1A:64:E8:54:CB:B4:5D");
        assertFalse(check.check());
    }
}
