package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The tabs of a content page, whether to show them, and the code of the selected one.
 */
public class TabsInfo implements Parcelable {

    @SerializedName("showTabs")
    @Expose
    private Boolean showTabs;
    @SerializedName("selectedTab")
    @Expose
    private String selectedTab;
    @SerializedName("tabs")
    @Expose
    private List<Tabs> tabs;

    public TabsInfo() {
    }

    protected TabsInfo(Parcel in) {
        showTabs = (Boolean) in.readValue(Boolean.class.getClassLoader());
        selectedTab = in.readString();
        tabs = in.createTypedArrayList(Tabs.CREATOR);
    }

    public static final Creator<TabsInfo> CREATOR = new Creator<TabsInfo>() {
        @Override
        public TabsInfo createFromParcel(Parcel in) {
            return new TabsInfo(in);
        }

        @Override
        public TabsInfo[] newArray(int size) {
            return new TabsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the parcel layout; the Parcel constructor reads it back the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(showTabs);
        dest.writeString(selectedTab);
        dest.writeTypedList(tabs);
    }

    public Boolean getShowTabs() {
        return showTabs;
    }

    public String getSelectedTab() {
        return selectedTab;
    }

    public List<Tabs> getTabs() {
        return tabs;
    }
}
