package com.solbeto.router.module;

import android.text.TextUtils;

import com.solbeto.router.ParamsWrapper;
import com.toon.logger.log.ToonLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Runs the method a module maps an action to: the action's _METHOD entry on the provider, with
 * the arguments named (in order) by its _AGRS entry taken from the params; the result goes into
 * the params.
 */
public final class ModuleDelegater {

    public static void invoke(String action, ParamsWrapper params, Object original, Map mapping) throws Exception {
        Method method = (Method) mapping.get(action + "_METHOD");
        if (method == null) {
            ToonLog.log_e("ModuleDelegater", "no path " + action + " in " + original.getClass().getName());
            return;
        }
        String names = (String) mapping.get(action + "_AGRS");
        Object[] args = TextUtils.isEmpty(names) ? new Object[0] : new Object[names.split(",").length];
        for (int i = 0; i < args.length; i++) {
            args[i] = params.get(names.split(",")[i]);
        }
        try {
            params.setResult(method.invoke(original, args));
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }
}
