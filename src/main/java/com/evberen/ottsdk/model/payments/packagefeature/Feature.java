/*
 * Parcelable Gson model of one package feature: a name, a priority, a description, a data code and
 * type, a code and an image URL. Only code is readable, through getCode.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Feature implements Parcelable {

    @SerializedName("name") @Expose private String name;
    /**
     * Boxed Integer so a missing priority stays null rather than 0, both from JSON and through the
     * parcel.
     */
    @SerializedName("priority") @Expose private Integer priority;
    @SerializedName("description") @Expose private String description;
    @SerializedName("dataCode") @Expose private String dataCode;
    @SerializedName("code") @Expose private String code;
    @SerializedName("dataType") @Expose private String dataType;
    @SerializedName("imageUrl") @Expose private String imageUrl;
    public final static Parcelable.Creator<Feature> CREATOR = new Creator<Feature>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Feature createFromParcel(Parcel in) {
            return new Feature(in);
        }

        public Feature[] newArray(int size) {
            return (new Feature[size]);
        }

    }
            ;

    /**
     * Reads fields in declaration order, the same order writeToParcel writes them; readValue
     * returns the stored boxed value or null, and a cast throws if the two orders drift apart.
     */
    public Feature(Parcel in) {
        this.name = ((String) in.readValue((String.class.getClassLoader())));
        this.priority = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.description = ((String) in.readValue((String.class.getClassLoader())));
        this.dataCode = ((String) in.readValue((String.class.getClassLoader())));
        this.code = ((String) in.readValue((String.class.getClassLoader())));
        this.dataType = ((String) in.readValue((String.class.getClassLoader())));
        this.imageUrl = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public Feature() {
    }

    /**
     * May return null when the JSON lacked "code" or the parcel carried null.
     */
    public String getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so nulls and the Integer priority survive the
        // trip.
        dest.writeValue(name);
        dest.writeValue(priority);
        dest.writeValue(description);
        dest.writeValue(dataCode);
        dest.writeValue(code);
        dest.writeValue(dataType);
        dest.writeValue(imageUrl);
    }

}
