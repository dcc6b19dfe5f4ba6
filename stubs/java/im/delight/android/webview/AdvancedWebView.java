package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the AdvancedWebView library, which no registry serves in the form the code calls:
 * an Android WebView that reports page events to a Listener, with the members WebActivity calls.
 */
public class AdvancedWebView extends WebView {

    private static final int REQUEST_CODE_FILE_PICKER = 51426;

    private ValueCallback<Uri[]> fileCallback;

    public AdvancedWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports page start, finish and errors to it; a page's file chooser
     * is opened from activity, whose result comes back through onActivityResult.
     */
    public void setListener(final Activity activity, final Listener listener) {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                listener.onPageError(errorCode, description, failingUrl);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(final WebView view, final ValueCallback<Uri[]> callback, final FileChooserParams params) {
                fileCallback = callback;
                activity.startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_PICKER);
                return true;
            }
        });
    }

    public void setCookiesEnabled(final boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(final boolean enabled) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    public void setMixedContentAllowed(final boolean allowed) {
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    /** Destroys the web view. */
    public void onDestroy() {
        // This stub only destroys the view, unlike the library, which first removes the view from
        // its parent and drops its child views.
        destroy();
    }

    /**
     * Back handling: goes back in the page history and returns false while there is one, else
     * returns true.
     */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    /** Hands a file chooser's result back to the page that asked for it. */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (requestCode != REQUEST_CODE_FILE_PICKER || fileCallback == null) {
            return;
        }
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
            result = new Uri[]{intent.getData()};
        }
        fileCallback.onReceiveValue(result);
        fileCallback = null;
    }

    /**
     * This stub never calls onDownloadRequested or onExternalPageRequest, unlike the library,
     * which reports downloads a page starts through onDownloadRequested.
     */
    public interface Listener {
        /** A page started loading. */
        void onPageStarted(String url, Bitmap favicon);

        /** A page finished loading. */
        void onPageFinished(String url);

        /** A page failed to load. */
        void onPageError(int errorCode, String description, String failingUrl);

        /** A download was requested. */
        void onDownloadRequested(String url, String downloadUrl, String contentDisposition, long contentLength, String mimeType, String recommendedFilename);

        /** An external page was requested. */
        void onExternalPageRequest(String url);
    }
}
