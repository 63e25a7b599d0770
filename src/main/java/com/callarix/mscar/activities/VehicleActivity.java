/*
 * Edits the user's vehicle: brand, model and submodel picked from server lists, plate, next ITV
 * date, fuel type, tank level, refill amount, mileage and a tires-change date. The vehicle is then
 * stored in shared preferences and sent with VehicleSetFirstVehicleTask. On create, the vehicle
 * comes from preferences in edit mode, or is a new capsule holding only the stored id, and
 * applyVehicle copies it into the views before any server reply arrives. Lists load as a chain:
 * brands, then models for the resolved brand id, then submodels for the resolved model id, each
 * step started from the previous reply or from a spinner selection. Four filter spinners narrow
 * the last submodel reply through a chain of predicates. The shared vehicle field is written by
 * the listeners and read when Save is pressed.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONGetBrandsIdParser;
import com.callarix.mscar.JSONparsers.JSONGetBrandsParser;
import com.callarix.mscar.JSONparsers.JSONGetVehicleParser;
import com.callarix.mscar.R;
import com.callarix.mscar.adapters.VehicleDatePicker;
import com.callarix.mscar.capsules.SubmodelCapsule;
import com.callarix.mscar.capsules.VehicleCapsule;
import com.callarix.mscar.task.EstimateItvTask;
import com.callarix.mscar.task.VehicleGetBrandsTask;
import com.callarix.mscar.task.VehicleGetModelsTask;
import com.callarix.mscar.task.VehicleGetSubmodelsTask;
import com.callarix.mscar.task.VehicleGetVehicleTask;
import com.callarix.mscar.task.VehicleSetFirstVehicleTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.FlurryAnalyticHelper;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.NumberTextWatcherForThousand;
import com.callarix.mscar.utils.PredicateCilindrada;
import com.callarix.mscar.utils.PredicateFuel;
import com.callarix.mscar.utils.PredicatePlazas;
import com.callarix.mscar.utils.PredicatePotencia;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so onDateSet can receive a picked day, month and year and write
 * them into the next-ITV field.
 */
