/*
 * Stand-in for the virtual-card SDK's user (a card and payment SDK that can't be had here): the
 * SDK is set up once a context is set, a user is registered for a toon number, and cards and
 * certificates load for a registered user only. Answers are computed from what is given.
 */
package com.zcsmart.virtualcard;

import com.zcsmart.virtualcard.utils.ParamsUtils;

import java.util.concurrent.Callable;

import rx.Observable;

public class User {

    private static final User INSTANCE = new User();

    private volatile String registered;

    public static User getSingleton() {
        return INSTANCE;
    }

    /** Sets the SDK up for the user; needs the context set on ParamsUtils and a toon number. */
    public Observable<Boolean> init(final String toonNo) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ParamsUtils.getInstance().getContext() != null && toonNo != null && !toonNo.isEmpty();
            }
        });
    }

    /** Registers the user of the toon number. */
    public Observable<Boolean> register(final String toonNo) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean ok = toonNo != null && !toonNo.isEmpty();
                registered = ok ? toonNo : null;
                return ok;
            }
        });
    }

    public Observable<VirtualCard> loadCard(final String cardId) {
        return Observable.fromCallable(new Callable<VirtualCard>() {
            @Override
            public VirtualCard call() {
                return new VirtualCard(registered != null && cardId != null && !cardId.isEmpty(), cardId);
            }
        });
    }

    public Observable<VirtualCert> loadCert(final String cardId) {
        return Observable.fromCallable(new Callable<VirtualCert>() {
            @Override
            public VirtualCert call() {
                return new VirtualCert(registered != null && cardId != null && !cardId.isEmpty());
            }
        });
    }
}
