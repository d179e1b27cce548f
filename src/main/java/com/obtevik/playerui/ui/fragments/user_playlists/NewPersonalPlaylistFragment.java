/*
 * Shows one user playlist and lets the user build it from a list of most-played songs.
 * onCreateView reads the title and id from the arguments, registers a local broadcast receiver,
 * binds two adapters and starts two network loads observed on the view lifecycle. Most-played
 * songs fill the upper list and the playlist's tracks fill the lower one. The track list, its ids
 * in contentIds and the Song queue in songPlaylist are shared state that each reload replaces, and
 * each successful add or remove reloads the playlist. Download taps pass a network and Wi-Fi
 * check, then an entitlement check that either queues the download or asks the server for the
 * free-download count.
 */
package com.obtevik.playerui.ui.fragments.user_playlists;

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
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
import com.logituit.musicplayer.R;
import com.music.analytics.ObtevikEvent;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.adapter.NewPersonalPlaylistAdapter;
import com.obtevik.playerui.adapter.PersonalPlaylistAdapter;
import com.obtevik.playerui.interfaces.DetailsSource;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.SongDetail;
import com.obtevik.playerui.model.artistbucket.GetDownloadThresholdModel;
import com.obtevik.playerui.model.userplaylists.MostPlayedSongsResponse;
import com.obtevik.playerui.model.userplaylists.UserPlaylistResponse;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.ui.MiniPlayerModel;
import com.obtevik.playerui.ui.fragments.DownloadOverMobileBottomSheetFragment;
import com.obtevik.playerui.ui.fragments.SongItemMenuBottomSheetFragment;
import com.obtevik.playerui.utils.GlideApp;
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

/**
 * Serves as the click listener for both adapters, the analytics details source and the download
 * listener for the song menu sheet. The adapters report rows as position strings, which each
 * handler turns into an index with Integer.parseInt.
 */
public class NewPersonalPlaylistFragment extends Fragment implements View.OnClickListener, NewPersonalPlaylistAdapter.OnSongListItemClickListener, NewPersonalPlaylistAdapter.OnMoreButtonClickListener, PersonalPlaylistAdapter.OnSongListItemClickListener, PersonalPlaylistAdapter.OnMoreButtonClickListener, DetailsSource, PersonalPlaylistAdapter.OnArtWorkClickListener , SongItemMenuBottomSheetFragment.DownloadSongButtonClickListener {

    private LinearLayout llBack;
    private ImageView ivBackBtn;
    private TextView tvPlaylistTitle;
    private RecyclerView rvNewPlaylist;
    private RecyclerView rvNewUserPlaylist;
    private ProgressBar pbLoader;
    private ImageView ivNewPersonalPlaylistPoster;
    private Context context;
    private TextView tvNewPersonalPlaylistSongsCount;
    /**
     * Add-songs action, visible only in the empty-playlist layout; hideShuffleButton and
     * showShuffleButton switch it against the shuffle action below.
     */
    private RelativeLayout rlAddSongsToNewPersonalPlaylist;
    private RelativeLayout rlActionsShuffleSongsFromNewPersonalPlaylist;
    /**
     * Adapter for the most-played list; after every playlist load it also receives contentIds
     * through changeContentIds.
     */
    public NewPersonalPlaylistAdapter newPlaylistAdapter;
    public PersonalPlaylistAdapter personalPlaylistAdapter;
    /**
     * Ids of the tracks now in the playlist, rebuilt by createIdsFromContentList. onAddItemClicked
     * checks it to choose between removing and adding, and the search screen is opened with it.
     */
    private ArrayList<String> contentIds = new ArrayList<String>();
    /**
     * Replaced by the list from each playlist response, so the adapter is handed the new list
     * through changeData. It starts empty, so play finds zero tracks before the first load.
     */
    private ArrayList<UserPlaylistResponse.Tracks> userPlaylistTracks = new ArrayList<>();
    /**
     * Latest playlist response, null before the first load; the song menu sheet receives it.
     */
    private UserPlaylistResponse userPlaylistResponse;
    /**
     * Song objects built from userPlaylistTracks in the same order, so one index names the same
     * track in both lists; play rebuilds it before handing it to the player.
     */
    private final ArrayList<Song> songPlaylist = new ArrayList<>();
    private String playlistID;
    private ApisViewModel apisViewModel;
    private String playlistTitle;
    private TextView tvNewPersonalPlaylistEmpty;
    private MostPlayedSongsResponse mostPlayedSongsResponse ;
    /**
     * Replaced on each most-played response; onAddItemClicked and onMoreButtonItemClicked index it
     * by the adapter's row position.
     */
    private List<MostPlayedSongsResponse.Data> mostPlayedSongsList = new ArrayList<>();
    /**
     * Content id of the highlighted song; set to an empty string when nothing is saved, so the
     * receiver's equals comparison starts from a non-null value.
     */
    private String currentPlayingId;
    /**
     * Last song detail fetched by triggerAddToPlaylistEvent; used for the analytics event when an
     * add or remove response arrives while offline or with an empty id.
     */
    private SongDetail mSongDetail = null;
    public SongItemMenuBottomSheetFragment songItemMenuBottomSheetFragment;
    /**
     * Set to Wifi or Mobile by isDownloadOnlyOnWifi, and only while the Wi-Fi-only download
     * preference is on.
     */
    private String connectedThrough = "";

