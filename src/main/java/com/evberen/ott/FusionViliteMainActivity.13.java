package com.evberen.ott;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.OfflinePlayingCallBack;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.detail.UpNextFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.OrientationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.utils.OttLog;
import java.util.Map;

public class FusionViliteMainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost, View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener, FiltersSelectionListener, AppRecyclerViewScrollListener, InAppNotificationButtonListener, InAppNotificationListener, InboxMessageButtonListener, CTInboxListener {

	//Bottom bar tab selection like home, Favourites
	public String bottomTabSelected = "home";
	public Fragment mPlayerFragment;
	public WatchWhileLayout mWatchWhileLayout;
	public boolean doEPGRefreshOnChangeInPlayer = false;
	private UpNextFragment mUpNextFragment;

	public Toolbar toolbar;
	public TabLayout tabLayout;

	private DrawerLayout mDrawerLayout;
	private ViewPagerFragment viewPagerFragment;

	private int playerCurrentState = 0;
	private CastSession mCastSession;
	private OrientationUtils mOrientationUtils;
	private int bannerAdsBottomMargin;
	private String isNowPlayingPath = "";
	private float mLastAlpha;
	private Object itemObjTemp, itemObject;
	private Fragment searchFragment;
	private CustomMaterialSearchView materialSearchView;
	private NestedScrollView detailHeaderLayout;
	private ImageView detailBackgroundImage, imgBack, detailPosterImage;
	private LinearLayout detailHeaderRootLayout;
	private View detatilGradientView;
	private FixedAspectRatioRelativeLayout fixedAspectRatioRL;
	private LinearLayoutCompat detailInfoRelativeLayout;

