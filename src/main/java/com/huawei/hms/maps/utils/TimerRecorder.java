/*
 * Collects start-up timers from a JSON array into a growing list, each kept as a Timer whose span
 * and JSON form are computed on demand; addTimers may be called more than once and each call
 * appends.
 */
package com.huawei.hms.maps.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Named time spans of the map start-up, as JSON objects {"name", "startTime", "endTime"} (milliseconds).
 */
public class TimerRecorder {

    /**
     * Callers share this list through getTimers, which returns this same field.
     */
    private final List<Timer> timers = new ArrayList<>();

    public List<Timer> getTimers() {
        return timers;
    }

    /**
     * Entries that are no JSON object are skipped; missing times read as 0.
     */
    public void addTimers(JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            Timer timer = new Timer();
            // optString gives an empty string when "name" is absent.
            timer.name = json.optString("name");
            timer.startTime = json.optLong("startTime");
            timer.endTime = json.optLong("endTime");
            timers.add(timer);
        }
    }

    public static class Timer {

        public String name;

        public long startTime;

        public long endTime;

        /**
         * A timer from 1000 to 1250 gives 250; with startTime missing, read as 0, the result is
         * endTime itself.
         */
        public long getCostTime() {
            return endTime - startTime;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("name", name);
                json.put("startTime", startTime);
                json.put("endTime", endTime);
            } catch (JSONException e) {
                LogM.e("TimerRecorder", "jsonError", e, false);
            }
            return json;
        }
    }
}
