package com.callarix.mscar.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that is always as tall as it is wide, used for the square buttons of the
 * assistance screen.
 */
public class SquareLinearlayout extends LinearLayout {

    public SquareLinearlayout(Context context) {
        super(context);
    }

    public SquareLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for both sides.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
