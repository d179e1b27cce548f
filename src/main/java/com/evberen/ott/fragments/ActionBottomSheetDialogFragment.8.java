package com.evberen.ott.fragments;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.imageview.ShapeableImageView;
import com.evberen.ott.R;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.interfaces.BottomButtonsActionListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.rest.network.RestAdapter;
import java.util.HashMap;

/**
 * Bottom sheet fragment that builds one of several sheets (second episode, no pro user, player
 * info) from inputs that newInstance stores in static fields.
 */
public class ActionBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * These inputs are static, so every instance reads whatever the most recent newInstance call
     * stored.
     */
    private static DialogType dialogType;
    public BottomSheetBehavior mBottomBehavior;
    public LinearLayout bottomSheetLayout;
    static HashMap inputHashMap;
    public ImageView imageView_close;
    public NestedScrollView overAllLayoutScrollView;
    public ImageView imageView_icon;

    private static Object mItemObject;
    public static BottomButtonsActionListener mListener;
    private static String subscriptionSource;
    private BottomSheetDialog mBottomSheetDialog;
    private static String contentPath;
    private LinearLayout buttns_horizontal_linear_layout_1;
    private TextView noProTitleTv;
    private ShapeableImageView noProImageview;
    private ImageView noProCancelIcon;
    private AppCompatButton noProButton;
    private ShapeableImageView main_imageview_secondepisode;
    private AppCompatButton button_secondepisode;
    private TextView title_textview_secondepisode;
    private TextView subtitle_textview_secondepisode;
    private ImageView dialog_cancel_icon_secondepisode;
    private TextView noProSubtitleTv;
    private CountDownTimer countDownTimer_redirect;
    private boolean isTimerRunning = false;


    /*Secondepisode dialog*/

    private Dialog lsdk_secondepisode_dialog() {
        // Returns null when no activity is attached, so callers must handle a null dialog.
        if (getActivity() == null) {
            return null;
        }
        // Final so the close listener can capture it; each branch below assigns it exactly once.
        final String label;
        mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.NoBackgroundDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // The decor view is passed only to resolve layout params from the XML; attachToRoot is
        // false, so setContentView attaches the view to the dialog.
        View secondepisodeDialogparentLayout = inflater.inflate(R.layout.secondepisode_dialog, (ViewGroup) getActivity().getWindow().getDecorView().getRootView(), false);

        mBottomSheetDialog.setContentView(secondepisodeDialogparentLayout);

        title_textview_secondepisode = mBottomSheetDialog.findViewById(R.id.title_textview_secondepisode);
        subtitle_textview_secondepisode = mBottomSheetDialog.findViewById(R.id.subtitle_textview_secondepisode);
        main_imageview_secondepisode = mBottomSheetDialog.findViewById(R.id.main_imageview_secondepisode);
        dialog_cancel_icon_secondepisode = mBottomSheetDialog.findViewById(R.id.dialog_cancel_icon_secondepisode);
        button_secondepisode = mBottomSheetDialog.findViewById(R.id.button_secondepisode);

        // Category 1 gives "prepaid pro subscription" and any other value gives "postpaid pro
        // subscription". With no SDK, preference manager or current user, the label is "click to
        // get".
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

        dialog_cancel_icon_secondepisode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the close with the label computed above, then dismisses.
                ctEventPopup(mItemObject, "pro subscription", label, "popup closed", "NA");
                mBottomSheetDialog.dismiss();
            }
        });

        createLsdkSecondepisodeDialog("pro subscription", label, title_textview_secondepisode, subtitle_textview_secondepisode, main_imageview_secondepisode, button_secondepisode);

        return mBottomSheetDialog;
    }

    /**
     * Stores every argument in static fields. contentPath changes only for a ContentPage or Card
     * item; a null or other item leaves the previous value in place.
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
        if (mItemObject != null) {
            if (mItemObject instanceof ContentPage) {
                // Assumes getPageInfo() and getTarget() are non-null; a null there throws before
                // any fragment is returned.
                contentPath = ((ContentPage) mItemObject).getPageInfo().getPath();
            } else {
                if (mItemObject instanceof Card) {
                    contentPath = ((Card) mItemObject).getTarget().getPath();
                }
            }
        }
        return new ActionBottomSheetDialogFragment();
    }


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
        // The root starts hidden, and nothing in this method makes it visible again.
        bottomSheetLayout.setVisibility(View.GONE);
        Typeface typeface = ResourcesCompat.getFont(noProTitleTv.getContext(), R.font.font_style_gotham_bold);
        noProTitleTv.setTypeface(typeface);
        noProSubtitleTv = mBottomSheetDialog.findViewById(R.id.no_pro_subtitle_textview);
        noProImageview = mBottomSheetDialog.findViewById(R.id.no_pro_main_imageview);
        noProCancelIcon = mBottomSheetDialog.findViewById(R.id.no_pro_dialog_cancel_icon);
        noProButton = mBottomSheetDialog.findViewById(R.id.no_pro_button);
        // Must run after setContentView, because the parent is the sheet container the dialog
        // creates. BottomSheetBehavior.from throws IllegalArgumentException for a view without
        // that behavior.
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
            // Presets the analytics fields before any click. LABEL is set only here, so the event
            // pushed on cancel carries this label.
            MyRecoManager.getInstance().setPOPUP_NAME("pro subscription");
            MyRecoManager.getInstance().setLABEL(label);
            MyRecoManager.getInstance().setBUTTON_LABEL("closed");
            MyRecoManager.getInstance().setACTION("popup closed");
        }

        // Cancel overwrites the popup fields and pushes the event before the dialog is dismissed.
        noProCancelIcon.setOnClickListener(view -> {
            MyRecoManager.getInstance().setPOPUP_NAME("pro subscription");
            MyRecoManager.getInstance().setADDITIONALINFO("NA");
            MyRecoManager.getInstance().setBUTTON_LABEL("closed");
            MyRecoManager.getInstance().setACTION("popup closed");
            MyRecoManager.getInstance().pushEvent();
            mBottomSheetDialog.dismiss();
        });
        createNoProUserSheetDialog("pro subscription", label, noProTitleTv, noProSubtitleTv, noProImageview, noProButton);
        return mBottomSheetDialog;
    }

    /**
     * Ignored while the second-level layout is visible. The listener runs before the optional
     * dismiss, so it sees the dialog still showing.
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
     * Clears the running flag only when a timer exists; with no timer the flag is left unchanged.
     */
    private void pauseTimer() {
        if (countDownTimer_redirect != null) {
            countDownTimer_redirect.cancel();
            isTimerRunning = false;
        }
    }

    private Dialog playerBottomDialog() {
        if (getActivity() == null) {
            return null;
        }
        // Uses the default bottom sheet theme, unlike the other two sheets.
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View bottomSheetLayout;
        {
            bottomSheetLayout = inflater.inflate(R.layout.dialog_bottom_player_rendering, (ViewGroup) getActivity().getWindow().getDecorView().getRootView(), false);
            mBottomSheetDialog.setContentView(bottomSheetLayout);
            overAllLayoutScrollView = mBottomSheetDialog.findViewById(R.id.alert_message_dialog_layout);
        }

        LinearLayout horizontal_linear_layout_1;
        {
            horizontal_linear_layout_1 = mBottomSheetDialog.findViewById(R.id.player_horizontal_LL_1);
            // Kept in a field because the player-info branch makes this row visible.
            buttns_horizontal_linear_layout_1 = horizontal_linear_layout_1;
        }

        LinearLayout horizontal_linear_layout_2;
        {
            horizontal_linear_layout_2 = mBottomSheetDialog.findViewById(R.id.player_horizontal_LL_2);
        }

        TextView playerInfoMessage;
        {
            playerInfoMessage = mBottomSheetDialog.findViewById(R.id.bitrate_message);
            // Stays hidden unless the player-info branch finds a streamBitRateValue.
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

        // The loader shows from the start. This method hides it only on a template failure or in
        // the player-info branch.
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
            // Read after setContentView so the parent exists. The sheet opens expanded.
            bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetLayout.getParent());
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            mBottomBehavior = bottomSheetBehavior;
        }

        // All four stay null when inputHashMap is null. With a map, each missing key becomes "".
        String targetScreen = null;
        String target = null;
        String imageUrlPath = null;
        String dialogTemplateCode = null;

        {
            // Each value present under these keys must be a String; the casts run outside any try.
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

        // The template path runs only for a non-empty template code. Otherwise the player-info
        // path runs only when "navigation_player_info" equals "true", ignoring case.
        if (dialogTemplateCode != null && !dialogTemplateCode.equalsIgnoreCase("")) {

            try {

                // A one-element array keeps the reference final while still letting it be replaced
                // below.
                final MediaCatalogManager[] catalogManager = {null};

                catalogManager[0] = OttSDK.getInstance().getMediaManager();
                // Caching is switched off before the catalog work and is not restored in this
                // method.
                RestAdapter.enableCache(false);

                int bg_horizontal_action = R.drawable.bg_tv_action_button_background;
                int bg_horizontal_action_background = R.drawable.bg_tv_action_radio_background;

                Resources resources = getActivity().getResources();
                // getDimension returns pixels as a float; the casts truncate the fraction.
                final int action_width = (int) resources.getDimension(R.dimen.action_width);
                final int action_1_2_width = (int) resources.getDimension(R.dimen.margin_default_150);
                final int action_1_1_width = (int) resources.getDimension(R.dimen.margin_default_180);
                final int action_height = (int) resources.getDimension(R.dimen.margin_default_40);
                final int action_button_height = (int) resources.getDimension(R.dimen.action_button_height);
                final int action_background = bg_horizontal_action;
                final int radio_button_background = bg_horizontal_action_background;

                final int placeholder = R.drawable.ic_banner_default;

                messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                // Fetches the manager again if the first call returned null; it may still be null.
                if (catalogManager[0] == null) {
                    catalogManager[0] = OttSDK.getInstance().getMediaManager();
                }

                // Skipped while the activity is finishing. The application context keeps the load
                // out of the activity lifecycle.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Glide.with(getActivity().getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getActivity(), imageUrlPath)).placeholder(placeholder).error(placeholder).into(imageView_icon);
                    imageView_icon.setVisibility(View.VISIBLE);
                }

                // Any failure here, such as a value that is not a CharSequence, is ignored so the
                // rest of the sheet still builds.
                try {
                    if (inputHashMap.containsKey("dialog_key_message_title")) {
                        messageTextView.setText((CharSequence) inputHashMap.get("dialog_key_message_title"));
                    }
                } catch (Exception ignore) {
                }

                LinearLayout.LayoutParams layoutParams_1_1 = new LinearLayout.LayoutParams(action_width, action_button_height);
                // The right margin is 20 raw pixels, not dp, so the gap shrinks on dense screens.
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
                // Uses the same card margin on both sides of row 2.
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
                // Any failure hides the loader so the sheet does not keep spinning.
                hidShowProgress(false, progress_loader);
            }
        } else if (inputHashMap != null && inputHashMap.containsKey("navigation_player_info") && ((String) inputHashMap.get("navigation_player_info")).equalsIgnoreCase("true")) {
            try {
                Object obj;
                if (inputHashMap.containsKey("streamBitRateValue")) {
                    obj = inputHashMap.get("streamBitRateValue");
                    // A null value under this key throws here; the catch below then shows the
                    // error title.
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

                // Shown only when the value is non-blank after trimming.
                if (inputHashMap.containsKey(Constants.DIALOG_SUBTITLE1) && inputHashMap.get(Constants.DIALOG_SUBTITLE1).toString().trim().length() > 0) {
                    subTitle1.setText((String) inputHashMap.get(Constants.DIALOG_SUBTITLE1));
                    final ColorStateList textColors = subTitle1.getTextColors();
                    // Alpha 80 of 255 keeps about 31% opacity, dimming this line against the
                    // subtitle.
                    subTitle1.setTextColor(textColors.withAlpha(80));
                    subTitle1.setVisibility(View.VISIBLE);
                }

                if (inputHashMap.containsKey(Constants.DIALOG_MSG)) {
                    alertMessage.setText((String) inputHashMap.get(Constants.DIALOG_MSG));
                    alertMessage.setVisibility(View.VISIBLE);
                }

                // The first button row is made visible only in this branch.
                buttns_horizontal_linear_layout_1.setVisibility(View.VISIBLE);

                final int placeholder = R.drawable.ic_banner_default;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Glide.with(getActivity().getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getActivity(), imageUrlPath)).placeholder(placeholder).error(placeholder).into(imageView_icon);
                }
                // Made visible even when the activity is finishing, in which case it shows
                // whatever it already held.
                imageView_icon.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // Any failure shows the error title; views filled before the failure keep their
                // values.
                if (errorTitle != null) {
                    errorTitle.setVisibility(View.VISIBLE);
                }
            }
        }

        if (getResources() != null) {
            // The peek height is half the screen height, for example 2400 px gives 1200 px. It
            // applies once the sheet collapses from the expanded state set above.
            bottomSheetBehavior.setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2);
        }
        return mBottomSheetDialog;
    }

}
