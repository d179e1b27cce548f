package com.jalrilin.analytics_unified.models;

import com.google.gson.annotations.SerializedName;

/** Gson model of the profile-detail answer that the referral page is built from. */
public class ProfileResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "ProfileResponse{status = '" + status + "',response = '" + response + "'}";
    }
}
