package com.pelnerex.mcqnotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.mcqnotes.activities.MainActivity;
import com.pelnerex.mcqnotes.data.DatabaseHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

import contentserver.ContentServer;
import latest.banglagk.R;

/**
 * Starts the app as Android would, with the content server replacement running, and runs the
 * app's background tasks when a test settles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static HttpServer server;
    protected final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void startServer() throws Exception {
        if (server == null) server = ContentServer.start();
        ShadowPausedAsyncTask.overrideExecutor(background);
        MainActivity.dialogShowing = false;
    }

    /**
     * Android starts each run in a new process; here the database singleton is dropped instead.
     */
    @After
    public void closeDatabase() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) ((DatabaseHelper) instance.get(null)).close();
        instance.set(null, null);
    }

    /**
     * Runs background tasks and the main looper until neither has work left; returns how many
     * background tasks ran.
     */
    protected int settle() {
        int tasks = 0, ran;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            tasks += ran = background.runAll();
        } while (ran > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return tasks;
    }

    protected static long stored(String table) {
        return DatabaseUtils.queryNumEntries(NotesMcqApplication.getInstance().getDatabaseHelper().getReadableDatabase(), table);
    }

    /**
     * Lays out the screen's list and returns its row at position.
     */
    protected static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The item of the screen's options menu, from its own toolbar or the action bar's.
     */
    protected static MenuItem menuItem(Activity screen, int id) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        if (toolbar == null) toolbar = screen.findViewById(androidx.appcompat.R.id.action_bar);
        return toolbar.getMenu().findItem(id);
    }

    /**
     * The drawable that the screen's bookmark menu item shows.
     */
    protected static int bookmarkIcon(Activity screen) {
        return shadowOf(menuItem(screen, R.id.action_bookmark).getIcon()).getCreatedFromResId();
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    protected MainActivity startApp() {
        return start(MainActivity.class, null);
    }

    /**
     * Starts the screen that from asked for last, after checking that it is of that class.
     */
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }
}
