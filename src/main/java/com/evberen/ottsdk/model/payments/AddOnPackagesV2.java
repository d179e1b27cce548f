/*
 * Holds an add-on package parsed by Gson from JSON, with the price options for that package kept
 * as a list of nested ClientAddOnPackInfo entries, and lets both types travel through an Android
 * Parcel. Each type writes its fields in a fixed order in writeToParcel and reads them back in the
 * same order in its Parcel constructor, which CREATOR calls. The outer type writes its list last,
 * and each entry goes through the nested type's own parcel methods. Neither type has getters or
 * setters, so the fields are filled only by Gson or by unparceling.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddOnPackagesV2 implements Parcelable {

    @SerializedName("pkgName")
    @Expose
    private String pkgName;
    @SerializedName("showAddOnPlansPage")
    @Expose
    private Boolean showAddOnPlansPage;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("selectionPackName")
    @Expose
    private String selectionPackName;
    @SerializedName("pkgMasterId")
    @Expose
    private Integer pkgMasterId;
    @SerializedName("ClientAddOnPackInfo")
    @Expose
    private List<ClientAddOnPackInfo> clientAddOnPackInfo;

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so moving or adding a field
     * on one side only would shift every later read. readValue returns null where a null was
     * written, so a showAddOnPlansPage absent from the JSON stays null after a round trip rather
     * than becoming false.
     */
    public AddOnPackagesV2(Parcel in) {
        pkgName = (String) in.readValue(String.class.getClassLoader());
        showAddOnPlansPage = (Boolean) in.readValue(Boolean.class.getClassLoader());
        image = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        selectionPackName = (String) in.readValue(String.class.getClassLoader());
        pkgMasterId = (Integer) in.readValue(Integer.class.getClassLoader());
        // A fresh list is made because readList appends into the list it is given. If writeList
        // was passed null, it writes a negative count and readList adds nothing, so the field
        // comes back as an empty list, not null.
        this.clientAddOnPackInfo = new ArrayList<>();
        in.readList(this.clientAddOnPackInfo, ClientAddOnPackInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(pkgName);
        dest.writeValue(showAddOnPlansPage);
        dest.writeValue(image);
        dest.writeValue(description);
        dest.writeValue(selectionPackName);
        dest.writeValue(pkgMasterId);
        // Each entry is written with writeValue, which for a Parcelable records its class name
        // before its fields. The constructor passes ClientAddOnPackInfo's class loader so that
        // this name can be resolved.
        dest.writeList(clientAddOnPackInfo);
    }

    public AddOnPackagesV2() {}

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AddOnPackagesV2> CREATOR = new Parcelable.Creator<AddOnPackagesV2>() {
        @Override
        public AddOnPackagesV2 createFromParcel(Parcel in) {
            return new AddOnPackagesV2(in);
        }

        @Override
        public AddOnPackagesV2[] newArray(int size) {
            return new AddOnPackagesV2[size];
        }
    };

    /**
     * One purchasable option of the add-on. The list and sale prices are kept as Double, so a
     * price absent from the JSON stays null.
     */
    public static class ClientAddOnPackInfo implements Parcelable {

        @SerializedName("buttonMessage")
        @Expose
        private String buttonMessage;
        @SerializedName("durationCode")
        @Expose
        private String durationCode;
        @SerializedName("productGroup")
        @Expose
        private String productGroup;
        @SerializedName("isFreeTrail")
        @Expose
        private Boolean isFreeTrail;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("currencyCode")
        @Expose
        private String currencyCode;
        @SerializedName("listPrice")
        @Expose
        private Double listPrice;
        @SerializedName("currency")
        @Expose
        private String currency;
        @SerializedName("salePrice")
        @Expose
        private Double salePrice;
        @SerializedName("addOnRestrictedMsg")
        @Expose
        private String addOnRestrictedMsg;
        @SerializedName("addOnRestrictedDesc")
        @Expose
        private String addOnRestrictedDesc;

        /**
         * Same rule as the outer type: eleven values are read in the order writeToParcel writes
         * them, and each comes back as null where null was written.
         */
        public ClientAddOnPackInfo(Parcel in) {
            buttonMessage = (String) in.readValue(String.class.getClassLoader());
            durationCode = (String) in.readValue(String.class.getClassLoader());
            productGroup = (String) in.readValue(String.class.getClassLoader());
            isFreeTrail = (Boolean) in.readValue(Boolean.class.getClassLoader());
            id = (Integer) in.readValue(Integer.class.getClassLoader());
            currencyCode = (String) in.readValue(String.class.getClassLoader());
            listPrice = (Double) in.readValue(Double.class.getClassLoader());
            currency = (String) in.readValue(String.class.getClassLoader());
            salePrice = (Double) in.readValue(Double.class.getClassLoader());
            addOnRestrictedMsg = (String) in.readValue(String.class.getClassLoader());
            addOnRestrictedDesc = (String) in.readValue(String.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(buttonMessage);
            dest.writeValue(durationCode);
            dest.writeValue(productGroup);
            dest.writeValue(isFreeTrail);
            dest.writeValue(id);
            dest.writeValue(currencyCode);
            dest.writeValue(listPrice);
            dest.writeValue(currency);
            dest.writeValue(salePrice);
            dest.writeValue(addOnRestrictedMsg);
            dest.writeValue(addOnRestrictedDesc);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<ClientAddOnPackInfo> CREATOR = new Parcelable.Creator<ClientAddOnPackInfo>() {
            @Override
            public ClientAddOnPackInfo createFromParcel(Parcel in) {
                return new ClientAddOnPackInfo(in);
            }

            @Override
            public ClientAddOnPackInfo[] newArray(int size) {
                return new ClientAddOnPackInfo[size];
            }
        };

    }
}
