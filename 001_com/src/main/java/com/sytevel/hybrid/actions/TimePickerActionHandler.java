package com.sytevel.hybrid.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.hybrid.XJsCallback;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;

import org.json.JSONObject;

/**
 * {
 * "name":"showTimePicker",
 * "configure":{
 * <p>
 * }
 * }
 */
public class TimePickerActionHandler extends SimpleActionHandler {

    private static final String KEY_PARAMS_TIME = "time";
    private static final String KEY_PARAMS_TYPE = "type";
    private String startDate = "";
    private String type = "";

    public TimePickerActionHandler(NewWebViewFragment webviewFragment) {
        super("showTimePicker", webviewFragment);
    }

    @Override
    public void handleAction(@NonNull String name, @Nullable JSONObject parms, @Nullable XJsCallback callback) {
        System.currentTimeMillis();

        if (parms != null && parms.has(KEY_PARAMS_TIME)) {
            startDate = parms.optString(KEY_PARAMS_TIME);
        }

        if (parms != null && parms.has(KEY_PARAMS_TYPE)) {
            type = parms.optString(KEY_PARAMS_TYPE);
        }

    }

    private String getFormatTime(int time) {
        if (time < 10) {
            return String.format("0%s", time);
        }
        return String.valueOf(time);
    }
}
