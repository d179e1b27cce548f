/*
 * Single callback that passes one string of data to the implementer.
 */
package com.evberen.ott.interfaces;

public interface WebLinkCallback {
    void callWebLink(String data);
}
