/*
 * Tests the home screen's rows in Robolectric, after the stub servers start and the example app
 * brings up the home fragment with a filled list. The banner test waits for four pages and an
 * automatic page change, then clicks page 0 and checks the arguments of the album screen it opens.
 * The artist test scrolls until a rail shows a circular item. The ad test checks that the ad slot
 * has a unit id but no loaded ad. The language test taps chips, expects a refusal toast, and
 * checks the stored list and that a new home fragment replaces the old one. The quick-link test
 * opens the playlists tab. The helpers walk the view tree by type and look fragments up by tag.
 */
package com.ellavik.myplexmusic.dev.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.ellavik.myplexmusic.dev.BoxCircularBindingModel_;
import com.ellavik.myplexmusic.dev.R;
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService;
import com.ellavik.myplexmusic.dev.ui.MusicHomeActivity;
import com.ellavik.myplexmusic.dev.ui.epoxy.views.LanguageView;
import com.ellavik.myplexmusic.dev.ui.epoxy.views.SliderView;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.ellavik.myplexmusic.dev.ui.epoxy.views.ads.ZalteTraAdBucket;
import com.ellavik.myplexmusic.dev.ui.playlists.PlaylistsFragment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import zaltetra.android.sdk.SDK.ZaltetraAd;

/**
 * The home's other rows: the quick links, the banner that turns and opens its item, the round
 * artists, the ad slot, the language rail (up to three; Done keeps them and starts the SDK again).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeRowsTest {

    /**
     * JUnit builds a new test object for each test, so each test gets its own driver pointed at
     * the target/screens/test folder.
     */
    private final Start.Driver driver = new Start.Driver(new File("target/screens/test"));

    @Before
    public void setUp() throws Exception {
        // The stub servers start before the app so its first calls have something to reach.
        // Destroying the API service's singleton makes it build again for this test instead of
        // reusing one from an earlier test.
        Servers.start();
        ObtevikAPIService.Companion.destroyInstance();
        // The property is set before the example starts so the app sees it from the start;
        // tearDown clears it so it doesn't reach later tests in the same JVM.
        System.setProperty("msisdn", "9000000101");
        new MusicExample().start(RuntimeEnvironment.getApplication());
        // The home, with its rows.
        driver.until(() -> ((RecyclerView) tagged("MusicHomeFragment").requireView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
    }

    @After
    public void tearDown() {
        // Clears the property set in setUp.
        System.clearProperty("msisdn");
        // The slider's page is held in a static on the home fragment, so it is put back to 0 here;
        // otherwise the next test's banner would start on the page this test left it on.
        MusicHomeFragment.setSliderCurrentPage(0);
    }

    /**
     * The cast requires the top activity to be the home activity. The lookup returns null when no
     * fragment has that tag.
     */
    private Fragment tagged(String tag) {
        return ((MusicHomeActivity) driver.top()).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * A depth-first walk that adds the root itself and then each descendant of the given type, in
     * tree order, and returns the same list. Only attached children are visited, so rows a
     * RecyclerView hasn't laid out are never found.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /** A rail of the home's shows a round item. */
    private static boolean round(RecyclerView rails) {
        boolean round = false;
        for (RecyclerView rail : find(rails, RecyclerView.class, new ArrayList<>())) {
            // The outer list is itself a RecyclerView and is first in find's result. The rail !=
            // rails check ends its loop at once, so only the items of nested rails are looked at.
            for (int i = 0; rail != rails && i < rail.getChildCount(); i++) {
                RecyclerView.ViewHolder item = rail.getChildViewHolder(rail.getChildAt(i));
                // The |= keeps the flag true once any item's Epoxy model is the circular box
                // model; a later item can't clear it.
                round |= item instanceof EpoxyViewHolder && ((EpoxyViewHolder) item).getModel() instanceof BoxCircularBindingModel_;
            }
        }
        return round;
    }

    @Test
    public void theBannerTurnsAndOpensItsAlbum() throws Exception {
        MusicHomeFragment home = (MusicHomeFragment) tagged("MusicHomeFragment");
        // The banner's adapter fills after the home appears, so the test waits for all 4 pages
        // before reading them.
        driver.until(() -> find(home.requireView(), SliderView.class, new ArrayList<>()).get(0).<ViewPager2>findViewById(R.id.viewPager2).getAdapter().getItemCount() == 4);
        SliderView banner = find(home.requireView(), SliderView.class, new ArrayList<>()).get(0);
        ViewPager2 pages = banner.findViewById(R.id.viewPager2);
        assertEquals(4, pages.getAdapter().getItemCount());
        // Records the shown page and then waits for it to change with no input, which proves the
        // banner turns on its own.
        int first = pages.getCurrentItem();
        driver.until(() -> pages.getCurrentItem() != first);
        assertNotEquals(first, pages.getCurrentItem());

        // Jumps to page 0 without animation so the click lands on a known item. The 100 ms settle
        // gives the pager time to lay that page out.
        pages.setCurrentItem(0, false);
        driver.settle(Duration.ofMillis(100));
        driver.step("click ivSliderBanner");
        // The album screen is found under this tag; its arguments must carry page 0's type and
        // content id.
        Fragment album = tagged("PLAYLIST_AND_ALBUM_FRAGMENT_TAG");
        assertEquals("album", album.getArguments().getString("type_id"));
        assertEquals("2001", album.getArguments().getString("content_id"));
    }

    @Test
    public void artistsAreRoundAndTheAdSlotStaysEmptyWithoutAFill() throws Exception {
        MusicHomeFragment home = (MusicHomeFragment) tagged("MusicHomeFragment");
        RecyclerView rails = home.requireView().findViewById(R.id.recyclerView);
        // The rows at the end; the language rail joins them once the languages are in.
        driver.until(() -> {
            // The scroll happens inside the wait because the item count grows as rows arrive. Each
            // try scrolls to the current end so the newest rails get laid out.
            rails.scrollToPosition(rails.getAdapter().getItemCount() - 1);
            return round(rails);
        });
        assertTrue(round(rails));

        // Back at the top, the loop scrolls down one position at a time until an ad bucket view is
        // attached, or until it runs past the last position. If no slot was found, get(0) below
        // throws.
        rails.scrollToPosition(0);
        driver.settle(Duration.ofMillis(300));
        for (int i = 0; i < rails.getAdapter().getItemCount() && find(rails, ZalteTraAdBucket.class, new ArrayList<>()).isEmpty(); i++) {
            rails.scrollToPosition(i);
            driver.settle(Duration.ofMillis(100));
        }
        ZalteTraAdBucket slot = find(rails, ZalteTraAdBucket.class, new ArrayList<>()).get(0);
        // The slot's first child is expected to be the ad view. Its unit id is set, but the bucket
        // reports no loaded ad.
        ZaltetraAd ad = (ZaltetraAd) slot.getChildAt(0);
        assertNotNull(ad.getAdUnitId());
        assertFalse(slot.getBucket().isAdLoaded());
    }

    @Test
    public void theLanguageRailKeepsUpToThreeAndStartsTheSdkAgain() throws Exception {
        MusicHomeFragment home = (MusicHomeFragment) tagged("MusicHomeFragment");
        RecyclerView rails = home.requireView().findViewById(R.id.recyclerView);
        // The language rail comes last, once the languages are in.
        driver.until(() -> {
            rails.scrollToPosition(rails.getAdapter().getItemCount() - 1);
            // The rail's inner list must hold 6 chips before any tap, so the positions tapped
            // below exist.
            return find(rails, LanguageView.class, new ArrayList<>()).get(0).<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount() == 6;
        });
        LanguageView rail = find(rails, LanguageView.class, new ArrayList<>()).get(0);
        RecyclerView chips = rail.findViewById(R.id.recyclerView);
        assertEquals(6, chips.getAdapter().getItemCount());
        // The taps go to the chips at positions 3 and 4. They must end with the refusal toast, and
        // after Done the stored string holds the three entries asserted below.
        driver.tap(chips.getChildAt(3));
        driver.tap(chips.getChildAt(4));
        driver.until(() -> "You can choose up to 3 languages".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("You can choose up to 3 languages", ShadowToast.getTextOfLatestToast());

        driver.tap(rail.findViewById(R.id.btnDone));
        // Each check reads through a new preference provider, so the wait sees the value that Done
        // wrote.
        driver.until(() -> "hin,eng,tam".equals(new PreferenceProvider(driver.top()).getLanguages()));
        assertEquals("hin,eng,tam", new PreferenceProvider(driver.top()).getLanguages());
        // The SDK starts again: a new home replaces this one.
        driver.until(() -> tagged("MusicHomeFragment") != null && tagged("MusicHomeFragment") != home);
        assertNotSame(home, tagged("MusicHomeFragment"));
    }

    @Test
    public void aQuickLinkOpensItsTab() throws Exception {
        // The quick link's click must show the playlists tab under the PlaylistsFragment tag.
        driver.step("click layoutActionPlaylists");
        driver.until(() -> tagged("PlaylistsFragment") instanceof PlaylistsFragment);
        assertTrue(tagged("PlaylistsFragment") instanceof PlaylistsFragment);
    }
}
