/*
 * Validates the sign-up form in a fixed order (missing fields, password match, then password
 * length), returning 0 or the resource id of the first failure.
 */
package com.callarix.mscar.validations;

import com.callarix.mscar.R;

public class RegistrationValidation {
    private static final int PASSWORD_SIZE_MIN = 8;
    private static final int PASSWORD_SIZE_MAX = 15;

    public static int validate(String name, String surname, String email, String password, String password_repeat, String birth_date, String sex) {
        // With the literal on the left, a null field does not throw here; sex counts as missing
        // when it equals "-1".
        if ("".equals(name) || "".equals(surname) || "".equals(email) || "".equals(password) || "".equals(password_repeat) || "".equals(birth_date) || "-1".equals(sex)) {
            return R.string.err_empty_fields;
        }

        // Length is checked only on password, since after this line the repeat is known to be
        // identical.
        if (! password.equals(password_repeat)) {
            return R.string.err_repeat_password;
        }

        if (password.length() < PASSWORD_SIZE_MIN) {
            return R.string.err_password_too_short;
        }

        if (password.length() > PASSWORD_SIZE_MAX) {
            return R.string.err_password_too_long;
        }

        return 0;
    }
}
