/*
 * Relays HMS push callbacks to a plugin receiver that is looked up lazily through
 * Utils.getPushReceiver. The token, incoming-message and message-sent callbacks each call
 * initReceiver first. If a receiver is found, each then calls a method on it by name through
 * Utils.invokeMethod, passing the application context and the callback's own argument. Send errors
 * are only logged, and token errors are logged and then handed to the superclass.
 */
package com.obretor.push;

import android.content.Context;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.hms.push.SendException;
import com.obretor.plugin.IPushReceiver;
import com.obretor.smartlink.common.Utils;

public class HWPushService extends HmsMessageService {

    /**
     * This stays null while getPushReceiver returns null, so each later callback repeats the
     * lookup until a receiver is found.
     */
    private IPushReceiver receiver;

    /**
     * The lookup runs only while nothing is cached, so once a receiver is found every callback
     * reuses that one instance.
     */
    private void initReceiver(Context context){
        if(receiver == null) {
            receiver = Utils.getPushReceiver(context);
        }
    }

    @Override
    public void onNewToken(String token) {
        Utils.log("obretor_tag", "hw push register success, token: " + token);
        initReceiver(getApplicationContext());
        if(receiver != null){
            // The Class array gives the parameter types for onToken in the same order as the
            // values array: Context first, then the token string.
            Utils.invokeMethod(receiver, "onToken", new Class[]{Context.class, String.class}, new Object[]{getApplicationContext(), token});
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Utils.log("obretor_tag", "hw push receive msg: " + message.getData());
        Utils.log("obretor_tag", "hw push receive msg: " + message.getMessageId());
        initReceiver(getApplicationContext());
        if(receiver != null){
            // The whole RemoteMessage is forwarded, so the receiver reads its data and message id
            // itself.
            Utils.invokeMethod(receiver, "onPushMsg", new Class[]{Context.class, RemoteMessage.class}, new Object[]{getApplicationContext(), message});
        }
    }

    /**
     * 将消息发送事件转发给插件的 onEvent
     * @param s 消息 id
     */
    @Override
    public void onMessageSent(String s) {
        Utils.log("obretor_tag", "hw push onEvent is called.");
        initReceiver(getApplicationContext());
        if(receiver != null){
            Utils.invokeMethod(receiver, "onEvent", new Class[]{Context.class, String.class}, new Object[]{getApplicationContext(), s});
        }
    }

    @Override
    public void onSendError(String s, Exception e) {
        // The exception is cast to SendException to read its error code alongside the message id
        // and description.
        Utils.log("obretor_tag", "onSendError called, message id:" + s + ", ErrCode:"
                + ((SendException) e).getErrorCode() + ", description:" + e.getMessage());
    }

    @Override
    public void onTokenError(Exception e) {
        Utils.log("obretor_tag", "hw push onTokenError is called.");
        super.onTokenError(e);
    }
}
