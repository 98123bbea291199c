/*
 * Wraps the real-name info reply in an outer object that only holds data. AuthenticationModel
 * fills data from the reply's JSON, and RealNameAuthUtil stores the whole object as JSON for each
 * user and reads it back.
 */
package com.syvero.toonauth.authentication.bean;

import java.io.Serializable;

/**
 * The user's real-name authentication info.
 */
public class TNPUserNewAuditInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Set by AuthenticationModel from the parsed payload. When the reply has no payload, no
     * wrapper is built at all.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Authentication level, names and e-card links of the user.
     */
    public static class DataBean implements Serializable {

        /**
         * The nested class needs to be Serializable with its own id too, because it is serialized
         * as a field of the outer object.
         */
        private static final long serialVersionUID = 1L;

        private String statusCode;
        private String toonNo;
        private String userName;
        private String passwordFlag;
        private String myECardUrl;
        private String myECardAppId;

        public String getStatusCode() {
            return statusCode;
        }

        public String getToonNo() {
            return toonNo;
        }

        public String getUserName() {
            return userName;
        }

        public String getPasswordFlag() {
            return passwordFlag;
        }

        public String getMyECardUrl() {
            return myECardUrl;
        }

        public String getMyECardAppId() {
            return myECardAppId;
        }
    }
}
