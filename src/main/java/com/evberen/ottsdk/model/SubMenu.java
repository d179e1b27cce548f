/*
 * Holds one menu entry parsed by Gson and carries it, with its whole tree of child entries,
 * through a Parcel. writeToParcel writes five strings, then the Params through writeParcelable,
 * then the children through writeTypedList, which calls writeToParcel on each child in turn. The
 * Parcel constructor reads back in that order and rebuilds the children with SubMenu.CREATOR, so
 * the recursion goes as deep as the tree does.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An entry under a menu; it can hold entries of its own.
 */
public class SubMenu implements Parcelable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("displayText")
    @Expose
    private String displayText;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("targetPath")
    @Expose
    private String targetPath;
    /**
     * A separate value from params.isLoginRequired; nothing in this class reconciles the two, so a
     * caller must choose which one to read.
     */
    @SerializedName("isLoginRequired")
    @Expose
    private String isLoginRequired;
    @SerializedName("params")
    @Expose
    private Params params;
    @SerializedName("subMenus")
    @Expose
    private List<SubMenu> subMenus;

    public SubMenu() {
    }

    protected SubMenu(Parcel in) {
        code = in.readString();
        displayText = in.readString();
        description = in.readString();
        targetPath = in.readString();
        isLoginRequired = in.readString();
        params = in.readParcelable(Params.class.getClassLoader());
        // createTypedArrayList returns null when a null list was written, so an entry with no
        // children keeps null rather than getting an empty list.
        subMenus = in.createTypedArrayList(SubMenu.CREATOR);
    }

    public static final Creator<SubMenu> CREATOR = new Creator<SubMenu>() {
        @Override
        public SubMenu createFromParcel(Parcel in) {
            return new SubMenu(in);
        }

        @Override
        public SubMenu[] newArray(int size) {
            return new SubMenu[size];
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
        dest.writeString(code);
        dest.writeString(displayText);
        dest.writeString(description);
        dest.writeString(targetPath);
        dest.writeString(isLoginRequired);
        dest.writeParcelable(params, flags);
        // A null subMenus is written as a null marker, which is why the reader can give back null
        // for it.
        dest.writeTypedList(subMenus);
    }

    public String getCode() {
        return code;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getDescription() {
        return description;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getIsLoginRequired() {
        return isLoginRequired;
    }

    public Params getParams() {
        return params;
    }

    public List<SubMenu> getSubMenus() {
        return subMenus;
    }
}
