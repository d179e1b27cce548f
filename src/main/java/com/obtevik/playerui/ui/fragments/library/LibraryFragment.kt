/*
 * Builds the My Music library screen and keeps it up to date. `onCreateView` runs `initSetup`,
 * which wires each menu row either to a child library fragment added on top of this one or to a
 * toolbar callback, and fills the header with a nudge image, a Lottie animation, a pro badge or a
 * minutes-left label, depending on preferences. `onViewCreated` then creates the view model and
 * loads the horizontal playlist row in two chained requests that both append to
 * `playlistFavouriteContent` before the adapter is bound. `currentSourceDetails` is overwritten by
 * each tap and read back through `DetailsSource` so later music events report where playback
 * started.
 */
package com.obtevik.playerui.ui.fragments.library

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.logituit.musicplayer.R
import com.music.analytics.ObtevikEvent
import com.obtevik.playerui.MusicPlayerNavigationManager
import com.obtevik.playerui.ViewModelFactory
import com.obtevik.playerui.adapter.MyPlayListAdapter
import com.obtevik.playerui.adapter.RecentlyPlayedAdapter
import com.obtevik.playerui.interfaces.DetailsSource
import com.obtevik.playerui.model.Content
import com.obtevik.playerui.model.ContentMetadata
import com.obtevik.playerui.model.RecentlyPlayedResponse
import com.obtevik.playerui.model.SongList
import com.obtevik.playerui.model.UserNudgesData
import com.obtevik.playerui.model.userplaylists.Playlists
import com.obtevik.playerui.model.userplaylists.UserPlaylistResponse
import com.obtevik.playerui.network.ApiHelper
import com.obtevik.playerui.network.ApiServicesBuilder
import com.obtevik.playerui.network.ApisViewModel
import com.obtevik.playerui.preferences.PreferenceProvider
import com.obtevik.playerui.ui.MiniPlayerModel
import com.obtevik.playerui.ui.fragments.my_music.ToolBarItemClickListener
import com.obtevik.playerui.utils.AdConfigProvider
import com.obtevik.playerui.utils.CommonUtils
import com.obtevik.playerui.utils.MessageConstants
import com.obtevik.playerui.utils.MusicEventAnalytics
import com.obtevik.playerui.utils.MusicPlayerConstants
import com.obtevik.playerui.utils.MusicPlayerUtility
import com.obtevik.playerui.utils.PlayerResourceUtil
import com.obtevik.playerui.utils.Status
import com.obtevik.playerui.utils.toArtistName
import org.greenrobot.eventbus.EventBus

/**
 * Receives recently-played and playlist-grid clicks from the two adapters, and answers
 * `DetailsSource` queries with the fixed source "My Music" plus the latest `currentSourceDetails`.
 */
