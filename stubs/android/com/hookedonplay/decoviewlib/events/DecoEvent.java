// Stand-in for DecoEvent of the DecoView chart library (com.hookedonplay.decoviewlib), which is not
// served here. Only the members the app calls: a request to move one series to a new position.
package com.hookedonplay.decoviewlib.events;

public class DecoEvent {

    private final float endPosition;
    private final int index;

    private DecoEvent(Builder builder) {
        endPosition = builder.endPosition;
        index = builder.index;
    }

    public float getEndPosition() {
        return endPosition;
    }

    public int getIndex() {
        return index;
    }

    public static class Builder {
        private final float endPosition;
        private int index = -1;

        public Builder(float endPosition) {
            this.endPosition = endPosition;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
