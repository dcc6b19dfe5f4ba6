/*
 * Drives the app the way a user would on Robolectric's simulated device and reports what each
 * screen shows. It keeps its own stack of activity controllers, and open pushes a new one. settle
 * runs time forward, opens any activity the app asked for, feeds web views their pages and
 * destroys finishing activities. perform acts on the showing dialog or the top activity. show
 * prints the views, dialog and notifications and saves a picture, so every step is followed by
 * settle and then show.
 */
package com.jalterel.good;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Not a test: the start of the app here, with Robolectric as the device. It starts the manifest's
 * LAUNCHER activity (or, with -Dactivity=NAME, that activity with the Intent extra url from
 * -Durl), follows every activity the app starts, and plays the comma-separated -Dsteps: a view id
 * name or a button text to click, back, alarm or tapnotification. -Doffline=true starts with no
 * network. After each step it prints the screen and writes target/screen-NN.png. Run alone:
 * mvn -q test -Dtest=Launcher -Dsteps="btnPlay,btnSpin"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * Controllers in start order. The last one is the activity on screen, and an empty list means
     * the app has closed.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The url last delivered to each web view, so page callbacks fire once per new url rather than
     * on every settle pass.
     */
    private final Map<View, String> loaded = new HashMap<>();
    /**
     * Counts printed screens; it numbers both the console header and the picture file.
     */
    private int screen;

    @Test
    public void run() throws Exception {
        // A fixed ANDROID_ID gives every run the same device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0c0ffee0b0a7");
        if (Boolean.getBoolean("offline")) {
            // A null active network is what the app sees as being offline.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        String start = System.getProperty("activity");
        Intent intent;
        // Without -Dactivity this is the manifest's launcher entry. With it, the name is resolved
        // under the .activity package, so MainActivity becomes the package name plus
        // .activity.MainActivity.
        if (start == null) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent(app, Class.forName(app.getPackageName() + ".activity." + start));
            if (System.getProperty("url") != null) {
                intent.putExtra("url", System.getProperty("url"));
            }
        }
        open(intent);
        settle();
        show("start");
        // An empty or absent -Dsteps splits into one blank entry, which is skipped, so only the
        // start screen is shown.
        for (String step : System.getProperty("steps", "").split(",")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            // Every step is followed by settle, so activities the step starts are opened before
            // the screen is shown.
            System.out.println(perform(step.trim()));
            settle();
            show(step.trim());
        }
    }

    /**
     * Returns the console line for one step. The named steps are checked first, so a view whose id
     * or text is back, alarm or tapnotification cannot be clicked by that name.
     */
    private String perform(String step) throws Exception {
        Activity top = top();
        Dialog dialog = dialog();
        if (step.equals("back")) {
            // A showing dialog takes back before the activity does, as on a device. Back with
            // neither one present does nothing but is still reported.
            if (dialog != null) {
                dialog.onBackPressed();
            } else if (top != null) {
                top.onBackPressed();
            }
            return "> back";
        }
        if (step.equals("alarm")) {
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
            // Every scheduled alarm fires at once, whatever its trigger time.
            for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
                alarms.fireAlarm(alarm);
            }
            return "> alarm: fired " + scheduled.size();
        }
        if (step.equals("tapnotification")) {
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification newest = null;
            for (StatusBarNotification posted : manager.getActiveNotifications()) {
                // The >= comparison makes the later of two notifications with equal post times
                // win.
                if (newest == null || posted.getPostTime() >= newest.getPostTime()) {
                    newest = posted;
                }
            }
            if (newest == null) {
                return "> tapnotification: no notification";
            }
            newest.getNotification().contentIntent.send();
            // This copies the system's behaviour: an auto-cancel notification is removed once it
            // has been tapped.
            if ((newest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                manager.cancel(newest.getTag(), newest.getId());
            }
            return "> tapnotification: " + newest.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
        }
        View target = null;
        // While a dialog shows, only its window is searched, so views behind it cannot be clicked.
        if (dialog != null) {
            target = find(dialog.getWindow().getDecorView(), step);
        } else if (top != null) {
            target = find(top.getWindow().getDecorView(), step);
        }
        if (target == null) {
            return "> " + step + ": nothing to click";
        }
        // A match that is disabled or not clickable is reported rather than clicked, so the output
        // shows that the app refused the step.
        if (!target.isClickable() || !target.isEnabled()) {
            return "> " + step + ": not clickable now";
        }
        target.performClick();
        return "> click " + step;
    }

    /**
     * Returns the first visible view, parents before children, whose resource entry name equals
     * the step or, for a TextView, whose text equals it ignoring case. So btnPlay matches by id,
     * and play would match a button reading Play. Views with ids of zero or less match only by
     * text.
     */
    private View find(View root, String step) {
        for (View view : views(root)) {
            if (view.isShown() && (view.getId() > 0 && step.equals(name(view.getId()))
                    || view instanceof TextView && step.equalsIgnoreCase(((TextView) view).getText().toString()))) {
                return view;
            }
        }
        return null;
    }

    /** The view and all below it, parents before children. */
    private static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }

    /** Runs the main looper for five seconds of the device's clock, and the started activities. */
    private void settle() throws Exception {
        // Fifty slices of 100 ms give five seconds of device time. The 20 ms real sleep in each
        // slice lets background threads, such as a network check, make progress, so a full settle
        // costs about one real second plus the work.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent started;
            // Each activity the app started is opened in order and becomes the new top.
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                open(started);
            }
            if (top() != null) {
                // Only the top activity's web views are given pages.
                loadPages(top().getWindow().getDecorView());
            }
            // Iterates over a copy because finishing controllers are removed from the list during
            // the loop.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
                if (controller.get().isFinishing()) {
                    activities.remove(controller);
                    controller.pause().stop().destroy();
                }
            }
        }
    }

    /** The device's part of a web view: a url the app asked for is loaded, with its page callbacks. */
    private void loadPages(View root) {
        // Robolectric's web view loads nothing. So for each new url this records a history entry
        // and calls onPageStarted and then onPageFinished. Without a WebViewClient, only the
        // history changes.
        for (View view : views(root)) {
            if (!(view instanceof WebView)) {
                continue;
            }
            ShadowWebView web = shadowOf((WebView) view);
            String url = web.getLastLoadedUrl();
            if (url != null && !url.equals(loaded.get(view))) {
                loaded.put(view, url);
                web.pushEntryToHistory(url);
                if (web.getWebViewClient() != null) {
                    web.getWebViewClient().onPageStarted((WebView) view, url, null);
                    web.getWebViewClient().onPageFinished((WebView) view, url);
                }
            }
        }
    }

    private void open(Intent intent) throws Exception {
        // The component must name an Activity class on the class path; asSubclass throws
        // otherwise.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!activities.isEmpty()) {
            // The previous top is paused and stopped before the new activity is created, in the
            // order Android uses.
            activities.get(activities.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // As Android does, an activity that finishes in onCreate is not started or resumed.
        if (controller.get().isFinishing()) {
            controller.destroy();
            return;
        }
        // visible() attaches the window, so views are laid out, shown and drawable for find and
        // show.
        activities.add(controller.start().postCreate(null).resume().visible());
    }

    private Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    private Dialog dialog() {
        // Only the latest dialog is checked, so an older one still showing beneath it is not seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void show(String step) throws Exception {
        Activity top = top();
        // Incremented first, so the start screen is number 1 and its picture is screen-01.png.
        screen++;
        System.out.println("== screen " + screen + " after " + step + ": "
                + (top == null ? "no activity (the app is closed)" : top.getClass().getSimpleName()
                + (top.isFinishing() ? " (finishing)" : "")));
        // With no activity there is nothing to print or draw, so no picture is written.
        if (top == null) {
            return;
        }
        View decor = top.getWindow().getDecorView();
        print(decor, "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("  dialog " + dialog.getClass().getSimpleName() + ":");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            System.out.println("  notification: " + posted.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        // The picture has the decor view's size, and a dialog window is drawn centred on top of
        // it. For example, a 1080-wide screen and an 800-wide dialog shift the dialog right by
        // 140.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        String file = String.format("target/screen-%02d.png", screen);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }

    private void print(View root, String indent) {
        for (View view : views(root)) {
            // Hidden views, and everything under a hidden parent, are skipped. Views that are not
            // web, text or image views print nothing, so layouts do not appear but their children
            // do.
            if (!view.isShown()) {
                continue;
            }
            // WebView is checked first and prints its url instead of text.
            if (view instanceof WebView) {
                System.out.println(indent + view.getClass().getSimpleName() + " " + name(view.getId()) + ": "
                        + ((WebView) view).getUrl());
            } else if (view instanceof TextView) {
                System.out.println(indent + view.getClass().getSimpleName() + " " + name(view.getId()) + ": \""
                        + ((TextView) view).getText() + "\"");
            } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                System.out.println(indent + "ImageView " + name(view.getId()) + ": "
                        + name(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()));
            }
        }
    }

    /**
     * Gives the resource entry name of an id. It gives - for ids of zero or less, and for ids with
     * no entry, such as ids generated at run time, which make getResourceEntryName throw.
     */
    private String name(int id) {
        try {
            return id > 0 ? app.getResources().getResourceEntryName(id) : "-";
        } catch (RuntimeException e) {
            return "-";
        }
    }
}
