package com.callarix.mscar.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups the digits typed in a number field by thousands with commas, "12345" becoming "12,345".
 * Before the text is read back as a number, trimCommaOfString takes the commas out again.
 */
public class NumberTextWatcherForThousand implements TextWatcher {

    EditText editText;

    public NumberTextWatcherForThousand(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The watcher detaches itself while it rewrites the field, so its own setText does not call it
     * again. Text that is not made of digits only is left as typed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String digits = trimCommaOfString(s.toString());
        if (digits.matches("[0-9]+")) {
            editText.removeTextChangedListener(this);
            editText.setText(getDecimalFormattedString(digits));
            editText.setSelection(editText.getText().length());
            editText.addTextChangedListener(this);
        }
    }

    /**
     * Inserts a comma before every group of three digits counted from the right.
     */
    private static String getDecimalFormattedString(String digits) {
        StringBuilder formatted = new StringBuilder();
        int count = 0;
        for (int i = digits.length() - 1; i >= 0; i--) {
            if (count == 3) {
                formatted.insert(0, ',');
                count = 0;
            }
            formatted.insert(0, digits.charAt(i));
            count++;
        }
        return formatted.toString();
    }

    /**
     * "12,345" gives "12345".
     */
    public static String trimCommaOfString(String string) {
        return string.replace(",", "");
    }
}
