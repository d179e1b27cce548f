/*
 * Shows a screen of content filters (subscribed partners, other partners and pay types) fetched
 * from the SDK, lets the user pick entries, and turns the picks into a filter string on Apply.
 * getContentFilterList loads the groups into contentList, restores earlier picks from preferences,
 * and hands each group's list to its own ListRecyclerViewAdapter. The adapters and this fragment
 * share the same item objects, so the isSelected flags set through onClick or Select/Clear all are
 * what Apply later reads. On Apply, the selected codes become partnerString and payTypeString, and
 * assignListToString joins them into filterValue. The result is then either saved locally for a
 * guest or sent to the server through updateFilterPreferences, and the host activity finishes.
 */
package com.evberen.ott.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evberen.ott.R
import com.evberen.ott.adapters.CurrentUserHolder
import com.evberen.ott.adapters.ListRecyclerViewAdapter
import com.evberen.ott.enums.ScreenType
import com.evberen.ott.interfaces.ContentFilterListener
import com.evberen.ott.utils.CustomLog
import com.evberen.ott.utils.GridSpacingItemDecoration
import com.evberen.ott.utils.NavigationUtils
import com.evberen.ott.utils.NetworkUtils
import com.evberen.ott.utils.Preferences
import com.evberen.ottsdk.ContentFilterWithImage
import com.evberen.ottsdk.OttSDK
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager
import com.evberen.ottsdk.managers.User.UserManager
import com.evberen.ottsdk.model.Error
import com.evberen.ottsdk.utils.OttLog

/**
 * Acts as the ContentFilterListener for all three adapters. Its view fields are filled in
 * onCreateView, and its string fields are rebuilt on each Apply press.
 */
class NewFilterFragment : BaseFragment(), ContentFilterListener {
    /**
     * One adapter per group, each null until the fetch succeeds and that group exists. Apply and
     * Select/Clear all test these for null to decide which groups to read.
     */
    private var partnerAdapter: ListRecyclerViewAdapter? = null
    private var subscribedPartnerAdapter: ListRecyclerViewAdapter? = null
    private var payTypeAdapter: ListRecyclerViewAdapter? = null
    /**
     * Filter groups from the last successful fetch, null until then. The item lists inside are the
     * same lists the adapters display, so their isSelected flags are the whole selection state.
     */
    private var contentList: List<ContentFilterWithImage>? = null
    private var rvSubscribedPartner: RecyclerView? = null
    private var recyclerViewPartner: RecyclerView? = null
    private var recyclerViewPayType: RecyclerView? = null
    /**
     * Comma-joined codes of chosen partners, other partners first and subscribed partners after,
     * e.g. "A,S".
     */
    private var partnerString: String? = ""
    /**
     * Codes of partners left unselected, joined with '$', sent to the server for a signed-in user.
     */
    private var notSelectedPartnerString: String? = ""
    /**
     * Comma-joined codes of chosen pay types, e.g. "free,paid".
     */
    private var payTypeString: String? = ""
    /**
     * Combined filter such as "partnerCode:A,S;payType:free". It keeps its value between Apply
     * presses, and assignListToString reads that current value to choose between assigning and
     * appending.
     */
    private var filterValue: String? = ""
    private var scrollView: NestedScrollView? = null
    private var errorTitle: TextView? = null
    private var filterSubscribedPartnerTitle: TextView? = null
    private var filterPartnerTitle: TextView? = null
    private var filterContentTitle: TextView? = null
    private var applyFilter: Button? = null
    private var btSelectClearAll: Button? = null
    /**
     * Separator view, made visible when the subscribed-partner group has entries.
     */
    private var view: View? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Builds filterValue from partnerString and payTypeString, writing each section as key:codes
     * and joining sections with ';'. With filterValue empty, partnerString "A,S" and payTypeString
     * "free", the first branch gives "partnerCode:A,S" and the pay-type step appends
     * ";payType:free". With no partners only "payType:free" is written. With both strings empty,
     * filterValue is left unchanged.
     */
    private fun assignListToString() {
        if (partnerString!!.isNotEmpty()) {
            if (filterValue!!.isEmpty()) {
                filterValue = "partnerCode:$partnerString"
            } else {
                filterValue =
                    ("partnerCode:" + partnerString + ";" + "payType" + ":" + payTypeString)
            }
            if (payTypeString!!.isNotEmpty()) {
                if (filterValue!!.isEmpty()) {
                    filterValue = "payType" + ":" + payTypeString
                } else {
                    filterValue =
                        (filterValue + ";" + "payType" + ":" + payTypeString)
                }
            }
        } else {
            if (payTypeString!!.isNotEmpty()) {
                if (filterValue!!.isEmpty()) {
                    filterValue = "payType" + ":" + payTypeString
                } else {
                    filterValue =
                        (filterValue + ";" + "payType" + ":" + payTypeString)
                }
            }
        }
    }

