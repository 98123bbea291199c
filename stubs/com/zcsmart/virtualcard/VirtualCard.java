/*
 * Stand-in for the virtual-card SDK's card (a card and payment SDK that can't be had here): the
 * payment code of a loaded card is computed from the card id and the current minute, so it
 * changes with both.
 */
package com.zcsmart.virtualcard;

import java.util.concurrent.Callable;

import rx.Observable;

public class VirtualCard {

    private static final VirtualCard INSTANCE = new VirtualCard(false, null);

    private static volatile String loadedCardId;

    private final boolean success;

    VirtualCard(boolean success, String cardId) {
        this.success = success;
        if (success) {
            loadedCardId = cardId;
        }
    }

    public static VirtualCard getSingleton() {
        return INSTANCE;
    }

    public boolean isSuccess() {
        return success;
    }

    public Observable<QrCodeResult> qrCodePayInit(final String cardId) {
        return Observable.fromCallable(new Callable<QrCodeResult>() {
            @Override
            public QrCodeResult call() {
                if (cardId == null || !cardId.equals(loadedCardId)) {
                    return new QrCodeResult(false, null);
                }
                return new QrCodeResult(true, Codes.of(cardId, "pay"));
            }
        });
    }
}
