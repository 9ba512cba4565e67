/*
 * Turns user events into flat string maps and passes each straight to the base class logEvent,
 * with no grouping or local saving in this class. pushImmediately asks the base class to flush
 * what it holds. One lazily created instance serves both static entry points.
 */
package com.huawei.hms.maps.provider.logpush;

import com.huawei.hms.maps.foundation.logpush.AbstractLogPusher;
import com.huawei.hms.maps.provider.logpush.dto.UserEventLogDTO;
import com.huawei.hms.maps.utils.LogM;

import java.util.LinkedHashMap;

/**
 * 用户事件收集
 *
 */
public class UserEventLogPusher extends AbstractLogPusher {
    private static final String TAG = "UserEventLogPusher";

    private UserEventLogPusher() {
    }

    /**
     * Flushes the cached user events right away.
     */
    public static void pushImmediately() {
        LogM.d(TAG, "pushImmediately");
        getInstance().doPushImmediately();
    }

    /**
     * This static method only forwards to cacheEvent; the three-argument logEvent called there is
     * the base class method, not this one.
     */
    public static void logEvent(UserEventLogDTO log) {
        getInstance().cacheEvent(log);
    }

    /**
     * Returns the singleton.
     */
    private static UserEventLogPusher getInstance() {
        return UserEventLogPusherHolder.INSTANCE;
    }

    /**
     * Null DTO fields go into the map as null values; callTime becomes its decimal string, "0" if
     * never set.
     */
    private void cacheEvent(UserEventLogDTO userEvent) {
        LogM.d(TAG, "cache user event log : " + userEvent.toString());
        LinkedHashMap<String, String> eventMap = buildBaseParams(userEvent);
        eventMap.put("version", userEvent.getVersion());
        eventMap.put("service", userEvent.getService());
        eventMap.put("appid", userEvent.getAppid());
        eventMap.put("name", userEvent.getName());
        eventMap.put("type", userEvent.getType());
        eventMap.put("result", userEvent.getResult());
        eventMap.put("callTime", String.valueOf(userEvent.getCallTime()));
        logEvent(0, "hmsmap_userevent", eventMap);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }


    /**
     * Holder idiom: the JVM creates INSTANCE once, thread-safely, on first use of getInstance.
     */
    static class UserEventLogPusherHolder {
        private static final UserEventLogPusher INSTANCE = new UserEventLogPusher();
    }
}
