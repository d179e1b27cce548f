/*
 * Gson model holding only a list of customer type strings, read from the customer_types key and
 * returned as is.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DortarixConfig {

    @SerializedName("customer_types")
    @Expose
    private List<String> customerTypes;

    public List<String> getCustomerTypes() {
        return customerTypes;
    }
}
