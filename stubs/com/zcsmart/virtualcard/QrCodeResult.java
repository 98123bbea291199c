/*
 * Stand-in for the virtual-card SDK's payment-code answer.
 */
package com.zcsmart.virtualcard;

public class QrCodeResult {

    private final boolean success;
    private final String qrCodeStr;

    QrCodeResult(boolean success, String qrCodeStr) {
        this.success = success;
        this.qrCodeStr = qrCodeStr;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getQrCodeStr() {
        return qrCodeStr;
    }
}
