package com.vallevel.rbtsdkui.http.api_action.storeapis;

/**
 * A page of the user's purchased tones in one state, copied from a Builder.
 */
public class ListOfPurchasedRBTParams {
    private final String max;
    private final String offset;
    private final String status;

    public ListOfPurchasedRBTParams(Builder builder) {
        this.max = builder.maxItems;
        this.offset = builder.offset;
        this.status = builder.status;
    }

    public String getMax() {
        return max;
    }

    public String getOffset() {
        return offset;
    }

    public String getStatus() {
        return status;
    }

    public static class Builder {
        public String maxItems;
        public String offset;
        public String status;
    }
}
