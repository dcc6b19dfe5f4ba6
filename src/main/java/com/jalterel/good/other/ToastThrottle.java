package com.jalterel.good.other;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * An implementation to assist with throttling multiple toasts within a defined timeframe
 */
public class ToastThrottle {

    /**
     * Keyed by the message text and holding the time in ms of its last display.
     */
    private static final Map<Object, Long> recentToasts = new HashMap<Object, Long>();

    /**
     * Check if a message has recently been shown
     *
     * @param key to validate against (eg messages)
     * @return true if the message was shown less than 4 seconds ago
     */
    private static boolean wasRecentlyShown(Object key) {
        Long shown = recentToasts.get(key);
        if (shown == null) {
            return false;
        } else {
            long now = System.currentTimeMillis();

            // Inclusive: a message shown exactly 4000 ms ago is still suppressed.
            if (shown + 4000 /* ms */ >= now) {
                return true;
            }

            return false;
        }
    }

    /**
     * Show a message if it wasn't shown recently
     *
     * @param context
     * @param message
     */
    public synchronized static void showToast(Context context, String message) {
        if (!wasRecentlyShown(message)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            recentToasts.put(message, System.currentTimeMillis());
        }
    }

}
