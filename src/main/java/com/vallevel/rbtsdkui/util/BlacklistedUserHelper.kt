/*
 * Applies and reads a blacklisted state for the current user, which comes from AppManager's user
 * details. One call opens the dialer for an unblock number. Another reworks the plan and tune
 * views only when the user is blacklisted. A property reports the flag.
 */
package com.vallevel.rbtsdkui.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.vallevel.rbtsdkui.AppManager
import com.vallevel.rbtsdkui.R
import com.vallevel.rbtsdkui.widget.LabeledView
import com.vallevel.rbtsdkui.widget.PlanViewLayout
import com.vallevel.rbtsdkui.widget.chip.Chip

object BlacklistedUserHelper {

    @JvmStatic
    fun dialUnblockNumber(context: Context) {
        val numberToDial = context.getString(R.string.unblock_number)
        // ACTION_DIAL only fills in the number in the dialer, so the call is not placed
        // automatically.
        val uri = Uri.parse("tel:$numberToDial")
        val intent = Intent(Intent.ACTION_DIAL, uri)
        // A SecurityException from startActivity is caught and ignored, so the method returns
        // without any feedback.
        try {
            context.startActivity(intent)
        } catch (s: SecurityException) {
        }
    }

    @JvmStatic
    fun applyBlacklistedState(
        context: Context,
        mPlanLayout: PlanViewLayout,
        mBtnSelectTunes: TextView?,
        mTvSetTune: AppCompatTextView,
        mPayLabel: LabeledView?,
        mTimeLabel: LabeledView?,
        mCartLabel: Chip?
    ) {
        // The method returns early when there is no AppManager instance or no user details. It
        // also returns when the user is not blacklisted, and in that case it changes nothing and
        // restores nothing.
        if (AppManager.getInstance() == null || AppManager.getInstance().userDetails == null)
            return
        val mUserRbts = AppManager.getInstance().userDetails
        if (!mUserRbts.isBlacklisted)
            return

        if (mUserRbts.isBlacklisted) {
            // The plan footer is cleared and the plan and labels are disabled. The set-tune text
            // stays enabled, the button shows the whitelist text and the cart chip is hidden.
            mPlanLayout.setFooterText("")
            mTvSetTune.text = context.getString(R.string.unblock_callertune)
            mBtnSelectTunes?.visibility = View.VISIBLE
            mBtnSelectTunes?.text = context.getText(R.string.whitelist_callertune)
            mPlanLayout.disable()
            mPlanLayout.isClickable = false
            mPayLabel?.disable()
            mTimeLabel?.disable()
            mTvSetTune.isEnabled = true
            mCartLabel?.visibility = View.GONE
        }
    }



    @JvmStatic
    val isBlacklisted: Boolean
        get() {
            val userDetails = AppManager.getInstance().userDetails
            // The result is true only when user details exist and carry the blacklisted flag.
            return null != userDetails && userDetails.isBlacklisted
        }
}
