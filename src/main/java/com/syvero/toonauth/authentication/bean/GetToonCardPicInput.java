/*
 * Request for the card picture, with four string fields that can be written but have no getters.
 * Any field not set before the request is sent stays null.
 */
package com.syvero.toonauth.authentication.bean;

/**
 * Request for the card picture as base64.
 */
public class GetToonCardPicInput {

    private String ecardTypeCode;
    private String toonNo;
    private String encrypToonNo;
    private String userId;

    public void setEcardTypeCode(String ecardTypeCode) {
        this.ecardTypeCode = ecardTypeCode;
    }

    public void setToonNo(String toonNo) {
        this.toonNo = toonNo;
    }

    public void setEncrypToonNo(String encrypToonNo) {
        this.encrypToonNo = encrypToonNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
