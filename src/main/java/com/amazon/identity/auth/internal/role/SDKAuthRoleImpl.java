/*
 * Builds the intent that launches AuthActivity for an Amazon Pay authorization, either handing it
 * back to the caller or starting it right away for a result. Both paths pack the code challenge,
 * client id, scopes and the id of a fresh AuthManager into an AuthRequest. That request is stored
 * under the extra key "AuthRequest", so AuthActivity has to read it from that key. Failures are
 * first logged as metric events tagged with the manager id, then surface to callers as
 * AmazonPayError.
 */
package com.amazon.identity.auth.internal.role;

import a.AuthRequest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.amazon.android.apay.commonlibrary.commonlib.utils.InstrumentUtil;
import com.amazon.android.apay.commonlibrary.interfaces.internal.SDKAuthRole;
import com.amazon.android.apay.commonlibrary.interfaces.model.AmazonPayAuthorizationRequest;
import com.amazon.android.apay.commonlibrary.interfaces.model.AmazonPayError;
import com.amazon.identity.auth.apay.activity.AuthActivity;
import com.amazon.identity.auth.apay.manager.AuthManager;

import java.util.Arrays;
import java.util.List;

public class SDKAuthRoleImpl implements SDKAuthRole {
    @Override
    public final Intent getAuthorizationIntent(@NonNull AmazonPayAuthorizationRequest amazonPayAuthorizationRequest, @NonNull Context context) {
        // Each call creates its own AuthManager; its managerId links the AuthRequest to any
        // failure metric logged for this call.
        AuthManager authManager = new AuthManager();
        String clientId = amazonPayAuthorizationRequest.getClientId();
        // A missing client id falls back to the app's package name, or to "UNKNOWN" when that is
        // null as well.
        if (clientId == null) {
            clientId = context.getPackageName() == null ? "UNKNOWN" : context.getPackageName();
        }
        Intent intent = null;

        try {
            if (context == null) {
                throw new AmazonPayError("AUTH_ERROR",
                        String.format("%s cannot be null", "Context"));
            }
            // Only an Activity context is accepted; any other context, such as the application
            // context, is rejected in the else branch.
            if (context instanceof Activity) {
                // The code challenge is required, while the additional scopes are passed on as
                // given, null included.
                if (amazonPayAuthorizationRequest.getCodeChallenge() == null) {
                    throw new AmazonPayError("AUTH_ERROR",
                            String.format("%s cannot be null", "CodeChallenge"));
                }
                String codeChallenge = amazonPayAuthorizationRequest.getCodeChallenge();
                List<String> additionalAuthScopes = amazonPayAuthorizationRequest.getAdditionalAuthScopes();
                AuthRequest authRequest = new AuthRequest(codeChallenge, clientId, authManager.managerId, additionalAuthScopes);
                intent = new Intent(context, AuthActivity.class);
                intent.putExtra("AuthRequest", authRequest);
            } else {
                throw new AmazonPayError("AUTH_ERROR",
                        "Do not pass ApplicationContext. Pass activity context instead.");
            }
        } catch (Exception exception) {
            InstrumentUtil.addMetricEvent("ERROR",
                    "AuthManager",
                    "AuthorizationIntentBuildError",
                    Arrays.toString(exception.getStackTrace()), authManager.managerId);
            // AmazonPayError is rethrown unchanged so its code reaches the caller; any other
            // exception is wrapped with code "ERROR" and kept as the cause.
            if (exception instanceof AmazonPayError) {
                throw exception;
            } else {
                throw new AmazonPayError("ERROR", "Something went wrong!!", exception);

            }
        }
        // Every normal return carries a non-null intent, because each branch that leaves intent
        // unset throws.
        return intent;
    }

    /**
     * Launches AuthActivity directly, and the result comes back to the activity's onActivityResult
     * under requestCode. Unlike getAuthorizationIntent, this path checks neither the code
     * challenge nor the context type.
     */
    @Override
    public final void startAuth(List<String> scopes, @NonNull String clientId, @NonNull String codeChallenge, @NonNull Activity activity, @NonNull int requestCode) {
        AuthManager authManager = new AuthManager();
        try {
            Intent intent;
            if (clientId == null) {
                clientId = activity.getPackageName() == null ? "UNKNOWN" : activity.getPackageName();
            }

            AuthRequest authRequest = new AuthRequest(codeChallenge, clientId, authManager.managerId, scopes);
            intent = new Intent(activity, AuthActivity.class);
            intent.putExtra("AuthRequest", authRequest);
            activity.startActivityForResult(intent, requestCode);
        } catch (AmazonPayError amazonPayError) {
            InstrumentUtil.addMetricEvent("ERROR",
                    "AuthManager",
                    "AuthorizationError",
                    Arrays.toString(amazonPayError.getStackTrace()), authManager.managerId);
            // Known errors are logged and rethrown as they are; any other exception is wrapped
            // under code "AuthorizationError" rather than the "ERROR" used by
            // getAuthorizationIntent.
            throw amazonPayError;
        } catch (Exception exception) {
            InstrumentUtil.addMetricEvent("ERROR",
                    "AuthManager",
                    "AuthorizationError",
                    Arrays.toString(exception.getStackTrace()), authManager.managerId);
            throw new AmazonPayError("AuthorizationError", "Something went wrong!!", exception);
        }

    }
}
