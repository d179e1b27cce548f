/*
 * Turns each user-account operation into one request through a shared ApiRequest.Sender, and
 * adapts the caller's UserCallback to the sender's Result. Each public method picks a request key
 * and a factory lambda that builds the call on either the API client or the OTP client. It then
 * picks how the answer is read: as a string, a list, a model, or through a custom mapper. The
 * sign-in, sign-up and user-info paths share sendUser, whose mapper writes the raw user JSON into
 * the PreferenceManager; signupComplete and logout change the same stored user on their own paths.
 */
package com.evberen.ottsdk.managers.User;

import android.content.Context;

import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.ActiveStreamSessions;
import com.evberen.ottsdk.model.user.UserAuthentication;
import com.evberen.ottsdk.model.user.UserLinkedDevices;
import com.evberen.ottsdk.model.user.UserLinkedDevicesWithVersion;
import com.evberen.ottsdk.model.user.UserProfile;
import com.evberen.ottsdk.model.user.UserProfileForm;
import com.evberen.ottsdk.model.user.UserResponse;
import com.evberen.ottsdk.rest.ApiRequest;
import com.evberen.ottsdk.rest.api.UserAPI;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The user manager: each method sends one request (ApiRequest) and answers its callback. A
 * sign-in, sign-up or user-info answer that carries the user stores it as the logged user;
 * sign-out forgets it. OTP requests go to the OTP client, the rest to the API client.
 */
public class UserManagerImpl implements UserManager {

    public String TAG = "UserManagerImpl";
    public Context context;
    /**
     * Holds the logged user: sendUser and signupComplete write it, logout clears it, and the same
     * instance is handed to the sender.
     */
    PreferenceManager preferenceManager;
    /** Requests in flight, keyed by a request prefix and call.toString(). */
    public Map<String, Object> callMap;
    /**
     * Built once from this manager's context, preference manager and callMap; every request in
     * this class goes through it, directly or through sendUser, signin or
     * updateSessionPreferences.
     */
    private final ApiRequest.Sender sender;

    public UserManagerImpl(Context context, PreferenceManager preferenceManager) {
        this.context = context;
        this.preferenceManager = preferenceManager;
        this.callMap = new HashMap<>();
        // The sender is given this same map instance, so entries it records are visible through
        // the public callMap field.
        this.sender = new ApiRequest.Sender(context, preferenceManager, callMap);
    }

    /**
     * Builds a UserAPI from the shared RestAdapter's API client on every call; the methods call it
     * only inside factory lambdas, so no client is looked up until a factory is invoked.
     */
    private UserAPI api() {
        return RestAdapter.getInstance(context).getApiClient().create(UserAPI.class);
    }

    /**
     * Same as api() but on the OTP client; only updatePassword, both verifyOTP overloads,
     * resendOTP, updateEmail, updateMobile and generateOTP use it.
     */
    private UserAPI otpApi() {
        return RestAdapter.getInstance(context).getOTPClient().create(UserAPI.class);
    }

    private static String identityKey(String loginId) {
        return loginId != null && loginId.contains("@") ? "email" : "mobile";
    }

    /** The outcome of a request, handed to the caller's callback. */
    private static <T> ApiRequest.Result<T> result(final UserCallback<T> callback) {
        // Forwards each of the three outcomes unchanged to the same callback, so a success without
        // payload stays apart from a success with data until the UserCallback's own onEmptySuccess
        // handles it.
        return new ApiRequest.Result<T>() {
            @Override
            public void onSuccess(T data) {
                callback.onSuccess(data);
            }

            @Override
            public void onEmptySuccess() {
                callback.onEmptySuccess();
            }

            @Override
            public void onFailure(Error error) {
                callback.onFailure(error);
            }
        };
    }

    /** A request whose answer is the user: it is stored as the logged user before the callback runs. */
    private void sendUser(String key, ApiRequest.Factory factory, UserCallback<User> callback) {
        // The mapper gets the raw answer. Only a JSONObject is stored, so an answer of another
        // shape leaves the previously stored user in place and is still handed to asModel.
        sender.send(key, factory, response -> {
            if (response instanceof JSONObject) {
                // The whole answer object is stored as its JSON text, separately from the User
                // mapping on the next line.
                preferenceManager.setLoggedInUser(response.toString());
            }
            return ApiRequest.asModel(context, response, User.class);
        }, result(callback));
    }

