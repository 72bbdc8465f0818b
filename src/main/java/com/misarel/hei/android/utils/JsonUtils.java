package com.misarel.hei.android.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * @return the parsed value, or null when the text is not JSON of that type
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            HeLog.e("[JsonUtils] ", "fromJson error", e);
            return null;
        }
    }
}
