package com.obretor.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 把推送事件以广播交给目标应用的 {@link Receiver}
 */
public final class PushDispatcher {
    private PushDispatcher() {
    }

    public static void dispatch(Context context, PushEvent event) {
        if (context == null || event == null) {
            return;
        }
        Intent intent = new Intent(Receiver.ACTION);
        intent.setPackage(TextUtils.isEmpty(event.packageName) ? context.getPackageName() : event.packageName);
        intent.putExtra(Receiver.EXTRA_TYPE, Receiver.TYPE_EVENT);
        intent.putExtra(Receiver.EXTRA_COMMAND, event.type);
        if (event.message != null) {
            intent.putExtra(Receiver.EXTRA_MSG, event.message.msg);
        }
        context.sendBroadcast(intent);
    }
}