    /**
     * Shared by login, autologin and loginWithOTP. The mode tells the back end what the password
     * argument holds: a password, null for auto-login, or the OTP code as text. The DeviceUtils
     * manufacturer, OS version and app version go with each of these sign-ins.
     */
    private void signin(int mode, String loginKey, String loginId, String password, UserCallback<User> callback) {
        sendUser("signin", () -> api().signin(mode, loginKey, loginId, password,
                DeviceUtils.deviceManufacturer, DeviceUtils.os_version, DeviceUtils.app_version), callback);
    }

    @Override
    public void registerUserEnc(String name, String email, String countryCode, String mobile, String pwd, String deviceId, UserCallback<User> userCallback) {
        // Sends autologin as "true" and no type. registerUserV2 uses the same signup endpoint with
        // its own autologin and type values.
        sendUser("signup", () -> api().signup(name, email, countryCode, mobile, pwd, deviceId, "true", null), userCallback);
    }

    @Override
    public void loginEnc(String username, String password, UserCallback<User> userCallback) {
        login(username, password, true, userCallback);
    }

    @Override
    public void login(String username, String password, Boolean isEncryptionEnabled, UserCallback<User> userCallback) {
        // identityKey decides from the username whether it is an email or a mobile, so callers
        // pass either one without saying which.
        signin(Constants.LOGIN_PASSWORD, identityKey(username), username, password, userCallback);
    }

    @Override
    public void authenticateUser(String sessionId, String data, UserCallback<UserAuthentication> userCallback) {
        // Returns the parsed UserAuthentication and, unlike the sign-in paths, does not change the
        // stored user.
        sender.model("authenticate", () -> api().authenticateUser(sessionId, data), UserAuthentication.class, result(userCallback));
    }

    /**
     * Signs in without a password: loginId is the number (or address) that the host vouches for,
     * loginKey what kind of identity it is ("mobile").
     */
    @Override
    public void autologin(String loginId, String loginKey, Boolean isEncryptionEnabled, UserCallback<User> userCallback) {
        // Sent with a null password. Unlike login, the caller supplies loginKey here instead of
        // having it derived from the id.
        signin(Constants.AUTO_LOGIN, loginKey, loginId, null, userCallback);
    }

    @Override
    public void getUserInfo(UserCallback<User> userCallback) {
        // Goes through sendUser, so a user-info answer that is a JSON object replaces the stored
        // logged user, just as a sign-in does.
        sendUser("userinfo", () -> api().getUserInfo(), userCallback);
    }

    @Override
    public void logout(UserCallback<String> userCallback) {
        // Wraps the caller's callback so that both kinds of success clear the stored user before
        // the caller is told; on failure the stored user is left in place.
        sender.string("signout", () -> api().signout(), result(new UserCallback<String>() {
            @Override
            public void onSuccess(String data) {
                preferenceManager.setLoggedInUser("");
                userCallback.onSuccess(data);
            }

            @Override
            public void onFailure(Error error) {
                userCallback.onFailure(error);
            }

            @Override
            public void onEmptySuccess() {
                preferenceManager.setLoggedInUser("");
                userCallback.onEmptySuccess();
            }
        }));
    }

    @Override
    public void updatePassword(String userName, int otp, String password, UserCallback<String> userCallback) {
        sender.string("updatepassword", () -> otpApi().updatePassword(userName, otp, password), result(userCallback));
    }

    @Override
    public void getUserFavourites(UserCallback<List<Section.SectionData>> favouriteCallback) {
        sender.list("favourites", () -> api().getFavourites(), Section.SectionData.class, result(favouriteCallback));
    }

    @Override
    public void addUserFavourite(String assetId, UserCallback<String> stringUserCallback) {
        // Adding and removing share the "favourite" key and the updateFavourite endpoint; only the
        // action argument, "add" or "remove", differs.
        sender.string("favourite", () -> api().updateFavourite(assetId, "add"), result(stringUserCallback));
    }

