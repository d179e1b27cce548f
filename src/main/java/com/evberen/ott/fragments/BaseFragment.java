/*
 * Supplies the shared loading spinner and a single reusable error and empty-state panel for
 * fragments that build on it. initBasicViews must run first with a root view holding the expected
 * ids, because most show methods use the looked-up views without null checks. Each show method
 * reconfigures the same image, title, subtitle, retry and sign-in/sign-up views and replaces their
 * click listeners, so whichever call ran last sets what the panel shows and what its buttons do.
 * Retry clicks hide the panel, start the spinner and then hand control to the caller's callback.
 * The recordings variant first asks the SDK for the user's active packages, then picks one of the
 * panel variants from the answer.
 */
package com.evberen.ott.fragments;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.interfaces.AfterDarkCallback;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.ErrorCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.user.Configs;

import java.util.HashMap;
import java.util.List;

/**
 * Fragment base class whose panel state lives entirely in the view fields below, so the show
 * methods below depend on the order in which they are called.
 */
public class BaseFragment extends Fragment {

    /**
     * Views found by initBasicViews. They stay null until it runs, and they are null for any id
     * the inflated layout does not contain.
     */
    private RelativeLayout errorLayout,forgotPin;
    private LinearLayout footerLayout;
    private TextView errorTitle, errorSubT, errorRetry,signupTV, contentNotFoundErrorTitle, contentNotFoundErrorsubtitle;

    /**
     * Public so code outside this class can reach the spinner directly. showProgress is the path
     * that also starts and stops its animation.
     */
    public LineSpinFadeLoaderView mProgressBar;

    private LinearLayout contentNotFoundLayout,signin_signup_layout;
    private ImageView errorImage;
    /**
     * Last screenType given to the key_path variant of showBaseErrorLayout. The retry listener
     * reads this field when the button is clicked, not when the listener is set.
     */
    private int retryAction = 0;
    private AppCompatButton signup_button,signin_button;

    /**
     * Must be called with the fragment's root view before any show method runs. findViewById
     * returns null for an id that is absent, and only footerLayout, errorLayout, mProgressBar and
     * the content-not-found title and subtitle are null-checked before use.
     */
    public void initBasicViews(View v) {
        mProgressBar = v.findViewById(R.id.progressBar);
        contentNotFoundLayout = v.findViewById(R.id.contentNotFoundLayout);
        signin_signup_layout = v.findViewById(R.id.signin_signup_layout);
        errorLayout = v.findViewById(R.id.errorLayout);
        forgotPin = v.findViewById(R.id.forgotPin);
        errorTitle = v.findViewById(R.id.errortitle);
        errorSubT = v.findViewById(R.id.errorsubtitle);
        errorRetry = v.findViewById(R.id.errorretry);
        contentNotFoundErrorTitle = v.findViewById(R.id.contentNotFoundErrorTitle);
        contentNotFoundErrorsubtitle = v.findViewById(R.id.contentNotFoundErrorsubtitle);
        errorImage = v.findViewById(R.id.imageView);
        footerLayout = v.findViewById(R.id.footeractionlayout);
        signupTV = v.findViewById(R.id.footerActionsignupButton);
        signin_button = v.findViewById(R.id.signin_button);
        signup_button = v.findViewById(R.id.signup_button);
    }

