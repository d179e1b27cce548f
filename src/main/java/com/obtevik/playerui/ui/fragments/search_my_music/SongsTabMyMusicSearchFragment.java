package com.obtevik.playerui.ui.fragments.search_my_music;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.logituit.musicplayer.R;
import com.music.analytics.ObtevikEvent;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.adapter.MySongsListMyMusicSearchAdapter;
import com.obtevik.playerui.model.Content;
import com.obtevik.playerui.model.SongDetail;
import com.obtevik.playerui.model.SongList;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.utils.MessageConstants;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Lists songs for a search inside a playlist. Each row can add the song to, or remove it from, the
 * playlist given in the constructor, and each change also sends an analytics event.
 */
public class SongsTabMyMusicSearchFragment extends Fragment implements View.OnClickListener,
        MySongsListMyMusicSearchAdapter.OnSongListItemClickListener{

    //View and adapter
    public RecyclerView recyclerView;
    public MySongsListMyMusicSearchAdapter adapter;
    public View view;
    private Context context;
    //List to hold the songlist
    private List<Content> contents;
    private String mTypeId;
    //AppViewModel for server request
    private ApisViewModel apisViewModel;
    //Widgets
    private LinearLayout songs_tab_layout;
    private LinearLayout empty_layout;
    private LinearLayout main_layout;
    private TextView empty_string;
    //Loader shown while requests are running
    private ProgressBar progress_bar;
    //Additional widgets
    private RelativeLayout layout_2;
    private TextView tvSongslist;
    private ImageView ivsort;
    private CardView ivCardimage;
    private TextView tvHeader;
    private TextView tvDesc;
    //Play Song
    private boolean shouldPlay = false;
    //Track event
    private SongDetail mSongDetail = null;
    /**
     * Fixed for the life of the fragment, read from the arguments in onCreate. playlistId is the
     * target of add and delete calls, and playlistTitle is used in toasts and events.
     */
    private String playlistId;
    private ArrayList<String> contentIds;
    private String playlistTitle;

    /**
     * mTypeId is fixed to "song" and contents starts empty until the first successful response.
     * The fragment manager uses this constructor on restore.
     */
    public SongsTabMyMusicSearchFragment(){
        this.mTypeId = "song";
        this.contents = new ArrayList<>();
    }

    public SongsTabMyMusicSearchFragment(String playlistId, ArrayList<String> contentIds, String playlistTitle){
        this();
        Bundle arguments = new Bundle();
        arguments.putString("playlist_id", playlistId);
        arguments.putStringArrayList("content_ids", contentIds);
        arguments.putString("playlist_title", playlistTitle);
        setArguments(arguments);
    }

    /**
     * Creates recyclerview
     */
    private void createRecyclerview() {
        // Needs view to be inflated already, so this must run after inflate in onCreateView.
        recyclerView = (RecyclerView) view.findViewById(R.id.songsrecyclerview);
        // The adapter starts with the empty list from the constructor and receives server data
        // later through changeData. contentIds tells it which songs are already in the playlist.
        adapter=new MySongsListMyMusicSearchAdapter(contents,getContext(), this, contentIds);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        songs_tab_layout = view.findViewById(R.id.songs_tab_layout);
        songs_tab_layout.setBackgroundColor(
                getResources().getColor(R.color.vi_music_background)
        );
    }

    /**
     * Method to create songs list. This method triggers viewModel
     * and fetch songs from server using viewModel
     */
    private void createSongsList() {
        if (context != null) {
            if (MusicPlayerUtility.isOnline(context)) {
                //Call to viewModel
                apisViewModel.callSongsFragmentList(mTypeId, 1, 10, "titleasc").observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            //successfully fetched the songs list from server
                            SongList songList = resource.getData();
                            //hide the progress bar
                            MusicPlayerUtility.toggleLoading(false, progress_bar);
                            //If server response is not null and
                            // song size from response is greater than zero
                            if (songList != null && songList.getContent() != null && songList.getContent().size() > 0) {
                                //Now pass the content to contents list that has the songlist
                                //Change the data of the adapter
                                contents = Objects.requireNonNull(songList.getContent());
                                adapter.changeData(contents);
                                // Counts the adapter's items after changeData, for example 4 items
                                // gives "4 songs".
                                tvSongslist.setText(adapter.getItemCount() + " " + "songs");
                                //Notify the adapter about the change
                                adapter.notifyDataSetChanged();
                                //Hide empty screen
                                empty_layout.setVisibility(View.GONE);
                                //show the recyclerview layout
                                main_layout.setVisibility(View.VISIBLE);
                            } else {
                                //We have nothing to show, just show empty screen
                                empty_string.setText(String.format(getResources().getString(R.string.empty_tab_message),"song"));
                                //Hide the recylerview layout
                                main_layout.setVisibility(View.GONE);
                            }
                            break;
                        // Only SUCCESS and ERROR are handled. Any other status leaves the loader
                        // and layouts unchanged.
                        case ERROR:
                            //hide the progress bar
                            MusicPlayerUtility.toggleLoading(false, progress_bar);
                            //Show the error layout
                            empty_layout.setVisibility(View.VISIBLE);
                            //Set the error message to empty layout
                            empty_string.setText(String.format(getResources().getString(R.string.err_genric_message)));
                            //Hide the recyclerview layout
                            main_layout.setVisibility(View.GONE);
                            break;
                    }
                });
            } else {
                //Pop up toast if you do not have internet
                MusicPlayerUtility.toggleLoading(false, progress_bar);
                if (context != null)
                    MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
            }
        }
    }

    private void initialiseView(View view) {
        layout_2 = view.findViewById(R.id.rl_artists_shuffle);
        tvSongslist = view.findViewById(R.id.songslist);
        ivsort = view.findViewById(R.id.iv_sort);
        ivCardimage = view.findViewById(R.id.image);
        tvHeader = view.findViewById(R.id.songs_header);
        tvDesc = view.findViewById(R.id.description);
        empty_layout = view.findViewById(R.id.songsemptyyout);
        main_layout = view.findViewById(R.id.songsmainlayout);
        empty_string = view.findViewById(R.id.tv_empty_string);
        // The loader is turned on here, and each SUCCESS or ERROR callback (or being offline)
        // turns it off.
        progress_bar = view.findViewById(R.id.pb_loader_songs);
        MusicPlayerUtility.toggleLoading(true,progress_bar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //1. Inflate the view
        view = inflater.inflate(R.layout.lg_songs_tab_fragment_my_music_search, container, false);
        // Captured once here. Every later context null check tests this field, not a fresh
        // getContext().
        context=getContext();
        //2. Initialise ViewModel
        apisViewModel = ViewModelProviders.of(this,new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface())))
                .get(ApisViewModel.class);
        //3.Create Recyclerview
        createRecyclerview();
        //4.Initialise View
        initialiseView(view);
        //5. Create Songs List
        createSongsList();
        return view;
    }

    @Override
    public void onClick(View view) {
    }
    @Override
    public void onSongAddDeleteClicked(String songIndex) {
        if (context != null) {
            if (MusicPlayerUtility.isOnline(context)) {
                // Shown before either request starts, and hidden again in both the SUCCESS and
                // ERROR branches below.
                MusicPlayerUtility.toggleLoading(true, progress_bar);
                // songIndex must parse as an int within the current contents list, or this throws.
                // Positions come from the adapter, which shows the same list that the SUCCESS
                // branch of createSongsList stores in contents.
                Content selectedContent = contents.get(Integer.parseInt(songIndex));
                // Membership in contentIds decides the action. If the song is already in the
                // playlist it is deleted, otherwise it is added, so one tap toggles it. Ids are
                // compared as strings of getContentId().
                if (contentIds.contains(String.valueOf(selectedContent.getContentId()))) {
                    apisViewModel.callDeletePlaylistApi(playlistId, "music",
                            String.valueOf(selectedContent.getContentId()))
                            .observe(getViewLifecycleOwner(), resource -> {
                                switch (resource.getStatus()) {
                                    case SUCCESS:
                                        //Show the success toast
                                        //Hide the progress bar
                                        MusicPlayerUtility.toggleLoading(false, progress_bar);
                                        // The local selection changes only after the server
                                        // confirms, so a failed call leaves the marks as they
                                        // were.
                                        contentIds.remove(String.valueOf(selectedContent.getContentId()));
                                        refreshData();
                                        // When online with a non-empty title, the song detail is
                                        // fetched first and the event is sent from its title.
                                        // Otherwise the title of the most recently fetched detail,
                                        // still held in mSongDetail, is used if it is this song's.
                                        if (MusicPlayerUtility.isOnline(context) && (!selectedContent.getTitle().isEmpty())) {
                                            triggerAddToPlaylistEvent(context, selectedContent,
                                                    String.valueOf(selectedContent.getContentId()), "Deleted");
                                        }else if (mSongDetail != null && !TextUtils.isEmpty(mSongDetail.getTitle()) && (mSongDetail.getContentId() != 0) && String.valueOf(mSongDetail.getContentId()).equals(String.valueOf(selectedContent.getContentId()))) {
                                            ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionAddToPlaylist("Deleted", playlistTitle, "song", mSongDetail.getTitle()));
                                        }
                                        MusicPlayerUtility.showAddedOrDeletedFromPlaylistToast(context, false, playlistTitle);
                                        break;
                                    case ERROR:
                                        //Hide progress bar
                                        MusicPlayerUtility.toggleLoading(false, progress_bar);
                                        // Only messages containing "timeout" produce a toast;
                                        // other errors just hide the loader.
                                        if (resource.getMessage() != null && resource.getMessage().contains("timeout")) {
                                            //show the genric error message
                                            if (context != null)
                                                MusicPlayerUtility.showErrorToast(context, MessageConstants.GENERIC_ERROR_MESSAGE);
                                        }
                                        break;
                                }
                            });
                } else {
                    apisViewModel.callAddToPlaylistApi(playlistId, "music",
                            String.valueOf(selectedContent.getContentId()), "")
                            .observe(getViewLifecycleOwner(), resource -> {
                                switch (resource.getStatus()) {
                                    case SUCCESS:
                                        //Show the success toast
                                        //Hide the progress bar
                                        MusicPlayerUtility.toggleLoading(false, progress_bar);
                                        // The list passed into the constructor is this same
                                        // object, so additions and removals here reach whoever
                                        // supplied it.
                                        contentIds.add(String.valueOf(selectedContent.getContentId()));
                                        refreshData();
                                        if (MusicPlayerUtility.isOnline(context) && (!selectedContent.getTitle().isEmpty())) {
                                            triggerAddToPlaylistEvent(context, selectedContent,
                                                    String.valueOf(selectedContent.getContentId()), "Added");
                                        }else if (mSongDetail != null && !TextUtils.isEmpty(mSongDetail.getTitle()) && (mSongDetail.getContentId() != 0) && String.valueOf(mSongDetail.getContentId()).equals(String.valueOf(selectedContent.getContentId()))) {
                                            ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionAddToPlaylist("Added", playlistTitle, "song", mSongDetail.getTitle()));
                                        }
                                        MusicPlayerUtility.showAddedOrDeletedFromPlaylistToast(context, true, playlistTitle);
                                        break;
                                    case ERROR:
                                        //Hide progress bar
                                        MusicPlayerUtility.toggleLoading(false, progress_bar);
                                        if (resource.getMessage() != null && resource.getMessage().contains("timeout")) {
                                            //show the genric error message
                                            if (context != null)
                                                MusicPlayerUtility.showErrorToast(context, MessageConstants.GENERIC_ERROR_MESSAGE);
                                        }
                                        break;
                                }
                            });
                }
            }else {
                //Pop up toast if you do not have internet
                if (context != null)
                    MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
            }
        }
    }

    private void refreshData() {
        //data is changed , sending list with newly selected id's
        recyclerView.removeAllViews();
        adapter.changeSelectedContents(contentIds);
        adapter.notifyDataSetChanged();
    }

    private void triggerAddToPlaylistEvent(Context context, Content content, String songId, String eventType) {
        if (context != null) {
            if (songId != null) {
                apisViewModel.callSongDetail(songId)
                        .observe(getViewLifecycleOwner(),
                                resource -> {
                                    switch (resource.getStatus()) {
                                        case SUCCESS:
                                            // Stored in the field so a later add or delete can
                                            // fall back to this title when it cannot fetch a fresh
                                            // detail.
                                            mSongDetail = resource.getData();
                                            // The event is sent only when the detail has a
                                            // non-empty title and a non-zero content id.
                                            if (mSongDetail != null && !TextUtils.isEmpty(mSongDetail.getTitle()) && (mSongDetail.getContentId() != 0) && (mSongDetail.getContentId() != 0)) {
                                                ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionAddToPlaylist(eventType, playlistTitle, "song", mSongDetail.getTitle()));
                                            }
                                            break;
                                        case ERROR:
                                            new StringBuilder().append("trigger event error").append(resource.getMessage());
                                            break;
                                    }
                                });
            }
        }else {
            //Pop up toast if you do not have internet
            if (context != null)
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playlistId = requireArguments().getString("playlist_id");
        contentIds = requireArguments().getStringArrayList("content_ids");
        playlistTitle = requireArguments().getString("playlist_title");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
