/*
 * Keeps the first history tab in step with EventBus messages. On a "history" message it drops its
 * rows, copies the three filter strings from OrderHistoryFragment and reloads from page 1. On a
 * "2" message that carries a non-empty list, it shows that list instead and sets isSearch, so the
 * next onStart does not reload over it.
 */
package com.welvivik.fax.production.activity.orderinfo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.aero.common.utils.LogUtils;
import com.welvivik.fax.production.activity.orderinfo.bean.WorkOrder;
import com.welvivik.fax.production.activity.orderinfo.eventbus.MessageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderHistoryFinishFragment extends OrderHistoryItemFragment {

    private String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate and lasts until onDestroy. The parent also
        // subscribes to MessageEvent, so a "2" message both moves the pager to this tab and fills
        // the tab's rows here.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "event:" + event.toString());
        // The list is cleared only for a new filter ("history") or a search result for this tab.
        String message = event.getMessage();
        List<WorkOrder> list = event.getList();
        if ("history".equals(message)) {
            adapter.cleanData();
            types4workorder = OrderHistoryFragment.types4workorder;
            types4user = OrderHistoryFragment.types4user;
            types4data = OrderHistoryFragment.types4data;

            LogUtils.logd(TAG, LogUtils.getThreadName() + "types4workorder:" + types4workorder);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "types4user:" + types4user);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "types4data:" + types4data);

            pageNum = 1;
            requestData();
        } else {
            if (list != null && list.size() > 0) {
                if ("2".equals(message)) {
                    adapter.cleanData();
                    adapter.appendBottom(list);
                    adapter.notifyDataSetChanged();
                    isSearch = true;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

}
