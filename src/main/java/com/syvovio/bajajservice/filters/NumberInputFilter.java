package com.syvovio.bajajservice.filters;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps a numeric field to at most digitsBeforeDecimal whole digits and digitsAfterDecimal
 * decimals. With (10, 2), "1234.56" and "12." are accepted, "1234.567" and "1.2.3" are not.
 */
public class NumberInputFilter implements InputFilter {

    private final Pattern pattern;

    public NumberInputFilter(int digitsBeforeDecimal, int digitsAfterDecimal) {
        pattern = Pattern.compile("[0-9]{0," + digitsBeforeDecimal + "}(\\.[0-9]{0," + digitsAfterDecimal + "})?");
    }

    /**
     * Checks the text as it would read after the edit. Returning "" drops the typed characters;
     * returning null keeps them.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length()).toString();
        Matcher matcher = pattern.matcher(result);
        if (!matcher.matches()) {
            return "";
        }
        return null;
    }
}
