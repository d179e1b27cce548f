/*
 * Holds an order summary that Gson fills from the JSON keys named in the @SerializedName
 * annotations, and lets it move through an Android Parcel together with its nested coupon,
 * discount, tax-info and tax-breakdown objects. Each Parcelable type writes its fields in a fixed
 * order in writeToParcel and reads them back in exactly that order in its Parcel constructor,
 * which its CREATOR calls. Nested objects go through writeParcelable and readParcelable, so the
 * outer parcel embeds each inner object's own write sequence after its class name. Prices, totals
 * and tax amounts stay as the strings they arrive as, and no arithmetic is done on them here.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderSummaryResponse implements Parcelable {
    @SerializedName("planName")
    @Expose
    private String planName;

    @SerializedName("taxInfo")
    @Expose
    private TaxInfo taxInfo;

    @SerializedName("button")
    @Expose
    private String button;


    @SerializedName("planPrice")
    @Expose
    private String planPrice;

    @SerializedName("subTotal")
    @Expose
    private String subTotal;
    /**
     * A top-level Taxes breakdown, separate from the one inside taxInfo. Each is parcelled
     * independently, so either may be null without affecting the other.
     */
    @SerializedName("taxes")
    @Expose
    private Taxes taxes;
    @SerializedName("finalTxnAmount")
    @Expose
    private String finalTxnAmount;
    @SerializedName("salesTax")
    @Expose
    private String salesTax;

    @SerializedName("courseType")
    @Expose
    private String courseType;

    @SerializedName("couponInfo")
    @Expose
    private CouponInfo couponInfo;

    @SerializedName("discountInfo")
    @Expose
    private DiscountInfo discountInfo;

    /**
     * Outcome of applying a coupon code. status is a boxed Boolean, so JSON that omits it leaves
     * null rather than false.
     */
    public static class CouponInfo implements Parcelable {

        @SerializedName("couponCode")
        @Expose
        private String couponCode;
        @SerializedName("status")
        @Expose
        private Boolean status;
        @SerializedName("msg")
        @Expose
        private String msg;
        @SerializedName("couponDiscount")
        @Expose
        private String couponDiscount;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeValue stores a type tag before the Boolean, or a null marker when it is absent,
            // so a missing status comes back as null. The constructor must read status first, then
            // code, discount and message.
            dest.writeValue(this.status);
            dest.writeString(this.couponCode);
            dest.writeString(this.couponDiscount);
            dest.writeString(this.msg);
        }

        public CouponInfo() {
        }

        /**
         * Reads in the same order writeToParcel wrote: status, couponCode, couponDiscount, msg.
         * The parcel carries no field names, so swapping two readString calls would silently put
         * one string into the other's field.
         */
        public CouponInfo(Parcel in) {
            this.status = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.couponCode = in.readString();
            this.couponDiscount = in.readString();
            this.msg = in.readString();
        }

        /**
         * Android finds this public static field by its name when the outer summary calls
         * readParcelable for a CouponInfo. It must keep that name.
         */
        public static final Parcelable.Creator<CouponInfo> CREATOR = new Parcelable.Creator<CouponInfo>() {
            @Override
            public CouponInfo createFromParcel(Parcel source) {
                return new CouponInfo(source);
            }

            @Override
            public CouponInfo[] newArray(int size) {
                return new CouponInfo[size];
            }
        };
    }

    /**
     * Discount details for the order. Both flags are boxed Booleans, so absent JSON keys stay
     * null, not false.
     */
    public static class DiscountInfo implements Parcelable {

        @SerializedName("discountType")
        @Expose
        private String discountType;

        @SerializedName("discountPrice")
        @Expose
        private String discountPrice;

        @SerializedName("status")
        @Expose
        private Boolean status;

        @SerializedName("promoType")
        @Expose
        private String promoType;

        @SerializedName("isFreeTrial")
        @Expose
        private Boolean isFreeTrial;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Wire order is promoType, discountType, isFreeTrial, discountPrice, status. Positions
            // three and five are typed values from writeValue, so the reader must call readValue
            // at exactly those positions, or the tag bytes are misread as string data.
            dest.writeString(this.promoType);
            dest.writeString(this.discountType);
            dest.writeValue(this.isFreeTrial);
            dest.writeString(this.discountPrice);
            dest.writeValue(this.status);
        }

        public DiscountInfo() {
        }

        /**
         * Mirrors the write order above one step at a time. Each readValue result is cast back to
         * Boolean.
         */
        public DiscountInfo(Parcel in) {
            this.promoType = in.readString();
            this.discountType = in.readString();
            this.isFreeTrial = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.discountPrice = in.readString();
            this.status = (Boolean) in.readValue(Boolean.class.getClassLoader());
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

    public static class TaxInfo implements Parcelable {

        @SerializedName("effectivePlanPrice")
        @Expose
        private String effectivePlanPrice;
        @SerializedName("taxes")
        @Expose
        private Taxes taxes;
        @SerializedName("salesTax")
        @Expose
        private String salesTax;
        @SerializedName("totalTxnAmount")
        @Expose
        private String totalTxnAmount;

        public String getEffectivePlanPrice() {
            return effectivePlanPrice;
        }

        public Taxes getTaxes() {
            return taxes;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.effectivePlanPrice);
            dest.writeString(this.salesTax);
            // writeParcelable records the Taxes class name before its fields, or a null marker, so
            // readParcelable can find Taxes.CREATOR. This nested write sits between salesTax and
            // totalTxnAmount on both sides and must stay there.
            dest.writeParcelable(this.taxes, flags);
            dest.writeString(this.totalTxnAmount);
        }

        public TaxInfo() {
        }

        /**
         * Reads effectivePlanPrice, salesTax, the nested Taxes and totalTxnAmount, in the order
         * they were written.
         */
        public TaxInfo(Parcel in) {
            this.effectivePlanPrice = in.readString();
            this.salesTax = in.readString();
            this.taxes = (Taxes) in.readParcelable(Taxes.class.getClassLoader());
            this.totalTxnAmount = in.readString();
        }

        public static final Parcelable.Creator<TaxInfo> CREATOR = new Parcelable.Creator<TaxInfo>() {
            @Override
            public TaxInfo createFromParcel(Parcel source) {
                return new TaxInfo(source);
            }

            @Override
            public TaxInfo[] newArray(int size) {
                return new TaxInfo[size];
            }
        };
    }

    /**
     * Tax components under the JSON keys CGST, IGST and SGST. The getters return the raw strings
     * unchanged.
     */
    public static class Taxes implements Parcelable {
        @SerializedName("CGST")
        @Expose
        private String cGST;
        @SerializedName("IGST")
        @Expose
        private String iGST;
        @SerializedName("SGST")
        @Expose
        private String sGST;

        public String getCGST() {
            return cGST;
        }

        public String getIGST() {
            return iGST;
        }

        public String getSGST() {
            return sGST;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel order is IGST, CGST, SGST, which differs from the declaration order. The
            // constructor follows this parcel order, not the declaration.
            dest.writeString(this.iGST);
            dest.writeString(this.cGST);
            dest.writeString(this.sGST);
        }

        public Taxes() {
        }

        public Taxes(Parcel in) {
            this.iGST = in.readString();
            this.cGST = in.readString();
            this.sGST = in.readString();
        }

        public static final Parcelable.Creator<Taxes> CREATOR = new Parcelable.Creator<Taxes>() {
            @Override
            public Taxes createFromParcel(Parcel source) {
                return new Taxes(source);
            }

            @Override
            public Taxes[] newArray(int size) {
                return new Taxes[size];
            }
        };
    }

    /**
     * Writes all eleven fields in a fixed order. The four nested objects (taxes, discountInfo,
     * taxInfo, couponInfo) are interleaved with the strings, so a field added or moved here must
     * be added or moved at the same spot in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.courseType);
        dest.writeString(this.planPrice);
        dest.writeString(this.subTotal);
        dest.writeString(this.planName);
        dest.writeString(this.button);
        dest.writeParcelable(this.taxes, flags);
        dest.writeString(this.finalTxnAmount);
        dest.writeParcelable(this.discountInfo, flags);
        dest.writeString(this.salesTax);
        dest.writeParcelable(this.taxInfo, flags);
        dest.writeParcelable(this.couponInfo, flags);
    }

    public int describeContents() {
        return 0;
    }

    public OrderSummaryResponse() {
    }

    /**
     * Mirrors writeToParcel step for step. Each readParcelable gets the nested type's class loader
     * so the class name stored in the parcel can be resolved, and a nested object written as null
     * comes back as null.
     */
    public OrderSummaryResponse(Parcel in) {
        this.courseType = in.readString();
        this.planPrice = in.readString();
        this.subTotal = in.readString();
        this.planName = in.readString();
        this.button = in.readString();
        this.taxes = in.readParcelable(Taxes.class.getClassLoader());
        this.finalTxnAmount = in.readString();
        this.discountInfo = in.readParcelable(DiscountInfo.class.getClassLoader());
        this.salesTax = in.readString();
        this.taxInfo = in.readParcelable(TaxInfo.class.getClassLoader());
        this.couponInfo = in.readParcelable(CouponInfo.class.getClassLoader());
    }

    /**
     * Android looks up this field by name to rebuild a summary from a parcel, so it must stay
     * public, static and called CREATOR.
     */
    public static final Parcelable.Creator<OrderSummaryResponse> CREATOR = new Parcelable.Creator<OrderSummaryResponse>() {
        @Override
        public OrderSummaryResponse createFromParcel(Parcel source) {
            return new OrderSummaryResponse(source);
        }

        @Override
        public OrderSummaryResponse[] newArray(int size) {
            return new OrderSummaryResponse[size];
        }
    };
}
