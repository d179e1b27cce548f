/*
 * Gson model for one remote channel entry; only its numeric id has a getter, while name, network
 * and target path are filled but not read here.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoteChannel {
    /**
     * Primitive int, so a missing remoteChannelId key leaves it 0, not null.
     */
    @SerializedName("remoteChannelId")
    @Expose
    private int remoteChannelId;
    @SerializedName("channelName")
    @Expose
    private String channelName;
    @SerializedName("networkId")
    @Expose
    private String networkId;
    @SerializedName("networkCode")
    @Expose
    private String networkCode;
    @SerializedName("targetPath")
    @Expose
    private String targetPath;


    public int getRemoteChannelId() {
        return remoteChannelId;
    }

}
