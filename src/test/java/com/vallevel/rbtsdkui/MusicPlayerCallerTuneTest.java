/*
 * Tests the music player's "set as caller tune" button against the caller-tune client.
 * PlayerScreenTestBase supplies the activity and await(). freshPlayer runs before and after each
 * test and resets the player singleton. The test sets the preferences the button depends on,
 * launches the player on one song, taps the button and checks the pre-buy intent it starts.
 */
package com.vallevel.rbtsdkui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.player.core.LogixMusicPlayerSDKController;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.ui.fragments.PlayerScreenTestBase;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.vallevel.rbtsdkui.preview.PreBuyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import start.Start;

/** The music player's "set as caller tune", on the caller-tune client. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerCallerTuneTest extends PlayerScreenTestBase {

    /**
     * Builds the least metadata the player is given here: an id, a title and the "song" type.
     */
    private static ContentMetadata song(String id, String title) {
        ContentMetadata song = new ContentMetadata();
        song.setContentId(id);
        song.setTitle(title);
        song.setTypeid("song");
        return song;
    }

    private View button() {
        // The id comes from the player library's R, not this module's.
        return activity.findViewById(com.logituit.musicplayer.R.id.set_as_caller_tune);
    }

    /** The player is the app's one: this test starts with none (an earlier test's may still hold its queue), and so does the next. */
    @Before
    @After
    public void freshPlayer() throws Exception {
        // The singleton is held in the static field "instance", reached by reflection because it
        // is not public.
        java.lang.reflect.Field instance = LogixMusicPlayerSDKController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Playback of the current player is stopped first, then the field is nulled so the next
        // getInstance builds a new player.
        LogixMusicPlayerSDKController.Companion.getInstance(activity).getMusicPlayerSDK().stopPlayback();
        instance.set(null, null);
    }

    @Test
    public void aSongTheCatalogueHoldsIsOfferedAndOpensItsPreBuyScreen() throws Exception {
        PreferenceProvider preferences = new PreferenceProvider(activity);
        // These preferences set caller tunes to show, and give the number and operator the button
        // works with.
        preferences.setShowCallertune("true", "true");
        preferences.setMobile("9000000021");
        preferences.setCustomerOperator("idea");

        // The player repeats a song, so it stays on this one however slow the start (songs here last 10 s).
        LogixMusicPlayerSDKController.Companion.getInstance(activity).getMusicPlayerSDK().repeat(true);
        MusicPlayerNavigationManager.launchMusicPlayerFragment(activity, MusicPlayerConstants.FRAME_LAYOUT_ID, song("1001", "Morning Raga"), "song", true, false);
        // The button is polled until it is present and visible, because the player screen loads
        // asynchronously.
        await(() -> button() != null && button().getVisibility() == View.VISIBLE);
        // The screens directory comes from the "screens" system property, with target/screens/test
        // as the default.
        new Start.Driver(new File(System.getProperty("screens", "target/screens/test"))).tap(button());
        // peek waits without consuming; getNextStartedActivity then takes the intent.
        await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PreBuyActivity.class.getName(), started.getComponent().getClassName());
        // The intent carries the catalogue's tune id "2011", not the player's song id "1001".
        assertEquals("2011", started.getStringExtra("key:ring-back-tone-id"));
    }
}
