package com.pelnerex.mcqnotes.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the links that MainActivity is started with.
 */
public class LinkOpener {

    public static void openAppPage(Activity activity, String appId) {
        openExternalUrl(activity, AppUtils.STORE_PAGE + appId);
    }

    public static void openWebUrl(Activity activity, String url) {
        AppUtils.openUrl(activity, url);
    }

    public static void openExternalUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the video in the YouTube app, or on its site where the app is missing.
     */
    public static void openYouTube(Activity activity, String videoId) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId)));
        } catch (ActivityNotFoundException e) {
            openExternalUrl(activity, "https://www.youtube.com/watch?v=" + videoId);
        }
    }
}
