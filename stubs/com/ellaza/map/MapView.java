package com.ellaza.map;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the Mapbar navigation SDK class of the same name (the engine is an outside SDK whose native library is not in the project).
 * A GLSurfaceView that creates its MapRenderer when the surface is created and clears the frame;
 * subclasses hook annotation clicks, scroll ends and destruction.
 */
public class MapView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private MapRenderer mMapRenderer;

    public MapView(Context context) {
        super(context);
        setRenderer(this);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRenderer(this);
    }

    public MapRenderer getMapRenderer() {
        return mMapRenderer;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        if (mMapRenderer == null) {
            mMapRenderer = new MapRenderer();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        gl10.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        gl10.glClearColor(0.95f, 0.95f, 0.93f, 1f);
        gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);
    }

    /** Called when an annotation is tapped; subclasses react to it. */
    public void onAnnotationClicked(Annotation annotation, int index) {
        performClick();
    }

    /** Called when a scroll or fling of the map ends; subclasses react to it. */
    public void onScrollFinished(boolean isFling) {
        requestRender();
    }

    /** Releases the renderer. */
    public void onDestroy() {
        if (mMapRenderer != null) {
            mMapRenderer.clearAll();
            mMapRenderer = null;
        }
    }
}
