/*
 * Wraps one shared Gson and one JsonParser for turning objects into JSON and strings into
 * JsonObject. The Gson is built once: lenient, without HTML escaping, with NaN and infinity
 * allowed and with complex map keys written as arrays.
 */
package com.huawei.hms.maps.foundation.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.huawei.hms.maps.utils.LogM;

public class JsonUtils {
    private static Gson gson = createGsonBuilder().create();

    private static JsonParser jsonParser = new JsonParser();

    private static Gson getGson() {
        return gson;
    }

    public static JsonObject parseJsonObject(String json) {
        // Throws if the parsed text is not a JSON object.
        return getJsonParser().parse(json).getAsJsonObject();
    }

    public static <T> String toJson(T t) {
        // A null object, or a JsonParseException from Gson, returns null instead of a JSON string.
        if (t == null) {
            return null;
        }

        try {
            return getGson().toJson(t);
        } catch (JsonParseException e) {
            LogM.e("JsonUtils", "JsonParseException");
        }

        return null;
    }

    private static JsonParser getJsonParser() {
        return jsonParser;
    }

    private static GsonBuilder createGsonBuilder() {
        return new GsonBuilder().
                enableComplexMapKeySerialization().
                serializeSpecialFloatingPointValues().
                disableHtmlEscaping().
                setLenient();
    }
}
