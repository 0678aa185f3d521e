/*
 * Lets the H5 page pick an image or a video, uploads it and reports the resulting URLs to page
 * functions named in the action's settings. handlAction stores those names and an optional size
 * limit, resets the shared result fields and opens the picker. The selection callback turns an
 * image into a JPEG and uploads it with uploadFile. A video first has its thumbnail uploaded by
 * uploadThumbnailFile, and that upload's success then calls uploadFile for the video itself.
 * callBackH5 sends all URLs at once, and any failure calls the failure function with a quoted
 * message.
 */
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
import com.welvivik.fax.production.utils.BitmapUtils;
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
 * 选择图片或视频并上传，上传结果回调给 H5
 */
public class SelectImageAndVideoUploadActionHandler extends BaseActionHandler {

    private static final String TAG = "SelectImageAndVideoUploadActionHandler";
    private WebViewFragment webViewFragment;
    private XJsCallback callback;

    private DialogProgressIndicator indicator;
    private SelectImageDialog selectImageDialog;
    private String successCallBackName;
    private String failedCallBackName;
    private String videoLimit;

    /**
     * Set by the selection callback before any upload starts; uploadFile's onSuccess reads it to
     * decide which URL field to fill, and callBackH5 sends it as the string fileType.
     */
    private int uploadType = 1;//上传的文件类型：1 视频，2 图片
    private String imageUrl = "";
    private String videoUrl = "";
    private String videoImgUrl = "";


    public SelectImageAndVideoUploadActionHandler(WebViewFragment browserFragment) {
        super(BaseActionFactory.selectImageAndVideoUpload);
        this.webViewFragment = browserFragment;
        // Without a fragment no indicator exists, so showLoading does nothing.
        if (webViewFragment != null)
            indicator = new DialogProgressIndicator(webViewFragment.getActivity());
    }

    public SelectImageDialog getSelectImageDialog() {
        return selectImageDialog;
    }

    @Override
    public void handlAction(@NonNull String actionName, @Nullable JSONObject setting
            , @Nullable XJsCallback callBack, @NonNull String rawSetting) {
        // optString gives "" for a missing key, so an absent videoLimit turns off the size check
        // below; these fields are read later by the asynchronous callbacks.
        successCallBackName = setting.optString("successCallBackName");
        failedCallBackName = setting.optString("failedCallBackName");
        videoLimit = setting.optString("videoLimit");

        // Reset before opening the picker so URLs from an earlier action are not sent with this
        // one.
        clearData();
        this.callback = callBack;
        try {
            selectImageDialog = new SelectImageDialog(
                    webViewFragment, mOnSelectCallback);
            selectImageDialog.openAlbumAndVideo();
        } catch (Exception e) {
            e.printStackTrace();
            // jsString turns the exception text into a quoted JS string literal, so quotes inside
            // it cannot break the call.
            webViewFragment.getWebView().invokeJsScript(String.format("%s(%s);", failedCallBackName, jsString(e.getMessage())));
        }

    }

