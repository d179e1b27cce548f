/*
 * Gson-mapped holder for a list of content entries, each read from the JSON keys "id" and "isrc".
 * withContents sets the list and returns the same object, so calls can be chained. Both classes
 * keep Object's identity equality.
 */
package com.vallevel.rbtsdkui.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IsrcContentModel implements Serializable {
    /**
     * Null until it is set or filled from JSON, so callers must handle a null list.
     */
    @SerializedName("contents")
    private List<Content> contents = null;

    public List<Content> getContents() {
        return this.contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    public IsrcContentModel withContents(List<Content> contents) {
        this.contents = contents;
        return this;
    }

    /**
     * Delegates to Object, so two models are equal only when they are the same instance, even if
     * their contents match.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public static class Content {
        @SerializedName("id")
        private String id;
        @SerializedName("isrc")
        private String isrc;

        public final String getId() {
            return this.id;
        }

        public final String getIsrc() {
            return this.isrc;
        }

        /**
         * Identity equality again: two entries with the same id and isrc are not equal.
         */
        @Override
        public final boolean equals(@Nullable Object obj) {
            return super.equals(obj);
        }

        @Override
        public final int hashCode() {
            return super.hashCode();
        }
    }
}
