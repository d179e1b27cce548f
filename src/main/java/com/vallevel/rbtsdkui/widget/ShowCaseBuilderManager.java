/*
 * Builds a preview of a ring-back tone inside a given container and drives its audio preview. A
 * constructor inflates one of two layouts, chosen by the mode number, and binds a matching holder.
 * Callers then push data through updateHolder, which fills in text and art and, for the music
 * layout, sets up a tap-to-play card. Playback goes through the player returned by
 * BaselineMusicPlayer.getInstance(), whose callbacks reach the music holder and switch it between
 * play, pause and spinner states. The static previewActive flag is shared by every instance and
 * pairs each onPreviewStarted sent to the listener with at most one onPreviewStopped.
 */
package com.vallevel.rbtsdkui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.IRBTPreviewListener;
import com.vallevel.rbtsdkui.musicplayback.BaselineMusicPlayer;
import com.vallevel.rbtsdkui.util.AppExtensionsKt;
import com.vallevel.rbtsdkui.util.AppUtils;
import com.vallevel.rbtsdkui.util.WidgetUtils;

public class ShowCaseBuilderManager {

    /**
     * Selects the layout and holder in inflateView and the text rules in updateData; only values 1
     * to 5 inflate anything.
     */
    public final int mode;
    public final ViewGroup container;
    public final Context context;

    /**
     * MODE 1 - tune preview
     * MODE 2 - profile tune preview
     * MODE 3 - name tune preview
     * MODE 4 - shuffle preview
     * MODE 5 - tune preview
     */

    public IRBTPreviewListener previewListener;
    /**
     * Static, so all instances share it: it is set when a start is reported to previewListener and
     * cleared when a stop is reported, so a stop is never reported without a start before it.
     */
    public static boolean previewActive;

    public View view;

    public ShowcaseHolder holder;
    public BaselineMusicPlayer musicPlayer;
    public final String tag;

    /**
     * The tag gets a trailing "slider": "home" becomes "home slider", and null or empty becomes
     * just "slider". The fields are set before inflateView because it reads context, container and
     * mode.
     */
    public ShowCaseBuilderManager(String tag, int mode, Context context, @NonNull ViewGroup container) {
        this.tag = (TextUtils.isEmpty(tag) ? "" : tag + " ") + "slider";
        this.mode = mode;
        this.context = context;
        this.container = container;
        inflateView();
    }

    /**
     * Fixes mode 1 and stores the listener before inflating, so togglePreview and the completion
     * callback can report to it.
     */
    public ShowCaseBuilderManager(String tagPrefix, Context context, @NonNull ViewGroup viewGroup, IRBTPreviewListener irbtPreviewListener) {
        this.tag = (TextUtils.isEmpty(tagPrefix) ? "" : tagPrefix + " ") + "slider";
        mode = 1;
        this.context = context;
        container = viewGroup;
        previewListener = irbtPreviewListener;
        inflateView();
    }

    /**
     * Does nothing until inflateView has produced a view and holder, which never happens for a
     * null context or container or for a mode outside 1 to 5.
     */
    public void updateHolder(boolean playPreview, RingBackToneDTO toneDTO) {
        if (view == null || holder == null || toneDTO == null) {
            return;
        }

        //update view with new data
        holder.updateData(playPreview, toneDTO);
    }

    /**
     * Maps a tone to the mode numbers listed above: a profile sub-type gives 2, a name-tune
     * sub-type gives 3, and any other sub-type gives 1. With no sub-type, a type matching
     * RINGBACK_STATION gives 4. A null tone or any other case falls back to 1.
     */
    public static int resolveType(RingBackToneDTO dto) {
        if (dto == null)
            return 1;

        int type = 1;
        APIRequestParameters.EModeSubType subType = dto.getSubType();
        if (subType != null) {
            if (APIRequestParameters.EModeSubType.RINGBACK_PROFILE.value().equalsIgnoreCase(subType.value())) {
                type = 2;
            } else if (APIRequestParameters.EModeSubType.RINGBACK_NAMETUNE.value().equalsIgnoreCase(subType.value())) {
                type = 3;
            }
        } else if (APIRequestParameters.EMode.RINGBACK_STATION.value().equalsIgnoreCase(dto.getType())) {
            type = 4;
        }else if(APIRequestParameters.EMode.RINGBACK_STATION.value().equalsIgnoreCase(dto.getType())) {
            type = 4;
        }

        return type;
    }

