package com.evberen.ott.fragments;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.imageview.ShapeableImageView;
import com.evberen.ott.R;
import com.evberen.ott.WebViewActivity;
import com.evberen.ott.adapters.ExitPopupAdapter;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.interfaces.BottomButtonsActionListener;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.utils.OttLog;
import java.util.HashMap;

import org.json.JSONObject;

public class ActionBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private FragmentActivity mActivity;
    private BottomSheetDialog mBottomSheetDialog;
    public LinearLayout bottomSheetLayout;
    public BottomSheetBehavior mBottomBehavior;
    LinearLayout ageRatingsLayout;
    TextView ageRatingsText;
    LinearLayout imdbRatingsLayout;
    TextView imdbRatingsText;
    public ImageView imdbIv;
    TextView availableTv;
    TextView availableLableTv;
    boolean isfavorite = false;
    private AppCompatTextView dortaRixTitleTv;
    private AppCompatTextView dortaRixSubTitleTv;
    private AppCompatButton dortaRixButton;
    private ShapeableImageView dortaRixImageview;
    private AppCompatImageView dortaRixCancelIcon;
    private User UserInfoData = null;
    TextView alert_availablesoon_desc;
    LinearLayout alert_availablesoon_desc_layout;
    private String target_watchNow;
    private TextView subtitle_textview_secondepisode;
    private TextView title_textview_secondepisode;
    private ShapeableImageView main_imageview_secondepisode;
    private AppCompatButton button_secondepisode;
    private ImageView dialog_cancel_icon_secondepisode;
    private Dialog dialog_deeplink_info;
    private Integer auto_close_duration = -1;
    private long timeRemaining = 0;
    private boolean isTimerRunning = false;
    private boolean isAutoReDirection = false;
    private CountDownTimer countDownTimer_redirect;
    public TextView titleTv;
    public TextView mCastCrewTextView;
    public LinearLayout mCastLayout;
    private ShapeableImageView upgradeMainImageView;
    private AppCompatButton upgradeSubscribeButton;
    private TextView upgradeSubtitleTv;
    private TextView upgradeTitleTv;
    private LinearLayout upgrade_vertical_LL_3;
    public ShapeableImageView mainImage;
    public AppCompatButton subscribeButton;
    public ImageView partner_icon;
    public TextView subtitleTv;
    public ImageView imageView_icon;
    public TextView planNameTv;
    public TextView salesPriceTv;
    public TextView showNetworkTv;
    public TextView showExploreTv;
    public ImageView imageView_close;
    public Dialog exit_popup_popup;
    public TextView alert_marker;
    public RecyclerView partnerIconsRecyclerView;
    private ExitPopupAdapter adapter;
    public RadioButton mRadioButton;
    public TextView alert_cast_title;
    public RelativeLayout inclusionRecyclerLL;
    public NestedScrollView overAllLayoutScrollView;
    public boolean pauseTrailer = false;
    private String sectionCode = "";
    private Section.SectionData pageData = null;
    private Dialog postPaidBillingConfirmationDialog;
    private Button proUserCancelBtn;
    private Button proUserPopupButton;
    private TextView proUserPopupTitle;
    private TextView proUserPopupSubtitle;
    private ImageView proUserPopupPosterImage;
    private Dialog proUserPopupDialog;
    private RelativeLayout proUserPopupRoot;
    public ImageView dialogCancelIcon;
    private LinearLayout radiogroup_vertical_LL_4;
    public LinearLayout bottomSubscribeSheetRootLayout;
    public RelativeLayout resumeBtnLayout;
    private LinearLayout buttns_horizontal_LL_sub_2;
    private LinearLayout buttns_horizontal_linear_layout_1;
    private ImageView cancelIcon;
    private ImageView cancelDialogIcon;
    private LinearLayout bottom_horizontal_LL_5;
    BottomTemplateInfo.TemplateInfo bottomDataModel;
    private JSONObject bottomtemplateInfo;
    private ShapeableImageView cocpImageview;
    private AppCompatButton cocpButton;
    private TextView confirmCancelTv;
    private TextView currentPlanTitle;
    private TextView currentPlanNetworkCount;
    private TextView currentPlanName;
    private TextView currentPlanSalesPrice;
    private TextView upgradePlanTitle;
    private TextView upgradePlanNetworkCount;
    private TextView upgradePlanName;
    private TextView upgradePlanSalesPrice;
    /**
     * These static fields are shared by every instance. A second sheet built before the first is
     * dismissed reads the latest values.
     */
    static HashMap inputHashMap;
    private static Object mItemObject;
    private static DialogType dialogType;
    public static BottomButtonsActionListener mListener;
    private static String subscriptionSource;
    private static String packName;
    private static String contentPath;
    private TextView confirmPopupTitle;
    private TextView confirmPopupSubtitle;
    private AppCompatButton confirmPopupButton;
    private TextView cocpTitleTv;
    private TextView cocpSubtitleTv;
    private TextView noProTitleTv;
    private TextView noProSubtitleTv;
    private AppCompatButton noProButton;
    private ShapeableImageView noProImageview;
    private ImageView noProCancelIcon;
    private ImageView suspendedCancelIcon;
    private ShapeableImageView suspendedImageview;
    private TextView suspendedTitleTv;
    private TextView suspendedSubtitleTv;
    private AppCompatButton suspendedButton;
    private EditText couponEditText;
    private TextView errorTextView;
    public int maxlength = 8;
    private TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The background and error text are reset only while an error is showing. The first
            // edit after an error clears it, and later keystrokes leave the border alone.
            if (errorTextView.getVisibility() == View.VISIBLE) {
                couponEditText.setBackground(getResources().getDrawable(R.drawable.dotted_border));
                errorTextView.setVisibility(View.GONE);
            }

        }

        public void afterTextChanged(Editable s) {
        }
    };
    public int networkId = 0;
    public String target_path = null;
    public boolean isTransactionDone = true;
    /**
     * The no-argument Handler is bound to the Looper of the thread that constructs the fragment,
     * so every status poll runs on that thread.
     */
    public final Handler handler = new Handler();
    public String orderId = "";
    public String navFrom = "";
    private long transactionStatusCheckDuration = 0;
    /**
     * 1 × 60 × 1000 = 60000 ms, one minute in total for status polling.
     */
    private long TIME_OUT_DURATION = 1 * 60 * 1000;

    // Polls the order status every 10 seconds until the transaction is done or the timeout is reached.
    private final Runnable transactionAction = new Runnable() {
        @Override
        public void run() {
            OttLog.error("sheet", "checking order status " + transactionStatusCheckDuration);
            // A detached fragment cannot show results, so polling is marked finished and no
            // further check is scheduled.
            if (getActivity() == null) {
                isTransactionDone = true;
                handler.removeCallbacks(this);
                return;
            }
            // Each pass adds 10000 ms before re-posting. With the one-minute limit, checks run at
            // 0, 10000, … 50000 ms, six calls in all, and the seventh pass stops.
            if (!isTransactionDone && transactionStatusCheckDuration < TIME_OUT_DURATION) {
                getOrderStatus(orderId);
                transactionStatusCheckDuration = transactionStatusCheckDuration + 10000;
                handler.postDelayed(this, 10000);
            } else {
                isTransactionDone = false;
                handler.removeCallbacks(this);
                // The toast appears only when the time budget ran out. Stopping because the
                // transaction finished earlier shows nothing here.
                if (transactionStatusCheckDuration >= TIME_OUT_DURATION) {
                    isTransactionDone = true;
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.payment_unsuccessful, Toast.LENGTH_LONG).show();
                    }
                }


            }
        }
    };

    /**
     * Builds the change-UPI bottom sheet from the static inputHashMap. Returns null when no
     * activity is attached, so callers must handle a null dialog.
     */
    private Dialog changeUpiDortarixCallPopup() {
        if (mActivity == null) {
            return null;
        }
        mBottomSheetDialog = new BottomSheetDialog(mActivity, R.style.NoBackgroundDialogTheme);
        // The decor view is passed only so the layout params resolve. With attachToRoot false,
        // setContentView does the attaching.
        View sheetView = LayoutInflater.from(mActivity).inflate(R.layout.bottom_change_upi_dortarix_call_sheet, (ViewGroup) mActivity.getWindow().getDecorView().getRootView(), false);
        mBottomSheetDialog.setContentView(sheetView);

        // Tapping outside does not close the sheet. It closes only through the cancel icon, when
        // enabled, or the action button.
        mBottomSheetDialog.setCanceledOnTouchOutside(false);

        bottomSheetLayout = mBottomSheetDialog.findViewById(R.id.bottom_change_upi_sheet_root);
        // The root starts hidden so the sheet does not flash in its final position before the
        // slide-up animation is applied.
        bottomSheetLayout.setVisibility(View.GONE);

        dortaRixTitleTv = mBottomSheetDialog.findViewById(R.id.change_upi_title_textview);
        dortaRixSubTitleTv = mBottomSheetDialog.findViewById(R.id.change_upi_subtitle_textview);
        dortaRixImageview = mBottomSheetDialog.findViewById(R.id.change_upi_main_imageview);
        dortaRixCancelIcon = mBottomSheetDialog.findViewById(R.id.change_upi_dialog_cancel_icon);
        dortaRixButton = mBottomSheetDialog.findViewById(R.id.change_upi_button);

        // With a null map no text is set and neither click listener is attached, so the only way
        // out is a back press.
        if (inputHashMap != null) {

            // Each optional view is shown only when its key is present. Missing keys keep the
            // layout's default visibility.
            if (inputHashMap.containsKey(Constants.DIALOG_TITLE)) {
                dortaRixTitleTv.setText((CharSequence) inputHashMap.get(Constants.DIALOG_TITLE));
                dortaRixTitleTv.setVisibility(View.VISIBLE);
            }
            if (inputHashMap.containsKey(Constants.DIALOG_SUBTITLE)) {
                dortaRixSubTitleTv.setText((CharSequence) inputHashMap.get(Constants.DIALOG_SUBTITLE));
                dortaRixSubTitleTv.setVisibility(View.VISIBLE);
            }
            if (inputHashMap.containsKey(Constants.DIALOG_BUTTON_LABEL1)) {
                dortaRixButton.setText((CharSequence) inputHashMap.get(Constants.DIALOG_BUTTON_LABEL1));
                dortaRixButton.setVisibility(View.VISIBLE);
            }
            dortaRixImageview.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.autopay_pause));

            // The close icon is wired only when CLOSE_ENABLED holds the exact string "true".
            // Otherwise it is removed from layout.
            if(inputHashMap.containsKey(Constants.CLOSE_ENABLED) && inputHashMap.get(Constants.CLOSE_ENABLED).equals("true")) {
                dortaRixCancelIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cancel_btn = "Cancel";
                        // The close icon and the action button log the same "Change UPI Error"
                        // event with "closed". Only the button label differs in ctEventPopup.
                        CleverTap.moviesEventSubscriptionPageClicked("Change UPI Error",
                                subscriptionSource, "pro", "", "closed");
                        ctEventPopup(mItemObject, "Change UPI Error", cancel_btn, "popup closed", "closed");
                        mBottomSheetDialog.dismiss();
                        // When hosted in WebViewActivity, dismissing the sheet also finishes that
                        // activity.
                        if (mActivity instanceof WebViewActivity) {
                            mActivity.finish();
                        }
                    }
                });
            } else {
                dortaRixCancelIcon.setVisibility(View.GONE);
            }

            dortaRixButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String label_btn = dortaRixButton.getText().toString();

                    CleverTap.moviesEventSubscriptionPageClicked("Change UPI Error",
                            subscriptionSource, "pro", "", "closed");
                    ctEventPopup(mItemObject, "Change UPI Error", label_btn, "popup closed", "closed");

                    mBottomSheetDialog.dismiss();
                    // Same rule as the cancel icon: a WebViewActivity host is finished after the
                    // sheet closes.
                    if (mActivity instanceof WebViewActivity) {
                        mActivity.finish();
                    }
                }
            });

        }

        Animation slideUpAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_up);

        Window bottomSubscrpnDialogWindow = mBottomSheetDialog.getWindow();
        if (bottomSubscrpnDialogWindow != null) {
            // The default window animation is turned off so the custom slide-up is the only
            // entrance motion.
            bottomSubscrpnDialogWindow.setWindowAnimations(0);
            // The root is INVISIBLE rather than GONE here so it still takes part in layout and has
            // a size when the posted animation starts.
            bottomSheetLayout.setVisibility(View.INVISIBLE);
            // Posting to the decor view delays the slide-up until after the first layout pass of
            // the dialog window.
            bottomSubscrpnDialogWindow.getDecorView().post(() -> _lambda$changeUpiDortarixCallPopup$0(slideUpAnimation));
        }

        return mBottomSheetDialog;

    }

}
