/*
 * Immutable holder of what is needed to open one service page: all nine fields are final and are
 * set only by the constructor. AppProvider reads url and title from it to open the in-app web
 * page.
 */
package com.syvero.toon.router.provider.app;

/**
 * A service page to open in the in-app web page.
 */
public class OpenAppInfo {

    public final String appId;
    public final String feedId;
    public final String appName;
    public final String appIcon;
    public final String url;
    public final String title;
    public final String params;
    public final boolean showHeader;
    public final int openType;

    public OpenAppInfo(String appId, String feedId, String appName, String appIcon, String url, String title,
                       String params, boolean showHeader, int openType) {
        this.appId = appId;
        this.feedId = feedId;
        this.appName = appName;
        this.appIcon = appIcon;
        this.url = url;
        this.title = title;
        this.params = params;
        this.showHeader = showHeader;
        this.openType = openType;
    }
}
