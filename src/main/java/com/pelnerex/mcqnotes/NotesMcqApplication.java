package com.pelnerex.mcqnotes;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelnerex.mcqnotes.data.DatabaseHelper;

/**
 * The application class named in the manifest. It gives every screen the database and the app's
 * preferences, where the unlocked play level is kept under "play".
 */
public class NotesMcqApplication extends Application {
    private static NotesMcqApplication instance;

    public static NotesMcqApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public DatabaseHelper getDatabaseHelper() {
        return DatabaseHelper.getInstance(this);
    }

    public SharedPreferences getPreferences() {
        return getSharedPreferences("mcqnotes", MODE_PRIVATE);
    }
}
