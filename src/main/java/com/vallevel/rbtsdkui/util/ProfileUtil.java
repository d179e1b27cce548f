/*
 * Helpers for profile tunes: grouping tunes by primary artist and looking them up again,
 * converting time units to milliseconds, turning a millisecond span into a short label, and
 * measuring the span of a schedule's date and time range. All members are static, and the instance
 * from getInstance holds no state.
 */
package com.vallevel.rbtsdkui.util;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ScheduleDTO;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ProfileUtil {

    public static ProfileUtil instance;

    /**
     * Creates the instance lazily on the first call.
     */
    public static ProfileUtil getInstance() {
        if (instance == null) {
            instance = new ProfileUtil();
        }
        return instance;
    }

    /**
     * Builds a map from each tune's primary artist name to that artist's tunes, kept in list
     * order. A null name is kept as its own key, since HashMap allows it.
     */
    public static HashMap groupByArtist(List<RingBackToneDTO> profileTracks) {
        HashMap<String, List<RingBackToneDTO>> artToneMap = new HashMap<>();
        for (int i = 0; i < profileTracks.size(); i++) {
            String artName = profileTracks.get(i).getPrimaryArtistName();
            RingBackToneDTO tune = profileTracks.get(i);
            if (!artToneMap.containsKey(artName)) {
                artToneMap.put(artName, new ArrayList<>());
            }
            artToneMap.get(artName).add(tune);
        }
        return artToneMap;
    }

    public static ArrayList getArtistNames(HashMap<String, List<RingBackToneDTO>> artistTuneMap) {
        return new ArrayList<>(artistTuneMap.keySet());
    }

    /**
     * Returns the artist's list, or null when the name is empty, null or not a key. For non-empty
     * names, scanning the keys gives the same answer as a direct get.
     */
    public static List findTracksByArtist(HashMap<String, List<RingBackToneDTO>> artistTuneMap, String artistName) {
        List tunes = null;
        Set<String> keys = artistTuneMap.keySet();
        for (String str : keys) {
            if (!TextUtils.isEmpty(str) && str.equals(artistName)) {
                tunes = artistTuneMap.get(artistName);
            }
        }
        return tunes;
    }

    /**
     * Example: 1 day, 2 hours and 30 minutes gives 86400000 + 7200000 + 1800000 = 95400000 ms.
     */
    public static long daysHoursMinutesToMillis(long days, long hours, long minutes) {
        long ms = 0;
        ms += TimeUnit.DAYS.toMillis(days);
        ms += TimeUnit.HOURS.toMillis(hours);
        ms += TimeUnit.MINUTES.toMillis(minutes);
        return ms;
    }

    public static String formatDuration(FragmentActivity activity, long milliSeconds) {
        // Splits the span into whole days plus the hour, minute and second remainders; 90061000 ms
        // gives 1 day, 1 hour, 1 minute and 1 second.
        long seconds = (milliSeconds / 1000) % 60;
        long minutes = (milliSeconds / (60 * 1000)) % 60;
        long hours = (milliSeconds / (60 * 60 * 1000)) % 24;
        long days = (milliSeconds / (24 * 60 * 60 * 1000));
        String duration = null;
        if (activity != null) {
            String labelMinutes = activity.getResources().getString(R.string.profile_tunes_edit_text_hint_minutes);
            String labelMinute = activity.getResources().getString(R.string.profile_tunes_edit_text_hint_minute);
            String labelHours = activity.getResources().getString(R.string.profile_tunes_edit_text_hint_hours);
            String labelHour = activity.getResources().getString(R.string.profile_tunes_edit_text_hint_hour);
            String labelDays = activity.getResources().getString(R.string.profile_tunes_edit_text_hint_days);
            String labelDay = activity.getResources().getString(R.string.profile_tunes_edit_text_hint_day);

            // When two or more units are non-zero, letter suffixes are used, so 90061000 ms gives
            // "1D 1H 1M". A single unit uses the singular or plural label from resources; for
            // example, 7200000 ms gives 2 with the hours label. Spans under a minute give an empty
            // string, and a null activity gives null.
            if (days > 0 && hours > 0 && minutes > 0) {
                duration = days + "D " + hours + "H " + minutes + "M";
            } else if (days > 0 && hours > 0) {
                duration = days + "D " + hours + "H";
            } else if (days > 0 && minutes > 0) {
                duration = days + "D " + minutes + "M";
            } else if (hours > 0 && minutes > 0) {
                duration = hours + "H " + minutes + "M";
            } else if (hours > 0) {
                if (hours == 1) {
                    duration = hours + " " + labelHour;
                } else {
                    duration = hours + " " + labelHours;
                }
            } else if (minutes > 0) {
                if (minutes == 1) {
                    duration = minutes + " " + labelMinute;
                } else {
                    duration = minutes + " " + labelMinutes;
                }
            } else if (days > 0) {
                if (days == 1) {
                    duration = days + " " + labelDay;
                } else {
                    duration = days + " " + labelDays;
                }
            } else {
                duration = "";
            }
        }
        return duration;
    }

    /**
     * Returns end minus start in milliseconds, or -1 when the schedule is null, any of the four
     * strings is empty, or either value fails to parse.
     */
    public static long getScheduleDurationMillis(ScheduleDTO schedule) {
        if (schedule == null) {
            return -1;
        }
        String fromDate = schedule.getDateRange().getStartDate();
        String toDate = schedule.getDateRange().getEndDate();
        String fromTime = schedule.getTimeRange().getFromTime();
        String toTime = schedule.getTimeRange().getToTime();
        if (TextUtils.isEmpty(fromDate) || TextUtils.isEmpty(fromTime) || TextUtils.isEmpty(toDate) || TextUtils.isEmpty(toTime)) {
            return -1;
        }
        String strFromDateTime = fromDate + " " + fromTime;
        String strToDateTime = toDate + " " + toTime;

        // Date and time are joined with a space to match this pattern; for example, 10:00:00 to
        // 12:30:00 on the same date gives 9000000 ms.
        DateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.getDefault());
        Date fromDateTime = null;
        Date toDateTime = null;
        try {
            fromDateTime = df.parse(strFromDateTime);
            toDateTime = df.parse(strToDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        return (toDateTime.getTime() - fromDateTime.getTime());
    }
}
