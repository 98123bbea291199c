/*
 * Turns one user operation into a single debug log line tagged TNLLogger, giving the page code,
 * type, source, feed id, object id and extra.
 */
package com.syvero.toon.log;

import android.content.Context;

import com.toon.logger.log.ToonLog;

/**
 * Operation log: records what the user did on which page.
 */
public class TNLLogger {

    public static void OptInfoSubmit(Context context, String feedId, String type, String pageCode,
                                     String objectId, String extra, String source) {
        // Null arguments print as the text null through string concatenation, so the call does not
        // fail on them.
        ToonLog.log_d("TNLLogger", "opt page=" + pageCode + " type=" + type + " source=" + source
                + " feedId=" + feedId + " objectId=" + objectId + " extra=" + extra);
    }
}
