/*
 * Drives the multiple-choice quiz screens on Robolectric, from category lists through answering,
 * timing and submitting to the saved results. Tests reach a quiz either by clicking through Study
 * Mode or by building MCQActivity directly with query, title and time extras. Submission always
 * passes through the confirm dialog, and confirm() idles the main looper so the work it posts runs
 * before the next screen is followed. Other tests cover the time limit across pause and restart,
 * the result list reloading on the main thread, the category picker's returned result, and a quiz
 * with no questions.
 */
package com.pelnerex.mcqnotes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.mcqnotes.AppTest;
import com.pelnerex.mcqnotes.NotesMcqApplication;
import com.pelnerex.mcqnotes.data.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import latest.banglagk.R;

public class QuizTest extends AppTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Options are WebViews, so the colour marking an answer is read from the shadow's recorded
     * background colour, not from a drawable.
     */
    private static int colour(Activity quiz, int option) {
        return shadowOf((WebView) quiz.findViewById(option)).getBackgroundColor();
    }

    /**
     * Presses the positive button of the newest dialog; the idle afterwards runs what that press
     * posted, such as starting the result screen or removing a row.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Study Mode lists [Science, ad, History]; Science lists [Physics, ad, Biology].
     */
    private MCQCatActivity openScience() {
        MainActivity main = startApp();
        row(main, 1).performClick();
        MCQCatActivity topLevel = follow(main, MCQCatActivity.class);
        // History sitting at row 2 shows that the ad entry takes list position 1, so the row
        // indices used here count it.
        assertEquals("History", ((TextView) row(topLevel, 2)).getText().toString());
        row(topLevel, 0).performClick();
        return follow(topLevel, MCQCatActivity.class);
    }

    private MCQActivity openPhysics(MCQCatActivity science) {
        row(science, 0).performClick();
        return follow(science, MCQActivity.class);
    }

    @Test
    public void studyModeLeadsThroughTheLevelsToAQuizThatCountsTheResult() {
        MCQCatActivity science = openScience();
        assertEquals("Physics", ((TextView) row(science, 0)).getText().toString());
        MCQActivity quiz = openPhysics(science);
        assertEquals("Physics", text(quiz, R.id.title));
        assertEquals("1/4", text(quiz, R.id.tv_que_index));
        // The clock starts at 19:59, and one minute of main-looper time moves it to 18:59, so the
        // countdown runs on main-looper posts.
        assertEquals("19:59", text(quiz, R.id.tv_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("18:59", text(quiz, R.id.tv_time));

        // Question 1: the right option is A; a wrong pick marks it red and A green, once.
        quiz.findViewById(R.id.wi_opt_b).performClick();
        quiz.findViewById(R.id.wi_opt_a).performClick();
        // After the wrong pick B, the later click on A changes nothing: B stays red and the right
        // answer A stays green.
        assertEquals(Color.RED, colour(quiz, R.id.wi_opt_b));
        assertEquals(Color.GREEN, colour(quiz, R.id.wi_opt_a));
        // Opens the explanation dialog for the current question; it must be closed so later clicks
        // reach the quiz again.
        quiz.findViewById(R.id.rl_desc).performClick();
        WebView explanation = ShadowDialog.getLatestDialog().findViewById(R.id.wi_exp);
        assertTrue(shadowOf(explanation).getLastLoadDataWithBaseURL().data.contains("One newton"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_close).performClick();

        // Question 2 has no explanation; B is right.
        quiz.findViewById(R.id.rl_next).performClick();
        // Only question 1 has been answered, so the attempted count reads 1 of 4.
        assertEquals("Question Attempted 1/4", text(quiz, R.id.tv_attempt));
        assertEquals(View.GONE, quiz.findViewById(R.id.rl_desc).getVisibility());
        // A question not yet answered shows every option white.
        assertEquals(Color.WHITE, colour(quiz, R.id.wi_opt_b));
        quiz.findViewById(R.id.wi_opt_b).performClick();
        assertEquals(Color.GREEN, colour(quiz, R.id.wi_opt_b));
        // Going back restores question 1's earlier marking, so each question's choice is kept when
        // moving between questions.
        quiz.findViewById(R.id.rl_prev).performClick();
        assertEquals(Color.RED, colour(quiz, R.id.wi_opt_b));
        assertEquals(Color.GREEN, colour(quiz, R.id.wi_opt_a));

        quiz.findViewById(R.id.rl_rough).performClick();
        // The rough-work screen is started but left open; the quiz views stay usable for the calls
        // that follow.
        follow(quiz, RoughActivity.class);
        // Next stops at the last question instead of wrapping; from question 1 the fourth press,
        // made on 4/4, brings up the submit dialog.
        for (int i = 0; i < 4; i++) quiz.findViewById(R.id.rl_next).performClick();
        assertEquals("4/4", text(quiz, R.id.tv_que_index));
        confirm();
        ResultActivity result = follow(quiz, ResultActivity.class);
        assertTrue(text(result, R.id.title).startsWith("Physics\nTime Taken : "));
        // Tally: question 1 wrong, question 2 right, questions 3 and 4 never answered, giving 1
        // correct, 1 wrong and 2 skipped, carried as float strings.
        assertEquals("1.0", result.findViewById(R.id.cd_correct).getContentDescription());
        assertEquals("1.0", result.findViewById(R.id.cd_wrong).getContentDescription());
        assertEquals("2.0", result.findViewById(R.id.cd_skipped).getContentDescription());
    }

    @Test
    public void savedResultsAreListedViewedRetakenAndDeleted() {
        MCQCatActivity science = openScience();
        // The results menu item stays hidden until this category has a saved attempt.
        assertFalse(menuItem(science, R.id.action_result).isVisible());
        // One attempt left unfinished, then one submitted with all four skipped.
        openPhysics(science).finish();
        MCQActivity quiz = openPhysics(science);
        shadowOf(quiz).clickMenuItem(R.id.action_submit);
        confirm();
        follow(quiz, ResultActivity.class);

        // Starting the category screen again with the same intent makes it show the results menu
        // item now that results exist.
        science = start(MCQCatActivity.class, science.getIntent());
        assertTrue(menuItem(science, R.id.action_result).isVisible());
        shadowOf(science).clickMenuItem(R.id.action_result);
        ResultListActivity results = follow(science, ResultListActivity.class);
        // The submitted attempt is at row 0 and the unfinished one at row 1, so the newer attempt
        // is listed first.
        View complete = row(results, 0), unfinished = row(results, 1);
        assertEquals("0/4", text(complete, R.id.tv_score));
        // A finished attempt shows a score over the question count and the time split into minutes
        // and seconds.
        assertTrue(text(complete, R.id.tv_time_taken).matches("0 min ,\\d+ sec"));
        assertEquals(View.GONE, complete.findViewById(R.id.tv_not_complete).getVisibility());
        assertEquals(View.VISIBLE, unfinished.findViewById(R.id.tv_not_complete).getVisibility());
        assertEquals(View.GONE, unfinished.findViewById(R.id.ll_result).getVisibility());

        complete.performClick();
        // Viewing a finished attempt passes its counts through the intent; here all four questions
        // were skipped.
        assertEquals(4, follow(results, ResultActivity.class).getIntent().getIntExtra("skip", 0));
        complete.findViewById(R.id.tv_retake).performClick();
        // Retaking reuses the saved query, which for Physics selects mcq_id 3.
        assertEquals("mcq_id=3", follow(results, MCQActivity.class).getIntent().getStringExtra("query"));

        results = start(ResultListActivity.class, results.getIntent());
        // Each confirmed delete removes the top row and the rest move up, so row 0 is used every
        // time.
        row(results, 0).findViewById(R.id.tv_delete).performClick();
        confirm();
        row(results, 0).findViewById(R.id.tv_delete).performClick();
        confirm();
        row(results, 0).findViewById(R.id.tv_delete).performClick();
        confirm();
        assertEquals(View.VISIBLE, results.findViewById(R.id.tv_no_data).getVisibility());
        // Deleting from the list also removes the rows from the stored result table, not only from
        // the adapter.
        assertEquals(0, stored("result"));
    }

    @Test
    public void theTimeLimitEndsTheQuizOnReturnAndOnlyItsOwn() {
        startApp();
        // A time extra of 1 gives this quiz a one-minute limit, so two idle minutes are enough to
        // pass it.
        Intent oneMinute = new Intent().putExtra("query", "mcq_id=3").putExtra("title", "Physics")
                .putExtra("parentid", true).putExtra("time", 1);
        ActivityController<MCQActivity> away = Robolectric.buildActivity(MCQActivity.class, oneMinute).setup();
        settle();
        // While stopped, the expired time starts no result screen.
        away.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertNull(shadowOf(away.get()).getNextStartedActivity());
        // restart() also starts the screen.
        away.restart().resume();
        // Returning to the quiz after its time has run out sends it straight to the result screen.
        follow(away.get(), ResultActivity.class);

        // A quiz submitted early does not end the next one.
        ActivityController<MCQActivity> submitted = Robolectric.buildActivity(MCQActivity.class, oneMinute).setup();
        settle();
        shadowOf(submitted.get()).clickMenuItem(R.id.action_submit);
        confirm();
        follow(submitted.get(), ResultActivity.class);
        // The early-submitted quiz is destroyed; a fresh 20-minute Physics quiz is then opened and
        // two minutes pass, and the old quiz's one-minute limit must start nothing.
        submitted.pause().stop().destroy();
        openPhysics(openScience());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertNull(shadowOf(submitted.get()).getNextStartedActivity());
    }

    @Test
    public void savedResultsChangeOnlyOnTheMainThread() {
        startApp();
        DatabaseHelper database = NotesMcqApplication.getInstance().getDatabaseHelper();
        // The saved timestamp is the current time in milliseconds, written as a string.
        database.insertResult("Physics", 3, "mcq_id=3", "" + System.currentTimeMillis());
        ActivityController<ResultListActivity> screen = Robolectric.buildActivity(ResultListActivity.class,
                new Intent().putExtra("id", 3)).setup();
        settle();
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        database.insertResult("Physics", 3, "mcq_id=3", "" + System.currentTimeMillis());
        // Pausing and resuming makes the list reload. Running the queued background work alone
        // does not change the adapter; the new count appears only after settle() lets the main
        // thread apply it.
        screen.pause().resume();
        background.runAll();
        assertEquals(1, list.getAdapter().getItemCount());
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void selectModeReturnsThePickedCategory() {
        startApp();
        // With select_cat set, picking a row returns the category to the caller instead of opening
        // it.
        MCQCatActivity select = start(MCQCatActivity.class, new Intent().putExtra("select_cat", true).putExtra("title", "Pick"));
        row(select, 2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("History", shadowOf(select).getResultIntent().getStringExtra("title"));
        // The returned id is the picked category's id, 2 for History here, together with its
        // title.
        assertEquals(2, shadowOf(select).getResultIntent().getIntExtra("id", 0));
        assertTrue(select.isFinishing());
    }

    @Test
    public void aQuizWithoutQuestionsSaysSoAndCloses() {
        startApp();
        // No question has mcq_id 99, so the quiz shows a toast and finishes at once.
        MCQActivity quiz = start(MCQActivity.class, new Intent().putExtra("query", "mcq_id=99").putExtra("title", "None"));
        assertEquals("No questions found.", ShadowToast.getTextOfLatestToast());
        assertTrue(quiz.isFinishing());
    }
}
