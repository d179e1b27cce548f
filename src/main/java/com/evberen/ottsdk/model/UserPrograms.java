/*
 * Parses a JSON object whose data array groups programs by channel. Each UserPrefData pairs a
 * channelId with its UserEpgProgram list, and each program keeps its id and an info object. The
 * nested classes are inner, so they belong to an enclosing UserPrograms.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserPrograms {
    public class UserEpgProgram {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("info")
        @Expose
        private Info info;
        public Integer getId() {
            return id;
        }
    }

    public class UserPrefData {

        @SerializedName("channelId")
        @Expose
        private Integer channelId;

        @SerializedName("programs")
        @Expose
        private List<UserEpgProgram> programs = null;

        public Integer getChannelId() {
            return channelId;
        }

        public List<UserEpgProgram> getPrograms() {
            return programs;
        }
    }
    /**
     * Null rather than empty when the JSON has no data key, as is each channel's programs list;
     * check both before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<UserPrefData> data = null;

    public List<UserPrefData> getData() {
        return data;
    }

    public class Info {

    }
}
