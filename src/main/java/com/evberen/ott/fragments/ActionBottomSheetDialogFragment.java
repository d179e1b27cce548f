/*
 * Builds and runs one of thirteen bottom sheets or popups, picked in onCreateDialog from the
 * static dialogType that newInstance stores with the input map, item object, listener and
 * analytics source. Most builders inflate a layout and keep its views in fields. They then call a
 * create method that requests a template from the media catalog manager and, in the callback, sets
 * texts, images, show flags and click handlers. Clicks go to the listener, web plan pages, deep
 * links or another app. Displays, clicks and closes are reported through ctEventPopup, the
 * analytics helpers and MyRecoManager fields that onDismiss reads back, while a countdown drives
 * auto-redirection and a handler loop polls order status.
 */
package com.evberen.ott.fragments;
import com.bumptech.glide.RequestBuilder;
import com.evberen.ott.models.BottomDataModel;
import androidx.appcompat.widget.AppCompatRadioButton;
import com.evberen.ott.models.RecordModel;
import com.evberen.ottsdk.model.DeeplinkInfo;
import java.util.ArrayList;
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
import android.text.TextUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.bumptech.glide.Glide;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.rest.network.RestAdapter;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.WindowManager;
import androidx.annotation.Nullable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evberen.ott.SiteUrlBuilder;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Error;
import android.text.Html;
import android.graphics.Typeface;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import com.evberen.ott.adapters.ContentModelResolver;
import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ottsdk.model.ContentPage;
import android.content.Context;
import android.graphics.Color;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.cardview.widget.CardView;
import com.evberen.ott.adapters.HoverElementCounter;
import com.evberen.ott.adapters.HoverElementAccessor;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.PosterType;
import com.evberen.ottsdk.model.PostpaidBillingConfirmationPopup;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import androidx.appcompat.view.ContextThemeWrapper;
import android.graphics.Bitmap;
import android.graphics.Paint;
import androidx.annotation.NonNull;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.user.Configs;
import androidx.core.content.ContextCompat;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;
import android.content.DialogInterface;
import android.text.InputFilter;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import java.util.List;

/**
 * Inputs live in static fields that newInstance writes: inputHashMap, mItemObject, dialogType,
 * mListener, subscriptionSource and contentPath, plus packName, which template callbacks write.
 * They are shared by every instance, so a second newInstance call replaces them under a sheet that
 * is still open. The views of the sheet on screen are instance fields filled by its builder.
 * Template callbacks run after onCreateDialog has already returned the dialog, so a sheet first
 * appears with layout defaults, or hidden, and is filled or revealed when the data arrives.
 */
public class ActionBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Host activity captured in onAttach. changeUpiDortarixCallPopup and the player-playing checks
     * read this field instead of calling getActivity(), and changeUpiDortarixCallPopup returns no
     * dialog while it is still null.
     */
    private FragmentActivity mActivity;
    /**
     * The sheet this fragment currently shows. Most builders assign a new BottomSheetDialog here
     * before inflating, and click handlers dismiss whatever it holds at click time. The no-pro,
     * cocp and suspended failure callbacks dismiss it and then store a fresh, empty, undimmed
     * dialog in its place, so later dismiss calls reach that replacement.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Content root of the change-UPI, no-pro, cocp and suspended sheets. Each of those builders
     * first hides it with GONE. The reveal code then makes it INVISIBLE, so it is laid out but not
     * drawn, and once the decor view runs its posted task it turns VISIBLE and plays slide_up. For
     * the template-based sheets the reveal sits in the success callback, so a failed request
     * leaves the content hidden.
     */
    public LinearLayout bottomSheetLayout;
    /**
     * Behavior of the sheet container. The no-pro, suspended and player builders set it to
     * STATE_EXPANDED so those sheets open at full height rather than at the peek height.
     */
    public BottomSheetBehavior mBottomBehavior;
    LinearLayout ageRatingsLayout;
    TextView ageRatingsText;
    LinearLayout imdbRatingsLayout;
    TextView imdbRatingsText;
    public ImageView imdbIv;
    TextView availableTv;
    TextView availableLableTv;
    /**
     * Last known favourite state of the guide sheet's item. drawDialog seeds it from the
     * template's isFavourite value, and the add or remove callbacks in updateFavUnFav flip it.
     * updateFavUnFav reads this field at click time to choose between remove (true) and add
     * (false).
     */
    boolean isfavorite = false;
    private AppCompatTextView dortaRixTitleTv;
    private AppCompatTextView dortaRixSubTitleTv;
    private AppCompatButton dortaRixButton;
    private ShapeableImageView dortaRixImageview;
    private AppCompatImageView dortaRixCancelIcon;
    private User UserInfoData = null;
    TextView alert_availablesoon_desc;
    LinearLayout alert_availablesoon_desc_layout;
    /**
     * Watch-now target from the redirect-consent template. The proceed button and the countdown's
     * zero point both pass it to fetchDeepLinkInfo, as the deep link and as the target path.
     */
    private String target_watchNow;
    private TextView subtitle_textview_secondepisode;
    private TextView title_textview_secondepisode;
    private ShapeableImageView main_imageview_secondepisode;
    private AppCompatButton button_secondepisode;
    private ImageView dialog_cancel_icon_secondepisode;
    /**
     * Plain Dialog for DEEPLINK_INFO, made by returnDeepLinkInfoDialog. The template failure
     * callback, both consent buttons and the countdown dismiss it, and once the template arrives
     * it is made non-cancelable.
     */
    private Dialog dialog_deeplink_info;
    
    /**
     * Auto-close duration from the template, in milliseconds as handed to the countdown; -1 means
     * no duration has been set. Only a positive value starts a timer: "8000" gives an eight-second
     * countdown, while "0" or an empty value starts nothing.
     */
    private Integer auto_close_duration = -1;
    /**
     * Milliseconds still left on the redirect countdown. onTick stores each millisUntilFinished
     * here. When onPause cancels the timer and onResume restarts it, the new countdown starts from
     * what was left: a 10000 ms countdown paused after about 4 s resumes with about 6000 ms.
     */
    private long timeRemaining = 0;
    /**
     * True from startTimer until pauseTimer runs, and resumeTimer starts a new countdown only
     * while it is false. stopTimer_redirect cancels the timer without touching this flag.
     */
    private boolean isTimerRunning = false;
    /**
     * Set when the countdown reaches its zero point and redirects. onDismiss reads it to skip the
     * closing analytics event for that automatic close, then resets it to false.
     */
    private boolean isAutoReDirection = false;
    /**
     * The running CountDownTimer. Each startTimer call replaces it, and pauseTimer and
     * stopTimer_redirect cancel it.
     */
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
    /**
     * Set by the subscribe-sheet and suspended-sheet buttons. While it is true, onDismiss does not
     * resume a trailer that OTTApplication marks as paused.
     */
    public boolean pauseTrailer = false;
    private String sectionCode = "";
    /**
     * Section data cached in OTTApplication for the exit popup. createExitDialog copies it here
     * for the partner-icon adapter and for the explore-more navigation and tracking id. It stays
     * null when no exit data was cached, and then explore-more only logs and dismisses.
     */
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
    /**
     * Template data most recently rendered by drawDialog. updateFavUnFav writes the favourite flag
     * into it after a successful add or remove.
     */
    BottomTemplateInfo.TemplateInfo bottomDataModel;
    /**
     * Exit-popup template as raw JSON, taken from OTTApplication.popupObject. loadPopupData reads
     * name, description, details, subscribe and close from it.
     */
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
     * Dialog inputs passed to newInstance. Keys read here include dialog_template_code,
     * dialog_key_target_path, navigation_fragment, dialog_key_message_title,
     * navigation_player_info, streamBitRateValue, CLOSE_ENABLED and the other Constants.DIALOG_*
     * keys. Values are cast to String or CharSequence where they are read, so a value of another
     * type fails with ClassCastException at that read. Being raw and static, the same map serves
     * every instance until the next newInstance call.
     */
    static HashMap inputHashMap;

    
    /**
     * Item the sheet is about. ctEventPopup picks its analytics fields by runtime type:
     * ContentPage, Card, or neither. newInstance derives contentPath from a ContentPage or Card,
     * and the guide sheet casts the item to BottomDataModel.
     */
    private static Object mItemObject;

    
    /**
     * Selects the builder in onCreateDialog. It also tells the countdown whether to resolve a deep
     * link (DEEPLINK_INFO) or run deeplinkRedirection. It holds the type from the latest
     * newInstance call.
     */
    private static DialogType dialogType;

    
    /**
     * Receives level-one button clicks, the voucher apply click and the dismiss notice. onDismiss
     * notifies it once and then sets it to null, so later dismisses do nothing listener-related
     * until newInstance sets a listener again.
     */
    public static BottomButtonsActionListener mListener;
    /**
     * Analytics source passed to newInstance and sent with most events here. The subscribe sheet's
     * close icon fills it from MyRecoManager when it is null, and because the field is static,
     * later sheets keep that value.
     */
    private static String subscriptionSource;

    
    /**
     * Plan name for analytics. It is taken from the template plan name by the no-pro displayed
     * event and by the subscribe sheet. Events fired before the template arrives carry whatever
     * value an earlier sheet left here.
     */
    private static String packName;
    /**
     * Item path set by newInstance: a ContentPage's page-info path or a Card's target path. It is
     * passed as the content path to the web plans and upgrade page launches in this class. For
     * other item types newInstance leaves it unchanged, so it keeps the previous item's path.
     */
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
    
    /**
     * Voucher code length. onVoucherApplyClicked uses it as the minimum and the input's
     * LengthFilter as the maximum, so with the default 8 only codes of exactly eight characters
     * can be applied. voucherApplyDialog may replace it from the voucherMaxLen configuration value
     * before the filter is built.
     */
    public int maxlength = 8;
    /**
     * Clears the voucher error state on the first edit after a rejected apply: the plain dotted
     * border comes back and the error text is hidden. Only onTextChanged acts, and only while the
     * error text is visible.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (errorTextView.getVisibility() == View.VISIBLE) {
                couponEditText.setBackground(getResources().getDrawable(R.drawable.dotted_border));
                errorTextView.setVisibility(View.GONE);
            }

        }

        public void afterTextChanged(Editable s) {
        }
    };
    public int networkId = 0;

    
    /**
     * Target path of the pro-user popup. createProUserPopupDialog resets it to an empty string,
     * then reads it from dialog_key_target_path. When the other app is installed, the popup button
     * and deeplinkRedirection append it to the configured deep link base URL.
     */
    public String target_path = null;
    
    /**
     * Stops the order-status loop, since transactionAction queries again only while this is false.
     * getOrderStatus sets it true on a final status, on failure or when the fragment is detached,
     * and false while the status is pending.
     */
    public boolean isTransactionDone = true;
    /**
     * Handler for the order-status loop. It is created with the fragment, so it posts to the
     * looper of the thread that constructed it.
     */
    public final Handler handler = new Handler();
    public String orderId = "";
    public String navFrom = "";
    /**
     * Milliseconds of polling counted so far. transactionAction adds 10000 per query, whatever the
     * real time between runs.
     */
    private long transactionStatusCheckDuration = 0;
    /**
     * One minute, 60000 ms. With 10000 added per round, queries go out at counts 0, 10000 and so
     * on up to 50000, six in all. The run that finds the count at 60000 ends the loop with the
     * payment_unsuccessful toast.
     */
    private long TIME_OUT_DURATION = 1 * 60 * 1000;

    // Polls the order status every 10 seconds until the transaction is done or the timeout is reached.
    private final Runnable transactionAction = new Runnable() {
        // A run drops out when the fragment has no activity. Otherwise it queries and reposts
        // itself 10 s later while the transaction is not done and the count is under the timeout.
        // When either condition fails it removes pending runs, and on timeout it marks the
        // transaction done and shows the failure toast when an activity exists.
        @Override
        public void run() {
            OttLog.error("sheet", "checking order status " + transactionStatusCheckDuration);
            // A detached fragment ends the loop at once and marks the transaction done, so nothing
            // keeps waiting on it.
            if (getActivity() == null) {
                isTransactionDone = true;
                handler.removeCallbacks(this);
                return;
            }
            if (!isTransactionDone && transactionStatusCheckDuration < TIME_OUT_DURATION) {
                getOrderStatus(orderId);
                transactionStatusCheckDuration = transactionStatusCheckDuration + 10000;
                handler.postDelayed(this, 10000);
            } else {
                isTransactionDone = false;
                handler.removeCallbacks(this);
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
     * Builds CHANGE_UPI_DORTARIX_CALL_DIALOG from inputHashMap alone, with no template request.
     * Title, subtitle and button text appear only when their keys are present, and the image is a
     * fixed drawable. The close icon and the button log the same page-click and popup-closed
     * events, each with its own label. Both dismiss, and both also finish the host when it is a
     * WebViewActivity. Without the map no click handlers are attached.
     */
    private Dialog changeUpiDortarixCallPopup() {
        if (mActivity == null) {
            return null;
        }
        mBottomSheetDialog = new BottomSheetDialog(mActivity, R.style.NoBackgroundDialogTheme);
        // The decor view root is passed only so the inflater can build layout params. attachToRoot
        // is false, and setContentView then places the view inside the sheet.
        View sheetView = LayoutInflater.from(mActivity).inflate(R.layout.bottom_change_upi_dortarix_call_sheet, (ViewGroup) mActivity.getWindow().getDecorView().getRootView(), false);
        mBottomSheetDialog.setContentView(sheetView);

        // Outside touches do not dismiss this sheet; it closes through its icon, its button or
        // back.
        mBottomSheetDialog.setCanceledOnTouchOutside(false);

        bottomSheetLayout = mBottomSheetDialog.findViewById(R.id.bottom_change_upi_sheet_root);
        bottomSheetLayout.setVisibility(View.GONE);

        dortaRixTitleTv = mBottomSheetDialog.findViewById(R.id.change_upi_title_textview);
        dortaRixSubTitleTv = mBottomSheetDialog.findViewById(R.id.change_upi_subtitle_textview);
        dortaRixImageview = mBottomSheetDialog.findViewById(R.id.change_upi_main_imageview);
        dortaRixCancelIcon = mBottomSheetDialog.findViewById(R.id.change_upi_dialog_cancel_icon);
        dortaRixButton = mBottomSheetDialog.findViewById(R.id.change_upi_button);

        if (inputHashMap != null) {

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

            // The close icon works only when CLOSE_ENABLED maps to the String "true". equals does
            // not match a Boolean true, so a missing key or any other value hides the icon.
            if(inputHashMap.containsKey(Constants.CLOSE_ENABLED) && inputHashMap.get(Constants.CLOSE_ENABLED).equals("true")) {
                dortaRixCancelIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close icon reports the fixed label "Cancel", while the main button
                        // reports its current text.
                        String cancel_btn = "Cancel";
                        CleverTap.moviesEventSubscriptionPageClicked("Change UPI Error",
                                subscriptionSource, "pro", "", "closed");
                        ctEventPopup(mItemObject, "Change UPI Error", cancel_btn, "popup closed", "closed");
                        mBottomSheetDialog.dismiss();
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
                    if (mActivity instanceof WebViewActivity) {
                        mActivity.finish();
                    }
                }
            });

        }

        // Reveal sequence shared with the other template sheets. The window's own animation is
        // turned off and the root is made INVISIBLE, so it takes its space without being drawn.
        // The posted task runs once the decor view is attached, so slide_up starts on a laid-out
        // view. Without a window the root stays GONE.
        Animation slideUpAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_up);

        Window bottomSubscrpnDialogWindow = mBottomSheetDialog.getWindow();
        if (bottomSubscrpnDialogWindow != null) {
            bottomSubscrpnDialogWindow.setWindowAnimations(0);
            bottomSheetLayout.setVisibility(View.INVISIBLE);
            bottomSubscrpnDialogWindow.getDecorView().post(() -> showBottomSheetLayoutWithAnimation(slideUpAnimation));
        }

        return mBottomSheetDialog;

    }

/**
 * Fills the redirect-consent popup from the template named by templateCode and targetPath. On
 * success it pauses the main player, logs the popup as displayed, loads the image, shows the root
 * and fills title and subtitle. It then stores target_watchNow, starts the countdown when the
 * template gives a positive duration, and makes the dialog non-cancelable. Proceed stops the
 * countdown, resolves target_watchNow and dismisses. Cancel stops the countdown, dismisses and
 * restarts the player. On failure the dialog is dismissed and the error logged.
 */
