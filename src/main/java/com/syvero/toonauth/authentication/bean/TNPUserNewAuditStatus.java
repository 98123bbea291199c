/*
 * Wraps the real-name status reply in three layers. The outer object holds data; data holds the
 * status code, the audit page URL and basicAuditStatus; basicAuditStatus holds one status string.
 * AuthenticationModel fills data from JSON, and RealNameAuthUtil stores the whole object.
 */
package com.syvero.toonauth.authentication.bean;

import java.io.Serializable;

/**
 * The user's real-name authentication status.
 */
public class TNPUserNewAuditStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Authentication level, basic audit and audit page of the user.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String statusCode;
        /**
         * A nested object in the reply's JSON that is null when the reply lacks it, so check it
         * before calling getStatus.
         */
        private BasicAuditStatusBean basicAuditStatus;
        private String userAuditUrl;

        public String getStatusCode() {
            return statusCode;
        }

        public BasicAuditStatusBean getBasicAuditStatus() {
            return basicAuditStatus;
        }

        public String getUserAuditUrl() {
            return userAuditUrl;
        }
    }

    /**
     * State of the basic audit.
     */
    public static class BasicAuditStatusBean implements Serializable {

        /**
         * Every nested class held in a field must be Serializable as well, or serializing the
         * outer object throws NotSerializableException.
         */
        private static final long serialVersionUID = 1L;

        private String status;

        public String getStatus() {
            return status;
        }
    }
}
