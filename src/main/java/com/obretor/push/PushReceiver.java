package com.obretor.push;

import android.content.Context;
import android.content.Intent;

/**
 * 推送 SDK 内部处理 Intent 的组件（如下载管理）
 */
public interface PushReceiver {
    /**
     * @return true 表示已处理
     */
    boolean handleIntent(Context context, Intent intent);

    boolean isDownloading();
}
