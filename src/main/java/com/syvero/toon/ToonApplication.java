package com.syvero.toon;

import android.app.Application;

import com.syvero.toon.common.utils.AppContextUtils;

/**
 * The app: sets the app context every part reads.
 */
public class ToonApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextUtils.initApp(this);
    }
}
