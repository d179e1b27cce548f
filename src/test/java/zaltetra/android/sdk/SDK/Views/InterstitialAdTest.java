/*
 * Runs Robolectric checks on the Interstitial_Ad screen in its web-view mode. The helper open
 * builds the launch intent with type "type_web_view", puts any HTML under the "type_video_view"
 * extra, and runs the activity through setup, so each test starts from a created, started and
 * resumed screen. One test checks that back leaves the ad open, that a link leaves as an
 * ACTION_VIEW intent, and that tapping close finishes the screen; the other checks that missing
 * HTML finishes it at once.
 */
package zaltetra.android.sdk.SDK.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import org.robolectric.RuntimeEnvironment;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import start.Start;
import zaltetra.android.sdk.SDK.R;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards; its root is handed to
     * Start.Driver.
     */
    @Rule
    public TemporaryFolder screens = new TemporaryFolder();

    private Interstitial_Ad open(String html) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Interstitial_Ad.class).putExtra("type", "type_web_view");
        if (html != null) {
            intent.putExtra("type_video_view", html);
        }
        return Robolectric.buildActivity(Interstitial_Ad.class, intent).setup().get();
    }

    @Test
    public void anHtmlAdShowsUntilClosedAndItsLinksOpenOutside() throws Exception {
        Interstitial_Ad screen = open("<a href='https://advertiser.example/offer'>offer</a>");
        ViewGroup container = screen.findViewById(R.id.rlViewContainer);
        // The cast takes the container's first child to be the ad's WebView; any other view fails
        // here with ClassCastException.
        WebView ad = (WebView) container.getChildAt(0);
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        WebViewClient client = shadowOf(ad).getWebViewClient();
        // True means the WebView does not load the link itself; the next lines expect an activity
        // to have been started for it instead.
        assertTrue(client.shouldOverrideUrlLoading(ad, request("https://advertiser.example/offer")));
        // This gives null when no activity was started, and the next line then fails with
        // NullPointerException.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://advertiser.example/offer", opened.getDataString());

        Start.Driver driver = new Start.Driver(screens.getRoot());
        driver.tap(screen.findViewById(R.id.ivClose));
        driver.until(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWebAdWithoutHtmlClosesTheScreen() {
        assertTrue(open(null).isFinishing());
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
