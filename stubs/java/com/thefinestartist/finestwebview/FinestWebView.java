package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the FinestWebView library, which no registry serves in the form the code calls:
 * the Builder takes the calls SplashActivity makes and opens the url in FinestWebViewActivity.
 * Flags the stand-in has no use for are taken and do nothing more.
 */
public class FinestWebView {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_THEME = "theme";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_USER_AGENT = "userAgent";

    public static class Builder {

        private final Activity activity;
        private int theme;
        private String title;
        private String userAgent;

        public Builder(final Activity activity) {
            this.activity = activity;
        }

        /** The theme of the web screen. */
        public Builder theme(final int theme) {
            this.theme = theme;
            return this;
        }

        /** The title of the web screen. */
        public Builder titleDefault(final String title) {
            this.title = title;
            return this;
        }

        public Builder a(final boolean flag) {
            return this;
        }

        public Builder b(final int value) {
            return this;
        }

        /** The user agent string the web view sends. */
        public Builder webViewUserAgentString(final String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder b(final boolean flag) {
            return this;
        }

        public Builder c(final boolean flag) {
            return this;
        }

        public Builder d(final boolean flag) {
            return this;
        }

        public Builder e(final boolean flag) {
            return this;
        }

        public Builder f(final boolean flag) {
            return this;
        }

        /** Opens url in the web screen. */
        public void show(final String url) {
            Intent intent = new Intent(activity, FinestWebViewActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_THEME, theme);
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_USER_AGENT, userAgent);
            activity.startActivity(intent);
        }
    }
}
