/*
 * Handles the selectFileAndUpload bridge action. It stores the page's success and failure function
 * names and opens a SelectImageDialog to pick a file. When a path comes back through the file
 * callback, it uploads the file with SubscribeWebRequest inside an AsyncTask. Results reach the
 * page as a script call run in the fragment's WebView, such as successName('url','name') or
 * failedName('message'), with the arguments passed through escapeJs. The names and the dialog are
 * fields, so each new request replaces those of the one before it. A progress dialog is shown
 * during the upload.
 */
package com.welvivik.fax.production.activity.browser.injectjs;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.activity.saleactivitymanage.SubscribeWebRequest;
import com.welvivik.fax.production.activity.saleactivitymanage.base.UploadFileBean;
import com.welvivik.fax.production.utils.SelectImageDialog;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.DialogProgressIndicator;

import java.io.File;

import org.json.JSONObject;

public class SelectFileAndUploadActionHandler extends BaseActionHandler {
    private static final String TAG = "SelectFileAndUploadActionHandler";
    private WebViewFragment webViewFragment;
    private SelectImageDialog selectImageDialog;
    private String successCallBackName;
    private String failedCallBackName;
    private String fileLimit;
    /**
     * Set by the upload's success callback and read in onPostExecute as the second success
     * argument.
     */
    private String fileName;
    private XJsCallback callback;
    private DialogProgressIndicator indicator;

    public SelectImageDialog getSelectImageDialog() {
        return selectImageDialog;
    }

    public SelectFileAndUploadActionHandler(WebViewFragment fragment) {
        super(BaseActionFactory.selectFileAndUpload);
        webViewFragment = fragment;
        if (webViewFragment != null) {
            // The indicator exists only when a fragment was given, which is why every use checks
            // it for null.
            indicator = new DialogProgressIndicator(webViewFragment.getActivity());
        }
    }

    @Override
    public void handlAction(@NonNull String actionType, @Nullable JSONObject params, @Nullable XJsCallback callBack, @NonNull String bridgeVersion) {
        // optString gives an empty string for a missing key, and that empty name would then be
        // written into the script call.
        successCallBackName = params.optString("successCallBackName");
        failedCallBackName = params.optString("failedCallBackName");
        fileLimit = params.optString("fileLimit");
        callback = callBack;
        try {
            // A new dialog is built for each request, and its result arrives through
            // mOnSelectCallback. An exception here goes to the failure callback.
            selectImageDialog = new SelectImageDialog(webViewFragment, mOnSelectCallback);
            selectImageDialog.chooseFile();
        } catch (Exception e) {
            e.printStackTrace();
            // For example, the message "bad 'x'" becomes failedName('bad \'x'').
            webViewFragment.getWebView().invokeJsScript(String.format("%s('%s');", failedCallBackName, escapeJs(e.getMessage())));
        }
    }

    /**
     * Only onTakeFile acts. Pictures, album picks, videos and cancel each have empty bodies, so
     * the page gets no callback for them.
     */
    private SelectImageDialog.OnSelectCallback mOnSelectCallback = new SelectImageDialog.OnSelectCallback() {
        @Override
        public void onTakePicture(File file) {

        }

        @Override
        public void onTakeAlbum(File imageFile) {

        }

        @Override
        public void onTakeFile(String filePath) {
            if (!TextUtils.isEmpty(filePath)) {
                File f = new File(filePath);
                uploadFile(f);
            } else {
                String str = "文件路径为空";
                ToastUtils.showShort(str);
                // This fixed message has no quote or backslash, so it is not escaped.
                webViewFragment.getWebView().invokeJsScript(String.format("%s('%s');", failedCallBackName, str));
            }
        }

        @Override
        public void onTakeVideo(String videoPath, String text, String fileSize) {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Escapes a value for use inside a single-quoted JavaScript string literal.
     */
    private static String escapeJs(String value) {
        // A null passes through, and String.format then writes the word null into the script,
        // giving failedName('null').
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes are not doubled again.
        // For example, it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private void uploadFile(final File imageFile) {
        // A null file ends here with no callback to the page.
        if (imageFile == null) {
            return;
        }
        // The size is logged in whole kilobytes. For example, 2500 bytes logs as 2k.
        LogUtil.d(TAG, String.format("准备上传 file=%s, size=%sk", imageFile, imageFile.length() / 1024));
        new AsyncTask<Void, Void, Void>() {
            // Written by the success callback and checked in onPostExecute. A success is reported
            // only if this is non-empty when onPostExecute runs.
            private String url;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (indicator != null) {
                    indicator.onProgressStart();
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // The upload call runs on the AsyncTask's worker thread. Its callbacks fill url
                // and fileName for onPostExecute to use.
                SubscribeWebRequest.upLoadFile(webViewFragment.getContext(), "1", imageFile, new CommonCallback<UploadFileBean>() {
                    @Override
                    public void onSuccess(UploadFileBean uploadFileBean, CommonMessage commonMessage, String s) {
                        url = uploadFileBean.getFullPath();
                        fileName = uploadFileBean.getFileName();
                    }

                    @Override
                    public boolean onFailure(int httpStatusCode, Exception e, CommonMessage httpResponseMessage, String s) {
                        // The page hears of the failure at once. The return value is whatever the
                        // base callback returns.
                        webViewFragment.getWebView().invokeJsScript(String.format("%s('%s');", failedCallBackName, escapeJs(e.getMessage())));
                        return super.onFailure(httpStatusCode, e, httpResponseMessage, s);
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // An empty url means no success call is made, though the progress dialog is still
                // closed below.
                if (!TextUtils.isEmpty(url)) {
                    webViewFragment.getWebView().invokeJsScript(String.format("%s('%s','%s');", successCallBackName, escapeJs(url), escapeJs(fileName)));

                }
                // Runs whether or not the upload succeeded, so the dialog opened in onPreExecute
                // is always dismissed.
                if (indicator != null) {
                    indicator.onProgressEnd();
                }
            }

        }.execute();


    }


}
