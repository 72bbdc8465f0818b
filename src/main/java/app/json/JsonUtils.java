/*
 * Converts between JSON text and plain Java collections. fromJson parses with org.json, then toMap
 * and toValue walk the tree recursively, turning objects into HashMaps and arrays into ArrayLists.
 */
package app.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class JsonUtils {

    /** Parses a JSON object into a mutable map (nested objects and arrays too); null when absent or not an object. */
    public static Map<String, Object> fromJson(final String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // Text that is not a JSON object, such as "[1]", makes the JSONObject constructor
            // throw JSONException, and null is returned.
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public static String toJson(final Map<String, ?> map) {
        // Serialized through org.json's map constructor of JSONObject; a null map gives null, not
        // "{}".
        return map == null ? null : new JSONObject(map).toString();
    }

    private static Map<String, Object> toMap(final JSONObject object) throws JSONException {
        final Map<String, Object> map = new HashMap<>();
        final Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(final Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            final JSONArray array = (JSONArray) value;
            final List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSON null becomes Java null, so {"a":null} maps a to null; numbers, strings and booleans
        // pass through as org.json returned them.
        return value == JSONObject.NULL ? null : value;
    }
}
