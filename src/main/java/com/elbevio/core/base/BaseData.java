/*
 * Base for data objects that fill themselves from JSON through parseJson. Its helpers parse
 * strings into org.json arrays and objects and turn those into lists or maps of child BaseData
 * instances. Parse failures are logged or printed rather than thrown, and each helper returns a
 * non-null result that may be empty.
 */
package com.elbevio.core.base;

import android.text.TextUtils;

import com.elbevio.core.utils.log.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseData implements Serializable {
    /**
     * JsonStr转换为具体对象
     * @param jsonString jsonStr
     */
    public abstract void parseJson(String jsonString);


    public JSONArray getJsonArray(String json) {
        JSONArray jsonArray = new JSONArray();
        try {
            // Null or empty input skips parsing and returns the empty array; malformed JSON is
            // logged and also yields the empty array.
            if (!TextUtils.isEmpty(json)) {
                jsonArray = new JSONArray(json);
            }
        } catch (JSONException e) {
            LogUtils.log(e);
        }
        return jsonArray;
    }

    public JSONObject getJsonObject(String json) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same fallback as getJsonArray: null, empty or malformed input yields an empty
            // JSONObject.
            if (!TextUtils.isEmpty(json)) {
                jsonObject = new JSONObject(json);
            }
        } catch (JSONException e) {
            LogUtils.log(e);
        }
        return jsonObject;
    }

    /**
     * cls needs an accessible no-argument constructor. Each element reaches parseJson in string
     * form, so an element {"id":1} arrives as the text {"id":1}. Elements that fail to instantiate
     * or read are skipped, so the list can be shorter than the array.
     */
    public List<? extends BaseData> getBaseDataList(JSONArray jsonArray, Class cls) {
        List<BaseData> baseDataList = new ArrayList<>();
        if (jsonArray != null && cls != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    BaseData baseData = (BaseData) cls.newInstance();
                    baseData.parseJson(jsonArray.getString(i));
                    baseDataList.add(baseData);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return baseDataList;
    }

    public Map<String, String> getMap(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<>();
        if (jsonObject != null) {
            // keys() returns a raw Iterator, hence the String cast on each name.
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                // Non-string values such as numbers or nested objects are stored in their string
                // form.
                String value = jsonObject.optString(name);
                map.put(name, value);
            }
        }
        return map;
    }

    public Map<String, ? extends BaseData> getMap(JSONObject jsonObject, Class<? extends BaseData> cls) {
        Map<String, BaseData> map = new HashMap<>();
        if (jsonObject != null) {
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                try {
                    // A failure for one key, whether in construction or in parseJson, drops only
                    // that key. A null cls makes every key fail, so the map comes back empty.
                    BaseData baseData = cls.newInstance();
                    baseData.parseJson(jsonObject.optString(name));
                    map.put(name, baseData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
}
