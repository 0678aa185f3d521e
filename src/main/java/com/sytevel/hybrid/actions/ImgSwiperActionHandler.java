/*
 * Opens a native image viewer for the "imgSwiper" action, using the page's list of image URLs and
 * a starting index.
 */
package com.sytevel.hybrid.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.hybrid.XJsCallback;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;
import com.ellaza.qingqi.photo.yk.PhotoViewManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片预览
 *
 */
public class ImgSwiperActionHandler extends SimpleActionHandler {
    private static final String KEY_IMAGEARRAY = "imageArray";
    private static final String KEY_SELECTEDINDEX = "selectedIndex";

    public ImgSwiperActionHandler(NewWebViewFragment fragment) {
        super("imgSwiper", fragment);
    }

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack) {
        if (params == null) return;
        try {
            ArrayList<String> pictureList = new ArrayList<>();
            // getJSONArray throws JSONException when imageArray is missing or is not an array.
            // Control then lands in the catch below and nothing is shown.
            JSONArray jsonArray = params.getJSONArray(KEY_IMAGEARRAY);
            // optInt gives 0 when selectedIndex is absent. For example, ["a.jpg","b.jpg"] with
            // selectedIndex 1 passes both URLs and index 1 to the viewer.
            int selectedIndex = params.optInt(KEY_SELECTEDINDEX);
            // An empty array returns early, before the viewer is started.
            if (jsonArray == null || jsonArray.length() == 0)
                return;
            for (int i = 0; i < jsonArray.length(); i++) {
                pictureList.add(jsonArray.getString(i));
            }
            String[] imagesUrls = pictureList.toArray(new String[pictureList.size()]);
            PhotoViewManager.getInstance().startPhotoView(getActivity(), imagesUrls, selectedIndex, true);

        } catch (JSONException e) {
            // The error is only logged, and the page receives no failure callback.
            e.printStackTrace();
        }
    }

}
