/*
 * Top of the dynamic discovery response, made of a domain section with service endpoints and a
 * store_id section with store identifiers. isValid walks down this tree, so a single call checks
 * that the parsed response has a usable catalog endpoint, a store section and an android store id
 * object.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicDiscoveryDTO {

    @Expose
    @SerializedName("domain")
    private DynamicDomainDTO domain;

    @Expose
    @SerializedName("store_id")
    private StoreIdDTO storeId;

    @Override
    public String toString() {
        // Each child's own toString is inlined, so the output nests the domain and store id dumps
        // inside this one.
        return "DynamicDiscoveryDTO@" +
                Integer.toHexString(System.identityHashCode(this)) +
                "[" +
                "\n" +
                "domain" +
                '=' +
                (domain == null ? "<null>" : domain.toString()) +
                ',' +
                "\n" +
                "storeId" +
                '=' +
                (storeId == null ? "<null>" : storeId.toString()) +
                ',' +
                "\n" +
                (']');
    }

    public DynamicDomainDTO getDomain() {
        return domain;
    }

    public StoreIdDTO getStoreId() {
        return storeId;
    }

    /**
     * Each null check comes before the nested isValid call, so a missing section yields false
     * instead of a NullPointerException. For example, a response with a domain but no store_id
     * returns false at the third test.
     */
    public boolean isValid() {
        return domain != null
                && domain.isValid()
                && storeId != null
                && storeId.isValid();
    }

    public void setDomain(DynamicDomainDTO domain) {
        this.domain = domain;
    }

    public void setStoreId(StoreIdDTO storeId) {
        this.storeId = storeId;
    }
}
