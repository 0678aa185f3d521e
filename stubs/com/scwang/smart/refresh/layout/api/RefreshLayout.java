// Stand-in for SmartRefreshLayout's RefreshLayout (not served): what refresh listeners are handed.
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
