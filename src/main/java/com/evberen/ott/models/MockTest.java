/*
 * Gson-mapped holder for a list of MockTestList entries plus a tag string, made Parcelable so the
 * whole group can be passed between Android components. The Parcel constructor and writeToParcel
 * must read and write the same fields in the same order, or the fields after the first mismatch
 * come back wrong.
 */
package com.evberen.ott.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MockTest implements Parcelable {

    @SerializedName("mockTestList")
    @Expose
    private List<MockTestList> mockTestList = null;
    @SerializedName("tag")
    @Expose
    private String tag;

    /**
     * Reads in the order writeToParcel writes: the typed list first, then the tag.
     */
    public MockTest(Parcel in) {
        mockTestList = in.createTypedArrayList(MockTestList.CREATOR);
        tag = in.readString();
    }

    public static final Creator<MockTest> CREATOR = new Creator<MockTest>() {
        @Override
        public MockTest createFromParcel(Parcel in) {
            return new MockTest(in);
        }

        @Override
        public MockTest[] newArray(int size) {
            return new MockTest[size];
        }
    };

    public List<MockTestList> getMockTestList() {
        return mockTestList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mockTestList);
        dest.writeString(tag);
    }
}
