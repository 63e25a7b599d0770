/*
 * Connects the number, text3, text_internet and textGps fields of a ThirdOnBoarding to the text
 * views with matching ids in the given source, and sets all four back to null on unbind. Each
 * lookup goes through findRequiredView, so a layout missing any of these ids makes bind fail
 * instead of leaving a field null.
 */
package com.callarix.mscar.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class ThirdOnBoarding$$ViewBinder<T extends ThirdOnBoarding> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Bind views
        View viewNumber = finder.findRequiredView(source, R.id.number, "field 'number'");
        target.number = finder.castView(viewNumber, R.id.number, "field 'number'");
        View viewText3 = finder.findRequiredView(source, R.id.text_3, "field 'text3'");
        target.text3 = finder.castView(viewText3, R.id.text_3, "field 'text3'");
        View viewInternet = finder.findRequiredView(source, R.id.text_internet, "field 'text_internet'");
        target.text_internet = finder.castView(viewInternet, R.id.text_internet, "field 'text_internet'");
        View viewTextGps = finder.findRequiredView(source, R.id.text_gps, "field 'textGps'");
        target.textGps = finder.castView(viewTextGps, R.id.text_gps, "field 'textGps'");


    }

    @Override
    public void unbind(T target) {
        // Clearing the fields stops the fragment from holding views of a layout that is gone.
        target.number = null;
        target.text3 = null;
        target.text_internet = null;
        target.textGps = null;

    }
}
