/*
 * Opens a year-month-day picker dialog for the web page and sends the chosen date back into the
 * page by running a script. The initial date comes from the request's "startDate" text when that
 * key is non-empty and otherwise from "endDate". Any part that is absent or unreadable falls back
 * to today. The picked date goes back as a zero-padded year-month-day string passed to the page
 * function callbackFromApp, not through the supplied XJsCallback.
 */
package com.welvivik.fax.production.activity.browser.injectjs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.widget.CustomDatePickerDialog;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;

import java.util.Calendar;

import org.json.JSONObject;

/*
* 唤起年月日选择
* */
public class CallDatetimePicker extends BaseActionHandler {
    /**
     * Fragment whose web view receives the script that carries the picked date.
     */
    private WebViewFragment webviewFragment;
    private Context context;

    public CallDatetimePicker(WebViewFragment webviewFragment, Context context) {
        super("call_datetime_picker");
        this.webviewFragment = webviewFragment;
        this.context = context;
    }

    @Override
    protected void handlAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack, @NonNull String parasString) {
        // The starting values are today's date, and the month from Calendar is 0-based, the same
        // base the dialog takes.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        if (params != null) {
            String start = params.optString("start");
            if (TextUtils.isEmpty(start)) {
                start = "end";
            } else {
                start = "start";
            }

            // Only whether startDate is non-empty decides which key is read, and that key's text
            // is read below. For example, params holding only endDate select the key endDate, and
            // its text becomes the initial date.
            String startDate = params.optString("startDate");
            if (TextUtils.isEmpty(startDate)) {
                startDate = "endDate";
            } else {
                startDate = "startDate";
            }

            String timeText = params.optString(startDate);
            if (!TextUtils.isEmpty(timeText)) {
                // Parts are read by position: year, month, day. Parts after the third are ignored.
                // The month arrives 1-based and is stored 0-based for the dialog, so "3" becomes
                // 2. A part that is not a number ends the reading; later parts keep today's values.
                String[] times = timeText.split("-");
                if (times != null) {
                    try {
                        for (int i = 0; i < times.length; i++) {
                            if (i == 0) {
                                year = Integer.valueOf(times[i]);
                            } else if (i == 1) {
                                month = Integer.valueOf(times[i]) - 1;
                            } else if (i == 2) {
                                day = Integer.valueOf(times[i]);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }


        calendar.setTimeInMillis(System.currentTimeMillis());
        // The dialog opens on the year, 0-based month and day worked out above, and it is shown on
        // every call, with or without params.
        CustomDatePickerDialog mDialog = new CustomDatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker reports a 0-based month, so one is added before padding: month 2 and
                // day 5 give "03" and "05".
                String time = String.format("%s-%s-%s",
                        year,
                        getFormatTime(month + 1),
                        getFormatTime(dayOfMonth));
                webviewFragment.getWebView().invokeJsScript(String.format("callbackFromApp('%s')", time));
            }
        }, year, month, day);
        mDialog.show();

    }

    /**
     * Pads values below 10 with one leading zero, so 7 becomes "07" while 12 stays "12".
     */
    private String getFormatTime(int i) {
        if (i < 10) {
            return String.format("0%s", i);
        }
        return String.valueOf(i);
    }
}
