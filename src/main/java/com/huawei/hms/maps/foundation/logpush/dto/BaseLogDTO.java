package com.huawei.hms.maps.foundation.logpush.dto;

import com.huawei.hms.maps.utils.LogM;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields every log report carries beside its own: its event type, "ext" (a JSON object of named
 * values) and the ten numbered slots extra_01 to extra_10. A numbered slot filled through
 * putFirstExtra and the like holds a one-key JSON object, so its value keeps its name.
 */
public class BaseLogDTO {

    private String eventType;

    private JSONObject ext;

    /**
     * Slot n is kept at index n - 1.
     */
    private final String[] extras = new String[10];

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * null until a value is put.
     */
    public JSONObject getExt() {
        return ext;
    }

    public void putExtra(String key, String value) {
        try {
            if (ext == null) {
                ext = new JSONObject();
            }
            // A repeated key replaces the earlier value. In org.json a null value removes the key.
            ext.put(key, value);
        } catch (JSONException e) {
            LogM.d("BaseLogDTO", "putExtra() json error");
        }
    }

    /**
     * Fills slot extra_01 to extra_10 (number 1 to 10) with the value as it is.
     */
    protected void setExtra(int number, String value) {
        // A number outside 1 to 10 throws ArrayIndexOutOfBoundsException.
        extras[number - 1] = value;
    }

    private void putNamedExtra(int number, String key, String value) {
        JSONObject named = new JSONObject();
        try {
            named.put(key, value);
        } catch (JSONException e) {
            LogM.d("BaseLogDTO", "putNamedExtra() json error");
        }
        // The slot is overwritten even when put failed. For example, putFirstExtra("k", "v") gives
        // extra_01 = {"k":"v"}, while a null key or value gives "{}".
        setExtra(number, named.toString());
    }

    public void putFirstExtra(String key, String value) {
        putNamedExtra(1, key, value);
    }

    public void putSecondExtra(String key, String value) {
        putNamedExtra(2, key, value);
    }

    public void putThirdExtra(String key, String value) {
        putNamedExtra(3, key, value);
    }

    public void putFourthExtra(String key, String value) {
        putNamedExtra(4, key, value);
    }

    public void putFifthExtra(String key, String value) {
        putNamedExtra(5, key, value);
    }

    public void putSixthExtra(String key, String value) {
        putNamedExtra(6, key, value);
    }

    public String getExtra01() {
        return extras[0];
    }

    public String getExtra02() {
        return extras[1];
    }

    public String getExtra03() {
        return extras[2];
    }

    public String getExtra04() {
        return extras[3];
    }

    public String getExtra05() {
        return extras[4];
    }

    public String getExtra06() {
        return extras[5];
    }

    public String getExtra07() {
        return extras[6];
    }

    public String getExtra08() {
        return extras[7];
    }

    public String getExtra09() {
        return extras[8];
    }

    public String getExtra10() {
        return extras[9];
    }

    /**
     * Reads what toJSonObject wrote; absent keys keep the current values.
     */
    public void fromJsonObject(JSONObject jsonObj) {
        // isNull is true both for a missing key and for JSON null, so neither overwrites the
        // field.
        if (!jsonObj.isNull("eventType")) {
            eventType = jsonObj.optString("eventType");
        }
        // Only a JSON object replaces ext. A missing or non-object value keeps the current one.
        if (jsonObj.optJSONObject("ext") != null) {
            ext = jsonObj.optJSONObject("ext");
        }
        for (int i = 0; i < extras.length; i++) {
            // i = 0 gives "extra_01". Locale.ROOT keeps the digits ASCII whatever the device
            // locale.
            String key = String.format(Locale.ROOT, "extra_%02d", i + 1);
            if (!jsonObj.isNull(key)) {
                extras[i] = jsonObj.optString(key);
            }
        }
    }

    /**
     * The fields that are set, under "eventType", "ext" and "extra_01" to "extra_10".
     */
    public JSONObject toJSonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops a key put with null, so unset fields are left out, and fromJsonObject
            // treats them as absent.
            jsonObject.put("eventType", eventType);
            jsonObject.put("ext", ext);
            for (int i = 0; i < extras.length; i++) {
                jsonObject.put(String.format(Locale.ROOT, "extra_%02d", i + 1), extras[i]);
            }
        } catch (JSONException e) {
            // The object is returned as far as it was filled before the error.
            LogM.d("BaseLogDTO", "toJSonObject() json error");
        }
        return jsonObject;
    }
}
