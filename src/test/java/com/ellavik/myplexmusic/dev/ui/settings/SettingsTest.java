/*
 * Tests the settings screen in Robolectric, reached from the library tab through the user name and
 * the settings row. A static host listener is installed before the app starts and writes each
 * reported change to a list as action=value, so tests can compare what the host was told against
 * stored preferences. The tests cover the toggles, audio quality for a free user (Low is accepted,
 * HD opens the pro centre), and content languages capped at three with a refusal toast. Saving the
 * languages must start the SDK again, which the test checks by waiting for a home fragment.
 */
package com.ellavik.myplexmusic.dev.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService;
import com.ellavik.myplexmusic.dev.ui.ObtevikMusic;
import com.ellavik.myplexmusic.dev.ui.home.MusicHomeFragment;
import com.ellavik.myplexmusic.dev.ui.listener.SettingsListener;
import com.ellavik.myplexmusic.dev.ui.procenter.ProCenterFragment;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.utils.MusicPlayerUtility;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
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
import start.examples.MusicExample;
import stubs.music.MusicServer;

/**
 * The settings, from the library's settings row: the toggles are kept and told to the host; a free
 * user streams in low quality, HD is for pro users (the pro centre opens); the content languages - up to three, a fourth is refused with the SDK's message - are kept and the
 * SDK starts again in them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

    private final Start.Driver driver = new Start.Driver(new File("target/screens/test"));
    /**
     * Holds each action=value the listener receives, in arrival order. It is new for each test
     * because JUnit builds a fresh test object every time.
     */
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Servers.start();
        // Resets the stub music server so state changed by one test doesn't carry into the next.
        MusicServer.INSTANCE.reset();
        ObtevikAPIService.Companion.destroyInstance();
        // The listener is a static on the settings fragment. It is set before the app starts so no
        // change goes unreported, and tearDown clears it so later tests don't write into this
        // list.
        SettingsFragment.setSettingsListener(new SettingsListener() {
            @Override
            public void onSettingChanged(@NotNull ObtevikMusic.MusicSettingAction action, @NotNull String value,
                    @NotNull String newSelection, @NotNull String oldSelection, @NotNull String source) {
                told.add(action + "=" + value);
            }

            @Override
            public void onBackPress() {
            }
        });
        new MusicExample().start(RuntimeEnvironment.getApplication());
        driver.settle(Duration.ofMillis(3000));
        // Waits up to 600 times for the home fragment, then the library tab, the user name and the
        // settings row lead to the settings screen.
        for (int i = 0; i < 600 && shown("MusicHomeFragment") == null; i++) {
            driver.step("wait 100");
        }
        driver.step("click layoutMyMusic");
        driver.step("click tv_user_name");
        driver.step("click rl_settings");
        driver.until(() -> shown("SettingsFragment") instanceof SettingsFragment);
        assertTrue(shown("SettingsFragment") instanceof SettingsFragment);
    }

    @After
    public void tearDown() {
        SettingsFragment.setSettingsListener(null);
    }

    private Fragment shown(String tag) {
        return ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void theTogglesAreKeptAndToldToTheHost() throws Exception {
        PreferenceProvider preferences = new PreferenceProvider(driver.top());
        driver.step("click layoutDownloadOnlyOnWifi");
        driver.step("click layoutAutoPlayAudio");
        // Each click flips its setting: download-only-on-wifi ends true and auto-play ends false.
        // The host must be told both, in click order.
        assertTrue(preferences.isDownloadOnlyOnWifi());
        assertFalse(preferences.isAudioAutoPlay());
        assertTrue(driver.top().findViewById(com.ellavik.myplexmusic.dev.R.id.ivSwitchDownloadOnlyOnWifi).isSelected());
        assertEquals(List.of("ACTION_DOWNLOAD_ON_WIFI_ONLY=true", "ACTION_AUTO_PLAY_AUDIO=false"), told);
    }

    @Test
    public void aFreeUserStreamsInLowQualityWhileHdOpensTheProCentre() throws Exception {
        driver.step("click layoutAudioQuality");
        driver.step("click tv_audio_quality#1");
        // Choosing Low as a free user is accepted and reported to the host as Low.
        driver.until(() -> told.equals(List.of("ACTION_MUSIC_QUALITY_CHANGED=Low")));
        assertEquals(List.of("ACTION_MUSIC_QUALITY_CHANGED=Low"), told);
        driver.step("click layoutAudioQuality");
        // Choosing HD instead opens the pro centre, and the stored quality id is still 1, as the
        // Low choice left it.
        driver.step("click tv_audio_quality#3");
        driver.until(() -> shown("ProCenterFragment") instanceof ProCenterFragment);
        assertTrue(shown("ProCenterFragment") instanceof ProCenterFragment);
        assertEquals(1, MusicPlayerUtility.getSelectedAudioQualityFromSharedPref(driver.top()).getQualityId());
    }

    @Test
    public void upToThreeLanguagesAreKeptAndTheSdkStartsAgainInThem() throws Exception {
        driver.step("click layoutMusicLanguage");
        // The two card taps must end with the refusal toast, and saving must store the three-entry
        // string asserted below.
        driver.step("click rootCard#3");
        driver.step("click rootCard#4");
        assertEquals("You can choose up to 3 languages", ShadowToast.getTextOfLatestToast());
        driver.step("click btnSave");
        driver.until(() -> "hin,eng,tam".equals(new PreferenceProvider(driver.top()).getLanguages()));
        assertEquals("hin,eng,tam", new PreferenceProvider(driver.top()).getLanguages());
        // Saving starts the SDK again, so the test waits up to 600 times for a home fragment.
        for (int i = 0; i < 600 && shown("MusicHomeFragment") == null; i++) {
            driver.step("wait 100");
        }
        assertNotNull(shown("MusicHomeFragment"));
        assertTrue(shown("MusicHomeFragment") instanceof MusicHomeFragment);
    }
}
