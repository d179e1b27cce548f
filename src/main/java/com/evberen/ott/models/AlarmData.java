package com.evberen.ott.models;

/**
 * A reminder that was set: the programme's start time (as the reminder code writes it), its
 * title and its id.
 */
public class AlarmData {
    public String startDate;
    public String title;
    public String _id;
}
