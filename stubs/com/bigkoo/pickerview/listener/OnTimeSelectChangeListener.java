// Stand-in for Android-PickerView's OnTimeSelectChangeListener (not served): a wheel moved.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
