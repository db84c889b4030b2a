/*
 * Lists the bookmarked questions from the app database and lets the user remove them. Each
 * onResume starts a background task that fills its own list, then on the main thread copies it
 * into bookmarkedQuestions, the list the adapter shows. The adapter is built on the first load
 * that finds any rows, and after that it is only notified. Removing a bookmark clears the flag in
 * the database, drops the entry from the shared list and shows the empty view once nothing is
 * left. bindViews runs in onCreate, before any task can finish, because both display methods use
 * the views it binds.
 */
package com.pelnerex.mcqnotes.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.mcqnotes.NotesMcqApplication;
import com.pelnerex.mcqnotes.adapters.BookmarkAdapter;
import com.pelnerex.mcqnotes.beens.MCQDataBean;
import com.pelnerex.mcqnotes.data.DatabaseHelper;
import com.pelnerex.mcqnotes.utils.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import latest.banglagk.R;

public class BookmarkQueActivity extends BaseActivity implements BookmarkAdapter.BookmarkRemoveListener {
    /**
     * The adapter is given this same list, so it is changed in place with clear, addAll and remove
     * and never replaced.
     */
    private ArrayList<MCQDataBean> bookmarkedQuestions = new ArrayList<>();

    private String title = "BookMarked Question";
    private DatabaseHelper database;
    private BookmarkAdapter adapter;
    private ProgressBar progressBar;
    private TextView noDataView;

    private void initDatabase() {
        database = NotesMcqApplication.getInstance().getDatabaseHelper();
    }

    private void setupActionBar() {
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void bindViews() {
        progressBar = findViewById(R.id.progress_bar);
        noDataView = findViewById(R.id.tv_no_data);
    }

    /**
     * The adapter is created only on the first call, holding the shared list by reference, so
     * later calls just notify it. The progress bar is hidden only on that first call.
     */
    private void showBookmarks() {
        if (adapter == null) {
            RecyclerView recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new BookmarkAdapter(bookmarkedQuestions, this, this);
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        } else {
            adapter.notifyDataSetChanged();
        }
        noDataView.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        progressBar.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBookmarkRemoved(final int position) {
        // The callable looks up the id by position in the shared list, so it relies on that entry
        // not yet being removed by the lines below.
        database.runTransactionLogged(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.setBookmarked(bookmarkedQuestions.get(position).getId(), false);
                return null;
            }
        });
        bookmarkedQuestions.remove(position);
        adapter.notifyDataSetChanged();
        // Switching to the empty view only shows the message and hides the progress bar; the list
        // view stays and is simply empty.
        if (bookmarkedQuestions.size() < 1) {
            showEmptyState();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mcq_cat);
        AppUtils.loadBannerAd(findViewById(R.id.adViewtop), this);
        initDatabase();
        setupActionBar();
        bindViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume, so bookmark changes made on other screens appear when
        // the user comes back here.
        new LoadBookmarksTask().execute();
    }

    /**
     * The task loads into its own list off the main thread, and the shared list is touched only in
     * onPostExecute, never during the load.
     */
    class LoadBookmarksTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<MCQDataBean> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            database.runTransactionLogged(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Fills the task's own list with rows whose bookmark column equals the
                    // bookmarked value, ordered by that same column descending.
                    database.loadMcqBeans(loaded,
                            database.isBookmarkedColumn + "=" + database.bookmarkedValue,
                            database.isBookmarkedColumn + " DESC");
                    return null;
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after loading, where the shared list is replaced. It shows
            // either the list or the empty state, never both.
            bookmarkedQuestions.clear();
            bookmarkedQuestions.addAll(loaded);
            if (bookmarkedQuestions.size() > 0) {
                showBookmarks();
            } else {
                // The adapter is null when the first load found nothing; otherwise it is told that
                // the list was cleared.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                showEmptyState();
            }
        }
    }
}
