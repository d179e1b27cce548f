/*
 * Room entity for offline_download_table, with one row per targetPath holding a downloaded title's
 * metadata: its user, its site and license URLs, a DRM flag, an expiry and the download progress.
 * The same object is Parcelable, so a row can be carried in an Intent extra or a Bundle.
 * writeToParcel and the Parcel constructor form a pair that walks the fields in one fixed order. A
 * field added to one of them must be added to the other at the same position, or every later field
 * is read from the wrong bytes.
 */
package com.evberen.ott.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "offline_download_table")
public class OfflineDownloadsListEntity implements Parcelable {

    @PrimaryKey
    @NonNull
    private String targetPath;

    /**
     * Stored under the column name userID rather than the field name, so SQL against this table
     * must use userID.
     */
    @ColumnInfo(name = "userID")
    private String userId;

    private String imageUrl;

    private String title;

    private String subTitle;

    /**
     * The field is named path but its column is elementCode, so queries written against the table
     * use elementCode.
     */
    @ColumnInfo(name = "elementCode")
    private String path;

    private String code;

    private String siteUrl;

    /**
     * Boxed so a row can have no expiry. It goes through writeValue and readValue, which write a
     * type tag and can carry null.
     */
    private Long expiryTime;

    private String contentSize;

    private String contentDuration;

    private String downloadedPercentage;

    /**
     * Holds three states: null, true and false. The parcel stores it as a single byte instead of
     * using writeValue.
     */
    private Boolean downloadInProgress;

    private String licenseUrl;

    private Boolean isdrm;


    /**
     * Leaves every field null, including the NonNull targetPath, so callers must set targetPath
     * before the row is inserted.
     */
    public OfflineDownloadsListEntity() {

    }

    /**
     * Android looks this static field up by name when it rebuilds the object from a Parcel. It
     * delegates to the Parcel constructor.
     */
    public static final Creator<OfflineDownloadsListEntity> CREATOR = new Creator<OfflineDownloadsListEntity>() {
        @Override
        public OfflineDownloadsListEntity createFromParcel(Parcel in) {
            return new OfflineDownloadsListEntity(in);
        }

        @Override
        public OfflineDownloadsListEntity[] newArray(int size) {
            return new OfflineDownloadsListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads: eight strings (targetPath to siteUrl),
     * then expiryTime, then three strings, then the progress byte, then licenseUrl, and last
     * isdrm.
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
     * The Parcel keeps a single read position, so reordering any line here shifts every value
     * after it onto the wrong field.
     */
    public OfflineDownloadsListEntity(Parcel in) {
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
        // Decodes the progress byte: 0 gives null, 1 gives true, and 2 or any other value gives
        // false.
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

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSiteUrl() {
        return this.siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public Long getExpiryTime() {
        return this.expiryTime;
    }

    public void setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getContentSize() {
        return this.contentSize;
    }

    public void setContentSize(String contentSize) {
        this.contentSize = contentSize;
    }

    public String getContentDuration() {
        return this.contentDuration;
    }

    public void setContentDuration(String contentDuration) {
        this.contentDuration = contentDuration;
    }

    public String getDownloadedPercentage() {
        return this.downloadedPercentage;
    }

    public void setDownloadedPercentage(String downloadedPercentage) {
        this.downloadedPercentage = downloadedPercentage;
    }

    public Boolean getDownloadInProgress() {
        return this.downloadInProgress;
    }

    public void setDownloadInProgress(Boolean downloadInProgress) {
        this.downloadInProgress = downloadInProgress;
    }

    public String getLicenseUrl() {
        return this.licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public Boolean getIsdrm() {
        return this.isdrm;
    }

    public void setIsdrm(Boolean isdrm) {
        this.isdrm = isdrm;
    }
}
