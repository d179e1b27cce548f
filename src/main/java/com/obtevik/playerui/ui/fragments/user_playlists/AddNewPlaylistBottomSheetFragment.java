/*
 * Shows a bottom sheet that lists the user's playlists so a piece of content can be added to one
 * of them, or so the user can start creating a new playlist instead. The caller passes an
 * ICreateNewPlaylist listener, the playlist list and the content's id, type and name through the
 * constructor, and these fields are read later by the click handlers. onCreateView inflates the
 * layout and builds the list with createRecyclerView. Once the dialog is shown, setUpBottomSheet
 * makes the sheet transparent, hooks up the close icon and attaches the adapter again. Tapping a
 * row forwards that playlist and the content fields to onAddToPlaylistCalled. The close, back and
 * dismiss paths each call dismissDialog on the listener.
 */
package com.obtevik.playerui.ui.fragments.user_playlists;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.adapter.UserPlaylistAdapter;
import com.obtevik.playerui.interfaces.ICreateNewPlaylist;
import com.obtevik.playerui.model.userplaylists.Playlists;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;

import java.util.ArrayList;
import java.util.List;

public class AddNewPlaylistBottomSheetFragment extends BottomSheetDialogFragment implements UserPlaylistAdapter.OnPlaylistItemClickListener {

    private ImageView ivAddToPlaylistClose;
    private RelativeLayout rlAddNewPlaylist;
    private RecyclerView rvUserPlaylist;
    private Context context;
    private UserPlaylistAdapter userPlaylistAdapter;
    private static final String TAG = AddNewPlaylistBottomSheetFragment.class.getSimpleName();

    private ICreateNewPlaylist iCreateNewPlaylist;
    private List<Playlists> mUserPlaylists;
    private String contentId;
    private String contentType;
    private String contentName;
    private TextView tvAllPlaylistTitle;

    private ApisViewModel apisViewModel;

    public AddNewPlaylistBottomSheetFragment(ICreateNewPlaylist iCreateNewPlaylist, List<Playlists> userPlaylist,
                                             String contentId, String contentType, String contentName) {
        mUserPlaylists = new ArrayList<>();
        this.iCreateNewPlaylist = iCreateNewPlaylist;
        // The field refers to the caller's list object rather than a copy, so adapter positions
        // index the same list the caller holds.
        this.mUserPlaylists = userPlaylist;
        this.contentId = contentId;
        this.contentType = contentType;
        this.contentName = contentName;
    }

    /** Used by the framework to recreate the sheet; without its listener onCreate closes it. */
    public AddNewPlaylistBottomSheetFragment() {
        this(null, null, null, null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null listener means the framework recreated the sheet through the no-argument
        // constructor. dismissAllowingStateLoss closes it even if the host's state has already
        // been saved.
        if (iCreateNewPlaylist == null) {
            dismissAllowingStateLoss();
        }
    }

    private void createRecyclerView() {
        // The adapter reads the context field, so this must run after onCreateView has assigned
        // it, as it does before calling this method.
        userPlaylistAdapter = new UserPlaylistAdapter(mUserPlaylists, context, this::onPlaylistItemClicked);
        rvUserPlaylist.setLayoutManager(new LinearLayoutManager(getContext()));
        rvUserPlaylist.setAdapter(userPlaylistAdapter);
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The sheet's container views only exist after the dialog is shown, so the setup work
        // waits for onShow.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                setUpBottomSheet(dialogInterface);
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only the release of the back key is handled. Returning true consumes that
                // release so the dialog's own back handling does not run as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() ==
                        KeyEvent.ACTION_UP) {
                    // To dismiss the fragment when the back-button is pressed.
                    iCreateNewPlaylist.dismissDialog();
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_add_new_playlist_dialog, container, false);
        context = getContext();

        // The view model is scoped to this fragment and is built through a factory around an
        // ApiHelper that uses the shared ApiServicesBuilder instance.
        apisViewModel = ViewModelProviders.of(this,
                new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface()))).get(ApisViewModel.class);

        rvUserPlaylist = view.findViewById(R.id.rc_add_to_playlist);
        rlAddNewPlaylist = view.findViewById(R.id.rl_add_new_playlist_btn);
        tvAllPlaylistTitle = view.findViewById(R.id.tv_add_to_playlist_heading);
        createRecyclerView();

        rlAddNewPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iCreateNewPlaylist != null) {
                    // The sheet is closed before the listener starts the create-playlist flow, so
                    // that flow does not open on top of this sheet.
                    iCreateNewPlaylist.dismissDialog();
                    dismiss();
                    iCreateNewPlaylist.onCreateNewPlaylistButtonClicked();
                }
            }
        });

        // The heading is made visible only when there is at least one playlist. With a null or
        // empty list it keeps the visibility set in the layout.
        if(null != mUserPlaylists && mUserPlaylists.size() > 0){
            if(null != tvAllPlaylistTitle)
             tvAllPlaylistTitle.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Every way of closing the sheet passes through here, so the listener is told before the
        // base class finishes the dismissal.
        iCreateNewPlaylist.dismissDialog();
        super.onDismiss(dialog);
    }

    public void setUpBottomSheet(DialogInterface dialogInterface) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
        // design_bottom_sheet is the Material container that holds the inflated layout. If it is
        // not found, none of the setup below runs.
        View bottomSheetInternal = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheetInternal == null) return;

        bottomSheetInternal.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        ivAddToPlaylistClose = bottomSheetInternal.findViewById(R.id.iv_add_to_playlist_close);
        ivAddToPlaylistClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iCreateNewPlaylist.dismissDialog();
                getDialog().dismiss();
            }
        });

        // This reattaches the adapter built in createRecyclerView, together with a fresh layout
        // manager, once the sheet is on screen.
        rvUserPlaylist.setLayoutManager(new LinearLayoutManager(getContext()));
        rvUserPlaylist.setAdapter(userPlaylistAdapter);

    }

    @Override
    public void onPlaylistItemClicked(int position) {
        // The position comes from the adapter and indexes mUserPlaylists. The content id, type and
        // name from the constructor are passed through unchanged.
        iCreateNewPlaylist.onAddToPlaylistCalled(mUserPlaylists.get(position), contentId, contentType, contentName);
    }

}
