/*
 * Top-level package listing: title and descriptions, feature and duration lists, a default
 * duration and default master id, a note, a special-offer text and two lists of PackageResponse
 * named packageResponse and packages. Each list is written with writeTypedList and read with
 * createTypedArrayList using the element type's CREATOR, so element class names are not stored and
 * the read order must match writeToParcel exactly.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageGeneric implements Parcelable {


	@SerializedName("description")
	@Expose
	private String description;
	@SerializedName("secondDescription")
	@Expose
	private String secondDescription;
	@SerializedName("features")
	@Expose
	private List<Feature> features = null;
	@SerializedName("defaultDuration")
	@Expose
	private String defaultDuration;
	@SerializedName("durations")
	@Expose
	private List<Duration> durations = null;
	@SerializedName("defaultPackageMasterId")
	@Expose
	private Integer defaultPackageMasterId;


	@SerializedName("note")
	@Expose
	private String note;


	@SerializedName("specialOfferDescription")
	@Expose
	private String specialOfferDescription;


	@SerializedName("packageResponse")
	@Expose
	private List<PackageResponse> packageResponse = null;

	@SerializedName("packages")
	@Expose
	private List<PackageResponse> packages = null;

	@SerializedName("title")
	@Expose
	private String title;


	public final static Parcelable.Creator<PackageGeneric> CREATOR = new Creator<PackageGeneric>() {


		@SuppressWarnings({
				"unchecked"
		})
		public PackageGeneric createFromParcel(Parcel in) {
			return new PackageGeneric(in);
		}

		public PackageGeneric[] newArray(int size) {
			return (new PackageGeneric[size]);
		}

	}
			;

	/**
	 * packageResponse and packages both use PackageResponse.CREATOR and are read one after the
	 * other. Swapping their order in only one of the two methods would swap the lists without any
	 * error, because both have the same element type.
	 */
	public PackageGeneric(Parcel in) {
		this.description = in.readString();
		this.secondDescription = in.readString();
		this.features = in.createTypedArrayList(com.evberen.ottsdk.model.payments.packagefeature.Feature.CREATOR);
		this.defaultDuration = in.readString();
		this.durations = in.createTypedArrayList(Duration.CREATOR);
		// readValue keeps a null defaultPackageMasterId null instead of turning it into zero.
		this.defaultPackageMasterId = ((Integer) in.readValue((Integer.class.getClassLoader())));
		this.note = in.readString();
		this.specialOfferDescription = in.readString();
		this.packageResponse = in.createTypedArrayList(PackageResponse.CREATOR);
		this.packages = in.createTypedArrayList(PackageResponse.CREATOR);
		this.title = in.readString();
	}

	public PackageGeneric() {
	}


	public String getDefaultDuration() {
		return defaultDuration;
	}


	public String getDescription() {
		return description;
	}


	public List<Duration> getDurations() {
		return durations;
	}


	public String getNote() {
		return note;
	}


	/**
	 * Returns the list as parsed or unparcelled, which is null when the JSON had no
	 * packageResponse key.
	 */
	public List<PackageResponse> getPackageResponse() {
		return packageResponse;
	}


	public String getTitle() {
		return title;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(description);
		dest.writeString(secondDescription);
		dest.writeTypedList(features);
		dest.writeString(defaultDuration);
		dest.writeTypedList(durations);
		dest.writeValue(defaultPackageMasterId);
		dest.writeString(note);
		dest.writeString(specialOfferDescription);
		dest.writeTypedList(packageResponse);
		dest.writeTypedList(packages);
		dest.writeString(title);
	}

	public int describeContents() {
		return 0;
	}

}
