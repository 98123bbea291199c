/*
 * Keeps auth cards in a SQLite table through a lazily created singleton helper. onCreate builds
 * the table once, with feedId as the primary key and one TEXT column for each AuthCardInfo field.
 * addOrUpdateAuthCardInfo writes a batch inside one transaction and replaces rows by feedId; clear
 * empties the table.
 */
package com.syvero.toonauth.authentication.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvero.toon.common.utils.AppContextUtils;

import java.util.List;

/**
 * The auth cards of the signed-in user in the local SQLite database, one row per feed id.
 */
public class AuthCardInfoDBMgr extends SQLiteOpenHelper {

    public static final String DB_NAME = "toon_auth.db";
    public static final String TABLE = "auth_card_info";

    /**
     * volatile, so that the double-checked lock in getInstance publishes a fully built helper to
     * other threads.
     */
    private static volatile AuthCardInfoDBMgr instance;

    private AuthCardInfoDBMgr(Context context) {
        // Schema version 1. SQLiteOpenHelper calls onCreate only when the database file does not
        // exist yet.
        super(context, DB_NAME, null, 1);
    }

    public static AuthCardInfoDBMgr getInstance() {
        if (instance == null) {
            synchronized (AuthCardInfoDBMgr.class) {
                if (instance == null) {
                    instance = new AuthCardInfoDBMgr(AppContextUtils.getAppContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "feedId TEXT PRIMARY KEY, "
                + "updateTime TEXT, "
                + "avatar TEXT, "
                + "birdayVal TEXT, "
                + "bkgImg TEXT, "
                + "cardName TEXT, "
                + "cardId TEXT, "
                + "cardNo TEXT, "
                + "createTime TEXT, "
                + "integral TEXT, "
                + "isDel TEXT, "
                + "userId TEXT, "
                + "toonNo TEXT, "
                + "useStatus TEXT, "
                + "birthday TEXT, "
                + "sex TEXT, "
                + "panelType TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clear() {
        // A null where-clause deletes every row, while the table and its columns stay.
        getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * Writes each card, replacing the row of the same feed id.
     */
    public void addOrUpdateAuthCardInfo(List<AuthCardInfo> infos) {
        // A null list writes nothing and opens no database. Null entries inside the list are
        // skipped one by one below.
        if (infos == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // One transaction for the whole batch. If anything throws, endTransaction runs without
        // setTransactionSuccessful and rolls back every row written so far. It also avoids a
        // separate commit for each row.
        db.beginTransaction();
        try {
            for (AuthCardInfo info : infos) {
                if (info == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("feedId", info.getFeedId());
                values.put("updateTime", info.getUpdateTime());
                values.put("avatar", info.getAvatar());
                values.put("birdayVal", info.getBirdayVal());
                values.put("bkgImg", info.getBkgImg());
                values.put("cardName", info.getCardName());
                values.put("cardId", info.getCardId());
                values.put("cardNo", info.getCardNo());
                values.put("createTime", info.getCreateTime());
                values.put("integral", info.getIntegral());
                values.put("isDel", info.getIsDel());
                values.put("userId", info.getUserId());
                values.put("toonNo", info.getToonNo());
                values.put("useStatus", info.getUseStatus());
                values.put("birthday", info.getBirthday());
                values.put("sex", info.getSex());
                values.put("panelType", info.getPanelType());
                // CONFLICT_REPLACE deletes the row with the same feedId and then inserts this one,
                // so columns are overwritten rather than merged. A list that holds feedId A twice
                // leaves only the later card for A.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            // Placed in finally so the transaction always ends; it commits only if
            // setTransactionSuccessful was reached.
            db.endTransaction();
        }
    }
}
