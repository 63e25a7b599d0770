/*
 * Checks a new password against its repeat and a length range, returning 0 when valid or the
 * string resource id of the first failed check.
 */
package com.callarix.mscar.validations;

import com.callarix.mscar.R;

public class ChangePasswordValidation {
    private static final int PASSWORD_SIZE_MIN = 8;
    private static final int PASSWORD_SIZE_MAX = 15;

    /**
     * A mismatch is reported before length, so "abc" typed differently twice yields the repeat
     * error; new_password must be non-null.
     */
    public static int validate(String new_password, String new_password_check) {
        if (!new_password.equals(new_password_check)) {
            return R.string.err_repeat_password;
        }

        if (new_password.length() < PASSWORD_SIZE_MIN) {
            return R.string.err_password_too_short;
        }

        if (new_password.length() > PASSWORD_SIZE_MAX) {
            return R.string.err_password_too_long;
        }

        return 0;
    }
}
