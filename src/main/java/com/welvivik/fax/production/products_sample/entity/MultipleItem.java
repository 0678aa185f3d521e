/*
 * One row of MultipleItemQuickAdapter: the item type picks both the layout and which payload
 * convert reads, a summary TrackDataBean for ITEM_TYPE_SUMMARIZE or a CarListBean for
 * ITEM_TYPE_ITEM. Constructors fix the type and span size, and setters can swap the payloads
 * afterwards.
 */
package com.welvivik.fax.production.products_sample.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItem implements MultiItemEntity {

    /**
     * These values must equal the types registered with addItemType in MultipleItemQuickAdapter,
     * or a row has no layout to bind.
     */
    public static final int ITEM_TYPE_SUMMARIZE = 1;
    public static final int ITEM_TYPE_ITEM = 2;

    public static final int FULL_SPAN_SIZE = 4;
    public static final int TEXT_SPAN_SIZE = 3;
    public static final int IMG_TEXT_SPAN_SIZE_MIN = 2;
    public static final int IMG_SPAN_SIZE = 1;

    private int itemType;
    private int spanSize;
    private String content;

    private TrackDataBean summarizeData;
    private TrackDataBean.CarListBean itemData;

    /**
     * Summary row constructor; itemData stays null.
     */
    public MultipleItem(int itemType, int spanSize, TrackDataBean summarizeData) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.summarizeData = summarizeData;
    }

    /**
     * Vehicle row constructor; summarizeData stays null.
     */
    public MultipleItem(int itemType, int spanSize, TrackDataBean.CarListBean itemData) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.itemData = itemData;
    }

    /**
     * Sets no payload, so both data getters return null until a setter is called.
     */
    public MultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public TrackDataBean.CarListBean getItemData() {
        return itemData;
    }

    public void setItemData(TrackDataBean.CarListBean itemData) {
        this.itemData = itemData;
    }

    public TrackDataBean getSummarizeData() {
        return summarizeData;
    }

    public void setSummarizeData(TrackDataBean summarizeData) {
        this.summarizeData = summarizeData;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The adapter uses this value to choose both the inflated layout and the convert branch.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
