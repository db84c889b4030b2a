/*
 * Exercises the Play mode's levels on Robolectric. It opens the level list from the main screen
 * and answers a level-0 round with a chosen number of right answers. It then checks that five
 * right answers unlock level 1 and four do not. playRound first reads every question's answer from
 * mcq_list, so it can pick a right or a wrong option for whichever question the quiz shows.
 */
package com.pelnerex.mcqnotes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelnerex.mcqnotes.AppTest;
import com.pelnerex.mcqnotes.NotesMcqApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import latest.banglagk.R;

public class PlayTest extends AppTest {

    /**
     * Reads a level row's solid background colour; locked and unlocked rows are told apart by
     * comparing these values.
     */
    private static int colour(PlayActivity play, int level) {
        return ((ColorDrawable) row(play, level).getBackground()).getColor();
    }

    private PlayActivity openPlay() {
        MainActivity main = startApp();
        row(main, 5).performClick();
        return follow(main, PlayActivity.class);
    }

    /**
     * Plays level 0: the first correct questions answered right, the rest wrong; returns the result
     * screen's text.
     */
    private String playRound(PlayActivity play, int correct) {
        HashMap<String, String> answers = new HashMap<>();
        // Maps each question's text to its answer letter; the lookup below needs the question
        // WebView to be loaded with exactly one stored que string.
        try (Cursor cursor = NotesMcqApplication.getInstance().getDatabaseHelper().getReadableDatabase().rawQuery("SELECT que, ans FROM mcq_list", null)) {
            while (cursor.moveToNext()) answers.put(cursor.getString(0), cursor.getString(1));
        }
        row(play, 0).performClick();
        MCQActivity quiz = follow(play, MCQActivity.class);
        int[] options = {R.id.wi_opt_a, R.id.wi_opt_b, R.id.wi_opt_c, R.id.wi_opt_d};
        // A round is taken as eleven questions; after the eleventh Next the submit dialog is
        // showing.
        for (int i = 0; i < 11; i++) {
            // The answer letter becomes an option index, so "c" gives 2; a wrong pick takes the
            // next option round, so 2 gives D and 3 wraps to A.
            int answer = answers.get(shadowOf((WebView) quiz.findViewById(R.id.wi_que)).getLastLoadDataWithBaseURL().data).charAt(0) - 'a';
            quiz.findViewById(options[i < correct ? answer : (answer + 1) % 4]).performClick();
            quiz.findViewById(R.id.rl_next).performClick();
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the confirmed submit start ResultActivity before it is
        // followed.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) follow(quiz, ResultActivity.class).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void lockedLevelsRefuseAndFiveRightAnswersUnlockTheNext() {
        PlayActivity play = openPlay();
        assertNotEquals(colour(play, 0), colour(play, 1));
        row(play, 1).performClick();
        assertEquals("Please clear the previous Level.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(play).getNextStartedActivity());

        assertTrue(playRound(play, 5).endsWith("Congrats, you have unloaked new level."));
        // Opening the level list again rebuilds it from the saved progress, so the row colours
        // reflect the unlock.
        play = openPlay();
        assertEquals(colour(play, 0), colour(play, 1));
        row(play, 1).performClick();
        assertTrue(follow(play, MCQActivity.class).getIntent().getBooleanExtra("play", false));
    }

    @Test
    public void fourRightAnswersUnlockNothing() {
        PlayActivity play = openPlay();
        assertTrue(playRound(play, 4).endsWith("You need 5 correct answer to unlock new level."));
        // The saved play preference stays at 0, so nothing was recorded as unlocked.
        assertEquals(0, NotesMcqApplication.getInstance().getPreferences().getInt("play", 0));
    }
}
