/*
 * Prices a shuffle tone in a bottom sheet and buys or sets it for all callers or for one picked
 * contact. configureView checks whether the tone is already set, loads its play rules, and then
 * either shows an already-purchased message or fetches user status and pricing into the plan
 * layout. A Set tap runs from a consent callback: existing rules may first go to
 * fetchRingbacksByIds, then prepareAndPurchase may offer an upgrade before purchaseShuffle pays,
 * confirms and buys the combo. handlePurchaseResponse ends at the listener, at an r-url fetch, or
 * at a consent web view whose result comes back through onActivityResult. Selected contacts,
 * already-set contacts, play rules, the chosen pricing and the upgrade flag are shared along the
 * way.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.ConfirmationPolicy;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.CGWebViewActivity;
import com.vallevel.rbtsdkui.activities.ContactViewActivity;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.analytics.AnalyticsConstants;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.bottomsheet.base.TuneBottomSheetUtil;
import com.vallevel.rbtsdkui.bottomsheet.consent.ConsentOTPFlow;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.dialog.AppDialog;
import com.vallevel.rbtsdkui.dialog.custom.PurchaseConfirmDialog;
import com.vallevel.rbtsdkui.dialog.custom.ShuffleUpgradeDialog;
import com.vallevel.rbtsdkui.fragment.FragmentHorizontalMusic;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.AvailabilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.CallingParty;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.IPreBuyUDSCheck;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.BottomSheetFragmentListener;
import com.vallevel.rbtsdkui.model.ContactModelDTO;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vallevel.rbtsdkui.util.BlacklistedUserHelper;
import com.vallevel.rbtsdkui.util.WidgetUtils;
import com.vallevel.rbtsdkui.widget.AppSnackBar;
import com.vallevel.rbtsdkui.widget.LabeledView;
import com.vallevel.rbtsdkui.widget.PlanView;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;
import com.vallevel.rbtsdkui.widget.chip.Chip;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the state of one tone across the pricing load, the contact picker round trip and the
 * purchase chain. An isAdded check at the start of a callback makes a reply that arrives after the
 * fragment is detached return without touching views or resources.
 */
public class SetShufflePlansBSFragment extends BaseFragment {
    /**
     * callerSource is passed to the music fragment, to the purchase calls and to every analytics
     * event. networkType stays null until the payment step in purchaseShuffle succeeds; it then
     * picks the opt-in or opt-out confirmation type and feeds the second-consent analytics.
     */
    public String callerSource, networkType;

    /**
     * Tone being priced. Its id is the key for isDownloaded, getPlayRulesById, isPurchased and
     * both pricing fetches. configureView dereferences it with no null check, so newInstance needs
     * a non-null tone.
     */
    public RingBackToneDTO ringBackTone;

    /**
     * Chart passed in by the caller. Its chart names are copied onto a freshly fetched chart, and
     * refreshPlanState shows it directly for an already-purchased tone. For a system shuffle,
     * purchaseShuffle replaces it with the plan layout's chart before buying.
     */
    public ChartItemDTO chartItem;

    /**
     * Picks the pricing and purchase path. True fetches a content-plan chart item and buys with
     * purchaseChartCombo; false fetches availability and buys with purchaseUdpCombo. It defaults
     * to true when the argument is missing.
     */
    public boolean isSystemShuffle;
 
    /**
     * Read only by refreshPlanState, where an editable non-system shuffle hides the whole set
     * layout instead of reloading pricing.
     */
    public boolean isShuffleEditable;


    /**
     * Handed to the embedded music fragment. newInstance always stores false, and handleArguments
     * falls back to true only when the bundle lacks the key.
     */
    public boolean fullPlayerRedirection;

    /**
     * Holds the offered plan, the checked plan, the loaded chart, and the full individual pricing
     * list as extras, which prepareAndPurchase reads later.
     */
    public PlanViewLayout planViewLayout;

    /**
     * refreshPlanState hides rootLayout for an editable non-system shuffle. setButton is the Set
     * button; several methods below drive its enabled state, alpha and clickability.
     */
    public ViewGroup rootLayout;
    public AppCompatTextView setButton;

    /**
     * Child fragment added in setupViews; its udpAsset is what a non-system shuffle passes to
     * purchaseUdpCombo.
     */
    public FragmentHorizontalMusic horizontalMusicFragment;

    /**
     * Callback given to the latest purchaseShuffle call.
     */
    public AppBaselineCallback<PurchaseComboResponseDTO> purchaseCallback;

    /**
     * Receives onItemSelected when a plan load finishes or fails, onConfirm when a purchase
     * completes, and onCancel when only an unset was done or an r-url fetch failed. It stays null
     * until setListener is called.
     */
    public BottomSheetFragmentListener<BaseFragment, RingBackToneDTO> listener;

    /**
     * Cleared on every Set tap. An upgrade dialog may fill it with the chosen plan; otherwise
     * purchaseShuffle takes the plan layout's pricing, so a new tap never reuses an old choice.
     */
    public PricingIndividualDTO selectedPricing = null;
    /**
     * Text shown in the purchase confirmation dialog, taken from the checked plan's price or else
     * from the pricing's long description.
     */
    public String planDescription = null;

    /**
     * Numbers sent with the purchase, using the same mobile number as key and value.
     * purchaseShuffle clears and refills it, and an empty map goes out when all callers is
     * switched on.
     */
    public final HashMap contactNumbers = new HashMap<>();
    /**
     * Reset to false on each Set tap. It becomes true once an upgrade is accepted, or is taken
     * without a dialog; needsConfirmation reads it for the UPGRADE type.
     */
    public boolean upgradeConfirmed = false;

    /**
     * Created once by showProgress and reused for every show and dismiss.
     */
    public ProgressDialog progressDialog;

    /**
     * Image for whichever caller selection view is the active choice.
     */
    public Drawable checkSelectedIcon;

    /**
     * Image for the caller selection view that is not the active choice.
     */
    public Drawable uncheckedIcon;

    /**
     * Chip that opens the contact picker and shows the count from updateChipCount; it stays hidden
     * while the count is not positive.
     */
    public Chip addMoreChip;
    public AppCompatTextView addMoreContactText;

    /**
     * True when isDownloaded reports the tone. It switches the button text to update, turns on the
     * replace logic in the Set tap, and keeps Set from being enabled by the plan load.
     */
    public boolean isShuffleSet;

    /**
     * Set only by a chip tap and not reset anywhere in this class; updatePurchaseButton applies
     * its switch-based rules only after it becomes true.
     */
    public boolean chipClicked;

    /**
     * Raw list of PlayRuleDTO for the tone, loaded only while isShuffleSet is true, so it can be
     * null. The loops cast it to ArrayList<PlayRuleDTO>.
     */
    public ArrayList playRules;

    /**
     * Maps mobile number to ContactModelDTO. initData creates it empty, and the picker result
     * clears it before adding, so it holds at most one contact.
     */
    public HashMap selectedContacts;

    /**
     * Maps each number that already has a rule to true. It is built once from the play rules, or
     * replaced by the map the picker returns, and is read by the button, the chip and the replace
     * logic.
     */
    public Map<String, Boolean> alreadySetContacts;

    /**
     * The switch states, not the selection images, decide whether contacts go with the purchase
     * and which replace branch runs.
     */
    public LabeledView allCallersView, specialCallersView;

    /**
     * Shown only when the connector's module is enabled; otherwise the play-for-all-callers info
     * text is shown instead.
     */
    public LinearLayout callerChoiceLayout;
    public TextView playForAllCallersInfo;

    /**
     * Each selection view carries a Boolean tag under tag_caller_selection, seeded in initViews,
     * that marks whether it is the active choice.
     */
    public AppCompatImageView allCallersSelectionView;
    public AppCompatImageView specialCallersSelectionView;


