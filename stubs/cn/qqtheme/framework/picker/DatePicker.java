// Stand-in for AndroidPicker's DatePicker (not served): year/month wheels within the range; hands the picked
// values as zero-padded strings ("2024", "03") to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends DateTimePicker {

    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }

    private int selectedYear, selectedMonth;
    private OnYearMonthPickListener listener;
    private NumberPicker yearWheel, monthWheel;

    public DatePicker(Activity activity, int mode) {
        super(activity, mode);
        Calendar c = Calendar.getInstance();
        selectedYear = c.get(Calendar.YEAR);
        selectedMonth = c.get(Calendar.MONTH) + 1;
    }

    public void setSelectedItem(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
    }

    public void setOnDatePickListener(OnYearMonthPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        yearWheel = new NumberPicker(activity);
        yearWheel.setMinValue(startYear);
        yearWheel.setMaxValue(endYear);
        yearWheel.setValue(clamp(selectedYear, startYear, endYear));
        monthWheel = new NumberPicker(activity);
        yearWheel.setOnValueChangedListener((p, o, n) -> updateMonthRange());
        row.addView(yearWheel);
        row.addView(monthWheel);
        updateMonthRange();
        monthWheel.setValue(clamp(selectedMonth, monthWheel.getMinValue(), monthWheel.getMaxValue()));
        return row;
    }

    /** Months outside the range are not offered in its first and last year. */
    private void updateMonthRange() {
        int year = yearWheel.getValue();
        int min = year == startYear ? startMonth : 1;
        int max = year == endYear ? endMonth : 12;
        monthWheel.setMinValue(Math.min(min, max));
        monthWheel.setMaxValue(max);
    }

    @Override
    protected void onSubmit() {
        selectedYear = yearWheel.getValue();
        selectedMonth = monthWheel.getValue();
        String year = String.valueOf(selectedYear);
        String month = String.format(Locale.US, "%02d", selectedMonth);
        if (listener != null) {
            listener.onDatePicked(year, month);
        }
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
