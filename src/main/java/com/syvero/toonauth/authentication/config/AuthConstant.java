/*
 * Holds the single host for authentication requests; getEcardIconDomain returns that same host.
 */
package com.syvero.toonauth.authentication.config;

/**
 * Domains of the authentication services.
 */
public class AuthConstant {

    public static final String AUTH_DOMAIN = "api.auth.example";

    public static String getEcardIconDomain() {
        return AUTH_DOMAIN;
    }
}
