package com.ellaza.qingqi.photo.yk.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

public class VideoUtil {
    public static Bitmap getVideoFirstBitmap(String videoPath) {
        Bitmap bitmap = null;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (videoPath.startsWith("http")) {
                // Any path starting with "http" uses the network overload, here with no extra
                // request headers.
                retriever.setDataSource(videoPath, new HashMap<String, String>());
            } else {
                if (videoPath.startsWith("file://") && videoPath.length() > 7) {
                    videoPath = videoPath.substring(7);
                }
                retriever.setDataSource(videoPath);
            }

            // 获得第一帧图片
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

        } catch (Exception e) {
            // Any failure is only printed, so the method returns null and callers must handle a
            // null bitmap.
            e.printStackTrace();
        } finally {
            try {
                // Release runs even after a failure, and its own exception is only printed.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return bitmap;
    }
}