    @Override
    public void removeUserFavourite(String allFavourite, UserCallback<String> stringUserCallback) {
        sender.string("favourite", () -> api().updateFavourite(allFavourite, "remove"), result(stringUserCallback));
    }

    @Override
    public void getUserLinkedDevices(UserCallback<List<UserLinkedDevices>> userCallback) {
        sender.list("linkeddevices", () -> api().getLinkedDevices(), UserLinkedDevices.class, result(userCallback));
    }

    @Override
    public void delinkUserDevice(String deviceId, int id, UserCallback<String> stringUserCallback) {
        sender.string("delink", () -> api().delinkDevice(deviceId, id), result(stringUserCallback));
    }

    @Override
    public void changePassword(String status, String userName, String password, UserCallback<String> stringUserCallback) {
        sender.string("changepassword", () -> api().changePassword(status, userName, password), result(stringUserCallback));
    }

    @Override
    public void verifyOTP(String loginToken, int OTP, boolean isVerify, UserCallback<String> stringUserCallback) {
        sender.string("verifyotp", () -> otpApi().verifyOTP(loginToken, OTP, isVerify), result(stringUserCallback));
    }

    @Override
    public void verifyOTP(JSONObject body, UserCallback<String> stringUserCallback) {
        // The body goes through ApiRequest.json instead of separate fields; both overloads use the
        // "verifyotp" key and answer as a string.
        sender.string("verifyotp", () -> otpApi().verifyOTP(ApiRequest.json(body)), result(stringUserCallback));
    }

    @Override
    public void resendOTP(Long UserId, UserCallback<String> stringUserCallback) {
        sender.string("resendotp", () -> otpApi().resendOTP(UserId), result(stringUserCallback));
    }

    @Override
    public void updateEmail(String updateInput, UserCallback<OTP> otpUserCallback) {
        sender.model("updateemail", () -> otpApi().updateEmail(updateInput), OTP.class, result(otpUserCallback));
    }

    @Override
    public void updateMobile(String updateInput, UserCallback<OTP> otpUserCallback) {
        sender.model("updatemobile", () -> otpApi().updateMobile(updateInput), OTP.class, result(otpUserCallback));
    }

    @Override
    public void getUserLinkedDevicesWithVersion(int pageSize, String status, String clientId, UserCallback<UserLinkedDevicesWithVersion> stringUserCallback) {
        // Shares the "linkeddevices" key with getUserLinkedDevices, but calls the paged overload
        // and maps the answer to one UserLinkedDevicesWithVersion instead of a list.
        sender.model("linkeddevices", () -> api().getLinkedDevices(pageSize, status, clientId), UserLinkedDevicesWithVersion.class, result(stringUserCallback));
    }

    /**
     * Every session-scoped preference update ends here: both updateUserPreferences overloads,
     * updateUserLanguageGenrePreferences and updateUserDisplayPreference. Account-level
     * preferences go through updateUserPreference and its separate updatePreference endpoint
     * instead.
     */
    private void updateSessionPreferences(Map<String, String> preferences, UserCallback<String> callback) {
        sender.string("sessionpreference", () -> api().updateSessionPreference(preferences), result(callback));
    }

    /**
     * Builds a map from alternating key and value arguments. A pair whose value is null is left
     * out, and a trailing key with no value is ignored because the loop needs both i and i + 1 in
     * range. For example, ("language", "en", "genre", null) gives {language=en}, and ("language",
     * null) gives an empty map, which is still passed on to the request.
     */
    private static Map<String, String> preferences(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                map.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return map;
    }

    /** The preferred content languages of this session. */
    @Override
    public void updateUserPreferences(String languages, UserCallback<String> stringUserCallback) {
        updateSessionPreferences(preferences("language", languages), stringUserCallback);
    }

    /** One preference of this session, by name and value. */
    @Override
    public void updateUserPreferences(String key, String value, UserCallback<String> stringUserCallback) {
        updateSessionPreferences(preferences(key, value), stringUserCallback);
    }

    @Override
    public void getGdprConsentStatus(long ownerId, UserCallback<String> stringUserCallback) {
        sender.string("consentstatus", () -> api().getConsentStatus(ownerId), result(stringUserCallback));
    }

