/*
 * Shows the user's saved songs as a paged list loaded from the server, marks each row with its
 * offline download state from the player SDK, and hands the loaded songs to the SDK for ordered or
 * shuffled play. Pages come in through createSongsList, which either replaces or extends the
 * shared contents list and keeps songPlaylist in the same order, so one row position indexes both.
 * A local broadcast receiver keeps the adapter's current track, player state and download flags in
 * step with the player. Downloads start from a row menu and then pass through a network check and
 * an entitlement check, which may end in a server threshold call. onCreateView must set the
 * context, view model, views and adapter before the first page is requested, because every later
 * callback uses them.
 */
package com.obtevik.playerui.ui.fragments.my_music;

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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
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
import com.obtevik.playerui.utils.MessageConstants;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.PlayerResourceUtil;
import com.obtevik.playerui.utils.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import com.android.player.core.LogixMusicPlayerSDKImpl;

/**
 * Acts as the listener for its own adapter (row tap, row menu, artwork tap), the sort sheet and
 * the row menu sheet, so every user action on this screen returns to one of the methods below.
 */
public class SongsTabFragment extends Fragment implements SongsTabMenuBottomSheetFragment.DownloadSongButtonClickListener, View.OnClickListener
        , MySongsListAdapter.OnSongListItemClickListener, MySongsListAdapter.OnMenuItemClickListener, SortBottomSheet.OnBottomSheetItemClickListener, MySongsListAdapter.OnArtWorkClickListener {
    private final String TAG = SongsTabFragment.class.getSimpleName();
    private TextView tvShuffle, tvSongslist;
    private RelativeLayout rlShuffle;
    private ImageView ivsortsongs;
    private LinearLayout songs_tab_layout;
    private SortBottomSheet sortBottomSheet;
    private LinearLayout main_layout;
    private LinearLayout empty_layout;
    private ProgressBar progress_bar;
    private TextView empty_string;
    /**
     * Content type sent with every list request and used to convert a row into the menu sheet's
     * content.
     */
    private String mTypeId = "song";
    private Context context;
    /**
     * Rows in server order; adapter callbacks pass a row position as a string, which is parsed and
     * used as an index here. The first page replaces this list and later pages are appended to it.
     */
    private List<Content> contents = new ArrayList<>();
    /**
     * Song copies of contents in the same order, so one position addresses both lists; play()
     * rebuilds it from contents.
     */
    private ArrayList<Song> songPlaylist = new ArrayList<>();
    public MySongsListAdapter adapter;
    private ApisViewModel apisViewModel;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLinearLayoutMngr;
    /**
     * Id of the track marked as playing, with 0 for none; broadcasts only redraw the list when
     * this changes.
     */
    private long currentPlayingId =0;
    /**
     * True while a page request is in flight; the scroll listener checks it so that two pages are
     * not requested at once.
     */
    private boolean mIsLoading = false;

    /**
     * Window of the last request: startPos is its start and endPos is start plus limit, which the
     * scroll listener compares to totalContent.
     */
    private int startPos = 0;
    private int endPos = 10;
    private int totalContent=0;
    private final int API_PAGE_LIMIT = 10;
    private SongsTabMenuBottomSheetFragment bottomSheetFragment;
    /**
     * Item most recently sent for download from the row menu; the receiver only logs a completed
     * download once this holds a title and an id.
     */
    private ContentMetadata contentMetadata;
    private String connectedThrough = "";
    private String downloadSource = "";

    /**
     * Looks up every item's content id in the SDK's offline store and writes the stored state, or
     * null when the item is absent, into the item itself. The items are changed in place, so flags
     * set on a page's items also show up in contents, which holds the same objects.
     */
    private void addDownloadFlagsToTracks(List<Content> contentDetails) {
        for (int index=0; index<contentDetails.size(); index++) {
            OfflineDLPojo offlineDLPojo =  LogixMusicPlayerSDKController.Companion
                    .getInstance(context)
                    .getMusicPlayerSDK()
                    .getSong(String.valueOf(contentDetails.get(index).getContentId()));
            if(offlineDLPojo != null)
                contentDetails.get(index).setDownloadState(offlineDLPojo.getDlState());
            else
                contentDetails.get(index).setDownloadState(null);
        }

    }

    /**
     * Handles both registered actions. The checks below are independent ifs, so one intent can
     * update download flags, the current track and the player state in a single call.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent

            if (intent.getAction().equalsIgnoreCase("DOWNLOAD_STATUS_CHANGED")) {
                String updatedContentId = intent.getStringExtra("content_id");
                String status = intent.getStringExtra("download_status");
                OfflineDLPojo offlineDLPojo = MusicPlayerHelperUtil.getOfflineDLContentDetails(context,updatedContentId);
                // Only a COMPLETED status refreshes the rows; other statuses are ignored here.
                if(status.equalsIgnoreCase("COMPLETED")) {
                    refreshDataWithDownloadStates();
                    // Logs completion only for downloads started from this screen's menu or a
                    // download icon, as tagged by the stored download source.
                    if(contentMetadata != null && !TextUtils.isEmpty(contentMetadata.getTitle()) && contentMetadata.getContentId()!= null && offlineDLPojo!=null && (Objects.equals(offlineDLPojo.getDownloadSource(), "3 dots") || Objects.equals(offlineDLPojo.getDownloadSource(), "Download Icon"))) {
                        // Any container type other than "podcasts" or "110" is reported as a song
                        // download; those two are reported as a podcast episode.
                        ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload((!Objects.equals(offlineDLPojo.getContainerType(), "podcasts") && !Objects.equals(offlineDLPojo.getContainerType(), "110")) ? "download song" : "download podcast episode",
                                (!Objects.equals(offlineDLPojo.getContainerType(), "podcasts") && !Objects.equals(offlineDLPojo.getContainerType(), "110")) ? "song" : "podcast", offlineDLPojo.getTrackTitle(), offlineDLPojo.getDownloadSource(),"completed",offlineDLPojo.getTrackId()));
                    }
                }
            }

            if (intent.hasExtra("MusicProgressInfo")) {
                Bundle musicAndProgressBundle = intent.getExtras().getBundle("MusicProgressInfo");

                if (musicAndProgressBundle.containsKey("SONG_LIST_KEY")) {
                    ArrayList<Song> songArrayList = intent.getExtras().getBundle("MusicProgressInfo").getParcelableArrayList("SONG_LIST_KEY");

                }
                // The current song's content id is parsed to a long, and the adapter is redrawn
                // only when it differs from currentPlayingId.
                if (musicAndProgressBundle.containsKey("CURRENT_SONG_KEY")) {
                    Song currentSong = intent.getExtras().getBundle("MusicProgressInfo").getParcelable("CURRENT_SONG_KEY");
                    ContentMetadata contentMetadata = MusicPlayerUtility.createContentMetadataFromSong(currentSong);
                    if (currentPlayingId != Long.parseLong(contentMetadata.getContentId())) {
                        currentPlayingId = Long.parseLong(contentMetadata.getContentId());
                        adapter.setCurrentPlaying(Long.parseLong(contentMetadata.getContentId()));
                        adapter.notifyDataSetChanged();
                    }

                }
            }
            // Maps SDK states to adapter states: idle to stop, paused to paused, playing to start.
            // Any other state leaves the rows unchanged.
            if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnPlayerStateChanged) {
                if (intent.hasExtra("PlayerState")) {
                    int playerState = intent.getIntExtra("PlayerState", 0);
                    switch (playerState) {
                        case LogixMusicPlayerSDKImpl.STATE_IDLE:
                            if (adapter != null) {
                                adapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP);
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case LogixMusicPlayerSDKImpl.STATE_PAUSED:
                            if (adapter != null) {
                                adapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_PAUSED);
                                adapter.notifyDataSetChanged();
                            }
                            break;

                        case LogixMusicPlayerSDKImpl.STATE_PLAYING:
                            if (adapter != null) {
                                adapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_START);
                                adapter.notifyDataSetChanged();
                            }
                            break;

                        default:
                            break;
                    }
                }
            }

        }
    };


    /**
     * Position 0 selects title ascending and any other position selects date descending. The
     * choice is saved under the "SongsTab" key, which createSongsList reads, and the list then
     * reloads from start 0 so the new order replaces the old rows.
     */
    @Override
    public void onBottomSheetItemClicked(int positon) {
        if(positon == 0) {
            MusicPlayerUtility.saveSortTypeToSharedPref(context,"titleasc","SongsTab");
        } else {
            MusicPlayerUtility.saveSortTypeToSharedPref(context,"datedesc","SongsTab");
        }
        createSongsList(0,API_PAGE_LIMIT);
    }

    @Override
    public void onMenuItemClicked(String positon) {
        // The position string indexes contents; the sheet gets the row's content id and a
        // converted copy of the row.
        bottomSheetFragment = new SongsTabMenuBottomSheetFragment(String.valueOf(contents.get(Integer.parseInt(positon)).getContentId()),getContext(),getViewLifecycleOwner(),null ,MusicPlayerUtility.createContentFromContent(contents.get(Integer.parseInt(positon)),mTypeId));
        // Registers this fragment so the sheet's download button comes back to
        // onDownloadSongButtonClicked.
        bottomSheetFragment.setDownloadSongButtonClickListener(this);
        bottomSheetFragment.show(getParentFragmentManager(), getTag());
    }

    @Override
    public void onDownloadSongButtonClicked(ContentMetadata contentMetadata) {
        // Kept for the receiver, which checks it before logging a completed download.
        this.contentMetadata = contentMetadata;
        OfflineDLPojo offlineDLPojo = MusicPlayerUtility.createOfflineDLPojoFromContentMetadata(contentMetadata);
        isDownloadOnlyOnWifi(offlineDLPojo);
    }

    /**
     * When offline, shows a toast and starts nothing. With the Wi-Fi-only preference on, downloads
     * only on Wi-Fi; on any other network it only constructs a
     * DownloadOverMobileBottomSheetFragment with the activity and does not start the download
     * here. With the preference off, it downloads on any connected network.
     */
    private void isDownloadOnlyOnWifi(OfflineDLPojo offlineDLPojo) {
       if(MusicPlayerUtility.isOnline(context)) {
           if (MusicPlayerUtility.getDownloadOnWifiState(context)) {
               // Anything other than "WIFI", in any letter case, counts as mobile.
               if (MusicPlayerUtility.connectedToWhichNetwork(context).equalsIgnoreCase("WIFI"))
                   connectedThrough = "Wifi";
               else
                   connectedThrough = "Mobile";

               if (connectedThrough.equalsIgnoreCase("Wifi"))
                   onDownloadSongClicked(offlineDLPojo);
             else
                 new DownloadOverMobileBottomSheetFragment(requireActivity());
           } else
               onDownloadSongClicked(offlineDLPojo);
       } else
           Toast.makeText(context,"Internet not connected\n please check your connection",Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the stored threshold count, or "0" when none is stored, to the server and reacts to
     * the answer. The observer is tied to the view lifecycle, so an answer that arrives after the
     * view is destroyed is dropped. An ERROR result changes nothing.
     */
    private void nonUserDownloadClick(OfflineDLPojo offlineDLPojo) {
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        String downloadCount;
        if(preferenceProvider.getDownloadThresholdCount() == null) {
            downloadCount   = "0";
        } else {
            downloadCount   = preferenceProvider.getDownloadThresholdCount();
        }
        LiveData<Resource<GetDownloadThresholdModel>> downloadThresholdModelObservable;
        downloadThresholdModelObservable         = apisViewModel.callUpdateDownloadThresholdCount(downloadCount);
        downloadThresholdModelObservable.observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    String response = resource.getData().getResponse().getMessage();
                    // The free limit is stored from every successful answer, whether or not the
                    // download goes ahead.
                    preferenceProvider.setFreeDownloadLimit(String.valueOf(resource.getData().getResponse().getFree_limit()));

                    // Only this exact message blocks the download; in that case only the nudge is
                    // posted and the stored count is left unchanged.
                    if(response.equals("Download limit already reached.")) {

                        ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
                        EventBus.getDefault().post("nudges_click");
                    } else {
                        // The count from the server replaces the stored one before the song is
                        // queued, so the next call sends the new count.
                        preferenceProvider.setDownloadThresholdCount(String.valueOf(resource.getData().getResponse().getCount()));
                        MusicPlayerHelperUtil.addSongToDownload(context, offlineDLPojo);
                        ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
                        EventBus.getDefault().post("nudges_click");
                    }
                    // Runs after either branch so that a newly queued song shows its state.
                    refreshDataWithDownloadStates();
                    break;

                case ERROR:

                     break;
            }
        });
    }

    /**
     * Tags the item with the "3 dots" source before logging the click; the receiver later matches
     * this source when it logs completion. It then takes one of three paths: users allowed to
     * download queue the song at once, users whose audio quality is not supported get an event bus
     * message, and everyone else goes through the server threshold check.
     */
    private void onDownloadSongClicked(OfflineDLPojo offlineDLPojo) {
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        downloadSource = "3 dots";

        // The null check only guards the tagging and logging; the calls below still receive
        // offlineDLPojo.
        if(offlineDLPojo!=null) {
            offlineDLPojo.setDownloadSource("3 dots");
            ObtevikEvent.Companion.musicContentInteraction(
                    MusicEventAnalytics.getMusicContentInteractionDownload("download song", "song", offlineDLPojo.getTrackTitle(), "3 dots", "clicked",offlineDLPojo.getTrackId()));
        }

        boolean isUserAbleToDownload = preferenceProvider.canUserDownload();
        if (isUserAbleToDownload) {
            MusicPlayerHelperUtil.addSongToDownload(context, offlineDLPojo);
            refreshDataWithDownloadStates();
        } else if (preferenceProvider.isAudioQualityNotSupported()) {
            EventBus.getDefault().post("FREE_USER_CLICK_DOWNLOAD");
        } else {
            nonUserDownloadClick(offlineDLPojo);
        }
    }

    /**
     * Needs a context and a connection, otherwise it shows the no-internet toast. It passes every
     * loaded song to the SDK and starts at the tapped index. For example, tapping position 3 with
     * 25 songs loaded sends 25 songs and index 3, so play continues through the loaded list.
     */
    private void play(Integer index) {
        if (context != null && MusicPlayerUtility.isOnline(context)) {
            if (contents!=null && contents.size() > 0) {
                Content mContentDatum = contents.get(index);
                ContentMetadata contentMetaData = MusicPlayerUtility.createContentFromContent(mContentDatum, "song");
                // Marks a first play and resets the shared mini player's song detail before the
                // player starts.
                MiniPlayerModel.getInstance().setFirstPlay(true);

                SongDetail songDetail = new SongDetail();
                MiniPlayerModel.getInstance().setSongDetail(songDetail);

                MusicPlayerUtility.saveCurrentPlayingToSharedPref(context, contentMetaData);

                // Marks the row as playing right away, before any player broadcast arrives.
                adapter.setCurrentPlaying(Long.parseLong(contentMetaData.getContentId()));
                adapter.notifyDataSetChanged();

                // Clears saved repeat and shuffle settings and turns SDK shuffle off below, so the
                // tap plays in list order.
                MusicPlayerUtility.clearRepeatAll(context);
                MusicPlayerUtility.clearShuffleAll(context);

                MiniPlayerModel.getInstance().showPlayerMiniController(true);
                // Rebuilt from contents rather than reused, so the SDK list matches the rows even
                // after pages were appended.
                songPlaylist.clear();

                for (int i = 0; i < contents.size(); i++) {
                    Song currentSong = MusicPlayerUtility.createSongFromContent(contents.get(i));
                    songPlaylist.add(currentSong);
                }

                LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shuffle(false);
                LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().play(songPlaylist,index );

                // Records the tapped song's title and id as the playlist name and id for
                // analytics. The play type is "downloads" while the downloads screen flag is set,
                // else "song".
                MusicPlayerUtility.saveEventContentDetails(context, contentMetaData.getTitle(), "playlist_name");
                MusicPlayerUtility.saveEventContentDetails(context, contentMetaData.getContentId(), "playlist_id");
                if(MusicPlayerConstants.isDownloadFragmentOpen)
                    MusicPlayerUtility.saveEventContentDetails(context,"downloads", "pType");
                else
                    MusicPlayerUtility.saveEventContentDetails(context, "song", "pType");
            }

        } else {
            if(context!=null) MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    /**
     * Binds the views and shows the loader, which stays up until the first page answer or the
     * offline path hides it. Shuffle row clicks go to onClick.
     */
    private void initialiseView(View itemView) {
        tvShuffle = itemView.findViewById(R.id.tv_shuffle);
        rlShuffle = itemView.findViewById(R.id.rl_songs_tab_shuffle);
        tvSongslist = itemView.findViewById(R.id.songslist);
        ivsortsongs = itemView.findViewById(R.id.iv_sort_songs);

        empty_layout = itemView.findViewById(R.id.songsemptyyout);
        main_layout = itemView.findViewById(R.id.songsmainlayout);
        empty_string = itemView.findViewById(R.id.tv_empty_string);
        progress_bar = itemView.findViewById(R.id.pb_loader_songs);
        MusicPlayerUtility.toggleLoading(true, progress_bar);
        rlShuffle.setOnClickListener(this);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, tvSongslist);
    }

    /**
     * Recomputes the flags for every loaded row, not just one, then redraws. It needs the adapter,
     * so it must not run before createRecyclerview.
     */
    private void refreshDataWithDownloadStates() {
        addDownloadFlagsToTracks(contents);
        adapter.notifyDataSetChanged();
    }
    /**
     * Requests one page with the saved sort order. With no saved order it uses "titleasc" and
     * saves it, so later pages use the same order. Example: start 0 and limit 10 set endPos to 10.
     */
    private void createSongsList(int start, int limit) {

        if (context != null && MusicPlayerUtility.isOnline(context)) {
            String sortTye = MusicPlayerUtility.getSortTypeFromSharedPref(context,"SongsTab");
            if(TextUtils.isEmpty(sortTye)) {
                sortTye = "titleasc";
                MusicPlayerUtility.saveSortTypeToSharedPref(context, sortTye, "SongsTab");
            }
            // Set before the request so the scroll listener cannot start another page while this
            // one is pending.
            mIsLoading = true;
            startPos = start;
            endPos = start + limit;


            LiveData<Resource<SongList>> songsListObservable = apisViewModel.callSongsFragmentList(this.mTypeId,start,limit, sortTye);
            songsListObservable.observe(getViewLifecycleOwner(), resource -> {
                switch (resource.getStatus()) {
                    case SUCCESS:
                        mIsLoading = false;
                        SongList songListData = resource.getData();
                        MusicPlayerUtility.toggleLoading(false, progress_bar);

                        // An empty page at start 0 shows the empty message; an empty later page
                        // leaves the current rows as they are.
                        if (songListData != null && songListData.getContent()!=null && songListData.getContent().size() > 0) {
                            totalContent =songListData.getTotal();
                            // A first page clears songPlaylist and empties the adapter before the
                            // new rows go in, so reloading after a sort change does not keep old
                            // rows.
                            if (start == 0) {
                                songPlaylist.clear();
                                adapter.changeData(new ArrayList<Content>());
                                contents = songListData.getContent();
                            }else {
                                contents.addAll(songListData.getContent());
                            }
                            addDownloadFlagsToTracks(songListData.getContent());

                            // Appends Song copies in the page's order, which keeps songPlaylist
                            // aligned with contents.
                            for (int i = 0; i < songListData.getContent().size(); i++) {
                                    Song song = MusicPlayerUtility.createSongFromContent(songListData.getContent().get(i));
                                   songPlaylist.add(song);
                            }

                            adapter.addDataToList(songListData.getContent());

                            // Shows the number of loaded rows, not the server total.
                            tvSongslist.setText(contents.size()+ " songs");
                            adapter.notifyDataSetChanged();

                            empty_layout.setVisibility(View.GONE);
                            main_layout.setVisibility(View.VISIBLE);

                        } else if (start == 0) {

                            empty_string.setText(String.format(getResources().getString(R.string.fav_empty_tab_message), "songs"));
                            empty_layout.setVisibility(View.VISIBLE);
                            main_layout.setVisibility(View.GONE);
                        }

                        break;

                    // An error shows the generic message and hides the list, whichever page
                    // failed.
                    case ERROR:
                        mIsLoading = false;
                        MusicPlayerUtility.toggleLoading(false, progress_bar);
                        empty_layout.setVisibility(View.VISIBLE);
                        empty_string.setText(String.format(getResources().getString(R.string.err_genric_message)));
                        main_layout.setVisibility(View.GONE);
                        break;

                }
            });

        }else {
            // Offline path: hides the loader and shows a toast. mIsLoading is not touched here,
            // because it was never set.
            MusicPlayerUtility.toggleLoading(false, progress_bar);
            if(context!=null) MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    /**
     * Reads the saved current track so its row is marked, using 0 when none is saved. The adapter
     * starts in the start state only when the shared playing flag is set and the paused flag is
     * not; otherwise it starts stopped.
     */
    private void createRecyclerview(View view) {
        mLinearLayoutMngr = new LinearLayoutManager(getActivity());
        ContentMetadata contentMetadata = MusicPlayerUtility.getCurrentPlayingFromSharedPref(context);
        currentPlayingId  = contentMetadata!=null ? Long.parseLong(contentMetadata.getContentId()):0;
        recyclerView = view.findViewById(R.id.songsrecyclerview);
        adapter = new MySongsListAdapter(contents, getContext(), this, this, currentPlayingId, this, MusicPlayerConstants.isMusicPlaying && !MusicPlayerConstants.isMusicPaused ? MusicPlayerConstants.CurrentPlayerState.MUSIC_START : MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP);
        recyclerView.setLayoutManager(mLinearLayoutMngr);
        recyclerView.setAdapter(adapter);
        songs_tab_layout = view.findViewById(R.id.songs_tab_layout);
        songs_tab_layout.setBackgroundColor(getResources().getColor(R.color.vi_music_background));
        recyclerView.addOnScrollListener(mScrollListener);
    }

    /**
     * Requests the next page only when scrolling stops at the bottom of a list that can also
     * scroll up. A list short enough to fit on screen can't scroll up, so it never triggers
     * another page.
     */
    public RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && recyclerView.canScrollVertically(-1)) {
                // Bottom of the list reached. The server counts start from 1, so the next page
                // starts right after the songs already loaded.
                if(!mIsLoading && endPos <= totalContent ) {
                    createSongsList(contents.size() + 1, API_PAGE_LIMIT);
                }
            }

        }

    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: the context and view model come first, then the receiver, the view binding
     * and the adapter, and only then the first page request, because its observer uses the adapter
     * and views. The first call passes endPos, 10, as the page limit.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lg_songs_tab_fragment, container, false);
        context = getContext();
        ApiServicesBuilder apiServicesBuilder = ApiServicesBuilder.Companion.getInstance();
        ApiHelper apiHelper = new ApiHelper(apiServicesBuilder.getMApiInterface());

        apisViewModel = ViewModelProviders.of(this, new ViewModelFactory(apiHelper))
                .get(ApisViewModel.class);
        // Registered here and unregistered in onDestroyView, so broadcasts only reach the fragment
        // while its view exists.
        IntentFilter filter = new IntentFilter("PlayerUpdates");
        filter.addAction("DOWNLOAD_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mMessageReceiver,
                filter);
        // Reset because the fragment can outlive its view, so a recreated view starts paging again
        // from the first page.
        startPos = 0;
        endPos = 10;
        initialiseView(view);
        setDynamicTexts();
        createRecyclerview(view);
        createSongsList(startPos,endPos);
        // Opens the sort sheet with the "SongsTab" key; the chosen position comes back through
        // onBottomSheetItemClicked.
        ivsortsongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("key", "SongsTab");
                sortBottomSheet = new SortBottomSheet(context,SongsTabFragment.this);
                sortBottomSheet.setArguments(bundle);
                sortBottomSheet.show(getParentFragmentManager(), getTag());
            }
        });
        return view;
    }

    private void setDynamicTexts() {
        MusicPlayerUtility.setDynamicMessageToTextView(getContext(), tvShuffle,
                MessageConstants.MY_MUSIC);
    }

    /**
     * Does nothing until at least one page has filled songPlaylist. Otherwise it turns SDK shuffle
     * on and shuffle-plays the loaded songs.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rl_songs_tab_shuffle) {
            if (songPlaylist != null && songPlaylist.size() > 0) {
                LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shuffle(true);
                LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shufflePlay(songPlaylist);
            }
        }
    }


    /**
     * Called on a row tap. It sets the shared playing flag before play() and passes the row
     * position as a string.
     */
    @Override
    public void onSongFavouriteItemClicked(String position) {
        MusicPlayerConstants.isMusicPlaying = true;
        play(Integer.parseInt(position));

    }

    @Override
    public void onDestroyView() {
        // Unregister since the view is being destroyed
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Logs an artwork tap only when the row has a non-empty id text and title. It uses the same
     * position in contents and songPlaylist, so it relies on the two lists staying aligned.
     */
    @Override
    public void onArtWorkTapped(String position, Content artist) {
        if(artist != null && songPlaylist!=null &&
                !TextUtils.isEmpty(String.valueOf(artist.getContentId()))
                && !TextUtils.isEmpty(artist.getTitle()) ) {
            ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(
                    MusicEventAnalytics.myMusicSongArtworkTappedEvent(
                            contents.get(Integer.parseInt(position)), songPlaylist.get(Integer.parseInt(position)),
                            "Song")

            ));
        }

    }
}
