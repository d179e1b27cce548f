package com.evberen.ott.fragments;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.HoverElementCounter;
import com.evberen.ott.adapters.HoverElementAccessor;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.interfaces.BottomButtonsActionListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.PostpaidBillingConfirmationPopup;
import java.util.HashMap;

import org.json.JSONObject;

public class ActionBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * The static fields here are shared by every instance, so the last value written applies to
     * whichever sheet is shown.
     */
    private static Object mItemObject;
    private TextView confirmCancelTv;
    private BottomSheetDialog mBottomSheetDialog;

    private LinearLayout buttns_horizontal_linear_layout_1, buttns_horizontal_LL_sub_2, upgrade_vertical_LL_3, radiogroup_vertical_LL_4,
                            bottom_horizontal_LL_5;
    private EditText couponEditText;

    private static String packName, subscriptionSource;
    private static String contentPath;
    /**
     * Minimum length a voucher code must reach before it is passed to the listener.
     */
    public int maxlength = 8;
    TextView availableLableTv, availableTv, imdbRatingsText, ageRatingsText;

    private TextView errorTextView;
    private AppCompatButton confirmPopupButton;
    private Dialog postPaidBillingConfirmationDialog;
    public TextView mCastCrewTextView;
    public TextView alert_cast_title;
    public LinearLayout mCastLayout;
    public ImageView imageView_close;
    static HashMap inputHashMap;
    public ImageView partner_icon;
    public ImageView imageView_icon;
    public TextView alert_marker;
    LinearLayout imdbRatingsLayout, ageRatingsLayout, alert_availablesoon_desc_layout;
    public LinearLayout bottomSheetLayout;
    TextView alert_availablesoon_desc;
    public static BottomButtonsActionListener mListener;
    public ImageView imdbIv;
    private Dialog proUserPopupDialog;
    private Button proUserCancelBtn;



    private Dialog guideBottomDialog(){
        Context mContext = getActivity();

        if (mContext!=null) {
            mBottomSheetDialog = new BottomSheetDialog(mContext);

            // DialogTemplateCode may be used to identify the format/renderer used for the bottom sheet dialog
            if (inputHashMap!=null && !inputHashMap.get("dialog_template_code").equals("tvguide-popup-sample") && !inputHashMap.get("dialog_template_code").equals("tvshow_episode_continue_watching_popup")) {
                // Every template code except the two TV-guide and episode continue-watching popups
                // gets the new layout. A null inputHashMap falls through to the older layout.
                mBottomSheetDialog.setContentView(R.layout.bottom_rendering_layout_new);

                CardView rootView = mBottomSheetDialog.findViewById(R.id.card_view);
                if (rootView != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                    // The dimension is negated, so a value of 17 px becomes a bottom margin of -17
                    // px and the card reaches past the lower edge of its parent.
                    marginLayoutParams.setMargins(0, 0, 0, ((int) getResources().getDimension(R.dimen.margin_default_17)) * -1);
                }
            } else {
                mBottomSheetDialog.setContentView(R.layout.bottom_rendering_layout);
            }

            // design_bottom_sheet is the Material sheet container. It exists only after
            // setContentView, so this must stay below it. Clearing its background lets the card's
            // own shape show, and STATE_EXPANDED opens the sheet fully instead of at peek height.
            FrameLayout containerLayout = mBottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            containerLayout.setBackgroundColor(Color.TRANSPARENT);
            BottomSheetBehavior.from(containerLayout).setState(BottomSheetBehavior.STATE_EXPANDED);

            buttns_horizontal_linear_layout_1 = mBottomSheetDialog.findViewById(R.id.buttns_horizontal_linear_layout_1);

            buttns_horizontal_LL_sub_2 = mBottomSheetDialog.findViewById(R.id.buttns_horizontal_LL_sub_2);

            upgrade_vertical_LL_3 = mBottomSheetDialog.findViewById(R.id.upgrade_vertical_LL_3);

            radiogroup_vertical_LL_4 = mBottomSheetDialog.findViewById(R.id.radiogroup_vertical_LL_4);

            bottom_horizontal_LL_5 = mBottomSheetDialog.findViewById(R.id.bottom_horizontal_LL_5);

            alert_marker = mBottomSheetDialog.findViewById(R.id.bottom_marker);
            alert_availablesoon_desc_layout = mBottomSheetDialog.findViewById(R.id.alert_availablesoon_desc_layout);
            alert_availablesoon_desc = mBottomSheetDialog.findViewById(R.id.alert_availablesoon_desc);

            // INVISIBLE keeps the marker's space in the layout, unlike GONE.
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


            // drawDialog fills the views looked up above, so every lookup must come before this
            // call. The progress bar was made visible first so it shows until the content is
            // ready.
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
            // With no attached activity there is no context to build the dialog, so callers must
            // handle null.
            return null;
        }

    }

    /**
     * Rows 2 to 5 are hidden only if currently visible. Row 1 stays on screen and only has its
     * button backgrounds reset.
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
     * Only rows 3, 4 and 5 count; row 2 being visible does not make this true.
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
     * No-op when no coupon field exists or no input service is available.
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
     * A null bar is ignored; hiding uses GONE so the bar frees its space.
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

    private void handlePrepaidPostPaidUserFlow(BottomTemplateInfo.TemplateInfo templateInfo){
        OttSDK ottSDK = APIUtils.getOTTSdkInstance(getActivity());
        if(templateInfo == null)
            return;
        // target_subscribe wins; target_button is used only when target_subscribe is null or
        // empty.
        String target = templateInfo.getTarget_subscribe();
        if (TextUtils.isEmpty(target)){
            target = templateInfo.getTarget_button();
        }
        String premiumPackageId = templateInfo.getPremiumPackageId();
        String premiumPackageGateway = templateInfo.getPremiumPackageGateway();


        // With no logged-in user, neither the prepaid nor the postpaid flow runs.
        if (APIUtils.getUtilPreferenceManager(getActivity()).getLoggedUser() != null) {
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
                    // Reached when isInternal is null, or "false" with a non-empty target. The
                    // sheet is dismissed, the target goes to the external web-link callback, and
                    // the host activity is finished. Without a registered callback, only the
                    // dismissal happens.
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
                String packageId = templateInfo.getPremiumPackageId();
                String packageGateway = templateInfo.getPremiumPackageGateway();
                // user type is POSTPAID handle it accordingly.
                PostpaidBillingConfirmationPopup confirmationPopup = null;
                if (ottSDK.getPreferenceManager().getPostpaidBillingConfirmationPopup()!=null){
                    confirmationPopup = ottSDK.getPreferenceManager().getPostpaidBillingConfirmationPopup();
                }
                // The confirmation popup is shown only when the stored config says "true", in any
                // case. Otherwise the upgrade web view opens directly, and only when target,
                // package id and gateway are all non-empty.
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
     * True only for PARTNER_BANNER2 cards with a hover element whose key is "previewurl", in any
     * case, and whose value is non-empty. The element count is re-read on every loop pass.
     */
    private boolean isPreviewContent(Card card){
        if (!TextUtils.isEmpty(card.getCardType()) && PosterType.getPosterType(card.getCardType()) == PosterType.PARTNER_BANNER2) {
            if (card.getHover()!=null && card.getHover().getElements() != null) {
                int elementCount = HoverElementCounter.countHoverElements(card);
                if (elementCount >0) {
                    for(int i=0; i<HoverElementCounter.countHoverElements(card); i++) {
                        if (((Card.HoverElement)HoverElementAccessor.getHoverElement(card, i)).getKey() != null &&
                                ((Card.HoverElement)HoverElementAccessor.getHoverElement(card, i)).getKey().equalsIgnoreCase("previewurl") &&
                                !TextUtils.isEmpty(((Card.HoverElement)HoverElementAccessor.getHoverElement(card, i)).getValue())) {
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
     * The layout is made visible before the animation starts so the animation plays on a shown
     * view.
     */
    private void showBottomSheetLayoutWithAnimation(Animation animation){
        bottomSheetLayout.setVisibility(View.VISIBLE);
        bottomSheetLayout.startAnimation(animation);
    }

    /**
     * Logs the close as both action and label, then dismisses the sheet.
     */
    private void onNoProUserPopupClosed(String pageName, View view){
        CleverTap.moviesEventSubscriptionPageClicked(pageName, subscriptionSource, packName, "popup closed", "popup closed");
        mBottomSheetDialog.dismiss();
    }

    private void onProUserCancelClicked(View view){
        // The label depends on whether the named package is installed on the device.
        String label = Utils.isVimtvAppInstalledOrNot(getActivity(), "com.vodafone.vodafoneplay") ? "click to launch" : "click to install";
        MyRecoManager.getInstance().setPOPUP_NAME("pro user premium content click");
        MyRecoManager.getInstance().setLABEL(label);
        MyRecoManager.getInstance().setACTION("button clicked");
        MyRecoManager.getInstance().setBUTTON_LABEL(proUserCancelBtn.getText().toString());
        // The redirect timer is stopped before the pro-user popup closes.
        stopTimer_redirect();
        proUserPopupDialog.dismiss();
    }

    /**
     * Logs the popup display plus two subscription events, the last flagged "yes".
     */
    private void onPostPaidBillingConfirmationPopupShown(String pageName, String popupName){
        ctEventPopup(mItemObject, pageName, popupName, "popup displayed", "");
        CleverTap.moviesEventSubscriptionPageAppeared(pageName, subscriptionSource, packName);
        CleverTap.moviesEventPostpaidConfirmationPopupAppeared(subscriptionSource, "yes");
    }

    /**
     * The confirmation dialog is dismissed only when the upgrade web view was launched. The bottom
     * sheet is dismissed in both cases.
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
     * Only the confirmation dialog closes; the bottom sheet underneath stays open.
     */
    private void onPostPaidBillingCancelClicked(String pageName, View view){
        String buttonText = confirmCancelTv.getText().toString();
        CleverTap.moviesEventSubscriptionPageClicked(pageName, subscriptionSource, packName, "button clicked", buttonText);
        CleverTap.moviesEventPostpaidConfirmationPopupAction(subscriptionSource, confirmCancelTv.getText().toString());
        postPaidBillingConfirmationDialog.dismiss();
    }

    private void onVoucherApplyClicked(AppCompatButton applyButton, View view){
        // The blank check trims the text but the length check does not. "ABCD1234" passes, "ABC"
        // fails, and two spaces plus "ABC" plus three spaces (8 chars) also passes. A null
        // listener makes a valid code do nothing.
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
     * Each view keeps its layout text unless it is non-null and the JSON holds a non-empty string
     * under its key. Any JSON error is swallowed, leaving the fields set before it unchanged.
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
}
