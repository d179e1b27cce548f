/*
 * Holds a navigation target that Gson parses from JSON and that can be passed between Android
 * components as a Parcelable. Target carries a path and a page type, plus two nested objects.
 * PageAttributes is a flat set of mostly string fields. Attributes is a set of KeyValue pairs,
 * each holding a dataType and a value string. Flattening and rebuilding go by position. Each
 * writeToParcel writes its fields in a fixed order, and the matching Parcel constructor reads them
 * back in that same order, so the two must always change together. Nested objects are written with
 * writeParcelable and rebuilt through their own CREATOR.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Target implements Parcelable {

    /**
     * Gson fills this from the JSON key path. It is kept as an opaque string, and no format or
     * emptiness is checked here.
     */
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("pageAttributes")
    @Expose
    private PageAttributes pageAttributes;
    @SerializedName("pageType")
    @Expose
    private String pageType;
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    /**
     * Gson uses this no-argument constructor to create a Target. Every field stays null until Gson
     * copies in a matching JSON key, so a key missing from the JSON leaves its getter returning
     * null.
     */
    public Target() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no special-content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is path, pageAttributes, pageType, attributes. The Parcel constructor
        // must read in exactly this order, or values land in the wrong fields. A null string is
        // written as a null marker and read back as null.
        dest.writeString(this.path);
        // Passing flags through lets the nested object see the same write flags as this one. A
        // null pageAttributes is written as a null entry, and readParcelable returns null for it.
        dest.writeParcelable(this.pageAttributes, flags);
        dest.writeString(this.pageType);
        dest.writeParcelable(this.attributes, flags);
    }

    /**
     * Rebuilds a Target from a parcel produced by writeToParcel, reading the four fields in the
     * same order they were written. CREATOR calls it.
     */
    public Target(Parcel in) {
        this.path = in.readString();
        // readParcelable reads the class name stored by writeParcelable. It uses this class loader
        // to find PageAttributes and its CREATOR, which then reads the nested fields.
        this.pageAttributes = in.readParcelable(PageAttributes.class.getClassLoader());
        this.pageType = in.readString();
        this.attributes = in.readParcelable(Attributes.class.getClassLoader());
    }

    /**
     * Android finds this public static field named CREATOR by reflection when it rebuilds a Target
     * from a Parcel. It must stay public, static and of this exact name.
     */
    public static final Parcelable.Creator<Target> CREATOR = new Parcelable.Creator<Target>() {
        @Override
        public Target createFromParcel(Parcel source) {
            return new Target(source);
        }

        @Override
        public Target[] newArray(int size) {
            // Only allocates the array. Every slot starts null, and the Parcel reader fills them
            // as it reads elements.
            return new Target[size];
        }
    };

    public Attributes getAttributes() {
        return attributes;
    }

    public PageAttributes getPageAttributes() {
        return pageAttributes;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPath() {
        return path;
    }

    /**
     * Page-level metadata copied from JSON. Flags such as isLive, isTransactional and
     * isTrailerAvailable are kept as the JSON strings and are not parsed to booleans here.
     * IsContentAccessible is the only non-string field.
     */
    public static class PageAttributes implements Parcelable {

        @SerializedName("contentName")
        @Expose
        private String contentName;
        @SerializedName("subSection")
        @Expose
        private String subSection;
        @SerializedName("pgRatingTitle")
        @Expose
        private String pgRatingTitle;
        @SerializedName("networkPayType")
        @Expose
        private String networkPayType;
        @SerializedName("isTrailerAvailable")
        @Expose
        private String isTrailerAvailable;
        @SerializedName("trailerStreamType")
        @Expose
        private String trailerStreamType;
        @SerializedName("template")
        @Expose
        private String template;
        @SerializedName("categoryType")
        @Expose
        private String categoryType;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("contentType")
        @Expose
        private String contentType;
        @SerializedName("isTransactional")
        @Expose
        private String isTransactional;
        @SerializedName("bannerPosition")
        @Expose
        private String bannerPosition;
        @SerializedName("isLive")
        @Expose
        private String isLive;
        @SerializedName("pageSubtype")
        @Expose
        private String pageSubtype;
        @SerializedName("isRecorded")
        @Expose
        private String isRecorded;
        @SerializedName("isRecordingAllowed")
        @Expose
        private String isRecordingAllowed;
        @SerializedName("isRecordingDisabled")
        @Expose
        private String isRecordingDisabled;
        @SerializedName("recordingForm")
        @Expose
        private String recordingForm;
        @SerializedName("startTime")
        @Expose
        private String startTime;
        @SerializedName("endTime")
        @Expose
        private String endTime;

        @SerializedName("ClevertapContentType")
        @Expose
        private String ClevertapContentType;
        /**
         * The JSON key starts with a capital I, and Gson matches key case exactly. Being a
         * primitive boolean, it is false when the key is absent.
         */
        @SerializedName("IsContentAccessible")
        @Expose
        private boolean IsContentAccessible;
        @SerializedName("isDeeplinking")
        @Expose
        private String isDeeplinking;
        @SerializedName("mediaContentType")
        @Expose
        private String mediaContentType;
        @SerializedName("payType")
        @Expose
        private String payType;
        @SerializedName("networkName")
        @Expose
        private String networkName;
        @SerializedName("genre")
        @Expose
        private String genre;
        @SerializedName("tvShowName")
        @Expose
        private String tvShowName;
        @SerializedName("episodeSeqNo")
        @Expose
        private String episodeSeqNo;
        @SerializedName("seasonSeqNo")
        @Expose
        private String seasonSeqNo;
        @SerializedName("catchupAvailable")
        @Expose
        private String catchupAvailable;
        @SerializedName("showCatchupIcon")
        @Expose
        private String showCatchupIcon;
        @SerializedName("networkid")
        @Expose
        private String networkid;
        @SerializedName("myRecoContentType")
        @Expose
        private String myRecoContentType;
        @SerializedName("language")
        @Expose
        private String language;
        /**
         * The JSON key json fills templatejson. Its text is held raw and is not parsed here.
         */
        @SerializedName("json")
        @Expose
        private String templatejson;
        /**
         * The JSON key LImage fills the field Limage, which getLimage returns. A key spelled with
         * different case would not match.
         */
        @SerializedName("LImage")
        @Expose
        private String Limage;

        /**
         * Only some fields have getters. The others are filled by Gson and carried through
         * parcels, but cannot be read from outside the class.
         */
        public String getContentName() {
            return contentName;
        }

        public String getSubSection() {
            return subSection;
        }

        public String getNetworkPayType() {
            return networkPayType;
        }

        public String getIsTrailerAvailable() {
            return isTrailerAvailable;
        }

        public String getId() {
            return id;
        }

        public String getContentType() {
            return contentType;
        }

        public String getIsTransactional() {
            return isTransactional;
        }

        public String getIsLive() {
            return isLive;
        }

        public String getPageSubtype() {
            return pageSubtype;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getIsDeeplinking() {
            return isDeeplinking;
        }

        public String getMediaContentType() {
            return mediaContentType;
        }

        public String getPayType() {
            return payType;
        }

        public String getNetworkName() {
            return networkName;
        }

        public String getGenre() {
            return genre;
        }

        public String getTvShowName() {
            return tvShowName;
        }

        public String getSeasonSeqNo() {
            return seasonSeqNo;
        }

        public String getLanguage() {
            return language;
        }

        public String getLimage() {
            return Limage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes 36 strings, and the Parcel constructor below reads the same 36 in the same
            // order. A new field must be added at the same position in both lists, or every later
            // field shifts by one when read back.
            dest.writeString(this.contentName);
            dest.writeString(this.subSection);
            dest.writeString(this.pgRatingTitle);
            dest.writeString(this.networkPayType);
            dest.writeString(this.isTrailerAvailable);
            dest.writeString(this.trailerStreamType);
            dest.writeString(this.template);
            dest.writeString(this.categoryType);
            dest.writeString(this.id);
            dest.writeString(this.contentType);
            dest.writeString(this.isTransactional);
            dest.writeString(this.bannerPosition);
            dest.writeString(this.isLive);
            dest.writeString(this.pageSubtype);
            dest.writeString(this.isRecorded);
            dest.writeString(this.isRecordingAllowed);
            dest.writeString(this.isRecordingDisabled);
            dest.writeString(this.recordingForm);
            dest.writeString(this.startTime);
            dest.writeString(this.endTime);
            dest.writeString(this.ClevertapContentType);
            dest.writeString(this.isDeeplinking);
            dest.writeString(this.mediaContentType);
            dest.writeString(this.payType);
            dest.writeString(this.networkName);
            dest.writeString(this.genre);
            dest.writeString(this.tvShowName);
            dest.writeString(this.episodeSeqNo);
            dest.writeString(this.seasonSeqNo);
            dest.writeString(this.catchupAvailable);
            dest.writeString(this.showCatchupIcon);
            dest.writeString(this.networkid);
            dest.writeString(this.myRecoContentType);
            dest.writeString(this.language);
            dest.writeString(this.templatejson);
            dest.writeString(this.Limage);
        }

        /**
         * No-argument constructor for Gson. All fields start null, and IsContentAccessible starts
         * false.
         */
        public PageAttributes() {

        }

        /**
         * Reads the 36 strings in the order writeToParcel wrote them. Called from CREATOR when a
         * Target is rebuilt through readParcelable.
         */
        public PageAttributes(Parcel in) {
            this.contentName = in.readString();
            this.subSection = in.readString();
            this.pgRatingTitle = in.readString();
            this.networkPayType = in.readString();
            this.isTrailerAvailable = in.readString();
            this.trailerStreamType = in.readString();
            this.template = in.readString();
            this.categoryType = in.readString();
            this.id = in.readString();
            this.contentType = in.readString();
            this.isTransactional = in.readString();
            this.bannerPosition = in.readString();
            this.isLive = in.readString();
            this.pageSubtype = in.readString();
            this.isRecorded = in.readString();
            this.isRecordingAllowed = in.readString();
            this.isRecordingDisabled = in.readString();
            this.recordingForm = in.readString();
            this.startTime = in.readString();
            this.endTime = in.readString();
            this.ClevertapContentType = in.readString();
            this.isDeeplinking = in.readString();
            this.mediaContentType = in.readString();
            this.payType = in.readString();
            this.networkName = in.readString();
            this.genre = in.readString();
            this.tvShowName = in.readString();
            this.episodeSeqNo = in.readString();
            this.seasonSeqNo = in.readString();
            this.catchupAvailable = in.readString();
            this.showCatchupIcon = in.readString();
            this.networkid = in.readString();
            this.myRecoContentType = in.readString();
            this.language = in.readString();
            this.templatejson = in.readString();
            this.Limage = in.readString();

        }

        /**
         * Used by readParcelable in Target's Parcel constructor to rebuild the nested
         * PageAttributes.
         */
        public static final Parcelable.Creator<PageAttributes> CREATOR = new Parcelable.Creator<PageAttributes>() {
            @Override
            public PageAttributes createFromParcel(Parcel source) {
                return new PageAttributes(source);
            }

            @Override
            public PageAttributes[] newArray(int size) {
                return new PageAttributes[size];
            }
        };
    }

    /**
     * Named extras, each stored as a KeyValue pair. Only isExternalWeb and viRedirection have
     * getters. Its only constructor reads from a Parcel.
     */
    public static class Attributes implements Parcelable{

        @SerializedName("previewImage")
        @Expose
        private KeyValue previewImage;
        @SerializedName("lsdkSubtitle")
        @Expose
        private KeyValue lsdkSubtitle;
        /**
         * The snake_case JSON key is_external_web is mapped onto a camelCase field by this
         * annotation. deeplink_info and vi_redirection are mapped the same way below.
         */
        @SerializedName("is_external_web")
        @Expose
        private KeyValue isExternalWeb;
        @SerializedName("deeplink_info")
        @Expose
        private KeyValue deeplinkInfo;
        @SerializedName("payType")
        @Expose
        private KeyValue payType;
        @SerializedName("networkPayType")
        @Expose
        private KeyValue networkPayType;
        @SerializedName("showfavourite")
        @Expose
        private KeyValue showfavourite;
        @SerializedName("squareImage")
        @Expose
        private KeyValue squareImage;
        @SerializedName("vi_redirection")
        @Expose
        private KeyValue viRedirection;
        @SerializedName("lsdkSubtitle1")
        @Expose
        private KeyValue lsdkSubtitle1;

        public KeyValue getIsExternalWeb() {
            return isExternalWeb;
        }
        public KeyValue getViRedirection() {
            return viRedirection;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the ten KeyValue entries in declaration order. Any of them may be null, which
            // is written as a null entry and read back as null.
            dest.writeParcelable(this.previewImage, flags);
            dest.writeParcelable(this.lsdkSubtitle, flags);
            dest.writeParcelable(this.isExternalWeb, flags);
            dest.writeParcelable(this.deeplinkInfo, flags);
            dest.writeParcelable(this.payType, flags);
            dest.writeParcelable(this.networkPayType, flags);
            dest.writeParcelable(this.showfavourite, flags);
            dest.writeParcelable(this.squareImage, flags);
            dest.writeParcelable(this.viRedirection, flags);
            dest.writeParcelable(this.lsdkSubtitle1, flags);
        }
        /**
         * Reads the ten KeyValue entries in the same order writeToParcel wrote them. The KeyValue
         * class loader lets readParcelable find KeyValue's CREATOR.
         */
        public Attributes(Parcel in) {
            this.previewImage = in.readParcelable(KeyValue.class.getClassLoader());
            this.lsdkSubtitle = in.readParcelable(KeyValue.class.getClassLoader());
            this.isExternalWeb = in.readParcelable(KeyValue.class.getClassLoader());
            this.deeplinkInfo = in.readParcelable(KeyValue.class.getClassLoader());
            this.payType = in.readParcelable(KeyValue.class.getClassLoader());
            this.networkPayType = in.readParcelable(KeyValue.class.getClassLoader());
            this.showfavourite = in.readParcelable(KeyValue.class.getClassLoader());
            this.squareImage = in.readParcelable(KeyValue.class.getClassLoader());
            this.viRedirection = in.readParcelable(KeyValue.class.getClassLoader());
            this.lsdkSubtitle1 = in.readParcelable(KeyValue.class.getClassLoader());
        }

        public static final Parcelable.Creator<Attributes> CREATOR = new Parcelable.Creator<Attributes>() {
            @Override
            public Attributes createFromParcel(Parcel source) {
                return new Attributes(source);
            }

            @Override
            public Attributes[] newArray(int size) {
                return new Attributes[size];
            }
        };
    }

    /**
     * A pair of strings from JSON, a dataType and a value. Only value has a getter.
     */
    public static class KeyValue implements Parcelable {

        @SerializedName("dataType")
        @Expose
        private String dataType;
        @SerializedName("value")
        @Expose
        private String value;

        public String getValue() {
            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes value before dataType, which is the reverse of the declaration order. The
            // Parcel constructor also reads value first, so the round trip keeps the pair intact.
            // Changing the order in one place only would swap the two strings.
            dest.writeString(this.value);
            dest.writeString(this.dataType);
        }

        /**
         * No-argument constructor for Gson. Both strings start null.
         */
        public KeyValue() {
        }

        public KeyValue(Parcel in) {
            this.value = in.readString();
            this.dataType = in.readString();
        }

        public static final Parcelable.Creator<KeyValue> CREATOR = new Parcelable.Creator<KeyValue>() {
            @Override
            public KeyValue createFromParcel(Parcel source) {
                return new KeyValue(source);
            }

            @Override
            public KeyValue[] newArray(int size) {
                return new KeyValue[size];
            }
        };
    }

}
