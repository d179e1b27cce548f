/*
 * Describes when a play rule plays. The constructor fixes type, as the enum constant's name, and
 * the numeric schedule type. Setters add an id and a play duration, while the date and time ranges
 * can only be read. No code in the class assigns either range, so getDateRange and getTimeRange
 * return null on objects built here.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import java.io.Serializable;

/**
 * When a play rule plays: always, or for a duration (profile tunes).
 */
public class ScheduleDTO implements Serializable {
    private String type;
    private int scheduleType;
    private String id;
    private String playDuration;
    private DateRange dateRange;
    private TimeRange timeRange;

    public String getType() {
        return type;
    }

    /**
     * setType takes any string, so type can stop matching the ScheduleType names the constructor
     * writes.
     */
    public void setType(String type) {
        this.type = type;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }

    public DateRange getDateRange() {
        return dateRange;
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }

    /**
     * type.name() throws NullPointerException if the enum argument is null, and scheduleType is
     * stored with no range check.
     */
    public ScheduleDTO(APIRequestParameters.ScheduleType type, int scheduleType) {
        this.type = type.name();
        this.scheduleType = scheduleType;
    }
    /**
     * The days a play rule plays on ("yy-MM-dd").
     */
    public static class DateRange implements Serializable {
        private String startDate;
        private String endDate;

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
    /**
     * The hours a play rule plays in ("HH:mm:ss").
     */
    public static class TimeRange implements Serializable {
        private String fromTime;
        private String toTime;

        public String getFromTime() {
            return fromTime;
        }

        public String getToTime() {
            return toTime;
        }
    }
}
