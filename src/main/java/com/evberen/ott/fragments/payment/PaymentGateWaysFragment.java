/*
 * Runs the payment step for one selected package. onCreateView reads the purchase details and
 * gateways from the fragment arguments, fills the pack summary and step header, and turns each
 * PaymentGateWay into a GateWays entry. A payment starts from a saved-card row (an encrypted
 * order-id request) or from executePayPalPayment. The order id then goes to CheckOrderStatus,
 * which polls on the shared handler through transactionAction until the status is S or F, or 60
 * seconds pass. The runnable and the status callbacks coordinate through isTransactionDone,
 * orderId and transactionStatuCheckDuration. onAttach must run before onCreateView because
 * mResources is used there.
 */
package com.evberen.ott.fragments.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.fragments.ErrorDialogHelper;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.models.DummyModel;
import com.evberen.ott.models.GateWays;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.CCDetails;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.PackageInfo;
import com.evberen.ottsdk.model.payments.PaymentGateWay;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PaymentGateWaysFragment extends BaseFragment {

    private String TAG = PaymentGateWaysFragment.class.getCanonicalName();

    private Resources mResources;
    public TextView mTitle, mSelectedPackText;
    public TextView privacyPolicyTV;
    /**
     * Holds the raw gateway list from the arguments; only its PaymentGateWay entries are converted
     * into mGateWaysList.
     */
    private List mPaymentGatewaysList = new ArrayList<>();
    private List mGateWaysList = new ArrayList<>();
    public String mSelectedPackage;
    private String mPurchaseId, mPurchaseValue;

    private String mPurchasePackType = "";
    /**
     * Set to true once a final status arrives, a request fails or the fragment is detached; while
     * it is true, transactionAction stops rescheduling itself.
     */
    public boolean isTransactionDone = false;
    /**
     * The polling limit is 60,000 ms. Each poll adds 10,000 ms, so at most six status requests are
     * sent per order.
     */
    private long TIME_OUT_DURATION = 60 * 1000;
    /**
     * Counts the milliseconds of polling done for the current order; CheckOrderStatus resets it to
     * zero.
     */
    private long transactionStatuCheckDuration = 0;
    /**
     * The order id that transactionAction polls; only CheckOrderStatus sets it.
     */
    private String orderId = "";
    private String mFreetrialtext = "";
    private String mExpirydate = "";
    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment. It
     * schedules every run of transactionAction.
     */
    public final Handler handler = new Handler();
    /**
     * Starts empty; mHandleSuccessResponse starts polling only when this matches
     * NavigationConstants.PAYMENT_TYPE_PAYPAL.
     */
    private String gateWay = "";
    private String currencySymbol;
    private String currency = "";
    private FragmentCallback fragmentCallback;
    private OttSDK mOttSdk;
    private boolean isFreeTrialPack = false;
    private int selectedGatewayPosition = -1;
    /**
     * Backs SaveCardRecyclerViewAdapter; that adapter's selectedCardPosition indexes into this
     * list.
     */
    private List<CCDetails> ccDetailsList = new ArrayList<>();
    private String navFrom = "";
    /**
     * Parcelable purchase item from the arguments; only a PackageInfo.Package instance produces
     * the selected-pack summary text.
     */
    public Object mSelectedPackItem;
    /**
     * Captured in onAttach; the PayPal flow uses it for toasts and for its isFinishing checks.
     */
    private Activity mActivity;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_gateways, container, false);
        initBasicViews(view);
        mTitle = view.findViewById(R.id.title);
        mSelectedPackText = view.findViewById(R.id.selectedPackText);
        privacyPolicyTV = view.findViewById(R.id.privacyPolicyTV);
        // The arguments bundle must be present, since every purchase value below is read from it.
        navFrom = getArguments().getString(NavigationConstants.NAV_FROM);

        privacyPolicyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_PRIVACY_TERMS,null);
            }
        });

        // The arguments must carry a PURCHASE_GATEWAY list, because addAll throws on a null
        // collection.
        mPaymentGatewaysList.addAll(getArguments().getParcelableArrayList(NavigationConstants.PURCHASE_GATEWAY));
        mPurchaseId = getArguments().getString(NavigationConstants.PURCHASE_IDS);
        mSelectedPackage = getArguments().getString(NavigationConstants.PURCHASED_PACKAGES);
        mSelectedPackItem = getArguments().getParcelable(NavigationConstants.PURCHASE_ITEM);
        mPurchaseValue = getArguments().getString(NavigationConstants.PURCHASE_VALUE);
        currencySymbol = getArguments().getString(NavigationConstants.CURRENCY_SYMBOL);
        mPurchasePackType = getArguments().getString(NavigationConstants.PURCHASE_PACK_TYPE);
        // These three optional keys replace their defaults (false and empty strings) only when
        // present.
        if (getArguments().containsKey(NavigationConstants.PURCHASE_FREE_TRIAL))
            isFreeTrialPack = getArguments().getBoolean(NavigationConstants.PURCHASE_FREE_TRIAL);
        if (getArguments().containsKey(NavigationConstants.PURCHASE_FREE_TRIAL_TEXT))
            mFreetrialtext = getArguments().getString(NavigationConstants.PURCHASE_FREE_TRIAL_TEXT);
        if (getArguments().containsKey(NavigationConstants.PURCHASE_FREE_TRIAL_EXPIRY))
            mExpirydate = getArguments().getString(NavigationConstants.PURCHASE_FREE_TRIAL_EXPIRY);

        if (mSelectedPackItem != null) {
            if (mSelectedPackItem instanceof PackageInfo.Package) {
                currency = ((PackageInfo.Package) mSelectedPackItem).getCurrency();
                if (!isFreeTrialPack) {
                    // Worked example: with package "Gold", currency "USD", symbol "$", name "9.99"
                    // and value "9.99", the first argument becomes "Gold USD $9.99" and the third
                    // " $9.99". A name already starting with the symbol is used unchanged.
                    // CURRENCY_SYMBOL must be supplied, because startsWith throws on null.
                    mSelectedPackText.setText(String.format(mResources.getString(R.string.selected_pack_text),
                            (mSelectedPackage + " " + currency + " " +
                                    (((PackageInfo.Package) mSelectedPackItem).getName().startsWith(currencySymbol) ? ((PackageInfo.Package) mSelectedPackItem).getName() : currencySymbol + ((PackageInfo.Package) mSelectedPackItem).getName())),
                            currency, " " + currencySymbol + mPurchaseValue));
                } else {
                    // The free-trial format takes the same first three arguments plus the trial
                    // text and its expiry.
                    mSelectedPackText.setText(String.format(mResources.getString(R.string.selected_pack_text_freetrial),
                            (mSelectedPackage + " " + currency + " " +
                                    (((PackageInfo.Package) mSelectedPackItem).getName().startsWith(currencySymbol) ? ((PackageInfo.Package) mSelectedPackItem).getName() : currencySymbol + ((PackageInfo.Package) mSelectedPackItem).getName())),
                            currency, " " + currencySymbol + mPurchaseValue, mFreetrialtext, mExpirydate));

                }
            }
        }
        // The header shows step "3" when the app configuration allows payment coupons (value
        // "true" in any case), and step "2" otherwise.
        if (APIUtils.getUtilAppConfigurations(getContext()).getAllowPaymentCoupons().equalsIgnoreCase("true")) {
            mTitle.setText(String.format(getActivity().getResources().getString(R.string.headerStaticTitle2), "3", "3"));
        } else {
            mTitle.setText(String.format(getActivity().getResources().getString(R.string.headerStaticTitle2), "2", "2"));
        }
        // Every GateWays entry built below shares this same one-item DummyModel list.
        List<DummyModel> model = new ArrayList<>();
        DummyModel dummyModel = new DummyModel();
        model.add(dummyModel);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());


        if (mPaymentGatewaysList != null)
            for (int i = 0; i < mPaymentGatewaysList.size(); i++) {
                // Entries that are not PaymentGateWay are skipped; each kept gateway contributes
                // only its name and code.
                if ((mPaymentGatewaysList.get(i) instanceof PaymentGateWay)) {
                    PaymentGateWay gatewayObj = (PaymentGateWay) mPaymentGatewaysList.get(i);
                    GateWays gateWay = new GateWays(gatewayObj.getName(), gatewayObj.getCode(), model);
                    mGateWaysList.add(gateWay);
                }
            }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending status poll so transactionAction is not run after the fragment is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacks(transactionAction);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mResources = context.getResources();
        // The host context must implement FragmentCallback or this cast throws ClassCastException;
        // onResume relies on it to set the title.
        fragmentCallback = (FragmentCallback) context;
        mOttSdk = OttSDK.getInstance();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is reapplied on every resume, so it is restored after returning from another
        // screen.
        fragmentCallback.setTitle(mResources.getString(R.string.payment));
    }

    /**
     * Shows the inherited progress bar and, while the host is not finishing, tells either known
     * host activity to restrict background actions. Nothing happens if mProgressBar is null.
     */
    public void showProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (getActivity() instanceof LoadScreenActivity)
                    ((LoadScreenActivity)getActivity()).restrictBackgroundActions(true);
                if (getActivity() instanceof FusionViliteMainActivity)
                    ((FusionViliteMainActivity)getActivity()).restrictBackgroundActions(true);
            }
        }
    }


    /**
     * Counterpart of showProgressBar: hides the bar and lifts the host's background-action
     * restriction.
     */
    public void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (getActivity() instanceof LoadScreenActivity)
                    ((LoadScreenActivity)getActivity()).restrictBackgroundActions(false);
                if (getActivity() instanceof FusionViliteMainActivity)
                    ((FusionViliteMainActivity)getActivity()).restrictBackgroundActions(false);
            }
        }
    }


    /**
     * Lists saved cards from ccDetailsList as selectable rows. Only the selected row shows a pay
     * button, and that button starts the order request for that card.
     */
    public class SaveCardRecyclerViewAdapter extends RecyclerView.Adapter<SaveCardRecyclerViewAdapter.SaveCardItemViewHolder> {
        /**
         * Starts at 0 as an int field, so the first card is selected until the user taps another
         * row.
         */
        private int selectedCardPosition;

        @NonNull
        @Override
        public SaveCardItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.save_credit_card, parent, false);
            itemView.setFocusableInTouchMode(false);
            itemView.setFocusable(false);

            return new SaveCardItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SaveCardItemViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
            // Shows the card's partial number; the card image is hidden on every row.
            viewHolder.savedCardNumber.setText(ccDetailsList.get(position).getPartialCreditCard());
            viewHolder.savedCardImage.setVisibility(View.INVISIBLE);
            // Only the selected row gets the focus colour, the checked image and a visible pay
            // button labelled with the price, such as "PAY $9.99".
            if (position == selectedCardPosition) {
                viewHolder.savedCardNumber.setTextColor(getResources().getColor(R.color.save_card_text_color_focus));
                viewHolder.radioButtonImage.setImageResource(R.drawable.lang_check_image);
                viewHolder.payButton.setVisibility(View.VISIBLE);
                viewHolder.payButton.setText("PAY " + currencySymbol + mPurchaseValue);
            }
            else {
                viewHolder.savedCardNumber.setTextColor(getResources().getColor(R.color.save_card_text_color_normal));
                viewHolder.radioButtonImage.setImageResource(R.drawable.lang_uncheck_image);
                viewHolder.payButton.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of throwing.
            return ccDetailsList == null ? 0 : ccDetailsList.size();
        }

        public class SaveCardItemViewHolder extends RecyclerView.ViewHolder {

            private ImageView savedCardImage, radioButtonImage;
            private TextView savedCardNumber;
            private AppCompatButton payButton;

            public SaveCardItemViewHolder(@NonNull View itemView) {
                super(itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the tapped row and rebinds all rows, so the pay button moves
                        // from the old selection to the new one.
                        selectedCardPosition = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                });
                savedCardImage = itemView.findViewById(R.id.saved_card_image);
                radioButtonImage = itemView.findViewById(R.id.radio_image);
                savedCardNumber = itemView.findViewById(R.id.saved_card_number);
                payButton = itemView.findViewById(R.id.pay_button);
                payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the request from the purchase ids and the selected card's gateway
                        // and payment profile id. If anything here throws, no request is sent and
                        // the catch block reports the failure.
                        JSONObject object = null;
                        try {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.payment_processing), Toast.LENGTH_LONG).show();
                            object = new JSONObject();
                            object.put("packages", mPurchaseId);
                            object.put("gateway", ccDetailsList.get(selectedCardPosition).getGateway());
                            object.put("userPaymentId", ccDetailsList.get(selectedCardPosition).getPaymentProfileInfoId().toString());

                            // A successful response hands its order id to CheckOrderStatus to
                            // start polling; a null response does nothing further.
                            mOttSdk.getPaymentManager().getEncryptedOrderId(object, new PaymentManager.PaymentCallback<OrderIdResponse>() {
                                @Override
                                public void onSuccess(OrderIdResponse orderResponse) {
                                    if (orderResponse != null)
                                        CheckOrderStatus(orderResponse.getOrderId());
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error ottError) {
                                    // On failure it hides progress and shows the error dialog, but
                                    // only while the activity is alive and an error object was
                                    // given.
                                    hideProgressBar();
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        if (ottError != null) {
                                            ErrorDialogHelper.showError(ottError, getActivity(), 1);
                                        }
                                    }
                                }
                            });

                        } catch (Exception e) {
                            // Any exception while building or sending the request is logged, and a
                            // failure toast is shown if the activity is still usable.
                            OttLog.error(TAG, "saved card payment failed " + e.getMessage());
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                Toast.makeText(getActivity(), R.string.sry_transaction_failed, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * for Transaction status call back
     */
    public final Runnable transactionAction = new Runnable() {
        // The first run comes 1 s after CheckOrderStatus. While no final status has arrived it
        // polls and reschedules every 10 s, at accumulated durations 0, 10000 … 50000, which is
        // six polls. At 60000 it stops and reports the payment as unsuccessful. If the activity is
        // gone, polling ends at once.
        public void run() {
            OttLog.error(TAG, "checking order status " + transactionStatuCheckDuration);

            if (getActivity() == null) {
                isTransactionDone = true;
                hideProgressBar();
                handler.removeCallbacks(this);
            } else {
                // isTransactionDone set by a status callback or the timeout moves control to the
                // stop branch on the next run.
                if (!isTransactionDone && transactionStatuCheckDuration < TIME_OUT_DURATION) {
                    getOrderStatus(orderId);
                    transactionStatuCheckDuration += 10000;
                    handler.postDelayed(this, 10000);
                } else {
                    // On a stop caused by a final status, the flag is reset to false with no
                    // toast; only the timeout path below sets it back to true and shows the
                    // message.
                    isTransactionDone = false;
                    handler.removeCallbacks(this);
                    if (transactionStatuCheckDuration >= TIME_OUT_DURATION) {
                        isTransactionDone = true;

                        hideProgressBar();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.payment_unsuccessful, Toast.LENGTH_LONG).show();

                        }
                    }
                }
            }
        }
    };

    /**
     * Ignores a null or empty id. Otherwise it resets the counter and flag, stores the id and
     * schedules the first poll after 1 s.
     */
    public void CheckOrderStatus(String orderid) {
        if (orderid != null && orderid.length() >= 1) {
            transactionStatuCheckDuration = 0;
            isTransactionDone = false;
            orderId = orderid;
            handler.postDelayed(transactionAction, 1000);
        }
    }

    private void getOrderStatus(String orderId) {
        // The progress bar is shown again on every poll, so it stays visible across pending
        // responses.
        showProgressBar();
        OttSDK.getInstance().getPaymentManager().getOrderStatus(orderId, new PaymentManager.PaymentCallback<OrderStatusResponse>() {
            @Override
            public void onSuccess(OrderStatusResponse orderStatusResponse) {
                // A detached fragment ends polling instead of touching the UI.
                if (getActivity() == null) {
                    isTransactionDone = true;
                    hideProgressBar();
                    handler.removeCallbacks(transactionAction);
                } else {
                    // The status is compared upper-cased. S means success, F means failure and P
                    // means pending. Any other value changes no state, so the next scheduled run
                    // polls again.
                    switch (orderStatusResponse.getStatus().toUpperCase()) {
                        // Success stops polling, shows the server message and closes the payment
                        // screen through whichever known host activity is present.
                        case "S":
                            isTransactionDone = true;
                            hideProgressBar();
                            if (handler != null) {
                                handler.removeCallbacks(transactionAction);
                            }
                            Toast.makeText(getActivity(), orderStatusResponse.getMessage(), Toast.LENGTH_LONG).show();
                            if (getActivity() != null && getActivity() instanceof LoadScreenActivity) {
                                ((LoadScreenActivity) getActivity()).finishActivity();
                            }
                            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                                ((FusionViliteMainActivity) getActivity()).onBackPressed();
                            }
                            break;
                        // Failure stops polling and shows the server message, but the screen stays
                        // open.
                        case "F":
                            hideProgressBar();
                            isTransactionDone = true;
                            if (handler != null) {
                                handler.removeCallbacks(transactionAction);
                            }
                            Toast.makeText(getActivity(), orderStatusResponse.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                        // Pending keeps the flag false so the next run polls again, and appends a
                        // warning not to press back to the server message.
                        case "P":
                            isTransactionDone = false;
                            Toast.makeText(getActivity(), orderStatusResponse.getMessage() + " . " + getActivity().getResources().getString(R.string.donotpressback), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }

            // A failed status request ends polling, because the flag set here makes the next run
            // take the stop branch, and shows a failure toast if attached.
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                hideProgressBar();
                isTransactionDone = true;
                if (getActivity() == null) {
                    isTransactionDone = true;
                    hideProgressBar();
                    handler.removeCallbacks(transactionAction);
                } else {
                    Toast.makeText(getActivity(), R.string.sry_transaction_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Handles the PayPal result bundle. A null bundle is ignored. Only a STATUS of "VERIFIED" (any
     * case) executes the payment; any other status shows the unsuccessful message.
     */
    public void executePayPalPayment(Bundle bundle) {

        if (bundle != null) {
            if (bundle.containsKey(NavigationConstants.STATUS)
                    && (bundle.getString(NavigationConstants.STATUS)).equalsIgnoreCase("VERIFIED")) {

                showProgressBar();
                Toast.makeText(mActivity, R.string.payment_processing, Toast.LENGTH_LONG).show();

                // Recurring packs omit the payer id: it is passed as null. One-time packs forward
                // it from the bundle.
                boolean isRecurring = (mPurchasePackType != null && mPurchasePackType.equalsIgnoreCase("Recurring")) ? true : false;
                String paymentId = (bundle.getString(NavigationConstants.PAYMENTID) != null) ? bundle.getString(NavigationConstants.PAYMENTID) : null;
                String payerId = (bundle.getString(NavigationConstants.PAYERID) != null && !isRecurring) ? bundle.getString(NavigationConstants.PAYERID) : null;

                OttSDK.getInstance().getPaymentManager().executePayPalPayment(paymentId, payerId, "true", isRecurring, new PaymentManager.PaymentCallback<String>() {
                    // On success it hides progress, confirms payment and closes the screen the
                    // same way as a polled "S" status, provided the activity is not finishing.
                    @Override
                    public void onSuccess(String orderId) {
                        hideProgressBar();
                        if (mActivity != null && !mActivity.isFinishing()) {
                            Toast.makeText(mActivity, R.string.payment_success, Toast.LENGTH_LONG).show();
                            if (getActivity() != null && getActivity() instanceof LoadScreenActivity) {
                                ((LoadScreenActivity) getActivity()).finishActivity();
                            }
                            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                                ((FusionViliteMainActivity) getActivity()).onBackPressed();
                            }
                        }

                    }

                    // On failure it only hides progress and shows a failure toast while the
                    // activity is usable.
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        hideProgressBar();
                        if (mActivity != null && !mActivity.isFinishing()) {
                            Toast.makeText(mActivity, R.string.sry_transaction_failed, Toast.LENGTH_LONG).show();
                        }

                    }
                });

            } else {
                hideProgressBar();
                if (mActivity != null && !mActivity.isFinishing()) {
                    Toast.makeText(mActivity, R.string.payment_unsuccessful, Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Starts order-status polling only for a non-null response when gateWay is PayPal; in every
     * other case it just hides progress.
     */
    final void mHandleSuccessResponse(OrderIdResponse orderResponse) {
        hideProgressBar();
        if (orderResponse != null && gateWay.equalsIgnoreCase(NavigationConstants.PAYMENT_TYPE_PAYPAL)) {
            hideProgressBar();
            CheckOrderStatus(orderResponse.getOrderId());
        }

    }

    /**
     * Hides progress and shows the error dialog, skipping the dialog when the fragment is no
     * longer attached.
     */
    final void mHandleFailureResponse(com.evberen.ottsdk.model.Error ottError) {
        hideProgressBar();
        if (getActivity() == null) {
            return;
        }
        ErrorDialogHelper.showError(ottError, getActivity(), 1);
    }
}
