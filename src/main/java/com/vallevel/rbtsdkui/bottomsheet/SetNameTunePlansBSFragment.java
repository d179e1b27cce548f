/*
 * Bottom sheet that loads the price plans for one ring-back tone, lets the user play it for all
 * callers or for a picked contact, and drives the purchase through to consent. setupViews calls
 * setupPlans, which either shows an already-purchased message or checks user status and fetches
 * the filtered tone to fill planLayout. A confirm tap runs ConsentOTPFlow and may first send the
 * tone's existing play-rule ids. It then goes through checkPrebuyAndPurchase, purchase, an
 * optional confirm dialog, purchaseCombo and handlePurchaseResponse. The consent web view reports
 * back through onActivityResult. The contact maps, play rules and chosen pricing are shared fields
 * read by the button, count and analytics helpers.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.SubscriptionStatus;
import com.vallevel.rbtsdkui.activities.CGWebViewActivity;
import com.vallevel.rbtsdkui.activities.ContactViewActivity;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.analytics.AnalyticsConstants;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.bottomsheet.base.TuneBottomSheetUtil;
import com.vallevel.rbtsdkui.bottomsheet.consent.ConsentOTPFlow;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.dialog.AppDialog;
import com.vallevel.rbtsdkui.dialog.custom.PurchaseConfirmDialog;
import com.vallevel.rbtsdkui.dialog.custom.ShuffleUpgradeDialog;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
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
import com.vallevel.rbtsdkui.widget.LabeledView;
import com.vallevel.rbtsdkui.widget.PlanView;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;
import com.vallevel.rbtsdkui.widget.ShowCaseBuilderManager;
import com.vallevel.rbtsdkui.widget.chip.Chip;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetNameTunePlansBSFragment extends BaseFragment {
    /**
     * Snapshot of planLayout's tone, taken at the start of purchase. It is the tone sent to
     * payment and purchaseCombo, and the one checked for a prior purchase.
     */
    public RingBackToneDTO layoutRingBackTone;
    public AppCompatTextView confirmButton;
    public AppCompatTextView addMoreContactText;
    public PlanViewLayout planLayout;
    public Chip addMoreContactChip;
    /**
     * Tone passed in under "key:data-item". Its id drives the download, purchase and play-rule
     * lookups, and it is the tone handed to the listener on confirm or cancel. setupPlans
     * dereferences it, so it must be set before the views are set up.
     */
    public RingBackToneDTO ringBackTone;
    public LabeledView allCallersLabeledView;
    public LabeledView specialCallersLabeledView;
    public LinearLayout callerChoiceLayout;
    public TextView playForAllCallersInfo;
    public AppCompatImageView allCallersSelectionView;
    public AppCompatImageView specialCallersSelectionView;
    public Drawable checkedIcon;
    public Drawable uncheckedIcon;
    /**
     * True when the tone is already downloaded. It switches the button label to tune_update,
     * limits when the button may be enabled, and routes a confirm through the unset branch. It is
     * cleared before a re-purchase that follows that branch.
     */
    public boolean isExistingTune;
    /**
     * Set only by the add-more chip; updateConfirmButton re-evaluates an existing tune's button
     * only once this is true.
     */
    public boolean contactPickerUsed;
    /**
     * Maps a calling-party number to true for each number that already has a rule for this tone.
     * It is built once from playRules, or replaced by the contact picker's result.
     */
    public Map<String, Boolean> alreadySetContacts;
    /**
     * Picked contacts keyed by mobile number, with ContactModelDTO values. A picker result clears
     * it and stores the single contact returned.
     */
    public HashMap selectedContacts;

    /**
     * PlayRuleDTO entries for this tone; loaded only when the tone is already downloaded, and null
     * otherwise.
     */
    public ArrayList playRules;

    public BottomSheetFragmentListener<BaseFragment, RingBackToneDTO> listener;

    /**
     * Request code for the consent-gateway web view; the contact picker uses 2000 instead.
     */
    private static final int CG_REQUEST_CODE = 0;

    public ProgressDialog progressDialog;

    /**
     * purchase fills pricingSubscription from the selected plan view when planLayout holds any.
     * Otherwise it takes pricingIndividual from the layout, unless an upgrade dialog already chose
     * one.
     */
    public PricingSubscriptionDTO pricingSubscription = null;
    public PricingIndividualDTO pricingIndividual = null;

    public AppBaselineCallback<PurchaseComboResponseDTO> purchaseCallback;
    /**
     * Text shown in the purchase confirm dialog: the selected plan's description, or else the
     * individual pricing's long description.
     */
    public String planDescription = null;
    /**
     * Network type from the payment step's AppUtilityDTO. "opt_network" selects the opt-in
     * confirmation type and anything else the opt-out one; the value is also reported with
     * second-consent events.
     */
    public String networkType;
    /**
     * Number map of the latest purchase attempt, kept for the consent and plan-upgrade analytics
     * events.
     */
    public HashMap selectedNumbers;
    /**
     * Set by the pre-buy check when the purchase moves the user to another catalog subscription,
     * and reset on each confirm tap; needsConfirmation reads it.
     */
    public boolean isCatalogUpgrade = false;
    /**
     * Caller source read from the arguments; it tags each analytics event and configures the
     * showcase manager.
     */
    public String callerSource;


    /**
     * Show case preview manager
     */
    public ShowCaseBuilderManager showCaseManager;

    /**
     * Decides whether the purchase confirm dialog is shown. The isCatalogUpgrade parameter shadows
     * the field and is forced true when the user is subscribed and a plan view is selected. NONE
     * never asks, NEW asks only unsubscribed users, UPGRADE asks on an upgrade or for unsubscribed
     * users, and any other type always asks. Example: UPGRADE for a subscribed user with no
     * selected plan and no upgrade gives false; the same call with a selected plan gives true.
     */
    public final boolean needsConfirmation(APIRequestParameters.ConfirmationType type, boolean isCatalogUpgrade) {
        boolean subscribed = SubscriptionStatus.isSubscribed();
        if (subscribed && planLayout.getSelectedPlan() != null) {
            isCatalogUpgrade = true;
        }
        switch (type) {
            case NONE:
                return false;
            case NEW:
                return !subscribed;
            case UPGRADE:
                return isCatalogUpgrade || !subscribed;
            default:
                return true;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Contact-picker result. This branch runs for any result code, so a cancelled pick still
        // resets the switches and refreshes the button and count.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ContactViewActivity.ContactData contactData = (ContactViewActivity.ContactData) data.getSerializableExtra("key:contact");
                ContactModelDTO selectedContact = contactData.getSelectedContact();
                if (selectedContact != null) {
                    final ArrayList playRules = this.playRules;
                    // A number that already has a play rule for this tone is not kept as a new
                    // selection.
                    if (!TuneBottomSheetUtil.isNumberInPlayRules(selectedContact.getMobileNumber(), (List) playRules)) {
                        if (selectedContacts == null) {
                            selectedContacts = new HashMap();
                        }
                        // Clearing first leaves only the latest picked contact in the map.
                        selectedContacts.clear();
                        selectedContacts.put(selectedContact.getMobileNumber(), selectedContact);
                    }
                }
                // The picker may return an updated already-set map; without one, the current map
                // is kept.
                if (contactData.getAlreadySetContacts() != null) {
                    alreadySetContacts = contactData.getAlreadySetContacts();
                }
            }
            // Special callers is switched on if any special-caller rule, picked contact or
            // already-set contact exists; otherwise all callers is switched on.
            if (TuneBottomSheetUtil.hasSpecialCallerRules(playRules) || (selectedContacts != null && selectedContacts.size() > 0) || TuneBottomSheetUtil.hasAlreadySetContacts(alreadySetContacts)) {
                specialCallersLabeledView.switchOn();
                allCallersLabeledView.switchOff();
            } else {
                specialCallersLabeledView.switchOff();
                allCallersLabeledView.switchOn();
            }
            updateConfirmButton();
            updateContactCount();
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            // Results for request code 2 are ignored.
            if (requestCode == 2) {
                return;
            }
            //If purchase is in case of Consent Gateway ie. RequestCode 0
            if (requestCode == CG_REQUEST_CODE) {
                // A cg_error extra equal to "cg_error" (any case) counts as a consent failure; it
                // is tracked and the flow stops here.
                if (data.hasExtra("cg_error") && "cg_error".equalsIgnoreCase(data.getStringExtra("cg_error"))) {
                    trackSecondConsent("online", "cg failure");
                    return;
                }
                //get the rurl for consent gateway flow
                String rurl = data.getStringExtra("cg_rurl");
                // The return URL from the consent web view is sent to fetchRUrl. Success tracks
                // whether the message equals SUCCESS and confirms to the listener. Failure shows
                // the message as a toast and sends onCancel.
                AppManager.getInstance().getRbtConnector().fetchRUrl(new AppBaselineCallback<RUrlResponseDto>(){

                    public void success(RUrlResponseDto result) {
                        // The fragment may be detached by the time the callback arrives, so its
                        // views and activity are left untouched then.
                        if (!SetNameTunePlansBSFragment.this.isAdded()) {
                            return;
                        }
                        trackSecondConsent("online", AnalyticsConstants.SUCCESS.equalsIgnoreCase(result.getMessage()) ? "yes" : "no");
                        SetNameTunePlansBSFragment.this.showProgress(false);
                        if (listener != null) {
                            SetNameTunePlansBSFragment.this.listener.onConfirm(SetNameTunePlansBSFragment.this, ringBackTone);
                        }
                    }

                    public void failure(String message) {
                        if (!SetNameTunePlansBSFragment.this.isAdded()) {
                            return;
                        }
                        SetNameTunePlansBSFragment.this.showProgress(false);
                        SetNameTunePlansBSFragment.this.getBaseActivity().showToast(message);
                        if (listener != null) {
                            listener.onCancel(SetNameTunePlansBSFragment.this, ringBackTone);
                        }
                    }
                },  rurl, null);
            }
        } else {
            // Cancelled or empty results: a consent-gateway cancel is tracked, and the progress
            // dialog is hidden for every request code.
            if (requestCode == CG_REQUEST_CODE) {
                trackSecondConsent("online", "cancel");
            }
            showProgress(false);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        /* Stop Preview on Dismiss */
        if (showCaseManager != null) {
            showCaseManager.stopPreview();
        }
    }

    /**
     * Marks the picker as used, so updateConfirmButton starts evaluating the existing-tune cases,
     * then opens the picker.
     */
    private void onAddMoreContactClick(View view) {
        contactPickerUsed = true;
        openContactPicker();
    }

    @Override
    public final void initViews(View view) {
        // The showcase manager gets the caller source and the showcase container found in this
        // view.
        showCaseManager = new ShowCaseBuilderManager(callerSource, 1, getAppContext(), view.findViewById(R.id.layout_showcase_bottom_sheet));
        planLayout = view.findViewById(R.id.layout_plan);
        confirmButton = view.findViewById(R.id.tv_set_bottom_sheet);
        addMoreContactChip = view.findViewById(R.id.chip_add_more_contact_root_set_action);
        addMoreContactText = view.findViewById(R.id.tv_add_more_contact_root_set_action);
        allCallersLabeledView = view.findViewById(R.id.all_callers_labeled_view);
        specialCallersLabeledView = view.findViewById(R.id.special_callers_labeled_view);
        callerChoiceLayout = view.findViewById(R.id.caller_choice_layout);
        playForAllCallersInfo = view.findViewById(R.id.play_for_all_callers_info);
        allCallersSelectionView = view.findViewById(R.id.all_callers_selection_view);
        specialCallersSelectionView = view.findViewById(R.id.special_callers_selection_view);
        // The selection tags hold each icon's checked state as a Boolean. All callers starts
        // checked, and callerSelectionClickListener reads and flips both tags.
        allCallersSelectionView.setTag(R.string.tag_caller_selection, true);
        specialCallersSelectionView.setTag(R.string.tag_caller_selection, false);
        // Themed check drawables, swapped onto the selection icons as their tags change.
        checkedIcon = WidgetUtils.getThemedDrawable(R.drawable.ic_check_selected, getContext());
        uncheckedIcon = WidgetUtils.getThemedDrawable(R.drawable.ic_check_non_selection, getContext());
    }

    @Override
    public final void initData() {
        // Each data init starts with an empty contact selection.
        selectedContacts = new HashMap();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_set_name_tune_plans_bs;
    }

    /**
     * Builds the already-set map only once. Nothing happens when a map already exists, such as one
     * returned by the picker, or when no play rules are loaded. Rules with no calling party, an
     * empty id or the id "0" are skipped, and each remaining id maps to true.
     */
    public final void initAlreadySetContacts() {
        if (alreadySetContacts == null && playRules != null) {
            alreadySetContacts = new HashMap<>();
            for (PlayRuleDTO playRule : (ArrayList<PlayRuleDTO>)playRules) {
                if (playRule == null) {
                    continue;
                }
                CallingParty callingParty = playRule.getCallingparty();
                if (callingParty == null) {
                    continue;
                }
                String callingPartyMsisdn = callingParty.getId();
                if (TextUtils.isEmpty(callingPartyMsisdn) || callingPartyMsisdn.equals("0")) {
                    continue;
                }
                alreadySetContacts.put(callingPartyMsisdn, true);
            }
        }
    }

    public final void setupPlans() {
        // With the module enabled, the caller-choice controls are shown; otherwise only the
        // play-for-all-callers info text is shown.
        if (RbtConnector.isModuleEnabled()){
            callerChoiceLayout.setVisibility(View.VISIBLE);
            playForAllCallersInfo.setVisibility(View.GONE);
        } else {
            callerChoiceLayout.setVisibility(View.GONE);
            playForAllCallersInfo.setVisibility(View.VISIBLE);
        }
        // Blacklisted users get no click handling on the selection icons.
        boolean doNotShowContactSelectionViewForBlacklistedUser = AppManager.getInstance() != null && AppManager.getInstance().getUserDetails() != null && AppManager.getInstance().getUserDetails().getIsBlacklisted();
        if (!doNotShowContactSelectionViewForBlacklistedUser) {
            allCallersSelectionView.setOnClickListener(callerSelectionClickListener);
            specialCallersSelectionView.setOnClickListener(callerSelectionClickListener);
        }

        // A downloaded tone loads its play rules, which the switch, button and count logic all
        // read.
        isExistingTune = RbtConnector.isDownloaded(ringBackTone.getId());
        if (isExistingTune) {
            confirmButton.setEnabled(false);
            playRules = RbtConnector.getPlayRulesById(ringBackTone.getId());
        }

        addMoreContactChip.setOnChipClickListener(o->this.onAddMoreContactClick(o));

        // Confirm starts disabled for every tone. A loaded plan, a plan check or a caller change
        // enables it later.
        confirmButton.setEnabled(false);
        addMoreContactChip.setVisibility(View.GONE);
        planLayout.setPlanSelectedListener(planSelectedListener);
        confirmButton.setOnClickListener(confirmClickListener);

        // A new tone starts on all callers. An existing tone starts on all callers only if it has
        // an all-callers rule, and otherwise on special callers.
        if (!isExistingTune) {
            specialCallersLabeledView.switchOff();
            allCallersLabeledView.switchOn();
        } else {
            List allCallersOnlyPlayRules = TuneBottomSheetUtil.getAllCallersPlayRules(playRules);
            if (allCallersOnlyPlayRules != null && allCallersOnlyPlayRules.size() > 0) {
                specialCallersLabeledView.switchOff();
                allCallersLabeledView.switchOn();
            } else {
                allCallersLabeledView.switchOff();
                specialCallersLabeledView.switchOn();
            }
        }

        // Short path with no plan fetch: repurchase is disabled, the tone is already purchased and
        // the cached subscription is ACTIVE. The already-purchased message, or an empty one, is
        // shown, and confirm is enabled only for a tone that is not downloaded.
        if (!AppConfigurationValues.isRepurchaseEnabled()
                && RbtConnector.isPurchased(ringBackTone.getId())
                && UserSettingsCacheManager.getSubscription() != null
                && UserSettingsCacheManager.getSubscription().getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue())
                ) {
            planLayout.setRingBackToneDTO(ringBackTone);
            initAlreadySetContacts();
            updateConfirmButton();
            updateContactCount();

            if (RbtConnector.getAlreadyPurchasedMessage() != null) {
                planLayout.showMessage(RbtConnector.getAlreadyPurchasedMessage());
            } else {
                planLayout.showMessage("");
            }

            if (!isExistingTune) {
                confirmButton.setEnabled(true);
            }
            return;
        }

        // Otherwise shows loading, checks user status and then fetches the tone with its plans;
        // the returned Boolean status is not inspected.
        planLayout.showLoading();
        final SetNameTunePlansBSFragment fragment = this;
        RbtConnector.checkUserStatus(new AppBaselineCallback<Boolean>() {

            public void success(Boolean userStatus) {
                AppManager.getInstance().getRbtConnector().fetchRingbackToneFiltered(fragment.ringBackTone.getId(), null, true, new AppBaselineContentPlanCallback() {
                                    // On failure the error replaces the plan list, the listener
                                    // still gets onItemSelected, and a price-display event carries
                                    // the error.
                                    public void failure(String errorMessage) {
                                        if (!fragment.isAdded()) {
                                            return;
                                        }
                                        planLayout.showMessage(errorMessage);
                                        if (listener != null) {
                                            listener.onItemSelected(SetNameTunePlansBSFragment.this);
                                        }
                                        AnalyticsCloud.getInstance().sendPriceDisplayEvent(callerSource, null, errorMessage);
                                    }

                                    // Blocked content shows its message and notifies the listener,
                                    // but sends no price-display event.
                                    public void blocked(String errorMessage) {
                                        if (!fragment.isAdded()) {
                                            return;
                                        }
                                        planLayout.showMessage(errorMessage);
                                        if (listener != null) {
                                            listener.onItemSelected(SetNameTunePlansBSFragment.this);
                                        }
                                    }

                                    public void success(Object result) {
                                        RingBackToneDTO o = (RingBackToneDTO) result;
                                        if (!fragment.isAdded()) {
                                            return;
                                        }
                                        // Chart and canonical names are copied from the argument
                                        // tone onto the fetched one before planLayout keeps it.
                                        if (fragment.ringBackTone != null) {
                                            o.setChartName(fragment.ringBackTone.getChartName());
                                            o.setCanonicalName(fragment.ringBackTone.getCanonicalName());
                                        }
                                        planLayout.setRingBackToneDTO(o);
                                        List<PricingSubscriptionDTO> priceList = o.getPricingSubscriptionDTOS();
                                        // One PlanView per subscription price; only prices with a
                                        // retail amount are added. A view is checked while the
                                        // layout holds exactly one plan. Example: two priced
                                        // entries leave the first added view checked and the
                                        // second unchecked.
                                        if (priceList != null && priceList.size() > 0) {
                                            for (PricingSubscriptionDTO priceDto : priceList) {
                                                PlanView planView = new PlanView(getAppContext());
                                                if (priceDto.getRetail_priceObject() != null && priceDto.getRetail_priceObject().getAmount() != null) {
                                                    planLayout.addPlan(planView, priceDto);
                                                }
                                                if (planLayout.getPlanCount() == 1) {
                                                    planView.setChecked(true);
                                                }
                                            }
                                        } else {
                                            // Without subscription prices, the first individual
                                            // pricing becomes the plan. The whole list is stored
                                            // as extras for the pre-buy check, and addPlan's
                                            // result enables confirm only for a new tone.
                                            List<PricingIndividualDTO> individualDTOS = o.getPricingIndividualDTOS();
                                            if (individualDTOS != null && individualDTOS.size() > 0) {
                                                boolean enableConfirmButton = planLayout.addPlan(individualDTOS.get(0));
                                                planLayout.setExtras(individualDTOS);
                                                if (!isExistingTune)
                                                    confirmButton.setEnabled(enableConfirmButton);
                                            } else {
                                                // If neither kind of pricing is present, the
                                                // empty-plan message is shown.
                                                planLayout.showMessage(getString(R.string.msg_empty_plan));
                                            }
                                        }
                                        // Contact state, button and count are refreshed after the
                                        // plans load. The listener, price-display analytics and
                                        // blacklisted-state view changes follow.
                                        initAlreadySetContacts();
                                        updateConfirmButton();
                                        updateContactCount();
                                        notifyListener();
                                        SetNameTunePlansBSFragment.trackPriceDisplay(SetNameTunePlansBSFragment.this, o);
                                        BlacklistedUserHelper.applyBlacklistedState(getAppContext(), planLayout, playForAllCallersInfo, confirmButton, allCallersLabeledView, specialCallersLabeledView, addMoreContactChip);
                                    }

                                });
                }

            public void failure(String error) {
                if (!fragment.isAdded()) {
                    return;
                }
                // A failed user-status check behaves like a failed fetch: error message,
                // onItemSelected and an error price-display event.
                planLayout.showMessage(error);
                if (listener != null) {
                    listener.onItemSelected(SetNameTunePlansBSFragment.this);
                }
                AnalyticsCloud.getInstance().sendPriceDisplayEvent(callerSource, null, error);
            }
        });
    }

    public final void openContactPicker() {
        // The already-set map is built first so the picker can mark those numbers.
        initAlreadySetContacts();
        Intent intent = new Intent(getBaseActivity(), ContactViewActivity.class);
        ContactViewActivity.ContactData contactData = null;
        // Only the first non-null picked contact is passed to the picker.
        if (selectedContacts != null && selectedContacts.size() > 0) {
            contactData = new ContactViewActivity.ContactData();
            for (Object contact : selectedContacts.values()) {
                if (contact == null) {
                    continue;
                }
                contactData.setSelectedContact((ContactModelDTO) contact);
                break;
            }
        }
        if (alreadySetContacts != null && alreadySetContacts.size() > 0) {
            if (contactData == null) {
                contactData = new ContactViewActivity.ContactData();
            }
            contactData.setAlreadySetContacts(alreadySetContacts);
        }
        // The extra is attached only when a picked contact or an already-set number exists; the
        // result returns under request code 2000.
        if (contactData != null) {
            intent.putExtra("key:contact", contactData);
        }
        startActivityForResult(intent, 2000);
    }

    public final void updateConfirmButton() {
        if (!isAdded()) {
            return;
        }
        // The label is set to update or confirm only for users who are not blacklisted.
        boolean doNotShowConfirmButtonForBlacklistedUser = AppManager.getInstance() != null && AppManager.getInstance().getUserDetails() != null && AppManager.getInstance().getUserDetails().getIsBlacklisted();
        if (!doNotShowConfirmButtonForBlacklistedUser) {
            confirmButton.setText(getString(isExistingTune ? R.string.tune_update : R.string.purchase_confirm_confirm));
        }
        // For an existing tune after the picker has been used, confirm is enabled in four cases:
        // special callers on with a picked contact, special callers on with no special-caller
        // rules yet, special callers on with already-set contacts, or all callers on while
        // special-caller rules exist. Any other combination disables it. Example: special-caller
        // rules exist and the user switches to all callers, so the button is enabled.
        if (isExistingTune && contactPickerUsed) {
            boolean specialsSwitch = specialCallersLabeledView.getSwitchStatus();
            boolean generalSwitch = allCallersLabeledView.getSwitchStatus();
            boolean rtSet = TuneBottomSheetUtil.hasSpecialCallerRules(playRules);
            boolean rtSetForSep = selectedContacts != null && selectedContacts.size() > 0;
            if (specialsSwitch && rtSetForSep) {
                confirmButton.setEnabled(true);
                setConfirmEnabled(false);
            } else if (specialsSwitch && !rtSet) {
                confirmButton.setEnabled(true);
                setConfirmEnabled(false);
            } else if (specialsSwitch && TuneBottomSheetUtil.hasAlreadySetContacts(alreadySetContacts)) {
                confirmButton.setEnabled(true);
                setConfirmEnabled(false);
            } else if (generalSwitch && rtSet) {
                confirmButton.setEnabled(true);
                setConfirmEnabled(false);
            } else {
                confirmButton.setEnabled(false);
            }
        }
    }

    public final void updateContactCount() {
        if (!isAdded()) {
            return;
        }
        // The count combines play rules, picked contacts and already-set contacts. The chip shows
        // it when positive and is hidden at zero.
        int count = TuneBottomSheetUtil.getContactCount(playRules, this.selectedContacts, this.alreadySetContacts);
        if (count > 0) {
            addMoreContactChip.setVisibility(View.VISIBLE);
            addMoreContactText.setText(String.valueOf(count));
        } else {
            addMoreContactChip.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the host react once plans have been loaded.
     */
    private void notifyListener() {
        if (listener != null) {
            listener.onItemSelected(SetNameTunePlansBSFragment.this);
        }
    }

    /**
     * Sends a price-display event with the loaded tone as the response and no error.
     */
    public static void trackPriceDisplay(SetNameTunePlansBSFragment fragment, Object response) {
        String caller = fragment.callerSource;
        AnalyticsCloud.getInstance().sendPriceDisplayEvent(caller, response, null);
    }

    @Override
    public final void handleArguments(Bundle bundle) {
        // A null bundle leaves both the caller source and the tone unset.
        if (bundle != null) {
            this.callerSource = bundle.getString("key:intent-caller-source", null);
            ringBackTone = (RingBackToneDTO) bundle.getSerializable("key:data-item");
        }
    }

    @Override
    public final void setupViews(View view) {
        // The showcase is updated with the tone before the plans are set up.
        if (showCaseManager != null) {
            showCaseManager.updateHolder(true, ringBackTone);
        }
        setupPlans();
    }

    /**
     * Tapping either icon flips both tags, so exactly one of all callers and special callers stays
     * checked. Example: all callers is checked and the user taps it, so special callers becomes
     * checked and the contact picker opens. The picker opens after every tap that leaves special
     * callers checked, then the button and count are refreshed.
     */
    public final View.OnClickListener callerSelectionClickListener = v -> {
        if (v.getId() == R.id.all_callers_selection_view) {
            if ((Boolean) allCallersSelectionView.getTag(R.string.tag_caller_selection)) {
                allCallersSelectionView.setTag(R.string.tag_caller_selection, false);
                allCallersSelectionView.setImageDrawable(uncheckedIcon);
                specialCallersSelectionView.setTag(R.string.tag_caller_selection, true);
                specialCallersSelectionView.setImageDrawable(checkedIcon);
            } else {
                allCallersSelectionView.setTag(R.string.tag_caller_selection, true);
                specialCallersSelectionView.setTag(R.string.tag_caller_selection, false);
                allCallersSelectionView.setImageDrawable(checkedIcon);
                specialCallersSelectionView.setImageDrawable(uncheckedIcon);
            }
        } else if (v.getId() == R.id.special_callers_selection_view) {
            if ((Boolean) specialCallersSelectionView.getTag(R.string.tag_caller_selection)) {
                specialCallersSelectionView.setTag(R.string.tag_caller_selection, false);
                specialCallersSelectionView.setImageDrawable(uncheckedIcon);
                allCallersSelectionView.setTag(R.string.tag_caller_selection, true);
                allCallersSelectionView.setImageDrawable(checkedIcon);
            } else {
                specialCallersSelectionView.setTag(R.string.tag_caller_selection, true);
                specialCallersSelectionView.setImageDrawable(checkedIcon);
                allCallersSelectionView.setTag(R.string.tag_caller_selection, false);
                allCallersSelectionView.setImageDrawable(uncheckedIcon);
            }
        }
        if ((Boolean) specialCallersSelectionView.getTag(R.string.tag_caller_selection)) {
            openContactPicker();
        }
        updateConfirmButton();
        updateContactCount();
    };

    /**
     * Routes plan selection changes from planLayout to onPlanChecked.
     */
    public final PlanViewLayout.PlanSelectedListener planSelectedListener = planView -> onPlanChecked(planView);

    public final View.OnClickListener confirmClickListener = (v) -> {
        if (v.getId() == confirmButton.getId()) {
            // Stop preview
            if (showCaseManager != null) {
                showCaseManager.stopPreview();
            }
            // Blacklisted users are sent to dial the unblock number instead of purchasing.
            if (BlacklistedUserHelper.isBlacklisted()) {
                BlacklistedUserHelper.dialUnblockNumber(getAppContext());
                return;
            }
            // Reset so that purchase picks the individual pricing from the layout again and no
            // earlier upgrade choice carries into this attempt.
            pricingIndividual = null;
            final SetNameTunePlansBSFragment fragment = this;
            isCatalogUpgrade = false;

            // The decision and purchase run only after ConsentOTPFlow reports success; its error
            // callback does nothing.
            new ConsentOTPFlow(new BaselineCallback() {
                public void success(Object result) {
                    // unsetCondition: existing play rules are removed first
                    // allCallerCondition: purchase again after they are removed
                    boolean allCallerCondition;
                    boolean unsetCondition;
                    // Example cases for an existing tune: special rules exist and all callers is
                    // on, so rules are unset and then purchased. Special callers on with no
                    // special rules and a picked contact does the same. Special rules and
                    // already-set contacts with no picked contact are only unset. All callers on
                    // with no special rules is purchased directly.
                    if (isExistingTune) {
                        boolean rtSet = TuneBottomSheetUtil.hasSpecialCallerRules(playRules);
                        boolean rtSetForOriginator = TuneBottomSheetUtil.hasAlreadySetContacts(alreadySetContacts);
                        if (allCallersLabeledView.getSwitchStatus() && rtSet) {
                            unsetCondition = true;
                            allCallerCondition = true;
                        } else if (specialCallersLabeledView.getSwitchStatus() && !rtSet && selectedContacts != null && selectedContacts.size() > 0) {
                            unsetCondition = true;
                            allCallerCondition = true;
                        } else if (specialCallersLabeledView.getSwitchStatus() && selectedContacts != null && selectedContacts.size() > 0 && rtSetForOriginator) {
                            unsetCondition = true;
                            allCallerCondition = true;
                        } else if (specialCallersLabeledView.getSwitchStatus() && rtSet && selectedContacts != null && selectedContacts.size() > 0 && rtSetForOriginator) {
                            unsetCondition = true;
                            allCallerCondition = true;
                        } else if (specialCallersLabeledView.getSwitchStatus() && rtSet && rtSetForOriginator) {
                            unsetCondition = true;
                            allCallerCondition = false;
                        } else if (!specialCallersLabeledView.getSwitchStatus() || rtSet) {
                            unsetCondition = false;
                            allCallerCondition = true;
                        } else {
                            unsetCondition = true;
                            allCallerCondition = true;
                        }
                    } else {
                        // A new tune is purchased directly, with no unset step.
                        unsetCondition = false;
                        allCallerCondition = false;
                    }
                    if (unsetCondition) {
                        final boolean purchaseAfterUnset = allCallerCondition;

                        AppBaselineCallback<List> callback = new AppBaselineCallback<List>() {
                            public void success(List result) {
                                if (!fragment.isAdded()) {
                                    return;
                                }
                                // isExistingTune is cleared before the re-purchase, so the button
                                // label and enablement treat the tone as new.
                                if (purchaseAfterUnset) {
                                    isExistingTune = false;
                                    checkPrebuyAndPurchase(new AppBaselineCallback<PurchaseComboResponseDTO>() {
                                        @Override
                                        public void success(PurchaseComboResponseDTO purchaseComboResponseDTO) {
                                            if (!fragment.isAdded()) {
                                                return;
                                            }
                                            handlePurchaseResponse(SetNameTunePlansBSFragment.this, purchaseComboResponseDTO);
                                        }

                                        @Override
                                        public void failure(String error) {
                                            if (!fragment.isAdded()) {
                                                return;
                                            }
                                            // A failed re-purchase reloads the plans and the
                                            // contact state.
                                            showProgress(false);
                                            getBaseActivity().showToast(error);
                                            setupPlans();
                                            updateConfirmButton();
                                            updateContactCount();
                                        }
                                    });
                                } else {
                                    // Unset-only path: a success toast is shown, then onCancel is
                                    // sent to the listener with no purchase.
                                    showProgress(false);
                                    getBaseActivity().showToast(getString(R.string.unset_success_message));
                                    listener.onCancel(fragment, ringBackTone);
                                }
                            }

                          public void failure(String error) {
                                if (!fragment.isAdded()) {
                                    return;
                                }
                                showProgress(false);
                                getBaseActivity().showToast(error);
                            }
                        };

                        showProgress(true);

                        ArrayList callers = new ArrayList();

                        // When already-set contacts exist, only rules whose calling-party id is in
                        // that map are collected; otherwise every rule id is collected.
                        HashMap map = TuneBottomSheetUtil.getAlreadySetContacts(alreadySetContacts);

                        boolean isSeparation = map.size() > 0;

                        if (playRules != null) {
                            for (Object item : playRules) {
                                PlayRuleDTO ringBackToneDTO = (PlayRuleDTO) item;
                                if (ringBackToneDTO != null) {

                                    if (isSeparation) {
                                        CallingParty callingParty = ringBackToneDTO.getCallingparty();
                                        if (callingParty != null) {
                                            String callingPartyMsisdn = callingParty.getId();
                                            if(map.containsKey(callingPartyMsisdn))
                                            callers.add(ringBackToneDTO.getId());
                                        }
                                    } else {
                                        callers.add(ringBackToneDTO.getId());
                                    }
                                }
                            }
                        }
                        // The collected rule ids go to fetchRingbacksByIds. Its callback decides
                        // between a re-purchase and the unset-only ending.
                        AppManager.getInstance().getRbtConnector().fetchRingbacksByIds(callers, callback);
                    } else {
                        checkPrebuyAndPurchase(new AppBaselineCallback<PurchaseComboResponseDTO>() {
                            @Override
                            public void success(PurchaseComboResponseDTO purchaseComboResponseDTO) {
                                if (!fragment.isAdded()) {
                                    return;
                                }
                                handlePurchaseResponse(SetNameTunePlansBSFragment.this, purchaseComboResponseDTO);
                            }

                            @Override
                            public void failure(String error) {
                                if (!fragment.isAdded()) {
                                    return;
                                }
                                showProgress(false);
                                getBaseActivity().showToast(error);
                            }
                        });
                    }
                }

                public void onError(ErrorResponse error) {

                }
            });
        }
    };

    @NonNull
    @Override
    public final String provideScreenName() {
        return "SetNameTunePlansBSFragment";
    }

    public final void onPlanChecked(PlanView planView) {
        // A null view is ignored. Only a check event enables confirm and shows the plan's
        // description as the footer.
        if (planView == null) {
            return;
        }
        if (planView.isChecked()) {
            confirmButton.setEnabled(true);

            updateConfirmButton();
            planLayout.setFooterText(planView.getPriceDTO().getDescription());

        }
    }

    public final void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(true);
        confirmButton.setAlpha(1.0f);
        confirmButton.setClickable(true);
    }


    /**
     * Showing the dialog also stops any preview. The dialog is created once, made non-cancelable,
     * and reused for every later show or hide.
     */
    public final void showProgress(boolean show) {
        if (show) {
            if (showCaseManager != null) {
                showCaseManager.stopPreview();
            }
        }

        if (progressDialog == null) {
            progressDialog = AppDialog.showLoadingDialog(getBaseActivity());
            progressDialog.setCancelable(false);
        }

        /* Show/Hide the loading Dialog */
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Three outcomes. Consent without a third-party URL is completed by fetchRUrl with the return
     * URL and CG_REQUEST.NO. Consent with a URL opens CGWebViewActivity under CG_REQUEST_CODE, and
     * its result lands in onActivityResult. No consent confirms to the listener at once. A null
     * response only hides the progress dialog.
     */
    public static void handlePurchaseResponse(SetNameTunePlansBSFragment fragment, PurchaseComboResponseDTO purchaseComboResponseDTO) {
        fragment.showProgress(false);
        if (purchaseComboResponseDTO != null) {
            PurchaseComboResponseDTO.Thirdpartyconsent thirdPartyConsent = purchaseComboResponseDTO.getThirdpartyconsent();

            Intent intent = new Intent();
            // No third party URL: consent is confirmed through the return URL only
            if (thirdPartyConsent != null && (thirdPartyConsent.getThird_party_url() == null || thirdPartyConsent.getThird_party_url().isEmpty())) {
                final NonNetworkCGDTO offlineConsent = AppConfigDataManipulator.getOfflineCGConsent();
                AppManager.getInstance().getRbtConnector().fetchRUrl(new AppBaselineCallback<RUrlResponseDto>(){

                    public void success(RUrlResponseDto result) {
                        if (!fragment.isAdded()) {
                            return;
                        }
                        fragment.showProgress(false);
                        // With an offline consent config, the second consent is tracked as SMS
                        // consent and its message is shown; without one, nothing is shown.
                        if (offlineConsent != null) {
                            fragment.trackSecondConsent("no 3rd party 2nd consent", "sms consent");
                            String message = offlineConsent.getMessageIOS();
                            if (fragment.isAdded()) {
                                AppDialog.showMessageDialog(fragment.getBaseActivity(), message, fragment.getString(R.string.cg_dialog_btn_ok));
                            }
                        }
                    }

                    // A failed return-URL call shows the error in a message dialog.
                    public void failure(String error) {
                        if (!fragment.isAdded()) {
                            return;
                        }
                        fragment.showProgress(false);
                        if (fragment.isAdded()) {
                            AppDialog.showMessageDialog(fragment.getBaseActivity(), error, fragment.getString(R.string.cg_dialog_btn_ok));
                        }
                    }
                } ,  thirdPartyConsent.getReturn_url(), APIRequestParameters.CG_REQUEST.NO);
            } else if (thirdPartyConsent != null) {
                intent.setClass(fragment.getBaseActivity(), CGWebViewActivity.class);
                intent.putExtra("third_party_url", thirdPartyConsent.getThird_party_url());
                intent.putExtra("return_url", thirdPartyConsent.getReturn_url());
                fragment.startActivityForResult(intent, CG_REQUEST_CODE);
            }else{
                fragment.showProgress(false);
                if (fragment.listener != null) {
                    fragment.listener.onConfirm(fragment, fragment.ringBackTone);
                }
            }
        }
    }

    /**
     * Sends the digital-payment request, then runs purchaseCombo either at once or after the
     * confirm dialog, depending on needsConfirmation. The passed callback receives the
     * purchaseCombo result.
     */
    public final void purchase(AppBaselineCallback<PurchaseComboResponseDTO> callback) {
        this.purchaseCallback = callback;
        showProgress(true);

        layoutRingBackTone = planLayout.getRingBackToneDTO();
        pricingSubscription = null;
        // No plan views means individual pricing, kept if an upgrade dialog already chose one.
        // Otherwise the selected plan's price is used, which requires a selected plan.
        if (planLayout.getPlanCount() == 0) {
            if(pricingIndividual == null) {
                pricingIndividual = planLayout.getPricingIndividualDTO();
            }
        } else {
            pricingSubscription = planLayout.getSelectedPlan().getPriceDTO();
        }

        //Prepare callingPartyMsisdn map when the special callers switch is on
        final HashMap<String, String> callingPartyMsisdn = new HashMap();

        // Each picked number maps to itself; with special callers off, the map stays empty.
        if (specialCallersLabeledView.getSwitchStatus()) {
            if (selectedContacts != null) {
                Collection<ContactModelDTO> contacts = selectedContacts.values();
                for (ContactModelDTO dto : contacts) {
                    String number = dto.getMobileNumber();
                    callingPartyMsisdn.put(number, dto.getMobileNumber());
                }
            }
        }
        selectedNumbers = callingPartyMsisdn;
        AppManager.getInstance().getRbtConnector().purchaseWithDigitalPayment(
                callerSource,layoutRingBackTone, pricingSubscription,
                pricingIndividual, callingPartyMsisdn, new AppBaselineCallback<AppUtilityDTO>() {
                    @Override
                    public void failure(String message) {
                        if (!isAdded()) {
                            return;
                        }
                        showProgress(false);
                        getBaseActivity().showToast(message);
                    }

                    @Override
                    public void success(final AppUtilityDTO utilityDTO) {
                        if (!isAdded()) {
                            return;
                        }
                        // The payment step's utility data is stored on the connector before the
                        // confirmation decision.
                        AppManager.getInstance().getRbtConnector().appUtility = utilityDTO;
                        RingBackToneDTO ringbackToneDTO = layoutRingBackTone;
                        AppConfigurationValues.isDigitalPaymentEnabled();
                        if (AppConfigurationValues.isRepurchaseEnabled() || !RbtConnector.isPurchased(layoutRingBackTone.getId())) {
                            if (pricingIndividual != null && pricingSubscription == null) {
                                pricingIndividual.getCatalogSubscriptionId();
                            }
                            if (pricingIndividual == null && pricingSubscription != null && pricingSubscription.getCatalog_subscription_id() == null) {
                                pricingSubscription.getId();
                            }
                        }

                        final RingBackToneDTO ringBackToneDTO1 = ringbackToneDTO;
                        final PricingSubscriptionDTO pricingSubscriptionDTO1 = pricingSubscription;
                        final PricingIndividualDTO pricingIndividualDTO1 = pricingIndividual;
                        final Map<String, String> p2u = callingPartyMsisdn;
                        // The dialog text prefers the selected plan's description over the
                        // individual pricing's long description.
                        if(planLayout.getSelectedPlan()!=null){
                            planDescription = planLayout.getSelectedPlan().getPriceDTO().getDescription();
                        } else if(pricingIndividualDTO1!=null){
                            planDescription = pricingIndividualDTO1.getLongDescription();
                        }

                        final AppUtilityDTO dto = AppManager.getInstance().getRbtConnector().getAppUtility();
                        networkType = dto.getNetworkType();

                        // "opt_network" in any case picks the opt-in confirmation type; every
                        // other network type picks the opt-out type.
                        APIRequestParameters.ConfirmationType type = networkType.equalsIgnoreCase("opt_network")
                                ? AppManager.getInstance().getRbtConnector().getOptInConfirmationType()
                                : AppManager.getInstance().getRbtConnector().getOptOutConfirmationType();

                        // When no confirmation is needed, purchaseCombo runs straight away with
                        // the captured tone, pricing and numbers.
                        if (!needsConfirmation(type, isCatalogUpgrade)) {
                            AppManager.getInstance().getRbtConnector().purchaseCombo(ringBackToneDTO1, pricingSubscriptionDTO1, pricingIndividualDTO1, p2u, null, callback);
                            return;
                        }
                        final SetNameTunePlansBSFragment currentFragment = SetNameTunePlansBSFragment.this;
                        // Progress is hidden while the dialog is up. A positive answer shows it
                        // again and restores the captured utility data before purchaseCombo.
                        showProgress(false);
                        AppDialog.showPurchaseConfirmDialog(getBaseActivity(), planDescription, new PurchaseConfirmDialog.ActionCallBack() {
                            @Override
                            public void onNegative() {
                                // Cancelling only tracks the choice and hides progress; no
                                // purchase is made.
                                trackSecondConsent("inline", "cancel");
                                currentFragment.showProgress(false);
                            }

                            @Override
                            public void onPositive() {
                                currentFragment.showProgress(true);
                                trackSecondConsent("inline", "yes");
                                AppManager.getInstance().getRbtConnector().appUtility = dto;
                                AppManager.getInstance().getRbtConnector().purchaseCombo(ringBackToneDTO1, pricingSubscriptionDTO1, pricingIndividualDTO1, p2u, null, callback);
                            }
                        });
                    }
                }

        );
    }

    public final void checkPrebuyAndPurchase(AppBaselineCallback<PurchaseComboResponseDTO> callback) {
        // The pre-buy check runs only when it is enabled and planLayout's extras are a List, which
        // setupPlans stores only for individual pricing.
        if (AppConfigurationValues.isPreBuyCheckEnabled() && planLayout.getExtras() != null && planLayout.getExtras() instanceof List) {
            try {
                final List pricingList = (List) planLayout.getExtras();
                // Several pricings: checkPricingTypes chooses. Plain pricing marks an upgrade to
                // the first entry and purchases. Special pricing opens the shuffle upgrade dialog,
                // whose continue purchases with the chosen pricing. Returning here keeps purchase
                // from also running below.
                if (pricingList != null && pricingList.size() > 1) {
                    showProgress(false);
                    RbtConnector.checkPricingTypes(pricingList, new IPreBuyUDSCheck() {
                        @Override
                        public void onPlainPricing(ArrayList pricingIndividualDTOS) {
                            isCatalogUpgrade = true;
                            trackPlanUpgrade(((PricingIndividualDTO) pricingList.get(0)).getCatalogSubscriptionId(), true);
                            purchase(callback);
                        }

                        @Override
                        public void onSpecialPricing(ArrayList pricingIndividualDTOs) {
                            AppDialog.showShuffleUpgradeDialog(getBaseActivity(), pricingIndividualDTOs, new ShuffleUpgradeDialog.ActionCallBack() {
                                @Override
                                public void onContinue(PricingIndividualDTO pricingIndividualDTO) {
                                    isCatalogUpgrade = true;
                                    pricingIndividual = pricingIndividualDTO;

                                    trackPlanUpgrade(pricingIndividualDTO.getCatalogSubscriptionId(), true);

                                    purchase(callback);
                                }

                                @Override
                                public void onCancel() {
                                    trackPlanUpgrade( null, false);
                                }
                            });
                        }
                    });
                    return;
                } else if (pricingList != null && pricingList.size() == 1 && ((PricingIndividualDTO) pricingList.get(0)).getCatalogSubscriptionId() != null) {
                    // A single pricing whose catalog id differs from the cached subscription's,
                    // ignoring case, is an upgrade. With shuffle upgrade on, the dialog decides;
                    // otherwise the upgrade is marked and tracked and the purchase falls through.
                    // Example: current catalog A, offered B, shuffle off, so isCatalogUpgrade
                    // becomes true and an UPGRADE confirmation type later shows the confirm
                    // dialog.
                    if (UserSettingsCacheManager.getSubscription() != null && !((PricingIndividualDTO) pricingList.get(0)).getCatalogSubscriptionId().equalsIgnoreCase(UserSettingsCacheManager.getSubscription().getCatalog_subscription_id())) {
                        if (AppConfigurationValues.isShuffleUpgradeEnabled()) {
                            AppDialog.showShuffleUpgradeDialog(getBaseActivity(), pricingList, new ShuffleUpgradeDialog.ActionCallBack() {
                                @Override
                                public void onContinue(PricingIndividualDTO pricingIndividualDTO) {
                                    isCatalogUpgrade = true;
                                    pricingIndividual = pricingIndividualDTO;
                                    trackPlanUpgrade(pricingIndividualDTO.getCatalogSubscriptionId(), true);
                                    purchase(callback);
                                }

                                @Override
                                public void onCancel() {
                                    // Cancelling the dialog only tracks the refusal; no purchase
                                    // follows.
                                    trackPlanUpgrade( null, false);
                                }
                            });
                            return;
                        } else {
                            isCatalogUpgrade = true;
                            trackPlanUpgrade(((PricingIndividualDTO) pricingList.get(0)).getCatalogSubscriptionId(), true);
                        }
                    }
                }
            } catch (ClassCastException | NullPointerException e) {
                // A cast or null failure inside the check is printed, and the purchase proceeds
                // without the check.
                e.printStackTrace();
            }
        }
        purchase(callback);
    }

    /**
     * Sends a second-consent event with the current tone, pricing, numbers and network type for
     * the given channel and step.
     */
    public final void trackSecondConsent(String channel, String step) {
        RingBackToneDTO ringBackToneDTO = planLayout.getRingBackToneDTO();

        AnalyticsCloud.getInstance().sendSecondConsentEvent(callerSource, networkType, ringBackToneDTO, pricingSubscription, pricingIndividual, selectedNumbers, channel, step);
    }

    public final void trackPlanUpgrade(String catalogSubscriptionId, boolean confirm) {
        UserSubscriptionDTO userSubscriptionDTO = UserSettingsCacheManager.getSubscription();
        RingBackToneDTO ringBackToneDTO = planLayout.getRingBackToneDTO();
        // The old catalog id comes from the cached subscription, or is null when none is cached.
        String oldCatalogSubscriptionId = userSubscriptionDTO != null ? userSubscriptionDTO.getCatalog_subscription_id() : null;

        AnalyticsCloud.getInstance().sendPlanUpgradeEvent(callerSource, ringBackToneDTO, pricingSubscription, pricingIndividual, selectedNumbers, oldCatalogSubscriptionId, catalogSubscriptionId, confirm);
    }
}
