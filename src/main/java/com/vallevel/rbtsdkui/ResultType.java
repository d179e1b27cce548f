/*
 * Names the kinds of content a result can carry, from dynamic charts and banners to profile and
 * shuffle content.
 */
package com.vallevel.rbtsdkui;

public enum ResultType {
    GET_DYNAMIC_CHART_CONTENTS,
    GET_STORE_CHARTS_FROM_APP_CONFIG,
    GET_CHART_BATCH_REQUEST,
    GET_BANNER_CONTENT,
    GET_DAILY_PLAYLIST_CONTENT,
    GET_MY_ACTIVITY_CONTENT,
    GET_RECOMMENDATION_CONTENT,
    GET_STORE_TOP_CONTENT,
    GET_PROFILE_CONTENT,
    GET_RINGBACK_SHUFFLE_CONTENT
}
