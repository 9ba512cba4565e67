/*
 * Turns each ErrorLogInfo straight into a map_errorlog_report OPS event, with no aggregation or
 * storage. The event carries the base params plus scenario, message, current time and
 * device-origin flag, and when a throwable is present, its stack traces capped at 10240 bytes.
 */
package com.huawei.hms.maps.foundation.logpush;

import com.huawei.hms.maps.foundation.logpush.dto.ErrorLogInfo;
import com.huawei.hms.maps.foundation.utils.DeviceOriginUtil;
import com.huawei.hms.maps.utils.LogM;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * 错误信息记录及上报器。
 * 所有记录上报的错误日志都可以通过此上报器上报。
 */
public class ErrorTraceLogPusher extends AbstractLogPusher {
    /**
     * Holder idiom: the singleton and its analytics initialization are created on the first
     * cacheErrorLog call.
     */
    static class InstanceHolder {
        private static final ErrorTraceLogPusher INSTANCE = new ErrorTraceLogPusher();
    }

    private static ErrorTraceLogPusher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ErrorTraceLogPusher() {
        super();
    }

    /**
     * 缓存错误日志。
     *
     * @param errorLog 错误日志
     */
    public static void cacheErrorLog(ErrorLogInfo errorLog) {
        getInstance().saveErrorLog(errorLog);
    }

    private void saveErrorLog(ErrorLogInfo errorLog) {
        // The error and its throwable go to LogM before the event is built.
        LogM.e(getLogTag(), "cache error trace log : " + errorLog.toString(), errorLog.getThrowable(), false);
        LinkedHashMap<String, String> valueMap = buildBaseParams(errorLog);
        valueMap.put("scenario", errorLog.getScenario());
        valueMap.put("message", errorLog.getMessage());
        valueMap.put("logTime", String.valueOf(System.currentTimeMillis()));
        valueMap.put("callFrom", String.valueOf(DeviceOriginUtil.isHuaweiPhone() ? 0 : 1));
        if (errorLog.getThrowable() != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter writer = new PrintWriter(stringWriter);
            errorLog.getThrowable().printStackTrace(writer);
            Throwable t = errorLog.getThrowable();
            // After the top-level trace, each cause in the chain prints its own trace in turn.
            while ((t = t.getCause()) != null) {
                t.printStackTrace(writer);
            }
            String logText = stringWriter.toString();
            byte[] logByteArray = logText.getBytes(Charset.defaultCharset());
            int logLength = logByteArray.length;
            LogM.d(getLogTag(), "logLength is " + logLength);
            // The limit counts bytes, not characters: a 12000-byte text keeps its first 10240
            // bytes, and text at or under the limit is sent unchanged.
            if (logLength > 10240) {
                byte[] truncatedBytes = Arrays.copyOfRange(logByteArray, 0, 10240);
                String truncatedStack = new String(truncatedBytes, StandardCharsets.UTF_8);
                valueMap.put("errorStack", truncatedStack);
            } else {
                valueMap.put("errorStack", logText);
            }
        }
        // className repeats scenario, and methodName repeats errorStack, which is null when there
        // is no throwable.
        valueMap.put("className", errorLog.getScenario());
        valueMap.put("methodName", valueMap.get("errorStack"));
        logOpsEvent("map_errorlog_report", valueMap);
    }

    @Override
    protected String getLogTag() {
        return "ErrorTraceLogPusher";
    }
}
