/*
 * Wraps Gson for parsing and writing JSON, with one shared Gson reused by every call except toJson
 * with serializeNulls.
 */
package com.sysalio.attendance.position.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * For generic targets such as a List of a bean, whose type arguments a Class cannot carry.
     */
    public static <T> T fromJson(String json, TypeToken<T> type) {
        return GSON.fromJson(json, type.getType());
    }

    /**
     * Null fields are left out unless serializeNulls is true.
     */
    public static String toJson(Object object, boolean serializeNulls) {
        return serializeNulls ? new GsonBuilder().serializeNulls().create().toJson(object) : GSON.toJson(object);
    }
}
