package com.syvero.toon.citycore.common;

/**
 * Domains of the city services.
 */
public class ToonIPConfig {

    public static final String CARD_DOMAIN = "api.ecard.example";

    public static final String HOME_IDENTITY_DOMIN = "api.identity.example";
}
