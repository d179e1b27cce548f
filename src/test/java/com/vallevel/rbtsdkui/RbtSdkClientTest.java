/*
 * Exercises RbtSdkClient from the host's side: the builder's checks, starting a session through
 * the event listener, the home carousels, content-id support lookups, search, and several request
 * failure paths. Before each test the local servers are started. Tests that need a particular
 * reply point Configuration's catalogue or store address at a throwaway server on a free localhost
 * port, and restore the old address in a finally block. Replies from asynchronous callbacks are
 * collected in atomic references or synchronized lists and waited on with driver.until. They are
 * asserted only after the wait, and after any server has been stopped.
 */
package com.vallevel.rbtsdkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vallevel.rbtsdk.dto.MsisdnType;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.RBTSDKSearchActivity;
import com.vallevel.rbtsdkui.fragment.FragmentHorizontalMusic;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigParentDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.GetFreeSongsCountRequest;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.sdkexception.IContentIdSupportlistener;
import com.vallevel.rbtsdkui.sdkexception.IRBTSDKEventlistener;
import com.vallevel.rbtsdkui.sdkexception.RbtSdkInitialisationException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import start.Servers;
import start.Start;

/** The host's client: building it, starting a session, and asking which songs have a tune. */
@RunWith(RobolectricTestRunner.class)
public class RbtSdkClientTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Screens the driver captures are written under target/screens/test.
     */
    private final Start.Driver driver = new Start.Driver(new File("target/screens/test"));

    @Before
    public void servers() throws Exception {
        // Runs before every test, so each one starts against servers that are up.
        Servers.start();
    }

    /** The operator value the music player hands in. */
    private static final String OPERATOR = "aWRlYW1vdmllcw==";

    /**
     * A builder with the common settings (DATA, English, the given number as PRIMARY, the
     * operator, the QA environment); callers either build it or call init(app) on it for the
     * lookup calls.
     */
    private RbtSdkClient.Builder builder(String msisdn, String operator, IRBTSDKEventlistener listener) {
        return new RbtSdkClient.Builder()
                .init(app, "DATA", "en", listener)
                .setMsisdn(msisdn)
                .setMsisdnType(MsisdnType.PRIMARY)
                .setOperator(operator)
                .setUpEnvironment(Environment.QA);
    }

    /**
     * Returns the error code of the RbtSdkInitialisationException that build throws. If build
     * succeeds, fail throws an AssertionError, so the final return is never reached and is there
     * only for the compiler.
     */
    private static int failure(RbtSdkClient.Builder builder) {
        try {
            builder.build();
        } catch (RbtSdkInitialisationException e) {
            return e.getErrorCode();
        }
        fail("built");
        return 0;
    }

    @Test
    public void theBuilderRefusesANumberItCantServe() {
        // Each call differs from a valid setup in one respect and expects its own code: an unknown
        // operator gives 5, the five-digit number "98765" gives 2, and the three-argument init
        // with no environment set gives 6.
        assertEquals(5, failure(builder("9876543210", "othernet", null).init(app)));
        assertEquals(2, failure(builder("98765", OPERATOR, null).init(app)));
        assertEquals(6, failure(new RbtSdkClient.Builder().init(app, "DATA", null)
                .setMsisdn("9876543210").setMsisdnType(MsisdnType.PRIMARY).setOperator(OPERATOR)));
    }

    @Test
    public void aSessionStartsOnTheHomeScreen() throws Exception {
        // The client is kept in a reference because the listener uses it before build returns;
        // onStart reads it, so it must fire after set() has stored the built client.
        AtomicReference<RbtSdkClient> client = new AtomicReference<>();
        AtomicInteger started = new AtomicInteger();
        client.set(builder(app.getString(R.string.host_mobile_number), OPERATOR, new IRBTSDKEventlistener() {
            @Override
            public void onStart(Bundle params) {
                started.incrementAndGet();
                client.get().startSDK();
            }

            @Override
            public void onExitSDK(Bundle params) {
            }

            @Override
            public void onFailed(int errorCode, String description) {
                // Any failure report during start fails the test outright, with the code and
                // description in the message.
                fail(errorCode + " " + description);
            }
        }).build());
        driver.until(() -> driver.top() instanceof HomeActivity);
        // onStart must have fired exactly once for a single build.
        assertEquals(1, started.get());
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof HomeActivity);
    }

    @Test
    public void theHomesTrendingAndBannerCarouselsBothTurnFromTheirFirstPage() throws Exception {
        AtomicReference<RbtSdkClient> client = new AtomicReference<>();
        client.set(builder("9876543210", OPERATOR, new IRBTSDKEventlistener() {
            @Override
            public void onStart(Bundle params) {
                client.get().startSDK();
            }

            @Override
            public void onExitSDK(Bundle params) {
            }

            @Override
            public void onFailed(int errorCode, String description) {
                fail(errorCode + " " + description);
            }
        }).build());
        driver.until(() -> ((ViewPager) driver.view("viewpager_trending_stack_discover")).getAdapter() != null);
        ViewPager trending = (ViewPager) driver.view("viewpager_trending_stack_discover");
        // The first trending tune shows first, not the loop's copy of the last one before it.
        assertEquals(1, trending.getCurrentItem());
        driver.until(() -> ((ViewPager) driver.view("banner_viewpager")).getAdapter() != null);
        ViewPager banners = (ViewPager) driver.view("banner_viewpager");
        int trendingStart = trending.getCurrentItem();
        int bannerStart = banners.getCurrentItem();
        boolean[] turned = new boolean[2];
        // The single & evaluates both sides on every poll, and |= latches each flag. A carousel
        // that turned and came back to its start page still counts, and the wait ends only once
        // both have turned at least once.
        driver.until(() -> (turned[0] |= trending.getCurrentItem() != trendingStart) & (turned[1] |= banners.getCurrentItem() != bannerStart));
        assertTrue("trending turned", turned[0]);
        assertTrue("banners turned", turned[1]);
    }

    @Test
    public void aSongIsAvailableAsATuneOnlyWhenTheCatalogueHasIt() throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        IContentIdSupportlistener listener = new IContentIdSupportlistener() {
            @Override
            public void onResponseSuccess(ArrayList contentIdSupport) {
                answer.set("available " + contentIdSupport);
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage) {
                answer.set("error " + errorCode);
            }
        };
        // INZ00000002 is in the catalogue, so success lists it back; the unknown XX0000000000 is
        // expected to come back as error 902 instead.
        builder("9876543210", OPERATOR, null).init(app)
                .getContentIdSupport(new ArrayList<>(Collections.singletonList("INZ00000002")), listener);
        driver.until(() -> answer.get() != null);
        assertEquals("available [INZ00000002]", answer.get());
        // Clearing the answer lets the next wait tell the second reply from the first.
        answer.set(null);
        builder("9876543210", OPERATOR, null).init(app)
                .getContentIdSupport(new ArrayList<>(Collections.singletonList("XX0000000000")), listener);
        driver.until(() -> answer.get() != null);
        assertEquals("error 902", answer.get());
    }

    @Test
    public void aSearchNeedsAWordAndFindsByArtist() throws Exception {
        // A built client is needed before the search screen can run its requests.
        builder("9876543210", OPERATOR, null).init(app).build();
        RBTSDKSearchActivity search = Robolectric.buildActivity(RBTSDKSearchActivity.class).setup().get();
        // A blank query shows the empty-query message and is not sent.
        search.startSearch("  ");
        assertEquals(app.getString(R.string.search_empty_query), ((TextView) search.findViewById(R.id.tv_search_message)).getText().toString());
        search.startSearch("Kabir");
        // "Kabir" is expected to give two categories, the first with three songs.
        driver.until(() -> search.categories.size() == 2);
        assertEquals(2, search.categories.size());
        assertEquals(3, search.categories.get(0).getItems().size());
    }

    @Test
    public void aSearchStripListsTheSongsItsWordFinds() throws Exception {
        builder("9876543210", OPERATOR, null).init(app).build();
        RBTSDKSearchActivity search = Robolectric.buildActivity(RBTSDKSearchActivity.class).setup().get();
        // The strip starts from an empty ListItem and searches "Kabir" itself; the 1 is passed as
        // prepareSearchArguments takes it.
        FragmentHorizontalMusic strip = FragmentHorizontalMusic.prepareSearchArguments(new ListItem(null, new ArrayList<>()), "Kabir", 1);
        search.getSupportFragmentManager().beginTransaction().add(android.R.id.content, strip).commitNow();
        // The wait holds until all three results have arrived and none of the entries is null.
        driver.until(() -> strip.items.size() == 3 && !strip.items.contains(null));
        assertEquals("Kabir Sen", ((RingBackToneDTO) strip.items.get(0)).getPrimaryArtistName());
    }

    /** Catches what a request reports: "success" or its error's code. */
    private static <T> BaselineCallback<T> answerInto(AtomicReference<String> answer) {
        // Each request in these tests gets its own reference, so replies from different calls
        // can't overwrite one another.
        return new BaselineCallback<T>() {
            @Override
            public void success(T result) {
                answer.set("success");
            }

            @Override
            public void onError(ErrorResponse error) {
                answer.set(String.valueOf(error.getCode()));
            }
        };
    }

    @Test
    public void aPromotionThatIsNotThereIsReported() throws Exception {
        builder("9876543210", OPERATOR, null).init(app).build();
        AtomicReference<String> answer = new AtomicReference<>();
        // A promotion path the server doesn't have is reported as GENERAL_ERROR, compared by the
        // enum's name.
        HttpModuleMethodManager.fetchEventPromotion(answerInto(answer),
                app.getString(R.string.rbt_api_url) + "json/en/promotion/none");
        driver.until(() -> answer.get() != null);
        assertEquals(ErrorCode.GENERAL_ERROR.name(), answer.get());
    }

    @Test
    public void aCatalogueThatKeepsRefusingTheSessionIsReported() throws Exception {
        builder("9876543210", OPERATOR, null).init(app).build();
        // A catalogue that takes no session token, and an app config without its baseline part.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system choose a free port, which is read back from getAddress when the
        // catalogue address is set.
        HttpServer catalogue = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        catalogue.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            // Only the app config path gets a 200, with a config whose language list is empty.
            // Every other path gets a 401 whose body carries the authentication_token_expired
            // code.
            boolean config = exchange.getRequestURI().getPath().endsWith("/config/app");
            byte[] body = (config ? "{\"appConfigDTO\":{\"languages\":[]}}"
                    : "{\"code\":\"authentication_token_expired\",\"description\":\"The session has expired\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(config ? 200 : 401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        catalogue.start();
        String server = Configuration.getServerNameCatalog();
        // The current catalogue address and app config are saved here and put back in finally, so
        // later tests see neither the throwaway server nor the stripped config.
        AppConfigParentDTO stored = AppConfigDataManipulator.getAppConfigParentDTO();
        Configuration.setServerNameCatalog("http://127.0.0.1:" + catalogue.getAddress().getPort() + "/");
        AtomicReference<String> tags = new AtomicReference<>();
        AtomicReference<String> config = new AtomicReference<>();
        try {
            HttpModuleMethodManager.searchTags(answerInto(tags), Collections.singletonList("love"));
            driver.until(() -> tags.get() != null);
            HttpModuleMethodManager.fetchAppConfig(answerInto(config));
            driver.until(() -> config.get() != null);
            // The stored config now holds the reply's empty language list, so the fetched config
            // was taken even without its baseline part.
            assertTrue(AppConfigDataManipulator.getAppConfigParentDTO().getAppConfigDTO().getLanguages().isEmpty());
        } finally {
            Configuration.setServerNameCatalog(server);
            AppConfigDataManipulator.setAppConfigParentDTO(stored);
            catalogue.stop(0);
        }
        assertEquals(ErrorCode.authentication_token_expired.name(), tags.get());
        // A refused tag search is asked three times in all before its error is reported.
        assertEquals(3, asked.stream().filter(path -> path.endsWith("/search/tags")).count());
        assertEquals("success", config.get());
    }

    @Test
    public void aSecureConnectionThatFailsIsReportedAfterOneRepeat() throws Exception {
        builder("9876543210", OPERATOR, null).init(app).build();
        // A server that answers every connection in plain HTTP at once, so every secure
        // hand-shake with it fails.
        List<Socket> asked = Collections.synchronizedList(new ArrayList<>());
        ServerSocket plain = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread answering = new Thread(() -> {
            // accept throws once close() runs in the finally block; the catch swallows it and the
            // loop ends because the socket is closed.
            while (!plain.isClosed()) {
                try (Socket socket = plain.accept()) {
                    asked.add(socket);
                    // A plain HTTP status line sent where a TLS handshake is expected makes the
                    // client's handshake fail.
                    socket.getOutputStream().write("HTTP/1.1 400 Bad Request\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException closed) {
                    // the test is over
                }
            }
        });
        // A daemon thread can't keep the JVM alive if the loop is still waiting in accept.
        answering.setDaemon(true);
        answering.start();
        String catalogue = Configuration.getServerNameCatalog();
        Configuration.setServerNameCatalog("https://127.0.0.1:" + plain.getLocalPort() + "/");
        AtomicReference<String> answer = new AtomicReference<>();
        try {
            HttpModuleMethodManager.fetchContentIdFromIsrc(answerInto(answer), Collections.singletonList("INZ00000002"));
            driver.until(() -> answer.get() != null);
        } finally {
            Configuration.setServerNameCatalog(catalogue);
            plain.close();
        }
        assertEquals(ErrorCode.SSL_ERROR.name(), answer.get());
        // Two connections mean the first try plus exactly one repeat before SSL_ERROR is reported.
        assertEquals(2, asked.size());
    }

    @Test
    public void theFreeSongCountIsAskedWithTheSessionToken() throws Exception {
        builder("9876543210", OPERATOR, null).init(app).build();
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        HttpServer store = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store.createContext("/", exchange -> {
            // Only the query string is recorded, since the check below looks for the session token
            // in it.
            asked.add(exchange.getRequestURI().getQuery());
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        store.start();
        String server = Configuration.getServerNameStore();
        Configuration.setServerNameStore("http://127.0.0.1:" + store.getAddress().getPort() + "/");
        try {
            new GetFreeSongsCountRequest().sendRequest();
            driver.until(() -> !asked.isEmpty());
        } finally {
            Configuration.setServerNameStore(server);
            store.stop(0);
        }
        // Exactly one request is made, and its query carries cred.token set to the cached auth
        // token.
        assertEquals(1, asked.size());
        assertTrue(asked.get(0), asked.get(0).contains("cred.token=" + UserSettingsCacheManager.getAuthToken()));
    }
}
