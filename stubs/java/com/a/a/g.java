package com.a.a;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

/**
 * Stand-in for the app's key-value store library, which no registry serves in the form the code
 * calls: only the members the app calls, each handed on to the real Hawk.
 */
public class g {

    private final Context context;

    private g(final Context context) {
        this.context = context;
    }

    public static g a(final Context context) {
        return new g(context);
    }

    /**
     * Initialises the store; must run before any read or write.
     */
    public void g() {
        Hawk.init(context).build();
    }

    public static <T> T a(final String key) {
        return Hawk.get(key);
    }

    public static void a(final String key, final Object value) {
        Hawk.put(key, value);
    }
}
