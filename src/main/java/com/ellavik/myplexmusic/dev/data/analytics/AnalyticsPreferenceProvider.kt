/*
 * Keeps persistent per-event sequence counters in a private SharedPreferences file named after the
 * class. Each public getter reads the stored count, writes the count plus one back and returns the
 * count plus one, so successive calls yield 1, 2, 3 and so on. Writes use apply, so the in-memory
 * value changes at once while the disk write happens asynchronously.
 */
package com.ellavik.myplexmusic.dev.data.analytics

import android.content.Context
import android.content.SharedPreferences

class AnalyticsPreferenceProvider(context: Context) {
    private val appContext: Context = context.applicationContext

    /**
     * Example: a stored 4 becomes a stored 5 and a return of 5, and a missing key starts from the
     * default 0 and returns 1.
     */
    fun getWelcomePopupAppearedSeq(): Int {
        return getInt(KEY_SEQ_APPEARED_ONLY_POPUP, 0)
            .also { putInt(KEY_SEQ_APPEARED_ONLY_POPUP, it + 1) } + 1
    }

    fun getWelcomeSeq(): Int {
        return getInt(KEY_SEQ_WELCOME, 0)
            .also { incWelcomeSeq(it + 1) } + 1

    }

    fun getRechargePopupAppearedSeq(): Int {
        return getInt(KEY_SEQ_APPEARED_RECHARGE_POPUP,0)
            .also { putInt(KEY_SEQ_APPEARED_RECHARGE_POPUP,it+1) } +1
    }
    /**
     * incCounter adds the one itself, so it receives the raw stored value rather than it + 1.
     */
    fun getSeqSubBannerAppeared():Int{
        return getInt(KEY_SEQ_SUB_BANNER_APPEARED,0)
            .also { incCounter(KEY_SEQ_SUB_BANNER_APPEARED,it) }+1
    }
    fun getSeqSubBannerAction():Int{
        return getInt(KEY_SEQ_SUB_BANNER_ACTION,0)
            .also { incCounter(KEY_SEQ_SUB_BANNER_ACTION,it) }+1
    }
    fun getRechargeSeq(): Int {
        return getInt(KEY_SEQ_RECHARGE, 0)
            .also { incRechargeSeq(it + 1) } + 1

    }

    /**
     * The preferences are looked up on every read and write rather than cached.
     */
    private fun getPreference(): SharedPreferences =
        appContext.getSharedPreferences(AnalyticsPreferenceProvider::class.java.simpleName, Context.MODE_PRIVATE)


    private fun getInt(key: String, defaultValue: Int) = getPreference().getInt(key, defaultValue)

    private fun putInt(key: String, value: Int) =
        getPreference().edit().putInt(key, value).apply()

    private fun incWelcomeSeq(it: Int) {
        putInt(KEY_SEQ_WELCOME, it)
    }

    private fun incRechargeSeq(it: Int) {
        putInt(KEY_SEQ_RECHARGE, it)
    }
    private fun incCounter(KEY_COUNTER:String,storedValue:Int){
        putInt(KEY_COUNTER,storedValue+1)
    }

    companion object {
        private const val KEY_SEQ_WELCOME = "seq_welcome"
        private const val KEY_SEQ_APPEARED_ONLY_POPUP = "seq_popup_appeared"
        private const val KEY_SEQ_RECHARGE: String = "seq_recharge"
        private const val KEY_SEQ_APPEARED_RECHARGE_POPUP:String = "seq_recharge_popup_appeared"
        private const val KEY_SEQ_SUB_BANNER_APPEARED:String = "seq_sub_banner"
        private const val KEY_SEQ_SUB_BANNER_ACTION:String = "seq_sub_banner_action"

    }
}
