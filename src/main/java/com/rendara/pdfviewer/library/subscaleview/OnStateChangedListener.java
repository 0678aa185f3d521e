/*
 * Callbacks notified when scale or center changes, each carrying an int origin code.
 */
package com.rendara.pdfviewer.library.subscaleview;

import android.graphics.PointF;

public interface OnStateChangedListener {

    void onScaleChanged(float newScale, int Origin);

    void onCenterChanged(PointF newCenter, int Origin);
}
