/*
 * Shows the user's favourite artists as a list, with an empty-state panel and a loader.
 * onCreateView binds the views (switching the loader on), builds the RecyclerView over
 * playlistFavouriteContent, and then requests the favourite artists through the fragment-scoped
 * ApisViewModel. A SUCCESS with items swaps the list into the adapter, updates the count text and
 * shows the main layout. An empty result, an ERROR or being offline shows the empty panel with a
 * message instead. Tapping a row opens an ArtistListFragment for that artist on the activity's
 * container with a back-stack entry, and tapping artwork only sends an analytics event.
 */
package com.obtevik.playerui.ui.fragments.my_music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.logituit.musicplayer.R;
import com.music.analytics.ObtevikEvent;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.adapter.ArtistListAdapter;
import com.obtevik.playerui.model.Content;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Implements four callback interfaces, but only the adapter's row and artwork callbacks do any
 * work; onClick and onBottomSheetItemClicked are empty.
 */
public class ArtistsTabFragment extends Fragment implements View.OnClickListener, ArtistListAdapter.OnArtistListItemClickListener, SortBottomSheet.OnBottomSheetItemClickListener, ArtistListAdapter.OnArtWorkClickListener {
    private Context context;
    public ArtistListAdapter artistListAdapter;
    public RecyclerView artistRecyclerView;
    private ApisViewModel apisViewModel;
    /**
     * Starts empty and is the list the adapter is built with; a successful response replaces it,
     * and row clicks look up their index in it, so it must stay in step with what the adapter
     * shows.
     */
    private List<Content> playlistFavouriteContent = new ArrayList<>();

