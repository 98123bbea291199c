package com.syvero.toon.bean.rxevent;

/**
 * Tells the workbench and its listeners to refresh; refreshType says what changed (1: the auth cards).
 */
public class RefreshWorkBenchEvent {

    private boolean refresh;
    private int refreshType;

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }
}
