/*
 * Web page screen on the TVFragmentActivity base. After the base has set the layout and the
 * bindings, it enables JavaScript, ties the progress bar to page start and finish and the toolbar
 * title to the page's title, and then loads the url extra.
 */
package com.fenrafen.indonesiatipik;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the web page whose address is the "url" extra, with a progress bar while it loads and the
 * page's title in the toolbar.
 */
public class TVShowUrlActivity extends TVFragmentActivity {
    public static final String EXTRA_URL = "url";

    ProgressBar mProgressBar;
    WebView mWebViewShowPage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: the base sets the layout, binds the views and installs the toolbar as
        // the action bar that the next lines use.
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mWebViewShowPage.getSettings().setJavaScriptEnabled(true);
        mWebViewShowPage.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown again on every page start, including redirects and links followed inside
                // the view.
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebViewShowPage.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setToolbarTitle(title);
            }
        });
        mWebViewShowPage.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
