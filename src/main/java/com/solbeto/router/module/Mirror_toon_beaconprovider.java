/*
 * Exposes three public methods of a BeaconProvider instance under string action keys, so a caller
 * can reach them by name through IMirror.invoke. The constructor fills one table with entries for
 * each action, and invoke passes that table, together with the instance, to ModuleDelegater.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.beacon.user.provider.BeaconProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_beaconprovider implements IMirror {
    /**
     * Created in the field initializer, before the constructor body runs, so the getClass lookups
     * below can use it; a failure here surfaces through the constructor's throws clause.
     */
    private final Object original = BeaconProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_beaconprovider() throws Exception {
        mapping.put("/openbeacontouchtouchactivity_METHOD", original.getClass().getMethod("openBeaconTouchTouchActivity", Activity.class));
        mapping.put("/openbeacontouchtouchactivity_AGRS", "activity");
        mapping.put("/openbeacontouchtouchactivity_TYPES", "android.app.Activity");
        mapping.put("/openbeaconshakeshakeactivity_METHOD", original.getClass().getMethod("openBeaconShakeShakeActivity", Activity.class));
        mapping.put("/openbeaconshakeshakeactivity_AGRS", "activity");
        mapping.put("/openbeaconshakeshakeactivity_TYPES", "android.app.Activity");
        mapping.put("/openbeacon_METHOD", original.getClass().getMethod("openBeacon", Activity.class));
        mapping.put("/openbeacon_AGRS", "activity");
        mapping.put("/openbeacon_TYPES", "android.app.Activity");

    }

    @Override
    public  final void invoke(String action, ParamsWrapper params) throws Exception {

        ModuleDelegater.invoke(action, params, original, mapping);

    }
}