    /**
     * Requests the filter groups. On arrival it restores earlier picks, sets the Select/Clear all
     * label, strips hidden entries and attaches one adapter per group. Views are touched only
     * while isAdded is true, so a result that arrives after detaching changes nothing on screen.
     */
    private fun getContentFilterList() {
        showProgress(true)
        OttSDK.getInstance().mediaManager
            .getContentFiltersWithImage(object :
                MediaCatalogManager.MediaCatalogCallback<List<ContentFilterWithImage>?> {
                override fun onSuccess(contentFilterWithImages: List<ContentFilterWithImage>?) {
                    if (isAdded) {
                        // Stored before the picks are restored, because separateStringSetSelected
                        // marks items inside contentList.
                        contentList = contentFilterWithImages
                        //restore the selections saved in preferences
                        val localSelectedList: String =
                            Preferences.instance(context)
                                .getStringPreference("pref_key_filter_selected_content")
                        //code for set selections
                        if (localSelectedList.isNotEmpty()) {
                            // A saved value containing ';' holds two sections, e.g.
                            // "partnerCode:A,S;payType:free". Without ';', the single section is
                            // routed by the key it contains.
                            if (localSelectedList.contains(";")) {
                                val separateStringList =
                                    localSelectedList.split(";")
                                        .toTypedArray()

                                // Only the first two sections are read. A partner section is
                                // applied only in first place and a pay-type section only in
                                // second place.
                                val loopCall = separateStringList[0]
                                if (loopCall.contains("partnerCode")) {
                                    separateStringSetSelected(loopCall, 0)
                                }
                                val loopCall1 = separateStringList[1]
                                if (loopCall1.contains("payType")) {
                                    separateStringSetSelected(loopCall1, 1)
                                }
                            } else {
                                if (localSelectedList.contains("partnerCode")) {
                                    separateStringSetSelected(localSelectedList, 0)
                                } else if (localSelectedList.contains("payType")) {
                                    separateStringSetSelected(localSelectedList, 1)
                                }
                            }
                            // Any saved selection means something is picked, so the button offers
                            // Clear all.
                            btSelectClearAll?.text =
                                activity?.resources?.getString(R.string.clear_all)
                        } else {
                            // With nothing saved, the label depends only on whether the server
                            // marked some partner as a default selection. defaultSelection is read
                            // here just to choose the label and is never copied into isSelected.
                            // Pay-type defaults are not checked.
                            var isOneFileterSelected = false
                            if (contentList != null) {
                                for (filters in contentList!!) {
                                    if (filters.filterCode.equals("partnerCode")) {
                                        for (OtherPartner in filters.otherPartners) {
                                            if (OtherPartner.defaultSelection) {
                                                isOneFileterSelected =
                                                    true
                                            }
                                        }
                                        for (SubscribedPartner in filters.subscribedPartners) {
                                            if (SubscribedPartner.defaultSelection) {
                                                isOneFileterSelected =
                                                    true
                                            }
                                        }
                                    }
                                }
                            }
                            if (isOneFileterSelected) {
                                btSelectClearAll?.text =
                                    activity?.resources?.getString(R.string.clear_all)
                            } else {
                                btSelectClearAll?.text =
                                    activity?.resources?.getString(R.string.select_all)
                            }
                        }
                        // canDisplay is true if any group supports multi-selection. It is applied
                        // again after setVisibleViews(true), which would otherwise make the button
                        // visible.
                        val canDisplay: Boolean = contentList!!.any { it.isMultiSelectionSupported }
                        if(!canDisplay){
                            btSelectClearAll!!.visibility = View.GONE
                        }else{
                            btSelectClearAll!!.visibility = View.VISIBLE
                        }
                        if (contentList != null) {
                            for (filters in contentList!!) {
                                if (filters.filterCode.equals("partnerCode")) {
                                    // Entries with display false are removed from the shared list
                                    // in place before the adapter receives it. As a result they
                                    // are neither shown nor touched by Select all or Apply, which
                                    // walk the same lists. The picks restored above were applied
                                    // before this removal.
                                    if (filters.subscribedPartners != null && filters.subscribedPartners.size > 0) {
                                        val stringIteratorSubscribe: MutableIterator<ContentFilterWithImage.SubscribedPartner> =
                                            filters.subscribedPartners.iterator()
                                        while (stringIteratorSubscribe.hasNext()) {
                                            val movies = stringIteratorSubscribe.next()
                                            if (!movies.display) {
                                                stringIteratorSubscribe.remove()
                                            }
                                        }
                                        // The subscribed-partner row, its title and the separator
                                        // appear only when such partners exist, and the
                                        // other-partners title switches to a different string to
                                        // match.
                                        rvSubscribedPartner!!.visibility = View.VISIBLE
                                        filterSubscribedPartnerTitle!!.visibility =
                                            View.VISIBLE
                                        view!!.visibility = View.VISIBLE
                                        subscribedPartnerAdapter = ListRecyclerViewAdapter(
                                            activity,
                                            ScreenType.FILTER_CONTENT,
                                            filters.subscribedPartners,filters.isMultiSelectionSupported
                                        )
                                        //set the adapter of listRecyclerviewadapter to the recylerview
                                        rvSubscribedPartner?.adapter = subscribedPartnerAdapter
                                        // Routes taps in this grid to onClick below.
                                        subscribedPartnerAdapter!!.setContentFilterListener(this@NewFilterFragment)
                                        filterPartnerTitle!!.text =
                                            resources.getString(R.string.title_content_partners1)
                                    } else {
                                        filterPartnerTitle!!.text =
                                            resources.getString(R.string.title_content_partners)
                                    }
                                    // Other partners are filtered and given an adapter for every
                                    // partnerCode group, even one without subscribed partners.
                                    val stringIterator: MutableIterator<ContentFilterWithImage.OtherPartner> =
                                        filters.otherPartners.iterator()
                                    while (stringIterator.hasNext()) {
                                        val movies = stringIterator.next()
                                        if (!movies.display) {
                                            stringIterator.remove()
                                        }
                                    }
                                    partnerAdapter = ListRecyclerViewAdapter(
                                        activity,
                                        ScreenType.FILTER_CONTENT,
                                        filters.otherPartners,filters.isMultiSelectionSupported
                                    )
                                    //set the adapter of listRecyclerviewadapter to the recylerview
                                    recyclerViewPartner?.adapter = partnerAdapter
                                    partnerAdapter!!.setContentFilterListener(this@NewFilterFragment)
                                } else if (filters.filterCode.equals("payType")) {
                                    // Pay types get the same hidden-entry removal before their
                                    // adapter is built.
                                    val stringIterator: MutableIterator<ContentFilterWithImage.Data> =
                                        filters.data.iterator()
                                    while (stringIterator.hasNext()) {
                                        val movies = stringIterator.next()
                                        if (!movies.display) {
                                            stringIterator.remove()
                                        }
                                    }
                                    payTypeAdapter = ListRecyclerViewAdapter(
                                        activity,
                                        ScreenType.FILTER_CONTENT,
                                        filters.data,filters.isMultiSelectionSupported
                                    )
                                    //set the adapter of payType recylerview
                                    recyclerViewPayType?.adapter = payTypeAdapter
                                    payTypeAdapter!!.setContentFilterListener(this@NewFilterFragment)
                                }
                            }
                        }
                        // setVisibleViews(true) shows the button unconditionally, so the next line
                        // hides it again when no group allows multi-selection.
                        setVisibleViews(true)
                        if (!canDisplay) btSelectClearAll!!.visibility = View.GONE
                        showProgress(false)
                    }
                }

                // Logs the error first, even when detached. When attached, it hides the lists,
                // shows the message in errorTitle and, through setVisibleViews(false), relabels
                // Apply as OK, so the next Apply press just closes the activity. An error code of
                // 1 gets the no-internet string in place of the server message. The failure is
                // then reported through NavigationUtils with the endpoint path and code.
                override fun onFailure(error: Error) {
                    CustomLog.e("filterFragmentErrorIs", " " + error.message)
                    if (isAdded) {
                        setVisibleViews(false)
                        if (error.code != null && error.code == 1) {
                            error.message =
                                resources.getString(R.string.unable_to_connect_to_internet)
                        }
                        errorTitle!!.text = error.message
                        showProgress(false)
                        NavigationUtils.logKibanaError(
                            "NewFilterFragment",
                        "API",
                            "service/api/v2/content/filters",
                            "NA",
                            "NA",
                            "NA",
                            error.code.toString(),error.message)

                    }
                }
            })
    }

