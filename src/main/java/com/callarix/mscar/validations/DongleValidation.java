/*
 * Validates a dongle code, returning 0 if accepted or the resource id of the error to show.
 */
package com.callarix.mscar.validations;

import com.callarix.mscar.R;

public class DongleValidation {
    private final static int DONGLE_SIZE = 8;

    public static int validate(String dongle) {
        if (dongle.isEmpty()) {
            return R.string.err_empty_dongle;
        }

        // Only a minimum is enforced, so codes longer than 8 characters pass.
        if (dongle.length() < DONGLE_SIZE) {
            return R.string.err_dongle_too_short;
        }

        return 0;
    }
}
