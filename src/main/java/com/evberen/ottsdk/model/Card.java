/*
 * Holds one content card that Gson parses from JSON and that Android components pass to each other
 * as a Parcelable. Card owns a poster display block, hover details, metadata, a target, network
 * info and plain strings. Each nested type is its own Parcelable, so Card.writeToParcel hands off
 * to their writeToParcel methods, and the Parcel constructors call back through their CREATORs.
 * Every type here reads its fields in exactly the order it wrote them, because the parcel stream
 * carries no field names. Gson fills fields by their @SerializedName keys, and the parcel order
 * does not depend on declaration order.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Card implements Parcelable {
    private Object adObject;
    @Expose
    @SerializedName("cardType")
    private String cardType;
    @Expose
    @SerializedName("display")
    private PosterDisplay display;
    @Expose
    @SerializedName("hover")
    private Hover hover;
    @Expose
    @SerializedName("live_stream_url")
    private String liveStreamUrl;
    @Expose
    @SerializedName("metadata")
    private Metadata metadata;
    /**
     * Gson fills this from the networkInfo array, and the parcel carries it with writeTypedList. A
     * null list is written as a null marker and read back as null, not as an empty list.
     */
    @Expose
    @SerializedName("networkInfo")
    private List<NetworkInfo> mNetworkInfo;
    @Expose
    @SerializedName("target")
    private Target target;
    @Expose
    @SerializedName("template")
    private String template;

    /**
     * Used when a card is built in code. Every field starts null until Gson or the setters fill
     * it.
     */
    public Card() {
    }

    /**
     * Rebuilds a card from a parcel made by writeToParcel, and the reads must match that method's
     * writes one for one: cardType, display, network info, target, metadata, template, adObject,
     * hover, then liveStreamUrl. If two reads of different kinds are swapped, the stream falls out
     * of step and every later field is read from the wrong bytes.
     */
    public Card(Parcel in) {
        cardType = in.readString();
        display = in.readParcelable(PosterDisplay.class.getClassLoader());
        mNetworkInfo = in.createTypedArrayList(NetworkInfo.CREATOR);
        target = in.readParcelable(Target.class.getClassLoader());
        metadata = in.readParcelable(Metadata.class.getClassLoader());
        template = in.readString();
        // Reads adObject with Card's class loader, so its concrete class must be loadable from
        // that loader or the read fails.
        adObject = in.readParcelable(Card.class.getClassLoader());
        hover = in.readParcelable(Hover.class.getClassLoader());
        liveStreamUrl = in.readString();
    }

    /**
     * Android finds this static field by the exact name CREATOR when it unparcels cards, including
     * those inside arrays and typed lists. Renaming it or making it non-public stops unparcelling
     * from working.
     */
    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };

    public Object getAdObject() {
        return this.adObject;
    }

    public String getCardType() {
        return this.cardType;
    }

    public PosterDisplay getDisplay() {
        return this.display;
    }

    public Hover getHover() {
        return this.hover;
    }

    public String getLiveStreamUrl() {
        return this.liveStreamUrl;
    }

    public Metadata getMetadata() {
        return this.metadata;
    }

    public Target getTarget() {
        return this.target;
    }

    public String getTemplate() {
        return this.template;
    }

    /**
     * Accepts any object, but writeToParcel succeeds only when it is null or a Parcelable.
     */
    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setLiveStreamUrl(String liveStreamUrl) {
        this.liveStreamUrl = liveStreamUrl;
    }

    /**
     * Zero tells the framework that no parcelled field holds a file descriptor. Each nested type
     * below returns zero for the same reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. A new field must be added at
     * the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardType);
        // writeParcelable stores the class name before the contents, so a null nested object comes
        // back as null.
        dest.writeParcelable(display, flags);
        dest.writeTypedList(mNetworkInfo);
        dest.writeParcelable(target, flags);
        dest.writeParcelable(metadata, flags);
        dest.writeString(template);
        // Throws ClassCastException when adObject holds a value that is not Parcelable. A null
        // adObject is written as a null entry.
        dest.writeParcelable((Parcelable) adObject, flags);
        dest.writeParcelable(hover, flags);
        dest.writeString(liveStreamUrl);
    }

    /**
     * Wraps the list of hover elements. Its only constructor takes a Parcel, so code cannot create
     * an empty Hover with a plain new.
     */
    public static class Hover implements Parcelable {

        public static final Creator<Hover> CREATOR = new Creator<Hover>() {
            @Override
            public Hover createFromParcel(Parcel in) {
                return new Hover(in);
            }

            @Override
            public Hover[] newArray(int size) {
                return new Hover[size];
            }
        };
        @Expose
        @SerializedName("elements")
        private List<HoverElement> elements = null;

        /**
         * A list written as null by writeToParcel is read back as null, not as an empty list.
         */
        public Hover(Parcel in) {
            this.elements = in.createTypedArrayList(HoverElement.CREATOR);
        }

        public int describeContents() {
            return 0;
        }

        public List<HoverElement> getElements() {
            return this.elements;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.elements);
        }
    }

    /**
     * One key/value row of hover details, with an optional icon string and element type string.
     */
    public static class HoverElement implements Parcelable {

        public static final Creator<HoverElement> CREATOR = new Creator<HoverElement>() {
            public HoverElement createFromParcel(Parcel in) {
                return new HoverElement(in);
            }

            public HoverElement[] newArray(int size) {
                return new HoverElement[size];
            }
        };
        @Expose
        @SerializedName("icon")
        private String icon;
        @Expose
        @SerializedName("elementType")
        private String elementType;
        @Expose
        @SerializedName("key")
        private String key;
        @Expose
        @SerializedName("value")
        private String value;

        /**
         * Reads key, value, elementType and icon in the same order that writeToParcel writes them.
         */
        public HoverElement(Parcel in) {
            this.key = in.readString();
            this.value = in.readString();
            this.elementType = in.readString();
            this.icon = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.key);
            dest.writeString(this.value);
            dest.writeString(this.elementType);
            dest.writeString(this.icon);
        }

        public int describeContents() {
            return 0;
        }

        public String getKey() {
            return this.key;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Lets a caller replace the shown value after parsing; the next writeToParcel carries the
         * new value.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Poster content for a card: a title, five subtitle slots, image and icon URLs, language,
     * layout, pay type and overlay markers.
     */
    public static class PosterDisplay implements Parcelable {
        public static final Creator<PosterDisplay> CREATOR = new Creator<PosterDisplay>() {
            @Override
            public PosterDisplay createFromParcel(Parcel in) {
                return new PosterDisplay(in);
            }

            @Override
            public PosterDisplay[] newArray(int size) {
                return new PosterDisplay[size];
            }
        };
        @Expose
        @SerializedName("imageUrl")
        private String imageUrl;
        @Expose
        @SerializedName("language")
        private String language;
        @Expose
        @SerializedName("layout")
        private String layout;
        @Expose
        @SerializedName("markers")
        private List<Marker> markers = null;
        @Expose
        @SerializedName("parentIcon")
        private String parentIcon;
        @Expose
        @SerializedName("parentName")
        private String parentName;
        @Expose
        @SerializedName("payType")
        private String payType;
        @Expose
        @SerializedName("partnerIcon")
        private String partnerIcon;
        @Expose
        @SerializedName("subtitle1")
        private String subtitle1;
        @Expose
        @SerializedName("subtitle2")
        private String subtitle2;
        @Expose
        @SerializedName("subtitle3")
        private String subtitle3;
        @Expose
        @SerializedName("subtitle4")
        private String subtitle4;
        @Expose
        @SerializedName("subtitle5")
        private String subtitle5;
        @Expose
        @SerializedName("title")
        private String title;

        public PosterDisplay() {
        }

        /**
         * This read order (subtitle5, subtitle3, parentIcon and so on) does not follow the field
         * declarations. It must stay an exact mirror of writeToParcel, where markers is the only
         * list and comes fifth.
         */
        public PosterDisplay(Parcel in) {
            subtitle5 = in.readString();
            subtitle3 = in.readString();
            parentIcon = in.readString();
            subtitle2 = in.readString();
            markers = in.createTypedArrayList(Marker.CREATOR);
            parentName = in.readString();
            subtitle1 = in.readString();
            subtitle4 = in.readString();
            layout = in.readString();
            title = in.readString();
            imageUrl = in.readString();
            language = in.readString();
            payType = in.readString();
            partnerIcon = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(subtitle5);
            dest.writeString(subtitle3);
            dest.writeString(parentIcon);
            dest.writeString(subtitle2);
            // Writes markers as a typed list that Marker.CREATOR reads back. A null list
            // round-trips as null.
            dest.writeTypedList(markers);
            dest.writeString(parentName);
            dest.writeString(subtitle1);
            dest.writeString(subtitle4);
            dest.writeString(layout);
            dest.writeString(title);
            dest.writeString(imageUrl);
            dest.writeString(language);
            dest.writeString(payType);
            dest.writeString(partnerIcon);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLanguage() {
            return language;
        }

        public String getLayout() {
            return layout;
        }

        /**
         * Returns the stored list itself, so a caller's changes show in this display and in later
         * parcels.
         */
        public List<Marker> getMarkers() {
            return markers;
        }

        public String getParentIcon() {
            return parentIcon;
        }

        public String getParentName() {
            return parentName;
        }

        public String getPartnerIcon() {
            return partnerIcon;
        }

        public String getSubtitle1() {
            return subtitle1;
        }

        public String getSubtitle2() {
            return subtitle2;
        }

        public String getSubtitle3() {
            return subtitle3;
        }

        public String getSubtitle4() {
            return subtitle4;
        }

        public String getSubtitle5() {
            return subtitle5;
        }

        public String getTitle() {
            return title;
        }


        /**
         * A badge over a poster, described by marker type, text value, background color, text
         * color and position.
         */
        public static class Marker implements Parcelable {
            public static final Creator<Marker> CREATOR = new Creator<Marker>() {
                @Override
                public Marker createFromParcel(Parcel in) {
                    return new Marker(in);
                }

                @Override
                public Marker[] newArray(int size) {
                    return new Marker[size];
                }
            };
            @Expose
            @SerializedName("bgColor")
            private String bgColor;
            @Expose
            @SerializedName("markerType")
            private String markerType;
            /**
             * Set only from JSON. Neither the Parcel constructor nor writeToParcel carries it, so
             * a marker rebuilt from a parcel has a null position.
             */
            @Expose
            @SerializedName("position")
            private String position;
            @Expose
            @SerializedName("textColor")
            private String textColor;
            @Expose
            @SerializedName("value")
            private String value;

            public Marker() {
            }

            /**
             * Reads markerType, value, bgColor and textColor in the order writeToParcel writes
             * them.
             */
            public Marker(Parcel in) {
                markerType = in.readString();
                value = in.readString();
                bgColor = in.readString();
                textColor = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(markerType);
                dest.writeString(value);
                dest.writeString(bgColor);
                dest.writeString(textColor);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public String getBgColor() {
                return bgColor;
            }

            public String getMarkerType() {
                return markerType;
            }

            public String getTextColor() {
                return textColor;
            }

            public String getValue() {
                return value;
            }
        }
    }

    /**
     * Each metadata entry is a KeyValue wrapping one string, which matches JSON shaped like "id":
     * {"value": "..."}. A key absent from the JSON leaves its field null.
     */
    public static class Metadata implements Parcelable {
        public static final Creator<Metadata> CREATOR = new Creator<Metadata>() {
            @Override
            public Metadata createFromParcel(Parcel in) {
                return new Metadata(in);
            }

            @Override
            public Metadata[] newArray(int size) {
                return new Metadata[size];
            }
        };
        @Expose
        @SerializedName("code")
        private KeyValue code;
        @Expose
        @SerializedName("title")
        private KeyValue title;
        @Expose
        @SerializedName("id")
        private KeyValue id;
        @Expose
        @SerializedName("payType")
        private KeyValue payType;
        @Expose
        @SerializedName("partnerName")
        private KeyValue partnerName;
        @Expose
        @SerializedName("contentType")
        private KeyValue contentType;
        @Expose
        @SerializedName("contentCount")
        private KeyValue contentCount;
        @Expose
        @SerializedName("partnerCode")
        private KeyValue partnerCode;
        @Expose
        @SerializedName("monochromeImage")
        private KeyValue monochromeImage;
        @Expose
        @SerializedName("lottieUrl")
        private KeyValue lottieUrl;
        @Expose
        @SerializedName("showDrawer")
        private KeyValue showDrawer;
        /**
         * Filled from the JSON key channelId, whose spelling differs from the field name
         * channelID.
         */
        @Expose
        @SerializedName("channelId")
        private KeyValue channelID;
        @Expose
        @SerializedName("unifyProgramId")
        private KeyValue unifyProgramId;
        @Expose
        @SerializedName("comingSoon")
        private KeyValue comingSoon;
        @Expose
        @SerializedName("isLinear")
        private KeyValue isLinear;
        @Expose
        @SerializedName("networkPath")
        private KeyValue networkPath;
        @Expose
        @SerializedName("availableOptionType")
        private KeyValue availableOptionType;
        @Expose
        @SerializedName("templateCode")
        private KeyValue templateCode;
        @Expose
        @SerializedName("error")
        private KeyValue error;
        @Expose
        @SerializedName("isRecorded")
        private KeyValue isRecorded;
        @Expose
        @SerializedName("delete_episode")
        private KeyValue deleteEpisode;
        @Expose
        @SerializedName("delete_episode_form")
        private KeyValue deleteEpisodeForm;
        @Expose
        @SerializedName("delete_episode_key")
        private KeyValue deleteEpisodeKey;
        @Expose
        @SerializedName("adUnitId")
        private KeyValue adUnitId;
        @Expose
        @SerializedName("previewUrl")
        private KeyValue previewUrl;
        @Expose
        @SerializedName("favPath")
        private KeyValue favPath;
        @Expose
        @SerializedName("isFavourite")
        private KeyValue isFavourite;
        @Expose
        @SerializedName("favouritebuttontext")
        private KeyValue favouritebuttontext;
        @Expose
        @SerializedName("dynamicShowfolioSelect")
        private KeyValue dynamicShowfolioSelect;

        public Metadata() {
        }

        /**
         * Reads all 29 KeyValue entries in the order writeToParcel writes them, which differs from
         * declaration order. A null entry is written as null and read back as null. A new entry
         * needs one line here and one line at the same position in writeToParcel.
         */
        public Metadata(Parcel in) {
            lottieUrl = in.readParcelable(KeyValue.class.getClassLoader());
            partnerName = in.readParcelable(KeyValue.class.getClassLoader());
            code = in.readParcelable(KeyValue.class.getClassLoader());
            id = in.readParcelable(KeyValue.class.getClassLoader());
            contentType = in.readParcelable(KeyValue.class.getClassLoader());
            payType = in.readParcelable(KeyValue.class.getClassLoader());
            monochromeImage = in.readParcelable(KeyValue.class.getClassLoader());
            contentCount = in.readParcelable(KeyValue.class.getClassLoader());
            title = in.readParcelable(KeyValue.class.getClassLoader());
            partnerCode = in.readParcelable(KeyValue.class.getClassLoader());
            channelID = in.readParcelable(KeyValue.class.getClassLoader());
            showDrawer = in.readParcelable(KeyValue.class.getClassLoader());
            unifyProgramId = in.readParcelable(KeyValue.class.getClassLoader());
            comingSoon = in.readParcelable(KeyValue.class.getClassLoader());
            isLinear = in.readParcelable(KeyValue.class.getClassLoader());
            networkPath = in.readParcelable(KeyValue.class.getClassLoader());
            availableOptionType = in.readParcelable(KeyValue.class.getClassLoader());
            templateCode = in.readParcelable(KeyValue.class.getClassLoader());
            error = in.readParcelable(KeyValue.class.getClassLoader());
            isRecorded = in.readParcelable(KeyValue.class.getClassLoader());
            deleteEpisode = in.readParcelable(KeyValue.class.getClassLoader());
            deleteEpisodeForm = in.readParcelable(KeyValue.class.getClassLoader());
            deleteEpisodeKey = in.readParcelable(KeyValue.class.getClassLoader());
            adUnitId = in.readParcelable(KeyValue.class.getClassLoader());
            previewUrl = in.readParcelable(KeyValue.class.getClassLoader());
            favPath = in.readParcelable(KeyValue.class.getClassLoader());
            isFavourite = in.readParcelable(KeyValue.class.getClassLoader());
            favouritebuttontext = in.readParcelable(KeyValue.class.getClassLoader());
            dynamicShowfolioSelect = in.readParcelable(KeyValue.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Starts with lottieUrl, the same entry the Parcel constructor reads first.
            dest.writeParcelable(lottieUrl, flags);
            dest.writeParcelable(partnerName, flags);
            dest.writeParcelable(code, flags);
            dest.writeParcelable(id, flags);
            dest.writeParcelable(contentType, flags);
            dest.writeParcelable(payType, flags);
            dest.writeParcelable(monochromeImage, flags);
            dest.writeParcelable(contentCount, flags);
            dest.writeParcelable(title, flags);
            dest.writeParcelable(partnerCode, flags);
            dest.writeParcelable(channelID, flags);
            dest.writeParcelable(showDrawer, flags);
            dest.writeParcelable(unifyProgramId, flags);
            dest.writeParcelable(comingSoon, flags);
            dest.writeParcelable(isLinear, flags);
            dest.writeParcelable(networkPath, flags);
            dest.writeParcelable(availableOptionType, flags);
            dest.writeParcelable(templateCode, flags);
            dest.writeParcelable(error, flags);
            dest.writeParcelable(isRecorded, flags);
            dest.writeParcelable(deleteEpisode, flags);
            dest.writeParcelable(deleteEpisodeForm, flags);
            dest.writeParcelable(deleteEpisodeKey, flags);
            dest.writeParcelable(adUnitId, flags);
            dest.writeParcelable(previewUrl, flags);
            dest.writeParcelable(favPath, flags);
            dest.writeParcelable(isFavourite, flags);
            dest.writeParcelable(favouritebuttontext, flags);
            dest.writeParcelable(dynamicShowfolioSelect, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Returns the wrapper, not the string, and returns null when the JSON had no adUnitId.
         * Callers read the text with getValue.
         */
        public KeyValue getAdUnitId() {
            return adUnitId;
        }

        public KeyValue getContentCount() {
            return contentCount;
        }

        public KeyValue getTitle() {
            return title;
        }


    }

    /**
     * Wraps one string stored under the JSON key value. Metadata uses it for every entry.
     */
    public static class KeyValue implements Parcelable {

        public static final Creator<KeyValue> CREATOR = new Creator<KeyValue>() {
            public KeyValue createFromParcel(Parcel in) {
                return new KeyValue(in);
            }

            public KeyValue[] newArray(int size) {
                return new KeyValue[size];
            }
        };
        @Expose
        @SerializedName("value")
        private String value;

        public KeyValue() {
        }

        /**
         * readString returns null for a string written as null, so a missing value survives the
         * round trip.
         */
        public KeyValue(Parcel in) {
            this.value = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        public String getValue() {
            return this.value;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.value);
        }
    }
}
