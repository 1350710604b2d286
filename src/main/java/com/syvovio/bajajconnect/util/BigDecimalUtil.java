/*
 * Formats BigDecimal amounts for display and converts them to float.
 */
package com.syvovio.bajajconnect.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class BigDecimalUtil {
    public static String getValue(BigDecimal amount)
    {
        // Groups digits in threes and always shows two decimals, so 1234567.5 becomes 1,234,567.50
        // under a comma-grouping locale and 0.5 becomes .50.
        DecimalFormat decimalFormat = new DecimalFormat("###,###,###.00");
        return String.valueOf(decimalFormat.format(amount));
    }

    public static float getFloat(BigDecimal totalAmount) {
        return totalAmount.floatValue();
    }
}
