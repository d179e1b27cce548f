/*
 * Shows the packages a user can buy, lets them pick a billing duration and one package, and starts
 * an order for it. onCreateView reads the payment type and origin from the arguments, then calls
 * getPackages; its callback builds one duration button per returned duration and fills the
 * adapter's list. The selected duration sets packDurationCode, which the adapter uses to pick each
 * row's matching package variant. Tapping a row copies that variant's id, name, price, currency
 * and duration into fragment fields. The continue button then routes to signup or requests an
 * order id, whose response feeds startPayment, while getOrderStatus and the transactionAction
 * poller confirm the payment afterwards.
 */
package com.evberen.ott.fragments.payment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.fragments.ErrorDialogHelper;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.packagefeature.Duration;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.evberen.ottsdk.model.payments.packagefeature.PackageResponse;
import com.evberen.ottsdk.model.payments.packagefeature.SupportedGateway;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageFragment extends BaseFragment {

    //region View Declarations
    private TextView headerTitle;
    private TextView headerSubTitle;
    private TextView billing_cycle, price_offer;
    private AppCompatButton continue_button;
    private LinearLayout free_button_arrow, basic_button_arrow, standard_button_arrow, premium_button_arrow, pack_duration_button_layout;
    private TextView free_button_text, basic_button_text, standard_button_text, premium_button_text;
    private RecyclerView pack_feature_list_recyclerview;
    //endregion

    private boolean isFree = false;
    private boolean isBasic = false;
    private boolean isStandard = false;
    private boolean isPremium = false;

    private PackageListRecyclerViewAdapter packageListRecyclerViewAdapter;
    /**
     * Backing list for the adapter, refilled on each successful load; each entry holds a master
     * (name, type) and a list of per-duration package variants.
     */
    private List<PackageResponse> packageResponse = new ArrayList<>();
    private int selectedPackage = -1;
    /**
     * Adapter row the user picked, or -1 until a row is tapped; the continue handler rejects any
     * value below zero.
     */
    private int selectedPackagePosition = -1;
    /**
     * Index into a row's variant list whose duration code matches packDurationCode; it is shared
     * by all rows and rewritten on every bind and row tap, so it reflects the most recently
     * evaluated row.
     */
    private int selectedPackageType = -1;
    /**
     * Code of the selected duration button, compared case-insensitively with each variant's
     * duration code.
     */
    private String packDurationCode = "";
    private String monthlyText = "";
    private String annualText = "";

    /**
     * These pack details are filled by setValues when a row is tapped and are passed to the signup
     * screen; currency is later replaced by the order id response.
     */
    public List<SupportedGateway> gateways = new ArrayList<>();
    public String packId = "";
    public String packaName = "";
    public String durationCode = "";
    public String currency = "";
    private String paymentType = "";
    private String navFrom = "";
    private String selectedPackageTypeCode = "";
    private String packageType = "";


    //Free Trial Expiry Date
    private long freeTrailExpiryDate = 0;
    private double salePrice = 0.0;


    //Razor pay integration
    private String gateWay = "razorpay";
    /**
     * Set by mHandleSuccessResponse; orderId and razorPayOrderId are later passed to each order
     * status check, while gateWay is sent with every order id request.
     */
    private String orderId = "";
    private String razorPayOrderId = "";
    private String amount = "";
    private String packages = "";
    //Check transactions status
    public boolean isTransactionDone = false;
    public boolean isTransactionInProgress = false;

    /**
     * Polling budget in milliseconds; transactionAction adds 10000 per check, so checks run at 0,
     * 10000, … 50000 elapsed (six in all) before the timeout branch is taken.
     */
    private long TIME_OUT_DURATION = 60000;
    private long transactionStatuCheckDuration = 0;
    /*********************************************************
     * - Payment success details
     *******************************************************/
    private String paymentId = "";
    /**
     * paymentId and signature are passed with orderId to each status check made by
     * transactionAction.
     */
    private String signature = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.package_new_screen, container, false);
        initBasicViews(mView);

        //registering widgets
        headerTitle = (TextView) mView.findViewById(R.id.headerTitle);
        headerSubTitle = (TextView) mView.findViewById(R.id.headerSubTitle);
        billing_cycle = (TextView) mView.findViewById(R.id.billing_cycle);
        price_offer = (TextView) mView.findViewById(R.id.price_offer);
        continue_button = (AppCompatButton) mView.findViewById(R.id.continue_button);
        free_button_arrow = (LinearLayout) mView.findViewById(R.id.free_button_arrow);
        basic_button_arrow = (LinearLayout) mView.findViewById(R.id.basic_button_arrow);
        standard_button_arrow = (LinearLayout) mView.findViewById(R.id.standard_button_arrow);
        premium_button_arrow = (LinearLayout) mView.findViewById(R.id.premium_button_arrow);

        free_button_text = (TextView) mView.findViewById(R.id.free_button_text);
        basic_button_text = (TextView) mView.findViewById(R.id.basic_button_text);
        standard_button_text = (TextView) mView.findViewById(R.id.standard_button_text);
        premium_button_text = (TextView) mView.findViewById(R.id.premium_button_text);

        pack_duration_button_layout = (LinearLayout) mView.findViewById(R.id.pack_duration_button_layout);

        //Setting up Package Features list recycler view
        pack_feature_list_recyclerview = mView.findViewById(R.id.pack_feature_list_recyclerview);
        pack_feature_list_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        pack_feature_list_recyclerview.setHasFixedSize(true);
        // The adapter is created here but attached to the list only once packages arrive in the
        // load callback.
        packageListRecyclerViewAdapter = new PackageListRecyclerViewAdapter();


        continue_button.setOnClickListener(onClick);

        // Arguments are optional; paymentType falls back to "" so getPackages' equalsIgnoreCase
        // calls never see null, and navFrom stays "" when its key is absent.
        if (getArguments() != null) {//reading navigation arguments
            paymentType = getArguments().getString(NavigationConstants.PAYMENT_TYPE) != null ? getArguments().getString(NavigationConstants.PAYMENT_TYPE) : "";
            if (getArguments().containsKey(NavigationConstants.NAV_FROM))
                navFrom = getArguments().getString(NavigationConstants.NAV_FROM);
        }


        // Called last so the callback finds every view already bound.
        getPackages();

        return mView;
    }

    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.continue_button) {
                // No row has been tapped yet.
                if (selectedPackagePosition < 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_package_selection), Toast.LENGTH_LONG).show();
                } else {
                    // The variant at selectedPackageType must be selectable and not already
                    // subscribed; each failing case shows the same selection error as having no
                    // selection.
                    if (packageResponse.get(selectedPackagePosition).getPackageInfo().getPackages().get(selectedPackageType).getSelectable()) {
                        if (packageResponse.get(selectedPackagePosition).getPackageInfo().getPackages().get(selectedPackageType).getIsSubscribed()) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_package_selection), Toast.LENGTH_LONG).show();
                        } else {
                            // The row's master package type is used by analytics and passed to the
                            // signup screen.
                            packageType = packageResponse.get(selectedPackagePosition).getPackageInfo().getMaster().getPackageType();
                            trackEvents(AnalyticsUtils.EVENT_PACKAGES, navFrom);
                            // With no signup reference (onDestroy resets it to -1) and no current
                            // user, the user must sign up first; the signup screen gets request
                            // code 12 and every pack detail gathered by setValues.
                            if (UiUtils.signupReferenceId <= 0 && CurrentUserHolder.getCurrentUser() == null) {
                                NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNUP, NavigationConstants.NAV_FROM_PAYMENT, null, 12,
                                        packId, packaName, freeTrailExpiryDate, gateways, salePrice, durationCode, currency, paymentType, packageType);
                            } else {
                                // Otherwise an order id is requested; the progress stays visible
                                // until startPayment or the failure handler hides it.
                                showProgress(true);
                                fetchOrderId(packId);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error_package_selection), Toast.LENGTH_LONG).show();
                    }


                }
            }

        }
    };

    /**
     * Builds the body {"packages": pack id, "gateway": gateWay} and posts it through one of two
     * SDK endpoints. The encrypted endpoint is used only when every link of the system features
     * chain in the SDK preferences is non-null and its payment field equals "true" ignoring case;
     * any null link falls back to the plain endpoint. Both endpoints report to the same success
     * and failure handlers.
     */
    private void fetchOrderId(String packages) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("packages", packages);
            jsonObject.put("gateway", gateWay);
        } catch (JSONException e) {
        }

        //check for order id encryption
        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getPayment() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getPayment().equalsIgnoreCase("true")) {
            //call encrypted order id API
            OttSDK.getInstance().getPaymentManager().getOrderIdEnc(jsonObject, new PaymentManager.PaymentCallback<OrderIdResponse>() {
                @Override
                public void onSuccess(OrderIdResponse orderIdResponse) {
                    mHandleSuccessResponse(orderIdResponse);
                }

                @Override
                public void onFailure(Error error) {
                    mHandleFailureResponse(error);
                }
            });
        } else {
            // Plain order id request, used whenever the encryption flag is missing or not "true".
            OttSDK.getInstance().getPaymentManager().getOrderId(jsonObject, new PaymentManager.PaymentCallback<OrderIdResponse>() {
                @Override
                public void onSuccess(OrderIdResponse orderIdResponse) {
                    mHandleSuccessResponse(orderIdResponse);
                }

                @Override
                public void onFailure(Error error) {
                    mHandleFailureResponse(error);
                }
            });
        }
    }

    /**
     * Completes the payment on the server with the order id, key name, gateway order id, payment
     * id and signature. Both outcomes set isTransactionDone, which makes transactionAction stop at
     * its next run. On success the activity is finished when it was opened from home; otherwise
     * the main screen replaces it.
     */
    private void getOrderStatus(String orderId, String keyName, String razorPayOrderId, String paymentId, String signature) {
        showProgress(true);
        OttSDK.getInstance().getPaymentManager().completeRazorPayPayment(orderId, keyName, razorPayOrderId, paymentId, signature, new PaymentManager.PaymentCallback<OrderIdResponse>() {
            @Override
            public void onSuccess(OrderIdResponse orderIdResponse) {
                showProgress(false);
                isTransactionDone = true;
                Toast.makeText(getActivity(), R.string.payment_success, Toast.LENGTH_LONG).show();
                if (navFrom != null && navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_HOME))
                    getActivity().finish();
                else launchMainActivity();
            }

            @Override
            public void onFailure(Error error) {
                showProgress(false);
                isTransactionDone = true;
                Toast.makeText(getActivity(), R.string.payment_unsuccessful, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Handler bound to the looper of the thread that creates the fragment; it reschedules
     * transactionAction.
     */
    public final Handler handler = new Handler();
    /**
     * Repeats an order status check every 10 seconds until the transaction is done or the time
     * budget is spent.
     */
    public final Runnable transactionAction = new Runnable() {
        @Override
        public void run() {
            OttLog.error("PackagaFragment", "checking order status " + transactionStatuCheckDuration);
            //Stop checking once the fragment is detached
            if (getActivity() == null) {
                // Once detached, polling stops and any pending runs are dropped, since later
                // toasts and calls need an activity.
                isTransactionDone = true;
                isTransactionInProgress = false;
                showProgress(false);
                handler.removeCallbacks(this);
                return;
            }
            //Check for transaction status
            if (!isTransactionDone && transactionStatuCheckDuration < TIME_OUT_DURATION) {
                // Request the order status
                getOrderStatus(orderId, "razorpay_order_id", razorPayOrderId, paymentId, signature);
                // Elapsed time is counted in fixed 10000 steps rather than measured; after the
                // sixth check it reaches 60000, and the next run takes the else branch.
                transactionStatuCheckDuration += 10000;
                // Schedule the transactionAction to run again after 10 second
                handler.postDelayed(this, 10000);
            } else {/* Stop the repeating action if isTransactionDone is true or time out duration exceeded*/
                isTransactionDone = false;
                isTransactionInProgress = true;
                handler.removeCallbacks(this);

                // Only the timeout path reports failure here; when the transaction finished,
                // getOrderStatus has already shown its own toast.
                if (transactionStatuCheckDuration >= TIME_OUT_DURATION) {/*if time out duration exceeded*/
                    isTransactionInProgress = false;
                    isTransactionDone = true;
                    showProgress(false);
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.payment_unsuccessful, Toast.LENGTH_LONG).show();
                }

            }
        }
    };

    /**
     * Maps a duration code to its localized label. Only the listed spellings match, so "hY" is not
     * translated, and any other code, such as "Q", is returned unchanged.
     */
    private String getPackDurationText(String text) {
        switch (text) {
            case "w":
            case "W":
                return getString(R.string.weekly);
            case "m":
            case "M":
                return getString(R.string.montly);
            case "y":
            case "Y":
                return getString(R.string.yearly);
            case "d":
            case "D":
                return getString(R.string.daily);
            case "hy":
            case "Hy":
            case "HY":
                return getString(R.string.halfyearly);
            default:
                return text;
        }
    }


    /**
     * Launches the main activity and finishes the current one.
     */
    private void launchMainActivity() {

        Intent mainIntent = new Intent(getActivity(), FusionViliteMainActivity.class);
        mainIntent.setAction("android.intent.action.MAIN");
        startActivity(mainIntent);
        // Finishing this activity keeps back navigation from returning to the package screen.
        getActivity().finish();
    }

    /**
     * Progress is hidden first; the error dialog is shown only while the fragment is still
     * attached.
     */
    private void mHandleFailureResponse(Error error) {
        showProgress(false);
        if (getActivity() == null)
            return;
        //Error Dialog Box
        ErrorDialogHelper.showError(error, getActivity(), 1);
    }

    /**
     * Logs the id, then, if still attached, stores the server order id and the gateway order id,
     * amount and currency from the target params before opening payment. This currency replaces
     * the one copied by setValues.
     */
    private void mHandleSuccessResponse(OrderIdResponse orderIdResponse) {

        OttLog.error("order ID number", orderIdResponse.getOrderId());
        if (getActivity() == null)
            return;
        orderId = orderIdResponse.getOrderId();
        razorPayOrderId = orderIdResponse.getTargetParams().getRazorpayOrderId();
        amount = orderIdResponse.getTargetParams().getAmount();
        currency = orderIdResponse.getTargetParams().getCurrency();
        startPayment();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared signup reference so a later continue tap checks for a logged-in user
        // again.
        UiUtils.signupReferenceId = -1;
    }

    /**
     * Tracks a package page analytics event.
     */
    private void trackEvents(String category, String action) {
        try {
            HashMap attributes = new HashMap<>();
            attributes.put(AnalyticsUtils.ATTRIBUTE_PACKAGE_NAME, packaName);
            CustomLog.e("TAG", "#ATTRIBUTE_PACKAGE_NAME : " + packaName);
            attributes.put(AnalyticsUtils.ATTRIBUTE_PACKAGE_DURATION, getPackDurationText(durationCode));
            attributes.put(AnalyticsUtils.ATTRIBUTE_PACKAGE_TYPE, packageType);
            attributes.put(AnalyticsUtils.ATTRIBUTE_PAYMENT_TYPE, paymentType);
            // The payment value joins the currency string with the double price; for example,
            // "USD" and 199.0 give "USD199.0".
            attributes.put(AnalyticsUtils.ATTRIBUTE_PAYMENT_VALUE, currency + salePrice);
            CustomLog.e("TAG", "#ATTRIBUTE_PACKAGE_DURATION : " + getPackDurationText(durationCode));
            CustomLog.e("TAG", "#ATTRIBUTE_PACKAGE_TYPE : " + packageType);
            // An action that is blank after trimming is reported as NOT_AVAILABLE; any
            // NullPointerException while building or sending is caught and the event is dropped.
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PAYMENTS, null, null, null,
                    category, action.trim().length() > 0 ? action : AnalyticsUtils.NOT_AVAILABLE, attributes);
        } catch (NullPointerException e) {

        }
    }


    /**
     * Lists packageResponse and keeps all selection state in the enclosing fragment's fields, not
     * in the adapter.
     */
    public class PackageListRecyclerViewAdapter extends RecyclerView.Adapter<PackageListRecyclerViewAdapter.PackageListItemViewHolder> {

        private PackageListRecyclerViewAdapter() {
        }

        @Override
        public PackageListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_package_item, parent, false);
            // Rows are not focusable; taps are handled by the item layout and radio image
            // listeners set in the holder.
            listItem.setFocusableInTouchMode(false);
            listItem.setFocusable(false);
            return new PackageListItemViewHolder(listItem);
        }

        @Override
        public void onBindViewHolder(PackageListItemViewHolder holder, int position) {

            //setting the values on text fields
            holder.packageName.setText(packageResponse.get(position).getPackageInfo().getMaster().getName());
            // Picks the variant whose duration code equals packDurationCode ignoring case; when
            // several match, the last one wins. The price and duration text then come from that
            // variant.
            int pacakgeListSize = packageResponse.get(position).getPackageInfo().getPackages().size();
            for (int i = 0; i < pacakgeListSize; i++) {
                if (packageResponse.get(position).getPackageInfo().getPackages().get(i).getDurationCode().equalsIgnoreCase(packDurationCode)) {
                    selectedPackageType = i;
                }
            }

            holder.package_price.setText(
                    packageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getCurrency() + " " + packageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getSalePrice());
            holder.package_duration.setText("/" + getPackDurationText(packageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getDurationCode()));
            holder.pack_radio_img.setVisibility(View.VISIBLE);

            // isSubscribed is compared through its string form; a subscribed variant gets the
            // purchased background and no radio. Otherwise the row is drawn as selected only when
            // its position equals selectedPackagePosition.
            if (packageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getIsSubscribed().toString().equalsIgnoreCase("true")) {
                holder.package_item.setBackground(getResources().getDrawable(R.drawable.action_background_purchased_pack_bg));
                holder.pack_radio_img.setVisibility(View.GONE);
            } else {
                if (selectedPackagePosition == position) {
                    holder.package_item.setBackground(getResources().getDrawable(R.drawable.action_background_onfocus_gradient));
                    holder.pack_radio_img.setImageDrawable(getResources().getDrawable(R.drawable.selected_rdio_btn));

                } else {
                    holder.package_item.setBackground(getResources().getDrawable(R.drawable.action_background_offfocus));
                    holder.pack_radio_img.setImageDrawable(getResources().getDrawable(R.drawable.normal_radio_btn));

                }
            }

        }

        @Override
        public int getItemCount() {
            return packageResponse.size();
        }

        /**
         * Copies the chosen variant's gateways, id, name, free trial expiry (0 when there is no
         * trial), price, duration code and currency into the fragment for the continue handler,
         * the signup screen and analytics. It relies on selectedPackageType already pointing into
         * this row's variants.
         */
        private void setValues(int position) {
            gateways = packageResponse.get(position).getSupportedGateway();
            packId = String.valueOf(packageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getId());
            packaName = packageResponse.get(position).getPackageInfo().getMaster().getName();
            freeTrailExpiryDate = packageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getFreeTrial() != null ? packageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getFreeTrial().getExpiryDate() : 0;
            salePrice = packageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getSalePrice();
            durationCode = packageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getDurationCode();
            currency = packageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getCurrency();
        }


        public class PackageListItemViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout package_item;
            private TextView packageName, package_duration, package_price;
            private ImageView pack_radio_img;

            public PackageListItemViewHolder(View itemView) {
                super(itemView);
                package_item = itemView.findViewById(R.id.package_item);
                packageName = itemView.findViewById(R.id.packageName);
                package_price = itemView.findViewById(R.id.package_price);
                package_duration = itemView.findViewById(R.id.package_duration);
                pack_radio_img = itemView.findViewById(R.id.pack_radio_img);
                // The row and its radio image share one listener, so tapping either selects the
                // row.
                package_item.setOnClickListener(onClickListener);
                pack_radio_img.setOnClickListener(onClickListener);

            }

            public View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recomputes the matching variant for the tapped row, because
                    // selectedPackageType may hold a value from another row's bind. Taps on a
                    // subscribed variant are ignored; otherwise this row becomes the selection and
                    // its details are copied.
                    int pacakgeListSize = packageResponse.get(getAdapterPosition()).getPackageInfo().getPackages().size();
                    for (int i = 0; i < pacakgeListSize; i++) {
                        if (packageResponse.get(getAdapterPosition()).getPackageInfo().getPackages().get(i).getDurationCode().equalsIgnoreCase(packDurationCode)) {
                            selectedPackageType = i;
                        }
                    }
                    if (packageResponse.get(getAdapterPosition()).getPackageInfo().getPackages().get(selectedPackageType).getIsSubscribed().toString().equalsIgnoreCase("true")) {
                        return;
                    }
                    getAdapter().getFragment().selectedPackagePosition = getAdapterPosition();
                    setValues(getFragment().selectedPackagePosition);
                    // A full refresh is needed because the previously selected row must lose its
                    // highlight as well.
                    notifyDataSetChanged();
                }
            };

            /**
             * Gives the listener a reference to the enclosing adapter instance.
             */
            PackageListRecyclerViewAdapter getAdapter() {
                return PackageListRecyclerViewAdapter.this;
            }


        }

        /**
         * Gives inner classes the enclosing fragment so they can write its selection fields.
         */
        private PackageFragment getFragment() {
            return PackageFragment.this;
        }
    }

    /**
     * Shows progress and chooses one of three SDK calls by paymentType: upgrade plans pass true as
     * the second argument, change plans pass false, and anything else uses the generic list. All
     * three report to callBack.
     */
    public void getPackages() {
        showProgress(true);

        if (paymentType.equalsIgnoreCase(NavigationConstants.PAYMENT_UPGRADE_PLAN))
            OttSDK.getInstance().getPaymentManager().getPackagesToUpgradeDowngrade("true", true, null, callBack);
        else if (paymentType.equalsIgnoreCase(NavigationConstants.PAYMENT_CHANGE_PLAN))
            OttSDK.getInstance().getPaymentManager().getPackagesToUpgradeDowngrade("true", false, null, callBack);
        else
            OttSDK.getInstance().getPaymentManager().getPackagesGeneric("true", null, callBack);
    }

    /**
     * On success, fills the header, builds the duration selector and loads the package list; on
     * failure, shows an error dialog.
     */
    public PaymentManager.PaymentCallback<PackageGeneric> callBack = new PaymentManager.PaymentCallback<PackageGeneric>() {
        @Override
        public void onSuccess(PackageGeneric packageGeneric) {
            showProgress(false);
            headerTitle.setText(packageGeneric.getTitle());
            headerSubTitle.setText(packageGeneric.getDescription());
            // The description is set but kept hidden.
            headerSubTitle.setVisibility(View.GONE);
            price_offer.setText(packageGeneric.getNote());
            // Holds the server default, or "" until the button loop picks a duration.
            packDurationCode = packageGeneric.getDefaultDuration() != null ? packageGeneric.getDefaultDuration() : "";
            //horizontal duration button dynamic rendering
            int count = packageGeneric.getDurations().size();

            billing_cycle.setVisibility(View.VISIBLE);
            continue_button.setVisibility(View.VISIBLE);


            // Buttons sit in one horizontal row inside a scroll view, each sized
            // margin_default_100 by dimen35dp.
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getActivity());
            horizontalScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dimen35dp)));
            LinearLayout button_layout = new LinearLayout(getActivity());
            LinearLayout.LayoutParams button_params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.margin_default_100), (int) getResources().getDimension(R.dimen.dimen35dp));
            button_layout.setOrientation(LinearLayout.HORIZONTAL);
            horizontalScrollView.addView(button_layout);
            List<AppCompatButton> buttonList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                AppCompatButton button = new AppCompatButton(getActivity());
                button.setText(packageGeneric.getDurations().get(i).getTitle());
                button.setAllCaps(false);
                button.setTextColor(getResources().getColor(R.color.text_50_wite_color));
                button.setBackground(getResources().getDrawable(R.drawable.package_button_border_normal));
                // The view id is the duration's index; the click handler matches ids to indexes to
                // find the tapped button.
                button.setId(i);
                button.setTypeface(ResourcesCompat.getFont(button.getContext(), R.font.font_style_gotham_regular));
                button.setPadding(0, (int) getResources().getDimension(R.dimen.dimen_5dp), 0, (int) getResources().getDimension(R.dimen.dimen_5dp));
                button.setGravity(Gravity.CENTER);
                buttonList.add(button);
                // Without a default, the first duration is selected; this runs on every pass but
                // always targets index 0, so the result matches a single run. With a default, the
                // button whose code matches ignoring case is highlighted and its code is kept.
                if (packageGeneric.getDefaultDuration() == null) {
                    packDurationCode = packageGeneric.getDurations().get(0).getCode();
                    AppCompatButton selectedButton = buttonList.get(0);
                    selectedButton.setTextColor(getResources().getColor(R.color.white));
                    selectedButton.setBackground(getResources().getDrawable(R.drawable.package_button_border_selected));
                } else {
                    if (packageGeneric.getDefaultDuration().equalsIgnoreCase(packageGeneric.getDurations().get(i).getCode())) {
                        packDurationCode = packageGeneric.getDurations().get(i).getCode();
                        AppCompatButton selectedButton = buttonList.get(i);
                        selectedButton.setTextColor(getResources().getColor(R.color.white));
                        selectedButton.setBackground(getResources().getDrawable(R.drawable.package_button_border_selected));
                    }
                }

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Highlights the tapped button, resets all others and rebinds the list so
                        // every row shows its variant for the new duration. For example, with
                        // three durations and a tap on id 1, buttons 0 and 2 return to normal and
                        // packDurationCode takes the code at index 1.
                        for (int i = 0; i < count; i++) {
                            if (v.getId() == i) {
                                packDurationCode = packageGeneric.getDurations().get(i).getCode();
                                AppCompatButton selectedButton = buttonList.get(i);
                                selectedButton.setTextColor(getResources().getColor(R.color.white));
                                selectedButton.setBackground(getResources().getDrawable(R.drawable.package_button_border_selected));
                                packageListRecyclerViewAdapter.notifyDataSetChanged();
                            } else {
                                AppCompatButton selectedButton = buttonList.get(i);
                                selectedButton.setTextColor(getResources().getColor(R.color.text_50_wite_color));
                                selectedButton.setBackground(getResources().getDrawable(R.drawable.package_button_border_normal));
                            }
                        }

                    }
                });
                button_layout.addView(button, button_params);
            }
            // The strip is appended to the duration container on each successful load.
            pack_duration_button_layout.addView(horizontalScrollView);

            //package list loading
            if (packageResponse != null && packageResponse.size() > 0)
                packageResponse.clear();
            // The list is refilled in place, so the adapter keeps the same reference; the adapter
            // is attached only after the data is present.
            packageResponse.addAll(packageGeneric.getPackageResponse());
            pack_feature_list_recyclerview.setAdapter(packageListRecyclerViewAdapter);
        }

        @Override
        public void onFailure(Error error) {
            // When detached, it returns without touching progress; otherwise it hides progress and
            // shows the error dialog.
            if (getActivity() == null)
                return;
            showProgress(false);
            //Error Dialog Box
            ErrorDialogHelper.showError(error, getActivity(), 1);
        }

    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Builds checkout options from the app name, the package name with its duration label, the
     * gateway order id and, when the logged user has a phone number, a contact prefill, then hides
     * the progress. Any exception on the way shows a short toast with its message.
     */
    public void startPayment() {
        final FragmentActivity activity = getActivity();

        try {
            JSONObject options = new JSONObject();
            options.put("name", "" + getResources().getString(R.string.app_name));
            options.put("description", "Package : " + packaName + "  Duration : " + getPackDurationText(durationCode));
            options.put("image", "https://cdn.example/static/images/logo-large.png");

            options.put("order_id", razorPayOrderId);
            User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();

            if (user != null) {
                if (user.getPhoneNumber() != null) {
                    JSONObject preFill = new JSONObject();
                    preFill.put("contact", user.getPhoneNumber());
                    options.put("prefill", preFill);
                }
            }

            showProgress(false);

        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Callback that only logs the success or failure of an order request under one tag.
     */
    static class OrderIdCallback implements  PaymentManager.PaymentCallback<OrderIdResponse>{
        @Override
        public void onSuccess(OrderIdResponse orderIdResponse) {
            CustomLog.e("orderFialedCallback", "Success");
        }

        @Override
        public void onFailure(Error error) {
            CustomLog.e("orderFialedCallback", "" + error.toString());
        }
    }
}
