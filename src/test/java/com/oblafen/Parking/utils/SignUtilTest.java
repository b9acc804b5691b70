package com.oblafen.Parking.utils;

import com.oblafen.Parking.net.reqMessage.GetInParkListReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Sign of the old signed API: fields of the request that hold a value, empty texts left out,
 * "key=value&" in key order, then the secret; MD5 in upper case.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {

    @Test
    public void signCoversSetFieldsInKeyOrderFollowedByTheSecret() {
        GetInParkListReq req = new GetInParkListReq();
        req.setToken("t1");
        req.setRand("r1");
        req.setCarNo("");
        req.setPageIndex(1);
        req.setPageSize(20);
        // MD5("pageIndex=1&pageSize=20&rand=r1&token=t1&SECRET")
        assertEquals("6C2AEBBD9AE4D537EF1091E810B8E065", SignUtil.getSign(MapUtils.getValue(req), "SECRET"));
    }
}
