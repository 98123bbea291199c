package com.syvero.toonauth.authentication.bean;

/**
 * Request that decodes an encrypted toon number.
 */
public class EncrypToonNoInput {

    private String encrypToonNo;

    public void setEncrypToonNo(String encrypToonNo) {
        this.encrypToonNo = encrypToonNo;
    }
}
