package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ott.fragments.SearchFragmentNew;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.ModelUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.PaginationScrollListener;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.viewmodels.ExclusiveRail;
import com.evberen.ott.viewmodels.ExclusiveRail_;
import com.evberen.ott.viewmodels.MultiSizePosterModel;
import com.evberen.ott.viewmodels.MultiSizePosterModel_;
import com.evberen.ott.viewmodels.NetworkPosterModel;
import com.evberen.ott.viewmodels.NetworkPosterModel_;
import com.evberen.ott.viewmodels.RollerPosterModel;
import com.evberen.ott.viewmodels.RollerPosterModel_;
import com.evberen.ott.viewmodels.RowModel;
import com.evberen.ott.viewmodels.RowModel_;
import com.evberen.ott.viewmodels.SearchPosterModel;
import com.evberen.ott.viewmodels.SheetPosterModel;
import com.evberen.ott.viewmodels.SneakPeakPagerBanner;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.user.Configs;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyControllerAdapter;
import com.airbnb.epoxy.EpoxyModel;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import start.Start;

/**
 * The browse, play, guide, search, favourites and downloads jobs, each walked from the start over
 * the stand-in's catalog (stubs/data/ott/catalog.json), with the mistake a user makes on the way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Start.Driver driver;

    @Before
    public void start() throws Exception {
        driver = MainScreenTest.toTheMainScreen(app, new File("target/screens/ScreensTest"));
    }

    @After
    public void end() {
        if (driver != null) {
            driver.end();
        }
    }

    /** Home's second row is "New movies": Sky Harbor (free), Paper Kites (free), Night Garden (paid). */
    private void open(int newMoviesCard) throws Exception {
        open("poster_root#" + (3 + newMoviesCard));
    }

    /** Opens a card; the main screen drops a tap that comes within a second of it. */
    private void open(String card) throws Exception {
        driver.step("click " + card);
        driver.settle(Duration.ofSeconds(2));
    }

    /**
     * Opens a free title's card and waits for the player's v1/next/videos answer, which follows
     * the title's page: the player drops a Favourite or Download tap that comes before it.
     */
    private void play(String card) throws Exception {
        ExoPlayerFragment player = (ExoPlayerFragment) ((FusionViliteMainActivity) driver.top()).mPlayerFragment;
        player.mNextVideoObject = null;
        open(card);
        driver.until(() -> player.mNextVideoObject != null);
    }

    @Test
    public void aFreeTitlePlaysWithItsDetailsAndAPaidOneShowsTheServersRefusal() throws Exception {
        open(0);
        driver.until(() -> text("metadata_title").equals("Sky Harbor") && total().equals("00:01"));
        assertEquals("Sky Harbor", text("metadata_title"));
        assertEquals("00:01", total());

        // The open player covers home: back docks it, as a finger needs.
        driver.step("back");
        open(2);
        driver.until(() -> text("metadata_title").equals("Night Garden") && text("error_text_view").equals("Subscribe to watch Night Garden"));
        assertEquals("Night Garden", text("metadata_title"));
        assertEquals("Subscribe to watch Night Garden", text("error_text_view"));
    }

    /** The stand-in names search menus (all, movies, TV shows, channels): the search by category. */
    @Test
    public void searchFindsATitleAndAQueryWithNoMatchSaysSo() throws Exception {
        searchFindsHarborButNotZzz(SearchFragmentNew.class);
    }

    /** A back end that names no search menus gets the plain search, which finds the same. */
    @Test
    public void withoutSearchMenusThePlainSearchFindsATitle() throws Exception {
        // The main screen holds the configuration it read at its start: the setting leaves that.
        Field menus = Configs.class.getDeclaredField("searchStaticMenus");
        menus.setAccessible(true);
        menus.set(APIUtils.getUtilAppConfigurations(app), null);
        searchFindsHarborButNotZzz(SearchFragment.class);
    }

    private void searchFindsHarborButNotZzz(Class<?> page) throws Exception {
        driver.step("click searchNav");
        assertTrue(page.isInstance(((FusionViliteMainActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.contentframe)));
        driver.step("type search_src_text harbor");
        driver.step("enter search_src_text");
        driver.until(() -> text("headerValue").equals("'harbor'") && text("header").startsWith("1 "));
        assertEquals("'harbor'", text("headerValue"));
        assertTrue(text("header").startsWith("1 "));

        driver.step("type search_src_text zzz");
        driver.step("enter search_src_text");
        driver.until(() -> text("errortitle").equals(app.getString(R.string.nocontent)));
        assertEquals(app.getString(R.string.nocontent), text("errortitle"));
    }

    @Test
    public void theGuideShowsTheStandInsChannelsAndTheirProgrammes() throws Exception {
        tab("tvguide");
        FusionViliteMainActivity main = (FusionViliteMainActivity) driver.top();
        driver.until(() -> main.getEPGProgramData() != null);
        EPGProgramsData guide = main.getEPGProgramData();
        assertNotNull(guide);
        List<Integer> channels = new ArrayList<>();
        for (EPGProgramsData.ProgramData channel : guide.getData()) {
            channels.add(channel.getChannelId());
            assertTrue(channel.getPrograms().size() > 0);
        }
        assertEquals(List.of(6, 7), channels);
        assertTrue(List.of("Morning Update", "Markets Today", "World Tonight").containsAll(programmeTitles(guide.getData().get(0))));
    }

    /** The guide's filter: nothing chosen is refused; Hindi keeps the Hindi channel, Kids Fun. */
    @Test
    public void theGuidesFilterKeepsTheChosenLanguagesChannels() throws Exception {
        driver.step("click tab_icon#2");
        FusionViliteMainActivity main = (FusionViliteMainActivity) driver.top();
        driver.until(() -> main.getEPGProgramData() != null);
        driver.step("click epgFiltersFab");
        driver.step("click applytext");
        assertEquals("Please select atleast one language", ShadowToast.getTextOfLatestToast());

        try {
            driver.step("click tvFilterCotent#1");
            driver.step("click applytext");
            driver.until(() -> main.getEPGProgramData() != null && main.getEPGProgramData().getData().size() == 1);
            assertEquals(Integer.valueOf(7), main.getEPGProgramData().getData().get(0).getChannelId());
        } finally {
            Preferences.instance(app).setStringPreference("languageSelected", "");
        }
    }

    /** With a title docked, the guide's filter button and its day tabs take the tap, clear of the docked player. */
    @Test
    public void theGuidesFilterAndDayTabsTakeTheTapWithATitleDocked() throws Exception {
        play("poster_root#3");
        driver.step("back");
        driver.until(() -> ((WatchWhileLayout) driver.view("watch_while_layout")).mState == 2);
        driver.step("click tab_icon#2");
        FusionViliteMainActivity main = (FusionViliteMainActivity) driver.top();
        driver.until(() -> main.getEPGProgramData() != null);
        driver.step("click epgFiltersFab");
        driver.until(() -> main.getSupportFragmentManager().findFragmentByTag("fragment_alert") != null);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("fragment_alert"));

        driver.step("back");
        driver.step("click customFontTabLayout#1");
        driver.until(() -> ((TabLayout) driver.view("tabLayout")).getSelectedTabPosition() == 1);
        assertEquals(1, ((TabLayout) driver.view("tabLayout")).getSelectedTabPosition());
    }

    @Test
    public void aFavouriteIsListedUnderFavouritesUntilItIsRemoved() throws Exception {
        play("poster_root#3");
        driver.step("click fav_button");
        driver.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.favourite_add_success), ShadowToast.getTextOfLatestToast());

        driver.step("back");
        tab("favourites");
        // The page lists it (its card shows), with no words for an empty list.
        driver.until(() -> page("favourites").getView().findViewById(R.id.poster_root).isShown());
        assertEquals(List.of(), texts("errortitle"));

        // The listed title opens, and its button takes it off the list.
        play("poster_root#0");
        assertEquals("Sky Harbor", text("metadata_title"));
        driver.step("click fav_button");
        driver.until(() -> shadowOf(((ImageView) driver.view("fav_button")).getDrawable()).getCreatedFromResId() == R.drawable.bingelist_add);
        tab("home");
        tab("favourites");
        List<String> empty = List.of(app.getString(R.string.error_favourites_title));
        driver.until(() -> texts("errortitle").equals(empty));
        assertEquals(empty, texts("errortitle"));
    }

    /**
     * With every favourite selected, a card bound again (as scrolling back to it does) stays
     * selected, and a tap on its box still takes it off the selection.
     */
    @Test
    public void aSelectedFavouriteStaysSelectedWhenItsCardIsBoundAgain() throws Exception {
        tab("favourites");
        driver.until(() -> page("favourites").getView() != null);
        HomeFragment favourites = (HomeFragment) page("favourites");
        for (String cardType : List.of("common_poster", "sheet_poster")) {
            Card card = new Gson().fromJson("{\"cardType\": \"" + cardType + "\", \"display\": {\"title\": \"Sky Harbor\", "
                    + "\"parentIcon\": \"\", \"markers\": []}, \"target\": {\"path\": \"movie/sky-harbor\"}}", Card.class);
            EpoxyModel<?> model = ModelUtils.getInstance().getSingleViewModel("", List.of(card), NavigationConstants.GRID_ITEM, favourites, card, 0,
                    "favourites", 0, "Favourites", "Carousel", "favourites", false);
            FrameLayout grid = new FrameLayout(driver.top());
            View box;
            if (model instanceof SearchPosterModel) {
                SearchPosterModel common = (SearchPosterModel) model;
                SearchPosterModel.PinupPosterHolder holder = common.createNewHolder(grid);
                holder.bindView(LayoutInflater.from(driver.top()).inflate(common.getDefaultLayout(), grid, false));
                common.bind(holder);
                common.bind(holder);
                box = holder.checkBox;
            } else {
                SheetPosterModel sheet = (SheetPosterModel) model;
                SheetPosterModel.SheetPosterHolder holder = sheet.createNewHolder(grid);
                holder.bindView(LayoutInflater.from(driver.top()).inflate(sheet.getDefaultLayout(), grid, false));
                sheet.bind(holder);
                sheet.bind(holder);
                box = holder.checkBox;
            }
            assertEquals(cardType, List.of("movie/sky-harbor"), favourites.unfavList);

            box.performClick();
            assertEquals(cardType, List.of(), favourites.unfavList);
        }
    }

    @Test
    public void aDownloadStartsAndOnePastTheLimitIsRefused() throws Exception {
        // The paid title asks for no next videos: its page's refusal is awaited instead.
        open(2);
        driver.until(() -> text("error_text_view").equals("Subscribe to watch Night Garden"));
        driver.step("click offline_download_button");
        assertEquals("Content download is not available", ShadowToast.getTextOfLatestToast());

        driver.step("back");
        play("poster_root#3");
        driver.step("click offline_download_button");
        driver.until(() -> downloadsKept() == 1);

        driver.step("back");
        play("poster_root#4");
        driver.step("click offline_download_button");
        assertEquals("You have already downloaded 1 programs", ShadowToast.getTextOfLatestToast());

        // The side menu's Downloads lists the one that was taken.
        driver.step("back");
        MainScreenTest.openSideMenu(driver);
        driver.step("click titleTV#1");
        driver.until(() -> texts("title").equals(List.of("Sky Harbor")));
        assertEquals(List.of("Sky Harbor"), texts("title"));
    }

    /** A finished download is deleted from the downloads list while another title's download still runs. */
    @Test
    public void aFinishedDownloadIsDeletedWhileAnotherStillRuns() throws Exception {
        play("poster_root#3");
        driver.step("click offline_download_button");
        DownloadTracker tracker = OTTApplication.getInstance().getDownloadTracker();
        driver.until(() -> downloadsKept() == 1 && tracker.downloads.isEmpty());
        Uri other = Uri.parse("http://127.0.0.1/other.wav");
        tracker.downloads.put(other, new Download(new DownloadRequest.Builder(other.toString(), other).build(),
                Download.STATE_DOWNLOADING, 0, 0, 0, Download.STOP_REASON_NONE, Download.FAILURE_REASON_NONE));

        // Another title plays, so the downloaded one isn't the one playing.
        driver.step("back");
        play("poster_root#4");
        driver.step("back");
        MainScreenTest.openSideMenu(driver);
        driver.step("click titleTV#1");
        driver.until(() -> texts("title").equals(List.of("Sky Harbor")));
        driver.step("click item_checkbox");
        driver.step("click delete_icon");
        driver.step("click active_button");
        driver.until(() -> downloadsKept() == 0);
        assertEquals(0, downloadsKept());
    }

    /** A row's holder that showed exclusive posters, bound again to a row of cards with no card type, shows its list. */
    @Test
    public void aRowHolderThatShowedExclusivePostersShowsTheNextRowsList() throws Exception {
        driver.until(() -> texts("title").size() >= 2);
        EpoxyControllerAdapter rows = (EpoxyControllerAdapter) ((RecyclerView) driver.view("fragment_recycler_view")).getAdapter();
        RowModel_ exclusive = new RowModel_();
        exclusive.recycledViewPool(null, ((RowModel) rows.getModelAtPosition(0)).headerItem, new ArrayList<>(), List.of(card("show_card", "")), NavigationConstants.ROW_ITEM);
        ViewGroup parent = driver.top().findViewById(android.R.id.content);
        RowModel.ColorHolder holder = exclusive.createNewHolder(parent);
        holder.bindView(LayoutInflater.from(driver.top()).inflate(exclusive.getDefaultLayout(), parent, false));
        exclusive.bind(holder);

        RowModel_ plain = new RowModel_();
        plain.recycledViewPool(null, ((RowModel) rows.getModelAtPosition(0)).headerItem, new ArrayList<>(),
                List.of(new Gson().fromJson("{\"display\": {\"title\": \"Sky Harbor\"}}", Card.class)), NavigationConstants.ROW_ITEM);
        plain.bind(holder);
        assertEquals(View.VISIBLE, holder.mRecycleView.getVisibility());
    }

    /** Home's cards show their titles under the poster: Trending now's are Sky Harbor, River Town, ... */
    @Test
    public void homesCardsShowTheirTitles() throws Exception {
        driver.until(() -> texts("title").size() >= 2);
        assertEquals(List.of("Sky Harbor", "River Town"), texts("title").subList(0, 2));
    }

    /** A card whose seek marker has no value binds as a network or a roller poster in a row with no title. */
    @Test
    public void aCardWithAMarkerOfNoValueBindsInARowWithNoTitle() throws Exception {
        Card card = new Gson().fromJson("{\"display\":{\"title\":\"Sky Harbor\",\"imageUrl\":\"images/poster.png\",\"markers\":["
                + "{\"markerType\":\"seek\"},{\"markerType\":\"leftOverTime\",\"value\":\"5 min left\"}]}}", Card.class);
        ViewGroup parent = driver.top().findViewById(android.R.id.content);

        NetworkPosterModel_ network = new NetworkPosterModel_();
        network.data = card;
        NetworkPosterModel.NetworkPosterHolder networkCard = network.createNewHolder(parent);
        networkCard.bindView(LayoutInflater.from(driver.top()).inflate(network.getDefaultLayout(), parent, false));
        network.bind(networkCard);
        assertEquals(View.GONE, networkCard.leftOverTime.getVisibility());

        RollerPosterModel_ roller = new RollerPosterModel_();
        roller.data = card;
        RollerPosterModel.RollerPosterHolder rollerCard = roller.createNewHolder(parent);
        rollerCard.bindView(LayoutInflater.from(driver.top()).inflate(roller.getDefaultLayout(), parent, false));
        roller.bind(rollerCard);
        assertEquals(View.VISIBLE, rollerCard.markerSeek.getVisibility());
    }

    /** A multi-size card opens its title from a tap beside its picture, as from the picture. */
    @Test
    public void aMultiSizeCardOpensItsTitleFromATapBesideItsPicture() throws Exception {
        driver.until(() -> texts("title").size() >= 2);
        EpoxyControllerAdapter trending = (EpoxyControllerAdapter) ((RecyclerView) driver.view("row_recycler_view#0")).getAdapter();
        MultiSizePosterModel_ multiSize = new MultiSizePosterModel_();
        multiSize.data = ((SheetPosterModel) trending.getModelAtPosition(0)).data;
        multiSize.callBacks = (HomeFragment) page("home");
        multiSize.carouselTitle = "Trending now";
        multiSize.sourceForAnalytics = "Carousel";
        ViewGroup parent = driver.top().findViewById(android.R.id.content);
        MultiSizePosterModel.MultiSizePosterHolder holder = multiSize.createNewHolder(parent);
        holder.bindView(LayoutInflater.from(driver.top()).inflate(multiSize.getDefaultLayout(), parent, false));
        multiSize.bind(holder);

        holder.cardView.performClick();
        driver.until(() -> text("metadata_title").equals("Sky Harbor"));
        assertEquals("Sky Harbor", text("metadata_title"));
    }

    /** A card of an exclusive rail with no target page is still handed on when tapped. */
    @Test
    public void anExclusiveRailsCardWithNoTargetIsHandedOnWhenTapped() throws Exception {
        List<Object> tapped = new ArrayList<>();
        ExclusiveRail_ rail = new ExclusiveRail_();
        rail.data = new Gson().fromJson("{\"display\":{\"title\":\"Sky Harbor\",\"imageUrl\":\"images/poster.png\"}}", Card.class);
        rail.carouselTitle = "Exclusives";
        rail.callBacks = new AdapterCallbacks() {
            @Override
            public void onItemClicked(String action, Object moduleItem, int position) {
                tapped.add(moduleItem);
            }

            @Override
            public void onActionItemClicked(Object moduleItem, int actionID, View v, int parentPosition, boolean userAction) {
            }

            @Override
            public void onHeaderClicked(Object moduleItem, int actionID) {
            }
        };
        ViewGroup parent = driver.top().findViewById(android.R.id.content);
        ExclusiveRail.ExclusiveRailHolder holder = rail.createNewHolder(parent);
        holder.bindView(LayoutInflater.from(driver.top()).inflate(rail.getDefaultLayout(), parent, false));
        rail.bind(holder);

        holder.cardView.performClick();
        assertEquals(List.of(rail.data), tapped);
    }

    /** A card's duration marker shows on its poster when the card names no partner icon. */
    @Test
    public void aCardsDurationShowsOnItsPoster() throws Exception {
        SheetPosterModel model = (SheetPosterModel) rowModel(card("sheet_poster",
                "{\"markerType\": \"duration\", \"value\": \"1h 45m\", \"bgColor\": \"000000\", \"textColor\": \"FFFFFF\"}"));
        FrameLayout row = new FrameLayout(driver.top());
        SheetPosterModel.SheetPosterHolder holder = model.createNewHolder(row);
        holder.bindView(LayoutInflater.from(driver.top()).inflate(model.getDefaultLayout(), row, false));
        model.bind(holder);
        assertEquals(View.VISIBLE, holder.badgeMarker.getVisibility());
        assertEquals("1h 45m", holder.badgeMarker.getText().toString());
    }

    /** A common card in a row of titled cards shows its genre under its title, as the others do. */
    @Test
    public void aCommonCardInARowShowsItsGenre() throws Exception {
        SearchPosterModel model = (SearchPosterModel) rowModel(card("common_poster", ""));
        FrameLayout row = new FrameLayout(driver.top());
        SearchPosterModel.PinupPosterHolder holder = model.createNewHolder(row);
        holder.bindView(LayoutInflater.from(driver.top()).inflate(model.getDefaultLayout(), row, false));
        model.bind(holder);
        assertEquals(View.VISIBLE, holder.gridStyleSubTitleTextView.getVisibility());
        assertEquals("Drama | English", holder.gridStyleSubTitleTextView.getText().toString());
    }

    /** Sky Harbor's card as the stand-in serves it, of the given card type, with the given markers. */
    private static Card card(String cardType, String markers) {
        return new Gson().fromJson("{\"cardType\": \"" + cardType + "\", \"display\": {\"title\": \"Sky Harbor\", "
                + "\"subtitle1\": \"Drama | English\", \"partnerIcon\": \"\", \"parentIcon\": \"\", \"markers\": [" + markers + "]}}", Card.class);
    }

    /** The model that a home row whose cards show their titles builds for the card. */
    private static EpoxyModel<?> rowModel(Card card) {
        return ModelUtils.getInstance().getSingleViewModel("", List.of(card), NavigationConstants.ROW_ITEM, null, card, 0, "", 0,
                "Trending now", "Carousel", "home", true);
    }

    /**
     * A preview banner whose preview address keeps answering "403 Forbidden" asks for it again a
     * few times, then stops: no new request goes out every second and a half while it shows.
     */
    @Test
    public void aPreviewRefusedEachTimeIsAskedForAFewTimesAndNoMore() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        refusing.start();
        try {
            String preview = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/preview.mp4";
            List<Card> cards = new ArrayList<>();
            for (String title : List.of("Sky Harbor", "Paper Kites")) {
                cards.add(new Gson().fromJson("{\"cardType\": \"sneak_peak\", \"display\": {\"title\": \"" + title + "\", "
                        + "\"subtitle1\": \"\", \"partnerIcon\": \"\", \"parentIcon\": \"\", \"markers\": []}, "
                        + "\"hover\": {\"elements\": [{\"key\": \"previewurl\", \"value\": \"" + preview + "\"}]}}", Card.class));
            }
            FusionViliteMainActivity main = (FusionViliteMainActivity) driver.top();
            // Home shows with no title's player over it, as on a fresh start (a title an earlier
            // test played leaves the app's flag set in this process).
            OTTApplication.playerPresent = false;
            SneakPeakPagerBanner banner = new SneakPeakPagerBanner();
            banner.callBacks = (HomeFragment) page("home");
            banner.tab = "home";
            banner.tabPosition = main.getCurrentBottomTabPosition();
            banner.subTabPosition = main.subTabSelectedPosition;
            banner.carouselTitle = "Previews";
            banner.setRawData(cards);
            FrameLayout content = main.findViewById(android.R.id.content);
            View view = LayoutInflater.from(main).inflate(banner.getDefaultLayout(), content, false);
            content.addView(view);
            SneakPeakPagerBanner.SneakPeakPagerViewHolder holder = banner.createNewHolder(content);
            holder.bindView(view);
            banner.bind(holder);
            // Once the cards are laid out, the user swipes on to the second one, and the banner
            // shows in full.
            RecyclerView pages = (RecyclerView) holder.sneakPeakBannerPager.getChildAt(0);
            driver.until(() -> pages.findViewHolderForAdapterPosition(2) != null);
            holder.sneakPeakBannerPager.setCurrentItem(2, true);
            banner.onVisibilityChanged(100f, 100f, view.getHeight(), view.getWidth(), holder);

            // The banner has given up once no player is left and no new start waits.
            driver.until(() -> asked.get() > 0 && banner.videoPlayer == null && !previewStartWaits(banner));
            assertTrue(asked.get() > 0);
            assertNull(banner.videoPlayer);
            assertFalse(previewStartWaits(banner));
            banner.unbind(holder);
        } finally {
            refusing.stop(0);
        }
    }

    private static boolean previewStartWaits(SneakPeakPagerBanner banner) throws Exception {
        Field handler = SneakPeakPagerBanner.class.getDeclaredField("autoPlayVideoHandler");
        handler.setAccessible(true);
        return ((Handler) handler.get(banner)).hasMessages(0);
    }

    @Test
    public void aRowOpensInFullAsAGrid() throws Exception {
        driver.step("click header_layout#1");
        driver.until(() -> text("toolbar_title").equals("New movies") && ((RecyclerView) driver.view("fragment_recycler_view#1")).getAdapter().getItemCount() == 3);
        assertEquals("New movies", text("toolbar_title"));
        RecyclerView grid = (RecyclerView) driver.view("fragment_recycler_view#1");
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    /** A row in full keeps its header through the parcel that saves its screen (a rotation, or the app sent away). */
    @Test
    public void aRowInFullKeepsItsHeaderThroughItsSavedState() throws Exception {
        driver.step("click header_layout#1");
        driver.until(() -> text("toolbar_title").equals("New movies"));
        Parcel parcel = Parcel.obtain();
        for (Fragment page : ((FusionViliteMainActivity) driver.top()).getSupportFragmentManager().getFragments()) {
            if (page instanceof GridFragment) {
                parcel.writeBundle(page.getArguments());
            }
        }
        parcel.setDataPosition(0);
        Bundle saved = parcel.readBundle(HeaderItemWithControls.class.getClassLoader());
        assertEquals("New movies", ((HeaderItemWithControls) saved.getParcelable(NavigationConstants.SECTIONDATA)).getName());
    }

    /** The row's own filters: Drama keeps Sky Harbor of the new movies; Drama in Hindi, nothing. */
    @Test
    public void aRowsFiltersKeepWhatMatchesAndSayWhenNothingDoes() throws Exception {
        driver.step("click header_layout#1");
        driver.settle(Duration.ofSeconds(2));
        driver.step("click sortMenuContainer");
        driver.step("click filterCard#0");
        driver.step("click saveButton");
        driver.until(() -> ((RecyclerView) driver.view("fragment_recycler_view#1")).getAdapter().getItemCount() == 1);
        assertEquals(1, ((RecyclerView) driver.view("fragment_recycler_view#1")).getAdapter().getItemCount());

        driver.step("click categoryMenuContainer");
        driver.step("click filterCard#1");
        driver.step("click saveButton");
        driver.until(() -> text("errortitle").equals(app.getString(R.string.nocontent)));
        assertEquals(app.getString(R.string.nocontent), text("errortitle"));
    }

    /** The side menu's filter settings: nothing chosen is refused; Hindi keeps the Hindi titles. */
    @Test
    public void theSideMenusFilterSettingsKeepTheChosenLanguage() throws Exception {
        MainScreenTest.openSideMenu(driver);
        driver.step("click titleTV#7");
        MainScreenTest.untilSideMenuClosed(driver);
        driver.step("click applytext");
        assertEquals("Please select atleast one language", ShadowToast.getTextOfLatestToast());

        try {
            driver.step("click tvFilterCotent#1");
            driver.step("click applytext");
            driver.until(() -> count("poster_root") == 4);
            assertEquals(4, count("poster_root"));
        } finally {
            // The app's preferences outlive a test (a static holds them): the choice is taken back.
            Preferences.instance(app).setStringPreference("languageSelected", "");
        }
    }

    /**
     * The top bar's filter page, when the screen is made anew (the phone turned): it is there
     * again with its tabs; its Save takes the tap, and its Cancel closes it.
     */
    @Test
    public void theTopBarsFilterPageIsThereAgainWhenTheScreenIsMadeAnew() throws Exception {
        driver.step("click filter");
        driver.until(() -> shownFilter() != null);
        FragmentActivity before = (FragmentActivity) driver.top();
        before.recreate();
        driver.until(() -> driver.top() != before && shownFilter() != null && shownFilter().isResumed());
        assertTrue(shownFilter().isResumed());
        assertEquals("Genres", String.valueOf(((TabLayout) shownFilter().requireView().findViewById(R.id.filter_setting_tabs)).getTabAt(1).getText()));
        driver.step("click save_button");
        assertTrue(shownFilter().isResumed());
        driver.step("click cancel_button");
        driver.until(() -> shownFilter() == null);
        assertEquals(null, shownFilter());
    }

    private Fragment shownFilter() {
        return ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("ShowFilterFragment");
    }

    /** A docked title swiped aside and tapped before it is gone comes back up, and stays. */
    @Test
    public void aDockedTitleTappedWhileItSlidesAsideComesBackUp() throws Exception {
        play("poster_root#3");
        driver.step("back");
        WatchWhileLayout docked = (WatchWhileLayout) driver.view("watch_while_layout");
        driver.until(() -> docked.mState == 2);
        docked.slideHorizontal(false);
        docked.maximize(false);
        driver.until(() -> docked.mState == 1 && docked.isShown());
        assertEquals(1, docked.mState);
        assertTrue(docked.isShown());
    }

    /** With a title docked, Filter settings' Apply takes the tap: the docked player leaves it free. */
    @Test
    public void filterSettingsApplyTakesTheTapWithATitleDocked() throws Exception {
        play("poster_root#3");
        driver.step("back");
        driver.until(() -> ((WatchWhileLayout) driver.view("watch_while_layout")).mState == 2);
        MainScreenTest.openSideMenu(driver);
        driver.step("click titleTV#7");
        MainScreenTest.untilSideMenuClosed(driver);
        try {
            driver.step("click tvFilterCotent#0");
            driver.step("click applytext");
            // The app keeps the choice once the stand-in has taken update/session/preference.
            driver.until(() -> "ENG".equals(Preferences.instance(app).getStringPreference("languageSelected")));
            assertEquals("ENG", Preferences.instance(app).getStringPreference("languageSelected"));
        } finally {
            Preferences.instance(app).setStringPreference("languageSelected", "");
        }
    }

    /** A language, then a genre on the other tab of the same list: both are sent and kept. */
    @Test
    public void filterSettingsSendALanguageAndAGenreChosenTogether() throws Exception {
        MainScreenTest.openSideMenu(driver);
        driver.step("click titleTV#7");
        MainScreenTest.untilSideMenuClosed(driver);
        try {
            driver.step("click tvFilterCotent#1");
            driver.step("click Genres");
            driver.step("click tvFilterCotent#0");
            driver.step("click applytext");
            driver.until(() -> "Drama".equals(Preferences.instance(app).getStringPreference("genreSelected")));
            assertEquals("HIN", Preferences.instance(app).getStringPreference("languageSelected"));
        } finally {
            Preferences.instance(app).setStringPreference("languageSelected", "");
            Preferences.instance(app).setStringPreference("genreSelected", "");
        }
    }

    /** The side menu's content partners: none chosen is refused; the stand-in's network is saved. */
    @Test
    public void theSideMenusContentPartnersAreSavedAndNoneIsRefused() throws Exception {
        MainScreenTest.openSideMenu(driver);
        driver.step("click titleTV#8");
        MainScreenTest.untilSideMenuClosed(driver);
        assertEquals("Studio Nine", text("partnerNameTv"));
        driver.step("click partnerSelectionCheckBox");
        driver.step("click saveButton");
        assertEquals(app.getString(R.string.select_one_partner), ShadowToast.getTextOfLatestToast());

        try {
            driver.step("click partnerSelectionCheckBox");
            driver.step("click saveButton");
            driver.until(() -> "Preferences updated".equals(ShadowToast.getTextOfLatestToast().trim()));
            assertEquals("Preferences updated", ShadowToast.getTextOfLatestToast().trim());
        } finally {
            Preferences.instance(app).setStringPreference("SUBSCRIBED_CONTENT_PARTNERS", "");
        }
    }

    /** Hindi, from the toolbar filter, leaves two trending titles, one new movie and one channel. */
    @Test
    public void theToolbarFilterKeepsOnlyTheChosenLanguage() throws Exception {
        driver.step("click filter");
        assertEquals(2, ((TabLayout) driver.view("filter_setting_tabs")).getTabCount());
        driver.step("click filterRL#1");
        driver.step("click save_button");
        driver.until(() -> count("poster_root") == 4);
        assertEquals(4, count("poster_root"));
    }

    /** Each pull to refresh reloads home's rows; one listener still asks for more of them, not one per pull. */
    @Test
    public void pullingHomeToRefreshKeepsOneLoadMoreListener() throws Exception {
        HomeFragment home = (HomeFragment) page("home");
        RecyclerView rows = home.getView().findViewById(R.id.fragment_recycler_view);
        for (int pull = 0; pull < 2; pull++) {
            RecyclerView.Adapter<?> before = rows.getAdapter();
            home.onRefreshListener.onRefresh();
            driver.until(() -> rows.getAdapter() != null && rows.getAdapter() != before);
        }
        assertEquals(1, loadMoreListeners(rows));
    }

    private static int loadMoreListeners(RecyclerView rows) throws Exception {
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        int count = 0;
        for (Object listener : (List<?>) listeners.get(rows)) {
            if (listener instanceof PaginationScrollListener) {
                count++;
            }
        }
        return count;
    }

    private int count(String idName) {
        for (int i = 0; ; i++) {
            try {
                driver.view(idName + "#" + i);
            } catch (IllegalStateException end) {
                return i;
            }
        }
    }

    private static List<String> programmeTitles(EPGProgramsData.ProgramData channel) {
        List<String> titles = new ArrayList<>();
        for (EPGProgramsData.Program program : channel.getPrograms()) {
            titles.add(program.getDisplay().getTitle());
        }
        return titles;
    }

    /** Selects a tab; what the test checks next is waited for there. */
    private void tab(String code) {
        TabLayout tabs = driver.top().findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (code.equals(String.valueOf(tabs.getTabAt(i).getTag()))) {
                tabs.getTabAt(i).select();
            }
        }
    }

    /** The page of a tab whose code has no sub-tabs (the main screen tags it so). */
    private Fragment page(String code) {
        return ((FusionViliteMainActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("HomeFragment" + code);
    }

    /** The titles in the app's offline downloads table, which Room reads off the main thread. */
    private static int downloadsKept() {
        FutureTask<Integer> read = new FutureTask<>(() -> OTTApplication.getInstance().getOfflineDao().getOfflineDownloadsList().size());
        new Thread(read).start();
        try {
            return read.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String text(String idName) {
        return ((TextView) driver.view(idName)).getText().toString();
    }

    /** The player's total time, without its separator. */
    private String total() {
        return text("total").replace("/", "").trim();
    }

    private List<String> texts(String idName) {
        List<String> texts = new ArrayList<>();
        collect(driver.top().getWindow().getDecorView(), app.getResources().getIdentifier(idName, "id", app.getPackageName()), texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        if (view.getId() == id && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }
}
