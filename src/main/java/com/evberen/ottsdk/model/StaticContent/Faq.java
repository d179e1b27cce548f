package com.evberen.ottsdk.model.StaticContent;

/**
 * The frequently asked questions of the static content. Nothing reads their contents.
 */
public class Faq {

    public Faq() {
    }
}
