/*
 * Exposes public methods of a MainProvider instance under string action keys, so they can be
 * dispatched by reflection through IMirror.invoke. One instance is created per mirror, and the
 * constructor records each action in a HashMap. invoke then hands the action, its params, the
 * instance and the table to ModuleDelegater. Several actions name overloads of openMainActivity
 * that differ only in their parameter lists.
 */
package com.solbeto.router.module;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.syvero.toon.business.main.presenter.MainProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_mainprovider implements IMirror {
    /**
     * One MainProvider per mirror: every action runs against this same object, so any state it
     * keeps is shared across calls.
     */
    private final Object original = MainProvider.class.newInstance();

    /**
     * Raw map whose values have mixed types: Method objects under _METHOD keys, and
     * comma-separated strings under _AGRS and _TYPES keys.
     */
    private final HashMap mapping = new HashMap();

    /**
     * Each getMethod call looks up a public method by its exact parameter types and throws
     * NoSuchMethodException if none matches, so construction fails as a whole when any entry
     * cannot be resolved.
     */
    public Mirror_toon_mainprovider() throws Exception {
        mapping.put("/openmainactivity_METHOD", original.getClass().getMethod("openMainActivity", Context.class));
        mapping.put("/openmainactivity_AGRS", "context");
        mapping.put("/openmainactivity_TYPES", "android.content.Context");
        // Same method name as the entry above, but resolved to the (Context, Uri) overload; the
        // _TYPES string lists the same types in the same order as the getMethod arguments.
        mapping.put("/openmainactivityforuri_METHOD", original.getClass().getMethod("openMainActivity", Context.class, Uri.class));
        mapping.put("/openmainactivityforuri_AGRS", "context,uri");
        mapping.put("/openmainactivityforuri_TYPES", "android.content.Context,android.net.Uri");
        // Integer.TYPE selects a primitive int parameter, which is why the _TYPES string says int
        // rather than java.lang.Integer.
        mapping.put("/openmainactivityformenu_METHOD", original.getClass().getMethod("openMainActivityFromMenu", Context.class, Integer.TYPE));
        mapping.put("/openmainactivityformenu_AGRS", "context,index");
        mapping.put("/openmainactivityformenu_TYPES", "android.content.Context,int");
        mapping.put("/openmainactivityforfeedid_METHOD", original.getClass().getMethod("openMainActivity", Context.class, Integer.TYPE, String.class, String.class));
        mapping.put("/openmainactivityforfeedid_AGRS", "context,index,feedId,cardType");
        mapping.put("/openmainactivityforfeedid_TYPES", "android.content.Context,int,java.lang.String,java.lang.String");
        mapping.put("/openmainactivityiscleartask_METHOD", original.getClass().getMethod("openMainActivity", Context.class, Integer.TYPE, String.class, String.class, Boolean.TYPE));
        mapping.put("/openmainactivityiscleartask_AGRS", "context,index,feedId,cardType,isClearTask");
        mapping.put("/openmainactivityiscleartask_TYPES", "android.content.Context,int,java.lang.String,java.lang.String,boolean");
        mapping.put("/openmainactivityforanim_METHOD", original.getClass().getMethod("openMainActivityForAnim", Context.class, Bundle.class));
        mapping.put("/openmainactivityforanim_AGRS", "context,bundle");
        mapping.put("/openmainactivityforanim_TYPES", "android.content.Context,android.os.Bundle");
        // Has the same argument names and types as the forAnim entry but is bound to
        // openMainActivity rather than openMainActivityForAnim, so only the key decides which of
        // the two runs.
        mapping.put("/openmainactivityforbundle_METHOD", original.getClass().getMethod("openMainActivity", Context.class, Bundle.class));
        mapping.put("/openmainactivityforbundle_AGRS", "context,bundle");
        mapping.put("/openmainactivityforbundle_TYPES", "android.content.Context,android.os.Bundle");
        // No-argument methods store empty strings for both the argument names and the types.
        mapping.put("/initdb_METHOD", original.getClass().getMethod("initDB"));
        mapping.put("/initdb_AGRS", "");
        mapping.put("/initdb_TYPES", "");
        mapping.put("/isexistmainactivity_METHOD", original.getClass().getMethod("isExistMainActivity"));
        mapping.put("/isexistmainactivity_AGRS", "");
        mapping.put("/isexistmainactivity_TYPES", "");
        mapping.put("/initcustomservice_METHOD", original.getClass().getMethod("initCustomService"));
        mapping.put("/initcustomservice_AGRS", "");
        mapping.put("/initcustomservice_TYPES", "");
        mapping.put("/startloaddataservice_METHOD", original.getClass().getMethod("startLoadDataService", Context.class, String.class));
        mapping.put("/startloaddataservice_AGRS", "context,executeType");
        mapping.put("/startloaddataservice_TYPES", "android.content.Context,java.lang.String");
        mapping.put("/stoploaddataservice_METHOD", original.getClass().getMethod("stopLoadDataService", Context.class));
        mapping.put("/stoploaddataservice_AGRS", "context");
        mapping.put("/stoploaddataservice_TYPES", "android.content.Context");
        mapping.put("/switchmainactivityfortab_METHOD", original.getClass().getMethod("switchMainActivityForTab", Context.class, Integer.TYPE));
        mapping.put("/switchmainactivityfortab_AGRS", "context,index");
        mapping.put("/switchmainactivityfortab_TYPES", "android.content.Context,int");

    }

    @Override
    public  final void invoke(String action, ParamsWrapper params) throws Exception {

        ModuleDelegater.invoke(action, params, original, mapping);

    }
}
