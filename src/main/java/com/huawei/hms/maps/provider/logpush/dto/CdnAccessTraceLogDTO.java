/*
 * Adds the four CDN fields, provider, IP, domain and cache-hit flag, to a single access trace and
 * reads and writes them as JSON next to the base trace fields. These four values are the ones
 * CdnAccessLogPusher joins into its aggregation key and copies into each summary.
 */
package com.huawei.hms.maps.provider.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.logpush.dto.AccessTraceLogDTO;
import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cdn 日志
 *
 */
public class CdnAccessTraceLogDTO extends AccessTraceLogDTO {
    // 表示cdn所在的供应商
    private String cdnFacilitator;

    // 表示接入的IP
    private String cdnIp;

    // 接入的域名
    private String cdnDomain;

    // 是否命中缓存
    private String cdnHitCache;

    @Override
    public void fromJsonObject(JSONObject obj) {
        // Base fields are read first; a JSONException from a wrong-typed CDN value stops the
        // remaining CDN reads and is only logged.
        super.fromJsonObject(obj);
        try {
            // A key that is absent or JSON null leaves its field as it was.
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
        } catch (JSONException e) {
            LogM.d("CdnAccessTraceLogDTO", "fromJsonObject() json error");
        }
    }


    /**
     * Unlike the summary DTO's setters, these setters only store the value and touch no base extra
     * slot.
     */
    public void setCdnHitCache(String cdnHitCache) {
        this.cdnHitCache = cdnHitCache;
    }

    @Override
    public JSONObject toJSonObject() {
        // The base class's fields are serialized first, then the four CDN fields are added.
        JSONObject jsonObject = super.toJSonObject();
        try {
            // Null or empty values are left out of the JSON, so after a round trip they read back
            // as null.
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
        } catch (JSONException e) {
            LogM.d("CdnAccessTraceLogDTO", "toJSonObject() json error");
        }
        return jsonObject;
    }

    public String getCdnHitCache() {
        return cdnHitCache;
    }

    public String getCdnFacilitator() {
        return cdnFacilitator;
    }

    public String getCdnIp() {
        return cdnIp;
    }

    public String getCdnDomain() {
        return cdnDomain;
    }

    public void setCdnFacilitator(String cdnFacilitator) {
        this.cdnFacilitator = cdnFacilitator;
    }

    public void setCdnIp(String cdnIp) {
        this.cdnIp = cdnIp;
    }

    public void setCdnDomain(String cdnDomain) {
        this.cdnDomain = cdnDomain;
    }

    /**
     * The CDN part is appended after the base text, so one log line shows base and CDN fields
     * together.
     */
    @Override
    public String toString() {
        return super.toString() + " CdnAccessTraceLogDTO{ cdnDomain='"
                + cdnDomain + '\''
                + " cdnFacilitator='"
                + cdnFacilitator + '\''
                + " cdnIp='"
                + cdnIp + '\''
                + " cdnHitCache='"
                + cdnHitCache + '\''
                + '}';
    }
}