    /**
     * Makes the two selection images act as a radio pair: tapping one flips its own tag and sets
     * the other to the opposite. Example: with all true and special false, a tap on all gives all
     * false and special true, which then opens the contact picker.
     */
    public final View.OnClickListener selectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.all_callers_selection_view) {
                boolean status = (boolean) allCallersSelectionView.getTag(R.string.tag_caller_selection);
                if (status) {
                    allCallersSelectionView.setTag(R.string.tag_caller_selection, false);
                    allCallersSelectionView.setImageDrawable(uncheckedIcon);

                    specialCallersSelectionView.setTag(R.string.tag_caller_selection, true);
                    specialCallersSelectionView.setImageDrawable(checkSelectedIcon);
                } else {
                    allCallersSelectionView.setTag(R.string.tag_caller_selection, true);
                    specialCallersSelectionView.setTag(R.string.tag_caller_selection, false);

                    allCallersSelectionView.setImageDrawable(checkSelectedIcon);
                    specialCallersSelectionView.setImageDrawable(uncheckedIcon);
                }
            } else if (v.getId() == R.id.special_callers_selection_view) {
                boolean status = (boolean) specialCallersSelectionView.getTag(R.string.tag_caller_selection);
                if (status) {
                    specialCallersSelectionView.setTag(R.string.tag_caller_selection, false);
                    specialCallersSelectionView.setImageDrawable(uncheckedIcon);

                    allCallersSelectionView.setTag(R.string.tag_caller_selection, true);
                    allCallersSelectionView.setImageDrawable(checkSelectedIcon);
                } else {
                    specialCallersSelectionView.setTag(R.string.tag_caller_selection, true);
                    specialCallersSelectionView.setImageDrawable(checkSelectedIcon);

                    allCallersSelectionView.setTag(R.string.tag_caller_selection, false);
                    allCallersSelectionView.setImageDrawable(uncheckedIcon);
                }
            }

            // The tag is read after the flip, so any tap that leaves special callers selected
            // opens the picker, including a tap that unchecks the all-callers image.
            if ((boolean) specialCallersSelectionView.getTag(R.string.tag_caller_selection)) {
                launchContactPicker();
            }
            // Button and chip are refreshed after every tap, even when the picker was not opened.
            refreshPurchaseButton();
            refreshChipCount();
        }
    };

    /**
     * Bound to the plan layout in initViews and again in configureView.
     */
    public final PlanViewLayout.PlanSelectedListener planSelectedListener = this::onPlanChecked;


    /**
     * Handles the Set tap. All purchase work happens in the consent callback handed to
     * ConsentOTPFlow at the end.
     */
    public final View.OnClickListener purchaseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == setButton.getId()) {


                // Preview playback is stopped before any purchase step.
                if (getMusicPlayer() != null) {
                    getMusicPlayer().stop();
                } else {
                    try {
                        getMusicPlayer().stop();
                    } catch (Exception ignored) {
                    }
                }


                // A blacklisted user only gets the unblock number dialed; nothing is bought or
                // unset.
                if (BlacklistedUserHelper.isBlacklisted()) {
                    BlacklistedUserHelper.dialUnblockNumber(getAppContext());
                    return;
                }


                // Per-tap state is reset so that a plan or upgrade chosen on an earlier tap does
                // not carry into this one.
                clearSelectedPricing();
                setUpgradeConfirmed(false);
                getContext();

                BaselineCallback consentCallback = new BaselineCallback<Boolean>() {
                    @Override
                    public void success(Boolean isSuccess) {
                        // A user who is not active goes straight to purchaseShuffle, skipping both
                        // the replace logic and the upgrade checks in prepareAndPurchase. A
                        // failure reloads the plan state, the button and the chip.
                        final boolean isActiveUser = ConfirmationPolicy.isActiveUser();
                        if (!isActiveUser) {
                            purchaseShuffle(new AppBaselineCallback<PurchaseComboResponseDTO>() {
                                @Override
                                public void failure(String error) {
                                    if (!isAdded()) return;
                                    showProgress(false);
                                    getBaseActivity().showInfoMessage(error);
                                    refreshPlanState();
                                    updatePurchaseButton();
                                    updateChipCount();
                                }

                                @Override
                                public void success(PurchaseComboResponseDTO response) {
                                    if (!isAdded()) return;
                                    handlePurchaseResponse(response);
                                }
                            });
                        } else {
                            //Shuffle Set Validation
                            boolean showReplaceLogicDialog = false;
                            boolean removeGroupIdFromSet = false;

                            // Only an already-set tone needs a replace decision; otherwise both
                            // flags stay false and the tap goes straight to prepareAndPurchase.
                            // Branches are tried in order and the first match wins.
                            // showReplaceLogicDialog true sends the old rule ids to
                            // fetchRingbacksByIds first, and removeGroupIdFromSet true then buys
                            // again after that call succeeds.
                            if (isShuffleSet) {
                                // isFirstEntryWallpaperSet means a rule already plays for all
                                // callers; isSecondEntryWallpaperSet means some contacts already
                                // have a rule.
                                boolean isFirstEntryWallpaperSet = TuneBottomSheetUtil.isSetForAllCallers(playRules);
                                boolean isSecondEntryWallpaperSet = TuneBottomSheetUtil.hasSetContacts(alreadySetContacts);

                                // Example: all callers switched on over an existing all-callers
                                // rule takes this branch, so the old rules go first and then the
                                // tone is bought again.
                                if (allCallersView.getSwitchStatus() && isFirstEntryWallpaperSet) {
                                    showReplaceLogicDialog = true;
                                    removeGroupIdFromSet = true;
                                } else if (specialCallersView.getSwitchStatus() &&
                                        !isFirstEntryWallpaperSet &&
                                        selectedContacts != null &&
                                        selectedContacts.size() > 0) {
                                    showReplaceLogicDialog = true;
                                    removeGroupIdFromSet = true;
                                } else if (specialCallersView.getSwitchStatus() &&
                                        selectedContacts != null &&
                                        selectedContacts.size() > 0 && isSecondEntryWallpaperSet) {
                                    showReplaceLogicDialog = true;
                                    removeGroupIdFromSet = true;
                                } else if (specialCallersView.getSwitchStatus() &&
                                        isFirstEntryWallpaperSet &&
                                        selectedContacts != null &&
                                        selectedContacts.size() > 0 && isSecondEntryWallpaperSet) {
                                    showReplaceLogicDialog = true;
                                    removeGroupIdFromSet = true;
                                } else if (specialCallersView.getSwitchStatus() &&
                                        isFirstEntryWallpaperSet &&
                                        isSecondEntryWallpaperSet) {
                                    // Reached with special callers on, an all-callers rule and
                                    // existing contacts, but no new contact. The old rules are
                                    // removed and nothing is bought, ending in the unset success
                                    // message and listener.onCancel.
                                    showReplaceLogicDialog = true;
                                    removeGroupIdFromSet = false;
                                } else if (!specialCallersView.getSwitchStatus() ||
                                        isFirstEntryWallpaperSet) {
                                    // Reached with special callers off, or with an all-callers
                                    // rule in place, when no earlier branch matched; the tone is
                                    // bought without removing old rules.
                                    showReplaceLogicDialog = false;
                                    removeGroupIdFromSet = true;
                                } else {
                                    // Reached with special callers on, no all-callers rule and no
                                    // new contact; the old rules are removed and the tone is
                                    // bought again.
                                    showReplaceLogicDialog = true;
                                    removeGroupIdFromSet = true;
                                }
                            }


                            if (showReplaceLogicDialog) {
                                // Copied into a final local so the anonymous callback can read it.
                                final boolean removeGroupId = removeGroupIdFromSet;
                                AppBaselineCallback<List<String>> unsetCallback = new AppBaselineCallback<List<String>>() {
                                    @Override
                                    public void failure(String error) {
                                        if (!isAdded()) return;
                                        showProgress(false);
                                        getBaseActivity().showInfoMessage(error);
                                    }

                                    @Override
                                    public void success(List<String> response) {
                                        if (!isAdded()) return;

                                        if (removeGroupId) {
                                            // Marks the tone as no longer set before buying again;
                                            // if the purchase fails, refreshPlanState recomputes
                                            // it from isDownloaded.
                                            isShuffleSet = false;
                                            prepareAndPurchase(new AppBaselineCallback<PurchaseComboResponseDTO>() {
                                                @Override
                                                public void failure(String error) {
                                                    if (!isAdded()) return;
                                                    showProgress(false);
                                                    getBaseActivity().showInfoMessage(error);
                                                    refreshPlanState();
                                                    updatePurchaseButton();
                                                    updateChipCount();
                                                }

                                                @Override
                                                public void success(PurchaseComboResponseDTO response) {
                                                    if (!isAdded()) return;
                                                    handlePurchaseResponse(response);
                                                }
                                            });
                                        } else {
                                            // Unset-only outcome: the sheet reports success and
                                            // closes through onCancel rather than onConfirm.
                                            showProgress(false);
                                            getBaseActivity().showInfoMessage(getString(R.string.unset_success_message));
                                            listener.onCancel(SetShufflePlansBSFragment.this, ringBackTone);
                                        }
                                    }
                                };

                                // Progress stays up through the unset call and is hidden by its
                                // callbacks or by the purchase steps after it.
                                showProgress(true);

                                // Collects the rule ids to send. When getContactsToRemove yields
                                // any number, only rules whose calling party id is a key there are
                                // kept; otherwise every non-null rule is kept. Example: rules r1
                                // for party p1 and r2 for party p2, with p2 to remove, give [r2];
                                // an empty removal map gives [r1, r2].
                                ArrayList<String> clipids = new ArrayList<>();

                                Map<String, Boolean> alreadySetContactsToRemove = TuneBottomSheetUtil.getContactsToRemove(alreadySetContacts);
                                boolean contactsToRemoveExists = alreadySetContactsToRemove.size() > 0;
                                if (playRules != null) {
                                    for (PlayRuleDTO playRule : (ArrayList<PlayRuleDTO>) playRules) {
                                        if (playRule != null) {
                                            if (contactsToRemoveExists) {
                                                CallingParty callingParty = playRule.getCallingparty();
                                                if (callingParty != null &&
                                                        alreadySetContactsToRemove.containsKey(callingParty.getId())) {
                                                    clipids.add(playRule.getId());
                                                }
                                            } else {
                                                clipids.add(playRule.getId());
                                            }
                                        }
                                    }
                                }

                                // The purchase continues only from unsetCallback's success; its
                                // failure just hides progress and shows the error.
                                AppManager.getInstance().getRbtConnector().fetchRingbacksByIds(clipids, unsetCallback);
                            } else {
                                // With no old rules to remove, the tone is bought directly. A
                                // failure here only shows the message, without reloading plan
                                // state.
                                prepareAndPurchase(new AppBaselineCallback<PurchaseComboResponseDTO>() {
                                    @Override
                                    public void failure(String error) {
                                        if (!isAdded()) return;
                                        showProgress(false);
                                        getBaseActivity().showInfoMessage(error);
                                    }

                                    @Override
                                    public void success(PurchaseComboResponseDTO response) {
                                        if (!isAdded()) return;
                                        handlePurchaseResponse(response);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                    }
                };

                // The consent flow receives the callback; everything above runs only from its
                // success.
                final ConsentOTPFlow consentOTPFlow = new ConsentOTPFlow(consentCallback);
            }
        }
    };

    /**
     * The argument keys here must match those read in handleArguments; fullPlayerRedirection is
     * always stored as false.
     */
    public static SetShufflePlansBSFragment newInstance(String callerSource, RingBackToneDTO ringBackTone, boolean isSystemShuffle, boolean isShuffleEditable, ChartItemDTO chartItemDTO) {
        SetShufflePlansBSFragment fragment = new SetShufflePlansBSFragment();
        Bundle args = new Bundle();
        args.putString("key:intent-caller-source", callerSource);
        args.putSerializable("key:data-item", ringBackTone);
        args.putBoolean("key:is-system-shuffle", isSystemShuffle);
        args.putBoolean("key:is-shuffle-editable", isShuffleEditable);
        args.putBoolean("key:full-player-redirection", false);
        args.putSerializable("key:data-item-chart", chartItemDTO);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null bundle leaves every field at its Java default. Missing keys fall back to system
     * shuffle true, editable false and redirection true.
     */
    @Override
    public final void handleArguments(Bundle bundle) {
        if (bundle != null) {
            callerSource = bundle.getString("key:intent-caller-source", null);
            ringBackTone = (RingBackToneDTO) bundle.getSerializable("key:data-item");
            chartItem = (ChartItemDTO) bundle.getSerializable("key:data-item-chart");
            isSystemShuffle = bundle.getBoolean("key:is-system-shuffle", true);
            isShuffleEditable = bundle.getBoolean("key:is-shuffle-editable", false);
            fullPlayerRedirection = bundle.getBoolean("key:full-player-redirection", true);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_set_caller_tune_plans_bs;
    }

    /**
     * Embeds the horizontal music fragment, whose udpAsset the non-system purchase needs, then
     * configures the sheet. configureView uses the views found in initViews, so those must already
     * exist. commitAllowingStateLoss lets the add go through without throwing even after state has
     * been saved.
     */
    @Override
    public final void setupViews(@NonNull View view) {
        horizontalMusicFragment = FragmentHorizontalMusic.newDataItemInstance(
                callerSource, ringBackTone, isSystemShuffle, isShuffleEditable,fullPlayerRedirection);
        getChildFragmentManager().beginTransaction()
                .add(R.id.layout_showcase_bottom_sheet, horizontalMusicFragment,
                        horizontalMusicFragment.getScreenName())
                .commitAllowingStateLoss();
        configureView();
    }

    /**
     * Set starts disabled until a plan loads. The selection tags are seeded because the click
     * listener unboxes them to boolean, and an unset tag would be null and throw on unboxing.
     */
    @Override
    public final void initViews(@NonNull View view) {
        planViewLayout = view.findViewById(R.id.layout_plan);
        rootLayout = view.findViewById(R.id.layout_root_set_action);

        setButton = view.findViewById(R.id.tv_set_bottom_sheet);
        setButton.setEnabled(false);

        addMoreChip = (Chip) view.findViewById(R.id.chip_add_more_contact_root_set_action);
        addMoreContactText = (AppCompatTextView) view.findViewById(R.id.tv_add_more_contact_root_set_action);

        planViewLayout.setPlanSelectedListener(planSelectedListener);
        setButton.setOnClickListener(purchaseClickListener);

        allCallersView = (LabeledView) view.findViewById(R.id.all_callers_labeled_view);
        specialCallersView = (LabeledView) view.findViewById(R.id.special_callers_labeled_view);
        callerChoiceLayout = view.findViewById(R.id.caller_choice_layout);
        playForAllCallersInfo = view.findViewById(R.id.play_for_all_callers_info);

        allCallersSelectionView = view.findViewById(R.id.all_callers_selection_view);
        specialCallersSelectionView = view.findViewById(R.id.special_callers_selection_view);

        allCallersSelectionView.setTag(R.string.tag_caller_selection, true);
        specialCallersSelectionView.setTag(R.string.tag_caller_selection, false);
    }

    @Override
    public final void initData() {
        selectedContacts = new HashMap();
    }

    /**
     * Sets the initial sheet state from the connector's cached data. Unless the tone is already
     * owned, it also starts the asynchronous user-status and pricing load.
     */
    public final void configureView() {
        if (AppManager.getInstance().getRbtConnector().isModuleEnabled()) {
            callerChoiceLayout.setVisibility(View.VISIBLE);
            playForAllCallersInfo.setVisibility(View.GONE);
        } else {
            callerChoiceLayout.setVisibility(View.GONE);
            playForAllCallersInfo.setVisibility(View.VISIBLE);
        }

        // Play rules are fetched only for a set tone; for an unset one, playRules keeps its
        // earlier value, which is null on the first run.
        isShuffleSet = AppManager.getInstance().getRbtConnector().isDownloaded(ringBackTone.getId());

        if (isShuffleSet) {
            playRules = AppManager.getInstance().getRbtConnector().getPlayRulesById(ringBackTone.getId());
        }

        // Blacklisted users get no click listeners, so their caller choice cannot change.
        if (!(AppManager.getInstance() != null && AppManager.getInstance().getUserDetails() != null
                && AppManager.getInstance().getUserDetails().getIsBlacklisted())) {
            allCallersSelectionView.setOnClickListener(selectionClickListener);
            specialCallersSelectionView.setOnClickListener(selectionClickListener);
        }

        checkSelectedIcon = WidgetUtils.getThemedDrawable(R.drawable.ic_check_selected, getContext());
        uncheckedIcon = WidgetUtils.getThemedDrawable(R.drawable.ic_check_non_selection, getContext());

        // Tapping the chip sets chipClicked and opens the picker.
        addMoreChip.setOnChipClickListener(this::onChipClicked);

        // Set stays disabled and the chip stays hidden until the plan data decides otherwise.
        setButton.setEnabled(false);
        addMoreChip.setVisibility(View.GONE);

        this.planViewLayout.setPlanSelectedListener(planSelectedListener);
        setButton.setOnClickListener(purchaseClickListener);

        // Switch positions mirror the existing rules: any special-caller rule selects special
        // callers, while an unset tone or an all-callers-only set selects all callers.
        if (isShuffleSet) {
            List specialCallers = TuneBottomSheetUtil.getSpecialCallerRules(playRules);
            boolean isSetToSpecialCallers = specialCallers != null && specialCallers.size() > 0;
            if (isSetToSpecialCallers) {
                allCallersView.switchOff();
                specialCallersView.switchOn();
            } else {
                specialCallersView.switchOff();
                allCallersView.switchOn();
            }
        } else {
            specialCallersView.switchOff();
            allCallersView.switchOn();
        }

        // Owned-tone path: with repurchase disabled, the tone already purchased and an active
        // cached subscription, no pricing is fetched and the stored already-purchased message, or
        // an empty one, is shown. Any other case falls to the network load below.
        if (!AppConfigurationValues.isRepurchaseEnabled() &&
                AppManager.getInstance().getRbtConnector().isPurchased(ringBackTone.getId()) &&
                UserSettingsCacheManager.getSubscription() != null &&
                UserSettingsCacheManager.getSubscription().getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue())) {
            this.planViewLayout.setRingBackToneDTO(ringBackTone);

            buildAlreadySetContacts();
            updatePurchaseButton();
            updateChipCount();

            if (AppManager.getInstance().getRbtConnector().getAlreadyPurchasedMessage() != null) {
                this.planViewLayout.showMessage(AppManager.getInstance().getRbtConnector().getAlreadyPurchasedMessage());
            } else {
                this.planViewLayout.showMessage("");
            }

            // setPurchaseButtonEnabled(false) leaves the button at full opacity and clickable, so
            // an owned but unset tone can be set straight away.
            if (!isShuffleSet) {
                setButton.setEnabled(true);
                setPurchaseButtonEnabled(false);
            }
        } else {
            this.planViewLayout.setRingBackToneDTO(ringBackTone);
            this.planViewLayout.showLoading();
            // Pricing loads only after user status succeeds. A failure shows the error, still
            // notifies the listener, and logs a price-display event with no item.
            AppManager.getInstance().getRbtConnector().checkUserStatus(new AppBaselineCallback<Boolean>() {
                @Override
                public void failure(String error) {
                    if (!isAdded()) return;
                    planViewLayout.showMessage(error);
                    if (listener != null) {
                        listener.onItemSelected(SetShufflePlansBSFragment.this);
                    }
                    AnalyticsCloud.getInstance().sendPriceDisplayEvent(callerSource, null, error);
                }

                @Override
                public void success(final Boolean response) {
                    // A system shuffle is priced through a content-plan chart item; otherwise
                    // availability for the tone id is fetched.
                    if (isSystemShuffle) {
                        AppManager.getInstance().getRbtConnector().fetchContentPlanChartItem(ringBackTone.getId(), new AppBaselineContentPlanCallback<ChartItemDTO>() {

                            // blocked differs from failure only in sending no analytics event.
                            @Override
                            public void blocked(String error) {
                                if (!isAdded()) return;
                                planViewLayout.showMessage(error);

                                if (listener != null) {
                                    listener.onItemSelected(SetShufflePlansBSFragment.this);
                                }
                            }

                            @Override
                            public void failure(String error) {
                                if (!isAdded()) return;
                                planViewLayout.showMessage(error);

                                if (listener != null) {
                                    listener.onItemSelected(SetShufflePlansBSFragment.this);
                                }
                                AnalyticsCloud.getInstance().sendPriceDisplayEvent(callerSource, null, error);
                            }

                            @Override
                            public void success(ChartItemDTO response) {
                                if (!isAdded()) return;
                                planViewLayout.setChartItemDTO(response);

                                //Update chart names
                                if (chartItem != null) {
                                    // The fetched chart takes the chart names of the chart passed
                                    // in, when one was given.
                                    response.setChartName(chartItem.getChartName());
                                    response.setChartGName(chartItem.getChartGName());
                                }


                                // Only the first availability entry's first individual pricing
                                // becomes the shown plan; the whole individual list goes in as
                                // extras for the upgrade checks. Example: three individual
                                // pricings show the first and leave three extras, so
                                // prepareAndPurchase takes its multi-plan path.
                                if (response.getAvailability() != null && response.getAvailability().size() > 0) {
                                    AvailabilityDTO availabilityDTO = response.getAvailability().get(0);
                                    List<PricingIndividualDTO> pricingIndividualDTOS = availabilityDTO.getIndividual();
                                    if (pricingIndividualDTOS != null && pricingIndividualDTOS.size() > 0) {
                                        boolean hasParent = planViewLayout.addPlan(pricingIndividualDTOS.get(0));
                                        planViewLayout.setExtras(pricingIndividualDTOS);
                                        // Set takes addPlan's result only when the tone is not
                                        // already set; a set tone waits for updatePurchaseButton's
                                        // rules.
                                        if (!isShuffleSet) {
                                            setButton.setEnabled(hasParent);
                                        }
                                    } else {
                                        // An availability entry with no individual pricing shows
                                        // the empty-plan message; no availability at all shows the
                                        // generic error.
                                        planViewLayout.showMessage(getString(R.string.msg_empty_plan));
                                    }
                                } else {
                                    planViewLayout.showMessage(getString(R.string.something_went_wrong));
                                }

                                // After the plans load, the already-set map, button, chip,
                                // listener and price analytics are updated. The blacklisted state
                                // is applied last, after every enable above.
                                buildAlreadySetContacts();
                                updatePurchaseButton();
                                updateChipCount();
                                notifyListener();
                                sendPriceEvent(response);

                                BlacklistedUserHelper.applyBlacklistedState(
                                        getAppContext(),
                                        planViewLayout,
                                        playForAllCallersInfo,
                                        setButton,
                                        allCallersView,
                                        specialCallersView,
                                        addMoreChip);
                            }
                        });
                    } else {
                        AppManager.getInstance().getRbtConnector().fetchAvailability(ringBackTone.getId(), new AppBaselineContentPlanCallback<List<AvailabilityDTO>>() {
                            @Override
                            public void blocked(String error) {
                                if (!isAdded()) return;
                                planViewLayout.showMessage(error);

                                if (listener != null) {
                                    listener.onItemSelected(SetShufflePlansBSFragment.this);
                                }
                            }

                            @Override
                            public void failure(String error) {
                                if (!isAdded()) return;
                                planViewLayout.showMessage(error);

                                if (listener != null) {
                                    listener.onItemSelected(SetShufflePlansBSFragment.this);
                                }
                                AnalyticsCloud.getInstance().sendPriceDisplayEvent(callerSource, null, error);
                            }

                            @Override
                            public void success(List<AvailabilityDTO> response) {
                                if (!isAdded()) return;

                                // The availability is wrapped in a temporary chart item filled
                                // from the tone, so the plan layout and the price event get the
                                // same type as on the system path.
                                ChartItemDTO temp = new ChartItemDTO();
                                temp.setAvailability(response);
                                temp.update(ringBackTone);
                                planViewLayout.setTempChartItemDTO(temp);


                                if (response != null && response.size() > 0) {
                                    List<PricingIndividualDTO> pricingIndividualDTOS = response.get(0).getIndividual();
                                    if (pricingIndividualDTOS != null && pricingIndividualDTOS.size() > 0) {
                                        boolean hasParent =  planViewLayout.addPlan(pricingIndividualDTOS.get(0));
                                        planViewLayout.setExtras(pricingIndividualDTOS);
                                        if (!isShuffleSet) {
                                            setButton.setEnabled(hasParent);
                                        }
                                    } else {
                                        planViewLayout.showMessage(getString(R.string.msg_empty_plan));
                                    }
                                } else {
                                    planViewLayout.showMessage(getString(R.string.something_went_wrong));
                                }

                                updatePurchaseButton();
                                notifyListener();
                                sendPriceEvent(temp);

                                BlacklistedUserHelper.applyBlacklistedState(
                                        getAppContext(),
                                        planViewLayout,
                                        playForAllCallersInfo,
                                        setButton,
                                        allCallersView,
                                        specialCallersView,
                                        addMoreChip);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Builds the already-set contacts first so the picker can receive them. Only the first
     * non-null selected contact is passed, since the selection holds one. Extras are attached only
     * when there is a contact or an already-set map to send. onActivityResult treats request code
     * 2000 as the picker.
     */
    public final void openContactPicker() {
        buildAlreadySetContacts();

        Intent contactIntent = new Intent(getBaseActivity(), ContactViewActivity.class);
        ContactViewActivity.ContactData contactData = null;

        if (selectedContacts != null && selectedContacts.size() > 0) {
            contactData = new ContactViewActivity.ContactData();
            Iterator iterator = selectedContacts.values().iterator();
            while (iterator.hasNext()) {
                ContactModelDTO contact = (ContactModelDTO) iterator.next();
                if (contact != null) {
                    contactData.setSelectedContact(contact);
                    break;
                }
            }
        }

        if (alreadySetContacts != null && alreadySetContacts.size() > 0) {
            if (contactData == null)
                contactData = new ContactViewActivity.ContactData();
            contactData.setAlreadySetContacts(alreadySetContacts);
        }

        if (contactData != null) {
            contactIntent.putExtra("key:contact", contactData);
        }
        startActivityForResult(contactIntent, 2000);
    }

    /**
     * Pays first through purchaseWithDigitalPayment, then buys the combo, with a confirmation
     * dialog in between when needsConfirmation asks for one. The given callback receives the combo
     * result.
     */
    public final void purchaseShuffle(final AppBaselineCallback<PurchaseComboResponseDTO> callback) {
        purchaseCallback = callback;
        showProgress(true);

        contactNumbers.clear();
        // With all callers on, no numbers are sent; otherwise every selected contact's mobile
        // number is used as both key and value.
        if (!allCallersView.getSwitchStatus()) {
            for (ContactModelDTO contactModelDTO : (Collection<ContactModelDTO>) selectedContacts.values()) {
                contactNumbers.put(contactModelDTO.getMobileNumber(), contactModelDTO.getMobileNumber());
            }
        }

        // A plan picked in an upgrade dialog is kept here; otherwise the plan layout's pricing is
        // used.
        if (selectedPricing == null) {
            selectedPricing = planViewLayout.getPricingIndividualDTO();
        }

        // For a system shuffle, the chart bought is the one the plan layout loaded, not the one
        // passed in.
        if (isSystemShuffle) {
            chartItem = planViewLayout.getChartItemDTO();
        }


        AppManager.getInstance().getRbtConnector().purchaseWithDigitalPayment(callerSource, chartItem, null, selectedPricing, contactNumbers, new AppBaselineCallback<AppUtilityDTO>() {
            @Override
            public void failure(String error) {
                if (!isAdded()) return;
                showProgress(false);
                getBaseActivity().showInfoMessage(error);
            }

            @Override
            public void success(AppUtilityDTO response) {
                if (!isAdded()) return;

                // The payment response is kept on the connector, where getAppUtility reads it back
                // below.
                AppManager.getInstance().getRbtConnector().appUtility = response;

                if (isSystemShuffle) {
                    ChartItemDTO chartItemDTO = planViewLayout.getChartItemDTO();
                    AppManager.getInstance().getRbtConnector();
                    AppConfigurationValues.getSmsKeywordFormat();
                    chartItemDTO.getId();
                } else {
                    UdpAssetDTO udpAssetDTO = horizontalMusicFragment.udpAsset;
                    AppManager.getInstance().getRbtConnector();
                    AppConfigurationValues.getSmsKeywordFormat();
                    udpAssetDTO.getId();
                }


                if (isSystemShuffle) {
                    final ChartItemDTO chartItemDTO = planViewLayout.getChartItemDTO();
                    // The locals hold the pricing and the map reference as they are now.
                    // Reassigning selectedPricing later does not change what the dialog buys, but
                    // numberMap is still the same map object as contactNumbers.
                    PricingIndividualDTO selectedPricingDTO = selectedPricing;
                    HashMap numberMap = contactNumbers;
                    // The description comes from the checked plan's price, or else from the
                    // pricing's long description; with neither, the previous value stays.
                    if (planViewLayout.getSelectedPlan() != null) {
                        planDescription = planViewLayout.getSelectedPlan().getPriceDTO().getDescription();
                    } else if (selectedPricingDTO != null) {
                        planDescription = selectedPricingDTO.getLongDescription();
                    }
                    AppUtilityDTO dto = AppManager.getInstance().getRbtConnector().getAppUtility();
                    networkType = dto.getNetworkType();

                    APIRequestParameters.ConfirmationType type;
                    // opt_network selects the opt-in confirmation type; any other network type
                    // selects opt-out.
                    if (networkType.equalsIgnoreCase("opt_network")) {
                        type = AppManager.getInstance().getRbtConnector().getOptInConfirmationType();
                    } else {
                        type = AppManager.getInstance().getRbtConnector().getOptOutConfirmationType();
                    }

                    // Without a confirmation the combo is bought at once; otherwise progress is
                    // hidden while the dialog waits for the user.
                    if (!needsConfirmation(type, upgradeConfirmed)) {
                        AppManager.getInstance().getRbtConnector().purchaseChartCombo(chartItemDTO, null, selectedPricingDTO, numberMap, null, callback);
                    } else {
                        showProgress(false);
                        AppDialog.showPurchaseConfirmDialog(getBaseActivity(), planDescription, new PurchaseConfirmDialog.ActionCallBack() {
                            @Override
                            public void onPositive() {
                                showProgress(true);
                                sendSecondConsentAnalytics("inline", "yes");
                                // The payment response captured above is put back on the connector
                                // before the delayed purchase.
                                AppManager.getInstance().getRbtConnector().appUtility = dto;
                                AppManager.getInstance().getRbtConnector().purchaseChartCombo(chartItemDTO, null, selectedPricingDTO, numberMap, null, callback);
                            }

                            @Override
                            public void onNegative() {
                                // Cancelling only records analytics and hides progress; nothing is
                                // bought.
                                sendSecondConsentAnalytics("inline", "cancel");
                                showProgress(false);
                            }
                        });
                    }
                } else {
                    // Same steps as the system path, but buys the tone itself with the music
                    // fragment's udpAsset through purchaseUdpCombo.
                    UdpAssetDTO udpAssetDTO = horizontalMusicFragment.udpAsset;
                    PricingIndividualDTO selectedPricingDTO = selectedPricing;
                    HashMap numberMap = contactNumbers;
                    if (planViewLayout.getSelectedPlan() != null) {
                        planDescription = planViewLayout.getSelectedPlan().getPriceDTO().getDescription();
                    } else {
                        planDescription = selectedPricingDTO.getLongDescription();
                    }
                    AppUtilityDTO dto = AppManager.getInstance().getRbtConnector().getAppUtility();
                    networkType = dto.getNetworkType();


                    APIRequestParameters.ConfirmationType type;
                    if (networkType.equalsIgnoreCase("opt_network")) {
                        type = AppManager.getInstance().getRbtConnector().getOptInConfirmationType();
                    } else {
                        type = AppManager.getInstance().getRbtConnector().getOptOutConfirmationType();
                    }

                    if (!needsConfirmation(type, upgradeConfirmed)) {
                        AppManager.getInstance().getRbtConnector().purchaseUdpCombo(ringBackTone, null, selectedPricingDTO, numberMap, null, udpAssetDTO, callback);
                    } else {
                        showProgress(false);
                        AppDialog.showPurchaseConfirmDialog(getBaseActivity(), planDescription, new PurchaseConfirmDialog.ActionCallBack() {
                            @Override
                            public void onPositive() {
                                showProgress(true);
                                sendSecondConsentAnalytics("inline", "yes");
                                AppManager.getInstance().getRbtConnector().appUtility = dto;
                                AppManager.getInstance().getRbtConnector().purchaseUdpCombo(ringBackTone, null, selectedPricingDTO, numberMap, null, udpAssetDTO, callback);
                            }

                            @Override
                            public void onNegative() {
                                sendSecondConsentAnalytics("inline", "cancel");
                                showProgress(false);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public final SetShufflePlansBSFragment setListener(BottomSheetFragmentListener<BaseFragment, RingBackToneDTO> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Unchecking a plan changes nothing. Checking one enables Set, refreshes its text and rules,
     * and puts the plan's price description in the footer.
     */
    public final void onPlanChecked(PlanView checkedView) {
        if (checkedView == null)
            return;

        if (checkedView.isChecked()) {
            setButton.setEnabled(true);
            updatePurchaseButton();
            planViewLayout.setFooterText(checkedView.getPriceDTO().getDescription());
        }
    }


    /**
     * Creates one non-cancelable loading dialog on first use, so the first call needs a base
     * activity; later calls show or dismiss that same dialog.
     */
    public final void showProgress(boolean state) {
        if (progressDialog == null) {
            progressDialog = AppDialog.showLoadingDialog(getBaseActivity());
            progressDialog.setCancelable(false);
        }

        if (state) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * An active user with a checked plan always counts as upgrading. NEW confirms only for users
     * who are not active. UPGRADE confirms unless the user is active and not upgrading, so it
     * reduces to upgrade or not active. NONE never confirms, and any other type confirms. Example:
     * an active user with no checked plan, upgrade false and type UPGRADE gets no dialog; the same
     * user with a checked plan gets one.
     */
    public final boolean needsConfirmation(APIRequestParameters.ConfirmationType confirmationType, boolean upgrade) {
        boolean isActiveUser = ConfirmationPolicy.isActiveUser();
        upgrade = isActiveUser && planViewLayout.getSelectedPlan() != null ? true : upgrade;
        switch (confirmationType) {
            case NEW:
                return !isActiveUser;
            case UPGRADE:
                return !(!upgrade && isActiveUser);
            case NONE:
                return false;
        }
        return true;
    }

    /**
     * The object is the loaded chart item, either fetched or the temporary one.
     */
    public void sendPriceEvent(Object object) {
        AnalyticsCloud.getInstance().sendPriceDisplayEvent(callerSource, object, null);
    }

    /**
     * When upgrade checks are enabled and the extras hold a list, the plan list may go through an
     * upgrade decision before purchaseShuffle. Every other case, and a ClassCastException or
     * NullPointerException inside the check, falls through to a plain purchase.
     */
    public final void prepareAndPurchase(AppBaselineCallback<PurchaseComboResponseDTO> callback) {
        if (AppConfigurationValues.isPlanUpgradeCheckEnabled() && planViewLayout.getExtras() != null) {
            if (planViewLayout.getExtras() instanceof List) {
                try {
                    List<PricingIndividualDTO> pricingIndividualDTOList =
                            (List<PricingIndividualDTO>) planViewLayout.getExtras();
                    // Several plans: progress left from an unset step is hidden and
                    // checkPricingTypes decides. Plain pricing buys, logging the first plan as the
                    // upgrade; special pricing asks the user to pick one, and cancelling that
                    // dialog only records analytics. The return stops the plain purchase below
                    // from also running.
                    if (pricingIndividualDTOList != null && pricingIndividualDTOList.size() > 1) {
                        showProgress(false);
                        AppManager.getInstance().getRbtConnector().checkPricingTypes(pricingIndividualDTOList, new IPreBuyUDSCheck() {
                            @Override
                            public void onPlainPricing(ArrayList internet) {
                                upgradeConfirmed = true;
                                sendPlanUpgradeAnalytics(pricingIndividualDTOList.get(0).getCatalogSubscriptionId(), true);
                                purchaseShuffle(callback);
                            }

                            @Override
                            public void onSpecialPricing(ArrayList udp) {
                                AppDialog.showShuffleUpgradeDialog(getBaseActivity(), udp, new ShuffleUpgradeDialog.ActionCallBack() {
                                    @Override
                                    public void onContinue(PricingIndividualDTO selectedPlan) {
                                        upgradeConfirmed = true;
                                        selectedPricing = selectedPlan;
                                        sendPlanUpgradeAnalytics(selectedPlan.getCatalogSubscriptionId(), true);
                                        purchaseShuffle(callback);
                                    }

                                    @Override
                                    public void onCancel() {
                                        sendPlanUpgradeAnalytics((String) null, false);
                                    }
                                });
                            }
                        });
                        return;
                    } else if (pricingIndividualDTOList != null && pricingIndividualDTOList.size() == 1) {
                        // One plan counts as an upgrade only when its catalog subscription id
                        // differs from the cached subscription's. A matching id, a missing id or
                        // no cached subscription buys plainly, with upgradeConfirmed still false.
                        if (pricingIndividualDTOList.get(0).getCatalogSubscriptionId() != null &&
                                UserSettingsCacheManager.getSubscription() != null &&
                                !pricingIndividualDTOList.get(0).getCatalogSubscriptionId().equalsIgnoreCase(
                                        UserSettingsCacheManager.getSubscription().getCatalog_subscription_id())) {
                            // With the upgrade dialog enabled, the user confirms the plan there
                            // and the method returns; otherwise the upgrade is accepted silently
                            // and the purchase below runs.
                            if (AppConfigurationValues.isShuffleUpgradeDialogEnabled()) {
                                AppDialog.showShuffleUpgradeDialog(getBaseActivity(), pricingIndividualDTOList, new ShuffleUpgradeDialog.ActionCallBack() {
                                    @Override
                                    public void onContinue(PricingIndividualDTO selectedPlan) {
                                        upgradeConfirmed = true;
                                        selectedPricing = selectedPlan;
                                        sendPlanUpgradeAnalytics(selectedPlan.getCatalogSubscriptionId(), true);
                                        purchaseShuffle(callback);
                                    }

                                    @Override
                                    public void onCancel() {
                                        sendPlanUpgradeAnalytics((String) null, false);
                                    }
                                });
                                return;
                            } else {
                                upgradeConfirmed = true;
                                sendPlanUpgradeAnalytics(pricingIndividualDTOList.get(0).getCatalogSubscriptionId(), true);
                            }
                        }
                    }
                } catch (ClassCastException | NullPointerException e) {
                    // A malformed extras list is logged, and the plain purchase below still runs.
                    e.printStackTrace();
                }
            }
        }
        purchaseShuffle(callback);
    }

    /**
     * The current plan comes from the cached subscription, or is null when none is cached.
     */
    public final void sendPlanUpgradeAnalytics(String upgradedPlan, boolean status) {
        UserSubscriptionDTO dto = UserSettingsCacheManager.getSubscription();
        RingBackToneDTO rbt = planViewLayout.getRingBackToneDTO();
        String currentPlan = dto != null ? dto.getCatalog_subscription_id() : null;
        AnalyticsCloud.getInstance().sendPlanUpgradeEvent(callerSource, rbt, null, selectedPricing, contactNumbers, currentPlan, upgradedPlan, status);
    }

    /**
     * Both shuffle kinds follow the same path. A null response only hides progress. A consent
     * object with no third-party url fetches the r-url with its return url and shows the offline
     * consent message when one is configured. A url opens CGWebViewActivity on request code 0, and
     * no consent object confirms straight to the listener.
     */
    public void handlePurchaseResponse(PurchaseComboResponseDTO response) {
        showProgress(false);


        if (isSystemShuffle) {
            if (response != null) {
                PurchaseComboResponseDTO.Thirdpartyconsent thirdpartyconsent = response.getThirdpartyconsent();
                final Intent intent = new Intent();
                if (thirdpartyconsent != null && (thirdpartyconsent.getThird_party_url() == null || thirdpartyconsent.getThird_party_url().isEmpty())) {
                    // The offline consent config is read before the fetch, so the success callback
                    // can show its getMessageIOS text and record the sms consent event.
                    final NonNetworkCGDTO nonNetworkCGDTO = AppConfigDataManipulator.getOfflineCGConsent();
                    AppManager.getInstance().getRbtConnector().fetchRUrl(new AppBaselineCallback<RUrlResponseDto>() {
                        @Override
                        public void failure(String error) {
                            if (!isAdded()) return;
                            showProgress(false);
                            AppDialog.showMessageDialog(getBaseActivity(), error, getString(R.string.cg_dialog_btn_ok));

                        }

                        @Override
                        public void success(RUrlResponseDto rUrlResponseDto) {
                            if (!isAdded()) return;
                            showProgress(false);
                            if (nonNetworkCGDTO != null) {
                                sendSecondConsentAnalytics("no 3rd party 2nd consent", "sms consent");
                                String message = nonNetworkCGDTO.getMessageIOS();
                                if (isAdded()) {
                                    AppDialog.showMessageDialog(getBaseActivity(), message, getString(R.string.cg_dialog_btn_ok));
                                }
                            }
                        }
                    }, thirdpartyconsent.getReturn_url(), APIRequestParameters.CG_REQUEST.NO);
                } else if (thirdpartyconsent != null) {
                    intent.setClass(getBaseActivity(), CGWebViewActivity.class);
                    intent.putExtra("third_party_url", thirdpartyconsent.getThird_party_url());
                    intent.putExtra("return_url", thirdpartyconsent.getReturn_url());
                    // The web view's result returns to onActivityResult under request code 0.
                    startActivityForResult(intent, 0);
                } else {
                    showProgress(false);
                    if (listener != null) {
                        listener.onConfirm(SetShufflePlansBSFragment.this, ringBackTone);
                    }
                }
            }
        } else {
            // Same handling as above for a non-system shuffle.
            if (response != null) {
                PurchaseComboResponseDTO.Thirdpartyconsent thirdpartyconsent = response.getThirdpartyconsent();
                final Intent intent = new Intent();
                if (thirdpartyconsent != null && (thirdpartyconsent.getThird_party_url() == null || thirdpartyconsent.getThird_party_url().isEmpty())) {
                    final NonNetworkCGDTO nonNetworkCGDTO = AppConfigDataManipulator.getOfflineCGConsent();
                    AppManager.getInstance().getRbtConnector().fetchRUrl(new AppBaselineCallback<RUrlResponseDto>() {
                        @Override
                        public void failure(String error) {
                            if (!isAdded()) return;
                            showProgress(false);
                            AppDialog.showMessageDialog(getBaseActivity(), error, getString(R.string.cg_dialog_btn_ok));

                        }

                        @Override
                        public void success(RUrlResponseDto rUrlResponseDto) {
                            if (!isAdded()) return;
                            showProgress(false);
                            if (nonNetworkCGDTO != null) {
                                sendSecondConsentAnalytics("no 3rd party 2nd consent", "sms consent");
                                String message = nonNetworkCGDTO.getMessageIOS();
                                if (isAdded()) {
                                    AppDialog.showMessageDialog(getBaseActivity(), message, getString(R.string.cg_dialog_btn_ok));
                                }
                            }
                        }
                    }, thirdpartyconsent.getReturn_url(), APIRequestParameters.CG_REQUEST.NO);
                } else if (thirdpartyconsent != null) {
                    intent.setClass(getBaseActivity(), CGWebViewActivity.class);
                    intent.putExtra("third_party_url", thirdpartyconsent.getThird_party_url());
                    intent.putExtra("return_url", thirdpartyconsent.getReturn_url());
                    startActivityForResult(intent, 0);
                } else {
                    showProgress(false);
                    if (listener != null) {
                        listener.onConfirm(SetShufflePlansBSFragment.this, ringBackTone);
                    }
                }
            }
        }
    }

    /**
     * Reads networkType, selectedPricing and contactNumbers as they are at the time of the call,
     * so it reports the current purchase attempt.
     */
    public final void sendSecondConsentAnalytics(String mode, String status) {
        RingBackToneDTO rbt = planViewLayout.getRingBackToneDTO();
        AnalyticsCloud.getInstance().sendSecondConsentEvent(callerSource, networkType, rbt, null, selectedPricing, contactNumbers, mode, status);
    }

    /**
     * Called from async callbacks, so it returns once the fragment is detached. The text reads
     * update for a set tone and confirm otherwise, except for blacklisted users. The switch rules
     * apply only when the tone is set and the chip was tapped; in every other case the enabled
     * state is left as the caller set it.
     */
    public final void updatePurchaseButton() {
        if (!isAdded()) return;

        if (!(AppManager.getInstance() != null && AppManager.getInstance().getUserDetails() != null
                && AppManager.getInstance().getUserDetails().getIsBlacklisted())) {
            setButton.setText(isShuffleSet ? getString(R.string.tune_update) : getString(R.string.purchase_confirm_confirm));
        }


        if (isShuffleSet && chipClicked) {
            boolean specialCallers = specialCallersView.getSwitchStatus();
            boolean allCallers = allCallersView.getSwitchStatus();


            boolean isFirstEntryWallpaperSet = TuneBottomSheetUtil.isSetForAllCallers(playRules);
            boolean isSecondWallpaperSet = false;

            // Special callers with a new contact, special callers without an all-callers rule, and
            // special callers with existing contacts each give a normal, clickable button.
            if (specialCallers && selectedContacts != null && selectedContacts.size() > 0) {
                setButton.setEnabled(true);
                setPurchaseButtonEnabled(false);
                return;
            } else {
                if (specialCallers && !isFirstEntryWallpaperSet) {
                    setButton.setEnabled(true);
                    setPurchaseButtonEnabled(false);
                    return;
                } else {
                    isSecondWallpaperSet = TuneBottomSheetUtil.hasSetContacts(alreadySetContacts);
                    if (specialCallers && isSecondWallpaperSet) {
                        setButton.setEnabled(true);
                        setPurchaseButtonEnabled(false);
                        return;
                    }
                }
            }


            // Otherwise, only all callers over an all-callers rule stays normal. Everything else
            // is disabled, then setPurchaseButtonEnabled(true) enables it again, half transparent
            // and not clickable. Example: special callers on, an all-callers rule, and no contacts
            // set or chosen ends here, dimmed.
            if (allCallers && isFirstEntryWallpaperSet) {
                setButton.setEnabled(true);
                setPurchaseButtonEnabled(false);
            } else {
                setButton.setEnabled(false);
                setPurchaseButtonEnabled(true);
            }

        }
    }

    public void clearSelectedPricing() {
        selectedPricing = null;
    }


    /**
     * Marks the chip as used, so updatePurchaseButton applies its rules from now on.
     */
    private void onChipClicked(View view) {
        chipClicked = true;
        launchContactPicker();
    }

    public void launchContactPicker() {
        openContactPicker();
    }

    public void setUpgradeConfirmed(boolean isUpgradeConfirmed) {
        upgradeConfirmed = isUpgradeConfirmed;
    }

    /**
     * Builds the map only once. It does nothing if the map already exists, including a map
     * returned by the picker, or if there are no rules. Calling party ids that are empty or equal
     * to "0" are skipped. Example: parties a, an empty id and "0" give {a: true}.
     */
    public final void buildAlreadySetContacts() {
        if (alreadySetContacts == null && playRules != null) {
            alreadySetContacts = new HashMap<>();
            for (PlayRuleDTO playRule : (ArrayList<PlayRuleDTO>) playRules) {
                if (playRule != null) {
                    CallingParty cp = playRule.getCallingparty();
                    if (cp != null) {
                        String number = cp.getId();
                        if (!TextUtils.isEmpty(number) && !number.equals("0")) {
                            alreadySetContacts.put(number, true);
                        }
                    }
                }
            }
        }
    }

    public void refreshPurchaseButton() {
        updatePurchaseButton();
    }

    public void refreshChipCount() {
        updateChipCount();
    }

    /**
     * The count comes from the rules, the selection and the already-set map. A positive count
     * shows the chip with that number; anything else hides it.
     */
    public final void updateChipCount() {
        if (!isAdded())
            return;
        int count = TuneBottomSheetUtil.getContactCount(playRules, selectedContacts, alreadySetContacts);
        if (count > 0) {
            addMoreChip.setVisibility(View.VISIBLE);
            addMoreContactText.setText(String.valueOf(count));
        } else {
            addMoreChip.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads the set state after a failed purchase and rebuilds the sheet: switches are reset
     * from the rules and Set is disabled. Pricing is reloaded for a system shuffle or a
     * non-editable one; an editable non-system shuffle hides the layout instead.
     */
    public void refreshPlanState() {
        isShuffleSet = AppManager.getInstance().getRbtConnector().isDownloaded(ringBackTone.getId());

        if (isShuffleSet) {
            playRules = AppManager.getInstance().getRbtConnector().getPlayRulesById(ringBackTone.getId());
        }

        setButton.setEnabled(false);

        if (isShuffleSet) {
            List specialCallers = TuneBottomSheetUtil.getSpecialCallerRules(playRules);
            boolean isSetToSpecialCallers = specialCallers != null && specialCallers.size() > 0;
            if (isSetToSpecialCallers) {
                allCallersView.switchOff();
                specialCallersView.switchOn();
            } else {
                specialCallersView.switchOff();
                allCallersView.switchOn();
            }
        } else {
            specialCallersView.switchOff();
            allCallersView.switchOn();
        }


        // The module check only picks between two copies of the same load. Each first tries the
        // owned path and otherwise refetches pricing.
        if (isSystemShuffle || !isShuffleEditable) {
            if (AppManager.getInstance().getRbtConnector().isModuleEnabled()) {



                // The owned path here skips the subscription check that configureView makes, and
                // it needs the chart passed in; without that chart it falls through to a fresh
                // pricing load.
                if (!AppConfigurationValues.isRepurchaseEnabled() &&
                        AppManager.getInstance().getRbtConnector().isPurchased(ringBackTone.getId())) {
                    if (chartItem != null) {
                        planViewLayout.setChartItemDTO(chartItem);
                        if (AppManager.getInstance().getRbtConnector().getAlreadyPurchasedMessage() != null) {
                            planViewLayout.showMessage(AppManager.getInstance().getRbtConnector().getAlreadyPurchasedMessage());
                        } else {
                            planViewLayout.showMessage("");
                        }

                        // An owned tone that is not set gets Set enabled, and the method returns
                        // before any fetch.
                        if (!isShuffleSet) {
                            setButton.setEnabled(true);
                        }
                        return;
                    }
                }


                // Puts the plan area in a loading state before the user-status check, as
                // configureView does.
                planViewLayout.setRingBackToneDTO(ringBackTone);
                planViewLayout.showLoading();

                AppManager.getInstance().getRbtConnector().checkUserStatus(new AppBaselineCallback<Boolean>() {
                    @Override
                    public void failure(String error) {
                        if (!isAdded()) return;
                        planViewLayout.showMessage(error);

                        if (listener != null) {
                            listener.onItemSelected(SetShufflePlansBSFragment.this);
                        }

                        AnalyticsCloud.getInstance().sendPriceDisplayEvent(callerSource, null, error);
                    }

                    @Override
                    public void success(final Boolean response) {
                        if (isSystemShuffle) {
                            AppManager.getInstance().getRbtConnector().fetchContentPlanChartItem(ringBackTone.getId(),
                                    new AppBaselineContentPlanCallback<ChartItemDTO>() {

                                        @Override
                                        public void blocked(String error) {
                                            if (!isAdded()) return;
                                            planViewLayout.showMessage(error);

                                            if (listener != null) {
                                                listener.onItemSelected(SetShufflePlansBSFragment.this);
                                            }
                                        }

                                        @Override
                                        public void failure(String error) {
                                            if (!isAdded()) return;
                                            planViewLayout.showMessage(error);

                                            if (listener != null) {
                                                listener.onItemSelected(SetShufflePlansBSFragment.this);
                                            }

                                            AnalyticsCloud.getInstance().sendPriceDisplayEvent(callerSource, null, error);
                                        }

                                        @Override
                                        public void success(ChartItemDTO response) {
                                            if (!isAdded()) return;
                                            planViewLayout.setChartItemDTO(response);

                                            //Update chart names
                                            if (chartItem != null) {
                                                response.setChartName(chartItem.getChartName());
                                                response.setChartGName(chartItem.getChartGName());
                                            }


                                            // Same plan extraction as configureView: the first
                                            // pricing of the first availability entry is shown,
                                            // and the full list is kept as extras.
                                            if (response.getAvailability() != null && response.getAvailability().size() > 0) {
                                                AvailabilityDTO availabilityDTO = response.getAvailability().get(0);
                                                List<PricingIndividualDTO> pricingIndividualDTOS = availabilityDTO.getIndividual();
                                                if (pricingIndividualDTOS != null && pricingIndividualDTOS.size() > 0) {
                                                    boolean hasParent = planViewLayout.addPlan(pricingIndividualDTOS.get(0));
                                                    planViewLayout.setExtras(pricingIndividualDTOS);


                                                    if (!isShuffleSet) {
                                                        setButton.setEnabled(hasParent);
                                                    }
                                                } else {
                                                    planViewLayout.showMessage(getString(R.string.msg_empty_plan));
                                                }
                                            } else {
                                                planViewLayout.showMessage(getString(R.string.something_went_wrong));
                                            }

                                            // Rebuilds derived state from the reloaded plans;
                                            // buildAlreadySetContacts does nothing when the map
                                            // already exists.
                                            buildAlreadySetContacts();
                                            updatePurchaseButton();
                                            updateChipCount();
                                            notifyListener();
                                            sendPriceEvent(response);

                                            BlacklistedUserHelper.applyBlacklistedState(
                                                    getAppContext(),
                                                    planViewLayout,
                                                    playForAllCallersInfo,
                                                    setButton,
                                                    allCallersView,
                                                    specialCallersView,
                                                    addMoreChip);
                                        }
                                    });
                        } else {
                            AppManager.getInstance().getRbtConnector().fetchAvailability(ringBackTone.getId(), new AppBaselineContentPlanCallback<List<AvailabilityDTO>>() {
                                @Override
                                public void blocked(String error) {
                                    if (!isAdded()) return;
                                    planViewLayout.showMessage(error);

                                    if (listener != null) {
                                        listener.onItemSelected(SetShufflePlansBSFragment.this);
                                    }
                                }

                                @Override
                                public void failure(String error) {
                                    if (!isAdded()) return;
                                    planViewLayout.showMessage(error);

                                    if (listener != null) {
                                        listener.onItemSelected(SetShufflePlansBSFragment.this);
                                    }

                                    AnalyticsCloud.getInstance().sendPriceDisplayEvent(callerSource, null, error);
                                }

                                @Override
                                public void success(List<AvailabilityDTO> response) {
                                    if (!isAdded()) return;

                                    // A temporary chart wraps the availability, so the plan layout
                                    // and the price event get a chart item.
                                    ChartItemDTO temp = new ChartItemDTO();
                                    temp.setAvailability(response);
                                    temp.update(ringBackTone);
                                    planViewLayout.setTempChartItemDTO(temp);


                                    if (response != null && response.size() > 0) {
                                        List<PricingIndividualDTO> pricingIndividualDTOS = response.get(0).getIndividual();
                                        if (pricingIndividualDTOS != null && pricingIndividualDTOS.size() > 0) {
                                            boolean hasParent = planViewLayout.addPlan(pricingIndividualDTOS.get(0));
                                            planViewLayout.setExtras(pricingIndividualDTOS);

                                            if (!isShuffleSet) {
                                                setButton.setEnabled(hasParent);
                                            }
                                        } else {
                                            planViewLayout.showMessage(getString(R.string.msg_empty_plan));
                                        }
                                    } else {
                                        planViewLayout.showMessage(getString(R.string.something_went_wrong));
                                    }

                                    updatePurchaseButton();
                                    notifyListener();
                                    sendPriceEvent(temp);

                                    BlacklistedUserHelper.applyBlacklistedState(
                                            getAppContext(),
                                            planViewLayout,
                                            playForAllCallersInfo,
                                            setButton,
                                            allCallersView,
                                            specialCallersView,
                                            addMoreChip);
                                }
                            });
                        }
                    }
                });
            } else {


                // Module off: the same owned check and reload as above.
                if (!AppConfigurationValues.isRepurchaseEnabled() &&
                        AppManager.getInstance().getRbtConnector().isPurchased(ringBackTone.getId())) {
                    if (chartItem != null) {
                        planViewLayout.setChartItemDTO(chartItem);
                        if (AppManager.getInstance().getRbtConnector().getAlreadyPurchasedMessage() != null) {
                            planViewLayout.showMessage(AppManager.getInstance().getRbtConnector().getAlreadyPurchasedMessage());
                        } else {
                            planViewLayout.showMessage("");
                        }


                        if (!isShuffleSet) {
                            setButton.setEnabled(true);
                        }
                        return;
                    }
                }

                planViewLayout.setRingBackToneDTO(ringBackTone);
                planViewLayout.showLoading();

                AppManager.getInstance().getRbtConnector().checkUserStatus(new AppBaselineCallback<Boolean>() {
                    @Override
                    public void failure(String error) {
                        if (!isAdded()) return;
                        planViewLayout.showMessage(error);

                        if (listener != null) {
                            listener.onItemSelected(SetShufflePlansBSFragment.this);
                        }

                        AnalyticsCloud.getInstance().sendPriceDisplayEvent(callerSource, null, error);
                    }

                    @Override
                    public void success(Boolean response) {

                        if (isSystemShuffle) {
                            AppManager.getInstance().getRbtConnector().fetchContentPlanChartItem(ringBackTone.getId(),
                                    new AppBaselineContentPlanCallback<ChartItemDTO>() {
                                        @Override
                                        public void blocked(String error) {
                                            if (!isAdded()) return;
                                            planViewLayout.showMessage(error);

                                            if (listener != null) {
                                                listener.onItemSelected(SetShufflePlansBSFragment.this);
                                            }
                                        }

                                        @Override
                                        public void failure(String error) {
                                            if (!isAdded()) return;
                                            planViewLayout.showMessage(error);

                                            if (listener != null) {
                                                listener.onItemSelected(SetShufflePlansBSFragment.this);
                                            }

                                            AnalyticsCloud.getInstance().sendPriceDisplayEvent(callerSource, null, error);
                                        }

                                        @Override
                                        public void success(ChartItemDTO response) {
                                            if (!isAdded()) return;

                                            planViewLayout.setChartItemDTO(response);

                                            //Update chart names
                                            if (chartItem != null) {
                                                response.setChartName(chartItem.getChartName());
                                                response.setChartGName(chartItem.getChartGName());
                                            }


                                            if (response.getAvailability() != null && response.getAvailability().size() > 0) {
                                                AvailabilityDTO availabilityDTO = response.getAvailability().get(0);
                                                List<PricingIndividualDTO> pricingIndividualDTOS = availabilityDTO.getIndividual();
                                                if (pricingIndividualDTOS != null && pricingIndividualDTOS.size() > 0) {
                                                    boolean hasParent = planViewLayout.addPlan(pricingIndividualDTOS.get(0));
                                                    planViewLayout.setExtras(pricingIndividualDTOS);


                                                    if (!isShuffleSet) {
                                                        setButton.setEnabled(hasParent);
                                                    }
                                                } else {
                                                    planViewLayout.showMessage(getString(R.string.msg_empty_plan));
                                                }
                                            } else {
                                                planViewLayout.showMessage(getString(R.string.something_went_wrong));
                                            }

                                            buildAlreadySetContacts();
                                            updatePurchaseButton();
                                            updateChipCount();
                                            notifyListener();
                                            sendPriceEvent(response);

                                            BlacklistedUserHelper.applyBlacklistedState(
                                                    getAppContext(),
                                                    planViewLayout,
                                                    playForAllCallersInfo,
                                                    setButton,
                                                    allCallersView,
                                                    specialCallersView,
                                                    addMoreChip);
                                        }
                                    });
                        } else {
                            AppManager.getInstance().getRbtConnector().fetchAvailability(ringBackTone.getId(), new AppBaselineContentPlanCallback<List<AvailabilityDTO>>() {
                                @Override
                                public void blocked(String error) {
                                    if (!isAdded()) return;
                                    planViewLayout.showMessage(error);

                                    if (listener != null) {
                                        listener.onItemSelected(SetShufflePlansBSFragment.this);
                                    }
                                }

                                @Override
                                public void failure(String error) {
                                    if (!isAdded()) return;
                                    planViewLayout.showMessage(error);

                                    if (listener != null) {
                                        listener.onItemSelected(SetShufflePlansBSFragment.this);
                                    }

                                    AnalyticsCloud.getInstance().sendPriceDisplayEvent(callerSource, null, error);
                                }

                                @Override
                                public void success(List<AvailabilityDTO> response) {
                                    if (!isAdded()) return;

                                    ChartItemDTO temp = new ChartItemDTO();
                                    temp.setAvailability(response);
                                    temp.update(ringBackTone);
                                    planViewLayout.setTempChartItemDTO(temp);


                                    if (response != null && response.size() > 0) {
                                        List<PricingIndividualDTO> pricingIndividualDTOS = response.get(0).getIndividual();
                                        if (pricingIndividualDTOS != null && pricingIndividualDTOS.size() > 0) {
                                            boolean hasParent = planViewLayout.addPlan(pricingIndividualDTOS.get(0));
                                            planViewLayout.setExtras(pricingIndividualDTOS);

                                            if (!isShuffleSet) {
                                                setButton.setEnabled(hasParent);
                                            }
                                        } else {
                                            planViewLayout.showMessage(getString(R.string.msg_empty_plan));
                                        }
                                    } else {
                                        planViewLayout.showMessage(getString(R.string.something_went_wrong));
                                    }

                                    updatePurchaseButton();
                                    notifyListener();
                                    sendPriceEvent(temp);

                                    BlacklistedUserHelper.applyBlacklistedState(getAppContext(),
                                            planViewLayout,
                                            playForAllCallersInfo,
                                            setButton,
                                            allCallersView,
                                            specialCallersView,
                                            addMoreChip);
                                }
                            });
                        }
                    }
                });
            }
        } else {
            // An editable non-system shuffle gets no plan reload here; the set layout, the plan
            // list and the button are hidden.
            rootLayout.setVisibility(View.GONE);
            planViewLayout.setVisibility(View.GONE);
            setButton.setVisibility(View.GONE);
        }
    }

    /**
     * The argument means dimmed. The button is always enabled; true makes it half transparent and
     * unclickable, while false restores full opacity and clicks.
     */
    public final void setPurchaseButtonEnabled(boolean dimmed) {
        setButton.setEnabled(true);
        if (dimmed) {
            setButton.setAlpha(0.5f);
            setButton.setClickable(false);
        } else {
            setButton.setAlpha(1.0f);
            setButton.setClickable(true);
        }
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onItemSelected(SetShufflePlansBSFragment.this);
        }
    }

    /**
     * Handles three returns: the contact picker on 2000, the consent web view on 0, and request 3.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A RESULT_OK picker reply must carry ContactData under key:contact, because it is
                // used directly.
                ContactViewActivity.ContactData contactData = (ContactViewActivity.ContactData) data.getSerializableExtra("key:contact");

                ContactModelDTO contactModelDTO = contactData.getSelectedContact();
                if (contactModelDTO != null) {
                    // A picked contact that already has a play rule is ignored; otherwise it
                    // replaces the whole selection, so only one contact is kept.
                    boolean added = TuneBottomSheetUtil.isContactAlreadySet(contactModelDTO.getMobileNumber(), playRules);
                    if (!added) {
                        if (selectedContacts == null) {
                            selectedContacts = new HashMap();
                        }
                        selectedContacts.clear();
                        selectedContacts.put(contactModelDTO.getMobileNumber(), contactModelDTO);
                    }
                }

                // When the picker returns an already-set map, it replaces the local one.
                if (contactData.getAlreadySetContacts() != null) {
                    alreadySetContacts = contactData.getAlreadySetContacts();
                }
            }

            // Switches are reset whatever the result code. Special callers turn on when an
            // all-callers rule exists, a contact is selected or contacts are already set;
            // otherwise all callers turns on. Example: the user backs out with nothing selected,
            // no contact rules and no all-callers rule, so all callers is switched on.
            boolean playForAll = TuneBottomSheetUtil.isSetForAllCallers(playRules);

            if (playForAll ||
                    ((selectedContacts != null && selectedContacts.size() > 0) ||
                            TuneBottomSheetUtil.hasSetContacts(alreadySetContacts))) {
                specialCallersView.switchOn();
                allCallersView.switchOff();
            } else {
                specialCallersView.switchOff();
                allCallersView.switchOn();
            }

            refreshPurchaseButton();
            refreshChipCount();
        } else {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (requestCode == 0) {
                    // A cg_error extra with that same value records a consent failure and stops
                    // here.
                    if (data.hasExtra("cg_error") && "cg_error"
                            .equalsIgnoreCase(data.getStringExtra("cg_error"))) {
                        sendSecondConsentAnalytics("online", "cg failure");
                        return;
                    }
                    // The redirect url from the web view is fetched. Success records yes or no by
                    // whether the message equals SUCCESS, then confirms; failure shows the error
                    // and cancels.
                    String rUrl = data.getStringExtra("cg_rurl");
                    AppManager.getInstance().getRbtConnector().fetchRUrl(new AppBaselineCallback<RUrlResponseDto>() {
                        @Override
                        public void failure(String error) {
                            if (!isAdded()) return;
                            showProgress(false);
                            getBaseActivity().showInfoMessage(error);
                            if (listener != null) {
                                listener.onCancel(SetShufflePlansBSFragment.this, ringBackTone);
                            }
                        }

                        @Override
                        public void success(RUrlResponseDto rUrlResponseDto) {
                            if (!isAdded()) return;
                            sendSecondConsentAnalytics("online",
                                    AnalyticsConstants.SUCCESS.equalsIgnoreCase(rUrlResponseDto.getMessage()) ? "yes" : "no");
                            showProgress(false);
                            if (listener != null) {
                                listener.onConfirm(SetShufflePlansBSFragment.this, ringBackTone);
                            }
                        }
                    }, rUrl, null);
                }
            } else if (requestCode == 3 && data != null) {
                // Request 3 reaches this branch only with a result other than RESULT_OK, because
                // an OK result with data takes the branch above. No error extra confirms;
                // otherwise user_cancelled picks the canceled or the failed message, each with its
                // own analytics.
                boolean error = data.getBooleanExtra("error", false);
                showProgress(false);
                if (!error) {
                    if (listener != null) {
                        listener.onConfirm(this, ringBackTone);
                    }
                } else {
                    boolean cancelled = data.getBooleanExtra("user_cancelled", false);
                    if (cancelled) {
                        String msg = getResources()
                                .getString(R.string.act_canceled_message);
                        sendSecondConsentAnalytics("host_app", "canceled");
                        showSnackBar(AppSnackBar.Type.FAILURE, msg);
                        showProgress(false);
                    } else {
                        String msg = getResources()
                                .getString(R.string.act_failed_message);
                        sendSecondConsentAnalytics("host_app", "failure");
                        showSnackBar(AppSnackBar.Type.FAILURE, msg);
                        showProgress(false);
                    }
                }
            } else {
                // Any other return, such as the web view closing without RESULT_OK, records a
                // cancel for request 0 and hides progress.
                if (requestCode == 0) {
                    sendSecondConsentAnalytics("online", "cancel");
                }
                showProgress(false);
            }
        }
    }

    @NonNull
    @Override
    public final String provideScreenName() {
        return "SetShufflePlansBSFragment";
    }
}
