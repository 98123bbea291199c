/*
 * Starts from open(), which packs the URL and title into the intent. The header shows the title,
 * the content is a WebView, and initDataForActivity loads the URL into that WebView.
 */
package com.syvero.toonlib.hybrid.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

/**
 * The in-app web page: shows a service's or an agreement's URL.
 */
public class AppDisplayActivity extends BaseTitleActivity {

    public static final String URL = "url";
    public static final String TITLE = "title";

    private WebView webView;

    public static void open(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, AppDisplayActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return backHeader(headerLayout, getIntent().getStringExtra(TITLE));
    }

    @Override
    public View onCreateContentView() {
        webView = new WebView(this);
        // A WebViewClient keeps followed links inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        return webView;
    }

    @Override
    public void initDataForActivity() {
        // Needs onCreateContentView to have run first, since webView is only created there.
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first. Only when no history is left does the
        // activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
