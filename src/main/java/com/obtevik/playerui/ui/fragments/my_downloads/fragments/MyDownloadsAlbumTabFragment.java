/*
 * Shows downloaded albums in a grid, with a count label, and an empty-state message when no albums
 * are found. The list is loaded from the download helpers in one of three orders, chosen by a sort
 * value stored under the key "MyDownloadAlbumTab". Picking an entry in the sort sheet reloads the
 * list directly. Each load refills albumPojo and hands it to the grid adapter. Tapping a grid item
 * opens a detail fragment for the album at that position in albumPojo, so the grid and albumPojo
 * must stay in the same order.
 */
package com.obtevik.playerui.ui.fragments.my_downloads.fragments;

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

/**
 * Fragment for the downloaded albums tab
 * Adapter {@link MyDownloadsGridAdapter}
 *
 * <p/>
 */
public class MyDownloadsAlbumTabFragment extends Fragment implements SortBottomSheet.OnBottomSheetItemClickListener, MyDownloadsGridAdapter.OnGridItemClickListener, DetailsSource {
    public View view;
    private Context context;
    private TextView albumText, empty_string;
    private GridView gridView;
    private ImageView ivSort;

    private LinearLayout empty_layout, album_tab_layout;
    private LinearLayout main_layout;
    private ProgressBar progress_bar;
    /**
     * Starts as the adapter's initial list. Each non-empty load replaces it with the loaded list,
     * while an empty load leaves it unchanged.
     */
    private ArrayList<OfflineDLPojo> offlineDlPojo = new ArrayList<>();
    /**
     * The list the adapter shows after every load. It is cleared and refilled in place, and
     * OnGridItemClicked indexes it by position.
     */
    private ArrayList<OfflineDLPojo> albumPojo = new ArrayList<>();
    private MyDownloadsGridAdapter adapter;
    private SortBottomSheet sortBottomSheet;
    /**
     * Loading overlay that each load hides, whether or not any albums were found.
     */
    public RelativeLayout rl_dl_album_tab_progressbar;

