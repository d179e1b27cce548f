package com.ellavik.myplexmusic.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.android.player.core.LogixMusicPlayerSDKController;
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService;
import com.ellavik.myplexmusic.dev.ui.MusicHomeActivity;
import com.ellavik.myplexmusic.dev.ui.account.AccountFragment;
import com.ellavik.myplexmusic.dev.ui.home.MusicHomeFragment;
import com.ellavik.myplexmusic.dev.ui.podcast.PodcastFragment;
import com.ellavik.myplexmusic.dev.ui.procenter.ProCenterFragment;
import com.ellavik.myplexmusic.dev.ui.webviewdeeplink.DeeplinkWebViewFragment;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Servers;
import start.Start;
import start.examples.MusicExample;

/** The host launches the SDK with a deep link: after sign-in its screen opens over the home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeepLinkScreensTest {

    private final Start.Driver driver = new Start.Driver(new File("target/screens/test"));

    @Before
    public void setUp() throws Exception {
        Servers.start();
        ObtevikAPIService.Companion.destroyInstance();
    }

    @After
    public void tearDown() {
        System.clearProperty("content_type");
        System.clearProperty("content_id");
        LogixMusicPlayerSDKController.Companion.getInstance(RuntimeEnvironment.getApplication()).getMusicPlayerSDK().stopPlayback();
    }

    private Fragment launch(String type, String id) throws Exception {
        System.setProperty("content_type", type);
        System.setProperty("content_id", id);
        new MusicExample().start(RuntimeEnvironment.getApplication());
        driver.settle(Duration.ofMillis(2000));
        // The sign-in chain ends with the user's packs; the first start in a run takes longer.
        for (int i = 0; i < 40 && shown() instanceof AccountFragment; i++) {
            driver.settle(Duration.ofMillis(250));
        }
        return shown();
    }

    private Fragment shown() {
        return ((MusicHomeActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
    }

    @Test
    public void aWebAddressOpensItsPageWhichClosesToTheHome() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.music_sdk_api_url) + "/pages/faq.html";
        Fragment page = launch("WEBVIEW", url);
        assertTrue(page instanceof DeeplinkWebViewFragment);
        assertEquals(url, shadowOf((WebView) driver.view("webView")).getLastLoadedUrl());

        driver.step("click ivCloseWebView");
        driver.settle(Duration.ofMillis(300));
        assertTrue(shown() instanceof MusicHomeFragment);
    }

    @Test
    public void theProCentreOpensThePropertiesPage() throws Exception {
        assertTrue(launch("PRO_CENTER", "") instanceof ProCenterFragment);
        assertTrue(shadowOf((WebView) driver.view("webView")).getLastLoadedUrl().endsWith("/pages/pro.html"));
    }

    @Test
    public void thePodcastsTabShowsItsRailWhosePodcastOpensWithItsEpisodes() throws Exception {
        assertTrue(launch("TAB_PODCASTS", "") instanceof PodcastFragment);
        assertEquals("Popular Podcasts", ((TextView) driver.view("tvTitle")).getText().toString());
        assertEquals("Music Makers", ((TextView) driver.view("tvTitle#1")).getText().toString());

        driver.step("click tvTitle#1");
        RecyclerView episodes = null;
        for (int i = 0; i < 40 && (episodes == null || episodes.getAdapter() == null || episodes.getAdapter().getItemCount() < 2); i++) {
            driver.settle(Duration.ofMillis(250));
            episodes = (RecyclerView) driver.top().findViewById(com.logituit.musicplayer.R.id.rv_podcast_songs_list);
        }
        // The podcast's page lists its episodes (and its more-like-this row).
        assertTrue(episodes.getAdapter().getItemCount() >= 2);
        assertEquals("Music Makers", ((TextView) driver.top().findViewById(com.logituit.musicplayer.R.id.tv_podcast_title)).getText().toString());
    }
}
