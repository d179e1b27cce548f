/*
 * Static helpers that send UI actions to the player SDK held by the controller for the given
 * context: queueing songs, stopping or resuming playback, and managing the offline download table.
 * A download starts in addSongToDownload. It checks storage permission, inserts the row as
 * IN_QUEUE, broadcasts the click locally and then starts loads of the track and container images,
 * whose PNG Base64 text is written back under the same track id as each load finishes. Other
 * helpers read that table by type, container or sort order, update a row's state or path, and
 * decide whether a song counts as downloaded. Share and add-to-playlist requests are handed to
 * their own helper objects.
 */
package com.obtevik.playerui.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.player.core.LogixMusicPlayerSDK;
import com.android.player.core.LogixMusicPlayerSDKController;
import com.android.player.data.Song;
import com.android.player.offlinedl.OfflineDLPojo;
import com.android.player.offlinedl.SortType;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obtevik.playerui.model.ContentMetadata;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * This util class contains helper functionality to support basic player features like downloads, add to queue, add to user playlist, share.
 */

public class MusicPlayerHelperUtil {

    /**
     * Adds a song to the current queue for playback.
     */
    public static void addSongToQueue(Context mContext, ContentMetadata mContentMetaData) {
        // A null metadata object is ignored, and conversion or queueing failures are printed and
        // swallowed, so the caller gets no signal either way.
        if (mContentMetaData != null) {
            try {
                Song song = MusicPlayerUtility.createSongFromContentMetadata(mContentMetaData);
                initiateAddSongToQueue(mContext, song);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void initiateAddSongToQueue(Context mContext, Song song) {
        if (song != null) {
            try {
                // The SDK is looked up through the controller on every call instead of being
                // stored, so each helper works with whatever instance the controller returns for
                // this context at that moment.
                LogixMusicPlayerSDK lMusicPlayerSDK = LogixMusicPlayerSDKController.Companion.getInstance(mContext).getMusicPlayerSDK();
                lMusicPlayerSDK.addToCurrentQueue(song);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void addSongToDownload(Context mContext, OfflineDLPojo songDlPojo) {
        if (songDlPojo != null) {
            try {
                // Returns before any state change when permission is missing, so the song is
                // neither inserted nor broadcast and the caller is not told.
                if (!hasStoragePermission(mContext)) return;
                // The state is set on the caller's object before insertion, so the stored row
                // starts as IN_QUEUE, the value getInQueueSongIds later filters on.
                songDlPojo.setDlState("IN_QUEUE");
                LogixMusicPlayerSDK lMusicPlayerSDK = LogixMusicPlayerSDKController.Companion.getInstance(mContext).getMusicPlayerSDK();
                boolean insertResult = lMusicPlayerSDK.insertSong(songDlPojo);
                // Only a successful insert triggers the broadcast and the image fetch; a false
                // result does nothing further.
                if (insertResult) {
                    sendDownloadClickedBroadcast(mContext, songDlPojo.getTrackId());
                    // Starts asynchronous image loads, so the row exists and can be read before
                    // its images are written.
                    updateSongWithImageBase64String(mContext, songDlPojo.getTrackId());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On Q (API 29) and above no check is made and true is returned. Below Q, false is returned
     * when either check fails. In that case the "askPermission" string is posted on the default
     * EventBus.
     */
    private static boolean hasStoragePermission(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        int read = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int write = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (read != PackageManager.PERMISSION_GRANTED || write != PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post("askPermission");
            return false;
        } else return true;
    }

    public static void deleteSongFromDownload(Context context, String songId) {
        // Deletion is refused only when the song is both the one recorded as currently playing and
        // fully downloaded (COMPLETED); a playing song still IN_QUEUE, or a completed song that is
        // not playing, is deleted.
        if (checkIfCurrentPlayingSong(context, songId) && isSongDownloaded(context, songId))
            MusicPlayerUtility.showErrorToastWithMessage(context, context.getResources().getString(com.logituit.musicplayer.R.string.content_cannot_be_deleted_msg));
        else {
            LogixMusicPlayerSDK lMusicPlayerSDK = LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK();
            lMusicPlayerSDK.deleteSong(songId);
        }
    }

    /**
     * The share source is passed as false, which the share flow reports as the menu rather than
     * the share icon; the overload further down lets the caller choose.
     */
    public static void initiateShare(Context mContext, LifecycleOwner mViewLifeCycleOwner, String contentIds, View loader, String typeID, String contentName) {
        try {
            new ShareUrlUtils(mContext, mViewLifeCycleOwner, contentIds, loader, typeID, contentName).initiateShareFlow(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void initiateAddToUserPlaylist(Context mContext, LifecycleOwner mViewLifeCycleOwner, String contentIds, View loader, String typeID, String contentName) {
        try {
            // A static flag blocks re-entry: the first call sets it and starts the flow, and later
            // calls return silently while it stays true. Nothing in this method clears it, and if
            // the constructor or flow throws, the flag stays true.
            if (!UserPlaylistUtils.isAddToUserPlaylistClicked) {
                UserPlaylistUtils.isAddToUserPlaylistClicked = true;
                new UserPlaylistUtils(mContext, mViewLifeCycleOwner, contentIds, loader, typeID, contentName).initiateAddToUserPlaylist();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void stopPlayback(Context mContext) {
        try {
            LogixMusicPlayerSDK mLogixMusicPlayerSDK = LogixMusicPlayerSDKController.Companion.getInstance(mContext).getMusicPlayerSDK();
            mLogixMusicPlayerSDK.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resumePlayback(Context mContext) {
        try {
            LogixMusicPlayerSDK mLogixMusicPlayerSDK = LogixMusicPlayerSDKController.Companion.getInstance(mContext).getMusicPlayerSDK();
            mLogixMusicPlayerSDK.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean checkIfCurrentPlayingSong(Context mContext, String contentId) {
        // Reads the last playing metadata stored in shared preferences, not the live player, and
        // compares ids ignoring case, so "AB12" matches "ab12"; with no stored metadata the result
        // is false.
        ContentMetadata mCurrentContentMetaData = MusicPlayerUtility.getCurrentPlayingFromSharedPref(mContext);
        if (mCurrentContentMetaData != null)
            return mCurrentContentMetaData.getContentId().equalsIgnoreCase(contentId);
        else return false;
    }

    public static ArrayList<OfflineDLPojo> getAllSongsFromDownload(Context mContext) {
        LogixMusicPlayerSDK mLogixMusicPlayerSDK = LogixMusicPlayerSDKController.Companion.getInstance(mContext).getMusicPlayerSDK();
        // getInQueueSongIds scans this list to find queued rows.
        return mLogixMusicPlayerSDK.getAllSong(SortType.NONE);
    }

    public static ArrayList<OfflineDLPojo> getAllSongsOfContainerFromDownload(Context mContext, String mconatinerid) {
        LogixMusicPlayerSDK mLogixMusicPlayerSDK = LogixMusicPlayerSDKController.Companion.getInstance(mContext).getMusicPlayerSDK();
        return mLogixMusicPlayerSDK.getSongsFromContainer(mconatinerid);
    }

    public static ArrayList<OfflineDLPojo> getAllContainersByTypeFromDownload(Context mContext, String type) {
        LogixMusicPlayerSDK mLogixMusicPlayerSDK = LogixMusicPlayerSDKController.Companion.getInstance(mContext).getMusicPlayerSDK();
        return mLogixMusicPlayerSDK.getAllContainersByType(type);
    }

    public static ArrayList<OfflineDLPojo> getSongsSortedByTitleFromDownload(Context mContext, String songType, String sortColumn, boolean isAscending) {
        LogixMusicPlayerSDK mLogixMusicPlayerSDK = LogixMusicPlayerSDKController.Companion.getInstance(mContext).getMusicPlayerSDK();
        // The SDK method takes the sort column before the type, the reverse of this helper's
        // parameter order.
        return mLogixMusicPlayerSDK.getTracksBySortedTitleOfContainerTypeFromOfflineTable(sortColumn, songType, isAscending);
    }

    public static ArrayList<OfflineDLPojo> getSongsSortedByTimeFromDownload(Context mContext, String songType, String sortColumn, boolean isAscending) {
        LogixMusicPlayerSDK mLogixMusicPlayerSDK = LogixMusicPlayerSDKController.Companion.getInstance(mContext).getMusicPlayerSDK();
        // As with the title sort, the sort column goes first in the SDK call, ahead of the type.
        return mLogixMusicPlayerSDK.getTracksBySortedTimeOfContainerTypeFromOfflineTable(sortColumn, songType, isAscending);
    }

    public static ArrayList<OfflineDLPojo> getAllSongsByTypeFromDownload(Context mContext, String type) {
        LogixMusicPlayerSDK mLogixMusicPlayerSDK = LogixMusicPlayerSDKController.Companion.getInstance(mContext).getMusicPlayerSDK();
        return mLogixMusicPlayerSDK.getAllSongsByType(type);
    }

    public static ArrayList<OfflineDLPojo> getSongsContainerTypeSortedFromDownload(Context mContext, String songType, String sortColumn, boolean isAscending) {
        LogixMusicPlayerSDK mLogixMusicPlayerSDK = LogixMusicPlayerSDKController.Companion.getInstance(mContext).getMusicPlayerSDK();
        // Here the type comes first, matching this helper's own parameter order, unlike the two
        // track-sorting helpers above.
        return mLogixMusicPlayerSDK.getAllContainersByTypeAsSortedFromOfflineTable(songType, sortColumn, isAscending);
    }

    public static OfflineDLPojo getOfflineDLContentDetails(Context mContext, String contentid) {
        LogixMusicPlayerSDK mLogixMusicPlayerSDK = LogixMusicPlayerSDKController.Companion.getInstance(mContext).getMusicPlayerSDK();
        return mLogixMusicPlayerSDK.getSong(contentid);
    }

    public static boolean isSongDownloaded(Context context, String songId) {
        // A null id returns false without touching the SDK.
        if (songId == null) return false;
        LogixMusicPlayerSDK lMusicPlayerSDK = LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK();
        OfflineDLPojo songDlPojo = lMusicPlayerSDK.getSong(songId);
        // A row counts as downloaded only when its state equals COMPLETED ignoring case; a missing
        // row or any other state, such as IN_QUEUE, gives false.
        if (songDlPojo != null && songDlPojo.getDlState().equalsIgnoreCase("COMPLETED")) return true;
        else return false;
    }

    public static boolean isSongAvailableInOfflineDB(Context context, String songId) {
        // Unlike isSongDownloaded, any stored row counts whatever its state, and any Throwable
        // from the lookup is reported as not available.
        boolean isSongAvailable = false;
        try {
            LogixMusicPlayerSDK lMusicPlayerSDK = LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK();
            OfflineDLPojo songDlPojo = lMusicPlayerSDK.getSong(songId);
            if (songDlPojo != null) isSongAvailable = true;
        } catch (Throwable th) {
            isSongAvailable = false;
        }
        return isSongAvailable;

    }

    public static void updateSongWithImageBase64String(Context context, String songId) {
        // The Base64 strings are written later, when each image load completes, not before this
        // call returns.
        downloadImagesAndSaveToDb(context, songId);
    }

    public static void updateSongWithDownloadState(Context context, String songId, String dlState) {
        // A fresh object carrying only the track id and the new state is handed to updateSong;
        // nothing from the stored row is copied into it.
        OfflineDLPojo songDlPojo = new OfflineDLPojo();
        songDlPojo.setTrackId(songId);
        songDlPojo.setDlState(dlState);
        LogixMusicPlayerSDK lMusicPlayerSDK = LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK();
        lMusicPlayerSDK.updateSong(songDlPojo);
    }

    public static void updateSongWithDownloadUrl(Context context, String songId, String downloadUrl, String dlState) {
        OfflineDLPojo songDlPojo = new OfflineDLPojo();
        songDlPojo.setTrackId(songId);
        songDlPojo.setTrackDlPath(downloadUrl);
        songDlPojo.setDlState(dlState);
        // The time is stamped here, in milliseconds since the epoch, each time the path is
        // updated.
        songDlPojo.setTrackDlTime(System.currentTimeMillis());
        LogixMusicPlayerSDK lMusicPlayerSDK = LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK();
        lMusicPlayerSDK.updateSong(songDlPojo);
    }

    public static ArrayList<String> getInQueueSongIds(Context context) {
        ArrayList<String> inQueueSongIds = new ArrayList<>();
        try {
            ArrayList<OfflineDLPojo> allSongs = getAllSongsFromDownload(context);
            if (allSongs != null) {
                int size = allSongs.size();
                for (int i = 0; i < size; i++) {
                    // Rows with an empty or null state are skipped before the IN_QUEUE comparison,
                    // which ignores case, so "in_queue" also matches.
                    if (!TextUtils.isEmpty(allSongs.get(i).getDlState())) {
                        if (allSongs.get(i).getDlState().equalsIgnoreCase("IN_QUEUE"))
                            inQueueSongIds.add(allSongs.get(i).getTrackId());
                    }
                }
            }
        } catch (Throwable th) {

        }
        // Any Throwable ends the scan early and the ids gathered so far are returned; a null list
        // from the SDK gives an empty list.
        return inQueueSongIds;
    }

    public static void sendDownloadClickedBroadcast(Context context, String songId) {
        // Sent through LocalBroadcastManager, so only receivers registered in this app process for
        // this action see it; the song id travels in the content_id extra.
        Intent intent = new Intent("DOWNLOAD_CLICKED_ACTION");
        intent.putExtra("content_id", songId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void downloadImagesAndSaveToDb(Context context, String songId) {
        LogixMusicPlayerSDK sdk = LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK();
        OfflineDLPojo pojo = sdk.getSong(songId);
        if (pojo != null) {
            // Two independent loads start, one for the track image and one for the container
            // image; both results are saved against the track id, and either may finish first.
            bitmapToBase64(context, pojo.getTrackImg(), pojo.getTrackId(), true);
            bitmapToBase64(context, pojo.getContainerImg(), pojo.getTrackId(), false);
        }
    }

    public static void bitmapToBase64(Context ctx, String imageUrl, final String songId, final boolean trackImg) {
        try {
            // The load runs asynchronously, so this method returns before any bitmap arrives; a
            // failed load reaches no callback here, so nothing is written for it.
            GlideApp.instance(ctx).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    Bitmap bm = bitmap;
                    // PNG is lossless, so the quality value 100 has no effect; Base64.DEFAULT
                    // below inserts line breaks into the encoded text.
                    bm.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();

                    String imgString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    // A new object holding the id and just one image field is written, so each
                    // callback sets only the image it loaded.
                    OfflineDLPojo pojo = new OfflineDLPojo();
                    pojo.setTrackId(songId);
                    if (trackImg) {
                        pojo.setTrackImg(imgString);
                    } else {
                        pojo.setContainerImg(imgString);
                    }
                    updateImageToDb(ctx, pojo);
                }

                // No reference to the bitmap is kept after encoding, so there is nothing to
                // release when the target is cleared.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        } catch (Exception e) {

        }

    }

    public static void updateImageToDb(Context context, OfflineDLPojo pojo) {
        LogixMusicPlayerSDK sdk = LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK();
        sdk.updateSong(pojo);
    }

    /**
     * Converts Base64 String to Bitmap
     */
    public static Bitmap convertBase64ToBitmap(String encodedString) throws IllegalArgumentException {
        try {
            // Only text after the first comma is kept, which strips a data-URI prefix:
            // "data:image/png;base64,ABCD" becomes "ABCD". With no comma, indexOf gives -1, the
            // start index is 0, and the whole string is decoded.
            encodedString = encodedString.substring(encodedString.indexOf(",") + 1);
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {

        }
        // Null input, invalid Base64 and any other exception all end here with null, despite the
        // throws clause; BitmapFactory also returns null for bytes it cannot decode.
        return null;
    }

    public static void initiateShare(Context mContext, LifecycleOwner mViewLifeCycleOwner, String contentIds, View loader, String typeID, String contentName, Boolean fromShareIcon) {
        try {
            // fromShareIcon only chooses the source label in the analytics event sent after a
            // successful share.
            new ShareUrlUtils(mContext, mViewLifeCycleOwner, contentIds, loader, typeID, contentName).initiateShareFlow(fromShareIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
