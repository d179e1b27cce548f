/*
 * Locates a prefetch service in another installed app, checks the owning package's signing data
 * with MshopPackageVerifier, and binds to it through BoundServiceConnection.
 * createBoundServiceConnection is the guarded entry point: it accepts only an Activity or the
 * application context, and it records binding exceptions as a metric event. isMshopInstalled is a
 * process-wide flag that is set to true once a verified service is found; nothing here resets it.
 */
package com.amazon.android.apay.commonlibrary.commonlib.manager

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.amazon.android.apay.commonlibrary.commonlib.service.BoundServiceConnection
import com.amazon.android.apay.commonlibrary.commonlib.utils.InstrumentUtil
import com.amazon.android.apay.commonlibrary.commonlib.utils.MshopPackageVerifier
import com.amazon.android.apay.commonlibrary.interfaces.model.AmazonPayError

class BoundServiceManager {
    companion object {
        @JvmStatic
        var isMshopInstalled: Boolean = false
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun bindMshopService(context: Context) {
        // Only this intent, bound below, carries the WALLET use-case extra.
        val intent = Intent("com.amazon.mShop.kuber.service.PREFETCH_SERVICE").apply {
            putExtra(
                "PREFETCH_SERVICE_USECASE",
                "WALLET"
            )
        }
        val packageManager = context.applicationContext.packageManager

        // The query uses a bare action intent, and the first result whose package passes
        // verification wins. A null list or no verified match skips binding and leaves the flag
        // unchanged.
        val serviceInfo =
            packageManager.queryIntentServices(
                Intent("com.amazon.mShop.kuber.service.PREFETCH_SERVICE"),
                0
            )?.firstOrNull {
                // Signing certificates are requested on API 28 and up, legacy signatures before
                // that. A NameNotFoundException thrown here escapes the lambda and this method.
                val info = context.packageManager.getPackageInfo(
                    it.serviceInfo
                        .applicationInfo.packageName,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) PackageManager.GET_SIGNING_CERTIFICATES else PackageManager.GET_SIGNATURES
                )
                MshopPackageVerifier.isMshopApp(info)
            }?.serviceInfo

        if (serviceInfo != null) {
            isMshopInstalled = true
            // An explicit component makes the bind reach only the verified package.
            intent.component = ComponentName(serviceInfo.applicationInfo.packageName, serviceInfo.name)
            // On API 34 and up, BIND_ALLOW_ACTIVITY_STARTS replaces BIND_IMPORTANT; both variants
            // create the service if it is not running.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                context.bindService(
                    intent,
                    BoundServiceConnection(context),
                    Context.BIND_AUTO_CREATE or Context.BIND_NOT_FOREGROUND or Context.BIND_ALLOW_ACTIVITY_STARTS
                )
            } else {
                context.bindService(
                    intent,
                    BoundServiceConnection(context),
                    Context.BIND_AUTO_CREATE or Context.BIND_NOT_FOREGROUND or Context.BIND_IMPORTANT
                )
            }
        }
    }

    fun createBoundServiceConnection(context: Context) {
        if (context == null) {
            throw AmazonPayError("Initialisation Error", "[App Initialization Error] context can not be null")
        }
        // Accepts the application context itself; any other Context, such as a Service, gets
        // AmazonPayError.
        if(context is Activity || context == context.applicationContext) {
            try {
                bindMshopService(context)
            } catch (e: Exception) {
                e.message
                // The event carries a fixed code string and the full stack trace.
                InstrumentUtil.addMetricEvent(
                    "boundServiceConnectionException",
                    "BoundService",
                    context,
                    "420",
                    e.stackTraceToString()
                )
            }
        }
        else {
            throw AmazonPayError("Initialisation Error", "[App Initialization Error]Context object should be either an Activity or the ApplicationContext")
        }
    }
}
