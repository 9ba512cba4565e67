/*
 * Holds one summary of CDN access traces: the shared CDN fields, one error code, the counts, the
 * overall time span and the average duration. CdnAccessLogPusher fills it in buildAggregate, saves
 * it and later reads it back, so toJSonObject and fromJsonObject must use the same key names. Each
 * CDN setter also copies its value into one of four numbered extra slots of the base class, and
 * fromJsonObject goes through those setters, so a restored summary fills the same slots as a
 * freshly built one.
 */
package com.huawei.hms.maps.provider.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.logpush.dto.BaseLogDTO;
import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合的访问日志
 *
 */
public class AggregateCdnAccessTraceLogDTO extends BaseLogDTO {

    // 访问标记
    private String requestId = "";

    // 表示参与聚合的数量
    private int count;

    // 表示原始所有的数量 原始的结果个数，包含异常、失败等
    private int allCount;

    // 表示失败的数量 异常、失败、超时
    private int failCount;

    // 表示异常码 就是现在的相同聚合的 errorcode
    private String errorCode;

    // 异常码的统计情况
    private String result;

    // 0=调用方是华为机器，1=调用方是非华为机器
    private int callFrom;

    // 表示本次开始时间
    private long startTime;

    // 表示本次结束时间
    private long endTime;

    // 表示本次的平均花费时间
    private int costTime;

    // 表示cdn所在的供应商
    private String cdnFacilitator;

    // 表示请求的域名
    private String cdnDomain;

    // 表示cdn的IP
    private String cdnIp;

    // 表示cdn 是否命中缓存
    private String cdnHitCache;

    /**
     * Defaults to ""; when built by CdnAccessLogPusher it holds the comma-joined request ids of
     * the grouped traces.
     */
    public String getRequestId() {
        return requestId;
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
     * Only keys that are present and not JSON null are applied; others keep their current values,
     * so a missing requestId stays "" and missing counts stay 0. A value of the wrong type throws
     * JSONException, which ends the remaining reads and is only logged, leaving the fields read so
     * far in place.
     */
    @Override
    public void fromJsonObject(JSONObject obj) {
        // Base fields are restored before this class's fields.
        super.fromJsonObject(obj);
        try {
            if (!obj.isNull("requestId")) {
                setRequestId(obj.getString("requestId"));
            }

            if (!obj.isNull("cdnFacilitator")) {
                setCdnFacilitator(obj.getString("cdnFacilitator"));
            }

            if (!obj.isNull("cdnDomain")) {
                setCdnDomain(obj.getString("cdnDomain"));
            }

            if (!obj.isNull("cdnIp")) {
                setCdnIp(obj.getString("cdnIp"));
            }

            if (!obj.isNull("cdnHitCache")) {
                setCdnHitCache(obj.getString("cdnHitCache"));
            }

            if (!obj.isNull("errorCode")) {
                setErrorCode(obj.getString("errorCode"));
            }

            if (!obj.isNull("result")) {
                setResult(obj.getString("result"));
            }

            if (!obj.isNull("callFrom")) {
                setCallFrom(obj.getInt("callFrom"));
            }

            if (!obj.isNull("startTime")) {
                setStartTime(obj.getLong("startTime"));
            }

            if (!obj.isNull("endTime")) {
                setEndTime(obj.getLong("endTime"));
            }

            if (!obj.isNull("costTime")) {
                setCostTime(obj.getInt("costTime"));
            }

            if (!obj.isNull("count")) {
                setCount(obj.getInt("count"));
            }

            if (!obj.isNull("allCount")) {
                setAllCount(obj.getInt("allCount"));
            }

            if (!obj.isNull("failCount")) {
                setFailCount(obj.getInt("failCount"));
            }
        } catch (JSONException e) {
            LogM.d("AggregateAccessTraceLogDTO", "fromJsonObject() json error");
        }
    }

    public int getCount() {
        return count;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setCdnFacilitator(String cdnFacilitator) {
        this.cdnFacilitator = cdnFacilitator;
        // Also stored in the base class's first extra slot, so the field and that slot always
        // change together.
        putFirstExtra("cdnFacilitator", cdnFacilitator);
    }

    public int getFailCount() {
        return failCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setCdnDomain(String cdnDomain) {
        this.cdnDomain = cdnDomain;
        // Mirrored into the second extra slot, the same way as cdnFacilitator.
        putSecondExtra("cdnDomain", cdnDomain);
    }

    public int getAllCount() {
        return allCount;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public void setCdnIp(String cdnIp) {
        this.cdnIp = cdnIp;
        // Mirrored into the third extra slot.
        putThirdExtra("cdnIp", cdnIp);
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCallFrom(int callFrom) {
        this.callFrom = callFrom;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Text fields are written only when non-empty, so an empty requestId is left out and reads
     * back as its "" default.
     */
    @Override
    public JSONObject toJSonObject() {
        JSONObject jsonObject = super.toJSonObject();
        try {
            if (!TextUtils.isEmpty(requestId)) {
                jsonObject.put("requestId", requestId);
            }

            if (!TextUtils.isEmpty(cdnFacilitator)) {
                jsonObject.put("cdnFacilitator", cdnFacilitator);
            }

            if (!TextUtils.isEmpty(cdnDomain)) {
                jsonObject.put("cdnDomain", cdnDomain);
            }

            if (!TextUtils.isEmpty(cdnIp)) {
                jsonObject.put("cdnIp", cdnIp);
            }

            if (!TextUtils.isEmpty(cdnHitCache)) {
                jsonObject.put("cdnHitCache", cdnHitCache);
            }

            if (!TextUtils.isEmpty(result)) {
                jsonObject.put("result", result);
            }

            // Numeric fields are always written, zeros included, so a round trip keeps them
            // exactly.
            jsonObject.put("callFrom", callFrom);
            // org.json removes a key that is put with a null value, so a null errorCode leaves no
            // key and fromJsonObject then leaves errorCode unset.
            jsonObject.put("errorCode", errorCode);
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("costTime", costTime);
            jsonObject.put("count", count);
            jsonObject.put("allCount", allCount);
            jsonObject.put("failCount", failCount);
        } catch (JSONException e) {
            LogM.d("AggregateAccessTraceLogDTO", "toJSonObject() json error");
        }
        return jsonObject;
    }

    public String getResult() {
        return result;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getCallFrom() {
        return callFrom;
    }

    public void setCdnHitCache(String cdnHitCache) {
        this.cdnHitCache = cdnHitCache;
        // Mirrored into the fourth extra slot.
        putFourthExtra("cdnHitCache", cdnHitCache);
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * The CDN fields and costTime are not part of this text, so log lines show only counts, code,
     * result and times.
     */
    @Override
    public String toString() {
        return "AggregateAccessTraceLogDTO{ requestId='" + requestId + '\''
                + ", count='" + count + '\''
                + ", allCount='" + allCount + '\''
                + ", failCount='" + failCount + '\''
                + ", errorCode='" + errorCode + '\''
                + ", result='" + result + '\''
                + ", callFrom='" + callFrom + '\''
                + ", startTime=" + startTime + '\''
                + ", endTime=" + endTime + '\'' + '}';
    }
}
