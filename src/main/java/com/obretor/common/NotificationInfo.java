package com.obretor.common;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知消息：标题、内容，以及点击后要下载的文件
 */
public class NotificationInfo {
    public String title;
    public String content;
    public boolean downloadEnabled;
    public String downloadId;
    public String downloadUrl;

    public void parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            title = obj.optString("title");
            content = obj.optString("content");
            downloadEnabled = obj.optInt("download", 0) == 1 || obj.optBoolean("downloadEnabled", false);
            downloadId = obj.optString("downloadId", null);
            downloadUrl = obj.optString("downloadUrl", null);
        } catch (JSONException e) {
            CommonUtils.logException(e);
        }
    }
}
