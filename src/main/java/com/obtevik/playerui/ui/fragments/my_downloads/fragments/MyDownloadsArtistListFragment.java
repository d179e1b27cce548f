/*
 * A screen that lists the downloaded songs of one artist container, with sorting, shuffle,
 * per-song menus and playback. onCreateView resolves the container (from the constructor or saved
 * state), builds the views and adapter, and then fills artistPojo and songPlaylist through one of
 * three loaders, chosen by a stored sort preference. A local broadcast receiver, registered in
 * onCreateView and unregistered in onDestroyView, reloads the list on download progress and keeps
 * the adapter's now-playing row and play state in step with the player. Download requests from the
 * song menu pass network, quota and server-count checks before a song is queued, and each path
 * ends by reloading the list.
 */
package com.obtevik.playerui.ui.fragments.my_downloads.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.player.core.LogixMusicPlayerSDKController;
import com.android.player.data.Song;
import com.android.player.offlinedl.OfflineDLPojo;
import com.android.player.util.PlayerMessageType;
import com.logituit.musicplayer.R;
import com.music.analytics.ObtevikEvent;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.SongDetail;
import com.obtevik.playerui.model.artistbucket.ArtistBucketSong;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.ui.MiniPlayerModel;
import com.obtevik.playerui.ui.fragments.DownloadOverMobileBottomSheetFragment;
import com.obtevik.playerui.ui.fragments.SongItemMenuBottomSheetFragment;
import com.obtevik.playerui.ui.fragments.my_downloads.adapter.MyDownloadsArtistListFragmentAdapter;
import com.obtevik.playerui.ui.fragments.my_music.SortBottomSheet;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.PlayerResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import com.android.player.core.LogixMusicPlayerSDKImpl;

/**
 * Acts as the click target for its own views, the adapter's song and menu rows, the song menu's
 * download button and the sort sheet, so all user actions return here.
 */
public class MyDownloadsArtistListFragment extends Fragment
        implements SongItemMenuBottomSheetFragment.DownloadSongButtonClickListener, View.OnClickListener
