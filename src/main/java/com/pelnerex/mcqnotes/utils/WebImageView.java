package com.pelnerex.mcqnotes.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import latest.banglagk.R;

/**
 * Shows a question's, an option's or an explanation's text, which may hold HTML, with its image
 * below it when it has one; images named by a relative path come from the content server. An
 * option reports a tap with its key, "a" to "d".
 */
public class WebImageView extends WebView {

    public interface ImageClickListener {
        void onOptionSelected(String option);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String text, String image, Activity activity, final ImageClickListener listener, final String option) {
        String html = (text == null ? "" : text) + (AppUtils.isNotEmpty(image) ? "<br><img style=\"max-width:100%\" src=\"" + image + "\">" : "");
        loadDataWithBaseURL(activity.getString(R.string.content_server), html, "text/html", "UTF-8", null);
        if (listener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onOptionSelected(option);
                }
            });
        }
    }

    /**
     * The page takes the touches, so a finished tap is reported as a click here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return super.onTouchEvent(event);
    }
}
