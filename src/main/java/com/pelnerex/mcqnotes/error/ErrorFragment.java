/*
 * Dialog showing a two-line error message chosen by an integer type read from the fragment
 * arguments under "type_of_error". onCreateView inflates the layout, reads that type and binds the
 * views, and only then can setErrorType fill the texts. Closing the view resets
 * MainActivity.dialogShowing to false.
 */
package com.pelnerex.mcqnotes.error;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelnerex.mcqnotes.activities.MainActivity;

import latest.banglagk.R;

public class ErrorFragment extends DialogFragment {
    TextView firstMessageView;

    View rootView;

    /**
     * Types 1, 2 and 3 have messages; any other value leaves both lines as empty strings,
     * including 0, which Bundle.getInt returns when the key is absent.
     */
    int errorType = 0;

    String firstMessage = "";

    String secondMessage = "";
    TextView secondMessageView;

    private void bindViews() {
        this.firstMessageView = this.rootView.findViewById(R.id.tv_first_error_message);
        this.secondMessageView = this.rootView.findViewById(R.id.tv_second_error_message);
        ImageView topImage = this.rootView.findViewById(R.id.iv_error_top_image);
        setErrorType(this.errorType);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.activity_issue, viewGroup, false);
        getDialog().setTitle("Sample");
        // getArguments must be non-null here, so the fragment has to be given arguments before it
        // is shown.
        this.errorType = getArguments().getInt("type_of_error");
        bindViews();
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        MainActivity.dialogShowing = false;
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();
        } catch (IllegalStateException e) {
            Log.d("ABSDIALOGFRAG", "Exception", e);
        }
    }

    /**
     * Needs both text views bound first, so it can only be called after onCreateView has run.
     */
    public void setErrorType(int type) {
        if (type == 1) {
            this.firstMessage = "NO INTERNET CONNECTION";
            this.secondMessage = "CHECK YOUR INTERNET CONNECTION \n AND TRY AGAIN";
        }
        if (type == 2) {
            this.firstMessage = "WE ARE DOWNLOADING";
            this.secondMessage = "IT MAY TAKE FEW SECONDS";
        }
        if (type == 3) {
            this.firstMessage = "SERVER ISSUE";
            this.secondMessage = "PLEASE MAIL US FOR DATA NOT DOWNLODING....";
        }
        this.firstMessageView.setText(firstMessage);
        this.secondMessageView.setText(secondMessage);
    }
}
