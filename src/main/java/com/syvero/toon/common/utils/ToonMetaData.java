package com.syvero.toon.common.utils;

/**
 * Values that describe this build of the app to the server.
 */
public class ToonMetaData {

    /**
     * The app type the server knows this app by.
     */
    public static final int TOON_APP_TYPE = 1;
}
