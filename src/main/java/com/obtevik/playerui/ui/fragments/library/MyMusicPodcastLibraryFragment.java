/*
 * Shows the user's favourite podcasts as a grid that can be re-sorted. onCreateView builds the API
 * view model and a grid adapter, binds the views, shows the loader and requests the first page.
 * The observer on that request swaps between the grid and an empty or error message. The sort
 * sheet saves a new sort key under "PodcastTab" and requests again. Grid taps open the podcast's
 * album screen, and the fragment registers itself as the analytics details source, labelled with
 * the toolbar text.
 */
package com.obtevik.playerui.ui.fragments.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.logituit.musicplayer.R;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.adapter.MyfavPodcastGridAdapter;
import com.obtevik.playerui.interfaces.DetailsSource;
import com.obtevik.playerui.model.mymusicpodcast.MyMusicPodcastResponse;
import com.obtevik.playerui.model.mymusicpodcast.PodcastContent;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.ui.fragments.my_music.SortBottomSheet;
import com.obtevik.playerui.utils.MessageConstants;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.ArrayList;
import java.util.List;

public class MyMusicPodcastLibraryFragment extends LibraryBaseFragment implements SortBottomSheet.OnBottomSheetItemClickListener, MyfavPodcastGridAdapter.OnGridItemClickListener, DetailsSource {

    public View view;
    private ApisViewModel apisViewModel;
    private Context context;
    private GridView gridView;
    private LinearLayout main_layout;
    private LinearLayout empty_layout;
    private TextView empty_string;
    private ImageView ivSortPodcast;
    private ProgressBar progress_bar;
    private TextView podcastText;
    /**
     * Starts empty and is handed to the adapter before any data arrives; a successful response
     * replaces this reference with the response's list, and a sort change clears whatever list it
     * currently holds.
     */
    private List<PodcastContent> favouriteContent = new ArrayList<>();
    /**
     * Snapshot of the adapter's data, refreshed on every grid tap.
     */
    private List<PodcastContent> favouritePodcastLists;
    private TextView tvToolbar;
    private MyfavPodcastGridAdapter adapter;
    public SortBottomSheet sortBottomSheet;
    public LinearLayout podcast_tab_layout;

