package com.evberen.ott.fragments;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.imageview.ShapeableImageView;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.BottomButtonsActionListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * One fragment that builds one of several bottom sheets, chosen by the static dialogType.
 */
public class ActionBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Static, so it is shared by every instance. onDismiss calls it once and then clears it.
     */
    public static BottomButtonsActionListener mListener;
    /**
     * Static selector read by onCreateDialog. When it is unset, no dialog is built.
     */
    private static DialogType dialogType;
    private static Object mItemObject;
    private static String subscriptionSource ;
    static HashMap inputHashMap;
    /**
     * Created with the creating thread's looper. Status polling posts and removes
     * transactionAction on it.
     */
    public final Handler handler = new Handler();
    public LinearLayout bottomSheetLayout;
    public BottomSheetBehavior mBottomBehavior;
    /**
     * True when no payment status is pending. It is false only after a "P" response.
     */
    public boolean isTransactionDone = true;
    private Dialog proUserPopupDialog;
    private FragmentActivity mActivity;
    private BottomSheetDialog mBottomSheetDialog;
    private EditText couponEditText;
    private TextView errorTextView;
    private TextView cocpTitleTv, cocpSubtitleTv;
    private AppCompatButton cocpButton;
    private ImageView cancelIcon;
    private ShapeableImageView cocpImageview;

    private TextView suspendedTitleTv, suspendedSubtitleTv;
    private AppCompatButton suspendedButton;
    private ImageView suspendedCancelIcon;
    private ShapeableImageView suspendedImageview;

    private boolean isAutoReDirection = false;
    public boolean pauseTrailer = false;



    /**
     * Default voucher code length, used when the configuration gives no usable voucherMaxLen. An
     * override is kept on this field for the rest of this instance.
     */
    public int maxlength = 8;

    private Dialog userCocpSheetDialog() {
        if (getActivity() == null)
            return null;
        mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.NoBackgroundDialogTheme);

        View bottomSheetDialog = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_user_cocp_sheet, (ViewGroup) getActivity().getWindow().getDecorView().getRootView(), false);
        mBottomSheetDialog.setContentView(bottomSheetDialog);

        bottomSheetLayout = mBottomSheetDialog.findViewById(R.id.bottom_user_cocp_sheet_root);
        // Starts GONE, so the sheet content stays invisible until this view is made visible again.
        bottomSheetLayout.setVisibility(View.GONE);

        cocpTitleTv = mBottomSheetDialog.findViewById(R.id.cocp_title_textview);
        Typeface customFontBold = ResourcesCompat.getFont(cocpTitleTv.getContext(), R.font.font_style_gotham_bold);
        cocpTitleTv.setTypeface(customFontBold);
        cocpSubtitleTv = mBottomSheetDialog.findViewById(R.id.cocp_subtitle_textview);
        cocpImageview = mBottomSheetDialog.findViewById(R.id.cocp_main_imageview);
        cancelIcon = mBottomSheetDialog.findViewById(R.id.cocp_dialog_cancel_icon);
        cocpButton = mBottomSheetDialog.findViewById(R.id.cocp_button);
        // These defaults describe a plain close. onDismiss reads them back for the popup event
        // unless something overwrites them first.
        MyRecoManager.getInstance().setPOPUP_NAME("Cocp");
        MyRecoManager.getInstance().setLABEL("cocp");
        MyRecoManager.getInstance().setBUTTON_LABEL("closed");
        MyRecoManager.getInstance().setACTION("popup closed");
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CleverTap.moviesEventSubscriptionPageClicked("Cocp", subscriptionSource, "pro", "popup closed", "closed");
                mBottomSheetDialog.dismiss();
            }
        });

        createUserCocpSheetDialog(cocpTitleTv, cocpSubtitleTv, cocpImageview, cocpButton);
        return mBottomSheetDialog;
    }

    private Dialog userSuspendedSheetDialog() {
        if (getActivity() == null)
            return null;
        mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.NoBackgroundDialogTheme);

        View bottomSheetDialog = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_user_suspended_sheet, (ViewGroup) getActivity().getWindow().getDecorView().getRootView(), false);
        mBottomSheetDialog.setContentView(bottomSheetDialog);

        // Must come after setContentView, because the parent is the sheet container that
        // setContentView creates. Expanding shows the whole sheet at once instead of the peek
        // height.
        mBottomBehavior = BottomSheetBehavior.from((View) bottomSheetDialog.getParent());
        mBottomBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetLayout = mBottomSheetDialog.findViewById(R.id.bottom_user_suspended_sheet_root);
        // Starts GONE, like the COCP sheet, until the view is made visible again.
        bottomSheetLayout.setVisibility(View.GONE);

        suspendedTitleTv = mBottomSheetDialog.findViewById(R.id.suspended_title_textview);

        suspendedSubtitleTv = mBottomSheetDialog.findViewById(R.id.suspended_subtitle_textview);
        suspendedImageview = mBottomSheetDialog.findViewById(R.id.suspended_main_imageview);
        suspendedButton = mBottomSheetDialog.findViewById(R.id.suspended_button);


        suspendedCancelIcon = mBottomSheetDialog.findViewById(R.id.suspended_dialog_cancel_icon);


        MyRecoManager.getInstance().setPOPUP_NAME("Suspended");
        MyRecoManager.getInstance().setLABEL("suspended");
        MyRecoManager.getInstance().setBUTTON_LABEL("NA");
        MyRecoManager.getInstance().setACTION("popup closed");
        suspendedCancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CleverTap.moviesEventSubscriptionPageClicked("Suspended", subscriptionSource, "pro", "popup closed", "closed");
                mBottomSheetDialog.dismiss();
            }
        });


        createUserSuspendedSheetDialog(suspendedTitleTv, suspendedSubtitleTv, suspendedImageview, suspendedButton);
        return mBottomSheetDialog;
    }

    private Dialog voucherApplyDialog() {
        String dialogTitle = "";
        String dialogSubTitle = "";
        if (getActivity() == null)
            return null;
        mBottomSheetDialog = new BottomSheetDialog(getActivity());

        View bottomSheetLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bottom_apply_voucher, (ViewGroup) getActivity().getWindow().getDecorView().getRootView(), false);
        if (null != inputHashMap) {
            // A missing title or subtitle key shows an empty text instead of failing.
            dialogTitle = inputHashMap.containsKey(Constants.DIALOG_TITLE) ? (String) inputHashMap.get(Constants.DIALOG_TITLE) : "";
            dialogSubTitle = inputHashMap.containsKey(Constants.DIALOG_SUBTITLE) ? (String) inputHashMap.get(Constants.DIALOG_SUBTITLE) : "";
        }
        mBottomSheetDialog.setContentView(bottomSheetLayout);
        ((TextView) mBottomSheetDialog.findViewById(R.id.title)).setText(dialogTitle);
        ((TextView) mBottomSheetDialog.findViewById(R.id.subTitle)).setText(dialogSubTitle);
        errorTextView = mBottomSheetDialog.findViewById(R.id.voucherCodeErrorText);
        ((ImageView) mBottomSheetDialog.findViewById(R.id.btn_close)).setOnClickListener((view) -> {
            dismiss();
        });
        couponEditText = mBottomSheetDialog.findViewById(R.id.couponEditText);
        couponEditText.addTextChangedListener(textWatcher);

        // The voucher code length limit may be overridden by the configuration JSON
        if (OttSDK.getInstance() != null &&
                OttSDK.getInstance().getPreferenceManager() != null &&
                OttSDK.getInstance().getPreferenceManager().getConfigurationData() != null &&
                OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs() != null &&
                OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getVoucherCodeParams() != null &&
                !OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getVoucherCodeParams().trim().isEmpty()) {
            try {
                // voucherMaxLen is read with getString, so both {"voucherMaxLen":"12"} and
                // {"voucherMaxLen":12} give 12. A missing key or a non-numeric value throws, is
                // caught, and leaves maxlength as it was.
                maxlength = Integer.parseInt(new JSONObject(OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getVoucherCodeParams()).getString("voucherMaxLen"));
            } catch (Exception e) {
            }
        }

        // setFilters replaces every filter on the field, so this length limit is the only one.
        // With the default, typing stops at 8 characters.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxlength);
        couponEditText.setFilters(filterArray);

        // The dialog is returned before it is shown, so the keyboard request is delayed 100 ms. An
        // immediate request would target a field that is not yet in a visible window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) couponEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(couponEditText, 0);
            }

        }, 100);

        AppCompatButton mApplyButton = mBottomSheetDialog.findViewById(R.id.action_apply);
        mApplyButton.setOnClickListener((view) -> onApplyVoucherClicked(mApplyButton, view));

        // An outside touch does not close the voucher sheet; the close button does.
        mBottomSheetDialog.setCanceledOnTouchOutside(false);

        return mBottomSheetDialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Cached at attach time, unlike the later calls that query getActivity() each time.
        mActivity = getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        super.onCreateDialog(savedInstanceState);
        Dialog dialog;

        if (dialogType == null)
            return null;

        switch (dialogType) {

            case DIALOG_PLAYER_BOTTOM_RENDERING:
                dialog = playerBottomDialog();
                return dialog;

            case DIALOG_BOTTOM_RENDERING:
                dialog = guideBottomDialog();
                return dialog;

            case DIALOG_VOUCHER_BOTTOM_RENDERING:
                dialog = voucherApplyDialog();
                return dialog;

            case SUBSCRIBE_SHEET_DIALOG:
                dialog = subscribeSheetDialog();
                return dialog;

            case UPGRADE_SHEET_DIALOG:
                return upgradeSheetDialog();

            case USER_COCP_SHEET_DIALOG:
                return userCocpSheetDialog();

            case USER_SUSPENDED_SHEET_DIALOG:
                return userSuspendedSheetDialog();

            case NO_PRO_USER_SHEET_DIALOG:
                return noProUserSheetDialog();

            case PRO_USER_POPUP_DIALOG:
                return proUserPopupDialog();
            case LSDK_SECONDEPISODE_OVERLAY:
                return lsdk_secondepisode_dialog();

            case DEEPLINK_INFO:
                return returnDeepLinkInfoDialog();

            case EXIT_POPUP:
                return returnExitPopup();
            case CHANGE_UPI_DORTARIX_CALL_DIALOG:
                return changeUpiDortarixCallPopup();
            default:
                break;
        }
        return null;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Everything here runs only while a listener is set. Clearing it below means a second
        // dismissal does nothing.
        if (mListener != null) {

            // Resumes the trailer only when the application marked it paused and this sheet was
            // not asked to keep it paused.
            if (getActivity() != null && OTTApplication.isTrailerPaused && !pauseTrailer && getActivity() instanceof FusionViliteMainActivity) {
                OTTApplication.isTrailerPaused = false;
                ((FusionViliteMainActivity) getActivity()).resumePlayer();
            }
            // The popup event is skipped when the dismissal came from an automatic redirect or
            // while the exit popup is enabled. The flag is reset afterwards, so the next dismissal
            // is logged again.
            if (!isAutoReDirection && getActivity() != null && getActivity() instanceof FusionViliteMainActivity && !((FusionViliteMainActivity) getActivity()).exitPopupEnabled) {
                // Reports whatever popup name, label, action and button label were last set in
                // MyRecoManager. Buttons that change those values before dismissing change what is
                // logged here.
                ctEventPopup(mItemObject, MyRecoManager.getInstance().getPOPUP_NAME(), MyRecoManager.getInstance().getLABEL(), MyRecoManager.getInstance().getACTION(), MyRecoManager.getInstance().getBUTTON_LABEL());
            }
            isAutoReDirection = false;
            mListener.onDismiss();
            mListener = null;
        }
    }


    public class SubscriptionPartnerIconsListAdapter extends RecyclerView.Adapter<SubscriptionPartnerIconsListAdapter.SubscriptionPartnerIconsListHolder> {

        /**
         * The media manager is captured when the adapter is created. Icons load only if it was
         * non-null then.
         */
        public final MediaCatalogManager[] mediaManager = {OttSDK.getInstance().getMediaManager()};
        private List<String> partnerIconList;

        public SubscriptionPartnerIconsListAdapter(List<String> partnerIconList) {
            this.partnerIconList = partnerIconList;
        }

        @Override
        public void onBindViewHolder(@NonNull SubscriptionPartnerIconsListAdapter.SubscriptionPartnerIconsListHolder holder, int position) {

            if (getActivity() != null) {
                // An empty path skips the load, so a recycled holder keeps the image it already
                // showed.
                if (!TextUtils.isEmpty(partnerIconList.get(position))) {
                    if (mediaManager[0] != null) {
                        Glide.with(getActivity().getApplicationContext())
                                .load(APIUtils.getAbsoluteImagePath(getActivity(), partnerIconList.get(position)))
                                .into(holder.subscriptionPartnerIcon);
                    }
                }
            }
        }

        @NonNull
        @Override
        public SubscriptionPartnerIconsListAdapter.SubscriptionPartnerIconsListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            if (getActivity() == null)
                return null;

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.subscription_partner_logo_item, parent, false);
            return new SubscriptionPartnerIconsListAdapter.SubscriptionPartnerIconsListHolder(view);
        }

        @Override
        public int getItemCount() {
            return partnerIconList.size();
        }

        public class SubscriptionPartnerIconsListHolder extends RecyclerView.ViewHolder {
            private ShapeableImageView subscriptionPartnerIcon;

            public SubscriptionPartnerIconsListHolder(@NonNull View itemView) {
                super(itemView);
                subscriptionPartnerIcon = itemView.findViewById(R.id.subscription_partner_icon_image);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The timer follows the fragment lifecycle: paused here and resumed in onResume.
        pauseTimer();


    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimer();
    }


    private void getOrderStatus(String orderID) {
        OttSDK.getInstance().getPaymentManager().getOrderStatus(orderID, new PaymentManager.PaymentCallback<OrderStatusResponse>() {
            @Override
            public void onSuccess(OrderStatusResponse response) {

                // With the activity gone, polling stops and the transaction counts as finished, so
                // nothing tries to show UI.
                if (getActivity() == null) {
                    isTransactionDone = true;
                    handler.removeCallbacks(transactionAction);
                    return;
                }
                // Status codes compare case-insensitively. "F" and "S" end polling by removing
                // transactionAction, then redirect. "P" sets isTransactionDone to false and leaves
                // the queued callbacks, so polling goes on. Any other status changes nothing.
                switch (response.getStatus().toUpperCase()) {
                    case "F":
                        isTransactionDone = true;
                        if (handler != null) {
                            handler.removeCallbacks(transactionAction);
                        }
                        redirectToWebPaymentStatus();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        break;

                    case "P":
                        isTransactionDone = false;
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), response.getMessage() + " . " + getActivity().getResources().getString(R.string.donotpressback), Toast.LENGTH_LONG).show();
                        }
                        break;

                    case "S":
                        isTransactionDone = true;
                        if (handler != null) {
                            handler.removeCallbacks(transactionAction);
                        }
                        redirectToWebPaymentStatus();
                        break;
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // Any failure marks the transaction finished. Queued transactionAction callbacks
                // are removed only when the activity is gone.
                isTransactionDone = true;
                if (getActivity() == null) {
                    isTransactionDone = true;
                    handler.removeCallbacks(transactionAction);
                    return;
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.sry_transaction_failed, Toast.LENGTH_LONG).show();
                }
                // Logs the status call failure with the formatted error and its message.
                NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment","API","/payment/api/v1/order/status","NA","NA","NA", ErrorFormatter.format(error, new StringBuilder("")),error.getMessage());
            }
        });


    }

    private void logoutUserRedirectToSignin() {
        // On success the user goes to sign-in with request code 37 and the sheet is dismissed. On
        // failure the sheet stays open.
        OttSDK.getInstance().getUserManager().logout(new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String res) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Logged out", Toast.LENGTH_SHORT).show();
                    // Navigation happens only while the activity exists, but the dismissal below
                    // runs either way.
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_COCP_USER_SIGN_IN, null, 37, "bottom sheet", "cocp logout");
                }
                mBottomSheetDialog.dismiss();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error mError) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Failed to Logout", Toast.LENGTH_SHORT).show();
                }
                NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment","API","/service/api/auth/signout","NA","NA","NA", ErrorFormatter.format(mError, new StringBuilder("")),mError.getMessage());
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

}
