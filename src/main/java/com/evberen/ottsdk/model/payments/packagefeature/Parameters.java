/*
 * Holds per-store in-app product codes for a package, Amazon and Google, each for the normal and
 * the free-trial product, plus a Google package type, read by Gson from the named JSON keys.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Parameters implements Parcelable {

    @SerializedName("amazonInAppPackageCode")
    @Expose
    private String amazonInAppPackageCode;
    @SerializedName("amazonInAppFreeTrailPackageCode")
    @Expose
    private String amazonInAppFreeTrailPackageCode;
    @SerializedName("googleInAppPackageCode")
    @Expose
    private String googleInAppPackageCode;
    @SerializedName("googleInAppFreeTrailPackageCode")
    @Expose
    private String googleInAppFreeTrailPackageCode;
    @SerializedName("googleInAppPackageType")
    @Expose
    private String googleInAppPackageType;


    /**
     * Package's readParcelable call uses this to rebuild Parameters; createFromParcel delegates to
     * the Parcel constructor.
     */
    public final static Parcelable.Creator<Parameters> CREATOR = new Creator<Parameters>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Parameters createFromParcel(Parcel in) {
            return new Parameters(in);
        }

        public Parameters[] newArray(int size) {
            return (new Parameters[size]);
        }

    }
            ;

    /**
     * Reads only the two Amazon codes, matching the two strings writeToParcel writes. The three
     * Google fields stay null in an instance rebuilt from a parcel.
     */
    public Parameters(Parcel in) {
        this.amazonInAppPackageCode = in.readString();
        this.amazonInAppFreeTrailPackageCode = in.readString();

    }

    public Parameters() {
    }


    /**
     * A field added here must be read at the same position in the Parcel constructor, or every
     * later string lands in the wrong field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amazonInAppPackageCode);
        dest.writeString(amazonInAppFreeTrailPackageCode);

    }

    public int describeContents() {
        return 0;
    }

}
