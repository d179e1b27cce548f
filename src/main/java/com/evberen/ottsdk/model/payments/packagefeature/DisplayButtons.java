/*
 * Parcelable Gson model of two payment buttons, a recurring and a non-recurring one, each with a
 * show flag, a value, a title, a subtitle, a text and an image, plus a payment mode priority
 * string. The JSON keys start with a capital letter, so each field names its key through
 * @SerializedName. The Parcel constructor and writeToParcel must share one field order for the
 * round trip to line up.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DisplayButtons implements Parcelable
{

    @SerializedName("BtnRecurText")
    @Expose
    private String btnRecurText;
    @SerializedName("BtnNonRecurShow")
    @Expose
    private Boolean btnNonRecurShow;
    @SerializedName("BtnRecur")
    @Expose
    private String btnRecur;
    @SerializedName("BtnNonRecurText")
    @Expose
    private String btnNonRecurText;
    @SerializedName("BtnNonRecur")
    @Expose
    private String btnNonRecur;
    /**
     * Kept as a raw string; no priority is parsed or applied here.
     */
    @SerializedName("PaymentModePriority")
    @Expose
    private String paymentModePriority;
    @SerializedName("BtnRecurSubtitle")
    @Expose
    private String btnRecurSubtitle;
    @SerializedName("BtnNonRecurSubtitle")
    @Expose
    private String btnNonRecurSubtitle;
    @SerializedName("BtnRecurImg")
    @Expose
    private String btnRecurImg;
    @SerializedName("BtnNonRecurImg")
    @Expose
    private String btnNonRecurImg;
    @SerializedName("BtnRecurShow")
    @Expose
    private Boolean btnRecurShow;
    @SerializedName("BtnRecurTitle")
    @Expose
    private String btnRecurTitle;
    @SerializedName("BtnNonRecurTitle")
    @Expose
    private String btnNonRecurTitle;
    public final static Parcelable.Creator<DisplayButtons > CREATOR = new Creator<DisplayButtons >() {


        @SuppressWarnings({
                "unchecked"
        })
        public DisplayButtons  createFromParcel(Parcel in) {
            return new DisplayButtons (in);
        }

        public DisplayButtons [] newArray(int size) {
            return (new DisplayButtons [size]);
        }

    }
            ;

    /**
     * Reads three strings, the non-recurring show byte, btnRecur, the recurring show byte, then
     * seven strings; this order interleaves the two buttons and must match writeToParcel exactly,
     * or every later field shifts.
     */
    public DisplayButtons (Parcel in) {
        // readString returns null where writeString wrote null, so absent strings stay null.
        this.btnRecurText = in.readString();
        this.btnRecurSubtitle = in.readString();
        this.btnNonRecurText = in.readString();
        // 0 = null, 1 = true, 2 = false
        byte tmpBtnNonRecurShow = in.readByte();
        this.btnNonRecurShow = tmpBtnNonRecurShow == 0 ? null : tmpBtnNonRecurShow == 1;
        this.btnRecur = in.readString();
        byte tmpBtnRecurShow = in.readByte();
        this.btnRecurShow = tmpBtnRecurShow == 0 ? null : tmpBtnRecurShow == 1;
        this.btnNonRecur = in.readString();
        this.btnNonRecurSubtitle = in.readString();
        this.btnRecurTitle = in.readString();
        this.btnNonRecurTitle = in.readString();
        this.btnRecurImg = in.readString();
        this.btnNonRecurImg = in.readString();
        this.paymentModePriority = in.readString();
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public DisplayButtons () {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(btnRecurText);
        dest.writeString(btnRecurSubtitle);
        dest.writeString(btnNonRecurText);
        // Each Boolean is packed into one byte by the scheme noted in the constructor, so a hidden
        // button flag (false) is written as 2 and an unset one as 0.
        dest.writeByte((byte) (btnNonRecurShow == null ? 0 : btnNonRecurShow ? 1 : 2));
        dest.writeString(btnRecur);
        dest.writeByte((byte) (btnRecurShow == null ? 0 : btnRecurShow ? 1 : 2));
        dest.writeString(btnNonRecur);
        dest.writeString(btnNonRecurSubtitle);
        dest.writeString(btnRecurTitle);
        dest.writeString(btnNonRecurTitle);
        dest.writeString(btnRecurImg);
        dest.writeString(btnNonRecurImg);
        dest.writeString(paymentModePriority);
    }

}
