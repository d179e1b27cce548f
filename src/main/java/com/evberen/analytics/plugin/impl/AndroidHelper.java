/*
 * Holds a non-instantiable helper whose nested EmptyAndroidInfo implements AndroidInfo with no
 * members of its own.
 */
package com.evberen.analytics.plugin.impl;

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

    static class EmptyAndroidInfo
      implements AndroidInfo
    {
      public EmptyAndroidInfo()
      {
      }
    }
}
