/*
 * Shows the user's saved credit cards, lets them pick one that can be updated, collects and checks
 * new card details, and sends them to the payment manager of the OTT SDK. onAttach caches the host
 * callback, activity and resources. onCreateView builds the views and starts in list mode, and
 * onActivityCreated then loads the cards into ccDetailsList, which the inner adapter reads
 * directly. Tapping a row's update button calls updateView, which records selectedCardPosition and
 * gateWay and switches to the form. The continue click checks the form, builds a JSON request
 * shaped by gateWay, and on success resetView writes the returned partial number back and returns
 * to list mode.
 */
package com.evberen.ott.fragments.payment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.CCDetails;
import com.evberen.ottsdk.model.payments.CCInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one layout has two modes, switched only by visibility. List mode shows
 * billingDetailsRecyclerView and billinginfoLayout, while edit mode shows selectcardLayout and
 * paymentLayout. Each mode switch in the code sets all four views.
 */
public class UpdateCardFragment extends BaseFragment {
    private RecyclerView billingDetailsRecyclerView;

    /**
     * The adapter reads this field directly and never keeps its own copy. Indices into it are the
     * positions held in selectedCardPosition, so its order must not change while a card is
     * selected.
     */
    private List<CCDetails> ccDetailsList = new ArrayList<>();

    private RelativeLayout selectcardLayout;
    private LinearLayout billinginfoLayout;
    private LinearLayout paymentLayout;

    private AppCompatButton editButton;
    private TextView selectedCC;


    public AppCompatEditText nameOnYourCardEditText, cardNumberEditText, cardExpiryDate, cvvEditText, zipCodeEditText, addressEditText;
    private TextView zipCodeText, addressText, zipcodeErrorText, addressErrorText, cardnameErrorText, cardnumberErrorText, expiryDateErroText, privacyPolicyTV;
    private AppCompatButton continueButton;
    private TextView cvvErrorText;

    private OttSDK ottSdk;
    private Activity mactivity;


    private FragmentCallback fragmentCallback;


    private Resources mResources;


    public final Handler handler = new Handler();
    private String orderId = "";
    /**
     * This holds the gateway of the selected card. updateView sets it and resetView clears it to
     * "". It decides whether a zip code is required and which gateway-specific keys go into the
     * update JSON.
     */
    private String gateWay = "";

