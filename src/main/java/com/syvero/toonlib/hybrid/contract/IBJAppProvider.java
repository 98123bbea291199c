package com.syvero.toonlib.hybrid.contract;

import android.app.Activity;

import com.syvero.toonlib.hybrid.bean.BJOpenAppInfo;

/**
 * Opens web pages inside the app.
 */
public interface IBJAppProvider {

    void openAppDisplay(Activity activity, BJOpenAppInfo info);
}
