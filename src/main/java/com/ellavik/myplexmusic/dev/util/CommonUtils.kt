/*
 * Builds a looping Lottie drawable from a URL and pulls single key values out of URL text with the
 * same regex.
 */
package com.ellavik.myplexmusic.dev.util

import android.animation.ValueAnimator
import android.content.Context
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * fromUrlSync loads the composition synchronously, so the calling thread blocks until the download
 * finishes or fails.
 */
fun getLottieDrawable(url: String?, context: Context?): LottieDrawable {
    val lottieDrawable = LottieDrawable()
    lottieDrawable.setComposition(
        LottieCompositionFactory.fromUrlSync(context, url).value)
    lottieDrawable.repeatCount = LottieDrawable.INFINITE
    lottieDrawable.enableMergePathsForKitKatAndAbove()
    lottieDrawable.addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener {
    })
    return lottieDrawable
}

fun getThemeFromUrl(url: String?):String{
    var theme:String = ""
    if (url == null) return theme
    // Each match takes a word-character key, an optional =, and the text up to the next &. Only
    // keys that start an &-separated segment are seen, so theme=dark&planName=gold gives dark. The
    // last matching key wins, and a bare key gives an empty string.
    val p = Pattern.compile("(\\w+)=?([^&]+)?")
    val m: Matcher = p.matcher(url)
    while (m.find()) {
        if (m.group(1) == "theme") {
            theme= m.group(2) ?: ""
        }
    }
    return theme
}

fun getPlanNameFromUrl(url: String?):String{
    var planName:String = ""
    if (url == null) return planName
    val p = Pattern.compile("(\\w+)=?([^&]+)?")
    val m: Matcher = p.matcher(url)
    while (m.find()) {
        if (m.group(1) == "planName") {
            planName= m.group(2) ?: ""
        }
    }
    return planName
}

fun getBundleTypeFromIdentifier(url: String?):String{
    var bundleType:String = ""
    if (url == null) return bundleType
    val p = Pattern.compile("(\\w+)=?([^&]+)?")
    val m: Matcher = p.matcher(url)
    while (m.find()) {
        if (m.group(1) == "identifier") {
            bundleType = m.group(2) ?: ""
        }
    }
    // Every prepaid_bundle_ occurrence is swapped for the fixed replacement prefix, so
    // prepaid_bundle_30 becomes that prefix followed by 30.
    bundleType = bundleType.replace("prepaid_bundle_", "MY_VI_PACK$")
    return bundleType

}
