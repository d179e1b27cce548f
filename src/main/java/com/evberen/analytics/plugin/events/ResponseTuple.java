/*
 * Declares an empty final class with no fields or methods.
 */
package com.evberen.analytics.plugin.events;

public final class ResponseTuple {

}
