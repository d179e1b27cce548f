package net.calnero.paytm.nativesdk.dataSource.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;
import net.calnero.paytm.nativesdk.base.DependencyProvider;
import net.calnero.paytm.nativesdk.dataSource.SolnoFenUtilRepository;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.examples.UpiExample;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> merchant = new ArrayList<>();

    @Before
    public void setUp() {
        DependencyProvider.setCallbackListener(new DependencyProvider.CallbackListener() {
            public void onTransactionResponse(Bundle response, String status, String message) {
                // Records the status, then a space and the bundle's "response" string; a null
                // bundle records the status alone. For example, "null {…}" below means a null
                // status followed by a response.
                merchant.add(status + (response == null ? "" : " " + response.getString("response")));
            }

            public void networkError() {
                merchant.add("networkError");
            }

            public void onBackPressedCancelTransaction() {
                merchant.add("cancelled");
            }
        });
    }

    private ResultActivity open(Intent extras) {
        // putExtras runs after putExtra, so a test's own extras replace the default paymentFlow
        // when they share its key.
        Intent intent = new Intent(app, ResultActivity.class).putExtra("paymentFlow", "upi://pay?pa=movies@bank&am=1.00").putExtras(extras);
        // setup runs the whole create, start and resume lifecycle before the activity is returned.
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static void answer(Activity screen, int resultCode, Intent data) {
        // Takes the intent the screen most recently started, removing it from Robolectric's queue,
        // and delivers resultCode and data to the screen as that request's result.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), resultCode, data);
    }

    @Test
    public void aUpiAppsSuccessStillWaitsForTheServerAndEndsFailedWhileItsFailureEndsAtOnce() {
        Intent intent = new Intent().putExtra("payType", 187).putExtra("activityInfo", UpiExample.upiApp(app));
        // Both opens share one extras intent, but each creates its own activity, and each answer
        // goes to the one just opened.
        answer(open(intent), Activity.RESULT_OK, new Intent().putExtra("Status", "SUCCESS"));
        answer(open(intent), Activity.RESULT_OK, new Intent().putExtra("Status", "FAILURE"));

        assertEquals(List.of("TXN_FAILURE", "TXN_FAILURE"), merchant);
    }

    @Test
    public void theWalletOfAnotherUserFallsBackToCollectAndAWalletsResponseIsPassedOn() {
        Intent push = new Intent().putExtra("payType", 188).putExtra("upiId", "asha@bank");
        // A cancel that carries the different-user message is reported to the merchant as
        // networkError.
        answer(open(push), Activity.RESULT_CANCELED, new Intent().putExtra("nativeSdkForMerchantMessage",
                "The transaction could not be completed as you are logged in as a different user on Paytm app"));
        answer(open(push), Activity.RESULT_OK, new Intent().putExtra("response", "{\"STATUS\":\"TXN_FAILURE\"}"));

        // A wallet's OK result passes its response string through, with a null status.
        assertEquals(List.of("networkError", "null {\"STATUS\":\"TXN_FAILURE\"}"), merchant);
    }

    @Test
    public void theWalletSaysWhetherItsUserIsThisAppsUser() {
        List<Integer> matched = new ArrayList<>();
        // Replaces the static listener, so each match check adds its code to matched.
        SolnoFenUtilRepository.checkLoggedInUserMatchListener = matched::add;
        Intent check = new Intent().putExtra("check_mobile_match", true).putExtra("USER_MOBILE_HASH", "h");
        ResultActivity same = open(check);
        Bundle yes = new Bundle();
        yes.putBoolean("IF_USER_MATCHES", true);
        // A matching user comes back as IF_USER_MATCHES true; a second activity's check is then
        // cancelled with no data.
        answer(same, Activity.RESULT_OK, new Intent().putExtras(yes));
        answer(open(check), Activity.RESULT_CANCELED, null);

        // The two answers give codes 1 and 6, in that order, and the matched activity is
        // finishing.
        assertEquals(List.of(1, 6), matched);
        assertTrue(same.isFinishing());
    }
}
