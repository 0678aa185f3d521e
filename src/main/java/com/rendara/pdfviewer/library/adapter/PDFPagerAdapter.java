package com.rendara.pdfviewer.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 用 android.graphics.pdf.PdfRenderer 把 PDF 每页渲染成屏幕宽度的图片，逐页显示；
 * 已签名的页面（signedBitmaps）优先显示。构造时就渲染全部页面，所以应在后台线程创建。
 */
public class PDFPagerAdapter extends PagerAdapter {
    /** 合同：每页右下角签名 */
    public static final int LOC_TYPE_EVERY_PAGE = 0;
    /** 告知书：只在最后一页右下角签名 */
    public static final int LOC_TYPE_LAST_PAGE = 1;

    private final Context mContext;
    private final List<Bitmap> mPages = new ArrayList<>();
    private final ArrayList<Bitmap> mSignedBitmaps = new ArrayList<>();
    private ParcelFileDescriptor mFileDescriptor;
    private PdfRenderer mRenderer;

    public PDFPagerAdapter(Context context, String pdfPath, ArrayList<Bitmap> signedBitmaps) throws IOException {
        mContext = context;
        if (signedBitmaps != null) {
            mSignedBitmaps.addAll(signedBitmaps);
        }
        mFileDescriptor = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            mRenderer = new PdfRenderer(mFileDescriptor);
            int width = context.getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < mRenderer.getPageCount(); i++) {
                PdfRenderer.Page page = mRenderer.openPage(i);
                try {
                    int height = Math.max(1, Math.round(width * (float) page.getHeight() / page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    mPages.add(bitmap);
                } finally {
                    page.close();
                }
            }
        } catch (IOException | RuntimeException e) {
            close();
            throw e;
        }
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView imageView = new PhotoView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(pageAt(position));
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ImageView) object).setImageDrawable(null);
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    private Bitmap pageAt(int position) {
        if (position < mSignedBitmaps.size() && mSignedBitmaps.get(position) != null) {
            return mSignedBitmaps.get(position);
        }
        return mPages.get(position);
    }

    /**
     * 把签名缩放到 width x height 画到页面上，返回全部页面（新图片，不改原页面）。
     * locType：LOC_TYPE_EVERY_PAGE 每页右下角，LOC_TYPE_LAST_PAGE 只在最后一页右下角。
     */
    public ArrayList<Bitmap> getMixedBitmap(Bitmap sign, int width, int height, int locType) {
        ArrayList<Bitmap> result = new ArrayList<>();
        int count = mPages.size();
        for (int i = 0; i < count; i++) {
            Bitmap page = mPages.get(i);
            boolean signHere = locType == LOC_TYPE_EVERY_PAGE || i == count - 1;
            if (!signHere || sign == null) {
                result.add(page.copy(Bitmap.Config.ARGB_8888, false));
                continue;
            }
            Bitmap mixed = page.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(mixed);
            float scale = Math.min((float) width / sign.getWidth(), (float) height / sign.getHeight());
            int w = Math.max(1, Math.round(sign.getWidth() * scale));
            int h = Math.max(1, Math.round(sign.getHeight() * scale));
            int margin = Math.round(mixed.getWidth() * 0.06f);
            int left = mixed.getWidth() - margin - w;
            int top = mixed.getHeight() - margin - h;
            canvas.drawBitmap(sign, null, new Rect(left, top, left + w, top + h), null);
            result.add(mixed);
        }
        return result;
    }

    /**
     * 用签名后的页面替换显示。
     */
    public void updateSignedBitmaps(ArrayList<Bitmap> signedBitmaps) {
        mSignedBitmaps.clear();
        if (signedBitmaps != null) {
            mSignedBitmaps.addAll(signedBitmaps);
        }
        notifyDataSetChanged();
    }

    /**
     * 关闭 PDF 文件。
     */
    public void close() {
        try {
            if (mRenderer != null) {
                mRenderer.close();
                mRenderer = null;
            }
            if (mFileDescriptor != null) {
                mFileDescriptor.close();
                mFileDescriptor = null;
            }
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
