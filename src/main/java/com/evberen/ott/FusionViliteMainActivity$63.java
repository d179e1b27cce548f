package com.evberen.ott;

import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.user.UserSubscriptionOffer;

/**
 * Handles the subscription-offer lookup; the progress bar is hidden on both success and failure.
 */
class FusionViliteMainActivity$63 implements UserManager.UserCallback<UserSubscriptionOffer> {
    public FusionViliteMainActivity activity;

    public void onEmptySuccess() {
        com.evberen.ottsdk.managers.User.UserCallbackDefaults.onEmptySuccess(this);
    }

    public void onSuccess(UserSubscriptionOffer userSubscriptionOffer) {
        this.activity.hideProgressBar();
        // A null offer shows no dialog.
        if(userSubscriptionOffer!= null) {
            this.activity.showUserSubscriptionOfferDialog(userSubscriptionOffer);
        }
    }

    public void onFailure(com.evberen.ottsdk.model.Error error) {
        NavigationUtils.logKibanaError("FusionViliteMainActivity", "API",
                "/service/api/auth/user/offers",
                "NA", "NA", "NA",
                ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());

        this.activity.hideProgressBar();
    }
}
