/*
 * Covers the timed quiz modes reached from the main screen: the speed test, the four difficulty
 * levels, and the daily test chosen from a calendar. Each mode is checked by the title, clock and
 * question count of the MCQActivity it opens. For the daily test, pick() calls the calendar's
 * private date-click handler as a tap would. marked() reads the activity's private decorator to
 * see whether a day is shown as already taken. Together they show that future days are refused and
 * that a selected day loses its mark until another day is picked.
 */
package com.pelnerex.mcqnotes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.pelnerex.mcqnotes.AppTest;
import com.pelnerex.mcqnotes.NotesMcqApplication;
import com.pelnerex.mcqnotes.activities.calendar.CalendarDecorator;
import com.pelnerex.mcqnotes.activities.calendar.CalendarNewActivity;
import com.pelnerex.mcqnotes.data.DatabaseHelper;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import latest.banglagk.R;

public class TimedTestsTest extends AppTest {
    /**
     * A fixed past day, so picking it is always accepted; with the calendar's month constant it is
     * rendered as 03-05-2026.
     */
    private static final CalendarDay MARCH_5 = CalendarDay.from(2026, Calendar.MARCH, 5);

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static MaterialCalendarView calendar(CalendarNewActivity daily) {
        return daily.findViewById(R.id.materialCalendarView);
    }

    /**
     * Picks a day as a tap on the calendar does.
     */
    private static void pick(CalendarNewActivity daily, CalendarDay day) throws Exception {
        // Calls the calendar's private click handler through reflection, with true as the second
        // argument, so the selection goes through the same listener path as a real tap.
        Method onDateClicked = MaterialCalendarView.class.getDeclaredMethod("onDateClicked", CalendarDay.class, boolean.class);
        onDateClicked.setAccessible(true);
        onDateClicked.invoke(calendar(daily), day, true);
    }

    private static boolean marked(CalendarNewActivity daily, CalendarDay day) throws Exception {
        // Reads the activity's private decorator field and asks it directly whether a day would be
        // drawn as taken.
        Field decorator = CalendarNewActivity.class.getDeclaredField("decorator");
        decorator.setAccessible(true);
        return ((CalendarDecorator) decorator.get(daily)).shouldDecorate(day);
    }

    private CalendarNewActivity openDailyTest() {
        MainActivity main = startApp();
        row(main, 2).performClick();
        return follow(main, CalendarNewActivity.class);
    }

    @Test
    public void speedTestIsATwentyMinuteRandomQuiz() {
        MainActivity main = startApp();
        row(main, 3).performClick();
        MCQActivity quiz = follow(main, MCQActivity.class);
        // The speed test opens the quiz with parentid set, the flag also used by the timed quiz
        // built by hand in QuizTest.
        assertTrue(quiz.getIntent().getBooleanExtra("parentid", false));
        assertEquals("Speed Test", text(quiz, R.id.title));
        assertEquals("19:59", text(quiz, R.id.tv_time));
        assertEquals("1/11", text(quiz, R.id.tv_que_index));
    }

    @Test
    public void difficultyLevelsSetTheQuizTime() {
        MainActivity main = startApp();
        row(main, 4).performClick();
        DifficultyTestActivity levels = follow(main, DifficultyTestActivity.class);
        int[] buttons = {R.id.rl_easy, R.id.rl_medium, R.id.rl_hard, R.id.rl_expert};
        String[] titles = {"EASY", "MEDIUM", "HARD", "EXPERT"};
        // The limits are 20, 15, 10 and 5 minutes; each clock is read after its first tick, so it
        // shows one second less.
        String[] times = {"19:59", "14:59", "9:59", "4:59"};
        for (int i = 0; i < buttons.length; i++) {
            levels.findViewById(buttons[i]).performClick();
            MCQActivity quiz = follow(levels, MCQActivity.class);
            assertEquals(titles[i], text(quiz, R.id.title));
            assertEquals(times[i], text(quiz, R.id.tv_time));
        }
    }

    @Test
    public void dailyTestKeepsToPastDaysAndMarksTheDaysTaken() throws Exception {
        CalendarNewActivity daily = openDailyTest();
        CalendarDay today = CalendarDay.today();
        // The calendar opens with today selected.
        assertEquals(today, calendar(daily).getSelectedDate());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pick(daily, CalendarDay.from(tomorrow));
        // A day after today is refused with a toast, and the selection stays on today.
        assertEquals("Please select the Correct Date", ShadowToast.getTextOfLatestToast());
        assertEquals(today, calendar(daily).getSelectedDate());
        daily.findViewById(R.id.btn_test).performClick();
        // The daily quiz is titled with the chosen day in MM-dd-yyyy form.
        assertEquals(new SimpleDateFormat("MM-dd-yyyy").format(today.getDate()),
                follow(daily, MCQActivity.class).getIntent().getStringExtra("title"));

        pick(daily, MARCH_5);
        daily.findViewById(R.id.btn_test).performClick();
        assertEquals("03-05-2026", follow(daily, MCQActivity.class).getIntent().getStringExtra("title"));
        // Two taken days, today and March 5, are now stored in the calendar table.
        assertEquals(2, stored("calender"));

        daily = openDailyTest();
        // Reopening marks March 5 as taken. Selecting it hides the mark, and selecting another day
        // brings the mark back.
        assertTrue(marked(daily, MARCH_5));
        pick(daily, MARCH_5);
        assertFalse(marked(daily, MARCH_5));
        pick(daily, CalendarDay.from(2026, Calendar.MARCH, 6));
        assertTrue(marked(daily, MARCH_5));
    }

    @Test
    public void aDayListedTwiceIsMarkedOnce() throws Exception {
        startApp();
        final DatabaseHelper database = NotesMcqApplication.getInstance().getDatabaseHelper();
        // Both spellings of the same day are written in one transaction before the calendar screen
        // loads them.
        database.runTransaction(new Callable<Void>() {
            @Override
            public Void call() {
                database.insertCalendarTime("03-05-2026");
                database.insertCalendarTime("3-5-2026");
                return null;
            }
        });
        CalendarNewActivity daily = openDailyTest();
        pick(daily, MARCH_5);
        // One selection clears the mark, so the two entries were held as a single day; a second
        // copy would have left March 5 still marked.
        assertFalse(marked(daily, MARCH_5));
    }
}
