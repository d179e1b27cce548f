/*
 * Shows the detail screen of one album or playlist: a collapsing header with cover, title and
 * action buttons sits over a single list that holds the tracks followed by similar albums or
 * playlists. onCreateView reads the navigation arguments and fills the header from the passed
 * metadata. It then builds both adapters and requests the favourite state, the details and the
 * similar items through ApisViewModel, each observed on the view lifecycle. The tracks list is
 * shared state: it is replaced by the loaded tracks, gets ad placeholder rows inserted, and is
 * then indexed by adapter position for play, download and menu actions, while songPlaylist holds
 * the same songs without ad rows for the player. A local broadcast receiver keeps the now-playing
 * row, the play/pause button and the download badges in step with the player SDK, and download
 * taps pass a Wi-Fi check and a permission check before songs are queued.
 */
package com.obtevik.playerui.ui.fragments;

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
import androidx.constraintlayout.motion.widget.MotionLayout;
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
import com.obtevik.playerui.adapter.PlaylistAndAlbumListAdapter;
import com.obtevik.playerui.adapter.similarListDetailsPage.SimilarListDetailsAdapter;
import com.obtevik.playerui.interfaces.DetailsSource;
import com.obtevik.playerui.model.AlbumDetail;
import com.obtevik.playerui.model.Content;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.MusicAlbum;
import com.obtevik.playerui.model.Playlist;
import com.obtevik.playerui.model.Track;
import com.obtevik.playerui.model.similarList.SimilarListResponse;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.ui.MiniPlayerModel;
import com.obtevik.playerui.ui.customui.CollapsibleToolbar;
import com.obtevik.playerui.utils.AdConfigProvider;
import com.obtevik.playerui.utils.CommonUtils;
import com.obtevik.playerui.utils.ExtensionsKt;
import com.obtevik.playerui.utils.GlideApp;
import com.obtevik.playerui.utils.LOGIX_LOG;
import com.obtevik.playerui.utils.MessageConstants;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerConstants.CurrentPlayerState;
import com.obtevik.playerui.utils.MusicPlayerConstants.FragmentTypeId;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.PlayerResourceUtil.PRO_CENTER_VARIANT;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import static com.obtevik.playerui.utils.MessageConstants.PAUSE;
import static com.obtevik.playerui.utils.MessageConstants.PLAY;
import static com.obtevik.playerui.utils.MessageConstants.SHUFFLE;
import static com.obtevik.playerui.utils.MusicPlayerConstants.isMusicPaused;
import static com.obtevik.playerui.utils.MusicPlayerConstants.isMusicPlaying;
import static com.obtevik.playerui.utils.MusicPlayerHelperUtil.initiateAddToUserPlaylist;
import static com.obtevik.playerui.utils.MusicPlayerHelperUtil.initiateShare;
import com.android.player.core.LogixMusicPlayerSDKImpl;

/**
 * Acts as the listener for its own header buttons, the track rows, the similar-content grid and
 * the song menu sheet, and reports itself to analytics as the details source. The fragment type
 * argument decides which details API is called, how the main button is labelled, and whether
 * pressing it plays the list in order or shuffled.
 */
