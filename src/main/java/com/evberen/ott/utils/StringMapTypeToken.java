/*
 * Captures HashMap<String, String> as a full generic type for Gson deserialization.
 */
package com.evberen.ott.utils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
}
