/*
 * Shows one podcast's detail screen. The header is filled at once from the navigation metadata,
 * then the podcast details request replaces it and fills an episode list with ad placeholder rows,
 * and a similar-podcasts request is chained after it. Both row sets are shown through a single
 * ConcatAdapter. The `tracks` list is shared by reference with the episode adapter, while
 * `songPlaylist` is rebuilt from its non-ad rows, so adapter positions must be mapped to playlist
 * positions before playback. A local broadcast receiver is registered in onCreateView and
 * unregistered in onDestroyView; it keeps the highlighted episode, the play button and the
 * download badges in step with the player and the downloader.
 */
package com.obtevik.playerui.ui.fragments.podcast;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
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
import com.obtevik.playerui.adapter.PodcastListAdapter;
import com.obtevik.playerui.adapter.similarListDetailsPage.SimilarListDetailsAdapter;
import com.obtevik.playerui.interfaces.DetailsSource;
import com.obtevik.playerui.model.Content;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.artistbucket.GetDownloadThresholdModel;
import com.obtevik.playerui.model.podcast.Podcast;
import com.obtevik.playerui.model.podcast.PodcastListing;
import com.obtevik.playerui.model.podcast.PodcastTrack;
import com.obtevik.playerui.model.similarList.SimilarListResponse;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.ui.MiniPlayerModel;
import com.obtevik.playerui.ui.customui.CollapsibleToolbar;
import com.obtevik.playerui.ui.fragments.DownloadOverMobileBottomSheetFragment;
import com.obtevik.playerui.utils.AdConfigProvider;
import com.obtevik.playerui.utils.CommonUtils;
import com.obtevik.playerui.utils.ExtensionsKt;
import com.obtevik.playerui.utils.GlideApp;
import com.obtevik.playerui.utils.MessageConstants;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.PlayerResourceUtil;
import com.obtevik.playerui.utils.Resource;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import com.android.player.core.LogixMusicPlayerSDKImpl;

/**
 * Acts as the listener for its own adapters, the bottom sheet's download button and its header
 * views, so every callback works on the same `tracks`, `songPlaylist` and favourite `status`
 * fields.
 */
