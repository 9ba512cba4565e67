package com.huawei.hms.maps.foundation.logpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.huawei.hms.maps.foundation.FoundationInitializer;
import com.huawei.hms.maps.foundation.cache.SdkConfigCache;
import com.huawei.hms.maps.foundation.logpush.dto.AccessTraceLogDTO;
import com.huawei.hms.maps.foundation.logpush.dto.AggregateAccessTraceLogDTO;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Access traces are kept in memory until the batch size is reached or the wait is over, then stored
 * aggregated per API name and error code, and sent (and removed) on a push.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccessTraceLogPusherTest {

    private static final String API = "MapTileService.getVmpTile";

    @Test
    public void tracesAreAggregatedAtTheBatchSizeOrAfterTheWait() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkConfigCache.setContext(app);
        FoundationInitializer.configure(4, 60_000);
        // a flush of anything cached before this test
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        SharedPreferences stored = app.createDeviceProtectedStorageContext()
            .getSharedPreferences("com.huawei.hmsmap.access_trace_logs", Context.MODE_PRIVATE);
        stored.edit().clear().commit();
        AccessTraceLogPusher pusher = newPusher();

        pusher.cacheLog(trace("r1", "0", 1000, 1010));
        pusher.cacheLog(trace("r2", "0", 1005, 1035));
        pusher.cacheLog(trace("r3", "2", 1020, 1025));
        assertTrue(stored.getAll().isEmpty());

        // the fourth trace reaches the batch size: the three before it are stored, it waits
        pusher.cacheLog(trace("r4", "0", 2000, 2004));
        Map<String, AggregateAccessTraceLogDTO> byCode = stored(stored);
        assertEquals(2, byCode.size());
        AggregateAccessTraceLogDTO ok = byCode.get("0");
        assertEquals("r1,r2", ok.getRequestId());
        assertEquals(API, ok.getApiName());
        assertEquals(2, ok.getCount());
        assertEquals(0, ok.getFailCount());
        assertEquals(20, ok.getCostTime());
        assertEquals(1000, ok.getStartTime());
        assertEquals(1035, ok.getEndTime());
        assertEquals("{\"0\":2}", ok.getResult());
        assertEquals("10,30", ok.getExt().getString("eachCostTimeList"));
        assertEquals("7,7", ok.getExt().getString("accessCostTime"));
        AggregateAccessTraceLogDTO failed = byCode.get("2");
        assertEquals(1, failed.getCount());
        assertEquals(1, failed.getFailCount());

        // the wait is over: the fourth is stored too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60_000));
        assertEquals(3, stored.getAll().size());

        pusher.doPushImmediately();
        assertTrue(stored.getAll().isEmpty());
    }

    /**
     * The library makes its one pusher at its first use, which an earlier map may have made in
     * another test's app: this one is made as the library makes it, in this test's app.
     */
    private static AccessTraceLogPusher newPusher() throws Exception {
        Constructor<AccessTraceLogPusher> constructor = AccessTraceLogPusher.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static AccessTraceLogDTO trace(String requestId, String errorCode, long start, long end) {
        AccessTraceLogDTO trace = new AccessTraceLogDTO();
        trace.setApiName(API);
        trace.setRequestId(requestId);
        trace.setErrorCode(errorCode);
        trace.setStartTime(start);
        trace.setEndTime(end);
        trace.setAccessCostTime("7");
        return trace;
    }

    private static Map<String, AggregateAccessTraceLogDTO> stored(SharedPreferences stored) throws Exception {
        Map<String, AggregateAccessTraceLogDTO> byCode = new HashMap<>();
        for (Object json : stored.getAll().values()) {
            AggregateAccessTraceLogDTO log = new AggregateAccessTraceLogDTO();
            log.fromJsonObject(new JSONObject((String) json));
            byCode.put(log.getErrorCode(), log);
        }
        return byCode;
    }
}
