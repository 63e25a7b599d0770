/*
 * Collects the driver's DNI, phone, insurer, policy type, seniority and policy number for the
 * eCall service and posts them to the server. onActivityCreate reads the edit_mode, isConfig and
 * idVehicle intent extras. It wires every input so that each edit or selection re-runs checkOmit
 * and swaps the Omit and Next buttons. The form is then prefilled, either from the stored car or
 * from the server via getVehicleServer. Next validates the DNI, runs checkFields and sends an
 * EcallTask. On success it updates the stored main capsule, refreshes the user through
 * getDataUser, and leaves the same way Omit does, chosen by the two mode flags.
 */
package com.callarix.mscar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.callarix.mscar.AppActivity;
import com.callarix.mscar.JSONparsers.JSONGetVehicleParser;
import com.callarix.mscar.R;
import com.callarix.mscar.capsules.MainCapsule;
import com.callarix.mscar.capsules.UserInfoCapsule;
import com.callarix.mscar.capsules.VehicleCapsule;
import com.callarix.mscar.task.EcallTask;
import com.callarix.mscar.task.UserInfoTask;
import com.callarix.mscar.task.VehicleGetVehicleTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.FlurryAnalyticHelper;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.RequestPackage;
import com.callarix.mscar.utils.SharedPreferencesUtil;
import com.callarix.mscar.utils.Util;
import com.callarix.mscar.validations.EcallValidation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * This is the activity that manages the eCall configuration.
 */
public class EcallActivity extends AppActivity {

    /**
     * The DNI EditText on this activity view
     */
    @Bind(R.id.ecall_dni)
    EditText ecallDni;
    /**
     * The Phone EditText on this activity view
     */
    @Bind(R.id.ecall_phone)
    EditText ecallPhone;
    /**
     * The Policy AutoCompleteTextView on this activity view
     */
    @Bind(R.id.ecall_policy)
    AutoCompleteTextView ecallPolicy;
    /**
     * The Policy Type Spinner on this activity view
     */
    @Bind(R.id.ecall_policy_type)
    Spinner ecallPolicyType;
    /**
     * The Seniority date Spinner on this activity view
     */
    @Bind(R.id.ecall_seniority)
    Spinner ecallSeniority;
    /**
     * The Policy Number EditText on this activity view
     */
    @Bind(R.id.ecall_policy_number)
    EditText ecallPolicyNumber;
    /**
     * The Next button on this activity view
     */
    @Bind(R.id.next_ecall)
    Button nextEcall;
    /**
     * The Back button on the screen
     */
    @Bind(R.id.back_ecall)
    Button backEcall;
    /**
     * The Omit button on the screen
     */
    @Bind(R.id.omit_ecall)
    Button omitEcall;
    /**
     * Auxiliary ArrayAdapter for the policy type
     */
    ArrayAdapter<String> ecallPolicyTypeArrayAdapter;
    /**
     * Auxiliary ArrayAdapter for the seniority date
     */
    ArrayAdapter<String> ecallSeniorityTypeArrayAdapter;
    /**
     * Auxiliary ArrayAdapter for the policy company
     */
    ArrayAdapter<String> ecallPolicyArrayAdapter;
    /**
     * The Activity view current context
     */
    Activity parentActivity;
    /**
     * The vehicle object used on this activity
     */
    private VehicleCapsule vehicleCapsule;
    /**
     * Field for the policy type hint view
     */
    @Bind(R.id.hint_tipo)
    TextView hintTipo;
    /**
     * Field for the seniority date hint view
     */
    @Bind(R.id.hint_years)
    TextView hintYears;
    /**
     * Field for the optional description that allows the user to know which fields
     * are optional on this activity view
     */
    @Bind(R.id.text_opcional_desc)
    TextView textOpcionalDesc;
    /**
     * The Edit Mode flag required to configure the activity
     */
    private boolean isModeEdit = false;
    /**
     * The id of the vehicle object
     */
    private int idVehicle = 0;
    /**
     * The flag that marks if the activity is on confguration mode or not
     */
    private boolean isConfig = false;

