/*
 * Sends analytics events and user profiles for a streaming app to the CleverTap SDK. init finds or
 * creates the primary CleverTapAPI instance and then calls initct. initct schedules either an
 * identity push (setClevertapIdentity, then setProperties) or a profile refresh through
 * setProperties, and after that the app-launch event. Most moviesEvent* builders put their
 * non-empty arguments into a map and pass it, directly or through moviesEventClicked, to
 * moviesClevertapEvent. That method adds shared device, language, subscription, location and
 * carrier fields, lowercases the map and pushes it. State lives in the two static CleverTapAPI
 * fields and in OTTApplication statics, and the order of steps depends on delayed Runnables posted
 * to the calling thread's Looper.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.CleverTapInstanceConfig;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.utils.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Every member is static, so the whole process shares one primary and one additional SDK instance.
 * Builders may be called at any time, but their events are dropped without error until init has
 * set cleverTapAPI.
 */
public class CleverTap{

    /**
     * Primary SDK instance. It is null until init assigns it, either at once or in the Runnable
     * posted 500 ms later. While it is null, moviesClevertapEvent returns without pushing and
     * setProperties builds its profile but sends it nowhere.
     */
    private static CleverTapAPI cleverTapAPI;
    /**
     * Second SDK instance that receives only the LSDK_Launches event and profile pushes. init
     * copies it from OTTApplication, possibly as null. Each call to updateAdditionalConfigProfile
     * replaces it with a newly created instance.
     */
    private static CleverTapAPI cleverTapAPIAdditionalInstance;
    /**
     * Shared property key for the user id. setClevertapIdentity stores the mobile number under it.
     * setProperties and moviesClevertapEvent store the text form of the numeric user id under it
     * for a logged-in user, replacing the mobile number.
     */
    private static String USER_ID ="user id";
    /**
     * Shared key for the plan type. It is derived from the user category: 1 gives "PREPAID", any
     * other non-null value gives "POSTPAID", and a null category leaves the key out entirely.
     */
    private static String PROPERTY_USER_PHONE_PLAN ="user phone plan";
    /**
     * Holds no state; every field and method is static, so creating an instance changes nothing.
     */
    public CleverTap(){ }

