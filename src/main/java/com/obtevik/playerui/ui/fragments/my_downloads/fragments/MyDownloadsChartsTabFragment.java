/*
 * Shows the downloaded top-chart containers in a grid and lets the user reorder them, open one, or
 * create a new named list through a dialog. createCharts loads the list from local download
 * storage. It picks an order from a saved sort preference and uses one of two sorted loaders or an
 * unsorted fetch. Each path fills chartsPojo, hands it to the adapter, and switches between the
 * empty message and the item count. onCreateView must bind the views and build the adapter before
 * the first load, and sort choices, refreshData and grid taps all work from that same chartsPojo
 * list.
 */
package com.obtevik.playerui.ui.fragments.my_downloads.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.PlayerResourceUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the sort sheet's listener, the grid adapter's item-tap listener, and a DetailsSource
 * that reports the fixed source "download" and detail "charts".
 */
public class MyDownloadsChartsTabFragment extends Fragment implements SortBottomSheet.OnBottomSheetItemClickListener, MyDownloadsGridAdapter.OnGridItemClickListener, DetailsSource {
    private ApisViewModel apisViewModel;
    /**
     * The adapter is first built on this list. After each non-empty load it is repointed at the
     * freshly fetched list, while the adapter itself is switched to chartsPojo.
     */
    private ArrayList<OfflineDLPojo> offlineDlPojo = new ArrayList<>();
    /**
     * The adapter shows this list after every load, and OnGridItemClicked indexes into it, so grid
     * positions must match its order. It is cleared and refilled in place, never replaced.
     */
    private ArrayList<OfflineDLPojo> chartsPojo = new ArrayList<>();
    public SortBottomSheet sortBottomSheet;
    private Context context;
    //new charts layout
    private RelativeLayout rlMyMusicNewCharts;
    private TextView tvNewCharts;
    public View view;
    private EditText etNewChartsInputName;
    private Button btnCreateNewCharts;
    private ImageView ivNewChartsDialogClose;
    private RelativeLayout rlNewChartsDialog;
    /**
     * The create dialog that is currently held, or null when there is none; dismissNewChartsDialog
     * resets it.
     */
    private AlertDialog newChartsDialog;
    private ImageView ivsort_charts;
    private ImageView ivaddCharts;
    private TextView chartsText;
    private ProgressBar pbLoader;
    private GridView gridView;
    private LinearLayout empty_layout;
    private LinearLayout main_layout;
    private TextView empty_string;
    private ProgressBar progress_bar;
    private RelativeLayout rl_dl_charts_tab_progressbar;
    private LinearLayout charts_tab_layout;

    private MyDownloadsGridAdapter adapter;

