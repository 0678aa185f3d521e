/*
 * Converts the package's own request objects into OkHttp Requests through three convert overloads:
 * a raw body string with its media type, a form or GET request, and a multipart file upload. All
 * three copy headers through buildHeaderPara. The body-string and multipart variants always use
 * POST.
 */
package com.welvivik.oknet2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestConvert {

    public static Request convert(BodyStringRequest inRequest) {
        MediaType mediaType = inRequest.getMediaType();
        RequestBody requestBody = RequestBody.create(mediaType, inRequest.getBodyString());

        Request.Builder builder = new Request.Builder()
                .url(inRequest.getUrl())
                .post(requestBody);

        buildHeaderPara(inRequest.getHeaders(), builder);

        return builder.build();
    }

    /**
     * addHeader appends rather than replaces, keeping any header of the same name already on the
     * builder. A null or empty map adds nothing.
     */
    private static void buildHeaderPara(HashMap<String, String> header, Request.Builder builder) {
        if (header != null && header.size() > 0) {
            for (String key : header.keySet()) {
                builder.addHeader(key, header.get(key));
            }
        }
    }

    public static Request convert(CommonRequest inRequest) {

        boolean useGetMethod = inRequest.useGetMethod();

        Request.Builder builder = new Request.Builder()
                .url(inRequest.getUrl());
        // On the GET path no body is attached and the parameter map is not used, so any parameters
        // have to be part of the URL already.
        if (!useGetMethod) {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            if (inRequest.getParas() != null) {
                for (Map.Entry<String, String> item : inRequest.getParas().entrySet()) {
                    // Concatenating with "" turns a null value into the text "null" rather than
                    // passing null to the form builder.
                    formBodyBuilder.add(item.getKey(), "" + item.getValue());
                }
            }
            builder.post(formBodyBuilder.build());
        }

        buildHeaderPara(inRequest.getHeaders(), builder);

        return builder.build();
    }


    private final static MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    public static Request convert(FileUploadRequest inRequest) {

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Unlike the form variant, getParas() is not null-checked here, so an upload request needs
        // a map even when it is empty.
        for (Map.Entry<String, String> item : inRequest.getParas().entrySet()) {
            builder.addFormDataPart(item.getKey(), "" + item.getValue());
        }

        for (Map.Entry<String, File> item : inRequest.getFileParas().entrySet()) {
            // Each file becomes an application/octet-stream part under its map key, with the
            // file's own name as the part's filename.
            builder.addFormDataPart(item.getKey(), item.getValue().getName(), RequestBody.create(MEDIA_TYPE_STREAM, item.getValue()));

        }

        MultipartBody requestBody = builder.build();

        Request.Builder requestBuidler = new Request.Builder()
                .url(inRequest.getUrl())
                .post(requestBody);

        buildHeaderPara(inRequest.getHeaders(), requestBuidler);

        return requestBuidler.build();
    }
}
