/*
 * Pages through the dongle vehicles, building one VehicleInfo fragment per entry of mDonglesList.
 * That list must be assigned before the pager first asks for the count.
 */
package com.callarix.mscar.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.callarix.mscar.activities.VehiclesActivity;
import com.callarix.mscar.capsules.DongleVehicleCapsule;

import java.util.List;

public class MyVehiclesAdapter extends FragmentStatePagerAdapter {

    List<DongleVehicleCapsule> mDonglesList;
    public MyVehiclesAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return mDonglesList.size();
    }

    @Override
    public Fragment getItem(int position) {


        DongleVehicleCapsule dongleVehicleCapsule = mDonglesList.get(position);
        Fragment fragment = VehiclesActivity.VehicleInfo.newInstance(dongleVehicleCapsule);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page after each
        // notifyDataSetChanged, so changes to the list show.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions start at zero, so the first page is titled "Page 0".
        return "Page " + position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
