/*
 * Carries the data of one downloaded track and the container it belongs to, as nullable strings
 * plus a Long download time, with plain getters and setters and a readable toString. Its fields
 * correspond to the columns named in OfflineTrackDBCols except the four ref columns, which have no
 * field here. No method validates or derives anything, so callers decide what each value holds.
 */
package com.android.player.offlinedl;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public class OfflineDLPojo {

    @Nullable
    private String downloadSource;


    @Nullable
    private String trackId,trackTitle,trackSubTitle,trackImg,trackDlPath,containerId,containerType,
            containerName,containerImg,dlState;
    /**
     * Boxed Long so an unknown download time is null rather than 0; callers of getTrackDlTime must
     * check before unboxing.
     */
    @Nullable
    private Long trackDlTime;

    /**
     * Uses the database column names as labels and quotes every value; string concatenation turns
     * a null field into the text null, so track_id='null' is printed both for a null id and for
     * the literal string.
     */
    @Override
    @NotNull
    public String toString() {
        return "OfflineDLPojo{track_id='" + trackId + "', track_title='" + trackTitle + "', track_sub_title='" + trackSubTitle + "', track_img='" + trackImg + "', track_dlpath='" + trackDlPath + "', track_dl_time='" + trackDlTime + "', container_id='" + containerId + "', container_type='" + containerType + "', container_name='" + containerName + "', container_img='" + containerImg + "', dl_state='" + dlState + "', download_source='" + downloadSource+"'}";
    }


    @Nullable
    public final String getContainerId() {
        return this.containerId;
    }

    @Nullable
    public final String getContainerImg() {
        return this.containerImg;
    }

    @Nullable
    public final String getContainerName() {
        return this.containerName;
    }

    @Nullable
    public final String getContainerType() {
        return this.containerType;
    }

    @Nullable
    public final String getDlState() {
        return this.dlState;
    }

    @Nullable
    public final String getDownloadSource() {
        return this.downloadSource;
    }

    @Nullable
    public final String getTrackDlPath() {
        return this.trackDlPath;
    }

    @Nullable
    public final Long getTrackDlTime() {
        return this.trackDlTime;
    }

    @Nullable
    public final String getTrackId() {
        return this.trackId;
    }

    @Nullable
    public final String getTrackImg() {
        return this.trackImg;
    }

    @Nullable
    public final String getTrackSubTitle() {
        return this.trackSubTitle;
    }

    @Nullable
    public final String getTrackTitle() {
        return this.trackTitle;
    }

    public final void setContainerId(@Nullable String containerId) {
        this.containerId = containerId;
    }

    public final void setContainerImg(@Nullable String containerImg) {
        this.containerImg = containerImg;
    }

    public final void setContainerName(@Nullable String containerName) {
        this.containerName = containerName;
    }

    public final void setContainerType(@Nullable String containerType) {
        this.containerType = containerType;
    }

    public final void setDlState(@Nullable String dlState) {
        this.dlState = dlState;
    }

    public final void setDownloadSource(@Nullable String downloadSource) {
        this.downloadSource = downloadSource;
    }

    public final void setTrackDlPath(@Nullable String trackDlPath) {
        this.trackDlPath = trackDlPath;
    }

    public final void setTrackDlTime(@Nullable Long trackDlTime) {
        this.trackDlTime = trackDlTime;
    }

    public final void setTrackId(@Nullable String trackId) {
        this.trackId = trackId;
    }

    public final void setTrackImg(@Nullable String trackImg) {
        this.trackImg = trackImg;
    }

    public final void setTrackSubTitle(@Nullable String trackSubTitle) {
        this.trackSubTitle = trackSubTitle;
    }

    public final void setTrackTitle(@Nullable String trackTitle) {
        this.trackTitle = trackTitle;
    }
}
