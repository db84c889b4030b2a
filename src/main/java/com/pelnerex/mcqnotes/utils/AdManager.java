package com.pelnerex.mcqnotes.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.pelnerex.mcqnotes.NotesMcqApplication;
import com.pelnerex.mcqnotes.beens.MCQContentServer;
import com.pelnerex.mcqnotes.beens.McqListServer;
import com.pelnerex.mcqnotes.beens.NotesContent;
import com.pelnerex.mcqnotes.beens.NotesList;
import com.pelnerex.mcqnotes.data.DatabaseHelper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.concurrent.Callable;

import latest.banglagk.R;

/**
 * Fetches the content server's four data sets into the database: showAdTypeN fetches set N off
 * the main thread (1 notes, 2 note contents, 3 MCQ categories, 4 questions), stores all its rows
 * in one transaction, marks it stored when none failed and then reports to the activity, which
 * must be an AdCloseListener, on the main thread.
 */
public class AdManager {
    private static final String[] SETS = {"notes", "notes_content", "mcq", "mcq_list"};
    private static final Class<?>[] ROWS = {NotesList[].class, NotesContent[].class, McqListServer[].class, MCQContentServer[].class};

    public interface AdCloseListener {
        /**
         * isPrepared is true when set type was fetched and stored, false when the fetch or a row
         * failed.
         */
        void onAdClosed(boolean isPrepared, int type);
    }

    public static void showAdType1(Activity activity) {
        new FetchTask(activity, 1).execute();
    }

    public static void showAdType2(Activity activity) {
        new FetchTask(activity, 2).execute();
    }

    public static void showAdType3(Activity activity) {
        new FetchTask(activity, 3).execute();
    }

    public static void showAdType4(Activity activity) {
        new FetchTask(activity, 4).execute();
    }

    private static class FetchTask extends AsyncTask<Void, Void, Boolean> {
        private final Activity activity;
        private final int type;

        FetchTask(Activity activity, int type) {
            this.activity = activity;
            this.type = type;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            final Object[] rows;
            try (Reader reader = new InputStreamReader(new URL(activity.getString(R.string.content_server) + SETS[type - 1]).openStream(), "UTF-8")) {
                rows = (Object[]) new Gson().fromJson(reader, ROWS[type - 1]);
            } catch (Exception e) {
                return false;
            }
            final DatabaseHelper database = NotesMcqApplication.getInstance().getDatabaseHelper();
            boolean stored = database.runTransaction(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Object row : rows) {
                        if (row instanceof NotesList) database.insertNote((NotesList) row);
                        else if (row instanceof NotesContent) database.insertNotesContent((NotesContent) row);
                        else if (row instanceof McqListServer) database.insertMcq((McqListServer) row);
                        else database.insertMcqQuestion((MCQContentServer) row);
                    }
                    return null;
                }
            });
            if (stored) DownloadUtils.setStored(activity, type);
            return stored;
        }

        @Override
        protected void onPostExecute(Boolean stored) {
            ((AdCloseListener) activity).onAdClosed(stored, type);
        }
    }
}
