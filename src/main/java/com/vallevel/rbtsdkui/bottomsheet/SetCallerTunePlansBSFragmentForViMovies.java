/*
 * Drives a bottom sheet where the user picks who hears a caller tune (all callers or one chosen
 * contact), picks a plan and buys it. setupViews either shows an existing active subscription as
 * info or shows loading until the plans arrive. The set button runs updateCallerTuneSetting, which
 * either unsets existing play rules first through ViMoviesUnsetCallback or goes to
 * checkAndStartPurchase, then requestPurchase, confirmAndPurchase and purchaseCombo.
 * handlePurchaseResponse sends the result to a consent web view (request 0), an offline consent
 * fetch, a digital payment screen (request 3) or the fragment listener, and onActivityResult also
 * handles the contact picker (request 2000). The package-level callback classes read and write
 * this fragment's public fields and methods directly, so selectedContacts, alreadySetContacts,
 * playRules, the two pricing fields and upgradeRequested are state shared across the whole async
 * flow.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.ConfirmationPolicy;
import com.vallevel.rbtsdkui.OnResult;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.CGWebViewActivity;
import com.vallevel.rbtsdkui.activities.ContactViewActivity;
import com.vallevel.rbtsdkui.activities.MainDortaRixActivity;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.analytics.AnalyticsConstants;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.bottomsheet.base.TuneBottomSheetUtil;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.dialog.AppDialog;
import com.vallevel.rbtsdkui.dialog.custom.ShuffleUpgradeDialog;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTOViMovies;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.CallingParty;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.IPreBuyUDSCheck;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.BottomSheetFragmentListener;
import com.vallevel.rbtsdkui.listener.IRBTPreviewListener;
import com.vallevel.rbtsdkui.model.ContactModelDTO;
import com.vallevel.rbtsdkui.util.BlacklistedUserHelper;
import com.vallevel.rbtsdkui.util.DortaRixHelper;
import com.vallevel.rbtsdkui.util.Logger;
import com.vallevel.rbtsdkui.widget.AppSnackBar;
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

public class SetCallerTunePlansBSFragmentForViMovies extends BaseFragment implements OnResult {

    /**
     * Request code passed to onCancel and onFailed after a digital payment result; those methods
     * do not look at it.
     */
    public final static int ZERO = 0;

    public LinearLayout subscribeConfirmLayout;
    public TextView subscribeMessageView, confirmButton, cancelButton, playForAllInfoView;
    public String callerSource;
    public String networkType;
    public ShowCaseBuilderManager showCaseBuilderManager;
    public IRBTPreviewListener previewListener;

    public AppCompatTextView errorPlanText, planTitleText, setButton, addMoreCountText;
    public ProgressDialog progressDialog;
    public Chip addMoreChip;
    public ImageView addContactIcon;
    public LabeledView allCallersView, specialCallersView;
    public PlanViewLayout planViewLayout;
    public LinearLayout callerChoiceLayout, planLayout;
    public RelativeLayout subscribeContainer;

    /**
     * Mobile number to mobile number map of the contacts sent with the last purchase, built in
     * requestPurchase and attached to consent and upgrade analytics events.
     */
    public HashMap purchaseContacts;
    /**
     * Individual price for the purchase. The set button clears it, the upgrade dialog may fill it,
     * and requestPurchase takes it from the plan layout when no subscription plans are shown.
     */
    public PricingIndividualDTO individualPricing = null;
    /**
     * Reset at the start of every requestPurchase and then taken from the selected plan;
     * handlePurchaseResponse reads its digital payment attribute.
     */
    public PricingSubscriptionDTO subscriptionPricing = null;
    /**
     * Loaded only when the tone is already downloaded; otherwise it stays null and is passed to
     * TuneBottomSheetUtil as null.
     */
    public ArrayList playRules;
    /**
     * Mobile number to ContactModelDTO; the picker result clears it before putting, so it holds at
     * most one newly chosen contact.
     */
    public HashMap selectedContacts;
    /**
     * Mobile number to flag for contacts that already have a rule; filled either lazily from
     * playRules by buildAlreadySetContacts or wholesale from the picker result.
     */
    public Map<String, Boolean> alreadySetContacts;
    public String planDescription = null;
    /**
     * isAlreadySet means the tone is downloaded; userChangedSwitch turns on the enable rules in
     * updateSetButtonState; upgradeRequested feeds needsConfirmation.
     */
    public boolean isAlreadySet, userChangedSwitch, upgradeRequested = false;
    /**
     * Height of planLayout captured when the inline confirmation panel opens, reused as the
     * container's minimum height when the panel closes.
     */
    public int subscribeConfirmHeight;

    /**
     * Last purchase callback handed to requestPurchase.
     */
    public AppBaselineCallback<PurchaseComboResponseDTO> pendingPurchaseCallback;
    /**
     * Tone taken from the plan layout at purchase time, i.e. the DTO fetched with pricing, not
     * necessarily the same object as ringBackTone from the arguments.
     */
    public RingBackToneDTO purchaseRingBackTone;
    public RingBackToneDTO ringBackTone;
    public BottomSheetFragmentListener<BaseFragment, RingBackToneDTO> fragmentListener;
    public final PlanViewLayout.PlanSelectedListener planSelectedListener = this::onPlanSelected;
    /**
     * Blacklisted users are offered the unblock dial instead of a purchase. Otherwise the upgrade
     * choice and individual price from a previous attempt are cleared, so each press starts fresh
     * before the setting update runs.
     */
    public final View.OnClickListener setButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == setButton.getId()) {

                if (BlacklistedUserHelper.isBlacklisted()) {
                    BlacklistedUserHelper.dialUnblockNumber(getAppContext());
                } else {
                    individualPricing = null;
                    upgradeRequested = false;
                    updateCallerTuneSetting();
                }
            }

        }
    };

    /**
     * Caller source and tone go into the arguments bundle and come back through handleArguments;
     * previewListener is only a field, so it is not kept if Android re-creates the fragment from
     * saved state.
     */
    public static SetCallerTunePlansBSFragmentForViMovies newInstance(String callerSource, RingBackToneDTO ringBackToneDTO, IRBTPreviewListener previewListener) {

        SetCallerTunePlansBSFragmentForViMovies setCallerTunePlansBSFragmentForViMovies = new SetCallerTunePlansBSFragmentForViMovies();
        Bundle bundle = new Bundle();
        bundle.putString("key:intent-caller-source", callerSource);
        bundle.putSerializable("key:data-item", ringBackToneDTO);
        setCallerTunePlansBSFragmentForViMovies.setArguments(bundle);
        setCallerTunePlansBSFragmentForViMovies.previewListener = previewListener;
        return setCallerTunePlansBSFragmentForViMovies;
    }

    @NonNull
    @Override
    public final String provideScreenName() {
        return "SetCallerTunePlansBSFragmentForViMovies";
    }

    @Override
    public final void handleArguments(Bundle bundle) {
        if (bundle != null) {
            // Keys must match the ones newInstance writes.
            callerSource = bundle.getString("key:intent-caller-source", null);
            ringBackTone = (RingBackToneDTO) bundle.getSerializable("key:data-item");
        }
    }

    @Override
    public final void setupViews(View view) {

        // Refreshes the showcase header with the tone before the no-argument setupViews wires
        // listeners and starts loading plans.
        if (showCaseBuilderManager != null) {
            showCaseBuilderManager.updateHolder(true, ringBackTone);
        }
        setupViews();

    }

    @Override
    public final void initViews(@NonNull View view) {
        // The showcase manager draws into the layout_showcase_bottom_sheet container and later
        // stops previews from setLoading and onStop.
        showCaseBuilderManager = new ShowCaseBuilderManager(callerSource, appContext, (ViewGroup) view.findViewById(R.id.layout_showcase_bottom_sheet), previewListener);
        this.planViewLayout = view.findViewById(R.id.layout_plan);
        this.setButton = view.findViewById(R.id.tv_set_bottom_sheet);
        this.addMoreChip = view.findViewById(R.id.chip_add_more_contact_root_set_action);
        this.addContactIcon = view.findViewById(R.id.iv_add_more_contact_root_set_action);
        this.addMoreCountText = view.findViewById(R.id.tv_add_more_contact_root_set_action);
        this.allCallersView = view.findViewById(R.id.all_callers_labeled_view);
        this.specialCallersView = view.findViewById(R.id.special_callers_labeled_view);
        this.callerChoiceLayout = view.findViewById(R.id.caller_choice_layout);
        this.playForAllInfoView = view.findViewById(R.id.play_for_all_callers_info);
        this.planTitleText = view.findViewById(R.id.regular_text_plan_title);
        this.errorPlanText = view.findViewById(R.id.tv_error_plans_bottom_sheet);
        subscribeContainer = view.findViewById(R.id.fragment_set_caller_tune_subscribe_container);
        planLayout = view.findViewById(R.id.plan_layout);

        subscribeConfirmLayout = view.findViewById(R.id.layout_subscribe_confirm);
        // These three views sit inside subscribeConfirmLayout, which confirmAndPurchase shows in
        // place of planLayout for inline confirmation.
        subscribeMessageView = subscribeConfirmLayout.findViewById(R.id.tv_subscribe_message);
        confirmButton = subscribeConfirmLayout.findViewById(R.id.tv_confirm_button);
        cancelButton = subscribeConfirmLayout.findViewById(R.id.tv_cancel_button);
    }

    @Override
    public final void initData() {
        selectedContacts = new HashMap();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_set_caller_tune_subscribe_confirm;
    }

    /**
     * Also called again by ViMoviesPurchaseAfterUnsetCallback after a failed purchase, so it
     * re-reads download state and play rules and may start plan loading again.
     */
    public final void setupViews() {

        // With the module enabled the user can choose between all callers and special callers;
        // otherwise only the play-for-all info text is shown.
        if (AppManager.getInstance().getRbtConnector().isModuleEnabled()) {
            this.callerChoiceLayout.setVisibility(View.VISIBLE);
            playForAllInfoView.setVisibility(View.GONE);

        } else {
            this.callerChoiceLayout.setVisibility(View.GONE);
            this.playForAllInfoView.setVisibility(View.VISIBLE);
        }
        // Download state decides whether play rules are fetched and whether the button later reads
        // "update" instead of "confirm".
        isAlreadySet = AppManager.getInstance().getRbtConnector().isDownloaded(ringBackTone.getId());

        if (isAlreadySet) {
            playRules = AppManager.getInstance().getRbtConnector().getPlayRulesById(ringBackTone.getId());
        }

        allCallersView.setListener(labeledListener);
        specialCallersView.setListener(labeledListener);

        allCallersView.setLabelTextColor(getResources().getColor(R.color.white));
        specialCallersView.setLabelTextColor(getResources().getColor(R.color.white));
        addContactIcon.setImageResource(R.drawable.ic_add_contact_accent_16dp);
        addMoreCountText.setTextColor(getResources().getColor(R.color.black));
        planTitleText.setTextColor(getResources().getColor(R.color.white));
        errorPlanText.setTextColor(getResources().getColor(R.color.white));
        allCallersView.setDivider(false);
        specialCallersView.setDivider(false);
        addMoreChip.setOnChipClickListener(this::onAddContactsClick);
        // The button starts disabled; plan selection, ViMoviesContentPlanCallback or the
        // active-subscription branch below can enable it.
        setButton.setEnabled(false);

        addMoreChip.setVisibility(View.GONE);
        planViewLayout.setPlanSelectedListener(planSelectedListener);

        setButton.setOnClickListener(setButtonClickListener);

        // Initial switch state: if existing play rules target contacts, special callers is on; in
        // every other case, including a new tone, all callers is on.
        if (isAlreadySet) {

            List<PlayRuleDTO> contactPlayRules = TuneBottomSheetUtil.getContactRules(playRules);

            if (contactPlayRules != null && contactPlayRules.size() > 0) {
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

        // Plans are skipped and the tone is shown as info only when plan selection is not forced,
        // the tone is already purchased and the cached subscription status equals ACTIVE
        // (case-insensitive).
        if (!AppConfigurationValues.isPlanSelectionAlwaysShown() && AppManager.getInstance().getRbtConnector().isPurchased(ringBackTone.getId())
                && UserSettingsCacheManager.getSubscription() != null
                && UserSettingsCacheManager.getSubscription().getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue())) {
            //User already have an active subscription so lets show this as info
            planViewLayout.setRingBackToneDTO(ringBackTone);
            buildAlreadySetContacts();
            updateSetButtonState();
            updateSelectedCount();

            if (AppManager.getInstance().getRbtConnector().getAlreadyPurchasedMessage() != null) {
                planViewLayout.setMessage(AppManager.getInstance().getRbtConnector().getAlreadyPurchasedMessage());
            } else {
                planViewLayout.setMessage("");
            }
            // A purchased but not yet set tone can be set right away; for an already set tone,
            // updateSetButtonState decides once the user changes something.
            if (!isAlreadySet) setButton.setEnabled(true);
        } else {
            // Plans load after the user status check. ViMoviesUserStatusCallback continues with
            // observePaymentInitiation.
            planViewLayout.showLoading();
            AppManager.getInstance().getRbtConnector().checkUserStatus(new ViMoviesUserStatusCallback(this));
        }
    }

    /**
     * Handles three request codes: 2000 from the contact picker, 0 from CGWebViewActivity and 3
     * from MainDortaRixActivity.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker branch runs for every result code, so the switches are re-evaluated even when
        // the picker was cancelled.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ContactViewActivity.ContactData contactData = (ContactViewActivity.ContactData) data.getSerializableExtra("key:contact");
                ContactModelDTO contactModelDTO = contactData.getSelectedContact();
                if (contactModelDTO != null) {
                    // A picked contact that already has a rule is not added again; otherwise it
                    // replaces any earlier selection.
                    if (!TuneBottomSheetUtil.isContactAlreadySet(contactModelDTO.getMobileNumber(), playRules)) {
                        if (this.selectedContacts == null) {
                            this.selectedContacts = new HashMap();
                        }
                        this.selectedContacts.clear();
                        this.selectedContacts.put(contactModelDTO.getMobileNumber(), contactModelDTO);
                    }
                }
                // The picker may hand back an updated already-set map, which then replaces the one
                // built from playRules.
                if (contactData.getAlreadySetContacts() != null) {
                    this.alreadySetContacts = contactData.getAlreadySetContacts();
                }
            }

            // Special callers stays on if contact rules exist or any contact is selected or
            // already set; with none of these, for example a cancelled picker on a fresh tone, it
            // falls back to all callers.
            if (TuneBottomSheetUtil.hasContactRules(this.playRules)) {
                specialCallersView.switchOn();
                allCallersView.switchOff();
            } else if ((this.selectedContacts != null && this.selectedContacts.size() > 0) || TuneBottomSheetUtil.hasContacts(alreadySetContacts)) {
                specialCallersView.switchOn();
                allCallersView.switchOff();
            } else {
                specialCallersView.switchOff();
                allCallersView.switchOn();
            }
            updateSetButtonState();
            updateSelectedCount();
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 0) {
                // A cg_error extra equal to "cg_error" means the web view failed to load; only a
                // failure consent event is sent.
                if (data.hasExtra("cg_error") && "cg_error".equalsIgnoreCase(data.getStringExtra("cg_error"))) {
                    //Failed to load cg webview
                    sendConsentEvent("online", "cg failure");
                    return;
                }
                String url = data.getStringExtra("cg_rurl");
                // The redirect URL from the web view is fetched. On success the consent event
                // records yes or no by comparing the message with AnalyticsConstants.SUCCESS, but
                // the listener is told of success either way. A failed fetch dismisses the sheet
                // instead.
                AppManager.getInstance().getRbtConnector().fetchRUrl(new AppBaselineCallback<RUrlResponseDto>() {
                    @Override
                    public void success(RUrlResponseDto rUrlResponseDto) {
                        // The fetch can finish after the fragment is detached, when
                        // getBaseActivity and resources are no longer usable.
                        if (!isAdded()) { // Fragment not attached.
                            return;
                        }
                        String responseMessage = rUrlResponseDto.getMessage();
                        boolean success = AnalyticsConstants.SUCCESS.equalsIgnoreCase(responseMessage);
                        sendConsentEvent("online", (success) ? "yes" : "no");
                        setLoading(false);
                        if (fragmentListener != null) {
                            fragmentListener.onSuccess(SetCallerTunePlansBSFragmentForViMovies.this, ringBackTone);
                        }
                    }

                    @Override
                    public void failure(String errorMessage) {
                        if (!isAdded()) { // Fragment not attached.
                            return;
                        }
                        setLoading(false);
                        getBaseActivity().showInfoMessage(errorMessage);
                        if (fragmentListener != null) {
                            fragmentListener.onDismiss(SetCallerTunePlansBSFragmentForViMovies.this, ringBackTone);
                        }
                    }
                }, url, null);


            }

        } else if (requestCode == 3 && data != null) {

            boolean error = false;
            // A missing error extra counts as success.
            error = data.getBooleanExtra("error", false);

            setLoading(false);

            if (!error) {

                if (fragmentListener != null) {
                    fragmentListener.onSuccess(this, ringBackTone);
                }
            } else {
                // The user_cancelled extra decides between the cancel and failure messages and
                // consent events.
                boolean cancelled = data.getBooleanExtra("user_cancelled", false);
                if (cancelled) {
                    onCancel(ZERO);
                } else {
                    onFailed(ZERO);
                }
            }

        } else {

            // Any other outcome of the consent web view, such as the user backing out, is logged
            // as a cancelled consent; loading is always hidden here.
            if (requestCode == 0) {
                sendConsentEvent("online", "cancel");
            }
            setLoading(false);
        }
    }

    private void onAddContactsClick(View view) {
        // Marks a user change so the enable rules in updateSetButtonState apply.
        userChangedSwitch = true;
        openContactPicker();
    }

    /**
     * Opens the picker with the first non-null selected contact and the already-set map as
     * ContactData; the extra is left out when both are empty. The result comes back on request
     * 2000.
     */
    public final void openContactPicker() {

        buildAlreadySetContacts();

        Intent intent = new Intent(getBaseActivity(), ContactViewActivity.class);
        ContactViewActivity.ContactData extraData = null;

        if (selectedContacts != null && selectedContacts.size() > 0) {
            extraData = new ContactViewActivity.ContactData();
            for (ContactModelDTO contactModelDTO : (Collection<ContactModelDTO>) selectedContacts.values()) {
                if (contactModelDTO != null) {
                    extraData.setSelectedContact(contactModelDTO);
                    break;
                }
            }
        }

        if (this.alreadySetContacts != null && this.alreadySetContacts.size() > 0) {
            if (extraData == null) {
                extraData = new ContactViewActivity.ContactData();
            }
            extraData.setAlreadySetContacts(this.alreadySetContacts);
        }

        //set default contact if any
        if (extraData != null) {
            intent.putExtra("key:contact", extraData);
        }
        startActivityForResult(intent, 2000);

    }

    public final SetCallerTunePlansBSFragmentForViMovies setFragmentListener(BottomSheetFragmentListener<BaseFragment, RingBackToneDTO> listener) {
        this.fragmentListener = listener;
        return this;
    }

    /**
     * Builds the map only while it is null and playRules exist, so later changes to playRules do
     * not rebuild it. Rules whose calling party id is empty or "0" are skipped; for example ids
     * "12345" and "0" give {"12345": true}.
     */
    public final void buildAlreadySetContacts() {
        if (this.alreadySetContacts == null && this.playRules != null) {
            this.alreadySetContacts = new HashMap<>();
            for (PlayRuleDTO playRuleDTO : (ArrayList<PlayRuleDTO>) this.playRules) {
                if (playRuleDTO != null) {
                    CallingParty callingParty = playRuleDTO.getCallingparty();
                    if (callingParty != null) {
                        String mobileNumber = callingParty.getId();
                        if (!TextUtils.isEmpty(mobileNumber) && !mobileNumber.equals("0")) {
                            this.alreadySetContacts.put(mobileNumber, true);
                        }
                    }
                }
            }
        }

    }

    /**
     * Sets the label to update or confirm for non-blacklisted users. Enabling is decided only for
     * an already set tone after the user touched a switch or the add chip; in all other cases the
     * current enabled state is kept.
     */
    public final void updateSetButtonState() {
        if (!this.isAdded()) {
            return;
        }
        boolean isBlackListed = AppManager.getInstance() != null && AppManager.getInstance().getUserDetails() != null && AppManager.getInstance().getUserDetails().getIsBlacklisted();

        if (!isBlackListed) {
            setButton.setText(getString(isAlreadySet ? R.string.tune_update : R.string.purchase_confirm_confirm));
        }

        if (isAlreadySet) { //only work if user has already set the caller tune
            if (userChangedSwitch) {
                boolean specialCallers = specialCallersView.getSwitchStatus();
                boolean allCallers = allCallersView.getSwitchStatus();
                boolean hasRules = TuneBottomSheetUtil.hasContactRules(this.playRules);
                // Enabled for special callers with a new selection, special callers without
                // existing contact rules, special callers with already-set contacts, or all
                // callers while contact rules exist. Example: tone set for specific contacts, user
                // flips to all callers, so the last case enables it. All callers with no contact
                // rules means nothing changed and disables it.
                if (specialCallers && this.selectedContacts != null && this.selectedContacts.size() > 0) {
                    setButton.setEnabled(true);
                } else if (specialCallers && !hasRules) {
                    setButton.setEnabled(true);
                } else if (specialCallers && TuneBottomSheetUtil.hasContacts(alreadySetContacts)) {
                    setButton.setEnabled(true);
                } else if (allCallers && hasRules) {
                    setButton.setEnabled(true);
                } else {
                    setButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * Keeps the two switches mutually exclusive and refreshes the button and chip after every
     * change.
     */
    public final LabeledView.OnLabeledListener labeledListener = new LabeledView.OnLabeledListener() {
        @Override
        public void onLabelClicked(LabeledView view) {
        }

        @Override
        public void onSwitchChanged(LabeledView view, boolean checked) {

            userChangedSwitch = true;

            if (view.getId() == allCallersView.getId()) {
                if (checked) {

                    specialCallersView.switchOff();
                } else {

                    specialCallersView.switchOn();
                }
            } else if (view.getId() == specialCallersView.getId()) {
                // Both picker branches need selectedCount 0, so turning special callers on opens
                // the picker whenever no contact is newly chosen. For example, ruleCount 2 and
                // selectedCount 0 opens it, while ruleCount 0 and selectedCount 1 does not.
                int ruleCount = TuneBottomSheetUtil.countContactRules(playRules);
                int selectedCount = selectedContacts != null ? selectedContacts.size() : 0;

                int total = ruleCount + selectedCount;
                if (checked) {

                    allCallersView.switchOff();
                    if (total == 0) {
                        openContactPicker();
                    } else if (ruleCount > 0) {
                        if (selectedCount == 0) {
                            openContactPicker();
                        }
                    }
                } else {

                    allCallersView.switchOn();
                }
            }

            updateSetButtonState();
            updateSelectedCount();
        }
    };

    public final void clearIndividualPlan() {
        this.individualPricing = null;
    }

    /**
     * refreshSetButton, refreshSelectedCount and refreshContactMap let ViMoviesContentPlanCallback
     * re-run the same updates once plans arrive.
     */
    public final void refreshSetButton() {
        updateSetButtonState();
    }

    public final void refreshSelectedCount() {
        updateSelectedCount();
    }

    /**
     * Tells the listener the sheet finished loading its plans.
     */
    public final void notifyCompletion() {
        if (fragmentListener != null) {
            fragmentListener.onLoaded(this);
        }
    }

    public static void sendPriceEvent(SetCallerTunePlansBSFragmentForViMovies fragment, RingBackToneDTO dto) {
        AnalyticsCloud.getInstance().sendPriceDisplayEvent(fragment.callerSource, dto, null);
    }

    public final TextView getPlayForAllInfoView() {
        return playForAllInfoView;
    }

    public final AppCompatTextView getSetButton() {
        return setButton;
    }

    public final LabeledView getAllCallersView() {
        return allCallersView;
    }

    public final LabeledView getSpecialCallersView() {
        return specialCallersView;
    }

    public final Chip getAddMoreChip() {
        return addMoreChip;
    }

    public final PlanViewLayout getPlanLayout() {
        return planViewLayout;
    }

    public final RingBackToneDTO getRingBackTone() {
        return ringBackTone;
    }

    public final boolean isAlreadySet() {
        return isAlreadySet;
    }

    public final void refreshContactMap() {
        buildAlreadySetContacts();
    }

    public final void updateSelectedCount() {

        if (!this.isAdded()) {
            return;
        }

        // The chip count comes from TuneBottomSheetUtil.getSelectedCount over rules, new
        // selections and already-set contacts; at 0 the chip is hidden.
        int selectedCount = TuneBottomSheetUtil.getSelectedCount(this.playRules, this.selectedContacts, this.alreadySetContacts);
        if (selectedCount > 0) {
            addMoreChip.setVisibility(View.VISIBLE);
            addMoreCountText.setText(String.valueOf(selectedCount));
        } else {
            addMoreChip.setVisibility(View.GONE);
        }
    }

    /**
     * Only a checked plan enables the button and shows its description as the footer; unchecking
     * does not disable it.
     */
    public final void onPlanSelected(PlanView planView) {

        if (planView == null) {
            return;
        }

        if (planView.isChecked()) {
            setButton.setEnabled(true);
            // Runs after enabling, so for an already set tone the switch rules can still turn the
            // button off again.
            updateSetButtonState();

            String description = planView.getPriceDTO().getDescription();
            this.planViewLayout.setFooterText(description);
        }
    }

    /**
     * Purchase entry point with an optional pre-buy upgrade check. The check runs only when it is
     * enabled and the plan layout holds the individual pricing list stored by ViMoviesContentPlanCallback.
     * An early return means the purchase starts only from a check or dialog callback, and
     * cancelling the dialog ends without a purchase.
     */
    public final void checkAndStartPurchase(AppBaselineCallback<PurchaseComboResponseDTO> purchaseCallback) {

        if (AppConfigurationValues.isPreBuyCheckEnabled() && planViewLayout.getExtras() != null) {
            if (planViewLayout.getExtras() instanceof List) {
                try {
                    List<PricingIndividualDTO> pricingIndividualDTOS = (List<PricingIndividualDTO>) planViewLayout.getExtras();
                    //It is a list so we will check the pricing action of the item
                    if (pricingIndividualDTOS != null && pricingIndividualDTOS.size() > 1) {
                        setLoading(false);
                        AppManager.getInstance().getRbtConnector().checkPricingTypes(pricingIndividualDTOS, new IPreBuyUDSCheck() {
                            @Override
                            public void onPlainPricing(ArrayList list) {

                                upgradeRequested = true;
                                sendUpgradeEvent(SetCallerTunePlansBSFragmentForViMovies.this, pricingIndividualDTOS.get(0).getCatalogSubscriptionId(), true);
                                requestPurchase(purchaseCallback);
                            }

                            @Override
                            public void onSpecialPricing(ArrayList shuffleUpgradePlans) {

                                AppDialog.showShuffleUpgradeDialog(getBaseActivity(), shuffleUpgradePlans, new ShuffleUpgradeDialog.ActionCallBack() {
                                    @Override
                                    public void onContinue(PricingIndividualDTO t) {
                                        upgradeRequested = true;
                                        individualPricing = t;
                                        sendUpgradeEvent(SetCallerTunePlansBSFragmentForViMovies.this, t.getCatalogSubscriptionId(), true);
                                        requestPurchase(purchaseCallback);
                                    }

                                    @Override
                                    public void onCancel() {
                                        sendUpgradeEvent(SetCallerTunePlansBSFragmentForViMovies.this, null, false);
                                    }
                                });
                            }
                        });
                        return;
                    } else if (pricingIndividualDTOS != null && pricingIndividualDTOS.size() == 1 && pricingIndividualDTOS.get(0).getCatalogSubscriptionId() != null) {

                        // A single price counts as an upgrade only when a cached subscription
                        // exists and its catalog id differs, ignoring case, from the offered one.
                        // For example, current "A" and offered "B" is an upgrade, and with no
                        // cached subscription it is not.
                        if (UserSettingsCacheManager.getSubscription() != null && !pricingIndividualDTOS.get(0).getCatalogSubscriptionId().equalsIgnoreCase(UserSettingsCacheManager.getSubscription().getCatalog_subscription_id())) {

                            if (AppConfigurationValues.isShuffleUpgradeEnabled()) {

                                AppDialog.showShuffleUpgradeDialog(getBaseActivity(), pricingIndividualDTOS, new ShuffleUpgradeDialog.ActionCallBack() {
                                    @Override
                                    public void onContinue(PricingIndividualDTO t) {
                                        upgradeRequested = true;
                                        individualPricing = t;
                                        sendUpgradeEvent(SetCallerTunePlansBSFragmentForViMovies.this, t.getCatalogSubscriptionId(), true);
                                        requestPurchase(purchaseCallback);
                                    }

                                    @Override
                                    public void onCancel() {
                                        sendUpgradeEvent(SetCallerTunePlansBSFragmentForViMovies.this, null, false);
                                    }
                                });
                                return;
                            } else {
                                // With the upgrade dialog turned off, the purchase still goes
                                // ahead but is marked as an upgrade, which makes needsConfirmation
                                // ask for UPGRADE confirmation.
                                upgradeRequested = true;
                            }
                        }
                    }
                } catch (ClassCastException | NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        }

        //shuffle check not required start purchase
        requestPurchase(purchaseCallback);
    }

    /**
     * Picks the price: with no subscription plans on screen, it keeps an individual price chosen
     * in the upgrade dialog or takes the layout's own; otherwise it uses the selected subscription
     * plan. Contacts are sent only when special callers is on, each keyed and valued by its mobile
     * number. A successful digital payment call leads to confirmAndPurchase; a failure hides
     * loading and shows the error.
     */
    public final void requestPurchase(AppBaselineCallback<PurchaseComboResponseDTO> purchaseCallback) {

        pendingPurchaseCallback = purchaseCallback;
        setLoading(true);

        purchaseRingBackTone = planViewLayout.getRingBackToneDTO();
        subscriptionPricing = null;

        if (this.planViewLayout.getPlanCount() == 0) {
            if (individualPricing == null) {
                individualPricing = planViewLayout.getPricingIndividualDTO();
            }
        } else {
            subscriptionPricing = this.planViewLayout.getSelectedPlan().getPriceDTO();
        }

        HashMap<String, String> selectedContacts = new HashMap<>();
        if (specialCallersView.getSwitchStatus()) {

            if (this.selectedContacts != null) {

                for (ContactModelDTO contactModelDTO : (Collection<ContactModelDTO>) this.selectedContacts.values()) {

                    selectedContacts.put(contactModelDTO.getMobileNumber(), contactModelDTO.getMobileNumber());
                }
            }
        }

        purchaseContacts = selectedContacts;

        AppManager.getInstance().getRbtConnector().purchaseWithDigitalPayment(callerSource, purchaseRingBackTone, subscriptionPricing, individualPricing, selectedContacts, new AppBaselineCallback<AppUtilityDTO>() {
            @Override
            public void success(AppUtilityDTO appUtilityDTO) {

                if (!isAdded()) {
                    return;
                }

                // The utility DTO is stored on the connector because confirmAndPurchase reads it
                // back through getAppUtility.
                AppManager.getInstance().getRbtConnector().appUtility = appUtilityDTO;
                AppConfigurationValues.isInlineConfirmationEnabled();
                confirmAndPurchase(purchaseRingBackTone, subscriptionPricing, individualPricing, selectedContacts, purchaseCallback);
            }

            @Override
            public void failure(String errorMessage) {
                if (!isAdded()) {
                    return;
                }
                setLoading(false);
                getBaseActivity().showInfoMessage(errorMessage);
            }
        });
    }

    /**
     * The description comes from the selected plan or else the individual price's long
     * description; if neither exists, the previous value stays. A network type of "opt_network"
     * (case-insensitive) uses the opt-out confirmation type, and any other type uses opt-in. If no
     * confirmation is needed, purchaseCombo runs at once.
     */
    public final void confirmAndPurchase(RingBackToneDTO ringBackToneDTO, PricingSubscriptionDTO subscriptionDTO, PricingIndividualDTO individualDTO,
                                         Map<String, String> selectedContact, AppBaselineCallback purchaseCallback) {

        if (planViewLayout.getSelectedPlan() != null) {
            planDescription = planViewLayout.getSelectedPlan().getPriceDTO().getDescription();
        } else if (individualDTO != null) {
            planDescription = individualDTO.getLongDescription();
        }

        AppUtilityDTO appUtilityDTO = AppManager.getInstance().getRbtConnector().getAppUtility();

        networkType = appUtilityDTO.getNetworkType();

        APIRequestParameters.ConfirmationType type = networkType.equalsIgnoreCase("opt_network") ?
                AppManager.getInstance().getRbtConnector().getOptOutConfirmationType() : AppManager.getInstance().getRbtConnector().getOptInConfirmationType();

        if (this.needsConfirmation(type, upgradeRequested)) {

            setLoading(false);
            // Inline confirmation is used only for a subscription-only purchase while the
            // "vi_movies_flow" preference is true; every other confirmed purchase uses the dialog.
            if (individualDTO == null && subscriptionDTO != null && SharedPrefProviderKt.INSTANCE.getBoolean("vi_movies_flow")) {
                Animation slideIn = AnimationUtils.loadAnimation(appContext, R.anim.slide_in_right);
                subscribeConfirmLayout.setVisibility(View.VISIBLE);
                subscribeConfirmLayout.startAnimation(slideIn);
                planLayout.setVisibility(View.GONE);
                // The plan layout's height becomes the panel's minimum height so the sheet keeps
                // its size while the panel replaces the plans.
                subscribeConfirmHeight = planLayout.getHeight();
                subscribeConfirmLayout.setMinimumHeight(subscribeConfirmHeight);
                confirmButton.setOnClickListener(view -> confirmInlinePurchase(appUtilityDTO, ringBackToneDTO, subscriptionDTO, individualDTO, selectedContact,
                        null, purchaseCallback, view));
                cancelButton.setOnClickListener(new ViMoviesInlineCancelListener(this));
                subscribeMessageView.setText(planDescription);
            } else {
                AppDialog.showPurchaseConfirmDialog(getBaseActivity(), planDescription, new ViMoviesPurchaseConfirmCallback(
                        this, appUtilityDTO, ringBackToneDTO, subscriptionDTO, individualDTO, selectedContact, purchaseCallback));
            }
        } else {
            AppManager.getInstance().getRbtConnector().purchaseCombo(ringBackToneDTO, subscriptionDTO, individualDTO, selectedContact, null, purchaseCallback);
        }
    }

    /**
     * Reverses the inline panel, records an inline yes consent, puts the utility DTO back on the
     * connector and places the purchase.
     */
    private void confirmInlinePurchase(AppUtilityDTO appUtilityDTO, RingBackToneDTO ringBackToneDTO, PricingSubscriptionDTO subscriptionDTO,
                                       PricingIndividualDTO individualDTO, Map<String, String> selectedContact,
                                       Map extras, AppBaselineCallback purchaseCallback, View v) {
        if (!isAdded()) {
            return;
        }

        setLoading(true);
        Animation slideDown = AnimationUtils.loadAnimation(appContext, R.anim.top_down_vi_movies);
        subscribeContainer.setMinimumHeight(subscribeConfirmHeight);
        subscribeConfirmLayout.setVisibility(View.GONE);
        subscribeConfirmLayout.startAnimation(slideDown);
        planLayout.setVisibility(View.VISIBLE);

        sendConsentEvent("inline", "yes");
        AppManager.getInstance().getRbtConnector().appUtility = appUtilityDTO;
        AppManager.getInstance().getRbtConnector().purchaseCombo(ringBackToneDTO, subscriptionDTO, individualDTO, selectedContact, extras, purchaseCallback);
    }

    /**
     * Only an already set tone can need an unset before buying. isUnsetRequired says whether to
     * purchase after the unset, and isRequiredCalled says whether to unset at all. Example: tone
     * set for two contacts and the user picks all callers, so the first branch unsets and then
     * purchases. An already set tone where no branch matches, such as all callers with no contact
     * rules, goes to direct purchase.
     */
    public final void updateCallerTuneSetting() {

        boolean isUnsetRequired = false;
        boolean isRequiredCalled = false;

        if (this.isAlreadySet) {

            boolean hasRules = TuneBottomSheetUtil.hasContactRules(this.playRules);
            boolean hasAlreadySetContacts = TuneBottomSheetUtil.hasContacts(this.alreadySetContacts);

            if (allCallersView.getSwitchStatus() && hasRules) {
                isUnsetRequired = true;
                isRequiredCalled = true;
            } else if (specialCallersView.getSwitchStatus() && !hasRules
                    && this.selectedContacts != null && this.selectedContacts.size() > 0) {
                isUnsetRequired = true;
                isRequiredCalled = true;
            } else if (specialCallersView.getSwitchStatus() && this.selectedContacts != null && this.selectedContacts.size() > 0 && hasAlreadySetContacts) {
                isUnsetRequired = true;
                isRequiredCalled = true;
            } else if (specialCallersView.getSwitchStatus() && this.selectedContacts != null && this.selectedContacts.size() > 0 && hasRules && hasAlreadySetContacts) {
                isUnsetRequired = true;
                isRequiredCalled = true;
            } else if (specialCallersView.getSwitchStatus() && hasRules && hasAlreadySetContacts) {
                //Unset only, no purchase afterwards
                isUnsetRequired = false;
                isRequiredCalled = true;
            } else if (specialCallersView.getSwitchStatus() && !hasRules) {
                isUnsetRequired = true;
                isRequiredCalled = true;
            }

        }
        if (isRequiredCalled) {

            //Request Unset
            ViMoviesUnsetCallback unsetCallback = new ViMoviesUnsetCallback(this, isUnsetRequired);
            setLoading(true);

            ArrayList<String> purchaseIds = new ArrayList<>();

            // When active already-set contacts exist, only rules whose calling party is among them
            // are unset; otherwise every rule id is sent. For example, with active {"12345"} only
            // the rule for "12345" is collected.
            HashMap activeContacts = TuneBottomSheetUtil.getActiveContacts(this.alreadySetContacts);
            boolean filterByContact = activeContacts.size() > 0;
            if (playRules != null) {
                for (PlayRuleDTO playRuleDTO : (List<PlayRuleDTO>) playRules) {
                    if (playRuleDTO != null) {
                        if (filterByContact) {
                            CallingParty callingParty = playRuleDTO.getCallingparty();
                            if (callingParty != null && activeContacts.containsKey(callingParty.getId())) {
                                purchaseIds.add(playRuleDTO.getId());
                            }
                        } else {
                            purchaseIds.add(playRuleDTO.getId());
                        }
                    }
                }
            }

            // ViMoviesUnsetCallback receives the result and carries isUnsetRequired.
            AppManager.getInstance().getRbtConnector().fetchRingbacksByIds(purchaseIds, unsetCallback);

        } else {
            //No unset needed, purchase directly
            checkAndStartPurchase(new ViMoviesDirectPurchaseCallback(this));
        }

    }

    /**
     * Routes the purchase result. A consent block with an empty third-party URL starts the offline
     * consent fetch of the return URL; a URL opens the web view on request 0. Without consent, a
     * subscription allowing digital payment ("true", ignoring case) opens the payment screen on
     * request 3; anything else reports success wrapped with the auto-confirm flag. A null response
     * only hides loading.
     */
    public final void handlePurchaseResponse(PurchaseComboResponseDTO responseDTO) {
        setLoading(false);
        if (responseDTO != null) {
            PurchaseComboResponseDTO.Thirdpartyconsent thirdpartyRespDTO = responseDTO.getThirdpartyconsent();

            Intent intent = new Intent();
            if (thirdpartyRespDTO != null && (thirdpartyRespDTO.getThird_party_url() == null || thirdpartyRespDTO.getThird_party_url().isEmpty())) {
                NonNetworkCGDTO nonNetworkCGDTO = AppConfigDataManipulator.getOfflineCGConsent();
                //Get the URL and perform 2nd consent.
                AppManager.getInstance().getRbtConnector().fetchRUrl(new ViMoviesOfflineConsentCallback(this, nonNetworkCGDTO), thirdpartyRespDTO.getReturn_url(), APIRequestParameters.CG_REQUEST.NO);
            } else if (thirdpartyRespDTO != null) {
                //Has Third Party URL to perform for the consent.
                intent.setClass(getBaseActivity(), CGWebViewActivity.class);
                intent.putExtra("third_party_url", thirdpartyRespDTO.getThird_party_url());
                intent.putExtra("return_url", thirdpartyRespDTO.getReturn_url());
                startActivityForResult(intent, 0);
            } else {

                if (this.subscriptionPricing != null && this.subscriptionPricing.getBehavioralAttributes() != null && this.subscriptionPricing.getBehavioralAttributes().getAllowDigitalPaymentMode().equalsIgnoreCase("true")) {
                    //Trigger digital payment as we have received all the data for payment
                    intent.setClass(getBaseActivity(), MainDortaRixActivity.class);
                    startActivityForResult(intent, 3);
                } else {
                    //Everything is done now just need to forward this to the onSuccess
                    setLoading(false);

                    if (fragmentListener != null) {
                        RingBackToneDTOViMovies ringBackToneDTOViMovies = new RingBackToneDTOViMovies(ConfirmationPolicy.isAutoConfirm(), ringBackTone);
                        fragmentListener.onSuccess(this, ringBackToneDTOViMovies);
                    }
                }
            }
        }
    }

    @Override
    public final void onSuccess(int requestCode) {

        // Only request code 222 is handled. It reports success, reloads the string config and
        // refreshes the purchased song list.
        if (requestCode == 222) {
            setLoading(false);
            sendConsentEvent("host_app", "success");
            if (fragmentListener != null) fragmentListener.onSuccess(this, ringBackTone);
            // Logger restarts whether or not the config fetch succeeds.
            AppManager.getInstance().getRbtConnector().fetchStringConfig(new AppBaselineCallback() {
                @Override
                public void success(Object object) {
                    getScreenName();
                    Logger.start();
                }

                @Override
                public void failure(String errorMessage) {
                    getScreenName();
                    Logger.start();
                }
            });

            // The result is posted as an RBTStatus event by ViMoviesPurchasedSongsCallback.
            AppManager.getInstance().getRbtConnector().fetchPurchasedSongs(new ViMoviesPurchasedSongsCallback());
        }
    }

    /**
     * Host-app failure: logs the consent event, shows the failure snackbar and hides loading; the
     * request code is not used.
     */
    @Override
    public final void onFailed(int requestCode) {
        String failureMessage = getResources().getString(R.string.act_failed_message);
        sendConsentEvent("host_app", "failure");
        showSnackBar(AppSnackBar.Type.FAILURE, failureMessage);
        setLoading(false);
    }

    /**
     * Host-app cancel: same as onFailed but with the cancel message and event.
     */
    @Override
    public final void onCancel(int requestCode) {
        String message = getResources().getString(R.string.act_canceled_message);
        sendConsentEvent("host_app", "canceled");
        showSnackBar(AppSnackBar.Type.FAILURE, message);
        setLoading(false);
    }

    @Override
    public final void onDoNothing(int requestCode) {
        setLoading(false);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stops any running tone preview when the sheet leaves the screen.
        if (showCaseBuilderManager != null) {
            showCaseBuilderManager.stopPreview();
        }
    }

    /**
     * A single non-cancelable progress dialog is created on first use and reused. Showing it also
     * stops the preview.
     */
    public final void setLoading(boolean loading) {

        if (loading) {
            if (showCaseBuilderManager != null) {
                showCaseBuilderManager.stopPreview();
            }
        }

        if (this.progressDialog == null) {
            this.progressDialog = AppDialog.showLoadingDialog(getBaseActivity());
            this.progressDialog.setCancelable(false);
        }

        if (loading) {
            this.progressDialog.show();
        } else {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Reports the current purchase fields; networkType is only set once confirmAndPurchase has
     * run.
     */
    public final void sendConsentEvent(String consentType, String consentConfirm) {
        RingBackToneDTO ringBackToneDTO = planViewLayout.getRingBackToneDTO();
        AnalyticsCloud.getInstance().sendSecondConsentEvent(callerSource, networkType, ringBackToneDTO, subscriptionPricing, individualPricing, purchaseContacts, consentType, consentConfirm);
    }

    /**
     * When a digital payment is already active, it watches the payment status with the fragment as
     * lifecycle owner; otherwise it fetches the tone's pricing into ViMoviesContentPlanCallback.
     */
    public static void observePaymentInitiation(SetCallerTunePlansBSFragmentForViMovies fragment) {

        if (DortaRixHelper.getPaymentActive()) {
            DortaRixHelper.getStatus().observe(fragment, new ViMoviesInitiateResultObserver(fragment));
        } else {
            AppManager.getInstance().getRbtConnector().fetchRingbackTone(fragment.ringBackTone, new ViMoviesContentPlanCallback(fragment));
        }
    }

    public static void sendUpgradeEvent(SetCallerTunePlansBSFragmentForViMovies bs, String catalogSubID, boolean upgrade) {

        UserSubscriptionDTO subscriptionDTO = UserSettingsCacheManager.getSubscription();
        RingBackToneDTO ringBackToneDTO = bs.planViewLayout.getRingBackToneDTO();
        // With no cached subscription, the current id is reported as null.
        String currentSubscriptionId = subscriptionDTO != null ? subscriptionDTO.getCatalog_subscription_id() : null;

        AnalyticsCloud.getInstance().sendPlanUpgradeEvent(bs.callerSource, ringBackToneDTO, bs.subscriptionPricing, bs.individualPricing, bs.purchaseContacts, currentSubscriptionId, catalogSubID, upgrade);
    }

    /**
     * @param upgrade whether an upgrade was requested for the content.
     * @return whether the user has to confirm the purchase for the given confirmation type.
     */
    public final boolean needsConfirmation(APIRequestParameters.ConfirmationType type, boolean upgrade) {

        boolean autoConfirm = ConfirmationPolicy.isAutoConfirm();
        // With auto-confirm on and a subscription plan selected, the purchase is treated as an
        // upgrade, so the UPGRADE type always asks.
        if (autoConfirm && this.planViewLayout.getSelectedPlan() != null) {
            upgrade = true;
        }

        // Example with auto-confirm on and no selected plan: UPGRADE asks only if upgrade is true,
        // NEW does not ask, NONE never asks and any other type always asks. With auto-confirm off,
        // UPGRADE and NEW both ask.
        switch (type) {
            case UPGRADE:
                return upgrade || !autoConfirm;
            case NEW:
                return !autoConfirm;
            case NONE:
                return false;
            default:
                return true;
        }
    }
}
