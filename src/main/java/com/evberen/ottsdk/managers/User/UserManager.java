/*
 * Declares the SDK's asynchronous user operations: registration and login in plain and encrypted
 * forms, OTP, passwords, favourites, linked devices, preferences, GDPR consent, profiles and
 * profile locks, stream sessions and feedback. Every method returns void and delivers its result
 * only through its UserCallback argument. The callback's type parameter names the payload, such as
 * User for logins or String for simple acknowledgements. UserCallback has three outcomes:
 * onSuccess, onFailure with an Error, and onEmptySuccess, whose default is handled by
 * UserCallbackDefaults.
 */
package com.evberen.ottsdk.managers.User;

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

import java.util.List;

import org.json.JSONObject;

public interface UserManager {

    void registerUserEnc(String name, String email, String countryCode,
                         String mobile, String pwd, String deviceId, UserCallback<User> userCallback);

    void loginEnc(String username, String password, UserCallback<User> userCallback);

    /**
     * Takes the same credentials as loginEnc plus a boxed Boolean flag, so callers may pass null.
     */
    void login(String username, String password, Boolean isEncryptionEnabled, UserCallback<User> userCallback);

    void authenticateUser(String sessionId, String data, UserCallback<UserAuthentication> userCallback);

    /**
     * Takes a session id and a transaction id in place of credentials, with the same boxed
     * encryption flag as login.
     */
    void autologin(String sessionId, String transactionId, Boolean isEncryptionEnabled, UserCallback<User> userCallback);


    void getUserInfo(UserCallback<User> userCallback);

    void logout(UserCallback<String> userCallback);

    /**
     * The OTP is an int, so a code with leading zeros loses them: 012345 is passed as 12345.
     */
    void updatePassword(String userName, int otp, String password, UserCallback<String> userCallback);

    void getUserFavourites(UserCallback<List<Section.SectionData>> favouriteCallback);

    void addUserFavourite(String assetId, UserCallback<String> stringUserCallback);

    void removeUserFavourite(String allFavourite, UserCallback<String> stringUserCallback);

    void getUserLinkedDevices(UserCallback<List<UserLinkedDevices>> userCallback);

    void delinkUserDevice(String deviceId, int id, UserCallback<String> stringUserCallback);


    void changePassword(String status, String userName, String password, UserCallback<String> stringUserCallback);

    /**
     * Overloaded with the next method: this form passes the token, code and flag separately, while
     * the other takes a prepared JSON body.
     */
    void verifyOTP(String loginToken, int OTP, boolean isVerify, UserCallback<String> stringUserCallback);

    void verifyOTP(JSONObject body, UserCallback<String> stringUserCallback);

    void resendOTP(Long UserId, UserCallback<String> stringUserCallback);

    void updateEmail(String updateInput, UserCallback<OTP> otpUserCallback);

    void updateMobile(String updateInput, UserCallback<OTP> otpUserCallback);

    /**
     * Returns a single UserLinkedDevicesWithVersion object rather than a list, with the page size
     * set by pageSize.
     */
    void getUserLinkedDevicesWithVersion(int pageSize, String status, String clientId, UserCallback<UserLinkedDevicesWithVersion> stringUserCallback);

    void updateUserPreferences(String deviceId, UserCallback<String> stringUserCallback);

    /**
     * Overload of the one-argument form above with an extra deviceData string. Note that
     * updateUserPreference below is a separate method whose name lacks the s.
     */
    void updateUserPreferences(String deviceId, String deviceData, UserCallback<String> stringUserCallback);

    /**
     * Consent is read by a long owner id but submitted by a long profile id in submitGdprConsent.
     */
    void getGdprConsentStatus(long ownerId, UserCallback<String> stringUserCallback);

    void updateUserLanguageGenrePreferences(String deviceId, String deviceData, UserCallback<String> stringUserCallback);

