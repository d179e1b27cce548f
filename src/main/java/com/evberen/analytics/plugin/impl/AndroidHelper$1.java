package com.evberen.analytics.plugin.impl;

/**
 * Implements AndroidInfo, which declares no methods, so nothing here needs overriding.
 */
class AndroidHelper$1
  implements AndroidInfo
{
  public AndroidHelper$1()
  {
  }
}
