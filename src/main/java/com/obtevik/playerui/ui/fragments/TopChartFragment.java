/*
 * Shows one chart's detail screen: a header with poster, title, song count and favourite state,
 * then a list of the chart's tracks with ad rows mixed in, and a grid of similar lists below it.
 * onCreateView reads the arguments, fills the header from the metadata passed in, builds a
 * ConcatAdapter and starts the chart-detail request. When that request succeeds, the track list,
 * the playback queue in songPlaylist and the ad rows are built from it. A local broadcast receiver
 * keeps the playing row, the play/pause button and the download badges up to date. Play,
 * favourite, share, add-to-playlist and download actions are sent on to the player SDK, the
 * ApisViewModel requests and EventBus posts.
 */
package com.obtevik.playerui.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.player.core.LogixMusicPlayerSDKController;
import com.android.player.data.Song;
import com.android.player.offlinedl.OfflineDLPojo;
import com.android.player.util.PlayerMessageType;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.logituit.musicplayer.R;
import com.music.analytics.ObtevikEvent;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.adapter.TopChartListAdapter;
import com.obtevik.playerui.adapter.similarListDetailsPage.SimilarListDetailsAdapter;
import com.obtevik.playerui.interfaces.DetailsSource;
import com.obtevik.playerui.model.Content;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.similarList.SimilarListResponse;
import com.obtevik.playerui.model.topchart.ChartTrack;
import com.obtevik.playerui.model.topchart.Topcharts;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.ui.MiniPlayerModel;
import com.obtevik.playerui.utils.AdConfigProvider;
import com.obtevik.playerui.utils.CommonUtils;
import com.obtevik.playerui.utils.ExtensionsKt;
import com.obtevik.playerui.utils.GlideApp;
import com.obtevik.playerui.utils.LOGIX_LOG;
import com.obtevik.playerui.utils.MessageConstants;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.PlayerResourceUtil;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import com.android.player.core.LogixMusicPlayerSDKImpl;

/**
 * Serves as the click listener for both adapters, for the song menu sheet and for its own header
 * views, and as the DetailsSource that analytics reads the screen name and chart title from.
 */
