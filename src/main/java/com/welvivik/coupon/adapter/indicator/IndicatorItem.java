package com.welvivik.coupon.adapter.indicator;

/**
 * 页签项（标题）
 */
public class IndicatorItem {

    private final String title;

    public IndicatorItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
