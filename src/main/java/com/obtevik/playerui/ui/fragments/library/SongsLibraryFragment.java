/*
 * Shows the user's library songs as a paged, sortable list and lets the user play, shuffle or
 * download them. onCreateView registers a local broadcast receiver, builds the RecyclerView and
 * adapter, and requests the first page from ApisViewModel. Later pages are requested from the
 * scroll listener. Each loaded page is appended to contents and songPlaylist, and contents is
 * tagged with download states read from the player SDK. Taps on rows, the menu, artwork and
 * shuffle are turned into player SDK calls, download requests or analytics events. The receiver
 * keeps the adapter's playing row, player state and download badges current until onDestroyView
 * unregisters it.
 */
package com.obtevik.playerui.ui.fragments.library;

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
import androidx.annotation.RequiresApi;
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
import com.obtevik.playerui.adapter.MySongsListAdapter;
import com.obtevik.playerui.interfaces.DetailsSource;
import com.obtevik.playerui.model.Content;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.SongDetail;
import com.obtevik.playerui.model.SongList;
import com.obtevik.playerui.model.artistbucket.GetDownloadThresholdModel;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.ui.MiniPlayerModel;
import com.obtevik.playerui.ui.fragments.DownloadOverMobileBottomSheetFragment;
import com.obtevik.playerui.ui.fragments.my_music.SongsTabMenuBottomSheetFragment;
import com.obtevik.playerui.ui.fragments.my_music.SortBottomSheet;
import com.obtevik.playerui.utils.MessageConstants;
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

