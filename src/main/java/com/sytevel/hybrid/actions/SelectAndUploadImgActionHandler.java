/*
 * Lets the page take or choose an image, uploads it, and reports the resulting URL by calling page
 * functions whose names arrive in the parameters. imageSelectType picks the camera (1), the album
 * (2) or, for any other value, a chooser dialog. SelectImageDialog hands the chosen file to
 * mOnSelectCallback, which passes it to uploadFile. The host must forward activity results to
 * onActivityResult so that the current dialog can deliver the file. The callback names and
 * picLimit live in fields that are read when an upload completes, so a newer call replaces them
 * for any upload still running.
 */
package com.sytevel.hybrid.actions;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welvivik.fax.production.activity.saleactivitymanage.SubscribeWebRequest;
import com.welvivik.fax.production.activity.saleactivitymanage.base.UploadFileBean;
import com.welvivik.fax.production.utils.SelectImageDialog;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * {
 * "name":"image",
 * "configure":{
 * "width" : "",//图片的宽
 * "height" : "",//图片的高
 * "filePath" : "",//图片路径
 * }
 * }
 */
public class SelectAndUploadImgActionHandler extends SimpleActionHandler {

    private static final String TAG = "SelectAndUploadImgActio";
    private static final String KEY_IMAGE_SELECTTYPE = "imageSelectType";
    private static final int IMAGESELECTTYPE_UNSELECTED = 0;
    private static final int IMAGESELECTTYPE_CAMERA = 1;
    private static final int IMAGESELECTTYPE_PHOTOALBUM = 2;
    private NewWebViewFragment webViewFragment;
    private SelectImageDialog selectImageDialog;
    /**
     * Names of page functions, each called as name("quoted text") with a single string argument.
     */
    private String successCallBackName;
    private String failedCallBackName;
    private String picLimit;
    private XJsCallback callback;

    public SelectAndUploadImgActionHandler(NewWebViewFragment webviewFragment) {
        super("image", webviewFragment);
        this.webViewFragment = webviewFragment;
    }

    @Override
    public void handleAction(@NonNull String name, @Nullable JSONObject parms, @Nullable XJsCallback callback) {

        // When parms is null, the callback names and picLimit from the previous call are kept.
        if (parms != null) {
            successCallBackName = parms.optString("successCallBackName");
            failedCallBackName = parms.optString("failedCallBackName");
            picLimit = parms.optString("picLimit");
        }

        // Kept for onUploadFileSuccess, which reports through this XJsCallback instead of a named
        // page function.
        this.callback = callback;

        int imgSelectType = IMAGESELECTTYPE_UNSELECTED;

        try {
            if (parms != null && parms.has(KEY_IMAGE_SELECTTYPE)) {
                // optInt returns 0 for a value that is not a number, which selects the chooser
                // dialog.
                imgSelectType = parms.optInt(KEY_IMAGE_SELECTTYPE);
            }

            // Each call replaces the earlier dialog, so onActivityResult reaches only the latest
            // one.
            selectImageDialog = new SelectImageDialog(getFragment(), mOnSelectCallback);

            switch (imgSelectType) {
                case IMAGESELECTTYPE_CAMERA:
                    //拍照
                    selectImageDialog.openCamera();
                    break;
                case IMAGESELECTTYPE_PHOTOALBUM:
                    //打开相册
                    selectImageDialog.openAlbum();
                    break;
                default:
                    if (selectImageDialog != null) {
                        boolean picLimit1 = false;
                        // An empty picLimit calls showDialog(false, false, false); "1" calls
                        // showDialog(true, true, false); any other non-empty value, such as "0",
                        // calls showDialog(false, true, false).
                        if (!TextUtils.isEmpty(picLimit)) {
                            //picLimit 0不限 1是限制
                            picLimit1 = picLimit.equals("1");
                            selectImageDialog.showDialog(picLimit1, true, false);
                        } else {
                            selectImageDialog.showDialog(picLimit1, false, false);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // JSONObject.quote turns the message into a JavaScript string literal and gives ""
            // when the message is null.
            webViewFragment.getWebView().invokeJsScript(String.format("%s(%s);", failedCallBackName, JSONObject.quote(e.getMessage())));
        }
    }

    private SelectImageDialog.OnSelectCallback mOnSelectCallback = new SelectImageDialog.OnSelectCallback() {

        @Override
        public void onTakePicture(File imageFile) {
            uploadFile(imageFile);
        }

        @Override
        public void onTakeAlbum(File imageFile) {
            uploadFile(imageFile);
        }

        @Override
        public void onTakeVideo(String filePath, String type, String size) {

        }

        @Override
        public void onTakeFile(String filePath) {

        }

        @Override
        public void onCancel() {
            //取消
        }
    };

    private void uploadFile(final File imageFile) {
        if (imageFile == null) {
            return;
        }
        // The size is shown in whole kilobytes by integer division; for example, 1,536,000 bytes
        // is shown as 1500k.
        LogUtil.d(TAG, String.format("准备上传 file=%s, size=%sk", imageFile, imageFile.length() / 1024));
        new AsyncTask<Void, Void, Void>() {

            private String url;// 最终上传成功的URL

            @Override
            protected Void doInBackground(Void... params) {

                // url is set only by onSuccess; onPostExecute sees it only if that callback has
                // already run when doInBackground returns.
                SubscribeWebRequest.upLoadFile(getActivity(), "1", imageFile, new CommonCallback<UploadFileBean>() {
                    @Override
                    public void onSuccess(UploadFileBean uploadFileBeen, CommonMessage commonMessage, String s) {
                        String fullPath = uploadFileBeen.getFullPath();
                        url = fullPath;
                    }

                    @Override
                    public boolean onFailure(int i, Exception e, CommonMessage commonMessage, String s) {
                        // A failure is reported to the page's failure function directly from the
                        // upload callback.
                        webViewFragment.getWebView().invokeJsScript(String.format("%s(%s);", failedCallBackName, JSONObject.quote(e.getMessage())));
                        return super.onFailure(i, e, commonMessage, s);
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(final Void aVoid) {
                // With no URL recorded, the page gets no success call.
                if (!TextUtils.isEmpty(url)) {
                    webViewFragment.getWebView().invokeJsScript(String.format("%s(%s);", successCallBackName, JSONObject.quote(url)));
                }
            }
        }.execute();
    }

    /**
     * Reads only the image's dimensions (inJustDecodeBounds), so no pixels are loaded; if decoding
     * fails, width and height come back as -1. The result goes to the stored XJsCallback only when
     * one was given.
     */
    private void onUploadFileSuccess(File originImageFile, String urlUploaded) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originImageFile.getPath(), opts);
        int width = opts.outWidth;
        int height = opts.outHeight;

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("width", String.valueOf(width));
        paramMap.put("height", String.valueOf(height));
        paramMap.put("filePath", urlUploaded);
        if (callback != null) {
            onResult(paramMap, callback);
        }
    }

    /**
     * onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Once the activity is finishing, results are not passed on to the dialog.
        if (getActivity().isFinishing()) {
            return;
        }
        LogUtil.d(TAG, "SelectAndUploadImgActionHandler::这是activity result回调");
        if (selectImageDialog != null) {
            selectImageDialog.onActivityResult(requestCode, resultCode, data);
        }
    }
}
