// Stand-in for DecoView of the DecoView chart library (com.hookedonplay.decoviewlib), which is not
// served here. Only the members the app calls: a View that keeps its series and draws each one as an
// arc of a ring, filled up to the series' current position.
package com.hookedonplay.decoviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {

    /** The ring starts at the bottom and leaves a gap there: arcs run clockwise over 300 degrees. */
    private static final float START_ANGLE = 120f;
    private static final float TOTAL_ANGLE = 300f;

    private final List<SeriesItem> series = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public DecoView(Context context) {
        super(context);
        init();
    }

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DecoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Adds a series on top of the ones already there and returns its index for events. */
    public int addSeries(SeriesItem item) {
        series.add(item);
        invalidate();
        return series.size() - 1;
    }

    /** Moves the series the event names to the event's end position (kept within its range). */
    public void addEvent(DecoEvent event) {
        if (event.getIndex() < 0 || event.getIndex() >= series.size()) {
            return;
        }
        SeriesItem item = series.get(event.getIndex());
        float position = Math.max(item.getMinValue(), Math.min(item.getMaxValue(), event.getEndPosition()));
        item.setCurrentPosition(position);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float widest = 0;
        for (SeriesItem item : series) {
            widest = Math.max(widest, item.getLineWidth());
        }
        float inset = widest / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        for (SeriesItem item : series) {
            float range = item.getMaxValue() - item.getMinValue();
            if (range <= 0) {
                continue;
            }
            float sweep = TOTAL_ANGLE * (item.getCurrentPosition() - item.getMinValue()) / range;
            if (sweep <= 0) {
                continue;
            }
            paint.setColor(item.getColor());
            paint.setStrokeWidth(item.getLineWidth());
            canvas.drawArc(bounds, START_ANGLE, sweep, false, paint);
        }
    }
}