public class SongsLibraryFragment extends LibraryBaseFragment implements SongsTabMenuBottomSheetFragment.DownloadSongButtonClickListener, View.OnClickListener, MySongsListAdapter.OnSongListItemClickListener, MySongsListAdapter.OnMenuItemClickListener, SortBottomSheet.OnBottomSheetItemClickListener,MySongsListAdapter.OnArtWorkClickListener, DetailsSource {
    private final String TAG = SongsLibraryFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    public MySongsListAdapter adapter;
    private RelativeLayout rlShuffle;
    /**
     * Content type sent with every list request and used when the menu builds metadata for a row.
     */
    private String mTypeId= "song";
    /**
     * Rows loaded so far, in request order. The first page replaces the list and later pages are
     * appended. Positions passed back by adapter callbacks are used as indexes into it.
     */
    private List<Content> contents = new ArrayList<>();
    /**
     * Player tracks built from contents, one per row in the same order. play rebuilds it from
     * scratch before every playback call.
     */
    private ArrayList<Song> songPlaylist = new ArrayList<>();
    /**
     * Id of the row highlighted as playing. It is 0 when no current track is saved, and it is
     * updated from player broadcasts.
     */
    private long currentPlayingId =0;
    private LinearLayoutManager mLinearLayoutMngr;
    /**
     * Set while a page request is in flight so the scroll listener does not fire a second request
     * for the same range.
     */
    private boolean mIsLoading = false;
    private int startPos = 0;
    /**
     * End of the last requested window (start plus limit). The scroll listener compares it with
     * totalContent to decide whether more pages exist.
     */
    private int endPos = 10;
    /**
     * Server-reported total number of songs. It is updated only when a page comes back non-empty.
     */
    private int totalContent = 0;
    private final int API_PAGE_LIMIT = 10;
    private ApisViewModel apisViewModel;
    private LinearLayout songs_tab_layout;
    private Context context;
    private TextView tvSongslist, tvShuffle;
    private ImageView ivsortsongs;
    private ProgressBar progress_bar;
    private TextView empty_string;
    private LinearLayout empty_layout;
    private LinearLayout main_layout;
    private View backButton;
    private TextView tvToolbar;
    private SongsTabMenuBottomSheetFragment bottomSheetFragment;
    private ContentMetadata contentMetadata;
    private SortBottomSheet sortBottomSheet;
    /**
     * "Wifi" or "Mobile", decided when the download-only-on-Wi-Fi preference is on.
     */
    private String connectedThrough = "";
    /**
     * Label recording which control started a download, "Download Icon" or "3 dots".
     */
    private String downloadSource = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    @RequiresApi
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lg_songs_library_fragment, container, false);
        context = getContext();
        // The view model is scoped to this fragment and is built with an ApiHelper that wraps the
        // shared API interface instance.
        apisViewModel = ViewModelProviders.of(this, new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface())))
                .get(ApisViewModel.class);
        IntentFilter messageFilter = new IntentFilter("PlayerUpdates");
        messageFilter.addAction("DOWNLOAD_STATUS_CHANGED");
        // The receiver handles both player updates and download status changes. It is registered
        // here and unregistered in onDestroyView, so it lives exactly as long as the view.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mMessageReceiver,
                messageFilter);
        // Reset the paging window each time the view is recreated, so a rebuilt view starts again
        // from the first page.
        startPos = 0;
        endPos = 10;
        createRecyclerview(rootView);
        // The request is made before initialiseView assigns the views its callback uses. LiveData
        // delivers the result only once the view lifecycle is started, so by then the views are
        // set.
        createSongsList(startPos, endPos);
        initialiseView(rootView);
        setDynamicTexts();
        // Opens the sort sheet tagged "SongsTab". The user's choice comes back through
        // onBottomSheetItemClicked, which saves it and reloads the list.
        ivsortsongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("key", "SongsTab");
                sortBottomSheet = new SortBottomSheet(context, SongsLibraryFragment.this);
                sortBottomSheet.setArguments(bundle);
                sortBottomSheet.show(getParentFragmentManager(), getTag());
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so no broadcast reaches the adapter or views after the view is
        // torn down.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDownloadSongButtonClicked(ContentMetadata contentMetadata) {
        // Kept so the receiver can log a "completed" analytics event once this download finishes.
        this.contentMetadata = contentMetadata;
        // Acts as a toggle. A song that is downloaded or present in the offline database is
        // deleted, and anything else goes through the network and entitlement checks.
        if (MusicPlayerHelperUtil.isSongDownloaded(context,contentMetadata.getContentId()) || MusicPlayerHelperUtil.isSongAvailableInOfflineDB(context, contentMetadata.getContentId())) {
            MusicPlayerHelperUtil.deleteSongFromDownload(context, contentMetadata.getContentId());
            refreshDataWithDownloadStates();
        } else {
            // false marks the request as coming from the three-dot menu, so the source label
            // becomes "3 dots".
            isDownloadOnlyOnWifi(MusicPlayerUtility.createOfflineDLPojoFromContentMetadata(contentMetadata), false);
        }
    }

    @Override
    public void onBottomSheetItemClicked(int position) {
        // Position 0 selects "titleasc" and any other position selects "datedesc".
        if(position == 0){
            MusicPlayerUtility.saveSortTypeToSharedPref(context, "titleasc", "SongsTab");
        }else{
            MusicPlayerUtility.saveSortTypeToSharedPref(context, "datedesc", "SongsTab");
        }
        // Start 0 takes the replace branch in createSongsList, so the list is rebuilt in the new
        // order rather than appended to.
        createSongsList(0, 10);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_songs_tab_shuffle) {
            // Shuffle passes index 0. Only that row's metadata is saved as current, and the SDK
            // shuffles the whole loaded list.
            play(0, true);
        } else if (v.getId() == R.id.backparent) {
            requireActivity().onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @RequiresApi
    private void createRecyclerview(View rootView) {
        mLinearLayoutMngr = new LinearLayoutManager(getActivity());
        ContentMetadata contentMetadata = MusicPlayerUtility.getCurrentPlayingFromSharedPref(context);
        // Long.parseLong needs a numeric saved content id. When nothing is saved, no row is
        // highlighted (id 0).
        currentPlayingId = contentMetadata != null ? Long.parseLong(contentMetadata.getContentId()) :0;
        recyclerView = rootView.findViewById(R.id.songsrecyclerview);
        // The adapter starts in MUSIC_START only when music is playing and not paused. In every
        // other case, paused included, it starts in MUSIC_STOP.
        adapter = new MySongsListAdapter(this.contents, getContext(),this, this, currentPlayingId,this,
                MusicPlayerConstants.isMusicPlaying && !MusicPlayerConstants.isMusicPaused ?
                        MusicPlayerConstants.CurrentPlayerState.MUSIC_START : MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP);
        recyclerView.setLayoutManager(mLinearLayoutMngr);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(mScrollListener);


        songs_tab_layout = rootView.findViewById(R.id.songs_tab_layout);
        // getColor(int) is the older Resources call without a theme.
        songs_tab_layout.setBackgroundColor(getResources().getColor(R.color.vi_music_background));
    }

    /**
     * Decides on every scroll state change whether to request the next page, using the loading
     * flag and the window end against the server total.
     */
    public RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!recyclerView.canScrollVertically(1)
                        && recyclerView.canScrollVertically(-1)) {
                }
            }
            // Load the next page while more content is available. The server counts start from 1,
            // so the next page starts right after the songs already loaded.
            if (!mIsLoading && endPos <= totalContent) {
                // Worked example with total 25: the first load asks for (0,10), so endPos is 10.
                // The next scroll asks for (11,10), so endPos is 21. After that, a request for
                // (21,10) sets endPos to 31, which is more than 25, so scrolling stops requesting.
                createSongsList(contents.size() + 1, API_PAGE_LIMIT);
            }
        }
    };

    /**
     * Loads one page of songs. It does nothing without a context and shows a no-internet toast
     * when offline. start 0 rebuilds the list and any other start appends to it.
     */
    private void createSongsList(int start, int limit) {
        if (context != null) {
            if (MusicPlayerUtility.isOnline(context)) {
                String sortAsc = MusicPlayerUtility.getSortTypeFromSharedPref(context, "SongsTab");
                // With no saved sort, it defaults to "titleasc" and stores that, so later requests
                // and the sort sheet agree.
                if (TextUtils.isEmpty(sortAsc)) {
                    sortAsc = "titleasc";
                    MusicPlayerUtility.saveSortTypeToSharedPref(context, "titleasc", "SongsTab");
                }
                // The flag and window are set before the request so the scroll listener sees them
                // at once. Both success and error clear the flag again.
                mIsLoading = true;
                startPos = start;
                endPos = start + limit;
                new StringBuilder().append("start,end ").append(startPos).append(",").append(endPos);
                // Each call observes a new LiveData with this fragment's view lifecycle, so
                // delivery stops when the view is destroyed.
                apisViewModel.callSongsFragmentList(mTypeId, start, limit, sortAsc).observe(getViewLifecycleOwner(),
                        resource -> {
                            switch (resource.getStatus()) {
                                case SUCCESS:
                                    SongList songModel = resource.getData();
                                    mIsLoading = false;
                                    MusicPlayerUtility.toggleLoading(false, progress_bar);
                                    // A non-empty page is shown. An empty first page shows the
                                    // empty-state message. An empty later page leaves the current
                                    // list untouched.
                                    if (songModel != null && songModel.getContent() != null && songModel.getContent().size() > 0) {
                                        totalContent = songModel.getTotal();
                                        if (start == 0) {
                                            // For a fresh first page, the playlist and adapter
                                            // rows are cleared so that only this page is added
                                            // below.
                                            songPlaylist.clear();
                                            adapter.changeData(new ArrayList<>());
                                            contents = songModel.getContent();
                                        } else {
                                            contents.addAll(songModel.getContent());
                                        }
                                        // Flags are set on the page's own Content objects, which
                                        // are the same objects now held in contents, so the rows
                                        // show the states.
                                        addDownloadFlagsToTracks(songModel.getContent());
                                        for (int i = 0; i < songModel.getContent().size(); i++) {
                                            Song track = MusicPlayerUtility.createSongFromContent(songModel.getContent().get(i));
                                            songPlaylist.add(track);
                                        }
                                        adapter.addDataToList(songModel.getContent());
                                        // The count shows how many songs are loaded so far, not
                                        // the server total.
                                        tvSongslist.setText(contents.size()+ " songs");
                                        adapter.notifyDataSetChanged();
                                        empty_layout.setVisibility(View.GONE);
                                        main_layout.setVisibility(View.VISIBLE);
                                    } else if (start == 0) {
                                        empty_layout.setVisibility(View.VISIBLE);
                                        empty_string.setText(String.format(getResources().getString(R.string.fav_empty_tab_message),"songs"));
                                        main_layout.setVisibility(View.GONE);
                                    }
                                break;
                                    // An error hides the list and shows the generic message, even
                                    // if earlier pages were already shown.
                                    case ERROR:
                                        mIsLoading = false;
                                        MusicPlayerUtility.toggleLoading(false, progress_bar);
                                        empty_layout.setVisibility(View.VISIBLE);
                                        empty_string.setText(String.format(getResources().getString(R.string.err_genric_message)));
                                        main_layout.setVisibility(View.GONE);
                                        break;
                                }
                        });
            } else {
                if (context != null) {
                    MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
                }
            }
        }
    }

    /**
     * Asks the player SDK for each item's offline record and copies its state. Items the SDK does
     * not know get a null state, which clears any stale badge.
     */
    private void addDownloadFlagsToTracks(List<Content> downloadItems) {
        for (int index = 0; index < downloadItems.size(); index++) {
            OfflineDLPojo offlineDLPojo = LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().getSong(String.valueOf(downloadItems.get(index).getContentId()));
            if (offlineDLPojo != null) {
                downloadItems.get(index).setDownloadState(offlineDLPojo.getDlState());
            } else {
                downloadItems.get(index).setDownloadState(null);
            }
        }
    }

    private void initialiseView(View rootView) {
        tvShuffle = rootView.findViewById(R.id.tv_shuffle);
        rlShuffle = rootView.findViewById(R.id.rl_songs_tab_shuffle);
        tvSongslist = rootView.findViewById(R.id.songslist);
        ivsortsongs = rootView.findViewById(R.id.iv_sort_songs);
        empty_layout = rootView.findViewById(R.id.songsemptyyout);
        main_layout = rootView.findViewById(R.id.songsmainlayout);
        empty_string = rootView.findViewById(R.id.tv_empty_string);
        progress_bar = rootView.findViewById(R.id.pb_loader_songs);
        // The loader shows from here until the first page request succeeds or fails.
        MusicPlayerUtility.toggleLoading(true, progress_bar);
        backButton = rootView.findViewById(R.id.backparent);
        tvToolbar = rootView.findViewById(R.id.tv_toolbar);
        tvToolbar.setText(getResources().getString(R.string.library_my_songs));
        backButton.setOnClickListener(this);
        rlShuffle.setOnClickListener(this);
        main_layout.setOnClickListener(this);
        // Uses weight 700 for the song count text.
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, tvSongslist);
    }


    @Override
    public void onSongFavouriteItemClicked(String index) {
        // The playing flag is set before play so that other screens reading it see playback as
        // started. This fragment is also registered as the analytics details source.
        MusicPlayerConstants.isMusicPlaying = true;
        MusicEventAnalytics.setDetailsSource(this);
        // The index string must parse as an int within contents, or parsing or list access throws.
        play(Integer.parseInt(index), false);

    }

    /**
     * Checks connectivity and the Wi-Fi-only download preference before downloading. When offline
     * it shows a toast. When Wi-Fi-only is on and the network is not "WIFI" (case-insensitive), it
     * builds the mobile-data bottom sheet instead of downloading.
     */
    private void isDownloadOnlyOnWifi(OfflineDLPojo offlineDLPojo, Boolean fromDownloadIcon) {
        if (MusicPlayerUtility.isOnline(context)) {
            boolean isOnlyWifi = MusicPlayerUtility.getDownloadOnWifiState(context);

            if (isOnlyWifi) {
                String network = MusicPlayerUtility.connectedToWhichNetwork(context);
                if (network.equalsIgnoreCase("WIFI")) {
                    connectedThrough = "Wifi";
                } else {
                    connectedThrough = "Mobile";

                }

                if (connectedThrough.equalsIgnoreCase("Wifi")) {
                    onDownloadSongClicked(offlineDLPojo, fromDownloadIcon);
                } else {
                    new DownloadOverMobileBottomSheetFragment(requireActivity());
                }
            } else {
                onDownloadSongClicked(offlineDLPojo, fromDownloadIcon);
            }
        } else {
            Toast.makeText(context, "Internet not connected\n please check your connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void nonUserDownloadClick(OfflineDLPojo offlineDLPojo) {
        // Path for users who cannot download freely. The server is sent the stored threshold
        // count, "0" if none is stored, and it replies with the updated count, the free limit and
        // a message.
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        String threshHoldCount = "0";
        if (preferenceProvider.getDownloadThresholdCount() != null) {
            threshHoldCount = preferenceProvider.getDownloadThresholdCount();
        }
        apisViewModel.callUpdateDownloadThresholdCount(threshHoldCount).observe(getViewLifecycleOwner(),
                resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            GetDownloadThresholdModel thresholdModel = resource.getData();
                            String data = thresholdModel.getResponse().getMessage();
                            // The free limit is stored on every successful reply, whatever the
                            // message says.
                            preferenceProvider.setFreeDownloadLimit(String.valueOf(thresholdModel.getResponse().getFree_limit()));
                            // Only this exact message means the limit is hit. Then the song is not
                            // added and only the nudge event is posted. Any other message stores
                            // the new count, queues the download and also posts the nudge.
                            if (data.equals("Download limit already reached.")) {
                                ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
                                EventBus.getDefault().post("nudges_click");
                            } else {
                                preferenceProvider.setDownloadThresholdCount(String.valueOf(thresholdModel.getResponse().getCount()));
                                MusicPlayerHelperUtil.addSongToDownload(context, offlineDLPojo);
                                ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
                                EventBus.getDefault().post("nudges_click");
                            }
                            // Only SUCCESS is handled; other statuses leave the download states as
                            // they were.
                            refreshDataWithDownloadStates();
                            break;
                    }
                });
    }

    private void onDownloadSongClicked(OfflineDLPojo offlineDLPojo, Boolean fromDownloadIcon) {
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        // The same label is stored on the fragment, written into the download record and sent in
        // the "clicked" analytics event. The receiver later matches it when logging completion.
        downloadSource = fromDownloadIcon ? "Download Icon" : "3 dots";
        if (offlineDLPojo != null) {
            offlineDLPojo.setDownloadSource(fromDownloadIcon ? "Download Icon" : "3 dots");
            ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload("download song", "song", offlineDLPojo.getTrackTitle(), fromDownloadIcon ? "Download Icon" : "3 dots", "clicked", offlineDLPojo.getTrackId()));
        }

        // Three tiers: users allowed to download get the song queued at once; users on an
        // unsupported audio quality get a "FREE_USER_CLICK_DOWNLOAD" event; all others go through
        // the server threshold check.
        if (preferenceProvider.canUserDownload()) {
            MusicPlayerHelperUtil.addSongToDownload(context, offlineDLPojo);
            refreshDataWithDownloadStates();
        } else if (preferenceProvider.isAudioQualityNotSupported()) {
            EventBus.getDefault().post("FREE_USER_CLICK_DOWNLOAD");
        } else {
            nonUserDownloadClick(offlineDLPojo);
        }
    }

    /**
     * Starts playback of all loaded rows at the given index, or shuffled. It requires a context
     * and a connection. index must be within contents.
     */
    private void play(Integer index, boolean isShuffle) {
        if (context != null && MusicPlayerUtility.isOnline(context)) {
            if (contents != null && contents.size() > 0) {
                Content item = contents.get((int) index);
                String pType = "song";
                ContentMetadata contentMetadata = MusicPlayerUtility.createContentFromContent(item,pType);
                MiniPlayerModel.getInstance().setFirstPlay(true);
                SongDetail songDetail = new SongDetail();
                MiniPlayerModel.getInstance().setSongDetail(songDetail);
                // The chosen row becomes the saved current track, and the adapter is told its id
                // so the highlight moves before any player broadcast arrives.
                MusicPlayerUtility.saveCurrentPlayingToSharedPref(context, contentMetadata);
                adapter.setCurrentPlaying(Long.parseLong(contentMetadata.getContentId()));
                adapter.notifyDataSetChanged();
                // Repeat-all and shuffle-all are cleared first, so the mode chosen below is the
                // only one in effect.
                MusicPlayerUtility.clearRepeatAll(context);
                MusicPlayerUtility.clearShuffleAll(context);
                MiniPlayerModel.getInstance().showPlayerMiniController(true);
                // The playlist is rebuilt from every loaded row, so it matches contents position
                // for position even after paging or re-sorting.
                songPlaylist.clear();
                for (int i = 0; i < contents.size(); i++) {
                    Song track = MusicPlayerUtility.createSongFromContent(contents.get(i));
                    songPlaylist.add(track);
                }
                if (isShuffle) {
                    LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shuffle(true);
                    LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shufflePlay(songPlaylist);

                } else {
                    LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shuffle(false);
                    LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().play(songPlaylist, (int) index);
                }
                // The playlist name and id are recorded from the chosen song itself. pType becomes
                // "downloads" while the download screen is open, and otherwise "song".
                MusicPlayerUtility.saveEventContentDetails(context, contentMetadata.getTitle(), "playlist_name");
                MusicPlayerUtility.saveEventContentDetails(context, contentMetadata.getContentId(), "playlist_id");
                MusicPlayerUtility.saveEventContentDetails(context, MusicPlayerConstants.isDownloadFragmentOpen ? "downloads" : pType, "pType");
            }
        } else {
            if (context != null) {
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
            }
        }
    }

    /**
     * Recomputes download states for every loaded row and redraws, which is needed after any add
     * or delete changes the SDK's records.
     */
    private void refreshDataWithDownloadStates() {
        addDownloadFlagsToTracks(contents);
        adapter.notifyDataSetChanged();
    }

    /**
     * Three independent checks, so one broadcast can trigger several of them: download completion,
     * current-song changes, and player state changes.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "DOWNLOAD_STATUS_CHANGED" action carries content_id and download_status.
            // Any status other than "COMPLETED" is ignored.
            if (intent.getAction().equalsIgnoreCase("DOWNLOAD_STATUS_CHANGED")) {
                String contentId = intent.getStringExtra("content_id");
                String downloadStatus = intent.getStringExtra("download_status");
                OfflineDLPojo offlineDLTrack = MusicPlayerHelperUtil.getOfflineDLContentDetails(context, contentId);
                if (downloadStatus.equalsIgnoreCase("COMPLETED")) {
                    refreshDataWithDownloadStates();
                    // A completion is logged only after a download was chosen through the menu
                    // sheet here (contentMetadata set) and its stored source is one of the two
                    // labels set in onDownloadSongClicked.
                    if (contentMetadata != null && !TextUtils.isEmpty(contentMetadata.getTitle())) {
                        if (offlineDLTrack != null) {
                            if (contentMetadata.getContentId() != null) {
                                if (Objects.equals(offlineDLTrack.getDownloadSource(), "3 dots") || Objects.equals(offlineDLTrack.getDownloadSource(), "Download Icon")) {
                                    // Container type "podcasts" or "110" is logged as a podcast
                                    // episode, and anything else as a song.
                                    ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload(!Objects.equals(offlineDLTrack.getContainerType(), "podcasts") && !Objects.equals(offlineDLTrack.getContainerType(), "110") ? "download song" : "download podcast episode", !Objects.equals(offlineDLTrack.getContainerType(), "podcasts") && !Objects.equals(offlineDLTrack.getContainerType(), "110") ? "song" : "podcast", offlineDLTrack.getTrackTitle(), offlineDLTrack.getDownloadSource(), "completed", offlineDLTrack.getTrackId()));
                                }
                            }
                        }
                    }
                }
            }
            if (intent.hasExtra("MusicProgressInfo")) {
                Bundle b = intent.getExtras().getBundle("MusicProgressInfo");
                if (b.containsKey("SONG_LIST_KEY")) {
                    intent.getExtras().getBundle("MusicProgressInfo").getParcelableArrayList("SONG_LIST_KEY");
                }
                // The adapter is updated only when the current song's id changes. This avoids a
                // full redraw on every progress broadcast for the same track.
                if (b.containsKey("CURRENT_SONG_KEY")) {
                    Song currentSong = intent.getExtras().getBundle("MusicProgressInfo").getParcelable("CURRENT_SONG_KEY");
                    ContentMetadata contentMetadata = MusicPlayerUtility.createContentMetadataFromSong(currentSong);
                    if (currentPlayingId != Long.parseLong(contentMetadata.getContentId())) {
                        currentPlayingId = (Long.parseLong(contentMetadata.getContentId()));
                        adapter.setCurrentPlaying(Long.parseLong(contentMetadata.getContentId()));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            // Idle maps to MUSIC_STOP, paused to MUSIC_PAUSED, and playing to MUSIC_START. Other
            // player states leave the adapter unchanged.
            if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnPlayerStateChanged) {
                if (intent.hasExtra("PlayerState")) {
                    int playerState = intent.getIntExtra("PlayerState", 0);
                    switch (playerState) {
                        case LogixMusicPlayerSDKImpl.STATE_IDLE://nothing is playing
                            if (adapter != null) {
                                adapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP);
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case LogixMusicPlayerSDKImpl.STATE_PAUSED://song is paused
                            if (adapter != null) {
                                adapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_PAUSED);
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case LogixMusicPlayerSDKImpl.STATE_PLAYING://song is playing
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

    private void setDynamicTexts() {
        // The shuffle label text is looked up by the MY_MUSIC message key.
        MusicPlayerUtility.setDynamicMessageToTextView(getContext(), tvShuffle, MessageConstants.MY_MUSIC);
    }

    @Override
    public void onArtWorkTapped(String index, Content content) {
        // The event pairs the row's Content with the playlist track at the same index, so it
        // relies on songPlaylist staying aligned with contents.
        if(content != null && songPlaylist != null) {
            if (!TextUtils.isEmpty(String.valueOf(content.getContentId())) && !TextUtils.isEmpty(content.getTitle()))
                ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(MusicEventAnalytics.myMusicSongArtworkTappedEvent(contents.get(Integer.parseInt(index)), songPlaylist.get(Integer.parseInt(index)), "Song")));
        }
    }

    @Override
    public void onMenuItemClicked(String index) {
        // The sheet gets the row's content id and metadata typed with mTypeId. Registering this
        // fragment as its listener routes its download button to onDownloadSongButtonClicked.
        bottomSheetFragment = new SongsTabMenuBottomSheetFragment(String.valueOf(contents.get(Integer.parseInt(index)).getContentId()), getContext(), getViewLifecycleOwner(), null, MusicPlayerUtility.createContentFromContent(contents.get(Integer.parseInt(index)),mTypeId));
        bottomSheetFragment.setDownloadSongButtonClickListener(this);
        bottomSheetFragment.show(getParentFragmentManager(), getTag());
    }

    @Override
    public String getSource() {
        // Fixed source name reported to analytics through DetailsSource.
        return "My Songs Section";
    }

    @Override
    public String getSourceDetail() {
        // Returns the toolbar text, which initialiseView sets to the My Songs string, so it is
        // valid only while the view exists.
        return tvToolbar.getText().toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the analytics details source again each time it returns to
        // the foreground, so events after leaving another screen are credited here.
        MusicEventAnalytics.setDetailsSource(this);
    }
}
