package com.pelnerex.mcqnotes.activities;

import com.adssdk.AdsAppCompactActivity;

/**
 * Base of the screens that show the action bar.
 */
public class BaseActivity extends AdsAppCompactActivity {
}
