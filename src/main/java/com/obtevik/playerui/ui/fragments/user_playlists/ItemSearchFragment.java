/*
 * Lists the tracks of one searched album, playlist or artist and lets the user add or remove each
 * track from a user playlist. The constructor stores its values as arguments, and onCreate reads
 * them back. onCreateView then binds the views, builds the adapter over the shared tracks list and
 * contentIds, and starts one detail request chosen by category and type id. That request's success
 * callback fills or replaces tracks and pushes it into the adapter. Row taps reach
 * onSongItemClicked, which calls the add or delete request, updates contentIds in place, refreshes
 * the adapter and logs an analytics event through a song detail request.
 */
package com.obtevik.playerui.ui.fragments.user_playlists;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.logituit.musicplayer.R;
import com.music.analytics.ObtevikEvent;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.adapter.SearchItemTypeAdapter;
import com.obtevik.playerui.model.AlbumDetail;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.MusicListing;
import com.obtevik.playerui.model.PlaylistDetail;
import com.obtevik.playerui.model.SongDetail;
import com.obtevik.playerui.model.Track;
import com.obtevik.playerui.model.artistbucket.ArtistBucketResponse;
import com.obtevik.playerui.model.artistbucket.ArtistBucketSong;
import com.obtevik.playerui.model.userplaylists.SearchResponse;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.ui.fragments.SongItemMenuBottomSheetFragment;
import com.obtevik.playerui.utils.MessageConstants;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.ObtevikMusicConfig;
import com.obtevik.playerui.utils.PlayerResourceUtil;
import com.obtevik.playerui.utils.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Registers itself as both adapter listeners. Positions arrive as decimal strings and are used as
 * indexes into tracks, so tracks must hold the same rows the adapter shows.
 */
public class ItemSearchFragment extends Fragment implements SearchItemTypeAdapter.OnMoreButtonClickListener,SearchItemTypeAdapter.OnSongListItemClickListener{
    /**
     * Starts empty and is handed to the adapter before any request returns. The album and playlist
     * callbacks swap in a new list, while the artist callback appends to this one.
     */
    private ArrayList<Track> tracks = new ArrayList<>();
    private RecyclerView rvList;
    private SearchItemTypeAdapter searchListAdapter;
    private ApisViewModel apisViewModel;
    private View view;
    private ImageView ivback;
    private TextView tvTitle;
    private ProgressBar pbLoader;
    private SearchResponse.ItemResponse itemResponse;
    /**
     * Song detail from the most recent triggerAddToPlaylistEvent success. The fallback analytics
     * branch in onSongItemClicked reuses it, so it may describe an earlier track.
     */
    private SongDetail mSongDetail = null;
    private String playlistId;
    private String playlistTitle;
    /**
     * Ids of tracks already in the target playlist, as strings. The same list object goes to the
     * adapter and is changed in place by add and delete successes.
     */
    private ArrayList<String> contentIds;
    public SongItemMenuBottomSheetFragment songItemMenuBottomSheetFragment;
    /**
     * Cached in onCreateView so the request callbacks can check connectivity with it later.
     */
    private Context context;

    private String category;
    private String typeId;

    /**
     * The fragment manager uses this constructor on restore; the values come back from the
     * arguments in onCreate.
     */
    public ItemSearchFragment() {
    }

    /**
     * `itemResponse` must be non-null, because its category and type id are read in onCreate.
     * Those two values then pick which detail request runs.
     */
    public ItemSearchFragment(ArrayList<String> contentIds, String playlistId, String playlistTitle, SearchResponse.ItemResponse itemResponse) {
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("content_ids", contentIds);
        arguments.putString("playlist_id", playlistId);
        arguments.putString("playlist_title", playlistTitle);
        arguments.putSerializable("item_response", itemResponse);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because requireArguments is used, a fragment created without arguments throws here
        // instead of running with null fields.
        contentIds = requireArguments().getStringArrayList("content_ids");
        playlistId = requireArguments().getString("playlist_id");
        playlistTitle = requireArguments().getString("playlist_title");
        itemResponse = (SearchResponse.ItemResponse) requireArguments().getSerializable("item_response");
        // A null category or type id is not caught here; callApiBasedOnCategory dereferences both.
        category = itemResponse.getCategory();
        typeId = itemResponse.getTypeid();
    }

