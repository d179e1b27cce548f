/*
 * Holds the settings for preparing one player as fixed values. A caller fills a
 * PlayerConfigBuilder with chained setters, calls build, and passes the result to a player's
 * preparePlayer, which reads it back through the getters. Every field is final and has no setter,
 * so a built object does not change after build. Only the Context is required by the builder's
 * constructor, and any value never set stays null or false.
 */
package com.android.player.player.obtevik;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.android.player.player.obtevik.interfaces.PlayerCallbackInterface;

/**
 * What a player needs to play one stream: the stream, where to draw it, whom to tell, and the
 * ad tag when ads are inserted. Built with PlayerConfigBuilder.
 */
public class ConstructPlayer {

    private final Context context;
    private final String url;
    private final String contentId;
    private final boolean preferSecureDecoders;
    private final boolean shouldEnableDFP;
    private final Uri adTagUri;
    private final SurfaceHolder playerSurfaceHolder;
    /**
     * The listener the player reports to; it is null when the builder was never given one, so
     * getCallbackInterface can return null.
     */
    private final PlayerCallbackInterface callbackInterface;
    private final FrameLayout mAdsOverlayFrameLayout;
    private final View mPlayerDebugView;
    private final View mTracksDebugView;

    /**
     * Private, so instances come only from PlayerConfigBuilder.build. Each builder field is copied
     * once here, so setters called on the builder later do not reach an object already built.
     */
    private ConstructPlayer(PlayerConfigBuilder builder) {
        context = builder.context;
        url = builder.url;
        contentId = builder.contentId;
        preferSecureDecoders = builder.preferSecureDecoders;
        shouldEnableDFP = builder.shouldEnableDFP;
        adTagUri = builder.adTagUri;
        playerSurfaceHolder = builder.playerSurfaceHolder;
        callbackInterface = builder.callbackInterface;
        mAdsOverlayFrameLayout = builder.mAdsOverlayFrameLayout;
        mPlayerDebugView = builder.mPlayerDebugView;
        mTracksDebugView = builder.mTracksDebugView;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public String getContentId() {
        return contentId;
    }

    public boolean isPreferSecureDecoders() {
        return preferSecureDecoders;
    }

    public boolean shouldEnableDFP() {
        return shouldEnableDFP;
    }

    public Uri getAdTagUri() {
        return adTagUri;
    }

    public SurfaceHolder getPlayerSurfaceHolder() {
        return playerSurfaceHolder;
    }

    public PlayerCallbackInterface getCallbackInterface() {
        return callbackInterface;
    }

    public FrameLayout getmAdsOverlayFrameLayout() {
        return mAdsOverlayFrameLayout;
    }

    public View getmPlayerDebugView() {
        return mPlayerDebugView;
    }

    public View getmTracksDebugView() {
        return mTracksDebugView;
    }

    /**
     * Collects the values one at a time. Each setter stores its argument without checks and
     * returns this so calls chain, e.g. new
     * PlayerConfigBuilder(ctx).setPlayUrl(url).setContentId(id).build().
     */
    public static class PlayerConfigBuilder {
        private final Context context;
        private String url;
        private String contentId;
        private boolean preferSecureDecoders;
        private boolean shouldEnableDFP;
        private Uri adTagUri;
        private SurfaceHolder playerSurfaceHolder;
        private PlayerCallbackInterface callbackInterface;
        private FrameLayout mAdsOverlayFrameLayout;
        private View mPlayerDebugView;
        private View mTracksDebugView;

        /**
         * The context is the one value fixed at construction, and it cannot be replaced
         * afterwards.
         */
        public PlayerConfigBuilder(Context context) {
            this.context = context;
        }

        public PlayerConfigBuilder setPlayUrl(String url) {
            this.url = url;
            return this;
        }

        public PlayerConfigBuilder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public PlayerConfigBuilder setPreferSecureDecoders(boolean preferSecureDecoders) {
            this.preferSecureDecoders = preferSecureDecoders;
            return this;
        }

        public PlayerConfigBuilder setShouldEnableDFP(boolean shouldEnableDFP) {
            this.shouldEnableDFP = shouldEnableDFP;
            return this;
        }

        public PlayerConfigBuilder setAdTagUri(Uri adTagUri) {
            this.adTagUri = adTagUri;
            return this;
        }

        public PlayerConfigBuilder setPlayerSurfaceHolder(SurfaceHolder playerSurfaceHolder) {
            this.playerSurfaceHolder = playerSurfaceHolder;
            return this;
        }

        public PlayerConfigBuilder setPlayerCallbackInterface(PlayerCallbackInterface callbackInterface) {
            this.callbackInterface = callbackInterface;
            return this;
        }

        public PlayerConfigBuilder setmAdsOverlayFrameLayout(FrameLayout mAdsOverlayFrameLayout) {
            this.mAdsOverlayFrameLayout = mAdsOverlayFrameLayout;
            return this;
        }

        public PlayerConfigBuilder setmPlayerDebugView(View mPlayerDebugView) {
            this.mPlayerDebugView = mPlayerDebugView;
            return this;
        }

        public PlayerConfigBuilder setmTracksDebugView(View mTracksDebugView) {
            this.mTracksDebugView = mTracksDebugView;
            return this;
        }

        /**
         * Can be called more than once: each call makes a new ConstructPlayer from the builder's
         * values at that moment, including nulls for anything not set.
         */
        public ConstructPlayer build() {
            return new ConstructPlayer(this);
        }
    }
}
