package com.evberen.ott.models;

/**
 * Has no state, so any two instances are interchangeable.
 */
public class AlarmData {
}
