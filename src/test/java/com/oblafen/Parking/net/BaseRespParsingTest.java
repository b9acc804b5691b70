package com.oblafen.Parking.net;

import com.google.gson.Gson;
import com.oblafen.Parking.net.reqMessage.BaseResp;
import com.oblafen.Parking.utils.ReflectionUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * OkGoHelper parses every reply as BaseResp and reads resultcode, msg and data by reflection;
 * the server may send resultcode as a number or a text.
 */
public class BaseRespParsingTest {

    @Test
    public void resultcodeMsgAndDataAreReadFromTheEnvelope() {
        Object res = new Gson().fromJson("{\"resultcode\":-1,\"msg\":\"请重新登录\",\"data\":\"abc%2B\"}", BaseResp.class);
        assertEquals("-1", ReflectionUtils.invokeMethod(res, "getResultcode"));
        assertEquals("请重新登录", ReflectionUtils.invokeMethod(res, "getMsg"));
        assertEquals("abc%2B", ReflectionUtils.invokeMethod(res, "getData"));
    }
}
