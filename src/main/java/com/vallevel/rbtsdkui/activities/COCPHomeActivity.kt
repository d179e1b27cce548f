/*
 * Runs the SDK home screen as a two-page ViewPager2 with swiping turned off, so pages change only
 * from code. Page 0 is the store page (StoreFragment when FeatureFlags is on, otherwise
 * DiscoverFragment) and page 1 is the activity page. readIntentExtras picks selectedTab from the
 * app config and then from intent extras, and setupViewPager opens that page. Bottom navigation,
 * toolbar menu items, back presses and fragment events then move the pager, with updateTitle
 * keeping the title in step. bindViews must fill the view fields before setupViewPager or
 * setupToolbar run, because those methods dereference them with !!.
 */
package com.vallevel.rbtsdkui.activities

import rbt.sdk.core.util.MapUtils
import rbt.sdk.core.util.ResumeHelper
import rbt.sdk.core.AppContext
import rbt.sdk.core.home.TabPageChangeListener
import rbt.sdk.core.home.base.BaseActivity
import rbt.sdk.core.adapter.pager.FragmentTabAdapter
import rbt.sdk.core.adapter.pager.TitledTabAdapter
import rbt.sdk.core.prefs.SessionPrefs
import rbt.sdk.core.state.AppState
import rbt.sdk.core.config.FeatureFlags
import rbt.sdk.core.fragment.ActivityFragment
import rbt.sdk.core.fragment.DiscoverFragment
import rbt.sdk.core.fragment.StoreFragment
import rbt.sdk.core.fragment.event.FragmentEventHost

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.vallevel.rbtsdkui.R
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator
import com.vallevel.rbtsdkui.model.ListItem
import com.vallevel.rbtsdkui.sdkexception.SDKUtils

import java.util.Locale

/**
 * The COCPHomeActivity class is the home of the SDK which contains the store and activity pages.
 * It also has the main toolbar with menu items.
 * It uses a ViewPager2 for holding the page layouts of store and activity.
 */
