/*
 * Builds the My Music screen: a toolbar and a ViewPager with five tabs (songs, artists, albums,
 * playlists, podcasts), linked to a TabLayout. The layout is chosen once from the app name and the
 * VI_MOV_TV config flag. Several later lookups and visibility choices repeat that test, because
 * the two layouts hold different toolbar views. Toolbar taps are forwarded to the listener
 * supplied through getInstance, which onDestroy clears. Selecting a tab stores its title and posts
 * it on EventBus. The fragment registers itself as the analytics details source on resume and when
 * it is shown again, reporting "My Music" and the current tab title.
 */
package com.obtevik.playerui.ui.fragments.my_music;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.material.tabs.TabLayout;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.adapter.ViewPageAdapter;
import com.obtevik.playerui.interfaces.DetailsSource;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.ui.MiniPlayerModel;
import com.obtevik.playerui.utils.MessageConstants;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.ObtevikMusicConfig;
import com.obtevik.playerui.utils.PlayerResourceUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MyMusicFragment extends Fragment implements View.OnClickListener, DetailsSource {
    private TextView tvMymusic, tvProcenter, tvMyEvent;
    private TabLayout tabLayout;
    private TextView tvUserName;
    private ConstraintLayout bottomnavbarLayout;
    private ToolBarItemClickListener mToolBarItemClickListener;
    private ViewPager viewPager;
    private LinearLayout llBack, frameLayout;
    private ImageView ivCommonBack;
    private ViewPageAdapter viewPageAdapter;
    private View download;
    private ImageView setting;
    private ImageView ticket, search;
    private ImageView ivIxtaniaLogo;
    private PreferenceProvider preferenceProvider;
    /**
     * Starts as "songs" to match the first tab and is overwritten with the selected tab's title;
     * getSourceDetail returns it.
     */
    private String currentSourceDetails = "songs";
    private View proUser;
    private ConstraintLayout mainLayout;
    private TextView toolbarTextForViMovies;
    private View lineDivider;

    /**
     * The only place the toolbar callback is set, so an instance the system recreates through the
     * no-argument constructor has none, and toolbar taps are ignored.
     */
    public static MyMusicFragment getInstance(ToolBarItemClickListener toolBarItemClickListener) {
        MyMusicFragment myMusicFragment = new MyMusicFragment();
        myMusicFragment.setCallBack(toolBarItemClickListener);
        return myMusicFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        preferenceProvider = new PreferenceProvider(requireContext());
        // The same test recurs in initialiseView; both places must agree, because the views found
        // there depend on which layout was inflated here.
        if (PlayerResourceUtil.getAppName() == PlayerResourceUtil.APP_NAME.VI_MOV_TV && ObtevikMusicConfig.INSTANCE.getIS_VI_MOV_TV()) {
            view = inflater.inflate(R.layout.lg_mymusic_page_fragment, container, false);
        } else {
            view = inflater.inflate(R.layout.lg_mymusic_page_fragment_vi_music, container, false);
            ivIxtaniaLogo = view.findViewById(R.id.iv_ixtania_logo);
            RequestManager requestManager = Glide.with(requireContext());
            // Pro users get the gold title image URL, others the non-gold one; Glide loads it into
            // the logo view with no placeholder.
            String glideUrl =preferenceProvider.getObtevikProUser() ? preferenceProvider.getTitleIxtaniaGold() :preferenceProvider.getTitleIxtaniaNonGold();
            RequestBuilder<Drawable> rBuilder = requestManager.load(glideUrl).placeholder(null);
            rBuilder.into(ivIxtaniaLogo);
        }

        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.viewpager);
        viewPageAdapter = new ViewPageAdapter(getChildFragmentManager());
        // The order of addFragment fixes the tab positions 0 to 4, and refreshItem relies on it
        // through viewPager.getCurrentItem().
        viewPageAdapter.addFragment(new SongsTabFragment(), "songs");
        viewPageAdapter.addFragment(new ArtistsTabFragment(), "artists");
        viewPageAdapter.addFragment(new AlbumTabFragment(), "albums");
        viewPageAdapter.addFragment(new PlayListTabFragment(), "playlists");
        viewPageAdapter.addFragment(new MyMusicPodcastTabFragment(), "podcasts");
        viewPager.setAdapter(viewPageAdapter);
        // Keeps one page on each side of the current one alive; farther tabs may have their views
        // destroyed and recreated when revisited.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        // The mini player controller's visibility follows the static playing flag each time this
        // view is created.
        if (MusicPlayerConstants.isMusicPlaying) {
            MiniPlayerModel.getInstance().showPlayerMiniController(true);
        } else {
            MiniPlayerModel.getInstance().showPlayerMiniController(false);
        }
        // Runs after the pager setup; it looks up tabLayout and viewPager again by the same ids,
        // then attaches the tab listener to tabLayout.
        initialiseView(view);
        return view;

    }

    @Override
    public void onClick(View view) {


    }

    /**
     * Each toolbar view may be null depending on which layout was inflated, hence the checks. The
     * handlers skip the tap while mToolBarItemClickListener is null, which it is after onDestroy or
     * when getInstance was not used (a recreated instance).
     */
    private void initToolbarListener() {
        if (setting != null) {
            setting.setOnClickListener((view) -> {
                if (mToolBarItemClickListener != null) mToolBarItemClickListener.onToolBarItemClicked(MusicPlayerConstants.MyMusicToolbarIcon.SETTINGS);
            });
        }
        if (download != null) {
            download.setOnClickListener((view) -> {
                if (mToolBarItemClickListener != null) mToolBarItemClickListener.onToolBarItemClicked(MusicPlayerConstants.MyMusicToolbarIcon.DOWNLOAD);
            });
        }
        if (ticket != null) {
            ticket.setOnClickListener((view) -> {
                if (mToolBarItemClickListener != null) mToolBarItemClickListener.onToolBarItemClicked(MusicPlayerConstants.MyMusicToolbarIcon.TICKET);
            });
        }
        if (proUser != null) {
            proUser.setOnClickListener((view) -> {
                if (mToolBarItemClickListener != null) mToolBarItemClickListener.onToolBarItemClicked(MusicPlayerConstants.MyMusicToolbarIcon.PRO);
            });
        }
        if (tvUserName != null) {
            tvUserName.setOnClickListener((view) -> {
                if (mToolBarItemClickListener != null) mToolBarItemClickListener.onToolBarItemClicked(MusicPlayerConstants.MyMusicToolbarIcon.USER);
            });
        }
        if (search != null) {
            search.setOnClickListener((view) -> {
                if (mToolBarItemClickListener != null) mToolBarItemClickListener.onToolBarItemClicked(MusicPlayerConstants.MyMusicToolbarIcon.SEARCH);
            });
        }

    }


    private void initialiseView(View view) {
        ivCommonBack = view.findViewById(R.id.iv_vi_back);
        tvMymusic = view.findViewById(R.id.tv_mymusic);
        tvProcenter = view.findViewById(R.id.tv_pro_center);
        tvMyEvent = view.findViewById(R.id.my_event);
        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.viewpager);
        frameLayout = view.findViewById(R.id.frame);
        bottomnavbarLayout = view.findViewById(R.id.mymusic_bottomcontrols);
        mainLayout = view.findViewById(R.id.ll_controls);
        lineDivider = view.findViewById(R.id.divider);
        llBack = view.findViewById(R.id.backparent);
        download = view.findViewById(R.id.iv_toolbar_download);
        ticket = view.findViewById(R.id.iv_ticket);
        // proUser is looked up for both layouts but only shown or hidden in the else branch, which
        // calls it without a null check and so relies on that layout having iv_pro_user.
        proUser = view.findViewById(R.id.iv_pro_user);

        // Only the VI_MOV_TV layout sets toolbarTextForViMovies; only the other one sets setting,
        // tvUserName and search, so those stay null in the VI_MOV_TV case.
        if (PlayerResourceUtil.getAppName() == PlayerResourceUtil.APP_NAME.VI_MOV_TV && ObtevikMusicConfig.INSTANCE.getIS_VI_MOV_TV()) {
            toolbarTextForViMovies = view.findViewById(R.id.tv_vi_movies);
        } else {
            setting = view.findViewById(R.id.iv_setting);
            if (new PreferenceProvider(requireContext()).getObtevikProUser()) {
                proUser.setVisibility(View.VISIBLE);
            } else {
                proUser.setVisibility(View.GONE);
            }

            tvUserName = view.findViewById(R.id.tv_user_name);
            search = view.findViewById(R.id.search_icon);
            // tvUserName is used without a null check, so this branch relies on the layout having
            // tv_user_name.
            tvUserName.setText(PlayerResourceUtil.getUserName());
        }
        // Must follow the lookups above, since the null checks in initToolbarListener decide which
        // icons get handlers.
        initToolbarListener();
        // Both back views call onBackPressed, and neither is null-checked, so both layouts must
        // contain them.
        ivCommonBack.setOnClickListener((clickedView -> {
            requireActivity().onBackPressed();
        }));
        llBack.setOnClickListener((clickedView -> {
            requireActivity().onBackPressed();
        }));
        if (PlayerResourceUtil.getAppName() == PlayerResourceUtil.APP_NAME.VI_MOV_TV && ObtevikMusicConfig.INSTANCE.getIS_VI_MOV_TV()) {
            if (lineDivider != null) {
                lineDivider.setVisibility(View.VISIBLE);
            }
        }
        mainLayout.setBackgroundColor(getResources().getColor(R.color.vi_music_background));
        frameLayout.setBackgroundColor(getResources().getColor(R.color.vi_music_background));
        // Together with the block above, the divider is visible in the VI_MOV_TV case and hidden
        // otherwise, when it exists.
        if (lineDivider != null && !(PlayerResourceUtil.getAppName() == PlayerResourceUtil.APP_NAME.VI_MOV_TV && ObtevikMusicConfig.INSTANCE.getIS_VI_MOV_TV())) {
            lineDivider.setVisibility(View.GONE);

        }
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.vi_music_tabbar_background));
        setDynamicTexts();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting the "artists" tab, for example, posts a map of "mymusic_tab_event" to
                // "artists", which analytics then reads through getSourceDetail.
                currentSourceDetails = tab.getText().toString();
                HashMap<String,Object> map = new HashMap<>();
                map.put("mymusic_tab_event", currentSourceDetails);
                EventBus.getDefault().post(map);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Fills the three labels with dynamic messages; any of them may be absent from the inflated
     * layout, and what happens then depends on MusicPlayerUtility.
     */
    private void setDynamicTexts() {
        MusicPlayerUtility.setDynamicMessageToTextView(getContext(), tvMymusic, MessageConstants.MY_MUSIC);
        MusicPlayerUtility.setDynamicMessageToTextView(getContext(), tvProcenter, MessageConstants.PRO_CENTER);
        MusicPlayerUtility.setDynamicMessageToTextView(getContext(), tvMyEvent, MessageConstants.MY_EVENT);
    }

    private void setCallBack(ToolBarItemClickListener toolBarItemClickListener) {
        this.mToolBarItemClickListener = toolBarItemClickListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener here makes later toolbar taps no-ops instead of calling into a
        // released caller.
        mToolBarItemClickListener = null;
    }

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
     * Looks up the fragment the adapter gives for the current pager position; only the playlists
     * and podcasts tabs react, and any other tab does nothing.
     */
    public void refreshItem() {
        Fragment fragment = viewPageAdapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof PlayListTabFragment) {
            PlayListTabFragment playlistsTabFragment = (PlayListTabFragment) fragment;
            playlistsTabFragment.refreshList();
        }

        if (fragment instanceof MyMusicPodcastTabFragment) {
            MyMusicPodcastTabFragment fragmentPodcasts = (MyMusicPodcastTabFragment) fragment;
            fragmentPodcasts.refreshList();
        }

    }

    @Override
    public String getSource() {
        return "My Music";
    }

    @Override
    public String getSourceDetail() {
        return currentSourceDetails;
    }
}
