/*
 * Holds an EPG response mapped by Gson: a title, a list of tabs and a list of channel entries,
 * each entry nesting display text and images, metadata and a target. Callers reach the tabs and
 * channel entries through the two outer getters, then read the display image and title, the
 * metadata monochrome image and the entry id from the nested objects.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EPGUserChannels {

    /**
     * The JSON key is "tiltle" exactly as written, so only a payload using that key fills title,
     * and no getter here returns it.
     */
    @SerializedName("tiltle")
    @Expose
    private String title;


    @SerializedName("tabs")
    @Expose
    private List<EPGTab> tabs = null;

    @SerializedName("data")
    @Expose
    private List<ChannelData> data = null;


    public List<ChannelData> getData() {
        return data;
    }

    public List<EPGTab> getTabs() {
        return tabs;
    }

    /**
     * Display strings for one channel entry; only the image URL and title have getters, while the
     * three subtitles are mapped but not returned here.
     */
    public class ChannelDisplay {

        @SerializedName("subtitle1")
        @Expose
        private String subtitle1;
        @SerializedName("subtitle2")
        @Expose
        private String subtitle2;
        @SerializedName("subtitle3")
        @Expose
        private String subtitle3;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("title")
        @Expose
        private String title;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }
    }

    public class Metadata {

        @SerializedName("isChannelBanner")
        @Expose
        private String isChannelBanner;
        @SerializedName("monochromeImage")
        @Expose
        private String monochromeImage;
        @SerializedName("id")
        @Expose
        private String id;

        public String getMonochromeImage() {
            return monochromeImage;
        }

    }

    /**
     * One channel entry in the data list; id is a boxed Integer, so getId returns null when the
     * JSON omits it.
     */
    public class ChannelData {


        @SerializedName("display")
        @Expose
        private ChannelDisplay display;
        @SerializedName("metadata")
        @Expose
        private Metadata metadata;
        @SerializedName("target")
        @Expose
        private Target target;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("template")
        @Expose
        private String template;

        public ChannelDisplay getDisplay() {
            return display;
        }

        public Integer getId() {
            return id;
        }

        public Metadata getMetadata() {
            return metadata;
        }
    }
}
