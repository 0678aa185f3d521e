/*
 * Asks ReverseGeoCodeUtils for the address at a latitude and longitude. It writes either the
 * address and its semantic description, joined by a space, or a fixed not-found text into the
 * given TextView.
 */
package com.welvivik.fax.production.utils;

import android.widget.TextView;

import com.welvivik.location.GeoReverseCallBack;
import com.welvivik.location.ReverseGeoCodeUtils;
import com.welvivik.location.bean.ReverseCodeBean;

public class NDLUtils {

    /**
     * Arguments go latitude first, the reverse of GISUtils.locationToPoint. The TextView is
     * written only when one of the callbacks fires.
     */
    public static void reverseGeoCode(final TextView mText, double lat, double lon) {

        ReverseGeoCodeUtils reverseGeoCodeUtils = new ReverseGeoCodeUtils();
        reverseGeoCodeUtils.startGeoReverse(lat, lon, new GeoReverseCallBack() {
            @Override
            public void onReverseGeoCodeSuccess(ReverseCodeBean reverseCodeBean) {
                mText.setText(reverseCodeBean.address + " " + reverseCodeBean.sematicDescription);
            }

            @Override
            public void onReverseGeoCodeFail(String msg) {
                mText.setText("未获取到车辆位置");
            }
        });
    }


}
