/*
 * Launches the SDK UI from the caller's `msisdn` and `msisdn_type` extras. If
 * `RbtSdkManagerProvider` returns no manager, or either value is missing, only the error text is
 * shown. When the number differs from the cached one, both caches are cleared. The number is then
 * stored and checked with `MsisdnVerifier`; when the caller returns from language selection, that
 * check is skipped. After that, the chart group for the saved language and group is fetched and
 * built into tabs: the server charts, an optional profile-tunes tab, and a final My Tunes tab.
 * Small show/hide helpers switch between progress, error and tabs. Back releases the manager, and
 * destroy releases the player and clears `CacheManager`.
 */
package com.vallevel.rbtsdkui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevel.rbtsdk.RbtSdkManager;
import com.vallevel.rbtsdk.cache.ContentCache;
import com.vallevel.rbtsdk.dto.AppConfigDTO;
import com.vallevel.rbtsdk.dto.ChartDTO;
import com.vallevel.rbtsdk.dto.ChartGroupDTO;
import com.vallevel.rbtsdk.dto.MsisdnType;
import com.vallevel.rbtsdk.io.ResponseCallback;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.RbtSdkManagerProvider;
import com.vallevel.rbtsdkui.util.TabStyler;
import com.vallevel.rbtsdkui.adapter.ChartPagerAdapter;
import com.vallevel.rbtsdkui.cache.CacheManager;
import com.vallevel.rbtsdkui.helper.MsisdnVerifier;
import com.vallevel.rbtsdkui.helper.PermissionHelper;
import com.vallevel.rbtsdkui.helper.VerifyCallback;
import com.vallevel.rbtsdkui.player.PlayerController;
import com.vallevel.rbtsdkui.provider.CachePreferences;

import java.util.ArrayList;

public class RbtSdkUIActivity extends AppCompatActivity {

