/*
 * Wraps a list of upcoming program entries, each made of a start time, an end time and page
 * content. Only the nested NextProgramContentPage is Parcelable; the outer class is a plain Gson
 * model with no accessors.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NextProgramsList {

    @SerializedName("data")
    @Expose
    private List<NextProgramContentPage> data = null;

    /**
     * Static nesting allows the static CREATOR and lets entries be parcelled on their own, apart
     * from any NextProgramsList.
     */
    public static class NextProgramContentPage implements Parcelable {

        /**
         * Boxed Long, so a missing startTime or endTime stays null rather than becoming 0.
         */
        @SerializedName("startTime")
        @Expose
        private Long startTime;
        @SerializedName("endTime")
        @Expose
        private Long endTime;
        @SerializedName("pageContent")
        @Expose
        private ContentPage pageContent;

        public static final Creator<NextProgramContentPage> CREATOR = new Creator<NextProgramContentPage>()  {
            @Override
            public NextProgramContentPage createFromParcel(Parcel in) {
                return new NextProgramContentPage(in);
            }

            @Override
            public NextProgramContentPage[] newArray(int size) {
                return new NextProgramContentPage[size];
            }
        };

        /**
         * Reads startTime, endTime and pageContent in the order writeToParcel writes them.
         * readValue preserves null, so a boxed time that was null when written stays null after unparcelling.
         */
        public NextProgramContentPage(Parcel in) {
            startTime =  (Long) in.readValue(Long.class.getClassLoader());
            endTime =  (Long) in.readValue(Long.class.getClassLoader());
            pageContent = in.readParcelable(ContentPage.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeValue(startTime);
            parcel.writeValue(endTime);
            // pageContent is written last, after both times, matching the read order. A null
            // pageContent is written as a null marker.
            parcel.writeParcelable(pageContent, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