    void generateOTP(String email, String email2, UserCallback<OTP> otpUserCallback);

    /**
     * As with updatePassword, the int code drops leading zeros.
     */
    void loginWithOTP(String email, int code, Boolean isVerify, UserCallback<User> userCallback);

    void registerUserV2(String email, String password, String autologin, String deviceId, String type, boolean isNewApi,
            UserCallback<User> userCallback);

    void sendClickData(String payLoad, UserCallback<String> stringUserCallback);

    /**
     * Signup has validate and complete calls, each with a plain and an Enc variant, all taking the
     * same JSONObject body and UserResponse callback.
     */
    void signupValidate(JSONObject body, UserCallback<UserResponse> userResponseUserCallback);

    void signupComplete(JSONObject body, UserCallback<UserResponse> userResponseUserCallback);

    void signupCompleteEnc(JSONObject body, UserCallback<UserResponse> userResponseUserCallback);

    void signupValidateEnc(JSONObject body, UserCallback<UserResponse> userResponseUserCallback);

    void submitGdprConsent(long profileId, UserCallback<String> stringUserCallback);

    void getUserProfileForm(String category, String profileCode, UserCallback<List<UserProfileForm>> userProfileFormUserCallback);

    void fetchUserProfilesList(UserCallback<List<UserProfile>> userProfileCallback);

    void updateUserPreference(String deviceId, String deviceData, UserCallback<String> stringUserCallback);

    /**
     * Overload that takes the preferences as one JSONObject rather than as deviceId and deviceData
     * strings.
     */
    void updateUserPreference(JSONObject preferences, UserCallback<String> stringUserCallback);

    void getActiveStreamSessions(String pageIndex, UserCallback<List<ActiveStreamSessions>> sessionStartUserCallback);

    void removedStreamActiveSession(String pageIndex, UserCallback<String> sessionStartUserCallback);

    void doStreamPoll(String sessionId, UserCallback<String> sessionStartUserCallback);

    void updateUserDisplayPreference(String deviceId, UserCallback<String> stringUserCallback);

    void createUserProfile(JSONObject data, UserCallback<String> stringUserCallback);

    /**
     * The profile id is an int here but a boxed Long in validateUserProfilePin.
     */
    void activateUserProfile(int userProfileId, String pin, UserCallback<String> stringUserCallback);

    void submitUserFeedback(String feedback, int port, String header, UserCallback<String> stringUserCallback);

    void sendMyrecoEvents(JSONObject subDetailsObject, UserCallback<String> stringUserCallback);

    void validatePasscode(String userData, UserCallback<String> stringUserCallback);


    /**
     * The public modifier is implicit for interface methods, so these two lock methods have the
     * same access as the rest.
     */
    public void createUserProfileLock(JSONObject jsonObject, UserCallback<String> stringUserCallback);

    public void updateUserProfileLock(JSONObject jsonObject, UserCallback<String> stringUserCallback);

    void validateUserProfilePin(Long userProfileId, String pin, UserCallback<String> stringUserCallback);

    void registerWithSocialLoginEnc(String username, String password, String email, String isForced, String deviceId, String socialType, String accessToken, UserCallback<User> userCallback);

    /**
     * Callback interface for User based api.
     */
    interface UserCallback<T> {
        /**
         * Callback method for successive call.
         *
         * @param data data that needs to be send to UI.
         */
        void onSuccess(T data);

        /**
         * Callback method for error cases.
         *
         * @param error contains error information.
         */
        void onFailure(com.evberen.ottsdk.model.Error error);

        /**
         * A third outcome besides onSuccess and onFailure: success with no payload. By default it
         * reaches onSuccess with null (UserCallbackDefaults).
         */
        default void onEmptySuccess() {
            // Passes the callback itself so the helper can call back into it; override
            // onEmptySuccess to handle an empty result apart from onSuccess.
            UserCallbackDefaults.handleEmptySuccess(this);
        }
    }
}
