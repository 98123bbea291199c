package com.syvero.toonlib.hybrid.bean;

/**
 * What the in-app web page is to open.
 */
public class BJOpenAppInfo {

    public String url;
}
