/*
 * Holds the agent-context key "gctx" and two agent codes, and parse maps a code string back to its
 * constant.
 */
package com.evberen.plugin.vplayer.events;

import com.evberen.analytics.plugin.intf.JSONKey;

public enum GlobalContextKeys implements JSONKey {
    AGENT_CONTEXT("gctx"),
    USAGE_AGENT("1"),
    ANALYTICS_AGENT("2");

    private final String paramKey;

    GlobalContextKeys(String paramKey) {
        this.paramKey = paramKey;
    }

    @Override
    public String getParamKey() {
        return paramKey;
    }

    /**
     * Linear scan over the three constants, so parse("2") returns ANALYTICS_AGENT, while any
     * unmatched or null code returns null.
     */
    public static GlobalContextKeys parse(String code){
        GlobalContextKeys[] values = GlobalContextKeys.values();
        for (GlobalContextKeys value : values){
            if (value.getParamKey().equals(code)){
                return value;
            }
        }
        return null;
    }
}
