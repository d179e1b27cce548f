/*
 * Lists the three subscriber kinds that UserDetails stores in subscriberType.
 */
package com.vallevel.rbtsdk.dto;

public enum SubcriberType {
    PREPAID,POSTPAID,COCP;
}
