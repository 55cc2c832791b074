package com.basic.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared Gson instances and JSON list conversion.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * Leaves characters such as '=', '<' and '&' as they are instead of escaping them as \u003d.
     */
    public static final Gson customGson = new GsonBuilder().disableHtmlEscaping().create();

    public static Gson getGson() {
        return gson;
    }

    /**
     * Parses a JSON array into a list of cls; null or empty JSON gives an empty list.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return list;
        }
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
