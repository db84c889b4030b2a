package com.pelnerex.mcqnotes.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.pelnerex.mcqnotes.activities.BrowserActivity;

import latest.banglagk.R;

/**
 * Sharing, store pages and the in-app browser. Its ad calls are an ad stand-in: the ad service
 * can't be had here, so the banner and native ad slots stay empty.
 */
public class AppUtils {
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public static boolean isNotEmpty(String text) {
        return text != null && text.trim().length() > 0;
    }

    /**
     * Sends a share chooser with the given text, or with the app's store page when it is empty.
     */
    public static void shareApp(Activity activity, String text) {
        if (!isNotEmpty(text)) {
            text = activity.getString(R.string.app_name) + " " + STORE_PAGE + activity.getPackageName();
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void shareContent(Activity activity, String text) {
        shareApp(activity, text);
    }

    public static void rateApp(Activity activity) {
        LinkOpener.openAppPage(activity, activity.getPackageName());
    }

    public static void openMoreApps(Activity activity) {
        LinkOpener.openExternalUrl(activity, "https://play.google.com/store/apps/developer?id=Pelnerex");
    }

    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(activity, BrowserActivity.class).putExtra("webUrl", url));
    }

    public static void loadBannerAd(RelativeLayout adView, Activity activity) {
    }

    public static void showBannerAd(RelativeLayout adView, Activity activity) {
    }

    public static void loadNativeAd(Activity activity, RelativeLayout adView, boolean large, int layoutId) {
    }
}
