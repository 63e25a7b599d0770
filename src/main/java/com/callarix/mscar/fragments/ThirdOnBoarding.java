/*
 * Builds a static onboarding page: it inflates its layout, binds four text views and gives each
 * the same light font. Unlike the second page, it makes no network request and keeps no state
 * beyond the bound views.
 */
package com.callarix.mscar.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.callarix.mscar.R;
import com.callarix.mscar.utils.Util;

public class ThirdOnBoarding extends Fragment {

    @Bind(R.id.number)
    TextView number;

    @Bind(R.id.text_3)
    TextView text3;

    @Bind(R.id.text_internet)
    TextView text_internet;

    @Bind(R.id.text_gps)
    TextView textGps;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_onboarding_three, null);
        // Must run before setupWidgets, whose calls use the bound fields.
        ButterKnife.bind(this, v);
        setupWidgets(v);
        return v;
    }

    /**
     * The font is fetched again for each view; the parameter v is not read, since the fields are
     * already bound.
     */
    private void setupWidgets(View v){
        number.setTypeface(Util.getTelefonicaLightFont(getContext()));
        text3.setTypeface(Util.getTelefonicaLightFont(getContext()));
        text_internet.setTypeface(Util.getTelefonicaLightFont(getContext()));
        textGps.setTypeface(Util.getTelefonicaLightFont(getContext()));
    }

}
