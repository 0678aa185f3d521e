/*
 * Holds one dialog line: its text and a button type code. Both are required by the only
 * constructor and can be changed afterwards through the setters.
 */
package com.yk.bj.realname.bean;

/**
 * <pre>
 *     @desc:  CommonDialogClickListBean
 * </pre>
 */
public class CommonDialogClickListBean {
    //内容
    private String content;
    //button类型 0 不显示；1 左边按钮；2 右边按钮
    private int buttonType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    /**
     * buttonType is stored as given, and values outside 0, 1 and 2 are not rejected.
     */
    public CommonDialogClickListBean(String content, int buttonType) {
        this.content = content;
        this.buttonType = buttonType;
    }
}
