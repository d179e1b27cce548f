package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.enums.DialogType;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import start.Servers;
import start.Start;

/**
 * The main screen, reached from the start the way the host starts the video app: its bottom tabs
 * and side menu come from the stand-in's menus, and its pages from the stand-in's catalog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Start.Driver driver;

    @Before
    public void start() throws Exception {
        driver = toTheMainScreen(app, new File("target/screens/test"));
    }

    @After
    public void end() {
        if (driver != null) {
            driver.end();
        }
    }

    /** Starts the app as its host does, from fresh singletons, up to the main screen. */
    static Start.Driver toTheMainScreen(Application app, File screens) throws Exception {
        // The app's singletons live as long as the process; each test is a new start.
        OTTApplication.sInstance = null;
        OTTApplication.context = null;
        OttSDK.sInstance = null;
        SplashScreenActivity.mOttSDK = null;
        Servers.start();
        Start.Driver driver = new Start.Driver(screens);
        OTTApplication ott = OTTApplication.getInstance(app);
        ott.setMobileNumber(app.getString(R.string.host_mobile_number));
        ott.launchViLite();
        untilUp(driver);
        assertTrue(driver.top() instanceof FusionViliteMainActivity);
        return driver;
    }

    /** Lets the app run until the main screen is up: its player made (with its menus), its home rows shown. */
    public static void untilUp(Start.Driver driver) throws Exception {
        driver.until(() -> driver.top() instanceof FusionViliteMainActivity && ((FusionViliteMainActivity) driver.top()).mPlayerFragment != null
                && driver.view("text_title") != null);
    }

    /**
     * One walk, as the app keeps its state in statics that outlive a test: the tabs and rows, the
     * side menu, a tab switch, and a tab whose page is empty.
     */
    @Test
    public void opensWithTheStandInsTabsSideMenuAndRowsAndEachEntryShowsItsPage() throws Exception {
        JsonObject config = data("config.json");
        TabLayout tabs = driver.top().findViewById(R.id.tabs);
        List<String> tabCodes = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabCodes.add(String.valueOf(tabs.getTabAt(i).getTag()));
        }
        assertEquals(codes(config.getAsJsonArray("menus"), "code"), tabCodes);
        assertEquals(sectionNames("home"), rowTitles());

        openSideMenu(driver);
        RecyclerView menu = driver.top().findViewById(R.id.recycler_view_menu_items);
        JsonArray sideMenus = JsonParser.parseString(config.getAsJsonObject("configs").get("hmenu").getAsString()).getAsJsonArray();
        assertEquals(codes(sideMenus, "displayText"), texts(menu, "titleTV"));
        driver.step("back");

        tabs.getTabAt(tabCodes.indexOf("movies")).select();
        driver.until(() -> !rowTitles().isEmpty() && sectionNames("movies").equals(rowTitles()));
        assertEquals(sectionNames("movies"), rowTitles());

        // The stand-in's user has no favourites: the page says so in the app's words.
        tabs.getTabAt(tabCodes.indexOf("favourites")).select();
        driver.until(() -> texts(driver.top().getWindow().getDecorView(), "errortitle").contains(app.getString(R.string.error_favourites_title)));
        assertTrue(texts(driver.top().getWindow().getDecorView(), "errortitle").contains(app.getString(R.string.error_favourites_title)));
    }

    /** A tab past the fifth (Catch-up, the ninth) is the one coloured as selected, not Home. */
    @Test
    public void aTabPastTheFifthIsColouredAsSelected() throws Exception {
        TabLayout tabs = driver.top().findViewById(R.id.tabs);
        int catchup = 0;
        while (!"catchup".equals(String.valueOf(tabs.getTabAt(catchup).getTag()))) {
            catchup++;
        }
        driver.step("click tabContent#" + catchup);
        int white = app.getColor(R.color.white);
        TextView catchupLabel = tabs.getTabAt(catchup).getCustomView().findViewById(R.id.tabContent);
        driver.until(() -> catchupLabel.getCurrentTextColor() == white);
        assertEquals(white, catchupLabel.getCurrentTextColor());
        TextView homeLabel = tabs.getTabAt(0).getCustomView().findViewById(R.id.tabContent);
        assertEquals(app.getColor(R.color.tab_un_selected_color), homeLabel.getCurrentTextColor());
    }

    /** The exit popup's Explore, with no page of the popup kept, closes the popup. */
    @Test
    public void theExitPopupsExploreWithNoPageKeptClosesIt() throws Exception {
        OTTApplication.pageData = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("dialog_template_code", "exit_popup");
        params.put("dialog_key_target_path", "home");
        FragmentActivity main = (FragmentActivity) driver.top();
        NavigationUtils.showDialog("", main, DialogType.EXIT_POPUP, params, null, null);
        driver.step("click explore_button");
        driver.until(() -> main.getSupportFragmentManager().findFragmentByTag("dialog_bottom_player_rendering") == null);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog_bottom_player_rendering"));
    }

    /** The guide sheet opened with no template code (a button whose properties name none) shows in the new layout. */
    @Test
    public void theGuideSheetWithNoTemplateCodeShowsTheNewLayout() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("dialog_key_target_path", "movie/sky-harbor");
        FragmentActivity main = (FragmentActivity) driver.top();
        NavigationUtils.showDialog("player", main, DialogType.DIALOG_BOTTOM_RENDERING, params, null, null);
        driver.until(() -> driver.view("card_view").isShown());
        assertTrue(driver.view("card_view").isShown());
    }

    public static void openSideMenu(Start.Driver driver) throws Exception {
        Toolbar toolbar = driver.top().findViewById(R.id.toolBar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                driver.tap(toolbar.getChildAt(i));
            }
        }
        // The drawer slides in as frames are drawn; here each frame's scroll step is run by hand.
        DrawerLayout drawer = driver.top().findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 20 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
            drawer.computeScroll();
            driver.settle(Duration.ofMillis(100));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Waits for the side menu to slide away after a row is tapped: until then it takes the taps meant for the page. */
    public static void untilSideMenuClosed(Start.Driver driver) throws Exception {
        DrawerLayout drawer = driver.top().findViewById(R.id.drawer_layout);
        driver.until(() -> !drawer.isDrawerVisible(GravityCompat.START));
    }

    /** The titles of the home list's rows that are laid out. */
    private List<String> rowTitles() {
        RecyclerView rows = null;
        for (View view : found(driver.top().getWindow().getDecorView(), R.id.fragment_recycler_view)) {
            rows = (RecyclerView) view;
        }
        return texts(rows, "text_title");
    }

    /** The names of the stand-in's sections on a page, as many as the list lays out. */
    private List<String> sectionNames(String page) {
        JsonObject catalog = data("catalog.json");
        List<String> names = new ArrayList<>();
        for (JsonElement code : catalog.getAsJsonObject("pages").getAsJsonArray(page)) {
            for (JsonElement section : catalog.getAsJsonArray("sections")) {
                if (section.getAsJsonObject().get("code").equals(code)) {
                    names.add(section.getAsJsonObject().get("name").getAsString());
                }
            }
        }
        return names.subList(0, Math.min(names.size(), rowTitles().size()));
    }

    private static JsonObject data(String name) {
        try (FileReader reader = new FileReader("stubs/data/ott/" + name)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<String> codes(JsonArray items, String key) {
        List<String> codes = new ArrayList<>();
        for (JsonElement item : items) {
            codes.add(item.getAsJsonObject().get(key).getAsString());
        }
        return codes;
    }

    private List<String> texts(View root, String idName) {
        List<String> texts = new ArrayList<>();
        for (View view : found(root, app.getResources().getIdentifier(idName, "id", app.getPackageName()))) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    private static List<View> found(View view, int id) {
        List<View> found = new ArrayList<>();
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(found(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }
}
