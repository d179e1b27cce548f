package com.evberen.ott.models;

import java.io.Serializable;

/**
 * A reminder that was set: the programme's start time (as the reminder code writes it), its
 * title and its id.
 */
public class AlarmData implements Serializable {
    public String startDate;
    public String title;
    public String _id;
}
