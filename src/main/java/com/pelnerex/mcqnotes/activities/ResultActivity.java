/*
 * Shows a result screen with the correct, wrong and skipped counts as three animated circles, each
 * measured against their sum, plus a native ad and a banner. The counts arrive as intent extras. A
 * positive id also saves them to the database on a background task. A play flag compares the
 * correct count with the saved "play" level to unlock the next level. The title line joins the
 * passed title, the time taken and the unlock message.
 */
package com.pelnerex.mcqnotes.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.adssdk.AdsAppCompactActivity;
import com.adssdk.R;
import com.pelnerex.mcqnotes.NotesMcqApplication;
import com.pelnerex.mcqnotes.data.DatabaseHelper;
import com.pelnerex.mcqnotes.utils.AppUtils;
import com.pelnerex.mcqnotes.utils.CircleDisplay;

import java.util.concurrent.Callable;

public class ResultActivity extends AdsAppCompactActivity {

    /**
     * totalCount is the sum of the three counts, not a value read from the intent.
     */
    private int correctCount, wrongCount, skippedCount, resultId, totalCount;
    private TextView titleView;
    private String title, timeText;
    private CircleDisplay correctCircle, wrongCircle, skippedCircle;

    /**
     * Stays empty unless a play-mode result sets it, and is appended to the title text.
     */
    private String unlockMessage = "";

    /**
     * The threshold rises by one per level: at saved level 0 five correct answers are needed, and
     * at level 3 eight are. A pass raises the stored level by exactly one, and commit writes it
     * synchronously. Example: at level 2 with 7 correct, the stored value becomes 3.
     */
    private void unlockNextLevel() {
        int unlockedLevel = NotesMcqApplication.getInstance().getPreferences().getInt("play", 0);
        if (correctCount >= 5 + unlockedLevel) {
            SharedPreferences.Editor editor = NotesMcqApplication.getInstance().getPreferences().edit();
            editor.putInt("play", unlockedLevel + 1).commit();
            Toast.makeText(this, "Congrats, you have unlocked new level.", Toast.LENGTH_SHORT).show();
            unlockMessage = "\nCongrats, you have unloaked new level.";
        } else {
            unlockMessage = "\nSorry, You Failed. You need " + (5 + unlockedLevel) + " correct answer to unlock new level.";
            Toast.makeText(this, "Sorry, You Failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run before showResults, which displays the fields set here. With no intent, every field
     * keeps its default.
     */
    private void readIntent() {
        Intent i = getIntent();
        if (i != null) {
            correctCount = i.getIntExtra("correct", 0);
            wrongCount = i.getIntExtra("wrong", 0);
            skippedCount = i.getIntExtra("skip", 0);
            resultId = i.getIntExtra("id", 0);
            totalCount = correctCount + wrongCount + skippedCount;
            title = i.getStringExtra("title");
            timeText = i.getStringExtra("time");
            // A missing or empty time gives no time line at all rather than a bare label.
            if (AppUtils.isNotEmpty(timeText)) {
                timeText = "\nTime Taken : " + timeText;
            } else {
                timeText = "";
            }
            boolean playGame = i.getBooleanExtra("play", false);
            // Only a positive id is saved. ResultListActivity's view path sends no id, so
            // reopening a saved result does not write it again.
            if (resultId > 0) {
                new SaveResultTask().execute();
            }
            if (playGame) {
                unlockNextLevel();
            }
        }
    }

    private void setupActionBar() {
        getSupportActionBar().setTitle("Result");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The title id comes from the imported com.adssdk.R, while the circle ids come from
     * latest.banglagk.R.
     */
    private void setupCircles() {
        titleView = findViewById(R.id.title);
        correctCircle = findViewById(latest.banglagk.R.id.cd_correct);
        wrongCircle = findViewById(latest.banglagk.R.id.cd_wrong);
        skippedCircle = findViewById(latest.banglagk.R.id.cd_skipped);

        correctCircle.setColor(Color.GREEN);
        styleCircle(correctCircle);

        wrongCircle.setColor(Color.RED);
        styleCircle(wrongCircle);

        skippedCircle.setColor(Color.YELLOW);
        styleCircle(skippedCircle);
    }

    private void showResults() {
        titleView.setText(title + timeText + unlockMessage);
        correctCircle.showValue(correctCount, totalCount, true);
        wrongCircle.showValue(wrongCount, totalCount, true);
        skippedCircle.showValue(skippedCount, totalCount, true);
    }

    /**
     * Shared styling for all three circles: a one-second animation, half-step values, one decimal
     * digit, no unit, and touch turned off.
     */
    private void styleCircle(CircleDisplay circleDisplay) {
        circleDisplay.setAnimDuration(1000);
        circleDisplay.setValueWidthPercent(55f);
        circleDisplay.setFormatDigits(1);
        circleDisplay.setUnit("");
        circleDisplay.setStepSize(0.5f);
        circleDisplay.setTextSize(18f);
        circleDisplay.setTouchEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(latest.banglagk.R.layout.activity_result);
        AppUtils.loadNativeAd(this, findViewById(latest.banglagk.R.id.rl_native_ads), false, R.layout.ads_native_unified_card);
        AppUtils.loadBannerAd(findViewById(latest.banglagk.R.id.adViewtop), ResultActivity.this);
        readIntent();
        setupCircles();
        showResults();
        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(latest.banglagk.R.menu.menu_result, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == latest.banglagk.R.id.action_share) {
            AppUtils.shareApp(this, null);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the update inside DatabaseHelper's logged transaction, off the main thread. Nothing
     * happens when it finishes.
     */
    private class SaveResultTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            final DatabaseHelper database = NotesMcqApplication.getInstance().getDatabaseHelper();
            database.runTransactionLogged(new Callable() {
                @Override
                public Object call() throws Exception {
                    // The timestamp is stored as a string of epoch milliseconds.
                    database.updateResult(resultId, correctCount, wrongCount, skippedCount, "" + System.currentTimeMillis());
                    return null;
                }
            });
            return null;
        }

    }

}
