/*
 * Draws a progress ring and lets a drag around it set the value. onDraw works out the ring's
 * bounds from the current view size on every frame. It then paints the full track, an arc whose
 * sweep grows with progress, and a dot at the arc's end. onTouchEvent turns the touch point's
 * angle around the view centre into a progress value and passes it to setProgress, which stores it
 * and asks for a redraw. The colour setters and setProgress change the same paints and progress
 * field that onDraw reads, and each setter except the touch flag triggers a redraw.
 */
package com.callarix.mscar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Circular gauge of the dashboard header: a grey track with an arc from the top, clockwise, up to
 * the progress (0 to 100), and a pointer with a halo at the arc's end. While touch is enabled, a
 * drag around the circle moves the progress.
 */
public class CircularSeekBar extends View {

    private static final int MAX = 100;
    /**
     * Canvas measures angles in degrees clockwise from three o'clock, so -90 puts the start of the
     * arc at twelve o'clock.
     */
    private static final float START_ANGLE = -90f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    /**
     * Values above MAX are drawn as a full circle, because onDraw clamps with Math.min.
     */
    private int progress = 0;
    private boolean isTouchEnabled = true;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke sizes are given in dp and turned into pixels; with a density of 2, the 6 dp
        // stroke is 12 px wide.
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setColor(Color.argb(80, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(6 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(47, 205, 187));
        pointerPaint.setColor(Color.rgb(47, 205, 187));
        haloPaint.setColor(Color.argb(52, 47, 205, 187));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Touch input also comes through here, so each drag step redraws the ring.
        invalidate();
    }

    public void setIsTouchEnabled(boolean isTouchEnabled) {
        this.isTouchEnabled = isTouchEnabled;
    }

    public void setCircleProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setPointerColor(int color) {
        pointerPaint.setColor(color);
        invalidate();
    }

    public void setPointerHaloColor(int color) {
        haloPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float inset = 12 * density;
        // The 12 dp inset keeps the 10 dp halo inside the view when the pointer sits on the ring's
        // edge, with about 2 dp left over.
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(arcRect, trackPaint);
        // With progress 25 the sweep is 90 degrees, from the top to three o'clock; with progress
        // 150 it is 360.
        float sweep = 360f * Math.min(progress, MAX) / MAX;
        canvas.drawArc(arcRect, START_ANGLE, sweep, false, progressPaint);

        // The pointer sits at the arc's end angle. Using half the width and half the height
        // follows an oval in a view that is not square. For example, progress 25 gives angle 0,
        // which puts the dot at the centre height on the right edge.
        double end = Math.toRadians(START_ANGLE + sweep);
        float x = (float) (arcRect.centerX() + arcRect.width() / 2 * Math.cos(end));
        float y = (float) (arcRect.centerY() + arcRect.height() / 2 * Math.sin(end));
        // The halo is drawn first so that the smaller pointer dot sits on top of it.
        canvas.drawCircle(x, y, 10 * density, haloPaint);
        canvas.drawCircle(x, y, 5 * density, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed, so this view receives none of its later
        // move events.
        if (!isTouchEnabled) {
            return false;
        }
        // atan2 is measured with y pointing down, so it runs clockwise, from -180 to 180.
        // Subtracting START_ANGLE adds 90, which makes the top of the circle 0. A touch straight
        // left of the centre gives 180 + 90 = 270.
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) - START_ANGLE;
        // Touches in the upper-left quarter come out between -90 and 0 and wrap to 270 to 360.
        if (angle < 0) {
            angle += 360;
        }
        // Scales 0 to 360 degrees onto 0 to MAX: 270 gives 75, and 359 rounds up to 100.
        setProgress((int) Math.round(angle / 360 * MAX));
        // Consuming the down event keeps the move events of the same drag coming to this view.
        return true;
    }
}
