/*
 * Room entity for offline_download_woi_table, with the same columns as the other download table:
 * one row per targetPath carrying title metadata, user, URLs, DRM flag, expiry and progress. It is
 * also Parcelable, with a byte layout that matches OfflineDownloadsListEntity field for field. The
 * Parcel constructor undoes writeToParcel step by step. Whenever a field is added, removed or
 * retyped, both methods must change together and at the same position.
 */
package com.evberen.ott.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "offline_download_woi_table")
public class WithoutInternetOfflineDownloadsEntity implements Parcelable {

    @PrimaryKey
    @NonNull
    private String targetPath;

    /**
     * The column is named userID, which differs in case from the field name.
     */
    @ColumnInfo(name = "userID")
    private String userId;

    private String imageUrl;

    private String title;

    private String subTitle;

    /**
     * Persisted in the elementCode column even though the field is named path.
     */
    @ColumnInfo(name = "elementCode")
    private String path;

    private String code;

    private String siteUrl;

    /**
     * A nullable expiry. The parcel carries it with writeValue and readValue, so a missing value
     * comes back as null rather than zero.
     */
    private Long expiryTime;

    private String contentSize;

    private String contentDuration;

    private String downloadedPercentage;

    /**
     * A tri-state flag that the parcel stores as one byte rather than as a tagged value.
     */
    private Boolean downloadInProgress;

    private String licenseUrl;

    /**
     * Unlike downloadInProgress, this flag is parcelled with writeValue, so its null survives
     * through the type tag instead of a byte code.
     */
    private Boolean isdrm;

    /**
     * A new instance has every field null, targetPath included, so set the key before handing the
     * object to Room.
     */
    public WithoutInternetOfflineDownloadsEntity() {
    }

    /**
     * Found by name when a Parcel is read back into this type. Each call builds a fresh object
     * through the Parcel constructor.
     */
    public static final Creator<WithoutInternetOfflineDownloadsEntity> CREATOR = new Creator<WithoutInternetOfflineDownloadsEntity>() {
        @Override
        public WithoutInternetOfflineDownloadsEntity createFromParcel(Parcel in) {
            return new WithoutInternetOfflineDownloadsEntity(in);
        }

        @Override
        public WithoutInternetOfflineDownloadsEntity[] newArray(int size) {
            return new WithoutInternetOfflineDownloadsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the parcel layout: targetPath through siteUrl as strings, expiryTime
     * as a value, three more strings, the progress byte, licenseUrl, and then isdrm as a value.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.targetPath);
        dest.writeString(this.userId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.path);
        dest.writeString(this.code);
        dest.writeString(this.siteUrl);
        dest.writeValue(this.expiryTime);
        dest.writeString(this.contentSize);
        dest.writeString(this.contentDuration);
        dest.writeString(this.downloadedPercentage);
        // 0 = null, 1 = true, 2 = false
        dest.writeByte((byte) (this.downloadInProgress == null ? 0 : this.downloadInProgress ? 1 : 2));
        dest.writeString(this.licenseUrl);
        dest.writeValue(this.isdrm);
    }

    /**
     * Mirrors writeToParcel line for line. Reading one field out of turn would misalign every read
     * after it.
     */
    public WithoutInternetOfflineDownloadsEntity(Parcel in) {
        this.targetPath = in.readString();
        this.userId = in.readString();
        this.imageUrl = in.readString();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.path = in.readString();
        this.code = in.readString();
        this.siteUrl = in.readString();
        this.expiryTime = (Long) in.readValue(Long.class.getClassLoader());
        this.contentSize = in.readString();
        this.contentDuration = in.readString();
        this.downloadedPercentage = in.readString();
        byte tmpDownloadInProgress = in.readByte();
        // Any byte other than 0 or 1 yields false, so 2 maps to false and 0 maps to null.
        this.downloadInProgress = tmpDownloadInProgress == 0 ? null : tmpDownloadInProgress == 1;
        this.licenseUrl = in.readString();
        this.isdrm = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public String getTargetPath() {
        return this.targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setContentSize(String contentSize) {
        this.contentSize = contentSize;
    }

    public void setContentDuration(String contentDuration) {
        this.contentDuration = contentDuration;
    }

    public void setDownloadedPercentage(String downloadedPercentage) {
        this.downloadedPercentage = downloadedPercentage;
    }

    public void setDownloadInProgress(Boolean downloadInProgress) {
        this.downloadInProgress = downloadInProgress;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public void setIsdrm(Boolean isdrm) {
        this.isdrm = isdrm;
    }

    public String getUserId() {
        return userId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPath() {
        return path;
    }

    public String getCode() {
        return code;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public Long getExpiryTime() {
        return expiryTime;
    }

    public String getContentSize() {
        return contentSize;
    }

    public String getContentDuration() {
        return contentDuration;
    }

    public String getDownloadedPercentage() {
        return downloadedPercentage;
    }

    public Boolean getDownloadInProgress() {
        return downloadInProgress;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public Boolean getIsdrm() {
        return isdrm;
    }
}
