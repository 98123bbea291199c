package com.syvero.toonauth.authentication.bean;

/**
 * Server reply with the decoded toon number.
 */
public class EncrypToonNoOutput {

    private String toonNo;

    public String getToonNo() {
        return toonNo;
    }
}
