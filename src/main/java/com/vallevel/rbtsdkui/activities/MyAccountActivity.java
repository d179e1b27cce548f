/*
 * Shows the account's subscription after asking the connector to refresh user settings. initData
 * shows a blocking progress dialog, and on success or failure it renders whatever
 * UserSettingsCacheManager now holds through showPlan. showPlan also stores that object in
 * userSubscription for openChangePlan. Unsubscribing goes through a confirm dialog into
 * unsubscribe, which posts RefreshStoreEvent and adds a popup whose callback finishes the
 * activity. Each network callback returns early once the activity is finishing, so it touches no
 * views or dialogs after that. The single progressDialog is shared by the load request and the
 * unsubscribe request.
 */
package com.vallevel.rbtsdkui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.bottomsheet.ChangePlanMainBSFragment;
import com.vallevel.rbtsdkui.dialog.AppDialog;
import com.vallevel.rbtsdkui.dialog.listeners.DialogListener;
import com.vallevel.rbtsdkui.event.RefreshStoreEvent;
import com.vallevel.rbtsdkui.fragment.UnSubscriptionPopupFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The user's account: the current plan with its price, validity and dates, the way to change it
 * (ChangePlanMainBSFragment, through consent) and to unsubscribe. Without a plan it offers the
 * store (result 2343).
 */
public class MyAccountActivity extends BaseActivity {

    public static final int REQUEST_NONE = 0;

