package com.syvero.toon.business.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syvero.toonauth.authentication.model.AuthCardModel;
import com.toon.logger.log.ToonLog;

/**
 * Loads the signed-in user's data in the background: the auth cards into the local database.
 */
public class LoadDataService extends Service {

    public static final String EXECUTE_TYPE = "executeType";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ToonLog.log_d("LoadDataService", "load " + (intent == null ? null : intent.getStringExtra(EXECUTE_TYPE)));
        new AuthCardModel().getAuthCard();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
