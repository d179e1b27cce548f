/*
 * Drives the app's screens under Robolectric through a Start.Driver that takes text steps such as
 * clicks, waits and back presses, and checks downloads against the player's offline store through
 * MusicPlayerHelperUtil. Each test starts from setUp, which brings up the stub servers and the
 * example app and waits for the home fragment. tearDown stops the shared player and turns its
 * repeat off again. The two connectivity helpers swap the shadowed active network between Wi-Fi
 * and LTE mobile data. download() is the shared path: it plays a song, presses download, then
 * backs out of the pro centre and the player.
 */
package com.ellavik.myplexmusic.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.player.core.LogixMusicPlayerSDK;
import com.android.player.core.LogixMusicPlayerSDKController;
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService;
import com.ellavik.myplexmusic.dev.ui.procenter.ProCenterFragment;
import com.ellavik.myplexmusic.dev.ui.settings.SettingsFragment;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.ui.fragments.DownloadOverMobileBottomSheetFragment;
import com.obtevik.playerui.ui.fragments.my_downloads.fragments.MyDownloadsFragment;
import com.obtevik.playerui.utils.MusicPlayerHelperUtil;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import start.Servers;
import start.Start;
import start.examples.MusicExample;
import stubs.music.MusicServer;

/**
 * Downloads of a free user, from the player: within the free limit a song is kept for offline
 * play (the pro centre's nudge follows); past it nothing is kept; my music opens the downloads; over mobile data with
 * downloads set to Wi-Fi only, the player says so, keeps nothing and offers the settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadsTest {

    private final Start.Driver driver = new Start.Driver(new File("target/screens/test"));

    @Before
    public void setUp() throws Exception {
        Servers.start();
        MusicServer.INSTANCE.reset();
        // The API service's shared instance is destroyed before the app starts, so the app does
        // not reuse the one a previous test left behind.
        ObtevikAPIService.Companion.destroyInstance();
        new MusicExample().start(RuntimeEnvironment.getApplication());
        driver.settle(Duration.ofMillis(3000));
        // Polls in up to 600 steps of "wait 100" until the home fragment's tag is found, then
        // carries on without failing even if it never appeared.
        for (int i = 0; i < 600 && shown("MusicHomeFragment") == null; i++) {
            driver.step("wait 100");
        }
        driver.step("wait 500");
    }

    @After
    public void tearDown() {
        // download() turns repeat on for this same SDK instance, so it is switched off again and
        // playback stopped before the next test gets the player.
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(RuntimeEnvironment.getApplication()).getMusicPlayerSDK();
        player.repeat(false);
        player.stopPlayback();
    }

    private void onWifi() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The shadowed manager reports a connected Wi-Fi network as the active one, which is what
        // download code reading the active network sees.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void onMobileData() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Same as onWifi but with TYPE_MOBILE and an LTE subtype, so the active network reads as
        // mobile data.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Plays the home's n-th song (100n) and presses the player's download button; a free user's download
     * is followed by the pro centre's nudge either way, which is then left (the player comes back without
     * the bottom navigation), and the player too.
     */
    private void download(int song) throws Exception {
        // The user has the player repeat a song, so it stays on the one tapped (songs here are short, and the songs like it follow).
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(driver.top()).getMusicPlayerSDK();
        player.repeat(true);
        driver.step("click tvTitle#" + song);
        // The content id is "100" followed by the index, e.g. download(2) waits for "1002"; this
        // holds only for single-digit indices, since 12 would give "10012".
        driver.until(() -> ("100" + song).equals(player.getCurrentSong().getContentId()));
        driver.step("click iv_download");
        driver.until(() -> shown("ProCenterFragment") instanceof ProCenterFragment);
        // The assertion repeats the waited condition, so the test fails here if the pro centre
        // never appeared.
        assertTrue(shown("ProCenterFragment") instanceof ProCenterFragment);
        driver.step("back");
        // After back, the hidden bottom navigation is how the test tells that the player is in
        // front again rather than the home.
        driver.until(() -> !driver.top().findViewById(R.id.layoutBottomNavigation).isShown());
        assertFalse(driver.top().findViewById(R.id.layoutBottomNavigation).isShown());
        // Leaves the player, so the next download() call can click a title again.
        driver.step("click iv_back");
    }

    private Fragment shown(String tag) {
        // Looks the tag up in the top activity's support fragment manager and returns null when
        // nothing is under it, which setUp's loop relies on.
        return ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The sheet that offers the settings when downloads are for Wi-Fi only. */
    private Fragment sheet() {
        // Found by type rather than by tag, among the top activity's fragments only; null when
        // absent, which is why callers check sheet() != null first.
        return ((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DownloadOverMobileBottomSheetFragment).findFirst().orElse(null);
    }

    @Test
    public void aFreeUserDownloadsUpToTheLimitThenIsOfferedPro() throws Exception {
        // Wi-Fi is made the active network before any download is pressed.
        onWifi();
        download(1);
        download(2);
        // Downloads can land in the offline store after download() returns, so both ids are waited
        // for before asserting.
        driver.until(() -> MusicPlayerHelperUtil.isSongAvailableInOfflineDB(driver.top(), "1001") && MusicPlayerHelperUtil.isSongAvailableInOfflineDB(driver.top(), "1002"));
        assertTrue(MusicPlayerHelperUtil.isSongAvailableInOfflineDB(driver.top(), "1001"));
        assertTrue(MusicPlayerHelperUtil.isSongAvailableInOfflineDB(driver.top(), "1002"));

        download(3);
        // Checked at once with no wait, so this only shows that "1003" is not in the store right
        // after download(3) returns.
        assertFalse(MusicPlayerHelperUtil.isSongAvailableInOfflineDB(driver.top(), "1003"));
    }

    /** The player's store of downloads outlives a test: what another test downloaded goes first. */
    private void forgetDownloads() {
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(driver.top()).getMusicPlayerSDK();
        // Deletes, through the player SDK, each track the offline store lists, by its track id.
        for (com.android.player.offlinedl.OfflineDLPojo song : MusicPlayerHelperUtil.getAllSongsFromDownload(driver.top())) {
            player.deleteSong(song.getTrackId());
        }
    }

    /**
     * Over mobile data with downloads set to Wi-Fi only, the downloads' songs tab still removes a
     * download through its menu (nothing is fetched for that).
     */
    @Test
    public void theDownloadsSongsTabRemovesADownloadOverMobileData() throws Exception {
        // Cleared first so that only this test's two downloads make up the "2 songs" count below.
        forgetDownloads();
        onWifi();
        download(1);
        download(2);
        driver.until(() -> MusicPlayerHelperUtil.isSongAvailableInOfflineDB(driver.top(), "1001") && MusicPlayerHelperUtil.isSongAvailableInOfflineDB(driver.top(), "1002"));
        driver.step("click layoutMyMusic");
        driver.step("click iv_toolbar_download");
        // The songs list text reading "2 songs" shows the tab lists exactly the two downloads.
        driver.until(() -> "2 songs".contentEquals(((android.widget.TextView) driver.view("songslist")).getText()));

        // Wi-Fi only and mobile data are set only after the tab is open, so the removal below is
        // done under those conditions.
        new PreferenceProvider(driver.top()).setDownloadOnlyOnWifi(true);
        onMobileData();
        // Opens the menu of the first row; the assertions expect that row to be 1001 and 1002 to
        // remain.
        driver.step("click songs_more_vert#0");
        driver.step("click rl_download_song_layout");
        driver.until(() -> !MusicPlayerHelperUtil.isSongAvailableInOfflineDB(driver.top(), "1001"));
        assertFalse(MusicPlayerHelperUtil.isSongAvailableInOfflineDB(driver.top(), "1001"));
        assertTrue(MusicPlayerHelperUtil.isSongAvailableInOfflineDB(driver.top(), "1002"));
        // Cleared again so 1002 is not left in the store for a later test.
        forgetDownloads();
    }

    @Test
    public void myMusicOpensTheDownloads() throws Exception {
        driver.step("click layoutMyMusic");
        driver.step("click iv_toolbar_download");
        // Presence is checked by type among the top activity's fragments, not by tag.
        driver.until(() -> ((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyDownloadsFragment));
        assertNotNull(((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyDownloadsFragment).findFirst().orElse(null));
    }

    @Test
    public void overMobileDataWithWifiOnlyDownloadsNothingAndSaysWhy() throws Exception {
        // The preference is written through a PreferenceProvider built on the top activity before
        // the song is opened.
        new PreferenceProvider(driver.top()).setDownloadOnlyOnWifi(true);
        driver.step("click tvTitle#3");
        // A fixed wait, instead of waiting for the content id as download() does.
        driver.step("wait 1500");
        driver.step("click iv_download");
        // Waits until the sheet exists and its settings text matches the string resource, so the
        // view is inflated before it is read below.
        driver.until(() -> sheet() != null && driver.top().getString(R.string.download_over_mobile_settings)
                .contentEquals(((android.widget.TextView) sheet().requireView().findViewById(com.logituit.musicplayer.R.id.tv_settings)).getText()));
        assertFalse(MusicPlayerHelperUtil.isSongAvailableInOfflineDB(driver.top(), "1003"));
        Fragment sheet = sheet();
        assertNotNull(sheet);
        assertEquals(driver.top().getString(R.string.download_over_mobile_settings),
                ((android.widget.TextView) sheet.requireView().findViewById(com.logituit.musicplayer.R.id.tv_settings)).getText().toString());
        // Clicking the sheet's settings text must lead to the fragment tagged SettingsFragment.
        driver.step("click tv_settings");
        driver.until(() -> shown("SettingsFragment") instanceof SettingsFragment);
        assertTrue(shown("SettingsFragment") instanceof SettingsFragment);
    }

    @Test
    public void theWifiOnlySheetStaysWhenTheScreenTurns() throws Exception {
        new PreferenceProvider(driver.top()).setDownloadOnlyOnWifi(true);
        driver.step("click tvTitle#3");
        driver.step("wait 1500");
        driver.step("click iv_download");
        // The sheet must be resumed, not just added, before the activity is recreated.
        driver.until(() -> sheet() != null && sheet().isResumed());
        FragmentActivity before = (FragmentActivity) driver.top();
        // Recreating the activity stands in for the screen turning; the wait requires a new top
        // activity, so a sheet found on the old one does not pass.
        before.recreate();
        driver.until(() -> driver.top() != before && sheet() != null && sheet().isResumed());
        assertNotNull(sheet());
        // The text is checked again on the sheet of the recreated activity.
        assertEquals(driver.top().getString(R.string.download_over_mobile_settings),
                ((android.widget.TextView) sheet().requireView().findViewById(com.logituit.musicplayer.R.id.tv_settings)).getText().toString());
    }
}
