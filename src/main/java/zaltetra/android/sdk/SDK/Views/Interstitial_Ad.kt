/*
 * Activity that shows an interstitial ad whose kind is chosen by the "type" and "gam_type" intent
 * extras. It can add the prepared ad view from InterstitialAdService to the container, show a
 * full-screen Ad Manager interstitial over the activity, render HTML in a ZaltetraWebView, or
 * decode JSON into an XMLModel for a ZaltetraVideoView. The companion adListener is shared by all
 * instances and handed to these views, so it must be assigned before the activity starts. Each
 * caught exception and each dismissal ends in closeInterstitialAd, which logs and finishes. The
 * back button is disabled, so only the close icon or the ad itself can end the screen.
 */
package zaltetra.android.sdk.SDK.Views

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.gson.Gson

import zaltetra.android.sdk.SDK.Listeners.ZaltetraAdListener
import zaltetra.android.sdk.SDK.Model.XMLModel
import zaltetra.android.sdk.SDK.R
import zaltetra.android.sdk.SDK.Utilities.InterstitialAdService
import zaltetra.android.sdk.SDK.Utilities.Utils

class Interstitial_Ad : AppCompatActivity() {
    companion object {
        /**
         * Static listener shared across launches; when null, the views get no callbacks and
         * failures are only logged.
         */
        var adListener: ZaltetraAdListener? = null
    }

    lateinit var rlInterstitial: RelativeLayout
    lateinit var rlViewContainer: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interstitial_ad)

        try {
            // The !! turns a missing view into an exception, which the catch below turns into
            // closing the activity.
            rlInterstitial = findViewById<RelativeLayout>(R.id.rlInterstitial)!!
            rlViewContainer = findViewById<RelativeLayout>(R.id.rlViewContainer)!!

            findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener {
                closeInterstitialAd("User closed.")
            }
            // Must run after both lateinit containers are bound, because every branch adds views
            // to them.
            getDataFromIntent()

        } catch (e: Exception) {
            closeInterstitialAd(e.message)
        }
    }


    private fun getDataFromIntent(){
        try {
            val typeAdMob = intent.getStringExtra("gam_type")
            val type = intent.getStringExtra("type")

            // An unmatched "type" or "gam_type" adds nothing and leaves only the layout with its
            // close icon on screen.
            if (type == "type_ad_mob"){
                if (typeAdMob == "normal"){
                    rlViewContainer.addView(InterstitialAdService.interstitialAd)
                }else if (typeAdMob == "fullscreen"){
                    // White backdrop behind the full-screen ad, which is drawn by the Ads SDK over
                    // this activity.
                    rlInterstitial.setBackgroundColor(Color.WHITE)
                    showFullscreenGAM(InterstitialAdService.fullInterstitialAd)
                }
            }else if (type == "type_web_view"){
                showWebView(intent.getStringExtra("type_video_view"))
            }else if (type == "type_video_view"){
                val xmlModel = intent.getStringExtra("type_video_view")
                // Gson returns null for a null string, so a missing extra reaches showVideoView as
                // null and closes with "invalid xml data".
                showVideoView(Gson().fromJson(xmlModel, XMLModel::class.java))
            }
        }catch (e: Exception) {
            closeInterstitialAd(e.message)
        }
    }


    /**
     * Dismissal and show failure both finish this activity; only a failure also notifies
     * adListener with the error message.
     */
    private fun showFullscreenGAM(it: AdManagerInterstitialAd){
        it.show(this)

        it.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                closeInterstitialAd("User closed.")
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                adListener?.onZaltetraAdFailed(adError.message)
                closeInterstitialAd(adError.message)
            }
        }

    }


    /**
     * Logs the reason and finishes; it calls no listener, so callers report failures themselves
     * where needed.
     */
    private fun closeInterstitialAd(message: String?){
        try {
            Utils.printLog(message)
            finish()
        } catch (e: Exception) {
            Utils.printLog(e.message)
        }
    }


    private fun showWebView(it: String?){
        try {
            it?.let { htmlData ->
                val zaltetraWebView = ZaltetraWebView(this, adListener, null)
                rlViewContainer.addView(zaltetraWebView)
                zaltetraWebView.loadAd(htmlData)
            } ?: closeInterstitialAd("invalid html data")
        } catch (e: Exception) {
            closeInterstitialAd(e.message)
        }
    }


    private fun showVideoView(it: XMLModel?){
        try {
            it?.let { xmlData ->
                val zaltetraVideoView = ZaltetraVideoView(this, rlViewContainer, adListener, xmlData, null)
                // Fills the container and is centred in it.
                zaltetraVideoView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
                rlViewContainer.addView(zaltetraVideoView)
            } ?: closeInterstitialAd("invalid xml data")
        } catch (e: Exception) {
            closeInterstitialAd(e.message)
        }
    }

    /**
     * Empty override so the back key does nothing while the ad is up.
     */
    override fun onBackPressed() {
        /** Disable back button **/
    }

}
