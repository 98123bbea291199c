package com.syvero.toon.router.provider.app;

import android.app.Activity;

import com.syvero.toonlib.hybrid.bean.BJOpenAppInfo;
import com.syvero.toonlib.hybrid.contract.IBJAppProvider;
import com.syvero.toonlib.hybrid.view.AppDisplayActivity;

/**
 * The app module's provider (router appProvider, and IBJAppProvider): opens service and agreement
 * pages in the in-app web page.
 */
public class AppProvider implements IBJAppProvider {

    public void openAppDisplay(Activity activity, OpenAppInfo info) {
        AppDisplayActivity.open(activity, info.url, info.title);
    }

    @Override
    public void openAppDisplay(Activity activity, BJOpenAppInfo info) {
        AppDisplayActivity.open(activity, info.url, null);
    }
}
