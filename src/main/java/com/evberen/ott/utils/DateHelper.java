package com.evberen.ott.utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

import java.util.TimeZone;

/**
 * The TV guide's clock. The server's time (epoch milliseconds or seconds, or an ISO date-time
 * with its offset) is set once; each tick of the guide's timer then adds its period as elapsed
 * time, so the clock goes on without asking the server again. Until the server's time is known
 * the device's clock stands in. When the server gives its time with an offset, the guide shows
 * times in that zone: getTimezoneOffsetValue is what to add to an epoch time to show it there
 * with the device's zone.
 */
public class DateHelper {

    private static DateHelper sInstance;

    private long serverTime = -1;
    private long elapsedTime;
    private DateTimeZone zone;

    private DateHelper() {
    }

    public static synchronized DateHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DateHelper();
        }
        return sInstance;
    }

    public void setCurrentLocalTime(String dateTime) {
        if (dateTime == null || dateTime.trim().isEmpty()) {
            return;
        }
        String value = dateTime.trim();
        try {
            long time = Long.parseLong(value);
            serverTime = time < 100000000000L ? time * 1000 : time;
            zone = null;
        } catch (NumberFormatException notANumber) {
            try {
                DateTime withOffset = ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(value);
                serverTime = withOffset.getMillis();
                zone = withOffset.getZone();
            } catch (IllegalArgumentException unreadable) {
                CustomLog.e("DateHelper", "unreadable server time: " + value);
                return;
            }
        }
        elapsedTime = 0;
    }

    /**
     * Adds the period of one tick of the guide's timer.
     */
    public void setElapseTime(long millis) {
        elapsedTime += millis;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public long getCurrentLocalTime() {
        return serverTime < 0 ? System.currentTimeMillis() : serverTime + elapsedTime;
    }

    private DateTimeZone zone() {
        return zone == null ? DateTimeZone.getDefault() : zone;
    }

    public long getTimezoneOffsetValue() {
        long now = getCurrentLocalTime();
        return zone().getOffset(now) - DateTimeZone.getDefault().getOffset(now);
    }

    public String getTimeZoneDisplayName() {
        return zone().toTimeZone().getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * The time left from now to the end of the day, in the guide's zone.
     */
    public long getDayTimeInMillis() {
        DateTime now = new DateTime(getCurrentLocalTime(), zone());
        return now.withTimeAtStartOfDay().plusDays(1).getMillis() - now.getMillis();
    }
}
