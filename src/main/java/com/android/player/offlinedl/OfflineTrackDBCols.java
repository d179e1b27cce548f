/*
 * Names the table offlinetracks and its sixteen columns as constants, and lists all sixteen in
 * SELECT_ALL_COL as one projection array. The class is used as a singleton holder: the private
 * constructor stops other code from creating instances, leaving INSTANCE as the only one.
 */
package com.android.player.offlinedl;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public final class OfflineTrackDBCols{

    @NotNull
    public static final String COLUMN_DL_STATE = "dl_state";

    @NotNull
    public static final String COLUMN_DOWNLOAD_SOURCE = "download_source";

    @NotNull
    public static final String COLUMN_NAME_CONTAINER_ID = "container_id";

    @NotNull
    public static final String COLUMN_NAME_CONTAINER_IMG = "container_img";

    @NotNull
    public static final String COLUMN_NAME_CONTAINER_NAME = "container_name";

    @NotNull
    public static final String COLUMN_NAME_CONTAINER_TYPE = "container_type";

    /**
     * ref_1 to ref_4 are columns with no matching field in OfflineDLPojo, so values stored there
     * are not carried by that class.
     */
    @NotNull
    public static final String COLUMN_NAME_REF1 = "ref_1";

    @NotNull
    public static final String COLUMN_NAME_REF2 = "ref_2";

    @NotNull
    public static final String COLUMN_NAME_REF3 = "ref_3";

    @NotNull
    public static final String COLUMN_NAME_REF4 = "ref_4";

    @NotNull
    public static final String COLUMN_NAME_TRACK_DL_PATH = "track_dl_path";

    @NotNull
    public static final String COLUMN_NAME_TRACK_DL_TIME = "track_dl_time";

    @NotNull
    public static final String COLUMN_NAME_TRACK_ID = "track_id";

    @NotNull
    public static final String COLUMN_NAME_TRACK_IMG = "track_img";

    @NotNull
    public static final String COLUMN_NAME_TRACK_SUBTITLE = "track_sub_title";

    @NotNull
    public static final String COLUMN_NAME_TRACK_TITLE = "track_title";

    /**
     * Repeats the column names as literals rather than using the constants above, so a renamed
     * column must be changed in both places; the order is track columns, container columns,
     * dl_state, download_source, then the four ref columns.
     */
    @JvmField
    @NotNull
    public static final String[] SELECT_ALL_COL = {"track_id", "track_title", "track_sub_title", "track_img", "track_dl_path", "track_dl_time", "container_id", "container_type", "container_name", "container_img", "dl_state", "download_source", "ref_1", "ref_2", "ref_3", "ref_4"};

    @NotNull
    public static final String TABLE_NAME = "offlinetracks";
    @NotNull
    public static final OfflineTrackDBCols INSTANCE=new OfflineTrackDBCols();

    private OfflineTrackDBCols()
    {

    }

}
