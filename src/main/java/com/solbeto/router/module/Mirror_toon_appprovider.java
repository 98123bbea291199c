/*
 * Builds a table from lower-cased action paths to AppProvider methods and their argument names,
 * then hands every invoke to ModuleDelegater with that table and its own AppProvider instance. For
 * "/openappdisplay", the params "activity" and "info" become the two arguments of openAppDisplay.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.toon.router.provider.app.AppProvider;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Router module that maps action paths to AppProvider methods and forwards each call to
 * ModuleDelegater.
 */
public final class Mirror_toon_appprovider implements IMirror {
    private final Object original = AppProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_appprovider() throws Exception {
        // Keys are the action plus _METHOD, _AGRS and _TYPES; the names in _AGRS must follow the
        // parameter order of the method looked up here.
        mapping.put("/openappdisplay_METHOD", original.getClass().getMethod("openAppDisplay", Activity.class, OpenAppInfo.class));
        mapping.put("/openappdisplay_AGRS", "activity,info");
        mapping.put("/openappdisplay_TYPES", "android.app.Activity,com.syvero.toon.router.provider.app.OpenAppInfo");
    }

    @Override
    public  final void invoke(String action, ParamsWrapper params) throws Exception {

        ModuleDelegater.invoke(action, params, original, mapping);

    }
}
