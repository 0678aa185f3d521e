package com.ellaza.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.ellaza.mapdal.NdsPoint;

/**
 * Stand-in for the Mapbar navigation SDK class of the same name (the engine is an outside SDK whose native library is not in the project).
 * A marker with its own icon: layer, position, identifier (draw order), icon anchor and bitmap.
 */
public class CustomAnnotation extends Annotation {
    private final int mLayer;
    private final int mIdentifier;
    private Vector2DF mAnchor;
    private Bitmap mIcon;

    public CustomAnnotation(int layer, Point position, int identifier, Vector2DF anchor, Bitmap icon) {
        super(position);
        mLayer = layer;
        mIdentifier = identifier;
        mAnchor = anchor;
        mIcon = icon;
    }

    public CustomAnnotation(int layer, NdsPoint position, int identifier, Vector2DF anchor, Bitmap icon) {
        this(layer, position.toPoint(), identifier, anchor, icon);
    }

    public void setCustomIcon(Vector2DF anchor, Bitmap icon) {
        mAnchor = anchor;
        mIcon = icon;
    }
}
