package com.welvivik.fax.production.utils.two_list_popup_window.bean;

/**
 * 两列弹窗条目的选中状态。
 */
public class BaseBean {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
