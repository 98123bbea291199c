/*
 * Maps the lower-cased action "/opensetting" to UserProvider.openSetting. Every invoke goes to
 * ModuleDelegater, which passes the param named "activity" as the only argument to this module's
 * own UserProvider instance.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.toon.router.provider.user.UserProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Router module that maps action paths to UserProvider methods and forwards each call to
 * ModuleDelegater.
 */
public final class Mirror_toon_userprovider implements IMirror {
    private final Object original = UserProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_userprovider() throws Exception {
        mapping.put("/opensetting_METHOD", original.getClass().getMethod("openSetting", Activity.class));
        mapping.put("/opensetting_AGRS", "activity");
        mapping.put("/opensetting_TYPES", "android.app.Activity");
    }

    @Override
    public  final void invoke(String action, ParamsWrapper params) throws Exception {

        ModuleDelegater.invoke(action, params, original, mapping);

    }
}
