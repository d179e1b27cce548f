/*
 * Shows the user's offline downloads in a one-column list, and lets them open an item, select
 * several items for bulk deletion, or delete one item after a confirmation dialog. Arguments read
 * in onCreate choose between the full download list and a mode opened with a target path, which
 * hides selection and delete controls. The adapter and the fragment share contentItems,
 * selectedItems, selectedItemCount and the select-all flags, and each checkbox change updates
 * them. A StartDeleteItem task cancels and deletes the stored entries, drives a horizontal
 * progress dialog, then clears the selection and reloads the list. A Handler reloads the list
 * every 1.5 s while any bound item is still downloading.
 */
package com.evberen.ott.player.offlinedownload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.OfflineItemDeleteCallbacks;
import com.evberen.ott.interfaces.OfflinePlayingCallBack;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.GridSpacingItemDecoration;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ottsdk.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfflineDownloadListFragment extends Fragment {
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public TextView selectedItemCountText;
    public TextView toolbarTitle;
    public ImageView toolbarLogo, deleteIcon, errorImageView;
    private FragmentHost mFragmentHost;
    private RecyclerView recyclerView;
    private MyRecyclerViewAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so the clear and addAll in
     * updateOfflineList change what the adapter shows; notifyDataSetChanged must follow each
     * change.
     */
    private ArrayList<OfflineDownloadData> contentItems;
    /**
     * Holds the current selection; items are matched by path, ignoring case, so a path appears
     * here at most once through the checkbox handler.
     */
    private ArrayList<OfflineDownloadData> selectedItems;
    private ProgressDialog mProgressDialog;
    /**
     * True when the arguments say the screen was opened from the UpNext source; it hides
     * checkboxes, the app bar and the delete menu item, and turns off long-press selection.
     */
    private boolean isComingFrom = false;
    /**
     * True when every listed item is selected; set by the select-all box and recomputed after each
     * single checkbox change.
     */
    private boolean isSelectAll = false;
    /**
     * Starts true, so rows bound before any selection first get their checkbox set from
     * isSelectAll.
     */
    private boolean isClearAll = true;
    /**
     * Set just before a single item's uncheck clears the select-all box in code, so the select-all
     * listener keeps the rest of the selection instead of clearing it.
     */
    private boolean isItemSelect = false;
    /**
     * Progress from 0 to 100 shown by the delete dialog; reset in onPreExecute and raised by the
     * delete callbacks.
     */
    private int mProgressStatus = 0;
    /**
     * Kept equal to selectedItems.size() after each checkbox change; a value above zero puts row
     * taps into select-toggle mode.
     */
    private int selectedItemCount = 0;
    private CheckBox selectAllCheckbox;
    private String userId = "";
    private LineSpinFadeLoaderView mProgressBar;
    private RelativeLayout selected_item_count_layout;
    private RelativeLayout errorLayout;
    private TextView errorTitle, errorSubT, errorRetry;
    private DownloadTracker downloadTracker;
    /**
     * The selected item found to be playing during bulk delete; it is removed from selectedItems
     * before the confirmation dialog.
     */
    private OfflineDownloadData currentPlayingObj;
    /**
     * Comma-joined titles of the selected items that are not playing, used as the confirmation
     * dialog's message.
     */
    private String SelectedFilesNames = "";
    private SearchCallback searchCallback;

    public OfflineDownloadListFragment() {
        contentItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
    }

    /**
     * Checking selects every listed item; unchecking clears the selection only when the user did
     * it, not when an item listener unchecked the box. Example: with 3 items all selected,
     * unchecking one row sets isItemSelect, the box goes false, this branch skips the clear, and 2
     * items stay selected.
     */
    private CompoundButton.OnCheckedChangeListener mcheckChangedSelectAll = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            isSelectAll = isChecked;

            if (isChecked) {
                isClearAll = false;
                selectedItems.clear();
                selectedItems.addAll(contentItems);
                selectedItemCount = contentItems.size();
                selectedItemCountText.setText(selectedItemCount + "/" + contentItems.size() + " Selected");
                adapter.notifyDataSetChanged();
            } else {
                if (!isItemSelect) {
                    isClearAll = true;
                    selectedItems.clear();
                    selectedItemCount = 0;
                    adapter.notifyDataSetChanged();
                    selectedItemCountText.setText(selectedItemCount + "/" + contentItems.size() + " Selected");
                }
            }
            updateDeleteIcon();
            // Resets the flag after each uncheck so a later manual uncheck of select-all clears
            // the selection again.
            if (!isChecked) isItemSelect = isChecked;
        }
    };

    /**
     * Schedules list reloads on the main thread; removeCallbacks before each postDelayed keeps at
     * most one reload pending.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            refreshOfflineListView();
        }
    };

    /**
     * Deletes the current selection after a confirmation dialog, first leaving out any item the
     * activity reports as playing.
     */
    private void deleteSelectedDownloads() {
        // Both the list and the counter must be non-empty; otherwise a toast asks the user to
        // select files.
        if (selectedItems.size() >= 1 && selectedItemCount >= 1) {
            SelectedFilesNames = "";
            currentPlayingObj = null;
            // The playing check is a callback; the name check below sees only the titles appended
            // by callbacks that have run before it.
            for (OfflineDownloadData offlineDownloadData : selectedItems) {
                if (getActivity() != null) {
                    ((FusionViliteMainActivity) getActivity()).checkPlayingSameContent(offlineDownloadData.getPath(), new OfflinePlayingCallBack() {
                        @Override
                        public void onPlayingSameContent(boolean isPlaying) {
                            // A lone selected item that is playing is refused with a toast;
                            // SelectedFilesNames stays empty, so no dialog opens.
                            if (isPlaying && selectedItems.size() == 1) {
                                currentPlayingObj = offlineDownloadData;
                                Toast.makeText(getActivity(), "Can not delete currently playing content", Toast.LENGTH_SHORT).show();
                            } else if (!isPlaying) {
                                SelectedFilesNames += offlineDownloadData.getTitle() + ",";
                            } else {
                                currentPlayingObj = offlineDownloadData;
                            }
                        }
                    });
                }
            }

            // trim() makes a name string that is only whitespace count as empty.
            if (SelectedFilesNames.trim().length() > 0) {
                // When nothing was playing, currentPlayingObj is null and this remove changes
                // nothing.
                selectedItems.remove(currentPlayingObj);
                HashMap bundle = new HashMap<>();
                bundle.put("title", "Do you want to delete below files from offline download list?");
                // Drops the trailing comma: titles "A" and "B" build "A,B," and the message
                // becomes "A,B".
                bundle.put("message", SelectedFilesNames.substring(0, SelectedFilesNames.length() - 1));
                NavigationUtils.showDialog(getActivity(), DialogType.OFFLINE_DELETE_DIALOG, bundle, new DialogListener() {
                    @Override
                    public void itemClicked(boolean isConfirmed, int type, HashMap data) {
                        // Only a dialog result of type 1 starts deletion; other results leave the
                        // selection as it is.
                        if (type == 1) {
                            mProgressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
                            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            mProgressDialog.setMessage("Deleting in Progress ...");
                            // The no-argument task deletes every entry in selectedItems.
                            new StartDeleteItem().execute();
                            mProgressDialog.show();
                        }
                    }

                    @Override
                    public void itemClicked(boolean isConfirmed, int type, int index) {

                    }
                });
            }
        } else {
            Toast.makeText(getActivity(), "Please select the files to Delete", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the focused delete drawable while at least one item is selected and the normal one
     * otherwise.
     */
    private void updateDeleteIcon() {
        if (selectedItemCount > 0) {
            deleteIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete_focus));
        } else {
            deleteIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete_normal));
        }
    }

    /**
     * Sets the toolbar title, and makes the toolbar logo act as the back button.
     */
    public void handleToolbar(String title) {
        toolbarTitle.setText(title);
        toolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * The adapter is built here because recyclerView is assigned in onCreateView, which runs
     * first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new MyRecyclerViewAdapter(getActivity(), contentItems);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(OfflineDownloadData item, int position, String type) {
                // "item" opens the detail screen and logs an analytics event; any other type takes
                // the single-delete path.
                if (type.equalsIgnoreCase("item")) {
                    trackEvents(item);
                    FusionViliteMainActivity activity = (FusionViliteMainActivity) getActivity();
                    activity.setPlayerScreenSource(AnalyticsUtils.EVENT_MYDOWNLOAD);
                    activity.goToDetail(item);
                } else {
                    // Deletion is refused while the same path is playing; otherwise the item's
                    // target path is parsed into a Uri for the dialog.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        ((FusionViliteMainActivity) activity).checkPlayingSameContent(item.getPath(), new OfflinePlayingCallBack() {
                            @Override
                            public void onPlayingSameContent(boolean isPlaying) {
                                if (isPlaying) {
                                    Toast.makeText(getActivity(), "Can not delete currently playing content", Toast.LENGTH_SHORT).show();
                                } else {
                                    onAskDeleteITemDialog(item.getTitle(), item.getPath(), position, Uri.parse(item.getTargetPath()));
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * codes carries the item's path and positions its list index; both go into the StartDeleteItem
     * task when the user confirms.
     */
    public void onAskDeleteITemDialog(String title, String codes, int positions, Uri uri) {
        mProgressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        String msg = "Do you want to delete " + title + " from offline download list?";
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage("Deleting in Progress ...");
        // The progress dialog is set up before the confirmation so the Delete button can show it
        // right after starting the task.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        alertDialog.setMessage(msg)
                .setPositiveButton(Html.fromHtml("<font color='#9ea2ac'>Delete</font>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new StartDeleteItem(uri, title, codes, positions).execute();
                        dialog.dismiss();
                        mProgressDialog.show();
                    }
                })
                .setNegativeButton(Html.fromHtml("<font color='#9ea2ac'>Cancel</font>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The progress dialog cannot be dismissed by the user; only onPostExecute closes it.
        mProgressDialog.setCancelable(false);
        alertDialog.create();
        alertDialog.show();
    }

    /**
     * AndroidX's onAttach(Context) calls this overload when there is a host activity, so the
     * activity must implement FragmentHost or the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mFragmentHost = (FragmentHost) activity;
    }

    /**
     * Target path read from the arguments and passed to the data task when isComingFrom is true.
     */
    private String code;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // Bundle.getString returns null for a missing key, so equalsIgnoreCase throws and
                // the catch leaves isComingFrom false.
                if (bundle.getString(NavigationConstants.NAV_COMING_FROM).equalsIgnoreCase(NavigationConstants.NAV_COMING_UpNext)) {
                    isComingFrom = true;
                }
            } catch (Exception e) {
                isComingFrom = false;
            }
            try {
                code = bundle.getString(NavigationConstants.NAV_TARGET_PATH);
            } catch (Exception e) {
                code = "";
            }
        }


        // The user id is kept as a string, and stays "" when nobody is logged in.
        User user = APIUtils.getOTTSdkInstance(getActivity().getApplicationContext()).getPreferenceManager().getLoggedUser();
        if (user != null)
            userId = user.getUserId() + "";

        // The first load starts here, before the view exists; the task later calls back into
        // updateOfflineList, which uses the views.
        if (!isComingFrom) {
            new UiUtils.GetOfflineDataAsyncTask(this, "", false, getActivity()).execute();
        } else {
            new UiUtils.GetOfflineDataAsyncTask(this, code, true, getActivity()).execute();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        if (getActivity() != null) {
            menu.clear();
            inflater.inflate(R.menu.offline_download_menu, menu);
            MenuItem deleteItem = menu.findItem(R.id.delete_icon);
            // The menu's delete item is shown only in the normal list mode.
            if (isComingFrom) {
                deleteItem.setVisible(false);
            } else {
                deleteItem.setVisible(true);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates the layout, binds every view the fragment uses, sets up the one-column list, and
     * wires select-all and the toolbar delete icon.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grid_fragment_offline, container, false);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        toolbar = view.findViewById(R.id.toolBarLayout);

        if (getActivity() instanceof FusionViliteMainActivity)
            ((FusionViliteMainActivity) getActivity()).updateToolBar(false, "", false, null);

        toolbarLogo = view.findViewById(R.id.toolbar_logo);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        deleteIcon = view.findViewById(R.id.delete_icon);
        selected_item_count_layout = view.findViewById(R.id.selected_item_count_layout);
        selectedItemCountText = view.findViewById(R.id.selected_item_count);
        selectAllCheckbox = view.findViewById(R.id.selectAll_checkbox);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mProgressBar = (LineSpinFadeLoaderView) view.findViewById(R.id.progressBar);
        showProgress(false);
        errorLayout = view.findViewById(R.id.errorLayout);
        errorImageView = view.findViewById(R.id.imageView);
        errorTitle = view.findViewById(R.id.errortitle);
        errorSubT = view.findViewById(R.id.errorsubtitle);
        errorRetry = view.findViewById(R.id.errorretry);

        FragmentActivity act = getActivity();
        // A GridLayoutManager with span 1 lays the cards out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(act, 1);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.card_spacing), getResources().getDimensionPixelSize(R.dimen.card_spacing_top), false));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(false);
        downloadTracker = OTTApplication.getInstance().getDownloadTracker();
        Bundle bundle = getArguments();
        // The title comes from the arguments when they hold TITLE, otherwise from the my_download
        // string.
        String title = (bundle != null && bundle.containsKey(NavigationConstants.TITLE)) ?
                bundle.getString(NavigationConstants.TITLE) : getActivity().getResources().getString(R.string.my_download);
        handleToolbar(title);

        // Registered after the views exist because the listener writes to selectedItemCountText
        // and the adapter.
        selectAllCheckbox.setOnCheckedChangeListener(mcheckChangedSelectAll);
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelectedDownloads();
            }
        });

        return view;
    }

    /**
     * Removing the pending reload stops the runnable from starting a data task after the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        contentItems.clear();
    }

    /**
     * searchCallback is set in onAttach; the host activity is told that search has been left when
     * this view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchCallback.isSearchExit();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host title is cleared only in normal list mode, matching the app bar shown in
        // onResume.
        if (mFragmentHost != null && !isComingFrom) mFragmentHost.setTitle("");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.delete_icon) {
            deleteSelectedDownloads();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the app bar only in normal list mode, adds bottom padding for a visible banner ad, and
     * refreshes the selection counter.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
            ((FusionViliteMainActivity) getActivity()).enableToolBarLogo(false);

            // The bottom padding uses the banner dimension so the last card is not covered by the
            // ad.
            if (((FusionViliteMainActivity) getActivity()).isBannerAdsVisible()) {
                recyclerView.setPadding((int) getActivity().getResources().getDimension(R.dimen.recyclerview_padding),
                        (int) getActivity().getResources().getDimension(R.dimen.recyclerview_padding),
                        (int) getActivity().getResources().getDimension(R.dimen.recyclerview_padding),
                        (int) getActivity().getResources().getDimension(R.dimen.banner_ad_bottom_padding_for_viewpager));
            }
        }
        // Without a FragmentHost or in isComingFrom mode, both the app bar and the selection
        // counter are hidden.
        if (mFragmentHost != null && !isComingFrom)
            appBarLayout.setVisibility(View.VISIBLE);
        else {
            selected_item_count_layout.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.GONE);
        }
        selectedItemCountText.setText(selectedItemCount + "/" + contentItems.size() + " Selected");

        if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
            ((FusionViliteMainActivity) getActivity()).enableToolBarLogo(false);
        }
    }

    /**
     * Starts a new data load with the same arguments as onCreate; exceptions from starting the
     * task are ignored.
     */
    public void refreshOfflineListView() {
        try {
            if (!isComingFrom) {
                new UiUtils.GetOfflineDataAsyncTask(this, "", false, getActivity()).execute();
            } else {
                new UiUtils.GetOfflineDataAsyncTask(this, code, true, getActivity()).execute();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the list and hides the error layout, or the reverse; each view is checked for null
     * because this may run before onCreateView.
     */
    public void showContentLayout(boolean show) {
        if (errorLayout != null) errorLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        if (recyclerView != null) recyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the error layout with the empty-downloads image and text; its button returns to the
     * guide only when the network is up and shows a toast when it is not.
     */
    public void showErrorLayout() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        errorImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_empty_offline));
        errorTitle.setText(getActivity().getResources().getString(R.string.empty_download_page_title));
        errorSubT.setText("");
        recyclerView.setVisibility(View.GONE);
        errorRetry.setVisibility(View.VISIBLE);
        errorRetry.setText(getActivity().getResources().getString(R.string.empty_download_button_title));
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                    if (!UiUtils.isNetworkConnected(getActivity())) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_checkinternet), Toast.LENGTH_SHORT).show();
                    } else {
                        ((FusionViliteMainActivity) getActivity()).backToGuide();
                    }
                }
            }
        });
    }

    /**
     * Shows or hides the loader and starts or stops its animation; the list is always made
     * visible, hiding the error layout.
     */
    public void showProgress(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (mProgressBar instanceof LineSpinFadeLoaderView) {
            if (show) {
                mProgressBar.startAnimation();
            } else {
                mProgressBar.stopAnimation();
            }
        }
        showContentLayout(true);
    }

    /**
     * Callback from the data task; replaces the list contents, refreshes the adapter and counter,
     * and switches to the empty layout when no items came back.
     */
    public void updateOfflineList(List<OfflineDownloadData> offlineDownloadData) {
        try {
            // Clearing and refilling the same list keeps the adapter's reference valid.
            contentItems.clear();
            contentItems.addAll(offlineDownloadData);
            selectedItemCountText.setText(selectedItemCount + "/" + contentItems.size() + " Selected");
            updateDataToController();
            // An empty result hides the delete icon and shows the error layout; exceptions here
            // are ignored.
            if (contentItems.size() <= 0) {
                deleteIcon.setVisibility(View.GONE);
                showErrorLayout();
            } else {
                deleteIcon.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
        }
    }

    /**
     * pos is the adapter position and icon is the action type, where "item" means open.
     */
    public interface OnItemClickListener {
        void onItemClick(OfflineDownloadData item, int pos, String icon);
    }

    /**
     * Binds each download to a card with poster, title, size, duration and download progress, and
     * sends checkbox changes into the fragment's shared selection state.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.CustomViewHolder> {
        private List<OfflineDownloadData> feedItemList;

        private OnItemClickListener onItemClickListener;
        private Context mContext;

        public MyRecyclerViewAdapter(Context context, List<OfflineDownloadData> feedItemList) {
            if (this.feedItemList != null) {
                this.feedItemList.clear();
            }
            // Keeps the caller's list by reference, so changes to contentItems show after a
            // notify.
            this.feedItemList = feedItemList;
            this.mContext = context;
        }

        /**
         * Sets up the card for position i, schedules a reload for downloads in progress, and makes
         * the checkbox match whether this item's path is in selectedItems.
         */
        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(@NonNull CustomViewHolder customViewHolder, int i) {
            final OfflineDownloadData data = feedItemList.get(i);

            customViewHolder.markerSeek.setVisibility(View.GONE);
            customViewHolder.markerBadge.setVisibility(View.GONE);
            customViewHolder.downloading_progress_text.setVisibility(View.GONE);
            // Checkboxes are hidden in isComingFrom mode, where selection is off.
            if (isComingFrom) {
                customViewHolder.item_checkbox.setVisibility(View.GONE);
            } else {
                customViewHolder.item_checkbox.setVisibility(View.VISIBLE);
            }
            Glide.with(mContext.getApplicationContext()).load(APIUtils.getAbsoluteImagePath(mContext.getApplicationContext(), data.getImageUrl()))
                    .error(R.drawable.default_poster).into(customViewHolder.posterImage);
            customViewHolder.titleTextView.setText(data.getTitle());

            if (!data.getContentSize().trim().isEmpty()) {
                customViewHolder.contentSize.setText(data.getContentSize());
                customViewHolder.contentSize.setVisibility(View.VISIBLE);
            } else {
                customViewHolder.contentSize.setVisibility(View.GONE);
            }

            if (!data.getContentDuration().trim().isEmpty()) {
                customViewHolder.contentDuration.setText(data.getContentDuration());
                customViewHolder.contentDuration.setVisibility(View.VISIBLE);
            } else {
                customViewHolder.contentDuration.setVisibility(View.GONE);
            }

            // A row still downloading shows its percent and schedules a reload in 1.5 s; while any
            // such row is bound the list keeps reloading.
            if (data.getDownloadInProgress()) {
                customViewHolder.downloading_progress_text.setVisibility(View.VISIBLE);
                customViewHolder.downloading_progress_text.setText("Downloading... " + data.getDownloadedPercentage() + "%");
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1500);
            }

            // Holders are not recycled, so each one stays tied to the position i captured by the
            // listeners below.
            customViewHolder.setIsRecyclable(false);

            long timeGap = (data.getExpiryTime() - System.currentTimeMillis());
            boolean isExpired = timeGap < 0;

            boolean valid = data.getDownloadInProgress();

            // Once any item is selected in normal mode, a tap toggles the checkbox; otherwise it
            // opens the item, unless it is still downloading.
            customViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isComingFrom && selectedItemCount > 0) {
                        customViewHolder.item_checkbox.setChecked(!customViewHolder.item_checkbox.isChecked());
                    } else {
                        if (!data.getDownloadInProgress())
                            onItemClickListener.onItemClick(data, i, "item");
                    }
                }
            });

            // Long press starts or extends selection; in isComingFrom mode it returns false so the
            // press is not consumed.
            customViewHolder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (isComingFrom) {
                        return false;
                    } else {
                        customViewHolder.item_checkbox.setChecked(!customViewHolder.item_checkbox.isChecked());
                    }
                    return true;
                }
            });

            // Applies select-all or clear-all first; the line after the loop below then sets the
            // final state from selectedItems.
            if (isSelectAll || isClearAll) {
                customViewHolder.item_checkbox.setChecked(isSelectAll);
            }
            // Matches this row's path against the selection, ignoring case, so the checkbox
            // survives a rebind or reload.
            boolean isItemAlreadySelected = false;
            for (int k = 0; k < selectedItems.size(); k++) {
                if (selectedItems.get(k).getPath().equalsIgnoreCase(feedItemList.get(i).getPath())) {
                    isItemAlreadySelected = true;
                    break;
                }
            }
            customViewHolder.item_checkbox.setChecked(isItemAlreadySelected);

            // Adds or removes this item's path in selectedItems, then syncs the counter, the
            // select-all box, the reload timer and the delete icon.
            customViewHolder.item_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int index = -1;
                    if (isChecked) {
                        for (int j = 0; j < selectedItems.size(); j++) {
                            if (selectedItems.get(j).getPath().equalsIgnoreCase(feedItemList.get(i).getPath())) {
                                index = j;
                                break;
                            }
                        }
                        // Adds the item only if its path is not already selected, so rebinds
                        // cannot count one item twice.
                        if (index == -1) {
                            selectedItemCount++;
                            selectedItems.add(feedItemList.get(i));
                            // Example: with 3 rows, selecting the third makes the size equal 3 and
                            // isSelectAll true.
                            isSelectAll = selectedItems.size() == feedItemList.size();
                        }
                    } else {
                        if (selectedItems.size() > 0) {
                            for (int j = 0; j < selectedItems.size(); j++) {
                                if (selectedItems.get(j).getPath().equalsIgnoreCase(feedItemList.get(i).getPath())) {
                                    index = j;
                                    break;
                                }
                            }
                            // Removal happens only if the path was found; otherwise the count is
                            // left as it is.
                            if (index > -1) {
                                selectedItemCount--;
                                selectedItems.remove(index);
                                isSelectAll = selectedItems.size() == feedItemList.size();
                            }
                        }
                    }
                    isItemSelect = false;
                    // The counter is reset from the list size, so it matches selectedItems even if
                    // an increment or decrement above was skipped.
                    selectedItemCount = selectedItems.size();
                    selectedItemCountText.setText(selectedItemCount + "/" + feedItemList.size() + " Selected");
                    // Keeps the select-all box in step; it is checked when all are selected, and
                    // unchecked when a single uncheck breaks a full selection.
                    if (isSelectAll && !selectAllCheckbox.isChecked()) {
                        selectAllCheckbox.setChecked(isSelectAll);
                    } else if (!isSelectAll && selectAllCheckbox.isChecked()) {
                        // Tells the select-all listener this uncheck came from one item, so it
                        // must not clear the remaining selection.
                        isItemSelect = true;
                        selectAllCheckbox.setChecked(isSelectAll);
                    }
                    // Reloads are paused while anything is selected so a refresh does not change
                    // the list under the selection; clearing the selection schedules one in 1.5 s.
                    if (selectedItemCount > 0) {
                        handler.removeCallbacks(runnable);
                    } else {
                        handler.postDelayed(runnable, 1500);
                    }
                    updateDeleteIcon();
                }
            });
        }

        /**
         * Inflates the row without a parent; the resulting holder looks up its views once.
         */
        @SuppressLint("InflateParams")
        @Override
        @NonNull
        public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.offline_download_item, null);
            return new CustomViewHolder(view);
        }


        /**
         * Returns 0 when there is no list.
         */
        @Override
        public int getItemCount() {
            return (null != feedItemList ? feedItemList.size() : 0);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * Caches the row's views, found by id, so binding does not look them up again.
         */
        public class CustomViewHolder extends RecyclerView.ViewHolder {
            private CheckBox item_checkbox;
            private View cardView;
            private ImageView posterImage;
            private TextView titleTextView;
            private TextView contentSize;
            private TextView contentDuration;
            private TextView markerTag;
            private TextView markerBadge;
            private ProgressBar markerSeek;
            private TextView downloading_progress_text;

            public CustomViewHolder(View view) {
                super(view);
                this.cardView = view.findViewById(R.id.poster_root);
                this.posterImage = view.findViewById(R.id.poster_image);
                this.titleTextView = view.findViewById(R.id.title);
                this.contentSize = view.findViewById(R.id.contentSize);
                this.contentDuration = view.findViewById(R.id.contentDuration);
                this.markerTag = view.findViewById(R.id.marker_tag);
                this.markerBadge = view.findViewById(R.id.marker_badge);
                this.markerSeek = view.findViewById(R.id.marker_seek);
                this.item_checkbox = view.findViewById(R.id.item_checkbox);
                this.downloading_progress_text = view.findViewById(R.id.downloading_progress_text);
            }
        }
    }

    /**
     * Redraws every row from contentItems, which the adapter shares.
     */
    private void updateDataToController() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs a deletion in the background, either of every selected item or of one item given by
     * path and index, and updates the progress dialog and the list when it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    public class StartDeleteItem extends AsyncTask<String, Integer, String> {
        public String title, codes;
        public int positions;
        public Uri uri;
        public Activity activity;

        /**
         * Single-item form used by the confirmation dialog; the activity is stored now so
         * onPostExecute still has it.
         */
        private StartDeleteItem(Uri uri, String title, String codes, int positions) {
            this.uri = uri;
            this.title = title;
            this.codes = codes;
            this.positions = positions;
            activity = getActivity();
        }

        /**
         * Bulk form; codes stays null and positions 0, so doInBackground needs a non-empty
         * selectedItems.
         */
        private StartDeleteItem() {
            activity = getActivity();
        }

        /**
         * Called for each deleted entry; it removes the item from contentItems and raises the
         * progress.
         */
        public OfflineItemDeleteCallbacks offlineItemDeleteCallbacks = new OfflineItemDeleteCallbacks() {
            @Override
            public void OfflineItemDeleted(String data, boolean isSuccess, int position, OfflineDownloadData offlineDownloadData) {
                if (isSuccess) {
                    // Position -1 with an item means a bulk entry: the item is removed by value
                    // and progress grows by an equal share.
                    if (position == -1 && offlineDownloadData != null) {
                        contentItems.remove(offlineDownloadData);
                        // Example: with 4 selected, the first three callbacks lower the counter
                        // from 4 to 1 and add 100/4 = 25 each (75); the fourth, with the counter
                        // at 1, goes to the else branch and publishes 100.
                        if (selectedItemCount - 1 > 0 && mProgressStatus < 100) {
                            try {
                                selectedItemCount--;
                                mProgressStatus += (100 / selectedItems.size());
                                publishProgress(mProgressStatus);
                                Thread.sleep(25);
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                publishProgress(100);
                                Thread.sleep(25);
                                NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                                if (notificationManager != null) {
                                    // Cancels the notification with id 2 once the last entry is
                                    // gone.
                                    notificationManager.cancel(2);
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // Single-item path: removes by index, then steps progress by 10 until it
                        // reaches 100 (ten updates from 0), pausing 25 ms each time.
                        contentItems.remove(position);
                        while (mProgressStatus < 100) {
                            try {
                                mProgressStatus += 10;
                                publishProgress(mProgressStatus);
                                Thread.sleep(25);
                            } catch (Exception e) {
                            }
                        }
                        try {
                            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                            if (notificationManager != null) {
                                notificationManager.cancel(2);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        };

        /**
         * Progress starts at 0 for each run, since the field is shared with earlier tasks.
         */
        @Override
        public void onPreExecute() {
            mProgressStatus = 0;
        }

        /**
         * Cancels and deletes each selected entry, or the single entry named by codes when nothing
         * is selected; the result is always null.
         */
        @Override
        public String doInBackground(String... f_url) {
            if (getActivity() != null) {
                OTTApplication app = OTTApplication.getInstance();
                // Fetches the tracker again if onCreateView has not set it.
                if (downloadTracker == null) {
                    downloadTracker = app.getDownloadTracker();
                }
                // The size is read once, so the loop covers the selection as it was when the task
                // started.
                int offlineSize = selectedItems.size();
                if (offlineSize > 0) {
                    for (int i = 0; i < offlineSize; i++) {
                        OfflineDownloadData data = selectedItems.get(i);
                        downloadTracker.onCancelDownload(data);
                        // The stored entry is removed once its own download is cancelled, whatever
                        // other downloads are still active.
                        UiUtils.deleteIntoOfflineDB(app, data.getPath(), positions, data, offlineItemDeleteCallbacks);
                    }
                } else {
                    UiUtils.deleteIntoOfflineDB(app, codes, positions, null, offlineItemDeleteCallbacks);
                }
            }
            return null;
        }

        /**
         * Runs on the main thread; it shows the empty layout when needed, reloads, clears the
         * selection, tells the activity to update its downloads, and closes the dialog.
         */
        @Override
        public void onPostExecute(String file_path) {
            if (contentItems.size() <= 0) {
                deleteIcon.setVisibility(View.GONE);
                showErrorLayout();
            }

            refreshOfflineListView();
            selectedItemCount = 0;
            selectedItems.clear();
            updateDeleteIcon();
            selectedItemCountText.setText(selectedItemCount + "/" + contentItems.size() + " Selected");
            // Unchecking select-all fires its listener, which clears the already-empty selection
            // once more and keeps the counter at 0.
            selectAllCheckbox.setChecked(false);
            if (activity != null)
                ((FusionViliteMainActivity) activity).updateMyDownloads();
            mProgressDialog.dismiss();
        }

        /**
         * The dialog is set from the shared mProgressStatus field; the published values are not
         * read.
         */
        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            mProgressDialog.setProgress(mProgressStatus);
        }
    }

    /**
     * Logs a My Downloads analytics event for the opened item and ignores a NullPointerException
     * from the tracker.
     */
    private void trackEvents(Object data) {
        try {
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.MYDOWNLOADS, null, data, null, AnalyticsUtils.EVENT_MYDOWNLOAD, AnalyticsUtils.EVENT_MYDOWNLOAD);
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * The host activity is cast to SearchCallback here; onDestroyView calls it, so the activity
     * must implement it or this cast throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        searchCallback = (SearchCallback) getActivity();
    }
}
