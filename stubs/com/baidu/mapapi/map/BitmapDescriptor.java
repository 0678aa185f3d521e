// Stand-in for the Baidu Map SDK's BitmapDescriptor (not served): a marker image from a bitmap, resource or asset,
// read when first drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    final int resId;
    final String assetName;

    BitmapDescriptor(Bitmap bitmap, int resId, String assetName) {
        this.bitmap = bitmap;
        this.resId = resId;
        this.assetName = assetName;
    }

    public Bitmap getBitmap(Context context) {
        if (bitmap == null && context != null) {
            try {
                if (resId != 0) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                } else if (assetName != null) {
                    try (InputStream in = context.getAssets().open(assetName)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                }
            } catch (Exception e) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null && resId == 0 && assetName == null) {
            bitmap.recycle();
        }
    }
}
