/*
 * Tests question bookmarks end to end. Toggling the bookmark menu item in the quiz changes
 * mcq_list rows, and BookmarkQueActivity lists those rows and removes them. listed counts the rows
 * the adapter holds, and bookmarked counts the rows with is_bookmarked = 1 in the database, so
 * each check covers both the screen and the stored state.
 */
package com.pelnerex.mcqnotes.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pelnerex.mcqnotes.AppTest;
import com.pelnerex.mcqnotes.NotesMcqApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import latest.banglagk.R;

public class BookmarkTest extends AppTest {

    private static int listed(Activity bookmarks) {
        return ((RecyclerView) bookmarks.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private static long bookmarked() {
        return DatabaseUtils.queryNumEntries(NotesMcqApplication.getInstance().getDatabaseHelper().getReadableDatabase(), "mcq_list", "is_bookmarked = 1");
    }

    private void toggleBookmark(MCQActivity quiz) {
        shadowOf(quiz).clickMenuItem(R.id.action_bookmark);
        // Settling after the click lets any background write and the icon refresh it posts finish
        // before the next check.
        settle();
    }

    @Test
    public void bookmarkedQuestionsAreListedOnceAndCanBeRemoved() {
        MainActivity main = startApp();
        // Opens the quiz for category 3 directly instead of through the home tiles.
        MCQActivity quiz = start(MCQActivity.class, new Intent().putExtra("query", "mcq_id=3").putExtra("title", "Physics"));
        assertEquals(R.drawable.un_bookmark, bookmarkIcon(quiz));
        toggleBookmark(quiz);
        assertEquals(R.drawable.bookmark, bookmarkIcon(quiz));
        // Moving to the next question resets the icon, so it reflects each question's own state.
        quiz.findViewById(R.id.rl_next).performClick();
        assertEquals(R.drawable.un_bookmark, bookmarkIcon(quiz));
        toggleBookmark(quiz);
        // A third one, taken back in the quiz.
        quiz.findViewById(R.id.rl_next).performClick();
        // The third question is bookmarked and then unbookmarked, leaving the first two as the
        // only bookmarked rows.
        toggleBookmark(quiz);
        toggleBookmark(quiz);
        assertEquals(R.drawable.un_bookmark, bookmarkIcon(quiz));
        assertEquals(2, bookmarked());

        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_mcq));
        // The screen is built by hand from the started intent so that its lifecycle can be driven
        // below.
        ActivityController<BookmarkQueActivity> screen = Robolectric.buildActivity(BookmarkQueActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        BookmarkQueActivity bookmarks = screen.get();
        assertEquals(2, listed(bookmarks));
        assertEquals("What is the unit of force?", ((TextView) row(bookmarks, 0).findViewById(R.id.tv_que)).getText().toString());
        assertEquals("Answer: Newton", ((TextView) row(bookmarks, 0).findViewById(R.id.tv_ans)).getText().toString());
        // A full stop and restart reloads the list; the count staying at 2 shows that the reload
        // replaces rows instead of appending them.
        screen.pause().stop().restart().start().resume();
        settle();
        assertEquals(2, listed(bookmarks));

        // Removal updates the list and the database without any settling.
        row(bookmarks, 0).findViewById(R.id.tv_remove).performClick();
        assertEquals(1, listed(bookmarks));
        assertEquals(1, bookmarked());
        row(bookmarks, 0).findViewById(R.id.tv_remove).performClick();
        assertEquals(0, bookmarked());
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void bookmarksMadeWhileTheScreenIsOpenShowOnReturn() {
        startApp();
        ActivityController<BookmarkQueActivity> screen = Robolectric.buildActivity(BookmarkQueActivity.class).setup();
        settle();
        BookmarkQueActivity bookmarks = screen.get();
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.tv_no_data).getVisibility());
        // Written straight to the database, outside the screen, so only the reload on resume can
        // show it.
        NotesMcqApplication.getInstance().getDatabaseHelper().setBookmarked(1, true);
        screen.pause().resume();
        settle();
        assertEquals(1, listed(bookmarks));
        assertEquals(View.GONE, bookmarks.findViewById(R.id.tv_no_data).getVisibility());

        // The list the screen shows changes only on the main thread.
        NotesMcqApplication.getInstance().getDatabaseHelper().setBookmarked(2, true);
        screen.pause().resume();
        // Running only the background tasks, without idling the main looper, leaves the shown list
        // at 1 until settle delivers the result.
        background.runAll();
        assertEquals(1, listed(bookmarks));
        settle();
        assertEquals(2, listed(bookmarks));
    }
}
