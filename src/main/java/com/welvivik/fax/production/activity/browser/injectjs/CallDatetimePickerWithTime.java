/*
 * Lets the web page pick a date and time down to the minute in a bottom-anchored wheel picker, and
 * hands the choice back by calling the page function callbackFromAppHours. handlAction works out
 * the initial year, month, day, hour and minute from the "startDate" text when that key is
 * non-empty, and otherwise from "endDate". It then calls initTimePicker to build a fresh picker,
 * sets the picker's date and shows it. The picker's select listener formats the chosen moment,
 * sends it and dismisses the picker; the pvTime field links these steps.
 */
package com.welvivik.fax.production.activity.browser.injectjs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class CallDatetimePickerWithTime extends BaseActionHandler {
    private WebViewFragment webviewFragment;
    private Context context;
    private final static String TAG = "devuser";

    public CallDatetimePickerWithTime(WebViewFragment webviewFragment, Context context) {
        super(BaseActionFactory.CALL_DATETIME);
        this.webviewFragment = webviewFragment;
        this.context = context;
    }

    @Override
    public void handlAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack, @NonNull String parasString) {
        // One Calendar serves first as the source of the defaults and then, after its fields are
        // overwritten, as the date handed to the picker.
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (params != null) {

            String startDate = params.optString("startDate");
            if (TextUtils.isEmpty(startDate)) {
                startDate = "endDate";
            } else {
                startDate = "startDate";
            }

            String timeText = params.optString(startDate);
            // When params exist but the chosen key holds no text, nothing is built or shown.
            if (!TextUtils.isEmpty(timeText)) {
                // Part order is year-month-day-hour-minute. The month is 1-based in the text and
                // 0-based here. A sixth part is ignored, and a non-numeric part ends the reading;
                // later parts keep the current values.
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
                            } else if (i == 3) {
                                hour = Integer.valueOf(times[i]);
                            } else if (i == 4) {
                                minute = Integer.valueOf(times[i]);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // A new picker is built for each request and replaces any earlier one held in
                // pvTime.
                initTimePicker();
                if (pvTime != null) {
                    // Only these five fields are overwritten; seconds and milliseconds stay as
                    // read from the clock.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DATE, day);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    pvTime.setDate(calendar);
                    pvTime.show();
                }
            }

        } else {
            // Without params the picker opens on the current moment.
            initTimePicker();
            if (pvTime != null) {
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
            }
        }


    }

    /**
     * Assigned and shown by handlAction, and read by the select listener to dismiss the picker.
     */
    private TimePickerView pvTime;

    private void initTimePicker() {//Dialog 模式下，在底部弹出

        pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Log.i(TAG, date.toString());
                if (webviewFragment != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);

                    // The month goes from 0-based back to 1-based, and every field but the year is
                    // padded: month index 0, day 9, hour 8 and minute 5 give "01-09-08-05" after
                    // the year.
                    String time = String.format("%s-%s-%s-%s-%s",
                            year,
                            getFormatTime(month + 1),
                            getFormatTime(day),
                            getFormatTime(hour),
                            getFormatTime(minute));
                    webviewFragment.getWebView().invokeJsScript(String.format("callbackFromAppHours('%s')", time));
                }
                // The picker is closed explicitly once the result has been sent.
                if (pvTime != null) {
                    pvTime.dismiss();
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})

                .isDialog(true)
                .setLineSpacingMultiplier(2.0f)
                .build();

        // In this picker library the six setType flags stand for year, month, day, hour, minute
        // and second, so the wheels run down to the minute. isDialog puts the picker inside the
        // dialog returned here.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // The content container spans the full width with no side margins and sits at the
            // bottom of the dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            // The window slides in with the picker animation, anchors at the bottom and dims what
            // lies behind it with a dim amount of 0.3.
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Same padding rule as the other pickers: values under 10 gain a leading zero, so 5 becomes
     * "05".
     */
    private String getFormatTime(int i) {
        if (i < 10) {
            return String.format("0%s", i);
        }
        return String.valueOf(i);
    }

}
