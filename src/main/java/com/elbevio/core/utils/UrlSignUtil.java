/*
 * Two static string helpers: one turns a parameter map into a sorted query string, the other cuts
 * text at a separator.
 */
package com.elbevio.core.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * String helpers for building and reading request signatures and headers.
 */
public class UrlSignUtil {

    /**
     * "key=value" pairs sorted by key and joined with "&", so equal maps give equal strings.
     */
    public static String buildQueryString(Map<String, ?> params) {
        StringBuilder builder = new StringBuilder();
        // The TreeMap copy sorts by key without changing the caller's map, and keys must not be
        // null; for example, {b=2, a=1} gives "a=1&b=2".
        for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Values are appended unencoded, and a null value appears as "null".
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    /**
     * The part of text before the first separator; the whole text when there is none, null for null.
     */
    public static String substringBefore(String text, String separator) {
        if (text == null) {
            return null;
        }
        int index = text.indexOf(separator);
        // Example: "text/html; charset=UTF-8" with ";" gives "text/html".
        return index < 0 ? text : text.substring(0, index);
    }
}
