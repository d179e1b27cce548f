package com.evberen.ott.fragments;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.PostpaidBillingConfirmationPopup;
import com.evberen.ottsdk.model.user.Configs;
import java.util.HashMap;

public class ActionBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * These static fields are shared by every instance of this fragment. The last value assigned
     * is the one the next dialog reads.
     */
    private static Object mItemObject;
    private static String subscriptionSource;
    private static String contentPath;
    private String target_watchNow;

    private static DialogType dialogType;
    public Dialog exit_popup_popup;
    static HashMap inputHashMap;
    private Dialog dialog_deeplink_info;

    private long timeRemaining = 0;
    private CountDownTimer countDownTimer_redirect;
    private boolean isTimerRunning = false;
    private boolean isAutoReDirection = false;

    private Dialog proUserPopupDialog;
    private ImageView proUserPopupPosterImage;

    private TextView proUserPopupTitle;
    private TextView proUserPopupSubtitle;
    private Button proUserPopupButton;
    private RelativeLayout proUserPopupRoot;
    private Button proUserCancelBtn;
    private Dialog postPaidBillingConfirmationDialog;
    private TextView confirmPopupTitle;
    private TextView confirmPopupSubtitle;
    private AppCompatButton confirmPopupButton;
    private TextView confirmCancelTv;


    private Dialog proUserPopupDialog() {

        // This returns null while the fragment is detached, and callers must handle that. The same
        // rule applies to the other dialog builders.
        if (getActivity() == null) {
            return null;
        }
        proUserPopupDialog = new Dialog(getActivity());
        proUserPopupDialog.setContentView(R.layout.install_open_app_popup);
        proUserPopupDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        proUserPopupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A tap outside does not dismiss this dialog. The cancel button is the intended way to
        // close it.
        proUserPopupDialog.setCanceledOnTouchOutside(false);


        proUserPopupButton = proUserPopupDialog.findViewById(R.id.install_open_popup_button);
        proUserPopupPosterImage = proUserPopupDialog.findViewById(R.id.install_open_popup_poster_image);
        proUserPopupTitle = proUserPopupDialog.findViewById(R.id.install_open_popup_title);

        Typeface typeface_title = ResourcesCompat.getFont(proUserPopupTitle.getContext(), R.font.font_style_gotham_bold);
        proUserPopupTitle.setTypeface(typeface_title);


        proUserPopupSubtitle = proUserPopupDialog.findViewById(R.id.install_open_popup_subtitle);
        proUserPopupRoot = proUserPopupDialog.findViewById(R.id.install_open_popup_root);
        proUserCancelBtn = proUserPopupDialog.findViewById(R.id.cancel_button);


        proUserCancelBtn.setOnClickListener(v -> _lambda$proUserPopupDialog$4(v));

        // The content comes from the static mItemObject, so it reflects the item stored most
        // recently.
        createProUserPopupDialog(proUserPopupTitle, proUserPopupSubtitle, proUserPopupPosterImage, proUserPopupButton, proUserPopupRoot, mItemObject);

        return proUserPopupDialog;
    }


    private void redirectToWebPaymentStatus() {
        String redirectUrl = "";
        Configs configs = null;
        if (getActivity() != null) {
            configs = APIUtils.getUtilAppConfigurations(getActivity());
        }
        // Without configs, redirectUrl stays as the initial "" and the launch below still runs.
        // Only a null from getPaymentstatusurl skips it.
        if (configs != null) {
            redirectUrl = configs.getPaymentstatusurl();
        }
        if (redirectUrl != null) {
            // The flag is set before the web view launches, so it is already in place when that
            // page is popped.
            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                ((FusionViliteMainActivity)getActivity()).selectHomeOnPopFromWebView = true;
                ((FusionViliteMainActivity) getActivity()).launchWebviewPlansPage(contentPath, redirectUrl, subscriptionSource);
            }
        }
    }


    private void resetButtonBackgrounds(LinearLayout popuplayout) {

        if (popuplayout != null && getActivity() != null) {
            for (int i = 0; i < popuplayout.getChildCount(); i++) {
                if (popuplayout.getChildAt(i) != null && popuplayout.getChildAt(i) instanceof AppCompatButton) {


                    // The index counts all children, not only buttons. If child 0 is not an
                    // AppCompatButton, no button ends up selected.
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
        if (!isTimerRunning) {
            startTimer();
        }

    }

    private Dialog returnDeepLinkInfoDialog() {

        if (getActivity() == null) {

            return null;
        }
        dialog_deeplink_info = new Dialog(getActivity());
        dialog_deeplink_info.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_deeplink_info.setContentView(R.layout.vilite_deeplink_info_popup);

        // Both dimensions wrap content, unlike the other popups, which fill the width.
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

        // inputHashMap is static, so the values read here are whatever the last caller stored.
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_template_code")) {
                // A missing key leaves the "" default. A value that is not a String throws
                // ClassCastException at this cast.
                template_code = (String) inputHashMap.get("dialog_template_code");
            }
            if (inputHashMap.containsKey("dialog_key_target_path")) {
                target = (String) inputHashMap.get("dialog_key_target_path");
            }
        }

        createDeepLinkInfoDialog(mImageView, template_code, target, redirect_popup_root, title, description, redirect_button, cancel_button);

        return dialog_deeplink_info;
    }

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

    private void setImageRoundedCorner(ShapeableImageView mNotificationImage) {
        // Only the top corners are set, to 80 px each. The bottom corners keep whatever the
        // existing shape model had.
        ShapeAppearanceModel shapeAppearanceModel = mNotificationImage.getShapeAppearanceModel()
                .toBuilder()
                .setTopLeftCornerSize(80f)
                .setTopRightCornerSize(80f)
                .build();
        mNotificationImage.setShapeAppearanceModel(shapeAppearanceModel);
    }


    private void setViewVisibility(View view, boolean visibility) {


        // GONE removes the view from layout, so neighbouring views take up its space. INVISIBLE
        // would keep that space.
        if (visibility)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);
    }

    final void share(Context mContext, final String image, final String shareTitle, final String shareContent) {
        // Without a context or an image path, the share goes ahead with text only instead of
        // waiting on an image load.
        if (mContext == null || image == null || image.equalsIgnoreCase("") || image.length() <= 0) {
            // The shared text is the title, a blank line, then the content.
            UiUtils.prepareShareIntent(getActivity(), null, shareTitle + "\n\n" + shareContent);
            return;
        }

        // The load uses the application context, so it is not bound to this fragment's lifecycle.
        // Each callback below checks getActivity() because the fragment may be detached by the
        // time it runs.
        Glide.with(mContext.getApplicationContext()).asBitmap().load(APIUtils.getAbsoluteImagePath(mContext, image)).diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().into(new CustomTarget<Bitmap>() {

                    // A cleared load still shares the text without an image, so the user does not
                    // end up with nothing.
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
                // The underline flag is ORed into the existing paint flags so the other text flags
                // are kept.
                confirmCancelTv.setPaintFlags(confirmCancelTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }


            // The analytics event is sent one second after setup. new Handler() binds to the
            // calling thread's looper, so this method has to run on a thread that has one,
            // normally the main thread.
            new Handler().postDelayed(() -> _lambda$showPostPaidBillingConfirmationPopup$5("Postpaid Confirmation", "Postpaid Confirmation"), 1000);

            MyRecoManager.getInstance().setPOPUP_NAME("Postpaid Confirmation");
            MyRecoManager.getInstance().setLABEL("Postpaid Confirmation");
            MyRecoManager.getInstance().setBUTTON_LABEL(confirmPopupButton.getText().toString());
            MyRecoManager.getInstance().setACTION("button clicked");

            confirmPopupButton.setOnClickListener(v -> _lambda$showPostPaidBillingConfirmationPopup$6("Postpaid Confirmation", userAgent, appId, appName, v));

            MyRecoManager.getInstance().setPOPUP_NAME("Postpaid Confirmation");
            MyRecoManager.getInstance().setLABEL("Postpaid Confirmation");
            MyRecoManager.getInstance().setBUTTON_LABEL(confirmCancelTv.getText().toString());
            MyRecoManager.getInstance().setACTION("button clicked");

            confirmCancelTv.setOnClickListener(v -> _lambda$showPostPaidBillingConfirmationPopup$7("Postpaid Confirmation", v));

            postPaidBillingConfirmationDialog.show();
        }


    }


    /**
     * Starts the timer.
     */
    private void startTimer() {

        long millisInFuture = timeRemaining;
        // A zero or negative remaining time never creates a timer, so no redirect happens and
        // isTimerRunning keeps its value.
        if (millisInFuture <= 0) {
            return;
        }
        // Ticks are one second apart. The first tick arrives right after start(), so the number of
        // ticks is about millisInFuture / 1000 + 1.
        countDownTimer_redirect = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies to millisUntilFinished before the division, and the division
                // truncates, so any tick under one second gives 0: 999 ms gives 0 and 1999 ms
                // gives 1. The redirect fires on that sub-second tick, before onFinish.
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

                // This is stored after the redirect check, so onFinish can tell from the last tick
                // whether the redirect has already happened. It also lets resumeTimer continue
                // from the last tick instead of the first value.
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

        // This is set only once the timer has started. resumeTimer checks it, so a second resume
        // does not start a second timer.
        isTimerRunning = true;

    }

    /**
     * Starts the timer with a specific initial time.
     *
     */
    private void startTimerWithInitialTime(Long initialTime) {

        // The Long is unboxed here, so a null initialTime throws before the timer starts.
        this.timeRemaining = initialTime;
        startTimer();

    }

    private void stopTimer_redirect() {

        // Cancelling keeps timeRemaining at the last tick value, so a later start continues from
        // there.
        if (countDownTimer_redirect != null) {
            countDownTimer_redirect.cancel();
        }
    }


}
