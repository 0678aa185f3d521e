package com.welvivik.fax.production.activity.browser.injectjs;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.activity.saleactivitymanage.SubscribeWebRequest;
import com.welvivik.fax.production.activity.saleactivitymanage.base.UploadFileBean;
import com.welvivik.fax.production.utils.SelectImageDialog;
import com.welvivik.fax.production.utils.SimpleSettings;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.DialogProgressIndicator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择视频并上传：先传缩略图，再传视频，结果 {videoImgUrl, videoUrl} 交给 successCallBackName，
 * 出错时把原因交给 failedCallBackName。videoLimit 为允许的最大大小（MB）。
 * 选择结果经 WebViewFragment 的请求码 12 交回 {@link #getSelectImageDialog()}。
 */
public class SelectVideoAndUploadActionHandler extends BaseActionHandler {
    private static final String TAG = "SelectVideoAndUploadActionHandler";
    private static final String FILEPATH_UPLOAD = SimpleSettings.getCacheDir().getPath() + "/uploadFiles";

    private WebViewFragment webViewFragment;
    private SelectImageDialog selectImageDialog;
    private DialogProgressIndicator indicator;
    private String successCallBackName;
    private String failedCallBackName;
    private String videoLimit;
    private String videoImgUrl = "";
    private String videoUrl = "";

    public SelectVideoAndUploadActionHandler(WebViewFragment fragment) {
        super(BaseActionFactory.selectVideoAndUpload);
        webViewFragment = fragment;
        if (webViewFragment != null) {
            indicator = new DialogProgressIndicator(webViewFragment.getActivity());
        }
    }

    public SelectImageDialog getSelectImageDialog() {
        return selectImageDialog;
    }

    @Override
    protected void handlAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack, @NonNull String parasString) {
        if (params == null) {
            return;
        }
        successCallBackName = params.optString("successCallBackName");
        failedCallBackName = params.optString("failedCallBackName");
        videoLimit = params.optString("videoLimit");
        videoImgUrl = "";
        videoUrl = "";
        try {
            selectImageDialog = new SelectImageDialog(webViewFragment, mOnSelectCallback);
            selectImageDialog.chooseVideo();
        } catch (Exception e) {
            e.printStackTrace();
            callFailed("打开视频选择失败：" + e.getMessage());
        }
    }

    private SelectImageDialog.OnSelectCallback mOnSelectCallback = new SelectImageDialog.OnSelectCallback() {
        @Override
        public void onTakePicture(File file) {
        }

        @Override
        public void onTakeAlbum(File imageFile) {
        }

        @Override
        public void onTakeVideo(String videoPath, String previewPath, String sizeInBytes) {
            if (TextUtils.isEmpty(videoPath)) {
                callFailed("视频路径为空");
                return;
            }
            File videoFile = new File(videoPath);
            if (!TextUtils.isEmpty(videoLimit)) {
                try {
                    double bytes = TextUtils.isEmpty(sizeInBytes) ? videoFile.length() : Double.parseDouble(sizeInBytes);
                    double sizeMb = bytes / 1024d / 1024d;
                    if (sizeMb > Double.parseDouble(videoLimit)) {
                        callFailed("文件超出最大允许大小：" + videoLimit + "MB");
                        return;
                    }
                } catch (NumberFormatException e) {
                    callFailed("处理文件大小异常：" + e.getMessage());
                    return;
                }
            }
            File thumbnail = TextUtils.isEmpty(previewPath) ? null : new File(previewPath);
            if (thumbnail == null || !thumbnail.exists()) {
                thumbnail = createVideoThumbnail(videoPath);
            }
            upload(thumbnail, videoFile);
        }

        @Override
        public void onTakeFile(String filePath) {
        }

        @Override
        public void onCancel() {
        }
    };

    private File createVideoThumbnail(String videoPath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        try {
            File dir = new File(FILEPATH_UPLOAD);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 缩略图（可为 null）与视频依次上传，都成功后回调页面
     */
    private void upload(final File thumbnail, final File videoFile) {
        LogUtil.d(TAG, String.format("准备上传 video=%s, size=%sk", videoFile, videoFile.length() / 1024));
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                if (indicator != null) indicator.onProgressStart();
            }

            @Override
            protected String doInBackground(Void... voids) {
                final String[] error = new String[1];
                if (thumbnail != null) {
                    SubscribeWebRequest.upLoadFile(webViewFragment.getContext(), "1", thumbnail, new CommonCallback<UploadFileBean>() {
                        @Override
                        public void onSuccess(UploadFileBean model, CommonMessage responseMessage, String allResponseString) {
                            videoImgUrl = model.getFullPath();
                        }

                        @Override
                        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                            error[0] = exception == null ? "缩略图上传失败" : exception.getMessage();
                            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                        }
                    });
                    if (error[0] != null) {
                        return error[0];
                    }
                }
                SubscribeWebRequest.upLoadFile(webViewFragment.getContext(), "1", videoFile, new CommonCallback<UploadFileBean>() {
                    @Override
                    public void onSuccess(UploadFileBean model, CommonMessage responseMessage, String allResponseString) {
                        videoUrl = model.getFullPath();
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        error[0] = exception == null ? "视频上传失败" : exception.getMessage();
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                });
                return error[0];
            }

            @Override
            protected void onPostExecute(String error) {
                if (indicator != null) indicator.onProgressEnd();
                if (error != null) {
                    callFailed(error);
                } else if (!TextUtils.isEmpty(videoUrl)) {
                    callBackH5();
                }
            }
        }.execute();
    }

    private void callBackH5() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("videoImgUrl", videoImgUrl);
            jo.put("videoUrl", videoUrl);
            webViewFragment.getWebView().invokeJsScript(String.format("%s(%s);", successCallBackName, jo.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void callFailed(String message) {
        if (webViewFragment.getWebView() != null && !TextUtils.isEmpty(failedCallBackName)) {
            webViewFragment.getWebView().invokeJsScript(String.format("%s(%s);", failedCallBackName, JSONObject.quote(String.valueOf(message))));
        }
    }
}
