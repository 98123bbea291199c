/*
 * Holds the reply listing the user's identities as DataBean entries, each with a role id, name,
 * role number and title.
 */
package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply with the user's identities.
 */
public class IdentityBeanOut implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each entry is one identity; getData returns the held list itself, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One identity of the user.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String roleId;
        private String name;
        private String roleNo;
        private String title;

        public String getRoleId() {
            return roleId;
        }

        public String getName() {
            return name;
        }

        public String getRoleNo() {
            return roleNo;
        }

        public String getTitle() {
            return title;
        }
    }
}
