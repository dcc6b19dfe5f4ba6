package com.jalterel.good.app;

import android.app.Application;

import com.a.a.g;

public class CasinoApplication extends Application {
    /**
     * Runs once per process before any activity starts; the base call must come first.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        g.a(this).g();
    }
}
