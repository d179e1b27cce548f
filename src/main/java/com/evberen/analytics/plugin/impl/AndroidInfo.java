package com.evberen.analytics.plugin.impl;

/**
 * Common selector for the android specific functionality.
 */
public interface AndroidInfo {
}
