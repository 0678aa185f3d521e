package com.welvivik.fax.production.activity.customservice;

import android.content.Context;

/**
 * 带标题、内容和确定/取消按钮的确认对话框，沿用 foundation 的 CustomDialog（监听、显示方式相同）。
 */
public class CustomDialog extends com.welvivik.foundation.widget.CustomDialog {

    public CustomDialog(Context context, String title, String content, String positive, String negative) {
        super(context, title, content, positive, negative);
    }
}
