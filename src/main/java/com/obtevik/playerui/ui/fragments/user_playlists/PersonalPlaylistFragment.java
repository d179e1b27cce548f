/*
 * Shows one user playlist: it loads the tracks through ApisViewModel, fills a RecyclerView
 * adapter, the poster and the song count, and starts playback through the player SDK. Row taps,
 * the more menu and the download actions all work on userPlaylistTracks, which each successful
 * load replaces and which addDownloadFlagsToTracks updates in place before the adapter is
 * notified. songPlaylist holds Song objects built from those tracks in the same order, so a list
 * position picks the same item in both lists. onCreateView must create the adapter before
 * createSongsList runs, because the load observer and every download path call into
 * personalPlaylistAdapter. A local broadcast receiver, registered in onCreateView and removed in
 * onDestroyView, refreshes download flags, play state and the highlighted row.
 */
package com.obtevik.playerui.ui.fragments.user_playlists;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import com.obtevik.playerui.adapter.PersonalPlaylistAdapter;
import com.obtevik.playerui.interfaces.DetailsSource;
import com.obtevik.playerui.model.ContentMetadata;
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
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import com.android.player.core.LogixMusicPlayerSDKImpl;

public class PersonalPlaylistFragment extends Fragment
    implements SongItemMenuBottomSheetFragment.DownloadSongButtonClickListener,
  View.OnClickListener,
    PersonalPlaylistAdapter.OnSongListItemClickListener,
  PersonalPlaylistAdapter.OnMoreButtonClickListener,
  PersonalPlaylistMenuBottomSheetFragment.DownloadAllClickListener, PersonalPlaylistAdapter.OnArtWorkClickListener,DetailsSource {
  private static final String TAG = PersonalPlaylistFragment.class.getSimpleName();

  /**
   * Held per fragment and restored from the arguments set in getInstance.
   */
  private String playlistTitle;
  /**
   * When this is null, createSongsList returns after switching the loader on and makes no API
   * call.
   */
  private String playlistID;
  /**
   * Last successful playlist response, or null before the first load; addContainerDetails leaves
   * items unchanged while it is null.
   */
  private UserPlaylistResponse userPlaylistResponse;
  private RecyclerView rvPersonalPlaylist;
  /**
   * Rebuilt on each non-empty load and before each non-shuffle play; shuffle play uses whatever it
   * holds at that moment.
   */
  private final ArrayList<Song> songPlaylist = new ArrayList<>();
  /**
   * Each successful load replaces this reference with the response's list, and changeData hands
   * that same list to the adapter, so download flags set here show on the next notify.
   */
  private ArrayList<UserPlaylistResponse.Tracks> userPlaylistTracks = new ArrayList<>();
  private ApisViewModel apisViewModel;
  /**
   * Ids of the tracks already in the playlist, passed to the search screen.
   */
  private ArrayList<String> contentIds = new ArrayList<>();

  private ImageView ivBackBtn;
  private ImageView ivPersonalPlaylistPoster;
  private ImageView ivPersonalPlaylistMoreVert;
  private TextView tvPlaylistTitle;
  private TextView tvPlaylistSongsCount;
  private RelativeLayout rlAddSongsToPersonalPlaylist;
  private RelativeLayout rlShuffleSongsFromPersonalPlaylist;
  private ProgressBar pbLoader;
  public SongItemMenuBottomSheetFragment songItemMenuBottomSheetFragment;
  public PersonalPlaylistMenuBottomSheetFragment personalPlaylistMenuBottomSheetFragment;
  private Context context;
  public  PersonalPlaylistAdapter personalPlaylistAdapter;
  /**
   * Set in createRecyclerView from the stored current item, or "" if there is none; the receiver
   * changes it only when the queue reports a different id.
   */
  private String currentPlayingId;
  private LinearLayout llBack;
  /**
   * Either "Wifi" or "Mobile"; it is set only while the download-over-Wi-Fi setting is on.
   */
  private String connectedThrough = "";
  /**
   * One of "Download Icon", "3 dots" or "download all icon", copied onto each queued item.
   */
  private String downloadSource = "";

  public PersonalPlaylistFragment() {
    // Required empty public constructor
  }

  /**
   * The three checks below are independent ifs, so one intent can match more than one block.
   */
  private final BroadcastReceiver mMessageReceiver =
          new BroadcastReceiver() {
            @Override
            public void onReceive(@NonNull Context context, @NonNull Intent intent) {
              if (intent.getAction().equalsIgnoreCase("DOWNLOAD_STATUS_CHANGED")) {
                String contentId = intent.getStringExtra("content_id");
                String downloadState = intent.getStringExtra("download_status");
                // Looked up before the state check, but it is used only for the COMPLETED case.
                OfflineDLPojo offlineDLPojo= MusicPlayerHelperUtil.getOfflineDLContentDetails(context,contentId);
                if(downloadState.equalsIgnoreCase("COMPLETED")){
                  refreshDataWithDownloadStates();
                  if(offlineDLPojo !=null){
                    // Only single-item downloads log a completion event here; items queued by
                    // download all carry "download all icon" and are skipped.
                    if(Objects.equals(offlineDLPojo.getDownloadSource(), "3 dots") ||Objects.equals(offlineDLPojo.getDownloadSource(), "Download Icon")) {
                      String contentType;
                      String contentName;
                      // A container type of "podcasts" or "110" gets podcast wording; every other
                      // type is logged as a song.
                      if (Objects.equals(offlineDLPojo.getContainerType(), "podcasts") || Objects.equals(offlineDLPojo.getContainerType(), "110")) {
                        contentType = "download podcast episode";
                        contentName = "podcast";
                      } else {
                        contentType = "download song";
                        contentName = "song";
                      }
                      ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload(contentType, contentName, offlineDLPojo.getTrackTitle(), offlineDLPojo.getDownloadSource(), "completed", offlineDLPojo.getTrackId()));
                    }
                  }
                }
              }
              if (intent.getSerializableExtra("PlayerMessageType")
                              != null
                      && intent.getSerializableExtra("PlayerMessageType")
                              == PlayerMessageType.OnPlayerStateChanged
                  && intent.hasExtra("PlayerState")) {
                int playerState = intent.getIntExtra("PlayerState", 0);

                // Any state other than these three leaves the adapter as it is.
                switch (playerState) {
                  // stopped
                  case LogixMusicPlayerSDKImpl.STATE_IDLE:
                    if (personalPlaylistAdapter != null) {
                      personalPlaylistAdapter.setCurrentPlayerState(
                          MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP);
                      personalPlaylistAdapter.notifyDataSetChanged();
                    }
                    break;

                  // paused
                  case LogixMusicPlayerSDKImpl.STATE_PAUSED:
                    if (personalPlaylistAdapter != null) {
                      personalPlaylistAdapter.setCurrentPlayerState(
                          MusicPlayerConstants.CurrentPlayerState.MUSIC_PAUSED);
                      personalPlaylistAdapter.notifyDataSetChanged();
                    }
                    break;

                  // playing
                  case LogixMusicPlayerSDKImpl.STATE_PLAYING:
                    if (personalPlaylistAdapter != null) {
                      personalPlaylistAdapter.setCurrentPlayerState(
                          MusicPlayerConstants.CurrentPlayerState.MUSIC_START);
                      personalPlaylistAdapter.notifyDataSetChanged();
                    }
                    break;
                }
              }
              // Replies to a queue request carry the current song inside the "requestedInfo"
              // bundle.
              if (intent.hasExtra("PlayerMessageType")
                  && intent.getSerializableExtra("PlayerMessageType")
                      != null
                  && intent.getSerializableExtra("PlayerMessageType")
                      == PlayerMessageType.OnRequestedCurrentQueue) {
                if (intent.hasExtra("requestedInfo")
                    && intent.getExtras().getBundle("requestedInfo").containsKey("CURRENT_SONG_KEY")) {
                  Song currentPlaying =
                          intent
                                  .getExtras()
                                  .getBundle("requestedInfo")
                                  .getParcelable("CURRENT_SONG_KEY");
                  ContentMetadata contentMetadata =
                          MusicPlayerUtility.createContentMetadataFromSong(currentPlaying);
                  // The full redraw runs only when the id changes, so a reply that repeats the
                  // same song costs nothing.
                  if (!currentPlayingId.equalsIgnoreCase(contentMetadata.getContentId())) {
                    currentPlayingId = contentMetadata.getContentId();
                    personalPlaylistAdapter.setCurrentPlaying(contentMetadata.getContentId());
                    personalPlaylistAdapter.notifyDataSetChanged();
                  }
                }
              }
            }
          };

  /**
   * Stamps the playlist's id, title, type "playlist" and first 200x200 image onto the item, then
   * returns the same object.
   */
  private OfflineDLPojo addContainerDetails(OfflineDLPojo offlineDLPojo) {
    if (userPlaylistResponse != null) {
      offlineDLPojo.setContainerId(playlistID);
      offlineDLPojo.setContainerName(userPlaylistResponse.getResponse().getTitle());
      if (!TextUtils.isEmpty(
          userPlaylistResponse.getResponse().getTracksImage().getImage200x200().get(0))) {
        offlineDLPojo.setContainerImg(
            userPlaylistResponse.getResponse().getTracksImage().getImage200x200().get(0));
      }
      offlineDLPojo.setContainerType("playlist");
    }
    return offlineDLPojo;
  }

  /**
   * Asks the SDK's offline store for each track id; a null result clears the flag, so a track
   * whose download is gone stops showing as stored. The caller must notify the adapter afterwards.
   */
  private void addDownloadFlagsToTracks(ArrayList<UserPlaylistResponse.Tracks> userPlaylistTracks) {
    for (int i = 0; i < userPlaylistTracks.size(); i++) {
      OfflineDLPojo offlineDL =
              LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().getSong(userPlaylistTracks.get(i).getId());
      if (offlineDL != null) {
        userPlaylistTracks.get(i).setDownloadState(offlineDL.getDlState());
      } else {
        userPlaylistTracks.get(i).setDownloadState(null);
      }
    }
  }

  /**
   * Rebuilds contentIds from the current tracks. The collected ids are handed to the search screen
   * by the add-songs action.
   */
  private void createIdsFromContentList() {
    // Clearing first keeps repeated loads from stacking duplicate ids. Called from onCreateView,
    // where the list is still empty, this yields an empty list.
    contentIds.clear();
    for (int i = 0; i < userPlaylistTracks.size(); i++) {
        contentIds.add(userPlaylistTracks.get(i).getId());
    }
  }

  /**
   * The adapter starts on the current, possibly empty list, and later loads swap data in through
   * changeData. Its state is MUSIC_START only when music is playing and not paused; for example,
   * playing and paused both true gives MUSIC_STOP.
   */
  private void createRecyclerView() {
    ContentMetadata currentPlaying = MusicPlayerUtility.getCurrentPlayingFromSharedPref(context);
    currentPlayingId = "";
    if (currentPlaying != null) {
      currentPlayingId = currentPlaying.getContentId();
    }
    personalPlaylistAdapter =
        new PersonalPlaylistAdapter(
            userPlaylistTracks,
            (PersonalPlaylistAdapter.OnSongListItemClickListener)this,
            (PersonalPlaylistAdapter.OnMoreButtonClickListener)this,
            context,
            currentPlayingId,
            this,
            MusicPlayerConstants.isMusicPlaying && !MusicPlayerConstants.isMusicPaused
                ? MusicPlayerConstants.CurrentPlayerState.MUSIC_START
                : MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP
        );
    rvPersonalPlaylist.setLayoutManager(new LinearLayoutManager(getContext()));
    rvPersonalPlaylist.setAdapter(personalPlaylistAdapter);
  }

  private void createSongsList() {
    MusicPlayerUtility.toggleLoading(true, pbLoader);
    if (playlistID == null) return;
    // The observer is tied to the view lifecycle; each call, including those from refreshData,
    // adds another observation.
    apisViewModel
        .callGetUserPlaylist(playlistID, "music")
        .observe(
            getViewLifecycleOwner(),
            resource -> {
              switch (resource.getStatus()) {
                case SUCCESS:
                  userPlaylistResponse = resource.getData();
                  userPlaylistTracks = userPlaylistResponse.getResponse().getTracks();
                  songPlaylist.clear();
                  // For an empty playlist the count text is cleared and "" is loaded into the
                  // poster, so Glide shows the placeholder or error drawable.
                  if (userPlaylistTracks.isEmpty()) {
                    addDownloadFlagsToTracks(userPlaylistTracks);
                    createIdsFromContentList();
                    tvPlaylistSongsCount.setText("");

                    rvPersonalPlaylist.removeAllViews();
                    personalPlaylistAdapter.changeData(userPlaylistTracks);
                    personalPlaylistAdapter.notifyDataSetChanged();

                    GlideApp.instance(context)
                        .load("")
                        .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .error(R.drawable.lg_ic_default_placeholder_poster)
                        .into(ivPersonalPlaylistPoster);
                    MusicPlayerUtility.toggleLoading(false, pbLoader);
                  } else {
                    // Songs are added in track order so that positions match userPlaylistTracks.
                    for (int i = 0; i < userPlaylistTracks.size(); i++) {
                      Song song = MusicPlayerUtility.createSongFromTracks(userPlaylistTracks.get(i));
                      songPlaylist.add(song);
                    }
                    // Crops to fill the view first, then rounds the corners with a radius of 10.
                    MultiTransformation<Bitmap> multi =
                        new MultiTransformation<>(
                            new CenterCrop(),
                            new RoundedCorners(10));
                    RequestOptions requestOptions = new RequestOptions().transform(multi);
                    String thumbnailImageUrl;
                    // The first 800x800 image is used when it is non-null and non-empty; otherwise
                    // the first 500x500 image is used.
                    thumbnailImageUrl =
                        userPlaylistResponse.getResponse().getTracksImage()
                            .getImage800x800()
                            .get(0);
                    if (thumbnailImageUrl != null && !TextUtils.isEmpty(thumbnailImageUrl)) {
                      if (TextUtils.isEmpty(thumbnailImageUrl)) {
                        thumbnailImageUrl
                            = userPlaylistResponse.getResponse().getTracksImage().getImage200x200().get(0);
                      }
                    } else {
                      thumbnailImageUrl
                          = userPlaylistResponse.getResponse().getTracksImage().getImage500x500().get(0);
                    }
                    GlideApp.instance(context)
                        .load(thumbnailImageUrl)
                        .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .apply(requestOptions)
                        .error(R.drawable.lg_ic_default_placeholder_poster)
                        .into(ivPersonalPlaylistPoster);
                    // The count comes from the response total, not the list size; a total of 0
                    // leaves the earlier text in place.
                    if (userPlaylistResponse != null && userPlaylistResponse.getResponse().getTotal() != 0) {
                      tvPlaylistSongsCount.setText(
                          "Total "
                              + userPlaylistResponse.getResponse().getTotal()
                              + " songs");
                    }
                    // Flags are set before changeData so that rows show their download state on
                    // the first bind.
                    addDownloadFlagsToTracks(userPlaylistTracks);
                    createIdsFromContentList();

                    rvPersonalPlaylist.removeAllViews();
                    personalPlaylistAdapter.changeData(userPlaylistTracks);
                    personalPlaylistAdapter.notifyDataSetChanged();
                    MusicPlayerUtility.toggleLoading(false, pbLoader);
                  }
                  break;
                // On error only the loader is hidden, and the tracks from the previous load stay
                // on screen.
                case ERROR:
                  MusicPlayerUtility.toggleLoading(false, pbLoader);
                  break;
                default:
                  break;
              }
            });
  }

  /**
   * The two argument keys set here are read back in onCreateView.
   */
  public static PersonalPlaylistFragment getInstance(String title, String id) {
    PersonalPlaylistFragment fragment = new PersonalPlaylistFragment();
    Bundle args = new Bundle();
    args.putString("playlist_title", title);
    args.putString("playlist_id", id);
    fragment.setArguments(args);
    return fragment;
  }

  private void initialiseView(@NonNull View root) {
    ivBackBtn = root.findViewById(R.id.iv_back_personal_playlist);
    tvPlaylistTitle = root.findViewById(R.id.tv_personal_playlist_title);
    rvPersonalPlaylist = root.findViewById(R.id.rv_personal_playlist_songs_list);
    pbLoader = root.findViewById(R.id.pb_loader_personal_playlist);
    ivPersonalPlaylistPoster = root.findViewById(R.id.iv_poster_image_personal_playlist);
    tvPlaylistSongsCount = root.findViewById(R.id.tv_songs_count_personal_playlist);
    rlAddSongsToPersonalPlaylist =
        root.findViewById(R.id.rl_actions_add_songs_to_personal_playlist);
    rlShuffleSongsFromPersonalPlaylist =
        root.findViewById(R.id.rl_actions_shuffle_songs_from_personal_playlist);
    ivPersonalPlaylistMoreVert = root.findViewById(R.id.iv_personal_playlist_more_vert);
    llBack = root.findViewById(R.id.backparent);
    MusicPlayerUtility.toggleLoading(false, pbLoader);
    tvPlaylistTitle.setText(playlistTitle);
    setDynamicTexts();
    setClicksForPersonalPlaylistActions();
    // This runs after setClicksForPersonalPlaylistActions, so this anonymous listener replaces the
    // fragment's onClick on the back icon.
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
    // Makes this fragment the details source that analytics uses; getSourceDetail reads the
    // displayed title.
    MusicEventAnalytics.setDetailsSource(this);
  }

  /**
   * Offline shows a toast. With the Wi-Fi-only setting off, the download proceeds. With it on, the
   * download proceeds only when connectedToWhichNetwork reports "WIFI"; otherwise a
   * DownloadOverMobileBottomSheetFragment is constructed instead.
   */
  private void isDownloadOnlyOnWifi(OfflineDLPojo offlineDLPojo, Boolean shouldDownload, Boolean isDownloadIcon) {
    if (MusicPlayerUtility.isOnline(context)) {
      if (MusicPlayerUtility.getDownloadOnWifiState(context)) {
        if (MusicPlayerUtility.connectedToWhichNetwork(context).equalsIgnoreCase("WIFI")) {
          connectedThrough = "Wifi";
        } else {
          connectedThrough = "Mobile";
        }
        if (connectedThrough.equalsIgnoreCase("Wifi")) {
          onDownloadSongClicked(offlineDLPojo,shouldDownload,isDownloadIcon);
        }
        else {
          new DownloadOverMobileBottomSheetFragment(requireActivity());
        }
      } else {
        onDownloadSongClicked(offlineDLPojo,shouldDownload, isDownloadIcon);
      }
    } else {
      Toast.makeText(context, "Internet not connected\n please check your connection", Toast.LENGTH_SHORT)
              .show();
    }
  }

  /**
   * Sends the stored threshold count, or "0" if none is stored, and the reply returns a message, a
   * free limit and a new count. The free limit is always saved. The exact message "Download limit
   * already reached." means only a nudge is posted; any other message saves the count, queues the
   * download and also posts the nudge. Statuses other than SUCCESS are ignored.
   */
  private void nonUserDownloadClick(OfflineDLPojo offlineDLPojo) {
    PreferenceProvider preference = new PreferenceProvider(requireContext());
    String downloadThresholdCount;
    if (preference.getDownloadThresholdCount() == null) {
      downloadThresholdCount = "0";
    } else {
      downloadThresholdCount = preference.getDownloadThresholdCount();
      Objects.requireNonNull(downloadThresholdCount);
    }
    apisViewModel.callUpdateDownloadThresholdCount(downloadThresholdCount).observe(getViewLifecycleOwner(), resource -> {
      switch (resource.getStatus()) {
        case SUCCESS:
          String message = resource.getData().getResponse().getMessage();
          preference.setFreeDownloadLimit(String.valueOf(resource.getData().getResponse().getFree_limit()));
          if (message.equals("Download limit already reached.")) {
            ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
            EventBus.getDefault().post("nudges_click");
          } else {
            preference.setDownloadThresholdCount(String.valueOf(resource.getData().getResponse().getCount()));
            MusicPlayerHelperUtil.addSongToDownload(context, offlineDLPojo);
            ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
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
   * downloadSource is stored on the fragment as well as on the item. The receiver reads the item's
   * own source when it logs the completed event.
   */
  private void onDownloadSongClicked(OfflineDLPojo offlineDLPojo, Boolean shouldDownload, Boolean isDownloadIcon) {
    // Checks run in order: shouldDownload false only refreshes flags; canUserDownload queues at
    // once; an unsupported audio quality posts FREE_USER_CLICK_DOWNLOAD; everything else goes
    // through the threshold API.
    PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
    downloadSource = isDownloadIcon ? "Download Icon" : "3 dots";
    if (offlineDLPojo != null) {
      offlineDLPojo.setDownloadSource(downloadSource);
      ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload("download song", "song", offlineDLPojo.getTrackTitle(), isDownloadIcon ? "Download Icon" : "3 dots", "clicked", offlineDLPojo.getTrackId()));
    }
    if (!shouldDownload) {
      refreshDataWithDownloadStates();
    } else if (preferenceProvider.canUserDownload()) {
      MusicPlayerHelperUtil.addSongToDownload(context, offlineDLPojo);
      refreshDataWithDownloadStates();
    } else if (preferenceProvider.isAudioQualityNotSupported()) {
      EventBus.getDefault().post("FREE_USER_CLICK_DOWNLOAD");
    } else {
      nonUserDownloadClick(offlineDLPojo);
    }
  }

  /**
   * Needs a context, a connection and a non-empty track list; position indexes userPlaylistTracks.
   * The item at position is saved as the current one, and the repeat and shuffle preferences are
   * cleared before the SDK is called.
   */
  private void play(Integer position, boolean shuffle) {
    if (context != null && MusicPlayerUtility.isOnline(context)) {
      if (userPlaylistTracks != null && userPlaylistTracks.size() > 0) {
            MiniPlayerModel.getInstance().setFirstPlay(true);

        ContentMetadata contentMetadata =
            MusicPlayerUtility.createContentFromTracks(
                userPlaylistTracks.get(position),
                "playlist");
        MusicPlayerUtility.saveCurrentPlayingToSharedPref(
            context, contentMetadata);
        MusicPlayerUtility.clearRepeatAll(context);
        MusicPlayerUtility.clearShuffleAll(context);
        MiniPlayerModel.getInstance().showPlayerMiniController(true);

        // Shuffle hands the SDK the songPlaylist built by the last load. The other branch rebuilds
        // it from the tracks first and starts at position.
        if (shuffle) {
          LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shuffle(true);
          LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shufflePlay(songPlaylist);
        } else {
          songPlaylist.clear();
          for (int i = 0; i < userPlaylistTracks.size(); i++) {
            Song song = MusicPlayerUtility.createSongFromTracks(userPlaylistTracks.get(i));
            songPlaylist.add(song);
          }
          LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shuffle(false);
          LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().play(songPlaylist, position);
        }
        // Stores the displayed title, the started track's content id under "playlist_id" and the
        // playlist id under "pType" for later events.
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
   * Needs the adapter from createRecyclerView; the flags change in place, so a plain notify
   * repaints them.
   */
  private void refreshDataWithDownloadStates() {
    addDownloadFlagsToTracks(userPlaylistTracks);
    personalPlaylistAdapter.notifyDataSetChanged();
  }

  private void setClicksForPersonalPlaylistActions() {
    ivBackBtn.setOnClickListener(this);
    rlAddSongsToPersonalPlaylist.setOnClickListener(this);
    rlShuffleSongsFromPersonalPlaylist.setOnClickListener(this);
    ivPersonalPlaylistMoreVert.setOnClickListener(this);
  }


  /**
   * position is a decimal index string into songPlaylist and userPlaylistTracks, which line up by
   * position.
   */
  @Override
  public void onArtWorkClickListener(String position) {
    if (songPlaylist.size() != 0 && !TextUtils.isEmpty(songPlaylist.get(Integer.parseInt(position)).getSongId() + "") && !TextUtils.isEmpty(songPlaylist.get(Integer.parseInt(position)).getTitle())) {
          ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(MusicEventAnalytics.PersonalPlayListArtworkTappedEvent(songPlaylist.get(Integer.parseInt(position)),userPlaylistTracks.get(Integer.parseInt(position)),"Playlist")));
    }
  }

  /**
   * The checks are separate ifs; add songs passes contentIds so the search screen gets the
   * playlist's current tracks, and shuffle starts from index 0.
   */
  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.iv_back_new_playlist) requireActivity().onBackPressed();
    if (view.getId() == R.id.rl_actions_add_songs_to_personal_playlist)
        MusicPlayerNavigationManager.launchSearchFragment((FragmentActivity) context,
          MusicPlayerConstants.FRAME_LAYOUT_ID, contentIds, playlistID, playlistTitle);
    if(view.getId() == R.id.rl_actions_shuffle_songs_from_personal_playlist)
      play(0,true);
    if (view.getId() == R.id.iv_personal_playlist_more_vert) {
      personalPlaylistMenuBottomSheetFragment = new PersonalPlaylistMenuBottomSheetFragment(playlistTitle,playlistID,getContext(),getViewLifecycleOwner(),pbLoader);
      personalPlaylistMenuBottomSheetFragment.setDownloadAllClickListener(this);
      personalPlaylistMenuBottomSheetFragment.show(getParentFragmentManager(),getTag());
    }
  }

  /**
   * Order matters here: context and the receiver come first, then the arguments and the view
   * model, then the views, then the adapter, and only then the load that uses the adapter.
   */
  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.lg_personal_playlist_fragment, container, false);
    context = getContext();
    // A single receiver covers both player updates and download status changes.
    IntentFilter intentFilter = new IntentFilter("PlayerUpdates");
    intentFilter.addAction("DOWNLOAD_STATUS_CHANGED");
    LocalBroadcastManager.getInstance(requireContext())
        .registerReceiver(mMessageReceiver, intentFilter);
    if (getArguments() != null) {
      playlistTitle = getArguments().getString("playlist_title");
      playlistID = getArguments().getString("playlist_id");
    }
    createIdsFromContentList();

    apisViewModel =
            ViewModelProviders.of(
                            this,
                            new ViewModelFactory(
                                    new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface())))
                    .get(ApisViewModel.class);
    initialiseView(root);
    MusicPlayerUtility.toggleLoading(true, pbLoader);
    createRecyclerView();
    createSongsList();
    // Shows the placeholder poster at once; a successful load replaces it.
    GlideApp.instance(context)
        .load(R.drawable.lg_ic_default_placeholder_poster)
        .into(ivPersonalPlaylistPoster);
    return root;
  }

  @Override
  public void onDestroyView() {
    // Pairs with the registration in onCreateView, so each view creation has exactly one
    // registration.
    LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);
    super.onDestroyView();
  }

  /**
   * Logs the click first, then posts a nudge and stops if the user cannot download. Otherwise it
   * queues every track with the playlist's container details and source "download all icon", and
   * refreshes flags once after the loop. This path does not go through isDownloadOnlyOnWifi.
   */
  @Override
  public void onDownloadAllClicked() {
    PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());
    downloadSource = "download all icon";
    ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload("download playlist", "playlist", getSourceDetail(), "download all icon", "clicked",""));
    if (!preferenceProvider.canUserDownload()) {
      ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
      EventBus.getDefault().post("nudges_click");
      return;
    }
    for (int i = 0; i < userPlaylistTracks.size(); i++) {
      ContentMetadata contentMetadata = MusicPlayerUtility.createContentFromTracks(userPlaylistTracks.get(Integer.parseInt(String.valueOf(i))), "playlist");
      OfflineDLPojo offlineDLPojo = MusicPlayerUtility.createOfflineDLPojoFromContentMetadata(contentMetadata);
      if (offlineDLPojo != null) {
        offlineDLPojo.setDownloadSource(downloadSource);
      }
      OfflineDLPojo downloadpojo = addContainerDetails(offlineDLPojo);
      MusicPlayerHelperUtil.addSongToDownload(context, downloadpojo);
    }
    refreshDataWithDownloadStates();
  }

  @Override
  public void onDownloadItemClicked(String position) {
    new PreferenceProvider(requireContext());
    ContentMetadata contentMetadata = MusicPlayerUtility.createContentFromTracks(userPlaylistTracks.get(Integer.parseInt(position)), "playlist");
    OfflineDLPojo offlineDLPojo = MusicPlayerUtility.createOfflineDLPojoFromContentMetadata(contentMetadata);
    offlineDLPojo.setContainerType("song");
    Boolean shouldDownload = true;
    Boolean isDownloadIcon = true;
    isDownloadOnlyOnWifi(offlineDLPojo, shouldDownload, isDownloadIcon);
  }

  /**
   * The item's content type is the track's typeid as a string. Download requests from this menu
   * return through onDownloadSongButtonClicked and are tagged "3 dots".
   */
  @Override
  public void onMoreButtonItemClicked(String position) {

    songItemMenuBottomSheetFragment =
            new SongItemMenuBottomSheetFragment(userPlaylistTracks.get(Integer.parseInt(position)).getId(), getContext(), getViewLifecycleOwner(), pbLoader, MusicPlayerUtility.createContentFromTracks(userPlaylistTracks.get(Integer.parseInt(position)),userPlaylistTracks.get(Integer.parseInt(position)).getTypeid()+ ""));
    songItemMenuBottomSheetFragment.setUserPlaylist(userPlaylistResponse, playlistID);
    songItemMenuBottomSheetFragment.setDownloadSongButtonClickListener(this::onDownloadSongButtonClicked);
    songItemMenuBottomSheetFragment.show(getParentFragmentManager(),getTag());


  }


  /**
   * An empty title keeps the shown one; the playlistTitle field is not changed, so navigation and
   * the more menu keep the argument title.
   */
  public void refreshData(String title) {
    if(!title.isEmpty()){
      tvPlaylistTitle.setText(title);
    }
    createSongsList();
  }
  private void setDynamicTexts() {
  }

  /**
   * A fixed label used by the analytics details source.
   */
  @Override
  public String getSource() {
    return "My Playlists Section";
  }

  /**
   * Reads the title view, so it reflects any title set by refreshData.
   */
  @Override
  public String getSourceDetail() {
    return tvPlaylistTitle.getText().toString();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDownloadSongButtonClicked(OfflineDLPojo offlineDLPojo,
                                          Boolean shouldDownload) {
    // false gives the "3 dots" source in onDownloadSongClicked.
    Boolean isDownloadIcon = false;
    isDownloadOnlyOnWifi(offlineDLPojo, shouldDownload, isDownloadIcon);
  }
  @Override
  public void onResume() {
    super.onResume();
  }
  /**
   * Parses the adapter's position string and plays from there without shuffle.
   */
  @Override
  public void onSongItemClicked(String position) {
    play(Integer.parseInt(position),false);
  }
}
