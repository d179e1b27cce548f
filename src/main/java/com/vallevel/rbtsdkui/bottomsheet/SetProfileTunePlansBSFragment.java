/*
 * Bottom sheet that lets the user pick a voice (artist), a language track and a play duration for
 * a profile tune, shows the plans for the chosen track and runs the purchase. setupViews starts
 * either a chart fetch or a single-tune fetch. Both callbacks fill tunes, artistNames and
 * artistTunesMap and call refreshSelection. refreshSelection sets currentTune from artistIndex and
 * languageIndex and reaches a plan fetch through a user status check. Tapping set runs a consent
 * OTP step and optional upgrade handling, then purchase(), which chains a token fetch, an optional
 * confirmation and the purchase combo through the ProfileTune callback classes. Results from
 * consent web views and the payment activity arrive in onActivityResult, and host activation
 * results arrive in the OnResult methods.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.ConfirmationPolicy;
import com.vallevel.rbtsdkui.OnResult;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.analytics.AnalyticsConstants;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.bottomsheet.consent.ConsentOTPFlow;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.dialog.AppDialog;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.BottomSheetFragmentListener;
import com.vallevel.rbtsdkui.musicplayback.BaselineMusicPlayer;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;
import com.vallevel.rbtsdkui.util.ArtistPickerDialog;
import com.vallevel.rbtsdkui.util.BlacklistedUserHelper;
import com.vallevel.rbtsdkui.util.DurationPickerDialog;
import com.vallevel.rbtsdkui.util.LanguagePickerDialog;
import com.vallevel.rbtsdkui.util.Logger;
import com.vallevel.rbtsdkui.util.ProfileUtil;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ScheduleDTO;
import com.vallevel.rbtsdkui.widget.AppSnackBar;
import com.vallevel.rbtsdkui.widget.PlanView;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SetProfileTunePlansBSFragment extends BaseFragment implements OnResult {

    public static final int DEFAULT_ZERO = 0;
    /**
     * purchase() leaves at most one of these two set: selectedPlanDto when the layout shows
     * subscription plans, individualPlanDto when it shows none.
     */
    public PricingSubscriptionDTO selectedPlanDto = null;
    /**
     * Can be preset by the upgrade dialog before purchase() runs. clearPlan resets it on each
     * set-button tap, so an earlier choice is not reused.
     */
    public PricingIndividualDTO individualPlanDto = null;

    public LanguagePickerDialog languagePickerDialog;
    public ArtistPickerDialog artistPickerDialog;
    public DurationPickerDialog durationPickerDialog;

    public ProfileUtil profileUtil;
    /**
     * Tracks of the current profile tune. artistTunesMap groups them by artist, artistNames is the
     * list the artist picker shows, and artistTunes is the list for the chosen artist.
     */
    public List<RingBackToneDTO> tunes;
    public List<String> artistNames;
    public List<RingBackToneDTO> artistTunes;
    public HashMap<String, List<RingBackToneDTO>> artistTunesMap;

    // Picker state
    public int artistIndex = 0;
    /**
     * languageIndex indexes artistTunes and artistIndex indexes artistNames. refreshSelection
     * reads both, so each must be in range before it runs.
     */
    public int languageIndex = 0;
    /**
     * The chosen play duration. originalDurationMillis is the value last set by
     * setDurationMinutes, and changed records whether the duration picker moved away from it.
     */
    public long durationMillis;
    public long originalDurationMillis;
    /**
     * Days, hours and minutes of the duration, which is the form the duration picker takes and
     * returns.
     */
    public int[] durationParts;

    // Analytics
    public String networkType;

    // State
    public RingBackToneDTO profileTune;
    /**
     * profileTune comes from the arguments and drives the name row and the first fetch.
     * currentTune is the track selected within it, and the plans, preview and analytics events use
     * it.
     */
    public RingBackToneDTO currentTune;
    public String source;
    public String planDescription = null;
    /**
     * Set when the user accepts a plan upgrade. It feeds needsConfirmation and is reset on each
     * set-button tap.
     */
    public boolean upgradeConfirmed = false;
    /**
     * Set by the duration picker; updateSetButton reads it for tunes that are already downloaded.
     */
    public boolean changed = false;

    public BottomSheetFragmentListener<BaseFragment, RingBackToneDTO> listener;

    // Views
    public ViewGroup loadingLayout;
    public ViewGroup contentLayout;
    public ViewGroup playLayout;
    public AppCompatTextView voiceText;
    public AppCompatTextView durationText;
    public AppCompatTextView languageText;
    public AppCompatImageView languageIcon;
    public AppCompatTextView artistText;
    public AppCompatTextView profileNameText;
    public AppCompatImageView voiceIcon;
    public ContentLoadingProgressBar playProgress;
    public AppCompatImageView playIcon;
    public PlanViewLayout planLayout;
    public AppCompatTextView setButton;
    public LinearLayout voiceLayout;
    public LinearLayout timeLayout;
    public LinearLayout languageLayout;
    // Caller choice layout
    public LinearLayout callerChoiceLayout;
    public TextView playForAllCallersInfo;

    /**
     * Created on first use by showProgress and reused after that.
     */
    public ProgressDialog progressDialog;
    /**
     * purchase() sets this to false when the plan footer is disabled in config; while it is false,
     * ProfileTuneTokenCallback does not show the confirmation dialog.
     */
    public boolean isPlanFooterVisible = true;

    /**
     * A single listener serves the set button, the play area and the voice, time and language
     * rows, and dispatches on the view id.
     */
    public final View.OnClickListener clickListener = view -> {

        final int viewId = view.getId();

        if (viewId == setButton.getId()) {
            if (getMusicPlayer().isPlaying()) {
                getMusicPlayer().stop();
            }

            // Blacklisted users get the unblock number dialed instead of a purchase.
            if (BlacklistedUserHelper.isBlacklisted()) {
                BlacklistedUserHelper.dialUnblockNumber(getAppContext());
                return;
            }

            // Clears state left from an earlier attempt, so a previous upgrade choice or
            // confirmation does not carry over.
            clearPlan();
            upgradeConfirmed = false;
            getContext();

            // Runs once the consent OTP flow succeeds. An error leaves the sheet unchanged and
            // starts nothing.
            BaselineCallback consentCallback = new BaselineCallback() {
                @Override
                public void success(Object data) {
                    // Users who are not active go straight to purchase; needsConfirmation then
                    // asks for confirmation for both NEW and UPGRADE types.
                    if (!ConfirmationPolicy.isActiveUser()) {
                        purchase();
                    } else {
                        // Upgrade handling applies only when multi-tune is enabled and the plan
                        // callbacks stored a list of individual offers as extras.
                        if (AppConfigurationValues.isMultiTuneEnabled()
                                && planLayout.getExtras() != null && planLayout.getExtras() instanceof List) {
                            try {
                                List pricingList = (List) planLayout.getExtras();
                                // With several offers, the pricing-type check decides the outcome,
                                // and ProfileTunePricingCheckListener calls purchase(). Returning
                                // here keeps purchase() from running twice.
                                if (pricingList != null && pricingList.size() > 1) {
                                    showProgress(false);
                                    RbtConnector.checkPricingTypes(pricingList,
                                            new ProfileTunePricingCheckListener(SetProfileTunePlansBSFragment.this, pricingList));
                                    return;

                                } else if (pricingList != null && pricingList.size() == 1 && ((PricingIndividualDTO) pricingList.get(0)).getCatalogSubscriptionId() != null && UserSettingsCacheManager.getSubscription() != null) {
                                    if (!((PricingIndividualDTO) pricingList.get(0)).getCatalogSubscriptionId().equalsIgnoreCase(UserSettingsCacheManager.getSubscription().getCatalog_subscription_id())) {
                                        // If the upgrade dialog is enabled,
                                        // ProfileTuneSingleOfferUpgradeCallback decides whether to buy.
                                        // Otherwise the upgrade is taken as confirmed and recorded
                                        // here.
                                        if (AppConfigurationValues.isUpgradeDialogEnabled()) {
                                            AppDialog.showShuffleUpgradeDialog(getBaseActivity(), pricingList,
                                                    new ProfileTuneSingleOfferUpgradeCallback(SetProfileTunePlansBSFragment.this));
                                            return;
                                        }
                                        // Example: offer id X against current subscription Y with
                                        // the dialog disabled sets upgradeConfirmed.
                                        // needsConfirmation then returns true for an UPGRADE type,
                                        // so the confirmation dialog is shown later.
                                        upgradeConfirmed = true;
                                        sendPlanUpgradeEvent2(((PricingIndividualDTO) pricingList.get(0)).getCatalogSubscriptionId(), true);

                                    }
                                }
                            } catch (ClassCastException | NullPointerException e) {
                                // A wrongly typed extras element or a missing field is only
                                // logged, and the flow still reaches purchase() below.
                                e.printStackTrace();
                            }
                        }
                        purchase();
                    }
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                }
            };
            // The flow object is not kept; its outcome comes back only through consentCallback.
            new ConsentOTPFlow(consentCallback);
        } else if (viewId == playLayout.getId()) {
            playPreview();
        } else if (viewId == voiceLayout.getId()) {
            // stop() is called either way. When nothing is playing, the call is wrapped so an
            // exception from stopping an idle player is ignored.
            if (getMusicPlayer().isPlaying()) {
                getMusicPlayer().stop();
            } else {
                try {
                    getMusicPlayer().stop();
                } catch (Exception e) {
                }
            }
            // The picker opens on the current artist. Picking a different artist resets
            // languageIndex to 0, because the new artist may have fewer tracks, and then
            // refreshes; picking the same artist changes nothing.
            artistPickerDialog = new ArtistPickerDialog(getActivity(), artistNames, artistIndex, pickedIndex -> {
                artistPickerDialog.dismiss();
                if (artistIndex != pickedIndex) {
                    artistIndex = pickedIndex;
                    languageIndex = 0;
                    refreshSelection();
                }
            });
            artistPickerDialog.show();
        } else if (viewId == timeLayout.getId()) {
            if (getMusicPlayer().isPlaying()) {
                getMusicPlayer().stop();
            } else {
                try {
                    getMusicPlayer().stop();
                } catch (Exception e) {
                }
            }
            // The picked parts are days, hours and minutes. Example: {0, 1, 30} is 90 minutes, or
            // 5,400,000 ms, which differs from a 60-minute original of 3,600,000 ms, so changed
            // becomes true.
            durationPickerDialog = new DurationPickerDialog(getActivity(), durationParts, (int[] selectedDurationParts) -> {
                durationPickerDialog.dismiss();
                this.durationParts = selectedDurationParts;
                this.durationMillis = ProfileUtil.daysHoursMinutesToMillis(this.durationParts[0], this.durationParts[1], this.durationParts[2]);
                changed = originalDurationMillis != durationMillis;
                durationText.setText(ProfileUtil.formatDuration(getActivity(), durationMillis));
                // The button is re-evaluated for the new duration before the blacklist step is
                // applied on top.
                updateSetButton();

                // Apply blacklist restrictions after duration change
                BlacklistedUserHelper.applyBlacklistedState(getAppContext(), planLayout, playForAllCallersInfo, setButton, null, null, null);
            });
            durationPickerDialog.show();
        } else if (viewId == languageLayout.getId()) {
            if (getMusicPlayer().isPlaying()) {
                getMusicPlayer().stop();
            } else {
                try {
                    getMusicPlayer().stop();
                } catch (Exception e) {
                }
            }
            // The language picker lists the chosen artist's tracks and opens on languageIndex;
            // only a different pick triggers a refresh.
            languagePickerDialog = new LanguagePickerDialog(getActivity(), artistTunes, languageIndex, pickedIndex -> {
                languagePickerDialog.dismiss();
                if (languageIndex != pickedIndex) {
                    languageIndex = pickedIndex;
                    refreshSelection();
                }
            });
            languagePickerDialog.show();
        }

    };

    public final PlanViewLayout.PlanSelectedListener planSelectedListener = this::onPlanSelected;

    /**
     * Keeps the play area in step with the shared music player: a spinner while the preview
     * starts, a pause icon during playback, and the play icon after a stop, an error or
     * completion.
     */
    public final BaselineMusicPlayer.MusicPreviewListener musicPreviewListener = new BaselineMusicPlayer.MusicPreviewListener() {

        @Override
        public void onPreviewStarted() {
            showLoading();
        }

        @Override
        public void onProgress(int duration) {
            // The pause icon is shown only while the reported value is below 10; larger values
            // leave the icon as it is.
            if (duration < 10) showPauseIcon();
        }

        @Override
        public void onPreviewError() {
            showPlayButton();
        }

        @Override
        public void onPreviewStopped() {
            showPlayButton();
        }

        @Override
        public void onPreviewCompleted() {
            showPlayButton();
            // A completed preview is reported to analytics only when a track is selected.
            if (currentTune != null) {
                AnalyticsCloud.getInstance().sendPreviewEvent("Profile tune card", true, currentTune);
            }
        }
    };

    /**
     * Fills the tune rows from profileTune and currentTune. Before any track is chosen, as when
     * setupViews first calls it, only the profile name is set. Each call with a track resets the
     * duration to the active tune's stored schedule or to 60 minutes, and sends a set-click event.
     */
    public final void bindTuneInfo() {
        // Falls back to the track name when the profile tune has no name.
        profileNameText.setText(profileTune.getName() != null ? profileTune.getName() : profileTune.getTrackName());

        if (currentTune != null) {
            voiceText.setText(currentTune.getPrimaryArtistName());

            List<PlayRuleDTO> playRuleDTOS = null;
            // Play rules are read only for active (downloaded) tunes, and the schedule of the last
            // rule is used.
            if (isRbtActive(currentTune.getId())) {
                playRuleDTOS = RbtConnector.getPlayRulesById(currentTune.getId());
            }
            if (playRuleDTOS != null && playRuleDTOS.size() > 0) {
                ScheduleDTO schedule = playRuleDTOS.get(playRuleDTOS.size() - 1).getSchedule();
                long scheduleDuration = ProfileUtil.getScheduleDurationMillis(schedule);
                // -1 means the schedule gives no duration; both that case and a missing rule fall
                // back to 60 minutes. setDurationMinutes also resets the original value, so later
                // picks are compared against what was just loaded.
                if (scheduleDuration != -1) {
                    setDurationMinutes(TimeUnit.MILLISECONDS.toMinutes(scheduleDuration));
                } else {
                    setDurationMinutes(60);
                }
            } else {
                setDurationMinutes(60);
            }
            durationText.setText(ProfileUtil.formatDuration(getActivity(), durationMillis));

            String lang = currentTune.getLanguage();
            // The language code is mapped to a display name from the catalog languages; a code
            // with no entry is shown as it is.
            if (!TextUtils.isEmpty(lang)) {
                String get = (String) RbtConnector.getCatalogLanguages().get(lang);

                if (get != null) {
                    lang = get;
                } else {
                    lang = currentTune.getLanguage();
                }
            }
            languageText.setText(lang);

            artistText.setText(currentTune.getPrimaryArtistName());
            AnalyticsCloud.getInstance().sendSetClickEvent(source, currentTune);
        }
    }

    @Override
    @NonNull
    public final String provideScreenName() {
        return "SetProfileTunePlansBSFragment";
    }

    /**
     * Applies artistIndex and languageIndex. It sets artistTunes and currentTune and shows the
     * voice and language rows only when there is more than one choice. It then rebinds the info
     * and starts the plan reload through the user status check. It needs artistNames and
     * artistTunesMap filled and both indices in range. Example: artistNames [A, B] with
     * artistIndex 1, and B's tracks [t3, t4] with languageIndex 1, select t4.
     */
    public void refreshSelection() {
        String artist = artistNames.get(artistIndex);
        artistTunes = ProfileUtil.findTracksByArtist(artistTunesMap, artist);
        currentTune = artistTunes.get(languageIndex);
        currentTune.getLanguage();
        // Show/hide voice and language rows based on the available choices
        if (artistNames.size() > 1) {
            voiceLayout.setOnClickListener(clickListener);
            voiceLayout.setVisibility(View.VISIBLE);
        } else {
            // With a single artist the row is hidden, and its text and icon get the disabled
            // colour.
            voiceLayout.setOnClickListener(null);
            voiceLayout.setVisibility(View.GONE);
            voiceText.setTextColor(ContextCompat.getColor(getContext(), R.color.voiceIconDisabled));
            voiceIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.voiceIconDisabled), PorterDuff.Mode.SRC_IN);
        }
        if (artistTunes.size() > 1) {
            languageLayout.setOnClickListener(clickListener);
            languageLayout.setVisibility(View.VISIBLE);
        } else {
            languageLayout.setOnClickListener(null);
            languageLayout.setVisibility(View.GONE);
            languageText.setTextColor(ContextCompat.getColor(getContext(), R.color.languageIconDisabled));
            languageIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.languageIconDisabled), PorterDuff.Mode.SRC_IN);
        }
        // Reset UI
        setButton.setEnabled(false);
        // The set button was just disabled and stays off until the plan callbacks, a plan
        // selection or updateSetButton turn it on; bindTuneInfo then shows the new track's values.
        bindTuneInfo();
        loadingLayout.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.VISIBLE);

        // Change audio track
        if (getMusicPlayer().isPlaying()) {
            // A preview that was playing is only stopped. The new track's preview is prepared only
            // when nothing was playing.
            getMusicPlayer().stop();
        } else {
            try {
                getMusicPlayer().stop();
            } catch (Exception e) {
            }
            if (currentTune != null) {
                String newSourceUrl = currentTune.getPreviewStreamUrl();
                getMusicPlayer().sourceUrl = newSourceUrl;
                getMusicPlayer().previewListener = musicPreviewListener;
                getMusicPlayer().prepare(getContext());
            }
        }
        // The plan area is reset before the user status check. On success,
        // ProfileTuneUserStatusCallback fetches plans for currentTune through
        // ProfileTuneSelectionPlanCallback.
        planLayout.reset();
        RbtConnector.checkUserStatus(new ProfileTuneUserStatusCallback(this));
    }

    /**
     * Stores the caller source and the tune in the arguments under the keys that handleArguments
     * reads back.
     */
    public static SetProfileTunePlansBSFragment newInstance(String source, RingBackToneDTO ringBackTone) {
        SetProfileTunePlansBSFragment fragment = new SetProfileTunePlansBSFragment();
        Bundle args = new Bundle();
        args.putString("key:intent-caller-source", source);
        args.putSerializable("key:data-item", ringBackTone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void handleArguments(Bundle bundle) {
        if (bundle != null) {
            // The source defaults to null when the key is absent.
            this.source = bundle.getString("key:intent-caller-source", null);
            this.profileTune = (RingBackToneDTO) bundle.getSerializable("key:data-item");
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_set_profile_tune_plans_bs;
    }


    /**
     * Looks up the views and wires the shared click listener. The content stays hidden behind the
     * loading layout until refreshSelection shows it, and the duration starts at 60 minutes before
     * any tune is bound.
     */
    @Override
    public final void initViews(View root) {
        loadingLayout = root.findViewById(R.id.layout_data_loading_profile_tune);
        contentLayout = root.findViewById(R.id.layout_data_content_profile_tune);

        voiceText = root.findViewById(R.id.tv_voice_choice_profile_tune);
        durationText = root.findViewById(R.id.tv_duration_choice_profile_tune);
        languageText = root.findViewById(R.id.tv_language_choice_profile_tune);
        artistText = root.findViewById(R.id.tv_voice_profile_tune);
        profileNameText = root.findViewById(R.id.tv_profile_name_profile_tune);

        voiceIcon = root.findViewById(R.id.voice_icon);
        languageIcon = root.findViewById(R.id.language_icon);
        AppCompatImageView timeIcon = root.findViewById(R.id.time_icon);
        playLayout = root.findViewById(R.id.layout_play_profile_tune);
        playIcon = root.findViewById(R.id.iv_play_profile_tune);
        playProgress = root.findViewById(R.id.progress_play_profile_tune);
        voiceLayout = root.findViewById(R.id.voice_layout);
        timeLayout = root.findViewById(R.id.time_layout);
        languageLayout = root.findViewById(R.id.language_layout);
        voiceLayout.setOnClickListener(clickListener);
        timeLayout.setOnClickListener(clickListener);
        languageLayout.setOnClickListener(clickListener);
        planLayout = root.findViewById(R.id.layout_plan);
        setButton = root.findViewById(R.id.tv_set_bottom_sheet);
        // Caller choice layout setup
        callerChoiceLayout = root.findViewById(R.id.caller_choice_layout);
        playForAllCallersInfo = root.findViewById(R.id.play_for_all_callers_info);

        // Hide the caller choice layout
        callerChoiceLayout.setVisibility(View.GONE);

        UserSubscriptionDTO subscription = UserSettingsCacheManager.getSubscription();

        if (subscription != null && subscription.getStatus() != null) {
            subscription.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue());
        }
        // The all-callers info line is shown, and it is also passed to every blacklist step.
        playForAllCallersInfo.setVisibility(View.VISIBLE);

        profileUtil = ProfileUtil.getInstance();

        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        showPlayButton();
        // The set button starts disabled, and the plan listener is attached before any plan
        // arrives.
        setButton.setEnabled(false);
        planLayout.setPlanSelectedListener(planSelectedListener);
        setButton.setOnClickListener(clickListener);
        playLayout.setOnClickListener(clickListener);
        setDurationMinutes(60);
    }

    /**
     * Starts the load for the profile tune based on its type, compared ignoring case. A chart
     * fetches its track list, and a ringback tone fetches that one tone with its plans. Any other
     * type fetches nothing, and the loading layout stays up.
     */
    @Override
    public final void setupViews(View root) {
        // Show profile info from the passed profileTune
        bindTuneInfo();

        if (profileTune.getType().equalsIgnoreCase("chart")) {
            // Fetch chart for this profile tune
            RbtConnector connector = AppManager.getInstance().getRbtConnector();
            String id = profileTune.getId();
            connector.fetchRingbackChart(new ProfileTuneChartCallback(this), id);
        } else if (profileTune.getType().equalsIgnoreCase("ringback")) {
            AppManager.getInstance().getRbtConnector().fetchRingbackToneFiltered(profileTune.getId(), APIRequestParameters.ParamSubType.RINGBACK_PROFILE.value(), true, new ProfileTuneContentPlanCallback(this));
        }
    }

    @Override
    public final void initData() {

    }

    /**
     * Handles returns from the consent web view (request 0) and the payment activity (request 3),
     * both started by ProfileTunePurchaseComboCallback.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 is excluded here so that its result, OK or not, is handled by the branch
        // below.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode != 3) {
            if (requestCode == 0) {
                // The web view reports a consent error through the cg_error extra; in that case
                // only a consent failure event is sent.
                if (data.hasExtra("cg_error") && "cg_error".equalsIgnoreCase(data.getStringExtra("cg_error"))) {
                    sendConsentEvent("online", "cg failure");
                    return;
                }
                // The return URL from the web view is fetched to learn the outcome, and progress
                // stays up until it answers.
                String returnUrl = data.getStringExtra("cg_rurl");
                AppManager.getInstance().getRbtConnector().fetchRUrl(new AppBaselineCallback() {
                    @Override
                    public void failure(String message) {
                        if (!isAdded()) {
                            return;
                        }
                        showProgress(false);
                        getBaseActivity().showSnackBarMessage(message);
                        if (listener != null) {
                            listener.onFailure(SetProfileTunePlansBSFragment.this, currentTune);
                        }
                    }

                    @Override
                    public void success(Object result) {
                        RUrlResponseDto responseDto = (RUrlResponseDto) result;
                        if (isAdded()) {
                            // Consent counts as yes only when the response message matches the
                            // success constant, ignoring case. The purchase is confirmed to the
                            // listener in either case.
                            String consentResult = AnalyticsConstants.SUCCESS.equalsIgnoreCase(responseDto.getMessage()) ? "yes" : "no";
                            sendConsentEvent("online", consentResult);
                            showProgress(false);
                            if (listener != null) {
                                listener.onConfirm(SetProfileTunePlansBSFragment.this, currentTune);
                            }
                        }
                    }
                }, returnUrl, null);
            }
        } else if (requestCode == 3 && data != null) {
            // The payment result is read from the extras whatever the result code: no error
            // confirms, user_cancelled cancels, and anything else fails.
            boolean hasError = data.getBooleanExtra("error", false);
            showProgress(false);
            if (!hasError) {
                if (listener != null) {
                    listener.onConfirm(this, currentTune);
                }
            } else if (data.getBooleanExtra("user_cancelled", false)) {
                onCancel(0);
            } else {
                onFailed(0);
            }
        } else {
            // Cancelled or empty results end here; a cancelled consent web view also records a
            // cancel event.
            if (requestCode == 0) {
                sendConsentEvent("online", "cancel");
            }
            showProgress(false);
        }
    }

    /**
     * Stops any preview when the sheet leaves the screen, using the same stop pattern as the click
     * handler.
     */
    @Override
    public final void onStop() {
        if (getMusicPlayer().isPlaying()) {
            getMusicPlayer().stop();
        } else {
            try {
                getMusicPlayer().stop();
            } catch (Exception e) {
            }
        }
        super.onStop();
    }

    /**
     * Starts a purchase. It picks the plan, builds an ISO 8601 duration string and fetches a
     * token; ProfileTuneTokenCallback continues from there.
     */
    public final void purchase() {
        showProgress(true);

        RingBackToneDTO ringBackTone = planLayout.getRingBackToneDTO();
        selectedPlanDto = null;
        // Without subscription plans, the individual offer is used, keeping one preset by the
        // upgrade dialog. Otherwise the checked subscription plan is used and any individual offer
        // is dropped.
        if (planLayout.getPlanCount() == 0) {
            if (individualPlanDto == null) {
                individualPlanDto = planLayout.getPricingIndividualDTO();
                selectedPlanDto = null;
            }
        } else {
            selectedPlanDto = planLayout.getSelectedPlan().getPriceDTO();
            individualPlanDto = null;
        }

        // Splits durationMillis into whole days, hours and minutes, and the seconds are always
        // written as 0S. Example: 90 minutes is 5400 s, giving days 0, hours 1, minutes 30 and the
        // string P0DT1H30M0S; 25 hours gives P1DT1H0M0S.
        long durationSeconds = durationMillis / 1000;
        long days = durationSeconds / 60 / 60 / 24;
        long hours = durationSeconds / 60 / 60 % 24;
        long minutes = durationSeconds / 60 % 60;
        long seconds = durationSeconds % 60;

        String duration = days + "DT" + hours + "H" + minutes + "M";
        String durationString = "P" + duration + "0S";

        PricingSubscriptionDTO subscriptionDto = selectedPlanDto;
        PricingIndividualDTO individualDto = individualPlanDto;


        // Once this is false, ProfileTuneTokenCallback skips the confirmation dialog.
        if (!AppConfigurationValues.isPlanFooterEnabled()) isPlanFooterVisible = false;
        // planDescription is the text shown in that confirmation dialog. It keeps its old value
        // when neither kind of plan is present.
        if (planLayout.getSelectedPlan() != null) {
            planDescription = planLayout.getSelectedPlan().getPriceDTO().getDescription();
        } else if (individualDto != null) {
            planDescription = individualDto.getLongDescription();
        }

        // The progress shown at the start stays up through the token and purchase callbacks, which
        // hide it.
        AppManager.getInstance().getRbtConnector().fetchTokenAndAction(source, ringBackTone, subscriptionDto, individualDto,
                new ProfileTuneTokenCallback(this, subscriptionDto, ringBackTone, individualDto, durationString));
    }

    /**
     * Host-app activation was cancelled: records the consent event, shows a failure snackbar and
     * hides progress. onActivityResult also calls this when the payment activity reports
     * user_cancelled.
     */
    @Override
    public final void onCancel(int resultcode) {
        String actCanceledMessage = getResources().getString(R.string.act_canceled_message);
        SDKUtils.getDecryptedString(SharedPrefProviderKt.INSTANCE.getString("msisdn"));

        sendConsentEvent("host_app", "canceled");

        showSnackBar(AppSnackBar.Type.FAILURE, actCanceledMessage);
        showProgress(false);

    }

    /**
     * Only hides progress.
     */
    @Override
    public final void onDoNothing(int resultcode) {
        showProgress(false);

    }

    /**
     * onActivityResult also calls this for a payment activity error that is not a user cancel.
     */
    @Override
    public final void onFailed(int resultcode) {
        String actFailedMessage = getResources().getString(R.string.act_failed_message);
        SDKUtils.getDecryptedString(SharedPrefProviderKt.INSTANCE.getString("msisdn"));

        sendConsentEvent("host_app", "failure");

        showSnackBar(AppSnackBar.Type.FAILURE, actFailedMessage);
        showProgress(false);
    }

    @Override
    public final void onSuccess(int inputCode) {
        // Only inputCode 333 is handled; any other code leaves the progress dialog as it is.
        if (inputCode == 333) {
            showProgress(false);
            sendConsentEvent("host_app", "success");

            if (listener != null) listener.onConfirm(SetProfileTunePlansBSFragment.this, currentTune);


            // After success, string config and the purchased songs list are refreshed.
            // ProfileTunePurchasedSongsCallback broadcasts the new purchase ids.
            AppManager.getInstance().getRbtConnector().fetchStringConfig(new AppBaselineCallback() {
                @Override
                public void failure(String message) {
                    getScreenName();
                    Logger.start();
                }

                @Override
                public void success(Object data) {
                    getScreenName();
                    Logger.start();
                }
            });
            // Refreshes the purchased songs so that ProfileTunePurchasedSongsCallback can
            // broadcast the updated purchase ids.
            AppManager.getInstance().getRbtConnector().fetchPurchasedSongs(new ProfileTunePurchasedSongsCallback());
        }
    }

    public final void showPlayButton() {
        playProgress.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
        playIcon.setImageResource(R.drawable.ic_play_accent_16dp);
    }

    public void showPauseIcon() {
        playProgress.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
        playIcon.setImageResource(R.drawable.ic_pause_accent_16dp);
    }

    public void showLoading() {
        playProgress.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.GONE);
    }

    /**
     * Decides whether the purchase confirmation dialog is needed. UPGRADE asks when an upgrade was
     * accepted or the user is not active, NEW asks only for inactive users, NONE never asks, and
     * any other type always asks. Example: an active user with UPGRADE and upgradeConfirmed false
     * gets false, so the purchase goes straight on.
     */
    public final boolean needsConfirmation(APIRequestParameters.ConfirmationType confirmationType, boolean upgradeConfirmed) {

        boolean isActiveUser = ConfirmationPolicy.isActiveUser();

        switch (confirmationType) {
            case UPGRADE: {
                return upgradeConfirmed || !isActiveUser;
            }
            case NEW: {
                return !isActiveUser;
            }
            case NONE: {
                return false;
            }
            default:
                return true;
        }
    }

    /**
     * A tune counts as active exactly when RbtConnector reports it as downloaded; the chart
     * callbacks use this to open on the user's current track.
     */
    public boolean isRbtActive(String id) {
        if (RbtConnector.isDownloaded(id)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enables set and shows the plan's description in the footer only when the view is checked; an
     * unchecked or null view changes nothing.
     */
    public final void onPlanSelected(PlanView planView) {
        if (planView == null) return;

        if (planView.isChecked()) {
            setButton.setEnabled(true);
            planLayout.setFooterText(planView.getPriceDTO().getDescription());
        }
    }

    /**
     * Toggles the preview: a playing track is stopped, and otherwise the player is pointed at
     * currentTune's preview stream and prepared with this sheet's listener.
     */
    public void playPreview() {
        if (getMusicPlayer().isPlaying()) {
            getMusicPlayer().stop();
        } else {
            try {
                getMusicPlayer().stop();
            } catch (Exception e) {
            }
            if (currentTune != null) {
                String sourceUrl = currentTune.getPreviewStreamUrl();
                getMusicPlayer().sourceUrl = sourceUrl;
                getMusicPlayer().previewListener = musicPreviewListener;
                getMusicPlayer().prepare(getContext());
            }
        }
    }

    /**
     * Drops any individual plan chosen earlier, so purchase() takes the layout's offer again.
     */
    public void clearPlan() {
        individualPlanDto = null;
    }

    /**
     * The plan callbacks call this once the plans are in place.
     */
    public void notifyListener() {
        if (listener != null) {
            listener.onItemSelected(this);
        }
    }

    /**
     * The loading dialog is created once as not cancelable and reused for every show and hide.
     */
    public final void showProgress(boolean show) {
        if (progressDialog == null) {
            progressDialog = AppDialog.showLoadingDialog(getBaseActivity());
            progressDialog.setCancelable(false);
        }

        if (show) progressDialog.show();
        else progressDialog.dismiss();
    }

    public void sendPriceEvent(Object object) {
        AnalyticsCloud.getInstance().sendPriceDisplayEvent(source, object, null);
    }

    /**
     * Sets both the current and the original duration, so changed compares later picks against
     * this value, and splits it into picker parts. Example: 60 gives 3,600,000 ms and parts {0, 1,
     * 0}; 1500 gives {1, 1, 0}.
     */
    public final void setDurationMinutes(long minutes) {
        durationMillis = TimeUnit.MINUTES.toMillis(minutes);
        originalDurationMillis = durationMillis;
        long seconds = durationMillis / 1000;
        long days = seconds / 60 / 60 / 24;
        long hours = seconds / 60 / 60 % 24;
        long mins = seconds / 60 % 60;
        long secs = seconds % 60;
        durationParts = new int[]{(int) days, (int) hours, (int) mins};
    }

    /**
     * Records an upgrade decision: the tone from the plan layout, the plans chosen so far, the
     * user's current catalog subscription id if there is one, and the target id. Cancels send a
     * null target with false.
     */
    public final void sendPlanUpgradeEvent2(String catalogSubsId, boolean proceedToCallGifting) {
        UserSubscriptionDTO activePlan = UserSettingsCacheManager.getSubscription();
        RingBackToneDTO tone = planLayout.getRingBackToneDTO();
        String currentSubId = null;
        if (activePlan != null) {
            currentSubId = activePlan.getCatalog_subscription_id();
        }
        AnalyticsCloud.getInstance().sendPlanUpgradeEvent(source, tone, selectedPlanDto, individualPlanDto, null, currentSubId, catalogSubsId, proceedToCallGifting);
    }

    /**
     * Sets the button label and, for a downloaded tune with play rules, its enabled state from the
     * duration. It returns early when detached or when no track is selected. Example: a stored
     * 60-minute rule with 60 chosen disables the button; choosing 90 sets changed and enables it.
     */
    public void updateSetButton() {
        if (!isAdded()) return;

        if (currentTune == null) return;

        // Blacklisted users keep their current label. Other users see the confirm label for a new
        // tune and the update label for a downloaded one.
        if (!(AppManager.getInstance() != null && AppManager.getInstance().getUserDetails() != null
                && AppManager.getInstance().getUserDetails().getIsBlacklisted())) {
            String id = currentTune.getId();
            setButton.setText(getString(!RbtConnector.isDownloaded(id) ? R.string.purchase_confirm_confirm : R.string.tune_update));
        }

        String id = currentTune.getId();
        List<PlayRuleDTO> rules = null;
        if (RbtConnector.isDownloaded(id)) {
            rules = RbtConnector.getPlayRulesById(currentTune.getId());
        }

        // Tunes that are not downloaded, or that have no rules, keep whatever enabled state the
        // plan callbacks gave them.
        if (rules != null && rules.size() > 0) {
            PlayRuleDTO dto = rules.get(rules.size() - 1);
            long scheduleDuration = ProfileUtil.getScheduleDurationMillis(dto.getSchedule());
            // -1 means the schedule gives no duration, and then only changed decides.
            if (scheduleDuration != -1 && scheduleDuration == durationMillis) {
                setButton.setEnabled(false);
            } else {
                if (changed) {
                    setButton.setEnabled(true);
                } else {
                    setButton.setEnabled(false);
                }

            }
        }
    }

    /**
     * networkType stays null until a token fetch succeeds in ProfileTuneTokenCallback.
     */
    public final void sendConsentEvent(String consentsource, String eventtype) {
        // The tone comes from the plan layout and is sent together with whichever plan purchase()
        // last selected.
        RingBackToneDTO tone = planLayout.getRingBackToneDTO();
        AnalyticsCloud.getInstance().sendSecondConsentEvent(source, networkType, tone, selectedPlanDto, individualPlanDto, null, consentsource, eventtype);
    }
}
