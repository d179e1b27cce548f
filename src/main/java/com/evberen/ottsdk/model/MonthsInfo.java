/*
 * Carries a list of month entries, each holding a key, a value and optional parameters made of a
 * year and an isDefault flag. The entries are parsed from JSON and passed between components as a
 * Parcelable. Parcelling nests three levels: MonthsInfo writes its list with writeList, each Keys
 * writes its own strings, and each Keys writes its MonthParams with writeParcelable. At every
 * level the read order must mirror the write order.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MonthsInfo implements Parcelable {
    @SerializedName("data")
    @Expose
    private List<Keys> data;

    public MonthsInfo() {
        // Leaves data null, unlike the Parcel constructor, which always produces a list.
        data = null;
    }

    public MonthsInfo(Parcel in) {
        data = new ArrayList<Keys>();
        // Keys' class loader lets readList resolve the Keys elements. A null list written by
        // writeToParcel comes back here as an empty list.
        in.readList(data,  Keys.class.getClassLoader());
    }

    public static final Creator<MonthsInfo> CREATOR = new Creator<MonthsInfo>() {
        @Override
        public MonthsInfo createFromParcel(Parcel in) {
            return new MonthsInfo(in);
        }

        @Override
        public MonthsInfo[] newArray(int size) {
            return new MonthsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeList(data);
    }

    /**
     * Static nesting is what allows the static CREATOR field and lets instances be built without
     * an enclosing MonthsInfo.
     */
    public static class Keys implements Parcelable {
        @SerializedName("key")
        @Expose
        private String key;
        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("params")
        @Expose
        private MonthParams params;

        public Keys() {
            // Only params is assigned explicitly; key and value also start as null.
            params = null;
        }

        public Keys(Parcel in) {
            key = in.readString();
            value = in.readString();
            // A params that was null at write time was stored as a null marker and reads back as
            // null.
            params = in.readParcelable(MonthParams.class.getClassLoader());
        }

        public static final Creator<Keys> CREATOR = new Creator<Keys>() {
            @Override
            public Keys createFromParcel(Parcel in) {
                return new Keys(in);
            }

            @Override
            public Keys[] newArray(int size) {
                return new Keys[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(value);
            dest.writeParcelable(params, flags);
        }
    }

    public static class MonthParams implements Parcelable {

        @SerializedName("year")
        @Expose
        private String year;
        /**
         * isDefault is a String, so any default check compares its text.
         */
        @SerializedName("isDefault")
        @Expose
        private String isDefault;

        public MonthParams() {
        }

        public MonthParams(Parcel in) {
            year = in.readString();
            isDefault = in.readString();
        }

        public static final Creator<MonthParams> CREATOR = new Creator<MonthParams>() {
            @Override
            public MonthParams createFromParcel(Parcel in) {
                return new MonthParams(in);
            }

            @Override
            public MonthParams[] newArray(int size) {
                return new MonthParams[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order, year then isDefault, must match the Parcel constructor.
            dest.writeString(year);
            dest.writeString(isDefault);
        }
    }
}
