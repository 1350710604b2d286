/*
 * Turns BigDecimal values into a float or into grouped two-decimal text.
 */
package com.syvovio.bajajutil.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class BigDecimalUtil {
    public static float getFloat(BigDecimal bd) {
        return bd.floatValue();
    }

    public static String getValue(BigDecimal bg){
        // 1234.567 gives 1,234.57 and 0.5 gives .50, because the pattern requires no integer
        // digit.
        DecimalFormat df = new DecimalFormat("###,###,###.00");
        return String.valueOf(df.format(bg));
    }
}
