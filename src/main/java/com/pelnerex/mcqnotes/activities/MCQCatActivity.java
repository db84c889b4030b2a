/*
 * Lists the child items of one category id. The list, and whether stored results exist for that
 * id, load together on a background task. In selection mode, tapping an item returns its id and
 * title to the caller. Otherwise a database check decides whether to open a nested copy of this
 * screen or the quiz screen. The results menu item appears only when items exist, results exist
 * and the menu has been inflated, whichever of loading and menu creation finishes first.
 */
package com.pelnerex.mcqnotes.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.mcqnotes.NotesMcqApplication;
import com.pelnerex.mcqnotes.adapters.CategoryAdapter;
import com.pelnerex.mcqnotes.beens.HomeListData;
import com.pelnerex.mcqnotes.data.DatabaseHelper;
import com.pelnerex.mcqnotes.utils.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import latest.banglagk.R;

public class MCQCatActivity extends BaseActivity implements CategoryAdapter.OnItemClickListener
{
    /**
     * title names this screen's action bar. parentTitle is passed unchanged to every screen opened
     * from here.
     */
    private String title, parentTitle;
    /**
     * imageId goes to the adapter and is passed on to nested category screens.
     */
    private int categoryId, imageId;
    /**
     * hasResults is written on the background thread and read on the main thread only after
     * loading finishes.
     */
    private boolean selectCategory, hasResults;

    /**
     * Filled in the background by loadMcqHomeItems and then shown by the adapter.
     */
    private ArrayList<HomeListData> items = new ArrayList<>();

    private ProgressBar progressBar;
    private TextView emptyView;
    private MenuItem resultMenuItem;
    private DatabaseHelper repository;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq_cat);

        AppUtils.showBannerAd(findViewById(R.id.adViewtop), this);

        readIntent();
        setupActionBar();
        bindViews();
        new LoadCategoriesTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_result_open, menu);
        resultMenuItem = menu.findItem(R.id.action_result);
        resultMenuItem.setVisible(false);
        // Both this method and the load task's completion handler call showResultMenu, so the item
        // appears whichever of them runs last.
        showResultMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        else if (item.getItemId() == R.id.action_share)
        {
            // After sharing, this branch and the results branch still fall through to the
            // superclass handler.
            AppUtils.shareApp(this, null);
        }
        else if (item.getItemId() == R.id.action_result)
        {
            openResults();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(final int position)
    {
        if (!selectCategory)
        {
            // The hasMcqs check runs on the main thread inside a transaction, and the next screen
            // is started from inside it.
            repository.runTransactionLogged(new Callable<Object>()
            {
                @Override
                public Object call() throws Exception
                {
                    // A true hasMcqs result for the tapped item opens another category level. A
                    // false result opens the quiz for that item.
                    if (repository.hasMcqs(items.get(position).getId()))
                        openSubCategory(position);
                    else openQuiz(position);
                    return null;
                }
            });

        }
        else
        {
            // Selection mode returns RESULT_OK with the item's title and id, then closes this
            // screen.
            Intent intent = new Intent();
            intent.putExtra("title", items.get(position).getTitle());
            intent.putExtra("id", items.get(position).getId());
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    private void showEmpty()
    {
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private String buildQuery(int id)
    {
        // Builds a condition comparing mcqIdColumn with the id. The quiz screen receives it as its
        // "query" extra.
        return repository.mcqIdColumn + "=" + id;
    }

    private void readIntent()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            categoryId = intent.getIntExtra("id", 0);
            imageId = intent.getIntExtra("imageid", 0);
            selectCategory = intent.getBooleanExtra("select_cat", false);
            title = intent.getStringExtra("title");
            parentTitle = intent.getStringExtra("parent_title");

        }

        repository = NotesMcqApplication.getInstance().getDatabaseHelper();
    }

    private void setupActionBar()
    {
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void bindViews()
    {
        progressBar = findViewById(R.id.progress_bar);
        emptyView = findViewById(R.id.tv_no_data);
    }

    private void openSubCategory(int position)
    {
        HomeListData listData = items.get(position);
        // The nested screen gets no select_cat extra, so it always opens in browsing mode.
        Intent intent = new Intent(MCQCatActivity.this, MCQCatActivity.class);
        intent.putExtra("id", listData.getId());
        intent.putExtra("title", listData.getTitle());
        intent.putExtra("imageid", imageId);
        intent.putExtra("parent_title", parentTitle);
        startActivity(intent);
    }

    private void openQuiz(int position)
    {
        HomeListData listData = items.get(position);
        Intent intent = new Intent(MCQCatActivity.this, MCQActivity.class);
        intent.putExtra("query", buildQuery(listData.getId()));
        intent.putExtra("title", listData.getTitle());
        intent.putExtra("parent_title", parentTitle);
        // The item's parent id becomes the quiz's "id" extra. The quiz inserts a result row only
        // when this is positive.
        intent.putExtra("id", listData.getParentId());
        startActivity(intent);
    }

    private void openResults()
    {
        Intent intent = new Intent(this, ResultListActivity.class);
        // Results are listed for this screen's category id, not for a tapped item.
        intent.putExtra("id", categoryId);
        startActivity(intent);
    }

    private void showList()
    {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This activity is the adapter's click listener, so taps arrive in onItemClick.
        recyclerView.setAdapter(new CategoryAdapter(this, items, this, imageId));
        progressBar.setVisibility(View.GONE);
    }

    private void showResultMenu()
    {
        if(items.size()>0 && resultMenuItem!=null && hasResults)
            resultMenuItem.setVisible(true);
    }

    class LoadCategoriesTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids)
        {
            repository.runTransactionLogged(new Callable<Object>()
            {
                @Override
                public Object call() throws Exception
                {
                    repository.loadMcqHomeItems(true, items, categoryId);
                    hasResults = repository.hasResults(categoryId);
                    return null;
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // With no items, showEmpty hides the spinner and shows the no-data text, and the
            // results item stays hidden.
            if (items.size() > 0)
            {
                showResultMenu();
                showList();
            }
            else showEmpty();
        }
    }
}
