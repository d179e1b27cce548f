/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.ellavik.obtevik.error.core;

public class EventCore {
}
