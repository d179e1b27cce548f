/*
 * Status of a payment order as returned by the server and parsed by Gson. It includes the gateway,
 * reference id, status text, message, start time, user id, an image list and three messages in a
 * nested TargetParams; the object and its nested type can both be parcelled. writeToParcel and the
 * Parcel constructor must stay in step: a boxed time and user id via writeValue, five strings, the
 * nested parcelable and the string list, in that order.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderStatusResponse implements Parcelable {

    @SerializedName("startTime")
    @Expose
    private Long startTime;
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("gateway")
    @Expose
    private String gateway;
    @SerializedName("referenceId")
    @Expose
    private String referenceId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("targetParams")
    @Expose
    private TargetParams targetParams;
    @SerializedName("images")
    @Expose
    private List<String> images = null;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the Long and Integer fields because it records a type tag and
        // keeps null, which writeLong or writeInt could not do.
        dest.writeValue(this.startTime);
        dest.writeString(this.orderId);
        dest.writeString(this.gateway);
        dest.writeString(this.referenceId);
        dest.writeString(this.status);
        dest.writeString(this.message);
        dest.writeValue(this.userId);
        // writeParcelable writes the class name before the fields, or a null marker when
        // targetParams is null, so the reader gets null back in that case.
        dest.writeParcelable(this.targetParams, flags);
        dest.writeStringList(this.images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OrderStatusResponse> CREATOR = new Parcelable.Creator<OrderStatusResponse>() {
        @Override
        public OrderStatusResponse createFromParcel(Parcel source) {
            return new OrderStatusResponse(source);
        }

        @Override
        public OrderStatusResponse[] newArray(int size) {
            return new OrderStatusResponse[size];
        }
    };

    public OrderStatusResponse() {}

    public OrderStatusResponse(Parcel in) {
        this.startTime = (Long) in.readValue(Long.class.getClassLoader());
        this.orderId = in.readString();
        this.gateway = in.readString();
        this.referenceId = in.readString();
        this.status = in.readString();
        this.message = in.readString();
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        // The class loader of TargetParams is passed so the stored class name can be resolved to
        // its CREATOR.
        this.targetParams = in.readParcelable(TargetParams.class.getClassLoader());
        // Rebuilds the images list; a null list written by writeStringList comes back as null.
        this.images = in.createStringArrayList();
    }

    public Long getStartTime() {
        return startTime;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Three message strings, parcelled in msg1, msg2, msg3 order by both writeToParcel and the
     * constructor. The class has no getters.
     */
    public static class TargetParams implements Parcelable {

        @SerializedName("msg1")
        @Expose
        private String msg1;
        @SerializedName("msg2")
        @Expose
        private String msg2;
        @SerializedName("msg3")
        @Expose
        private String msg3;

        public TargetParams(Parcel in) {
            msg1 = in.readString();
            msg2 = in.readString();
            msg3 = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(msg1);
            dest.writeString(msg2);
            dest.writeString(msg3);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<TargetParams> CREATOR = new Parcelable.Creator<TargetParams>() {
            @Override
            public TargetParams createFromParcel(Parcel in) {
                return new TargetParams(in);
            }

            @Override
            public TargetParams[] newArray(int size) {
                return new TargetParams[size];
            }
        };
    }
}
