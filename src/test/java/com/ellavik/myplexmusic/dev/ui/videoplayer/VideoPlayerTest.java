package com.ellavik.myplexmusic.dev.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavik.myplexmusic.dev.R;
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService;
import com.ellavik.myplexmusic.dev.ui.MusicHomeActivity;
import com.ellavik.myplexmusic.dev.ui.account.AccountFragment;
import com.ellavik.myplexmusic.dev.ui.procenter.ProCenterFragment;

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

/** A music video that the host names opens in the video player; the free user's preview ends in the pro centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoPlayerTest {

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
    }

    private Fragment launch(String id) throws Exception {
        System.setProperty("content_type", "VIDEO");
        System.setProperty("content_id", id);
        new MusicExample().start(RuntimeEnvironment.getApplication());
        driver.settle(Duration.ofMillis(1500));
        for (int i = 0; i < 40 && shown() instanceof AccountFragment; i++) {
            driver.settle(Duration.ofMillis(250));
        }
        return shown();
    }

    private Fragment shown() {
        return ((MusicHomeActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
    }

    @Test
    public void aVideoPlaysWithTheVideosLikeItUntilTheFreePreviewEnds() throws Exception {
        VideoPlayerFragment player = (VideoPlayerFragment) launch("6001");
        driver.settle(Duration.ofMillis(1000));
        assertEquals("Night Drive", ((TextView) driver.view("tvToolbarTitle")).getText().toString());
        RecyclerView similar = (RecyclerView) driver.view("recyclerView");
        assertEquals("a header and the two other videos", 3, similar.getAdapter().getItemCount());
        assertTrue("the stream plays", player.isPlaying());

        // The stand-in's configuration gives a free user a preview of 3 seconds, then the pro plan.
        for (int i = 0; i < 30 && !(shown() instanceof ProCenterFragment); i++) {
            driver.settle(Duration.ofMillis(250));
        }
        assertTrue(shown() instanceof ProCenterFragment);
        assertFalse("the player was let go at the preview's end", player.isPlaying());
    }

    @Test
    public void aVideoTheCatalogueDoesNotHoldSaysSo() throws Exception {
        launch("6999");
        driver.settle(Duration.ofMillis(500));
        assertTrue(shown() instanceof VideoPlayerFragment);
        View error = shown().requireView().findViewById(R.id.layoutError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("This video is not available", ((TextView) error.findViewById(R.id.tvErrorMessage)).getText().toString());
    }
}
