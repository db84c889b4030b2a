/*
 * Lists the saved results for the category id from the intent, reloading them from DatabaseHelper
 * on a background task every time the activity resumes. Each row reports back through
 * onResultAction. A view opens ResultActivity with the stored counts, and the other non-delete
 * action opens MCQActivity with the stored query. A delete asks for confirmation before removing
 * the row from the database and the list. The empty-text view replaces the spinner when nothing is
 * loaded or the last row is deleted.
 */
package com.pelnerex.mcqnotes.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.mcqnotes.NotesMcqApplication;
import com.pelnerex.mcqnotes.adapters.ResultAdapter;
import com.pelnerex.mcqnotes.beens.ResultData;
import com.pelnerex.mcqnotes.data.DatabaseHelper;
import com.pelnerex.mcqnotes.utils.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import latest.banglagk.R;

public class ResultListActivity extends BaseActivity implements ResultAdapter.ResultActionListener {

    private ProgressBar progressBar;
    private TextView emptyView;
    /**
     * The list behind ResultAdapter. Loads replace its contents and deletes remove entries by
     * position, so its positions must stay in step with what the adapter shows.
     */
    private ArrayList<ResultData> results = new ArrayList<>();
    private ResultAdapter adapter;
    /**
     * 0 when absent from the intent. Used both for loading and for the MCQActivity launch.
     */
    private int categoryId;
    private String screenTitle = "Saved Result";
    private DatabaseHelper repository;

    private void setupActionBar() {
        getSupportActionBar().setTitle(screenTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Removes the list entry by position, so the position must still point at the same row as when
     * the dialog was built. When the last row goes, the empty view is shown and the RecyclerView
     * is left in place.
     */
    private void deleteResult(final int resultId, final int position) {
        repository.runTransactionLogged(new Callable() {
            @Override
            public Object call() throws Exception {
                repository.deleteResult(resultId);
                results.remove(position);
                adapter.notifyDataSetChanged();

                if (results.size() < 1) {
                    showEmptyState();
                }
                return null;
            }
        });
    }

    private void confirmDelete(final int resultId, final int position) {
        AlertDialog.Builder builder;
        // Lollipop and later use the device default alert theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        else
            builder = new AlertDialog.Builder(this);

        builder.setTitle("Delete");
        // The row's title is inserted into the question.
        builder.setMessage("Are you sure you want to " + results.get(position).getTitle() + " result?");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteResult(resultId, position);
            }
        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    private void showEmptyState() {
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * The repository is fetched here so it is set before onResume starts the first load, since
     * onCreate runs first.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getIntExtra("id", 0);
        }
        repository = NotesMcqApplication.getInstance().getDatabaseHelper();
    }

    private void bindViews() {
        progressBar = findViewById(R.id.progress_bar);
        emptyView = findViewById(R.id.tv_no_data);
    }

    /**
     * Delete is checked before the view flag. The view intent carries no id, so ResultActivity
     * does not save again. The MCQActivity intent passes this screen's category id, not the row's
     * id.
     */
    @Override
    public void onResultAction(int position, boolean isViewResult, boolean isDelete) {
        ResultData data = results.get(position);
        if (isDelete) {
            confirmDelete(data.getId(), position);
            return;
        }
        Intent intent;

        if (isViewResult) {
            intent = new Intent(ResultListActivity.this, ResultActivity.class);
            intent.putExtra("title", screenTitle);
            intent.putExtra("time", data.getTime());
            intent.putExtra("correct", data.getCorrect());
            intent.putExtra("wrong", data.getWrong());
            intent.putExtra("skip", data.getSkip());
        } else {
            intent = new Intent(ResultListActivity.this, MCQActivity.class);
            intent.putExtra("query", data.getQuery());
            intent.putExtra("title", data.getTitle());
            intent.putExtra("parent_title", screenTitle);
            intent.putExtra("id", categoryId);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq_cat);
        AppUtils.loadBannerAd(findViewById(R.id.adViewtop), this);
        readIntent();
        setupActionBar();
        bindViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new LoadResultsTask().execute();
    }

    /**
     * The first call creates the layout manager and adapter and hides the spinner. Later calls,
     * from later resumes, only refresh the existing adapter over the same list.
     */
    private void showResults() {
        if (adapter == null) {
            RecyclerView recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ResultAdapter(results, this);
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private class LoadResultsTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<ResultData> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            // Fills the task's own list off the main thread; onPostExecute then copies it into
            // results and decides between the list and the empty state.
            repository.runTransactionLogged(new Callable() {
                @Override
                public Object call() throws Exception {
                    repository.loadResults(loaded, categoryId);
                    return null;
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty load leaves results as it was rather than clearing it, so rows from an
            // earlier load stay listed. The empty state appears only when results is already
            // empty.
            if (loaded.size() > 0) {
                results.clear();
                results.addAll(loaded);
            }
            if (results.size() > 0) {
                showResults();
            } else {
                showEmptyState();
            }
        }
    }

}
