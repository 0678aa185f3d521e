package com.welvivik.hybrid;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

/**
 * 一个JS动作的处理者：页面通过 mobileAgent 发来的消息按动作名分发到这里。
 */
public abstract class BaseActionHandler {
    private final String action;

    public BaseActionHandler(String action) {
        this.action = action;
    }

    /**
     * 本处理者登记的动作名
     */
    public String getAction() {
        return action;
    }

    /**
     * @param action      动作名
     * @param params      页面传来的参数（configure），没有时为 null
     * @param callBack    回复页面用的回调
     * @param parasString 参数的原始文本
     */
    protected abstract void handlAction(@NonNull String action, @Nullable JSONObject params,
                                        @Nullable XJsCallback callBack, @NonNull String parasString);
}
