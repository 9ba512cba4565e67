/*
 * Holds one presentation call record: API name, error code, caller flag, and start and end times.
 * It converts the record to and from a JSONObject on top of BaseLogDTO. PresentationLogPusher keys
 * these by API name, splits them by error code, and averages endTime minus startTime into a cost
 * time.
 */
package com.huawei.hms.maps.foundation.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其它显示UI日志
 */
public class PresentationLogDTO extends BaseLogDTO {
    /**
     * Text fields start as null, and toJSonObject leaves them out when null or empty, so a ""
     * value reads back as null.
     */
    private String apiName;
    private String errorCode;
    private int callFrom;
    private long startTime;
    /**
     * buildLog takes endTime - startTime as the call's duration, so an endTime earlier than
     * startTime yields a negative duration.
     */
    private long endTime;

    public String getApiName() {
        return this.apiName;
    }

    public void setCallFrom(int callFrom) {
        this.callFrom = callFrom;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }
    
    /**
     * Keys are read only when present and not JSON null. callFrom is read last, so a JSONException
     * from an earlier key leaves it unchanged.
     */
    @Override
    public void fromJsonObject(JSONObject jsonObj) {
        super.fromJsonObject(jsonObj);
        try {
            if (!jsonObj.isNull("apiName")) {
                setApiName(jsonObj.getString("apiName"));
            }
            if (!jsonObj.isNull("errorCode")) {
                setErrorCode(jsonObj.getString("errorCode"));
            }
            if (!jsonObj.isNull("startTime")) {
                setStartTime(jsonObj.getLong("startTime"));
            }
            if (!jsonObj.isNull("endTime")) {
                setEndTime(jsonObj.getLong("endTime"));
            }
            if (!jsonObj.isNull("callFrom")) {
                setCallFrom(jsonObj.getInt("callFrom"));
            }
        } catch (JSONException e) {
            LogM.d("PresentationLogDTO", "fromJsonObject() json error");
        }
    }

    public long getEndTime() {
        return this.endTime;
    }
    
    public void setStartTime(long startTime) { this.startTime = startTime; }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
    
    public String getErrorCode() { return this.errorCode; }
    
    public long getStartTime() {
        return this.startTime;
    }

    /**
     * callFrom and both times are always written, even when zero.
     */
    @Override
    public JSONObject toJSonObject() {
        JSONObject jsonObject = super.toJSonObject();
        try {
            if (!TextUtils.isEmpty(this.apiName)) {
                jsonObject.put("apiName", this.apiName);
            }
            if (!TextUtils.isEmpty(this.errorCode)) {
                jsonObject.put("errorCode", this.errorCode);
            }
            jsonObject.put("callFrom", this.callFrom);
            jsonObject.put("startTime", this.startTime);
            jsonObject.put("endTime", this.endTime);
        } catch (JSONException e) {
            LogM.d("PresentationLogDTO", "toJSonObject() json error");
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "PresentationLogDTO{ apiName='" + apiName
                + "' callFrom='" + callFrom
                + "', errorCode='" + errorCode
                + "', startTime=" + startTime
                + ", endTime=" + endTime + "}";
    }
}
