/*
 * Shows one filter type's items in a full-screen dialog grid and hands the selected item codes
 * back to the target fragment. newInstance packs the type, item list and multi-selection flag into
 * arguments, and onCreateView reads them to build the ListRecyclerViewAdapter and wire the three
 * buttons to the shared click listener. Save runs getSelectedFilters, which joins the selected
 * codes with commas, stores the selected items under the filter type in the SDK preference map and
 * sends an analytics event. Cancel resets the view holder's selection to the stored map before
 * dismissing.
 */
package com.evberen.ott.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.adapters.FiltersViewHolder;
import com.evberen.ott.adapters.ListRecyclerViewAdapter;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.GridSpacingItemDecoration;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomFilterDialogFragment extends DialogFragment implements ItemClickListener {
    /**
     * Replaced in onCreateView by the list passed to newInstance; the initial empty Filter is only
     * a placeholder until then.
     */
    public Filter filtersList = new Filter();
    /**
     * Shared by all three buttons and dispatched on the clicked view's id.
     */
    public View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // getSelectedFilters persists and tracks before its result is passed on. The
                // target fragment is cast to FiltersSelectionListener, so it must be set and must
                // implement that interface.
                case R.id.saveButton:
                    ((FiltersSelectionListener) getTargetFragment()).onSaveFilters(getSelectedFilters());
                    dismiss();
                    break;
                case R.id.clearButton:
                    break;
                // Undoes changes made in the dialog by resetting the view holder to the list last
                // saved for this filter type. The reset is skipped when the SDK, the stored map,
                // the adapter or its view holder is null, but the dialog still closes.
                case R.id.cancelButton:
                    OttSDK sdk = OttSDK.getInstance();
                    if (sdk != null){
                        HashMap<String,  List<Filter.FilterItem>> existingList = sdk.getPreferenceManager().getFiltersList();
                        if (existingList != null && mlistAdapter != null && mlistAdapter.getFiltersViewHolder() != null) {
                            mlistAdapter.getFiltersViewHolder().resetToExistingList(existingList.get(filterType));
                        }
                    }
                    dismiss();
                    break;
            }
        }
    };
    private Dialog dialog = null;
    private RecyclerView recyclerView;
    private ProgressBar mProgressBar;
    private AppCompatButton saveButton, clearButton, cancelButton;
    private ListRecyclerViewAdapter mlistAdapter;
    /**
     * Overwritten from arguments in onCreateView, where a missing flag reads as false.
     */
    private boolean isMultiSelectedFlag = true;
    /**
     * Key of this dialog's entry in the SDK's stored filter map, used both when saving and when
     * cancelling.
     */
    private String filterType;

    public CustomFilterDialogFragment() {
    }

    /**
     * Values go into arguments rather than fields, so onCreateView can read them back; Filter must
     * be Parcelable for putParcelable.
     */
    public static CustomFilterDialogFragment newInstance(String type, Filter filtersList, boolean isMultiselection) {
        CustomFilterDialogFragment frag = new CustomFilterDialogFragment();
        Bundle args = new Bundle();
        args.putString(NavigationConstants.FILTERS_TYPE, type);
        args.putBoolean(NavigationConstants.FILTERS_MULTISELECTION, isMultiselection);
        args.putParcelable(NavigationConstants.FILTERS_LIST, filtersList);

        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * An empty string sends no event, so saving with nothing selected is not tracked. The filter
     * type attribute is only added when non-empty, and a NullPointerException from analytics is
     * swallowed so that saving still completes.
     */
    private void trackEvent(String selectedFilterValues) {
        if (selectedFilterValues != null && selectedFilterValues.length() > 0) {
            try {
                HashMap<String, String> properties = new HashMap<>();
                if (filterType != null && filterType.length() > 0) {
                    properties.put(AnalyticsV2.ATTRIBUTE_FILTER_TYPE, filterType);
                }
                properties.put(AnalyticsV2.ATTRIBUTE_FILTER_VALUES, selectedFilterValues);
                AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_FILTERS, properties);
            } catch (NullPointerException ignored) {
            }
        }
    }

    /**
     * Copies the holder's items, keeps the selected ones and joins their codes. For example, items
     * A (selected), B and C (selected) build "A,C,", which the trailing-comma strip turns into
     * "A,C", while [A, C] is stored as this type's entry. Other types' entries in the map are left
     * as they were. This method needs mlistAdapter, which is only set in onCreateView.
     */
    public String getSelectedFilters() {
        List<Filter.FilterItem> savedFiltersList = null;
        HashMap<String, List<Filter.FilterItem>> existingList = null;
        OttSDK sdk = OttSDK.getInstance();
        if (sdk != null){
            existingList = sdk.getPreferenceManager().getFiltersList();
        }
        String savedFilters = "";
        savedFiltersList = new ArrayList<>();
        FiltersViewHolder filtersViewHolder = mlistAdapter.getFiltersViewHolder();
        if (filtersViewHolder != null) {
            List<Filter.FilterItem> mList = new ArrayList<>();
            if (mlistAdapter.getFiltersViewHolder().getFiltersList() != null) {
                mList.addAll(mlistAdapter.getFiltersViewHolder().getFiltersList());
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getIsSelected()) {
                        savedFilters = new StringBuilder().append(savedFilters).append(mList.get(i).getCode()).append(",").toString();
                        savedFiltersList.add(mList.get(i));
                    }
                }
            }
            if (savedFilters != null && savedFilters.endsWith(",")) {
                savedFilters = savedFilters.substring(0, savedFilters.length() - 1);
            }
        }
        // With no stored map yet, a new one is started, so the first save creates it with only
        // this type.
        if (existingList == null)
            existingList = new HashMap<>();
        existingList.put(filterType, savedFiltersList);
        OttSDK.getInstance().getPreferenceManager().setFiltersList(existingList);
        trackEvent(savedFilters);
        CustomLog.e("savedFilters : ", "+++++++++++" + savedFilters);
        return savedFilters;
    }

    /**
     * Sets the adapter's colorArrayIndex to -1 and rebinds every row rather than one position.
     */
    @Override
    public void onClick(int position, Object data) {
        mlistAdapter.colorArrayIndex = -1;
        mlistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickAction(int position, Object data) {

    }

    @Override
    public void cbSelectALl(boolean isAll, boolean flag) {

    }

    /**
     * Builds a title-less dialog whose window fills the screen with a yellow background.
     * DialogFragment later puts the view from onCreateView into it as its content.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout layout = new RelativeLayout(getActivity());
        LayoutParams params_parent = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params_parent);
        if (getActivity() != null) {
            dialog = new Dialog(getActivity());
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.YELLOW));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filters_dialog_fragment, container);
        recyclerView = view.findViewById(R.id.view_filters);
        mProgressBar = view.findViewById(R.id.progressBar);
        saveButton = view.findViewById(R.id.saveButton);
        clearButton = view.findViewById(R.id.clearButton);
        cancelButton = view.findViewById(R.id.cancelButton);
        recyclerView.setHasFixedSize(true);

        // Two columns per row.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(5,5,false));

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        saveButton.setOnClickListener(onclick);
        clearButton.setOnClickListener(onclick);
        cancelButton.setOnClickListener(onclick);
        // Requires the arguments set by newInstance; a fragment built with the empty constructor
        // has none.
        filtersList = getArguments().getParcelable(NavigationConstants.FILTERS_LIST);
        filterType = getArguments().getString(NavigationConstants.FILTERS_TYPE);
        isMultiSelectedFlag = getArguments().getBoolean(NavigationConstants.FILTERS_MULTISELECTION);
        mlistAdapter = new ListRecyclerViewAdapter(getActivity(), ScreenType.VIEW_FILTERS, filtersList, isMultiSelectedFlag);
        recyclerView.setAdapter(mlistAdapter);
        // Row clicks come back to onClick in this fragment.
        mlistAdapter.setItemClickListener(this);
        return view;
    }

}
