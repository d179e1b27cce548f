/*
 * Starts a payment SDK session from initiation data stored earlier in shared preferences and
 * relays its events to the rest of the app. onCreate rebuilds an InitiateDTO from the stored JSON
 * and registers the new HyperServices with AppManager. It then calls initiate with a callback that
 * turns each event into DortaRixHelper status posts and EventBus messages. A "process_result"
 * event goes to handleProcessResult, which maps the outcome to a numeric code. onResume calls
 * onBackPressed, so the activity closes right after it becomes visible.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.http.api_action.digital.SharedPrefPg;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.InitiateResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.SignaturePayload;
import com.vallevel.rbtsdkui.dortarix.InitiateDTO;
import com.vallevel.rbtsdkui.dortarix.DortaRixEventBus;
import com.vallevel.rbtsdkui.dortarix.PayloadInitiate;
import com.vallevel.rbtsdkui.util.DortaRixHelper;

import in.dortarix.hypersdk.data.DortarixResponseHandler;
import in.dortarix.hypersdk.ui.HyperPaymentsCallbackAdapter;
import in.dortarix.services.HyperServices;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SubDortaRixActivity extends FragmentActivity {
    public HyperServices hyperServices = null;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Initiation runs only when the service reports itself uninitialised.
        if (hyperServices == null) {
            hyperServices = new HyperServices(getApplication());
            AppManager.getInstance().setHyperServices(hyperServices);
            if (!hyperServices.isInitialised()) {
                try {
                    InitiateDTO dto = new InitiateDTO();
                    // When nothing is stored, Gson returns null. The dto is then sent with no
                    // request id, service or payload.
                    String data = SharedPrefPg.INSTANCE.getString("pg_initiate_data");
                    InitiateResponseDTO responseDTO = new Gson().fromJson(data, InitiateResponseDTO.class);
                    PayloadInitiate payloadInitiate = new PayloadInitiate();
                    if (responseDTO != null) {
                        dto.setRequestId(responseDTO.getRequestId());
                        dto.setService(responseDTO.getService());
                        if (responseDTO.getPayload() != null) {
                            payloadInitiate.setAction(responseDTO.getPayload().getAction());
                            payloadInitiate.setClientId(responseDTO.getPayload().getClientId());
                            payloadInitiate.setEnvironment(responseDTO.getPayload().getEnvironment());
                            responseDTO.getPayload().getSignaturePayload();
                            try {
                                // The signature payload is a JSON string nested inside the payload
                                // and is parsed a second time only to get the merchant id. If it
                                // is null, signaturePayload is null, getMerchantId throws, and the
                                // catch falls back to the pg_init_mer_id string resource.
                                SignaturePayload signaturePayload = new Gson()
                                        .fromJson(responseDTO.getPayload().getSignaturePayload(), SignaturePayload.class);
                                signaturePayload.toString();
                                payloadInitiate.setMerchantId(signaturePayload.getMerchantId());
                            } catch (Exception e){
                                if (getResources() != null)
                                        payloadInitiate.setMerchantId(getResources().getString(R.string.pg_init_mer_id));
                            }
                        }
                        dto.setPayload(payloadInitiate);
                    }

                    // The dto is serialized by Gson and reparsed because initiate takes an
                    // org.json JSONObject. A JSONException here skips both the payment flag and
                    // initiate.
                    Gson gson = new Gson();
                    String json = gson.toJson(dto);
                    JSONObject payload = new JSONObject(json);

                    // The flag is raised before initiate and cleared only when an
                    // "initiate_result" event arrives.
                    DortaRixHelper.setPaymentActive(true);
                    hyperServices.initiate(payload, new HyperPaymentsCallbackAdapter() {
                        @Override
                        public void onEvent(JSONObject event, DortarixResponseHandler handler) {
                            String str1;
                            JSONObject data;
                            try {
                                str1 = event.getString("event");
                                // Every event name is posted as a status first, before any
                                // branch-specific handling.
                                DortaRixHelper.postStatus(str1);
                                if (str1.equals("show_loader")) {
                                    // Loader messages use code 1 for show and 0 for hide, separate
                                    // from the payment result codes.
                                    EventBus.getDefault().post(new DortaRixEventBus(1));// Show some loader here.
                                } else if (str1.equals("hide_loader")) {
                                    EventBus.getDefault().post(new DortaRixEventBus(0));// Hide the loader here.
                                } else if (str1.equals("initiate_result")) {
                                    // If the result has no "payload" object, data is null.
                                    // data.toString() then throws, and the catch posts
                                    // "initiate_failed".
                                    data = event.optJSONObject("payload");
                                    DortaRixHelper.setPaymentActive(false);
                                    data.toString();
                                    // A result event alone does not mean success; the service's
                                    // own initialised flag decides whether "initiate_failed" is
                                    // posted.
                                    if (!hyperServices.isInitialised()) {
                                        DortaRixHelper.postStatus("initiate_failed");
                                    }
                                } else if (str1.equals("process_result")) {
                                    handleProcessResult(SubDortaRixActivity.this, event);
                                }
                            } catch (Exception exception) {
                                exception.getMessage();
                                DortaRixHelper.postStatus("initiate_failed");
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.toString();
                }
            }
        } else finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The initiate call started in onCreate is not awaited here; the activity backs out on its
        // first resume.
        onBackPressed();
    }

    // Posts the payment outcome: 200 success, 401 failure, 400 cancelled, 402 pending.
    public static void handleProcessResult(SubDortaRixActivity payActivity, JSONObject jsonObject) {
        // The event must carry a "payload" object; if it is missing, json is null and optString
        // throws.
        JSONObject json = jsonObject.optJSONObject("payload");
        new Gson().toJson(json);
        // Only the top-level "error" flag decides success. A missing key reads as false and yields
        // 200, whatever the status says.
        boolean status = jsonObject.optBoolean("error");
        String paymentStatus = json.optString("status");
        String paymentInstrument = json.optString("paymentInstrument");
        String paymentInstrumentGroup = json.optString("paymentInstrumentGroup");
        if (status) {
            String errorCode = jsonObject.optString("errorCode");
            String error = jsonObject.optString("errorMessage");
            if (!TextUtils.isEmpty(error) && TextUtils.isEmpty(errorCode)) {}
            // For example, error true with status "backpressed" posts 400, while error true with
            // an unlisted status such as "charged" falls to default and posts 401.
            switch(paymentStatus) {
                case "authorization_failed":
                case "authentication_failed":
                case "api_failure":
                    EventBus.getDefault().post(new DortaRixEventBus(401));
                    break;
                case "user_aborted":
                case "backpressed":
                    EventBus.getDefault().post(new DortaRixEventBus(400));
                    break;
                // These statuses mean the payment is still in progress and are reported as pending
                // rather than failed.
                case "authorizing":
                case "pending_vbv":
                    EventBus.getDefault().post(new DortaRixEventBus(402));
                    break;
                // Error statuses not listed above are reported as failure.
                default:
                    EventBus.getDefault().post(new DortaRixEventBus(401));
            }
        } else
            EventBus.getDefault().post(new DortaRixEventBus(200));
    }
}
