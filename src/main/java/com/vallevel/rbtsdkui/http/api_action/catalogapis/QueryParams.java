/*
 * Holds three string parameters copied from a Builder at construction; afterwards they are fixed
 * in final fields.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

public class QueryParams {
    public final String firstParam;
    public final String secondParam;
    public final String thirdParam;

    public QueryParams(Builder builder) {
        firstParam = builder.firstParam;
        secondParam = builder.secondParam;
        thirdParam = builder.thirdParam;
    }

    public final String getFirstParam() {
        return firstParam;
    }

    /** The language the item's subscription plans are asked for in (the second parameter). */
    public final String getSubscriptionParam() {
        return secondParam;
    }

    /**
     * Has no setters or build method; callers assign its public fields and pass it to the
     * QueryParams constructor.
     */
    public static class Builder
    {
        public String firstParam;
        public String secondParam;
        public String thirdParam;
    }
}
