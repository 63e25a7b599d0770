/*
 * Checks login input: both fields must be non-empty and the password 8 to 15 characters long
 * inclusive; returns 0 or the resource id of the first failing rule.
 */
package com.callarix.mscar.validations;

import com.callarix.mscar.R;

public class LoginValidation {

    private static final int PASSWORD_SIZE_MIN = 8;
    private static final int PASSWORD_SIZE_MAX = 15;

    public static int validate(String email, String password) {
        if (email.isEmpty() || password.isEmpty()) {
            return R.string.err_empty_fields;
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
