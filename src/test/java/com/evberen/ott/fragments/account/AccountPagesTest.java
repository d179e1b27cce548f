package com.evberen.ott.fragments.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.WebViewActivity;
import com.evberen.ott.cloudmessaging.RichPushService;
import com.evberen.ott.cloudmessaging.RichPushWorkManager;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MainScreenTest;
import com.evberen.ott.fragments.ProfilesFragment;
import com.evberen.ott.fragments.CreateProfilesFragment;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.epg.EPGFragment;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.fragments.payment.OrderSummaryFragment;
import com.evberen.ott.fragments.PaymentMainFragment;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.user.UserProfile;
import com.google.android.material.textfield.TextInputLayout;
import java.util.ArrayList;
import java.util.List;
import com.evberen.ottsdk.OttSDK;
import com.google.android.material.tabs.TabLayout;
import java.io.File;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.HashMap;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import start.Servers;
import start.Start;
import start.examples.OttExample;
import stubs.ott.OttServer;

/**
 * More account jobs from the start (kept apart from AccountJobsTest, which is slow): the host's
 * deep link to a network's page, profiles, the app's own pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Start.Driver driver;

    @Before
    public void setUp() throws Exception {
        forgetTheHostsStart();
        Servers.start();
        OttServer.INSTANCE.reset();
        driver = new Start.Driver(new File("target/screens/AccountPagesTest"));
        new OttExample().start(app);
        MainScreenTest.untilUp(driver);
    }

    /** As AccountJobsTest: the host's start lives in statics that outlast a test's application. */
    @After
    public void forgetTheHostsStart() {
        AccountJobsTest.forgetTheHostsStart(driver, app);
    }

    /** The stand-in's port, from the setting that points the app at it. */
    private int port() {
        return Uri.parse(app.getString(R.string.ott_api_url)).getPort();
    }

    private Fragment content() {
        return ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.contentframe);
    }

    /** The page answers before the home tab is laid out; it stays over the home tab. */
    @Test
    public void theHostsContentDeepLinkToANetworkOpensItsPageOverTheHomeTab() throws Exception {
        Activity home = driver.top();
        OTTApplication.getInstance(app).launchContentDeeplink(app, "network/studio-nine");
        // The new main screen's home tab is there, and the page over it.
        driver.until(() -> driver.top() != home && ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("HomeFragmenthome") != null
                && content() instanceof DetailsFragment && "Movies".equals(String.valueOf(((TabLayout) content().getView().findViewById(R.id.tabs)).getTabAt(0).getText())));
        assertTrue(String.valueOf(content()), content() instanceof DetailsFragment);
        TabLayout tabs = content().getView().findViewById(R.id.tabs);
        assertEquals("Movies", String.valueOf(tabs.getTabAt(0).getText()));
    }

    /** The host's tab link opens the main screen on that tab, Movies. */
    @Test
    public void theHostsTabLinkOpensTheMainScreenOnItsTab() throws Exception {
        Activity home = driver.top();
        OTTApplication.getInstance(app).viLiteLaunchDeeplink(app, "movies");
        driver.until(() -> driver.top() != home && driver.top() instanceof FusionViliteMainActivity && "movies".equals(selectedTab()));
        assertEquals("movies", selectedTab());
    }

    /** The host's tab link to the guide opens the main screen on the guide, which shows its channels. */
    @Test
    public void theHostsTabLinkToTheGuideOpensTheGuide() throws Exception {
        Activity home = driver.top();
        OTTApplication.getInstance(app).viLiteLaunchDeeplink(app, "tvguide");
        driver.until(() -> driver.top() != home && "tvguide".equals(selectedTab()) && content() instanceof EPGFragment
                && ((FusionViliteMainActivity) driver.top()).getEPGProgramData() != null);
        assertEquals("tvguide", selectedTab());
        assertTrue(String.valueOf(content()), content() instanceof EPGFragment);
        assertEquals(2, ((FusionViliteMainActivity) driver.top()).getEPGProgramData().getData().size());
    }

    private String selectedTab() {
        TabLayout tabs = driver.top().findViewById(R.id.tabs);
        return tabs == null || tabs.getSelectedTabPosition() < 0 ? null : String.valueOf(tabs.getTabAt(tabs.getSelectedTabPosition()).getTag());
    }

    /**
     * With profiles offered, a new number that signs up names its profiles: an empty one is
     * refused in the code's words, a named one is created on the account.
     */
    @Test
    public void aNewAccountCreatesItsProfilesAndAnEmptyNameIsRefused() throws Exception {
        // The host starts the app again, now with profiles offered.
        System.setProperty("ott.profiles", "true");
        new OttExample().start(app);
        driver.until(() -> ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("userprofiles") instanceof ProfilesFragment);
        driver.step("click profile_icon#0");
        driver.step("type passCodeEdittext 2468");
        driver.step("click dialog_confirm");
        MainScreenTest.untilUp(driver);
        // The Account tab's Sign out, confirmed: a guest, with profiles still offered.
        driver.step("click tabContent#6");
        driver.settle(Duration.ofMillis(2000));
        Activity signedIn = driver.top();
        driver.step("click SignOutButton");
        driver.step("click active_button");
        // The main screen is started again, for the guest.
        driver.until(() -> OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null && driver.top() != signedIn);
        MainScreenTest.untilUp(driver);
        driver.step("click tab_icon#3");
        driver.settle(Duration.ofMillis(1500));
        driver.step("click footerActionsignupButton");
        driver.step("type emailEditText ravi.home@example.com");
        driver.step("type mobileEditText 9123400002");
        driver.step("type passwordEditText secret1");
        driver.step("click sign_up_button");
        driver.until(() -> OttServer.INSTANCE.lastOtp("9123400002") != null);
        driver.step("type otpEditText " + OttServer.INSTANCE.lastOtp("9123400002"));
        driver.step("click verifyButton");
        driver.until(() -> ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("createuserprofiles") instanceof CreateProfilesFragment);
        assertTrue(((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("createuserprofiles") instanceof CreateProfilesFragment);
        driver.step("click add_profiles");
        driver.step("click add_profiles");
        TextInputLayout name = (TextInputLayout) driver.view("profile_text_layout");
        assertEquals("Please enter profile name", String.valueOf(name.getError()));
        driver.step("type profile_edit_text Ravi");
        driver.step("click children_check_box");
        driver.step("click continue_button");
        driver.until(() -> driver.top() instanceof FusionViliteMainActivity);
        assertTrue(driver.top() instanceof FusionViliteMainActivity);
        List<String> names = new ArrayList<>();
        OttSDK.getInstance().getUserManager().fetchUserProfilesList(new UserManager.UserCallback<List<UserProfile>>() {
            @Override
            public void onSuccess(List<UserProfile> profiles) {
                for (UserProfile profile : profiles) {
                    names.add(profile.getName() + (Boolean.TRUE.equals(profile.getChildren()) ? " (kids)" : ""));
                }
            }

            @Override
            public void onFailure(Error error) {
            }
        });
        driver.until(() -> !names.isEmpty());
        assertEquals(List.of("91-9123400002", "Ravi (kids)"), names);
    }

    /** The Account tab's help, FAQ, terms, privacy and contact rows open the stand-in's pages. */
    @Test
    public void theAccountListsPagesOpenTheirWebPages() throws Exception {
        driver.step("click tabContent#6");
        driver.settle(Duration.ofMillis(2000));
        String[] pages = {"help", "faq", "terms", "privacy", "contact"};
        for (int row = 0; row < pages.length; row++) {
            driver.step("click titleTV#" + (15 + row));
            String url = "http://127.0.0.1:" + port() + "/pages/" + pages[row] + ".html";
            driver.until(() -> url.equals(shadowOf((WebView) driver.top().findViewById(R.id.subscriptionWebView)).getLastLoadedUrl()));
            assertTrue(String.valueOf(driver.top()), driver.top() instanceof WebViewActivity);
            WebView page = driver.top().findViewById(R.id.subscriptionWebView);
            assertEquals(pages[row], url, shadowOf(page).getLastLoadedUrl());
            driver.step("back");
            driver.settle(Duration.ofMillis(500));
        }
    }

    /** The Plans tab opens the site's plans page for the signed-in session. */
    @Test
    public void thePlansTabOpensTheSitesPlansPage() throws Exception {
        driver.step("click tab_icon#7");
        driver.until(() -> shadowOf((WebView) driver.top().findViewById(R.id.subscriptionWebView)).getLastLoadedUrl().startsWith("http://127.0.0.1:" + port() + "/sso/manage?ut="));
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof WebViewActivity);
        WebView page = driver.top().findViewById(R.id.subscriptionWebView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + port() + "/sso/manage?ut="));
        String token = new String(Base64.getMimeDecoder().decode(URLDecoder.decode(url.substring(url.indexOf("ut=") + 3), "UTF-8")));
        assertTrue(token, token.contains("si===" + OttSDK.getInstance().getPreferenceManager().getSessionId() + "&&&"));
    }

    /**
     * The packs list (the active packs' Subscribe): Continue with no pack is refused in the code's
     * words; the pack's own price row chosen, Continue opens its order summary, whose Proceed
     * orders it from the stand-in and opens the gateway's page; back from that page, the order's
     * status is told: not paid.
     */
    @Test
    public void aChosenPackIsOrderedAndTheGatewaysPageLeavesItUnpaid() throws Exception {
        driver.step("click tabContent#6");
        driver.settle(Duration.ofMillis(2000));
        driver.step("click titleTV#5");
        driver.settle(Duration.ofMillis(1500));
        driver.step("click subscribe_button");
        driver.settle(Duration.ofMillis(2000));
        driver.step("click continue_button");
        assertEquals("Please select a pack", ShadowToast.getTextOfLatestToast());
        // pack_title#0 is the card's header; #1 the pack's own price row.
        driver.step("click pack_title#1");
        driver.step("click continue_button");
        assertEquals("INR Premium Monthly", ((TextView) driver.view("order_pack_price")).getText().toString());
        driver.step("click order_proceed");
        driver.until(() -> shadowOf((WebView) driver.top().findViewById(R.id.subscriptionWebView)).getLastLoadedUrl().startsWith("http://127.0.0.1:" + port() + "/payment/unavailable?order="));
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof WebViewActivity);
        WebView page = driver.top().findViewById(R.id.subscriptionWebView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + port() + "/payment/unavailable?order="));
        driver.step("back");
        driver.until(() -> "The payment was not completed".equals(ShadowToast.getTextOfLatestToast()) && driver.top() instanceof LoadScreenActivity
                && ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof OrderSummaryFragment);
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof LoadScreenActivity);
        assertTrue(((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof OrderSummaryFragment);
        assertEquals("The payment was not completed", ShadowToast.getTextOfLatestToast());
    }

    /** The packs list opened again on the screen that keeps the first one's rows: it shows its packs. */
    @Test
    public void thePacksListOpenedAgainOnTheSameScreenShowsItsPacks() throws Exception {
        driver.step("click tabContent#6");
        driver.settle(Duration.ofMillis(2000));
        driver.step("click titleTV#5");
        driver.settle(Duration.ofMillis(1500));
        driver.step("click subscribe_button");
        driver.until(() -> ((TextView) driver.view("pack_title#1")).getText().length() > 0);
        String pack = ((TextView) driver.view("pack_title#1")).getText().toString();
        LoadScreenActivity packs = (LoadScreenActivity) driver.top();
        Fragment first = packs.getSupportFragmentManager().findFragmentById(R.id.layout_frame);
        assertTrue(String.valueOf(first), first instanceof PaymentMainFragment);
        assertFalse(packs.paymentListRows.isEmpty());

        NavigationUtils.onBoardNavigation(packs, (Bundle) null, ScreenType.PAYMENTS);
        driver.until(() -> packs.getSupportFragmentManager().findFragmentById(R.id.layout_frame) != first
                && pack.equals(((TextView) driver.view("pack_title#1")).getText().toString()));
        assertTrue(packs.getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof PaymentMainFragment);
        assertEquals(pack, ((TextView) driver.view("pack_title#1")).getText().toString());
    }

    /**
     * The Packs tab (its one sub-tab is the "pricing" list): a pack's Proceed opens the coupon's
     * order summary; a wrong coupon is refused in the stand-in's words, a known one takes its
     * discount off the total.
     */
    @Test
    public void thePacksTabTakesAKnownCouponAndRefusesAWrongOne() throws Exception {
        driver.step("click tabContent#9");
        driver.settle(Duration.ofMillis(2000));
        driver.step("click action_proceed");
        driver.step("click textView");
        driver.step("type coupon_code NOPE");
        driver.step("click coupon_apply");
        driver.until(() -> "This coupon code is not valid".equals(((TextView) driver.view("subtitle_coupon_code")).getText().toString()));
        assertEquals("This coupon code is not valid", ((TextView) driver.view("subtitle_coupon_code")).getText().toString());
        driver.step("type coupon_code welcome10");
        driver.step("click coupon_apply");
        driver.until(() -> "INR Rs179.1".equals(((TextView) driver.view("total_amount")).getText().toString()));
        assertEquals("INR Rs179.1", ((TextView) driver.view("total_amount")).getText().toString());
    }

    /**
     * An in-app message's button, as the messaging library hands its tap to the main screen (its
     * registered listener): a path in the app opens its page, a web address the in-app web page.
     */
    @Test
    public void anInAppMessagesButtonOpensItsPageOrAddress() throws Exception {
        FusionViliteMainActivity main = (FusionViliteMainActivity) driver.top();
        HashMap<String, String> button = new HashMap<>();
        button.put("launchurl", "network/studio-nine");
        main.onInAppButtonClick(button);
        driver.until(() -> content() instanceof DetailsFragment);
        assertTrue(String.valueOf(content()), content() instanceof DetailsFragment);

        button.put("launchurl", "http://127.0.0.1:" + port() + "/pages/help.html");
        main.onInAppButtonClick(button);
        driver.until(() -> button.get("launchurl").equals(shadowOf((WebView) driver.top().findViewById(R.id.subscriptionWebView)).getLastLoadedUrl()));
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof WebViewActivity);
        WebView page = driver.top().findViewById(R.id.subscriptionWebView);
        assertEquals(button.get("launchurl"), shadowOf(page).getLastLoadedUrl());
    }

    /**
     * A push as the messaging service would hand it on: the service posts its title and text, and
     * its tap opens the splash screen with the push's extras (the user's number among them, which
     * the splash signs in as the host's launch does), whose launch path the main screen opens; a
     * push with no path opens the home tab.
     */
    @Test
    public void aPushsNotificationOpensItsPathAndOneWithoutAPathOpensHome() throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        String[][] pushes = {{"New on Studio Nine", "network/studio-nine"}, {"Welcome back", null}};
        for (String[] push : pushes) {
            Intent intent = new Intent(app, RichPushService.class)
                    .putExtra("id", "7").putExtra("payload", push[0]).putExtra("message", "Watch now")
                    .putExtra("mobileNum", OTTApplication.getInstance(app).mobileNum);
            if (push[1] != null) {
                intent.putExtra("launchurl", push[1]);
            }
            Robolectric.buildService(RichPushService.class, intent).create().startCommand(0, 1);
            Notification posted = shadowOf(notifications).getNotification(7);
            assertEquals(push[0], String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TITLE)));
            assertEquals("Watch now", String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TEXT)));
            // Its intent clears the task: the screens open before it end.
            driver.end();
            driver.settle(Duration.ofMillis(1000));
            posted.contentIntent.send();
            Class<?> page = push[1] != null ? DetailsFragment.class : HomeFragment.class;
            driver.until(() -> driver.top() instanceof FusionViliteMainActivity && page.isInstance(content()));
            assertTrue(String.valueOf(driver.top()), driver.top() instanceof FusionViliteMainActivity);
            assertTrue(String.valueOf(content()), page.isInstance(content()));
        }
    }

    /** A push whose icon and picture don't load is still posted, with its text alone (WorkManager runs the worker). */
    @Test
    public void aPushWhosePictureDoesNotLoadIsPostedWithoutIt() throws Exception {
        ExecutorService background = Executors.newSingleThreadExecutor();
        WorkManagerImpl previous = WorkManagerImpl.getInstance();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, new Configuration.Builder().setExecutor(background).build(),
                new WorkManagerTaskExecutor(new SynchronousExecutor()), true));
        try {
            String gone = "http://127.0.0.1:" + port() + "/images/gone.png";
            Data push = new Data.Builder().putString("id", "8").putString("payload", "New on Studio Nine")
                    .putString("message", "Watch now").putString("iconurl", gone).putString("imageurl", gone).build();
            WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(RichPushWorkManager.class).setInputData(push).build());

            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            driver.until(() -> shadowOf(notifications).getNotification(8) != null);
            Notification posted = shadowOf(notifications).getNotification(8);
            assertTrue("no notification was posted", posted != null);
            assertEquals("New on Studio Nine", String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TITLE)));
            assertEquals("Watch now", String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TEXT)));
        } finally {
            WorkManagerImpl.setDelegate(previous);
            background.shutdown();
        }
    }
}
