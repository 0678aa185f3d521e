/*
 * Opens a date picker for the page and returns the chosen date, together with the page's type
 * value, through onResult. startDate and type are fields, so when a later call omits them the
 * earlier values are reused, and each picked date becomes the next default.
 */
package com.sytevel.hybrid.actions;

import android.app.DatePickerDialog;
import android.support.annotation.NonNull;
import android.widget.DatePicker;
import android.support.annotation.Nullable;

import com.welvivik.hybrid.XJsCallback;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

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

        // 以页面给的日期（yyyy-MM-dd）打开日期框，没有时用今天；选定后把日期和类型回给页面
        Calendar calendar = Calendar.getInstance();
        // The date is split on '-'; with fewer than three parts, the picker opens on today.
        String[] times = startDate.split("-");
        if (times.length >= 3) {
            try {
                // Calendar months count from zero, hence the minus one. Calendar is lenient by
                // default, so a month of 13 rolls over into the next year.
                calendar.set(Integer.parseInt(times[0].trim()), Integer.parseInt(times[1].trim()) - 1, Integer.parseInt(times[2].trim()));
            } catch (NumberFormatException e) {
                // A part that is not a number falls back to today's date.
                calendar = Calendar.getInstance();
            }
        }
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month counts from zero, so one is added; months and days below ten
                // are padded, so month index 2 with day 7 gives "03" and "07".
                startDate = String.format("%s-%s-%s", year, getFormatTime(month + 1), getFormatTime(dayOfMonth));
                Map<String, String> result = new HashMap<>();
                result.put(KEY_PARAMS_TIME, startDate);
                result.put(KEY_PARAMS_TYPE, type);
                onResult(result, callback);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private String getFormatTime(int time) {
        // Pads single-digit values with a leading zero to make two characters.
        if (time < 10) {
            return String.format("0%s", time);
        }
        return String.valueOf(time);
    }
}
