/*
 * Stand-in for the ad SDK's activity base (com.adssdk), which can't be had here: an ordinary
 * AppCompatActivity that loads no ads.
 */
package com.adssdk;

import androidx.appcompat.app.AppCompatActivity;

public class AdsAppCompactActivity extends AppCompatActivity {
}
