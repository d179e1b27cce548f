/*
 * Shows a swipeable preview player over a list of tones and lets the user set the one in view.
 * newInstance packs the arguments, and handleArguments turns them into the tones list and a
 * clamped position that setupViews builds the pager from, so they must run in that order. The
 * position field is shared state: the page listener writes it, and currentTone, showTone,
 * togglePlay and the set button read it. Each page change stops the shared music player and calls
 * showTone, which relabels the screen, starts the new preview and notifies the host; onPause also
 * stops playback.
 */
package com.vallevel.rbtsdkui.preview;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.bottomsheet.SetAzaanMainBSFragment;
import com.vallevel.rbtsdkui.bottomsheet.SetNameTuneMainBSFragment;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.musicplayback.BaselineMusicPlayer;
import com.vallevel.rbtsdkui.util.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pre-buy player: one artwork card per tone, swiped through, with the tone's name and artist,
 * a play/stop control for its preview and the button that opens the sheet to set it (caller tune,
 * shuffle, name, profile or azaan tune, by its type). Each newly shown tone is reported to the
 * host (TrackChangeCallback), which loads recommendations for it.
 */
public class FragmentPreBuyAudio extends BaseFragment {

    /**
     * The host of the player: told which tone is shown.
     */
    public interface TrackChangeCallback {
        /**
         * Called for each shown tone, with its displayed title, when the player was opened via a
         * recommendation.
         */
        void onTrackChanged(String title);

        /**
         * Called instead of onTrackChanged, with the shown tone's id, when the player was not
         * opened via a recommendation.
         */
        void onRecommendationRequested(String itemId);
    }

    public String callerSource;
    public ListItem listItem;
    /**
     * Non-null tones from the list item, in their order; position indexes into this list.
     */
    public final List<RingBackToneDTO> tones = new ArrayList<>();
    public int position;
    public boolean loadMoreSupported;
    public boolean viaRecommendation;
    public String contentId;
    public boolean fromDeepLink;
    public ViewPager pager;
    public AppCompatTextView trackView;
    public AppCompatTextView artistView;
    public AppCompatImageButton playButton;
    public ProgressBar playProgress;
    public AppCompatButton setButton;
    public TrackChangeCallback trackChangeCallback;

