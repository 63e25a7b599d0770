/*
 * Validates an optional licence plate by counting its hyphen-separated parts and dispatching to
 * the matching format check: two parts for digits-letters, three for letters-digits-letters. Empty
 * input passes, and every failure maps to the same format error resource id, while 0 means
 * accepted.
 */
package com.callarix.mscar.validations;

import com.callarix.mscar.R;

public class VehicleValidation {

    public static int validatePlate(String plate) {
        if (plate.isEmpty()) {
            return 0;
        }

        // String.split drops trailing empty parts, so "1234-ABC-" still counts as two parts and
        // reaches the short check.
        switch (plate.split("-").length) {
            case 2:
                return checkShortPlate(plate);
            case 3:
                return checkLongPlate(plate);
            default:
                return R.string.err_plate_format;
        }
    }

    // Format: 4 digits - 3 letters
    private static int checkShortPlate(String plate) {
        // 8 = 4 digits + hyphen + 3 letters, so "1234-ABC-" (9 characters) fails here despite its
        // split.
        if (plate.length() != 8) {
            return R.string.err_plate_format;
        }

        String numbers = plate.split("-")[0];
        if (numbers.length() != 4 || ! isNumeric(numbers)) {
            return R.string.err_plate_format;
        }

        String letters = plate.split("-")[1];
        if (letters.length() != 3 || ! isAlpha(letters)) {
            return R.string.err_plate_format;
        }

        return 0;
    }

    // Format: 2 letters - 4 digits - 2 letters
    private static int checkLongPlate(String plate) {
        // 10 = 2 + 1 + 4 + 1 + 2 characters, as in "AB-1234-CD".
        if (plate.length() != 10) {
            return R.string.err_plate_format;
        }

        String first_letters = plate.split("-")[0];
        if (first_letters.length() != 2 || ! isAlpha(first_letters)) {
            return R.string.err_plate_format;
        }

        String numbers = plate.split("-")[1];
        if (numbers.length() != 4 || ! isNumeric(numbers)) {
            return R.string.err_plate_format;
        }

        String last_letters = plate.split("-")[2];
        if (last_letters.length() != 2 || ! isAlpha(last_letters)) {
            return R.string.err_plate_format;
        }

        return 0;
    }

    /**
     * ASCII digits only; the + makes an empty part fail.
     */
    private static boolean isNumeric(String str) {
        return str.matches("[0-9]+");
    }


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