public class TopChartFragment extends Fragment implements
        SongItemMenuBottomSheetFragment.DownloadSongButtonClickListener, View.OnClickListener,
        TopChartListAdapter.OnSongListItemClickListener, TopChartListAdapter.OnMoreButtonClickListener,
        TopChartListAdapter.OnDownloadButtonClickListener, TopChartListAdapter.OnArtWorkClickListener,
        TopChartListAdapter.OnSongPlayingFromListListener, SimilarListDetailsAdapter.OnGridItemClickContentListener,
        DetailsSource {

    private static final String TAG = TopChartFragment.class.getSimpleName();
    /**
     * Created in createRecyclerView and given the loaded rows later through changeData, so the
     * receiver and the download paths check or use it only after onCreateView has run.
     */
    public TopChartListAdapter songAdapter;
    /**
     * Number of songs between ad rows. It starts at 3 and is replaced by the configured loop value
     * in addAdSpaceInTracks; if reading that value throws, the last value is kept.
     */
    public int intervalAd = 3;
    public SongItemMenuBottomSheetFragment songItemMenuBottomSheetFragment;
    public SimilarListDetailsAdapter similarListDetailsAdapter;
    private ImageView ivBackBtn;
    private ImageView ivShareBtn;
    private ImageView ivPlaylistFavourite;
    private ImageView ivAddToPlaylist;
    private ImageView ivDownloadAll;
    private TextView tv_subtitle;
    private TextView tvPlaylistPlay;
    private TextView tvSongTitle;
    private ProgressBar pbLoader;
    private ImageView ivPlaylistPlay;
    private RelativeLayout rlPlaylistPlay;
    private ImageView ivPlaylistPoster;
    private RecyclerView recyclerView;
    /**
     * Holds the chart's tracks and, once ads are allowed and inserted, the ad rows between them as
     * well, so a row index and a song index can differ. getSongActualPosition and getRowPosition
     * convert between the two.
     */
    private ArrayList<ChartTrack> chartTracks = new ArrayList<>();
    private ArrayList<SimilarListResponse> similarListResponses = new ArrayList<>();
    /**
     * Queue passed to the player. It holds only non-ad tracks, so its indices are song indices. It
     * is rebuilt on each successful load and on each non-shuffle play.
     */
    private ArrayList<Song> songPlaylist = new ArrayList<>();
    private boolean isFavourite = false;
    /**
     * Content id of the song the player reports as current; 0 when shared preferences hold none.
     * It is compared against each track's content id to mark the playing row.
     */
    private long currentPlayingId = 0;
    /**
     * 0 means not a favourite, and any other value means a favourite. The favourite click reads it
     * to choose between the add and remove requests.
     */
    private int favouriteStatus;
    private Topcharts topCharts = null;
    /**
     * Set when the navigation metadata carried a poster URL. While it is non-empty,
     * updateViewsForTopCharts does not load the chart image again.
     */
    private String mCoverartImgUrl = "";
    private ApisViewModel apisViewModel;
    private String contentId;
    private MusicPlayerConstants.FragmentTypeId fragmentTypeId;
    private Context context;
    private LinearLayout backparent;
    private ContentMetadata contentMetadataFromNavigator;
    private String typeId;
    /**
     * Set to "Wifi" or "Mobile" from the network type, and then read back straight away to decide
     * whether a download may start.
     */
    private String connectedThrough = "";
    private PreferenceProvider preferenceProvider = null;
    /**
     * When true, a successful chart load clicks the play action by itself, so a deep link starts
     * playback without user input.
     */
    private Boolean isFromDeepLinks = false;
    private Typeface typeface;
    /**
     * Last download source chosen on this screen. A completed download reports the item's own
     * source instead.
     */
    private String downloadSource = "";
    /**
     * True while a song from this chart is current and playing. The play action then toggles
     * pause/resume instead of starting a new shuffled queue.
     */
    private boolean isGifDisplayed = false;
    private TextView tvErrorMessage;
    /**
     * Handles two kinds of local broadcasts on one receiver: download status changes, and player
     * messages carried in the "PlayerMessageType" extra. The three checks are separate ifs, so one
     * intent is tested against all of them.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("DOWNLOAD_STATUS_CHANGED")) {
                String contentId = intent.getStringExtra("content_id");
                String status = intent.getStringExtra("download_status");

                // Reads the stored download record for the reported id. It can be null, and that
                // only skips the analytics below, not the refresh.
                OfflineDLPojo dlPojo = MusicPlayerHelperUtil.getOfflineDLContentDetails(context, contentId);
                // Only a COMPLETED status refreshes the badges here; any other status string
                // leaves the list as it is.
                if (status.equalsIgnoreCase("COMPLETED")) {
                    refreshDataWithDownloadStates();

                    if (topCharts != null && chartTracks.size() != 0 && dlPojo != null && !TextUtils.isEmpty("" + topCharts.getContent_id()) && !TextUtils.isEmpty(topCharts.getTitle())) {
                        // Only single-song downloads, started from the row icon or from the
                        // three-dot menu, are logged as completed. Downloads started by the
                        // download-all icon carry "download all icon" and are not logged.
                        if (Objects.equals(dlPojo.getDownloadSource(), "3 dots") || Objects.equals(dlPojo.getDownloadSource(), "Download Icon")) {
                            String title = "download song";
                            // Either of these container type values labels the event as a podcast
                            // episode rather than a song.
                            if (Objects.equals(dlPojo.getContainerType(), "podcasts") || Objects.equals(dlPojo.getContainerType(), "110")) {
                                title = "download podcast episode";
                            }

                            String contentType = "song";
                            if (Objects.equals(dlPojo.getContainerType(), "podcasts") || Objects.equals(dlPojo.getContainerType(), "110")) {
                                contentType = "podcast";
                            }

                            ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload(
                                    title, contentType,
                                    dlPojo.getTrackTitle(), dlPojo.getDownloadSource(), "completed", dlPojo.getTrackId()
                            ));
                        }
                    }
                }

            }
            if (intent.hasExtra("PlayerMessageType")) {
                if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnRequestedCurrentQueue) {
                    if (intent.hasExtra("requestedInfo")) {
                        if (intent.getExtras().getBundle("requestedInfo").containsKey("CURRENT_SONG_KEY")) {
                            ContentMetadata currentPlaying = MusicPlayerUtility.createContentMetadataFromSong((Song) intent.getExtras().getBundle("requestedInfo").getParcelable("CURRENT_SONG_KEY"));

                            // The content id is parsed as a long. The adapter is redrawn only when
                            // the current song actually changed, which avoids a full rebind for
                            // repeated queue replies.
                            if (currentPlayingId != Long.parseLong(currentPlaying.getContentId())) {
                                currentPlayingId = Long.parseLong(currentPlaying.getContentId());
                                songAdapter.setCurrentPlaying(Long.parseLong(currentPlaying.getContentId()));
                                songAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            // Checked without hasExtra; an intent without the extra yields null and simply fails
            // this comparison.
            if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnPlayerStateChanged) {

                if (intent.hasExtra("PlayerState")) {
                    int state = intent.getIntExtra("PlayerState", 0);
                    // 3: started, 2: paused, 1: stopped
                    switch (state) {
                        case LogixMusicPlayerSDKImpl.STATE_PLAYING:
                            if (songAdapter != null) {
                                songAdapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_START);
                                songAdapter.notifyDataSetChanged();
                                // Starting playback can make a song from this chart current, so
                                // the header button is re-evaluated and may switch to Pause.
                                songPlayingFromPlaylist();
                            }
                            break;
                        case LogixMusicPlayerSDKImpl.STATE_PAUSED:
                            if (songAdapter != null) {
                                songAdapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_PAUSED);
                                songAdapter.notifyDataSetChanged();
                                // On pause the header goes back to a play icon, labelled Play for
                                // the PLAYLIST fragment type and Shuffle for every other type.
                                MusicPlayerUtility.setDynamicMessageToTextViewAndIconToImageView(requireContext(), tvPlaylistPlay, fragmentTypeId != null && fragmentTypeId == MusicPlayerConstants.FragmentTypeId.PLAYLIST ? MessageConstants.PLAY : MessageConstants.SHUFFLE, ivPlaylistPlay, ContextCompat.getDrawable(requireContext(), R.drawable.lg_ic_play_full));
                            }
                            break;
                        case LogixMusicPlayerSDKImpl.STATE_IDLE:
                            if (songAdapter != null) {
                                songAdapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP);
                                songAdapter.notifyDataSetChanged();
                                // Stopped or idle resets the header the same way as pause, while
                                // the rows get the stop state instead of paused.
                                MusicPlayerUtility.setDynamicMessageToTextViewAndIconToImageView(requireContext(), tvPlaylistPlay, fragmentTypeId != null && fragmentTypeId == MusicPlayerConstants.FragmentTypeId.PLAYLIST ? MessageConstants.PLAY : MessageConstants.SHUFFLE, ivPlaylistPlay, ContextCompat.getDrawable(requireContext(), R.drawable.lg_ic_play_full));
                            }
                            break;
                    }
                }
            }
        }
    };

    /**
     * Inserts ad rows into chartTracks in place and returns the same list. It does nothing when
     * the preferences say ads cannot be shown.
     */
    private ArrayList<ChartTrack> addAdSpaceInTracks() {
        if (!preferenceProvider.canShowAds()) {
            return chartTracks;
        }
        try {
            // Reads the configured interval for this ad slot, with 2 passed as the second argument
            // to the conversion. Any failure along this chain is caught, and intervalAd keeps its
            // previous value.
            intervalAd = ExtensionsKt.toAdInt(AdConfigProvider.INSTANCE.getInstance().getResponse().getHungmamusic_vi_chart_detail_320x50_ad1().getLoop_after_n_buckets(), 2);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // The first ad goes at index intervalAd, and each later one intervalAd + 1 further on,
        // because the list grows as it goes. With interval 3 and 7 songs: insert at 3 (size 8),
        // insert at 7 (size 9), stop at 11, giving s0 s1 s2 AD1 s3 s4 s5 AD2 s6.
        int count = 1;
        for (int i = intervalAd; i < chartTracks.size(); i = i + intervalAd + 1) {
            ChartTrack chartTrack = new ChartTrack();
            chartTrack.setAdTrack(true);
            // The count gives each ad row its own postfix, starting at 1.
            chartTrack.setAdPostfixIndex(count);
            chartTracks.add(i, chartTrack);
            count++;
        }
        return chartTracks;
    }

    /**
     * Tags a download record with the loaded chart as its container: id, title, and the image only
     * when it is non-empty. Before the chart loads, the record is returned unchanged.
     */
    private OfflineDLPojo addContainerDetails(OfflineDLPojo offlineDLPojo) {
        if (topCharts != null) {
            offlineDLPojo.setContainerId(String.valueOf(topCharts.getContent_id()));
            offlineDLPojo.setContainerName(topCharts.getTitle());
            if (!TextUtils.isEmpty(topCharts.getImages()))
                offlineDLPojo.setContainerImg(topCharts.getImages());
        }
        return offlineDLPojo;
    }

    private void addDownloadFlagsToTracks(ArrayList<ChartTrack> list) {
        for (int i = 0; i < list.size(); i++) {
            // Asks the player SDK for a stored download of each row's content id; with no stored
            // download, the row's state is reset to null so a removed download clears its badge.
            OfflineDLPojo pojo = LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().getSong(String.valueOf(list.get(i).getContentId()));
            if (pojo != null) {
                list.get(i).setDownloadState(pojo.getDlState());
            } else {
                list.get(i).setDownloadState(null);
            }
        }
    }

    /**
     * Builds the queue and starts playback. position is a song index (ad rows excluded) and is
     * mapped back to a row only to read the chart track. Nothing happens without a context;
     * offline shows a toast.
     */
    private void addPlaylistSongsToQueue(Integer position, boolean isShuffle) {
        if (context != null && MusicPlayerUtility.isOnline(context)) {
            if (chartTracks != null && chartTracks.size() > 0) {

                MiniPlayerModel.getInstance().setFirstPlay(true);

                // Saves the song at the given position as current and marks it in the adapter with
                // a stop state; later player broadcasts move it to playing.
                ContentMetadata currentPlaying = MusicPlayerUtility.createContentFromChartTrack(chartTracks.get(getRowPosition(position)), typeId);
                MusicPlayerUtility.saveCurrentPlayingToSharedPref(context, currentPlaying);
                songAdapter.setCurrentPlaying(Long.parseLong(currentPlaying.getContentId()));
                songAdapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP);
                songAdapter.notifyDataSetChanged();
                // Repeat-all and shuffle-all flags are cleared before the new queue starts, so
                // earlier settings do not carry over.
                MusicPlayerUtility.clearRepeatAll(context);
                MusicPlayerUtility.clearShuffleAll(context);

                MiniPlayerModel.getInstance().showPlayerMiniController(true);

                if (isShuffle) {
                    // The shuffle path plays songPlaylist as last built by createSongsList or by a
                    // previous non-shuffle play, and does not rebuild it here.
                    LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shuffle(true);
                    LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shufflePlay(songPlaylist);
                } else {
                    // Rebuilds the queue from non-ad rows only, so position lines up with play().
                    // Example: clicking the row of s4 in s0 s1 s2 AD s3 s4 gives song index 4, and
                    // play starts at the fifth song.
                    songPlaylist.clear();
                    for (int i = 0; i < chartTracks.size(); i++) {
                        if (!chartTracks.get(i).isAdTrack()) {
                            Song song = MusicPlayerUtility.createSongFromChartTrack(chartTracks.get(i));
                            songPlaylist.add(song);
                        }
                    }
                    LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shuffle(false);
                    LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().play(songPlaylist, position);
                    // Playlist name, id and type are stored for later events only in the
                    // non-shuffle path; "downloads" replaces the type while the downloads screen
                    // is open.
                    MusicPlayerUtility.saveEventContentDetails(context, tvSongTitle.getText().toString(), "playlist_name");
                    MusicPlayerUtility.saveEventContentDetails(context, contentMetadataFromNavigator.getContentId(), "playlist_id");
                    MusicPlayerUtility.saveEventContentDetails(context, MusicPlayerConstants.isDownloadFragmentOpen ? "downloads" : typeId, "pType");
                }
            }
        } else {
            if (context != null) {
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
            }
        }
    }


    /**
     * Needs recyclerView bound by initialiseView, and must run before createSongsList, whose
     * success callback fills songAdapter. At first the adapter gets the still-empty chartTracks.
     */
    private void createRecyclerView() {

        ContentMetadata currentPlaying = MusicPlayerUtility.getCurrentPlayingFromSharedPref(context);
        // The stored current song sets the initial playing row; without one, the id is 0.
        currentPlayingId = currentPlaying != null ? Long.parseLong(currentPlaying.getContentId()) : 0;
        songAdapter = new TopChartListAdapter(chartTracks, this, this, context, this, currentPlayingId,
                this, this, MusicPlayerConstants.isMusicPlaying ? MusicPlayerConstants.CurrentPlayerState.MUSIC_START : MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP);
        similarListDetailsAdapter = new SimilarListDetailsAdapter(requireContext(), similarListResponses, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Chart rows come first, then the similar-list grid, in one scrolling list.
        ConcatAdapter mergeAdapter = new ConcatAdapter(songAdapter, similarListDetailsAdapter);
        recyclerView.setAdapter(mergeAdapter);
    }

    /**
     * Loads chart details only for the TOP_CHART fragment type with a non-null content id; for
     * other types nothing is requested. Offline shows a toast.
     */
    private void createSongsList() {

        if (context != null && MusicPlayerUtility.isOnline(context)) {
            if (contentId != null && fragmentTypeId == MusicPlayerConstants.FragmentTypeId.TOP_CHART) {


                apisViewModel.callChartDetail(contentId).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            tvErrorMessage.setVisibility(View.GONE);
                            topCharts = resource.getData().getTopcharts();
                            // Replaces chartTracks with the server list. The adapter keeps the old
                            // list until changeData below.
                            chartTracks = resource.getData().getChartMusiclisting().getTracks();
                            addDownloadFlagsToTracks(chartTracks);
                            songPlaylist.clear();
                            // songPlaylist is filled before ad rows are inserted, so its order
                            // matches the song indices used by the click handlers.
                            for (int i = 0; i < chartTracks.size(); i++) {
                                chartTracks.get(i).setLang(MusicEventAnalytics.getContentLanguage());
                                if (!chartTracks.get(i).isAdTrack()) {
                                    Song song = MusicPlayerUtility.createSongFromChartTrack(chartTracks.get(i));
                                    songPlaylist.add(song);
                                }
                            }
                            songPlayingFromPlaylist();
                            // The content language is stamped on every track and then cleared, so
                            // it applies to this load only.
                            MusicEventAnalytics.setContentLanguage("");
                            // Ad rows are inserted only now, after the download states and the
                            // queue have been taken from the raw track list.
                            songAdapter.changeData(addAdSpaceInTracks());
                            songAdapter.notifyDataSetChanged();
                            MusicPlayerUtility.toggleLoading(false, pbLoader);

                            updateViewsForTopCharts(resource.getData().getTopcharts());
                            getSimilarPlaylistDetails(contentId);
                            break;
                        case ERROR:
                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            // The similar lists are requested even when the chart request fails,
                            // so the grid can still show.
                            getSimilarPlaylistDetails(contentId);
                            break;
                    }
                });
            }
        } else {
            if (context != null) {
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
            }
        }
    }

    /**
     * Joins the content ids of non-ad rows with commas, e.g. tracks 11, 12, 13 give "11,12,13",
     * for the add-to-user-playlist request.
     */
    private String createStringListFromTracks() {
        String playlistContent = "";
        for (int i = 0; i < chartTracks.size(); i++) {
            if (!chartTracks.get(i).isAdTrack()) {
                if (chartTracks.size() - 1 == i) {
                    playlistContent = playlistContent + chartTracks.get(i).getContentId();
                } else {
                    playlistContent = playlistContent + chartTracks.get(i).getContentId() + ",";
                }
            }
        }
        return playlistContent;
    }

    /**
     * Asks the server for the favourite flag and sets the heart icon from it. Only SUCCESS is
     * handled, so on error the icon keeps its current state.
     */
    private void getFavContentStatus(String contentId, String typeId) {

        if (context != null && MusicPlayerUtility.isOnline(context)) {
            if (contentId != null) {

                apisViewModel.getContentFavStatus(contentId, typeId).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            favouriteStatus = resource.getData().getResponse().getUser_fav_status();
                            if (favouriteStatus == 0) {
                                ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite);
                            } else {
                                ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
                            }
                            break;
                    }
                });
            }
        } else {
            if (context != null) {
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
            }
        }
    }

    /**
     * Replaces the similar-list data and rebinds its adapter. An error only shows the error text
     * view, and the chart rows stay as they are.
     */
    private void getSimilarPlaylistDetails(String contentId) {
        if (context != null && MusicPlayerUtility.isOnline(context)) {

            if (contentId != null) {
                apisViewModel.getSimilarPlaylistDetails(contentId).observe(getViewLifecycleOwner(), similarListRootModelResource -> {
                    switch (similarListRootModelResource.getStatus()) {
                        case SUCCESS:

                            similarListResponses = similarListRootModelResource.getData().getData();
                            similarListDetailsAdapter.changeData(similarListResponses);
                            similarListDetailsAdapter.notifyDataSetChanged();
                            break;
                        case ERROR:
                            tvErrorMessage.setVisibility(View.VISIBLE);
                            break;
                    }
                });
            }
        } else {
            MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    /**
     * Turns a clicked row index into a song index by subtracting the ad rows above it. Example:
     * rows s0 s1 s2 AD s3 s4, row 5 has one ad above it, so the result is 4. When ads are off, no
     * ad rows were inserted and the index is returned as is.
     */
    private int getSongActualPosition(int clickedPosition) {
        int songIndex = clickedPosition;
        if (preferenceProvider.canShowAds()) {
            int adTrackOffset = 0;
            for (int i = 0; i < clickedPosition; i++) {
                if (chartTracks.get(i).isAdTrack()) {
                    adTrackOffset = adTrackOffset + 1;
                }
            }
            songIndex = songIndex - adTrackOffset;
        }
        return songIndex;
    }

    /**
     * Turns an index among songs only into the row index in the list with ad rows.
     */
    private int getRowPosition(int songIndex) {
        // Counts non-ad rows until it reaches songIndex. In s0 s1 s2 AD s3 s4, song 4 maps to row
        // 5. When fewer songs exist, songIndex itself is returned.
        int count = -1;
        for (int i = 0; i < chartTracks.size(); i++) {
            if (!chartTracks.get(i).isAdTrack()) {
                count++;
                if (count == songIndex) {
                    return i;
                }
            }
        }
        return songIndex;
    }


    /**
     * Binds the header and list views. The calls at the end depend on these bindings, so they must
     * stay after the findViewById lines.
     */
    private void initialiseView(View view) {
        ivBackBtn = view.findViewById(R.id.iv_back_playlist);
        ivShareBtn = view.findViewById(R.id.iv_share_playlist);
        tvSongTitle = view.findViewById(R.id.tv_song_title_playlist);
        recyclerView = view.findViewById(R.id.rv_playlist_songs_list);
        tvPlaylistPlay = view.findViewById(R.id.tv_playlist_play);
        ivPlaylistFavourite = view.findViewById(R.id.iv_playlist_favourite);
        ivAddToPlaylist = view.findViewById(R.id.iv_add_to_playlist);
        ivDownloadAll = view.findViewById(R.id.iv_playlist_download);
        ivPlaylistPlay = view.findViewById(R.id.iv_playlist_play);
        rlPlaylistPlay = view.findViewById(R.id.rl_play_action);
        pbLoader = view.findViewById(R.id.pb_loader_playlist);
        ivPlaylistPoster = view.findViewById(R.id.iv_poster_image_playlist);
        tv_subtitle = view.findViewById(R.id.tv_playlist_subtitle);
        tvErrorMessage = view.findViewById(R.id.tv_error_message);
        backparent = view.findViewById(R.id.backparent);

        if (typeface != null) {
            tvSongTitle.setTypeface(typeface);
            tv_subtitle.setTypeface(typeface);
        }
        setDynamicTexts();
        setClicksForPlayerControls();
        configureDownloadIcon();
    }

    /**
     * Download gate shared by the row icon and the menu sheet. When the wifi-only setting is on
     * and the network is not WIFI, it opens the mobile-data sheet instead of downloading. Offline
     * shows a toast.
     */
    private void isDownloadOnlyOnWifi(OfflineDLPojo offlineDLPojo, Boolean isDownloadedClicked, Boolean fromDownloadIcon) {

        if (MusicPlayerUtility.isOnline(context)) {
            if (MusicPlayerUtility.getDownloadOnWifiState(context)) {
                if (MusicPlayerUtility.connectedToWhichNetwork(context).equalsIgnoreCase("WIFI")) {
                    connectedThrough = "Wifi";
                } else {
                    connectedThrough = "Mobile";
                }
                if (connectedThrough.equalsIgnoreCase("Wifi")) {
                    onDownloadSongClicked(offlineDLPojo, isDownloadedClicked, fromDownloadIcon);
                } else {
                    new DownloadOverMobileBottomSheetFragment(requireActivity());
                }
            } else {
                onDownloadSongClicked(offlineDLPojo, isDownloadedClicked, fromDownloadIcon);
            }
        } else {
            Toast.makeText(context, "Internet not connected" + "\n please check your connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when a user who cannot download directly clicks on download.
     */
    private void nonUserDownloadClick(OfflineDLPojo offlineDlPojo) {
        // A missing stored count is sent as "0". The server replies with the updated count and the
        // free limit, and both are stored in preferences.
        PreferenceProvider prefProvider = new PreferenceProvider(requireContext());
        String localCount = "0";
        if (prefProvider.getDownloadThresholdCount() == null) {
            localCount = "0";
        } else {
            localCount = prefProvider.getDownloadThresholdCount();
        }
        apisViewModel.callUpdateDownloadThresholdCount(localCount).observe(getViewLifecycleOwner(), getDownloadThresholdModelResource -> {
            switch (getDownloadThresholdModelResource.getStatus()) {
                case SUCCESS:
                    tvErrorMessage.setVisibility(View.GONE);

                    String message = getDownloadThresholdModelResource.getData().getResponse().getMessage();

                    prefProvider.setFreeDownloadLimit(String.valueOf(getDownloadThresholdModelResource.getData().getResponse().getFree_limit()));

                    // This exact server message means the limit is used up: no download is added,
                    // and only the upgrade nudge is posted.
                    if (message.equals("Download limit already reached.")) {
                        ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
                        EventBus.getDefault().post("nudges_click");
                    } else {
                        // Under the limit the new count is saved and the song is queued. The nudge
                        // is posted in this branch as well.
                        String count = String.valueOf(getDownloadThresholdModelResource.getData().getResponse().getCount());
                        prefProvider.setDownloadThresholdCount(count);

                        MusicPlayerHelperUtil.addSongToDownload(context, offlineDlPojo);

                        ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
                        EventBus.getDefault().post("nudges_click");
                    }

                    MusicPlayerUtility.toggleLoading(false, pbLoader);
                    refreshDataWithDownloadStates();

                    break;
                case ERROR:
                    MusicPlayerUtility.toggleLoading(false, pbLoader);
                    tvErrorMessage.setVisibility(View.VISIBLE);
                    break;
            }
        });
    }

    /**
     * Records where the download came from and logs the click. When isDownloadedClicked is false,
     * it only refreshes the badges.
     */
    private void onDownloadSongClicked(OfflineDLPojo offlineDlPojo, Boolean isDownloadedClicked, Boolean fromDownloadIcon) {
        PreferenceProvider prefProvider = new PreferenceProvider(requireContext());
        downloadSource = fromDownloadIcon ? "Download Icon" : "3 dots";

        if (offlineDlPojo != null) {
            offlineDlPojo.setDownloadSource(downloadSource);
            ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload(
                    "download song",
                    "song",
                    offlineDlPojo.getTrackTitle(), fromDownloadIcon ? "Download Icon" : "3 dots", "clicked", offlineDlPojo.getTrackId()
            ));
        }
        if (!isDownloadedClicked) {
            refreshDataWithDownloadStates();
        } else {
            // Three outcomes: users allowed to download get the song queued at once; users for
            // whom audio quality is not supported get the FREE_USER_CLICK_DOWNLOAD event; everyone
            // else goes through the server threshold check.
            if (prefProvider.canUserDownload()) {

                MusicPlayerHelperUtil.addSongToDownload(context, offlineDlPojo);
                refreshDataWithDownloadStates();
                return;
            } else if (prefProvider.isAudioQualityNotSupported()) {
                EventBus.getDefault().post("FREE_USER_CLICK_DOWNLOAD");
                return;
            } else {
                nonUserDownloadClick(offlineDlPojo);
                return;
            }

        }
    }

    /**
     * Downloads every non-ad track of the chart. Users who cannot download only get the upgrade
     * nudge, and nothing is queued.
     */
    private void onPlaylistAllDownloadClicked() {
        PreferenceProvider prefProvider = new PreferenceProvider(requireContext());
        downloadSource = "download all icon";

        // The event carries the chart title from getSourceDetail and the content id from the
        // navigation metadata.
        ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload(
                "download charts",
                "charts",
                getSourceDetail(), "download all icon", "clicked", contentMetadataFromNavigator.getContentId()));

        if (!prefProvider.canUserDownload()) {
            OfflineDLPojo offlineDLPojo = new OfflineDLPojo();
            offlineDLPojo.setTrackId(contentMetadataFromNavigator.getContentId());
            offlineDLPojo.setTrackTitle(tvSongTitle.getText().toString());
            offlineDLPojo.setContainerType(MusicPlayerConstants.isDownloadFragmentOpen ? "downloads" : typeId);
            offlineDLPojo.setDownloadSource(downloadSource);
            ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
            EventBus.getDefault().post("nudges_click");
            return;
        }
        MusicPlayerUtility.toggleLoading(true, pbLoader);
        MusicPlayerUtility.showErrorToastWithMessage(context, getResources().getString(R.string.download_started_msg));

        // Ad rows are skipped, and each track record is tagged with this chart as its container
        // before it is queued.
        for (int i = 0; i < chartTracks.size(); i++) {
            if (chartTracks.get(i).isAdTrack()) {
                continue;
            }
            ContentMetadata currentPlaying = MusicPlayerUtility.createContentFromChartTrack(chartTracks.get(i), typeId);
            OfflineDLPojo offlineDLPojo = MusicPlayerUtility.createOfflineDLPojoFromContentMetadata(currentPlaying);
            offlineDLPojo = addContainerDetails(offlineDLPojo);

            MusicPlayerHelperUtil.addSongToDownload(context, offlineDLPojo);
        }
        refreshDataWithDownloadStates();
        MusicPlayerUtility.toggleLoading(false, pbLoader);
    }

    /**
     * Re-reads each row's download state from the SDK and redraws the list. It needs songAdapter,
     * so it only works after createRecyclerView.
     */
    private void refreshDataWithDownloadStates() {
        addDownloadFlagsToTracks(chartTracks);
        songAdapter.notifyDataSetChanged();
    }

    private void setClicksForPlayerControls() {
        ivBackBtn.setOnClickListener(this);
        ivShareBtn.setOnClickListener(this);
        ivPlaylistFavourite.setOnClickListener(this);
        rlPlaylistPlay.setOnClickListener(this);
        ivAddToPlaylist.setOnClickListener(this);
        ivDownloadAll.setOnClickListener(this);
        backparent.setOnClickListener(this);
    }


    /**
     * The PLAYLIST fragment type shows Play at a fixed 42dp width; every other type, including
     * TOP_CHART, shows Shuffle.
     */
    private void setDynamicTexts() {
        if (fragmentTypeId != null && fragmentTypeId == MusicPlayerConstants.FragmentTypeId.PLAYLIST) {
            MusicPlayerUtility.setDynamicMessageToTextView(context, tvPlaylistPlay, MessageConstants.PLAY);
            tvPlaylistPlay.setWidth(CommonUtils.dpToPx(42, requireContext()));
        } else {
            MusicPlayerUtility.setDynamicMessageToTextView(context, tvPlaylistPlay, MessageConstants.SHUFFLE);
        }
    }

    /**
     * The title is set at weight 700 and the subtitle at weight 400.
     */
    private void setFontsType() {
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, tvSongTitle);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tv_subtitle);
    }

    /**
     * Fills the header from the loaded chart. The favourite icon uses whatever favouriteStatus
     * holds at this moment, which the status request may change later. Any exception is logged
     * instead of thrown.
     */
    private void updateViewsForTopCharts(Topcharts detail) {
        try {
            if (favouriteStatus == 0) {
                ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite);
            } else {
                ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
            }
            tvSongTitle.setText(detail.getTitle());
            // Uses the track count reported by the chart, not the number of rows in the list.
            tv_subtitle.setText(detail.getTracks_count() + " songs");
            // The chart image is loaded only when the navigation metadata gave no poster, so an
            // image already shown is not replaced.
            if (TextUtils.isEmpty(mCoverartImgUrl)) {
                MultiTransformation multi = new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCorners(10));
                RequestOptions options = new RequestOptions().transform(multi);
                GlideApp.instance(context)
                        .load(detail.getImages())
                        .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .override(300, 300)
                        .apply(options)
                        .into(ivPlaylistPoster);
            }
            // A deep link triggers the play action through onClick, which starts a shuffled queue
            // unless this chart is already playing.
            if (isFromDeepLinks) {
                rlPlaylistPlay.performClick();
            }
        } catch (Exception e) {
            LOGIX_LOG.error(TAG, "*** Handled exception updateViewsForTopChart " + e.getCause() + " , " + e.getMessage());
        }
    }

    /**
     * Fills the header from the metadata passed in, before any request returns. image500 is loaded
     * at 500x500; when it is missing, image200 is loaded at 300x300.
     */
    private void updateViewsFromNav(ContentMetadata detail) {
        try {
            if (favouriteStatus == 0) {
                ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite);
            } else {
                ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
            }
            tvSongTitle.setText(detail.getTitle());

            MultiTransformation multi = new MultiTransformation<>(
                    new CenterCrop(),
                    new RoundedCorners(10));
            RequestOptions options = new RequestOptions().transform(multi);
            if (detail.getImage500() != null && !TextUtils.isEmpty(detail.getImage500())) {
                // Recording the URL stops updateViewsForTopCharts from loading the chart image
                // over this poster.
                mCoverartImgUrl = detail.getImage500();
                GlideApp.instance(context)
                        .load(detail.getImage500())
                        .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .apply(options)
                        .error(R.drawable.lg_ic_default_placeholder_poster)
                        .override(500, 500)
                        .into(ivPlaylistPoster);
            } else {
                if (detail.getImage200() != null && !TextUtils.isEmpty(detail.getImage200())) {
                    mCoverartImgUrl = detail.getImage200();
                    GlideApp.instance(context)
                            .load(detail.getImage200())
                            .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .apply(options)
                            .error(R.drawable.lg_ic_default_placeholder_poster)
                            .override(300, 300)
                            .into(ivPlaylistPoster);
                }
            }
            // Registers this fragment as the current details source for later analytics events.
            MusicEventAnalytics.setDetailsSource(this);

        } catch (Exception e) {
            LOGIX_LOG.error(TAG, "*** Handled exception updateViewsForAlbum " + e.getCause() + " , " + e.getMessage());
        }
    }

    @Override
    public void OnArtWorkClickListener(String position) {
        // position is a row index into chartTracks; an empty list ignores the tap.
        if (chartTracks == null || chartTracks.size() == 0) {
            return;
        } else {
            Song song = MusicPlayerUtility.createSongFromChartTrack(chartTracks.get(Integer.parseInt(position)));
            if (!TextUtils.isEmpty("" + song.getSongId()) && !TextUtils.isEmpty(song.getTitle())) {
                ObtevikEvent.Companion.musicArtworkTapped(
                        MusicEventAnalytics.getMusicArtworkTappedEventValues(
                                MusicEventAnalytics.topChartsArtWorkEvent(
                                        song, "song")
                        )
                );
            }
        }
    }

    @Override
    public void OnGridItemClickedContent(Content content) {
        // Builds metadata for the next screen. image200 is set from image500 as well, so the next
        // header loads the large image.
        ContentMetadata contentMetadata = new ContentMetadata();

        contentMetadata.setTypeid("playlist");
        contentMetadata.setTitle(content.getTitle());
        contentMetadata.setContentId(String.valueOf(content.getContentId()));
        contentMetadata.setImage200(content.getImage500());
        contentMetadata.setImage500(content.getImage500());

        if (!TextUtils.isEmpty(String.valueOf(content.getContentId())) && !TextUtils.isEmpty(content.getTitle())) {
            // Types "artist_detail" or "0" open the artist screen; any other type opens another
            // chart detail screen. Each branch logs its own artwork label.
            if (content.getTypeId().equalsIgnoreCase("artist_detail") || content.getTypeId().equalsIgnoreCase("0")) {
                ObtevikEvent.Companion.musicArtworkTapped(
                        MusicEventAnalytics.getMusicArtworkTappedEventValues(
                                MusicEventAnalytics.myMusicAlbumAndPlaylistArtWorkTappedEvent(
                                        content, "artist")
                        )
                );
                MusicPlayerNavigationManager.launchFragment(requireActivity(), MusicPlayerNavigationManager.getFragmentFrameContainer(), contentMetadata, MusicPlayerConstants.FragmentTypeId.ARTIST_DETAIL, false);

            } else {
                ObtevikEvent.Companion.musicArtworkTapped(
                        MusicEventAnalytics.getMusicArtworkTappedEventValues(
                                MusicEventAnalytics.myMusicAlbumAndPlaylistArtWorkTappedEvent(
                                        content, "topcharts")
                        )
                );
                MusicPlayerNavigationManager.launchFragment(requireActivity(), MusicPlayerNavigationManager.getFragmentFrameContainer(), contentMetadata, MusicPlayerConstants.FragmentTypeId.TOP_CHART, false);

            }
        }
    }

    /**
     * Shows the download-all icon only when downloads are supported; otherwise it keeps the
     * visibility set in the layout.
     */
    public void configureDownloadIcon() {
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        if (MusicPlayerUtility.isDownloadSupported()) {

            if (ivDownloadAll != null) {
                ivDownloadAll.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The ids are checked one by one without else, but each view has its own id, so one click
        // runs one branch.
        if (v.getId() == R.id.iv_back_playlist || v.getId() == R.id.backparent) {
            requireActivity().onBackPressed();
        }
        if (v.getId() == R.id.iv_share_playlist) {
            // The share type comes from the navigation metadata when present, and falls back to
            // "topcharts" otherwise.
            if (contentMetadataFromNavigator != null && !TextUtils.isEmpty(contentMetadataFromNavigator.getTypeid())) {
                MusicPlayerHelperUtil.initiateShare(getContext(), getViewLifecycleOwner(), contentId, pbLoader, contentMetadataFromNavigator.getTypeid(), contentMetadataFromNavigator.getTitle(), true);
            } else {
                MusicPlayerHelperUtil.initiateShare(getContext(), getViewLifecycleOwner(), contentId, pbLoader, "topcharts", contentMetadataFromNavigator.getTitle(), true);
            }
        }
        if (v.getId() == R.id.iv_playlist_favourite) {

            // A local copy of the context is captured by the callbacks below.
            Context context = this.context;
            if (context != null && MusicPlayerUtility.isOnline(context)) {
                if (contentId != null) {
                    // The icon is flipped before the request, so the tap shows at once. An ERROR
                    // reply restores the previous icon.
                    if (favouriteStatus == 1) {
                        ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite);
                    } else {
                        ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
                    }
                    if (favouriteStatus == 0) {

                        String contentFlag = contentId;
                        if (contentFlag == null) {
                            return;
                        }

                        // A successful add stores event details when the chart is loaded, sets
                        // favouriteStatus to 1 when the server confirms, and then re-reads the
                        // status from the server.
                        apisViewModel.callAddToFav(contentFlag, typeId).observe(getViewLifecycleOwner(), resource -> {
                            switch (resource.getStatus()) {
                                case SUCCESS:
                                    if (topCharts != null && !TextUtils.isEmpty(contentFlag) && !TextUtils.isEmpty(topCharts.getTitle())) {
                                        MusicPlayerUtility.saveEventContentDetails(context, tvSongTitle.getText().toString(), "playlist_name");
                                        MusicPlayerUtility.saveEventContentDetails(context, contentMetadataFromNavigator.getContentId(), "playlist_id");
                                        MusicPlayerUtility.saveEventContentDetails(context, MusicPlayerConstants.isDownloadFragmentOpen ? "downloads" : typeId, "pType");
                                    }
                                    if (context != null) {
                                        if (resource.getData()) {
                                            ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
                                            MusicPlayerUtility.showAddedToFavoriteToast(context, contentMetadataFromNavigator.getTitle());
                                            favouriteStatus = 1;
                                        }
                                        getFavContentStatus(contentFlag, typeId);
                                    }
                                    ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionFavourite(contentMetadataFromNavigator.getTypeid(), contentMetadataFromNavigator.getTitle(), "Added"));
                                    break;
                                case ERROR:
                                    ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite);
                                    break;
                                default:
                                    break;
                            }
                        });
                    } else {
                        // A successful removal sets favouriteStatus to 0 when the server confirms
                        // and re-reads the status. An error puts the filled icon back.
                        apisViewModel.callRemoveFav(contentId, typeId).observe(getViewLifecycleOwner(), resource -> {
                            switch (resource.getStatus()) {
                                case SUCCESS:
                                    if (context != null) {
                                        if (resource.getData()) {
                                            MusicPlayerUtility.showRemovedFromFavoriteToast(context, contentMetadataFromNavigator.getTitle());
                                            ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite);
                                            favouriteStatus = 0;
                                        }
                                        getFavContentStatus(contentId, typeId);
                                    }
                                    ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionFavourite(contentMetadataFromNavigator.getTypeid(), contentMetadataFromNavigator.getTitle(), "Removed"));

                                    break;
                                case ERROR:
                                    ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
                                    break;
                                default:
                                    break;
                            }
                        });
                    }
                }
            } else {
                if (context != null) {
                    MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
                }
            }
        }
        if (v.getId() == R.id.rl_play_action) {
            // Both flags must be set: music playing, and this chart's song current. Then the
            // button pauses or resumes. Otherwise a new shuffled queue starts from the first song.
            if (MusicPlayerConstants.isMusicPlaying && isGifDisplayed) {
                LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().toggle();
            } else {
                addPlaylistSongsToQueue(0, true);
            }
        }
        if (v.getId() == R.id.iv_add_to_playlist) {
            // Sends the chart's track ids under the "charts" type with the displayed title as the
            // name.
            String playlistContentFlag = createStringListFromTracks();
            MusicPlayerHelperUtil.initiateAddToUserPlaylist(getContext(), getViewLifecycleOwner(), playlistContentFlag, pbLoader, "charts", tvSongTitle.getText().toString());
        }

        // Uses the same wifi-only gate as single downloads. The refresh and loader reset after it
        // run on every path, including offline and the mobile-data sheet.
        if (v.getId() == R.id.iv_playlist_download) {
            if (MusicPlayerUtility.isOnline(context)) {
                if (MusicPlayerUtility.getDownloadOnWifiState(context)) {
                    if (MusicPlayerUtility.connectedToWhichNetwork(context).equalsIgnoreCase("WIFI")) {
                        connectedThrough = "Wifi";
                    } else {
                        connectedThrough = "Mobile";
                    }
                    if (connectedThrough.equalsIgnoreCase("Wifi")) {
                        onPlaylistAllDownloadClicked();
                    } else {
                        new DownloadOverMobileBottomSheetFragment(requireActivity());
                    }
                } else {
                    onPlaylistAllDownloadClicked();
                }
            } else {
                Toast.makeText(context, "Internet not connected" + "\n please check your connection", Toast.LENGTH_SHORT).show();
            }
            refreshDataWithDownloadStates();
            MusicPlayerUtility.toggleLoading(false, pbLoader);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs each setup step in order: arguments, view model, views, the favourite request, the
        // header from navigation data, the adapters, then the chart request. Later steps rely on
        // fields set by earlier ones.
        View view = inflater.inflate(R.layout.lg_playlist_fragment, container, false);
        context = getContext();
        preferenceProvider = new PreferenceProvider(requireContext());
        IntentFilter intentFilter = new IntentFilter("PlayerUpdates");
        intentFilter.addAction("DOWNLOAD_STATUS_CHANGED");
        // Registered here and removed in onDestroyView, so broadcasts reach the receiver only
        // while the view exists.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mMessageReceiver, intentFilter);
        // The arguments must be present: content_id, content_metadata as JSON, type_id,
        // is_from_deep_links and fragment_type_id are all read from them.
        Bundle isFetching = getArguments();
        contentId = isFetching.getString("content_id");
        contentMetadataFromNavigator = new Gson().fromJson(isFetching.getString("content_metadata"), ContentMetadata.class);
        typeId = isFetching.getString("type_id");
        isFromDeepLinks = isFetching.getBoolean("is_from_deep_links");
        fragmentTypeId = (MusicPlayerConstants.FragmentTypeId) isFetching.getSerializable("fragment_type_id");
        apisViewModel = ViewModelProviders.of(this, new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface()))).get(ApisViewModel.class);

        initialiseView(view);
        setFontsType();
        getFavContentStatus(contentId, typeId);

        updateViewsFromNav(contentMetadataFromNavigator);
        createRecyclerView();
        createSongsList();
        // The mini player follows the global playing flag when the screen opens.
        if (MusicPlayerConstants.isMusicPlaying) {
            MiniPlayerModel.getInstance().showPlayerMiniController(true);
        } else {
            MiniPlayerModel.getInstance().showPlayerMiniController(false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so the receiver does not outlive the views
        // it updates.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDownloadButtonItemClicked(String position) {
        // position is the adapter's row index and is used on chartTracks directly. The record is
        // marked as a song, clicked, and coming from the download icon.
        ContentMetadata currentPlaying = MusicPlayerUtility.createContentFromChartTrack(chartTracks.get(Integer.parseInt(position)), typeId);
        OfflineDLPojo offlineDLPojo = MusicPlayerUtility.createOfflineDLPojoFromContentMetadata(currentPlaying);
        offlineDLPojo.setContainerType("song");
        isDownloadOnlyOnWifi(offlineDLPojo, true, true);
    }

    @Override
    public void onMoreButtonItemClicked(String position) {
        // Opens the song menu for the tapped row. Its download button calls back into
        // onDownloadSongButtonClicked on this fragment, and the chart details are passed only once
        // they have loaded.
        songItemMenuBottomSheetFragment = new SongItemMenuBottomSheetFragment(String.valueOf(chartTracks.get(Integer.parseInt(position)).getContentId()),
                getContext(), getViewLifecycleOwner(), pbLoader,
                MusicPlayerUtility.createContentFromChartTrack(chartTracks.get(Integer.parseInt(position)), typeId));
        songItemMenuBottomSheetFragment.setDownloadSongButtonClickListener(this);
        if (topCharts != null) {
            songItemMenuBottomSheetFragment.setTopChartsDetails(topCharts);
        }
        songItemMenuBottomSheetFragment.show(getParentFragmentManager(), getTag());
    }

    @Override
    public void onSongPlayingFromList(Boolean isNowPlaying) {
        // Only true is handled: the adapter reporting a playing row switches the header to Pause.
        // False changes nothing here.
        if (isNowPlaying) {
            isGifDisplayed = true;
            MusicPlayerUtility.setDynamicMessageToTextViewAndIconToImageView(context, tvPlaylistPlay, MessageConstants.PAUSE, ivPlaylistPlay, ContextCompat.getDrawable(requireContext(), R.drawable.lg_ic_pause_full));
        }
    }

    /**
     * Called after each load and on every playing broadcast, to decide whether the header shows
     * Pause for this chart.
     */
    public void songPlayingFromPlaylist() {
        boolean isFromThisChart = false;
        for (int i = 0; i < chartTracks.size(); i++) {
            // Shows the Pause label only while music is playing and not paused, and only when the
            // current id is in this chart. isGifDisplayed then turns the play button into a
            // pause/resume toggle, until a song from outside this chart is current.
            if (chartTracks.get(i).getContentId() == currentPlayingId) {
                isFromThisChart = true;
            }
            if ((chartTracks.get(i).getContentId() == currentPlayingId) && MusicPlayerConstants.isMusicPlaying && !MusicPlayerConstants.isMusicPaused) {
                isGifDisplayed = true;
                MusicPlayerUtility.setDynamicMessageToTextViewAndIconToImageView(context, tvPlaylistPlay, MessageConstants.PAUSE, ivPlaylistPlay, ContextCompat.getDrawable(requireContext(), R.drawable.lg_ic_pause_full));
            }
        }
        // A current song from outside this chart turns the toggle mode off, so the next header tap
        // starts this chart's queue again.
        if (!isFromThisChart) {
            isGifDisplayed = false;
        }
    }

    @Override
    public String getSource() {
        // Fixed screen name reported to analytics.
        return "Charts Details";
    }

    @Override
    public String getSourceDetail() {
        // The chart title as shown in the header, so before the metadata or chart title is set it
        // returns the layout's text.
        return tvSongTitle.getText().toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDownloadSongButtonClicked(OfflineDLPojo offlineDLPojo, Boolean isOndownloadCLick) {
        // Downloads from the menu sheet are counted as "3 dots" downloads, since fromDownloadIcon
        // is false.
        isDownloadOnlyOnWifi(offlineDLPojo, isOndownloadCLick, false);
    }

    @Override
    public void onSongItemClicked(String position) {
        // The adapter sends a row index; it is turned into a song index so play() starts at the
        // matching entry of the ad-free queue.
        addPlaylistSongsToQueue(getSongActualPosition(Integer.parseInt(position)), false);
    }
}
