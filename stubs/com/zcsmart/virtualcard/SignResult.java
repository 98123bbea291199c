/*
 * Stand-in for the virtual-card SDK's certificate signature answer.
 */
package com.zcsmart.virtualcard;

public class SignResult {

    private final boolean success;
    private final String certificateSign;

    SignResult(boolean success, String certificateSign) {
        this.success = success;
        this.certificateSign = certificateSign;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCertificateSign() {
        return certificateSign;
    }
}