    @SuppressLint("SetTextI18n")
    private void createFavPodcastAlbumList() {
        // context is only set in onCreateView, so calls made before then do nothing.
        if (context!= null) {
            if (MusicPlayerUtility.isOnline(context)) {
                // The sort key is saved per tab; if none is saved yet, "titleasc" is used and
                // saved so later reads and the sort sheet see the same value.
                String sortType = MusicPlayerUtility.getSortTypeFromSharedPref(context, "PodcastTab");
                if (TextUtils.isEmpty(sortType)) {
                    sortType = "titleasc";
                    MusicPlayerUtility.saveSortTypeToSharedPref(context, sortType, "PodcastTab");
                }
                // Asks for page 1 with 30 items. The observer is bound to the view lifecycle, so
                // it stops with the view, and each call of this method registers another observer
                // on the returned result.
                apisViewModel.callMyMusicPodcastAlbum(1, 30, sortType).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            MyMusicPodcastResponse responseData = resource.getData();
                            MusicPlayerUtility.toggleLoading(false, progress_bar);
                            // A null response, null content or zero items all lead to the empty
                            // state, with "podcast" put into the tab's empty message.
                            if (responseData == null || responseData.getContent() == null || responseData.getContent().size() <= 0) {
                                empty_string.setText(String.format(getResources().getString(R.string.fav_empty_tab_message), "podcast"));
                                empty_layout.setVisibility(View.VISIBLE);
                                main_layout.setVisibility(View.GONE);
                                break;
                            } else {
                                favouriteContent = responseData.getContent();
                                adapter.changeData(favouriteContent);
                                adapter.notifyDataSetChanged();
                                // The label comes from the adapter's count, so 12 returned items
                                // show "12 podcasts".
                                podcastText.setText(adapter.getCount()+" podcasts");
                                empty_layout.setVisibility(View.GONE);
                                main_layout.setVisibility(View.VISIBLE);
                            }
                            break;
                        // Both SUCCESS and ERROR hide the loader; any other status reaches default
                        // and leaves the screen as it is.
                        case ERROR:
                            MusicPlayerUtility.toggleLoading(false, progress_bar);
                            empty_layout.setVisibility(View.VISIBLE);
                            empty_string.setText(String.format(getResources().getString(R.string.err_genric_message)));
                            main_layout.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                });
            } else {
                if(context !=null) {
                    MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lg_mymusic_podcast_library_fragment, container, false);
        context = getContext();
        // The view model is scoped to this fragment and built through a factory that wraps the
        // shared API interface in an ApiHelper.
        apisViewModel = ViewModelProviders.of(this,
                new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().
                        getMApiInterface()))).get(ApisViewModel.class);
        // The adapter has to exist before createFavPodcastAlbumList runs, because its success
        // branch calls changeData on it.
        adapter = new MyfavPodcastGridAdapter(context, favouriteContent, this);
        initialiseView(view);
        MusicPlayerUtility.toggleLoading(true, progress_bar);
        createFavPodcastAlbumList();

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        ivSortPodcast.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The "PodcastTab" argument tells the sort sheet which tab's saved sort key it
                // works on; it is the same key this fragment reads and writes.
                Bundle bundle = new Bundle();
                bundle.putString("key", "PodcastTab");
                // Passing this fragment makes onBottomSheetItemClicked receive the user's choice.
                sortBottomSheet = new SortBottomSheet(context, MyMusicPodcastLibraryFragment.this);
                sortBottomSheet.setArguments(bundle);
                sortBottomSheet.show(getParentFragmentManager(), getTag());
            }
        });
        if (podcast_tab_layout != null) {
            podcast_tab_layout.setBackgroundColor(getResources().getColor(R.color.vi_music_background));
        }
        return view;
    }

    private void initialiseView(View view) {
        gridView = view.findViewById(R.id.grid_view);
        empty_layout = view.findViewById(R.id.podcastemptyyout);
        main_layout = view.findViewById(R.id.podcastmainlayout);
        empty_string = view.findViewById(R.id.tv_empty_string);
        progress_bar = view.findViewById(R.id.pb_loader_songs);
        podcastText = view.findViewById(R.id.podcast_txt);
        ivSortPodcast = view.findViewById(R.id.iv_sort_podcast_tab);
        podcast_tab_layout = view.findViewById(R.id.podcast_tab_layout);
        View musicLayout=view.findViewById(R.id.backparent);
        // Tapping the back area goes through the activity's back handling.
        musicLayout.setOnClickListener(v -> requireActivity().onBackPressed());
        // An empty click listener makes the tab layout clickable, so it takes taps that would
        // otherwise reach views underneath.
        podcast_tab_layout.setOnClickListener(v->{});
        tvToolbar = (TextView) view.findViewById(R.id.tv_toolbar);
        tvToolbar.setText(getResources().getString(R.string.library_podcasts));
        // Draws the podcast count label at weight 700.
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, podcastText);
    }

    @Override
    public void OnGridItemClicked(int position) {
        // Registering before navigation lets analytics credit the opened album to this section.
        MusicEventAnalytics.setDetailsSource(this);
        favouritePodcastLists = adapter.getData();
        // The position comes from the adapter, so it indexes the adapter's current data.
        PodcastContent podcast = favouritePodcastLists.get(position);
        MusicPlayerNavigationManager.launchFragment(getActivity(),
                MusicPlayerNavigationManager.getFragmentFrameContainer(), MusicPlayerUtility.createContentFromPodcastContent (podcast), MusicPlayerConstants.FragmentTypeId.PODCAST_ALBUM, false);
    }

    @Override public void onBottomSheetItemClicked(int position) {
        // Position 0 saves title-ascending; any other position saves date-descending.
        if (position == 0) {
            MusicPlayerUtility.saveSortTypeToSharedPref(context, "titleasc", "PodcastTab");
        } else {
            MusicPlayerUtility.saveSortTypeToSharedPref(context, "datedesc", "PodcastTab");
        }
        // Clears the current list before requesting again with the newly saved sort key.
        favouriteContent.clear();
        createFavPodcastAlbumList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again on every resume, so the analytics source points back here when this
        // screen returns to the foreground.
        MusicEventAnalytics.setDetailsSource(this);
    }

    @Override
    public String getSource() {
        return "My Podcasts Section";
    }

    @Override
    public String getSourceDetail() {
        // The toolbar text is set in initialiseView, so this only works after onCreateView has
        // run.
        return tvToolbar.getText().toString();
    }
}
