package com.ellaza.qingqi.photo.yk;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ellaza.qingqi.photo.yk.common.BasePage;
import com.ellaza.qingqi.photo.yk.ui.ImagePage;
import com.ellaza.qingqi.photo.yk.ui.PhotoViewPager;
import com.ellaza.qingqi.photo.yk.ui.VideoPage;
import com.ellaza.qingqi.photo.yk.utils.ObjectStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 全屏查看图片 / 视频。extras（见 PhotoViewManager）：imageUrls 地址数组，或 bitmaps（ObjectStore 的键）；
 * currentPosition 起始页；isSaveImgToLocal 是否显示“保存”。视频地址（.mp4 等）用 VideoPage，其余用 ImagePage。
 */
public class PhotoViewActivity extends Activity {
    private final List<BasePage> mPages = new ArrayList<>();
    private final List<View> mPageViews = new ArrayList<>();
    private PhotoViewPager mViewPager;
    private TextView mTvIndex;
    private TextView mTvSave;
    private String[] mImageUrls;
    private ArrayList<Bitmap> mBitmaps;
    private String mBitmapsKey;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoview_activity);
        mViewPager = findViewById(R.id.photoview_pager);
        mTvIndex = findViewById(R.id.photoview_index);
        mTvSave = findViewById(R.id.photoview_save);

        Intent intent = getIntent();
        int current = intent.getIntExtra(PhotoViewManager.KEY_CURRENTPOSITION, 0);
        boolean canSave = intent.getBooleanExtra(PhotoViewManager.KEY_SAVEIMGTOLOCAL, false);
        mImageUrls = intent.getStringArrayExtra(PhotoViewManager.KEY_IMAGEURLS);
        mBitmapsKey = intent.getStringExtra(PhotoViewManager.KEY_BITMAPS);
        if (mBitmapsKey != null) {
            Object o = ObjectStore.get(mBitmapsKey);
            if (o instanceof ArrayList) {
                mBitmaps = (ArrayList<Bitmap>) o;
            }
        }

        if (mImageUrls != null) {
            for (String url : mImageUrls) {
                if (isVideo(url)) {
                    mPages.add(new VideoPage(PhotoViewManager.getInstance().getProxyUrl(url), this));
                } else {
                    mPages.add(new ImagePage(url, this));
                }
            }
        } else if (mBitmaps != null) {
            for (Bitmap bitmap : mBitmaps) {
                mPages.add(new ImagePage(bitmap, this));
            }
        }
        for (BasePage page : mPages) {
            View view;
            try {
                view = page.initView();
            } catch (IOException e) {
                view = new View(this);
            }
            mPageViews.add(view);
        }

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mPageViews.get(position);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                mPages.get(position).initData();
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                mPages.get(position).recycle();
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
                mPages.get(position).onStart();
                updateSave(position, canSave);
            }
        });
        if (current < 0 || current >= mPages.size()) {
            current = 0;
        }
        mViewPager.setCurrentItem(current, false);
        showIndex(current);
        updateSave(current, canSave);
        if (!mPages.isEmpty()) {
            mPages.get(current).onStart();
        }
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrent();
            }
        });
    }

    private void showIndex(int position) {
        if (mPages.size() > 1) {
            mTvIndex.setVisibility(View.VISIBLE);
            mTvIndex.setText((position + 1) + "/" + mPages.size());
        } else {
            mTvIndex.setVisibility(View.GONE);
        }
    }

    private void updateSave(int position, boolean canSave) {
        boolean image = position < mPages.size() && mPages.get(position).getType() == BasePage.TYPE_IMAGE;
        mTvSave.setVisibility(canSave && image ? View.VISIBLE : View.GONE);
    }

    private static boolean isVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        int q = lower.indexOf('?');
        if (q >= 0) {
            lower = lower.substring(0, q);
        }
        return lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mov")
                || lower.endsWith(".avi") || lower.endsWith(".mkv") || lower.endsWith(".m3u8");
    }

    /**
     * 把当前图片存到相册（DCIM/Camera）。
     */
    private void saveCurrent() {
        final int position = mViewPager.getCurrentItem();
        final String url = mImageUrls != null && position < mImageUrls.length ? mImageUrls[position] : null;
        final Bitmap bitmap = mBitmaps != null && position < mBitmaps.size() ? mBitmaps.get(position) : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap toSave = bitmap;
                try {
                    if (toSave == null && !TextUtils.isEmpty(url)) {
                        Drawable d = Glide.with(getApplicationContext()).load(url).submit().get();
                        if (d instanceof BitmapDrawable) {
                            toSave = ((BitmapDrawable) d).getBitmap();
                        }
                    }
                    if (toSave == null) {
                        throw new IOException("no image");
                    }
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        toSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    toast("图片已保存到相册");
                } catch (Exception e) {
                    toast("保存失败");
                }
            }
        }).start();
    }

    private void toast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PhotoViewActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        for (BasePage page : mPages) {
            page.recycle();
        }
        if (mBitmapsKey != null) {
            ObjectStore.remove(mBitmapsKey);
        }
        super.onDestroy();
    }
}
