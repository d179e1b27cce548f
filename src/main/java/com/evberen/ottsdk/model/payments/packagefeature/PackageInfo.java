/*
 * Groups one Master with the Package entries offered under it, for Gson parsing and for parceling.
 * It writes master with writeValue and packages with writeList, so class names go into the parcel
 * and the constructor must supply class loaders to resolve them, reading in the same order.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageInfo implements Parcelable
{

	@SerializedName("packages")
	@Expose
	private List<Package> packages = null;
	@SerializedName("master")
	@Expose
	private Master master;


	public final static Parcelable.Creator<PackageInfo> CREATOR = new Creator<PackageInfo>() {


		@SuppressWarnings({
				"unchecked"
		})
		public PackageInfo createFromParcel(Parcel in) {
			return new PackageInfo(in);
		}

		public PackageInfo[] newArray(int size) {
			return (new PackageInfo[size]);
		}

	}
			;

	@SuppressWarnings("unchecked")
	public PackageInfo(Parcel in) {
		this.master = ((Master) in.readValue((Master.class.getClassLoader())));
		// readArrayList reads each element with readValue and this loader. The unchecked cast to
		// List<Package> does not check the type of each element.
		this.packages = in.readArrayList((Package.class.getClassLoader()));
	}

	public PackageInfo() {
	}


	public Master getMaster() {
		return master;
	}


	public List<Package> getPackages() {
		return packages;
	}



	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(master);
		dest.writeList(packages);
	}

	public int describeContents() {
		return 0;
	}

}
