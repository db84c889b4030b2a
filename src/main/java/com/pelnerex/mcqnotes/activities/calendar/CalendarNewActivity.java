/*
 * Screen for picking a daily test by date: the user selects today or a past day, and days that
 * already have a saved test are marked with a gray circle. Each onResume loads the stored date
 * strings on a background thread into savedDates, then on the main thread parses them into the
 * dates set and rebuilds the decorator. Selecting a day updates selectedDateString and redraws the
 * marks so the selected day itself is left unmarked. Pressing the test button stores the selected
 * date in the background and opens MCQActivity with that date string as its title.
 */
package com.pelnerex.mcqnotes.activities.calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.pelnerex.mcqnotes.NotesMcqApplication;
import com.pelnerex.mcqnotes.activities.BaseActivity;
import com.pelnerex.mcqnotes.activities.MCQActivity;
import com.pelnerex.mcqnotes.data.DatabaseHelper;
import com.pelnerex.mcqnotes.utils.AppUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.Callable;

import latest.banglagk.R;

public class CalendarNewActivity extends BaseActivity implements OnClickListener {
    /**
     * Replaced with a fresh instance on every refresh; it always wraps the same dates set.
     */
    private CalendarDecorator decorator;
    /**
     * Selected day as an MM-dd-yyyy string, used both as the saved record and as the test title.
     */
    String selectedDateString;

    /**
     * A saved day taken out of dates while it is selected, kept here so its mark can be restored
     * once another day is selected.
     */
    private CalendarDay hiddenDecoratedDay;
    MaterialCalendarView calendarView;

    private CalendarDay selectedDay;
    /**
     * Null until a load returns at least one stored date; the selection listener checks for this.
     */
    private HashSet<CalendarDay> dates;
    /**
     * Filled on the background thread by LoadDatesTask and read on the main thread only after that
     * task finishes.
     */
    private ArrayList<String> savedDates = new ArrayList<>();
    private DatabaseHelper notesRepository;

    class LoadDatesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            CalendarNewActivity.this.notesRepository.runTransactionLogged(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    CalendarNewActivity.this.notesRepository.loadCalendarTimes(CalendarNewActivity.this.savedDates);
                    return null;
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // With no stored dates, dates keeps its earlier value, which is null on the first
            // load, and no decorator is added.
            if (CalendarNewActivity.this.savedDates.size() > 0) {
                CalendarNewActivity.this.parseDates();
            }
        }
    }

    /**
     * params[0] is the date string, in the same form that parseDates reads back.
     */
    class SaveDateTask extends AsyncTask<String, Void, Void> {
        /**
         * The insert runs in the background; onClick opens the test right after starting this task
         * without waiting for the insert.
         */
        @Override
        protected Void doInBackground(final String... params) {
            CalendarNewActivity.this.notesRepository.runTransactionLogged(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    CalendarNewActivity.this.notesRepository.insertCalendarTime(params[0]);
                    return null;
                }
            });
            return null;
        }
    }

    /**
     * On API 21 and above the overload taking a theme is used, with no theme; older versions fall
     * back to the single-argument call.
     */
    public static Drawable getDrawableCompat(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(id, null);
        }
        return context.getResources().getDrawable(id);
    }

    // Stored dates are in MM-dd-yyyy form.
    private void parseDates() {
        int size = this.savedDates.size();
        this.dates = new HashSet<>();
        for (int i = 0; i < size; i++) {
            // split[0] is the month, split[1] the day and split[2] the year, which is why the
            // indices are reordered for CalendarDay.from, whose months count from 0.
            String[] split = this.savedDates.get(i).split("-");
            // An entry with fewer than three parts or a non-numeric part throws here; it is
            // printed and skipped so the other dates still load. A month field of "07" becomes
            // month index 6.
            try {
                this.dates.add(CalendarDay.from(Integer.parseInt(split[2]), Integer.parseInt(split[0]) - 1, Integer.parseInt(split[1])));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Refreshing here also hides the mark on the currently selected day if it is a stored one.
        refreshDecorator();
    }

    private void setupCalendar() {
        this.calendarView = findViewById(R.id.materialCalendarView);
        // Today starts out selected and its string is set, so the test button has a date even
        // before the user taps one.
        this.selectedDay = CalendarDay.today();
        this.calendarView.setDateSelected(this.selectedDay, true);
        updateDateString(CalendarDay.today());
        this.calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView materialCalendarView, CalendarDay day, boolean selected) {
                // A future day is rejected and today is shown as selected again, but selectedDay
                // and selectedDateString are left unchanged at their previous values.
                if (day.isAfter(CalendarDay.today())) {
                    Toast.makeText(CalendarNewActivity.this, "Please select the Correct Date", Toast.LENGTH_SHORT).show();
                    CalendarNewActivity.this.calendarView.clearSelection();
                    CalendarNewActivity.this.calendarView.setDateSelected(CalendarDay.today(), true);
                    return;
                }
                CalendarNewActivity.this.updateDateString(day);
                CalendarNewActivity.this.selectedDay = day;
                if (CalendarNewActivity.this.dates != null) {
                    CalendarNewActivity.this.refreshDecorator();
                }
            }
        });
    }

    private void setupActionBar() {
        // Must run before onResume starts LoadDatesTask, which holds because onCreate calls this
        // first.
        this.notesRepository = NotesMcqApplication.getInstance().getDatabaseHelper();
        getSupportActionBar().setTitle("Daily Test");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupViews() {
        findViewById(R.id.btn_test).setOnClickListener(this);
        setupCalendar();
    }

    private void openTest(String title) {
        Intent intent = new Intent(this, MCQActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("parent_title", "Daily Test");
        intent.putExtra("parentid", true);
        startActivity(intent);
    }

    private void updateDateString(CalendarDay day) {
        // The English locale keeps the digits ASCII on every device. The zero padding produces the
        // MM-dd-yyyy form that parseDates splits.
        // CalendarDay counts months from 0; the string counts them from 1.
        this.selectedDateString = String.format(Locale.ENGLISH, "%02d-%02d-%04d", day.getMonth() + 1, day.getDay(), day.getYear());
    }

    // The selected day is left undecorated; a previously hidden day gets its mark back.
    private void refreshDecorator() {
        // Restore the hidden day only if the selection has moved away from it; reselecting the
        // same day keeps it hidden.
        CalendarDay day = this.hiddenDecoratedDay;
        if (day != null && !day.equals(this.selectedDay)) {
            this.dates.add(this.hiddenDecoratedDay);
            this.hiddenDecoratedDay = null;
        }
        // Trace: selecting stored day A removes A and hides it; then selecting an unsaved day B
        // puts A back, and B, not being in dates, stays unmarked.
        if (this.dates.contains(this.selectedDay)) {
            this.dates.remove(this.selectedDay);
            this.hiddenDecoratedDay = this.selectedDay;
        }
        this.decorator = new CalendarDecorator(getDrawableCompat(this, R.drawable.circle_gray_only), this.dates);
        // Clearing first keeps only one decorator attached; otherwise each refresh would stack
        // another copy.
        this.calendarView.removeDecorators();
        this.calendarView.addDecorator(this.decorator);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_test) {
            new SaveDateTask().execute(this.selectedDateString);
            openTest(this.selectedDateString);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_calender);
        AppUtils.loadBannerAd(findViewById(R.id.adViewtop), this);
        setupActionBar();
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_result, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (menuItem.getItemId() == R.id.action_share) {
            AppUtils.shareApp(this, null);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume brings in dates saved by SaveDateTask before the test was
        // opened, so they are marked on return.
        new LoadDatesTask().execute();
    }
}
