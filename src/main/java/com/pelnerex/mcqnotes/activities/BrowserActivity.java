/*
 * Shows a web page inside the activity with a progress bar. The URL comes from the "webUrl" intent
 * extra, or the default field when that extra is missing or empty. Links tapped in the page load
 * in the same WebView, and the progress callback shows the bar while a page loads and hides it
 * when the page finishes. The up button finishes the activity.
 */
package com.pelnerex.mcqnotes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelnerex.mcqnotes.utils.AppUtils;

import latest.banglagk.R;

public class BrowserActivity extends BaseActivity {

    WebView webView;

    /**
     * Default page, used when the intent has no non-empty "webUrl" extra.
     */
    private String url = "http://google.com";

    private ProgressBar progressBar;

    private void setupWebView() {
        progressBar = findViewById(R.id.progressBar);
        Intent intent = getIntent();
        String webUrl;
        if (intent != null) {
            webUrl = intent.getStringExtra("webUrl");
        } else {
            webUrl = "";
        }
        // A null or empty extra keeps the default URL.
        if (webUrl != null && !TextUtils.isEmpty(webUrl)) url = webUrl;
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL into this view keeps navigation inside the
                // WebView instead of passing it to another app.
                super.shouldOverrideUrlLoading(view, url);
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // At 100 the page is done, so the web view is shown and the bar hidden. Any later
                // load that reports less than 100 brings the bar back.
                if (progress == 100) {
                    webView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        setupWebView();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtils.loadBannerAd(findViewById(R.id.ll_ad), this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items; the up button is still handled in
        // onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
