/*
 * Listener that receives the crop area's new aspect ratio as a single float.
 */
package com.ellaza.qingqi.gallery.yk.ucrop.callback;

public interface CropBoundsChangeListener {

    void onCropAspectRatioChanged(float cropRatio);

}
