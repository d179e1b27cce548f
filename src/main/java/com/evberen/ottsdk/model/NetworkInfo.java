/*
 * Pairs a network id with its deeplink details parsed from JSON. It parcels them as networkId then
 * deeplinkInfo, and the Parcel constructor reads them back in that same order.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NetworkInfo implements Parcelable {

	@SerializedName("networkId")
	@Expose
	private Integer networkId;
	@SerializedName("deeplinkInfo")
	@Expose
	private DeeplinkInfo deeplinkInfo;

	public static final Creator<NetworkInfo> CREATOR = new Creator<NetworkInfo>() {
		@Override
		public NetworkInfo createFromParcel(Parcel in) {
			return new NetworkInfo(in);
		}

		@Override
		public NetworkInfo[] newArray(int size) {
			return new NetworkInfo[size];
		}
	};

	public NetworkInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeValue(networkId);
		parcel.writeParcelable(deeplinkInfo, flags);
	}

	public NetworkInfo(Parcel parcel) {
		networkId = (Integer) parcel.readValue(Integer.class.getClassLoader());
		// Reads back null when deeplinkInfo was null at write time.
		deeplinkInfo = parcel.readParcelable(DeeplinkInfo.class.getClassLoader());
	}
}
