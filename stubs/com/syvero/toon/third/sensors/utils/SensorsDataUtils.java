/*
 * Stand-in for the analytics SDK wrapper: the analytics service can't be had here, so each event
 * is only written to the log.
 */
package com.syvero.toon.third.sensors.utils;

import com.toon.logger.log.ToonLog;

import org.json.JSONObject;

public class SensorsDataUtils {

    public static void track(String event) {
        ToonLog.log_d("SensorsData", event);
    }

    public static void track(String event, JSONObject properties) {
        ToonLog.log_d("SensorsData", event + " " + properties);
    }
}
