package com.ellaza.qingqi.gallery.yk.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.ellaza.qingqi.gallery.yk.entry.RequestConfig;
import com.ellaza.qingqi.gallery.yk.utils.ImageSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图页（无界面）：按 RequestConfig 打开系统相机或相册（可多选），把结果复制到应用缓存目录，
 * 需要时按 cropRatio 居中裁剪，然后以 "select_result"（路径列表）和 "interim_flag" 返回。
 * 拍照经 FileProvider "包名.imageSelectorProvider"。
 */
public class ImageSelectorActivity extends Activity {
    public static final String KEY_CONFIG = "key_config";
    private static final int RC_CAMERA = 1;
    private static final int RC_ALBUM = 2;
    private static final String STATE_PHOTO = "photo_path";

    private RequestConfig mConfig;
    private File mPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = getIntent().getParcelableExtra(KEY_CONFIG);
        if (mConfig == null) {
            mConfig = new RequestConfig();
        }
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_PHOTO);
            mPhotoFile = path == null ? null : new File(path);
            return;
        }
        if (mConfig.onlyTakePhoto) {
            Intent camera = cameraIntent();
            if (camera == null) {
                fail("无法打开相机");
                return;
            }
            startActivityForResult(camera, RC_CAMERA);
        } else {
            Intent album = new Intent(Intent.ACTION_GET_CONTENT);
            album.setType("image/*");
            album.addCategory(Intent.CATEGORY_OPENABLE);
            album.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !mConfig.isSingle && mConfig.maxSelectCount != 1);
            Intent chooser = Intent.createChooser(album, "选择图片");
            if (mConfig.useCamera) {
                Intent camera = cameraIntent();
                if (camera != null) {
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
                }
            }
            startActivityForResult(chooser, RC_ALBUM);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhotoFile != null) {
            outState.putString(STATE_PHOTO, mPhotoFile.getAbsolutePath());
        }
    }

    private Intent cameraIntent() {
        mPhotoFile = new File(ImageSelector.getCacheDir(this), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".imageSelectorProvider", mPhotoFile);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(mPhotoFile);
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        try {
            boolean fromCamera = requestCode == RC_CAMERA
                    || (data == null || (data.getData() == null && data.getClipData() == null));
            if (fromCamera) {
                if (mPhotoFile != null && mPhotoFile.exists() && mPhotoFile.length() > 0) {
                    paths.add(mPhotoFile.getAbsolutePath());
                }
            } else {
                List<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                int max = mConfig.maxSelectCount > 0 ? mConfig.maxSelectCount : Integer.MAX_VALUE;
                if (uris.size() > max) {
                    Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                }
                for (int i = 0; i < uris.size() && paths.size() < max; i++) {
                    paths.add(copyToCache(uris.get(i)));
                }
            }
            if (mConfig.isCrop && paths.size() == 1) {
                paths.set(0, crop(paths.get(0), mConfig.cropRatio));
            }
        } catch (IOException e) {
            fail("读取图片失败");
            return;
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        result.putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths);
        result.putExtra(ImageSelector.INTERIM_FLAG, mConfig.interimFlag);
        setResult(RESULT_OK, result);
        finish();
    }

    private String copyToCache(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return uri.getPath();
        }
        File out = new File(ImageSelector.getCacheDir(this), "IMG_" + System.nanoTime() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        }
        return out.getAbsolutePath();
    }

    /**
     * 居中裁剪成 宽/高 = ratio 的图片，另存一份并返回其路径。
     */
    private String crop(String path, float ratio) throws IOException {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null || ratio <= 0) {
            return path;
        }
        Matrix matrix = orientationMatrix(path);
        if (!matrix.isIdentity()) {
            src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int cw = w;
        int ch = Math.round(w / ratio);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * ratio);
        }
        Bitmap cropped = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        File out = new File(ImageSelector.getCacheDir(this), "CROP_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, mConfig.cropCompressQuality, os);
        }
        return out.getAbsolutePath();
    }

    private Matrix orientationMatrix(String path) throws IOException {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.postRotate(-90);
                matrix.postScale(-1, 1);
                break;
            default:
                break;
        }
        return matrix;
    }

    private void fail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
