/*
 * Shows a full-screen, swipeable gallery of images, chosen by the Intent's flag extra. The images
 * are local file paths or URLs from the imageUrls array, or the photo paths of the shared
 * BitmapList.bitmaps list. onCreate makes the window full size and finds the views. initData then
 * reads the extras, builds the page indicator and attaches PhotoAdapter to the pager. The adapter
 * reads the same flag, photos, bitmaps and isFull fields, so initData must set them before
 * setAdapter. All images load through Picasso without using its memory cache.
 */
package com.welvivik.fax.production.activity.orderinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.orderinfo.bean.BitmapList;
import com.welvivik.fax.production.activity.orderinfo.util.WindowUtil;
import com.welvivik.fax.production.activity.saleactivitymanage.base.TSRepairPhotosInfo;
import com.welvivik.fax.production.utils.PicassoScaleTransformation;
import com.ellaza.qingqi.photo.yk.ui.PhotoViewPager;
import com.ellaza.qingqi.photo.yk.ui.RecyclableImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 说明：图片展示的dialog
 */
public class PhotoDialogActivity extends Activity {
    private static final String TAG = "PhotoDialogActivity";

    /**
     * The three FLAG_ values are the recognised values of the flag extra; any other value takes
     * the photos branch in initData but loads nothing in instantiateItem, leaving blank pages.
     */
    public static final int FLAG_FILE = 101;//文件类型

    public static final int FLAG_URL = 102;//url 地址

    public static final int FLAG_BITMAP = 103;

    /**
     * Index of the page on screen; seeded from the extra and kept current by the first page
     * listener added in initData.
     */
    private int currentPosition;


    private PhotoViewPager vp_photo;
    private LinearLayout ll_dots;
    private TextView text_dots;


    private PhotoAdapter adapter;
    private String[] photos;
    private int flag;

    /**
     * Assigned only in bitmap mode from the static BitmapList.bitmaps, so this field and that
     * static refer to the same list object.
     */
    private List<TSRepairPhotosInfo> bitmaps;

