package com.syvero.toonauth.authentication.bean;

/**
 * Server reply with the card picture as base64.
 */
public class AuthSuccessGetPicOutput {

    private String oneCardBase64;

    public String getOneCardBase64() {
        return oneCardBase64;
    }
}
