/*
 * Builds a validated entry object for the music module and offers three kinds of work:
 * home-listing and rail lookups that answer with JSON strings through ApiResponseListener,
 * starting MusicHomeActivity by intent, and adding or reusing MainMusicFragment in a host
 * container. The init block rejects missing required fields, which is what makes the later `!!`
 * uses on those fields hold. Lookups share one cache in PreferenceProvider, made of a date key, a
 * circle key, the listing data, a JSON map of rail id to response, and one time-slot list, so the
 * three lookup methods can clear or refresh each other's entries. Launch methods pass the config
 * and the deep-link fields (contentId, contentType, bucket) in a bundle and set static fields on
 * MainMusicFragment first; removeDeepLink nulls those deep-link fields for later launches.
 */
package com.ellavik.myplexmusic.dev.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService
import com.ellavik.myplexmusic.dev.data.model.Bucket
import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig
import com.ellavik.myplexmusic.dev.data.model.UpdateUserStreamCountRequest
import com.ellavik.myplexmusic.dev.ui.base.BaseFragment
import com.ellavik.myplexmusic.dev.ui.listener.ApiResponseListener
import com.ellavik.myplexmusic.dev.ui.listener.BundleRechargeClickListener
import com.ellavik.myplexmusic.dev.ui.listener.HomeNavigationListener
import com.ellavik.myplexmusic.dev.ui.listener.OnAppBackgroundListener
import com.ellavik.myplexmusic.dev.ui.main.MainMusicFragment
import com.ellavik.myplexmusic.dev.util.Constants
import com.ellavik.myplexmusic.dev.util.openDeepLinkContent
import com.clevertap.android.sdk.InAppNotificationButtonListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obtevik.playerui.interfaces.MiniPlayerClickListener
import com.obtevik.playerui.preferences.PreferenceProvider
import com.obtevik.playerui.utils.ObtevikMusicConfig
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/*
 Class: ObtevikMusic
 Description : Entry point used by host apps to integrate the obtevik music module.
               The launchObtevikMusicFragment(...) functions add the music fragment into a container of the
               host app; the launchObtevikMusic(...) functions start an Activity containing the ObtevikMusic
               Fragment.
 */
