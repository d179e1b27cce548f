/*
 * Shows the payment gateways offered for a chosen package and follows a payment through to its
 * result screen. onCreateView reads the package and gateway details from the arguments, fills the
 * header and calls mappingData, which adds one button per gateway and one row per configured
 * instruction. Tapping a card or PayPal gateway opens that payment screen. For PayPal,
 * orderIdResponseCallback keeps the success messages and calls CheckOrderStatus, whose
 * transactionAction runnable polls getOrderStatus every ten seconds until a final status, a
 * detached fragment or the one-minute timeout. Results replace layout_frame with
 * PaymentSuccessFragment.
 */
package com.evberen.ott.fragments.payment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.fragments.PaymentSuccessFragment;
import com.evberen.ott.fragments.ErrorDialogHelper;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.DateUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.packagefeature.SupportedGateway;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fields below are shared by the view setup, the click handlers and the asynchronous payment
 * callbacks, which may arrive after the view or activity is gone.
 */
public class PaymentNewGatewaysFragment extends BaseFragment {

    private OttSDK mOttSdk;
    private Activity mActivity;
    private Bundle mBundle;
    private String TAG = PaymentNewGatewaysFragment.class.getCanonicalName();
    private Resources mResources;
    private TextView headerTitle, headerSubTitle;
    private LinearLayout features_layout, gateway_buttons_layout;
    private FragmentCallback fragmentCallback;
    /**
     * Untyped list filled straight from the arguments' parcelable list; its items are cast to
     * SupportedGateway when copied into supportedGateways.
     */
    private List gateways = new ArrayList<>();
    /**
     * Gateways in display order; each button's id is its index here, which the click handler uses
     * to find the gateway again.
     */
    private List<SupportedGateway> supportedGateways = new ArrayList<>();
    public String packId = "";
    /**
     * Read by SignUpPaymentCallback as the package name attribute of payment events.
     */
    public String packaName = "";
    /**
     * Zero means no free trial; any positive value shows the cancel-before subtitle in
     * onCreateView.
     */
    private long freeTrailExpiryDate = 0;
    /**
     * Runs transactionAction; it is created with the looper of the thread that constructs the
     * fragment, so the poll steps run on that thread.
     */
    public final Handler handler = new Handler();
    /**
     * Compared with the PayPal code in orderIdResponseCallback and sent as the gateway attribute
     * of payment events.
     */
    private String gateWay = "";
    private String currency = "";
    /**
     * Package-visible so SignUpPaymentCallback can pass it to the success screen; it is also the
     * navigation source of payment events.
     */
    String navFrom = "";
    private String paymentType = "";
    private String purchasePackType = "";
    private String packDuration = "";
    private int selectedGatewayPosition = -1;
    /**
     * isTransactionDone tells the next poll run to stop, and isTransactionInProgress is public so
     * the callback classes in this package can clear it.
     */
    public boolean isTransactionDone = false;
    public boolean isTransactionInProgress = false;
    /**
     * Poll budget in milliseconds; since each poll adds 10000, six status requests are sent before
     * the run that times out.
     */
    private long TIME_OUT_DURATION = 60000;
    /**
     * Milliseconds of polling counted so far; CheckOrderStatus resets it to zero.
     */
    private long transactionStatuCheckDuration = 0;
    private String orderId = "";
    /**
     * Messages from the order-id response, kept until a successful status so they can be passed to
     * the success screen.
     */
    private String paymentSuccessMsg1 = "";
    private String paymentSuccessMsg2 = "";
    private String paymentSuccessMsg3 = "";

