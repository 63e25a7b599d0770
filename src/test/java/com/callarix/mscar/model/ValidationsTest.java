package com.callarix.mscar.model;

import com.callarix.mscar.R;
import com.callarix.mscar.validations.ChangePasswordValidation;
import com.callarix.mscar.validations.DongleValidation;
import com.callarix.mscar.validations.EcallValidation;
import com.callarix.mscar.validations.LoginValidation;
import com.callarix.mscar.validations.RegistrationValidation;
import com.callarix.mscar.validations.VehicleValidation;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Each validation answers 0 or the message of its first failing rule, in the order it checks. */
public class ValidationsTest {

    @Test
    public void passwords() {
        assertEquals(R.string.err_empty_fields, LoginValidation.validate("", "12345678"));
        assertEquals(R.string.err_password_too_short, LoginValidation.validate("a@b.es", "1234567"));
        assertEquals(R.string.err_password_too_long, LoginValidation.validate("a@b.es", "1234567890123456"));
        assertEquals(0, LoginValidation.validate("a@b.es", "123456789012345"));

        // A mismatch is told before the length.
        assertEquals(R.string.err_repeat_password, ChangePasswordValidation.validate("1234", "12345"));
        assertEquals(R.string.err_password_too_short, ChangePasswordValidation.validate("1234", "1234"));
        assertEquals(0, ChangePasswordValidation.validate("12345678", "12345678"));

        // Registration: sex "-1" counts as empty; the repeat must match in case too.
        assertEquals(R.string.err_empty_fields, RegistrationValidation.validate("Ana", "Gil", "a@b.es", "12345678", "12345678", "01/01/1990", "-1"));
        assertEquals(R.string.err_repeat_password, RegistrationValidation.validate("Ana", "Gil", "a@b.es", "12345678", "12345679", "01/01/1990", "0"));
        assertEquals(R.string.err_repeat_password, RegistrationValidation.validate("Ana", "Gil", "a@b.es", "abcdefgh", "ABCDEFGH", "01/01/1990", "0"));
    }

    @Test
    public void dongleAndDni() {
        assertEquals(R.string.err_empty_dongle, DongleValidation.validate(""));
        assertEquals(R.string.err_dongle_too_short, DongleValidation.validate("1234567"));
        assertEquals(0, DongleValidation.validate("12345678"));

        assertEquals(0, EcallValidation.validateDni(""));
        assertEquals(R.string.err_dni_too_short, EcallValidation.validateDni("1234567Z"));
        assertEquals(R.string.err_dni_too_long, EcallValidation.validateDni("123456789Z"));
        assertEquals(R.string.err_dni_format, EcallValidation.validateDni("1234567ZZ"));
        assertEquals(0, EcallValidation.validateDni("12345678Z"));
    }

    @Test
    public void plates() {
        assertEquals(0, VehicleValidation.validatePlate(""));
        assertEquals(0, VehicleValidation.validatePlate("1234-BCD"));
        assertEquals(0, VehicleValidation.validatePlate("AB-1234-CD"));
        assertEquals(R.string.err_plate_format, VehicleValidation.validatePlate("1234BCD"));
        assertEquals(R.string.err_plate_format, VehicleValidation.validatePlate("12A4-BCD"));
        assertEquals(R.string.err_plate_format, VehicleValidation.validatePlate("A1-1234-CD"));
        assertEquals(R.string.err_plate_format, VehicleValidation.validatePlate("1234-ABC-"));
    }
}
