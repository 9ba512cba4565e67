/*
 * Holds one internal business-flow record: request id, scenario, message, start and end times, and
 * a source. It converts the record to and from a JSONObject on top of BaseLogDTO. requestId and
 * scenario start as "" and are left out of JSON until set, while message starts as null.
 */
package com.huawei.hms.maps.foundation.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK内部业务流程日志
 */
public class BusinessRecordLogDTO extends BaseLogDTO {

    private String requestId = "";
    private String scenario = "";
    private String message;
    private long startTime;
    private long endTime;
    /**
     * Has only a getter and setter. It is not written by toJSonObject, read by fromJsonObject or
     * shown by toString, so it is lost on a JSON round trip.
     */
    private String source;

    public String getRequestId() {
        return this.requestId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Each key is applied only if present and not JSON null. A JSONException stops parsing there
     * and keeps the values read so far.
     */
    @Override
    public void fromJsonObject(JSONObject jsonObj) {
        super.fromJsonObject(jsonObj);
        try {
            if (!jsonObj.isNull("requestId")) {
                setRequestId(jsonObj.getString("requestId"));
            }
            if (!jsonObj.isNull("scenario")) {
                setScenario(jsonObj.getString("scenario"));
            }
            if (!jsonObj.isNull("message")) {
                setMessage(jsonObj.getString("message"));
            }
            if (!jsonObj.isNull("startTime")) {
                setStartTime(jsonObj.getLong("startTime"));
            }
            if (!jsonObj.isNull("endTime")) {
                setEndTime(jsonObj.getLong("endTime"));
            }
        } catch (JSONException e) {
            LogM.d("BusinessRecordLogDTO", "fromJsonObject() json error");
        }
    }

    public String getScenario() {
        return this.scenario;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Text fields are written only when non-empty, so a "" message is omitted and comes back as
     * null after a round trip. Both times are always written.
     */
    @Override
    public JSONObject toJSonObject() {
        JSONObject jsonObject = super.toJSonObject();
        try {
            if (!TextUtils.isEmpty(this.requestId)) {
                jsonObject.put("requestId", this.requestId);
            }
            if (!TextUtils.isEmpty(this.scenario)) {
                jsonObject.put("scenario", this.scenario);
            }
            if (!TextUtils.isEmpty(this.message)) {
                jsonObject.put("message", this.message);
            }
            jsonObject.put("startTime", this.startTime);
            jsonObject.put("endTime", this.endTime);
        } catch (JSONException e) {
            LogM.d("BusinessRecordLogDTO", "toJSonObject() json error");
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "BusinessRecordLogDTO{" + "requestId='" + requestId
                + "', scenario='" + scenario
                + "', message='" + message
                + "', startTime=" + startTime
                + ", endTime=" + endTime + "}";
    }
}
