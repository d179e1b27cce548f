/*
 * Groups questions under a genre and chapter name; the questions list is null when its key is
 * missing.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PublishedQuestions {

    @SerializedName("genre")
    @Expose
    private String genre;
    @SerializedName("chapterName")
    @Expose
    private String chapterName;
    @SerializedName("questions")
    @Expose
    private List<Questions> questions = null;

}
