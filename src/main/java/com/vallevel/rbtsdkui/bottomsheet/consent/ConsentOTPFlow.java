/*
 * Runs the whole OTP step from the constructor and reports through a single callback. When the
 * step is skipped, the callback hears success(null); a verified OTP gives success(true); anything
 * else gives onError. The code first fetches an OTP id and then asks for the code in a dialog on
 * the resumed screen. An INVALID_PIN answer reopens that dialog with the same id until the user
 * verifies, cancels, or a different error arrives.
 */
package com.vallevel.rbtsdkui.bottomsheet.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.http.api_action.dtos.VerifyOtpDto;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.GetOtpRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.VerifyOtpRequest;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * The OTP consent of a purchase, started by creating it. Where the app config has the OTP flow
 * off, the purchase goes on at once. Otherwise an OTP is sent to the user's number and asked for;
 * a wrong OTP is asked for again, a right one lets the purchase go on (the callback hears true),
 * and leaving the question stops it (the callback hears an error).
 */
public class ConsentOTPFlow {

    /**
     * Shared by every step, including the nested request callbacks and the dialog buttons.
     */
    private final BaselineCallback callback;

    public ConsentOTPFlow(BaselineCallback callback) {
        this.callback = callback;
        if (!RbtConnector.isOtpFlowEnabled()) {
            // Returns before any request is built, so no OTP is sent.
            callback.success(null);
            return;
        }
        // Errors from fetching the OTP id go to the callback unchanged.
        GetOtpRequest request = new GetOtpRequest(new BaselineCallback<String>() {
            @Override
            public void success(String otpId) {
                askForOtp(otpId);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                callback.onError(errorResponse);
            }
        });
        // The request is built first and then enqueued.
        request.buildOtpRequest();
        request.enqueueOtpRequest();
    }

    private void askForOtp(String otpId) {
        // The dialog needs a live activity. With no resumed screen, or one that is finishing, the
        // flow ends as if the user had cancelled.
        Activity context = BaseActivity.resumedScreen();
        if (context == null || context.isFinishing()) {
            callback.onError(cancelled());
            return;
        }
        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint(R.string.otp_hint);
        // Not cancelable, so back or an outside touch cannot close the dialog without either
        // button, which would leave the callback unanswered.
        new AlertDialog.Builder(context)
                .setTitle(R.string.otp_title)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(R.string.otp_verify, (dialog, which) -> verify(otpId, input.getText().toString().trim()))
                .setNegativeButton(R.string.otp_cancel, (dialog, which) -> callback.onError(cancelled()))
                .show();
    }

    private void verify(String otpId, String otp) {
        new VerifyOtpRequest(otpId, otp, new BaselineCallback<VerifyOtpDto>() {
            @Override
            public void success(VerifyOtpDto answer) {
                callback.success(true);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // Only INVALID_PIN retries; a null response or any other code ends the flow. The
                // toast uses the app context because the dialog has already closed.
                if (errorResponse != null && errorResponse.getCode() == ErrorCode.INVALID_PIN) {
                    Context context = AppManager.getInstance().getContext();
                    Toast.makeText(context, R.string.otp_wrong, Toast.LENGTH_SHORT).show();
                    // Reuses the same otpId, so no new OTP is requested for a retry.
                    askForOtp(otpId);
                } else {
                    callback.onError(errorResponse);
                }
            }
        }).verify();
    }

    /**
     * Builds a fresh GENERAL_ERROR response on each call, so callers never share one instance.
     */
    private static ErrorResponse cancelled() {
        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.setCode(ErrorCode.GENERAL_ERROR);
        errorResponse.setDescription("OTP consent was not given");
        return errorResponse;
    }
}