    private SelectImageDialog.OnSelectImageAndVideoCallback mOnSelectCallback = new SelectImageDialog.OnSelectImageAndVideoCallback() {
        @Override
        public void onTakeImageAndVideo(String path, String mimeType, String size, int type) {
            // Only type 2 is treated as an image; every other type goes down the video path.
            if (type == 2) {//图片
                uploadType = 2;
                // The image is decoded and re-encoded as a JPEG named by the current milliseconds;
                // if decoding fails saveFile returns null and uploadFile returns without notifying
                // the page.
                File cameraFile = saveFile(path, FILEPATH_UPLOAD, System.currentTimeMillis() + ".jpg");
                uploadFile(cameraFile);
            } else {//视频
                uploadType = 1;

                // The frame is scaled and cropped to 1080x1920.
                File cameraFile = getVideoThumbnail(path, 1080, 1920, MediaStore.Video.Thumbnails.MINI_KIND);

                // Both values are parsed as doubles and compared; for example size "12.5" with
                // videoLimit "10" fails with a message ending "10MB", while an empty size or an
                // empty limit uploads without a check. Text that does not parse goes to the
                // NumberFormatException branch.
                if (!TextUtils.isEmpty(size)) {
                    try {
                        double doublesize = Double.parseDouble(size);
                        if (!TextUtils.isEmpty(videoLimit)) {
                            if (doublesize <= Double.parseDouble(videoLimit)) {
                                uploadThumbnailFile(cameraFile, new File(path));
                            } else {
                                webViewFragment.getWebView().invokeJsScript(
                                        String.format("%s(%s);", failedCallBackName, jsString("文件超出最大允许大小：" + videoLimit + "MB")));
                            }
                        } else {
                            uploadThumbnailFile(cameraFile, new File(path));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        webViewFragment.getWebView().invokeJsScript(
                                String.format("%s(%s);", failedCallBackName, jsString("处理文件大小异常：" + e.getMessage())));
                    }
                } else {
                    uploadThumbnailFile(cameraFile, new File(path));
                }

            }
        }
    };

    /**
     * Computed once when the class loads; both saveFile overloads write into this folder under the
     * cache directory.
     */
    private static final String FILEPATH_UPLOAD = SimpleSettings.getCacheDir().getPath() + "/uploadFiles";

    private void uploadFile(final File imageFile) {
        if (imageFile == null) {
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The loading indicator starts here for both images and videos, because for a
                // video this method is only reached after the thumbnail upload succeeds.
                showLoading(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                SubscribeWebRequest.upLoadFile(webViewFragment.getContext(), "1", imageFile, new CommonCallback<UploadFileBean>() {
                    @Override
                    public void onSuccess(UploadFileBean model, CommonMessage responseMessage, String allResponseString) {
                        // For a video, videoImgUrl was already stored by uploadThumbnailFile
                        // before this upload began.
                        if (uploadType == 1) {
                            videoUrl = model.getFullPath();
                        } else if (uploadType == 2) {
                            imageUrl = model.getFullPath();
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        webViewFragment.getWebView().invokeJsScript(String.format("%s(%s);", failedCallBackName, jsString(exception.getMessage())));
                        // On failure the page is notified and the indicator is hidden here, since
                        // onPostExecute only hides it when a URL was stored.
                        showLoading(false);
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }

                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The page is only called when at least one of the two URLs has been stored by
                // onSuccess.
                if (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(videoUrl)) {
                    callBackH5();
                    showLoading(false);
                }

            }
        }.execute();
    }

    private void uploadThumbnailFile(final File imageFile, final File videoFile) {
        // A null thumbnail ends the video path here, so the video itself is never uploaded and the
        // page gets no callback.
        if (imageFile == null) {
            return;
        }
        LogUtil.d(TAG, String.format("准备上传 file=%s, size=%sk", imageFile, imageFile.length() / 1024));
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                SubscribeWebRequest.upLoadFile(webViewFragment.getContext(), "1", imageFile, new CommonCallback<UploadFileBean>() {
                    @Override
                    public void onSuccess(UploadFileBean model, CommonMessage responseMessage, String allResponseString) {
                        // Chains the video upload only after the thumbnail URL is known, which
                        // keeps the two uploads in order.
                        videoImgUrl = model.getFullPath();
                        uploadFile(videoFile);
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        webViewFragment.getWebView().invokeJsScript(String.format("%s(%s);", failedCallBackName, jsString(exception.getMessage())));
                        showLoading(false);
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }

                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
            }
        }.execute();
    }

    /**
     * Every key is always present and unused ones stay "" from clearData; an image upload yields,
     * for example, {"imgUrl":"<url>","videoImgUrl":"","videoUrl":"","fileType":"2"}.
     */
    public void callBackH5() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("imgUrl", imageUrl);
            jo.put("videoImgUrl", videoImgUrl);
            jo.put("videoUrl", videoUrl);
            jo.put("fileType", uploadType+"");
            /**
             * 统一使用一个 方法回掉h5
             * imgUrl 上传完成的图片url
             * videoUrl 上传完成的视频url
             */
            String json = jo.toString();

            // The JSON text is inserted directly as the argument, so the page receives an object
            // rather than a string.
            String cmd = String.format("%s(%s);", successCallBackName, json);
            webViewFragment.getWebView().invokeJsScript(cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频缩略图
     *
     * @param kind 缩略图类型，如 MediaStore.Video.Thumbnails.MINI_KIND
     * @return 保存后的缩略图文件，失败时为 null
     */
    public File getVideoThumbnail(String videoPath, int width, int height, int kind) {
        // 获取视频的缩略图
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // createVideoThumbnail can return null; saveFile then returns null and no thumbnail is
        // uploaded. OPTIONS_RECYCLE_INPUT recycles the uncropped frame once the cropped copy is
        // made.
        if (bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        File file = saveFile(bitmap, FILEPATH_UPLOAD, System.currentTimeMillis() + ".jpg");

        return file;
    }

    /**
     * Errors are only printed, and the boolean result of delete is not checked.
     */
    public static void deteleFile(String fileName) {
        try {
            File file = new File(fileName);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoading(boolean isShow) {
        if (isShow) {
            if (indicator != null) indicator.onProgressStart();
        } else {
            if (indicator != null) indicator.onProgressEnd();
        }
    }

    private static String jsString(String text) {
        // String.valueOf makes a null message the text "null" before quoting, so the JS call
        // always gets a valid string argument.
        return JSONObject.quote(String.valueOf(text));
    }

    private void clearData() {
        imageUrl = "";
        videoImgUrl = "";
        videoUrl = "";
        // Video (1) is the default type until a selection says otherwise.
        uploadType = 1;
    }

    public File saveFile(String path, String path_, String name_) {
        // The source is decoded through BitmapUtils.getimage; a null result means there is nothing
        // to write.
        Bitmap bitmap = BitmapUtils.getimage(path);
        if (bitmap == null) {
            return null;
        }
        try {
            File path1 = new File(path_);
            if (!path1.exists()) {
                // Missing folders are created first so the FileOutputStream below has a parent
                // directory.
                path1.mkdirs();
            }
            File myCaptureFile = new File(path_, name_);
            myCaptureFile.createNewFile();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // Writes JPEG at quality 80; any exception while creating or writing the file returns
            // null instead of a file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
            return myCaptureFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same JPEG quality 80 write as above. A null bitmap yields null without writing a file.
     */
    public File saveFile(Bitmap bitmap, String path_, String name_) {
        if (bitmap == null) {
            return null;
        }
        try {
            File path = new File(path_);
            if (!path.exists()) {
                path.mkdirs();
            }
            File myCaptureFile = new File(path_, name_);
            myCaptureFile.createNewFile();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
            return myCaptureFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
