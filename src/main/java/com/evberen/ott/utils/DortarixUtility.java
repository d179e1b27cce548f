/*
 * Runs a single HyperServices payment session per app and turns its events into screen changes.
 * initiateDortarix creates the session and reacts to its events, and it can chain a process
 * request once initiate_result arrives. processDortarix sends process requests only to a live
 * session. On process_result from a WebViewActivity, launchWebviewAfterDortarixPayment packs
 * device, session, order and change-UPI values into a Base64, URL-encoded token, opens the site's
 * sso/manage page, and the activity then finishes. Failures are caught and end with the
 * WebViewActivity loader hidden.
 */
package com.evberen.ott.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.WebViewActivity;
import com.evberen.ott.UrlParamAppender;
import com.evberen.ott.DebugLogger;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.user.Configs;

import in.dortarix.hypersdk.data.DortarixResponseHandler;
import in.dortarix.hypersdk.ui.HyperPaymentsCallbackAdapter;
import in.dortarix.services.HyperServices;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that holds one shared Dortarix session. The order id, gateway and UPI-change params must
 * be set through the setters before initiating, because they are read when process_result arrives.
 */
public class DortarixUtility {

    /**
     * Static, so every successful initiateDortarix call replaces the previous session;
     * isDortarixInitialized, processDortarix and terminatePayment always act on the latest one.
     */
    private static HyperServices hyperServices;

