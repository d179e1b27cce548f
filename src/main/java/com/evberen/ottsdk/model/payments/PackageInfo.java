/*
 * Models a package catalogue that Gson decodes from JSON: a list of purchasable packages plus a
 * master record that describes them, each with nested attribute, free-trial, discount and value
 * objects. Every type is Parcelable. Each writes its fields in a fixed order and reads them back
 * in the same order, either through a Parcel constructor or, for the master's tag attributes,
 * directly inside its CREATOR. Two distinct types are named Attributes: the one nested in
 * PackageDetails holds a single tag, and the top-level one used by Package holds ValueObject
 * entries. Numbers and flags are boxed and parcelled with writeValue, so null survives a round
 * trip.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.payments.packagefeature.Parameters;

import java.util.ArrayList;
import java.util.List;

public class PackageInfo implements Parcelable {
    @SerializedName("packages")
    @Expose
    private List<Package> packages = null;
    /**
     * Read from the JSON key master and returned by getMaster.
     */
    @SerializedName("master")
    @Expose
    private PackageDetails packageDetails;

    public List<Package> getPackages() {
        return packages;
    }

    public PackageInfo() {
    }

    /**
     * One purchasable plan with prices, currency, duration code, expiry and subscription state.
     * Numeric fields are boxed, so missing JSON values stay null rather than zero.
     */
    public static class Package implements Parcelable {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("isSubscribed")
        @Expose
        private Boolean isSubscribed;
        @SerializedName("freeTrial")
        @Expose
        private FreeTrial freeTrial;
        @SerializedName("durationCode")
        @Expose
        private String durationCode;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("listPrice")
        @Expose
        private Double listPrice;
        @SerializedName("packageMasterId")
        @Expose
        private Integer packageMasterId;
        @SerializedName("currency")
        @Expose
        private String currency;
        @SerializedName("salePrice")
        @Expose
        private Double salePrice;
        @SerializedName("expiryDate")
        @Expose
        private Long expiryDate;
        @SerializedName("attributes")
        @Expose
        private Attributes attributes;
        @SerializedName("discountInfo")
        @Expose
        private List<DiscountInfo> discountInfo = null;
        @SerializedName("parameters")
        @Expose
        private Parameters parameters;

        public String getName() {
            return name;
        }

        public Boolean getIsSubscribed() {
            return isSubscribed;
        }

        public FreeTrial getFreeTrial() {
            return freeTrial;
        }

        public String getDurationCode() {
            return durationCode;
        }

        public Integer getId() {
            return id;
        }

        public Double getSalePrice() {
            return salePrice;
        }

        public Integer getPackageMasterId() {
            return packageMasterId;
        }

        public String getCurrency() {
            return currency;
        }

        public Long getExpiryDate() {
            return expiryDate;
        }

        public Attributes getAttributes() {
            return attributes;
        }

        public List<DiscountInfo> getDiscountInfo() {
            return discountInfo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeValue(this.isSubscribed);
            dest.writeParcelable(this.freeTrial, flags);
            dest.writeString(this.durationCode);
            dest.writeValue(this.id);
            dest.writeValue(this.listPrice);
            dest.writeValue(this.packageMasterId);
            dest.writeString(this.currency);
            dest.writeValue(this.salePrice);
            dest.writeValue(this.expiryDate);
            dest.writeParcelable(this.attributes, flags);
            // writeTypedList stores a count and each element's fields without class names, so
            // every element is read back as PackageInfo.DiscountInfo. A null list is written as a
            // count of -1 and comes back as null.
            dest.writeTypedList(this.discountInfo);
            // Parameters is parcelled by class name like the other nested objects, so its own
            // CREATOR rebuilds it on read.
            dest.writeParcelable(this.parameters, flags);
        }

        public Package() {
        }

        /**
         * Reads the thirteen values in write order. Each readValue result is cast to the boxed
         * type written at that position, so reordering only one side would throw
         * ClassCastException or misread a string.
         */
        public Package(android.os.Parcel in) {
            this.name = in.readString();
            this.isSubscribed = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.freeTrial = in.readParcelable(FreeTrial.class.getClassLoader());
            this.durationCode = in.readString();
            this.id = (Integer) in.readValue(Integer.class.getClassLoader());
            this.listPrice = (Double) in.readValue(Double.class.getClassLoader());
            this.packageMasterId = (Integer) in.readValue(Integer.class.getClassLoader());
            this.currency = in.readString();
            this.salePrice = (Double) in.readValue(Double.class.getClassLoader());
            this.expiryDate = (Long) in.readValue(Long.class.getClassLoader());
            this.attributes = in.readParcelable(Attributes.class.getClassLoader());
            // Passes DiscountInfo.CREATOR directly because the typed list carries no class names
            // to look it up from.
            this.discountInfo = in.createTypedArrayList(DiscountInfo.CREATOR);
            this.parameters = in.readParcelable(Parameters.class.getClassLoader());
        }

        public static final Parcelable.Creator<Package> CREATOR = new Parcelable.Creator<Package>() {
            @Override
            public Package createFromParcel(android.os.Parcel source) {
                return new Package(source);
            }

            @Override
            public Package[] newArray(int size) {
                return new Package[size];
            }
        };
    }

    public PackageDetails getMaster() {
        return packageDetails;
    }

    /**
     * The master record under the JSON key master. It holds name, description, image, a feature
     * list and a tag-only Attributes.
     */
    public static class PackageDetails implements Parcelable {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("features")
        @Expose
        private List<String> features = null;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("packageType")
        @Expose
        private String packageType;
        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * Inside PackageDetails, the name Attributes resolves to the nested tag-holding type
         * below, not to the PackageInfo.Attributes that Package uses.
         */
        @SerializedName("attributes")
        @Expose
        private Attributes attributes;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getPackageType() {
            return packageType;
        }

        public String getDescription() {
            return description;
        }

        public Attributes getAttributes() {
            return attributes;
        }

        public List<String> getFeatures() {
            return features;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Wire order is name, image, code, packageType, id, description, features, attributes.
            // id uses writeValue so a null id survives.
            dest.writeString(this.name);
            dest.writeString(this.image);
            dest.writeString(this.code);
            dest.writeString(this.packageType);
            dest.writeValue(this.id);
            dest.writeString(this.description);
            // writeStringList stores a count, then each string. A null feature list becomes -1,
            // and createStringArrayList turns that back into null.
            dest.writeStringList(this.features);
            dest.writeParcelable(this.attributes, flags);
        }


        public PackageDetails() {
        }


        /**
         * Reads the eight values in the same order. The Attributes class loader here is the nested
         * tag type's.
         */
        public PackageDetails(Parcel in) {
            this.name = in.readString();
            this.image = in.readString();
            this.code = in.readString();
            this.packageType = in.readString();
            this.id = (Integer) in.readValue(Integer.class.getClassLoader());
            this.description = in.readString();
            this.features = in.createStringArrayList();
            this.attributes = in.readParcelable(Attributes.class.getClassLoader());
        }

        public static final Parcelable.Creator<PackageDetails> CREATOR = new Parcelable.Creator<PackageDetails>() {
            @Override
            public PackageDetails createFromParcel(Parcel source) {
                return new PackageDetails(source);
            }

            @Override
            public PackageDetails[] newArray(int size) {
                return new PackageDetails[size];
            }
        };

        /**
         * Holds only a tag string. It has no Parcel constructor, so its CREATOR fills the field on
         * a default-constructed instance.
         */
        public static class Attributes implements Parcelable {
            @SerializedName("tag")
            @Expose
            private String tag;

            public String getTag() {
                return tag;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.tag);
            }

            // Unparcels into this master-level Attributes type
            public static final Parcelable.Creator<Attributes> CREATOR = new Parcelable.Creator<Attributes>() {
                @Override
                public Attributes createFromParcel(Parcel source) {
                    Attributes attributes = new Attributes();
                    // Reads the single string that writeToParcel wrote. Any added field must be
                    // written there and read here in the matching position.
                    attributes.tag = source.readString();
                    return attributes;
                }

                @Override
                public Attributes[] newArray(int size) {
                    return new Attributes[size];
                }
            };
        }
    }

    /**
     * Trial length as a quantity, a duration code and display text, all kept as strings.
     */
    public static class FreeTrial implements Parcelable {

        @SerializedName("durationQuantity")
        @Expose
        private String durationQuantity;
        @SerializedName("durationCode")
        @Expose
        private String durationCode;
        @SerializedName("durationText")
        @Expose
        private String durationText;

        public String getDurationQuantity() {
            return durationQuantity;
        }

        public String getDurationText() {
            return durationText;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as quantity, code, text, and the constructor below reads them in that same
            // sequence.
            dest.writeString(this.durationQuantity);
            dest.writeString(this.durationCode);
            dest.writeString(this.durationText);
        }

        public FreeTrial() {
        }

        public FreeTrial(Parcel in) {
            this.durationQuantity = in.readString();
            this.durationCode = in.readString();
            this.durationText = in.readString();
        }

        public static final Parcelable.Creator<FreeTrial> CREATOR = new Parcelable.Creator<FreeTrial>() {
            @Override
            public FreeTrial createFromParcel(Parcel source) {
                return new FreeTrial(source);
            }

            @Override
            public FreeTrial[] newArray(int size) {
                return new FreeTrial[size];
            }
        };
    }

    /**
     * Package attributes, each entry a ValueObject. The JSON keys are capitalised (Description,
     * CurrencySymbol, FreeTrailDescription) except userConsent and userConsentText.
     */
    public static class Attributes implements Parcelable {

        @SerializedName("Description")
        @Expose
        private ValueObject description;
        @SerializedName("CurrencySymbol")
        @Expose
        private ValueObject currencySymbol;
        @SerializedName("FreeTrailDescription")
        @Expose
        private ValueObject freeTrailDescription;

        @SerializedName("userConsent")
        @Expose
        private ValueObject userConsent;

        @SerializedName("userConsentText")
        @Expose
        private ValueObject userConsentText;


        public ValueObject getCurrencySymbol() {
            return currencySymbol;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the currency symbol and the description go into the parcel, in that order, and
            // the constructor reads exactly those two. freeTrailDescription, userConsent and
            // userConsentText are not written, so they are null on an instance rebuilt from a
            // parcel.
            dest.writeParcelable(this.currencySymbol, flags);
            dest.writeParcelable(this.description, flags);
        }

        public Attributes() {
        }

        public Attributes(Parcel in) {
            this.currencySymbol = in.readParcelable(ValueObject.class.getClassLoader());
            this.description = in.readParcelable(ValueObject.class.getClassLoader());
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
     * Pairs a dataType string with a string value from JSON. Only the value has a getter.
     */
    public static class ValueObject implements Parcelable {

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
            // Parcel order is value, then dataType, the reverse of the declaration. The
            // constructor reads in this parcel order.
            dest.writeString(this.value);
            dest.writeString(this.dataType);
        }

        public ValueObject() {
        }

        public ValueObject(Parcel in) {
            this.value = in.readString();
            this.dataType = in.readString();
        }

        public static final Parcelable.Creator<ValueObject> CREATOR = new Parcelable.Creator<ValueObject>() {
            @Override
            public ValueObject createFromParcel(Parcel source) {
                return new ValueObject(source);
            }

            @Override
            public ValueObject[] newArray(int size) {
                return new ValueObject[size];
            }
        };
    }

    /**
     * A discount offered on a Package, with a numeric amount and a duration. It is a separate type
     * from OrderSummaryResponse.DiscountInfo, whose fields differ.
     */
    public static class DiscountInfo implements Parcelable {

        @SerializedName("discountAmount")
        @Expose
        private Double discountAmount;
        @SerializedName("discountType")
        @Expose
        private String discountType;
        @SerializedName("durationQuantity")
        @Expose
        private String durationQuantity;
        @SerializedName("durationText")
        @Expose
        private String durationText;
        @SerializedName("discountCode")
        @Expose
        private String discountCode;

        public Double getDiscountAmount() {
            return discountAmount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Four strings in the order type, duration text, code, quantity, then the amount via
            // writeValue so a null amount survives. The constructor reads the same sequence.
            dest.writeString(this.discountType);
            dest.writeString(this.durationText);
            dest.writeString(this.discountCode);
            dest.writeString(this.durationQuantity);
            dest.writeValue(this.discountAmount);
        }

        public DiscountInfo() {
        }

        public DiscountInfo(Parcel in) {
            this.discountType = in.readString();
            this.durationText = in.readString();
            this.discountCode = in.readString();
            this.durationQuantity = in.readString();
            this.discountAmount = (Double) in.readValue(Double.class.getClassLoader());
        }

        public static final Parcelable.Creator<DiscountInfo> CREATOR = new Parcelable.Creator<DiscountInfo>() {
            @Override
            public DiscountInfo createFromParcel(Parcel source) {
                return new DiscountInfo(source);
            }

            @Override
            public DiscountInfo[] newArray(int size) {
                return new DiscountInfo[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the master with its class name first, then the package list through writeList,
        // which tags each element as a Parcelable with its class name. The constructor reads them
        // back in the same order.
        dest.writeParcelable(this.packageDetails, flags);
        dest.writeList(this.packages);
    }

    public PackageInfo(Parcel in) {
        this.packageDetails = in.readParcelable(com.evberen.ottsdk.model.payments.PackageInfo.PackageDetails.class.getClassLoader());
        // readList appends to an existing list, so a fresh ArrayList is created first. If the
        // written list was null, its stored count is -1 and readList adds nothing, which leaves an
        // empty list rather than null.
        this.packages = new ArrayList<com.evberen.ottsdk.model.payments.PackageInfo.Package>();
        // The Package class loader lets readList resolve the class name stored with each element.
        in.readList(this.packages, com.evberen.ottsdk.model.payments.PackageInfo.Package.class.getClassLoader());
    }

    public static final Parcelable.Creator<PackageInfo> CREATOR = new Parcelable.Creator<PackageInfo>() {
        @Override
        public PackageInfo createFromParcel(Parcel source) {
            return new PackageInfo(source);
        }

        @Override
        public PackageInfo[] newArray(int size) {
            return new PackageInfo[size];
        }
    };
}
