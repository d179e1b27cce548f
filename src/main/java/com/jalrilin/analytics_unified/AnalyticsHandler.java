/*
 * Collects device, location, referral and profile data and sends it to the analytics backend
 * through ServerUtil.postData, each payload tagged with a numeric type code. A single instance,
 * built with the application context by getInstance, serves the instance methods, while static
 * methods take the caller's context. Stored identifiers such as profile_id, installation_id,
 * deviceId and referrer are read from PrefsManager and added to most payloads, so what is sent
 * depends on what was stored earlier. getProfileJSON also saves its payload under profileData, and
 * a one-shot timer started with the instance reposts it if isProfileDataSent is still false.
 */
package com.jalrilin.analytics_unified;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.jalrilin.analytics_unified.exception.AnalyticsMetadataNotFoundException;
import com.jalrilin.analytics_unified.exception.AnalyticsPermissionsNotSatisfied;
import com.jalrilin.analytics_unified.views.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main controlling class that handles events logging and posting data to the backend
 */
public class AnalyticsHandler  {

    /**
     * Intent extra key that carries the stored referrer code to WelcomeReferralActivity; it has
     * the same text as the "referrer" preference key.
     */
    public final static String REFERRAL_OF_FRIEND = "referrer";
    private final Context context;
    /**
     * Singleton set only by getInstance; it stays null if the constructor throws.
     */
    private static AnalyticsHandler analyticaHandler;
    /**
     * Has a single worker thread, so tasks passed to postAsyncSafely run one at a time in the
     * order they were submitted.
     */
    private static final ExecutorService executerService = Executors.newFixedThreadPool(1);
    private static final Handler handlerUsingMainLooper = new Handler(Looper.getMainLooper());
    /**
     * Cache for getAppId: once it is non-null the manifest is no longer read, and because it is
     * public static a value assigned here is used in place of the metadata.
     */
    public static String localAppId = null;
    public static String localSecretToken = null ;
    /**
     * Holds the id of the executor's worker thread once it has run a task. It starts at 0, which
     * matches no live thread because Java thread ids are positive, so the first call always goes
     * through the executor.
     */
    private static long CURRENT_THREAD_ID = 0;

    /**
     * Any exception from testPermissions escapes before the instance is published, so getInstance
     * stores nothing and will try again on its next call.
     */
    private AnalyticsHandler(Context context) throws AnalyticsMetadataNotFoundException, AnalyticsPermissionsNotSatisfied {
        this.context = context;
        testPermissions(context);
    }

