package com.syvero.user.common.tnp;

/**
 * One row of the settings or about list: its id, name and whether it is shown (hidden until set).
 */
public class TNPUserCommonSettingItem {

    private int id;
    private String name;
    private boolean show;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