    @Override
    public void updateUserLanguageGenrePreferences(String languages, String genres, UserCallback<String> stringUserCallback) {
        // Either argument may be null; that entry is dropped from the map, so only the other
        // preference is sent.
        updateSessionPreferences(preferences("language", languages, "genre", genres), stringUserCallback);
    }

    /** Sends an OTP to target (a number or an address) for the purpose that context names. */
    @Override
    public void generateOTP(String target, String context, UserCallback<OTP> otpUserCallback) {
        // The context parameter names the OTP purpose and shadows the Android context field in
        // this method. otpApi() is a separate method and still reads the field.
        sender.model("getotp", () -> otpApi().generateOTP(target, context), OTP.class, result(otpUserCallback));
    }

    @Override
    public void loginWithOTP(String target, int code, Boolean isVerify, UserCallback<User> userCallback) {
        // The OTP code travels in the password slot as its decimal text, so 4321 becomes "4321".
        // The key is derived from target, as in a password login.
        signin(Constants.LOGIN_OTP, identityKey(target), target, String.valueOf(code), userCallback);
    }

    @Override
    public void registerUserV2(String email, String password, String autologin, String deviceId, String type, boolean isNewApi, UserCallback<User> userCallback) {
        // Name, country code and mobile are sent as null. The answer goes through sendUser, so it
        // is stored as the logged user like any other sign-up.
        sendUser("signup", () -> api().signup(null, email, null, null, password, deviceId, autologin, type), userCallback);
    }

    @Override
    public void sendClickData(String payLoad, UserCallback<String> stringUserCallback) {
        sender.string("clickdata", () -> api().sendClickData(payLoad), result(stringUserCallback));
    }

    @Override
    public void signupValidate(JSONObject body, UserCallback<UserResponse> userResponseUserCallback) {
        sender.model("signupvalidate", () -> api().signupValidate(ApiRequest.json(body)), UserResponse.class, result(userResponseUserCallback));
    }

    /** The last step of a sign-up; when it signs the new user in, the user is stored as the logged user. */
    @Override
    public void signupComplete(JSONObject body, UserCallback<UserResponse> userResponseUserCallback) {
        // Unlike sendUser, this stores only the nested userDetails object, and only when it is
        // present. An answer without it leaves the stored user unchanged, and the full answer is
        // still mapped to UserResponse.
        sender.send("signupcomplete", () -> api().signupComplete(ApiRequest.json(body)), response -> {
            if (response instanceof JSONObject && ((JSONObject) response).optJSONObject("userDetails") != null) {
                preferenceManager.setLoggedInUser(((JSONObject) response).optJSONObject("userDetails").toString());
            }
            return ApiRequest.asModel(context, response, UserResponse.class);
        }, result(userResponseUserCallback));
    }

    @Override
    public void signupCompleteEnc(JSONObject body, UserCallback<UserResponse> userResponseUserCallback) {
        // The Enc variants, signupCompleteEnc and signupValidateEnc, pass their arguments
        // unchanged to the plain versions.
        signupComplete(body, userResponseUserCallback);
    }

    @Override
    public void signupValidateEnc(JSONObject body, UserCallback<UserResponse> userResponseUserCallback) {
        signupValidate(body, userResponseUserCallback);
    }

    @Override
    public void submitGdprConsent(long profileId, UserCallback<String> stringUserCallback) {
        sender.string("consent", () -> api().submitConsent(profileId), result(stringUserCallback));
    }

    @Override
    public void getUserProfileForm(String category, String profileCode, UserCallback<List<UserProfileForm>> userProfileFormUserCallback) {
        sender.list("profileform", () -> api().getProfileForm(category, profileCode), UserProfileForm.class, result(userProfileFormUserCallback));
    }

    @Override
    public void fetchUserProfilesList(UserCallback<List<UserProfile>> userProfileCallback) {
        sender.list("profiles", () -> api().getUserProfiles(), UserProfile.class, result(userProfileCallback));
    }

