/*
 * Declares no fields or methods; the class is empty.
 */
package com.evberen.ott.utils;

public class FilePath {
}
