/*
 * Asks the user to confirm deleting a playlist and, if they confirm, calls the delete API through
 * ApisViewModel and updates the screens behind the sheet. The constructor stores the playlist
 * title, the playlist id and a flag saying whether the request came from playlist editing.
 * onCreate closes a recreated sheet that has no id. onCreateView inflates the layout, obtains the
 * view model and installs the click handlers. setUpBottomSheet runs when the dialog is shown; it
 * fills in the confirmation text with the title and wires the close icon. A successful delete
 * closes the sheet, logs an analytics event, pops playlist screens from the parent back stack and
 * asks the library fragments it finds to refresh.
 */
package com.obtevik.playerui.ui.fragments.user_playlists;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.logituit.musicplayer.R;
import com.music.analytics.ObtevikEvent;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.ui.fragments.library.LibraryFragment;
import com.obtevik.playerui.ui.fragments.library.PlayListLibraryFragment;
import com.obtevik.playerui.utils.MusicEventAnalytics;

public class DeletePlaylistBottomSheetFragment extends BottomSheetDialogFragment {

    private static final String TAG = DeletePlaylistBottomSheetFragment.class.getSimpleName();
    private RelativeLayout rlGoBackToNewPlaylist, rlDeleteNewPlaylist;
    private ImageView ivAddToPlaylistClose;
    private TextView tvDeleteNewPlaylistTitle, tvDeleteNewPlaylist, tv_delete_playlist_desc;
    private ProgressBar progressBarNewPlaylist;
    private String playlistID;
    private String playlistTitle;
    private Context context;
    /**
     * This flag picks the analytics source label: "Playlist Edit" when true, "Playlist Delete"
     * otherwise.
     */
    private Boolean isFromPlaylistEdit;
    private ApisViewModel apisViewModel;

    public DeletePlaylistBottomSheetFragment(String playlistTitle, String playlistID, Boolean isFromPlaylistEdit) {
        this.playlistID = playlistID;
        this.playlistTitle = playlistTitle;
        this.isFromPlaylistEdit = isFromPlaylistEdit;
    }

    /** Used by the framework to recreate the sheet; without its arguments onCreate closes it. */
    public DeletePlaylistBottomSheetFragment() {
        this(null, null, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet recreated through the no-argument constructor has no playlist id, so it is
        // closed instead of being left able to call the delete API with nothing to delete.
        if (playlistID == null) {
            dismissAllowingStateLoss();
        }
    }

    private void setClicksForDeleteNewPlaylistActions() {
        // Going back only closes the sheet, and no API call is made.
        rlGoBackToNewPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvDeleteNewPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new delete call and registers a new observer. Observing with
                // the view lifecycle owner stops the updates once this sheet's view is destroyed.
                apisViewModel.callDeletePlaylistApi(playlistID, "music", "").observe(getViewLifecycleOwner(), resource -> {
                    // LOADING swaps the delete label for the progress bar. SUCCESS and ERROR both
                    // swap them back.
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            tvDeleteNewPlaylist.setVisibility(View.VISIBLE);
                            progressBarNewPlaylist.setVisibility(View.GONE);
                            dismiss();
                            // TextUtils.isEmpty treats both null and "" as empty, so no event is
                            // logged without a title.
                            if (!TextUtils.isEmpty(playlistTitle)) {
                                ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionNewPlaylist(
                                        "Deleted", playlistTitle, isFromPlaylistEdit ? "Playlist Edit" : "Playlist Delete", ""));
                            }

                            // Each tag is checked separately and each match pops one back-stack
                            // entry. For example, if both the new-playlist and the
                            // personal-playlist fragments are present, two entries are popped.
                            FragmentManager fm = getParentFragmentManager();
                            if (null != fm.findFragmentByTag("NEW_PLAYLIST_FRAGMENT_TAG")) {
                                fm.popBackStack();
                            }

                            if (null != fm.findFragmentByTag("PERSONAL_PLAYLIST_FRAGMENT_TAG")) {
                                fm.popBackStack();
                            }

                            // A fragment found under the "playlists" tag is assumed to be a
                            // PlayListLibraryFragment and reloads its list.
                            if (null != getParentFragmentManager().findFragmentByTag("playlists")) {
                                ((PlayListLibraryFragment) getParentFragmentManager().findFragmentByTag("playlists")).refreshList();
                            }

                            // A fragment found under this tag is cast to LibraryFragment and
                            // receives the deleted playlist's id.
                            if (null != getParentFragmentManager().findFragmentByTag("MY_MUSIC_FRAGMENT_TAG")) {
                                ((LibraryFragment) getParentFragmentManager().findFragmentByTag("MY_MUSIC_FRAGMENT_TAG")).refreshPlaylist(playlistID);
                            }

                            break;

                        case LOADING:
                            tvDeleteNewPlaylist.setVisibility(View.GONE);
                            progressBarNewPlaylist.setVisibility(View.VISIBLE);
                            break;

                        // On error the sheet stays open and the delete label returns, so the user
                        // can tap it again.
                        case ERROR:
                            tvDeleteNewPlaylist.setVisibility(View.VISIBLE);
                            progressBarNewPlaylist.setVisibility(View.GONE);
                            break;
                    }
                });
            }
        });
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                setUpBottomSheet(dialogInterface);
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_delete_playlist_dialog, container, false);
        context = getContext();
        // The view model is scoped to this fragment and is built the same way as in the
        // add-to-playlist sheet.
        apisViewModel = ViewModelProviders.of(this,
                new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface()))).get(ApisViewModel.class);

        rlGoBackToNewPlaylist = view.findViewById(R.id.rl_actions_go_back_to_new_playlist);
        rlDeleteNewPlaylist = view.findViewById(R.id.rl_actions_delete_new_playlist);
        tvDeleteNewPlaylist = view.findViewById(R.id.tv_delete_new_playlist);
        progressBarNewPlaylist = view.findViewById(R.id.pb_loader_new_playlist);
        tvDeleteNewPlaylistTitle = view.findViewById(R.id.tv_delete_playlist_title);
        // The title is made bold in code rather than in the layout.
        tvDeleteNewPlaylistTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        setClicksForDeleteNewPlaylistActions();
        return view;
    }

    public void setUpBottomSheet(DialogInterface dialogInterface) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
        View bottomSheetInternal = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheetInternal == null) return;

        tv_delete_playlist_desc = bottomSheetInternal.findViewById(R.id.tv_delete_playlist_desc);
        // The playlist title fills the format argument of the delete_playlist_confirmation string
        // resource.
        String playlistDeleteDesc = String.format(getResources().getString(R.string.delete_playlist_confirmation), playlistTitle.toString());
        tv_delete_playlist_desc.setText(playlistDeleteDesc);

        // The transparent container lets the layout's own background and shape show through.
        bottomSheetInternal.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        ivAddToPlaylistClose = bottomSheetInternal.findViewById(R.id.iv_delete_playlist_close);
        ivAddToPlaylistClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon dismisses the dialog directly, which ends the fragment the same
                // way as the go-back action.
                getDialog().dismiss();
            }
        });
    }

}
