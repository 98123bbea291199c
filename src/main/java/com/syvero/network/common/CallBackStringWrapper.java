package com.syvero.network.common;

import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonCallback;

/**
 * Receives a raw reply (meta and data) for a ToonCallback: the subclass parses the data and
 * answers the callback; a transport failure goes to the callback's onFail.
 */
public abstract class CallBackStringWrapper<T> {

    private final ToonCallback<T> callback;

    public CallBackStringWrapper(ToonCallback<T> callback) {
        this.callback = callback;
    }

    public ToonCallback<T> getCallback() {
        return callback;
    }

    public abstract void callBackSuccess(MetaBean meta, Object data);

    public void callBackFail(int errorCode) {
        if (callback != null) {
            callback.onFail(errorCode);
        }
    }
}
