/*
 * Click callback that takes a recharge type string, which may be null.
 */
package com.ellavik.myplexmusic.dev.ui.listener

interface BundleRechargeClickListener {
    fun onClick(rechargeType: String?)
}
