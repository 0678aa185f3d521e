/*
 * Captures the activity's whole window from the decor view's drawing cache and saves it as a JPEG
 * under the external DCIM/Camera folder. It then asks the media scanner to index the file and
 * shows a toast. When the parameters carry a margin object, the capture is cropped to a region
 * given as fractions of the window; otherwise the full bitmap is saved. The drawing cache is
 * switched off and destroyed only after saveAlum has written the file.
 */
package com.sytevel.hybrid.actions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hybrid.XJsCallback;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * 截屏保存到本地图册
 */
public class ScreenshotActionHandler extends SimpleActionHandler {

    private static final String TAG = "ScreenshotActionHandler";
    private static final String KEY_MARGIN = "margin";
    private static final String KEY_LEFT = "left";
    private static final String KEY_TOP = "top";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";

    public ScreenshotActionHandler(NewWebViewFragment webviewFragment) {
        super("screenshot2PhotoAlbum", webviewFragment);
    }

    @Override
    public void handleAction(@NonNull String name, @Nullable JSONObject parms, @Nullable XJsCallback callback) {

        View dView = getActivity().getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap mBitmap = dView.getDrawingCache();

        //step1 root有margin字段（告知sdk截屏切图区域）
        //没有margin字段：不切图，即正常截屏。只有有margin字段，才有截屏切图功能。
        if (parms != null) {
            // margin must be a JSON object; a margin given as a plain string falls through to a
            // full capture.
            if (parms.has(KEY_MARGIN) && parms.optJSONObject(KEY_MARGIN) != null) {
                //step2 margin的相关字段参考css属性，左上 右下
                JSONObject margin = parms.optJSONObject(KEY_MARGIN);
                // The values are kept as strings and parsed with Double.valueOf below, so each
                // must be a number such as "0.25"; a missing key gives "", which Double.valueOf
                // rejects with NumberFormatException.
                String left = margin.optString(KEY_LEFT);
                String top = margin.optString(KEY_TOP);
                String width = margin.optString(KEY_WIDTH);
                String height = margin.optString(KEY_HEIGHT);

                LogUtil.d(TAG, String.format("left::%s  top::%s  width::%s  height::%s", left, top, width, height));
                //step3 根据margin切片，并自适应不同的屏幕大小

                //根据margin切割图片 并处理TitlebarActivity标题栏占比
                int mBitmapWidth = mBitmap.getWidth();
                int mBitmapHeight = mBitmap.getHeight();
                int webviewHeight = getFragment().getWebView().getHeight();
                LogUtil.d(TAG, String.format("屏幕宽度::%s  屏幕高度::%s  web高度::%s", mBitmapWidth, mBitmapHeight, webviewHeight));

                // This gives the fraction of the window above the web view. With a 1920-pixel-high
                // bitmap and a 1600-pixel web view, it is 320 / 1920 ≈ 0.167.
                double barHeigt = mBitmapHeight - webviewHeight;
                barHeigt = barHeigt / mBitmapHeight;

                double pxLeft = mBitmapWidth * Double.valueOf(left);
                // Only top is shifted by the bar fraction, so it can be measured from the top of
                // the page. With top 0.1 in the example above, pxTop = 1920 × (0.1 + 0.167) ≈ 512.
                // left, width and height scale by the full bitmap size.
                double pxTop = mBitmapHeight * (Double.valueOf(top) + barHeigt);
                double pxWidth = mBitmapWidth * Double.valueOf(width);
                double pxHeight = mBitmapHeight * Double.valueOf(height);

                // The casts truncate toward zero; a region reaching past the bitmap's edge makes
                // createBitmap throw IllegalArgumentException.
                Bitmap bitmap = Bitmap.createBitmap(mBitmap, (int) pxLeft, (int) pxTop, (int) pxWidth, (int) pxHeight);
                saveAlum(bitmap);
            } else {
                saveAlum(Bitmap.createBitmap(mBitmap));
            }
        } else {
            saveAlum(Bitmap.createBitmap(mBitmap));
        }
        dView.setDrawingCacheEnabled(false);
        dView.destroyDrawingCache();
    }

    private void saveAlum(Bitmap bitmap) {
        if (bitmap != null) {
            // The file is named after the current time in milliseconds.
            String fileName = System.currentTimeMillis() + ".jpg";
            String filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            File urlFile = new File(filePath);
            String urlImage = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
            File filename = new File(urlImage);

            try {
                if (!urlFile.exists()) {
                    // Creates the folder and any missing parents before the stream is opened.
                    urlFile.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(filename);
                try {
                    // 100 is the highest JPEG quality setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    // Closing in finally releases the file even if compress or flush throws.
                    fos.close();
                }

                // 媒体扫描广播需发给系统，应用内本地广播无法送达
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + urlImage)));
                // The toast appears only if writing and the broadcast succeed; any exception skips
                // it and only prints the stack trace.
                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
