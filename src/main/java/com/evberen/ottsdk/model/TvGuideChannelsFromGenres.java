/*
 * Gson model for channels grouped by genre: a title under the JSON key tiltle and a list of
 * channel entries under data. Each channel entry links an integer id, a display block, a metadata
 * block and a Target. The display block holds a title, three subtitles, an image URL and markers.
 * The markers hold a live badge with text and background colours, and a special value. All nested
 * types are inner classes with private fields and no accessors.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class TvGuideChannelsFromGenres {

    /**
     * The field and its JSON key are both spelled tiltle. Gson matches the key exactly, so
     * changing either spelling alone stops the title from loading.
     */
    @SerializedName("tiltle")
    @Expose
    private String tiltle;
    @SerializedName("data")
    @Expose
    private List<TvGuideChannelData> tvGuideChannelDataList;

    @SuppressWarnings("unused")
    public class Livebadge {

        @SerializedName("textColor")
        @Expose
        private String textColor;
        @SerializedName("bgColor")
        @Expose
        private String bgColor;
        @SerializedName("value")
        @Expose
        private String value;

    }


    @SuppressWarnings("unused")
    public class Special {

        @SerializedName("value")
        @Expose
        private String value;

    }


    @SuppressWarnings("unused")
    public class TvGuideChannelMarkers {

        @SerializedName("livebadge")
        @Expose
        private Livebadge livebadge;
        @SerializedName("special")
        @Expose
        private Special special;

    }


    @SuppressWarnings("unused")
    public class TvGuideChannelMetadata {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("monochromeImage")
        @Expose
        private String monochromeImage;

    }

    public class TvGuideChannelDisplay {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("subtitle1")
        @Expose
        private String subtitle1;
        @SerializedName("subtitle2")
        @Expose
        private String subtitle2;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("subtitle3")
        @Expose
        private String subtitle3;
        /**
         * The JSON key markers fills this block of live-badge and special values.
         */
        @SerializedName("markers")
        @Expose
        private TvGuideChannelMarkers tvGuideChannelMarkers;

    }

    @SuppressWarnings("unused")
    public class TvGuideChannelData {

        /**
         * A boxed Integer, so a missing id stays null rather than 0.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("display")
        @Expose
        private TvGuideChannelDisplay tvGuideChannelDisplay;
        @SerializedName("metadata")
        @Expose
        private TvGuideChannelMetadata tvGuideChannelMetadata;
        /**
         * Parsed with the Gson mappings declared in Target, including its nested PageAttributes
         * and Attributes.
         */
        @SerializedName("target")
        @Expose
        private Target target;

    }
}