    public NewPersonalPlaylistFragment() {
        // Used by the fragment manager on restore; onCreateView reads the title and id back from
        // the arguments.
    }

    /**
     * Stores the title and id in the arguments rather than in fields, so a fragment recreated
     * through the empty constructor still finds them in onCreateView.
     */
    public NewPersonalPlaylistFragment(String playlistTitle, String playlistID) {
        Bundle arguments = new Bundle();
        arguments.putString("playlist_title", playlistTitle);
        arguments.putString("playlist_id", playlistID);
        setArguments(arguments);
    }

    /**
     * Handles player updates and download status changes sent on the local broadcast bus. It is
     * registered in onCreateView and unregistered in onDestroyView.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnPlayerStateChanged &&
                    intent.hasExtra("PlayerState")) {
                // The extra is known to exist here; a state matching none of the three cases below
                // leaves the adapter unchanged.
                int state = intent.getIntExtra("PlayerState", 0);
                // Maps player states onto the adapter's display state: playing to MUSIC_START,
                // paused to MUSIC_PAUSED and idle to MUSIC_STOP, each followed by a full rebind.
                switch (state) {
                    case LogixMusicPlayerSDKImpl.STATE_PLAYING:
                        if(personalPlaylistAdapter != null){
                            personalPlaylistAdapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_START);
                            personalPlaylistAdapter.notifyDataSetChanged();
                        }
                        break;
                    case LogixMusicPlayerSDKImpl.STATE_PAUSED:
                        if(personalPlaylistAdapter != null){
                            personalPlaylistAdapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_PAUSED);
                            personalPlaylistAdapter.notifyDataSetChanged();
                        }
                        break;
                    case LogixMusicPlayerSDKImpl.STATE_IDLE:
                        if(personalPlaylistAdapter != null){
                            personalPlaylistAdapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP);
                            personalPlaylistAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
            // Reply to a request for the current queue: the song under CURRENT_SONG_KEY in the
            // requestedInfo bundle becomes the highlighted row.
            if (
                    (intent.hasExtra("PlayerMessageType") &&
                            intent.getSerializableExtra("PlayerMessageType") ==
                                    PlayerMessageType.OnRequestedCurrentQueue) &&
                            (
                                    intent.hasExtra("requestedInfo") &&
                                            intent.getExtras()
                                                    .getBundle("requestedInfo")
                                                    .containsKey("CURRENT_SONG_KEY")
                            )
            ) {
                // The song arrives as a Parcelable and is turned into ContentMetadata only to read
                // its content id.
                Song nowPlayingSong = intent.getExtras().getBundle("requestedInfo")
                        .getParcelable("CURRENT_SONG_KEY");
                ContentMetadata currentContent = MusicPlayerUtility.createContentMetadataFromSong(nowPlayingSong);
                // Rebinds only when the id differs from currentPlayingId, so a repeated reply for
                // the same song causes no redraw.
                if (!currentPlayingId.equals(currentContent.getContentId())) {
                    currentPlayingId = currentContent.getContentId();
                    personalPlaylistAdapter.setCurrentPlaying(currentContent.getContentId());
                    personalPlaylistAdapter.notifyDataSetChanged();
                }
            }

            // Both actions reach this receiver, so a player update also comes to this check and
            // only the download action passes it.
            if (intent.getAction().equalsIgnoreCase("DOWNLOAD_STATUS_CHANGED")) {
                String contentId = intent.getStringExtra("content_id");
                String status = intent.getStringExtra("download_status");
                // Stored offline item for the reported id; used only for the completion event
                // below.
                OfflineDLPojo offlineDLPojo = MusicPlayerHelperUtil.getOfflineDLContentDetails(context,contentId);
                // Only a completed download refreshes the download flags and may send the
                // completion event; other statuses are ignored here.
                if (status.equalsIgnoreCase("COMPLETED")) {
                    refreshDataWithDownloadStates();
                    if(offlineDLPojo != null) {
                        // Completion analytics are sent only for downloads whose stored source is
                        // the menu or the row icon. A container type of podcasts or 110 is
                        // reported as a podcast episode, any other as a song.
                        if(Objects.equals(offlineDLPojo.getDownloadSource(), "3 dots") ||
                                Objects.equals(offlineDLPojo.getDownloadSource(), "Download Icon")){
                            ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload (
                                    !Objects.equals(offlineDLPojo.getContainerType(), "podcasts") && !Objects.equals(offlineDLPojo.getContainerType(), "110") ?
                                            "download song": "download podcast episode",!Objects.equals(offlineDLPojo.getContainerType(), "podcasts") && !Objects.equals(offlineDLPojo.getContainerType(), "110") ?
                                            "song": "podcast",
                                    offlineDLPojo.getTrackTitle(), offlineDLPojo.getDownloadSource(),
                                    "completed",offlineDLPojo.getTrackId()));
                        }
                    }
                }
            }
        }
    };
    /**
     * Last download source chosen in onDownloadSongClicked. The receiver reports the completed
     * item's own source instead.
     */
    private String downloadSource = "";

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initialiseView must bind the views before the adapters are attached, and
        // both adapters must exist before createSongsList and getSongsList deliver results into
        // them.
        View v = inflater.inflate(R.layout.lg_new_personal_playlist_fragment, container, false);
        context = getContext();
        playlistTitle = requireArguments().getString("playlist_title");
        playlistID = requireArguments().getString("playlist_id");
        // The view model is scoped to this fragment; its API calls return LiveData that the
        // loaders below observe with the view lifecycle owner.
        apisViewModel = ViewModelProviders.of(this, new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface()))).get(ApisViewModel.class);
        // The filter covers PlayerUpdates and DOWNLOAD_STATUS_CHANGED; the receiver tells them
        // apart by the intent's extras and action.
        IntentFilter intentFilter = new IntentFilter("PlayerUpdates");
        intentFilter.addAction("DOWNLOAD_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mMessageReceiver, intentFilter);

        initialiseView(v);
        // Both loaders toggle the same progress bar and each hides it on success, so whichever
        // response comes first hides it.
        MusicPlayerUtility.toggleLoading(true, pbLoader);
        createRecyclerView();
        createUserPlaylistRecyclerView();
        createSongsList();
        getSongsList();
        // The mini controller's visibility follows the global playing flag at the moment the view
        // is built.
        if(MusicPlayerConstants.isMusicPlaying){
            MiniPlayerModel.getInstance().showPlayerMiniController(true);
        }else{
            MiniPlayerModel.getInstance().showPlayerMiniController(false);
        }
        // The poster starts as the placeholder; getSongsList replaces it with the playlist image
        // once tracks arrive.
        GlideApp.instance(context)
                .load(R.drawable.lg_ic_default_placeholder_poster)
                .into(ivNewPersonalPlaylistPoster);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onCreateView, so each new view registers the receiver once
        // more and each teardown removes it.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);

        super.onDestroyView();
    }

    /**
     * Binds the most-played list to mostPlayedSongsList, empty at first, and seeds
     * currentPlayingId from the saved current song. The starting display state is MUSIC_START only
     * when music is playing and not paused, otherwise MUSIC_STOP; MUSIC_PAUSED is never chosen
     * here.
     */
    private void createRecyclerView() {
        ContentMetadata contentMetadata = MusicPlayerUtility.getCurrentPlayingFromSharedPref(context);
        if (contentMetadata != null) {
            currentPlayingId = contentMetadata.getContentId();
        } else {
            currentPlayingId = "";
        }
        newPlaylistAdapter = new NewPersonalPlaylistAdapter(
                mostPlayedSongsList, this, this,
                context, currentPlayingId, MusicPlayerConstants.isMusicPlaying && !MusicPlayerConstants.isMusicPaused ? MusicPlayerConstants.CurrentPlayerState.MUSIC_START : MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP
        );
        rvNewPlaylist.setLayoutManager(new LinearLayoutManager(getContext()));
        rvNewPlaylist.setAdapter(newPlaylistAdapter);
    }

    /**
     * Same seeding as createRecyclerView, for the playlist tracks adapter, which also gets this
     * fragment as its artwork listener.
     */
    private void createUserPlaylistRecyclerView() {
        ContentMetadata contentMetadata = MusicPlayerUtility.getCurrentPlayingFromSharedPref(context);
        if (contentMetadata != null) {
            currentPlayingId = contentMetadata.getContentId();
        } else {
            currentPlayingId = "";
        }
        personalPlaylistAdapter = new PersonalPlaylistAdapter(
                userPlaylistTracks,  this, this, context,
                currentPlayingId, this, MusicPlayerConstants.isMusicPlaying && !MusicPlayerConstants.isMusicPaused ? MusicPlayerConstants.CurrentPlayerState.MUSIC_START : MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP
        );
        rvNewUserPlaylist.setLayoutManager(new LinearLayoutManager(getContext()));
        rvNewUserPlaylist.setAdapter(personalPlaylistAdapter);
    }

    /**
     * Sets each track's download state from the player SDK's offline store: the stored item's
     * state when one exists for the track id, otherwise null, so a track with no stored item shows
     * no download flag. It changes the tracks in place, and callers rebind with
     * notifyDataSetChanged.
     */
    private void addDownloadFlagsToTracks(ArrayList<UserPlaylistResponse.Tracks> userPlaylistTracks) {
        for (int i = 0; i < userPlaylistTracks.size(); i++) {
            OfflineDLPojo downloadSong = LogixMusicPlayerSDKController.Companion.getInstance(context)
                    .getMusicPlayerSDK()
                    .getSong(userPlaylistTracks.get(i).getId());
            if(downloadSong != null){
                userPlaylistTracks.get(i).setDownloadState(downloadSong.getDlState());
            }
            else{
                userPlaylistTracks.get(i).setDownloadState(null);
            }
        }
    }

    /**
     * Fetches the playlist by id with type music and rebuilds everything derived from it. A null
     * id sends no request. On error only the loader is hidden; on success the track list is
     * replaced, songPlaylist is reset and rebuilt, and the poster, count, buttons, download flags,
     * contentIds and adapter are updated. Each call adds a new observer on the view lifecycle
     * owner.
     */
    private void getSongsList() {
        MusicPlayerUtility.toggleLoading(true, pbLoader);
        if (playlistID == null) {
            return;
        }
        apisViewModel.callGetUserPlaylist(playlistID, "music").observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case ERROR:
                    MusicPlayerUtility.toggleLoading(false, pbLoader);
                    break;
                case SUCCESS:

                    // The parsed playlist's tracks list becomes the new userPlaylistTracks.
                    userPlaylistResponse = resource.getData();
                    userPlaylistTracks = userPlaylistResponse.getResponse().getTracks();
                    //For Start reset Songs Playlist
                    songPlaylist.clear();
                    // Empty playlist: contentIds is cleared through createIdsFromContentList so no
                    // most-played row counts as added, the add-songs action returns, the count
                    // text is cleared, and the poster is reset to the placeholder by loading an
                    // empty source.
                    if (userPlaylistTracks.isEmpty()) {
                        createIdsFromContentList();
                        hideShuffleButton();
                        rvNewUserPlaylist.removeAllViews();
                        personalPlaylistAdapter.changeData(userPlaylistTracks);
                        personalPlaylistAdapter.notifyDataSetChanged();
                        tvNewPersonalPlaylistSongsCount.setText("");
                        GlideApp.instance(context)
                                .load("")
                                .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .error(R.drawable.lg_ic_default_placeholder_poster)
                                .into(ivNewPersonalPlaylistPoster);
                        MusicPlayerUtility.toggleLoading(false, pbLoader);
                        return;
                    }
                    // One Song per track in the same order, so songPlaylist indices match
                    // userPlaylistTracks for artwork taps.
                    for (int i = 0; i < userPlaylistTracks.size(); i++) {
                        Song generatedSong = MusicPlayerUtility.createSongFromTracks(userPlaylistTracks.get(i));
                        songPlaylist.add(generatedSong);
                    }
                    // The poster is center-cropped and then given corners rounded by 10 pixels.
                    MultiTransformation multi = new MultiTransformation(new CenterCrop(), new RoundedCorners(10));
                    RequestOptions requestOptions = new RequestOptions().transform(multi);

                    // Poster URL choice: a non-null, non-empty first 800x800 image is used;
                    // otherwise the first 500x500 image is. For example, an 800x800 list whose
                    // first entry is empty yields the 500x500 entry.
                    String defaultURL;
                    if (userPlaylistResponse.getResponse().getTracksImage().getImage800x800().get(0) != null && !TextUtils.isEmpty(userPlaylistResponse.getResponse().getTracksImage().getImage800x800().get(0))) {
                        if (TextUtils.isEmpty(userPlaylistResponse.getResponse().getTracksImage().getImage800x800().get(0))) {
                            defaultURL = userPlaylistResponse.getResponse().getTracksImage().getImage200x200().get(0);
                        } else {
                            defaultURL = userPlaylistResponse.getResponse().getTracksImage().getImage800x800().get(0);
                        }
                    } else {
                        defaultURL = userPlaylistResponse.getResponse().getTracksImage().getImage500x500().get(0);
                    }
                    GlideApp.instance(context)
                            .load(defaultURL)
                            .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .apply(requestOptions)
                            .error(R.drawable.lg_ic_default_placeholder_poster)
                            .into(ivNewPersonalPlaylistPoster);
                    // The count line is set only for a non-zero total; a total of 12 gives "Total
                    // 12 songs", and a zero total leaves the earlier text.
                    if (userPlaylistResponse != null && userPlaylistResponse.getResponse().getTotal() != 0) {
                        tvNewPersonalPlaylistSongsCount.setText("Total " + userPlaylistResponse.getResponse().getTotal() + " songs");
                    }

                    //For All data set
                    showShuffleButton();
                    // Download flags are set before the adapter gets the list, so the first rebind
                    // already shows them.
                    addDownloadFlagsToTracks(userPlaylistTracks);
                    createIdsFromContentList();

                    // Old rows are cleared before the new list is handed over and rebound.
                    rvNewUserPlaylist.removeAllViews();
                    personalPlaylistAdapter.changeData(userPlaylistTracks);
                    personalPlaylistAdapter.notifyDataSetChanged();
                    MusicPlayerUtility.toggleLoading(false, pbLoader);

                    break;
            }
        });


    }

    /** Loads the playlist's songs again, as when the screen comes back from adding songs. */
    public void refreshData() {
        if (getView() != null) getSongsList();
    }

    /**
     * Re-reads the download states for the current tracks and rebinds; called when a download
     * completes and after download taps.
     */
    private void refreshDataWithDownloadStates(){
        addDownloadFlagsToTracks(userPlaylistTracks);
        personalPlaylistAdapter.notifyDataSetChanged();

    }

    /**
     * Loads the most-played list for this view; on success the list field is replaced and handed
     * to the adapter, and on error only the loader is hidden.
     */
    private void createSongsList() {
        MusicPlayerUtility.toggleLoading(true, pbLoader);
        apisViewModel.callGetMostPlayedSongs().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case ERROR:
                    MusicPlayerUtility.toggleLoading(false, pbLoader);
                    break;

                case SUCCESS:

                    mostPlayedSongsResponse = resource.getData();
                    mostPlayedSongsList = mostPlayedSongsResponse.getResponse().getData();

                    rvNewPlaylist.removeAllViews();
                    newPlaylistAdapter.changeData(mostPlayedSongsList);
                    newPlaylistAdapter.notifyDataSetChanged();
                    MusicPlayerUtility.toggleLoading(false, pbLoader);

            }
        });
    }

    /**
     * Rebuilds contentIds from the current tracks in order, keeping duplicates, then passes it to
     * the most-played adapter and rebinds it.
     */
    private void createIdsFromContentList() {
        contentIds.clear();
        for (int i = 0; i < userPlaylistTracks.size(); i++) {
            contentIds.add(userPlaylistTracks.get(i).getId());
        }
        newPlaylistAdapter.changeContentIds(contentIds);
        newPlaylistAdapter.notifyDataSetChanged();
    }

    private void setDynamicTexts() {

    }

    /**
     * Toggles a most-played song in the playlist. The position string is parsed, so "3" selects
     * index 3 of mostPlayedSongsList, and contentIds decides the call: a present id means delete,
     * an absent one means add. Offline taps only show the no-internet toast. Both branches reload
     * the playlist on success, which refreshes contentIds, so the next tap on the same row makes
     * the opposite call.
     */
    @Override
    public void onAddItemClicked(String position) {
        if (context != null && MusicPlayerUtility.isOnline(context)) {
            MusicPlayerUtility.toggleLoading(true, pbLoader);
            MostPlayedSongsResponse.Data entryToUpdate = mostPlayedSongsList.get(Integer.parseInt(position));
            if (contentIds.contains(entryToUpdate.getId())) {
                // On error a toast appears only when the message contains timeout; any other error
                // just hides the loader.
                apisViewModel.callDeletePlaylistApi(playlistID, "music", entryToUpdate.getId()).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case ERROR:
                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            if (resource.getMessage() != null) {
                                if (resource.getMessage().contains("timeout")) {
                                    if (context != null)
                                        MusicPlayerUtility.showErrorToast(context, MessageConstants.GENERIC_ERROR_MESSAGE);
                                }
                            }
                            break;
                        case SUCCESS:
                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            // When offline or when the id is empty, the event uses the last
                            // fetched mSongDetail if it has a title and a non-zero content id;
                            // otherwise triggerAddToPlaylistEvent fetches fresh details first.
                            if (!MusicPlayerUtility.isOnline(context) || entryToUpdate == null || entryToUpdate.getId().isEmpty()) {
                                if(mSongDetail != null
                                        && !TextUtils.isEmpty(mSongDetail.getTitle()) && mSongDetail.getContentId()!=0L
                                        && mSongDetail.getContentId()!=0L) {
                                    ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionAddToPlaylist(
                                            "Deleted", playlistTitle, "song", mSongDetail.getTitle()));
                                }
                            } else {
                                triggerAddToPlaylistEvent(context, entryToUpdate, String.valueOf(entryToUpdate.getId()), "Deleted");
                            }
                            MusicPlayerUtility.showAddedOrDeletedFromPlaylistToast(getContext(), false, playlistTitle);
                            // Reloading keeps contentIds, the track list, the count and the poster
                            // in step with the server after the change.
                            getSongsList();
                            break;
                    }
                });
            } else {
                // Same flow as removal, with Added as the event action, an empty fourth argument
                // to the API and the added toast.
                apisViewModel.callAddToPlaylistApi(playlistID, "music", entryToUpdate.getId(), "").observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case ERROR:
                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            if (resource.getMessage() != null) {
                                if (resource.getMessage().contains("timeout")) {
                                    if (context != null)
                                        MusicPlayerUtility.showErrorToast(context, MessageConstants.GENERIC_ERROR_MESSAGE);
                                }
                            }
                            break;
                        case SUCCESS:
                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            if (!MusicPlayerUtility.isOnline(getContext()) || entryToUpdate == null || entryToUpdate.getId().isEmpty()) {
                                if(mSongDetail != null
                                        && !TextUtils.isEmpty(mSongDetail.getTitle()) &&
                                        mSongDetail.getContentId()!=0L && mSongDetail.getContentId()!=0L) {
                                    ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionAddToPlaylist("Added", playlistTitle, "song", mSongDetail.getTitle()));
                                }
                            } else {
                                triggerAddToPlaylistEvent(getContext(), entryToUpdate, String.valueOf(entryToUpdate.getId()), "Added");
                            }
                            MusicPlayerUtility.showAddedOrDeletedFromPlaylistToast(getContext(), true, playlistTitle);
                            getSongsList();
                            break;
                    }
                });
            }
        }else{
            if (context != null)
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    /**
     * triggers add to playlist event
     *
     * @param _context    context
     * @param data        MostPlayedSongsResponse.Data
     * @param contentId   content Id
     * @param addedOrDele add or delete
     */
    private void triggerAddToPlaylistEvent(Context _context, MostPlayedSongsResponse.Data data, String contentId, String addedOrDele) {
        // Fetches the song details for contentId and sends the playlist analytics event with
        // addedOrDele as its action, but only when the details carry a title and a non-zero
        // content id. The fetched detail is kept in mSongDetail for later offline events, and an
        // error response sends no event and shows no message.
        if (_context != null) {
            if (contentId != null) {
                // Observed with the view lifecycle owner, so a response that arrives after the
                // view is destroyed is not delivered.
                apisViewModel.callSongDetail(contentId).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case ERROR:
                            String error = "trigger event error" + resource.getMessage();
                            break;
                        case SUCCESS:
                            mSongDetail = resource.getData();
                            if(mSongDetail != null
                                    && !TextUtils.isEmpty(mSongDetail.getTitle())
                                    && mSongDetail.getContentId()!=0L && mSongDetail.getContentId()!=0L) {
                                ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionAddToPlaylist(addedOrDele, playlistTitle, "song", mSongDetail.getTitle()));
                            }
                            break;
                    }

                });
            }
        } else {
            if (_context != null)
                MusicPlayerUtility.showErrorToast(_context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    /**
     * Binds the views by id, sets the title, starts in the empty-playlist layout with the add
     * action shown until tracks load, and wires the clicks. Registering this fragment as the
     * details source makes getSource and getSourceDetail answer for events raised while it is
     * shown.
     */
    private void initialiseView(View v) {
        ivBackBtn = v.findViewById(R.id.iv_back_new_personal_playlist);
        tvPlaylistTitle = v.findViewById(R.id.tv_new_personal_playlist_title);
        rvNewPlaylist = v.findViewById(R.id.rv_new_personal_playlist_songs_list);
        pbLoader = v.findViewById(R.id.pb_loader_new_personal_playlist);
        ivNewPersonalPlaylistPoster = v.findViewById(R.id.iv_poster_image_new_personal_playlist);
        tvNewPersonalPlaylistSongsCount = v.findViewById(R.id.tv_songs_count_new_personal_playlist);
        rlAddSongsToNewPersonalPlaylist = v.findViewById(R.id.rl_actions_add_songs_to_new_personal_playlist);
        rlActionsShuffleSongsFromNewPersonalPlaylist = v.findViewById(R.id.rl_actions_shuffle_songs_from_new_personal_playlist);
        tvNewPersonalPlaylistEmpty = v.findViewById(R.id.tv_new_personal_playlist_empty);
        rvNewUserPlaylist = v.findViewById(R.id.rv_new_personal_playlist_added_songs_list);
        llBack = v.findViewById(R.id.backparent);
        MusicPlayerUtility.toggleLoading(false, pbLoader);
        tvPlaylistTitle.setText(playlistTitle);
        setDynamicTexts();
        hideShuffleButton();
        setClicksForNewPlaylistActions();

        // This listener replaces the one set by setClicksForNewPlaylistActions just above; both go
        // back.
        ivBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requireActivity().onBackPressed();
            }
        });
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requireActivity().onBackPressed();
            }
        });
        MusicEventAnalytics.setDetailsSource(this);
    }

    /**
     * Empty-playlist layout: add-songs action and empty text shown, shuffle hidden;
     * showShuffleButton sets the exact opposite.
     */
    private void hideShuffleButton() {
        rlAddSongsToNewPersonalPlaylist.setVisibility(View.VISIBLE);
        rlActionsShuffleSongsFromNewPersonalPlaylist.setVisibility(View.GONE);
        tvNewPersonalPlaylistEmpty.setVisibility(View.VISIBLE);
    }

    private void showShuffleButton() {
        rlAddSongsToNewPersonalPlaylist.setVisibility(View.GONE);
        rlActionsShuffleSongsFromNewPersonalPlaylist.setVisibility(View.VISIBLE);
        tvNewPersonalPlaylistEmpty.setVisibility(View.GONE);
    }

    private void setClicksForNewPlaylistActions() {
        ivBackBtn.setOnClickListener(this);
        rlAddSongsToNewPersonalPlaylist.setOnClickListener(this);
        rlActionsShuffleSongsFromNewPersonalPlaylist.setOnClickListener(this);
    }

    /**
     * Opens the song menu for the most-played row at the parsed position. The menu gets the loaded
     * playlist response and id, both null before the first load, and its download button is routed
     * back through onDownloadSongButtonClicked.
     */
    @Override
    public void onMoreButtonItemClicked(String position) {
        songItemMenuBottomSheetFragment = new SongItemMenuBottomSheetFragment(mostPlayedSongsList.get(Integer.parseInt(position)).getId(), getContext(), getViewLifecycleOwner(), pbLoader, MusicPlayerUtility.createContentFromData(mostPlayedSongsList.get(Integer.parseInt(position)), String.valueOf(mostPlayedSongsList.get(Integer.parseInt(position)).getTypeid())));
        songItemMenuBottomSheetFragment.setUserPlaylist(userPlaylistResponse, playlistID);
        songItemMenuBottomSheetFragment.setDownloadSongButtonClickListener(this::onDownloadSongButtonClicked);
        songItemMenuBottomSheetFragment.show(getParentFragmentManager(), getTag());

    }

    /**
     * Plays from the tapped position without shuffle; "2" starts the queue at the third track.
     */
    @Override
    public void onSongItemClicked(String position) {
        play(Integer.parseInt(position), false);
    }

    /**
     * Sends the artwork event only when the queue is non-empty and the song has a title; the same
     * index reads songPlaylist and userPlaylistTracks, which are built in the same order.
     */
    @Override
    public void onArtWorkClickListener(String position) {
        if (songPlaylist.size() != 0 && !TextUtils.isEmpty(songPlaylist.get(Integer.parseInt(position)).getSongId() + "") && !TextUtils.isEmpty(songPlaylist.get(Integer.parseInt(position)).getTitle())) {
            ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(MusicEventAnalytics.PersonalPlayListArtworkTappedEvent(songPlaylist.get(Integer.parseInt(position)), userPlaylistTracks.get(Integer.parseInt(position)), "Playlist")));
        }
    }

    /**
     * Handles the back icon, the add-songs action, which opens search with the current contentIds,
     * playlist id and title, and shuffle, which plays from index 0 with shuffle on.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back_new_personal_playlist) {
            requireActivity().onBackPressed();
        }
        if (v.getId() == R.id.rl_actions_add_songs_to_new_personal_playlist) {
            MusicPlayerNavigationManager.launchSearchFragment((FragmentActivity) context, MusicPlayerConstants.FRAME_LAYOUT_ID,  contentIds,  playlistID,  playlistTitle);
        }
        if (v.getId() == R.id.rl_actions_shuffle_songs_from_new_personal_playlist) {
            play(0, true);
        }
    }

    /**
     * position indexes userPlaylistTracks both for the metadata saved as current playing and for
     * the queue handed to the player, which is rebuilt from it. Playback needs position to be
     * within the playlist, which must be non-empty even for shuffle (a most-played row's tap comes
     * here too). When shuffle is true it shuffles from the start; otherwise it plays from position.
     */
    private void play(Integer position, boolean shuffle) {
        if (context != null && MusicPlayerUtility.isOnline(context)) {
            // A position past the end, such as 5 in a four-track playlist, does nothing and shows
            // no message.
            if ((userPlaylistTracks != null) && (userPlaylistTracks.size()>position)) {
                //TODO change check to null check instead of size > 0
                MiniPlayerModel.getInstance().setFirstPlay(true);
                // The chosen track is saved as current playing and the stored repeat-all and
                // shuffle-all flags are cleared before the queue is rebuilt.
                ContentMetadata contentMetadata = MusicPlayerUtility.createContentFromTracks(userPlaylistTracks.get(position), "playlist");
                MusicPlayerUtility.saveCurrentPlayingToSharedPref(context, contentMetadata);
                MusicPlayerUtility.clearRepeatAll(context);
                MusicPlayerUtility.clearShuffleAll(context);
                songPlaylist.clear();
                for (int i = 0; i < userPlaylistTracks.size(); i++) {
                    Song generatedSong = MusicPlayerUtility.createSongFromTracks(userPlaylistTracks.get(i));
                    songPlaylist.add(generatedSong);
                }
                MiniPlayerModel.getInstance().showPlayerMiniController(true);
                // Shuffle mode is set on the SDK first: on before shufflePlay of the whole queue,
                // off before play from position.
                if (shuffle) {
                    LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shuffle(true);
                    LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shufflePlay(songPlaylist);
                } else {
                    LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shuffle(false);
                    LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().play(songPlaylist, position);
                }
                // Saves the title text, the started track's content id and the playlist id as
                // event details under their keys.
                MusicPlayerUtility.saveEventContentDetails(context, tvPlaylistTitle.getText().toString(), "playlist_name");
                MusicPlayerUtility.saveEventContentDetails(context, contentMetadata.getContentId(), "playlist_id");
                MusicPlayerUtility.saveEventContentDetails(context, playlistID, "pType");
            }
        } else {
            if (context != null)
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    /**
     * Fixed source label for analytics events while this screen is the details source.
     */
    @Override
    public String getSource() {
        return "My Playlists Section";
    }

    /**
     * Reads the title view, so it relies on initialiseView having run.
     */
    @Override
    public String getSourceDetail() {
        return tvPlaylistTitle.getText().toString();
    }

    /**
     * Row download icon: builds an offline item from the track at the parsed position, sets its
     * container type to song, and sends it through the network check as a button press from the
     * icon.
     */
    @Override
    public void onDownloadItemClicked(String position) {
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        ContentMetadata contentMetadata  = MusicPlayerUtility.createContentFromTracks(userPlaylistTracks.get(Integer.parseInt(position)),"playlist");
        OfflineDLPojo downloadSong = MusicPlayerUtility.createOfflineDLPojoFromContentMetadata(contentMetadata);
        downloadSong.setContainerType("song");
        isDownloadOnlyOnWifi(downloadSong, true, true);

    }

    /**
     * Download from the song menu sheet; the sheet says whether its download button was pressed,
     * and the source is recorded as the menu.
     */
    @Override
    public void onDownloadSongButtonClicked(OfflineDLPojo downloadSong, Boolean fromDLButtonClicked) {
        isDownloadOnlyOnWifi(downloadSong, fromDLButtonClicked, false);
    }

    /**
     * Gate for downloads. Offline shows a toast. With the Wi-Fi-only preference off, any
     * connection proceeds; with it on, only a network reported as WIFI, case ignored, proceeds,
     * and otherwise a DownloadOverMobileBottomSheetFragment is created instead of starting the
     * download.
     */
    private void isDownloadOnlyOnWifi(OfflineDLPojo downloadSong, Boolean fromDLButtonClicked, Boolean fromDownloadIcon){
        if(MusicPlayerUtility.isOnline(context)){
            if (MusicPlayerUtility.getDownloadOnWifiState(context)) {
                if (MusicPlayerUtility.connectedToWhichNetwork(context).equalsIgnoreCase("WIFI")) {
                    connectedThrough = "Wifi";
                } else {
                    connectedThrough = "Mobile";
                }
                if (connectedThrough.equalsIgnoreCase("Wifi")) {
                    onDownloadSongClicked(downloadSong,fromDLButtonClicked,fromDownloadIcon);
                } else {
                    DownloadOverMobileBottomSheetFragment downloadOverMobileBottomSheetFragment = new DownloadOverMobileBottomSheetFragment(requireActivity());
                }
            }else{
                onDownloadSongClicked(downloadSong,fromDLButtonClicked,fromDownloadIcon);
            }
        }else{
            Toast.makeText(context,"Internet not connected\n please check your connection",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This sets downloadSource. The completion event reports the source stored on the item
     * instead.
     */
    private void onDownloadSongClicked(OfflineDLPojo downloadSong, Boolean fromDLButtonClicked, Boolean fromDownloadIcon) {
        // Sends the download-start event, then checks the button flag. Without a press only the
        // flags are re-read. With one, users allowed to download get the song queued, users
        // flagged for unsupported audio quality cause a FREE_USER_CLICK_DOWNLOAD bus event, and
        // the rest go through nonUserDownloadClick.
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        if(fromDownloadIcon){
            downloadSource = "Download Icon";
        }else{
            downloadSource = "3 dots";
        }
        if (downloadSong != null) {
            ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload("download song"
                    ,"song", downloadSong.getTrackTitle(), fromDownloadIcon ? "Download Icon": "3 dots", "download song",downloadSong.getTrackId()));
        }
        // Nothing is queued on this path; the download flags are just re-read.
        if(!fromDLButtonClicked) {
            refreshDataWithDownloadStates();
        }
        else{
            if(preferenceProvider.canUserDownload()) {
                MusicPlayerHelperUtil.addSongToDownload(context, downloadSong);
                refreshDataWithDownloadStates();

            }else{
                if(preferenceProvider.isAudioQualityNotSupported()){
                    EventBus.getDefault().post("FREE_USER_CLICK_DOWNLOAD");
                }else {
                    nonUserDownloadClick(downloadSong);
                }
            }
        }

    }

    /**
     * Sends the stored free-download count to the server, or "0" when none is stored, and handles
     * only a successful reply. The returned free limit is always saved. The limit-reached message
     * only posts nudges_click. Any other message stores the returned count, so a returned count of
     * 1 is saved as "1", then queues the download and also posts nudges_click. Download flags are
     * refreshed in both cases.
     */
    private void nonUserDownloadClick(OfflineDLPojo downloadSong) {
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        String downloadCount = "";
        if(preferenceProvider.getDownloadThresholdCount() == null) {
            downloadCount = "0";
        }else{
            downloadCount = preferenceProvider.getDownloadThresholdCount();
        }
        apisViewModel.callUpdateDownloadThresholdCount(downloadCount).observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    GetDownloadThresholdModel data = resource.getData();
                    String message = data.getResponse().getMessage();
                    preferenceProvider.setFreeDownloadLimit(String.valueOf(data.getResponse().getFree_limit()));
                    if (message.equals("Download limit already reached.")) {
                        ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
                        EventBus.getDefault().post("nudges_click");
                    } else {
                        preferenceProvider.setDownloadThresholdCount(String.valueOf(data.getResponse().getCount()));
                        MusicPlayerHelperUtil.addSongToDownload(context, downloadSong);
                        ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
                        EventBus.getDefault().post("nudges_click");
                    }
                    refreshDataWithDownloadStates();
                    break;
            }
        });
    }
}
