/*
 * Shows a full-screen dialog where the user picks languages and genres, with one tab per filter
 * group and each tab's items in a two-column checkbox grid. The groups come from setFiltersList,
 * or, if none were given, getFiltersData builds them from the SDK preference manager and the
 * application manager's content languages. setUpTabs then pre-marks items that match the logged-in
 * user's stored language codes and selects the first tab, which makes showFiltersList bind that
 * group's items to the one shared adapter. A select-all checkbox sets every item of the current
 * tab, and the notifyCbSelectAll flag lets the adapter move that checkbox without the change
 * spreading back to the items. Apply checks the language count against a configured maximum, joins
 * the selected codes into comma-separated strings and passes them to the FiltersSelectionListener,
 * while cancel goes back.
 */
package com.evberen.ott.fragments;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.adapters.ListRecyclerViewAdapter;
import com.evberen.ott.adapters.AdEventLogger;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.user.ContentLanguage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Of the ItemClickListener callbacks, only cbSelectALl does any work here; the two click callbacks
 * are left empty.
 */
public class FiltersFragment extends DialogFragment implements ItemClickListener
                                                               {

    private ListRecyclerViewAdapter mlistAdapter;
    private RecyclerView recyclerView;
    private TabLayout filtersTab;
    /**
     * Filter groups in tab order, so a tab's position is also its index here, which both
     * showFiltersList and mListner rely on. Selection lives in each item's isSelected flag and is
     * changed in place.
     */
    private List<Filter> filtersList = new ArrayList<>();
    private List<Filter> previousSelectedfiltersList = new ArrayList<>();
    private FiltersSelectionListener filtersSelectionListener;
    private Resources res;
    private TextView tvSelectAll;
    private LinearLayout buttonLayout;
    private TextView langFilterHeader;
    /**
     * Comma-joined titles of the items pre-marked from the user's stored languages, built in
     * setUpTabs and sent as the earlier value in the moviesEventPreferedLanguage calls.
     */
    private String previousLanguageFilters = "";
    private String previousGenreFilters = "";
    /**
     * Filled on apply from the host activity's tabs; cancel sends whatever value it last held,
     * which is empty if apply never ran.
     */
    public String tabName = "";
    /**
     * Set only in getFiltersData, so with a list from setFiltersList both stay false and apply
     * with nothing selected shows no toast.
     */
    private boolean filterLanguage = false;
    private boolean filterGenre = false;
    private int selectedItemCount = 0;
    /**
     * A value of zero or less turns off the language limit check in onclick.
     */
    private int maxLangSelections = 0;
    private CompoundButton.OnCheckedChangeListener mListner;
    private OttSDK mOttSdk;
    public CheckBox cbSelectAll;
    /**
     * When true, a change to cbSelectAll spreads to every item of the current tab. When false, the
     * next change is absorbed and the flag goes back to true.
     */
    public boolean notifyCbSelectAll = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epg_filters_fragment, container, false);
        res = getResources();

        Toolbar toolBar = view.findViewById(R.id.toolBar);
        toolBar.setNavigationIcon(getActivity().getResources().getDrawable(R.drawable.back_white));
        toolBar.setNavigationOnClickListener(view1 -> {
            getActivity().onBackPressed();
        });

        AppCompatButton cancelButton = view.findViewById(R.id.canceltext);
        AppCompatButton applyButton = view.findViewById(R.id.applytext);

        //Filters cards area
        recyclerView = view.findViewById(R.id.view_filters);
        cbSelectAll = view.findViewById(R.id.cbSelectAll);
        tvSelectAll = view.findViewById(R.id.tvSelectAll);
        langFilterHeader = view.findViewById(R.id.lang_filter_header);
        // The header stays hidden unless the app configuration supplies a selection text.
        langFilterHeader.setVisibility(View.GONE);
        // An empty click listener makes the header clickable, so taps on it are consumed instead
        // of reaching the views beneath; buttonLayout gets the same treatment below.
        langFilterHeader.setOnClickListener(v -> {
        });

        buttonLayout = view.findViewById(R.id.buttonLayout);
        buttonLayout.setOnClickListener(v -> {
        });


        if (APIUtils.getUtilAppConfigurations(langFilterHeader.getContext()).getLanguageSelectionText() != null) {
            String header = APIUtils.getUtilAppConfigurations(langFilterHeader.getContext()).getLanguageSelectionText();

            // For example, the text "Pick up to {LANGUAGE_MAX_COUNT}" with a max count of 4 is
            // shown as "Pick up to 4".
            langFilterHeader.setText(header.replace("{LANGUAGE_MAX_COUNT}", "" + APIUtils.getUtilAppConfigurations(langFilterHeader.getContext()).getLanguageMaxCount()));
            langFilterHeader.setVisibility(View.VISIBLE);
        }

        recyclerView.setHasFixedSize(false);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //Filters tab area
        filtersTab = view.findViewById(R.id.filters_tab);
        final int white = res.getColor(R.color.white);
        filtersTab.setSelectedTabIndicatorColor(white);

        //listener for tab changes
        filtersTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // The TabLayout's first child is the strip that holds one view per tab by position, so
            // it is reached by tab.getPosition() to restyle the TextViews inside each tab.
            public ViewGroup vg = (ViewGroup) filtersTab.getChildAt(0);

            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // The selected tab's label is drawn black, and onTabUnselected turns it white
                // again.
                ViewGroup viewGrp = (ViewGroup) vg.getChildAt(tab.getPosition());
                int tabChildsCount = viewGrp.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = viewGrp.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        tabViewChild.setPadding(6, 0, 6, 0);
                        ((TextView) tabViewChild).setTextColor(Color.BLACK);
                    }
                }
                // Reset so that a select-all tap on the new tab reaches its items.
                notifyCbSelectAll = true;

                // Both branches detach and then reattach mListner, so the checkbox has exactly one
                // listener before the list is swapped.
                if (tab.getTag() != null && (Boolean) tab.getTag() == false) {
                    cbSelectAll.setOnCheckedChangeListener(null);
                    cbSelectAll.setOnCheckedChangeListener(mListner);
                } else if (tab.getTag() != null && (Boolean) tab.getTag() == true) {
                    cbSelectAll.setOnCheckedChangeListener(null);
                    cbSelectAll.setOnCheckedChangeListener(mListner);
                }
                // The tab position is used directly as the index into filtersList.
                showFiltersList(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ViewGroup viewGrp = (ViewGroup) vg.getChildAt(tab.getPosition());
                // Clears the deselected tab's background before its text is turned back to white.
                vg.getChildAt(tab.getPosition()).setBackgroundResource(0);
                int tabChildsCount = viewGrp.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = viewGrp.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        tabViewChild.setPadding(6, 0, 6, 0);
                        ((TextView) tabViewChild).setTextColor(Color.WHITE);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Groups supplied through setFiltersList before the view was created are reused. Otherwise
        // they are built from the SDK. On first creation mListner is still null at this point, so
        // the tab selection made in setUpTabs attaches nothing, and the checkbox gets its listener
        // only from the two calls after mListner is built.
        if (filtersList.isEmpty()) {
            getFiltersData();
        } else {
            setUpTabs();
        }


         mListner = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Applies the check state to every item of the selected tab unless the adapter triggered the change
                if (notifyCbSelectAll) {
                    // A position of -1, when no tab is selected, or one past the list ends the
                    // call without changing anything.
                    int selectedItemPostion = filtersTab.getSelectedTabPosition();
                    if (selectedItemPostion < 0 || selectedItemPostion >= filtersList.size()) {
                        return;
                    }
                    // Sets every item's flag and refreshes the adapter once, after the last item.
                    // For example, with 3 items the refresh happens at i == 2, and an empty group
                    // triggers no refresh at all.
                    for (int i = 0; i < filtersList.get(selectedItemPostion).getFilterItems().size(); i++) {
                        filtersList.get(selectedItemPostion).getFilterItems().get(i).setIsSelected(isChecked);
                        if (i == filtersList.get(selectedItemPostion).getFilterItems().size() - 1) {
                            mlistAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Here the change came from the adapter through cbSelectALl. The flag is
                    // restored so that the next user tap spreads again.
                    notifyCbSelectAll = true;
                }
            }
        };

        cbSelectAll.setOnCheckedChangeListener(null);
        cbSelectAll.setOnCheckedChangeListener(mListner);

        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label toggles the checkbox, and forcing the flag to true makes the
                // toggle reach all items of the tab.
                if (cbSelectAll.isChecked()){
                    notifyCbSelectAll = true;
                    cbSelectAll.setChecked(false);
                }else {
                    notifyCbSelectAll = true;
                    cbSelectAll.setChecked(true);
                }
            }
        });

        //EPG buttons area
        cancelButton.setText(cancelButton.getText().toString().substring(0, 1).toUpperCase() + cancelButton.getText().toString().substring(1));
        // Both buttons share one listener, which tells them apart by view id.
        applyButton.setOnClickListener(onclick);
        cancelButton.setOnClickListener(onclick);

        return view;
    }

    /**
     * The arguments bundle is empty. The listener and any filter list must be supplied through the
     * setters.
     */
    public static FiltersFragment newInstance() {
        FiltersFragment frag = new FiltersFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }


    private void getFiltersData() {
        // The fragment must be attached when this runs, because mOttSdk is dereferenced right
        // after.
        if (mOttSdk == null && getActivity() != null) {
            mOttSdk = APIUtils.getOTTSdkInstance(getActivity());
        }

        // The language group is added before the genre group, so language is tab 0 whenever it is
        // present.
        Filter language = new Filter();
        Filter genre = new Filter();

        if (mOttSdk.getPreferenceManager().getLanguagesFilterList() != null) {
            language.setTitle(mOttSdk.getPreferenceManager().getLanguagesFilterList().getTitle());
            // setUpTabs and onclick recognise the groups by this code and "genreSelected",
            // compared case-insensitively.
            language.setCode("languageSelected");
            filterLanguage = true;
            // The language group is added only when content languages exist. Each item copies the
            // language's code, takes its name as the title, and copies its display text.
            if (APIUtils.getUtilApplicationManager(getContext()).getContentLanguages() != null) {
                List<ContentLanguage> contentLanguages = APIUtils.getUtilApplicationManager(getContext()).getContentLanguages();
                ArrayList<Filter.FilterItem> languageFilterItemList = new ArrayList<>();
                for (ContentLanguage language1: contentLanguages){
                    Filter.FilterItem filterItem = new Filter.FilterItem();
                    filterItem.setCode(language1.getCode());
                    filterItem.setTitle(language1.getName());
                    filterItem.setDisplaytText(language1.getDisplaytText());
                    languageFilterItemList.add(filterItem);
                }
                language.setFilterItems(languageFilterItemList);
                filtersList.add(language);
            }
        }
        if (mOttSdk.getPreferenceManager().getGenresFilterList() != null) {
            genre.setTitle(mOttSdk.getPreferenceManager().getGenresFilterList().getTitle());
            genre.setCode("genreSelected");
            filterGenre = true;
            // The genre group is added only when the OttSDK singleton's preference manager also
            // returns a genre list, and its items are taken from that list.
            if (OttSDK.getInstance().getPreferenceManager().getGenresFilterList() != null) {
                genre.setFilterItems(OttSDK.getInstance().getPreferenceManager().getGenresFilterList().getFilterItems());
                filtersList.add(genre);
            }
        }

        setUpTabs();
    }

    private void setUpTabs() {
        // The logged-in user's languages are read as a comma-separated list of codes, so a logged
        // user must be present.
        String previouslyLoggedUserLanguages = APIUtils.getUtilPreferenceManager(getContext()).getLoggedUser().getLanguages();
        if (filtersList.size() > 0) {
            if (filtersTab != null) {
                filtersTab.removeAllTabs();

                for (int index = 0; index < filtersList.size(); index++) {
                    Filter tabList = filtersList.get(index);
                    TabLayout.Tab tab = filtersTab.newTab();
                    // Each item then overwrites the tag, so it ends up holding the match result of
                    // the last item. For example, codes "en,fr" against items [en, de] leave the
                    // tag false.
                    tab.setTag(false); // added for checkbox functionality
                    tab.setText(tabList.getTitle());
                    // With no stored languages, items keep the flags they already had. Matching
                    // applies to every group, genres included, and compares item codes.
                    if (!previouslyLoggedUserLanguages.equalsIgnoreCase("")) {
                        // For example, "en,fr" becomes ["en","fr"]. contains() is exact and
                        // case-sensitive, so " fr" with a leading space would not match "fr".
                        String[] apiLanguages = previouslyLoggedUserLanguages.split(",");
                        List<String> languages = Arrays.asList(apiLanguages);
                        for (Filter.FilterItem item : tabList.getFilterItems()) {
                            if (languages.contains(item.getCode())) {
                                if (tabList.getCode().equalsIgnoreCase("languageSelected")){
                                if (TextUtils.isEmpty(previousLanguageFilters))
                                    previousLanguageFilters = item.getTitle();
                                else
                                    previousLanguageFilters = previousLanguageFilters + "," + item.getTitle();
                                }
                                if (tabList.getCode().equalsIgnoreCase("genreSelected")){
                                    if (TextUtils.isEmpty(previousGenreFilters))
                                        previousGenreFilters = item.getTitle();
                                    else
                                        previousGenreFilters = previousGenreFilters + "," + item.getTitle();
                                }
                                item.setIsSelected(true);
                                tab.setTag(true);
                            } else {
                                item.setIsSelected(false);
                                tab.setTag(false);
                            }
                        }
                    }
                    filtersTab.addTab(tab);
                }
            }
        }
        // Logs both earlier-selection strings, which stay empty when nothing matched.
        if (previousLanguageFilters != null)
            AdEventLogger.log(new StringBuilder("previousLanguageFilters : "), previousLanguageFilters, "FILTER_LANGUAGE_GENRE");
        if (previousGenreFilters != null)
            AdEventLogger.log(new StringBuilder("previousGenreFilters : "), previousGenreFilters, "FILTER_LANGUAGE_GENRE");

        // Selecting tab 0 fires onTabSelected, which shows that group's items. Each tab view then
        // gets a 12-pixel right margin.
        if (filtersTab != null && filtersTab.getChildCount() > 0) {
            TabLayout.Tab tabLayout = filtersTab.getTabAt(0);
            if (tabLayout != null) {
                tabLayout.select();
            }
            for (int i = 0; i < filtersTab.getTabCount(); i++) {
                View vgTab = ((ViewGroup) filtersTab.getChildAt(0)).getChildAt(i);
                if (vgTab != null) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) vgTab.getLayoutParams();
                    mlp.setMargins(0, 0, 12, 0);
                    vgTab.requestLayout();
                }
            }
        }
    }

    /**
     * Out-of-range indexes are ignored. The adapter is created on the first valid call and given
     * that group's items for its select-all state, and later tabs reuse it through
     * clearAndUpdateData.
     */
    private void showFiltersList(int index) {
        if (index >= 0 && index < this.filtersList.size()) {
            if (mlistAdapter == null) {
                mlistAdapter = new ListRecyclerViewAdapter(this, getActivity(), ScreenType.FILTER_CONTENT, filtersList.get(index).getFilterItems());
                mlistAdapter.setItemClickListener(FiltersFragment.this);
                mlistAdapter.notifyCbSelectAll(filtersList.get(index).getFilterItems());
                recyclerView.setAdapter(mlistAdapter);
            } else {
                mlistAdapter.clearAndUpdateData(filtersList.get(index).getFilterItems());
            }
        }
    }

    public View.OnClickListener onclick = view -> {
        int viewId = view.getId();
        if (viewId == R.id.applytext) {
            if (mlistAdapter != null) {
                // The count covers the selected items of the language list, whichever tab is
                // shown. Without an adapter, the previous count is kept.
                selectedItemCount = 0;
                for (Filter filter : filtersList) {
                    if (filter.getCode().equalsIgnoreCase("languageSelected")) {
                        for (Filter.FilterItem item : filter.getFilterItems()) {
                            if (item.getIsSelected()) {
                                selectedItemCount++;
                            }
                        }
                    }
                }
            }
            // For example, with a maximum of 4 and 5 languages selected, a toast is shown and
            // nothing is saved. A maximum of 0 skips this check.
            maxLangSelections = APIUtils.getUtilAppConfigurations(getActivity()).getLanguageMaxCount();
            if (maxLangSelections > 0 && selectedItemCount > maxLangSelections) {
                String filterSelectionOtherError = null;
                if (APIUtils.getUtilAppConfigurations(getActivity()).getLanguageSelectionText() != null)
                    filterSelectionOtherError = APIUtils.getUtilAppConfigurations(getActivity()).getLanguageSelectionText();
                // The configured text is used with its placeholder filled in, and the fixed
                // message is used only when no text is configured.
                Toast.makeText(getActivity(), filterSelectionOtherError != null ? filterSelectionOtherError.replace("{LANGUAGE_MAX_COUNT}", "" + APIUtils.getUtilAppConfigurations(getActivity()).getLanguageMaxCount()) : "please select only 4 lang", Toast.LENGTH_SHORT).show();
                return;
            }
            // Joins the selections in list order. For example, with languages en "English" and fr
            // "French" selected, languageFilters becomes "en,fr" and selectedLanguageNames becomes
            // "English,French". Genre codes are joined the same way, but genre titles are not
            // collected.
            String languageFilters = "";
            String genreFilter = "";
            String selectedLanguageNames = "";
            for (Filter filter : filtersList) {
                if (filter.getCode().equalsIgnoreCase("languageSelected")) {
                    for (Filter.FilterItem item : filter.getFilterItems()) {
                        if (item.getIsSelected()) {
                            // The emptiness of languageFilters alone decides whether this is the
                            // first selected item, for both language strings.
                            if (languageFilters.isEmpty()) {
                                languageFilters = item.getCode();
                                selectedLanguageNames = item.getTitle();
                            } else {
                                selectedLanguageNames = selectedLanguageNames + "," + item.getTitle();
                                languageFilters = languageFilters + "," + item.getCode();
                            }
                        }
                    }
                } else if (filter.getCode().equalsIgnoreCase("genreSelected"))
                    for (Filter.FilterItem item : filter.getFilterItems()) {
                        if (item.getIsSelected()) {
                            if (genreFilter.isEmpty()) {
                                genreFilter = item.getCode();
                            } else {
                                genreFilter = genreFilter + "," + item.getCode();
                            }
                        }

                    }
            }
            // The cast requires the host activity to be FusionViliteMainActivity. When its bottom
            // tab name contains "lsdk", selectedTabForCT is reported instead.
            tabName = "";
            if (getActivity() != null) {
                tabName = ((FusionViliteMainActivity) getActivity()).bottomTabSelected;
                if (((FusionViliteMainActivity) getActivity()).bottomTabSelected.contains("lsdk")) {
                    tabName = ((FusionViliteMainActivity) getActivity()).selectedTabForCT;
                }
            }
            // A save goes through if either string is non-empty, so genres alone are enough. The
            // fragment does not close itself here.
            if (languageFilters.length() > 0 || genreFilter.length() > 0) {

                CleverTap.moviesEventPreferedLanguage(previousLanguageFilters, selectedLanguageNames, "apply", "menu", tabName);
                if (filtersSelectionListener != null) {
                    filtersSelectionListener.onSaveLanugageGenreFilters("Save", languageFilters, genreFilter);
                }
            } else if (filterLanguage) {
                Toast.makeText(getActivity(), "Please select atleast one language", Toast.LENGTH_SHORT).show();
            } else if (filterGenre) {
                Toast.makeText(getActivity(), "Please select atleast one genre", Toast.LENGTH_SHORT).show();
            }

        } else if (viewId == R.id.canceltext) {
            // Reports the earlier languages with an empty selection as a skip and then goes back.
            // Flags the user toggled stay set on the item objects.
            CleverTap.moviesEventPreferedLanguage(previousLanguageFilters, "", "skip", "menu", tabName);
            getActivity().onBackPressed();
        }
    };

    /**
     * Builds a bare, title-less, full-screen dialog with a yellow window background. When the
     * fragment is shown as a dialog, DialogFragment puts the view from onCreateView into it as its
     * content.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ViewGroup root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        Dialog alertDialog = new Dialog(getActivity());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(root);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.YELLOW));
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return alertDialog;
    }

    /**
     * Item clicks need no handling here, because apply reads the selection flags straight from
     * filtersList.
     */
    @Override
    public void onClick(int position, Object object) {

    }

    @Override
    public void onClickAction(int position, Object object) {

    }

    /**
     * Lets the adapter set the select-all box. When notifyCbSelectAll is false and the checked
     * state really changes, mListner absorbs the change and resets the flag.
     */
    @Override
    public void cbSelectALl(boolean isSelected, boolean notifyCbSelectAll) {
        this.notifyCbSelectAll = notifyCbSelectAll;
        cbSelectAll.setSelected(isSelected);
        cbSelectAll.setChecked(isSelected);

        if (!this.notifyCbSelectAll){
            // If the state did not change, mListner is never called, so this delayed reset makes
            // sure the flag returns to true after 100 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FiltersFragment.this.notifyCbSelectAll = true;
                }
            }, 100);
        }
    }

    /**
     * A null listener means apply builds the filter strings but hands them to no one.
     */
    public void setListener(FiltersSelectionListener listener) {
        this.filtersSelectionListener = listener;
    }

    /**
     * filtersList takes the caller's list itself, so selections change those objects in place. The
     * list must be set before the view is created to replace the SDK-built groups.
     */
    public void setFiltersList(List<Filter> filters) {
        if (filters != null)
            previousSelectedfiltersList.addAll(filters);
        filtersList = filters;
    }
}
