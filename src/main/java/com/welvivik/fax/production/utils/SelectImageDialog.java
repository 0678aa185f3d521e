package com.welvivik.fax.production.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 选择图片/视频/文件：拍照、相册、视频、相册图片或视频、任意文件。结果在页面的 onActivityResult 中交给
 * {@link #onActivityResult}，复制到应用缓存目录后回调。
 */
public class SelectImageDialog {
    private static final String TAG = "SelectImageDialog";
    /** 拍照 */
    public static final int REQUEST_CAMERA = 0x4D2;
    /** 相册 */
    public static final int REQUEST_ALBUM = 0x4D3;
    /** 视频 */
    public static final int REQUEST_VIDEO = 12;
    /** 文件 */
    public static final int REQUEST_FILE = 13;
    /** 相册图片或视频 */
    public static final int REQUEST_IMAGE_AND_VIDEO = 14;
    private static final String AUTHORITY = "com.example.android.fileprovider";
    private static final String DIR_NAME = "selectImage";

    private final Fragment fragment;
    private OnSelectCallback onSelectCallback;
    private OnSelectImageAndVideoCallback onSelectImageAndVideoCallback;
    private File cameraFile;

    public interface OnSelectCallback {
        void onTakePicture(File file);

        void onTakeAlbum(File file);

        void onTakeVideo(String path, String previewPath, String size);

        void onTakeFile(String path);

        void onCancel();
    }

    public interface OnSelectImageAndVideoCallback {
        /**
         * @param size 文件大小（MB）
         * @param type 2 图片，1 视频
         */
        void onTakeImageAndVideo(String path, String mimeType, String size, int type);
    }

    public SelectImageDialog(Fragment fragment, OnSelectCallback callback) {
        this.fragment = fragment;
        this.onSelectCallback = callback;
    }

    public SelectImageDialog(Fragment fragment, OnSelectImageAndVideoCallback callback) {
        this.fragment = fragment;
        this.onSelectImageAndVideoCallback = callback;
    }

    /**
     * 显示选择框。
     *
     * @param cameraOnly 为 true 且 limited 时只能拍照（直接打开相机）
     * @param limited    页面是否给了限制参数
     * @param isClear    先删除以前拍照/复制留下的缓存文件
     */
    public void showDialog(boolean cameraOnly, boolean limited, boolean isClear) {
        if (isClear) {
            clearCache();
        }
        if (limited && cameraOnly) {
            openCamera();
            return;
        }
        Context context = fragment.getActivity();
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openCamera();
                        } else {
                            openAlbum();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel();
                    }
                })
                .show();
    }

    public void openCamera() {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        cameraFile = new File(cacheDir(), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_ALBUM);
    }

    public void openAlbumAndVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        start(intent, REQUEST_IMAGE_AND_VIDEO);
    }

    public void chooseVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");
        start(intent, REQUEST_VIDEO);
    }

    public void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        start(intent, REQUEST_FILE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Log.e(TAG, "无法打开选择页面", e);
            ToastUtils.showShort("无法打开选择页面");
            cancel();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_FILE
                && requestCode != REQUEST_IMAGE_AND_VIDEO && requestCode != REQUEST_VIDEO) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            cancel();
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (cameraFile != null && cameraFile.exists() && cameraFile.length() > 0) {
                    if (onSelectCallback != null) {
                        onSelectCallback.onTakePicture(cameraFile);
                    }
                } else {
                    cancel();
                }
                break;
            case REQUEST_ALBUM: {
                File file = data == null ? null : copyToCache(data.getData());
                if (file == null) {
                    cancel();
                } else if (onSelectCallback != null) {
                    onSelectCallback.onTakeAlbum(file);
                }
                break;
            }
            case REQUEST_FILE: {
                File file = data == null ? null : copyToCache(data.getData());
                if (onSelectCallback != null) {
                    onSelectCallback.onTakeFile(file == null ? "" : file.getPath());
                }
                break;
            }
            case REQUEST_VIDEO: {
                File file = data == null ? null : copyToCache(data.getData());
                if (file == null) {
                    cancel();
                } else if (onSelectCallback != null) {
                    File preview = videoPreview(file);
                    onSelectCallback.onTakeVideo(file.getPath(), preview == null ? "" : preview.getPath(),
                            String.valueOf(file.length()));
                }
                break;
            }
            case REQUEST_IMAGE_AND_VIDEO: {
                Uri uri = data == null ? null : data.getData();
                File file = copyToCache(uri);
                if (file == null || onSelectImageAndVideoCallback == null) {
                    break;
                }
                String mimeType = mimeType(uri, file);
                int type = mimeType != null && mimeType.startsWith("video") ? 1 : 2;
                String size = String.format(Locale.US, "%.2f", file.length() / 1024f / 1024f);
                onSelectImageAndVideoCallback.onTakeImageAndVideo(file.getPath(), mimeType, size, type);
                break;
            }
            default:
                break;
        }
    }

    private void cancel() {
        if (onSelectCallback != null) {
            onSelectCallback.onCancel();
        }
    }

    private File cacheDir() {
        File dir = new File(SimpleSettings.getCacheDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private void clearCache() {
        File[] files = cacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            }
        }
    }

    /** 视频首帧缩略图（jpg），生成失败时为 null */
    private File videoPreview(File video) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        File out = new File(cacheDir(), video.getName() + "_preview.jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            return out;
        } catch (IOException e) {
            Log.e(TAG, "缩略图保存失败", e);
            return null;
        } finally {
            closeQuietly(os);
            bitmap.recycle();
        }
    }

    private String mimeType(Uri uri, File file) {
        Context context = fragment.getContext();
        String type = null;
        if (context != null && uri != null) {
            type = context.getContentResolver().getType(uri);
        }
        if (TextUtils.isEmpty(type)) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        }
        return type;
    }

    /**
     * 把选中的内容复制到缓存目录（保留原文件名），失败时返回 null。
     */
    private File copyToCache(Uri uri) {
        Context context = fragment.getContext();
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            File f = new File(uri.getPath());
            return f.exists() ? f : null;
        }
        ContentResolver resolver = context.getContentResolver();
        String name = displayName(resolver, uri);
        if (name != null) {
            name = new File(name).getName();
        }
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            name = System.currentTimeMillis() + (ext == null ? "" : "." + ext);
        }
        File out = new File(cacheDir(), name);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out;
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "复制文件失败", e);
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(os);
        }
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "读取文件名失败", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // 关闭失败不影响结果
            }
        }
    }
}
