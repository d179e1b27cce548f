/*
 * Holds tenant-wide client configuration from the server as strings mapped by Gson: tenant
 * identity and branding, which content features are on, per-feature maximum counts, language
 * limits, a password pattern and time-zone settings. Every value, flags, limits and the offset
 * included, is a String, so callers must parse and range-check it themselves. The class has no
 * accessors or logic; Gson writes the private fields by reflection.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientConfigs {

    @SerializedName("tenantCode")
    @Expose
    private String tenantCode;
    @SerializedName("tenantName")
    @Expose
    private String tenantName;
    @SerializedName("tenantLogo")
    @Expose
    private String tenantLogo;
    @SerializedName("siteUrl")
    @Expose
    private String siteUrl;
    @SerializedName("welcomeVideoUrl")
    @Expose
    private String welcomeVideoUrl;
    @SerializedName("supportVideos")
    @Expose
    private String supportVideos;
    /**
     * Limits such as this one arrive as text. Integer.parseInt turns an empty or non-digit value
     * into NumberFormatException, and a missing key leaves null.
     */
    @SerializedName("videosMaxLimit")
    @Expose
    private String videosMaxLimit;
    /**
     * The support flags are strings, so compare their text rather than treating them as booleans.
     */
    @SerializedName("supportMovies")
    @Expose
    private String supportMovies;
    @SerializedName("moviesMaxLimit")
    @Expose
    private String moviesMaxLimit;
    @SerializedName("supportTvshows")
    @Expose
    private String supportTvshows;
    @SerializedName("tvshowsTotalEpisodesMaxLimit")
    @Expose
    private String tvshowsTotalEpisodesMaxLimit;
    @SerializedName("supportPayPerViewMovies")
    @Expose
    private String supportPayPerViewMovies;
    @SerializedName("payPerViewMoviesMaxLimit")
    @Expose
    private String payPerViewMoviesMaxLimit;
    @SerializedName("supportLivetvEpg")
    @Expose
    private String supportLivetvEpg;
    @SerializedName("supportCatchupTv")
    @Expose
    private String supportCatchupTv;
    @SerializedName("catchupTvMaxDays")
    @Expose
    private String catchupTvMaxDays;
    @SerializedName("supportPackages")
    @Expose
    private String supportPackages;
    @SerializedName("packagesMaxLimit")
    @Expose
    private String packagesMaxLimit;
    @SerializedName("supportSocialMediaSharing")
    @Expose
    private String supportSocialMediaSharing;
    @SerializedName("supportFacebookLogin")
    @Expose
    private String supportFacebookLogin;
    @SerializedName("supportMultipleDisplayLanguages")
    @Expose
    private String supportMultipleDisplayLanguages;
    @SerializedName("supportOtp")
    @Expose
    private String supportOtp;
    @SerializedName("otpMaxLength")
    @Expose
    private String otpMaxLength;
    @SerializedName("supportLivetv")
    @Expose
    private String supportLivetv;
    @SerializedName("livetvChannelsMaxLimit")
    @Expose
    private String livetvChannelsMaxLimit;
    @SerializedName("bannersPerPageMaxLimit")
    @Expose
    private String bannersPerPageMaxLimit;
    @SerializedName("displayLanguagesMaxLimit")
    @Expose
    private String displayLanguagesMaxLimit;
    @SerializedName("contentLanguagesMaxLimit")
    @Expose
    private String contentLanguagesMaxLimit;
    /**
     * Pattern text for password checks. Compiling it with java.util.regex.Pattern.compile throws
     * PatternSyntaxException if the server sends an invalid expression.
     */
    @SerializedName("passwordRegex")
    @Expose
    private String passwordRegex;
    @SerializedName("primaryTimeZone")
    @Expose
    private String primaryTimeZone;
    /**
     * The offset is kept as a string in whatever form the server sends, so parse it together with
     * primaryTimeZone.
     */
    @SerializedName("primaryTimeZoneOffset")
    @Expose
    private String primaryTimeZoneOffset;
    @SerializedName("tenantSchema")
    @Expose
    private String tenantSchema;


}
