package com.welvivik.fax.production.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.welvivik.fax.production.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 月份区间选择：开始年月、结束年月，确定后回调 "yyyy-MM/yyyy-MM"。
 */
public class TimeComponent {
    private static final int YEARS = 10;
    private static TimeComponent instance;

    private Activity activity;
    private OnGetTimeListener onGetTimeListener;
    private final List<Integer> years = new ArrayList<>();

    public interface OnGetTimeListener {
        void onGetTime(String time, String actionCallBackName);
    }

    public static synchronized TimeComponent getInstance() {
        if (instance == null) {
            instance = new TimeComponent();
        }
        return instance;
    }

    /** 设置显示选择框的页面 */
    public void initOptionPickerMonth(Activity activity) {
        this.activity = activity;
    }

    /** 可选年份：近 10 年（含今年） */
    public void getSaleRecordMonthOptionData() {
        years.clear();
        int current = Calendar.getInstance().get(Calendar.YEAR);
        for (int y = current - YEARS + 1; y <= current; y++) {
            years.add(y);
        }
    }

    public void setOnGetTimeListener(OnGetTimeListener listener) {
        this.onGetTimeListener = listener;
    }

    /**
     * 显示选择框，初始为 start、end（"yyyy-MM"，为空或格式不对时为当月）。
     */
    public void showMonthOption(String start, String end, final String actionCallBackName) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (years.isEmpty()) {
            getSaleRecordMonthOptionData();
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_month_option, null);
        final NumberPicker startYear = (NumberPicker) view.findViewById(R.id.np_start_year);
        final NumberPicker startMonth = (NumberPicker) view.findViewById(R.id.np_start_month);
        final NumberPicker endYear = (NumberPicker) view.findViewById(R.id.np_end_year);
        final NumberPicker endMonth = (NumberPicker) view.findViewById(R.id.np_end_month);
        initPickers(startYear, startMonth, start);
        initPickers(endYear, endMonth, end);
        new AlertDialog.Builder(activity)
                .setTitle("选择月份")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String time = format(startYear.getValue(), startMonth.getValue()) + "/"
                                + format(endYear.getValue(), endMonth.getValue());
                        if (onGetTimeListener != null) {
                            onGetTimeListener.onGetTime(time, actionCallBackName);
                        }
                    }
                })
                .show();
    }

    private void initPickers(NumberPicker yearPicker, NumberPicker monthPicker, String value) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        if (value != null) {
            String[] parts = value.split("-");
            if (parts.length >= 2) {
                try {
                    year = Integer.parseInt(parts[0].trim());
                    month = Integer.parseInt(parts[1].trim());
                } catch (NumberFormatException ignored) {
                    // 格式不对时用当月
                }
            }
        }
        yearPicker.setMinValue(years.get(0));
        yearPicker.setMaxValue(years.get(years.size() - 1));
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(Math.max(years.get(0), Math.min(year, years.get(years.size() - 1))));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(Math.max(1, Math.min(month, 12)));
    }

    private static String format(int year, int month) {
        return String.format(Locale.US, "%d-%02d", year, month);
    }
}
