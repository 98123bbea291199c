/*
 * Carries a scan result as three strings, a result code, a redirect URL and a result message, each
 * readable through its getter.
 */
package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;

/**
 * Bus event with the result of a scanned QR code.
 */
public class QrCodeScanSuccessBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String resultCode;
    private String redirectUrl;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
