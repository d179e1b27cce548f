/*
 * Runs the add-to-playlist flow for one or more content ids. initiateAddToUserPlaylist builds the
 * listener and the shared ApisViewModel, then fetches the user's music playlists and shows them in
 * a bottom sheet. The bottom sheet reports back through the ICreateNewPlaylist listener, either to
 * open a dialog that creates a new playlist with the content or to add the content to an existing
 * playlist. Each request returns Resource data observed on the given lifecycle owner, and its
 * LOADING, SUCCESS and ERROR branches drive views, toasts and analytics. The context is cast to
 * Activity and FragmentActivity throughout, so it must be one.
 */
package com.obtevik.playerui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

import com.logituit.musicplayer.R;
import com.music.analytics.ObtevikEvent;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.interfaces.ICreateNewPlaylist;
import com.obtevik.playerui.model.SongDetail;
import com.obtevik.playerui.model.userplaylists.CreatePlaylistResponse;
import com.obtevik.playerui.model.userplaylists.Playlists;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.ui.fragments.user_playlists.AddNewPlaylistBottomSheetFragment;

import java.util.ArrayList;
import java.util.List;

public class UserPlaylistUtils {
    private Context context;
    private View loader;
    private LifecycleOwner viewLifeCycleOwner;
    private ApisViewModel apisViewModel;
    private AddNewPlaylistBottomSheetFragment addNewPlaylistBottomSheetFragment;
    private String contentType, contentName;
    /**
     * Replaced by the data of a successful playlist fetch, then handed to the bottom sheet.
     */
    private List<Playlists> mUserPlaylists = new ArrayList<>();
    private Button btnCreateNewPlaylist;
    private EditText etNewPlaylistInputName;
    private ImageView ivNewPlaylistDialogClose;
    /**
     * Comma-separated ids, as the count in onAddToPlaylistCalled shows; sent as-is to the create
     * and add requests.
     */
    private String contentIds;
    private ProgressBar progressBarNewPlaylist;
    private AlertDialog newPlaylistDialog;
    /**
     * Stays null until createListener runs, and showUserPlaylistsDialog passes it to the bottom
     * sheet, so createListener must run before the playlists are shown.
     */
    private ICreateNewPlaylist iCreateNewPlaylist = null;
    /**
     * Static, so it is shared by all instances; this class only ever clears it, when the bottom
     * sheet is dismissed.
     */
    public static boolean isAddToUserPlaylistClicked;
    /**
     * Static and overwritten by each successful song-detail fetch, so the offline branch in
     * onAddToPlaylistCalled may read a detail left by an earlier add.
     */
    public static SongDetail mSongDetail;

    /**
     * Only stores its arguments; apisViewModel stays null until initiateAddToUserPlaylist, which
     * must be called before anything else.
     */
    public UserPlaylistUtils(Context context, LifecycleOwner viewLifeCycleOwner, String contentIds, View loader, String contentType, String contentName) {
        this.context = context;
        this.loader = loader;
        this.viewLifeCycleOwner = viewLifeCycleOwner;
        this.contentIds = contentIds;
        this.contentType = contentType;
        this.contentName = contentName;
    }

    /**
     * Clearing the field lets the dismiss listener tell a dialog already handled here from one
     * closed another way.
     */
    private void dismissNewPlaylistDialog() {
        if (newPlaylistDialog != null) {
            newPlaylistDialog.dismiss();
            newPlaylistDialog = null;
        }
    }

    private void dismissUserPlaylistsDialog() {
        if (addNewPlaylistBottomSheetFragment != null) {
            addNewPlaylistBottomSheetFragment.dismiss();
            addNewPlaylistBottomSheetFragment = null;
            isAddToUserPlaylistClicked = false;
        }
    }

    /**
     * Requests playlists of type "music". Only SUCCESS opens the bottom sheet; an ERROR shows a
     * toast only when its message contains "timeout", and other errors pass silently. When
     * offline, no request is made and a no-internet toast is shown.
     */
    private void getUserPlaylists() {
        if (context != null && MusicPlayerUtility.isOnline(context)) {
            apisViewModel.callUserPlaylists("music").observe(viewLifeCycleOwner, (Resource<List<Playlists>> resource) -> {
                switch (resource.getStatus()) {
                    case SUCCESS:
                        mUserPlaylists = resource.getData();
                        showUserPlaylistsDialog();
                        break;
                    case LOADING:
                        break;
                    case ERROR:
                        if (resource.getMessage() != null && resource.getMessage().contains("timeout")) {
                            if (context != null) {
                                MusicPlayerUtility.showErrorToast(context, MessageConstants.GENERIC_ERROR_MESSAGE);
                            }
                        }
                        break;
                }
            });
        } else {
            if (context != null) {
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
            }
        }
    }

