// Stand-in for SeriesItem of the DecoView chart library (com.hookedonplay.decoviewlib), which is not
// served here. Only the members the app calls: one series of the ring, its colour, width, range and
// the position it is drawn up to.
package com.hookedonplay.decoviewlib.charts;

public class SeriesItem {

    private final int color;
    private final float lineWidth;
    private final float minValue;
    private final float maxValue;
    private float currentPosition;

    private SeriesItem(Builder builder) {
        color = builder.color;
        lineWidth = builder.lineWidth;
        minValue = builder.minValue;
        maxValue = builder.maxValue;
        currentPosition = builder.initialValue;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(float currentPosition) {
        this.currentPosition = currentPosition;
    }

    public static class Builder {
        private final int color;
        private float lineWidth = 30f;
        private float minValue = 0f;
        private float maxValue = 100f;
        private float initialValue = 0f;

        public Builder(int color) {
            this.color = color;
        }

        public Builder setRange(float minValue, float maxValue, float initialValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.initialValue = initialValue;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
