/*
 * Carries one user event, with version, service, app id, event name, type, result and call time,
 * and converts it to and from JSON on top of the base log fields. UserEventLogPusher reads its
 * getters to build the reported event map.
 */
package com.huawei.hms.maps.provider.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.logpush.dto.BaseLogDTO;
import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEventLogDTO extends BaseLogDTO {
    /**
     * Defaults to "", which toJSonObject treats as absent, so an unset version is not written and
     * reads back as "".
     */
    private String version = "";

    /**
     * Same default and round-trip behaviour as version.
     */
    private String service = "";

    /**
     *  appId
     */
    private String appid;

    /**
     *  事件id
     */
    private String name;

    /**
     *  类型
     */
    private String type;

    /**
     *  结果
     */
    private String result;

    /**
     *  时间
     */
    private long callTime;

    public String getVersion() {
        return version;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Keys that are missing or JSON null leave the current value, so version and service keep ""
     * and callTime keeps 0. A wrong-typed value, such as a non-numeric callTime, throws
     * JSONException, ends the remaining reads and is only logged.
     */
    @Override
    public void fromJsonObject(JSONObject obj) {
        super.fromJsonObject(obj);
        try {
            if (!obj.isNull("version")) {
                setVersion(obj.getString("version"));
            }

            if (!obj.isNull("service")) {
                setService(obj.getString("service"));
            }

            if (!obj.isNull("appid")) {
                setAppid(obj.getString("appid"));
            }

            if (!obj.isNull("name")) {
                setName(obj.getString("name"));
            }

            if (!obj.isNull("type")) {
                setType(obj.getString("type"));
            }

            if (!obj.isNull("result")) {
                setResult(obj.getString("result"));
            }

            // callTime is read last, so an error on any earlier key leaves it unchanged.
            if (!obj.isNull("callTime")) {
                setCallTime(obj.getLong("callTime"));
            }
        } catch (JSONException e) {
            LogM.d("UserEventLogDTO", "fromJsonObject() json error");
        }
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public JSONObject toJSonObject() {
        // Like the other DTOs, this extends the base JSON, so the base fields are written as well.
        JSONObject jsonObject = super.toJSonObject();
        try {
            // Null or empty strings are skipped, so those keys are absent from the JSON rather
            // than written empty.
            if (!TextUtils.isEmpty(version)) {
                jsonObject.put("version", version);
            }

            if (!TextUtils.isEmpty(service)) {
                jsonObject.put("service", service);
            }

            if (!TextUtils.isEmpty(appid)) {
                jsonObject.put("appid", appid);
            }

            if (!TextUtils.isEmpty(name)) {
                jsonObject.put("name", name);
            }

            if (!TextUtils.isEmpty(type)) {
                jsonObject.put("type", type);
            }

            if (!TextUtils.isEmpty(result)) {
                jsonObject.put("result", result);
            }

            // callTime is always written, 0 when it was never set.
            jsonObject.put("callTime", callTime);
        } catch (JSONException e) {
            LogM.d("UserEventLogDTO", "toJSonObject() json error");
        }
        return jsonObject;
    }

    public String getResult() {
        return result;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Every field of this class appears, with null strings shown as "null"; base fields are not
     * included.
     */
    @Override
    public String toString() {
        return "UserEventLogDTO{"
                + "version='" + version + '\''
                + ", service='" + service + '\''
                + ", appid='" + appid + '\''
                + ", name='" + name + '\''
                + ", type='" + type + '\''
                + ", result='" + result + '\''
                + ", callTime=" + callTime + '}';
    }
}
