/*
 * Hosts the downloads screen: a tab bar over a ViewPager with songs, albums, playlists, charts and
 * podcasts tab fragments, plus back controls and an optional promotional banner. The selected
 * tab's title is kept in currentSourceDetails. This fragment registers itself with
 * MusicEventAnalytics on resume or when shown again, and the title is reported alongside a fixed
 * source name. refreshItem lets outside code reload the tab currently on screen.
 */
package com.obtevik.playerui.ui.fragments.my_downloads.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.logituit.musicplayer.R;
import com.music.analytics.ObtevikEvent;
import com.obtevik.playerui.adapter.ViewPageAdapter;
import com.obtevik.playerui.interfaces.DetailsSource;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.ObtevikMusicConfig;
import com.obtevik.playerui.utils.PlayerResourceUtil;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class MyDownloadsFragment extends Fragment implements DetailsSource {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPageAdapter viewPageAdapter;
    private RelativeLayout frameLayout, mainLayout;
    private ImageView ivBack;
    private LinearLayout llBack;
    private View lineDivider;
    private AppCompatImageView ivSoftBanner;
    private PreferenceProvider preferenceProvider;
    /**
     * Title text of the selected tab. It starts as "songs" to match the first tab before any
     * selection event arrives.
     */
    private String currentSourceDetails = "songs";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // The lg_my_downloads layout is used only when the app is VI_MOV_TV and the config flag is
        // also set; every other case inflates the vi_music layout.
        if (PlayerResourceUtil.getAppName() == PlayerResourceUtil.APP_NAME.VI_MOV_TV && ObtevikMusicConfig.INSTANCE.getIS_VI_MOV_TV()) {
            view = inflater.inflate(R.layout.lg_my_downloads, container, false);
        } else {
            view = inflater.inflate(R.layout.lg_my_downloads_vi_music, container, false);
        }

        tabLayout = view.findViewById(R.id.tab_layout_my_downloads);
        viewPager = view.findViewById(R.id.viewpager_my_downloads);
        frameLayout = view.findViewById(R.id.frame_my_downloads);
        mainLayout = view.findViewById(R.id.rl_my_downloads);
        lineDivider = view.findViewById(R.id.divider_my_downloads);
        ivBack = view.findViewById(R.id.iv_back_my_downloads);
        ivSoftBanner = view.findViewById(R.id.iv_soft_banner);

        // The child fragment manager makes this fragment the owner of the tab fragments. The order
        // of the calls below sets the positions: 0 is songs and 4 is podcasts.
        viewPageAdapter = new ViewPageAdapter(getChildFragmentManager());
        viewPageAdapter.addFragment(new MyDownloadsSongsTabFragment(), "songs");
        viewPageAdapter.addFragment(new MyDownloadsAlbumTabFragment(), "albums");
        viewPageAdapter.addFragment(new MyDownloadsPlayListTabFragment(), "playlists");
        viewPageAdapter.addFragment(new MyDownloadsChartsTabFragment(), "charts");
        viewPageAdapter.addFragment(new MyDownloadsPodcastTabFragment(), "podcasts");

        viewPager.setAdapter(viewPageAdapter);
        // Keeps one page on each side of the current one alive, so a neighbouring tab is not
        // rebuilt when the user swipes to it.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        llBack = view.findViewById(R.id.backparent);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stores the selected tab's title text; requireNonNull throws NullPointerException
                // if a tab has no text.
                currentSourceDetails = Objects.requireNonNull(tab.getText()).toString();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        if (PlayerResourceUtil.getAppName() == PlayerResourceUtil.APP_NAME.VI_MOV_TV && ObtevikMusicConfig.INSTANCE.getIS_VI_MOV_TV()) {
            if (lineDivider != null) {
                lineDivider.setVisibility(View.VISIBLE);
            }
        }

        // Both containers get the vi_music background whichever layout was inflated above.
        mainLayout.setBackgroundColor(getResources().getColor(R.color.vi_music_background));
        frameLayout.setBackgroundColor(getResources().getColor(R.color.vi_music_background));


        if (lineDivider != null)
            lineDivider.setVisibility(View.GONE);

        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.vi_music_tabbar_background));


        // Both the back icon and its parent row go through the activity's back handling.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requireActivity().onBackPressed();
            }
        });

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });

        // A banner tap tags the download variant, posts "nudges_click" on the default EventBus,
        // and logs a clicked nudge event with the current free usage quota.
        ivSoftBanner.setOnClickListener(v -> {
            ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.DOWNLOAD.toString());
            EventBus.getDefault().post("nudges_click");
            ObtevikEvent.Companion.musicNudges(MusicEventAnalytics.getMusicNudgesEventValues("download nudge", "clicked", MusicPlayerUtility.getFreeUsageQuota()));
        });

        preferenceProvider = new PreferenceProvider(requireContext());

        // Hidden first, so the banner appears only when canShowAds allows it.
        ivSoftBanner.setVisibility(View.GONE);

        if (preferenceProvider.canShowAds()) {
            ivSoftBanner.setVisibility(View.VISIBLE);
            Glide.with(requireContext())
                    .load("https://images.cdn.example/banners/_download_banner.png")
                    .into(ivSoftBanner);

            // The viewed event is logged once per flag state: the shared flag is set right after
            // logging, so later openings of this screen skip it.
            if (!ObtevikEvent.Companion.isDownloadNudgeDisplayed()) {
                ObtevikEvent.Companion.musicNudges(MusicEventAnalytics.getMusicNudgesEventValues("download nudge", "viewed", MusicPlayerUtility.getFreeUsageQuota()));
                ObtevikEvent.Companion.setDownloadNudgeDisplayed(true);
            }
        }


        return view;
    }

    /**
     * Hide/show transactions do not call onResume, so re-registering here makes analytics name
     * this screen again when it becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            MusicEventAnalytics.setDetailsSource(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MusicEventAnalytics.setDetailsSource(this);
    }

    /**
     * Gets the fragment at the current page from the adapter and calls refreshData on it when it
     * matches one of the listed tab types. Any exception is printed and swallowed, so a failed
     * refresh never reaches the caller.
     */
    public void refreshItem() {
        try {
            int currentTabPostion = viewPager.getCurrentItem();
            Fragment fragment = viewPageAdapter.
                    getItem(currentTabPostion);

            if (fragment instanceof MyDownloadsArtistsTabFragment) {
                ((MyDownloadsArtistsTabFragment) fragment).refreshData();
            }
            //for downloads
            if (fragment instanceof MyDownloadsAlbumTabFragment) {
                ((MyDownloadsAlbumTabFragment) fragment).refreshData();
            }

            if (fragment instanceof MyDownloadsPlayListTabFragment) {
                ((MyDownloadsPlayListTabFragment) fragment).refreshData();
            }

            if (fragment instanceof MyDownloadsChartsTabFragment) {
                ((MyDownloadsChartsTabFragment) fragment).refreshData();
            }

            if (fragment instanceof MyDownloadsPodcastTabFragment) {
                ((MyDownloadsPodcastTabFragment) fragment).refreshData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSource() {
        return "My Downloads Section";
    }

    @Override
    public String getSourceDetail() {
        // Returns the title of the last selected tab, or "songs" if no tab has been selected yet.
        return currentSourceDetails;
    }
}
