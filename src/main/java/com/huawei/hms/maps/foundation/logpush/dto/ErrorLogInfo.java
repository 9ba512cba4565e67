package com.huawei.hms.maps.foundation.logpush.dto;

/**
 * One error for the error report: its scenario (the event type, reported as "scenario" and
 * "className"), message, cause and further named values (ext).
 */
public class ErrorLogInfo extends BaseLogDTO {

    private String message;

    private Throwable throwable;

    public String getScenario() {
        // The scenario has no field of its own. It is the base class's event type, so changing one
        // changes the other.
        return getEventType();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    /**
     * Kept in ext under "detail".
     */
    public void setDetail(String detail) {
        putExtra("detail", detail);
    }

    @Override
    public String toString() {
        // The throwable is not printed. The detail appears inside ext.
        return "ErrorLogInfo{ scenario='" + getEventType() + "', message='" + message + "', ext=" + getExt() + "}";
    }
}