    /**
     * Set by showPlan and possibly null. openChangePlan hands this same object to the sheet's
     * arguments.
     */
    public UserSubscriptionDTO userSubscription;
    public LinearLayout currentPlanLayout;
    public LinearLayout emptyStateLayout;
    public LinearLayout nextSubscriptionLayout;
    public LinearLayout lastSubscriptionLayout;
    public RelativeLayout activePlanLayout;
    public TextView planTitle;
    public TextView planPrice;
    public TextView planValidity;
    public TextView nextSubscriptionText;
    public TextView lastSubscriptionText;
    public TextView emptyTitle;
    public TextView goToStoreButton;
    public TextView changePlanButton;
    public TextView unsubscribeButton;
    public ProgressDialog progressDialog;

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void initBeforeContent() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_account;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return MyAccountActivity.class.getSimpleName();
    }

    @Override
    public void initViews() {
        this.activePlanLayout = findViewById(R.id.active_plan_layout);
        this.planTitle = findViewById(R.id.tv_plan_title);
        this.planPrice = findViewById(R.id.tv_plan_price);
        this.planValidity = findViewById(R.id.tv_plan_validity);
        this.nextSubscriptionText = findViewById(R.id.tv_plan_next_subscription);
        this.lastSubscriptionText = findViewById(R.id.tv_plan_last_subscription);
        this.emptyStateLayout = findViewById(R.id.empty_activity_parent_layout);
        this.lastSubscriptionLayout = findViewById(R.id.layout_plan_last_subscription);
        this.nextSubscriptionLayout = findViewById(R.id.layout_plan_next_subscription);
        this.emptyTitle = findViewById(R.id.empty_activity_title);
        this.currentPlanLayout = findViewById(R.id.current_plan_layout);
        this.goToStoreButton = findViewById(R.id.empty_activity_go_to_store);
        this.changePlanButton = findViewById(R.id.tv_change_plan);
        this.unsubscribeButton = findViewById(R.id.tv_unsubscribe);
    }

    @Override
    public void initListeners() {
        // The method reference fits View.OnClickListener because finishWithResult takes a View.
        this.goToStoreButton.setOnClickListener(this::finishWithResult);
        this.changePlanButton.setOnClickListener(v -> openChangePlan());
        this.unsubscribeButton.setOnClickListener(v -> confirmUnsubscribe());
    }

    @Override
    public void initObservers() {
        setHomeAsUpIcon(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color);
        setToolbarTitleColor(R.color.toolbar_title_color_home);
        setToolbarTitle(getString(R.string.my_account_title));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the user's settings again, so the card shows the plan as the server has it now.
     */
    @Override
    public void initData() {
        showProgress(true);
        // A plan change sends the user's network type, which the connector keeps once fetched.
        AppManager.getInstance().getRbtConnector().getAppUtility();
        AppManager.getInstance().getRbtConnector().initializeUserSettings(new AppBaselineCallback<String>() {
            @Override
            public void success(String result) {
                // Skips all UI work when the result arrives after the screen has started closing.
                if (isFinishing()) return;
                showProgress(false);
                showPlan(UserSettingsCacheManager.getSubscription());
            }

            @Override
            public void failure(String message) {
                if (isFinishing()) return;
                showProgress(false);
                // On failure the cached subscription is still shown, then the error message.
                showPlan(UserSettingsCacheManager.getSubscription());
                showToast(message);
            }
        });
    }

    /**
     * A plan with a catalog subscription fills the card; otherwise the empty state is shown.
     */
    public final void showPlan(UserSubscriptionDTO subscription) {
        this.userSubscription = subscription;
        // Without a subscription or its catalog entry there is no plan name to show, so only the
        // empty state is visible.
        if (subscription == null || subscription.getCatalog_subscription() == null) {
            this.currentPlanLayout.setVisibility(View.GONE);
            this.emptyStateLayout.setVisibility(View.VISIBLE);
            this.emptyTitle.setText(getString(R.string.my_account_no_plans_title));
            return;
        }
        this.emptyStateLayout.setVisibility(View.GONE);
        this.currentPlanLayout.setVisibility(View.VISIBLE);
        this.activePlanLayout.setVisibility(View.VISIBLE);
        String name = subscription.getCatalog_subscription().getName();
        // An empty or null name falls back to the literal "Plan".
        this.planTitle.setText(TextUtils.isEmpty(name) ? "Plan" : name);
        UserSubscriptionDTO.Price price = subscription.getBilled_price();
        if (price != null && !TextUtils.isEmpty(price.getAmount())) {
            // A null currency becomes an empty string. For example, a null currency with amount
            // "30" passes "" and "30" to plan_price_format.
            this.planPrice.setText(getString(R.string.plan_price_format, price.getCurrency() == null ? "" : price.getCurrency(), price.getAmount()));
            this.planPrice.setVisibility(View.VISIBLE);
        } else {
            this.planPrice.setVisibility(View.GONE);
        }
        // With no billed period, the text is set to null and the view shows nothing.
        this.planValidity.setText(subscription.getBilled_period() != null ? subscription.getBilled_period().getDisplayValiditySecondary() : null);
        if (!TextUtils.isEmpty(subscription.getEnd_date())) {
            // The end date fills the next-subscription row, and the start date fills the
            // last-subscription row.
            this.nextSubscriptionText.setText(formatDate(subscription.getEnd_date()));
            this.nextSubscriptionLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the card's layout does not
            // shift.
            this.nextSubscriptionLayout.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(subscription.getStart_date())) {
            this.lastSubscriptionText.setText(formatDate(subscription.getStart_date()));
            this.lastSubscriptionLayout.setVisibility(View.VISIBLE);
        } else {
            this.lastSubscriptionLayout.setVisibility(View.INVISIBLE);
        }
    }

    public final void openChangePlan() {
        ChangePlanMainBSFragment sheet = new ChangePlanMainBSFragment();
        Bundle args = new Bundle();
        // The sheet reads the subscription under "key:data-item".
        args.putSerializable("key:data-item", userSubscription);
        sheet.setArguments(args);
        sheet.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // Before show, getTag() returns null, so the sheet is added without a tag.
        sheet.show(getSupportFragmentManager(), sheet.getTag());
    }

    public final void confirmUnsubscribe() {
        // The dialog's positive button reaches onShow, its negative one onConfirm.
        AppDialog.showUnsubscribeConfirmDialog(this, new DialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onShow(DialogInterface dialog) {
                unsubscribe();
            }
        });
    }

    /**
     * Ends the plan; once the server agrees, the confirmation is shown and closing it leaves the
     * screen with the store reloaded.
     */
    public final void unsubscribe() {
        showProgress(true);
        // Any success, whatever the Boolean value, is treated as a completed unsubscribe.
        AppManager.getInstance().getRbtConnector().fetchBooleanFlag(new AppBaselineCallback<Boolean>() {
            @Override
            public void success(Boolean done) {
                if (isFinishing()) return;
                showProgress(false);
                // The store refresh is posted before the popup appears, so other screens reload
                // while the user reads the confirmation.
                EventBus.getDefault().post(new RefreshStoreEvent());
                UnSubscriptionPopupFragment popup = new UnSubscriptionPopupFragment(() -> finish());
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.layout_account_popup, popup)
                        .commitAllowingStateLoss();
            }

            @Override
            public void failure(String message) {
                if (isFinishing()) return;
                showProgress(false);
                showToast(message);
            }
        });
    }

    /**
     * The dialog is created once on first use. It is not cancelable, so the user cannot dismiss it
     * during a request.
     */
    public void showProgress(final boolean on) {
        if (this.progressDialog == null) {
            this.progressDialog = AppDialog.createProgressDialog(this, getString(R.string.please_wait));
            this.progressDialog.setCancelable(false);
        }
        if (on) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    public final String formatDate(String dateInString) {
        try {
            // Input must match yyyy-MM-dd HH:mm:ss, and it comes out as dd/MM/yyyy. Both
            // formatters use the default time zone, so the day does not shift. A date-only string
            // or any other mismatch throws, returns null, and leaves the row empty.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(dateInString);
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            return formatter.format(date);
        } catch (Exception exception) {
            return null;
        }
    }

    private void finishWithResult(final View view) {
        // An empty Intent goes with the result code, so nothing but the code is returned.
        setResult(2343, new Intent());
        finish();
    }
}
