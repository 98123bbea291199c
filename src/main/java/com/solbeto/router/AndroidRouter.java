/*
 * Resolves a router address to a cached IMirror module and runs it. open() builds the module class
 * name and lower-cases the path. call() gets or creates the module under the MODULES lock, wraps
 * the params in a ParamsWrapper, lets the module store the provider's result there and returns it.
 * Every failure inside call() ends as a log line and null, so a caller cannot tell a failed call
 * from a method that returned null.
 */
package com.solbeto.router;

import com.solbeto.router.interfaces.IMirror;
import com.toon.logger.log.ToonLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls a provider method by address: open("toon", "mainProvider", "/openMainActivity", params)
 * .call() runs the module com.solbeto.router.module.Mirror_toon_mainprovider (made once) with the
 * lower-cased path and returns the method's result. A module or path that does not exist is
 * logged and gives null.
 */
public class AndroidRouter {

    private static final String TAG = "AndroidRouter";
    private static final String MODULE_PACKAGE = "com.solbeto.router.module.Mirror_";
    /**
     * Shared by all router instances and guarded by its own monitor; keeps one module per class
     * name for the life of the process.
     */
    private static final Map<String, IMirror> MODULES = new HashMap<>();

    private final String module;
    private final String path;
    private final Map<String, Object> params;

    private AndroidRouter(String module, String path, Map<String, Object> params) {
        this.module = module;
        this.path = path;
        this.params = params;
    }

    public static AndroidRouter open(String scheme, String provider, String path, Map<String, Object> params) {
        // Only provider and path are lower-cased; scheme is used as given, so "Toon" names a
        // different class than "toon".
        return new AndroidRouter(MODULE_PACKAGE + scheme + "_" + provider.toLowerCase(), path.toLowerCase(), params);
    }

    public Object call() {
        try {
            IMirror mirror = module();
            if (mirror == null) {
                return null;
            }
            ParamsWrapper wrapper = new ParamsWrapper(params);
            mirror.invoke(path, wrapper);
            // Stays null when the module has no entry for the path, because ModuleDelegater then
            // only logs.
            return wrapper.getResult();
        } catch (Exception e) {
            // Also receives exceptions thrown by the provider method itself, which ModuleDelegater
            // unwraps from InvocationTargetException, and failures of the module's constructor.
            ToonLog.log_e(TAG, module + path + ": " + e);
            return null;
        }
    }

    private IMirror module() throws Exception {
        synchronized (MODULES) {
            IMirror mirror = MODULES.get(module);
            if (mirror == null) {
                try {
                    // Any exception from the module's constructor, such as a failed getMethod
                    // lookup, propagates to call(). Nothing is cached then, so the next call tries
                    // again.
                    mirror = (IMirror) Class.forName(module).newInstance();
                } catch (ClassNotFoundException e) {
                    ToonLog.log_e(TAG, "no module " + module);
                    // Not cached either, so every call for an unknown module repeats the class
                    // lookup and logs again.
                    return null;
                }
                MODULES.put(module, mirror);
            }
            return mirror;
        }
    }
}
