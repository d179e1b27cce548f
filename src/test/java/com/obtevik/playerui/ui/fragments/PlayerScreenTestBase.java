/*
 * Sets up a Robolectric activity that hosts the player UI as a vertical layout, with a fragment
 * container on top and the mini player beneath it. setUp starts the servers, initialises analytics
 * with the authority of the configured content API URL, and prepares the player input and
 * localisation. It then records the container id in MusicPlayerConstants.FRAME_LAYOUT_ID and
 * initialises MiniPlayerModel with the mini player view, so subclasses can launch screens into
 * that container. tearDown stops playback and destroys the activity. await polls a condition while
 * idling the main looper.
 */
package com.obtevik.playerui.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.player.core.LogixMusicPlayerSDK;
import com.android.player.core.LogixMusicPlayerSDKController;
import com.logituit.musicplayer.R;
import com.music.analytics.ObtevikEvent;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.ui.MiniPlayerModel;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.PlayerResourceUtil;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;

import start.Servers;

/**
 * Fixes the screen at 360 by 640 dp and xhdpi density, so layouts and row counts are measured
 * against the same screen in every run.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
/** A screen of the player UI in an activity of its own, with the mini player, over the stand-in. */
public abstract class PlayerScreenTestBase {

    protected org.robolectric.android.controller.ActivityController<AppCompatActivity> controller;
    protected AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        Servers.start();
        // setup takes the activity through create, start and resume before views are added.
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        ObtevikEvent.Companion.setChuckerContext(activity.getApplicationContext());
        android.net.Uri api = android.net.Uri.parse(activity.getString(R.string.music_content_api_url));
        // Only the authority (host and port) of the API URL is passed to init.
        ObtevikEvent.Companion.init(activity.getApplication(), "VI_MUSIC", "", "", api.getAuthority());
        PlayerResourceUtil.setPlayerInputBuilder();
        com.obtevik.playerui.utils.LocalisationUtility.loadAndSaveJSONForLocale(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        // -1 is MATCH_PARENT. A height of 0 with weight 1 makes the container take the space the
        // mini player leaves.
        root.addView(container, new LinearLayout.LayoutParams(-1, 0, 1));
        // root is passed only for layout parameters. The view is attached by the addView that
        // follows.
        LinearLayout mini = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.lg_mini_player, root, false);
        root.addView(mini);
        activity.setContentView(root);
        // This static id is where every launch in the subclasses puts its screen, so it must be
        // set before any test launches one.
        MusicPlayerConstants.FRAME_LAYOUT_ID = container.getId();
        MiniPlayerModel.init(false, mini, activity, null, null);
    }

    /** The player and its screens outlive the test otherwise, and would play into the next one. */
    @org.junit.After
    public void tearDown() {
        // The controller instance is reached through the activity, so playback is stopped before
        // the activity is destroyed.
        LogixMusicPlayerSDKController.Companion.getInstance(activity).getMusicPlayerSDK().stopPlayback();
        controller.pause().stop().destroy();
        // Runs the destroy callbacks before the next test's setUp.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is 2400 rounds of 25 ms, about 60 seconds. The condition is tested before each
        // sleep, so one that already holds returns at once without idling.
        for (int i = 0; i < 2400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Tests the condition once more after the loop and fails with "timed out" if it still does
        // not hold.
        assertTrue("timed out", done.getAsBoolean());
    }

}
