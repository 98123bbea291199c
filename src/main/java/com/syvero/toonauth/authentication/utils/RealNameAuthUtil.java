/*
 * Stores the latest real-name info and status as Gson JSON in one private preferences file. The
 * keys are a prefix plus the current user id, so each user's entries are kept apart. Reads look up
 * the key of whoever is signed in at call time and turn the stored JSON back into the bean.
 */
package com.syvero.toonauth.authentication.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;

/**
 * The signed-in user's last real-name authentication info and status, kept in the preferences
 * per user; null until a query stored one.
 */
public class RealNameAuthUtil {

    private static final String SP_NAME = "real_name_auth";
    private static final String INFO = "info_";
    private static final String STATUS = "status_";

    /**
     * volatile, so that the double-checked lock in getInstance hands other threads a fully built
     * instance with sp already set.
     */
    private static volatile RealNameAuthUtil instance;

    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    private RealNameAuthUtil() {
        sp = AppContextUtils.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static RealNameAuthUtil getInstance() {
        if (instance == null) {
            synchronized (RealNameAuthUtil.class) {
                if (instance == null) {
                    instance = new RealNameAuthUtil();
                }
            }
        }
        return instance;
    }

    public void saveRealNameInfo(TNPUserNewAuditInfo info) {
        // commit writes synchronously and blocks the caller until the file is saved. The user id
        // is read at call time, not when the instance was built.
        sp.edit().putString(INFO + SharedPreferencesUtil.getInstance().getUserId(), gson.toJson(info)).commit();
    }

    public TNPUserNewAuditInfo readRealNameInfo() {
        String json = sp.getString(INFO + SharedPreferencesUtil.getInstance().getUserId(), null);
        // A missing key gives null. A saved null bean is stored as the text null, which Gson also
        // reads back as null.
        return json == null ? null : gson.fromJson(json, TNPUserNewAuditInfo.class);
    }

    public void saveRealNameStatus(TNPUserNewAuditStatus status) {
        sp.edit().putString(STATUS + SharedPreferencesUtil.getInstance().getUserId(), gson.toJson(status)).commit();
    }

    public TNPUserNewAuditStatus readRealNameStatus() {
        String json = sp.getString(STATUS + SharedPreferencesUtil.getInstance().getUserId(), null);
        return json == null ? null : gson.fromJson(json, TNPUserNewAuditStatus.class);
    }
}
