// Stand-in for the Baidu Map SDK's MapView (not served). No tiles: it draws a plain background with its overlays
// (circles, lines, markers), the my-location dot and an optional scale bar, keeps them in its BaiduMap, pans on
// drags, zooms with its zoom buttons and sends marker taps to the map's listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private final LinearLayout zoomControls;
    private boolean showScale = true;
    private boolean loaded;
    private boolean destroyed;
    private boolean paused;
    private float lastX, lastY, downX, downY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map = new BaiduMap(this);
        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(zoomButton(context, "+", 1));
        zoomControls.addView(zoomButton(context, "-", -1));
        addView(zoomControls, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    private TextView zoomButton(Context context, String text, final int step) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextSize(20);
        b.setGravity(Gravity.CENTER);
        b.setBackgroundColor(Color.WHITE);
        b.setPadding(24, 8, 24, 8);
        b.setOnClickListener(v -> map.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().zoom(map.getMapStatus().zoom + step).build())));
        return b;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void onDestroy() {
        destroyed = true;
        map.clear();
    }

    public void showScaleControl(boolean show) {
        showScale = show;
        invalidate();
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    // ---- info window ----
    void attachInfoWindow(InfoWindow window) {
        if (window.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.view.getParent()).removeView(window.view);
        }
        addView(window.view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void detachInfoWindow(InfoWindow window) {
        removeView(window.view);
    }

    /** Like the SDK's map surface, it takes the room it is given, also under wrap_content. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow w = map.infoWindow;
        if (w != null && w.view.getParent() == this) {
            PointF p = map.toScreen(w.position);
            int vw = w.view.getMeasuredWidth(), vh = w.view.getMeasuredHeight();
            int l = (int) (p.x - vw / 2f);
            int b = (int) (p.y - w.yOffset);
            w.view.layout(l, b - vh, l + vw, b);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            post(map::onLoaded);
        }
    }

    // ---- drawing ----
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMap(canvas);
    }

    void drawMap(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        if (destroyed) {
            return;
        }
        for (Overlay o : map.getOverlays()) {
            if (!o.visible) {
                continue;
            }
            if (o instanceof Circle) {
                drawCircle(canvas, (Circle) o);
            } else if (o instanceof Polyline) {
                drawPolyline(canvas, (Polyline) o);
            } else if (o instanceof Marker) {
                drawMarker(canvas, (Marker) o);
            }
        }
        drawMyLocation(canvas);
        if (showScale) {
            drawScale(canvas);
        }
    }

    private void drawCircle(Canvas canvas, Circle c) {
        PointF p = map.toScreen(c.center);
        float r = c.radius / map.metresPerPixel();
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(c.fillColor);
        canvas.drawCircle(p.x, p.y, r, paint);
        if (c.stroke != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(c.stroke.strokeWidth);
            paint.setColor(c.stroke.color);
            canvas.drawCircle(p.x, p.y, r, paint);
        }
    }

    private void drawPolyline(Canvas canvas, Polyline line) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(line.width);
        paint.setPathEffect(line.dotted ? new DashPathEffect(new float[]{line.width * 3f, line.width * 2f}, 0) : null);
        for (int i = 1; i < line.points.size(); i++) {
            PointF a = map.toScreen(line.points.get(i - 1));
            PointF b = map.toScreen(line.points.get(i));
            int color = line.color;
            if (line.colors != null && !line.colors.isEmpty()) {
                color = line.colors.get(Math.min(i - 1, line.colors.size() - 1));
            } else if (line.textures != null && !line.textures.isEmpty()) {
                color = Color.rgb(0x1E, 0x90, 0xFF);
            }
            paint.setColor(color);
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        }
        paint.setPathEffect(null);
    }

    private void drawMarker(Canvas canvas, Marker m) {
        Bitmap icon = m.icon == null ? null : m.icon.getBitmap(getContext());
        PointF p = map.toScreen(m.position);
        if (icon == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(p.x, p.y, 8, paint);
            return;
        }
        canvas.save();
        canvas.rotate(-m.rotate, p.x, p.y);
        canvas.drawBitmap(icon, p.x - icon.getWidth() * m.anchorX, p.y - icon.getHeight() * m.anchorY, null);
        canvas.restore();
    }

    boolean markerHit(Marker m, float x, float y) {
        PointF p = map.toScreen(m.position);
        Bitmap icon = m.icon == null ? null : m.icon.getBitmap(getContext());
        float w = icon == null ? 24 : icon.getWidth(), h = icon == null ? 24 : icon.getHeight();
        float left = p.x - w * m.anchorX, top = p.y - h * m.anchorY;
        return x >= left && x <= left + w && y >= top && y <= top + h;
    }

    private void drawMyLocation(Canvas canvas) {
        MyLocationData d = map.myLocationData;
        if (!map.isMyLocationEnabled() || d == null) {
            return;
        }
        MyLocationConfiguration cfg = map.myLocationConfiguration;
        PointF p = map.toScreen(new LatLng(d.latitude, d.longitude));
        if (d.accuracy > 0) {
            float r = d.accuracy / map.metresPerPixel();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(cfg.accuracyCircleFillColor);
            canvas.drawCircle(p.x, p.y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(cfg.accuracyCircleStrokeColor);
            canvas.drawCircle(p.x, p.y, r, paint);
        }
        Bitmap icon = cfg.customMarker == null ? null : cfg.customMarker.getBitmap(getContext());
        if (icon != null) {
            canvas.save();
            if (cfg.enableDirection) {
                canvas.rotate(d.direction, p.x, p.y);
            }
            canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
            canvas.restore();
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0x1E, 0x90, 0xFF));
            canvas.drawCircle(p.x, p.y, 10, paint);
        }
    }

    private void drawScale(Canvas canvas) {
        float metres = map.metresPerPixel() * 100;
        String text = metres >= 1000 ? String.format("%.1f公里", metres / 1000) : String.format("%.0f米", metres);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(3);
        float y = getHeight() - 20;
        canvas.drawLine(20, y, 120, y, paint);
        paint.setTextSize(24);
        canvas.drawText(text, 20, y - 8, paint);
    }

    // ---- touch ----
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    map.notifyStart(BaiduMap.OnMapStatusChangeListener.REASON_GESTURE);
                }
                if (dragging) {
                    map.panBy(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.notifyFinish();
                } else {
                    map.onTap(event.getX(), event.getY());
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.notifyFinish();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