    /**
     * Always stops the shared player, but tells the listener only if a start was reported, then
     * clears the flag so a second call sends nothing.
     */
    public void stopPreview() {
        getMusicPlayer().stop();

        if (previewListener != null && previewActive) {
            previewListener.onPreviewStopped();
            previewActive = false;
        }
    }

    public void inflateView() {
        if (context == null || container == null)
            return;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Modes 1, 2, 3 and 5 share the music layout, and mode 4 uses the shuffle layout. Any
        // other mode leaves view and holder null, so nothing is added and later updates are
        // ignored.
        switch (mode) {
            case 1:
            case 2:
            case 3:
            case 5:
                view = layoutInflater.inflate(R.layout.bottom_sheet_layout_preview_music, null);
                holder = new SetTunesShowcaseHolder();
                break;
            case 4:
                view = layoutInflater.inflate(R.layout.bottom_sheet_layout_preview_shuffle, null);
                holder = new SetShuffleShowcaseHolder();
                break;
        }

        if (view != null) {
            // The view is added to the container before binding; bindViews only looks up children
            // inside the inflated view.
            container.addView(view);
            // initialize holder
            holder.bindViews(view);
        }
    }

    /**
     * Fetches the player on first use and caches it on this instance.
     */
    public BaselineMusicPlayer getMusicPlayer() {
        if (musicPlayer == null)
            musicPlayer = BaselineMusicPlayer.getInstance();

        return musicPlayer;
    }

    public abstract class ShowcaseHolder {

        public abstract void bindViews(View v);

        public abstract void updateData(boolean playPreview, RingBackToneDTO toneDTO);
    }

    /**
     * Shows art, artist and track only; it has no player controls and ignores playPreview.
     */
    public class SetShuffleShowcaseHolder extends ShowcaseHolder {
        public AppCompatImageView imageView;
        public AppCompatTextView  artistView;
        public AppCompatTextView  trackView;

        @Override
        public void bindViews(View v) {
            if (v == null)
                return;

            // main Image
            imageView = v.findViewById(R.id.iv_preview_bottom_sheet);
            // album art image
            AppCompatImageView image = v.findViewById(R.id.iv_preview_disc_bottom_sheet);
            // text views
            artistView = v.findViewById(R.id.tv_artist_bottom_sheet);
            trackView = v.findViewById(R.id.tv_track_bottom_sheet);
        }

        @Override
        public void updateData(boolean playPreview, RingBackToneDTO toneDTO) {
            if (toneDTO == null)
                return;

            AppExtensionsKt.loadAlbumArt(imageView, toneDTO.getPrimaryImage(), 64);
            artistView.setText(toneDTO.getPrimaryArtistName());
            trackView.setText(toneDTO.getTrackName());
        }
    }

    /**
     * Holder for the music layout. It receives the player's callbacks once togglePreview registers
     * it and maps them onto the play button and spinner.
     */
    public class SetTunesShowcaseHolder extends ShowcaseHolder implements BaselineMusicPlayer.MusicPreviewListener {
        public ViewGroup cardView;
        public AppCompatImageView imageView;

        public AppCompatTextView artistView;
        public AppCompatTextView trackView;

        public FrameLayout playerLayout;
        public AppCompatImageButton playButton;
        public ContentLoadingProgressBar progressBar;

        public Drawable playIcon;
        public Drawable pauseIcon;

        public ViewGroup downloadCountLayout;
        public AppCompatTextView downloadCountView;
        /**
         * The last tone passed to updateData, read by onProgress when reporting a recommendation.
         */
        public RingBackToneDTO currentDto;


        @Override
        public void bindViews(View v) {
            if (v == null)
                return;

            // card view
            cardView = v.findViewById(R.id.card_preview_bottom_sheet);

            // main Image
            imageView = v.findViewById(R.id.iv_preview_bottom_sheet);

            // text views
            artistView = v.findViewById(R.id.tv_artist_bottom_sheet);
            trackView = v.findViewById(R.id.tv_track_bottom_sheet);

            // player
            playerLayout = v.findViewById(R.id.layout_player_bottom_sheet);
            playButton = v.findViewById(R.id.ib_play_player_bottom_sheet);
            progressBar = v.findViewById(R.id.progress_play_player_bottom_sheet);

            //downloads count
            downloadCountLayout = v.findViewById(R.id.layout_download_count);
            downloadCountView = v.findViewById(R.id.tv_download_count);
        }

