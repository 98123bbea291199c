/*
 * Maps the lower-cased action "/openwalletactivitynew" to ToonPayProvider.openWalletActivityNew
 * and forwards every invoke, with this module's own provider instance, to ModuleDelegater.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.toon.router.provider.pay.ToonPayProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Router module that maps action paths to ToonPayProvider methods and forwards each call to
 * ModuleDelegater.
 */
public final class Mirror_toon_toonpayprovider implements IMirror {
    private final Object original = ToonPayProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_toonpayprovider() throws Exception {
        mapping.put("/openwalletactivitynew_METHOD", original.getClass().getMethod("openWalletActivityNew", Activity.class, String.class, String.class));
        // The params "activity", "backLabel" and "resultCode" fill the three parameters in this
        // order; a missing one is passed as null.
        mapping.put("/openwalletactivitynew_AGRS", "activity,backLabel,resultCode");
        mapping.put("/openwalletactivitynew_TYPES", "android.app.Activity,java.lang.String,java.lang.String");
    }

    @Override
    public  final void invoke(String action, ParamsWrapper params) throws Exception {

        ModuleDelegater.invoke(action, params, original, mapping);

    }
}
