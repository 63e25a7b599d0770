/*
 * Inflates the first onboarding page and sets the light font on its number and text views.
 * onCreateView looks up both views before setupWidgets runs, because setupWidgets reads those
 * fields.
 */
package com.callarix.mscar.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.Util;

/**
 * First onboarding page: static text telling where the dongle goes. No network work.
 */
public class FirstOnBoarding extends Fragment {

    TextView number;
    TextView text1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout attributes are not resolved
        // against the container.
        View v = inflater.inflate(R.layout.fragment_onboarding_one, null);
        number = (TextView) v.findViewById(R.id.number);
        text1 = (TextView) v.findViewById(R.id.text_1);
        setupWidgets(v);
        return v;
    }

    private void setupWidgets(View v){
        // getContext() returns the host here because the fragment is attached while onCreateView
        // runs.
        number.setTypeface(Util.getTelefonicaLightFont(getContext()));
        text1.setTypeface(Util.getTelefonicaLightFont(getContext()));
    }
}
