// Stand-in for the Baidu Map SDK's GeoCoder (not served): reverse geocoding against the run's PlaceBook (the nearest
// place's address split into province, city, district, street and number), answered
// on the main thread like the SDK.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** False when the option has no position or the coder is destroyed; else the answer comes to the listener. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        List<PoiInfo> near = PlaceBook.near(option.location, option.radius);
        if (near.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            PoiInfo nearest = near.get(0);
            result.address = nearest.address;
            result.sematicDescription = nearest.name + "附近" + nearest.distance + "米";
            result.poiList = near;
            ReverseGeoCodeResult.AddressComponent c = new ReverseGeoCodeResult.AddressComponent();
            c.province = nearest.province;
            c.city = nearest.city;
            c.district = nearest.area;
            int at = nearest.address.indexOf(nearest.area); // the street and number: what the address holds after the district
            String rest = at < 0 ? "" : nearest.address.substring(at + nearest.area.length());
            c.street = rest.replaceFirst("\\d+号$", "");
            c.streetNumber = rest.substring(c.street.length());
            result.addressDetail = c;
        }
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