    /**
     * Refreshes all three adapters and sets the Select/Clear all label after a 300 ms delay.
     * Handler() without an argument uses the calling thread's looper, so this relies on being
     * called from a thread that has one, as the click listener on the main thread does.
     */
    private fun handlerForSetNotify(statusString: String?) {
        Handler().postDelayed({
            subscribedPartnerAdapter?.notifyDataSetChanged()
            partnerAdapter?.notifyDataSetChanged()
            payTypeAdapter?.notifyDataSetChanged()
            btSelectClearAll?.text = statusString
        }, 300)
    }

    /**
     * Ends the filter screen: makes the window accept touches again, sets RESULT_OK as the
     * activity result and finishes the activity.
     */
    private fun processLaunchActivity() {
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    /**
     * Marks as selected the items named in one saved section such as "partnerCode:A,S". The part
     * after ':' is split on ',' into codes. kind chooses both the branch and the group by
     * position: 0 reads contentList[0] as partners and 1 reads contentList[1] as pay types. This
     * relies on the fetched list placing the partner group first and the pay-type group second.
     */
    private fun separateStringSetSelected(
        localSelectedList: String,
        kind: Int
    ) {
        val separate =
            localSelectedList.split(":")
                .toTypedArray()
        val singularPool =
            separate[1].split(",").toTypedArray()
        when (kind) {
            0 -> {
                var valWhole: Int
                val notAvailableList: MutableList<String> = java.util.ArrayList()
                // Each code is looked up among other partners first. The first match is marked and
                // the search stops, and codes with no match go to notAvailableList. Example: codes
                // A and S with other partners [A, B] marks A and leaves S for the subscribed list.
                for (i in singularPool.indices) {
                    valWhole = contentList!![kind].otherPartners.size
                    var isAvailable = false
                    for (j in 0 until valWhole) {
                        if (contentList!![kind].otherPartners[j].code == singularPool[i]) {
                            OttLog.error(
                                "filterValue",
                                contentList!![kind].otherPartners[j].code + " " + j
                            )
                            contentList!![kind].otherPartners[j].isSelected = true
                            isAvailable = true
                            break
                        }
                    }
                    //when value is not available in list
                    if (!isAvailable) {
                        notAvailableList.add(singularPool[i])
                    }
                }
                //codes not found among the other partners are selected among the subscribed partners
                if (notAvailableList.isNotEmpty() && contentList!![kind].subscribedPartners != null && contentList!![kind].subscribedPartners.size > 0) {
                    // Each leftover code marks at most one subscribed partner, the first with that
                    // code. Codes found in neither list are ignored.
                    for (i in notAvailableList.indices) {
                        val valWholeInner =
                            contentList!![kind].subscribedPartners.size
                        for (j in 0 until valWholeInner) {
                            if (contentList!![kind].subscribedPartners[j].code == notAvailableList[i]) {
                                contentList!![kind].subscribedPartners[j].isSelected = true
                                break
                            }
                        }
                    }
                }
            }
            // Pay-type codes are matched against data only, first match per code. Unknown codes
            // are ignored.
            1 -> {
                var valWhole: Int
                for (i in singularPool.indices) {
                    valWhole = contentList!![kind].data.size
                    for (j in 0 until valWhole) {
                        if (contentList!![kind].data[j].code == singularPool[i]) {
                            OttLog.error(
                                "filterValue",
                                contentList!![kind].data[j].code + " " + j
                            )
                            contentList!![kind].data[j].isSelected = true
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * true shows the scrolling lists and Select/Clear all and hides the error text. false does the
     * reverse and relabels Apply as OK, which the Apply listener checks for.
     */
    private fun setVisibleViews(status: Boolean) {
        if (status) {
            scrollView!!.visibility = View.VISIBLE
            errorTitle!!.visibility = View.GONE
            btSelectClearAll!!.visibility = View.VISIBLE
        } else {
            scrollView!!.visibility = View.GONE
            errorTitle!!.visibility = View.VISIBLE
            applyFilter!!.text = resources.getString(R.string.ok)
            btSelectClearAll!!.visibility = View.GONE
        }
    }

    /**
     * Sends the unselected partner codes and the pay-type codes to the server. Pay-type commas are
     * replaced with '$' so both arguments use the same separator: "free,paid" becomes "free$paid",
     * while "free" is sent unchanged. Success finishes the activity and sets the reload flag.
     * Failure re-enables Apply, which the Apply listener disabled, and shows the error in a toast.
     */
    private fun updateFilterPreferences(selectedSubscribers: String?, selectedGenre: String?) {
        showProgress(true)
        var selectedGenre = selectedGenre
        if (selectedGenre!!.contains(",")) {
            selectedGenre = selectedGenre.replace(",", "$")
        }
        OttLog.error("updateFilterPreferences", ("$selectedSubscribers -- $selectedGenre"))
        OttSDK.getInstance().userManager.updateUserPreferences(
            selectedSubscribers,
            selectedGenre,
            object : UserManager.UserCallback<String> {
                override fun onSuccess(message: String?) {
                    if (isAdded) {
                        showProgress(false)
                        processLaunchActivity()
                        Preferences.instance(activity)
                            .setBooleanPreference("pref_key_filter_reload", true)
                    }
                }

                override fun onFailure(error: Error) {
                    if (isAdded) {
                        showProgress(false)
                        applyFilter?.isEnabled = true
                        Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                    }
                    // Reported even when detached, since this call sits outside the isAdded check.
                    NavigationUtils.logKibanaError("NewFilterFragment","API",
                        "/service/api/auth/update/preference",
                        "NA",
                        "NA",
                        "NA",
                        error.code.toString(),
                        error.message
                    )
                }
            })
    }

    //for content filter listener
    override fun onClick(position: Int, contentFiltersWithImage: List<Any>?, type: Int, isMultiSelection: Boolean) {
        //for multiselection
        if(isMultiSelection) {
            // In multi-selection mode the tapped item's isSelected flag is flipped, whichever of
            // the three item types it is. The item is the shared object from contentList, so the
            // flip is what Apply reads later, and no adapter is refreshed in this branch.
            if (contentFiltersWithImage!![position] is ContentFilterWithImage.SubscribedPartner) {
                val subscribedPartners =
                    contentFiltersWithImage[position] as ContentFilterWithImage.SubscribedPartner
                subscribedPartners.isSelected = !subscribedPartners.isSelected
            }
            if (contentFiltersWithImage[position] is ContentFilterWithImage.OtherPartner) {
                val otherPartners =
                    contentFiltersWithImage[position] as ContentFilterWithImage.OtherPartner
                otherPartners.isSelected = !otherPartners.isSelected
            }
            if (contentFiltersWithImage[position] is ContentFilterWithImage.Data) {
                val otherPartners =
                    contentFiltersWithImage[position] as ContentFilterWithImage.Data
                otherPartners.isSelected = !otherPartners.isSelected
            }
        }else{ //for single selection
            // Single selection casts every item to ContentFilterWithImage.Data, so it expects the
            // pay-type list. type -1 clears only the tapped item. Any other type selects the
            // tapped item and clears the rest, so tapping index 2 of four leaves only item 2
            // selected. Only payTypeAdapter is refreshed.
            if(type == -1){
                (contentFiltersWithImage!![position] as ContentFilterWithImage.Data).isSelected = false
            }else {
                for ((index, _) in contentFiltersWithImage!!.withIndex()) {
                    (contentFiltersWithImage[index] as ContentFilterWithImage.Data).isSelected =
                        index == position
                }
            }
            payTypeAdapter!!.notifyDataSetChanged()
        }
        // The Select/Clear all label is recomputed after every tap: Clear all if any partner or
        // pay type is selected, otherwise Select all. Pay types count here, unlike in the load
        // path.
        var isOneFilterSelected = false
        for (filters in contentList!!) {
            if (filters.filterCode == "partnerCode") {
                val imdb = filters.subscribedPartners.size
                for (i in 0 until imdb) {
                    if (filters.subscribedPartners[i].isSelected) {
                        isOneFilterSelected = true
                    }
                }
                val imdb1 = filters.otherPartners.size
                for (i in 0 until imdb1) {
                    if (filters.otherPartners[i].isSelected) {
                        isOneFilterSelected = true
                    }
                }
            } else if (filters.filterCode == "payType") {
                val imdb = filters.data.size
                for (i in 0 until imdb) {
                    if ((filters.data[i].isSelected)) {
                        isOneFilterSelected = true
                    }
                }
            }
        }
        if (isOneFilterSelected) {
            btSelectClearAll?.text = activity?.resources?.getString(R.string.clear_all)
        } else {
            btSelectClearAll?.text = activity?.resources?.getString(R.string.select_all)
        }
    }

    /**
     * Finds the views, starts the filter request, sets up three 4-column grids, and wires
     * Select/Clear all and Apply. Both listeners walk contentList, which is filled by the fetch's
     * success callback.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.new_fragment_fliter, container, false)
        rvSubscribedPartner = view.findViewById(R.id.rvSubscribedPartner)
        recyclerViewPartner = view.findViewById(R.id.recylerViewPartner)
        recyclerViewPayType = view.findViewById(R.id.recylerViewContent)
        scrollView = view.findViewById(R.id.scrollView)
        errorTitle = view.findViewById(R.id.errortitle)
        // this.view is the separator field, distinct from the local layout view returned at the
        // end.
        this.view = view.findViewById(R.id.view)
        filterSubscribedPartnerTitle = view.findViewById(R.id.filterSubscribedPartnerTitle)
        filterPartnerTitle = view.findViewById(R.id.filterPartnerTitle)
        filterContentTitle = view.findViewById(R.id.filterContentTitle)
        applyFilter = view.findViewById(R.id.applyFilter)
        btSelectClearAll = view.findViewById(R.id.btSelectClearALL)
        initBasicViews(view)
        rvSubscribedPartner?.setHasFixedSize(true)
        recyclerViewPartner?.setHasFixedSize(true)
        recyclerViewPayType?.setHasFixedSize(true)
        // Nested scrolling is turned off so the grids move with the outer NestedScrollView instead
        // of scrolling on their own.
        rvSubscribedPartner?.isNestedScrollingEnabled = false
        recyclerViewPartner?.isNestedScrollingEnabled = false
        recyclerViewPayType?.isNestedScrollingEnabled = false
        // The request starts before the layout managers below are assigned. Adapters are attached
        // only in its success callback.
        getContentFilterList()
        //recylerview set grid layout
        val mGridLayoutManager1 = GridLayoutManager(activity, 4)
        // Each grid gets card_spacing and card_spacing_top spacing and its own GridLayoutManager,
        // because a layout manager cannot be shared between RecyclerViews. The same setup is
        // repeated for all three grids.
        rvSubscribedPartner?.addItemDecoration(
            GridSpacingItemDecoration(
                resources.getDimensionPixelSize(R.dimen.card_spacing),
                resources.getDimensionPixelSize(R.dimen.card_spacing_top),
                false
            )
        )
        rvSubscribedPartner?.layoutManager = mGridLayoutManager1 // set LayoutManager to RecyclerView
        rvSubscribedPartner?.itemAnimator = DefaultItemAnimator()


        //recylerview set grid layout
        val mGridLayoutManager2 = GridLayoutManager(activity, 4)
        recyclerViewPartner?.addItemDecoration(
            GridSpacingItemDecoration(
                resources.getDimensionPixelSize(R.dimen.card_spacing),
                resources.getDimensionPixelSize(R.dimen.card_spacing_top),
                false
            )
        )
        recyclerViewPartner?.layoutManager = mGridLayoutManager2 // set LayoutManager to RecyclerView
        recyclerViewPartner?.itemAnimator = DefaultItemAnimator()

        //recylerview set grid layout
        val mGridLayoutManager3 = GridLayoutManager(activity, 4)
        recyclerViewPayType?.addItemDecoration(
            GridSpacingItemDecoration(
                resources.getDimensionPixelSize(R.dimen.card_spacing),
                resources.getDimensionPixelSize(R.dimen.card_spacing_top),
                false
            )
        )
        recyclerViewPayType?.layoutManager =
            mGridLayoutManager3 // set LayoutManager to RecyclerView
        recyclerViewPayType?.itemAnimator = DefaultItemAnimator()


        //for select/ clear all onClick
        btSelectClearAll?.setOnClickListener {
            // All adapters are told a select-all click happened before any flags change.
            subscribedPartnerAdapter?.setSelectAllClick(true)
            partnerAdapter?.setSelectAllClick(true)
            payTypeAdapter?.setSelectAllClick(true)
            // The current label decides the action. When it reads Clear all, every partner and pay
            // type is deselected, and otherwise every one is selected. Hidden entries were already
            // removed, so only displayed items change. handlerForSetNotify refreshes the grids and
            // flips the label 300 ms later.
            val statusString = btSelectClearAll!!.text.toString()
            if (statusString == activity?.resources?.getString(R.string.clear_all)) {
                for (filters in contentList!!) {
                    if (filters.filterCode == "partnerCode") {
                        for (i in filters.otherPartners.indices) {
                            filters.otherPartners[i].isSelected = false
                        }
                        for (i in filters.subscribedPartners.indices) {
                            filters.subscribedPartners[i].isSelected = false
                        }
                    } else if (filters.filterCode == "payType") {
                        for (i in filters.data.indices) {
                            filters.data[i].isSelected = false
                        }
                    }
                }
                handlerForSetNotify(activity?.resources?.getString(R.string.select_all))
            } else {
                for (filters in contentList!!) {
                    if (filters.filterCode == "partnerCode") {
                        for (i in filters.otherPartners.indices) {
                            filters.otherPartners[i].isSelected = true
                        }
                        for (i in filters.subscribedPartners.indices) {
                            filters.subscribedPartners[i].isSelected = true
                        }
                    } else if (filters.filterCode == "payType") {
                        for (i in filters.data.indices) {
                            filters.data[i].isSelected = true
                        }
                    }
                }
                handlerForSetNotify(activity?.resources?.getString(R.string.clear_all))
            }
        }

        //for Apply filter button click
        applyFilter?.setOnClickListener {
            // Apply is disabled right away to block repeat taps. It is re-enabled 3 s after the
            // offline toast or by a failed server update, while the other paths finish the
            // activity.
            applyFilter!!.isEnabled = false
            if (!NetworkUtils.isConnected(context)) {
                Toast.makeText(

                    context, getString(R.string.unable_to_connect_to_internet),
                    Toast.LENGTH_SHORT
                ).show()
                Handler(Looper.getMainLooper()).postDelayed({
                    applyFilter!!.isEnabled = true
                }, 3000)
            } else {
                val text = applyFilter!!.text
                // OK appears only after a load failure through setVisibleViews(false), so pressing
                // it closes the screen without saving anything.
                if (text == resources.getString(R.string.ok)) {
                    OttLog.error("applyFilter", "true")
                    requireActivity().finish()
                } else {
                    OttLog.error("applyFilter", "false")
                    // Records when filters were last applied, in milliseconds since the epoch.
                    Preferences.instance(context)
                        .setLongPreference(
                            "pref_key_filter_selected_time",
                            System.currentTimeMillis()
                        )
                    var isPartnerAllSelected = false
                    var isPayTypeAllSelected = false
                    // Selected other partners, then selected subscribed partners, are joined with
                    // ','. For example, other partners A (selected) and B (not) plus subscribed
                    // partner S (selected) give "A,S". partnerString is reset only when
                    // partnerAdapter exists.
                    if (partnerAdapter != null) {
                        partnerString = ""
                        for (currentFilterWithImage in contentList!!) {
                            if (currentFilterWithImage.filterCode.equals("partnerCode")) {
                                for (otherPartnerObject in currentFilterWithImage.otherPartners) {
                                    if (partnerString!!.isEmpty()) {
                                        if (otherPartnerObject.isSelected) {
                                            partnerString = otherPartnerObject.code
                                        }
                                    } else {
                                        if (otherPartnerObject.isSelected) {
                                            partnerString += "," + otherPartnerObject.code
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (subscribedPartnerAdapter != null) {
                        for (currentFilterWithImage in contentList!!) {
                            if (currentFilterWithImage.filterCode.equals("partnerCode")) {
                                for (subscribedPartnerObject in currentFilterWithImage.subscribedPartners) {
                                    if (partnerString!!.isEmpty()) {
                                        if (subscribedPartnerObject.isSelected) {
                                            partnerString = subscribedPartnerObject.code
                                        }
                                    } else {
                                        if (subscribedPartnerObject.isSelected) {
                                            partnerString += "," + subscribedPartnerObject.code
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Picking no partner counts as picking all: partnerString becomes every
                    // displayed code and isPartnerAllSelected is true. Otherwise
                    // isPartnerAllSelected stays true only if no displayed partner is unselected,
                    // so with A, B and S where B is unselected it becomes false.
                    if (partnerString!!.isEmpty()) {
                        for (filters in contentList!!) {
                            if (filters.filterCode.equals("partnerCode")) {
                                for (otherPartnerObject in filters.otherPartners) {
                                    if (partnerString!!.isEmpty()) {
                                        partnerString =
                                            otherPartnerObject.code
                                    } else {
                                        partnerString += "," + otherPartnerObject.code
                                    }
                                }
                                for (subscribedPartnerObject in filters.subscribedPartners) {
                                    if (partnerString!!.isEmpty()) {
                                        partnerString =
                                            subscribedPartnerObject.code
                                    } else {
                                        partnerString += "," + subscribedPartnerObject.code
                                    }
                                }
                                isPartnerAllSelected = true
                            }
                        }
                    } else {
                        isPartnerAllSelected = true
                        for (filters in contentList!!) {
                            if (filters.filterCode.equals("partnerCode")) {
                                for (otherPartnerObject in filters.otherPartners) {
                                    if (!otherPartnerObject.isSelected) {
                                        isPartnerAllSelected =
                                            false
                                        break
                                    }
                                }
                                for (subscribedPartnerObject in filters.subscribedPartners) {
                                    if (!subscribedPartnerObject.isSelected) {
                                        isPartnerAllSelected =
                                            false
                                        break
                                    }
                                }
                            }
                        }
                    }
                    // Pay types follow the same rule: selected codes joined by ',', or every code
                    // when none is chosen, with isPayTypeAllSelected set to match. When
                    // payTypeAdapter is null, payTypeString is left as it was and
                    // isPayTypeAllSelected stays false.
                    if (payTypeAdapter != null) {
                        payTypeString = ""
                        for (currentFilterWithImage in contentList!!) {
                            if (currentFilterWithImage.filterCode.equals("payType")) {
                                for (dataPayType in currentFilterWithImage.data) {
                                    if (payTypeString!!.isEmpty()) {
                                        if (dataPayType.isSelected) {
                                            payTypeString = dataPayType.code
                                        }
                                    } else {
                                        if (dataPayType.isSelected) {
                                            payTypeString += "," + dataPayType.code
                                        }
                                    }
                                }
                            }
                        }
                        if (payTypeString!!.isEmpty()) {
                            for (filters in contentList!!) {
                                if (filters.filterCode.equals("payType")) {
                                    for (dataPayType in filters.data) {
                                        if (payTypeString!!.isEmpty()) {
                                            payTypeString = dataPayType.code
                                        } else {
                                            payTypeString += "," + dataPayType.code
                                        }
                                    }
                                    isPayTypeAllSelected = true
                                }
                            }
                        } else {
                            isPayTypeAllSelected = true
                            for (filters in contentList!!) {
                                if (filters.filterCode.equals("payType")) {
                                    for (dataPayType in filters.data) {
                                        if (!dataPayType.isSelected) {
                                            isPayTypeAllSelected =
                                                false
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // filterValue is built only after both code strings are final.
                    assignListToString()
                    OttLog.error("filterValue", filterValue)
                    // The "all filters" toast shows only when both groups end up fully selected,
                    // and the nothing-picked case counts as fully selected.
                    if (isPayTypeAllSelected && isPartnerAllSelected) {
                        Toast.makeText(context, getString(R.string.all_filter_applied), Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(
                            context, getString(R.string.filter_applied_successfully), Toast.LENGTH_SHORT
                        ).show()
                    }
                    // An empty filterValue clears the saved selection and closes the screen.
                    // Otherwise a guest keeps filterValue in preferences, and getContentFilterList
                    // restores it next time. A signed-in user has the local copy cleared and the
                    // choice sent to the server instead.
                    if (filterValue!!.isNotEmpty()) {
                        // No current user is treated as the guest path.
                        if (CurrentUserHolder.getCurrentUser() == null) {
                            Preferences.instance(activity).setStringPreference(
                                "pref_key_filter_selected_content",
                                filterValue
                            )
                            processLaunchActivity()
                            Preferences.instance(activity)
                                .setBooleanPreference("pref_key_filter_reload", true)
                        } else {
                            Preferences.instance(context).setStringPreference(
                                "pref_key_filter_selected_content",
                                null
                            )
                            // Unselected partners are joined with '$' rather than ',', other
                            // partners first. With B unselected among A, B and S this gives "B",
                            // and with every partner selected the string stays empty. It is reset
                            // only when partnerAdapter exists.
                            if (partnerAdapter != null) {
                                notSelectedPartnerString = ""
                                for (currentFilterWithImage in contentList!!) {
                                    if (currentFilterWithImage.filterCode.equals("partnerCode")) {
                                        for (otherPartnerObject in currentFilterWithImage.otherPartners) {
                                            if (notSelectedPartnerString!!.isEmpty()) {
                                                if (!otherPartnerObject.isSelected) {
                                                    notSelectedPartnerString =
                                                        otherPartnerObject.code
                                                }
                                            } else {
                                                if (!otherPartnerObject.isSelected) {
                                                    notSelectedPartnerString += "$" + otherPartnerObject.code
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            if (subscribedPartnerAdapter != null) {
                                for (currentFilterWithImage in contentList!!) {
                                    if (currentFilterWithImage.filterCode.equals("partnerCode")) {
                                        for (subscribedPartnerObject in currentFilterWithImage.subscribedPartners) {
                                            if (notSelectedPartnerString!!.isEmpty()) {
                                                if (!subscribedPartnerObject.isSelected) {
                                                    notSelectedPartnerString =
                                                        subscribedPartnerObject.code
                                                }
                                            } else {
                                                if (!subscribedPartnerObject.isSelected) {
                                                    notSelectedPartnerString += "$" + subscribedPartnerObject.code
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The server call is asynchronous. The copy of filterValue under the
                            // _epg key below is written at once, before the result is known, while
                            // the activity finishes only on success.
                            updateFilterPreferences(notSelectedPartnerString, payTypeString)
                            Preferences.instance(activity).setStringPreference(
                                "pref_key_filter_selected_content_epg",
                                filterValue
                            )
                        }
                    } else {
                        Preferences.instance(context)
                            .setStringPreference("pref_key_filter_selected_content", null)
                        processLaunchActivity()
                        Preferences.instance(activity)
                            .setBooleanPreference("pref_key_filter_reload", true)
                    }
                }
            }
        }
        return view
    }
}
