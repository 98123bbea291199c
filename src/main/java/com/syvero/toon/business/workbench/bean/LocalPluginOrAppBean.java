package com.syvero.toon.business.workbench.bean;

/**
 * A local plugin the workbench lists under the personal entries.
 */
public class LocalPluginOrAppBean {

    private final String name;

    public LocalPluginOrAppBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
