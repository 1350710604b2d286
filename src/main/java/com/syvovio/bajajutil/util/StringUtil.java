package com.syvovio.bajajutil.util;

import java.util.Calendar;
import java.util.Currency;
import java.util.Date;

/**
 * Small text and date helpers: currency symbols for amounts and day comparisons that ignore the
 * time of day.
 */
public class StringUtil {

    /**
     * Symbol of an ISO 4217 currency code in the default locale, e.g. "INR" gives "₹". A code that
     * is not a known currency is returned as it is.
     */
    public static String getCurrentCode(String currencyCode) {
        try {
            return Currency.getInstance(currencyCode).getSymbol();
        } catch (IllegalArgumentException e) {
            return currencyCode;
        }
    }

    /**
     * True when date falls on today's calendar day, whatever its time.
     */
    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance().getTime());
    }

    /**
     * True when date1 falls on a later calendar day than date2; times of day are ignored, so two
     * moments of the same day give false.
     */
    public static boolean isAfterDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        if (calendar1.get(Calendar.ERA) != calendar2.get(Calendar.ERA)) {
            return calendar1.get(Calendar.ERA) > calendar2.get(Calendar.ERA);
        }
        if (calendar1.get(Calendar.YEAR) != calendar2.get(Calendar.YEAR)) {
            return calendar1.get(Calendar.YEAR) > calendar2.get(Calendar.YEAR);
        }
        return calendar1.get(Calendar.DAY_OF_YEAR) > calendar2.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        return calendar1.get(Calendar.ERA) == calendar2.get(Calendar.ERA)
                && calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }
}
