/*
 * Background work goes to a cached pool, which starts threads as needed and reuses idle ones. The
 * main-thread Handler is created once, under the class lock, on the first getMainHandler call.
 */
package com.syvero.toon.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work and the main thread's handler.
 */
public class ThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Handler mainHandler;

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
