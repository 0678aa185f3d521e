package com.ellaza.qingqi.gallery.yk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ellaza.qingqi.gallery.yk.entry.RequestConfig;
import com.ellaza.qingqi.gallery.yk.ui.ImageSelectorActivity;

import java.io.File;

/**
 * 选图入口：builder() 配置后 start(activity, requestCode)。
 * 结果：RESULT_OK，"select_result" 为图片路径列表（ArrayList&lt;String&gt;），"interim_flag" 原样带回。
 */
public class ImageSelector {
    /** 选中的图片路径 */
    public static final String SELECT_RESULT = "select_result";
    /** 调用方传入的标记 */
    public static final String INTERIM_FLAG = "interim_flag";
    /** 复制 / 拍摄的图片存放目录名（应用缓存目录下） */
    static final String CACHE_DIR = "image_selector";
    private static final long CACHE_KEEP_MILLIS = 24L * 60 * 60 * 1000;

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    /**
     * 预先准备选图用的缓存目录，并删掉一天前留下的副本。
     */
    public static void preload(Context context) {
        final File dir = getCacheDir(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = dir.listFiles();
                if (files == null) {
                    return;
                }
                long now = System.currentTimeMillis();
                for (File f : files) {
                    if (now - f.lastModified() > CACHE_KEEP_MILLIS) {
                        f.delete();
                    }
                }
            }
        }).start();
    }

    public static File getCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static class ImageSelectorBuilder {
        private final RequestConfig config = new RequestConfig();

        /** 是否可以拍照 */
        public ImageSelectorBuilder useCamera(boolean useCamera) {
            config.useCamera = useCamera;
            return this;
        }

        /** 是否单选 */
        public ImageSelectorBuilder setSingle(boolean isSingle) {
            config.isSingle = isSingle;
            return this;
        }

        /** 是否可以预览（选好后先看一遍再确认） */
        public ImageSelectorBuilder canPreview(boolean canPreview) {
            config.canPreview = canPreview;
            return this;
        }

        /** 原样带回的标记 */
        public ImageSelectorBuilder setInterimFlag(String interimFlag) {
            config.interimFlag = interimFlag;
            return this;
        }

        /** 是否裁剪（单张） */
        public ImageSelectorBuilder setCrop(boolean isCrop) {
            config.isCrop = isCrop;
            return this;
        }

        /** 裁剪宽高比（宽 / 高） */
        public ImageSelectorBuilder setCropRatio(float ratio) {
            config.cropRatio = ratio;
            return this;
        }

        /** 只拍照，不进相册 */
        public ImageSelectorBuilder onlyTakePhoto(boolean onlyTakePhoto) {
            config.onlyTakePhoto = onlyTakePhoto;
            return this;
        }

        /** 多选时最多几张 */
        public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            config.maxSelectCount = maxSelectCount;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            config.requestCode = requestCode;
            if (config.onlyTakePhoto) {
                config.useCamera = true;
            }
            if (config.isSingle || config.onlyTakePhoto) {
                config.maxSelectCount = 1;
            }
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(ImageSelectorActivity.KEY_CONFIG, config);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
