/*
 * Checks the three ways the splash screen leaves. It goes to a web page named by the check server,
 * to MainActivity when no server answers, and to a retry dialog when offline. The splash check
 * runs off the main thread, so startedBy alternates looper idles with real sleeps until some
 * activity is started.
 */
package com.jalterel.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalterel.good.activity.MainActivity;
import com.jalterel.good.activity.SplashActivity;
import com.jalterel.good.dialog.NetworkDialogFragment;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Runs the splash screen until it starts another activity (its check runs on a real thread). */
    private static Intent startedBy(Activity splash) throws InterruptedException {
        // Three hundred tries of 50 ms give the check about 15 seconds of real time.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(splash).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the splash screen started nothing");
    }

    @Test
    public void serverUrlOpensTheWebPage() throws Exception {
        String checkUrl = RuntimeEnvironment.getApplication().getString(R.string.check_url);
        String page = "http://localhost:8089/casino";
        // Runs stubs/CheckServer.java in a separate JVM taken from java.home. It listens on
        // check_url's port and is given the page the test later expects to open.
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/CheckServer.java", String.valueOf(Uri.parse(checkUrl).getPort()), "1", page)
                .redirectErrorStream(true).start();
        try {
            // The stand-in prints one line once it listens.
            assertNotNull(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent web = startedBy(splash);
            assertEquals(FinestWebViewActivity.class.getName(), web.getComponent().getClassName());
            // The splash finishes once it has handed over.
            assertTrue(splash.isFinishing());

            // Builds the web activity from the intent the splash sent, as the device would.
            Activity webScreen = Robolectric.buildActivity(FinestWebViewActivity.class, web).setup().get();
            // The WebView is taken as the first child of the content view.
            WebView webView = (WebView) ((ViewGroup) webScreen.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(page, shadowOf(webView).getLastLoadedUrl());
            assertTrue(webView.getSettings().getUserAgentString().startsWith("(Mozilla/5.0 (Linux; Android 4.1.1;)"));
            assertEquals("Casino", webScreen.getTitle().toString());
        } finally {
            // The server is stopped and waited for even when an assertion fails, so the port is
            // free for later tests.
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void noServerOpensTheMainScreen() throws Exception {
        // Nothing is started on check_url's port here, so the check finds no server.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedBy(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsRetryDialog() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash shows NetworkDialogFragment.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager()
                .findFragmentByTag(NetworkDialogFragment.class.getSimpleName());
        assertTrue(dialog.getDialog().isShowing());

        // Back neither closes the dialog nor finishes the splash.
        dialog.getDialog().onBackPressed();
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(splash.isFinishing());

        // The dialog's button restarts SplashActivity and finishes this instance.
        dialog.getDialog().findViewById(R.id.btnNetworkDialog).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
