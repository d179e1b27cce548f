/*
 * Shows a bottom-sheet menu for one personal playlist, with close, edit, download, share and
 * delete rows, all handled in onClick. The caller's context, lifecycle owner and loader view are
 * kept only to pass to the share helper. Download is handed to an optional listener set with
 * setDownloadAllClickListener. Delete closes this sheet and opens a separate delete sheet for the
 * same playlist.
 */
package com.obtevik.playerui.ui.fragments.user_playlists;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;

public class PersonalPlaylistMenuBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private RelativeLayout rlPersonalPlaylistClose;
    private RelativeLayout rlPersonalPlaylistEdit;
    private RelativeLayout rlPersonalPlaylistDownload;
    private RelativeLayout rlPersonalPlaylistDelete;
    private RelativeLayout rlPersonalPlaylistShare;
    private String playlistTitle;
    private String playlistID;
    private DeletePlaylistBottomSheetFragment deletePlaylistBottomSheetFragment;
    /**
     * Taken from the constructor rather than from getContext. A null value marks an instance
     * rebuilt through the no-argument constructor, which onCreate closes.
     */
    private final Context mainContext;
    private final LifecycleOwner mainLifeCycleOwner;
    private final View mainLoader;
    /**
     * Optional; when it is unset, the download row only closes the sheet.
     */
    private DownloadAllClickListener downloadAllClickListener;

    public PersonalPlaylistMenuBottomSheetFragment(String playlistTitle, String playlistID, Context context, LifecycleOwner viewLifecycleOwner, View pbLoader) {
        this.playlistTitle = playlistTitle;
        this.playlistID = playlistID;
        this.mainContext = context;
        this.mainLifeCycleOwner = viewLifecycleOwner;
        this.mainLoader = pbLoader;
    }

    /** Used by the framework to recreate the sheet; without its arguments onCreate closes it. */
    public PersonalPlaylistMenuBottomSheetFragment() {
        this(null, null, null, null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mainContext == null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * A still-visible earlier delete sheet is dismissed first so two are never stacked. The new
     * one is shown on the parent fragment manager under this sheet's tag.
     */
    private void showDeletePlaylistDialog(String mPlaylistId) {
        if (deletePlaylistBottomSheetFragment != null && deletePlaylistBottomSheetFragment.isVisible()) {
            deletePlaylistBottomSheetFragment.dismiss();
            deletePlaylistBottomSheetFragment = null;
        }
        deletePlaylistBottomSheetFragment = new DeletePlaylistBottomSheetFragment(playlistTitle, mPlaylistId, false);
        deletePlaylistBottomSheetFragment.show(getParentFragmentManager(), getTag());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_personal_playlist_menu_list_dialog, container, false);
        initialiseView(view);
        return view;
    }

    private void initialiseView(View view) {
        rlPersonalPlaylistClose = view.findViewById(R.id.rl_personal_playlist_close);
        rlPersonalPlaylistEdit = view.findViewById(R.id.rl_personal_playlist_edit);
        rlPersonalPlaylistDownload = view.findViewById(R.id.rl_personal_playlist_download);
        rlPersonalPlaylistDelete = view.findViewById(R.id.rl_personal_playlist_delete);
        rlPersonalPlaylistShare = view.findViewById(R.id.rl_personal_playlist_share);
        setClicksForPersonalPlaylistControls();

    }

    private void setClicksForPersonalPlaylistControls() {
        rlPersonalPlaylistClose.setOnClickListener(this);
        rlPersonalPlaylistEdit.setOnClickListener(this);
        rlPersonalPlaylistDownload.setOnClickListener(this);
        rlPersonalPlaylistShare.setOnClickListener(this);
        rlPersonalPlaylistDelete.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // These are separate if tests rather than else-if, but each view id matches only one
        // branch, so one action runs per click.
        if (v.getId() == R.id.rl_personal_playlist_close) {
            dismiss();
        }
        if (v.getId() == R.id.rl_personal_playlist_edit) {
            dismiss();
            MusicPlayerNavigationManager.launchNewUserPlaylistFragment(getActivity(), MusicPlayerConstants.FRAME_LAYOUT_ID, playlistTitle, playlistID);
        }
        if (v.getId() == R.id.rl_personal_playlist_download) {
            if (downloadAllClickListener != null) {
                downloadAllClickListener.onDownloadAllClicked();
            }
            dismiss();
        }
        if (v.getId() == R.id.rl_personal_playlist_share) {
            // Share starts before dismiss and uses the caller's context, lifecycle owner and
            // loader instead of this sheet's own.
            MusicPlayerHelperUtil.initiateShare(mainContext, mainLifeCycleOwner, playlistID, mainLoader, "playlist", playlistTitle);
            dismiss();
        }
        if (v.getId() == R.id.rl_personal_playlist_delete) {
            // This sheet closes first, then the delete sheet opens with the stored playlist id.
            dismiss();
            showDeletePlaylistDialog(playlistID);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The background is cleared from the show listener, so it is applied each time the dialog
        // appears.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setUpBottomSheet(dialog);
            }
        });

        return dialog;
    }

    /**
     * Clears the background of the Material bottom-sheet container so that only the inflated
     * layout's own background shows. If the container is not found, nothing changes.
     */
    public void setUpBottomSheet(DialogInterface dialogInterface) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
        View bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setDownloadAllClickListener(DownloadAllClickListener downloadAllClickListener) {
        this.downloadAllClickListener = downloadAllClickListener;
    }

    /**
     * Called when the download row is tapped, just before the sheet closes.
     */
    public interface DownloadAllClickListener {
        public void onDownloadAllClicked();
    }
}
