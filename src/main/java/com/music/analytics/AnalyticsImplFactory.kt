/*
 * Returns a new AnalyticsImpl on every call, so callers can use it as a function value.
 */
package com.music.analytics

/** @suppress */
internal object AnalyticsImplFactory : () -> AnalyticsImpl {
  override fun invoke(): AnalyticsImpl {
    return AnalyticsImpl()
  }
}
