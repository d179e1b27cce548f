package com.evberen.ott.database;

/**
 * Abstract with no members, so subclasses inherit no abstract methods.
 */
public abstract class OfflineDataBase {

}