    @Override
    protected void onActivityPrepare(Bundle savedInstanceState) {
        layout = R.layout.ecall_activity;
    }

    /**
     * This method allows setting the dropdown listener, autocomplete listeners and
     * texts populating.
     * <p>
     * It also tracks on Flurry Analytics if the view is created
     * and allows calling the getVehicleServer method on the
     * actual class
     * </p>
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        String[] arrayCompany;
        String[] ecallPolicys;
        String[] ecallSenioritys;

        // Kept in a field so the anonymous listeners and tasks below can use the activity as their
        // Context.
        parentActivity = this; //for the item listeners

        // Reports one "app_section" event with section "SMEcall" each time the activity is
        // created.
        FlurryAnalyticHelper flurryAnalyticHelper = new FlurryAnalyticHelper(parentActivity);
        HashMap<String, String> flurryEventParams = new HashMap<>(2);
        flurryEventParams.put("section", "SMEcall");
        flurryAnalyticHelper.sendEvent("app_section", flurryEventParams);

        //esto le llegara desde fuera segun sea edicion o no.
        isModeEdit = getIntent().getBooleanExtra("edit_mode", false);
        // idVehicle defaults to 0, and 0 is treated as "no vehicle id": the request then omits the
        // id parameter.
        isConfig = getIntent().getBooleanExtra("isConfig", false);
        idVehicle = getIntent().getIntExtra("idVehicle", 0);

        // Sets the starting button state before any listener exists. This step only ever shows
        // Omit; otherwise the layout's own visibility stays in place.
        if (checkOmit()) {
            omitEcall.setVisibility(View.VISIBLE);
            nextEcall.setVisibility(View.GONE);
        }

        textOpcionalDesc.setTypeface(Util.getTelefonicaRegularItFont(parentActivity));

        nextEcall.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        omitEcall.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        backEcall.setTypeface(Util.getTelefonicaBoldFont(parentActivity));

        // All four text watchers act only in afterTextChanged, so the toggle sees the final text.
        // checkOmit ignores DNI and phone, so edits to those two fields re-check the insurer
        // fields without changing the outcome themselves.
        ecallDni.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (checkOmit()) {
                    omitEcall.setVisibility(View.VISIBLE);
                    nextEcall.setVisibility(View.GONE);
                } else {
                    omitEcall.setVisibility(View.GONE);
                    nextEcall.setVisibility(View.VISIBLE);
                }
            }
        });
        ecallPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (checkOmit()) {
                    omitEcall.setVisibility(View.VISIBLE);
                    nextEcall.setVisibility(View.GONE);
                } else {
                    omitEcall.setVisibility(View.GONE);
                    nextEcall.setVisibility(View.VISIBLE);
                }
            }
        });

        ecallPolicy.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (checkOmit()) {
                    omitEcall.setVisibility(View.VISIBLE);
                    nextEcall.setVisibility(View.GONE);
                } else {
                    omitEcall.setVisibility(View.GONE);
                    nextEcall.setVisibility(View.VISIBLE);
                }
            }
        });

        ecallPolicyNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (checkOmit()) {
                    omitEcall.setVisibility(View.VISIBLE);
                    nextEcall.setVisibility(View.GONE);
                } else {
                    omitEcall.setVisibility(View.GONE);
                    nextEcall.setVisibility(View.VISIBLE);
                }
            }
        });

        // The insurer field is a free-text input that suggests entries from array_company.
        // Whatever text is typed is what gets sent, whether or not it matches a suggestion.
        arrayCompany = getResources().getStringArray(R.array.array_company);
        ecallPolicyArrayAdapter = new ArrayAdapter<>(parentActivity, android.R.layout.simple_dropdown_item_1line, arrayCompany);
        ecallPolicyArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ecallPolicy.setAdapter(ecallPolicyArrayAdapter);
        // Selecting a suggestion re-runs the same Omit/Next toggle used by the text watchers.
        ecallPolicy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (checkOmit()) {
                    omitEcall.setVisibility(View.VISIBLE);
                    nextEcall.setVisibility(View.GONE);
                } else {
                    omitEcall.setVisibility(View.GONE);
                    nextEcall.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Position 0 is a prompt, not a real type. checkFields rejects it, checkOmit treats it as
        // empty, and getInsuranceType sends the selected position number, not the label.
        ecallPolicys = new String[]{getResources().getString(R.string.ecall_policy_type), "Seguro a terceros", "Seguro a terceros ampliado", "Seguro a todo riesgo", "Seguro a todo riesgo con franquicia"};
        ecallPolicyTypeArrayAdapter = new ArrayAdapter<>(parentActivity, R.layout.spinner_item, ecallPolicys);
        ecallPolicyTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ecallPolicyType.setAdapter(ecallPolicyTypeArrayAdapter);
        ecallPolicyType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clears the hint label on any selection, including the prompt at position 0.
                hintTipo.setText("");
                if (checkOmit()) {
                    omitEcall.setVisibility(View.VISIBLE);
                    nextEcall.setVisibility(View.GONE);
                } else {
                    omitEcall.setVisibility(View.GONE);
                    nextEcall.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The position equals the years of seniority: position 0 is the prompt, and position 6
        // stands for more than five years. getSeniority turns the position into a date that many
        // years back, and setSenionity maps a stored year back to a position.
        ecallSenioritys = new String[]{"Años de antigüedad", "1 año de antigüedad", "2 años de antigüedad", "3 años de antigüedad", "4 años de antigüedad", "5 años de antigüedad", ">5  años de antigüedad"};
        ecallSeniorityTypeArrayAdapter = new ArrayAdapter<>(parentActivity, R.layout.spinner_item, ecallSenioritys);
        ecallSeniorityTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ecallSeniority.setAdapter(ecallSeniorityTypeArrayAdapter);
        ecallSeniority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hintYears.setText("");
                if (checkOmit()) {
                    omitEcall.setVisibility(View.VISIBLE);
                    nextEcall.setVisibility(View.GONE);
                } else {
                    omitEcall.setVisibility(View.GONE);
                    nextEcall.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // setFilters replaces the field's filter list, so the DNI gets only the all-caps filter.
        setCapitalizeDni();

        // The checks run in this order: DNI format, then required fields, then connectivity. Each
        // failure shows its own toast, except being offline, where the click silently does
        // nothing.
        nextEcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dni = ecallDni.getText().toString();
                // A result of 0 means the DNI is valid. Any other value is used directly as a
                // string resource id for the error toast.
                int validation = EcallValidation.validateDni(dni);
                if (validation == 0) {
                    if (checkFields()) {
                        if (CheckConnectivity.isOnline(parentActivity)){

                            String userJson = SharedPreferencesUtil.getUserJsonPreferences(parentActivity);

                            // The stored user JSON is patched only when the phone is neither empty
                            // nor a single space. The replace matches only an empty "mobile_phone"
                            // entry, so a phone that is already stored stays unchanged.
                            if (!(ecallPhone.getText().toString().equals("") || ecallPhone.getText().toString().equals(" "))) {
                                userJson = userJson.replace("\"mobile_phone\":\"\"", "\"mobile_phone\":\"" + ecallPhone.getText().toString() + "\"");
                                SharedPreferencesUtil.saveUserJson(parentActivity, userJson);
                            }

                            // The endpoint is the uri_root prefix followed by the uri_set_ecall
                            // path.
                            String uri = getResources().getString(R.string.uri_set_ecall);
                            uri = getResources().getString(R.string.uri_root) + uri;

                            RequestPackage p = new RequestPackage();
                            p.setMethod("POST");
                            p.setUri(uri);
                            if (idVehicle != 0) {
                                p.setParamBody("id", String.valueOf(idVehicle));
                            }
                            p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
                            p.setParamBody(getResources().getString(R.string.json_dni), ecallDni.getText().toString());
                            p.setParamBody(getResources().getString(R.string.json_phone), ecallPhone.getText().toString());
                            p.setParamBody(getResources().getString(R.string.json_insurance_company), ecallPolicy.getText().toString());

                            // Insurance type is sent as the spinner position, e.g. "3" for the
                            // third real type. Seniority is sent as a dd/MM/yyyy date from
                            // getSeniority.
                            p.setParamBody(getResources().getString(R.string.json_insurance_type), getInsuranceType()); //tipo de poliza
                            p.setParamBody(getResources().getString(R.string.json_seniority), getSeniority()); //Antiguedad
                            p.setParamBody(getResources().getString(R.string.json_policy), ecallPolicyNumber.getText().toString());

                            new EcallTask(parentActivity, p, false) {
                                @Override
                                public void resultOK() {
                                    Toast.makeText(parentActivity, getResources().getString(R.string.ecall_changed), Toast.LENGTH_SHORT).show();

                                    // The main capsule is read before the flags are set, and the
                                    // same object is saved twice below. Because of that, the
                                    // collision flag written at the end keeps the fill flag set
                                    // here.
                                    MainCapsule main = SharedPreferencesUtil.getMainDB(parentActivity);

                                    getDataUser();
                                    // The fill flag is true only when DNI, phone, insurer, type
                                    // and seniority all produce non-empty strings. The policy
                                    // number is not part of this check.
                                    if (ecallDni.getText().toString().isEmpty() || ecallPhone.getText().toString().isEmpty()
                                            || ecallPolicy.getText().toString().isEmpty() || getInsuranceType().isEmpty()
                                            || getSeniority().isEmpty()) {
                                        main.setMainCollisionFill(false);
                                    } else {
                                        main.setMainCollisionFill(true);
                                    }
                                    SharedPreferencesUtil.setMainDB(parentActivity, main);

                                    // Navigation uses the same three-way choice as Omit. Edit mode
                                    // restarts at VehiclesActivity with a cleared task, config
                                    // mode returns RESULT_OK to the caller, and otherwise the
                                    // onboarding intro starts with a cleared task.
                                    if (isModeEdit) {
                                        Intent i = new Intent(parentActivity, VehiclesActivity.class);

                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                    } else if (isConfig) {
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        Intent i = new Intent(getApplicationContext(), OnboardingIntroActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                    }
                                    // Marks the collision setup as done after navigation has
                                    // started, whatever the fill result was.
                                    main.setMainCollision(true);
                                    SharedPreferencesUtil.setMainDB(parentActivity, main);
                                }
                            }.execute(p);
                        }
                    } else {
                        Toast.makeText(parentActivity, getResources().getString(R.string.text_ecall_all_params_required), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(parentActivity, getResources().getString(validation), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Leaves without sending anything, through the same destinations as a successful save.
        omitEcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isModeEdit) {
                    Intent i = new Intent(parentActivity, VehiclesActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(i);
                } else if (isConfig) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Intent intent = new Intent(getApplicationContext(), OnboardingIntroActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });

        backEcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without saving or changing any stored flag.
                finish();
            }
        });

        // Only edit mode outside config uses the car stored locally. Every other combination loads
        // the vehicle from the server, which does nothing when offline.
        if (!isConfig && isModeEdit) {
            vehicleCapsule = SharedPreferencesUtil.getCarFromPreferences(parentActivity);
            populateFields(vehicleCapsule);
        } else {
            getVehicleServer();
        }
    }

    /**
     * Checks that the fields required to save the eCall configuration data are filled
     */
    public boolean checkFields() {
        // Requires DNI, phone and insurer text plus a real selection in both spinners. The policy
        // number stays optional.
        boolean res = false;
        if (!ecallDni.getText().toString().equals("") && !ecallPhone.getText().toString().equals("")
                && !ecallPolicy.getText().toString().equals("")
                && ecallPolicyType.getSelectedItemPosition() != 0
                && ecallSeniority.getSelectedItemPosition() != 0)
            res = true;
        return res;
    }

