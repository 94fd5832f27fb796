/*
 * Pretty-prints JSON with a four-space indent, choosing array or object parsing by the first
 * non-blank character.
 */
package com.elbevio.core.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Indents JSON text for reading; text that is not a JSON object or array is returned unchanged.
 */
public class JsonFormatter {

    public static String format(String json) {
        try {
            String text = json.trim();
            return text.startsWith("[") ? new JSONArray(text).toString(4) : new JSONObject(text).toString(4);
        } catch (JSONException e) {
            // Returns the input exactly as given, untrimmed, when parsing fails.
            return json;
        }
    }
}
