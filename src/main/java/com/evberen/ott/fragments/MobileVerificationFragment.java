/*
 * Collects a mobile number and requests a payment order ID for the packages and gateway passed in
 * the fragment arguments, then hands the order to a web-view payment screen. onAttach caches the
 * SDK, resources and the host as a FragmentCallback, and onCreateView inflates the layout, wires
 * the three clickable views and reads the purchase IDs and gateway. The OK click validates the
 * number, shows the progress bar and calls fetchOrderId. fetchOrderId picks the encrypted or plain
 * order endpoint from a system feature flag. Both endpoints report to the same success and failure
 * handlers, which hide the progress bar.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.utils.OttLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerificationFragment extends BaseFragment {
    private String LOG_TAG = getClass().getSimpleName();
    private ViewGroup paymentView;
    private ProgressBar progressBar;
    private FragmentCallback fragmentCallback;
    private TextInputEditText mobileTextinputEditText;
    private TextView privacyPolicyTV;
    private TextView registeredMobileText;
    private TextInputLayout mobileTextInputLayout;
    private AppCompatButton okButton;
    private Resources resources;
    private Bundle bundle;
    /**
     * Stays empty until onCreateView copies the value from the arguments; if the arguments exist
     * but lack the key, getString returns null and that null replaces the empty default.
     */
    private String purchaseIds = "";
    private String gateWay = "";
    /**
     * Overwritten on each OK click before validation, so it holds the last value read even when
     * that value failed validation.
     */
    private String mobileNuber = "";
    private AppCompatButton payForOthersButton;
    private OttSDK mOttSdk;
    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        mOttSdk = OttSDK.getInstance();
        if (mOttSdk == null && activity != null) {
            mOttSdk = APIUtils.getOTTSdkInstance(activity);
        }

        resources = context.getResources();
        fragmentCallback = (FragmentCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent means the layout root's layout_* attributes are not applied
        // against a container.
        paymentView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.pay_mobile_verification, null);
        initFragment(paymentView);
        // The arguments bundle is kept so the pay-for-others click can forward it unchanged.
        bundle = getArguments();
        if (bundle != null) {
            purchaseIds = bundle.getString(NavigationConstants.PURCHASE_IDS);
            gateWay = bundle.getString(NavigationConstants.PURCHASE_GATEWAY);
        }
        return paymentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the host's title each time the fragment resumes.
        fragmentCallback.setTitle(resources.getString(R.string.payment));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initFragment(ViewGroup view) {
        progressBar = view.findViewById(R.id.progressBar);
        mobileTextinputEditText = view.findViewById(R.id.registermobileEditText);
        privacyPolicyTV = view.findViewById(R.id.privacyPolicyTV);
        registeredMobileText = view.findViewById(R.id.registeredMobileText);
        mobileTextInputLayout = view.findViewById(R.id.registermobileEditTextInputLayout);
        okButton = view.findViewById(R.id.ok_button);
        payForOthersButton = view.findViewById(R.id.payforotherbutton);

        // Hidden until the OK click starts a request; the result handlers hide it again.
        progressBar.setVisibility(View.GONE);
        okButton.setOnClickListener(onclick);
        payForOthersButton.setOnClickListener(onclick);
        privacyPolicyTV.setOnClickListener(onclick);

        // A known phone number is shown and locked against editing
        if (OttSDK.getInstance() != null) {
            User user = CurrentUserHolder.getCurrentUser();
            if (user != null) {
                if (user.getPhoneNumber() != null) {
                    registeredMobileText.setText(user.getPhoneNumber());
                    mobileTextinputEditText.setText(user.getPhoneNumber());
                    mobileTextInputLayout.setOnKeyListener(null);
                    mobileTextinputEditText.setOnKeyListener(null);
                    mobileTextInputLayout.setEnabled(false);
                    mobileTextinputEditText.setEnabled(false);
                }
            }
        }
    }

    /**
     * One listener serves the privacy link, the pay-for-others button and the OK button,
     * dispatching on the clicked view's id.
     */
    public View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int id = view.getId();
            if (id == R.id.privacyPolicyTV) {
                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_PRIVACY_TERMS, null);
            } else if (id == R.id.payforotherbutton) {
                // Forwards the same arguments bundle, so the gift pack screen receives the
                // purchase IDs and gateway this screen was given.
                NavigationUtils.onBoardNavigation(getActivity(), ScreenType.GIFTPACK_SCREEN, bundle);
            } else if (id == R.id.ok_button) {
                // The number comes from registeredMobileText, which only initFragment fills from
                // the current user. If the user has no phone number it is empty, and the click
                // shows the invalid-mobile error and returns without a request.
                mobileNuber = registeredMobileText.getText().toString();
                if (mobileNuber.length() == 0) {
                    mobileTextInputLayout.setErrorEnabled(true);
                    mobileTextInputLayout.setError(resources.getString(R.string.error_invalid_mobile));
                    return;
                } else {
                    // A non-empty number still has to pass ValidationUtils.isValidMobileNo. On
                    // failure it gets the same error message and no request is made.
                    if (!ValidationUtils.isValidMobileNo(mobileNuber)) {
                        mobileTextInputLayout.setErrorEnabled(true);
                        mobileTextInputLayout.setError(resources.getString(R.string.error_invalid_mobile));
                        return;
                    }
                }
                // Made visible before the request so it stays shown until one of the callbacks
                // hides it.
                progressBar.setVisibility(View.VISIBLE);
                fetchOrderId();
            }
        }
    };

    private void fetchOrderId() {

        // Request body carrying the purchase IDs as "packages", the gateway and the validated
        // phone number.
        JSONObject postData = new JSONObject();
        try {
            postData.put("packages", purchaseIds);
            postData.put("gateway", gateWay);
            postData.put("phone_number", mobileNuber);
        } catch (JSONException e) {
        }

        // Use the encrypted endpoint when payment API encryption is enabled in the system features
        if(OttSDK.getInstance() != null &&
                OttSDK.getInstance().getPreferenceManager() != null &&
                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData() != null &&
                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null &&
                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList() != null &&
                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields() != null &&
                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getPayment() != null &&
                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getPayment().equalsIgnoreCase("true")) {


            // Reached only when every link of the chain is non-null and the payment field equals
            // "true" ignoring case, so "TRUE" also selects this endpoint. A null anywhere or any
            // other value falls through to getOrderId.
            OttSDK.getInstance().getPaymentManager().getOrderIdEnc(postData, new PaymentManager.PaymentCallback<OrderIdResponse>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    mHandleFailureResponse(error);
                    // After the failure handler runs, logs the failed call with its endpoint path,
                    // the formatted error and the error message.
                    NavigationUtils.logKibanaError("MobileVerificationFragment", "API", "/service/api/v1/send",
                            "NA","NA",
                            "NA", ErrorFormatter.formatError(error,new StringBuilder("")), error.getMessage());
                }

                @Override
                public void onSuccess(OrderIdResponse response) {
                    mHandleSuccessResponse(response);
                }
            });


        }else {
            // Plain endpoint. It takes the same postData and shares the success and failure
            // handlers with the encrypted branch.
            OttSDK.getInstance().getPaymentManager().getOrderId(postData, new PaymentManager.PaymentCallback<OrderIdResponse>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    mHandleFailureResponse(error);
                    NavigationUtils.logKibanaError("MobileVerificationFragment", "API", "/payment/api/v1/order/checkout",
                            "NA","NA",
                            "NA", ErrorFormatter.formatError(error,new StringBuilder("")), error.getMessage());
                }

                @Override
                public void onSuccess(OrderIdResponse response) {
                    mHandleSuccessResponse(response);
                }
            });
        }
    }


    /**
     * Hides the progress bar before the attachment check, so the bar is hidden even if the
     * fragment has been detached. The error dialog is shown only while an activity exists.
     */
    private void mHandleFailureResponse(com.evberen.ottsdk.model.Error ex) {
        progressBar.setVisibility(View.INVISIBLE);

        if (getActivity() == null) return;
        ErrorDialogHelper.handleError(ex, getActivity(), 1);

    }

    /**
     * Logs the order ID, then, if still attached, pops this screen and opens the web view with the
     * order ID, the redirection URL from the target params and the gateway. This fragment is
     * passed as the result receiver.
     */
    private void mHandleSuccessResponse(OrderIdResponse response) {
        progressBar.setVisibility(View.INVISIBLE);
        OttLog.error("order ID number", response.getOrderId());
        if (getActivity() == null) return;
        ((LoadScreenActivity) getActivity()).popBack();
        NavigationUtils.onBoardWebViewNavigationForResult(getActivity(), response.getOrderId(), response.getTargetParams().getRedirectionUrl(), gateWay, MobileVerificationFragment.this);
    }
}
