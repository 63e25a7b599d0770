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
 * One page of the intro pager on the launcher screen: the intro text over the page's image.
 */
public class IntroPagerFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_intro_pager, container, false);
        TextView text = (TextView) v.findViewById(R.id.intro_pager_text);
        text.setTypeface(Util.getTelefonicaLightFont(getContext()));
        return v;
    }
}
