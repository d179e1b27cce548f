package com.evberen.ott.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.evberen.ott.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /**
     * True only when Play Services reports SUCCESS and the Cast context can be obtained. Any
     * exception from CastContext counts as unavailable.
     */
    public static boolean checkPlayServices(Activity context) {
        boolean isGmsInstalled = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        try{
            CastContext.getSharedInstance(context);
        }catch (Exception e){
            return false;
        }
        return isGmsInstalled;
    }

    /**
     * appUri is used as the package name. NameNotFoundException means the package is not
     * installed.
     */
    public static boolean isVimtvAppInstalledOrNot(Context context, String appUri){
        PackageManager packageManager = context.getPackageManager();
        boolean isAppInstalled;
        try {
            packageManager.getPackageInfo(appUri, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }
        return isAppInstalled;
    }
    /**
     * Reads a resource bool, so the result follows the current configuration's qualifiers. A null
     * context gives false.
     */
    public static  boolean isTablet(@NonNull Context context){
        return context != null && context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * The form in which the reminder code keeps a programme's times: getDateString writes it and
     * getDate reads it back.
     */
    private static final String REMINDER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * A programme time as the server sends it (epoch milliseconds, or already in the reminder
     * form) in the reminder form; anything else comes back unchanged.
     */
    public static String getDateString(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(REMINDER_DATE_FORMAT, Locale.ENGLISH).format(new Date(Long.parseLong(time.trim())));
        } catch (NumberFormatException notEpoch) {
            return time;
        }
    }

    /**
     * A time in the reminder form as a date, or null when it is not in that form.
     */
    public static Date getDate(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(REMINDER_DATE_FORMAT, Locale.ENGLISH).parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** 24-hour clock time, e.g. "18:30". */
    public static String getTimeHHMM(Date date) {
        return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date);
    }

    /** 12-hour clock time with am/pm, e.g. "06:30 PM". */
    public static String getTimeHH_AM(Date date) {
        return date == null ? "" : new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date);
    }

    /** The day of a date, e.g. "Thu, 17 Dec". */
    public static String getFormatedDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("EEE, dd MMM", Locale.ENGLISH).format(date);
    }

    public static Date subtractHalfAnHour(Date date) {
        return date == null ? null : new Date(date.getTime() - 30 * 60 * 1000L);
    }

    public static Calendar getCalenderFromDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /** An hour and minute of the day as a 12-hour clock time, e.g. 18 and 30 give "06:30 PM". */
    public static String setTime(int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        return getTimeHH_AM(calendar.getTime());
    }
}
