/*
 * Hosts a tabbed filter-settings screen: a ViewPager fed by FilterSettingsTabPagerAdapter, a
 * TabLayout showing its pages, and save and cancel buttons. Callers pass a fragment manager, say
 * whether the screen was opened from the grid, and set the language and genre lists before the
 * view is created, since onViewCreated hands them to the adapter once. Save calls the adapter's
 * grid or normal save based on that flag, cancel acts as the back button, and page changes are
 * reported to the adapter.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.adapters.FilterSettingsTabPagerAdapter;
import com.evberen.ottsdk.model.user.FilterItemsList;

public class ShowFilterFragment extends Fragment {

    /**
     * Null until the setters run; passed to the adapter unchanged.
     */
    private FilterItemsList languagesFilterList;
    private FilterItemsList genresFilterList;
    /**
     * Null after the no-argument constructor, in which case the parent fragment manager is used.
     */
    private final FragmentManager supportFragmentManger;
    /**
     * Selects which adapter save method the save button calls.
     */
    private boolean isAvailableFromGrid = false;

    /**
     * Used by the system when it re-creates the fragment; the pages then go to the manager that
     * holds it, the one the callers pass.
     */
    public ShowFilterFragment() {
        this(null);
    }

    public ShowFilterFragment(FragmentManager supportFragmentManger) {
        this.supportFragmentManger = supportFragmentManger;
    }

    public ShowFilterFragment(FragmentManager supportFragmentManger, boolean isAvailableFromGrid) {
        this.supportFragmentManger = supportFragmentManger;
        this.isAvailableFromGrid = isAvailableFromGrid;
    }

    public void setLanguageFilterList(FilterItemsList languagesFilterList) {
        this.languagesFilterList = languagesFilterList;
    }

    public void setGenreFilterList(FilterItemsList genresFilterList) {
        this.genresFilterList = genresFilterList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_filter, container, false);
    }

    // Replaces each tab's view with a custom text view showing the page title.
    private void applyFontedTab(Activity activity, ViewPager viewPager, TabLayout tabLayout) {
        // One custom view per adapter page. It relies on setupWithViewPager having already created
        // the tabs, so getTabAt(i) has a tab for each i.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            RelativeLayout tabLayout2 = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.fusion_litesdk_custom_tab, null);
            // Only the inner TextView becomes the tab's custom view; its inflated wrapper is not
            // kept.
            TextView tabContentTextView = tabLayout2.findViewById(R.id.tabContent);
            tabContentTextView.setText(viewPager.getAdapter().getPageTitle(i));
            tabContentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            tabContentTextView.setTextSize(16);
            tabLayout.getTabAt(i).setCustomView(tabContentTextView);
            tabLayout.setSelectedTabIndicatorColor(activity.getResources().getColor(R.color.filter_tab_highlight));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button saveBtn = view.findViewById(R.id.save_button);
        Button cancelBtn = view.findViewById(R.id.cancel_button);
        ViewPager viewPager = view.findViewById(R.id.viewpager_filter_settings);
        TabLayout tabLayout = view.findViewById(R.id.filter_setting_tabs);

        // The host activity has to be a FusionViliteMainActivity, or this cast throws.
        FusionViliteMainActivity fusionViliteMainActivity = (FusionViliteMainActivity) getActivity();
        // The manager given to the constructor is preferred; without one the parent fragment
        // manager takes its place.
        FilterSettingsTabPagerAdapter adapter = new FilterSettingsTabPagerAdapter(fusionViliteMainActivity, supportFragmentManger != null ? supportFragmentManger : getParentFragmentManager(), isAvailableFromGrid);
        adapter.setLanguageFilterList(languagesFilterList);
        adapter.setGenreFilterList(genresFilterList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(fusionViliteMainActivity.getResources().getColor(R.color.filter_tab_highlight));
        // Runs after setupWithViewPager so the tabs exist to receive the custom views.
        applyFontedTab(getActivity(), viewPager, tabLayout);

        saveBtn.setOnClickListener(e -> {
            if (adapter != null) {
                // Grid-opened screens use the grid save; all others use the normal one.
                if (isAvailableFromGrid) {
                    adapter.saveFilterSettingsGrid();
                } else {
                    adapter.saveFilterSettings();
                }
            }
        });
        cancelBtn.setOnClickListener(e -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the adapter's record of the visible page in step with the pager.
                adapter.setViewPagerPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
