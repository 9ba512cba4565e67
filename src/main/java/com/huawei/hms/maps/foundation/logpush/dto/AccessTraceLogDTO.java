/*
 * Holds one access-trace call record: request id, API name, error code, caller flag, and start and
 * end times. It converts the record to and from a JSONObject on top of BaseLogDTO's own fields.
 * toJSonObject and fromJsonObject each call the base class first and then handle this class's
 * keys, so base fields always travel with the record.
 */
package com.huawei.hms.maps.foundation.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTraceLogDTO extends BaseLogDTO {
    /**
     * Text fields start as "" rather than null, so toJSonObject skips them until a value is set,
     * and toString prints '' instead of null.
     */
    private String requestId = "";
    private String apiName = "";
    private String errorCode = "";
    private int callFrom;
    private long startTime;
    private long endTime;

    public String getRequestId() {
        return this.requestId;
    }

    public void setCallFrom(int callFrom) {
        this.callFrom = callFrom;
    }
    
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
    
    /**
     * Each key is read only when present and not JSON null, so absent keys leave the current
     * value. A value that cannot be converted, such as text under callFrom, throws JSONException;
     * parsing stops at that key, and fields read before it keep their new values.
     */
    @Override
    public void fromJsonObject(JSONObject jsonObj) {
        super.fromJsonObject(jsonObj);
        try {
            if (!jsonObj.isNull("requestId")) {
                setRequestId(jsonObj.getString("requestId"));
            }
            if (!jsonObj.isNull("apiName")) {
                setApiName(jsonObj.getString("apiName"));
            }
            if (!jsonObj.isNull("errorCode")) {
                setErrorCode(jsonObj.getString("errorCode"));
            }
            if (!jsonObj.isNull("callFrom")) {
                setCallFrom(jsonObj.getInt("callFrom"));
            }
            if (!jsonObj.isNull("startTime")) {
                setStartTime(jsonObj.getLong("startTime"));
            }
            if (!jsonObj.isNull("endTime")) {
                setEndTime(jsonObj.getLong("endTime"));
            }
        } catch (JSONException e) {
            LogM.d("AccessTraceLogDTO", "fromJsonObject() json error");
        }
    }

    public String getApiName() {
        return this.apiName;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    
    public void setApiName(String apiName) {
        this.apiName = apiName;
    }
    
    public String getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getCallFrom() {
        return this.callFrom;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    /**
     * The network part of the call's time, in slot extra_08, where the access trace aggregation
     * reads it.
     */
    public void setAccessCostTime(String accessCostTime) {
        setExtra(8, accessCostTime);
    }

    /**
     * Empty text fields are left out while the three numbers are always written, so a text field
     * saved as "" comes back as its "" default after fromJsonObject.
     */
    @Override
    public JSONObject toJSonObject() {
        JSONObject jsonObject = super.toJSonObject();
        try {
            if (!TextUtils.isEmpty(this.requestId)) {
                jsonObject.put("requestId", this.requestId);
            }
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
            LogM.d("AccessTraceLogDTO", "toJSonObject() json error");
        }
        return jsonObject;
    }

    /**
     * Shows only this class's six fields, none of BaseLogDTO's, so the value set through
     * setAccessCostTime does not appear.
     */
    @Override
    public String toString() {
        return "AccessTraceLogDTO{ requestId='" + requestId
                + "', apiName='" + apiName
                + "', errorCode='" + errorCode
                + "', callFrom='" + callFrom
                + "', startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