    /**
     * Builds a 20dp square icon view and has Glide load the image from the absolute path that
     * APIUtils builds from the configured icon. The load is asynchronous, so the view is returned
     * before the image arrives.
     */
    private View getImageView(String icon, Activity mActivity, MediaCatalogManager mediaManager, RequestManager requestManager) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dimen20dp), (int) getResources().getDimension(R.dimen.dimen20dp)));
        String absoluteImagePath = APIUtils.getAbsoluteImagePath(getContext(), icon);
        requestManager.load(absoluteImagePath).into(imageView);
        return imageView;
    }

    /**
     * Maps a one- or two-letter duration code to its localized label and accepts only the listed
     * letter cases. Any other code, such as "Q", is returned unchanged, and a null code makes the
     * switch throw.
     */
    private String getPackDurationText(String packDuration) {
        switch (packDuration) {
            case "d":
            case "D":
                packDuration = getString(R.string.daily);
                break;
            case "w":
            case "W":
                packDuration = getString(R.string.weekly);
                break;
            case "m":
            case "M":
                packDuration = getString(R.string.montly);
                break;
            case "HY":
            case "hy":
            case "Hy":
                packDuration = getString(R.string.halfyearly);
                break;
            case "y":
            case "Y":
                packDuration = getString(R.string.yearly);
                break;
        }
        return packDuration;
    }

    /**
     * Builds one instruction label. Weight 1 gives it the row width left beside the icon, and
     * trimming hides the spaces that follow commas in the configured list. The left padding of 30
     * is in pixels and the size of 14 is in sp.
     */
    private View getTextView(String text, Activity mActivity) {
        TextView textView = new TextView(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setText(text.trim());
        textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.font_style_gotham_regular));
        textView.setPadding(30, 0, 0, 0);
        textView.setTextSize(14);
        return textView;
    }

    /**
     * Sends a payment event under the PAYMENTS screen. The package name and reason are added only
     * when not blank; the duration label, pack type, payment type and gateway are always added.
     * The status is included unless isSuccess is null. A NullPointerException while building or
     * sending is swallowed, and the event is then lost.
     */
    void trackEvents(String eventName, String attributePackageName,String attributeReason,Boolean isSuccess){
        try{
            HashMap<String,String> map=new HashMap<>();
            if(attributePackageName!=null&&attributePackageName.trim().length()>0)
                map.put(AnalyticsUtils.ATTRIBUTE_PACKAGE_NAME,attributePackageName);
            CustomLog.e("TAG","#ATTRIBUTE_PACKAGE_NAME : "+attributePackageName);
            if(attributeReason!=null&&attributeReason.trim().length()>0)
                map.put(AnalyticsUtils.ATTRIBUTE_REASON,attributeReason);
            map.put(AnalyticsUtils.ATTRIBUTE_PACKAGE_DURATION,getPackDurationText(packDuration));
            map.put(AnalyticsUtils.ATTRIBUTE_PACKAGE_TYPE,purchasePackType);
            map.put(AnalyticsUtils.ATTRIBUTE_PAYMENT_TYPE,paymentType);
            map.put(AnalyticsUtils.ATTRIBUTE_PAYMENT_GATEWAY,gateWay);
            if(null!=isSuccess){
                map.put(AnalyticsUtils.ATTRIBUTE_PACKAGE_STATUS,isSuccess?AnalyticsUtils.ATTRIBUTE_VALUE_SUCCESS:AnalyticsUtils.ATTRIBUTE_VALUE_FAILURE);
            }
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PAYMENTS,null,null,null,eventName,navFrom,map);
        }catch (NullPointerException ee){

        }
    }

	/*
	* Check Order status after API call.
	*/
    public void CheckOrderStatus(String orderId) {
        // A null or empty order id starts nothing. Otherwise the counter and done flag are reset,
        // the id is kept for getOrderStatus, and the first poll runs after one second.
        if (orderId != null && orderId.length() >= 1) {
            transactionStatuCheckDuration = 0;
            isTransactionDone = false;
            this.orderId = orderId;
            handler.postDelayed(transactionAction, 1000);
        }
    }


    /**
     * Called on each path that ends the payment flow. Nothing happens without a progress bar;
     * otherwise it is hidden and, while the activity is alive, background actions are allowed
     * again on whichever of the two host activity types is present.
     */
    public void hideProgressBar(){
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (getActivity() instanceof LoadScreenActivity) {
                    ((LoadScreenActivity) getActivity()).restrictBackgroundActions(false);
                }
                if (getActivity() instanceof FusionViliteMainActivity) {
                    ((FusionViliteMainActivity) getActivity()).restrictBackgroundActions(false);
                }
            }
        }
    }

    /**
     * Must run after onCreateView has found both layouts and filled supportedGateways. Each call
     * appends views, so a second call on the same view adds a second set of buttons and rows.
     */
    public void mappingData() {
        int packageCount = supportedGateways.size();
        // One LayoutParams with a 15dp top margin is shared by every button and every instruction
        // row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) getResources().getDimension(R.dimen.dimen15dp);

        for (int i = 0; i < packageCount; i++) {
            AppCompatButton mButton = new AppCompatButton(getActivity());
            mButton.setText(supportedGateways.get(i).getName());
            mButton.setAllCaps(false);
            mButton.setTextColor(getResources().getColor(R.color.white));
            mButton.setBackgroundColor(getResources().getColor(R.color.package_button_bg_color));
            // The id is the list index, so the shared click logic can find this button's gateway.
            mButton.setId(i);
            mButton.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.font_style_gotham_semi_bold));
            mButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_arrow_right_ll), null);
            mButton.setPadding((int) getResources().getDimension(R.dimen.dimen25dp), (int) getResources().getDimension(R.dimen.dimen15dp),
                    (int) getResources().getDimension(R.dimen.dimen20dp), (int) getResources().getDimension(R.dimen.dimen15dp));
            mButton.setGravity(Gravity.START);


            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	// getArguments returns the fragment's own Bundle, so the selected code is
                	// written into the arguments and then passed on to the next screen. A fragment
                	// created without arguments would throw a NullPointerException here.
                	Bundle bundle = getArguments();
                    bundle.putString(NavigationConstants.PURCHASE_SELECTED_GATEWAY, supportedGateways.get(view.getId()).getCode());
                	// Codes are compared ignoring case. A gateway that matches neither code
                	// records the choice but does not navigate.
                	if (supportedGateways.get(view.getId()).getCode().equalsIgnoreCase(NavigationConstants.PAYMENT_TYPE_BTREE)){
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.CARDPAYMENT, bundle);
                    }
                	
                    if (supportedGateways.get(view.getId()).getCode().equalsIgnoreCase(NavigationConstants.PAYMENT_TYPE_PAYPAL)) {
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.PAYPAL_PAYMENT, bundle);
                    }
                }
            });
            gateway_buttons_layout.addView(mButton, params);
        }

		/* icon shown beside each payment instruction, from the app configuration */
        String url = APIUtils.getUtilAppConfigurations(getContext()).getImageUrlForPaymentInstructions();
		/* comma-separated payment instructions from the app configuration */
        String[] imageArrList = APIUtils.getUtilAppConfigurations(getContext()).getInstructionsForPayment().split(",");

        // Adding instructions icon and text.

        int count = imageArrList.length;

        // Glide is bound to the application context rather than the activity, so image loads are
        // not tied to this activity's lifecycle.
        Context currentApplication = getActivity().getApplicationContext();

        RequestManager requestManager = Glide.with(currentApplication);
        MediaCatalogManager mediaManager = OttSDK.getInstance().getMediaManager();

        // Each row pairs the same configured icon with one instruction; for "A, B", two rows are
        // added with the labels "A" and "B" after trimming.
        for (int i = 0; i < count; i++) {
            LinearLayout newLinearLayout = new LinearLayout(getActivity());
            newLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            newLinearLayout.setLayoutParams(params);
            newLinearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

            newLinearLayout.addView(getImageView(url, getActivity(), mediaManager, requestManager));
            newLinearLayout.addView(getTextView(imageArrList[i], getActivity()));
            features_layout.addView(newLinearLayout);
        }
    }

    /**
     * Receives the order created for a payment. A failure ends the attempt and shows an error
     * dialog if the fragment is still attached.
     */
    public PaymentManager.PaymentCallback<OrderIdResponse> orderIdResponseCallback = new PaymentManager.PaymentCallback<OrderIdResponse>() {
        @Override
        public void onFailure(Error error) {
            hideProgressBar();
            isTransactionInProgress = false;

            if (getActivity() == null) {
                return;
            }

            ErrorDialogHelper.showError(error, getActivity(),  1);
        }

        @Override
        public void onSuccess(OrderIdResponse orderIdResponse) {

            // The target messages are kept and status polling is started only for the PayPal
            // gateway. A null response or any other gateway leaves the flow unchanged.
            if(orderIdResponse!=null){
                if (gateWay.equalsIgnoreCase(NavigationConstants.PAYMENT_TYPE_PAYPAL)) {
                    paymentSuccessMsg1 = orderIdResponse.getTargetParams().getMsg1();
                    paymentSuccessMsg2 = orderIdResponse.getTargetParams().getMsg2();
                    paymentSuccessMsg3 = orderIdResponse.getTargetParams().getMsg3();
                    CheckOrderStatus(orderIdResponse.getOrderId());

                }

            }
        }
    };

    /**
     * One poll step, posted again every ten seconds. With the 60000 ms budget, polls run at about
     * 1, 11, 21, 31, 41 and 51 seconds while the counter goes from 0 to 50000. The run at about 61
     * seconds sees 60000 and stops with the unsuccessful toast.
     */
    public final Runnable transactionAction = new Runnable() {
        @Override
        public void run() {
            OttLog.error(TAG, "checking order status " + transactionStatuCheckDuration );
            // A detached fragment ends the loop: the flags are set to finished and pending runs
            // are removed, so no status request is sent for a screen that is gone.
            if (getActivity() == null) {
                isTransactionDone = true;
                isTransactionInProgress = false;
                hideProgressBar();
                handler.removeCallbacks(transactionAction);
                return;
            }

            // Reached after a status callback has set isTransactionDone or once the budget is
            // spent. The flags are first set to in progress and not done; only the timeout branch
            // then marks the attempt finished and tells the user.
            if (isTransactionDone || transactionStatuCheckDuration >= TIME_OUT_DURATION) {

                // Removing callbacks
                isTransactionInProgress = true;
                isTransactionDone = false;
                handler.removeCallbacks(transactionAction);
                if (transactionStatuCheckDuration >= TIME_OUT_DURATION) {
                    isTransactionInProgress = false;
                    isTransactionDone = true;
                    hideProgressBar();
                    if(getActivity()!=null)
                    Toast.makeText(getActivity(), R.string.payment_unsuccessful, Toast.LENGTH_LONG).show();
                }
                return;
            }
            // The request is sent without waiting for the previous one. The counter grows by the
            // same 10000 used as the delay, so it counts scheduled poll time, not response time.
            getOrderStatus(orderId);
            transactionStatuCheckDuration = transactionStatuCheckDuration + 10000;
            handler.postDelayed(this, 10000);
        }
    };

    /**
     * The host context must implement FragmentCallback; otherwise the cast throws
     * ClassCastException during attachment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mOttSdk = OttSDK.getInstance();
        mActivity = getActivity();
        mResources = context.getResources();
        fragmentCallback = (FragmentCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_payment_new_gateways, container, false);
        initBasicViews(view);
        headerTitle = (TextView) view.findViewById(R.id.headerTitle);
        headerSubTitle = (TextView) view.findViewById(R.id.headerSubTitle);
        features_layout = (LinearLayout) view.findViewById(R.id.features_layout);
        gateway_buttons_layout = (LinearLayout) view.findViewById(R.id.gateway_buttons_layout);
        // onCreateView can run again on the same instance, for example when it returns from the
        // back stack, and the fields keep their old contents; the lists are therefore cleared
        // before they are refilled from the arguments.
        mBundle = getArguments();
        //We need to clear the list
        if(gateways!=null)
            gateways.clear();
        // Each value is read only when its key is present, so a missing key leaves the field at
        // its default, such as an empty string or a zero expiry.
        if (mBundle != null) {
            if (mBundle.containsKey(NavigationConstants.PURCHASE_GATEWAY)) {
                gateways.addAll(mBundle.getParcelableArrayList(NavigationConstants.PURCHASE_GATEWAY));
            }
            if (mBundle.containsKey(NavigationConstants.PURCHASE_IDS)) {
                packId = mBundle.getString(NavigationConstants.PURCHASE_IDS);
            }

            if (mBundle.containsKey(NavigationConstants.PURCHASED_PACKAGES)) {
                packaName = mBundle.getString(NavigationConstants.PURCHASED_PACKAGES);
            }

            if (mBundle.containsKey(NavigationConstants.PURCHASE_FREE_TRIAL_EXPIRY)) {
                freeTrailExpiryDate = mBundle.getLong(NavigationConstants.PURCHASE_FREE_TRIAL_EXPIRY);
            }

            if (mBundle.containsKey(NavigationConstants.CURRENCY)) {
                currency = mBundle.getString(NavigationConstants.CURRENCY);
            }
            if (mBundle.containsKey(NavigationConstants.NAV_FROM)) {
                navFrom = mBundle.getString(NavigationConstants.NAV_FROM);
            }
            if (mBundle.containsKey(NavigationConstants.PAYMENT_TYPE)) {
                paymentType = mBundle.getString(NavigationConstants.PAYMENT_TYPE);
            }
            if (mBundle.containsKey(NavigationConstants.PURCHASE_PACK_TYPE)) {
                purchasePackType = mBundle.getString(NavigationConstants.PURCHASE_PACK_TYPE);
            }
            if (mBundle.containsKey(NavigationConstants.PURCHASE_DURATION)) {
                packDuration = mBundle.getString(NavigationConstants.PURCHASE_DURATION);
            }

            // Gateways are copied into the typed list in bundle order. The header needs at least
            // one, because get(0) on an empty list throws IndexOutOfBoundsException.
            int packageCount = gateways.size();
            //We need to clear the list
            if(supportedGateways!=null)
                supportedGateways.clear();
            for (int i = 0; i < packageCount; i++) {
                supportedGateways.add((SupportedGateway) gateways.get(i));
            }
            headerTitle.setText(supportedGateways.get(0).getDescription());
        }

        // The subtitle appears only for a positive trial expiry, which is formatted as month/day,
        // for example 3/14, into the cancel-before text.
        if (freeTrailExpiryDate > 0) {
            String text = String.format(getResources().getString(R.string.cancel_before_not_be_charged),
                    DateUtils.getDate(freeTrailExpiryDate + "", "M/d"));
            SpannableString ss = new SpannableString(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.white));
            // The white span starts just after the word "before" and ends one character before the
            // first "to". If "before" starts at index 7, the span begins at 13 and ends,
            // exclusively, at the index of "to" minus one, which leaves out the space in front of
            // it.
            ss.setSpan(foregroundColorSpan,
                    ss.toString().indexOf("before") + 6,
                    (ss.toString().indexOf("to")) - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            headerSubTitle.setText(ss);
            headerSubTitle.setVisibility(View.VISIBLE);
        } else {
            headerSubTitle.setVisibility(View.GONE);
        }

        // The gateway buttons and instruction rows are built only after the lists and the header
        // are ready.
        mappingData();

        return view;
    }
    /**
     * Sends a sign-up event under the SIGNUP screen, with the message as the reason and source as
     * the navigation source. isSuccess is not added to the attributes, and any exception is
     * swallowed.
     */
    void trackEvents(String eventName,boolean isSuccess, String message,String source){
        try {
            HashMap<String, String> map = new HashMap<>();
            try {
                map.put(AnalyticsUtils.ATTRIBUTE_REASON, message);
                CustomLog.e("TAG", "#ATTRIBUTE_REASON : " + message);
            }catch (Exception e){
            }
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SIGNUP,null,null,null,eventName,source,map);

        }catch (Exception d){

        }
    }
    /**
     * Requests the current status of one order. Each response either ends the attempt and opens
     * the result screen, or leaves the poll running.
     */
    private void getOrderStatus(String orderId) {
        OttSDK.getInstance().getPaymentManager().getOrderStatus(orderId, new PaymentManager.PaymentCallback<OrderStatusResponse>() {
            @Override
            public void onFailure(Error error) {
                // The failure is treated as final. isTransactionDone lets the poll already posted
                // stop itself on its next run; with no activity, the pending poll is removed at
                // once.
                hideProgressBar();
                isTransactionInProgress = false;
                isTransactionDone = true;
                if (getActivity() == null) {
                    isTransactionDone = true;
                    hideProgressBar();
                    handler.removeCallbacks(transactionAction);
                    return;
                }
                trackEvents(AnalyticsUtils.EVENT_PAYMENT, packaName,
                        error.getMessage(),false);


                // Failure results reuse PaymentSuccessFragment with IS_PAYMENT_SUCCESS set to
                // false, the error message, and the detail description, or an empty string when
                // there are no details.
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_PAYMENT_SUCCESS", false);
                bundle.putString("PAYMENT_SUCCESS_MESSAGE1", error.getMessage());
                String errorDetailsDesc = "";
                if (error.getDetails() != null) {
                    errorDetailsDesc = error.getDetails().getDescription();
                }
                bundle.putString("PAYMENT_SUCCESS_MESSAGE2", errorDetailsDesc);

                Fragment fragment = new PaymentSuccessFragment();
                fragment.setArguments(bundle);
                // The failure screen is added to the back stack. commitAllowingStateLoss lets the
                // commit go through after the activity has saved its state, though the change can
                // then be lost on restore.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.
                        layout_frame, fragment, "paymentSuccess").addToBackStack("paymentSuccess").commitAllowingStateLoss();

            }

            @Override
            public void onSuccess(OrderStatusResponse orderStatusResponse) {
                if (getActivity() == null) {
                    isTransactionDone = true;
                    hideProgressBar();
                    handler.removeCallbacks(transactionAction);
                    return;
                }
                Bundle bundle = new Bundle();
                // The status is upper-cased before matching, so s, f and p match too. Any other
                // status changes nothing, and the poll continues.
                switch (orderStatusResponse.getStatus().toUpperCase()) {
                    case "S":
						/* order is completed successfully  */
                        // Removing callbacks
                        isTransactionInProgress = false;
                        // Removing the pending poll here stops the loop at once, before the result
                        // screen is shown.
                        isTransactionDone = true;
                        hideProgressBar();
                        if (handler != null) {
                            handler.removeCallbacks(transactionAction);
                        }
                        trackEvents(AnalyticsUtils.EVENT_PAYMENT, packaName,
                                orderStatusResponse.getMessage(),true);
                        bundle.putBoolean("IS_PAYMENT_SUCCESS", true);
                        bundle.putString(NavigationConstants.NAV_FROM, navFrom);
                        bundle.putString("PAYMENT_SUCCESS_MESSAGE1", paymentSuccessMsg1);
                        bundle.putString("PAYMENT_SUCCESS_MESSAGE2", paymentSuccessMsg2);
                        bundle.putString("PAYMENT_SUCCESS_MESSAGE3", paymentSuccessMsg3);

                        // Unlike the failure paths, this replacement is not added to the back
                        // stack.
                        Fragment fragment = new PaymentSuccessFragment();
                        fragment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().
                                replace(R.id.layout_frame, fragment, "paymentSuccess").commitAllowingStateLoss();

                        break;

                    // A failed order ends the loop and shows the result screen with the status
                    // message and an empty detail line.
                    case "F":
						/* order has failed  */
                        // Removing callbacks

                        hideProgressBar();
                        isTransactionInProgress = false;
                        isTransactionDone = true;
                        if (handler != null) {
                            handler.removeCallbacks(transactionAction);
                        }
                        trackEvents(AnalyticsUtils.EVENT_PAYMENT, packaName,
                                orderStatusResponse.getMessage(),false);
                        bundle.putBoolean("IS_PAYMENT_SUCCESS", false);
                        bundle.putString("PAYMENT_SUCCESS_MESSAGE1", orderStatusResponse.getMessage());
                        String errorDetailsDesc = "";
                        bundle.putString("PAYMENT_SUCCESS_MESSAGE2", errorDetailsDesc);

                        fragment = new PaymentSuccessFragment();
                        fragment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.
                                layout_frame, fragment, "paymentSuccess").addToBackStack("paymentSuccess").commitAllowingStateLoss();

                        break;

                    // Pending: the flags keep the poll going and a toast asks the user not to
                    // press back. The next scheduled run sends another status request.
                    case "P":

                        isTransactionInProgress = true;
                        isTransactionDone = false;
                        Toast.makeText(getActivity(), orderStatusResponse.getMessage() + " . " + getActivity().getResources().getString(R.string.donotpressback),
                                Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
