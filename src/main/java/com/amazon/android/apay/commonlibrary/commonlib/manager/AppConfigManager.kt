/*
 * Reads remote configuration as JSON through ArcusConfigProvider and starts background syncs of
 * it. getConfigData blocks and can throw IOException or JSONException. createArcusConnection
 * returns at once, and any failure inside its task is caught there.
 */
package com.amazon.android.apay.commonlibrary.commonlib.manager

import android.content.Context
import com.amazon.android.apay.commonlibrary.commonlib.arcus.ArcusSyncListener
import com.amazon.android.apay.commonlibrary.commonlib.utils.ArcusConfigProvider
import com.amazon.android.apay.commonlibrary.interfaces.model.RemoteConfigSource
import java.io.IOException
import java.util.concurrent.Executors
import org.json.JSONException
import org.json.JSONObject

class AppConfigManager {

    @Throws(IOException::class, JSONException::class)
    fun getConfigData(context: Context, merchantId: String?): JSONObject {
        // Describes the bundled defaultArcusConfig.json asset, read as UTF-8, which is used only
        // when the provider yields no JSON object.
        val remoteConfigSource = RemoteConfigSource(
            "arn:aws:remote-config:us-west-2:<ACCOUNT_ID>:appConfig:<APP_CONFIG_ID>",
            "defaultArcusConfig.json",
            "UTF-8"
        )
        val configurationProvider = ArcusConfigProvider.getConfigurationProvider(context, merchantId)
        return configurationProvider
            .openConfiguration()
            ?.asJsonObject ?: ArcusConfigProvider.getDefaultConfiguration(
            context,
            remoteConfigSource
        )
    }

    fun createArcusConnection(context: Context, merchantId: String) {
        // Each call gets its own single-thread executor. Calling shutdown right after submit still
        // runs the queued sync and then lets the thread end.
        val executor = Executors.newSingleThreadExecutor()
        executor.submit {
            try {
                val configurationProvider = ArcusConfigProvider.getConfigurationProvider(context, merchantId)
                configurationProvider.sync(ArcusSyncListener(context))
            } catch(e: Exception) {
                e.message
            }
        }
        executor.shutdown()
    }
}
