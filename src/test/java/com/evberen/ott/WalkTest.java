package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import start.Start;

/**
 * The walk from the start by touch on a phone of 360 by 740 dp: the main screen, each bottom tab,
 * the search page and its results, a row in full, a network's details, and the side menu with its
 * downloads and app settings. On each, every control and text has a size, lies on the screen (or in
 * something that scrolls it in) and takes a tap at its centre; a tap on a control with no size or
 * off the screen stops the walk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WalkTest {
    /** A view that each tab's page shows once the stand-in has answered (the after-dark tab asks for the PIN first). */
    private static final Map<String, String> SHOWN = Map.of("home", "text_title", "movies", "text_title", "tvguide", "epgFiltersFab",
            "favourites", "errortitle", "after_dark", "passCodePinView", "tv", "poster_root", "settings", "titleTV",
            "plans", "subscriptionWebView", "catchup", "text_title", "packs", "action_proceed");
    private final Application app = RuntimeEnvironment.getApplication();
    private Start.Driver driver;

    @After
    public void end() {
        if (driver != null) {
            driver.end();
        }
    }

    @Test
    public void eachScreenWithinThreeTouchesOfTheStartIsUsable() throws Exception {
        driver = MainScreenTest.toTheMainScreen(app, new File("target/screens/WalkTest"));
        check("home");
        TabLayout tabs = driver.top().findViewById(R.id.tabs);
        for (int i = 1; i < tabs.getTabCount(); i++) {
            String code = String.valueOf(tabs.getTabAt(i).getTag());
            driver.step("click tabContent#" + i);
            until(() -> driver.view(SHOWN.get(code)) != null);
            check(code);
            if (code.equals("after_dark")) {
                driver.step("click dialog_cancel");
            } else if (code.equals("plans")) {
                driver.step("back");
                until(() -> driver.top() instanceof FusionViliteMainActivity);
            }
        }
        driver.step("click tabContent#1");
        driver.step("click poster_root#4");
        until(() -> driver.view("details_suggestions_pager").findViewById(R.id.poster_root) != null);
        check("network details");
        driver.step("back");
        driver.step("click tabContent#0");
        driver.step("click header_layout#1");
        until(() -> driver.view("sortMenuContainer") != null);
        check("row in full");
        driver.step("back");
        driver.step("click searchNav");
        until(() -> driver.view("popularCategoriesRView").findViewById(R.id.poster_root) != null);
        check("search");
        driver.step("type search_src_text sky");
        driver.step("enter search_src_text");
        until(() -> driver.view("search_filter_button") != null);
        check("search results");
        driver.step("back");
        driver.step("click Navigate up");
        until(() -> driver.view("titleTV#1") != null);
        check("side menu");
        driver.step("click titleTV#1");
        until(() -> driver.view("toolBarLayout") != null);
        check("downloads");
        driver.step("back");
        driver.step("click Navigate up");
        driver.step("click titleTV#4");
        until(() -> driver.view("change_text#2") != null);
        check("app settings");
    }

    /** Pictures the screen and finds no fault on it. */
    private void check(String screen) throws Exception {
        driver.shot(screen);
        assertEquals(screen, List.of(), faults());
    }

    /** Lets the app run until the check holds (the stand-in's answer may be on its way); fails if it doesn't. */
    private void until(Callable<Boolean> done) throws Exception {
        driver.until(done);
        assertTrue(done.call());
    }

    /**
     * The driver's faults in what shows: a page that the main screen adds over another (search, a
     * row in full, details) hides the one under it, which is left out while the faults are found.
     */
    private List<String> faults() throws Exception {
        ViewGroup pages = driver.top().findViewById(R.id.contentframe);
        List<View> under = new ArrayList<>();
        View top = null;
        for (int i = 0; pages != null && i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                if (top != null) {
                    under.add(top);
                }
                top = pages.getChildAt(i);
            }
        }
        under.forEach(page -> page.setVisibility(View.INVISIBLE));
        try {
            return driver.faults();
        } finally {
            under.forEach(page -> page.setVisibility(View.VISIBLE));
        }
    }
}
