/*
 * Empty interface that declares no methods for implementers to supply.
 */
package com.evberen.analytics.plugin.intf;

public interface AuthCallBack {
}
