package com.evberen.ott.utils;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The type Date utils.
 *
 */
public class DateUtils {

    /**
     * Gets date.
     *
     * @param s    the source date string in milliseconds
     * @param date the format in which the date is to be displayed
     * @return the date
     */
    public static String getDate(String s, String date) {
        // Null, blank or the literal text "null" give an empty string.
        if (s == null || s.trim().length() < 1 || s.equalsIgnoreCase("null"))
            return "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM");
        try {
            // s must be epoch milliseconds. Non-numeric text falls through and returns "".
            long l = Long.parseLong(s);
            // date is an Android DateFormat pattern applied in the device's time zone.
            return DateFormat.format(date, l).toString();
        } catch (NumberFormatException ne) {
        }
        return "";
    }

    /**
     * Formats in the default time zone with HH, so hours run 00 to 23.
     */
    public static final String millisecondsTo24HourFormat(long duration) {
        Date aDate = new Date(duration);
        Calendar cal = Calendar.getInstance();
        cal.setTime(aDate);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(aDate);
    }
}
