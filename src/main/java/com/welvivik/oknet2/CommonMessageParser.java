/*
 * Parses a JSON envelope into a CommonMessage. It takes the code from resultCode, then code, then
 * status, plus message and data as strings.
 */
package com.welvivik.oknet2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonMessageParser {
    private static final String TAG = CommonMessageParser.class.getSimpleName();

    /**
     * Returns null for null input. Throws JSONException for malformed JSON or when none of the
     * three code keys has a non-empty value. Throws NumberFormatException when the code is not an
     * integer; for example, "200" gives 200 but "OK" throws.
     */
    public static CommonMessage parse(String responseString) throws JSONException {

        if (responseString == null) {
            return null;
        }

        JSONObject object = new JSONObject(responseString);

        // 提取code字符串，这个必须存在
        String code = object.optString("resultCode");
        if (TextUtils.isEmpty(code)) {
            code = object.optString("code");
        }
        if (TextUtils.isEmpty(code)) {
            code = object.optString("status");
        }


        // 提取message字段，可能有，可能没，需要区分标志
        String errmsg = object.optString("message");


        // 提取data字段，可能有，可能没，需要区分标志
        String body = "";
        if (object.has("data")) {
            body = object.optString("data");
        }

        // 数据整合
        CommonMessage entity = new CommonMessage();

        if (TextUtils.isEmpty(code)) {
            throw new JSONException("远程服务意外的返回内容：code = 空");
        } else {
            entity.code = Integer.parseInt(code);
        }

        entity.message = errmsg == null ? "" : errmsg;
        entity.data = body == null ? "" : body;

        return entity;
    }


}
