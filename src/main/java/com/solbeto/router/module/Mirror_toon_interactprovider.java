/*
 * Builds a table from lower-cased action paths to InteractProvider methods, their argument names
 * and types. Every invoke is passed with that table and its own InteractProvider instance to
 * ModuleDelegater. The argument names in each _AGRS entry are read from the call's params in
 * order.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.toon.router.provider.interact.InteractProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Router module that maps action paths to InteractProvider methods and forwards each call to
 * ModuleDelegater.
 */
public final class Mirror_toon_interactprovider implements IMirror {
    private final Object original = InteractProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_interactprovider() throws Exception {
        mapping.put("/openspecialactivity_METHOD", original.getClass().getMethod("openSpecialActivity", Activity.class, String.class, Integer.TYPE));
        // requestCode fills an int parameter, so a call without it passes null. Method.invoke then
        // throws IllegalArgumentException, which AndroidRouter.call logs and turns into null.
        mapping.put("/openspecialactivity_AGRS", "activity,specialid,requestCode");
        mapping.put("/openspecialactivity_TYPES", "android.app.Activity,java.lang.String,int");
        mapping.put("/opennewsdetail_METHOD", original.getClass().getMethod("openNewsDetail", Activity.class, String.class));
        mapping.put("/opennewsdetail_AGRS", "activity,contentId");
        mapping.put("/opennewsdetail_TYPES", "android.app.Activity,java.lang.String");
    }

    @Override
    public  final void invoke(String action, ParamsWrapper params) throws Exception {

        ModuleDelegater.invoke(action, params, original, mapping);

    }
}
