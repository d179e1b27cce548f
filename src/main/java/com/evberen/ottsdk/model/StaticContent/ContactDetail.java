package com.evberen.ottsdk.model.StaticContent;

/**
 * One way to contact support, as the static content lists it. Nothing reads its contents.
 */
public class ContactDetail {

    public ContactDetail() {
    }
}
