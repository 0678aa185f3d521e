package com.rendara.pdfviewer.library;

import android.content.Context;
import android.util.AttributeSet;

import com.ellaza.qingqi.photo.yk.ui.PhotoViewPager;

/**
 * 逐页显示 PDF 的 ViewPager；页面可缩放，缩放手势中的 IllegalArgumentException 由 PhotoViewPager 吞掉。
 */
public class PDFViewPager extends PhotoViewPager {

    public PDFViewPager(Context context) {
        super(context);
    }

    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
