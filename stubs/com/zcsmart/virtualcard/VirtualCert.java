/*
 * Stand-in for the virtual-card SDK's certificate (a card SDK that can't be had here): its
 * signature is computed from the card id, the certificate type and the current minute.
 */
package com.zcsmart.virtualcard;

import java.util.concurrent.Callable;

import rx.Observable;

public class VirtualCert {

    private final boolean success;

    VirtualCert(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public Observable<SignResult> getCertificateSign(final String cardId, final String certType) {
        return Observable.fromCallable(new Callable<SignResult>() {
            @Override
            public SignResult call() {
                boolean ok = success && cardId != null && certType != null;
                return new SignResult(ok, ok ? Codes.of(cardId, certType) : null);
            }
        });
    }
}
