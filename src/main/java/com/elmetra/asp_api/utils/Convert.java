/*
 * Wraps one shared Gson instance so callers can read a value of any reflected type from a
 * JsonReader.
 */
package com.elmetra.asp_api.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * Gson parsing for JsonConvert.
 */
public class Convert {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(JsonReader reader, Type type) {
        return GSON.fromJson(reader, type);
    }
}
