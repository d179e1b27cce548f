/*
 * Holds a content page's description as Gson reads it from JSON, and lets it pass between Android
 * components as a Parcelable. Gson fills the private fields by their @SerializedName keys. Inside
 * the class, only the getters and writeToParcel read those fields. Parcelling is nested:
 * writeToParcel writes the page's three strings and then hands Attributes to writeParcelable,
 * which writes that class's twelve strings. The Parcel constructors read everything back in the
 * same order through the two CREATOR fields.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a content page is: its code, path, page type and its attributes (content type,
 * pay type "F" for free, the messages for each access error ...).
 */
public class PageInfo implements Parcelable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("pageType")
    @Expose
    private String pageType;
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    /**
     * Gson can build through this constructor before setting fields, so every field stays null
     * when its key is absent from the JSON.
     */
    public PageInfo() {
    }

    /**
     * A Parcel has no keys, so this must read the four values in exactly the order writeToParcel
     * wrote them; one shifted read would put, for example, the path into code. readParcelable gets
     * the Attributes class loader so it can find that class's CREATOR, and a null written there
     * reads back as null.
     */
    protected PageInfo(Parcel in) {
        code = in.readString();
        path = in.readString();
        pageType = in.readString();
        attributes = in.readParcelable(Attributes.class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so the name and the public
     * static final modifiers must stay as they are.
     */
    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo createFromParcel(Parcel in) {
            return new PageInfo(in);
        }

        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors; every value here is a string or a nested
     * Parcelable made of strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the parcel layout; the Parcel constructor reads it back the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(path);
        dest.writeString(pageType);
        // flags are passed on unchanged, so the nested Attributes is written under the same
        // conditions as the page itself.
        dest.writeParcelable(attributes, flags);
    }

    public String getCode() {
        return code;
    }

    public String getPath() {
        return path;
    }

    public String getPageType() {
        return pageType;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    /**
     * Being static, it is built by Gson and by its own CREATOR with no enclosing PageInfo. All
     * twelve values stay as JSON text, flags such as isTransactional included, so callers compare
     * strings rather than test booleans.
     */
    public static class Attributes implements Parcelable {

        @SerializedName("contentType")
        @Expose
        private String contentType;
        @SerializedName("payType")
        @Expose
        private String payType;
        @SerializedName("template")
        @Expose
        private String template;
        @SerializedName("isTransactional")
        @Expose
        private String isTransactional;
        @SerializedName("isTrailerAvailable")
        @Expose
        private String isTrailerAvailable;
        @SerializedName("seasonSeqNo")
        @Expose
        private String seasonSeqNo;
        @SerializedName("watchedPosition")
        @Expose
        private String watchedPosition;
        @SerializedName("contentAccessErrorMessage")
        @Expose
        private String contentAccessErrorMessage;
        @SerializedName("signAndSignupErrorMessage")
        @Expose
        private String signAndSignupErrorMessage;
        @SerializedName("subscribeErrorMessage")
        @Expose
        private String subscribeErrorMessage;
        @SerializedName("rentErrorMessage")
        @Expose
        private String rentErrorMessage;
        @SerializedName("rentAndSubscribeErrorMessage")
        @Expose
        private String rentAndSubscribeErrorMessage;

        public Attributes() {
        }

        /**
         * Reads the twelve strings in the order writeToParcel writes them. A new field must go at
         * the same position in both places, or every later value lands in the wrong field.
         */
        protected Attributes(Parcel in) {
            contentType = in.readString();
            payType = in.readString();
            template = in.readString();
            isTransactional = in.readString();
            isTrailerAvailable = in.readString();
            seasonSeqNo = in.readString();
            watchedPosition = in.readString();
            contentAccessErrorMessage = in.readString();
            signAndSignupErrorMessage = in.readString();
            subscribeErrorMessage = in.readString();
            rentErrorMessage = in.readString();
            rentAndSubscribeErrorMessage = in.readString();
        }

        public static final Creator<Attributes> CREATOR = new Creator<Attributes>() {
            @Override
            public Attributes createFromParcel(Parcel in) {
                return new Attributes(in);
            }

            @Override
            public Attributes[] newArray(int size) {
                return new Attributes[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here is the parcel layout; the Parcel constructor reads it back the same way.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(contentType);
            dest.writeString(payType);
            dest.writeString(template);
            dest.writeString(isTransactional);
            dest.writeString(isTrailerAvailable);
            dest.writeString(seasonSeqNo);
            dest.writeString(watchedPosition);
            dest.writeString(contentAccessErrorMessage);
            dest.writeString(signAndSignupErrorMessage);
            dest.writeString(subscribeErrorMessage);
            dest.writeString(rentErrorMessage);
            dest.writeString(rentAndSubscribeErrorMessage);
        }

        public String getContentType() {
            return contentType;
        }

        public String getPayType() {
            return payType;
        }

        public String getTemplate() {
            return template;
        }

        /**
         * Returns the raw text of the flag rather than a Boolean, and null when the JSON had no
         * such key.
         */
        public String getIsTransactional() {
            return isTransactional;
        }

        public String getIsTrailerAvailable() {
            return isTrailerAvailable;
        }

        public String getSeasonSeqNo() {
            return seasonSeqNo;
        }

        public String getWatchedPosition() {
            return watchedPosition;
        }

        public String getContentAccessErrorMessage() {
            return contentAccessErrorMessage;
        }

        public String getSignAndSignupErrorMessage() {
            return signAndSignupErrorMessage;
        }

        public String getSubscribeErrorMessage() {
            return subscribeErrorMessage;
        }

        public String getRentErrorMessage() {
            return rentErrorMessage;
        }

        public String getRentAndSubscribeErrorMessage() {
            return rentAndSubscribeErrorMessage;
        }
    }
}
