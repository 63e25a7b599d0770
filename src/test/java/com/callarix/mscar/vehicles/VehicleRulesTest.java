/*
 * Checks the rules under the vehicle screens one at a time: the chained submodel predicates, the
 * plate and kilometre formatting in VehicleActivity, the date forms of VehiclesActivity and
 * EcallActivity, and what WaitingCarActivity does with no stored dongle. submodel builds
 * SubmodelCapsule values by setting name, displacement, fuel, engine and doors. The screen tests
 * open VehicleActivity with firstDongle for a fresh user and act on its views directly.
 */
package com.callarix.mscar.vehicles;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.callarix.mscar.R;
import com.callarix.mscar.activities.EcallActivity;
import com.callarix.mscar.activities.IntroActivity;
import com.callarix.mscar.activities.VehicleActivity;
import com.callarix.mscar.activities.VehiclesActivity;
import com.callarix.mscar.activities.WaitingCarActivity;
import com.callarix.mscar.capsules.SubmodelCapsule;
import com.callarix.mscar.utils.NumberTextWatcherForThousand;
import com.callarix.mscar.utils.PredicateCilindrada;
import com.callarix.mscar.utils.PredicateFuel;
import com.callarix.mscar.utils.PredicatePlazas;
import com.callarix.mscar.utils.PredicatePotencia;
import com.callarix.mscar.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.callarix.mscar.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the vehicle jobs rest on: submodel filters, plate and number formats, dates, a missing dongle. */
@RunWith(RobolectricTestRunner.class)
public class VehicleRulesTest {

    private static SubmodelCapsule submodel(String name, String displacement, String fuel, String engine, String doors) {
        SubmodelCapsule s = new SubmodelCapsule();
        s.setName(name);
        s.setDisplacement(displacement);
        s.setFuel(fuel);
        s.setEngine(engine);
        s.setDoors(doors);
        return s;
    }

    @Test
    public void submodelFiltersChainAndAnEmptyChoiceKeepsAll() {
        List<SubmodelCapsule> all = Arrays.asList(submodel("a", "999", "Gasolina", "95", "5"),
                submodel("b", "1598", "Diésel", "115", "5"), submodel("c", "999", "Gasolina", "95", "3"));
        // An empty displacement keeps all three entries.
        assertEquals(3, new PredicateCilindrada("", all).apply().size());
        // 999 keeps a and c and drops b.
        List<SubmodelCapsule> small = new PredicateCilindrada("999", all).apply();
        assertEquals(2, small.size());
        List<SubmodelCapsule> petrol = new PredicateFuel("Gasolina", small).apply();
        assertEquals(2, new PredicatePotencia("95", petrol).apply().size());
        // Each predicate filters the list the previous one returned, so the filters narrow in
        // sequence; three doors leaves only c.
        List<SubmodelCapsule> three = new PredicatePlazas("3", new PredicatePotencia("95", petrol).apply()).apply();
        assertEquals(1, three.size());
        assertEquals("c", three.get(0).getName());
        // Diesel over the 999 list finds nothing, because b was already dropped by displacement.
        assertEquals(0, new PredicateFuel("Diésel", small).apply().size());
    }

