package com.syvero.toon.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short messages to the user; callable from any thread, shown on the main thread.
 */
public class ToastUtil {

    public static void showTextViewPrompt(String message) {
        show(message);
    }

    public static void showErrorToast(String message) {
        show(message);
    }

    private static void show(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextUtils.getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
