/*
 * Makes every DAI source fail: preparing does nothing, the refresh-error check always throws
 * IOException, and creating a period throws IllegalStateException, so the player reports a source
 * error.
 */
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.TransferListener;
import java.io.IOException;

/**
 * Stand-in: ExoPlayer's IMA DAI media source (extension-ima is not served). The stream of a DAI
 * asset comes from the ad server, which can't be reached here: preparing it fails with an
 * IOException, which the player reports as a source error.
 */
public final class ImaServerSideAdInsertionMediaSource extends BaseMediaSource {
    private final MediaItem mediaItem;

    private ImaServerSideAdInsertionMediaSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        throw new IOException("The DAI stream server can't be reached here");
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        throw new IllegalStateException("No timeline: the stream never loads");
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
    }

    @Override
    protected void releaseSourceInternal() {
    }

    public static final class Factory implements MediaSource.Factory {
        /**
         * Both arguments are ignored here; in the library the ads loader requests the stream and
         * the content factory builds its media source.
         */
        public Factory(AdsLoader adsLoader, MediaSource.Factory contentMediaSourceFactory) {
        }

        @Override
        public MediaSource.Factory setDrmSessionManagerProvider(DrmSessionManagerProvider provider) {
            return this;
        }

        @Override
        public MediaSource.Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[] {C.CONTENT_TYPE_DASH, C.CONTENT_TYPE_HLS};
        }

        @Override
        public MediaSource createMediaSource(MediaItem mediaItem) {
            return new ImaServerSideAdInsertionMediaSource(mediaItem);
        }
    }

    /** The DAI ads loader, tied to one player. */
    public static final class AdsLoader {
        private Player player;

        private AdsLoader() {
        }

        public void setPlayer(Player player) {
            this.player = player;
        }

        /** What a loader hands on to the next one; nothing is loaded here, so it holds nothing. */
        public static final class State {
            private State() {
            }
        }

        public static final class Builder {
            public Builder(Context context, AdViewProvider adViewProvider) {
            }

            public Builder setAdsLoaderState(State state) {
                return this;
            }

            public Builder setAdEventListener(AdEvent.AdEventListener listener) {
                return this;
            }

            public AdsLoader build() {
                return new AdsLoader();
            }
        }
    }
}
