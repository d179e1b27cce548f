/*
 * Reports whether the given activity already holds the ACTIVITY_RECOGNITION runtime permission by
 * comparing ContextCompat's check result with PERMISSION_GRANTED.
 */
package com.elmelix.vifitsdk.utility.pedometer

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

@Keep
class PedometerHelper {
    companion object{
        const val ACTIVITY_RECOGNITION_PERMISSION = 9001
    }

    /**
     * Callers must first confirm the device runs API level 29 (Q) or higher, because
     * ACTIVITY_RECOGNITION became a runtime permission only at that level.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun checkActivityPermissionForAPI29AndAbove(requestingActivity: Activity): Boolean {
        return ContextCompat.checkSelfPermission(
            requestingActivity,
            Manifest.permission.ACTIVITY_RECOGNITION
        ) == PackageManager.PERMISSION_GRANTED
    }
}
