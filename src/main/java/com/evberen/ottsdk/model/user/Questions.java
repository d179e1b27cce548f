/*
 * One posted question with its status, posting and update times, attachment details, related
 * content id and type, and the asking user's id and name. All fields are boxed or strings, so
 * absent keys give null, and the class has no accessors.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Questions {

    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("postedTime")
    @Expose
    private Long postedTime;
    @SerializedName("lastUpdatedTime")
    @Expose
    private Long lastUpdatedTime;
    @SerializedName("hasAttachment")
    @Expose
    private Boolean hasAttachment;
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("contentId")
    @Expose
    private Long contentId;
    @SerializedName("attachmentPath")
    @Expose
    private String attachmentPath;
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("userId")
    @Expose
    private Long userId;

}