    private static final String TAG = RbtSdkUIActivity.class.getSimpleName();
    /**
     * Stays null when the provider returns none; `onBackPressed` checks for that before releasing.
     */
    private RbtSdkManager sdkManager;
    private ProgressBar progressBar;
    private TextView errorView;
    private ViewPager viewPager;
    private ChartPagerAdapter chartsAdapter;
    private TabLayout tabLayout;
    private RelativeLayout tabsLayout, searchLayout;
    /**
     * Kept so anonymous listeners and callbacks have an Activity for Intents and inflation.
     */
    private Activity activity;
    private TextView languageView;
    private ImageView moreButton, homeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rbt_sdk);

        activity = RbtSdkUIActivity.this;

        /*Layout views*/
        viewPager = (ViewPager) findViewById(R.id.tabs_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabsLayout = (RelativeLayout) findViewById(R.id.sliding_tabs_layout);
        errorView = (TextView) findViewById(R.id.error_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        searchLayout = (RelativeLayout) findViewById(R.id.search_view_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchActivity.class);
                startActivity(intent);
            }
        });

        homeButton = (ImageView) findViewById(R.id.home_imageview);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        moreButton = (ImageView) findViewById(R.id.more_option);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MoreActivity.class);
                startActivity(intent);
            }
        });

        languageView = (TextView) findViewById(R.id.language_option);

        Intent intent = getIntent();
        String msisdn = null;
        MsisdnType msisdnType = null;
        // The type arrives as a Serializable extra and is cast back to `MsisdnType`.
        if (intent != null) {
            msisdn = intent.getStringExtra("msisdn");
            msisdnType = (MsisdnType) intent.getSerializableExtra("msisdn_type");
        }

        sdkManager = RbtSdkManagerProvider.getManager(activity, msisdn);

        // Without a manager or a non-empty number, the screen stops at the error text before any
        // cache is touched or stored.
        if (sdkManager == null || msisdn == null || msisdn.isEmpty()) {
            showError(getString(R.string.sdk_launch_failure));
            return;
        }

        String cachedMsisdn = CachePreferences.getString("user_msisdn_number");

        // a different user: drop everything cached for the previous one
        if (cachedMsisdn == null || cachedMsisdn.isEmpty() || !msisdn.equals(cachedMsisdn)) {

            // Both stores are cleared before the language and chart-group preferences are read
            // below and in `loadChartGroups`.
            CachePreferences.clear();
            ContentCache.getInstance(activity).clear();
        }

        // The type is checked only after the cache check, so a changed number still clears the
        // caches even when launch then fails here.
        if (msisdnType == null) {
            showError(getString(R.string.sdk_launch_failure));
            return;
        }

        // The label stays INVISIBLE, keeping its space, unless a language name is saved; its first
        // three characters are shown, e.g. "English" becomes "Eng".
        String s = CachePreferences.getString("user_selected_language");
        languageView.setVisibility(View.INVISIBLE);
        if (s != null && !s.isEmpty()) {
            s = s.substring(0, 3);
            languageView.setText(s);
            languageView.setVisibility(View.VISIBLE);
        }

        showProgress();

        // When returning from language selection, charts reload straight away without verifying
        // again or re-storing the number.
        if (intent.getBooleanExtra("is_from_select_language", false)) {
            loadChartGroups();
            return;
        }

        // Stored before verification runs. The type is saved as its ordinal in text form, e.g. the
        // second constant becomes "1".
        CachePreferences.putString("user_msisdn_number", msisdn);
        CachePreferences.putString("user_msisdn_type", "" + msisdnType.ordinal());

        new MsisdnVerifier(msisdn, new VerifyCallback() {
            @Override
            public void onSuccess() {
                loadChartGroups();
            }

            @Override
            public void onFailure(String message) {
                // Only the general network-error message is shown as given; any other failure
                // shows the generic launch-failure text.
                if (message.equals(getString(R.string.error_handler_general_network_error))) {
                    showError(message);
                } else {
                    showError(getString(R.string.sdk_launch_failure));
                }
            }
        }, sdkManager);
    }

    private void loadChartGroups() {

        // The language label becomes tappable only once chart loading starts, so it stays inert
        // during verification and after a failed one.
        languageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SelectLanguageActivity.class);
                startActivity(intent);
            }
        });

        String chartgroupId = CachePreferences.getString("user_selected_chart_group");
        String languageCode = CachePreferences.getString("user_selected_language_code");
        final String s = CachePreferences.getString("user_selected_language");

        // The label update is posted to the UI thread because this method is also reached from the
        // verifier's success callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (s != null && !s.isEmpty()) {
                    String shortName = s.substring(0, 3);
                    languageView.setText(shortName);
                    languageView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The saved chart-group id and language code are sent as read, and the request runs at
        // once via `execute()`.
        sdkManager.getChartGroup(chartgroupId, languageCode, new ResponseCallback<ChartGroupDTO>() {
            @Override
            public void onSuccess(ChartGroupDTO data) {
                // set offscreenpage limit
                viewPager.setOffscreenPageLimit(data.getCharts().size());
                //create tabs (position in viewPager => chart: id, name)
                setupTabs(data);
                // Tabs are revealed only after `setupTabs` has built the adapter and tab views.
                showTabs();
            }

            @Override
            public void onError(String error) {
                showError(error);
            }
        }).execute();
    }

    private void setupTabs(ChartGroupDTO data) {
        // The cast does not copy, so the tabs added below are appended to the DTO's own chart
        // list; `getCharts()` must return an `ArrayList` or the cast fails.
        final ArrayList<ChartDTO> charts = (ArrayList<ChartDTO>) data.getCharts();

        // add profile tunes
        ChartDTO profileTunes = new ChartDTO();
        AppConfigDTO appConfigDTO = CachePreferences.getAppConfig("app_config");

        // The profile-tunes tab is added only when every level of the app config down to the
        // content chart id is present; that id is parsed from text.
        if (appConfigDTO != null && appConfigDTO.getProfileTunesDTO() != null &&
                appConfigDTO.getProfileTunesDTO().getManualProfileDTO() != null &&
                appConfigDTO.getProfileTunesDTO().getManualProfileDTO().getContentChartId() != null) {
            profileTunes.setChartGName(getString(R.string.profiletunes_title));
            profileTunes.setId(Integer.valueOf(appConfigDTO.getProfileTunesDTO().getManualProfileDTO().getContentChartId()));
            charts.add(profileTunes);
        }

        // add mytunes
        ChartDTO myTunes = new ChartDTO();
        myTunes.setChartGName(getString(R.string.mytunes_title));
        // My Tunes is always the last tab and uses the locally chosen id -1.
        myTunes.setId(-1);
        charts.add(myTunes);

        //add pager and tabs
        viewPager.setOffscreenPageLimit(charts.size());

        chartsAdapter = new ChartPagerAdapter(getSupportFragmentManager(), activity, charts);
        viewPager.setAdapter(chartsAdapter);
        // Tabs are generated from the adapter, and the loop below assumes tab i matches
        // `charts.get(i)`.
        tabLayout.setupWithViewPager(viewPager);


        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = activity.getLayoutInflater().inflate(R.layout.tab_item_view, null);
            TextView textView = (TextView) tabView.findViewById(R.id.tab_name);
            textView.setText(charts.get(i).getChartGName());
            // Only the tab at the pager's current item, normally the first, gets the selected
            // style; the listener below restyles the tabs on later changes.
            if (i == viewPager.getCurrentItem()) {
                TabStyler.applySelectedStyle(activity, textView);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bg_selected));
            } else {
                TabStyler.applyNormalStyle(activity, textView);
                textView.setTextColor(getResources().getColor(R.color.colorPrimarySdk));
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bg_normal));
            }
            // The custom view replaces the default tab content; the page listener later finds the
            // label through it.
            tab.setCustomView(tabView);
        }

        // add pageChange listener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Changing chart tab stops any preview before the tabs are restyled.
                PlayerController.getInstance();
                PlayerController.stopPlayback();
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    // Each tab's label is found in the custom view attached during setup, so every
                    // tab must have one.
                    TextView tabTextView = (TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_name);
                    if (position == i) {
                        TabStyler.applySelectedStyle(activity, tabTextView);
                        tabTextView.setTextColor(getResources().getColor(R.color.white));
                        tabTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bg_selected));
                    } else {
                        TabStyler.applyNormalStyle(activity, tabTextView);
                        tabTextView.setTextColor(getResources().getColor(R.color.colorPrimarySdk));
                        tabTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bg_normal));
                    }
                }
            }
        });
    }

    private void showError(String error) {
        // Progress and tabs are hidden so the error text is the only state shown.
        hideProgress();
        hideTabs();
        errorView.setText(error);
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void hideError() {
        errorView.setVisibility(View.GONE);
    }

    private void hideTabs() {
        tabsLayout.setVisibility(View.GONE);
    }

    private void showProgress() {
        // Showing progress also hides the error and the tabs, so one state is visible at a time.
        hideError();
        hideTabs();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showTabs() {
        hideProgress();
        hideError();
        tabsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (sdkManager != null) {
            // The manager is released only if one was obtained. `finish()` is called directly
            // rather than the default back handling.
            sdkManager.release();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // The player singleton is released whenever this activity is destroyed.
        PlayerController.getInstance().release();
        try {
            // Any exception while clearing `CacheManager` is swallowed so that `super.onDestroy()`
            // still runs.
            CacheManager.getInstance(sdkManager.getContext()).clear();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // write external storage permission request
            case 1009: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The grant result is recorded in `PermissionHelper`; an empty result array
                    // counts as denied.
                    PermissionHelper.setStoragePermissionGranted(true);
                } else {
                    PermissionHelper.setStoragePermissionGranted(false);
                }
            }
            break;

            default:
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever this screen pauses, for example when another SDK screen opens
        // over it.
        PlayerController.getInstance();
        PlayerController.stopPlayback();
    }
}
