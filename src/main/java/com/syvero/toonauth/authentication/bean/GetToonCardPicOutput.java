package com.syvero.toonauth.authentication.bean;

/**
 * Server reply with the card picture.
 */
public class GetToonCardPicOutput {

    private String cardBase64;

    public String getCardBase64() {
        return cardBase64;
    }
}
