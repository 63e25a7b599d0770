/*
 * Connects the number, text2 and image fields of a SecondOnBoarding to the views with matching ids
 * in the given source, and clears them again on unbind.
 */
package com.callarix.mscar.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

public class SecondOnBoarding$$ViewBinder<T extends SecondOnBoarding> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Bind views
        View viewNumber = finder.findRequiredView(source, R.id.number, "field 'number'");
        // The quoted text names the target field in the error ButterKnife raises when a required
        // id is absent from the source.
        target.number = finder.castView(viewNumber, R.id.number, "field 'number'");
        View viewText2 = finder.findRequiredView(source, R.id.text_2, "field 'text2'");
        target.text2 = finder.castView(viewText2, R.id.text_2, "field 'text2'");
        View viewImage = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(viewImage, R.id.image, "field 'image'");

    }

    @Override
    public void unbind(T target) {
        // Nulling each field drops the fragment's references to the old view tree, so nothing
        // holds it after unbind.
        target.number = null;
        target.text2 = null;
        target.image = null;
    }
}
