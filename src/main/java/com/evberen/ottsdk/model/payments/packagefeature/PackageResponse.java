/*
 * Wraps one PackageInfo together with its list of SupportedGateway entries, as parsed by Gson and
 * carried in parcels. Both members go through writeValue and writeList, so the parcel carries
 * class names, and reading relies on the class loaders given in the constructor and on the order
 * used in writeToParcel.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageResponse implements Parcelable
{


	@SerializedName("packageInfo")
	@Expose
	private PackageInfo packageInfo;
	@SerializedName("supportedGateway")
	@Expose
	private List<SupportedGateway> supportedGateway = null;


	public final static Parcelable.Creator<PackageResponse> CREATOR = new Creator<PackageResponse>() {


		@SuppressWarnings({
				"unchecked"
		})
		public PackageResponse createFromParcel(Parcel in) {
			return new PackageResponse(in);
		}

		public PackageResponse[] newArray(int size) {
			return (new PackageResponse[size]);
		}

	}
			;

	@SuppressWarnings("unchecked")
	public PackageResponse(Parcel in) {
		this.packageInfo = ((PackageInfo) in.readValue((PackageInfo.class.getClassLoader())));
		// Each element was written with writeValue, so it must be a type that Parcel.writeValue
		// supports, or writeToParcel throws.
		this.supportedGateway = in.readArrayList((SupportedGateway.class.getClassLoader()));
	}

	public PackageResponse() {
	}



	public PackageInfo getPackageInfo() {
		return packageInfo;
	}


	public List<SupportedGateway> getSupportedGateway() {
		return supportedGateway;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(packageInfo);
		dest.writeList(supportedGateway);
	}

	public int describeContents() {
		return 0;
	}

}
