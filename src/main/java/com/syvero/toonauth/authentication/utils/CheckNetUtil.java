package com.syvero.toonauth.authentication.utils;

import android.content.Context;

import com.syvero.toon.common.utils.NetWorkUtils;

/**
 * Whether the authentication pages can reach the network.
 */
public class CheckNetUtil {

    public static boolean getNetStatus(Context context) {
        return NetWorkUtils.isNetworkAvailable(context);
    }
}
