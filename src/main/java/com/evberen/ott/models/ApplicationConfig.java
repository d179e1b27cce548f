/*
 * Mutable screen height, width and density type; the type starts as mdpi.
 */
package com.evberen.ott.models;

public class ApplicationConfig {
    public int screenHeight,screenWidth;
    public String type="mdpi";
}
