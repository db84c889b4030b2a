/*
 * Shows game levels in a three-column grid. On each resume it reads the highest unlocked level
 * from the "play" preference, so a level unlocked in ResultActivity shows on return. A click opens
 * MCQActivity in play mode only for levels up to that value, and a toast refuses any level above
 * it.
 */
package com.pelnerex.mcqnotes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.mcqnotes.NotesMcqApplication;
import com.pelnerex.mcqnotes.adapters.PlayLevelAdapter;
import com.pelnerex.mcqnotes.utils.AppUtils;

import latest.banglagk.R;

public class PlayActivity extends BaseActivity implements PlayLevelAdapter.LevelClickListener {

    private PlayLevelAdapter levelAdapter;
    /**
     * Read in onResume rather than onCreate, so it stays current after returning from a game. It
     * is 0 when nothing has been saved.
     */
    private int unlockedLevel;

    private void setupActionBar() {
        getSupportActionBar().setTitle("Play Games");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        levelAdapter = new PlayLevelAdapter(this);
        recyclerView.setAdapter(levelAdapter);
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }

    @Override
    public void onLevelClick(int level) {
        // The clicked level is compared with unlockedLevel directly. With nothing saved, only a
        // level of 0 or less passes.
        if (level <= unlockedLevel) {
            Intent i = new Intent(this, MCQActivity.class);
            i.putExtra("title", "Level");
            i.putExtra("parent_title", "Play Games");
            i.putExtra("play", true);
            i.putExtra("parentid", true);
            // The time depends on unlockedLevel, not on the clicked level, and uses integer
            // division: unlocked 0 or 1 gives 20, and 6 gives 17. The clicked level itself is not
            // sent, and parentid is sent as a boolean.
            i.putExtra("time", 20 - (unlockedLevel / 2));
            startActivity(i);
        } else {
            Toast.makeText(this, "Please clear the previous Level.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq_cat);
        AppUtils.loadBannerAd(findViewById(R.id.adViewtop), this);
        setupActionBar();
        setupRecycler();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_result, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_share) {
            AppUtils.shareApp(this, null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        unlockedLevel = NotesMcqApplication.getInstance().getPreferences().getInt("play", 0);
        // notifyDataSetChanged redraws every cell, so each cell's display follows the new value.
        levelAdapter.setUnlockedLevel(unlockedLevel);
        levelAdapter.notifyDataSetChanged();
    }


}