    @Test
    public void plateIsFormattedWhileTypedAndOnlyWholePlatesPass() throws Exception {
        newUser();
        VehicleActivity a = open(VehicleActivity.class, new Intent().putExtra("firstDongle", true));
        EditText plate = (EditText) a.findViewById(R.id.vehicle_plate);
        for (String typed : new String[]{"1234BCD", "ab1234cd"}) {
            plate.setText("");
            for (char c : typed.toCharArray()) {
                // Inserts one character at a time at the cursor, so the formatting watcher runs
                // after every keystroke, as when a user types.
                plate.getText().insert(plate.getSelectionStart(), String.valueOf(c));
            }
            assertTrue(plate.getText().toString(), a.validatePlate());
        }
        // Letters are upper-cased and dashes inserted, so ab1234cd becomes AB-1234-CD.
        assertEquals("AB-1234-CD", plate.getText().toString());
        plate.setText("");
        plate.getText().append("1234");
        // Four digits typed get a dash appended after them.
        assertEquals("1234-", plate.getText().toString());
        plate.setText("12-34");
        // A wrong shape turns the text red and fails validation.
        assertEquals(a.getResources().getColor(R.color.red_btn), plate.getCurrentTextColor());
        assertFalse(a.validatePlate());
        plate.setText("A-1234-B");
        // One letter before and one after the digits passes.
        assertTrue(a.validatePlate());
        plate.setText("1234-BC");
        // Two letters after the digits, with none before, fails, while three passes, as 1234-BCD
        // did.
        assertFalse(a.validatePlate());
    }

    @Test
    public void kilometresAreGroupedByThousandsAndReadBackWithoutCommas() throws Exception {
        newUser();
        VehicleActivity a = open(VehicleActivity.class, new Intent().putExtra("firstDongle", true));
        EditText km = (EditText) a.findViewById(R.id.vehicle_km);
        km.setText("1234567");
        // setText runs the thousands watcher, which puts a comma before every group of three
        // digits from the right: 1234567 becomes 1,234,567, and 999 stays as it is.
        assertEquals("1,234,567", km.getText().toString());
        km.setText("999");
        assertEquals("999", km.getText().toString());
        // trimCommaOfString reads the number back without commas.
        assertEquals("1234567", NumberTextWatcherForThousand.trimCommaOfString("1,234,567"));
    }

    @Test
    public void datesAreWrittenAndReadInTheFormsOfEachScreen() throws Exception {
        newUser();
        VehicleActivity a = open(VehicleActivity.class, new Intent().putExtra("firstDongle", true));
        click(a, R.id.vehicle_next_itv_date);
        // The picker is a DialogFragment tagged datePicker, so the test waits until it is added
        // before reading its dialog.
        until(() -> a.getFragmentManager().findFragmentByTag("datePicker") != null);
        DatePickerDialog picker = (DatePickerDialog) ((android.app.DialogFragment) a.getFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        picker.updateDate(2027, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // March is given as Calendar.MARCH, 2 counting from zero, and the field shows
        // day/month/year without leading zeros as 5/3/2027.
        until(() -> "5/3/2027".equals(text(a, R.id.vehicle_next_itv_date)));

        // parseDate keeps only the date part of an ISO timestamp and writes it as dd/MM/yyyy, and
        // an empty string gives an empty string.
        assertEquals("01/03/2030", VehiclesActivity.parseDate("2030-03-01T10:00:00.000+0100"));
        assertEquals("", VehiclesActivity.parseDate(""));

        // Insurance seniority: whole years up to today.
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -3);
        // Three years back to the day counts as 3.
        assertEquals(3, EcallActivity.getDiffYears(c.getTime()));
        c.add(Calendar.DAY_OF_MONTH, 1);
        // One day later, the third anniversary has not been reached, so it counts as 2.
        assertEquals(2, EcallActivity.getDiffYears(c.getTime()));
        // Today with the time dropped, by a round trip through dd/MM/yyyy, counts as 0.
        assertEquals(0, EcallActivity.getDiffYears(f.parse(f.format(Calendar.getInstance().getTime()))));
    }

    @Test
    public void waitingWithoutAStoredDongleLogsOut() throws Exception {
        newUser();
        // No car was added, so no dongle is stored.
        WaitingCarActivity w = open(WaitingCarActivity.class, new Intent().putExtra("firstDongle", true));
        click(w, R.id.waiting_car_retry);
        Intent next = nextStarted();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        // Retrying without a dongle starts IntroActivity and leaves the stored token empty.
        assertEquals("", SharedPreferencesUtil.getToken(w));
    }
}
