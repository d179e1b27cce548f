/*
 * Checks the free-user streaming quota that MiniPlayerBase keeps in PreferenceProvider, and the
 * event it posts when the audio blocker screen loads. The mini player is built over the
 * rl_mini_window_layout view of the inflated mini player layout. The test registers itself on the
 * default EventBus so that posted String events land in posted, and it unregisters after each
 * test. play simulates listening by calling checkStreamTimerToUpdate once per second of playback,
 * and the minutes left are read back from preferences.
 */
package com.obtevik.playerui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.logituit.musicplayer.R;
import com.obtevik.playerui.preferences.PreferenceProvider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiniPlayerBaseTest {

    /**
     * Collects every String event posted on the default bus while this test is registered.
     */
    private final List<Object> posted = new ArrayList<>();
    private PreferenceProvider preferences;
    private MiniPlayerBase miniPlayer;

    @Subscribe
    public void onEvent(String event) {
        posted.add(event);
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        preferences = new PreferenceProvider(app);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(app).inflate(R.layout.lg_mini_player, null);
        miniPlayer = new MiniPlayerBase(false, layout.findViewById(R.id.rl_mini_window_layout), app, null, null);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void play(int seconds) {
        // Each call stands for one second of streaming.
        for (int i = 0; i < seconds; i++) miniPlayer.checkStreamTimerToUpdate();
    }

    @Test
    public void aFreeUserSpendsMinutesAndThenOnlyPreviews() {
        preferences.setObtevikProUser(false);
        preferences.setUserStreamedMinutesLeft("2");
        assertTrue(miniPlayer.isUserEnable3030());

        // Starting from "2", 59 calls leave the value at "2", and the 60th call brings it to "1".
        play(59);
        assertEquals("a minute is taken only when it is full", "2", preferences.getMusicStreamedMinutesLeft());
        play(1);
        assertEquals("1", preferences.getMusicStreamedMinutesLeft());
        assertFalse(miniPlayer.isUserEnableOnlyPreview());

        // Another 60 calls use up the last minute. At "0" the player switches to preview only and
        // shows an ad after the preview.
        play(60);
        assertEquals("0", preferences.getMusicStreamedMinutesLeft());
        assertTrue(miniPlayer.isUserEnableOnlyPreview());
        assertTrue(miniPlayer.isShowAdAfterPreview());

        miniPlayer.loadAudioBlockerScreen();
        assertTrue("the pro plan is offered", posted.contains("nudges_click"));
    }

    @Test
    public void aProUserHasNoQuota() {
        preferences.setObtevikProUser(true);
        preferences.setUserStreamedMinutesLeft("1");
        // 120 seconds of playing leave a pro user's "1" unchanged, and preview-only mode stays
        // off.
        play(120);
        assertEquals("1", preferences.getMusicStreamedMinutesLeft());
        assertFalse(miniPlayer.isUserEnableOnlyPreview());
    }
}