    /**
     * Reads the saved order under key "MyDownloadChartsTab", ignoring case. "titleasc" loads by
     * name ascending and "datedesc" loads by download time descending; any other value falls
     * through to the unsorted fetch below. For example, a stored "DateDesc" calls
     * createChartsBySortedTime(false) and returns.
     */
    private void createCharts() {
        String dlType = MusicPlayerUtility.getSortTypeFromSharedPref(context, "MyDownloadChartsTab");
        if (dlType.equalsIgnoreCase("titleasc")) {
            createChartsBySortedTitle(true);
            return;
        }
        if(dlType.equalsIgnoreCase("datedesc")){
            createChartsBySortedTime(false);
            return;
        }

        // Unsorted path: every downloaded container of type "topcharts", in the order storage
        // returns them.
        ArrayList<OfflineDLPojo> pojoArrayList = MusicPlayerHelperUtil.getAllContainersByTypeFromDownload(context, "topcharts");
        // A null or empty result shows the empty-state message. Both branches hide the loader, so
        // it never stays visible after a load.
        if (pojoArrayList != null && pojoArrayList.size() > 0) {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_charts_tab_progressbar);
            offlineDlPojo = pojoArrayList;
            // chartsPojo is cleared and refilled rather than reassigned, so the adapter and the
            // click handling share one list. With 3 containers the header reads "3 charts".
            chartsPojo.clear();
            empty_layout.setVisibility(View.GONE);
            chartsPojo.addAll(pojoArrayList);
            chartsText.setText(chartsPojo.size() + " charts");
            adapter.changeData(chartsPojo);
            adapter.notifyDataSetChanged();

        } else {
            // The empty case still pushes the now-empty chartsPojo to the adapter, so tiles from
            // an earlier load disappear and the header shows "0 charts".
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_charts_tab_progressbar);
            empty_string.setText(String.format(getResources().
                    getString(R.string.empty_tab_message), "charts"));
            empty_layout.setVisibility(View.VISIBLE);
            chartsPojo.clear();
            chartsText.setText(chartsPojo.size() + " charts");
            adapter.changeData(chartsPojo);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the same fill steps as createCharts but orders by the track_dl_time column. Both
     * callers pass false, which puts the newest downloads first.
     */
    private void createChartsBySortedTime(boolean ascendingOrder) {
        ArrayList<OfflineDLPojo> sortedByTrackDlTime = MusicPlayerHelperUtil.getSongsContainerTypeSortedFromDownload(context,
                "topcharts", "track_dl_time", ascendingOrder);

        if (sortedByTrackDlTime != null && sortedByTrackDlTime.size() > 0) {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_charts_tab_progressbar);
            offlineDlPojo = sortedByTrackDlTime;
            chartsPojo.clear();
            empty_layout.setVisibility(View.GONE);
            chartsPojo.addAll(sortedByTrackDlTime);
            chartsText.setText(chartsPojo.size() + " charts");
            adapter.changeData(chartsPojo);
            adapter.notifyDataSetChanged();

        } else {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_charts_tab_progressbar);
            empty_string.setText(String.format(getResources().
                    getString(R.string.empty_tab_message), "charts"));
            empty_layout.setVisibility(View.VISIBLE);
            chartsPojo.clear();
            chartsText.setText(chartsPojo.size() + " charts");
            adapter.changeData(chartsPojo);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the same fill steps, ordered by the container_name column; both callers pass true for
     * ascending names.
     */
    private void createChartsBySortedTitle(boolean ascendingOrder) {
        ArrayList<OfflineDLPojo> sortedByTrackDlTime = MusicPlayerHelperUtil.getSongsContainerTypeSortedFromDownload(context,
                "topcharts", "container_name", ascendingOrder);

        if (sortedByTrackDlTime != null && sortedByTrackDlTime.size() > 0) {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_charts_tab_progressbar);
            offlineDlPojo = sortedByTrackDlTime;
            chartsPojo.clear();
            empty_layout.setVisibility(View.GONE);
            chartsPojo.addAll(sortedByTrackDlTime);
            chartsText.setText(chartsPojo.size() + " charts");
            adapter.changeData(chartsPojo);
            adapter.notifyDataSetChanged();

        } else {
            MusicPlayerUtility.toggleLoadingView(false, rl_dl_charts_tab_progressbar);
            empty_string.setText(String.format(getResources().
                    getString(R.string.empty_tab_message), "charts"));
            empty_layout.setVisibility(View.VISIBLE);
            chartsPojo.clear();
            chartsText.setText(chartsPojo.size() + " charts");
            adapter.changeData(chartsPojo);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up the header, empty-state and loader views that the loaders write to, so it must run
     * before the first createCharts. The VI_MUSIC app variant also gets its own background colour.
     */
    private void initialiseView(View view) {
        ivaddCharts = view.findViewById(R.id.iv_add_to_charts);
        tvNewCharts = view.findViewById(R.id.tv_new_charts);
        pbLoader = view.findViewById(R.id.pb_loader_playlist);
        //sort button
        this.ivsort_charts = view.findViewById(R.id.iv_charts_sort);
        this.chartsText = view.findViewById(R.id.charts_txt);
        this.empty_layout = view.findViewById(R.id.chartsemptyyout);
        this.main_layout = view.findViewById(R.id.chartsmainlayout);
        this.empty_string = view.findViewById(R.id.tv_empty_string);
        this.progress_bar = view.findViewById(R.id.pb_loader_songs);
        this.rl_dl_charts_tab_progressbar = view.findViewById(R.id.rl_dl_charts_tab_progressbar);
        this.charts_tab_layout = view.findViewById(R.id.charts_tab_layout);

        if (PlayerResourceUtil.getAppName() == PlayerResourceUtil.APP_NAME.VI_MUSIC) {
            charts_tab_layout.setBackgroundColor(getResources().getColor(R.color.vi_music_background));
        }


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lg_my_downloads_charts_tab_fragment, container, false);
        gridView = view.findViewById(R.id.grid_view);
        // The loaders, the adapter and the dialog all use this context; getContext returns null if
        // the fragment is not attached.
        context = getContext();
        // A ViewModel scoped to this fragment, built by a factory that wraps the shared API
        // interface. Only the create dialog uses it.
        apisViewModel = ViewModelProviders.of(this, new ViewModelFactory(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface()))).get(ApisViewModel.class);

