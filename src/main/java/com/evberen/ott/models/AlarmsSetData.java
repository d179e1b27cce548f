/*
 * Holds a serializable reminder list that starts empty rather than null.
 */
package com.evberen.ott.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlarmsSetData implements Serializable {
    public List<AlarmData> results = new ArrayList<>();

}
