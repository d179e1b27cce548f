/*
 * Holds the details of one download. It is filled through its setters and passed between
 * components as a Parcelable. Every field is an object type, so any of them may be null.
 * writeToParcel and the Parcel constructor carry all fifteen values in one fixed order.
 * DownloadTracker cancels a download by using targetPath as the stream URL, and sets
 * downloadInProgress to false once the download completes.
 */
package com.evberen.ott.player.offlinedownload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One downloaded (or downloading) title of the signed-in user, as the offline downloads table
 * keeps it: targetPath is the stream URL the download was made from, path the title's page.
 */
public class OfflineDownloadData implements Parcelable {

    private String userId;
    /**
     * DownloadTracker.onCancelDownload does nothing when this is null. Otherwise it removes the
     * tracker entry keyed by this string's hash code, so the value must stay the stream URL the
     * download was started with.
     */
    private String targetPath;
    private String imageUrl;
    private String title;
    private String subTitle;
    private String path;
    private String code;
    private String siteUrl;
    /**
     * Boxed so that "not set" can stay null.
     */
    private Long expiryTime;
    private String contentSize;
    private String contentDuration;
    /**
     * Kept as text, not as a number.
     */
    private String downloadedPercentage;
    /**
     * Null until something sets it. The tracker writes false when the download reaches the
     * completed state.
     */
    private Boolean downloadInProgress;
    private String licenseUrl;
    private Boolean isDRM;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public OfflineDownloadData() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. readValue restores a
     * written null as null. A new field must be added at the same position in both methods, or
     * every later field is read into the wrong slot.
     */
    protected OfflineDownloadData(Parcel in) {
        userId = (String) in.readValue(String.class.getClassLoader());
        targetPath = (String) in.readValue(String.class.getClassLoader());
        imageUrl = (String) in.readValue(String.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        subTitle = (String) in.readValue(String.class.getClassLoader());
        path = (String) in.readValue(String.class.getClassLoader());
        code = (String) in.readValue(String.class.getClassLoader());
        siteUrl = (String) in.readValue(String.class.getClassLoader());
        expiryTime = (Long) in.readValue(Long.class.getClassLoader());
        contentSize = (String) in.readValue(String.class.getClassLoader());
        contentDuration = (String) in.readValue(String.class.getClassLoader());
        downloadedPercentage = (String) in.readValue(String.class.getClassLoader());
        downloadInProgress = (Boolean) in.readValue(Boolean.class.getClassLoader());
        licenseUrl = (String) in.readValue(String.class.getClassLoader());
        isDRM = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * The Parcelable machinery looks up this static field to rebuild instances. DownloadTracker
     * reads one through bundle.getParcelable after setting this class's loader on the bundle.
     */
    public static final Creator<OfflineDownloadData> CREATOR = new Creator<OfflineDownloadData>() {
        @Override
        public OfflineDownloadData createFromParcel(Parcel in) {
            return new OfflineDownloadData(in);
        }

        @Override
        public OfflineDownloadData[] newArray(int size) {
            return new OfflineDownloadData[size];
        }
    };

    /**
     * Nothing here holds a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue writes a type tag before each value, so nulls and the boxed Long and Boolean
     * fields round-trip through the constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userId);
        dest.writeValue(targetPath);
        dest.writeValue(imageUrl);
        dest.writeValue(title);
        dest.writeValue(subTitle);
        dest.writeValue(path);
        dest.writeValue(code);
        dest.writeValue(siteUrl);
        dest.writeValue(expiryTime);
        dest.writeValue(contentSize);
        dest.writeValue(contentDuration);
        dest.writeValue(downloadedPercentage);
        dest.writeValue(downloadInProgress);
        dest.writeValue(licenseUrl);
        dest.writeValue(isDRM);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /**
     * Returns null when no expiry was set.
     */
    public Long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getContentSize() {
        return contentSize;
    }

    public void setContentSize(String contentSize) {
        this.contentSize = contentSize;
    }

    public String getContentDuration() {
        return contentDuration;
    }

    public void setContentDuration(String contentDuration) {
        this.contentDuration = contentDuration;
    }

    public String getDownloadedPercentage() {
        return downloadedPercentage;
    }

    public void setDownloadedPercentage(String downloadedPercentage) {
        this.downloadedPercentage = downloadedPercentage;
    }

    /**
     * May return null; unboxing it into a boolean throws a NullPointerException.
     */
    public Boolean getDownloadInProgress() {
        return downloadInProgress;
    }

    public void setDownloadInProgress(Boolean downloadInProgress) {
        this.downloadInProgress = downloadInProgress;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    /**
     * May return null when the flag was never set, so callers that unbox it must check for null
     * first.
     */
    public Boolean getIsDRM() {
        return isDRM;
    }

    public void setIsDRM(Boolean isDRM) {
        this.isDRM = isDRM;
    }
}
