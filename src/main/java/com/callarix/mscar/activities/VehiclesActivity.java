/*
 * Shows the user's vehicles as swipeable pages, one VehicleInfo fragment per dongle-and-vehicle
 * pair, with a fuel gauge, arrow buttons and actions for the vehicle in view. Each onResume
 * fetches the list from the server, builds the pager around the main vehicle and saves that
 * vehicle to preferences. Static fields hold the list, pager, adapter, gauge helper and current
 * selection, and the activity and its static fragment class share them. Page changes rewrite the
 * selection, and the set-main, fuel, edit and delete actions all act on it. Set-main and delete
 * rebuild the pager afterwards so every page is recreated.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hookedonplay.decoviewlib.DecoView;
import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONDongleVehicleParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.DongleVehicleCapsule;
import com.callarix.mscar.capsules.UserInfoCapsule;
import com.callarix.mscar.capsules.VehicleCapsule;
import com.callarix.mscar.task.DeleteVehicleTask;
import com.callarix.mscar.task.DongleListTask;
import com.callarix.mscar.task.DongleSetMainTask;
import com.callarix.mscar.task.SetFuelStatus;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.Constants;
import com.callarix.mscar.utils.DecoViewHelper;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VehiclesActivity extends AppActivity {
    static Toolbar toolbar;

    /**
     * Pairs from the last successful load, in server order; page i shows element i. The fragments
     * read this same list and remove from it when deleting.
     */
    static List<DongleVehicleCapsule> mDonglesList;
    /**
     * Static so the fragment's delete callback can reset the pager and its adapter.
     */
    static ViewPager mPagerPositions;
    static PositionsAdapter positionsAdapterVehicles;
    Activity parentActivity;
    static Button buttonSetMainVehicle;
    /**
     * Tank status of the selected vehicle, used to preselect one of the 0, 25, 50, 75 or 100
     * choices in the fuel dialog.
     */
    static int fuelStatus = 0;
    /**
     * Level currently highlighted in the fuel dialog. The update button sends it, and on success
     * it becomes the new fuelStatus.
     */
    static int amountSelected = 0;
    static DecoViewHelper decoViewHelper;
    /**
     * Value passed to the gauge helper when a vehicle is shown.
     */
    static float fuelQuantity = 0;
    /**
     * Start as empty capsules, so the action handlers have an object to read before the first
     * load. setVehicleToView and page selection replace them with entries from the list.
     */
    static VehicleCapsule vehicleSelected = new VehicleCapsule();
    static DongleVehicleCapsule dongleSelected = new DongleVehicleCapsule();

    @Bind(R.id.tabs)
    TabLayout tabLayout;

    @Bind(R.id.vehicles_arrow_l)
    ImageView arrowL;

    @Bind(R.id.vehicles_arrow_r)
    ImageView arrowR;

    @Bind(R.id.dynamicArcView)
    DecoView decoView;

    @Bind(R.id.txt_fuel_percentage)
    TextView textViewPercentage;

    @Bind(R.id.txt_label_fuel_status)
    TextView textViewLabelFuelStatus;
    @Bind(R.id.txt_label_help)
    TextView textViewLabelHelp;

    @Bind(R.id.vehicle_setting_fuel_status)
    ImageView settingFuelStatus;

    @Bind(R.id.vehicle_button_edit)
    Button buttonAddVehicle;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_page_menu, menu);
        return true;
    }


    /**
     * Only records the layout resource in the inherited field; views are read later, in
     * onActivityCreate.
     */
    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.activity_vehicles;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Set first, because configureToolbar, setFonts and the tab listeners below all read it.
        parentActivity = this;
        mPagerPositions = (ViewPager) findViewById(R.id.viewPagerPositions);

        configureToolbar();
        // initLayouts must come before setFonts, which styles the main-vehicle button that
        // initLayouts looks up.
        initLayouts();
        setFonts();

        textViewPercentage.setTypeface(Util.getTelefonicaBoldFont(parentActivity));


        // Static so setVehicleToView and the fuel dialog can redraw the gauge. It is created after
        // the percentage text gets its typeface.
        decoViewHelper = new DecoViewHelper(parentActivity, decoView, textViewPercentage, R.color.ms_car_pink);

        // The listeners below call getCustomView on tabs 0 to 4, so each of those tabs must have a
        // custom view set here, or the calls fail with a NullPointerException.
        Util.setUpTabIcons(parentActivity, tabLayout, -1);
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab opens its screen unless this activity already is an instance of that
                // class.
                if (!(parentActivity instanceof MainActivity))
                    parentActivity.startActivity(new Intent(parentActivity, MainActivity.class));
            }
        });

        tabLayout.getTabAt(1).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof GeoFenceActivity))
                    parentActivity.startActivity(new Intent(parentActivity, GeoFenceActivity.class));
            }
        });

        tabLayout.getTabAt(2).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof WifiActivity))
                    parentActivity.startActivity(new Intent(parentActivity, WifiActivity.class));
            }
        });

        tabLayout.getTabAt(3).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof DiagnosisActivity))
                    parentActivity.startActivity(new Intent(parentActivity, DiagnosisActivity.class));
            }
        });

        tabLayout.getTabAt(4).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof AlertsPromoActivity))
                    parentActivity.startActivity(new Intent(parentActivity, AlertsPromoActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so vehicles added, edited or deleted on other
        // screens appear here.
        getVehicles();
    }

    private void initLayouts() {
        // Looked up by hand because the field is static, and ButterKnife's @Bind cannot fill a
        // static field.
        buttonSetMainVehicle = (Button) findViewById(R.id.vehicle_button_main);
        // Tints both arrow icons white.
        arrowL.setColorFilter(getResources().getColor(R.color.white));
        arrowR.setColorFilter(getResources().getColor(R.color.white));
    }

    private void setFonts() {
        buttonAddVehicle.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        buttonSetMainVehicle.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        textViewLabelFuelStatus.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        textViewLabelHelp.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
    }


    /**
     * Without connectivity, or when the task yields no response, the no-data dialog is shown. A
     * response with any code other than 200 changes nothing.
     */
    private void getVehicles() {
        if (CheckConnectivity.isOnline(parentActivity)) {
            new DongleListTask(parentActivity) {
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        if (result.getCode() == 200) {
                            mDonglesList = JSONDongleVehicleParser.parseFeed(result);
                            // Stores the vehicle count in preferences and refreshes the navigation
                            // menu from it before the pager is built.
                            SharedPreferencesUtil.setNumbersOfCars(parentActivity, mDonglesList.size());
                            setNumbersOfCarToNavigationMenu();
                            // A fresh adapter is made for each load. It reads the static list, so
                            // the list must be assigned before this line.
                            positionsAdapterVehicles = new PositionsAdapter(getSupportFragmentManager());
                            mPagerPositions.setAdapter(positionsAdapterVehicles);
                            // An offscreen limit equal to the vehicle count keeps every page's
                            // fragment alive, instead of letting distant ones be destroyed.
                            mPagerPositions.setOffscreenPageLimit(positionsAdapterVehicles.getCount());
                            mPagerPositions.setClipToPadding(false);
                            positionsAdapterVehicles.notifyDataSetChanged();
                            mPagerPositions.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // Copies the page's pair into the shared selection, so the
                                    // gauge, the set-main button and all actions follow the page
                                    // in view.
                                    DongleVehicleCapsule dongleVehicleCapsule = mDonglesList.get(position);
                                    vehicleSelected = dongleVehicleCapsule.getVehicleCapsule();
                                    dongleSelected = dongleVehicleCapsule;
                                    fuelStatus = dongleSelected.getVehicleCapsule().getFuel_tank_status();
                                    fuelQuantity = dongleSelected.getVehicleCapsule().getFuel_quantity();

                                    decoViewHelper.show(fuelQuantity);

                                    // The set-main button is dimmed to half opacity and disabled
                                    // when this pair is already main, or when its vehicle id is 0,
                                    // the id the edit button sends to the waiting screen.
                                    if (dongleVehicleCapsule.isMain() || dongleVehicleCapsule.getVehicleCapsule().getId() == 0) {
                                        buttonSetMainVehicle.setAlpha(0.5f);
                                        buttonSetMainVehicle.setEnabled(false);
                                    } else {
                                        buttonSetMainVehicle.setEnabled(true);
                                        buttonSetMainVehicle.setAlpha(1);
                                    }
                                    // Both arrows reappear, then the one pointing past an end is
                                    // hidden. With three vehicles, position 0 hides the left arrow
                                    // and position 2 hides the right one.
                                    arrowL.setVisibility(View.VISIBLE);
                                    arrowR.setVisibility(View.VISIBLE);
                                    if (position == 0)
                                        arrowL.setVisibility(View.GONE);
                                    else if (position == mDonglesList.size() - 1)
                                        arrowR.setVisibility(View.GONE);

                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                    switch (state) {
                                        // Both arrows vanish while the user drags a page.
                                        case ViewPager.SCROLL_STATE_DRAGGING:
                                            arrowL.setVisibility(View.GONE);
                                            arrowR.setVisibility(View.GONE);
                                            break;
                                        case ViewPager.SCROLL_STATE_IDLE:
                                        case ViewPager.SCROLL_STATE_SETTLING:
                                            // Recomputes the arrows from the selected pair's
                                            // index, found by IMEI. A single vehicle hides both;
                                            // otherwise the last index hides only the right arrow,
                                            // index 0 only the left, and a middle index shows
                                            // both. With four vehicles, index 3 shows only the
                                            // left arrow.
                                            int position2 = getPositionOfItem(dongleSelected);
                                            if (position2 == (mDonglesList.size() - 1)) {
                                                if (mDonglesList.size() == 1) {
                                                    arrowR.setVisibility(View.GONE);
                                                    arrowL.setVisibility(View.GONE);
                                                } else {
                                                    arrowR.setVisibility(View.GONE);
                                                    arrowL.setVisibility(View.VISIBLE);
                                                }
                                            } else if (position2 == 0) {
                                                if (mDonglesList.size() == 1) {
                                                    arrowR.setVisibility(View.GONE);
                                                    arrowL.setVisibility(View.GONE);
                                                } else {
                                                    arrowL.setVisibility(View.GONE);
                                                    arrowR.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                arrowL.setVisibility(View.VISIBLE);
                                                arrowR.setVisibility(View.VISIBLE);
                                            }
                                            break;
                                    }
                                }
                            });


                            // ViewPager reports no page selection for the page it already shows.
                            // So the selection and gauge for the main vehicle are filled directly
                            // before the pager is moved there.
                            int position = getPositionOfMain(mDonglesList);
                            int maxSize = mDonglesList.size();
                            DongleVehicleCapsule dongleVehicleCapsule = mDonglesList.get(position);
                            setVehicleToView(dongleVehicleCapsule);
                            mPagerPositions.setCurrentItem(getPositionOfMain(mDonglesList));
                            if (position == maxSize) {
                                arrowR.setVisibility(View.GONE);
                            } else if (position == 0) {
                                if (maxSize == 1) {
                                    arrowR.setVisibility(View.GONE);
                                    arrowL.setVisibility(View.GONE);
                                } else
                                    arrowL.setVisibility(View.GONE);
                            }

                            //Save Main Dongle
                            Boolean hasMain = false;
                            // Saves the first main pair and its vehicle to preferences, stopping
                            // at that entry. If no pair is main, the saved values are left as they
                            // were.
                            for (int i = 0; i < mDonglesList.size() && !hasMain; i++) {
                                if (mDonglesList.get(i).isMain()) {
                                    hasMain = true;
                                    SharedPreferencesUtil.setMainDongle(parentActivity, mDonglesList.get(i));
                                    SharedPreferencesUtil.setVehicle(parentActivity, mDonglesList.get(i).getVehicleCapsule());
                                }
                            }


                            // Run again so the toolbar is rebuilt after the main vehicle has been
                            // saved.
                            configureToolbar();
                        }
                    } else {
                        showDialogNoLoadData();
                    }
                }
            }.execute();
        } else {
            showDialogNoLoadData();
        }
    }

    /**
     * Converts a timestamp of the form yyyy-MM-dd'T'HH:mm:ss.SS into dd/MM/yyyy. On a
     * ParseException it prints the trace and returns an empty string, so an unparseable date shows
     * as nothing after the plate.
     */
    public static String parseDate(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS",
                new Locale("es", "ES"));
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date dateNoFormat;
        String outputDate = "";
        try {
            dateNoFormat = inputFormat.parse(date);
            outputDate = outputFormat.format(dateNoFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }


    /**
     * Static so fragment callbacks can reuse it after delete and set-main. It loads the pair's
     * fuel values, redraws the gauge and makes the pair the shared selection. If the pair is main,
     * it dims the set-main button to 0.8 and disables it.
     */
    private static void setVehicleToView(DongleVehicleCapsule dongleVehicleCapsule) {
        fuelStatus = dongleVehicleCapsule.getVehicleCapsule().getFuel_tank_status();
        fuelQuantity = dongleVehicleCapsule.getVehicleCapsule().getFuel_quantity();
        decoViewHelper.show(fuelQuantity);


        vehicleSelected = dongleVehicleCapsule.getVehicleCapsule();
        dongleSelected = dongleVehicleCapsule;

        if (dongleVehicleCapsule.isMain()) {
            buttonSetMainVehicle.setAlpha(0.8f);
            buttonSetMainVehicle.setEnabled(false);
        } else {
            buttonSetMainVehicle.setEnabled(true);
            buttonSetMainVehicle.setAlpha(1);
        }


    }

    /**
     * Returns the index of the last pair flagged main, or 0 when none is main or the list is
     * empty; for flags false, true, false it returns 1.
     */
    private static int getPositionOfMain(List<DongleVehicleCapsule> mDonglesList) {
        int position = 0;
        for (int i = 0; i < mDonglesList.size(); i++) {
            if (mDonglesList.get(i).isMain())
                position = i;
        }
        return position;
    }

    /**
     * Finds the index by IMEI equality, keeping the last match and returning 0 when nothing
     * matches. Every listed pair must have a non-null IMEI, since equals is called on it.
     */
    private static int getPositionOfItem(DongleVehicleCapsule dongle) {
        int position = 0;
        for (int i = 0; i < mDonglesList.size(); i++) {
            if (mDonglesList.get(i).getImei().equals(dongle.getImei()))
                position = i;
        }
        return position;
    }

    private void configureToolbar() {
        // Stored statically so the set-main callback can update the toolbar's car name later.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Reads the action bar installed from this toolbar just above, so setSupportActionBar must
        // run first.
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.top_nav);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);

        Util.setCarToToolbar(this, toolbar);
        Util.setUserToToolbar(this, toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);

    }

    /**
     * Inner adapter over the static list: the page count and each page's fragment come straight
     * from mDonglesList. Changes to the list show up after notifyDataSetChanged or after the
     * pager's adapter is reset.
     */
    public class PositionsAdapter extends FragmentStatePagerAdapter {
        public PositionsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mDonglesList.size();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            DongleVehicleCapsule dongleVehicleCapsule = mDonglesList.get(position);
            // Each page gets a new fragment holding a snapshot of the pair in its arguments, so
            // later list changes reach a page only when it is recreated.
            Fragment fragment = VehicleInfo.newInstance(dongleVehicleCapsule);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on each data change. That
            // is how set-main and delete refresh the main flag and delete button on all pages.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are just the page index.
            return "Page " + position;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }


    /**
     * One vehicle page. It keeps its data in the arguments bundle so the framework can rebuild it,
     * but its edit and delete buttons act on the activity's shared selection, not on these fields.
     */
    public static class VehicleInfo extends Fragment {
        private boolean isMain = false;
        private String id, plate, carName, fuel, imeiDongle, insurance, insuranceDate, insuranceType;

        /**
         * Flattens the pair into strings. carName is brand and model joined by a space, and plate
         * is the plate, " , " and the formatted next-ITV date. insurance and insuranceDate get a
         * leading space. So an empty plate with an unparseable date becomes " , ", and an empty
         * company becomes " ".
         */
        public static VehicleInfo newInstance(DongleVehicleCapsule dongleVehicleCapsule) {
            VehicleInfo vehicleInfo = new VehicleInfo();
            Bundle args = new Bundle();
            VehicleCapsule vehicle = dongleVehicleCapsule.getVehicleCapsule();
            args.putString("id", String.valueOf(vehicle.getId()));
            args.putString("carName", vehicle.getBrand() + " " + vehicle.getModel());
            args.putString("fuel", String.valueOf(vehicle.getFuelTypeString()));
            args.putString("plate", vehicle.getPlate() + " , " + parseDate(vehicle.getNextItvDate()));
            args.putString("insurance", " " + vehicle.getInsuranceCompany());
            args.putString("insuranceType", vehicle.getInsuranceType());
            args.putString("insuranceDate", " " + vehicle.getInsuranceDate());
            args.putBoolean("isMain", dongleVehicleCapsule.isMain());
            args.putString("imei", dongleVehicleCapsule.getImei());

            vehicleInfo.setArguments(args);
            return vehicleInfo;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Missing keys fall back to empty strings and isMain to false, except the IMEI, which
            // has no default. The arguments must have been set, as newInstance does.
            id = getArguments().getString("id", "");
            carName = getArguments().getString("carName", "");
            fuel = getArguments().getString("fuel", "");
            plate = getArguments().getString("plate", "");
            insurance = getArguments().getString("insurance", "");
            insuranceDate = getArguments().getString("insuranceDate", "");
            insuranceType = getArguments().getString("insuranceType", "");
            isMain = getArguments().getBoolean("isMain", false);
            imeiDongle = getArguments().getString("imei");

        }

        @Bind(R.id.item_vehicles_car)
        TextView txtCarName;
        @Bind(R.id.item_vehicles_plate)
        TextView txtCarPlate;
        @Bind(R.id.item_vehicles_fuel)
        TextView txtCarFuel;
        @Bind(R.id.item_vehicles_user_name)
        TextView txtUserName;
        @Bind(R.id.item_vehicles_insurance)
        TextView txtInsurance;
        @Bind(R.id.item_vehicles_insurance_date)
        TextView txtInsuranceDate;
        @Bind(R.id.item_vehicles_insurance_type)
        TextView txtInsuranceType;
        @Bind(R.id.item_vehicles_delete)
        RelativeLayout buttonDelete;
        @Bind(R.id.item_vehicles_edit)
        RelativeLayout buttonEdit;

        @Bind(R.id.item_vehicles_insurance_label)
        TextView txtInsuranceLabel;
        @Bind(R.id.item_vehicles_insurance_date_label)
        TextView txtInsuranceDateLabel;
        @Bind(R.id.item_vehicles_insurance_type_label)
        TextView txtInsuranceTypeLabel;


        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_vehicles, container, false);
            ButterKnife.bind(this, view);

            txtCarName.setTypeface(Util.getTelefonicaLightFont(getContext()));
            txtCarFuel.setTypeface(Util.getTelefonicaRegularFont(getContext()));
            txtCarPlate.setTypeface(Util.getTelefonicaRegularFont(getContext()));
            txtInsurance.setTypeface(Util.getTelefonicaRegularFont(getContext()));
            txtInsuranceDate.setTypeface(Util.getTelefonicaRegularFont(getContext()));
            txtInsuranceType.setTypeface(Util.getTelefonicaRegularFont(getContext()));

            txtInsuranceLabel.setTypeface(Util.getTelefonicaRegularFont(getContext()));
            txtInsuranceDateLabel.setTypeface(Util.getTelefonicaRegularFont(getContext()));
            txtInsuranceTypeLabel.setTypeface(Util.getTelefonicaRegularFont(getContext()));


            txtUserName.setTypeface(Util.getTelefonicaBoldFont(getContext()));

            update();
            return view;
        }

        public void update() {
            // The user's name comes from preferences, not from the arguments, so every page shows
            // the same name.
            UserInfoCapsule userInfoCapsule = SharedPreferencesUtil.getUserFromPreferences(getActivity());
            txtUserName.setText(userInfoCapsule.getName());

            // When the value is "Sin definir", the fuel text keeps whatever the layout set.
            // Otherwise it shows the IMEI and the fuel type joined by a comma.
            if (!fuel.equals("Sin definir"))
                txtCarFuel.setText(imeiDongle + ", " + fuel);
            // Both checks catch a plate with nothing around the separator, since newInstance
            // builds " , " from an empty plate and an empty date.
            if (!plate.equals(",") && !plate.equals(" , "))
                txtCarPlate.setText(plate);
            else
                txtCarPlate.setText("");
            // A single space means brand and model were both empty, so the no-title string is
            // shown instead.
            if (!carName.equals("") && !carName.equals(" "))
                txtCarName.setText(carName);
            else
                txtCarName.setText(getString(R.string.vehicles_no_title));

            // A non-blank type must be an integer string, or Integer.valueOf throws
            // NumberFormatException. A known code becomes its label with a leading space, and an
            // unknown code shows just the space.
            if (!insuranceType.equals("") && !insuranceType.equals(" "))
                txtInsuranceType.setText(" " + getInsuranceType(Integer.valueOf(insuranceType)));
            else
                txtInsuranceType.setText(" - ");

            // newInstance adds a leading space, so an empty date or company arrives here as " "
            // and is shown as " - ".
            if (!insuranceDate.equals("") && !insuranceDate.equals(" "))
                txtInsuranceDate.setText(insuranceDate);
            else
                txtInsuranceDate.setText(" - ");

            if (!insurance.equals("") && !insurance.equals(" "))
                txtInsurance.setText(insurance);
            else
                txtInsurance.setText(" - ");

            // Acts on the shared selection. A vehicle id of 0 stores the dongle IMEI under
            // DONGLE_WAITING and opens the waiting screen. Any other id saves the vehicle to
            // preferences and opens the vehicle screen in edit mode.
            buttonEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (vehicleSelected.getId() == 0) {
                        intent = new Intent(VehicleInfo.this.getContext(), WaitingCarActivity.class);
                        SharedPreferencesUtil.getAppPreferences(getActivity()).edit().putString(Constants.DONGLE_WAITING, dongleSelected.getImei()).apply();
                    } else {
                        intent = new Intent(VehicleInfo.this.getContext(), VehicleActivity.class);
                        intent.putExtra("edit_mode", true);
                        SharedPreferencesUtil.setCarToPreferences(getActivity(), vehicleSelected);
                    }
                    getContext().startActivity(intent);
                }
            });


            buttonDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last remaining vehicle cannot be deleted; a toast says so and nothing is
                    // sent.
                    if (mDonglesList.size() == 1) {
                        Toast.makeText(getContext(), "Se necesita tener almenos un vehiculo", Toast.LENGTH_SHORT).show();
                    } else {
                        if (CheckConnectivity.isOnline(getActivity())) {
                            // The IMEI sent to the server is looked up from the selected vehicle's
                            // id.
                            DongleVehicleCapsule dongleVehicleCapsule = getDongle(vehicleSelected);
                            new DeleteVehicleTask(getActivity(), dongleVehicleCapsule.getImei()) {
                                @Override
                                protected void onPostExecute(HTTPResponse result) {
                                    super.onPostExecute(result);
                                    // Only a 200 response changes local state. Entries whose
                                    // vehicle id matches the selection are removed from the shared
                                    // list.
                                    if (result != null && result.getCode() == 200) {
                                        for (int i = 0; i < mDonglesList.size(); i++) {
                                            if (mDonglesList.get(i).getVehicleCapsule().getId() == vehicleSelected.getId()) {
                                                mDonglesList.remove(i);
                                            }
                                        }

                                        // The main vehicle, which cannot be the deleted one,
                                        // stays the current vehicle.
                                        SharedPreferencesUtil.setVehicle(VehicleInfo.this.getActivity(),
                                                mDonglesList.get(getPositionOfMain(mDonglesList)).getVehicleCapsule());
                                        // Detaching and reattaching the same adapter, with the
                                        // page limit reset to the new count, forces the pager to
                                        // rebuild every page. The main pair is then selected and
                                        // shown through setVehicleToView, as on first load.
                                        mPagerPositions.setAdapter(null);
                                        mPagerPositions.setAdapter(positionsAdapterVehicles);
                                        mPagerPositions.setOffscreenPageLimit(positionsAdapterVehicles.getCount());
                                        mPagerPositions.setClipToPadding(false);
                                        positionsAdapterVehicles.notifyDataSetChanged();
                                        DongleVehicleCapsule dongleVehicleCapsule2 = mDonglesList.get(getPositionOfMain(mDonglesList));
                                        mPagerPositions.setCurrentItem(getPositionOfMain(mDonglesList));
                                        setVehicleToView(dongleVehicleCapsule2);
                                    }
                                }
                            }.execute();

                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // Hiding delete on the main vehicle's page is what keeps the main pair from being
            // deleted.
            if (isMain)
                buttonDelete.setVisibility(View.GONE);
            else
                buttonDelete.setVisibility(View.VISIBLE);
        }

        /**
         * Maps insurance type codes 1 to 4 to their display labels; any other code yields an empty
         * string.
         */
        private String getInsuranceType(int type) {
            String insurance = "";
            switch (type) {
                case 1:
                    insurance = "Seguro a terceros";
                    break;
                case 2:
                    insurance = "Seguro a terceros ampliado";
                    break;
                case 3:
                    insurance = "Seguro a todo riesgo";
                    break;
                case 4:
                    insurance = "Seguro a todo riesgo con franquicia";
                    break;
                default:
                    break;
            }

            return insurance;
        }

        /**
         * Returns the last pair whose vehicle id equals the given one, or a new empty capsule when
         * none matches.
         */
        private DongleVehicleCapsule getDongle(VehicleCapsule vehicleSelected) {
            DongleVehicleCapsule dongleVehicleCapsule = new DongleVehicleCapsule();
            for (DongleVehicleCapsule d : mDonglesList) {
                if (d.getVehicleCapsule().getId() == vehicleSelected.getId())
                    dongleVehicleCapsule = d;
            }
            return dongleVehicleCapsule;
        }
    }


    /**
     * Opens a dialog of five fuel levels with the current status preselected. The five level
     * buttons act as a single choice, and the update button sends the chosen level for the
     * selected vehicle.
     */
    @OnClick(R.id.vehicle_setting_fuel_status)
    public void onClickSettingFuelStatus() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.custom_dialog_fuel_status, null);
        dialogBuilder.setView(dialogView);
        // Defaults to the current status. For a value other than 0, 25, 50, 75 or 100, no button
        // is highlighted, but that value is still what update sends.
        amountSelected = fuelStatus;

        final Button customDialog0 = (Button) dialogView.findViewById(R.id.custom_dialog_0);
        final Button customDialog25 = (Button) dialogView.findViewById(R.id.custom_dialog_25);
        final Button customDialog50 = (Button) dialogView.findViewById(R.id.custom_dialog_50);
        final Button customDialog75 = (Button) dialogView.findViewById(R.id.custom_dialog_75);
        final Button customDialog100 = (Button) dialogView.findViewById(R.id.custom_dialog_100);
        final Button buttonUpdate = (Button) dialogView.findViewById(R.id.custom_dialog_button_update);


        switch (fuelStatus) {
            case 0:
                customDialog0.setSelected(true);
                customDialog25.setSelected(false);
                customDialog50.setSelected(false);
                customDialog75.setSelected(false);
                customDialog100.setSelected(false);
                amountSelected = 0;
                break;
            case 25:
                customDialog0.setSelected(false);
                customDialog25.setSelected(true);
                customDialog50.setSelected(false);
                customDialog75.setSelected(false);
                customDialog100.setSelected(false);
                amountSelected = 25;
                break;
            case 50:
                customDialog0.setSelected(false);
                customDialog25.setSelected(false);
                customDialog50.setSelected(true);
                customDialog75.setSelected(false);
                customDialog100.setSelected(false);
                amountSelected = 50;
                break;
            case 75:
                customDialog0.setSelected(false);
                customDialog25.setSelected(false);
                customDialog50.setSelected(false);
                customDialog75.setSelected(true);
                customDialog100.setSelected(false);
                amountSelected = 75;
                break;
            case 100:
                customDialog0.setSelected(false);
                customDialog25.setSelected(false);
                customDialog50.setSelected(false);
                customDialog75.setSelected(false);
                customDialog100.setSelected(true);
                amountSelected = 100;
                break;
            default:
                break;
        }

        // Shown before the listeners are attached. The dialog handle is kept so a successful
        // update can dismiss it.
        final AlertDialog ad = dialogBuilder.show();

        buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends amountSelected as it stands at click time, together with the selected
                // vehicle's id.
                new SetFuelStatus(parentActivity, String.valueOf(amountSelected), String.valueOf(vehicleSelected.getId())) {
                    @Override
                    protected void onPostExecute(HTTPResponse result) {
                        super.onPostExecute(result);
                        // On 200, the status and quantity of every list entry with that vehicle id
                        // are set to the chosen level, the gauge is redrawn and the dialog closes.
                        // On any other outcome the dialog stays open.
                        if (result != null && result.getCode() == 200) {
                            for (DongleVehicleCapsule dongleVehicleCapsule : mDonglesList) {
                                if (dongleVehicleCapsule.getVehicleCapsule().getId() == vehicleSelected.getId()) {
                                    dongleVehicleCapsule.getVehicleCapsule().setFuel_tank_status(amountSelected);
                                    dongleVehicleCapsule.getVehicleCapsule().setFuel_quantity(amountSelected);
                                }
                            }
                            fuelStatus = amountSelected;
                            decoViewHelper.show(amountSelected);
                            ad.dismiss();
                        }
                    }
                }.execute();
            }
        });


        // Clicking an already selected level does nothing. Otherwise that button becomes the only
        // selected one and its value the pending amount. The four listeners below follow the same
        // rule.
        customDialog0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!customDialog0.isSelected()) {
                    customDialog0.setSelected(true);
                    customDialog25.setSelected(false);
                    customDialog50.setSelected(false);
                    customDialog75.setSelected(false);
                    customDialog100.setSelected(false);
                    amountSelected = 0;
                }
            }
        });

        customDialog25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!customDialog25.isSelected()) {
                    customDialog0.setSelected(false);
                    customDialog25.setSelected(true);
                    customDialog50.setSelected(false);
                    customDialog75.setSelected(false);
                    customDialog100.setSelected(false);
                    amountSelected = 25;
                }

            }
        });

        customDialog50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!customDialog50.isSelected()) {
                    customDialog0.setSelected(false);
                    customDialog25.setSelected(false);
                    customDialog50.setSelected(true);
                    customDialog75.setSelected(false);
                    customDialog100.setSelected(false);
                    amountSelected = 50;
                }
            }
        });

        customDialog75.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!customDialog75.isSelected()) {
                    customDialog0.setSelected(false);
                    customDialog25.setSelected(false);
                    customDialog50.setSelected(false);
                    customDialog75.setSelected(true);
                    customDialog100.setSelected(false);
                    amountSelected = 75;
                }
            }
        });

        customDialog100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!customDialog100.isSelected()) {
                    customDialog0.setSelected(false);
                    customDialog25.setSelected(false);
                    customDialog50.setSelected(false);
                    customDialog75.setSelected(false);
                    customDialog100.setSelected(true);
                    amountSelected = 100;
                }
            }
        });

    }

    /**
     * Starts dongle identification with firstDongle set to false.
     */
    @OnClick(R.id.vehicle_button_edit)
    public void onClickAddVehicle() {
        Intent intent = new Intent(parentActivity, IdentificationDongleActivity.class);
        intent.putExtra("firstDongle", false);
        parentActivity.startActivity(intent);
    }

    @OnClick(R.id.vehicles_help_button)
    public void onClickHelp() {
        Intent intent = new Intent(parentActivity, AssistanceActivity.class);
        parentActivity.startActivity(intent);
    }

    /**
     * ViewPager clamps the target index to the page range, so pressing an arrow at either end
     * leaves the page unchanged.
     */
    @OnClick(R.id.vehicles_arrow_r)
    public void onClickArrowR() {
        int position = mPagerPositions.getCurrentItem();
        int goTo = position + 1;
        mPagerPositions.setCurrentItem(goTo);
    }

    @OnClick(R.id.vehicles_arrow_l)
    public void onClickArrowL() {
        int position = mPagerPositions.getCurrentItem();
        int goTo = position - 1;
        mPagerPositions.setCurrentItem(goTo, true);
    }

    /**
     * Makes the selected dongle the main one on the server. The outcome is applied only while
     * parentActivity is set and a response exists.
     */
    @OnClick(R.id.vehicle_button_main)
    public void onClickSetMainVehicle() {
        if (CheckConnectivity.isOnline(parentActivity)) {
            new DongleSetMainTask(parentActivity, dongleSelected.getImei()) {
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    super.onPostExecute(result);
                    if (parentActivity != null) {
                        if (result != null) {
                            // A 400 or 412 response shows one message, and any other non-200 code
                            // shows another.
                            if (result.getCode() == 200) {
                                Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.main_dongle_200), Toast.LENGTH_SHORT).show();
                                // The main flag is set on entries whose vehicle id matches the
                                // selection and cleared on all the others.
                                for (DongleVehicleCapsule dongleVehicleCapsule : mDonglesList) {
                                    if (dongleVehicleCapsule.getVehicleCapsule().getId() == vehicleSelected.getId())
                                        dongleVehicleCapsule.setMain(true);
                                    else
                                        dongleVehicleCapsule.setMain(false);
                                }
                                // The new main pair and its vehicle are saved. The pager is then
                                // rebuilt so every page picks up its new main flag and
                                // delete-button visibility.
                                SharedPreferencesUtil.setMainDongle(parentActivity, dongleSelected);
                                SharedPreferencesUtil.setVehicle(parentActivity, vehicleSelected);
                                mPagerPositions.setAdapter(null);
                                mPagerPositions.setAdapter(positionsAdapterVehicles);
                                mPagerPositions.setOffscreenPageLimit(positionsAdapterVehicles.getCount());
                                mPagerPositions.setClipToPadding(false);
                                positionsAdapterVehicles.notifyDataSetChanged();
                                DongleVehicleCapsule dongleVehicleCapsule = mDonglesList.get(getPositionOfMain(mDonglesList));
                                mPagerPositions.setCurrentItem(getPositionOfMain(mDonglesList));
                                setVehicleToView(dongleVehicleCapsule);
                                // The toolbar's car text shows the friendly name when it is
                                // present and non-empty, otherwise brand and model.
                                TextView toolbarCar = (TextView) toolbar.findViewById(R.id.toolbar_car);
                                if (vehicleSelected != null) {
                                    if (vehicleSelected.getFriendlyName() != null && !vehicleSelected.getFriendlyName().equals(""))
                                        toolbarCar.setText(vehicleSelected.getFriendlyName());
                                    else
                                        toolbarCar.setText(vehicleSelected.getBrand() + " " + vehicleSelected.getModel());
                                }


                            } else if (result.getCode() == 400 || result.getCode() == 412)
                                Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.main_dongle_400_412), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.main_dongle_404), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }.execute();
        } else {
            // Without connectivity nothing is sent and only a toast is shown.
            Toast.makeText(parentActivity, getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT).show();
        }
    }


}
