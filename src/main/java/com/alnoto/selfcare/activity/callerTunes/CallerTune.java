/*
 * Bridges JavaScript to a caller-tune SDK client kept in one shared field. initSDK builds a client
 * for a subscriber number and operator. getContentList and setCallerTune call initSDK first, then
 * use whatever client it left to fetch a music list or open a pre-buy screen for one song. viewAll
 * instead builds a client with an event listener and starts the SDK only when that listener's
 * onStart fires. Results return through one-shot callbacks as a boolean or as a JSON string whose
 * status is SUCCESS or FAILURE, while initSDK and setCallerTune return nothing.
 */
package com.alnoto.selfcare.activity.callerTunes;

import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.vallevel.rbtsdk.dto.MsisdnType;
import com.vallevel.rbtsdkui.RbtSdkClient;
import com.vallevel.rbtsdkui.sdkexception.ContentDTO;
import com.vallevel.rbtsdkui.sdkexception.IContentResponseHandler;
import com.vallevel.rbtsdkui.sdkexception.IRBTSDKEventlistener;
import com.vallevel.rbtsdkui.sdkexception.RbtSdkInitialisationException;
import com.vallevel.rbtsdkui.sdkexception.SDKConstants;

import java.util.ArrayList;

import org.json.JSONObject;

public class CallerTune extends ReactContextBaseJavaModule {

    /**
     * Replaced on every initSDK or viewAll call. Both clear it first, so a failed build there
     * leaves null.
     */
    private RbtSdkClient rbtSdkClient = null;

    public CallerTune(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    private final String VODAFONE = "Vk9EQUZPTkU=";
    private final String IDEA = "aWRlYQ==";

    @ReactMethod
    public void initSDK(String msisdn,String brand,boolean voda){
        Log.w("==CallerTune", "Init Callertune SDK called MSISDN "+msisdn+" Brand "+ brand);
        Log.w("==CallerTune initSDK", msisdn + " | " +brand+ " | "+voda);
        rbtSdkClient = null;
        try {
            // The client is built against the current activity at call time and set up for a
            // primary number type.
            rbtSdkClient = new RbtSdkClient.Builder()
                    .init(getCurrentActivity())
                    .setMsisdn(msisdn) //msisdn of customer
                    .setOperator(brand)
                    .setMsisdnType(MsisdnType.PRIMARY)
                    .build();
        } catch (RbtSdkInitialisationException e) {
            // A build failure is only logged, and callers detect it only by the field staying
            // null.
            Log.w("CallerTune",e.toString());
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void viewAll(String msisdn,String brand,boolean voda, Callback callback){
        rbtSdkClient = null;
        try {
            // This build registers a listener and the "DATA" tag but does not start the SDK, which
            // happens later in onStart.
            rbtSdkClient = new RbtSdkClient.Builder()
                    .init(getCurrentActivity(),
                            "DATA",
                            new IRBTSDKEventlistener() {
                        @Override
                        public void onStart(Bundle bundle) {
                            try {
                                // The callback fires before startSDK. React Native callbacks
                                // permit a single invocation, and this catch absorbs the exception
                                // a second invocation would raise.
                                callback.invoke(true);
                                // This reads the shared field when onStart runs, so it starts
                                // whichever client a later initSDK or viewAll call may have put
                                // there.
                                rbtSdkClient.startSDK();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onExitSDK(Bundle bundle) {
                        }

                        @Override
                        public void onFailed(int errorCode, String description) {
                            //failure callback of sdk when sdk not able to start
                            try {
                                callback.invoke(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setMsisdn(msisdn) //msisdn of customer
                    .setOperator(brand)
                    .setMsisdnType(MsisdnType.PRIMARY)
                    .build();
        } catch (RbtSdkInitialisationException e) {
            Log.w("CallerTune",e.toString());
            e.printStackTrace();
            // A build failure reports false through the same callback the listener would otherwise
            // use.
            try {
                callback.invoke(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void getContentList(String msisdn,String brand,boolean voda,String start,String end, Callback callback){
        // If this build fails, no client is available and the callback reports a failure.
        initSDK(msisdn,brand,voda);
        if(rbtSdkClient != null){
            // Music content is requested with start and end passed through as strings. The handler
            // replies with one of two JSON strings, either {status, songs} or {status, message}.
            rbtSdkClient.getContentList(SDKConstants.ETYPE.MUSIC, start, end, new IContentResponseHandler<ArrayList<ContentDTO>>() {
                @Override
                public void onResponseSuccess(ArrayList<ContentDTO> contentDTOList) {
                    //success callback with parsed data for content list
                    Log.w("===CallerTune===",contentDTOList.toString());
                    // The list is serialised with Gson and stored as a string value, so JavaScript
                    // receives nested JSON text, for example {"status":"SUCCESS","songs":"[...]"},
                    // and must parse songs a second time.
                    String json = new Gson().toJson(contentDTOList);
                    Log.w("===CallerTune JSON===",json);
                    try {
                        JSONObject response = new JSONObject();
                        response.put("status","SUCCESS");
                        response.put("songs", json);
                        callback.invoke(response.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponseError(String errorMessage, int errorCode) {
                    //failure callback with description and code of error occurred
                    Log.w("===CallerTune===",errorMessage);
                    try {
                        JSONObject response = new JSONObject();
                        response.put("status","FAILURE");
                        response.put("message", errorMessage);
                        callback.invoke(response.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // This uses the same FAILURE shape as onResponseError, so JavaScript can handle both
            // cases with one check on status.
            try {
                JSONObject response = new JSONObject();
                response.put("status","FAILURE");
                response.put("message", "SDK not initialised");
                callback.invoke(response.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @ReactMethod
    public void setCallerTune(String msisdn,String brand,boolean voda,String song){
        initSDK(msisdn,brand,voda);
        if(rbtSdkClient != null){
            try {
                // The song text must be a JSON object. It is parsed and then re-serialised for
                // Gson to build a ContentDTO, and a string that fails to parse is only logged, so
                // no screen opens.
                JSONObject songOBj = new JSONObject(song);
                ContentDTO contentDTO = new Gson().fromJson(songOBj.toString(), ContentDTO.class);
                rbtSdkClient.moveToPreBuyScreen(contentDTO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getName() {
        return "CallerTune";
    }
}
