/*
 * Backs a four-page intro pager in which every page is a new IntroPagerFragment with no arguments,
 * whatever its position; getItem is only asked for pages the fragment manager does not already
 * hold.
 */
package com.callarix.mscar.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.callarix.mscar.R;
import com.callarix.mscar.fragments.IntroPagerFragment;

public class IntroPagerAdapter extends FragmentPagerAdapter {

    private String loremIpsum;

    public IntroPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        loremIpsum = context.getResources().getString(R.string.intro_text);
    }

    @Override
    public Fragment getItem(int position) {

        return new IntroPagerFragment();

    }

    @Override
    public int getCount() {
        return 4;
    }
}
