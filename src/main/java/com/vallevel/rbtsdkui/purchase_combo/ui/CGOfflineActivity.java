package com.vallevel.rbtsdkui.purchase_combo.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.g_2;
import com.vallevel.rbtsdk.dto.NonNetworkCGDTO;
import com.vallevel.rbtsdk.dto.error.ErrorHandler;
import com.vallevel.rbtsdk.io.ResponseCallback;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activity.BaseActivity;
import com.vallevel.rbtsdkui.customview.LightTextView;
import com.vallevel.rbtsdkui.helper.DialogHelper;
import com.vallevel.rbtsdkui.helper.dialog.AlertDialogFragment;
import com.vallevel.rbtsdkui.helper.dialog.DialogCallback;
import com.vallevel.rbtsdkui.permission.PermissionHelper;
import com.vallevel.rbtsdkui.provider.CachePreferences;
import com.vallevel.rbtsdkui.sms.SimUtils;
import com.vallevel.rbtsdkui.sms.SmsListener;
import com.vallevel.rbtsdkui.sms.SmsReceiver;

import java.util.Map;

public class CGOfflineActivity extends BaseActivity implements View.OnClickListener, DialogCallback,
        PermissionHelper.PermissionCallback, SmsListener {

    public static boolean consentGranted = false;
    private Button yesButton;
    private Button noButton;
    private String redirectUrl;
    private String pricingInfo;
    private String imageUrl;
    private ProgressBar progressBar;
    private LightTextView titleText;
    private LightTextView pricingText;
    private ImageView backgroundImage;
    private RelativeLayout progressBarLayout;
    private SmsReceiver smsReceiver;
    AlertDialogFragment dialog;
    private PermissionHelper.PermissionCallback callback;
    private CGOfflineActivity activity;
    private NonNetworkCGDTO nonNetworkConfig = null;
    private int animDuration;
    private ImageView loadingView;
    private RelativeLayout verifyingLayout;
    private RelativeLayout buttonsLayout;
    private Button okButton;
    private RelativeLayout failedLayout;
    AnimationDrawable loadingAnimation;
    private LightTextView verificationFailedText;
    Runnable timeoutRunnable;
    final Handler handler = new Handler();

    BroadcastReceiver smsSentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    finishWithSuccess();
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    showFailedState();
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    showFailedState();
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    showFailedState();
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    showFailedState();
                    break;
            }
        }
    };

    private void sendSms(String from, String subscriptionId) {
        if (subscriptionId != null) {
            PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);
            registerReceiver(smsSentReceiver, new IntentFilter("SMS_SENT"));
            SmsManager smsManager = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                smsManager = SmsManager.getSmsManagerForSubscriptionId(Integer.parseInt(subscriptionId));
            } else {
                if (SimUtils.isDualSim(this)) {
                    showFailedState();
                } else {
                    smsManager = SmsManager.getDefault();
                }
            }
            if (smsManager != null && nonNetworkConfig != null) {
                smsManager.sendTextMessage(from, null, nonNetworkConfig.getSms_autoreply_text(), sentPI, null);
            }
        } else {
            showFailedState();
        }
    }

    private void showDialog(String message) {
        dialog = AlertDialogFragment.newInstance(null, message, null, "Ok", this);
        dialog.setTitle(null);
        dialog.setMessage(message);
        dialog.setNegativeButtonText(null);
        dialog.setPositiveButtonText("Ok");
        dialog.show(activity.getFragmentManager(), "dialog_fragment_name");
    }

    private void bindViews() {
        redirectUrl = getIntent().getStringExtra("rurl");
        pricingInfo = getIntent().getStringExtra("pricing_info");
        imageUrl = getIntent().getStringExtra("image_url");
        backgroundImage = findViewById(R.id.img_bg);
        loadingView = findViewById(R.id.loadingView);
        yesButton = findViewById(R.id.yes_btn);
        noButton = findViewById(R.id.no_btn);
        okButton = findViewById(R.id.ok_btn);
        titleText = findViewById(R.id.title_text);
        pricingText = findViewById(R.id.pricing_text);
        verificationFailedText= findViewById(R.id.verification_failed_text);
        verifyingLayout = findViewById(R.id.cg_verifying);
        buttonsLayout = findViewById(R.id.custom_cg_btns);
        failedLayout = findViewById(R.id.cg_verification_failed);
        progressBar = findViewById(R.id.progress_bar);
        progressBarLayout = findViewById(R.id.progressBar_layout);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progressbar_color),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    private void scheduleTimeout() {
        if (nonNetworkConfig != null) {
            showVerifyingState();
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    showFailedState();
                }

            };
            handler.postDelayed(timeoutRunnable, Long.parseLong(nonNetworkConfig.getSms_timeout_milliseconds()));
        }
    }

    private void showVerifyingState() {
        // Show verifying state
        verifyingLayout.setAlpha(0f);
        verifyingLayout.setVisibility(View.VISIBLE);

        verifyingLayout.animate()
                .alpha(1f)
                .setDuration(animDuration)
                .setListener(null);

        buttonsLayout.animate()
                .alpha(0f)
                .setDuration(animDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        buttonsLayout.setVisibility(View.GONE);
                        showLoadingAnimation();
                        failedLayout.setVisibility(View.GONE);
                    }
                });
    }

    private void showFailedState() {
        stopLoadingAnimation();
        // Show failed state
        failedLayout.setAlpha(0f);
        failedLayout.setVisibility(View.VISIBLE);

        failedLayout.animate()
                .alpha(1f)
                .setDuration(animDuration)
                .setListener(null);

        buttonsLayout.animate()
                .alpha(0f)
                .setDuration(animDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        verifyingLayout.setVisibility(View.GONE);
                        buttonsLayout.setVisibility(View.GONE);
                    }
                });

        // Unregister the incoming SMS receiver
        unregisterSmsReceiver();
    }

    private void finishWithSuccess() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("callback_offline_sms_verification", "success");
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onDismiss() {
        dialog.dismiss();
    }

    @Override
    public void onSmsReceived(String from, String message, String subscriptionId) {
        if (from != null && message != null && !from.isEmpty() && !message.isEmpty()) {
            handler.removeCallbacks(timeoutRunnable);

            if (subscriptionId == null || subscriptionId.isEmpty()) {
                if (SimUtils.isSimReady(this)) {
                    showFailedState();
                } else {
                    showFailedState();
                }

            } else {
                sendSms(from, subscriptionId);
            }
        } else {
            // Error
            showFailedState();
        }
    }

    public void setProgressVisible(boolean visible) {
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPermissionGranted() {
        PermissionHelper.requestAdditionalPermission(activity, new PermissionHelper.PermissionCallback() {

            @Override
            public void onPermissionGranted() {
                consentGranted = true;
                setProgressVisible(false);
                registerSmsReceiver();
                scheduleTimeout();
            }

            @Override
            public void onPermissionDenied() {
                setProgressVisible(false);
                consentGranted = false;
            }
        });
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    public void showSnackbar(String message) {
        try {
            setProgressVisible(false);
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            View sbView = snackbar.a();
            sbView.setBackgroundColor(activity.getResources().getColor(R.color.snackbar_background));
            TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setMaxLines(5);
            snackbar.b();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPermissionDenied() {
        setProgressVisible(false);
        if (nonNetworkConfig != null) {
            showDialog(nonNetworkConfig.getNo_sms_permission_message());
        }
    }

    public void showLoadingAnimation() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setImageResource(R.drawable.ic_loading_verifying);
        loadingAnimation = ((AnimationDrawable) loadingView.getDrawable());
        loadingAnimation.setOneShot(false);
        loadingAnimation.start();
    }

    public void stopLoadingAnimation() {
        if (loadingAnimation != null) loadingAnimation.stop();
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    public void registerSmsReceiver() {
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        smsReceiver = new SmsReceiver();
        registerReceiver(smsReceiver, filter);
    }

    public void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            try {
                unregisterReceiver(smsReceiver);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (verifyingLayout.getVisibility() == View.VISIBLE) {
            showDialog(nonNetworkConfig.getVerification_cancelled_message());
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.yes_btn) {
            setProgressVisible(true);
            String finalRedirect = redirectUrl + "&status_code=1";
            getApi().callRedirectUrl(finalRedirect, new ResponseCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    Map redirect = (Map) o;
                    PermissionHelper.requestPermission(activity, callback);
                }

                @Override
                public void onError(String s) {
                    setProgressVisible(false);
                    showFailedState();
                    showDialog(s);
                }
            }).execute();
        } else if (view.getId() == R.id.no_btn) {
            String finalRedirect = redirectUrl + "&status_code=0";
            getApi().callRedirectUrl(finalRedirect, new ResponseCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    if (nonNetworkConfig != null) {
                        showDialog(nonNetworkConfig.getNo_autoreply_message());
                    }
                }

                @Override
                public void onError(String s) {
                    showFailedState();
                    showDialog(s);
                }
            }).execute();
        } else if (view.getId() == R.id.ok_btn) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cg_offline_activity);
        bindViews();
        activity = this;
        callback = this;
        SmsReceiver.init(this);

        animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        int deviceWidth = DialogHelper.getDisplayWidth(this);
        if (imageUrl != null) {
            String img_url = DialogHelper.buildImageUrl(this, imageUrl, deviceWidth);
            g_2.a(this).a(img_url).a(R.drawable.default_album_art)
                    .b(R.drawable.default_album_art).a(backgroundImage);
        }

        if (pricingInfo != null) {
            pricingText.setText(pricingInfo);
        }
        try {
            nonNetworkConfig = CachePreferences.load("app_config").getAppDTO().getConsent().getNonNetworkCGDTO();
        } catch (Exception ex) {
            ex.printStackTrace();
            showSnackbar(ErrorHandler.getGeneralError());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 3000);
        }
        if (nonNetworkConfig != null) {
            titleText.setText(nonNetworkConfig.getMessage());
            verificationFailedText.setText(nonNetworkConfig.getVerification_failed_message());
        }
        titleText.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        try {
            unregisterSmsReceiver();
            if (smsSentReceiver != null) {
                unregisterReceiver(smsSentReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1712: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted();
                } else {
                    onPermissionDenied();
                }
                break;
            }
        }
    }
}