    /**
     * A value of -1 means no card is selected. updateView sets it, and the continue handler and
     * resetView index ccDetailsList with it.
     */
    private int selectedCardPosition = -1;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading runs here, after onCreateView, because the success callback calls
        // notifyDataSetChanged on the adapter that onCreateView attaches to
        // billingDetailsRecyclerView.
        getCCDetails();
    }
    /**
     * The SDK instance is fetched lazily from APIUtils. If it is still null, no request is made
     * and no progress indicator is shown.
     */
    private void getCCDetails() {

        if (ottSdk == null) {
            ottSdk = APIUtils.getOTTSdkInstance(mactivity);
        }
        if (ottSdk != null) {
            showProgress(true);
            ottSdk.getPaymentManager().getCCDetails(new PaymentManager.PaymentCallback<List<CCDetails>>() {
                @Override
                public void onSuccess(List<CCDetails> result) {
                    showProgress(false);

                    // A null or empty result shows the base error layout with the "billing info
                    // not available" text, and ccDetailsList keeps whatever it held before.
                    if (result == null ||result.size()==0){
                        showBaseErrorLayout(true,mResources.getString(R.string.billing_info_not_available),"",null);

                    }else {

                        // The list's contents are replaced in place, so the adapter, which reads
                        // this same field, sees the new cards. The null branch rebuilds the list
                        // only if the field was ever set to null.
                        if (ccDetailsList != null)
                            ccDetailsList.clear();
                        if (ccDetailsList == null)
                            ccDetailsList = new ArrayList<>();
                        ccDetailsList.addAll(result);

                        // Every row is rebound, so each row's update button and click listener
                        // match the refreshed list.
                        billingDetailsRecyclerView.getAdapter().notifyDataSetChanged();

                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    // On failure, both the selected-card area and the list are hidden, and only
                    // the SDK error message stays visible.
                    showProgress(false);
                    if (selectcardLayout != null)
                        selectcardLayout.setVisibility(View.GONE);
                    if (billinginfoLayout != null)
                        billinginfoLayout.setVisibility(View.GONE);
                    showBaseErrorLayout(true,error.getMessage(),"",null);

                }
            });

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // mResources is cached here because the validation messages and the empty-list message
        // read their strings through it.
        mResources = context.getResources();
        // The host context must implement FragmentCallback, or this cast throws ClassCastException
        // when the fragment is attached.
        fragmentCallback = (FragmentCallback) context;
        mactivity=getActivity();
        fragmentCallback.setTitle(getActivity().getResources().getString(R.string.billing_info));
    }


    @Override
    public void onResume() {
        super.onResume();
        // The billing info title is set again each time the fragment resumes, not only on attach.
        fragmentCallback.setTitle(getActivity().getResources().getString(R.string.billing_info));

    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initBasicViews runs first on the inflated root, before the fragment's own views are
        // looked up.
        View rootView = inflater.inflate(R.layout.fragment_update_card, container, false);
        initBasicViews(rootView);

        selectcardLayout = (RelativeLayout) rootView.findViewById(R.id.selectedcard_layout);
        billinginfoLayout = (LinearLayout) rootView.findViewById(R.id.billinginfo_layout);
        billingDetailsRecyclerView = (RecyclerView) rootView.findViewById(R.id.billing_info);
        paymentLayout = (LinearLayout) rootView.findViewById(R.id.paymentLayout);

        editButton = (AppCompatButton) rootView.findViewById(R.id.edit_button);
        selectedCC = (TextView) rootView.findViewById(R.id.selectedcard);

        nameOnYourCardEditText = (AppCompatEditText) rootView.findViewById(R.id.nameOnYourCardEditText);
        cardNumberEditText = (AppCompatEditText) rootView.findViewById(R.id.cardNumberEditText);
        cardExpiryDate = (AppCompatEditText) rootView.findViewById(R.id.cardExpiryDate);
        cvvEditText = (AppCompatEditText) rootView.findViewById(R.id.cvvEditText);
        zipCodeEditText = (AppCompatEditText) rootView.findViewById(R.id.zipcodeEditText);
        addressEditText = (AppCompatEditText) rootView.findViewById(R.id.addressEditText);

        zipCodeText = (TextView) rootView.findViewById(R.id.zipcodeText);
        addressText = (TextView) rootView.findViewById(R.id.addressText);
        zipcodeErrorText = (TextView) rootView.findViewById(R.id.zipcodeErrorText);
        addressErrorText = (TextView) rootView.findViewById(R.id.addressErrorText);
        cardnameErrorText = (TextView) rootView.findViewById(R.id.cardnameErrorText);
        cardnumberErrorText = (TextView) rootView.findViewById(R.id.cardNumberErrorText);
        expiryDateErroText = (TextView) rootView.findViewById(R.id.cardExpiryDateErrorText);
        privacyPolicyTV = (TextView) rootView.findViewById(R.id.privacyPolicyTV);
        cvvErrorText = (TextView) rootView.findViewById(R.id.cardCVVErrorText);
        continueButton = (AppCompatButton) rootView.findViewById(R.id.continueButton);

        // Both clickable views share one listener, which picks its action by view id.
        continueButton.setOnClickListener(onclick);
        privacyPolicyTV.setOnClickListener(onclick);

        // The edit button leaves edit mode for list mode and clears every input and error text, so
        // a half-filled form is not kept for the next card.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form and the selected-card header are hidden only when the form is currently
                // showing.
                if (paymentLayout != null && paymentLayout.getVisibility() == View.VISIBLE) {
                    paymentLayout.setVisibility(View.GONE);
                    if (selectcardLayout != null)
                        selectcardLayout.setVisibility(View.GONE);
                }

                if (billingDetailsRecyclerView != null) {
                    billingDetailsRecyclerView.setVisibility(View.VISIBLE);

                    if (billinginfoLayout != null)
                        billinginfoLayout.setVisibility(View.VISIBLE);
                }

                resetValues();
            }
        });


        // Nested scrolling is turned off for the list. setHasFixedSize tells RecyclerView that
        // adapter changes do not alter the list's own size.
        billingDetailsRecyclerView.setNestedScrollingEnabled(false);
        // The adapter is built with the activity cached in onAttach, which runs before
        // onCreateView.
        CCInfoAdapter adapter = new CCInfoAdapter(mactivity);
        billingDetailsRecyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mactivity, LinearLayoutManager.VERTICAL, false);
        billingDetailsRecyclerView.setHasFixedSize(true);
        billingDetailsRecyclerView.setLayoutManager(layoutManager);
        billingDetailsRecyclerView.setVisibility(View.VISIBLE);
        // The fragment starts in list mode, with the form and the selected-card header hidden
        // until a row's update button is tapped.
        billinginfoLayout.setVisibility(View.VISIBLE);
        selectcardLayout.setVisibility(View.GONE);
        paymentLayout.setVisibility(View.GONE);
        return rootView;
    }


    /**
     * Inputs and error messages are emptied, but the visibility of the error views is left as it
     * is.
     */
    private void resetValues() {
        nameOnYourCardEditText.setText("");
        cardNumberEditText.setText("");
        cardExpiryDate.setText("");
        cvvEditText.setText("");
        zipCodeEditText.setText("");
        addressEditText.setText("");
        zipcodeErrorText.setText("");
        addressErrorText.setText("");
        cardnameErrorText.setText("");
        cvvErrorText.setText("");
        cardnumberErrorText.setText("");
        expiryDateErroText.setText("");

    }
    /**
     * The item count follows the outer ccDetailsList, so any change there needs a
     * notifyDataSetChanged to show up.
     */
    public class CCInfoAdapter extends RecyclerView.Adapter<CCInfoAdapter.CCItemViewHolder> {

        public Context context;

        public CCInfoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return ccDetailsList == null ? 0 : ccDetailsList.size();
        }

        @Override
        public CCItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.update_card_item, parent, false);
            // Row roots are made non-focusable in touch mode and in general, so focus goes to the
            // views inside each row and not to the row itself.
            view.setFocusableInTouchMode(false);
            view.setFocusable(false);

            return new CCItemViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Each row shows the masked card number. The update button appears only for cards that
         * report getIsUpdateable, and its listener opens the form for the position bound here.
         */
        @Override
        public void onBindViewHolder(final CCItemViewHolder holder, final int position) {
            if (ccDetailsList != null) {
                holder.cardpartialNo.setText(ccDetailsList.get(position).getPartialCreditCard());

                if (ccDetailsList.get(position).getIsUpdateable()) {
                    holder.updateButton.setVisibility(View.VISIBLE);

                    holder.updateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateView(position);
                        }
                    });
                } else
                    holder.updateButton.setVisibility(View.GONE);
            }

        }

        public class CCItemViewHolder extends RecyclerView.ViewHolder {
            private TextView cardpartialNo;
            private AppCompatButton updateButton;

            public CCItemViewHolder(View view) {
                super(view);
                cardpartialNo = (TextView) view.findViewById(R.id.selectedcard);
                updateButton = (AppCompatButton) view.findViewById(R.id.update_button);
            }



        }
    }
    /**
     * This switches to edit mode and records the chosen card. The expiry field gets a YYYYMM hint
     * and a single 6-character length filter, which replaces any filters set on that field before.
     */
    private void updateView(int position) {
        if (billingDetailsRecyclerView != null)
            billingDetailsRecyclerView.setVisibility(View.GONE);

        if (billinginfoLayout != null)
            billinginfoLayout.setVisibility(View.GONE);

        if (selectcardLayout != null)
            selectcardLayout.setVisibility(View.VISIBLE);

        if (paymentLayout != null)
            paymentLayout.setVisibility(View.VISIBLE);

        selectedCardPosition = position;
        // The bounds check keeps a stale position from indexing past the list. Out of range, the
        // mode still switches but the header text and gateWay are left unchanged.
        if (selectedCardPosition > -1 && selectedCardPosition < ccDetailsList.size()) {
            selectedCC.setText(ccDetailsList.get(selectedCardPosition).getPartialCreditCard());
            gateWay=ccDetailsList.get(selectedCardPosition).getGateway();

            cardExpiryDate.setHint("YYYYMM");
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(6);
            cardExpiryDate.setFilters(filterArray);
        }


    }


    /**
     * This one listener handles both the privacy-policy link and the continue button.
     */
    public View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.privacyPolicyTV:
                    NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_PRIVACY_TERMS,null);
                    break;

                case R.id.continueButton:

                    // The keyboard is hidden through whichever of the two known host activity
                    // types holds the fragment. Other hosts skip this step.
                    if (getActivity() != null) {
                        if (getActivity() instanceof LoadScreenActivity) {
                            ((LoadScreenActivity) getActivity()).hideKeyBoard();
                        }
                        if (getActivity() instanceof FusionViliteMainActivity) {
                            ((FusionViliteMainActivity) getActivity()).hideKeyBoard();
                        }
                    }

                    // The previous error texts are hidden before checking. The checks then run in
                    // this order: name, number, expiry length, expiry date, CVV, address, zip
                    // code. The first failure shows its message and stops the click.
                    cardnameErrorText.setVisibility(View.INVISIBLE);
                    cardnumberErrorText.setVisibility(View.INVISIBLE);
                    expiryDateErroText.setVisibility(View.INVISIBLE);
                    cvvErrorText.setVisibility(View.INVISIBLE);
                    zipcodeErrorText.setVisibility(View.INVISIBLE);
                    String cardExpiryDateStr = cardExpiryDate.getText().toString();
                    if (nameOnYourCardEditText.getText().length() == 0) {
                        cardnameErrorText.setVisibility(View.VISIBLE);
                        cardnameErrorText.setText(mResources.getString(R.string.error_card_name));
                        return;
                    } else if (cardNumberEditText.getText().length() == 0) {
                        cardnumberErrorText.setVisibility(View.VISIBLE);
                        cardnumberErrorText.setText(mResources.getString(R.string.error_card_number));
                        return;
                    } else if (cardExpiryDate.getText().length() < 6) {
                        expiryDateErroText.setVisibility(View.VISIBLE);
                        expiryDateErroText.setText(mResources.getString(R.string.error_card_expiry_date));
                        return;
                    }
                    // YYYYMM -> YYYY-MM
                    cardExpiryDateStr = new StringBuilder(cardExpiryDateStr).insert(4, '-').toString();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                    // With non-lenient parsing, a month such as 13 fails to parse, so "2027-13"
                    // shows the expiry error instead of rolling into the next year.
                    sdf.setLenient(false);
                    Date date;
                    boolean dateBefore = false;
                    try {
                        date = sdf.parse(cardExpiryDateStr);
                        // The parsed date is the first day of the entered month, and it is
                        // compared against the current time.
                        dateBefore = date.before(new Date());
                    } catch (ParseException exception) {
                        expiryDateErroText.setVisibility(View.VISIBLE);
                        expiryDateErroText.setText(mResources.getString(R.string.error_card_expiry_date));
                        return;
                    }
                    if (dateBefore) {
                        expiryDateErroText.setVisibility(View.VISIBLE);
                        expiryDateErroText.setText(mResources.getString(R.string.error_card_expiry_date));
                        return;
                    } else if (cvvEditText.getText().length() == 0) {
                        cvvErrorText.setVisibility(View.VISIBLE);
                        cvvErrorText.setText(mResources.getString(R.string.error_card_cvv));
                        return;
                    } else if (addressEditText
                            .getText().length() == 0) {
                        addressErrorText.setVisibility(View.VISIBLE);
                        addressErrorText.setText(mResources.getString(R.string.enter_your_address));
                        return;
                    } else if (gateWay != null && !gateWay.equalsIgnoreCase(NavigationConstants.PAYMENT_TYPE_IVERI) && zipCodeEditText.getText().length() == 0) {
                        zipcodeErrorText.setVisibility(View.VISIBLE);
                        zipcodeErrorText.setText(mResources.getString(R.string.enter_your_zipcode));
                        return;
                    }


                    if (cardNumberEditText.getText().length() == 0 || cardExpiryDate.getText().length() == 0 ||
                            cvvEditText.getText().length() == 0) {
                        return;
                    }

                    Long.parseLong(cardNumberEditText.getText().toString());
                    Integer.parseInt(cardExpiryDate.getText().toString());
                    Integer.parseInt(cvvEditText.getText().toString());

                    // The progress indicator is shown before the request is built. The SDK
                    // callbacks below hide it again.
                    showProgress(true);




                    JSONObject json = new JSONObject();

                    try {
                        // The profile id comes from the card at selectedCardPosition, so
                        // updateView must have stored a valid index before continue is pressed. It
                        // is sent as a string.
                        json.put("payment_profile_info_id", ccDetailsList.get(selectedCardPosition).getPaymentProfileInfoId() + "");
                        json.put("gateway", gateWay);
                        json.put("cvv", cvvEditText.getText());
                        json.put("card_number", cardNumberEditText.getText());
                        json.put("expiration_date", cardExpiryDateStr);
                        json.put("address", addressEditText.getText());
                        // The single name field is sent as both first_name and last_name.
                        json.put("first_name", nameOnYourCardEditText.getText());
                        json.put("last_name", nameOnYourCardEditText.getText());


                        // Gateways other than BTREE and AUTHORIZE get a state from the cached IP
                        // info when present, plus line1 and a card_type that UiUtils derives from
                        // the card number. IVERI adds transaction_type "3dsecure", and PAYPAL adds
                        // postal_code.
                        if(!gateWay.equalsIgnoreCase(NavigationConstants.PAYMENT_TYPE_BTREE)
                                && !gateWay.equalsIgnoreCase(NavigationConstants.PAYMENT_TYPE_AUTHORIZE)){


                            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo() != null
                                    && OttSDK.getInstance().getPreferenceManager().getIpInfo().getRegion() != null
                                    && !OttSDK.getInstance().getPreferenceManager().getIpInfo().getRegion().isEmpty())
                                json.put("state", OttSDK.getInstance().getPreferenceManager().getIpInfo().getRegion());
                            json.put("line1", addressEditText.getText());


                            json.put("card_type", UiUtils.getCardType(cardNumberEditText.getText().toString()));
                            if (gateWay.equalsIgnoreCase(NavigationConstants.PAYMENT_TYPE_IVERI)) {
                                json.put("transaction_type", "3dsecure");
                            }

                            if (gateWay.equalsIgnoreCase(NavigationConstants.PAYMENT_TYPE_PAYPAL))
                                json.put("postal_code", zipCodeEditText.getText());

                        }

                        // For BTREE and AUTHORIZE, the zip code goes under zip_code instead of
                        // postal_code.
                        if (gateWay.equalsIgnoreCase(NavigationConstants.PAYMENT_TYPE_BTREE)
                                || gateWay.equalsIgnoreCase(NavigationConstants.PAYMENT_TYPE_AUTHORIZE)){
                            json.put("zip_code", zipCodeEditText.getText());
                        }

                        // Country and city come from the IP info cached in the SDK preferences,
                        // for every gateway. Each is left out when it is missing or empty.
                        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo() != null
                                && OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode() != null
                                && !OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode().isEmpty())
                            json.put("country", OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode());

                        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager().getIpInfo() != null
                                && OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity() != null
                                && !OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity().isEmpty())
                            json.put("city", OttSDK.getInstance().getPreferenceManager().getIpInfo().getCity());


                        // On success, the form is cleared and list mode is restored with the new
                        // masked number. The toast appears only while the activity is still alive.
                        // On failure, the form stays open and the SDK message is shown as a toast.
                        OttSDK.getInstance().getPaymentManager().updateCCDetailsEnc(json, new PaymentManager.PaymentCallback<CCInfo>() {
                            @Override
                            public void onSuccess(final CCInfo result) {
                                showProgress(false);
                                resetValues();
                                if (result != null) {
                                    resetView(result);
                                }
                                if (mactivity != null && !mactivity.isFinishing())
                                    Toast.makeText(mactivity, mactivity.getResources().getString(R.string.update_card_success), Toast.LENGTH_LONG).show();

                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                showProgress(false);
                                Toast.makeText(mactivity, error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });


                    }catch (JSONException json1){

                    }



                    break;
            }

        }
    };


    /**
     * The returned partial card number is written into the selected entry before
     * selectedCardPosition is reset, because that index is what locates the entry. The method then
     * returns to list mode, clears gateWay, and rebinds the list so the row shows the new number.
     */
    private void resetView(CCInfo result) {
        if (ccDetailsList != null) {
            ccDetailsList.get(selectedCardPosition).setPartialCreditCard(result.getPartialCardNumber());
            if (billingDetailsRecyclerView != null)
                billingDetailsRecyclerView.setVisibility(View.VISIBLE);

            if (billinginfoLayout != null)
                billinginfoLayout.setVisibility(View.VISIBLE);

            if (selectcardLayout != null)
                selectcardLayout.setVisibility(View.GONE);

            if (paymentLayout != null)
                paymentLayout.setVisibility(View.GONE);

            gateWay = "";
            selectedCardPosition = -1;
            billingDetailsRecyclerView.getAdapter().notifyDataSetChanged();

        }

    }

}
