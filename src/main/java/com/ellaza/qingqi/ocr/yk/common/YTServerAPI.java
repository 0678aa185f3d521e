package com.ellaza.qingqi.ocr.yk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 优图（腾讯云万象优图）文字识别：POST {host}/ocr/{drivinglicence|plate|idcard|general|invoice}，
 * 正文 {"appid", "image": Base64, ...}，应答 {code, message, data:{items:[{item, itemstring}]}}，
 * 身份证为 {result_list:[...]}。
 * <p>
 * 地址与凭据取设置："yt.ocr.host"、"yt.ocr.appid"、"yt.ocr.authorization"（签名串，放在 Authorization 头）。
 * 未配置时以 onFailure(0) 结束。请求在后台线程进行。
 */
public class YTServerAPI {
    public static final String KEY_HOST = "yt.ocr.host";
    public static final String KEY_APPID = "yt.ocr.appid";
    public static final String KEY_AUTHORIZATION = "yt.ocr.authorization";

    private final Context mContext;
    private volatile OnRequestListener mListener;

    public YTServerAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setRequestListener(OnRequestListener listener) {
        mListener = listener;
    }

    /**
     * 行驶证 / 驾驶证。type：0 行驶证，1 驾驶证。
     */
    public void driverLicenseOcr(Bitmap bitmap, int type) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("type", type);
        request("drivinglicence", bitmap, null, extra);
    }

    public void vinOcr(Bitmap bitmap) {
        request("general", bitmap, null, null);
    }

    public void plateOcr(Bitmap bitmap) {
        request("plate", bitmap, null, null);
    }

    /**
     * 身份证。cardType：0 人像面，1 国徽面。
     */
    public void idCardOcr(String imagePath, int cardType) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("card_type", cardType);
        request("idcard", null, imagePath, extra);
    }

    public void invoiceOcr(Bitmap bitmap) {
        request("invoice", bitmap, null, null);
    }

    public void carInvoiceOcr(Bitmap bitmap) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("invoice_type", "vehicle");
        request("invoice", bitmap, null, extra);
    }

    private void request(final String api, final Bitmap bitmap, final String imagePath, final Map<String, Object> extra) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String host = System.getProperty(KEY_HOST);
                String appid = System.getProperty(KEY_APPID);
                String authorization = System.getProperty(KEY_AUTHORIZATION);
                OnRequestListener l = mListener;
                if (TextUtils.isEmpty(host) || TextUtils.isEmpty(appid)) {
                    if (l != null) {
                        l.onFailure(0);
                    }
                    return;
                }
                try {
                    JSONObject body = new JSONObject();
                    body.put("appid", appid);
                    String image = bitmap != null ? OcrHttp.bitmapToBase64(bitmap) : OcrHttp.fileToBase64(imagePath);
                    if ("idcard".equals(api)) {
                        body.put("image_list", new JSONArray().put(image));
                    } else {
                        body.put("image", image);
                    }
                    if (extra != null) {
                        for (Map.Entry<String, Object> e : extra.entrySet()) {
                            body.put(e.getKey(), e.getValue());
                        }
                    }
                    Map<String, String> headers = new HashMap<>();
                    if (!TextUtils.isEmpty(authorization)) {
                        headers.put("Authorization", authorization);
                    }
                    String url = (host.endsWith("/") ? host.substring(0, host.length() - 1) : host) + "/ocr/" + api;
                    OcrHttp.Reply reply = OcrHttp.postJson(url, body.toString(), headers);
                    l = mListener;
                    if (l != null) {
                        if (reply.code == 200) {
                            l.onSuccess(reply.code, reply.body);
                        } else {
                            l.onFailure(reply.code);
                        }
                    }
                } catch (Exception e) {
                    l = mListener;
                    if (l != null) {
                        l.onFailure(-1);
                    }
                }
            }
        }).start();
    }

    public interface OnRequestListener {
        void onSuccess(int statusCode, String responseBody);

        void onFailure(int statusCode);
    }
}
