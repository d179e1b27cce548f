/*
 * Declares a class that cannot be instantiated: a private constructor and no other members.
 */
package com.evberen.analytics.plugin.impl;

final class LogLevels {

	/***************************************************************************
	 * Constructing instances
	 **************************************************************************/

	/**
	 * Protected against instances.
	 */
	private LogLevels() {
		super();
	}
}