    /**
     * Branches are tried in order and the first match wins. Category is matched as a substring,
     * and type id is compared as a string. For example, category "Top Albums" with type id "0"
     * goes to the album request, not the artist one. When nothing matches, no request runs and the
     * list stays empty.
     */
    private void callApiBasedOnCategory() {
        if(category.contains("Album") || typeId.equals("1")) {
            callAlbumDetailsApi();
        } else if(category.contains("Playlist") || typeId.equals("55555")) {
            callPlaylistDetailsApi();
        } else if(category.contains("Artist") || typeId.equals("0")) {
            callArtistDetailsApi();
        }
    }

    /**
     * Converts artist songs into Track objects and appends them to tracks without clearing it. A
     * null content or album id becomes 0, and a non-numeric id makes Long.parseLong throw
     * NumberFormatException.
     */
    private void createTracksFromArtist(List<ArtistBucketSong> artistSongs) {
        for (int i = 0; i < artistSongs.size(); i++) {
            Track track = new Track();
            track.setContentId(artistSongs.get(i).getContent_id() == null? 0:Long.parseLong(artistSongs.get(i).getContent_id()));
            track.setAlbumId(artistSongs.get(i).getAlbum_id() == null? 0:Long.parseLong(artistSongs.get(i).getAlbum_id()));
            track.setAlbumName(artistSongs.get(i).getAlbum_name());
            track.setTitle(artistSongs.get(i).getTitle());
            // Image keys are added only for sizes that are present, and only when the song has an
            // images object, so a track may get an empty map.
            final Map<String,String> imagesMap = new HashMap<>();
            if(artistSongs.get(i).getImages() != null) {
                if(artistSongs.get(i).getImage50x50() != null) {
                    imagesMap.put("image_50x50",artistSongs.get(i).getImage50x50());
                }
                if(artistSongs.get(i).getImage100x100() != null) {
                    imagesMap.put("image_100x100",artistSongs.get(i).getImage100x100());
                }
                if(artistSongs.get(i).getImage200x200() != null) {
                    imagesMap.put("image_200x200",artistSongs.get(i).getImage200x200());
                }
                if(artistSongs.get(i).getImage500x500() != null) {
                    imagesMap.put("image_500x500",artistSongs.get(i).getImage500x500());
                }
            }
            track.setImages(imagesMap);
            tracks.add(track);
        }
    }

    private void initSearchListView() {
        // The same fragment is passed as both listeners, and contentIds lets the adapter mark rows
        // already in the playlist.
        searchListAdapter = new SearchItemTypeAdapter(tracks,this, getContext(),this, contentIds);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(searchListAdapter);
    }