    /**
     * Checks whether all the insurance fields are empty, so the eCall configuration can be omitted
     */
    public boolean checkOmit() {
        // True only while all four insurance inputs are untouched: insurer empty, both spinners on
        // the prompt, policy number empty. DNI and phone play no part.
        boolean res = false;
        if (ecallPolicy.getText().toString().equals("") && ecallPolicyType.getSelectedItemPosition() == 0
                && ecallSeniority.getSelectedItemPosition() == 0
                && ecallPolicyNumber.getText().toString().equals("")) {
            res = true;
        }
        return res;
    }

    /**
     * Gets the seniority value
     *
     * @return The seniority string value
     */
    private String getSeniority() {
        // Subtracts the selected position in years from the current date. For example, position 3
        // gives today's day and month three years earlier; position 0 gives today's date.
        Calendar seniority = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        seniority.add(Calendar.YEAR, (ecallSeniority.getSelectedItemPosition() * -1));

        String seniorityString = format.format(seniority.getTime());

        return seniorityString;
    }

    /**
     * Gets the insurance type value
     *
     * @return The insurance type string value
     */
    private String getInsuranceType() {
        // Turns the position into its decimal string and blanks it only if that string equals the
        // prompt text, ignoring case.
        String policyType = String.valueOf(ecallPolicyType.getSelectedItemPosition());
        if (policyType.compareToIgnoreCase(getResources().getString(R.string.ecall_policy_type)) == 0) {
            policyType = "";
        }
        return policyType;
    }

