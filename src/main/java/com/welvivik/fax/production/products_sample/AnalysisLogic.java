/*
 * Two static calls that each send one request for a car's route track over a date range and return
 * its OkNetCall handle. Both build the same parameters through RequestBuilder, show the given
 * progress dialog while the request runs, and pass a TrackBean result to the callback on success.
 * The only difference between them is the endpoint path.
 */
package com.welvivik.fax.production.products_sample;

import android.content.Context;

import com.welvivik.fax.production.products_sample.bean.TrackBean;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.OkNetCall;
import com.welvivik.oknet2.RequestBuilder;
import com.common.ui.ProgressDialogIndicator;

public class AnalysisLogic {

    /**
     * carId, beginDate and endDate are sent exactly as given, with no format or null check here,
     * and zoom is always the fixed text "1".
     */
    public static OkNetCall showroomRouteDataTrack(Context context, String carId,String startData, String endData,ProgressDialogIndicator dialog, CommonCallback<TrackBean> callback) {

        String url = "http://api.fleet.example:8081/api/qingqi/sellbusiness/showroomRouteDataTrack";
        return RequestBuilder.with(context)
                .URL(url)
                .para("carId", carId)
                .para("beginDate", startData)
                .para("endDate", endData)
                .para("zoom", "1")
                .progress(dialog)
                .onSuccess(callback)
                .excute();
    }

    /**
     * Builds the same request as showroomRouteDataTrack against the showroomRouteNewTrack path, so
     * a parameter change in one normally belongs in both.
     */
    public static OkNetCall showroomRouteNewTrack(Context context, String carId,String startData, String endData,ProgressDialogIndicator dialog, CommonCallback<TrackBean> callback) {

        String url = "http://api.fleet.example:8081/api/qingqi/sellbusiness/showroomRouteNewTrack";
        return RequestBuilder.with(context)
                .URL(url)
                .para("carId", carId)
                .para("beginDate", startData)
                .para("endDate", endData)
                .para("zoom", "1")
                .progress(dialog)
                .onSuccess(callback)
                .excute();
    }
}
