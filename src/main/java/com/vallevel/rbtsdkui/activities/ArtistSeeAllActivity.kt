/*
 * Shows an artist's ring-back tones grouped by chart language, with one chip and one ViewPager2
 * page per language. initListeners loads the artist image and name from the received item, then
 * calls fetchDynamicChart with the item's id. On success, populateChartIds fills
 * chartIdsByLanguage and setupLanguageChips builds the pager adapter and the chips from that map.
 * On failure, the ring tone's own id goes under an empty-language key, which gives a single page
 * and no chips. Swiping is off, so a chip tap is the only way to change page.
 */
package com.vallevel.rbtsdkui.activities

import android.content.Intent
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.vallevel.rbtsdkui.AppManager
import com.vallevel.rbtsdkui.R
import com.vallevel.rbtsdkui.activities.base.BaseActivity
import com.vallevel.rbtsdkui.application.RbtConnector
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback
import com.vallevel.rbtsdkui.fragment.FragmentStoreSeeAllNew
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO
import com.vallevel.rbtsdkui.model.ListItem

class ArtistSeeAllActivity : BaseActivity() {

    /**
     * Filled by handleIntent from the "key:data-item" extra; initListeners casts its parent to
     * RingBackToneDTO, and reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mReceivedListItem: ListItem
    private lateinit var artistImage: ImageView
    private lateinit var languageChipGroup: ChipGroup
    private lateinit var chipsViewPager: ViewPager2
    private lateinit var chipsViewPagerAdapter: ChipViewPagerAdapter

    // Maps language to chart ID
    private val chartIdsByLanguage = LinkedHashMap<String, Int>()

    override fun getLayoutId(): Int {
        return R.layout.activity_artist_see_all
    }

    override fun initBeforeContent() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_artist_see_all))
    }

    override fun initViews() {
        findViewById<CoordinatorLayout>(R.id.storeParentRelativeLayout)
        artistImage = findViewById<ImageView>(R.id.artist_image)!!
        languageChipGroup = findViewById<ChipGroup>(R.id.chip_group)!!
        // With single selection, only one language is checked at a time, and the listener makes
        // the checked chip unclickable.
        languageChipGroup.isSingleSelection = true
        languageChipGroup.setOnCheckedChangeListener { chipGroup, id: Int ->
            updateChipClickable(chipGroup, id)
        }
        chipsViewPager = findViewById<ViewPager2>(R.id.chip_pager)!!
    }

    override fun initListeners() {
        val item: RingBackToneDTO = mReceivedListItem.parent as RingBackToneDTO
        Glide.with(this)
            .load(item.primaryImage)
            .apply(
                RequestOptions.centerCropTransform()
                    .transform(CenterCrop())
            )
            .into(artistImage)

        findViewById<CollapsingToolbarLayout>(R.id.artist_toolbar)!!.title = item.name

        // Load language chips onto UI
        convertRingToneToChart(item)

        // Back pressed action
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
    }

    override fun initObservers() {
    }

    override fun initData() {
    }

    override fun getScreenName(): String {
        return "ArtistSeeAllActivity"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupLanguageChips(selectedLanguage: String?){
        // The page count is fixed here from the map size; chart ids are appended below in the same
        // order, so page i matches the i-th key.
        val pagerAdapter = ChipViewPagerAdapter(chartIdsByLanguage.keys.size)
        chipsViewPagerAdapter = pagerAdapter

        if (chartIdsByLanguage.keys.size > 0) {
            // This keeps at most two pages alive on each side, for example 5 languages give a
            // limit of 2 and 1 language gives 1; an empty map leaves the default, since a limit of
            // 0 is rejected.
            chipsViewPager.offscreenPageLimit = if (chartIdsByLanguage.keys.size > 2) 2 else chartIdsByLanguage.keys.size
        }
        // Pages change only through onChipClicked.
        chipsViewPager.isUserInputEnabled = false
        chipsViewPager.adapter = pagerAdapter

        if (chartIdsByLanguage.keys.size > 0) {
            // LinkedHashMap iteration follows insertion order, which is the order of the chart
            // items.
            for (language in chartIdsByLanguage.keys) {
                val chartId = chartIdsByLanguage[language]
                chartId?.let { pagerAdapter.addChartId(it)}
                // An empty key only comes from a fallback; its chart id is already added as a
                // page, and the loop stops before a chip is made for it.
                if (language.equals("", ignoreCase = true)) {
                    break
                }

            val inflater = layoutInflater
            val choice = inflater.inflate(R.layout.charts_of_charts_chip, languageChipGroup, false) as Chip
            // The label is looked up in the catalog language map by the language key.
            choice.text = RbtConnector.getCatalogLanguages()[language] as String?
            choice.isClickable = true
            choice.isFocusable = true
            choice.setOnClickListener { v: View? ->
                onChipClicked(
                    this, language,
                    v
                )
            }
            languageChipGroup.addView(choice)

                // Checking the chip fires the group's listener, so the clickable flags are set for
                // the first selection too.
                if (language.equals(selectedLanguage, ignoreCase = true)) {
                    choice.isChecked = true
                }
            }
        }
    }

    private inner class ChipViewPagerAdapter(private var pageCount: Int) : FragmentStateAdapter(
        supportFragmentManager, lifecycle
    ) {
        private val chartIds: MutableList<Int> = ArrayList()

        // Shared by every page, its id is set before each fragment is created
        private val chart = ChartItemDTO()

        override fun createFragment(position: Int): Fragment {
            // The shared chart gets this page's id right before the fragment is built from it.
            chart.setId(chartIds[position].toString())
            return FragmentStoreSeeAllNew.newInstance("ArtistPreviewScreen", com.vallevel.rbtsdkui.model.ListItem(chart), true)
        }

        fun addChartId(chartIdStr: Int) {
            chartIds.add(chartIdStr)
        }

        /**
         * Returns -1 when the id is not in the list.
         */
        fun indexOfChartId(chartIdStr: Int): Int {
            return chartIds.indexOf(chartIdStr)
        }