	private void viewBindDetailHeaderUI() {
		detailHeaderLayout = findViewById(R.id.details_header);
		detailInfoRelativeLayout = findViewById(R.id.infoLinearLayout);
		detailHeaderRootLayout = findViewById(R.id.detail_header_root_layout);
		detailBackgroundImage = findViewById(R.id.detail_background);
		imgBack = findViewById(R.id.imgBack);
		detailPosterImage = findViewById(R.id.detail_poster_image);
		detatilGradientView = findViewById(R.id.detail_gradientview);

		// The gradient drawable is applied only on API 24 and up. Older versions keep the layout's
		// own background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			detatilGradientView.setBackgroundResource(R.drawable.ic_banner_graident_new);
		}
		fixedAspectRatioRL = findViewById(R.id.fixedAspectRatioRL);
	}

	/**
	 * Maximizing player
	 */
	@Override
	public void WWL_maximized() {
		// IS_PLAYER_PRESENT ends up true only while the player is docked. It is cleared here and
		// in WWL_onHided and set in WWL_minimized.
		Constants.IS_MAX_WWL = true;
		OTTApplication.IS_PLAYER_PRESENT = false;
		OTTApplication.playerPresent = true;
		OTTApplication.isDrawerOpen = false;

		if (searchFragment != null && searchFragment instanceof SearchFragment) {
			if (((SearchFragment) searchFragment).materialSearchView != null) {
				if (((SearchFragment) searchFragment).materialSearchView.isSearchOpen()) {
					((SearchFragment) searchFragment).materialSearchView.closeSearch();
					((SearchFragment) searchFragment).materialSearchView.clearFocus();
					((SearchFragment) searchFragment).materialSearchView.mEmptyBtn
							.setVisibility(View.GONE);
					hideKeyBoard();
				}
			}
		}
		if (UiUtils.showLandscapePlayer) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			hideSystemUI();
			if (mOrientationUtils != null) {
				mOrientationUtils.goFullScreen(true);
			}
		} else {
			if (mOrientationUtils != null) {
				mOrientationUtils.goFullScreen(false);
			}

		}
		// The sliding fade past offset 2 scales from this value, so a fully maximized player
		// starts that fade from opaque.
		mLastAlpha = 1.0f;
		// playerCurrentState is 1 after maximize, 2 after minimize and 0 after hide.
		playerCurrentState = 1;

		// This only applies when the device is already landscape and the layout is not yet
		// fullscreen.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !mWatchWhileLayout.mIsFullscreen) {
			updateWatchWhileScreen(true);
		}
		//show proper controls showing or hiding
		if (mPlayerFragment instanceof ExoPlayerFragment) {
			// The replay button is swapped for the full player_replay layout here. WWL_minimized
			// swaps them back.
			if (((ExoPlayerFragment) mPlayerFragment).mReplayButton.getVisibility() == View.VISIBLE) {
				((ExoPlayerFragment) mPlayerFragment).player_replay.setVisibility(View.VISIBLE);
				((ExoPlayerFragment) mPlayerFragment).mReplayButton.setVisibility(View.GONE);
				((ExoPlayerFragment) mPlayerFragment).hideControls();
			} else {
				if (mPlayerFragment != null)
					((ExoPlayerFragment) mPlayerFragment).hideMiniControls();
				// A player halted with the next-episode button showing is resumed when maximized.
				if (((ExoPlayerFragment) mPlayerFragment).isShowNextEpisodeButtonShowing) {
					resumePlayer();
				}
				((ExoPlayerFragment) mPlayerFragment).updatePlayerControls();
				((ExoPlayerFragment) mPlayerFragment).updateNextVideo();
			}

			if (mPlayerFragment instanceof ExoPlayerFragment) {
				// On a trailer the back button is shown only while it is playing.
				if (((ExoPlayerFragment) mPlayerFragment).isTrailer && ((ExoPlayerFragment) mPlayerFragment).isPlaying())
					((ExoPlayerFragment) mPlayerFragment).backButton.setVisibility(View.VISIBLE);
			}
			((ExoPlayerFragment) mPlayerFragment).showHideForwardRewindLayout(true);
		}
	}

	/**
	 * Minimizing player
	 */
	@Override
	public void WWL_minimized() {
		OTTApplication.IS_PLAYER_PRESENT = true;
		Constants.IS_MAX_WWL = false;

		//If Details fragment is visible show only back icon on top bar
		if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment) {
			toggleBackButton(true);
			updateToolbarItems(true, false);
			enableHomeToolbar(true);
			toolbar.setVisibility(View.GONE);
		}
		//restore the search view without the keyboard
		if (searchFragment != null && searchFragment instanceof SearchFragment) {
			if (((SearchFragment) searchFragment).materialSearchView != null) {
				((SearchFragment) searchFragment).materialSearchView.requestFocus();
				((SearchFragment) searchFragment).materialSearchView.showSearch(false);
				((SearchFragment) searchFragment).materialSearchView.hideKeyboardEdit();
			}
		}
		OttLog.error("WWL_minimized", "+++++++++++");
		//goes in portrait mode.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Starts any slide past offset 2 from zero, so the docked player keeps alpha 0 there until
		// a smaller offset is reported.
		mLastAlpha = 0.0f;
		playerCurrentState = 2;
		ExoPlayerFragment fragment = (ExoPlayerFragment) mPlayerFragment;
		if (fragment != null)
			fragment.hideControls();
		if (mPlayerFragment != null) {
			//Show mini controls of the exoplayer
			((ExoPlayerFragment) mPlayerFragment).showMiniControls();
			((ExoPlayerFragment) mPlayerFragment).nextEpisodeButton.setVisibility(View.INVISIBLE);
			((ExoPlayerFragment) mPlayerFragment).imageBackIV.setVisibility(View.INVISIBLE);

		}
		//Show controls showing or hiding while changing from landscape to portrait mode
		if (fragment != null) {
			if (fragment.player_replay.getVisibility() == View.VISIBLE) {
				//Player replay layout
				fragment.player_replay.setVisibility(View.GONE);
				fragment.mPauseButton.setVisibility(View.GONE);
				fragment.mPlayButton.setVisibility(View.GONE);
				fragment.mReplayButton.setVisibility(View.VISIBLE);

			} else {
				//Pause/play button handling
				if (fragment.player != null && !fragment.player.getPlayWhenReady()) {
					fragment.mPauseButton.setVisibility(View.GONE);
					fragment.mPlayButton.setVisibility(View.VISIBLE);
				} else {
					fragment.mPauseButton.setVisibility(View.VISIBLE);
					fragment.mPlayButton.setVisibility(View.GONE);
				}
			}

			//Hide ad control from the exoplayer fragment
			if (fragment.isPlayingAd || (fragment.player != null && fragment.player.isPlayingAd())) {
				if (fragment.mPlayerControlView != null) {
					fragment.mPlayerControlView.hideAdControls();
				}
			}
			//hide related videos and recycler view of the exoplayer fragment
			if (fragment.relatedVideos_layout.getVisibility() == View.VISIBLE) {
				fragment.relatedVideos_layout.setVisibility(View.GONE);
			}
			if (fragment.buttonRecyclerView.getVisibility() == View.VISIBLE) {
				fragment.buttonRecyclerView.setVisibility(View.GONE);
			}
			if (mPlayerFragment instanceof ExoPlayerFragment)
				fragment.hideNextVideo();
			if (mPlayerFragment instanceof ExoPlayerFragment) {
				if (fragment.skipIntroButton.getVisibility() == View.VISIBLE)
					fragment.skipIntroButton.setVisibility(View.GONE);
			}
			//Hide watch credit frame layout
			if (mPlayerFragment instanceof ExoPlayerFragment) {
				if (fragment.watchCreditsFrameLayout.getVisibility() == View.VISIBLE)
					fragment.watchCreditsFrameLayout.setVisibility(View.GONE);
			}
		}
		//show bottom bar in portrait mode in case of backstack entry count is zero
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			showBottomBar(true);
		}
		//Hide mini player
		exitMiniPlayer();

		//for updating data on favourites screen
		if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment && getSupportFragmentManager().findFragmentByTag("favourites") != null && ((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).isFavourites) {
			((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).requestFavouritesContent(false);
		}
		// While casting, the favourites tab is not reloaded on minimize.
		if (mCastSession != null && mCastSession.isConnected()) {
			OttLog.error("Chromecast connected", "Do not refresh data");
		} else {
			//for updating data on favourite tab
			if (tabLayout != null && viewPagerFragment != null && tabLayout.getSelectedTabPosition() != -1) {
				if (viewPagerFragment.menuList != null && viewPagerFragment.menuList.get(tabLayout.getSelectedTabPosition()).getCode().equalsIgnoreCase("favourites")) {
					viewPagerFragment.refreshData();
				}
			}
		}

		// Call EPG API on changes made in the player
		if (tabLayout != null && viewPagerFragment != null && (viewPagerFragment.getCurrentTab() == 0) && doEPGRefreshOnChangeInPlayer) {
			doEPGRefreshOnChangeInPlayer = false;
			viewPagerFragment.refreshData();
		}
		if (mPlayerFragment != null)
			((ExoPlayerFragment) mPlayerFragment).showHideForwardRewindLayout(false);

		if (tabLayout != null && tabLayout.getVisibility() == View.VISIBLE) {
			if (mWatchWhileLayout != null) {
				mWatchWhileLayout.addBottomPadding(this, true);
				// With the docked player the banner margin also depends on whether the bottom bar
				// shows, so the ad sits above both.
				if (isBottomBarVisible()) {
					bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_and_dock_player);
				} else {
					bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_dock_player_only);
				}
				setBannerAdsMargin();
				if (tabLayout.getSelectedTabPosition() != -1) {
					if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()) != null) {
						isSubMenusAvailable(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag().toString());
					}
				}
			}
		}
	}


	@Override
	public void WWL_onClicked() {

		mDrawerLayout.closeDrawers();
		// The first tap on a docked player whose mini controls are hidden only reveals them and
		// returns. A later tap maximizes it.
		if (mWatchWhileLayout.mState == 2) {
			if (mPlayerFragment != null && mPlayerFragment instanceof ExoPlayerFragment) {
				if (((ExoPlayerFragment) mPlayerFragment).mMiniControlsContainer.getVisibility() == View.GONE) {
					((ExoPlayerFragment) mPlayerFragment).showMiniControls();
					return;
				}
			}
			mWatchWhileLayout.maximize(false);
		}
		// This is a separate check rather than an else. If maximize() sets mState to 1 straight
		// away, the same tap also toggles the controls.
		if (mWatchWhileLayout.mState == 1) {
			if (mPlayerFragment instanceof ExoPlayerFragment) {
				// Tapping a full-size trailer never toggles its controls.
				if (!((ExoPlayerFragment) mPlayerFragment).isTrailer)
					((ExoPlayerFragment) mPlayerFragment).toggleControls();
			}
		}
	}


	@Override
	public void WWL_onHided() {
		OTTApplication.IS_PLAYER_PRESENT = false;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		updateUI(0);
		// The item references are cleared only when a cast session exists and is disconnected.
		// With no session at all they are kept.
		if (mCastSession != null && !mCastSession.isConnected()) {
			itemObject = itemObjTemp = null;
		}
		//Clear player related data
		if (mPlayerFragment instanceof ExoPlayerFragment && !TextUtils.isEmpty(isNowPlayingPath)) {
			OTTApplication.isDrawerOpen = false;
			//Handling drawer menu open/close
			if (OTTApplication.is_Nav_fav) {
				if (!OTTApplication.is_Nav_fav_from_grid) {
					OTTApplication.isDrawerOpen = false;
				} else {
					OTTApplication.isDrawerOpen = true;
				}
			}
			// The is_nav_home flag is consumed here, so it affects one hide only.
			if (OTTApplication.is_nav_home) {
				OTTApplication.isDrawerOpen = true;
				OTTApplication.is_nav_home = false;
			}
			if (!OTTApplication.is_Nav_fav_from_grid) {
				if (OTTApplication.is_Nav_fav) {
					// The isPlayerPage flag is consumed together with opening the drawer.
					if (OTTApplication.playerPresent && OTTApplication.isPlayerPage) {
						OTTApplication.isDrawerOpen = true;
						OTTApplication.isPlayerPage = false;
					}
				}
			}
			//Reset brightness to default value
			WindowManager.LayoutParams layout = getWindow().getAttributes();
			// The value -1 hands the window brightness back to the system setting, undoing any
			// in-player brightness change.
			layout.screenBrightness = -1;
			getWindow().setAttributes(layout);

			if (mCastSession != null) {
				mCastSession.isConnected();
			}
			((ExoPlayerFragment) mPlayerFragment).callRecoEvent();
			((ExoPlayerFragment) mPlayerFragment).stopPlayer();

			mUpNextFragment.clearViewPagerData();
			isNowPlayingPath = "";
		}

		playerCurrentState = 0;
		// Without the docked player the banner margin depends only on whether the bottom bar
		// shows.
		if (isBottomBarVisible()) {
			bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_only);
		} else {
			bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_default);
		}
		setBannerAdsMargin();
		//Refresh data on hide of the player if content is played
		if (OTTApplication.isContentPlayed && bottomTabSelected.equalsIgnoreCase("home")) {
			Fragment checkFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
			if (checkFragment != null && checkFragment instanceof ViewPagerFragment) {
				Fragment currentFragment = ((ViewPagerFragment) checkFragment).getFragmentFromViewpager();
				if (currentFragment != null && currentFragment instanceof HomeFragment && ((ViewPagerFragment) checkFragment).selectedTab.equalsIgnoreCase("Home")) {
					((HomeFragment) currentFragment).getPageSectionContent();
				}
			}
		}
	}

	@Override
	public void WWL_onSliding(float positionOffset) {
		//Drag the player bottom right position
		if (mPlayerFragment instanceof ExoPlayerFragment) {
			if (positionOffset == 0) {
				((ExoPlayerFragment) mPlayerFragment).showOverLayLayoutIfAny();
			} else {
				((ExoPlayerFragment) mPlayerFragment).hideControlsWithoutAnim();
			}

			float alpha;
			// Past offset 2 the alpha fades linearly to 0 at offset 3, scaled by mLastAlpha. For
			// example, offset 2.5 with mLastAlpha 0.25 gives 0.25 * 0.5 = 0.125. The value is only
			// continuous with the next branch when mLastAlpha is 0.25 on crossing offset 2.
			if (positionOffset > 2) {
				alpha = mLastAlpha * (3 - positionOffset);
			} else if (positionOffset > 1) {
				// Between offset 1 and 2 the alpha runs from 1.0 down to 0.25. For example, offset
				// 1.5 gives .25 + .75 * 0.5 = 0.625.
				alpha = .25f + .75f * (2 - positionOffset);
			} else {
				alpha = 1;
				// From offset 0 to 1 the player stays opaque and only the status bar fades. For
				// example, offset 0.3 gives status bar alpha 0.7. Negative offsets leave the
				// status bar untouched.
				if (positionOffset >= 0 && positionOffset <= 1) {
					updateStatusBarAlpha(1 - positionOffset);
				}
			}
			updatePlayerAlpha(alpha);
			// This is stored so the next slide past offset 2 scales from the last alpha actually
			// drawn.
			mLastAlpha = alpha;
		}
	}

	/**
	 * Navigate user to the first tab, or go back if it is already selected
	 */
	public void backToGuide() {
		if (viewPagerFragment != null) {
			if (tabLayout != null && tabLayout.getSelectedTabPosition() != 0) {
				// The back stack pop and tab switch run 10 ms later on the main thread.
				// showBottomBar below runs at once, before them.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getSupportFragmentManager().popBackStack();
						viewPagerFragment.setCurrentTab(0);
						if (tabLayout != null) {
							tabLayout.getTabAt(0).select();
						}
					}
				}, 10);
				showBottomBar(true);
			} else {
				// Already on the first tab, this acts as a normal back press.
				onBackPressed();
			}
		}
	}


	@Override
	public boolean beforeShow(Map<String, Object> extras) {
		if (extras != null) {
			CustomLog.e("inAppBeforeShow:", "extras size : " + extras.size());
			for (Map.Entry<String, Object> entry : extras.entrySet())
				CustomLog.e("inAppBeforeShow:", "extras key:value : " + entry.getKey() + ":" + entry.getValue());
		}
		// Returning true lets CleverTap go on to display the in-app notification. The extras are
		// only logged.
		return true;
	}

	/**
	 * check PlayingSameContent
	 *
	 * @param path
	 * @param back
	 */
	public void checkPlayingSameContent(String path, OfflinePlayingCallBack back) {
		if (mPlayerFragment instanceof ExoPlayerFragment) {
			((ExoPlayerFragment) mPlayerFragment).checkPlayingSameContent(path, back);
		}
	}
}
