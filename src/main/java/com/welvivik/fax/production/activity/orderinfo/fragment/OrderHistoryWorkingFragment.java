/*
 * Keeps one history tab's work-order list in step with filter and search events sent over the
 * default EventBus. A "history" message copies the shared filter values from OrderHistoryFragment,
 * resets paging to the first page and reloads through requestData. A "1" message with a non-empty
 * list replaces the rows with those search results and sets isSearch. Registration in onCreate is
 * undone in onDestroy.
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

public class OrderHistoryWorkingFragment extends OrderHistoryItemFragment {

    /**
     * Uses the runtime class, so a subclass logs under its own name rather than this one.
     */
    private String TAG = this.getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
            // Paging restarts at page 1 because the filter changed, so earlier pages no longer
            // match.
            pageNum = 1;
            requestData();
        } else {
            // A null or empty list, or any other message, leaves the current rows and isSearch as
            // they were.
            if (null != list && list.size() > 0 && "1".equals(message)) {
                adapter.cleanData();
                adapter.appendBottom(list);
                adapter.notifyDataSetChanged();
                isSearch = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so no event reaches the
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }
}
