/*
 * Shows a title line above a WebView that fills the rest of the screen, then loads a page; the
 * title and address both come from the starting Intent under EXTRA_TITLE and EXTRA_URL.
 */
package com.cybenex.content.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's browser: a web page under its title.
 */
public class WebViewActivity extends Activity {
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        layout.addView(title);
        WebView page = new WebView(this);
        // In a vertical layout placed after the title, MATCH_PARENT gives the page all the height
        // the title leaves.
        layout.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        // The page loads only after the layout is set as the content view.
        page.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