    /**
     * Sets the seniority value
     */
    private void setSenionity() {
        // The stored insurance date holds only a year, so it is turned into 1 January of that
        // year. An empty value uses the current year, which gives 0 years and selects the prompt.
        Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

        int position = 0;
        Date date;
        try {
            if ((vehicleCapsule.getInsuranceDate().equals(""))) {
                date = format.parse("01/01/" + Calendar.getInstance().get(Calendar.YEAR));
            } else {
                date = format.parse("01/01/" + vehicleCapsule.getInsuranceDate());
            }
            // A 1 January date never lies later in the year than today, so getDiffYears here
            // returns the plain difference in years. For example, a year three back selects
            // position 3, and a year eight back selects position 6. A parse failure leaves
            // position 0.
            switch (getDiffYears(date)) {
                case 0:
                    position = 0;
                    break;
                case 1:
                    position = 1;
                    break;
                case 2:
                    position = 2;
                    break;
                case 3:
                    position = 3;
                    break;
                case 4:
                    position = 4;
                    break;
                case 5:
                    position = 5;
                    break;
                default:
                    position = 6;
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ecallSeniority.setSelection(position);
    }

    /**
     * Counts how many years have to be added to the current date until it is after the given one
     *
     * @return Integer with the number of years
     */
    private int yearsBeetween2Dates(Date date) {
        // Adds whole years to the current time until it is strictly after the given date. A date
        // already in the past returns 0, and a date two and a half years ahead returns 3.
        Calendar compareDate = Calendar.getInstance();
        compareDate.clear();
        compareDate.setTime(date);

        Calendar now = Calendar.getInstance();
        Calendar clone = (Calendar) compareDate.clone();

        int i = 0;
        while (!now.after(clone)) {
            now.add(Calendar.YEAR, 1);
            i++;
        }

        return i;
    }

    /**
     * Gets the number of whole years between the given date and today
     *
     * @return Integer with the number of years
     */
    public static int getDiffYears(Date first) {
        // Takes the calendar-year difference and subtracts one if this year's anniversary of
        // first, by month and day, is still to come. A date in the future gives a negative result.
        Calendar a = getCalendar(first);
        Calendar b = Calendar.getInstance();
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH) ||
                (a.get(Calendar.MONTH) == b.get(Calendar.MONTH) && a.get(Calendar.DATE) > b.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }

    /**
     * Gets the Calendar object by a date
     *
     * @param date Initial date
     * @return The Calendar object for the date
     */
    public static Calendar getCalendar(Date date) {
        // Uses a US-locale calendar, so only the stored instant of date carries over.
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Does nothing when veh is null. DNI and phone come from the stored user info. The insurer,
     * type and seniority are read from the vehicleCapsule field, while the policy number comes
     * from veh; both callers pass that same field.
     */
    public void populateFields(VehicleCapsule veh) {
        int aux, pos;
        if (veh != null) {
            UserInfoCapsule userInfoCapsule = SharedPreferencesUtil.getUserFromPreferences(parentActivity);

            ecallDni.setText(userInfoCapsule.getNif());

            ecallPhone.setText(userInfoCapsule.getMobilePhone());

            // The insurer is looked up in array_company. If no entry matches, pos stays 0 and the
            // first company in the array is shown instead of the stored text.
            if (!(vehicleCapsule.getInsuranceCompany() == null) && !(vehicleCapsule.getInsuranceCompany().equals(""))) {
                pos = 0;
                for (int i = 0; i < getResources().getStringArray(R.array.array_company).length; i++) {
                    if (getResources().getStringArray(R.array.array_company)[i].equals(vehicleCapsule.getInsuranceCompany())) {
                        pos = i;
                        break;
                    }
                }
                ecallPolicy.setText(getResources().getStringArray(R.array.array_company)[pos]);
            } else {
                ecallPolicyType.setSelection(0);
            }
            if (!(vehicleCapsule.getInsuranceType() == null) && !(vehicleCapsule.getInsuranceType().equals(""))) {
                // The stored type must be a numeric position string, since Integer.valueOf throws
                // NumberFormatException otherwise. That number becomes the spinner selection
                // directly.
                aux = Integer.valueOf(vehicleCapsule.getInsuranceType()).intValue();
                ecallPolicyType.setSelection(aux);
            } else {
                ecallPolicyType.setSelection(0);
            }
            ecallPolicyNumber.setText(veh.getPolicyNumber());

            setSenionity();
        }
    }

    private void setCapitalizeDni() {
        // Capitalize All DNI's characters.
        InputFilter fn = new InputFilter.AllCaps();
        ecallDni.setFilters(new InputFilter[]{fn});
    }

    /**
     * Makes a {@link UserInfoTask} to update the user profile
     * <p>Retrieves the server url saved on Xml values and the request params
     * to initialize the task object</p>
     */
    private void getDataUser() {
        // Runs only when online. After a 200 reply it replaces the stored user JSON with the
        // response and finishes this activity.
        if (CheckConnectivity.isOnline(parentActivity)) {
            String uri = getResources().getString(R.string.uri_get_user_info);
            uri = getResources().getString(R.string.uri_root) + uri;

            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri(uri);
            p.setParamBody(getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
            new UserInfoTask(parentActivity, p, false) {
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    super.onPostExecute(result);

                    if (result.getCode() == 200) {
                        SharedPreferencesUtil.saveUserJson(parentActivity, result.getResponse());
                        finish();
                    }
                }
            }.execute(new RequestPackage[]{p});
        }
    }

    /**
     * Loads the vehicle from the server with a {@link VehicleGetVehicleTask}
     * and populates the fields with it
     */
    private void getVehicleServer() {
        // Does nothing offline. A null result shows the general error toast, and a non-200 result
        // is ignored.
        if (CheckConnectivity.isOnline(parentActivity)) {
            new VehicleGetVehicleTask(parentActivity) {
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        if (result.getCode() == 200) {
                            // The parsed vehicle is saved and then read back from preferences, so
                            // the form is filled from the stored copy rather than the parsed
                            // object.
                            vehicleCapsule = JSONGetVehicleParser.parseFeed(result);
                            SharedPreferencesUtil.setVehicle(parentActivity, vehicleCapsule);
                            vehicleCapsule = SharedPreferencesUtil.getVehicle(parentActivity);
                            populateFields(vehicleCapsule);
                        }
                    } else {
                        Toast.makeText(parentActivity, getResources().getString(R.string.diagnosis_error_general),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        }
    }

}
