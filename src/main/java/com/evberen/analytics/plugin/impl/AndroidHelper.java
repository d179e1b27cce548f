package com.evberen.analytics.plugin.impl;

/**
 * Final with only a private constructor, so no instances can exist.
 */
final class AndroidHelper {

    /***************************************************************************
     * Constructing instances
     **************************************************************************/

    /**
     * private to force instance hiding.
     */
    private AndroidHelper() {
        super();
    }

}
