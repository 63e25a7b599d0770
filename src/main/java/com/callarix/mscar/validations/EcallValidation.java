/*
 * Validates an optional identity number: empty input passes, otherwise it must be exactly nine
 * characters, eight ASCII digits then one letter, returning 0 or an error string resource id.
 */
package com.callarix.mscar.validations;

import com.callarix.mscar.R;

public class EcallValidation {

    public static int validateDni(String dni) {
        if (dni.isEmpty()) {
            return 0;
        }

        // Length is settled first so that substring(8) below yields exactly one character and
        // substring(0, 8) cannot go out of range.
        if (dni.length() != 9) {
            if (dni.length() < 9) {
                return R.string.err_dni_too_short;
            } else {
                return R.string.err_dni_too_long;
            }
        }

        // Eight digits followed by a letter
        if (! isAlpha(dni.substring(8)) || ! isNumeric(dni.substring(0, 8))) {
            return R.string.err_dni_format;
        }

        return 0;
    }

    private static boolean isNumeric(String str) {
        return str.matches("[0-9]+");
    }


    /**
     * Character.isLetter accepts any Unicode letter in either case.
     */
    private static boolean isAlpha(String str) {
        char[] chars = str.toCharArray();

        for (char c : chars) {
            if (!Character.isLetter(c)) {
                return false;
            }
        }

        return true;
    }
}
