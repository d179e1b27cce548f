package com.evberen.ottsdk.enums;

/**
 * The kind of status-manager request whose answer DataHelper.getStatusManagerResponseData reads.
 * No request kind is defined yet.
 */
public enum ResponseType {
}
