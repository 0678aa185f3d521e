/*
 * Abstract page for the viewer, holding the source URL, the host activity and a fixed type tag.
 * Subclasses build their view in initView, load content in initData, react in onStart and release
 * resources in recycle.
 */
package com.ellaza.qingqi.photo.yk.common;

import android.app.Activity;
import android.view.View;

import java.io.IOException;

/**
 * 基类Page
 */

public abstract class BasePage {

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    /**
     * Set once in the constructor to TYPE_IMAGE or TYPE_VIDEO. Read through getType.
     */
    private int type;
    /**
     * Protected so subclasses can replace it, as VideoPage does with the proxy address.
     */
    protected String url;
    protected Activity context;

    public BasePage(String url, Activity context, int type) {
        this.url = url;
        this.context = context;
        this.type = type;
    }

    public int getType() {
        return type;
    }
    /**
     * 初始化view
     */
    public abstract View initView() throws IOException;

    /**
     * 初始化数据
     */
    public abstract void initData();

    public abstract void onStart();

    /**
     * 回收数据
     */
    public abstract void recycle();
}
