package com.adobe.marketing.mobile;

/** Stand-in: Adobe Experience Edge's answer callback (the library is not served). */
public interface EdgeCallback {
}