    private ArrayList<ImageView> dotsList;
    /**
     * In bitmap mode, false hides the list's last entry: the adapter and the indicator both use
     * size - 1, so a list of 4 shows 3 pages.
     */
    private boolean isFull;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_dialog);
        // Makes the window fill the screen in both directions, whatever size the layout alone
        // would give it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
        initData();
    }

    private void initView() {
        vp_photo = (PhotoViewPager) findViewById(R.id.vp_photo);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
        text_dots = (TextView) findViewById(R.id.text_dots);
    }

    private void initData() {
        Intent intent = getIntent();
        currentPosition = intent.getIntExtra("currentPosition", 0);

        // Null when the extra is absent; the non-bitmap path reads photos.length, so callers using
        // FLAG_FILE or FLAG_URL must pass imageUrls.
        photos = intent.getStringArrayExtra("imageUrls");

        flag = intent.getIntExtra("flag", 0);
        if (flag == FLAG_BITMAP) {
            bitmaps = BitmapList.bitmaps;
            isFull = intent.getBooleanExtra("isfull", false);
        }

        adapter = new PhotoAdapter();

        if (flag == FLAG_BITMAP) {

            // The indicator is built only when there is more than one item, so with 0 or 1 items
            // text_dots keeps its layout text; in non-full mode 2 bitmaps give a 1-dot indicator.
            if (bitmaps != null && bitmaps.size() > 1) {
                if (isFull) {
                    initDots(bitmaps.size());
                    relevancePoint(bitmaps.size());
                } else {
                    initDots(bitmaps.size() - 1);
                    relevancePoint(bitmaps.size() - 1);
                }
            }
        } else {
            if (photos.length > 1) {
                initDots(photos.length);
                relevancePoint(photos.length);
            }
        }

        vp_photo.setAdapter(adapter);
        // Passing false jumps straight to the start page without a scroll animation.
        vp_photo.setCurrentItem(currentPosition, false);


        // This listener and the one added by relevancePoint both run on every page change; this
        // one only records the index.
        vp_photo.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
            }
        });

    }

    /**
     * 根据数据长度创建点
     *
     * @param length
     */
    private void initDots(int length) {
        // Each dot is a square of windowWeight / 25 pixels with 5 px side margins; a value of
        // 1000, for example, gives 40 x 40 px dots.
        int windowWeight = WindowUtil.getWindowWeight(this);
        dotsList = new ArrayList<ImageView>();
        for (int i = 0; i < length; i++) {
            ImageView iv_dot = new ImageView(this);
            // Only the first dot starts with the focused drawable; no shown code swaps the
            // drawables afterwards.
            if (i == 0) {
                iv_dot.setImageResource(R.drawable.dots_focus);
            } else {
                iv_dot.setImageResource(R.drawable.dots_normal);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(windowWeight / 25, windowWeight / 25);
            params.setMargins(5, 0, 5, 0);
            dotsList.add(iv_dot);
            ll_dots.addView(iv_dot, params);
        }
        // The dot row is hidden, so the visible indicator is the text, which is set to 1/N here
        // even when the start page is not the first.
        ll_dots.setVisibility(View.GONE);

        text_dots.setText("1/" + dotsList.size());
    }

    public void relevancePoint(final int size) {
        vp_photo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Shows the 1-based page over the total; for example position 2 with size 3 gives
                // 3/3, and the modulo keeps the number within 1..size.
                text_dots.setText((position % size + 1) + "/" + dotsList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    private class PhotoAdapter extends PagerAdapter {

        /**
         * Must agree with the indicator length: bitmap mode counts size or size - 1 depending on
         * isFull, otherwise the number of photo strings.
         */
        @Override
        public int getCount() {
            if (flag == FLAG_BITMAP) {
                if (isFull) {
                    return bitmaps.size();
                } else {
                    return bitmaps.size() - 1;
                }

            } else {
                return photos.length;
            }

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((RecyclableImageView) object).setImageBitmap(null);
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and rebuild every page whenever the adapter
            // reports a data change.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclableImageView photoView = new RecyclableImageView(PhotoDialogActivity.this);
            // Empty paths are added as empty image views, so the page count still matches getCount.
            if (flag != FLAG_BITMAP) {
                String url = photos[position];
                if (flag == FLAG_FILE) {//显示文件
                    if (!TextUtils.isEmpty(url)) {
                        File file = new File(url);
                        // RGB_565 uses 2 bytes per pixel instead of 4, NO_CACHE and NO_STORE skip
                        // reading and writing Picasso's memory cache, and a failed load shows the
                        // fallback drawable.
                        Picasso.with(PhotoDialogActivity.this).load(file)
                                .config(Bitmap.Config.RGB_565)
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .error(R.drawable.in_out_page_title_image)  // error path
                                .transform(new PicassoScaleTransformation())
                                .into(photoView);
                    }

                } else if (flag == FLAG_URL) {
                    if (!TextUtils.isEmpty(url)) {
                        Picasso.with(PhotoDialogActivity.this).load(url)
                                .config(Bitmap.Config.RGB_565)
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .error(R.drawable.in_out_page_title_image)  // error path
                                .transform(new PicassoScaleTransformation())
                                .into(photoView);
                    }
                }
            } else {//已拍摄的图片
                // Bitmap mode loads each entry's photo path as a file with the same memory
                // settings but no error drawable; with isFull false the last entry is never
                // requested, because getCount stops one short.
                Picasso.with(PhotoDialogActivity.this).load(new File(bitmaps.get(position).getPhotoPath()))
                        .config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform(new PicassoScaleTransformation()).into(photoView);
            }
            // The page view itself is returned as the key object, which is why isViewFromObject
            // can compare by identity.
            container.addView(photoView);
            return photoView;
        }
    }
}
