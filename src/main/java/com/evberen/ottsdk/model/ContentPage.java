/*
 * Top-level Gson and Parcelable model of a page response, covering page info, banner and data
 * lists, share, stream, tab, button, ad and error sections. writeToParcel and the Parcel
 * constructor use the same twelve-step order. Typed lists go through writeTypedList and
 * createTypedArrayList with each element type's CREATOR. Single objects go through writeParcelable
 * and readParcelable with that type's class loader.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.ads.AdUrlResponse;

import java.util.ArrayList;
import java.util.List;

public class ContentPage
        implements Parcelable
{

    /**
     * Bound to the JSON key info, and exposed through getPageInfo.
     */
    @Expose
    @SerializedName("info")
    private PageInfo pageinfo;
    @Expose
    @SerializedName("banners")
    private List<Banner> banners = null;
    /**
     * Its elements are untyped, so this list alone uses writeList, which writes each element with
     * writeValue; each element must be a type writeValue can marshal.
     */
    @Expose
    @SerializedName("promoBanners")
    private List<Object> promoBanners = null;
    @Expose
    @SerializedName("data")
    private List<PageData> pageData = null;
    @Expose
    @SerializedName("pageEventInfo")
    private List<PageEventInfo> pageEventInfo = null;
    @Expose
    @SerializedName("shareInfo")
    private ShareInfo shareInfo;
    @Expose
    @SerializedName("streamStatus")
    private StreamStatus streamStatus;
    @Expose
    @SerializedName("filters")
    private List<Filter> filters = null;
    @Expose
    @SerializedName("tabsInfo")
    private TabsInfo tabsInfo;
    @Expose
    @SerializedName("pageButtons")
    private PageButtons pageButtons;
    @Expose
    @SerializedName("adUrlResponse")
    private AdUrlResponse adUrlResponse;
    /**
     * Filled from the errorResponse key.
     */
    @Expose
    @SerializedName("errorResponse")
    private Error error;

    public ContentPage() {
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<ContentPage> CREATOR = new Creator<ContentPage>() {
        @Override
        public ContentPage createFromParcel(Parcel in) {
            return new ContentPage(in);
        }

        @Override
        public ContentPage[] newArray(int size) {
            return new ContentPage[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(pageinfo, flags);
        // writeTypedList does not store per-element class names, so the reader must supply the
        // element CREATOR. A null list is written with length -1, and createTypedArrayList returns
        // null for it.
        dest.writeTypedList(banners);
        dest.writeList(promoBanners);
        dest.writeTypedList(pageData);
        dest.writeTypedList(pageEventInfo);
        dest.writeParcelable(shareInfo, flags);
        dest.writeParcelable(streamStatus, flags);
        dest.writeTypedList(filters);
        dest.writeParcelable(tabsInfo, flags);
        dest.writeParcelable(pageButtons, flags);
        dest.writeParcelable(adUrlResponse, flags);
        dest.writeParcelable(error, flags);
    }

    public ContentPage(Parcel in) {
        pageinfo = in.readParcelable(PageInfo.class.getClassLoader());
        banners = in.createTypedArrayList(Banner.CREATOR);
        // Unlike the typed lists, promoBanners is always a list after unparceling, because
        // readList fills a newly created ArrayList.
        promoBanners = new ArrayList<>();
        in.readList(promoBanners, Object.class.getClassLoader());
        pageData = in.createTypedArrayList(PageData.CREATOR);
        pageEventInfo = in.createTypedArrayList(PageEventInfo.CREATOR);
        shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        streamStatus = in.readParcelable(StreamStatus.class.getClassLoader());
        filters = in.createTypedArrayList(Filter.CREATOR);
        tabsInfo = in.readParcelable(TabsInfo.class.getClassLoader());
        pageButtons = in.readParcelable(PageButtons.class.getClassLoader());
        adUrlResponse = in.readParcelable(AdUrlResponse.class.getClassLoader());
        error = in.readParcelable(Error.class.getClassLoader());
    }

    public AdUrlResponse getAdUrlResponse() {
        return adUrlResponse;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public Error getError() {
        return error;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public PageButtons getPageButtons() {
        return pageButtons;
    }

    public List<PageData> getPageData() {
        return pageData;
    }

    public List<PageEventInfo> getPageEventInfo() {
        return pageEventInfo;
    }

    public PageInfo getPageInfo() {
        return pageinfo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public StreamStatus getStreamStatus() {
        return streamStatus;
    }

    public TabsInfo getTabsInfo() {
        return tabsInfo;
    }

}
