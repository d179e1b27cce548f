/*
 * Shows the pack chosen on the payments screens (the "PurchaseItem" argument) and carries its
 * purchase through two requests. placeOrder asks the payment manager for an order id for the pack
 * and gateway. It keeps that id and opens the gateway's page for a result, with this fragment as
 * the target. onActivityResult answers only request code 99, and only once an order id exists. It
 * asks for that order's status, toasts the message, and finishes a LoadScreenActivity host on
 * status "S". onBackPressed is a plain public method that the host calls.
 */
package com.evberen.ott.fragments.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.ErrorDialogHelper;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Summary of the pack chosen on the payments screens (the "PurchaseItem" argument). Proceed places
 * the order for the pack with its gateway and opens the gateway's payment page, whose result goes
 * back to this fragment, which then asks for the order's status and tells it.
 */
public class OrderSummaryFragment extends Fragment {
    /**
     * This is read from the arguments in onCreateView and supplies the texts, pack id and gateway.
     */
    private PaymentsFragment.PurchaseItem purchaseItem;
    private ProgressBar progressBar;
    /**
     * This is set only when an order id request succeeds; until then onActivityResult ignores
     * results.
     */
    private String orderId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_summary, container, false);
        // The arguments must hold a PurchaseItem, since its fields are read directly below.
        purchaseItem = getArguments().getParcelable("PurchaseItem");
        progressBar = view.findViewById(R.id.progressBar);
        ((TextView) view.findViewById(R.id.order_pack_title)).setText(purchaseItem.packTitle);
        ((TextView) view.findViewById(R.id.order_pack_message)).setText(purchaseItem.packMessage);
        ((TextView) view.findViewById(R.id.order_pack_price)).setText(purchaseItem.itemValue);
        TextView freeTrial = view.findViewById(R.id.order_free_trial);
        AppCompatButton proceed = view.findViewById(R.id.order_proceed);
        // A non-empty free-trial text fills the coupon template together with the free-trial word,
        // and relabels the button. Otherwise the line is removed with GONE and the button gets the
        // plain proceed label.
        if (purchaseItem.packFreeTrailText != null && !purchaseItem.packFreeTrailText.isEmpty()) {
            freeTrial.setText(String.format(getString(R.string.selected_pack_text_in_coupon), purchaseItem.packFreeTrailText + " " + getString(R.string.freetrial)));
            proceed.setText(R.string.btn_freetrial);
        } else {
            freeTrial.setVisibility(View.GONE);
            proceed.setText(R.string.btn_proceed);
        }
        proceed.setOnClickListener(v -> placeOrder());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((FragmentCallback) getActivity()).setTitle(getString(R.string.order_summary));
    }

    /** Asks for an order id for {"packages": pack id, "gateway": gateway, "phone_number": ...}. */
    private void placeOrder() {
        JSONObject order = new JSONObject();
        try {
            // The pack id is sent as a string. Any JSONException is swallowed, so the request goes
            // out with whatever fields were put before it.
            order.put("packages", String.valueOf(purchaseItem.packId));
            order.put("gateway", purchaseItem.gateWay);
            User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
            // The phone number is included only when a user is logged in and has one.
            if (user != null && user.getPhoneNumber() != null)
                order.put("phone_number", user.getPhoneNumber());
        } catch (JSONException e) {
        }
        progressBar.setVisibility(View.VISIBLE);
        OttSDK.getInstance().getPaymentManager().getOrderId(order, new PaymentManager.PaymentCallback<OrderIdResponse>() {
            @Override
            public void onSuccess(OrderIdResponse response) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null)
                    return;
                orderId = response.getOrderId();
                // The redirection URL and gateway go to the web view, and this fragment is passed
                // as the target for the result that onActivityResult reads.
                NavigationUtils.onBoardWebViewNavigationForResult(getActivity(), response.getOrderId(),
                        response.getTargetParams().getRedirectionUrl(), purchaseItem.gateWay, OrderSummaryFragment.this);
            }

            @Override
            public void onFailure(Error error) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null)
                    return;
                // The 1 is passed as the Toast duration, which equals Toast.LENGTH_LONG.
                ErrorDialogHelper.showError(error, getActivity(), 1);
            }
        });
    }

    /** Back from the gateway's page (request 99): the order's status, as the payments screens tell it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result arriving before an order id was stored, is ignored.
        // The result code and data are never read; the order's status is asked of the server
        // instead.
        if (requestCode != 99 || orderId == null)
            return;
        progressBar.setVisibility(View.VISIBLE);
        OttSDK.getInstance().getPaymentManager().getOrderStatus(orderId, new PaymentManager.PaymentCallback<OrderStatusResponse>() {
            @Override
            public void onSuccess(OrderStatusResponse response) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_LONG).show();
                // Only status "S", in any case, finishes the activity, and the cast expects a
                // LoadScreenActivity host; other statuses leave the summary open after the toast.
                if ("S".equalsIgnoreCase(response.getStatus()))
                    ((LoadScreenActivity) getActivity()).finishActivity();
            }

            @Override
            public void onFailure(Error error) {
                progressBar.setVisibility(View.GONE);
                // A failed status request shows the fixed transaction-failed text, not the
                // server's error.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.sry_transaction_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Back from the summary: with a back-stack entry the summary is popped and the pack list shows
     * again; opened without one (straight from details) the payments activity closes.
     */
    public void onBackPressed() {
        // popBackStack is queued rather than run in this call, so the pack list returns once the
        // fragment manager executes it.
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        } else {
            getActivity().setResult(android.app.Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }
}
