// Stand-in for the Lelink SDK's com.hpplay.common.utils.GsonUtil (the SDK is not served): JSON by
// Gson, as the SDK's helper does.
package com.hpplay.common.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
