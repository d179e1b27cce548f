/*
 * Redeems a voucher code the user types in and, on success, moves to a payment-success screen.
 * onAttach reads where navigation came from, closes any shared custom dialog, and keeps resources
 * for later lookups. The apply button checks the field, shows a spinner and calls redeemVoucher.
 * Both outcomes stop the spinner and record an analytics event. Success shows a toast and replaces
 * the current screen with PaymentSuccessFragment, while failure opens an error dialog.
 */
package com.evberen.ott.fragments.payment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.fragments.CustomDialogFragment;
import com.evberen.ott.fragments.PaymentSuccessFragment;
import com.evberen.ott.fragments.ErrorDialogHelper;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.RedeemStatus;

import java.util.HashMap;

public class CouponsCodeFragment extends BaseFragment {

    public FragmentCallback fragmentCallback;
    /**
     * Forwarded unchanged to the success screen; stays empty when no bundle or no NAV_FROM key is
     * given.
     */
    public String navFrom = "";
    private Bundle mBundle;
    private Resources resources;
    private TextInputLayout userPrpmoCodeLayout;
    private TextInputEditText userPromoCodeEdittext;
    private LineSpinFadeLoaderView mProgressBar;
    private AppCompatButton applyCouponButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        resources = context.getResources();
        fragmentCallback = (FragmentCallback) context;
        mBundle = this.getArguments();
        if (mBundle != null) {
            if (mBundle.containsKey(NavigationConstants.NAV_FROM))
                navFrom = mBundle.getString(NavigationConstants.NAV_FROM);
            else
                navFrom = "";
        }
        // Any dialog still held in the shared static field is dismissed and the reference cleared,
        // so this screen opens without an earlier dialog over it.
        if (CustomDialogFragment.mCustomDialogFragment != null) {
            CustomDialogFragment.mCustomDialogFragment.dialogDismiss(true);
        }
        CustomDialogFragment.mCustomDialogFragment = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coupon_code, null);
        userPrpmoCodeLayout = view.findViewById(R.id.userPrpmoCodeLayout);
        userPromoCodeEdittext = view.findViewById(R.id.userPromoCodeEdittext);
        mProgressBar = view.findViewById(R.id.progressBar);
        applyCouponButton = view.findViewById(R.id.applyCouponButton);
        applyCouponButton.setOnClickListener(onclick);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title is taken from the resources captured in onAttach.
        fragmentCallback.setTitle(resources.getString(R.string.voucher));
    }

    public View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The host activity is assumed to be a LoadScreenActivity; the keyboard is hidden
            // before any button is handled.
            if(getActivity()!=null) {
                ((LoadScreenActivity) getActivity()).hideKeyBoard();
            }
            switch (view.getId()) {
                case R.id.cancelButton:
                    getActivity().onBackPressed();
                    break;
                case R.id.applyCouponButton:
                    // Only an empty field is rejected, with an inline error; a code of only spaces
                    // is sent as typed.
                    if (userPromoCodeEdittext.length() == 0) {
                        userPrpmoCodeLayout.setErrorEnabled(true);
                        userPrpmoCodeLayout.setError(resources.getString(R.string.errorWrongCouponCode));
                        return;
                    }
                    String mUserPromoCode = userPromoCodeEdittext.getText().toString();
                    showProgress(true);
                    if(getActivity()!=null) {
                        ((LoadScreenActivity) getActivity()).hideKeyBoard();
                    }
                    OttSDK.getInstance().getPaymentManager().redeemVoucher(mUserPromoCode, null,new PaymentManager.PaymentCallback<RedeemStatus>() {
                        @Override
                        public void onSuccess(RedeemStatus data) {
                            // A reply that arrives after the fragment is detached is dropped,
                            // leaving the spinner state as it was.
                            if(getActivity()==null)
                                return;
                            showProgress(false);
                            Toast.makeText(getActivity(), ""+data.getMessage(), Toast.LENGTH_LONG).show();
                            String activatedpack="";
                            // Assumes the reply lists at least one activated package; only the
                            // first one's name is used, with "" when the name is null.
                            if (data.getActivatedPackages().get(0).getRedeemMasterPack().getName()!=null){
                                activatedpack=data.getActivatedPackages().get(0).getRedeemMasterPack().getName();
                            }
                            String msg = "";
                            if (data.getMessage()!=null){
                                msg=data.getMessage();
                            }
                            // Analytics gets the raw pack name before it is wrapped in the
                            // subscribed text below.
                            trackEvents(AnalyticsUtils.EVENT_COUPONS,activatedpack,msg,true);
                            // The name is wrapped in the subscribed_to_text format only when
                            // non-blank, so an empty name reaches the success page as "" and gets
                            // the default message there.
                            if(activatedpack.trim().length()>0)
                            {
                                activatedpack=String.format(getResources().getString(R.string.subscribed_to_text),activatedpack) ;
                            }
                            // Not a free trial, so the success screen replaces this one without a
                            // back-stack entry.
                            gotoSuccessPage(false,"",activatedpack,msg,true);

                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error data) {
                            if(getActivity()==null)
                                return;
                            // Failures are tracked with status false and the server message as the
                            // reason.
                            trackEvents(AnalyticsUtils.EVENT_COUPONS,"",data.getMessage(),false);
                            showProgress(false);
                            ErrorDialogHelper.showError(data,getActivity(),1);
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void showProgress(boolean show) {
        // The spinner's animation is started or stopped together with its visibility.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (mProgressBar instanceof LineSpinFadeLoaderView) {

            if (show) {
                mProgressBar.startAnimation();
            } else {
                mProgressBar.stopAnimation();
            }
        }
    }

    /**
     * Blank messages fall back: an empty message1 becomes the payment_success string, and an empty
     * message2 or freeTrial is passed as "". Non-blank message values are trimmed.
     */
    private void gotoSuccessPage(boolean isFreeTrial,String freeTrial, String message1, String message2, boolean status) {
        Bundle args = new Bundle();
        args.putBoolean("IS_PAYMENT_SUCCESS", status);
        args.putString(NavigationConstants.NAV_FROM, navFrom);
        args.putString("PAYMENT_TRANSACTION_ID", freeTrial.trim().length() > 0 ? freeTrial : "");
        args.putString("PAYMENT_SUCCESS_MESSAGE1", message1.trim().length() > 0 ? message1.trim() : getResources().getString(R.string.payment_success));
        args.putString("PAYMENT_SUCCESS_MESSAGE2", (message2.trim().length() > 0 ? message2.trim() : ""));
        PaymentSuccessFragment pSFragment = new PaymentSuccessFragment();
        pSFragment.setArguments(args);
        // Only the free-trial path adds the transaction to the back stack, so Back returns to this
        // screen there but not in the other path.
        if(isFreeTrial)
        {
            // commitAllowingStateLoss lets the replace go through even if the activity state has
            // already been saved.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, pSFragment, "paymentSuccess").addToBackStack("paymentSuccess").commitAllowingStateLoss();

        }
        else {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, pSFragment, "paymentSuccess").commitAllowingStateLoss();
        }
    }

    //Analytics
    private void trackEvents(String eventName, String packageName, String reason, Boolean packageStatus) {
        // Only non-blank name and reason values are put in the map, and the Boolean status maps to
        // the success or failure constant. A NullPointerException anywhere in the block is caught
        // and ignored, so tracking does not interrupt the redeem flow.
        try {
            HashMap<String, String> pValues = new HashMap<String, String>();
            if (packageName != null && packageName.trim().length() > 0)
                pValues.put(AnalyticsUtils.ATTRIBUTE_PACKAGE_NAME, packageName);
            CustomLog.e("TAG", "#ATTRIBUTE_PACKAGE_NAME : " + packageName);

            if (reason != null && reason.trim().length() > 0)
                pValues.put(AnalyticsUtils.ATTRIBUTE_REASON, reason);

            if (packageStatus != null)
                pValues.put(AnalyticsUtils.ATTRIBUTE_PACKAGE_STATUS,
                        (packageStatus) ? AnalyticsUtils.ATTRIBUTE_VALUE_SUCCESS : AnalyticsUtils.ATTRIBUTE_VALUE_FAILURE);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PAYMENTS, null, null, null, eventName,
                    AnalyticsUtils.NOT_AVAILABLE, pValues);
        } catch (NullPointerException e) {
        }
    }
}
