/*
 * Tests MainActivity's navigation. Tiles, drawer items, menu items and launch extras each start an
 * intent. Each intent is checked by action and data, or followed into its screen with
 * AppTest.follow. nextStarted takes the next recorded started intent off Robolectric's queue, so
 * each check consumes one. assertShared looks inside the chooser at the wrapped share intent's
 * text.
 */
package com.pelnerex.mcqnotes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.webkit.WebView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.pelnerex.mcqnotes.AppTest;
import com.pelnerex.mcqnotes.activities.calendar.CalendarNewActivity;

import org.junit.Test;

import java.time.Duration;

import latest.banglagk.R;

public class MainActivityTest extends AppTest {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static void assertShared(String text, Intent intent) {
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        assertTrue(intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains(text));
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity main = startApp();
        // The order matches the tile positions 0 to 5.
        Class<?>[] screens = {SubActivity.class, MCQCatActivity.class, CalendarNewActivity.class, MCQActivity.class,
                DifficultyTestActivity.class, PlayActivity.class};
        for (int i = 0; i < screens.length; i++) {
            row(main, i).performClick();
            // asSubclass gives follow the Activity type that the wildcard array entry lacks.
            Activity screen = follow(main, screens[i].asSubclass(Activity.class));
            // A screen that is not finishing stayed open after its start.
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void drawerItemsDoTheirJobsAndCloseTheDrawer() {
        MainActivity main = startApp();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Menu items = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();

        // Opening without animation makes the drawer open at once, so the close below starts from
        // a known state.
        drawer.openDrawer(Gravity.START, false);
        main.onNavigationItemSelected(items.findItem(R.id.nav_share));
        assertShared(STORE_PAGE + "latest.banglagk", nextStarted(main));
        // The closing slide ends on the first frame drawn after its duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll advances the drawer's scroller to where the elapsed time puts it.
        drawer.computeScroll();
        settle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        main.onNavigationItemSelected(items.findItem(R.id.nav_invite_friends));
        assertShared(STORE_PAGE + "latest.banglagk", nextStarted(main));
        main.onNavigationItemSelected(items.findItem(R.id.nav_notes));
        // The notes item opens the list in favourites mode through the is_fav extra.
        assertTrue(follow(main, SubActivity.class).getIntent().getBooleanExtra("is_fav", false));
        main.onNavigationItemSelected(items.findItem(R.id.nav_mcq));
        follow(main, BookmarkQueActivity.class);
        main.onNavigationItemSelected(items.findItem(R.id.nav_rateus));
        assertView(STORE_PAGE + "latest.banglagk", nextStarted(main));
        main.onNavigationItemSelected(items.findItem(R.id.nav_more));
        assertView("https://play.google.com/store/apps/developer?id=Pelnerex", nextStarted(main));
        main.onNavigationItemSelected(items.findItem(R.id.nav_privacy_policy));
        BrowserActivity browser = follow(main, BrowserActivity.class);
        // The privacy policy opens inside the app's browser screen rather than through an external
        // view intent.
        assertEquals("https://quizapp.example/privacy-policy", shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void optionsMenuSharesAndRates() {
        MainActivity main = startApp();
        shadowOf(main).clickMenuItem(R.id.action_share);
        assertShared(STORE_PAGE + "latest.banglagk", nextStarted(main));
        shadowOf(main).clickMenuItem(R.id.action_rateus);
        assertView(STORE_PAGE + "latest.banglagk", nextStarted(main));
    }

    @Test
    public void launchLinksOpenTheirPages() {
        // Each launch extra gets a fresh MainActivity: web_url opens the in-app browser, app_id
        // the store page, and web_outer_url a plain view intent.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("web_url", "https://example.org/a"));
        BrowserActivity browser = follow(main, BrowserActivity.class);
        assertEquals("https://example.org/a", shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());

        main = start(MainActivity.class, new Intent().putExtra("app_id", "org.example.app"));
        assertView(STORE_PAGE + "org.example.app", nextStarted(main));
        main = start(MainActivity.class, new Intent().putExtra("web_outer_url", "https://example.org/b"));
        assertView("https://example.org/b", nextStarted(main));
        main = start(MainActivity.class, new Intent().putExtra("you_tube", "abc123"));
        // Robolectric records the started intent without resolving it, so the app scheme is seen
        // and the web fallback is not taken.
        assertView("vnd.youtube:abc123", nextStarted(main));
    }

    @Test
    public void browserWithoutAPageKeepsItsDefault() {
        BrowserActivity browser = start(BrowserActivity.class, null);
        // With no page passed, the browser loads its built-in default address.
        assertEquals("http://google.com", shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
