/*
 * Displays an order summary for one selected pack and lets the user apply a coupon code to it
 * before going on to payment. All inputs arrive as fragment arguments read in onCreateView, so the
 * arguments bundle must be set before the view is created. The amount shown and later paid is held
 * in mPurchaseValue, which starts as the argument value. A successful applyCoupon call replaces it
 * with the discounted pay amount, and cancelling resets it from totalAmount. The Proceed button
 * hands whatever mPurchaseValue holds at click time, with the pack and gateway data, to the
 * operator payment navigation.
 */
package com.evberen.ott.fragments.payment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.evberen.ott.R;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.AppliedCoupon;

import java.util.ArrayList;
import java.util.List;

public class CouponCodeFragment extends BaseFragment {

    private FragmentCallback fragmentCallback;
    private TextView textView, coupon_apply;
    private EditText coupon_code;
    private AppCompatButton action_proceed;
    private RelativeLayout relativeLayout;
    private TextView subtitle_coupon_code, package_name, package_data, package_pricing, total_amount, coupon_pricing, selectedPackText;

    private ImageView cancel_action;
    private LinearLayout couponLayout;
    public RelativeLayout.LayoutParams params;
    public String currencySymbol;
    /**
     * Amount currently due; overwritten by a successful coupon and restored on cancel, and read
     * when Proceed is tapped.
     */
    private String mPurchaseValue;
    /**
     * Undiscounted amount from the same argument as mPurchaseValue, kept unchanged so cancelling a
     * coupon can restore the original price.
     */
    public  String totalAmount;

