/*
 * Shows a bottom-anchored year-and-month wheel picker for the web page and returns the choice as a
 * "year-month" string through the page function callbackFromApp. handlAction takes the initial
 * value from the request's "startDate" text when that key is non-empty, and otherwise from
 * "endDate". It then rebuilds the picker through initTimePicker and shows it at that month. The
 * select listener set up in initTimePicker formats the chosen month, sends it and dismisses the
 * picker held in pvTime, a field both methods share.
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

/*
 * 唤起年月选择
 * */
public class CallYearMonthPicker extends BaseActionHandler {
    private WebViewFragment webviewFragment;
    private Context context;
    private final static String TAG = CallYearMonthPicker.class.getSimpleName();

    public CallYearMonthPicker(WebViewFragment webviewFragment, Context context) {
        super(BaseActionFactory.CALL_DATE_YM_PICKER);
        this.webviewFragment = webviewFragment;
        this.context = context;
    }

    @Override
    protected void handlAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack, @NonNull String parasString) {
        Calendar calendar = Calendar.getInstance();
        // These start at 0 rather than today, so a text with a single part opens the picker at
        // month index 0 of that year.
        int year = 0;
        int month = 0;
        if (params != null) {
            String startDate = params.optString("startDate");
            if (TextUtils.isEmpty(startDate)) {
                startDate = "endDate";
            } else {
                startDate = "startDate";
            }

            // optString returns an empty string for a missing key, so when the chosen key is
            // absent no picker appears at all.
            String timeText = params.optString(startDate);
            if (!TextUtils.isEmpty(timeText)) {
                // Year comes first, and the 1-based month is shifted to 0-based, so "11" becomes
                // 10. A non-numeric part makes the picker open at the current month.
                String[] times = timeText.split("-");
                if (times != null) {
                    try {
                        for (int i = 0; i < times.length; i++) {
                            if (i == 0) {
                                year = Integer.valueOf(times[i]);
                            } else if (i == 1) {
                                month = Integer.valueOf(times[i]) - 1;
                            }
                        }
                    } catch (NumberFormatException e) {
                        // Both values are reset, so a year already parsed before the bad part is
                        // discarded as well.
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH);
                    }
                }
                // The picker is built anew and shown only when the chosen key holds text. Day is
                // set to the first and time keeps the current values.
                initTimePicker();
                if (pvTime != null) {
                    // The day is forced to 1 before the month changes so that the lenient Calendar
                    // cannot roll over. On the 31st, moving to month index 10, which has 30 days,
                    // would otherwise land in the following month.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    pvTime.setDate(calendar);
                    pvTime.show();
                }
            }
        } else {
            initTimePicker();
            if (pvTime != null) {
                // Without params the picker opens on the current month.
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
            }
        }

    }

    /**
     * Assigned afresh by initTimePicker on each request and read by its select listener to dismiss
     * the picker.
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

                    // The 0-based month is shifted back and padded, so month index 0 sends "01"
                    // after the year. The day and time in the picked Date are dropped.
                    String time = String.format("%s-%s",
                            year,
                            getFormatTime(month + 1));
                    webviewFragment.getWebView().invokeJsScript(String.format("callbackFromApp('%s')", time));
                }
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
                .setType(new boolean[]{true, true, false, false, false, false})
                .isDialog(true)
                .setLineSpacingMultiplier(2.0f)
                .build();

        // The setType flags, in year, month, day, hour, minute and second order, keep only the
        // year and month wheels. isDialog puts the picker in the dialog fetched here.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // Full width, wrapped height and bottom gravity keep the wheels as a strip along the
            // bottom edge with no side margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            // The slide animation, bottom gravity and 0.3 dim amount give the same presentation as
            // the date-time picker.
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Pads only values below 10, turning 9 into "09".
     */
    private String getFormatTime(int i) {
        if (i < 10) {
            return String.format("0%s", i);
        }
        return String.valueOf(i);
    }

}
