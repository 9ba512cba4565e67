/*
 * Carries one presentation summary: API name, error code, counts, average cost time, caller flag,
 * result text, and the span from first start to last end. It converts the summary to and from a
 * JSONObject on top of BaseLogDTO. PresentationLogPusher.buildLog fills one summary per API name
 * and error code and saves it. doPushImmediately later reads it back to build an ops event.
 */
package com.huawei.hms.maps.foundation.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Present 日志
 */
public class AggregatePresentationLogDTO extends BaseLogDTO {
    private String apiName;
    /**
     * buildLog fills this with the size of the group, and allCount gets the same number.
     */
    private int count;

    private int allCount;
    /**
     * buildLog sets this to 0 or to count, since all calls in one summary share a single error
     * code.
     */
    private int failCount;
    private String errorCode;
    /**
     * buildLog sets 1 when DeviceOriginUtil.isHuaweiPhone() returns false, otherwise 0.
     */
    private int callFrom;
    /**
     * JSON text from buildLog's resultJson.toString(); it is stored and sent as a string, not as a
     * nested object.
     */
    private String result;
    private long startTime;
    private long endTime;
    /**
     * Integer average duration per call; for example, 65 for calls lasting 50 and 80.
     */
    private int costTime;

    public String getApiName() {
        return this.apiName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    /**
     * Reads the base fields first, then each key that is present and not JSON null. A
     * JSONException from an unconvertible value stops parsing at that key, so later keys keep
     * their prior values, including callFrom, which is read last.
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
            if (!jsonObj.isNull("callFrom")) {
                setCallFrom(jsonObj.getInt("callFrom"));
            }
        } catch (JSONException e) {
            LogM.d("AggregatePresentationLogDTO", "fromJsonObject() json error");
        }
    }

    public int getCount() {
        return this.count;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
    
    public int getAllCount() {
        return this.allCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public void setResult(String result) {
        this.result = result;
    }
    
    public int getFailCount() {
        return this.failCount;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public int getCostTime() {
        return this.costTime;
    }
    
    public void setCallFrom(int callFrom) {
        this.callFrom = callFrom;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    /**
     * apiName and result are left out when empty. errorCode is written without a check, and a null
     * errorCode drops the key because JSONObject.put removes keys with null values. All numeric
     * fields are always written.
     */
    @Override
    public JSONObject toJSonObject() {
        JSONObject jsonObject = super.toJSonObject();
        try {
            if (!TextUtils.isEmpty(this.apiName)) {
                jsonObject.put("apiName", this.apiName);
            }
            if (!TextUtils.isEmpty(this.result)) {
                jsonObject.put("result", this.result);
            }
            jsonObject.put("errorCode", this.errorCode);
            jsonObject.put("startTime", this.startTime);
            jsonObject.put("endTime", this.endTime);
            jsonObject.put("costTime", this.costTime);
            jsonObject.put("count", this.count);
            jsonObject.put("allCount", this.allCount);
            jsonObject.put("failCount", this.failCount);
            jsonObject.put("callFrom", this.callFrom);
        } catch (JSONException e) {
            LogM.d("AggregatePresentationLogDTO", "toJSonObject() json error");
        }
        return jsonObject;
    }

    public String getResult() {
        return this.result;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public int getCallFrom() {
        return this.callFrom;
    }

    /**
     * Leaves out costTime and every BaseLogDTO field.
     */
    @Override
    public String toString() {
        return "AggregatePresentationLogDTO{ apiName='" + apiName
                + "', count='" + count
                + "', allCount='" + allCount
                + "', failCount='" + failCount
                + "', errorCode='" + errorCode
                + "', callFrom='" + callFrom
                + "', result='" + result
                + "', startTime=" + startTime
                + ", endTime=" + endTime + "}";
    }

}
