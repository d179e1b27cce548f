/*
 * Wraps the shared song menu for My Music lists. It turns the menu's download callback, which
 * carries an offline object and a downloaded flag, into one that carries only the song metadata
 * given at construction. The list receives the metadata of the song it opened the menu for.
 */
package com.obtevik.playerui.ui.fragments.my_music;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.ui.fragments.SongItemMenuBottomSheetFragment;

/**
 * The menu of a song in My Music's lists: the song menu, whose download choice goes back to the
 * list with the song's metadata.
 */
public class SongsTabMenuBottomSheetFragment extends SongItemMenuBottomSheetFragment {

    /**
     * Kept so the download callback can hand back the metadata this menu was opened with.
     */
    private final ContentMetadata contentMetadata;

    public SongsTabMenuBottomSheetFragment(String contentId, Context context, LifecycleOwner mainLifeCycleOwner, View mainLoader,
                                           ContentMetadata contentMetadata) {
        super(contentId, context, mainLifeCycleOwner, mainLoader, contentMetadata);
        this.contentMetadata = contentMetadata;
    }

    public void setDownloadSongButtonClickListener(DownloadSongButtonClickListener listener) {
        // The cast picks the inherited overload that takes the parent's listener type, so this
        // call does not recurse into itself. The lambda's two arguments are dropped in favour of
        // the stored metadata.
        setDownloadSongButtonClickListener((SongItemMenuBottomSheetFragment.DownloadSongButtonClickListener)
                (offlineDLPojo, isSongDownloaded) -> listener.onDownloadSongButtonClicked(contentMetadata));
    }

    /**
     * Callback the list implements to act on the chosen song's download.
     */
    public interface DownloadSongButtonClickListener {
        void onDownloadSongButtonClicked(ContentMetadata contentMetadata);
    }
}
