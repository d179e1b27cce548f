package com.obtevik.playerui.utils;

/**
 * Parses ids that may arrive with a trailing ".0".
 */
public class LongParser {

	/**
	 * Turns "12.0" into 12. replace() drops every ".0" in the string, not only the trailing one.
	 */
	public static Long parse(String id) {

		if (id.endsWith(".0")) {
			id = id.replace(".0", "");
		}
		return Long.parseLong(id);
	}
}
