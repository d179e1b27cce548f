/*
 * Shows the downloaded podcast containers in a grid, with a count label and an empty-state panel
 * when nothing is downloaded. onCreateView binds the views, builds the adapter and loads the list
 * once; refreshData and the sort bottom sheet reload it later. Each load reads the downloads,
 * either unsorted or sorted by container name or download time, and puts the rows into podcastPojo
 * before passing it to the adapter. Tapping a grid item pushes a detail fragment for that
 * container onto the back stack and logs an analytics event.
 */
package com.obtevik.playerui.ui.fragments.my_downloads.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.android.player.offlinedl.OfflineDLPojo;
import com.logituit.musicplayer.R;
import com.music.analytics.ObtevikEvent;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.interfaces.DetailsSource;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.ui.fragments.my_downloads.adapter.MyDownloadsGridAdapter;
import com.obtevik.playerui.ui.fragments.my_music.SortBottomSheet;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyDownloadsPodcastTabFragment extends Fragment implements SortBottomSheet.OnBottomSheetItemClickListener, MyDownloadsGridAdapter.OnGridItemClickListener, DetailsSource {

    /**
     * Starts as the empty list given to the adapter's constructor; each non-empty load replaces it
     * with the fetched list.
     */
    private ArrayList<OfflineDLPojo> offlineDlPojo = new ArrayList<>();
    /**
     * Rows the grid shows; OnGridItemClicked indexes this list by grid position, so it must stay
     * in step with the adapter's data.
     */
    private ArrayList<OfflineDLPojo> podcastPojo = new ArrayList<>();
    private GridView gridView;
    private LinearLayout empty_layout;
    private TextView empty_string;
    private ImageView ivSortPodcast;
    private LinearLayout main_layout;
    private ProgressBar progress_bar;
    private TextView podcastText;
    public LinearLayout podcast_tab_layout;
    private RelativeLayout rl_dl_podcast_tab_progressbar;
    private ApisViewModel apisViewModel;
    public SortBottomSheet sortBottomSheet;
    private Context context;
    private MyDownloadsGridAdapter adapter;
    public View view;

    @SuppressLint("SetTextI18n")
    private void createFavPodcastAlbumList() {
        // The stored sort type is read under the same key that the sort sheet receives as its
        // "key" argument. "titleasc" sorts by container name ascending, "datedesc" sorts by
        // download time descending, and any other value loads the list unsorted.
        if (MusicPlayerUtility.getSortTypeFromSharedPref(context, "MyDownloadPodcastTab").equalsIgnoreCase("titleasc")) {
            createFavPodcastAlbumListSorted(true, true);

        } else if (MusicPlayerUtility.getSortTypeFromSharedPref(context, "MyDownloadPodcastTab").equalsIgnoreCase("datedesc")) {
            createFavPodcastAlbumListSorted(false, false);

        } else {
            ArrayList<OfflineDLPojo> albumContainerFromDownload = MusicPlayerHelperUtil.getAllContainersByTypeFromDownload(context, "podcasts");

            // A null result is handled the same way as an empty one, so either one leads to the
            // empty-state branch.
            if (albumContainerFromDownload != null && albumContainerFromDownload.size() > 0) {

                MusicPlayerUtility.toggleLoadingView(false, rl_dl_podcast_tab_progressbar);

                this.offlineDlPojo = albumContainerFromDownload;

                // podcastPojo is cleared before refilling, so a reload replaces the old rows
                // instead of adding to them.
                podcastPojo.clear();

                this.empty_layout.setVisibility(View.GONE);

                podcastPojo.addAll(albumContainerFromDownload);

                // For example, three downloaded containers give "3 podcasts".
                podcastText.setText(podcastPojo.size() + " podcasts");

                this.adapter.changeData(this.podcastPojo);
                this.adapter.notifyDataSetChanged();


            } else {

                // The loader is hidden here too, so it does not keep spinning when there is
                // nothing to show.
                MusicPlayerUtility.toggleLoadingView(false, rl_dl_podcast_tab_progressbar);

                podcastPojo.clear();
                // The grid is emptied and the label reads "0 podcasts" before the empty message
                // appears, so rows from an earlier load do not stay on screen.
                podcastText.setText(podcastPojo.size() + " podcasts");
                this.adapter.changeData(this.podcastPojo);
                this.adapter.notifyDataSetChanged();

                empty_string.setText(String.format(getResources().getString(R.string.empty_tab_message), "podcasts"));
                this.empty_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void createFavPodcastAlbumListSorted(boolean isContainerNameSort, boolean isSortAsc) {
        ArrayList<OfflineDLPojo> albumContainerFromDownload = new ArrayList<OfflineDLPojo>();

        if (isContainerNameSort) {
            // Sorting by "container_name" with ascending true is the title-ascending choice (sheet
            // position 0 or "titleasc").
            albumContainerFromDownload = MusicPlayerHelperUtil.getSongsContainerTypeSortedFromDownload(context, "podcasts", "container_name", isSortAsc);
        } else {
            // Sorting by "track_dl_time" is reached with ascending false from both callers, so the
            // newest downloads come first.
            albumContainerFromDownload = MusicPlayerHelperUtil.getSongsContainerTypeSortedFromDownload(context, "podcasts", "track_dl_time", isSortAsc);
        }

        // From here on the method does the same UI updates as the unsorted branch of
        // createFavPodcastAlbumList; a change to one should usually be made in both.
        if (albumContainerFromDownload != null && albumContainerFromDownload.size() > 0) {

            MusicPlayerUtility.toggleLoadingView(false, rl_dl_podcast_tab_progressbar);

            this.offlineDlPojo = albumContainerFromDownload;
            podcastPojo.clear();

            this.empty_layout.setVisibility(View.GONE);

            podcastPojo.addAll(albumContainerFromDownload);

            podcastText.setText(podcastPojo.size() + " podcasts");

            this.adapter.changeData(this.podcastPojo);
            this.adapter.notifyDataSetChanged();


        } else {

            MusicPlayerUtility.toggleLoadingView(false, rl_dl_podcast_tab_progressbar);

            podcastPojo.clear();
            podcastText.setText(podcastPojo.size() + " podcasts");
            this.adapter.changeData(this.podcastPojo);
            this.adapter.notifyDataSetChanged();

            empty_string.setText(String.format(getResources().getString(R.string.empty_tab_message), "podcasts"));
            this.empty_layout.setVisibility(View.VISIBLE);
        }
    }


    private void initialiseView(View view) {
        // Every view that the list builders touch is looked up here, so this must run before the
        // first load.
        this.gridView = (GridView) view.findViewById(R.id.grid_view);
        this.empty_layout = (LinearLayout) view.findViewById(R.id.podcastemptyyout);
        this.main_layout = (LinearLayout) view.findViewById(R.id.podcastmainlayout);
        this.empty_string = (TextView) view.findViewById(R.id.tv_empty_string);
        this.progress_bar = (ProgressBar) view.findViewById(R.id.pb_loader_songs);
        this.podcastText = (TextView) view.findViewById(R.id.podcast_txt);
        this.ivSortPodcast = view.findViewById(R.id.iv_sort_podcast_tab);
        this.podcast_tab_layout = view.findViewById(R.id.podcast_tab_layout);
        rl_dl_podcast_tab_progressbar = view.findViewById(R.id.rl_dl_podcast_tab_progressbar);
    }

    @Override
    public void OnGridItemClicked(int position) {

        // A plain string is posted on the default EventBus before navigating, for whichever
        // subscribers listen for it.
        EventBus.getDefault().post("PODCAST_FRAGMENT_TAG");

        Bundle bundle = new Bundle();//create bundle instance
        // position is looked up in podcastPojo, the list last passed to the adapter.
        OfflineDLPojo podcastPojo = this.podcastPojo.get(position);

        // The selected container goes to the new fragment through its constructor; the bundle
        // attached next is empty.
        androidx.fragment.app.Fragment fragment = new MyDownloadsArtistListFragment(podcastPojo);
        fragment.setArguments(bundle);

        androidx.fragment.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The fragment is added on top of the navigation container rather than replacing it, and
        // it goes on the back stack, so Back returns to this tab with its views still in place.
        fragmentTransaction.add(MusicPlayerNavigationManager.getFragmentFrameContainer(), fragment, "ARTISTS_TAB_FRAGMENT_TAG");
        fragmentTransaction.addToBackStack("ARTISTS_TAB_FRAGMENT_TAG");
        fragmentTransaction.commit();

        // Analytics is logged after the transaction is committed and records the tapped container
        // with the type "podcast".
        ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(
                MusicEventAnalytics.downloadContentArtworkTapped(podcastPojo, "podcast")));
    }

    // 0: sort by title ascending, 1: sort by download time descending
    @Override
    public void onBottomSheetItemClicked(int position) {
        // Positions other than 0 and 1 leave the list as it is.
        if (position == 0) {
            createFavPodcastAlbumListSorted(true, true);

        } else if (position == 1) {
            createFavPodcastAlbumListSorted(false, false);

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lg_my_downloads_podcast_tab_fragment, container, false);
        // The context is stored before the first load because the shared-preference and download
        // lookups use it.
        context = getContext();

        // The view model is scoped to this fragment and built with a factory that wraps the shared
        // API service instance.
        apisViewModel = ViewModelProviders.of(this,new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface()))).get(ApisViewModel.class);

        // The adapter must exist before createFavPodcastAlbumList runs, because that method calls
        // changeData on it.
        this.adapter = new MyDownloadsGridAdapter(context, offlineDlPojo, this);

        initialiseView(view);

        // The first load runs before the adapter is attached to the grid; the grid reads the
        // filled data when setAdapter is called.
        createFavPodcastAlbumList();

        gridView.setAdapter(adapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        ivSortPodcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // This key tells the sheet which screen's sort preference it is dealing with, and
                // it matches the key read in createFavPodcastAlbumList.
                args.putString("key", "MyDownloadPodcastTab");

                // This fragment is passed as the listener, so the sheet's choice comes back
                // through onBottomSheetItemClicked.
                sortBottomSheet = new SortBottomSheet(context, MyDownloadsPodcastTabFragment.this);
                sortBottomSheet.setArguments(args);
                sortBottomSheet.show(getParentFragmentManager(), getTag());
            }
        });

        // The tab layout is looked up in initialiseView and may be null if the inflated layout
        // does not contain it.
        if (podcast_tab_layout != null) {
            podcast_tab_layout.setBackgroundColor(getResources().getColor(R.color.vi_music_background));
        }

        return view;
    }

    @Override
    public String getSource() {
        // Together with getSourceDetail, this reports downloads and podcasts as where the content
        // on this screen comes from.
        return "download";
    }

    @Override
    public String getSourceDetail() {
        return "podcast";
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Reloads using the stored sort preference, so a sort picked from the sheet lasts only until
     * the next refresh unless it is also saved to that preference.
     */
    public void refreshData(){
        createFavPodcastAlbumList();
    }
}
