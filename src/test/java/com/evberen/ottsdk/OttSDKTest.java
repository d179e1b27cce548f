/*
 * Runs OttSDK's user, catalog and payment calls against the servers Servers.start brings up before
 * each test. setUp initialises the SDK and waits for init's callback before taking the instance.
 * Each test then calls a manager and reads the answer through Outcome, which adapts every
 * manager's callback to one type and pumps the Robolectric main looper until the callback runs.
 * Error paths are checked by the code the callback gets: 404, 400, 409, 402, 403, or 1 when there
 * is no network.
 */
package com.evberen.ottsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.user.UserResponse;
import com.evberen.ottsdk.model.payments.AppliedCoupon;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.RedeemStatus;
import com.evberen.ottsdk.model.SearchCategoryData;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Servers;
import stubs.ott.OttServer;

/**
 * The SDK's jobs against the back end's stand-in: start and auto sign-in by the host's number,
 * sign-in by OTP, the catalog, favourites and payments, and their error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class OttSDKTest {

    private static final String NUMBER = "91-9876543210";

    /** The one outcome of a callback: the value, or the error. */
    private static final class Outcome<T> {
        /**
         * Set by success; stays null when the callback failed.
         */
        T value;
        Error error;
        boolean done;
        /**
         * Records whether the callback ran on the main looper's thread; one test asserts it.
         */
        boolean onMainThread;

        void success(T data) {
            value = data;
            finish();
        }

        void failure(Error e) {
            error = e;
            finish();
        }

        /**
         * Notes the calling thread first and only then marks the outcome done, the order the
         * polling in await and the main-thread check rely on.
         */
        private void finish() {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        /**
         * Polls for up to 60 seconds. Each pass runs every task queued on the paused main looper,
         * so callbacks posted there get delivered, then sleeps 10 ms to let background work move
         * on.
         */
        Outcome<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 60_000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            return this;
        }

        T get() throws InterruptedException {
            await();
            // The message carries the error's code and text, so a failed get shows what the server
            // answered.
            assertNull(error == null ? null : error.getCode() + " " + error.getMessage(), error);
            return value;
        }

        /**
         * The counterpart of get for error paths: it fails the test if the call succeeded.
         */
        Error failed() throws InterruptedException {
            await();
            assertNotNull("expected an error", error);
            return error;
        }

        /**
         * This and the three adapters below forward the same success and failure pair through each
         * manager's own callback interface, so one Outcome class serves every API.
         */
        UserManager.UserCallback<T> user() {
            return new UserManager.UserCallback<T>() {
                @Override
                public void onSuccess(T data) {
                    success(data);
                }

                @Override
                public void onFailure(Error e) {
                    failure(e);
                }
            };
        }

        MediaCatalogManager.MediaCatalogCallback<T> media() {
            return new MediaCatalogManager.MediaCatalogCallback<T>() {
                @Override
                public void onSuccess(T data) {
                    success(data);
                }

                @Override
                public void onFailure(Error e) {
                    failure(e);
                }
            };
        }

        PaymentManager.PaymentCallback<T> payment() {
            return new PaymentManager.PaymentCallback<T>() {
                @Override
                public void onSuccess(T data) {
                    success(data);
                }

                @Override
                public void onFailure(Error e) {
                    failure(e);
                }
            };
        }

        OttSDK.OttSDKCallback<T> sdk() {
            return new OttSDK.OttSDKCallback<T>() {
                @Override
                public void onSuccess(T data) {
                    success(data);
                }

                @Override
                public void onFailure(Error e) {
                    failure(e);
                }

                // Progress is ignored; only the final result is awaited.
                @Override
                public void onProgressChanged(double progress) {
                }
            };
        }
    }

    private Context context;
    private OttSDK sdk;

    @Before
    public void setUp() throws Exception {
        // The servers must be up before init, because init's answer is awaited here.
        Servers.start();
        context = RuntimeEnvironment.getApplication();
        // The device's id, which a device always has and the requests send as box-id.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5eb63bbbe01eeed0");
        // Turned on ahead of OttSDK.init in every setUp, so each test runs with pinning and
        // encrypted user info enabled.
        OttSDK.setSslPinningEnabled(true);
        OttSDK.setIsUserInfoEncrypted(true);
        Outcome<String> init = new Outcome<>();
        OttSDK.init(context, Device.VILITESDK, TenantBuildType.VIMTV_LIVE, 13, init.sdk());
        // Blocks setUp until init answers and fails it on any error code.
        init.get();
        // The instance is read only after init has succeeded.
        sdk = OttSDK.getInstance();
    }

    /**
     * Signs in with the known number and returns the user, for tests that need a signed-in
     * session.
     */
    private User signIn() throws InterruptedException {
        Outcome<User> login = new Outcome<>();
        sdk.getUserManager().autologin(NUMBER, "mobile", false, login.user());
        return login.get();
    }

    @Test
    public void initLoadsConfigurationAndTheHostsNumberSignsIn() throws Exception {
        // Menu, system features and a session id are all in place once init's callback has run.
        assertEquals("home", sdk.getApplicationManager().getMenuList().get(0).getCode());
        assertNotNull(sdk.getPreferenceManager().getSystemFeaturesData().getSystemFeatures());
        assertFalse(sdk.getPreferenceManager().getSessionId().isEmpty());

        Outcome<User> login = new Outcome<>();
        sdk.getUserManager().autologin(NUMBER, "mobile", false, login.user());
        assertEquals(NUMBER, login.get().getPhoneNumber());
        // Checks that the SDK hands its result back on the main thread.
        assertTrue("callbacks run on the main thread", login.onMainThread);
        // A successful sign-in is also kept as the logged user in preferences.
        assertEquals(NUMBER, sdk.getPreferenceManager().getLoggedUser().getPhoneNumber());

        Outcome<User> info = new Outcome<>();
        sdk.getUserManager().getUserInfo(info.user());
        assertEquals("Asha Rao", info.get().getName());
    }

    @Test
    public void aWrongOrEmptyNumberFailsWithTheServersMessage() throws Exception {
        Outcome<User> unknown = new Outcome<>();
        sdk.getUserManager().autologin("91-1111111111", "mobile", false, unknown.user());
        // The cast pins down which assertEquals overload is used, so the values are compared as
        // numbers.
        assertEquals(404, (int) unknown.failed().getCode());

        Outcome<User> empty = new Outcome<>();
        sdk.getUserManager().autologin("", "mobile", false, empty.user());
        assertEquals(400, (int) empty.failed().getCode());
        assertFalse(empty.error.getMessage().isEmpty());
        // Neither failed sign-in leaves a logged user behind.
        assertNull(sdk.getPreferenceManager().getLoggedUser());
    }

    @Test
    public void signInByOtpNeedsTheCodeThatWasSent() throws Exception {
        Outcome<OTP> otp = new Outcome<>();
        sdk.getUserManager().generateOTP("9123456780", "login", otp.user());
        // The OTP is requested with the bare ten-digit number, and its target comes back with the
        // 91- prefix.
        assertEquals("91-9123456780", otp.get().getTarget());
        // Reads the code the server issued for this number, so the test can send both a wrong code
        // and the right one.
        String code = OttServer.INSTANCE.lastOtp("9123456780");

        Outcome<User> wrong = new Outcome<>();
        // The wrong code is code + 1, except 9999, which is replaced by 1000 instead of rising to
        // 10000. Example: 4821 is sent as 4822. Either way it differs from the real code.
        sdk.getUserManager().loginWithOTP("91-9123456780", Integer.parseInt(code) == 9999 ? 1000 : Integer.parseInt(code) + 1, false, wrong.user());
        assertEquals(400, (int) wrong.failed().getCode());

        Outcome<User> right = new Outcome<>();
        sdk.getUserManager().loginWithOTP("91-9123456780", Integer.parseInt(code), false, right.user());
        assertEquals("Ravi Kumar", right.get().getName());
    }

    @Test
    public void signUpByOtpCreatesTheAccountAndSignsItIn() throws Exception {
        JSONObject details = new JSONObject().put("first_name", "Meera").put("last_name", "Iyer")
                .put("mobile", "9000000001").put("password", "meera123");
        Outcome<UserResponse> validate = new Outcome<>();
        sdk.getUserManager().signupValidate(details, validate.user());
        // Validation answers action code 1 and a reference key; the next step must return that key
        // with the OTP sent to the new number.
        assertEquals(1, (int) validate.get().getActionCode());
        String key = validate.value.getValidateUserDetails().getReferenceKey();

        Outcome<UserResponse> complete = new Outcome<>();
        sdk.getUserManager().signupComplete(new JSONObject().put("reference_key", key)
                .put("otp", OttServer.INSTANCE.lastOtp("9000000001")), complete.user());
        // Completion answers action code 5 and stores the new account as the logged user.
        assertEquals(5, (int) complete.get().getActionCode());
        assertEquals("Meera Iyer", sdk.getPreferenceManager().getLoggedUser().getName());

        Outcome<UserResponse> again = new Outcome<>();
        sdk.getUserManager().signupValidate(details, again.user());
        // The same details a second time are refused with 409.
        assertEquals(409, (int) again.failed().getCode());
    }

    @Test
    public void aStaleSessionIsRenewedAndTheRequestSentAgain() throws Exception {
        // The stored session id is overwritten and the client reset, so the next request starts
        // from the stale value.
        sdk.getPreferenceManager().setSessionId("stale");
        RestAdapter.getInstance(context).resetClient();

        Outcome<ContentPage> home = new Outcome<>();
        sdk.getMediaManager().getPageContent("home", home.media());
        assertEquals("trending", home.get().getPageData().get(0).getSection().getSectionInfo().getCode());
        // The request still succeeds, and the stored id is no longer "stale", which shows the
        // session was renewed.
        assertFalse("stale".equals(sdk.getPreferenceManager().getSessionId()));
    }

    @Test
    public void catalogSectionsSearchAndStreamsFollowTheContent() throws Exception {
        Outcome<List<Section.SectionData>> sections = new Outcome<>();
        // Two comma-separated section codes give two sections; the first holds three cards.
        sdk.getMediaManager().getPageSectionContent("movies", "new_movies,classics", -1, 10, null, null, sections.media());
        assertEquals(2, sections.get().size());
        assertEquals(3, sections.value.get(0).getCards().size());

        Outcome<List<SearchCategoryData>> search = new Outcome<>();
        sdk.getMediaManager().getSearchResultsByCategory("kite", null, null, search.media());
        assertEquals(1, search.get().size());
        assertEquals("Paper Kites", search.value.get(0).getData().get(0).getDisplay().getTitle());

        Outcome<StreamResponse> free = new Outcome<>();
        sdk.getMediaManager().getStreamContent("movie/sky-harbor", null, null, null, null, null, null, null, free.media());
        // A free title gets a stream whose URL ends with media/sample.wav.
        assertTrue(free.get().getStreams().get(0).getUrl().endsWith("media/sample.wav"));

        Outcome<StreamResponse> paid = new Outcome<>();
        sdk.getMediaManager().getStreamContent("movie/night-garden", null, null, null, null, null, null, null, paid.media());
        // A paid title's stream is refused with 402, yet its page below still loads, with
        // hasAccess false.
        assertEquals(402, (int) paid.failed().getCode());

        Outcome<ContentPage> details = new Outcome<>();
        sdk.getMediaManager().getPageContent("movie/night-garden", details.media());
        assertFalse(details.get().getStreamStatus().getHasAccess());
    }

    @Test
    public void favouritesAddListAndRemoveForTheSignedInUser() throws Exception {
        Outcome<String> anonymous = new Outcome<>();
        // Adding a favourite before sign-in is refused with 403.
        sdk.getUserManager().addUserFavourite("movie/sky-harbor", anonymous.user());
        assertEquals(403, (int) anonymous.failed().getCode());

        signIn();
        Outcome<String> add = new Outcome<>();
        sdk.getUserManager().addUserFavourite("movie/sky-harbor", add.user());
        add.get();
        Outcome<List<Section.SectionData>> list = new Outcome<>();
        sdk.getUserManager().getUserFavourites(list.user());
        assertEquals("Sky Harbor", list.get().get(0).getCards().get(0).getDisplay().getTitle());

        Outcome<String> remove = new Outcome<>();
        sdk.getUserManager().removeUserFavourite("movie/sky-harbor", remove.user());
        remove.get();
        Outcome<List<Section.SectionData>> after = new Outcome<>();
        sdk.getUserManager().getUserFavourites(after.user());
        // After removal the list still has its first section, but with no cards.
        assertTrue(after.get().get(0).getCards().isEmpty());
    }

    @Test
    public void nothingIsPaidForAndOnlyKnownCouponsApply() throws Exception {
        signIn();
        Outcome<List<ActivePackagesResponse>> active = new Outcome<>();
        sdk.getPaymentManager().getActivePackages(active.payment());
        // A freshly signed-in user has no active packages.
        assertTrue(active.get().isEmpty());

        Outcome<OrderIdResponse> order = new Outcome<>();
        sdk.getPaymentManager().getOrderId(new JSONObject().put("packages", "111"), order.payment());
        String orderId = order.get().getOrderId();
        Outcome<OrderStatusResponse> status = new Outcome<>();
        sdk.getPaymentManager().getOrderStatus(orderId, status.payment());
        // The status of the order just created is checked as "F".
        assertEquals("F", status.get().getStatus());

        Outcome<RedeemStatus> voucher = new Outcome<>();
        sdk.getPaymentManager().redeemVoucher("FREEYEAR", "ENG", voucher.payment());
        // Any error is accepted for this voucher; only failure is checked.
        voucher.failed();

        Outcome<AppliedCoupon> coupon = new Outcome<>();
        sdk.getPaymentManager().applyCoupon(Arrays.asList(111L), "WELCOME10", coupon.payment());
        // The 0.001 tolerance allows for floating-point error in the amount.
        assertEquals(179.1, coupon.get().getPayAmount(), 0.001);
        Outcome<AppliedCoupon> unknown = new Outcome<>();
        sdk.getPaymentManager().applyCoupon(Arrays.asList(111L), "NOPE", unknown.payment());
        // An unknown coupon code must fail.
        unknown.failed();
    }

    @Test
    public void withoutAConnectionRequestsFailAtOnce() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the SDK.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Outcome<User> login = new Outcome<>();
        sdk.getUserManager().autologin(NUMBER, "mobile", false, login.user());
        // Both a manager call and init itself fail with code 1 while offline.
        assertEquals(1, (int) login.failed().getCode());

        Outcome<String> init = new Outcome<>();
        OttSDK.init(context, Device.VILITESDK, TenantBuildType.VIMTV_LIVE, 13, init.sdk());
        assertEquals(1, (int) init.failed().getCode());
    }
}