public class PlaylistAndAlbumFragment extends Fragment
    implements SongItemMenuBottomSheetFragment.DownloadSongButtonClickListener,
    View.OnClickListener,
    PlaylistAndAlbumListAdapter.OnSongListItemClickListener,
    PlaylistAndAlbumListAdapter.OnMoreButtonClickListener,
    PlaylistAndAlbumListAdapter.OnDownloadButtonClickListener,
    PlaylistAndAlbumListAdapter.OnArtWorkClickListener,
    PlaylistAndAlbumListAdapter.OnSongPlayingFromListListener,
    SimilarListDetailsAdapter.OnGridItemClickContentListener,
    DetailsSource
{

    /**
     * Hidden when a details request succeeds; shown when a similar-content request or the download
     * threshold request fails.
     */
    private TextView tvErrorMessage;
    private ImageView ivBackBtn;
    private ImageView ivShareBtn;
    private TextView tvSongTitle;
    private RecyclerView recyclerView;
    private ImageView ivPlaylistFavourite;
    private TextView tvPlaylistPlay;
    private ImageView ivAddToPlaylist;
    private ImageView ivDownloadAll;
    private ImageView ivPlaylistPlay;
    private TextView tv_playlist_subtitle;
    public LinearLayout backparent;
    public SongItemMenuBottomSheetFragment songItemMenuBottomSheetFragment;

    /**
     * Rows of the song adapter. A successful load replaces it with the loaded tracks and then
     * inserts ad placeholder rows when ads may be shown, so every index passed back by adapter
     * callbacks is a position in this list with ad rows counted.
     */
    private ArrayList<Track> tracks = new ArrayList<>();
    /**
     * Rows of the second adapter, shown below the tracks; replaced whenever a similar-content
     * request succeeds.
     */
    private ArrayList<SimilarListResponse> similarListResponses = new ArrayList<>();
    public PlaylistAndAlbumListAdapter songAdapter;

    /**
     * Parsed by Gson from the JSON in the content_metadata argument; it supplies the first title
     * and cover, the share type, and the title and type used in favourite toasts and events.
     */
    private ContentMetadata contentMetadataFromNavigator;

    /**
     * 0 means not a favourite and any other value counts as a favourite. It stays 0 until
     * getFavContentStatus answers, and it decides whether a favourite tap adds or removes.
     */
    private int favouriteStatus;
    private String contentId;
    private String typeId;
    private ProgressBar pbLoader;

    private RelativeLayout rlPlaylistPlay;

    private Context context;

    /**
     * Player queue built from tracks with ad rows skipped, so its positions differ from adapter
     * positions once ads are inserted; rebuilt on each details load and on each in-order play.
     */
    private ArrayList<Song> songPlaylist = new ArrayList<>();

    /**
     * Content id of the song reported as current, or 0 when none is saved; compared with track ids
     * to mark the playing row and to set isGifDisplayed.
     */
    private long currentPlayingId = 0;
    private static final String TAG = PlaylistAndAlbumFragment.class.getSimpleName();

    // VIEWMODEL
    private ApisViewModel apisViewModel;
    /**
     * Set only by a successful album load; addContainerDetails and the song menu check it before
     * playlist, so it wins when both are present.
     */
    private AlbumDetail albumDetails = null;
    /**
     * Set only by a successful playlist load; read when playback starts on a playlist screen to
     * fill the event fields.
     */
    private Playlist playlist = null;
    /**
     * Set when the navigation metadata carries a cover image; while it is non-empty the album and
     * playlist loaders leave the poster as it is.
     */
    private String mCoverartImgUrl = "";

    private FragmentTypeId fragmentTypeId;
    /**
     * True when the last header animation finished in a different state from the one it started
     * in; kept current by the listener set in initialiseView.
     */
    private boolean isTransitionEnd = false;
    private int transitionStartId = 0;
    public SimilarListDetailsAdapter similarListDetailsAdapter;
    private CollapsibleToolbar collapsibleToolbar;
    /**
     * Last network type seen by a download check, either Wifi or Mobile; rewritten before each
     * use.
     */
    private String connectedThrough = "";
    /**
     * When true, each successful header update from loaded details simulates a tap on the play
     * button, so the list starts playing on its own.
     */
    private Boolean isFromDeepLinks = false;
    private PreferenceProvider preferenceProvider = null;
    /**
     * Container type, id and name saved with playback events; filled when playback starts here or
     * when a download-all is refused.
     */
    private String ptype="",pid="",pname="";
    /**
     * Label of the control that started the latest download, stored on the download item for later
     * event reporting.
     */
    private String downloadSource="";

    /**
     * Receives player updates and download status changes
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // The three checks below are independent, so one intent is tested against each of them.
        // The receiver is registered in onCreateView for the PlayerUpdates and
        // DOWNLOAD_STATUS_CHANGED actions and unregistered in onDestroyView.
        @Override
        public void onReceive(Context context, Intent intent) {
            // A completed download redraws the download badges only while the fragment is visible,
            // and a completion event is sent only for items stored with the 3 dots or Download
            // Icon label that onDownloadSongClicked sets.
            if (intent.getAction().equalsIgnoreCase("DOWNLOAD_STATUS_CHANGED")) {
                String contentId = intent.getStringExtra("content_id");
                String downloadStatus =intent.getStringExtra("download_status");
                // The stored item is looked up by the broadcast content id and may be null; it is
                // checked before the event is built.
                OfflineDLPojo offlineDLPojo=MusicPlayerHelperUtil.getOfflineDLContentDetails(context,contentId);
                if(downloadStatus.equalsIgnoreCase("COMPLETED")){
                    if(isVisible()){
                        refreshDataWithDownloadStates();
                        if(offlineDLPojo != null && (Objects.equals(offlineDLPojo.getDownloadSource(), "3 dots")
                                ||  Objects.equals(offlineDLPojo.getDownloadSource(), "Download Icon"))){
                            // Container type "podcasts" or "110" is reported with podcast wording,
                            // and anything else as a song.
                            ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload(
                                    ((Objects.equals(offlineDLPojo.getContainerType(),"podcasts") || Objects.equals(offlineDLPojo.getContainerType(),"110"))? "download podcast episode" : "download song"),

                                    ((Objects.equals(offlineDLPojo.getContainerType(),"podcasts") || Objects.equals(offlineDLPojo.getContainerType(),"110")? "podcast" : "song")),
                                    offlineDLPojo.getTrackTitle(),offlineDLPojo.getDownloadSource(),"completed",
                                    offlineDLPojo.getTrackId()));
                        }
                    }
                }
            }

            // Answer to a request for the current queue. The current song bundle is turned into
            // metadata, and only when its id differs from currentPlayingId are the highlighted row
            // and the play button refreshed, so repeated answers for the same song do no work. The
            // id must parse as a long.
            if (intent.hasExtra("PlayerMessageType") && intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnRequestedCurrentQueue) {
                if (intent.hasExtra("requestedInfo") && intent.getExtras().getBundle("requestedInfo").containsKey("CURRENT_SONG_KEY")) {
                    Bundle bundle = intent.getExtras().getBundle("requestedInfo");
                    ContentMetadata contentMetadata = MusicPlayerUtility.createContentMetadataFromSong(bundle.getParcelable("CURRENT_SONG_KEY"));
                    if (currentPlayingId != Long.parseLong(contentMetadata.getContentId())) {
                        currentPlayingId = Long.parseLong(contentMetadata.getContentId());
                        songAdapter.setCurrentPlaying(Long.parseLong(contentMetadata.getContentId()));
                        songAdapter.notifyDataSetChanged();
                        songPlayingFromPlaylist();
                    }
                }
            }

            // State changes carry the new state as an int; values outside the three cases below
            // leave the screen unchanged.
            if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnPlayerStateChanged) {
                if (intent.hasExtra("PlayerState")) {
                    int playerState = intent.getIntExtra("PlayerState", 0);
                    // 1: stopped, 2: paused, 3: playing
                    switch (playerState) {

                        // Stopped and paused both restore the play icon with PLAY on playlists and
                        // SHUFFLE otherwise, matching the label chosen in setDynamicTexts. Each
                        // case does nothing while songAdapter is still null.
                        case LogixMusicPlayerSDKImpl.STATE_IDLE: {
                            if (songAdapter != null) {
                                songAdapter.setCurrentPlayerState(CurrentPlayerState.MUSIC_STOP);
                                songAdapter.notifyDataSetChanged();
                                MusicPlayerUtility.setDynamicMessageToTextViewAndIconToImageView(requireContext(), tvPlaylistPlay,
                                    ((fragmentTypeId != null && fragmentTypeId == FragmentTypeId.PLAYLIST) ? PLAY : SHUFFLE),
                                    ivPlaylistPlay, ContextCompat.getDrawable(requireContext(), R.drawable.lg_ic_play_full));
                            }
                            break;
                        }

                        case LogixMusicPlayerSDKImpl.STATE_PAUSED: {
                            if (songAdapter != null) {
                                songAdapter.setCurrentPlayerState(CurrentPlayerState.MUSIC_PAUSED);
                                songAdapter.notifyDataSetChanged();
                                MusicPlayerUtility.setDynamicMessageToTextViewAndIconToImageView(requireContext(), tvPlaylistPlay,
                                    ((fragmentTypeId != null && fragmentTypeId == FragmentTypeId.PLAYLIST) ? PLAY : SHUFFLE),
                                    ivPlaylistPlay, ContextCompat.getDrawable(requireContext(), R.drawable.lg_ic_play_full));
                            }
                            break;
                        }

                        // Playing marks the current row as started and lets
                        // songPlayingFromPlaylist switch the button to pause only when the current
                        // song belongs to this list.
                        case LogixMusicPlayerSDKImpl.STATE_PLAYING: {
                            if (songAdapter != null) {
                                songAdapter.setCurrentPlayerState(CurrentPlayerState.MUSIC_START);
                                songAdapter.notifyDataSetChanged();
                                songPlayingFromPlaylist();
                            }
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Number of songs between two ad rows; replaced from the ad configuration on each call to
     * addAdSpaceInTracks, and keeps its previous value if reading that configuration throws.
     */
    public int intervalAd= 3;

    /**
     * Inserts ad placeholder rows into tracks itself and returns that same list, so the adapter
     * and tracks share one list that now includes the ads. When ads may not be shown, tracks is
     * returned unchanged and the adapter positions equal the player positions.
     */
    private ArrayList<Track> addAdSpaceInTracks() {
    if(!preferenceProvider.canShowAds()) {
      return tracks;
    }
    // A missing or broken ad configuration is caught here and only printed, so rows are still
    // spaced with the previous interval.
    try {
    intervalAd=
        ExtensionsKt.toAdInt(AdConfigProvider.INSTANCE.getInstance().getResponse().  getHungmamusic_vi_playlist_detail_320x50_ad1().getLoop_after_n_buckets(),2);
    } catch (Throwable throwable) {
    throwable.printStackTrace();
    }
    // Example with 7 songs and an interval of 3: the first ad goes in at index 3 and the list
    // grows to 8; the next index is 7, still below 8, so a second ad goes in at 7 and the size
    // becomes 9; index 11 ends the loop. Each ad follows exactly intervalAd songs, ads are
    // numbered 1, 2 and so on, and none is ever appended after the last song.
    int adSpace = 1;
    int index = intervalAd;
    while (index<tracks.size()){
    Track adTrack = new Track();
    adTrack.setAdTrack(true);
    adTrack.setAdPostfixIndex(adSpace);
    tracks.add(index, adTrack);
    index=index+intervalAd+1;
    adSpace+=1;
    }
    return tracks;
  }

    public PlaylistAndAlbumFragment() {
        // Required empty public constructor
    }

    /**
     * Opens the detail screen for a tapped similar item. The metadata is always typed playlist and
     * uses the 500 image for both image sizes, while the target screen is picked from the item
     * type.
     */
    @Override
    public void OnGridItemClickedContent(Content content) {
        ContentMetadata contentMetadata = new ContentMetadata();
        contentMetadata.setTypeid("playlist");
        contentMetadata.setTitle(content.getTitle());
        contentMetadata.setContentId(String.valueOf(content.getContentId()));
        contentMetadata.setImage200(content.getImage500());
        contentMetadata.setImage500(content.getImage500());

        // Nothing happens, neither event nor navigation, unless both the id text and the title are
        // non-empty.
        if (!TextUtils.isEmpty(String.valueOf(content.getContentId())) &&
            !TextUtils.isEmpty(content.getTitle())) {
            // Type artist_detail or 0 opens an artist screen. Otherwise playlist or 55555 opens a
            // playlist, 1 opens an album, and any other type opens a podcast album; the event
            // label follows the same split, with an empty label for the podcast case.
            if(content.getTypeId().equalsIgnoreCase("artist_detail") ||
                content.getTypeId().equalsIgnoreCase("0")){
                ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(
                    MusicEventAnalytics.myMusicAlbumAndPlaylistArtWorkTappedEvent(content, "artist")));
                MusicPlayerNavigationManager.launchFragment(requireActivity(), MusicPlayerNavigationManager.getFragmentFrameContainer(),
                    contentMetadata,FragmentTypeId.ARTIST_DETAIL, false);
            }else{
                ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(

                    MusicEventAnalytics.myMusicAlbumAndPlaylistArtWorkTappedEvent(content, (content.getTypeId().equalsIgnoreCase("playlist")||content.getTypeId().equalsIgnoreCase("55555"))?"playlist":
                        (content.getTypeId().equalsIgnoreCase("1") ? "album" : ""))));
                // This local variable shadows the field of the same name, so navigating away never
                // changes this fragment's own type.
                FragmentTypeId fragmentTypeId = null;
                if (content.getTypeId().equalsIgnoreCase("playlist") ||content.getTypeId().equalsIgnoreCase("55555")) {
                    fragmentTypeId = FragmentTypeId.PLAYLIST;
                } else if (content.getTypeId().equalsIgnoreCase("1")) {
                    fragmentTypeId = FragmentTypeId.ALBUM;
                }else {
                    fragmentTypeId = FragmentTypeId.PODCAST_ALBUM;
                }
                MusicPlayerNavigationManager.launchFragment(requireActivity(), MusicPlayerNavigationManager.getFragmentFrameContainer(),

                    contentMetadata,fragmentTypeId, false);
            }

        }
    }

    /**
     * add songs to queue based on position
     */
    private void addPlaylistSongsToQueue(Integer currentItem, boolean isAlbum) {
        // currentItem is an adapter position in tracks, ad rows counted, and nothing happens when
        // offline or when no tracks are loaded. The tapped track is saved as the current song and
        // the adapter shows it highlighted but stopped until the player broadcasts its state.
        if (context != null && MusicPlayerUtility.isOnline(context)) {
            if (tracks != null && tracks.size() > 0) {
                // Flags the next start as a first play in the shared mini player model before the
                // player is handed the queue.
                MiniPlayerModel.getInstance().setFirstPlay(true);
                ContentMetadata contentMetadata = MusicPlayerUtility.createContentFromTrack(tracks.get(currentItem),typeId);
                MusicPlayerUtility.saveCurrentPlayingToSharedPref(context, contentMetadata);
                songAdapter.setCurrentPlaying(Long.parseLong(contentMetadata.getContentId()));
                songAdapter.setCurrentPlayerState(CurrentPlayerState.MUSIC_STOP);
                songAdapter.notifyDataSetChanged();
                MiniPlayerModel.getInstance().showPlayerMiniController(true);
                // Stored repeat-all and shuffle-all settings are cleared so each new start from
                // this screen begins with both off.
                MusicPlayerUtility.clearRepeatAll(context);
                MusicPlayerUtility.clearShuffleAll(context);
                // Album screens use the songPlaylist built when the details loaded and let the SDK
                // shuffle it, so the start position plays no part. Every other type rebuilds the
                // queue and plays in order from the tapped song.
                if (isAlbum){
                    LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shuffle(true);
                    LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shufflePlay(songPlaylist);
                }else{
                    songPlaylist.clear();
                    for (int i = 0; i < tracks.size(); i++) {
                        if (!tracks.get(i).isAdTrack()) {
                            Song song =MusicPlayerUtility.createSongFromTrack(tracks.get(i));
                            songPlaylist.add(song);
                        }
                    }

                    LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shuffle(false);
                    // The adapter position is turned into a queue index with ad rows removed,
                    // since songPlaylist holds no ads.
                    LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().play(songPlaylist, getSongActualPosition(currentItem));
                }
                // Every type other than PLAYLIST reads albumDetails here, so this step expects the
                // album details to be loaded already.
                if(fragmentTypeId == FragmentTypeId.PLAYLIST){
                    ptype = "playlist";
                    pid = "" + playlist.getContentId();
                    pname = "" + playlist.getTitle();
                }else{
                    ptype = "album";
                    pid = "" + albumDetails.getMusicalbum().getContentId();
                    pname = "" + albumDetails.getMusicalbum().getTitle();
                }
                // Saves the container name, id and type under fixed keys for playback events to
                // read later.
                MusicPlayerUtility.saveEventContentDetails(context,pname,"playlist_name");
                MusicPlayerUtility.saveEventContentDetails(context,pid,"playlist_id");
                MusicPlayerUtility.saveEventContentDetails(context,ptype,"pType");
            }
        } else {
            if (context != null)
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    /*
     * This method will create RecylerView and add listeners to it.
     * It will update the UI
     * */
    private void createRecyclerView() {
        // Reads the saved current song so the right row is marked before any broadcast arrives; it
        // falls back to 0 when nothing is saved. This must run after initialiseView has found the
        // list view and before createSongsList, whose observers call into songAdapter.
        ContentMetadata currentQueueContent = MusicPlayerUtility.getCurrentPlayingFromSharedPref(context);
        if (currentQueueContent != null) {
            currentPlayingId = Long.parseLong(currentQueueContent.getContentId());
        } else {
            currentPlayingId = 0;
        }
        // The first row state is MUSIC_START only when music is playing and not paused, according
        // to the shared player flags.
        songAdapter = new PlaylistAndAlbumListAdapter(tracks, this, this,
            context, this, currentPlayingId, typeId, this, this,
            ((isMusicPlaying && !isMusicPaused) ? CurrentPlayerState.MUSIC_START : CurrentPlayerState.MUSIC_STOP));
        similarListDetailsAdapter = new SimilarListDetailsAdapter(requireContext(), similarListResponses, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Joins both adapters into one scroll: song rows first, then the similar-content rows
        // below them.
        ConcatAdapter concatAdapter = new ConcatAdapter(songAdapter,similarListDetailsAdapter);
        recyclerView.setAdapter(concatAdapter);
    }

    /**
     * create songs list and add it to listView
     */
    private void createSongsList() {
        // Loads the details for the fragment type and fills tracks, songPlaylist and the header.
        // Offline it only shows a toast, and without a content id it does nothing.
        if (context != null && MusicPlayerUtility.isOnline(context)) {
            if (contentId != null) {
                // Only ALBUM and PLAYLIST have a details request here; any other type loads no
                // tracks.
                if (fragmentTypeId == FragmentTypeId.ALBUM) {
                    apisViewModel.callAlbumDetail(contentId).observe(getViewLifecycleOwner(), resource -> {
                        switch (resource.getStatus()) {
                            case SUCCESS:
                                tvErrorMessage.setVisibility(View.GONE);
                                albumDetails = resource.getData();
                                // The loaded list replaces tracks outright; a null body or track
                                // listing throws instead of leaving stale rows.
                                tracks = Objects.requireNonNull(Objects.requireNonNull(resource.getData()).getMusiclisting()).getTrack();
                                addDownloadFlagsToTracks(tracks);
                                songPlaylist.clear();
                                for (int i = 0; i < tracks.size(); i++) {
                                    // Every track is tagged with the language stored in
                                    // MusicEventAnalytics, which is then cleared so a later load
                                    // does not inherit it.
                                    tracks.get(i).setLang(MusicEventAnalytics.getContentLanguage());
                                    if (!tracks.get(i).isAdTrack()) {
                                        Song song = MusicPlayerUtility.createSongFromTrack(tracks.get(i));
                                        songPlaylist.add(song);
                                    }
                                }
                                // Runs before ad rows are inserted, so the play button already
                                // reflects whether the current song is in this list.
                                songPlayingFromPlaylist();
                                MusicEventAnalytics.setContentLanguage("");
                                // Ads are inserted only after songPlaylist is built, which keeps
                                // the player queue free of ad rows while the adapter shows them.
                                songAdapter.changeData(addAdSpaceInTracks());
                                songAdapter.notifyDataSetChanged();
                                MusicPlayerUtility.toggleLoading(false, pbLoader);
                                updateViewsForAlbum(resource.getData().getMusicalbum());
                                // Similar albums are requested after both success and error, so
                                // the lower section can fill even when the details fail.
                                getSimilarAlbumDetails(contentId);
                                break;

                            // An error only hides the loader; the tracks and header keep what they
                            // had, and the navigation metadata stays in the header.
                            case ERROR:
                                MusicPlayerUtility.toggleLoading(false, pbLoader);
                                getSimilarAlbumDetails(contentId);
                                break;

                            default:
                                break;
                        }
                    });
                } else if (fragmentTypeId == FragmentTypeId.PLAYLIST) {
                    // Same flow as the album branch, but it stores playlist and fills the header
                    // through updateViewsForPlaylist.
                    apisViewModel.callPlaylistDetail(contentId).observe(getViewLifecycleOwner(), resource -> {
                        switch (resource.getStatus()) {
                            case SUCCESS:
                                tvErrorMessage.setVisibility(View.GONE);
                                playlist = Objects.requireNonNull(resource.getData()).getPlaylist();
                                tracks = Objects.requireNonNull(Objects.requireNonNull(resource.getData()).getMusiclisting()).getTrack();
                                addDownloadFlagsToTracks(tracks);
                                songPlaylist.clear();
                                for (int i = 0; i < tracks.size(); i++) {
                                    tracks.get(i).setLang(MusicEventAnalytics.getContentLanguage());
                                    if (!tracks.get(i).isAdTrack()) {
                                        Song song = MusicPlayerUtility.createSongFromTrack(tracks.get(i));
                                        songPlaylist.add(song);
                                    }
                                }
                                songPlayingFromPlaylist();
                                MusicEventAnalytics.setContentLanguage("");
                                songAdapter.changeData(addAdSpaceInTracks());
                                songAdapter.notifyDataSetChanged();
                                MusicPlayerUtility.toggleLoading(false, pbLoader);
                                updateViewsForPlaylist(Objects.requireNonNull(resource.getData()).getPlaylist());
                                getSimilarPlaylistDetails(contentId);
                                break;

                            case ERROR:
                                MusicPlayerUtility.toggleLoading(false, pbLoader);
                                getSimilarPlaylistDetails(contentId);
                                break;

                            default:
                                break;
                        }
                    });
                }
            }
        } else {
            if (context != null)
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    /*
    * Here tracks is count of all the songs in that playlist
    * this list we iterate and create a string out of those Content Id of that songs with , separated
    * */
    private String createStringListFromTracks() {
        // Builds the ids of all real songs in list order, for example tracks 101, an ad row and
        // 205 give 101,205. With no songs the result is an empty string.
        String contentIds = "";
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).isAdTrack())
                continue;
            if (!contentIds.isEmpty())
                contentIds = contentIds + ",";
            contentIds = contentIds + tracks.get(i).getContentId();
        }
        return contentIds;
    }

    /*
     * Checks the current content is liked by user
     * */
    private void getFavContentStatus(String contentId, String type) {

        // Fetches whether the user has marked this content as a favourite and sets the heart icon;
        // the value is kept in favouriteStatus for later taps. Offline it only shows a toast.
        if (context != null && MusicPlayerUtility.isOnline(context)) {
            if (contentId != null) {
                apisViewModel.getContentFavStatus(contentId, type).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            favouriteStatus = Objects.requireNonNull(Objects.requireNonNull(resource.getData())).getResponse().getUser_fav_status();
                            // Status 0 shows the plain heart and any other value shows the added
                            // heart.
                            if (favouriteStatus == 0)
                                ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite);
                            else
                                ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
                            break;

                        case ERROR:
                        default:
                            break;
                    }
                });
            }
        } else {
            MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    /**
     * Requests albums similar to this one and replaces the lower section with them; an error shows
     * the error message even when the tracks loaded.
     */
    private void getSimilarAlbumDetails(String contentId) {
        if (context != null && MusicPlayerUtility.isOnline(context)) {
            if (contentId != null) {
                apisViewModel.getSimilarAlbumDetails(contentId).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            // A null body throws here rather than clearing the section.
                            similarListResponses = Objects.requireNonNull(Objects.requireNonNull(resource.getData())).getData();
                            similarListDetailsAdapter.changeData(similarListResponses);
                            similarListDetailsAdapter.notifyDataSetChanged();
                            break;

                        case ERROR:
                            tvErrorMessage.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                });
            }
        } else {
            MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    /**
     * Playlist twin of getSimilarAlbumDetails: it fills the same lower section and handles errors
     * the same way.
     */
    private void getSimilarPlaylistDetails(String contentId) {
        if (context != null && MusicPlayerUtility.isOnline(context)) {
            if (contentId != null) {
                apisViewModel.getSimilarPlaylistDetails(contentId).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            similarListResponses = Objects.requireNonNull(Objects.requireNonNull(resource.getData())).getData();
                            similarListDetailsAdapter.changeData(similarListResponses);
                            similarListDetailsAdapter.notifyDataSetChanged();
                            break;

                        case ERROR:
                            tvErrorMessage.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                });
            }
        } else {
            MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    /*
     * Invoke initialiseView of the activity or fragment where you need play_controls.
     * This method will find the id of each layout used for play_controls
     * and sets UI. It will also set dynamic text for each text views used.
     * */
    private void initialiseView(View view) {
        // Finds every header and list view by id, then sets fonts, the toolbar listener, button
        // labels, click handlers and the download icon. setDynamicTexts reads fragmentTypeId, so
        // the arguments must be read before this runs.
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
        tvErrorMessage = view.findViewById(R.id.tv_error_message);
        ivPlaylistPoster = view.findViewById(R.id.iv_poster_image_playlist);
        tv_playlist_subtitle = view.findViewById(R.id.tv_playlist_subtitle);
        backparent = view.findViewById(R.id.backparent);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, tvSongTitle);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tv_playlist_subtitle);
        collapsibleToolbar = view.findViewById(R.id.constraintToolbar);
        // Tracks the collapsing header: the start state is recorded when a transition begins and
        // compared with the end state when it completes.
        collapsibleToolbar.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
                transitionStartId = startId;
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                // A transition that ends where it started, such as a drag released back, leaves
                // isTransitionEnd false.
                isTransitionEnd = transitionStartId != currentId;
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
            }
        });
        setDynamicTexts();
        setClicksForPlayerControls();
        configureDownloadIcon();
    }

    /*
     * It checks if download is allowed over mobile data or Wifi only.
     * */
    private void isDownloadOnlyOnWifi(OfflineDLPojo offlineDLPojo, Boolean isOverMobile, Boolean clickedOnDownloadIcon) {
        // Gate for single-song downloads. Offline shows a toast. With the Wi-Fi-only setting on
        // and no Wi-Fi, the over-mobile sheet is created and the download is not started here.
        // Otherwise the request goes on to onDownloadSongClicked.
        if (MusicPlayerUtility.isOnline(context)) {
            boolean isDownloadOnWifiState = MusicPlayerUtility.getDownloadOnWifiState(context);
            if(isDownloadOnWifiState){
                if (MusicPlayerUtility.connectedToWhichNetwork(context).equalsIgnoreCase("WIFI")) {
                    connectedThrough = "Wifi";
                } else {
                    connectedThrough = "Mobile";
                }
                if (connectedThrough.equalsIgnoreCase("Wifi")) {
                    onDownloadSongClicked(offlineDLPojo, isOverMobile, clickedOnDownloadIcon);
                } else {
                    // The sheet is only given the activity; nothing in this class queues the song
                    // on this path.
                    new DownloadOverMobileBottomSheetFragment(requireActivity());
                }
            }else {
                onDownloadSongClicked(offlineDLPojo, isOverMobile, clickedOnDownloadIcon);
            }
        } else {
            Toast.makeText(context, "Internet not connected\n please check your connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handled the case for unauthenticated user of download a song.
     * Different Case are handled according to response message.
     */
    private void nonUserDownloadClick(OfflineDLPojo offlineDLPojo) {
        // Threshold path for users without download permission. The stored count, or 0 when none
        // is stored, is sent to the server, which answers with a message, a free limit and a new
        // count.
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        String downloadThresholdCount = preferenceProvider.getDownloadThresholdCount() == null ? "0" : preferenceProvider.getDownloadThresholdCount();
        Objects.requireNonNull(downloadThresholdCount);
        apisViewModel.callUpdateDownloadThresholdCount(downloadThresholdCount).observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    tvErrorMessage.setVisibility(View.GONE);

                    String message= resource.getData().getResponse().getMessage();
                    preferenceProvider.setFreeDownloadLimit(String.valueOf(resource.getData().getResponse().getFree_limit()));
                    // Only this exact message means the limit is reached and skips the download.
                    // Any other message stores the new count and queues the song. Both branches
                    // then post the same nudge event.
                    if(message.equals("Download limit already reached.")){
                        ObtevikEvent.Companion.setNudgesPlanIdentifier(PRO_CENTER_VARIANT.DOWNLOAD.toString());
                        EventBus.getDefault().post("nudges_click");
                    }else{
                        preferenceProvider.setDownloadThresholdCount(String.valueOf(resource.getData().getResponse().getCount()));
                        MusicPlayerHelperUtil.addSongToDownload(context, offlineDLPojo);
                        ObtevikEvent.Companion.setNudgesPlanIdentifier(PRO_CENTER_VARIANT.DOWNLOAD.toString());
                        EventBus.getDefault().post("nudges_click");
                    }
                    MusicPlayerUtility.toggleLoading(false, pbLoader);
                    refreshDataWithDownloadStates();
                    break;
                // On failure the loader is hidden and the error message is shown; no download is
                // queued.
                case ERROR:
                    MusicPlayerUtility.toggleLoading(false, pbLoader);
                    tvErrorMessage.setVisibility(View.VISIBLE);
                    String error = resource.getMessage();
                    String exptn = "nonUserDownloadClick: " + error;
                    break;
                default:
                    break;
            }
        });

    }

    /**
     * Manage download lifecycle.
     * Handled the case about song limit for every user like unauthenticated, free and premium user.
     */
    private void onDownloadSongClicked(OfflineDLPojo offlineDLPojo, Boolean download, Boolean clickedOnDownloadIcon) {
        // Central single-song download decision. The source label and the clicked event are
        // recorded first, and only when an item was given.
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        // The source label is stored on the item, so the completion broadcast can report it.
        downloadSource = clickedOnDownloadIcon ? "Download Icon" : "3 dots";
        if (offlineDLPojo != null) {
            offlineDLPojo.setDownloadSource(downloadSource);

          ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload("download song" ,"song",offlineDLPojo.getTrackTitle(),
              clickedOnDownloadIcon ? "Download Icon" : "3 dots","clicked",
              offlineDLPojo.getTrackId()));

        }

        // A false download flag only redraws the badges. Users allowed to download have the song
        // queued at once. Otherwise an unsupported audio quality posts the free-user event, and
        // every remaining case goes through the server threshold check.
        if (!download) {
            refreshDataWithDownloadStates();
        } else if (preferenceProvider.canUserDownload()) {
            MusicPlayerHelperUtil.addSongToDownload(context, offlineDLPojo);
            refreshDataWithDownloadStates();
        } else {
            if (preferenceProvider.isAudioQualityNotSupported()) {
                EventBus.getDefault().post("FREE_USER_CLICK_DOWNLOAD");
            } else {
                nonUserDownloadClick(offlineDLPojo);
            }
        }

    }

    /**
     * Method for download all the song of playlist or album.
     * If the user has permission to download song he can download
     * else force user to upgrade.
     */
    private void onPlaylistAllDownloadClicked() {

        // Downloads every real song in tracks, or shows the upgrade nudge when the user may not
        // download.
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
         downloadSource = "download all icon";
      // The event uses pid as it stands at this point, which is an empty string until playback or
      // a refused download-all has filled it.
      ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload( fragmentTypeId == FragmentTypeId.PLAYLIST?"download playlist": "download album",
          Objects.equals(getSource(), "Playlist Details")?"playlist" : "album", getSourceDetail(),"download all icon","clicked",pid));

        // Refused users get the event fields filled, with an empty string for anything not yet
        // loaded, and then the nudge event; no song is queued.
        if (!preferenceProvider.canUserDownload()) {
            if(fragmentTypeId == FragmentTypeId.PLAYLIST){
                ptype = "playlist";
                pid = playlist == null? "":"" + playlist.getContentId();
                pname = playlist == null? "":"" + playlist.getTitle();
            }else{
                ptype = "album";
                pid = albumDetails == null? "":"" + albumDetails.getMusicalbum().getContentId();
                pname = albumDetails == null? "" : "" + albumDetails.getMusicalbum().getTitle();
            }
            OfflineDLPojo offlineDLPojo = new OfflineDLPojo();
            offlineDLPojo.setTrackId(pid);
            offlineDLPojo.setTrackTitle(pname);
            offlineDLPojo.setContainerType(ptype);
            offlineDLPojo.setDownloadSource(downloadSource);
            ObtevikEvent.Companion.setNudgesPlanIdentifier(PRO_CENTER_VARIANT.DOWNLOAD.toString());
            EventBus.getDefault().post("nudges_click");
         }else{
            MusicPlayerUtility.toggleLoading(true, pbLoader);

            MusicPlayerUtility.showErrorToastWithMessage(context, getResources().getString(R.string.download_started_msg));
            // Ad rows are skipped; each song carries the album or playlist details from
            // addContainerDetails, so the download list can group it. Badges are redrawn once
            // after the whole loop.
            for (int i = 0; i < tracks.size(); i++) {
                if (!tracks.get(i).isAdTrack()) {
                    ContentMetadata contentMetadata = MusicPlayerUtility.createContentFromTrack(tracks.get(Integer.parseInt(String.valueOf(i))),typeId);
                    OfflineDLPojo offlineDLPojo = MusicPlayerUtility.createOfflineDLPojoFromContentMetadata(contentMetadata);
                    offlineDLPojo = addContainerDetails(offlineDLPojo);
                    MusicPlayerHelperUtil.addSongToDownload(context, offlineDLPojo);
                }
            }
            refreshDataWithDownloadStates();
              MusicPlayerUtility.toggleLoading(false, pbLoader);
        }
    }

    /*
     * Method to add extra information about the playlist or album to offlineDlPojo.
     * */
    private OfflineDLPojo addContainerDetails(OfflineDLPojo offlineDLPojo) {
        // Album details take priority over playlist details. The 200 image is preferred and the
        // 500 image used only when the 200 one is empty; if both are empty the container image
        // stays unset. With neither loaded, the item is returned unchanged.
        if (albumDetails != null) {
            offlineDLPojo.setContainerId(String.valueOf(albumDetails.getMusicalbum().getContentId()));
            offlineDLPojo.setContainerName(albumDetails.getMusicalbum().getTitle());
            if (!TextUtils.isEmpty(albumDetails.getMusicalbum().getImage200())) {
                offlineDLPojo.setContainerImg(albumDetails.getMusicalbum().getImage200());
            } else if (!TextUtils.isEmpty(albumDetails.getMusicalbum().getImage500())) {
                offlineDLPojo.setContainerImg(albumDetails.getMusicalbum().getImage500());
            }
        } else if (playlist != null) {
            offlineDLPojo.setContainerId(String.valueOf(playlist.getContentId()));
            offlineDLPojo.setContainerName(playlist.getTitle());
            if (!TextUtils.isEmpty(playlist.getImage200())) {
                offlineDLPojo.setContainerImg(playlist.getImage200());
            } else if (!TextUtils.isEmpty(playlist.getImage500())) {
                offlineDLPojo.setContainerImg(playlist.getImage500());
            }
        }
        return offlineDLPojo;
    }

    /*
    * In this method we retrieve the download information by content id from the player SDK
    * */
    private void refreshDataWithDownloadStates() {
        // Asks the SDK again for every row's download state and redraws the list; it expects
        // songAdapter to exist already.
        addDownloadFlagsToTracks(tracks);
        songAdapter.notifyDataSetChanged();
    }

    /**
     * Click Listeners
     */
    private void setClicksForPlayerControls() {
        // Every header control shares onClick, which tells them apart by view id; the back arrow
        // and its parent layout both go back.
        ivBackBtn.setOnClickListener(this);
        ivShareBtn.setOnClickListener(this);
        ivPlaylistFavourite.setOnClickListener(this);
        rlPlaylistPlay.setOnClickListener(this);
        ivAddToPlaylist.setOnClickListener(this);
        ivDownloadAll.setOnClickListener(this);
        backparent.setOnClickListener(this);
    }

    /*
     * Set Dynamic Texts from Constants file to Text views.
     * */
    private void setDynamicTexts() {
        // Playlists show PLAY with a fixed width of 42 dp converted to pixels; every other type
        // shows SHUFFLE at its natural width.
        if (fragmentTypeId != null && fragmentTypeId == FragmentTypeId.PLAYLIST) {
            MusicPlayerUtility.setDynamicMessageToTextView(context, tvPlaylistPlay, PLAY);
            tvPlaylistPlay.setWidth(CommonUtils.dpToPx(42, requireContext()));
        } else {
            MusicPlayerUtility.setDynamicMessageToTextView(context, tvPlaylistPlay, SHUFFLE);
        }
    }

    /**
     * Handled Action for Clicks and it's events.
     */
    @Override
    public void onClick(View view) {

        // Each check below is independent, but the view ids differ, so one tap runs one branch.
        if (view.getId() == R.id.iv_back_playlist || view.getId() == R.id.backparent) {
            requireActivity().onBackPressed();
        }

        // Shares with the type and title from the navigation metadata when it has a type;
        // otherwise it uses playlist or album by fragment type with an empty title.
        if (view.getId() == R.id.iv_share_playlist) {
            if (contentMetadataFromNavigator != null &&
                !TextUtils.isEmpty(contentMetadataFromNavigator.getTypeid())) {
                initiateShare(getContext(), getViewLifecycleOwner(), contentId, pbLoader, contentMetadataFromNavigator.getTypeid(),
                        contentMetadataFromNavigator.getTitle(), true);
            } else {
                if (fragmentTypeId == FragmentTypeId.PLAYLIST)
                    initiateShare(getContext(), getViewLifecycleOwner(), contentId, pbLoader, "playlist", "", true);
                else
                    initiateShare(getContext(), getViewLifecycleOwner(), contentId, pbLoader, "album", "", true);
            }
        }

        // Toggles the favourite state on the server. The icon flips at once, before the answer; an
        // error puts the previous icon back, and a success fixes favouriteStatus for the next tap.
        if (view.getId() == R.id.iv_playlist_favourite) {
            if (context != null && MusicPlayerUtility.isOnline(context)) {
                if (contentId != null) {
                    if (favouriteStatus == 1)
                        ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite);
                    else
                        ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite_added);

                    if (favouriteStatus == 0) {

                        if (contentId == null)
                            return;

                        // After a success the status becomes 1 even when the server answers false;
                        // only the toast and icon depend on a true answer.
                        apisViewModel.callAddToFav(contentId,typeId).observe(getViewLifecycleOwner(), resource -> {
                            switch (resource.getStatus()) {
                                case SUCCESS:
                                    if (context != null) {
                                        if (resource.getData()) {
                                            MusicPlayerUtility.showAddedToFavoriteToast(context, contentMetadataFromNavigator.getTitle());
                                            ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
                                        }
                                        ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionFavourite(contentMetadataFromNavigator.getTypeid(),contentMetadataFromNavigator.getTitle(),"Added"));
                                        favouriteStatus = 1;
                                    }
                                    break;

                                case ERROR:
                                    ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite);
                                    break;
                                default:
                                    break;
                            }
                        });
                    } else {
                        // Mirror of the add branch: a success sets the status to 0 and an error
                        // restores the added heart.
                        apisViewModel.callRemoveFav(contentId,typeId).observe(getViewLifecycleOwner(), resource -> {
                            switch (resource.getStatus()) {
                                case SUCCESS:
                                    if (context != null) {
                                        if (resource.getData()) {
                                            MusicPlayerUtility.showRemovedFromFavoriteToast(context, contentMetadataFromNavigator.getTitle());
                                            ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite);
                                        }
                                        ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionFavourite(contentMetadataFromNavigator.getTypeid(),contentMetadataFromNavigator.getTitle(),"Removed"));
                                        favouriteStatus = 0;

                                    }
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
                if (context != null)
                    MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
            }
        }

        // While this list is the one playing, the button pauses or resumes the player. Otherwise
        // it restarts from the first row, shuffled on album screens and in order on all other
        // screens.
        if (view.getId() == R.id.rl_play_action) {
            if (isMusicPlaying && isGifDisplayed) {
                LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().toggle();
            } else {
                if (fragmentTypeId != null && fragmentTypeId == FragmentTypeId.ALBUM) {
                    addPlaylistSongsToQueue(0, true);
                } else {
                    addPlaylistSongsToQueue(0, false);
                }
            }
        }

        // Sends every real song id in tracks as one comma-separated string; the current header
        // title is used as the name.
        if (view.getId() == R.id.iv_add_to_playlist) {
            // Sends every song id in tracks (ad rows skipped) as one comma-separated string, with the current header
            // title as the name.
            String contentIds = createStringListFromTracks();
            initiateAddToUserPlaylist(getContext(), getViewLifecycleOwner(), contentIds, pbLoader, "playlist", tvSongTitle.getText().toString());
        }

        // Same Wi-Fi gate as single downloads, applied to the whole list before
        // onPlaylistAllDownloadClicked.
        if (view.getId() == R.id.iv_playlist_download) {
            if (MusicPlayerUtility.isOnline(context)) {
                boolean isDownloadOnWifiState = MusicPlayerUtility.getDownloadOnWifiState(context);
                if (isDownloadOnWifiState) {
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
                Toast.makeText(context, "Internet not connected\n please check your connection",
                    Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup order matters: context and preferences first, then the receiver, the arguments and
        // the view model. After that come the views, the favourite request, the header from the
        // navigation metadata, the adapters and finally the details request.
        View view = inflater.inflate(R.layout.lg_playlist_fragment, container, false);
        context = getContext();
        preferenceProvider = new PreferenceProvider(requireContext());
        IntentFilter intentFilter = new IntentFilter("PlayerUpdates");
        intentFilter.addAction("DOWNLOAD_STATUS_CHANGED");
        // Paired with the unregister in onDestroyView, so broadcasts reach this fragment only
        // while its views exist.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mMessageReceiver, intentFilter);
        // Arguments must be present; content_id, content_metadata as JSON, type_id,
        // is_from_deep_links and fragment_type_id are all read from them.
        contentId = getArguments().getString("content_id");
        Gson gson = new Gson();
        contentMetadataFromNavigator = gson.fromJson(getArguments().getString("content_metadata"), ContentMetadata.class);
        typeId = getArguments().getString("type_id");
        isFromDeepLinks = getArguments().getBoolean("is_from_deep_links");
        fragmentTypeId = (FragmentTypeId) getArguments().getSerializable("fragment_type_id");
        // The view model is built with a factory that wraps the shared API interface and is scoped
        // to this fragment.
        apisViewModel = ViewModelProviders.of(this, new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface()))).get(ApisViewModel.class);
        initialiseView(view);
        getFavContentStatus(contentId,typeId);
        updateViewsFromNav(contentMetadataFromNavigator);
        createRecyclerView();
        createSongsList();
        return view;
    }

  @Override
  public void onDestroyView() {
    // Unregistered before super.onDestroyView so no broadcast can update views that are being torn
    // down.
    LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);
    super.onDestroyView();
  }
  /**
   * Only ever makes the download-all button visible when downloads are supported; it never hides
   * it, so the layout's own visibility stays otherwise.
   */
  public void configureDownloadIcon() {
        //download
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        boolean isDownloadSupported = MusicPlayerUtility.isDownloadSupported();
        if(isDownloadSupported){
            if(ivDownloadAll != null) {
                ivDownloadAll.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
    * This method will be called when an item of song list is clicked
    * based on the position we will play the song
    * */
    @Override
    public void onSongItemClicked(String currentItem) {
        // The row position arrives as text and is used unchanged as the adapter position; ad rows
        // are removed later in getSongActualPosition.
        addPlaylistSongsToQueue(Integer.parseInt(currentItem), false);
    }

    @Override
    public void onArtWorkTapped(String currentItem, ArrayList<Track> tracks) {

        // Uses this fragment's tracks, not the list passed in, and does nothing when none are
        // loaded.
        if (this.tracks == null || this.tracks.size() == 0) {
            return;
        }

        // Only sends an artwork-tapped event; nothing is played or opened.
        Song song = MusicPlayerUtility.createSongFromTrack(this.tracks.get(Integer.parseInt(currentItem)));
        if (!TextUtils.isEmpty("" + song.getSongId()) &&
            !TextUtils.isEmpty(song.getTitle())) {

            ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(
                MusicEventAnalytics.playlistAndAlbumTabArtWorkEvent(song,  "song")));
        }
    }

    /**
     * Shows the pause state when a song from this list is playing
     */
    @Override
    public void onSongPlayingFromList(Boolean playing) {
        // Only a true value changes the button to pause; a false value leaves it for the player
        // state broadcasts to reset.
        if (playing) {
            isGifDisplayed = true;
            MusicPlayerUtility.setDynamicMessageToTextViewAndIconToImageView(context, tvPlaylistPlay, PAUSE,
                ivPlaylistPlay, ContextCompat.getDrawable(requireContext(), R.drawable.lg_ic_pause_full));
        }
    }
    /*
     * Updates the header views with the album details.
     * */
    private void updateViewsForAlbum(MusicAlbum album) {
        // Fills the header from the loaded album. Any exception is logged and swallowed, which
        // also skips the deep-link play below.
        try {
            if (favouriteStatus == 0)
                ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite);
            else
                ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite_added);

            tvSongTitle.setText(album.getTitle());
            // Builds the subtitle as Total, the track count, songs, a bar and the release year,
            // for example Total 12 songs | followed by the year.
            tv_playlist_subtitle.setText("Total " + album.getMusicTracksCount() + " songs" + " | " + album.getReleaseYear());
            // The cover is replaced only when the navigation metadata gave none and the album has
            // images; the 500 image is preferred over the 200 one.
            if (TextUtils.isEmpty(mCoverartImgUrl)) {
                if (album.getImages() != null) {
                    MultiTransformation multi = new MultiTransformation(new CenterCrop(), new RoundedCorners(10));
                    RequestOptions requestOptions = new RequestOptions().transform(multi);
                    if (!TextUtils.isEmpty(album.getImage500())) {
                        GlideApp
                            .instance(context)
                            .load(album.getImage500())
                            .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(requestOptions)
                            .error(R.drawable.lg_ic_default_placeholder_poster)
                            .into(ivPlaylistPoster);
                    } else if (!TextUtils.isEmpty(album.getImage200())) {
                        GlideApp
                            .instance(context)
                            .load(album.getImage200())
                            .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(requestOptions)
                            .error(R.drawable.lg_ic_default_placeholder_poster)
                            .into(ivPlaylistPoster);
                    }
                }
            }
            // A deep-link launch presses play as soon as the tracks are in, which starts playback
            // through onClick.
            if (isFromDeepLinks) {
                rlPlaylistPlay.performClick();
            }
        } catch (Exception e) {
            LOGIX_LOG.error(TAG, "*** Handled exception updateViewsForAlbum " + e.getCause() + " , " + e.getMessage());
        }
    }

    /**
     * Playlist twin of updateViewsForAlbum; the subtitle is just the count followed by songs.
     */
    private void updateViewsForPlaylist(Playlist playlist) {
        try {
            if (favouriteStatus == 0)
                ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite);
            else
                ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
            tvSongTitle.setText(playlist.getTitle());
            tv_playlist_subtitle.setText(playlist.getMusicTracksCount() + " songs");
            if (TextUtils.isEmpty(mCoverartImgUrl)) {
                // The whole cover block runs only when the playlist artwork is non-null, so the
                // 500 image is used only when that artwork is present but empty.
                if (playlist.getPlaylistArtwork() != null) {
                    MultiTransformation multi = new MultiTransformation(new CenterCrop(), new RoundedCorners(10));
                    RequestOptions requestOptions = new RequestOptions().transform(multi);
                    if (!TextUtils.isEmpty(playlist.getPlaylistArtwork())) {
                        GlideApp
                            .instance(context)
                            .load(playlist.getPlaylistArtwork())
                            .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(requestOptions)
                            .error(R.drawable.lg_ic_default_placeholder_poster)
                            .into(ivPlaylistPoster);
                    } else if (!TextUtils.isEmpty(playlist.getImage500())) {
                        GlideApp
                            .instance(context)
                            .load(playlist.getImage500())
                            .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(requestOptions)
                            .error(R.drawable.lg_ic_default_placeholder_poster)
                            .into(ivPlaylistPoster);
                    }
                }

            }
            if (isFromDeepLinks) {
                rlPlaylistPlay.performClick();
            }
        } catch (Exception e) {
            LOGIX_LOG.error(TAG, "*** Handled exception updateViewsForPlaylist " + e.getCause() + " , " + e.getMessage());
        }
    }

    /*
     * This method will be invoked from onCreateView, which will take the metadata
     * passed in the arguments and update the header views.
     * */
    private void updateViewsFromNav(ContentMetadata content) {
        // Fills the header from the navigation metadata before any request returns, so
        // favouriteStatus is still 0 here and the plain heart shows.
        try {
            if (favouriteStatus == 0)
                ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite);
            else
                ivPlaylistFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
            tvSongTitle.setText(content.getTitle());

            MultiTransformation multi = new MultiTransformation(new CenterCrop(), new RoundedCorners(10));
            RequestOptions requestOptions = new RequestOptions().transform(multi);
            // A 500 image is preferred over a 200 one; whichever is used is kept in
            // mCoverartImgUrl, which later stops the loaded details from replacing the cover.
            if (!TextUtils.isEmpty(content.getImage500())) {
                mCoverartImgUrl = content.getImage500();
                GlideApp
                    .instance(context)
                    .load(content.getImage500())
                    .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(requestOptions)
                    .error(R.drawable.lg_ic_default_placeholder_poster)
                    .into(ivPlaylistPoster);
            } else if (!TextUtils.isEmpty(content.getImage200())) {
                mCoverartImgUrl = content.getImage200();
                GlideApp
                    .instance(context)
                    .load(content.getImage200())
                    .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(requestOptions)
                    .error(R.drawable.lg_ic_default_placeholder_poster)
                    .into(ivPlaylistPoster);
            }
            // Registers this fragment as the details source, so analytics can read getSource and
            // getSourceDetail.
            MusicEventAnalytics.setDetailsSource(this);
        } catch (Exception e) {
            LOGIX_LOG.error(TAG, "*** Handled exception updateViewsForAlbum " + e.getCause() + " , " + e.getMessage());
        }

    }

    @Override
    public void onDownloadButtonItemClicked(String currentItem) {
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
        // Builds the download item from the tapped row and marks it as a song; download is
        // requested and the tap is labelled as coming from the row's download icon.
        ContentMetadata contentMetadata = MusicPlayerUtility.createContentFromTrack(tracks.get(Integer.parseInt(currentItem)),typeId);
        OfflineDLPojo offlineDLPojo = MusicPlayerUtility.createOfflineDLPojoFromContentMetadata(contentMetadata);
        offlineDLPojo.setContainerType("song");
            isDownloadOnlyOnWifi(offlineDLPojo,true,true);
    }

    @Override
    public void onMoreButtonItemClicked(String currentItem) {
        ContentMetadata contentMetadata;
        // The tapped row's id and metadata open the song menu; the adapter position is used on
        // tracks directly, ad rows included.
        contentMetadata = MusicPlayerUtility.createContentFromTrack(tracks.get(Integer.parseInt(currentItem)),typeId);
        songItemMenuBottomSheetFragment = new SongItemMenuBottomSheetFragment(String.valueOf(
            tracks.get(Integer.parseInt(currentItem)).getContentId()), getContext(),
            getViewLifecycleOwner(), pbLoader, contentMetadata);
        // The sheet's download button calls back into onDownloadSongButtonClicked on this
        // fragment.
        songItemMenuBottomSheetFragment.setDownloadSongButtonClickListener(this);
        // The sheet is given album details when present, otherwise playlist details, and neither
        // when nothing has loaded yet.
        if (albumDetails != null)
            songItemMenuBottomSheetFragment.setAlbumDetails(albumDetails);
        else if (playlist != null)
            songItemMenuBottomSheetFragment.setPlaylistDetails(playlist);
        songItemMenuBottomSheetFragment.show(getParentFragmentManager(), getTag());
    }

    /**
     * Set by songPlayingFromPlaylist and onSongPlayingFromList; when true, onClick treats the play
     * button as pause and resume.
     */
    private boolean isGifDisplayed = false;
    public void songPlayingFromPlaylist() {
        // Shows the pause button when the current song id matches any track here and the player is
        // playing rather than paused. Once isGifDisplayed is set, the play button toggles the
        // player instead of restarting the list, until a song from outside this list is current.
        boolean isFromThisList = false;
        for (int i=0;i<tracks.size();i++) {
            if (tracks.get(i).getContentId() == currentPlayingId)
                isFromThisList = true;
            if (tracks.get(i).getContentId() == currentPlayingId &&
                isMusicPlaying && !isMusicPaused) {
                isGifDisplayed = true;
                MusicPlayerUtility.setDynamicMessageToTextViewAndIconToImageView(context, tvPlaylistPlay, PAUSE,
                    ivPlaylistPlay, ContextCompat.getDrawable(requireContext(), R.drawable.lg_ic_pause_full));
            }
        }
        if (!isFromThisList)
            isGifDisplayed = false;
    }

    /**
     * Add Download Flags to Tracks
     *
     * @param tracks tracks whose download state is updated
     */
    private void addDownloadFlagsToTracks(ArrayList<Track> tracks) {
        // Asks the SDK for each row's stored download by id; a row with no stored item gets a null
        // state, which clears an old badge.
        for (int i = 0; i < tracks.size(); i++) {
            OfflineDLPojo offlineDLPojo = LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().getSong(String.valueOf(tracks.get(i).getContentId()));
            if (offlineDLPojo != null) {
                tracks.get(i).setDownloadState(offlineDLPojo.getDlState());
            } else {
                tracks.get(i).setDownloadState(null);
            }
        }
    }

    @Override
    public void onDownloadSongButtonClicked(OfflineDLPojo offlineDLPojo, Boolean download) {
        // Downloads started from the song menu are labelled 3 dots, since the icon flag is false.
        isDownloadOnlyOnWifi(offlineDLPojo, download,false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only ALBUM is reported as Album Details; every other type, including a podcast album, counts
     * as Playlist Details.
     */
    @Override
    public String getSource() {
        return fragmentTypeId == FragmentTypeId.ALBUM?"Album Details" : "Playlist Details";
    }

    @Override
    public String getSourceDetail() {
        // Reads the title currently shown, which is the navigation title until the details load.
        return tvSongTitle.getText().toString();
    }

    /**
     * Turns an adapter position into a queue index by subtracting the ad rows before it. Example
     * with ads at 3 and 7: tapping row 8 counts two ads, giving 6, which is the seventh song in
     * songPlaylist. Without ads the position is returned unchanged.
     */
    private int getSongActualPosition(int currentItem) {
        if(!preferenceProvider.canShowAds()) {
            return currentItem;
        }
        int index=0;
        int removeAdSpaceCount=0;
      while (index<currentItem){
      if(tracks.get(index).isAdTrack()) {
        removeAdSpaceCount+=1;
      }
      index+=1;
      }
      return currentItem- removeAdSpaceCount;
  }
    /**
     * Poster view in the header, filled first from the navigation metadata and then from the
     * loaded details while no navigation cover was set.
     */
    private ImageView ivPlaylistPoster;

}
