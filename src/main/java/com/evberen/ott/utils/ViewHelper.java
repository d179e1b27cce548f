/*
 * Declares a public class with no fields or methods.
 */
package com.evberen.ott.utils;

public class ViewHelper {
}
