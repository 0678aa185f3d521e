package com.rendara.pdfviewer.library;

import android.content.Context;
import android.util.AttributeSet;

import com.yk.bj.realname.view.YkTitleBar;

/**
 * PDF 查看 / 签名页的标题栏：与实名模块的 YkTitleBar 相同（返回图标 + 居中标题），沿用其实现。
 */
public class TitleBar extends YkTitleBar {

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
