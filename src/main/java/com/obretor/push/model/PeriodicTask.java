package com.obretor.push.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送下发的一条任务：{"msg": 消息内容, "click": 点击时要处理的任务（同样格式的 JSON 文本）}
 */
public class PeriodicTask {
    public String raw;
    public String msg;
    private String clickMessage;

    public void parse(String payload) {
        raw = payload;
        msg = null;
        clickMessage = null;
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(payload);
            msg = json.optString("msg", null);
            clickMessage = json.optString("click", null);
        } catch (JSONException e) {
            // 不是 JSON 时整段文本就是消息
            msg = payload;
        }
    }

    /**
     * 点击时要处理的任务，没有时为 null
     */
    public String getClickMessage() {
        return TextUtils.isEmpty(clickMessage) ? null : clickMessage;
    }
}
