/*
 * Maps a JSON object onto a new instance of a class through reflection, matching each public field
 * by its name. parse reads the whole text and parseData reads its "data" object. Both return null
 * on malformed text, a missing "data" object, or a class that cannot be built. fill sets
 * primitives, strings and raw JSON values directly, and recurses into any other field type whose
 * value is a nested object.
 */
package com.abc.sdk.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills the public fields of a class from a server answer, by field name; nested objects are
 * filled the same way. Returns null when the text is no JSON object.
 */
public class JsonParser {

    public static <T> T parse(Class<T> clazz, String json) {
        try {
            return fill(clazz, new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the "data" part of an answer.
     */
    public static <T> T parseData(Class<T> clazz, String json) {
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            return data == null ? null : fill(clazz, data);
        } catch (Exception e) {
            return null;
        }
    }

    private static <T> T fill(Class<T> clazz, JSONObject json) throws Exception {
        // The class needs an accessible no-argument constructor. Otherwise the exception reaches
        // parse or parseData, which return null.
        T object = clazz.getDeclaredConstructor().newInstance();
        for (Field field : clazz.getFields()) {
            // Static and final fields, and keys that are absent or JSON null, are skipped, so
            // those fields keep the values the constructor gave them.
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())
                    || !json.has(field.getName()) || json.isNull(field.getName())) {
                continue;
            }
            Class<?> type = field.getType();
            String name = field.getName();
            if (type == int.class) {
                field.setInt(object, json.optInt(name));
            } else if (type == long.class) {
                field.setLong(object, json.optLong(name));
            } else if (type == double.class) {
                field.setDouble(object, json.optDouble(name));
            } else if (type == boolean.class) {
                field.setBoolean(object, json.optBoolean(name));
            } else if (type == String.class) {
                field.set(object, json.optString(name));
            } else if (type == JSONObject.class || type == JSONArray.class) {
                field.set(object, json.opt(name));
            } else if (json.optJSONObject(name) != null) {
                field.set(object, fill(type, json.optJSONObject(name)));
            }
        }
        return object;
    }
}
