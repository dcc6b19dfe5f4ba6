package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the FinestWebView library's web screen: one Android WebView that shows the url
 * with the theme, title and user agent that FinestWebView.Builder was given.
 */
public class FinestWebViewActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(FinestWebView.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setTitle(intent.getStringExtra(FinestWebView.EXTRA_TITLE));

        // A bare WebView fills the screen here, unlike the library's screen, which adds a toolbar
        // and progress bar around it.
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String userAgent = intent.getStringExtra(FinestWebView.EXTRA_USER_AGENT);
        if (userAgent != null) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        setContentView(webView);
        webView.loadUrl(intent.getStringExtra(FinestWebView.EXTRA_URL));
    }
}
