/*
 * A serializable holder of one app entry's id, title, URL, icon, selection flag and new flag.
 */
package com.syvero.toonlib.db;

import java.io.Serializable;

/**
 * One app entry shown on the home page and in the service lists.
 */
public class FirstPageInfo implements Serializable {

    /**
     * Fixed, so instances written by one build of this class can still be read after compatible
     * changes to it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id, appUrl and appIcon have getters only; this class never assigns them.
     */
    private long id;
    private String appTitle;
    private String appUrl;
    private String appIcon;
    private boolean isSelect;
    /**
     * An int flag, not a boolean; it is settable, but this class has no getter for it.
     */
    private int isNew;

    public long getId() {
        return id;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
