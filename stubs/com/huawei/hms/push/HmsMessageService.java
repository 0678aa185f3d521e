// Stand-in for HMS Push's HmsMessageService (not served): the service push callbacks arrive on. No HMS Core runs
// here; the run can hand a token or message to a service instance through these methods.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class HmsMessageService extends Service {
    private static final String TAG = "HmsMessageService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
        Log.i(TAG, "new token");
    }

    public void onMessageReceived(RemoteMessage message) {
        Log.i(TAG, "message " + (message == null ? null : message.getMessageId()));
    }

    public void onMessageSent(String msgId) {
        Log.i(TAG, "sent " + msgId);
    }

    public void onSendError(String msgId, Exception exception) {
        Log.w(TAG, "send error " + msgId, exception);
    }

    public void onTokenError(Exception exception) {
        Log.w(TAG, "token error", exception);
    }
}
