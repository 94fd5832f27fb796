/*
 * Thin static wrappers over fastjson's JSON class that turn any parse exception into a null
 * result.
 */
package com.elbevio.core.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON conversion with fastjson; text that does not parse gives null.
 */
public class JsonUtil {

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * Alias of toJsonString.
     */
    public static String toJson(Object object) {
        return toJsonString(object);
    }
}
