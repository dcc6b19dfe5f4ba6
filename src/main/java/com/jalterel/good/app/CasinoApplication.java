/*
 * Sets up Hawk storage once when the app process starts, before any screen can use it.
 */
package com.jalterel.good.app;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

public class CasinoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        Hawk.init(this).build();
    }
}
