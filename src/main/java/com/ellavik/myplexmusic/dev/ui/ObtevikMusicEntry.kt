/*
 * Gives a host app one place to open the music module, query its preferences and make standalone
 * API calls. The launch variants differ only in the content they set on the ObtevikMusic builder
 * (none, a bucket, a content id or a URL), while product, store, country, language and secret key
 * are the same fixed values in each. launchFromNotification depends on an earlier launch having
 * filled musicApp, whereas the preference and API helpers need only a Context. Each preference
 * helper builds a fresh PreferenceProvider from the given context, so these helpers share no state
 * with musicApp.
 */
package com.ellavik.myplexmusic.dev.ui

import android.content.Context
import android.widget.FrameLayout

import com.ellavik.myplexmusic.dev.data.model.Bucket
import com.ellavik.myplexmusic.dev.data.model.IxtaniaUserDetails
import com.ellavik.myplexmusic.dev.ui.listener.ApiResponseListener
import com.ellavik.myplexmusic.dev.ui.listener.BundleRechargeClickListener
import com.ellavik.myplexmusic.dev.ui.main.MainMusicFragment
import com.ellavik.myplexmusic.dev.util.Constants
import com.google.gson.Gson
import com.obtevik.playerui.interfaces.MiniPlayerClickListener
import com.obtevik.playerui.preferences.PreferenceProvider
import com.obtevik.playerui.preferences.SET_AS_DEFAULT

/**
 * Static entry points. Each one builds a new ObtevikMusic instance; a launch stores it in musicApp
 * and launches it, an API call calls the API on it.
 */
class ObtevikMusicEntry {

