/*
 * Tests the first-start download of the four data sets from the ContentServer replacement. It
 * covers the blocking dialog, the per-set flags in DownloadUtils and the table row counts. It also
 * covers a set that fails partway, an offline start and a stopped server. errorMessage reads the
 * message view of the latest dialog.
 */
package com.pelnerex.mcqnotes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnerex.mcqnotes.AppTest;
import com.pelnerex.mcqnotes.NotesMcqApplication;
import com.pelnerex.mcqnotes.beens.NotesList;
import com.pelnerex.mcqnotes.data.DatabaseHelper;
import com.pelnerex.mcqnotes.utils.AdManager;
import com.pelnerex.mcqnotes.utils.DownloadUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import contentserver.ContentServer;
import latest.banglagk.R;

public class DownloadTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static String errorMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_first_error_message)).getText().toString();
    }

    private boolean anySetStored() {
        return DownloadUtils.hasPermissionOne(app) || DownloadUtils.hasPermissionTwo(app)
                || DownloadUtils.hasPermissionThree(app) || DownloadUtils.hasPermissionFour(app);
    }

    @Test
    public void firstStartStoresTheFourSetsAndASecondStartFetchesNothing() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // Only the main looper runs here, not the background tasks, so the dialog is up while the
        // fetch is still pending.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("WE ARE DOWNLOADING", errorMessage());
        // settle returns the number of background tasks run, so more than zero shows the download
        // used them.
        assertTrue(settle() > 0);
        assertFalse(dialog.isShowing());
        assertTrue(DownloadUtils.hasPermissionOne(app) && DownloadUtils.hasPermissionTwo(app)
                && DownloadUtils.hasPermissionThree(app) && DownloadUtils.hasPermissionFour(app));
        // The expected counts match the replacement server's data: 3 notes, 4 pages, 5 categories
        // and 11 questions.
        assertEquals(3, stored("notes"));
        assertEquals(4, stored("notes_content"));
        assertEquals(5, stored("mcq"));
        assertEquals(11, stored("mcq_list"));

        first.pause().stop().destroy();
        startApp();
        // With all four flags set, a second start runs no background task and leaves the stored
        // questions unchanged.
        assertEquals(0, settle());
        assertEquals(11, stored("mcq_list"));
    }

    @Test
    public void aSetThatFailsPartwayLeavesNothingAndStaysUnstored() {
        final DatabaseHelper database = NotesMcqApplication.getInstance().getDatabaseHelper();
        final NotesList note2 = new Gson().fromJson("{\"id\": 2, \"title\": \"Kept\"}", NotesList.class);
        // Inserting note 2 twice makes the second insert fail, and the zero count that follows
        // shows the whole transaction was rolled back.
        database.runTransactionLogged(new Callable<Void>() {
            @Override
            public Void call() {
                database.insertNote(note2);
                database.insertNote(note2);
                return null;
            }
        });
        assertEquals(0, stored("notes"));
        // A single insert commits, leaving note 2 in place before the app starts.
        database.runTransactionLogged(new Callable<Void>() {
            @Override
            public Void call() {
                database.insertNote(note2);
                return null;
            }
        });
        // Note 2 is already there, so set 1 fails at its second row.
        startApp();
        // Only the note inserted beforehand is left, so set 1's own rows were rolled back. Set 1
        // stays unflagged while set 4, fetched on its own, is stored.
        assertEquals(1, stored("notes"));
        assertFalse(DownloadUtils.hasPermissionOne(app));
        assertTrue(DownloadUtils.hasPermissionFour(app));
    }

    @Test
    public void offlineStartWarnsAndStoresNothing() {
        // A null active network makes NetworkChecker report no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        startApp();
        assertEquals("Internet is not working...", ShadowToast.getTextOfLatestToast());
        assertFalse(anySetStored());
    }

    @Test
    public void failedFetchIsReportedAndShowsServerIssue() throws Exception {
        // A stopped server makes every fetch fail.
        server.stop(0);
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(settle() > 0);
            assertFalse(anySetStored());
            // A resume lets the next report show its dialog.
            main.pause().resume();
            AdManager.showAdType1(main.get());
            settle();
            assertEquals("SERVER ISSUE", errorMessage());
            assertFalse(anySetStored());
        } finally {
            // startServer only starts a server when the static field is null, so a new one is
            // started here for the tests that follow.
            server = ContentServer.start();
        }
    }
}
