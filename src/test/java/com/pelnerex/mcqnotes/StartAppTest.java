/*
 * Starts the app through AppTest's startApp, which settles the background work. It checks the
 * application class and the six home tiles in order. It then prints a report of the tiles, the
 * drawer entries and the row counts of four tables.
 */
package com.pelnerex.mcqnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pelnerex.mcqnotes.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import latest.banglagk.R;

/**
 * The README's start command: starts the app through its manifest, lets the first-start download
 * finish and prints what the home screen shows and what was stored.
 */
public class StartAppTest extends AppTest {

    @Test
    public void startsAndShowsTheHomeScreen() {
        MainActivity main = startApp();
        assertTrue(RuntimeEnvironment.getApplication() instanceof NotesMcqApplication);
        String[] titles = {"Notes", "Study Mode", "Daily Test", "Speed Test", "Difficulty Up", "Play Games"};
        // The tile count must match the expected titles, so an extra or missing tile fails before
        // any row is read.
        assertEquals(titles.length, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        StringBuilder screen = new StringBuilder("Home tiles:");
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) row(main, i)).getText().toString());
            // Even positions open a new line and odd ones follow " | ", so the tiles print two per
            // line, as "Notes | Study Mode".
            screen.append(i % 2 == 0 ? "\n  " : " | ").append(titles[i]);
        }
        screen.append("\nDrawer:");
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            screen.append("\n  ").append(drawer.getItem(i).getTitle());
        }
        // These counts are read after startApp has settled the downloads.
        screen.append("\nStored: ").append(stored("notes")).append(" notes with ").append(stored("notes_content"))
                .append(" pages, ").append(stored("mcq")).append(" MCQ categories, ").append(stored("mcq_list")).append(" questions");
        System.out.println(screen);
    }
}