private void createDeepLinkInfoDialog(ImageView main_imageview,
                                          String templateCode, String targetPath,
                                          RelativeLayout redirect_popup_root,
                                          TextView title,
                                          TextView description_text,
                                          AppCompatButton proceed_button,
                                          AppCompatButton cancel_button) {
        try {
            MediaCatalogManager mediaCatalogManager = OttSDK.getInstance().getMediaManager();

            // Called before every template and form request in this class.
            RestAdapter.enableCache(false);

            mediaCatalogManager.getBottomTemplateInfo(
                    templateCode, targetPath, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            if (dialog_deeplink_info != null) {
                                dialog_deeplink_info.dismiss();
                            }
                            NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA",
                                    "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                        }

                        @Override
                        public void onSuccess(BottomTemplateInfo bottomTemplateInfo) {
                            // Null data skips everything below, so neither button gets a handler
                            // and the dialog stays cancelable.
                            BottomTemplateInfo.TemplateInfo sheetData = bottomTemplateInfo.getData();

                            if (sheetData != null) {

                                // Stops the main player while the popup is up. The cancel button
                                // starts it again with stopOrStartPlayer(false).
                                if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                                    ((FusionViliteMainActivity) getActivity()).stopOrStartPlayer(true);
                                }

                                if (getActivity() != null) {

                                    String ed_cta = "";

                                    ctEventPopup(mItemObject, "hotstar app redirection popup",
                                            "redirection consent", "popup displayed", ed_cta);

                                    String iconurl = "";
                                    // An empty image value leaves iconurl empty, and it is still
                                    // passed to getAbsoluteImagePath. A failed load shows the
                                    // square_circle_placeholder drawable.
                                    if (!TextUtils.isEmpty(sheetData.getImage())) {
                                        iconurl = sheetData.getImage();
                                    }

                                    // The load uses the application context, so it is not tied to
                                    // the activity's lifecycle. It is skipped while the activity
                                    // is finishing.
                                    if (getActivity() != null && !getActivity().isFinishing()){
                                        // Load an image using Glide into the provided ImageView
                                        Glide.with(getActivity().getApplicationContext())
                                                .load(APIUtils.getAbsoluteImagePath(getActivity(), iconurl))
                                                .error(getActivity().getDrawable(R.drawable.square_circle_placeholder))
                                                .into(main_imageview);
                                    }

                                    redirect_popup_root.setVisibility(View.VISIBLE);
                                }

                                if (title != null && !TextUtils.isEmpty(sheetData.getName())) {
                                    title.setText(sheetData.getName());
                                }

                                // set user mobile number in the "description_text"
                                User oAuthUser = APIUtils.getUtilPreferenceManager(getActivity()).getLoggedUser();
                                // The subtitle's $mobile$ marker is replaced by the logged user's
                                // phone number: "Continue as $mobile$" with number 12345 becomes
                                // "Continue as 12345". Without a logged user or a phone number the
                                // subtitle is not set.
                                if (oAuthUser != null && oAuthUser.getPhoneNumber() != null && description_text != null) {

                                    if (!TextUtils.isEmpty(sheetData.getSubtitle())) {
                                        description_text.setText(sheetData.getSubtitle()
                                                .replace("$mobile$",
                                                        oAuthUser.getPhoneNumber()));

                                    }
                                }

                                target_watchNow = sheetData.getTargetWatchnow();

                                // Only a positive number starts the countdown; "10000" runs it for
                                // ten seconds. A value that is not a number makes parseInt throw
                                // inside this callback, which the try around the request call does
                                // not cover.
                                if (!TextUtils.isEmpty(sheetData.getTarget_auto_close_duration()) && Integer.parseInt(sheetData.getTarget_auto_close_duration()) > 0) {
                                    auto_close_duration = Integer.valueOf(sheetData.getTarget_auto_close_duration());

                                    startTimerWithInitialTime((long) auto_close_duration);
                                }

                                // From here back presses and outside touches no longer close the
                                // popup. It closes through its buttons, the countdown or code.
                                dialog_deeplink_info.setCancelable(false);

                                //proceed button
                                if (proceed_button != null &&
                                        !TextUtils.isEmpty(sheetData.getWatchnow())) {

                                    proceed_button.setText(sheetData.getWatchnow());
                                    // The countdown is stopped before resolving, so a later tick
                                    // cannot start a second redirect. fetchDeepLinkInfo dismisses
                                    // the fragment once its answer arrives, while this popup is
                                    // dismissed at once.
                                    proceed_button.setOnClickListener(v -> {

                                        String ed_cta = null;

                                        if (sheetData.getWatchnow() != null) {
                                            ed_cta = sheetData.getWatchnow();
                                        }

                                        ctEventPopup(mItemObject, "hotstar app redirection popup",
                                                "redirection consent", "button clicked", ed_cta);

                                        stopTimer_redirect();

                                        fetchDeepLinkInfo(target_watchNow, target_watchNow);

                                        dialog_deeplink_info.dismiss();
                                    });
                                }

                                //cancel button
                                if (cancel_button != null &&
                                        !TextUtils.isEmpty(sheetData.getClose())) {

                                    cancel_button.setText(sheetData.getClose());
                                    // Cancel is wired only when the template gives a close label.
                                    // Without one the button keeps its layout text and has no
                                    // handler.
                                    cancel_button.setOnClickListener(v -> {

                                        String ed_cta = null;

                                        if (sheetData.getClose() != null) {
                                            ed_cta = sheetData.getClose();
                                        }

                                        ctEventPopup(mItemObject, "hotstar app redirection popup",
                                                "redirection consent", "button clicked", ed_cta);

                                        stopTimer_redirect();

                                        dialog_deeplink_info.dismiss();

                                        if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                                            ((FusionViliteMainActivity) getActivity()).stopOrStartPlayer(false);
                                        }
                                    });
                                }

                            }
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while building or sending the request. Code in the
            // callbacks runs later and is outside this try.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Error message : " + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills the exit popup from data cached in OTTApplication instead of requesting a template.
     * The texts and a horizontal partner list are set only when the exit-popup call has run and
     * both the JSON and the section data are cached; otherwise the views keep their layout values.
     * Both buttons are wired either way, and they act only when the host is
     * FusionViliteMainActivity.
     */
    private void createExitDialog(
            TextView exit_popup_title,
            TextView exit_popup_subtitle,
            TextView exit_popup_reason,
            AppCompatButton explore_more_button,
            AppCompatButton exit_button,
            RecyclerView exit_recyclerview,
            String templateCode, String targetPath) {

        if (OTTApplication.exitPopupApiCalled && OTTApplication.popupObject != null && OTTApplication.pageData != null) {
            bottomtemplateInfo = (JSONObject) OTTApplication.popupObject;
            pageData = (Section.SectionData) OTTApplication.pageData;
            loadPopupData(bottomtemplateInfo, exit_popup_title, exit_popup_subtitle, exit_popup_reason, explore_more_button, exit_button);
            // Partner cards scroll horizontally; the adapter gets this fragment, the activity and
            // the cached section data.
            exit_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            adapter = new ExitPopupAdapter(this, getActivity(), pageData);
            exit_recyclerview.setAdapter(adapter);
        }

        // Explore-more hides the main bottom bar and opens the explore_more header page with the
        // cached section data. It then logs the click with the selected bottom tab and dismisses
        // the popup.
        explore_more_button.setOnClickListener(v -> {
            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {

                ((FusionViliteMainActivity) getActivity()).showBottomBar(false);
                // Navigation and its tracking id are skipped when no page data is cached, but the
                // analytics and dismiss below still run.
                if (getActivity() != null && pageData != null) {
                    NavigationUtils.performHeaderNavigation("explore_more", getActivity(), PageType.Content, pageData);
                    MyRecoManager.getInstance().setTRACKING_ID(pageData.getMyRecoTrackingId());
                }

                String strBottomTabSelected = "";
                if (getActivity() instanceof FusionViliteMainActivity) {
                    strBottomTabSelected = ((FusionViliteMainActivity) (getActivity())).bottomTabSelected;
                }
                CleverTap.moviesEventExitPopup(
                        Constants.VALUE_CLICKED,
                        explore_more_button.getText().toString(), "", "", "", strBottomTabSelected, "", -1, "", "", "");
                dismiss();
            }

        });

        // Exit first cancels all pending SDK requests. It then logs the click and sets the main
        // activity's backToExit and exitButtonClicked flags before calling its onBackPressed, so
        // both flags are already set while that back press is handled. The popup itself is not
        // dismissed here.
        exit_button.setOnClickListener(v -> {
            APIUtils.getOTTSdkInstance(getActivity()).cancelAllRequests();
            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                String strBottomTabSelected = ((FusionViliteMainActivity) (getActivity())).bottomTabSelected;
                CleverTap.moviesEventExitPopup(
                        Constants.VALUE_CLICKED,
                        exit_button.getText().toString(), "", "", "", strBottomTabSelected, "", -1, "", "", "");
                ((FusionViliteMainActivity) getActivity()).backToExit = true;
                ((FusionViliteMainActivity) getActivity()).exitButtonClicked = true;
                ((FusionViliteMainActivity) getActivity()).onBackPressed();
            }
        });

    }

    /**
     * Fills the second-episode overlay from its template. Title, description and image are set
     * when present and shown or hidden by their show flags, and the displayed event goes out a
     * second later. The button logs its click. An http target goes to the app's web-link callback,
     * which also finishes the activity; any other target, empty included, opens the web plans
     * page. On failure the sheet is dismissed, the message toasted and the error logged.
     */
    private void createLsdkSecondepisodeDialog(
            String popupname,
            String label,
            TextView SecondEpisodeTitleTv,
            TextView SecondEpisodeSubtitleTv,
            ShapeableImageView SecondEpisodeImageview,
            AppCompatButton SecondEpisode_button) {

        // A missing key gives an empty string. With no map the template code is null and the
        // target path stays null.
        String targetPath = null;
        String templateCode = "";
        if (inputHashMap != null) {
            targetPath = inputHashMap.containsKey("dialog_key_target_path") ? (String) inputHashMap.get("dialog_key_target_path") : "";
            templateCode = inputHashMap.containsKey("dialog_template_code")
                    ? (String) inputHashMap.get("dialog_template_code")
                    : "";
        } else {
            templateCode = null;
        }
        try {
            MediaCatalogManager mediaCatalogManager = OttSDK.getInstance().getMediaManager();

            // Disable caching for this request
            RestAdapter.enableCache(false);

            mediaCatalogManager.getBottomTemplateInfo(
                    templateCode,targetPath, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            if (mBottomSheetDialog != null) {
                                mBottomSheetDialog.dismiss();
                            }
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), error.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA",
                                    "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                        }

                        @Override
                        public void onSuccess(BottomTemplateInfo bottomTemplateInfo) {
                            BottomTemplateInfo.TemplateInfo sheetData = bottomTemplateInfo.getData();

                            if (sheetData != null) {

                                // The displayed event is posted a second later. new Handler()
                                // binds to the looper of the thread running this callback, so the
                                // callback must run on a looper thread such as the main thread.
                                new Handler().postDelayed(() -> {
                                    MyRecoManager.getInstance().setPOPUP_NAME(popupname);
                                    MyRecoManager.getInstance().setLABEL(label);
                                    MyRecoManager.getInstance().setBUTTON_LABEL("");
                                    MyRecoManager.getInstance().setACTION("popup displayed");
                                    CleverTap.moviesEventSubscriptionPageClicked(popupname, subscriptionSource, packName, "popup displayed", "");

                                }, 1000);

                                // Set data to UI components
                                if (SecondEpisodeTitleTv != null && sheetData.getName() != null) {
                                    SecondEpisodeTitleTv.setText(sheetData.getName());

                                    if (sheetData.getShowName() != null) {
                                        setViewVisibility(SecondEpisodeTitleTv, sheetData.getShowName().equalsIgnoreCase("true"));
                                    }
                                }
                                if (SecondEpisodeSubtitleTv != null && sheetData.getDescription() != null) {
                                    SecondEpisodeSubtitleTv.setText(sheetData.getDescription());

                                    if (sheetData.getShowDescription() != null) {
                                        setViewVisibility(SecondEpisodeSubtitleTv, sheetData.getShowDescription().equalsIgnoreCase("true"));
                                    }
                                }

                                // Load second episode image
                                if (SecondEpisodeImageview != null && sheetData.getImage() != null && getActivity() != null) {
                                    Glide.with(getActivity().getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getActivity(), sheetData.getImage())).into(SecondEpisodeImageview);
                                    // main_imageview_secondepisode is the view that
                                    // lsdk_secondepisode_dialog passes in as
                                    // SecondEpisodeImageview.
                                    setImageRoundedCorner(main_imageview_secondepisode);

                                    if (sheetData.getShowImage() != null) {
                                        setViewVisibility(SecondEpisodeImageview, sheetData.getShowImage().equalsIgnoreCase("true"));
                                    }
                                }

                                // These MyRecoManager fields are set as soon as data arrives,
                                // before any click, and onDismiss reads them back for its closing
                                // event. The button label is read before the template's button
                                // text is applied below, so it holds the layout's text.
                                MyRecoManager.getInstance().setPOPUP_NAME(popupname);
                                MyRecoManager.getInstance().setLABEL(label);
                                MyRecoManager.getInstance().setBUTTON_LABEL(SecondEpisode_button.getText().toString());
                                MyRecoManager.getInstance().setACTION("button clicked");

                                // Handle button click
                                if (SecondEpisode_button != null) {
                                    if (sheetData.getButton() != null) {
                                        SecondEpisode_button.setText(sheetData.getButton());
                                    }

                                    SecondEpisode_button.setOnClickListener(v -> {
                                        String ct_label = SecondEpisode_button.getText().toString();

                                        CleverTap.moviesEventSubscriptionPageClicked(popupname, subscriptionSource, packName, "button clicked", ct_label);

                                        String target = "";

                                        if (!TextUtils.isEmpty(sheetData.getTarget_button())) {
                                            target = sheetData.getTarget_button();
                                        }
                                        // contains("http") is a substring test, so http and https
                                        // targets, and any target containing that text, take the
                                        // web-link path. Without the callback even such a target
                                        // goes to the web plans page, which opens only from the
                                        // main activity.
                                        if (!TextUtils.isEmpty(target) && target.contains("http") && OTTApplication.getWebLinkCallback() != null) {
                                            OTTApplication.getWebLinkCallback().callWebLink(target);
                                            if (getActivity() != null)
                                                getActivity().finish();
                                        } else {
                                            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                                                ((FusionViliteMainActivity) getActivity()).launchWebviewPlansPage(contentPath, target, subscriptionSource);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Error message : " + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the no-pro sheet from its template and reveals it. Title, subtitle and image follow
     * the usual set-then-show-flag pattern. The displayed event, with packName taken from the plan
     * name, goes out a second later. The button logs a prepaid or postpaid upgrade action by user
     * category, runs handlePrepaidPostPaidUserFlow and dismisses. On failure the sheet is
     * dismissed and replaced by an empty undimmed dialog, and the error is toasted and logged.
     */
    private void createNoProUserSheetDialog(String popupname, String label, TextView noProTitleTv, TextView noProSubtitleTv, ShapeableImageView noProImageview, AppCompatButton noProButton) {
        String template_code = "";
        String targetPath = null;
        // A map without dialog_template_code leaves the code empty. With no map the code is null
        // and the target path stays null.
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_target_path"))
                targetPath = (String) inputHashMap.get("dialog_key_target_path");
            else
                targetPath = "";

            if (inputHashMap.containsKey("dialog_template_code"))
                template_code = (String) inputHashMap.get("dialog_template_code");

        } else template_code = null;

        try {
            // A one-element array lets the anonymous callback use the manager while the local
            // stays effectively final. The same pattern recurs in the other create methods.
            final MediaCatalogManager[] mMediaManager = new MediaCatalogManager[]{OttSDK.getInstance().getMediaManager()};
            RestAdapter.enableCache(false);
            mMediaManager[0].getBottomTemplateInfo(template_code, targetPath, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {
                @Override
                public void onSuccess(BottomTemplateInfo response) {
                    BottomTemplateInfo.TemplateInfo sheetData = response.getData();
                    // Nothing is filled or revealed once the fragment has lost its activity, so
                    // the sheet content stays hidden.
                    if (sheetData != null && getActivity() != null) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyPopupDisplayed(sheetData, popupname, label);
                            }
                        }, 1000);

                        if (noProTitleTv != null && sheetData.getName() != null) {
                            noProTitleTv.setText(sheetData.getName());
                            if (sheetData.getShowName() != null) {
                                setViewVisibility(noProTitleTv, sheetData.getShowName().equalsIgnoreCase("true"));
                            }
                        }

                        if (noProSubtitleTv != null && sheetData.getDescription() != null) {
                            noProSubtitleTv.setText(sheetData.getDescription());
                            if (sheetData.getShowDescription() != null) {
                                setViewVisibility(noProSubtitleTv, sheetData.getShowDescription().equalsIgnoreCase("true"));
                            }
                        }

                        if (noProImageview != null && sheetData.getImage() != null && getActivity() != null) {
                            Glide.with(getActivity().getApplicationContext())
                                    .load(APIUtils.getAbsoluteImagePath(getActivity(), sheetData.getImage()))
                                    .placeholder(R.drawable.default_poster)
                                    .error(R.drawable.default_poster)
                                    .into(noProImageview);
                            setImageRoundedCorner(noProImageview);
                            if (sheetData.getShowImage() != null) {
                                setViewVisibility(noProImageview, sheetData.getShowImage().equalsIgnoreCase("true"));
                            }
                        }

                        if (noProButton != null) {
                            if (sheetData.getButton() != null) {
                                noProButton.setText(sheetData.getButton());
                            }
                            noProButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MyRecoManager.getInstance().setPOPUP_NAME(popupname);
                                    MyRecoManager.getInstance().setLABEL(label);
                                    MyRecoManager.getInstance().setBUTTON_LABEL(noProButton.getText().toString());
                                    MyRecoManager.getInstance().setACTION("button clicked");
                                    CleverTap.moviesEventSubscriptionPageClicked(popupname,subscriptionSource,packName,"button clicked",noProButton.getText().toString());

                                    // User category 1 is treated as prepaid throughout this class,
                                    // and every other value as postpaid. With no current user only
                                    // the flow call below runs.
                                    if (sheetData != null) {
                                        if(OttSDK.getInstance()!=null && OttSDK.getInstance().getPreferenceManager()!=null && CurrentUserHolder.getUser()!=null) {
                                            User user=CurrentUserHolder.getUser();
                                            if(user!=null){
                                                if(user.getUserCategory()==1)
                                                    CleverTap.moviesEventPrepaidUpgradePlansPopupAction(subscriptionSource,noProButton.getText().toString());
                                                else
                                                    CleverTap.moviesEventPostpaidUpgradePlansPopupAction(subscriptionSource,noProButton.getText().toString());
                                            }
                                        }
                                        ActionBottomSheetDialogFragment.this.handlePrepaidPostPaidUserFlow(sheetData);
                                    }
                                    // The sheet is dismissed after the flow call, whatever that
                                    // call did. A postpaid confirmation popup is a separate
                                    // Dialog, so it stays up after this sheet closes.
                                    if (mBottomSheetDialog != null)
                                        mBottomSheetDialog.dismiss();
                                }
                            });
                        }
                        // Same reveal as the other template sheets. The posted task runs after the
                        // decor view is attached, so slide_up plays on a laid-out root.
                        final Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                        Window mWindow = mBottomSheetDialog.getWindow();
                        if (mWindow != null) {
                            mWindow.setWindowAnimations(0);
                            // Keep the sheet hidden until the window is laid out, then slide it in
                            bottomSheetLayout.setVisibility(View.INVISIBLE);
                            mWindow.getDecorView().post(() -> {
                                bottomSheetLayout.setVisibility(View.VISIBLE);
                                bottomSheetLayout.startAnimation(slideDown);
                            });
                        }
                    }
                }

                // packName is set here, one second after the data arrives, so a click before then
                // still logs the previous value.
                private void notifyPopupDisplayed(BottomTemplateInfo.TemplateInfo sheetData, String popupname, String label) {
                    packName = sheetData.getPlanName();
                    ctEventPopup(mItemObject, popupname, label, "popup displayed", "");
                    CleverTap.moviesEventSubscriptionPageAppeared(popupname, subscriptionSource, packName);
                }

                @Override
                public void onFailure(Error error) {
                    // After dismissing, the field gets a new dialog themed
                    // CustomBottomSheetDialogTheme with dimming cleared. Later dismiss calls on
                    // the field reach that new dialog, not the one that was shown.
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                        if (getActivity() != null) {
                            mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.CustomBottomSheetDialogTheme);
                            if (mBottomSheetDialog.getWindow() != null) {
                                mBottomSheetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            }
                        }
                    }
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), error.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                }
            });
        } catch (Exception e) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Error message : " + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the install-or-open popup shown to pro users from its template. The cancel button's
     * text comes from the close value, and the subtitle gets the $mobile$ replacement. A positive
     * auto-close duration starts the countdown that ends in deeplinkRedirection. The popup root is
     * made visible when the poster image is ready. The action button logs the click, dismisses and
     * opens the other app: by deep link when it is installed, otherwise by its paid-user link or
     * store listing.
     */
    private void createProUserPopupDialog(TextView proUserPopupTitle, TextView proUserPopupSubtitle, ImageView proUserPopupPosterImage, Button proUserPopupButton, RelativeLayout proUserPopupRoot, Object mItemObject) {
        String template_code = "";
        // Reset on every build so a path from an earlier popup is not reused. It stays empty when
        // the key is missing.
        target_path = "";
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_target_path"))
                target_path = ((String) inputHashMap.get("dialog_key_target_path"));

            if (inputHashMap.containsKey("dialog_template_code"))
                template_code = (String) inputHashMap.get("dialog_template_code");

            String fragment = "";
            if (inputHashMap.containsKey("navigation_fragment"))
                fragment = (String) inputHashMap.get("navigation_fragment");

            String image_url = "";
            if (inputHashMap.containsKey(Constants.DIALOG_KEY_IMAGE_URL_PATH))
                image_url = (String) inputHashMap.get(Constants.DIALOG_KEY_IMAGE_URL_PATH);

        } else template_code = null;

        try {
            final MediaCatalogManager[] mMediaManager = new MediaCatalogManager[]{OttSDK.getInstance().getMediaManager()};
            RestAdapter.enableCache(false);
            mMediaManager[0].getBottomTemplateInfo(template_code, target_path, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {
                @Override
                public void onSuccess(BottomTemplateInfo response) {
                    BottomTemplateInfo.TemplateInfo sheetData = response.getData();
                    if (sheetData != null) {
                        if (getActivity() != null) {

                            if (!TextUtils.isEmpty(sheetData.getTarget_auto_close_duration())
                                    && Integer.parseInt(sheetData.getTarget_auto_close_duration()) > 0) {
                                auto_close_duration = Integer.valueOf(sheetData.getTarget_auto_close_duration());
                                startTimerWithInitialTime((long) auto_close_duration.intValue());
                            }

                            // The analytics label depends only on whether the other app is
                            // installed: "click to launch" when it is, "click to install" when
                            // not.
                            String btn_click_event = Utils.isVimtvAppInstalledOrNot(getActivity(), "com.vodafone.vodafoneplay")
                                    ? "click to launch" : "click to install";

                            if (!TextUtils.isEmpty(sheetData.getClose())) {
                                proUserCancelBtn.setText(sheetData.getClose());
                            }

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    notifyProPopupDisplayed(mItemObject, "pro user premium content click", btn_click_event);
                                }
                            }, 1000);
                            if (proUserPopupTitle != null && sheetData.getName() != null) {
                                proUserPopupTitle.setText(sheetData.getName());
                            }
                            User user = APIUtils.getUtilPreferenceManager(getActivity()).getLoggedUser();
                            if (user != null && user.getPhoneNumber() != null) {
                                if (proUserPopupSubtitle != null && sheetData.getSubtitle() != null) {
                                    proUserPopupSubtitle.setText(sheetData.getSubtitle().replace("$mobile$", user.getPhoneNumber()));
                                }
                            }

                            if (proUserPopupPosterImage != null && sheetData.getImage() != null && getActivity() != null) {
                                Glide.with(getActivity().getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getActivity(), sheetData.getImage()))
                                        .listener(new RequestListener<Drawable>() {

                                            // Returning false from both methods lets Glide go on
                                            // as usual, setting the drawable or the error handling
                                            // into the view. The listener only adds making the
                                            // root visible once the image is ready, so a failed
                                            // load does not show it here.
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                proUserPopupRoot.setVisibility(View.VISIBLE);
                                                return false;
                                            }
                                        }).into(proUserPopupPosterImage);

                            }

                            if (proUserPopupButton != null && sheetData.getWatchnow() != null) {
                                proUserPopupButton.setText(sheetData.getWatchnow());
                            }
                            proUserPopupButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    onPopupButtonClicked(proUserPopupButton, "pro user premium content click", btn_click_event, mItemObject, view);

                                }
                            });
                        }
                    }

                }

                private void notifyProPopupDisplayed(Object mItemObject, String pro_user_premium_content_click, String s) {
                    ctEventPopup(mItemObject, pro_user_premium_content_click, s, "popup displayed", "");
                }

                // Runs on the action button. When the popup exists it notes in
                // OTTApplication.isPlayerResume whether the main player was playing, records the
                // click in MyRecoManager, and logs an in-app click with the card's target path
                // (empty for non-card items). It then dismisses and starts an ACTION_VIEW intent.
                // If the app is installed and a base URL is set, the intent uses that deep link
                // base URL plus target_path. Otherwise it uses the configured paid-user link, or
                // the store listing when that link is unset.
                private void onPopupButtonClicked(Button button, String pro_user_premium_content_click, String btn_click_event, Object mItemObject, View v) {
                    String actionPath = "";
                    if (proUserPopupDialog != null) {
                        String label = button.getText().toString();
                        if (mActivity instanceof FusionViliteMainActivity && (((FusionViliteMainActivity) mActivity).mPlayerFragment) != null)
                            if (((ExoPlayerFragment) ((FusionViliteMainActivity) mActivity).mPlayerFragment).player != null &&
                                    ((ExoPlayerFragment) ((FusionViliteMainActivity) mActivity).mPlayerFragment).player.getPlayWhenReady()) {
                                OTTApplication.isPlayerResume = true;
                            }

                        MyRecoManager.getInstance().setPOPUP_NAME(pro_user_premium_content_click);
                        MyRecoManager.getInstance().setACTION("button clicked");
                        MyRecoManager.getInstance().setBUTTON_LABEL(label);
                        MyRecoManager.getInstance().setLABEL(btn_click_event);

                        if (mItemObject instanceof Card) {
                            Card mCard = (Card) mItemObject;
                            if (mCard != null && mCard.getTarget() != null && !TextUtils.isEmpty(mCard.getTarget().getPath())) {
                                actionPath = mCard.getTarget().getPath();
                            }
                        }
                        NavigationUtils.eventCTAppInAppClick(getContext(), mItemObject ,actionPath,"",null);

                    }

                    proUserPopupDialog.dismiss();
                    // When the app is installed but no base URL is configured, nothing is launched
                    // after the dismiss.
                    if (Utils.isVimtvAppInstalledOrNot(getActivity(), "com.vodafone.vodafoneplay")) {
                        if (APIUtils.getUtilAppConfigurations(getActivity()).getVimtvdeeplinkbaseurl() != null) {
                            String deeplinkUrl = (SiteUrlBuilder.build(APIUtils.getUtilAppConfigurations(getActivity()).getVimtvdeeplinkbaseurl())).append(target_path).toString();
                            Intent deeplinkIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(deeplinkUrl));
                            startActivity(deeplinkIntent);
                        }
                    } else {
                        if (APIUtils.getUtilAppConfigurations(getActivity()).getPaidUserBranchioLink() != null) {
                            String branchioytPlayPackageURL = APIUtils.getUtilAppConfigurations(getActivity()).getPaidUserBranchioLink();
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(branchioytPlayPackageURL));
                            startActivity(i);
                        } else {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.vodafone.vodafoneplay"));
                            startActivity(i);
                        }
                    }

                }

                @Override
                public void onFailure(Error error) {
                    if (proUserPopupDialog != null) {
                        proUserPopupDialog.dismiss();
                    }
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), error.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());

                }
            });
        } catch (Exception e) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Error message : " + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the subscribe sheet from its template. Title, subtitle, plan name, explore text,
     * price, networks, subscribe button, image and partner icons are each set when both view and
     * value exist, and most follow a show flag. The displayed events are posted a second later
     * with a prepaid, postpaid or plain label by user category. Explore opens the web plans page
     * with the template's explore target. Subscribe dismisses for prepaid users and then runs
     * handlePrepaidPostPaidUserFlow. On failure the sheet is dismissed and the error toasted and
     * logged.
     */
    private void createSubscribeSheetDialog(TextView title, TextView subtitle, TextView planName,
                                             TextView exploreButton, TextView salesPrice,
                                             TextView targetNetworks,
                                             ShapeableImageView mainImage, AppCompatButton subscribeButton,
                                             RelativeLayout btn, RecyclerView recyclerView, LinearLayout linearLayout) {

        String targetPath = null;
        String templateCode = null;
        String navigationFragment = null;
        String templateType = null;

        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_target_path")) {
                targetPath = (String) inputHashMap.get("dialog_key_target_path");
            } else {
                targetPath = "";
            }

            if (inputHashMap.containsKey("dialog_template_code")) {
                templateCode = (String) inputHashMap.get("dialog_template_code");
            } else {
                templateCode = "";
            }

            if (inputHashMap.containsKey("navigation_fragment")) {
                navigationFragment = (String) inputHashMap.get("navigation_fragment");
            }

            if (inputHashMap.containsKey(Constants.DIALOG_KEY_IMAGE_URL_PATH)) {
                templateType = (String) inputHashMap.get(Constants.DIALOG_KEY_IMAGE_URL_PATH);
            }
        }

        try {

            final MediaCatalogManager mediaCatalogManager = APIUtils.getmMediaManager(getActivity());
            RestAdapter.enableCache(false);
            mediaCatalogManager.getBottomTemplateInfo(templateCode, targetPath, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {

                @Override
                public void onSuccess(BottomTemplateInfo result) {
                    BottomTemplateInfo.TemplateInfo templateInfo = result.getData();
                    // Set on every successful answer, even when the data turns out to be null.
                    OTTApplication.isPlayerPage = true;

                    if (templateInfo != null) {
                        if (title != null && templateInfo.getName() != null)
                            title.setText(templateInfo.getName());

                        if (subtitle != null && templateInfo.getSubtitle() != null)
                            subtitle.setText(templateInfo.getSubtitle());

                        if (planName != null && templateInfo.getPlanName() != null) {
                            planName.setText(templateInfo.getPlanName());
                            packName = templateInfo.getPlanName();
                            if (templateInfo.getShow_planName() != null)
                                setViewVisibility(planName, templateInfo.getShow_planName().equalsIgnoreCase("true"));
                        }
                        // The popup name stays "pro subscription". The label becomes "prepaid pro
                        // subscription" or "postpaid pro subscription" by user category, and stays
                        // plain when there is no current user or no category.
                        String finalNavigationFragment = "pro subscription";
                           // report the popup as displayed after a short delay
                           new Handler().postDelayed(() -> {
                               String fragmentName = "pro subscription";
                               if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null
                                       && CurrentUserHolder.getUser() != null) {
                                   User user = CurrentUserHolder.getUser();
                                   if (user != null && user.getUserCategory() != null) {
                                       if  (user.getUserCategory() == 1) {
                                           CleverTap.moviesEventPrepaidPlansPopupAppeared(subscriptionSource,"yes");
                                           fragmentName = "prepaid pro subscription";
                                       }else {
                                           CleverTap.moviesEventPostpaidPlansPopupAppeared(subscriptionSource,"yes");
                                           fragmentName = "postpaid pro subscription";
                                       }
                                   }
                               }
                               ctEventPopup(mItemObject, finalNavigationFragment,fragmentName, "popup displayed","");
                               CleverTap.moviesEventSubscriptionPageAppeared(finalNavigationFragment,subscriptionSource,packName);
                           }, 1000);

                        if (exploreButton != null && templateInfo.getExplore() != null) {
                            exploreButton.setText(templateInfo.getExplore());
                            if (templateInfo.getShow_explore() != null)
                                setViewVisibility(exploreButton, templateInfo.getShow_explore().equalsIgnoreCase("true"));
                            String finalFragmentName = "pro subscription";
                            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
                                User user = CurrentUserHolder.getUser();
                                if (user != null) {
                                    if (user.getUserCategory() == 1) {
                                        finalFragmentName = "prepaid pro subscription";
                                    } else {
                                        finalFragmentName = "postpaid pro subscription";
                                    }
                                }
                                else {
                                    finalFragmentName = "pro subscription";
                                }
                            }
                            String finalFrmName = finalFragmentName;
                            // These fields are written when the data arrives, not at click time.
                            // When the subscribe block below runs, it overwrites them with the
                            // subscribe button's text, so after setup they describe the subscribe
                            // button.
                            MyRecoManager.getInstance().setPOPUP_NAME("pro subscription");
                            MyRecoManager.getInstance().setLABEL(finalFrmName);
                            MyRecoManager.getInstance().setBUTTON_LABEL(exploreButton.getText().toString());
                            MyRecoManager.getInstance().setACTION("button clicked");

                            exploreButton.setOnClickListener(v -> {

                                String fragmentName = "pro subscription";
                                String btnName = exploreButton.getText().toString();
                                if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null
                                        && CurrentUserHolder.getUser() != null) {
                                    User user = CurrentUserHolder.getUser();
                                    if (user != null) {
                                        CleverTap.moviesEventSubscriptionPageClicked(fragmentName, subscriptionSource, packName,"button clicked", btnName);

                                        if  (user.getUserCategory() == 1) {
                                            CleverTap.moviesEventPrepaidPlansPopupAction(subscriptionSource,exploreButton.getText().toString());
                                        } else {
                                            CleverTap.moviesEventPostpaidPlansPopupAction(subscriptionSource,exploreButton.getText().toString());
                                        }
                                    }
                                }

                                // selectHomeOnPopFromWebView is set before the launch call, so it
                                // is already true when the main activity opens the plans page.
                                if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                                    ((FusionViliteMainActivity) getActivity()).selectHomeOnPopFromWebView = true;
                                    ((FusionViliteMainActivity) getActivity()).launchWebviewPlansPage(contentPath, templateInfo.getTarget_explore(), subscriptionSource);
                                }
                            });
                        }

                        // The part before the first slash is bolded: in "199/month" the slash is
                        // at index 3, giving "<b>199</b> /month". A price without a slash leaves
                        // both parts empty, so the view shows no price. Once a slash is found the
                        // length check is always true, so afterSlash keeps the slash itself.
                        if (salesPrice != null && !TextUtils.isEmpty(templateInfo.getSalePrice())) {
                            String price = templateInfo.getSalePrice();
                            int index = price.indexOf("/");
                            String beforeSlash = "";
                            String afterSlash = "";

                            if (index != -1) {
                                beforeSlash = price.substring(0, index);
                            }

                            if ((index != -1) && (price.length() > index)) {
                                afterSlash = price.substring(index, price.length());
                            }

                            String bold = "<b>" + beforeSlash + "</b>" + " " + afterSlash;
                            salesPrice.setText(Html.fromHtml(bold));

                            if (templateInfo.getShow_salePrice() != null)
                                setViewVisibility(salesPrice, templateInfo.getShow_salePrice().equalsIgnoreCase("true"));
                        }
                        if (targetNetworks != null && templateInfo.getTarget_networks() != null) {
                            targetNetworks.setText(templateInfo.getTarget_networks());
                            if (templateInfo.getShow_networks() != null)
                                setViewVisibility(targetNetworks, templateInfo.getShow_networks().equalsIgnoreCase("true"));

                        }

                        if (subscribeButton != null && templateInfo.getSubscribe() != null) {
                            subscribeButton.setText(templateInfo.getSubscribe());
                            if (templateInfo.getShow_subscribe() != null)
                                setViewVisibility(subscribeButton, templateInfo.getShow_subscribe().equalsIgnoreCase("true"));

                            String finalFragmentName = "pro subscription";
                            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
                                User user = CurrentUserHolder.getUser();
                                if (user != null) {
                                    if (user.getUserCategory() == 1) {
                                        finalFragmentName = "prepaid pro subscription";
                                    } else {
                                        finalFragmentName = "postpaid pro subscription";
                                    }
                                } else {
                                    finalFragmentName = "pro subscription";
                                }
                            }
                            String finalFrmName = finalFragmentName;
                            MyRecoManager.getInstance().setPOPUP_NAME("pro subscription");
                            MyRecoManager.getInstance().setLABEL(finalFrmName);
                            MyRecoManager.getInstance().setBUTTON_LABEL(subscribeButton.getText().toString());
                            MyRecoManager.getInstance().setACTION("button clicked");
                            // Subscribe marks pauseTrailer so onDismiss will not resume the
                            // trailer, and it clears OTTApplication.isTrailerPaused. With a
                            // current user it logs the click, then dismisses at once for prepaid
                            // users or logs a postpaid action otherwise.
                            // handlePrepaidPostPaidUserFlow runs in every case.
                            subscribeButton.setOnClickListener(v -> {
                                pauseTrailer = true;
                                OTTApplication.isTrailerPaused = false;
                                String fragment = "pro subscription";
                                String btnName = subscribeButton.getText().toString();
                                if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null
                                        && CurrentUserHolder.getUser() != null) {
                                    User user = CurrentUserHolder.getUser();
                                    if (user != null) {
                                        CleverTap.moviesEventSubscriptionPageClicked(fragment, subscriptionSource, packName,"button clicked", btnName);

                                        if  (user.getUserCategory() == 1) {
                                            mBottomSheetDialog.dismiss();
                                        } else {
                                            CleverTap.moviesEventPostpaidPlansPopupAction(subscriptionSource,subscribeButton.getText().toString());
                                        }
                                    }
                                }
                                if (templateInfo != null) {
                                    handlePrepaidPostPaidUserFlow(templateInfo);
                                }
                            });
                        }

                        // The image loads through the application context and gets rounded top
                        // corners; this sheet has no show flag for it.
                        if (mainImage != null && templateInfo.getImage() != null) {
                            if (getActivity() != null) {
                                Glide.with(getActivity().getApplicationContext())
                                        .load(APIUtils.getAbsoluteImagePath(getActivity(), templateInfo.getImage()))
                                        .into(mainImage);
                                setImageRoundedCorner(mainImage);
                            }
                        }

                        // Partner icons come from the comma-separated networks value, split by
                        // getListOfPartnerIcons. The adapter is set before the layout manager, and
                        // RecyclerView accepts either order.
                        if (recyclerView != null && templateInfo.getNetworks() != null) {
                            SubscriptionPartnerIconsListAdapter adapter = new SubscriptionPartnerIconsListAdapter(getListOfPartnerIcons(templateInfo.getNetworks()));
                            recyclerView.setAdapter(adapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        }
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error reason) {
                    // Dismisses the sheet, toasts the message and logs the failure. Unlike the
                    // no-pro, cocp and suspended sheets, mBottomSheetDialog is not replaced here.
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), reason.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA", "NA", "NA",
                            ErrorFormatter.format(reason, new StringBuilder("")),reason.getMessage());
                }
            });

        } catch (Exception e) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Error message : " + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the upgrade sheet: header texts and image, then a current-plan block and a
     * premium-plan block. Each value is set only when its view and value exist, then shown or
     * hidden by its own show flag. The appeared event goes out at once, prepaid or postpaid by
     * category. Once data arrives the button logs the click and the category action and runs
     * handlePrepaidPostPaidUserFlow, replacing the toast handler set by upgradeSheetDialog. On
     * failure the sheet is dismissed and the error toasted and logged.
     */
    private void createUpgradeSheetDialog(TextView titleView, TextView subtitleView, ShapeableImageView shapeableImageView, AppCompatButton appCompatButton, TextView currentPlanTitleView, TextView currentPlanNameView, TextView currentPlanNetworkCountView, TextView currentPlanSalePriceView, TextView upgradePlanTitleView, TextView upgradePlanNameView, TextView upgradePlanNetworkCountView, TextView upgradePlanSalePriceView) {
        String targetPath = null;
        String templateCode = null;
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_target_path")) {
                targetPath = (String) inputHashMap.get("dialog_key_target_path");
            } else {
                targetPath = "";
            }
            if (inputHashMap.containsKey("dialog_template_code")) {
                templateCode = (String) inputHashMap.get("dialog_template_code");
            } else {
                templateCode = "";
            }
            if (inputHashMap.containsKey("navigation_fragment")) {
                String navigationFragment = (String) inputHashMap.get("navigation_fragment");
            }
            if (inputHashMap.containsKey(Constants.DIALOG_KEY_IMAGE_URL_PATH)) {
                String imageUrlPath = (String) inputHashMap.get(Constants.DIALOG_KEY_IMAGE_URL_PATH);
            }
        }
        try {
            final MediaCatalogManager[] mediaManager = {OttSDK.getInstance().getMediaManager()};
            RestAdapter.enableCache(false);
            String finalTemplateCode = templateCode;
            String finalTargetPath = targetPath;
            mediaManager[0].getBottomTemplateInfo(finalTemplateCode, finalTargetPath, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), error.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                    NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA", "NA", "NA", ErrorFormatter.formatError(error, new StringBuilder("")), error.getMessage());
                }

                @Override
                public void onSuccess(BottomTemplateInfo data) {
                    BottomTemplateInfo.TemplateInfo templateInfo = data.getData();
                    if (templateInfo != null) {
                        // The appeared event is sent as soon as the data arrives, with no delay.
                        // With no current user none is sent.
                        if (OttSDK.getInstance() != null) {
                            if (OttSDK.getInstance().getPreferenceManager() != null) {
                                if (CurrentUserHolder.getCurrentUser() != null) {
                                    User user = CurrentUserHolder.getCurrentUser();
                                    if (user != null) {
                                        user.getAttributes().getActivePackName();
                                        if (user.getUserCategory() == 1) {
                                            CleverTap.moviesEventPrepaidUpgradePlansPopupAppeared(subscriptionSource, "yes");
                                        } else {
                                            CleverTap.moviesEventPostpaidUpgradePlansPopupAppeared(subscriptionSource, "yes");
                                        }
                                    }
                                }
                            }
                        }
                        // Header values follow the usual rule: set when view and value exist, then
                        // shown or hidden by the matching show flag. A missing flag leaves the
                        // layout's visibility.
                        if (titleView != null) {
                            if (templateInfo.getName() != null) {
                                titleView.setText(templateInfo.getName());
                                if (templateInfo.getShowName() != null) {
                                    setViewVisibility(titleView, templateInfo.getShowName().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        if (subtitleView != null) {
                            if (templateInfo.getSubtitle() != null) {
                                subtitleView.setText(templateInfo.getSubtitle());
                                if (templateInfo.getShowSubtitle() != null) {
                                    setViewVisibility(subtitleView, templateInfo.getShowSubtitle().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        if (shapeableImageView != null) {
                            if (templateInfo.getImage() != null) {
                                if (getActivity() != null) {
                                    Glide.with(getActivity().getApplicationContext())
                                            .load(APIUtils.getAbsoluteImagePath(getActivity(), templateInfo.getImage()))
                                            .into(shapeableImageView);
                                    setImageRoundedCorner(shapeableImageView);
                                }
                            }
                        }
                        if (appCompatButton != null) {
                            if (templateInfo.getSubscribe() != null) {
                                appCompatButton.setText(templateInfo.getSubscribe());
                                if (templateInfo.getShow_subscribe() != null) {
                                    setViewVisibility(appCompatButton, templateInfo.getShow_subscribe().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        // Current-plan block: title, name, network count and sale price, each with
                        // its own show flag.
                        if (currentPlanTitleView != null) {
                            if (templateInfo.getCurrentPlanBlockTitle() != null) {
                                currentPlanTitleView.setText(templateInfo.getCurrentPlanBlockTitle());
                                if (templateInfo.getShow_currentPlanBlockTitle() != null) {
                                    setViewVisibility(currentPlanTitleView, templateInfo.getShow_currentPlanBlockTitle().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        if (currentPlanNameView != null) {
                            if (templateInfo.getCurrentPlanName() != null) {
                                currentPlanNameView.setText(templateInfo.getCurrentPlanName());
                                if (templateInfo.getShow_currentPlanName() != null) {
                                    setViewVisibility(currentPlanNameView, templateInfo.getShow_currentPlanName().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        if (currentPlanNetworkCountView != null) {
                            if (templateInfo.getCurrentPlanNetworksCount() != null) {
                                currentPlanNetworkCountView.setText(templateInfo.getCurrentPlanNetworksCount());
                                if (templateInfo.getShow_currentPlanNetworksCount() != null) {
                                    setViewVisibility(currentPlanNetworkCountView, templateInfo.getShow_currentPlanNetworksCount().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        if (currentPlanSalePriceView != null) {
                            if (templateInfo.getCurrentPlanSalePrice() != null) {
                                currentPlanSalePriceView.setText(templateInfo.getCurrentPlanSalePrice());
                                if (templateInfo.getShow_currentPlanSalePrice() != null) {
                                    setViewVisibility(currentPlanSalePriceView, templateInfo.getShow_currentPlanSalePrice().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        // Premium-plan block: name, network count and sale price, each with its
                        // own show flag.
                        if (upgradePlanNameView != null) {
                            if (templateInfo.getPremiumPlanName() != null) {
                                upgradePlanNameView.setText(templateInfo.getPremiumPlanName());
                                if (templateInfo.getShow_premiumPlanName() != null) {
                                    setViewVisibility(upgradePlanNameView, templateInfo.getShow_premiumPlanName().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        if (upgradePlanNetworkCountView != null) {
                            if (templateInfo.getPremiumPlanNetworksCount() != null) {
                                upgradePlanNetworkCountView.setText(templateInfo.getPremiumPlanNetworksCount());
                                if (templateInfo.getShow_premiumPlanNetworksCount() != null) {
                                    setViewVisibility(upgradePlanNetworkCountView, templateInfo.getShow_premiumPlanNetworksCount().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        if (upgradePlanSalePriceView != null) {
                            if (templateInfo.getPremiumPlanSalePrice() != null) {
                                upgradePlanSalePriceView.setText(templateInfo.getPremiumPlanSalePrice());
                                if (templateInfo.getShow_premiumPlanSalePrice() != null) {
                                    setViewVisibility(upgradePlanSalePriceView, templateInfo.getShow_premiumPlanSalePrice().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        // This replaces the listener set in upgradeSheetDialog; until the template
                        // arrives, the button keeps that earlier handler.
                        appCompatButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String acctionButtonLabel = appCompatButton.getText().toString();
                                ctEventPopup(mItemObject, "upgrade subscription", "Subscription Upgrade", "button clicked", acctionButtonLabel);
                                if (templateInfo != null) {
                                    if (OttSDK.getInstance() != null) {
                                        if (OttSDK.getInstance().getPreferenceManager() != null) {
                                            if (CurrentUserHolder.getCurrentUser() != null) {
                                                User user = CurrentUserHolder.getCurrentUser();
                                                if (user != null) {
                                                    if (user.getUserCategory() == 1) {
                                                        CleverTap.moviesEventPrepaidUpgradePlansPopupAction(subscriptionSource, appCompatButton.getText().toString());
                                                    } else {
                                                        CleverTap.moviesEventPostpaidUpgradePlansPopupAction(subscriptionSource, appCompatButton.getText().toString());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    handlePrepaidPostPaidUserFlow(templateInfo);
                                }
                            }
                        });
                    }

                }
            });
        } catch (Exception e) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Error message : " + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills the cocp sheet from its template and reveals it. The subtitle falls back to the
     * description when the template has no subtitle, and the displayed events go out a second
     * later. The button logs its action. When Target_Logout is "logout" in any case, it signs the
     * user out and opens sign-in; otherwise it just dismisses. On failure the sheet is dismissed
     * and replaced by an empty undimmed dialog, and the error is toasted and logged.
     */
    private void createUserCocpSheetDialog(TextView titleView, TextView subtitleView, ShapeableImageView shapeableImageView, AppCompatButton appCompatButton) {
        String targetPath = null;
        String templateCode = null;
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_target_path")) {
                targetPath = (String) inputHashMap.get("dialog_key_target_path");
            } else {
                targetPath = "";
            }
            if (inputHashMap.containsKey("dialog_template_code")) {
                templateCode = (String) inputHashMap.get("dialog_template_code");
            } else {
                templateCode = "";
            }
            if (inputHashMap.containsKey("navigation_fragment")) {
                String navigationFragment = (String) inputHashMap.get("navigation_fragment");
            }
            if (inputHashMap.containsKey(Constants.DIALOG_KEY_IMAGE_URL_PATH)) {
                String imageUrlPath = (String) inputHashMap.get(Constants.DIALOG_KEY_IMAGE_URL_PATH);
            }
        }
        try {
            final MediaCatalogManager[] mediaManager = {OttSDK.getInstance().getMediaManager()};
            RestAdapter.enableCache(false);
            String finalTemplateCode = templateCode;
            String finalTargetPath = targetPath;
            mediaManager[0].getBottomTemplateInfo(finalTemplateCode, finalTargetPath, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                        if (getActivity() != null) {
                            mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.CustomBottomSheetDialogTheme);
                            if (mBottomSheetDialog.getWindow() != null) {
                                //remove background dim
                                mBottomSheetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            }
                        }
                    }
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), error.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                    NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA", "NA", "NA", ErrorFormatter.formatError(error, new StringBuilder("")), error.getMessage());
                }

                @Override
                public void onSuccess(BottomTemplateInfo data) {
                    BottomTemplateInfo.TemplateInfo templateInfo = data.getData();
                    if (templateInfo != null) {
                        // A new Handler on the callback's thread posts the displayed events one
                        // second later, with the template's plan name.
                        Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            ctEventPopup(mItemObject, "Cocp", "cocp", "popup displayed", "");
                            CleverTap.moviesEventSubscriptionPageAppeared("cocp", subscriptionSource, templateInfo.getPlanName());
                            CleverTap.moviesEventCocpPopupAppeared(subscriptionSource, "yes");
                        }, 1000);

                        if (titleView != null) {
                            if (templateInfo.getName() != null) {
                                titleView.setText(templateInfo.getName());
                                if (templateInfo.getShowName() != null) {
                                    setViewVisibility(titleView, templateInfo.getShowName().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        if (subtitleView != null) {
                            if (templateInfo.getSubtitle() != null) {
                                subtitleView.setText(templateInfo.getSubtitle());
                                if (templateInfo.getShowSubtitle() != null) {
                                    setViewVisibility(subtitleView, templateInfo.getShowSubtitle().equalsIgnoreCase("true"));
                                }
                            } else if(subtitleView != null){
                                // Reached only when the subtitle is null, so the description is a
                                // fallback; an empty subtitle is still set as it is.
                                if (templateInfo.getDescription() != null) {
                                    subtitleView.setText(templateInfo.getDescription());
                                    if (templateInfo.getShowDescription() != null) {
                                        setViewVisibility(subtitleView, templateInfo.getShowDescription().equalsIgnoreCase("true"));
                                    }
                                }
                            }
                        }
                        if (shapeableImageView != null) {
                            if (templateInfo.getImage() != null) {
                                if (getActivity() != null) {
                                    Glide.with(getActivity().getApplicationContext())
                                            .load(APIUtils.getAbsoluteImagePath(getActivity(), templateInfo.getImage())).placeholder(R.drawable.default_poster).error(R.drawable.default_poster)
                                            .into(shapeableImageView);
                                    setImageRoundedCorner(shapeableImageView);
                                    if (templateInfo.getShowImage() != null) {
                                        setViewVisibility(shapeableImageView, templateInfo.getShowImage().equalsIgnoreCase("true"));
                                    }
                                }
                            }
                        }

                        // Only the button text comes from the template; it has no show flag.
                        if (appCompatButton != null) {
                            if (templateInfo.getButton() != null) {
                                appCompatButton.setText(templateInfo.getButton());
                            }
                        }
                        // Set at load time with the button text current then. onDismiss reads
                        // these back when the sheet closes without another update.
                        MyRecoManager.getInstance().setPOPUP_NAME("Cocp");
                        MyRecoManager.getInstance().setLABEL("cocp");
                        MyRecoManager.getInstance().setBUTTON_LABEL(appCompatButton.getText().toString());
                        MyRecoManager.getInstance().setACTION("button clicked");
                        appCompatButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CleverTap.moviesEventCocpPopupAction(subscriptionSource, appCompatButton.getText().toString());
                                String acctionButtonLabel = appCompatButton.getText().toString();
                                CleverTap.moviesEventSubscriptionPageClicked("Cocp", subscriptionSource, "pro", "button clicked", acctionButtonLabel);
                                // Target_Logout "logout" in any case signs the user out. Any other
                                // value, or none, just closes the sheet.
                                if (templateInfo.getTarget_Logout() != null && templateInfo.getTarget_Logout().equalsIgnoreCase("logout")) {
                                    logoutUserRedirectToSignin();
                                } else {
                                    if (mBottomSheetDialog != null) {
                                        mBottomSheetDialog.dismiss();
                                    }
                                }
                            }
                        });
                        Animation slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);

                        Window bottomSheetWindow = mBottomSheetDialog.getWindow();
                        if (bottomSheetWindow != null) {
                            // Disable the default window animations
                            bottomSheetWindow.setWindowAnimations(0);
                            bottomSheetLayout.setVisibility(View.INVISIBLE);
                            // Set the custom animation using bottom sheet layout
                            bottomSheetWindow.getDecorView().post(() -> {
                                bottomSheetLayout.setVisibility(View.VISIBLE);
                                bottomSheetLayout.startAnimation(slideUpAnimation);});

                        }
                    }
                }
            });
        } catch (Exception e) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Error message : " + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills the suspended sheet from its template and reveals it. The subtitle falls back to the
     * description when null, and the button may be hidden by its show flag. On click the button
     * picks a target, preferring target_rechargeSuspended over target_button. With web
     * redirection, an internal target opens the web plans page for a signed-in user, and any other
     * target opens in a viewer app. Without web redirection, plain http targets go to the web-link
     * callback. The sheet is then dismissed.
     */
    private void createUserSuspendedSheetDialog(TextView PrimaryTitle, TextView times_message_of_paid_user_root, final ShapeableImageView imageview, final AppCompatButton button_cancel) {

        // Single-element arrays keep these values effectively final for the callbacks; only the
        // target and the template code go into the request.
        final String[] target = {null};
        final String[] template_code = {null};
        final String[] navigationFragment = {""};
        final String[] image_folder_url = {""};
        if (inputHashMap != null) {
            target[0] = inputHashMap.containsKey("dialog_key_target_path")
                    ? (String) inputHashMap.get("dialog_key_target_path") : "";
            template_code[0] = inputHashMap.containsKey("dialog_template_code")
                    ? (String) inputHashMap.get("dialog_template_code") : "";
            if (inputHashMap.containsKey("navigation_fragment"))
                navigationFragment[0] = (String)inputHashMap.get("navigation_fragment");
            if (inputHashMap.containsKey(Constants.DIALOG_KEY_IMAGE_URL_PATH))
                image_folder_url[0] = (String)inputHashMap.get(Constants.DIALOG_KEY_IMAGE_URL_PATH);
        }

        try {
            final MediaCatalogManager mediaCatalogManager = OttSDK.getInstance().getMediaManager();

            RestAdapter.enableCache(false);
            mediaCatalogManager.getBottomTemplateInfo(template_code[0], target[0],
                    new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {
                        @Override
                        public void onSuccess(BottomTemplateInfo response) {
                            BottomTemplateInfo.TemplateInfo data = response.getData();
                            if (data != null) {

                                // Displayed events are posted a second later, with the template's
                                // plan name.
                                new Handler().postDelayed(
                                        ()->{
                                            ctEventPopup(mItemObject, "Suspended",
                                                    "suspended", "popup displayed", "");

                                            CleverTap.moviesEventSubscriptionPageAppeared("suspended", subscriptionSource, data.getPlanName());

                                            CleverTap.moviesEventSuspendedPopupAppeared(subscriptionSource, "yes");

                                        },1000);

                                if (PrimaryTitle != null && data.getName() != null) {
                                    PrimaryTitle.setText(data.getName());
                                    Typeface myfont = ResourcesCompat.getFont(PrimaryTitle.getContext(), R.font.font_style_gotham_bold);
                                    PrimaryTitle.setTypeface(myfont);
                                    if(data.getShowName()!=null) {
                                        setViewVisibility(PrimaryTitle, data.getShowName().equalsIgnoreCase("true"));
                                    }
                                }
                                // The subtitle falls back to the description only when the
                                // subtitle is null.
                                if (times_message_of_paid_user_root != null && data.getSubtitle() != null) {
                                    times_message_of_paid_user_root.setText(data.getSubtitle());
                                    if(data.getShowSubtitle()!=null) {
                                        setViewVisibility(times_message_of_paid_user_root, data.getShowSubtitle().equalsIgnoreCase("true"));
                                    }
                                }else if (times_message_of_paid_user_root != null && data.getDescription() != null) {
                                    times_message_of_paid_user_root.setText(data.getDescription());
                                    if(data.getShowDescription()!=null) {
                                        setViewVisibility(times_message_of_paid_user_root, data.getShowDescription().equalsIgnoreCase("true"));
                                    }
                                }
                                if (imageview != null && data.getImage() != null) {
                                    if(getActivity() != null){
                                        Glide.with(getActivity().getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getActivity(), data.getImage())).
                                                placeholder(R.drawable.default_poster).error(R.drawable.default_poster).into(imageview);
                                        setImageRoundedCorner(imageview);
                                        if(data.getShowImage()!=null)
                                            setViewVisibility(imageview, data.getShowImage().equalsIgnoreCase("true"));
                                    }
                                }
                                if (button_cancel != null && data.getButton() != null) {
                                    button_cancel.setText(data.getButton());
                                    if(data.getShow_button()!=null){
                                        setViewVisibility(button_cancel, data.getShow_button().equalsIgnoreCase("true"));
                                    }

                                }

                                MyRecoManager.getInstance().setPOPUP_NAME("Suspended");
                                MyRecoManager.getInstance().setLABEL("suspended");
                                MyRecoManager.getInstance().setBUTTON_LABEL(button_cancel.getText().toString());
                                MyRecoManager.getInstance().setACTION("button clicked");

                               button_cancel.setOnClickListener(view ->    {
                                   pauseTrailer=true;
                                   OTTApplication.isTrailerPaused = false;
                                   CleverTap.moviesEventSuspendedPopupAction(subscriptionSource, button_cancel.getText().toString());
                                   String subscriptionSourceBtnText =button_cancel.getText().toString() ;

                                  CleverTap.moviesEventSubscriptionPageClicked("Suspended", subscriptionSource, "pro", "button clicked", subscriptionSourceBtnText);

                                   // A null target_rechargeSuspended falls back to target_button.
                                   // An empty one does not fall back, and the empty-target branch
                                   // below then applies.
                                   String target = "";
                                   if (data.getTarget_rechargeSuspended() != null) {
                                       target = data.getTarget_rechargeSuspended();
                                   }
                                   else if(data.getTarget_button()!= null){
                                       target = data.getTarget_button();
                                   }

                                   // An empty target only closes the sheet.
                                   if (!TextUtils.isEmpty(target)) {

                                       // Web redirection "true" with isInternal "true" opens the
                                       // web plans page, but only for a current user on the main
                                       // activity. With any other isInternal value the target
                                       // opens through ACTION_VIEW. Without web redirection only
                                       // targets containing "http" are handled, and only when the
                                       // web-link callback exists.
                                       if (data.getWebredirection() != null && data.getWebredirection().equalsIgnoreCase("true")
                                               && getActivity() != null) {

                                           if (data.getIsInternal() != null && data.getIsInternal().equalsIgnoreCase("true")) {

                                               if(CurrentUserHolder.getCurrentUser() != null) {

                                                   if (getActivity() instanceof FusionViliteMainActivity) {
                                                       ((FusionViliteMainActivity) getActivity()).launchWebviewPlansPage(contentPath, target, subscriptionSource);
                                                   }
                                               }

                                           } else {
                                               Intent browsableIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                                               startActivity(browsableIntent);
                                           }
                                       } else {

                                           if (target.contains("http")) {
                                               if(OTTApplication.getWebLinkCallback()!=null) {
                                                   OTTApplication.getWebLinkCallback().callWebLink(target);
                                                   if(getActivity()!=null)
                                                       getActivity().finish();
                                               }
                                           }
                                       }
                                   } else {
                                        if (mBottomSheetDialog != null) {
                                            mBottomSheetDialog.dismiss();
                                        }
                                   }

                                   // Runs after every routing branch and closes the sheet.
                                   if (mBottomSheetDialog != null) {
                                       mBottomSheetDialog.dismiss();
                                    }

                                });

                                // Same reveal as the other sheets: the root goes INVISIBLE, then
                                // VISIBLE with slide_up once the decor view's posted task runs.
                                Animation slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                                Window window = mBottomSheetDialog.getWindow();
                                if(window!=null) {
                                    window.setWindowAnimations(0);
                                    bottomSheetLayout.setVisibility(View.INVISIBLE);
                                    window.getDecorView().post(() -> {
                                        bottomSheetLayout.setVisibility(View.VISIBLE);
                                        bottomSheetLayout.startAnimation(slideUpAnimation);
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {

                            if (mBottomSheetDialog != null) {
                                mBottomSheetDialog.dismiss();
                                if (getActivity() != null) {
                                    mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.CustomBottomSheetDialogTheme);
                                    if (mBottomSheetDialog.getWindow() != null)
                                        mBottomSheetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                }
                            }

                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), error.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            }

                            NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                        }
                    });

        } catch (Exception e) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Error message : " + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Assembles one popup analytics event. Defaults: empty title, partner, type and id; "na" for
     * language, model and distribution; -1 positions; null carousel title and content source;
     * subscriptionSource as source. A ContentPage item takes its fields from MyRecoManager with
     * source "content watch now". A Card mixes MyRecoManager values with its target page
     * attributes. Any other item keeps the defaults. The bottom tab is the main activity's current
     * tab, otherwise "Home".
     */
    private void ctEventPopup(Object mItemObject, String popupName, String label, String action, String buttonLabel) {
        String contentTitle = "";
        String languages = "na";
        String contentPartnerName = "";
        String contentType = "";
        String promotionId = "";
        String seasonName = "";
        String contentModel = "na";
        String contentSource = null;
        String source = subscriptionSource;
        int carouselPosition = -1;
        int contentPosition = -1;
        String carouselTitle = null;
        String distributionTechnology = "na";

        if (mItemObject != null && mItemObject instanceof ContentPage) {
            contentTitle = MyRecoManager.getInstance().getContentTitle();
            languages = MyRecoManager.getInstance().getContentLanguage() ;
            contentPartnerName = MyRecoManager.getInstance().getContentPartnerName();
            contentType = MyRecoManager.getInstance().getContentType();
            contentModel = MyRecoManager.getInstance().getContentModel();
            promotionId = MyRecoManager.getInstance().getContentId();
            seasonName = MyRecoManager.getInstance().getContentTvShowName();
            contentPosition = MyRecoManager.getInstance().getContentPosition();
            carouselPosition = MyRecoManager.getInstance().getCarouselPosition();
            contentSource = MyRecoManager.getInstance().getSourceDetailsForAnalytics();
            carouselTitle = MyRecoManager.getInstance().getCarouselTitle();
            source = "content watch now";
        }
        else if(mItemObject instanceof Card) {
            source = MyRecoManager.getInstance().getSourceForAnalytics();
            contentSource = MyRecoManager.getInstance().getSourceDetailsForAnalytics();
            contentTitle = MyRecoManager.getInstance().getContentTitle();
            languages = ((Card) mItemObject).getTarget().getPageAttributes().getLanguage();
            carouselPosition = MyRecoManager.getInstance().getCarouselPosition();
            contentPartnerName = ((Card) mItemObject).getTarget().getPageAttributes().getNetworkName();
            promotionId = ((Card) mItemObject).getTarget().getPageAttributes().getId();
            seasonName = ((Card) mItemObject).getTarget().getPageAttributes().getTvShowName();
            // For cards, live, live TV, EPG and channel types are all reported as
            // CONTENT_TYPE_LIVE. Preview banners override partner and type with VALUE_YVS and
            // CONTENT_TYPE_PREVIEW, and the content position is fixed at -1.
            if(((Card) mItemObject).getTarget()!=null && ((Card) mItemObject).getTarget().getPageAttributes()!=null) {
                String type = ContentTypeResolver.getContentType(((Card) mItemObject));
                if (type != null && (type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                        || type.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || type.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                    contentType = Constants.CONTENT_TYPE_LIVE;
                }else {
                    contentType = ((Card) mItemObject).getTarget().getPageAttributes().getMediaContentType();
                }

                if (isPreviewContent((Card) mItemObject)){
                    contentPartnerName = Constants.VALUE_YVS.toString();
                    contentType = Constants.CONTENT_TYPE_PREVIEW ;
                }

                contentModel = ContentModelResolver.getContentModel(((Card) mItemObject));
                distributionTechnology = ContentTagResolver.getContentSource(((Card) mItemObject));
            }
            contentPosition = -1;
        }

        String bottomTabSelectedCtEvent = "Home";
        if (getActivity() != null) {
            if (getActivity() instanceof FusionViliteMainActivity) {
                bottomTabSelectedCtEvent = ((FusionViliteMainActivity) getActivity()).bottomTabSelected;
            }
        }
        CleverTap.moviesEventPopUp(MyRecoManager.getInstance().getPROMOTIONAL_VIEW(), popupName, action, label, buttonLabel, contentTitle, contentType, languages, contentPartnerName, promotionId, source, contentSource, bottomTabSelectedCtEvent, seasonName, contentModel, carouselPosition, contentPosition, carouselTitle, distributionTechnology);
    }

    /**
     * Countdown end for every dialog type except DEEPLINK_INFO. It clears the drawer flag, notes
     * whether the main player was playing, and logs an in-app click when the pro-user popup
     * exists. It then opens the other app: by deep link base URL plus target_path when the app is
     * installed and a base URL is set, otherwise by the paid-user link or the store listing.
     * proUserPopupDialog is dismissed afterwards.
     */
    private void deeplinkRedirection() {
        if (getActivity() != null) {
            OTTApplication.isDrawerOpen = false;

            if (mActivity instanceof FusionViliteMainActivity) {
                Fragment mPlayerFragment = ((FusionViliteMainActivity) mActivity).mPlayerFragment;
                if(mPlayerFragment != null && ((ExoPlayerFragment) mPlayerFragment).player != null && ((ExoPlayerFragment) mPlayerFragment).player.getPlayWhenReady()){
                    OTTApplication.isPlayerResume = true;
                }
            }
            // Installation is checked by package name through Utils.isVimtvAppInstalledOrNot.
            boolean isInstalledApp = Utils.isVimtvAppInstalledOrNot(getActivity(), "com.vodafone.vodafoneplay");

            // The in-app click event is logged only when the pro-user popup was built. It carries
            // the card's target path when the item is a card.
            if (proUserPopupDialog != null) {
                String contentPath = "";
                if (mItemObject instanceof Card) {
                    if ((Card) mItemObject != null && ((Card) mItemObject).getTarget() != null) {
                        if (!TextUtils.isEmpty(((Card) mItemObject).getTarget().getPath())) {
                            contentPath = ((Card) mItemObject).getTarget().getPath();
                        }
                    }
                }
                NavigationUtils.eventCTAppInAppClick(getContext(),mItemObject, contentPath, "", null);
            }

            if (isInstalledApp) {
                if (getActivity() != null) {
                    if (APIUtils.getUtilAppConfigurations(getActivity()).getVimtvdeeplinkbaseurl() != null) {
                        String deeplinkUrl = SiteUrlBuilder.build(APIUtils.getUtilAppConfigurations(getActivity()).getVimtvdeeplinkbaseurl()).append(target_path).toString();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkUrl));
                        startActivity(intent);
                    }
                }
            } else {
                if (APIUtils.getUtilAppConfigurations(getActivity()).getPaidUserBranchioLink() != null) {
                    String paidUserBranchioLink = APIUtils.getUtilAppConfigurations(getActivity()).getPaidUserBranchioLink();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(paidUserBranchioLink));
                    startActivity(intent);
                } else {
                    String paidUserBranchioLink = "https://play.google.com/store/apps/details?id=com.vodafone.vodafoneplay";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(paidUserBranchioLink));
                    startActivity(intent);
                }
            }
        }
        proUserPopupDialog.dismiss();
    }

    /**
     * Builds DIALOG_BOTTOM_RENDERING, the guide sheet with action rows. It uses
     * bottom_rendering_layout_new with a negative bottom margin on its card; when the map is
     * missing or names one of two template codes, it uses bottom_rendering_layout instead. The
     * sheet container is made transparent and expanded, and the row and label views are stored in
     * fields. The progress bar is shown, and drawDialog requests the template that fills
     * everything.
     */
    private Dialog guideBottomDialog(){
        Context mContext = getActivity();

        if (mContext!=null) {
            mBottomSheetDialog = new BottomSheetDialog(mContext);

            // DialogTemplateCode may be used to identify the format/renderer used for the bottom sheet dialog
            if (inputHashMap!=null && !"tvguide-popup-sample".equals(inputHashMap.get("dialog_template_code")) && !"tvshow_episode_continue_watching_popup".equals(inputHashMap.get("dialog_template_code"))) {
                mBottomSheetDialog.setContentView(R.layout.bottom_rendering_layout_new);

                CardView rootView = mBottomSheetDialog.findViewById(R.id.card_view);
                if (rootView != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                    // getDimension returns pixels, and negating it gives the card a bottom margin
                    // of minus margin_default_17.
                    marginLayoutParams.setMargins(0, 0, 0, ((int) getResources().getDimension(R.dimen.margin_default_17)) * -1);
                }
            } else {
                mBottomSheetDialog.setContentView(R.layout.bottom_rendering_layout);
            }

            // design_bottom_sheet is the Material sheet container. It is made transparent, and
            // STATE_EXPANDED opens the sheet fully instead of at peek height.
            FrameLayout containerLayout = mBottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            containerLayout.setBackgroundColor(Color.TRANSPARENT);
            BottomSheetBehavior.from(containerLayout).setState(BottomSheetBehavior.STATE_EXPANDED);

            // Stored in fields so that hideSecondBottomLayout and isBottomSecondLayoutVisible,
            // which take no parameters, can reach these rows later.
            buttns_horizontal_linear_layout_1 = mBottomSheetDialog.findViewById(R.id.buttns_horizontal_linear_layout_1);

            buttns_horizontal_LL_sub_2 = mBottomSheetDialog.findViewById(R.id.buttns_horizontal_LL_sub_2);

            upgrade_vertical_LL_3 = mBottomSheetDialog.findViewById(R.id.upgrade_vertical_LL_3);

            radiogroup_vertical_LL_4 = mBottomSheetDialog.findViewById(R.id.radiogroup_vertical_LL_4);

            bottom_horizontal_LL_5 = mBottomSheetDialog.findViewById(R.id.bottom_horizontal_LL_5);

            alert_marker = mBottomSheetDialog.findViewById(R.id.bottom_marker);
            alert_availablesoon_desc_layout = mBottomSheetDialog.findViewById(R.id.alert_availablesoon_desc_layout);
            alert_availablesoon_desc = mBottomSheetDialog.findViewById(R.id.alert_availablesoon_desc);

            // The marker stays invisible, but keeps its space, until drawDialog shows an expiry or
            // available-soon text in it.
            alert_marker.setVisibility(View.INVISIBLE);

            mCastLayout = mBottomSheetDialog.findViewById(R.id.cast_layout);
            mCastCrewTextView = mBottomSheetDialog.findViewById(R.id.alert_cast);
            alert_cast_title = mBottomSheetDialog.findViewById(R.id.alert_cast_title);

            //close button
            imageView_close = mBottomSheetDialog.findViewById(R.id.btn_close);
            imageView_icon = mBottomSheetDialog.findViewById(R.id.imageView_icon);
            partner_icon = mBottomSheetDialog.findViewById(R.id.partner_icon);

            imageView_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                      dismiss();
                }
            });

            TextView alert_title = mBottomSheetDialog.findViewById(R.id.alert_message);
            TextView alert_desc = mBottomSheetDialog.findViewById(R.id.alert_description);
            ProgressBar mProgressBar = mBottomSheetDialog.findViewById(R.id.progressBar);
            // Shown while the template loads. drawDialog's callback hides it on success, on
            // missing data and on failure.
            mProgressBar.setVisibility(View.VISIBLE);

            TextView alert_subTitle = mBottomSheetDialog.findViewById(R.id.alert_subTitle);
            TextView alert_subTitle1 = mBottomSheetDialog.findViewById(R.id.alert_subTitle1);
            TextView alert_subTitle2 = mBottomSheetDialog.findViewById(R.id.alert_subTitle2);
            AppCompatTextView mErrorTextView = mBottomSheetDialog.findViewById(R.id.errorTitle);

            LinearLayout llWatchList = mBottomSheetDialog.findViewById(R.id.llWatchList);
            ImageView ivFav = mBottomSheetDialog.findViewById(R.id.ivFav);
            TextView tvFav = mBottomSheetDialog.findViewById(R.id.tvFavBottomSheet);

            LinearLayout llShare = mBottomSheetDialog.findViewById(R.id.llShare);
            ImageView ivShare = mBottomSheetDialog.findViewById(R.id.ivShare);
            TextView tvShare = mBottomSheetDialog.findViewById(R.id.tvShareBottomSheet);

            View watchListShareDivider = mBottomSheetDialog.findViewById(R.id.watchListShareDivider);

            imdbIv = mBottomSheetDialog.findViewById(R.id.imdb_iv);
            imdbRatingsText = mBottomSheetDialog.findViewById(R.id.imdbRatingsTv);
            imdbRatingsLayout = mBottomSheetDialog.findViewById(R.id.imbdLayout);

            availableTv = mBottomSheetDialog.findViewById(R.id.available_tv);
            availableLableTv = mBottomSheetDialog.findViewById(R.id.availableLabel_tv);

            ageRatingsLayout = mBottomSheetDialog.findViewById(R.id.ageRatingsLayout);
            ageRatingsText = mBottomSheetDialog.findViewById(R.id.ageRatingsTv);

            drawDialog(alert_title, alert_desc, alert_availablesoon_desc, imageView_icon, partner_icon,
                    buttns_horizontal_linear_layout_1, buttns_horizontal_LL_sub_2,
                    upgrade_vertical_LL_3, radiogroup_vertical_LL_4, bottom_horizontal_LL_5,
                    mProgressBar, alert_subTitle,
                    alert_subTitle1, alert_subTitle2,
                    mErrorTextView,
                    llWatchList,
                    llShare,
                    ivFav, ivShare,
                    tvFav, tvShare, watchListShareDivider);

            return mBottomSheetDialog;
        } else {
            return null;
        }

    }

    /**
     * Fills the guide sheet from the template named in inputHashMap, for the item's
     * BottomDataModel. The template's answer is rendered by the callback below.
     */
    private void drawDialog(TextView alert_message, TextView alert_sub_message, TextView alert_mins_desc,
                            ImageView imageView_icon, ImageView partner_icon,
                            LinearLayout buttnsHorizontalLinearLayout_1, LinearLayout buttns_horizontal_LL_sub_2,
                            LinearLayout upgrade_vertical_LL_3, LinearLayout radiogroup_vertical_LL_4, LinearLayout bottom_horizontal_LL_5,
                            ProgressBar progressBar, TextView alert_subTitle, TextView alert_subTitle1, TextView alert_subTitle2,
                            AppCompatTextView errorTitle, LinearLayout addToFavLayout, LinearLayout shareVideoLayout,
                            ImageView addToFavIv, ImageView shareVideoIv, TextView addToFavTv, TextView shareVideoTv, View favShareDivider) {
        String templateCode = "";
        String targetPath = "";
        String navigationFragment = "";
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_template_code"))
                templateCode = (String) inputHashMap.get("dialog_template_code");
            if (inputHashMap.containsKey("dialog_key_target_path"))
                targetPath = (String) inputHashMap.get("dialog_key_target_path");
            if (inputHashMap.containsKey("navigation_fragment"))
                navigationFragment = (String) inputHashMap.get("navigation_fragment");
        }
        final String finalTarget_path = targetPath;
        final String finalKey_code = templateCode;
        final String finalnavigation_fragment = navigationFragment;
        // The guide sheet needs a BottomDataModel item. Any other non-null item type fails here
        // with ClassCastException, and a null item makes the later label reads fail.
        final BottomDataModel finalMBottomDataModel = (BottomDataModel) mItemObject;
        final MediaCatalogManager[] mediaManager = {OttSDK.getInstance().getMediaManager()};
        RestAdapter.enableCache(false);
        mediaManager[0].getBottomTemplateInfo(templateCode, targetPath, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {        @Override
        public void onSuccess(BottomTemplateInfo bottomTemplateInfo) {
            OttLog.error("bottomTemplateInfo", "+++++++++++++++++" + bottomTemplateInfo.getData());
            // With no activity or no data the callback skips rendering, hides the progress and
            // shows errorTitle with its layout text.
            if (getActivity() != null && bottomTemplateInfo.getData() != null) {
                final BottomTemplateInfo.TemplateInfo data = bottomTemplateInfo.getData();
                bottomDataModel = data;
                int actionButtonBackground = R.drawable.bg_tv_action_button_background;
                int radioButtonBackground = R.drawable.bg_tv_action_radio_background;
                Resources resources = getActivity().getResources();
                final int height_popup_bottom_action = (int) resources.getDimension(R.dimen.margin_default_40);
                int defaultImageHolderId = R.drawable.ic_banner_default;
                if (data != null) {
                    if (mediaManager[0] == null) {
                        mediaManager[0] = OttSDK.getInstance().getMediaManager();
                    }
                    // Each image loads only when its show flag is "true" and the activity is
                    // alive; ic_banner_default covers both loading and failure.
                    if (!(getActivity() == null || data.getShowImage() == null || !data.getShowImage().equalsIgnoreCase("true") || getActivity().isFinishing())) {
                        ((RequestBuilder) ((RequestBuilder) Glide.with(getActivity().getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getActivity(), data.getImage())).placeholder(defaultImageHolderId)).error(defaultImageHolderId)).into(imageView_icon);
                    }
                    if (!(getActivity() == null || data.getShow_networkIcon() == null || !data.getShow_networkIcon().equalsIgnoreCase("true") || getActivity().isFinishing())) {
                        partner_icon.setVisibility(View.VISIBLE);
                        ((RequestBuilder) ((RequestBuilder) Glide.with(getActivity().getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getActivity(), data.getNetworkIcon())).placeholder(defaultImageHolderId)).error(defaultImageHolderId)).into(partner_icon);
                    }
                    // The subtitle and title steps share one try with an empty catch. An exception
                    // here skips the remaining steps inside it, while the rest of the rendering
                    // goes on.
                    try {
                        String subtitle = data.getSubtitle();
                        if (subtitle != null && !subtitle.equalsIgnoreCase("")) {
                            // A non-empty subtitle is shown only when showSubtitle is "true", and
                            // hidden otherwise; an empty one leaves the view untouched.
                            if (TextUtils.isEmpty(data.getShowSubtitle()) || !data.getShowSubtitle().equalsIgnoreCase("true")) {
                                alert_subTitle.setVisibility(View.GONE);
                            } else {
                                alert_subTitle.setText(subtitle);
                                alert_subTitle.setVisibility(View.VISIBLE);
                            }
                        }
                        // subtitle1 differs: an empty value hides the view, and a value whose flag
                        // is not "true" leaves it as it was.
                        String subtitle2 = data.getSubtitle1();
                        if (subtitle2 == null || subtitle2.equalsIgnoreCase("")) {
                            alert_subTitle1.setVisibility(View.GONE);
                        } else if (data.getShowSubtitle1() != null && data.getShowSubtitle1().equalsIgnoreCase("true")) {
                            alert_subTitle1.setText(subtitle2);
                            alert_subTitle1.setVisibility(View.VISIBLE);
                        }
                        String subtitle3 = data.getSubtitle2();
                        // The line is cleared first because subtitle3 is appended to it. subtitle2
                        // "S1 " and subtitle3 "E4", both flagged true, show "S1 E4"; with only
                        // subtitle3 flagged it shows "E4".
                        alert_subTitle2.setText("");
                        if (subtitle3 == null || subtitle3.equalsIgnoreCase("")) {
                            alert_subTitle2.setVisibility(View.GONE);
                        } else if (!TextUtils.isEmpty(data.getShowSubtitle2()) && data.getShowSubtitle2().equalsIgnoreCase("true")) {
                            alert_subTitle2.setText(subtitle3);
                            alert_subTitle2.setVisibility(View.VISIBLE);
                        }
                        String subtitle4 = data.getSubtitle3();
                        if (!(subtitle4 == null || subtitle4.equalsIgnoreCase("") || TextUtils.isEmpty(data.getShowSubtitle3()) || !data.getShowSubtitle3().equalsIgnoreCase("true"))) {
                            alert_subTitle2.setText(((Object) alert_subTitle2.getText()) + subtitle4);
                            alert_subTitle2.setVisibility(View.VISIBLE);
                        }
                        // A line that is blank after trimming is hidden, so an all-space subtitle
                        // does not leave an empty row.
                        if (alert_subTitle2.getText() != null && alert_subTitle2.getText().toString().trim().length() == 0) {
                            alert_subTitle2.setVisibility(View.GONE);
                        }
                        // An empty template name falls back to dialog_key_message_title from the
                        // map. If that key is missing too, the title keeps its layout text.
                        String name = data.getName();
                        if (name == null || name.equalsIgnoreCase("")) {
                            if (ActionBottomSheetDialogFragment.inputHashMap.containsKey("dialog_key_message_title")) {
                                alert_message.setText((CharSequence) ActionBottomSheetDialogFragment.inputHashMap.get("dialog_key_message_title"));
                            }
                        } else {
                            alert_message.setText(name);
                        }
                    } catch (Exception e) {
                    }
                    // showDuration "true" puts the duration into the subtitle view, overwriting
                    // any subtitle set above, and shows it.
                    String showDuration = data.getShowDuration();
                    if (!(showDuration == null || showDuration.equalsIgnoreCase("") || !showDuration.equalsIgnoreCase("true"))) {
                        alert_subTitle.setVisibility(View.VISIBLE);
                        alert_subTitle.setText(data.getDuration());
                    }
                    // Description options are tried in order: description, then upgrade text, then
                    // subscribe text. The upgrade and subscribe texts apply only while the view is
                    // not yet visible, so the first one that applies wins.
                    if (data.getShowDescription() != null && data.getShowDescription().equalsIgnoreCase("true")) {
                        alert_sub_message.setText(data.getDescription());
                        alert_sub_message.setVisibility(View.VISIBLE);
                    }
                    // The upgrade text is used only when the description is not already showing.
                    if (!(data.getShow_description_upgrade() == null || !data.getShow_description_upgrade().equalsIgnoreCase("true") || alert_sub_message.getVisibility() == View.VISIBLE)) {
                        String showDescriptionUpgradeValue = finalMBottomDataModel.getShowDescriptionUpgradeValue();
                        alert_sub_message.setText(showDescriptionUpgradeValue);
                        alert_sub_message.setVisibility(View.VISIBLE);
                    }
                    if (!(data.getShow_description_subscribe() == null || !data.getShow_description_subscribe().equalsIgnoreCase("true") || alert_sub_message.getVisibility() == View.VISIBLE)) {
                        String showDescriptionSubscribeValue = finalMBottomDataModel.getShowDescriptionSubscribeValue();
                        alert_sub_message.setText(showDescriptionSubscribeValue);
                        alert_sub_message.setVisibility(View.VISIBLE);
                    }
                    // layoutParams gives full-width, weight-1 buttons of height margin_default_40
                    // with a 10 px right margin. layoutParams2, used for upgrade and form cancel,
                    // wraps its height and has a 20 px right margin. layoutParams4 and
                    // layoutParams5 only travel to fromDataAPI for the form rows.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_popup_bottom_action, 1.0f);
                    layoutParams.setMargins(0, 0, 10, 0);
                    final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    layoutParams2.setMargins(0, 0, 20, 0);
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f).setMargins(0, 0, 20, 0);
                    final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.style_action_button);
                    final LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams4.setMargins(0, 10, 20, 30);
                    final LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_popup_bottom_action);
                    layoutParams5.setMargins(20, 0, 25, 20);
                    // Marker texts for expires, expires today and available soon are checked in
                    // that order, and each overwrites the previous text and background. When
                    // several flags are true, the available-soon label is shown.
                    String showExpires = data.getShowExpires();
                    OttLog.error("showExpires", "+++++++++++" + showExpires);
                    if (showExpires != null && showExpires.equalsIgnoreCase("true")) {
                        alert_marker.setBackground(resources.getDrawable(R.drawable.bottom_rendering_button_error_bg));
                        alert_marker.setText(data.getExpires());
                        alert_marker.setVisibility(View.VISIBLE);
                    }
                    String show_expires_today = data.getShow_expires_today();
                    if (show_expires_today != null && show_expires_today.equalsIgnoreCase("true")) {
                        alert_marker.setBackground(resources.getDrawable(R.drawable.bottom_rendering_button_error_bg));
                        alert_marker.setText(finalMBottomDataModel.getExpires_todayValue());
                        alert_marker.setVisibility(View.VISIBLE);
                    }
                    String show_available_soon_label = data.getShow_available_soon_label();
                    OttLog.error("setShow_available_soon_label", "+++++++++++" + show_available_soon_label);
                    if (show_available_soon_label != null && show_available_soon_label.equalsIgnoreCase("true")) {
                        alert_marker.setBackground(resources.getDrawable(R.drawable.alert_availablesoon_bg));
                        alert_marker.setText(finalMBottomDataModel.getAvailable_soon_label());
                        alert_marker.setVisibility(View.VISIBLE);
                    }
                    buttnsHorizontalLinearLayout_1.setPadding(0, 0, 0, 30);
                    // index of the last button added to the horizontal row, -1 while the row is empty
                    int lableForTemplateButtonsInBottom;
                    // Top-row buttons are added in a fixed order: watch now, watch live, start
                    // over, resume, start over past, start over live, trailer, favourite, remove
                    // favourite, record, stop record, record upgrade, latest episode, browse
                    // episodes, browse episode, sign in, delete record, then one of subscribe,
                    // upgrade or form cancel. Each enabled flag advances the index, which is both
                    // the insert position and the button's id. With only watch now and resume
                    // enabled, watch now gets 0 and resume 1.
                    String showWatchnow = data.getShowWatchnow();
                    if (showWatchnow != null && showWatchnow.equalsIgnoreCase("true")) {
                        String watchNowValue = finalMBottomDataModel.getWatchNowValue();
                        String buttonText = getButtonText(bottomTemplateInfo, watchNowValue);
                        if (buttonText == null || buttonText.equalsIgnoreCase("")) {
                            // Labels resolve in two steps: the model's value may name a template
                            // key (see getButtonText), and an empty result falls back to the
                            // watch_now string.
                            buttonText = resources.getString(R.string.watch_now);
                        }
                        final AppCompatButton watchNowButton = getAppCompatButton(buttonText, data.getTargetWatchnow(), 0, layoutParams, actionButtonBackground, contextThemeWrapper);
                        watchNowButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // When the template marks the content external and has a target
                                // for this element code, the click resolves it with
                                // fetchDeepLinkInfo. Otherwise the listener gets the button and
                                // the sheet closes.
                                String deeplinking = getDeeplinkingPath(bottomTemplateInfo, finalMBottomDataModel.getWatchnowElementCode());
                                if (deeplinking != null) {
                                    fetchDeepLinkInfo(deeplinking, data.getTargetWatchnow());
                                } else {
                                    onLevelOneButtonClicked(watchNowButton, null, ButtonType.WATCH_NOW, true);
                                }
                            }
                        });
                        buttnsHorizontalLinearLayout_1.addView(watchNowButton, 0);
                        lableForTemplateButtonsInBottom = 0;
                    } else {
                        lableForTemplateButtonsInBottom = -1;
                    }
                    String showWatchlive = data.getShowWatchlive();
                    if (showWatchlive != null && showWatchlive.equalsIgnoreCase("true")) {
                        lableForTemplateButtonsInBottom++;
                        String watchLiveValue = finalMBottomDataModel.getWatchLiveValue();
                        String buttonText2 = getButtonText(bottomTemplateInfo, watchLiveValue);
                        if (buttonText2 == null || buttonText2.equalsIgnoreCase("")) {
                            buttonText2 = resources.getString(R.string.watch_live);
                        }
                        // Unlike its neighbours, watch live uses rm_theme_color as its background.
                        final AppCompatButton watchLiveButton = getAppCompatButton(buttonText2, data.getTargetWatchlive(), lableForTemplateButtonsInBottom, layoutParams, R.color.rm_theme_color, contextThemeWrapper);
                        watchLiveButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                String deeplinking = getDeeplinkingPath(bottomTemplateInfo, finalMBottomDataModel.getWatchLiveElementCode());
                                if (deeplinking != null) {
                                    fetchDeepLinkInfo(deeplinking, data.getTargetWatchlive());
                                } else {
                                    onLevelOneButtonClicked(watchLiveButton, null, ButtonType.WATCH_NOW, true);
                                }
                            }
                        });
                        buttnsHorizontalLinearLayout_1.addView(watchLiveButton, lableForTemplateButtonsInBottom);
                    }
                    // Start over has no template label; its text always comes from the start_over
                    // string.
                    String showStartover = data.getShowStartover();
                    if (showStartover != null && showStartover.equalsIgnoreCase("true")) {
                        lableForTemplateButtonsInBottom++;
                        String string = resources.getString(R.string.start_over);
                        final AppCompatButton startOverButton = getAppCompatButton(string, data.getTargetStartover(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                        startOverButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                String deeplinkingPath3 = getDeeplinkingPath(bottomTemplateInfo, finalMBottomDataModel.getStartoverElementCode());
                                if (deeplinkingPath3 != null) {
                                    fetchDeepLinkInfo(deeplinkingPath3, data.getTargetStartover());
                                } else {
                                    onLevelOneButtonClicked(startOverButton, null, ButtonType.START_OVER, true);
                                }
                            }
                        });
                        buttnsHorizontalLinearLayout_1.addView(startOverButton, lableForTemplateButtonsInBottom);
                    }
                    String showResume = data.getShowResume();
                    if (showResume != null && showResume.equalsIgnoreCase("true")) {
                        lableForTemplateButtonsInBottom++;
                        String resumeValue = finalMBottomDataModel.getResumeValue();
                        String buttonText3 = getButtonText(bottomTemplateInfo, resumeValue);
                        if (buttonText3 == null || buttonText3.equalsIgnoreCase("")) {
                            buttonText3 = resources.getString(R.string.resume);
                        } else {
                            buttonText3.contains(":");
                        }
                        // Resume is the only entry built from a layout: the row gets the inflated
                        // view, clicks go to its inner button, and watchedPosition fills its
                        // progress bar.
                        View resumeView = getResumeProgressButton(buttonText3, data.getTarget_resume(), data.getWatchedPosition(), lableForTemplateButtonsInBottom, layoutParams, contextThemeWrapper);
                        final AppCompatButton resumeButton = (AppCompatButton) resumeView.findViewById(R.id.resumeButton);
                        resumeButton.setTag(data.getTarget_resume());
                        resumeButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                String deeplinkingPath4 = getDeeplinkingPath(bottomTemplateInfo, finalMBottomDataModel.getResumeElementCode());
                                if (deeplinkingPath4 != null) {
                                    fetchDeepLinkInfo(deeplinkingPath4, data.getTarget_resume());
                                } else {
                                    onLevelOneButtonClicked(resumeButton, null, ButtonType.RESUME, true);
                                }
                            }
                        });
                        // The wrapper view goes into the row, not the inner button.
                        buttnsHorizontalLinearLayout_1.addView(resumeView, lableForTemplateButtonsInBottom);
                    }
                    String show_startover_past = data.getShow_startover_past();
                    if (show_startover_past != null && show_startover_past.equalsIgnoreCase("true")) {
                        lableForTemplateButtonsInBottom++;
                        String startOverPastValue = finalMBottomDataModel.getStartOverPastValue();
                        if (startOverPastValue == null || startOverPastValue.equalsIgnoreCase("")) {
                            startOverPastValue = resources.getString(R.string.start_over);
                        }
                        final AppCompatButton startOverPastButton = getAppCompatButton(startOverPastValue, data.getTarget_startover_past(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                        startOverPastButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                String deeplinkingPath5 = getDeeplinkingPath(bottomTemplateInfo, finalMBottomDataModel.getStartoverPastElementCode());
                                if (deeplinkingPath5 != null) {
                                    fetchDeepLinkInfo(deeplinkingPath5, data.getTarget_startover_past());
                                } else {
                                    onLevelOneButtonClicked(startOverPastButton, null, ButtonType.START_OVER, true);
                                }
                            }
                        });
                        buttnsHorizontalLinearLayout_1.addView(startOverPastButton, lableForTemplateButtonsInBottom);
                    }
                    String show_startover_live = data.getShow_startover_live();
                    if (show_startover_live != null && show_startover_live.equalsIgnoreCase("true")) {
                        lableForTemplateButtonsInBottom++;
                        String startOverLiveValue = finalMBottomDataModel.getStartOverLiveValue();
                        if (startOverLiveValue == null || startOverLiveValue.equalsIgnoreCase("")) {
                            startOverLiveValue = resources.getString(R.string.start_over);
                        }
                        final AppCompatButton startOverLiveButton = getAppCompatButton(startOverLiveValue, data.getTarget_startover_live(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                        startOverLiveButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                String deeplinkingPath6 = getDeeplinkingPath(bottomTemplateInfo, finalMBottomDataModel.getStartoverLiveElementCode());
                                if (deeplinkingPath6 != null) {
                                    fetchDeepLinkInfo(deeplinkingPath6, data.getTarget_startover_live());
                                } else {
                                    onLevelOneButtonClicked(startOverLiveButton, null, ButtonType.START_OVER, true);
                                }
                            }
                        });
                        buttnsHorizontalLinearLayout_1.addView(startOverLiveButton, lableForTemplateButtonsInBottom);
                    }
                    // Trailer is the only button that also checks the item model for null. Its tag
                    // is the template's "target_" entry for the trailer element code, or an empty
                    // string when that entry is missing or blank.
                    String show_trailer = data.getShow_trailer();
                    if (show_trailer != null && show_trailer.equalsIgnoreCase("true") && finalMBottomDataModel != null) {
                        lableForTemplateButtonsInBottom++;
                        String trailerValue = finalMBottomDataModel.getTrailerValue();
                        if (trailerValue == null || trailerValue.equalsIgnoreCase("")) {
                            trailerValue = resources.getString(R.string.trailer_label);
                        }
                        String elementCodeId = finalMBottomDataModel.getTrailerElementCode();
                        String buttonTargetPath = getButtonTargetPath(bottomTemplateInfo, elementCodeId);
                        if (buttonTargetPath == null || buttonTargetPath.trim().length() <= 0) {
                            buttonTargetPath = "";
                        }
                        final AppCompatButton trailerButton = getAppCompatButton(trailerValue, buttonTargetPath, lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                        trailerButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                String deeplinkingPath2 = getDeeplinkingPath(bottomTemplateInfo, finalMBottomDataModel.getTrailerElementCode());
                                if (deeplinkingPath2 != null) {
                                    fetchDeepLinkInfo(deeplinkingPath2, finalMBottomDataModel.getTrailerElementCode());
                                } else {
                                    onLevelOneButtonClicked(trailerButton, null, ButtonType.TRAILER, true);
                                }
                            }
                        });
                        buttnsHorizontalLinearLayout_1.addView(trailerButton, lableForTemplateButtonsInBottom);
                    }
                    String show_favourite = data.getShow_favourite();
                    OttLog.error("showFavourite", "++======++" + show_favourite);
                    if (show_favourite != null && show_favourite.equalsIgnoreCase("true")) {
                        lableForTemplateButtonsInBottom++;
                        String addFavouriteValue = finalMBottomDataModel.getAddFavouriteValue();
                        if (addFavouriteValue == null || addFavouriteValue.equalsIgnoreCase("")) {
                            addFavouriteValue = resources.getString(R.string.favourite);
                        }
                        final AppCompatButton addFavouriteButton = getAppCompatButton(addFavouriteValue, finalMBottomDataModel.getAddFavouriteTarget(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                        if (addFavouriteValue != null) {
                            addFavouriteButton.setText(Html.fromHtml(addFavouriteValue));
                        }
                        addFavouriteButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // Buttons that open a form ignore clicks while a form row is open.
                                // Otherwise they show the progress, highlight themselves in the
                                // top row and call fromDataAPI, which requests the form named by
                                // the button's tag.
                                if (isBottomSecondLayoutVisible()) {
                                    return;
                                }
                                hidShowProgress(true, progressBar);
                                updateButtonBackgrounds(buttnsHorizontalLinearLayout_1, addFavouriteButton);
                                fromDataAPI(addFavouriteButton,
                                        buttnsHorizontalLinearLayout_1,
                                        buttns_horizontal_LL_sub_2,
                                        upgrade_vertical_LL_3,
                                        radiogroup_vertical_LL_4,
                                        bottom_horizontal_LL_5,
                                        alert_message,
                                        alert_sub_message,
                                        alert_subTitle,
                                        alert_subTitle1,
                                        alert_subTitle2,
                                        imageView_icon,
                                        partner_icon,
                                        progressBar,
                                        resources,
                                        mediaManager[0],
                                        finalTarget_path ,
                                        layoutParams ,
                                        contextThemeWrapper ,
                                        layoutParams4 ,
                                        layoutParams5 ,
                                        actionButtonBackground,
                                        radioButtonBackground,
                                        errorTitle,
                                        finalKey_code,
                                        finalnavigation_fragment);
                            }
                        });
                        // Inserted at its index, so buttons stay in flag order.
                        buttnsHorizontalLinearLayout_1.addView(addFavouriteButton, lableForTemplateButtonsInBottom);
                    }
                    String show_remove_favourite = data.getShow_remove_favourite();
                    OttLog.error("showRemoveFavourite", "++======++" + show_remove_favourite);
                    if (show_remove_favourite != null && show_remove_favourite.equalsIgnoreCase("true")) {
                        lableForTemplateButtonsInBottom++;
                        String removeFavouriteValue = finalMBottomDataModel.getRemoveFavouriteValue();
                        final AppCompatButton removeFavouriteButton = getAppCompatButton(removeFavouriteValue, finalMBottomDataModel.getRemoveFavouriteTarget(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                        removeFavouriteButton.setText(Html.fromHtml(removeFavouriteValue));
                        removeFavouriteButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                if (isBottomSecondLayoutVisible()) {
                                    return;
                                }
                                hidShowProgress(true, progressBar);
                                updateButtonBackgrounds(buttnsHorizontalLinearLayout_1, removeFavouriteButton);
                                fromDataAPI(removeFavouriteButton,
                                        buttnsHorizontalLinearLayout_1,
                                        buttns_horizontal_LL_sub_2,
                                        upgrade_vertical_LL_3,
                                        radiogroup_vertical_LL_4,
                                        bottom_horizontal_LL_5,
                                        alert_message,
                                        alert_sub_message,
                                        alert_subTitle,
                                        alert_subTitle1,
                                        alert_subTitle2,
                                        imageView_icon,
                                        partner_icon,
                                        progressBar,
                                        resources,
                                        mediaManager[0],
                                        finalTarget_path ,
                                        layoutParams ,
                                        contextThemeWrapper ,
                                        layoutParams4 ,
                                        layoutParams5 ,
                                        actionButtonBackground,
                                        radioButtonBackground,
                                        errorTitle,
                                        finalKey_code,
                                        finalnavigation_fragment);
                            }
                        });
                        buttnsHorizontalLinearLayout_1.addView(removeFavouriteButton, lableForTemplateButtonsInBottom);
                    }
                    String showRecord = data.getShowRecord();
                    OttLog.error("showRecord", "++======++" + showRecord);
                    if (showRecord != null && showRecord.equalsIgnoreCase("true")) {
                        lableForTemplateButtonsInBottom++;
                        String showRecordValue = finalMBottomDataModel.getShowRecordValue();
                        if (showRecordValue == null || showRecordValue.equalsIgnoreCase("")) {
                            // The record label is wrapped in font tags that put a coloured dot
                            // before the white text. The same string goes to the button factory
                            // and then through Html.fromHtml for display.
                            showRecordValue = "<font color=#e01d29>● </font> <font color=#ffffffff>" + resources.getString(R.string.record) + "</font>";
                        } else {
                            showRecordValue = "<font color=#e01d29>● </font> <font color=#ffffffff>" + showRecordValue + "</font>";
                        }
                        final AppCompatButton recordButton = getAppCompatButton(showRecordValue, finalMBottomDataModel.getShowRecordTarget(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                        recordButton.setText(Html.fromHtml(showRecordValue));
                        recordButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                if (!isBottomSecondLayoutVisible()) {
                                    hidShowProgress(true, progressBar);
                                    updateButtonBackgrounds(buttnsHorizontalLinearLayout_1, recordButton);
                                    fromDataAPI(recordButton, buttnsHorizontalLinearLayout_1, buttns_horizontal_LL_sub_2, upgrade_vertical_LL_3, radiogroup_vertical_LL_4, bottom_horizontal_LL_5, alert_message, alert_sub_message, alert_subTitle, alert_subTitle1, alert_subTitle2, imageView_icon, partner_icon, progressBar, resources, mediaManager[0], finalTarget_path, layoutParams, contextThemeWrapper, layoutParams4, layoutParams5, actionButtonBackground, radioButtonBackground, errorTitle, finalKey_code, finalnavigation_fragment);
                                }
                            }
                        });
                        buttnsHorizontalLinearLayout_1.addView(recordButton, lableForTemplateButtonsInBottom);
                    }
                    String show_stop_record = data.getShow_stop_record();
                    if (show_stop_record != null && show_stop_record.equalsIgnoreCase("true")) {
                        lableForTemplateButtonsInBottom++;
                        String stopRecordValue = finalMBottomDataModel.getStopRecordValue();
                        if (stopRecordValue == null || stopRecordValue.equalsIgnoreCase("")) {
                            stopRecordValue = resources.getString(R.string.stop_record);
                        }
                        final AppCompatButton stopRecordButton = getAppCompatButton(stopRecordValue, finalMBottomDataModel.getStopRecordTarget(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                        stopRecordButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                if (!isBottomSecondLayoutVisible()) {
                                    hidShowProgress(true, progressBar);
                                    updateButtonBackgrounds(buttnsHorizontalLinearLayout_1, stopRecordButton);
                                    fromDataAPI(stopRecordButton, buttnsHorizontalLinearLayout_1, buttns_horizontal_LL_sub_2, upgrade_vertical_LL_3, radiogroup_vertical_LL_4, bottom_horizontal_LL_5, alert_message, alert_sub_message, alert_subTitle, alert_subTitle1, alert_subTitle2, imageView_icon, partner_icon, progressBar, resources, mediaManager[0], finalTarget_path, layoutParams, contextThemeWrapper, layoutParams4, layoutParams5, actionButtonBackground, radioButtonBackground, errorTitle, finalKey_code, finalnavigation_fragment);
                                }
                            }
                        });
                        buttnsHorizontalLinearLayout_1.addView(stopRecordButton, lableForTemplateButtonsInBottom);
                    }
                    String show_record_upgrade = data.getShow_record_upgrade();
                    if (show_record_upgrade != null && show_record_upgrade.equalsIgnoreCase("true")) {
                        lableForTemplateButtonsInBottom++;
                        String upgradeRecordValue = finalMBottomDataModel.getUpgradeRecordValue();
                        if (upgradeRecordValue == null || upgradeRecordValue.equalsIgnoreCase("")) {
                            resources.getString(R.string.record);
                        }
                        final AppCompatButton upgradeRecordButton = getAppCompatButton(upgradeRecordValue, finalMBottomDataModel.getUpgradeRecordTarget(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                        upgradeRecordButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                if (!isBottomSecondLayoutVisible()) {
                                    updateButtonBackgrounds(buttnsHorizontalLinearLayout_1, upgradeRecordButton);
                                    hidShowProgress(true, progressBar);
                                    fromDataAPI(upgradeRecordButton, buttnsHorizontalLinearLayout_1, buttns_horizontal_LL_sub_2, upgrade_vertical_LL_3, radiogroup_vertical_LL_4, bottom_horizontal_LL_5, alert_message, alert_sub_message, alert_subTitle, alert_subTitle1, alert_subTitle2, imageView_icon, partner_icon, progressBar, resources, mediaManager[0], finalTarget_path, layoutParams, contextThemeWrapper, layoutParams4, layoutParams5, actionButtonBackground, radioButtonBackground, errorTitle, finalKey_code, finalnavigation_fragment);
                                }
                            }
                        });
                        buttnsHorizontalLinearLayout_1.addView(upgradeRecordButton, lableForTemplateButtonsInBottom);
                    }
                    String show_watch_latest_episode = data.getShow_watch_latest_episode();
                    if (show_watch_latest_episode != null && show_watch_latest_episode.equalsIgnoreCase("true")) {
                        lableForTemplateButtonsInBottom++;
                        String watchLatestEpisodeValue = finalMBottomDataModel.getWatchLatestEpisodeValue();
                        String buttonText4 = getButtonText(bottomTemplateInfo, watchLatestEpisodeValue);
                        if (buttonText4 == null || buttonText4.equalsIgnoreCase("")) {
                            buttonText4 = resources.getString(R.string.watch_latest_episode);
                        }
                        final AppCompatButton watchLatestEpisodeButton = getAppCompatButton(buttonText4, data.getTarget_watch_latest_episode(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                        watchLatestEpisodeButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                String deeplinking = getDeeplinkingPath(bottomTemplateInfo, finalMBottomDataModel.getWatchLatestEpisodeElementCode());
                                if (deeplinking != null) {
                                    fetchDeepLinkInfo(deeplinking, data.getTarget_watch_latest_episode());
                                } else {
                                    onLevelOneButtonClicked(watchLatestEpisodeButton, null, ButtonType.WATCH_EPISODE, true);
                                }
                            }
                        });
                        buttnsHorizontalLinearLayout_1.addView(watchLatestEpisodeButton, lableForTemplateButtonsInBottom);
                    }
                    String show_browse_episodes = data.getShow_browse_episodes();
                    if (show_browse_episodes != null && show_browse_episodes.equalsIgnoreCase("true")) {
                        lableForTemplateButtonsInBottom++;
                        String browseEpisodesValue = finalMBottomDataModel.getBrowseEpisodesValue();
                        if (browseEpisodesValue == null || browseEpisodesValue.equalsIgnoreCase("")) {
                            browseEpisodesValue = resources.getString(R.string.browse_episode);
                        }
                        final AppCompatButton browseEpisodesButton = getAppCompatButton(browseEpisodesValue, data.getTarget_browse_episodes(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                        browseEpisodesButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                String deeplinking = getDeeplinkingPath(bottomTemplateInfo, finalMBottomDataModel.getBrowseEpisodesElementCode());
                                if (deeplinking != null) {
                                    fetchDeepLinkInfo(deeplinking, data.getTarget_browse_episodes());
                                } else {
                                    onLevelOneButtonClicked(browseEpisodesButton, data.getTarget_browse_episodes(), ButtonType.BROWSE_EPISODES, true);
                                }
                            }
                        });
                        buttnsHorizontalLinearLayout_1.addView(browseEpisodesButton, lableForTemplateButtonsInBottom);
                    }
                    String show_browse_episode = data.getShow_browse_episode();
                    if (show_browse_episode != null && show_browse_episode.equalsIgnoreCase("true")) {
                        lableForTemplateButtonsInBottom++;
                        String browseEpisodeValue = finalMBottomDataModel.getBrowseEpisodeValue();
                        if (browseEpisodeValue == null || browseEpisodeValue.equalsIgnoreCase("")) {
                            browseEpisodeValue = resources.getString(R.string.watch_episode);
                        }
                        final AppCompatButton browseEpisodeButton = getAppCompatButton(browseEpisodeValue, data.getTarget_browse_episode(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                        browseEpisodeButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                String deeplinking = getDeeplinkingPath(bottomTemplateInfo, finalMBottomDataModel.getBrowseEpisodeElementCode());
                                if (deeplinking != null) {
                                    fetchDeepLinkInfo(deeplinking, data.getTarget_browse_episode());
                                } else {
                                    onLevelOneButtonClicked(browseEpisodeButton, data.getTarget_browse_episode(), ButtonType.BROWSE_EPISODES, true);
                                }
                            }
                        });
                        buttnsHorizontalLinearLayout_1.addView(browseEpisodeButton, lableForTemplateButtonsInBottom);
                    }
                    String show_signin = data.getShow_signin();
                    if (show_signin != null && show_signin.equalsIgnoreCase("true")) {
                        lableForTemplateButtonsInBottom++;
                        String signInValue = finalMBottomDataModel.getSignInValue();
                        if (signInValue == null || signInValue.equalsIgnoreCase("")) {
                            signInValue = resources.getString(R.string.sign_in);
                        }
                        // Sign in has no target tag and passes an empty string as the listener
                        // item.
                        final AppCompatButton signInButton = getAppCompatButton(signInValue, null, lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                        signInButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                onLevelOneButtonClicked(signInButton, "", ButtonType.SIGNIN, true);
                            }
                        });
                        buttnsHorizontalLinearLayout_1.addView(signInButton, lableForTemplateButtonsInBottom);
                    }
                    String show_delete_record = data.getShow_delete_record();
                    if (show_delete_record != null && show_delete_record.equalsIgnoreCase("true")) {
                        lableForTemplateButtonsInBottom++;
                        String deleteRecordValue = finalMBottomDataModel.getDeleteRecordValue();
                        if (deleteRecordValue == null || deleteRecordValue.equalsIgnoreCase("")) {
                            deleteRecordValue = resources.getString(R.string.delete_record);
                        }
                        final AppCompatButton deleteRecordButton = getAppCompatButton(deleteRecordValue, finalMBottomDataModel.getDeleteRecordTarget(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                        deleteRecordButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                if (!isBottomSecondLayoutVisible()) {
                                    updateButtonBackgrounds(buttnsHorizontalLinearLayout_1, deleteRecordButton);
                                    hidShowProgress(true, progressBar);
                                    fromDataAPI(deleteRecordButton, buttnsHorizontalLinearLayout_1, buttns_horizontal_LL_sub_2, upgrade_vertical_LL_3, radiogroup_vertical_LL_4, bottom_horizontal_LL_5, alert_message, alert_sub_message, alert_subTitle, alert_subTitle1, alert_subTitle2, imageView_icon, partner_icon, progressBar, resources, mediaManager[0], finalTarget_path, layoutParams, contextThemeWrapper, layoutParams4, layoutParams5, actionButtonBackground, radioButtonBackground, errorTitle, finalKey_code, finalnavigation_fragment);
                                }
                            }
                        });
                        buttnsHorizontalLinearLayout_1.addView(deleteRecordButton, lableForTemplateButtonsInBottom);
                    }
                    // The cast row is reset to hidden on every render. It is shown only for a
                    // non-blank cast with show_cast "true", as the cast_n_crew string, " : " and
                    // the cast list, and the cast title view stays hidden either way.
                    String show_cast = data.getShow_cast();
                    mCastLayout.setVisibility(View.GONE);
                    alert_cast_title.setVisibility(View.GONE);
                    mCastCrewTextView.setVisibility(View.GONE);
                    if (show_cast != null && show_cast.equalsIgnoreCase("true")) {
                        String cast = data.getCast();
                        if (cast != null && cast.trim().length() > 0) {
                            mCastCrewTextView.setText(getActivity().getResources().getString(R.string.cast_n_crew) + " : " + cast);
                            mCastLayout.setVisibility(View.VISIBLE);
                            mCastCrewTextView.setVisibility(View.VISIBLE);
                            alert_cast_title.setVisibility(View.GONE);
                        }
                    }
                    // Extend expiry goes at the front of the second row and makes that row
                    // visible. It takes the current top-row index as its id, and its click
                    // highlights within the second row only, without showing progress.
                    String showExpiry = data.getShowExpiry();
                    if (showExpiry != null && showExpiry.equalsIgnoreCase("true")) {
                        String extendExpiryValue = finalMBottomDataModel.getExtendExpiryValue();
                        if (extendExpiryValue == null || extendExpiryValue.equalsIgnoreCase("")) {
                            extendExpiryValue = resources.getString(R.string.extend_expiry);
                        }
                        final AppCompatButton extendExpiryButton = getAppCompatButton(extendExpiryValue, finalMBottomDataModel.getExtendExpiryTarget(), lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                        extendExpiryButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                if (!isBottomSecondLayoutVisible()) {
                                    updateButtonBackgrounds(buttns_horizontal_LL_sub_2, extendExpiryButton);
                                    fromDataAPI(extendExpiryButton, buttnsHorizontalLinearLayout_1, buttns_horizontal_LL_sub_2, upgrade_vertical_LL_3, radiogroup_vertical_LL_4, bottom_horizontal_LL_5, alert_message, alert_sub_message, alert_subTitle, alert_subTitle1, alert_subTitle2, imageView_icon, partner_icon, progressBar, resources, mediaManager[0], finalTarget_path, layoutParams, contextThemeWrapper, layoutParams4, layoutParams5, actionButtonBackground, radioButtonBackground, errorTitle, finalKey_code, finalnavigation_fragment);
                                }
                            }
                        });
                        buttns_horizontal_LL_sub_2.addView(extendExpiryButton, 0);
                        buttns_horizontal_LL_sub_2.setVisibility(View.VISIBLE);
                    }
                    String show_subscribe = data.getShow_subscribe();
                    String show_upgrade = data.getShow_upgrade();
                    String show_form_cancel = data.getShow_form_cancel();
                    // At most one of subscribe, upgrade and form cancel is added: subscribe when
                    // its flag is "true", else upgrade, else form cancel.
                    if (show_subscribe == null || !show_subscribe.equalsIgnoreCase("true")) {
                        if (show_upgrade == null || !show_upgrade.equalsIgnoreCase("true")) {
                            if (show_form_cancel != null && show_form_cancel.equalsIgnoreCase("true")) {
                                lableForTemplateButtonsInBottom++;
                                String showFormCancelValue = finalMBottomDataModel.getShowFormCancelValue();
                                if (showFormCancelValue == null || showFormCancelValue.equalsIgnoreCase("")) {
                                    showFormCancelValue = resources.getString(R.string.action_cancel);
                                }
                                View cancelButton = getAppCompatButton(showFormCancelValue, "", lableForTemplateButtonsInBottom, layoutParams2, actionButtonBackground, contextThemeWrapper);
                                cancelButton.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        // Form cancel closes the sheet without a listener click;
                                        // onDismiss still runs its closing steps.
                                        dismiss();
                                    }
                                });
                                buttnsHorizontalLinearLayout_1.addView(cancelButton, lableForTemplateButtonsInBottom);
                            }
                        } else {
                            lableForTemplateButtonsInBottom++;
                            String showUpgradeValue = finalMBottomDataModel.getShowUpgradeValue();
                            if (showUpgradeValue == null || showUpgradeValue.equalsIgnoreCase("")) {
                                showUpgradeValue = resources.getString(R.string.upgrade);
                            }
                            final AppCompatButton upgradeButton = getAppCompatButton(showUpgradeValue, "", lableForTemplateButtonsInBottom, layoutParams2, actionButtonBackground, contextThemeWrapper);
                            upgradeButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    onLevelOneButtonClicked(upgradeButton, null, ButtonType.UPGRADE, true);
                                }
                            });
                            buttnsHorizontalLinearLayout_1.addView(upgradeButton, lableForTemplateButtonsInBottom);
                        }
                    } else {
                        lableForTemplateButtonsInBottom++;
                        String subscribeValue = finalMBottomDataModel.getSubscribeValue();
                        if (subscribeValue == null || subscribeValue.equalsIgnoreCase("")) {
                            subscribeValue = resources.getString(R.string.subscribe);
                        }
                        final AppCompatButton subscribeButton = getAppCompatButton(subscribeValue, "", lableForTemplateButtonsInBottom, layoutParams, actionButtonBackground, contextThemeWrapper);
                        subscribeButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                onLevelOneButtonClicked(subscribeButton, null, ButtonType.SUBSCRIBE, true);
                            }
                        });
                        buttnsHorizontalLinearLayout_1.addView(subscribeButton, lableForTemplateButtonsInBottom);
                    }
                    // The three notices share one text view. Available-soon record, available soon
                    // and stream not available are checked in that order, so the last true flag's
                    // text is shown. The layout holding the text is preferred over the bare text
                    // view when making it visible.
                    String show_available_soon_record = data.getShow_available_soon_record();
                    OttLog.error("showAvailableSoonRecord", "+++++++" + show_available_soon_record);
                    if (show_available_soon_record != null && show_available_soon_record.equalsIgnoreCase("true")) {
                        OttLog.error("getAvailableValue", "+++++++" + finalMBottomDataModel.getAvailable_recordValue());
                        if (alert_availablesoon_desc_layout != null) {
                            alert_availablesoon_desc_layout.setVisibility(View.VISIBLE);
                        } else if (alert_availablesoon_desc != null) {
                            alert_availablesoon_desc.setVisibility(View.VISIBLE);
                        }
                        alert_mins_desc.setText(finalMBottomDataModel.getAvailable_recordValue());
                    }
                    String showAvailableSoon = data.getShowAvailableSoon();
                    OttLog.error("showAvailableSoon", "+++++++++++" + showAvailableSoon);
                    if (showAvailableSoon != null && showAvailableSoon.equalsIgnoreCase("true")) {
                        OttLog.error("getAvailableValue", "+++++++" + finalMBottomDataModel.getAvailableValue());
                        if (alert_availablesoon_desc_layout != null) {
                            alert_availablesoon_desc_layout.setVisibility(View.VISIBLE);
                        } else if (alert_availablesoon_desc != null) {
                            alert_availablesoon_desc.setVisibility(View.VISIBLE);
                        }
                        alert_mins_desc.setText(finalMBottomDataModel.getAvailableValue());
                    }
                    String show_stream_not_available = data.getShow_stream_not_available();
                    if (show_stream_not_available != null && show_stream_not_available.equalsIgnoreCase("true")) {
                        if (alert_availablesoon_desc_layout != null) {
                            alert_availablesoon_desc_layout.setVisibility(View.VISIBLE);
                        } else if (alert_availablesoon_desc != null) {
                            alert_availablesoon_desc.setVisibility(View.VISIBLE);
                        }
                        alert_mins_desc.setText(finalMBottomDataModel.getStreamnotavailableValue());
                    }
                    OttLog.error("leftSideId", "+++++++++-1");
                    // The top row is shown only when at least one button went in; an index still
                    // at -1 leaves the row as laid out.
                    if (lableForTemplateButtonsInBottom > -1) {
                        buttnsHorizontalLinearLayout_1.setVisibility(View.VISIBLE);
                    }
                    // With show_favourite "true", isFavourite must be non-null because it is
                    // compared without a check. isfavorite is seeded here, and taps go to
                    // updateFavUnFav with the template's favourite target.
                    if (!(getActivity() == null || addToFavLayout == null || TextUtils.isEmpty(data.getShow_favourite()) || !data.getShow_favourite().equalsIgnoreCase("true"))) {
                        addToFavLayout.setVisibility(View.VISIBLE);
                        if (data.getIsFavourite().equalsIgnoreCase("true")) {
                            isfavorite = true;
                            addToFavIv.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.heart_selected));
                            addToFavTv.setText(getActivity().getResources().getString(R.string.favourited));
                        } else {
                            isfavorite = false;
                            addToFavIv.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.heart));
                            addToFavTv.setText(data.getFavourite());
                            addToFavTv.setText(getActivity().getResources().getString(R.string.favourite));
                        }
                        addToFavLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                updateFavUnFav(alert_message, alert_sub_message, alert_mins_desc,
                                        imageView_icon, partner_icon,
                                        buttnsHorizontalLinearLayout_1, buttns_horizontal_LL_sub_2,
                                        upgrade_vertical_LL_3, radiogroup_vertical_LL_4,
                                        bottom_horizontal_LL_5, progressBar, alert_subTitle,
                                        alert_subTitle1, alert_subTitle2, errorTitle,
                                        addToFavLayout, shareVideoLayout, addToFavIv,
                                        shareVideoIv, addToFavTv, shareVideoTv,
                                        favShareDivider, isfavorite, data.getTarget_favourite());
                            }
                        });
                    } else {
                        addToFavLayout.setVisibility(View.GONE);
                    }
                    // Share builds a link from the configured site URL and this sheet's target
                    // path. It shares the share name, a blank line and the share description as
                    // text, with the share image.
                    if (!(shareVideoLayout == null || data.getShow_share() == null || !data.getShow_share().equalsIgnoreCase("true"))) {
                        shareVideoLayout.setVisibility(View.VISIBLE);
                        if (!(shareVideoTv == null || data.getShare() == null || data.getShare().equalsIgnoreCase("") || data.getShare().length() <= 0)) {
                            shareVideoTv.setText(data.getShare());
                        }
                        shareVideoLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Configs utilAppConfigurations = null;
                                if (getActivity() != null) {
                                    utilAppConfigurations = APIUtils.getUtilAppConfigurations(getActivity());
                                }

                                String siteURL = (utilAppConfigurations != null &&
                                        utilAppConfigurations.getSiteURL() != null) ? utilAppConfigurations.getSiteURL() : "";

                                // Ensure siteURL is not null
                                if (siteURL != null) {
                                    // Separator needed when siteURL does not already end with '/'
                                    String lastChar = siteURL.endsWith("/") ? "" : "/";
                                    String targetPathShareUrl;
                                    // A slash is added only when the site URL lacks one: "site"
                                    // and path "movie/7" give "site/movie/7", and "site/" gives
                                    // the same. A site URL of one character or none gives an empty
                                    // link.
                                    if (siteURL.length() > 1) {
                                        targetPathShareUrl = siteURL + lastChar + finalTarget_path;
                                    } else {
                                        targetPathShareUrl = "";
                                    }
                                    CustomLog.e("targetPathShareUrl", siteURL);
                                    share(view.getContext(),
                                            data.getShareImageUrl(),
                                            data.getShareName() +
                                                    " \n \n " +
                                                    data.getShareDescription(),
                                            targetPathShareUrl);
                                }
                            }
                        });
                    } else {
                        shareVideoLayout.setVisibility(View.GONE);
                    }
                    // The divider is hidden when show_share is present and either share or
                    // favourite is not "true". When show_share is null, the divider keeps its
                    // layout visibility.
                    if ((data.getShow_share() != null && (!data.getShow_share().equalsIgnoreCase("true") || !"true".equalsIgnoreCase(data.getShow_favourite()))) && favShareDivider != null) {
                        favShareDivider.setVisibility(View.GONE);
                    }
                    // For IMDb, a trimmed "true" flag in any case shows the layout only together
                    // with a non-blank value. For PG rating below, the flag alone shows the
                    // layout. Without the flag, a visible layout is hidden.
                    if (getActivity() != null && data.getShow_imdb() != null && data.getShow_imdb().trim().length() > 0 && data.getShow_imdb().trim().equalsIgnoreCase("true")) {
                        if (imdbRatingsText != null && data.getImdb() != null && data.getImdb().trim().length() > 0) {
                            if (imdbRatingsLayout != null) {
                                imdbRatingsLayout.setVisibility(View.VISIBLE);
                            }
                            imdbRatingsText.setVisibility(View.VISIBLE);
                            imdbRatingsText.setText(data.getImdb());
                        }
                    } else if (!(imdbRatingsLayout == null || imdbRatingsLayout.getVisibility() != View.VISIBLE)) {
                        imdbRatingsLayout.setVisibility(View.GONE);
                    }
                    // Available languages appear only when the flag is "true" and the text is
                    // non-null.
                    if (!(data.getShow_languageDisplayText() == null || !data.getShow_languageDisplayText().equalsIgnoreCase("true") || data.getLanguageDisplayText() == null)) {
                        availableLableTv.setVisibility(View.VISIBLE);
                        availableTv.setText(data.getLanguageDisplayText());
                        availableTv.setVisibility(View.VISIBLE);
                    }
                    if (getActivity() != null && data.getShow_pgrating() != null && data.getShow_pgrating().trim().length() > 0 && data.getShow_pgrating().trim().equalsIgnoreCase("true")) {
                        if (ageRatingsLayout != null) {
                            ageRatingsLayout.setVisibility(View.VISIBLE);
                        }
                        if (ageRatingsText != null && data.getPgrating() != null && data.getPgrating().trim().length() > 0) {
                            ageRatingsText.setVisibility(View.VISIBLE);
                            ageRatingsText.setText(data.getPgrating());
                        }
                    } else if (!(ageRatingsLayout == null || ageRatingsLayout.getVisibility() != View.VISIBLE)) {
                        ageRatingsLayout.setVisibility(View.GONE);
                    }
                    hidShowProgress(false, progressBar);
                    return;
                }
                return;
            }
            // Reached only when the activity or the data was missing.
            hidShowProgress(false, progressBar);
            if (errorTitle != null) {
                errorTitle.setVisibility(View.VISIBLE);
            }
        }

        // The error message, when present, replaces errorTitle's text. Progress is hidden and the
        // failure logged.
        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
            if (errorTitle != null) {
                errorTitle.setVisibility(View.VISIBLE);
                if (!(error == null || error.getMessage() == null)) {
                    errorTitle.setText(error.getMessage());
                }
            }
            hidShowProgress(false, progressBar);
            NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder()), error.getMessage());
        }
        });
    }

    /**
     * Loads the form behind a template button (its tag) into the sheet's second layout.
     */
    private void fromDataAPI(AppCompatButton btn, LinearLayout buttnsHorizontalLinearLayout_1, LinearLayout buttns_horizontal_LL_sub_2,
                             LinearLayout upgrade_vertical_LL_3, LinearLayout radiogroup_vertical_LL_4, LinearLayout bottom_horizontal_LL_5,
                             TextView alert_message, TextView alert_sub_message, TextView alert_subTitle, TextView alert_subTitle1,
                             TextView alert_subTitle2, ImageView imageView_icon, ImageView partner_icon, ProgressBar progressBar,
                             Resources resources, MediaCatalogManager mediaManager, String target_path, LinearLayout.LayoutParams layoutParams,
                             ContextThemeWrapper wrapper, LinearLayout.LayoutParams subLayoutParams, LinearLayout.LayoutParams radioLayoutParams,
                             int btn_bg_selector, int radio_bg_selector, AppCompatTextView errorTitle, String key_code, String navigation_fragment) {
        // The clicked button's tag is the form code sent to getFormData, so a form button must be
        // created with its form target as tag. Every row, label, image and layout param goes to
        // FormDataCallback together with this fragment.
        RestAdapter.enableCache(false);
        mediaManager.getFormData((String) btn.getTag(), target_path, new FormDataCallback(this, bottom_horizontal_LL_5, radiogroup_vertical_LL_4,
                upgrade_vertical_LL_3, resources, layoutParams, btn_bg_selector, wrapper, subLayoutParams, btn, target_path,
                radioLayoutParams, radio_bg_selector, progressBar, mediaManager, navigation_fragment, key_code,
                buttnsHorizontalLinearLayout_1, buttns_horizontal_LL_sub_2, alert_message, alert_sub_message, imageView_icon,
                partner_icon, alert_subTitle, alert_subTitle1, alert_subTitle2, errorTitle));
    }

    /**
     * Loads the player sheet's form (template code and target screen from inputHashMap) into its
     * two rows.
     */
    private void fromDataAPIBottomPlayer(LinearLayout horizontalLayout1, LinearLayout horizontalLayout2, TextView messageTextView,
                                         TextView subMessageTextView, TextView subTitle, ImageView imageViewIcon, ProgressBar progressBar,
                                         Resources resources, MediaCatalogManager mediaManager, String target,
                                         LinearLayout.LayoutParams layoutParams, ContextThemeWrapper wrapper,
                                         LinearLayout.LayoutParams radioLayoutParams, LinearLayout.LayoutParams subLayoutParams,
                                         int btnBgSelector, int radioBgSelector, AppCompatTextView errorTitle,
                                         String dialogTemplateCode, String targetScreen) {
        RestAdapter.enableCache(false);
        // Unlike fromDataAPI, this request sends the dialog template code and the
        // navigation_fragment value. The dialog target path goes to FormCallback instead of into
        // the request.
        mediaManager.getFormData(dialogTemplateCode, targetScreen, new FormCallback(this, resources, layoutParams, btnBgSelector, wrapper,
                horizontalLayout1, messageTextView, target, radioLayoutParams, radioBgSelector, progressBar, mediaManager,
                horizontalLayout2, imageViewIcon, errorTitle));
    }

    /**
     * An action button of a sheet row: the label, the target or element code as its tag, the row
     * position as its id.
     */
    AppCompatButton getAppCompatButton(String text, String tag, int position, LinearLayout.LayoutParams layoutParams, int background, ContextThemeWrapper wrapper) {
        AppCompatButton button = new AppCompatButton(wrapper);
        // The row index becomes the view id, which updateButtonBackgrounds compares to find the
        // selected button. The tag carries the target or form code read on click.
        button.setId(position);
        button.setText(text);
        button.setTag(tag);
        button.setBackgroundResource(background);
        button.setLayoutParams(layoutParams);
        return button;
    }

    /**
     * A form option; its tag is the RecordModel that the submit reads.
     */
    View getAppCompatRadioButton(RecordModel recordModel, LinearLayout.LayoutParams layoutParams, int background, ContextThemeWrapper wrapper, Context context, Resources resources) {
        AppCompatRadioButton radioButton = new AppCompatRadioButton(wrapper);
        // The record model's id and title become the view id and label, and the model itself is
        // the tag.
        radioButton.setId(recordModel.getId());
        radioButton.setText(recordModel.getTitle());
        radioButton.setTag(recordModel);
        radioButton.setTextColor(resources.getColor(R.color.white));
        radioButton.setBackgroundResource(background);
        radioButton.setLayoutParams(layoutParams);
        return radioButton;
    }

    /**
     * A title or label of a form, from its HTML; titles are bold.
     */
    AppCompatTextView getAppCompatTextView(String html, int position, LinearLayout.LayoutParams layoutParams, ContextThemeWrapper wrapper, boolean isTitle) {
        AppCompatTextView textView = new AppCompatTextView(wrapper);
        textView.setId(position);
        textView.setText(Html.fromHtml(html));
        textView.setLayoutParams(layoutParams);
        if (isTitle) {
            // Titles keep the view's current typeface and add bold.
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
        return textView;
    }

    /**
     * The resume button with the watched share under it; the button is R.id.resumeButton.
     */
    View getResumeProgressButton(String text, String target, String watchedPosition, int position, LinearLayout.LayoutParams layoutParams, ContextThemeWrapper wrapper) {
        // Inflated with no parent, so the root gets no params from its XML; the row's layout
        // params are set directly instead.
        View view = LayoutInflater.from(wrapper).inflate(R.layout.resume_progress_button, null);
        view.setId(position);
        view.setLayoutParams(layoutParams);
        AppCompatButton button = view.findViewById(R.id.resumeButton);
        button.setText(text);
        button.setTag(target);
        ProgressBar progress = view.findViewById(R.id.resumeProgress);
        // watchedPosition must be all digits to move the bar. "45" sets progress 45 of the bar's
        // maximum, while "45.5", "-3" or an empty value leave it unchanged. A digit string too
        // long for an int makes parseInt throw.
        if (!TextUtils.isEmpty(watchedPosition) && TextUtils.isDigitsOnly(watchedPosition)) {
            progress.setProgress(Integer.parseInt(watchedPosition));
        }
        return view;
    }

    /**
     * A label named after a key of the template's data ("watchnow") shows that key's value; any
     * other label shows as it is.
     */
    String getButtonText(BottomTemplateInfo bottomTemplateInfo, String label) {
        // With template JSON {"watchnow":"Play"}, label "watchnow" returns "Play", label "Play
        // now" returns "Play now", and a null label returns null, which callers replace with a
        // string resource.
        JSONObject data = bottomTemplateInfo.getTemplateResponseJson();
        if (label != null && data != null && data.has(label)) {
            return data.optString(label);
        }
        return label;
    }

    /**
     * The template data's "target_" entry of an element code, or null.
     */
    String getButtonTargetPath(BottomTemplateInfo bottomTemplateInfo, String elementCode) {
        // Element code "trailer" reads the key "target_trailer". A null code, a missing JSON
        // object or a missing key returns null.
        JSONObject data = bottomTemplateInfo.getTemplateResponseJson();
        if (elementCode == null || data == null || !data.has("target_" + elementCode)) {
            return null;
        }
        return data.optString("target_" + elementCode);
    }

    /**
     * Content that the template marks as not internal plays in its partner's app, through the
     * element's target as a deep link; null for content played here.
     */
    String getDeeplinkingPath(BottomTemplateInfo bottomTemplateInfo, String elementCode) {
        // Only an isInternal equal to "false", in any case, makes the content external. Null or
        // any other value returns null, and the caller then handles the click inside the app.
        BottomTemplateInfo.TemplateInfo data = bottomTemplateInfo.getData();
        if (data == null || !"false".equalsIgnoreCase(data.getIsInternal())) {
            return null;
        }
        return getButtonTargetPath(bottomTemplateInfo, elementCode);
    }

    /**
     * Resolves a deep link and opens the partner content it names, like the details page does.
     */
    void fetchDeepLinkInfo(String deeplink, String targetPath) {
        // The answer navigates only with a non-blank content code and a partner code, but the
        // sheet is dismissed after every successful answer, including one that does not navigate.
        // On failure the sheet stays open, the error is shown when an activity exists, and the
        // failure is logged.
        OttSDK.getInstance().getMediaManager().getDeeplinkInfo(deeplink, new MediaCatalogManager.MediaCatalogCallback<DeeplinkInfo>() {
            @Override
            public void onSuccess(DeeplinkInfo deeplinkInfo) {
                if (getActivity() != null && deeplinkInfo != null && deeplinkInfo.getContentCode() != null
                        && deeplinkInfo.getContentCode().trim().length() > 0 && deeplinkInfo.getPartnerCode() != null) {
                    NavigationUtils.startNewActivity(mItemObject, getActivity(), deeplinkInfo, 0, targetPath);
                }
                dismiss();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (getActivity() != null && error != null) {
                    ErrorDialogHelper.show(error, getActivity(), Toast.LENGTH_SHORT);
                }
                NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/page/deeplink", "NA", "NA", "NA",
                        ErrorFormatter.format(error, new StringBuilder("")), error != null ? error.getMessage() : "");
            }
        });
    }

    /**
     * A form's plain button closes the player and the sheet.
     */
    void finishPlayer(String buttonText) {
        // The player is closed only when the host is the main activity; the sheet is dismissed in
        // every case.
        CustomLog.d("ActionBottomSheetDialogFragment", "finishPlayer " + buttonText);
        if (getActivity() instanceof FusionViliteMainActivity) {
            ((FusionViliteMainActivity) getActivity()).closePlayer();
        }
        dismiss();
    }

    /**
     * The partner icons of a template, given as a comma-separated list.
     */
    private List<String> getListOfPartnerIcons(String networks) {
        // "a.png, ,b.png " gives ["a.png", "b.png"]: items are trimmed and blank ones dropped. The
        // caller checks networks for null first, since split on null would throw.
        List<String> icons = new ArrayList<>();
        for (String icon : networks.split(",")) {
            if (!icon.trim().isEmpty()) {
                icons.add(icon.trim());
            }
        }
        return icons;
    }


    /**
     * Closes the form rows and resets the top row so that its first button is highlighted. Each
     * field is checked for null because a given sheet may not have set it.
     */
    final void hideSecondBottomLayout(){
        if (buttns_horizontal_LL_sub_2!=null && buttns_horizontal_LL_sub_2.getVisibility()== View.VISIBLE) {
            buttns_horizontal_LL_sub_2.setVisibility(View.GONE);
        }

        if (upgrade_vertical_LL_3!=null && upgrade_vertical_LL_3.getVisibility()== View.VISIBLE) {
            upgrade_vertical_LL_3.setVisibility(View.GONE);
        }

        if (radiogroup_vertical_LL_4!=null && radiogroup_vertical_LL_4.getVisibility()== View.VISIBLE) {
            radiogroup_vertical_LL_4.setVisibility(View.GONE);
        }

        if (bottom_horizontal_LL_5!=null && bottom_horizontal_LL_5.getVisibility()== View.VISIBLE) {
            bottom_horizontal_LL_5.setVisibility(View.GONE);
        }

        if (buttns_horizontal_linear_layout_1!=null && buttns_horizontal_linear_layout_1.getVisibility()== View.VISIBLE) {
            resetButtonBackgrounds(buttns_horizontal_linear_layout_1);
        }
    }

    /**
     * True when the upgrade, radio-group or bottom form row is visible; the second button row
     * holding extend expiry does not count. Level-one clicks and form buttons are ignored while
     * this is true.
     */
    final boolean isBottomSecondLayoutVisible(){
        boolean flag = false;

        if (upgrade_vertical_LL_3!=null && upgrade_vertical_LL_3.getVisibility()== View.VISIBLE) {
            flag = true;
        }

        if (radiogroup_vertical_LL_4!=null && radiogroup_vertical_LL_4.getVisibility()== View.VISIBLE) {
            flag = true;
        }

        if (bottom_horizontal_LL_5!=null && bottom_horizontal_LL_5.getVisibility()== View.VISIBLE) {
            flag = true;
        }

        return flag;
    }

    /**
     * Hides the keyboard opened for the voucher field; it runs after a rejected apply.
     */
    private void hideSoftKeyboard() {
        if(couponEditText != null){
            InputMethodManager inputMethodManager = (InputMethodManager) couponEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputMethodManager != null){
                inputMethodManager.hideSoftInputFromWindow(couponEditText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Uses GONE, not INVISIBLE, so a hidden bar frees its space; a null bar is ignored.
     */
    final void hidShowProgress(boolean visible, ProgressBar mProgressBar){
        if (mProgressBar!=null) {
            if (visible) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Routes a subscribe or upgrade click by user type. The target is target_subscribe, or
     * target_button when that is empty. Nothing happens without a logged user.
     */
    private void handlePrepaidPostPaidUserFlow(BottomTemplateInfo.TemplateInfo templateInfo){
        OttSDK ottSDK = APIUtils.getOTTSdkInstance(getActivity());
        if(templateInfo == null)
            return;
        String target = templateInfo.getTarget_subscribe();
        if (TextUtils.isEmpty(target)){
            target = templateInfo.getTarget_button();
        }
        String premiumPackageId = templateInfo.getPremiumPackageId();
        String premiumPackageGateway = templateInfo.getPremiumPackageGateway();

        if (APIUtils.getUtilPreferenceManager(getActivity()).getLoggedUser() != null) {
            // Prepaid: isInternal "true" with a target opens the web plans page with the premium
            // package gateway and id. isInternal null (even with an empty target), or "false" with
            // a target, dismisses the sheet and hands the target to the web-link callback, which
            // finishes the activity. Every other combination does nothing.
            if (APIUtils.getUtilPreferenceManager(getActivity()).getLoggedUser().getUserCategory() == 1) {
                // user type is PREPAID handle it accordingly
                if ((templateInfo.getIsInternal() != null) && (!templateInfo.getIsInternal().equalsIgnoreCase("false") || (TextUtils.isEmpty(target)))) {
                    if (templateInfo.getIsInternal() != null && (templateInfo.getIsInternal().equalsIgnoreCase("true")) && (!TextUtils.isEmpty(target))) {
                        if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                            ((FusionViliteMainActivity) getActivity()).selectHomeOnPopFromWebView = true;
                            // display webview home screen for plans
                            ((FusionViliteMainActivity) getActivity()).launchWebviewPlansPage(contentPath, target, subscriptionSource, premiumPackageGateway, premiumPackageId);
                        }
                    }
                } else {
                    mBottomSheetDialog.dismiss();
                    // logic to call webview callback
                    if (OTTApplication.getWebLinkCallback() != null) {
                        OTTApplication.getWebLinkCallback().callWebLink(target);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            } else {
                // Postpaid: when the saved confirmation config says so, the confirmation dialog
                // comes first. Otherwise the upgrade web view opens directly, and only when
                // target, package id and gateway are all present.
                String packageId = templateInfo.getPremiumPackageId();
                String packageGateway = templateInfo.getPremiumPackageGateway();
                // user type is POSTPAID handle it accordingly.
                PostpaidBillingConfirmationPopup confirmationPopup = null;
                // The confirmation popup is used only when the saved config's
                // showConfirmationPopup is "true" in any case.
                if (ottSDK.getPreferenceManager().getPostpaidBillingConfirmationPopup()!=null){
                    confirmationPopup = ottSDK.getPreferenceManager().getPostpaidBillingConfirmationPopup();
                }
                if (confirmationPopup != null && confirmationPopup.getShowConfirmationPopup().equalsIgnoreCase("true")) {
                    showPostPaidBillingConfirmationPopup(confirmationPopup, target, packageId, packageGateway);
                } else {
                    if (getActivity() != null && !TextUtils.isEmpty(target) && !TextUtils.isEmpty(premiumPackageId) && !TextUtils.isEmpty(premiumPackageGateway)) {
                        if (getActivity() instanceof FusionViliteMainActivity) {
                            ((FusionViliteMainActivity) getActivity()).launchSubscribeUpgradePlanWebView(contentPath, target, premiumPackageId, premiumPackageGateway);
                        }
                    }
                }
            }
        }
    }

    /**
     * A card counts as preview content when its type maps to PARTNER_BANNER2 and one of its hover
     * elements has key previewurl, in any case, with a non-empty value.
     */
    private boolean isPreviewContent(Card card){
        if (!TextUtils.isEmpty(card.getCardType()) && PosterType.getPosterType(card.getCardType()) == PosterType.PARTNER_BANNER2) {
            if (card.getHover()!=null && card.getHover().getElements() != null) {
                int elementCount = HoverElementCounter.countHoverElements(card);
                if (elementCount >0) {
                    for(int i=0; i<HoverElementCounter.countHoverElements(card); i++) {
                        if (HoverElementAccessor.getHoverElement(card, i).getKey() != null &&
                                HoverElementAccessor.getHoverElement(card, i).getKey().equalsIgnoreCase("previewurl") &&
                                !TextUtils.isEmpty(HoverElementAccessor.getHoverElement(card, i).getValue())) {
                            // displaying content is preview content so displaying PREVIEW icon in UI.
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Reveal used by the change-UPI sheet, run from the decor view's posted task.
     */
    private void showBottomSheetLayoutWithAnimation(Animation animation){
        bottomSheetLayout.setVisibility(View.VISIBLE);
        bottomSheetLayout.startAnimation(animation);
    }

    /**
     * Logs the close with the current packName and dismisses the sheet.
     */
    private void onNoProUserPopupClosed(String pageName, View view){
        CleverTap.moviesEventSubscriptionPageClicked(pageName, subscriptionSource, packName, "popup closed", "popup closed");
        mBottomSheetDialog.dismiss();
    }

    /**
     * Cancel on the pro-user popup records the close fields and stops the countdown, so the
     * auto-redirect cannot fire afterwards. It then dismisses the popup.
     */
    private void onProUserCancelClicked(View view){
        String label = Utils.isVimtvAppInstalledOrNot(getActivity(), "com.vodafone.vodafoneplay") ? "click to launch" : "click to install";
        MyRecoManager.getInstance().setPOPUP_NAME("pro user premium content click");
        MyRecoManager.getInstance().setLABEL(label);
        MyRecoManager.getInstance().setACTION("button clicked");
        MyRecoManager.getInstance().setBUTTON_LABEL(proUserCancelBtn.getText().toString());
        stopTimer_redirect();
        proUserPopupDialog.dismiss();
    }

    /**
     * Displayed events for the postpaid confirmation dialog, posted a second after it is shown.
     */
    private void onPostPaidBillingConfirmationPopupShown(String pageName, String popupName){
        ctEventPopup(mItemObject, pageName, popupName, "popup displayed", "");
        CleverTap.moviesEventSubscriptionPageAppeared(pageName, subscriptionSource, packName);
        CleverTap.moviesEventPostpaidConfirmationPopupAppeared(subscriptionSource, "yes");
    }

    /**
     * The upgrade web view opens only when target, package id and gateway are all present and the
     * main activity is the host, and only then is the confirmation dialog dismissed. The
     * subscription sheet behind it is dismissed in every case.
     */
    private void onPostPaidBillingConfirmClicked(String pageName, String target, String packageId, String packageGateway, View view){
        String buttonText = confirmPopupButton.getText().toString();
        CleverTap.moviesEventSubscriptionPageClicked(pageName, subscriptionSource, packName, "button clicked", buttonText);
        CleverTap.moviesEventPostpaidConfirmationPopupAction(subscriptionSource, buttonText);
        if (!TextUtils.isEmpty(target) && !TextUtils.isEmpty(packageId) && !TextUtils.isEmpty(packageGateway)
                && getActivity() instanceof FusionViliteMainActivity) {
            ((FusionViliteMainActivity) getActivity()).launchSubscribeUpgradePlanWebView(contentPath, target, packageId, packageGateway);
            postPaidBillingConfirmationDialog.dismiss();
        }
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
    }

    /**
     * Cancel logs its label and closes only the confirmation dialog; the sheet underneath stays
     * open.
     */
    private void onPostPaidBillingCancelClicked(String pageName, View view){
        String buttonText = confirmCancelTv.getText().toString();
        CleverTap.moviesEventSubscriptionPageClicked(pageName, subscriptionSource, packName, "button clicked", buttonText);
        CleverTap.moviesEventPostpaidConfirmationPopupAction(subscriptionSource, confirmCancelTv.getText().toString());
        postPaidBillingConfirmationDialog.dismiss();
    }

    /**
     * The code must be non-blank and at least maxlength long, and the input filter caps it at
     * maxlength. With maxlength 8, "AB12CD34" goes to the listener untrimmed with ButtonType.NONE
     * and the sheet stays open. "AB12" gets the error border, shows the error text and hides the
     * keyboard.
     */
    private void onVoucherApplyClicked(AppCompatButton applyButton, View view){
        if (!couponEditText.getText().toString().trim().isEmpty() && couponEditText.getText().toString().length() >= maxlength) {
            if (mListener != null) {
                mListener.onButtonClicked(applyButton, couponEditText.getText().toString(), ButtonType.NONE);
            }
        } else {
            couponEditText.setBackground(getResources().getDrawable(R.drawable.voucher_dotted_border_error));
            errorTextView.setVisibility(View.VISIBLE);
            hideSoftKeyboard();
        }
    }

    /**
     * Sets each view from its JSON key when the view and key exist and the value is non-empty. A
     * JSONException stops the remaining fields and is otherwise ignored.
     */
    private void loadPopupData(JSONObject json , TextView name , TextView descTv , TextView details , AppCompatButton subscribe , AppCompatButton close){
        try {
            if (name!=null && json.has("name") && !TextUtils.isEmpty(json.getString("name"))) {
                name.setText(json.getString("name"));
            }
            if (descTv!=null && json.has("description") && !TextUtils.isEmpty(json.getString("description"))) {
                descTv.setText(json.getString("description"));
            }
            if (details!=null && json.has("details") && !TextUtils.isEmpty(json.getString("details"))) {
                details.setText(json.getString("details"));
            }
            if (subscribe!=null && json.has("subscribe") && !TextUtils.isEmpty(json.getString("subscribe"))) {
                subscribe.setText(json.getString("subscribe"));
            }
            if (close!=null && json.has("close") && !TextUtils.isEmpty(json.getString("close"))) {
                close.setText(json.getString("close"));
            }
        }catch (Exception e){
        }
    }

    /*Secondepisode dialog*/

    private Dialog lsdk_secondepisode_dialog() {
        // Builds LSDK_SECONDEPISODE_OVERLAY. It inflates the overlay, keeps its views in fields,
        // and derives the analytics label from the user category. It wires the close icon to log
        // and dismiss, then requests the template through createLsdkSecondepisodeDialog.
        if (getActivity() == null) {
            return null;
        }
        final String label;
        mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.NoBackgroundDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View secondepisodeDialogparentLayout = inflater.inflate(R.layout.secondepisode_dialog, (ViewGroup) getActivity().getWindow().getDecorView().getRootView(), false);

        mBottomSheetDialog.setContentView(secondepisodeDialogparentLayout);

        title_textview_secondepisode = mBottomSheetDialog.findViewById(R.id.title_textview_secondepisode);
        subtitle_textview_secondepisode = mBottomSheetDialog.findViewById(R.id.subtitle_textview_secondepisode);
        main_imageview_secondepisode = mBottomSheetDialog.findViewById(R.id.main_imageview_secondepisode);
        dialog_cancel_icon_secondepisode = mBottomSheetDialog.findViewById(R.id.dialog_cancel_icon_secondepisode);
        button_secondepisode = mBottomSheetDialog.findViewById(R.id.button_secondepisode);

        // The label is prepaid or postpaid pro subscription by user category, or "click to get"
        // when there is no current user.
        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null && CurrentUserHolder.getCurrentUser() != null) {
            User currentUser = CurrentUserHolder.getCurrentUser();
            if (currentUser != null) {
                int userCategory = currentUser.getUserCategory();
                String prepaid = (userCategory == 1) ? "PREPAID" : "POSTPAID";
                label = prepaid.equalsIgnoreCase("PREPAID") ? "prepaid pro subscription" : "postpaid pro subscription";
            } else {
                label = "click to get";
            }
        } else {
            label = "click to get";
        }

        // Close logs "popup closed" with button label "NA" and dismisses.
        dialog_cancel_icon_secondepisode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctEventPopup(mItemObject, "pro subscription", label, "popup closed", "NA");
                mBottomSheetDialog.dismiss();
            }
        });

        createLsdkSecondepisodeDialog("pro subscription", label, title_textview_secondepisode, subtitle_textview_secondepisode, main_imageview_secondepisode, button_secondepisode);

        return mBottomSheetDialog;
    }

    /**
     * Stores every argument in static fields and returns a new instance, and onCreateDialog later
     * reads those fields. Because they are static, the most recent call decides what any instance
     * builds.
     */
    public static ActionBottomSheetDialogFragment newInstance(String source, DialogType dialogType, HashMap object_inputHashMap, Object itemObject, BottomButtonsActionListener listener) {

        Fragment fragment = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constants.DIALOG_TYPE, dialogType);
        inputHashMap = object_inputHashMap;
        mListener = listener;
        mItemObject = itemObject;
        subscriptionSource = source;

        ActionBottomSheetDialogFragment.dialogType = dialogType;
        fragment.setArguments(args);
        // contentPath comes from a ContentPage's page info or a Card's target, so such an item
        // must carry page info or a target. Other item types leave contentPath as it was.
        if (mItemObject != null) {
            if (mItemObject instanceof ContentPage) {
                contentPath = ((ContentPage) mItemObject).getPageInfo().getPath();
            } else {
                if (mItemObject instanceof Card) {
                    contentPath = ((Card) mItemObject).getTarget().getPath();
                }
            }
        }
        return new ActionBottomSheetDialogFragment();
    }

    /**
     * Builds NO_PRO_USER_SHEET_DIALOG. It inflates the sheet with its content hidden, sets the
     * bold title font, expands it and derives the label from the user category. It then records
     * closed defaults in MyRecoManager, wires the cancel icon and requests the template.
     */
    private Dialog noProUserSheetDialog() {
        if (getActivity() == null) {
            return null;
        }
        final String label;
        mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.NoBackgroundDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View noProUserDialogLayout = inflater.inflate(R.layout.no_pro_user_sheet, (ViewGroup) getActivity().getWindow().getDecorView().getRootView(), false);

        mBottomSheetDialog.setContentView(noProUserDialogLayout);
        noProTitleTv = mBottomSheetDialog.findViewById(R.id.no_pro_title_textview);
        bottomSheetLayout = mBottomSheetDialog.findViewById(R.id.no_pro_user_sheet_root);
        // Content stays hidden until the template callback reveals it.
        bottomSheetLayout.setVisibility(View.GONE);
        Typeface typeface = ResourcesCompat.getFont(noProTitleTv.getContext(), R.font.font_style_gotham_bold);
        noProTitleTv.setTypeface(typeface);
        noProSubtitleTv = mBottomSheetDialog.findViewById(R.id.no_pro_subtitle_textview);
        noProImageview = mBottomSheetDialog.findViewById(R.id.no_pro_main_imageview);
        noProCancelIcon = mBottomSheetDialog.findViewById(R.id.no_pro_dialog_cancel_icon);
        noProButton = mBottomSheetDialog.findViewById(R.id.no_pro_button);
        // After setContentView the inflated view's parent is the sheet container, which
        // BottomSheetBehavior.from needs.
        mBottomBehavior = BottomSheetBehavior.from((View) noProUserDialogLayout.getParent());
        mBottomBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null && CurrentUserHolder.getCurrentUser() != null) {
            User currentUser = CurrentUserHolder.getCurrentUser();
            if (currentUser != null) {
                int userCategory = currentUser.getUserCategory();
                String prepaid = (userCategory == 1) ? "PREPAID" : "POSTPAID";
                label = prepaid.equalsIgnoreCase("PREPAID") ? "prepaid pro subscription" : "postpaid pro subscription";
            } else {
                label = "click to get";
            }
        } else {
            label = "click to get";
        }

        {
            // Written before any click, so a close without a button press is reported by onDismiss
            // as "popup closed" with button label "closed". The sheet's button handler overwrites
            // them.
            MyRecoManager.getInstance().setPOPUP_NAME("pro subscription");
            MyRecoManager.getInstance().setLABEL(label);
            MyRecoManager.getInstance().setBUTTON_LABEL("closed");
            MyRecoManager.getInstance().setACTION("popup closed");
        }

        // Cancel overwrites the popup fields, then logs the close and dismisses the dialog.
        noProCancelIcon.setOnClickListener(view -> {
            MyRecoManager.getInstance().setPOPUP_NAME("pro subscription");
            MyRecoManager.getInstance().setBUTTON_LABEL("closed");
            MyRecoManager.getInstance().setACTION("popup closed");
            onNoProUserPopupClosed("pro subscription", view);
        });
        createNoProUserSheetDialog("pro subscription", label, noProTitleTv, noProSubtitleTv, noProImageview, noProButton);
        return mBottomSheetDialog;
    }

    /**
     * Ignored while a form row is open. Otherwise the listener, if any, gets the button, item and
     * type, and the sheet is dismissed when asked, which runs onDismiss and its close event.
     */
    final void onLevelOneButtonClicked(AppCompatButton button, Object item, ButtonType type, boolean dismissAlertDialog) {
        if (isBottomSecondLayoutVisible()) {
            return;
        }
        if (mListener != null) {
            mListener.onButtonClicked(button, item, type);
        }
        if (dismissAlertDialog) {
            dismiss();
        }
    }

    /**
     * Cancels the timer and marks it stopped, so onResume can restart it from timeRemaining. With
     * no timer yet, the flag is not touched.
     */
    private void pauseTimer() {
        if (countDownTimer_redirect != null) {
            countDownTimer_redirect.cancel();
            isTimerRunning = false;
        }
    }

    /**
     * Builds DIALOG_PLAYER_BOTTOM_RENDERING in one of two modes. With a template code it loads the
     * image and message title from the map and requests the form through fromDataAPIBottomPlayer.
     * Otherwise, when navigation_player_info is "true", it shows a static info sheet from map
     * values: bitrate text, title, subtitles, message and image. With neither, the progress bar
     * stays visible. The peek height is set to half the screen.
     */
    private Dialog playerBottomDialog() {
        if (getActivity() == null) {
            return null;
        }
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View bottomSheetLayout;
        {
            // The whole layout is inflated here, and its views are looked up one by one below.
            bottomSheetLayout = inflater.inflate(R.layout.dialog_bottom_player_rendering, (ViewGroup) getActivity().getWindow().getDecorView().getRootView(), false);
            mBottomSheetDialog.setContentView(bottomSheetLayout);
            overAllLayoutScrollView = mBottomSheetDialog.findViewById(R.id.alert_message_dialog_layout);
        }

        LinearLayout horizontal_linear_layout_1;
        {
            horizontal_linear_layout_1 = mBottomSheetDialog.findViewById(R.id.player_horizontal_LL_1);
            // Also kept in buttns_horizontal_linear_layout_1 so hideSecondBottomLayout can reset
            // this row's highlight.
            buttns_horizontal_linear_layout_1 = horizontal_linear_layout_1;
        }

        LinearLayout horizontal_linear_layout_2;
        {
            horizontal_linear_layout_2 = mBottomSheetDialog.findViewById(R.id.player_horizontal_LL_2);
        }

        TextView playerInfoMessage;
        {
            playerInfoMessage = mBottomSheetDialog.findViewById(R.id.bitrate_message);
            playerInfoMessage.setVisibility(View.GONE);
        }

        TextView messageTextView;
        {
            messageTextView = mBottomSheetDialog.findViewById(R.id.alert_message);
        }

        TextView alertMessage;
        {
            alertMessage = mBottomSheetDialog.findViewById(R.id.alert_description);
        }

        ProgressBar progress_loader;
        {
            progress_loader = mBottomSheetDialog.findViewById(R.id.progressBar);
        }

        {
            imageView_icon = mBottomSheetDialog.findViewById(R.id.imageView_icon);
        }

        {
            imageView_close = mBottomSheetDialog.findViewById(R.id.btn_close);
            imageView_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        progress_loader.setVisibility(View.VISIBLE);

        TextView subTitle;
        {
            subTitle = mBottomSheetDialog.findViewById(R.id.alert_subTitle);
        }

        TextView subTitle1;
        {
            subTitle1 = mBottomSheetDialog.findViewById(R.id.alert_subTitle1);
        }

        AppCompatTextView errorTitle;
        {
            errorTitle = mBottomSheetDialog.findViewById(R.id.errorTitle);
        }

        BottomSheetBehavior bottomSheetBehavior;
        {
            bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetLayout.getParent());
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            mBottomBehavior = bottomSheetBehavior;
        }

        String targetScreen = null;
        String target = null;
        String imageUrlPath = null;
        String dialogTemplateCode = null;

        {
            // Missing keys become empty strings. With no map all four stay null, so neither mode
            // below applies.
            if (inputHashMap != null) {
                if (inputHashMap.containsKey("dialog_key_target_path")) {
                    target = (String) inputHashMap.get("dialog_key_target_path");
                } else {
                    target = "";
                }
                if (inputHashMap.containsKey("dialog_template_code")) {
                    dialogTemplateCode = (String) inputHashMap.get("dialog_template_code");
                } else {
                    dialogTemplateCode = "";
                }
                if (inputHashMap.containsKey("navigation_fragment")) {
                    targetScreen = (String) inputHashMap.get("navigation_fragment");
                } else {
                    targetScreen = "";
                }
                if (inputHashMap.containsKey(Constants.DIALOG_KEY_IMAGE_URL_PATH)) {
                    imageUrlPath = (String) inputHashMap.get(Constants.DIALOG_KEY_IMAGE_URL_PATH);
                } else {
                    imageUrlPath = "";
                }
            }
        }

        // Template mode needs a non-empty dialog template code.
        if (dialogTemplateCode != null && !dialogTemplateCode.equalsIgnoreCase("")) {

            try {

                final MediaCatalogManager[] catalogManager = {null};

                catalogManager[0] = OttSDK.getInstance().getMediaManager();
                RestAdapter.enableCache(false);

                int bg_horizontal_action = R.drawable.bg_tv_action_button_background;
                int bg_horizontal_action_background = R.drawable.bg_tv_action_radio_background;

                Resources resources = getActivity().getResources();
                final int action_width = (int) resources.getDimension(R.dimen.action_width);
                final int action_1_2_width = (int) resources.getDimension(R.dimen.margin_default_150);
                final int action_1_1_width = (int) resources.getDimension(R.dimen.margin_default_180);
                final int action_height = (int) resources.getDimension(R.dimen.margin_default_40);
                final int action_button_height = (int) resources.getDimension(R.dimen.action_button_height);
                final int action_background = bg_horizontal_action;
                final int radio_button_background = bg_horizontal_action_background;

                final int placeholder = R.drawable.ic_banner_default;

                // The message title is fixed at 16 sp in this mode.
                messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                if (catalogManager[0] == null) {
                    catalogManager[0] = OttSDK.getInstance().getMediaManager();
                }

                // The image loads from the DIALOG_KEY_IMAGE_URL_PATH value, empty when absent,
                // with ic_banner_default as placeholder and on failure.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Glide.with(getActivity().getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getActivity(), imageUrlPath)).placeholder(placeholder).error(placeholder).into(imageView_icon);
                    imageView_icon.setVisibility(View.VISIBLE);
                }

                try {
                    if (inputHashMap.containsKey("dialog_key_message_title")) {
                        messageTextView.setText((CharSequence) inputHashMap.get("dialog_key_message_title"));
                    }
                } catch (Exception ignore) {
                }

                // Form buttons get action_width by action_button_height with a 20 px right margin.
                // The second-row params wrap their width at margin_default_40 height, with
                // card_images_marginStart on both sides.
                LinearLayout.LayoutParams layoutParams_1_1 = new LinearLayout.LayoutParams(action_width, action_button_height);
                layoutParams_1_1.setMargins(0, 0, 20, 0);

                LinearLayout.LayoutParams layoutParams_1_2 = new LinearLayout.LayoutParams(action_1_2_width, action_button_height);
                layoutParams_1_2.setMargins(0, 0, 20, 0);

                LinearLayout.LayoutParams layoutParams_1_3 = new LinearLayout.LayoutParams(action_1_1_width, action_button_height);
                layoutParams_1_3.setMargins(0, 0, 20, 0);

                ContextThemeWrapper actionButtonStyle = new ContextThemeWrapper(getActivity(),
                        R.style.style_action_button
                );

                LinearLayout.LayoutParams layoutParams_1_4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams_1_4.setMargins(0, 10, 20, 30);

                LinearLayout.LayoutParams layoutParams_2_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, action_height);
                layoutParams_2_1.setMargins((int) resources.getDimension(R.dimen.card_images_marginStart), 0, (int) resources.getDimension(R.dimen.card_images_marginStart), 0);
                fromDataAPIBottomPlayer(horizontal_linear_layout_1
                        , horizontal_linear_layout_2
                        , messageTextView
                        , null
                        , subTitle
                        , imageView_icon
                        , progress_loader
                        , resources
                        , catalogManager[0]
                        , target
                        , layoutParams_1_1
                        , actionButtonStyle
                        , layoutParams_1_4
                        , layoutParams_2_1
                        , action_background
                        , radio_button_background
                        , errorTitle
                        , dialogTemplateCode
                        , targetScreen
                );
            } catch (Exception e) {
                // On an exception the progress is hidden, but no error is shown.
                hidShowProgress(false, progress_loader);
            }
        } else if (inputHashMap != null && inputHashMap.containsKey("navigation_player_info") && ((String) inputHashMap.get("navigation_player_info")).equalsIgnoreCase("true")) {
            try {
                Object obj;
                // The bitrate text appears only when streamBitRateValue is in the map, shown
                // through its toString.
                if (inputHashMap.containsKey("streamBitRateValue")) {
                    obj = inputHashMap.get("streamBitRateValue");
                    playerInfoMessage.setText(obj.toString());
                    playerInfoMessage.setVisibility(View.VISIBLE);
                }
                hidShowProgress(false, progress_loader);
                if (errorTitle != null) {
                    errorTitle.setVisibility(View.GONE);
                }
                if (inputHashMap.containsKey(Constants.DIALOG_TITLE)) {
                    messageTextView.setText((String) inputHashMap.get(Constants.DIALOG_TITLE));
                    messageTextView.setVisibility(View.VISIBLE);
                }
                if (inputHashMap.containsKey(Constants.DIALOG_SUBTITLE)) {
                    subTitle.setText((String) inputHashMap.get(Constants.DIALOG_SUBTITLE));
                    subTitle.setVisibility(View.VISIBLE);
                }

                // A non-blank subtitle1 is shown dimmed: withAlpha(80) keeps its colours at alpha
                // 80 of 255, roughly 31 percent opacity.
                if (inputHashMap.containsKey(Constants.DIALOG_SUBTITLE1) && inputHashMap.get(Constants.DIALOG_SUBTITLE1).toString().trim().length() > 0) {
                    subTitle1.setText((String) inputHashMap.get(Constants.DIALOG_SUBTITLE1));
                    final ColorStateList textColors = subTitle1.getTextColors();
                    subTitle1.setTextColor(textColors.withAlpha(80));
                    subTitle1.setVisibility(View.VISIBLE);
                }

                if (inputHashMap.containsKey(Constants.DIALOG_MSG)) {
                    alertMessage.setText((String) inputHashMap.get(Constants.DIALOG_MSG));
                    alertMessage.setVisibility(View.VISIBLE);
                }

                // Here that field holds the first player row.
                buttns_horizontal_linear_layout_1.setVisibility(View.VISIBLE);

                final int placeholder = R.drawable.ic_banner_default;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Glide.with(getActivity().getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getActivity(), imageUrlPath)).placeholder(placeholder).error(placeholder).into(imageView_icon);
                }
                imageView_icon.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                if (errorTitle != null) {
                    errorTitle.setVisibility(View.VISIBLE);
                }
            }
        }

        // The peek height is half the display height: a 2400 px tall screen gives 1200 px.
        if (getResources() != null) {
            bottomSheetBehavior.setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2);
        }
        return mBottomSheetDialog;
    }

    /**
     * Builds PRO_USER_POPUP_DIALOG as a plain full-width Dialog on a transparent background that
     * outside touches do not close. Cancel goes to onProUserCancelClicked. Title, subtitle,
     * poster, button and countdown are filled by createProUserPopupDialog.
     */
    private Dialog proUserPopupDialog() {

        if (getActivity() == null) {
            return null;
        }
        // A plain Dialog rather than a sheet; this builder leaves mBottomSheetDialog alone.
        proUserPopupDialog = new Dialog(getActivity());
        proUserPopupDialog.setContentView(R.layout.install_open_app_popup);
        proUserPopupDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        proUserPopupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        proUserPopupDialog.setCanceledOnTouchOutside(false);

        proUserPopupButton = proUserPopupDialog.findViewById(R.id.install_open_popup_button);
        proUserPopupPosterImage = proUserPopupDialog.findViewById(R.id.install_open_popup_poster_image);
        proUserPopupTitle = proUserPopupDialog.findViewById(R.id.install_open_popup_title);

        Typeface typeface_title = ResourcesCompat.getFont(proUserPopupTitle.getContext(), R.font.font_style_gotham_bold);
        proUserPopupTitle.setTypeface(typeface_title);

        proUserPopupSubtitle = proUserPopupDialog.findViewById(R.id.install_open_popup_subtitle);
        proUserPopupRoot = proUserPopupDialog.findViewById(R.id.install_open_popup_root);
        proUserCancelBtn = proUserPopupDialog.findViewById(R.id.cancel_button);

        proUserCancelBtn.setOnClickListener(v -> onProUserCancelClicked(v));

        createProUserPopupDialog(proUserPopupTitle, proUserPopupSubtitle, proUserPopupPosterImage, proUserPopupButton, proUserPopupRoot, mItemObject);

        return proUserPopupDialog;
    }

    /**
     * Opens the configured payment-status page in the web plans view after a final order status.
     * With a null URL, or a host other than the main activity, nothing opens.
     */
    private void redirectToWebPaymentStatus() {
        String redirectUrl = "";
        Configs configs = null;
        if (getActivity() != null) {
            configs = APIUtils.getUtilAppConfigurations(getActivity());
        }
        if (configs != null) {
            redirectUrl = configs.getPaymentstatusurl();
        }
        if (redirectUrl != null) {
            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                ((FusionViliteMainActivity)getActivity()).selectHomeOnPopFromWebView = true;
                ((FusionViliteMainActivity) getActivity()).launchWebviewPlansPage(contentPath, redirectUrl, subscriptionSource);
            }
        }
    }

    /**
     * Highlights the first child when it is a button (selected, errorcolor1) and sets every other
     * button child to the off-focus colour, unselected. Children that are not buttons are skipped.
     */
    private void resetButtonBackgrounds(LinearLayout popuplayout) {

        if (popuplayout != null && getActivity() != null) {
            for (int i = 0; i < popuplayout.getChildCount(); i++) {
                if (popuplayout.getChildAt(i) != null && popuplayout.getChildAt(i) instanceof AppCompatButton) {

                    if (i == 0) {
                        ((AppCompatButton) popuplayout.getChildAt(i)).setSelected(true);
                        ((AppCompatButton) popuplayout.getChildAt(i)).setBackgroundColor(getActivity().getResources().getColor(R.color.errorcolor1));
                    } else {
                        ((AppCompatButton) popuplayout.getChildAt(i)).setSelected(false);
                        ((AppCompatButton) popuplayout.getChildAt(i)).setBackgroundColor(getActivity().getResources().getColor(R.color.button_offFocus_color));
                    }
                }
            }
        }

    }

    /**
     * Resumes the timer after it has been paused.
     */
    private void resumeTimer() {
        // This also runs on the first onResume. timeRemaining is still 0 then, so startTimer
        // returns without a countdown until a template supplies a duration.
        if (!isTimerRunning) {
            startTimer();
        }

    }

    /**
     * Builds DEEPLINK_INFO as a plain untitled Dialog, wrap-sized on a transparent background. It
     * hands its views, with the template code and target path from the map (empty when absent), to
     * createDeepLinkInfoDialog.
     */
    private Dialog returnDeepLinkInfoDialog() {

        if (getActivity() == null) {

            return null;
        }
        dialog_deeplink_info = new Dialog(getActivity());
        dialog_deeplink_info.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_deeplink_info.setContentView(R.layout.vilite_deeplink_info_popup);

        dialog_deeplink_info.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog_deeplink_info.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView mImageView = dialog_deeplink_info.findViewById(R.id.main_imageview);
        TextView title = dialog_deeplink_info.findViewById(R.id.title);
        TextView description = dialog_deeplink_info.findViewById(R.id.description_text);
        RelativeLayout redirect_popup_root = dialog_deeplink_info.findViewById(R.id.redirect_popup_root);

        AppCompatButton redirect_button = dialog_deeplink_info.findViewById(R.id.proceed_button);
        AppCompatButton cancel_button = dialog_deeplink_info.findViewById(R.id.cancel_button);
        String template_code = "";
        String target = "";

        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_template_code")) {
                template_code = (String) inputHashMap.get("dialog_template_code");
            }
            if (inputHashMap.containsKey("dialog_key_target_path")) {
                target = (String) inputHashMap.get("dialog_key_target_path");
            }
        }

        createDeepLinkInfoDialog(mImageView, template_code, target, redirect_popup_root, title, description, redirect_button, cancel_button);

        return dialog_deeplink_info;
    }

    /**
     * Builds EXIT_POPUP as a plain untitled full-width Dialog that outside touches do not close,
     * and fills it through createExitDialog from cached exit data.
     */
    private Dialog returnExitPopup() {

        if (getActivity() == null) {

            return null;
        }

        exit_popup_popup = new Dialog(getActivity());
        exit_popup_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exit_popup_popup.setContentView(R.layout.exit_popup);
        exit_popup_popup.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        exit_popup_popup.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exit_popup_popup.setCanceledOnTouchOutside(false);

        TextView title = exit_popup_popup.findViewById(R.id.title);
        TextView subtitle = exit_popup_popup.findViewById(R.id.subtitle);
        RecyclerView view = exit_popup_popup.findViewById(R.id.recycler_view);
        TextView description = exit_popup_popup.findViewById(R.id.description_text);

        AppCompatButton explore = exit_popup_popup.findViewById(R.id.explore_button);
        AppCompatButton exit = exit_popup_popup.findViewById(R.id.exit_button);

        String template_code = "";
        String target = "";

        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_template_code")) {
                template_code = (String) inputHashMap.get("dialog_template_code");
            }
            if (inputHashMap.containsKey("dialog_key_target_path")) {
                target = (String) inputHashMap.get("dialog_key_target_path");
            }
        }

        createExitDialog(title, subtitle, description, explore, exit, view, template_code, target);

        return exit_popup_popup;
    }

    /**
     * Rounds the two top corners to 80 px and keeps the bottom corners of the view's current
     * shape.
     */
    private void setImageRoundedCorner(ShapeableImageView mNotificationImage) {
        ShapeAppearanceModel shapeAppearanceModel = mNotificationImage.getShapeAppearanceModel()
                .toBuilder()
                .setTopLeftCornerSize(80f)
                .setTopRightCornerSize(80f)
                .build();
        mNotificationImage.setShapeAppearanceModel(shapeAppearanceModel);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden field takes no space in the sheet.
     */
    private void setViewVisibility(View view, boolean visibility) {

        if (visibility)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);
    }

    /**
     * Shares text alone when there is no context or image; otherwise it loads the image as a
     * bitmap and shares it with the text. The text is the title, a blank line and the content.
     * From drawDialog that means name, blank line, description, another blank line, then the link.
     */
    final void share(Context mContext, final String image, final String shareTitle, final String shareContent) {
        if (mContext == null || image == null || image.equalsIgnoreCase("") || image.length() <= 0) {
            UiUtils.prepareShareIntent(getActivity(), null, shareTitle + "\n\n" + shareContent);
            return;
        }

        // Disk caching uses DiskCacheStrategy.ALL. A failed load or a cleared target falls back to
        // the text-only share.
        Glide.with(mContext.getApplicationContext()).asBitmap().load(APIUtils.getAbsoluteImagePath(mContext, image)).diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        if (getActivity() != null) {
                            UiUtils.prepareShareIntent(getActivity(), null, shareTitle + "\n\n" + shareContent);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (getActivity() != null) {
                            UiUtils.prepareShareIntent(getActivity(), null, shareTitle + "\n\n" + shareContent);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        if (getActivity() != null) {
                            UiUtils.prepareShareIntent(getActivity(), bitmap, shareTitle + "\n\n" + shareContent);
                        }
                    }
                });
    }

    /**
     * Shows the postpaid billing confirmation built from the saved popup config. The parameters
     * named userAgent, appId and appName receive the target, package id and gateway, and the
     * confirm button forwards them to onPostPaidBillingConfirmClicked. The displayed events go out
     * a second after the dialog is set up.
     */
    private void showPostPaidBillingConfirmationPopup(PostpaidBillingConfirmationPopup postpaidBillingConfirmationPopup, String userAgent, String appId, String appName) {

        if (getActivity() == null) {
            return;
        }
        postPaidBillingConfirmationDialog = new Dialog(getActivity());
        postPaidBillingConfirmationDialog.setContentView(R.layout.post_paid_billing_confirm_popup);
        postPaidBillingConfirmationDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        postPaidBillingConfirmationDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        if (postPaidBillingConfirmationDialog != null && postpaidBillingConfirmationPopup != null) {
            confirmPopupTitle = postPaidBillingConfirmationDialog.findViewById(R.id.confirm_popup_title);

            confirmPopupSubtitle = postPaidBillingConfirmationDialog.findViewById(R.id.confirm_popup_subtitle);
            confirmPopupButton = postPaidBillingConfirmationDialog.findViewById(R.id.confirm_popup_button);
            confirmCancelTv = postPaidBillingConfirmationDialog.findViewById(R.id.confirm_cancel_tv);

            if (confirmPopupTitle != null) {
                confirmPopupTitle.setText(postpaidBillingConfirmationPopup.getTitle());
            }

            if (confirmPopupSubtitle != null) {
                confirmPopupSubtitle.setText(postpaidBillingConfirmationPopup.getSubtitle());
            }
            if (confirmPopupButton != null) {
                confirmPopupButton.setText(postpaidBillingConfirmationPopup.getBottonText());
            }
            if (confirmCancelTv != null) {
                confirmCancelTv.setPaintFlags(confirmCancelTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

            new Handler().postDelayed(() -> onPostPaidBillingConfirmationPopupShown("Postpaid Confirmation", "Postpaid Confirmation"), 1000);

            MyRecoManager.getInstance().setPOPUP_NAME("Postpaid Confirmation");
            MyRecoManager.getInstance().setLABEL("Postpaid Confirmation");
            MyRecoManager.getInstance().setBUTTON_LABEL(confirmPopupButton.getText().toString());
            MyRecoManager.getInstance().setACTION("button clicked");

            confirmPopupButton.setOnClickListener(v -> onPostPaidBillingConfirmClicked("Postpaid Confirmation", userAgent, appId, appName, v));

            // This second set of writes overwrites the first, so until a click the stored button
            // label is the cancel text.
            MyRecoManager.getInstance().setPOPUP_NAME("Postpaid Confirmation");
            MyRecoManager.getInstance().setLABEL("Postpaid Confirmation");
            MyRecoManager.getInstance().setBUTTON_LABEL(confirmCancelTv.getText().toString());
            MyRecoManager.getInstance().setACTION("button clicked");

            confirmCancelTv.setOnClickListener(v -> onPostPaidBillingCancelClicked("Postpaid Confirmation", v));

            postPaidBillingConfirmationDialog.show();
        }

    }

    /**
     * Starts the timer.
     */
    private void startTimer() {

        // A non-positive remaining time starts nothing, which covers the first onResume before any
        // duration is set.
        long millisInFuture = timeRemaining;
        if (millisInFuture <= 0) {
            return;
        }
        // Ticks every second. The redirect happens on the tick that sees less than one second
        // left, or else in onFinish. With 3000 ms, ticks near 3000, 2000 and 1000 ms store those
        // values. A last tick at 800 ms redirects and stores 800, so onFinish skips; if no such
        // tick comes, onFinish sees about 1000, divides it by 1000 to get 1, and redirects.
        countDownTimer_redirect = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // secondsLeft is 0 whenever less than 1000 ms remain.
                int secondsLeft = (int) millisUntilFinished / 1000;
                if (secondsLeft == 0) {
                    isAutoReDirection = true;
                    if (dialogType.equals(DialogType.DEEPLINK_INFO)) {
                        fetchDeepLinkInfo(target_watchNow, target_watchNow);
                        dialog_deeplink_info.dismiss();
                    } else {
                        deeplinkRedirection();
                    }
                }

                timeRemaining = millisUntilFinished;
            }

            @Override
            public void onFinish() {

                // Redirect only if the last tick did not already do it
                if (timeRemaining / 1000 != 0) {

                    if (dialogType.equals(DialogType.DEEPLINK_INFO)) {
                        fetchDeepLinkInfo(target_watchNow, target_watchNow);
                        dialog_deeplink_info.dismiss();
                    } else {
                        deeplinkRedirection();
                    }
                }
            }
        }.start();

        isTimerRunning = true;

    }

    /**
     * Starts the timer with a specific initial time.
     *
     */
    private void startTimerWithInitialTime(Long initialTime) {

        // Sets the full duration, such as 8000 for eight seconds, before starting; any earlier
        // remaining time is discarded.
        this.timeRemaining = initialTime;
        startTimer();

    }

    /**
     * Cancels without resetting isTimerRunning or timeRemaining.
     */
    private void stopTimer_redirect() {

        if (countDownTimer_redirect != null) {
            countDownTimer_redirect.cancel();
        }
    }

    /**
     * Builds SUBSCRIBE_SHEET_DIALOG. It inflates the sheet and keeps its views in public fields,
     * then records closed defaults in MyRecoManager with a prepaid or postpaid label. It wires the
     * cancel icon, underlines the explore text and requests the template through
     * createSubscribeSheetDialog.
     */
    private Dialog subscribeSheetDialog() {
        if(getActivity() == null) {
            return null;
        }
        mBottomSheetDialog = new BottomSheetDialog(getActivity(),R.style.NoBackgroundDialogTheme);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_subscribe_sheet, (ViewGroup) getActivity().getWindow().getDecorView().getRootView(), false);
        mBottomSheetDialog.setContentView(view);

         mainImage = mBottomSheetDialog.findViewById(R.id.main_imageview);
         subscribeButton = mBottomSheetDialog.findViewById(R.id.subscribe_button);
         titleTv = mBottomSheetDialog.findViewById(R.id.title_textview);
         subtitleTv = mBottomSheetDialog.findViewById(R.id.subtitle_textview);
         planNameTv = mBottomSheetDialog.findViewById(R.id.plan_name_textview);
         showExploreTv = mBottomSheetDialog.findViewById(R.id.show_explore_textview);
         salesPriceTv = mBottomSheetDialog.findViewById(R.id.sales_price_textview);
         showNetworkTv = mBottomSheetDialog.findViewById(R.id.show_network_textview);
        bottomSubscribeSheetRootLayout = mBottomSheetDialog.findViewById(R.id.bottom_subscribe_sheet_root);
         inclusionRecyclerLL = mBottomSheetDialog.findViewById(R.id.inclusion_recycler_LL);
         partnerIconsRecyclerView = mBottomSheetDialog.findViewById(R.id.partner_icon_recyclerview);
         dialogCancelIcon = mBottomSheetDialog.findViewById(R.id.dialog_cancel_icon);

        String planName = "pro subscription";
        String label = "pro subscription";

        if (OttSDK.getInstance() != null &&
                OttSDK.getInstance().getPreferenceManager() != null) {
            User user = CurrentUserHolder.getCurrentUser();
            if (user != null) {
                user = CurrentUserHolder.getCurrentUser();
                if (user != null) {

                    if(user.getUserCategory() == 1){
                        label = "prepaid pro subscription";
                    }else {
                        label = "postpaid pro subscription";
                    }
                }
            }
        }
        MyRecoManager.getInstance().setPOPUP_NAME(planName);
        MyRecoManager.getInstance().setLABEL(label);
        MyRecoManager.getInstance().setBUTTON_LABEL("closed");
        MyRecoManager.getInstance().setACTION("popup closed");

        dialogCancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                // A null source is filled from MyRecoManager before logging, and the static field
                // keeps it for later sheets.
                if(subscriptionSource == null) {
                    subscriptionSource = MyRecoManager.getInstance().getSourceForAnalytics();
                }
                CleverTap.moviesEventSubscriptionPageClicked(
                        "pro subscription",
                        subscriptionSource,packName,
                        "popup closed","closed");
            }
        });

        // Underline the explore text
        showExploreTv.setPaintFlags(showExploreTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        createSubscribeSheetDialog(titleTv,subtitleTv,planNameTv,showExploreTv,salesPriceTv,showNetworkTv,mainImage,subscribeButton,inclusionRecyclerLL,partnerIconsRecyclerView,bottomSubscribeSheetRootLayout);
        return mBottomSheetDialog;
    }

    /**
     * Tracks a bottom-overlay analytics event. Action 0 is reported as removed and any other value
     * as added, and a NullPointerException during tracking is ignored.
     */
    private void trackEvents(String itemName,int actionIfItemAddedOrRemovedFromWatchList,ContentPage programInfo){
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put(AnalyticsUtils.ATTRIBUTE_ACTIONS, (actionIfItemAddedOrRemovedFromWatchList == 0) ? AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_REMOVED : AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_ADDED);
            CustomLog.e("TAG", "#ATTRIBUTE_ACTIONS : " + actionIfItemAddedOrRemovedFromWatchList);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.BOTTOM_OVERLAY, null, programInfo, null, itemName, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_BOTTOM_OVERLAY, data);
        }catch (NullPointerException ignore){}
    }

    // Highlight the selected button among the buttons inside a parent layout
    final void updateButtonBackgrounds(LinearLayout parentLayout, AppCompatButton selectedButton) {
        try {
            if (parentLayout == null || getActivity() == null) return;

            for (int i = 0; i < parentLayout.getChildCount(); i++) {
                if (parentLayout.getChildAt(i) != null &&
                        parentLayout.getChildAt(i) instanceof AppCompatButton) {

                    // The match is by view id, so any button sharing the selected button's id is
                    // highlighted too. Any exception is ignored.
                    if (((AppCompatButton) parentLayout.getChildAt(i)).getId() == selectedButton.getId()) {
                        ((AppCompatButton) parentLayout.getChildAt(i)).setBackgroundColor(getActivity().getResources().getColor(
                                R.color.button_bg_color));
                    } else {
                        ((AppCompatButton) parentLayout.getChildAt(i)).setBackgroundColor(getActivity().getResources().getColor(
                                R.color.button_offFocus_color));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds or removes the item as a favourite for a logged-in user, choosing remove when the
     * isfavorite field is true. Parameters are positional from drawDialog: the favourite target
     * arrives as programId, and the heart icon and its label as addToFavIv and addToFavTv. Success
     * toasts the server text and updates the field, icon and label. Failure logs the error and
     * shows it. A user who is not logged in gets the sign-in or sign-up prompt instead.
     */
    final void updateFavUnFav(TextView favText,TextView favCount,TextView favPathTv ,ImageView favRemoveBtn,ImageView watchlistImv
    ,LinearLayout seasonWiseShowRootLL,LinearLayout seasonRootLL,LinearLayout showRootLL,LinearLayout relatedRootLL
    ,LinearLayout reviewRequiredRootLL,ProgressBar reviewRequiredProgressBar,TextView reviewRequiredTv
    ,TextView reviewRequiredEditTv,TextView reviewRequiredDeleteTv,AppCompatTextView reviewRequiredStarTv
    ,LinearLayout watchlistRootLayout,LinearLayout rateNowRootLayout,ImageView addToFavIv,ImageView gotoMovieDetailIv
    ,TextView addToFavTv,TextView title_textview ,View dummyView ,boolean isFromMovieDetail ,String programId){

        OttSDK ottSDK = OttSDK.getInstance();
        if (ottSDK != null &&
                ottSDK.getPreferenceManager() != null &&
                ottSDK.getPreferenceManager().getLoggedUser() != null &&
                ottSDK.getPreferenceManager().getLoggedUser().getUserId() != null) {
            if(isfavorite){
                ottSDK.getUserManager().removeUserFavourite(
                        programId,
                        new UserManager.UserCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                if(getActivity() != null) {
                                    Toast.makeText(getActivity(), data, Toast.LENGTH_LONG).show();
                                }
                                isfavorite = false;
                                if(bottomDataModel != null){
                                    bottomDataModel.setIsFavourite("true");
                                }
                                if(addToFavIv != null && getActivity() != null){
                                    addToFavIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.heart));
                                }
                                if(addToFavTv != null && getActivity() != null) {
                                    addToFavTv.setText(getActivity().getResources().getString(R.string.favourite));
                                }
                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                CustomLog.e("Content not available", error.getMessage());
                                if(getActivity() != null) {
                                    ErrorDialogHelper.showError(error, getActivity(), 1);
                                }
                                NavigationUtils.logKibanaError(
                                        "ActionBottomSheetDialogFragment", "API",
                                        "/service/api/auth/user/favourite/item",
                                        "NA",
                                        "NA",
                                        "NA",
                                        ErrorFormatter.formatError(error, new StringBuilder("")),
                                        error.getMessage());
                            }

                            @Override
                            public void onEmptySuccess() {
                                UserCallbackDefaults.onEmptySuccess(this);
                            }
                        });
            }else {
                ottSDK.getUserManager().addUserFavourite(
                        programId,
                        new UserManager.UserCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                isfavorite = true;
                                if(getActivity() !=null) {
                                    Toast.makeText(getActivity(), data, Toast.LENGTH_LONG).show();
                                }
                                if(bottomDataModel != null){
                                    bottomDataModel.setIsFavourite("false");
                                }
                                if(addToFavIv != null && getActivity() != null){
                                    addToFavIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.heart_selected));
                                }
                                if(addToFavTv != null && getActivity() != null) {
                                    addToFavTv.setText(getActivity().getResources().getString(R.string.favourited));
                                }
                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                CustomLog.e("Content not available", error.getMessage());
                                if(getActivity() != null) {
                                    ErrorDialogHelper.showError(error, getActivity(), 1);
                                }
                                NavigationUtils.logKibanaError(
                                        "ActionBottomSheetDialogFragment", "API",
                                        "/service/api/auth/user/favourite/item",
                                        "NA",
                                        "NA",
                                        "NA",
                                        ErrorFormatter.formatError(error, new StringBuilder("")),
                                        error.getMessage());
                            }

                            @Override
                            public void onEmptySuccess() {
                                UserCallbackDefaults.onEmptySuccess(this);
                            }
                        });
            }
        } else {
            // Not logged in: option 1 opens sign-in and option 2 sign-up, both with request code
            // 20 and the target as id, and both dismiss the sheet. Either choice clears the
            // activity's signinPopupVisible flag.
            HashMap<String, String> popupMsg = new HashMap<>();
            popupMsg.put("msg1", getResources().getString(R.string.player_signin_popup_title));
            popupMsg.put("msg2", getResources().getString(R.string.player_signin_popup_subtitle));
            if(getActivity() != null) {
                NavigationUtils.showDialog(getActivity(), DialogType.SIGNIN_SIGNUP_INFO_DIALOG, popupMsg, new DialogListener() {
                    @Override
                    public void itemClicked(boolean isCanceled, int phoneNumber, int buttonId) {
                        if(getActivity() instanceof  FusionViliteMainActivity){
                            ((FusionViliteMainActivity) getActivity()).signinPopupVisible = false;
                        }
                    }

                    @Override
                    public void itemClicked(boolean isCanceled, int screenIndex, HashMap obj) {
                        if(getActivity() instanceof  FusionViliteMainActivity){
                            ((FusionViliteMainActivity) getActivity()).signinPopupVisible = false;
                        }
                        if (screenIndex == 1) {

                            NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN,
                                    NavigationConstants.NAV_FROM_DETAILS, programId, 20, false,false);
                                if(mBottomSheetDialog != null){
                                    mBottomSheetDialog.dismiss();
                                }

                        }
                        if (screenIndex == 2) {
                            NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNUP2,
                                    NavigationConstants.NAV_FROM_DETAILS, programId, 20, false,false);
                                if(mBottomSheetDialog != null){
                                    mBottomSheetDialog.dismiss();
                                }

                        }
                    }
                });
            }
        }
    }

    /**
     * Builds UPGRADE_SHEET_DIALOG. It inflates the sheet and keeps the header and both plan-block
     * views in fields. It then records closed defaults in MyRecoManager, wires cancel, and
     * requests the template through createUpgradeSheetDialog.
     */
    private Dialog upgradeSheetDialog() {
        if(getActivity() == null) {
            return null;
        }
        mBottomSheetDialog = new BottomSheetDialog(getActivity(),R.style.NoBackgroundDialogTheme);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_upgrade_sheet, (ViewGroup) getActivity().getWindow().getDecorView().getRootView(), false);
        mBottomSheetDialog.setContentView(view);

        //find views
        upgradeTitleTv = mBottomSheetDialog.findViewById(R.id.upgrade_title_textview);
        upgradeSubtitleTv = mBottomSheetDialog.findViewById(R.id.upgrade_subtitle_textview);
        upgradeMainImageView = mBottomSheetDialog.findViewById(R.id.upgrade_main_imageview);
        upgradeSubscribeButton = mBottomSheetDialog.findViewById(R.id.upgrade_subscribe_button);

        currentPlanTitle = mBottomSheetDialog.findViewById(R.id.current_plan_title) ;
        currentPlanName = mBottomSheetDialog.findViewById(R.id.current_plan_name) ;
        currentPlanNetworkCount = mBottomSheetDialog.findViewById(R.id.current_plan_network_count) ;
        currentPlanSalesPrice = mBottomSheetDialog.findViewById(R.id.current_plan_sales_price) ;

        upgradePlanTitle = mBottomSheetDialog.findViewById(R.id.upgrade_plan_title) ;
        upgradePlanName = mBottomSheetDialog.findViewById(R.id.upgrade_plan_name) ;
        upgradePlanNetworkCount = mBottomSheetDialog.findViewById(R.id.upgrade_plan_network_count) ;
        upgradePlanSalesPrice = mBottomSheetDialog.findViewById(R.id.upgrade_plan_sales_price) ;

        cancelDialogIcon = mBottomSheetDialog.findViewById(R.id.upgrade_dialog_cancel_icon);

        String planName = "upgrade subscription";
        String label = "Subscription Upgrade";

        MyRecoManager.getInstance().setPOPUP_NAME(planName);
        MyRecoManager.getInstance().setLABEL(label);
        MyRecoManager.getInstance().setBUTTON_LABEL("closed");
        MyRecoManager.getInstance().setACTION("popup closed");

        cancelDialogIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mBottomSheetDialog != null){
                    CleverTap.moviesEventSubscriptionPageClicked(
                            "upgrade subscription",
                            subscriptionSource,"pro",
                            "popup closed","closed");
                    mBottomSheetDialog.dismiss();
                }
            }
        });

        // Until the template arrives, the button only dismisses and toasts;
        // createUpgradeSheetDialog then replaces this handler.
        upgradeSubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                Toast.makeText(getContext(),"subscribe the user",Toast.LENGTH_LONG).show();
            }
        });

        createUpgradeSheetDialog(upgradeTitleTv,upgradeSubtitleTv,upgradeMainImageView,upgradeSubscribeButton,currentPlanTitle,currentPlanName,currentPlanNetworkCount,currentPlanSalesPrice,upgradePlanTitle,upgradePlanName,upgradePlanNetworkCount,upgradePlanSalesPrice);

        return mBottomSheetDialog;
    }

    /**
     * Builds USER_COCP_SHEET_DIALOG with its content hidden until the template arrives. It sets
     * the bold title font and closed defaults in MyRecoManager, and wires a cancel icon that logs
     * and dismisses.
     */
    private Dialog userCocpSheetDialog() {
        if (getActivity() == null)
            return null;
        mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.NoBackgroundDialogTheme);

        View bottomSheetDialog = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_user_cocp_sheet, (ViewGroup) getActivity().getWindow().getDecorView().getRootView(), false);
        mBottomSheetDialog.setContentView(bottomSheetDialog);

        bottomSheetLayout = mBottomSheetDialog.findViewById(R.id.bottom_user_cocp_sheet_root);
        bottomSheetLayout.setVisibility(View.GONE);

        cocpTitleTv = mBottomSheetDialog.findViewById(R.id.cocp_title_textview);
        Typeface customFontBold = ResourcesCompat.getFont(cocpTitleTv.getContext(), R.font.font_style_gotham_bold);
        cocpTitleTv.setTypeface(customFontBold);
        cocpSubtitleTv = mBottomSheetDialog.findViewById(R.id.cocp_subtitle_textview);
        cocpImageview = mBottomSheetDialog.findViewById(R.id.cocp_main_imageview);
        cancelIcon = mBottomSheetDialog.findViewById(R.id.cocp_dialog_cancel_icon);
        cocpButton = mBottomSheetDialog.findViewById(R.id.cocp_button);
        // Closed defaults are recorded before any click, so a close without a button press reports
        // "popup closed".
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

    /**
     * Builds USER_SUSPENDED_SHEET_DIALOG the same way, expanded, with button label "NA" as the
     * closed default.
     */
    private Dialog userSuspendedSheetDialog() {
        if (getActivity() == null)
            return null;
        mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.NoBackgroundDialogTheme);

        View bottomSheetDialog = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_user_suspended_sheet, (ViewGroup) getActivity().getWindow().getDecorView().getRootView(), false);
        mBottomSheetDialog.setContentView(bottomSheetDialog);

        // Expanded so the sheet opens fully.
        mBottomBehavior = BottomSheetBehavior.from((View) bottomSheetDialog.getParent());
        mBottomBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetLayout = mBottomSheetDialog.findViewById(R.id.bottom_user_suspended_sheet_root);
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

    /**
     * Builds DIALOG_VOUCHER_BOTTOM_RENDERING from map texts, with no template request. The code
     * field gets the error-clearing watcher and a length filter, and the keyboard is requested 100
     * ms later. Apply goes to onVoucherApplyClicked, and outside touches do not close the sheet.
     */
    private Dialog voucherApplyDialog() {
        String dialogTitle = "";
        String dialogSubTitle = "";
        if (getActivity() == null)
            return null;
        mBottomSheetDialog = new BottomSheetDialog(getActivity());

        View bottomSheetLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bottom_apply_voucher, (ViewGroup) getActivity().getWindow().getDecorView().getRootView(), false);
        // A missing title or subtitle key gives an empty text.
        if (null != inputHashMap) {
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
            // voucherCodeParams is a JSON object: {"voucherMaxLen":"10"} gives 10. Bad JSON or a
            // missing or non-numeric entry is ignored, and maxlength keeps its value.
            try {
                maxlength = Integer.parseInt(new JSONObject(OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getVoucherCodeParams()).getString("voucherMaxLen"));
            } catch (Exception e) {
            }
        }

        // The filter is built after the config read, so it uses the configured length.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxlength);
        couponEditText.setFilters(filterArray);

        // Posted 100 ms later, after the sheet's content has been set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) couponEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(couponEditText, 0);
            }

        }, 100);

        // Apply checks the code length before telling the listener.
        AppCompatButton mApplyButton = mBottomSheetDialog.findViewById(R.id.action_apply);
        mApplyButton.setOnClickListener((view) -> onVoucherApplyClicked(mApplyButton, view));

        mBottomSheetDialog.setCanceledOnTouchOutside(false);

        return mBottomSheetDialog;
    }

    /**
     * Captures the host for the builders that read mActivity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        mActivity = getActivity();
    }

    /**
     * Dispatches on the static dialogType. Every builder returns null when no activity is
     * available, and so does a null or unhandled type.
     */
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

    /**
     * Closing work happens only while a listener is set. A paused trailer is resumed unless a
     * subscribe or suspended button set pauseTrailer. The close event built from MyRecoManager's
     * last fields is logged unless the countdown caused the close or the main activity's exit
     * popup is enabled. Then the listener is told and cleared.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {

            if (getActivity() != null && OTTApplication.isTrailerPaused && !pauseTrailer && getActivity() instanceof FusionViliteMainActivity) {
                OTTApplication.isTrailerPaused = false;
                ((FusionViliteMainActivity) getActivity()).resumePlayer();
            }
            if (!isAutoReDirection && getActivity() != null && getActivity() instanceof FusionViliteMainActivity && !((FusionViliteMainActivity) getActivity()).exitPopupEnabled) {
                ctEventPopup(mItemObject, MyRecoManager.getInstance().getPOPUP_NAME(), MyRecoManager.getInstance().getLABEL(), MyRecoManager.getInstance().getACTION(), MyRecoManager.getInstance().getBUTTON_LABEL());
            }
            isAutoReDirection = false;
            // The listener hears this dismiss and is then cleared, so it gets at most one dismiss
            // notice.
            mListener.onDismiss();
            mListener = null;
        }
    }

    /**
     * Adapter for the subscribe sheet's partner icons, one item per path, each loaded with Glide
     * through the application context. As an inner class it uses the fragment's activity, and
     * binding does nothing once the fragment has none.
     */
    public class SubscriptionPartnerIconsListAdapter extends RecyclerView.Adapter<SubscriptionPartnerIconsListAdapter.SubscriptionPartnerIconsListHolder> {

        public final MediaCatalogManager[] mediaManager = {OttSDK.getInstance().getMediaManager()};
        private List<String> partnerIconList;

        public SubscriptionPartnerIconsListAdapter(List<String> partnerIconList) {
            this.partnerIconList = partnerIconList;
        }

        @Override
        public void onBindViewHolder(@NonNull SubscriptionPartnerIconsListAdapter.SubscriptionPartnerIconsListHolder holder, int position) {

            if (getActivity() != null) {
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

    /**
     * Pausing cancels the countdown but keeps timeRemaining, so onResume restarts it from the same
     * point.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseTimer();

    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimer();
    }

    /**
     * One order-status query; the returned status is upper-cased before matching.
     */
    private void getOrderStatus(String orderID) {
        OttSDK.getInstance().getPaymentManager().getOrderStatus(orderID, new PaymentManager.PaymentCallback<OrderStatusResponse>() {
            @Override
            public void onSuccess(OrderStatusResponse response) {

                if (getActivity() == null) {
                    isTransactionDone = true;
                    handler.removeCallbacks(transactionAction);
                    return;
                }
                // "F" and "S" end polling and open the payment-status page, and "F" also toasts
                // the server message. "P" keeps the loop going and toasts the message with a
                // do-not-press-back note. Any other status changes nothing.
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

            // A failed query ends polling through the done flag and toasts the transaction
            // failure; when detached, it also removes pending runs.
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                isTransactionDone = true;
                if (getActivity() == null) {
                    isTransactionDone = true;
                    handler.removeCallbacks(transactionAction);
                    return;
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.sry_transaction_failed, Toast.LENGTH_LONG).show();
                }
                NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment","API","/payment/api/v1/order/status","NA","NA","NA", ErrorFormatter.format(error, new StringBuilder("")),error.getMessage());
            }
        });

    }

    /**
     * Signs the user out from the cocp sheet. Success toasts, opens sign-in with request code 37
     * and the cocp source labels, and dismisses the sheet. Failure toasts and logs, leaving the
     * sheet open.
     */
    private void logoutUserRedirectToSignin() {
        OttSDK.getInstance().getUserManager().logout(new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String res) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Logged out", Toast.LENGTH_SHORT).show();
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