        // The adapter starts on offlineDlPojo, which is empty here, and gets its real data from
        // chartsPojo via changeData. Passing this makes OnGridItemClicked the adapter's callback.
        adapter = new MyDownloadsGridAdapter(context, offlineDlPojo, this);
        gridView.setAdapter(adapter);

        // This listener does nothing; opening a chart goes through OnGridItemClicked, the adapter
        // callback.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        rlMyMusicNewCharts = view.findViewById(R.id.chartsnew_layout);
        rlMyMusicNewCharts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewChartsDialog();
            }
        });

        // Must come before createCharts, which writes to the views bound here.
        initialiseView(view);

        // Empties whatever list offlineDlPojo points to, including one kept from an earlier view
        // of this fragment, before reloading.
        offlineDlPojo.clear();
        createCharts();

        //open bottom sheet on sorted image clicked
        ivsort_charts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "MyDownloadChartsTab" is the same key createCharts reads the saved order from.
                // The sheet reports the choice back through onBottomSheetItemClicked.
                Bundle bundle = new Bundle();
                bundle.putString("key", "MyDownloadChartsTab");
                sortBottomSheet = new SortBottomSheet(context, MyDownloadsChartsTabFragment.this);
                sortBottomSheet.setArguments(bundle);
                sortBottomSheet.show(getParentFragmentManager(), getTag());
            }
        });
        return view;
    }


    @Override
    public String getSource() {
        return "download";
    }

    @Override
    public String getSourceDetail() {
        return "charts";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Below are methods for creating new charts
     */
    public void showNewChartsDialog() {
        // Closes a dialog that is still on screen before building a new one.
        if (newChartsDialog != null && newChartsDialog.isShowing()) {
            dismissNewChartsDialog();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.add_to_playlist_dialog_style);
        // Casts context to Activity to get an inflater, so the fragment must be attached to an
        // Activity.
        builder.setView(((Activity) context).getLayoutInflater().inflate(R.layout.lg_new_playlist_dialog, null));
        newChartsDialog = builder.create();
        // A transparent window background lets the inflated layout draw its own shape. Outside
        // touches don't close the dialog; the close icon, back or a successful create do.
        newChartsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        newChartsDialog.setCanceledOnTouchOutside(false);
        newChartsDialog.show();
        // Views are looked up after show(), because an AlertDialog builds its content view when it
        // is first shown.
        rlNewChartsDialog = newChartsDialog.findViewById(R.id.rl_new_playlist_dialog);
        btnCreateNewCharts = newChartsDialog.findViewById(R.id.btn_create_new_playlist);
        etNewChartsInputName = newChartsDialog.findViewById(R.id.et_new_playlist_input_name);
        ivNewChartsDialogClose = newChartsDialog.findViewById(R.id.iv_new_playlist_dialog_close);

        btnCreateNewCharts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank names are ignored: no request is sent and the dialog stays open.
                String playlistName = etNewChartsInputName.getText().toString();
                if (!TextUtils.isEmpty(playlistName)) {
                    // Observed with the view lifecycle owner, so updates stop once this fragment's
                    // view is destroyed.
                    apisViewModel.callCreatePlaylistApi(playlistName, "music", "").observe(getViewLifecycleOwner(),
                            resource -> {
                                switch (resource.getStatus()) {
                                    case SUCCESS: {
                                        // If a success response's message contains the
                                        // duplicate-name text, it is shown as a toast and the
                                        // dialog stays open for another name. Any other non-null
                                        // data closes the dialog and opens the new list using the
                                        // returned playlist id.
                                        if (resource.getData() != null && resource.getData().getMessage() != null && resource.getData().getMessage().contains("Charts name already exit")) {
                                            Toast.makeText(context, resource.getData().getMessage().toString(), Toast.LENGTH_LONG).show();
                                        } else if (resource.getData() != null) {
                                            dismissNewChartsDialog();
                                            MusicPlayerNavigationManager.launchNewPersonalPlaylistFragment(getActivity(),
                                                    MusicPlayerConstants.FRAME_LAYOUT_ID, playlistName, resource.getData().getResponse().getPlaylists().getId());
                                        }
                                        // Hides the loader after every success, whether or not the
                                        // name was accepted.
                                        MusicPlayerUtility.toggleLoading(false, pbLoader);
                                        break;
                                    }

                                    // An error shows a toast only if its message contains
                                    // "timeout" (generic message) or "HTTP 406" (rejected title).
                                    // Other errors and other statuses pass with no feedback.
                                    case ERROR: {
                                        if (resource.getMessage() != null && resource.getMessage().contains("timeout")) {
                                            Toast.makeText(context, MyDownloadsChartsTabFragment.this.getResources().getString(R.string.err_genric_message), Toast.LENGTH_LONG).show();
                                        }
                                        if (resource.getMessage() != null && resource.getMessage().contains("HTTP 406")) {
                                            Toast.makeText(context, MyDownloadsChartsTabFragment.this.getResources().getString(R.string.incorrect_playlist_title_message), Toast.LENGTH_LONG).show();
                                        }
                                        break;
                                    }

                                }
                            });
                }
            }
        });

        ivNewChartsDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissNewChartsDialog();
            }
        });

        // Routes every dismissal, including a back press, through dismissNewChartsDialog so the
        // field is reset to null.
        newChartsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissNewChartsDialog();
            }
        });
    }

    /**
     * Dismisses and forgets the held dialog and does nothing when none is held, so a second call
     * from the dismiss listener finds null and returns.
     */
    public void dismissNewChartsDialog() {
        if (newChartsDialog != null) {
            newChartsDialog.dismiss();
            newChartsDialog = null;
        }
    }

    /**
     * Index 0 sorts by name ascending and index 1 by download time descending, matching the
     * "titleasc" and "datedesc" branches of createCharts. Other indices are ignored. This method
     * reloads the list but does not itself store the choice.
     */
    @Override
    public void onBottomSheetItemClicked(int index) {
        if (index == 0) {
            createChartsBySortedTitle(true);
        } else if (index == 1) {
            createChartsBySortedTime(false);
        }
    }

    /**
     * Opens the downloaded chart at the given grid position.
     *
     * @param pos The position of the clicked item in the grid.
     */
    @Override
    public void OnGridItemClicked(int pos) {

        // Posts the plain string tag on the default EventBus before the detail fragment is added.
        EventBus.getDefault().post("TOP_CHART_FRAGMENT_TAG");
        Bundle args = new Bundle();
        // pos must be a valid index into chartsPojo; otherwise get throws
        // IndexOutOfBoundsException.
        OfflineDLPojo dlPojo = chartsPojo.get(pos);
        MyDownloadsArtistListFragment artistFragment = new MyDownloadsArtistListFragment(dlPojo);
        artistFragment.setArguments(args);
        FragmentTransaction transaction = getActivity()
                .getSupportFragmentManager().beginTransaction();
        // Using add rather than replace keeps this screen beneath the detail fragment, and the
        // back-stack entry lets back remove it.
        transaction.add(MusicPlayerNavigationManager.getFragmentFrameContainer(), artistFragment, "ARTISTS_TAB_FRAGMENT_TAG");
        transaction.addToBackStack("ARTISTS_TAB_FRAGMENT_TAG");
        transaction.commit();

        // Logs an artwork-tap analytics event for the chosen item with the detail "charts".
        ObtevikEvent.Companion.
                musicArtworkTapped(MusicEventAnalytics.getMusicArtworkTappedEventValues(MusicEventAnalytics.downloadContentArtworkTapped(dlPojo, "charts")));


    }

    /**
     * Reloads using the currently saved sort order.
     */
    public void refreshData() {
        createCharts();
    }
}
