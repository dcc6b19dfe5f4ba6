/*
 * Drives WebActivity under Robolectric. The first test starts it with a url extra and feeds page
 * events by hand through the WebViewClient that the shadow holds. At each step it checks the web
 * view, the loading overlay and the saved-state image, then walks back through history the test
 * pushed. The second test starts it with no extra. Posted work runs only when the test idles the
 * main looper, so the test sets the moment each delayed step takes effect.
 */
package com.jalterel.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.jalterel.good.activity.MainActivity;
import com.jalterel.good.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import im.delight.android.webview.AdvancedWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static final String PAGE = "http://localhost:8089/casino";

    @Test
    public void pageLoadsBehindOverlayAndBackWalksHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", PAGE);
        // setup() takes the activity through create, start, resume and visible, so the layout is
        // attached before any view is looked up by id.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Runs the work queued during startup, such as layout passes, so the overlay's width and
        // height read below are set.
        shadowOf(Looper.getMainLooper()).idle();
        AdvancedWebView webView = (AdvancedWebView) activity.findViewById(R.id.webview);
        View overlay = activity.findViewById(R.id.loadingContainer);
        View savedState = activity.findViewById(R.id.imgSavedState);
        ShadowWebView shadow = shadowOf(webView);
        // Robolectric's WebView hands its frame to a provider that keeps none: give it the size a
        // device would, so that the page can be captured.
        webView.setRight(overlay.getWidth());
        webView.setBottom(overlay.getHeight());
        // The activity is expected to load the url extra exactly as given.
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadow.getWebViewClient();
        // Robolectric runs no page engine, so the test calls the client's callbacks itself, in the
        // order a real load would.
        client.onPageStarted(webView, PAGE, null);
        assertEquals(View.INVISIBLE, webView.getVisibility());
        client.onPageFinished(webView, PAGE);
        // The web view is still hidden 400 ms after the finish and visible at 500 ms. So the
        // activity's reveal delay must lie above 400 ms and at most 500 ms, or these idles must
        // change with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.INVISIBLE, webView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        // A second page, once one has been ready, shows the saved state and the overlay.
        shadow.pushEntryToHistory(PAGE);
        // Two entries make canGoBack true with exactly one step back.
        shadow.pushEntryToHistory(PAGE + "/next");
        client.onPageStarted(webView, PAGE + "/next", null);
        assertEquals(View.VISIBLE, savedState.getVisibility());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // The first back finds history, goes back once in the web view and keeps the activity. The
        // second finds a single entry left, so the activity is expected to finish.
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noUrlOpensMainScreen() {
        // Only create() is run, because the activity is expected to finish and start MainActivity
        // from onCreate when no url extra is given.
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class).create();
        assertTrue(controller.get().isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // As Android does after finish() in onCreate: no resume, straight to destroy.
        controller.destroy();
    }
}
