/*
 * Holds a summary of access-trace calls: request id, API name, caller flag, error code, count,
 * cost time and a start-to-end span. It converts the summary to and from a JSONObject after
 * BaseLogDTO's own fields. Three deprecated fields, allCount, failCount and result, are still
 * parsed by fromJsonObject and written by toJSonObject, so stored JSON keeps their keys. Unlike
 * AccessTraceLogDTO, the text fields have no initial value and start as null.
 */
package com.huawei.hms.maps.foundation.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

public class AggregateAccessTraceLogDTO extends BaseLogDTO {
    private String requestId;
    private String apiName;
    private int callFrom;
    private String errorCode;
    private int count;
    /**
     * Held as int and read with getInt, whereas startTime and endTime are long.
     */
    private int costTime;
    private long startTime;
    private long endTime;

    @Deprecated
    private int allCount;
    @Deprecated
    private int failCount;
    @Deprecated
    private String result;

    public String getRequestId() {
        return this.requestId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
    
    /**
     * Parses the base fields first, then each key that is present and not JSON null, in the order
     * shown. A value that cannot be converted, such as text under count, throws JSONException;
     * parsing ends there and later fields keep their prior values. Missing keys leave whatever the
     * object already held.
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
            if (!jsonObj.isNull("callFrom")) {
                setCallFrom(jsonObj.getInt("callFrom"));
            }
            if (!jsonObj.isNull("errorCode")) {
                setErrorCode(jsonObj.getString("errorCode"));
            }
            if (!jsonObj.isNull("result")) {
                setResult(jsonObj.getString("result"));
            }
            if (!jsonObj.isNull("startTime")) {
                setStartTime(jsonObj.getLong("startTime"));
            }
            if (!jsonObj.isNull("endTime")) {
                setEndTime(jsonObj.getLong("endTime"));
            }
            if (!jsonObj.isNull("costTime")) {
                setCostTime(jsonObj.getInt("costTime"));
            }
            if (!jsonObj.isNull("count")) {
                setCount(jsonObj.getInt("count"));
            }
            if (!jsonObj.isNull("allCount")) {
                setAllCount(jsonObj.getInt("allCount"));
            }
            if (!jsonObj.isNull("failCount")) {
                setFailCount(jsonObj.getInt("failCount"));
            }
        } catch (JSONException e) {
            LogM.d("AggregateAccessTraceLogDTO", "fromJsonObject() json error");
        }
    }

    public String getApiName() {
        return this.apiName;
    }

    @Deprecated
    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }
    
    public int getCount() {
        return this.count;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Deprecated
    public int getAllCount() {
        return this.allCount;
    }

    @Deprecated
    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    @Deprecated
    public void setResult(String result) {
        this.result = result;
    }

    @Deprecated
    public int getFailCount() {
        return this.failCount;
    }

    public void setCallFrom(int callFrom) {
        this.callFrom = callFrom;
    }

    public int getCostTime() {
        return this.costTime;
    }

    /**
     * requestId, apiName and result are written only when non-empty; every other field is always
     * written.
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
            if (!TextUtils.isEmpty(this.result)) {
                jsonObject.put("result", this.result);
            }
            // Written without an empty check. An empty string is stored as "", while a null
            // errorCode leaves the key out, because JSONObject.put removes a key whose value is
            // null.
            jsonObject.put("errorCode", this.errorCode);
            jsonObject.put("callFrom", this.callFrom);
            jsonObject.put("startTime", this.startTime);
            jsonObject.put("endTime", this.endTime);
            jsonObject.put("costTime", this.costTime);
            jsonObject.put("count", this.count);

            // The deprecated counters are written even when zero, so every serialized record
            // carries allCount and failCount keys.
            jsonObject.put("allCount", this.allCount);
            jsonObject.put("failCount", this.failCount);
        } catch (JSONException e) {
            LogM.d("AggregateAccessTraceLogDTO", "toJSonObject() json error");
        }
        return jsonObject;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    @Deprecated
    public String getResult() {
        return this.result;
    }

    public int getCallFrom() {
        return this.callFrom;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    /**
     * Leaves out costTime and every BaseLogDTO field.
     */
    @Override
    public String toString() {
        return "AggregateAccessTraceLogDTO{ requestId='" + requestId
                + "', apiName='" + apiName
                + "', callFrom='" + callFrom
                + "', count='" + count
                + "', allCount='" + allCount
                + "', failCount='" + failCount
                + "', errorCode='" + errorCode
                + "', result='" + result
                + "', startTime=" + startTime
                + ", endTime=" + endTime + "}";
    }
}
