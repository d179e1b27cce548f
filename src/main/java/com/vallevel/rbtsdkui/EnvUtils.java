/*
 * Maps an Environment to its array resource, returning the production array for null or for any
 * value without its own case.
 */
package com.vallevel.rbtsdkui;

public class EnvUtils {

    public static int getEnvironmentArrayRes(Environment env) {
        if (env == null) {
            return R.array.production;
        }

        switch (env) {
            case PRODUCTION:
                return R.array.production;
            case STAGING:
                return R.array.staging;
            case QA:
                return R.array.qa;
            default:
                return R.array.production;
        }
    }

}
