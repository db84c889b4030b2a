package com.pelnerex.mcqnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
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
        RecyclerView tiles = main.findViewById(R.id.recycler_view);
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 1920);
        String[] titles = {"Notes", "Study Mode", "Daily Test", "Speed Test", "Difficulty Up", "Play Games"};
        assertEquals(titles.length, tiles.getChildCount());
        StringBuilder screen = new StringBuilder("Home tiles:");
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tiles.getChildAt(i)).getText().toString());
            screen.append(i % 2 == 0 ? "\n  " : " | ").append(titles[i]);
        }
        screen.append("\nDrawer:");
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            screen.append("\n  ").append(drawer.getItem(i).getTitle());
        }
        SQLiteDatabase database = NotesMcqApplication.getInstance().getDatabaseHelper().getReadableDatabase();
        screen.append("\nStored: ").append(DatabaseUtils.queryNumEntries(database, "notes")).append(" notes with ")
                .append(DatabaseUtils.queryNumEntries(database, "notes_content")).append(" pages, ")
                .append(DatabaseUtils.queryNumEntries(database, "mcq")).append(" MCQ categories, ")
                .append(DatabaseUtils.queryNumEntries(database, "mcq_list")).append(" questions");
        System.out.println(screen);
    }
}
