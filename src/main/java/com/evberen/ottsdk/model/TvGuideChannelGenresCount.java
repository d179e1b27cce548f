/*
 * Gson model for a TV guide response holding a list of tabs and a list of channel counts per
 * genre. The nested types are inner classes with private fields and no accessors.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class TvGuideChannelGenresCount {

    @SerializedName("tabs")
    @Expose
    private List<EPGTab> epgTabsList;
    @SerializedName("channelGenresCount")
    @Expose
    private List<ChannelGenresCount> channelGenresCountlist;

    @SuppressWarnings("unused")
    public class EPGTab {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("subtitle")
        @Expose
        private String subtitle;
        /**
         * Boxed Long and Boolean fields stay null when their JSON key is absent. Primitive fields
         * would instead default to zero or false.
         */
        @SerializedName("endTime")
        @Expose
        private Long endTime;
        @SerializedName("startTime")
        @Expose
        private Long startTime;
        @SerializedName("isSelected")
        @Expose
        private Boolean isSelected;

    }

    @SuppressWarnings("unused")
    public class ChannelGenresCount {

        @SerializedName("genre")
        @Expose
        private String genre;
        /**
         * A boxed Integer, so a missing count stays null rather than 0.
         */
        @SerializedName("count")
        @Expose
        private Integer count;

    }
}
