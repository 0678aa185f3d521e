/*
 * Fills a list of TextViews one at a time with reverse-geocoded addresses for matching "lon,lat"
 * strings. start handles the entry at the shared index: a valid position launches an online
 * ReverseGeocoder with the TextView as its attachment. onReverseGeoRequest writes the address or a
 * not-found text, advances index, and posts message 0, which makes the handler call start for the
 * next entry. Only one request is in flight at a time, and entries finish in list order.
 */
package com.welvivik.fax.production.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.Utils;
import com.ellaza.mapdal.NdsPoint;
import com.ellaza.poiquery.ReverseGeocoder;
import com.ellaza.poiquery.ReverseGeocoderDetail;

import java.util.ArrayList;

public class Geocoder implements ReverseGeocoder.EventHandler {

    private static final String TAG = Geocoder.class.getSimpleName();

    /**
     * The two lists are paired by position, and start reads both at index. posList therefore needs
     * at least as many entries as textViews.
     */
    private ArrayList<TextView> textViews = new ArrayList<TextView>();
    private ArrayList<String> posList = new ArrayList<String>();

    private int index = 0;

    /**
     * A Handler built without a Looper argument binds to the constructing thread's looper. The
     * object must therefore be created on a thread that has one, and each later start runs on that
     * thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                start();
            }
        }
    };

    public Geocoder(ArrayList<TextView> textViews, ArrayList<String> posList) {
        this.textViews = textViews;
        this.posList = posList;
    }

    public void start() {
        if (textViews.size() == 0 || posList.size() == 0) {
            return;
        }
        final TextView textView = textViews.get(index);
        final String position = posList.get(index);
        // Positions are "lon,lat", split at the first comma. For example, "116.4,39.9" gives lon
        // 116.4 and lat 39.9. Empty or comma-less entries get the not-found text immediately.
        if (!TextUtils.isEmpty(position) && position.contains(",")) {
            // This local index is the comma position and shadows the field only inside this block.
            int index = position.indexOf(",");
            double lon = Utils.parseDoubleStr(position.substring(0, index));
            double lat = Utils.parseDoubleStr(position.substring(index + 1, position.length()));
            ReverseGeocoder reverseGeocoder = new ReverseGeocoder(this, textView);
            reverseGeocoder.setMode(ReverseGeocoder.Mode.online);
            NdsPoint ndsPoint = new NdsPoint(lon,lat);
            reverseGeocoder.start(ndsPoint.toPoint());
        } else {
            textView.setText("未获取到相关位置");
            index++;
            if (index < textViews.size()) {
                // The next entry is posted as a message instead of being called directly, so each
                // entry is handled in its own message.
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onReverseGeoRequest(ReverseGeocoder reverseGeocoder, int event, int error, Object attachment) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>");
        switch (event) {
            case ReverseGeocoder.Event.none: {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "none");
                break;
            }
            case ReverseGeocoder.Event.started: {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "started");
                break;
            }
            case ReverseGeocoder.Event.succeeded: {
                final ReverseGeocoderDetail detail = reverseGeocoder.getResult();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "succeeded:" + detail.toString());
                StringBuilder sb = new StringBuilder();
                // When the province is reported as "直辖市", it is left out and the address starts at
                // the city.
                if ("直辖市".equals(detail.province)) {
                    sb.append(detail.city);
                    sb.append(detail.area);
                } else {
                    sb.append(detail.province);
                    sb.append(detail.city);
                    sb.append(detail.area);
                }
                sb.append(detail.poiAddress);
                ((TextView) attachment).setText(sb.toString());
                // index advances only after a result arrives, which keeps the requests strictly
                // sequential.
                index++;
                if (index < textViews.size()) {
                    handler.sendEmptyMessage(0);
                }
                break;
            }
            // A failed lookup writes the same not-found text as an invalid position, then moves on
            // to the next entry.
            case ReverseGeocoder.Event.failed: {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "failed");
                ((TextView) attachment).setText("未获取到相关位置");
                index++;
                if (index < textViews.size()) {
                    handler.sendEmptyMessage(0);
                }
                break;
            }
        }
    }
}
