/*
 * Holds four integer values keyed by the plan-change choices: new package immediately with the old
 * cancelled, new after old, new after a chosen date, and keeping both packages. Gson reads them
 * from JSON, and they are parcelled as plain ints in that order.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeTypes implements Parcelable {

    @SerializedName("New_Immediately_Cancel_Old")
    @Expose
    private Integer newImmediatelyCancelOld;
    @SerializedName("New_After_Old")
    @Expose
    private Integer newAfterOld;
    @SerializedName("New_After_Choosen_Date")
    @Expose
    private Integer newAfterChoosenDate;
    @SerializedName("Keep_Both_Packages")
    @Expose
    private Integer keepBothPackages;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt takes an int, so each Integer is unboxed here. All four fields must be non-null
        // before parcelling, since unboxing null throws NullPointerException.
        dest.writeInt(this.newImmediatelyCancelOld);
        dest.writeInt(this.newAfterOld);
        dest.writeInt(this.newAfterChoosenDate);
        dest.writeInt(this.keepBothPackages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ChangeTypes> CREATOR = new Parcelable.Creator<ChangeTypes>() {
        @Override
        public ChangeTypes createFromParcel(Parcel source) {
            return new ChangeTypes(source);
        }

        @Override
        public ChangeTypes[] newArray(int size) {
            return new ChangeTypes[size];
        }
    };

    public ChangeTypes() {}

    public ChangeTypes(Parcel in) {
        this.newImmediatelyCancelOld = in.readInt();
        this.newAfterOld = in.readInt();
        this.newAfterChoosenDate = in.readInt();
        this.keepBothPackages = in.readInt();
    }
}
