package com.yk.bj.realname.net;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds the request bodies of RealNameService: JSON from a map or a bean, multipart from a file.
 */
public class RetrofitUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FORM_DATA = MediaType.parse("multipart/form-data");
    private static final Gson GSON = new Gson();

    public static RequestBody createRequestBody(HashMap<String, Object> params) {
        return RequestBody.create(JSON, GSON.toJson(params == null ? new HashMap<String, Object>() : params));
    }

    public static RequestBody convertRequestBody(Object bean) {
        return RequestBody.create(JSON, GSON.toJson(bean));
    }

    /**
     * One file as the multipart part "file".
     */
    public static List<MultipartBody.Part> uploadFileSingle(File file) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        RequestBody body = RequestBody.create(FORM_DATA, file);
        parts.add(MultipartBody.Part.createFormData("file", file.getName(), body));
        return parts;
    }
}