    private ApisViewModel apisViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lg_my_downloads_album_tab_fragment, container, false);
        context = getContext();
        apisViewModel = ViewModelProviders.of(this, new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface()))).
                get(ApisViewModel.class);
        // Views must be looked up before the adapter is built and the list loads, because the load
        // methods write to albumText, empty_layout and the progress overlay.
        initialiseView(view);
        // The adapter is created before createAlbumFavouriteList runs, because every load path
        // calls adapter.changeData and notifyDataSetChanged.
        adapter = new MyDownloadsGridAdapter(context, offlineDlPojo, this);

        createAlbumFavouriteList();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * Callback method to be invoked when an item in this AdapterView has
             * been clicked.
             * <p>
             * Implementers can call getItemAtPosition(position) if they need
             * to access the data associated with the selected item.
             *
             * @param parent   The AdapterView where the click happened.
             * @param view     The view within the AdapterView that was clicked (this
             *                 will be a view provided by the adapter)
             * @param position The position of the view in the adapter.
             * @param id       The row id of the item that was clicked.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        ivSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putString("key", "MyDownloadAlbumTab");
                // A new sheet is built on each tap with this fragment as its listener, so the
                // choice comes back through onBottomSheetItemClicked. The "MyDownloadAlbumTab" key
                // is the same key createAlbumFavouriteList uses to read the stored sort value.
                sortBottomSheet = new SortBottomSheet(context, MyDownloadsAlbumTabFragment.this);
                sortBottomSheet.setArguments(args);
                sortBottomSheet.show(getParentFragmentManager(), getTag());

            }
        });
        // The background is set only if the inflated layout contains that id.
        if (album_tab_layout != null)
            album_tab_layout.setBackgroundColor(getResources().getColor(R.color.vi_music_background));
        return view;
    }
    private void createAlbumFavouriteList() {
        // The stored value selects the order: "titleasc" passes true to the title sort, "datedesc"
        // passes false to the time sort, and any other value loads albums in the helper's unsorted
        // order. sortType must be non-null, or equalsIgnoreCase throws.
        final String sortType = MusicPlayerUtility.getSortTypeFromSharedPref(context, "MyDownloadAlbumTab");
        if (sortType.equalsIgnoreCase("titleasc")) {
            createAlbumListBySortedTitle(true);
        } else if (sortType.equalsIgnoreCase("datedesc")) {
            createAlbumListBySortedTime(false);
        } else {
            ArrayList<OfflineDLPojo> offlineDlPojoList = MusicPlayerHelperUtil.getAllContainersByTypeFromDownload(
                    context, "album");
            // A null result and an empty result both go to the empty-state branch.
            if (offlineDlPojoList != null && offlineDlPojoList.size() > 0) {
                MusicPlayerUtility.toggleLoadingView(false, rl_dl_album_tab_progressbar);
                offlineDlPojo = offlineDlPojoList;
                albumPojo.clear();
                empty_layout.setVisibility(View.GONE);
                albumPojo.addAll(offlineDlPojoList);
                // The label is the count followed by " albums", so 3 loaded albums give "3 albums"
                // and the empty branch shows "0 albums".
                albumText.setText(albumPojo.size() + " albums");
                adapter.changeData(albumPojo);
                adapter.notifyDataSetChanged();
            } else {
                MusicPlayerUtility.toggleLoadingView(false, rl_dl_album_tab_progressbar);
                empty_string.setText(String.format(getResources().getString(R.string.empty_tab_message), "albums"));
                empty_layout.setVisibility(View.VISIBLE);
                albumPojo.clear();
                albumText.setText(albumPojo.size() + " albums");
                adapter.changeData(albumPojo);
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Follows the same update steps as the default branch of createAlbumFavouriteList. The rows
     * come from the helper sorted by the "track_dl_time" key, with isDESC passed through
     * unchanged.
     */
    private void createAlbumListBySortedTime(boolean isDESC) {
        final String sortDOwnloadType = "track_dl_time";
        ArrayList<OfflineDLPojo> offlineDlPojoList = MusicPlayerHelperUtil.getSongsContainerTypeSortedFromDownload(
                context, "album", sortDOwnloadType, isDESC);
        if (offlineDlPojoList != null && offlineDlPojoList.size() > 0) {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_album_tab_progressbar);
            offlineDlPojo = offlineDlPojoList;
            albumPojo.clear();
            empty_layout.setVisibility(View.GONE);
            albumPojo.addAll(offlineDlPojoList);
            albumText.setText(albumPojo.size() + " albums");
            adapter.changeData(albumPojo);
            adapter.notifyDataSetChanged();
        } else {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_album_tab_progressbar);
            empty_string.setText(String.format(getResources().getString(R.string.empty_tab_message), "albums"));
            empty_layout.setVisibility(View.VISIBLE);
            albumPojo.clear();
            albumText.setText(albumPojo.size() + " albums");
            adapter.changeData(albumPojo);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts by the "container_name" key, passing the flag unchanged as the helper's fourth
     * argument; both callers pass true.
     */
    private void createAlbumListBySortedTitle(boolean isDESC) {
        final String sortDOwnloadType = "container_name";
        ArrayList<OfflineDLPojo> offlineDlPojoList = MusicPlayerHelperUtil.getSongsContainerTypeSortedFromDownload(
                context, "album", sortDOwnloadType, isDESC);
        if (offlineDlPojoList != null && offlineDlPojoList.size() > 0) {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_album_tab_progressbar);
            offlineDlPojo = offlineDlPojoList;
            albumPojo.clear();
            empty_layout.setVisibility(View.GONE);
            albumPojo.addAll(offlineDlPojoList);
            albumText.setText(albumPojo.size() + " albums");
            adapter.changeData(albumPojo);
            adapter.notifyDataSetChanged();
        } else {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_album_tab_progressbar);
            empty_string.setText(String.format(getResources().getString(R.string.empty_tab_message), "albums"));
            empty_layout.setVisibility(View.VISIBLE);
            albumPojo.clear();
            albumText.setText(albumPojo.size() + " albums");
            adapter.changeData(albumPojo);
            adapter.notifyDataSetChanged();
        }
    }

    private void initialiseView(View v) {
        albumText = v.findViewById(R.id.album_txt);
        gridView = v.findViewById(R.id.grid_view);
        empty_layout = v.findViewById(R.id.albumemptyyout);
        main_layout = v.findViewById(R.id.albummainlayout);
        empty_string = v.findViewById(R.id.tv_empty_string);
        progress_bar = v.findViewById(R.id.pb_loader_songs);
        album_tab_layout = v.findViewById(R.id.album_tab_layout);
        ivSort = v.findViewById(R.id.iv_sort_album_tab);
        rl_dl_album_tab_progressbar = v.findViewById(R.id.rl_dl_album_tab_progressbar);

        // Applies the weight-700 font to the album count label.
        MusicPlayerUtility.setFontTypeBasedOnWeight(context, 700, albumText);
    }

    @Override
    public void OnGridItemClicked(int position) {
        // The tag string is posted on the default EventBus before the transaction, so subscribers
        // receive it before the detail fragment is added.
        EventBus.getDefault().post("PLAYLIST_AND_ALBUM_FRAGMENT_TAG");
        Bundle args = new Bundle();

        // position indexes albumPojo, the list last handed to the adapter, so it must lie within
        // that list's bounds.
        OfflineDLPojo offlineDLPojo = albumPojo.get(position);
        Fragment artistsTabFragment = new MyDownloadsArtistListFragment(offlineDLPojo);
        artistsTabFragment.setArguments(args);
        // getActivity must be non-null, so this works only while the fragment is attached.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Using add rather than replace places the detail fragment on top of the current one in
        // the container. The back-stack entry lets Back remove it.
        transaction.add(MusicPlayerNavigationManager.getFragmentFrameContainer(), artistsTabFragment, "ARTISTS_TAB_FRAGMENT_TAG");
        transaction.addToBackStack("ARTISTS_TAB_FRAGMENT_TAG");
        transaction.commit();

        // Records an artwork-tapped analytics event for this album, with the "album" type, after
        // the transaction is committed.
        ObtevikEvent.Companion.musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(MusicEventAnalytics.downloadContentArtworkTapped(offlineDLPojo, "album")));
    }

    @Override
    public void onBottomSheetItemClicked(int item) {
        // Item 0 reloads by title and item 1 by download time; any other index does nothing. This
        // method does not write the stored sort value, so a later createAlbumFavouriteList uses
        // whatever value is stored.
        if (item == 0) {
            createAlbumListBySortedTitle(true);
        } else if (item == 1) {
            createAlbumListBySortedTime(false);
        }
    }
    @Override
    public String getSource() {
        // Constant pair reported through DetailsSource: source "download" with detail "album".
        return "download";
    }

    @Override
    public String getSourceDetail() {
        return "album";
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads using the stored sort value. It writes to this fragment's views, so it must run
     * after onCreateView.
     */
    public void refreshData() {
        createAlbumFavouriteList();
    }
}