    private List mPaymentGatewaysList = new ArrayList();
    private String mPurchaseId;
    public String channelsmoviescount;
    private String mCurrency;
    /**
     * Holds the single parsed purchase id, in the list form applyCoupon takes.
     */
    private List<Long> purchasedId = new ArrayList<>();
    private Boolean fromTab;
    public Object mSelectedPackItem;
    public String mSelectedPackage;
    public String mPurchasePackType;
    /**
     * These free-trial defaults stay in place when the matching argument keys are absent.
     */
    private String mFreetrialtext = "";
    private String mExpirydate = "";
    private Boolean isFreeTrialPack = false;


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement FragmentCallback, or this cast throws
        // ClassCastException; onResume later relies on it to set the title.
        fragmentCallback = (FragmentCallback) activity;
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_code, container, false);

        textView = (TextView) view.findViewById(R.id.textView);
        coupon_apply = view.findViewById(R.id.coupon_apply);
        coupon_code = view.findViewById(R.id.coupon_code);
        subtitle_coupon_code = view.findViewById(R.id.subtitle_coupon_code);
        cancel_action = view.findViewById(R.id.cancel_action);
        relativeLayout = view.findViewById(R.id.relative_layout);

        textView.setOnClickListener(onClick);
        coupon_apply.setOnClickListener(onClick);
        cancel_action.setOnClickListener(onClick);

        package_name = view.findViewById(R.id.package_name);
        package_data = view.findViewById(R.id.package_data);
        package_pricing = view.findViewById(R.id.package_pricing);
        total_amount = view.findViewById(R.id.total_amount);
        couponLayout = view.findViewById(R.id.coupon);
        coupon_pricing = view.findViewById(R.id.coupon_pricing);
        selectedPackText = view.findViewById(R.id.selectedPackText);

        // The gateway list argument must be present, since addAll on a null list throws.
        mPaymentGatewaysList.addAll(getArguments().getParcelableArrayList(NavigationConstants.PURCHASE_GATEWAY));
        mPurchaseId = getArguments().getString(NavigationConstants.PURCHASE_IDS);
        mSelectedPackage = getArguments().getString(NavigationConstants.PURCHASED_PACKAGES);
        mSelectedPackItem = getArguments().getParcelable(NavigationConstants.PURCHASE_ITEM);
        mPurchaseValue = getArguments().getString(NavigationConstants.PURCHASE_VALUE);
        totalAmount =getArguments().getString(NavigationConstants.PURCHASE_VALUE);
        mPurchasePackType = getArguments().getString(NavigationConstants.PURCHASE_PACK_TYPE);
        currencySymbol = getArguments().getString(NavigationConstants.CURRENCY_SYMBOL);
        channelsmoviescount = getArguments().getString("ChannelsMovies");
        mCurrency = getArguments().getString("Currency");
        // getBoolean yields false when the key is missing.
        fromTab = getArguments().getBoolean("FromTab");

        // Each free-trial key is read only if present, so a missing key leaves the field default
        // rather than replacing it with null.
        if(getArguments().containsKey(NavigationConstants.PURCHASE_FREE_TRIAL))
        {
            isFreeTrialPack=getArguments().getBoolean(NavigationConstants.PURCHASE_FREE_TRIAL);

        }
        if(getArguments().containsKey(NavigationConstants.PURCHASE_FREE_TRIAL_TEXT))
        {
            mFreetrialtext=getArguments().getString(NavigationConstants.PURCHASE_FREE_TRIAL_TEXT);

        }
        if(getArguments().containsKey(NavigationConstants.PURCHASE_FREE_TRIAL_EXPIRY))
        {
            mExpirydate=getArguments().getString(NavigationConstants.PURCHASE_FREE_TRIAL_EXPIRY);
        }




        package_data.setText(channelsmoviescount);

        // PURCHASE_IDS must be a numeric string; a null or non-numeric value makes parseLong throw
        // and the view is never built.
        purchasedId.add(Long.parseLong(mPurchaseId));
        package_name.setText(mSelectedPackage);
        // Price text is currency, a space, then symbol and value; e.g. "USD", "$" and "9.99" give
        // "USD $9.99", and the total starts out identical.
        package_pricing.setText(mCurrency + " " + currencySymbol + mPurchaseValue);
        total_amount.setText(mCurrency + " " + currencySymbol + mPurchaseValue);

        action_proceed = (AppCompatButton) view.findViewById(R.id.action_proceed);
        action_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because mPurchaseValue is read at click time, a coupon applied earlier makes
                // this pass the discounted amount.
                NavigationUtils.operatorPaymentNavigation(getActivity(), mPaymentGatewaysList, mPurchaseId, mPurchaseValue, mSelectedPackage, mSelectedPackItem, mPurchasePackType, currencySymbol, fromTab,isFreeTrialPack,mFreetrialtext,mExpirydate);

            }
        });

        // All three callbacks apply one rule: the apply action is shown only while the trimmed
        // text is non-empty, and cancel is always hidden. A blank "  " hides both. So editing
        // after a coupon was applied hides cancel and offers apply again.
        coupon_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString().trim().length() == 0) {
                    coupon_apply.setVisibility(View.GONE);
                    cancel_action.setVisibility(View.GONE);
                } else {
                    coupon_apply.setVisibility(View.VISIBLE);
                    cancel_action.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() == 0) {
                    coupon_apply.setVisibility(View.GONE);
                    cancel_action.setVisibility(View.GONE);
                } else {
                    coupon_apply.setVisibility(View.VISIBLE);
                    cancel_action.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 0) {
                    coupon_apply.setVisibility(View.GONE);
                    cancel_action.setVisibility(View.GONE);
                } else {
                    coupon_apply.setVisibility(View.VISIBLE);
                    cancel_action.setVisibility(View.GONE);
                }
            }
        });

        // A free-trial pack shows the trial text in the header and relabels the proceed button;
        // otherwise the header is hidden.
        if(isFreeTrialPack){
            selectedPackText.setText(String.format(getActivity().getResources().getString(R.string.selected_pack_text_in_coupon), mFreetrialtext));
            selectedPackText.setVisibility(View.VISIBLE);
            action_proceed.setText(getActivity().getResources().getString(R.string.btn_freetrial));
        }else
        {
            selectedPackText.setVisibility(View.GONE);
            action_proceed.setText(getActivity().getResources().getString(R.string.btn_proceed));
        }

        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title is reset on every resume, so it holds after returning from another screen.
        fragmentCallback.setTitle(getActivity().getResources().getString(R.string.order_summary));
    }

    /**
     * One listener serves the prompt text, apply and cancel views, dispatching on view id.
     */
    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Tapping the prompt swaps it for the code input and focuses it.
                case R.id.textView:
                    textView.setVisibility(View.GONE);
                    coupon_code.setVisibility(View.VISIBLE);
                    coupon_code.requestFocus();
                    break;

                case R.id.coupon_apply:
                    // The UI switches to the applied state (apply hidden, cancel shown) before the
                    // server answers, so cancel is available even if the call fails.
                    coupon_apply.setVisibility(View.GONE);
                    subtitle_coupon_code.setVisibility(View.VISIBLE);
                    coupon_code.clearFocus();
                    cancel_action.setVisibility(View.VISIBLE);
                    params = (RelativeLayout.LayoutParams) coupon_code.getLayoutParams();
                    PaymentManager purchasesManager1 = OttSDK.getInstance().getPaymentManager();
                    // The trimmed code is sent with the one-element id list; the result arrives
                    // through the callback below.
                    purchasesManager1.applyCoupon(purchasedId, coupon_code.getText().toString().trim(), new PaymentManager.PaymentCallback<AppliedCoupon>() {
                        @Override
                        public void onSuccess(AppliedCoupon appliedCoupon) {
                            couponLayout.setVisibility(View.VISIBLE);
                            coupon_code.setTextColor(ContextCompat.getColor(getActivity(), R.color.coupon_text_color));
                            subtitle_coupon_code.setTextColor(getActivity().getResources().getColor(R.color.rm_theme_color));
                            subtitle_coupon_code.setText(getActivity().getResources().getString(R.string.coupon_applied));

                            // Discount is prefixed with a minus; e.g. a discount of 2.00 shows as
                            // "-USD $2.00" and a pay amount of 7.99 as "USD $7.99".
                            coupon_pricing.setText("-" + mCurrency + " " + currencySymbol + appliedCoupon.getDiscountAmount());
                            total_amount.setText(mCurrency + " " + currencySymbol + appliedCoupon.getPayAmount());
                            // Storing the pay amount here is what makes Proceed charge the
                            // discounted price.
                            mPurchaseValue = appliedCoupon.getPayAmount().toString();


                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            // On failure the server message is shown in the error color, while
                            // mPurchaseValue and the total keep their previous values.
                            subtitle_coupon_code.setVisibility(View.VISIBLE);
                            subtitle_coupon_code.setTextColor(getActivity().getResources().getColor(R.color.errorcolor));
                            subtitle_coupon_code.setText(error.getMessage());
                        }
                    });
                    break;

                case R.id.cancel_action:
                    // Clearing the text fires the text watcher, which hides both apply and cancel.
                    coupon_code.getText().clear();
                    coupon_code.requestFocus();
                    coupon_code.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

                    subtitle_coupon_code.setText("");
                    couponLayout.setVisibility(View.GONE);
                    // Restores the undiscounted amount so the total and the Proceed value match
                    // the pack price again.
                    mPurchaseValue = totalAmount;
                    total_amount.setText(mCurrency + " " + currencySymbol + mPurchaseValue);
                    break;

                default:
                    break;
            }
        }
    };
}
