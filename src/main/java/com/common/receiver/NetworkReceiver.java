/*
 * Reacts to broadcasts by reading the active network from ConnectivityManager and posting a
 * NetMsgEvent on the default EventBus. The receiver keeps the connection flag from its last post
 * in LastConnect, so each event carries both the previous and the new state; the field is updated
 * only after posting, which is what lets the event hold the old value.
 */
package com.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

public class NetworkReceiver extends BroadcastReceiver {

    public static final String EVENT_NET_CHANGE = "event_net_change";
    private String netStateMessage = "";
    private boolean isConnect = false;
    /**
     * Starts true, so if the first post reports no network, it reads as a change from connected to
     * disconnected.
     */
    private boolean LastConnect = true;

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        // 网络可用
        if (info != null && info.isAvailable()) {
            // 判断当前网络类型
            // TYPE_MOBILE      : 移动网络
            // TYPE_WIFI        : WiFi网络
            // TYPE_WIMAX       : wimax网络
            // TYPE_ETHERNET    : 有线网络
            // TYPE_BLUETOOTH   : 蓝牙网络
            switch (info.getType()) {
                // Only mobile and Wi-Fi are handled; any other available type falls out of the
                // switch, posts no event and leaves LastConnect unchanged.
                case ConnectivityManager.TYPE_MOBILE:
                    netStateMessage = "正在使用2G/3G/4G网络";
                    isConnect = true;
                    EventBus.getDefault().post(new NetMsgEvent(netStateMessage, LastConnect, isConnect));
                    LastConnect = isConnect;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    netStateMessage = "正在使用Wifi上网";
                    isConnect = true;
                    EventBus.getDefault().post(new NetMsgEvent(netStateMessage, LastConnect, isConnect));
                    LastConnect = isConnect;
                    break;
            }
        } else {
            // Reached when there is no active network at all or the active one reports itself
            // unavailable.
            netStateMessage = "当前无网络连接";
            isConnect = false;
            EventBus.getDefault().post(new NetMsgEvent(netStateMessage, LastConnect, isConnect));
            LastConnect = isConnect;
        }
    }


}
