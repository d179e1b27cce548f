/*
 * Holds one menu entry parsed from JSON by Gson, with each field bound to its JSON key through
 * @SerializedName, and lets that entry travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor both handle the sixteen fields in the same order, so
 * they must stay in lockstep: adding, removing or reordering a field in one needs the same change
 * in the other. Only a handful of fields have getters.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Menu implements Parcelable {


    /**
     * networkId is a primitive int, so it stays 0 when the JSON omits it, and it is parcelled with
     * writeInt rather than writeValue.
     */
    @SerializedName("networkId")
    @Expose
    private int networkId;
    @SerializedName("menuType")
    @Expose
    private String menuType;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("subMenus")
    @Expose
    private List<SubMenu> subMenus = null;
    @SerializedName("displayText")
    @Expose
    private String displayText;
    /**
     * isClickable and geoRuleId are boxed, so null stays distinct from false or 0, and writeValue
     * and readValue carry that null through a parcel.
     */
    @SerializedName("isClickable")
    @Expose
    private Boolean isClickable;
    @SerializedName("targetPath")
    @Expose
    private String targetPath;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("targetType")
    @Expose
    private String targetType;
    @SerializedName("params")
    @Expose
    private Params params;
    @SerializedName("geoRuleId")
    @Expose
    private Integer geoRuleId;
    /**
     * isLoginRequired is a String, not a Boolean, so callers compare its text rather than test a
     * flag.
     */
    @SerializedName("isLoginRequired")
    @Expose
    private String isLoginRequired;
    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;
    @SerializedName("clevertapContentType")
    @Expose
    private String clevertapContentType;
    @SerializedName("iconImagePath")
    @Expose
    private String iconImagePath;

    /**
     * Android looks up CREATOR by name to rebuild Menu objects from a Parcel. Both methods here
     * only delegate to the Parcel constructor or allocate an array.
     */
    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel in) {
            return new Menu(in);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };

    /**
     * Leaves every field at its default: null, or 0 for networkId.
     */
    public Menu() {
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getIsLoginRequired() {
        return isLoginRequired;
    }

    public String getCode() {
        return code;
    }

    public List<SubMenu> getSubMenus() {
        return subMenus;
    }

    public Params getParams() {
        return params;
    }

    public String getTargetPath() {
        return targetPath;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(networkId);
        parcel.writeString(menuType);
        parcel.writeString(description);
        parcel.writeString(code);
        // writeList stores a count and then each element. A null list stores only a -1 count,
        // which readList on the reading side turns into an empty list rather than null.
        parcel.writeList(subMenus);
        parcel.writeString(displayText);
        parcel.writeValue(isClickable);
        parcel.writeString(targetPath);
        parcel.writeString(imageUrl);
        parcel.writeString(targetType);
        // writeParcelable writes the class name before the payload, or a null marker, so a null
        // params reads back as null.
        parcel.writeParcelable(params, flags);
        parcel.writeValue(geoRuleId);
        parcel.writeString(isLoginRequired);
        parcel.writeString(iconUrl);
        parcel.writeString(clevertapContentType);
        parcel.writeString(iconImagePath);
    }

    public Menu(Parcel parcel) {
        networkId = parcel.readInt();
        menuType = parcel.readString();
        description = parcel.readString();
        code = parcel.readString();
        subMenus = new ArrayList<>();
        // SubMenu's class loader is passed so readList can resolve the element classes recorded in
        // the parcel.
        parcel.readList(subMenus, SubMenu.class.getClassLoader());
        displayText = parcel.readString();
        // The cast matches the Boolean that writeToParcel stored with writeValue, and a stored
        // null reads back as null.
        isClickable = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        targetPath = parcel.readString();
        imageUrl = parcel.readString();
        targetType = parcel.readString();
        params = parcel.readParcelable(Params.class.getClassLoader());
        geoRuleId = (Integer) parcel.readValue(Integer.class.getClassLoader());
        isLoginRequired = parcel.readString();
        iconUrl = parcel.readString();
        clevertapContentType = parcel.readString();
        iconImagePath = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are among the parcelled contents.
        return 0;
    }
}