    /**
     * Runs the task on the single executor thread. If the caller is already on that thread, the
     * task runs inline instead of queuing behind the task that is running. Throwables from the
     * task or from submit are logged and never reach the caller.
     */
    public static void postAsyncSafely(final String name, final Runnable runnable) {
        try {
            // Despite the variable's name, this tests whether the caller is the executor thread
            // recorded in CURRENT_THREAD_ID, not the main thread.
            final boolean isUiThread = Thread.currentThread().getId() == CURRENT_THREAD_ID;
            if (isUiThread) {
                runnable.run();
            } else {
                executerService.submit(new Runnable() {
                    public void run() {
                        // Records the worker's id before running the task, so calls to
                        // postAsyncSafely made from inside the task take the inline path.
                        CURRENT_THREAD_ID = Thread.currentThread().getId();
                        try {
                            LogManager.logInfo("Executor service: Starting task - " + name);
                            runnable.run();
                        } catch (Throwable t) {
                            Utility.printLog("Failed Runnable", t.toString());
                        }
                    }
                });
            }
        } catch (Throwable t) {
            Utility.printLog("Failed Runnable", t.toString());
        }
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. If an instance already
     * exists, it is returned at once and no timer is scheduled.
     */
    public static synchronized AnalyticsHandler getInstance(final Context context) throws AnalyticsMetadataNotFoundException, AnalyticsPermissionsNotSatisfied {
        // When there is no instance and the context is null, control falls to the else branch and
        // null is returned.
        if (analyticaHandler == null && context != null) {
            // The application context is kept so the singleton does not hold on to an Activity.
            // Instance methods that post use this.context even when they are given another
            // context.
            analyticaHandler = new AnalyticsHandler(context.getApplicationContext());
        } else {
            return analyticaHandler;
        }

        // Resend stored profile data after 10 seconds if it has not been sent yet
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside run ends the timer's background thread after its single
                // firing.
                timer.cancel();
                // The Timer is scheduled only when the instance is created. It fires once after
                // 10000 ms and reposts the profile saved by
                // getProfileJSON as type 1, unless isProfileDataSent is already true.
                if (!PrefsManager.getBoolean(context,"isProfileDataSent",false)) {
                    // An empty stored string means getProfileJSON has never saved a profile, so
                    // nothing is posted.
                    if(!PrefsManager.getString(context, "profileData", "").equals("")) {
                        try {

                            // The stored text is parsed and serialized again. If it is malformed,
                            // the JSONException is printed and nothing is sent.
                            ServerUtil.postData(context,new JSONObject(PrefsManager.getString(context, "profileData", "")).toString(),1,null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, 10000);
        return analyticaHandler;
    }

    /**
     * Saves the "referrer" extra of an incoming intent, storing "" when the extra is absent.
     * addInfo, the track builders and getProfileJSON later send this value as campaign_id. A null
     * intent changes nothing.
     */
    public static void onReceive(Context context,Intent intent) {
        if (intent != null) {
            String referrer = intent.getStringExtra("referrer");
            referrer = referrer == null ? "" : referrer;
            Utility.printLog("referrer", referrer);
            PrefsManager.setString(context,"referrer",referrer);
        }
    }

    /**
     * Reads the app id from manifest metadata once and caches it. If the read fails, the error is
     * logged, null is returned and the cache stays null, so the next call tries again.
     */
    protected static String getAppId(Context context){
        if(localAppId == null){
            try {
                localAppId = ManifestMetaData.getMetaData(context,"VODAFONE_ANALYTICS_APPID");
            }catch (Exception e){
                LogManager.logError("Error reading accountID: " + e.toString());
            }

        }

        return localAppId;
    }

    /**
     * Works the same way as getAppId, but for the secret key metadata and the localSecretToken
     * cache.
     */
    protected static String getSecretKey(Context context){
        if(localSecretToken == null){
            try {
                localSecretToken = ManifestMetaData.getMetaData(context,"VODAFONE_ANALYTICS_SECRET_KEY");
            }catch (Exception e){
                LogManager.logError("Error reading accountID: " + e.toString());
            }

        }

        return localSecretToken;
    }

    /**
     * Sends the addInfo fields plus the display resolution with type code 4. It is also called
     * again after logoutApp's response.
     */
    public static void appInit(Context context){
        Log.d("Analytics handler", "appInit: called");
        HashMap<String,String> profile = addInfo(context,null);
        profile.put("resolution", Utility.getDisplayResolution(context));
        ServerUtil.postData(context, new JSONObject(profile).toString(), 4, null);
    }

    /**
     * This function is to get the Device id of the
     * device
     *
     */
    protected static String getDeviceID(Context context) {
        // String concatenation turns a null ANDROID_ID into the text "null" rather than returning
        // null.
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "" + android_id;
    }

    /**
     * Fills the given map, or a new one when null is passed, with device, location, referral and
     * stored id fields, and returns it. Values already in a supplied map under the same keys are
     * overwritten.
     */
    private static HashMap<String, String> addInfo(Context context, HashMap<String, String> initProfile) {

        String cityName = "";
        HashMap<String,String> profile ;
        if(initProfile == null) {
            profile = new HashMap<>();
        } else {
            profile = initProfile;
        }

        PackageManager pm = context.getPackageManager();
        profile.put("udid", getDeviceID(context));
        // imei is always sent empty; network is also sent empty further down.
        profile.put("imei", "");

        int hasFine = pm.checkPermission(
                Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName());
        int hasCoarse = pm.checkPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                context.getPackageName());

        // 0 is PackageManager.PERMISSION_GRANTED, so the city lookup runs only when both fine and
        // coarse location are granted; otherwise location is sent as "".
        if (hasFine == 0 && hasCoarse == 0) {
            try {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                locationManager.getBestProvider(criteria, true);
                // getLastKnownLocation can return null. getLatitude then throws, the exception is
                // caught below, and cityName stays "".
                Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, true));
                Geocoder gcd = new Geocoder(context, Locale.getDefault());
                Utility.printLog("Tag","1");
                List<Address> addresses;

                try {
                    // Asks the Geocoder for at most one address; a null locality throws in
                    // toString, the exception is caught, and cityName stays "".
                    addresses = gcd.getFromLocation(location.getLatitude(),
                            location.getLongitude(), 1);
                    if (addresses.size() > 0) {
                        cityName = addresses.get(0).getLocality().toString();
                        Utility.printLog("Cityname",cityName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        profile.put("location", cityName);
        // Can be null when the app id metadata cannot be read.
        profile.put("app_id",  getAppId(context));
        profile.put("campaign_id",  PrefsManager.getString(context,"referrer",""));
        profile.put("device_name", Build.MANUFACTURER);
        profile.put("os_version", Build.VERSION.RELEASE);
        profile.put("platform", "Android");
        profile.put("network", "");
        profile.put("installation_id", PrefsManager.getString(context, "installation_id", ""));
        profile.put("profile_id", PrefsManager.getString(context, "profile_id", ""));
        profile.put("device_id", PrefsManager.getString(context,"deviceId", ""));
        profile.put("session_id", PrefsManager.getString(context, "session_id", ""));

        Utility.printLog("sdk_demo", "created");
        return profile;
    }

    public static Handler getHandlerUsingMainLooper() {
        return handlerUsingMainLooper;
    }

    /**
     * Shows the result of a referral post in a dialog. A null response shows nothing.
     */
    private static void processReferralResponse(final Context context, String response, final String Data) {

        if (response == null) {
            return;
        }

        // The title starts as the failure string and changes only when status is "success",
        // compared without regard to case.
        String responeTitle = context.getResources().getString(R.string.alert_failure);
        String responeMessage;

        try {

            JSONObject jsoneObject = new JSONObject(response);

            // A response without a "status" field throws JSONException, which is printed, and no
            // dialog is shown.
            if (jsoneObject.getString("status").equalsIgnoreCase("success")) {
                responeMessage = "Referral code successfully applied";
                responeTitle = context.getResources().getString(R.string.alert_success);
            } else {
                responeMessage = "Referral code seems to be invalid";
            }

            final String finalAlertTitle = responeTitle;

            CustomDialog.showDialog(context, finalAlertTitle, responeMessage, context.getResources().getString(R.string.button_ok),
                    null, new CustomDialog.CustomDialogView() {

                        @Override
                        public void onPositiveButtonClicked() {
                            // On success, OK finishes the context, so when the response is a
                            // success the context must be an Activity or the cast throws.
                            if (finalAlertTitle.equals(context.getResources().getString(R.string.alert_success))) {
                                ((Activity) context).finish();
                            }

                        }

                        @Override
                        public void onNegativeButtonClicked() {

                        }


                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the unique profile id and posts the referral id, profile_id and unique id with type
     * code 5. When inBackground is false, the response is shown through processReferralResponse.
     */
    public static void updateCampainID(final Context context,final String referrer,String uniqueProfileID,final boolean inBackground) {

        // Written first, because the payload reads the unique id back from this preference just
        // below.
        PrefsManager.setString(context, "uniqueProfileId", uniqueProfileID);

        JSONObject payloadObj = new JSONObject();
        try {
            payloadObj.put("referral_id", referrer);
            payloadObj.put("profile_id", PrefsManager.getString(context, "profile_id", ""));
            payloadObj.put("unique_profile_id", PrefsManager.getString(context, "uniqueProfileId", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ServerUtil.postData(context,payloadObj.toString(), 5, new ServerUtil.CallbackHandler() {
            @Override
            public boolean onProcessFinish(boolean output) {
                // Returning false here reports that the callback did not process the finish event.
                return false;
            }

            @Override
            public void getResponse(String response) {
                // Background calls, such as the one from showReferrerPage, post the referral
                // without showing any dialog.
                if(!inBackground){
                    processReferralResponse(context, response, referrer);
                }
            }
        });
    }

    /**********************************************************************************************/

    /*************************************Installation****************************************************/

    public void sendInstallationEvent(Context context) {

        try {

            // addInfo reads the context passed in, but the post uses the instance's application
            // context. Any exception is swallowed, so the caller cannot tell when an installation
            // event fails.
            HashMap<String, String> installationInfo = addInfo(context, null);
            ServerUtil.postData(this.context, new JSONObject(installationInfo).toString(), 2, null);

        } catch (Exception e) {

        }

    }

    /*************************************Track event****************************************************/
    public void trackSingleEvent(Context context, String eventName, String eventAtributeValue, String revenue, String customerUserId) {
        // Events go through QueueHandler with type code 3 instead of being posted at once.
        QueueHandler.queueEvent(context, getTrackJSON(eventName, eventAtributeValue, revenue, customerUserId), 3);
    }

    public void trackEvents(Context context, String eventName, HashMap<String, Object> eventAtribute, String customerUserId) {

        // A null or empty attribute map drops the event without logging it.
        if (eventAtribute == null || eventAtribute.size() == 0) {
            return;
        }

        QueueHandler.queueEvent(context, getTrack(eventName, eventAtribute, customerUserId), 3);
    }

    /**
     * Builds {"details":{ids, app_id, campaign_id, platform "android", customer_user_id},
     * "events":[{"name", "revenue", "attribute":{"Event": value}}]}. For example, ("purchase",
     * "sku1", "9.99", "u1") gives one event named purchase with revenue "9.99" and attribute Event
     * "sku1". If a put fails, the object is returned with whatever was already added.
     */
    private JSONObject getTrackJSON(String eventName,String eventAtributeValue, String revenue, String customerUserId) {
        JSONObject sentTrack = new JSONObject();
        try {
            JSONObject details = new JSONObject();

            details.put("installation_id", PrefsManager.getString(context, "installation_id", ""));
            details.put("device_id",PrefsManager.getString(context,"deviceId", ""));
            details.put("app_id", getAppId(context));
            details.put("campaign_id",  PrefsManager.getString(context,"referrer",""));
            details.put("profile_id", PrefsManager.getString(context, "profile_id", ""));
            details.put("platform", "android");
            details.put("customer_user_id", customerUserId);

            sentTrack.put("details",details);

            JSONArray events = new JSONArray();

            JSONObject jsonEvents = new JSONObject();
            jsonEvents.put("name", eventName);
            jsonEvents.put("revenue", revenue);

            JSONObject jsonAttrEvents = new JSONObject();
            jsonAttrEvents.put("Event", eventAtributeValue);

            jsonEvents.put("attribute", jsonAttrEvents);
            events.put(jsonEvents);
            sentTrack.put("events", events);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return sentTrack;
    }

    /**
     * Has the same shape as getTrackJSON, but revenue is fixed at "0" and the Event attribute
     * holds the whole attribute map instead of a single string.
     */
    private JSONObject getTrack(String eventName, HashMap<String, Object> eventAtribute, String customerUserId) {

        JSONObject sentTrack = new JSONObject();

        try {

            JSONObject details = new JSONObject();
            details.put("installation_id", PrefsManager.getString(context, "installation_id", ""));
            details.put("device_id", PrefsManager.getString(context,"deviceId", ""));
            details.put("app_id",  getAppId(context));
            details.put("campaign_id", PrefsManager.getString(context,"referrer",""));
            details.put("profile_id",  PrefsManager.getString(context,"profile_id", ""));
            details.put("platform", "android");
            details.put("customer_user_id", customerUserId);

            sentTrack.put("details",details);
            JSONArray events = new JSONArray();
            JSONObject jsonEvents = new JSONObject();

            jsonEvents.put("name", eventName);
            jsonEvents.put("revenue", "0");

            JSONObject jsonAttrEvents = new JSONObject();
            jsonAttrEvents.put("Event", eventAtribute);


            jsonEvents.put("attribute", jsonAttrEvents);

            events.put(jsonEvents);
            sentTrack.put("events", events);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        return sentTrack;
    }

    /*************************************Custom Profile Utilities********************************************/

    /**
     * This function will set the custom specific user profile
     * data.
     */
    public void pushProfileData(final Context context,String uniqueProfileID, HashMap<String, String> properties) {

        // A null or empty map sends nothing. Otherwise the validated profile is posted with type
        // code 1, the same type the getInstance timer uses to resend it.
        if(properties != null && !properties.isEmpty()){
            JSONObject sentProfile = getProfileJSON(context,uniqueProfileID,properties);
            ServerUtil.postData(this.context,sentProfile.toString(), 1, null);
            LogManager.logInfo("Constructed custom profile: " + sentProfile.toString());
        }
    }
    /**********************************************************************************************/

    /*************Create Profile Data******************/


    /**
     * This function will set the custom specific user profile
     * data.
     *
     */
    public void createProfileInfo(final Context context,String uniqueProfileID,HashMap<String, String> profileData){
        // Builds the same validated payload as pushProfileData but posts it with type code 9.
        if (profileData != null && !profileData.isEmpty()) {
            JSONObject sentProfile = getProfileJSON(context,uniqueProfileID,profileData);
            ServerUtil.postData(this.context, sentProfile.toString(), 9, null);
            LogManager.logInfo("Constructed custom profile: " + sentProfile.toString());
        }

    }

    /********Custom Profile Data*********/


    protected JSONObject getProfileJSON(final Context context, String uniqueProfileId, HashMap<String, String> properties) {

        // The unique id is stored before any validation, even if no property later survives it.
        PrefsManager.setString(this.context, "uniqueProfileId", uniqueProfileId);

        JSONObject customProfileObjInner = new JSONObject();

        HashMap<String,String> jsonMap = new HashMap<>();

        try {

            JSONObject customProfileObj = new JSONObject();

            Set<String> keys = properties.keySet();
            // Each key and value is cleaned by Validator, and a failing entry is logged and
            // skipped without stopping the rest, so the result can have fewer fields than the
            // input.
            for (String key : keys) {
                Object o = properties.get(key);

                ValidationResult keyResult = Validator.cleanObjectKey(key);
                // The cleaned key replaces the original, so the Phone and Age checks below see the
                // cleaned form.
                key = keyResult.getObject().toString();

                if(key == null || key.isEmpty()){
                    keyResult = new ValidationResult();
                    keyResult.setErrorCode(512);
                    keyResult.setErrorDesc("Profile push key is empty");
                    LogManager.logError("Profile push key is empty");
                    continue;
                }

                ValidationResult valueResult;
                try {
                    // Any Throwable from cleaning, for example for a value that is not a
                    // primitive, skips only this field.
                    valueResult = Validator.cleanObjectValue(o, true, true);
                }catch (Throwable t){
                    valueResult = new ValidationResult();
                    valueResult.setErrorCode(512);
                    String errorDesc = "Object value wasn't a primitive ("+o+") for profile field " + key;
                    valueResult.setErrorDesc(errorDesc);
                    LogManager.logError(errorDesc);
                    continue;
                }

                o = valueResult.getObject();

                // Matched without regard to case, so "phone" and "PHONE" are checked as well. If
                // validatePhone throws, the field is dropped.
                if (key.equalsIgnoreCase("Phone")) {
                    String phone;
                    try {
                        phone = o.toString();
                        Validator.validatePhone(phone);
                        o = phone;
                    } catch (Exception e) {
                        LogManager.logError("Invalid phone number");
                        continue;
                    }
                }

                // Age must be an Integer after cleaning and within 1 to 119. For example, 35 is
                // kept, while 0, 120 and the String "35" are all dropped.
                if (key.equalsIgnoreCase("Age")) {
                    if(!(o instanceof Integer)){
                        LogManager.logError("Age looks to be of an unsupported data type");
                        continue;
                    }

                    int customAge = (Integer)o;
                    if (customAge <= 0 || customAge >= 120) {
                        LogManager.logError("Invalid age supplied");
                        continue;
                    }
                }
                customProfileObj.put(key,o);
                customProfileObjInner.put(key,o);
            }

            // The id fields mix the context argument with this.context, so which preferences are
            // read depends on the context the caller passes.
            jsonMap.put("id", PrefsManager.getString(context,"profile_id",""));
            jsonMap.put("installation_id", PrefsManager.getString(context,"installation_id",""));
            jsonMap.put("device_id", PrefsManager.getString(this.context,"deviceId",""));
            jsonMap.put("app_id",getAppId(this.context));
            jsonMap.put("campaign_id", PrefsManager.getString(this.context,"referrer",""));
            jsonMap.put("unique_profile_id",uniqueProfileId);
            // The surviving fields are nested as a serialized JSON string, not as an object, so
            // the backend receives profile_data as text.
            jsonMap.put("profile_data", customProfileObjInner.toString());
            jsonMap.put("referral_id", PrefsManager.getString(context,"referral_id",""));
        } catch (Exception exp){
            exp.printStackTrace();
        }

        // Saved for the getInstance timer to resend. It is saved even when an exception left the
        // map partly filled.
        PrefsManager.setString(this.context, "profileData", new JSONObject(jsonMap).toString());

        return new JSONObject(jsonMap);
    }
    /**********************************************************************************************/
    private void testPermissions(Context context) throws AnalyticsMetadataNotFoundException, AnalyticsPermissionsNotSatisfied {
        // Called from the constructor. Whatever these calls throw for a missing INTERNET
        // permission or missing metadata escapes through getInstance.
        DeviceInfo.testPermission(context, "android.permission.INTERNET");
        ManifestMetaData.getMetaData(context, "VODAFONE_ANALYTICS_APPID");
        ManifestMetaData.getMetaData(context, "VODAFONE_ANALYTICS_SECRET_KEY");
    }
    /**********************************************************************************************/

    /*********************************Profile Details*******************************************/

    protected void profileDetail(Context context){

        // Posts only referral_id and profile_id with type code 7. Both are "" when they are not
        // stored.
        HashMap<String,String> profile = new HashMap<>();

        profile.put("referral_id", PrefsManager.getString(context,  "referral_id", ""));
        profile.put("profile_id", PrefsManager.getString(context,"profile_id",""));
        ServerUtil.postData(context,new JSONObject(profile).toString(), 7,null);
    }


    /**********************************************************************************************/

    /**********************************show Refferer activity**********************************************************/
    public void showReferrerPage(String uniqueProfileID,final boolean inBackground) {

        // check first install is true, then launch Activity.
        boolean isFirstInstall = PrefsManager.getFirstInstall(context);
        // Uses the instance's application context, not an Activity.
        final Context ctx = context;

        // The non-short-circuit & still evaluates both sides, and the page is shown only on first
        // install with a non-null, non-empty unique id.
        if (isFirstInstall & (uniqueProfileID != null && !uniqueProfileID.equalsIgnoreCase(""))) {

            Utility.printLog("TAG", "First install");
            if(!inBackground){
                final String referrerCode = PrefsManager.getString(ctx,"referrer","");

                // FLAG_ACTIVITY_NEW_TASK is required because the Activity is started from the
                // application context rather than from an Activity.
                context.startActivity(new Intent(context,
                        WelcomeReferralActivity.class).putExtra(REFERRAL_OF_FRIEND, referrerCode)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("UNIQUE_PROFILE_ID", uniqueProfileID));

            }else{
                String referrerCode = PrefsManager.getString(ctx,"referrer","");

                // In the background the stored referrer is posted directly through
                // updateCampainID, and an empty referrer posts nothing.
                if(!referrerCode.equalsIgnoreCase("")){

                    Utility.printLog("TAG", "Referral code is " + referrerCode);
                    updateCampainID(ctx, referrerCode, uniqueProfileID,inBackground);

                }else {

                    Utility.printLog("TAG", "There is no referral code.");

                }
            }

        } else {
            Utility.printLog("TAG", "Already Installed or check unique profile id value");
        }
    }
    /***************************************************************************************/

    /******************************logout**************************************************************/

    public void logoutApp(){
                // Posts session_id and profile_id with type code 8. When the response arrives, the
                // stored analytics preferences are removed and appInit runs, so its payload is
                // built after they have been cleared.
                HashMap<String,String> getSession = new HashMap<>();
                getSession.put("session_id", PrefsManager.getString(context,"session_id",""));
                getSession.put("profile_id",  PrefsManager.getString(context,"profile_id", ""));

                ServerUtil.postData(context,new JSONObject(getSession).toString(), 8, new ServerUtil.CallbackHandler() {
                    @Override
                    public boolean onProcessFinish(boolean output) {
                        return output;
                    }

                    @Override
                    public void getResponse(String response) {
                        PrefsManager.removeAnalyticsSharedPref(context);
                        appInit(context);
                    }
                });

    }

    /**********************************************************************************************/
    /**
     * This function will set the custom specific profile data for a retailer
     *
     * param HashMap which contains profile fields
     */
    public static void setRetailerProfile(final Context context, String msisdn, HashMap<String, String> properties) {

        // Posts app_id, the given properties under profile_data, and the msisdn with type code 10.
        // A null or empty map sends nothing.
        if(properties != null && !properties.isEmpty()){
            JSONObject params = new JSONObject();

            try {
                params.put("app_id", getAppId(context));
                params.put("profile_data", properties);
                params.put("msisdn", msisdn);

                ServerUtil.postData(context,params.toString(), 10, null);
                LogManager.logInfo("Constructed custom profile: " + params.toString());

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**********************************Update Retailer**********************************************/
    /**
     * This function builds and logs the retailer profile update data
     *
     * param HashMap which contains profile fields
     *
     */
    public void updateRetailerProfile(final Context context,HashMap<String, String> properties) {
        if(properties != null && !properties.isEmpty()){

            String retailId;
            JSONObject jsonMap = new JSONObject();

            try {

                // The id comes from the retailIdProfile preference and is "" when it has not been
                // stored.
                retailId = PrefsManager.getString(this.context,"retailIdProfile","");
                jsonMap.put("app_id", getAppId(this.context));
                jsonMap.put("profile_data", properties);
                jsonMap.put("id", retailId);

                LogManager.logInfo("Constructed custom profile: " + jsonMap.toString());
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**********************************************************************************************/
    /*************** Application Profile for Myidea ******************/
    public static void setMyIdeaAppProfile(Context context, String msisdn){
        // Builds a device and app payload like addInfo, adds resolution and msisdn, and posts it
        // with type code 14.
        PackageManager pm = context.getPackageManager();
        String cityName;

        JSONObject jsonParams = new JSONObject();
        try{
            jsonParams.put("udid",getDeviceID(context));
            jsonParams.put("device_name",Build.MANUFACTURER);
            jsonParams.put("platform","Android");
            jsonParams.put("os_version",Build.VERSION.RELEASE);
            jsonParams.put("resolution",Utility.getDisplayResolution(context));
            jsonParams.put("app_id",getAppId(context));
            jsonParams.put("campaign_id",PrefsManager.getString(context,"referrer",""));

            int hasFine = pm.checkPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName());
            int hasCoarse = pm.checkPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    context.getPackageName());

            // This condition holds whenever coarse location is granted, whatever the fine
            // permission is, so the lookup here can run in cases where addInfo's lookup would not.
            if ((hasFine == 0 && hasCoarse == 0) || hasCoarse == 0) {

                cityName = "";
                try {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    Criteria criteria = new Criteria();
                    locationManager.getBestProvider(criteria, true);
                    // As in addInfo, a null last-known location or locality throws inside the try
                    // blocks, and location is then sent as "".
                    Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, true));
                    Geocoder gcd = new Geocoder(context, Locale.getDefault());
                    Utility.printLog("Tag","1");
                    List<Address> addresses;

                    try {
                        addresses = gcd.getFromLocation(location.getLatitude(),
                                location.getLongitude(), 1);
                        if (addresses.size() > 0) {
                            cityName = addresses.get(0).getLocality().toString();
                            Utility.printLog("Cityname",cityName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else
                cityName = "";
            jsonParams.put("location",cityName);
            jsonParams.put("network","");
            jsonParams.put("msisdn",msisdn);


            ServerUtil.postData(context,jsonParams.toString(),14,null);


            LogManager.logInfo("MyIdea AppProfile : " +  jsonParams.toString());

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

}
