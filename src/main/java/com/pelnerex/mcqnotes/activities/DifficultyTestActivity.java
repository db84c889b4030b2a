/*
 * Offers four difficulty levels, each of which opens MCQActivity with a title and a time value.
 * The time is 20 minus an amount chosen for each button, and "parentid" is sent as the boolean
 * true.
 */
package com.pelnerex.mcqnotes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pelnerex.mcqnotes.utils.AppUtils;

import latest.banglagk.R;

public class DifficultyTestActivity extends BaseActivity implements View.OnClickListener {

    private void setupActionBar() {
        getSupportActionBar().setTitle("Difficulty Up");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupClickListeners() {
        findViewById(R.id.rl_easy).setOnClickListener(this);
        findViewById(R.id.rl_medium).setOnClickListener(this);
        findViewById(R.id.rl_hard).setOnClickListener(this);
        findViewById(R.id.rl_expert).setOnClickListener(this);

    }

    /**
     * The time is 20 minus timeSubtract, so EASY gives 20, MEDIUM 15, HARD 10 and EXPERT 5.
     */
    private void startTest(int timeSubtract, String title) {
        Intent intent = new Intent(this, MCQActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("parent_title", "Difficulty Up");
        // The value is a boolean, so the receiving activity has to read this key as a boolean to
        // get true back.
        intent.putExtra("parentid", true);
        intent.putExtra("time", 20 - timeSubtract);

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        String title;
        int timeSubtract;
        switch (v.getId()) {
            case R.id.rl_expert:
                timeSubtract = 15;
                title = "EXPERT";
                break;
            case R.id.rl_hard:
                timeSubtract = 10;
                title = "HARD";
                break;
            case R.id.rl_medium:
                timeSubtract = 5;
                title = "MEDIUM";
                break;
            // Covers rl_easy and any other view given this listener; only the four layouts above
            // are registered.
            default:
                timeSubtract = 0;
                title = "EASY";
                break;
        }
        startTest(timeSubtract, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_difficult);
        AppUtils.loadBannerAd(findViewById(R.id.adViewtop), this);
        setupClickListeners();
        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In this menu only the share item is acted on, and it shares the app.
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
}
