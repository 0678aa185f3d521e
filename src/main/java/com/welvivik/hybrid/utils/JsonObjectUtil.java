package com.welvivik.hybrid.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectUtil {
    private static final String TAG = "JsonObjectUtil";

    private JsonObjectUtil() {
    }

    /**
     * 把 JSON 对象文本转成 键→文本值 的表；空文本或不是 JSON 对象时得到空表。
     */
    public static HashMap<String, String> jsonObjectStringToHasMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jsonObject.isNull(key) ? null : jsonObject.optString(key));
            }
        } catch (JSONException e) {
            Log.w(TAG, "not a json object: " + json, e);
        }
        return map;
    }
}
