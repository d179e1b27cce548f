/*
 * Wraps the android store identifiers found under the store_id key, and its isValid is the check
 * DynamicDiscoveryDTO.isValid relies on for this section.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreIdDTO {

    @Expose
    @SerializedName("android")
    private AndroidStoreIdDTO android;

    @Override
    public String toString() {
        // String concatenation calls the android object's own toString, so its multi-line dump is
        // nested here.
        return "StoreIdDTO@" +
                Integer.toHexString(System.identityHashCode(this)) +
                "[" +
                "\n" +
                "android" +
                '=' +
                (android == null ? "<null>" : android) +
                ',' +
                "\n" +
                (']');
    }

    public AndroidStoreIdDTO getAndroid() {
        return android;
    }

    /**
     * Only tests that the android object is present; none of its ids are checked, so all of them
     * may be null.
     */
    public boolean isValid() {
        return android != null;
    }

    public void setAndroid(AndroidStoreIdDTO android) {
        this.android = android;
    }
}