    /**
     * Returns the text with only its first character upper-cased. Null or empty input gives "".
     * Examples: "acme" becomes "Acme"; "Acme" is returned as the same object; "1acme" comes back
     * unchanged, because uppercasing a digit leaves it as it is.
     */
    private static String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }
    /**
     * Builds a readable device label from Build.MANUFACTURER and Build.MODEL and avoids repeating
     * the brand when the model already starts with it. The prefix test is case-sensitive.
     * Manufacturer "acme" with model "acme X1" gives "Acme X1", but manufacturer "Acme" with model
     * "acme X1" gives "Acme acme X1".
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Must run before any event can be sent. If the application already holds a CleverTap
     * instance, initct runs at once. Otherwise a Runnable posted 500 ms later sets credentials,
     * fetches the default instance, registers it with OTTApplication and then runs initct. Every
     * exception is swallowed, including one from new Handler() on a thread without a Looper, which
     * leaves cleverTapAPI null.
     */
    public static void init(Context context) {
        try {
            cleverTapAPI = OTTApplication.getCleverTap();
            // Copied as is, even when null. It is only used for the launch event, and
            // setProperties replaces it whenever a profile is pushed.
            cleverTapAPIAdditionalInstance = OTTApplication.getCleverTapAPIAdditionalInstance();
            if(cleverTapAPI != null) {
                initct(context);
            } else {

                // new Handler() binds to the calling thread's Looper, so the Runnable later runs
                // on that same thread, and the handlers posted inside initct do as well.
                new Handler().postDelayed((new Runnable() {
                    public void run() {
                        try {
                            // Runs ahead of getDefaultInstance, so the credentials are in place
                            // when the default instance is looked up or created just below.
                            CleverTapAPI.changeCredentials("YOUR_CLEVERTAP_ACCOUNT_ID", "YOUR_CLEVERTAP_TOKEN");
                            cleverTapAPI = CleverTapAPI.getDefaultInstance(context.getApplicationContext());
                            // Second lookup with the application-wide context, used only when the
                            // first call returned null.
                            if(CleverTap.cleverTapAPI == null) {
                                CleverTap.cleverTapAPI = CleverTapAPI.getDefaultInstance(OTTApplication.getAppContext());
                            }
                            // Registers the instance with the application object before initct
                            // uses it. If both lookups returned null, initct fails on its first
                            // call and the catch below ends this attempt; init does not retry.
                            OTTApplication.getInstance(context).setClevertapInstance(cleverTapAPI);
                            initct(context);
                        } catch (Exception e) {
                        }
                    }
                }), 500);

            }
        } catch (Exception e) {
        }

    }

    /**
     * Runs once a primary instance exists, and requires cleverTapAPI to be non-null. It enables
     * network-info reporting and sets the SDK location to the value from getLocation. It then
     * builds a base device profile and either sets the identity (first pass in the process) or
     * refreshes the profile. Last, it schedules the launch event.
     */
    private static void initct(Context context){
        cleverTapAPI.enableDeviceNetworkInfoReporting(true);
        // The location object returned by the SDK is passed straight back to setLocation, possibly
        // null.
        Location location = cleverTapAPI.getLocation();
        cleverTapAPI.setLocation(location);
        // This base profile is used only on the refresh path. The identity path builds its own map
        // inside setClevertapIdentity, and this one is discarded there.
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("device type", "mobile");
        profile.put("LSDK version", "3.1.4");
        profile.put("os", "android");
        profile.put("Platform", "LSDK");
        // Two device fields are stored side by side: the friendly label from getDeviceName and the
        // raw Build.MODEL. For manufacturer "acme" and model "X1", "android model" is "Acme X1"
        // and "device model" is "X1".
        profile.put("android model",getDeviceName());
        profile.put("device model", Build.MODEL);
        String serviceName = "exampleoperator";
        // Delay before the launch event is sent: 300 ms after a profile refresh, raised to 700 ms
        // on the identity path.
        long delay = 300;
        // serviceName is a non-empty constant, so in practice the first branch runs; both branches
        // store the same "exampleoperator" value.
        if (!TextUtils.isEmpty(serviceName)){
            profile.put("service name", serviceName);
        } else {
            profile.put("service name", "exampleoperator");
        }

        // the first run sets the identity, later runs only refresh the profile
        if (!OTTApplication.isIdentitySet) {
            // setClevertapIdentity waits 100 ms and then its setProperties call waits another 100
            // ms, so onUserLogin runs about 200 ms in. The 700 ms delay keeps the launch event
            // after that on the same Looper. On the refresh path setProperties waits only 100 ms,
            // which the default 300 ms also clears. Shortening these delays can make the launch
            // event go out before the profile.
            delay = 700;
            setClevertapIdentity(context);
            // The flag is set as soon as the identity push is scheduled, not when it finishes. A
            // second initct in the same process therefore takes the refresh path even if the
            // delayed identity work has not run yet.
            OTTApplication.isIdentitySet = true;
        } else {
            setProperties(profile, context);
        }
        // The launch event is scheduled whichever branch ran, using the delay chosen above.
        new Handler().postDelayed((new Runnable() {
            public void run() {
                CleverTap.moviesEventAppLaunched(context);
            }
        }), delay);
    }

    /**
     * Central sender for every builder in this class. It does nothing unless cleverTapAPI is set
     * and loglevel is 0 or more; the builders here pass 1, 2 or 3. Otherwise it writes shared
     * fields into the caller's map, mutating it. It then copies the map with lowercased keys and,
     * except for the two "date updated" keys, lowercased string values, and pushes the copy.
     * LSDK_Launches also goes to the additional instance.
     */
    public static void moviesClevertapEvent(int loglevel, String eventName, Map<String, Object> eventProperties, boolean ctLowCase) {
        if (cleverTapAPI != null && loglevel >= 0) {
            String serviceName = "exampleoperator";
            // serviceName is a non-empty constant here too, so the first branch applies whenever a
            // map is supplied.
            if (!TextUtils.isEmpty(serviceName) && eventProperties != null){
                eventProperties.put("service name", serviceName);
            } else if (eventProperties != null) {
                eventProperties.put("service name", "exampleoperator");
            }
            // These three puts run after the service-name step and overwrite any same-named keys
            // the caller set. As a result, "Platform" is always "lsdk" and "os" is always
            // "android".
            eventProperties.put("Platform", "lsdk");
            eventProperties.put("os", "android");
            // The tablet check needs the application context. When OTTApplication.context is null,
            // "device type" is left out rather than given a default.
            if (OTTApplication.context != null){
                if (Utils.isTablet(OTTApplication.context.getApplicationContext())){
                    eventProperties.put("device type", "tablet");
                } else {
                    eventProperties.put("device type", "mobile");
                }
            }
            // Preferred language comes from the stored "languageSelected" preference and is
            // omitted when that preference is empty or missing.
            String language = Preferences.instance(OTTApplication.context).getStringPreference("languageSelected");
            if (!TextUtils.isEmpty(language)){
                eventProperties.put("preferred language", language);
            }
            // Stays false, which gives "registered user" = "No", unless the SDK instance, its
            // preference manager and a CurrentUserHolder user all exist.
            boolean isLoggedIn = false;
            OttSDK ottSDK = OttSDK.getInstance();
            if (ottSDK != null && OttSDK.getInstance().getPreferenceManager() != null) {
                if (CurrentUserHolder.getUser() != null){
                    User user = CurrentUserHolder.getUser();
                    if (user != null) {
                        isLoggedIn = true;
                        // pos defaults to 0, so the first package is reported when no active pack
                        // name is set or no package matches it.
                        int pos = 0;
                        String activePackName = "";
                        if (user.getAttributes() != null){
                            activePackName = user.getAttributes().getActivePackName();
                        }
                        if (!TextUtils.isEmpty(activePackName) && user.getPackages() != null && user.getPackages().size() > 0) {
                            /*Iterate over the active packages of the user*/
                            for (int i = 0; i < user.getPackages().size(); i++) {
                                // The match is a case-insensitive substring search on each
                                // package's toString() text, and the first hit wins. Example:
                                // active pack "gold", with packages whose text contains "Silver"
                                // and then "Gold Plus", gives pos 1.
                                if (user.getPackages().get(i).toString().toLowerCase(Locale.ROOT).contains(activePackName.toLowerCase(Locale.ROOT))) {
                                    pos = i;
                                    break;
                                }
                            }
                        }
                        // Any non-empty package list is treated as paid, whether or not a package
                        // matched the active pack name.
                        if (user.getPackages() != null && user.getPackages().size() > 0) {
                            Integer product_id = user.getPackages().get(pos).getId();
                            String product_name = user.getPackages().get(pos).getName();
                            Long pack_expiry_date = user.getPackages().get(pos).getExpiryDate();
                            Long startDate = user.getPackages().get(pos).getEffectiveFrom();

                            // Days left counts the whole days in diff and adds one when at least
                            // one further full hour remains. Example: 2 days 5 hours left gives 2
                            // + 1 = 3; 2 days 30 minutes left gives 2; 0 days 3 hours left gives
                            // 1.
                            long now = System.currentTimeMillis();
                            long diff = pack_expiry_date - now;
                            long totalNumberOfDaysLeft = diff / (1000 * 60 * 60 * 24);
                            // Integer division truncates toward zero, so only a pack expired by a
                            // full day or more comes out negative here. Five hours past expiry
                            // gives 0 days, and the -5 hour remainder leaves it at 0. Thirty hours
                            // past expiry gives -1, which is sent as is.
                            if (totalNumberOfDaysLeft < 0) {
                                //expired
                            } else {
                                // Remainder of diff after whole days, in whole hours. For 2 days 5
                                // hours this is 5.
                                long numberOfHoursLeftAfterDays = diff % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
                                if (numberOfHoursLeftAfterDays >= 1) {
                                    totalNumberOfDaysLeft = totalNumberOfDaysLeft + 1;
                                }
                            }
                            // The dd/MM/yyyy text uses the device's default time zone. The same
                            // millisecond values are also sent raw, with a "$D_" prefix, under the
                            // two "updated" keys.
                            SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy");
                            String startdate = dt.format(startDate);
                            String enddate = dt.format(pack_expiry_date);
                            // Pack id is an Integer and is sent as its text form after
                            // lowercasing. Days remaining is sent as a number string and may be 0
                            // or negative.
                            eventProperties.put("movies pack name", product_name);
                            eventProperties.put("movies pack id", product_id);
                            eventProperties.put("movies pack start date", startdate);
                            eventProperties.put("movies pack end date", enddate);
                            // The two "updated" keys hold "$D_" plus the raw milliseconds. The
                            // lowercasing loop below skips their values so the "$D_" prefix keeps
                            // its case.
                            eventProperties.put("movies pack start date updated", "$D_" + startDate);
                            eventProperties.put("movies pack end date updated", "$D_" + pack_expiry_date);
                            eventProperties.put("movies validity remaining", totalNumberOfDaysLeft);
                            eventProperties.put("movies subscription status", "paid");
                        } else {
                            // A logged-in user with no packages is reported as "free", with "na"
                            // for the pack name, id, both dates and validity. The two "updated"
                            // date keys are not set on this path.
                            eventProperties.put("movies subscription status", "free");
                            eventProperties.put("movies pack name", "na");
                            eventProperties.put("movies pack id", "na");
                            eventProperties.put("movies pack start date", "na");
                            eventProperties.put("movies pack end date", "na");
                            eventProperties.put("movies validity remaining", "na");
                        }

                        // Replaces any "user id" the caller supplied, such as the launch event's
                        // numeric id, with the text form of the CurrentUserHolder user's id.
                        eventProperties.put(USER_ID, ""+user.getUserId());
                        // The version check tests a non-empty literal, so the version is added for
                        // every logged-in user.
                        if (!TextUtils.isEmpty("3.1.4")){
                            eventProperties.put("LSDK version", "3.1.4");
                        }
                        if (user.getUserCategory() != null){
                            if (user.getUserCategory() == 1){
                                //Prepaid
                                eventProperties.put(PROPERTY_USER_PHONE_PLAN, "PREPAID");
                            } else {
                                eventProperties.put(PROPERTY_USER_PHONE_PLAN, "POSTPAID");
                            }
                        }
                        // Circle id is added only when the user has attributes and the id is
                        // non-empty.
                        if (user.getAttributes() != null){
                            String circleId = user.getAttributes().getCircleId();
                            if (!TextUtils.isEmpty(circleId)){
                                eventProperties.put("circle", circleId);
                            }
                        }
                    }
                }
            }
            // City and state come from the IP lookup stored on OTTApplication. With no lookup
            // object both keys are absent; with a lookup that lacks IP info, a city or a region,
            // the missing part is "na".
            LocationInfo locatioInfo = OTTApplication.locationInfo;
            if (locatioInfo != null) {
                LocationInfo.IpInfo info = locatioInfo.getIpInfo();
                eventProperties.put("city", info != null && info.getCity() != null ? info.getCity() : "na");
                eventProperties.put("state", info != null && info.getRegion() != null ? info.getRegion() : "na");
            }
            // Always written, so every event carries "Yes" or "No" for the login state computed
            // above.
            eventProperties.put("registered user", isLoggedIn ? "Yes" : "No");
            // Carrier combines the SIM operator and the network class only for mobile data. For
            // example, operator "Acme" gives "Acme-Mobile Data", which the lowercasing below turns
            // into "acme-mobile data". Any other network class is sent on its own.
            String netClass = UiUtils.getNetworkClass(OTTApplication.context);
            String simOperatorName = UiUtils.getSimOperatorName(OTTApplication.context);
            if (netClass.equalsIgnoreCase("Mobile Data")){
                eventProperties.put("carrier", simOperatorName+"-"+netClass);
            } else {
                eventProperties.put("carrier", netClass);
            }

            // This flag lowercases only the event name. For example, "movies_px_new App in App
            // Click" becomes "movies_px_new app in app click". The launch event passes false and
            // keeps "LSDK_Launches".
            if (ctLowCase) {
                eventName = eventName.toLowerCase(Locale.ROOT);
            }
            try {
               // Builds a copy instead of editing the caller's map. Keys are lowercased, values
               // become strings, and null values are dropped. Two keys that differ only in case
               // collapse into one entry, whichever is iterated last. Insertion order from a
               // LinkedHashMap is not kept in this HashMap.
               HashMap<String, Object> tempEventProperties = new HashMap<>();
                for (String key : eventProperties.keySet()) {
                    if (eventProperties.get(key) != null) {
                        if (key.equalsIgnoreCase("movies pack start date updated") || key.equalsIgnoreCase("movies pack end date updated")){ // date values such as $D_1546940813000 keep their case
                            tempEventProperties.put(key.toLowerCase(Locale.ROOT), eventProperties.get(key).toString());
                        } else{
                            // Every other value is lowercased too, so names, ids and numbers are
                            // all pushed as lowercase strings. For example, a content name "The
                            // Hill" arrives as "the hill".
                            tempEventProperties.put(key.toLowerCase(Locale.ROOT), eventProperties.get(key).toString().toLowerCase(Locale.ROOT));
                        }
                    }
                }
                // Logs the event name together with the converted map that is about to be pushed.
                CustomLog.e("CLEV_EVENT" , eventName + " : "+tempEventProperties);
                cleverTapAPI.pushEvent(eventName, tempEventProperties);
                // The comparison ignores case, so the launch event reaches the additional instance
                // whether or not its name was lowercased. No other event name is sent there.
                if (eventName.equalsIgnoreCase("LSDK_Launches")) {
                    if (cleverTapAPIAdditionalInstance != null)
                        cleverTapAPIAdditionalInstance.pushEvent(eventName,tempEventProperties );
                }
            } catch (Exception e) {
                // Fallback when the copy fails. The caller's original map, with its mixed-case
                // keys and raw values, is logged and pushed instead, including to the additional
                // instance for the launch event.
                CustomLog.e("CLEV_EVENT" , eventName + " : "+eventProperties);
                cleverTapAPI.pushEvent(eventName, eventProperties);
                if (eventName.equalsIgnoreCase("LSDK_Launches")) {
                    if (cleverTapAPIAdditionalInstance != null)
                        cleverTapAPIAdditionalInstance.pushEvent(eventName, eventProperties);
                }
            }
        }
    }

    /**
     * Builds the "movies_px added removed to watchlist" event from the listing context and the
     * content fields. Empty or null strings are left out, and a negative carousel or content
     * position is sent as "na". The event goes out at log level 3 with its name lowercased.
     */
    public static void moviesEventAddedRemovedToWatchlist(String source,String source_details,String sub_source_details,String action,int carousel_position,int content_position,String content_id,String content_name,String content_language,String content_model,String content_partner_name,String content_type,String content_tag,String content_genre){
        HashMap<String, Object> eventProperties= new HashMap<>();
        if(!TextUtils.isEmpty(action)){
            eventProperties.put("action",action);
        }
        if(!TextUtils.isEmpty(source)){
            eventProperties.put("source",source);
        }
        if(!TextUtils.isEmpty(source_details)){
            eventProperties.put("source details",source_details);
        }
        if(!TextUtils.isEmpty(sub_source_details)){
            // This key begins with a space, and every builder in this class uses it with that same
            // spelling. moviesClevertapEvent lowercases keys but keeps the space, so new
            // properties must use identical text to land in the same column.
            eventProperties.put(" sub source details",sub_source_details);
        }
        // A negative position means "no position" and becomes "na". Any other value goes through
        // PositionFormatter.format, and its result is then stringified and lowercased by
        // moviesClevertapEvent like every other value.
        eventProperties.put("carousel position",  carousel_position >= 0 ? PositionFormatter.format(carousel_position, 1,
                new StringBuilder(), "") : "na");
        eventProperties.put("content position", content_position >= 0 ? PositionFormatter.format(content_position, 1,
                new StringBuilder(), "") : "na");
        if(!TextUtils.isEmpty(content_id)){
            eventProperties.put("content id",content_id);
        }
        if(!TextUtils.isEmpty(content_name)){
            eventProperties.put("content name",content_name);
        }
        if(!TextUtils.isEmpty(content_language)){
            eventProperties.put("content language",content_language);
        }
        if(!TextUtils.isEmpty(content_partner_name)){
            eventProperties.put("content partner name",content_partner_name);
        }
        if(!TextUtils.isEmpty(content_type)){
            eventProperties.put("content type",content_type);
        }
        if(!TextUtils.isEmpty(content_genre)){
            eventProperties.put("content genre",content_genre);
        }
        if(!TextUtils.isEmpty(content_tag)){
            eventProperties.put("content tag",content_tag);
        }
        if(!TextUtils.isEmpty(content_model)){
            eventProperties.put("content model",content_model);
        }
        // Log level 3 passes the loglevel >= 0 gate, so the only thing that decides whether this
        // event is sent is whether cleverTapAPI exists.
        moviesClevertapEvent(3,"movies_px added removed to watchlist",eventProperties,true);
    }
    /**
     * Age-selection event. Selection and action are each included only when non-empty, so an event
     * with both empty still goes out, carrying just the shared fields.
     */
    public static void moviesEventAgeSelection(String selection,String action) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(selection)) {
            eventProperties.put("selection", selection);
        }
        if(!TextUtils.isEmpty(action)){
            eventProperties.put("action",action);
        }
        moviesClevertapEvent(3, "movies_age selection", eventProperties, true);
    }

    /**
     * Builds "movies_px_new App in App Click", which is sent with its name lowercased. Optional
     * strings are dropped when empty, negative positions become "na", and duration becomes "na"
     * for live, EPG or channel content.
     */
    public static void moviesEventAppInAppClick(String promotional_view,
                                                String source,
                                                String source_details,
                                                String sub_source_details,
                                                int carousel_position,
                                                int content_position,
                                                String content_name,
                                                String content_language,
                                                String content_partner_name,
                                                String content_model,
                                                String content_tag,
                                                String content_type,
                                                String content_genre,
                                                String tv_show_name,
                                                int content_duration,
                                                String tab,
                                                String cta,
                                                String value) {
            HashMap<String, Object> eventProperties = new HashMap<>();
            if (!TextUtils.isEmpty(source)) {
                eventProperties.put("source", source);
            }
            if (!TextUtils.isEmpty(source_details)) {
                eventProperties.put("source details", source_details);
            }
            if (!TextUtils.isEmpty(sub_source_details)) {
                eventProperties.put(" sub source details", sub_source_details);
            }
            if (!TextUtils.isEmpty(promotional_view)) {
                eventProperties.put("promotional view", promotional_view);
            }
            eventProperties.put("carousel position",  carousel_position >= 0 ? PositionFormatter.format(carousel_position, 1,
                    new StringBuilder(), "") : "na");
            eventProperties.put("content position", content_position >= 0 ? PositionFormatter.format(content_position, 1,
                    new StringBuilder(), "") : "na");
            if (!TextUtils.isEmpty(content_name)) {
                eventProperties.put("content name", content_name);
            }
            if (!TextUtils.isEmpty(content_language)) {
                eventProperties.put("content language", content_language);
            }
            if (!TextUtils.isEmpty(content_partner_name)) {
                eventProperties.put("content partner name", content_partner_name);
            }
            if (!TextUtils.isEmpty(content_model)) {
                eventProperties.put("content model", content_model);
            }
            if (!TextUtils.isEmpty(content_tag)) {
                eventProperties.put("content tag", content_tag);
            }
            if (!TextUtils.isEmpty(content_type)) {
                eventProperties.put("content type", content_type);
            }
            if (!TextUtils.isEmpty(content_genre)) {
                eventProperties.put("content genre", content_genre);
            }
            if (!TextUtils.isEmpty(tv_show_name)) {
                eventProperties.put("tv show name", tv_show_name);
            }
            // The live, EPG and channel checks compare against Constants case-insensitively. A
            // null or any other type falls through to the numeric duration, so a duration of 0 is
            // sent as "0".
            if (content_type != null && (content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                    || content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                    content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                eventProperties.put("content duration", "na");
            } else {
                eventProperties.put("content duration", content_duration);
            }

            if(!TextUtils.isEmpty(tab)){
                eventProperties.put("tab",tab);
            }
            moviesClevertapEvent(3, "movies_px_new App in App Click", eventProperties, true);
    }

    /**
     * Builds and sends the launch event that initct schedules. It returns silently when OttSDK has
     * no instance. The user here is the preference manager's logged user, not CurrentUserHolder;
     * with no such user the id stays 0. The name "LSDK_Launches" keeps its case because ctLowCase
     * is false, and the event also reaches the additional instance.
     */
    public static void moviesEventAppLaunched(Context context) {

        int userId = 0;

        OttSDK ottSDK = OttSDK.getInstance();
        if (ottSDK == null) {
            return;
        }
        User user = null;
        if (ottSDK.getPreferenceManager() != null){
            user = ottSDK.getPreferenceManager().getLoggedUser();
        }
        if (user != null) {
            userId = user.getUserId();
        }

        // The insertion order of this map is lost when moviesClevertapEvent copies it into a
        // HashMap. The order survives only if that copy fails and this map is pushed directly.
        Map<String, Object> eventProperties = new LinkedHashMap<>();
        // A Date object, not a string. moviesClevertapEvent sends its toString() text, lowercased.
        eventProperties.put("Date", Calendar.getInstance().getTime());
        if (user != null) {
            // Identity is the logged user's phone number exactly as stored. No "91-" prefix is
            // stripped here, unlike in setClevertapIdentity.
            eventProperties.put("Identity", user.getPhoneNumber());
        }
        // Both checks test non-empty literals, so "Platform" and "LSDK version" are always added;
        // moviesClevertapEvent then sets "Platform" again to the same value.
        if (!TextUtils.isEmpty("lsdk")) {
            eventProperties.put("Platform", "lsdk");
        }
        if (!TextUtils.isEmpty("3.1.4")){
            eventProperties.put("LSDK version", "3.1.4");
        }
        // Fixed to "direct", so every launch is attributed to the same UTM source.
        String source = "direct";
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("UTM Source", source);
        }
        // userId is 0 for a guest, so this still adds "user id" = 0. moviesClevertapEvent
        // overwrites it with the text of the CurrentUserHolder id when that holder has a user.
        if (userId >= 0){
            eventProperties.put("user id", userId);
        }
        eventProperties.put("Source", "Sample Streaming App");
        moviesClevertapEvent(3, "LSDK_Launches", eventProperties, false);

    }

    /**
     * Audio-language change event. The old and new languages are recorded without comparing them,
     * so the event is also sent when the two are equal.
     */
    public static void moviesEventAudioLanguageChanged(String old_language,
                                                       String new_language,
                                                       String content_name,
                                                       String content_type) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(old_language)) {
            eventProperties.put("old language", old_language);
        }
        if (!TextUtils.isEmpty(new_language)) {
            eventProperties.put("new language", new_language);
        }
        if (!TextUtils.isEmpty(content_name)) {
            eventProperties.put("content name", content_name);
        }
        if (!TextUtils.isEmpty(content_type)) {
            eventProperties.put("content type", content_type);
        }
        moviesClevertapEvent(3, "movies_px audio language changed", eventProperties, true);
    }

    /**
     * Turns a card click into a generic click event. Positions, source fields and, for Card items,
     * all content fields are read from MyRecoManager's shared state, so that state must already
     * describe the clicked item. A non-null context must be a FusionViliteMainActivity, because it
     * is cast to read the selected bottom tab; a null context gives "Home".
     */
    public static void moviesEventCTItemClick(String promotionalView,Context context,Object item,String cta,String value,String moduletracking){
        int position = MyRecoManager.getInstance().getContentPosition();
        int carousePosition = MyRecoManager.getInstance().getCarouselPosition();
        String source = MyRecoManager.getInstance().getSourceForAnalytics();
        String sourcedetails = MyRecoManager.getInstance().getSourceDetailsForAnalytics();
        String subSourcedetails = MyRecoManager.getInstance().getSubSourceDetailsForAnalytics();
        // Banner clicks are recorded with click label "banner" and button label "na", overriding
        // the cta and value the caller passed. The comparison calls equalsIgnoreCase on source, so
        // MyRecoManager must return a non-null source.
        if (source.equalsIgnoreCase("static banner")|| source.equalsIgnoreCase("AutoPlay Banner")) {

            if (source.equalsIgnoreCase("static banner") || source.equalsIgnoreCase("AutoPlay Banner")) {
                cta = "banner";
                value = "na";
            }

        }
        String moduleName = "";
        String moduleTrackingId = "";
        // A non-empty tracking id also sets the module name to "MyReco". Otherwise both stay empty
        // and moviesEventClicked leaves them out.
        if (!TextUtils.isEmpty(moduletracking)){
            moduleName = "MyReco";
            moduleTrackingId = moduletracking;
        }
        String contentTitle ="";
        String contentGenre="";
        // Defaults for items that are not a Card: language and model become "na", while the other
        // empty strings are dropped by moviesEventClicked.
        String content_language="na";

        String content_partner_name="";
        String content_model="na";
        String content_type="";
        String contentId = "";
        String tvShowName = "";
        String content_tags = "";
        // Only a Card takes its content details from MyRecoManager; any other item type, including
        // null, keeps the defaults above.
        if (item instanceof Card){
            contentTitle = MyRecoManager.getInstance().getContentTitle();
            contentGenre = MyRecoManager.getInstance().getContentGenre();
            content_language = MyRecoManager.getInstance().getContentLanguage();
            content_partner_name = MyRecoManager.getInstance().getContentPartnerName();
            content_type = MyRecoManager.getInstance().getContentType();
            content_model = MyRecoManager.getInstance().getContentModel();
            content_tags = MyRecoManager.getInstance().getContentTag();
            contentId = MyRecoManager.getInstance().getContentId();
            tvShowName = MyRecoManager.getInstance().getContentTvShowName();
        }
        // Duration is passed as 0, so a non-live Card click reports "content duration" 0.
        moviesEventClicked(
                promotionalView,
                cta,
                value,
                contentTitle,
                contentGenre,
                content_type,
                content_language,
                content_partner_name,
                contentId,
                source,
                sourcedetails,
                subSourcedetails,
                context != null ? ((FusionViliteMainActivity)context).bottomTabSelected : "Home",
                0,
                tvShowName,
                content_model,
                content_tags,
                position,
                carousePosition,
                moduleTrackingId,
                moduleName);
    }

    /**
     * Carousel-click event at log level 2. Source, source details and sub source details come from
     * MyRecoManager rather than from the parameters, so that state must match the click. The
     * module tracking name and id are each sent only when non-empty.
     */
    public static void moviesEventCarouselClicked(int carousel_position,
                                                  String carousel_name,
                                                  int content_position,
                                                  String content_id,
                                                  String content_name,
                                                  String content_language,
                                                  String content_partner_name,
                                                  String content_model,
                                                  String content_tag,
                                                  String content_type,
                                                  String content_genre,
                                                  int content_duration,
                                                  String tab,
                                                  String moduletrackingName,
                                                  String moduletracking) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        String source = MyRecoManager.getInstance().getSourceForAnalytics();
        String sourcedetails = MyRecoManager.getInstance().getSourceDetailsForAnalytics();
        String subSourcedetails = MyRecoManager.getInstance().getSubSourceDetailsForAnalytics();
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }
        if (!TextUtils.isEmpty(sourcedetails)) {
            eventProperties.put("source details", sourcedetails);
        }
        if (!TextUtils.isEmpty(subSourcedetails)) {
            eventProperties.put(" sub source details", subSourcedetails);
        }
        eventProperties.put("carousel position",  carousel_position >= 0 ? PositionFormatter.format(carousel_position, 1,
                new StringBuilder(), "") : "na");
        eventProperties.put("content position", content_position >= 0 ? PositionFormatter.format(content_position, 1,
                new StringBuilder(), "") : "na");
        if (!TextUtils.isEmpty(content_id)) {
            eventProperties.put("content id", content_id);
        }
        if (!TextUtils.isEmpty(content_name)) {
            eventProperties.put("content name", content_name);
        }
        if (!TextUtils.isEmpty(carousel_name)) {
            eventProperties.put("carousel name", carousel_name);
        }
        if (!TextUtils.isEmpty(content_language)) {
            eventProperties.put("content language", content_language);
        }
        if (!TextUtils.isEmpty(content_partner_name)) {
            eventProperties.put("content partner name", content_partner_name);
        }
        if (!TextUtils.isEmpty(content_model)) {
            eventProperties.put("content model", content_model);
        }
        if (!TextUtils.isEmpty(content_tag)) {
            eventProperties.put("content tag", content_tag);
        }
        if (!TextUtils.isEmpty(content_type)) {
            eventProperties.put("content type", content_type);
        }
        if (!TextUtils.isEmpty(content_genre)) {
            eventProperties.put("content genre", content_genre);
        }
        if (content_type != null && (content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                || content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
            eventProperties.put("content duration", "na");
        } else {
            eventProperties.put("content duration", content_duration);
        }
        if(!TextUtils.isEmpty(tab)){
            eventProperties.put("tab",tab);
        }
        if(!TextUtils.isEmpty(moduletrackingName)){
            eventProperties.put("module tracking name",moduletrackingName);
        }
        if(!TextUtils.isEmpty(moduletracking)){
            eventProperties.put("module tracking id",moduletracking);
        }
        moviesClevertapEvent(2, "movies_px_new carousel clicked", eventProperties, true);
    }

    /**
     * Generic click event shared by moviesEventCTItemClick and the two-argument overload. cta is
     * stored as "click label" and value as "button label". Other strings are added only when
     * non-empty, positions below 0 become "na", and live, EPG or channel types get "na" for
     * duration.
     */
    public static void moviesEventClicked(String promotionalView,
                                          String cta,
                                          String value,
                                          String contentTitle,
                                          String contentGenre,
                                          String content_type,
                                          String content_language,
                                          String content_partner_name,
                                          String contentId,
                                          String source,
                                          String sourcedetails,
                                          String subSourcedetails,
                                          String tab,
                                          int content_duration,
                                          String content_tvshow,
                                          String contentModel,
                                          String contentTag,
                                          int content_position,
                                          int carouse_position,
                                          String module_tracking_id,
                                          String module_tracking_name){
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(promotionalView)) {
            eventProperties.put("promotional view", promotionalView);
        }
        if(!TextUtils.isEmpty(tab)){
            eventProperties.put("tab",tab);
        }
        if(!TextUtils.isEmpty(cta)){
            eventProperties.put("click label",cta);
        }
        if(!TextUtils.isEmpty(value)){
            eventProperties.put("button label",value);
        }
        if(!TextUtils.isEmpty(source)){
            eventProperties.put("source",source);
        }
        if(!TextUtils.isEmpty(sourcedetails)){
            eventProperties.put("source details",sourcedetails);
        }
        if(!TextUtils.isEmpty(subSourcedetails)){
            eventProperties.put(" sub source details",subSourcedetails);
        }

        // Here the carousel position parameter is carouse_position and comes after
        // content_position in the argument list; callers must pass them in that order.
        eventProperties.put("carousel position",  carouse_position >= 0 ? PositionFormatter.format(carouse_position, 1,
                new StringBuilder(), "") : "na");
        eventProperties.put("content position", content_position >= 0 ? PositionFormatter.format(content_position, 1,
                new StringBuilder(), "") : "na");
        if (content_type != null && (content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                || content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
            eventProperties.put("content duration", "na");
        } else {
            eventProperties.put("content duration", content_duration);
        }
        if(!TextUtils.isEmpty(contentId)){
            eventProperties.put("content id",contentId);
        }
        if(!TextUtils.isEmpty(contentTitle)){
            eventProperties.put("content name",contentTitle);
        }
        if (!TextUtils.isEmpty(content_language)) {
            eventProperties.put("content language", content_language);
        }
        if (!TextUtils.isEmpty(content_partner_name)) {
            eventProperties.put("content partner name", content_partner_name);
        }
        if (!TextUtils.isEmpty(contentModel)) {
            eventProperties.put("content model", contentModel);
        }
        if (!TextUtils.isEmpty(contentTag)) {
            eventProperties.put("content tag", contentTag);
        }
        if (!TextUtils.isEmpty(content_type)) {
            eventProperties.put("content type", content_type);
        }
        if (!TextUtils.isEmpty(contentGenre)) {
            eventProperties.put("content genre", contentGenre);
        }
        if (!TextUtils.isEmpty(content_tvshow)) {
            eventProperties.put("tv show name", content_tvshow);
        }
        if (!TextUtils.isEmpty(module_tracking_name)){
            eventProperties.put("module tracking name", module_tracking_name);
        }
        if (!TextUtils.isEmpty(module_tracking_id)){
            eventProperties.put("module tracking id", module_tracking_id);
        }

        // Sent at log level 1, the lowest level any builder here uses; it still passes the
        // loglevel >= 0 gate.
        moviesClevertapEvent(1, "movies_px_new click event", eventProperties, true);
    }

    public static void moviesEventCocpPopupAction(String source, String cta) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(cta)) {
            eventProperties.put("cocp popup action", cta);
        }
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }
    }

    public static void moviesEventCocpPopupAppeared(String source, String cta) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(cta)) {
            eventProperties.put("cocp popup appeared", cta);
        }
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }
    }

    /**
     * Download event. The subtitle flag is always sent as "yes" or "no". content_duration is a
     * string here and is stored as given for non-live types; if it is null, the lowercasing copy
     * drops it.
     */
    public static void moviesEventDownload(String source,String source_details,String sub_source_details,String action,long file_size,String download_quality,String download_language,String content_duration,boolean subtitles_included,String content_name,String content_id,String content_language,String content_partner_name,String tab,String content_type,String content_genre) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }
        if(!TextUtils.isEmpty(source_details)){
            eventProperties.put("source details",source_details);
        }
        if(!TextUtils.isEmpty(sub_source_details)){
            eventProperties.put(" sub source details",sub_source_details);
        }
        if (!TextUtils.isEmpty(action)) {
            eventProperties.put("action", action);
        }
        if (!TextUtils.isEmpty(download_quality)) {
            eventProperties.put("download quality", download_quality);
        }
        if (!TextUtils.isEmpty(download_language)) {
            eventProperties.put("download language", download_language);
        }
        if(subtitles_included){
            eventProperties.put("subtitles included","yes");
        }else{
            eventProperties.put("subtitles included","no");
        }
        if(!TextUtils.isEmpty(content_id)){
            eventProperties.put("content id",content_id);
        }
        if(!TextUtils.isEmpty(content_name)){
            eventProperties.put("content name",content_name);
        }
        if (!TextUtils.isEmpty(content_language)) {
            eventProperties.put("content language", content_language);
        }
        if (!TextUtils.isEmpty(content_partner_name)) {
            eventProperties.put("content partner name", content_partner_name);
        }
        if (!TextUtils.isEmpty(content_type)) {
            eventProperties.put("content type", content_type);
        }
        if (!TextUtils.isEmpty(content_genre)) {
            eventProperties.put("content genre", content_genre);
        }
        if (content_type != null && (content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                || content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
            eventProperties.put("content duration", "na");
        } else {
            eventProperties.put("content duration", content_duration);
        }
        if(!TextUtils.isEmpty(tab)){
            eventProperties.put("tab",tab);
        }
        // Negative sizes are clamped to 0 before formatting. For example, 250 gives "250 MB" and
        // -1 gives "0 MB". The "%.0f" pattern is applied in the default locale.
        if(file_size < 0 ){
            file_size = 0;
        }
        eventProperties.put("download file size" , String.format("%.0f", (double)file_size) + " MB");
        moviesClevertapEvent(3, "movies_px download", eventProperties, true);
    }

    /**
     * Exit-popup event. selection is stored under "action" and cta under "click label". Only the
     * content position is sent, never a carousel position, and a negative value becomes "na".
     */
    public static void moviesEventExitPopup( String selection, String cta,
                                             String content_name, String content_type, String content_language,
                                             String tab, String content_model, int content_position,
                                             String content_partner_name,
                                             String content_tags,
                                             String tv_showname) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(cta)) {
            eventProperties.put("click label", cta);
        }
        if (!TextUtils.isEmpty(selection)) {
            eventProperties.put("action", selection);
        }
        eventProperties.put("content position", content_position >= 0 ? PositionFormatter.format(content_position, 1,
                new StringBuilder(), "") : "na");
        if (!TextUtils.isEmpty(content_name)) {
            eventProperties.put("content name", content_name);
        }
        if (!TextUtils.isEmpty(content_language)) {
            eventProperties.put("content language", content_language);
        }
        if (!TextUtils.isEmpty(content_partner_name)) {
            eventProperties.put("content partner name", content_partner_name);
        }
        if (!TextUtils.isEmpty(content_model)) {
            eventProperties.put("content model", content_model);
        }
        if (!TextUtils.isEmpty(content_type)) {
            eventProperties.put("content type", content_type);
        }
        if (!TextUtils.isEmpty(tv_showname)) {
            eventProperties.put("tv show name", tv_showname);
        }
        if (!TextUtils.isEmpty(tab)) {
            eventProperties.put("tab", tab);
        }
        if (!TextUtils.isEmpty(content_tags)) {
            eventProperties.put("content tag", content_tags);
        }
        moviesClevertapEvent(3, "movies_px exit popup", eventProperties, true);
    }

    /**
     * Hamburger-menu event carrying only the chosen category, plus the shared fields added by
     * moviesClevertapEvent.
     */
    public static void moviesEventHamburgerMenu(String category) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(category)) {
            eventProperties.put("category", category);
        }
        moviesClevertapEvent(3, "movies_px_new hamburger menu", eventProperties, true);
    }

    /**
     * OTP-generation event. The status and the failure reason are each included only when
     * non-empty.
     */
    public static void moviesEventOtpGenerated(String status, String reason_for_failure) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(status)) {
            eventProperties.put("status", status);
        }
        if (!TextUtils.isEmpty(reason_for_failure)) {
            eventProperties.put("reason for failure", reason_for_failure);
        }
        moviesClevertapEvent(3, "movies_px otp generated", eventProperties, true);
    }

    /**
     * Popup event. cta is stored as "button label" and label under "label". Sub source details are
     * read from MyRecoManager rather than passed in, while source and source details come from the
     * parameters.
     */
    public static void moviesEventPopUp(String promotionalView,
                                        String popup_name,
                                        String action,
                                        String label,
                                        String cta,
                                        String content_name,
                                        String content_type,
                                        String content_language,
                                        String content_partner_name,
                                        String content_id,
                                        String source,
                                        String sourceDetails,
                                        String tab,
                                        String tv_show,
                                        String content_model,
                                        int carousel_position,
                                        int content_position,
                                        String carouselName,
                                        String contenttag) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        String subSourceDetails = MyRecoManager.getInstance().getSubSourceDetailsForAnalytics();
        if(!TextUtils.isEmpty(subSourceDetails)){
            eventProperties.put(" sub source details",subSourceDetails);
        }
        if (!TextUtils.isEmpty(promotionalView)) {
            eventProperties.put("promotional view", promotionalView);
        }
        if (!TextUtils.isEmpty(popup_name)) {
            eventProperties.put("popup name", popup_name);
        }
        if (!TextUtils.isEmpty(label)) {
            eventProperties.put("label", label);
        }
        if (!TextUtils.isEmpty(action)) {
            eventProperties.put("action", action);
        }
        if (!TextUtils.isEmpty(cta)) {
            eventProperties.put("button label", cta);
        }
        if(!TextUtils.isEmpty(source)){
            eventProperties.put("source",source);
        }
        if(!TextUtils.isEmpty(sourceDetails)){
            eventProperties.put("source details",sourceDetails);
        }
        if(!TextUtils.isEmpty(carouselName)){
            eventProperties.put("carousel name",carouselName);
        }
        eventProperties.put("carousel position",  carousel_position >= 0 ? PositionFormatter.format(carousel_position, 1,
                new StringBuilder(), "") : "na");

        eventProperties.put("content position", content_position >= 0 ? PositionFormatter.format(content_position, 1,
                new StringBuilder(), "") : "na");
        if (!TextUtils.isEmpty(content_id)) {
            eventProperties.put("content id",content_id);
        }
        if(!TextUtils.isEmpty(content_name)){
            eventProperties.put("content name",content_name);
        }
        if(!TextUtils.isEmpty(content_language)){
            eventProperties.put("content language",content_language);
        }
        if(!TextUtils.isEmpty(content_partner_name)){
            eventProperties.put("content partner name",content_partner_name);
        }
        if(!TextUtils.isEmpty(content_model)){
            eventProperties.put("content model",content_model);
        }
        if(!TextUtils.isEmpty(content_type)){
            eventProperties.put("content type",content_type);
        }
        if(!TextUtils.isEmpty(tv_show)){
            eventProperties.put("tv show name",tv_show);
        }
        if(!TextUtils.isEmpty(tab)){
            eventProperties.put("tab",tab);
        }
        if(!TextUtils.isEmpty(contenttag)){
            eventProperties.put("content tag",contenttag);
        }
        moviesClevertapEvent(3, "movies_px_new popup", eventProperties, true);
    }

    public static void moviesEventPostpaidConfirmationPopupAction(String source, String cta) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(cta)) {
            eventProperties.put("postpaid confirmation popup action", cta);
        }
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }
    }

    public static void moviesEventPostpaidConfirmationPopupAppeared(String source, String cta) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(cta)) {
            eventProperties.put("postpaid confirmation popup appeared", cta);
        }
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }
    }

    public static void moviesEventPostpaidPlansPopupAction(String source, String cta) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(cta)) {
            eventProperties.put("postpaid plans popup action", cta);
        }
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }
    }

    public static void moviesEventPostpaidPlansPopupAppeared(String source, String cta) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(cta)) {
            eventProperties.put("postpaid plans popup appeared", cta);
        }
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }
    }

    public static void moviesEventPostpaidUpgradePlansPopupAction(String source, String cta) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(cta)) {
            eventProperties.put("postpaid upgrade plan popup action", cta);
        }
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }
    }

    public static void moviesEventPostpaidUpgradePlansPopupAppeared(String source, String cta) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(cta)) {
            eventProperties.put("postpaid upgrade plan popup appeared", cta);
        }
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }
    }

    /**
     * Preferred-language event. The old and new language strings are sent as given, without
     * comparing them, and are then lowercased like all values.
     */
    public static void moviesEventPreferedLanguage(String old_languages,
                                                   String new_languages,
                                                   String action,
                                                   String source,
                                                   String tab) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(old_languages)) {
            eventProperties.put("old languages", old_languages);
        }
        if (!TextUtils.isEmpty(new_languages)) {
            eventProperties.put("new languages", new_languages);
        }
        if (!TextUtils.isEmpty(action)) {
            eventProperties.put("action", action);
        }
        if(!TextUtils.isEmpty(source)){
            eventProperties.put("source",source);
        }
        if(!TextUtils.isEmpty(tab)){
            eventProperties.put("tab",tab);
        }
        moviesClevertapEvent(3, "movies_px preferred language", eventProperties, true);
    }

    public static void moviesEventPrepaidPlansPopupAction(String source, String cta) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(cta)) {
            eventProperties.put("prepaid plans popup action", cta);
        }
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }
    }

    public static void moviesEventPrepaidPlansPopupAppeared(String source, String cta) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(cta)) {
            eventProperties.put("prepaid plans popup appeared", cta);
        }
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }
    }

    public static void moviesEventPrepaidUpgradePlansPopupAction(String source, String cta) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(cta)) {
            eventProperties.put("prepaid upgrade plan popup action", cta);
        }
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }
    }

    public static void moviesEventPrepaidUpgradePlansPopupAppeared(String source, String cta) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(cta)) {
            eventProperties.put("prepaid upgrade plan popup appeared", cta);
        }
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }
    }

    /**
     * Registration-failure event carrying the entered mobile number and the reason; like every
     * value, both are lowercased before the push.
     */
    public static void moviesEventRegistrationFailed(String mobileNumber, String reason) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(mobileNumber)) {
            eventProperties.put("mobile number", mobileNumber);
        }
        if (!TextUtils.isEmpty(reason)) {
            eventProperties.put("reason", reason);
        }
        moviesClevertapEvent(3, "movies_px registration failed", eventProperties, true);
    }

    /**
     * Registration-initiated event. The mobile number, status and reason are each added only when
     * non-empty.
     */
    public static void moviesEventRegistrationInitiated(String mobileNumber, String status, String reason) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(mobileNumber)) {
            eventProperties.put("mobile number", mobileNumber);
        }
        if (!TextUtils.isEmpty(status)) {
            eventProperties.put("status", status);
        }
        if (!TextUtils.isEmpty(reason)) {
            eventProperties.put("reason", reason);
        }
        moviesClevertapEvent(3, "movies_px registration initiated", eventProperties, true);
    }

    /**
     * Registration-page event. Source details, sub source details and the content fields are each
     * added only when non-empty.
     */
    public static void moviesEventRegistrationPageViewed(String source, String source_details, String sub_source_details, String content_name, String content_partner_name, String contentModel, String contentTag, String content_type) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if(!TextUtils.isEmpty(source)){
            eventProperties.put("source",source);
        }
        if(!TextUtils.isEmpty(source_details)){
            eventProperties.put("source details",source_details);
        }
        if(!TextUtils.isEmpty(content_name)){
            eventProperties.put("content name",content_name);
        }
        if(!TextUtils.isEmpty(sub_source_details)){
            eventProperties.put(" sub source details",sub_source_details);
        }
        if(!TextUtils.isEmpty(content_partner_name)){
            eventProperties.put("content partner name",content_partner_name);
        }
        if(!TextUtils.isEmpty(contentModel)){
            eventProperties.put("content model",contentModel);
        }
        if(!TextUtils.isEmpty(contentTag)){
            eventProperties.put("content tag",contentTag);
        }
        if(!TextUtils.isEmpty(content_type)){
            eventProperties.put("content type",content_type);
        }
        moviesClevertapEvent(3, "movies_px registration page viewed", eventProperties, true);
    }

    /**
     * Search event at log level 2. Unlike the other builders, clicked positions are sent as plain
     * numbers shifted by one, so index 0 reports 1 and index 4 reports 5. A negative index leaves
     * the key out instead of sending "na".
     */
    public static void moviesEventSearched(String contentType, String keyword,
                                           String contentClicked, String suggestionClicked, String searchModel,
                                           String filter, String searchType, int contentClickedPosition, int suggestionClickedPosition,
                                           String content_name, String suggestion_name) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(contentType)) {
            eventProperties.put("content type", contentType);
        }
        if (!TextUtils.isEmpty(keyword)) {
            eventProperties.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(suggestionClicked)) {
            eventProperties.put("suggestion clicked", suggestionClicked);
        }
        if (!TextUtils.isEmpty(contentClicked)) {
            eventProperties.put("content clicked", contentClicked);
        }
        if (!TextUtils.isEmpty(searchModel)) {
            eventProperties.put("search model", searchModel);
        }
        if (!TextUtils.isEmpty(filter)) {
            eventProperties.put("filter", filter);
        }
        if (!TextUtils.isEmpty(searchType)) {
            eventProperties.put("search type", searchType);
        }
        if (contentClickedPosition >= 0) {
            eventProperties.put("content clicked position", contentClickedPosition + 1);
        }
        if (suggestionClickedPosition >= 0) {
            eventProperties.put("suggestion clicked position", suggestionClickedPosition +1);
        }
        if(!TextUtils.isEmpty(content_name)){
            eventProperties.put("content name",content_name);
        }
        if(!TextUtils.isEmpty(suggestion_name)){
            eventProperties.put("suggestion name",suggestion_name);
        }

        moviesClevertapEvent(2, "movies_px searched", eventProperties, true);
    }

    /**
     * Sign-out event carrying the mobile number when one is given.
     */
    public static void moviesEventSignoutCompleted(String mobileNumber) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(mobileNumber)) {
            eventProperties.put("mobile number", mobileNumber);
        }
        moviesClevertapEvent(3, "movies_px sign out completed", eventProperties, true);
    }

    /**
     * OTP-page click event; the cta is stored under "action".
     */
    public static void moviesEventSubmissionPageClicked(String cta) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(cta)) {
            eventProperties.put("action", cta);
        }
        moviesClevertapEvent(3, "movies_px otp submission page clicked", eventProperties, true);
    }

    /**
     * OTP-page view event carrying the mobile number when one is given.
     */
    public static void moviesEventSubmissionPageViewed(String mobileNumber) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(mobileNumber)) {
            eventProperties.put("mobile number", mobileNumber);
        }
        moviesClevertapEvent(3, "movies_px otp submission page viewed", eventProperties, true);
    }

    /**
     * Subscription-page view event. The pack name is stored under the key "packname", without a
     * space.
     */
    public static void moviesEventSubscriptionPageAppeared(String pagename, String source, String packname) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(pagename)) {
            eventProperties.put("page name", pagename);
        }
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }
        if(!TextUtils.isEmpty(packname)){
            eventProperties.put("packname",packname);
        }
        moviesClevertapEvent(3, "movies_px subscription page appeared", eventProperties, true);
    }

    /**
     * When OTTApplication.is_from_recommendations is set, the source is forced to
     * "recommendations" and the flag is cleared. Only the first page click after the flag is set
     * is attributed that way; after that, the source parameter is used.
     */
    public static void moviesEventSubscriptionPageClicked(String pagename,String source,String packname,String originSrc,String cta) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(pagename)) {
            eventProperties.put("page name", pagename);
        }
        if (OTTApplication.is_from_recommendations) {
            OTTApplication.is_from_recommendations = false;
            eventProperties.put("source", "recommendations");
        } else {
            if (!TextUtils.isEmpty(source)) {
                eventProperties.put("source", source);
            }
        }
        if (!TextUtils.isEmpty(cta)) {
            eventProperties.put("action", cta);
        }
        if(!TextUtils.isEmpty(packname)){
            eventProperties.put("packname",packname);
        }
        moviesClevertapEvent(3, "movies_px subscription page clicked", eventProperties, true);
    }

    /**
     * Subtitle toggle event; selection is stored under "action".
     */
    public static void moviesEventSubtitleOnOff(String selection,String content_name,String content_type) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(selection)) {
            eventProperties.put("action", selection);
        }
        if(!TextUtils.isEmpty(content_name)){
            eventProperties.put("content name",content_name);
        }
        if(!TextUtils.isEmpty(content_type)){
            eventProperties.put("content type",content_type);
        }
        moviesClevertapEvent(3, "movies_px subtitles on off", eventProperties, true);
    }

    public static void moviesEventSuspendedPopupAction(String source, String cta) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(cta)) {
            eventProperties.put("suspended popup action", cta);
        }
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }
    }

    public static void moviesEventSuspendedPopupAppeared(String source, String cta) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(cta)) {
            eventProperties.put("suspended popup appeared", cta);
        }
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }
    }

    /**
     * Tab view event; selection is stored under "tab".
     */
    public static void moviesEventTabViewed(String selection) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(selection)) {
            eventProperties.put("tab", selection);
        }
        moviesClevertapEvent(3, "movies_px_new tab viewed", eventProperties, true);
    }

    /**
     * Video-details view event at log level 2. Optional strings are dropped when empty, negative
     * positions become "na", and live, EPG or channel types get "na" for duration.
     */
    public static void moviesEventVideoDetailsViewed(String promotional_view,
                                                     String source,
                                                     String source_details,
                                                     String sub_source_details,
                                                     int carousel_position,
                                                     int content_position,
                                                     String content_id,
                                                     String content_name,
                                                     String content_language,
                                                     String content_partner_name,
                                                     String content_model,
                                                     String content_tag,
                                                     String content_type,
                                                     String content_genre,
                                                     String tv_show_name,
                                                     int content_duration,
                                                     String filter,
                                                     String tab,
                                                     String module_tracking_name,
                                                     String module_tracking_id) {
        HashMap<String, Object> eventProperties = new HashMap<>();

        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }

        if(!TextUtils.isEmpty(source_details)){
            eventProperties.put("source details",source_details);
        }
        if(!TextUtils.isEmpty(sub_source_details)){
            eventProperties.put(" sub source details",sub_source_details);
        }
        eventProperties.put("carousel position",  carousel_position >= 0 ? PositionFormatter.format(carousel_position, 1,
                new StringBuilder(), "") : "na");

        eventProperties.put("content position", content_position >= 0 ? PositionFormatter.format(content_position, 1,
                new StringBuilder(), "") : "na");

        if (!TextUtils.isEmpty(content_id)) {
            eventProperties.put("content id", content_id);
        }
        if (!TextUtils.isEmpty(content_name)) {
            eventProperties.put("content name", content_name);
        }
        if (!TextUtils.isEmpty(content_language)) {
            eventProperties.put("content language", content_language);
        }
        if (!TextUtils.isEmpty(content_partner_name)) {
            eventProperties.put("content partner name", content_partner_name);
        }
        if (!TextUtils.isEmpty(content_model)) {
            eventProperties.put("content model", content_model);
        }
        if(!TextUtils.isEmpty(promotional_view)) {
            eventProperties.put("promotional view",promotional_view);
        }
        if (!TextUtils.isEmpty(content_tag)) {
            eventProperties.put("content tag", content_tag);
        }
        if (!TextUtils.isEmpty(content_type)) {
            eventProperties.put("content type", content_type);
        }
        if (!TextUtils.isEmpty(content_genre)) {
            eventProperties.put("content genre", content_genre);
        }
        if (!TextUtils.isEmpty(tv_show_name)) {
            eventProperties.put("tv show name", tv_show_name);
        }
        if (content_type != null && (content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                || content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
            eventProperties.put("content duration", "na");
        } else {
            eventProperties.put("content duration", content_duration);
        }
        if(!TextUtils.isEmpty(filter)){
            eventProperties.put("filter",filter);
        }
        if(!TextUtils.isEmpty(tab)){
            eventProperties.put("tab",tab);
        }

        if(!TextUtils.isEmpty(module_tracking_name)){
            eventProperties.put("module tracking name", module_tracking_name);
        }

        if(!TextUtils.isEmpty(module_tracking_id)){
            eventProperties.put("module tracking id", module_tracking_id);
        }
        moviesClevertapEvent(2, "movies_px_new video details viewed", eventProperties, true);
    }

    /**
     * The event is sent only when a new selection exists and differs, ignoring case, from the old
     * one. "HD" to "hd" sends nothing, while "HD" with a null old selection is sent. The
     * LinkedHashMap's order is not kept after moviesClevertapEvent copies it.
     */
    public static void moviesEventVideoPlaybackQualityChanged(String new_selection, String old_selection,String source) {
        Map<String, Object> eventProperties = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(new_selection)) {
            eventProperties.put("new selection", new_selection);
        }
        if (!TextUtils.isEmpty(old_selection)) {
            eventProperties.put("old selection", old_selection);
        }
        if(!TextUtils.isEmpty(source)){
            eventProperties.put("source",source);
        }
        if(!TextUtils.isEmpty(new_selection) && !new_selection.equalsIgnoreCase(old_selection))
            moviesClevertapEvent(3, "movies_px video playback quality changed", eventProperties, true);
    }

    /**
     * Player-action event. The screen modes and content fields are each added only when non-empty;
     * content language and genre are not part of this event.
     */
    public static void moviesEventVideoPlayerActions(String action,
                                                     String new_screen_mode,
                                                     String old_screen_mode,
                                                     String content_id,
                                                     String content_name,
                                                     String content_model,
                                                     String content_partner_name,
                                                     String content_type,
                                                     String content_tag) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(action)) {
            eventProperties.put("action", action);
        }
        if(!TextUtils.isEmpty(new_screen_mode)){
            eventProperties.put("new screen mode",new_screen_mode);
        }
        if(!TextUtils.isEmpty(old_screen_mode)){
            eventProperties.put("old screen mode",old_screen_mode);
        }
        if(!TextUtils.isEmpty(content_id)){
            eventProperties.put("content id",content_id);
        }
        if(!TextUtils.isEmpty(content_name)){
            eventProperties.put("content name",content_name);
        }
        if(!TextUtils.isEmpty(content_partner_name)){
            eventProperties.put("content partner name",content_partner_name);
        }
        if(!TextUtils.isEmpty(content_type)){
            eventProperties.put("content type",content_type);
        }

        if(!TextUtils.isEmpty(content_tag)){
            eventProperties.put("content tag",content_tag);
        }
        if(!TextUtils.isEmpty(content_model)){
            eventProperties.put("content model",content_model);
        }
        moviesClevertapEvent(3, "movies_px video player actions", eventProperties, true);
    }

    /**
     * Playback-start event. When continue_watching_image_url is present, it is turned into an
     * absolute path through APIUtils using OTTApplication.context, which must be non-null at that
     * point.
     */
    public static void moviesEventVideoStarted(boolean isStreaming,
                                               boolean isAutoPlay,
                                               String promotional_view,
                                               String continue_watching_path,
                                               String continue_watching_image_url,
                                               String source,
                                               String source_details,
                                               String sub_source_details,
                                               int carousel_position,
                                               int content_position,
                                               String content_id,
                                               String content_name,
                                               String content_language,
                                               String content_partner_name,
                                               String content_model,
                                               String content_tag,
                                               String content_type,
                                               String content_genre,
                                               boolean isPreview,
                                               boolean isDownloadTab,
                                               String tv_show_name,
                                               int content_duration,
                                               String tab,
                                               String module_tracking_name,
                                               String module_tracking_id,
                                               boolean subtitle_on_off,
                                               String subtitle_language,
                                               boolean chromecast_enabled,
                                               String audio_language,
                                               boolean skipAutoPlayBanner) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(continue_watching_path)) {
            eventProperties.put("continue watching path", continue_watching_path);
        }
        if (!TextUtils.isEmpty(continue_watching_image_url)) {
            eventProperties.put("continue watching image url", APIUtils.getAbsoluteImagePath(OTTApplication.context.getApplicationContext(), continue_watching_image_url));
        }

        if (!TextUtils.isEmpty(promotional_view)) {
            eventProperties.put("promotional view", promotional_view);
        }

        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }

        if(!TextUtils.isEmpty(source_details)){
            eventProperties.put("source details",source_details);
        }
        if(!TextUtils.isEmpty(sub_source_details)){
            eventProperties.put(" sub source details", sub_source_details);
        }

        eventProperties.put("carousel position",  carousel_position >= 0 ? PositionFormatter.format(carousel_position, 1,
                new StringBuilder(), "") : "na");

        eventProperties.put("content position", content_position >= 0 ? PositionFormatter.format(content_position, 1,
                new StringBuilder(), "") : "na");

        if (!TextUtils.isEmpty(content_id)) {
            eventProperties.put("content id", content_id);
        }
        if (!TextUtils.isEmpty(content_name)) {
            eventProperties.put("content name", content_name);
        }
        if (!TextUtils.isEmpty(content_language)) {
            eventProperties.put("content language", content_language);
        }
        if (!TextUtils.isEmpty(content_partner_name)) {
            eventProperties.put("content partner name", content_partner_name);
        }
        if (!TextUtils.isEmpty(content_model)) {
            eventProperties.put("content model", content_model);
        }

        if (!TextUtils.isEmpty(content_tag)) {
            eventProperties.put("content tag", content_tag);
        }
        if (!TextUtils.isEmpty(content_type)) {
            eventProperties.put("content type", content_type);
        }

        if (!TextUtils.isEmpty(content_genre)) {
            eventProperties.put("content genre", content_genre);
        }
        // The first matching case wins: the autoplay flag, then the streaming flag, then preview,
        // then an "AutoPlay Banner" source unless skipAutoPlayBanner is set, then the download
        // tab, else streaming. For example, isStreaming and isDownloadTab both true gives
        // "streaming".
        if (isAutoPlay) {
            eventProperties.put("consumption type", "autoplay");
        } else if (isStreaming) {
            eventProperties.put("consumption type", "streaming");
        } else if (isPreview) {
            // Preview also replaces any content partner name set above with Constants.VALUE_YVS.
            eventProperties.put("content partner name", Constants.VALUE_YVS);
            eventProperties.put("consumption type", "preview");
        } else if (!skipAutoPlayBanner && "AutoPlay Banner".equalsIgnoreCase(source)) {
            eventProperties.put("consumption type", "autoplay");
        }else if (isDownloadTab) {
            eventProperties.put("consumption type", "download");
        }else {
            eventProperties.put("consumption type", "streaming");
        }
        if (!TextUtils.isEmpty(tv_show_name)) {
            eventProperties.put("tv show name", tv_show_name);
        }
        if (content_type != null && (content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                || content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
            eventProperties.put("content duration", "na");
        } else {
            eventProperties.put("content duration", content_duration);
        }
        if(!TextUtils.isEmpty(tab)){
            eventProperties.put("tab",tab);
        }
        if(!TextUtils.isEmpty(module_tracking_name)){
            eventProperties.put("module tracking name", module_tracking_name);
        }

        if (!TextUtils.isEmpty(module_tracking_id)){
            eventProperties.put("module tracking id", module_tracking_id);
        }
        // "subtitles" is always "on" or "off". The subtitle language is added only when subtitles
        // are on and the language is non-empty.
        if (subtitle_on_off){
            eventProperties.put("subtitles", "on");
            if (!TextUtils.isEmpty(subtitle_language)){
                eventProperties.put("subtitle language", subtitle_language);
            }
        } else {
            eventProperties.put("subtitles", "off");
        }

        // Chromecast is reported only when enabled; otherwise the key is absent rather than "no".
        if (chromecast_enabled){
            eventProperties.put("chromecast enabled", "yes");
        }
        if (!TextUtils.isEmpty(audio_language)){
            eventProperties.put("audio language", audio_language);
        }
        // Log level 3 with the name lowercased. The start event carries no viewed duration or
        // completion fields; those exist only on the stop event.
        moviesClevertapEvent(3, "movies_px video started", eventProperties, true);
    }

    /**
     * Playback-stop event with the same properties as moviesEventVideoStarted, plus the viewed
     * duration and the completion percentage. Durations here are long rather than int.
     */
    public static void moviesEventVideoStopped(boolean isStreaming,
                                               boolean isAutoPlay,
                                               String promotional_view,
                                               String continue_watching_path,
                                               String continue_watching_image_url,
                                               String source,
                                               String source_details,
                                               String sub_source_details,
                                               int carousel_position,
                                               int content_position,
                                               String content_id,
                                               String content_name,
                                               String content_language,
                                               String content_partner_name,
                                               String content_model,
                                               String content_tag,
                                               String content_type,
                                               String content_genre,
                                               boolean isPreview,
                                               boolean isDownloadTab,
                                               String tv_show_name,
                                               long content_duration,
                                               long duration_viewed,
                                               long percentage_completed,
                                               String tab,
                                               String module_tracking_name,
                                               String module_tracking_id,
                                               boolean subtitle_on_off,
                                               String subtitle_language,
                                               boolean chromecast_enabled,
                                               String audio_language,
                                               boolean skipAutoPlayBanner) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if (!TextUtils.isEmpty(continue_watching_path)) {
            eventProperties.put("continue watching path", continue_watching_path);
        }
        if (!TextUtils.isEmpty(continue_watching_image_url)) {
            eventProperties.put("continue watching image url", APIUtils.getAbsoluteImagePath(OTTApplication.context.getApplicationContext(), continue_watching_image_url));
        }

        if (!TextUtils.isEmpty(promotional_view)) {
            eventProperties.put("promotional view", promotional_view);
        }
        if (!TextUtils.isEmpty(source)) {
            eventProperties.put("source", source);
        }
        if(!TextUtils.isEmpty(source_details)){
            eventProperties.put("source details",source_details);
        }
        if(!TextUtils.isEmpty(sub_source_details)){
            eventProperties.put(" sub source details",sub_source_details);
        }
        eventProperties.put("carousel position",  carousel_position >= 0 ? PositionFormatter.format(carousel_position, 1,
                new StringBuilder(), "") : "na");
        eventProperties.put("content position", content_position >= 0 ? PositionFormatter.format(content_position, 1,
                new StringBuilder(), "") : "na");

        if (!TextUtils.isEmpty(content_id)) {
            eventProperties.put("content id", content_id);
        }
        if (!TextUtils.isEmpty(content_name)) {
            eventProperties.put("content name", content_name);
        }
        if (!TextUtils.isEmpty(content_language)) {
            eventProperties.put("content language", content_language);
        }
        if (!TextUtils.isEmpty(content_partner_name)) {
            eventProperties.put("content partner name", content_partner_name);
        }

        if (!TextUtils.isEmpty(content_model)) {
            eventProperties.put("content model", content_model);
        }

        if (!TextUtils.isEmpty(content_tag)) {
            eventProperties.put("content tag", content_tag);
        }
        if (!TextUtils.isEmpty(content_type)) {
            eventProperties.put("content type", content_type);
        }
        if (!TextUtils.isEmpty(content_genre)) {
            eventProperties.put("content genre", content_genre);
        }
        // Same consumption-type precedence as in moviesEventVideoStarted, including the
        // partner-name override for preview.
        if (isAutoPlay) {
            eventProperties.put("consumption type", "autoplay");
        } else if (isStreaming) {
            eventProperties.put("consumption type", "streaming");
        } else if (isPreview) {
            eventProperties.put("content partner name", Constants.VALUE_YVS);
            eventProperties.put("consumption type", "preview");
        } else if (!skipAutoPlayBanner && "AutoPlay Banner".equalsIgnoreCase(source)) {
            eventProperties.put("consumption type", "autoplay");
        } else if (isDownloadTab) {
            eventProperties.put("consumption type", "download");
        }else {
            eventProperties.put("consumption type", "streaming");
        }
        if (!TextUtils.isEmpty(tv_show_name)) {
            eventProperties.put("tv show name", tv_show_name);
        }
        // isLive drives both the duration field and the completion field below.
        boolean isLive = false;
        if (content_type != null && (content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                || content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
            isLive = true;
        }
        // A non-positive viewed duration, such as 0 or -1, is reported as "na".
        if (duration_viewed <= 0){
            eventProperties.put("duration viewed", "na");
        } else {
            eventProperties.put("duration viewed", duration_viewed);
        }
        // Live, EPG and channel content have no fixed length, so both "% completed" and "content
        // duration" are "na". Otherwise percentage_completed is sent exactly as passed; it is not
        // computed here.
        if (isLive) {
            eventProperties.put("% completed", "na");
            eventProperties.put("content duration", "na");
        } else {
            eventProperties.put("content duration", content_duration);
            eventProperties.put("% completed", percentage_completed);
        }
        if(!TextUtils.isEmpty(tab)){
            eventProperties.put("tab", tab);
        }
        if(!TextUtils.isEmpty(module_tracking_name)){
            eventProperties.put("module tracking name", module_tracking_name);
        }

        if(!TextUtils.isEmpty(module_tracking_id)){
            eventProperties.put("module tracking id", module_tracking_id);
        }
        if (subtitle_on_off){
            eventProperties.put("subtitles", "on");
            if (!TextUtils.isEmpty(subtitle_language)){
                eventProperties.put("subtitle language", subtitle_language);
            }
        } else {
            eventProperties.put("subtitles", "off");
        }

        if (chromecast_enabled){
            eventProperties.put("chromecast enabled", "yes");
        }
        if (!TextUtils.isEmpty(audio_language)){
            eventProperties.put("audio language", audio_language);
        }
        moviesClevertapEvent(3, "movies_px video stopped", eventProperties, true);
    }

    /**
     * View-all click event. selection is stored as "tab", and a negative carousel position becomes
     * "na".
     */
    public static void moviesEventViewAllClicked(String carousel_name, int carouselPosition, String selection,String promotionView) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        if(!TextUtils.isEmpty(carousel_name)) {
            eventProperties.put("carousel name", carousel_name);
        }
        eventProperties.put("carousel position", carouselPosition >= 0 ? PositionFormatter.format(carouselPosition, 1,
                new StringBuilder(), "") : "na");
        if(!TextUtils.isEmpty(selection)){
            eventProperties.put("tab",selection);
        }
        if (!TextUtils.isEmpty(promotionView)) {
            eventProperties.put("promotional view", promotionView);
        }
        moviesClevertapEvent(3, "movies_px view all clicked", eventProperties, true);
    }

    /**
     * Each call creates a new config and instance for the second account, with verbose SDK
     * logging, stores it in cleverTapAPIAdditionalInstance and pushes the given profile to it.
     * OTTApplication.context must be set by then, and later launch events go to whichever instance
     * was stored last.
     */
    private static void updateAdditionalConfigProfile(Map<String, Object> tempProps) {
        CleverTapInstanceConfig config = CleverTapInstanceConfig.createInstance(OTTApplication.context, "YOUR_ADDITIONAL_CLEVERTAP_ACCOUNT_ID", "YOUR_ADDITIONAL_CLEVERTAP_TOKEN");
        config.setDebugLevel(CleverTapAPI.LogLevel.VERBOSE);
        cleverTapAPIAdditionalInstance = CleverTapAPI.instanceWithConfig(OTTApplication.context,config);
        cleverTapAPIAdditionalInstance.pushProfile(tempProps);
    }

    /**
     * Convenience overload for plain clicks. Every content field is "na" and promotional view is
     * "no". Both positions are -1, so they become "na". Duration is 0, and the empty module
     * strings are dropped.
     */
    public static void moviesEventClicked(String cta, String value) {
        moviesEventClicked("no",
                cta,
                value, "na", "na", "na", "na",
                "na", "na", "na", "na", "na",
                "na", 0, "na", "na", "na", -1, -1, "", "");
    }

    /**
     * Called by initct on the first pass. After 100 ms it builds the login profile from
     * CurrentUserHolder and the IP location and records "ctIdentitySet" in SDK preferences. It
     * then hands the profile to setProperties, which adds more fields and calls onUserLogin
     * another 100 ms later.
     */
    public static void setClevertapIdentity(Context context) {
        new Handler().postDelayed((new Runnable() {
            public void run() {
                String mobile = "";
                int userId = 0;
                boolean isLoggedIn = false;
                User user = CurrentUserHolder.getUser();
                // Logged in means a user with a non-null id. A user without an id still
                // contributes a phone number but is reported as "No".
                if (user != null && user.getUserId() != null) {
                    userId  = user.getUserId();
                    isLoggedIn = true;
                }
                if (user != null) {
                    mobile  = user.getPhoneNumber();
                    // Strips the first three characters when the number contains "91-" anywhere in
                    // it; for example, "91-12345" becomes "12345". "Phone" later re-adds "+91",
                    // giving "+9112345".
                    if (mobile != null && mobile.contains("91-")){
                        mobile = mobile.substring(3);
                    }
                }
                String identity = "";
                if (userId > 0) {
                    identity = String.valueOf(userId);
                }
                HashMap<String, Object> profile = new HashMap<>();
                profile.put("registered user", isLoggedIn ? "Yes" : "No");
                // Without a number, "user id", "Identity" and "Phone" are all "na". Here "user id"
                // holds the mobile number, but setProperties overwrites it with the numeric id for
                // a logged-in user.
                profile.put(USER_ID, TextUtils.isEmpty(mobile) ? "na" : mobile);
                profile.put("Identity", TextUtils.isEmpty(mobile) ? "na" : mobile);
                profile.put("Phone", TextUtils.isEmpty(mobile) ? "na" : "+91" + mobile);
                // Location fields follow the same rules as in moviesClevertapEvent, with country,
                // gps and postal code added. With no lookup object none of these keys is set.
                LocationInfo locationOject = OTTApplication.locationInfo;
                if (locationOject != null) {
                    LocationInfo.IpInfo ipInfo = locationOject.getIpInfo();
                    profile.put("city", ipInfo != null && ipInfo.getCity() != null ? ipInfo.getCity() : "na");
                    profile.put("country", ipInfo != null && ipInfo.getCountry() != null ? ipInfo.getCountry() : "na");
                    // gps is "na" only when there is no IP info. Otherwise the latitude and
                    // longitude getters are concatenated into one string, exactly as returned.
                    profile.put("gps", ipInfo == null ? "na" : "latitude: " + ipInfo.getLatitude() + " longitude: " + ipInfo.getLongitude());
                    profile.put("state", ipInfo != null && ipInfo.getRegion() != null ? ipInfo.getRegion() : "na");
                    profile.put("postal code", ipInfo != null && ipInfo.getPostalCode() != null ? ipInfo.getPostalCode() : "na");
                }
                // The flag is written before the profile push is scheduled, so it is set even if
                // that push later fails or cleverTapAPI is null.
                PreferencesUtils.putBoolean(context, PreferencesUtils.SDK_PREFERENCE_NAME, "ctIdentitySet", true);
                setProperties(profile, context);
            }
        }), 100);
    }

    /**
     * After 100 ms, adds language, subscription, user, plan, circle, login and carrier fields to
     * tempProps, mutating the caller's map, which must therefore be mutable. If the primary
     * instance exists, it then lowercases the map the same way moviesClevertapEvent does. The
     * result is sent through onUserLogin and to a newly created additional instance.
     */
    public static void setProperties(Map<String, Object> tempProps, Context context) {


        new Handler().postDelayed((new Runnable() {
            public void run() {
                String language = Preferences.instance(context).getStringPreference("languageSelected");
                if (!TextUtils.isEmpty(language)){
                    tempProps.put("preferred language", language);
                }
                boolean isLoggedIn =false;
                OttSDK ottSDK = OttSDK.getInstance();
                // Pack selection and days-left logic match moviesClevertapEvent; the worked
                // numbers there apply here as well.
                if (ottSDK != null && OttSDK.getInstance().getPreferenceManager() != null) {
                    if (CurrentUserHolder.getUser() != null){
                        User user = CurrentUserHolder.getUser();
                        if (user != null){
                            isLoggedIn = true;
                            int pos = 0;
                            String activePackName ="";
                            if (user.getAttributes() != null){
                                activePackName = user.getAttributes().getActivePackName();
                            }
                            if (!TextUtils.isEmpty(activePackName) && user.getPackages() != null && user.getPackages().size() > 0) {
                                /*Iterate over the active packages of the user*/
                                for (int i = 0; i < user.getPackages().size(); i++) {
                                    if (user.getPackages().get(i).toString().toLowerCase(Locale.ROOT).contains(activePackName.toLowerCase(Locale.ROOT))) {
                                        pos = i;
                                        break;
                                    }
                                }
                            }
                            if (user.getPackages() != null && user.getPackages().size() > 0) {
                                Integer product_id = user.getPackages().get(pos).getId();
                                String product_name = user.getPackages().get(pos).getName();
                                Long pack_expiry_date = user.getPackages().get(pos).getExpiryDate();
                                Long startDate = user.getPackages().get(pos).getEffectiveFrom();

                                long now = System.currentTimeMillis();
                                long diff = pack_expiry_date - now;
                                long totalNumberOfDaysLeft = diff / (1000 * 60 * 60 * 24);
                                if (totalNumberOfDaysLeft < 0) {
                                    //expired
                                } else {
                                    long numberOfHoursLeftAfterDays = diff % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
                                    if (numberOfHoursLeftAfterDays >= 1) {
                                        totalNumberOfDaysLeft = totalNumberOfDaysLeft + 1;
                                    }
                                }
                                SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy");
                                String startdate = dt.format(startDate);
                                String enddate = dt.format(pack_expiry_date);

                                if (!TextUtils.isEmpty("3.1.4")){
                                    tempProps.put("LSDK version", "3.1.4");
                                }
                                // Unlike the event path, the profile also records how many
                                // packages the user has and the raw phone number under "mobile".
                                tempProps.put("active packs", user.getPackages().size());
                                tempProps.put("movies pack name", product_name);
                                tempProps.put("movies pack id", product_id);
                                tempProps.put("movies pack start date", startdate);
                                tempProps.put("movies pack end date", enddate);
                                tempProps.put("movies pack start date updated", "$D_" + startDate);
                                tempProps.put("movies pack end date updated", "$D_" + pack_expiry_date);
                                tempProps.put("movies validity remaining", totalNumberOfDaysLeft);
                                tempProps.put("movies subscription status", "paid");
                            } else {
                                // No packages: "active packs" is 0 and every pack field is "na";
                                // the version field is added only on the paid path.
                                tempProps.put("active packs", 0);
                                tempProps.put("movies subscription status", "free");
                                tempProps.put("movies pack name", "na");
                                tempProps.put("movies pack id", "na");
                                tempProps.put("movies pack start date", "na");
                                tempProps.put("movies pack end date", "na");
                                tempProps.put("movies validity remaining", "na");
                            }
                            tempProps.put(USER_ID, ""+user.getUserId());
                            tempProps.put("mobile", user.getPhoneNumber());
                            if (user.getUserCategory() != null){
                                if (user.getUserCategory() == 1){
                                    //Prepaid
                                    tempProps.put(PROPERTY_USER_PHONE_PLAN, "PREPAID");
                                } else {
                                    tempProps.put(PROPERTY_USER_PHONE_PLAN, "POSTPAID");
                                }
                            }
                            if (user.getAttributes() != null){
                                String circleId = user.getAttributes().getCircleId();
                                if (!TextUtils.isEmpty(circleId)){
                                    tempProps.put("circle", circleId);
                                }
                            }
                        }
                    }
                }

                // Written even for guests, as "No", so every pushed profile carries it.
                tempProps.put("registered user", isLoggedIn ? "Yes" : "No");
                String networkClass = UiUtils.getNetworkClass(context);
                String simOperatorName = UiUtils.getSimOperatorName(context);

                // Same carrier rule as for events, but using the context passed to setProperties
                // rather than OTTApplication.context.
                if (networkClass.equalsIgnoreCase("Mobile Data")){
                    tempProps.put("carrier", simOperatorName+"-"+networkClass);
                } else {
                    tempProps.put("carrier", networkClass);
                }

                // With no primary instance, the profile is built but neither instance receives it,
                // and the additional instance is not recreated.
                if (cleverTapAPI != null) {
                    try {
                        HashMap<String, Object> tempEventProperties = new HashMap<>();
                        for (String key : tempProps.keySet()) {
                            if (tempProps.get(key) != null) {
                                if (key.equalsIgnoreCase("movies pack start date updated") || key.equalsIgnoreCase("movies pack end date updated")){ // date values such as $D_1546940813000 keep their case
                                    tempEventProperties.put(key.toLowerCase(Locale.ROOT), tempProps.get(key).toString());
                                } else{
                                    tempEventProperties.put(key.toLowerCase(Locale.ROOT), tempProps.get(key).toString().toLowerCase(Locale.ROOT));
                                }
                            }

                        }
                        // The primary instance receives the converted map through onUserLogin, and
                        // then the additional instance receives the same converted map.
                        cleverTapAPI.onUserLogin(tempEventProperties);
                        updateAdditionalConfigProfile(tempEventProperties);
                    } catch (Exception e) {
                        // If the conversion fails, both instances receive the unconverted map with
                        // its original key case and raw values.
                        cleverTapAPI.onUserLogin(tempProps);
                        updateAdditionalConfigProfile(tempProps);
                    }
                }

            }
        }), 100);
    }


}
