package com.welvivik.oknet2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼装 JSON 请求体：new JsonBodyBuilder().put("token", token).build()
 */
public class JsonBodyBuilder {

    private final JSONObject jsonObject = new JSONObject();

    public JsonBodyBuilder put(String key, Object value) {
        try {
            jsonObject.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            OknetLogUtil.e("JsonBodyBuilder put " + key + " failed: " + e.getMessage());
        }
        return this;
    }

    public String build() {
        return jsonObject.toString();
    }
}