open class COCPHomeActivity : BaseActivity(),
    FragmentEventHost.Callback<FragmentEventHost, Any> {

    /**
     * Page 0 is the store page and page 1 is the activity page; most methods dereference this with
     * !!.
     */
    @JvmField var viewPager: ViewPager2? = null
    @JvmField var discoverFragment: DiscoverFragment? = null
    /**
     * setupViewPager creates each fragment only while its field is still null.
     */
    @JvmField var storeFragment: StoreFragment? = null
    @JvmField var activityFragment: ActivityFragment? = null
    @JvmField var bottomNavigationView: BottomNavigationView? = null
    /**
     * Set only by selectTab. While it is null, selectTab unchecks menu item 0 instead.
     */
    @JvmField var checkedMenuItem: MenuItem? = null
    @JvmField var appBarLayout: AppBarLayout? = null
    @JvmField var homeLayout: LinearLayout? = null
    /**
     * Starts at 0. readIntentExtras may change it from the config and then from the intent, and
     * setupViewPager reads it.
     */
    @JvmField var selectedTab: Int = DEFAULT_TAB_INDEX
    /**
     * Starts at 2, then readIntentExtras replaces it with the card index map value and then with
     * an intent extra.
     */
    @JvmField var discoverItemType = 2

    override fun getScreenName(): String {
        // Uses the literal class rather than the runtime class, so subclasses report the same
        // name.
        return COCPHomeActivity::class.java.simpleName
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cocp_home
    }

    override fun bindViews() {
        viewPager = findViewById(R.id.viewpager_main)
        // onDestroy clears this registration only if it still points at this instance.
        AppContext.getInstance().config.listener = this
        appBarLayout = findViewById(R.id.app_bar_layout)
        homeLayout = findViewById(R.id.layout_home_main)
        bottomNavigationView =
            findViewById(R.id.bottom_nav_view_main)
        bottomNavigationView!!.visibility = View.VISIBLE
    }

    override fun applyToolbarStyle() {
        // setupToolbar runs last and sets these styles again with R.color.toolbar_back_color for
        // the back icon, so its calls come after these.
        setToolbarStyle(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color_discover_page)
        setToolbarStyle(R.color.toolbar_background, true)
        setToolbarElevation(resources.getDimension(R.dimen.toolbar_elevation))
        setToolbarTitleColor(R.color.toolbar_title_color_home)
        setupToolbar()
    }

    //sets the view pager and adds the store (or discover) and activity fragments to the view pager.
    override fun setupViewPager() {
        // Only the discover branch registers the page change callback; both branches register
        // the bottom navigation listener.
        if (FeatureFlags.isEnabled()) {
            val adapter = FragmentTabAdapter<Fragment>(supportFragmentManager, lifecycle)
            if (storeFragment == null) {
                storeFragment = StoreFragment.newInstance("Store", null)
                adapter.addFragment(getString(R.string.store), storeFragment!!)
            }
            if (activityFragment == null) {
                activityFragment = ActivityFragment()
                adapter.addFragment(getString(R.string.activity), activityFragment!!)
            }
            // Keeps every added page attached, e.g. 2 fragments give a limit of 2. ViewPager2
            // rejects 0, so at least one fragment must have been added.
            viewPager!!.offscreenPageLimit = adapter.fragments.size
            viewPager!!.adapter = adapter
            // Jumps without animation. Because user input is off, only code can change the page
            // after this.
            viewPager!!.setCurrentItem(selectedTab, false)
            viewPager!!.isUserInputEnabled = false
            // Unlike the other branch, this one does not run onMenuItemChosen for the initial tab.
            // Only later selections check an item and set the title.
            bottomNavigationView?.setOnNavigationItemSelectedListener(navigationListener)

        } else {
            val adapter = TitledTabAdapter<Fragment>(supportFragmentManager, lifecycle)
            if (discoverFragment == null) {
                discoverFragment = DiscoverFragment.newInstance(
                    ListItem(null), "180", false, true
                )
                // Titles and fragments are added in pairs, so titles[i] labels fragments[i].
                adapter.titles.add(getString(R.string.store))
                adapter.fragments.add(discoverFragment!!)
            }
            if (activityFragment == null) {
                activityFragment = ActivityFragment()
                adapter.titles.add(getString(R.string.activity))
                adapter.fragments.add(activityFragment!!)
            }
            viewPager!!.offscreenPageLimit = adapter.fragments.size
            viewPager!!.adapter = adapter
            viewPager!!.registerOnPageChangeCallback(TabPageChangeListener(this))
            viewPager!!.setCurrentItem(selectedTab, false)
            viewPager!!.isUserInputEnabled = false
            if (bottomNavigationView != null) {
                // selectedTab is used as a menu index, so menu item order must match page order.
                // An intent value past the last item makes getItem throw.
                onMenuItemChosen(bottomNavigationView!!.menu.getItem(selectedTab))
                bottomNavigationView!!.setOnNavigationItemSelectedListener(navigationListener)
            }
        }
    }

    /**
     * Returns false, which tells BottomNavigationView not to mark the item itself;
     * onMenuItemChosen sets isChecked instead.
     */
    @JvmField var navigationListener: BottomNavigationView.OnNavigationItemSelectedListener =
        object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                onMenuItemChosen(item)
                return false
            }
        }

    // The activity item opens page 1, every other item opens the store page 0.
    fun onMenuItemChosen(item: MenuItem) {
        var nextIndex = 1
        item.isChecked = true
        if (item.itemId != R.id.action_activity) {
            nextIndex = 0
        }
        // The one-argument overload scrolls with animation.
        viewPager!!.setCurrentItem(nextIndex)
        updateTitle(nextIndex)
    }

    override fun sendLaunchAnalytics(bundle: Bundle?) {
        // Missing prefs default to "". The msisdn stays encrypted in prefs and is decrypted only
        // for this event.
        val spref = SessionPrefs.INSTANCE
        val operatorName = spref.getString("operator_name", "")

        //Reading Encrypted string and decrypting it only while passing to analytics data
        var msisdn = spref.getString("msisdn", "")
        msisdn = SDKUtils.getDecryptedString(msisdn)
        val userId = AppContext.getInstance().userId
        AnalyticsCloud.getInstance().sendRBTSDKLaunchedEvent(operatorName, msisdn, userId)
    }

    fun updateTitle(nextDestinationIndex: Int) {
        // Returns early when there is no title view. Indexes other than 0 and 1 leave the title
        // unchanged.
        val tv_title =
            getTitleView()
                ?: return
        when (nextDestinationIndex) {
            0 -> {
                tv_title.setText(R.string.card_title_profile_tunes)
            }

            1 -> {
                tv_title.setText(R.string.title_activity)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only storeFragment receives results. In the discover branch it stays null, so the result
        // stops here.
        storeFragment?.onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    override fun onBackPressed() {
        // On page 1 a back press animates to page 0 and is consumed. Only on page 0 does it leave
        // the SDK.
        if (viewPager != null && viewPager!!.currentItem != 0) {
            viewPager!!.setCurrentItem(0, true)
        } else {
            // The exit event and onExitSDK are sent only when an exit listener is set.
            // super.onBackPressed runs either way.
            if (AppContext.getInstance().exitListener != null) {
                val spref = SessionPrefs.INSTANCE
                val operatorName = spref.getString("operator_name", "")

                //Reading Encrypted string and decrypting it only while passing to analytics data
                var msisdn = spref.getString("msisdn", "")
                msisdn = SDKUtils.getDecryptedString(msisdn)
                val userId = AppContext.getInstance().userId
                AnalyticsCloud.getInstance().sendRBTSDKExitEvent(operatorName, msisdn, userId)
                AppContext.getInstance().exitListener.onExitSDK(null)
            }
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Sent locally before super.onDestroy, so receivers registered in this app hear of it
        // first.
        val intent = Intent("key:on-destroy")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        // The identity check leaves alone a listener that a newer instance has already registered.
        if (AppContext.getInstance().config.listener === this) {
            AppContext.getInstance().config.listener = null
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_search) {
            val intent_extra: Bundle = Bundle()
            // From page 1 the search screen gets caller source "HOME"; from page 0 the bundle is
            // empty.
            if (viewPager!!.currentItem != 0) {
                intent_extra.putString("key:intent-caller-source", "HOME")
            }
            openActivity(
                RBTSDKSearchActivity::class.java,
                intent_extra,
                false, false
            )
            return true
        } else if (menuItem.itemId == R.id.action_music_language) {
            val intent_extra: Bundle = Bundle()
            intent_extra.putString("key:intent-caller-source", "store")
            openActivity(
                MusicLanguageActivity::class.java,
                intent_extra,
                false, false
            )
            return true
        } else if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
            return true
        } else if (menuItem.itemId == R.id.action_manage_profile) {
            // Request code 2342 comes back through onActivityResult. Unlike the other branches,
            // this one falls through to super instead of returning true.
            startActivityForResult(
                Intent(this@COCPHomeActivity, ManageActivity::class.java),
                2342
            )
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {}

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        ResumeHelper.handleResume()
        // Clears the flag after ResumeHelper.handleResume, with no other work here.
        if (AppState.refreshPending) {
            AppState.refreshPending = false
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun setupToolbar() {
        // Throws ClassCastException unless homeLayout sits in a RelativeLayout.
        var param: RelativeLayout.LayoutParams =
            homeLayout!!.getLayoutParams() as RelativeLayout.LayoutParams
        setToolbarStyle(R.color.toolbar_background, true)
        setToolbarElevation(resources.getDimension(R.dimen.toolbar_elevation))
        setToolbarStyle(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color)
        setToolbarTitleColor(R.color.toolbar_title_color_home)
        setToolbarMargin(20, 1)
        // Set directly on the app bar after the toolbar calls.
        appBarLayout!!.elevation = 2.0f
    }

    // Reads the default tab from the app config and then from the intent extras.
    // A discover stack item type in the intent selects the store tab.
    override fun readIntentExtras(bundle: Intent?) {
        if (AppConfigDataManipulator.getBaseline2DtoAppConfig() != null) {
            val homeDefaultTab = AppConfigDataManipulator.getBaseline2DtoAppConfig().homeDefaultTab
            if (!TextUtils.isEmpty(homeDefaultTab)) {
                // The match ignores case and surrounding spaces, e.g. " activity " becomes
                // "ACTIVITY" and selects 1. Any other text leaves selectedTab unchanged.
                when (homeDefaultTab.trim().uppercase(Locale.getDefault())) {
                    "ACTIVITY" -> selectedTab = 1
                    "STORE" -> selectedTab = 0
                }
            }
        }

        val cardIndexMap = AppConfigDataManipulator.getCardIndexMap()
        discoverItemType = MapUtils.getIntValue(cardIndexMap, 1001)
        if (bundle != null) {
            // An intent value overrides the config value; when the extra is absent the current
            // value stays.
            selectedTab = bundle.getIntExtra("key:home-default-tab", selectedTab)
            // A discover item type forces tab 0 even if a default tab was passed. For example,
            // default tab 1 plus item type 3 gives selectedTab 0 and discoverItemType 3.
            if (bundle.hasExtra("key:discover-stack-item-type")) {
                discoverItemType =
                    bundle.getIntExtra("key:discover-stack-item-type", discoverItemType)
                selectedTab = 0
            }
            if (bundle.hasExtra("key:data-item")) {
                val dataItem: ChartItemDTO? =
                    bundle.getSerializableExtra("key:data-item") as ChartItemDTO?
            }
            if (bundle.hasExtra("key:ring-back-tone-id")) bundle.getStringExtra("key:ring-back-tone-id")
        }
    }

    override fun onFragmentEvent(
        eventOriginator: FragmentEventHost,
        targetClass: Class<*>,
        data: Any?
    ) {
        // Only events aimed at StoreFragment do anything: they animate to page 0. data is ignored.
        if (targetClass === (StoreFragment::class.java)) {
            viewPager!!.setCurrentItem(0, true)
        }
    }

    companion object {
        @JvmField
        val DEFAULT_TAB_INDEX: Int = 0

        @JvmStatic
        fun selectTab(activity: COCPHomeActivity, nextPageIndex: Int) {
            if (activity.checkedMenuItem != null) {
                activity.checkedMenuItem!!.isChecked = false
            } else {
                activity.bottomNavigationView!!.menu.getItem(0).isChecked = false
            }
            activity.bottomNavigationView!!.menu.getItem(nextPageIndex).isChecked = true
            activity.checkedMenuItem = activity.bottomNavigationView!!.menu.getItem(
                nextPageIndex
            )
            activity.updateTitle(nextPageIndex)
        }
    }
}
