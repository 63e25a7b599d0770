/*
 * Runs a four-page onboarding pager: onCreate sets the layout, binds views, logs an analytics
 * section event, tints the status bar on newer platforms and then wires a ViewPager to a
 * state-saving fragment adapter and a circle page indicator. The four page fragments are built
 * once in the constructor and handed back by the adapter, so the same instances serve every page
 * request.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.callarix.mscar.R;
import com.callarix.mscar.fragments.FirstOnBoarding;
import com.callarix.mscar.fragments.FourthOnBoarding;
import com.callarix.mscar.fragments.SecondOnBoarding;
import com.callarix.mscar.fragments.ThirdOnBoarding;
import com.callarix.mscar.utils.FlurryAnalyticHelper;

import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

public class OnBoardingActivity extends FragmentActivity {

    @Bind(R.id.layout_intro)RelativeLayout mLayoutIntro;
    @Bind(R.id.indicator)CircleIndicator mIndicator;
    @Bind(R.id.pager) ViewPager mPager;

    FragmentOnBoardingPagerAdapter adapter;
    FirstOnBoarding firstFr;
    SecondOnBoarding secondFr;
    ThirdOnBoarding thirdFr;
    FourthOnBoarding fourthFr;

    Activity parentActivity;

    private String come_from="";

    /**
     * The fragments are created together with the activity object, before onCreate, so they
     * already exist when the adapter first asks for a page.
     */
    public OnBoardingActivity() {
        firstFr = new FirstOnBoarding();
        secondFr = new SecondOnBoarding();
        thirdFr = new ThirdOnBoarding();
        fourthFr = new FourthOnBoarding();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        // Binding must follow setContentView because the binder looks the views up in the layout
        // just set; mPager and mIndicator are used right after this.
        ButterKnife.bind(this);
        parentActivity=this;

        FlurryAnalyticHelper flurryAnalyticHelper= new FlurryAnalyticHelper(parentActivity);
        HashMap<String,String> flurryEventParams = new HashMap<>(2);
        flurryEventParams.put("section", "SMConectarDispositivo");
        flurryAnalyticHelper.sendEvent("app_section", flurryEventParams);

        // setStatusBarColor exists only from API 21, hence the version check;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what makes the window paint the status bar colour
        // at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.mz_car_dark));
        }

        // With four pages, a limit of 3 keeps every other page alive on both sides of the current
        // one, so no page is torn down while swiping.
        mPager.setOffscreenPageLimit(3);
        setupWidgets();
    }

    private void setupWidgets() {

        adapter = new FragmentOnBoardingPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(adapter);

        mIndicator.setViewPager(mPager);

    }

    private class FragmentOnBoardingPagerAdapter extends FragmentStatePagerAdapter {
        final int PAGE_COUNT = 4;

        public FragmentOnBoardingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }


        @Override
        public Fragment getItem(int position) {

            // Positions 0 to 3 map to the four fields in order; any other value falls back to the
            // first page, e.g. position 7 returns firstFr.
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = firstFr;
                    break;
                case 1:
                    fragment = secondFr;
                    break;
                case 2:
                    fragment = thirdFr;
                    break;
                case 3:
                    fragment = fourthFr;
                    break;
                default:
                    fragment = firstFr;
                    break;
            }
            return fragment;
        }

        /**
         * Because no position is ever reported as unchanged, each notifyDataSetChanged makes the
         * pager drop every page and request it again through getItem.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE; // <--- this force cleanup of stale Fragment objects
        }

        /**
         * Both state methods only delegate to FragmentStatePagerAdapter, which saves and restores
         * the pages' fragment states.
         */
        @Override
        public Parcelable saveState() {
            return super.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
        }

    }

}
