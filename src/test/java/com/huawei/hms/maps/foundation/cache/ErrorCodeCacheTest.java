package com.huawei.hms.maps.foundation.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.huawei.hms.maps.foundation.FoundationInitializer;
import com.huawei.hms.maps.foundation.consts.AuthStatusCodes;
import com.huawei.hms.maps.foundation.consts.ResultCodes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * How a response's return code becomes a result: the server's codes (ResultCodes, registered when the
 * foundation loads), the library's own statuses, and codes nobody registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorCodeCacheTest {

    @Before
    public void setUp() throws ClassNotFoundException {
        Class.forName(FoundationInitializer.class.getName());
        AuthStatusCodes.init();
    }

    @Test
    public void serverCodesMapToTheirResults() {
        assertEquals(ResultCodes.success, ErrorCodeCache.getErrorCode("0"));
        assertEquals("010019:REQUEST_DENIED", ErrorCodeCache.getErrorCode("010019").toString());
        assertNotEquals(ResultCodes.requestDeniedAuth, ErrorCodeCache.getErrorCode("010020"));
        assertEquals(ResultCodes.tagLayerSourceExist, ErrorCodeCache.getErrorCode("304"));
        // a six-digit code that lost its leading zero
        assertEquals(ResultCodes.businessVerificationFailed, ErrorCodeCache.getErrorCode("10010"));
    }

    @Test
    public void unknownCodesGetANewResult() {
        assertEquals("012345:Unknown Code - 012345", ErrorCodeCache.getErrorCode("12345").toString());
        assertEquals("999:Unknown Code - 999", ErrorCodeCache.getErrorCode("999").toString());
        assertEquals("null:Unknown Code - null", ErrorCodeCache.getErrorCode(null).toString());
    }

    @Test
    public void ownStatusesComeBackFromTheirCodes() {
        // a failed call answers with the status's code; the licence check retries on these two
        assertEquals(AuthStatusCodes.NETWORK_ERROR, ErrorCodeCache.getErrorCode(ErrorCodeCache.getNetworkErrorCode().getCode()));
        assertEquals(AuthStatusCodes.INTERNAL_ERROR, ErrorCodeCache.getErrorCode(ErrorCodeCache.getInternalErrorCode().getCode()));
        assertEquals(AuthStatusCodes.IGNORED_ERROR, ErrorCodeCache.getTimeoutCode());
        assertEquals(AuthStatusCodes.REQUEST_ERROR, ErrorCodeCache.getRequestErrorCode());
    }
}