    /** One preference of the user's account, by name and value. */
    @Override
    public void updateUserPreference(String key, String value, UserCallback<String> stringUserCallback) {
        // Account-level, unlike updateUserPreferences: it calls updatePreference with the same
        // null-dropping map, so a null value sends an empty map.
        sender.string("preference", () -> api().updatePreference(preferences(key, value)), result(stringUserCallback));
    }

    @Override
    public void updateUserPreference(JSONObject preferences, UserCallback<String> stringUserCallback) {
        // Takes a prebuilt JSON object instead of a single pair, and shares the "preference" key
        // with the overload above.
        sender.string("preference", () -> api().updatePreference(ApiRequest.json(preferences)), result(stringUserCallback));
    }

    @Override
    public void getActiveStreamSessions(String pageIndex, UserCallback<List<ActiveStreamSessions>> sessionStartUserCallback) {
        sender.list("activesessions", () -> api().getActiveStreamSessions(pageIndex), ActiveStreamSessions.class, result(sessionStartUserCallback));
    }

    @Override
    public void removedStreamActiveSession(String pageIndex, UserCallback<String> sessionStartUserCallback) {
        sender.string("endsession", () -> api().endStreamSession(pageIndex), result(sessionStartUserCallback));
    }

    @Override
    public void doStreamPoll(String sessionId, UserCallback<String> sessionStartUserCallback) {
        sender.string("streampoll", () -> api().streamPoll(sessionId), result(sessionStartUserCallback));
    }

    @Override
    public void updateUserDisplayPreference(String displayLanguage, UserCallback<String> stringUserCallback) {
        // The display language is a session preference under "display_language", kept apart from
        // the content "language" entry.
        updateSessionPreferences(preferences("display_language", displayLanguage), stringUserCallback);
    }

    @Override
    public void createUserProfile(JSONObject data, UserCallback<String> stringUserCallback) {
        sender.string("createprofile", () -> api().createUserProfile(ApiRequest.json(data)), result(stringUserCallback));
    }

    @Override
    public void activateUserProfile(int userProfileId, String pin, UserCallback<String> stringUserCallback) {
        sender.string("activateprofile", () -> api().activateUserProfile(userProfileId, pin), result(stringUserCallback));
    }

    @Override
    public void submitUserFeedback(String feedback, int port, String header, UserCallback<String> stringUserCallback) {
        sender.string("feedback", () -> api().submitFeedback(feedback, port, header), result(stringUserCallback));
    }

    @Override
    public void sendMyrecoEvents(JSONObject subDetailsObject, UserCallback<String> stringUserCallback) {
        sender.string("myreco", () -> api().sendMyrecoEvents(ApiRequest.json(subDetailsObject)), result(stringUserCallback));
    }

    @Override
    public void validatePasscode(String userData, UserCallback<String> stringUserCallback) {
        sender.string("passcode", () -> api().validatePasscode(userData), result(stringUserCallback));
    }

    @Override
    public void createUserProfileLock(JSONObject jsonObject, UserCallback<String> stringUserCallback) {
        sender.string("profilelock", () -> api().createUserProfileLock(ApiRequest.json(jsonObject)), result(stringUserCallback));
    }

    @Override
    public void updateUserProfileLock(JSONObject jsonObject, UserCallback<String> stringUserCallback) {
        sender.string("profilelock", () -> api().updateUserProfileLock(ApiRequest.json(jsonObject)), result(stringUserCallback));
    }

    @Override
    public void validateUserProfilePin(Long userProfileId, String pin, UserCallback<String> stringUserCallback) {
        sender.string("validatepin", () -> api().validatePin(userProfileId, pin), result(stringUserCallback));
    }

    @Override
    public void registerWithSocialLoginEnc(String username, String password, String email, String isForced, String deviceId, String socialType, String accessToken, UserCallback<User> userCallback) {
        // Uses the "signin" key and Constants.SOCIAL_LOGIN but its own socialSignin endpoint
        // rather than signin(). Because it goes through sendUser, the answer is stored as the
        // logged user.
        sendUser("signin", () -> api().socialSignin(Constants.SOCIAL_LOGIN, username, password, email, isForced, deviceId, socialType, accessToken), userCallback);
    }
}
