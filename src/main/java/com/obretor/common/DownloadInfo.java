package com.obretor.common;

import android.text.TextUtils;

import com.obretor.model.PluginUpdater;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 富推送要下载的内容：{type, url, title, content, wifiOnly, flows:[{image, title}]}
 */
public class DownloadInfo {
    public int type;
    public String url;
    public String title;
    public String content;
    public boolean wifiOnly;
    public final List<PluginUpdater> informationFlows = new ArrayList<>();

    public DownloadInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            type = obj.optInt("type");
            url = obj.optString("url", null);
            title = obj.optString("title");
            content = obj.optString("content");
            wifiOnly = obj.optBoolean("wifiOnly", false);
            JSONArray flows = obj.optJSONArray("flows");
            if (flows != null) {
                for (int i = 0; i < flows.length(); i++) {
                    JSONObject item = flows.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    PluginUpdater flow = new PluginUpdater();
                    flow.imageUrl = item.optString("image", null);
                    flow.title = item.optString("title");
                    informationFlows.add(flow);
                }
            }
        } catch (JSONException e) {
            CommonUtils.logException(e);
        }
    }
}
