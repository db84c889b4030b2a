/*
 * Runs a timed multiple-choice quiz. On creation it reads the launching intent and loads questions
 * on a background task. Once they arrive, it builds per-question answer maps keyed by question
 * index, starts a countdown and shows the first question. Picking an option colours it and records
 * a correct or wrong state. Prev and next redraw the question and replay those colours. Submitting
 * from the menu, pressing next on the last question, or the timer running out all tally the states
 * and pass the counts and elapsed time to the result screen, then close this one.
 */
package com.pelnerex.mcqnotes.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.pelnerex.mcqnotes.NotesMcqApplication;
import com.pelnerex.mcqnotes.beens.MCQDataBean;
import com.pelnerex.mcqnotes.data.DatabaseHelper;
import com.pelnerex.mcqnotes.utils.AppUtils;
import com.pelnerex.mcqnotes.utils.WebImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import latest.banglagk.R;

public class MCQActivity extends BaseActivity implements View.OnClickListener,
        WebImageView.ImageClickListener
{
    /**
     * Static, so shared by every instance. The countdown timer reads isForeground to skip UI
     * updates while stopped and to put the result screen off until the screen starts again.
     */
    static boolean playMode, isForeground;

    /**
     * Taken from the application instance in readIntent, so it is set before either background
     * task runs.
     */
    private DatabaseHelper repository;
    private TextView timeView, attemptView, queIndexView, titleView;
    private WebImageView queImageView, optionAView, optionBView, optionCView, optionDView;
    private View descView;
    private MenuItem bookmarkItem;

    /**
     * timeLimit is in minutes. answeredCount rises at most once per question because answers are
     * locked after the first pick. resultId stays 0 unless a result row is inserted during
     * loading.
     */
    private int currentIndex = 0, timeLimit = 20, answeredCount = 0, resultId = 0;
    private int quizId;
    /**
     * Holds the option view the user picked, keyed by question index, and only for answered
     * questions. highlightAnswer reads it back when the user returns to a question.
     */
    private HashMap<Integer, View> answerViews;
    // 0 = not answered, 1 = correct, 2 = wrong
    private HashMap<Integer, Integer> answerStates;
    /**
     * limitClause stays null unless the intent asks for a random quiz. It is passed with query to
     * loadMcqBeans.
     */
    private String title, parentTitle, query, limitClause = null;

    /**
     * Filled only on the main thread in LoadQuestionsTask.onPostExecute, so every UI method reads
     * a list that no other thread is changing.
     */
    private ArrayList<MCQDataBean> questions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq);

        AppUtils.showBannerAd(findViewById(R.id.adViewtop), this);

        // readIntent sets the repository and query fields, and bindViews sets the views, before
        // the load task starts, because the task and its completion handler need both.
        readIntent();
        setupActionBar();
        bindViews();
        new LoadQuestionsTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_mcq, menu);
        bookmarkItem = menu.findItem(R.id.action_bookmark);
        // The menu may be created before or after the questions arrive, so updateBookmarkIcon
        // guards against both cases.
        updateBookmarkIcon();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Any exception thrown by these handlers is swallowed, and the call then falls through to
        // the superclass handler.
        try
        {
            if (item.getItemId() == android.R.id.home)
            {
                onBackPressed();
                return true;
            }

            else if(item.getItemId() == R.id.action_bookmark)
            {
                // Passes the negation of the bean's current flag, so each tap toggles the
                // bookmark. The size check skips the tap while questions are still loading.
                if(questions != null && questions.size()>currentIndex)
                    new BookmarkTask().execute(!questions.get(currentIndex).isBookmarked());
                return true;
            }

            else if(item.getItemId() == R.id.action_submit)
            {
                confirmSubmit();
                return true;
            }
        }
        catch (Exception e){}

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionSelected(String option)
    {
        // Only unanswered questions react, so the first pick is final and later taps on that
        // question are ignored.
        if (answerStates.get(currentIndex) == 0)
        {
            View answerView = getOptionView(option);

            // The stored answer is compared case-insensitively with the letter of the tapped
            // option. For example, picking "b" when the answer is "D" colours B red and D green,
            // and records state 2.
            if (option.equalsIgnoreCase(questions.get(currentIndex).getAns()))
            {
                answerView.setBackgroundColor(Color.GREEN);
                answerStates.put(currentIndex, 1);
                answeredCount++;
                answerViews.put(currentIndex, answerView);
            }
            else
            {
                answerView.setBackgroundColor(Color.RED);
                View ansView = getOptionView(questions.get(currentIndex).getAns());
                ansView.setBackgroundColor(Color.GREEN);
                answerStates.put(currentIndex, 2);
                // For a wrong answer the chosen view is stored, not the correct one.
                // highlightAnswer finds the correct view again through getAns.
                answerViews.put(currentIndex, answerView);
                answeredCount++;
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_prev:
                // The first question does not wrap around. Pressing prev there does nothing.
                if (currentIndex != 0)
                {
                    currentIndex--;
                    showQuestion();
                    // showQuestion resets every option to white, so highlightAnswer must run after
                    // it to restore any earlier colours.
                    highlightAnswer();
                }
                break;

            case R.id.rl_desc:
                showExplanation();
                break;

            case R.id.rl_rough:
                startActivity(new Intent(this, RoughActivity.class));
                break;

            case R.id.rl_next:
                // On the last question, next asks to submit instead of advancing past the end of
                // the list.
                if (currentIndex == questions.size()-1)
                {
                    confirmSubmit();
                }
                else if (currentIndex < questions.size())
                {
                    currentIndex++;
                    showQuestion();
                    highlightAnswer();
                }
                break;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        isForeground = true;
        // If the countdown ended while the screen was stopped, the result screen opens as soon as
        // the user comes back.
        if (timeOver)
            openResult();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        isForeground = false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling stops the countdown from reaching onFinish and opening the result screen
        // after this activity is gone.
        if (timer != null)
            timer.cancel();
    }

    /**
     * Maps an answer letter, in any case, to its option view. Any other value falls back to option
     * A.
     */
    private View getOptionView(String option)
    {
        View ansView;
        switch (option.toLowerCase())
        {
            case "a":
                ansView = optionAView;
                break;
            case "b":
                ansView = optionBView;
                break;
            case "c":
                ansView = optionCView;
                break;
            case "d":
                ansView = optionDView;
                break;
            default:
                ansView = optionAView;
                break;
        }

        return ansView;
    }

    private void highlightAnswer()
    {
        // State 1 recolours the chosen view green. State 2 colours the chosen view red and the
        // correct option green, the same as when the answer was first given.
        if (answerStates.get(currentIndex) != 0)
        {
            View answerView;
            if (answerStates.get(currentIndex) == 1)
            {
                answerView = answerViews.get(currentIndex);
            }
            else
            {
                answerView = answerViews.get(currentIndex);
                answerView.setBackgroundColor(Color.RED);
                answerView = getOptionView(questions.get(currentIndex).getAns());
            }
            answerView.setBackgroundColor(Color.GREEN);
        }
    }

    private void updateBookmarkIcon()
    {
        // Does nothing until both the menu and at least one question exist.
        if(questions.size()>0 && bookmarkItem!=null)
            bookmarkItem.setIcon(questions.get(currentIndex).isBookmarked() ?R.drawable.bookmark:  R.drawable.un_bookmark);
    }

    private void readIntent()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            title = intent.getStringExtra("title");
            parentTitle = intent.getStringExtra("parent_title");
            query = intent.getStringExtra("query");
            quizId = intent.getIntExtra("id", 0);
            // When this flag is set, the time limit and question count come from the intent. For
            // example, a que_count of 10 gives the clause "RANDOM() LIMIT 10". Without the extras
            // the defaults are 20 minutes and 25 questions.
            boolean random = intent.getBooleanExtra("parentid", false);
            // Stored in the shared static field and forwarded unchanged to the result screen.
            playMode = intent.getBooleanExtra("play", false);
            if (random)
            {
                timeLimit = intent.getIntExtra("time", 20);
                limitClause = "RANDOM() LIMIT " + intent.getIntExtra("que_count", 25);
            }
        }

        repository = NotesMcqApplication.getInstance().getDatabaseHelper();
    }

    private void setupActionBar()
    {
        getSupportActionBar().setTitle(parentTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void bindViews()
    {
        titleView = findViewById(com.adssdk.R.id.title);
        timeView = findViewById(R.id.tv_time);
        attemptView = findViewById(R.id.tv_attempt);
        queIndexView = findViewById(R.id.tv_que_index);
        queImageView = findViewById(R.id.wi_que);
        optionAView = findViewById(R.id.wi_opt_a);
        optionBView = findViewById(R.id.wi_opt_b);
        optionCView = findViewById(R.id.wi_opt_c);
        optionDView = findViewById(R.id.wi_opt_d);
        descView = findViewById(R.id.rl_desc);
        findViewById(R.id.rl_prev).setOnClickListener(this);
        findViewById(R.id.rl_desc).setOnClickListener(this);
        findViewById(R.id.rl_rough).setOnClickListener(this);
        findViewById(R.id.rl_next).setOnClickListener(this);
    }

    private void confirmSubmit()
    {
        AlertDialog.Builder dialogBuilder;
        // Lollipop and later use the device-default alert dialog theme. Older versions use the
        // builder's default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            dialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        }
        else
        {
            dialogBuilder = new AlertDialog.Builder(this);
        }

        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage("Are you sure you want to submit " + title + "?");

        dialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // openResult also finishes this activity, so confirming leaves the quiz.
                openResult();
            }
        });


        dialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        dialogBuilder.show();
    }

    private void showExplanation()
    {
        try
        {
            // The guard skips the dialog when the current index has no loaded question.
            if(questions!=null && questions.size()>currentIndex)
            {
                final Dialog dialog = new Dialog(this);
                dialog.setTitle("Explanation");
                dialog.setContentView(R.layout.dialog_explanation);
                ((WebImageView) dialog.findViewById(R.id.wi_exp)).setData(questions.get(currentIndex).getDesc(), questions.get(currentIndex).getDescImage(), this, null, "");
                dialog.findViewById(R.id.tv_dlg_close).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Full width, with height fitting the content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void openResult()
    {
        // Every index whose state is neither 1 nor 2 counts as skipped. For example, states
        // {1,2,0,1,0} give 2 correct, 1 wrong and 2 skipped.
        int correct = 0, wrong = 0, skipped = 0;
        int count = questions.size();
        for (int i = 0; i < count; i++)
        {
            if (answerStates.get(i) == 1)
            {
                correct++;
            }
            else if(answerStates.get(i) == 2)
            {
                wrong++;
            }
            else
            {
                skipped++;
            }
        }
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("title", title);
        // Time is measured from when the first question was shown, not from the countdown, so it
        // reflects time actually spent.
        intent.putExtra("time", formatTime(System.currentTimeMillis()-startTime));
        intent.putExtra("correct", correct);
        intent.putExtra("wrong", wrong);
        intent.putExtra("skip", skipped);
        intent.putExtra("play", playMode);
        intent.putExtra("id", resultId);

        startActivity(intent);
        // Finishing means back from the result screen does not return to the quiz.
        finish();
    }

    /**
     * timeOver is set only when the countdown ends while the screen is not in the foreground.
     * onStart then reads it.
     */
    private long startTime;
    private CountDownTimer timer;
    private boolean timeOver;
    private void onQuestionsLoaded()
    {
        titleView.setText(title);
        int size = questions.size();
        // Every index starts at state 0, so reading answerStates for any loaded index never
        // returns null.
        answerViews = new HashMap<>(size);
        answerStates = new HashMap<>(size);
        for (int i = 0; i < size; i++)
        {
            answerStates.put(i, 0);
        }
        startTimer();
        showQuestion();
        // The start time is taken after the timer starts and the first question is shown.
        startTime = System.currentTimeMillis();
    }

    private void onNoQuestions()
    {
        Toast.makeText(this, "No questions found.", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void startTimer()
    {
        // Converts minutes to milliseconds with a one-second tick. For example, 20 minutes gives
        // 1,200,000 ms.
        timer = new CountDownTimer(timeLimit * 60 * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                if (isForeground)
                {
                    timeView.setText(formatTime(millisUntilFinished));
                }
            }

            @Override
            public void onFinish()
            {
                // When time runs out while the screen is stopped, the result screen opens when it
                // starts again.
                if (isForeground)
                    openResult();
                else timeOver = true;
                // Stops the timer explicitly after it finishes.
                cancel();
            }
        }.start();
    }

    private void showQuestion()
    {
        // Refreshes both counters, loads the question and the four options, tags each option with
        // its letter for onOptionSelected, and hides the explanation button when the question has
        // no description.
        attemptView.setText(getAttemptText());
        queIndexView.setText(getPositionText());

        MCQDataBean bean = questions.get(currentIndex);

        queImageView.setData(bean.getQue(), bean.getQueImage(), this, null, "");
        optionAView.setData(bean.getOptA(), bean.getOptAImage(), this, this, "a");
        optionBView.setData(bean.getOptB(), bean.getOptBImage(), this, this, "b");
        optionCView.setData(bean.getOptC(), bean.getOptCImage(), this, this, "c");
        optionDView.setData(bean.getOptD(), bean.getOptDImage(), this, this, "d");

        // Clears the colours left from the previously shown question.
        optionAView.setBackgroundColor(Color.WHITE);
        optionBView.setBackgroundColor(Color.WHITE);
        optionCView.setBackgroundColor(Color.WHITE);
        optionDView.setBackgroundColor(Color.WHITE);
        descView.setVisibility(AppUtils.isNotEmpty(bean.getDesc()) ? View.VISIBLE : View.GONE);
        updateBookmarkIcon();
    }

    private String getAttemptText()
    {
        // For example, "Question Attempted 3/25".
        return "Question Attempted " + answeredCount + "/" + questions.size();
    }

    private String formatTime(long millis)
    {
        // Whole minutes, then the seconds left within the minute, without padding. For example,
        // 125,000 ms becomes "2:5".
        return TimeUnit.MILLISECONDS.toMinutes(millis) + ":"
                + (millis / 1000 != 0 ? (millis / 1000) % 60 : 0);
    }

    private String getPositionText()
    {
        // Positions are shown from 1. For example, index 0 of 25 reads "1/25".
        return (currentIndex + 1) + "/" + questions.size();
    }

    /**
     * Loads questions into its own list off the main thread, then hands them to the activity on
     * the main thread.
     */
    class LoadQuestionsTask extends AsyncTask<Void, Void,Void>
    {
        private ArrayList<MCQDataBean> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids)
        {
            // In one transaction it loads the questions and, when a positive quiz id was passed,
            // inserts a result row stamped with the current time in milliseconds. That row's id
            // goes to the result screen.
            repository.runTransactionLogged(new Callable<Object>()
            {
                @Override
                public Object call() throws Exception
                {
                    repository.loadMcqBeans(loaded, query, limitClause);
                    if(quizId > 0)
                        resultId = repository.insertResult(title, quizId, query, System.currentTimeMillis() + "");
                    return null;
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // The questions are handed over here, on the main thread. With no questions,
            // onNoQuestions tells the user and closes the screen. The maps, timer and first
            // question are then never set up.
            questions.addAll(loaded);
            if(questions.size()>0)
            {
                onQuestionsLoaded();
            }
            else onNoQuestions();

        }
    }

    class BookmarkTask extends AsyncTask<Boolean, Void,Void>
    {
        private final int index = currentIndex;

        @Override
        protected Void doInBackground(final Boolean... flags)
        {
            repository.runTransactionLogged(new Callable<Object>()
            {
                @Override
                public Object call() throws Exception
                {
                    // Writes the flag to the database, then mirrors it on the in-memory bean. It
                    // uses currentIndex as it was when the task was made.
                    repository.setBookmarked(questions.get(index).getId(), flags[0]);
                    questions.get(index).setBookmarked(flags[0]);
                    return null;
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Runs on the main thread after the write. It refreshes the icon for whichever
            // question is currently shown.
            updateBookmarkIcon();
        }
    }
}