public class PodcastFragment extends Fragment
        implements PodcastBottomSheetFragment.DownloadSongButtonClickListener, View.OnClickListener, PodcastListAdapter.OnMoreButtonClickListener, PodcastListAdapter.OnPodcastListItemClickListener, PodcastListAdapter.OnArtWorkClickListener, PodcastListAdapter.OnPodcastPlayingFromListListener, SimilarListDetailsAdapter.OnGridItemClickContentListener, DetailsSource {

    /**
     * The same list object is handed to PodcastListAdapter, so edits here change what the adapter
     * shows. It holds real episodes plus any ad placeholder rows, and adapter positions index it
     * directly.
     */
    private ArrayList<PodcastTrack> tracks = new ArrayList<>();
    /**
     * Holds only the non-ad tracks converted to Song. It is rebuilt after details load and before
     * each play, and it is given to the bottom sheet.
     */
    private ArrayList<Song> songPlaylist = new ArrayList<>();
    /**
     * Replaced as a whole when the similar-podcasts request succeeds.
     */
    private ArrayList<SimilarListResponse> similarListResponses = new ArrayList<>();
    /**
     * Taken from the arguments, but replaced by the album id when the screen is opened for a
     * single podcast track.
     */
    private String contentId;
    private ImageView ivBackBtn, ivPodcastPlay, ivSharePodcast, ivPodcastFavourite, ivPodcastPoster;
    private TextView tvFavourite, tvPodcastTitle, tvPodcastSubTitle, tvPodcastPlay, tvSharePodcast, tvPodcastDescription, tvAboutPodcast, tvEpisodeCount, tvMore, tvLess;
    private RecyclerView recyclerView;
    private RelativeLayout rlPodcastPlay;
    private ProgressBar pbLoader;
    /**
     * Parsed from the "content_metadata" JSON argument. It supplies the header before the network
     * data arrives and the ids used for analytics.
     */
    private ContentMetadata contentMetadataFromNavigator;
    /**
     * Filled only when the navigation metadata carried an image. While it is non-empty,
     * updateViewsForPodcast does not load the poster a second time.
     */
    private String mCoverartImgUrl = "";
    private LinearLayout backparent;
    private CollapsibleToolbar collapsibleToolbar;
    /**
     * True when the last toolbar transition ended in a different state from the one it started in.
     */
    private boolean isTransitionEnd = false;
    private int transitionStartId = 0;
    /**
     * Records "Wifi" or "Mobile" for the download check in isDownloadOnlyOnWifi.
     */
    private String connectedThrough = "";
    private String typeId;
    private Typeface typeface;
    private MusicPlayerConstants.FragmentTypeId fragmentTypeId;
    private Context context;
    private ApisViewModel apisViewModel;
    private Podcast podcastDetails;
    private View view;
    /**
     * Favourite flag: 0 means not a favourite and 1 means favourite. It is set from the server and
     * updated only after an add or remove call succeeds.
     */
    private int status;
    /**
     * When true, the play action is clicked automatically as soon as the podcast details have been
     * shown.
     */
    private Boolean isFromDeepLinks = false;
    private PodcastListAdapter podcastListAdapter;
    private SimilarListDetailsAdapter similarListDetailsAdapter;
    private long currentPlayingId = 0; // content id currently marked as playing in the list

    private PreferenceProvider preferenceProvider = null;
    /**
     * Set to "3 dots" on the first download action. A completed download reports the item's own
     * source instead.
     */
    private String downloadSource = "";
    /**
     * A new sheet is created for each tap on an episode's more button.
     */
    public PodcastBottomSheetFragment podcastBottomSheetFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding happens in a fixed order here. The receiver and arguments come first, then the
        // view model, then the views, and the network-driven list comes last because its callback
        // uses the adapter.
        View view = inflater.inflate(R.layout.lg_fragment_podcast, container, false);
        context = getContext();
        this.view = view;
        preferenceProvider = new PreferenceProvider(requireContext());
        // One receiver serves both player updates and download status changes. onReceive tells
        // them apart by action and extras.
        IntentFilter intentFilter = new IntentFilter("PlayerUpdates");
        intentFilter.addAction("DOWNLOAD_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mMessageReceiver,
                intentFilter);
        Bundle bundle = getArguments();
        // Assumes the arguments bundle is present. `typeId` is also dereferenced straight away, so
        // it must be non-null.
        contentId = bundle.getString("content_id");
        contentMetadataFromNavigator = new Gson().fromJson(bundle.getString("content_metadata"), ContentMetadata.class);
        fragmentTypeId = (MusicPlayerConstants.FragmentTypeId) bundle.getSerializable("fragment_type_id");
        typeId = bundle.getString("type_id");
        isFromDeepLinks = bundle.getBoolean("is_from_deep_links");

        // Maps "109" to the "podcast_album" name that the favourite calls and the analytics use.
        if (typeId.equalsIgnoreCase("109")) {
            typeId = "podcast_album";
        }


        ApiHelper apiHelper = new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface());
        // The factory lets the view model be built with the ApiHelper, and it is scoped to this
        // fragment.
        apisViewModel = ViewModelProviders.of(this, new ViewModelFactory(apiHelper)).get(ApisViewModel.class);
        // LiveData delivers the result only once the view lifecycle is started. By then
        // initialiseView has bound the favourite icon that the callback updates.
        getPodcastFavContentStatus(contentId, typeId);
        // Must run before changeFont, updateViewsFromNav and createRecyclerView, because all of
        // them use the views bound here.
        initialiseView(view);
        changeFont();
        updateViewsFromNav();
        createRecyclerView();
        // Goes last because its success callback writes into the adapter created by
        // createRecyclerView.
        createPodcastList();
        return view;

    }

    /*******************************************************************************************
     * function      :   setClicksForPlayerControls
     * Description   :   sets click events for player controls
     * parameters    :   none
     * Return values :   void
     **************************************************************************************************/
    private void setClicksForPlayerControls() {
        // Every header control routes to this fragment's onClick, which branches on the view id.
        ivSharePodcast.setOnClickListener(this);
        tvSharePodcast.setOnClickListener(this);
        ivPodcastFavourite.setOnClickListener(this);
        ivBackBtn.setOnClickListener(this);
        rlPodcastPlay.setOnClickListener(this);
        tvFavourite.setOnClickListener(this);
        backparent.setOnClickListener(this);
    }


    /*******************************************************************************************
     * function      :   initialiseView
     * Description   :   binds the views and sets their listeners
     * parameters    :   view
     * Return values :   void
     **************************************************************************************************/
    private void initialiseView(View view) {
        ivBackBtn = (ImageView) view.findViewById(R.id.iv_podcast_back);
        tvPodcastTitle = (TextView) view.findViewById(R.id.tv_podcast_title);
        tvPodcastSubTitle = (TextView) view.findViewById(R.id.tv_podcast_subtitle);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_podcast_songs_list);
        tvPodcastPlay = (TextView) view.findViewById(R.id.tv_podcast_play);
        ivPodcastPlay = (ImageView) view.findViewById(R.id.iv_podcast_play);
        pbLoader = (ProgressBar) view.findViewById(R.id.pb_loader_podcast);
        ivSharePodcast = (ImageView) view.findViewById(R.id.iv_share_podcast);
        tvSharePodcast = (TextView) view.findViewById(R.id.tv_share_podcast);
        ivPodcastFavourite = (ImageView) view.findViewById(R.id.iv_podcast_fev);
        ivPodcastPoster = (ImageView) view.findViewById(R.id.iv_poster_image_podcast);
        tvPodcastDescription = (TextView) view.findViewById(R.id.tv_about_podcast_description);
        tvFavourite = (TextView) view.findViewById(R.id.tv_podcast_fav);
        tvAboutPodcast = (TextView) view.findViewById(R.id.tv_about_podcast);
        tvEpisodeCount = (TextView) view.findViewById(R.id.episode_count);
        rlPodcastPlay = (RelativeLayout) view.findViewById(R.id.rl_play_action);
        backparent = (LinearLayout) view.findViewById(R.id.backparent);
        tvMore = view.findViewById(R.id.tv_more);
        tvLess = view.findViewById(R.id.tv_less);
        // Starts with only "more" visible, so the description opens collapsed.
        tvLess.setVisibility(View.GONE);
        setDynamicTexts();
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMore.setVisibility(View.GONE);
                tvLess.setVisibility(View.VISIBLE);

                // Lifts the line limit so the whole description shows.
                tvPodcastDescription.setMaxLines(Integer.MAX_VALUE);
            }
        });
        tvLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMore.setVisibility(View.VISIBLE);
                tvLess.setVisibility(View.GONE);
                // Collapses the description back to two lines.
                tvPodcastDescription.setMaxLines(2);
            }
        });
        collapsibleToolbar = (CollapsibleToolbar) view.findViewById(R.id.podcast_fragment_toolbar);
        collapsibleToolbar.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
                // Remembers where the transition began, so onTransitionCompleted can tell whether
                // the state actually changed.
                transitionStartId = startId;
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                // For example, a transition from the expanded to the collapsed set gives true,
                // while one dragged back to its start gives false.
                isTransitionEnd = transitionStartId != currentId;
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
            }
        });
        // Called last because every view it references must already be bound.
        setClicksForPlayerControls();
    }

    private void changeFont() {
        // The numbers are font weights: 700 for the title and section headings, 400 for the
        // subtitle and 500 for the action labels.
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, tvPodcastTitle);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 400, tvPodcastSubTitle);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 500, tvFavourite);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 500, tvSharePodcast);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 500, tvPodcastPlay);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, tvAboutPodcast);
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, tvEpisodeCount);
    }

    @SuppressLint("SetTextI18n")
    private void updateViewsForPodcast(Podcast podcast) {
        // Only the values 0 and 1 change the icon; any other status leaves it as it is.
        if (status == 0) {
            ivPodcastFavourite.setImageResource(R.drawable.lg_ic_favorite);
        } else if (status == 1) {
            ivPodcastFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
        }
        tvPodcastTitle.setText(podcast.getTitle());
        if (typeface !=null)
        {
            tvPodcastTitle.setTypeface(typeface);
        }
        tvPodcastSubTitle.setText(podcast.getArtist_name());
        if (typeface !=null)
        {
            tvPodcastSubTitle.setTypeface(typeface);
        }
        // Counts only real episodes. For example, 8 rows of which 2 are ads show "6 episode".
        int count = 0;
        for (PodcastTrack track : tracks) {
            if (!track.isAdTrack()) {
                count++;
            }
        }
        tvEpisodeCount.setText(count +" episode");
        if (typeface !=null)
        {
            tvEpisodeCount.setTypeface(typeface);
        }
        // On API 24 and above the compact HTML mode is used; older versions use the
        // single-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvPodcastDescription.setText(Html.fromHtml(podcast.getDescription(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvPodcastDescription.setText(Html.fromHtml(podcast.getDescription()));
        }
        if (typeface !=null)
        {
            tvPodcastDescription.setTypeface(typeface);
        }
        // The poster is loaded from the fetched details only when the navigation metadata supplied
        // none.
        if (TextUtils.isEmpty(mCoverartImgUrl)) {
            MultiTransformation multi = new MultiTransformation(
                    new CenterCrop(),
                    new RoundedCorners(10));
            RequestOptions requestOptions = new RequestOptions().transform(multi);
            if (!TextUtils.isEmpty(podcast.getImage())) {
                String imgUrl = "";
                // Asks for the smaller image variant. If the URL contains "Large" but not the
                // exact "&size=Large" parameter, replace leaves it unchanged.
                if (podcast.getImage().contains("Large")) {
                    imgUrl = podcast.getImage().replace("&size=Large", "&size=Small");
                } else {
                    imgUrl = podcast.getImage();
                }
                GlideApp.instance(context).load(imgUrl)
                        .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .apply(requestOptions)
                        .into(ivPodcastPoster);
            }
        }

        // A deep link starts playback by simulating a tap on the play action, which leads to
        // onClick's rl_play_action branch.
        if (isFromDeepLinks) {
            rlPodcastPlay.performClick();
        }

    }

    private void updateViewsFromNav() {
        // Shows the title and album name from navigation at once, before the details request
        // returns.
        tvPodcastTitle.setText(contentMetadataFromNavigator.getTitle());
        if (typeface !=null)
        {
            tvPodcastTitle.setTypeface(typeface);
        }
        tvPodcastSubTitle.setText(contentMetadataFromNavigator.getAlbumName());
        if (typeface !=null)
        {
            tvPodcastSubTitle.setTypeface(typeface);
        }
        MultiTransformation multi = new MultiTransformation(
                new CenterCrop(),
                new RoundedCorners(10));
        RequestOptions requestOptions = new RequestOptions().transform(multi);
        // Uses image200 for the header poster and records the chosen URL in mCoverartImgUrl.
        if (!TextUtils.isEmpty(contentMetadataFromNavigator.getImage200())) {
            String imgUrl = "";
            if (contentMetadataFromNavigator.getImage200().contains("Large")) {
                imgUrl = contentMetadataFromNavigator.getImage200().replace("&size=Large", "&size=Small");
                mCoverartImgUrl = imgUrl;
            } else {
                imgUrl = contentMetadataFromNavigator.getImage200();
                mCoverartImgUrl = imgUrl;
            }
            GlideApp.instance(context).load(imgUrl)
                    .placeholder(R.drawable.lg_ic_default_placeholder_poster)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .apply(requestOptions)
                    .into(ivPodcastPoster);
        }

        // Registers this fragment as the analytics details source, which reads getSource and
        // getSourceDetail.
        MusicEventAnalytics.setDetailsSource(this);
    }

    private void createRecyclerView() {
        // The last playing item saved in preferences decides which row starts highlighted.
        // Long.parseLong expects its content id to be numeric.
        ContentMetadata contentMetadata = MusicPlayerUtility.getCurrentPlayingFromSharedPref(context);
        currentPlayingId = contentMetadata != null ? Long.parseLong(contentMetadata.getContentId()) : 0;
        // The list starts in the START state only when music is playing and not paused; otherwise
        // it starts in STOP.
        podcastListAdapter = new PodcastListAdapter(tracks, context,
                currentPlayingId, this, this, this, this, MusicPlayerConstants.isMusicPlaying && !MusicPlayerConstants.isMusicPaused ? MusicPlayerConstants.CurrentPlayerState.MUSIC_START : MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP);
        similarListDetailsAdapter = new SimilarListDetailsAdapter(requireContext(), similarListResponses, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Episode rows come first and similar-podcast rows follow them in one scrolling list.
        ConcatAdapter concatAdapter = new ConcatAdapter(podcastListAdapter, similarListDetailsAdapter);
        recyclerView.setAdapter(concatAdapter);
    }


    @Override
    public void OnGridItemClickedContent(Content content) {
        // The metadata always carries typeid "playlist"; the fragment type passed to
        // launchFragment decides which screen opens.
        ContentMetadata contentMetadata = new ContentMetadata();
        contentMetadata.setTypeid("playlist");
        contentMetadata.setTitle(content.getTitle());
        contentMetadata.setContentId(String.valueOf(content.getContentId()));
        contentMetadata.setImage200(content.getImage500());
        contentMetadata.setImage500(content.getImage500());
        if (!TextUtils.isEmpty(String.valueOf(content.getContentId())) && !TextUtils.isEmpty(content.getTitle())) {
            // Items typed "artist_detail" or "0" open the artist screen; all others open a
            // collection screen.
            if (!content.getTypeId().equalsIgnoreCase("artist_detail") && !content.getTypeId().equalsIgnoreCase("0")) {
                ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(MusicEventAnalytics.myMusicAlbumAndPlaylistArtWorkTappedEvent(content, "podcast")));
                // The screen type is chosen from typeId: "playlist" or "55555" gives PLAYLIST, "1"
                // gives ALBUM, and anything else gives PODCAST_ALBUM.
                MusicPlayerNavigationManager.launchFragment(requireActivity(), MusicPlayerNavigationManager.getFragmentFrameContainer(), contentMetadata, !content.getTypeId().equalsIgnoreCase("playlist") && !content.getTypeId().equalsIgnoreCase("55555") ? content.getTypeId().equalsIgnoreCase("1") ? MusicPlayerConstants.FragmentTypeId.ALBUM : MusicPlayerConstants.FragmentTypeId.PODCAST_ALBUM : MusicPlayerConstants.FragmentTypeId.PLAYLIST, false);

            } else {
                ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(MusicEventAnalytics.myMusicAlbumAndPlaylistArtWorkTappedEvent(content, "artist")));
                MusicPlayerNavigationManager.launchFragment(requireActivity(), MusicPlayerNavigationManager.getFragmentFrameContainer(), contentMetadata, MusicPlayerConstants.FragmentTypeId.ARTIST_DETAIL, false);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // These checks are separate ifs rather than else-ifs. Each view id matches only one of
        // them.
        if (v.getId() == R.id.iv_podcast_back || v.getId() == R.id.backparent) {
            requireActivity().onBackPressed();
        }
        if (v.getId() == R.id.iv_share_podcast || v.getId() == R.id.tv_share_podcast) {
            // With a navigation type id present, the share is sent as "podcast" with the title;
            // otherwise the raw typeId is sent with an empty title.
            if (contentMetadataFromNavigator != null && !TextUtils.isEmpty(contentMetadataFromNavigator.getTypeid())) {
                MusicPlayerHelperUtil.initiateShare(context, getViewLifecycleOwner(),
                        contentId, pbLoader, "podcast", contentMetadataFromNavigator.getTitle(), true);
            } else {
                MusicPlayerHelperUtil.initiateShare(context, getViewLifecycleOwner(),
                        contentId, pbLoader, typeId, "", true);
            }
        }

        // The icon is flipped before the request, then set again when the call succeeds.
        if (v.getId() == R.id.iv_podcast_fev || v.getId() == R.id.tv_podcast_fav) {
            if (context != null && MusicPlayerUtility.isOnline(context)) {
                if (contentId != null) {
                    if (status == 1) {
                        ivPodcastFavourite.setImageResource(R.drawable.lg_ic_favorite);
                    } else {
                        ivPodcastFavourite.setImageResource(R.drawable.lg_ic_favorite_added);

                    }
                    // A status of 0 means this tap adds the favourite; any other value removes it.
                    if (status == 0) {
                        apisViewModel.callPodcastAddFav(contentId, typeId).observe(getViewLifecycleOwner(), podcastFavouriteResponseResource -> {
                            switch (podcastFavouriteResponseResource.getStatus()) {
                                case SUCCESS: {
                                    // Analytics details for the playlist are saved only once the
                                    // podcast details have loaded.
                                    if(podcastDetails!=null && !TextUtils.isEmpty(String.valueOf(podcastDetails.getContentId()))&&!TextUtils.isEmpty(podcastDetails.getTitle())) {
                                        MusicPlayerUtility.saveEventContentDetails(context, tvPodcastTitle.getText().toString(), "playlist_name");
                                        MusicPlayerUtility.saveEventContentDetails(context,contentMetadataFromNavigator.getContentId(), "playlist_id");
                                        MusicPlayerUtility.saveEventContentDetails(context, MusicPlayerConstants.isDownloadFragmentOpen?"downloads":ExtensionsKt.replaceUnderscoreWithSpace(typeId), "pType");}
                                        if (context != null) {
                                            ivPodcastFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
                                            MusicPlayerUtility.showAddedToFavoriteToast(context, contentMetadataFromNavigator.getTitle());
                                            // Status becomes 1 only after the server confirms, so
                                            // the next tap takes the remove path.
                                            status = 1;

                                        }
                                    ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionFavourite("podcast", contentMetadataFromNavigator.getTitle(), "Added"));
                                }
                                break;
                                case ERROR:
                                    break;
                            }
                        });

                    } else {
                        // On success the status goes back to 0, so the next tap takes the add
                        // path.
                        apisViewModel.callPodcastRemFav(contentId, typeId).observe(getViewLifecycleOwner(), podcastFavouriteResponseResource -> {
                            switch (podcastFavouriteResponseResource.getStatus()) {
                                case SUCCESS: {
                                    if (context != null) {
                                        ivPodcastFavourite.setImageResource(R.drawable.lg_ic_favorite);
                                        MusicPlayerUtility.showRemovedFromFavoriteToast(context, contentMetadataFromNavigator.getTitle());
                                        status = 0;
                                    }
                                    ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionFavourite("podcast", contentMetadataFromNavigator.getTitle(), "Removed"));
                                }
                                break;
                                case ERROR:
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
            // When music plays and this list's current episode shows as playing, the tap toggles
            // play and pause. Otherwise playback starts again from row 0.
            if (MusicPlayerConstants.isMusicPlaying && isGifDisplayed) {
                LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().toggle();
            } else {
                addPodcastSongsToQueue(0);
            }
        }
    }

    private void getPodcastFavContentStatus(String contentId, String typeId) {
        if (context != null && MusicPlayerUtility.isOnline(context)) {
            // Favourite status is requested only when the screen is a podcast album.
            if (contentId != null&&fragmentTypeId== MusicPlayerConstants.FragmentTypeId.PODCAST_ALBUM) {
                apisViewModel.getPodcastFavItemStatus(contentId, typeId).observe(getViewLifecycleOwner(), contentFavStatusResource -> {
                    switch (contentFavStatusResource.getStatus()) {
                        case SUCCESS: {

                            // Stores the server flag, which decides the icon now and the add or
                            // remove path in onClick later.
                            status = contentFavStatusResource.getData().getResponse().getUser_fav_status();

                            if (status == 0) {
                                ivPodcastFavourite.setImageResource(R.drawable.lg_ic_favorite);

                            } else {
                                ivPodcastFavourite.setImageResource(R.drawable.lg_ic_favorite_added);
                            }
                        }

                    }
                });
            }
        }
    }


    private void createPodcastList() {
        if (context != null && MusicPlayerUtility.isOnline(context)) {
            // A single track opens its album, so the album id becomes the content id for this and
            // the later requests.
            if (typeId.equalsIgnoreCase("podcast_track")) {
                contentId = String.valueOf(contentMetadataFromNavigator.getAlbumId());
            }
            // Details are fetched only for the podcast album fragment type.
            if (contentId != null&&fragmentTypeId==MusicPlayerConstants.FragmentTypeId.PODCAST_ALBUM) {
                apisViewModel.callPodcastDetails(contentId).observe(getViewLifecycleOwner(), podcastSongContentResource -> {
                    switch (podcastSongContentResource.getStatus()) {
                        case SUCCESS: {

                            podcastDetails = podcastSongContentResource.getData().getPodcast();
                           PodcastListing podcastlisting= podcastSongContentResource.getData().getPodcastlisting();
                          ArrayList<PodcastTrack> seasonTracks=podcastlisting.getTracks();
                          // With no tracks, the callback stops before the list, the header or the
                          // similar list is updated.
                          if(seasonTracks==null)
                          {
                              return;
                          }
                            // Merges by content id. Existing rows keep their order and unseen
                            // episodes are appended, so a repeated delivery adds no duplicates.
                            for (PodcastTrack playListSong: seasonTracks) {
                                boolean present = false;
                                for (PodcastTrack song : tracks) {
                                    if (playListSong.getContentId() == song.getContentId()) {
                                        present = true;
                                    }
                                }
                                if (!present) {
                                    tracks.add(playListSong);
                                }
                            }

                            // Marks each row with its current download state from the player SDK
                            // before the rows are bound.
                            addDownloadFlagsToTracks(tracks);
                            songPlaylist.clear();
                            for (int i = 0; i < tracks.size(); i++) {
                                // Tags every row with the current content language, which is
                                // cleared just after the loop.
                                tracks.get(i).setLang(MusicEventAnalytics.getContentLanguage());
                                if (!tracks.get(i).isAdTrack()) {
                                    // Ad rows are skipped, so `songPlaylist` holds only playable
                                    // episodes.
                                    Song song = MusicPlayerUtility.createSongFromPodcastTrack(tracks.get(i));
                                    songPlaylist.add(song);
                                }
                            }
                            // If the playing item is in this podcast and is playing, the play
                            // button switches to pause.
                            songPlayingFromPlaylist();
                            MusicEventAnalytics.setContentLanguage("");
                            // addAdSpaceInTracks changes `tracks` in place and returns that same
                            // list.
                            podcastListAdapter.changeData(addAdSpaceInTracks());
                            podcastListAdapter.notifyDataSetChanged();
                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            // Runs after the ad rows are in place; the episode count it shows
                            // skips them.
                            updateViewsForPodcast(podcastSongContentResource.getData().getPodcast());
                            // The similar-podcasts request is chained here so it follows the
                            // details.
                            getSimilarPodcastDetails(contentId);
                        }
                        break;
                        case ERROR:
                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            // On error the loader is hidden and similar podcasts are still
                            // requested.
                            getSimilarPodcastDetails(contentId);
                            break;


                    }
                });
            }
        }
    }


    @Override
    public void onMoreButtonItemClicked(String song) {
        // The position arrives as a string and indexes `tracks`, ad rows included, because adapter
        // rows map one-to-one onto it.
        podcastBottomSheetFragment = new PodcastBottomSheetFragment(tracks.get(Integer.parseInt(song)).getContentId() + "", getContext(), getViewLifecycleOwner(), pbLoader, MusicPlayerUtility.createContentFromPodcastTrack(tracks.get(Integer.parseInt(song))), songPlaylist);
        podcastBottomSheetFragment.setDownloadSongButtonClickListener(this::onDownloadSongButtonClicked);
        podcastBottomSheetFragment.setPodcastDetails(podcastDetails);
        podcastBottomSheetFragment.show(getParentFragmentManager(), getTag());
    }

    @Override
    public void onPodcastItemClicked(String songPosition) {

        // Starts playback at the tapped adapter row; getSongActualPosition later maps it to a
        // playlist index.
        addPodcastSongsToQueue(Integer.parseInt(songPosition));
    }

    private void addPodcastSongsToQueue(Integer position) {
        if (context != null && MusicPlayerUtility.isOnline(context)) {
            if (tracks != null && tracks.size() > 0) {
                MiniPlayerModel.getInstance().setFirstPlay(true);
                // Saves the tapped row as the current item so the highlight survives navigation
                // and is read back by createRecyclerView.
                ContentMetadata contentMetadata = MusicPlayerUtility.createContentFromPodcastTrack(tracks.get(position));
                MusicPlayerUtility.saveCurrentPlayingToSharedPref(context, contentMetadata);
                podcastListAdapter.setCurrentPlaying(Long.parseLong(contentMetadata.getContentId()));
                // The row is highlighted in STOP state until a player broadcast reports that
                // playback has started.
                podcastListAdapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP);
                podcastListAdapter.notifyDataSetChanged();

                // Starting a podcast clears any repeat-all and shuffle-all settings.
                MusicPlayerUtility.clearRepeatAll(context);
                MusicPlayerUtility.clearShuffleAll(context);
                MiniPlayerModel.getInstance().showPlayerMiniController(true);
                // Rebuilt here so the queue matches the rows currently in `tracks`.
                songPlaylist.clear();
                for (int i = 0; i < tracks.size(); i++) {
                    if (!tracks.get(i).isAdTrack()) {
                        Song song = MusicPlayerUtility.createSongFromPodcastTrack(tracks.get(i));
                        songPlaylist.add(song);
                    }
                }

                // The adapter position includes ad rows, so it is converted to an index into the
                // ad-free `songPlaylist`.
                LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().play(songPlaylist, getSongActualPosition(position));
                // Playlist name, id and type are saved for analytics after playback is requested.
                // The type is "downloads" when the downloads screen is open.
                MusicPlayerUtility.saveEventContentDetails(context, tvPodcastTitle.getText().toString(),"playlist_name");
                MusicPlayerUtility.saveEventContentDetails(context,contentMetadataFromNavigator.getContentId(), "playlist_id");
                MusicPlayerUtility.saveEventContentDetails(context, MusicPlayerConstants.isDownloadFragmentOpen?"downloads":ExtensionsKt.replaceUnderscoreWithSpace(typeId), "pType");

            }
        } else {
            if (context != null) {
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
            }
        }
    }


    @Override
    public void onArtWorkTapped(String songPosition) {
        if (tracks != null && tracks.size() != 0) {
            // Builds a Song only to fill the artwork-tapped analytics event; nothing is played.
            Song song = MusicPlayerUtility.createSongFromPodcastTrack(tracks.get(Integer.parseInt(songPosition)));
            if (!TextUtils.isEmpty(song.getSongId() + "") && !TextUtils.isEmpty(song.getTitle())) {
                ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(MusicEventAnalytics.podcastItemsAlbumArtworkTappedEvent(song, "podcast")));
            }
        }
    }

    private int getSongActualPosition(int position) {
        int songPos = position;
        // Ad rows exist only when ads can be shown, so only then are they subtracted.
        if (preferenceProvider.canShowAds()) {
            int adCount = 0;
            // Counts ad rows before the position. With rows e0 e1 e2 AD e3 e4, position 5 (e4) has
            // one ad before it and maps to index 4.
            for (int i = 0; i < position; i++) {
                if (tracks.get(i).isAdTrack()) {
                    adCount++;
                }
            }
            songPos = songPos - adCount;
        }
        return songPos;
    }

    private void getSimilarPodcastDetails(String contentId) {
        if (context != null && MusicPlayerUtility.isOnline(context)) {

            if (contentId != null) {
                // The result replaces the similar list as a whole rather than merging into it.
                apisViewModel.getSimilarPodcastDetails(contentId).observe(getViewLifecycleOwner(), similarListRootModelResource -> {
                    switch (similarListRootModelResource.getStatus()) {
                        case SUCCESS: {

                            // The field is reassigned, so the new list is passed to the adapter
                            // through changeData.
                            similarListResponses = similarListRootModelResource.getData().getData();

                            similarListDetailsAdapter.changeData(similarListResponses);

                            similarListDetailsAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        } else {
            // Without a connection, only an error toast is shown.
            MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    @Override
    public void onDownloadSongButtonClicked(OfflineDLPojo offlineDLPojo, Boolean isDownloadAction) {
        // Every download action from the bottom sheet goes through the network check first.
        isDownloadOnlyOnWifi(offlineDLPojo, isDownloadAction);
    }

    private void isDownloadOnlyOnWifi(OfflineDLPojo offlineDLPojo, Boolean isDownloadAction) {

        if (MusicPlayerUtility.isOnline(context)) {
            // When the Wi-Fi-only setting is on, the download goes ahead only on Wi-Fi; on mobile
            // data DownloadOverMobileBottomSheetFragment is used instead.
            if (MusicPlayerUtility.getDownloadOnWifiState(context)) {
                if (MusicPlayerUtility.connectedToWhichNetwork(context).equalsIgnoreCase("WIFI")) {
                    connectedThrough = "Wifi";
                } else {
                    connectedThrough = "Mobile";
                }

                if (connectedThrough.equalsIgnoreCase("Wifi")) {
                    onDownloadSongClicked(offlineDLPojo, isDownloadAction);
                } else {
                    new DownloadOverMobileBottomSheetFragment(requireActivity());
                }
            } else {
                // With the setting off, any connection is enough.
                onDownloadSongClicked(offlineDLPojo, isDownloadAction);
            }
        } else {
            // Offline, only a toast is shown and nothing is queued.
            Toast.makeText(context, "Internet not connected\n please check your connection", Toast.LENGTH_SHORT).show();
        }


    }

    private void onDownloadSongClicked(OfflineDLPojo offlineDLPojo, Boolean isDownloadAction) {
        // This local provider shadows the field of the same name.
        PreferenceProvider preferenceProvider = new PreferenceProvider(requireContext());

        // Records "3 dots" here and on the item. The completed-download broadcast then reads the
        // item's own source for its analytics.
        downloadSource = "3 dots";
        if(offlineDLPojo!=null) {
            offlineDLPojo.setDownloadSource("3 dots");

            ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload("download podcast episode", "podcast", offlineDLPojo.getTrackTitle(),
                    "3 dots",
                    "clicked", offlineDLPojo.getTrackId()));
        }
        // When isDownloadAction is false, only the download badges are re-read from the SDK.
        if(!isDownloadAction) {
            refreshDataWithDownloadStates();
        }
        else {
            // Users allowed to download are queued at once; others go to the event post or to the
            // threshold flow.
            if (preferenceProvider.canUserDownload()) {

                MusicPlayerHelperUtil.addSongToDownload(context, offlineDLPojo);
                refreshDataWithDownloadStates();
            } else {
                if (preferenceProvider.isAudioQualityNotSupported()) {

                    // Only posts the event string; nothing is queued on this path.
                    EventBus.getDefault().post("FREE_USER_CLICK_DOWNLOAD");
                }
                else
                nonUserDownloadClick(offlineDLPojo);

            }

        }
    }




    private  void nonUserDownloadClick(OfflineDLPojo offlineDLPojo)
    {

        PreferenceProvider preferenceProvider1 = new PreferenceProvider(requireContext());
        // A missing stored count is sent as "0".
        String downloadCount=null;
        if (preferenceProvider1.getDownloadThresholdCount() == null) {
            downloadCount="0";
        } else {

            downloadCount = preferenceProvider1.getDownloadThresholdCount();
        }
        // Reports the current count to the server, and the reply decides whether this download may
        // go ahead.
        apisViewModel.callUpdateDownloadThresholdCount(downloadCount).observe(getViewLifecycleOwner(), new Observer<Resource<GetDownloadThresholdModel>>() {
            @Override
            public void onChanged(Resource<GetDownloadThresholdModel> getDownloadThresholdModelResource)
            {
                switch (getDownloadThresholdModelResource.getStatus()) {
                    case SUCCESS: {
                        String response = getDownloadThresholdModelResource.getData().getResponse().getMessage();
                        // Stores the free download limit from every successful reply.
                        preferenceProvider1.setFreeDownloadLimit(String.valueOf(getDownloadThresholdModelResource.getData().getResponse().getFree_limit()));
                        // The exact message text is compared. When it matches, no download is
                        // queued and only the nudge event is posted.
                        if (response.equals("Download limit already reached.")) {
                            ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
                            EventBus.getDefault().post("nudges_click");

                        } else {
                            // Otherwise the new count is stored and the song is queued, and the
                            // nudge event is posted as well.
                            preferenceProvider1.setDownloadThresholdCount(String.valueOf(getDownloadThresholdModelResource.getData().getResponse().getCount()));
                            MusicPlayerHelperUtil.addSongToDownload(context, offlineDLPojo);
                            ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
                            EventBus.getDefault().post("nudges_click");

                        }
                        // Badges are refreshed in both success branches. Only the SUCCESS status
                        // is handled.
                        refreshDataWithDownloadStates();

                    }
                    break;


                }
            }
        });


    }

    private void addDownloadFlagsToTracks(ArrayList<PodcastTrack> result) {
        for (int i = 0; i < result.size(); i++) {
            // Looks each row up in the player SDK by content id.
            OfflineDLPojo offlineDLPojo = LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().getSong(String.valueOf(result.get(i).getContentId()));
            if (offlineDLPojo != null) {
                result.get(i).setDownloadState(offlineDLPojo.getDlState());
            } else {
                // Setting null clears any stale badge for a track that is no longer known to the
                // SDK.
                result.get(i).setDownloadState(null);
            }
        }
    }

    private void refreshDataWithDownloadStates() {

        addDownloadFlagsToTracks(tracks);
        // Passes the same `tracks` list back, so the ad rows already in it stay in place.
        podcastListAdapter.changeData(tracks);
        podcastListAdapter.notifyDataSetChanged();


    }

    private ArrayList<PodcastTrack> addAdSpaceInTracks() {
        // Walks backwards so removals don't shift the indices still to be checked. This also lets
        // the method run again without doubling the ads.
        for (int i = tracks.size() - 1; i >= 0; i--) {
            if (tracks.get(i).isAdTrack()) {
                tracks.remove(i);
            }
        }
        // With ads off, the list is returned with no ad rows at all.
        if (!preferenceProvider.canShowAds()) {
            return tracks;
        }

        try {
            // The interval comes from the ad config through toAdInt with 2 as its second argument.
            // If the lookup throws, `intervalAd` keeps its earlier value, which starts at 3.
            intervalAd = ExtensionsKt.toAdInt(AdConfigProvider.INSTANCE.getInstance().getResponse().getHungmamusic_vi_podcast_detail_320x50_ad1().getLoop_after_n_buckets(), 2);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Ad rows are numbered from 1 in insertion order.
        int postfixIndex = 1;
        // Each insert grows the list and the next index skips that ad plus `intervalAd` episodes.
        // With an interval of 3 and 6 episodes, one ad goes in at index 3; then i becomes 7, which
        // is not below the new size of 7, so the loop stops.
        for (int i = intervalAd; i < tracks.size(); i = i + intervalAd + 1) {

            PodcastTrack musicTrack = new PodcastTrack();
            musicTrack.setAdTrack(true);
            musicTrack.setAdPostfixIndex(postfixIndex);
            postfixIndex++;
            tracks.add(i, musicTrack);


        }

        return tracks;

    }

    /**
     * Number of episodes between ad rows, used by addAdSpaceInTracks.
     */
    public int intervalAd = 3;

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    /**
     * True while the play button shows pause because this list's current episode is playing.
     * onClick uses it to choose between toggling and restarting.
     */
    private boolean isGifDisplayed = false;

    /**
     * One intent can carry a download change, progress info or a player state. Each is checked
     * independently, so more than one block may run.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("DOWNLOAD_STATUS_CHANGED")) {
                // The content id and the state string come from the broadcast extras.
                String contentId = intent.getStringExtra("content_id");
                String downloadState = intent.getStringExtra("download_status");

                OfflineDLPojo offlineDLPojo = null;

                offlineDLPojo =MusicPlayerHelperUtil.getOfflineDLContentDetails(context, contentId);
                // Only completed downloads trigger analytics and a badge refresh.
                if (downloadState.equalsIgnoreCase("COMPLETED")) {
                    // The completion event is sent only for downloads started from "3 dots" or
                    // "Download Icon", and only once the podcast details and navigation metadata
                    // are present.
                    if(podcastDetails!=null&&contentMetadataFromNavigator!=null&&offlineDLPojo!=null&&!TextUtils.isEmpty(podcastDetails.getTitle())&&!TextUtils.isEmpty(String.valueOf(podcastDetails.getContentId()))&&(Objects.equals(offlineDLPojo.getDownloadSource(), "3 dots") || Objects.equals(offlineDLPojo.getDownloadSource(), "Download Icon"))) {
                        // A container type of "podcasts" or "110" is reported as a podcast
                        // episode; any other type is reported as a song.
                        ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionDownload((!Objects.equals(offlineDLPojo.getContainerType(), "podcasts")) && (!Objects.equals(offlineDLPojo.getContainerType(), "110")) ? "download song" : "download podcast episode",
                                (!Objects.equals(offlineDLPojo.getContainerType(), "podcasts")) && (!Objects.equals(offlineDLPojo.getContainerType(), "110")) ? "song" : "podcast",
                                offlineDLPojo.getTrackTitle(),
                                offlineDLPojo.getDownloadSource(),
                                "completed", offlineDLPojo.getTrackId()));
                    }
                    // Badges are refreshed whether or not the analytics event was sent.
                    refreshDataWithDownloadStates();
                }
            }

            if (intent.hasExtra("MusicProgressInfo")) {

                ArrayList<Song> SongList = null;
                Song currentPlaying = null;

                if ((intent.getExtras().getBundle("MusicProgressInfo").containsKey("SONG_LIST_KEY"))) {
                    SongList = intent.getExtras().getBundle("MusicProgressInfo").getParcelableArrayList("SONG_LIST_KEY");
                }

                if ((intent.getExtras().getBundle("MusicProgressInfo").containsKey("CURRENT_SONG_KEY"))) {
                    currentPlaying = intent.getExtras().getBundle("MusicProgressInfo").getParcelable("CURRENT_SONG_KEY");

                    ContentMetadata currentPlayingMetaData = MusicPlayerUtility.createContentMetadataFromSong(currentPlaying);
                    // The list is redrawn only when the playing id changes, not on every progress
                    // broadcast.
                    if (currentPlayingId != Long.parseLong(currentPlayingMetaData.getContentId())) {
                        currentPlayingId = Long.parseLong(currentPlayingMetaData.getContentId());
                        podcastListAdapter.setCurrentPlaying(Long.parseLong(currentPlayingMetaData.getContentId()));
                        podcastListAdapter.notifyDataSetChanged();
                    }
                }
            }
            if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnPlayerStateChanged) {
                if (intent.hasExtra("PlayerState")) {
                    switch (intent.getIntExtra("PlayerState", 0)) {
                        // Idle resets the list state and the play button to play.
                        case LogixMusicPlayerSDKImpl.STATE_IDLE:
                            if (podcastListAdapter != null) {
                                isGifDisplayed = false;
                                podcastListAdapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_STOP);
                                podcastListAdapter.notifyDataSetChanged();
                                MusicPlayerUtility.setDynamicMessageToTextViewAndIconToImageView(requireContext(), tvPodcastPlay, MessageConstants.PLAY, ivPodcastPlay, ContextCompat.getDrawable(requireContext(), R.drawable.lg_ic_play_full));
                            }
                            break;
                        // Playing redraws the list; songPlayingFromPlaylist then switches the
                        // button to pause if the playing item belongs to this podcast.
                        case LogixMusicPlayerSDKImpl.STATE_PLAYING:
                            if (podcastListAdapter != null) {
                                podcastListAdapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_START);
                                podcastListAdapter.notifyDataSetChanged();
                                isGifDisplayed = false;
                                songPlayingFromPlaylist();

                            }
                            break;
                        // Paused keeps the row marked but shows the play label and icon again.
                        case LogixMusicPlayerSDKImpl.STATE_PAUSED:
                            if (podcastListAdapter != null) {
                                podcastListAdapter.setCurrentPlayerState(MusicPlayerConstants.CurrentPlayerState.MUSIC_PAUSED);
                                podcastListAdapter.notifyDataSetChanged();
                                MusicPlayerUtility.setDynamicMessageToTextViewAndIconToImageView(requireContext(), tvPodcastPlay, MessageConstants.PLAY, ivPodcastPlay, ContextCompat.getDrawable(requireContext(), R.drawable.lg_ic_play_full));
                            }
                            break;
                    }

                }
            }

        }
    };

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so a recreated view does not leave a second
        // receiver behind.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    @Override
    public void onPodcastPlayingFromList(Boolean isPlaying) {

        // Only a true value changes anything; false leaves the button as it is.
        if (isPlaying) {
            isGifDisplayed = true;
            MusicPlayerUtility.setDynamicMessageToTextViewAndIconToImageView(context, tvPodcastPlay, MessageConstants.PAUSE, ivPodcastPlay, ContextCompat.getDrawable(requireContext(), R.drawable.lg_ic_pause_full));
        }
    }

    public void songPlayingFromPlaylist() {
        // The button switches to pause only when a row matches `currentPlayingId` and the player
        // is playing and not paused. Otherwise nothing changes here.
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).getContentId() == currentPlayingId && MusicPlayerConstants.isMusicPlaying && !MusicPlayerConstants.isMusicPaused) {
                isGifDisplayed = true;
                MusicPlayerUtility.setDynamicMessageToTextViewAndIconToImageView(context, tvPodcastPlay, MessageConstants.PAUSE, ivPodcastPlay, ContextCompat.getDrawable(requireContext(), R.drawable.lg_ic_pause_full));
            }
        }
    }


    @Override
    public String getSource() {
        // A fixed label that tells analytics which screen the content came from.
        return "Podcast Details";
    }

    @Override
    public String getSourceDetail() {
        // Returns the displayed title, which is the navigation title until the fetched details
        // replace it.
        return tvPodcastTitle.getText().toString();
    }

    private void setDynamicTexts() {
        MusicPlayerUtility.setDynamicMessageToTextView(context, tvPodcastPlay, MessageConstants.PLAY);
        // Fixes the play label's width at 42dp, converted to pixels for the current screen.
        tvPodcastPlay.setWidth(CommonUtils.dpToPx(42, requireContext()));
    }

}
