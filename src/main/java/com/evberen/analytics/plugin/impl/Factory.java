/*
 * Builds a PlayerAnalytics from the context and StateMachine, then returns what its init call
 * gives back for the debug flag, token, id and callback.
 */
package com.evberen.analytics.plugin.impl;

import android.content.Context;

import com.evberen.analytics.plugin.intf.InitCallBack;
import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;

public class Factory {

	private Factory() {
		super();
	}

	public static final VideoAnalyticsPlugin<String, String> initSDK(Context pContext, StateMachine stateMachine,
			boolean isDebug, String pAgentToken, String pAnalyticsId, InitCallBack pInitCallBack)

	{
		return new PlayerAnalytics(pContext, stateMachine).init(isDebug, pAgentToken, pAnalyticsId, pInitCallBack);
	}
}
