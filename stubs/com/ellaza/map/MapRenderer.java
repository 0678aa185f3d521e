package com.ellaza.map;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Mapbar navigation SDK class of the same name (the engine is an outside SDK whose native library is not in the project).
 * Keeps the map state the callers set: zoom level (clamped to the range), centre, enabled
 * gestures and the annotations; animations are applied at once.
 */
public class MapRenderer {
    private static final float MIN_ZOOM = 0f;
    private static final float MAX_ZOOM = 16f;

    private final List<Annotation> mAnnotations = new ArrayList<>();
    private final boolean[] mGestures = new boolean[8];
    private float mZoomLevel = 8f;
    private Point mWorldCenter = new Point();
    private boolean mAnimating;

    public MapRenderer() {
        for (int i = 0; i < mGestures.length; i++) {
            mGestures[i] = true;
        }
    }

    public void setZoomLevel(float zoomLevel) {
        mZoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
    }

    public float getZoomLevel() {
        return mZoomLevel;
    }

    public Vector2DF getZoomLevelRange() {
        return new Vector2DF(MIN_ZOOM, MAX_ZOOM);
    }

    public void enableOptionalGesture(int gesture, boolean enable) {
        if (gesture >= 0 && gesture < mGestures.length) {
            mGestures[gesture] = enable;
        }
    }

    public void setWorldCenter(Point center) {
        mWorldCenter = new Point(center);
    }

    public void addAnnotation(Annotation annotation) {
        if (annotation != null && !mAnnotations.contains(annotation)) {
            mAnnotations.add(annotation);
        }
    }

    public void beginAnimations() {
        // Changes made until commitAnimations are applied at once by this stand-in.
        mAnimating = true;
    }

    public void commitAnimations(int durationMs, int curve) {
        mAnimating = false;
    }

    public void clearAll() {
        mAnnotations.clear();
    }

}
