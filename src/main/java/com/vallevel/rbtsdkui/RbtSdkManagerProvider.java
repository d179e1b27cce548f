package com.vallevel.rbtsdkui;

import android.content.Context;

import com.vallevel.rbtsdk.RbtSdkManager;
import com.vallevel.rbtsdk.RbtSdkConfig;
import com.vallevel.rbtsdkui.provider.CachePreferences;

/**
 * Class used to provide SDK instance
 */

public class RbtSdkManagerProvider {


    /**
     * One manager is shared by all getManager overloads. Once it is set, later calls return it and
     * ignore any new context or msisdn.
     */
    private static RbtSdkManager instance = null;

    /**
     * Use this method to get instance of SDK
     *
     * @return : RbtSdkManager instance
     */
    public static RbtSdkManager getManager() {
        // Returns null until one of the context overloads has created the manager.
        return instance;
    }

    /**
     * Entry point with Context, using the msisdn stored in the preferences
     *
     * @param context : Application context
     * @return : instance of SDK
     */
    public static RbtSdkManager getManager(Context context) {

        // Preferences are initialized first because the msisdn lookup below reads from them.
        if (!CachePreferences.isInitialized())
            CachePreferences.initialize(context);

        if (instance == null) {
            final RbtSdkConfig.RbtSdkConfigBuilder configBuilder =
                    new RbtSdkConfig.RbtSdkConfigBuilder();

            configBuilder.setContext(context);

            String msisdn =  CachePreferences.getString("user_msisdn_number");

            configBuilder.setMsisdn(msisdn);

            final RbtSdkConfig config = configBuilder.build();
            // If build() returns null, instance stays null and the next call builds the config
            // again.
            if (config != null)
                instance = config.createManager();
        }
        return instance;
    }

    /**
     * Entry point for SDK
     *
     * @param context : Application context
     * @param msisdn  : msisdn number
     * @return : instance of SDK
     */
    public static RbtSdkManager getManager(Context context, String msisdn) {

        // Preferences are initialized here too, so later reads elsewhere work even though this
        // overload takes the msisdn directly.
        if (!CachePreferences.isInitialized())
            CachePreferences.initialize(context);

        if (instance == null) {
            final RbtSdkConfig.RbtSdkConfigBuilder configBuilder =
                    new RbtSdkConfig.RbtSdkConfigBuilder();

            configBuilder.setContext(context).setMsisdn(msisdn);

            final RbtSdkConfig config = configBuilder.build();
            if (config != null) {
                instance = config.createManager();
            }
        }
        return instance;
    }


}
