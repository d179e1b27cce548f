/*
 * Lists the downloaded songs in a tab and lets the user play them, shuffle them, sort them, delete
 * them, or re-request a download. Every load fills two parallel lists in the same order. songsPojo
 * holds the adapter rows, and songPlaylist holds the Song objects handed to the player SDK. As a
 * result, a position string from an adapter callback indexes the same track in both lists. A local
 * broadcast receiver is registered in onCreateView and unregistered in onDestroyView. It moves the
 * now-playing highlight, mirrors the player state into the adapter, and reloads the list when a
 * download starts or completes. A download request passes a network check, then the wifi-only
 * preference, then the user's entitlement, and finally a server-side limit call.
 */
package com.obtevik.playerui.ui.fragments.my_downloads.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.obtevik.playerui.interfaces.DetailsSource;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.SongDetail;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.ui.MiniPlayerModel;
import com.obtevik.playerui.ui.fragments.DownloadOverMobileBottomSheetFragment;
import com.obtevik.playerui.ui.fragments.SongItemMenuBottomSheetFragment;
import com.obtevik.playerui.ui.fragments.my_downloads.adapter.MyDownloadsSongsListAdapter;
import com.obtevik.playerui.ui.fragments.my_music.SortBottomSheet;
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

public class MyDownloadsSongsTabFragment extends Fragment implements SongItemMenuBottomSheetFragment.DownloadSongButtonClickListener, View.OnClickListener,
        MyDownloadsSongsListAdapter.OnSongListItemClickListener, MyDownloadsSongsListAdapter.OnMenuItemClickListener, SortBottomSheet.OnBottomSheetItemClickListener, MyDownloadsSongsListAdapter.OnArtWorkClickListener, DetailsSource {
    /**
     * Player queue rebuilt from songsPojo on every load and again in play, so its indexes always
     * line up with the rows on screen.
     */
    private final ArrayList<Song> songPlaylist = new ArrayList<>();
    public View view;
    public RecyclerView recyclerView;
    public MyDownloadsSongsListAdapter adapter;
    public SongItemMenuBottomSheetFragment bottomSheetFragment;
    /**
     * This same list instance is given to the adapter on creation and through changeData, so it is
     * cleared and refilled in place rather than replaced.
     */
    private ArrayList<OfflineDLPojo> songsPojo = new ArrayList<>();
    private ImageView ivShuffle;
    private TextView tvSongslist;
    private ImageView ivsortsongs;
    private CardView ivCardimage;
    private TextView tvHeader;
    private TextView tvDesc;
    private LinearLayout empty_layout;
    private LinearLayout main_layout;
    private TextView empty_string;
    private ProgressBar progress_bar;
    public RelativeLayout rl_dl_songs_tab_progressbar;
    private TextView tvShuffle;
    private RelativeLayout rlShuffle;
    private LinearLayout songs_tab_layout;
    private Context context;
    public SortBottomSheet sortBottomSheet;
    /**
     * Written only when the wifi-only download preference is on. It holds "Wifi" or "Mobile" from
     * the latest check.
     */
    private String connectedThrough = "";
    /**
     * Content id the adapter highlights as playing, or 0 when nothing is saved. The receiver
     * compares against it so the list only redraws when the song really changes.
     */
    private long currentPlayingId = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Steps below run in a fixed order: the receiver is registered first, then initialiseView
        // binds the views, then createRecyclerview builds the adapter. createSongsList runs last
        // because it writes to the bound views and calls adapter.changeData.
        view = inflater.inflate(R.layout.lg_my_downloads_songs_tab_fragment, container, false);


        context = getContext();
        // One filter carries both actions, "PlayerUpdates" and "DOWNLOAD_STATUS_CHANGED", so both
        // kinds of broadcast reach mMessageReceiver.
        IntentFilter intentFilter = new IntentFilter("PlayerUpdates");
        intentFilter.addAction("DOWNLOAD_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mMessageReceiver, new IntentFilter(intentFilter));
        initialiseView(view);
        setDynamicTexts();
        createRecyclerview();
        createSongsList();
        songs_tab_layout = (LinearLayout) view.findViewById(R.id.songs_tab_layout);
        songs_tab_layout.setBackgroundColor(getResources().getColor(R.color.vi_music_background));
        // The sort sheet gets the same key, "MyDownloadSongsTab", that createSongsList uses to
        // read the saved sort. The user's choice comes back through onBottomSheetItemClicked.
        ivsortsongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("key", "MyDownloadSongsTab");
                sortBottomSheet = new SortBottomSheet(context, MyDownloadsSongsTabFragment.this);
                sortBottomSheet.setArguments(bundle);
                sortBottomSheet.show(getParentFragmentManager(), getTag());
            }
        });
        return view;
    }


    private void createRecyclerview() {
        // The saved content id must be a decimal number for Long.parseLong. With no saved item the
        // highlight id is 0.
        ContentMetadata currentPlayingFromSharedPref = MusicPlayerUtility.getCurrentPlayingFromSharedPref(context);
        currentPlayingId = currentPlayingFromSharedPref!=null?Long.parseLong( currentPlayingFromSharedPref.getContentId()):0;
        recyclerView = (RecyclerView) view.findViewById(R.id.songsrecyclerview);
        // The adapter starts in MUSIC_START only while music is playing and not paused. A paused
        // player therefore starts as MUSIC_STOP here, and a later PlayerState broadcast can change
        // that to MUSIC_PAUSED.
        adapter = new MyDownloadsSongsListAdapter(songsPojo, getContext(), this, this, currentPlayingId, this, (MusicPlayerConstants.isMusicPlaying && !MusicPlayerConstants.isMusicPaused) ? MusicPlayerConstants.CurrentPlayerState.MUSIC_START : MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    /**
     * Chooses the query from the saved sort type. "titleasc" loads by title with true, "datedesc"
     * loads by time with false, and any other value falls through to the plain query for type
     * "song". Each sorted branch returns early, so only one load runs.
     */
    private void createSongsList() {
        if (MusicPlayerUtility.getSortTypeFromSharedPref(context, "MyDownloadSongsTab").equalsIgnoreCase("titleasc")) {
            createSongsListBySortedTitle(true);
            return;
        } else if (MusicPlayerUtility.getSortTypeFromSharedPref(context, "MyDownloadSongsTab").equalsIgnoreCase("datedesc")) {
            createSongsListBySortedTime(false);
            return;
        }

        ArrayList<OfflineDLPojo> songsPochiPojo = MusicPlayerHelperUtil.getAllSongsByTypeFromDownload(context, "song");
        // A null result and an empty result are handled the same way: both lists are cleared, the
        // label reads "0 songs" and the empty message is shown. The loading view is hidden in both
        // branches.
        if (songsPochiPojo != null && songsPochiPojo.size() > 0) {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_songs_tab_progressbar);
            empty_layout.setVisibility(View.GONE);
            // Both lists are cleared before refilling, so a reload replaces the rows instead of
            // appending duplicates.
            songsPojo.clear();
            songPlaylist.clear();
            for (int i = 0; i < songsPochiPojo.size(); i++) {
                songsPojo.add(songsPochiPojo.get(i));

                Song song = MusicPlayerUtility.createSongFromOfflineDLPojo(songsPochiPojo.get(i));
                songPlaylist.add(song);
            }
            // The count is not pluralised by the code. For example, 12 rows give "12 songs" and a
            // single row gives "1 songs".
            tvSongslist.setText(songsPojo.size() + " songs");
            adapter.changeData(songsPojo);
            adapter.notifyDataSetChanged();
        } else {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_songs_tab_progressbar);
            songsPojo.clear();
            songPlaylist.clear();
            // In this branch only notifyDataSetChanged is called, not changeData. The adapter
            // redraws from whatever list it already holds.
            tvSongslist.setText(songsPojo.size() + " songs");
            adapter.notifyDataSetChanged();
            // The shared empty-tab template gets "songs" as its argument.
            empty_string.setText(String.format(getResources().getString(R.string.empty_tab_message), "songs"));
            empty_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same fill-and-display steps as the default branch of createSongsList, but loads
     * time-sorted rows. The flag is passed on unchanged, and both callers pass false.
     */
    private void createSongsListBySortedTime(boolean isBySort) {
        ArrayList<OfflineDLPojo> songsPochiPojo = MusicPlayerHelperUtil.getSongsSortedByTimeFromDownload(context, "song", "", isBySort);
        if (songsPochiPojo != null && songsPochiPojo.size() > 0) {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_songs_tab_progressbar);
            empty_layout.setVisibility(View.GONE);
            songsPojo.clear();
            songPlaylist.clear();
            for (int i = 0; i < songsPochiPojo.size(); i++) {
                songsPojo.add(songsPochiPojo.get(i));

                Song song = MusicPlayerUtility.createSongFromOfflineDLPojo(songsPochiPojo.get(i));
                songPlaylist.add(song);
            }
            tvSongslist.setText(songsPojo.size() + " songs");
            adapter.changeData(songsPojo);
            adapter.notifyDataSetChanged();
        } else {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_songs_tab_progressbar);
            songsPojo.clear();
            songPlaylist.clear();
            tvSongslist.setText(songsPojo.size() + " songs");
            adapter.notifyDataSetChanged();
            empty_string.setText(String.format(getResources().getString(R.string.empty_tab_message), "songs"));
            empty_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same fill-and-display steps, but loads title-sorted rows. Both callers pass
     * true.
     */
    private void createSongsListBySortedTitle(boolean isBySort) {
        ArrayList<OfflineDLPojo> songsPochiPojo = MusicPlayerHelperUtil.getSongsSortedByTitleFromDownload(context, "song", "", isBySort);
        if (songsPochiPojo != null && songsPochiPojo.size() > 0) {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_songs_tab_progressbar);
            empty_layout.setVisibility(View.GONE);
            songsPojo.clear();
            songPlaylist.clear();
            for (int i = 0; i < songsPochiPojo.size(); i++) {
                songsPojo.add(songsPochiPojo.get(i));

                Song song = MusicPlayerUtility.createSongFromOfflineDLPojo(songsPochiPojo.get(i));
                songPlaylist.add(song);
            }
            tvSongslist.setText(songsPojo.size() + " songs");
            adapter.changeData(songsPojo);
            adapter.notifyDataSetChanged();
        } else {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_songs_tab_progressbar);
            songsPojo.clear();
            songPlaylist.clear();
            tvSongslist.setText(songsPojo.size() + " songs");
            adapter.notifyDataSetChanged();
            empty_string.setText(String.format(getResources().getString(R.string.empty_tab_message), "songs"));
            empty_layout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called back by the menu sheet opened in onMenuItemClicked, which registers this fragment as
     * its download listener.
     */
    @Override
    public void onDownloadSongButtonClicked(OfflineDLPojo songPojo, Boolean shouldDownload) {
        isDownloadOnlyOnWifi(songPojo, shouldDownload);
    }


    /**
     * Decides whether the download may go ahead. When offline, only a toast is shown. When online
     * with the wifi-only preference off, the download proceeds. With the preference on, it
     * proceeds only if the network type matches "WIFI", compared without regard to case. On mobile
     * data the download is not started from this method.
     */
    private void isDownloadOnlyOnWifi(OfflineDLPojo songPojo, Boolean shouldDownload) {

        if (MusicPlayerUtility.isOnline(context)) {
            if (MusicPlayerUtility.getDownloadOnWifiState(context)) {
                if (MusicPlayerUtility.connectedToWhichNetwork(context).equalsIgnoreCase("WIFI"))
                    connectedThrough = "Wifi";
                else
                    connectedThrough = "Mobile";

                if (connectedThrough.equalsIgnoreCase("Wifi")) {
                    onDownloadSongClicked(songPojo, shouldDownload);
                } else {
                    DownloadOverMobileBottomSheetFragment downloadOverMobileBottomSheetFragment = new DownloadOverMobileBottomSheetFragment(requireActivity());
                }
            } else {
                onDownloadSongClicked(songPojo, shouldDownload);
            }
        } else {
            Toast.makeText(context, "Internet not connected\n" + " please check your connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * When a pojo is given, it is tagged with the source "3 dots" and the interaction is logged
     * first. Then: shouldDownload false only reloads the list. Otherwise an entitled user gets the
     * song queued and the list reloaded. If the user is not entitled and the
     * audio-quality-not-supported flag is false, the server limit flow runs. In every other case
     * the FREE_USER_CLICK_DOWNLOAD event is posted.
     */
    private void onDownloadSongClicked(OfflineDLPojo songPojo, Boolean shouldDownload) {
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        if (songPojo != null) {
            songPojo.setDownloadSource("3 dots");
            ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload("download song", "song",
                    songPojo.getTrackTitle(), "3 dots", "clicked", songPojo.getTrackId()));
        }
        if (!shouldDownload) {
            refreshDataWithDownloadStates();
        } else if (preferenceProvider.canUserDownload()) {
            MusicPlayerHelperUtil.addSongToDownload(context, songPojo);
            refreshDataWithDownloadStates();
        } else if (!preferenceProvider.isAudioQualityNotSupported()) {
            nonUserDownloadClick(songPojo);
        } else {
            EventBus.getDefault().post("FREE_USER_CLICK_DOWNLOAD");
        }
    }

    /**
     * Sends the locally stored download count to the server, using "0" when none is stored. The
     * view model is scoped to this fragment. Its result is observed with the view lifecycle owner,
     * so the observer ends when the view is destroyed.
     */
    private void nonUserDownloadClick(OfflineDLPojo songPojo) {
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        String downloadThresholdCount = (preferenceProvider.getDownloadThresholdCount() == null) ? "0" : Objects.requireNonNull(preferenceProvider.getDownloadThresholdCount());
        ViewModelFactory viewModelFactory = new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface()));
        ApisViewModel apisViewModel = ViewModelProviders.of(this, viewModelFactory).get(ApisViewModel.class);
        apisViewModel.callUpdateDownloadThresholdCount(downloadThresholdCount).observe(getViewLifecycleOwner(), result -> {
            // Only SUCCESS is acted on. Every other status is ignored, with no download and no
            // reload.
            switch (result.getStatus()) {
                case SUCCESS:
                    String message = result.getData().getResponse().getMessage();
                    preferenceProvider.setFreeDownloadLimit(String.valueOf(result.getData().getResponse().getFree_limit()));
                    // The message is compared exactly and with case. When it matches, the song is
                    // not queued and only the upgrade nudge is posted. Any other message stores
                    // the new count returned by the server, queues the song and posts the same
                    // nudge.
                    if (message.equals("Download limit already reached.")) {
                        ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
                        EventBus.getDefault().post("nudges_click");
                    } else {
                        preferenceProvider.setDownloadThresholdCount(String.valueOf(result.getData().getResponse().getCount()));
                        MusicPlayerHelperUtil.addSongToDownload(context, songPojo);
                        ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
                        EventBus.getDefault().post("nudges_click");
                    }
                    // Reloads even when the limit was reached, so the rows show the latest
                    // download states.
                    refreshDataWithDownloadStates();
                    break;
                default:
                    break;

            }
        });
    }

    /**
     * Both refresh helpers end in createSongsList, so every refresh reapplies the saved sort
     * order.
     */
    private void refreshDataWithDownloadStates() {
        refreshData();
    }


    private void refreshData() {
        createSongsList();
    }

    /**
     * The position arrives as a string and is parsed into a songsPojo index. The sheet receives
     * that row's track id and ContentMetadata, and its download button routes back to
     * onDownloadSongButtonClicked.
     */
    @Override
    public void onMenuItemClicked(String position) {
        bottomSheetFragment = new SongItemMenuBottomSheetFragment(String.valueOf(songsPojo.get(Integer.parseInt(position)).getTrackId()), getContext(),
                getViewLifecycleOwner(),
                null, MusicPlayerUtility.createContentFromOfflineDLPojo(songsPojo.get(Integer.parseInt(position))));
        bottomSheetFragment.setDownloadSongButtonClickListener(this);
        bottomSheetFragment.show(getParentFragmentManager(), getTag());
    }

    /**
     * Users for whom ads are enabled get the FREE_USER_CLICK_DOWNLOAD event instead of playback.
     * Otherwise it resets the mini player with an empty SongDetail, clears the saved repeat and
     * shuffle settings, rebuilds the queue from the visible rows and starts the SDK.
     */
    private void play(Integer position, boolean isShuffle) {

        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        if (preferenceProvider.canShowAds()){
            EventBus.getDefault().post("FREE_USER_CLICK_DOWNLOAD");
            return;
        }

        // The position must be a valid index into songsPojo. The event details saved below
        // describe the tapped song under the keys "playlist_name" and "playlist_id", with
        // "downloads" as pType.
        ContentMetadata contentMetadata = MusicPlayerUtility.createContentFromOfflineDLPojo(songsPojo.get(position));
        MusicPlayerUtility.saveEventContentDetails(context, contentMetadata.getTitle(), "playlist_name");
        MusicPlayerUtility.saveEventContentDetails(context, contentMetadata.getContentId(), "playlist_id");
        MusicPlayerUtility.saveEventContentDetails(context, "downloads", "pType");
        MiniPlayerModel.getInstance().setFirstPlay(true);
        SongDetail songDetail = new SongDetail();
        MiniPlayerModel.getInstance().setSongDetail(songDetail);
        MusicPlayerUtility.clearRepeatAll(context);
        MusicPlayerUtility.clearShuffleAll(context);
        MiniPlayerModel.getInstance().showPlayerMiniController(true);
        // The queue is rebuilt here, so the SDK gets the rows in the order currently shown. For
        // example, after a title sort, position 3 is the fourth title alphabetically.
        songPlaylist.clear();
        Song song;
        for (int i = 0; i < songsPojo.size(); i++) {
            song = MusicPlayerUtility.createSongFromOfflineDLPojo(songsPojo.get(i));
            songPlaylist.add(song);
        }

        // Shuffle mode is set before starting. In the shuffle path the position is not passed, so
        // the whole list is shuffle-played. The normal path plays from the given index.
        if (isShuffle) {
            LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shuffle(true);
            LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shufflePlay(songPlaylist);
        } else {
            LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shuffle(false);
            LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().play(songPlaylist, position);

        }


    }

    /**
     * A row tap plays the download list starting at the tapped index, without shuffle.
     */
    @Override
    public void onSongFavouriteItemClicked(String position) {
        play(Integer.parseInt(position), false);
    }

    /**
     * Deletes by track id and then reloads fully, so both lists, the count label and the empty
     * state stay in step.
     */
    @Override
    public void onSongDeleteItemClicked(String position) {
        MusicPlayerHelperUtil.deleteSongFromDownload(context, songsPojo.get(Integer.parseInt(position)).getTrackId());
        createSongsList();

    }

    /**
     * Only logs an analytics event. It reads songPlaylist at the tapped index, which matches the
     * row because both lists are filled in the same order.
     */
    @Override
    public void onArtWorkTapped(String position) {
        if (songPlaylist != null) {
            if (!TextUtils.isEmpty(String.valueOf(songPlaylist.get(Integer.parseInt(position)).getSongId())) && !TextUtils.isEmpty(songPlaylist.get(Integer.parseInt(position)).getTitle())) {
                ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(MusicEventAnalytics.downloadSongArtWorkTappedEvent(songPlaylist.get(Integer.parseInt(position)), "song")));
            }
        }
    }

    /**
     * Position 0 gives the same load as the saved "titleasc" sort, and position 1 gives the same
     * load as "datedesc". Any other position leaves the list as it is.
     */
    @Override
    public void onBottomSheetItemClicked(int position) {
        if (position == 0) {
            createSongsListBySortedTitle(true);
        } else if (position == 1) {
            createSongsListBySortedTime(false);
        }
    }

    /**
     * Must run before any code that touches these view fields. Only the shuffle row is wired to
     * this fragment's onClick. The sort icon gets its own listener in onCreateView.
     */
    private void initialiseView(View v) {
        ivShuffle = (ImageView) v.findViewById(R.id.iv_shuffle);
        tvShuffle = (TextView) v.findViewById(R.id.tv_shuffle);
        rlShuffle = (RelativeLayout) v.findViewById(R.id.rl_songs_tab_shuffle);
        tvSongslist = (TextView) v.findViewById(R.id.songslist);
        ivsortsongs = (ImageView) v.findViewById(R.id.iv_sort_songs);
        ivCardimage = (CardView) v.findViewById(R.id.image);
        tvHeader = (TextView) v.findViewById(R.id.songs_header);
        tvDesc = (TextView) v.findViewById(R.id.description);
        empty_layout = (LinearLayout) v.findViewById(R.id.songsemptyyout);
        main_layout = (LinearLayout) v.findViewById(R.id.songsmainlayout);
        empty_string = (TextView) v.findViewById(R.id.tv_empty_string);
        progress_bar = (ProgressBar) v.findViewById(R.id.pb_loader_songs);
        rl_dl_songs_tab_progressbar = v.findViewById(R.id.rl_dl_songs_tab_progressbar);
        rlShuffle.setOnClickListener(this);
    }


    /**
     * Shuffle starts only when there is at least one row, so the index 0 passed to play always
     * exists.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.rl_songs_tab_shuffle && !songsPojo.isEmpty()) {
            play(0, true);

        }
    }

    /**
     * The shuffle label takes its text from the dynamic message stored under MY_MUSIC.
     */
    private void setDynamicTexts() {
        MusicPlayerUtility.setDynamicMessageToTextView(getContext(), tvShuffle, MessageConstants.MY_MUSIC);

    }

    /**
     * These DetailsSource values identify this screen as the song list of downloads.
     */
    @Override
    public String getSource() {
        return "download";
    }

    @Override
    public String getSourceDetail() {
        return "song";
    }

    // Tracks the current song, download status changes and player state updates
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // The three checks below are separate if blocks, not else-if, so a single intent is tested
        // against all of them.
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.hasExtra("PlayerMessageType")) {
                // For a current-queue reply carrying CURRENT_SONG_KEY, the adapter is updated only
                // when the parsed id differs. For example, a stored 0 and an incoming "42" set the
                // highlight to 42 and redraw. A second "42" does nothing.
                if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnRequestedCurrentQueue && intent.hasExtra("requestedInfo")) {
                    Bundle bundle = intent.getExtras().getBundle("requestedInfo");
                    if (bundle.containsKey("CURRENT_SONG_KEY")) {
                        ContentMetadata currentPlaying = MusicPlayerUtility.createContentMetadataFromSong((Song) bundle.getParcelable("CURRENT_SONG_KEY"));
                        if (currentPlayingId!=Long.parseLong( currentPlaying.getContentId()) ){
                            currentPlayingId = Long.parseLong(currentPlaying.getContentId());
                            adapter.setCurrentPlaying(Long.parseLong(currentPlaying.getContentId()));
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            // A "PlayerUpdates" intent fails this action check. Only the download statuses
            // "COMPLETED" and "STARTED" trigger a full reload. Other statuses leave the list
            // alone.
            if (intent.getAction().equalsIgnoreCase("DOWNLOAD_STATUS_CHANGED")) {
                String contentId = intent.getStringExtra("content_id");
                String trackStatus = intent.getStringExtra("download_status");
                if (trackStatus.equalsIgnoreCase("COMPLETED") || trackStatus.equalsIgnoreCase("STARTED")) {
                    refreshData();
                }
            }

            // Maps SDK states to adapter states: paused becomes MUSIC_PAUSED, idle becomes
            // MUSIC_STOP, and playing becomes MUSIC_START. A code matching none of these constants
            // changes nothing. The null checks skip the update if the adapter was never built.
            if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnPlayerStateChanged) {
                if (intent.hasExtra("PlayerState")) {
                    int stateCode = intent.getIntExtra("PlayerState", 0);
                    switch (stateCode) {
                        case LogixMusicPlayerSDKImpl.STATE_PAUSED:
                            if (adapter != null) {
                                adapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_PAUSED);
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case LogixMusicPlayerSDKImpl.STATE_IDLE:
                            if (adapter != null) {
                                adapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP);
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case LogixMusicPlayerSDKImpl.STATE_PLAYING:
                            if (adapter != null) {
                                adapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_START);
                                adapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }

            }

        }

    };

    /**
     * Unregisters the receiver that onCreateView registered, so each view instance holds one
     * registration and no broadcast reaches an adapter whose view is gone.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }
}
