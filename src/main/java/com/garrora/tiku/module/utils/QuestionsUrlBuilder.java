/*
 * Builds the URL by appending the questions segment to ApiConfig.h5BaseUrl, then one query pair
 * per map entry in the map's iteration order, so a fixed order needs an ordered map.
 */
package com.garrora.tiku.module.utils;

import android.net.Uri;

import com.garrora.tiku.common.ApiConfig;

import java.util.Map;

/**
 * The URL of the H5 question list, under the H5 base of the settings, with the given params as
 * its query in their order.
 */
public final class QuestionsUrlBuilder {

    private static final String QUESTIONS_PATH = "questions";

    private QuestionsUrlBuilder() {
    }

    public static String buildQuestionsListUrl(Map<String, String> params) {
        Uri.Builder builder = Uri.parse(ApiConfig.h5BaseUrl).buildUpon().appendEncodedPath(QUESTIONS_PATH);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value becomes an empty pair, e.g. grade=null gives "grade="; Uri.Builder
            // percent-encodes keys and values.
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build().toString();
    }
}
