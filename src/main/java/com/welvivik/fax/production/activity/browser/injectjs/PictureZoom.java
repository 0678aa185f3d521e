/*
 * Handles the pictureZoom bridge action by opening the photo viewer on a list of image URLs sent
 * by the page. On the fragment's UI thread it reads "pictureList" and "currentIndex" from the
 * parameters and copies the list into a string array. It then passes that array and a start index
 * to PhotoViewManager. A null parameter object, a missing list or an empty list opens nothing.
 */
package com.welvivik.fax.production.activity.browser.injectjs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.ellaza.qingqi.photo.yk.PhotoViewManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：
 * 图片放大
 */

public class PictureZoom extends BaseActionHandler {
    private static final String TAG = "PictureZoom";

    private WebViewFragment webviewFragment;

    public PictureZoom(WebViewFragment webviewFragment) {
        super("pictureZoom");
        this.webviewFragment = webviewFragment;
    }

    @Override
    protected void handlAction(@NonNull String actionType,
                               @Nullable final JSONObject params,
                               @Nullable XJsCallback callback,
                               @NonNull String bridgeVersion) {
        final JSONObject jsonObject = params;
        if (jsonObject != null) {
            webviewFragment.runOnUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        String[] mUris;
                        JSONArray array = jsonObject.optJSONArray("pictureList");
                        // optInt gives 0 when the key is missing or not a number.
                        int mCurrentIndex = jsonObject.optInt("currentIndex");

                        ArrayList<String> mUrlList = new ArrayList<String>();
                        if (array != null) {
                            mUris = null;
                            for (int i = 0; i < array.length(); i++) {
                                // A JSONException from any entry jumps to the catch, so no viewer
                                // opens for that request.
                                mUrlList.add(array.getString(i));
                                // The array is rebuilt after each add, so it holds every entry
                                // once the loop ends. It stays null for an empty list.
                                mUris = mUrlList.toArray(new String[mUrlList.size()]);
                                LogUtil.d(TAG, mUrlList.toString());
                            }
                            if (mUris != null) {
                                // An index past the end falls back to the first picture. For
                                // example, 3 pictures with currentIndex 5 open at index 0.
                                if (mUris.length <= mCurrentIndex) {
                                    mCurrentIndex = 0;
                                }
                                PhotoViewManager.getInstance().startPhotoView(webviewFragment.getContext(), mUris, mCurrentIndex, true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
