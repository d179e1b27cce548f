/*
 * Bottom sheet menu for the current track, offering to add or remove it as a favourite and to
 * download it or remove its download. onCreateView normalises the song's type id and derives
 * contentId and typeId from the song. It checks offline storage to label the download row and
 * starts a favourite status request whose result updates favoriteStatus. The favourite click adds
 * or removes based on that field. Download taps pass network and Wi-Fi-only checks before
 * onDownloadSongClicked, which also checks the user's download right. Most completed actions
 * dismiss the sheet.
 */
package com.obtevik.playerui.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.android.player.data.Song;
import com.android.player.offlinedl.OfflineDLPojo;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.logituit.musicplayer.R;
import com.music.analytics.ObtevikEvent;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.podcast.ContentFavStatus;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.PlayerResourceUtil;
import com.obtevik.playerui.utils.Resource;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class NowPlayingMenuBottomSheetFragment extends BottomSheetDialogFragment {
    private View view;
    private RelativeLayout addOrRemoveFavorite;
    private Context context;
    private RelativeLayout downloadSong;
    private TextView tvAddRemove;
    private TextView tvDownloadSong;
    private ApisViewModel apisViewModel;
    /**
     * 0 means not a favourite. It stays 0 until the status request succeeds, so a tap before the
     * reply takes the add path.
     */
    private int favoriteStatus;
    private ImageView closeMenu;
    /**
     * Stays null when there are no song details; several calls below receive it unchecked, and the
     * favourite add path returns early on it.
     */
    private String contentId;
    private String typeId;
    /**
     * Set once in onCreateView; the later checks also ask the offline database directly, and
     * either source counts as downloaded.
     */
    private boolean isSongDownloaded = false;
    private Song currentPlayingSongDetails;
    /**
     * Written and read only inside the download click handler.
     */
    private String connectedThrough = "";
    private ContentMetadata contentMetadata;

    /**
     * Used by the framework to recreate the sheet. The song details are then null, so onCreate
     * closes it.
     */
    public NowPlayingMenuBottomSheetFragment() {
    }

    /**
     * contentMetadata is used both to build the download entry and to decide whether favourite
     * analytics are logged.
     */
    public NowPlayingMenuBottomSheetFragment(Song currentPlayingSongDetails, ContentMetadata contentMetadata) {
        this.currentPlayingSongDetails = currentPlayingSongDetails;
        this.contentMetadata = contentMetadata;
    }

    /**
     * Skipped when there is no context, no network or no content id, leaving favoriteStatus
     * unchanged. Only SUCCESS updates the field; other states are ignored. The result is observed
     * against the view lifecycle owner.
     */
    private void getFavContentStatus(String cId, String type) {
        if (context != null && MusicPlayerUtility.isOnline(context)) {
            if (cId != null) {

                apisViewModel.getContentFavStatus(cId, type).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()){
                        case SUCCESS:
                            ContentFavStatus contentFavStatus = resource.getData();
                            // A SUCCESS with no body throws here instead of failing later inside
                            // getResponse.
                            Objects.requireNonNull(contentFavStatus);
                            favoriteStatus = contentFavStatus.getResponse().getUser_fav_status();
                            break;
                    }
                });
            }
        }
    }

    /**
     * Finds the rows and labels the download row. The label reads "remove" when either the earlier
     * isSongDownloaded check or the offline database reports the track.
     */
    private void initialiseVie(View view) {
        addOrRemoveFavorite = view.findViewById(R.id.rl_add_remove_favorite);
        downloadSong = view.findViewById(R.id.rl_download_song);
        tvAddRemove = view.findViewById(R.id.tv_add_remove);
        tvDownloadSong = view.findViewById(R.id.tv_download_song);
        closeMenu = view.findViewById(R.id.now_playing_close);

        if (!isSongDownloaded && !MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentId))
            tvDownloadSong.setText(getResources().getString(R.string.download_song));
        else
            tvDownloadSong.setText(getResources().getString(R.string.remove_downloaded_song));
    }

    /**
     * With download rights, an absent track is queued as a download built from contentMetadata and
     * a present one is deleted. Without them, a download nudge identifier is set and nudges_click
     * is posted. The sheet closes in every case.
     */
    private void onDownloadSongClicked() {
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());

        if(preferenceProvider.canUserDownload()) {
            if (!isSongDownloaded && !MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentId)) {
                OfflineDLPojo offlineDLPojo = MusicPlayerUtility.createOfflineDLPojoFromContentMetadata(contentMetadata);
                // The container type is set to song whatever the metadata holds.
                offlineDLPojo.setContainerType("song");
                MusicPlayerHelperUtil.addSongToDownload(context, offlineDLPojo);
            } else {
                MusicPlayerHelperUtil.deleteSongFromDownload(context, contentId);
            }
        }
        else {
            ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
            EventBus.getDefault().post("nudges_click");
        }
        dismiss();
    }

    public void changeFont() {
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvAddRemove);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvDownloadSong);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvAddRemove);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvDownloadSong);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (currentPlayingSongDetails == null) {
            // Allowing state loss lets the dismissal go through even if the fragment's state has
            // already been saved.
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setUpBottomSheet(dialog);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_now_playing_menu_bottom_sheet, container, false);
        // context is captured here and read by every helper below.
        context = getContext();

        // The factory builds the view model over the shared API service, scoped to this fragment.
        apisViewModel = ViewModelProviders.of(
                this,
                new ViewModelFactory(
                        new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface())
                )
        ).get(ApisViewModel.class);

        if (currentPlayingSongDetails != null) {

            // Type normalisation: "110" becomes podcast_track and an empty type becomes song,
            // while any other value passes through unchanged.
            if (currentPlayingSongDetails.getTypeId().equalsIgnoreCase("110")) {
                currentPlayingSongDetails.setTypeId("podcast_track");
            }
            if (currentPlayingSongDetails.getTypeId().equalsIgnoreCase("")
                    && !currentPlayingSongDetails.getTypeId().equalsIgnoreCase("podcast_track")) {
                currentPlayingSongDetails.setTypeId("song");
            }

            // The numeric song id is turned into text for the API calls and offline lookups.
            contentId = String.valueOf(currentPlayingSongDetails.getSongId());
            typeId = currentPlayingSongDetails.getTypeId();
        }

        // Must run before initialiseVie, which reads the result to choose the download label;
        // contentId may still be null here.
        isSongDownloaded = MusicPlayerHelperUtil.isSongDownloaded(context, contentId);
        initialiseVie(view);
        // Started after the views exist; until the reply arrives, favoriteStatus keeps its
        // previous value.
        getFavContentStatus(contentId, typeId);
        changeFont();

        closeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        addOrRemoveFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch follows the last known favoriteStatus: 0 adds, and any other value
                // removes.
                if (favoriteStatus == 0) {
                    if (contentId == null)
                        return;
                    // Each tap starts a new request. The field is updated and the sheet closed
                    // only on SUCCESS with a context present; other states leave the sheet open.
                    apisViewModel.callAddToFav(contentId, typeId).observe(getViewLifecycleOwner(), booleanResource -> {
                        switch (booleanResource.getStatus()) {
                            case SUCCESS:
                                if (context != null) {
                                    // The returned flag decides only whether the toast shows; the
                                    // analytics event and the status change happen on any SUCCESS.
                                    if (booleanResource.getData())
                                        MusicPlayerUtility.showAddedToFavoriteToast(context, currentPlayingSongDetails.getTitle());
                                    // Logged only when the metadata has an id and a non-empty
                                    // content title, though the event itself carries getTitle.
                                    if (contentMetadata != null && contentMetadata.getContentId() != null && !TextUtils.isEmpty(contentMetadata.getContentTitle())) {
                                        ObtevikEvent.Companion.musicContentInteraction(
                                                MusicEventAnalytics.getMusicContentInteractionFavourite("song",
                                                        contentMetadata.getTitle(), "Added"));
                                    }
                                    favoriteStatus = 1;
                                    dismiss();
                                }
                                break;
                        }
                    });
                } else {
                    apisViewModel.callRemoveFav(contentId, typeId).observe(getViewLifecycleOwner(), booleanResource -> {
                        switch (booleanResource.getStatus()) {
                            case SUCCESS:
                                if (context != null) {
                                    if (booleanResource.getData())
                                        MusicPlayerUtility.showRemovedFromFavoriteToast(context, currentPlayingSongDetails.getTitle());
                                    if (contentMetadata != null && contentMetadata.getContentId() != null && !TextUtils.isEmpty(contentMetadata.getContentTitle())) {
                                        ObtevikEvent.Companion.musicContentInteraction(
                                                MusicEventAnalytics.getMusicContentInteractionFavourite("song",
                                                        contentMetadata.getTitle(), "Removed"));
                                    }
                                    // Reset to 0 so the field matches the removal.
                                    favoriteStatus = 0;
                                    dismiss();
                                }
                                break;
                        }
                    });
                }
            }
        });

        downloadSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removing a download needs no network.
                if (isSongDownloaded || MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentId)) {
                    onDownloadSongClicked();
                    return;
                }
                // Offline taps only show a toast; nothing is queued.
                if (MusicPlayerUtility.isOnline(context)) {
                    // With the Wi-Fi-only setting on, a WIFI connection downloads at once, and any
                    // other connection opens the mobile-data sheet and closes this one. With the
                    // setting off, any connection downloads.
                    if (MusicPlayerUtility.getDownloadOnWifiState(context)) {
                        // The comparison ignores case, so "wifi" also counts as Wi-Fi.
                        if (MusicPlayerUtility.connectedToWhichNetwork(context).equalsIgnoreCase("WIFI")) {
                            connectedThrough = "Wifi";
                        } else
                            connectedThrough = "Mobile";

                        if (connectedThrough.equalsIgnoreCase("Wifi")) {
                            onDownloadSongClicked();
                        } else {
                            // The constructor shows the new sheet itself, so the reference is not
                            // kept.
                            new DownloadOverMobileBottomSheetFragment(requireActivity());
                            dismiss();
                        }
                    } else {
                        onDownloadSongClicked();
                    }
                } else {
                    Toast.makeText(context, "Internet not connected\n please check your connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    public void setUpBottomSheet(DialogInterface dialogInterface) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
        // Only the container's background is changed, to transparent; a missing container is
        // skipped.
        View bottomSheetInternal = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheetInternal != null) {
            bottomSheetInternal.setBackgroundColor(Color.TRANSPARENT);
        }
    }

}