    private void initViews() {
        tvTitle.setText(itemResponse.getKeywords());
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });
    }

    private void refreshData() {
        // Pushing the updated contentIds and then rebinding every row is what redraws the added or
        // removed marker on the tapped row.
        rvList.removeAllViews();
        searchListAdapter.changeSelectedContents(contentIds);
        searchListAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first layout is used only when the app is VI_MOV_TV and the config flag also says
        // so; every other case gets the vi_music layout.
        if(PlayerResourceUtil.getAppName() == PlayerResourceUtil.APP_NAME.VI_MOV_TV && ObtevikMusicConfig.INSTANCE.getIS_VI_MOV_TV()){
            view = inflater.inflate(R.layout.lg_search_item_fragment, container, false);
        }else{
            view = inflater.inflate(R.layout.lg_search_item_fragment_vi_music, container, false);
        }
        context = getContext();
        tvTitle = view.findViewById(R.id.tv_title);
        ivback = view.findViewById(R.id.iv_back);
        rvList = view.findViewById(R.id.rv_search_list);
        pbLoader = view.findViewById(R.id.pb_loader_search_item);
        // The view model is scoped to this fragment, so later onCreateView calls on the same
        // instance get the same one back.
        apisViewModel = ViewModelProviders.of(this,
                new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface()))).get(ApisViewModel.class);
        // Order matters here. The views must be bound before initViews, and the adapter must exist
        // before callApiBasedOnCategory, since every request callback calls searchListAdapter.
        initViews();
        initSearchListView();
        callApiBasedOnCategory();
        return view;
    }

    @Override
    public void onMoreButtonItemClicked(String position) {
        // The position string is parsed as an int index into tracks; a non-numeric string throws
        // NumberFormatException.
        ContentMetadata contentMetadata = MusicPlayerUtility.createContentFromTrack(tracks.get(Integer.parseInt(position)), "song");
        songItemMenuBottomSheetFragment = new SongItemMenuBottomSheetFragment(playlistId, getContext(), getViewLifecycleOwner(), null, contentMetadata);
        songItemMenuBottomSheetFragment.setItemResponse(itemResponse);
        songItemMenuBottomSheetFragment.show(getParentFragmentManager(), getTag());
    }

    @Override
    public void onSongItemClicked(String position) {
        // Offline taps only show the no-internet toast, and a fragment with no context does
        // nothing at all.
        if (getContext() != null && MusicPlayerUtility.isOnline(getContext())) {
            MusicPlayerUtility.toggleLoading(true, pbLoader);
            Track track = tracks.get(Integer.parseInt(position));
            // Membership decides the action. For a track with contentId 12345, a "12345" entry in
            // contentIds sends a delete request; otherwise an add request is sent.
            if (contentIds.contains(String.valueOf(track.getContentId()))) {
                apisViewModel.callDeletePlaylistApi(playlistId, "music", String.valueOf(track.getContentId())).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            // contentIds is updated before refreshData so the adapter sees the new
                            // membership when it rebinds.
                            contentIds.remove(String.valueOf(track.getContentId()));
                            refreshData();
                            Context con = context;
                            // With a connection and a non-empty title, a fresh song detail is
                            // fetched for the event. Otherwise the event uses whatever mSongDetail
                            // holds from an earlier fetch, and it is skipped if that is null or
                            // has no title.
                            if (MusicPlayerUtility.isOnline(con) && !track.getTitle().isEmpty()) {
                                triggerAddToPlaylistEvent(con, track, String.valueOf(track.getContentId()), "Deleted");
                            } else {
                                if (mSongDetail != null && !TextUtils.isEmpty(mSongDetail.getTitle()) && mSongDetail.getContentId() != 0 && mSongDetail.getContentId() != 0) {
                                    ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionAddToPlaylist("Deleted", playlistTitle,
                                            "song", mSongDetail.getTitle()));
                                }
                            }
                            MusicPlayerUtility.showAddedOrDeletedFromPlaylistToast(getContext(), false, playlistTitle);
                            break;
                        case ERROR:
                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            // Only error messages containing "timeout" produce a toast; other
                            // failures just hide the loader.
                            if (resource.getMessage() != null && resource.getMessage().contains("timeout") && getContext() != null) {
                                MusicPlayerUtility.showErrorToast(getContext(), MessageConstants.GENERIC_ERROR_MESSAGE);
                            }
                            break;

                    }
                });
            } else {
                // Mirrors the delete branch, but passes an empty last argument, adds the id to
                // contentIds, logs "Added" and shows the toast with the added flag set.
                apisViewModel.callAddToPlaylistApi(playlistId, "music", String.valueOf(track.getContentId()), "").observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            contentIds.add(String.valueOf(track.getContentId()));
                            refreshData();

                            Context con = context;
                            if (MusicPlayerUtility.isOnline(con) && !track.getTitle().isEmpty()) {
                                triggerAddToPlaylistEvent(con, track, String.valueOf(track.getContentId()), "Added");
                            } else {
                                if (mSongDetail != null && !TextUtils.isEmpty(mSongDetail.getTitle()) && mSongDetail.getContentId() != 0 && mSongDetail.getContentId() != 0) {
                                    ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionAddToPlaylist("Added", playlistTitle,
                                            "song", mSongDetail.getTitle()));
                                }
                            }

                            MusicPlayerUtility.showAddedOrDeletedFromPlaylistToast(getContext(), true, playlistTitle);
                            break;
                        case ERROR:
                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            if (resource.getMessage() != null && resource.getMessage().contains("timeout") && getContext() != null) {
                                MusicPlayerUtility.showErrorToast(getContext(), MessageConstants.GENERIC_ERROR_MESSAGE);
                            }
                            break;

                    }
                });
            }
        } else if (getContext() != null) {
            MusicPlayerUtility.showErrorToast(getContext(), MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    /**
     * Fetches song details for songId and stores them in mSongDetail for later fallback use. It
     * logs the playlist interaction with addType only when the detail has a non-empty title and a
     * non-zero content id. A null context or songId sends no request.
     */
    private void triggerAddToPlaylistEvent(Context context, Track track, String songId, String addType) {
        if (context != null) {
            if (songId != null) {
                apisViewModel.callSongDetail(songId).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            SongDetail songDetail = resource.getData();
                            mSongDetail = songDetail;
                            if (mSongDetail != null && !TextUtils.isEmpty(mSongDetail.getTitle()) && mSongDetail.getContentId() != 0 && mSongDetail.getContentId() != 0) {
                                ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionAddToPlaylist(addType, playlistTitle,
                                        "song", mSongDetail.getTitle()));
                            }
                            break;

                        case ERROR:
                            new StringBuilder().append("trigger event error").append(String.valueOf(resource.getMessage()));
                            break;
                    }
                });
            }
        } else if (context != null) {
            MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    private void callAlbumDetailsApi() {
        // A SUCCESS with null data or a null music listing throws NullPointerException from
        // requireNonNull.
        apisViewModel.callAlbumDetail(itemResponse.getContentId()).observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    AlbumDetail albumDetail = Objects.requireNonNull(resource.getData());
                    MusicListing musicListing = Objects.requireNonNull(albumDetail.getMusiclisting());
                    // The field is replaced with the listing's list, so later clicks index this
                    // new list; the adapter gets the same reference through changeData.
                    tracks = musicListing.getTrack();
                    searchListAdapter.changeData(tracks);
                    searchListAdapter.notifyItemRangeChanged(0, tracks.size());
                    MusicPlayerUtility.toggleLoading(false, pbLoader);
                    break;
                case ERROR:
                    MusicPlayerUtility.toggleLoading(false, pbLoader);
                    break;
            }
        });
    }

    private void callArtistDetailsApi() {
        // Unlike the album and playlist paths, this one hides the loader before the tracks are
        // built, and it appends songs to tracks rather than replacing the list.
        apisViewModel.callArtistBucket(itemResponse.getContentId()).observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    MusicPlayerUtility.toggleLoading(false, pbLoader);
                    List<ArtistBucketSong> artistBucketList = new ArrayList<>();
                    ArtistBucketResponse artistBucket = Objects.requireNonNull(resource.getData());
                    List<ArtistBucketSong> listTracks = Objects.requireNonNull(artistBucket.getSongs());
                    createTracksFromArtist(listTracks);
                    searchListAdapter.changeData(tracks);
                    searchListAdapter.notifyItemRangeChanged(0, tracks.size());
                    break;
                case ERROR:
                    MusicPlayerUtility.toggleLoading(false, pbLoader);
                    break;
            }
        });
    }

    private void callPlaylistDetailsApi() {
        // Follows callAlbumDetailsApi but for a playlist: the listing's tracks replace both the
        // field and the adapter data, and the loader is hidden afterwards.
        apisViewModel.callPlaylistDetail(itemResponse.getContentId()).observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    PlaylistDetail playlistDetail = Objects.requireNonNull(resource.getData());
                    MusicListing musicListing = Objects.requireNonNull(playlistDetail.getMusiclisting());
                    tracks = musicListing.getTrack();
                    searchListAdapter.changeData(tracks);
                    searchListAdapter.notifyItemRangeChanged(0, tracks.size());
                    MusicPlayerUtility.toggleLoading(false, pbLoader);
                    break;
                case ERROR:
                    MusicPlayerUtility.toggleLoading(false,pbLoader);
                    break;
            }
        });
    }


}
