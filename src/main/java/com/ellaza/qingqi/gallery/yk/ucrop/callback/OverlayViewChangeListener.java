package com.ellaza.qingqi.gallery.yk.ucrop.callback;

import android.graphics.RectF;

/**
 * When you want to use scale gesture or as an option to use when you what to move the crop area.
 */

public interface OverlayViewChangeListener {

    /**
     * Receives the whole rectangle, while postTranslate receives only the two deltas.
     */
    void onCropRectUpdated(RectF cropRect);

    void postTranslate(float deltaX, float deltaY);

}