    /**
     * The bundle keys written here must match the ones handleArguments reads back.
     */
    public static FragmentPreBuyAudio newInstance(String callerSource, ListItem listItem, int position,
                                                  boolean loadMoreSupported, boolean viaRecommendation,
                                                  String contentId, boolean fromDeepLink) {
        FragmentPreBuyAudio fragment = new FragmentPreBuyAudio();
        Bundle args = new Bundle();
        args.putString("key:intent-caller-source", callerSource);
        args.putSerializable("key:data-list-item", listItem);
        args.putInt("key:data-item-position", position);
        args.putBoolean("key:load-more-supported", loadMoreSupported);
        args.putBoolean("key:via_prebuy_preview_recommendation", viaRecommendation);
        args.putString("key:data-chart-id", contentId);
        args.putBoolean("key:is-from-deep-link", fromDeepLink);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleArguments(Bundle args) {
        if (args == null) return;
        callerSource = args.getString("key:intent-caller-source");
        listItem = (ListItem) args.getSerializable("key:data-list-item");
        position = args.getInt("key:data-item-position", 0);
        loadMoreSupported = args.getBoolean("key:load-more-supported", false);
        viaRecommendation = args.getBoolean("key:via_prebuy_preview_recommendation", false);
        contentId = args.getString("key:data-chart-id");
        fromDeepLink = args.getBoolean("key:is-from-deep-link", false);
        // Cleared first, so a repeated call replaces the tones rather than appending to them.
        tones.clear();
        if (listItem != null) {
            if (listItem.getItems() != null) {
                for (RingBackToneDTO tone : listItem.getItems()) {
                    if (tone != null) tones.add(tone);
                }
            }
            // A single tone handed in as the parent, with no list, is shown alone.
            if (tones.isEmpty() && listItem.getParent() instanceof RingBackToneDTO) {
                tones.add((RingBackToneDTO) listItem.getParent());
            }
        }
        // Keeps position a valid index: for example, position 5 with 3 tones becomes 0. With no
        // tones it also becomes 0, and currentTone checks for emptiness before indexing.
        if (position < 0 || position >= tones.size()) {
            position = 0;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The callback comes only from a hosting context that implements it; otherwise showTone
        // notifies nobody.
        if (context instanceof TrackChangeCallback) {
            trackChangeCallback = (TrackChangeCallback) context;
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_prebuy_audio;
    }

    @Override
    public void initViews(View rootView) {
        pager = rootView.findViewById(R.id.vp_prebuy_audio);
        trackView = rootView.findViewById(R.id.tv_track_name_prebuy);
        artistView = rootView.findViewById(R.id.tv_artist_name_prebuy);
        playButton = rootView.findViewById(R.id.ib_play_prebuy);
        playProgress = rootView.findViewById(R.id.progress_play_prebuy);
        setButton = rootView.findViewById(R.id.btn_set_prebuy);
        playButton.setOnClickListener(v -> togglePlay());
        setButton.setOnClickListener(v -> openSetSheet(currentTone()));
    }

    @Override
    public void setupViews(View rootView) {
        // With no tones the pager gets no adapter and both buttons are disabled, so neither click
        // handler can reach an empty list.
        if (tones.isEmpty()) {
            trackView.setText(R.string.no_content_found);
            setButton.setEnabled(false);
            playButton.setEnabled(false);
            return;
        }
        // Only the page in view is resumed; each card gets its tone under "key:data-item".
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int index) {
                FragmentPreBuyAudioCard card = new FragmentPreBuyAudioCard();
                Bundle args = new Bundle();
                args.putSerializable("key:data-item", tones.get(index));
                card.setArguments(args);
                return card;
            }

            @Override
            public int getCount() {
                return tones.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Updated before stop and showTone so that both act on the newly selected tone.
                position = index;
                getMusicPlayer().stop();
                showTone();
            }
        });
        // Jumps without animation to the clamped start position.
        pager.setCurrentItem(position, false);
        showTone();
        // The flag is cleared before opening, so a later setupViews call on this instance does not
        // open the set sheet again.
        if (fromDeepLink) {
            fromDeepLink = false;
            openSetSheet(currentTone());
        }
    }

    public final RingBackToneDTO currentTone() {
        // Safe only because handleArguments clamped position into range for a non-empty list.
        return tones.isEmpty() ? null : tones.get(position);
    }

    /**
     * Names the shown tone, starts its preview and tells the host.
     */
    public final void showTone() {
        RingBackToneDTO tone = currentTone();
        if (tone == null) return;
        // Falls back to the tone's name when the track name is empty; the same text is passed to
        // onTrackChanged.
        String title = !TextUtils.isEmpty(tone.getTrackName()) ? tone.getTrackName() : tone.getName();
        trackView.setText(title);
        artistView.setText(tone.getPrimaryArtistName());
        // Every shown tone starts its preview, so swiping to a page plays it at once.
        play(tone);
        if (trackChangeCallback != null) {
            if (viaRecommendation) {
                trackChangeCallback.onTrackChanged(title);
            } else {
                trackChangeCallback.onRecommendationRequested(tone.getId());
            }
        }
    }

    public final void togglePlay() {
        // Stopping resets the button straight away instead of waiting for the player's callback.
        if (getMusicPlayer().isPlaying()) {
            getMusicPlayer().stop();
            showPlaying(false, false);
        } else if (currentTone() != null) {
            play(currentTone());
        }
    }

