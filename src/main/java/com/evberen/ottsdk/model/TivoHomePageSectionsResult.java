/*
 * Gson model for a home-page sections response: a list of PageData plus a pageCursor string, and
 * it is Parcelable. writeToParcel writes the list and then the cursor, and the Parcel constructor
 * reads them back in that same order. A null list comes back as null.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class TivoHomePageSectionsResult implements Parcelable {

    /**
     * The JSON key is searchResults even though the field is named pageData. The key, not the
     * field name, decides what Gson fills.
     */
    @SerializedName("searchResults")
    @Expose
    private List<PageData> pageData = null;
    @SerializedName("pageCursor")
    @Expose
    private String pageCursor;

    public TivoHomePageSectionsResult(Parcel in) {
        pageData = in.createTypedArrayList(PageData.CREATOR);
        pageCursor = in.readString();
    }

    public static final Creator<TivoHomePageSectionsResult> CREATOR = new Creator<TivoHomePageSectionsResult>() {
        @Override
        public TivoHomePageSectionsResult createFromParcel(Parcel in) {
            return new TivoHomePageSectionsResult(in);
        }

        @Override
        public TivoHomePageSectionsResult[] newArray(int size) {
            return new TivoHomePageSectionsResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(pageData);
        dest.writeString(pageCursor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
