package com.callarix.mscar.utils;

import android.app.Activity;
import android.widget.TextView;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.callarix.mscar.R;

/**
 * Drives a percentage ring: a full grey track with a coloured arc over it, and a label that shows
 * the same value as text. show(75) fills three quarters of the ring and writes "75%".
 */
public class DecoViewHelper {

    private DecoView decoView;
    private TextView textPercentage;
    /**
     * Index of the coloured series, the one that show moves.
     */
    private int seriesIndex;

    /**
     * The arc takes the default ring colour.
     */
    public DecoViewHelper(Activity parentActivity, DecoView decoView, TextView textPercentage) {
        this(parentActivity, decoView, textPercentage, R.color.ms_car_blue);
    }

    /**
     * color is a colour resource id, such as R.color.ms_car_pink.
     */
    public DecoViewHelper(Activity parentActivity, DecoView decoView, TextView textPercentage, int color) {
        this.decoView = decoView;
        this.textPercentage = textPercentage;

        float lineWidth = parentActivity.getResources().getDimension(R.dimen.decoview_line_width);

        // The track is drawn full, under the arc.
        decoView.addSeries(new SeriesItem.Builder(parentActivity.getResources().getColor(R.color.decoview_track))
                .setRange(0, 100, 100)
                .setLineWidth(lineWidth)
                .build());

        seriesIndex = decoView.addSeries(new SeriesItem.Builder(parentActivity.getResources().getColor(color))
                .setRange(0, 100, 0)
                .setLineWidth(lineWidth)
                .build());
    }

    /**
     * percentage runs from 0 to 100; the label shows it rounded, followed by "%".
     */
    public void show(float percentage) {
        decoView.addEvent(new DecoEvent.Builder(percentage).setIndex(seriesIndex).build());
        textPercentage.setText(Math.round(percentage) + "%");
    }
}