@Keep
class ObtevikMusic @Throws(Exception::class) private constructor(private val context: Context?,
                                      private val appName: APP_NAME?,
                                      private val source: String?,
                                      private val userName: String?,
                                      private val mobile: String?,
                                      private val secretKey: String?,
                                      private val productName: String?,
                                      private val storeId: Int?,
                                      private val countryId: String?,
                                      private val languages: String?,
                                      private var contentId: String?,
                                      private var contentType: Constants.CONTENT_TYPE?,
                                      private var bucket: Bucket?,
                                      private var layoutMiniPlayer: FrameLayout?){
    /**
     * Logging here uses the literal "ObteVikMusic" tag, so this value is not what appears in those
     * logs.
     */
    val TAG = javaClass.simpleName
    /**
     * Built from the validated context in init. The lookup, cache and stream-count methods read
     * and write through this instance. launchObtevikMusicFragment creates its own local
     * PreferenceProvider for its checks and uses this one only for the pro-user flag.
     */
    var preferenceProvider: PreferenceProvider
    init {
        // Each check throws before preferenceProvider is assigned, so a built instance always has
        // non-null context, appName, userName, source, mobile, secretKey, productName, storeId,
        // countryId and languages. The later context!! and field!! uses rely on this.
        context ?: let { throw Exception("Context required to initialize ObtevikMusic SDK") }
        appName ?: let { throw Exception("appName required to initialize ObtevikMusic SDK") }
        userName?: let { throw Exception("userName required to initialize ObtevikMusic SDK") }
        source ?: let { throw Exception("source required to initialize ObtevikMusic SDK") }
        mobile ?: let { throw Exception("mobile number required to initialize ObtevikMusic SDK") }
        secretKey ?: let { throw Exception("secretKey required to initialize ObtevikMusic SDK") }
        productName ?: let { throw Exception("productName required to initialize ObtevikMusic SDK") }
        storeId ?: let { throw Exception("storeId required to initialize ObtevikMusic SDK") }
        countryId ?: let { throw Exception("countryId required to initialize ObtevikMusic SDK") }
        languages ?: let { throw Exception("languages required to initialize ObtevikMusic SDK") }
        preferenceProvider = PreferenceProvider(context)
        // Runs only after every required-field check has passed, so it always receives a non-null
        // context.
        ObtevikMusicConfig.useHostSetting(context)
    }

    /**
     * Only logs the "contentID" and "contentType" payload entries. A null payload logs null for
     * both and has no other effect.
     */
    var inAppNotificationButtonListener : InAppNotificationButtonListener = object : InAppNotificationButtonListener {
        override fun onInAppButtonClick(payload: HashMap<String, String>?) {
            val contentID :String? = payload?.get("contentID")
            val contentType :String? = payload?.get("contentType")
            Log.d("ObteVikMusic", "onInAppButtonClick: Content ID $contentID Content Type $contentType")
        }
    }

    /**
     * Always answers through the listener with a string. The three possible answers are a fixed
     * message for an empty circle id, today's cached listing for the same circle, or a fresh
     * two-step network result. The validation message carries status_code 200 like a normal
     * answer, so callers have to tell it apart by its message text.
     */
    fun getApiResponse(circleId: String, apiResponseListener: ApiResponseListener){
        if(circleId.isEmpty()){
            val jsResponse = """
                {"response":{"message":"Circle ID is mandatory"},"status_code":200}""".trimIndent()
            apiResponseListener.onApiResponse(jsResponse)
            return
        }
        val url: String = "/webservice/thirdparty/content/home_v2/vi_home_listing_playlist"
        // Derived from the fixed url just above, so it is always true here. It only gates the read
        // and write cache blocks.
        val enableCache = url.contains("home_v2/vi_home_listing_playlist")
        // A day-level string in the device's default time zone. Comparing it with the stored date
        // makes any cache entry expire once the local date changes.
        val today = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Date())

        // Cached listing is reused only when it was stored today for the same circle
        if(enableCache) {
            val cacheDate: String? = preferenceProvider.getViHomeListingCacheDate()
            if (cacheDate != null) {
                if (cacheDate == today) {
                    val cacheCircleId: String? = preferenceProvider.getViHomeListingCircleId()
                    if (cacheCircleId != null) {
                        if (cacheCircleId == circleId) {
                            val cacheData: String? = preferenceProvider.getViHomeListingCacheData()
                            // A null or empty stored listing falls through to a network fetch,
                            // even when the date and circle both match.
                            if (!cacheData.isNullOrEmpty()) {
                                cacheData?.let { apiResponseListener.onApiResponse(it) }
                                return
                            }
                        }
                    }
                }
            }
        }
        // The requests are posted to the main looper because LiveData accepts observeForever only
        // on the main thread. This lets callers invoke this method from any thread.
        Handler(Looper.getMainLooper()).post {
            // Two chained requests: the circle mapping yields a playlist id, which is then passed
            // to the listing request. Observers added with observeForever stay attached, so each
            // further emission from either LiveData repeats the inner request and the callback.
            ObtevikAPIService.getInstance(preferenceProvider, context!!).getCircleMappingPlaylistId(
                ObtevikMusicConfig.SCHEME + preferenceProvider.getBaseUrlObtevik() + "/custom/music/v1/circlePlaylistMapping/", circleId
            ).observeForever { playlistId ->
                ObtevikAPIService.getInstance(preferenceProvider, context).getApiResponse(
                    "/webservice/thirdparty/content/home_v2/vi_home_listing_playlist", "home", playlistId,
                    storeId,
                    countryId,
                    productName,
                    "Trending Playlists"
                ).observeForever { response ->
                        if (enableCache) {
                            // When the stored day or circle differs from this call's, the rail map
                            // is emptied before the new date and circle are written. This keeps
                            // rail entries from another day or circle from matching later rail
                            // lookups.
                            if (preferenceProvider.getViHomeListingCacheDate() != today || preferenceProvider.getViHomeListingCircleId() != circleId) {
                                preferenceProvider.setViHomeListingRailCacheData("")
                            }
                            // The date, data and circle are written together, so the next call on
                            // the same day with the same circle returns this data without any
                            // network request.
                            preferenceProvider.setViHomeListingCacheDate(today)
                            preferenceProvider.setViHomeListingCacheData(response.toString())
                            preferenceProvider.setViHomeListingCircleId(circleId)
                        }
                        // The callback reads back the value that was just stored instead of using
                        // response directly, so the caller gets exactly the cached string form. A
                        // null read is turned into an empty string.
                        var updatedResponse: String = preferenceProvider.getViHomeListingCacheData()
                            ?: ""
                        apiResponseListener.onApiResponse(updatedResponse)
                    }
            }
        }
    }

    /**
     * Answers with one rail's data. Cache lookup first requires the shared date and circle to
     * match, and then a non-empty entry for railId in the stored JSON map. The circle id is
     * validated before the rail id, so when both are empty only the circle message is sent.
     */
    fun getRailApiResponse(circleId: String, railId: String, apiResponseListener: ApiResponseListener){
        if(circleId.isEmpty()){
            val jsResponse = """
                {"response":{"message":"Circle ID is mandatory"},"status_code":200}""".trimIndent()
            apiResponseListener.onApiResponse(jsResponse)
            return
        }
        if(railId.isEmpty()){
            val jsResponse = """
                {"response":{"message":"Rail ID is mandatory"},"status_code":200}""".trimIndent()
            apiResponseListener.onApiResponse(jsResponse)
            return
        }
        val today = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Date())

        // Rail cache is kept per rail id; it is cleared when the day or circle changes
        val cacheDate : String?= preferenceProvider.getViHomeListingCacheDate()
        // If the stored date is from another day, or the stored circle is different, the whole
        // rail map is emptied before fetching. If no date or no circle is stored, nothing is
        // cleared.
        if(cacheDate != null) {
                if (cacheDate == today) {
                    val cacheCircleId: String? = preferenceProvider.getViHomeListingCircleId()
                    if (cacheCircleId != null) {
                        if (cacheCircleId == circleId) {
                            val mapType = object : TypeToken<HashMap<String, String>>() {}.type
                            val cacheData: String? = preferenceProvider.getViHomeListingRailCacheData()
                            if (cacheData != null) {
                                // A stored map that parses to null or to an empty map skips
                                // straight to the network path.
                                val railCacheData: HashMap<String?, String?>? = Gson().fromJson(cacheData, mapType)
                                if (!railCacheData.isNullOrEmpty()) {
                                    val railCache = railCacheData[railId]
                                    if (railCache != null && !railCache.isNullOrEmpty()) {
                                        apiResponseListener.onApiResponse(railCache)
                                        return
                                    }
                                }
                            }
                        }
                        else{
                            preferenceProvider.setViHomeListingRailCacheData("")
                        }
                    }
                }
                else {
                    preferenceProvider.setViHomeListingRailCacheData("")
                }
        }
        // The mapping answer supplies the content type, content id, language and rail title, all
        // of which feed the rail request that follows.
        Handler(Looper.getMainLooper()).post {
            ObtevikAPIService.getInstance(preferenceProvider, context!!).getCircleRailMapping(
                ObtevikMusicConfig.SCHEME + preferenceProvider.getBaseUrlObtevik() + "/custom/music/v1/circleRailMapping/", circleId, railId
            ).observeForever { railMapData ->
                ObtevikAPIService.getInstance(preferenceProvider, context).getRailApiResponse(
                    "/webservice/thirdparty/content/home_v2/vi_home_listing_playlist",
                    storeId,
                    countryId,
                    productName,
                    railMapData.getContentType(),
                    railMapData.getContentId(),
                    railMapData.getLanguage()
                ).observeForever { response ->
                        if (response.getStatus_code() == 403) {
                            // A 403 answer goes straight to the caller as serialized JSON. It is
                            // returned before any cache write, so a refused answer is not stored.
                            apiResponseListener.onApiResponse(Gson().toJson(response))
                            return@observeForever
                        }
                        // A non-empty mapping title is copied into every returned item's bucket
                        // name. If the data list is null, this step is skipped.
                        if(railMapData.getRailTitle().isNotEmpty()) {
                            response.getResponse().getData()?.forEach {
                                it.setBucketName(railMapData.getRailTitle())
                            }
                        }
                        // Serialized after the title rewrite, so the cache entry and the callback
                        // both hold the renamed items.
                        val updatedResponse: String = Gson().toJson(response)
                        preferenceProvider.setViHomeListingCacheDate(today)
                        preferenceProvider.setViHomeListingCircleId(circleId)
                        val mapType = object : TypeToken<HashMap<String, String>>() {}.type
                        // Read-modify-write of the rail map: other rails' entries are kept and
                        // only this railId is replaced. For example, stored {"r1":A} and railId
                        // "r2" become {"r1":A,"r2":B}. A map that cannot be read back starts as a
                        // new empty one.
                        var cacheData: HashMap<String?, String?>? = Gson().fromJson(preferenceProvider.getViHomeListingRailCacheData(), mapType)
                        if(cacheData == null){
                            cacheData = HashMap<String?, String?>()
                        }
                        cacheData[railId] = updatedResponse
                        val cacheDataString = Gson().toJson(cacheData)
                        preferenceProvider.setViHomeListingRailCacheData(cacheDataString)
                        apiResponseListener.onApiResponse(updatedResponse)
                }
            }
        }
    }

    /**
     * Works like getRailApiResponse, with an extra condition: cached rail data is used only while
     * the current hour is in the stored time-slot list. The hour is also sent to the mapping
     * request.
     */
    fun getTimeSlotRailApiResponse(circleId: String, railId: String, apiResponseListener: ApiResponseListener){
        if(circleId.isEmpty()){
            val jsResponse = """
                {"response":{"message":"Circle ID is mandatory"},"status_code":200}""".trimIndent()
            apiResponseListener.onApiResponse(jsResponse)
            return
        }
        if(railId.isEmpty()){
            val jsResponse = """
                {"response":{"message":"Rail ID is mandatory"},"status_code":200}""".trimIndent()
            apiResponseListener.onApiResponse(jsResponse)
            return
        }
        val today = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Date())
        val cal: Calendar = Calendar.getInstance()
        // Hour of day, from 0 to 23, taken from the device's local calendar.
        val hours = cal.get(Calendar.HOUR_OF_DAY)
        // Rail cache is reused only while the current hour is in the cached time slot
        val cacheDate : String?= preferenceProvider.getViHomeListingCacheDate()
        if(cacheDate != null) {
            if (cacheDate == today) {
                var cacheCircleId: String? = preferenceProvider.getViHomeListingCircleId()
                if (cacheCircleId != null) {
                    if (cacheCircleId == circleId) {
                        var cacheRailTimeSlot = preferenceProvider.getViHomeListingRailTimeSlot()
                        if(cacheRailTimeSlot!= null) {
                            // The stored slot is a JSON list of strings, and the current hour is
                            // matched as text. At 14:30, for example, the list must contain "14".
                            // There is one slot list shared by all rails, written by the most
                            // recent time-slot fetch.
                            var railTimeSlot: ArrayList<String> = Gson().fromJson(cacheRailTimeSlot, object : TypeToken<ArrayList<String>>() {}.type)
                            // Outside the stored slot, the whole rail map is emptied, not just
                            // this rail's entry, so every rail refetches.
                            if(railTimeSlot.indexOf(hours.toString()) != -1){
                                val mapType = object : TypeToken<HashMap<String, String>>() {}.type
                                val cacheData: String? = preferenceProvider.getViHomeListingRailCacheData()
                                if (cacheData != null) {
                                    val railCacheData: HashMap<String?, String?>? = Gson().fromJson(cacheData, mapType)
                                    if (!railCacheData.isNullOrEmpty()) {
                                        val railCache = railCacheData[railId]
                                        if (railCache != null && !railCache.isNullOrEmpty()) {
                                            apiResponseListener.onApiResponse(railCache)
                                            return
                                        }
                                    }
                                }
                            }
                            else{
                                preferenceProvider.setViHomeListingRailCacheData("")
                            }
                        }
                    }
                    else{
                        preferenceProvider.setViHomeListingRailCacheData("")
                    }
                }
            }
            else {
                preferenceProvider.setViHomeListingRailCacheData("")
            }
        }
        Handler(Looper.getMainLooper()).post {
            // The current hour is sent along with the circle id and rail id. The callback chain
            // then matches getRailApiResponse, plus a write of the slot list.
            ObtevikAPIService.getInstance(preferenceProvider, context!!).getTimeSlotCircleRailMapping(
                ObtevikMusicConfig.SCHEME + preferenceProvider.getBaseUrlObtevik() + "/custom/music/v1/timeSlot/circleRailMapping/",
                circleId,
                railId,
                hours
            ).observeForever { railMapData ->
                ObtevikAPIService.getInstance(preferenceProvider, context).getRailApiResponse(
                    "/webservice/thirdparty/content/home_v2/vi_home_listing_playlist",
                    storeId,
                    countryId,
                    productName,
                    railMapData.getContentType(),
                    railMapData.getContentId(),
                    railMapData.getLanguage()
                ).observeForever { response ->
                        if(response.getStatus_code() == 403) {
                            apiResponseListener.onApiResponse(Gson().toJson(response))
                            return@observeForever
                        }
                        if(railMapData.getRailTitle().isNotEmpty()) {
                            response.getResponse().getData()?.forEach {
                                it.setBucketName(railMapData.getRailTitle())
                            }
                        }
                        val updatedResponse: String = Gson().toJson(response)
                        preferenceProvider.setViHomeListingCacheDate(today)
                        preferenceProvider.setViHomeListingCircleId(circleId)
                        // Replaces any earlier slot list. The hour check on the next call
                        // therefore uses the slot returned by this rail's mapping.
                        preferenceProvider.setViHomeListingRailTimeSlot(Gson().toJson(railMapData.getTimeSlot()))
                        val mapType = object : TypeToken<HashMap<String, String>>() {}.type
                        var cacheData: HashMap<String?, String?>? = Gson().fromJson(preferenceProvider.getViHomeListingRailCacheData(), mapType)
                        if (cacheData == null) {
                            cacheData = HashMap<String?, String?>()
                        }
                        cacheData[railId] = updatedResponse
                        val cacheDataString = Gson().toJson(cacheData)
                        preferenceProvider.setViHomeListingRailCacheData(cacheDataString)
                        apiResponseListener.onApiResponse(updatedResponse)
                    }
            }
        }
    }

    /**
     * Later activity launches then pass null content fields and no bucket bundle. On fragment
     * reuse with action -1, the deep link is skipped because contentId is null.
     */
    fun removeDeepLink(){
        this.contentId = null;
        this.contentType = null;
        this.bucket = null;
    }

    /**
     * The result is observed with an empty observer, so nothing is reported back. Unlike the
     * lookup methods, this call is not posted to the main looper, so callers must be on the main
     * thread for observeForever.
     */
    fun updateUserStreamCount(url: String, body: UpdateUserStreamCountRequest){
        ObtevikAPIService.getInstance(preferenceProvider, context!!).updateUserStreamCount(url, body).observeForever {}
    }

    /**
     * Uses the builder's source and the defaults. With five arguments, Kotlin picks the
     * five-parameter overload over the six-parameter one, because that overload needs no default
     * values.
     */
    fun launchObtevikMusic(){
        launchObtevikMusic(source,null,null,null,false)
    }

    /**
     * layoutMiniPlayer has a default, but the two parameters after it do not, so the default can
     * only be used with named arguments.
     */
    fun launchObtevikMusic(layoutMiniPlayer: FrameLayout? = null,
                          miniPlayerClickListener : MiniPlayerClickListener?,
                          bundleRechargeClickListener: BundleRechargeClickListener?){
        launchObtevikMusic(source,layoutMiniPlayer,miniPlayerClickListener,bundleRechargeClickListener,false)
    }

    fun launchObtevikMusic(layoutMiniPlayer: FrameLayout? = null,
                          miniPlayerClickListener : MiniPlayerClickListener?,
                          bundleRechargeClickListener: BundleRechargeClickListener?,
                          onAppBackgroundListener: OnAppBackgroundListener?){
        // Six arguments resolve to the overload that also stores onAppBackgroundListener on
        // MainMusicFragment.
        launchObtevikMusic(source,layoutMiniPlayer,miniPlayerClickListener,bundleRechargeClickListener,false,onAppBackgroundListener)
    }

    /**
     * Resolves to the four-parameter fragment launcher with no listener and action code -1.
     */
    fun launchObtevikMusicFragment(containerId: Int){
        launchObtevikMusicFragment(containerId,source,null)
    }

    /**
     * The source argument replaces the builder's source for this launch only.
     */
    fun launchObtevikMusicFragment(containerId: Int, source: String?){
        launchObtevikMusicFragment(containerId,source,null)
    }

    /**
     * Action code -1 means deep-link handling when an existing fragment is reused. Code 1 opens My
     * Music and code 2 opens the pro center.
     */
    fun launchObtevikMusicFragment(containerId: Int,homeNavigationListener: HomeNavigationListener?, actionCode: Int = -1){
        launchObtevikMusicFragment(containerId,source,homeNavigationListener,actionCode)
    }

    /**
     * The `!!` on source checks this method's argument, not the validated property, so a null
     * source argument throws here. The other `!!` operators cannot fail because init already
     * rejected nulls.
     */
    fun launchObtevikMusic(source: String?,
                          layoutMiniPlayer : FrameLayout? = null,
                          miniPlayerClickListener : MiniPlayerClickListener? = null,
                          bundleRechargeClickListener: BundleRechargeClickListener? = null,
                          isFromNotification: Boolean = false){
        val config = ObtevikConfig(appName!!, userName!!, source!!,"",mobile!!,secretKey!!,productName!!,storeId!!,countryId!!,languages!!)
        val intent = Intent(context, MusicHomeActivity::class.java)
        //bucket bundle
        val bucketBundle = bucket?.run {
             // A bucket whose name equals Constants.RECENTLY_PLAYED uses its own name as the title
             // and "home" as the section, because HOME.name is lowercased. Any other bucket uses
             // content_label for both.
             val topNavbarTitle = if(bucket_name == Constants.RECENTLY_PLAYED) bucket_name else content_label
             val section = if(bucket_name == Constants.RECENTLY_PLAYED) Constants.SECTION.HOME.name.lowercase() else content_label
             bundleOf("param_bucket_name" to bucket_name,
                    "param_bucket_id" to bucket_id,
                    "param_bucket_type" to topNavbarTitle,
                    "param_section" to section,
                    "web_page_url" to liveUrl,
                    "top_nav_name" to "deeplink")
        }
        //bundle
        val bundle: Bundle = bundleOf("param_config" to config,
            "content_id" to contentId,
            "content_type" to contentType,
            "bucket_bundle" to bucketBundle)

        // These static fields are set before the activity starts so that the fragment can read
        // them. They keep their values until another launch overwrites them. This overload does
        // not touch onAppBackgroundListener, so a value set by an earlier launch remains.
        MainMusicFragment.externalMiniPlayerLayout = layoutMiniPlayer
        MainMusicFragment.miniPlayerClickListener = miniPlayerClickListener
        MainMusicFragment.bundleRechargeClickListener = bundleRechargeClickListener
        MainMusicFragment.isFromNotification = isFromNotification


        // The whole bundle, including the nested bucket bundle, travels under the single extra key
        // "launcher".
        intent.putExtra("launcher", bundle)
        context?.startActivity(intent)
    }

    /**
     * Differs from the five-parameter launcher in three ways: the bucket bundle has no
     * param_section, param_bucket_type is always content_label, and onAppBackgroundListener is
     * stored as well.
     */
    fun launchObtevikMusic(source: String?,
                          layoutMiniPlayer : FrameLayout? = null,
                          miniPlayerClickListener : MiniPlayerClickListener? = null,
                          bundleRechargeClickListener: BundleRechargeClickListener? = null,
                          isFromNotification: Boolean = false,
                          onAppBackgroundListener: OnAppBackgroundListener? = null){
        val config = ObtevikConfig(appName!!, userName!!, source!!,"",mobile!!,secretKey!!,productName!!,storeId!!,countryId!!,languages!!)
        val intent = Intent(context, MusicHomeActivity::class.java)
        //bucket bundle
        val bucketBundle = bucket?.run {
            bundleOf("param_bucket_name" to bucket_name,
                    "param_bucket_id" to bucket_id,
                    "param_bucket_type" to content_label,
                    "web_page_url" to liveUrl,
                    "top_nav_name" to "deeplink")
        }
        //bundle
        val bundle: Bundle = bundleOf("param_config" to config,
                "content_id" to contentId,
                "content_type" to contentType,
                "bucket_bundle" to bucketBundle)

        MainMusicFragment.externalMiniPlayerLayout = layoutMiniPlayer
        MainMusicFragment.miniPlayerClickListener = miniPlayerClickListener
        MainMusicFragment.bundleRechargeClickListener = bundleRechargeClickListener
        MainMusicFragment.onAppBackgroundListener = onAppBackgroundListener
        MainMusicFragment.isFromNotification = isFromNotification


        intent.putExtra("launcher", bundle)
        context?.startActivity(intent)
    }

    fun launchObtevikMusicFragment(containerId: Int, source: String?,homeNavigationListener: HomeNavigationListener?, actionCode: Int = -1){
        val config = ObtevikConfig(appName!!, userName!!, source!!,"",mobile!!,secretKey!!,productName!!,storeId!!,countryId!!,languages!!)
        // Requires the validated context to be an AppCompatActivity; any other Context makes this
        // cast throw.
        val fm = (context as AppCompatActivity).supportFragmentManager
        // The existing fragment is looked up by MainMusicFragment.obtevikContainerId, not by the
        // containerId passed in.
        val fragment = fm.findFragmentById(MainMusicFragment.obtevikContainerId)
        // This local provider shadows the property within this method. That is why the pro-user
        // check below names this.preferenceProvider explicitly.
        val preferenceProvider = PreferenceProvider(context)
        val langChangedFromViMtv = preferenceProvider.isLangChangedFromViMtv()
        // An already added music fragment only handles the requested action
        if(!langChangedFromViMtv &&
            preferenceProvider.getMobile().equals(mobile) &&
            fragment != null &&
            fragment is MainMusicFragment){
            // Actions on a reused fragment: -1 opens the deep link only when a user id is stored
            // and both content fields are set; 1 and 2 navigate. Any other code does nothing.
            when(actionCode){
                    -1 -> {
                        var userId = preferenceProvider.getUserId()
                        if(userId != null && userId.isNotEmpty()) {
                            if (contentId != null && contentType != null)
                                // Opens in BaseFragment.mainFragmentContainer and uses the static
                                // MainMusicFragment.bucketBundle, not this object's bucket.
                                openDeepLinkContent(
                                    context,
                                    BaseFragment.mainFragmentContainer,
                                    contentId,
                                    contentType,
                                    MainMusicFragment.bucketBundle
                                )
                        }
                    }
                    1 -> {
                        (fragment).handleMyMusicNavigation()
                    }
                    2 -> {
                        // The pro center title string is chosen by the stored pro-user flag.
                        fragment.openProCenterFragment(context.resources.getString(if(this.preferenceProvider.getObtevikProUser()) R.string.fragment_title_pro_center else R.string.fragment_title_pro_center_non_pro),
                            "",false, null,"deeplink")
                    }
            }
        }else {
            //Fragment bundle
            preferenceProvider.setLangChangedFromViMtv(false)
            // The language flag, reset just above, lets the next call with the same mobile reuse
            // this fragment. The navigation listener is static, so it applies to whichever
            // fragment reads it.
            MainMusicFragment.homeNavigationListener = homeNavigationListener
            // Unlike the activity launchers, this bundle carries no bucket bundle. It records
            // containerId and the action code for the new fragment to act on.
            val bundle: Bundle = bundleOf("param_config" to config,
                    "content_id" to contentId,
                    "content_type" to contentType,
                    "container_id" to containerId,
                    "launch_action_code" to actionCode)
            // The fragment is added, not replaced, under the tag "ObtevikMusicFragment". The action
            // code travels in the bundle and is handled by the new fragment.
            fm.beginTransaction()
                    .add(containerId, MainMusicFragment::class.java, bundle, "ObtevikMusicFragment")
                    .commit()
        }
    }

    /**
     * Only checked for non-null in init. The chosen value is passed into ObtevikConfig.
     */
    @Keep
    enum class APP_NAME{
        VI_MUSIC,
        VI_MOV_TV
    }

    @Keep
    enum class HomeNavigationAction{
        ACTION_MENU_CLICK,
        ACTION_EXIT,
        ACTION_SHOW_TOOLBAR,
        ACTION_HIDE_TOOLBAR,
        ACTION_LANG_CHANGED,
        ACTION_REG_DONE,
    }

    @Keep
    enum class MusicSettingAction{
        ACTION_DOWNLOAD_ON_WIFI_ONLY,
        ACTION_MEMORY_ALLOCATION,
        ACTION_AUTO_PLAY_VIDEO,
        ACTION_AUTO_PLAY_AUDIO,
        ACTION_TERMS_AND_CONDITION_CLICKED,
        ACTION_HELP_FAQ_CLICKED,
        ACTION_MUSIC_QUALITY_CHANGED
    }

    /*
       Class: Builder
       Description : Helper class of ObtevikMusic to instantiate ObtevikMusic in Builder Pattern.
                     It provides lot of options to provide necessary input params and has single point
                     of instantiation using build() function.
     */
    @Keep
    data class Builder(var context: Context? = null,
                       var appName: APP_NAME? = null,
                       var source: String? = null,
                       var userName: String? = null,
                       var mobile: String? = null,
                       var secretKey: String? = null,
                       var productName: String? = null,
                       var storeId: Int? = null,
                       var countryId: String? = null,
                       var languages: String? = null,
                       var contentId: String? = null,
                       var contentType: Constants.CONTENT_TYPE? = null,
                       var bucket: Bucket? = null,
                       var layoutMiniPlayer: FrameLayout? = null,

    ) {
        /**
         * Each setter returns this builder through apply, so calls can be chained. All fields
         * start null, so build throws for any required field that was never set.
         */
        fun withContext(context: Context) = apply { this.context = context }
        fun appName(appName: APP_NAME) = apply { this.appName = appName }
        fun source(source: String) = apply { this.source = source }
        fun userName(userName: String) = apply { this.userName = userName }
        fun mobile(mobile: String) = apply { this.mobile = mobile }
        fun secretKey(secretKey: String) = apply { this.secretKey = secretKey }
        fun productName(productName: String) = apply { this.productName = productName }
        fun storeId(storeId: Int) = apply { this.storeId = storeId }
        fun countryId(countryId: String) = apply { this.countryId = countryId }
        fun languages(languages: String) = apply { this.languages = languages }
        fun contentId(contentId: String) = apply { this.contentId = contentId }
        fun contentType(contentType: Constants.CONTENT_TYPE) = apply { this.contentType = contentType }
        fun bucket(bucket: Bucket) = apply { this.bucket = bucket }
        /**
         * Accepts null. The launch methods use their own layoutMiniPlayer argument, not this
         * stored value.
         */
        fun layoutMiniPlayer(layoutMiniPlayer: FrameLayout?) = apply { this.layoutMiniPlayer = layoutMiniPlayer }
        /**
         * Passes every field to the private constructor, whose init runs the required-field
         * checks. contentId, contentType, bucket and layoutMiniPlayer may stay null.
         */
        @Throws(Exception::class)
        fun build() = ObtevikMusic(context, appName, source, userName, mobile, secretKey, productName, storeId, countryId, languages, contentId, contentType, bucket, layoutMiniPlayer)
    }
}
