/*
 * Inflates the last onboarding page, sets fonts on its number, text and start button, and wires up
 * the button. A click stores that the tutorial was viewed, starts MainActivity with CLEAR_TOP and
 * finishes the host activity.
 */
package com.callarix.mscar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.callarix.mscar.R;
import com.callarix.mscar.activities.MainActivity;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

/**
 * Last onboarding page. Its button marks the tutorial as viewed and leaves the pager for
 * MainActivity, the same way the intro's "later" button does.
 */
public class FourthOnBoarding extends Fragment {

    TextView number;
    TextView text4;
    Button buttonStart;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against
        // the container.
        View v = inflater.inflate(R.layout.fragment_onboarding_four, null);
        number = (TextView) v.findViewById(R.id.number);
        text4 = (TextView) v.findViewById(R.id.text_4);
        buttonStart = (Button) v.findViewById(R.id.button_start);
        setupWidgets(v);
        return v;
    }

    private void setupWidgets(View v){
        number.setTypeface(Util.getTelefonicaLightFont(getContext()));
        text4.setTypeface(Util.getTelefonicaLightFont(getContext()));
        // The button uses the bold font, while the number and text use the light one.
        buttonStart.setTypeface(Util.getTelefonicaBoldFont(getContext()));

        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before MainActivity starts, so the viewed flag is already in preferences
                // when it runs.
                SharedPreferencesUtil.setPrefTutorialViewed(getActivity(), true);
                Intent i = new Intent(getActivity(), MainActivity.class);
                // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
                // removed instead of a new copy being stacked on top.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                // Finishes the onboarding host so that Back from MainActivity does not return to
                // it.
                getActivity().finish();
            }
        });
    }
}