    private LinearLayout empty_layout;
    private LinearLayout main_layout;
    private TextView empty_string;
    public View view;
    /**
     * Passed to the analytics helper as the content type for artwork taps.
     */
    private String mTypeId = "artist";
    private ProgressBar progress_bar;
    public SortBottomSheet sortBottomSheet;
    private ImageView ivsort;
    private TextView tvArtistlist;
    private LinearLayout artist_tab_layout;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored in the field before the helpers run, because createRecyclerview looks its views
        // up through this field rather than a parameter.
        view = inflater.inflate(R.layout.lg_artist_tab_fragment, container, false);
        // May be null if the fragment is not attached; createArtistList treats a null context like
        // being offline.
        context = getContext();
        apisViewModel = ViewModelProviders.of(this, new ViewModelFactory(new
                ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface()))).get(ApisViewModel.class);
        // The order matters: createArtistList writes to the views and the adapter that the two
        // previous calls set up.
        initialiseView(view);
        createRecyclerview();
        createArtistList();
        //onClick listener
        ivsort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("key","ArtistTab");
                // A new sheet is built on each tap, with the "ArtistTab" key in its arguments; its
                // item callback lands in the empty onBottomSheetItemClicked.
                sortBottomSheet = new SortBottomSheet(context, ArtistsTabFragment.this);
                sortBottomSheet.setArguments(bundle);
                sortBottomSheet.show(getParentFragmentManager(), getTag());
            }
        });
        // artist_tab_layout is looked up in createRecyclerview, so the check guards layouts
        // without that view.
        if (artist_tab_layout != null) {
            artist_tab_layout.setBackgroundColor(getResources().getColor(R.color.vi_music_background));
        }
        return view;

    }

    @Override
    public void onBottomSheetItemClicked(int position) {
    }

    private void createArtistList() {
        if (context != null && MusicPlayerUtility.isOnline(context)) {
            // Observed with the view lifecycle owner, so results stop arriving once the view is
            // destroyed; the arguments 1 and 15 are passed as they are.
            apisViewModel.callArtistFavouriteList(1, 15).observe(getViewLifecycleOwner(), new Observer<Resource<SongList>>() {
                @Override
                public void onChanged(Resource<SongList> resourceSongList) {
                    // Statuses other than SUCCESS and ERROR fall into default and leave the loader
                    // running.
                    switch (resourceSongList.getStatus()) {
                        case SUCCESS:
                            SongList mSongList = resourceSongList.getData();
                            MusicPlayerUtility.toggleLoading(false, progress_bar);
                            // A null SongList, a null content list or an empty one all count as
                            // empty; for example, zero artists show the empty message with
                            // "artists" filled in.
                            if (mSongList != null && mSongList.getContent() != null && mSongList.getContent().size() > 0) {
                                playlistFavouriteContent = mSongList.getContent();
                                artistListAdapter.changeData(playlistFavouriteContent);
                                // With three items the label reads "3 artists"; the count is read
                                // from the adapter after changeData.
                                tvArtistlist.setText(artistListAdapter.getItemCount() + " artists");
                                artistListAdapter.notifyDataSetChanged();
                                empty_layout.setVisibility(View.GONE);
                                main_layout.setVisibility(View.VISIBLE);
                            } else {
                                empty_layout.setVisibility(View.VISIBLE);
                                empty_string.setText(String.format(getResources().getString(R.string.fav_empty_tab_message), "artists"));
                                main_layout.setVisibility(View.GONE);
                            }

                            break;
                        case ERROR:
                            MusicPlayerUtility.toggleLoading(false, progress_bar);
                            empty_layout.setVisibility(View.VISIBLE);
                            empty_string.setText(String.format(getResources().getString(R.string.err_genric_message)));
                            main_layout.setVisibility(View.GONE);
                            break;
                        default: {
                            break;
                        }

                    }
                }
            });

        } else {
            // Offline, or with no context, the loader is hidden and the no-internet message is
            // shown; the toast is skipped when there is no context.
            MusicPlayerUtility.toggleLoading(false, progress_bar);
            empty_layout.setVisibility(View.VISIBLE);
            MusicPlayerUtility.setDynamicMessageToTextView(context, empty_string, MessageConstants.NO_INTERNET_MESSAGE);
            main_layout.setVisibility(View.GONE);
            if (context != null)
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }

    }

    private void createRecyclerview() {
        artistRecyclerView = (RecyclerView) view.findViewById(R.id.artist_recyclerview);
        // This fragment serves as both the row-click and the artwork-click listener.
        artistListAdapter = new ArtistListAdapter(playlistFavouriteContent, getContext(), this, this);
        artistRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        artistRecyclerView.setAdapter(artistListAdapter);
        artist_tab_layout= view.findViewById(R.id.artist_tab_layout);
    }

    /**
     * The loader is switched on here and switched off by a SUCCESS or ERROR response, or when the
     * device is offline.
     */
    private void initialiseView(View view) {
        tvArtistlist = view.findViewById(R.id.artist_list);
        ivsort = view.findViewById(R.id.iv_sort_artist_tab);
        empty_layout = view.findViewById(R.id.artistemptyyout);
        main_layout = view.findViewById(R.id.atristmainlayout);
        empty_string = view.findViewById(R.id.tv_empty_string);
        progress_bar = view.findViewById(R.id.pb_loader_songs);
        // Switched off again in createArtistList on SUCCESS, ERROR or offline.
        MusicPlayerUtility.toggleLoading(true, progress_bar);
        // Sets a weight of 700 on the artist count label.
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, tvArtistlist);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onArtWorkTapped(String name, Content content) {
        // The event is sent only for non-null content whose title is not empty, and whose id, as a
        // string, is not empty.
        if (content != null && !TextUtils.isEmpty(String.valueOf(content.getContentId())) && !TextUtils.isEmpty(content.getTitle())) {
            ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(
                    MusicEventAnalytics.myMusicAlbumAndPlaylistArtWorkTappedEvent(content, mTypeId)));
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onArtistFavouriteItemClicked(String position) {
        // Posts the tag string to EventBus before navigating, for any subscriber that listens for
        // it.
        EventBus.getDefault().post("ARTISTS_TAB_FRAGMENT_TAG");
        Bundle bundle = new Bundle();
        // The adapter's position string is parsed as an index, so "2" selects the third artist; a
        // value that is not a number makes parseInt throw.
        Content artistList = playlistFavouriteContent.get(Integer.parseInt(position));
        bundle.putString("title", artistList.getTitle());
        // The bundle's "contentId" takes getId, not getContentId.
        bundle.putString("contentId", artistList.getId());
        ArtistListFragment artistListFragment = new ArtistListFragment(artistList,artistList.getId());
        artistListFragment.setArguments(bundle);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // add rather than replace keeps the current screen underneath, and addToBackStack lets
        // back pop the artist page off again.
        ft.add(MusicPlayerNavigationManager.getFragmentFrameContainer(), artistListFragment, "ARTISTS_TAB_FRAGMENT_TAG");
        ft.addToBackStack("ARTISTS_TAB_FRAGMENT_TAG");
        ft.commit();
    }

}
