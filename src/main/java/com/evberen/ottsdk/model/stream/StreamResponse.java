/*
 * Maps the full response for a stream request. It holds a list of Stream entries plus
 * response-wide data: analytics info, a bitrate cap, page attributes describing the content,
 * player settings, polling session info, a status object and an ad URL response. Gson fills every
 * field from the JSON key in its annotation, and callers read the parts they need through getters.
 * Fields for absent keys stay null, so every getter may return null, including getStreams().
 */
package com.evberen.ottsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.StreamStatus;
import com.evberen.ottsdk.model.ads.AdUrlResponse;

import java.util.List;

/*
    Stream response is used to provide subtitles, playersettings ....
 */
public class StreamResponse {

    @SerializedName("analyticsInfo")
    @Expose
    private AnalyticsInfo analyticsInfo;
    /**
     * Boxed Long, so a missing cap comes back as null, not 0. Treat null as "not given".
     */
    @SerializedName("maxBitrateAllowed")
    @Expose
    private Long maxBitrateAllowed;
    @SerializedName("pageAttributes")
    @Expose
    private PageAttributes pageAttributes;
    /**
     * The explicit null initializer matches the default. Gson leaves it null when the key is
     * absent, and no getter exposes this list.
     */
    @SerializedName("playerSettings")
    @Expose
    private List<PlayerSetting> playerSettings = null;
    @SerializedName("sessionInfo")
    @Expose
    private SessionInfo sessionInfo;
    @SerializedName("streamStatus")
    @Expose
    private StreamStatus streamStatus;
    /**
     * A response without a "streams" key yields null here, not an empty list. Callers of
     * getStreams() should check for null before indexing, for example before get(0).
     */
    @SerializedName("streams")
    @Expose
    private List<Stream> streams = null;
    @SerializedName("adUrlResponse")
    @Expose
    private AdUrlResponse adUrlResponse;

    /**
     * These four top-level signing fields have no getters. Their JSON key "keypairId" differs in
     * case from the "keyPairId" key inside Stream.Attributes, so the two mappings are not
     * interchangeable.
     */
    @SerializedName("expiry")
    @Expose
    private String expiry;
    @SerializedName("keypairId")
    @Expose
    private String keypairId;
    @SerializedName("policy")
    @Expose
    private String policy;
    @SerializedName("signedUrl")
    @Expose
    private String signedUrl;
    /**
     * No getter reads this count.
     */
    @SerializedName("count")
    @Expose
    private Integer count;

    public AdUrlResponse getAdUrlResponse() {
        return adUrlResponse;
    }

    public AnalyticsInfo getAnalyticsInfo() {
        return analyticsInfo;
    }

    public Long getMaxBitrateAllowed() {
        return maxBitrateAllowed;
    }

    public PageAttributes getPageAttributes() {
        return pageAttributes;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public StreamStatus getStreamStatus() {
        return streamStatus;
    }

    public List<Stream> getStreams() {
        return streams;
    }


    /**
     * Describes the content being played. Every value is a String, including startTime,
     * introStartTime, introEndTime, creditsStartTime and creditsDuration, so callers must parse
     * these themselves before any timing arithmetic.
     */
    public class PageAttributes {


        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("assetId")
        @Expose
        private String assetId;
        @SerializedName("contentName")
        @Expose
        private String contentName;
        @SerializedName("startTime")
        @Expose
        private String startTime;
        @SerializedName("genre")
        @Expose
        private String genre;
        @SerializedName("language")
        @Expose
        private String language;
        @SerializedName("languageCode")
        @Expose
        private String languageCode;
        @SerializedName("contentType")
        @Expose
        private String contentType;
        @SerializedName("payType")
        @Expose
        private String payType;
        @SerializedName("firstEpisodeFreeFullAccessText")
        @Expose
        private String firstEpisodeFreeFullAccessText;
        @SerializedName("networkPayType")
        @Expose
        private String networkPayType;
        @SerializedName("genreCode")
        @Expose
        private String genreCode;
        @SerializedName("recommendationText")
        @Expose
        private String recommendationText;
        @SerializedName("tvShowId")
        @Expose
        private String tvShowId;
        @SerializedName("pgRatingSubtitle")
        @Expose
        private String pgRatingSubtitle;
        @SerializedName("pgRatingTitle")
        @Expose
        private String pgRatingTitle;
        @SerializedName("categoryType")
        @Expose
        private String categoryType;
        @SerializedName("tvShowName")
        @Expose
        private String tvShowName;


        @SerializedName("introStartTime")
        @Expose
        private String introStartTime;
        @SerializedName("introEndTime")
        @Expose
        private String introEndTime;
        @SerializedName("introLabel")
        @Expose
        private String introLabel;

        @SerializedName("creditsStartTime")
        @Expose
        private String creditsStartTime;
        @SerializedName("creditsDuration")
        @Expose
        private String creditsDuration;
        @SerializedName("creditsLabel")
        @Expose
        private String creditsLabel;
        @SerializedName("nextButtonTitle")
        @Expose
        private String nextButtonTitle;
        /**
         * Kept as a String rather than a Boolean, and it has no getter, unlike the other credits
         * fields.
         */
        @SerializedName("showNextButton")
        @Expose
        private String showNextButton;

        public String getAssetId() {
            return assetId;
        }

        public String getContentName() {
            return contentName;
        }

        public String getContentType() {
            return contentType;
        }

        public String getCreditsDuration() {
            return creditsDuration;
        }

        public String getCreditsLabel() {
            return creditsLabel;
        }

        public String getCreditsStartTime() {
            return creditsStartTime;
        }

        public String getFirstEpisodeFreeFullAccessText() {
            return firstEpisodeFreeFullAccessText;
        }

        public String getGenre() {
            return genre;
        }

        public String getGenreCode() {
            return genreCode;
        }

        public String getIntroEndTime() {
            return introEndTime;
        }

        public String getIntroStartTime() {
            return introStartTime;
        }

        public String getLanguage() {
            return language;
        }

        public String getLanguageCode() {
            return languageCode;
        }

        public String getNetworkPayType() {
            return networkPayType;
        }

        public String getPayType() {
            return payType;
        }

        public String getPgRatingSubtitle() {
            return pgRatingSubtitle;
        }

        public String getPgRatingTitle() {
            return pgRatingTitle;
        }

        public String getTvShowId() {
            return tvShowId;
        }

        public String getTvShowName() {
            return tvShowName;
        }
    }
    /**
     * A single fieldCode/value pair. The outer list holds one per setting, and neither field has a
     * getter.
     */
    public class PlayerSetting {

        @SerializedName("fieldCode")
        @Expose
        private String fieldCode;
        @SerializedName("value")
        @Expose
        private String value;


    }
    /**
     * Polling details for the session. pollIntervalInMillis is a boxed Integer, so it may be null,
     * and unboxing it, for example passing it to a method taking a long, throws in that case.
     */
    public class SessionInfo {


        @SerializedName("pollIntervalInMillis")
        @Expose
        private Integer pollIntervalInMillis;
        @SerializedName("streamPollKey")
        @Expose
        private String streamPollKey;


        public Integer getPollIntervalInMillis() {
            return pollIntervalInMillis;
        }

        public String getStreamPollKey() {
            return streamPollKey;
        }
    }
}