, MyDownloadsArtistListFragmentAdapter.OnArtistSongListItemClickListener,
        MyDownloadsArtistListFragmentAdapter.OnArtistMenuItemClickListener,
        SortBottomSheet.OnBottomSheetItemClickListener {
    private String contentId;
    /**
     * The container being shown; it is set by the one-argument constructor, or rebuilt from saved
     * state when the fragment is recreated through the empty constructor.
     */
    private OfflineDLPojo content;
    private ImageView ivBack, ivShuffel, ivsortArtistList;
    public RecyclerView artistRecyclerView;
    public MyDownloadsArtistListFragmentAdapter artistListFragmentAdapter;
    private ProgressBar progress_bar;
    private LinearLayout main_layout, empty_layout;
    private CardView ivCardimage;
    private TextView empty_string, tvShuffel, tvDesc, tvSongslist, tvHeader, tvArtistHeader;
    public SongItemMenuBottomSheetFragment bottomSheetFragment;
    /**
     * Not read anywhere in this class.
     */
    private List<ArtistBucketSong> contents = new ArrayList<>();
    private String title;
    private RelativeLayout rlShuffle, rlFragmentTitlebar;
    private LinearLayout llFragmentLayout, llFrame;
    private String mTypeId = "artist";
    private Context context;
    /**
     * Player queue built in the same order as artistPojo, so position N in the list is position N
     * in the queue.
     */
    private ArrayList<Song> songPlaylist = new ArrayList<>();
    /**
     * Holds the most recent non-empty query result; each loader swaps in a new list instead of
     * mutating the old one.
     */
    private ArrayList<OfflineDLPojo> offlineDlPojo = new ArrayList<>();
    /**
     * The exact list instance given to the adapter in createRecyclerview; loaders clear and refill
     * it in place, then also pass it to changeData.
     */
    private ArrayList<OfflineDLPojo> artistPojo = new ArrayList<>();
    /**
     * Track id of the song marked as playing in the list; 0 means no song is known.
     */
    private long currentPlayingId = 0;
    public SortBottomSheet sortBottomSheet;
    /**
     * Set to "Wifi" or "Mobile" by isDownloadOnlyOnWifi, only when the Wi-Fi-only download setting
     * is on.
     */
    private String connectedThrough = "";
    private ApisViewModel apisViewModel;

    /**
     * Needed by the framework to recreate the fragment; content then comes from the containerId
     * saved in onSaveInstanceState.
     */
    public MyDownloadsArtistListFragment() {
    }

    public MyDownloadsArtistListFragment(OfflineDLPojo content) {
        this.content = content;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_my_downloads_artistlist_fragment, container, false);
        context = getContext();
        // One filter carries both actions, so the single receiver below gets player updates and
        // download status changes and tells them apart itself.
        IntentFilter filter = new IntentFilter("PlayerUpdates");
        filter.addAction("DOWNLOAD_STATUS_CHANGED");
        // Registered with the local broadcast manager, so only in-app broadcasts reach it; the
        // matching unregister is in onDestroyView.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mMessageReceiver,
                new IntentFilter(filter));
        // The factory wires the view model to the shared API interface; this model is used only by
        // nonUserDownloadClick to update the server download count.
        apisViewModel = ViewModelProviders.of(this, new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion
                .getInstance()
                .getMApiInterface()))).get(ApisViewModel.class);

        getArguments();
        // After recreation content is null, so the saved container id is used to load that
        // container's downloads, and the first one stands in as the container record; if nothing
        // is found, content stays null.
        if (content == null && savedInstanceState != null) {
            ArrayList<OfflineDLPojo> savedSongs = MusicPlayerHelperUtil.getAllSongsOfContainerFromDownload(
                    context, savedInstanceState.getString("containerId"));
            if (savedSongs != null && savedSongs.size() > 0) {
                content = savedSongs.get(0);
            }
        }
        // Every line from here on requires content to be non-null.
        title = content.getContainerName();
        contentId = content.getContainerId();
        // Order matters: initialiseView sets title on the header and finds empty_layout and
        // tvSongslist, and createRecyclerview makes the adapter, both of which createArtistBucket
        // needs.
        initialiseView(view);
        createRecyclerview(view);
        createArtistBucket();

        ivsortArtistList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle sortArgs = new Bundle();
                // The same key is read by createArtistBucket through getSortTypeFromSharedPref, so
                // both sides refer to the same sort setting for this screen.
                sortArgs.putString("key", "MyDownloadArtistList");
                sortBottomSheet = new SortBottomSheet(context, MyDownloadsArtistListFragment.this);
                sortBottomSheet.setArguments(sortArgs);
                sortBottomSheet.show(getParentFragmentManager(), getTag());

                ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(
                        MusicEventAnalytics.downloadContentArtworkTapped(content, "song")));
            }
        });
        return view;
    }

    /**
     * Picks the loader from the stored sort type: "titleasc" sorts by title ascending, "datedesc"
     * sorts by time descending, and any other value loads the container's downloads in their
     * stored order. The three paths fill the list the same way, and when the container has no
     * downloads left each one refreshes the parent downloads screen and leaves this one.
     */
    private void createArtistBucket() {
        // The comparison ignores case, so "TitleAsc" also selects the title sort.
        if (MusicPlayerUtility.getSortTypeFromSharedPref(context, "MyDownloadArtistList")
                .equalsIgnoreCase("titleasc")) {
            createArtistBucketBySortedTitle(true);
        } else if (MusicPlayerUtility.getSortTypeFromSharedPref(context, "MyDownloadArtistList")
                .equalsIgnoreCase("datedesc")) {
            createArtistBucketBySortedTime(false);
        } else {
            ArrayList<OfflineDLPojo> listOfSongsPojo =
                    MusicPlayerHelperUtil.getAllSongsOfContainerFromDownload(context, content.getContainerId());
            if (listOfSongsPojo != null && listOfSongsPojo.size() > 0) {
                offlineDlPojo = listOfSongsPojo;
                empty_layout.setVisibility(View.GONE);
                artistPojo.clear();
                songPlaylist.clear();
                // Copies each downloaded item and converts it to a Song in the same pass, so
                // artistPojo and songPlaylist stay index-aligned; for example, three downloads
                // give "3 songs" and queue positions 0 to 2.
                for (int i = 0; i < offlineDlPojo.size(); i++) {
                    artistPojo.add(offlineDlPojo.get(i));
                    Song song = MusicPlayerUtility.createSongFromOfflineDLPojo(artistPojo.get(i));
                    songPlaylist.add(song);
                }
                tvSongslist.setText(artistPojo.size() + " songs");
                artistListFragmentAdapter.changeData(artistPojo);
                artistListFragmentAdapter.notifyDataSetChanged();

            } else {
                // The parent is found by tag and cast directly, so this relies on the downloads
                // screen sitting in the parent fragment manager under that tag.
                Fragment fragment =
                        getParentFragmentManager().findFragmentByTag("MY_DOWNLOADS_FRAGMENT_TAG");
                ((MyDownloadsFragment) fragment).refreshItem();
                // Leaves this screen once its list has become empty, for example after the last
                // song is deleted.
                requireActivity().onBackPressed();
            }
        }

    }

    /**
     * Loads the container's downloads ordered by time; ascending false gives newest first, which
     * is how both the stored "datedesc" setting and sort option 1 call it.
     */
    private void createArtistBucketBySortedTime(boolean ascending) {
        ArrayList<OfflineDLPojo> listOfSongsPojo =
                MusicPlayerHelperUtil.getSongsSortedByTimeFromDownload(context, content.getContainerType(), content.getContainerId(), ascending);
        if (listOfSongsPojo != null && listOfSongsPojo.size() > 0) {
            offlineDlPojo = listOfSongsPojo;
            empty_layout.setVisibility(View.GONE);
            artistPojo.clear();
            songPlaylist.clear();
            for (int i = 0; i < offlineDlPojo.size(); i++) {
                artistPojo.add(offlineDlPojo.get(i));
                Song song = MusicPlayerUtility.createSongFromOfflineDLPojo(artistPojo.get(i));
                songPlaylist.add(song);
            }
            tvSongslist.setText(artistPojo.size() + " songs");
            artistListFragmentAdapter.changeData(artistPojo);
            artistListFragmentAdapter.notifyDataSetChanged();
        } else {
            Fragment fragment =
                    getParentFragmentManager().findFragmentByTag("MY_DOWNLOADS_FRAGMENT_TAG");
            ((MyDownloadsFragment) fragment).refreshItem();
            requireActivity().onBackPressed();
        }


    }

    /**
     * Loads the container's downloads ordered by title; both the stored "titleasc" setting and
     * sort option 0 call it with ascending true.
     */
    private void createArtistBucketBySortedTitle(boolean ascending) {
        ArrayList<OfflineDLPojo> listOfSongsPojo =
                MusicPlayerHelperUtil.getSongsSortedByTitleFromDownload(context, content.getContainerType(), content.getContainerId(), ascending);
        if (listOfSongsPojo != null && listOfSongsPojo.size() > 0) {
            offlineDlPojo = listOfSongsPojo;
            empty_layout.setVisibility(View.GONE);
            artistPojo.clear();
            songPlaylist.clear();
            for (int i = 0; i < offlineDlPojo.size(); i++) {
                artistPojo.add(offlineDlPojo.get(i));
                Song song = MusicPlayerUtility.createSongFromOfflineDLPojo(artistPojo.get(i));
                songPlaylist.add(song);
            }
            tvSongslist.setText(artistPojo.size() + " songs");
            artistListFragmentAdapter.changeData(artistPojo);
            artistListFragmentAdapter.notifyDataSetChanged();
        } else {
            Fragment fragment =
                    getParentFragmentManager().findFragmentByTag("MY_DOWNLOADS_FRAGMENT_TAG");
            ((MyDownloadsFragment) fragment).refreshItem();
            requireActivity().onBackPressed();
        }


    }

    /**
     * Builds the adapter with the song last saved as playing and the current play state, so the
     * right row is highlighted before any player broadcast arrives.
     */
    private void createRecyclerview(View view) {
        ContentMetadata contentMetadata = MusicPlayerUtility.getCurrentPlayingFromSharedPref(context);
        // The saved content id is a numeric string; for example "1042" becomes 1042, and when no
        // song is saved the id falls back to 0.
        currentPlayingId = (contentMetadata != null ? Long.parseLong(contentMetadata.getContentId()) : 0);
        artistRecyclerView = (RecyclerView) view.findViewById(R.id.artist_list_recyclerview);
        // The initial state is MUSIC_START only when music is playing and not paused; a paused or
        // stopped player shows MUSIC_STOP.
        artistListFragmentAdapter = new MyDownloadsArtistListFragmentAdapter(artistPojo, getContext(), this, this
                , currentPlayingId, (MusicPlayerConstants.isMusicPlaying && !MusicPlayerConstants.isMusicPaused)
                ? MusicPlayerConstants.CurrentPlayerState.MUSIC_START : MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP);
        artistRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        artistRecyclerView.setAdapter(artistListFragmentAdapter);
    }

    private void initialiseView(View view) {
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        rlShuffle = (RelativeLayout) view.findViewById(R.id.rl_artists_shuffle);
        rlFragmentTitlebar = (RelativeLayout) view.findViewById(R.id.artist_fragment_titlebar);
        llFragmentLayout = (LinearLayout) view.findViewById(R.id.artist_list_fragement_layout);
        llFrame = (LinearLayout) view.findViewById(R.id.frame);
        ivShuffel = (ImageView) view.findViewById(R.id.iv_shuffle);
        tvShuffel = (TextView) view.findViewById(R.id.tv_shuffle);
        tvSongslist = (TextView) view.findViewById(R.id.artist_songslist);
        ivsortArtistList = (ImageView) view.findViewById(R.id.iv_sort_artist_list);
        ivCardimage = (CardView) view.findViewById(R.id.image);
        tvHeader = (TextView) view.findViewById(R.id.songs_header);
        tvDesc = (TextView) view.findViewById(R.id.description);
        empty_layout = (LinearLayout) view.findViewById(R.id.artist_empty);
        main_layout = (LinearLayout) view.findViewById(R.id.artist_mainlayout);
        empty_string = (TextView) view.findViewById(R.id.tv_empty_string);
        progress_bar = (ProgressBar) view.findViewById(R.id.pb_loader_songs);
        // The loader is switched on here; nothing else in this class turns it off.
        MusicPlayerUtility.toggleLoading(true, progress_bar);
        tvArtistHeader = (TextView) view.findViewById(R.id.tv_artist_fragment_desc);
        // Called after ivBack and rlShuffle are found, since it attaches listeners to both.
        setClicksForPlayerControls();
        rlFragmentTitlebar.setBackgroundColor(getResources().getColor(R.color.transparent));
        llFragmentLayout.setBackgroundColor(getResources().getColor(R.color.vi_music_tabbar_background));
        llFrame.setBackground(getResources().getDrawable(R.drawable.lg_rounded_corner_vi_music));
        // title must already be set from content before this runs, which onCreateView does first.
        tvArtistHeader.setText(title);
    }


    /**
     * Decides whether a download may start now. When offline, a toast is shown. When the
     * Wi-Fi-only setting is off, the download goes ahead on any network. When the setting is on,
     * only a Wi-Fi connection proceeds, and any other network leads to the mobile-data bottom
     * sheet instead.
     */
    private void isDownloadOnlyOnWifi(OfflineDLPojo offlineDLPojo, Boolean checkDownloadLimit) {

        if (MusicPlayerUtility.isOnline(context)) {
            if (MusicPlayerUtility.getDownloadOnWifiState(context)) {

                // connectedToWhichNetwork must return a non-null name here; only "WIFI" in any
                // case counts as Wi-Fi.
                if (MusicPlayerUtility.connectedToWhichNetwork(context).equalsIgnoreCase("WIFI")) {
                    connectedThrough = "Wifi";
                } else {
                    connectedThrough = "Mobile";
                }
                if (connectedThrough.equalsIgnoreCase("Wifi")) {
                    onDownloadSongClicked(offlineDLPojo, checkDownloadLimit);
                } else {

                    new DownloadOverMobileBottomSheetFragment(requireActivity());

                }

            } else {
                onDownloadSongClicked(offlineDLPojo, checkDownloadLimit);
            }

        } else {
            Toast.makeText(context, "Internet not connected\n please check your connection",
                    Toast.LENGTH_SHORT).show();
        }

    }

    // outside listener to provide access to onDownloadSongClicked()
    @Override
    public void onDownloadSongButtonClicked(OfflineDLPojo offlineDLPojo, Boolean checkDownloadLimit) {

        // Called by the song menu sheet; every download request from the menu goes through the
        // network check first.
        isDownloadOnlyOnWifi(offlineDLPojo, checkDownloadLimit);
    }


    /**
     * Handles three kinds of broadcast on the same intents: download status changes, replies with
     * the current queue, and player state changes. Each branch is tested on its own, so one intent
     * can trigger more than one.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("DOWNLOAD_STATUS_CHANGED")) {
                intent.getStringExtra("content_id");
                String status = intent.getStringExtra("download_status");
                // Only the start and the completion of a download reload the list; other statuses
                // are ignored.
                if (status.equalsIgnoreCase("COMPLETED") || status.equalsIgnoreCase("STARTED")) {
                    refreshData();
                }
            }

            if (intent.hasExtra("PlayerMessageType") && intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnRequestedCurrentQueue
            ) {
                if (intent.hasExtra("requestedInfo") &&
                        intent.getExtras().getBundle("requestedInfo").containsKey("CURRENT_SONG_KEY")) {
                    Song currentPlayingItem = intent.getExtras().getBundle("requestedInfo").getParcelable("CURRENT_SONG_KEY");
                    ContentMetadata contentMetadata = MusicPlayerUtility.createContentMetadataFromSong(currentPlayingItem);

                    // The adapter is told only when the playing id really changes, which avoids
                    // redrawing the whole list on repeated replies.
                    if (currentPlayingId != Long.parseLong(contentMetadata.getContentId())) {
                        currentPlayingId = Long.parseLong(contentMetadata.getContentId());
                        artistListFragmentAdapter.setCurrentPlaying(Long.parseLong(contentMetadata.getContentId()));
                        artistListFragmentAdapter.notifyDataSetChanged();
                    }

                }
            }
            if (intent.getSerializableExtra("PlayerMessageType")
                    == PlayerMessageType.OnPlayerStateChanged && intent.hasExtra("PlayerState")) {
                // Defaults to 0 when the extra holds no int; a value that matches none of the
                // cases leaves the adapter unchanged.
                int state = intent.getIntExtra("PlayerState", 0);
                // Player state codes: 1 stopped, 2 paused, 3 playing
                switch (state) {
                    case LogixMusicPlayerSDKImpl.STATE_IDLE:
                        // The null check guards broadcasts that arrive before createRecyclerview
                        // has built the adapter.
                        if (artistListFragmentAdapter != null) {
                            artistListFragmentAdapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP);
                            artistListFragmentAdapter.notifyDataSetChanged();
                        }
                        break;
                    case LogixMusicPlayerSDKImpl.STATE_PAUSED:
                        if (artistListFragmentAdapter != null) {

                            artistListFragmentAdapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_PAUSED);
                            artistListFragmentAdapter.notifyDataSetChanged();
                        }
                        break;
                    case LogixMusicPlayerSDKImpl.STATE_PLAYING:
                        if (artistListFragmentAdapter != null) {

                            artistListFragmentAdapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_START);
                            artistListFragmentAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }

        }
    };

    /**
     * Starts playback of the whole list from the tapped position; songPosition indexes artistPojo,
     * so both must come from the same load.
     */
    private void play(Integer songPosition) {
        ContentMetadata contentMetadataOri = MusicPlayerUtility.createContentFromOfflineDLPojo(artistPojo.get(songPosition));
        // These values are saved for analytics: the tapped song's title and id under the playlist
        // keys, with "downloads" as the play type.
        MusicPlayerUtility.saveEventContentDetails(context, contentMetadataOri.getTitle(), "playlist_name");
        MusicPlayerUtility.saveEventContentDetails(context, contentMetadataOri.getContentId(), "playlist_id");
        MusicPlayerUtility.saveEventContentDetails(context, "downloads", "pType");
        MiniPlayerModel.getInstance().setFirstPlay(true);
        SongDetail songDetail = new SongDetail();
        // A blank SongDetail plus the first-play flag resets the mini player before the new queue
        // starts.
        MiniPlayerModel.getInstance().setSongDetail(songDetail);
        MusicPlayerUtility.clearRepeatAll(context);
        MusicPlayerUtility.clearShuffleAll(context);
        MiniPlayerModel.getInstance().showPlayerMiniController(true);
        // Rebuilds the queue from artistPojo just before playing so the position maps to the list
        // as it is displayed now.
        songPlaylist.clear();
        for (int i = 0; i < artistPojo.size(); i++) {
            Song song = MusicPlayerUtility.createSongFromOfflineDLPojo(artistPojo.get(i));
            songPlaylist.add(song);
        }
        // Shuffle is switched off before play so the tapped song starts and the list order is
        // kept; the shuffle control below does the reverse.
        LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shuffle(false);
        LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().play(songPlaylist, songPosition);
    }

    private void setClicksForPlayerControls() {
        ivBack.setOnClickListener(this);
        rlShuffle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent ifs, but a view has one id, so at most one branch runs.
        if (v.getId() == R.id.iv_back) {
            requireActivity().onBackPressed();
        }
        if (v.getId() == R.id.rl_artists_shuffle) {
            // Shuffle does nothing on an empty list, which happens before the first successful
            // load.
            if (songPlaylist != null && songPlaylist.size() > 0) {
                LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shuffle(true);
                LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shufflePlay(songPlaylist);
            }
        }
    }

    /**
     * Tags the song with the "3 dots" source and logs a download click, then chooses a path. With
     * checkDownloadLimit false, it only reloads the list. With downloads allowed, it queues the
     * song and reloads. Otherwise it posts an event to the bus or asks the server through
     * nonUserDownloadClick.
     */
    private void onDownloadSongClicked(OfflineDLPojo downloadSong, Boolean checkDownloadLimit) {
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        if (downloadSong != null) {
            downloadSong.setDownloadSource("3 dots");
            String name = "download song";
            String type = "song";
            String downloadSource = "3 dots";
            ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload(name, type,
                    downloadSong.getTrackTitle(), downloadSource, "clicked", downloadSong.getTrackId()));

        }

        // checkDownloadLimit is a Boolean object, so unboxing it here requires a non-null value
        // from the caller.
        if (!checkDownloadLimit) {
            refreshDataWithDownloadStates();
        } else if (preferenceProvider.canUserDownload()) {
            MusicPlayerHelperUtil.addSongToDownload(context, downloadSong);
            refreshDataWithDownloadStates();
        } else {
            if (preferenceProvider.isAudioQualityNotSupported()) {
                EventBus.getDefault().post("FREE_USER_CLICK_DOWNLOAD");
            } else {
                nonUserDownloadClick(downloadSong);
            }
        }
    }

    /**
     * Sends the locally stored download count to the server and acts on the reply. A missing count
     * is sent as "0". Only a SUCCESS result is handled: the free limit from the reply is stored,
     * and the list is reloaded.
     */
    private void nonUserDownloadClick(OfflineDLPojo offlineDLPojo) {
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        String downloadCount;
        if (preferenceProvider.getDownloadThresholdCount() == null) {
            downloadCount = "0";
        } else {
            downloadCount = preferenceProvider.getDownloadThresholdCount();
            Objects.requireNonNull(downloadCount);
        }
        // Observing with the view's lifecycle owner stops delivery of the reply once the view is
        // destroyed.
        apisViewModel.callUpdateDownloadThresholdCount(downloadCount).observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    String message = resource.getData().getResponse().getMessage();

                    preferenceProvider.setFreeDownloadLimit(String.valueOf(resource.getData().getResponse().getFree_limit()));
                    // The limit-reached case is detected by an exact match on the server message
                    // text; any other message counts as room left.
                    if (message.equals("Download limit already reached.")) {
                        ObtevikEvent.Companion.setNudgesPlanIdentifier(String.valueOf(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD));
                        EventBus.getDefault().post("nudges_click");
                    } else {
                        // The server's updated count is stored before the song is queued, so the
                        // next request sends the new value.
                        preferenceProvider.setDownloadThresholdCount(String.valueOf(resource.getData().getResponse().getCount()));
                        MusicPlayerHelperUtil.addSongToDownload(context, offlineDLPojo);
                        ObtevikEvent.Companion.setNudgesPlanIdentifier(String.valueOf(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD));
                        // Both branches post the same nudge event with the download plan
                        // identifier; only this branch queues the song.
                        EventBus.getDefault().post("nudges_click");
                    }
                    refreshDataWithDownloadStates();
                    break;

                default:
                    break;
            }
        });
    }

    /**
     * Reloads the list through the same sort-aware path as the initial load, so the chosen order
     * is kept after a download update.
     */
    private void refreshData() {
        createArtistBucket();
    }

    /**
     * Has the same effect as refreshData; both rebuild the list from the download store.
     */
    private void refreshDataWithDownloadStates() {
        createArtistBucket();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the container id is saved; on recreation onCreateView reloads the downloads for
        // that id and takes the first one as content.
        if (content != null) {
            outState.putString("containerId", content.getContainerId());
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before calling super so the receiver cannot reach the adapter once its views
        // are being torn down.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }


    /**
     * The adapter passes the row position as a string, so "2" opens the menu for
     * artistPojo.get(2), using that item's track id and its content metadata.
     */
    @Override
    public void onArtistMenuItemClicked(String artistId) {
        bottomSheetFragment = new SongItemMenuBottomSheetFragment(
                String.valueOf(artistPojo.get(Integer.parseInt(artistId)).getTrackId())
                , getContext(),
                getViewLifecycleOwner(), null, MusicPlayerUtility.createContentFromOfflineDLPojo(artistPojo.get(Integer.parseInt(artistId))));
        // Routes the menu's download button back here, where it enters isDownloadOnlyOnWifi.
        bottomSheetFragment.setDownloadSongButtonClickListener(this);
        bottomSheetFragment.show(getParentFragmentManager(), getTag());

    }


    /**
     * Despite its name, this handler plays the list starting at the tapped row; the string is a
     * position, for example "0" starts with the first song.
     */
    @Override
    public void onArtistSongFavouriteItemClicked(String songId) {
        // The analytics event is built from the container record in content, not from the tapped
        // row.
        Song currentItem = MusicPlayerUtility.createSongFromOfflineDLPojo(content);
        play(Integer.parseInt(songId));

        ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(
                MusicEventAnalytics.downloadSongArtWorkTappedEvent(currentItem, "song")));

    }

    /**
     * Deletes the tapped song by its track id and then rebuilds the list; when that removes the
     * last song, the empty-list path leaves the screen.
     */
    @Override
    public void onSongDeleteItemClicked(String songId) {
        MusicPlayerHelperUtil.deleteSongFromDownload(context, artistPojo.get(Integer.parseInt(songId)).getTrackId());
        createArtistBucket();
    }

    /**
     * Option 0 sorts by title ascending and option 1 by time with newest first; any other position
     * does nothing.
     */
    @Override
    public void onBottomSheetItemClicked(int position) {
        if (position == 0) {
            createArtistBucketBySortedTitle(true);
        } else if (position == 1) {
            createArtistBucketBySortedTime(false);
        }
    }
}
