/*
 * Holds one banner item decoded by Gson from JSON, using the keys named in the @SerializedName
 * annotations. It also lets that item pass between Android components as a Parcelable. The nested
 * Params, Metadata, customAttributes and ShowFavourite types are decoded as sub-objects of the
 * banner's JSON, and each one parcels itself. Banner.writeToParcel hands them, and Target, to
 * writeParcelable, and the Parcel constructor reads them back with readParcelable. Every
 * writeToParcel must visit the same fields, in the same order and with matching read and write
 * calls, as its paired Parcel constructor.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner implements Parcelable {
    @SerializedName("subtitle")
    @Expose
    private String subtitle;
    @SerializedName("networkId")
    @Expose
    private Integer networkId;
    /**
     * This field is declared third but parcelled last, after description. Its slot in the parcel
     * is set by writeToParcel and the Parcel constructor, not by field order.
     */
    @SerializedName("customAttributes")
    @Expose
    private customAttributes customAttributes;
    @SerializedName("isInternal")
    @Expose
    private Boolean isInternal;
    @SerializedName("params")
    @Expose
    private Params params;
    @SerializedName("deeplinkUrl")
    @Expose
    private String deeplinkUrl;
    @SerializedName("buttonText")
    @Expose
    private String buttonText;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("metadata")
    @Expose
    private Metadata metadata;
    @SerializedName("template")
    @Expose
    private String template;
    @SerializedName("target")
    @Expose
    private Target target;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("networkIcon")
    @Expose
    private String networkIcon;
    /**
     * This is a String rather than a Boolean, so it is parcelled with writeString and
     * getIsDeeplinking returns it as text.
     */
    @SerializedName("isDeeplinking")
    @Expose
    private String isDeeplinking;
    @SerializedName("description")
    @Expose
    private String description;

    public customAttributes getCusomAttributes() {
        return customAttributes;
    }

    /**
     * Wraps the JSON object under the customAttributes key. Its one child, showfavourite, is
     * itself an object, so it is parsed into ShowFavourite rather than into a bare boolean.
     */
    public static class customAttributes implements Parcelable {

        @SerializedName("showfavourite")
        @Expose
        private ShowFavourite showFavourite;

        public customAttributes() {}

        public customAttributes(android.os.Parcel in) {
            // The ShowFavourite class loader is passed so that readValue can load the class whose
            // name writeValue stored. A null showFavourite comes back as null.
            this.showFavourite = (ShowFavourite) in.readValue(ShowFavourite.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeValue(showFavourite);
        }

        /**
         * Parcel looks up this public static CREATOR field to rebuild instances. newArray returns
         * an array of nulls of the requested size.
         */
        public static final Creator<customAttributes> CREATOR = new Creator<customAttributes>() {
            @Override
            public customAttributes createFromParcel(android.os.Parcel in) {
                return new customAttributes(in);
            }

            @Override
            public customAttributes[] newArray(int size) {
                return new customAttributes[size];
            }
        };

        public ShowFavourite getShowFavourite() {
            return showFavourite;
        }
    }

    public Integer getId() {
        return id;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getIsDeeplinking() {
        return isDeeplinking;
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the parcelled contents; each nested
        // type returns the same.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each write here is paired with the read at the same position in Banner(Parcel). Adding,
        // removing or reordering a field on only one side shifts every later read onto the wrong
        // bytes. Both writeString and writeValue keep null.
        parcel.writeString(subtitle);
        // writeValue puts a type tag before the value, so a null networkId comes back as null;
        // writeInt could not carry null.
        parcel.writeValue(networkId);
        parcel.writeValue(isInternal);
        // writeParcelable records the class name before the object's own fields, or a null marker
        // when params is null, in which case readParcelable returns null.
        parcel.writeParcelable(params, flags);
        parcel.writeString(deeplinkUrl);
        parcel.writeString(buttonText);
        parcel.writeString(code);
        parcel.writeValue(id);
        parcel.writeParcelable(metadata, flags);
        parcel.writeString(template);
        parcel.writeParcelable(target, flags);
        parcel.writeString(title);
        parcel.writeString(imageUrl);
        parcel.writeString(networkIcon);
        parcel.writeString(isDeeplinking);
        parcel.writeString(description);
        // Because this is written last, it must also be read last in the Parcel constructor.
        parcel.writeParcelable(customAttributes, flags);
    }

    public String getTitle() {
        return title;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public Target getTarget() {
        return target;
    }

    public Params getParams() {
        return params;
    }

    public Boolean getIsInternal() {
        return isInternal;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTemplate() {
        return template;
    }

    public String getNetworkIcon() {
        return networkIcon;
    }

  /**
   * For example, a banner with id 7 and a null metadata is rebuilt by createFromParcel with id 7
   * and metadata still null.
   */
  public static final Creator<Banner> CREATOR = new Creator<Banner>() {
    @Override
    public Banner createFromParcel(Parcel in) {
      return new Banner(in);
    }

    @Override
    public Banner[] newArray(int size) {
      return new Banner[size];
    }
  };

  /**
   * Gson can build instances through this no-argument constructor and then fill the fields
   * reflectively from the JSON.
   */
  public Banner() {}

  /**
   * The parcel must be positioned at data written by writeToParcel. Each read below mirrors one
   * write, and the class loaders let readValue and readParcelable load the classes named in the
   * stream.
   */
  public Banner(Parcel in) {
    subtitle = in.readString();
    networkId = (Integer) in.readValue(Integer.class.getClassLoader());
    isInternal = (Boolean) in.readValue(Boolean.class.getClassLoader());
    params = in.readParcelable(Params.class.getClassLoader());
    deeplinkUrl = in.readString();
    buttonText = in.readString();
    code = in.readString();
    id = (Integer) in.readValue(Integer.class.getClassLoader());
    metadata = in.readParcelable(Metadata.class.getClassLoader());
    template = in.readString();
    target = in.readParcelable(Target.class.getClassLoader());
    title = in.readString();
    imageUrl = in.readString();
    networkIcon = in.readString();
    isDeeplinking = in.readString();
    description = in.readString();
    // The class literal here names the nested customAttributes type, not the field of the same
    // name.
    customAttributes = in.readParcelable(customAttributes.class.getClassLoader());
  }

    /**
     * Only streamUrl has a getter, but licenseKey and streamProvider are still parcelled in
     * declaration order, so a copy rebuilt from a parcel keeps all three strings.
     */
    public static class Params implements Parcelable{
        @SerializedName("streamUrl")
        @Expose
        private String streamUrl;
        @SerializedName("licenseKey")
        @Expose
        private String licenseKey;
        @SerializedName("streamProvider")
        @Expose
        private String streamProvider;

        public String getStreamUrl() {
            return streamUrl;
        }

        public Params(android.os.Parcel in) {
            streamUrl = in.readString();
            licenseKey = in.readString();
            streamProvider = in.readString();
        }

        public static final Creator<Params> CREATOR = new Creator<Params>() {
            @Override
            public Params createFromParcel(android.os.Parcel in) {
                return new Params(in);
            }

            @Override
            public Params[] newArray(int size) {
                return new Params[size];
            }
        };

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeString(streamUrl);
            dest.writeString(licenseKey);
            dest.writeString(streamProvider);
        }

        @Override
        public int describeContents() {
            return 0;
        }

    }

    /**
     * The only nested type with a setter. setFavourite changes isFavourite in place, and
     * writeToParcel reads the current value, so a later parcel of the enclosing Banner carries the
     * change.
     */
    public static class Metadata implements Parcelable{

        @SerializedName("favPath")
        @Expose
        private String favPath;
        @SerializedName("isFavourite")
        @Expose
        private Boolean isFavourite;
        @SerializedName("favouritebuttontext")
        @Expose
        private String favouritebuttontext;

        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("subtitle")
        @Expose
        private String subtitle;
        @SerializedName("showIcon")
        @Expose
        private String showIcon;
        @SerializedName("transistionTime")
        @Expose
        private String transistionTime;

        public String getFavPath() {
            return favPath;
        }

        public Boolean getFavourite() {
            return isFavourite;
        }

        public void setFavourite(Boolean favourite) {
            isFavourite = favourite;
        }

        public String getFavouritebuttontext() {
            return favouritebuttontext;
        }

        public Metadata(android.os.Parcel in) {
            favPath = in.readString();
            // isFavourite goes through readValue, paired with writeValue, so null, true and false
            // all survive. The other six fields are plain strings.
            isFavourite = (Boolean) in.readValue(Boolean.class.getClassLoader());
            favouritebuttontext = in.readString();
            description = in.readString();
            subtitle = in.readString();
            showIcon = in.readString();
            transistionTime = in.readString();
        }

        public static final Creator<Metadata> CREATOR = new Creator<Metadata>() {
            @Override
            public Metadata createFromParcel(android.os.Parcel in) {
                return new Metadata(in);
            }

            @Override
            public Metadata[] newArray(int size) {
                return new Metadata[size];
            }
        };

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeString(favPath);
            dest.writeValue(isFavourite);
            dest.writeString(favouritebuttontext);
            dest.writeString(description);
            dest.writeString(subtitle);
            dest.writeString(showIcon);
            dest.writeString(transistionTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

    }

    /**
     * Boxes one Boolean from the value key of the showfavourite object. getValue returns null when
     * that key is missing or when null was parcelled.
     */
    public static class ShowFavourite implements Parcelable{
        @SerializedName("value")
        @Expose
        private Boolean value;

        public Boolean getValue() {
            return value;
        }

        public ShowFavourite() {}

        public ShowFavourite(android.os.Parcel in) {
            value = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }

        public static final Creator<ShowFavourite> CREATOR = new Creator<ShowFavourite>() {
            @Override
            public ShowFavourite createFromParcel(android.os.Parcel in) {
                return new ShowFavourite(in);
            }

            @Override
            public ShowFavourite[] newArray(int size) {
                return new ShowFavourite[size];
            }
        };

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeValue(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

}
