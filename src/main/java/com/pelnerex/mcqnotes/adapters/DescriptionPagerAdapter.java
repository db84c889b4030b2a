/*
 * Builds the ViewPager pages for a note. Each item that is not an ad becomes a WebView loaded with
 * a single HTML body that joins its three content and image parts. The body style takes the text
 * size from DownloadUtils as a percentage and the colours from nightMode, which is fixed when the
 * adapter is built. Each page view is added to the container when created, removed when destroyed,
 * and used as its own key object.
 */
package com.pelnerex.mcqnotes.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.pelnerex.mcqnotes.beens.DesListData;
import com.pelnerex.mcqnotes.utils.AppUtils;
import com.pelnerex.mcqnotes.utils.DownloadUtils;

import java.util.ArrayList;

import latest.banglagk.R;

/**
 * A page per note page: its three contents, each followed by its image, in the stored text size
 * and in day or night colours. Items of model id 1 are ad pages (the ad stand-in leaves them
 * empty).
 */
public class DescriptionPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<DesListData> items;
    private boolean nightMode;

    public DescriptionPagerAdapter(Context context, ArrayList<DesListData> items, boolean nightMode) {
        this.context = context;
        this.items = items;
        this.nightMode = nightMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so matching a view to its key is a
        // plain identity check.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DesListData item = items.get(position);
        View page;
        if (item.getModelId() == 1) {
            page = new RelativeLayout(context);
        } else {
            WebView webView = new WebView(context);
            String html = "<body style=\"font-size:" + DownloadUtils.getTextSize(context) + "%;"
                    + (nightMode ? "color:#FFFFFF;background:#000000\">" : "color:#000000;background:#FFFFFF\">")
                    + getPart(item.getContent1(), item.getImg1()) + getPart(item.getContent2(), item.getImg2())
                    + getPart(item.getContent3(), item.getImg3()) + "</body>";
            // The content server URL is used as the base, so relative image sources in the stored
            // HTML load from that server.
            webView.loadDataWithBaseURL(context.getString(R.string.content_server), html, "text/html", "UTF-8", null);
            page = webView;
        }
        container.addView(page);
        return page;
    }

    private String getPart(String content, String image) {
        // A null content adds nothing, and an image that is null or only spaces adds no img tag.
        // For content "Tea" and image "a.png" the part is <p>Tea</p> followed by an img with src
        // a.png, scaled down to the page width.
        return (content == null ? "" : "<p>" + content + "</p>") + (AppUtils.isNotEmpty(image) ? "<img style=\"max-width:100%\" src=\"" + image + "\">" : "");
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