    companion object {
        /**
         * Holds only the most recently launched instance. Every launch overwrites it.
         */
        var musicApp: ObtevikMusic? = null

        @Throws(Exception::class)
        fun launchApp(
            context: Context,
            app: ObtevikMusic.APP_NAME,
            username: String,
            mobileNumber: String,
            source: String,
            layoutMiniPlayer: FrameLayout?,
            miniPlayerClickListener : MiniPlayerClickListener?,
            bundleRechargeClickListener : BundleRechargeClickListener?
        ) {
            // If build throws, the assignment never happens and musicApp keeps the instance from
            // the previous launch.
            musicApp =
                ObtevikMusic.Builder()
                    .withContext(context)
                    .appName(app)
                    .userName(username)
                    .source(source)
                    .mobile(mobileNumber)
                    .secretKey("YOUR_SECRET_KEY")
                    .productName("VI")
                    .storeId(1)
                    .countryId("IN")
                    .languages("eng")
                    .layoutMiniPlayer(layoutMiniPlayer)
                    .build()

            musicApp!!.launchObtevikMusic(layoutMiniPlayer, miniPlayerClickListener, bundleRechargeClickListener)
        }

        /**
         * Launch aimed at a bucket: the bucket object and its content type go to the builder, and
         * contentId is the literal "bucket" rather than an id taken from the bucket.
         */
        @Throws(Exception::class)
        fun launchAppWithBucket(
            context: Context,
            app: ObtevikMusic.APP_NAME,
            username: String,
            mobileNumber: String,
            source: String,
            bucket: Bucket,
            bucketType: Constants.CONTENT_TYPE,
            layoutMiniPlayer: FrameLayout?,
            miniPlayerClickListener : MiniPlayerClickListener?,
            bundleRechargeClickListener : BundleRechargeClickListener?
        ) {
            musicApp =
                ObtevikMusic.Builder()
                    .withContext(context)
                    .appName(app)
                    .userName(username)
                    .source(source)
                    .mobile(mobileNumber)
                    .secretKey("YOUR_SECRET_KEY")
                    .productName("VI")
                    .storeId(1)
                    .countryId("IN")
                    .languages("eng")
                    .contentId("bucket")
                    .contentType(bucketType)
                    .bucket(bucket)
                    .layoutMiniPlayer(layoutMiniPlayer)
                    .build()

            musicApp!!.launchObtevikMusic(layoutMiniPlayer, miniPlayerClickListener, bundleRechargeClickListener)
        }

        @Throws(Exception::class)
        fun launchAppWithBucketDeeplink(
            context: Context,
            app: ObtevikMusic.APP_NAME,
            userName: String,
            mobile: String,
            source: String,
            bucketId: String,
            bucketName : String,
            contentLabel : String,
            layoutMiniPlayer: FrameLayout?,
            miniPlayerClickListener : MiniPlayerClickListener?,
            bundleRechargeClickListener : BundleRechargeClickListener?
        ){
            // Builds a Bucket from the deeplink parts alone: it carries only the id, name and
            // label passed in, with an empty list and empty strings in the other positions.
            var bucket = Bucket("",bucketId,bucketName, ArrayList(),contentLabel,"")
            // The content type is fixed to CONTENT_TYPE.BUCKET, so a deeplink cannot choose
            // another type.
            launchAppWithBucket(context,app,userName,mobile,source,bucket,
                Constants.CONTENT_TYPE.BUCKET,layoutMiniPlayer,miniPlayerClickListener,
                bundleRechargeClickListener
            )
        }


        /**
         * Launch aimed at one content item: contentID and contentType go to the builder as given,
         * and no bucket is set.
         */
        @Throws(Exception::class)
        fun launchAppWithContent(
            context: Context,
            app: ObtevikMusic.APP_NAME,
            username: String,
            mobileNumber: String,
            source: String,
            contentID: String,
            contentType: Constants.CONTENT_TYPE,
            layoutMiniPlayer: FrameLayout?,
            miniPlayerClickListener : MiniPlayerClickListener?,
            bundleRechargeClickListener : BundleRechargeClickListener?
        ) {
            musicApp =
                ObtevikMusic.Builder()
                    .withContext(context)
                    .appName(app)
                    .userName(username)
                    .source(source)
                    .mobile(mobileNumber)
                    .secretKey("YOUR_SECRET_KEY")
                    .productName("VI")
                    .storeId(1)
                    .countryId("IN")
                    .contentId(contentID)
                    .contentType(contentType)
                    .languages("eng")
                    .layoutMiniPlayer(layoutMiniPlayer)
                    .build()
            musicApp!!.launchObtevikMusic(layoutMiniPlayer, miniPlayerClickListener, bundleRechargeClickListener)
        }




        /**
         * The builder chain is the same as in launchAppWithContent; only the method name differs
         * for the caller.
         */
        @Throws(Exception::class)
        fun launchAppWithPodcastCategory(
            context: Context,
            app: ObtevikMusic.APP_NAME,
            username: String,
            mobileNumber: String,
            source: String,
            contentId: String,
            contentType: Constants.CONTENT_TYPE,
            layoutMiniPlayer: FrameLayout?,
            miniPlayerClickListener : MiniPlayerClickListener?,
            bundleRechargeClickListener : BundleRechargeClickListener?
        ) {
            musicApp =
                ObtevikMusic.Builder()
                    .withContext(context)
                    .appName(app)
                    .userName(username)
                    .source(source)
                    .mobile(mobileNumber)
                    .secretKey("YOUR_SECRET_KEY")
                    .productName("VI")
                    .storeId(1)
                    .countryId("IN")
                    .contentId(contentId)
                    .contentType(contentType)
                    .languages("eng")
                    .layoutMiniPlayer(layoutMiniPlayer)
                    .build()
            musicApp!!.launchObtevikMusic(layoutMiniPlayer, miniPlayerClickListener, bundleRechargeClickListener)
        }

        /**
         * contentUrl travels in the contentId slot, and the caller's contentType is the only thing
         * marking it as a URL; the rest of the chain matches launchAppWithContent.
         */
        @Throws(Exception::class)
        fun launchAppWithWebView(
            context: Context,
            app: ObtevikMusic.APP_NAME,
            username: String,
            mobileNumber: String,
            source: String,
            contentUrl: String,
            contentType: Constants.CONTENT_TYPE,
            layoutMiniPlayer: FrameLayout?,
            miniPlayerClickListener : MiniPlayerClickListener?,
            bundleRechargeClickListener : BundleRechargeClickListener?
        ) {
            musicApp =
                ObtevikMusic.Builder()
                    .withContext(context)
                    .appName(app)
                    .userName(username)
                    .source(source)
                    .mobile(mobileNumber)
                    .secretKey("YOUR_SECRET_KEY")
                    .productName("VI")
                    .storeId(1)
                    .countryId("IN")
                    .contentId(contentUrl)
                    .contentType(contentType)
                    .languages("eng")
                    .layoutMiniPlayer(layoutMiniPlayer)
                    .build()
            musicApp!!.launchObtevikMusic(layoutMiniPlayer, miniPlayerClickListener, bundleRechargeClickListener)
        }


        fun launchFromNotification() {
            // Reuses the last instance built by a launch. It does nothing if musicApp is still
            // null.
            musicApp?.apply {
                removeDeepLink()
                // Uses the three-argument overload with the source "notification", together with
                // the mini player layout and click listener held statically on MainMusicFragment
                // rather than the ones from the original launch call; no recharge listener is
                // passed.
                launchObtevikMusic("notification",MainMusicFragment.externalMiniPlayerLayout , MainMusicFragment.miniPlayerClickListener)
            }
        }

        /**
         * Writes the same value under both the local and the global preference, keeping them in
         * step; isViMusicAppAsDefault reads the first and isViMusicAppAsDefaultGlobally reads the
         * second.
         */
        fun setViMusicAppAsDefault(context: Context, enable: Boolean) {
            val appPreferenceProvider = PreferenceProvider(context)
            appPreferenceProvider.setViMusicAsDefault(enable)
            appPreferenceProvider.setViMusicAsDefaultGlobally(enable)
        }


        fun isViMusicAppAsDefault(context: Context): Boolean {
            return PreferenceProvider(context).isViMusicAsDefault()
        }

        /**
         * Unlike isViMusicAppAsDefault, this read can also write to preferences on its first use.
         */
        fun isViMusicAppAsDefaultGlobally(context: Context): Boolean {
            val appPreferenceProvider = PreferenceProvider(context)

            // Initialise the global flag from the local one when it has never been stored
            if (appPreferenceProvider.isViMusicAsDefaultGlobally().isEmpty()) {
                appPreferenceProvider.setViMusicAsDefaultGlobally(
                    appPreferenceProvider.isViMusicAsDefault()
                )
            }

            // The global value is compared as a string, so the result is true only when it equals
            // SET_AS_DEFAULT.MUSIC's toString; any other value, including one that is still empty,
            // gives false.
            return appPreferenceProvider.isViMusicAsDefaultGlobally() == SET_AS_DEFAULT.MUSIC.toString()
        }

        /**
         * Falls back to "0" when no user id is stored, the same fallback that
         * getIxtaniaUserDetails uses.
         */
        fun getIxtaniaUserId(context : Context): String {
            return PreferenceProvider(context).getUserId()?:"0"
        }

        /**
         * Serialises a snapshot of the stored user to JSON with Gson. If anything in the try block
         * throws, including a preference read, it returns JSON built from fixed defaults, so in
         * that case the caller still gets a string instead of an exception.
         */
        fun getIxtaniaUserDetails(context: Context)  : String{
            return try {
                // Each field reads through its own new PreferenceProvider; msisdn falls back to
                // "0" like userId, and appVersion is a fixed string rather than a value read from
                // the package.
                val ixtaniaUserDetails : IxtaniaUserDetails =
                IxtaniaUserDetails(
                    userId = PreferenceProvider(context).getUserId()?:"0",
                    languages = PreferenceProvider(context).getLanguages(),
                    msisdn = PreferenceProvider(context).getPrefMsisdnNo()?:"0",
                    subscriptionType = if(PreferenceProvider(context).getObtevikProUser()) "pro" else "non-pro",
                    appVersion = "1.0.82",
                    streamingFlow = PreferenceProvider(context).getStreamingFlow().toString()
                )
                val gson = Gson()
                gson.toJson(ixtaniaUserDetails)
            }catch (e : Throwable){
                // Unlike the try path, languages here is the fixed list "hin,eng" rather than the
                // stored value, and streamingFlow is empty rather than the toString of a stored
                // value.
                var ixtaniaUserDetails : IxtaniaUserDetails = IxtaniaUserDetails(
                    userId = "0",
                    languages = "hin,eng",
                    msisdn = "0",
                    subscriptionType = "",
                    appVersion = "1.0.82",
                    streamingFlow = ""
                )
                val gson = Gson()
                gson.toJson(ixtaniaUserDetails)
            }
        }


        @Throws(Exception::class)
        fun getTimeSlotRailApiResponse(context: Context, circleId: String,railId :
        String,apiResponseListener: ApiResponseListener){
            // API calls build their own instance, with an empty user name and mobile and the
            // source "api", and leave musicApp to the last launch for launchFromNotification.
            val api = ObtevikMusic.Builder()
                .withContext(context).appName(ObtevikMusic.APP_NAME.VI_MUSIC).userName("")
                .source("api").mobile("").secretKey("YOUR_SECRET_KEY").productName("VI").storeId(1).countryId("IN").languages("eng")
                .build()
            // The response reaches the caller only through apiResponseListener, and this method
            // returns nothing; the built instance is held only in this local.
            api.getTimeSlotRailApiResponse(circleId = circleId, railId = railId,apiResponseListener)
        }

        @Throws(Exception::class)
        fun getApiResponse(context: Context, circleId: String,apiResponseListener: ApiResponseListener){
            // Built the same way as in getTimeSlotRailApiResponse, and it also leaves musicApp.
            val api = ObtevikMusic.Builder()
                .withContext(context).appName(ObtevikMusic.APP_NAME.VI_MUSIC).userName("")
                .source("api").mobile("").secretKey("YOUR_SECRET_KEY").productName("VI").storeId(1).countryId("IN").languages("eng")
                .build()
            // Delivers its result through the listener in the same way as
            // getTimeSlotRailApiResponse, but takes no rail id.
            api.getApiResponse(circleId,apiResponseListener)
        }



    }



}
