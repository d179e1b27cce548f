/*
 * Declares an empty public class with no fields, methods or supertype.
 */
package com.evberen.ott.cloudmessaging;

public class FirebaseInstanceIDService {
}
