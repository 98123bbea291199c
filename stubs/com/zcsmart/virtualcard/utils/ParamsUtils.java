/*
 * Stand-in for the virtual-card SDK (a card and payment SDK that can't be had here): holds the
 * context the SDK is set up with.
 */
package com.zcsmart.virtualcard.utils;

import android.content.Context;

public class ParamsUtils {

    private static final ParamsUtils INSTANCE = new ParamsUtils();

    private Context context;

    public static ParamsUtils getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
