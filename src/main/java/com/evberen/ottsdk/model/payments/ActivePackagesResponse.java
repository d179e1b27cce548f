/*
 * Describes one subscription package a user holds: identity, purchase and expiry times, payment
 * gateway, amounts, status flags, features, and nested blocks for custom attributes, next billing,
 * extra info and a cancel-flow offer. Gson fills it from JSON, and it implements Parcelable so it
 * can move between Android components. Boxed types let every scalar be null when the JSON omits
 * it, and the parcel code keeps that null by using writeValue and readValue. The Parcel
 * constructor and writeToParcel walk all 28 fields in one fixed order, and the nested classes
 * follow the same pairing.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.payments.packagefeature.CancelFlowOfferInfo;
import com.evberen.ottsdk.model.payments.packagefeature.Feature;

import java.util.List;

public class ActivePackagesResponse implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Purchase time as a Long in whatever unit the JSON sends; it stays null if the key is absent.
     */
    @SerializedName("purchaseDate")
    @Expose
    private Long purchaseDate;
    /**
     * Expiry time in the same Long form as purchaseDate, null when the JSON lacks it.
     */
    @SerializedName("expiryDate")
    @Expose
    private Long expiryDate;
    @SerializedName("gateway")
    @Expose
    private String gateway;
    @SerializedName("gatewayName")
    @Expose
    private String gatewayName;
    /**
     * Package price as a Double; saleAmount below is a separate field read from its own key.
     */
    @SerializedName("packageAmount")
    @Expose
    private Double packageAmount;
    @SerializedName("packageType")
    @Expose
    private String packageType;
    /**
     * Boxed Integer so an absent id stays null rather than becoming zero.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Boxed Boolean: null, true and false are three distinct states, and the parcel keeps all
     * three.
     */
    @SerializedName("isUnSubscribed")
    @Expose
    private Boolean isUnSubscribed;
    @SerializedName("isRecurring")
    @Expose
    private Boolean isRecurring;
    @SerializedName("points")
    @Expose
    private Long points;
    @SerializedName("changePlanAvailable")
    @Expose
    private Boolean changePlanAvailable;
    /**
     * Feature list, parceled as a typed list through Feature.CREATOR.
     */
    @SerializedName("features")
    @Expose
    private List<Feature> features;
    @SerializedName("isFreeTrail")
    @Expose
    private Boolean isFreeTrail;
    @SerializedName("isAddonPackageAPI")
    @Expose
    private Boolean isAddonPackageAPI;
    /**
     * Nested custom attributes, read from the JSON key spelled cusomAttributes.
     */
    @SerializedName("cusomAttributes")
    @Expose
    private CusomAttributes cusomAttributes;
    /**
     * Sale price, kept apart from packageAmount.
     */
    @SerializedName("saleAmount")
    @Expose
    private Double saleAmount;
    @SerializedName("nextBillingInfo")
    @Expose
    private NextBillingInfo nextBillingInfo;
    @SerializedName("additionalInfo")
    @Expose
    private AdditionalInfo additionalInfo;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("showResubscribe")
    @Expose
    private Boolean showResubscribe;
    @SerializedName("isCurrentlyActivePlan")
    @Expose
    private Boolean isCurrentlyActivePlan;
    /**
     * Kept as a String, unlike the Long purchase and expiry times.
     */
    @SerializedName("effectiveFrom")
    @Expose
    private String effectiveFrom;
    /**
     * Top-level currency symbol; CusomAttributes has its own currency symbol field under the
     * CurrencySymbol key.
     */
    @SerializedName("currencySymbol")
    @Expose
    private String currencySymbol;
    @SerializedName("dependentPackage")
    @Expose
    private Boolean dependentPackage;
    /**
     * Cancel-flow offer data, parceled through its own Parcelable implementation.
     */
    @SerializedName("cancelFlowOfferInfo")
    @Expose
    private CancelFlowOfferInfo cancelFlowOfferInfo;

    /**
     * The no-arg constructor lets Gson build the object before setting its fields.
     */
    public ActivePackagesResponse() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel has no field names, so
     * swapping two lines in one method but not the other shifts every later read onto the wrong
     * bytes.
     */
    public ActivePackagesResponse(Parcel in) {
        name = in.readString();
        code = in.readString();
        // readValue returns the boxed value or null, matching writeValue, which writes a type tag
        // before each value; the cast must match the type that was written.
        purchaseDate = (Long) in.readValue(Long.class.getClassLoader());
        expiryDate = (Long) in.readValue(Long.class.getClassLoader());
        gateway = in.readString();
        gatewayName = in.readString();
        packageAmount = (Double) in.readValue(Double.class.getClassLoader());
        packageType = in.readString();
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        isUnSubscribed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isRecurring = (Boolean) in.readValue(Boolean.class.getClassLoader());
        points = (Long) in.readValue(Long.class.getClassLoader());
        changePlanAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // createTypedArrayList returns null when a null list was written, otherwise a new list
        // built with Feature.CREATOR.
        features = in.createTypedArrayList(Feature.CREATOR);
        isFreeTrail = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isAddonPackageAPI = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readParcelable looks up the class named in the parcel with this loader and returns null
        // if null was written.
        cusomAttributes = in.readParcelable(CusomAttributes.class.getClassLoader());
        saleAmount = (Double) in.readValue(Double.class.getClassLoader());
        nextBillingInfo = in.readParcelable(NextBillingInfo.class.getClassLoader());
        additionalInfo = in.readParcelable(AdditionalInfo.class.getClassLoader());
        message = in.readString();
        orderId = in.readString();
        showResubscribe = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isCurrentlyActivePlan = (Boolean) in.readValue(Boolean.class.getClassLoader());
        effectiveFrom = in.readString();
        currencySymbol = in.readString();
        dependentPackage = (Boolean) in.readValue(Boolean.class.getClassLoader());
        cancelFlowOfferInfo = in.readParcelable(CancelFlowOfferInfo.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray supplies typed arrays for
     * array reads.
     */
    public static final Creator<ActivePackagesResponse> CREATOR = new Creator<ActivePackagesResponse>() {
        @Override
        public ActivePackagesResponse createFromParcel(Parcel in) {
            return new ActivePackagesResponse(in);
        }

        @Override
        public ActivePackagesResponse[] newArray(int size) {
            return new ActivePackagesResponse[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * Returns the raw Boolean, which is null if the JSON had no isCurrentlyActivePlan key.
     */
    public Boolean getCurrentlyActivePlan() {
        return isCurrentlyActivePlan;
    }

    public String getEffectiveFrom() {
        return effectiveFrom;
    }

    /**
     * May return null, so a caller that unboxes to long must check first.
     */
    public Long getExpiryDate() {
        return expiryDate;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    /**
     * Returns the value of the isFreeTrail key, or null if it was absent.
     */
    public Boolean getFreeTrail() {
        return isFreeTrail;
    }

    public String getGateway() {
        return gateway;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getIsRecurring() {
        return isRecurring;
    }

    public Boolean getIsUnSubscribed() {
        return isUnSubscribed;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public Double getPackageAmount() {
        return packageAmount;
    }

    public String getPackageType() {
        return packageType;
    }

    public Long getPurchaseDate() {
        return purchaseDate;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order fixes the parcel layout that the Parcel constructor reads back; a new field
     * must be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        // writeValue writes a type tag and then the value, or only a null tag, so null boxed
        // fields survive the round trip.
        dest.writeValue(purchaseDate);
        dest.writeValue(expiryDate);
        dest.writeString(gateway);
        dest.writeString(gatewayName);
        dest.writeValue(packageAmount);
        dest.writeString(packageType);
        dest.writeValue(id);
        dest.writeValue(isUnSubscribed);
        dest.writeValue(isRecurring);
        dest.writeValue(points);
        dest.writeValue(changePlanAvailable);
        // writeTypedList writes the size, or -1 for a null list, then each Feature through its own
        // writeToParcel.
        dest.writeTypedList(features);
        dest.writeValue(isFreeTrail);
        dest.writeValue(isAddonPackageAPI);
        // writeParcelable writes the class name and then the object, or a null marker when the
        // field is null.
        dest.writeParcelable(cusomAttributes, flags);
        dest.writeValue(saleAmount);
        dest.writeParcelable(nextBillingInfo, flags);
        dest.writeParcelable(additionalInfo, flags);
        dest.writeString(message);
        dest.writeString(orderId);
        dest.writeValue(showResubscribe);
        dest.writeValue(isCurrentlyActivePlan);
        dest.writeString(effectiveFrom);
        dest.writeString(currencySymbol);
        dest.writeValue(dependentPackage);
        dest.writeParcelable(cancelFlowOfferInfo, flags);
    }

    /**
     * Details of the next charge: plan name, amount, gateway, package type, billing time and
     * package id, all nullable.
     */
    public static class NextBillingInfo implements Parcelable {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("saleAmount")
        @Expose
        private Double saleAmount;
        @SerializedName("gatewayName")
        @Expose
        private String gatewayName;
        @SerializedName("gateway")
        @Expose
        private String gateway;
        @SerializedName("packageType")
        @Expose
        private String packageType;
        @SerializedName("billingDate")
        @Expose
        private Long billingDate;
        @SerializedName("packageId")
        @Expose
        private Integer packageId;

        public NextBillingInfo() {}

        /**
         * Reads the seven fields in the same order writeToParcel writes them.
         */
        public NextBillingInfo(Parcel in) {
            name = in.readString();
            saleAmount = (Double) in.readValue(Double.class.getClassLoader());
            gatewayName = in.readString();
            gateway = in.readString();
            packageType = in.readString();
            billingDate = (Long) in.readValue(Long.class.getClassLoader());
            packageId = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeValue(saleAmount);
            dest.writeString(gatewayName);
            dest.writeString(gateway);
            dest.writeString(packageType);
            dest.writeValue(billingDate);
            dest.writeValue(packageId);
        }

        public static final Creator<NextBillingInfo> CREATOR = new Creator<NextBillingInfo>() {
            @Override
            public NextBillingInfo createFromParcel(Parcel in) {
                return new NextBillingInfo(in);
            }

            @Override
            public NextBillingInfo[] newArray(int size) {
                return new NextBillingInfo[size];
            }
        };
    }

    /**
     * Wraps one optional special offer message string.
     */
    public static class AdditionalInfo implements Parcelable {

        @SerializedName("specialOfferMessage")
        @Expose
        private String specialOfferMessage;

        public AdditionalInfo() {}

        public AdditionalInfo(Parcel in) {
            specialOfferMessage = in.readString();
        }

        public static final Creator<AdditionalInfo> CREATOR = new Creator<AdditionalInfo>() {
            @Override
            public AdditionalInfo createFromParcel(Parcel in) {
                return new AdditionalInfo(in);
            }

            @Override
            public AdditionalInfo[] newArray(int size) {
                return new AdditionalInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(specialOfferMessage);
        }
    }

    /**
     * Custom attributes from JSON; isSVOD is kept as a String, not a Boolean.
     */
    public static class CusomAttributes implements Parcelable {

        @SerializedName("isSVOD")
        @Expose
        private String isSVOD;
        @SerializedName("CurrencySymbol")
        @Expose
        private String currencySymbol;

        public CusomAttributes() {}

        /**
         * Reads currencySymbol before isSVOD, the reverse of the field declarations, because
         * writeToParcel writes them in that order.
         */
        public CusomAttributes(Parcel in) {
            currencySymbol = in.readString();
            isSVOD=in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(currencySymbol);
            dest.writeString(isSVOD);
        }

        public static final Creator<CusomAttributes> CREATOR = new Creator<CusomAttributes>() {
            @Override
            public CusomAttributes createFromParcel(Parcel in) {
                return new CusomAttributes(in);
            }

            @Override
            public CusomAttributes[] newArray(int size) {
                return new CusomAttributes[size];
            }
        };
    }
}
