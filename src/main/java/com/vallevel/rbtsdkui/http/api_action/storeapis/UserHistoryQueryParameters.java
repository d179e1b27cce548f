package com.vallevel.rbtsdkui.http.api_action.storeapis;

/**
 * A page of the user's tune history, copied from a Builder.
 */
public class UserHistoryQueryParameters {
    public final int offset;
    public final int pageSize;

    public UserHistoryQueryParameters(Builder builder) {
        this.offset = builder.offset;
        this.pageSize = builder.maxItems;
    }

    public static class Builder {
        public int offset;
        public int maxItems;
    }
}
