/*
 * Gives a fragment pager a fixed four pages. Each getItem call builds a new
 * WaitingCarPagerFragment whatever the position is.
 */
package com.callarix.mscar.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.callarix.mscar.R;
import com.callarix.mscar.fragments.WaitingCarPagerFragment;

public class WaitingCarAdapter extends FragmentPagerAdapter {
    private String content;

    public WaitingCarAdapter(FragmentManager fm, Context context) {
        super(fm);
        // The string resource is looked up once, when the adapter is built.
        this.content = context.getResources().getString(R.string.waiting_car_content);
    }

    @Override
    public Fragment getItem(int position) {
        return new WaitingCarPagerFragment();
    }

    @Override
    public int getCount() {
        return 4;
    }
}
