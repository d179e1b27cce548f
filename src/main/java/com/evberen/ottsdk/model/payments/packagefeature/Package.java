/*
 * Describes one purchasable package: prices and currency, subscription and selection flags, free
 * trial, expiry, discount entries, feature JSON, display attributes and per-store parameters, all
 * filled by Gson from the JSON names shown. writeToParcel and the Parcel constructor walk the same
 * field order, which starts with gateway and does not follow the declarations, so a new field must
 * go into the same position in both. Nested Parcelables (FreeTrial, the PackageInfo.Attributes
 * from the parent payments package, DiscountInfo and Parameters) are rebuilt through their own
 * class loaders or CREATORs.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Package implements Parcelable
{

	@SerializedName("networkInclusions")
	@Expose
	private List<String> networkInclusions = null;
	@SerializedName("discountInfo")
	@Expose
	private List<DiscountInfo> discountInfo = null;


	@SerializedName("gateway")
	@Expose
	private String gateway;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("isSubscribed")
	@Expose
	private Boolean isSubscribed;
	@SerializedName("isSelectable")
	@Expose
	private Boolean isSelectable;
	@SerializedName("isDefaultSelectable")
	@Expose
	private Boolean isDefaultSelectable;
	@SerializedName("freeTrial")
	@Expose
	private FreeTrial freeTrial;
	@SerializedName("features")
	@Expose
	private JsonObject features;
	@SerializedName("durationCode")
	@Expose
	private String durationCode;
	@SerializedName("expiryDate")
	@Expose
	private Long expiryDate;
	@SerializedName("attributes")
	@Expose
	private com.evberen.ottsdk.model.payments.PackageInfo.Attributes attributes;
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


	@SerializedName("parameters")
	@Expose
	private Parameters parameters;

	public final static Parcelable.Creator<Package> CREATOR = new Creator<Package>() {


		@SuppressWarnings({
				"unchecked"
		})
		public Package createFromParcel(Parcel in) {
			return new Package(in);
		}

		public Package[] newArray(int size) {
			return (new Package[size]);
		}

	}
			;

	/**
	 * Nullable boxed fields are read with readValue, which returns null where writeValue was given
	 * null, so callers of these getters must handle null.
	 */
	public Package(Parcel in) {
		this.gateway = in.readString();
		this.networkInclusions = in.createStringArrayList();
		this.name = in.readString();
		this.isSubscribed = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
		this.isSelectable = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
		this.isDefaultSelectable = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
		this.freeTrial = ((FreeTrial) in.readParcelable(FreeTrial.class.getClassLoader()));
		this.features = ((JsonObject) in.readValue((JsonObject.class.getClassLoader())));
		this.durationCode = in.readString();
		this.expiryDate = ((Long) in.readValue((Long.class.getClassLoader())));
		// This is the Attributes nested in com.evberen.ottsdk.model.payments.PackageInfo, not the
		// one nested in Master of this package.
		this.attributes = ((com.evberen.ottsdk.model.payments.PackageInfo.Attributes) in.readParcelable(
				com.evberen.ottsdk.model.payments.PackageInfo.Attributes.class.getClassLoader()));
		this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
		// createTypedArrayList uses DiscountInfo.CREATOR directly and returns null when
		// writeTypedList was given a null list.
		this.discountInfo = in.createTypedArrayList(DiscountInfo.CREATOR);
		this.listPrice = ((Double) in.readValue((Double.class.getClassLoader())));
		this.packageMasterId = ((Integer) in.readValue((Integer.class.getClassLoader())));
		this.currency = in.readString();
		this.salePrice = ((Double) in.readValue((Double.class.getClassLoader())));
		this.parameters = ((Parameters) in.readParcelable(Parameters.class.getClassLoader()));
	}

	public Package() {
	}


	public String getCurrency() {
		return currency;
	}


	public String getDurationCode() {
		return durationCode;
	}


	public Long getExpiryDate() {
		return expiryDate;
	}


	public FreeTrial getFreeTrial() {
		return freeTrial;
	}


	public Integer getId() {
		return id;
	}


	public Boolean getIsSubscribed() {
		return isSubscribed;
	}


	public String getName() {
		return name;
	}


	public Integer getPackageMasterId() {
		return packageMasterId;
	}


	/**
	 * Returns the boxed value, which is null when the JSON had no salePrice.
	 */
	public Double getSalePrice() {
		return salePrice;
	}


	public Boolean getSelectable() {
		return isSelectable;
	}

	/**
	 * Each call here pairs with the call at the same position in the Parcel constructor.
	 * Reordering one side shifts every later field into the wrong slot on read.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(gateway);
		dest.writeStringList(networkInclusions);
		dest.writeString(name);
		dest.writeValue(isSubscribed);
		dest.writeValue(isSelectable);
		dest.writeValue(isDefaultSelectable);
		dest.writeParcelable(freeTrial, flags);
		dest.writeValue(features);
		dest.writeString(durationCode);
		dest.writeValue(expiryDate);
		// The same flags are passed to every nested writeParcelable call so that the nested
		// objects see the same write context.
		dest.writeParcelable(attributes, flags);
		dest.writeValue(id);
		dest.writeTypedList(discountInfo);
		dest.writeValue(listPrice);
		dest.writeValue(packageMasterId);
		dest.writeString(currency);
		dest.writeValue(salePrice);
		dest.writeParcelable(parameters, flags);
	}

	public int describeContents() {
		return 0;
	}

}
