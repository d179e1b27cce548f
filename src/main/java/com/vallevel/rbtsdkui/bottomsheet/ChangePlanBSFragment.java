/*
 * Shows the user's current subscription next to the other pricing plans, lets the user pick one
 * and buys the chosen plan. initViews first asks the connector whether the user is blocked by
 * plan; only once that call succeeds does it request the pricing list at page 0. If either call
 * fails, the layout shows just the current subscription. Selecting a plan drives the save button
 * through updatePlanSelection. Tapping save purchases the selected price and opens a web view when
 * the response carries a consent URL. The result of that web view returns through
 * onActivityResult, which reports confirm or cancel to the listener given to setListener.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.CGWebViewActivity;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.dialog.AppDialog;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.listener.BottomSheetFragmentListener;
import com.vallevel.rbtsdkui.widget.PlanView;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;

import java.util.List;

public class ChangePlanBSFragment extends BaseFragment {

    /**
     * Request code used when launching the consent web view; onActivityResult matches on it to
     * tell that result apart from request code 2.
     */
    public static final int noRequestCode = 0x00;
    public PlanViewLayout planLayout;
    public AppCompatTextView saveButton;
    public ProgressDialog progressDialog;
    /**
     * Price of the plan chosen when save is tapped; null until the first tap and overwritten on
     * each later tap.
     */
    public PricingSubscriptionDTO selectedPrice = null;
    /**
     * Plan the user already holds, read from the arguments by handleArguments. When it is null, no
     * current-plan row is shown and the first offered plan is preselected instead.
     */
    public UserSubscriptionDTO subscription;
    /**
     * Gets onItemSelected once plans are laid out, onConfirm after a completed purchase and
     * onCancel after a failed verification; every call is guarded against null.
     */
    public BottomSheetFragmentListener<BaseFragment, UserSubscriptionDTO> listener;

    /**
     * Stores the subscription under the same key that handleArguments reads, so the two keys must
     * stay in step.
     */
    public static ChangePlanBSFragment newInstance(UserSubscriptionDTO subscription) {
        ChangePlanBSFragment fragment = new ChangePlanBSFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key:data-item", subscription);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @NonNull
    public final String provideScreenName() {
        return "SetCallerTunePlansBSFragment";
    }

    @Override
    public final void initData() {

    }

    /**
     * Save starts disabled; updatePlanSelection turns it on only when a checked plan is not the
     * current subscription.
     */
    @Override
    public final void initViews(View view) {
        planLayout = view.findViewById(R.id.layout_plan);
        saveButton = view.findViewById(R.id.tv_save_bottom_sheet);
        saveButton.setEnabled(false);
        planLayout.setPlanSelectedListener(planSelectedListener);
        saveButton.setOnClickListener(saveClickListener);
        planLayout.showLoading();

        // Pricing is requested only inside the success of the block check, so both failure paths
        // fall back to the same layout showing only the current plan.
        AppManager.getInstance().getRbtConnector().isBlockedByPlan(new AppBaselineCallback<Boolean>() {
            @Override
            public void success(Boolean blockedByPlan) {
                AppManager.getInstance().getRbtConnector().fetchSongsByPage(0, new AppBaselineCallback<List<PricingSubscriptionDTO>>() {
                    @Override
                    public void success(List<PricingSubscriptionDTO> pricingList) {
                        // The response can arrive after the fragment has been removed, and then
                        // nothing is built or drawn.
                        if (!ChangePlanBSFragment.this.isAdded()) {
                            return;
                        }
                        // The current-plan row is always created and checked, but it is added to
                        // the container only when a subscription exists.
                        PlanView diffPlan = new PlanView(appContext);
                        diffPlan.setUserSubscription(true);
                        // Show the current subscription as a plan of its own
                        if (subscription != null) {
                            diffPlan.setUserSubscriptionDTO(subscription);
                            planLayout.planContainer.addView(diffPlan);
                            planLayout.mode = 2;
                            planLayout.invalidate();
                        }
                        diffPlan.setChecked(true);
                        if (pricingList != null && pricingList.size() > 0) {
                            // Plans with the same catalog subscription id as the current one are
                            // skipped, so that plan appears only once. With no current
                            // subscription, the first plan added is checked: for three plans,
                            // getPlanCount is 1 only right after the first addPlan, so only that
                            // plan is checked.
                            for (PricingSubscriptionDTO pricingSubscriptionDTO : pricingList) {
                                if (subscription == null
                                        || !pricingSubscriptionDTO.getCatalog_subscription_id().equals(subscription.getCatalog_subscription_id())) {
                                    PlanView planView = new PlanView(appContext);
                                    planLayout.addPlan(planView, pricingSubscriptionDTO);
                                    if (subscription == null
                                            && planLayout.getPlanCount() == 1)
                                        planView.setChecked(true);
                                }
                            }
                        }
                        // Signals the parent sheet that its content is laid out;
                        // ChangePlanMainBSFragment answers by updating its sheet state.
                        if (listener != null)
                            listener.onItemSelected(ChangePlanBSFragment.this);

                        // The price event takes a RingBackToneDTO, so a fresh one carries the
                        // pricing list; the failure paths send null and the error text instead.
                        RingBackToneDTO ringBackToneDTO = new RingBackToneDTO();
                        ringBackToneDTO.setPricingSubscriptionDTOS(pricingList);
                        AnalyticsCloud.getInstance().sendPriceDisplayEvent("Change plan", ringBackToneDTO, null);
                    }

                    @Override
                    public void failure(String error) {
                        if (!ChangePlanBSFragment.this.isAdded()) {
                            return;
                        }
                        PlanView diffPlan = new PlanView(appContext);
                        diffPlan.setUserSubscription(true);
                        if (subscription != null) {
                            diffPlan.setUserSubscriptionDTO(subscription);
                            planLayout.planContainer.addView(diffPlan);
                            planLayout.mode = 2;
                            planLayout.invalidate();
                        }
                        diffPlan.setChecked(true);
                        if (listener != null)
                            listener.onItemSelected(ChangePlanBSFragment.this);

                        AnalyticsCloud.getInstance().sendPriceDisplayEvent("Change plan", null, error);
                    }
                });
            }

            @Override
            public void failure(final String error) {
                if (!ChangePlanBSFragment.this.isAdded()) {
                    return;
                }
                PlanView diffPlan = new PlanView(appContext);
                diffPlan.setUserSubscription(true);
                if (subscription != null) {
                    diffPlan.setUserSubscriptionDTO(subscription);
                    planLayout.planContainer.addView(diffPlan);
                    planLayout.mode = 2;
                    planLayout.invalidate();
                }
                diffPlan.setChecked(true);
                if (listener != null)
                    listener.onItemSelected(ChangePlanBSFragment.this);

                AnalyticsCloud.getInstance().sendPriceDisplayEvent("Change plan", null, error);
            }
        });
    }

    @Override
    public final void handleArguments(Bundle bundle) {
        // A missing bundle leaves subscription null, which initViews handles as having no current
        // plan.
        if (bundle != null) {
            subscription = (UserSubscriptionDTO) bundle.getSerializable("key:data-item");
        }
    }

    @Override
    public final void setupViews(View view) {

    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_change_plan_bs;
    }

    /**
     * Method reference, so the layout calls updatePlanSelection on each selection change.
     */
    public final PlanViewLayout.PlanSelectedListener planSelectedListener = this::updatePlanSelection;

    /**
     * Only a checked plan changes state; unchecking leaves the footer and button as they were. A
     * new plan shows its price description and enables save. The current subscription shows its
     * catalog description and disables save, so the plan already held cannot be bought again.
     */
    public final void updatePlanSelection(PlanView planView) {
        if (planView == null) {
            return;
        }
        if (planView.isChecked()) {
            saveButton.setEnabled(true);
            if (!planView.isUserSubscription()) {
                planLayout.setFooterText(planView.getPriceDTO().getDescription());
                saveButton.setEnabled(true);
            } else {
                planLayout.setFooterText(planView.getUserSubscriptionDTO().getCatalog_subscription().getDescription());
                saveButton.setEnabled(false);
            }
        }
    }

    public final View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == saveButton.getId()) {
                // The loading dialog goes up before the price is read and stays up while the
                // purchase request runs.
                showProgress(true);
                selectedPrice = planLayout.getSelectedPlan().getPriceDTO();

                // A selected plan without a price DTO stops the flow before any purchase request
                // is sent.
                if (selectedPrice == null) {
                    return;
                }

                AppManager.getInstance().getRbtConnector().purchaseSubscription(selectedPrice, null, new AppBaselineCallback<UserSubscriptionDTO>() {
                    @Override
                    public void success(UserSubscriptionDTO o) {
                        if (!ChangePlanBSFragment.this.isAdded()) {
                            return;
                        }
                        UserSubscriptionDTO userSubscriptionDTO = o;
                        if (userSubscriptionDTO == null) {
                            return;
                        }
                        // There are three outcomes. If consent is present with a URL, the web view
                        // opens with that URL and the return URL. If consent is present without a
                        // URL, the flow ends here. If there is no consent, the purchase is
                        // complete, so the dialog closes and the listener is confirmed.
                        PurchaseComboResponseDTO.Thirdpartyconsent thirdPartyConsent = userSubscriptionDTO.getThirdpartyconsent();
                        Intent intent = new Intent();
                        if (thirdPartyConsent != null && (thirdPartyConsent.getThird_party_url() == null || thirdPartyConsent.getThird_party_url().isEmpty())) {
                            return;
                        }

                        if (thirdPartyConsent != null) {
                            intent.setClass(getBaseActivity(), CGWebViewActivity.class);
                            intent.putExtra("third_party_url", thirdPartyConsent.getThird_party_url());
                            intent.putExtra("return_url", thirdPartyConsent.getReturn_url());
                            // Started from the fragment, so the result comes back to this
                            // fragment's onActivityResult under noRequestCode.
                            startActivityForResult(intent, noRequestCode);
                        } else {
                            showProgress(false);
                            if (listener != null) {
                                listener.onConfirm(ChangePlanBSFragment.this, null);
                            }
                        }
                    }

                    @Override
                    public void failure(String error) {
                        if (!ChangePlanBSFragment.this.isAdded()) {
                            return;
                        }
                        showProgress(false);
                        // The connector's error text is shown to the user as a snackbar.
                        getBaseActivity().showSnackBarMessage(error);
                    }
                });
            }
        }
    };

    /**
     * The dialog is created on first use and made non-cancelable, so the user cannot close it
     * during a request. The same instance is reused for every later show and dismiss.
     */
    public final void showProgress(boolean enable) {
        if (progressDialog == null) {
            progressDialog = AppDialog.showLoadingDialog(getBaseActivity());
            progressDialog.setCancelable(false);
        }
        if (enable) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns this so it can be chained after newInstance, as ChangePlanMainBSFragment does.
     */
    public final ChangePlanBSFragment setListener(BottomSheetFragmentListener<BaseFragment, UserSubscriptionDTO> listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, or one without data, only hides the loading dialog.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Result of the offline SMS verification
            if (requestCode == 2) {
                showProgress(false);
                // The outcome is read as a serializable extra cast to String. Only a
                // case-insensitive match on success confirms; any other value, null included,
                // cancels.
                String result = (String) data.getSerializableExtra("callback_offline_sms_verification");
                if (result != null && result.equalsIgnoreCase("success")) {
                    if (listener != null) {
                        listener.onConfirm(ChangePlanBSFragment.this, null);
                    }
                } else {
                    if (listener != null) {
                        listener.onCancel(ChangePlanBSFragment.this, null);
                    }
                }
            } else if (requestCode == noRequestCode) {
                // getStringExtra gives null when cg_rurl is absent, and that null is passed on to
                // fetchRUrl.
                String rurl = data.getStringExtra("cg_rurl");

                // The returned URL is sent on to the connector. Success confirms; failure shows
                // the error and cancels, so the parent sheet closes either way.
                AppManager.getInstance().getRbtConnector().fetchRUrl(new AppBaselineCallback<RUrlResponseDto>() {
                    @Override
                    public void success(RUrlResponseDto o) {
                        if (!ChangePlanBSFragment.this.isAdded()) {
                            return;
                        }
                        showProgress(false);
                        if (listener != null) {
                            listener.onConfirm(ChangePlanBSFragment.this, null);
                        }
                    }

                    @Override
                    public void failure(String error) {
                        if (!ChangePlanBSFragment.this.isAdded()) {
                            return;
                        }
                        showProgress(false);
                        getBaseActivity().showSnackBarMessage(error);
                        if (listener != null) {
                            listener.onCancel(ChangePlanBSFragment.this, null);
                        }
                    }
                }, rurl, null);
            }
        } else {
            showProgress(false);
        }
    }
}
