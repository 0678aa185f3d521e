package com.yk.bj.realname.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片读取。
 */
public class ImageUtils {

    /**
     * 从文件路径读出 Bitmap；路径为空或读不出时返回 null。
     */
    public static Bitmap getBitmap(String filePath) {
        if (FormatUtils.isSpace(filePath)) {
            return null;
        }
        return BitmapFactory.decodeFile(filePath);
    }
}