    /**
     * Turns the spinner on or off. GONE is used rather than INVISIBLE, so a hidden spinner takes
     * up no layout space.
     */
    public void showProgress(boolean show) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        // instanceof is false for null, so this second block is also skipped when the spinner is
        // missing. Otherwise the animation starts or stops together with the visibility change.
        if (mProgressBar instanceof LineSpinFadeLoaderView) {
            if (show)
                mProgressBar.startAnimation();
            else
                mProgressBar.stopAnimation();
        }
    }

    /**
     * Shows the panel with the no-favourites image. The show flag only toggles errorLayout, and
     * the image, title and subtitle are reconfigured either way. The retry button is not touched,
     * so its visibility and listener stay as the previous call left them.
     */
    public void showFavouriteNotFoundLayout(boolean show, String title, String subTitle, ErrorCallback mErrorCallBack) {
        if (footerLayout != null)
            footerLayout.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        // The drawable is only replaced while the fragment is attached. When it is detached,
        // errorImage stays visible but keeps whatever image it showed before.
        if (getActivity() !=null)
            errorImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_no_favourites));

        if (errorLayout != null) {
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        contentNotFoundLayout.setVisibility(View.GONE);

        // A null or empty title hides the view. isEmpty does not trim, so a title of " " is still
        // shown as blank text, unlike the trim check in showContentNotFoundLayout.
        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        } else {
            errorTitle.setVisibility(View.GONE);
        }
        if (subTitle != null && !subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        } else
            errorSubT.setVisibility(View.GONE);
    }

    /**
     * Panel for a signed-out user: the after-dark logo, the caller's text, and sign-up and sign-in
     * buttons that open the matching screens.
     */
    public void showNonLoggedUserAfterDarkNotFoundLayout(boolean show, String title, String subTitle, ErrorCallback mErrorCallBack) {
        if (footerLayout != null)
            footerLayout.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.drawable.ic_after_dark_logo);
        // getDimension returns pixels as a float, and the int cast truncates it, so a value of
        // 40.7 becomes 40. Height and width read the same dimension, so the image is square.
        // getActivity is read here without a check, so the fragment must be attached.
        errorImage.getLayoutParams().height = (int)getActivity().getResources().getDimension(R.dimen.margin_default_40);
        errorImage.getLayoutParams().width = (int)getActivity().getResources().getDimension(R.dimen.margin_default_40);

        if (errorLayout != null) {
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        contentNotFoundLayout.setVisibility(View.GONE);

        // No other method in this class hides this row again, so it stays visible after a later
        // show call replaces this panel.
        signin_signup_layout.setVisibility(View.VISIBLE);
        signin_button.setVisibility(View.VISIBLE);
        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        } else {
            errorTitle.setVisibility(View.GONE);
        }
        if (subTitle != null && !subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        } else
            errorSubT.setVisibility(View.GONE);

        // The listeners are replaced on every call. Attachment is checked at click time, because
        // the fragment may have been detached after the panel was shown.
        signup_button.setOnClickListener(view -> {
            if (getActivity() != null) {
                NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNUP2, NavigationConstants.NAV_FROM_HOME, "", 33, false, false);
            }
        });

        signin_button.setOnClickListener(view -> {
            if (getActivity() != null) {
                NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, "", 33, false, false);
            }
        });
    }

    /**
     * Same flow as the after-dark sign-in panel, except that the image is hidden instead of being
     * set and resized.
     */
    public void showNonLoggedUserFavouriteNotFoundLayout(boolean show, String title, String subTitle, ErrorCallback mErrorCallBack) {
        if (footerLayout != null)
            footerLayout.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);

        if (errorLayout != null) {
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        contentNotFoundLayout.setVisibility(View.GONE);

        signin_signup_layout.setVisibility(View.VISIBLE);
        signin_button.setVisibility(View.VISIBLE);
        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        } else {
            errorTitle.setVisibility(View.GONE);
        }
        if (subTitle != null && !subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        } else
            errorSubT.setVisibility(View.GONE);

        signup_button.setOnClickListener(view -> {
            if (getActivity() != null) {
                NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNUP2, NavigationConstants.NAV_FROM_HOME, "", 33, false, false);
            }
        });

        signin_button.setOnClickListener(view -> {
            if (getActivity() != null) {
                NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, "", 33, false, false);
            }
        });
    }

    /**
     * Reuses the sign-in and sign-up buttons as Cancel and Agree for the PIN prompt. Both clicks
     * are forwarded to afterDarkCallback instead of opening screens.
     */
    public void showisPinRequiredLayout(boolean show, String title, String subTitle, AfterDarkCallback afterDarkCallback) {
        if (footerLayout != null)
            footerLayout.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.drawable.ic_after_dark_logo);

        errorImage.getLayoutParams().height = (int)getActivity().getResources().getDimension(R.dimen.margin_default_40);
        errorImage.getLayoutParams().width = (int)getActivity().getResources().getDimension(R.dimen.margin_default_40);

        if (errorLayout != null) {
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        contentNotFoundLayout.setVisibility(View.GONE);
        signin_signup_layout.setVisibility(View.VISIBLE);
        // These labels stay on the shared buttons after this panel is replaced. Only this method
        // and the agree-success panel set them.
        signin_button.setText(getResources().getString(R.string.cancel));
        signup_button.setText(getResources().getString(R.string.agreeBtnTxt));
        signin_button.setVisibility(View.VISIBLE);

        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        } else {
            errorTitle.setVisibility(View.GONE);
        }
        if (subTitle != null && !subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        } else
            errorSubT.setVisibility(View.GONE);

        signup_button.setOnClickListener(view -> {
            if (getActivity() != null){
                // Passes the panel layout itself, so the callback can act on the view it came
                // from.
                afterDarkCallback.onAgree(errorLayout);
            }
        });

        signin_button.setOnClickListener(view -> {
            if (getActivity() != null){
                afterDarkCallback.onCanceled();
            }
        });
    }

    /**
     * Success panel shown after agreeing. It has a single visible button, and that button calls
     * afterDarkCallback.onAgree.
     */
    public void showAfterDarkAgreeSuccessDialog(boolean show, String title, String subTitle, AfterDarkCallback afterDarkCallback) {
        if (footerLayout != null)
            footerLayout.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.drawable.ic_success_new);

        errorImage.getLayoutParams().height = (int)getActivity().getResources().getDimension(R.dimen.margin_default_40);
        errorImage.getLayoutParams().width = (int)getActivity().getResources().getDimension(R.dimen.margin_default_40);

        if (errorLayout != null) {
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        contentNotFoundLayout.setVisibility(View.GONE);
        signin_signup_layout.setVisibility(View.VISIBLE);
        // Both labels are set the same way as in the PIN panel, but signup_button is relabelled
        // again a few lines below. The button's final text is the continue-browsing string.
        signin_button.setText(getResources().getString(R.string.cancel));
        signup_button.setText(getResources().getString(R.string.agreeBtnTxt));
        signin_button.setVisibility(View.GONE);

        signup_button.setText(getResources().getString(R.string.continueBrowsing));
        // The button width is changed to wrap its new label, with margin_default_10 of padding on
        // the left and right and none on top or bottom. setLayoutParams applies the changed
        // parameters to the view.
        ViewGroup.LayoutParams layoutParams = signup_button.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        signup_button.setPadding((int)getActivity().getResources().getDimension(R.dimen.margin_default_10), 0, (int)getActivity().getResources().getDimension(R.dimen.margin_default_10), 0);
        signup_button.setLayoutParams(layoutParams);

        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        } else {
            errorTitle.setVisibility(View.GONE);
        }
        if (subTitle != null && !subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        } else
            errorSubT.setVisibility(View.GONE);

        // Only signup_button gets a new listener. signin_button keeps its previous listener, but
        // it is hidden here.
        signup_button.setOnClickListener(view -> {
            if (getActivity() != null){
                afterDarkCallback.onAgree(errorLayout);
            }
        });
    }

    /**
     * Shows the separate content-not-found layout on top of toggling errorLayout. The footer,
     * image and retry button are left unchanged.
     */
    public void showContentNotFoundLayout(boolean show, String title, String subTitle, ErrorCallback mErrorCallBack) {

        if (errorLayout != null) {
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        // The text is only replaced when the title has non-space characters. A title of "   "
        // keeps the old text instead of hiding the view.
        if (contentNotFoundErrorTitle != null && title != null && title.trim().length() > 0)
            contentNotFoundErrorTitle.setText(title);

        contentNotFoundLayout.setVisibility(View.VISIBLE);

        if (contentNotFoundErrorsubtitle != null) {
            if (subTitle != null && subTitle.trim().length() > 0) {
                contentNotFoundErrorsubtitle.setText(subTitle);
                contentNotFoundErrorsubtitle.setVisibility(View.VISIBLE);
            } else {
                contentNotFoundErrorsubtitle.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Generic error panel. The retry button is shown only when a callback is given.
     */
    public void showBaseErrorLayout(boolean show, String title, String subTitle, ErrorCallback mErrorCallBack) {
        if (footerLayout != null)
            footerLayout.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);

        if (errorLayout != null) {
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        contentNotFoundLayout.setVisibility(View.GONE);
        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        } else {
            errorTitle.setVisibility(View.GONE);
        }

        if (subTitle != null && !subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        } else
            errorSubT.setVisibility(View.GONE);

        // With a null callback the button is hidden, but the listener below is still installed.
        if (mErrorCallBack == null) {
            errorRetry.setVisibility(View.GONE);
        } else
            errorRetry.setVisibility(View.VISIBLE);

        // The panel is hidden and the spinner shown before the callback runs. The retry work can
        // therefore show the panel again if it fails, without first clearing the loading state.
        errorRetry.setOnClickListener(v -> {
            if (mErrorCallBack != null) {
                showErrorView(false);
                showProgress(true);

                mErrorCallBack.onRetryClicked();
            }
        });
    }

    /**
     * Behaves like the four-argument version except that the image is hidden rather than shown.
     */
    public void showBaseErrorLayout(boolean show, String title, String subTitle, ScreenType screenType, ErrorCallback mErrorCallBack) {
        if (footerLayout != null)
            footerLayout.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);

        if (errorLayout != null) {
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        contentNotFoundLayout.setVisibility(View.GONE);
        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        } else {
            errorTitle.setVisibility(View.GONE);
        }

        if (subTitle != null && !subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        } else
            errorSubT.setVisibility(View.GONE);

        if (mErrorCallBack == null) {
            errorRetry.setVisibility(View.GONE);
        } else
            errorRetry.setVisibility(View.VISIBLE);

        errorRetry.setOnClickListener(v -> {
            if (mErrorCallBack != null) {
                showErrorView(false);
                showProgress(true);

                mErrorCallBack.onRetryClicked();
            }
        });
    }

    /**
     * Chooses a recordings panel from the user's active packages: no packages, packages without a
     * classic or premium plan, or a qualifying plan.
     */
    public void showRecordingsErrorLayout(boolean show, String title, String subtitle, ErrorCallback mErrorCallBack) {
        // All config texts are read before the asynchronous call, so the callback uses the values
        // that were current when this method was called.
        Configs config = APIUtils.getUtilAppConfigurations(getContext());

        String basicPlanMess = config.getBasicPlanMessageText();
        String basicPlanMessDescription = config.getBasicPlanMessageDescription();
        String noPlanMess = config.getNoPlanMessageText();
        String noPlanDescription = config.getNoPlanMessageDescription();
        String basicPlanBtn = config.getBasicPlanButtonText();
        String noPlanBtn = config.getNoPlanButtonText();

        // The result arrives later through PaymentManager.PaymentCallback. The panel only changes
        // once onSuccess or onFailure runs.
        OttSDK.getInstance().getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // Skips all UI work if the fragment was detached while the request was pending.
                if (getActivity() == null)
                    return;
                errorImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_recordings));
                // A failed lookup is treated like having no plan: purchaseType 0 with an empty
                // gateway, so the button opens the change-plan payments screen.
                showBaseErrorLayout(show, noPlanMess, noPlanDescription, noPlanBtn,0, "");
                // Logs the failed active-packages request through NavigationUtils, with the error
                // formatted by ErrorFormatter.
                NavigationUtils.logKibanaError(BaseFragment.class.getSimpleName(),
                        "API", "/service/api/auth/user/activepackages",
                        "NA", "NA", "NA",
                        ErrorFormatter.format(error, new StringBuilder("")),
                        error.getMessage());
            }

            @Override
            public void onSuccess(List<ActivePackagesResponse> activePackagesResponses) {
                if (getActivity() == null)
                    return;
                // Example: an empty list shows the no-plan panel. ["BasicMonthly"] shows the
                // upgrade panel. ["BasicMonthly", "PremiumYearly"] shows the caller's own title
                // and subtitle.
                int activePackagesListSize = activePackagesResponses.size();
                // if the size is Zero, it means no plan for user
                if (activePackagesListSize == 0) {
                    errorImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_recordings));
                    showBaseErrorLayout(show, noPlanMess, noPlanDescription, noPlanBtn,0, "");

                } else {
                    boolean toShowBasicPremium = true;
                    for (int i = 0; i < activePackagesListSize; i++) {
                        // contains is case-sensitive, so only these four spellings count. A code
                        // of "PREMIUM" would not stop the upgrade panel. The loop does not break
                        // early, but any single match is enough to turn the flag off.
                        if (activePackagesResponses.get(i).getCode().contains("Classic") ||
                                activePackagesResponses.get(i).getCode().contains("classic") ||
                                activePackagesResponses.get(i).getCode().contains("Premium") ||
                                activePackagesResponses.get(i).getCode().contains("premium")) {

                            toShowBasicPremium = false;
                        }
                    }
                    //Show Don't have Basic and Premium
                    if (toShowBasicPremium) {

                        // Upgrade case: purchaseType 1, using the gateway of the first package in
                        // the list, whichever package that is.
                        errorImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_error_upgrade_plan));
                        //basic
                        showBaseErrorLayout(show, basicPlanMess, basicPlanMessDescription, basicPlanBtn, 1, activePackagesResponses.get(0).getGateway());
                    }
                    else {
                        errorImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_recordings));
                        // The user already has a qualifying plan. The null callback hides the
                        // retry button, so this panel shows only the image and the caller's text.
                        showBaseErrorLayout(show, title, subtitle, null);

                    }
                }
            }
        });
    }

    /**
     * Purchase panel. purchaseType 0 means change plan, 1 means upgrade, and any other value hides
     * the button.
     */
    public void showBaseErrorLayout(boolean show, String title, String subTitle, String buttonText, int purchaseType, String gateway) {
        if (footerLayout != null)
            footerLayout.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);

        if (errorLayout != null) {
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        contentNotFoundLayout.setVisibility(View.GONE);

        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        } else {
            errorTitle.setVisibility(View.GONE);
        }
        if (subTitle != null && !subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        } else
            errorSubT.setVisibility(View.GONE);


        // The button is made visible first. The default branch hides it again for any purchaseType
        // other than 0 or 1.
        errorRetry.setVisibility(View.VISIBLE);
        switch (purchaseType) {
            case 0:
                errorRetry.setText(buttonText);
                break;
            case 1:
                errorRetry.setText(buttonText);
                break;
            default:
                errorRetry.setVisibility(View.GONE);
                break;
        }
        // purchaseType and gateway are captured by the lambda, so the click acts on the values
        // passed to this call.
        errorRetry.setOnClickListener(v -> {
            switch (purchaseType) {
                case 0:
                    if (getActivity() != null) {
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.PAYMENTS,
                                NavigationConstants.NAV_FROM_HOME, 29, NavigationConstants.PAYMENT_CHANGE_PLAN, gateway);
                    }
                    break;
                case 1:
                    if (getActivity() != null) {
                        // equalsIgnoreCase compares with the two in-app gateway constants. Those
                        // gateways get an informational popup instead of the payments screen. Any
                        // other gateway opens PAYMENTS with the upgrade-plan flag.
                        if(gateway.equalsIgnoreCase(NavigationConstants.PAYMENT_ROKU_INAPP)){
                            showPopup(getActivity().getResources().getString(R.string.gateway_blocked_upgrade_title),getActivity().getResources().getString(R.string.gateway_blocked_upgrade_subtitle_roku));
                        } else if (gateway.equalsIgnoreCase(NavigationConstants.PAYMENT_AMAZON_INAPP)) {
                            showPopup(getActivity().getResources().getString(R.string.gateway_blocked_upgrade_title),getActivity().getResources().getString(R.string.gateway_blocked_upgrade_subtitle_amazon));
                        } else {
                            NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.PAYMENTS,
                                    NavigationConstants.NAV_FROM_HOME, 29, NavigationConstants.PAYMENT_UPGRADE_PLAN, gateway);
                        }
                    }
                    break;
                default:
                    // No callback is available in this variant, so the default click only hides
                    // the panel and shows the spinner.
                    showErrorView(false);
                    showProgress(true);
                    break;
            }

        });
    }

    /**
     * Variant where screenType is a numeric action code: 50 means sign-in, 51 sign-up, 52
     * subscribe, and anything else a plain retry. key_path becomes the navigation source for
     * sign-in.
     */
    public void showBaseErrorLayout(String key_path, boolean show, String title, String subTitle, int screenType, ErrorCallback mErrorCallBack) {
        retryAction = screenType;
        // footerLayout is hidden first, so only case 50 leaves it visible. It is used here without
        // a null check.
        footerLayout.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);

        // Only 50 and 52 relabel the retry button. For 51 or any other code it keeps its previous
        // text.
        switch (retryAction) {
            case 50:
                errorRetry.setText("Sign In");
                footerLayout.setVisibility(View.VISIBLE);
                break;
            case 52:
                errorRetry.setText("Subscribe");
                break;
            default:
                break;
        }

        if (errorLayout != null) {
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        } else {
            errorTitle.setVisibility(View.GONE);
        }
        if (subTitle != null && !subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        } else
            errorSubT.setVisibility(View.GONE);

        // Even the 50–52 actions need a non-null callback. Without one the button is hidden and
        // the listener does nothing.
        if (mErrorCallBack == null) {
            errorRetry.setVisibility(View.GONE);
        } else
            errorRetry.setVisibility(View.VISIBLE);

        // Example: screenType 52 with any non-null callback opens the packages screen, and the
        // callback is never invoked. Only the default branch calls onRetryClicked.
        errorRetry.setOnClickListener(v -> {

            if (mErrorCallBack != null) {
                switch (retryAction) {
                    case 50:
                        launchSignInFragment(key_path);
                        break;
                    case 51:
                        launchSignUpFragment();
                        break;
                    case 52:
                        launchPaymentsFragment();
                        break;
                    default:
                        showErrorView(false);
                        showProgress(true);
                        mErrorCallBack.onRetryClicked();
                        break;
                }
            }
        });

        // The footer's sign-up text always opens sign-up, whatever retryAction holds.
        signupTV.setOnClickListener(v -> {
            launchSignUpFragment();
        });
    }

    /**
     * Generic error panel that also looks at an SDK error. A 404 code swaps in a page-not-found
     * image and texts.
     */
    public void showBaseErrorLayout(com.evberen.ottsdk.model.Error error, boolean show, String title, String subTitle, ErrorCallback mErrorCallBack) {
        if (footerLayout != null)
            footerLayout.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);

        if (errorLayout != null) {
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        contentNotFoundLayout.setVisibility(View.GONE);
        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        } else {
            errorTitle.setVisibility(View.GONE);
        }

        if (subTitle != null && !subTitle.isEmpty()) {
            errorSubT.setText(subTitle);
            errorSubT.setVisibility(View.VISIBLE);
        } else
            errorSubT.setVisibility(View.GONE);

        if (mErrorCallBack == null) {
            errorRetry.setVisibility(View.GONE);
        } else
            errorRetry.setVisibility(View.VISIBLE);

        errorRetry.setOnClickListener(v -> {
            if (mErrorCallBack != null) {
                showErrorView(false);
                showProgress(true);

                mErrorCallBack.onRetryClicked();
            }
        });

        // This runs after the visibility checks above, so it only changes content. If the caller's
        // title was empty, errorTitle stays GONE and the 404 title is not shown.
        if (error != null && error.getCode() == 404) {
            errorImage.setImageResource(R.drawable.error_404_image);
            errorTitle.setText("Page Not Found");
            errorSubT.setText("The page you are looking for might have been removed or had its name changed or is temporarily unavailable.");
        }
    }

    /**
     * Toggles only errorLayout. The title, image and button settings are kept for the next time
     * the panel is shown.
     */
    public void showErrorView(boolean show) {
        if (errorLayout != null) {
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing unless the SDK instance exists, no user is signed in, and the host is
     * FusionViliteMainActivity.
     */
    private void launchSignUpFragment() {
        if ((OttSDK.getInstance() != null) && ((CurrentUserHolder.getCurrentUser() == null)) && getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
            // The analytics event is tracked before LoadScreenActivity is started for SIGNUP with
            // request code 16. The result is delivered to the host activity, not to this fragment.
            Intent screenTypeIntent = new Intent(((FusionViliteMainActivity) getActivity()), LoadScreenActivity.class);
            screenTypeIntent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNUP);
            screenTypeIntent.putExtra(NavigationConstants.NAV_FROM, "my_library");
            screenTypeIntent.putExtra(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_BANNER_REGISTER);
            ((FusionViliteMainActivity) getActivity()).trackEvent(AnalyticsV2.EVENT_BANNER_REGISTER);
            ((FusionViliteMainActivity) getActivity()).startActivityForResult(screenTypeIntent, 16);
        }

    }

    /**
     * Unlike the sign-in and sign-up launchers, this one does not require a signed-out user. It
     * opens PACKAGES_MAIN with request code 18.
     */
    private void launchPaymentsFragment() {

        if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
            Intent screenTypeIntent = new Intent(((FusionViliteMainActivity) getActivity()), LoadScreenActivity.class);
            screenTypeIntent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.PACKAGES_MAIN);
            screenTypeIntent.putExtra(NavigationConstants.NAV_FROM, "button");
            ((FusionViliteMainActivity) getActivity()).trackEvent(AnalyticsV2.EVENT_BANNER_PAY);
            ((FusionViliteMainActivity) getActivity()).startActivityForResult(screenTypeIntent, 18);
        }
    }

    /**
     * Public sign-in launcher. navFrom is stored as the NAV_FROM extra, and the result comes back
     * to the host activity under request code 15. It has the same preconditions as sign-up.
     */
    public void launchSignInFragment(String navFrom) {
        if ((OttSDK.getInstance() != null) && ((CurrentUserHolder.getCurrentUser() == null)) && getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
            Intent screenTypeIntent = new Intent(((FusionViliteMainActivity) getActivity()), LoadScreenActivity.class);
            screenTypeIntent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNIN);
            screenTypeIntent.putExtra(NavigationConstants.NAV_FROM, navFrom);
            screenTypeIntent.putExtra(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_BANNER_SIGNIN);
            ((FusionViliteMainActivity) getActivity()).trackEvent(AnalyticsV2.EVENT_BANNER_SIGNIN);
            ((FusionViliteMainActivity) getActivity()).startActivityForResult(screenTypeIntent, 15);
        }
    }

    /**
     * Shows an informational change-plan dialog with the given title and subtitle, passed to
     * NavigationUtils through a map.
     */
    private void showPopup(String title, String Subtitle) {
        HashMap dialogData = new HashMap<>();
        dialogData.put(Constants.DIALOG_TITLE, title);
        dialogData.put(Constants.DIALOG_SUBTITLE, Subtitle);
        if (getActivity() != null) {
            // Both listener methods are empty, so button clicks in this dialog trigger no further
            // action from this class.
            NavigationUtils.showDialog(getActivity(), DialogType.CHANGE_PLAN_DIALOG, dialogData, new DialogListener() {
                @Override
                public void itemClicked(boolean actionResult, int button_id, HashMap data) {
                }

                @Override
                public void itemClicked(boolean actionResult, int button_id, int position) {
                }
            });
        }
    }
}