        @Override
        public void updateData(boolean playPreview, RingBackToneDTO toneDTO) {
            if (toneDTO == null)
                return;

            currentDto = toneDTO;

            AppExtensionsKt.loadAlbumArt(imageView, toneDTO.getPrimaryImage(), 64);
            // Mode 2 hides the artist line; its name falls back to the track name when the name is
            // empty.
            if (mode == 2) {
                artistView.setVisibility(View.GONE);
                // profile tunes show the tone name instead of the artist
                trackView.setText(!TextUtils.isEmpty(toneDTO.getName()) ? toneDTO.getName(): toneDTO.getTrackName());
            }else {
                artistView.setVisibility(View.VISIBLE);
                artistView.setText(toneDTO.getPrimaryArtistName());
                trackView.setText(toneDTO.getTrackName());
            }

            // Player controls appear only when a preview is requested and the tone has a stream
            // URL; otherwise the card's click listener is removed so tapping it does nothing. The
            // icons are loaded only on this path, so until it runs they stay null.
            if (playPreview && !TextUtils.isEmpty(toneDTO.getPreviewStreamUrl())) {
                playerLayout.setVisibility(View.VISIBLE);

                playIcon = WidgetUtils.getThemedDrawable(R.drawable.ic_play_accent_10dp, context);
                pauseIcon = WidgetUtils.getThemedDrawable(R.drawable.ic_pause_accent_10dp, context);

                if (cardView != null)
                    cardView.setOnClickListener(view -> togglePreview(toneDTO, view));
            } else {
                playerLayout.setVisibility(View.GONE);
                if (cardView != null)
                    cardView.setOnClickListener(null);
            }

            // When the shared preference flag vi_movies_flow is false the download count views are
            // hidden; when it is true they are left as the layout defines them.
            if (!SharedPrefProviderKt.INSTANCE.getBoolean("vi_movies_flow")) {
                toneDTO.getDisplayDownloadCount();
                WidgetUtils.hideView(downloadCountLayout, downloadCountView);
            }
        }

        /**
         * Acts as a toggle on the shared player: if anything is playing it is stopped, even a tone
         * started by another holder. Otherwise the URL and this holder are set on the player
         * before prepare, so the player's callbacks reach this holder.
         */
        private void togglePreview(RingBackToneDTO toneDTO, View view) {
            String mediaUrl = toneDTO.getPreviewStreamUrl();

            if (getMusicPlayer().isPlaying())
                stopPreview();
            else {
                getMusicPlayer().sourceUrl = mediaUrl;
                getMusicPlayer().previewListener = this;
                if (getMusicPlayer().isPlaying())
                    stopPreview();

                getMusicPlayer().prepare(context);

                if (previewListener != null) {
                    previewListener.onPreviewStarted();
                    previewActive = true;
                }
            }
        }

        @Override
        public void onPreviewStarted() {
            // The started callback shows the spinner; the first progress tick replaces it with the
            // pause icon.
            updatePlayButton(false, true);
        }

        @Override
        public void onProgress(int progressPercentage) {
            // Each progress tick shows the pause icon.
            updatePlayButton(true, false);

            // notify the connector while the preview position is within [5, 10)
            if (currentDto != null && mode == 1) {
                // Only mode 1 with a current tone gets here. addRecommendation is called on every
                // progress tick whose position is 5 to 9 inclusive, not just once, and passes the
                // manager's tag.
                long pos = getMusicPlayer().getPosition();
                int screenWidth = AppUtils.screenWidth;
                boolean entitlementSingleShot = false;
                if (pos >= 5 && pos < 10)
                    entitlementSingleShot = true;

                if (entitlementSingleShot)
                    AppManager.getInstance().getRbtConnector().addRecommendation(tag, currentDto.getId(), currentDto);
            }
        }

        @Override
        public void onPreviewError() {
            updatePlayButton(false, false);
        }

        @Override
        public void onPreviewCompleted() {
            // Unlike onPreviewStopped, completion also reports the stop to the listener; the
            // shared flag makes sure it is reported once.
            updatePlayButton(false, false);
            // notify the listener that the preview stopped
            if (previewListener != null && previewActive) {
                previewListener.onPreviewStopped();
                previewActive = false;
            }
        }

        @Override
        public void onPreviewStopped() {
            updatePlayButton(false, false);
        }

        /**
         * Three states: play true shows the button with the pause icon (playing); otherwise del
         * true shows only the spinner (loading); with both false the button shows the play icon
         * (idle). play wins if both are true.
         */
        public void updatePlayButton(boolean play, boolean del) {
            if (playButton == null || progressBar == null)
                return;

            if (play) {
                playButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                playButton.setImageDrawable(pauseIcon);
            } else if (del) {
                playButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                playButton.setImageDrawable(playIcon);
            }
        }
    }
}
