package com.ellaza.qingqi.ocr.yk.common.hw;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ellaza.qingqi.ocr.yk.common.ORCType;
import com.ellaza.qingqi.ocr.yk.common.OcrHttp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 华为云文字识别（OCR）：POST {endpoint}/v2/{project_id}/ocr/{id-card|vehicle-license|driver-license|mvs-invoice}，
 * 正文 {"image": Base64[, "side": "front"|"back"]}，应答 {"result": {...}}。
 * <p>
 * 地址和凭据不在代码里：endpoint 取设置 "hw.ocr.endpoint"，project_id 取 "hw.ocr.project.id"，
 * IAM token 取 "hw.ocr.token"（放在 X-Auth-Token 头）。未配置时请求以 onFailure 结束。
 * 请求在后台线程进行，监听器在结果返回时才读取，所以在发起请求之后设置也能收到。
 */
public class HwServerAPI {
    public static final String KEY_ENDPOINT = "hw.ocr.endpoint";
    public static final String KEY_PROJECT_ID = "hw.ocr.project.id";
    public static final String KEY_TOKEN = "hw.ocr.token";

    private final Context mContext;
    private volatile OnHwRequestListener mOnHwRequestListener;
    private volatile OnSpecialHwRequestListener mOnSpecialHwRequestListener;

    public HwServerAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setOnHwRequestListener(OnHwRequestListener listener) {
        mOnHwRequestListener = listener;
    }

    public void setOnSpecialHwRequestListener(OnSpecialHwRequestListener listener) {
        mOnSpecialHwRequestListener = listener;
    }

    /**
     * 身份证。side：0 人像面，1 国徽面。
     */
    public void idCardOcr(final String imagePath, final int side) {
        request("id-card", null, imagePath, null, side == 1 ? "back" : "front");
    }

    public void idCardOcr(final Bitmap bitmap, final int side) {
        request("id-card", null, null, bitmap, side == 1 ? "back" : "front");
    }

    public void vehicleLicenseOcr(String imagePath) {
        request("vehicle-license", null, imagePath, null, null);
    }

    public void driverLicenseOcr(String imagePath) {
        request("driver-license", null, imagePath, null, null);
    }

    public void mvsInvoiceOcr(String imagePath) {
        request("mvs-invoice", null, imagePath, null, null);
    }

    /**
     * 机动车销售发票识别，结果交给 OnSpecialHwRequestListener 并标明类型 INVOICE_BUYCAR，
     * 由调用方决定是否改按行驶证识别。
     */
    public void mvsInvoiceOcrBeforeVl(String imagePath) {
        request("mvs-invoice", ORCType.INVOICE_BUYCAR, imagePath, null, null);
    }

    private void request(final String api, final ORCType specialType, final String imagePath, final Bitmap bitmap, final String side) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String endpoint = System.getProperty(KEY_ENDPOINT);
                String projectId = System.getProperty(KEY_PROJECT_ID);
                String token = System.getProperty(KEY_TOKEN);
                if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(projectId)) {
                    fail(specialType, "识别服务未配置");
                    return;
                }
                try {
                    JSONObject body = new JSONObject();
                    body.put("image", bitmap != null ? OcrHttp.bitmapToBase64(bitmap) : OcrHttp.fileToBase64(imagePath));
                    if (side != null) {
                        body.put("side", side);
                    }
                    Map<String, String> headers = new HashMap<>();
                    if (!TextUtils.isEmpty(token)) {
                        headers.put("X-Auth-Token", token);
                    }
                    String url = (endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint)
                            + "/v2/" + projectId + "/ocr/" + api;
                    OcrHttp.Reply reply = OcrHttp.postJson(url, body.toString(), headers);
                    if (reply.code == 200) {
                        succeed(specialType, reply.body);
                    } else {
                        fail(specialType, parseError(reply.body, reply.code));
                    }
                } catch (Exception e) {
                    fail(specialType, e.getMessage() == null ? "识别失败" : e.getMessage());
                }
            }
        }).start();
    }

    private static String parseError(String body, int code) {
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("error_msg")) {
                return json.getString("error_msg");
            }
        } catch (JSONException ignore) {
        }
        return "识别失败（" + code + "）";
    }

    private void succeed(ORCType specialType, String body) {
        if (specialType != null) {
            OnSpecialHwRequestListener l = mOnSpecialHwRequestListener;
            if (l != null) {
                l.onSuccess(body, specialType);
            }
        } else {
            OnHwRequestListener l = mOnHwRequestListener;
            if (l != null) {
                l.onSuccess(body);
            }
        }
    }

    private void fail(ORCType specialType, String message) {
        if (specialType != null) {
            OnSpecialHwRequestListener l = mOnSpecialHwRequestListener;
            if (l != null) {
                l.onFailure(message);
            }
        } else {
            OnHwRequestListener l = mOnHwRequestListener;
            if (l != null) {
                l.onFailure(message);
            }
        }
    }

    public interface OnHwRequestListener {
        void onSuccess(String responseBody);

        void onFailure(String message);
    }

    public interface OnSpecialHwRequestListener {
        void onSuccess(String responseBody, ORCType orcType);

        void onFailure(String message);
    }
}
