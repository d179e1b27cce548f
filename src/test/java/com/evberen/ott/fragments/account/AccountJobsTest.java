package com.evberen.ott.fragments.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.InputType;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.evberen.ott.utils.Preferences;
import android.app.Activity;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MainScreenTest;
import com.evberen.ott.R;
import com.evberen.ott.fragments.DebugSettingsFragment;
import com.evberen.ott.fragments.ProfilesFragment;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.managers.User.UserManager;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.FragmentActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evberen.ott.OTTApplication;
import com.evberen.ott.SplashScreenActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.fragments.ActivateDeviceFragment;
import com.evberen.ott.fragments.onboarding.ChangeMobileNoFragment;
import com.evberen.ottsdk.OttSDK;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import start.Servers;
import start.Start;
import start.examples.OttExample;
import stubs.ott.OttServer;

/**
 * The account jobs, walked from the start as a user does: the Account tab's list, then the form.
 * The rows are the settings list's (res/values/ott_screens_arrays.xml, nav_menu_items_postlogin).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {

    /**
     * The application Robolectric built for this test; the host's start, the preferences and the
     * string lookups all use it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp. JUnit builds a new instance for each test, so the field is still null when
     * setUp first runs the cleanup.
     */
    private Start.Driver driver;

    @Before
    public void setUp() throws Exception {
        // The driver is still null here, so this call only resets the statics, the profiles
        // property, the after-dark expiry and the profiles flag, in case an earlier test left them
        // set.
        forgetTheHostsStart();
        Servers.start();
        OttServer.INSTANCE.reset();
        driver = new Start.Driver(new File("target/screens/AccountJobsTest"));
        new OttExample().start(app);
        MainScreenTest.untilUp(driver);
    }

    /** The Account tab: the settings list. */
    private void openTheAccountTab() throws Exception {
        // The "#n" suffix picks the view of that name at index n, counted from 0, so this is the
        // seventh tab.
        driver.step("click tabContent#6");
        // The version line sits at the foot of the list, so the page counts as ready once that
        // line shows. isShown turns a missing view into false, so the wait keeps polling instead
        // of failing.
        driver.until(() -> isShown("versionInfoLayout"));
    }

    /**
     * The host's start lives in statics (OTTApplication.sInstance and its context) that outlast a
     * test's application; each test starts the app anew, and leaves no stale start behind.
     */
    @After
    public void forgetTheHostsStart() {
        // Shares its body with setUp's first call, so a test neither inherits nor leaves a host
        // start, profiles or after-dark state.
        forgetTheHostsStart(driver, app);
    }

    static void forgetTheHostsStart(Start.Driver driver, Application app) {
        // The driver is ended before the statics are cleared, so nothing it started runs on
        // against a half-cleared app.
        if (driver != null) {
            driver.end();
        }
        // startWithProfiles sets this property to have the host offer profiles; clearing it keeps
        // the next test's start without them.
        System.clearProperty("ott.profiles");
        // A test can change the after-dark expiry and the profiles flag, and both are kept outside
        // the test's activities, so each is put back to a fixed value.
        Preferences.instance(app).setAfterDarkExpiry(0);
        Constants.IS_USER_PROFILES_SUPPORTED = false;
        // The four singletons are nulled together, so the next getInstance builds them again for
        // the next test's application instead of handing back the old one.
        OTTApplication.sInstance = null;
        OTTApplication.context = null;
        OttSDK.sInstance = null;
        SplashScreenActivity.mOttSDK = null;
    }

    private String otpFor(String target) {
        return OttServer.INSTANCE.lastOtp(target);
    }

    /**
     * Returns a code sure to differ from otp. For example, "4821" gives "1111", and "1111" gives
     * "2222", so a wrong attempt never matches by chance.
     */
    private static String wrong(String otp) {
        return "1111".equals(otp) ? "2222" : "1111";
    }

    @Test
    public void theEmailChangesAfterTheOtpSentToTheNewAddress() throws Exception {
        // The Account tab's Email row (the stand-in's features support the e-mail).
        openTheAccountTab();
        // The third row of the Account list is Email. It opens its form in a LoadScreenActivity of
        // its own, so the next step waits for that activity.
        driver.step("click titleTV#2");
        driver.until(() -> driver.top() instanceof LoadScreenActivity);
        assertTrue(driver.top() instanceof LoadScreenActivity);
        // "asha.at.home" has no @, so the form's own check sets an error on newEmailLayout and
        // sends no request.
        driver.step("type newEmailEdittext asha.at.home");
        driver.step("click saveEmail");
        // The layout's id is looked up by name at run time, from the app's own package.
        TextInputLayout newEmail = driver.top().findViewById(app.getResources().getIdentifier("newEmailLayout", "id", app.getPackageName()));
        assertEquals("Please enter a valid email", String.valueOf(newEmail.getError()));

        driver.step("type newEmailEdittext asha.home@example.com");
        driver.step("click saveEmail");
        driver.until(() -> otpFor("asha.home@example.com") != null);
        // A wrong code comes first. The toast refuses it, and the next assert shows the cached
        // user still has the old address.
        driver.step("type otpEditText " + wrong(otpFor("asha.home@example.com")));
        driver.step("click verifyButton");
        driver.until(() -> "The OTP is not correct".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The OTP is not correct", ShadowToast.getTextOfLatestToast());
        assertEquals("asha@example.com", OttSDK.getInstance().getPreferenceManager().getLoggedUser().getEmail());

        // The field is typed again with the right code; the verify step that follows updates the
        // address.
        driver.step("type otpEditText " + otpFor("asha.home@example.com"));
        driver.step("click verifyButton");
        driver.until(() -> "Your email has been updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Your email has been updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMobileNumberChangesAfterItsOtpAndAWrongNumberIsRefused() throws Exception {
        // The side menu's App settings opens the account list (ACCOUNT_MENU): Change beside the number.
        openTheAccountList();
        // The list fills after it opens, so the step waits for the row's title before trusting the
        // index.
        driver.until(() -> "Mobile number".equals(((TextView) driver.view("titleTV#2")).getText().toString()));
        assertEquals("Mobile number", ((TextView) driver.view("titleTV#2")).getText().toString());
        // change_text#1 is the second Change link, the one beside the mobile number.
        driver.step("click change_text#1");
        driver.until(() -> ((LoadScreenActivity) driver.top()).getSupportFragmentManager()
                .findFragmentByTag("change_mobile_number") instanceof ChangeMobileNoFragment);
        assertTrue(((LoadScreenActivity) driver.top()).getSupportFragmentManager()
                .findFragmentByTag("change_mobile_number") instanceof ChangeMobileNoFragment);
        // Five digits fail the form's own check. The error shows on the layout, and assertNull
        // confirms no OTP was asked for.
        driver.step("type newMobileEdittext 12345");
        driver.step("click saveMobile");
        TextInputLayout newMobile = driver.top().findViewById(app.getResources().getIdentifier("newMobileLayout", "id", app.getPackageName()));
        assertEquals("Please enter a valid mobile number", String.valueOf(newMobile.getError()));
        assertNull(otpFor("9123400000"));

        driver.step("type newMobileEdittext 9123400000");
        driver.step("click saveMobile");
        driver.until(() -> otpFor("9123400000") != null);
        assertNotNull(otpFor("9123400000"));
        driver.step("type otpEditText " + otpFor("9123400000"));
        driver.step("click verifyButton");
        driver.until(() -> "Your mobile number has been updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Your mobile number has been updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTvIsActivatedByTheCodeItShowsAndNotByAnother() throws Exception {
        openTheAccountTab();
        // titleTV#11 is the twelfth row of the Account list.
        driver.step("click titleTV#11");
        assertTrue(driver.top() instanceof ActivateDeviceFragment);
        driver.step("click activateDeviceUsingCode");
        driver.step("type activationCode WRONG1");
        driver.step("click activateDeviceUsingCode");
        // The toast's text starts with a space. The match is exact, so the space is part of the
        // expected text.
        driver.until(() -> " This code is not valid or has expired".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(" This code is not valid or has expired", ShadowToast.getTextOfLatestToast());

        // BX41M9 is accepted, and the toast names the device that was signed in.
        driver.step("type activationCode BX41M9");
        driver.step("click activateDeviceUsingCode");
        driver.until(() -> " Bedroom TV is now signed in to your account".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(" Bedroom TV is now signed in to your account", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoucherThatIsNotValidIsRefusedAndAnEmptyOneIsNotSent() throws Exception {
        openTheAccountTab();
        // Apply is tapped with the field empty. The form's check puts the error on the code's
        // layout, and nothing is sent.
        driver.step("click titleTV#8");
        driver.step("click applyCouponButton");
        TextInputLayout code = driver.top().findViewById(app.getResources().getIdentifier("userPrpmoCodeLayout", "id", app.getPackageName()));
        assertEquals("Please enter a valid code", String.valueOf(code.getError()));

        driver.step("type userPromoCodeEdittext FREEMONTH");
        driver.step("click applyCouponButton");
        driver.until(() -> "This voucher is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("This voucher is not valid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDebugSettingsStayBehindTheirPassword() throws Exception {
        openTheAccountTab();
        // Seven taps on the version line at the foot of the list ask for the password.
        for (int tap = 0; tap < 7; tap++) {
            // The loop runs for taps 0 to 6, seven taps in all, as the count that asks for the
            // password needs.
            driver.tap(driver.view("versionInfoLayout"));
        }
        // The settle lets the password dialog come up before its field is typed into.
        driver.settle(Duration.ofMillis(500));
        driver.step("type edit_password letmein");
        driver.step("click btn_ok");
        // The toast is checked at once, without until, since the wrong password is refused without
        // waiting on the back end.
        assertEquals("Enter Correct Password", ShadowToast.getTextOfLatestToast());
        // The content frame must not hold the debug settings after a wrong password.
        assertFalse(((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DebugSettingsFragment);
    }

    @Test
    public void theHostGetsTheSectionsOfItsTenantAndAnErrorForATenantWithNone() throws Exception {
        // Each callback adds exactly one entry, a JsonObject on success or an Error on failure, so
        // the list's size counts the answers received.
        List<Object> answers = new ArrayList<>();
        // The tenant "evberen" has sections, one of them "trending".
        OTTApplication.getInstance(app).getViAppSectionsData(app, "android", "evberen", keep(answers));
        driver.until(() -> answers.size() == 1);
        JsonObject sections = (JsonObject) answers.get(0);
        // The JSON text is the assert's message, so a failure shows what came back.
        assertTrue(sections.toString(), sections.toString().contains("\"section\":\"trending\""));

        // The same list is reused, so this second answer lands at index 1.
        OTTApplication.getInstance(app).getViAppSectionsData(app, "android", "other", keep(answers));
        driver.until(() -> answers.size() == 2);
        // A tenant with no sections comes back through onFailure with code -4, not as an empty
        // success.
        assertEquals(Integer.valueOf(-4), ((Error) answers.get(1)).getCode());
    }

    /**
     * Adapts the list to the SDK's callback, keeping either outcome in the order it arrives.
     */
    private static MediaCatalogManager.MediaCatalogCallback<JsonObject> keep(List<Object> answers) {
        return new MediaCatalogManager.MediaCatalogCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                answers.add(response);
            }

            @Override
            public void onFailure(Error error) {
                answers.add(error);
            }
        };
    }

    @Test
    public void theHostsDeepLinkReachesTheMainScreenAnEmptyOneNothingAndAPurchaseStartsTheAppAnew() throws Exception {
        OTTApplication ott = OTTApplication.getInstance(app);
        Activity home = driver.top();
        // An empty link must do nothing: after half a second, the same main-screen activity is
        // still on top.
        ott.viLiteLaunchDeeplink(app, "");
        driver.settle(Duration.ofMillis(500));
        assertSame(home, driver.top());

        ott.launchContentDeeplink(app, "movie/sky-harbor");
        // The link starts the app again, so the wait needs a new main-screen instance, and the
        // title view filled, before the asserts run.
        driver.until(() -> driver.top() instanceof FusionViliteMainActivity && driver.top() != home
                && "Sky Harbor".equals(((TextView) driver.top().findViewById(R.id.metadata_title)).getText().toString()));
        assertTrue(driver.top() instanceof FusionViliteMainActivity);
        assertNotSame(home, driver.top());
        // The splash hands the link on to the main screen that it opens.
        assertEquals("movie/sky-harbor", driver.top().getIntent().getStringExtra("ContentDeepLink"));
        // ... which opens the title under the player.
        assertEquals("Sky Harbor", ((TextView) driver.top().findViewById(R.id.metadata_title)).getText().toString());

        // Kept so the restart after a purchase can be told apart by instance, not by type.
        Activity before = driver.top();
        ott.refreshAfterSubscription();
        driver.until(() -> driver.top() instanceof FusionViliteMainActivity && driver.top() != before);
        assertTrue(driver.top() instanceof FusionViliteMainActivity);
        assertNotSame(before, driver.top());
    }

    @Test
    public void theChosenLanguageIsSavedAndClearingThemAllIsRefused() throws Exception {
        openTheAccountTab();
        driver.step("click titleTV#9");
        // The settle gives the language list time to load before its buttons are tapped.
        driver.settle(Duration.ofMillis(1000));
        // Clearing every language and saving is refused with the select_one_lang toast, so at
        // least one language always stays chosen.
        driver.step("click clearButton");
        driver.step("click saveButton");
        assertEquals(app.getString(R.string.select_one_lang), ShadowToast.getTextOfLatestToast());

        // The second language in the list is saved as the code "HIN" in the SDK's preferences.
        driver.step("click languageTV#1");
        driver.step("click saveButton");
        driver.until(() -> "HIN".equals(OttSDK.getInstance().getPreferenceManager().getPreferedMultiLanguages()));
        assertEquals("HIN", OttSDK.getInstance().getPreferenceManager().getPreferedMultiLanguages());
    }

    @Test
    public void theChosenVideoQualityIsKept() throws Exception {
        openTheAccountTab();
        driver.step("click titleTV#10");
        // The wait lasts until the list has more than two rows, so that index 2 exists before the
        // tap.
        driver.until(() -> ((RecyclerView) driver.top().findViewById(R.id.video_quality_recyclerview)).getChildCount() > 2);
        RecyclerView qualities = driver.top().findViewById(R.id.video_quality_recyclerview);
        // The third quality row is stored in the app's preferences as "medium".
        driver.tap(qualities.getChildAt(2));
        driver.until(() -> "medium".equals(Preferences.instance(app).getVideoQuality()));
        assertEquals("medium", Preferences.instance(app).getVideoQuality());
    }

    /**
     * The Account tab's App settings (FragmentAppSettings): its Active screens row lists the
     * streams that the account has going. A free title played from home is one, on this device;
     * its Stop ends it, and the list, loaded again, has none.
     */
    @Test
    public void aTitlePlayedFromHomeIsAnActiveScreenUntilItsStop() throws Exception {
        // The player fragment's streamResponseObject is filled once the stream's answer arrives,
        // which is what the wait below polls.
        ExoPlayerFragment player = (ExoPlayerFragment) ((FusionViliteMainActivity) driver.top()).mPlayerFragment;
        // The fourth poster is the free title Sky Harbor, and the metadata assert checks it is
        // what plays.
        driver.step("click poster_root#3");
        driver.until(() -> player.streamResponseObject != null);
        assertEquals("Sky Harbor", ((TextView) driver.view("metadata_title")).getText().toString());
        // Back leaves the player before the Account tab is opened.
        driver.step("back");
        openTheAccountTab();
        // The first row of the Account list is App settings, and its submenu's second entry is
        // Active screens.
        driver.step("click titleTV#0");
        driver.until(() -> driver.top().findViewById(R.id.app_settings_submenu_title) != null);
        assertEquals("Active screens", ((TextView) driver.view("app_settings_submenu_title#1")).getText().toString());
        driver.step("click app_settings_submenu_title#1");
        driver.until(() -> isShown("headerText"));
        assertEquals("Screens playing on your account", ((TextView) driver.view("headerText")).getText().toString());
        // The one stream listed is the one started on this device.
        assertEquals("Android phone", ((TextView) driver.view("titleTV")).getText().toString());

        driver.step("click Stop");
        driver.until(() -> isShown("success_header_text"));
        assertEquals("Playback on Android phone has stopped.", ((TextView) driver.view("success_header_text")).getText().toString());
        // start_watching on the success page loads the list again, and the stream that was stopped
        // no longer appears.
        driver.step("click start_watching");
        driver.until(() -> isShown("errorsubtitle"));
        assertEquals("No active screens found", ((TextView) driver.view("errorsubtitle")).getText().toString());
    }

    private boolean isShown(String name) {
        try {
            // View.isShown is true only if the view and all its ancestors are visible and
            // attached. A view the driver cannot find raises IllegalStateException, which is read
            // as not shown.
            return driver.view(name).isShown();
        } catch (IllegalStateException absent) {
            return false;
        }
    }

    @Test
    public void anAccountThatBoughtNothingHasNoPlansAndNoTransactions() throws Exception {
        openTheAccountTab();
        // titleTV#5 opens the plans in a LoadScreenActivity. An account that bought nothing is
        // offered a subscribe button.
        driver.step("click titleTV#5");
        driver.until(() -> driver.top() instanceof LoadScreenActivity && isShown("subscribe_button"));
        assertTrue(driver.top() instanceof LoadScreenActivity);
        assertTrue(driver.view("subscribe_button").isShown());
        // Back is pressed only while the plans screen is still on top, and at most three times, so
        // a press never goes past the main screen.
        for (int press = 0; press < 3 && driver.top() instanceof LoadScreenActivity; press++) {
            driver.step("back");
        }

        driver.step("click titleTV#6");
        driver.until(() -> "There are no transactions available for this user.".equals(((TextView) driver.view("noDataTV")).getText().toString()));
        assertEquals("There are no transactions available for this user.", ((TextView) driver.view("noDataTV")).getText().toString());
    }

    /** The Account tab hides the top bar for its page; home, after it, has it back with its side menu, and the tab hides it again. */
    @Test
    public void theTopBarIsBackOnHomeAfterTheAccountTab() throws Exception {
        openTheAccountTab();
        // The Account page hides the top bar; the taps that follow check that home brings it back
        // and the tab hides it again.
        assertFalse(isShown("toolBar"));
        driver.step("click tab_icon#0");
        driver.until(() -> isShown("toolBar"));
        // The side menu is opened and closed on home, to show that home keeps its side menu after
        // the tab.
        MainScreenTest.openSideMenu(driver);
        driver.step("back");
        MainScreenTest.untilSideMenuClosed(driver);
        driver.step("click tabContent#6");
        driver.until(() -> !isShown("toolBar"));
    }

    /** After the Account tab, home keeps its top bar on the way back from the side menu's App settings, and the side menu opens again over it. */
    @Test
    public void homeKeepsItsTopBarOnTheWayBackAfterTheAccountTab() throws Exception {
        openTheAccountTab();
        driver.step("click tab_icon#0");
        driver.until(() -> isShown("toolBar"));
        openTheAccountList();
        driver.step("back");
        // Back from App settings returns to home with the side menu still open over the top bar,
        // and the wait needs both at once.
        driver.until(() -> isShown("toolBar") && ((DrawerLayout) driver.top().findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertTrue(isShown("toolBar"));
        assertTrue(((DrawerLayout) driver.top().findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    /** The side menu's App settings: the account list (ACCOUNT_MENU). */
    private void openTheAccountList() throws Exception {
        MainScreenTest.openSideMenu(driver);
        // titleTV#4 is the fifth entry of the side menu, App settings. The list is ready when a
        // Change link shows.
        driver.step("click titleTV#4");
        driver.until(() -> isShown("change_text"));
    }

    /** Signs out from the account list: the app starts again for a guest, who is asked to sign in for favourites. */
    private void signOutAndOpenTheSignIn() throws Exception {
        openTheAccountList();
        // Kept so that the restart after sign-out can be told apart by instance.
        Activity signedIn = driver.top();
        driver.step("click SignOutButton");
        // The main screen is started again, for the guest.
        driver.until(() -> OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null && driver.top() != signedIn);
        MainScreenTest.untilUp(driver);
        assertNull(OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        // The fourth tab, favourites, needs an account, so a guest is sent to the sign-in fragment
        // tagged "signin".
        driver.step("click tab_icon#3");
        driver.until(() -> ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("signin") != null);
        assertTrue(((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("signin") != null);
    }

    @Test
    public void aSignedOutUserSignsInFromFavouritesWithTheOtpSentToTheNumberAndAShortNumberIsRefused() throws Exception {
        signOutAndOpenTheSignIn();
        // Five digits are refused by a toast on this screen, not by an error on the field's
        // layout.
        driver.step("type userEmailMobileEdittext 98765");
        driver.step("click sign_in_button");
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());

        driver.step("type userEmailMobileEdittext 9876543210");
        driver.step("click sign_in_button");
        driver.until(() -> otpFor("9876543210") != null);
        // The wrong code is refused, and the SDK still has no user, which the assert after the
        // toast checks.
        driver.step("type otpEditText " + wrong(otpFor("9876543210")));
        driver.step("click verifyButton");
        driver.until(() -> "The OTP is not correct".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The OTP is not correct", ShadowToast.getTextOfLatestToast());
        assertNull(OttSDK.getInstance().getPreferenceManager().getLoggedUser());

        driver.step("type otpEditText " + otpFor("9876543210"));
        driver.step("click verifyButton");
        // A right code signs the number's account (user 1001) back in and returns to a main
        // screen.
        driver.until(() -> driver.top() instanceof FusionViliteMainActivity
                && Integer.valueOf(1001).equals(OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId()));
        assertTrue(driver.top() instanceof FusionViliteMainActivity);
        assertEquals(Integer.valueOf(1001), OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId());
        // Back on the favourites tab that asked for the sign-in, which loads the account's list at once.
        driver.until(() -> app.getString(R.string.error_favourites_title).equals(((TextView) driver.view("errortitle")).getText().toString()));
        assertEquals(app.getString(R.string.error_favourites_title), ((TextView) driver.view("errortitle")).getText().toString());
    }

    /** The sign-in screen that favourites opened ends with OK and no answer (its own close does): the main screen stays. */
    @Test
    public void aSignInThatEndsWithOkAndNoAnswerLeavesTheMainScreen() throws Exception {
        signOutAndOpenTheSignIn();
        ((LoadScreenActivity) driver.top()).finishActivity();
        driver.until(() -> driver.top() instanceof FusionViliteMainActivity);
        assertTrue(driver.top() instanceof FusionViliteMainActivity);
        // The main screen must be on top and not on its way out after the sign-in screen closes.
        assertFalse(driver.top().isFinishing());
    }

    /** Sign-in by e-mail: the whole address is typed and its OTP goes to that very address. */
    @Test
    public void aSignedOutUserAsksForTheOtpByEmailAndItGoesToTheWholeAddress() throws Exception {
        signOutAndOpenTheSignIn();
        // The flag button is tapped before the address is typed.
        driver.step("click signin_flag_button");
        driver.step("type userEmailMobileEdittext asha-rao@example.com");
        // The field is read back before sending, to show that the address was neither cut nor
        // reformatted.
        assertEquals("asha-rao@example.com", ((TextView) driver.view("userEmailMobileEdittext")).getText().toString());
        driver.step("click sign_in_button");
        // The OTP is looked up by the whole address; a lookup by any shorter form would stay null
        // and the wait would fail.
        driver.until(() -> otpFor("asha-rao@example.com") != null);
        assertNotNull(otpFor("asha-rao@example.com"));
    }

    @Test
    public void aNewNumberSignsUpWithItsEmailOnePasswordAndItsOtpAndAShortPasswordIsRefused() throws Exception {
        signOutAndOpenTheSignIn();
        driver.step("click footerActionsignupButton");
        // The form asks for the password once: the confirm field, which nothing reads, is hidden.
        assertFalse(driver.top().findViewById(R.id.confirmPasswordSupportLayout).isShown());
        assertFalse(driver.top().findViewById(R.id.showConfirmPasswordSignUp).isShown());
        driver.step("type emailEditText new.user@example.com");
        driver.step("type mobileEditText 9123400001");
        // "ab" is too short. The password layout shows errorPasswordField, and no OTP goes to the
        // number.
        driver.step("type passwordEditText ab");
        driver.step("click sign_up_button");
        TextInputLayout password = (TextInputLayout) driver.view("passwordSupportLayout");
        assertEquals(app.getString(R.string.errorPasswordField), String.valueOf(password.getError()));
        assertNull(otpFor("9123400001"));

        driver.step("type passwordEditText secret1");
        driver.step("click sign_up_button");
        driver.until(() -> otpFor("9123400001") != null);
        driver.step("type otpEditText " + otpFor("9123400001"));
        driver.step("click verifyButton");
        driver.until(() -> driver.top() instanceof FusionViliteMainActivity
                && "91-9123400001".equals(OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber()));
        assertTrue(driver.top() instanceof FusionViliteMainActivity);
        assertEquals("91-9123400001", OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber());
        // The e-mail typed beside the number is the account's too: the side menu shows it under the number.
        MainScreenTest.openSideMenu(driver);
        // The side menu shows the e-mail typed at sign-up as the new account's address.
        driver.until(() -> "new.user@example.com".equals(((TextView) driver.view("userEmail")).getText().toString()));
        assertEquals("new.user@example.com", ((TextView) driver.view("userEmail")).getText().toString());
    }

    @Test
    public void thePasswordChangesFromTheAccountListOnlyWithTheCurrentOne() throws Exception {
        openTheAccountList();
        // change_text#2 is the third Change link, beside the password.
        driver.step("click change_text#2");
        driver.step("type currentPasswordEditText asha9999");
        driver.step("type newpasswordEditText newpass1");
        driver.step("type confirmPasswordEditText newpass1");
        driver.step("click saveChangesPassword");
        driver.until(() -> "The current password is not correct".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The current password is not correct", ShadowToast.getTextOfLatestToast());

        // Only the current password is typed again. The new and confirm fields keep newpass1 from
        // before.
        driver.step("type currentPasswordEditText asha1234");
        driver.step("click saveChangesPassword");
        driver.until(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
    }

    /** The Account tab's Change password row: its form opens on a screen of its own (the main screen has no frame for it). */
    @Test
    public void thePasswordChangesFromTheAccountTab() throws Exception {
        openTheAccountTab();
        // From the Account tab the password form opens on its own screen, but is filled in and
        // saved the same way as from the list.
        driver.step("click titleTV#4");
        driver.step("type currentPasswordEditText asha1234");
        driver.step("type newpasswordEditText newpass1");
        driver.step("type confirmPasswordEditText newpass1");
        driver.step("click saveChangesPassword");
        driver.until(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
    }

    /** The host starts the app again with user profiles offered: it opens with the profile choice. */
    private void startWithProfiles() throws Exception {
        // Set before the second start, so the host offers profiles. The cleanup clears it, so
        // later tests start without them.
        System.setProperty("ott.profiles", "true");
        new OttExample().start(app);
        // With profiles offered, the start opens on the ProfilesFragment, tagged "userprofiles",
        // instead of home.
        driver.until(() -> ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("userprofiles") instanceof ProfilesFragment);
        assertTrue(((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("userprofiles") instanceof ProfilesFragment);
    }

    @Test
    public void aProfileIsChosenAtTheStartAndALockedOneOpensOnlyWithItsPin() throws Exception {
        startWithProfiles();
        driver.until(() -> "Kids".equals(((TextView) driver.view("profile_name#1")).getText().toString()));
        assertEquals("Kids", ((TextView) driver.view("profile_name#1")).getText().toString());
        // The first profile is locked. 1357 is not its PIN, so the toast refuses it and the
        // profile screen stays on top.
        driver.step("click profile_icon#0");
        driver.step("type passCodeEdittext 1357");
        driver.step("click dialog_confirm");
        driver.until(() -> "The PIN is not correct".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The PIN is not correct", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof LoadScreenActivity);

        // The settle gives the refused PIN's dialog time to go before the next profile is tapped.
        driver.settle(Duration.ofMillis(2000));
        // The second profile, Kids, opens straight to the main screen.
        driver.step("click profile_icon#1");
        driver.until(() -> driver.top() instanceof FusionViliteMainActivity);
        assertTrue(driver.top() instanceof FusionViliteMainActivity);
        List<Object> answers = new ArrayList<>();
        // The user is fetched again so that the cached user's profile id is read after the choice.
        OttSDK.getInstance().getUserManager().getUserInfo(keepUser(answers));
        driver.until(() -> !answers.isEmpty());
        // The cached user carries profile id 2, the one chosen.
        assertEquals(Integer.valueOf(2), OttSDK.getInstance().getPreferenceManager().getLoggedUser().getProfileId());
    }

    /** Keeps the answer to a request for the user (the SDK keeps the user as the signed-in one). */
    private static UserManager.UserCallback<User> keepUser(List<Object> answers) {
        return new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                answers.add(user);
            }

            @Override
            public void onFailure(Error error) {
                answers.add(error);
            }
        };
    }

    @Test
    public void theAfterDarkTabOpensOnlyWithTheProfilesPin() throws Exception {
        // The fifth tab, after dark, asks for the PIN first; the settle lets its dialog come up
        // before typing.
        driver.step("click tab_icon#4");
        driver.settle(Duration.ofMillis(2000));
        driver.step("type passCodePinView 1357");
        driver.step("click dialog_confirm");
        // A wrong PIN shows its message in the dialog's error text, not in a toast.
        driver.until(() -> "The PIN is not correct".equals(((TextView) driver.view("error_text_view")).getText().toString()));
        assertEquals("The PIN is not correct", ((TextView) driver.view("error_text_view")).getText().toString());

        driver.step("type passCodePinView 2468");
        driver.step("click dialog_confirm");
        // With 2468 the tab opens, and its first row's title is Classics.
        driver.until(() -> "Classics".equals(((TextView) driver.view("text_title#0")).getText().toString()));
        assertEquals("Classics", ((TextView) driver.view("text_title#0")).getText().toString());
    }

    /** Forgot PIN in the after-dark tab's PIN dialog: the account's password first, then a new PIN. */
    @Test
    public void aForgottenPinIsSetAnewAfterTheAccountsPassword() throws Exception {
        driver.step("click tab_icon#4");
        driver.settle(Duration.ofMillis(2000));
        // Forgot PIN asks for the account's password first; the settle lets that dialog come up.
        driver.step("click forgot_pin");
        driver.settle(Duration.ofMillis(1500));
        driver.step("type passCodeEdittext asha9999");
        driver.step("click dialog_verify");
        // asha9999 is refused by toast, and the same field is typed again with asha1234.
        driver.until(() -> "The password is not correct".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The password is not correct", ShadowToast.getTextOfLatestToast());
        driver.step("type passCodeEdittext asha1234");
        driver.step("click dialog_verify");
        driver.settle(Duration.ofMillis(1000));
        // After the password, a new PIN is typed, and success is shown by the fragment tagged
        // "successresetpwd".
        driver.step("type passCodePinView 1122");
        driver.step("click dialog_confirm");
        driver.until(() -> ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("successresetpwd") != null);
        assertTrue(((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("successresetpwd") != null);
    }

    /** The forgotten PIN's password field: Show makes it readable, and Hide masks it again. */
    @Test
    public void theForgottenPinsPasswordIsMaskedAgainByHide() throws Exception {
        driver.step("click tab_icon#4");
        driver.settle(Duration.ofMillis(2000));
        driver.step("click forgot_pin");
        driver.settle(Duration.ofMillis(1500));
        driver.step("type passCodeEdittext asha1234");
        // Two taps on show_pwd turn it on and then off again.
        driver.step("click show_pwd");
        driver.step("click show_pwd");
        TextView password = (TextView) driver.view("passCodeEdittext");
        // The input type holds a class and a variation in one int. Masking with
        // TYPE_MASK_VARIATION (0xff0) keeps the variation, so
        // TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD, 0x81, gives 0x80.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
    }

    /** Forgot password, offered beside the forgotten PIN: an OTP to the account's number sets a new password. */
    @Test
    public void aForgottenPasswordIsResetByTheOtpSentToTheNumber() throws Exception {
        driver.step("click tab_icon#4");
        driver.settle(Duration.ofMillis(2000));
        driver.step("click forgot_pin");
        driver.settle(Duration.ofMillis(1500));
        driver.step("click signin_forgotPwdTV");
        driver.step("type userEmailMobileEdittext 98765");
        // Five digits fail the form's own check, and the error shows on userEmailMobileLayout.
        driver.step("click sendOTPButton");
        TextInputLayout number = (TextInputLayout) driver.view("userEmailMobileLayout");
        assertEquals("Please enter a valid mobile number", String.valueOf(number.getError()));

        driver.step("type userEmailMobileEdittext 9876543210");
        driver.step("click sendOTPButton");
        driver.until(() -> otpFor("9876543210") != null);
        // A wrong code is refused by a toast before the right one is typed.
        driver.step("type otpEditText " + wrong(otpFor("9876543210")));
        driver.step("click verifyButton");
        driver.until(() -> "The OTP is not correct".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The OTP is not correct", ShadowToast.getTextOfLatestToast());
        driver.step("type otpEditText " + otpFor("9876543210"));
        driver.step("click verifyButton");
        // The settle lets the new-password form come up after the code is accepted.
        driver.settle(Duration.ofMillis(1500));
        driver.step("type newpasswordEditText newpass9");
        driver.step("type confirmPasswordEditText newpass9");
        driver.step("click saveChangesPassword");
        driver.until(() -> ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("successresetpwd") != null);
        assertTrue(((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("successresetpwd") != null);

        List<Object> answers = new ArrayList<>();
        // Signing in with the new password proves the reset reached the account. The number is
        // sent as "91" plus its ten digits, with no dash.
        OttSDK.getInstance().getUserManager().login("919876543210", "newpass9", false, new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                answers.add(user);
            }

            @Override
            public void onFailure(Error error) {
                answers.add(error);
            }
        });
        driver.until(() -> !answers.isEmpty());
        // The first answer must be a User, not an Error.
        assertTrue(answers.get(0) instanceof User);
    }

    /** Forgot password: the reset screen sends the code again, and the new code typed there sets the password. */
    @Test
    public void aForgottenPasswordIsResetByTheCodeSentAgainFromTheResetScreen() throws Exception {
        driver.step("click tab_icon#4");
        driver.settle(Duration.ofMillis(2000));
        driver.step("click forgot_pin");
        driver.settle(Duration.ofMillis(1500));
        driver.step("click signin_forgotPwdTV");
        driver.step("type userEmailMobileEdittext 9876543210");
        driver.step("click sendOTPButton");
        driver.until(() -> otpFor("9876543210") != null);
        String first = otpFor("9876543210");
        driver.step("type otpEditText " + first);
        driver.step("click verifyButton");
        // The reset screen shows its resend link once the first code is verified.
        driver.until(() -> isShown("resend_otp"));
        System.setProperty("ott.otp", wrong(first));
        try {
            driver.step("click resend_otp");
            driver.until(() -> wrong(first).equals(otpFor("9876543210")));
        } finally {
            // Cleared in finally, so a failed wait does not leave later sends with a fixed code.
            System.clearProperty("ott.otp");
        }
        // The code field on the reset screen takes the resent code together with the new password.
        driver.step("type codeEditText " + wrong(first));
        driver.step("type newpasswordEditText newpass9");
        driver.step("type confirmPasswordEditText newpass9");
        driver.step("click saveChangesPassword");
        driver.until(() -> ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("successresetpwd") != null);
        assertTrue(((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("successresetpwd") != null);
    }

    /** Forgot password: an address typed over a number that was begun is sent its OTP as an address. */
    @Test
    public void aForgottenPasswordTakesAnAddressTypedOverANumber() throws Exception {
        driver.step("click tab_icon#4");
        driver.settle(Duration.ofMillis(2000));
        driver.step("click forgot_pin");
        driver.settle(Duration.ofMillis(1500));
        driver.step("click signin_forgotPwdTV");
        driver.step("type userEmailMobileEdittext 98765");
        // The second type replaces the five digits already in the field, so the whole address is
        // what gets sent.
        driver.step("type userEmailMobileEdittext asha@example.com");
        driver.step("click sendOTPButton");
        // The OTP is recorded under the address, so the text was sent as an address and not as a
        // number.
        driver.until(() -> otpFor("asha@example.com") != null);
        assertNotNull(otpFor("asha@example.com"));
    }
}
