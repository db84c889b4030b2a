/*
 * Loads a list of notes off the main thread, shows it in a RecyclerView and opens
 * DescriptionActivity for a tapped row. onCreate reads the intent extras first, because the title
 * and the choice between favourite notes and child notes come from them, and then it starts
 * LoadNotesTask. The task fills the shared items list in the background. Only after that, on the
 * main thread, does it hide the spinner and either attach a CategoryAdapter over the list or show
 * the empty message.
 */
package com.pelnerex.mcqnotes.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

/**
 * Lists the notes under parentId, or, with is_fav, the notes that have favourite pages. A tap
 * opens the note's page among its siblings' pages.
 */
public class SubActivity extends BaseActivity implements CategoryAdapter.OnItemClickListener {
    /**
     * LoadNotesTask fills this list, and CategoryAdapter and onItemClick read it. It goes to an
     * adapter only after loading ends, so the list is never on screen while it is changing.
     */
    private ArrayList<HomeListData> items = new ArrayList<>();
    private DatabaseHelper repository;
    private int parentId, imageId;
    private boolean favourites;
    private String title;

    private ProgressBar progressBar;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq_cat);
        AppUtils.loadBannerAd(findViewById(R.id.adViewtop), this);
        readIntent();
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = findViewById(R.id.progress_bar);
        emptyView = findViewById(R.id.tv_no_data);
        new LoadNotesTask().execute();
    }

    /**
     * Extras that are missing fall back to 0, false and a null title. A parentid of 0 is passed to
     * the loader as it is.
     */
    private void readIntent() {
        Intent intent = getIntent();
        parentId = intent.getIntExtra("parentid", 0);
        imageId = intent.getIntExtra("imageid", 0);
        title = intent.getStringExtra("title");
        favourites = intent.getBooleanExtra("is_fav", false);
        repository = NotesMcqApplication.getInstance().getDatabaseHelper();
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
    public void onItemClick(int position) {
        HomeListData note = items.get(position);
        Intent intent = new Intent(this, DescriptionActivity.class);
        // The row's own parent id and id are sent, so the page that opens does not depend on this
        // screen's parentid extra.
        intent.putExtra("parentid", note.getParentId());
        intent.putExtra("id", note.getId());
        intent.putExtra("is_fav", favourites);
        startActivity(intent);
    }

    class LoadNotesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            repository.runTransactionLogged(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // With is_fav set, the parentid extra is ignored and the favourite notes are
                    // loaded instead.
                    if (favourites)
                        repository.loadFavouriteHomeItems(true, items);
                    else repository.loadNotesHomeItems(true, items, 0, parentId);
                    return null;
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The spinner is hidden whether or not any rows came back.
            progressBar.setVisibility(View.GONE);
            // An empty result, including a load that added nothing, shows tv_no_data and leaves
            // the RecyclerView with no adapter.
            if (items.size() > 0) {
                RecyclerView recyclerView = findViewById(R.id.recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(SubActivity.this));
                recyclerView.setAdapter(new CategoryAdapter(SubActivity.this, items, SubActivity.this, imageId));
            } else emptyView.setVisibility(View.VISIBLE);
        }
    }
}
