/*
 * Three environment constants, QA, STAGING and PRODUCTION, with no behavior.
 */
package com.vallevel.rbtsdkui;

public enum Environment {
    QA, STAGING, PRODUCTION
}
