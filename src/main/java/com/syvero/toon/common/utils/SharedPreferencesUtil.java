/*
 * A lazily created singleton over a private preferences file named toon_user.
 * AppContextUtils.initApp must run before the first getInstance call, because the constructor
 * reads the application context. The setters use commit, which writes synchronously and returns
 * only once the value is stored.
 */
package com.syvero.toon.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user: id and mobile, kept in the app's preferences. Both are null when nobody is
 * signed in.
 */
public class SharedPreferencesUtil {

    private static final String SP_NAME = "toon_user";
    private static final String USER_ID = "user_id";
    private static final String MOBILE = "mobile";

    /**
     * volatile makes double-checked locking in getInstance safe, so other threads see a fully
     * constructed instance.
     */
    private static volatile SharedPreferencesUtil instance;

    private final SharedPreferences sp;

    private SharedPreferencesUtil() {
        sp = AppContextUtils.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance() {
        if (instance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (instance == null) {
                    instance = new SharedPreferencesUtil();
                }
            }
        }
        return instance;
    }

    public String getUserId() {
        return sp.getString(USER_ID, null);
    }

    public void setUserId(String userId) {
        // Storing null removes the key, so getUserId returns null again, meaning nobody is signed
        // in.
        sp.edit().putString(USER_ID, userId).commit();
    }

    public String getMobile() {
        return sp.getString(MOBILE, null);
    }

    public void setMobile(String mobile) {
        sp.edit().putString(MOBILE, mobile).commit();
    }
}
