/*
 * Describes one content entry as string ids and names, a boxed numeric id, a URL and a nested
 * Cimage image set. Gson reads and writes the fields through their SerializedName keys, and the
 * accessors add no checks, so every value may be null.
 */
package com.android.player.data.StreamHistoryBody;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class Datum {
    /**
     * bucket_id and live_url keep snake_case Java names while the other fields use camelCase; the
     * accessor names follow the fields, so renaming one changes its getter and setter callers but
     * not the JSON key.
     */
    @Expose
    @SerializedName("bucket_id")
    @Nullable
    private String bucket_id;
    @Expose
    @SerializedName("cimage")
    @Nullable
    private Cimage cimage;
    @Expose
    @SerializedName("cname")
    @Nullable
    private String cname;
    /**
     * Boxed Integer so a missing or JSON-null content_id stays null instead of becoming 0; callers
     * must check before unboxing.
     */
    @Expose
    @SerializedName("content_id")
    @Nullable
    private Integer contentId;
    @Expose
    @SerializedName("content_type")
    @Nullable
    private String contentType;
    @Expose
    @SerializedName("live_url")
    @Nullable
    private String live_url;



    @Nullable
    public final String getBucket_id() {
        return bucket_id;
    }

    @Nullable
    public final Cimage getCimage() {
        return cimage;
    }

    @Nullable
    public final String getCname() {
        return cname;
    }

    @Nullable
    public final Integer getContentId() {
        return contentId;
    }

    @Nullable
    public final String getContentType() {
        return contentType;
    }

    @Nullable
    public final String getLive_url() {
        return live_url;
    }

    public final void setBucket_id(@Nullable String bucket_id) {
        this.bucket_id = bucket_id;
    }

    public final void setCimage(@Nullable Cimage cimage) {
        this.cimage = cimage;
    }

    public final void setCname(@Nullable String cname) {
        this.cname = cname;
    }

    public final void setContentId(@Nullable Integer contentId) {
        this.contentId = contentId;
    }

    public final void setContentType(@Nullable String contentType) {
        this.contentType = contentType;
    }

    public final void setLive_url(@Nullable String live_url) {
        this.live_url = live_url;
    }
}
