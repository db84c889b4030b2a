/*
 * Shows description items in a ViewPager with bookmark, share, night mode and text size controls.
 * onCreate reads parentid, id and is_fav from the intent, then a background task fills items and
 * sets currentIndex through the database. onPostExecute sets the bookmark icon and builds the
 * pager. Night mode and text size are stored through DownloadUtils, and refreshPager then builds a
 * new pager adapter. currentIndex follows the visible page through onPageSelected, and it marks
 * the item the bookmark action toggles.
 */
package com.pelnerex.mcqnotes.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.pelnerex.mcqnotes.NotesMcqApplication;
import com.pelnerex.mcqnotes.adapters.DescriptionPagerAdapter;
import com.pelnerex.mcqnotes.beens.DesListData;
import com.pelnerex.mcqnotes.data.DatabaseHelper;
import com.pelnerex.mcqnotes.utils.AppUtils;
import com.pelnerex.mcqnotes.utils.DownloadUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import latest.banglagk.R;

public class DescriptionActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private DatabaseHelper database;
    /**
     * This is null until the options menu is created, and setBookmarkIcon does nothing until then.
     * onCreateOptionsMenu sets the icon itself if the items have already loaded.
     */
    private MenuItem bookmarkMenuItem;
    private boolean nightMode;

    /**
     * The loader sets currentIndex first, and page changes update it after that. parentId and
     * itemId come from the intent and decide which items are loaded.
     */
    private int currentIndex, parentId = 0, itemId = 0;
    private boolean fromFavorites = false;

    private ArrayList<DesListData> items = new ArrayList<>();

    private ViewPager pager;
    private DescriptionPagerAdapter pagerAdapter;

    private void setBookmarkIcon(boolean favourite) {
        if (bookmarkMenuItem != null) {
            bookmarkMenuItem.setIcon(favourite ? R.drawable.bookmark : R.drawable.un_bookmark);
        }
    }

    private void setupPager() {
        pager = findViewById(R.id.pager);
        pager.addOnPageChangeListener(this);
        findViewById(R.id.rl_daynight).setOnClickListener(this);
        findViewById(R.id.rl_zoomin).setOnClickListener(this);
        findViewById(R.id.rl_zoomout).setOnClickListener(this);
    }

    /**
     * A new adapter is built with the current nightMode on every call, so setting changes show up.
     * The method does nothing until items has an entry at currentIndex, and if an exception is
     * thrown the pager stays as it was.
     */
    private void refreshPager() {

        try {
            if (items != null && items.size() > currentIndex) {
                pagerAdapter = new DescriptionPagerAdapter(this, items, nightMode);
                pager.setAdapter(pagerAdapter);
                // For an item whose model id is 1, the pager moves one page past currentIndex. For
                // example, currentIndex 3 shows page 4.
                if (items.get(currentIndex).getModelId() != 1) {
                    pager.setCurrentItem(currentIndex);
                } else {
                    pager.setCurrentItem(currentIndex + 1);
                }
            }
        } catch (Exception e) {
        }

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Description Activity");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        // Keeps the bookmark icon in line with the page now on screen.
        setBookmarkIcon(items.get(position).isFav());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        int textSize;
        switch (v.getId()) {
            case R.id.rl_daynight:
                // The stored setting is flipped rather than the field, and the field is then set
                // to match so that refreshPager uses it.
                nightMode = !DownloadUtils.isNightMode(this);
                DownloadUtils.setNightMode(this, nightMode);
                break;
            case R.id.rl_zoomin:
                textSize = DownloadUtils.getTextSize(this);
                // Each tap changes the stored text size by 10. For example, 40 becomes 50 on zoom
                // in and 30 on zoom out.
                DownloadUtils.setTextSize(this, textSize + 10);
                break;
            case R.id.rl_zoomout:
                textSize = DownloadUtils.getTextSize(this);
                DownloadUtils.setTextSize(this, textSize - 10);
                break;
            default:
                // Clicks on any other view return here without rebuilding the pager.
                return;
        }
        refreshPager();
    }

    private void toggleBookmark() {
        // Nothing to bookmark until the items are loaded.
        if (items.size() <= currentIndex)
            return;
        // favourite holds the state before the toggle. The icon and the item both get its inverse,
        // and the database write below uses it to pick the new value.
        boolean favourite = items.get(currentIndex).isFav();
        setBookmarkIcon(!favourite);
        items.get(currentIndex).setFav(!favourite);

        // The pager is rebuilt so its pages are made from the changed item.
        refreshPager();

        // Store the new state: 1 when now bookmarked, 0 otherwise
        NotesMcqApplication.getInstance().getDatabaseHelper().updateFavourite(items.get(currentIndex).getId(), favourite ? 0 : 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        AppUtils.loadBannerAd(findViewById(R.id.adViewtop), this);
        readIntentExtras();
        setupToolbar();
        nightMode = DownloadUtils.isNightMode(this);
        setupPager();
        new LoadDescriptionTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bookmark_share, menu);
        bookmarkMenuItem = menu.findItem(R.id.action_bookmark);
        if (items.size() > 0) {
            // Handles a menu created after the load has finished, since the icon set in
            // onPostExecute had no menu item to update.
            setBookmarkIcon(items.get(currentIndex).isFav());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_share) {
            AppUtils.shareContent(this, null);
        } else if (item.getItemId() == R.id.action_bookmark) {
            toggleBookmark();
        }
        // Share and bookmark are handled above and then still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            parentId = extras.getInt("parentid");
            itemId = extras.getInt("id");
            fromFavorites = extras.getBoolean("is_fav");
        } else {
            // finish does not stop this method or onCreate, so with no extras the load still runs,
            // using ids of 0.
            finish();
        }
        database = NotesMcqApplication.getInstance().getDatabaseHelper();
    }

    class LoadDescriptionTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            database.runTransactionLogged(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The loader fills the shared items list and returns the index of the item to
                    // show first.
                    currentIndex = database.loadDescriptionItems(false, items, parentId, itemId, fromFavorites);
                    return null;
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If nothing was loaded, no adapter is set and the pager stays empty.
            if (items.size() > 0) {
                boolean favourite = items.get(currentIndex).isFav();
                setBookmarkIcon(favourite);
                refreshPager();
            }
        }
    }
}
