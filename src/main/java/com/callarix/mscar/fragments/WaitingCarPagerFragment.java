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
 * One page of the waiting-for-the-car pager: a static text telling the user to start the car so
 * the dongle can connect. Every page looks the same.
 */
public class WaitingCarPagerFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_waiting_car_pager, container, false);
        TextView content = (TextView) v.findViewById(R.id.waiting_car_pager_text);
        content.setTypeface(Util.getTelefonicaLightFont(getContext()));
        return v;
    }
}
