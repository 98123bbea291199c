/*
 * Each public open or switch method builds an Intent for MainActivity through mainIntent and
 * starts it. They differ only in extras (INDEX, FEED_ID, CARD_TYPE, a data uri or a bundle) and
 * flags, which MainActivity reads in onCreate or onNewIntent. The remaining methods start or stop
 * LoadDataService, open the auth-card database and load ToonConfigs. Router callers such as
 * LauncherActivity reach these methods by reflection, by name and parameter types, so renaming one
 * or changing its parameters affects them.
 */
package com.syvero.toon.business.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syvero.customization.ToonConfigs;
import com.syvero.toon.business.main.service.LoadDataService;
import com.syvero.toon.business.main.view.MainActivity;
import com.syvero.toonauth.authentication.db.AuthCardInfoDBMgr;

/**
 * The main module's provider (router mainProvider): opens the main screen in its forms, switches
 * its tab, and starts what the app needs once signed in.
 */
public class MainProvider {

    private static Intent mainIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context
        // such as the application or a service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public void openMainActivity(Context context) {
        context.startActivity(mainIntent(context));
    }

    public void openMainActivity(Context context, Uri uri) {
        context.startActivity(mainIntent(context).setData(uri));
    }

    public void openMainActivityFromMenu(Context context, int index) {
        // MainActivity.selectTab falls back to tab 0 for an index outside its tabs.
        context.startActivity(mainIntent(context).putExtra(MainActivity.INDEX, index));
    }

    public void openMainActivity(Context context, int index, String feedId, String cardType) {
        openMainActivity(context, index, feedId, cardType, false);
    }

    public void openMainActivity(Context context, int index, String feedId, String cardType, boolean isClearTask) {
        Intent intent = mainIntent(context).putExtra(MainActivity.INDEX, index)
                .putExtra(MainActivity.FEED_ID, feedId).putExtra(MainActivity.CARD_TYPE, cardType);
        if (isClearTask) {
            // Clears the existing task so MainActivity becomes its only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * bundle: the activity options of the opening animation.
     */
    public void openMainActivityForAnim(Context context, Bundle bundle) {
        // The bundle goes in as start options, not extras, so MainActivity does not see its keys.
        context.startActivity(mainIntent(context), bundle);
    }

    /**
     * bundle: extras for the main screen.
     */
    public void openMainActivity(Context context, Bundle bundle) {
        context.startActivity(mainIntent(context).putExtras(bundle));
    }

    public void initDB() {
        // Called for its side effect; the returned database is not kept.
        AuthCardInfoDBMgr.getInstance().getWritableDatabase();
    }

    public boolean isExistMainActivity() {
        return MainActivity.isExist();
    }

    public void initCustomService() {
        // Only forces the one-time read of the config file; ToonConfigs keeps the instance.
        ToonConfigs.getInstance();
    }

    public void startLoadDataService(Context context, String executeType) {
        // Repeated starts reach the running service, whose onStartCommand loads the auth cards
        // again each time.
        context.startService(new Intent(context, LoadDataService.class).putExtra(LoadDataService.EXECUTE_TYPE, executeType));
    }

    public void stopLoadDataService(Context context) {
        context.stopService(new Intent(context, LoadDataService.class));
    }

    public void switchMainActivityForTab(Context context, int index) {
        // With a MainActivity already in the task, CLEAR_TOP finishes the activities above it and
        // SINGLE_TOP delivers the intent to onNewIntent. onNewIntent then calls selectTab instead
        // of the screen being rebuilt.
        context.startActivity(mainIntent(context).putExtra(MainActivity.INDEX, index)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
