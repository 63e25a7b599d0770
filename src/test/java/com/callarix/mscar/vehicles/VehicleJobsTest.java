/*
 * Exercises VehicleActivity and EcallActivity through Robolectric: creating a car through its
 * chained spinners, asking for an estimated ITV date from the plate, and filling in or skipping
 * the insurance form. Spinner lists arrive later than the screen, so pick waits until the wanted
 * entry exists, selects it, and waits again until the selection holds. Each test checks the screen
 * and also the backend record read with json("get_vehicle").
 */
package com.callarix.mscar.vehicles;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Spinner;

import com.callarix.mscar.R;
import com.callarix.mscar.activities.EcallActivity;
import com.callarix.mscar.activities.OnboardingIntroActivity;
import com.callarix.mscar.activities.VehicleActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Calendar;

import static com.callarix.mscar.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 20-22: the vehicle's data, its next ITV, and the eCall and insurance form. */
@RunWith(RobolectricTestRunner.class)
public class VehicleJobsTest {

    private static Spinner spinner(VehicleActivity a, int id) {
        return (Spinner) a.findViewById(id);
    }

    /** Picks an entry once the list has come from the backend. */
    private static void pick(final VehicleActivity a, final int id, final String entry) throws Exception {
        settled();
        until(() -> {
            Spinner s = spinner(a, id);
            // Compares with equals on the adapter items, so it only matches lists whose items are
            // the plain strings passed in.
            for (int i = 0; i < s.getCount(); i++) {
                if (entry.equals(s.getItemAtPosition(i))) {
                    s.setSelection(i);
                    return true;
                }
            }
            return false;
        });
        // Waits until getSelectedItem reports the entry, so the next pick never acts on a choice
        // that has not taken effect.
        until(() -> entry.equals(spinner(a, id).getSelectedItem()));
    }

    @Test
    public void job20_addTheVehicleAndReadItBack() throws Exception {
        newUser();
        // The dongle is registered before the screen opens with firstDongle, the path for a user's
        // first car.
        call("register_dongle", "dongle", "860000000000001");
        VehicleActivity a = open(VehicleActivity.class, new Intent().putExtra("firstDongle", true));
        pick(a, R.id.vehicle_brand, "Arvena");
        pick(a, R.id.vehicle_model, "Nube");
        // After brand and model the submodel list holds four entries, and choosing diesel narrows
        // it to two, so the fuel choice filters the submodels.
        until(() -> spinner(a, R.id.vehicle_submodel).getCount() == 4);
        pick(a, R.id.vehicle_combustible, "Diésel");
        until(() -> spinner(a, R.id.vehicle_submodel).getCount() == 2);
        pick(a, R.id.vehicle_submodel, "Nube 1.6 TDI 115CV");
        pick(a, R.id.vehicle_fuel_tank_status, "50%");
        pick(a, R.id.vehicle_fuel_refill_amount, "40");
        // A touch-down on the diesel view selects it, and the test reads that back at the end with
        // isSelected.
        a.findViewById(R.id.vehicle_diesel).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        type(a, R.id.vehicle_km, "45230");
        // Kilometres are shown grouped by thousands as they are typed.
        assertEquals("45,230", text(a, R.id.vehicle_km));
        // onDateSet is called directly with month 4, zero-based as in DatePicker, so it reads back
        // below as 20/05/2027.
        a.onDateSet(null, 2027, 4, 20);
        type(a, R.id.vehicle_plate, "1234");
        click(a, R.id.vehicle_save_button);
        // A plate of four digits alone fails validation and raises the plate error toast.
        toastIs(a.getString(R.string.vehicle_plate_error));
        type(a, R.id.vehicle_plate, "1234-BCD");
        click(a, R.id.vehicle_save_button);
        // After saving a whole plate, the next screen is EcallActivity, and its idVehicle extra is
        // checked against the backend id below.
        Intent next = nextStarted();
        assertEquals(EcallActivity.class.getName(), next.getComponent().getClassName());
        toastIs(a.getString(R.string.vehicle_created));
        // Opened for editing from the copy stored on save, its day/month/year dates read back.
        VehicleActivity edit = open(VehicleActivity.class, new Intent().putExtra("edit_mode", true));
        assertEquals("20/05/2027", text(edit, R.id.vehicle_next_itv_date));
        // The month spinner shows the current month, Calendar.MONTH plus one because Calendar
        // counts months from zero.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1), spinner(edit, R.id.vehicle_month).getSelectedItem());

        JSONObject v = json("get_vehicle");
        assertEquals(v.getInt("id"), next.getIntExtra("idVehicle", 0));
        assertEquals("Nube 1.6 TDI 115CV", v.getString("submodel"));
        assertEquals(112, v.getInt("submodel_id"));
        assertEquals(3, v.getInt("fuel_type"));
        // Mileage is stored without the grouping, so 45,230 becomes 45230.
        assertEquals(45230, v.getInt("mileage"));

        // Opened again, the screen shows what the backend kept.
        final VehicleActivity b = open(VehicleActivity.class, null);
        // Opened with no extras, the screen fills itself from the backend, so the test waits for
        // the plate to appear.
        until(() -> "1234-BCD".equals(text(b, R.id.vehicle_plate)));
        assertEquals("20/05/2027", text(b, R.id.vehicle_next_itv_date));
        // pick also proves the saved submodel is in the list loaded again.
        pick(b, R.id.vehicle_submodel, "Nube 1.6 TDI 115CV");
        assertEquals("50%", spinner(b, R.id.vehicle_fuel_tank_status).getSelectedItem());
        assertTrue(b.findViewById(R.id.vehicle_diesel).isSelected());
    }

