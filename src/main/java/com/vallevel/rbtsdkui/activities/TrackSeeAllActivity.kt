/*
 * Hosts a FragmentHomeStore built with a promo chart id and styles the toolbar around it.
 * handleIntent reads an optional title and a promo chart id from the intent. initObservers applies
 * the title, or a default title when none was given, and the toolbar styling. onCreate places the
 * fragment after super.onCreate, using whatever promoChartId holds at that moment.
 */
package com.vallevel.rbtsdkui.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import com.google.android.material.appbar.AppBarLayout
import com.vallevel.rbtsdkui.R
import com.vallevel.rbtsdkui.activities.base.BaseActivity
import com.vallevel.rbtsdkui.fragment.FragmentHomeStore
import com.vallevel.rbtsdkui.fragment.base.BaseFragment

class TrackSeeAllActivity : BaseActivity(), BaseFragment.InternalCallback<FragmentHomeStore?, Any?> {
    private var toolbarTitle: String = ""
    /**
     * Passed to FragmentHomeStore.newInstance in onCreate; stays empty unless handleIntent found
     * the "promoChartId" extra first.
     */
    var promoChartId: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_sell_all
    }

    override fun initViews() {
    }

    override fun initListeners() {
    }

    override fun initBeforeContent() {
    }

    override fun initObservers() {
        setToolbarScrollable()
        // An empty or missing title falls back to the music shuffles card title.
        if (TextUtils.isEmpty(toolbarTitle)) {
            setToolbarTitle(getString(R.string.card_title_music_shuffles))
        } else {
            setToolbarTitle(toolbarTitle)
        }
        makeStatusBarTranslucent()
        setToolbarTitleColor(R.color.toolbar_titlt_color_other)
        setHomeAsUpIcon(
            R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color_discover_page
        )
        styleToolbarTitle()
        // Zero elevation removes the app bar's shadow.
        findViewById<AppBarLayout>(R.id.app_bar_layout)!!.elevation = 0f
    }

    override fun initData() {
    }

    override fun getScreenName(): String {
        return "TrackSeeAllActivity"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(
            R.id.rbtsdk_fragment_container,
            FragmentHomeStore.newInstance(true, promoChartId)
        )
        // This commit does not throw if the activity state was already saved.
        ft.commitAllowingStateLoss()
    }

    override fun onFragmentEvent(fragment: BaseFragment?, eventType: Class<*>?, data: String?) {
        val thisFragment: FragmentHomeStore? = fragment as FragmentHomeStore?
    }

    override fun handleIntent(intent: Intent?) {
        if (intent != null) {
            if (intent.hasExtra("bannerUrl")) {
                intent.getStringExtra("bannerUrl")
            }
            if (intent.hasExtra("toolbarTitle")) {
                // A null extra leaves the title empty, so the fallback title is
                // used.
                toolbarTitle = intent.getStringExtra("toolbarTitle") ?: ""
            }
            // Only set when the extra is present; otherwise the empty default is kept.
            if (intent.hasExtra("promoChartId")) {
                promoChartId = java.lang.String.valueOf(intent.getStringExtra("promoChartId"))
            }
        }
    }
}
