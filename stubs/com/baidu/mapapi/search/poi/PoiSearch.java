// Stand-in for the Baidu Map SDK's PoiSearch (not served): city and nearby keyword searches over the run's
// PlaceBook, paged, answered on the main thread; no match gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.city == null) {
            return false;
        }
        List<PoiInfo> found = PlaceBook.find(option.keyword, option.cityLimit ? option.city : null);
        deliver(page(found, option.pageNum, option.pageCapacity));
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null || option.location == null || option.keyword == null) {
            return false;
        }
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : PlaceBook.near(option.location, option.radiusLimit ? option.radius : option.radius * 2.0)) {
            if ((p.name != null && p.name.contains(option.keyword)) || (p.address != null && p.address.contains(option.keyword))) {
                found.add(p);
            }
        }
        if (option.sortType == PoiSortType.comprehensive) {
            found.sort((a, b) -> a.name == null ? 1 : b.name == null ? -1 : Boolean.compare(!a.name.contains(option.keyword), !b.name.contains(option.keyword)));
        }
        deliver(page(found, option.pageNum, option.pageCapacity));
        return true;
    }

    private static PoiResult page(List<PoiInfo> all, int pageNum, int capacity) {
        PoiResult r = new PoiResult();
        int cap = capacity > 0 ? capacity : 10;
        r.totalPoiNum = all.size();
        r.totalPageNum = (all.size() + cap - 1) / cap;
        r.currentPageNum = pageNum;
        r.currentPageCapacity = cap;
        int from = pageNum * cap;
        if (all.isEmpty() || from >= all.size()) {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            r.allPoi = new ArrayList<>(all.subList(from, Math.min(all.size(), from + cap)));
        }
        return r;
    }

    private void deliver(final PoiResult result) {
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetPoiResult(result);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
