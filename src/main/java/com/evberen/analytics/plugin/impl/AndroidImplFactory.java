package com.evberen.analytics.plugin.impl;

import android.content.Context;

import com.evberen.analytics.plugin.intf.InitCallBack;
import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;

import java.util.logging.Logger;

/**
 * The entry point for the framework.
 * <p>
 * Delegates to {@link Factory} to set up the analytics plugin.
 * </p>
 */
public final class AndroidImplFactory {

    /*******************************************************
     * Constants and Enums
     *******************************************************/
    private final static Logger LOG = Logger.getLogger(AndroidImplFactory.class.getSimpleName());

    /*******************************************************
     * Instances
     *******************************************************/

    public static final VideoAnalyticsPlugin<String, String>
    initSDK(Context pContext, StateMachine pStateMachine,boolean isDebug,String pAgentToken,String pAnalyticsId,InitCallBack pInitCallBack) {

        // Public entry point; passes every argument straight to Factory.initSDK, so the debug
        // flag, token, analytics id and callback reach the plugin's init unchanged.
        return (Factory.initSDK(pContext, pStateMachine,isDebug,pAgentToken,pAnalyticsId,pInitCallBack));

    }


}
