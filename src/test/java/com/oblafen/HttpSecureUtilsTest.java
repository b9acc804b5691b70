package com.oblafen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The call envelope's sign: every parameter (with usersno, timestamp and an empty data) as
 * "name=value&" in name order, then "key=" and the device number; MD5 in lower case.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpSecureUtilsTest {

    @Test
    public void signCoversSortedParamsAndTheDeviceNumber() throws Exception {
        JSONObject body = new JSONObject("{\"eventno\":\"E1\"}");
        JSONObject signed = new JSONObject(HttpSecureUtils.encryptData("dev9", body));
        String content = "data=&eventno=E1&timestamp=" + signed.getString("timestamp") + "&usersno=dev9&key=dev9";
        assertEquals(Md5Util.MD5Encode(content, "utf-8"), signed.getString("sign"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.MD5Encode("abc", "utf-8"));
    }
}
