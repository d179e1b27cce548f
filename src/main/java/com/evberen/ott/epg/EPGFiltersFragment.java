/*
 * Shows the guide header with a title and a filter entry point, and lets the user pick filters in
 * a dialog that has one tab per filter group. GuidePageContentCallback fills filtersList from a
 * content page and shows the entry point only when the first group has items. Tapping the entry
 * point builds the dialog, whose tabs and list both read filtersList. Applying stores the visible
 * group's selection in filtersMap under that group's code and hands the serialised map to
 * filtersSelectionListener; apply and cancel then clear or roll back the pending state in the
 * adapter's view holder.
 */
package com.evberen.ott.epg;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.R;
import com.evberen.ott.SiteUrlBuilder;
import com.evberen.ott.adapters.ListRecyclerViewAdapter;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ott.utils.ListItemDecoration;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Filter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EPGFiltersFragment extends Fragment implements ItemClickListener {

    private TextView epgTitle, epgFilterTextView;
    LinearLayout filtersLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TabLayout filtersTab;
    /**
     * Created the first time a list is shown and reused by every later dialog, so its view holder
     * carries selection state from one opening to the next.
     */
    private ListRecyclerViewAdapter mlistAdapter;
    /**
     * Rebuilt on every tap of the filter entry point, along with recyclerView, progressBar and
     * filtersTab.
     */
    private Dialog filtersDialog;
    private Resources res;
    /**
     * Maps a group code to the selected codes for that group. Entries persist between applies, so
     * each apply adds or replaces only the group on the visible tab.
     */
    private HashMap<String, String> filtersMap;
    private FiltersSelectionListener filtersSelectionListener;
    /**
     * Index of the tab last selected in the dialog; apply uses it to pick the group code the
     * selection is saved under.
     */
    private int selectedTabPosition = 0;
    List<Filter> filtersList;

    public EPGFiltersFragment() {
        filtersMap = new HashMap<>();
    }

    /**
     * Joins filtersMap into key:value; pairs, so {"genre":"1,2"} gives "genre:1,2;". Entries whose
     * value is empty or one character long are skipped. HashMap order sets the order of the pairs,
     * so it may differ from tab order. Returns an empty string when no entry qualifies.
     */
    private String getFiltersString() {
        String filtersString = "";
        if (filtersMap != null && filtersMap.size() > 0) {
            for (Map.Entry<String, String> set : filtersMap.entrySet()) {
                if (set.getValue().length() > 1) {
                    filtersString = SiteUrlBuilder.startBuilder(filtersString).append(set.getKey()).append(":").append(set.getValue()).append(";").toString();
                }
            }
        }
        return filtersString;
    }

    /**
     * Needs a non-empty filtersList and an existing filtersTab. Adds one tab per group, titled by
     * the group, and styles the tab strip's dividers. It then gives the first tab the selected
     * look and shows that tab's items.
     */
    private void setUpTabs() {
        if (filtersList != null && filtersList.size() > 0 && filtersTab != null) {
            for (int i = 0; i < filtersList.size(); i++) {
                filtersTab.addTab(filtersTab.newTab().setText(filtersList.get(i).getTitle()));
                // Child 0 of the TabLayout is the strip that holds the tab views; its divider
                // styling is applied again on every pass of the loop.
                View firstTab = filtersTab.getChildAt(0);
                if (firstTab instanceof LinearLayout) {
                    ((LinearLayout) firstTab).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(getResources().getColor(R.color.line_divider));
                    drawable.setSize(2, 1);
                    ((LinearLayout) firstTab).setDividerPadding(10);
                    ((LinearLayout) firstTab).setDividerDrawable(drawable);
                }
            }
            // Highlight the first tab as selected
            ViewGroup tabRoot = (ViewGroup) filtersTab.getChildAt(0);
            ViewGroup tabViewGroup = (ViewGroup) tabRoot.getChildAt(0);
            tabRoot.getChildAt(0).setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            int tabChildCount = tabViewGroup.getChildCount();
            for (int j = 0; j < tabChildCount; j++) {
                View tabViewChild = tabViewGroup.getChildAt(j);
                if (tabViewChild instanceof TextView) {
                    tabViewChild.setPadding(0, 0, 0, 0);
                }
            }
            showFiltersList(0);
        }
    }

    private void showFiltersDialog() {

        // The dialog takes 90% of screen width and 70% of its height, truncated to whole pixels: a
        // 1080x1920 screen gives 972x1344.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
        filtersDialog = new Dialog(getActivity());
        filtersDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filtersDialog.setContentView(R.layout.epg_filters_dialog);
        filtersDialog.getWindow().setLayout(width, height);
        // Touching outside does not close the dialog. The OK and cancel handlers below are where
        // the adapter's selection is applied or rolled back.
        filtersDialog.setCanceledOnTouchOutside(false);
        final TextView cancel_bt = (TextView) filtersDialog.findViewById(R.id.canceltext);
        final TextView okButton = (TextView) filtersDialog.findViewById(R.id.applytext);
        progressBar = (ProgressBar) filtersDialog.findViewById(R.id.progressBar);
        TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        recyclerView = (RecyclerView) filtersDialog.findViewById(R.id.view_filters);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new ListItemDecoration(getActivity()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        filtersTab = (TabLayout) filtersDialog.findViewById(R.id.filters_tab);
        filtersTab.setSelectedTabIndicatorColor(res.getColor(R.color.white));
        // Registered before setUpTabs adds any tab, so selection changes made while tabs are added
        // also reach this listener.
        filtersTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Captured once, when the listener is created: the strip whose children are the tab
            // views, indexed by tab position.
            ViewGroup tabRoot = (ViewGroup) filtersTab.getChildAt(0);

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Skips styling and list updates once the activity is gone or finishing, because
                // the colour lookup goes through the activity.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ViewGroup tabViewGroup = (ViewGroup) tabRoot.getChildAt(tab.getPosition());
                    tabRoot.getChildAt(tab.getPosition()).setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                    int tabChildCount = tabViewGroup.getChildCount();
                    for (int j = 0; j < tabChildCount; j++) {
                        View tabViewChild = tabViewGroup.getChildAt(j);
                        if (tabViewChild instanceof TextView) {
                            tabViewChild.setPadding(0, 0, 0, 0);
                        }
                    }

                    // Recorded before the list is swapped, so a later apply saves against the
                    // group now shown.
                    selectedTabPosition = tab.getPosition();
                    showFiltersList(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ViewGroup tabViewGroup = (ViewGroup) tabRoot.getChildAt(tab.getPosition());
                    // Clears the highlight and restores the 10px top padding on the text, undoing
                    // what onTabSelected set.
                    tabRoot.getChildAt(tab.getPosition()).setBackgroundResource(0);
                    int tabChildCount = tabViewGroup.getChildCount();
                    for (int j = 0; j < tabChildCount; j++) {
                        View tabViewChild = tabViewGroup.getChildAt(j);
                        if (tabViewChild instanceof TextView) {
                            tabViewChild.setPadding(0, 10, 0, 0);
                        }
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        setUpTabs();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits only when groups exist. A non-null selection is stored under the current
                // tab's group code, and the whole map is sent in serialised form. A null selection
                // turns the filter label black instead. Either way the dialog closes, and the view
                // holder's pending state is cleared afterwards.
                if (filtersDialog != null && filtersList != null && filtersList.size() > 0) {
                    String selectedFilterCodes = mlistAdapter.getEPGFiltersViewHolder().getSelectedFiltersList();
                    if (selectedFilterCodes != null) {
                        if (filtersSelectionListener != null) {
                            filtersMap.put(filtersList.get(selectedTabPosition).getCode(), selectedFilterCodes);
                            filtersSelectionListener.onSaveFilters(getFiltersString());
                        }
                    } else {
                        epgFilterTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
                    }

                    if (filtersDialog != null)
                        filtersDialog.dismiss();
                }
                if (mlistAdapter != null && mlistAdapter.getEPGFiltersViewHolder() != null)
                    mlistAdapter.getEPGFiltersViewHolder().clearCurrentExistingFilters();
            }
        });

        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rolls the view holder back to the filters it held before this dialog opened,
                // then closes the dialog.
                if (mlistAdapter != null && mlistAdapter.getEPGFiltersViewHolder() != null)
                    mlistAdapter.getEPGFiltersViewHolder().resetFiltersToExisting();
                if (filtersDialog != null)
                    filtersDialog.dismiss();
            }
        });
        filtersDialog.show();
    }

    /**
     * pos is checked against filtersList, which must already be non-null. The first call creates
     * the adapter for EPG_FILTERS and registers this fragment for item clicks. Later calls swap in
     * the group's items and attach the same adapter to the current dialog's RecyclerView, which is
     * new on each opening.
     */
    private void showFiltersList(int pos) {
        if (pos >= 0 && pos < filtersList.size()) {
            if (mlistAdapter == null) {
                mlistAdapter = new ListRecyclerViewAdapter(getActivity(), ScreenType.EPG_FILTERS, filtersList.get(pos).getFilterItems());
                recyclerView.setAdapter(mlistAdapter);
                mlistAdapter.setItemClickListener(this);
            } else {
                mlistAdapter.clearAndUpdateData(filtersList.get(pos).getFilterItems());
                recyclerView.setAdapter(mlistAdapter);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.epg_header_fiters_view, container, false);
        // Keeps this instance across configuration changes, so filtersList, filtersMap and the
        // adapter survive a rotation.
        setRetainInstance(true);
        epgTitle = (TextView) fragment.findViewById(R.id.epgTitle);
        epgFilterTextView = (TextView) fragment.findViewById(R.id.epgFilterTextView);
        filtersLayout = (LinearLayout) fragment.findViewById(R.id.epgFilterContainer);
        filtersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFiltersDialog();
            }
        });

        // Stored for showFiltersDialog. That method only runs from the click listener set above,
        // so res is set before any click can open the dialog.
        res = getResources();

        return fragment;
    }

    /**
     * Shows the given text when it has non-blank content, otherwise the tv_guide string.
     */
    public void updateEpgTitle(String channelCount) {
        if (epgTitle != null && channelCount != null && channelCount.trim().length() > 0)
            epgTitle.setText(channelCount);
        else
            epgTitle.setText(getString(R.string.tv_guide));
    }

    /**
     * The item callbacks do nothing; the selection is read from the adapter's view holder when OK
     * is pressed.
     */
    @Override
    public void onClick(int position, Object object) {

    }

    @Override
    public void onClickAction(int position, Object object) {

    }

    @Override
    public void cbSelectALl(boolean isChecked, boolean showCount) {

    }

    /**
     * Receives the guide page content. fragment must be assigned before a response arrives,
     * because both callbacks dereference it.
     */
    static class GuidePageContentCallback implements MediaCatalogManager.MediaCatalogCallback<ContentPage> {
        public EPGFiltersFragment fragment;

        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
            // Logs the failed page-content request, with the formatted error, only while the
            // activity is alive.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                NavigationUtils.logKibanaError("EPGFiltersFragment", "API", "/service/api/v1/page/content","NA","","NA",ErrorFormatter.format(error, new StringBuilder("")),error.getMessage());
            }
        }

        @Override
        public void onSuccess(ContentPage contentPage) {
            // The type is resolved and null-checked before the switch, because switching on a null
            // enum throws. Only Content pages are handled; other types leave filtersList
            // unchanged.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && contentPage != null && PageType.getType(contentPage.getPageInfo().getPageType()) != null) {
                switch (PageType.getType(contentPage.getPageInfo().getPageType())) {
                    case Content:
                        fragment.filtersList = (contentPage).getFilters();
                        // The entry point is shown only when the first group exists and has items;
                        // the other groups are not checked.
                        if (fragment.filtersList != null && fragment.filtersList.size() > 0 && fragment.filtersList.get(0) != null && fragment.filtersList.get(0).getFilterItems() != null && fragment.filtersList.get(0).getFilterItems().size() > 0)
                            fragment.filtersLayout.setVisibility(View.VISIBLE);
                        else if (fragment.filtersLayout != null)
                            fragment.filtersLayout.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }
}