    @Test
    public void job21_estimateTheNextItvFromThePlate() throws Exception {
        newUser();
        call("register_dongle", "dongle", "860000000000001");
        VehicleActivity a = open(VehicleActivity.class, new Intent().putExtra("firstDongle", true));
        type(a, R.id.vehicle_plate, "1234-BC");
        click(a, R.id.btnSuggest);
        // Seven characters with only two letters after the digits get the same plate-format toast
        // used on save.
        toastIs(a.getString(R.string.vehicle_plate_error));
        type(a, R.id.vehicle_plate, "1234-AEI");
        click(a, R.id.btnSuggest);
        // A plate of valid shape that the backend cannot place gives a toast naming that plate.
        toastIs("No se reconoce la matrícula 1234-AEI");
        type(a, R.id.vehicle_plate, "1234-BCD");
        click(a, R.id.btnSuggest);
        JSONObject estimate = json("estimate_itv", "plate", "1234-BCD");
        // Builds the expected text from the backend's own estimate as 1/month/year, so the test
        // does not fix a month or a year.
        String expected = "1/" + estimate.getString("month") + "/" + estimate.getString("year");
        until(() -> expected.equals(text(a, R.id.vehicle_next_itv_date)));
    }

    @Test
    public void job22_fillTheEcallFormOrSkipIt() throws Exception {
        newUser();
        // addCar returns the vehicle id, which is passed to EcallActivity as idVehicle.
        int id = addCar("860000000000001", "Arvena", "Nube", "1234-BCD");
        // Skipping sends nothing and leads on the same way as saving.
        EcallActivity skip = open(EcallActivity.class, new Intent().putExtra("idVehicle", id));
        until(() -> skip.findViewById(R.id.omit_ecall).isShown());
        click(skip, R.id.omit_ecall);
        assertEquals(OnboardingIntroActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After skipping, insurance_company is still empty on the backend.
        assertEquals("", json("get_vehicle").getString("insurance_company"));

        final EcallActivity a = open(EcallActivity.class, new Intent().putExtra("idVehicle", id));
        // The form is filled from the server's copy of the car once it answers; type after that.
        final Field loaded = EcallActivity.class.getDeclaredField("vehicleCapsule");
        loaded.setAccessible(true);
        // Polls the private field by reflection until it is set.
        until(() -> loaded.get(a) != null);
        type(a, R.id.ecall_dni, "1234567ZZ");
        type(a, R.id.ecall_phone, "600111222");
        type(a, R.id.ecall_policy, "Seguros Meseta");
        ((Spinner) a.findViewById(R.id.ecall_policy_type)).setSelection(3);
        ((Spinner) a.findViewById(R.id.ecall_seniority)).setSelection(2);
        until(() -> a.findViewById(R.id.next_ecall).isShown());
        click(a, R.id.next_ecall);
        // A DNI that fails the format check blocks the save with a toast.
        toastIs(a.getString(R.string.err_dni_format));
        type(a, R.id.ecall_dni, "12345678Z");
        until(() -> true);
        click(a, R.id.next_ecall);
        // Once the DNI is fixed, saving leads to OnboardingIntroActivity, the same screen the skip
        // path starts.
        Intent next = nextStarted();
        assertEquals(OnboardingIntroActivity.class.getName(), next.getComponent().getClassName());
        toastIs(a.getString(R.string.ecall_changed));
        JSONObject v = json("get_vehicle");
        assertEquals("Seguros Meseta", v.getString("insurance_company"));
        assertEquals("3", v.getString("insurance_type"));
        // Seniority is stored as a year, the current year minus 2 for position 2.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2), v.getString("seniority"));
    }
}
