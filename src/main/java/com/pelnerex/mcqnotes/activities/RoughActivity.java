/*
 * Shows one full-screen EditText, built in code rather than from a layout, as a scratch pad titled
 * Rough Work.
 */
package com.pelnerex.mcqnotes.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;

/**
 * A blank sheet for rough work during a quiz.
 */
public class RoughActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Rough Work");
        EditText sheet = new EditText(this);
        // Without TOP the field centres its text vertically, so writing would start in the middle
        // of the screen.
        sheet.setGravity(Gravity.TOP);
        sheet.setHint("Write your rough work here");
        setContentView(sheet);
    }
}
