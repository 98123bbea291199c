package com.syvero.toon.common.toontnp.common;

/**
 * Answer of a network request: the reply's meta with its parsed data, or a failure code.
 */
public interface ToonCallback<T> {

    void onSuccess(MetaBean meta, T data);

    void onFail(int errorCode);
}
