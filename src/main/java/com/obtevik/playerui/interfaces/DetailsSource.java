package com.obtevik.playerui.interfaces;

/**
 * The screen that events name as their source: what it is, and which one.
 */
public interface DetailsSource {

    String getSource();

    String getSourceDetail();
}
