/*
 * Declares no methods, so any class can implement it without adding code.
 */
package com.evberen.ott.interfaces;

public interface ToolTipListener {
}