    /**
     * Created lazily and kept for the process lifetime, so the order id, gateway and change-UPI
     * values set on it stay until they are replaced.
     */
    private static DortarixUtility instance;
    /**
     * Uses double-checked locking: the outer check skips the lock after the first call, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static DortarixUtility getInstance() {
        if (instance == null) {
            synchronized (DortarixUtility.class) {
                if (instance == null) {
                    instance = new DortarixUtility();
                }
            }
        }
        return instance;
    }
    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private DortarixUtility() {  }

    /**
     * Starts a session with initiateObject and does nothing when context or initiateObject is
     * null. If processResponseObj is non-null, it is handed to processDortarix as soon as
     * initiate_result arrives, so initiate and process run as one chain.
     */
    public void initiateDortarix(FragmentActivity context, JSONObject initiateObject, JSONObject processResponseObj) {
        try {
            // Logs the request even when context is null and nothing is started.
            if(initiateObject!=null) CustomLog.e("dortarixEventRes","initiate req : "+initiateObject.toString());
            if (context != null && initiateObject != null && !TextUtils.isEmpty(initiateObject.toString())) {
                hyperServices = new HyperServices(context);
                hyperServices.initiate(initiateObject, new HyperPaymentsCallbackAdapter() {
                    @Override
                    public void onEvent(final JSONObject jsonObject, final DortarixResponseHandler dortarixResponseHandler) {
                        try {
                            CustomLog.e("dortarixEventRes", "onEvent response=" + jsonObject.toString());
                            // optString gives "" when "event" is absent, so such events reach the
                            // empty default and are ignored.
                            switch (jsonObject.optString("event")) {
                                case "initiate_result":
                                    JSONObject payload = jsonObject.optJSONObject("payload");
                                    if(payload!=null){
                                        CustomLog.e("dortarixEventRes","initiate response="+payload.toString());
                                    }
                                    // Process is only sent after initiate_result, because
                                    // processDortarix refuses to run on a session that is not
                                    // initialised. Without a process object the loader is hidden
                                    // instead.
                                    if(processResponseObj != null && !TextUtils.isEmpty(processResponseObj.toString())){
                                        if(context instanceof WebViewActivity) ((WebViewActivity)context).showDortarixLoader(true);
                                        processDortarix(context,processResponseObj);
                                    }else{
                                        if(context instanceof WebViewActivity) ((WebViewActivity)context).showDortarixLoader(false);
                                    }
                                    break;
                                // show_loader and hide_loader only have an effect when the host is
                                // a WebViewActivity.
                                case "show_loader":
                                    if(context instanceof WebViewActivity) ((WebViewActivity)context).showDortarixLoader(true);
                                    break;
                                case "hide_loader":
                                    if(context instanceof WebViewActivity) ((WebViewActivity)context).showDortarixLoader(false);
                                    break;
                                case "process_result":
                                    String status = "";
                                    // optBoolean yields false when "error" is missing, so the
                                    // status switch below is skipped.
                                    boolean error = jsonObject.optBoolean("error");
                                    String requestId = jsonObject.optString("requestId");
                                    JSONObject json = jsonObject.optJSONObject("payload");
                                    // Redirects only when there is both a payload and a non-empty
                                    // requestId. Otherwise status stays "" and the error switch
                                    // matches no case.
                                    if(json != null && !TextUtils.isEmpty(requestId)){
                                        CustomLog.e("dortarixEventRes","process response="+json.toString());
                                        status = json.optString("status");

                                        Configs appConfag = APIUtils.getUtilAppConfigurations(context.getApplicationContext());

                                        String ignoreStatusList = appConfag.getDortarixCbIgnoreStatusList();

                                        if (!TextUtils.isEmpty(ignoreStatusList)){
                                            ignoreStatusList.toLowerCase();
                                        }

                                        if (context instanceof WebViewActivity){

                                            // Reads the order id, gateway and change-UPI params
                                            // from this shared instance. The account page is
                                            // started before finish() so it takes over from the
                                            // closing activity.
                                            launchWebviewAfterDortarixPayment(context,DortarixUtility.this.orderId,gateway,changeUpiParams,status);
                                            context.finish();
                                        }

                                    }if(error){
                                        switch(status){
                                            case "backpressed":
                                                if(context instanceof WebViewActivity) ((WebViewActivity)context).showDortarixLoader(false);
                                                break;
                                            case "user_aborted":
                                                if(context instanceof WebViewActivity) ((WebViewActivity)context).showDortarixLoader(false);
                                                break;
                                            case "pending_vbv":
                                                break;
                                            case "authorizing":
                                                break;
                                            case "authorization_failed":
                                                if(context instanceof WebViewActivity) ((WebViewActivity)context).showDortarixLoader(false);
                                                break;
                                            case "authentication_failed":
                                                if(context instanceof WebViewActivity) ((WebViewActivity)context).showDortarixLoader(false);
                                                break;
                                            case "api_failure":
                                                if(context instanceof WebViewActivity) ((WebViewActivity)context).showDortarixLoader(false);
                                                break;
                                            case "new":
                                                break;
                                            default:
                                        }
                                    }
                                    break;
                                case "log_stream":
                                    break;
                                default:
                            }
                        } catch (Exception e) {
                            // Any exception while handling an event hides the loader, so the
                            // screen is not left blocked.
                            if(context instanceof WebViewActivity) ((WebViewActivity)context).showDortarixLoader(false);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Catches failures from building HyperServices or starting initiate.
            if(context instanceof WebViewActivity) ((WebViewActivity)context).showDortarixLoader(false);
        }
    }

    /**
     * Returns false until initiateDortarix has created a session, and after that defers to the
     * SDK's own state.
     */
    public boolean isDortarixInitialized(){
        if (hyperServices != null){
            return hyperServices.isInitialised();
        }

        return false;
    }

    /**
     * Needs preferences to build the token. Without them it shows a toast, hides the loader and
     * returns without navigating.
     */
    public void launchWebviewAfterDortarixPayment(FragmentActivity context,String mOrderId,String mGateway,JSONObject changeUpiParams,String dortarixStatus) {

        Configs appConfag = APIUtils.getUtilAppConfigurations(context.getApplicationContext());

        String siteUrl = "";

        String deviceId = "";

        String sessionId = "";

        String customerId = "";

        // A missing config or site URL leaves siteUrl as "", so the final URL starts with
        // "/sso/manage?ut=".
        if (appConfag != null && appConfag.getSiteURL() != null){
            siteUrl = appConfag.getSiteURL();
        }

        PreferenceManager pm = APIUtils.getUtilPreferenceManager(context.getApplicationContext());
        if (pm != null ){
            if (pm.getSessionId() != null) sessionId = pm.getSessionId();
            if (pm.getDeviceUniqueId() != null) deviceId = pm.getDeviceUniqueId();
            // String.valueOf turns the getYuppDeviceId value into text whatever its type.
            customerId = String.valueOf(pm.getYuppDeviceId());
        }else {
            Toast.makeText(context,"Something went wrong",Toast.LENGTH_SHORT).show();
            ((WebViewActivity)context).showDortarixLoader(false);
            return;
        }

        // Builds key===value pairs joined by &&&. For example, deviceId "d1", sessionId "s1" and
        // customerId "7" give "bi===d1&&&si===s1&&&ci===7&&&theme===w&&&mp===true&&&ucv===13".
        String siteurl = "bi===" +deviceId +"&&&si===" + sessionId+"&&&ci===" +customerId+"&&&theme===w&&&mp===true&&&ucv===13";

        // oid and gw are added only when their values are non-empty.
        if (!TextUtils.isEmpty(mOrderId))siteurl = UrlParamAppender.append(siteurl, "&&&oid===", mOrderId);

        if (!TextUtils.isEmpty(mGateway))siteurl = UrlParamAppender.append(siteurl, "&&&gw===", mGateway);

        String currentPlanExpiryDate = "";

        // Change-UPI params select the changeupi redirect plus mandate details. Without them the
        // redirect is directpaymentstatus.
        if (changeUpiParams != null){
            if (!TextUtils.isEmpty(dortarixStatus)){
                siteurl = siteurl + "&&&status===" + dortarixStatus + "&&&upi_id_change===true";
            }

            siteurl = siteurl + "&&&redirect===changeupi";

            // getString throws JSONException on a missing key, and the catch skips every later
            // key. If "ecommOrderId" is absent, mid is still added but lroid, tt and exp are not.
            try {
                String mandateId = changeUpiParams.getString("mandateId");

                if (!TextUtils.isEmpty(mandateId)){
                    siteurl = siteurl + "&&&mid===" + mandateId;
                }

                String mLastTxnOrderId = changeUpiParams.getString("ecommOrderId");

                if (!TextUtils.isEmpty(mLastTxnOrderId)){
                    siteurl = siteurl + "&&&lroid===" + mLastTxnOrderId;
                }

                String trasanctionType = changeUpiParams.getString("transactionType");

                if (!TextUtils.isEmpty(trasanctionType)){
                    siteurl = siteurl + "&&&tt===" + trasanctionType;
                }
                currentPlanExpiryDate = changeUpiParams.getString("currentPlanExpiryDate");
            }catch (JSONException e){}

            if (!TextUtils.isEmpty(currentPlanExpiryDate)){
                siteurl = siteurl + "&&&exp===" + currentPlanExpiryDate;
            }
        }else {
            siteurl = siteurl + "&&&redirect===directpaymentstatus";
        }

        CustomLog.d("DEBUG","siteurl string to encode "+siteurl);

        // Base64.DEFAULT adds line breaks and can emit '+', '/' and '='. The URL-encoding step
        // escapes them so the token survives as a query value.
        String encodedUrl = Base64.encodeToString(siteurl.getBytes(), Base64.DEFAULT);
        try {
            // Android always supports UTF-8. If this did throw, encodedUrl would keep the raw
            // Base64 text.
            encodedUrl = URLEncoder.encode(encodedUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        String onUserProfileClickUrl = siteUrl;

        // Prevents a double slash: a site URL ending in "/" gets "sso/manage?ut=", any other gets
        // "/sso/manage?ut=".
        if (onUserProfileClickUrl.endsWith("/")) {

            onUserProfileClickUrl = UrlParamAppender.append(onUserProfileClickUrl, "sso/manage?ut=", encodedUrl);

        } else {
            onUserProfileClickUrl = UrlParamAppender.append(onUserProfileClickUrl, "/sso/manage?ut=", encodedUrl);
        }

        DebugLogger.log("siteurl ",onUserProfileClickUrl,"DEBUG");
        // Opens the account web view for a result and then hides the loader. The process_result
        // handler finishes the activity afterwards.
        NavigationUtils.onBoardWebViewNavigationForResult(context, NavigationConstants.NAV_ACCOUNT, onUserProfileClickUrl, true);
        ((WebViewActivity)context).showDortarixLoader(false);
    }


    /**
     * Does nothing when context or processObject is null. An object with both errorType and
     * causingSystemErrorCode non-empty is shown as a "code - type" toast instead of being sent to
     * the SDK.
     */
    public void processDortarix(FragmentActivity context, JSONObject processObject) {
        if(context != null && processObject != null && !TextUtils.isEmpty(processObject.toString())) {
            String errorType = "";
            String errorCode = "";
            // If "errorType" is missing, the throw skips reading the code. With either value
            // empty, the object is sent to the SDK as a normal request.
            try{errorType = processObject.getString("errorType");
                errorCode = processObject.getString("causingSystemErrorCode");
            }
            catch (JSONException e){}
            if(!TextUtils.isEmpty(errorCode) && !TextUtils.isEmpty(errorType)){
                Toast.makeText(context, errorCode + " - " + errorType, Toast.LENGTH_SHORT).show();
                if(context instanceof WebViewActivity) ((WebViewActivity)context).showDortarixLoader(false);
            }
            else {
                CustomLog.e("dortarixEventRes", "process req : " + processObject.toString());
                // Needs a session that the SDK reports as initialised. Otherwise it shows a toast
                // and hides the loader.
                if (hyperServices != null && hyperServices.isInitialised()) {
                    try {
                        hyperServices.process(context, processObject);
                    } catch (Exception e) {
                        if(context instanceof WebViewActivity) ((WebViewActivity)context).showDortarixLoader(false);
                    }
                } else {
                    Toast.makeText(context, "Dortarix Not Initiate", Toast.LENGTH_SHORT).show();
                    if(context instanceof WebViewActivity) ((WebViewActivity)context).showDortarixLoader(false);
                }
            }

        }
    }

    /**
     * The gateway, order id and change-UPI params are read by the process_result handler and stay
     * until a setter replaces them.
     */
    private String gateway;
    private String orderId;
    private JSONObject changeUpiParams;

    /**
     * initiateResponse is only stored and returned; nothing else in this class reads or writes it.
     */
    public String getInitiateResponse() {
        return initiateResponse;
    }

    private String initiateResponse;

    public void setChangeUpiParams(JSONObject changeUpiParams) {
        this.changeUpiParams = changeUpiParams;
    }

    public void setInitiateResponse(String initiateResponse) {
        this.initiateResponse = initiateResponse;
    }

    public void setDortarixGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setDortarixOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Terminates the latest session. The static field is not cleared, so isDortarixInitialized
     * then reports whatever the SDK says.
     */
    public void terminatePayment() {
        if (hyperServices != null){
            hyperServices.terminate();
        }
    }
}
