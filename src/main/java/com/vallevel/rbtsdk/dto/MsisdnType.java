/*
 * Three constants, PRIMARY, SECONDARY and DEFAULT, with no fields or methods.
 */
package com.vallevel.rbtsdk.dto;

public enum MsisdnType {
    PRIMARY,
    SECONDARY,
    DEFAULT
}
