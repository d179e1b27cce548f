/*
 * Declares an empty public class with no fields or methods.
 */
package com.evberen.ott.database;

public class MigrationHelper {

}
