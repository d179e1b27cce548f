/*
 * Holds the descriptive half of a package offer (name, image, description, feature strings,
 * display attributes, code, type and id), filled by Gson from the JSON names shown and passed
 * between Android components as a Parcelable. Master and its nested Attributes each write their
 * fields in a fixed order in writeToParcel and read them back in that same order in their Parcel
 * constructor, so each pair must be edited together. PackageInfo in this package pairs one Master
 * with its list of Package entries.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Master implements Parcelable
{

	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("image")
	@Expose
	private String image;
	@SerializedName("description")
	@Expose
	private String description;
	@SerializedName("features")
	@Expose
	private List<String> features = null;
	@SerializedName("attributes")
	@Expose
	private Attributes attributes;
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
	 * Parcel.readParcelable, readValue and typed-list reads use this to rebuild a Master;
	 * createFromParcel only delegates to the Parcel constructor.
	 */
	public final static Parcelable.Creator<Master> CREATOR = new Creator<Master>() {


		@SuppressWarnings({
				"unchecked"
		})
		public Master createFromParcel(Parcel in) {
			return new Master(in);
		}

		public Master[] newArray(int size) {
			return (new Master[size]);
		}

	}
			;

	/**
	 * Reads fields in exactly the order writeToParcel writes them. A null features list was
	 * written as a -1 count and comes back null, and id goes through readValue so a null id
	 * survives the round trip instead of becoming zero.
	 */
	public Master(Parcel in) {
		this.name = in.readString();
		this.image = in.readString();
		this.description = in.readString();
		this.features = in.createStringArrayList();
		this.attributes = ((Attributes) in.readParcelable(Attributes.class.getClassLoader()));
		this.code = in.readString();
		this.packageType = in.readString();
		this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
	}

	public Master() {
	}

	public String getName() {
		return name;
	}


	public String getPackageType() {
		return packageType;
	}



	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(image);
		dest.writeString(description);
		dest.writeStringList(features);
		// writeParcelable stores the Attributes class name, so readParcelable in the constructor
		// needs the Attributes class loader to find its CREATOR.
		dest.writeParcelable(attributes, flags);
		dest.writeString(code);
		dest.writeString(packageType);
		dest.writeValue(id);
	}

	public int describeContents() {
		return 0;
	}


	/**
	 * Display flags and texts for a master package. Both Booleans keep three states (null, true,
	 * false) across parceling through the byte encoding in writeToParcel and the constructor.
	 */
	public static class Attributes implements Parcelable
	{

		@SerializedName("Duration")
		@Expose
		private String Duration;
		@SerializedName("isMostPopular")
		@Expose
		private String isMostPopular;
		@SerializedName("showPaymentButton")
		@Expose
		private Boolean showPaymentButton;
		@SerializedName("isPurchased")
		@Expose
		private Boolean isPurchased;

		@SerializedName("url")
		@Expose
		private String url;

		@SerializedName("bgcolor")
		@Expose
		private String bgcolor;

		@SerializedName("headerText")
		@Expose
		private String headerText;

		@SerializedName("iconPath")
		@Expose
		private String iconPath;

		@SerializedName("helpText")
		@Expose
		private String helpText;


		public final static Parcelable.Creator<Attributes> CREATOR = new Creator<Attributes>() {


			@SuppressWarnings({
					"unchecked"
			})
			public Attributes createFromParcel(Parcel in) {
				return new Attributes(in);
			}

			public Attributes[] newArray(int size) {
				return (new Attributes[size]);
			}

		}
				;

		/**
		 * Read order matches writeToParcel, which differs from the field declaration order; keep
		 * these two lists aligned with each other rather than with the declarations.
		 */
		public Attributes(Parcel in) {
			this.Duration = in.readString();
			this.headerText = in.readString();
			this.bgcolor = in.readString();
			this.url = in.readString();
			this.iconPath = in.readString();
			this.helpText = in.readString();
			this.isMostPopular = in.readString();
			// 0 = null, 1 = true, anything else = false
			byte showPaymentButtonVal = in.readByte();
			Boolean showPaymentButtonVal_converted = showPaymentButtonVal == 0x00 ? null : showPaymentButtonVal == 0x01;
			this.showPaymentButton = showPaymentButtonVal_converted;
			byte isPurchasedVal = in.readByte();
			Boolean isPurchasedVal_converted = isPurchasedVal == 0x00 ? null : isPurchasedVal == 0x01;
			this.isPurchased = isPurchasedVal_converted;
		}

		public Attributes() {
		}



		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(Duration);
			dest.writeString(headerText);
			dest.writeString(bgcolor);
			dest.writeString(url);
			dest.writeString(iconPath);
			dest.writeString(helpText);
			dest.writeString(isMostPopular);
			// Example: showPaymentButton false writes 0x02, which the constructor reads as neither
			// 0 nor 1 and so as false; null writes 0x00 and reads back as null.
			dest.writeByte(((byte) (showPaymentButton == null ? 0x00 : showPaymentButton ? 0x01 : 0x02)));
			dest.writeByte(((byte) (isPurchased == null ? 0x00 : isPurchased ? 0x01 : 0x02)));
		}

		public int describeContents() {
			return 0;
		}

	}

}
