/*
 * Top-level JSON object pairing a user_id string with a data array of Datum entries; Gson maps the
 * keys, and both fields stay null until set or parsed.
 */
package com.android.player.data.StreamHistoryBody;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class StreamHistoryRequestBody {
    @Expose
    @SerializedName("data")
    @Nullable
    private List<Datum> data;
    @Expose
    @SerializedName("user_id")
    @Nullable
    private String userId;

    @Nullable
    public final List<Datum> getData() {
        return data;
    }

    @Nullable
    public final String getUserId() {
        return userId;
    }

    public final void setData(@Nullable List<Datum> data) {
        this.data = data;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }
}