    public final void play(RingBackToneDTO tone) {
        // A tone without a preview URL shows the stopped state and a disabled play button; the
        // next tone that has one re-enables it.
        if (TextUtils.isEmpty(tone.getPreviewUrl())) {
            showPlaying(false, false);
            playButton.setEnabled(false);
            return;
        }
        playButton.setEnabled(true);
        getMusicPlayer().setSourceUrl(tone.getPreviewUrl());
        // A new listener is installed on each play. Each callback checks isAdded, because it can
        // arrive after the fragment is detached, when getString would throw.
        getMusicPlayer().setPreviewListener(new BaselineMusicPlayer.MusicPreviewListener() {
            @Override
            public void onPreviewStarted() {
                // While the preview loads, the spinner and the stop icon are shown.
                if (isAdded()) showPlaying(false, true);
            }

            @Override
            public void onPreviewCompleted() {
                if (isAdded()) showPlaying(false, false);
            }

            @Override
            public void onPreviewStopped() {
                if (isAdded()) showPlaying(false, false);
            }

            @Override
            public void onPreviewError() {
                if (isAdded()) {
                    showPlaying(false, false);
                    getBaseActivity().showToast(getString(R.string.preview_error));
                }
            }

            @Override
            public void onProgress(int progress) {
                // Once progress arrives, the spinner is hidden and the stop icon stays.
                if (isAdded()) showPlaying(true, false);
            }
        });
        getMusicPlayer().prepare(getAppContext());
    }

    /**
     * The spinner shows only while loading; the icon and its description switch to stop for either
     * flag. For example, (false, true) gives the spinner plus stop, and (false, false) gives play
     * with no spinner.
     */
    public final void showPlaying(boolean playing, boolean loading) {
        playProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        playButton.setImageResource(playing || loading ? R.drawable.ic_stop_white : R.drawable.ic_play_white);
        playButton.setContentDescription(getString(playing || loading ? R.string.preview_stop : R.string.preview_play));
    }

    /**
     * The sheet that sets this kind of tone.
     */
    public final void openSetSheet(RingBackToneDTO tone) {
        // Playback is stopped before the sheet opens, so the preview does not keep playing behind
        // it.
        if (tone == null) return;
        getMusicPlayer().stop();
        showPlaying(false, false);
        DialogFragment sheet;
        // The type is checked first, so a station tone always gets the shuffle sheet whatever its
        // sub type; otherwise the sub type picks the sheet, and the caller tune sheet is the
        // default.
        if (APIRequestParameters.EMode.RINGBACK_STATION.value().equals(tone.getType())) {
            sheet = WidgetUtils.newShuffleFragment(tone, callerSource);
        } else if (tone.getSubType() == APIRequestParameters.EModeSubType.RINGBACK_PROFILE) {
            sheet = WidgetUtils.newProfileTuneFragment(callerSource, false, tone);
        } else if (tone.getSubType() == APIRequestParameters.EModeSubType.RINGBACK_NAMETUNE) {
            SetNameTuneMainBSFragment nameSheet = new SetNameTuneMainBSFragment();
            nameSheet.setArguments(sheetArguments(tone));
            sheet = nameSheet;
        } else if (tone.getSubType() == APIRequestParameters.EModeSubType.RINGBACK_AZAN) {
            SetAzaanMainBSFragment azaanSheet = new SetAzaanMainBSFragment();
            azaanSheet.setArguments(sheetArguments(tone));
            azaanSheet.changeListener = sheetListener;
            sheet = azaanSheet;
        } else {
            sheet = WidgetUtils.newCallerTuneFragment(callerSource, tone).setChangeListener(sheetListener);
        }
        // Shown on the child fragment manager, tagged with the sheet's class name.
        sheet.show(getChildFragmentManager(), sheet.getClass().getSimpleName());
    }

    /**
     * Gives the name and azaan sheets the caller source and tone under the same keys newInstance
     * and the cards use.
     */
    private Bundle sheetArguments(RingBackToneDTO tone) {
        Bundle bundle = new Bundle();
        bundle.putString("key:intent-caller-source", callerSource);
        bundle.putSerializable("key:data-item", tone);
        return bundle;
    }

    public final OnBottomSheetChangeListener sheetListener = new OnBottomSheetChangeListener() {
        @Override
        public void onShow(DialogInterface dialog) {
        }

        @Override
        public void onSheetClosed(DialogInterface dialog, boolean isSet, String message) {
        }

        @Override
        public void onSheetClosedWithCode(DialogInterface dialog, boolean isSet, String message, Integer code) {
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview whenever the screen leaves the foreground.
        getMusicPlayer().stop();
    }

    @NonNull
    @Override
    public String provideScreenName() {
        return "FragmentPreBuyAudio";
    }
}
