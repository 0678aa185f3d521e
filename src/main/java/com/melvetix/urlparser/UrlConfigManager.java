package com.melvetix.urlparser;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import com.welvivik.fax.production.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;

/**
 * 读取 res/xml/url.xml，按接口名（apiKey）查出 URLData。
 * 节点形如 &lt;Node Key="login" Expires="0" NetType="post" Url="/qingqi/product/login" /&gt;，
 * Url 为拼在 GlobalAddress.server_url 后面的路径；MockClass 可选。
 */
public class UrlConfigManager {

    private static final String TAG = "UrlConfigManager";
    private static final String NODE_NAME = "Node";

    private static HashMap<String, URLData> urlMap;

    private static synchronized void fetchUrlDataFromXml(Activity activity) {
        HashMap<String, URLData> map = new HashMap<>();
        XmlResourceParser xmlParser = activity.getApplication().getResources().getXml(R.xml.url);
        try {
            int eventCode = xmlParser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                if (eventCode == XmlPullParser.START_TAG && NODE_NAME.equals(xmlParser.getName())) {
                    URLData urlData = new URLData();
                    urlData.setKey(xmlParser.getAttributeValue(null, "Key"));
                    String expires = xmlParser.getAttributeValue(null, "Expires");
                    urlData.setExpires(TextUtils.isEmpty(expires) ? 0 : Long.parseLong(expires));
                    urlData.setNetType(xmlParser.getAttributeValue(null, "NetType"));
                    urlData.setUrl(xmlParser.getAttributeValue(null, "Url"));
                    String mockClass = xmlParser.getAttributeValue(null, "MockClass");
                    urlData.setMockClass(TextUtils.isEmpty(mockClass) ? null : mockClass);
                    map.put(urlData.getKey(), urlData);
                }
                eventCode = xmlParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "url.xml 解析失败", e);
        } finally {
            xmlParser.close();
        }
        urlMap = map;
    }

    /**
     * 按接口名查找配置；找不到时返回 null。
     */
    public static URLData findURL(Activity activity, String findKey) {
        if (urlMap == null || urlMap.isEmpty()) {
            fetchUrlDataFromXml(activity);
        }
        URLData config = urlMap.get(findKey);
        if (config == null) {
            Log.e(TAG, "url.xml 中没有接口：" + findKey);
            return null;
        }
        // 返回副本，调用方改写 url 不影响配置
        URLData copy = new URLData();
        copy.setKey(config.getKey());
        copy.setExpires(config.getExpires());
        copy.setNetType(config.getNetType());
        copy.setUrl(config.getUrl());
        copy.setMockClass(config.getMockClass());
        return copy;
    }
}
