// Part of the stand-in for the maps SDK of Play services (not served here): the view a map fragment
// shows. It draws no tiles, only a plain ground with the map's circles, polylines and markers, holds the
// zoom buttons (the group with id 1, as in the real map) and turns taps into clicks.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

final class MapCanvas extends FrameLayout {
    static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;
    private static final double TILE = 256;

    final GoogleMap map;
    private final LinearLayout zoomControls;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY;

    MapCanvas(Context context) {
        super(context);
        setWillNotDraw(false);
        map = new GoogleMap(context, this);
        zoomControls = new LinearLayout(context);
        zoomControls.setId(1);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(zoomButton(context, "+", 1));
        zoomControls.addView(zoomButton(context, "-", -1));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    private Button zoomButton(Context context, String text, final float delta) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                map.zoomBy(delta);
            }
        });
        return button;
    }

    void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    float density() {
        return getResources().getDisplayMetrics().density;
    }

    /** Web Mercator pixel of a point in a world of 256 dp times 2^zoom. */
    static double[] project(LatLng p, float zoom, float density) {
        double world = TILE * density * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(p.latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return new double[]{(p.longitude + 180) / 360 * world, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world};
    }

    static LatLng unproject(double x, double y, float zoom, float density) {
        double world = TILE * density * Math.pow(2, zoom);
        double n = Math.PI - 2 * Math.PI * y / world;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / world * 360 - 180);
    }

    float[] toScreen(LatLng p) {
        float zoom = map.getCameraPosition().zoom;
        double[] c = project(map.getCameraPosition().target, zoom, density());
        double[] q = project(p, zoom, density());
        return new float[]{(float) (q[0] - c[0] + getWidth() / 2.0), (float) (q[1] - c[1] + getHeight() / 2.0)};
    }

    LatLng toLatLng(float x, float y) {
        float zoom = map.getCameraPosition().zoom;
        double[] c = project(map.getCameraPosition().target, zoom, density());
        return unproject(c[0] + x - getWidth() / 2.0, c[1] + y - getHeight() / 2.0, zoom, density());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are handled: drags and pinches neither pan nor zoom, unlike the real map's
        // gestures, so the zoom buttons are the only way to zoom.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            map.tap(event.getX(), event.getY());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(232, 236, 226));
        paint.setStyle(Paint.Style.FILL);
        for (Circle circle : map.circles) {
            float[] c = toScreen(circle.getCenter());
            double metresPerPx = 156543.03392 * Math.cos(Math.toRadians(circle.getCenter().latitude))
                    / Math.pow(2, map.getCameraPosition().zoom) / density();
            // A fill of 0 is drawn translucent black and no outline is drawn, whereas the real
            // circle's default fill is transparent and its default stroke is black, 10 pixels
            // wide.
            paint.setColor(circle.getFillColor() != 0 ? circle.getFillColor() : Color.argb(80, 0, 0, 0));
            canvas.drawCircle(c[0], c[1], (float) (circle.getRadius() / metresPerPx), paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            float[] last = null;
            for (LatLng point : line.getPoints()) {
                float[] p = toScreen(point);
                if (last != null) {
                    canvas.drawLine(last[0], last[1], p[0], p[1], paint);
                }
                last = p;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        int half = (int) (12 * density());
        for (Marker marker : map.markers) {
            float[] p = toScreen(marker.getPosition());
            Drawable icon = marker.getIconResource() != 0 ? getContext().getDrawable(marker.getIconResource()) : null;
            if (icon != null) {
                // The icon is centred on the point, while the real marker's default anchor is its
                // bottom centre.
                icon.setBounds((int) p[0] - half, (int) p[1] - half, (int) p[0] + half, (int) p[1] + half);
                icon.draw(canvas);
            } else {
                paint.setColor(Color.rgb(219, 68, 55));
                canvas.drawCircle(p[0], p[1], half / 2f, paint);
            }
        }
    }
}
