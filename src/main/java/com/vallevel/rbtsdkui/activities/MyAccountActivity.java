package com.vallevel.rbtsdkui.activities;

import app.startup.AppComponent;
import app.sdk.core.SubscriptionStore;
import app.sdk.core.api.request.subscription.SubscriptionPurchaseRequest;
import app.sdk.core.api.task.OfflineMode;
import app.sdk.core.callback.ResultCallback;
import sdk.catalog.CatalogRepository;
import app.sdk.core.catalog.PurchaseTask;
import app.sdk.core.catalog.SubscriptionCallback;
import app.sdk.core.dialog.ProgressDialogs;
import app.sdk.core.plan.PlanItem;
import app.sdk.core.pricing.PlanDetails;
import app.sdk.core.state.AppState;
import app.sdk.core.ui.ConsentCallback;
import app.sdk.core.ui.PlanPurchaseCallback;
import app.sdk.core.ui.UserStatusCallback;
import app.ui.base.BaseActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevel.rbtsdkui.OnResult;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.UserSubscriptionQueryParams;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters$CG_REQUEST;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters$ConfirmationType;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters$EMode;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Shows the current subscription and the available plans, and runs the purchase and consent flows
 * started from this screen.
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener, OnResult {

    public static final int REQUEST_NONE = 0;

    public PricingSubscriptionDTO selectedPricing;
    public UserSubscriptionDTO userSubscription;

    public LinearLayout currentPlanLayout;
    public LinearLayout emptyStateLayout;
    public LinearLayout nextSubscriptionLayout;
    public LinearLayout lastSubscriptionLayout;
    public LinearLayout tuneSelectionPriceLayout;

    public PlanViewLayout planViewLayout;
    public RelativeLayout activePlanLayout;

    public TextView planTitle;
    public TextView layoutPlanTitle;
    public TextView planPrice;
    public TextView planValidity;
    public TextView nextSubscriptionText;
    public TextView lastSubscriptionText;
    public TextView subscriptionPrice;
    public TextView tuneSelectionPrice;
    public TextView emptyTitle;
    public TextView goToStoreButton;
    public TextView activateButton;

    public String consentFlow;

    public ProgressDialog progressDialog;

    @Override
    public void onSuccess(final int LAUNCHPAD_RESULT) {
        // Only result 101 hides the progress and closes the screen. Other success codes leave the
        // dialog as it is.
        if (LAUNCHPAD_RESULT == 101) {

            showProgress(false);
            sendConsentEvent("host_app", "success");
            finish();
        }
    }

    @Override
    public void onCancel(final int LAUNCHPAD_RESULT) {
        // Cancel and failure both record the consent outcome and hide the progress, keeping the
        // screen open.
        sendConsentEvent("host_app", "canceled");
        showProgress(false);
    }

    @Override
    public void onFailed(final int LAUNCHPAD_RESULT) {
        sendConsentEvent("host_app", "failure");
        showProgress(false);
    }

    @Override
    public void onDoNothing(final int LAUNCHPAD_RESULT) {
        showProgress(false);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void readArguments(Bundle arguments) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    public String getScreenTag() {
        return MyAccountActivity.class.getSimpleName();
    }

    @Override
    public void initViews() {
        this.activePlanLayout = findViewById(R.id.active_plan_layout);
        this.planTitle = findViewById(R.id.tv_plan_title);
        this.planPrice = findViewById(R.id.tv_plan_price);
        this.planValidity =  findViewById(R.id.tv_plan_validity);

        this.nextSubscriptionText = findViewById(R.id.tv_plan_next_subscription);
        this.lastSubscriptionText =  findViewById(R.id.tv_plan_last_subscription);

        this.subscriptionPrice = findViewById(R.id.tv_subscription_price);
        this.tuneSelectionPrice = findViewById(R.id.tv_tune_selection_price);
        this.emptyStateLayout = findViewById(R.id.empty_activity_parent_layout);

        this.tuneSelectionPriceLayout = findViewById(R.id.ll_tune_selection_price);
        this.lastSubscriptionLayout = findViewById(R.id.layout_plan_last_subscription);
        this.nextSubscriptionLayout =  findViewById(R.id.layout_plan_next_subscription);
        this.emptyTitle = findViewById(R.id.empty_activity_title);

        this.planViewLayout = findViewById(R.id.layout_plan);

        this.planViewLayout.setMyAccount(true);
        this.planViewLayout.listener = this.planSelectionListener;

        this.currentPlanLayout = findViewById(R.id.current_plan_layout);

        this.activateButton = findViewById(R.id.tv_recommended_activate);
        this.goToStoreButton = findViewById(R.id.empty_activity_go_to_store);

        this.layoutPlanTitle = findViewById(R.id.layout_plan_title);

        this.activateButton.setOnClickListener(this);
        // The store button closes the screen with result code 2343 for the caller.
        this.goToStoreButton.setOnClickListener(v -> finishWithResult(v));
    }

    @Override
    public void initListeners() {
        setActionBarIcon(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color);

        setActionBarColor(R.color.toolbar_background, true);
        setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));

        // title color and text
        setToolbarTitleColor(R.color.toolbar_title_color_home);
        setToolbarTitle(getString(R.string.my_account_title));
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results that carry data are handled. Anything else just hides the progress.
        if (resultCode == Activity.RESULT_OK && null != data) {
            // Request 0 is the consent web view started in purchasePlan.
            if (requestCode == 0) {

                if (data.hasExtra("cg_error")) {
                    // An error marker returns early, without hiding the progress.
                    if ("cg_error".equalsIgnoreCase(data.getStringExtra("cg_error"))) {
                        return;
                    }
                }

                final String url = data.getStringExtra("cg_rurl");
                final AppComponent component = AppComponent.getInstance();
                // The consent return URL is reported. On success the plan is shown as activated
                // and the screen closes.
                component.getCatalogRepository().requestReturnUrl(new ResultCallback() {
                    @Override
                    public void success(Object o) {
                        RUrlResponseDto dto = (RUrlResponseDto) o;

                        showProgress(false);
                        showSnackBar(getString(R.string.plan_activated_successful));

                        finish();
                    }

                    @Override
                    public void failure(String message) {
                        showProgress(false);
                        showShortToast(message);
                    }
                }, url, null);

            } else if (requestCode == 2) {
                showProgress(false);
                String verificationResult = (String) data.
                        getSerializableExtra("callback_offline_sms_verification");

                if (null != verificationResult &&
                        verificationResult.equalsIgnoreCase("success")) {
                    finish();
                } else {
                    finish();
                }
            }

        } else {
            showProgress(false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setupData() {
        this.userSubscription = SubscriptionStore.getUserSubscription();

        // In offline mode, the current plan card is filled from the cached subscription.
        if (OfflineMode.isEnabled()) {

            final PlanDetails details = (new PlanDetails.Builder()).build(this, userSubscription);
            // Line breaks in the price label become " / ", so "A\nB" shows as "A / B".
            final String priceTitle = details.priceLabel.replaceAll("\n", " / ");

            this.planPrice.setText(priceTitle);
            this.planTitle.setText(this.userSubscription.getCatalog_subscription().getName());

            // The price text is set but the view is hidden.
            this.planPrice.setVisibility(View.GONE);

            // An empty plan name falls back to "Plan".
            if (TextUtils.isEmpty(this.userSubscription.getCatalog_subscription().getName())) {
                this.planTitle.setText("Plan");
            }

            String validity = this.userSubscription.getBilled_period().getDisplayValiditySecondary();
            this.planValidity.setText(validity);

            // A missing date hides its row with INVISIBLE, so the row keeps its space in the
            // layout.
            if (!TextUtils.isEmpty(this.userSubscription.getEnd_date())) {
                // formatDate returns null when the date cannot be parsed, which leaves the text
                // empty.
                this.nextSubscriptionText.setText(formatDate(this.userSubscription.getEnd_date()));
            } else {
                this.nextSubscriptionLayout.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(this.userSubscription.getStart_date())) {
                this.lastSubscriptionText.setText(formatDate(this.userSubscription.getStart_date()));
            } else {
                this.lastSubscriptionLayout.setVisibility(View.INVISIBLE);
            }

            this.subscriptionPrice.setText(details.subscriptionPriceLabel);

            final String tuneSelectionPrice = null;

            if (!TextUtils.isEmpty(tuneSelectionPrice)) {
                this.tuneSelectionPrice.setText(tuneSelectionPrice);
            } else {
                this.tuneSelectionPriceLayout.setVisibility(View.GONE);
            }

            this.activePlanLayout.setVisibility(View.VISIBLE);
            this.currentPlanLayout.setVisibility(View.VISIBLE);
        }

        this.planViewLayout.refresh();

        // Three cases apply. When plans should be shown, user status is fetched. In offline mode,
        // both the plan list and the empty state are hidden. Otherwise the empty state is shown.
        if (AppState.shouldShowPlans()) {
            this.emptyStateLayout.setVisibility(View.GONE);

            AppComponent.getInstance().getCatalogRepository().fetchUserStatus(new UserStatusCallback(this));

        } else if (OfflineMode.isEnabled()) {
            this.planViewLayout.setVisibility(View.GONE);
            this.emptyStateLayout.setVisibility(View.GONE);
        } else {
            this.planViewLayout.setVisibility(View.GONE);
            this.emptyStateLayout.setVisibility(View.VISIBLE);

            this.emptyTitle.setText(getString(R.string.my_account_no_plans_title));
        }

    }

    public PlanViewLayout.Listener planSelectionListener = new PlanViewLayout.Listener() {
        @Override
        public void onPlanSelected(PlanItem planItem) {
            updateFooterText(planItem);
        }
    };
    /**
     * The footer changes only for a checked item. The active plan uses its subscription's catalog
     * description, and other plans use their price description.
     */
    public final void updateFooterText(final PlanItem planItem) {
        if (null == planItem) {
            return;
        }

        if (planItem.isChecked()) {

            if (!planItem.isActivePlan) {
                this.planViewLayout.setFooterText(planItem.getPriceDTO().getDescription());
            } else {
                this.planViewLayout.setFooterText(planItem.getUserSubscriptionDTO().getCatalog_subscription().getDescription());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_recommended_activate) {
            // The progress shows first. If no plan is selected now, the pricing from an earlier
            // selection is reused.
            showProgress(true);

            if (null != this.planViewLayout.getSelectedPlan()) {
                this.selectedPricing = this.planViewLayout.getSelectedPlan().getPriceDTO();
            }

            if (null != this.selectedPricing) {
                final AppComponent component = AppComponent.getInstance();
                OfflineMode.execute(new PurchaseTask(component.getCatalogRepository(), "My account page",
                        "Subscription", null,
                        this.selectedPricing, null, null, new PlanPurchaseCallback(this)));
            }
        }
    }

    /**
     * The dialog is created once on first use. It is not cancelable, so the user cannot dismiss it
     * during a purchase.
     */
    public void showProgress(final boolean on) {
        if (this.progressDialog == null) {
            this.progressDialog = ProgressDialogs.create(this);
            this.progressDialog.setCancelable(false);
        }

        if (on) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * The payload is passed unchanged into the purchase request.
     */
    public void purchasePlan(final Map<String, String> payload) {
        this.selectedPricing = this.planViewLayout.getSelectedPlan().getPriceDTO();

        if (null == this.selectedPricing) {
            return;
        }
        final CatalogRepository repository = AppComponent.getInstance().getCatalogRepository();
        final PricingSubscriptionDTO pricing = this.selectedPricing;
        final ResultCallback callback = new ResultCallback() {
            @Override
            public void success(Object o) {
                final UserSubscriptionDTO userSubscriptionDTO = (UserSubscriptionDTO) o;
                if (null != userSubscriptionDTO) {

                    final PurchaseComboResponseDTO.Thirdpartyconsent consent = userSubscriptionDTO.getThirdpartyconsent();

                    if (null != consent) {
                        final Intent consentIntent = new Intent();
                        // Without a third-party URL, no web view opens. The return URL is
                        // requested directly along with the offline consent config.
                        if (null == consent.getThird_party_url() || consent.getThird_party_url().isEmpty()) {
                            final NonNetworkCGDTO offlineCGDto =
                                    AppConfigDataManipulator.getOfflineCGConsent();

                            AppComponent.getInstance().getCatalogRepository().requestReturnUrl(new ConsentCallback(this, offlineCGDto),
                                    consent.getReturn_url(), APIRequestParameters$CG_REQUEST.NO);
                            return;
                        }

                        if (null != consent) {
                            consentIntent.setClass(getAppContext(), CGWebViewActivity.class);
                            consentIntent.putExtra("third_party_url", consent.getThird_party_url());
                            consentIntent.putExtra("return_url", consent.getReturn_url());
                            // Request code 0 is handled in onActivityResult.
                            startActivityForResult(consentIntent, 0);
                        }
                    } else {
                        // Without a consent step, the purchase counts as complete.
                        showProgress(false);
                        showSnackBar(getString(R.string.plan_activated_successful));

                        finish();
                    }
                }
            }

            @Override
            public void failure(String s) {
                showProgress(false);
                showShortToast(s);
            }
        };

        // SubscriptionCallback receives this flag together with the result callback above.
        final boolean consentRequired = repository.isConsentRequired();
        final ComboApiBillingInfoDto billingInfo = new ComboApiBillingInfoDto();
        billingInfo.setNetworkType(repository.getUserDetails().getNetworkType());
        // Auto-renew is set only for auto-renewal packs. Otherwise the field is left unset.
        if (pricing != null && pricing.isAutoRenewalPack()) {
            billingInfo.setAutoRenew("true");
        }

        final UserSubscriptionQueryParams.Builder paramsBuilder = new UserSubscriptionQueryParams.Builder();
        paramsBuilder.catalogSubscriptionId = pricing.getCatalog_subscription_id();
        paramsBuilder.billingInfo = billingInfo;
        paramsBuilder.mode = APIRequestParameters$EMode.RINGBACK;
        paramsBuilder.type = repository.getSubscriptionType();

        final SubscriptionCallback subscriptionCallback = new SubscriptionCallback(repository, consentRequired, callback);
        final UserSubscriptionQueryParams params = new UserSubscriptionQueryParams(paramsBuilder, null);

        final SubscriptionPurchaseRequest request =
                new SubscriptionPurchaseRequest(subscriptionCallback, params, params.getBilling_info(), payload);
        request.catalogSubscriptionId = params.getCatalog_subscription_id();
        request.billingInfo = params.getBilling_info();
        params.getType();
        // prepare must run before execute.
        request.prepare();
        request.execute();
    }

    public final void sendConsentEvent(final String source, final String event) {
        AnalyticsCloud.getInstance().sendSecondConsentEvent("My account page", consentFlow, null,
                selectedPricing, null, null, source,
                event);
    }

    /**
     * Offline with a selected plan forces showConfirmation to true. This switch keys on enum
     * ordinals, so reordering the enum changes the result.
     */
    public final boolean shouldShowConfirmation(APIRequestParameters$ConfirmationType type, boolean showConfirmation) {
        final boolean isOffline = OfflineMode.isEnabled();
        boolean value = true;
        if (isOffline && planViewLayout.getSelectedPlan() != null) {
            showConfirmation = true;
        }
        switch (type.ordinal()) {
            case 1:
                // Offline, this is false only when no plan is selected and the caller passed
                // false.
                if (!showConfirmation && isOffline) {
                    value =  false;
                }
                break;

            case 2:
                // Confirmation is shown only when online.
                value =  !isOffline;
                break;

            case 3:
                value = false;
                break;
        }

        // Ordinals not listed above, such as 0, return true.
        return value;
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" into "dd/MM/yyyy", using the default time zone for both
     * steps. Null input or an unparseable prefix returns null.
     */
    public final String formatDate(String dateInString)  {
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(dateInString);
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            return formatter.format(date);

        } catch (Exception exception) {
            return null;
        }
    }

    private void finishWithResult(final View view) {
        final Intent intent = new Intent();
        // Result code 2343 tells the caller the user asked for the store.
        setResult(2343, intent);
        finish();
    }
}