class LibraryFragment : Fragment(),RecentlyPlayedAdapter.OnItemClickListener,
    DetailsSource,MyPlayListAdapter.OnGridItemClickListener{
    private var layoutUserPro: RelativeLayout? = null
    private var ivNudge: AppCompatImageView? = null
    private var ivLottie: AppCompatImageView? = null
    private var ivProUser: AppCompatImageView?=null
    private var ivLogo: AppCompatImageView? = null

    /**
     * Receives toolbar actions such as hiding the bottom menu, downloads, settings and pro; if it
     * stays null, every `?.` call on it quietly does nothing.
     */
    private var mToolBarItemClickListener: ToolBarItemClickListener? = null
    private var rvRecentlyPlayed: RecyclerView? = null
    private var tvRecentlyPlayed: TextView? = null

    private var llUserProDetails: LinearLayout? = null
    private var layoutUserNudge: RelativeLayout? = null
    private var tvUserName: TextView? = null
    private var tvTimeLeft: TextView? = null
    private lateinit var mViewModel: ApisViewModel
    val TAG: String = LibraryFragment::class.java.simpleName
    private lateinit var preferenceProvider: PreferenceProvider

    private var recentlyPlayedContentList: List<RecentlyPlayedResponse.Response.Content>? = null
    /**
     * Holds the playlist row's items: user playlists from `getMyPlaylist` come first, then the
     * items appended by `createFavPlaylist`, e.g. 2 user playlists and 3 others give indexes 0–1
     * user-owned and 2–4 the rest.
     */
    private val playlistFavouriteContent = arrayListOf<Content>()
    private var rvMyPlaylist: RecyclerView? = null
    /**
     * Assigned only in `bindMyPlaylistRecyclerView`, so `openMyPlayListSongs` and
     * `refreshPlaylist` require at least one successful playlist load before they run.
     */
    private lateinit var myPlaylistAdapter: MyPlayListAdapter
    private var tvMyPlaylist: TextView? = null
    /**
     * Filled from the header nudge's `plan_identifier` when present, and copied into
     * `ObtevikEvent` when the nudge image or animation is tapped.
     */
    private var headerNudgePlanIdentifier: String = ""
    /**
     * Starts as "na" and is replaced by menu taps, playlist-grid taps and recently-played taps
     * before navigation happens.
     */
    private var currentSourceDetails: String = "na"//for source tracking in music events

    /**
     * Keeps a listener already given to `newInstance`; otherwise it looks first at the parent
     * fragment and then at the host context, taking whichever implements
     * `ToolBarItemClickListener`.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (mToolBarItemClickListener == null) {
            mToolBarItemClickListener = (parentFragment as? ToolBarItemClickListener)
                ?: (context as? ToolBarItemClickListener)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(toolBarItemClickListener: ToolBarItemClickListener): LibraryFragment {
            val fragment = LibraryFragment()
            fragment.setCallBack(toolBarItemClickListener)
            return fragment
        }
    }

    private fun setCallBack(toolBarItemClickListener: ToolBarItemClickListener) {
        mToolBarItemClickListener = toolBarItemClickListener
    }

    /**
     * `preferenceProvider` must be assigned before `initSetup`, because the header and menu logic
     * there read it throughout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_library, container, false)
        preferenceProvider = PreferenceProvider(requireContext())
        initSetup(view)
        return view
    }

    /**
     * The view model is created only here, after `initSetup`, so nothing in `initSetup` may use
     * `mViewModel`.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(ApiHelper(ApiServicesBuilder.instance.mApiInterface))
        ).get(ApisViewModel::class.java)
        // The fragment instance outlives its view, so the list is cleared before reloading to
        // avoid appending the same playlists a second time.
        playlistFavouriteContent.clear()
        getMyPlaylist()

    }

    /**
     * Looks up views and attaches listeners, then resolves the header state: nudge, pro badge, or
     * neither, with `updateTimeLeft` applied last.
     */
    private fun initSetup(view: View) {
        rvRecentlyPlayed = view.findViewById(R.id.rvRecentlyPlayed)
        tvRecentlyPlayed = view.findViewById<TextView>(R.id.tvRecentlyPlayed)
        ivLogo = view.findViewById(R.id.ivLogo)
        // The logo source is chosen by pro status: the gold title for pro users, the non-gold
        // title for everyone else.
        val titleIxtania =
            if (preferenceProvider.getObtevikProUser()) preferenceProvider.getTitleIxtaniaGold() else preferenceProvider.getTitleIxtaniaNonGold()
        Glide.with(requireContext())
            .load(titleIxtania)
            .placeholder(null)
            .into(ivLogo!!)
        rvMyPlaylist = view.findViewById(R.id.rvMyPlaylist)
        tvMyPlaylist = view.findViewById(R.id.tvMyPlaylist)
        val rlProvisionWebView = view.findViewById<RelativeLayout>(R.id.rl_provision_webview)
        val tvProvisionWebView = view.findViewById<AppCompatTextView>(R.id.tv_provision_webview)
        tvProvisionWebView.text = preferenceProvider.getProvisionWebViewTitle()
        // The provision web-view row is shown or removed purely from a preference; its title is
        // set either way.
        if(preferenceProvider.isProvisionWebViewVisible()){
            rlProvisionWebView.visibility = View.VISIBLE
        }else{
            rlProvisionWebView.visibility = View.GONE
        }


        rlProvisionWebView.setOnClickListener {
            fireMyMusicMenuTapped("Webview")
            mToolBarItemClickListener?.onToolBarItemClicked(MusicPlayerConstants.MyMusicToolbarIcon.PROVISION_WEB_VIEW)
        }
        // The songs, playlists and podcasts rows open child fragments through `openFragment`, each
        // with its own tag; downloads and settings go through the toolbar listener instead.
        view.findViewById<View>(R.id.rl_my_songs).setOnClickListener {
            fireMyMusicMenuTapped("My Songs Section")
            openFragment(SongsLibraryFragment(), "songs")
        }
        view.findViewById<View>(R.id.rl_playlists).setOnClickListener {
            fireMyMusicMenuTapped("My Playlists Section")
            openFragment(PlayListLibraryFragment(), "playlists")
        }
        view.findViewById<View>(R.id.rl_podcasts).setOnClickListener {
            fireMyMusicMenuTapped("My Podcasts Section")
            openFragment(
                MyMusicPodcastLibraryFragment(),
                "podcasts"
            )
        }
        view.findViewById<View>(R.id.rl_download).setOnClickListener {

            fireMyMusicMenuTapped("My Downloads Section")
            mToolBarItemClickListener?.onToolBarItemClicked(MusicPlayerConstants.MyMusicToolbarIcon.DOWNLOAD)
        }
        val rlMyTickets = view.findViewById<View>(R.id.rl_my_tickets)
        // My Tickets is visible only when both the live-events flag and the COCP-users flag are
        // true; any other combination hides it.
        if (preferenceProvider.isShowLiveEvents()) {
            if (preferenceProvider.isShowCOCPUsersLiveEvents()) {
                rlMyTickets.visibility = View.VISIBLE
            } else {
                rlMyTickets.visibility = View.GONE
            }
        } else {
            rlMyTickets.visibility = View.GONE
        }
        rlMyTickets.setOnClickListener { mToolBarItemClickListener?.onToolBarItemClicked(MusicPlayerConstants.MyMusicToolbarIcon.TICKET) }
        view.findViewById<View>(R.id.rl_settings).setOnClickListener {
            fireMyMusicMenuTapped("settings")
            mToolBarItemClickListener?.onToolBarItemClicked(MusicPlayerConstants.MyMusicToolbarIcon.SETTINGS)
        }
        layoutUserPro = view.findViewById(R.id.layoutUserPro)
        layoutUserNudge = view.findViewById(R.id.layoutUserNudge)
        ivNudge = view.findViewById(R.id.iv_nudge)
        ivLottie = view.findViewById(R.id.ivLottie)
        tvUserName = view.findViewById(R.id.tv_user_name)
        ivProUser = view.findViewById(R.id.iv_pro_user)
        llUserProDetails = view.findViewById(R.id.llUserProDetails)
        tvTimeLeft = view.findViewById(R.id.tv_time_left)
        tvUserName?.text = PlayerResourceUtil.getUserName()

        // The image nudge and the Lottie nudge send the same "clicked" analytics event, set the
        // header plan identifier and post the string "nudges_click" on the default EventBus.
        ivNudge?.setOnClickListener {
            ObtevikEvent.musicNudges(
                MusicEventAnalytics.getMusicNudgesEventValues(
                    "profile header nudge", "clicked", MusicPlayerUtility.getFreeUsageQuota()
                )
            )
            ObtevikEvent.nudgesPlanIdentifier = headerNudgePlanIdentifier
            EventBus.getDefault().post("nudges_click")
        }
        ivLottie?.setOnClickListener {
            ObtevikEvent.musicNudges(
                MusicEventAnalytics.getMusicNudgesEventValues(
                    "profile header nudge", "clicked", MusicPlayerUtility.getFreeUsageQuota()
                )
            )
            ObtevikEvent.nudgesPlanIdentifier = headerNudgePlanIdentifier
            EventBus.getDefault().post("nudges_click")
        }

        // The minutes-left label uses the TIMER variant as its plan identifier instead of the
        // header nudge's, and posts the bus event before logging analytics.
        tvTimeLeft?.setOnClickListener {
            ObtevikEvent.nudgesPlanIdentifier = PlayerResourceUtil.PRO_CENTER_VARIANT.TIMER.toString()
            EventBus.getDefault().post("nudges_click")
            ObtevikEvent.musicNudges(
                MusicEventAnalytics.getMusicNudgesEventValues(
                    "profile header nudge", "clicked", MusicPlayerUtility.getFreeUsageQuota()
                )
            )
        }

        llUserProDetails?.setOnClickListener { mToolBarItemClickListener?.onToolBarItemClicked(MusicPlayerConstants.MyMusicToolbarIcon.PRO) }
        // The nudge branch needs all three flags (ads, nudges and header nudges); otherwise pro
        // users get the badge, and other users get no header image from this block.
        if (preferenceProvider.canShowAds() && preferenceProvider.isShowNudges() && preferenceProvider.isShowHeaderNudges()) {
            val gson = Gson()
            // The stored nudge JSON is parsed with Gson, and a null result skips the whole nudge
            // setup.
            val userNudgesData = gson.fromJson(
                preferenceProvider.getUserNudgesData(),
                UserNudgesData::class.java
            )
            if (userNudgesData != null) {
                val header_nudge: UserNudgesData.NudgeData? = userNudgesData.header_nudge
                if (header_nudge != null) {
                    header_nudge.plan_identifier?.let {
                        headerNudgePlanIdentifier = it
                    }
                    val imageUrl = header_nudge.image_url
                    if (imageUrl != null) {
                        // An image URL containing ".json" is treated as a Lottie animation, e.g.
                        // ".../header.json" goes into `ivLottie` while ".../header.png" is loaded
                        // by Glide into `ivNudge`; any failure while building the animation is
                        // swallowed, and the Lottie view keeps its layout visibility.
                        if (imageUrl.contains(".json")) {
                            try {
                                val drawable =
                                    CommonUtils.getLottieDrawable(imageUrl, requireContext())
                                ivLottie?.setImageDrawable(drawable)
                                drawable.start()
                                ivLottie?.visibility = View.VISIBLE
                            } catch (e: Throwable) {
                            }
                        } else {
                            Glide.with(requireContext())
                                .load(imageUrl)
                                .into(ivNudge!!)
                            ivNudge?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        } else if (preferenceProvider.getObtevikProUser()) {
            Glide.with(requireContext())
                .load(preferenceProvider.getNudgesBadgeActive())
                .into(ivProUser!!)
            ivNudge?.visibility = View.GONE
            ivLottie?.visibility = View.GONE
            layoutUserPro?.visibility = View.VISIBLE
        }
        // Runs once at setup and again after user playlists load, so the header reflects the
        // stored minutes at both points.
        updateTimeLeft(preferenceProvider.getMusicStreamedMinutesLeft())

    }

    /**
     * Hides the bottom menu first, then adds rather than replaces the child on `FRAME_LAYOUT_ID`,
     * so this screen stays underneath; the back-stack entry uses the same tag, so Back pops only
     * the child.
     */
    private fun openFragment(fragment: LibraryBaseFragment, tag: String) {
        mToolBarItemClickListener?.onToolBarItemClicked(MusicPlayerConstants.MyMusicToolbarIcon.HIDE_BOTTOM_MENU)
        val fm: FragmentManager = requireActivity().supportFragmentManager
        val transaction: FragmentTransaction = fm.beginTransaction()
        transaction.add(MusicPlayerConstants.FRAME_LAYOUT_ID, fragment, tag)
        transaction.addToBackStack(tag)
        transaction.commit()
    }
    /**
     * Second stage of the playlist load: it appends the list returned by
     * `callPlaylistFragmentList` with the arguments "playlist", 1, 10, "titleasc", and is the only
     * path that reaches `bindMyPlaylistRecyclerView`; when offline it only shows a toast.
     */
    private fun createFavPlaylist() {
        if (context == null || !MusicPlayerUtility.isOnline(
                context
            )
        ) {
            if (context != null)
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE)
        } else {
            // Observing with `viewLifecycleOwner` drops the observer when the view is destroyed;
            // statuses other than SUCCESS are ignored.
            mViewModel.callPlaylistFragmentList("playlist", 1, 10, "titleasc")
                .observe(viewLifecycleOwner,
                    Observer { resource ->
                        when (resource?.status) {
                            Status.SUCCESS -> {
                                val songList = resource?.data as SongList?
                                if (songList != null && songList!!.content != null) {
                                    playlistFavouriteContent.addAll(songList!!.content)
                                }
                                // Binds even when nothing was appended, so an empty list still
                                // hides the playlist header and row.
                                bindMyPlaylistRecyclerView()
                            }
                            else -> {}
                        }
                    })
        }
    }
    /**
     * First stage of the playlist load: each returned `Playlists` is converted to `Content` and
     * flagged `isUserPlaylist`, which later decides how a tap opens it.
     */
    private fun getMyPlaylist() {
        if (context == null || !MusicPlayerUtility.isOnline(
                context
            )
        ) {
            if (context != null)
                MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE)
        } else {
            mViewModel.callUserPlaylists("music").observe(viewLifecycleOwner,
                Observer { resource ->
                    when (resource?.status) {
                        Status.SUCCESS -> {
                            val userPlaylists = resource?.data as List<Playlists>?
                            val userPlayLists = arrayListOf<Content>()
                            for (i in userPlaylists!!.indices) {
                                val content =
                                    MusicPlayerUtility.createContentFromPlaylist(userPlaylists[i])
                                content.isUserPlaylist = true
                                userPlayLists.add(content)
                            }
                            if (userPlayLists.size > 0) {
                                playlistFavouriteContent.addAll(userPlayLists)
                            }
                            // Chained after both SUCCESS and ERROR, so a failed user-playlist
                            // request still lets the second stage load and bind.
                            createFavPlaylist()
                            updateTimeLeft(preferenceProvider.getMusicStreamedMinutesLeft())
                        }
                        Status.ERROR -> {
                            createFavPlaylist()
                        }
                        else -> {}
                    }
                })
        }
    }
    /**
     * Builds song metadata from a recently-played entry, taking the first 100x100 and 500x500
     * images, and sets the source detail before launching the player so its events read the
     * recently-played label.
     */
    private fun openSongs(content: RecentlyPlayedResponse.Response.Content) {
        MusicEventAnalytics.setDetailsSource(this)
        currentSourceDetails = getString(R.string.recently_played)
        mToolBarItemClickListener?.onToolBarItemClicked(MusicPlayerConstants.MyMusicToolbarIcon.HIDE_BOTTOM_MENU)
        val containerMetadata = ContentMetadata()
        containerMetadata.typeid = "song"
        containerMetadata.contentId = content.cid
        containerMetadata.title = content.cname
        containerMetadata.artistName = content.artistList.toArtistName()
        containerMetadata.image200 = content.cimage?.image_100x100?.get(0)
        containerMetadata.image500 = content.cimage?.image_500x500?.get(0)
        MusicPlayerNavigationManager.launchMusicPlayerFragment(
            requireActivity(),
            MusicPlayerConstants.FRAME_LAYOUT_ID,
            containerMetadata,
            "song",
            true,
            false
        )
    }
    /**
     * Creates a fresh adapter and a horizontal layout manager on every call, and sets the
     * visibility of the row and its header from whether the list is empty.
     */
    private fun bindMyPlaylistRecyclerView() {
        if (playlistFavouriteContent.isNotEmpty()) {
            tvMyPlaylist?.visibility = View.VISIBLE
            rvMyPlaylist?.visibility = View.VISIBLE
        } else {
            tvMyPlaylist?.visibility = View.GONE
            rvMyPlaylist?.visibility = View.GONE
        }
        myPlaylistAdapter = MyPlayListAdapter(
            context,
            playlistFavouriteContent, this
        )
        rvMyPlaylist?.setLayoutManager(
            LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
        )
        rvMyPlaylist?.setAdapter(myPlaylistAdapter)
    }
    override fun OnGridItemClicked(pos: Int) {
        currentSourceDetails = "My Playlists Section"
        openMyPlayListSongs(pos)
    }
    /**
     * `pos` indexes the adapter's data, so it must be within that list's bounds.
     */
    private fun openMyPlayListSongs(pos: Int) {
        MusicEventAnalytics.setDetailsSource(this)
        val contentAtPos: Content = myPlaylistAdapter.getData()[pos]
        // The artwork-tapped event is sent only when both the id's string form and the title are
        // non-empty; navigation happens regardless.
        if (!TextUtils.isEmpty(contentAtPos.contentId.toString()) && !TextUtils.isEmpty(contentAtPos.title)) {
            ObtevikEvent.musicArtworkTapped(
                MusicEventAnalytics.getMusicArtworkTappedEventValues(
                    MusicEventAnalytics.myMusicAlbumAndPlaylistArtWorkTappedEvent(
                        contentAtPos,
                        "Playlist"
                    )
                )
            )
        }
        // Playlists not owned by the user open directly as a PLAYLIST fragment, while user
        // playlists first need their details fetched to choose a screen.
        if (!contentAtPos.isUserPlaylist) {
            val id = contentAtPos.contentId
            MusicPlayerConstants.isMyMusicOpenedMyPlaylist = true
            MusicPlayerNavigationManager.launchFragment(
                activity,
                MusicPlayerNavigationManager.getFragmentFrameContainer(),
                MusicPlayerUtility.createContentFromContent(contentAtPos, contentAtPos.typeId),
                MusicPlayerConstants.FragmentTypeId.PLAYLIST, false
            )
        } else {
            callUserPlaylistDetailsApi(contentAtPos)
        }
    }
    /**
     * Chooses the screen from the fetched tracks: a non-empty list opens the personal playlist
     * screen, while a null or empty list opens the new personal playlist screen; both set
     * `isMyMusicOpenedMyPlaylist` first.
     */
    private fun callUserPlaylistDetailsApi(content: Content) {
        mViewModel.callGetUserPlaylist(content.contentId.toString(), "music")
            .observe(viewLifecycleOwner,
                Observer { resource ->
                    when (resource?.status) {
                        Status.SUCCESS -> {
                            val response = resource?.data as UserPlaylistResponse?
                            val contents: List<UserPlaylistResponse.Tracks>? = response!!.response.tracks
                            if (contents != null && contents.size > 0) {
                                MusicPlayerConstants.isMyMusicOpenedMyPlaylist = true
                                MusicPlayerNavigationManager.launchPersonalPlaylistFragment(
                                    activity,
                                    MusicPlayerConstants.FRAME_LAYOUT_ID,
                                    content.title,
                                    content.contentId.toString()
                                )
                            } else {
                                MusicPlayerConstants.isMyMusicOpenedMyPlaylist = true
                                MusicPlayerNavigationManager.launchNewPersonalPlaylistFragment(
                                    activity,
                                    MusicPlayerConstants.FRAME_LAYOUT_ID,
                                    content.title,
                                    content.contentId.toString()
                                )
                            }
                        }
                        else -> {}
                    }
                })
    }

    /**
     * Does nothing while `recentlyPlayedContentList` is null; otherwise `pos` must be a valid
     * index into it.
     */
    override fun onItemClick(pos: Int) {
        if (recentlyPlayedContentList != null) {
            val content = recentlyPlayedContentList!![pos]
            if (content != null) {
                openSongs(content);
            }
        }
    }

    override fun getSource(): String {
        return "My Music"
    }
    /**
     * Returns the label recorded by the most recent tap, or "na" before any tap.
     */
    override fun getSourceDetail(): String {
        return currentSourceDetails
    }
    /**
     * Records the tab as the current source detail before sending the menu-tapped event, whose map
     * carries the name under the key "tab".
     */
    private fun fireMyMusicMenuTapped(tabName : String) {
        currentSourceDetails = tabName
        val bundle = HashMap<String, Any>()
        bundle["tab"] = tabName
        ObtevikEvent.myMusicMenuTapped(bundle)
    }


    /**
     * Clears the row's views and the list, then reruns the whole two-stage load, ending in a fresh
     * adapter.
     */
    fun refreshData(){
        rvMyPlaylist?.removeAllViewsInLayout()
        playlistFavouriteContent.clear()
        getMyPlaylist()
    }

    /**
     * Matches by comparing each item's `contentId` as a string, e.g. id "42" matches contentId 42;
     * if several match, only the last is removed, and the adapter is notified even when nothing
     * matched.
     */
    fun refreshPlaylist(playlistID : String?) {
        var playlistRemove : Content? = null
        for (content in playlistFavouriteContent) {
            if (content.contentId.toString() == playlistID) {
                playlistRemove = content
            }
        }
        if (playlistRemove != null) {
            playlistFavouriteContent.remove(playlistRemove)
        }
        myPlaylistAdapter.notifyDataSetChanged()
    }
    /**
     * Changes the header only when the mini-player model exists and has `isUserEnable3030` true;
     * if the timer text equals the quota, the Lottie view is shown; otherwise the label is shown.
     */
    fun updateTimeLeft(timer : String) {
        if (MiniPlayerModel.getInstance() != null && MiniPlayerModel.getInstance().isUserEnable3030 == true) {
            if (timer == AdConfigProvider.getIxtaniaStreamMinutesQuota().toString()) {
                ivNudge?.visibility = View.GONE
                ivLottie?.visibility = View.VISIBLE
                tvTimeLeft?.visibility = View.GONE
            } else {
                if (tvTimeLeft != null) {
                    tvTimeLeft?.setText(
                        if (timer == "0") preferenceProvider.getResetTimeLabel()?.replace(
                            "#",
                            preferenceProvider.getUserRemainingDaysToReset()
                        ) else String.format("%s min left", timer)
                    )
                }
                ivNudge?.visibility = View.GONE
                ivLottie?.visibility = View.GONE
                tvTimeLeft?.visibility = View.VISIBLE
            }
        }
        // The "viewed" nudge event is sent at most once while `isMyMusicTimerDisplayed` stays
        // false, and only when ads can be shown.
        if (!ObtevikEvent.isMyMusicTimerDisplayed) {
            if (preferenceProvider.canShowAds()) {
                ObtevikEvent.isMyMusicTimerDisplayed = true
                ObtevikEvent.musicNudges(
                    MusicEventAnalytics.getMusicNudgesEventValues(
                        "profile header nudge", "viewed", MusicPlayerUtility.getFreeUsageQuota()
                    )
                )
            }
        }
    }

    /**
     * Registers this fragment again as the details source when it becomes visible, since screens
     * opened on top may have replaced it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(! hidden) {
            MusicEventAnalytics.setDetailsSource(this)
        }
    }

    override fun onResume() {
        super.onResume()
        MusicEventAnalytics.setDetailsSource(this)
    }

}
