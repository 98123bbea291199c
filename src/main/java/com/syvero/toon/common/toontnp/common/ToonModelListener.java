package com.syvero.toon.common.toontnp.common;

/**
 * Answer of a model call: the meta with its data, or a failure code.
 */
public interface ToonModelListener<T> {

    void onSuccess(MetaBean meta, T data);

    void onFail(int errorCode);
}
