/*
 * Hosts the onboarding, sign-in, profile, account-list and payment fragments in one portrait
 * activity. onCreate reads the intent extras (listType, NAV_FROM, FROM_INTRO/FROM_USP,
 * SCREEN_TYPE) to pick the first screen, hands that choice to NavigationUtils, and reports a
 * registration-page analytics event. onActivityResult passes results to the fragment shown in
 * layout_frame and turns result codes into refreshes, order-status checks or finishing.
 * onBackPressed uses navigatedFrom and the top fragment to decide whether to delegate, finish with
 * a specific result code for the caller, or pop the back stack. Fragments drive the shared
 * toolbar, keyboard and touch blocking through the public helpers.
 */
package com.evberen.ott.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.CreateProfilesFragment;
import com.evberen.ott.fragments.PaymentMainFragment;
import com.evberen.ott.fragments.PaymentSuccessFragment;
import com.evberen.ott.fragments.ProfilesFragment;
import com.evberen.ott.fragments.account.ListFragment;
import com.evberen.ott.fragments.onboarding.ForgotOTPVerification;
import com.evberen.ott.fragments.onboarding.ForgotPassword;
import com.evberen.ott.fragments.onboarding.LanguageFragment;
import com.evberen.ott.fragments.onboarding.OTPVerificationFragment;
import com.evberen.ott.fragments.onboarding.ResetPasswordFragment;
import com.evberen.ott.fragments.onboarding.SignInFragment;
import com.evberen.ott.fragments.onboarding.SignupFragment;
import com.evberen.ott.fragments.onboarding.SignupFragmentStep2;
import com.evberen.ott.fragments.onboarding.SuccessResetPasswordFragment;
import com.evberen.ott.fragments.onboarding.UserProfileFragment;
import com.evberen.ott.fragments.payment.CouponCodeFragment;
import com.evberen.ott.fragments.payment.OrderSummaryFragment;
import com.evberen.ott.fragments.payment.PackageFragment;
import com.evberen.ott.fragments.payment.PackagesFragment;
import com.evberen.ott.fragments.payment.PaymentGateWaysFragment;
import com.evberen.ott.fragments.payment.PaymentNewGatewaysFragment;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.widget.ListRowWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class LoadScreenActivity extends BaseActivity implements FragmentCallback {

    /**
     * Holds the NAV_FROM extra once onCreate runs; it can become null when the extra is missing,
     * which is why onBackPressed null-checks it before choosing a result code.
     */
    public String navigatedFrom = "";
    /**
     * True only during the 3000 ms after the first back press on a profile screen; a second press
     * in that window leaves the activity.
     */
    private boolean backToExit = false;
    public List<ListRowWithControls> paymentListRows = new ArrayList<>();
    public Toolbar toolBar;
    public TextView toolbarTitle;
    public RelativeLayout client_logo_layout;
    public TextView toolbar_selectall;
    public List activePackagesResponse = new ArrayList<>();
    public TextView help;
    private ImageView freshChatIcon;
    /**
     * Shared by the chat-icon listener, isClickedRunnable and the accessor pair near the end;
     * cleared on a tap and set back to true 2000 ms later.
     */
    public boolean isClicked = true;
    /**
     * Created without a Looper argument during construction, so it posts to the main thread's
     * queue.
     */
    public Handler ClickHandler = new Handler();

    public Runnable isClickedRunnable = new Runnable() {
        @Override
        public void run() {
            isClicked = true;
        }
    };

    /**
     * Filled from the "listType" boolean extra, which reads as false when absent; true selects the
     * account/settings list navigation path in onCreate.
     */
    private boolean listType;
    /**
     * Static, so it is shared across instances; onBackPressed consumes it on a list or package
     * screen by resetting it and finishing with RESULT_OK.
     */
    public static boolean isRefreshDetailsPage = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks this activity to portrait and suppresses the entry transition animation before the
        // layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        overridePendingTransition(0, 0);
        setContentView(R.layout.profile_activity);

        toolBar = findViewById(R.id.toolBar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        help = findViewById(R.id.help);
        freshChatIcon = findViewById(R.id.fresh_chat_icon);
        toolbar_selectall = findViewById(R.id.toolbar_selectall);
        // The chat icon starts hidden; its listener only gates repeat taps through isClicked.
        freshChatIcon.setVisibility(View.GONE);

        freshChatIcon.setOnClickListener(v -> {
            // The first tap clears isClicked and schedules isClickedRunnable; taps within the next
            // 2000 ms find it false and do nothing.
            if (isClicked) {
                isClicked = false;
                ClickHandler.postDelayed(isClickedRunnable, 2000);
            }
        });

        // The toolbar stays hidden by default and is shown only below, when NAV_FROM is settings
        // or player.
        toolBar.setVisibility(View.GONE);
        client_logo_layout = findViewById(R.id.client_logo_layout);
        setSupportActionBar(toolBar);
        // Safe to dereference because setSupportActionBar on the line above installed the toolbar
        // as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        navigatedFrom = "";

        // The assignment inside the condition overwrites the empty string with the NAV_FROM extra,
        // or with null when that key is absent.
        if (getIntent() != null && getIntent().getExtras() != null &&
                !(TextUtils.isEmpty(navigatedFrom = getIntent().getExtras().getString(NavigationConstants.NAV_FROM)))) {
            if (((navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_SETTINGS))
                    || (navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)))) {

                toolBar.setVisibility(View.VISIBLE);
            }
        }

        // Obtains the SDK instance with the application context before any navigation helper runs.
        APIUtils.getOTTSdkInstance(getApplicationContext());
        if (getIntent() != null && getIntent().getExtras() != null) {
            String sourceForAnalytics = "";
            String sourceDetailsForAnalytics = "";
            String subSourceDetailsForAnalytics = "";
            String contentName = getIntent().getExtras().getString(NavigationConstants.CA_CONTENT_NAME);
            String contentModel = getIntent().getExtras().getString(NavigationConstants.CA_CONTENT_MODEL);
            String contentPartner = getIntent().getExtras().getString(NavigationConstants.CA_CONTENT_PARTNER);
            String contentTag = getIntent().getExtras().getString(NavigationConstants.CA_CONTENT_TAG);
            String contentType = getIntent().getExtras().getString(NavigationConstants.CA_CONTENT_TYPE);
            String contentGenre = getIntent().getExtras().getString(NavigationConstants.CA_CONTENT_GENRE);
            String contentLanguage = getIntent().getExtras().getString(NavigationConstants.CA_CONTENT_LANGUAGE);
            String contentId = getIntent().getExtras().getString(NavigationConstants.CA_CONTENT_ID);
            sourceForAnalytics = getIntent().getExtras().getString(NavigationConstants.CA_CONTENT_SOURCE);
            sourceDetailsForAnalytics = getIntent().getExtras().getString(NavigationConstants.CA_CONTENT_SOURCE_DETAILS);
            subSourceDetailsForAnalytics = getIntent().getExtras().getString(NavigationConstants.CA_CONTENT_SUB_SOURCE_DETAILS);
            boolean contentAssociated = getIntent().getExtras().getBoolean(NavigationConstants.CONTENT_ASSOCIATED);

            // When the intent carries no source, both the source and its details fall back to
            // MyRecoManager; the sub-source stays as read from the intent.
            if (TextUtils.isEmpty(sourceForAnalytics)) {
                sourceForAnalytics = MyRecoManager.getInstance().getSourceForAnalytics();
                sourceDetailsForAnalytics = MyRecoManager.getInstance().getSourceDetailsForAnalytics();
            }

            // These values from MyRecoManager replace the content fields read from the intent
            // above, so only contentName actually comes from the extras.
            contentGenre = MyRecoManager.getInstance().getContentGenre();
            contentLanguage = MyRecoManager.getInstance().getContentLanguage();
            contentPartner = MyRecoManager.getInstance().getContentPartnerName();
            contentType = MyRecoManager.getInstance().getContentType();
            contentModel = MyRecoManager.getInstance().getContentModel();
            contentTag = MyRecoManager.getInstance().getContentTag();
            contentId = MyRecoManager.getInstance().getContentId();

            Bundle intentBundle = getIntent().getExtras();
            //clever_tap_eventsReported
            if (intentBundle != null && !NavigationConstants.NAV_FROM_SETTINGS
                    .equalsIgnoreCase(intentBundle.getString(NavigationConstants.NAV_FROM))) {
                // The event fires for every entry except from settings; content details are sent
                // only when CONTENT_ASSOCIATED is true, otherwise each is reported as "na".
                if (contentAssociated == true) {
                    CleverTap.moviesEventRegistrationPageViewed(sourceForAnalytics, sourceDetailsForAnalytics, subSourceDetailsForAnalytics,
                            contentName, contentPartner, contentModel, contentTag, contentType);
                } else {
                    CleverTap.moviesEventRegistrationPageViewed(sourceForAnalytics, sourceDetailsForAnalytics, subSourceDetailsForAnalytics,
                            "na", "na", "na", "na", "na");
                }
            }

            listType = getIntent().getExtras().getBoolean("listType");
        }
        // List mode: shows the coloured action bar with a text title in place of the client logo,
        // then opens a list screen.
        if (listType == true) {
            /* Show Back Arrow and Toolbar Color */
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            toolbarTitle.setVisibility(View.VISIBLE);
            client_logo_layout.setVisibility(View.GONE);
            // Re-reads NAV_FROM, so a settings entry also gets the app-settings title through the
            // overridden setTitle.
            navigatedFrom = getIntent().getExtras().getString(NavigationConstants.NAV_FROM);
            if (NavigationConstants.NAV_FROM_SETTINGS.equalsIgnoreCase(navigatedFrom)) {
                LoadScreenActivity.this.setTitle(getResources().getString(R.string.app_settings_title));
            }
            // A "fromplayer" extra forces the active-screens list, whatever LIST_TYPE says, and
            // passes no extras.
            if (getIntent().hasExtra("fromplayer")) {
                NavigationUtils.onBoardListNavigation(LoadScreenActivity.this,
                        ListType.ACTIVE_SCREEN, null);
            } else if (getIntent().getExtras().get(NavigationConstants.LIST_TYPE) == ListType.PROFILE_MENU) {
                // The settings list's App settings row: video quality, active screens, activate a TV.
                NavigationUtils.onBoardAppSettingsNavigation(LoadScreenActivity.this,
                        ListType.PROFILE_MENU, getIntent().getExtras());
            } else {
                // Any other list type is taken from LIST_TYPE and opened with the full extras.
                NavigationUtils.onBoardListNavigation(LoadScreenActivity.this,
                        (ListType) getIntent().getExtras().get(NavigationConstants.LIST_TYPE),
                        getIntent().getExtras());
            }
        } else {
            // Non-list mode with a NAV_FROM extra: player, payment and details entries may first
            // need OTP verification; other sources go straight to the requested screen.
            if (getIntent().hasExtra(NavigationConstants.NAV_FROM)) {
                navigatedFrom = getIntent().getExtras().getString(NavigationConstants.NAV_FROM);

                if (getIntent().getExtras().getString(NavigationConstants.NAV_FROM).equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)
                        || navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT) ||
                        getIntent().getExtras().getString(NavigationConstants.NAV_FROM).equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS)) {
                    // Only an OTP_VERIFY screen type triggers the OTP flow; other screen types use
                    // ordinary onboarding navigation.
                    ScreenType screenType = (ScreenType) getIntent().getExtras().getSerializable(NavigationConstants.SCREEN_TYPE);
                    if (screenType == ScreenType.OTP_VERIFY) {
                        PreferenceManager preferenceManager = APIUtils.getUtilPreferenceManager(getApplicationContext());

                        // Every link of the system-features chain must be non-null and the
                        // verification order non-blank before it is used; otherwise the else
                        // branch verifies the mobile number.
                        if ((preferenceManager != null) && (preferenceManager.getSystemFeaturesData() != null) && (preferenceManager.getSystemFeaturesData().getSystemFeatures() != null) && (preferenceManager.getSystemFeaturesData().getSystemFeatures().getOtpAuthentication() != null) && (preferenceManager.getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields() != null) && (preferenceManager.getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getOtpVerificationOrder() != null) && !(preferenceManager.getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getOtpVerificationOrder().trim().isEmpty())) {
                            // An order of "email" verifies the logged-in user's email; "mobile",
                            // any other value, or a missing order verifies the phone number.
                            // NAV_FROM_PLAYER is passed as the source in every case, and a missing
                            // NAV_FROM_PATH becomes "".
                            if (preferenceManager.getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getOtpVerificationOrder().equals("email")) {
                                NavigationUtils.onBoardOTPNavigation(LoadScreenActivity.this, (preferenceManager.getLoggedUser().getEmail()), OTPType.VERIFY_EMAIL, NavigationConstants.NAV_FROM_PLAYER,
                                        getIntent().getExtras().getString(NavigationConstants.NAV_FROM_PATH) == null ? "" : getIntent().getExtras().getString(NavigationConstants.NAV_FROM_PATH), getIntent().getExtras());
                            } else if (preferenceManager.getSystemFeaturesData().getSystemFeatures().getOtpAuthentication().getFields().getOtpVerificationOrder().equals("mobile")) {
                                NavigationUtils.onBoardOTPNavigation(LoadScreenActivity.this, (preferenceManager.getLoggedUser().getPhoneNumber()), OTPType.VERIFY_MOBILE, NavigationConstants.NAV_FROM_PLAYER,
                                        getIntent().getExtras().getString(NavigationConstants.NAV_FROM_PATH) == null ? "" : getIntent().getExtras().getString(NavigationConstants.NAV_FROM_PATH), getIntent().getExtras());
                            } else {
                                NavigationUtils.onBoardOTPNavigation(LoadScreenActivity.this, (preferenceManager.getLoggedUser().getPhoneNumber()), OTPType.VERIFY_MOBILE, NavigationConstants.NAV_FROM_PLAYER,
                                        getIntent().getExtras().getString(NavigationConstants.NAV_FROM_PATH) == null ? "" : getIntent().getExtras().getString(NavigationConstants.NAV_FROM_PATH), getIntent().getExtras());

                            }
                        } else {
                            NavigationUtils.onBoardOTPNavigation(LoadScreenActivity.this, (preferenceManager.getLoggedUser().getPhoneNumber()), OTPType.VERIFY_MOBILE, NavigationConstants.NAV_FROM_PLAYER,
                                    getIntent().getExtras().getString(NavigationConstants.NAV_FROM_PATH) == null ? "" : getIntent().getExtras().getString(NavigationConstants.NAV_FROM_PATH), getIntent().getExtras());
                        }
                    } else {
                        NavigationUtils.onBoardNavigation(LoadScreenActivity.this, getIntent().getExtras(),
                                (ScreenType) getIntent().getExtras().get(NavigationConstants.SCREEN_TYPE));
                    }
                } else {
                    NavigationUtils.onBoardNavigation(LoadScreenActivity.this, getIntent().getExtras(),
                            (ScreenType) getIntent().getExtras().get(NavigationConstants.SCREEN_TYPE));
                }


            } else if (getIntent().hasExtra(NavigationConstants.FROM_INTRO) || getIntent().hasExtra(NavigationConstants.FROM_USP)) {
                // Entries from the intro or USP screens use the onBoardNavigation overload that
                // takes the screen type before the bundle.
                NavigationUtils.onBoardNavigation(LoadScreenActivity.this,
                        (ScreenType) getIntent().getExtras().get(NavigationConstants.SCREEN_TYPE), getIntent().getExtras());
            } else {
                // With no NAV_FROM, intro or USP extra, the screen type alone decides; PAYMENTS
                // also gets the coloured action bar and text title, as in list mode.
                ScreenType screenType = ((ScreenType) getIntent().getExtras().getSerializable(NavigationConstants.SCREEN_TYPE));
                if (screenType == ScreenType.PAYMENTS) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                    toolbarTitle.setVisibility(View.VISIBLE);
                    client_logo_layout.setVisibility(View.GONE);
                }

                NavigationUtils.onBoardNavigation(LoadScreenActivity.this, getIntent().getExtras(),
                        (ScreenType) getIntent().getExtras().get(NavigationConstants.SCREEN_TYPE));
            }
        }

        // Routes the toolbar's up arrow through onBackPressed, so it follows the same per-fragment
        // rules as the hardware back key.
        toolBar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }

    public void finishActivity() {
        // Clears the whole back stack before finishing. popBackStackImmediate throws
        // IllegalStateException once state has been saved; that exception is swallowed, so the
        // activity still finishes with RESULT_OK.
        try {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (java.lang.IllegalStateException e) {

        }
        setResult(RESULT_OK);
        finish();
    }

    public void hideKeyBoard(){
        // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED; this overload
        // uses the decor view's window token, so no focused view is needed.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void launchMainActivity() {
        // ACTION_MAIN is set on the intent, and this activity finishes so back does not return to
        // it.
        Intent intent = new Intent(this, FusionViliteMainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the custom title view in place of the client logo and clears the action bar's own
     * title so the text does not appear twice.
     */
    public void setToolbarTitle(String title) {
        client_logo_layout.setVisibility(View.GONE);
        toolbarTitle.setText(title);
        toolBar.setBackgroundColor(getResources().getColor(R.color.toolbar_bg));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment currently in layout_frame receives the result; sign-up step 2 and sign-in
        // get it forwarded explicitly before the result-code switch.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layout_frame);
        if (fragment instanceof SignupFragmentStep2) {
            ((SignupFragmentStep2) fragment).onActivityResult(requestCode, resultCode, data);

        }
        if (fragment instanceof SignInFragment) {
            ((SignInFragment) fragment).onActivityResult(requestCode, resultCode, data);

        }
        // Result code -1 is RESULT_OK; RESULT_CANCELED (0) and any unlisted code fall to default,
        // where the request code decides.
        switch (resultCode) {
            case -2:
                break;
            // Codes 14 and 12 act the same: a packages screen moves on to gateways, and a payment
            // screen refreshes and reports 19 to this activity's caller.
            case 14:
                if (fragment instanceof PackagesFragment) {
                    ((PackagesFragment) fragment).redirectToGateways();
                }
                if (fragment instanceof PaymentMainFragment) {
                    ((PaymentMainFragment) fragment).refreshData();
                    setResult(19);
                }
                break;
            case -1://RESULT_OK:
                // Request codes 20 and 12 always finish on success. For other request codes, data
                // holding ORDERID makes the payment screen check that order; e.g. request 5 with
                // ORDERID "A1" calls CheckOrderStatus("A1"). A null extras bundle yields a null
                // order id, and no data at all finishes the activity.
                if (requestCode != 20 && requestCode != 12) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        String orderId = bundle != null ? bundle.getString(NavigationConstants.ORDERID) : null;
                        if (fragment instanceof PaymentMainFragment) {
                            ((PaymentMainFragment) fragment).CheckOrderStatus(orderId);
                        }
                    } else {
                        finishActivity();
                    }
                } else {
                    finishActivity();
                }

                break;
            case 12:
                if (fragment instanceof PackagesFragment) {
                    ((PackagesFragment) fragment).redirectToGateways();
                }
                if (fragment instanceof PaymentMainFragment) {
                    ((PaymentMainFragment) fragment).refreshData();
                    setResult(19);

                }
                break;
            // Code 99 hands the returned extras to whichever payment screen is showing to complete
            // a PayPal payment.
            case 99:
                Bundle bundledata = data.getExtras();
                if (fragment instanceof PaymentMainFragment) {
                    ((PaymentMainFragment) fragment).executePayPalPayment(bundledata);
                }
                if (fragment instanceof PaymentGateWaysFragment) {
                    ((PaymentGateWaysFragment) fragment).executePayPalPayment(bundledata);
                }
                break;
            default:
                // Example: a cancelled request 14 reports 19 upward; a cancelled request 20
                // finishes; request 101 reopens the main activity only while the profiles screen
                // is shown.
                if (requestCode == 12 || requestCode == 14) {
                    setResult(19);
                } else if (requestCode == 20) {
                    finishActivity();
                } else if (requestCode == 101) {
                    if (fragment instanceof ProfilesFragment) {
                        launchMainActivity();
                    }
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.layout_frame);
        // Any back press resets this application-wide flag.
        if (OTTApplication.exitPopupContentClicked) {
            OTTApplication.exitPopupContentClicked = false;
        }
        if (currentFragment instanceof ListFragment) {

            // Back is ignored while the list screen is signing out.
            if (((ListFragment) currentFragment).signoutInProgress) {
                return;
            }
        }
        // Profile screens use a double-press exit: the first press arms backToExit and shows a
        // toast, and a second press within 3000 ms cancels pending SDK requests and leaves.
        if (currentFragment instanceof ProfilesFragment
                || currentFragment instanceof CreateProfilesFragment) {
            // Cancel all requests currently running when the user clicks on the back button
            if (backToExit) {
                if (OttSDK.getInstance() != null) {
                    OttSDK.getInstance().cancelAllRequests();
                }

                // An intro entry just finishes; otherwise the caller receives RESULT_OK with
                // "nav_exit_app_from_user_profiles" set to true.
                if (getIntent().getExtras().containsKey(NavigationConstants.NAV_FROM) &&
                        getIntent().getStringExtra(NavigationConstants.NAV_FROM).equalsIgnoreCase(NavigationConstants.FROM_INTRO)) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("nav_exit_app_from_user_profiles", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            } else {
                backToExit = true;
                Toast.makeText(this, getResources().getString(R.string.back_to_exit), Toast.LENGTH_SHORT)
                        .show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread 3000 ms later and disarms the double-press
                        // window.
                        backToExit = false;
                    }
                }, 3000);
            }


        } else {
            // Cancel all requests currently running when the user clicks on the back button
            if (OttSDK.getInstance() != null) {
                // Every other screen first cancels pending SDK requests, then chooses a
                // per-fragment rule below.
                OttSDK.getInstance().cancelAllRequests();
            }

            // These fragments handle back themselves, and the activity stops there.
            if (currentFragment instanceof SuccessResetPasswordFragment) {
                ((SuccessResetPasswordFragment) currentFragment).onBackPressed();
                return;
            }
            if (currentFragment instanceof OTPVerificationFragment) {
                ((OTPVerificationFragment) currentFragment).onBackPressed();
                return;
            }
            // The language screen handles back itself only when the FROM_INTRO boolean extra is
            // true; otherwise it falls through to the back-stack step.
            if (currentFragment instanceof LanguageFragment && getIntent()
                    .getBooleanExtra(NavigationConstants.FROM_INTRO, false)) {
                ((LanguageFragment) currentFragment).onBackPressed();
                return;
            }
            // Sign-up opened from the intro delegates; opened from the player it finishes with
            // code 9; any other source pops the back stack below.
            if (currentFragment instanceof SignupFragment) {
                if (getIntent().getBooleanExtra(NavigationConstants.FROM_INTRO, false)) {
                    ((SignupFragment) currentFragment).onBackPressed();
                    return;
                }
                if (navigatedFrom != null && navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
                    setResult(9);
                    finish();
                    return;
                }
            } else if (currentFragment instanceof SignInFragment) {
                // Sign-in finishes with 9 for the player, RESULT_CANCELED for home and 37 for the
                // NAV_COCP_USER_SIGN_IN source; other sources fall through to the back-stack step.
                if (navigatedFrom != null && navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
                    setResult(9);
                    finish();
                    return;
                }

                if (navigatedFrom != null && navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_HOME)) {
                    setResult(LoadScreenActivity.RESULT_CANCELED);
                    finish();
                    return;
                }
                if (navigatedFrom != null && navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_COCP_USER_SIGN_IN)) {
                    setResult(37);
                    finish();
                    return;
                }


            } else if (currentFragment instanceof PaymentMainFragment) {
                // From details the payment screen finishes with RESULT_OK; otherwise
                // RESULT_CANCELED is preset and the back-stack step below still runs.
                if (navigatedFrom != null && navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS)) {
                    setResult(LoadScreenActivity.RESULT_OK);
                    finish();
                    return;
                }
                setResult(RESULT_CANCELED);
            } else if (currentFragment instanceof PaymentSuccessFragment) {
                ((PaymentSuccessFragment) currentFragment).onBackPressed();
                return;
            } else if (currentFragment instanceof OrderSummaryFragment) {
                // The order summary delegates only when entered from details or payment; other
                // sources fall through.
                if (navigatedFrom != null && (navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS) ||
                        navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT))) {
                    ((OrderSummaryFragment) currentFragment).onBackPressed();
                    return;
                }
            } else if (currentFragment instanceof PaymentNewGatewaysFragment) {
                // From payment, the gateways screen finishes with code 12, which the caller's
                // onActivityResult treats like 14.
                if (navigatedFrom != null && navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PAYMENT)) {
                    setResult(12);
                    finish();
                    return;
                }
            } else if (currentFragment instanceof ListFragment ||
                    currentFragment instanceof PackageFragment) {
                // From the player, list and package screens finish with 9 and set
                // IS_FROM_ACTIVE_SCREEN_PAGE. From the intro they set RESULT_OK and return without
                // popping or finishing.
                if (navigatedFrom != null && navigatedFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
                    setResult(9);
                    OTTApplication.IS_FROM_ACTIVE_SCREEN_PAGE = true;
                    finish();
                    return;
                } else if (navigatedFrom != null && navigatedFrom.equalsIgnoreCase(NavigationConstants.FROM_INTRO)) {
                    setResult(RESULT_OK);
                    return;
                }
                // These three branches do not return, so the back-stack step below still runs
                // after them, including after finish().
                if (currentFragment.getTag() != null && currentFragment.getTag().equalsIgnoreCase("account")) {
                    LoadScreenActivity.this.setTitle(getResources().getString(R.string.app_settings_title));
                } else if (isRefreshDetailsPage) {
                    isRefreshDetailsPage = false;
                    setResult(RESULT_OK);
                    finish();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }


            } else if (currentFragment instanceof UserProfileFragment) {
                // The profile screen reached from the intro sets RESULT_OK and lets the fragment
                // decide what back does.
                if (navigatedFrom != null && navigatedFrom.equalsIgnoreCase(NavigationConstants.FROM_INTRO)) {
                    setResult(RESULT_OK);
                    ((UserProfileFragment) currentFragment).onBackPressed();
                    return;
                }

            }
            CustomLog.e("on back pressed", "on back pressed : " + getSupportFragmentManager().getBackStackEntryCount());
            // More than one entry means another screen lies beneath, so one is popped. With a
            // single entry the current screen is the root, and the activity finishes with
            // RESULT_CANCELED.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStackImmediate();
                // When a fragment exists in the backstack, refresh the current fragment
                Fragment newTopFragment = getSupportFragmentManager().findFragmentById(R.id.layout_frame);
                // Leaving reset-password skips the OTP screen and then the forgot-password screen,
                // each only while more than one entry remains. Example: stack [SignIn,
                // ForgotPassword, ForgotOTP, ResetPassword] pops three times and lands on SignIn.
                if (currentFragment instanceof ResetPasswordFragment && newTopFragment instanceof ForgotOTPVerification) {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 1)
                        getSupportFragmentManager().popBackStackImmediate();
                    if (getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof ForgotPassword)
                        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
                            getSupportFragmentManager().popBackStackImmediate();
                } else {
                    // An OTP screen revealed by the pop is skipped too; if it is the last entry,
                    // the activity finishes.
                    if (newTopFragment instanceof OTPVerificationFragment) {
                        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
                            getSupportFragmentManager().popBackStackImmediate();
                        else finish();
                    } else if (newTopFragment instanceof PackagesFragment) {
                        // For packages, coupon and package screens, touch input on the window is
                        // re-enabled in place of calling onResume.
                        restrictBackgroundActions(false);
                    } else if (newTopFragment instanceof CouponCodeFragment) {
                        restrictBackgroundActions(false);
                    } else if (newTopFragment instanceof PackageFragment) {
                        restrictBackgroundActions(false);
                    }
                    else {
                        // Calls onResume directly, because popBackStackImmediate does not re-run
                        // it on a fragment that was already resumed.
                        newTopFragment.onResume();
                    }
                }

            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }


    public void popBack() {
        try {
            // Pops every entry down to and including the one named "selectedpaymentsfragment". The
            // pop is queued rather than immediate, and an IllegalStateException from a saved state
            // is swallowed.
            getSupportFragmentManager().popBackStack("selectedpaymentsfragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (java.lang.IllegalStateException e) {

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only logs the event; key handling is left entirely to the superclass.
        CustomLog.e("onTouch", "onTouch");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the SDK instance on every resume, this time with the activity context rather
        // than the application context used in onCreate.
        APIUtils.getOTTSdkInstance(this);
    }

    /**
     * Unlike the no-argument overload, this uses the given view's window token and flag 0, so the
     * keyboard is hidden regardless of how it was shown.
     */
    public void hideKeyBoard(View adjustOnFocusView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(adjustOnFocusView.getWindowToken(), 0);
    }

    /**
     * Accessors for the public isClicked field, which the chat-icon listener and isClickedRunnable
     * also change.
     */
    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    @Override
    public void setTitle(String title) {
        setToolbarTitle(title);
    }

    public boolean isActivePlansNeedToRefresh = false;

    public boolean isUserRefresh = false;


    /* Blocks or restores touch input on the window. */
    public void restrictBackgroundActions(boolean isBackGroundActionRestricted) {
        // setFlags with FLAG_NOT_TOUCHABLE as both value and mask changes only that bit and leaves
        // other window flags untouched.
        if (isBackGroundActionRestricted) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void setToolbarColor() {
        // Applies the same toolbar colour as setToolbarTitle without touching the title or the
        // logo.
        toolBar.setBackgroundColor(getResources().getColor(R.color.toolbar_bg));
    }

}
