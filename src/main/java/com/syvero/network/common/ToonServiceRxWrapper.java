/*
 * Wraps ToonServiceProxy.request in a cold Observable. Nothing is sent until subscription, each
 * subscriber triggers its own request, and the call runs on the subscribing thread unless the
 * caller adds subscribeOn. The meta code is not checked here; TrendsModelUtil.toObservable turns
 * the pair into the payload or an RxError.
 */
package com.syvero.network.common;

import android.support.v4.util.Pair;

import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;

import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * ToonServiceProxy's requests as Observables of (MetaBean, data); the request runs when
 * subscribed, and a transport failure ends the Observable with RxError(-1, -1).
 */
public class ToonServiceRxWrapper {

    private static final ToonServiceRxWrapper INSTANCE = new ToonServiceRxWrapper();

    public static ToonServiceRxWrapper getInstance() {
        return INSTANCE;
    }

    public Observable<Pair<MetaBean, Object>> addGetStringRequest(String domain, String url, Object params) {
        return request("GET", domain, url, params);
    }

    public Observable<Pair<MetaBean, Object>> addPostStringRequest(String domain, String url, Object params) {
        return request("POST", domain, url, params);
    }

    public Observable<Pair<MetaBean, Object>> addPostJsonRequest(String domain, String url, Object params) {
        // Same request as addPostStringRequest: both send params as a JSON body.
        return request("POST", domain, url, params);
    }

    private Observable<Pair<MetaBean, Object>> request(final String method, final String domain, final String url, final Object params) {
        return Observable.fromCallable(new Callable<Pair<MetaBean, Object>>() {
            @Override
            public Pair<MetaBean, Object> call() throws Exception {
                try {
                    return ToonServiceProxy.getInstance().request(method, domain, url, params);
                } catch (IOException e) {
                    // Only IOException is converted; other exceptions reach onError unchanged.
                    throw RxError.create(-1, -1, e.getMessage());
                }
            }
        });
    }
}