    /**
     * Any dialog still showing is dismissed first, so the field refers to at most one dialog.
     */
    private void showNewPlaylistDialog() {
        if (newPlaylistDialog != null && newPlaylistDialog.isShowing()) {
            dismissNewPlaylistDialog();
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.add_to_playlist_dialog_style);
        // The cast to Activity is needed to reach a layout inflater for the custom layout.
        View layout = ((Activity) context).getLayoutInflater().inflate(R.layout.lg_new_playlist_dialog, null);
        alertDialogBuilder.setView(layout);
        newPlaylistDialog = alertDialogBuilder.create();
        // A transparent window background means only the inflated layout draws.
        newPlaylistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        newPlaylistDialog.setCanceledOnTouchOutside(false);
        newPlaylistDialog.show();

        // The child views are looked up after show(), once the dialog has installed its content
        // view.
        btnCreateNewPlaylist = newPlaylistDialog.findViewById(R.id.btn_create_new_playlist);
        etNewPlaylistInputName = newPlaylistDialog.findViewById(R.id.et_new_playlist_input_name);
        ivNewPlaylistDialogClose = newPlaylistDialog.findViewById(R.id.iv_new_playlist_dialog_close);
        progressBarNewPlaylist = newPlaylistDialog.findViewById(R.id.pb_loader_new_playlist);

        btnCreateNewPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String newPlaylistTitle = etNewPlaylistInputName.getText().toString();
                // An empty title sends nothing. Whitespace still passes, because TextUtils.isEmpty
                // checks only for length zero: " " has length 1 and is sent.
                if (!TextUtils.isEmpty(newPlaylistTitle)) {
                    // Each click starts a new request and adds a new observer on the lifecycle
                    // owner.
                    apisViewModel.callCreatePlaylistApi(newPlaylistTitle, "music", contentIds).
                            observe(viewLifeCycleOwner, (Resource<CreatePlaylistResponse> response) -> {
                                switch (response.getStatus()) {
                                    case LOADING:
                                        // While the request runs, the progress bar replaces the
                                        // button, which keeps it from being clicked again. SUCCESS
                                        // and ERROR swap them back.
                                        btnCreateNewPlaylist.setVisibility(View.GONE);
                                        progressBarNewPlaylist.setVisibility(View.VISIBLE);
                                        break;

                                    case SUCCESS:
                                        btnCreateNewPlaylist.setVisibility(View.VISIBLE);
                                        progressBarNewPlaylist.setVisibility(View.GONE);
                                        // The server can report a duplicate name inside a SUCCESS
                                        // response. That message is toasted and the dialog stays
                                        // open; otherwise the dialog closes, an event is logged
                                        // and the new playlist screen opens.
                                        if (response.getData() != null && response.getData().getMessage().contains("Playlist name already exit")) {
                                            if (context != null) {
                                                MusicPlayerUtility.showErrorToastWithMessage(context, response.getData().getMessage().toString());
                                            }
                                        } else {
                                            dismissNewPlaylistDialog();
                                            if (!TextUtils.isEmpty(newPlaylistTitle)) {
                                                ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionNewPlaylist("Created", newPlaylistTitle, "Add to Playlist", contentName));
                                            }
                                            // Opens the new playlist using the id taken from the
                                            // nested response, together with the title typed in.
                                            MusicPlayerNavigationManager.launchNewUserPlaylistFragment((FragmentActivity) context, MusicPlayerConstants.FRAME_LAYOUT_ID, newPlaylistTitle, response.getData().getResponse().getPlaylists().getId());

                                        }

                                        break;

                                    case ERROR:
                                        btnCreateNewPlaylist.setVisibility(View.VISIBLE);
                                        progressBarNewPlaylist.setVisibility(View.GONE);
                                        // The two checks are independent: a timeout gives the
                                        // generic error toast, HTTP 406 gives the invalid-title
                                        // toast, and any other error shows nothing.
                                        if (response.getMessage() != null && response.getMessage().contains("timeout")) {
                                            if (context != null) {
                                                MusicPlayerUtility.showErrorToast(context, MessageConstants.GENERIC_ERROR_MESSAGE);
                                            }
                                        }
                                        if (response.getMessage() != null && response.getMessage().contains("HTTP 406")) {
                                            if (context != null) {
                                                MusicPlayerUtility.showErrorToast(context, MessageConstants.INVALID_PLAYLIST_TITLE_ERROR_MESSAGE);
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            });
                }
            }
        });


        ivNewPlaylistDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissNewPlaylistDialog();
            }
        });


        // Covers closes that bypass the close icon, such as the back key, and clears the field
        // only when it still refers to this dialog.
        newPlaylistDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == newPlaylistDialog) {
                    dismissNewPlaylistDialog();
                }
            }
        });


    }

    /**
     * The bottom sheet receives the listener, the fetched playlists and the content details; the
     * context must be a FragmentActivity to reach its fragment manager.
     */
    private void showUserPlaylistsDialog() {
        addNewPlaylistBottomSheetFragment = new AddNewPlaylistBottomSheetFragment(iCreateNewPlaylist, mUserPlaylists, contentIds, contentType, contentName);

        addNewPlaylistBottomSheetFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "AddNewPlaylistBottomSheetFragment");
    }

    /**
     * Fetches the song detail for conId and keeps it in the static mSongDetail. The "Added" event
     * is logged with contentType and contentName only when the detail has a title and a nonzero
     * content id. Errors are not shown to the user.
     */
    private void triggerAddToPlaylistEvent(Context context, Playlists currentPlaylists, String conId) {
        if (context != null) {
            if (conId != null) {
                apisViewModel.callSongDetail(conId).observe(viewLifeCycleOwner, (Resource<SongDetail> response) -> {
                    switch (response.getStatus()) {
                        case SUCCESS:
                            mSongDetail = response.getData();
                            if (mSongDetail != null && !TextUtils.isEmpty(mSongDetail.getTitle()) && mSongDetail.getContentId() != 0 && mSongDetail.getContentId() != 0) {
                                ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionAddToPlaylist("Added", currentPlaylists.getTitle(), contentType, contentName));
                            }
                            break;
                        case ERROR:
                            new StringBuilder().append("trigger event error").append(response.getMessage());
                            break;
                        default:
                            break;
                    }
                });
            }
        } else if (context != null) {
            MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    /**
     * The order matters: the listener must exist before the bottom sheet is built, and the view
     * model before the fetch. ViewModelProviders.of scopes the view model to the activity, so
     * instances on the same activity share one ApisViewModel.
     */
    public void initiateAddToUserPlaylist() {
        createListener();
        apisViewModel = ViewModelProviders.of((FragmentActivity) context,
                new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface())))
                .get(ApisViewModel.class);

        getUserPlaylists();
    }

    /**
     * The bottom sheet calls back through this listener: to open the create dialog, to report its
     * own dismissal, or to add the content to a chosen playlist.
     */
    private void createListener() {
        iCreateNewPlaylist = new ICreateNewPlaylist() {
            @Override
            public void onCreateNewPlaylistButtonClicked() {
                showNewPlaylistDialog();
            }

            @Override
            public void dismissDialog() {
                isAddToUserPlaylistClicked = false;
            }

            @Override
            public void onAddToPlaylistCalled(Playlists currentPlaylistObj, String contentIds, String clickEvent, String clickedBy) {
                // The bottom sheet is closed before the add request starts.
                dismissUserPlaylistsDialog();
                // Number of comma-separated content ids being added
                int cidSize = 1;
                // The count only sets the number in the success toast. "12,34,56" gives 3, and a
                // single id without a comma stays 1. Java's split drops trailing empty strings, so
                // "12,34," gives 2.
                if (contentIds.contains(",")) {
                    String[] calculateParts = contentIds.split(",");
                    if (calculateParts != null && calculateParts.length > 0) {
                        cidSize = calculateParts.length;
                    }
                }
                // Copied into a final local so the lambda can capture it.
                final int finalCidSize = cidSize;
                // Adds the ids to the chosen playlist by its id, with type "music" and an empty
                // fourth argument.
                apisViewModel.callAddToPlaylistApi(currentPlaylistObj.getId(), "music", contentIds, "").
                        observe(viewLifeCycleOwner, (Resource<CreatePlaylistResponse> response) -> {
                            switch (response.getStatus()) {
                                case SUCCESS:
                                    MusicPlayerUtility.showAddedToPlaylistToast(context, currentPlaylistObj.getTitle(), finalCidSize);
                                    // When online with ids, the song detail is fetched fresh
                                    // before logging. Otherwise the event is logged with
                                    // clickEvent and clickedBy, but only if the stored mSongDetail
                                    // has a title and a nonzero content id.
                                    if (MusicPlayerUtility.isOnline(context) && !contentIds.isEmpty()) {
                                        triggerAddToPlaylistEvent(context, currentPlaylistObj, contentIds);
                                    } else {
                                        if (mSongDetail != null && !TextUtils.isEmpty(mSongDetail.getTitle()) && mSongDetail.getContentId() != 0 && mSongDetail.getContentId() != 0) {
                                            ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionAddToPlaylist("Added", currentPlaylistObj.getTitle(), clickEvent, clickedBy));
                                        }
                                    }
                                    break;
                                case LOADING:
                                    break;
                                case ERROR:
                                    // As in the other requests, only timeout errors reach the
                                    // user, as the generic error toast.
                                    if (response.getMessage() != null && response.getMessage().contains("timeout")) {
                                        if (context != null) {
                                            MusicPlayerUtility.showErrorToast(context, MessageConstants.GENERIC_ERROR_MESSAGE);
                                        }
                                    }
                                    break;
                            }
                        });

            }


        };
    }

}