public class VehicleActivity extends AppActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Its selection is turned back into a brand id by matching the shown name, ignoring case,
     * against vehicleBrands; see the brand listener in addListener.
     */
    @Bind(R.id.vehicle_brand) Spinner vehicleBrand; //marca
    @Bind(R.id.vehicle_model) Spinner vehicleModel; //modelo
    @Bind(R.id.vehicle_submodel) Spinner vehicleSubmodel; //submodelo

    /**
     * These four spinners are filters, not saved fields. Their choices only narrow the submodel
     * spinner through filterSubmodels. Their option arrays come from the same submodels reply.
     */
    @Bind(R.id.vehicle_cilindrada) Spinner vehicleCilindrada; //cilindradas
    @Bind(R.id.vehicle_combustible) Spinner vehicleCombustible; //combustible
    @Bind(R.id.vehicle_potencia) Spinner vehiclePotencia; //potencia
    @Bind(R.id.vehicle_puertas) Spinner vehiclePuertas; //puertas

    /**
     * Rewritten on every edit by the plate TextWatcher in addListener; its text colour shows
     * whether the typed text is still a prefix of an accepted plate shape.
     */
    @Bind(R.id.vehicle_plate) EditText vehiclePlate;
    /**
     * Filled by onDateSet, by the ITV suggestion reply and by applyVehicle from the stored date;
     * Save copies its text unchanged into nextItvDate.
     */
    @Bind(R.id.vehicle_next_itv_date) EditText vehicleNextItvDate;
    /**
     * Offers the percentages from getArraySpinnerFuelState. The chosen value without its "%"
     * becomes fuel_tank_status, and 0 means nothing chosen.
     */
    @Bind(R.id.vehicle_fuel_tank_status) Spinner vehicle_fuel_tank_status;
    /**
     * Offers the amounts from getArraySpinnerRefuel. The localized 'full' item maps to 0 and the
     * blank item to -1 in fuel_refill_amount.
     */
    @Bind(R.id.vehicle_fuel_refill_amount) Spinner vehicle_Fuel_Refill_Amount;
    /**
     * Mileage text. When it is left empty, Save falls back to lastMileage.
     */
    @Bind(R.id.vehicle_km) EditText vehicleKm;
    @Bind(R.id.vehicle_save_button) Button vehicleSaveButton;

    /**
     * Four mutually exclusive fuel buttons whose selected state encodes fuel type 1 to 4;
     * getFuelType reads the state back and applyVehicle sets it.
     */
    @Bind(R.id.vehicle_gas95) Button gas95;
    @Bind(R.id.vehicle_gas98) Button gas98;
    @Bind(R.id.vehicle_diesel) Button diesel;
    @Bind(R.id.vehicle_diesel_plus) Button dieselPlus;

    /**
     * Checked means the tires were changed. It expands the month and year rows and sets
     * tires_changed, which decides how Save builds the tires date.
     */
    @Bind(R.id.switch_date_tires) Switch switchDateTires;
    @Bind(R.id.layout_info) LinearLayout linearLayoutInfo;
    @Bind(R.id.layout_data) LinearLayout layoutData;
    @Bind(R.id.layout_date_tires) LinearLayout layoutDateTires;
    @Bind(R.id.layout_hint_tires) LinearLayout layoutHintTires;

    /**
     * Hint labels for the inputs. Each listener clears its hint once a non-blank value is chosen
     * and restores it for the blank item.
     */
    @Bind(R.id.hint_brand) TextView hintBrand;
    @Bind(R.id.hint_model) TextView hintModel;
    @Bind(R.id.hint_submodel) TextView hintSubmodel;
    @Bind(R.id.hint_cilindrada) TextView hintCilindrada;
    @Bind(R.id.hint_combustible) TextView hintCombustible;
    @Bind(R.id.hint_potencia) TextView hintPotencia;
    @Bind(R.id.hint_puertas) TextView hintPuertas;
    @Bind(R.id.hint_fuel) TextView hintFuel;
    @Bind(R.id.hint_km) TextView hintKm;
    @Bind(R.id.text_title_edit_mode) TextView textTitleModeEdit;

    /**
     * Bottom tab bar. It is shown only outside first-dongle mode, where
     * addListenerNavigationButtomAndConfigure wires its five tabs.
     */
    @Bind(R.id.tabs) TabLayout tabLayout;

    /**
     * Yes and no labels beside the tires switch. They are recoloured dark or light to show which
     * state is on, both in applyVehicle and in the switch listener.
     */
    @Bind(R.id.button_yes) TextView buttonYes;
    @Bind(R.id.button_no) TextView buttonNo;
    @Bind(R.id.ms_client_button_back) Button buttonBack;
    @Bind(R.id.title_label) TextView titleLabel;
    @Bind(R.id.intro_logo) ImageView introLogo;

    /**
     * Items "1" to "12", filled by fillMonths. Its listener keeps tiresMonth equal to the shown
     * item.
     */
    @Bind(R.id.vehicle_month) Spinner vehicleMonth;
    @Bind(R.id.hint_mes) TextView hintMes;

    /**
     * Years from 1980 to currenYear, filled by fillYears. Its listener keeps tiresYear equal to
     * the shown item.
     */
    @Bind(R.id.vehicle_year) Spinner vehicleYear;
    @Bind(R.id.hint_year) TextView hintYear;

    /**
     * Asks the server, through EstimateItvTask, for a next ITV date estimated from the plate.
     */
    @Bind(R.id.btnSuggest) LinearLayout btnSuggest;

    /**
     * Holds this activity, so anonymous listeners and tasks can use it as their context.
     */
    Activity parentActivity;
    Toolbar toolbar;

    /**
     * Parallel arrays: vehicleBrandsId[i] is the id of vehicleBrands[i], both parsed from the same
     * brands reply. The empty initial name array makes the name lookups run zero times before the
     * first reply arrives.
     */
    String[] vehicleBrands = {};
    int[] vehicleBrandsId;

    /**
     * Same pairing for models, parsed from the models reply in callModels.
     */
    String[] vehicleModels = {};
    int[] vehicleModelsId;

    String[] vehicleSubmodels = {};
    /**
     * Filled in callSubmodels from submodelCapsuleList, in the same order as the capsules.
     */
    int[] vehicleSubmodelsId;

    /**
     * Option lists for the four filter spinners, taken from the last successful submodels reply.
     * They stay null until the first such reply, and each filter listener indexes its array with
     * the spinner position.
     */
    String[] cilidradas;
    String[] combustibles;
    String[] potencias;
    String[] plazas;

    /**
     * Backing arrays for the month and year spinners, rebuilt each time fillMonths and fillYears
     * run.
     */
    String[] mListMonths;
    String[] mListYears;

    /**
     * Adapters are kept in fields because applyVehicle builds a placeholder only while the
     * matching field is still null, and reselection uses getPosition on them.
     */
    ArrayAdapter<String> vehicleBrandArrayAdapter;
    ArrayAdapter<String> vehicleModelArrayAdapter;
    ArrayAdapter<String> vehicleSubmodelArrayAdapter;

    ArrayAdapter<String> cilindradaArrayAdapter;
    ArrayAdapter<String> combustibleArrayAdapter;
    ArrayAdapter<String> potenciasArrayAdapter;
    ArrayAdapter<String> puertasArrayAdapter;

    /**
     * Created once by applyVehicle. Later calls reuse them and only change the selection.
     */
    ArrayAdapter<String> vehicleFuelTankStatusArrayAdapter;
    ArrayAdapter<String> vehicleFuelRefillAmountArrayAdapter;
    ArrayAdapter<String> monthAdapter;
    ArrayAdapter<String> yearAdapter;

    /**
     * The vehicle being edited. Listeners write into it directly and Save sends it. It is replaced
     * wholesale when getVehicleServer parses the server copy.
     */
    VehicleCapsule vehicle;

    /**
     * From the "firstDongle" intent extra. When true, the toolbar, tabs, info block and back
     * button are hidden, and Save also stores the vehicle through setVehicle.
     */
    private boolean isFirstDongle;

    /**
     * From the "edit_mode" extra. It chooses loading the car from preferences over a new capsule,
     * sets the edit title, and is passed to the save task as editMode.
     */
    private boolean isModeEdit;

    /**
     * Last date from the picker, with month already 1-based. It is used only to build the ITV
     * text.
     */
    int month;
    int year;
    int day;

    /**
     * Tires month (1 to 12) and year, kept in step with the month and year spinners. Save reads
     * them only when tires_changed is true.
     */
    int tiresMonth;
    int tiresYear;

    Date tiresDate = new Date();
    /**
     * Year taken when the activity object is built; the year spinner ends at it.
     */
    final int currenYear = Calendar.getInstance().get(Calendar.YEAR);
    Date dateMonth;

    // suggestions
    List<SubmodelCapsule> submodelCapsuleList = new ArrayList<>();
    /**
     * Names shown in the submodel spinner. When built by filterSubmodels, the list starts with a
     * blank entry.
     */
    List<String> submodelsFiltered = new ArrayList<>();
    /**
     * Capsules matching the current filters, in the same order as submodelsFiltered minus its
     * blank entry. The submodel listener searches here to find the id for the shown name.
     */
    List<SubmodelCapsule> submodelCapsulesFiltered = new ArrayList<>();

    /**
     * Current value of each filter spinner. filterSubmodels applies all four together, so changing
     * one filter keeps the other three in force.
     */
    private String cilindradaFiltered = "";
    private String fuelFiltered = "";
    private String potenciaFiltered = "";
    private String plazasFiltered = "";

    /**
     * Mileage reported by the server for this vehicle. Save uses it when the km field is empty. It
     * stays 0 unless getVehicleServer succeeded.
     */
    private Long lastMileage = 0l;

    /**
     * Only sets the layout id for AppActivity to inflate.
     */
    @Override protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.vehicle_activity;
    }

    /**
     * The back key and the on-screen back button both end in goBack.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override protected void onActivityCreate(Bundle savedInstanceState) {
        parentActivity = this;

        // FLURRY
        FlurryAnalyticHelper flurryAnalyticHelper = new FlurryAnalyticHelper(parentActivity);
        // Logs an "app_section" analytics event with section "SMVehicle" each time the screen is
        // created.
        HashMap<String, String> flurryEventParams = new HashMap<String, String>(2);
        flurryEventParams.put("section", "SMVehicle");
        flurryAnalyticHelper.sendEvent("app_section", flurryEventParams);

        // Sets result code 1 before anything else, so a caller that started this screen for a
        // result gets 1 unless later code sets another.
        setResult(1);

        isFirstDongle = getIntent().getBooleanExtra("firstDongle", false);
        isModeEdit = getIntent().getBooleanExtra("edit_mode", false);

        setFonts();

        // Normal mode shows the toolbar and tabs. The data layout is pinned between the toolbar
        // and the tab bar, and the intro logo and title label are hidden. First-dongle mode hides
        // the app chrome instead.
        if (!isFirstDongle) {
            configureToolbar();
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ABOVE, R.id.tabs);
            p.addRule(RelativeLayout.BELOW, R.id.toolbar);
            layoutData.setLayoutParams(p);
            introLogo.setVisibility(View.GONE);
            titleLabel.setVisibility(View.GONE);
            addListenerNavigationButtomAndConfigure();
        } else {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            linearLayoutInfo.setVisibility(View.GONE);
            buttonBack.setVisibility(View.GONE);
        }

        // Edit mode starts from the car stored in preferences. Otherwise a fresh capsule takes
        // only the stored vehicle id.
        if (isModeEdit) {
            vehicle = SharedPreferencesUtil.getCarFromPreferences(parentActivity);
            // applyVehicle runs before the brand list arrives, so saved brand, model and submodel
            // names appear at once through one-item placeholder adapters.
            applyVehicle();
            getBrandsFromServer();
            textTitleModeEdit.setText(getString(R.string.text_edit_vehicle));
        } else {
            vehicle = new VehicleCapsule();

            int idVehicle = SharedPreferencesUtil.getIdVehicle(parentActivity);
            vehicle.setId(idVehicle);

            applyVehicle();

            getBrandsFromServer();
            // With a stored id of 0 and a connection, the server copy is fetched. Its reply calls
            // applyVehicle and getBrandsFromServer again with the fetched data, so brands can be
            // requested twice.
            if (idVehicle == 0 && CheckConnectivity.isOnline(parentActivity)) {
                getVehicleServer();
            }
        }

        // Listeners are attached after the initial fill, so the selections made by applyVehicle
        // above do not pass through these handlers when they are set.
        addListener();
    }

    /**
     * Wires the five tabs, indexes 0 to 4, to start their section activities.
     * getTabAt(i).getCustomView() must be non-null, so Util.setUpTabIcons has to run first and
     * give every tab a custom view.
     */
    private void addListenerNavigationButtomAndConfigure() {
        //Configure TABS section
        Util.setUpTabIcons(parentActivity, tabLayout, -1);
        tabLayout.getTabAt(0).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof MainActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, MainActivity.class));
                }
            }
        });
        tabLayout.getTabAt(1).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof GeoFenceActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, GeoFenceActivity.class));
                }
            }
        });
        tabLayout.getTabAt(2).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof WifiActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, WifiActivity.class));
                }
            }
        });
        tabLayout.getTabAt(3).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof DiagnosisActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, DiagnosisActivity.class));
                }
            }
        });
        tabLayout.getTabAt(4).getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(parentActivity instanceof AlertsPromoActivity)) {
                    parentActivity.startActivity(new Intent(parentActivity, AlertsPromoActivity.class));
                }
            }
        });
    }

    /**
     * Makes the toolbar the action bar with the back-arrow drawable as its up indicator and no
     * title. Util then adds the car, user and lights views to it.
     */
    private void configureToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.top_back);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        Util.setCarToToolbar(this, toolbar);
        Util.setUserToToolbar(this, toolbar);
        Util.configureToolbarLights(parentActivity, toolbar);
    }

    /**
     * Attaches every view listener. The brand and model listeners cascade: a brand pick resolves
     * brandId and calls callModels, whose reply resolves the model id and calls callSubmodels, so
     * choosing a brand reloads both lower lists.
     */
    private void addListener() {
        vehicleBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                vehicle.setBrand(vehicleBrand.getSelectedItem().toString());
                // Filter brand by name.
                int c = 0;
                // Linear search by name, ignoring case; c becomes -1 on a hit to stop the loop.
                // Example: names {"X","Y"} with ids {4,9} and a pick of "y" store 9. With no hit,
                // c ends at the array length and the check below stores 0.
                while (c < vehicleBrands.length && c != -1) {
                    if (vehicleBrands[c].equalsIgnoreCase(vehicle.getBrand())) {
                        vehicle.setBrandId(vehicleBrandsId[c]);
                        c = -1;
                    } else {
                        c = c + 1;
                    }
                }
                if (c != -1) {
                    vehicle.setBrandId(0);
                }

                callModels();

                // The hint is cleared for a non-blank brand and restored when the blank item is
                // shown.
                if (!vehicle.getBrand().equals("")) {
                    hintBrand.setText("");
                } else {
                    hintBrand.setText(R.string.vehicle_brand);
                }
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {
                //Nothing to do
            }
        });

        vehicleModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                vehicle.setModel(vehicleModel.getSelectedItem().toString());
                // Filter model by name.
                int c = 0;
                // Same lookup as for brands, over the model arrays. An unmatched name stores model
                // id 0, and callSubmodels still sends a request for 0 because only -1 skips it.
                while (c < vehicleModels.length && c != -1) {
                    if (vehicleModels[c].equalsIgnoreCase(vehicle.getModel())) {
                        vehicle.setModelId(vehicleModelsId[c]);
                        c = -1;
                    } else {
                        c = c + 1;
                    }
                }
                if (c != -1) {
                    vehicle.setModelId(0);
                }

                callSubmodels();

                if (!vehicle.getModel().equals("")) {
                    hintModel.setText("");
                } else {
                    hintModel.setText(R.string.vehicle_model);

                }
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {
                //Nothing to do
            }
        });

        vehicleSubmodel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                vehicle.setSubmodel(vehicleSubmodel.getSelectedItem().toString());
                // Filter submodel by name.
                int c = 0;
                // Searches the filtered capsules rather than all submodels, so the id belongs to
                // an entry the spinner actually lists. A name not found, such as the blank first
                // item, stores id 0.
                while (c < submodelCapsulesFiltered.size() && c != -1) {
                    if (submodelCapsulesFiltered.get(c).getName().equalsIgnoreCase(vehicle.getSubmodel())) {
                        vehicle.setSubmodelId(submodelCapsulesFiltered.get(c).getId());
                        c = -1;
                    } else {
                        c = c + 1;
                    }
                }
                if (c != -1) {
                    vehicle.setSubmodelId(0);
                }
                if (!vehicle.getSubmodel().equals("")) {
                    hintSubmodel.setText("");
                } else {
                    hintSubmodel.setText(R.string.vehicle_version);
                }
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {
                //Nothing to do
            }
        });

        // Stores the chosen displacement as a filter, rebuilds the submodel spinner from
        // filterSubmodels, and reselects the vehicle's submodel. The position indexes cilidradas
        // because that array backs this spinner's adapter.
        vehicleCilindrada.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String cilindrada = cilidradas[position];
                // This clear and blank entry are replaced right away by the list that
                // filterSubmodels returns, which brings its own blank first entry.
                submodelsFiltered.clear();
                submodelsFiltered.add("");

                cilindradaFiltered = cilindrada;
                submodelsFiltered = filterSubmodels(submodelCapsuleList);

                vehicleSubmodelArrayAdapter = new ArrayAdapter<>(parentActivity, R.layout.spinner_item, submodelsFiltered);
                vehicleSubmodelArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                vehicleSubmodel.setAdapter(vehicleSubmodelArrayAdapter);

                // ArrayAdapter.getPosition gives -1 when the saved submodel did not survive the
                // filters.
                String compareValueSubmodel = vehicle.getSubmodel();
                if (!compareValueSubmodel.equals(null)) {
                    int submodelPosition = vehicleSubmodelArrayAdapter.getPosition(compareValueSubmodel);
                    vehicleSubmodel.setSelection(submodelPosition);
                }

                hintCilindrada.setText("");
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
                //Nothing to do
            }
        });

        // Same flow as the displacement filter, for fuel. The three other filters stay as they
        // were.
        vehicleCombustible.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String fuel = combustibles[position];

                fuelFiltered = fuel;
                submodelsFiltered = filterSubmodels(submodelCapsuleList);

                vehicleSubmodelArrayAdapter = new ArrayAdapter<>(parentActivity, R.layout.spinner_item, submodelsFiltered);
                vehicleSubmodelArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                vehicleSubmodel.setAdapter(vehicleSubmodelArrayAdapter);

                String compareValueSubmodel = vehicle.getSubmodel();
                if (!compareValueSubmodel.equals(null)) {
                    int submodelPosition = vehicleSubmodelArrayAdapter.getPosition(compareValueSubmodel);
                    vehicleSubmodel.setSelection(submodelPosition);
                }

                hintCombustible.setText("");
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
                //Nothing to do
            }
        });

        // Same flow as the displacement filter, for power.
        vehiclePotencia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String potencia = potencias[position];
                submodelsFiltered.clear();
                submodelsFiltered.add("");

                potenciaFiltered = potencia;
                submodelsFiltered = filterSubmodels(submodelCapsuleList);

                vehicleSubmodelArrayAdapter = new ArrayAdapter<>(parentActivity, R.layout.spinner_item, submodelsFiltered);
                vehicleSubmodelArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                vehicleSubmodel.setAdapter(vehicleSubmodelArrayAdapter);

                String compareValueSubmodel = vehicle.getSubmodel();
                if (!compareValueSubmodel.equals(null)) {
                    int submodelPosition = vehicleSubmodelArrayAdapter.getPosition(compareValueSubmodel);
                    vehicleSubmodel.setSelection(submodelPosition);
                }

                hintPotencia.setText("");
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
                // Nothing to do
            }
        });

        // Same flow as the displacement filter, for the seats value held in plazas.
        vehiclePuertas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String plaza = plazas[position];
                submodelsFiltered.clear();
                submodelsFiltered.add("");

                plazasFiltered = plaza;
                submodelsFiltered = filterSubmodels(submodelCapsuleList);

                vehicleSubmodelArrayAdapter = new ArrayAdapter<>(parentActivity, R.layout.spinner_item, submodelsFiltered);
                vehicleSubmodelArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                vehicleSubmodel.setAdapter(vehicleSubmodelArrayAdapter);

                String compareValueSubmodel = vehicle.getSubmodel();
                if (!compareValueSubmodel.equals(null)) {
                    int submodelPosition = vehicleSubmodelArrayAdapter.getPosition(compareValueSubmodel);
                    vehicleSubmodel.setSelection(submodelPosition);
                }

                hintPuertas.setText("");
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
                // Nothing to do
            }
        });

        vehicle_fuel_tank_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Parses the item without its "%": "75%" gives 75. The blank first item fails
                // Integer.valueOf, the exception is swallowed and 0 is stored, which the hint and
                // the Save check treat as not chosen.
                String selected = vehicle_fuel_tank_status.getSelectedItem().toString();
                int fuel_State = 0;
                try {
                    fuel_State = Integer.valueOf(selected.replace("%", ""));
                } catch (Exception e) {
                    //Integer.Value not parsable
                }
                vehicle.setFuel_tank_status(fuel_State);

                if (vehicle.getFuel_tank_status() != 0) {
                    hintFuel.setText("");
                } else {
                    hintFuel.setText(R.string.fuel_tank_status);
                }
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {
                //Nothing to do
            }
        });

        vehicle_Fuel_Refill_Amount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // -1 marks no choice and 0 marks the localized 'full' item; any other item stores
                // its number, so "40" gives 40. The blank item fails parsing and stays -1. This
                // spinner's hint label is hintKm.
                Integer reFuel = -1;

                String itemSelected = vehicle_Fuel_Refill_Amount.getSelectedItem().toString();
                if (itemSelected.equals(getResources().getString(R.string.vehicle_fuel_full))) {
                    reFuel = 0;
                } else {
                    try {
                        reFuel = Integer.valueOf(itemSelected);
                    } catch (Exception ex) {
                        reFuel = -1;
                    }
                }
                vehicle.setFuel_refill_amount(reFuel);

                if (vehicle.getFuel_refill_amount() != -1) {
                    hintKm.setText("");
                } else {
                    hintKm.setText(R.string.refuel);
                }
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {
                //Nothing to do
            }
        });

        setCapitalizePlate();
        setMaxLenghPlate();
        // AllCaps turns typed letters into capitals, which the watcher's [A-Z] patterns depend on.
        vehiclePlate.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        // Keeps the plate in one of two shapes while it is typed: four digits, a dash and three
        // letters, or one or two letters, a dash, four digits, a dash and one or two letters.
        // Prefixes of either shape show in the dark colour, and a dash is added after the digit
        // group. Any other text is kept but shown in red.
        vehiclePlate.addTextChangedListener(new TextWatcher() {
            // Snapshots taken before each edit. cursorBefore decides whether an automatic dash is
            // added, and stringBefore supplies the leading letters when a dash must go in front of
            // a typed digit.
            private String mText;
            private int cursorBefore;
            private String stringBefore;

            // Only the first character is tested with these, to pick which shape's patterns apply.
            private final Pattern patternLetra = Pattern.compile("^[A-Z]{1}$");
            private final Pattern patternNumero = Pattern.compile("^[0-9]{1}$");

            // Matches one or two letters followed directly by a digit, such as "AB1": a digit
            // typed without the dash.
            private final Pattern patternGuion = Pattern.compile("^[A-Z]{1,2}[0-9]{1}$");

            // Every prefix of the digit-first shape, from one digit up to the full "1234-BCD"
            // form.
            private final Pattern sPattern1 = Pattern.compile("^[0-9]{1}$");
            private final Pattern sPattern2 = Pattern.compile("^[0-9]{2}$");
            private final Pattern sPattern3 = Pattern.compile("^[0-9]{3}$");
            private final Pattern sPattern4 = Pattern.compile("^[0-9]{4}$");
            private final Pattern sPattern5 = Pattern.compile("^[0-9]{4}-$");
            private final Pattern sPattern6 = Pattern.compile("^[0-9]{4}-[A-Z]{1}$");
            private final Pattern sPattern7 = Pattern.compile("^[0-9]{4}-[A-Z]{2}$$");
            private final Pattern sPattern8 = Pattern.compile("^[0-9]{4}-[A-Z]{3}$$");

            // Every prefix of the letter-first shape, up to a full form such as "AB-1234-CD".
            private final Pattern mPattern1 = Pattern.compile("^[A-Z]{1,2}$");
            private final Pattern mPattern2 = Pattern.compile("^[A-Z]{1,2}-$");
            private final Pattern mPattern3 = Pattern.compile("^[A-Z]{1,2}-[0-9]{1}$");
            private final Pattern mPattern4 = Pattern.compile("^[A-Z]{1,2}-[0-9]{2}$");
            private final Pattern mPattern5 = Pattern.compile("^[A-Z]{1,2}-[0-9]{3}$");
            private final Pattern mPattern6 = Pattern.compile("^[A-Z]{1,2}-[0-9]{4}$");
            private final Pattern mPattern7 = Pattern.compile("^[A-Z]{1,2}-[0-9]{4}-$");
            private final Pattern mPattern8 = Pattern.compile("^[A-Z]{1,2}-[0-9]{4}-[A-Z]{1,2}$");

            int cursorAfter = 0;

            // True when the text is a prefix of the shape chosen by its first character, so
            // partial plates count as valid while typing. Empty text, or text starting with
            // anything other than A-Z or 0-9, gives false. Complete plates are checked by
            // validatePlate.
            private boolean isValid(CharSequence s) {
                boolean res = false;
                if (s.length() > 0) {
                    if (patternLetra.matcher("" + s.charAt(0)).matches()) {
                        if (mPattern1.matcher(s).matches() || mPattern2.matcher(s).matches()
                                || mPattern3.matcher(s).matches() || mPattern4.matcher(s).matches()
                                || mPattern5.matcher(s).matches() || mPattern6.matcher(s).matches()
                                || mPattern7.matcher(s).matches() || mPattern8.matcher(s).matches()) {
                            res = true;
                        }
                    } else if (patternNumero.matcher("" + s.charAt(0)).matches()) {
                        if (sPattern1.matcher(s).matches() || sPattern2.matcher(s).matches()
                                || sPattern3.matcher(s).matches() || sPattern4.matcher(s).matches()
                                || sPattern5.matcher(s).matches() || sPattern6.matcher(s).matches()
                                || sPattern7.matcher(s).matches() || sPattern8.matcher(s).matches()) {
                            res = true;
                        }
                    }
                }
                return res;
            }

            // Runs before the edit is applied, so the cursor and text saved here are from before
            // the new character.
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                cursorBefore = vehiclePlate.getSelectionStart();
                mText = s.toString();
                stringBefore = s.toString();
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                mText = s.toString();
            }

            // The listener is removed while the text is rewritten so that setText and append do
            // not re-enter this method; it is added back at the end.
            @Override public void afterTextChanged(Editable s) {
                vehiclePlate.removeTextChangedListener(this);
                // Cursor after the user's edit. It moves one place right whenever a dash is
                // inserted.
                int iCursorPosition = vehiclePlate.getSelectionStart();
                vehiclePlate.setText("");
                if (isValid(s)) {

                    vehiclePlate.append(s);
                    if (s.length() > 0) {
                        if (patternLetra.matcher("" + s.charAt(0)).matches()) {
                            // Letters first: a dash follows a four-digit group. Typing the last
                            // digit of "AB-1234" from "AB-123" has cursorBefore 6, so the text
                            // becomes "AB-1234-" and the cursor goes from 7 to 8. Deleting that
                            // dash starts from cursor 8, above 6, so the dash is not put back.
                            if (mPattern6.matcher(s).matches() && cursorBefore <= 6) {
                                vehiclePlate.append("-");
                                iCursorPosition = iCursorPosition + 1;
                            }
                        } else if (patternNumero.matcher("" + s.charAt(0)).matches()) {
                            // Digits first: typing the fourth digit with cursorBefore 3 turns
                            // "1234" into "1234-" and moves the cursor from 4 to 5. Deleting that
                            // dash starts from cursor 5, so it is not added again.
                            if (sPattern4.matcher(s).matches() && cursorBefore < 4) {
                                vehiclePlate.append("-");
                                iCursorPosition = iCursorPosition + 1;
                            }
                        }
                    }
                    vehiclePlate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.ms_car_black_dark));
                } else {
                    // Letters followed by a digit with no dash, e.g. "AB" then "1": the text is
                    // rebuilt as stringBefore, "-" and the digit, giving "AB-1", and the cursor
                    // moves past the inserted dash.
                    if (patternGuion.matcher(s).matches()) {
                        //Caso especial cuando añade letra/numero tras el -
                        if (patternNumero.matcher("" + s.charAt(s.length() - 1)).matches()) {
                            vehiclePlate.append(stringBefore + "-");
                            vehiclePlate.append("" + s.charAt(s.length() - 1));
                            iCursorPosition = iCursorPosition + 1;
                        }
                    } else {
                        // Any other invalid text is left as typed but shown in red. Save then
                        // rejects it through validatePlate.
                        vehiclePlate.append(s);
                        vehiclePlate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_btn));
                    }
                }
                vehiclePlate.setSelection(iCursorPosition);
                vehiclePlate.addTextChangedListener(this);
            }
        });

        // Save passes the km text through trimCommaOfString before Long.valueOf, so the text this
        // watcher leaves in the field can still be parsed.
        vehicleKm.addTextChangedListener(new NumberTextWatcherForThousand(vehicleKm));

        vehicleNextItvDate.setOnClickListener(new View.OnClickListener() {
            // Shows the date dialog tagged "datePicker". This field is also written by onDateSet
            // and by the ITV suggestion reply.
            @Override public void onClick(View v) {
                DialogFragment newFragment = new VehicleDatePicker();
                newFragment.show(getFragmentManager(), "datePicker");
            }
        });

        vehicleSaveButton.setOnClickListener(new View.OnClickListener() {
            // Checks run in this order, each failure showing its own toast and stopping: brand id
            // -1, plate shape, refill amount not chosen (-1), tank status not chosen (0), then
            // connectivity. Only after all of them pass is the vehicle completed from the views
            // and sent.
            @Override public void onClick(View v) {
                boolean validate = validatePlate();

                if (vehicle.getBrandId() == -1) {
                    Toast.makeText(parentActivity, getResources().getString(R.string.vehicle_error), Toast.LENGTH_LONG)
                            .show();
                } else {
                    if (validate) {
                        if (vehicle.getFuel_refill_amount() == -1) {
                            Toast.makeText(parentActivity, getResources().getString(R.string.vehicle_fuel_refill_amount),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            if (vehicle.getFuel_tank_status() == 0) {
                                Toast.makeText(parentActivity, getResources().getString(R.string.vehicle_fuel_tank_status),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                if (CheckConnectivity.isOnline(parentActivity, true)) {
                                    // Brand name and id are read again from the spinner, so the id
                                    // sent matches what is shown at the moment of saving. A blank
                                    // brand gets id 0.
                                    vehicle.setBrand(vehicleBrand.getSelectedItem().toString());
                                    // Filter brand by name.
                                    if (vehicle.getBrand().isEmpty()) {
                                        vehicle.setBrandId(0);
                                    } else {
                                        int c = 0;
                                        while (c < vehicleBrands.length && c != -1) {
                                            if (vehicleBrands[c].equalsIgnoreCase(vehicle.getBrand())) {
                                                vehicle.setBrandId(vehicleBrandsId[c]);
                                                c = -1;
                                            } else {
                                                c = c + 1;
                                            }
                                        }
                                        if (c != -1) {
                                            vehicle.setBrandId(0);
                                        }
                                    }

                                    // getSelectedItem is null when the model spinner is empty, for
                                    // example after callModels set an empty adapter for brand id
                                    // -1.
                                    if (vehicleModel.getSelectedItem() != null) {
                                        vehicle.setModel(vehicleModel.getSelectedItem().toString());
                                    } else {
                                        vehicle.setModel("");
                                    }

                                    vehicle.setPlate(vehiclePlate.getText().toString());
                                    vehicle.setNextItvDate(vehicleNextItvDate.getText().toString());
                                    // Fuel type comes from the selected button, or 0 when none is
                                    // selected.
                                    vehicle.setFuelType(getFuelType());

                                    // An empty km field keeps lastMileage. Otherwise the text
                                    // passed through trimCommaOfString is parsed as a Long.
                                    if (vehicleKm.getText().toString().equals("")) {
                                        vehicle.setMileage(lastMileage);
                                    } else {
                                        vehicle.setMileage(Long.valueOf(NumberTextWatcherForThousand.trimCommaOfString(vehicleKm
                                                .getText().toString())));
                                    }

                                    //hint tires
                                    if (vehicle.isTires_changed()) {
                                        // Changed tires store the first of the chosen month, with
                                        // a two-digit month: month 3 and year Y give "01/03/Y",
                                        // and month 11 gives "01/11/Y".
                                        if (tiresMonth < 10) {
                                            vehicle.setTires_date("01/0" + tiresMonth + "/" + tiresYear);
                                        } else {
                                            vehicle.setTires_date("01/" + tiresMonth + "/" + tiresYear);
                                        }
                                    } else {
                                        // Otherwise the first of the current month is stored
                                        // without zero padding, so a current month of 3 gives
                                        // "01/3/" followed by the year.
                                        Calendar c = Calendar.getInstance();
                                        int year = c.get(Calendar.YEAR);
                                        // Calendar months are zero-based
                                        int month = c.get(Calendar.MONTH) + 1;
                                        vehicle.setTires_date("01/" + month + "/" + year);
                                    }

                                    // Both preference writes happen before the task starts, so the
                                    // local copy is updated even if the request later fails.
                                    if (isFirstDongle) {
                                        SharedPreferencesUtil.setVehicle(parentActivity, vehicle);
                                    }
                                    SharedPreferencesUtil.setCarToPreferences(parentActivity, vehicle);

                                    VehicleSetFirstVehicleTask vehicleSetFirstVehicleTask = new VehicleSetFirstVehicleTask(
                                            parentActivity, vehicle);

                                    // The edit flag and the vehicle id go to the task, so the same
                                    // task serves both a first save and an edit.
                                    vehicleSetFirstVehicleTask.editMode = isModeEdit;
                                    vehicleSetFirstVehicleTask.setId(vehicle.getId());
                                    vehicleSetFirstVehicleTask.execute();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(parentActivity, getResources().getString(R.string.vehicle_plate_error), Toast.LENGTH_LONG)
                                .show();
                        vehiclePlate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_btn));
                    }
                }
            }
        });

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                goBack();
            }
        });

        btnSuggest.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Needs a connection and a complete plate. A reply whose "message" is "ok" fills
                // the ITV field as "1/month/year" from the reply's month and year. Any other
                // message is shown as a toast, a null response does nothing, and a body that is
                // not the expected JSON is only logged.
                if (CheckConnectivity.isOnline(parentActivity)) {
                    if (validatePlate()) {
                        new EstimateItvTask(parentActivity, vehiclePlate.getText().toString()) {
                            @Override protected void onPostExecute(HTTPResponse response) {
                                if (response != null) {
                                    try {
                                        JSONObject obj = new JSONObject(response.getResponse());
                                        String message = obj.getString("message");
                                        if (message.equals("ok")) {
                                            String year = obj.getString("year");
                                            String month = obj.getString("month");
                                            vehicleNextItvDate.setText("1/" + month + "/" + year);
                                        } else {
                                            Toast.makeText(VehicleActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }.execute();

                    } else {
                        Toast.makeText(parentActivity, getResources().getString(R.string.vehicle_plate_error), Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(parentActivity, getResources().getString(R.string.err_without_connection), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        // Each fuel button returns true from onTouch, consuming every touch event. The first touch
        // on an unselected button selects it, clears the other three and stores its code; touching
        // the selected button changes nothing. Codes: gas95 1, gas98 2, diesel 3, dieselPlus 4.
        gas95.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (!gas95.isSelected()) {
                    gas95.setSelected(true);
                    gas98.setSelected(false);
                    diesel.setSelected(false);
                    dieselPlus.setSelected(false);
                    vehicle.setFuelType(1);
                }

                return true;
            }
        });

        gas98.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (!gas98.isSelected()) {
                    gas95.setSelected(false);
                    gas98.setSelected(true);
                    diesel.setSelected(false);
                    dieselPlus.setSelected(false);
                    vehicle.setFuelType(2);
                }

                return true;
            }
        });

        diesel.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (!diesel.isSelected()) {
                    gas95.setSelected(false);
                    gas98.setSelected(false);
                    diesel.setSelected(true);
                    dieselPlus.setSelected(false);
                    vehicle.setFuelType(3);
                }

                return true;
            }
        });

        dieselPlus.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (!dieselPlus.isSelected()) {
                    gas95.setSelected(false);
                    gas98.setSelected(false);
                    diesel.setSelected(false);
                    dieselPlus.setSelected(true);
                    vehicle.setFuelType(4);
                }

                return true;
            }
        });
    }

    /**
     * Applies the app's light font to the title and its bold font to the fuel, save and back
     * buttons.
     */
    private void setFonts() {
        titleLabel.setTypeface(Util.getTelefonicaLightFont(parentActivity));
        gas95.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        gas98.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        diesel.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        dieselPlus.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        vehicleSaveButton.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        buttonBack.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
    }

    /**
     * Index 0 is blank, so choosing it parses to 0, meaning not chosen. applyVehicle looks values
     * up by text, e.g. 50 as "50%" at position 2.
     */
    private String[] getArraySpinnerFuelState() {
        String[] arrayPorcentajes = {"", "25%", "50%", "75%", "100%"};
        return arrayPorcentajes;
    }

    /**
     * Blank, 10 to 100 in steps of 10, 120, then the localized 'full' label. A stored amount of 0
     * is shown as that label.
     */
    private String[] getArraySpinnerRefuel() {
        String[] arrayCantidades = {"", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100", "120",
                getResources().getString(R.string.vehicle_fuel_full)};
        return arrayCantidades;
    }

    /**
     * Runs the four predicates as a pipeline, each taking the previous one's output: displacement
     * on the given list, then fuel, power and seats. The surviving capsules become
     * submodelCapsulesFiltered, and the returned names get a blank first entry, so name i+1
     * belongs to capsule i.
     */
    private List<String> filterSubmodels(List<SubmodelCapsule> lista) {
        List<String> submodelsNames = new ArrayList<>();
        submodelsNames.add("");

        PredicateCilindrada predicateCilindrada = new PredicateCilindrada(cilindradaFiltered, lista);
        PredicateFuel predicateFuel = new PredicateFuel(fuelFiltered, predicateCilindrada.apply());
        PredicatePotencia predicatePotencia = new PredicatePotencia(potenciaFiltered, predicateFuel.apply());
        PredicatePlazas predicatePlazas = new PredicatePlazas(plazasFiltered, predicatePotencia.apply());

        // Copied into a new ArrayList, which becomes the field the submodel listener searches.
        List<SubmodelCapsule> ll = new ArrayList<>(predicatePlazas.apply());
        SubmodelCapsule smc;
        for (int i = 0; i < ll.size(); i++) {
            smc = ll.get(i);
            submodelsNames.add(smc.getName());
        }
        submodelCapsulesFiltered = ll;
        return submodelsNames;
    }

    /**
     * Get brands list from server and set spinner The job of this task is to get the list of
     * vehicle brands
     */

    private void getBrandsFromServer() {
        // Does nothing offline. A 200 reply is parsed twice, into names and into ids at matching
        // indexes. A null reply shows a general error toast, and a non-null reply with any other
        // code is ignored.
        if (CheckConnectivity.isOnline(parentActivity)) {
            new VehicleGetBrandsTask(parentActivity) {
                @Override protected void onPostExecute(HTTPResponse result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        if (result.getCode() == 200) {
                            vehicleBrands = JSONGetBrandsParser.parseFeed(result);
                            vehicleBrandsId = JSONGetBrandsIdParser.parseFeed(result);

                            vehicleBrandArrayAdapter = new ArrayAdapter<String>(parentActivity, R.layout.spinner_item,
                                    vehicleBrands);
                            vehicleBrandArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            vehicleBrand.setAdapter(vehicleBrandArrayAdapter);

                            // Reselects the vehicle's brand by exact name;
                            // ArrayAdapter.getPosition returns -1 for a name the list lacks.
                            if (!vehicle.getBrand().isEmpty()) {
                                String compareValueBrand = vehicle.getBrand();
                                if (compareValueBrand != null) {
                                    int spinnerPosition = vehicleBrandArrayAdapter.getPosition(compareValueBrand);
                                    vehicleBrand.setSelection(spinnerPosition);
                                }
                            }
                            // Filter brand by name.
                            int c = 0;
                            // Resolves the id from the vehicle's stored name, ignoring case, even
                            // if the exact-name selection above found nothing, and falls back to
                            // 0.
                            while (c < vehicleBrands.length && c != -1) {
                                if (vehicleBrands[c].equalsIgnoreCase(vehicle.getBrand())) {
                                    vehicle.setBrandId(vehicleBrandsId[c]);
                                    c = -1;
                                } else {
                                    c = c + 1;
                                }
                            }

                            if (c != -1) {
                                vehicle.setBrandId(0);
                            }

                            // Models are requested even when the id fell back to 0; only -1 skips
                            // the request.
                            callModels();
                        }
                    } else {
                        Toast.makeText(parentActivity, getResources().getString(R.string.diagnosis_error_general), Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        }
    }

    /**
     * Get models list from server and set spinner The job of this task is to get the list of
     * vehicle models
     */

    private void callModels() {
        // Skipped for brand id -1, which instead empties the model spinner. When offline, nothing
        // happens and the old list stays. Names and ids are parsed with the same parsers as
        // brands; the stored model is then reselected and its id resolved like the brand id before
        // submodels are requested.
        if (vehicle.getBrandId() != -1) {
            if (CheckConnectivity.isOnline(parentActivity)) {
                new VehicleGetModelsTask(parentActivity, vehicle) {
                    @Override protected void onPostExecute(HTTPResponse result) {
                        super.onPostExecute(result);
                        if (result != null) {
                            if (result.getCode() == 200) {
                                vehicleModels = JSONGetBrandsParser.parseFeed(result);
                                vehicleModelsId = JSONGetBrandsIdParser.parseFeed(result);

                                vehicleModelArrayAdapter = new ArrayAdapter<String>(parentActivity, R.layout.spinner_item,
                                        vehicleModels);
                                vehicleModelArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                vehicleModel.setAdapter(vehicleModelArrayAdapter);

                                if (!vehicle.getModel().isEmpty()) {
                                    String compareValueModel = vehicle.getModel();
                                    if (!compareValueModel.equals(null)) {
                                        int spinnerPosition = vehicleModelArrayAdapter.getPosition(compareValueModel);
                                        vehicleModel.setSelection(spinnerPosition);
                                    }
                                }
                                // Filter model by name.
                                int c = 0;
                                while (c < vehicleModels.length && c != -1) {
                                    if (vehicleModels[c].equalsIgnoreCase(vehicle.getModel())) {
                                        vehicle.setModelId(vehicleModelsId[c]);
                                        c = -1;
                                    } else {
                                        c = c + 1;
                                    }
                                }

                                if (c != -1) {
                                    vehicle.setModelId(0);
                                }

                                callSubmodels();
                            }
                        } else {
                            Toast.makeText(parentActivity, getResources().getString(R.string.diagnosis_error_general),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
            }
        } else {
            //Set emptiness Spinner
            String[] spinnerArray = {};
            vehicleModelArrayAdapter = new ArrayAdapter<String>(parentActivity, R.layout.spinner_item, spinnerArray);
            vehicleModelArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            vehicleModel.setAdapter(vehicleModelArrayAdapter);
        }
    }

    /**
     * Get submodels list from server and set spinner The job of this task is to get the list of
     * vehicle submodels
     */

    private void callSubmodels() {
        // Requested for any model id except -1. A 200 reply fills submodelCapsuleList, the full
        // name list, the id array and the four filter option lists, then rebuilds all five
        // spinners. A non-200 reply empties all five with one shared empty list, and a null reply
        // or no connection leaves them unchanged.
        if (vehicle.getModelId() != -1) {
            if (CheckConnectivity.isOnline(parentActivity)) {
                new VehicleGetSubmodelsTask(parentActivity, vehicle) {
                    @Override protected void onPostExecute(HTTPResponse result) {
                        super.onPostExecute(result);
                        if (result != null) {
                            if (result.getCode() == 200) {

                                // The full, unfiltered capsules. Each filter listener starts again
                                // from this list rather than narrowing the previous result.
                                submodelCapsuleList = JSONGetBrandsParser.submodelList(result);
                                String[] spinnerArray = JSONGetBrandsParser.jsonSubmodels(result);
                                // Copied into an ArrayList because the filter listeners call
                                // clear() on submodelsFiltered, which a fixed-size Arrays.asList
                                // view would not allow.
                                submodelsFiltered = new ArrayList<>(Arrays.asList(spinnerArray));

                                vehicleSubmodelsId = new int[submodelCapsuleList.size()];
                                for (int i = 0; i < submodelCapsuleList.size(); i++) {
                                    vehicleSubmodelsId[i] = submodelCapsuleList.get(i).getId();
                                }

                                // Arrays for suggestions of submodels
                                cilidradas = JSONGetBrandsParser.jsonCilindradas(result);
                                combustibles = JSONGetBrandsParser.jsonFuels(result);
                                potencias = JSONGetBrandsParser.jsonPotencias(result);
                                plazas = JSONGetBrandsParser.jsonPlazas(result);

                                vehicleSubmodelArrayAdapter = new ArrayAdapter<String>(parentActivity, R.layout.spinner_item,
                                        submodelsFiltered);
                                vehicleSubmodelArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                vehicleSubmodel.setAdapter(vehicleSubmodelArrayAdapter);

                                String compareValueSubmodel = vehicle.getSubmodel();
                                if (!compareValueSubmodel.equals(null)) {
                                    int submodelPosition = vehicleSubmodelArrayAdapter.getPosition(compareValueSubmodel);
                                    vehicleSubmodel.setSelection(submodelPosition);
                                }

                                // Each filter spinner gets its own option array, and its listener
                                // indexes that same array by position.
                                cilindradaArrayAdapter = new ArrayAdapter<>(parentActivity, R.layout.spinner_item, cilidradas);
                                cilindradaArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                vehicleCilindrada.setAdapter(cilindradaArrayAdapter);

                                combustibleArrayAdapter = new ArrayAdapter<>(parentActivity, R.layout.spinner_item,
                                        combustibles);
                                combustibleArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                vehicleCombustible.setAdapter(combustibleArrayAdapter);

                                potenciasArrayAdapter = new ArrayAdapter<>(parentActivity, R.layout.spinner_item, potencias);
                                potenciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                vehiclePotencia.setAdapter(potenciasArrayAdapter);

                                puertasArrayAdapter = new ArrayAdapter<>(parentActivity, R.layout.spinner_item, plazas);
                                puertasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                vehiclePuertas.setAdapter(puertasArrayAdapter);

                                // The stored submodel is selected again by name after the four
                                // filter adapters are set.
                                if (!vehicle.getSubmodel().isEmpty()) {
                                    String compareValueModel = vehicle.getSubmodel();
                                    if (!compareValueModel.equals(null)) {
                                        int spinnerPosition = vehicleSubmodelArrayAdapter.getPosition(compareValueModel);
                                        vehicleSubmodel.setSelection(spinnerPosition);
                                    }
                                }

                            } else {
                                // One empty list backs all five adapters, so none of the five
                                // spinners offers an item.
                                List<String> emptyList = new ArrayList<String>();

                                vehicleSubmodelArrayAdapter = new ArrayAdapter<String>(parentActivity, R.layout.spinner_item,
                                        emptyList);
                                vehicleSubmodelArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                vehicleSubmodel.setAdapter(vehicleSubmodelArrayAdapter);

                                cilindradaArrayAdapter = new ArrayAdapter<String>(parentActivity, R.layout.spinner_item,
                                        emptyList);
                                cilindradaArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                vehicleCilindrada.setAdapter(cilindradaArrayAdapter);

                                combustibleArrayAdapter = new ArrayAdapter<String>(parentActivity, R.layout.spinner_item,
                                        emptyList);
                                combustibleArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                vehicleCombustible.setAdapter(combustibleArrayAdapter);

                                potenciasArrayAdapter = new ArrayAdapter<String>(parentActivity, R.layout.spinner_item,
                                        emptyList);
                                potenciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                vehiclePotencia.setAdapter(potenciasArrayAdapter);

                                puertasArrayAdapter = new ArrayAdapter<String>(parentActivity, R.layout.spinner_item, emptyList);
                                puertasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                vehiclePuertas.setAdapter(puertasArrayAdapter);
                            }
                        }
                    }
                }.execute();
            }
        } else {
            //Set emptiness Spinner
            String[] spinnerArray = {};
            // With model id -1, the submodel spinner is emptied, and reselecting the stored name
            // then finds nothing (position -1).
            vehicleSubmodelArrayAdapter = new ArrayAdapter<String>(parentActivity, R.layout.spinner_item, spinnerArray);
            vehicleSubmodelArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            vehicleSubmodel.setAdapter(vehicleSubmodelArrayAdapter);

            String compareValueSubmodel = vehicle.getSubmodel();
            if (!compareValueSubmodel.equals(null)) {
                int submodelPosition = vehicleSubmodelArrayAdapter.getPosition(compareValueSubmodel);
                vehicleSubmodel.setSelection(submodelPosition);
            }
        }
    }

    /**
     * Lists years from 1980 through currenYear inclusive, so year Y sits at position Y - 1980 and
     * there are currenYear - 1979 items. The stored tires date picks the initial year, with the
     * current year used when the date text is empty.
     */
    public void fillYears() {
        mListYears = new String[currenYear - 1980 + 1];
        int pos1 = 0;
        for (int i = 1980; i <= currenYear; i++) {
            mListYears[pos1] = String.valueOf(i);
            pos1 = pos1 + 1;
        }
        yearAdapter = new ArrayAdapter<>(parentActivity, R.layout.spinner_item, mListYears);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleYear.setAdapter(yearAdapter);

        // getFormatDateTires may return null. The Date is given to the Calendar only when the date
        // text is non-empty.
        Date date = getFormatDateTires(vehicle.getTires_date());
        Calendar cal = Calendar.getInstance();

        int year = currenYear;
        if (!vehicle.getTires_date().equals("")) {
            cal.setTime(date);
            year = cal.get(Calendar.YEAR);
        }

        String compareYear = String.valueOf(year);
        if (!compareYear.equals(null)) {
            int position = yearAdapter.getPosition(compareYear);
            vehicleYear.setSelection(position);
        }

        // Replaces any earlier listener. It keeps tiresYear equal to the shown item.
        vehicleYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String itemSelected = vehicleYear.getSelectedItem().toString();
                tiresYear = Integer.valueOf(itemSelected);
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
                //Nothing to do
            }
        });
    }

    /**
     * Items "1" to "12", so month m sits at position m - 1. Calendar.MONTH is 0-based, hence the +
     * 1 when reading the stored date. An empty date selects month 1.
     */
    public void fillMonths() {
        mListMonths = new String[12];
        int pos2 = 0;
        for (int i = 1; i <= 12; i++) {
            mListMonths[pos2] = String.valueOf(i);
            pos2 = pos2 + 1;
        }
        monthAdapter = new ArrayAdapter<>(parentActivity, R.layout.spinner_item, mListMonths);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleMonth.setAdapter(monthAdapter);

        Date date = getFormatDateTires(vehicle.getTires_date());
        Calendar cal = Calendar.getInstance();

        int month = 1;
        if (!vehicle.getTires_date().equals("")) {
            cal.setTime(date);
            month = cal.get(Calendar.MONTH) + 1;
        }

        String compareMonth = String.valueOf(month);
        if (!compareMonth.equals(null)) {
            int position = monthAdapter.getPosition(compareMonth);
            vehicleMonth.setSelection(position);
        }

        // Keeps tiresMonth equal to the shown item, as a number 1 to 12.
        vehicleMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String itemSelected = vehicleMonth.getSelectedItem().toString();
                tiresMonth = Integer.valueOf(itemSelected);
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
                //Nothing to do
            }
        });
    }

    /**
     * Maps the selected fuel button to a code: gas95 1, gas98 2, diesel 3, dieselPlus 4, and 0
     * when none is selected. The first selected button in that order wins.
     */
    private int getFuelType() {
        int result = 0;

        if (gas95.isSelected()) {
            result = 1;
        } else if (gas98.isSelected()) {
            result = 2;
        } else if (diesel.isSelected()) {
            result = 3;
        } else if (dieselPlus.isSelected()) {
            result = 4;
        }
        return result;
    }

    /**
     * Replaces the plate field's whole filter array with a single length filter of 10 characters.
     */
    private void setMaxLenghPlate() {
        InputFilter[] FilterArray = {new InputFilter.LengthFilter(10)};
        vehiclePlate.setFilters(FilterArray);
    }

    /**
     * Replaces the plate field's whole filter array with a single AllCaps filter.
     */
    private void setCapitalizePlate() {
        vehiclePlate.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
    }

    /**
     * Does nothing offline. A 200 reply replaces the vehicle, stores it, records its mileage as
     * lastMileage, shows it and reloads brands. A null reply shows the general error toast.
     */
    private void getVehicleServer() {
        if (CheckConnectivity.isOnline(parentActivity)) {
            new VehicleGetVehicleTask(parentActivity) {
                @Override protected void onPostExecute(HTTPResponse result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        if (result.getCode() == 200) {
                            // The parsed capsule replaces the local one entirely, including its
                            // id, and is stored in preferences before it is shown.
                            vehicle = JSONGetVehicleParser.parseFeed(result);
                            SharedPreferencesUtil.setVehicle(parentActivity, vehicle);
                            lastMileage = vehicle.getMileage();
                            applyVehicle();
                            getBrandsFromServer();
                        }
                    } else {
                        Toast.makeText(parentActivity, getResources().getString(R.string.diagnosis_error_general),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        }
    }

    /**
     * Copies the vehicle into the views. Brand, model, submodel and fuel adapters are built only
     * while still null, so a later call keeps the server-filled adapters and only changes
     * selections. A null vehicle shows the general error toast instead.
     */
    private void applyVehicle() {
        if (vehicle != null) {
            if (!vehicle.getBrand().isEmpty()) {
                String compareValueBrand = vehicle.getBrand();
                // One-item placeholder adapters holding the saved names, so brand, model and
                // submodel show before the server lists replace them.
                if (vehicleBrandArrayAdapter == null) {
                    vehicleBrandArrayAdapter = new ArrayAdapter<String>(parentActivity, R.layout.spinner_item, new String[]{
                            vehicle.getBrand()
                    });
                    vehicleBrand.setAdapter(vehicleBrandArrayAdapter);
                }
                if (vehicleModelArrayAdapter == null) {
                    vehicleModelArrayAdapter = new ArrayAdapter<String>(parentActivity, R.layout.spinner_item, new String[]{
                            vehicle.getModel()
                    });
                    vehicleModel.setAdapter(vehicleModelArrayAdapter);
                }
                if (!compareValueBrand.equals(null)) {
                    int spinnerPosition = vehicleBrandArrayAdapter.getPosition(compareValueBrand);
                    vehicleBrand.setSelection(spinnerPosition);
                }

                if (vehicleSubmodelArrayAdapter == null) {
                    vehicleSubmodelArrayAdapter = new ArrayAdapter<String>(parentActivity, R.layout.spinner_item, new String[]{
                            vehicle.getSubmodel()
                    });
                    vehicleSubmodel.setAdapter(vehicleSubmodelArrayAdapter);
                }
                String compareValueSubmodel = vehicle.getSubmodel();
                if (!compareValueSubmodel.equals(null)) {
                    int submodelPosition = vehicleSubmodelArrayAdapter.getPosition(compareValueSubmodel);
                    vehicleSubmodel.setSelection(submodelPosition);
                }
            }
            // An empty plate or ITV string leaves that field as it is.
            if (!vehicle.getPlate().isEmpty()) {
                vehiclePlate.setText(vehicle.getPlate());
            }
            if (!vehicle.getNextItvDate().isEmpty()) {
                vehicleNextItvDate.setText(getFormatDate(vehicle.getNextItvDate()));
            }

            if (vehicleFuelTankStatusArrayAdapter == null) {
                vehicleFuelTankStatusArrayAdapter = new ArrayAdapter<>(parentActivity, R.layout.spinner_item,
                        getArraySpinnerFuelState());
                vehicleFuelTankStatusArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                vehicle_fuel_tank_status.setAdapter(vehicleFuelTankStatusArrayAdapter);
            }
            if (vehicleFuelRefillAmountArrayAdapter == null) {
                vehicleFuelRefillAmountArrayAdapter = new ArrayAdapter<>(parentActivity, R.layout.spinner_item,
                        getArraySpinnerRefuel());
                vehicleFuelRefillAmountArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                vehicle_Fuel_Refill_Amount.setAdapter(vehicleFuelRefillAmountArrayAdapter);
            }

            // Tank status 0 leaves the spinner as it is. 75 is looked up as "75%", which is
            // position 3.
            int positionSpinnerFuelStatus = 0;
            if (vehicle.getFuel_tank_status() != 0) {
                String cadenaPosition = String.valueOf(vehicle.getFuel_tank_status());
                cadenaPosition = cadenaPosition + "%";
                positionSpinnerFuelStatus = vehicleFuelTankStatusArrayAdapter.getPosition(cadenaPosition);
                vehicle_fuel_tank_status.setSelection(positionSpinnerFuelStatus);
            }
            int positionSpinnerFuelAmount = 0;
            // -1 leaves the spinner as it is and 0 selects the localized 'full' item. Other
            // amounts are found by their text, so 40 selects position 4.
            if (vehicle.getFuel_refill_amount() != -1) {
                if (vehicle.getFuel_refill_amount() != 0) {
                    positionSpinnerFuelAmount = vehicleFuelRefillAmountArrayAdapter.getPosition(String.valueOf(vehicle
                            .getFuel_refill_amount()));
                    vehicle_Fuel_Refill_Amount.setSelection(positionSpinnerFuelAmount);
                } else {
                    positionSpinnerFuelAmount = vehicleFuelRefillAmountArrayAdapter.getPosition(getResources().getString(
                            R.string.vehicle_fuel_full));
                    vehicle_Fuel_Refill_Amount.setSelection(positionSpinnerFuelAmount);
                }
            }

            // Only the stored fuel button is set selected; other values leave every button as it
            // is.
            switch (vehicle.getFuelType()) {
            case 1:
                gas95.setSelected(true);
                break;
            case 2:
                gas98.setSelected(true);
                break;
            case 3:
                diesel.setSelected(true);
                break;
            case 4:
                dieselPlus.setSelected(true);
                break;
            default:
                break;
            }

            // Both date spinners are rebuilt and their listeners set again on every call, so a
            // fetched vehicle's tires date replaces the earlier one.
            fillMonths();
            fillYears();
            vehicleKm.setText(String.valueOf(vehicle.getMileage()));

            // The stored flag sets the switch, colours the yes and no labels, and shows or hides
            // the month and year rows.
            if (vehicle.isTires_changed()) {
                switchDateTires.setChecked(true);
                buttonYes.setTextColor(getResources().getColor(R.color.ms_car_black_dark));
                buttonNo.setTextColor(getResources().getColor(R.color.ms_car_black_light));
                expandItem(layoutHintTires, 0.0f);
                expandItem(layoutDateTires, 0.0f);

            } else {
                switchDateTires.setChecked(false);
                buttonYes.setTextColor(getResources().getColor(R.color.ms_car_black_light));
                buttonNo.setTextColor(getResources().getColor(R.color.ms_car_black_dark));
                collapseItem(layoutHintTires, 0.0f);
                collapseItem(layoutDateTires, 0.0f);
            }

            // Toggling writes tires_changed into the vehicle held at that moment, which Save uses
            // to choose between the picked month and year and the current month.
            switchDateTires.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        buttonYes.setTextColor(getResources().getColor(R.color.ms_car_black_dark));
                        buttonNo.setTextColor(getResources().getColor(R.color.ms_car_black_light));
                        expandItem(layoutHintTires, 0.0f);
                        expandItem(layoutDateTires, 0.0f);
                        vehicle.setTires_changed(true);
                    } else {
                        switchDateTires.setChecked(false);
                        buttonYes.setTextColor(getResources().getColor(R.color.ms_car_black_light));
                        buttonNo.setTextColor(getResources().getColor(R.color.ms_car_black_dark));
                        collapseItem(layoutHintTires, 0.0f);
                        collapseItem(layoutDateTires, 0.0f);
                        vehicle.setTires_changed(false);
                    }

                }
            });

        } else {
            Toast.makeText(parentActivity, getResources().getString(R.string.diagnosis_error_general), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Converts a server timestamp in "yyyy-MM-dd'T'HH:mm:ss.SSSZZZ" form, or the day/month/year
     * text that a save from this screen stores (such as "5/3/2027"), to "dd/MM/yyyy". When neither
     * form parses, the error is logged and "" is returned, which leaves the field empty.
     */
    private String getFormatDate(String nextItvDate) {

        // The first format matches the server's timestamp; the second is the day/month/year form
        // used for output.
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ");
        SimpleDateFormat outFormat = new SimpleDateFormat("dd/MM/yyyy");

        String stringDate = "";
        Date date;
        try {
            date = inFormat.parse(nextItvDate);
            stringDate = outFormat.format(date);
        } catch (ParseException e) {
            try {
                // Reparsing and reformatting gives a two-digit day and month, so "1/3/Y" becomes
                // "01/03/Y".
                stringDate = outFormat.format(outFormat.parse(nextItvDate));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        return stringDate;
    }

    /**
     * Same input forms as getFormatDate (a save stores the tires date as "01/MM/yyyy" or
     * "01/M/yyyy"), but returns the Date itself, or null when neither form parses.
     */
    private Date getFormatDateTires(String datetires) {
        // Typical server' output
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ");
        SimpleDateFormat outFormat = new SimpleDateFormat("dd/MM/yyyy");

        Date date = null;
        try {
            date = inFormat.parse(datetires);
        } catch (ParseException e) {
            try {
                // Parses only, with no reformatting. fillMonths and fillYears read the month and
                // year from the returned Date through Calendar.
                date = outFormat.parse(datetires);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        return date;
    }

    /**
     * monthOfYear arrives 0-based, hence the + 1. The text has no zero padding: day 5 with month
     * index 2 gives "5/3/" followed by the year.
     */
    @Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        month = monthOfYear + 1;
        day = dayOfMonth;
        vehicleNextItvDate.setText(new StringBuilder().append(Integer.toString(day)).append("/").append(Integer.toString(month))
                .append("/").append(Integer.toString(year)));
    }

    /**
     * Accepts only complete plates of the two shapes the watcher builds: "1234-BCD" style, or
     * "A-1234-B" up to "AB-1234-CD". Prefixes that the watcher shows as valid while typing fail
     * here.
     */
    public boolean validatePlate() {
        boolean res = false;

        final Pattern sPattern = Pattern.compile("^[0-9]{4}-[A-Z]{3}$$");

        //Plates starting with letters
        final Pattern mPattern = Pattern.compile("^[A-Z]{1,2}-[0-9]{4}-[A-Z]{1,2}$");

        String plate = vehiclePlate.getText().toString();

        if (sPattern.matcher(plate).matches() || mPattern.matcher(plate).matches()) {
            res = true;
        }

        return res;
    }

    /**
     * Makes the view visible and scales its height from 0 to full over 200 ms, pivoting at the top
     * edge and at horizontal fraction mode. fillAfter keeps the final scale once the animation
     * ends.
     */
    public static void expandItem(LinearLayout item, float mode) {
        item.setVisibility(View.VISIBLE);
        Animation anim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, mode, Animation.RELATIVE_TO_SELF, 0f);

        anim.setFillAfter(true);
        anim.setDuration(200);
        item.startAnimation(anim);
    }

    /**
     * Scales the height from 1 to 0 with the same pivots and duration, and sets the view GONE
     * right after starting, so it leaves the layout at once.
     */
    public static void collapseItem(LinearLayout item, float mode) {
        Animation anim = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, mode, Animation.RELATIVE_TO_SELF, 0f);

        anim.setFillAfter(true);
        anim.setDuration(200);
        item.startAnimation(anim);
        item.setVisibility(View.GONE);
    }

    /**
     * Calls the superclass directly because this class's onBackPressed calls goBack; calling
     * this.onBackPressed here would recurse.
     */
    private void goBack() {

        super.onBackPressed();
    }
}
