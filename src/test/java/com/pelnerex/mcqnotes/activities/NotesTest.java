/*
 * Tests the note screens. It covers the notes list reached from the Notes tile and
 * DescriptionActivity's pager of note pages with ad pages among them. It also covers bookmarking
 * pages into the favourites list, night mode and zoom across starts, and the page index that
 * DatabaseHelper.loadDescriptionItems returns. page reads the HTML most recently loaded into a
 * pager page. openNote walks from the home screen to the list and then to the pages.
 */
package com.pelnerex.mcqnotes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.pelnerex.mcqnotes.AppTest;
import com.pelnerex.mcqnotes.NotesMcqApplication;
import com.pelnerex.mcqnotes.beens.DesListData;
import com.pelnerex.mcqnotes.data.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import latest.banglagk.R;

public class NotesTest extends AppTest {

    private static String page(DescriptionActivity notePages, int position) {
        ViewPager pager = notePages.findViewById(R.id.pager);
        // instantiateItem builds the page's view for any position, whether or not it is the one
        // shown.
        WebView page = (WebView) pager.getAdapter().instantiateItem(pager, position);
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    private static int currentPage(DescriptionActivity notePages) {
        return ((ViewPager) notePages.findViewById(R.id.pager)).getCurrentItem();
    }

    /**
     * Opens the Notes tile, then the note at row; rows are [note 1, ad, note 2, note 3].
     */
    private DescriptionActivity openNote(int row) {
        MainActivity main = startApp();
        row(main, 0).performClick();
        SubActivity notes = follow(main, SubActivity.class);
        // Row 2 is note 2 because an ad occupies row 1.
        assertEquals("Rivers of the World", ((TextView) row(notes, 2)).getText().toString());
        row(notes, row).performClick();
        return follow(notes, DescriptionActivity.class);
    }

    private SubActivity openFavourites() {
        MainActivity main = startApp();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_notes));
        return follow(main, SubActivity.class);
    }

    @Test
    public void aTappedNoteOpensAtItsPageAmongItsSiblings() {
        DescriptionActivity notePages = openNote(2);
        // Pages: [note 1, ad, note 1, note 2, note 3, ad]
        assertEquals(3, currentPage(notePages));
        // Page 3 is note 2's first page, which holds the Nile text.
        assertTrue(page(notePages, 3).contains("The Nile is the longest river"));
        ((ViewPager) notePages.findViewById(R.id.pager)).setCurrentItem(4);
        // The next page belongs to note 3.
        assertTrue(page(notePages, 4).contains("The heart pumps blood"));
        shadowOf(notePages).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(notePages).getNextStartedActivity().getAction());
    }

    @Test
    public void aBookmarkedPageIsKeptAndListedAmongTheFavourites() {
        DescriptionActivity notePages = openNote(2);
        assertEquals(R.drawable.un_bookmark, bookmarkIcon(notePages));
        shadowOf(notePages).clickMenuItem(R.id.action_bookmark);
        assertEquals(R.drawable.bookmark, bookmarkIcon(notePages));
        // A fresh screen started from the same intent still shows the bookmark, so it was stored
        // rather than only drawn.
        assertEquals(R.drawable.bookmark, bookmarkIcon(start(DescriptionActivity.class, notePages.getIntent())));

        SubActivity favourites = openFavourites();
        // The favourites list shows the note whose page was bookmarked.
        assertEquals("Rivers of the World", ((TextView) row(favourites, 0)).getText().toString());
        row(favourites, 0).performClick();
        DescriptionActivity favouritePages = follow(favourites, DescriptionActivity.class);
        assertTrue(page(favouritePages, currentPage(favouritePages)).contains("The Nile"));
        shadowOf(favouritePages).clickMenuItem(R.id.action_bookmark);
        assertEquals(R.drawable.un_bookmark, bookmarkIcon(favouritePages));
        // Removing the only bookmark leaves the favourites list empty.
        assertEquals(View.VISIBLE, openFavourites().findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void nightModeAndZoomRedrawThePagesAndAreKept() {
        DescriptionActivity notePages = openNote(0);
        // The default style is 100% size, black text on white.
        assertTrue(page(notePages, 0).contains("font-size:100%;color:#000000;background:#FFFFFF"));
        notePages.findViewById(R.id.rl_daynight).performClick();
        notePages.findViewById(R.id.rl_zoomin).performClick();
        // One day/night tap and one zoom-in give 110% with white on black, so a zoom step is 10
        // percentage points.
        assertTrue(page(notePages, 0).contains("font-size:110%;color:#FFFFFF;background:#000000"));

        DescriptionActivity again = start(DescriptionActivity.class, notePages.getIntent());
        // A new screen starts with the same style, so both settings outlive the screen.
        assertTrue(page(again, 0).contains("font-size:110%;color:#FFFFFF;background:#000000"));
        again.findViewById(R.id.rl_zoomout).performClick();
        again.findViewById(R.id.rl_zoomout).performClick();
        again.findViewById(R.id.rl_daynight).performClick();
        // Two zoom-outs from 110 give 90, and the second day/night tap restores black on white.
        assertTrue(page(again, 0).contains("font-size:90%;color:#000000;background:#FFFFFF"));
    }

    @Test
    public void theBookmarkDoesNothingBeforeThePagesLoad() {
        startApp();
        // Built without settling, so the pages have not loaded when the bookmark is tapped.
        DescriptionActivity notePages = Robolectric.buildActivity(DescriptionActivity.class,
                new Intent().putExtra("parentid", 0).putExtra("id", 1)).setup().get();
        shadowOf(notePages).clickMenuItem(R.id.action_bookmark);
        settle();
        // Even after settling, the early tap has left the page unbookmarked.
        assertEquals(R.drawable.un_bookmark, bookmarkIcon(notePages));
    }

    @Test
    public void aParentWithoutNotesShowsNoData() {
        startApp();
        // Parent 99 has no notes, so the list is empty.
        SubActivity notes = start(SubActivity.class, new Intent().putExtra("parentid", 99).putExtra("title", "Empty"));
        assertEquals(View.VISIBLE, notes.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void aNoteOpensAtItsLastPageAndAnUnknownOneAtTheFirst() {
        startApp();
        final DatabaseHelper database = NotesMcqApplication.getInstance().getDatabaseHelper();
        final ArrayList<DesListData> pages = new ArrayList<>();
        final int[] opened = new int[2];
        database.runTransaction(new Callable<Void>() {
            @Override
            public Void call() {
                // Each call returns the index of the page to open for the given note id; note 1
                // and the unknown id 99 are tried.
                opened[0] = database.loadDescriptionItems(false, pages, 0, 1, false);
                opened[1] = database.loadDescriptionItems(false, pages, 0, 99, false);
                return null;
            }
        });
        // Note 1 has the pages at 0 and 2, with an ad page between them.
        assertEquals(2, opened[0]);
        assertEquals(0, opened[1]);
        assertEquals(1, pages.get(1).getModelId());
    }
}