        override fun getItemCount(): Int {
            return pageCount
        }
    }

    /**
     * Maps the chip's language to its chart id, then that id to its page index, and scrolls there
     * smoothly; an unknown language does nothing.
     */
    private fun onChipClicked(activity: ArtistSeeAllActivity, language: String, view: View?) {
        val chartId = activity.chartIdsByLanguage[language]
        chartId?.let {
            chipsViewPager.setCurrentItem(
                chipsViewPagerAdapter.indexOfChartId(it), true
            )
        }
    }

    private fun updateChipClickable(chipGroup: ChipGroup, checkedId: Int) {
        for (i in 0 until chipGroup.childCount) {
            val chip = chipGroup.getChildAt(i) as Chip
            // Compares against checkedChipId, so when no chip is checked, every chip stays
            // clickable.
            chip.isClickable = chip.id != chipGroup.checkedChipId
        }
    }

    private fun convertRingToneToChart(ringtone: RingBackToneDTO) {
        // The callback decides between the language map from the response and the single-page
        // fallback.
        AppManager.getInstance().rbtConnector.fetchDynamicChart(0, object: AppBaselineCallback<Any?> {
            override fun success(response: Any?) {
                val parent = response as DynamicChartItemDTO?

                populateChartIds(parent)

                // The first item's language is preselected; if it is null or empty, no chip starts
                // checked.
                val selectedLanguage = parent?.items?.firstOrNull()?.chartLanguage
                setupLanguageChips(selectedLanguage)
            }

            override fun failure(info: String?) {
                chartIdsByLanguage[""] = ringtone.id.toInt()
                reloadChips()
            }
        }, ringtone.id)
    }

    private fun reloadChips() {
        setupLanguageChips("")
    }

    private fun populateChartIds(chartsParent: DynamicChartItemDTO?) {
        // language value might not be present
        for (item in chartsParent!!.items) {
            if (!TextUtils.isEmpty(item.chartLanguage)) {
                // A repeated language overwrites the id but keeps its first position, for example
                // (en,10),(hi,11),(en,12) gives en→12 then hi→11.
                chartIdsByLanguage[item.chartLanguage] = item.id.toInt()
            }
        }

        // Fall back to the parent chart when no item has a language
        if (chartIdsByLanguage.isEmpty()) {
            chartIdsByLanguage[""] = chartsParent.id.toInt()
        }
    }

    override fun handleIntent(intent: Intent?) {
        val data : Intent? = intent
        if (data!!.hasExtra( "key:data-item")) {
            // Without this extra the field stays unset.
            mReceivedListItem = data.getSerializableExtra("key:data-item") as ListItem
        }
    }
}
